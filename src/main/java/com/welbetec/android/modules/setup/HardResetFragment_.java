/*
 * Fills HardResetFragment's message strings, device store and provisioner from the hosting
 * activity, then wires the yes button to startSearch once the fragment's view exists. During
 * onCreate it swaps in its own notifier so that initResources registers this fragment with it,
 * then restores the previous notifier. onViewCreated fires that notifier, which calls
 * onViewChanged. onViewChanged looks up views through internalFindViewById, which searches the
 * rootView kept from onCreateView.
 */
package com.welbetec.android.modules.setup;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbetec.welbetec.plus.R;

import app.ble.DelayedProvisioner;
import app.session.DeviceStore;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HardResetFragment_ extends HardResetFragment
    implements HasViews, OnViewChangedListener {

  /**
   * Holds the listener registered during onCreate and is fired once per created view in
   * onViewCreated.
   */
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
  private final Map extras = new HashMap();
  private View rootView;

  private void initResources(Bundle bundle) {
    Resources resources = getActivity().getResources();
    // Registers with whichever notifier is current, which is injector only because onCreate swaps
    // it in before calling this method.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    searchingMessage = resources.getString(R.string.device_setup_searching);
    connectingMessage = resources.getString(R.string.device_setup_connecting);
    deviceNotFoundMessage = resources.getString(R.string.device_setup_device_not_found);
    connectFailMessage = resources.getString(R.string.device_setup_connect_fail);
    spotReadIdErrorMessage = resources.getString(R.string.device_setup_spot_readid_error);
    macNotMatchMessage = resources.getString(R.string.detail_device_info_advanced_config_fail_mac_not_match);
    scopeErrorMessage = resources.getString(R.string.device_setup_scope_get4g_error);
    bleSetupErrorMessage = resources.getString(R.string.device_setup_ble_setup_error);
    pullOutSimMessage = resources.getString(R.string.device_setup_hardreset_pull_out_sim);
    deviceState = DeviceStore.getInstance(getActivity());
    // Passes this fragment itself as the second argument, so the provisioner is tied to this
    // instance.
    provisioner = DelayedProvisioner.create(getActivity(), this);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Returns null if the layout has no yes_btn or rootView is already cleared, and then no click
    // handler is attached.
    View view = hasViews.internalFindViewById(R.id.yes_btn);
    if (view != null) {
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          HardResetFragment_.this.startSearch();
        }
      });
    }
  }

  @Override
  public void onCreate(Bundle bundle) {
    // replaceNotifier returns the notifier that was current, so it can be put back once
    // registration is done.
    OnViewChangedNotifier binder = OnViewChangedNotifier.replaceNotifier(injector);
    initResources(bundle);
    super.onCreate(bundle);
    // Restoring the previous notifier keeps later registrations elsewhere from landing in this
    // fragment's injector.
    OnViewChangedNotifier.replaceNotifier(binder);
  }

  @Override
  public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    rootView = super.onCreateView(layoutInflater, viewGroup, bundle);
    if (rootView == null) {
      // The layout is inflated only when the parent returns no view. attachToRoot is false because
      // the fragment manager adds the view itself.
      rootView = layoutInflater.inflate(R.layout.ds_fragment_hardreset, viewGroup, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing the reference makes internalFindViewById return null after the view is torn down,
    // instead of searching a destroyed hierarchy.
    rootView = null;
  }

  @Override
  public void onViewCreated(View view, Bundle bundle) {
    super.onViewCreated(view, bundle);
    // This runs after super, so the parent sees the view first. It then triggers onViewChanged to
    // bind the button.
    injector.notifyViewChanged(this);
  }

  @Override
  public View internalFindViewById(int id) {
    if (this.rootView == null) {
      return null;
    }
    return this.rootView.findViewById(id);
  }
}
