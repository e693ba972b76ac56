/*
 * Wraps the FastBle library's shared BleManager for a single device: init applies the connection
 * settings, and scanAndConnect filters the scan by advertised name, stops at the first match and
 * connects to it. Scan and connection progress is reported as ConnectionEvent codes on the default
 * EventBus: 1 scan started, 2 device found, 3 scan finished, 4 none found, 5 connecting, 6
 * connected, 7 connect failed, 8 link dropped. read, write, startNotify and stopNotify pass
 * straight through to the library, logging data as hex and relaying its callbacks to the caller's.
 * init has to run before any scan or transfer, and release tears the manager down.
 */
package app.ble;

import android.app.Application;
import android.bluetooth.BluetoothGatt;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleReadCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.clj.fastble.utils.HexUtil;

import app.util.Logger;
import app.util.StringUtils;
import event.ConnectionEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class BleDeviceClient {

    Logger log = new Logger(0, BleDeviceClient.class.getSimpleName());

    /**
     * Every one of these settings except scanTimeout is handed to BleManager in init; scanTimeout
     * is applied per scan in scanAndConnect.
     */
    private final int reconnectCount = 1;// 重新连接的次数
    private final int maxConnectCount = 1;// 最多连接设备数量
    /**
     * With 20-byte packets, a 45-byte write goes out as packets of 20, 20 and 5 bytes, and the
     * write callback reports progress per packet as current/total.
     */
    private final int splitWriteNum = 20;// 分包发送 一个包 20 个字节
    private final int operateTimeout = 5000;// 操作超时时间
    private final int connectTimeout = 30000;// 连接超时时间 30000 即 30秒
    private final int reconnectInterval = 5000;// 重新连接的时间间隔             5000 即 5秒
    private final int scanTimeout = 30000;//扫描超时时间 30000 即 30秒

    /**
     * Called only from onConnectSuccess, and before code 6 is posted, so whatever the listener
     * stores is already in place when event subscribers see the connected code.
     */
    public interface BleConnectListener {
        void onConnected(final BleDevice bleDevice);
    }
    /**
     * Disconnects every device while the manager still exists, then destroys the manager itself.
     */
    public void release(){
        BleManager.getInstance().disconnectAllDevice();
        BleManager.getInstance().destroy();
    }

    /**
     * The library init that takes the application must come first; the chained setters then
     * configure the same singleton with the fields above.
     */
    public void init(Application app) {
//        发起任何操作之前，必须进行以下初始化操作：
        BleManager.getInstance().init(app);
        BleManager.getInstance()
                .enableLog(false)
                .setReConnectCount(reconnectCount, reconnectInterval)
                .setSplitWriteNum(splitWriteNum)
                .setConnectOverTime(connectTimeout)
                .setMaxConnectCount(maxConnectCount)
                .setOperateTimeout(operateTimeout);


    }

    //发送状态码事件
    public void postCode(int code) {
        // Same as postEvent with an empty message; every progress code except 3 goes out this way.
        postEvent(code, "");
    }


    /**
     * Builds a rule that matches only devices advertising deviceName, with no service or MAC
     * filter, and installs it before the scan starts. The first matching device ends the scan and
     * is connected to at once; the listener is passed on to connectDevice.
     */
    public void scanAndConnect(String deviceName, final BleConnectListener bleConnectListener) {
        BleScanRuleConfig bleScanRuleConfig = new BleScanRuleConfig.Builder()
                .setServiceUuids(null)      // 不限定服务
                .setDeviceName(true, deviceName)   // 只扫描指定广播名的设备
                .setDeviceMac(null)                  // 不限定mac
                .setAutoConnect(false)      // 连接时的autoConnect参数
                .setScanTimeOut(scanTimeout)              // 扫描超时时间
                .build();
        BleManager.getInstance().initScanRule(bleScanRuleConfig);
//        初始化扫描规则，必须。
        BleManager.getInstance().scan(new BleScanCallback() {

            @Override
            public void onScanStarted(boolean success) {
                log.debugWithCaller("onScanStarted:" + success);
                postCode(1);// 开始扫描
            }

            @Override
            public void onLeScan(BleDevice bleDevice) {
                if (bleDevice != null)
                    log.debugWithCaller("onLeScan BleDevice:" + bleDevice.getName());
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                if (bleDevice != null)
                    log.debugWithCaller("onScanning BleDevice:" + bleDevice.getName());
                // Cancelling at the first match before connecting means only one device is ever
                // picked per call, in line with the one-device connection limit set in init.
                BleManager.getInstance().cancelScan();
                //扫描到设备
                postCode(2);
                connectDevice(bleDevice, bleConnectListener);
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                // A non-empty result list posts code 3 with the device count as its message, for
                // example "1"; an empty or missing list posts code 4.
                if (StringUtils.isNotEmptyList(scanResultList)) {
                    log.debugWithCaller("onScanFinished");
                    postEvent(3, String.valueOf(scanResultList.size()));// 扫描结束
                } else {
                    log.debugWithCaller("onScanNotFound");
                    postCode(4);// 未找到设备
                }
            }
        });
//        扫描设备
    }

    /**
     * Turns the library's connection callbacks into progress codes 5, 6, 7 and 8, and passes the
     * connected device to the listener.
     */
    private void connectDevice(BleDevice bleDevice, final BleConnectListener bleConnectListener) {
        BleManager.getInstance().connect(bleDevice, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                log.debugWithCaller("onStartConnect");
                postCode(5);// 开始连接
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                log.debugWithCaller("exception:" + exception.toString());
                postCode(7);// 连接失败
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                if (bleDevice != null) log.debugWithCaller("bleDeviceName:" + bleDevice.getName()+" status:"+status);
                //连接成功
                bleConnectListener.onConnected(bleDevice);//通知监听者
                postCode(6);
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                if (device != null) log.debugWithCaller("isActiveDisConnected:"+isActiveDisConnected+" bleDeviceName:" + device.getName()+" status:"+status);
//                isActiveDisConnected
//                是否是主动断开的连接
                if (!isActiveDisConnected) {
                    postCode(8);// 连接断开
                }
            }
        });
    }

    private void onOperationError(final BleException e) {
    }

    public void enableBluetooth() {
        BleManager.getInstance().enableBluetooth();
    }

    /**
     * Each call wraps the code and message in a new ConnectionEvent and posts it on the default
     * EventBus.
     */
    public void postEvent(int code, String message) {
        ConnectionEvent connectionEvent = new ConnectionEvent(code, message);
        EventBus.getDefault().post(connectionEvent);
    }

    /**
     * Logs the bytes read as hex and forwards them to the caller's callback. On failure the caller
     * is told first, and then the library's read callback for this characteristic is removed.
     */
    public void read(final BleDevice bleDevice, String serviceUuid,
                      final String characteristicUuid,
                      final BleReadCallback callback) {
        BleManager.getInstance().read(
                bleDevice,
                serviceUuid,
                characteristicUuid,
                new BleReadCallback() {
                    @Override
                    public void onReadSuccess(byte[] data) {
                        log.debugWithCaller(" result:" + HexUtil.formatHexString(data, true));
                        callback.onReadSuccess(data);
                    }

                    @Override
                    public void onReadFailure(BleException exception) {
                        log.debugWithCaller(" exception:" + exception.toString());
                        callback.onReadFailure(exception);
                        onOperationError(exception);
                        BleManager.getInstance().removeReadCallback(bleDevice, characteristicUuid);
                    }
                });
    }

    /**
     * A pure relay: the caller's callback receives the subscribe result and every value the
     * characteristic later sends.
     */
    public void startNotify(final BleDevice bleDevice,
                            String serviceUuid,
                            String characteristicUuid,
                            final BleNotifyCallback callback) {
        BleManager.getInstance().notify(
                bleDevice,
                serviceUuid,
                characteristicUuid,
                new BleNotifyCallback() {

                    @Override
                    public void onNotifySuccess() {
                        callback.onNotifySuccess();
                    }

                    @Override
                    public void onNotifyFailure(final BleException exception) {
                        callback.onNotifyFailure(exception);
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        callback.onCharacteristicChanged(data);
                    }
                });
    }

    /**
     * Ends the subscription set up by startNotify for the same service and characteristic.
     */
    public void stopNotify(BleDevice bleDevice, String serviceUuid,
                            String characteristicUuid) {
        BleManager.getInstance().stopNotify(
                bleDevice,
                serviceUuid,
                characteristicUuid);
    }

    /**
     * The library splits data into 20-byte packets, so onWriteSuccess runs once per packet with
     * its index and the packet count. On failure the whole buffer is logged, and the library's
     * write callback for this characteristic is removed.
     */
    public void write(final BleDevice bleDevice,
                       String serviceUuid,
                       final String characteristicUuid,
                       final byte[] data, final BleWriteCallback callback) {
        BleManager.getInstance().write(
                bleDevice,
                serviceUuid,
                characteristicUuid,
                data,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        callback.onWriteSuccess(current, total, justWrite);
                        log.debugWithCaller("write success, current:" + current
                                + " total:" + total
                                + " justWrite:" + HexUtil.formatHexString(justWrite, true));
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        callback.onWriteFailure(exception);
                        log.debugWithCaller(" exception:" + exception.toString() + " data:" + HexUtil.formatHexString(data, true));
                        onOperationError(exception);
                        BleManager.getInstance().removeWriteCallback(bleDevice, characteristicUuid);
                    }
                });
    }
}
