/*
 * Wraps the native SDK calls in one process-wide singleton and adds the values the native layer
 * needs from the Android side. It covers an AES round trip for push login passwords, the device's
 * Android ID for P2P setup, loopback address strings for connection setup and teardown, and app,
 * locale and time zone strings for SDK login. Most SDK methods pass their arguments unchanged to
 * the matching static native method and report through the given JSON string callback. The P2P
 * methods return the native int result directly. Every instance method that reads the Context uses
 * the one captured by the first getInstance call.
 */
package com.sytator.api;

import android.content.Context;

import com.sytator.entity.ChannelInfo;
import com.sytator.interfaces.P2PCallbackInterface;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.TimeZone;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import unnamed.AesCipherUtil;
import unnamed.DeviceIdUtil;
import unnamed.P2pInitializer;
import unnamed.AppInfoUtil;
import unnamed.LocaleUtil;

/**
 * app库API接口类
 */
public class ZNSDKAPI {

    /**
     * Marked volatile so that the double-checked locking in getInstance hands a fully constructed
     * object to other threads.
     */
    private static volatile ZNSDKAPI instance;

    /**
     * This field is static even though the constructor sets it. Because the constructor runs only
     * once, it holds whatever Context was passed to the first getInstance call.
     */
    private static Context context;

    private ZNSDKAPI(Context context) {
        this.context = context;
    }

    /**
     * Later calls ignore their argument and return the existing instance, so passing a different
     * Context after the first call has no effect.
     */
    public static ZNSDKAPI getInstance(Context context) {
        // The first check skips the lock on the common path, where the instance already exists.
        if (instance == null) {
            synchronized (ZNSDKAPI.class) {
                // Checked again inside the lock because another thread may have created the
                // instance between the first check and taking the lock.
                if (instance == null) {
                    instance = new ZNSDKAPI(context);
                }
            }
        }
        return instance;
    }

    //加密（推送登录密码）
    public String encryptPassword(String oldPwd) {
        // Each checked exception from the cipher utility is rethrown as an unchecked
        // RuntimeException with the original as its cause. Callers need no throws clause, but a
        // failure still ends the call.
        try {
            return AesCipherUtil.aesEncryptString(oldPwd, "YOUR_AES_KEY_16B");
        } catch (InvalidKeyException e) {
            throw new RuntimeException(e);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (NoSuchPaddingException e) {
            throw new RuntimeException(e);
        } catch (InvalidAlgorithmParameterException e) {
            throw new RuntimeException(e);
        } catch (IllegalBlockSizeException e) {
            throw new RuntimeException(e);
        } catch (BadPaddingException e) {
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    //解密（推送登录密码）
    public String decryptPassword(String newPwd) {
        try {
            // Uses the same key string as encryptPassword. Input that cannot be decrypted surfaces
            // as a RuntimeException, for example one wrapping BadPaddingException.
            return AesCipherUtil.aesDecryptString(newPwd, "YOUR_AES_KEY_16B");
        } catch (InvalidKeyException e) {
            throw new RuntimeException(e);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (NoSuchPaddingException e) {
            throw new RuntimeException(e);
        } catch (InvalidAlgorithmParameterException e) {
            throw new RuntimeException(e);
        } catch (IllegalBlockSizeException e) {
            throw new RuntimeException(e);
        } catch (BadPaddingException e) {
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    //获取C++底层 library 版本信息
    public String znSDKGetVersion() {
        return ZNSDKJNiAPI.znSDKGetVersion();
    }

    //获取本地可用端口
    public int znSDKGetAvailablePort() {
        return ZNSDKJNiAPI.znSDKGetAvailablePort();
    }

    //P2P --> init 初始化
    public int znSDKP2pInit(P2PCallbackInterface p2PCallbackInterface) {
        // The Android ID read from the singleton's Context serves as the device UUID for P2P
        // initialization, and the int result of P2pInitializer is returned unchanged.
        String uuid = DeviceIdUtil.getAndroidId(this.context);
        return P2pInitializer.loadAssetFilePathRetunResult(this.context, uuid, p2PCallbackInterface);
    }

    //P2P --> p2pCleanup 清理
    public int znSDKP2pCleanup() {
        return ZNSDKJNiAPI.znSDKP2pCleanup();
    }

    //P2P --> login 登录
    public int znSDKP2pLogin() {
        return ZNSDKJNiAPI.znSDKP2pLogin();
    }

    //P2P --> getLoginStatus 登录状态
    public int znSDKP2pGetLoginStatus() {
        return ZNSDKJNiAPI.znSDKP2pGetLoginStatus();
    }

    //P2P --> addConnect 新增net连接
    public int znSDKP2pAddConnectWithDeviceName(String name, String clientPort, String serverPort) {
        clientPort = "127.0.0.1:" + clientPort;
        serverPort = "127.0.0.1:" + serverPort;
        return ZNSDKJNiAPI.znSDKP2pAddConnectWithDeviceName(name, clientPort, serverPort);
    }

    //P2P --> deleteConnect 删除net连接
    public int znSDKP2pDeleteConnectWithClientPort(String port) {
        // The local side of the connection to delete is always the fixed loopback address on port
        // 37777; only the client port comes from the caller.
        String localeIpWithPort = "127.0.0.1:37777";
        String clientIpWithPort = "127.0.0.1:" + port;
        return ZNSDKJNiAPI.znSDKP2pDeleteConnectWithClientPort(localeIpWithPort, clientIpWithPort);
    }

    //SDK --> login 登录
    public void znSDKLoginWithAppKey(String appKey, String appSecret, String userName, ZNSDKJNiAPI.JsonStrCallbackForJni CallbackforJni) {
        // Version name, package name and language are read from the Context and the default locale
        // on each call, so a locale change between logins shows up in the next login.
        String versionName = AppInfoUtil.getVersionName(context);
        String packageName = AppInfoUtil.getPackageName(context);
        String language = LocaleUtil.getLanguage();
        // This is the ID of the default time zone, for example "Asia/Shanghai".
        String tz = TimeZone.getDefault().getID();

        // These strings take a "name:value" form; for example, packageName "com.example.app" gives
        // "bundleId:com.example.app". TimeZone alone is passed as the bare ID with no prefix.
        String BundlePackage = "bundleId:" + packageName;
        String Version = "version:" + versionName;
        String Language = "Accept-Language:" + language;
        String TimeZone = tz;
        String AppKey = "app_key:" + appKey;
        String AppSecret = "app_secret:" + appSecret;
        String Platform = "platform:android";

        // appKey and appSecret are passed twice, once raw and once in their prefixed forms, so the
        // native side receives both.
        ZNSDKJNiAPI.znSDKLoginWithAppKey(appKey, appSecret, AppKey, AppSecret, userName, Platform, Version, BundlePackage, Language, TimeZone, CallbackforJni);
    }

    //SDK --> bindDeviceWithName 绑定设备 (用户设备绑定)
    public void znSDKBindDeviceWithDeviceName(String originalDeviceName, ZNSDKJNiAPI.JsonStrCallbackForJni CallbackforJni) {
        ZNSDKJNiAPI.znSDKBindDeviceWithDeviceName(originalDeviceName, CallbackforJni);
    }

    //SDK --> deviceListWithCurrentPage 获取设备列表 (用户设备列表)
    public void znSDKDeviceListWithCurrentPage(int currentPage, int pageSize, ZNSDKJNiAPI.JsonStrCallbackForJni CallbackforJni) {
        ZNSDKJNiAPI.znSDKDeviceListWithCurrentPage(currentPage, pageSize, CallbackforJni);
    }

    //SDK --> unbindDeviceWithName 解绑设备 (用户设备解绑)
    public void znSDKUnbindDeviceWithDeviceName(String originalDeviceName, ZNSDKJNiAPI.JsonStrCallbackForJni CallbackforJni) {
        ZNSDKJNiAPI.znSDKUnbindDeviceWithDeviceName(originalDeviceName, CallbackforJni);
    }

    //SDK --> getDeviceInfoWithDeviceName 获取设备信息
    public void znSDKGetDeviceInfoWithDeviceName(String originalDeviceName,
                                                 ZNSDKJNiAPI.JsonStrCallbackForJni CallbackforJni) {
        ZNSDKJNiAPI.znSDKGetDeviceInfoWithDeviceName(originalDeviceName, CallbackforJni);
    }

    //SDK --> restartDeviceWithDeviceName 重启设备 (设备控制)
    public void znSDKRestartDeviceWithDeviceName(String originalDeviceName,
                                                 ZNSDKJNiAPI.JsonStrCallbackForJni CallbackforJni) {
        ZNSDKJNiAPI.znSDKRestartDeviceWithDeviceName(originalDeviceName, CallbackforJni);
    }

    //SDK --> saveDevicePasswordWithDeviceName 更新设备密码
    public void znSDKSaveDevicePasswordWithDeviceName(String originalDeviceName, String input, String newValue, ZNSDKJNiAPI.JsonStrCallbackForJni CallbackforJni) {
        ZNSDKJNiAPI.znSDKSaveDevicePasswordWithDeviceName(originalDeviceName, input, newValue, CallbackforJni);
    }

    //SDK --> eventListWithType 获取事件列表 (事件日志处理)
    public void znSDKEventListWithType(int type, int currentPage, int pageSize, int channelMode, String channelId,
                                       String deviceId, String eventId, int toSupplier, ZNSDKJNiAPI.JsonStrCallbackForJni CallbackforJni) {
        // Arguments pass through in the same order with no checks, so only the native side
        // interprets paging values such as currentPage and pageSize.
        ZNSDKJNiAPI.znSDKEventListWithType(type, currentPage, pageSize, channelMode, channelId, deviceId, eventId, toSupplier, CallbackforJni);
    }

    //SDK --> eventReadWithEventId 读事件 (事件日志处理)
    public void znSDKEventReadWithEventId(String deviceId, ZNSDKJNiAPI.JsonStrCallbackForJni CallbackforJni) {
        ZNSDKJNiAPI.znSDKEventReadWithEventId(deviceId, CallbackforJni);
    }

    //SDK --> deleteEventsWithEventIds 批量删事件 (事件日志处理)
    public void znSDKDeleteEventsWithEventIds(List<String> deviceIds, ZNSDKJNiAPI.JsonStrCallbackForJni CallbackforJni) {
        // The whole list goes to the native side in one call, and an empty list is passed as it
        // is.
        ZNSDKJNiAPI.znSDKDeleteEventsWithEventIds(deviceIds, CallbackforJni);
    }

    //SDK --> getDevicePushStateWithDeviceName 获取各通道推送状态 (推送通道设置)
    public void znSDKGetDevicePushStateWithDeviceName(String deviceId, ZNSDKJNiAPI.JsonStrCallbackForJni CallbackforJni) {
        ZNSDKJNiAPI.znSDKGetDevicePushStateWithDeviceName(deviceId, CallbackforJni);
    }

    //SDK --> setDevicePushStateWithDeviceName 设置各通道推送状态 (推送通道设置)
    public void znSDKSetDevicePushStateWithDeviceName(String deviceId, List<ChannelInfo> push_states, ZNSDKJNiAPI.JsonStrCallbackForJni CallbackforJni) {
        // The ChannelInfo list is handed to native code as Java objects, each carrying a channel
        // number and a push switch value.
        ZNSDKJNiAPI.znSDKSetDevicePushStateWithDeviceName(deviceId, push_states, CallbackforJni);
    }

    //SDK --> verifyPasswordWithDeviceName 校验设备登录密码 (userId 不传给底层)
    public void znSDKVerifyPasswordWithDeviceName(String deviceId, String userId, String password, String code, ZNSDKJNiAPI.JsonStrCallbackForJni CallbackforJni) {
        ZNSDKJNiAPI.znSDKVerifyPasswordWithDeviceName(deviceId, password, code, CallbackforJni);
    }

    //SDK --> getUserPushStateComplete 获取推送状态bool (应用设置-推送)
    public void znSDKGetUserPushStateComplete(ZNSDKJNiAPI.JsonStrCallbackForJni CallbackforJni) {
        ZNSDKJNiAPI.znSDKGetUserPushStateComplete(CallbackforJni);
    }

    //SDK --> setUserPushStateWithState 设置推送状态bool (应用设置-推送)
    public void znSDKSetUserPushStateWithState(boolean push_state, ZNSDKJNiAPI.JsonStrCallbackForJni CallbackforJni) {
        ZNSDKJNiAPI.znSDKSetUserPushStateWithState(push_state, CallbackforJni);
    }

    //SDK --> registerDevicePushToken 注册推送token (前两个参数交换顺序传给底层)
    public void znSDKRegisterDevicePushToken(String deviceToken, String tpnsPackageName, String apnsPackageName, ZNSDKJNiAPI.JsonStrCallbackForJni CallbackforJni) {
        // The native parameter named deviceToken receives tpnsPackageName, and the parameter named
        // tpnsPackageName receives deviceToken; apnsPackageName stays in the same position.
        ZNSDKJNiAPI.znSDKRegisterDevicePushToken(tpnsPackageName, deviceToken, apnsPackageName, CallbackforJni);
    }
}
