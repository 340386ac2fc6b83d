/*
 * Feeds a RecyclerView from a list of Device objects, with one ircam_list_row layout per entry.
 * The CommandFragment given to the constructor supplies the context for inflating rows.
 */
package com.garlenex.fourSecure.camTab;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.command.CommandFragment;
import com.garlenex.fourSecure.models.Device;

import java.util.ArrayList;

public class IRCamListAdapter extends RecyclerView.Adapter<IRCamListRowViewHolder> {
    private CommandFragment mCommandFragment;
    private ArrayList<Device> mDevices;


    public IRCamListAdapter(ArrayList<Device> devices, CommandFragment commandFragment) {
        mDevices = devices;
        mCommandFragment = commandFragment;
    }

    /**
     * Swaps only the list reference. Nothing here tells the RecyclerView to redraw.
     */
    public void setDevices(ArrayList<Device> devices) {
        mDevices = devices;
    }

    @Override
    public IRCamListRowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCommandFragment.getContext());
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.ircam_list_row, parent, false);

        return new IRCamListRowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(IRCamListRowViewHolder holder, int position) {
        Device device = mDevices.get(position);
    }

    @Override
    public int getItemCount() {
        // The row count always follows the list currently held.
        return mDevices.size();
    }
}
