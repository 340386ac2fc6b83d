/*
 * Declares the callback contracts for clients that ask a data service to update from JSON and then
 * hear whether the update failed or succeeded. The abstract class holds only these two nested
 * interfaces.
 */
package com.garlenex.fourSecure.models;

import com.garlenex.fourSecure.command.CommandFragment;

import org.json.JSONObject;

// API for DataCenter's client to update data
public abstract class DataCenter {

    public interface DataService{
        void requestDataUpdate(JSONObject jsonData, final OnDataCenterUpdatedListener listener);

        void requestDataUpdate(JSONObject jsonData, final CommandFragment commandFragment, final OnDataCenterUpdatedListener listener, boolean isDynamicORForced);

        void invalidateInstance();
    }

    public interface OnDataCenterUpdatedListener {

        void onDataUpdatedFailed();
        void onDataUpdatedSuccessful();
        void onDataUpdatedSuccessfulForControl();
    }
}
