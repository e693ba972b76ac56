/*
 * Only drags that pan and taps are handled: this view never reads the zoom-gesture flag and has no
 * pinch zoom, and the zoom and scale controls are flags that draw nothing. Baidu's view draws map
 * tiles, zooms by gesture and shows both controls.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.mapapi.model.LatLng;

/**
 * Plain stand-in for the Baidu map view (not served; no tiles): a plain background with the
 * markers drawn at their projected places and a dot at my location. It loads once attached to a
 * window; a drag pans the map when scroll gestures are on, a tap clicks the marker under it or
 * the map.
 */
public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private boolean zoomControls = true;
    private boolean scaleControl = true;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControls = show;
    }

    public void showScaleControl(boolean show) {
        scaleControl = show;
    }

    public boolean isShowZoomControls() {
        return zoomControls;
    }

    public boolean isShowScaleControl() {
        return scaleControl;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.onDestroy();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(new Runnable() {
            @Override
            public void run() {
                map.onLoaded();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xE6, 0xEC, 0xE0));
        for (Overlay overlay : map.overlays()) {
            if (overlay instanceof Marker) {
                Marker marker = (Marker) overlay;
                Point point = map.getProjection().toScreenLocation(marker.getPosition());
                int w = marker.getIcon().bitmap.getWidth();
                int h = marker.getIcon().bitmap.getHeight();
                canvas.drawBitmap(marker.getIcon().bitmap, point.x - marker.anchorX * w, point.y - marker.anchorY * h, null);
            }
        }
        if (map.myLocationEnabled && map.myLocationData != null) {
            LatLng me = new LatLng(map.myLocationData.latitude, map.myLocationData.longitude);
            Point point = map.getProjection().toScreenLocation(me);
            paint.setColor(Color.rgb(0x1E, 0x6F, 0xB8));
            canvas.drawCircle(point.x, point.y, 12, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                boolean first = !dragging;
                if (dragging || Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                    if (map.getUiSettings().isScrollGesturesEnabled()) {
                        map.scrollBy(event.getX() - lastX, event.getY() - lastY, first);
                    }
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    if (map.getUiSettings().isScrollGesturesEnabled()) {
                        map.scrollEnded();
                    }
                } else {
                    map.tap(event.getX(), event.getY());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
