/*
 * Drives Wi-Fi provisioning of a BLE device through a chain of GATT reads and writes, where each
 * step's success callback starts the next step. A typical run starts at readWifiStatus and then
 * either goes straight to readMac, or clears and writes the SSID, clears and optionally writes the
 * password, starts configuration and polls the result until readMac stores the serial. Every step
 * posts a ConnectEvent on the EventBus with its own step code, so listeners follow progress
 * through events rather than return values. The deviceState field holds the target device and
 * every setting that is read or sent, and a subclass must assign it before any call.
 */
package app.ble;

import android.text.TextUtils;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleReadCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;

import app.session.DeviceState;
import app.util.Logger;
import app.util.StringUtils;
import codec.CommandCodec;
import event.ConnectEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Subclasses must assign deviceState, since every method here reaches the device through
 * getDevice.
 */
public abstract class BleWifiProvisioner extends BleDeviceClient {
    /**
     * Used as the scan filter in connectDevice and matched again, ignoring case, in
     * isDeviceConnected.
     */
    private final String deviceName = "SCOPE";
    //wifi config
    private final String wifiConfigService = "00001803-0000-1000-8000-00805f9b34fb";
    private final String wifiConfigCharacteristic = "00003a01-0000-1000-8000-00805f9b34fb";
    /**
     * Holds the same UUID as wifiConfigCharacteristic, so SSID writes, status reads and result
     * polls all go to one characteristic.
     */
    private final String wifiConfigReadCharacteristic = "00003a01-0000-1000-8000-00805f9b34fb";
    //password, mac
    private final String passwordService = "00001802-0000-1000-8000-00805f9b34fb";
    private final String passwordCharacteristic = "00003a02-0000-1000-8000-00805f9b34fb";
    /**
     * Holds the same UUID as passwordCharacteristic, so readMac reads the characteristic that
     * writePassword writes.
     */
    private final String passwordWriteCharacteristic = "00003a02-0000-1000-8000-00805f9b34fb";
    //commands, network model
    private final String controlService = "00001804-0000-1000-8000-00805f9b34fb";
    private final String controlCharacteristic = "00003a03-0000-1000-8000-00805f9b34fb";
    /**
     * Holds the same UUID as controlCharacteristic, which carries both the mode read and each
     * numbered command write below.
     */
    private final String controlWriteCharacteristic = "00003a03-0000-1000-8000-00805f9b34fb";

    /**
     * Counts result polls for logging. notifyResult resets it to 1, so the count restarts after
     * any reported failure.
     */
    private int pollCount = 1;

    Logger wifiLog = new Logger(15, BleWifiProvisioner.class.getSimpleName());

    /**
     * 连接设备
     */
    public void connectDevice() {
        // An already connected device is reused without a new scan, and that case is reported
        // through postCode with 6.
        if (isDeviceConnected()) {
            wifiLog.debugWithCaller("SpotP 已经连接");
            postCode(6);
        } else {
            // Only a device whose name matches deviceName is stored. isDeviceConnected
            // applies the same name check again later.
            scanAndConnect(deviceName, new BleConnectListener() {
                @Override
                public void onConnected(BleDevice bleDevice) {
                    // The device is stored only when this callback fires. Until then, getDevice
                    // returns whatever deviceState already held.
                    onDeviceFound(bleDevice);
                }
            });
        }
    }

    /**
     * 保存找到的设备
     *
     * @param bleDevice
     */
    public void onDeviceFound(BleDevice bleDevice) {
        // Replaces the device kept in deviceState, and every later read and write reaches it
        // through getDevice.
        deviceState.setBleDevice(bleDevice);
    }

    /**
     * Every call to getDevice dereferences this field, so it must be non-null before any other
     * method runs.
     */
    DeviceState deviceState;

    public BleDevice getDevice() {
        return deviceState.getBleDevice();
    }

    /**
     * 读网络配置模式
     */
    public void readNetworkModel() {
        BleReadCallback callback = new BleReadCallback() {
            @Override
            public void onReadSuccess(byte[] data) {
                // Decoded with the platform default charset. An empty read skips parsing, but its
                // result is still posted.
                String model = new String(data);
                if (!TextUtils.isEmpty(model)) {
                    // The -1 limit keeps trailing empty fields. For example, "A:" splits into two
                    // parts and stores an empty model, while "A:B:C" splits into three and leaves
                    // mode and model unchanged.
                    String[] msg = model.split(":", -1);
                    if (msg != null && msg.length == 2) {
                        String mode = msg[0];
                        String deviceModel = msg[1];
                        deviceState.setMode(mode);
                        deviceState.setModel(deviceModel);
                        wifiLog.debugWithCaller(" GetNetworkModel GatcType:" + mode + " Model:" + deviceModel);
                    }
                }
                // Posted even on success with the raw string, and it resets pollCount. Listeners tell
                // the result apart by the first argument being true.
                notifyResult(true, 1, model);
            }

            @Override
            public void onReadFailure(BleException exception) {
                wifiLog.debugWithCaller(" GetNetworkModel exception:" + exception.getDescription());
                notifyResult(false, 1, exception.getDescription());
            }
        };
        // The mode is read from the same control characteristic that the numbered commands are
        // written to.
        read(getDevice(), controlService, controlCharacteristic, callback);
    }

    /**
     * 读网络连接状态
     */
    public void readWifiStatus() {
        BleReadCallback callback = new BleReadCallback() {
            @Override
            public void onReadSuccess(byte[] data) {
                // Step 2 success is posted before the status is parsed, so listeners receive it
                // whatever value the device returns.
                notifySuccess(true, 2);
                int reason = CommandCodec.parseStatus(data);
                wifiLog.debugWithCaller(" ReadWifiStatus:" + reason);
                // Status 3 skips rewriting the credentials and goes straight to readMac. Any other
                // value, including unrecognised ones, starts the full chain at clearSsid.
                if (reason == 3) {
                    readMac();
                } else {
                    clearSsid();
                }
            }

            @Override
            public void onReadFailure(BleException exception) {
                notifyResult(false, 2, exception.getDescription());
                wifiLog.debugWithCaller(" ReadWifiStatus exception:" + exception.getDescription());
            }
        };
        read(getDevice(), wifiConfigService, wifiConfigReadCharacteristic, callback);
    }

    /**
     * 发送退出配网指令
     */
    public void exitSetup() {
        // Ends with a posted event only, so nothing is chained after this command.
        write(getDevice(), controlService, controlCharacteristic, CommandCodec.buildCommand(7), new BleWriteCallback() {

            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                notifySuccess(true, 12);
                wifiLog.debugWithCaller(" Exit Setup Success");
            }

            @Override
            public void onWriteFailure(BleException exception) {
                notifyResult(false, 12, exception.getDescription());
                wifiLog.debugWithCaller(" Exit Setup exception:" + exception.getDescription());
            }
        });
    }

    /**
     * 读mac
     */
    public void readMac() {
        BleReadCallback callback = new BleReadCallback() {
            @Override
            public void onReadSuccess(byte[] data) {
                String mac = new String(data);
                // The raw bytes become the serial. readMac is the last link both after status 3
                // from readWifiStatus and after status 3 from a result poll.
                deviceState.setSerial(mac);
                wifiLog.debugWithCaller(" Read Mac Success:" + mac);
                notifySuccess(true, 11);
            }

            @Override
            public void onReadFailure(BleException exception) {
                notifyResult(false, 11, exception.getDescription());
                wifiLog.debugWithCaller(" Read Mac exception:" + exception.getDescription());
            }
        };
        read(getDevice(), passwordService, passwordCharacteristic, callback);
    }

    /**
     * 清除设备 SSID
     */
    public void clearSsid() {
        BleWriteCallback writeCallback = new BleWriteCallback() {

            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                notifySuccess(true, 3);
                wifiLog.debugWithCaller(" ClearSSID Success");
                // getSsid must return non-null here, or this callback throws and no failure event
                // is posted. The SSID is encoded with the platform default charset.
                byte[] data = deviceState.getSsid().getBytes();
                writeSsid(data);
            }

            @Override
            public void onWriteFailure(BleException exception) {
                notifyResult(false, 3, exception.getDescription());
                wifiLog.debugWithCaller(" ClearSSID exception:" + exception.getDescription());
            }
        };
        // Each command write on the control characteristic takes its payload from
        // CommandCodec.buildCommand. Step 3 success then leads to writeSsid.
        write(getDevice(), controlService, controlCharacteristic, CommandCodec.buildCommand(1), writeCallback);
    }

    /**
     * 写设备 SSID
     */
    public void writeSsid(byte[] data) {
        BleWriteCallback writeCallback = new BleWriteCallback() {

            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                // The library may report a long value packet by packet. Only the final callback,
                // where current equals total, posts step 4 and sends the finish command, so that
                // command never interleaves with SSID packets.
                if (current == total) {
                    notifySuccess(true, 4);
                    wifiLog.debugWithCaller(" WriteSSID Success");
                    finishSsid();
                } else {
                    wifiLog.debugWithCaller("write success, current: " + current + " total: " + total + " justWrite: " + HexUtil.formatHexString(justWrite, true));
                }
            }

            @Override
            public void onWriteFailure(BleException exception) {
                notifyResult(false, 4, exception.getDescription());
                wifiLog.debugWithCaller(" WriteSSID exception:" + exception.getDescription());
            }
        };
        write(getDevice(), wifiConfigService, wifiConfigCharacteristic, data, writeCallback);
    }

    /**
     * 通知设备已经结束写SSID
     */
    public void finishSsid() {
        BleWriteCallback writeCallback = new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                notifySuccess(true, 5);
                wifiLog.debugWithCaller(" FinishSSID Success");
                // Password handling starts only after the device has accepted the end-of-SSID
                // command.
                clearPassword();
            }

            @Override
            public void onWriteFailure(BleException exception) {
                notifyResult(false, 5, exception.getDescription());
                wifiLog.debugWithCaller(" FinishSSID exception:" + exception.getDescription());
            }
        };
        write(getDevice(), controlService, controlCharacteristic, CommandCodec.buildCommand(2), writeCallback);
    }

    /**
     * 清除设备 WiFi密码
     */
    public void clearPassword() {
        BleWriteCallback writeCallback = new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                notifySuccess(true, 6);
                wifiLog.debugWithCaller(" ClearPassword Success");
                String settingsPsw = deviceState.getWifiPassword();

                // When StringUtils.isEmpty reports the password as empty, steps 7 and 8 are
                // skipped and the chain jumps to startWifiConfig. Listeners then receive no events
                // for those two steps.
                if (StringUtils.isEmpty(settingsPsw)) {
                    startWifiConfig();
                } else {
                    writePassword(settingsPsw.getBytes());
                }
            }

            @Override
            public void onWriteFailure(BleException exception) {
                notifyResult(false, 6, exception.getDescription());
                wifiLog.debugWithCaller(" ClearPassword exception:" + exception.getDescription());
            }
        };
        write(getDevice(), controlService, controlCharacteristic, CommandCodec.buildCommand(3), writeCallback);
    }

    /**
     * 写设备 wifi密码
     */
    public void writePassword(byte[] data) {
        BleWriteCallback writeCallback = new BleWriteCallback() {

            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                // Follows the same packet rule as writeSsid, so finishPassword waits for the last
                // packet.
                if (current == total) {
                    notifySuccess(true, 7);
                    wifiLog.debugWithCaller(" WritePassword Success");
                    finishPassword();
                } else {
                    wifiLog.debugWithCaller("write success, current: " + current + " total: " + total);
                }
            }

            @Override
            public void onWriteFailure(BleException exception) {
                notifyResult(false, 7, exception.getDescription());
                wifiLog.debugWithCaller(" WritePassword exception:" + exception.getDescription());
            }
        };
        write(getDevice(), passwordService, passwordWriteCharacteristic, data, writeCallback);
    }

    /**
     * 通知设备已经结束写wifi密码
     */
    public void finishPassword() {
        BleWriteCallback writeCallback = new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                notifySuccess(true, 8);
                wifiLog.debugWithCaller(" FinishPasswrod Success");
                startWifiConfig();
            }

            @Override
            public void onWriteFailure(BleException exception) {
                notifyResult(false, 8, exception.getDescription());
                wifiLog.debugWithCaller(" FinishPasswrod exception:" + exception.getDescription());
            }
        };
        write(getDevice(), controlService, controlCharacteristic, CommandCodec.buildCommand(4), writeCallback);
    }

    /**
     * 开始配置网络
     */
    public void startWifiConfig() {
        BleWriteCallback writeCallback = new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                notifySuccess(true, 9);
                wifiLog.debugWithCaller(" StartWifiConfig Success");
                // This is a virtual call, so a subclass override such as DelayedProvisioner's
                // delayed poll applies here and to every repoll.
                queryWifiConfigResult();
            }

            @Override
            public void onWriteFailure(BleException exception) {
                notifyResult(false, 9, exception.getDescription());
                wifiLog.debugWithCaller(" StartWifiConfig exception:" + exception.getDescription());
            }
        };
        write(getDevice(), controlService, controlCharacteristic, CommandCodec.buildCommand(5), writeCallback);
    }

    /**
     * 查询配网结果
     */
    public void queryWifiConfigResult() {
        BleReadCallback callback = new BleReadCallback() {
            @Override
            public void onReadSuccess(byte[] data) {

                // Only the integer returned by CommandCodec.parseStatus decides the branch below.
                int reason = CommandCodec.parseStatus(data);
                wifiLog.debugWithCaller(" QueryWifiConfigResult:" + reason + " 第" + pollCount + "次");
                // Counted before the branches, so a failure's reset to 1 holds for the next poll.
                pollCount++;
                // Statuses 1 and 8 read again. Status 3 posts step 10 success and reads the MAC.
                // Every other value, including 4 to 7 and 9, posts step 10 failure with the number
                // as its message, for example "5", which also resets pollCount.
                if (reason == 3) {
                    notifySuccess(true, 10);
                    readMac();
                } else if (reason == 4) {
                    notifyResult(false, 10, String.valueOf(reason));
                } else if (reason == 1) {
                    // Each repoll builds a fresh callback. Polling continues until a status other
                    // than 1 or 8 arrives or a read fails.
                    queryWifiConfigResult();
                } else if (reason == 5) {
                    notifyResult(false, 10, String.valueOf(reason));
                } else if (reason == 6) {
                    notifyResult(false, 10, String.valueOf(reason));
                } else if (reason == 7) {
                    notifyResult(false, 10, String.valueOf(reason));
                } else if (reason == 9) {
                    notifyResult(false, 10, String.valueOf(reason));
                } else if (reason == 8) {
                    queryWifiConfigResult();
                } else {
                    notifyResult(false, 10, String.valueOf(reason));
                }
            }

            @Override
            public void onReadFailure(BleException exception) {
                // A failed read ends polling, posts step 10 failure and resets pollCount.
                notifyResult(false, 10, exception.getDescription());
                wifiLog.debugWithCaller(" QueryWifiConfigResult exception:" + exception.getDescription());
            }
        };
        read(getDevice(), wifiConfigService, wifiConfigReadCharacteristic, callback);
    }

    /**
     * 发送IP配置信息
     */
    public void writeIpConfig(byte[] cmd) {
        BleWriteCallback writeCallback = new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                // Step 16 is posted only when the last packet of the IP payload has been written.
                if (current == total) {
                    notifySuccess(true, 16);
                    wifiLog.debugWithCaller(" WriteIPConfig Success");
                    // When isModeTwo holds, the result is polled directly. Otherwise
                    // readWifiStatus runs, which rewrites the SSID and password whenever the
                    // status is not 3.
                    if (deviceState.isModeTwo()) {
                        queryWifiConfigResult();
                    } else {
                        readWifiStatus();
                    }
                } else {
                    wifiLog.debugWithCaller("WriteIPConfig, current: " + current + " total: " + total + " justWrite: " + HexUtil.formatHexString(justWrite, true));
                }
            }

            @Override
            public void onWriteFailure(BleException exception) {
                notifyResult(false, 16, exception.getDescription());
                wifiLog.debugWithCaller(" WriteIPConfig exception:" + exception.getDescription());
            }
        };
        // IP settings go to a separate service and characteristic, which sendCmdAndData shares.
        write(getDevice(), "00001805-0000-1000-8000-00805f9b34fb", "00003a04-0000-1000-8000-00805f9b34fb", cmd, writeCallback);
    }


    /**
     * DHCP sends only the fixed terminator payload. A static address sends comma-separated fields
     * ending in "END". Note that no comma comes before END, so the message ends like "0,a,b,cEND".
     */
    public void sendIpConfigFromModel() {
        if (deviceState.isDhcpEnabled()) {
            byte[] data = "1,END".getBytes();
            writeIpConfig(data);
        } else {
            int dhcpFlag = 0;
            String ipAddress = deviceState.getIpAddress();
            String subnetMask = deviceState.getSubnetMask();
            String gateway = deviceState.getGateway();
            String cmd = dhcpFlag + "," + ipAddress + "," + subnetMask + "," + gateway + "END";
            byte[] data = cmd.getBytes();
            writeIpConfig(data);
        }
    }

    public boolean isDeviceConnected() {
        // A null device, or one whose name differs from deviceName, counts as disconnected without
        // asking BleManager.
        if ((getDevice() != null) && deviceName.equalsIgnoreCase(getDevice().getName())) {
            return BleManager.getInstance().isConnected(getDevice());
        }
        return false;
    }

    /**
     * hart reset
     */
    public void hardReset() {
        BleWriteCallback writeCallback = new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                notifySuccess(true, 15);
                wifiLog.debugWithCaller(" Hardreset Success");
            }

            @Override
            public void onWriteFailure(BleException exception) {
                notifyResult(false, 15, exception.getDescription());
                wifiLog.debugWithCaller(" Hardreset exception:" + exception.getDescription());
            }
        };
        // Posts step 15 on either outcome, with nothing chained after it.
        write(getDevice(), controlService, controlCharacteristic, CommandCodec.buildCommand(10), writeCallback);
    }

    /**
     * open ap Mode
     */
    public void openApMode() {
        BleWriteCallback writeCallback = new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                notifySuccess(true, 14);
                wifiLog.debugWithCaller(" OpenApMode Success");
            }

            @Override
            public void onWriteFailure(BleException exception) {
                notifyResult(false, 14, exception.getDescription());
                wifiLog.debugWithCaller(" OpenApMode exception:" + exception.getDescription());
            }
        };
        // Posts step 14 on either outcome, with nothing chained after it.
        write(getDevice(), controlService, controlCharacteristic, CommandCodec.buildCommand(9), writeCallback);
    }

    /**
     * write frequency setting
     *
     * @param frequency
     */
    public void writeFrequency(String frequency) {
        BleWriteCallback writeCallback = new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                notifySuccess(true, 13);
                wifiLog.debugWithCaller(" WriteFrequency Success");
            }

            @Override
            public void onWriteFailure(BleException exception) {
                notifyResult(false, 13, exception.getDescription());
                wifiLog.debugWithCaller(" WriteFrequency exception:" + exception.getDescription());
            }
        };
        // The payload is the text "8" followed by the frequency exactly as given, so "24" sends
        // "824". Success is posted on the first callback, with no packet check.
        String cmd = "8" + frequency;
        write(getDevice(), controlService, controlCharacteristic, cmd.getBytes(), writeCallback);
    }

    /**
     * send a mode-tagged command; modes 2 and 3 report under their own step codes
     *
     * @param mode
     * @param token
     */
    public void sendNetworkCommand(int mode, String token) {
        // For example, mode 2 with token "abc" sends "2,abcEND" under step 17. Mode 3 reports
        // under 18, and any other mode reports under step 0.
        String cmd = mode + "," + token + "END";
        int network = 0;
        if (mode == 2) {
            network = 17;
        } else if (mode == 3) {
            network = 18;
        }
        sendCmdAndData(network, cmd.getBytes());
    }

    /**
     * Posts success with an empty message. Unlike notifyResult, it leaves pollCount unchanged.
     */
    private void notifySuccess(boolean isSuccess, int code) {
        // The message is always empty, so listeners must rely on the code alone.
        ConnectEvent event = new ConnectEvent(isSuccess, code, "");
        EventBus.getDefault().post(event);
    }

    private void notifyResult(boolean isSuccess, int code, String msg) {
        ConnectEvent event = new ConnectEvent(isSuccess, code, msg);
        EventBus.getDefault().post(event);
        // Because of this reset, any failure, and also every readNetworkModel success, restarts
        // the poll count shown in the log.
        pollCount = 1;
    }

    /**
     * cmdStep becomes the code that both the success and the failure event carry.
     */
    private void sendCmdAndData(final int cmdStep, byte[] bytes) {
        BleWriteCallback writeCallback = new BleWriteCallback() {

            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                // Packets before the last are only logged, so a single event is posted per
                // payload.
                if (current == total) {
                    notifySuccess(true, cmdStep);
                    wifiLog.debugWithCaller("SendCmdAndData(step=" + cmdStep + ") Success");
                } else {
                    wifiLog.debugWithCaller("SendCmdAndData(step=" + cmdStep + "), current: " + current + " total: " + total + " justWrite: " + HexUtil.formatHexString(justWrite, true));
                }
            }

            @Override
            public void onWriteFailure(BleException exception) {
                notifyResult(false, cmdStep, exception.getDescription());
                wifiLog.debugWithCaller(" SendCmdAndData(step=" + cmdStep + ") exception:" + exception.getDescription());
            }
        };
        write(getDevice(), "00001805-0000-1000-8000-00805f9b34fb", "00003a04-0000-1000-8000-00805f9b34fb", bytes, writeCallback);
    }
}
