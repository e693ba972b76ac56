/*
 * Concrete units settings screen built on SettingUnitsBaseActivity. onCreate loads the title, the
 * version label and the user repository, then sets the setting_units layout. The view-changed
 * callback binds the TextViews, attaches click listeners that call the base select methods, and
 * runs initView. Threading is rearranged by overriding: the four save methods go to
 * BackgroundExecutor, while selectLeftOption, selectRightOption and the two save callbacks are
 * posted to the UI thread, so a save running in the background reports its outcome on the UI
 * thread.
 */
package com.welbetec.android.modules.settings;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbetec.welbetec.plus.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import repository.AppUserRepository;

public final class SettingUnitsActivity_
        extends SettingUnitsBaseActivity
        implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> extras = new HashMap();

    /**
     * Runs before setContentView, because initView reads toolbarTitle and appVersionLabel and so
     * needs them set by then.
     */
    private void initDependencies(Bundle savedInstanceState) {
        Resources resources = this.getResources();
        // Registers with the notifier that onCreate has just made current, which is
        // lifecycleHelper.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        appVersionLabel = resources.getString(R.string.settings_section_app_version);
        toolbarTitle = resources.getString(R.string.drawer_main_menu_settings);
        userRepository = AppUserRepository.create(this, null);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // A lookup yields null for any id absent from setting_units, which is why each listener
        // below is guarded.
        fahrenheitView = (TextView) finder.internalFindViewById(R.id.units_fahrenheit);
        celsiusView = (TextView) finder.internalFindViewById(R.id.units_celsius);
        milesView = (TextView) finder.internalFindViewById(R.id.units_mi);
        kilometersView = (TextView) finder.internalFindViewById(R.id.units_km);
        hpaView = (TextView) finder.internalFindViewById(R.id.units_hpa);
        inchesView = (TextView) finder.internalFindViewById(R.id.units_in);
        metersPerSecondView = (TextView) finder.internalFindViewById(R.id.units_mps);
        milesPerHourView = (TextView) finder.internalFindViewById(R.id.units_mph);
        rainMmView = (TextView) finder.internalFindViewById(R.id.units_rain_mm);
        rainInchesView = (TextView) finder.internalFindViewById(R.id.units_rain_in);
        appVersionView = (TextView) finder.internalFindViewById(R.id.user_setting_app_version);

        // The field is copied into a local View, so the null check and setOnClickListener see the
        // same reference; a missing view simply gets no listener.
        View vCelsiusView = celsiusView;
        if (vCelsiusView != null) {
            vCelsiusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping Celsius goes through selectCelsius, which highlights it and saves
                    // the unit; each listener below follows the same pattern for its own unit.
                    SettingUnitsActivity_.this.selectCelsius();
                }
            });
        }

        View vFahrenheitView = fahrenheitView;
        if (vFahrenheitView != null) {
            vFahrenheitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingUnitsActivity_.this.selectFahrenheit();
                }
            });
        }

        View vHpaView = hpaView;
        if (vHpaView != null) {
            vHpaView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingUnitsActivity_.this.selectHpa();
                }
            });
        }

        View vInchesView = inchesView;
        if (vInchesView != null) {
            vInchesView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingUnitsActivity_.this.selectInches();
                }
            });
        }

        View vMetersPerSecondView = metersPerSecondView;
        if (vMetersPerSecondView != null) {
            vMetersPerSecondView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingUnitsActivity_.this.selectMetersPerSecond();
                }
            });
        }

        View vMilesPerHoderView = milesPerHourView;
        if (vMilesPerHoderView != null) {
            vMilesPerHoderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingUnitsActivity_.this.selectMilesPerHour();
                }
            });
        }

        View vRainMmView = rainMmView;
        if (vRainMmView != null) {
            vRainMmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingUnitsActivity_.this.selectRainMm();
                }
            });
        }

        View vRainInchesView = rainInchesView;
        if (vRainInchesView != null) {
            vRainInchesView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingUnitsActivity_.this.selectRainInches();
                }
            });
        }

        // Runs only after every view is bound and wired, because initView colours the selections
        // and fills appVersionView.
        initView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // lifecycleHelper is current only during initDependencies and super.onCreate, and the
        // previous notifier is then restored, so the registration made in initDependencies goes to
        // lifecycleHelper.
        OnViewChangedNotifier previousActivityHelper = OnViewChangedNotifier.replaceNotifier(lifecycleHelper);
        initDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousActivityHelper);
        // Setting the layout fires notifyViewChanged and therefore onViewChanged; it comes last so
        // that the dependencies above are ready.
        setContentView(R.layout.setting_units);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three overloads notify, so new content is rebound and initView applies the stored
        // units again.
        lifecycleHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        lifecycleHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        lifecycleHelper.notifyViewChanged(this);
    }

    @Override
    protected void saveRainUnit(final boolean isMillimeters) {
        // The flag is final so the task can carry it off the UI thread; the base method then
        // writes AppConfig and calls the save callbacks from the worker.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // The base save methods catch Exception themselves, so what reaches this
                    // handler is any other Throwable, such as an Error.
                    SettingUnitsActivity_.super.saveRainUnit(isMillimeters);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void saveTemperatureUnit(final boolean isCelsius) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SettingUnitsActivity_.super.saveTemperatureUnit(isCelsius);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void saveWindUnit(final boolean isMetersPerSecond) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SettingUnitsActivity_.super.saveWindUnit(isMetersPerSecond);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void selectLeftOption(final TextView leftView, final TextView rightView) {
        // Posted to the UI thread because the base method changes backgrounds and text styles, and
        // its callers include initView as well as the click handlers.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SettingUnitsActivity_.super.selectLeftOption(leftView, rightView);
            }
        }, 0L);
    }

    @Override
    public void selectRightOption(final TextView leftView, final TextView rightView) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SettingUnitsActivity_.super.selectRightOption(leftView, rightView);
            }
        }, 0L);
    }

    @Override
    protected void onSettingsSaveFailed(final Exception e) {
        // The save callbacks are called from the worker thread, so they are reposted to the UI
        // thread before the base hook runs.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SettingUnitsActivity_.super.onSettingsSaveFailed(e);
            }
        }, 0L);
    }

    @Override
    protected void onSettingsSaved() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // The base hook has an empty body, so a successful save shows nothing further on
                // screen.
                SettingUnitsActivity_.super.onSettingsSaved();
            }
        }, 0L);
    }

    @Override
    public View internalFindViewById(int id) {
        // Serves the lookups in onViewChanged with a plain findViewById on this activity's
        // content.
        return this.findViewById(id);
    }

    @Override
    protected void savePressureUnit(final boolean isHpa) {
        // Same pattern as the other savers: AppConfig.setPressureUnit and its callback run on the
        // worker thread, and any Throwable that is not an Exception goes to the default handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SettingUnitsActivity_.super.savePressureUnit(isHpa);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
