/*
 * Drawable that paints a fixed string in bold red 22 px text with a black shadow; the gallery uses
 * it for the number overlay inside a LayerDrawable.
 */
package com.solleza.apps.gallery;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class LabelDrawable extends Drawable {
    private final String text;
    private final Paint paint;

    public LabelDrawable(PhotoGalleryDialog _host, String text) {
    	host = _host;
        this.text = text;

        // Create our paint with our own color and typeface preferences
        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setTextSize(22f);
        paint.setAntiAlias(true);
        paint.setFakeBoldText(true);
        paint.setShadowLayer(6f, 0, 0, Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.LEFT);        
    }

    /**
     * Text is drawn at the canvas origin, not at getBounds(); with left alignment the origin is
     * where the baseline starts, and an empty string draws nothing.
     */
    @Override
    public void draw(Canvas canvas) {
        // Have the canvas draw our string with our attributes at the origin
        canvas.drawText(text, 0, 0, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // Translucent because only the glyph pixels are painted.
        return PixelFormat.TRANSLUCENT;
    }
    
    final PhotoGalleryDialog host;
    
}
