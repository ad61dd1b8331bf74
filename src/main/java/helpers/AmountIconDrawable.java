/*
 * Draws the rupee sign as black anti-aliased text 48 pixels high, sized by its own text metrics,
 * vertically centred and left-aligned in whatever bounds it is given.
 */
package helpers;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Draws the rupee sign, for use as the icon in front of an amount field.
 */
public final class AmountIconDrawable extends Drawable {
    private static final String SYMBOL = "\u20B9";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AmountIconDrawable() {
        paint.setColor(Color.BLACK);
        paint.setTextSize(48f);
        paint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    public void draw(Canvas canvas) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Ascent is negative and descent is positive, so subtracting their average from the centre
        // of the bounds puts the middle of the glyph on that centre. For example, ascent -44 and
        // descent 12 give centerY + 16.
        float baseline = getBounds().centerY() - (metrics.ascent + metrics.descent) / 2f;
        canvas.drawText(SYMBOL, getBounds().left, baseline, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        // The measured width is rounded up so that integer bounds still hold the whole glyph.
        return (int) Math.ceil(paint.measureText(SYMBOL));
    }

    @Override
    public int getIntrinsicHeight() {
        // The height is the font's line spacing rounded up, not the height of the glyph itself.
        return (int) Math.ceil(paint.getFontSpacing());
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Only the glyph is painted, so the rest of the bounds stays see-through.
        return PixelFormat.TRANSLUCENT;
    }
}
