/*
 * Caches the views of one list row, looking each one up once when the holder is created.
 */
package com.garlenex.fourSecure.camTab;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlenex.fourSecure.R;

class IRCamListRowViewHolder extends RecyclerView.ViewHolder {
    public final ImageView mEventIconBackground;
    public final ImageView mEventIconImageView;
    public final TextView mEventTitleTextView;
    public final TextView mEventDateTextView;
    public final TextView mDeviceNameTextView;
    public final View mClickableView;

    public IRCamListRowViewHolder(View view) {
        super(view);

        // The whole row view is kept as the click target.
        mClickableView = view;
        // Each lookup returns null if its id is missing from the inflated layout.
        mEventDateTextView = (TextView) view.findViewById(R.id.event_time_text_view);
        mEventTitleTextView = (TextView) view.findViewById(R.id.event_description_text_view);
        mDeviceNameTextView = (TextView) view.findViewById(R.id.device_name_text_view);
        mEventIconImageView = (ImageView) view.findViewById(R.id.event_icon_image_view);
        mEventIconBackground = (ImageView) view.findViewById(R.id.event_icon_background);
    }
}
