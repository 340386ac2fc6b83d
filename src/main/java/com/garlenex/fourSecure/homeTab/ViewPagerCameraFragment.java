/*
 * Shows the IP cameras of one area as swipeable pages, up to six, with a row of six dot indicators
 * under the pager. Data updates from DevicesCenter and from the websocket DEVICE_STATUS channel
 * both arrive through one shared listener. The first update that finds cameras builds the pager
 * adapter, possibly after asking for the record-audio permission, and later updates only refresh
 * the adapter and the dots. The nested adapter reads the current area back from this fragment
 * through a weak reference and hands out camera fragments kept in a six-slot cache keyed by device
 * sid.
 */
package com.garlenex.fourSecure.homeTab;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garlenex.fourSecure.GlobalInfo;
import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.camTab.IPCamDevice;
import com.garlenex.fourSecure.camTab.P2PCameraDeviceFragment;
import com.garlenex.fourSecure.command.PollingCommandFragment;
import com.garlenex.fourSecure.helpers.Constants;
import com.garlenex.fourSecure.helpers.Helper;
import com.garlenex.fourSecure.helpers.LogUtils;
import com.garlenex.fourSecure.models.DataCenter;
import com.garlenex.fourSecure.models.DevicesCenter;
import com.garlenex.fourSecure.websocket.WebsocketReceiver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Objects;

public class ViewPagerCameraFragment extends PollingCommandFragment implements ModeChangeFragment.AreaChangedListener {

    private ViewPager mPager;
    /**
     * Area 0 means no filtering; other values are compared with each device's area string.
     */
    private final int ALL_AREA = 0;
    private final int AREA_1 = 1;
    private final int AREA_2 = 2;
    private final int AREA_3 = 3;
    private final int AREA_4 = 4;
    private final int AREA_5 = 5;
    /**
     * Caps the pages shown, the cached fragments and the dots at six.
     */
    private final int MAX_IPCAM_SIZE = 6;
    /**
     * Slot cache of camera fragments, looked up by device sid in getItem. A slot keeps its fragment
     * across area changes until it is reused for a camera of the current area.
     */
    private final P2PCameraDeviceFragment[] mFragments = new P2PCameraDeviceFragment[MAX_IPCAM_SIZE];
    /**
     * Read by getIPCamsByArea, the adapter's getCount and getItem, and the dot logic, so a change
     * here affects all of them on the next refresh.
     */
    private int mArea = ALL_AREA;

    /**
     * One dot per possible page; icon_step_1 marks the current page and icon_step_2 marks the
     * others.
     */
    private ImageView[] mDots = new ImageView[MAX_IPCAM_SIZE];
    /**
     * Stays null until loadVideoFragments builds the adapter, so null also means the pager is not
     * set up yet.
     */
    private WeakReference<IPCamPagerAdapter> mIPCamPagerAdapterWeakReference;
    /**
     * Holds the permission dialog so later updates can tell whether it is still on screen.
     */
    private Dialog mDialog;
    private View mListEmptyView;
    /**
     * Kept so setDots can remove the previous listener before adding a new one, leaving only one
     * listener on the pager.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener;

    //創建此Fragment的方法
    public static ViewPagerCameraFragment newInstance() {
        return new ViewPagerCameraFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setBackgroundDrawable(null);
        View view = inflater.inflate(R.layout.fragment_view_pager_ipcam, container, false);
        mPager = view.findViewById(R.id.pager);
        mDots[0] = (ImageView) view.findViewById(R.id.dot1);
        mDots[1] = (ImageView) view.findViewById(R.id.dot2);
        mDots[2] = (ImageView) view.findViewById(R.id.dot3);
        mDots[3] = (ImageView) view.findViewById(R.id.dot4);
        mDots[4] = (ImageView) view.findViewById(R.id.dot5);
        mDots[5] = (ImageView) view.findViewById(R.id.dot6);

        mListEmptyView = view.findViewById(R.id.list_empty);
        setMDevicesCenterListener(new DataCenter.OnDataCenterUpdatedListener() {
            @Override
            public void onDataUpdatedSuccessful() {
                // The first successful update that finds cameras builds the adapter. After that,
                // updates only refresh it and the dots shown.
                if (mIPCamPagerAdapterWeakReference == null) {
                    if (getIPCamsByArea(mArea).size() > 0) {
                        // The prompt is shown only while the GlobalInfo flag is unset. The flag is
                        // set before the permission check, so this branch is not entered again
                        // even if the user declines.
                        if (!GlobalInfo.INSTANCE.getSAskedRecordAudioPermission()) {
                            GlobalInfo.INSTANCE.setSAskedRecordAudioPermission(true);
                            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO)
                                    != PackageManager.PERMISSION_GRANTED) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                builder.setTitle(R.string.v2_mg_android_permission_request);
                                builder.setMessage(R.string.v2_mg_android_permission_record_audio);
                                builder.setPositiveButton(R.string.v2_ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // The dialog cannot be cancelled, so this request is its
                                        // only way out, and onRequestPermissionsResult then loads
                                        // the pages.
                                        requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, Constants.PERMISSION_REQUEST_RECORD_AUDIO);
                                    }
                                });

                                mDialog = builder.create();
                                mDialog.setCancelable(false);
                                getMDialogs().add(mDialog);
                                mDialog.show();
                            } else {
                                loadVideoFragments();
                            }
                        } else {
                            // While the dialog is up, loading is left to
                            // onRequestPermissionsResult.
                            if (mDialog == null || (mDialog != null && !mDialog.isShowing())) {  //*Mark* Can't popup a new dialog, if dialog is showing
                                loadVideoFragments();
                            }
                        }
                    }
                } else {
                    IPCamPagerAdapter adapter = mIPCamPagerAdapterWeakReference.get();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                        for (int k = 0; k < MAX_IPCAM_SIZE; k++) {
                            // getCount is capped at six, so at most six dots become visible.
                            mDots[k].setVisibility(k < adapter.getCount() ? View.VISIBLE : View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onDataUpdatedFailed() {

            }

            @Override
            public void onDataUpdatedSuccessfulForControl() {

            }
        });
        // Asks DevicesCenter for data right away; the outcome comes back through the listener set
        // above.
        DevicesCenter.getInstace().
                requestDataUpdate(null, this, getMDevicesCenterListener(), true);

        // The class name is the registration key, so onPause removes and onResume restores this
        // same entry.
        WebsocketReceiver.getInstance()
                .setOnDataChangeListener("DEVICE_STATUS", getClass().toString(), getMDevicesCenterListener());
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        WebsocketReceiver.getInstance()
                .removeOnDataChangeListener("DEVICE_STATUS", getClass().toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        WebsocketReceiver.getInstance()
                .setOnDataChangeListener("DEVICE_STATUS", getClass().toString(), getMDevicesCenterListener());
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtils.INSTANCE.i(Helper.TAG, "[Z1HomeFragment][onRequestPermissionsResult] requescode = " + requestCode);
        switch (requestCode) {
            // Both outcomes load the pages and only the log differs, so cameras are shown even
            // without audio permission.
            case Constants.PERMISSION_REQUEST_RECORD_AUDIO: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LogUtils.INSTANCE.i(Helper.TAG, "[Z1HomeFragment][onRequestPermissionsResult] PERMISSION_REQUEST_RECORD_AUDIO granted");
                    loadVideoFragments();
                } else {
                    LogUtils.INSTANCE.w(Helper.TAG, "[Z1HomeFragment][onRequestPermissionsResult] PERMISSION_REQUEST_RECORD_AUDIO rejected");
                    loadVideoFragments();
                }
                return;
            }
        }
    }

    private void loadVideoFragments() {
        // The null check means the adapter is built only once; later calls do nothing.
        if (mIPCamPagerAdapterWeakReference == null) {
            IPCamPagerAdapter adapter = new IPCamPagerAdapter(getChildFragmentManager(), this);
            mIPCamPagerAdapterWeakReference =
                    new WeakReference<>(adapter);
            mPager.setAdapter(adapter);
            // Six offscreen pages keep every camera page alive while swiping, since the page count
            // never exceeds six.
            mPager.setOffscreenPageLimit(MAX_IPCAM_SIZE);
            DevicesCenter.getInstace().registerDatasetChangedForViewPagerStateAdapter(adapter);

            setDots();
        }
    }

    private void setDots() {
        ArrayList<IPCamDevice> ipCamDevices = getIPCamsByArea(mArea);
        // Resets every dot to the unselected icon and hides the dots past the camera count; with 3
        // cameras, dots 0 to 2 stay visible.
        for (int k = 0; k < MAX_IPCAM_SIZE; k++) {
            if (k < ipCamDevices.size()) {
                mDots[k].setImageResource(R.drawable.icon_step_2);
                mDots[k].setVisibility(View.VISIBLE);
            } else {
                mDots[k].setImageResource(R.drawable.icon_step_2);
                mDots[k].setVisibility(View.GONE);
            }
        }
        if (ipCamDevices.size() > 0) {
            // Marks the first dot as selected to match the first page.
            mDots[0].setImageResource(R.drawable.icon_step_1);
        }

        if (mPageChangeListener != null) {
            mPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                ArrayList<IPCamDevice> ipCamDevices = getIPCamsByArea(mArea);
                // Clears the mark on the visible dots before marking the selected page; position
                // stays below six because getCount is capped.
                for (int d = 0; d < MAX_IPCAM_SIZE; d++) {
                    if (d < ipCamDevices.size()) {
                        mDots[d].setImageResource(R.drawable.icon_step_2);
                    }
                }
                mDots[position].setImageResource(R.drawable.icon_step_1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        mPager.addOnPageChangeListener(mPageChangeListener);
    }

    private ArrayList<IPCamDevice> getIPCamsByArea(int area) {
        // With ALL_AREA, the list from DevicesCenter is returned as given. Otherwise a new list
        // keeps the devices whose area string equals the number, e.g. area 2 keeps devices whose
        // area is "2".
        ArrayList<IPCamDevice> ipCamDevices = DevicesCenter.getInstace().getIPCamDevices();
        String sArea = String.valueOf(area);
        if (area != ALL_AREA) {
            ArrayList<IPCamDevice> finalList = new ArrayList<>();
            for (IPCamDevice device : ipCamDevices) {
                if (device.getDeviceData().getArea().equals(sArea)) {
                    finalList.add(device);
                }
            }
            return finalList;
        }
        return ipCamDevices;
    }

    /**
     * Only stores the area; unlike onAreaChanged, it does not refresh the pager or the dots.
     */
    public void setArea(int area) {
        mArea = area;
    }

    @Override
    public void onAreaChanged(int area) {
        mArea = area;
        // Does nothing until the adapter exists; the stored area is still used once the adapter is
        // built.
        if (mIPCamPagerAdapterWeakReference != null && mIPCamPagerAdapterWeakReference.get() != null) {
            if (getIPCamsByArea(mArea).size() == 0) {
                mListEmptyView.setVisibility(View.VISIBLE);
            } else {
                mListEmptyView.setVisibility(View.GONE);
            }
            // Setting the same adapter again makes the pager ask getCount and getItem anew for the
            // new area.
            mPager.setAdapter(mIPCamPagerAdapterWeakReference.get());
            setDots();
        }
    }

    /**
     * Static and holding its host only weakly, so the adapter keeps no strong reference to the
     * fragment.
     */
    private static class IPCamPagerAdapter extends FragmentStatePagerAdapter {

        WeakReference<ViewPagerCameraFragment> mFragmentRef;

        public IPCamPagerAdapter(FragmentManager fm,
                                 ViewPagerCameraFragment fragment) {
            super(fm);
            mFragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public int getCount() {
            ViewPagerCameraFragment fragment = mFragmentRef.get();
            // Returns 0 while the host is gone or not added, and at most six otherwise.
            if (fragment != null && fragment.isAdded()) {
                ArrayList<IPCamDevice> ipCamDevices = fragment.getIPCamsByArea(fragment.mArea);
                if (ipCamDevices.size() > fragment.MAX_IPCAM_SIZE) {
                    return fragment.MAX_IPCAM_SIZE;
                }
                return ipCamDevices.size();
            }
            return 0;
        }

        @Override
        public Fragment getItem(int position) {
            ViewPagerCameraFragment fragment = mFragmentRef.get();
            if (fragment != null && fragment.isAdded()) {
                ArrayList<IPCamDevice> ipCamDevices = fragment.getIPCamsByArea(fragment.mArea);

                // A position past the current list gets null.
                if (ipCamDevices == null || (ipCamDevices != null && ipCamDevices.size() <= position)) {
                    return null;
                }

                IPCamDevice device = ipCamDevices.get(position);
                LogUtils.INSTANCE.d(Helper.TAG, "[Z1HomeFragment][IPCamPagerAdapter] getItem index = " + position);
                P2PCameraDeviceFragment searchedFragment = null;
                // The loop has no break, so if two slots hold the same sid, the later slot is
                // returned.
                for (int s = 0; s < fragment.mFragments.length; s++) {
                    if (fragment.mFragments[s] != null && fragment.mFragments[s].mDevice.getDeviceData().getSid().equals(device.getDeviceData().getSid())) {
                        searchedFragment = fragment.mFragments[s];
                    }
                }
                if (searchedFragment != null) {
                    return searchedFragment;
                }
                // A slot that was never filled is taken first.
                int emptySlotIndex = -1;
                for (int m = 0; m < fragment.mFragments.length; m++) {
                    if (fragment.mFragments[m] == null) {
                        emptySlotIndex = m;
                        break;
                    }
                }

                // When all six slots are filled, a slot whose camera is not on a current page is
                // reused.
                for (int m = 0; emptySlotIndex == -1 && m < fragment.mFragments.length; m++) {
                    String slotSid = fragment.mFragments[m].mDevice.getDeviceData().getSid();
                    boolean shown = false;
                    // Only the first six cameras count as shown, matching the cap in getCount.
                    for (int i = 0; i < ipCamDevices.size() && i < fragment.MAX_IPCAM_SIZE; i++) {
                        if (ipCamDevices.get(i).getDeviceData().getSid().equals(slotSid)) {
                            shown = true;
                            break;
                        }
                    }
                    if (!shown) {
                        emptySlotIndex = m;
                    }
                }
                // For example, if the slots hold cameras A to F and the area's list becomes [G],
                // slot 0 is the first not shown and is replaced by a fragment for G.
                if (emptySlotIndex != -1) {
                    LogUtils.INSTANCE.w(Helper.TAG, "[Z1HomeFragment][IPCamPagerAdapter] P2PCameraDeviceFragment.newInstance for emptySlotIndex = " + emptySlotIndex);
                    fragment.mFragments[emptySlotIndex] = P2PCameraDeviceFragment.newInstance(device);
                    return fragment.mFragments[emptySlotIndex];
                }
                // When all six slots hold cameras on current pages, no fragment is created and
                // null is returned.
                return null;
            }
            return null;
        }
    }
}
