package stations;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Plain stand-in for a Bluetooth LE station (a device), reached through the FastBle stand-in:
 * it advertises a name and an address, answers reads and takes writes of its characteristics
 * (named by their 16-bit part, e.g. "3a01"), and notifies the ones a phone subscribed to. Which
 * stations are in range comes from the settings: {@link ScopeGateway} and {@link UartStation}.
 */
public abstract class BleStation {

    /**
     * The phone's side of a connection.
     */
    public interface Link {
        void onNotify(String characteristic, byte[] data);
    }

    private final String name;
    private final String address;
    private final Set<String> subscribed = new HashSet<>();
    private Link link;

    protected BleStation(String name, String address) {
        this.name = name;
        this.address = address;
    }

    /**
     * The stations the settings put in range now.
     */
    public static List<BleStation> inRange() {
        List<BleStation> stations = new ArrayList<>();
        ScopeGateway gateway = ScopeGateway.fromSettings();
        if (gateway != null) {
            stations.add(gateway);
        }
        UartStation uart = UartStation.fromSettings();
        if (uart != null) {
            stations.add(uart);
        }
        return stations;
    }

    /**
     * "0000fff3-0000-1000-8000-00805f9b34fb" to "fff3".
     */
    public static String shortUuid(String uuid) {
        return uuid != null && uuid.length() >= 8 ? uuid.substring(4, 8).toLowerCase() : "";
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    /**
     * The value of the characteristic, or null when it cannot be read.
     */
    public abstract byte[] read(String characteristic);

    /**
     * One packet of a write; last is true on the write's final packet. False when the
     * characteristic cannot be written.
     */
    public abstract boolean write(String characteristic, byte[] packet, boolean last);

    protected abstract boolean canNotify(String characteristic);

    public synchronized void attach(Link link) {
        this.link = link;
    }

    public synchronized boolean isAttached() {
        return link != null;
    }

    public synchronized void detach() {
        link = null;
        subscribed.clear();
    }

    public synchronized boolean subscribe(String characteristic) {
        if (!canNotify(characteristic)) {
            return false;
        }
        subscribed.add(characteristic);
        return true;
    }

    public synchronized void unsubscribe(String characteristic) {
        subscribed.remove(characteristic);
    }

    protected void notifyValue(String characteristic, byte[] data) {
        Link current;
        synchronized (this) {
            current = subscribed.contains(characteristic) ? link : null;
        }
        if (current != null) {
            current.onNotify(characteristic, data);
        }
    }
}
