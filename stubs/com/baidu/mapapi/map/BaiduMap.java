package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for the Baidu map SDK (not served): the state behind a MapView. It keeps the
 * overlays and the map status (centre, zoom within its limits), and calls the load, status-change,
 * marker-click and map-click listeners as the real map would, on the main thread.
 */
public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private final List<Overlay> overlays = new ArrayList<>();

    LatLng target = new LatLng(39.915, 116.404);
    float zoom = 12;
    private float minZoom = 4;
    private float maxZoom = 21;
    private LatLngBounds limits;
    boolean myLocationEnabled;
    MyLocationData myLocationData;
    boolean loaded;

    private OnMapLoadedCallback loadedCallback;
    private OnMapStatusChangeListener statusChangeListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        void onMapPoiClick(MapPoi poi);
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    public MapStatus getMapStatus() {
        Point topLeft = new Point(0, 0);
        Point bottomRight = new Point(viewWidth(), viewHeight());
        LatLngBounds bound = new LatLngBounds.Builder()
                .include(projection.fromScreenLocation(topLeft))
                .include(projection.fromScreenLocation(bottomRight)).build();
        return new MapStatus(target, zoom, bound);
    }

    public void setMapStatus(MapStatusUpdate update) {
        apply(update);
        statusChanged(OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION, 0);
    }

    /**
     * This jumps to the new status at once, and only the finish callback waits durationMs, whereas
     * the Baidu SDK moves the map gradually over that time.
     */
    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        apply(update);
        statusChanged(OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION, durationMs);
    }

    /** Ignored when max is below min. */
    public void setMaxAndMinZoomLevel(float max, float min) {
        if (max >= min) {
            maxZoom = max;
            minZoom = min;
            zoom = clampZoom(zoom);
            view.invalidate();
        }
    }

    public float getMaxZoomLevel() {
        return maxZoom;
    }

    public float getMinZoomLevel() {
        return minZoom;
    }

    public void setMapStatusLimits(LatLngBounds bounds) {
        limits = bounds;
    }

    /** The stand-in has one map type: it draws no tiles. */
    public void setMapType(int type) {
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        view.invalidate();
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create(this);
        overlay.map = this;
        overlays.add(overlay);
        view.invalidate();
        return overlay;
    }

    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        view.invalidate();
    }

    public List<Marker> getMarkersInBounds(LatLngBounds bounds) {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker && bounds.contains(((Marker) overlay).getPosition())) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        view.invalidate();
    }

    List<Overlay> overlays() {
        return overlays;
    }

    void redraw() {
        view.invalidate();
    }

    int viewWidth() {
        return view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
    }

    int viewHeight() {
        return view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
    }

    void onLoaded() {
        if (!loaded) {
            loaded = true;
            if (loadedCallback != null) {
                loadedCallback.onMapLoaded();
            }
        }
    }

    void onDestroy() {
        clear();
        loadedCallback = null;
        statusChangeListener = null;
        markerClickListener = null;
        mapClickListener = null;
    }

    /** A drag of the view by (dx, dy) pixels. */
    void scrollBy(float dx, float dy, boolean first) {
        Point centre = new Point(Math.round(viewWidth() / 2f - dx), Math.round(viewHeight() / 2f - dy));
        target = limit(projection.fromScreenLocation(centre));
        view.invalidate();
        OnMapStatusChangeListener listener = statusChangeListener;
        if (listener != null) {
            if (first) {
                listener.onMapStatusChangeStart(getMapStatus());
                listener.onMapStatusChangeStart(getMapStatus(), OnMapStatusChangeListener.REASON_GESTURE);
            }
            listener.onMapStatusChange(getMapStatus());
        }
    }

    void scrollEnded() {
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeFinish(getMapStatus());
        }
    }

    /** A tap at (x, y): the top marker whose image covers it, else the map. */
    void tap(float x, float y) {
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Overlay overlay = overlays.get(i);
            if (overlay instanceof Marker && hit((Marker) overlay, x, y)) {
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick((Marker) overlay);
                }
                return;
            }
        }
        // Taps never reach onMapPoiClick here, since no tiles or POIs are drawn, whereas the Baidu
        // SDK calls it when a POI label is tapped.
        if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreenLocation(new Point(Math.round(x), Math.round(y))));
        }
    }

    private boolean hit(Marker marker, float x, float y) {
        Point point = projection.toScreenLocation(marker.getPosition());
        int w = marker.getIcon().bitmap.getWidth();
        int h = marker.getIcon().bitmap.getHeight();
        float left = point.x - marker.anchorX * w;
        float top = point.y - marker.anchorY * h;
        return x >= left && x <= left + w && y >= top && y <= top + h;
    }

    private void apply(MapStatusUpdate update) {
        if (update.bounds != null) {
            target = update.bounds.getCenter();
            zoom = clampZoom(fitZoom(update.bounds));
        } else {
            target = update.target;
            if (!Float.isNaN(update.zoom)) {
                zoom = clampZoom(update.zoom);
            }
        }
        target = limit(target);
        view.invalidate();
    }

    /** The largest zoom at which the region fills at most nine tenths of the view. */
    private float fitZoom(LatLngBounds bounds) {
        double width = Projection.mercatorX(bounds.northeast.longitude) - Projection.mercatorX(bounds.southwest.longitude);
        double height = Projection.mercatorY(bounds.southwest.latitude) - Projection.mercatorY(bounds.northeast.latitude);
        double scale = Math.min(0.9 * viewWidth() / Math.max(width, 1e-9), 0.9 * viewHeight() / Math.max(height, 1e-9));
        return (float) (Math.log(scale / 256) / Math.log(2));
    }

    private float clampZoom(float value) {
        return Math.max(minZoom, Math.min(maxZoom, value));
    }

    private LatLng limit(LatLng point) {
        if (limits == null) {
            return point;
        }
        return new LatLng(Math.max(limits.southwest.latitude, Math.min(limits.northeast.latitude, point.latitude)),
                Math.max(limits.southwest.longitude, Math.min(limits.northeast.longitude, point.longitude)));
    }

    private void statusChanged(final int reason, long finishDelay) {
        if (!loaded) {
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                if (statusChangeListener != null) {
                    statusChangeListener.onMapStatusChangeStart(getMapStatus());
                    statusChangeListener.onMapStatusChangeStart(getMapStatus(), reason);
                    statusChangeListener.onMapStatusChange(getMapStatus());
                }
            }
        });
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (statusChangeListener != null) {
                    statusChangeListener.onMapStatusChangeFinish(getMapStatus());
                }
            }
        }, finishDelay);
    }
}
