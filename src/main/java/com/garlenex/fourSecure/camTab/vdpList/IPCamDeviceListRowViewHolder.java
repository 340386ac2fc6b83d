/*
 * Holds the view references of one camera row, looked up once when the holder is created, for the
 * adapter to read and change directly.
 */
package com.garlenex.fourSecure.camTab.vdpList;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlenex.fourSecure.R;

public class IPCamDeviceListRowViewHolder extends RecyclerView.ViewHolder
{
    /**
     * Each lookup is cast to the widget type the adapter expects, so an id bound to a different
     * view type in the layout throws ClassCastException when the holder is created.
     */
    public IPCamDeviceListRowViewHolder(View itemView)
    {
        super(itemView);
        this.mSurfaceView = (SurfaceView) itemView.findViewById(R.id.surface_view);
        this.mCameraThumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
        this.mDeviceNameTextView = (TextView) itemView.findViewById(R.id.name_text_view);
        this.mConnectionStatusTextView = (TextView) itemView.findViewById(R.id.connection_status_text_view);
        this.mPlayButton = (ImageView) itemView.findViewById(R.id.play);
        this.mMJPGView = (ImageView) itemView.findViewById(R.id.mjpg_view);
        // The adapter treats this view being visible as "connecting" and blocks play-button clicks
        // while it is.
        this.mLoadingView = (ImageView) itemView.findViewById(R.id.loadingAnimation);
        this.mAreaTypeTextview= (TextView) itemView.findViewById(R.id.area_type_text_view);
    }
    /**
     * Target surface passed to the device when a new P2P session is created for this row.
     */
    public SurfaceView mSurfaceView;
    public ImageView mCameraThumbnail;
    public TextView mDeviceNameTextView;
    public TextView mConnectionStatusTextView;
    public ImageView mPlayButton;
    public ImageView mMJPGView;
    public ImageView mLoadingView;
    public TextView mAreaTypeTextview;
}
