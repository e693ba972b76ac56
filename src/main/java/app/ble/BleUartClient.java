/*
 * Speaks a text command protocol to one device found by the name "ACE BLE UART": commands are
 * written to the write characteristic as "type:data" strings, and replies arrive on the notify
 * characteristic in the same format. Replies are parsed into ConnectEvent results on the EventBus
 * and into updates of deviceState, which also holds the connected device. deviceState must be
 * assigned by the subclass before any method here runs. A working sequence is connect, then
 * subscribeResponses so replies are heard, then requestFirmwareInfo before syncTime, because
 * syncTime picks its format from the firmware code that reply stores.
 */
package app.ble;

import android.text.TextUtils;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import app.session.DeviceState;
import app.util.Logger;
import app.util.NumberUtils;
import app.util.StringUtils;
import event.ConnectEvent;

import org.greenrobot.eventbus.EventBus;

public abstract class BleUartClient extends BleDeviceClient {

    Logger uartLog = new Logger(15, BleUartClient.class.getSimpleName());
    DeviceState deviceState;
    private final String serviceUuid="0000fff0-0000-1000-8000-00805f9b34fb";
    private final String altCharacteristicUuid="0000fff2-0000-1000-8000-00805f9b34fb";;
    private final String writeCharacteristicUuid="0000fff3-0000-1000-8000-00805f9b34fb";;
    private final String notifyCharacteristicUuid="0000fff4-0000-1000-8000-00805f9b34fb";;
    private final String deviceName = "ACE BLE UART";

    /**
     * These numbers are the first field of outgoing commands and the field replies are switched
     * on. The result types below, with eventPairResult, are instead the type carried by each
     * posted ConnectEvent.
     */
    public final int commandTimeSync = 1;// 时间同步
    public final int commandPair = 2;// 配对
    public final int eventPairResult = 3;
    public final int commandAck = 4;
    public final int commandFirmwareInfo = 5;
    public final int resultNotify = 0;// result types : resultNotify resultFirmware resultAck
    public final int resultFirmware = 1;
    public final int resultAck = 2;
    public final String separator = ":";
    private final int minFirmwareVersion = 0x65;//101

    /**
     * With uid "abc" and timestamp "123", the bytes written are "2:abc:123".
     */
    public void sendPair(String uid, String timestamp) {
        sendRawCommand(commandPair,uid + separator + timestamp);
    }

    /**
     * When the named device is already connected, code 6 is posted without scanning, so
     * subscribers handle both paths the same way. Otherwise the device found by the scan is stored
     * in deviceState through the listener.
     */
    public void connect() {
        if (isConnected()) {
            uartLog.debugWithCaller("Rain 已经连接");
            postCode(6);// 已连接
        } else {
            scanAndConnect(deviceName, new BleConnectListener() {
                @Override
                public void onConnected(BleDevice bleDevice) {
                    setDevice(bleDevice);
                }
            });
        }
    }

    /**
     * A stored device counts only if its name matches deviceName, ignoring case, and the library
     * reports it connected; no device gives false.
     */
    public boolean isConnected() {
        if (getDevice() != null && deviceName.equalsIgnoreCase(getDevice().getName())) {
            return BleManager.getInstance().isConnected(getDevice());
        }
        return false;
    }

    //固件版本 >= 101 时附带当前秒级时间戳
    public void syncTime() {
        int firmwareVersion = deviceState.getFirmwareCode();
        if (firmwareVersion >= minFirmwareVersion) {
            long timestamp = System.currentTimeMillis() / 1000L;//ms 转 seconds
            sendRawCommand(commandTimeSync, String.valueOf(timestamp));
        } else {
            sendCommand(commandTimeSync);
        }
    }

    public void sendCommand(int type) {
        sendRawCommand(type, "");
    }

    //send command
    public void sendRawCommand(int type, String data) {
        // Empty data still leaves the separator, so sendCommand(5) writes "5:". getBytes uses the
        // platform default charset, which is UTF-8 on Android.
        final String command = type + separator + data;
        uartLog.debugWithCaller("sendCmdStart:" + command);
        // This goes through the parent write, so commands longer than 20 bytes are split into
        // packets, and the success log runs once per packet.
        write(getDevice(), serviceUuid, writeCharacteristicUuid,
                command.getBytes(),
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        uartLog.debugWithCaller("sendCmdSucc:" + command);
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        uartLog.debugWithCaller("sendCmdFail:" + command + " e:" + exception.getDescription());
                    }
                });
    }

    private void postResult(boolean status, int type) {
        EventBus.getDefault().post(new ConnectEvent(status, type, ""));
    }

    private void postResultWithMessage(boolean status, int type, String message) {
        EventBus.getDefault().post(new ConnectEvent(status, type, message));
    }

    public void subscribeResponses() {
        startNotify(getDevice(), serviceUuid, notifyCharacteristicUuid,
                new BleNotifyCallback() {
                    @Override
                    public void onNotifySuccess() {
                        uartLog.debugWithCaller(" onNotifySuccess");
                        postResult(true, resultNotify);
                    }

                    @Override
                    public void onNotifyFailure(BleException exception) {
                        uartLog.debugWithCaller(" onNotifyFailure:" + exception.getDescription());
                        postResultWithMessage(false, resultNotify, exception.getDescription());
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        //接收并解析设备反馈的数据
                        String received = new String(data);
                        uartLog.debugWithCaller(" Received: " + received);
                        String commandType = "";
                        String commandData1 = "";
                        String commandData2 = "";
                        if (!TextUtils.isEmpty(received)) {
                            // A limit of -1 keeps trailing empty fields, so "2:" gives ["2", ""]
                            // and still counts as two fields; "5:M1:101" gives type "5", first
                            // data "M1" and second data "101".
                            String[] fields = received.split(separator, -1);
                            if (fields != null && fields.length > 1) {
                                commandType = fields[0];
                                commandData1 = fields[1];
                                if (fields.length > 2)
                                    commandData2 = fields[2];
                            }
                        }
                        if (NumberUtils.isDigits(commandType)) {
                            switch (Integer.parseInt(commandType)) {
                                // A time-sync reply may carry the device serial in its first data
                                // field; it is stored only when non-empty, and the ack result is
                                // posted either way.
                                case commandTimeSync:
                                    if (StringUtils.isNotEmptyString(commandData1)) {
                                        deviceState.setSerial(commandData1);
                                    }
                                    postResult(true, resultAck);
                                    break;
                                case commandPair:
                                    // Only a first data field of exactly "0" counts as a
                                    // successful pairing; any other value posts failure, and both
                                    // cases carry that value as the message.
                                    if (String.valueOf(0).equals(commandData1)) {
                                        postResultWithMessage(true, eventPairResult, commandData1);
                                    }else
                                        postResultWithMessage(false, eventPairResult, commandData1);
                                    break;
                                // The model is required for success; the firmware code is stored
                                // only when the second field is all digits, so a reply with a
                                // model but no version still reports success.
                                case commandFirmwareInfo:
                                    if (StringUtils.isNotEmptyString(commandData1)) {
                                        deviceState.setModel(commandData1);
                                        if (NumberUtils.isDigits(commandData2)){
                                            deviceState.setFirmwareCode(Integer.parseInt(commandData2));
                                            uartLog.debugWithCaller("FirmwareCode:"+commandData2);
                                        }

                                        postResult(true, resultFirmware);
                                    } else {
                                        postResult(false, resultFirmware);
                                    }
                                    break;
                                // Any other numeric type is ignored and posts no event.
                                default:
                                    break;
                            }
                        } else {
                            //命令类型不是数字
                            postResultWithMessage(false, -1, commandData1);
                        }
                    }
                });
    }

    public void unsubscribeResponses() {
        stopNotify(getDevice(), serviceUuid, notifyCharacteristicUuid);
    }

    /**
     * The device lives in deviceState rather than in this object, so it is whatever that state
     * object holds.
     */
    public BleDevice getDevice() {
        return deviceState.getBleDevice();
    }

    /**
     * Writes "5:"; the reply is handled by the firmware-info case, which updates the firmware code
     * that syncTime reads.
     */
    public void requestFirmwareInfo() {
        sendCommand(commandFirmwareInfo);
    }

    public void setDevice(BleDevice bleDevice) {
        deviceState.setBleDevice(bleDevice);
    }
}
