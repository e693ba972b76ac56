/*
 * Keeps device markers on a map view in step with a device list and the part of the map in view.
 * setDevices stores and shuffles the devices, moves the camera to fit them and forces a refresh,
 * and a refresh also runs each time a map move finishes. A refresh either gives every visible
 * device a marker, or splits the visible bounds into rows × columns cells and shows at most one
 * device per cell, skipping any that would sit too close on screen to a recently shown one.
 * Markers from the previous round are reused by device id, and leftover ones are removed. Options
 * and actions must be set before init, and nothing is drawn until the map-loaded callback has
 * stored the projection and set the ready flag.
 */
package app.map;

import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.welbetec.android.model.DeviceInfo;
import com.welbetec.welbetec.plus.R;

import app.util.Logger;
import app.util.StringUtils;
import constants.ResourceStrings;
import app.AppContextHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 算法说明：
 *
 *   1. 利用LatLngBounds拆分Map目前的可视范围（目前横向分成4块，竖向分成6块）。
 *
 *   2. 在每个LatLngBounds里面只显示一个包含在其中的device描点。
 *
 *   3. 描点不允许相互重叠，如果重叠则不显示在地图上。
 *
 *   4. 在地图拖动完成事件中，计算相同以上逻辑显示描点的重新定位
 *
 *   5. 判断新旧映射中当前device已有描点则重用描点，不重用的旧描点则去除，把新的显示在地图上
 */
public abstract class MapMarkerManager {

    private final Logger logger = new Logger(15, MapMarkerManager.class.getSimpleName());

    /**
     * Opposite corners of the box handed to setMapStatusLimits in onMapLoaded, used only when the
     * options enable status limits.
     */
    final LatLng maxBounds = new LatLng(55.55d, 136.05d);
    final LatLng minBounds = new LatLng(1.86d, 71.66d);
    /**
     * Grid size for splitIntoCells; columns also sets how many recently shown devices
     * isOverlapping compares against.
     */
    int columns = 4;
    int rows = 6;

    BaiduMap baiduMap;
    Projection projection;
    /**
     * Marker currently drawn with the selected icon, or null when none is; set and cleared only by
     * updateMarkerSelection.
     */
    Marker selectedMarker;

    private int minMarkerDistance = AppContextHolder.getDimensionPixelSize(R.dimen.x42); //描点之间在屏幕上的最小距离

    List devices = new ArrayList(); //ListView需要显示的 device
    List visibleDevices = new ArrayList(); //可视范围中的所有 device
    List shownDevices = new ArrayList(); //本轮显示在地图上的所有 device
    /**
     * The previous* collections are scratch state for one refresh. At its start they take over the
     * last round, reused entries are taken out of them, and whatever is left at the end has its
     * marker removed from the map.
     */
    List previousShownDevices = new ArrayList(); //上一轮显示在地图上的所有 device
    Map markersById = new HashMap(); //device Id 和 baiduMap marker 的 mapping
    Map previousMarkersById = new HashMap(); //上一轮device Id 和 baiduMap marker 的 mapping

    /**
     * Set only at the end of the map-loaded callback, after projection is assigned; until then
     * refreshMarkers and goToMyLocation do nothing.
     */
    private boolean mapReady = false;
    /**
     * True while a refresh rebuilds the marker maps, so a map-move-finished event arriving
     * meanwhile does not start a second refresh.
     */
    private boolean refreshing = false;

    /**
     * Once set by destroy, init returns at once and refreshMarkers does nothing.
     */
    boolean destroyed = false;

    MapOptions mapOptions;

    MapActions mapActions;

    /**
     * Keeps the zoom level from the options, so only the centre changes during the animation.
     */
    private void animateTo(final double latitude, final double longitude, final int duration) {
        final LatLng latLng = new LatLng(latitude, longitude);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, mapOptions.getZoomLevel()), duration);
    }


    /**
     * 将 LatLngBounds bounds 拆分成多个 LatLngBounds
     */
    private List splitIntoCells(LatLngBounds bounds) {
        //根据分块的个数 rows和columns拆分bounds
        List latLngBounds = new ArrayList();
        // Works only from the south-west and north-east corners; the other two corners are derived
        // from them.
        LatLng lb = bounds.southwest;
        LatLng tr = bounds.northeast;

        LatLng bottomRight = new LatLng(lb.latitude, tr.longitude);
        LatLng topLeft = new LatLng(tr.latitude, lb.longitude);
        // Example: south-west (30, 110) and north-east (36, 118) with 6 rows and 4 columns give a
        // cell height of 1 degree and width of 2 degrees, so the first cell spans latitude 35–36
        // and longitude 110–112.
        double latHeight = Math.abs(lb.latitude - topLeft.latitude) / rows;
        double longWidth = Math.abs(bottomRight.longitude - lb.longitude) / columns;

        // Cells are produced row by row from the north-west corner, west to east, then southward.
        // isOverlapping relies on this order, because it compares only against the devices shown
        // in the cells just before.
        for(int row = 0; row < rows; row++) {
            for (int col = 0; col < columns; col++) {
                LatLng lowerLeft = new LatLng(topLeft.latitude - (row + 1) * latHeight, topLeft.longitude + col * longWidth);
                LatLng topRight = new LatLng(topLeft.latitude - row * latHeight, topLeft.longitude + (col + 1) * longWidth);
                // Adjacent cells share their edges, so a point on an edge can lie in two cells.
                LatLngBounds cell = new LatLngBounds.Builder().include(topRight).include(lowerLeft).build();
                latLngBounds.add(cell);
            }
        }

        return latLngBounds;
    }


    /**
     * Wraps the device in a one-element list, so setDevices centres on it at the configured zoom
     * instead of fitting bounds.
     */
    public void showDevice(DeviceInfo device) {
        List devices = new ArrayList();
        devices.add(device);
        this.setDevices(devices);
    }


    public void setMapOptions(MapOptions mapOptions) {
        this.mapOptions = mapOptions;
    }

    public void setMapActions(MapActions mapActions) {
        this.mapActions = mapActions;
    }

    /**
     * setOptions, setActions, setCallback, attachMapView, attach, updateDevices, the no-argument
     * refreshMarkers, showMyLocation and release only forward to the setter, init, setDevices,
     * forceRefresh, goToMyLocation or destroy with the same arguments.
     */
    public void setOptions(MapOptions mapOptions) {
        setMapOptions(mapOptions);
    }

    public void setActions(MapActions mapActions) {
        setMapActions(mapActions);
    }

    public void setCallback(MapActions mapActions) {
        setMapActions(mapActions);
    }

    public void attachMapView(MapView mapView) {
        init(mapView);
    }

    public void attach(MapView mapView) {
        init(mapView);
    }

    public void updateDevices(List devices) {
        setDevices(devices);
    }

    public void refreshMarkers() {
        forceRefresh();
    }

    public void showMyLocation(boolean animate) {
        goToMyLocation(animate);
    }

    public void release() {
        destroy();
    }

    /**
     * Needs mapActions, and on the non-empty path also mapOptions and baiduMap, to be set already:
     * onDeselect is called with no null check, and the camera is moved before markers are
     * refreshed.
     */
    public void setDevices(List devices) {
        this.mapActions.onDeselect();
        if (StringUtils.isNotEmptyList(devices)) {
            this.devices.clear();
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            // Shuffles the caller's list in place. The stored order then decides which device wins
            // a cell, because the grid refresh takes the first fitting visible device.
            Collections.shuffle(devices);
            Iterator iterator = devices.iterator();
            while (iterator.hasNext()) {
                DeviceInfo info = (DeviceInfo) iterator.next();
                this.devices.add(info);
                // A device without coordinates is kept in the list but gets no marker.
                if (info.getLat() != null && info.getLon() != null) {
                    builder = builder.include(new LatLng(info.getLat(), info.getLon()));
                }
            }
            // The bounds cover only devices that have both coordinates, even though every device
            // is kept in the list.
            LatLngBounds latLngBounds = builder.build();

            // The count is taken from the whole list, including devices without coordinates. A
            // single device is centred at the configured zoom, and several are framed by the
            // bounds of all their points.
            if (devices.size() == 1) {
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(latLngBounds.getCenter(), mapOptions.getZoomLevel());
                baiduMap.setMapStatus(mapStatusUpdate);
            } else {
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(latLngBounds);
                baiduMap.setMapStatus(mapStatusUpdate);
            }
            // Rebuilds every marker for the new list, since markers of the old list may belong to
            // devices no longer present.
            forceRefresh();
        } else {
            // When the list check fails, all markers and lists are reset and the camera jumps to
            // the stored location without animation, if it has one and the map is ready.
            clearMap();
            goToMyLocation(false);
        }
    }

    /**
     * 根据选中与否，获取device的marker bitmap
     */
    private BitmapDescriptor createMarkerIcon(DeviceInfo device, boolean selected) {
        // Inflates a fresh view on each call and turns it into a bitmap; returns null only for a
        // null device, and callers treat null as "do not change or add the marker".
        BitmapDescriptor markerBitmap = null;
        if (device != null) {
            View infoPin = null;
            // Selected and unselected pins use different layouts, and within each layout the image
            // is chosen by device kind.
            if (selected) {
                infoPin = View.inflate(AppContextHolder.getContext(), R.layout.map_marker_a, null);
            }
            else {
                infoPin = View.inflate(AppContextHolder.getContext(), R.layout.map_marker, null);
            }
            ImageView weatherIcon = infoPin.findViewById(R.id.marker_background);
            // Devices for which isSpotR is true get only a rain image and no temperature text; the
            // others show their temperature string followed by the unit from ResourceStrings.
            if (device.isSpotR()) {
                if(selected)
                    weatherIcon.setImageResource(R.drawable.rain_selected);
                else
                    weatherIcon.setImageResource(R.drawable.rain);
            } else {
                if (selected)
                    weatherIcon.setImageResource(R.drawable.spot_selected);
                else
                    weatherIcon.setImageResource(R.drawable.spot);

                TextView temperatureView = infoPin.findViewById(R.id.marker_temperature);
                temperatureView.setText(device.getTemperatureString() + ResourceStrings.temperatureUnit);
            }

            markerBitmap = BitmapDescriptorFactory.fromView(infoPin);
        }
        return markerBitmap;
    }

    private void selectMarker(Marker marker) {
        updateMarkerSelection(marker, true);
    }

    private void animateToMyLocation(double latitude, double longitude) {
        this.animateTo(latitude, longitude, 1500);
    }

    private void deselectMarker(Marker marker) {
        updateMarkerSelection(marker, false);
    }
    /**
     * Linear scan of the current device list for the first device whose sdpId equals the id;
     * returns null when nothing matches or the id fails the non-empty check.
     */
    private DeviceInfo findDevice(String id) {
        DeviceInfo result = null;
        if (StringUtils.isNotEmptyString(id)) {
            Iterator iterator = devices.iterator();
            while (iterator.hasNext()) {
                DeviceInfo info = (DeviceInfo) iterator.next();
                if (id.equals(info.getSdpId())) {
                    result = info;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Null markers are ignored, so callers can pass a map lookup result directly.
     */
    public void removeMarker(Marker marker) {
        if (marker!= null)
            marker.remove();
    }

    /**
     * 选中地图某个点
     */
    private void updateMarkerSelection(Marker marker, boolean selected) {
        if (marker != null) {
            // The id was stored by addMarker; it is looked up in the current device list, so the
            // marker's device must still be in it.
            Bundle extraInfo = marker.getExtraInfo();
            String deviceId = extraInfo.getString("deviceId");
            DeviceInfo info = findDevice(deviceId);
            // If the device is no longer in the list, no icon is built: the marker keeps its look,
            // selectedMarker is unchanged and no callback fires.
            if (createMarkerIcon(info, selected) != null) {
                marker.setIcon(createMarkerIcon(info, selected));
                if (selected) {
                    selectedMarker = marker;
                    mapActions.onSelect(info);
                } else {
                    // Deselecting a null marker never reaches here, so deselecting with nothing
                    // selected does not call onDeselect.
                    selectedMarker = null;
                    mapActions.onDeselect();
                }

            }
        }
    }

    /**
     * Devices that are null or lack a coordinate get no marker and no entry in markersById.
     */
    public void addMarker(DeviceInfo info) {
        if (info != null && info.getLat() != null && info.getLon() != null) {
            LatLng position = new LatLng(info.getLat(), info.getLon());
            BitmapDescriptor markerBitmap = createMarkerIcon(info, false);
            if (markerBitmap != null) {
                Bundle extraInfo = new Bundle();
                // Stores the device id on the marker; the click handler and updateMarkerSelection
                // read it back to find the device.
                extraInfo.putString("deviceId", info.getSdpId());
                MarkerOptions markerOptions = new MarkerOptions();

                // Anchored at its centre, so the pin's middle sits on the device position.
                markerOptions.icon(markerBitmap)
                        .perspective(false)
                        .anchor(0.5f, 0.5f)
                        .position(position)
                        .extraInfo(extraInfo);
                Marker marker = (Marker) baiduMap.addOverlay(markerOptions);
                if (marker != null) {
                    // Keyed by sdpId, so a second device with the same id replaces the first entry
                    // while both markers stay on the map.
                    markersById.put(info.getSdpId(), marker);
                }
            }
        }
    }

    /**
     * A device can be shown in a cell only if it lies inside it, is not shown yet (one on a cell
     * edge lies in two cells) and is not too close on screen to a recently shown device.
     */
    private boolean canShowMarker(LatLngBounds bounds, int indexOfNewShownDevices, DeviceInfo info) {
        return info != null
                && info.getLat() != null
                && info.getLon() != null
                && bounds.contains(new LatLng(info.getLat(), info.getLon()))
                && !shownDevices.contains(info)
                && !isOverlapping(info, indexOfNewShownDevices);
    }

    private boolean isOverlapping(DeviceInfo returnedDevice, int shownDevicesCount) {
        // Compares only against a window of recently shown devices, from index count−1 down to
        // max(count − columns − 1, 0). With 4 columns and count 6 that is indices 5 to 1; with
        // count 3 it is 2 to 0; with count 0 the loop never runs and the result is false.
        int startDevicePosition = shownDevicesCount - 1;
        if (shownDevicesCount > shownDevices.size()) { //防止Array Index Out Of Bound
            startDevicePosition = shownDevices.size() - 1;
        }
        // The "> 0" test clamps the lower end at index 0, so at most columns + 1 earlier devices
        // are checked.
        int endDevicePosition = shownDevicesCount - columns - 1 > 0? shownDevicesCount - columns - 1 : 0;
        LatLng returnedDeviceLatLng = new LatLng(returnedDevice.getLat(), returnedDevice.getLon());

        // Distances are measured in screen pixels via the projection, so whether markers overlap
        // depends on the current zoom level.
        Point returnedDevicePoint = projection.toScreenLocation(returnedDeviceLatLng);

        for(int i = startDevicePosition; i >= endDevicePosition; i--) {
            DeviceInfo shownDeviceInfo = (DeviceInfo) shownDevices.get(i);
            // Entries without coordinates or id, and entries with the same id as the candidate,
            // are never counted as overlapping it.
            if (shownDeviceInfo != null && shownDeviceInfo.getLat() != null && shownDeviceInfo.getLon() != null &&
                    shownDeviceInfo.getSdpId() != null && !shownDeviceInfo.getSdpId().equals(returnedDevice.getSdpId())) {
                LatLng shownDeviceLatLng = new LatLng(shownDeviceInfo.getLat(), shownDeviceInfo.getLon());
                Point shownDevicePoint = projection.toScreenLocation(shownDeviceLatLng);
                double distance = screenDistance(returnedDevicePoint, shownDevicePoint);
                if (distance < minMarkerDistance) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Plain Euclidean pixel distance; for example, (0, 0) and (30, 40) are 50 apart, which
     * overlaps if minMarkerDistance is above 50.
     */
    private double screenDistance(Point pA, Point pB) {
        int x1 = pB.x;
        int y1 = pB.y;
        int x2 = pA.x;
        int y2 = pA.y;
        // (x1, y1)点到(x2, y2)点的距离
        int dx = Math.abs(x2 - x1);
        int dy = Math.abs(y2 - y1);
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Does nothing after destroy, before the map has loaded, or for null bounds.
     */
    public void refreshMarkers(LatLngBounds bounds) {
        if (!destroyed && this.mapReady) {
            if (bounds != null) {
                // Full mode skips the grid and the overlap test and hands over to
                // refreshMarkersFull.
                if (mapOptions.isFullRefresh()) {
                    refreshMarkersFull(bounds);
                    return;
                }
                else {
                    // Moves this round's shown devices and markers into the previous collections
                    // and empties the current ones, so the cell pass can rebuild them while still
                    // finding old markers.
                    refreshing = true;
                    previousShownDevices.clear();
                    previousShownDevices.addAll(shownDevices); //将上次显示的shown devices添加到previous shown devices列表中
                    shownDevices.clear();
                    previousMarkersById.clear();
                    previousMarkersById.putAll(markersById);
                    markersById.clear();

                    // Snapshot of devices inside the visible bounds, in the stored shuffled order;
                    // new markers are chosen from it.
                    visibleDevices = filterInBounds(bounds, this.devices);
                    int indexOfShownDevices = 0;
                    List latLngBounds = splitIntoCells(bounds);
                    Iterator iterator = latLngBounds.iterator();
                    while (iterator.hasNext()) {
                        LatLngBounds cell = (LatLngBounds) iterator.next();
                        boolean reusedMarker = false;
                        // filterInBounds returns a new list, so removing entries from
                        // previousShownDevices below does not disturb this loop, and devices
                        // already handled in an earlier cell drop out of later cells.
                        List cellDevices = filterInBounds(cell, previousShownDevices);
                        Iterator iter = cellDevices.iterator();
                        while (iter.hasNext()) {
                            DeviceInfo info = (DeviceInfo) iter.next();
                            if (info != null) {
                                Marker marker = (Marker) previousMarkersById.get(info.getSdpId());
                                if (marker != null) {
                                    //reuse old marker
                                    previousShownDevices.remove(info);
                                    previousMarkersById.remove(info.getSdpId());
                                    // At most one old marker is kept per cell, namely the first
                                    // one that still passes canShowMarker; the cell's other old
                                    // markers are removed at once.
                                    if (reusedMarker || !canShowMarker(cell, indexOfShownDevices, info)) {
                                        removeMarker(marker);
                                    }
                                    else {
                                        reusedMarker = true;
                                        shownDevices.add(info);
                                        markersById.put(info.getSdpId(), marker);
                                        indexOfShownDevices = indexOfShownDevices + 1;
                                    }
                                }
                            }
                        }

                        // Only a cell with no reused marker gets a new one: the first visible
                        // device that fits the cell and passes canShowMarker, or none if every
                        // candidate is blocked.
                        if (!reusedMarker) {
                            Iterator visibleIterator = visibleDevices.iterator();
                            while (visibleIterator.hasNext()) {
                                DeviceInfo devInfo = (DeviceInfo) visibleIterator.next();
                                if (canShowMarker(cell, indexOfShownDevices, devInfo)) {
                                    shownDevices.add(devInfo);
                                    addMarker(devInfo);
                                    indexOfShownDevices = indexOfShownDevices + 1;
                                    break;
                                }
                            }
                        }
                    }
                    //delete redundant
                    Iterator staleIterator = previousShownDevices.iterator();
                    while (staleIterator.hasNext()) {
                        DeviceInfo removeInfo = (DeviceInfo) staleIterator.next();
                        if (removeInfo != null) {
                            Marker removeMarker = (Marker) previousMarkersById.get(removeInfo.getSdpId());
                            if (removeMarker != null) {
                                removeMarker(removeMarker);
                            }
                        }
                    }
                    // Cleared only at the end of the grid branch, so an exception above leaves
                    // refreshing true and later move events then skip the refresh.
                    refreshing = false;
                }
            }
        }
    }

    /**
     * Has no destroyed or ready check of its own and relies on refreshMarkers for that. Every
     * visible device is shown: its old marker is kept if it had one, otherwise a new marker is
     * added.
     */
    public void refreshMarkersFull(LatLngBounds bounds) {
        refreshing = true;
        previousShownDevices.clear();
        previousShownDevices.addAll(shownDevices); //将上次显示的shown devices添加到previous shown devices列表中
        shownDevices.clear();
        previousMarkersById.clear();
        previousMarkersById.putAll(markersById);
        markersById.clear();

        visibleDevices = filterInBounds(bounds, this.devices);
        logger.debugWithCaller("^^^^^^^^^^^^Need add new marker in Visible Region count=" + visibleDevices.size());
        int addedCount = 0;
        Iterator iterator = visibleDevices.iterator();
        while (iterator.hasNext()) {
            DeviceInfo info = (DeviceInfo) iterator.next();
            if (info != null) {
                Marker marker = (Marker) previousMarkersById.get(info.getSdpId());
                if (marker != null) {
                    //reuse old marker
                    previousShownDevices.remove(info);
                    previousMarkersById.remove(info.getSdpId());
                    shownDevices.add(info);
                    markersById.put(info.getSdpId(), marker);
                    // Counts reused markers only; newly added ones are not counted.
                    addedCount = addedCount + 1;
                }
                else {
                    //add new marker
                    shownDevices.add(info);
                    addMarker(info);
                }
            }
        }

        logger.debugWithCaller("^^^^^^^^^^^^Reuse old marker count=" + addedCount);

        //delete redundant
        logger.debugWithCaller("^^^^^^^^^^^^Need remove old marker count=" + previousShownDevices.size());
        // Devices shown last round but no longer visible still sit in the previous collections;
        // their markers are removed here.
        Iterator staleIterator = previousShownDevices.iterator();
        while (staleIterator.hasNext()) {
            DeviceInfo removeInfo = (DeviceInfo) staleIterator.next();
            if (removeInfo != null) {
                Marker removeMarker = (Marker) previousMarkersById.get(removeInfo.getSdpId());
                if (removeMarker != null) {
                    removeMarker(removeMarker);
                    logger.debugWithCaller(" remove out of visible region redundance(" + removeInfo.getSdpName() + ") from Map ...");
                }
            }
        }
        refreshing = false;
    }

    /**
     * Returns a new list of the devices inside the bounds, in input order; null devices, devices
     * missing a coordinate and null bounds all yield no entries.
     */
    private List filterInBounds(LatLngBounds bounds, List devices) {
        List result = new ArrayList();
        for(int i = 0; i < devices.size(); i++) {
            DeviceInfo info = (DeviceInfo) devices.get(i);
            if (info != null && bounds != null && info.getLat() != null && info.getLon() != null
                    && bounds.contains(new LatLng(info.getLat(), info.getLon()))) {
                result.add(info);
            }
        }
        return result;
    }

    /**
     * Detaches the four map listeners and blocks further refreshes and init; markers already on
     * the map are left in place.
     */
    public void destroy() {
        destroyed = true;
        if (baiduMap != null) {
            baiduMap.setOnMapLoadedCallback(null);
            baiduMap.setOnMapStatusChangeListener(null);
            baiduMap.setOnMarkerClickListener(null);
            baiduMap.setOnMapClickListener(null);
        }
    }

    /**
     * Swaps in new empty collections rather than clearing the old ones, and resets the map and the
     * selection callback, with null checks on both.
     */
    private void clearMap() {
        if (baiduMap != null) {
            baiduMap.clear();
        }
        if (mapActions != null) {
            mapActions.onDeselect();
        }
        this.devices = new ArrayList();
        this.visibleDevices = new ArrayList();
        this.shownDevices = new ArrayList();
        this.previousShownDevices = new ArrayList();
        this.markersById = new HashMap();
        this.previousMarkersById = new HashMap();
    }

    /**
     * Drops all overlays and forgets the current markers while leaving the previous collections as
     * they are. This works because the refresh copies the now empty current state into them, so
     * every marker is then created anew.
     */
    public void forceRefresh() {
        if (baiduMap != null) {
            logger.debugWithCaller("=================force refresh map================");
            baiduMap.clear();
            shownDevices.clear();
            markersById.clear();

            // The selected marker was just cleared from the map; this resets selectedMarker and
            // reports the deselection, provided its device is still in the list.
            this.deselectMarker(selectedMarker);
            if (baiduMap.getMapStatus() != null) {
                // Refreshes with the bounds currently in view; the call goes through
                // refreshMarkers, which a subclass may override.
                refreshMarkers(baiduMap.getMapStatus().bound);
            }
        }
    }

    /**
     * Jumps without animation at the configured zoom.
     */
    private void moveTo(double latitude, double longitude) {
        final LatLng latLng = new LatLng(latitude, longitude);
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, mapOptions.getZoomLevel()));
    }

    /**
     * Does nothing unless a location is stored and the map has loaded; with animate set, the move
     * runs over a duration of 1500.
     */
    public void goToMyLocation(boolean animate) {
        if (LocationStore.hasLocation() && this.mapReady) {
            LatLng myLocation = new LatLng(LocationStore.getLatitude(), LocationStore.getLongitude());

            if (animate) {
                animateToMyLocation(myLocation.latitude, myLocation.longitude);
            } else {
                moveTo(myLocation.latitude, myLocation.longitude);
            }
            logger.debugWithCaller("goToMyLocation: latlng=" + myLocation.longitude + "," + myLocation.latitude);
        }
    }

    /**
     * Order matters: options and actions must be set first, otherwise this logs and returns
     * without touching the view or attaching listeners.
     */
    public void init(MapView mapView) {
        if (destroyed) {
            logger.debugWithCaller("isDestroyed.");
            return;
        }
        if (this.mapOptions == null) {
            logger.debugWithCaller("Must set BaiduMapOption first.");
            return;
        }
        if (this.mapActions == null) {
            logger.debugWithCaller("Must set BaiduMapAction first.");
            return;
        }

        mapView.showZoomControls(this.mapOptions.isShowZoomControls());
        mapView.showScaleControl(this.mapOptions.isShowScaleControl());

        // Listeners are attached right away, while the UI settings, limits and the status listener
        // wait for the map-loaded callback.
        baiduMap = mapView.getMap();
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            public void onMapLoaded() {

                logger.debugWithCaller("initMap onMapLoaded");
                // Stored here because isOverlapping needs it, and refreshes cannot run before
                // mapReady is set below.
                projection = baiduMap.getProjection();
                baiduMap.getUiSettings().setRotateGesturesEnabled(mapOptions.isRotateGesturesEnabled());
                baiduMap.getUiSettings().setCompassEnabled(mapOptions.isCompassEnabled());
                baiduMap.getUiSettings().setOverlookingGesturesEnabled(mapOptions.isOverlookingGesturesEnabled());
                baiduMap.getUiSettings().setScrollGesturesEnabled(mapOptions.isScrollGesturesEnabled());
                baiduMap.getUiSettings().setZoomGesturesEnabled(mapOptions.isZoomGesturesEnabled());
                baiduMap.setMyLocationEnabled(mapOptions.isMyLocationEnabled());
                // The location marker takes the stored coordinates once, at load time.
                if (mapOptions.isMyLocationEnabled()) {
                    MyLocationData locationData = new MyLocationData.Builder()
                            .latitude(LocationStore.getLatitude())
                            .longitude(LocationStore.getLongitude()).build();
                    baiduMap.setMyLocationData(locationData);
                }
                // The SDK takes the maximum zoom first.
                baiduMap.setMaxAndMinZoomLevel(mapOptions.getMaxZoomLevel(), mapOptions.getMinZoomLevel());
                baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                if (mapOptions.isMapStatusLimitsEnabled()) {
                    LatLngBounds latLngBounds = new LatLngBounds.Builder().include(maxBounds).include(minBounds).build();
                    baiduMap.setMapStatusLimits(latLngBounds);
                }
                baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
                    @Override
                    public void onMapStatusChangeStart(MapStatus mapStatus) {
                        logger.debugWithCaller("++++++onMapStatusChangeStart");
                    }

                    @Override
                    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
                        logger.debugWithCaller("++++++onMapStatusChangeStart i=" + i);
                    }

                    @Override
                    public void onMapStatusChange(MapStatus mapStatus) {
                        logger.debugWithCaller("++++++onMapStatusChange");
                    }

                    @Override
                    public void onMapStatusChangeFinish(MapStatus mapStatus) {
                        logger.debugWithCaller("++++++onMapStatusChangeFinish");
                        // Any move drops the selection before markers are rebuilt for the new
                        // bounds.
                        deselectMarker(selectedMarker);

                        LatLngBounds bounds = baiduMap.getMapStatus().bound;

                        if (!refreshing) { //正在刷新描点时不重复刷新
                            refreshMarkers(bounds);
                        }
                    }
                });
                // Set last so that nothing refreshes before the projection and settings are in
                // place; the map does not draw markers itself here, but later calls and move
                // events do.
                mapReady = true;
                mapActions.onMapLoaded();
            }
        });
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker != null) {
                    if (mapOptions.isMarkerSelectable()) {
                        // With no selection the tapped marker is selected. With a selection, a
                        // different marker replaces it, while tapping the selected one again
                        // changes nothing.
                        if (selectedMarker == null) {
                            selectMarker(marker);
                        } else {
                            String deviceId = marker.getExtraInfo().getString("deviceId");
                            String selectedDeviceId = selectedMarker.getExtraInfo().getString("deviceId");
                            if (!deviceId.equals(selectedDeviceId)) {
                                deselectMarker(selectedMarker);
                                selectMarker(marker);
                            }
                        }
                    }
                    // Called for every non-null tap, whether or not markers are selectable.
                    mapActions.onMarkerClick();
                }
                return false;
            }
        });
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            /**
             * 地图单击事件回调函数
             *
             * @param point
             *            点击的地理坐标
             */
            @Override
            public void onMapClick(LatLng point) {
                // Any tap on the map outside markers clears the selection before the callback
                // runs.
                deselectMarker(selectedMarker);
                mapActions.onMapClick();
            }
            /**
             * 地图内 Poi 单击事件回调函数
             *
             * @param poi
             *            点击的 poi 信息
             */
            public void onMapPoiClick(MapPoi poi) {

            }

        });
    }
}
