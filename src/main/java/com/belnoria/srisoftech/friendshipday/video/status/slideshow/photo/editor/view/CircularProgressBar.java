/*
 * Draws a stroked arc whose sweep follows the stored progress; each setter writes to the shared
 * paint or the progress field and calls invalidate, so the next onDraw uses the new value.
 */
package com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a progress of 0 to 100 as an arc, clockwise from the top.
 */
public class CircularProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress = 0;

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint.setStyle(Paint.Style.STROKE);
    }

    public void setProgressColor(int color) {
        this.paint.setColor(color);
        invalidate();
    }

    public void setProgressWidth(int width) {
        this.paint.setStrokeWidth(width);
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the oval's edge, so insetting by half its width keeps the whole
        // stroke inside the view: a 10 px stroke in a 100 px view gives bounds 5 to 95.
        float inset = this.paint.getStrokeWidth() / 2;
        this.bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Start angle -90 is the top, and the sweep is progress times 3.6 degrees, so 25 gives 90
        // degrees, the quarter running clockwise to the right.
        canvas.drawArc(this.bounds, -90, this.progress * 360 / 100f, false, this.paint);
    }
}
