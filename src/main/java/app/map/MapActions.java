package app.map;

import com.welbetec.android.model.DeviceInfo;

/**
 * Callbacks of MapMarkerManager to the screen that shows the map; each does nothing unless the
 * screen overrides it.
 */
public abstract class MapActions {

    /**
     * Abstract with no abstract methods, so a screen subclasses it and overrides only what it
     * needs.
     */
    public void onMapLoaded() {
    }

    public void onSelect(DeviceInfo device) {
    }

    public void onDeselect() {
    }

    public void onMarkerClick() {
    }

    public void onMapClick() {
    }

    public void onMapStatusChanged() {
    }
}
