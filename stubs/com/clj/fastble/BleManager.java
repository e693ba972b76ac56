/*
 * enableLog, setReConnectCount, setConnectOverTime, setMaxConnectCount and setOperateTimeout
 * return without effect, so nothing here logs, retries, caps connections or times out. FastBle
 * does each of these according to those settings.
 */
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleReadCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stations.BleStation;

/**
 * Replacement for FastBle's BleManager (not served), called members only. Scans, connections,
 * reads, writes and notifications go to the plain stand-in stations of {@link BleStation#inRange()};
 * every callback arrives on the main thread, as FastBle delivers them. Writes are split into
 * packets of the split size; the station takes each packet at once and the callbacks follow.
 */
public class BleManager {
    private static final BleManager INSTANCE = new BleManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<BleDevice, BleGattCallback> connected = new HashMap<>();
    private Application context;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    private int splitWriteNum = 20;
    private Scan scan;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        context = app;
    }

    public BleManager enableLog(boolean enable) {
        return this;
    }

    public BleManager setReConnectCount(int count, long interval) {
        return this;
    }

    public BleManager setSplitWriteNum(int num) {
        if (num > 0) {
            splitWriteNum = num;
        }
        return this;
    }

    public BleManager setConnectOverTime(long time) {
        return this;
    }

    public BleManager setMaxConnectCount(int count) {
        return this;
    }

    public BleManager setOperateTimeout(int timeout) {
        return this;
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    public void enableBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            adapter.enable();
        }
    }

    private static boolean isBlueEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void scan(final BleScanCallback callback) {
        if (!isBlueEnable()) {
            callback.onScanStarted(false);
            return;
        }
        cancelScan();
        final Scan current = new Scan(callback);
        scan = current;
        callback.onScanStarted(true);
        for (final BleStation station : BleStation.inRange()) {
            if (matches(station)) {
                handler.post(() -> {
                    if (scan == current) {
                        BleDevice device = new BleDevice(station);
                        current.found.add(device);
                        callback.onLeScan(device);
                        callback.onScanning(device);
                    }
                });
            }
        }
        handler.postDelayed(current, scanRule.getScanTimeOut());
    }

    private boolean matches(BleStation station) {
        if (scanRule.getDeviceMac() != null && !scanRule.getDeviceMac().equalsIgnoreCase(station.getAddress())) {
            return false;
        }
        String[] names = scanRule.getDeviceNames();
        if (names == null || names.length == 0) {
            return true;
        }
        for (String name : names) {
            if (scanRule.isFuzzy() ? station.getName().contains(name) : station.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    public void cancelScan() {
        if (scan != null) {
            handler.removeCallbacks(scan);
            handler.post(scan);
        }
    }

    /**
     * Unlike FastBle, nothing checks that Bluetooth is on before connecting.
     */
    public void connect(final BleDevice device, final BleGattCallback callback) {
        handler.post(() -> {
            callback.onStartConnect();
            final BleStation station = device.getStation();
            if (station.isAttached()) {
                callback.onConnectFail(device, new BleException(BleException.ERROR_CODE_NOT_CONNECTED, "station busy"));
                return;
            }
            station.attach(new BleStation.Link() {
                @Override
                public void onNotify(String characteristic, byte[] data) {
                    BleNotifyCallback notify = notifyCallbacks.get(key(device, characteristic));
                    if (notify != null) {
                        byte[] copy = data.clone();
                        handler.post(() -> notify.onCharacteristicChanged(copy));
                    }
                }
            });
            connected.put(device, callback);
            callback.onConnectSuccess(device, null, 0);
        });
    }

    private final Map<String, BleNotifyCallback> notifyCallbacks = new HashMap<>();

    private static String key(BleDevice device, String characteristic) {
        return device.getMac() + "/" + characteristic;
    }

    public boolean isConnected(BleDevice device) {
        return device != null && connected.containsKey(device) && device.getStation().isAttached();
    }

    /**
     * serviceUuid is ignored here and in write and notify, where FastBle looks the characteristic
     * up inside that service.
     */
    public void read(BleDevice device, String serviceUuid, String characteristicUuid, final BleReadCallback callback) {
        if (!isConnected(device)) {
            handler.post(() -> callback.onReadFailure(notConnected()));
            return;
        }
        final byte[] data = device.getStation().read(BleStation.shortUuid(characteristicUuid));
        handler.post(() -> {
            if (data == null) {
                callback.onReadFailure(new BleException(BleException.ERROR_CODE_NOT_SUPPORTED, "this characteristic not support read!"));
            } else {
                callback.onReadSuccess(data);
            }
        });
    }

    public void write(BleDevice device, String serviceUuid, String characteristicUuid, byte[] data, final BleWriteCallback callback) {
        if (!isConnected(device) || data == null) {
            handler.post(() -> callback.onWriteFailure(data == null
                    ? new BleException(BleException.ERROR_CODE_NOT_SUPPORTED, "data is Null!") : notConnected()));
            return;
        }
        String characteristic = BleStation.shortUuid(characteristicUuid);
        int total = Math.max(1, (data.length + splitWriteNum - 1) / splitWriteNum);
        for (int i = 0; i < total; i++) {
            final byte[] packet = Arrays.copyOfRange(data, i * splitWriteNum, Math.min(data.length, (i + 1) * splitWriteNum));
            final int current = i + 1;
            final boolean written = device.getStation().write(characteristic, packet, current == total);
            handler.post(() -> {
                if (written) {
                    callback.onWriteSuccess(current, total, packet);
                } else {
                    callback.onWriteFailure(new BleException(BleException.ERROR_CODE_NOT_SUPPORTED, "this characteristic not support write!"));
                }
            });
            if (!written) {
                return;
            }
        }
    }

    public void notify(BleDevice device, String serviceUuid, String characteristicUuid, final BleNotifyCallback callback) {
        String characteristic = BleStation.shortUuid(characteristicUuid);
        if (!isConnected(device)) {
            handler.post(() -> callback.onNotifyFailure(notConnected()));
            return;
        }
        if (!device.getStation().subscribe(characteristic)) {
            handler.post(() -> callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_NOT_SUPPORTED, "this characteristic not support notify!")));
            return;
        }
        notifyCallbacks.put(key(device, characteristic), callback);
        handler.post(callback::onNotifySuccess);
    }

    public boolean stopNotify(BleDevice device, String serviceUuid, String characteristicUuid) {
        String characteristic = BleStation.shortUuid(characteristicUuid);
        if (device == null || notifyCallbacks.remove(key(device, characteristic)) == null) {
            return false;
        }
        device.getStation().unsubscribe(characteristic);
        return true;
    }

    /**
     * This method and removeWriteCallback are empty here. FastBle drops the registered callback so
     * later results skip it, but results already posted here still arrive.
     */
    public void removeReadCallback(BleDevice device, String characteristicUuid) {
    }

    public void removeWriteCallback(BleDevice device, String characteristicUuid) {
    }

    public void disconnectAllDevice() {
        for (Map.Entry<BleDevice, BleGattCallback> entry : new ArrayList<>(connected.entrySet())) {
            BleDevice device = entry.getKey();
            device.getStation().detach();
            connected.remove(device);
            handler.post(() -> entry.getValue().onDisConnected(true, device, null, 0));
        }
        notifyCallbacks.clear();
    }

    public void destroy() {
        if (scan != null) {
            handler.removeCallbacks(scan);
            scan = null;
        }
        for (BleDevice device : connected.keySet()) {
            device.getStation().detach();
        }
        connected.clear();
        notifyCallbacks.clear();
    }

    private static BleException notConnected() {
        return new BleException(BleException.ERROR_CODE_NOT_CONNECTED, "This device not connect!");
    }

    /**
     * A running scan; running it ends the scan and reports what was found.
     */
    private final class Scan implements Runnable {
        final BleScanCallback callback;
        final List<BleDevice> found = new ArrayList<>();

        Scan(BleScanCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            if (scan == this) {
                scan = null;
                callback.onScanFinished(found);
            }
        }
    }
}
