/*
 * Binds PartGuideFragment to its layout through the AndroidAnnotations view-change API. onCreate
 * makes viewBinder the current notifier while loadStrings registers this fragment and reads the
 * status strings, then puts the previous notifier back. Once the view exists, onViewChanged looks
 * up the pager, the indicator and both panels, attaches the Prev and Next click handlers, and only
 * then calls setupViews. onDestroyView clears every view reference, so nothing keeps a destroyed
 * view.
 */
package com.welbetec.android.modules.setup.part;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welbetec.android.ui.ViewPagerForMap;
import com.welbetec.android.ui.pagerindicator.CirclePagerIndicatorForSetup;
import com.welbetec.welbetec.plus.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PartGuideFragment_
    extends PartGuideFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    /**
     * Wires views and click handlers once the layout exists; it calls back into onViewChanged.
     */
    private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();
    private final Map savedExtras = new HashMap();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it replaces. The registration made inside
        // loadStrings therefore lands on viewBinder, and restoring the previous notifier
        // afterwards leaves it unchanged for other components.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(viewBinder);
        // loadStrings calls getActivity(), so the fragment must already be attached. It runs
        // before super.onCreate.
        loadStrings(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // If the parent supplies no view, the guide layout is inflated with attachToRoot
            // false, because the fragment manager adds the view to the container itself.
            rootView = inflater.inflate(R.layout.ds_fragment_rain_setup_guide, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After these resets, internalFindViewById returns null until a new view is created.
        rootView = null;
        pager = null;
        pagerIndicator = null;
        leftButtonPanel = null;
        rightButtonPanel = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This has to come after onCreateView has set rootView, because every lookup goes through
        // internalFindViewById.
        viewBinder.notifyViewChanged(this);
    }

    @Override
    public View internalFindViewById(int id) {
        return (rootView == null)?null:rootView.findViewById(id);
    }

    private void loadStrings(Bundle bundle) {
        Resources resource = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        searchingText = resource.getString(R.string.device_setup_searching);
        connectingText = resource.getString(R.string.device_setup_connecting);
        deviceNotFoundText = resource.getString(R.string.device_setup_device_not_found);
        connectFailText = resource.getString(R.string.device_setup_connect_fail);
        modelErrorText = resource.getString(R.string.device_setup_spot_get_model_error);
        bleSetupErrorText = resource.getString(R.string.device_setup_ble_setup_error);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // An id missing from the layout gives null, and casting null succeeds, so the fields can
        // end up null.
        ViewPagerForMap viewPager = (ViewPagerForMap)finder.internalFindViewById(R.id.spot_setup_viewpager);
        pager = viewPager;
        CirclePagerIndicatorForSetup indicator = (CirclePagerIndicatorForSetup)finder.internalFindViewById(R.id.spot_setup_viewpager_indicator);
        pagerIndicator = indicator;
        LinearLayout leftPanel = (LinearLayout)finder.internalFindViewById(R.id.setup_step_ctrl_panel_left_button);
        leftButtonPanel = leftPanel;
        LinearLayout rightPanel = (LinearLayout)finder.internalFindViewById(R.id.setup_step_ctrl_panel_right_button);
        rightButtonPanel = rightPanel;
        View leftView = leftButtonPanel;
        // A click handler is attached only when its panel was found.
        if (leftView != null) {
            View leftTarget = leftButtonPanel;
            View.OnClickListener prevListener = new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onPrevClicked();
                }
            }
            ;
            leftTarget.setOnClickListener(prevListener);
        }
        View rightView = rightButtonPanel;
        if (rightView != null) {
            View rightTarget = rightButtonPanel;
            View.OnClickListener nextListener = new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onNextClicked();
                }
            }
            ;
            rightTarget.setOnClickListener(nextListener);
        }
        // Called last because setupViews dereferences pager and pagerIndicator, and its scroll
        // callback uses both panels.
        setupViews();
    }
}
