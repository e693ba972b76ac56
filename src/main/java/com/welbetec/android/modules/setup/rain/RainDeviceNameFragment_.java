/*
 * Adds view binding, resource loading and threading to the device-name step. onCreate loads the
 * message strings, the repository, the BLE client and the device store before the base onCreate
 * runs. onViewChanged binds the form fields, wires the save button and then fills the form. The
 * two repository calls move to a background thread, while bindDevice and showError, which those
 * calls reach, are posted to the UI thread. Network work thus stays off the UI thread and view
 * changes stay on it.
 */
package com.welbetec.android.modules.setup.rain;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.ble.BleUartSession;
import app.session.DeviceStore;
import com.welbetec.android.model.DeviceInfo;
import com.welbetec.welbetec.plus.R;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import repository.AppDeviceRepository;

import java.util.HashMap;
import java.util.Map;

public final class RainDeviceNameFragment_
    extends RainDeviceNameFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map beanMap_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is current only around init_, so the registration inside
        // init_ attaches this fragment to it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base layout is used if the base returns one; otherwise the device-name layout is
        // inflated.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.ds_fragment_rain_devicename, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view and all six form references when the view goes away; the next
        // onViewChanged binds them again.
        contentView_ = null;
        deviceid_layout = null;
        textview_device_id = null;
        edittext_device_name = null;
        neighborhood_spinner = null;
        surfacetype_spinner = null;
        edittext_height_above_ground = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public View internalFindViewById(int id) {
        // Returns null before the view exists and after it is destroyed.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        deviceInfoNullError = resources_.getString(R.string.device_setup_deviceinfo_is_null);
        locationError = resources_.getString(R.string.device_setup_devicename_location_error);
        savingMessage = resources_.getString(R.string.common_msg_saving);
        saveFailError = resources_.getString(R.string.device_setup_save_device_fail);
        replaceFailError = resources_.getString(R.string.device_setup_replace_device_fail);
        emptyError = resources_.getString(R.string.validation_error_empty);
        maxValueError = resources_.getString(R.string.validation_error_max_value);
        heightError = resources_.getString((R.string.detail_device_info_height_above_ground_without_m));
        scopeError = resources_.getString(R.string.device_setup_scope_devicename);
        // Services are created before any view exists, because fillForm and saveDevice use the
        // store, the repository and the client.
        deviceRepository = AppDeviceRepository.create(getActivity(), this);
        deviceBinder = BleUartSession.create(getActivity(), this);
        deviceStore = DeviceStore.getInstance(getActivity());
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        deviceid_layout = ((LinearLayout) hasViews.internalFindViewById(R.id.deviceid_layout));
        textview_device_id = ((TextView) hasViews.internalFindViewById(R.id.textview_device_id));
        edittext_device_name = ((EditText) hasViews.internalFindViewById(R.id.edittext_device_name));
        neighborhood_spinner = ((Spinner) hasViews.internalFindViewById(R.id.neighborhood_spinner));
        surfacetype_spinner = ((Spinner) hasViews.internalFindViewById(R.id.surfacetype_spinner));
        edittext_height_above_ground = ((EditText) hasViews.internalFindViewById(R.id.edittext_height_above_ground));
        View view_setup_setup_save_btn = hasViews.internalFindViewById(R.id.setup_save_btn);
        if (view_setup_setup_save_btn!= null) {
            view_setup_setup_save_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RainDeviceNameFragment_.this.saveDevice();
                }
            });
        }
        // Called only after the fields are bound, because fillForm writes into them. A recreated
        // view is refilled from the store.
        fillForm();
    }

    // Runs the request on a background thread.
    @Override
    public void addDevice() {
        // Runs with zero delay. The base addDevice makes the blocking repository call and then
        // calls bindDevice or showError, both of which switch back to the UI thread below.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    RainDeviceNameFragment_.super.addDevice();
                } catch (Throwable e) {
                    // Any exception is handed to the default uncaught-exception handler instead of
                    // being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    // Runs the request on a background thread.
    @Override
    public void replaceDevice() {
        // Same background wrapping as addDevice; the update call never runs on the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    // The base replaceDevice may call showError directly when sdpId is empty; that
                    // call still reaches the UI thread through the override below.
                    RainDeviceNameFragment_.super.replaceDevice();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    // Posts to the UI thread.
    @Override
    protected void showError(final String error) {
        // Callers include the background addDevice and replaceDevice. The base showError dismisses
        // progress and shows a message, so it must run on the UI thread; the zero delay only posts
        // it.
        UiThreadExecutor
            .runTask(
                "",
                new Runnable() {


                    @Override
                    public void run() {
                        RainDeviceNameFragment_.super.showError(error);
                    }
                },
                0);
    }

    // Posts to the UI thread.
    @Override
    protected void bindDevice(final DeviceInfo deviceInfo) {
        // The base bindDevice dismisses progress and replaces the fragment, both UI operations.
        // The result is captured as final so the runnable can hand it over.
        UiThreadExecutor
            .runTask(
                "",
                new Runnable() {


                    @Override
                    public void run() {
                        RainDeviceNameFragment_.super.bindDevice(deviceInfo);
                    }
                },
                0);
    }

}
