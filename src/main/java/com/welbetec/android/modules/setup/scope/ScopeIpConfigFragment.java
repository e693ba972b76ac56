/*
 * Collects the scope's IP configuration: a radio group chooses DHCP or manual entry, and the
 * choice is saved in the shared DeviceState as it changes. When Next is pressed in manual mode,
 * the address, subnet mask and gateway are each checked against an IPv4-shaped pattern before
 * being stored. In either mode the flow then moves to the connection step in Ethernet mode, or to
 * the wifi step otherwise. While started, the fragment listens on EventBus and shows the
 * BLE-disconnected dialog for connection event type 8. Its widget fields and collaborators are set
 * by the generated subclass.
 */
package com.welbetec.android.modules.setup.scope;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.welbetec.android.core.base.BaseFragment;
import com.welbetec.android.modules.setup.SetupActivity;
import com.welbetec.welbetec.plus.R;

import app.session.DeviceState;

import app.ble.BleWifiProvisioner;

import app.util.ToastUtils;

import router.Router;

import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.ConnectionEvent;

public class ScopeIpConfigFragment
  extends BaseFragment
{
  LinearLayout btnGuide;
  LinearLayout btnNext;
  RadioGroup dhcpRadioGroup;
  String not5gWifiText;
  DeviceState pref;
  BleWifiProvisioner provisioner;
  /**
   * Same expression as the one compiled into regexPattern. Matching here goes only through
   * regexPattern.
   */
  String regexStr = "^((2(5[0-5]|[0-4]\\d))|1\\d{2}|\\d{2}|[1-9])(\\.((2(5[0-5]|[0-4]\\d))|[0-1]?\\d{1,2})){3}$";
  Pattern regexPattern = Pattern.compile("^((2(5[0-5]|[0-4]\\d))|1\\d{2}|\\d{2}|[1-9])(\\.((2(5[0-5]|[0-4]\\d))|[0-1]?\\d{1,2})){3}$");
  LinearLayout setupInputLayout;
  EditText setupIpEdt;
  EditText setupSubmaskEdt;
  EditText setupGateWayEdt;
  
  /**
   * Checks address, then mask, then gateway, and stops at the first failure. That field gets a
   * toast and focus, so the user sees only one error at a time.
   */
  private boolean checkInput()
  {
    if (!isIpRight(this.setupIpEdt.getText().toString()))
    {
      ToastUtils.show(getString(R.string.device_setup_ipconfig_ipaddress_invalid));
      this.setupIpEdt.requestFocus();
      return false;
    }
    if (!isIpRight(this.setupSubmaskEdt.getText().toString()))
    {
      ToastUtils.show(getString(R.string.device_setup_ipconfig_subnet_mask_invalid));
      this.setupSubmaskEdt.requestFocus();
      return false;
    }
    if (!isIpRight(this.setupGateWayEdt.getText().toString()))
    {
      ToastUtils.show(getString(R.string.device_setup_ipconfig_gateway_invalid));
      this.setupGateWayEdt.requestFocus();
      return false;
    }
    return true;
  }
  
  @Subscribe(threadMode=ThreadMode.MAIN)
  public void onEvent(ConnectionEvent event)
  {
    // Guards against a null event. All other types are ignored.
    if ((event != null) && (event.getType() == 8)) {
      ((SetupActivity)this.activity).showBleDisconnectedDialog();
    }
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    // The guide button stays hidden every time the step resumes.
    this.btnGuide.setVisibility(View.GONE);
  }
  
  @Override
  public void onStart()
  {
    super.onStart();
    // Registration in onStart is paired with unregistration in onStop, so events arrive only while
    // the fragment is started; EventBus rejects registering the same subscriber twice.
    EventBus.getDefault().register(this);
  }
  
  @Override
  public void onStop()
  {
    super.onStop();
    EventBus.getDefault().unregister(this);
  }
  
  /**
   * Must run after dhcpRadioGroup, setupInputLayout and pref are set. The generated subclass calls
   * it at the end of onViewChanged.
   */
  void setupDhcpListener() {
    dhcpRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
    {
      @Override
      public void onCheckedChanged(RadioGroup group, int id)
      {
        // The group's current selection decides: DHCP records the flag and hides the manual
        // fields, and any other button shows them.
        if (R.id.setup_ipconfig_dhcp == group.getCheckedRadioButtonId())
        {
          pref.setDhcpEnabled(true);
          setupInputLayout.setVisibility(View.GONE);
        }
        else
        {
          pref.setDhcpEnabled(false);
          setupInputLayout.setVisibility(View.VISIBLE);
        }
      }
    });
    // Selecting DHCP after the listener is attached makes the listener apply the default, setting
    // pref to DHCP and hiding the inputs, on each freshly created view.
    dhcpRadioGroup.check(R.id.setup_ipconfig_dhcp);
  }
  
  public void nextLayout()
  {
    // Ethernet mode goes to the connection step; every other mode goes to wifi setup.
    if (this.pref.isEthernetMode()) {
      replaceFragment(R.id.ds_fragment_container, Router.build("/setup/scope/connection").navigate(this.activity));
    } else {
      replaceFragment(R.id.ds_fragment_container, Router.build("/setup/scope/wifi").navigate(this.activity));
    }
  }
  
  public boolean isIpRight(String ip)
  {
    return this.regexPattern.matcher(ip).matches();
  }
  
  public void onBtnGuide()
  {
    replaceFragment(R.id.ds_fragment_container, Router.build("/setup/scope/guide").navigate(this.activity));
  }
  
  public void onBtnNext()
  {
    // With DHCP the manual address fields are not used
    if (this.pref.isDhcpEnabled()) {
      // The manual fields are neither validated nor stored in this branch, so values typed before
      // switching back to DHCP are left unsaved.
      nextLayout();
    } else if (checkInput()) {
      // Reached only when all three fields have matched the pattern, so pref never receives a
      // partial manual configuration from here.
      this.pref.setIpAddress(this.setupIpEdt.getText().toString());
      this.pref.setSubnetMask(this.setupSubmaskEdt.getText().toString());
      this.pref.setGateway(this.setupGateWayEdt.getText().toString());
      nextLayout();
    }
  }
}
