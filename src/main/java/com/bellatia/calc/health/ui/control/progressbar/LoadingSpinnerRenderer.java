package com.bellatia.calc.health.ui.control.progressbar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.utils.Application;

/**
 * Renders the loading image as a spinner. Each call to draw rotates the image
 * by another 12 degrees and schedules the next frame on the given view.
 */
public final class LoadingSpinnerRenderer {

    /**
     * Paint and bitmap are static, so they are loaded once and shared by every renderer instance.
     */
    private static Paint paint;
    private static Bitmap bitmap;
    private Matrix matrix = null;
    private int pivotX;
    private int pivotY;
    private float scale;

    public LoadingSpinnerRenderer() {
        if (bitmap == null) {
            // The cast requires R.drawable.loading to be a BitmapDrawable; any other drawable type
            // throws ClassCastException here.
            bitmap = ((BitmapDrawable) Application.getAppContext().getResources().getDrawable(R.drawable.loading)).getBitmap();
        }
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true); // 부드러운 테두리
            paint.setFilterBitmap(true); // 비트맵의 경계 부분의 픽셀보간
        }
    }

    public final void draw(View view, Canvas canvas, int width) {
        // computed from the pivot of the previous frame (zero before the first one)
        int spinnerWidth = Math.max(0, pivotX * 2);
        int spinnerHeight = Math.max(0, pivotY * 2);

        int renderWidth = width;

        if (renderWidth <= 0) {
            renderWidth = bitmap.getWidth();
        }
        if (matrix == null) {
            matrix = new Matrix();
            pivotX = bitmap.getWidth() / 2;
            pivotY = bitmap.getHeight() / 2;
            // Scale is fixed on the first frame, so later width changes do not rescale. For
            // example, width 300 with a 100 px bitmap gives scale 3.0.
            scale = (float) renderWidth / (float) bitmap.getWidth();
        }

        // The rotation accumulates in the matrix. At 12 degrees per frame, a full turn takes 30
        // frames, which is about one second at the 33 ms delay.
        matrix.postRotate(12.0f, pivotX, pivotY);

        canvas.save();
        canvas.scale(scale, scale);
        // This translation is in scaled units because it follows canvas.scale.
        canvas.translate(spinnerWidth / 2 - pivotX, spinnerHeight / 2 - pivotY);
        canvas.drawBitmap(bitmap, matrix, paint);
        canvas.restore();

        if (view != null) {
            view.postInvalidateDelayed(33); // 30fps
        }
    }
}
