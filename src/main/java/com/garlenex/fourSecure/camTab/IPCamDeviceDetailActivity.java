/*
 * Hosts one camera-detail fragment, opened either to view a camera or to answer an incoming call.
 * The static factories put area, zone, MAC, incoming-call and forced-login extras into an Intent.
 * onCreate copies those extras into fields, and createFragment copies the fields into the new
 * fragment. The window is set to show over the lock screen and turn the screen on, and a receiver
 * listens for wired and Bluetooth headset changes until onDestroy. Back is passed to the fragment
 * as a hang-up during a call and as a normal back press otherwise.
 */
package com.garlenex.fourSecure.camTab;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.garlenex.fourSecure.SingleFragmentActivity;
import com.garlenex.fourSecure.command.CommandFragment;
import com.garlenex.fourSecure.helpers.ExtensionsKt;
import com.garlenex.fourSecure.helpers.LogUtils;

import java.lang.ref.WeakReference;

public class IPCamDeviceDetailActivity extends SingleFragmentActivity {
    /**
     * Held weakly so the activity does not keep the fragment alive. onKeyDown checks get() for
     * null before using it.
     */
    private WeakReference<CommandFragment> mFragmentWeakReference;

    /**
     * These defaults apply until onCreate overwrites them from the Intent.
     */
    private boolean mIsIncomingCall = false;
    private boolean mIsForceLogin = false;
    private String mDeviceArea = null;
    private String mDeviceZone = null;
    private String mVDPMac = null;
    private HeadphoneReceiver mHeadphoneReceiver;

    @Override
    protected Fragment createFragment() {
        // The fragment's fields are set directly, so they must already hold the Intent values when
        // this runs.
        IPCamP2PDeviceDetailFragment f = IPCamP2PDeviceDetailFragment.newInstance();
        f.mDeviceArea = mDeviceArea;
        f.mDeviceZone = mDeviceZone;
        f.mVDPMac = mVDPMac;
        f.mIsIncomingCall = mIsIncomingCall;
        f.mIsForceLogin = mIsForceLogin;

        // Stored as a CommandFragment. onKeyDown casts it back to IPCamP2PDeviceDetailFragment.
        mFragmentWeakReference = new WeakReference<>((CommandFragment)f);
        return f;
    }

    /**
     * Opens the normal view mode: both the incoming-call and forced-login flags are set to false.
     */
    public static Intent newIntent(Context packageContext, String deviceArea, String deviceZone, String vdpMac) {
        Intent intent = new Intent(packageContext, IPCamDeviceDetailActivity.class);
        intent.putExtra("IPCAM_DEVICE_AREA", deviceArea);
        intent.putExtra("IPCAM_DEVICE_ZONE", deviceZone);
        intent.putExtra("IPCAM_DEVICE_MAC", vdpMac);
        intent.putExtra("IPCAM_INCOMING_CALL", false);
        intent.putExtra("IS_FORCED_LOGIN", false);
        return intent;
    }

    /**
     * Sets no MAC extra, so in this mode onCreate leaves mVDPMac null.
     */
    public static Intent newIncomingCallIntent(Context packageContext, String deviceArea, String deviceZone, boolean isForcedLogin) {
        Intent intent = new Intent(packageContext, IPCamDeviceDetailActivity.class);
        intent.putExtra("IPCAM_DEVICE_AREA", deviceArea);
        intent.putExtra("IPCAM_DEVICE_ZONE", deviceZone);
        intent.putExtra("IPCAM_INCOMING_CALL", true);
        intent.putExtra("IS_FORCED_LOGIN", isForcedLogin);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A missing string extra gives null, and a missing boolean extra falls back to false.
        mDeviceArea = getIntent().getStringExtra("IPCAM_DEVICE_AREA");
        mDeviceZone = getIntent().getStringExtra("IPCAM_DEVICE_ZONE");
        mVDPMac = getIntent().getStringExtra("IPCAM_DEVICE_MAC");
        mIsIncomingCall = getIntent().getBooleanExtra("IPCAM_INCOMING_CALL", false);
        mIsForceLogin = getIntent().getBooleanExtra("IS_FORCED_LOGIN", false);

        super.onCreate(savedInstanceState);

        // From API 27, the activity's own lock-screen methods are used. Older versions use window
        // flags instead, and only that path also adds FLAG_KEEP_SCREEN_ON.
        if (Build.VERSION.SDK_INT >= 27) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        } else {
            final Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Registered in onCreate and unregistered in onDestroy, so it listens for the whole life
        // of the activity.
        mHeadphoneReceiver = new HeadphoneReceiver();
        IntentFilter headphoneFilter = new IntentFilter();
        headphoneFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        headphoneFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        headphoneFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        ExtensionsKt.registerReceiverCompat(this, mHeadphoneReceiver, headphoneFilter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down event is handled, so holding Back does not send repeated hang-up
        // or back calls.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            CommandFragment f = mFragmentWeakReference.get();
            // The fragment may be detached even while the reference still holds it.
            if (f != null && f.isAdded()) {
                if (mIsIncomingCall) {
                    ((IPCamP2PDeviceDetailFragment)f).hangupPressed();
                } else {
                    ((IPCamP2PDeviceDetailFragment)f).backKeyPressed();
                }
            }
            // Back is always consumed, even with no fragment attached, so the default handling
            // never finishes the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.INSTANCE.i("climax.4secure", "[IPCamDeviceDetailActivity][onResume]");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.INSTANCE.i("climax.4secure", "[IPCamDeviceDetailActivity][onDestroy]");
        // The null check covers an onCreate that did not reach registration.
        if (mHeadphoneReceiver != null) {
            unregisterReceiver(mHeadphoneReceiver);
        }
    }
}
