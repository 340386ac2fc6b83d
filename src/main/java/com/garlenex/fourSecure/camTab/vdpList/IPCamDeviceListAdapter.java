/*
 * Binds a list of IP cameras to RecyclerView rows and drives each row's connection state. Binding
 * a row resets it to a spinning loading state and starts a P2P session if the device needs one.
 * Status strings then pass through setUIStatusTextOnMainThread, which turns the row into a play
 * button when connected or a reload button on failure. The play button's tag decides what a click
 * does, and isVisitingDetailView records that the detail activity is open so pause and keep-alive
 * handling leave streams running. A direct-launch mode, armed by SetShouldLoadVDPDetailDirectly,
 * skips row binding and lets the data observer open the detail screen for a given area and zone on
 * the next notifyDataSetChanged.
 */
package com.garlenex.fourSecure.camTab.vdpList;

import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.garlenex.fourSecure.GlobalInfo;
import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.camTab.IPCamDevice;
import com.garlenex.fourSecure.camTab.IPCamDeviceDetailActivity;
import com.garlenex.fourSecure.command.CommandFragment;
import com.garlenex.fourSecure.command.HomePortalCommands;
import com.garlenex.fourSecure.command.VolleyErrorListener;
import com.garlenex.fourSecure.command.VolleyResponseListener;
import com.garlenex.fourSecure.helpers.Helper;
import com.garlenex.fourSecure.helpers.LogUtils;
import com.garlenex.fourSecure.helpers.UIHelper;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class IPCamDeviceListAdapter extends RecyclerView.Adapter<IPCamDeviceListRowViewHolder>
{
    /**
     * Supplies the context for the dialog and inflater, starts the detail activity and sends the
     * REST command.
     */
    private CommandFragment mCommandFragment;
    /**
     * Backing list; setDevices swaps the reference without notifying the adapter, so callers must
     * call notifyDataSetChanged themselves.
     */
    private ArrayList<IPCamDevice> mDevices;
    /**
     * Tag values stored on each row's play button; a click with the play tag opens the detail
     * view, and one with the reload tag restarts the sessions.
     */
    private final String BUTTON_TAG_PLAY = "play";
    private final String BUTTON_TAG_RELOAD = "reload";
    private RecyclerView mRecyclerView;

    public ArrayList<IPCamDevice> getDevices()
    {
        return mDevices;
    }


    /**
     * One dialog shared by all rows; it is shown while a direct launch waits and dismissed when
     * the detail opens or any row reaches a connected or failed status.
     */
    private ProgressDialog mAutoConnectProgressDialog;
    private Timer mAutoConnectDetailViewTimer;
    private Timer mDebugMJPGSessionTimeoutTimer;

    /**
     * Error listener for the IPCAM_LIMIT command sent by doUpdateIPCamLimit; the override adds no
     * handling beyond the base class.
     */
    private static class UpdateICPAMLimitErrorListener extends VolleyErrorListener
    {
        public UpdateICPAMLimitErrorListener(@NonNull CommandFragment commandFragment, boolean showSpinner)
        {
            super(commandFragment, showSpinner, HomePortalCommands.INSTANCE.getIPCAM_LIMIT());
        }

        // do nothing
        @Override
        public void onErrorExecute(VolleyError error, CommandFragment commandFragment) {
        }
    }

    /**
     * Response listener for the same command; it only checks the response and lets the companion
     * helper show a server error toast.
     */
    private static class UpdateICPAMLimitResponseListener extends VolleyResponseListener
    {
        public UpdateICPAMLimitResponseListener(@NonNull CommandFragment commandFragment, boolean showSpinner)
        {
            super(commandFragment, showSpinner);
        }

        @Override
        public void onResponseExecute(JSONObject responseJsonObject, CommandFragment commandFragment)
        {
            CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(responseJsonObject);
        }
    }

    /**
     * Set by playButtonPressed and cleared in onFragmentResume outside direct-launch mode; while
     * true, onFragmentPause keeps MJPEG channels and onKeepAliveFailed skips the list refresh.
     */
    private boolean isVisitingDetailView= false;


    public IPCamDeviceListAdapter(ArrayList<IPCamDevice> devices, CommandFragment commandFragment, RecyclerView rcv)
    {
        super();
        this.mRecyclerView= rcv;
        this.mDevices= devices;
        mCommandFragment = commandFragment;

        this.mAutoConnectProgressDialog = new ProgressDialog(mCommandFragment.getContext(), R.style.ProgressDialogStyle);
        this.mAutoConnectProgressDialog.setCanceledOnTouchOutside(false);

        // onChanged runs for notifyDataSetChanged, and it runs synchronously, so
        // onFragmentResume's refresh opens the detail immediately. Every device whose area and
        // zone both match is launched, so duplicate entries would each start the activity.
        this.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver()
        {
            @Override
            public void onChanged()
            {
                super.onChanged();
                if (mLaunchVDPDirectly)
                {
                    for (IPCamDevice device: mDevices)
                    {
                        if(device.getDeviceData().getArea().equals(mLaunchVDPDirectlyArea) && device.getDeviceData().getZone().equals(mLaunchVDPDirectlyZone))
                        {
                            LogUtils.INSTANCE.i("climax.4secure", "[GCM][IPCamDeviceListAdapter] AdapterDataObserver onChanged, launch detail directly for area = " + mLaunchVDPDirectlyArea + " zone " + mLaunchVDPDirectlyZone);
                            playButtonPressed(device);
                        }
                    }
                }
            }
        });

    }

    /**
     * Replaces the list reference only; no rebind happens until a notify call.
     */
    public void setDevices(ArrayList<IPCamDevice> devices)
    {
        this.mDevices = devices;
    }

    /**
     * Direct-launch target; onFragmentPause resets these three fields, so a later resume does not
     * relaunch.
     */
    private String mLaunchVDPDirectlyArea = "";
    private String mLaunchVDPDirectlyZone = "";
    private boolean mLaunchVDPDirectly = false;

    /**
     * Arms direct launch and shows the loading dialog; the launch itself waits for the next
     * notifyDataSetChanged, for example from onFragmentResume. While armed, onBindViewHolder binds
     * nothing.
     */
    public void SetShouldLoadVDPDetailDirectly(String area, String zone)
    {
        LogUtils.INSTANCE.d("climax.4secure", "[GCM][IPCamDeviceListAdapter] setShouldLoadVDPDirectly area = " + area + " zone = " + zone);
        mLaunchVDPDirectly = true;
        mLaunchVDPDirectlyArea = area;
        mLaunchVDPDirectlyZone= zone;

        mAutoConnectProgressDialog.show();
        mAutoConnectProgressDialog.setMessage(UIHelper.INSTANCE.getResString(R.string.v2_mg_loading));
    }

    /**
     * Refreshes the list after returning from the detail view, or when a direct launch is armed
     * with a non-empty area and zone, which fires the observer. In that case playButtonPressed
     * sets isVisitingDetailView to true, and the reset below is skipped, so the following pause
     * keeps the channels open.
     */
    public void onFragmentResume()
    {
        LogUtils.INSTANCE.v("climax.4secure", "[IPCamDeviceListAdapter] onFragmentResume, isVisitingDetailView = " + isVisitingDetailView +", mLaunchVDPDirectly = " + mLaunchVDPDirectly);
        if (isVisitingDetailView || (mLaunchVDPDirectly && !mLaunchVDPDirectlyArea.equals("") && !mLaunchVDPDirectlyZone.equals("")))
        {
            LogUtils.INSTANCE.d("climax.4secure", "[IPCamDeviceListAdapter] onFragmentResume, notifyDataSetChanged because resume from detailview or launchVDPDirectly");
            this.notifyDataSetChanged();
        }

        if (!mLaunchVDPDirectly)
        {
            isVisitingDetailView = false;
            LogUtils.INSTANCE.v("climax.4secure", "[IPCamDeviceListAdapter] onFragmentResume, set isVisitingDetailView = false");
        }

        // Every device gets the shared MJPG_REFRESH_PERIOD on each resume, so a change to that
        // static applies from the next resume.
        for (IPCamDevice device: mDevices)
        {
            device.setMJPEGStreamFramePeriod(MJPG_REFRESH_PERIOD);
        }
    }
    /**
     * Kills MJPEG channels unless the user is leaving for the detail view, then disarms direct
     * launch.
     */
    public void onFragmentPause()
    {
        if (!isVisitingDetailView)
        {
            for (IPCamDevice device: mDevices)
            {
                device.killMJPEGChannel();
                LogUtils.INSTANCE.w("climax.4secure", "[IPCamDeviceListAdapter][onFragmentPause] kills MJPG session " + " for device zone " + device.getDeviceData().getZone());
            }
        }
        mLaunchVDPDirectly = false;
        mLaunchVDPDirectlyArea = "";
        mLaunchVDPDirectlyZone= "";
    }

    public void onFragmentDestroy()
    {
    }

    @Override
    public IPCamDeviceListRowViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        IPCamDeviceListRowViewHolder rcv;

        // Every row uses the same layout, inflated with the fragment's activity.
        rcv = new IPCamDeviceListRowViewHolder(LayoutInflater.from(mCommandFragment.getActivity()).inflate(R.layout.device_list_row_vdp_standalone, parent, false));

        return rcv;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getItemCount()
    {
        return mDevices.size();
    }

    private ArrayList<IPCamDeviceListRowViewHolder> holders = new ArrayList<>(6);
    @Override
    public void onViewAttachedToWindow(@NonNull final IPCamDeviceListRowViewHolder holder)
    {
        if (holder.mLoadingView.getVisibility() == View.VISIBLE)
            holder.mLoadingView.startAnimation(UIHelper.INSTANCE.getRotateAnimation());
    }

    @Override
    public void onBindViewHolder(@NonNull final IPCamDeviceListRowViewHolder holder, final int position)
    {
        LogUtils.INSTANCE.w("climax.4secure", "[IPCamDeviceListAdapter] onBindViewHolder for position " + position);
        if (!mLaunchVDPDirectly)
        {
            LogUtils.INSTANCE.w("climax.4secure", "[IPCamDeviceListAdapter] init for position " + position);
            while (holders.size() <= position)
            {
                holders.add(null);
            }
            holders.set(position, holder);

            //Disable recycling
            mRecyclerView.getRecycledViewPool().setMaxRecycledViews(position, 0);

            final IPCamDevice ipCamDevice = mDevices.get(position);

            holder.mDeviceNameTextView.setText(UIHelper.INSTANCE.getDeviceNameOrZone(ipCamDevice.getDeviceData()));
            holder.mAreaTypeTextview.setText(UIHelper.INSTANCE.getResString(R.string.v2_area) + " " + ipCamDevice.getDeviceData().getArea() + " / " + UIHelper.INSTANCE.mapTypeToReadableTypeName(ipCamDevice.getDeviceData()));

            init(ipCamDevice, holder);
        }
    }

    /**
     * The click is ignored while the spinner is visible. Each bind restores the loading UI and
     * calls prepareSessions, so rebinding a row restarts its connection attempt.
     */
    private void init(final IPCamDevice ipCamDevice, final IPCamDeviceListRowViewHolder holder)
    {
        holder.mPlayButton.setTag(BUTTON_TAG_PLAY);
        holder.mPlayButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(!isConnecting(holder))
                {
                    if(holder.mPlayButton.getTag().equals(BUTTON_TAG_PLAY))
                    {
                        playButtonPressed(ipCamDevice);
                    }
                    else if(holder.mPlayButton.getTag().equals(BUTTON_TAG_RELOAD))
                    {
                        reload(ipCamDevice, holder);
                    }
                }
            }});

        // Initially, show the loading state & let it start creating channels immediately.
        restoreUIToReloadStatus(ipCamDevice, holder);
        prepareSessions(ipCamDevice, holder);
    }


    private void startDebugMJPGSessionTimeoutTimer()
    {
        LogUtils.INSTANCE.w("climax.4secure", "[IPCamDeviceListAdapter][debug] startDebugMJPGSessionTimeoutTimer");
        stopDebugMJPGSessionTimeoutTimer();
        this.mDebugMJPGSessionTimeoutTimer = new Timer(false);
        this.mDebugMJPGSessionTimeoutTimer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                LogUtils.INSTANCE.w("climax.4secure", "[IPCamDeviceListAdapter][debug] mDebugMJPGSessionTimeoutTimer FIRES");
                for (IPCamDevice device: mDevices)
                {
                    device.debugStopKeepAlive();
                }
            }
        }, 5000L, 120000L);//first fires after 5 seconds, then every 2 minutes.
    }
    private void stopDebugMJPGSessionTimeoutTimer()
    {
        if (this.mDebugMJPGSessionTimeoutTimer!= null)
        {
            this.mDebugMJPGSessionTimeoutTimer.cancel();
            this.mDebugMJPGSessionTimeoutTimer = null;
        }
    }

    /**
     * Cancels and clears the auto-connect timer if one is set; otherwise it does nothing.
     */
    private void stopConnectionTimer()
    {
        if (mAutoConnectDetailViewTimer != null)
        {
            mAutoConnectDetailViewTimer.cancel();
            mAutoConnectDetailViewTimer = null;
        }
    }
    /**
     * The flag is set before the activity starts so the pause that follows keeps the streams. The
     * intent carries area, zone and P2P MAC ID.
     */
    private void playButtonPressed(final IPCamDevice ipCamDevice)
    {
        LogUtils.INSTANCE.v("climax.4secure", "[IPCamDeviceListAdapter] playButtonPressed, set isVisitingDetailView = true");
        isVisitingDetailView = true;

        mCommandFragment.startNewActivity(false, IPCamDeviceDetailActivity.newIntent(mCommandFragment.getContext(), ipCamDevice.getDeviceData().getArea(), ipCamDevice.getDeviceData().getZone(), ipCamDevice.getP2PMACID()));
        mAutoConnectProgressDialog.dismiss();
    }

    /**
     * Creates a new session only when P2P is supported, ICE is not fully connected, the device is
     * not marked bad, and no session is initializing or already created. A bad device only has its
     * MJPEG channel killed. The row's later visible state is set through
     * setUIStatusTextOnMainThread, not here.
     */
    private void prepareSessions(final IPCamDevice ipCamDevice, final IPCamDeviceListRowViewHolder holder)
    {
        if (Helper.isSupportP2p())
        {
            if (ipCamDevice.isP2PIceAllConnected())
            {
                LogUtils.INSTANCE.i("climax.4secure", "[IPCamDeviceListAdapter][ZONE " + ipCamDevice.getDeviceData().getZone() + "] ice already connected");
            }
            else
            {
                if (ipCamDevice.isP2PDeviceBad())
                {
                    LogUtils.INSTANCE.w("climax.4secure", "[IPCamDeviceListAdapter] [ZONE " + ipCamDevice.getDeviceData().getZone() + "] P2P is BAD");
                    ipCamDevice.killMJPEGChannel();
                }
                else
                {
                    if (ipCamDevice.isP2PInitializing())
                    {
                        LogUtils.INSTANCE.w("climax.4secure", "[IPCamDeviceListAdapter] [ZONE " + ipCamDevice.getDeviceData().getZone() + "] P2P is initializing");
                    }
                    else
                    {
                        if (ipCamDevice.isP2PSessionCreated())
                        {
                            LogUtils.INSTANCE.w("climax.4secure", "[IPCamDeviceListAdapter] [ZONE " + ipCamDevice.getDeviceData().getZone() + "] P2P is session created");
                        }
                        else
                        {
                            if (!ipCamDevice.isP2PInitializing() && !ipCamDevice.isP2PSessionCreated())
                            {
                                LogUtils.INSTANCE.i("climax.4secure", "[IPCamDeviceListAdapter][ZONE " + ipCamDevice.getDeviceData().getZone() + " starts new p2psession, because ice not connected");
                                // allocate a ice session for new vdp view
                                ipCamDevice.createNewP2PSessionWithoutListener(mCommandFragment, holder.mSurfaceView, ipCamDevice);
                            }
                            else
                            {
                                LogUtils.INSTANCE.w("climax.4secure", "[IPCamDeviceListAdapter][ZONE " + ipCamDevice.getDeviceData().getZone() + " ELSE ELSE ELSE");
                            }
                        }
                    }
                }
            }
        }
        else
        {
            // Only the label changes, so the spinner stays visible and isConnecting keeps ignoring
            // clicks on this row.
            holder.mConnectionStatusTextView.setText(R.string.v2_p2p_not_supported);
        }
    }

    /**
     * Public and mutable; onFragmentResume applies it to every device.
     */
    public static int MJPG_REFRESH_PERIOD = 5000;

    /**
     * Clearing the status and the bad flag makes restoreUIToReloadStatus show the creation-starts
     * text. It also keeps prepareSessions out of its bad-device branch, so a fresh session can be
     * created.
     */
    private void reload(final IPCamDevice ipCamDevice, final IPCamDeviceListRowViewHolder holder)
    {
        ipCamDevice.killChannels();
        ipCamDevice.mCurrentStatus = "";
        ipCamDevice.setP2PDeviceBad(false);
        restoreUIToReloadStatus(ipCamDevice, holder);
        prepareSessions(ipCamDevice, holder);
    }

    /**
     * An empty status becomes the creation-starts text. A stored non-empty status, such as a
     * failure text, is replayed through setUIStatusTextOnMainThread, so a rebound row goes back to
     * the reload button.
     */
    private void restoreUIToReloadStatus(final IPCamDevice ipCamDevice, final IPCamDeviceListRowViewHolder holder)
    {
        holder.mCameraThumbnail.setVisibility(View.INVISIBLE);

        if (ipCamDevice.mCurrentStatus.equals(""))
        {
            ipCamDevice.mCurrentStatus = UIHelper.INSTANCE.getResString(R.string.v2_p2p_channel_creation_starts);
        }

        holder.mConnectionStatusTextView.setText(ipCamDevice.mCurrentStatus);
        holder.mLoadingView.setVisibility(View.VISIBLE);
        holder.mLoadingView.startAnimation(UIHelper.INSTANCE.getRotateAnimation());

        holder.mPlayButton.setVisibility(View.INVISIBLE);

        setUIStatusTextOnMainThread(ipCamDevice.mCurrentStatus, ipCamDevice, holder);
    }

    /**
     * The spinner's visibility is the only connecting flag; showReloadButton and showPlayButton
     * clear it.
     */
    private boolean isConnecting(final IPCamDeviceListRowViewHolder holder)
    {
        return holder.mLoadingView.getVisibility() == View.VISIBLE;
    }

    /**
     * Kills the MJPEG channel and, unless the detail view is open, rebinds every row, which
     * restarts each row's connection attempt.
     */
    public void onKeepAliveFailed(IPCamDevice ipCamDevice)
    {
        ipCamDevice.killMJPEGChannel();
        if (!isVisitingDetailView)
        {
            LogUtils.INSTANCE.w("climax.4secure", "[MJPGLISTENER][ZONE " + ipCamDevice.getDeviceData().getZone() + "] onKeepAliveFailed, reload list view");
            notifyDataSetChanged();
        }
    }

    public void onMJPEGSessionStopped(IPCamDevice ipCamDevice)
    {
        LogUtils.INSTANCE.e("climax.4secure", "[MJPGLISTENER][ZONE " + ipCamDevice.getDeviceData().getZone() + "] onMJPEGSessionStopped");
    }

    /**
     * Maps a status by exact comparison with localized resource strings, so other texts only
     * change the label. The creation-starts text means loading, any of the listed failure texts
     * shows reload, and the connected text shows play. A null holder is ignored, and because it
     * touches views, callers must already be on the main thread.
     */
    public void setUIStatusTextOnMainThread(final String text, final IPCamDevice ipCamDevice, final IPCamDeviceListRowViewHolder holder)
    {
        if (holder == null)
        {
            return;
        }

        holder.mConnectionStatusTextView.setText(text);

        {
            if (text.equals(UIHelper.INSTANCE.getResString(R.string.v2_p2p_channel_creation_starts)))
            {
                holder.mCameraThumbnail.setVisibility(View.INVISIBLE);
                holder.mLoadingView.setVisibility(View.VISIBLE);
                holder.mLoadingView.startAnimation(UIHelper.INSTANCE.getRotateAnimation());
                holder.mPlayButton.setVisibility(View.INVISIBLE);
            }
            else
            {
                if (text.equals(UIHelper.INSTANCE.getResString(R.string.v2_p2p_channel_creation_failed))
                        || text.equals(UIHelper.INSTANCE.getResString(R.string.v2_p2p_channel_ice_video_audio_disconnected))
                        || text.equals(UIHelper.INSTANCE.getResString(R.string.v2_p2p_channel_ice_video_fail_connected))
                        || text.equals(UIHelper.INSTANCE.getResString(R.string.v2_p2p_channel_ice_audio_fail_connected))
                        || text.equals(UIHelper.INSTANCE.getResString(R.string.v2_p2p_channel_ice_video_disconnected))
                        || text.equals(UIHelper.INSTANCE.getResString(R.string.v2_p2p_channel_ice_audio_disconnected))
                        || text.equals(UIHelper.INSTANCE.getResString(R.string.v2_p2p_channel_session_stopped))
                        || text.equals(UIHelper.INSTANCE.getResString(R.string.v2_mg_p2p_exceeds_usage_limit)))
                {
                    // In every failure state the channels are killed and the dialog is dismissed,
                    // so a pending direct launch does not leave the spinner dialog up.
                    stopConnectionTimer();
                    showReloadButton(holder);
                    ipCamDevice.killChannels();
                    holder.mCameraThumbnail.setVisibility(View.VISIBLE);
                    mAutoConnectProgressDialog.dismiss();
                }
                else
                {
                    if (text.equals(UIHelper.INSTANCE.getResString(R.string.v2_p2p_channel_ice_video_audio_connected)))
                    {
                        LogUtils.INSTANCE.v("climax.4secure", "[PSESSIONLISTENER][IPCamDeviceListAdapter][ZONE " + ipCamDevice.getDeviceData().getZone() + "] setUIStatusTextOnMainThread , text = " + "v2_p2p_channel_ice_video_audio_connected");
                        // The limit update is sent each time a row reaches the connected text.
                        doUpdateIPCamLimit();
                        stopConnectionTimer();
                        showPlayButton(holder);
                        holder.mCameraThumbnail.setVisibility(View.INVISIBLE);
                        mAutoConnectProgressDialog.dismiss();
                    }
                }
            }
        }

    }

    /**
     * The spinner is stopped only if it is showing. The reload tag makes the next click call
     * reload.
     */
    private void showReloadButton(final IPCamDeviceListRowViewHolder holder)
    {
        if (isConnecting(holder))
        {
            UIHelper.INSTANCE.stopAnimation(holder.mLoadingView);
            holder.mLoadingView.setVisibility(View.INVISIBLE);
        }
        holder.mPlayButton.setVisibility(View.VISIBLE);
        holder.mPlayButton.setImageResource(R.drawable.icon_cam_connecting);
        holder.mPlayButton.setTag(BUTTON_TAG_RELOAD);
    }
    /**
     * Same steps as showReloadButton, but with the play icon and tag, so the next click opens the
     * detail view.
     */
    private void showPlayButton(final IPCamDeviceListRowViewHolder holder)
    {
        if (isConnecting(holder))
        {
            UIHelper.INSTANCE.stopAnimation(holder.mLoadingView);
            holder.mLoadingView.setVisibility(View.INVISIBLE);
        }
        holder.mPlayButton.setVisibility(View.VISIBLE);
        holder.mPlayButton.setImageResource(R.drawable.icon_cam_play);
        holder.mPlayButton.setTag(BUTTON_TAG_PLAY);
    }

    /**
     * Sends an empty JSON body with the session token; both listeners pass false for showSpinner.
     */
    private void doUpdateIPCamLimit()
    {
        JSONObject json = new JSONObject();

        mCommandFragment.sendRESTCommand(HomePortalCommands.INSTANCE.getIPCAM_LIMIT(), GlobalInfo.INSTANCE.getSToken(), json, new IPCamDeviceListAdapter.UpdateICPAMLimitResponseListener(mCommandFragment, false), new IPCamDeviceListAdapter.UpdateICPAMLimitErrorListener(mCommandFragment, false), false, null);
    }

}
