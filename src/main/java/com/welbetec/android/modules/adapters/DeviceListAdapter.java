/*
 * Shows a device list in which each DeviceInfo picks its row layout by item type: types 1 to 3 use
 * the spot layout, 4 the rain layout and 5 the header layout. convert dispatches on the holder's
 * view type to one bind method per kind, and each sets the device name first and then the
 * readings. Spot rows show either today's rain or humidity in the same value and unit slots and
 * switch which title is visible. Header rows show placeholders for their readings when the device
 * is offline.
 */
package com.welbetec.android.modules.adapters;

import android.view.View;

import com.welbetec.android.model.DeviceInfo;
import com.welbetec.welbetec.plus.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;

import constants.ResourceStrings;

public class DeviceListAdapter extends BaseMultiItemQuickAdapter<DeviceInfo, BaseViewHolder> {

    /**
     * Types 1, 2 and 3 share one layout; only type 3 differs, and only in which bind method
     * convert chooses for it.
     */
    public DeviceListAdapter() {
        super(new ArrayList<DeviceInfo>());

        addItemType(1, R.layout.main_device_list_spot_item);
        addItemType(2, R.layout.main_device_list_spot_item);
        addItemType(3, R.layout.main_device_list_spot_item);
        addItemType(4, R.layout.main_device_list_rain_item);
        addItemType(5, R.layout.main_device_list_spot_hdr_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceInfo item) {
        // Types 1 and 2 take the same bind path, and a view type outside 1 to 5 is bound by
        // nothing here.
        switch (helper.getItemViewType()) {
            case 1:
            case 2:
                bindSpotDevice(helper, item);
                break;

            case 3:
                bindSpotDeviceSecondary(helper, item);
                break;

            case 4:
                bindRainDevice(helper, item);
                break;

            case 5:
                bindHeaderDevice(helper, item);
                break;
        }
    }

    /**
     * When the device is offline, the readings are replaced by ResourceStrings.NO_VALUE and the
     * battery unit is emptied, so a recycled row never shows a previous device's battery or gatec
     * type; the name is set in both branches.
     */
    private void bindHeaderDevice(BaseViewHolder helper, DeviceInfo item) {
        if (item.isOffline()) {
            helper.setText(com.welbetec.welbetec.plus.R.id.device_list_devicename, item.getSdpName())
                    .setText(com.welbetec.welbetec.plus.R.id.device_list_battery_value, ResourceStrings.NO_VALUE)
                    .setText(com.welbetec.welbetec.plus.R.id.device_list_battery_unit, "")
                    .setText(com.welbetec.welbetec.plus.R.id.device_list_gatectype_value, ResourceStrings.NO_VALUE);
        }
        else {
            helper.setText(com.welbetec.welbetec.plus.R.id.device_list_devicename, item.getSdpName())
                    .setText(com.welbetec.welbetec.plus.R.id.device_list_battery_value, item.getBatteryString())
                    .setText(com.welbetec.welbetec.plus.R.id.device_list_battery_unit, item.getBatteryUnit())
                    .setText(com.welbetec.welbetec.plus.R.id.device_list_gatectype_value, item.getGatecTypeName());
        }
    }

    /**
     * Binds type-3 rows with the same fields and branches as bindSpotDevice; the two bodies are
     * identical, so a change meant for all spot rows must be made in both.
     */
    private void bindSpotDeviceSecondary(BaseViewHolder helper, DeviceInfo item) {
        helper.setText(com.welbetec.welbetec.plus.R.id.device_list_devicename, item.getSdpName())
                .setText(com.welbetec.welbetec.plus.R.id.device_list_temperature_value, item.getTemperatureIntString() + item.getTemperatureUnitDegree())
                .setText(com.welbetec.welbetec.plus.R.id.device_list_wind_value, item.getWindSpeedString())
                .setText(com.welbetec.welbetec.plus.R.id.device_list_wind_unit, item.getWindSpeedUnit())
                .setText(com.welbetec.welbetec.plus.R.id.device_list_wind_direction, item.getWindDirectionString());

        // The rain value and unit views double as the humidity slot: with a rain bucket they show
        // today's rain under the rain title, otherwise humidity under the humidity title. Each
        // branch sets both titles, so a recycled row never shows both titles or neither.
        if (item.hasAttachedRainbucket()) {
            helper.setText(com.welbetec.welbetec.plus.R.id.device_list_rain_value, item.getRainTodayString())
                    .setText(com.welbetec.welbetec.plus.R.id.device_list_rain_unit, item.getRainTodayUnit());

            helper.getView(com.welbetec.welbetec.plus.R.id.device_list_rain_title).setVisibility(View.VISIBLE);
            helper.getView(com.welbetec.welbetec.plus.R.id.device_list_humidity_title).setVisibility(View.GONE);
        }
        else {
            helper.setText(com.welbetec.welbetec.plus.R.id.device_list_rain_value, item.getHumidityString())
                    .setText(com.welbetec.welbetec.plus.R.id.device_list_rain_unit, item.getHumidityUnit());

            helper.getView(com.welbetec.welbetec.plus.R.id.device_list_rain_title).setVisibility(View.GONE);
            helper.getView(com.welbetec.welbetec.plus.R.id.device_list_humidity_title).setVisibility(View.VISIBLE);
        }
    }

    /**
     * The temperature text is the integer string with the degree unit appended directly and no
     * space between them. Wind value and unit go to separate views.
     */
    private void bindSpotDevice(BaseViewHolder helper, DeviceInfo item) {
        helper.setText(com.welbetec.welbetec.plus.R.id.device_list_devicename, item.getSdpName())
                .setText(com.welbetec.welbetec.plus.R.id.device_list_temperature_value, item.getTemperatureIntString() + item.getTemperatureUnitDegree())
                .setText(com.welbetec.welbetec.plus.R.id.device_list_wind_value, item.getWindSpeedString())
                .setText(com.welbetec.welbetec.plus.R.id.device_list_wind_unit, item.getWindSpeedUnit())
                .setText(com.welbetec.welbetec.plus.R.id.device_list_wind_direction, item.getWindDirectionString());

        if (item.hasAttachedRainbucket()) {
            helper.setText(com.welbetec.welbetec.plus.R.id.device_list_rain_value, item.getRainTodayString())
                    .setText(com.welbetec.welbetec.plus.R.id.device_list_rain_unit, item.getRainTodayUnit());

            helper.getView(com.welbetec.welbetec.plus.R.id.device_list_rain_title).setVisibility(View.VISIBLE);
            helper.getView(com.welbetec.welbetec.plus.R.id.device_list_humidity_title).setVisibility(View.GONE);
        }
        else {
            helper.setText(com.welbetec.welbetec.plus.R.id.device_list_rain_value, item.getHumidityString())
                    .setText(com.welbetec.welbetec.plus.R.id.device_list_rain_unit, item.getHumidityUnit());

            helper.getView(com.welbetec.welbetec.plus.R.id.device_list_rain_title).setVisibility(View.GONE);
            helper.getView(com.welbetec.welbetec.plus.R.id.device_list_humidity_title).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rain-only devices reuse the layout's temperature value and unit ids to show today's
     * rainfall, so on this row type those views carry rain data.
     */
    private void bindRainDevice(BaseViewHolder helper, DeviceInfo item) {
        helper.setText(com.welbetec.welbetec.plus.R.id.device_list_devicename, item.getSdpName())
                .setText(com.welbetec.welbetec.plus.R.id.device_list_temperature_value, item.getRainTodayString())
                .setText(com.welbetec.welbetec.plus.R.id.device_list_temperature_unit, item.getRainTodayUnit());
    }
}
