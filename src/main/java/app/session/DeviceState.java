/*
 * Holds the settings gathered for one device while it is being set up: the network type as a mode
 * string, Wi-Fi credentials, static IP fields, a remark, several yes/no choices, two device info
 * objects and the Bluetooth LE device handle. Nothing here talks to the device. Callers fill the
 * fields step by step through the setters and read them back later, and DeviceStore makes one
 * shared instance of this state for the whole process. reset() returns every field to a default so
 * the next setup starts from empty values.
 */
package app.session;

import com.welbetec.android.model.DeviceInfo;
import com.clj.fastble.data.BleDevice;

public abstract class DeviceState
{

    private String ssid = "";
    private String wifiPassword = "";
    /**
     * networkReset, exportOffline, replaceDevice and factoryReset are independent flags; nothing
     * in this class ties one to another or to the mode.
     */
    private boolean networkReset = false;
    private boolean exportOffline = false;
    private boolean replaceDevice = false;
    private boolean factoryReset = false;
    private com.welbetec.android.model.DeviceInfo deviceInfo = null;
    private com.welbetec.android.model.DeviceInfo bindInfo = null;
    private String model = "";
    private String serial = "";
    /**
     * Stays null until setBleDevice is called, and reset() puts it back to null, so callers of
     * getBleDevice must handle null.
     */
    private com.clj.fastble.data.BleDevice bleDevice;
    private int firmwareCode;
    /**
     * Starts null, but reset() sets it to the empty string; the isMode checks call equals on the
     * literal, so both cases return false without throwing.
     */
    private String mode;
    private boolean dhcpEnabled = true;
    /**
     * These three start null and become empty strings after reset(); no format is checked when
     * they are set.
     */
    private String ipAddress;
    private String gateway;
    private String subnetMask;
    private String remark = "";

    /**
     * After this, mode is "", so none of the isMode checks match.
     */
    public void reset()
    {
        ssid = "";
        wifiPassword = "";
        networkReset = false;
        exportOffline = false;
        replaceDevice = false;
        factoryReset = false;
        deviceInfo = null;
        bindInfo = null;
        model = "";
        serial = "";
        bleDevice = null;
        mode = "";
        firmwareCode = 0;
        // DHCP goes back to on, matching the field's initial value, while the address fields are
        // cleared to empty strings rather than null.
        dhcpEnabled = true;
        ipAddress = "";
        subnetMask = "";
        gateway = "";
        remark = "";
    }

    public boolean isSpotModel()
    {
        // Matches one of three fixed model strings, ignoring case; a null model gives false
        // because equalsIgnoreCase returns false for null, and the empty model left by reset()
        // matches none.
        return "SPOT1-P-C7".equalsIgnoreCase(model) ||
            "SPOT1-P-C5".equalsIgnoreCase(model) ||
            "SPOT1-P-D5".equalsIgnoreCase(model);
    }

    public void setModel(String model)
    {
        this.model = model;
    }

    public void setDhcpEnabled(boolean dhcpEnabled)
    {
        this.dhcpEnabled = dhcpEnabled;
    }

    public void setExportOffline(boolean exportOffline)
    {
        this.exportOffline = exportOffline;
    }

    public void setFactoryReset(boolean factoryReset)
    {
        this.factoryReset = factoryReset;
    }

    public void setBindInfo(DeviceInfo bindInfo)
    {
        this.bindInfo = bindInfo;
    }

    public BleDevice getBleDevice()
    {
        return bleDevice;
    }

    public boolean isModeTwo()
    {
        return "2".equals(mode);
    }

    public boolean isModeOne()
    {
        return "1".equals(mode);
    }

    public boolean isModeZero()
    {
        // Mode "0" has no named alias here, unlike "1" and "2"; any other value, including null,
        // makes all three checks false.
        return "0".equals(mode);
    }

    /**
     * Network type 1 (4G) in the setup screens' words.
     */
    public boolean isCellularMode()
    {
        return isModeOne();
    }

    /**
     * Network type 2 (Ethernet).
     */
    public boolean isEthernetMode()
    {
        return isModeTwo();
    }

    public void setMode(String mode)
    {
        // The value is stored unchecked, so a caller can set a mode that none of the isMode
        // methods recognise.
        this.mode = mode;
    }

    public int getFirmwareCode()
    {
        return firmwareCode;
    }

    public void setGateway(String gateway)
    {
        this.gateway = gateway;
    }

    public String getGateway()
    {
        return gateway;
    }

    public void setIpAddress(String ipAddress)
    {
        this.ipAddress = ipAddress;
    }

    public String getIpAddress()
    {
        return ipAddress;
    }

    public void setDeviceInfo(com.welbetec.android.model.DeviceInfo info)
    {
        this.deviceInfo = info;
    }

    public String getSerial()
    {
        return serial;
    }

    public String getModel()
    {
        return model;
    }

    public DeviceInfo getBindInfo()
    {
        return bindInfo;
    }

    public String getMode()
    {
        return mode;
    }

    public void setReplaceDevice(boolean replaceDevice)
    {
        this.replaceDevice = replaceDevice;
    }

    public com.welbetec.android.model.DeviceInfo getDeviceInfo()
    {
        return deviceInfo;
    }

    public void setRemark(String remark)
    {
        this.remark = remark;
    }

    public void setSubnetMask(String subnetMask)
    {
        this.subnetMask = subnetMask;
    }

    public String getRemark()
    {
        return remark;
    }

    public String getWifiPassword()
    {
        return wifiPassword;
    }

    public String getSsid()
    {
        return ssid;
    }

    public String getSubnetMask()
    {
        return subnetMask;
    }

    public boolean isDhcpEnabled()
    {
        return dhcpEnabled;
    }

    public boolean isExportOffline()
    {
        return exportOffline;
    }

    public boolean isFactoryReset()
    {
        return factoryReset;
    }

    public boolean isReplaceDevice()
    {
        return replaceDevice;
    }

    public boolean isNetworkReset()
    {
        return networkReset;
    }

    public void setWifiPassword(String wifiPassword)
    {
        this.wifiPassword = wifiPassword;
    }

    public void setNetworkReset(boolean networkReset)
    {
        this.networkReset = networkReset;
    }

    public void setSsid(String ssid)
    {
        this.ssid = ssid;
    }

    public void setBleDevice(BleDevice bleDevice)
    {
        this.bleDevice = bleDevice;
    }

    public void setFirmwareCode(int code)
    {
        // Starts at 0 and returns to 0 on reset(), so 0 is what callers see before any code is
        // stored.
        firmwareCode = code;
    }

    public void setSerial(String serial)
    {
        this.serial = serial;
    }
}
