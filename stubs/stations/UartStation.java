package stations;

import java.nio.charset.StandardCharsets;

/**
 * Plain stand-in for an "ACE BLE UART" station (Spot basic, rain bucket): text commands
 * "type:data" written to fff3 (a write's packets are joined), each answered by one notification on
 * fff4: "5:" gives "5:model[:firmwareCode]", "1:" or "1:epochSeconds" gives "1:serial",
 * "2:deviceId:channel" pairs and gives "2:0" ("2:1" when malformed). Setting (system property)
 * "welbetec.ble.uart" = "model,serial[,firmwareCode]" puts one in range; the serial may be empty.
 * Clearing the setting takes the station out of range: writes to it fail.
 */
public class UartStation extends BleStation {
    private static UartStation last;

    private final String model;
    private final String serial;
    private final String firmwareCode;
    private final StringBuilder incoming = new StringBuilder();
    private long clock;
    private String pairedId;
    private String pairedChannel;

    private UartStation(String model, String serial, String firmwareCode) {
        super("ACE BLE UART", "C0:FF:EE:00:00:01");
        this.model = model;
        this.serial = serial;
        this.firmwareCode = firmwareCode;
    }

    static UartStation fromSettings() {
        String setting = System.getProperty("welbetec.ble.uart");
        if (setting == null || setting.isEmpty()) {
            return null;
        }
        String[] parts = setting.split(",", -1);
        last = new UartStation(parts[0], parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : "");
        return last;
    }

    /**
     * The station the last scan heard.
     */
    public static UartStation last() {
        return last;
    }

    @Override
    public byte[] read(String characteristic) {
        return null;
    }

    @Override
    public boolean write(String characteristic, byte[] packet, boolean last) {
        if (!"fff3".equals(characteristic) || System.getProperty("welbetec.ble.uart") == null) {
            return false;
        }
        String command;
        synchronized (this) {
            incoming.append(new String(packet, StandardCharsets.UTF_8));
            if (!last) {
                return true;
            }
            command = incoming.toString();
            incoming.setLength(0);
        }
        String reply = answer(command.split(":", -1));
        if (reply != null) {
            notifyValue("fff4", reply.getBytes(StandardCharsets.UTF_8));
        }
        return true;
    }

    private synchronized String answer(String[] fields) {
        switch (fields[0]) {
            case "5":
                return "5:" + model + (firmwareCode.isEmpty() ? "" : ":" + firmwareCode);
            case "1":
                if (fields.length > 1 && fields[1].matches("\\d+")) {
                    clock = Long.parseLong(fields[1]);
                }
                return "1:" + serial;
            case "2":
                if (fields.length == 3 && !fields[1].isEmpty() && !fields[2].isEmpty()) {
                    pairedId = fields[1];
                    pairedChannel = fields[2];
                    return "2:0";
                }
                return "2:1";
            default:
                return null;
        }
    }

    @Override
    protected boolean canNotify(String characteristic) {
        return "fff4".equals(characteristic);
    }

    public synchronized long getClock() {
        return clock;
    }

    public synchronized String getPairedId() {
        return pairedId;
    }

    public synchronized String getPairedChannel() {
        return pairedChannel;
    }
}
