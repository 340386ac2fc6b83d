/*
 * Lets the user tick PIN code entries of one area and remove them on the server, then returns the
 * removed numbers to the calling activity. The host intent supplies the settings list, the area
 * and an optional row limit. The adapter shows a header row plus one row per slot, and ticking a
 * box queues that entry's number. After confirmation, numbers are removed one at a time:
 * doRemovePincode sends a DELETE for the head of the queue and doPutPincode follows it with a
 * panel PIN code PUT. It then either loops for the next number or reports the result.
 */
package com.garlenex.fourSecure.drawerMenu.code;

import android.app.Activity;
import android.content.Intent;
import android.net.http.AndroidHttpClient;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.garlenex.fourSecure.GlobalInfo;
import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.command.CommandFragment;
import com.garlenex.fourSecure.command.ErrorHandler;
import com.garlenex.fourSecure.command.HomePortalCommands;
import com.garlenex.fourSecure.flavor.FlavorFactory;
import com.garlenex.fourSecure.helpers.DialogUtils;
import com.garlenex.fourSecure.helpers.UIHelper;
import com.garlenex.fourSecure.models.Result;
import com.garlenex.fourSecure.services.networking.NetworkException;
import com.garlenex.fourSecure.services.networking.http.OwnHttpClientStack;
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public class PinCodeRemoveFragment extends CommandFragment {

    private final String TAG = getClass().getSimpleName();

    /**
     * Replaced in onCreateView by the intent's "array" extra; entries are removed from it as each
     * PUT succeeds.
     */
    private ArrayList<PinCodeSettings> mSettings = new ArrayList<>();
    /**
     * Number of entries in mSettings whose area matches mArea; it sets the row count when not all
     * user PIN codes are shown.
     */
    private int mPincodeListLength;
    /**
     * Row count used when all user PIN codes are shown.
     */
    private int mPincodelimit;
    private PincodeRemoveAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private String mArea;
    /**
     * Number of ticked rows; the Delete button does nothing while it is zero, and it is only reset
     * once a whole batch succeeds.
     */
    private int mCount;
    /**
     * Every number ticked in the current batch; it is returned to the caller as "removeNo" once
     * the queue empties.
     */
    private ArrayList<String> mNotoPass = new ArrayList<>();
    /**
     * Queue of numbers still to be removed; the head goes in the DELETE body and is dropped after
     * its PUT succeeds.
     */
    private ArrayList<String> mNumber = new ArrayList<>();
    private int resultCode = 0;

    /**
     * View types: position 0 is the section header and every other position is a data row.
     */
    static int ROW_TYPE_SECTION_HEADER = 1;
    static int ROW_TYPE_DATA = 2;


    public static PinCodeRemoveFragment newInstance() {
        return new PinCodeRemoveFragment();
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fallback row limit comes from a different string resource when the SXML version is
        // 2; the intent's "pin_code_limit" extra, when present, takes precedence.
        int limitM = GlobalInfo.INSTANCE.getSXML_Version() == 2 ? Integer.parseInt(UIHelper.INSTANCE.getResString(R.string.pincodelimitm)) : Integer.parseInt(UIHelper.INSTANCE.getResString(R.string.pincodelimit));
        mPincodelimit = requireActivity().getIntent().getIntExtra("pin_code_limit",
                limitM);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_pin_code_remove,container,false);

        mRecyclerView = view.findViewById(R.id.recycler_view);
        mAdapter = new PincodeRemoveAdapter();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mRecyclerView.setAdapter(mAdapter);

        Button mDeleteButton = view.findViewById(R.id.delete_button);
        Button cancelButton = view.findViewById(R.id.cancel_button);


        Intent mIntent = requireActivity().getIntent();
        // The intent must carry the "array" and "area" extras, because doGetAreaSize iterates the
        // list and calls equals on the area; a missing extra throws NullPointerException.
        mSettings = (ArrayList<PinCodeSettings>) mIntent.getSerializableExtra("array");
        mArea =  mIntent.getStringExtra("area");
        mPincodeListLength = doGetAreaSize(mSettings,mArea);

        // The label chosen here also decides the confirmation text later, since
        // showConfirmDeleteDialog compares it with the clear string.
        mDeleteButton.setText(FlavorFactory.getFlavorInstance().isDisplayAllUserPinCode() ? R.string.v2_clear : R.string.v2_delete);

        mDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCount == 0) return; // Guard return for "Delete" button clicked situation

                showConfirmDeleteDialog(mDeleteButton.getText().toString(), new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        // Runs only after the user confirms; removal starts with the first ticked
                        // number.
                        doRemovePincode();
                        return null;
                    }
                });
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishCurrentActivity();
            }
        });

        return view;
    }

    private void showConfirmDeleteDialog(String text, Function0<Unit> function0) {
        // For example, in the display-all flavor the button reads the clear string, so the clear
        // confirmation is shown; otherwise the delete confirmation is used.
        String title = text.equals(getString(R.string.v2_clear)) ? getString(R.string.v2_mg_confirm_clear) : getString(R.string.v2_mg_confirm_delete);
        DialogUtils.INSTANCE.showCommonDialog(requireContext(), null, getString(R.string.v2_yes), getString(R.string.v2_cancel),
                title, function0, null, null,
                null, null);
    }


    /**
     * Counts entries whose area equals the given area; each matching entry counts separately and
     * an empty list gives 0.
     */
    private int doGetAreaSize(ArrayList<PinCodeSettings> mSettings,String area) {
       int size = 0;
       for(int i=0;i<mSettings.size();i++){
           if(area.equals(mSettings.get(i).getArea())) {
               size+=1;
           }
       }
       return size;
    }

    /**
     * Maps a zero-based slot to the setting in the given area whose No is slot + 1, e.g. slot 2
     * finds No "3"; returns null when that slot has no entry, which leaves the row's name blank.
     */
    private PinCodeSettings findPinCodeSetting(ArrayList<PinCodeSettings> mSettings,String area,int number) {
        for(int i=0;i<mSettings.size();i++){
            if(mSettings.get(i).getArea().equals(area) && mSettings.get(i).getNo().equals(String.valueOf(number+1))) {
               return mSettings.get(i);
            }
        }
        return null;
    }

    private void doRemovePincode() {
        final String DELETE_USER_TAG = HomePortalCommands.INSTANCE.getPIN_CODE_DELETE();

        // Each call builds its own HTTP client and Volley queue with the WebView default user
        // agent; both callbacks stop the queue and close the client, so neither outlives one
        // request.
        String mUa = WebSettings.getDefaultUserAgent(getContext());
        final AndroidHttpClient mHttpClient = AndroidHttpClient.newInstance(mUa);

        final RequestQueue queue = Volley.newRequestQueue(getContext(), new OwnHttpClientStack(mHttpClient));
        String url = UIHelper.INSTANCE.getResString(R.string.base_url) + DELETE_USER_TAG;

        StringRequest jsObjRequest = new StringRequest(Request.Method.DELETE, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                queue.stop();
                mHttpClient.close();
                // The PUT follows a successful DELETE.
                doPutPincode();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                ErrorHandler.ErrorResponse errorResponse = ErrorHandler.INSTANCE.getErrorResponse(error,DELETE_USER_TAG);
                Log.e(TAG, errorResponse.getMessage());
                DialogUtils.INSTANCE.showCommonDialog(requireContext(), errorResponse.getMessage());
                queue.stop();
                mHttpClient.close();
                // A failed DELETE is only logged and stops the chain; the number stays queued.
            }

        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("token", GlobalInfo.INSTANCE.getSToken());
                return headers;
            }

            @Override
            public byte[] getBody() {
                // The body is form-encoded as "area=<area>&number=<head of queue>", so each DELETE
                // removes only one number and mNumber must be non-empty here.
                String no = "";
                String area = "";
                no = "number"+"="+mNumber.get(0);
                area = "area"+"="+mArea;
                String data = area+"&"+no;
                try {
                    return data.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    return null;
                }
            }

        };

        queue.add(jsObjRequest);


    }

    // Sends the panel PIN code update
    private void doPutPincode(){
        // The sent dialog stays up until the PUT callback clears it.
        this.showCommandSentDialog();

        DefaultServerApiNetworkService.INSTANCE.doPutPanelPinCode(new Function1<Result<? extends JSONObject, ? extends NetworkException>, Unit>() {
            @Override
            public Unit invoke(Result<? extends JSONObject, ? extends NetworkException> result) {
                clearCommandSentDialog();

                if (result instanceof Result.Success) {
                    // The head leaves the queue only after a successful PUT; the first setting
                    // with the same No, in any area, is then dropped from mSettings.
                    String removed = mNumber.remove(0);
                    for(int i=0; i<mSettings.size();i++){
                        if(mSettings.get(i).getNo().equals(removed)) {
                            mSettings.remove(i);
                            // Only the area's entry count drops; when all user PIN codes are
                            // shown the slot stays and shows empty.
                            mPincodeListLength-=1;
                            break;
                        }
                    }

                    // An empty queue means the whole batch succeeded; otherwise the next number
                    // goes through DELETE and PUT in turn.
                    if(mNumber.size() == 0) {
                        Intent mIntent = new Intent();
                        // A copy is passed because resetCheckStatus later clears mNotoPass.
                        mIntent.putStringArrayListExtra("removeNo", new ArrayList<>(mNotoPass));
                        resultCode = Activity.RESULT_OK;
                        requireActivity().setResult(resultCode, mIntent);
                        showUpdateSuccessDialog(new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                // Clearing ticks and refreshing waits for the success dialog's
                                // callback, so mCount keeps its batch value until then.
                                mAdapter.resetCheckStatus();
                                mAdapter.notifyDataSetChanged();
                                return null;
                            }
                        });
                    }
                    else{
                        doRemovePincode();
                    }

                } else if (result instanceof Result.Failure) {
                    // On failure the message is shown and the chain stops; mNumber keeps its head,
                    // so a later Delete press starts again with the same number.
                    NetworkException exception = (NetworkException) ((Result.Failure) result).getException();
                    Log.e(TAG, exception.getErrorMessage());
                    DialogUtils.INSTANCE.showCommonDialog(requireContext(), exception.getErrorMessage());
                }

                return null;
            }
        });
    }



    /**
     * Shows one header row and a fixed or area-sized number of tick rows; tick state is kept per
     * adapter position in mCheckedIds and mirrored into the fragment's queues.
     */
    public class PincodeRemoveAdapter extends RecyclerView.Adapter<PincodeRemoveAdapter.ViewHolder> {
        /**
         * The header row added on top of the data rows.
         */
        private final int EXTRA_ITEM_COUNT = 1;
        SparseBooleanArray mCheckedIds = new SparseBooleanArray();
        @NonNull
        @Override
        public PincodeRemoveAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            if (viewType == ROW_TYPE_DATA) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.pincode_settings_list_row, parent, false);

                return new ViewHolder(v);
            } else {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.notfication_list_section, parent, false);
                return new ViewHolder(v);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull final PincodeRemoveAdapter.ViewHolder holder, final int position)
        {
            int viewType = getItemViewType(position);
            PinCodeSettings setting;

            // Position 0 is the header; data positions map to zero-based slots, e.g. position 3
            // gives slot 2 with index label "3".
            if(position != 0) {

             // Recycled holders keep old text, visibility and tick state, so they are cleared
             // before binding.
             holder.resetViews(viewType);

                int pos;
                if (position < 1) {
                    pos = 0;
                } else {
                    pos = position - 1;
                }

                // resetViews hides the index label and only the display-all flavor shows it again;
                // its visibility then picks how the setting is looked up below.
                if(FlavorFactory.getFlavorInstance().isDisplayAllUserPinCode()) {
                    holder.mIndexTextView.setVisibility(View.VISIBLE);
                }

                // The checkbox is hidden on the first data row, so slot 1 is never ticked.
                holder.mSelectDelete.setVisibility(position==1?View.GONE:View.VISIBLE);
                holder.mIndexTextView.setText(String.valueOf(pos+1));

                // With an empty settings list no name is shown and no tick listener is attached.
                if(mSettings.size()>0) {

                    // In the display-all flavor the lookup is by area and slot number and may give
                    // null for an empty slot; otherwise mSettings is read at the slot index
                    // directly.
                    setting = holder.mIndexTextView.getVisibility() == View.VISIBLE ? findPinCodeSetting(mSettings, mArea, pos) : mSettings.get(pos);
                    if(setting != null) {
                        holder.mUserNameTextView.setText(setting.getUserName());
                        holder.itemView.setClickable(false);
                    }

                    // Restores the tick from mCheckedIds, which is keyed by adapter position, so
                    // recycled rows show the right state.
                    holder.mSelectDelete.setChecked(mCheckedIds.get(position));

                    holder.mSelectDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A row with no matching setting cannot be checked.
                            if (setting == null) {
                                holder.mSelectDelete.setChecked(false);
                                return;
                            }
                            // Toggles against the stored state rather than the checkbox's own
                            // state.
                            checkCheckBox(position,!mCheckedIds.get(position),setting==null? null : setting.getNo());
                        }
                    });
                }
            }
            else{
                // The header row only shows the section title.
                String mSectionTitle = Objects.requireNonNull(getContext()).getResources().getString(R.string.v2_panel_pincode_setting);
                holder.mHeaderTextView.setText(mSectionTitle);
            }
        }


        @Override
        public int getItemViewType(int position){
            final int viewType;
            if (position == 0) {
                viewType = ROW_TYPE_SECTION_HEADER;
            } else {
                viewType = ROW_TYPE_DATA;
            }
            return viewType;
        }

        @Override
        public int getItemCount() {
            // E.g. a limit of 10 in the display-all flavor gives 11 items: the header plus slots 1
            // to 10.
            int count = FlavorFactory.getFlavorInstance().isDisplayAllUserPinCode() ? mPincodelimit : mPincodeListLength;
            return count + EXTRA_ITEM_COUNT;
        }

        /**
         * Ticking adds the number to both the pending queue and the batch list and raises mCount;
         * unticking removes the first equal number from each and lowers mCount.
         */
        private void checkCheckBox(int id, boolean isChecked,String number) {
            if(isChecked) {
                mCheckedIds.put(id,true);
                mCount++;
                mNumber.add(number);
                mNotoPass.add(number);
            } else {
                mCheckedIds.delete(id);
                mCount--;
                mNumber.remove(number);
                mNotoPass.remove(number);
            }
            Log.d(TAG, String.format("[checkCheckBox()] mCheckedIds = %s\nmNumber = %s\nmNotoPass = %s",
                    mCheckedIds, mNumber, mNotoPass));
        }

        /**
         * Called after a successful batch to start a fresh selection.
         */
        public void resetCheckStatus() {
            mCheckedIds.clear();
            mCount = 0;
            mNumber.clear();
            mNotoPass.clear();
        }

        /**
         * One holder type serves both row layouts; views absent from a layout are null, and
         * resetViews touches them only for data rows.
         */
        public class ViewHolder extends RecyclerView.ViewHolder{

            private TextView mIndexTextView;
            private TextView mUserNameTextView;
            private ImageView mArrowIcon;
            private TextView mHeaderTextView;
            private CheckBox mSelectDelete;

            public ViewHolder(View v) {
                super(v);
                mIndexTextView = v.findViewById(R.id.index_text_view);
                mUserNameTextView = v.findViewById(R.id.value_text_view);
                mHeaderTextView = v.findViewById(R.id.section_text);
                mArrowIcon = v.findViewById(R.id.extend);
                mSelectDelete = v.findViewById(R.id.delete_select);
            }

            public void resetViews(int viewType) {
                if (viewType == ROW_TYPE_DATA) {
                    mIndexTextView.setText("");
                    mIndexTextView.setVisibility(View.GONE);
                    mUserNameTextView.setText("");
                    mUserNameTextView.setVisibility(View.VISIBLE);
                    // The arrow icon is hidden but keeps its space.
                    mArrowIcon.setVisibility(View.INVISIBLE);
                    mSelectDelete.setChecked(false);
                }
            }
        }

    }


}
