/*
 * Editable crop rectangle. It is stored as four corner points, and setFrame() always writes them
 * from one left, top, right and bottom, so the rectangle stays axis-aligned. Each size change
 * resets it to the middle half of the view, e.g. 400×200 gives 100,50 to 300,150. On ACTION_DOWN a
 * touch picks either a corner or the whole frame to drag. ACTION_MOVE keeps the change inside the
 * view and keeps each side at least 40 px.
 */
package com.talsavex.videoformat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Crop frame over the player. points holds the corners top-left, top-right, bottom-right,
 * bottom-left in view pixels; dragging near a corner moves that corner, elsewhere inside moves the
 * whole frame.
 */
public class ChoiceBorderView extends View {
    private static final int MIN_SIZE = 40;
    public float[][] points = new float[4][2];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dragCorner = -1;
    private boolean dragFrame;
    private float lastX, lastY;

    public ChoiceBorderView(Context context) {
        super(context);
        paint.setColor(Color.YELLOW);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setFrame(w / 4f, h / 4f, w * 3 / 4f, h * 3 / 4f);
    }

    private void setFrame(float left, float top, float right, float bottom) {
        points[0][0] = left;
        points[0][1] = top;
        points[1][0] = right;
        points[1][1] = top;
        points[2][0] = right;
        points[2][1] = bottom;
        points[3][0] = left;
        points[3][1] = bottom;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        float left = points[0][0], top = points[0][1], right = points[2][0], bottom = points[2][1];
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragCorner = -1;
                for (int i = 0; i < 4; i++) {
                    // A corner is hit when the touch is within 40 px of it on both axes. If
                    // several corners match, the last one in the loop wins.
                    if (Math.abs(points[i][0] - x) < MIN_SIZE && Math.abs(points[i][1] - y) < MIN_SIZE) dragCorner = i;
                }
                // The frame is dragged only when no corner was hit and the touch lies strictly
                // inside the rectangle.
                dragFrame = dragCorner < 0 && x > left && x < right && y > top && y < bottom;
                lastX = x;
                lastY = y;
                // Returning false for a touch outside the frame and corners lets it pass to views
                // below. No further events of that gesture then arrive here.
                return dragCorner >= 0 || dragFrame;
            case MotionEvent.ACTION_MOVE:
                float w = getWidth(), h = getHeight();
                if (dragCorner >= 0) {
                    float cx = Math.max(0, Math.min(w, x)), cy = Math.max(0, Math.min(h, y));
                    // Corners 0 and 3 move the left edge, and 1 and 2 the right. The edge stops 40
                    // px short of the opposite one, e.g. with right at 300, left can be at most
                    // 260.
                    if (dragCorner == 0 || dragCorner == 3) left = Math.min(cx, right - MIN_SIZE);
                    else right = Math.max(cx, left + MIN_SIZE);
                    // Corners 0 and 1 move the top edge and 2 and 3 the bottom, with the same 40
                    // px limit.
                    if (dragCorner < 2) top = Math.min(cy, bottom - MIN_SIZE);
                    else bottom = Math.max(cy, top + MIN_SIZE);
                    setFrame(left, top, right, bottom);
                } else if (dragFrame) {
                    // The move is clamped so the frame stops at the view edges, e.g. with left at
                    // 10, a dx of -25 moves it only -10.
                    float dx = Math.max(-left, Math.min(w - right, x - lastX));
                    float dy = Math.max(-top, Math.min(h - bottom, y - lastY));
                    setFrame(left + dx, top + dy, right + dx, bottom + dy);
                }
                lastX = x;
                lastY = y;
                return true;
            default:
                // Up, cancel and any other action end the drag, so the next gesture must start
                // with a fresh ACTION_DOWN hit test.
                dragCorner = -1;
                dragFrame = false;
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(points[0][0], points[0][1], points[2][0], points[2][1], paint);
    }
}
