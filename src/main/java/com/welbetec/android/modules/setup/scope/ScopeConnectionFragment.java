/*
 * Runs the final BLE stage of scope device setup: it asks the provisioner for a status or
 * configuration step, follows the progress events, and then moves the user on or shows a dialog.
 * startDeviceQuery picks one provisioner call from whether setupData reports a spot model and mode
 * one, then schedules the timeout through showTimeoutDialog. ConnectEvent results arrive on the
 * main thread and update statusText; code 11 checks that the serial and model were read and builds
 * the DeviceInfo, while failures open change-Wi-Fi, reconfigure or exit dialogs. Each dialog
 * method except the network-reset one first cancels the task named "ScopeSetupTimeout" and hides
 * loading. The fragment is subscribed to the EventBus only between onStart and onStop.
 */
package com.welbetec.android.modules.setup.scope;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welbetec.android.core.base.BaseFragment;
import com.welbetec.android.model.DeviceInfo;
import com.welbetec.android.modules.setup.SetupActivity;
import com.welbetec.welbetec.plus.R;

import app.dialog.AlertDialog;
import app.dialog.BaseDialog;
import app.dialog.ConfirmDialog;
import app.ble.BleWifiProvisioner;
import app.session.DeviceState;
import app.util.StringUtils;

import org.androidannotations.api.UiThreadExecutor;

import router.Router;

import java.text.MessageFormat;

import org.greenrobot.eventbus.ThreadMode;

import repository.DeviceRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.ConnectEvent;
import event.ConnectionEvent;

public class ScopeConnectionFragment extends BaseFragment
{

    /**
     * BLE provisioner; startDeviceQuery checks its connection and then issues exactly one read or
     * configuration request.
     */
    BleWifiProvisioner connectionController;

    // Control Panel Buttons
    LinearLayout leftButton;

    LinearLayout rightButton;

    TextView statusText;

    /**
     * Status texts put into statusText as ConnectEvent progress codes arrive;
     * ScopeConnectionFragment_ fills these and the messages below from string resources during
     * onCreate.
     */
    String stepReadStatusText;

    String stepConfigureIpText;

    String stepClearSsidText;

    String stepWriteSsidText;

    String stepFinishSsidText;

    String stepClearPasswordText;

    String stepWritePasswordText;

    String stepFinishPasswordText;

    String stepStartWifiConfigText;

    String stepQueryWifiResultText;

    String stepReadDeviceIdText;

    String exitSetupText;

    String changeWifiSsidMessage;

    String changeWifiPasswordMessage;

    String unplugCableMessage;

    String getIpFailMessage;

    String connectServerFailMessage;

    String changeWifiButton;

    String changePasswordButton;

    String retryButton;

    String reconfigButton;

    String routerResetSuccessMessage;

    String networkResetSuccessMessage;

    String okButton;

    String connectingText;

    String deviceNotFoundText;

    String connectFailText;

    String deviceInfoNullText;

    String bleSetupErrorText;

    String bleSetupTimeoutText;

    /**
     * Shared setup state from DeviceStore. It is read for the mode, model, SSID, serial and
     * network-reset flag, and it receives the bind info built once the device ID has been read.
     */
    DeviceState setupData;

    DeviceRepository deviceRepository;

    /**
     * Shown for a network reset instead of the device-name step. Its OK button ends setup through
     * the host cast to SetupActivity, so the host must be one.
     */
    private void showNetworkResetSuccessDialog()
    {
        final BaseDialog dialog = new AlertDialog(getHostContext());
        dialog.setContentText(networkResetSuccessMessage);
        dialog.setConfirmButton(okButton, new BaseDialog.OnButtonClickListener()
        {
            @Override
            public void onResult(String tag)
            {
                SetupActivity setupActivity = (SetupActivity) activity;
                setupActivity.exitSetup();
            }
        });
        dialog.show();
    }

    /**
     * Common end for failures. It stops the pending timeout so that it cannot open a second
     * dialog, offers only an exit button, and clears the bind info so that a partly read device is
     * not carried forward.
     */
    private void showErrorDialog(String errorMessage)
    {
        cancelSetupTimeout();
        hideLoading();

        final BaseDialog dialog = new AlertDialog(getHostContext());
        dialog.setContentText(errorMessage);
        dialog.setConfirmButton(exitSetupText, new BaseDialog.OnButtonClickListener()
        {
            @Override
            public void onResult(String tag)
            {
                SetupActivity setupActivity = (SetupActivity) activity;
                setupActivity.exitSetup();
            }
        });
        dialog.show();
        setupData.setBindInfo(null);
    }

    /**
     * Reached on progress code 11. Both serial and model must be non-empty; for example, a present
     * serial with an empty model shows the deviceInfoNull error instead of continuing.
     */
    private void checkDeviceInfo()
    {
        cancelSetupTimeout();
        hideLoading();
        if (StringUtils.isNotEmptyString(setupData.getSerial()) && StringUtils.isNotEmptyString(setupData.getModel()))
        {
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setDeviceId(setupData.getSerial());
            deviceInfo.setDeviceModel(setupData.getModel());
            setupData.setBindInfo(deviceInfo);
            continueSetup();
        }
        else
        {
            showErrorDialog(deviceInfoNullText);
        }
    }

    /**
     * Cancels by the same task name that ScopeConnectionFragment_ uses to schedule the timeout, so
     * the two strings must stay equal or the timeout will still fire.
     */
    public void cancelSetupTimeout()
    {
        UiThreadExecutor.cancelAll("ScopeSetupTimeout");
        logger.info("cancel ScopeSetupTimeout");
    }

    public void continueSetup()
    {
        // A network reset only shows the reset-success dialog; otherwise the flow
        // moves on to the device-name screen.
        if (setupData.isNetworkReset())
        {
            showNetworkResetSuccessDialog();
        }
        else
        {
            Fragment fragment = Router.route("/setup/scope/devicename").getFragment(activity);
            replaceFragment(R.id.ds_fragment_container, fragment);
        }
    }

    public void goToWifi()
    {
        Fragment fragment = Router.route("/setup/scope/wifi").getFragment(activity);
        replaceFragment(R.id.ds_fragment_container, fragment);
    }

    /**
     * Values for showChangeWifiDialog: modeOne selects the password message and button, while
     * modeTwo, like any other value, keeps the SSID ones.
     */
    private final int modeOne = 1;

    private final int modeTwo = 2;

    public void showChangeWifiDialog(int mode)
    {
        cancelSetupTimeout();
        hideLoading();
        String content;
        String buttonText = changeWifiButton;
        // The SSID text is the default, and it is overwritten for modeOne. setupData.getSsid()
        // fills placeholder {0}.
        content = MessageFormat.format(changeWifiSsidMessage, setupData.getSsid());
        if (mode == modeOne)
        {
            content = MessageFormat.format(changeWifiPasswordMessage, setupData.getSsid());
            buttonText = changePasswordButton;
        }

        final BaseDialog dialog = new ConfirmDialog(getHostContext());
        dialog.setContentText(content);
        // Retry runs startDeviceQuery again, which schedules a fresh timeout; confirm opens the
        // Wi-Fi entry screen.
        dialog.setCancelButton(retryButton, new BaseDialog.OnButtonClickListener()
        {
            @Override
            public void onResult(String tag)
            {
                startDeviceQuery();
            }
        });
        dialog.setConfirmButton(buttonText, new BaseDialog.OnButtonClickListener()
        {
            @Override
            public void onResult(String tag)
            {
                goToWifi();
            }
        });
        dialog.show();
    }

    /**
     * Used for the cable, IP and server failures. The cancel-side button opens the IP
     * configuration screen and the confirm-side button exits setup.
     */
    public void showReconfigDialog(String content)
    {
        cancelSetupTimeout();
        hideLoading();

        final BaseDialog dialog = new ConfirmDialog(getHostContext());
        dialog.setContentText(content);
        dialog.setCancelButton(reconfigButton, new BaseDialog.OnButtonClickListener()
        {
            @Override
            public void onResult(String tag)
            {
                Fragment fragment = Router.route("/setup/scope/ipconfig").getFragment(activity);
                replaceFragment(R.id.ds_fragment_container, fragment);
            }
        });
        dialog.setConfirmButton(exitSetupText, new BaseDialog.OnButtonClickListener()
        {
            @Override
            public void onResult(String tag)
            {
                SetupActivity setupActivity = (SetupActivity) activity;
                setupActivity.exitSetup();
            }
        });
        dialog.show();
    }

    /**
     * Entry point of the query, called once the view is bound and again by the Retry button. The
     * bind info is cleared before any request, so a retry does not reuse the last read's device
     * info.
     */
    public void startDeviceQuery()
    {
        // if connected, continue to work flow
        setupData.setBindInfo(null);
        if (connectionController.isDeviceConnected())
        {
            // Four request paths: a spot model queries the Wi-Fi result in mode one and otherwise
            // sends IP config; any other model reads the MAC in mode one and otherwise reads the
            // Wi-Fi status.
            if(setupData.isSpotModel())
            {
                if (setupData.isModeOne()) 
                { 
                    connectionController.queryWifiConfigResult(); 
                } 
                else 
                { 
                    connectionController.sendIpConfigFromModel(); 
                }
            }
            else
            {
                if (setupData.isModeOne()) { connectionController.readMac(); } else { connectionController.readWifiStatus(); }
            }

            // schedules the setup timeout
            showTimeoutDialog();
        }
        else
        {
            // connection error
            showErrorDialog(bleSetupErrorText);
        }
    }

    /**
     * Here the error dialog opens at once; ScopeConnectionFragment_ overrides this method to run
     * it after a delay under the timeout task name.
     */
    public void showTimeoutDialog()
    {
        showErrorDialog(bleSetupTimeoutText);
    }

    /**
     * Runs on the main thread because it changes statusText and opens dialogs. A success code only
     * changes the status text, except code 11, which also checks the device info; codes not listed
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConnectEvent event)
    {
        if (event != null)
        {
            boolean success = event.isSuccess();
            int code = event.getCode();
            String message = event.getMessage();

            if (success)
            {
                switch (code)
                {
                    case 2:
                        statusText.setText(stepReadStatusText);
                        break;
                    case 3:
                        statusText.setText(stepClearSsidText);
                        break;
                    case 4:
                        statusText.setText(stepWriteSsidText);
                        break;
                    case 5:
                        statusText.setText(stepFinishSsidText);
                        break;
                    case 6:
                        statusText.setText(stepClearPasswordText);
                        break;
                    case 7:
                        statusText.setText(stepWritePasswordText);
                        break;
                    case 8:
                        statusText.setText(stepFinishPasswordText);
                        break;
                    case 9:
                        statusText.setText(stepStartWifiConfigText);
                        break;
                    case 10:
                        statusText.setText(stepQueryWifiResultText);
                        break;
                    case 11:
                        statusText.setText(stepReadDeviceIdText);
                        checkDeviceInfo();
                        break;
                    case 12:
                        statusText.setText(exitSetupText);
                        break;
                    case 16:
                        statusText.setText(stepConfigureIpText);
                        break;
                    default:
                        break;
                }
            }
            else
            {
                // a failed wifi result query carries its result code in the message
                if (code == 10)
                {
                    // Results are compared as strings. For example, message "4" opens the password
                    // dialog and "5" the SSID dialog, while an unmatched result such as "8" gives
                    // the generic error with " Code:8" appended.
                    if (String.valueOf(4).equals(message))
                    {
                        showChangeWifiDialog(modeOne);
                    }
                    else if (String.valueOf(5).equals(message))
                    {
                        showChangeWifiDialog(modeTwo);

                    }
                    else if (String.valueOf(6).equals(message))
                    {
                        showReconfigDialog(unplugCableMessage);
                    }
                    else if (String.valueOf(7).equals(message))
                    {
                        showReconfigDialog(getIpFailMessage);
                    }
                    else if (String.valueOf(9).equals(message))
                    {
                        showReconfigDialog(connectServerFailMessage);
                    }
                    else
                    {
                        showErrorDialog(bleSetupErrorText + " Code:" + message);
                    }
                }
                else
                {
                    // A failure at any other step gives the generic BLE error without a code.
                    showErrorDialog(bleSetupErrorText);
                }
            }
        }
    }

    /**
     * Register in onStart and unregister in onStop, so events posted while the fragment is stopped
     * are not delivered here.
     */
    public void onStart()
    {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    public void onStop()
    {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public void startQueryAndHidePanels()
    {
        // Runs from onViewChanged, so it starts the device query once the view is bound and then
        // hides both buttons.
        startDeviceQuery();

        // These two calls have no null checks, so the layout must contain both buttons before this
        // runs.
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);

    }

    /**
     * Only code 8 is handled: it asks the host SetupActivity to show its BLE-disconnected dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConnectionEvent event)
    {
        if (event != null)
        {
            int code = event.getCode();
            switch (code)
            {
                case 8:
                    SetupActivity setupActivity = (SetupActivity) activity;
                    setupActivity.showBleDisconnectedDialog();
                    break;
                default:
                    break;
            }
        }
    }
}
