/*
 * Final setup screen, whose done action asks the hosting SetupActivity to leave setup.
 */
package com.welbetec.android.modules.setup.scope;

import com.welbetec.android.core.base.BaseFragment;
import com.welbetec.android.modules.setup.SetupActivity;

public class ScopeSetupCongratulationsFragment
  extends BaseFragment
{
  public void setupViews() {}
  
  public void setupDone()
  {
    ((SetupActivity)this.activity).exitSetup();
  }
}
