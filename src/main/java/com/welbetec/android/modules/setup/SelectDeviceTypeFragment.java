/*
 * Offers the device types to set up. Each open method puts that type's name in the hosting
 * SetupActivity's toolbar and swaps the setup container to the routed guide fragment. The Plus and
 * Pro choices share the scope guide route and differ only in title. The name fields and click
 * wiring come from the generated subclass.
 */
package com.welbetec.android.modules.setup;

import android.widget.TextView;

import com.welbetec.android.core.base.BaseFragment;
import com.welbetec.welbetec.plus.R;

import router.Router;

public class SelectDeviceTypeFragment extends BaseFragment {

  TextView basicSpotButton;

  TextView plusSpotButton;

  TextView proSpotButton;

  /**
   * The title field is filled by the generated subclass before any click can occur.
   */
  void openSpotGuide() {
    ((SetupActivity) this.hostActivity).updateToolbarTitle(basicSpotTypeName);
    // Casting hostActivity fails with ClassCastException if this fragment is hosted by anything
    // other than a SetupActivity.
    replaceFragment(R.id.ds_fragment_container, Router.build("/setup/spot/guide").createFragment(this.hostActivity));
  }

  void openSpotPlusGuide() {
    ((SetupActivity) this.hostActivity).updateToolbarTitle(plusSpotTypeName);
    // Plus and Pro both open the scope guide, so only the toolbar title tells the two apart.
    replaceFragment(R.id.ds_fragment_container, Router.build("/setup/scope/guide").createFragment(this.hostActivity));
  }

  void openSpotProGuide() {
    ((SetupActivity) this.hostActivity).updateToolbarTitle(proSpotTypeName);
    replaceFragment(R.id.ds_fragment_container, Router.build("/setup/scope/guide").createFragment(this.hostActivity));
  }

  void openRainGuide() {
    ((SetupActivity) this.hostActivity).updateToolbarTitle(rainbucketTypeName);
    replaceFragment(R.id.ds_fragment_container, Router.build("/setup/rain/guide").createFragment(this.hostActivity));
  }

  /**
   * An empty hook that the generated subclass calls after all click listeners are attached.
   */
  public void onViewsReady() {}

  /**
   * These title fields are set from string resources before super.onCreate runs, and are null on a
   * plain instance.
   */
  String basicSpotTypeName;

  String plusSpotTypeName;

  String proSpotTypeName;

  String rainbucketTypeName;
}
