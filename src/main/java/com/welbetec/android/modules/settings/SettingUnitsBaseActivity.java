/*
 * Base for the units settings screen, where each of four measurements (temperature, pressure,
 * wind, rain) is a pair of TextViews that act as a two-way switch. initView reads the stored
 * choices from AppConfig and highlights one side of each pair. A tap highlights the chosen side at
 * once and then stores it through a save method, which reports to onSettingsSaved or
 * onSettingsSaveFailed. A subclass assigns the views, strings and repository and decides which
 * threads these methods run on.
 */
package com.welbetec.android.modules.settings;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import app.activity.BaseActivity;
import config.AppConfig;
import com.welbetec.welbetec.plus.R;
import repository.UserRepository;
import event.MapEvent;
import org.greenrobot.eventbus.EventBus;

/**
 * The Units Base Activity.
 *
 * @see BaseActivity
 */
public abstract class SettingUnitsBaseActivity extends BaseActivity {

    TextView fahrenheitView;

    TextView celsiusView;

    TextView milesView;

    TextView kilometersView;

    TextView hpaView;

    TextView inchesView;

    TextView metersPerSecondView;

    TextView milesPerHourView;

    TextView rainMmView;

    TextView rainInchesView;

    TextView appVersionView;

    String toolbarTitle;

    String appVersionLabel;

    UserRepository userRepository;

    void initView() {
        updateAllSelections();
        setToolbarTitle(toolbarTitle);
        showAppVersion();
    }

    public void updateAllSelections() {
        // Each AppConfig flag picks the left view when true; for example, isCelsiusUnit()
        // returning true highlights celsiusView and dims fahrenheitView.
        updateTemperatureSelection(AppConfig.isCelsiusUnit());
        updatePressureSelection(AppConfig.isHpaUnit());
        updateWindSelection(AppConfig.isWindMetersPerSecond());
        updateRainSelection(AppConfig.isRainMmUnit());
    }

    /**
     * The first view passed is the celsius, hPa, m/s or mm option, and the matching select methods
     * use the same order, so both paths colour the same pair.
     */
    private void updateTemperatureSelection(boolean isCelsius) {
        if (isCelsius) {
            selectLeftOption(celsiusView, fahrenheitView);
        } else {
            selectRightOption(celsiusView, fahrenheitView);
        }
    }

    private void updatePressureSelection(boolean isHpa) {
        if (isHpa) {
            selectLeftOption(hpaView, inchesView);
        } else {
            selectRightOption(hpaView, inchesView);
        }
    }

    private void updateWindSelection(boolean isMetersPerSecond) {
        if (isMetersPerSecond) {
            selectLeftOption(metersPerSecondView, milesPerHourView);
        } else {
            selectRightOption(metersPerSecondView, milesPerHourView);
        }
    }

    private void updateRainSelection(boolean isMillimeters) {
        if (isMillimeters) {
            selectLeftOption(rainMmView, rainInchesView);
        } else {
            selectRightOption(rainMmView, rainInchesView);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts MapEvent(0) on the default EventBus after teardown, so its subscribers hear when
        // this screen is destroyed.
        EventBus.getDefault().post(new MapEvent(0));
    }

    public void showAppVersion() {
        // Shows the localized label followed by the version text written in this line.
        appVersionView.setText(appVersionLabel + " 1.3.6 (Build 353)");
    }

    void selectCelsius() {
        // The switch is repainted before the save is requested, so the screen reflects the tap
        // without waiting for storage.
        selectLeftOption(celsiusView, fahrenheitView);
        saveTemperatureUnit(true);
    }

    void selectFahrenheit() {
        selectRightOption(celsiusView, fahrenheitView);
        saveTemperatureUnit(false);
    }

    void selectHpa() {
        selectLeftOption(hpaView, inchesView);
        savePressureUnit(true);
    }

    void selectInches() {
        selectRightOption(hpaView, inchesView);
        savePressureUnit(false);
    }

    void selectMetersPerSecond() {
        selectLeftOption(metersPerSecondView, milesPerHourView);
        saveWindUnit(true);
    }

    void selectMilesPerHour() {
        selectRightOption(metersPerSecondView, milesPerHourView);
        saveWindUnit(false);
    }

    void selectRainMm() {
        selectLeftOption(rainMmView, rainInchesView);
        saveRainUnit(true);
    }

    void selectRainInches() {
        selectRightOption(rainMmView, rainInchesView);
        saveRainUnit(false);
    }

    /**
     * Turns the left side on with its drawable and the on text style, and clears the right side to
     * transparent with the off style; both views must be non-null.
     */
    public void selectLeftOption(TextView leftView, TextView rightView) {
        leftView.setBackgroundResource(R.drawable.units_switcher_left_on);
        leftView.setTextAppearance(this, R.style.unit_item_text_on);

        rightView.setBackgroundColor(Color.TRANSPARENT);
        rightView.setTextAppearance(this, R.style.unit_item_text_off);
    }

    /**
     * Mirror image of selectLeftOption: the left side is cleared and the right side gets the
     * right-hand on drawable.
     */
    public void selectRightOption(TextView leftView, TextView rightView) {
        leftView.setBackgroundColor(Color.TRANSPARENT);
        leftView.setTextAppearance(this, R.style.unit_item_text_off);

        rightView.setBackgroundResource(R.drawable.units_switcher_right_on);
        rightView.setTextAppearance(this, R.style.unit_item_text_on);
    }

    /**
     * Called after a successful save and empty here; the subclass posts it to the UI thread before
     * this body runs.
     */
    protected void onSettingsSaved() {

    }

    /**
     * Receives the exception a save method caught, after its stack trace has been printed.
     */
    protected void onSettingsSaveFailed(Exception e) {

    }

    // The generated subclass runs the save methods on a background thread.
    protected void savePressureUnit(boolean isHpa) {
        // Any Exception from AppConfig is caught, printed and passed to onSettingsSaveFailed;
        // onSettingsSaved runs only when the setter returns normally.
        try {
            AppConfig.setPressureUnit(isHpa);
            onSettingsSaved();
        } catch (Exception e) {
            e.printStackTrace();
            onSettingsSaveFailed(e);
        }
    }

    protected void saveTemperatureUnit(boolean isCelsiusUnit) {
        try {
            // Same contract as savePressureUnit, applied to the temperature flag.
            AppConfig.setTemperatureUnit(isCelsiusUnit);
            onSettingsSaved();
        } catch (Exception e) {
            e.printStackTrace();
            onSettingsSaveFailed(e);
        }
    }

    protected void saveWindUnit(boolean isWindUnitMeters) {
        try {
            AppConfig.setWindUnit(isWindUnitMeters);
            onSettingsSaved();
        } catch (Exception e) {
            e.printStackTrace();
            onSettingsSaveFailed(e);
        }
    }

    protected void saveRainUnit(boolean isRainUnitMillimeters) {
        try {
            AppConfig.setRainUnit(isRainUnitMillimeters);
            onSettingsSaved();
        } catch (Exception e) {
            e.printStackTrace();
            onSettingsSaveFailed(e);
        }
    }


    @Override
    protected boolean isInfoHidden() {
        return true;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }


}
