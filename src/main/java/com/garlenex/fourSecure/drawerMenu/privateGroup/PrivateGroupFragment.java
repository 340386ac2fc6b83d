/*
 * Lists the user's gateways from the server and lets the user switch the active one. onCreateView
 * wires the list to its adapter and requests the list. getPrivateGroupList stores the gateways and
 * marks the one matching the stored MAC as current. Tapping a row marks it at once, saves its
 * master flag and access level, shows a blocking dialog, and tears down IP cam P2P state through
 * release before calling changePanel. A successful switch writes the new token, MAC, master flag
 * and access level into GlobalInfo and finishes with result 200. A rejected or failed switch
 * restores the check mark from the unchanged stored MAC.
 */
package com.garlenex.fourSecure.drawerMenu.privateGroup;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.garlenex.fourSecure.GlobalInfo;
import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.camTab.IPCamDevice;
import com.garlenex.fourSecure.command.CommandFragment;
import com.garlenex.fourSecure.command.HomePortalCommands;
import com.garlenex.fourSecure.command.VolleyErrorListener;
import com.garlenex.fourSecure.command.VolleyResponseListener;
import com.garlenex.fourSecure.helpers.Helper;
import com.garlenex.fourSecure.models.DevicesCenter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivateGroupFragment extends CommandFragment {

    private static final String ACCESSLEVEL_ALL = "0";
    /**
     * Default access level for a gateway entry that has no "accessLevel" key.
     */
    private static final String ACCESSLEVEL_SEMI = "1";

    private ListView listView;

    private PrivateGroupItemAdapter privateGroupItemAdapter;

    /**
     * The server's gatewayList array, which stays null until the first list response arrives; the
     * adapter reports zero rows until then. Each entry gains an "isCurrent" boolean that drives
     * the row's check mark.
     */
    private JSONArray panelList;

    /**
     * Master flag of the tapped gateway, held until the change request succeeds and is copied into
     * GlobalInfo; a later tap overwrites it.
     */
    private boolean pendingIsMaster;

    /**
     * Access level of the tapped gateway, kept and overwritten in the same way as pendingIsMaster.
     */
    private String pendingAccessLevel;

    /**
     * Result code set on the host activity after a successful switch.
     */
    private static final int CHANGE_PANEL_SUCCESS = 200;

    public static PrivateGroupFragment newInstance() {
        return new PrivateGroupFragment();
    }

    public PrivateGroupFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_private_group, container, false);
        listView = view.findViewById(R.id.private_group_lv);

        // The adapter and click handling are only wired up when the layout contains the list view.
        if (listView != null) {
            privateGroupItemAdapter = new PrivateGroupItemAdapter();
            listView.setAdapter(privateGroupItemAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    try {
                        // Clears the flag on every entry first, so only the tapped row shows the
                        // check mark before the server has confirmed the switch.
                        for (int i = 0; i < panelList.length(); i++) {
                            panelList.getJSONObject(i).put("isCurrent", false);
                        }
                        panelList.getJSONObject(position).put("isCurrent", true);
                        privateGroupItemAdapter.notifyDataSetChanged();

                        final String mac = panelList.getJSONObject(position).getString("mac");

                        // An entry's "master" field decides when it is present ("1" means master).
                        // Otherwise the gateway counts as master only if its MAC equals the stored
                        // master MAC.
                        final boolean isMaster = panelList.getJSONObject(position).has("master")
                                ? panelList.getJSONObject(position).getString("master").equals("1")
                                : GlobalInfo.INSTANCE.getSMasterMacID().equals(mac);
                        pendingIsMaster = isMaster;

                        final String accessLevel = panelList.getJSONObject(position).optString("accessLevel", ACCESSLEVEL_SEMI);
                        pendingAccessLevel = accessLevel;

                        // Show loading progress dialog.
                        final ProgressDialog dialog = new ProgressDialog(getActivity(), R.style.ProgressDialogStyle);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.setMessage(getActivity().getString(R.string.v2_mg_cm_closing_all_connections));
                        dialog.show();

                        // Release IP Cam. P2P connections.
                        release(new Runnable() {
                            @Override
                            public void run() {
                                // Dismiss loading progress dialog.
                                dialog.dismiss();
                                // Change to new panel.
                                changePanel(mac);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        getPrivateGroupList();

        return view;
    }

    /**
     * Counts devices with P2P audio, video, session or initialization activity, invalidates the
     * device center, then posts the runnable after 1000 ms plus 1000 ms per active device. For
     * example, two active cameras among five give 3000 ms. The device list is read before
     * invalidation, so the count reflects the state before release.
     */
    private void release(Runnable runnable) {
        // Release P2P connections of IP cam. devices.
        ArrayList<IPCamDevice> ipCamDevices = DevicesCenter.getInstace().getIPCamDevices();
        int delay = 1000;
        for (int index = 0; index < ipCamDevices.size(); index++) {
            if (ipCamDevices.get(index).isP2PIceAudioConnected()
                    || ipCamDevices.get(index).isP2PIceVideoConnected()
                    || ipCamDevices.get(index).isP2PSessionCreated()
                    || ipCamDevices.get(index).isP2PInitializing()) {
                delay += 1000;
            }
        }
        DevicesCenter.getInstace().invalidateInstance();
        new Handler().postDelayed(runnable, delay); // Delay 1 second plus 1 second per active P2P device.
    }

    /**
     * Requests the gateway list with an empty parameter object and the stored token. Network
     * errors are ignored, so the previous list (or an empty one) stays on screen.
     */
    private void getPrivateGroupList() {
        JSONObject paramObj = new JSONObject();

        sendRESTCommand(HomePortalCommands.INSTANCE.getPANEL_PRIVATE_GROUP(),
                GlobalInfo.INSTANCE.getSToken(),
                paramObj,
                new VolleyResponseListener(this, true) {

                    @Override
                    public void onResponseExecute(JSONObject responseJsonObject, CommandFragment referencedFragment) {
                        // A response that fails this check leaves panelList unchanged; the helper
                        // shows the server error toast.
                        if (CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                            try {
                                JSONObject dataObj = responseJsonObject.getJSONObject("data");
                                panelList = dataObj.getJSONArray("gatewayList");

                                // Add key named "isCurrent" in each item.
                                for (int i = 0; i < panelList.length(); i++) {
                                    // Exactly the entries whose "mac" equals the stored MAC become
                                    // current; getString throws for an entry without "mac", which
                                    // stops the loop and skips the refresh.
                                    if (GlobalInfo.INSTANCE.getSMacID().equals(panelList.getJSONObject(i).getString("mac"))) {
                                        panelList.getJSONObject(i).put("isCurrent", true);
                                    } else {
                                        panelList.getJSONObject(i).put("isCurrent", false);
                                    }
                                }
                                privateGroupItemAdapter.notifyDataSetChanged();
                            } catch (JSONException e) {
                                Helper.logExecptionStackTrace(e);
                            }
                        }
                    }
                },
                new VolleyErrorListener(this, true, HomePortalCommands.INSTANCE.getPANEL_PRIVATE_GROUP()) {
                    @Override
                    public void onErrorExecute(VolleyError error, CommandFragment referencedFragment) {
                        // Currently don't need to handle anything here.
                    }
                },
                true, null);
    }

    /**
     * Sends the chosen MAC to the change command. On success the response's token and MAC replace
     * the session values, and the pending flags set by the click become the user's role. Any
     * server rejection or network error falls back to markCurrentPanel.
     */
    private void changePanel(String mac) {
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put("mac", mac);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendRESTCommand(HomePortalCommands.INSTANCE.getPANEL_PRIVATE_GROUP_CHANGE(),
                GlobalInfo.INSTANCE.getSToken(),
                paramObj,
                new VolleyResponseListener(this, true) {

                    @Override
                    public void onResponseExecute(JSONObject responseJsonObject, CommandFragment referencedFragment) {
                        if (CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                            try {
                                // The pending values are read through the fragment passed to the
                                // listener, which this command registered as itself.
                                PrivateGroupFragment fragment = (PrivateGroupFragment) referencedFragment;

                                // Update Token
                                GlobalInfo.INSTANCE.setSToken(responseJsonObject.getString("token"));

                                // Update MAC ID
                                JSONObject dataObj = responseJsonObject.getJSONObject("data");
                                // The stored MAC comes from the response's data object rather than
                                // from the tapped entry.
                                GlobalInfo.INSTANCE.setSMacID(dataObj.getString("mac"));
                                GlobalInfo.INSTANCE.setSIsMasterUser(fragment.pendingIsMaster);
                                GlobalInfo.INSTANCE.setSSecomAccessLevel(fragment.pendingAccessLevel);

                                // The caller of this activity receives CHANGE_PANEL_SUCCESS to
                                // learn that the active gateway changed.
                                fragment.getActivity().setResult(CHANGE_PANEL_SUCCESS);
                                fragment.finishCurrentActivity();
                            } catch (JSONException e) {
                                Helper.logExecptionStackTrace(e);
                            }
                        } else {
                            // Because the stored MAC has not changed on this path, re-marking
                            // moves the check mark back to the previous gateway, undoing the
                            // click's early selection.
                            markCurrentPanel();
                        }
                    }
                },
                new VolleyErrorListener(this, true, HomePortalCommands.INSTANCE.getPANEL_PRIVATE_GROUP_CHANGE()) {
                    @Override
                    public void onErrorExecute(VolleyError error, CommandFragment referencedFragment) {
                        markCurrentPanel();
                    }
                },
                true, null);
    }

    /**
     * Marks as current only the entry whose "mac" matches the stored MAC, and returns early if no
     * list has loaded. A JSONException stops the loop partway, but the adapter still refreshes.
     */
    private void markCurrentPanel() {
        if (panelList == null) {
            return;
        }
        try {
            for (int i = 0; i < panelList.length(); i++) {
                panelList.getJSONObject(i).put("isCurrent",
                        GlobalInfo.INSTANCE.getSMacID().equals(panelList.getJSONObject(i).getString("mac")));
            }
        } catch (JSONException e) {
            Helper.logExecptionStackTrace(e);
        }
        privateGroupItemAdapter.notifyDataSetChanged();
    }

    /**
     * Rows map directly to panelList indexes, so getItem and getItemId return fixed values and are
     * not used for lookups.
     */
    class PrivateGroupItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return (panelList != null) ? panelList.length() : 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            View listItemView = convertView;

            LayoutInflater layoutInflater =
                    (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A recycled row is reused, and a new one is inflated only when none is supplied.
            if (listItemView == null) {
                listItemView = layoutInflater.inflate(R.layout.private_group_list_item, parent, false);
            }

            final TextView panelName = listItemView.findViewById(R.id.panelName);
            if (panelName != null) {
                try {
                    panelName.setText(panelList.getJSONObject(i).getString("gatewayName"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            final ImageView panelCheck = listItemView.findViewById(R.id.panel_chk);
            if (panelCheck != null) {
                try {
                    // Every entry receives "isCurrent" when the list loads, so only the current
                    // gateway shows the check; a JSONException leaves the recycled view's previous
                    // visibility.
                    panelCheck.setVisibility(panelList.getJSONObject(i).getBoolean("isCurrent") ? View.VISIBLE : View.INVISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return listItemView;
        }
    }
}
