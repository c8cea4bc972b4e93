/*
 * Overlays numbered rectangles on the view. Each LocationBean gives x, y, width and height in view
 * coordinates, drawn as a red outline with its 1-based list position near its top-left corner.
 */
package com.talsavex.videoformat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.talsavex.videoformat.bean.LocationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the confirmed watermark regions over the player, each with its 1-based number.
 */
public class DrawRectView extends View {
    private final List<LocationBean> locationBeanList = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DrawRectView(Context context) {
        super(context);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(3);
        paint.setTextSize(36);
    }

    /**
     * The live list: adapters share it.
     */
    public List<LocationBean> getLocationBeanList() {
        // Holders of this list see additions and removals made here, but changes made through the
        // list itself only appear at the next redraw.
        return locationBeanList;
    }

    public void addLocation(LocationBean bean) {
        locationBeanList.add(bean);
        invalidate();
    }

    public void removeLocation(int position) {
        // A position out of range is ignored instead of throwing.
        if (position >= 0 && position < locationBeanList.size()) {
            locationBeanList.remove(position);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < locationBeanList.size(); i++) {
            LocationBean b = locationBeanList.get(i);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(b.getX(), b.getY(), b.getX() + b.getWidth(), b.getY() + b.getHeight(), paint);
            paint.setStyle(Paint.Style.FILL);
            // Numbers follow the current order, so removing the first rectangle renumbers every
            // later one down by one. The text baseline sits 36 px down, matching the text size.
            canvas.drawText(String.valueOf(i + 1), b.getX() + 6, b.getY() + 36, paint);
        }
    }
}
