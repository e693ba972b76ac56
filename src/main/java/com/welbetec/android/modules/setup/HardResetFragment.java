/*
 * Runs the BLE checks before a hard reset and picks the next setup screen. startSearch connects
 * through the provisioner; a connection state triggers a MAC read, a matching id triggers a
 * network model read, and the model result decides the branch. Spot models get a menu of network
 * types whose choice is sent to the device and stored as the session mode. Other models go to the
 * Wi-Fi screen and receive the hard reset command. Navigation replaces the fragment in the host's
 * container with a fragment built by Router, and events are handled only between onStart and
 * onStop.
 */
package com.welbetec.android.modules.setup;

import com.welbetec.android.core.base.BaseFragment;
import com.welbetec.android.model.DeviceInfo;
import com.welbetec.welbetec.plus.R;

import app.dialog.MenuDialog;

import app.ble.BleWifiProvisioner;
import app.session.DeviceState;
import app.util.StringUtils;

import router.Router;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.ConnectEvent;
import event.ConnectionEvent;

public class HardResetFragment extends BaseFragment {
	/**
	 * Texts shown by this fragment, set before onCreate.
	 */
	String searchingMessage;
	String connectingMessage;
	String deviceNotFoundMessage;
	String connectFailMessage;
	String spotReadIdErrorMessage;
	String macNotMatchMessage;
	String scopeErrorMessage;
	String bleSetupErrorMessage;
	String pullOutSimMessage;

	/**
	 * Entry point: shows the host's searching dialog and starts the BLE connect; later steps come
	 * as events.
	 */
	public void startSearch() {
		SetupActivity setupActivity = (SetupActivity) hostActivity;
		setupActivity.showProgressDialog(searchingMessage);
		provisioner.connectDevice();
	}

	DeviceState deviceState;

	BleWifiProvisioner provisioner;


	/**
	 * True only when blueId is non-empty, the session has device info, and the two ids are equal.
	 */
	private boolean isCurrentDevice(String blueId) {
		if (StringUtils.isNotEmptyString(blueId)) {
			DeviceInfo deviceInfo = deviceState.getDeviceInfo();
			if (deviceInfo != null) {
				return blueId.equals(deviceInfo.getDeviceId());
			}
		}
		return false;
	}


	@Override
	public void onStart() {
		super.onStart();
		// Registered only while started, so events posted while the fragment is stopped are not
		// handled.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	private void showError(String err) {
		SetupActivity setupActivity = (SetupActivity) hostActivity;
		setupActivity.dismissProgressDialog();
		showToast(err);
	}

	/**
	 * BLE search states: 5 shows the host's connecting dialog, 6 requests the MAC read, and 7 and
	 * 4 end with a toast; any other state is ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(ConnectionEvent event) {
		if (event != null) {
			int status = event.getStatus();
			switch (status) {
				case 5:
					SetupActivity setupActivity = (SetupActivity) hostActivity;
					setupActivity.showProgressDialog(connectingMessage);
					break;
				case 6:
					// first connect to device, then read mac, check mac is match
					provisioner.readMac();
					break;
				case 7:
					showError(connectFailMessage);
					break;
				case 4:
					showError(deviceNotFoundMessage);
					break;
				default:
					break;
			}
		}
	}

	private void showNetworkTypeDialog() {
		// Menu positions 0, 1 and 2 follow this order; the position is sent as a string with
		// network command 2 and also stored as the session mode before navigating. Example:
		// choosing Ethernet sends "2".
		CharSequence[] items = {"WiFi", "4G", "Ethernet"};

		MenuDialog dialog = new MenuDialog(getHostContext());
		dialog.setItems(items);
		dialog.setItemListener(new MenuDialog.OnItemSelectedListener() {
		  @Override
		  public void onItemSelected(String tag, int position) {
		    provisioner.sendNetworkCommand(2, String.valueOf(position));
		    deviceState.setMode(String.valueOf(position));
		    navigateByMode();
		  }
		});
	  dialog.show();
	}

	/**
	 * In mode one the pull-out-SIM toast is shown and the screen stays; otherwise the Wi-Fi screen
	 * replaces this one and the hard reset command is sent after the swap.
	 */
	private void navigateToWifiStep() {
		if (deviceState.isModeOne()) {
			showError(pullOutSimMessage);
		} else {
			replaceFragment(R.id.ds_fragment_container, Router.build("/setup/scope/wifi").createFragment(hostActivity));
			provisioner.hardReset();
		}
	}

	/**
	 * Mode one goes to the connection screen and modes zero and two to the IP config screen; any
	 * other mode leaves the screen unchanged.
	 */
	private void navigateByMode() {
		if (deviceState.isModeOne()) {
			replaceFragment(R.id.ds_fragment_container, Router.build("/setup/scope/connection").createFragment(hostActivity));
		} else if (deviceState.isModeZero() || deviceState.isModeTwo()) {
			replaceFragment(R.id.ds_fragment_container, Router.build("/setup/scope/ipconfig").createFragment(hostActivity));
		}
	}

	/**
	 * 11: mac read, then 1: network model read, which picks the next setup step.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(ConnectEvent event) {
		if (event != null) {
			boolean connect_success = event.isSuccess();
			int type = event.getType();
			switch (type) {
				case 1:
					if (connect_success) {
						SetupActivity setupActivity = (SetupActivity) hostActivity;
						setupActivity.dismissProgressDialog();
						// Spot models choose a network type first; every other model goes straight
						// to the Wi-Fi step.
						if (deviceState.isSpotModel()) {
							showNetworkTypeDialog();
						} else {
							navigateToWifiStep();
						}
					} else {
						showError(scopeErrorMessage);
					}
					break;
				case 11:
					// check mac is match
					if (connect_success) {
						// The session serial must match the stored device id before the model is
						// read.
						if (isCurrentDevice(deviceState.getSerial())) {
							provisioner.readNetworkModel();
						} else {
							showError(macNotMatchMessage);
						}
					} else {
						showError(spotReadIdErrorMessage);
					}
					break;
				default:
					break;
			}
		}
	}


}
