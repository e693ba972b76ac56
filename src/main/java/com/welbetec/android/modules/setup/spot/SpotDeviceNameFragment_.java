/*
 * Subclass that injects the validation and status strings, the device repository, the BLE session
 * and DeviceState into the parent. It binds the form views and the save button, then calls
 * populateForm. It also splits the save flow across threads: addDevice and replaceDevice run the
 * parent's network calls on BackgroundExecutor, while showError and finishSetup post the parent's
 * UI work to the main thread through UiThreadExecutor with no delay. A click on save therefore
 * validates on the UI thread, sends the request in the background, and shows the outcome back on
 * the UI thread.
 */
package com.welbetec.android.modules.setup.spot;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.welbetec.android.model.DeviceInfo;
import com.welbetec.welbetec.plus.R;

import app.ble.BleUartSession;

import app.session.DeviceStore;

import repository.AppDeviceRepository;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SpotDeviceNameFragment_
        extends SpotDeviceNameFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    private View rootView;

    private final Map<Class<?>, Object> extrasMap = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registration inside initFields goes into this fragment's own notifier; the
        // previous static notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewInjector);
        initFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Inflates the device-name layout only when the base class returned no view.
            rootView = inflater.inflate(R.layout.ds_fragment_spot_devicename, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        // All six form views are cleared here and looked up again on the next onViewChanged.
        deviceIdLayout = null;
        deviceIdView = null;
        deviceNameEdit = null;
        neighborhoodSpinner = null;
        surfaceTypeSpinner = null;
        heightEdit = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewInjector.notifyViewChanged(this);
    }

    private void initFields(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        deviceInfoNullMessage = resources_.getString(R.string.device_setup_deviceinfo_is_null);
        locationErrorMessage = resources_.getString(R.string.device_setup_devicename_location_error);
        savingMessage = resources_.getString(R.string.common_msg_saving);
        saveFailMessage = resources_.getString(R.string.device_setup_save_device_fail);
        replaceFailMessage = resources_.getString(R.string.device_setup_replace_device_fail);
        emptyValueMessage = resources_.getString(R.string.validation_error_empty);
        maxValueMessage = resources_.getString(R.string.validation_error_max_value);
        heightLabel = resources_.getString(R.string.detail_device_info_height_above_ground_without_m);
        nameLabel = resources_.getString(R.string.device_setup_scope_devicename);
        // The repository and BLE session are created with this fragment as their second argument.
        deviceRepository = AppDeviceRepository.create(getActivity(), this);
        deviceService = BleUartSession.create(getActivity(), this);
        setupState = DeviceStore.getInstance(getActivity());
    }

    @Override
    public void onViewChanged(HasViews finder) {
        deviceIdLayout = (LinearLayout)finder.internalFindViewById(R.id.deviceid_layout);
        deviceIdView = (TextView)finder.internalFindViewById(R.id.textview_device_id);
        deviceNameEdit = (EditText)finder.internalFindViewById(R.id.edittext_device_name);
        neighborhoodSpinner = (Spinner)finder.internalFindViewById(R.id.neighborhood_spinner);
        surfaceTypeSpinner = (Spinner)finder.internalFindViewById(R.id.surfacetype_spinner);
        heightEdit = (EditText)finder.internalFindViewById(R.id.edittext_height_above_ground);
        // Save is the only clickable view wired here; if the layout lacks it, no listener is set.
        View view = finder.internalFindViewById(R.id.setup_save_btn);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpotDeviceNameFragment_.this.saveDevice();
                }
            });
        }
        // Called after every form view is assigned, because populateForm writes into them. It runs
        // again on each new view, so the form is refilled from DeviceState.
        populateForm();
    }

    @Override
    public View internalFindViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public void addDevice() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // Calls the parent's body directly; calling this.addDevice would only queue
                    // another task.
                    SpotDeviceNameFragment_.super.addDevice();
                } catch (Throwable localThrowable) {
                    // Any throwable is passed to the thread's default uncaught exception handler
                    // instead of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
                }
            }
        });
    }

    @Override
    public void replaceDevice() {
        // Runs the replace request in the background, handling throwables the same way as
        // addDevice.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // The parent's body checks sdpId and calls the repository. Its showError and
                    // finishSetup calls land on this class's overrides, so results come back on
                    // the UI thread.
                    SpotDeviceNameFragment_.super.replaceDevice();
                } catch (Throwable localThrowable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
                }
            }
        });
    }

    @Override
    protected void showError(final String error) {
        // Posted to the UI thread because the parent dismisses progress and shows a toast. Even
        // when called from saveDevice on the UI thread, it runs after the current click handler
        // returns.
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                SpotDeviceNameFragment_.super.showError(error);
            }
        }, 0L);
    }

    @Override
    protected void finishSetup(final DeviceInfo info) {
        // The parent touches the BLE session and replaces the fragment, so this also runs on the
        // UI thread. The info argument is final so the Runnable can capture it.
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                SpotDeviceNameFragment_.super.finishSetup(info);
            }
        }, 0L);
    }

}
