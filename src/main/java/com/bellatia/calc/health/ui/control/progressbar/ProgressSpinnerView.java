/*
 * Shows a spinning loading image while the loading flag is on. onDraw hands the canvas and the
 * measured width to its renderer, which rotates the image one step and posts the next redraw.
 */
package com.bellatia.calc.health.ui.control.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class ProgressSpinnerView extends View {

    private LoadingSpinnerRenderer spinner = new LoadingSpinnerRenderer();
    private boolean loading = true;

    public ProgressSpinnerView(Context context) {
        super(context);
    }

    public ProgressSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressSpinnerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (loading && getVisibility() == View.VISIBLE) {
            spinner.draw(this, canvas, getMeasuredWidth());
        }
        super.onDraw(canvas);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        // This redraws at once. With loading false, onDraw skips the renderer, so no further frame
        // is posted and the animation loop stops.
        invalidate();
    }
}
