// Stand-in for the streaming library's remote device: a cast target and its kind.
package it.ixnenex.isstreaming;

public class Device {

    public enum DeviceType {
        UPNP_MEDIARENDERER,
        AIRPLAY
    }

    private final DeviceType deviceType;

    public Device(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }
}
