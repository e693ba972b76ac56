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

import r8.b_2;
import r8.c_2;
import repository.AppDeviceRepository_;
import response.SaveResult;
import app.session.DeviceStore;

public final class PartNameFragment_
    extends PartNameFragment
    implements r8.a_2, b_2
{

    private View rootView;
    private final c_2 viewBinder = new c_2();
    private final Map savedExtras = new HashMap();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The binder is current only for loadStrings and super.onCreate; the previous binder is
        // restored afterward.
        c_2 previous = c_2.c(viewBinder);
        loadStrings(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.c(previous);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Fall back to the part name layout when the base class supplies no view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ds_part_name, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Clear view references when the view goes away, since the fragment can outlive it.
        super.onDestroyView();
        rootView = null;
        deviceIdLayout = null;
        deviceIdView = null;
        deviceModelView = null;
        deviceNameEdit = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewBinder.a(this);
    }

    @Override
    public View c(int id) {
        // Returns null when no view exists, so bound fields may be null.
        return (rootView == null)?null:rootView.findViewById(id);
    }

    private void loadStrings(Bundle bundle) {
        // Besides strings, this sets the repository and device store, so both are ready before any
        // click can arrive.
        Resources resource = getActivity().getResources();
        c_2.b(this);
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
        saveService = AppDeviceRepository_.getInstance_(getActivity(), this);
        deviceService = DeviceStore.getInstance(getActivity());
    }

    @Override
    public void e(r8.a_2 finder) {
        LinearLayout idLayout = (LinearLayout)finder.c(R.id.deviceid_layout);
        deviceIdLayout = idLayout;
        TextView idView = (TextView)finder.c(R.id.textview_device_id);
        deviceIdView = idView;
        TextView modelView = (TextView)finder.c(R.id.textview_device_model);
        deviceModelView = modelView;
        EditText nameEdit = (EditText)finder.c(R.id.edittext_device_name);
        deviceNameEdit = nameEdit;
        View saveButton = finder.c(R.id.setup_save_btn);
        // The save button is only wired, not stored, so it is cleared in neither place.
        if (saveButton != null) {
            saveButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onSaveClicked();
                }
            }
            );
        }
        // Runs after the views are bound, because it writes into the id and model text views.
        loadDeviceInfo();
    }

    @Override
    public void saveDeviceName(final String deviceName) {
        // Runs the blocking repository call off the UI thread. Throwables are passed to the
        // default uncaught handler so they are not lost on the worker thread.
        q8.a_2.e(new q8.a_2.b_2("", 0L, "") {

            @Override
            public void g() {
                try {
                    PartNameFragment_.super.saveDeviceName(deviceName);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void showError(final String message) {
        // Posted with zero delay so the base method, which touches views and dialogs, runs on the
        // UI thread.
        q8.b_2.e("", new Runnable() {

            @Override
            public void run() {
                PartNameFragment_.super.showError(message);
            }
        }, 0L);
    }

    @Override
    protected void showSaveSuccess(SaveResult saveResult) {
        final SaveResult saveResult_ = saveResult;
        // Posted like showError, since the dialog must be built on the UI thread.
        q8.b_2.e("", new Runnable() {
           @Override
           public void run() {
               PartNameFragment_.super.showSaveSuccess(saveResult_);
           }
        }, 0L);
    }
}
