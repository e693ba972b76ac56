/*
 * Binds SelectDeviceTypeFragment to its layout. It reads the four type names from resources during
 * onCreate, and once the view is created it finds the buttons and routes each click to the
 * matching open method. Its own notifier is swapped in around initResources so that onViewCreated
 * can call onViewChanged. onViewChanged ends with onViewsReady. View references are dropped in
 * onDestroyView.
 */
package com.welbetec.android.modules.setup;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbetec.welbetec.plus.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectDeviceTypeFragment_ extends SelectDeviceTypeFragment
    implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
  private final Map extras = new HashMap();
  private View rootView;

  private void initResources(Bundle bundle) {
    Resources resources = getActivity().getResources();
    // Registers into injector, because onCreate has swapped it in as the current notifier at this
    // point.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    basicSpotTypeName = resources.getString(R.string.device_setup_type_spot_basic);
    plusSpotTypeName = resources.getString(R.string.device_setup_type_spot_plus);
    proSpotTypeName = resources.getString(R.string.device_setup_type_spot_pro);
    rainbucketTypeName = resources.getString(R.string.device_setup_type_rainbucket);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // The cast throws if the view with this id is not a TextView. A missing id yields null, and
    // that button then gets no listener.
    basicSpotButton = (TextView) hasViews.internalFindViewById(R.id.select_device_button_setup_spot_basic);
    plusSpotButton = (TextView) hasViews.internalFindViewById(R.id.select_device_button_setup_spot_plus);
    proSpotButton = (TextView) hasViews.internalFindViewById(R.id.select_device_button_setup_spot_pro);
    // The rain bucket view is kept only in this local, so unlike the three button fields it has no
    // reference to clear in onDestroyView.
    View rainbucketView = hasViews.internalFindViewById(R.id.select_device_button_setup_rainbucket);
    // Each listener is attached only when its view was found, so a layout missing one button still
    // binds the others.
    View view = basicSpotButton;
    if (view != null) {
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          SelectDeviceTypeFragment_.this.openSpotGuide();
        }
      });
    }
    View view2 = plusSpotButton;
    if (view2 != null) {
      view2.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          SelectDeviceTypeFragment_.this.openSpotPlusGuide();
        }
      });
    }
    View view3 = proSpotButton;
    if (view3 != null) {
      view3.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          SelectDeviceTypeFragment_.this.openSpotProGuide();
        }
      });
    }
    if (rainbucketView != null) {
      rainbucketView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          SelectDeviceTypeFragment_.this.openRainGuide();
        }
      });
    }
    // Called after every listener is attached, so the hook sees fully wired buttons.
    onViewsReady();
  }

  @Override
  public void onCreate(Bundle bundle) {
    // Swaps in injector for the duration of initResources and super.onCreate, then puts the
    // previous notifier back.
    OnViewChangedNotifier binder = OnViewChangedNotifier.replaceNotifier(injector);
    initResources(bundle);
    super.onCreate(bundle);
    OnViewChangedNotifier.replaceNotifier(binder);
  }

  @Override
  public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    rootView = super.onCreateView(layoutInflater, viewGroup, bundle);
    if (rootView == null) {
      // Inflates the select-type layout only when the parent supplied no view. attachToRoot is
      // false because the fragment manager attaches it.
      rootView = layoutInflater.inflate(R.layout.ds_fragment_select_device_type, viewGroup, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Dropping the view references lets the destroyed hierarchy be freed. They are found again on
    // the next onViewChanged.
    rootView = null;
    basicSpotButton = null;
    plusSpotButton = null;
    proSpotButton = null;
  }

  @Override
  public void onViewCreated(View view, Bundle bundle) {
    super.onViewCreated(view, bundle);
    // This fires onViewChanged only after rootView is set, because onCreateView runs before
    // onViewCreated.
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
