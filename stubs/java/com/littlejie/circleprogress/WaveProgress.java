// Stand-in for littlejie's WaveProgress: a circle filled with a wave up to value/maxValue, the
// percentage written in the middle.
package com.littlejie.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveProgress extends View {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private final Path clipPath = new Path();
    private float value;
    private float maxValue = 100f;

    public WaveProgress(Context context) {
        this(context, null);
    }

    /**
     * The AttributeSet reaches View alone, so the library's custom XML attributes have no effect
     * on this stub, unlike the library, which reads them here.
     */
    public WaveProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(2 * density);
        circlePaint.setColor(0xFF4A90E2);
        wavePaint.setColor(0xFF4A90E2);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * density);
    }

    /**
     * The fill jumps to the clamped value, whereas the library animates the level toward it.
     */
    public void setValue(float value) {
        this.value = Math.max(0, Math.min(value, maxValue));
        invalidate();
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue > 0 ? maxValue : 100f;
        this.value = Math.min(value, this.maxValue);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (120 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    /**
     * The wave is drawn once per call and stays still, unlike the library, whose waves keep
     * moving.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy) - circlePaint.getStrokeWidth();
        if (r <= 0) {
            return;
        }
        float fraction = value / maxValue;
        float level = cy + r - 2 * r * fraction;
        float amplitude = r * 0.08f;
        wavePath.reset();
        wavePath.moveTo(cx - r, level);
        for (float x = cx - r; x <= cx + r; x += 4) {
            wavePath.lineTo(x, level + (float) (amplitude * Math.sin((x - cx) / r * 2 * Math.PI)));
        }
        wavePath.lineTo(cx + r, cy + r);
        wavePath.lineTo(cx - r, cy + r);
        wavePath.close();
        clipPath.reset();
        clipPath.addCircle(cx, cy, r, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        if (fraction > 0) {
            canvas.drawPath(wavePath, wavePaint);
        }
        canvas.restore();
        canvas.drawCircle(cx, cy, r, circlePaint);
        canvas.drawText(Math.round(fraction * 100) + "%", cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
