package com.sytator.api;

import com.sytator.entity.ChannelInfo;
import com.sytator.interfaces.P2PCallbackInterface;

import java.util.List;

/**
 * JNI 接口 (加载 native_net 库)
 */
public class ZNSDKJNiAPI {

    static {
        // The library loads when this class is first initialised. If it cannot be found, class
        // init fails with UnsatisfiedLinkError and every later use of the class fails too. Native
        // method names, this class name and its package are part of the JNI binding, so renaming
        // any of them breaks the link to the library.
        System.loadLibrary("native_net");
    }

    /**
     * Callback for the asynchronous SDK calls. Native code invokes it by method name and
     * signature, so JniCallbackJsonStr and its single String parameter must not be renamed or
     * changed.
     */
    public interface JsonStrCallbackForJni {
        /**
         * The result comes back as one JSON string. Callers parse it themselves, as no typed
         * result object is built here.
         */
        void JniCallbackJsonStr(String result);
    }

    //获取C++底层 library 版本信息
    public static native String znSDKGetVersion();

    //获取本地可用端口
    public static native int znSDKGetAvailablePort();

    //P2P --> init 初始化
    public static native int znSDKP2pInit(String filesDirectoryStr, String sdcardDirectoryStr, String uuid, P2PCallbackInterface p2PCallbackInterface);

    //P2P --> p2pCleanup 清理
    public static native int znSDKP2pCleanup();

    //P2P --> login 登录
    public static native int znSDKP2pLogin();

    //P2P --> getLoginStatus 登录状态
    public static native int znSDKP2pGetLoginStatus();

    //P2P --> addConnect 新增net连接
    public static native int znSDKP2pAddConnectWithDeviceName(String name, String clientPort, String serverPort);

    //P2P --> deleteConnect 删除net连接
    public static native int znSDKP2pDeleteConnectWithClientPort(String localeIpWithPort, String clientIpWithPort);

    //SDK --> login 登录
    public static native void znSDKLoginWithAppKey(String appKey, String appSecret, String AppKey, String AppSecret,
                                                   String accountName, String Platform, String Version, String BundlePackage,
                                                   String Language, String TimeZone, JsonStrCallbackForJni CallbackforJni);

    //SDK --> bindDeviceWithName 绑定设备 (用户设备绑定)
    public static native void znSDKBindDeviceWithDeviceName(String originalDeviceName, JsonStrCallbackForJni CallbackforJni);

    //SDK --> deviceListWithCurrentPage 获取设备列表 (用户设备列表)
    public static native void znSDKDeviceListWithCurrentPage(int currentPage, int pageSize, JsonStrCallbackForJni CallbackforJni);

    //SDK --> unbindDeviceWithName 解绑设备 (用户设备解绑)
    public static native void znSDKUnbindDeviceWithDeviceName(String originalDeviceName, JsonStrCallbackForJni CallbackforJni);

    //SDK --> getDeviceInfoWithDeviceName 获取设备信息
    public static native void znSDKGetDeviceInfoWithDeviceName(String originalDeviceName, JsonStrCallbackForJni CallbackforJni);

    //SDK --> restartDeviceWithDeviceName 重启设备 (设备控制)
    public static native void znSDKRestartDeviceWithDeviceName(String originalDeviceName, JsonStrCallbackForJni CallbackforJni);

    //SDK --> saveDevicePasswordWithDeviceName 更新设备密码
    public static native void znSDKSaveDevicePasswordWithDeviceName(String originalDeviceName, String input, String newValue, JsonStrCallbackForJni CallbackforJni);

    //SDK --> eventListWithType 获取事件列表 (事件日志处理)
    public static native void znSDKEventListWithType(int type, int currentPage, int pageSize, int channelMode, String channelId,
                                                     String deviceId, String eventId, int toSupplier, JsonStrCallbackForJni CallbackforJni);

    //SDK --> eventReadWithEventId 读事件 (事件日志处理)
    public static native void znSDKEventReadWithEventId(String deviceId, JsonStrCallbackForJni CallbackforJni);

    //SDK --> deleteEventsWithEventIds 批量删事件 (事件日志处理)
    public static native void znSDKDeleteEventsWithEventIds(List<String> deviceIds, JsonStrCallbackForJni CallbackforJni);

    //SDK --> getDevicePushStateWithDeviceName 获取各通道推送状态 (推送通道设置)
    public static native void znSDKGetDevicePushStateWithDeviceName(String deviceId, JsonStrCallbackForJni CallbackforJni);

    //SDK --> setDevicePushStateWithDeviceName 设置各通道推送状态 (推送通道设置)
    public static native void znSDKSetDevicePushStateWithDeviceName(String deviceId, List<ChannelInfo> push_states, JsonStrCallbackForJni CallbackforJni);

    //SDK --> verifyPasswordWithDeviceName 校验设备登录密码
    public static native void znSDKVerifyPasswordWithDeviceName(String deviceId, String password, String code, JsonStrCallbackForJni CallbackforJni);

    //SDK --> getUserPushStateComplete 获取推送状态bool (应用设置-推送)
    public static native void znSDKGetUserPushStateComplete(JsonStrCallbackForJni CallbackforJni);

    //SDK --> setUserPushStateWithState 设置推送状态bool (应用设置-推送)
    public static native void znSDKSetUserPushStateWithState(boolean push_state, JsonStrCallbackForJni CallbackforJni);

    //SDK --> registerDevicePushToken 注册推送token
    public static native void znSDKRegisterDevicePushToken(String deviceToken, String tpnsPackageName, String apnsPackageName, JsonStrCallbackForJni CallbackforJni);
}
