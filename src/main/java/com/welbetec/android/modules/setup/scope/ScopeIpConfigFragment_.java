package com.welbetec.android.modules.setup.scope;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.welbetec.welbetec.plus.R;

import app.ble.DelayedProvisioner;
import app.session.DeviceStore;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ScopeIpConfigFragment_
  extends ScopeIpConfigFragment
  implements HasViews, OnViewChangedListener
{
  private View contentView_;
  private final OnViewChangedNotifier viewFinder = new OnViewChangedNotifier();
  private final Map virtualActivities_ = new HashMap();

  private void init_(Bundle paramBundle)
  {
    Resources localResources = getActivity().getResources();
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    this.not5gWifiText = localResources.getString(R.string.device_setup_not_5g_wifi);
    this.pref = DeviceStore.getInstance(getActivity());
    this.provisioner = DelayedProvisioner.create(getActivity(), this);
  }

  @Override
  public void onViewChanged(HasViews paramHasViews)
  {
    this.btnGuide = ((LinearLayout)paramHasViews.internalFindViewById(R.id.setup_step_ctrl_panel_left_button));
    this.btnNext = ((LinearLayout)paramHasViews.internalFindViewById(R.id.setup_step_ctrl_panel_right_button));
    this.dhcpRadioGroup = ((RadioGroup)paramHasViews.internalFindViewById(R.id.setup_ipconfig_ip_radiogroup));
    this.setupInputLayout = ((LinearLayout)paramHasViews.internalFindViewById(R.id.setup_input_ip_layout));
    this.setupIpEdt = ((EditText)paramHasViews.internalFindViewById(R.id.setup_ipconfig_ip_edt));
    this.setupSubmaskEdt = ((EditText)paramHasViews.internalFindViewById(R.id.setup_ipconfig_submask_edt));
    this.setupGateWayEdt = ((EditText)paramHasViews.internalFindViewById(R.id.setup_ipconfig_gateway_edt));
    View guideView = this.btnGuide;
    if (guideView != null) {
      guideView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramAnonymousView)
        {
          ScopeIpConfigFragment_.this.onBtnGuide();
        }
      });
    }
    View nextView = this.btnNext;
    if (nextView != null) {
      nextView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramAnonymousView)
        {
          ScopeIpConfigFragment_.this.onBtnNext();
        }
      });
    }
    setupDhcpListener();
  }

  @Override
  public void onCreate(Bundle paramBundle)
  {
    // Install this fragment's notifier while injecting, then restore the previous one
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.viewFinder);
    init_(paramBundle);
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
  }

  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    this.contentView_ = super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
    if (this.contentView_ == null) {
      this.contentView_ = paramLayoutInflater.inflate(R.layout.ds_fragment_scope_ipconfig, paramViewGroup, false);
    }
    return this.contentView_;
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    this.contentView_ = null;
    this.btnGuide = null;
    this.btnNext = null;
    this.dhcpRadioGroup = null;
    this.setupInputLayout = null;
    this.setupIpEdt = null;
    this.setupSubmaskEdt = null;
    this.setupGateWayEdt = null;
  }

  @Override
  public void onViewCreated(View paramView, Bundle paramBundle)
  {
    super.onViewCreated(paramView, paramBundle);
    this.viewFinder.notifyViewChanged(this);
  }

  @Override
  public View internalFindViewById(int paramInt)
  {
    if (this.contentView_ == null) {
      return null;
    }
    return this.contentView_.findViewById(paramInt);
  }
}
