/*
 * Describes how a map view is configured: which controls, gestures and layers are on, and the
 * initial zoom with its bounds. Values are set on the mutable MapOptionsBuilder, or its Builder
 * subclass, and build copies them into final fields. Each MapOptions is therefore fixed once
 * built, and later builder calls leave it unchanged. Several settings have two getter names and
 * more than one builder method, and each alias reads or writes the same field.
 */
package app.map;

/**
 * 此类描述了地图的属性
 *
 */
public class MapOptions {
    /**
     * Every field is final and is filled only by the private constructor, so instances come from
     * the builder.
     */
    private final boolean compassEnabled;//指南针
    private final boolean scaleBarEnabled;//比例尺
    private final boolean zoomControlsEnabled;//缩放控件
    private final boolean rotateEnabled;//旋转手势
    private final boolean scrollEnabled;//滑动手势
    private final boolean indoorMapEnabled;//室内地图
    private final boolean overlookEnabled;//地图俯仰手势
    private final boolean trafficEnabled;//交通地图
    /**
     * Zoom values are copied as given, and nothing here checks that minZoom ≤ zoom ≤ maxZoom.
     */
    private final float maxZoom;//最大缩放级别
    private final float minZoom;//最小缩放级别
    private final float zoom;//缩放级别
    private final boolean buildingsEnabled;//房屋地图
    private final boolean satelliteEnabled;//卫星地图
    private final boolean poiEnabled;//POI地图
    private final boolean zoomEnabled;//缩放手势
    private final boolean myLocationEnabled;//我的位置
    private final boolean mapStatusLimitsEnabled;//地图范围限制
    private final boolean markerSelectable;//描点可选中
    private final boolean fullRefresh;//显示可视范围内全部描点

    /**
     * Copies each builder field one to one. A builder can be built several times, and each call
     * takes a snapshot of its current values.
     */
    private MapOptions(MapOptionsBuilder builder) {
        compassEnabled = builder.compassEnabled;
        scaleBarEnabled = builder.scaleBarEnabled;
        zoomControlsEnabled = builder.zoomControlsEnabled;
        rotateEnabled = builder.rotateEnabled;
        scrollEnabled = builder.scrollEnabled;
        indoorMapEnabled = builder.indoorMapEnabled;
        overlookEnabled = builder.overlookEnabled;
        trafficEnabled = builder.trafficEnabled;
        maxZoom = builder.maxZoom;
        minZoom = builder.minZoom;
        zoom = builder.zoom;
        buildingsEnabled = builder.buildingsEnabled;
        satelliteEnabled = builder.satelliteEnabled;
        poiEnabled = builder.poiEnabled;
        zoomEnabled = builder.zoomEnabled;
        myLocationEnabled = builder.myLocationEnabled;
        mapStatusLimitsEnabled = builder.mapStatusLimitsEnabled;
        markerSelectable = builder.markerSelectable;
        fullRefresh = builder.fullRefresh;
    }

    /**
     * getZoomLevel and getZoom both return zoom; likewise getMinZoomLevel matches getMinZoom and
     * getMaxZoomLevel matches getMaxZoom.
     */
    public float getZoomLevel() {
        return zoom;
    }

    public float getMinZoomLevel() {
        return minZoom;
    }

    public float getMaxZoomLevel() {
        return maxZoom;
    }

    /**
     * isShowZoomControls returns the same flag as isZoomControlsEnabled, and isShowScaleControl
     * the same as isScaleBarEnabled.
     */
    public boolean isShowZoomControls() {
        return zoomControlsEnabled;
    }

    public boolean isShowScaleControl() {
        return scaleBarEnabled;
    }

    /**
     * isRotateGesturesEnabled matches isRotateEnabled, isOverlookingGesturesEnabled matches
     * isOverlookEnabled and isScrollGesturesEnabled matches isScrollEnabled.
     */
    public boolean isRotateGesturesEnabled() {
        return rotateEnabled;
    }

    public boolean isOverlookingGesturesEnabled() {
        return overlookEnabled;
    }

    public boolean isScrollGesturesEnabled() {
        return scrollEnabled;
    }

    public boolean isZoomGesturesEnabled() {
        return zoomEnabled;
    }

    /**
     * The builder has no setter for this flag, mapStatusLimitsEnabled or fullRefresh, so each is
     * false in every built instance, while markerSelectable is true in every one.
     */
    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public boolean isMapStatusLimitsEnabled() {
        return mapStatusLimitsEnabled;
    }

    public boolean isMarkerSelectable() {
        return markerSelectable;
    }

    public boolean isFullRefresh() {
        return fullRefresh;
    }

    /**
     * These return the same values as the ZoomLevel getters above, that is 21, 4 and 19 with
     * builder defaults unless setZoom changed the zoom.
     */
    public float getMaxZoom() {
        return maxZoom;
    }

    public float getMinZoom() {
        return minZoom;
    }

    public float getZoom() {
        return zoom;
    }

    public boolean isRotateEnabled() {
        return rotateEnabled;
    }

    public boolean isSatelliteEnabled() {
        return satelliteEnabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    public boolean isIndoorMapEnabled() {
        return indoorMapEnabled;
    }

    public boolean isPoiEnabled() {
        return poiEnabled;
    }

    public boolean isBuildingsEnabled() {
        return buildingsEnabled;
    }

    public boolean isScaleBarEnabled() {
        return scaleBarEnabled;
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }

    public boolean isOverlookEnabled() {
        return overlookEnabled;
    }

    /**
     * Defaults are every flag false but marker selection, and zoom 19 within the range 4 to 21.
     * Each setter returns the builder so calls can be chained.
     */
    public static class MapOptionsBuilder {//如果不显式设置，设为false的默认值
        private boolean compassEnabled = false;
        private boolean scaleBarEnabled = false;
        private boolean zoomControlsEnabled = false;
        private boolean rotateEnabled = false;
        private boolean scrollEnabled = false;
        private boolean indoorMapEnabled = false;
        private boolean overlookEnabled = false;
        private boolean trafficEnabled = false;

        /**
         * Only zoom can change. For example, setZoom(25) yields zoom 25 while maxZoom stays 21,
         * since neither the builder nor the constructor clamps it.
         */
        private float maxZoom = 21;
        private float minZoom = 4;
        private float zoom = 19;

        private boolean buildingsEnabled = false;
        private boolean satelliteEnabled = false;
        private boolean poiEnabled = false;
        private boolean zoomEnabled = false;
        private boolean myLocationEnabled = false;
        private boolean mapStatusLimitsEnabled = false;
        private boolean markerSelectable = true;
        private boolean fullRefresh = false;

        /**
         * Fields without a setter here, such as satellite and the zoom limits, keep their
         * defaults in every built instance.
         */
        public MapOptions build() {
            return new MapOptions(this);
        }

        /**
         * Every setter assigns a field and returns this, so calls chain on one builder. A setter
         * called after build does not affect options already built.
         */
        public MapOptionsBuilder setTrafficEnabled(boolean trafficEnabled) {
            this.trafficEnabled = trafficEnabled;
            return this;
        }

        /**
         * setZoomLevel shares this method, so whichever is called last decides the zoom; for
         * example, setZoom(15).setZoomLevel(17) builds zoom 17.
         */
        public MapOptionsBuilder setZoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public MapOptionsBuilder setIndoorMapEnabled(boolean indoorMapEnabled) {
            this.indoorMapEnabled = indoorMapEnabled;
            return this;
        }

        public MapOptionsBuilder setPoiEnabled(boolean poiEnabled) {
            this.poiEnabled = poiEnabled;
            return this;
        }

        public MapOptionsBuilder setBuildingsEnabled(boolean buildingsEnabled) {
            this.buildingsEnabled = buildingsEnabled;
            return this;
        }

        /**
         * setScaleEnabled and showScaleControl also land here, so
         * setScaleEnabled(true).showScaleControl(false) leaves the scale bar off.
         */
        public MapOptionsBuilder setScaleBarEnabled(boolean scaleBarEnabled) {
            this.scaleBarEnabled = scaleBarEnabled;
            return this;
        }

        /**
         * overlookGestures delegates here, and both isOverlookEnabled and
         * isOverlookingGesturesEnabled read the result.
         */
        public MapOptionsBuilder setOverlookEnabled(boolean overlookEnabled) {
            this.overlookEnabled = overlookEnabled;
            return this;
        }

        public MapOptionsBuilder setZoomLevel(float zoom) {
            return setZoom(zoom);
        }

        public MapOptionsBuilder setCompassEnabled(boolean compassEnabled) {
            this.compassEnabled = compassEnabled;
            return this;
        }

        public MapOptionsBuilder setScaleEnabled(boolean scaleBarEnabled) {
            return setScaleBarEnabled(scaleBarEnabled);
        }

        public MapOptionsBuilder showScaleControl(boolean scaleBarEnabled) {
            return setScaleBarEnabled(scaleBarEnabled);
        }

        public MapOptionsBuilder showZoomControls(boolean zoomControlsEnabled) {
            this.zoomControlsEnabled = zoomControlsEnabled;
            return this;
        }

        /**
         * scrollGestures also reaches this method, and both isScrollEnabled and
         * isScrollGesturesEnabled read it.
         */
        public MapOptionsBuilder setScrollEnabled(boolean scrollEnabled) {
            this.scrollEnabled = scrollEnabled;
            return this;
        }

        public MapOptionsBuilder scrollGestures(boolean scrollEnabled) {
            return setScrollEnabled(scrollEnabled);
        }

        /**
         * zoomGestures also reaches this method. It sets the gesture flag, which is separate from
         * the zoomControlsEnabled flag that showZoomControls sets.
         */
        public MapOptionsBuilder setZoomEnabled(boolean zoomEnabled) {
            this.zoomEnabled = zoomEnabled;
            return this;
        }

        public MapOptionsBuilder zoomGestures(boolean zoomEnabled) {
            return setZoomEnabled(zoomEnabled);
        }

        /**
         * Unlike the other gesture flags, rotation has a single builder method and no alias
         * beginning with set.
         */
        public MapOptionsBuilder rotateGestures(boolean rotateEnabled) {
            this.rotateEnabled = rotateEnabled;
            return this;
        }

        /**
         * Has the same effect as setOverlookEnabled, and the last call wins.
         */
        public MapOptionsBuilder overlookGestures(boolean overlookEnabled) {
            return setOverlookEnabled(overlookEnabled);
        }
    }

    /**
     * The name the map screens build options with.
     */
    public static class Builder extends MapOptionsBuilder {
    }
}
