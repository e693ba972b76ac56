package stations;

import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

/**
 * Plain stand-in for a "SCOPE" gateway (Spot Plus/Pro) in Bluetooth setup mode, answering the
 * provisioning protocol: 3a01 SSID (write) and network status (read, ASCII digits), 3a02 password
 * (write) and MAC (read), 3a03 control codes as ASCII digits or "8"+channel (write) and
 * "type:model" (read), 3a04 "cmd,args...END" messages. Settings (system properties):
 * "welbetec.ble.scope" = "model,mac[,networkType]" puts one in range (type 0 Wi-Fi, 1 4G,
 * 2 Ethernet); "welbetec.ble.scope.networks" = "ssid:password;..." the Wi-Fi networks it reaches;
 * "welbetec.ble.scope.cable" = "false" for an unplugged Ethernet cable;
 * "welbetec.ble.scope.polls" = how many status reads answer "in progress" (1) before the result.
 */
public class ScopeGateway extends BleStation {
    public static final int STATUS_NONE = 0;
    public static final int STATUS_CONNECTING = 1;
    public static final int STATUS_ONLINE = 3;
    public static final int STATUS_WRONG_PASSWORD = 4;
    public static final int STATUS_NO_SSID = 5;
    public static final int STATUS_CABLE_UNPLUGGED = 6;
    public static final int STATUS_NO_IP = 7;

    private static final Pattern IPV4 = Pattern.compile("^((25[0-5]|2[0-4]\\d|1?\\d?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1?\\d?\\d)$");
    private static ScopeGateway last;

    private final String model;
    private final int defaultType;
    private int networkType;
    private final StringBuilder control = new StringBuilder();
    private final StringBuilder message = new StringBuilder();
    private StringBuilder ssid;
    private StringBuilder password;
    private boolean ssidOpen;
    private boolean passwordOpen;
    private String configuredSsid;
    private String configuredPassword;
    private boolean dhcp = true;
    private String ip;
    private String mask;
    private String gateway;
    private int status = STATUS_NONE;
    private int result;
    private int pendingPolls;
    private String channel;
    private boolean setupMode = true;
    private boolean apMode;
    private int hardResets;
    private int factoryResets;

    private ScopeGateway(String model, String mac, int type) {
        super("SCOPE", mac);
        this.model = model;
        this.defaultType = type;
        this.networkType = type;
    }

    static ScopeGateway fromSettings() {
        String setting = System.getProperty("welbetec.ble.scope");
        if (setting == null || setting.isEmpty()) {
            return null;
        }
        String[] parts = setting.split(",");
        last = new ScopeGateway(parts[0], parts.length > 1 ? parts[1] : "", parts.length > 2 ? Integer.parseInt(parts[2]) : 0);
        return last;
    }

    /**
     * The gateway the last scan heard.
     */
    public static ScopeGateway last() {
        return last;
    }

    @Override
    public synchronized byte[] read(String characteristic) {
        switch (characteristic) {
            case "3a01":
                if (status == STATUS_CONNECTING) {
                    if (pendingPolls > 0) {
                        pendingPolls--;
                    } else {
                        status = result;
                    }
                }
                return ascii(String.valueOf(status));
            case "3a02":
                return ascii(getAddress());
            case "3a03":
                return ascii(networkType + ":" + model);
            default:
                return null;
        }
    }

    @Override
    public synchronized boolean write(String characteristic, byte[] packet, boolean last) {
        String text = new String(packet, StandardCharsets.UTF_8);
        switch (characteristic) {
            case "3a01":
                if (ssidOpen) {
                    ssid.append(text);
                }
                return true;
            case "3a02":
                if (passwordOpen) {
                    password.append(text);
                }
                return true;
            case "3a03":
                control.append(text);
                if (last) {
                    onControl(control.toString());
                    control.setLength(0);
                }
                return true;
            case "3a04":
                message.append(text);
                if (message.toString().endsWith("END")) {
                    onMessage(message.substring(0, message.length() - 3));
                    message.setLength(0);
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected boolean canNotify(String characteristic) {
        return false;
    }

    private void onControl(String command) {
        if (command.startsWith("8")) {
            channel = command.substring(1);
            return;
        }
        int code;
        try {
            code = Integer.parseInt(command.trim());
        } catch (NumberFormatException e) {
            return;
        }
        switch (code) {
            case 1:
                ssid = new StringBuilder();
                ssidOpen = true;
                break;
            case 2:
                ssidOpen = false;
                configuredSsid = ssid == null ? null : ssid.toString();
                break;
            case 3:
                password = new StringBuilder();
                passwordOpen = true;
                break;
            case 4:
                passwordOpen = false;
                configuredPassword = password == null ? null : password.toString();
                break;
            case 5:
                if (passwordOpen || password == null) {
                    configuredPassword = "";
                }
                startConnecting();
                break;
            case 7:
                setupMode = false;
                break;
            case 9:
                apMode = true;
                break;
            case 10:
                hardResets++;
                forgetNetwork();
                break;
            default:
                break;
        }
    }

    private void onMessage(String text) {
        String[] fields = text.split(",", -1);
        switch (fields[0]) {
            case "1":
                dhcp = true;
                if (networkType == 2) {
                    startConnecting();
                }
                break;
            case "0":
                dhcp = false;
                ip = fields.length > 1 ? fields[1] : "";
                mask = fields.length > 2 ? fields[2] : "";
                gateway = fields.length > 3 ? fields[3] : "";
                if (networkType == 2) {
                    startConnecting();
                }
                break;
            case "2":
                networkType = Integer.parseInt(fields[1]);
                if (networkType == 1) {
                    startConnecting();
                }
                break;
            case "3":
                factoryResets++;
                forgetNetwork();
                networkType = defaultType;
                channel = null;
                break;
            default:
                break;
        }
    }

    private void forgetNetwork() {
        configuredSsid = null;
        configuredPassword = null;
        dhcp = true;
        ip = null;
        mask = null;
        gateway = null;
        status = STATUS_NONE;
    }

    private void startConnecting() {
        result = connect();
        status = STATUS_CONNECTING;
        pendingPolls = Integer.parseInt(System.getProperty("welbetec.ble.scope.polls", "1"));
    }

    /**
     * What joining the network gives, from the settings of the place the gateway stands in.
     */
    private int connect() {
        if (networkType == 1) {
            return STATUS_ONLINE;
        }
        if (networkType == 2 && "false".equals(System.getProperty("welbetec.ble.scope.cable"))) {
            return STATUS_CABLE_UNPLUGGED;
        }
        if (networkType == 0) {
            String known = null;
            for (String network : System.getProperty("welbetec.ble.scope.networks", "").split(";")) {
                int colon = network.indexOf(':');
                if (colon > 0 && network.substring(0, colon).equals(configuredSsid)) {
                    known = network.substring(colon + 1);
                }
            }
            if (known == null) {
                return STATUS_NO_SSID;
            }
            if (!known.equals(configuredPassword)) {
                return STATUS_WRONG_PASSWORD;
            }
        }
        if (!dhcp && !(isIp(ip) && isIp(mask) && isIp(gateway))) {
            return STATUS_NO_IP;
        }
        return STATUS_ONLINE;
    }

    private static boolean isIp(String text) {
        return text != null && IPV4.matcher(text).matches();
    }

    private static byte[] ascii(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }

    public synchronized String getChannel() {
        return channel;
    }

    public synchronized int getNetworkType() {
        return networkType;
    }

    public synchronized String getSsid() {
        return configuredSsid;
    }

    public synchronized boolean isDhcp() {
        return dhcp;
    }

    public synchronized String getIp() {
        return ip;
    }

    public synchronized boolean isInSetupMode() {
        return setupMode;
    }

    public synchronized boolean isApMode() {
        return apMode;
    }

    public synchronized int getHardResets() {
        return hardResets;
    }

    public synchronized int getFactoryResets() {
        return factoryResets;
    }
}
