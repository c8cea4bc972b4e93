/*
 * A horizontal range selector with two draggable thumbs, drawn as bitmap images when both bitmap
 * resources are set and as shaded circles otherwise. initAttributes reads the styled attributes
 * and builds the paints once. onMeasure then places both thumbs at the track ends and derives the
 * track rectangle and the pixel length that pixelToValue maps onto min..max in step increments.
 * onTouchEvent moves the thumb nearest the finger, keeps the two thumbs from crossing, clamps them
 * to the view, recomputes leftValue and rightValue and reports them to the OnSeekListener before
 * invalidating so onDraw repaints.
 */
package com.talsavex.videoformat.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talsavex.videoformat.R;

public class BidirectionalSeekBar extends View {

    private Paint trackPaint;
    private Paint rangePaint;
    /**
     * These are built only in circle mode; in bitmap mode they stay null and only bitmapPaint is
     * created.
     */
    private Paint leftThumbPaint;
    private Paint rightThumbPaint;
    private Paint leftThumbStrokePaint;
    private Paint rightThumbStrokePaint;

    private RectF trackRect;
    private RectF rangeRect;

    /**
     * Decoded in onMeasure from the resource ids; Src covers the whole bitmap and Dst is the
     * on-screen rectangle that touch handling moves.
     */
    private Bitmap leftBitmap;
    private Bitmap rightBitmap;
    private Rect leftBitmapSrc;
    private Rect rightBitmapSrc;
    private Rect leftBitmapDst;
    private Rect rightBitmapDst;

    private int rangeColor;
    private int trackColor;
    private int leftThumbColor;
    private int rightThumbColor;
    private int leftThumbStrokeColor;
    private int rightThumbStrokeColor;

    /**
     * Track thickness in pixels; the track and range rectangles are both centred vertically on the
     * thumb centre line with this height.
     */
    private int trackHeight;
    private int thumbRadius;
    private int thumbBorderWidth;
    /**
     * Set to 1 in initAttributes and used as the shadow radius and offset of the circle thumbs; it
     * is subtracted from rightX and added to the desired height, leaving room for the shadow.
     */
    private int strokeOffset;
    // 16 = left thumb, 17 = right thumb
    private int touchMode;
    /**
     * Circle-mode thumb centres in view pixels; centerY equals thumbRadius, so the circles touch
     * the top edge of the view.
     */
    private int leftX, rightX, centerY;
    /**
     * x of the previous MOVE event, used to tell the drag direction when the thumbs sit at the
     * same position.
     */
    private int lastTouchX;
    private int touchDownX;
    private int minValue;
    private int maxValue;
    private int stepValue;
    /**
     * Pixel distance between the leftmost and rightmost possible thumb centres, set in onMeasure;
     * pixelToValue divides it into value steps.
     */
    private int trackLength;
    /**
     * Written at the end of onTouchEvent, so both stay at their initial 0 until the first touch,
     * even when minValue is not 0.
     */
    int leftValue;
    int rightValue;

    /**
     * In bitmap mode, the edges of the rectangles the two bitmaps are drawn in; a thumb centre is
     * its Left plus half its bitmap width, and Top and Bottom stay at 0 and the left bitmap's
     * height.
     */
    private int leftBoundLeft;
    private int leftBoundTop;
    private int leftBoundRight;
    private int leftBoundBottom;
    private int rightBoundLeft;
    private int rightBoundTop;
    private int rightBoundRight;
    private int rightBoundBottom;

    private Paint bitmapPaint;
    /**
     * True only when both bitmap resource ids are non-zero; it selects which of the two geometries
     * each method uses.
     */
    private boolean useBitmaps;
    private int leftBitmapResId;
    private int rightBitmapResId;

    /**
     * Passes null attributes, so no layout XML values are read.
     */
    public BidirectionalSeekBar(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public BidirectionalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public BidirectionalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private Paint newBitmapPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        return paint;
    }

    /**
     * Each call in this class passes FILL style, text size 0 and stroke width 0.
     */
    private Paint createPaint(int color, int textSize, Paint.Style style, int strokeAndShadowWidth) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeAndShadowWidth); // 描边宽度
        paint.setDither(true);  // 防抖动
        paint.setTextSize(textSize);
        paint.setStyle(style);
        // cap、join：描边的时候拐角处的处理
        // cap 笔触类型 ;join 两条线连接处类型
        // Cap.BUTT : 无线帽效果
        // Cap.ROUND : 圆形线帽
        // Cap.SQUARE : 方形线帽
        // Join.BEVEL : 连接处为平角。
        // Join.MITER : 连接处为尖角。
        // Join.ROUND : 连接处为圆角
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        return paint;
    }

    private void drawLeftThumb(Canvas canvas) {
        if (useBitmaps) {
            canvas.drawBitmap(leftBitmap, leftBitmapSrc, leftBitmapDst, bitmapPaint);
        } else {
            // A software layer is set so the shadow layer on the stroke paints is drawn for
            // circles, which hardware-accelerated canvases on older Android versions do not
            // render.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // The outer disc uses the stroke colour and the inner disc, thumbBorderWidth smaller,
            // the fill colour, leaving a border ring; with the default border of 0 the inner disc
            // covers the outer one and only its shadow shows.
            canvas.drawCircle(leftX, centerY, thumbRadius, leftThumbStrokePaint);
            canvas.drawCircle(leftX, centerY, thumbRadius - thumbBorderWidth, leftThumbPaint);
        }
    }

    private void drawRightThumb(Canvas canvas) {
        if (useBitmaps) {
            canvas.drawBitmap(rightBitmap, rightBitmapSrc, rightBitmapDst, bitmapPaint);
        } else {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            canvas.drawCircle(rightX, centerY, thumbRadius, rightThumbStrokePaint);
            canvas.drawCircle(rightX, centerY, thumbRadius - thumbBorderWidth, rightThumbPaint);
        }
    }
    private void drawRangeBar(Canvas canvas) {
        canvas.drawRect(rangeRect, rangePaint);
    }
    private void drawTrack(Canvas canvas) {
        canvas.drawRect(trackRect, trackPaint);
    }

    // 判断是否是左右滑块
    private int pickThumb(int x) {
        // Returns 16 when x is no farther from the left reference than from the right one, so a
        // tie, such as stacked circle thumbs, selects the left thumb; bitmap mode measures to the
        // outer edges leftBoundLeft and rightBoundRight, not to the centres.
        if (useBitmaps) {
            return Math.abs(leftBoundLeft - x) - Math.abs(rightBoundRight - x) <= 0 ? 16 : 17;
        } else {
            return Math.abs(leftX - x) - Math.abs(rightX - x) <= 0 ? 16 : 17;
        }
    }

    // 根据滑块位置，转换成具体的数字值
    private int pixelToValue(int x) {
        // No thumb centre can be closer than margin to the left edge, so subtracting it makes the
        // leftmost position pixel 0.
        int margin = useBitmaps ? leftBitmap.getWidth() / 2 : thumbRadius;
        int pixelValue;
        pixelValue = x - margin;

        // The integer division happens before the float conversion, so 0..100 with step 30 gives 3
        // steps; a stepValue of 0 throws ArithmeticException here.
        float numberSplit = (maxValue - minValue) / stepValue;
        float pixelSplit = trackLength / numberSplit;
        // Example: trackLength 570, range 0..100 and step 10 give pixelSplit 57; x 330 with margin
        // 30 gives 300 / 57 ≈ 5.26, rounded to 5, returning 50.
        int relValue = Math.round((pixelValue) / pixelSplit);
        return relValue * stepValue + minValue;
    }

    /**
     * 初始化自定义属性
     *
     * @param context
     * @param attrs
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        // The indices are positions in R.styleable.BidirectionalSeekBar.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BidirectionalSeekBar);

        rangeColor = a.getColor(R.styleable.BidirectionalSeekBar_bsb_j_range_color,
                Color.parseColor("#111111"));
        trackColor = a.getColor(R.styleable.BidirectionalSeekBar_bsb_k_track_color,
                Color.parseColor("#AAAAAA"));

        // The fallback values are raw pixels, not dp, so the default track is 5 px thick and the
        // default thumb radius 30 px.
        trackHeight = a.getDimensionPixelOffset(R.styleable.BidirectionalSeekBar_bsb_i_track_height,
                5);

        leftBitmapResId = a.getResourceId(R.styleable.BidirectionalSeekBar_bsb_a_left_bitmap, 0);
        rightBitmapResId = a.getResourceId(R.styleable.BidirectionalSeekBar_bsb_e_right_bitmap, 0);
        // With only one of the two ids set, the view falls back to circles.
        useBitmaps = leftBitmapResId != 0 && rightBitmapResId != 0;

        // In bitmap mode these are not read, so thumbRadius and thumbBorderWidth stay 0.
        if (!useBitmaps) {
            leftThumbColor = a.getColor(R.styleable.BidirectionalSeekBar_bsb_b_left_color,
                    Color.parseColor("#118811"));
            rightThumbColor = a.getColor(R.styleable.BidirectionalSeekBar_bsb_f_right_color,
                    Color.parseColor("#118811"));
            leftThumbStrokeColor = a.getColor(R.styleable.BidirectionalSeekBar_bsb_c_left_stroke_color,
                    Color.parseColor("#777777"));
            rightThumbStrokeColor = a.getColor(R.styleable.BidirectionalSeekBar_bsb_g_right_stroke_color,
                    Color.parseColor("#777777"));
            thumbRadius = a.getDimensionPixelOffset(R.styleable.BidirectionalSeekBar_bsb_d_thumb_radius,
                    30);
            thumbBorderWidth = a.getDimensionPixelOffset(R.styleable.BidirectionalSeekBar_bsb_h_thumb_border,
                    0);
        }

        minValue = a.getInt(R.styleable.BidirectionalSeekBar_bsb_l_min,
                0);
        maxValue = a.getInt(R.styleable.BidirectionalSeekBar_bsb_n_max,
                100);
        stepValue = a.getInt(R.styleable.BidirectionalSeekBar_bsb_m_step,
                1);

        // All attributes are read before this call, since the TypedArray may not be used after it
        // is recycled.
        a.recycle();

        // 滑块触摸模式初始化
        touchMode = 16;
        // 设置滑块阴影
        strokeOffset = 1;

        // Initialize line paint
        trackPaint = createPaint(trackColor, 0, Paint.Style.FILL, 0);

        rangePaint = createPaint(rangeColor, 0, Paint.Style.FILL, 0);

        if (!useBitmaps) {
            // Initialize thumb paint
            leftThumbPaint = createPaint(leftThumbColor, 0, Paint.Style.FILL, 0);
            rightThumbPaint = createPaint(rightThumbColor, 0, Paint.Style.FILL, 0);

            // Initialize thumb stroke paint
            leftThumbStrokePaint = createPaint(leftThumbStrokeColor, 0, Paint.Style.FILL, 0);
            // Shadow radius, x offset and y offset all equal strokeOffset (1 px), so the shadow
            // falls down and to the right of the outer disc.
            leftThumbStrokePaint.setShadowLayer(strokeOffset,strokeOffset,strokeOffset, Color.parseColor("#777777"));

            rightThumbStrokePaint = createPaint(rightThumbStrokeColor, 0, Paint.Style.FILL, 0);
            rightThumbStrokePaint.setShadowLayer(strokeOffset,strokeOffset,strokeOffset, Color.parseColor("#777777"));
        } else {
            bitmapPaint = newBitmapPaint();
        }
    }

    /**
     * Rebuilds the highlighted span from the left thumb centre to the right thumb centre with the
     * track's vertical extent; bitmap mode reads the bitmap sizes, so this must run after
     * onMeasure has decoded them.
     */
    private void updateRangeRect() {
        if (useBitmaps) {
            rangeRect = new RectF(leftBoundLeft + leftBitmap.getWidth() / 2,
                    leftBitmap.getHeight() / 2 - trackHeight / 2f,
                    rightBoundLeft + rightBitmap.getWidth() / 2,
                    leftBitmap.getHeight() / 2 + trackHeight / 2f);
        } else {
            rangeRect = new RectF(leftX,
                    thumbRadius - trackHeight / 2f,
                    rightX,
                    thumbRadius + trackHeight / 2f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Drawn back to front: the range covers the track, and the right thumb is painted last so
        // it sits on top when the thumbs overlap.
        drawTrack(canvas);
        drawRangeBar(canvas);
        drawLeftThumb(canvas);
        drawRightThumb(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Bitmaps are decoded and both thumbs reset to the ends on every measure pass, so
        // positions set by touch are replaced whenever the view is remeasured.
        if (useBitmaps) {
            leftBitmap = BitmapFactory.decodeResource(getResources(), leftBitmapResId);
            rightBitmap = BitmapFactory.decodeResource(getResources(), rightBitmapResId);
            leftBitmapSrc = new Rect(0, 0, leftBitmap.getWidth(), leftBitmap.getHeight());
            rightBitmapSrc = new Rect(0, 0, rightBitmap.getWidth(), rightBitmap.getHeight());

            leftBitmapDst = new Rect(0, 0, leftBitmap.getWidth(), leftBitmap.getHeight());
            rightBitmapDst = new Rect(getMeasuredWidth() - rightBitmap.getWidth(), 0, getMeasuredWidth(), rightBitmap.getHeight());

            leftBoundLeft = 0;
            leftBoundTop = 0;
            leftBoundRight = leftBitmap.getWidth();
            leftBoundBottom = leftBitmap.getHeight();
            rightBoundLeft = getMeasuredWidth() - rightBitmap.getWidth();
            rightBoundTop = 0;
            rightBoundRight = getMeasuredWidth();
            rightBoundBottom = leftBitmap.getHeight();

            trackRect = new RectF(leftBoundLeft + leftBitmap.getWidth() / 2,
                    leftBitmap.getHeight() / 2 - trackHeight / 2f,
                    getMeasuredWidth() - rightBitmap.getWidth() / 2,
                    leftBitmap.getHeight() / 2 + trackHeight / 2f);

            updateRangeRect();

            // Example: width 500 with 40 px bitmaps gives 500 - 20 - 20 = 460.
            trackLength = getMeasuredWidth() - leftBitmap.getWidth() / 2 - rightBitmap.getWidth() / 2;
            // Calculate height
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.AT_MOST) {
                return;
            }
            int desired = Math.max(leftBitmap.getHeight(), trackHeight);
            int height = resolveSize(desired, heightMeasureSpec);
            setMeasuredDimension(getMeasuredWidth(), height);

        } else {
            // 初始化起始与结束点
            leftX = thumbRadius;
            // rightX stays strokeOffset short of the right extreme so the shadow to its right
            // still fits inside the view.
            rightX = getMeasuredWidth() - thumbRadius - strokeOffset;
            centerY = thumbRadius;

            // 初始化矩形范围
            trackRect = new RectF(thumbRadius,
                    thumbRadius - trackHeight / 2f,
                    getMeasuredWidth() - thumbRadius,
                    thumbRadius + trackHeight / 2f);

            updateRangeRect();

            trackLength = getMeasuredWidth() - thumbRadius * 2;

            // Calculate height
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.AT_MOST) {
                return;
            }
            // Example: radius 30, strokeOffset 1 and track 5 give max(61, 6) = 61; resolveSize
            // then caps it at the spec size.
            int desired = Math.max(thumbRadius * 2 + strokeOffset, trackHeight + strokeOffset);
            int height = resolveSize(desired, heightMeasureSpec);
            setMeasuredDimension(getMeasuredWidth(), height);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // DOWN moves the thumb pickThumb chose straight to the finger, clamped so that
                // thumb stays inside the view.
                touchDownX = (int) event.getX();
                touchMode = pickThumb(touchDownX);
                if (16 == touchMode) {
                    if (!useBitmaps) {
                        leftX = touchDownX < thumbRadius ? thumbRadius : touchDownX;
                    } else {
                        // The bitmap is centred on the finger unless that would push it past the
                        // left edge, in which case its left edge goes to 0; the clamp after the
                        // switch then restores the full-width right edge.
                        leftBoundLeft = touchDownX < leftBitmap.getWidth() / 2 ? 0 : touchDownX - leftBitmap.getWidth() / 2;
                        leftBoundRight = touchDownX < leftBitmap.getWidth() / 2 ? leftBitmap.getWidth() / 2 : touchDownX + leftBitmap.getWidth() / 2;
                        leftBitmapDst.set(leftBoundLeft, leftBoundTop, leftBoundRight, leftBoundBottom);
                    }
                } else if (17 == touchMode) {
                    if (!useBitmaps) {
                        // Past width - thumbRadius, the right thumb snaps to its rest position,
                        // which keeps strokeOffset of room for the shadow.
                        rightX = touchDownX > getMeasuredWidth() - thumbRadius ? getMeasuredWidth() - thumbRadius - strokeOffset : touchDownX;
                    } else {
                        rightBoundLeft = (touchDownX > getMeasuredWidth() - rightBitmap.getWidth() / 2 ? getMeasuredWidth() : touchDownX) - rightBitmap.getWidth() / 2;
                        rightBoundRight = touchDownX > getMeasuredWidth() - rightBitmap.getWidth() / 2 ? getMeasuredWidth() : touchDownX + rightBitmap.getWidth() / 2;
                        rightBitmapDst.set(rightBoundLeft, rightBoundTop, rightBoundRight, rightBoundBottom);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int touchMoveX = (int) event.getX();
                // Overlap means the two thumb centres coincide; then the drag direction, not
                // touchMode, decides which thumb moves.
                boolean isThumbOverlapping = useBitmaps ? leftBoundLeft + leftBitmap.getWidth() / 2 == rightBoundLeft + rightBitmap.getWidth() / 2 : leftX == rightX;
                // 处理两个滑块重叠的情况
                if (isThumbOverlapping) {
                    // Moving right since the last MOVE pulls the right thumb out; moving left or
                    // not moving moves the left thumb, so the thumbs separate in the drag
                    // direction.
                    if (touchMoveX - lastTouchX > 0) {
                        touchMode = 17;
                        if (!useBitmaps) {
                            rightX = touchMoveX;
                        } else {
                            rightBoundLeft = touchMoveX - rightBitmap.getWidth() / 2;
                            rightBoundRight = touchMoveX + rightBitmap.getWidth() / 2;
                            rightBitmapDst.set(rightBoundLeft, rightBoundTop, rightBoundRight, rightBoundBottom);
                        }
                    } else {
                        touchMode = 16;
                        if (!useBitmaps) {
                            leftX = touchMoveX;
                        } else {
                            leftBoundLeft = touchMoveX - leftBitmap.getWidth() / 2;
                            leftBoundRight = touchMoveX + leftBitmap.getWidth() / 2;
                            leftBitmapDst.set(leftBoundLeft, leftBoundTop, leftBoundRight, leftBoundBottom);
                        }
                    }
                    lastTouchX = touchMoveX;
                } else {
                    lastTouchX = touchMoveX;
                    // 根据触摸模式，移动对应的滑块
                    if (16 == touchMode) {
                        if (!useBitmaps) {
                            // Once the finger has reached or passed the right thumb, the left one
                            // is pinned to rightX instead of following the finger. Otherwise it
                            // follows the finger but never goes left of thumbRadius. After
                            // pinning, the centres are equal, so the next MOVE takes the overlap
                            // branch.
                            leftX = touchMoveX - rightX >= 0 ? rightX : touchMoveX < thumbRadius ? thumbRadius : touchMoveX;
                        } else {
                            // The left bitmap follows the finger centred on it, with its left edge
                            // clamped at 0, and is pinned to rightBoundLeft once it would reach
                            // it. Example with 40 px bitmaps and rightBoundLeft 300: finger 100
                            // gives edges 80..120, while finger 330 gives 310, so the edge pins to
                            // 300.
                            leftBoundLeft = touchMoveX - leftBitmap.getWidth() / 2 - rightBoundLeft < 0 ? touchMoveX < leftBitmap.getWidth() / 2 ? 0 : touchMoveX - leftBitmap.getWidth() / 2 : rightBoundLeft;
                            // Uses the new leftBoundLeft, so a pinned thumb copies the right
                            // bitmap's right edge; the Dst rectangles are updated after the
                            // switch, not here.
                            leftBoundRight = leftBoundLeft - rightBoundLeft >= 0 ? rightBoundRight : touchMoveX < leftBitmap.getWidth() / 2 ? leftBitmap.getWidth() : touchMoveX + leftBitmap.getWidth() / 2;
                        }
                    } else if (17 == touchMode) {
                        if (!useBitmaps) {
                            // This mirrors the left thumb: it is pinned to leftX once the finger
                            // reaches it, and otherwise clamped so the shadow offset stays inside
                            // the width.
                            rightX = touchMoveX - leftX <= 0 ? leftX : touchMoveX > getMeasuredWidth() - thumbRadius ? getMeasuredWidth() - thumbRadius - strokeOffset : touchMoveX;
                        } else {
                            // Mirror for the right bitmap: its left edge follows the finger, is
                            // capped at width minus its own width, and is pinned to leftBoundLeft
                            // once the finger reaches the left thumb.
                            rightBoundLeft = leftBoundLeft - (touchMoveX - rightBitmap.getWidth() / 2) < 0 ? touchMoveX > getMeasuredWidth() - rightBitmap.getWidth() / 2 ? getMeasuredWidth() - rightBitmap.getWidth() : touchMoveX - rightBitmap.getWidth() / 2 : leftBoundLeft;
                            rightBoundRight = leftBoundLeft - rightBoundLeft >= 0 ? leftBoundRight : touchMoveX > getMeasuredWidth() - rightBitmap.getWidth() / 2 ? getMeasuredWidth() : touchMoveX + rightBitmap.getWidth() / 2;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // onStopTracking fires before the onValuesChanged call below for the same UP
                // event.
                if (listener!=null) {
                    listener.onStopTracking();
                }
                break;
        }

        // 处理边界越界
        if (useBitmaps) {
            // Keeps each bitmap within 0..width minus its own width, then copies the bounds into
            // the Dst rectangles that drawBitmap uses.
            if (leftBoundLeft <= 0) {
                leftBoundLeft = 0;
                leftBoundRight = leftBitmap.getWidth();
            }
            if (rightBoundLeft > getMeasuredWidth() - rightBitmap.getWidth()) {
                rightBoundLeft = getMeasuredWidth() - rightBitmap.getWidth();
                rightBoundRight = getMeasuredWidth();
            }
            if (leftBoundLeft > getMeasuredWidth() - leftBitmap.getWidth()) {
                leftBoundLeft = getMeasuredWidth() - leftBitmap.getWidth();
                leftBoundRight = getMeasuredWidth();
            }
            if (rightBoundLeft <= 0) {
                rightBoundLeft = 0;
                rightBoundRight = rightBitmap.getWidth();
            }
            leftBitmapDst.set(leftBoundLeft, leftBoundTop, leftBoundRight, leftBoundBottom);
            rightBitmapDst.set(rightBoundLeft, rightBoundTop, rightBoundRight, rightBoundBottom);
        } else {
            // Clamps both centres to thumbRadius..width - thumbRadius; this upper limit is
            // strokeOffset larger than the rest position that DOWN and MOVE snap to.
            if (leftX < thumbRadius) {
                leftX = thumbRadius;
            }
            if (rightX < thumbRadius) {
                rightX = thumbRadius;
            }
            if (leftX > getMeasuredWidth() - thumbRadius) {
                leftX = getMeasuredWidth() - thumbRadius;
            }
            if (rightX > getMeasuredWidth() - thumbRadius) {
                rightX = getMeasuredWidth() - thumbRadius;
            }
        }

        updateRangeRect();

        // Values come from the thumb centres; in bitmap mode a centre is the left edge plus half
        // the bitmap width.
        if (useBitmaps) {
            leftValue = pixelToValue(leftBoundLeft + leftBitmap.getWidth() / 2);
            rightValue = pixelToValue(rightBoundLeft + rightBitmap.getWidth() / 2);
        } else {
            leftValue = pixelToValue(leftX);
            rightValue = pixelToValue(rightX);
        }
        // Called for every touch event that reaches here, including DOWN, UP and actions the
        // switch ignores, even when the values did not change.
        if (listener!=null) {
            listener.onValuesChanged(leftValue, rightValue);
        }
        invalidate();
        // Returning true keeps MOVE and UP events coming to this view after DOWN.
        return true;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        invalidate();
    }

    /**
     * onValuesChanged gets the stepped values after each touch event, and onStopTracking is called
     * when the finger lifts.
     */
    public interface OnSeekListener {
        void onStopTracking();
        void onValuesChanged(int leftValue, int rightValue);
    }

    private enum UnitsPosition {
        GONE,
        LEFT,
        RIGHT
    }

    private enum TextPosition {
        GONE,
        BELOW,
        ABOVE
    }
    private OnSeekListener listener;
    /**
     * Replaces any earlier listener; passing null stops the callbacks, since each call site checks
     * for null.
     */
    public void setOnSeekBarChangeListener(OnSeekListener listener) {this.listener = listener;}
}
