/*
 * Subclass of RainSetupFragment that fills the parent's injected fields and binds its views. In
 * onCreate it installs its own OnViewChangedNotifier, then loads the status and error strings and
 * creates the BLE UART session and device store before the parent's onCreate runs. onCreateView
 * inflates the rain setup guide layout when the parent returns no view. onViewCreated then
 * triggers onViewChanged, which looks up the pager, the indicator and two step buttons, wires the
 * buttons to the previous and next page, and calls onViewsReady. onDestroyView clears those
 * references, and handleSetupError defers the parent's handler onto the UI thread.
 */
package com.welbetec.android.modules.setup.rain;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ble.BleUartSession;
import app.session.DeviceStore;

import com.welbetec.android.ui.ViewPagerForMap;
import com.welbetec.android.ui.pagerindicator.CirclePagerIndicatorForSetup;
import com.welbetec.welbetec.plus.R;

import org.androidannotations.api.UiThreadExecutor;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

public final class RainSetupFragment_ extends RainSetupFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view from onCreateView that every lookup goes through; it is null before the view is
     * created and again after onDestroyView.
     */
    private View rootView;
    /**
     * Notifier that is current while onCreate runs, so the registration in initResources adds this
     * fragment to it, and notifyViewChanged in onViewCreated reaches onViewChanged.
     */
    private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();
    private final Map objectMap = new HashMap();

    /**
     * Runs inside onCreate before the parent's onCreate, so the messages, flowController and
     * deviceStore are set before any parent code runs. The fragment must be attached, because
     * getActivity() supplies the resources and the context for the session and the store.
     */
    private void initResources(Bundle bundle)
    {
        Resources resources = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        searchingMessage = resources.getString(R.string.device_setup_searching);
        connectingMessage = resources.getString(R.string.device_setup_connecting);
        deviceNotFoundMessage = resources.getString(R.string.device_setup_device_not_found);
        connectFailMessage = resources.getString(R.string.device_setup_connect_fail);
        modelErrorMessage = resources.getString(R.string.device_setup_spot_get_model_error);
        setupErrorMessage = resources.getString(R.string.device_setup_ble_setup_error);
        flowController = BleUartSession.create(getActivity(), this);
        deviceStore = DeviceStore.getInstance(getActivity());
    }

    @Override
    public void onViewChanged(HasViews viewfinder)
    {
        // Each result is cast to the field's view type; an id missing from the layout gives null,
        // which passes through the cast.
        pager = (ViewPagerForMap)viewfinder.internalFindViewById(R.id.spot_setup_viewpager);
        indicator = (CirclePagerIndicatorForSetup)viewfinder.internalFindViewById(R.id.spot_setup_viewpager_indicator);
        step_ctrl_panel_left_button = (LinearLayout)viewfinder.internalFindViewById(R.id.setup_step_ctrl_panel_left_button);
        step_ctrl_panel_right_button = (LinearLayout)viewfinder.internalFindViewById(R.id.setup_step_ctrl_panel_right_button);
        // A listener is attached only when its button exists, so a layout without either button
        // still binds without failing.
        if (step_ctrl_panel_left_button != null)
            step_ctrl_panel_left_button.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    goToPreviousPage();
                }
            }
);
        if (step_ctrl_panel_right_button != null)
            step_ctrl_panel_right_button.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    goToNextPage();
                }
            }
);
        // Called last, after all four fields are assigned (possibly to null), so the parent's
        // ready hook sees the bound views.
        onViewsReady();
    }

    public void onCreate(Bundle bundle)
    {
        // The previous notifier is swapped out and restored around the whole creation step, so
        // only listeners registered during initResources and the parent's onCreate go to
        // viewBinder.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewBinder);
        initResources(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * A view from the parent takes precedence. Only a null result inflates
     * ds_fragment_rain_setup_guide, with attachToRoot false because the fragment manager adds the
     * view to the container itself.
     */
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        rootView = super.onCreateView(layoutinflater, viewgroup, bundle);
        if (rootView == null)
            rootView = layoutinflater.inflate(R.layout.ds_fragment_rain_setup_guide, viewgroup, false);
        return rootView;
    }

    /**
     * The fragment outlives its view, so the references are dropped after the parent's teardown; a
     * later view creation binds them again through onViewChanged.
     */
    public void onDestroyView()
    {
        super.onDestroyView();
        rootView = null;
        pager = null;
        indicator = null;
        step_ctrl_panel_left_button = null;
        step_ctrl_panel_right_button = null;
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // Binding happens here rather than in onCreateView because onViewChanged looks views up
        // through internalFindViewById, which needs rootView to be set already.
        viewBinder.notifyViewChanged(this);
    }

    @Override
    public View internalFindViewById(int id)
    {
        View view;
        // Returns null before onCreateView or after onDestroyView, so the null checks in onViewChanged
        // skip the click listeners.
        if (rootView == null)
            view = null;
        else
            view = rootView.findViewById(id);
        return view;
    }

    @Override
    public void handleSetupError()
    {
        // The base error handling runs 36000 ms (36 s) later under the task name "setupTimeout",
        // which cancelSetupTimeout cancels.
        UiThreadExecutor.runTask("setupTimeout", new Runnable() {

            public void run()
            {
                RainSetupFragment_.super.handleSetupError();
            }
        }
, 36000L);
    }
}
