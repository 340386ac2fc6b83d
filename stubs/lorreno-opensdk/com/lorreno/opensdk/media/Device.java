// Stand-in for com.lorreno.opensdk.media.Device of the Imou/Lorreno LCOpenSDK (vendor SDK, not
// served here): a camera's login and stream settings as the SDK's player takes them.
package com.lorreno.opensdk.media;

/**
 * Holds a camera's login and stream settings as plain getter and setter pairs. Each setter stores
 * its argument as given, with no check or copy.
 */
public class Device {
    private int platForm;
    private String devLoginName;
    private String devLoginPassword;
    private String ability;
    private int encryptMode;
    private int streamPort;
    private String deviceCatalog;
    private DeviceInfo.ResponseData.StreamInfo streamInfo;
    private boolean encrypt;
    private int rtspPort;
    private int httpPort;
    private int port;

    public void setPlatForm(int platForm) { this.platForm = platForm; }
    public int getPlatForm() { return platForm; }
    public void setDevLoginName(String devLoginName) { this.devLoginName = devLoginName; }
    public String getDevLoginName() { return devLoginName; }
    public void setDevLoginPassword(String devLoginPassword) { this.devLoginPassword = devLoginPassword; }
    public String getDevLoginPassword() { return devLoginPassword; }
    public void setAbility(String ability) { this.ability = ability; }
    public String getAbility() { return ability; }
    public void setEncryptMode(int encryptMode) { this.encryptMode = encryptMode; }
    public int getEncryptMode() { return encryptMode; }
    public void setStreamPort(int streamPort) { this.streamPort = streamPort; }
    public int getStreamPort() { return streamPort; }
    public void setDeviceCatalog(String deviceCatalog) { this.deviceCatalog = deviceCatalog; }
    public String getDeviceCatalog() { return deviceCatalog; }
    public void setStreamInfo(DeviceInfo.ResponseData.StreamInfo streamInfo) { this.streamInfo = streamInfo; }
    public DeviceInfo.ResponseData.StreamInfo getStreamInfo() { return streamInfo; }
    public void setEncrypt(boolean encrypt) { this.encrypt = encrypt; }
    public boolean isEncrypt() { return encrypt; }
    public void setRtspPort(int rtspPort) { this.rtspPort = rtspPort; }
    public int getRtspPort() { return rtspPort; }
    public void setHttpPort(int httpPort) { this.httpPort = httpPort; }
    public int getHttpPort() { return httpPort; }
    public void setPort(int port) { this.port = port; }
    public int getPort() { return port; }
}
