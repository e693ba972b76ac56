/*
 * Supplies the resources, collaborators and view binding for the scope introduction step. In
 * onCreate, with this class's notifier installed, init_ loads the searching, connecting,
 * not-found, connect-fail and 4G-error texts. It also creates the device manager and fetches the
 * shared device state. After the view exists, onViewCreated fires onViewChanged, which binds the
 * pager, indicator and both buttons, wires the buttons to onPrevPress and onNextPress, and then
 * calls initViews. onDestroyView clears the root and every bound widget.
 */
package com.welbetec.android.modules.setup.scope;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welbetec.android.ui.ViewPagerForMap;
import com.welbetec.android.ui.pagerindicator.CirclePagerIndicatorForSetup;
import com.welbetec.welbetec.plus.R;

import app.ble.DelayedProvisioner;
import app.session.DeviceStore;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ScopeSetupFragment_
  extends ScopeSetupFragment
  implements HasViews, OnViewChangedListener
{
  /**
   * Root view searched by internalFindViewById. It is null outside the view's lifetime.
   */
  private View contentView_;
  /**
   * Receives the listener registered in init_ while it is the current notifier, and is fired from
   * onViewCreated.
   */
  private final OnViewChangedNotifier viewFinder = new OnViewChangedNotifier();
  private final Map virtualActivities_ = new HashMap();

  /**
   * Runs before super.onCreate, so the messages and collaborators exist before the parent's
   * onCreate and before any event can arrive. It needs an attached activity.
   */
  private void init_(Bundle paramBundle)
  {
    Resources localResources = getActivity().getResources();
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    this.searchingText = localResources.getString(R.string.device_setup_searching);
    this.connectingText = localResources.getString(R.string.device_setup_connecting);
    this.notFoundText = localResources.getString(R.string.device_setup_device_not_found);
    this.connectFailText = localResources.getString(R.string.device_setup_connect_fail);
    this.get4gErrorText = localResources.getString(R.string.device_setup_scope_get4g_error);
    this.deviceManager = DelayedProvisioner.create(getActivity(), this);
    this.setupState = DeviceStore.getInstance(getActivity());
  }

  @Override
  public void onViewChanged(HasViews paramHasViews)
  {
    // The casts throw if a layout id belongs to another widget type. Each lookup yields null if
    // the view does not exist yet.
    this.pager = ((ViewPagerForMap)paramHasViews.internalFindViewById(R.id.spot_setup_viewpager));
    this.pageIndicator = ((CirclePagerIndicatorForSetup)paramHasViews.internalFindViewById(R.id.spot_setup_viewpager_indicator));
    this.prevButton = ((LinearLayout)paramHasViews.internalFindViewById(R.id.setup_step_ctrl_panel_left_button));
    this.nextButton = ((LinearLayout)paramHasViews.internalFindViewById(R.id.setup_step_ctrl_panel_right_button));
    View prevView = this.prevButton;
    // A missing button is tolerated: no click handler is attached, so its press has no action.
    if (prevView != null) {
      prevView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramAnonymousView)
        {
          ScopeSetupFragment_.this.onPrevPress();
        }
      });
    }
    View nextView = this.nextButton;
    if (nextView != null) {
      nextView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramAnonymousView)
        {
          ScopeSetupFragment_.this.onNextPress();
        }
      });
    }
    // Called last because setupPager uses the pager, indicator and buttons bound just above.
    initViews();
  }

  @Override
  public void onCreate(Bundle paramBundle)
  {
    // Install this fragment's notifier while injecting, then restore the previous one
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.viewFinder);
    // init_ runs while viewFinder is current so its listener registration lands there; the
    // previous notifier is restored after super.onCreate.
    init_(paramBundle);
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
  }

  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    this.contentView_ = super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
    if (this.contentView_ == null) {
      // The parent's view takes precedence. The fallback inflates the setup layout without
      // attaching it to the container.
      this.contentView_ = paramLayoutInflater.inflate(R.layout.ds_fragment_scope_setup_layout, paramViewGroup, false);
    }
    return this.contentView_;
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // Dropping these references lets the destroyed view tree be released. The next view creation
    // binds them again.
    this.contentView_ = null;
    this.pager = null;
    this.pageIndicator = null;
    this.prevButton = null;
    this.nextButton = null;
  }

  @Override
  public void onViewCreated(View paramView, Bundle paramBundle)
  {
    super.onViewCreated(paramView, paramBundle);
    // Fires onViewChanged only after onCreateView has set contentView_, so the bindings can find
    // their views.
    this.viewFinder.notifyViewChanged(this);
  }

  @Override
  public View internalFindViewById(int paramInt)
  {
    // Returns null when no view exists, so lookups before creation or after destruction yield
    // null.
    if (this.contentView_ == null) {
      return null;
    }
    return this.contentView_.findViewById(paramInt);
  }
}
