// Stand-in for littlejie's CircleProgress: a ring swept to value/maxValue with the value and a hint
// written inside.
package com.littlejie.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgress extends View {
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float value;
    private float maxValue = 100f;
    private CharSequence hint = "";

    public CircleProgress(Context context) {
        this(context, null);
    }

    /**
     * The AttributeSet reaches View alone, so the library's custom XML attributes (colors, hint,
     * maxValue and the like) have no effect on this stub, unlike the library, which reads them
     * here.
     */
    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(4 * density);
        bgPaint.setColor(0xFFDDDDDD);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(4 * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(0xFF4A90E2);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
        hintPaint.setColor(Color.DKGRAY);
        hintPaint.setTextAlign(Paint.Align.CENTER);
        hintPaint.setTextSize(10 * density);
    }

    /**
     * The ring jumps to the clamped value on the next draw, whereas the library animates it there.
     */
    public void setValue(float value) {
        this.value = Math.max(0, Math.min(value, maxValue));
        invalidate();
    }

    public void setHint(CharSequence hint) {
        this.hint = hint == null ? "" : hint;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy) - bgPaint.getStrokeWidth();
        if (r <= 0) {
            return;
        }
        oval.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawArc(oval, 0, 360, false, bgPaint);
        canvas.drawArc(oval, -90, 360 * value / maxValue, false, arcPaint);
        canvas.drawText(Math.round(value) + "%", cx, cy, textPaint);
        canvas.drawText(hint.toString(), cx, cy - hintPaint.ascent() + 2, hintPaint);
    }
}
