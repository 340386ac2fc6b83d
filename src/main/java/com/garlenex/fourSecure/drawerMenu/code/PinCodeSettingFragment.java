/*
 * Shows and edits the panel's user PIN codes, grouped by area. When the view is created, the code
 * list is fetched from the server. Entries whose number is within the server's maximum and whose
 * user name is non-empty are kept in mSettings, and the adapter renders only the entries of the
 * area held in AreaClicked. The area is switched either by a spinner (three or more areas) or by a
 * row of area buttons inside the list (exactly two areas); both paths recompute the row count and
 * the add-button state, then notify the adapter. Add, edit and remove screens are launched for a
 * result, and any returning result triggers a full re-fetch.
 */
package com.garlenex.fourSecure.drawerMenu.code;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlenex.fourSecure.GlobalInfo;
import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.SingleFragmentActivity;
import com.garlenex.fourSecure.command.CommandFragment;
import com.garlenex.fourSecure.flavor.FlavorFactory;
import com.garlenex.fourSecure.helpers.DialogUtils;
import com.garlenex.fourSecure.helpers.UIHelper;
import com.garlenex.fourSecure.models.AreaSpinnerAdapter;
import com.garlenex.fourSecure.models.Panel;
import com.garlenex.fourSecure.models.PanelCenter;
import com.garlenex.fourSecure.models.PanelKt;
import com.garlenex.fourSecure.models.Result;
import com.garlenex.fourSecure.models.server.auth.AuthChangeRolePostResponse;
import com.garlenex.fourSecure.models.server.panel.PanelAreaGetResponse;
import com.garlenex.fourSecure.services.networking.NetworkException;
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService;
import com.garlenex.fourSecure.ui.interfaces.ICustomizeToolbar;

import java.util.ArrayList;
import java.util.Locale;

import javax.annotation.Nonnull;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PinCodeSettingFragment extends CommandFragment implements ICustomizeToolbar {

    /**
     * Intent extra keys shared with the other screens: the remove screen receives the code limit,
     * and the add screen receives an entry's tag UID when editing.
     */
    public final static String EXTRA_KEY_PIN_CODE_LIMIT = "pin_code_limit";
    public final static String EXTRA_KEY_UID_TAG_NUMBER = "uid_tag_number";

    private final String              TAG = this.getClass().getSimpleName();
    private       PincodeSettingAdapter mAdapter;

    private RecyclerView mRecyclerView;

    /**
     * Valid entries of every area from the last successful fetch; doShowAreaPick builds the
     * per-area views from it on demand.
     */
    private ArrayList<PinCodeSettings> mSettings          = new ArrayList<>();
    private ArrayList<PinCodeSettings> mAreaSelect        = new ArrayList<>();
    /**
     * Raw string from the server's enable_tag_reader_function field, forwarded unchanged to the
     * add screen.
     */
    private String                     mIsTagReaderEnable = "";
    private boolean                    mEnableTagWithoutCode = false;
    private boolean                    mIsFaceIdSettingEnable = false;

    private ArrayList<String> mRemoveNo = new ArrayList<>();

    /**
     * Request codes used with startActivityForResult; either one returning makes onActivityResult
     * reload the list.
     */
    static int REMOVE_OK = 0;
    static int ADD_OK    = 1;
    private String    mNewNo;
    private int       requestCode;
    /**
     * Number of entries in the selected area. getItemCount uses it when the flavor shows only
     * existing entries, so it must be recomputed whenever mSettings or AreaClicked changes.
     */
    private int       mPincodeListLength;
    private final Panel mPanel = PanelCenter.Companion.getInstace().getPanel();

    /**
     * View types returned by getItemViewType: only adapter position 0 is a section header, and
     * every other row, including the area-button row, uses the data layout.
     */
    static int    ROW_TYPE_SECTION_HEADER = 1;
    static int    ROW_TYPE_DATA           = 2;
    /**
     * Highest PIN code number allowed; seeded from a string resource in onCreate and replaced by
     * user_code_maximum after each successful fetch.
     */
    private              int    mPincodelimit;
    private              MenuItem mMenuAddButton;
    private              MenuItem mMenuRemoveButton;


    private String AREA1      = "1";
    private String AREA2      = "2";
    private String AREA3      = "3";
    private String AREA4      = "4";
    private String AREA5      = "5";
    /**
     * Area number, as a string, whose entries are listed and targeted by add and remove; it is
     * compared with PinCodeSettings.getArea().
     */
    private String AreaClicked = "1";
    private ArrayList<AreaTextview> mAreas = null;
    private ArrayList<AreaChangedListener> mAreaChangedListeners;
    /**
     * Numeric form of AreaClicked, used to mark the selected area button after the button row is
     * rebuilt.
     */
    private int mCurrentAreaShown;
    /**
     * Stays 1 only when the activity has no intent; otherwise onCreate overwrites it.
     */
    private int mNumberOfAreas = 1;

    private AuthChangeRolePostResponse changeRoleData;

    public static PinCodeSettingFragment newInstance() {
        return new PinCodeSettingFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = requireActivity().getIntent();
        if (intent != null) {
            changeRoleData = (AuthChangeRolePostResponse) intent.getSerializableExtra("change_role_data");
            // A master role counts the panel's actual areas, any other role uses the panel's
            // mNumberOfAreas; a missing change_role_data extra counts as non-master.
            mNumberOfAreas = changeRoleData != null && changeRoleData.isMaster()
                    ? mPanel.getActualNumberOfAreas()
                    : mPanel.getMNumberOfAreas();
        }
        // The resource values must parse as integers or parseInt throws here; this limit only
        // holds until the first fetch replaces it.
        if(GlobalInfo.INSTANCE.getSXML_Version() == 2) {
            mPincodelimit = Integer.parseInt(UIHelper.INSTANCE.getResString(R.string.pincodelimitm));
        } else {
            mPincodelimit = Integer.parseInt(UIHelper.INSTANCE.getResString(R.string.pincodelimit));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pin_code_setting, container, false);

        // The spinner is wired before mAreaChangedListeners is created below; its callback reads
        // that list only when a selection is delivered.
        initAreaSpinnerBlock(view);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mAdapter = new PincodeSettingAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // The first area of the panel's area list becomes the initial selection, so that list must
        // be non-empty here.
        mCurrentAreaShown = Integer.parseInt(mPanel.getAreaInfo().get(0).getArea());
        AreaClicked = String.valueOf(mCurrentAreaShown);
        mAreaChangedListeners = new ArrayList<>();

        setHasOptionsMenu(true);

        // The fetch starts only after mAdapter is assigned, because its callback calls
        // mAdapter.notifyDataSetChanged().
        doGetPinCodeSettings();

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Two toolbar modes: the standard options menu, or buttons placed on the custom toolbar
        // through SingleFragmentActivity.
        if (!GlobalInfo.INSTANCE.getSAppUiStyle().getHasCustomToolbar()) {

            inflater.inflate(R.menu.menu_add_remove_button, menu);

            // In the display-all flavor, empty rows are tapped to add a code instead;
            // mMenuAddButton then stays null, so checkMaxPincodeNumber leaves it alone.
            if (!FlavorFactory.getFlavorInstance().isDisplayAllUserPinCode()) {
                mMenuAddButton = menu.findItem(R.id.add_button);
                mMenuAddButton.setIcon(R.drawable.icon_add_g);
                mMenuAddButton.setVisible(true);
            }

            mMenuRemoveButton = menu.findItem(R.id.remove_button);
            mMenuRemoveButton.setIcon(R.drawable.icon_delete_g);
            mMenuRemoveButton.setVisible(true);

        } else {
            initToolbarButtons();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.add_button) {
            // Uses the lowest free number in the selected area; for example, entries numbered 1, 2
            // and 4 give "3".
            mNewNo = doFindAvailableNumber(doShowAreaPick(mSettings, AreaClicked));
            navigateToPinCodeAddActivity(AreaClicked, mNewNo);
            return true;
        } else if (item.getItemId() == R.id.remove_button) {
            // The remove screen receives only the selected area's entries.
            ArrayList<PinCodeSettings> list = doShowAreaPick(mSettings, AreaClicked);
            navigateToPinCodeRemoveActivity(AreaClicked, list);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initToolbarButtons() {
        ((SingleFragmentActivity) requireActivity()).initToolbarHeadingButton(SingleFragmentActivity.ToolbarButtonType.TYPE_ADD, !FlavorFactory.getFlavorInstance().isDisplayAllUserPinCode(), new Function0<Boolean>() {
            @Override
            public Boolean invoke() {
                ArrayList<PinCodeSettings> list = doShowAreaPick(mSettings, AreaClicked);
                mNewNo = doFindAvailableNumber(list);
                if (mNewNo.isEmpty()) {
                    return true;
                }
                navigateToPinCodeAddActivity(AreaClicked, mNewNo);
                return true;
            }
        });
        ((SingleFragmentActivity) requireActivity()).initToolbarTrailingButton(SingleFragmentActivity.ToolbarButtonType.TYPE_DELETE, true, new Function0<Boolean>() {
            @Override
            public Boolean invoke() {
                ArrayList<PinCodeSettings> list = doShowAreaPick(mSettings, AreaClicked);
                navigateToPinCodeRemoveActivity(AreaClicked, list);
                return true;
            }
        });
    }

    /**
     * The spinner is used only for three or more areas; two areas use the button row inside the
     * list instead. Labels come from getAreaName in area-info order.
     */
    private void initAreaSpinnerBlock(View v) {

        final ArrayList<PanelAreaGetResponse.AreaInfo> areaInfoList = mPanel.getAreaInfo();

        if (mNumberOfAreas < 3) return;
        View spinnerBlock = v.findViewById(R.id.area_spinner_block);
        Spinner spinner = v.findViewById(R.id.area_spinner);
        final ArrayList<String> areas = new ArrayList<>();
        for(int i=0; i<areaInfoList.size(); i++) {
            areas.add(getAreaName(Integer.parseInt(areaInfoList.get(i).getArea())));
        }
        AreaSpinnerAdapter adapter = new AreaSpinnerAdapter(requireContext(), R.layout.spinner_text, android.R.id.text1, areas);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, final int position, long id) {
                // The chosen label is mapped back to its area entry by comparing each area's
                // display name with the selected string.
                PanelAreaGetResponse.AreaInfo item = PanelKt.get(areaInfoList, new Function1<PanelAreaGetResponse.AreaInfo, Boolean>() {
                    @Override
                    public Boolean invoke(PanelAreaGetResponse.AreaInfo areaInfo) {
                        return getAreaName(Integer.parseInt(areaInfo.getArea())).equals(areas.get(position));
                    }
                });
                mCurrentAreaShown = Integer.parseInt(item.getArea());
                AreaClicked = String.valueOf(mCurrentAreaShown);
                // Recomputes the row count and add-button state for the new area before notifying
                // listeners and refreshing the list.
                mPincodeListLength = doGetAreaSize(mSettings, AreaClicked);
                checkMaxPincodeNumber();
                for (AreaChangedListener listener : mAreaChangedListeners)
                    listener.onAreaChanged(mCurrentAreaShown);

                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // do nothing
            }
        });
        spinner.setAdapter(adapter);
        spinnerBlock.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the area's own name, or when that name is blank, the v2_area string followed by the
     * number (area 3 gives "<label> 3"). Any NullPointerException raised during the lookup is
     * logged, and an empty title is returned.
     */
    private String getAreaName(final int area) {
        String areaTitle = "";

        try {
            PanelAreaGetResponse.AreaInfo areaInfo = PanelKt.get(mPanel.getAreaInfo(), new Function1<PanelAreaGetResponse.AreaInfo, Boolean>() {
                @Override
                public Boolean invoke(PanelAreaGetResponse.AreaInfo areaInfo) {
                    return areaInfo.getArea().equals(String.valueOf(area));
                }
            });

            areaTitle = areaInfo.getAreaName().isEmpty() ?
                    String.format(Locale.getDefault(), "%s %s", getString(R.string.v2_area), area) :
                    areaInfo.getAreaName();
        } catch (NullPointerException e) {
            Log.e(TAG, "", e);
        }
        return areaTitle;
    }

    private void doGetPinCodeSettings() {
        // The command-sent dialog stays up for the request; the callback clears it first on either
        // outcome.
        showCommandSentDialog();
        DefaultServerApiNetworkService.INSTANCE.getPanelPinCode(new Function1<Result<? extends JSONObject,? extends NetworkException>, Unit>() {
            @Override
            public Unit invoke(Result<? extends JSONObject, ? extends NetworkException> result) {
                clearCommandSentDialog();
                if (result instanceof Result.Success) {
                    try {
                        JSONObject data = ((Result.Success<JSONObject>) result).getData();
                        JSONObject jsonAll = data.getJSONObject("data");
                        // The limit is parsed before the entries because the filter below compares
                        // each number against it. If this field is not numeric, the exception
                        // skips to the catch before mSettings is cleared, so the previous list
                        // stays.
                        mPincodelimit = Integer.parseInt(jsonAll.optString("user_code_maximum"));
                        JSONArray datas = jsonAll.optJSONArray("code");
                        mIsTagReaderEnable = jsonAll.optString("enable_tag_reader_function");
                        mEnableTagWithoutCode = jsonAll.optBoolean("enable_tag_without_code");
                        mIsFaceIdSettingEnable = jsonAll.optBoolean("enable_face_id_function");
                        // Cleared before refilling, so entries removed on the panel do not linger
                        // from an earlier fetch.
                        mSettings.clear();
                        if (datas != null && datas.length() > 0) {
                            for (int i = 0; i < datas.length(); i++) {
                                JSONObject item = datas.getJSONObject(i);
                                PinCodeSettings pinCodeSettingItem = new PinCodeSettings(item);
                                // Keeps an entry only if its number is at most the limit and its
                                // user name is non-empty; with limit 16, an entry numbered 17 or
                                // one with a blank name is dropped. The upper bound keeps
                                // doFindAvailableNumber's slot array in range.
                                if (Integer.parseInt(pinCodeSettingItem.getNo()) <= mPincodelimit &&
                                        !pinCodeSettingItem.getUserName().equals(""))
                                    mSettings.add(pinCodeSettingItem);
                            }
                        }

                        // The count must be updated before notifying, because getItemCount reads
                        // it.
                        mPincodeListLength = doGetAreaSize(mSettings, AreaClicked);
                        mAdapter.notifyDataSetChanged();
                    } catch (JSONException | NumberFormatException e) {
                        Log.e(TAG, "", e);
                    }
                    // Runs even after a parse error, so the add button matches whatever list is
                    // current.
                    checkMaxPincodeNumber();
                }
                else if (result instanceof Result.Failure) {
                    // A failure is only logged; the list keeps its previous contents.
                    NetworkException exception = ((Result.Failure<NetworkException>) result).getException();
                    Log.e(TAG, exception.getErrorMessage());
                }
                return null;
            }
        });
    }

    /**
     * Counts the area's entries, giving the same number as doShowAreaPick(...).size() without
     * building a list.
     */
    private int doGetAreaSize(ArrayList<PinCodeSettings> data, String AreaClicked) {
        int size = 0;
        for (int i = 0; i < data.size(); i++) {
            if (AreaClicked.equals(data.get(i).getArea())) {
                size++;
            }
        }
        return size;
    }

    /**
     * Returns a new list of the entries whose area equals the given one, in server order; the
     * source list is not modified.
     */
    private ArrayList<PinCodeSettings> doShowAreaPick(ArrayList<PinCodeSettings> data, String AreaClicked) {

        ArrayList<PinCodeSettings> mPinCodeSettings = new ArrayList<PinCodeSettings>();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getArea().equals(AreaClicked)) {
                mPinCodeSettings.add(data.get(i));
            }
        }
        return mPinCodeSettings;
    }

    /**
     * Finds the area's entry whose number equals position + 1 (position is zero-based), or returns
     * null when that number is unused in the area; callers treat null as an empty slot.
     */
    private PinCodeSettings findPinCodeSetting(ArrayList<PinCodeSettings> data, String AreaClicked, int position) {
        PinCodeSettings mPinCodeSettings = null;
        for (int i = 0; i < data.size(); i++) {
            PinCodeSettings setting = data.get(i);
            if (setting.getArea().equals(AreaClicked) && setting.getNo().equals(String.valueOf(position + 1))) {
                mPinCodeSettings = data.get(i);
                break;
            }
        }
        return mPinCodeSettings;
    }

    /**
     * Marks each used number in a slot array indexed by number − 1, then returns the lowest
     * unmarked number as a string, or "" when every number from 1 to mPincodelimit is taken. With
     * limit 4 and numbers 2 and 1, the slots are [true, true, null, null], giving "3".
     */
    private String doFindAvailableNumber(ArrayList<PinCodeSettings> data) {
        Boolean[] mBooleans = new Boolean[mPincodelimit];
        String mNumber = "";

        for (int i = 0; i < data.size(); i++) {
            mBooleans[Integer.valueOf(data.get(i).getNo()) - 1] = true;
        }
        for (int n = 0; n < mPincodelimit; n++) {
            if (mBooleans[n] == null) {
                mNumber = String.valueOf(n + 1);
                return mNumber;
            }
        }
        return mNumber;
    }

    private Boolean checkMaxPincodeNumber() {
        // Hides and disables the add item when the selected area already holds mPincodelimit or
        // more entries, and shows it otherwise; the result is false only in the full case.
        if (doShowAreaPick(mSettings, AreaClicked).size() >= mPincodelimit) {
            if (mMenuAddButton != null) {
                mMenuAddButton.setEnabled(false);
                mMenuAddButton.setVisible(false);
            }
            return false;
        }
        if (mMenuAddButton != null) {
            mMenuAddButton.setEnabled(true);
            mMenuAddButton.setVisible(true);
        }
        return true;
    }

    /**
     * Check if the first user pin code is existed
     *
     * @return true: the first user pin code is existed, vice versa
     */
    private Boolean checkFirstUserPinCode(ArrayList<PinCodeSettings> data, String area, int position) {
        // Outside the display-all flavor no ordering rule applies.
        if (!FlavorFactory.getFlavorInstance().isDisplayAllUserPinCode()) {
            return true;
        }

        // Position here is the 1-based code number, so adding code 1 itself is always allowed.
        if (position == 1) {
            return true;
        }

        // For any other number, code 1 of the same area must exist with a non-empty user code.
        // Otherwise a dialog explains that user 1 is required, and false blocks the navigation.
        boolean firstUserPinCodeExist = false;
        for (PinCodeSettings setting : data) {
            if (setting.getArea().equals(area) && setting.getNo().equals(String.valueOf(1))) {
                firstUserPinCodeExist = !setting.getUserCode().isEmpty();
                break;
            }
        }

        if (!firstUserPinCodeExist) {
            DialogUtils.INSTANCE.showCommonDialog(
                    requireContext(),
                    getString(R.string.v2_mg_pincode_user1_required)
            );
        }

        return firstUserPinCodeExist;
    }


    /**
     * Opens the add screen for a new entry with the given number. It passes the full mSettings
     * list (all areas) and the tag-reader and face-id flags from the last fetch.
     */
    private void navigateToPinCodeAddActivity(String area, String no) {
        Intent intent = new Intent();
        intent.setClass(requireActivity(), PinCodeAddActivity.class);
        intent.putExtra("area", area);
        intent.putExtra("no", no);
        intent.putExtra("isTagReaderEnable", mIsTagReaderEnable);
        intent.putExtra("enable_tag_without_code", mEnableTagWithoutCode);
        intent.putExtra("enable_face_id", mIsFaceIdSettingEnable);
        intent.putExtra("list_pin_code_settings", mSettings);
        requestCode = ADD_OK;
        startActivityForResult(intent, requestCode);
    }

    /**
     * Overload for editing an existing entry: the add screen is pre-filled with its number, name,
     * code, latch and tag UID.
     */
    private void navigateToPinCodeAddActivity(String area, @Nonnull PinCodeSettings data) {
        Intent intent = new Intent();
        intent.setClass(requireActivity(), PinCodeAddActivity.class);
        intent.putExtra("area", area);
        intent.putExtra("no", data.getNo());
        intent.putExtra("username", data.getUserName());
        intent.putExtra("pincode", data.getUserCode());
        intent.putExtra("latch", data.getLatch());
        intent.putExtra("isTagReaderEnable", mIsTagReaderEnable);
        intent.putExtra("enable_tag_without_code", mEnableTagWithoutCode);
        intent.putExtra("enable_face_id", mIsFaceIdSettingEnable);
        intent.putExtra("list_pin_code_settings", mSettings);
        intent.putExtra(EXTRA_KEY_UID_TAG_NUMBER, data.getUid());
        requestCode = ADD_OK;
        startActivityForResult(intent, requestCode);
    }

    private void navigateToPinCodeRemoveActivity(String area, @Nonnull ArrayList<PinCodeSettings> pinCodeSettings) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), PinCodeRemoveActivity.class);
        intent.putExtra("array", pinCodeSettings);
        intent.putExtra("area", area);
        intent.putExtra(EXTRA_KEY_PIN_CODE_LIMIT, mPincodelimit);
        // The requestCode field mirrors the code passed to startActivityForResult.
        requestCode = REMOVE_OK;
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so returning from either screen, even after a cancel,
        // reloads the list from the server.
        if (requestCode == ADD_OK || requestCode == REMOVE_OK) {
            doGetPinCodeSettings();
        }
    }

    /**
     * Row layout: position 0 is the title header, position 1 is the area-button row, and every
     * later position is one PIN code row; EXTRA_ITEM_COUNT counts the first two.
     */
    public class PincodeSettingAdapter extends RecyclerView.Adapter<PincodeSettingAdapter.ViewHolder> {
        private final int EXTRA_ITEM_COUNT = 2;

        public PincodeSettingAdapter() {

        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            /**
             * Ordinal number
             */
            private TextView mIndexTextView;

            /**
             * User name (nick name) of PIN code
             */
            private TextView mUserNameTextView;
            /**
             * Section header title
             */
            private TextView mHeaderTextView;
            /**
             * Indicates that this PIN code item can be navigated to PIN code edit screen
             */
            private ImageView mArrowIcon;

            private LinearLayout mAreaBlock;
            private TextView mArea1Textview;
            private TextView mArea2Textview;
            private TextView mArea3Textview;
            private TextView mArea4Textview;
            private TextView mArea5Textview;

            public ViewHolder(View v) {
                super(v);
                mIndexTextView = v.findViewById(R.id.index_text_view);
                mUserNameTextView = v.findViewById(R.id.value_text_view);
                mHeaderTextView = v.findViewById(R.id.section_text);
                mArrowIcon = v.findViewById(R.id.extend);
                mAreaBlock = v.findViewById(R.id.areas);
                mArea1Textview = v.findViewById(R.id.area1_text_view);
                mArea2Textview = v.findViewById(R.id.area2_text_view);
                mArea3Textview = v.findViewById(R.id.area3_text_view);
                mArea4Textview = v.findViewById(R.id.area4_text_view);
                mArea5Textview = v.findViewById(R.id.area5_text_view);
            }

            /**
             * Restores data-row defaults, because a recycled holder may come from position 1,
             * which hides these views, shows the area block, disables the row and may collapse it
             * to zero size. The fresh MATCH_PARENT/WRAP_CONTENT params undo that collapse.
             */
            public void resetViews(int type) {
                if (type == ROW_TYPE_DATA) {
                    mIndexTextView.setText("");
                    mIndexTextView.setVisibility(View.GONE);
                    mUserNameTextView.setText("");
                    mUserNameTextView.setVisibility(View.VISIBLE);
                    mArrowIcon.setVisibility(View.VISIBLE);
                    mAreaBlock.setVisibility(View.GONE);

                    RecyclerView.LayoutParams rlp = new RecyclerView.LayoutParams(
                            RecyclerView.LayoutParams.MATCH_PARENT,
                            RecyclerView.LayoutParams.WRAP_CONTENT
                    );
                    itemView.setLayoutParams(rlp);
                    itemView.setEnabled(true);
                    itemView.setVisibility(View.VISIBLE);
                }
            }

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            // Only the header gets the section layout; row 1 is inflated from the data layout
            // because that layout holds the area block.
            if (viewType == ROW_TYPE_DATA) {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.pincode_settings_list_row, parent, false);
                return new ViewHolder(view);
            } else {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.notfication_list_section, parent, false);
                return new ViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            if (position == 0 || position == 1) {
                if (position == 0) {
                    String mString = getContext().getResources().getString(R.string.v2_panel_pincode_setting);
                    holder.mHeaderTextView.setText(mString);
                } else if (position == 1) {
                    holder.itemView.setEnabled(false);
                    holder.mIndexTextView.setVisibility(View.GONE);
                    holder.mUserNameTextView.setVisibility(View.GONE);
                    holder.mArrowIcon.setVisibility(View.GONE);
                    holder.mAreaBlock.setVisibility(View.VISIBLE);

                    // The area row is collapsed to zero size unless there are exactly two areas:
                    // one area needs no selector, and three or more use the spinner. updateAreaUI
                    // still runs either way.
                    if (mNumberOfAreas == 1 || mNumberOfAreas > 2) {
                        RecyclerView.LayoutParams rlp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                        holder.itemView.setVisibility(View.GONE);
                        rlp.height = 0;
                        rlp.width = 0;
                        holder.itemView.setLayoutParams(rlp);
                    }
                    updateAreaUI(holder.mAreaBlock);
                }
            } else {
                holder.resetViews(getItemViewType(position));
                // Maps the adapter position to a 1-based code slot, so position 2 gives 1 and
                // position 5 gives 4; this branch only sees positions of 2 or more.
                final int item = position >= EXTRA_ITEM_COUNT ? position - EXTRA_ITEM_COUNT + 1 : 1;
                if (FlavorFactory.getFlavorInstance().isDisplayAllUserPinCode()) {
                    holder.mIndexTextView.setVisibility(View.VISIBLE);
                }
                holder.mUserNameTextView.setVisibility(View.VISIBLE);
                holder.mAreaBlock.setVisibility(View.GONE);
                holder.mIndexTextView.setText(String.valueOf(item));

                final PinCodeSettings data;
                final ArrayList<PinCodeSettings> settings = doShowAreaPick(mSettings, AreaClicked);
                // In the display-all flavor the index is visible and rows are fixed numbers 1 to
                // limit, looked up by number and possibly null. Otherwise rows are the area's
                // existing entries in list order, indexed directly, which lines up because
                // getItemCount then uses the area's entry count.
                if (holder.mIndexTextView.getVisibility() == View.VISIBLE) {
                    data = findPinCodeSetting(settings, AreaClicked, item - 1);
                } else {
                    data = settings.get(item - 1);
                }

                if (data == null) {
                    // An empty slot opens the add screen for its own number, but only after
                    // checkFirstUserPinCode passes.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (checkFirstUserPinCode(settings, AreaClicked, item)) {
                                navigateToPinCodeAddActivity(AreaClicked, String.valueOf(item));
                            }
                        }
                    });
                } else {
                    // An existing entry shows its user name, and a tap opens the add screen
                    // pre-filled for editing.
                    holder.mUserNameTextView.setText(data.getUserName());
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            navigateToPinCodeAddActivity(AreaClicked, data);
                        }
                    });
                }

            }
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return ROW_TYPE_SECTION_HEADER;
            }
            return ROW_TYPE_DATA;
        }

        @Override
        public int getItemCount() {
            // With the display-all flavor and limit 20 this gives 22 rows; otherwise an area with
            // 3 entries gives 5 rows.
            return (FlavorFactory.getFlavorInstance().isDisplayAllUserPinCode() ?
                    mPincodelimit : mPincodeListLength) + EXTRA_ITEM_COUNT;
        }

        /**
         * Builds the area buttons from the first mNumberOfAreas children of areaLayout, pairing
         * child i with the number of the i-th area-info entry. Nothing is done when the count is
         * not positive or exceeds the available children, and mAreas is rebuilt on every bind.
         */
        private void updateAreaUI(LinearLayout areaLayout) {
            final ArrayList<PanelAreaGetResponse.AreaInfo> areaInfoList = mPanel.getAreaInfo();
            int totalNumberOfAreas = mNumberOfAreas;
            int children = areaLayout.getChildCount();
            if (totalNumberOfAreas <= 0 || totalNumberOfAreas > children) {
                return;
            }
            mAreas = new ArrayList<>();
            for (int i = 0; i < totalNumberOfAreas; i++) {
                areaLayout.getChildAt(i).setVisibility(View.VISIBLE);
                mAreas.add(new AreaTextview(Integer.parseInt(areaInfoList.get(i).getArea()), (TextView) areaLayout.getChildAt(i)));
                // With more than one area, the last button gets the right-edge background; a
                // single area gets the centered background below.
                if (i == totalNumberOfAreas - 1 && totalNumberOfAreas != 1) {
                    mAreas.get(i).mTextview.setBackground(ActivityCompat.getDrawable(getContext(), R.drawable.selector_area_button_right_white));
                }
            }
            if (totalNumberOfAreas == 1) {
                mAreas.get(0).mTextview.setBackground(ActivityCompat.getDrawable(getContext(), R.drawable.selector_area_button_center_white));
            }

            for (int i = 0; i < totalNumberOfAreas; i++) {
                mAreas.get(i).mTextview.setText(getAreaName(mAreas.get(i).mArea));
                final int selfIndex = i;
                mAreas.get(i).mTextview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click deselects all buttons and selects this one. It then switches
                        // area exactly as the spinner does and refreshes the whole adapter, which
                        // rebinds this row.
                        for (int i = 0; i < totalNumberOfAreas; i++) {
                            mAreas.get(i).mTextview.setSelected(false);
                        }
                        mAreas.get(selfIndex).mTextview.setSelected(true);
                        mCurrentAreaShown = mAreas.get(selfIndex).mArea;
                        AreaClicked = String.valueOf(mCurrentAreaShown);
                        mPincodeListLength = doGetAreaSize(mSettings, AreaClicked);
                        checkMaxPincodeNumber();
                        for (AreaChangedListener l : mAreaChangedListeners)
                            l.onAreaChanged(mCurrentAreaShown);
                        notifyDataSetChanged();
                    }
                });
            }
            // Re-marks the current area's button after each rebuild, so the selection survives
            // notifyDataSetChanged.
            for (int i = 0; i < mAreas.size(); i++) {
                if (mAreas.get(i).mArea == mCurrentAreaShown) {
                    mAreas.get(i).mTextview.setSelected(true);
                    break;
                }
            }
        }

    }

    /**
     * Pairs an area number with the button that shows it, so click handlers know which area to
     * switch to.
     */
    static class AreaTextview {
        public int mArea;
        public TextView mTextview;
        public AreaTextview(int area, TextView tv) {
            mTextview = tv;
            mArea = area;
        }
    }

    /**
     * Receives the newly selected area number; both area selectors call each registered listener
     * after updating AreaClicked and the row count.
     */
    public interface AreaChangedListener {
        void onAreaChanged(int currentArea);
    }
}
