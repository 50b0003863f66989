package com.sellatec.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Image loading progress bar for Fresco's progress bar slot: a thin horizontal bar along the
 * bottom of the bounds. The background spans the full width, the fill covers getLevel()/10000 of
 * it, and the accent colour marks the leading edge of the fill.
 */
public class LoadingProgressDrawable extends Drawable {

    private static final int MAX_LEVEL = 10000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = 0x80007AFF;
    private int accentColor = 0;
    private int backgroundColor = 0x80000000;
    private int barHeight = 10;
    private int edgeWidth = 6;
    private int alpha = 255;

    public LoadingProgressDrawable() {

    }

    /**
     * Colour of the filled part of the bar.
     */
    public void setColor(int color) {
        if (this.color != color) {
            this.color = color;
            invalidateSelf();
        }
    }

    /**
     * Colour of the fill's leading edge; 0 draws no edge.
     */
    public void setAccentColor(int accentColor) {
        if (this.accentColor != accentColor) {
            this.accentColor = accentColor;
            invalidateSelf();
        }
    }

    /**
     * Colour of the whole bar behind the fill.
     */
    public void setBackgroundColor(int backgroundColor) {
        if (this.backgroundColor != backgroundColor) {
            this.backgroundColor = backgroundColor;
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.width() <= 0 || bounds.height() <= 0) {
            return;
        }
        int height = Math.min(barHeight, bounds.height());
        int top = bounds.bottom - height;
        drawBar(canvas, bounds.left, top, bounds.right, bounds.bottom, backgroundColor);
        int level = Math.max(0, Math.min(getLevel(), MAX_LEVEL));
        int fillRight = bounds.left + (int) ((long) bounds.width() * level / MAX_LEVEL);
        if (fillRight > bounds.left) {
            drawBar(canvas, bounds.left, top, fillRight, bounds.bottom, color);
            if (accentColor != 0 && level < MAX_LEVEL) {
                drawBar(canvas, Math.max(bounds.left, fillRight - edgeWidth), top, fillRight,
                        bounds.bottom, accentColor);
            }
        }
    }

    private void drawBar(Canvas canvas, int left, int top, int right, int bottom, int barColor) {
        // The drawable's alpha scales the colour's own alpha.
        int colorAlpha = barColor >>> 24;
        int combined = colorAlpha * alpha / 255;
        if (combined == 0) {
            return;
        }
        paint.setColor(barColor);
        paint.setAlpha(combined);
        canvas.drawRect(left, top, right, bottom, paint);
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
