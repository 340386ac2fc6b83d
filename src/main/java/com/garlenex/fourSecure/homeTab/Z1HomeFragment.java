/*
 * Shows a home screen that pages through up to six camera views with a row of page dots, hosts a
 * mode-change screen, and can cover both with a countdown overlay. onCreateView builds the views,
 * adds the mode-change fragment and installs a device-update listener; onResume fetches panel
 * areas and asks the device store to refresh, which later fires that listener. The first
 * successful update that has cameras either asks once for microphone permission or goes straight
 * to loadVideoFragments, which builds the adapter, registers it with the device store and sets up
 * the dots. startLoading posts a LoadingProcess that ticks every 100 ms until its countdown ends,
 * then stopLoading hides the overlay and notifies the mode-change fragment.
 */
package com.garlenex.fourSecure.homeTab;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garlenex.fourSecure.GlobalInfo;
import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.camTab.IPCamDevice;
import com.garlenex.fourSecure.camTab.P2PCameraDeviceFragment;
import com.garlenex.fourSecure.command.PollingCommandFragment;
import com.garlenex.fourSecure.flavor.FlavorFactory;
import com.garlenex.fourSecure.helpers.Constants;
import com.garlenex.fourSecure.helpers.DialogUtils;
import com.garlenex.fourSecure.helpers.LogUtils;
import com.garlenex.fourSecure.models.DataCenter;
import com.garlenex.fourSecure.models.DevicesCenter;
import com.garlenex.fourSecure.models.PanelCenter;
import com.garlenex.fourSecure.models.Result;
import com.garlenex.fourSecure.models.server.panel.PanelAreaGetResponse;
import com.garlenex.fourSecure.services.networking.NetworkException;
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService;
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class Z1HomeFragment extends PollingCommandFragment {
    /**
     * Caps pages, cached camera fragments and dots; the arrays below are sized by it, so raising
     * it also needs matching dot views in the layout and in onCreateView.
     */
    private final int MAX_IPCAM_SIZE = 6;

    private ViewPager mPager;
    private IPCamPagerAdapter mPagerAdapter;
    /**
     * Page fragments cached by position, filled lazily by the adapter's getItem and read by
     * updateDeviceName; the index matches the camera's index in the device list.
     */
    private final P2PCameraDeviceFragment[] mFragments = new P2PCameraDeviceFragment[MAX_IPCAM_SIZE];
    private ModeChangeFragment modeChangeFragment = null;

    private RelativeLayout loadingBlock;
    private TextView loadingCountText;
    private ImageView loadingImage;
    /**
     * Static, so all instances share one animation object; each onCreateView replaces it with a
     * fresh one.
     */
    private static RotateAnimation loadingAnimation;
    /**
     * Queue for LoadingProcess ticks; it is emptied in onDestroyView.
     */
    private Handler loadingTimerHandler = new Handler();
    /**
     * Milliseconds added before the division to whole seconds in LoadingProcess.run.
     */
    private static final int ANIMATION_MOVING = 500;

    private ImageView[] mDots = new ImageView[MAX_IPCAM_SIZE];
    private Dialog mDialog;

    public Z1HomeFragment() {}


    /**
     * Creates a new instance of this fragment.
     *
     * @return A new instance of Z1HomeFragment.
     */
    public static Z1HomeFragment newInstance() {
        return new Z1HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getActivity().getWindow().setBackgroundDrawable(null);

        View view = inflater.inflate(R.layout.fragment_home_z1, container, false);

        mPager = view.findViewById(R.id.pager);

        // setup image view
        mDots[0] = view.findViewById(R.id.dot1);
        mDots[1] = view.findViewById(R.id.dot2);
        mDots[2] = view.findViewById(R.id.dot3);
        mDots[3] = view.findViewById(R.id.dot4);
        mDots[4] = view.findViewById(R.id.dot5);
        mDots[5] = view.findViewById(R.id.dot6);

        // When the view is rebuilt, the instance keeps its adapter, so the new pager is wired to
        // it here instead of waiting for another data update; setDots also adds the page listener
        // to this new pager.
        if (mPagerAdapter != null) {
            mPager.setAdapter(mPagerAdapter);
            mPager.setOffscreenPageLimit(MAX_IPCAM_SIZE);
            setDots();
        }

        FragmentManager hostFrag = getFragmentManager();
        // A fresh mode-change fragment from the current flavor is made on each view creation and
        // given a reference back to this fragment.
        modeChangeFragment = FlavorFactory.getFlavorInstance().getModeChangeFragment();
        modeChangeFragment.m_HomeFragment = this;

        // Added through the manager that hosts this fragment, not the child manager, into a
        // container inside this fragment's layout.
        hostFrag.beginTransaction()
                .add(R.id.mode_change_container, modeChangeFragment)
                .commit();


        // Called back by the refresh that onResume requests.
        setMDevicesCenterListener(new DataCenter.OnDataCenterUpdatedListener() {
            @Override
            public void onDataUpdatedSuccessful() {
                // Only the first successful update with at least one camera builds the pager.
                // Later updates only refresh names, page count and dot visibility.
                if(mPagerAdapter == null) {
                    ArrayList<IPCamDevice> ipCamDevices = DevicesCenter.getInstace().getIPCamDevices();
                    if (ipCamDevices.size() > 0) {
                        //request RECORD_AUDIO permission once before loading the camera pages
                        if(!GlobalInfo.INSTANCE.getSAskedRecordAudioPermission()) {
                            GlobalInfo.INSTANCE.setSAskedRecordAudioPermission(true);
                            // If already granted, pages load at once; otherwise OK requests the
                            // permission and onRequestPermissionsResult loads the pages. On cancel
                            // nothing loads now, but the flag is already set, so the next
                            // successful update takes the else branch and loads.
                            if (ContextCompat.checkSelfPermission(Z1HomeFragment.this.getActivity(), Manifest.permission.RECORD_AUDIO)
                                    != PackageManager.PERMISSION_GRANTED) {
                                DialogUtils.INSTANCE.showCommonDialog(Z1HomeFragment.this.requireContext(),
                                        getString(R.string.v2_mg_android_permission_request),
                                        getString(R.string.v2_ok),
                                        getString(R.string.v2_cancel),
                                        getString(R.string.v2_mg_android_permission_record_audio),
                                        () -> {
                                            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, Constants.PERMISSION_REQUEST_RECORD_AUDIO);
                                            return Unit.INSTANCE;
                                        },
                                        () -> Unit.INSTANCE,
                                        null,
                                        null,
                                        false);
                            } else {
                                loadVideoFragments();
                            }
                        } else {
                            // Loading is held back while mDialog is showing.
                            if(mDialog == null || (mDialog != null && !mDialog.isShowing())) {
                                loadVideoFragments();
                            }
                        }
                    }
                } else {
                    updateDeviceName();
                    mPagerAdapter.notifyDataSetChanged();
                    // Hides dots past the page count; with 8 cameras getCount is 6, so all six
                    // dots stay visible.
                    for(int i = 0; i<MAX_IPCAM_SIZE; i++){
                        mDots[i].setVisibility(i < mPagerAdapter.getCount() ? View.VISIBLE : View.GONE);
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

        // setup loading block
        loadingBlock = (RelativeLayout) view.findViewById(R.id.loding_block);
        loadingBlock.setOnClickListener(null);
        loadingImage = (ImageView)view.findViewById(R.id.countdown_img);
        loadingCountText = (TextView) view.findViewById(R.id.countdown_text);
        loadingAnimation = getRotateAnimation();
        // Setting a listener makes the overlay clickable, so taps on it are consumed instead of
        // reaching the pager and controls underneath.
        loadingBlock.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d("Z1HomeFragment", "onClick: ");
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Panel areas are fetched on every resume, separately from the device refresh.
        getPanelArea();
        DevicesCenter.getInstace().requestDataUpdate(null,this,getMDevicesCenterListener(),true);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A countdown still running when the screen is left would go on ticking on the old views.
        loadingTimerHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Makes the pager re-read getCount from the device store as the screen is hidden.
        if(mPagerAdapter != null) {
            mPagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtils.INSTANCE.i("climax.4secure", "[Z1HomeFragment][onRequestPermissionsResult] requescode = " + requestCode);
        // Granted and rejected both load the pages; only the log level differs.
        if (requestCode == Constants.PERMISSION_REQUEST_RECORD_AUDIO) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LogUtils.INSTANCE.i("climax.4secure", "[Z1HomeFragment][onRequestPermissionsResult] PERMISSION_REQUEST_RECORD_AUDIO granted");
                loadVideoFragments();
            } else {
                LogUtils.INSTANCE.w("climax.4secure", "[Z1HomeFragment][onRequestPermissionsResult] PERMISSION_REQUEST_RECORD_AUDIO rejected");
                // pages are loaded anyway, only without microphone access
                loadVideoFragments();
            }
        }
    }

    private void getPanelArea() {
        // On success stores the area list and its size on the shared panel; a failure is only
        // logged.
        DefaultServerApiNetworkService.INSTANCE.getPanelArea(new Function1<Result<PanelAreaGetResponse, ? extends NetworkException>, Unit>() {
            @Override
            public Unit invoke(Result<PanelAreaGetResponse, ? extends NetworkException> panelAreaGetResponseResult) {
                if (panelAreaGetResponseResult instanceof Result.Success) {
                    ArrayList<PanelAreaGetResponse.AreaInfo> areaInfoList = ((PanelAreaGetResponse) ((Result.Success) panelAreaGetResponseResult).getData()).getAreaInfoList();
                    PanelCenter.Companion.getInstace().getPanel().setActualNumberOfAreas(areaInfoList.size());
                    PanelCenter.Companion.getInstace().getPanel().setAreaInfo(areaInfoList);
                } else if (panelAreaGetResponseResult instanceof Result.Failure) {
                    final ServerApiNetworkException exception = (ServerApiNetworkException) ((Result.Failure) panelAreaGetResponseResult).getException();
                    Log.w(getClass().getSimpleName(), "", exception);
                }
                return null;
            }
        });
    }

    private void loadVideoFragments() {

        // Guarded so that repeated triggers, such as a permission result followed by a later
        // update, build the adapter only once.
        if(mPagerAdapter == null){
            // The child manager makes this fragment the owner of the camera pages.
            mPagerAdapter = new IPCamPagerAdapter(getChildFragmentManager());
            mPager.setAdapter(mPagerAdapter);
            // A limit of six keeps every page alive, so camera pages are not destroyed when swiped
            // off screen.
            mPager.setOffscreenPageLimit(MAX_IPCAM_SIZE);

            // Lets the device store notify this adapter when the camera list changes.
            DevicesCenter.getInstace().registerDatasetChangedForViewPagerAdapter(mPagerAdapter);
            setDots();
        }
    }

    /**
     * We only support max. six cameras
     */
    private void setDots(){

        ArrayList<IPCamDevice> ipCamDevices = DevicesCenter.getInstace().getIPCamDevices();

        //show one dot per camera
        for(int i = 0; i<MAX_IPCAM_SIZE; i++){
            if(i < ipCamDevices.size()) mDots[i].setVisibility(View.VISIBLE);
            else mDots[i].setVisibility(View.GONE);
        }

        // The pager starts on page 0, so the first dot starts as selected.
        if(ipCamDevices.size()>0) mDots[0].setImageResource(R.drawable.icon_step_1);

        // Added once per pager, since setDots only runs when the adapter is set on a new pager.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {

                ArrayList<IPCamDevice> ipCamDevices = DevicesCenter.getInstace().getIPCamDevices();

                //change dot
                for(int j = 0; j<MAX_IPCAM_SIZE; j++){
                    // All camera dots are reset, then the chosen one is marked; with 3 cameras and
                    // page 2 selected, dots 0 and 1 get icon_step_2, dot 2 gets icon_step_1, and
                    // dots 3 to 5 stay hidden.
                    if(j < ipCamDevices.size()) mDots[j].setImageResource(R.drawable.icon_step_2);
                }
                mDots[i].setImageResource(R.drawable.icon_step_1);
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {}

            @Override
            public void onPageScrollStateChanged(int i) {}
        });
    }

    private void updateDeviceName() {
        ArrayList<IPCamDevice> ipCamDevices = DevicesCenter.getInstace().getIPCamDevices();
        // The min keeps the index inside both the fragment cache and the device list.
        int count = Math.min(ipCamDevices.size(), MAX_IPCAM_SIZE);
        for(int i = 0; i<count; i++){
            // Pages not yet created are skipped; they get their device when getItem creates them.
            if (mFragments[i] != null) {
                mFragments[i].updateDeviceName(ipCamDevices.get(i).getDeviceData().getName());
            }
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only for positions that have no fragment in the child
     * manager yet.
     */
    class IPCamPagerAdapter extends FragmentPagerAdapter {

        public IPCamPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {

            ArrayList<IPCamDevice> ipCamDevices = DevicesCenter.getInstace().getIPCamDevices();

            LogUtils.INSTANCE.d("climax.4secure", "[Z1HomeFragment][IPCamPagerAdapter] getItem i = " + i);

            // Reuses the cached fragment so a position keeps the same page object across calls.
            if(mFragments[i] == null) {
                LogUtils.INSTANCE.w("climax.4secure", "[Z1HomeFragment][IPCamPagerAdapter] P2PCameraDeviceFragment.newInstance for i = " + i);
                mFragments[i] = P2PCameraDeviceFragment.newInstance(ipCamDevices.get(i));
            }
            return mFragments[i];
        }

        @Override
        public int getCount() {
            ArrayList<IPCamDevice> ipCamDevices = DevicesCenter.getInstace().getIPCamDevices();
            // Clamps the page count: 9 cameras give 6 pages, 4 give 4.
            if(ipCamDevices.size() > MAX_IPCAM_SIZE) return MAX_IPCAM_SIZE;
            else return ipCamDevices.size();
        }
    }

    public class LoadingProcess implements Runnable {

        private String nowStatus;
        private long tmStart = 0;
        /**
         * Starts above zero only so the first run takes the counting branch; the real value is
         * computed there.
         */
        private long countdown = 100;
        private int delayMS;

        public LoadingProcess(int _seconds) {
            delayMS = _seconds * 1000;
            // At least one second, so startLoading(0) counts over 1000 ms.
            if(delayMS < 1000) delayMS = 1000;
            tmStart = System.currentTimeMillis();

            loadingCountText.setText("");
        }

        @Override
        public void run() {
            // Ends the countdown by hiding the overlay and notifying the mode-change fragment,
            // without reposting.
            if (countdown <=0) {
                stopLoading();
                loadingTimerHandler.removeCallbacks(this);
                return;
            } else {
                // Integer division with a 500 ms offset: for 5000 ms it shows 5 for the first 500
                // ms, 4 until 1500 ms, down to 1 until 4500 ms, then 0, and the next tick about
                // 100 ms later stops, so the overlay closes about half a second early.
                countdown = (delayMS - (System.currentTimeMillis()-tmStart) + ANIMATION_MOVING )/1000;
                if(countdown>=0)loadingCountText.setText(String.format("%d", countdown));
                loadingTimerHandler.postDelayed(this, 100);
            }
        }

    }

    /**
     * Shows the overlay with a spinning icon and counts down nCount seconds; the arm-loading flag
     * stays raised until stopLoading clears it.
     */
    public void startLoading(int nCount){
        loadingBlock.setVisibility(View.VISIBLE);
        loadingBlock.setClickable(true);
        loadingBlock.setFocusable(true);
        loadingImage.setImageResource(R.drawable.icon_countdown);
        loadingImage.setAnimation(loadingAnimation);
        loadingAnimation.start();
        // Zero delay runs the first tick on the next pass of the handler's queue; the inner
        // runnable is bound to this fragment's views.
        loadingTimerHandler.postDelayed(this.new LoadingProcess(nCount), 0);
        GlobalInfo.INSTANCE.setSArmLoading(true);
    }

    public void stopLoading(){
        loadingBlock.setVisibility(View.GONE);
        // modeChangeFragment is set in onCreateView, so loading must only run after the view
        // exists.
        modeChangeFragment.afterLoading();
        GlobalInfo.INSTANCE.setSArmLoading(false);
    }

    public static RotateAnimation getRotateAnimation(){
        // One full turn about the image's own centre every 3 seconds at constant speed, repeating
        // until the animation is cleared.
        RotateAnimation rota= new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rota.setInterpolator(new LinearInterpolator());
        rota.setDuration(3000);
        rota.setRepeatCount(Animation.INFINITE);
        return(rota);
    }
}
