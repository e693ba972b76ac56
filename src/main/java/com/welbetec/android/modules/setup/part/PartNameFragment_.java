/*
 * Binds PartNameFragment to its layout and splits its save flow across threads. onCreate makes
 * viewBinder current while loadStrings registers the fragment, reads its message strings and
 * creates saveService and deviceService, then restores the previous notifier. After the view
 * exists, onViewChanged looks up the device views, wires the save button and calls loadDeviceInfo.
 * saveDeviceName runs the parent method on BackgroundExecutor, while showError and showSaveSuccess
 * post the parent methods to the UI thread. The repository call therefore runs off the main
 * thread, and its outcome reaches the views on it.
 */
package com.welbetec.android.modules.setup.part;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbetec.welbetec.plus.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import json.JsonObj;
import repository.AppDeviceRepository;
import app.session.DeviceStore;

public final class PartNameFragment_
    extends PartNameFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();
    private final Map savedExtras = new HashMap();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The same notifier swap as in the guide fragment, so loadStrings registers this fragment
        // with viewBinder.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(viewBinder);
        // loadStrings needs an attached activity, because it uses getActivity() for resources and
        // both services.
        loadStrings(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Fallback inflation with attachToRoot false, because the fragment manager adds the
            // view to the container.
            rootView = inflater.inflate(R.layout.ds_part_name, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view references are cleared after super.onDestroyView, so they are not held past the
        // view's life.
        rootView = null;
        deviceIdLayout = null;
        deviceIdView = null;
        deviceModelView = null;
        deviceNameEdit = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after rootView is set, so the lookups in onViewChanged resolve against the new
        // view.
        viewBinder.notifyViewChanged(this);
    }

    @Override
    public View internalFindViewById(int id) {
        return (rootView == null)?null:rootView.findViewById(id);
    }

    private void loadStrings(Bundle bundle) {
        Resources resource = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        deviceInfoNullMsg = resource.getString(R.string.device_setup_deviceinfo_is_null);
        locationErrorMsg = resource.getString(R.string.device_setup_devicename_location_error);
        savingMsg = resource.getString(R.string.common_msg_saving);
        saveFailMsg = resource.getString(R.string.device_setup_save_device_fail);
        replaceFailMsg = resource.getString(R.string.device_setup_replace_device_fail);
        saveSuccessMsg = resource.getString(R.string.device_setup_save_part_succ);
        okText = resource.getString(R.string.common_btn_ok);
        emptyNameError = resource.getString(R.string.validation_error_empty);
        maxValueError = resource.getString(R.string.validation_error_max_value);
        heightAboveGroundLabel = resource.getString(R.string.detail_device_info_height_above_ground_without_m);
        scopeNameLabel = resource.getString(R.string.device_setup_scope_devicename);
        // The repository is created with this fragment passed in, and the device state comes from
        // DeviceStore.getInstance. Both must exist before onSaveClicked or loadDeviceInfo uses
        // them.
        saveService = AppDeviceRepository.create(getActivity(), this);
        deviceService = DeviceStore.getInstance(getActivity());
    }

    @Override
    public void onViewChanged(HasViews finder) {
        LinearLayout idLayout = (LinearLayout)finder.internalFindViewById(R.id.deviceid_layout);
        deviceIdLayout = idLayout;
        TextView idView = (TextView)finder.internalFindViewById(R.id.textview_device_id);
        deviceIdView = idView;
        TextView modelView = (TextView)finder.internalFindViewById(R.id.textview_device_model);
        deviceModelView = modelView;
        EditText nameEdit = (EditText)finder.internalFindViewById(R.id.edittext_device_name);
        deviceNameEdit = nameEdit;
        View saveButton = finder.internalFindViewById(R.id.setup_save_btn);
        // The save flow starts only from this listener. If the button is absent from the layout,
        // nothing calls onSaveClicked.
        if (saveButton != null) {
            saveButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onSaveClicked();
                }
            }
            );
        }
        // Runs after the lookups, because loadDeviceInfo writes into deviceIdView and
        // deviceModelView.
        loadDeviceInfo();
    }

    @Override
    public void saveDeviceName(final String deviceName) {
        // The caller returns at once and the parent's bindRainBucket call runs on an executor
        // thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    PartNameFragment_.super.saveDeviceName(deviceName);
                } catch (Throwable e) {
                    // A thrown error goes to the default uncaught-exception handler. showError is
                    // reached only through a failed result, never through an exception.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void showError(final String message) {
        // Posted to the UI thread, because it is called from the background task and touches the
        // loading indicator and the message.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                PartNameFragment_.super.showError(message);
            }
        }, 0L);
    }

    @Override
    protected void showSaveSuccess(final JsonObj saveResult) {
        // Posted to the UI thread as well, because the parent builds and shows a dialog.
        UiThreadExecutor.runTask("", new Runnable() {
           @Override
           public void run() {
               PartNameFragment_.super.showSaveSuccess(saveResult);
           }
        }, 0L);
    }
}
