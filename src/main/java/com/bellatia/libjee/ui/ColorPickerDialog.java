/*
 * Builds an AlertDialog around ColorView, a custom view that holds the picker's whole state: hue
 * in degrees, shade from 0 to 1, and the resulting colour. A touch on ColorView changes the hue or
 * the shade, computes color again from both, and redraws. The OK button reads colorView.color at
 * click time, so the listener gets whatever was computed last; if nothing was touched, that is the
 * initial colour unchanged. Any computed colour is opaque.
 */
package com.bellatia.libjee.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

/**
 * Picks a colour: a hue bar, below it a bar from white through that hue to black, and a swatch of
 * the old colour beside the new one. The positive button hands the new colour to the listener.
 */
public class ColorPickerDialog extends AlertDialog {

    final ColorView colorView;

    public ColorPickerDialog(Context context, String title, int initialColor, final OnColorSelectedListener listener) {
        super(context);
        colorView = new ColorView(context, initialColor);
        setTitle(title);
        setView(colorView);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onColorSelected(colorView.color);
            }
        });
        // The cast selects the setButton overload that takes a click listener, since a bare null
        // would be ambiguous with the Message overload. A null listener only closes the dialog.
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
    }

    static final class ColorView extends View {
        /**
         * With no positions given, the gradient spaces these stops evenly at 0, 60 and so on up to
         * 360 degrees. Red at both ends makes the drawn bar match x * 360 in onTouchEvent.
         */
        private static final int[] HUES = { Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE,
                Color.MAGENTA, Color.RED };

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int oldColor;
        /**
         * Height of each bar and of the swatch row, 40 dp. gap is both the 16 dp padding and the
         * space between rows.
         */
        private final int bar;
        private final int gap;
        int color;
        /**
         * Only the hue is taken from the initial colour. Shade starts at 0.5, so the first touch
         * yields a fully saturated colour even if the initial colour was pale or dark.
         */
        private float hue;
        // 0 is white, 0.5 the pure hue, 1 black.
        private float shade = 0.5f;
        /**
         * Which bar the current gesture started on. It is set on ACTION_DOWN and kept for the rest
         * of the gesture.
         */
        private boolean onHueBar;

        ColorView(Context context, int initialColor) {
            super(context);
            float density = context.getResources().getDisplayMetrics().density;
            bar = (int) (40 * density);
            gap = (int) (16 * density);
            setPadding(gap, gap, gap, gap);
            oldColor = initialColor;
            color = initialColor;
            float[] hsv = new float[3];
            Color.colorToHSV(initialColor, hsv);
            hue = hsv[0];
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Asks for seven bar heights of width plus side padding, and three rows plus two gaps
            // plus top and bottom padding. At density 1 that is 312 by 184 px. resolveSize keeps
            // the result within the parent's limits.
            int width = resolveSize(bar * 7 + gap * 2, widthMeasureSpec);
            setMeasuredDimension(width, resolveSize(bar * 3 + gap * 4, heightMeasureSpec));
        }

        private int left() {
            return getPaddingLeft();
        }

        private int right() {
            return getWidth() - getPaddingRight();
        }

        private int hueTop() {
            return getPaddingTop();
        }

        private int shadeTop() {
            return hueTop() + bar + gap;
        }

        private int swatchTop() {
            return shadeTop() + bar + gap;
        }

        private int pureHue() {
            // Full saturation and value, so the middle of the shade bar shows the brightest form
            // of the hue.
            return Color.HSVToColor(new float[] { hue, 1f, 1f });
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float l = left();
            float r = right();
            // The gradient spans only the padded width, so a touch at x maps to the same hue that
            // is drawn there. The shader is rebuilt on every draw.
            paint.setShader(new LinearGradient(l, 0, r, 0, HUES, null, Shader.TileMode.CLAMP));
            canvas.drawRect(l, hueTop(), r, hueTop() + bar, paint);
            paint.setShader(new LinearGradient(l, 0, r, 0, new int[] { Color.WHITE, pureHue(), Color.BLACK }, null,
                    Shader.TileMode.CLAMP));
            canvas.drawRect(l, shadeTop(), r, shadeTop() + bar, paint);
            // The shader must be cleared, or the outlines and swatches would paint with the
            // gradient instead of their own colour.
            paint.setShader(null);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.DKGRAY);
            canvas.drawRect(l, hueTop(), r, hueTop() + bar, paint);
            canvas.drawRect(l, shadeTop(), r, shadeTop() + bar, paint);
            paint.setStyle(Paint.Style.FILL);
            // The left half shows the colour the dialog opened with, and the right half shows the
            // current pick.
            float mid = (l + r) / 2;
            paint.setColor(oldColor);
            canvas.drawRect(l, swatchTop(), mid, swatchTop() + bar, paint);
            paint.setColor(color);
            canvas.drawRect(mid, swatchTop(), r, swatchTop() + bar, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Touch x as a fraction of the bar width, clamped to 0..1, so a drag past either end
            // stays on the end colour. The max(1, ...) avoids dividing by zero or by a negative
            // width when the view is no wider than its padding.
            float x = Math.max(0f, Math.min(1f, (event.getX() - left()) / Math.max(1, right() - left())));
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // A drag keeps to the bar it started on.
                float y = event.getY();
                // The boundary lies halfway through the gap under each bar, so a touch in a gap
                // goes to the nearer bar. A down on the swatches, below the shade bar's lower
                // half-gap, is refused.
                onHueBar = y < hueTop() + bar + gap / 2;
                if (!onHueBar && y >= shadeTop() + bar + gap / 2) {
                    // Returning false on ACTION_DOWN means this view gets no further events from
                    // this gesture.
                    return false;
                }
            }
            if (onHueBar) {
                // The % 360 maps the right end, x = 1, back to 0, which is the same red.
                hue = x * 360f % 360f;
            } else {
                shade = x;
            }
            int pure = pureHue();
            // Shade 0 to 0.5 runs from white to the pure hue, and 0.5 to 1 from the pure hue to
            // black. For example, shade 0.25 is halfway between white and the hue, and 0.75
            // halfway between the hue and black.
            if (shade <= 0.5f) {
                color = blend(Color.WHITE, pure, shade * 2);
            } else {
                color = blend(pure, Color.BLACK, shade * 2 - 1);
            }
            invalidate();
            return true;
        }

        /**
         * Mixes each channel linearly for f from 0 to 1, and the cast truncates. For example, red
         * from 255 to 0 at f 0.5 gives 127.5, stored as 127. Color.rgb makes the result opaque.
         */
        private static int blend(int from, int to, float f) {
            return Color.rgb((int) (Color.red(from) + (Color.red(to) - Color.red(from)) * f),
                    (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * f),
                    (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f));
        }
    }
}
