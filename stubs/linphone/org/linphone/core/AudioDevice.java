/*
 * Stand-in for the Linphone SIP SDK (org.linphone:linphone-sdk-android, not served here; native).
 * Only the members the app calls. There is no SIP server on this machine: a call placed through
 * Core.inviteAddressWithParams goes OutgoingInit -> Error (Reason.IOError, "no SIP server") -> End -> Released,
 * delivered to the listeners from Core.iterate() as the real core does.
 */
package org.linphone.core;

public class AudioDevice {
    public enum Type { Unknown, Microphone, Earpiece, Speaker, Bluetooth, BluetoothA2DP, Telephony, AuxLine, GenericUsb, Headset, Headphones }
    public enum Capabilities { CapabilityRecord, CapabilityPlay, CapabilityAll }
    private final String driverName;
    private final Type type;
    AudioDevice(String driverName, Type type) { this.driverName = driverName; this.type = type; }
    public String getDriverName() { return driverName; }
    public Type getType() { return type; }
    public boolean hasCapability(Capabilities capability) {
        if (capability == Capabilities.CapabilityPlay) return type == Type.Earpiece || type == Type.Speaker;
        return type == Type.Microphone;
    }
    @Override public String toString() { return driverName + ":" + type; }
}
