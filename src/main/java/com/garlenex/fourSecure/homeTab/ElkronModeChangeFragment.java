/*
 * Drives the security mode screen, where three mode buttons (disarm, away arm, home arm) sit along
 * a curve and the center one shows the current mode of the selected area. Tapping a side button
 * asks for a PIN, or skips it after a fingerprint login, before the new mode is posted to the
 * panel. Home arming is chosen in a dialog as a bit mask of up to three home groups. The mask is
 * saved per panel in shared preferences, and setPanelMode expands it into the queue
 * getModeFromHome. doVerifyingPincode posts the head of that queue and, on each success, drops it
 * and posts the next; when the queue is empty it starts the exit delay countdown or animates the
 * tapped button into the center. Panel status, online and GSM listeners refresh the area tabs,
 * mode text and icons, while bLoading and isMultiHomeCommand hold those refreshes off during a
 * countdown or a multi-step command.
 */
package com.garlenex.fourSecure.homeTab;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.garlenex.fourSecure.GlobalInfo;
import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.command.ApiCommandSender;
import com.garlenex.fourSecure.command.CommandFragment;
import com.garlenex.fourSecure.command.HomePortalCommands;
import com.garlenex.fourSecure.command.VolleyErrorListener;
import com.garlenex.fourSecure.command.VolleyResponseListener;
import com.garlenex.fourSecure.drawerMenu.ByPassActivity;
import com.garlenex.fourSecure.flavor.FlavorFactory;
import com.garlenex.fourSecure.helpers.DialogUtils;
import com.garlenex.fourSecure.helpers.ExtensionsKt;
import com.garlenex.fourSecure.helpers.Helper;
import com.garlenex.fourSecure.helpers.LogUtils;
import com.garlenex.fourSecure.helpers.UIHelper;
import com.garlenex.fourSecure.models.DataCenter;
import com.garlenex.fourSecure.models.DevicesCenter;
import com.garlenex.fourSecure.models.Panel;
import com.garlenex.fourSecure.models.PanelCenter;
import com.garlenex.fourSecure.models.PanelKt;
import com.garlenex.fourSecure.models.PanelOnlineCenter;
import com.garlenex.fourSecure.models.PanelStatusCenter;
import com.garlenex.fourSecure.models.Result;
import com.garlenex.fourSecure.models.server.panel.PanelAreaGetResponse;
import com.garlenex.fourSecure.models.server.panel.PanelAreaGetResponse.AreaInfo;
import com.garlenex.fourSecure.services.networking.NetworkException;
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService;
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException;
import com.garlenex.fourSecure.ui.widget.ActionButtons;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ElkronModeChangeFragment extends ModeChangeFragment {
    /**
     * Each home group is one bit of bitHomeArm, so any mix of groups is an int from 1 to 7;
     * homeModeBitToStr uses that int directly as an array index.
     */
    private final static int HOME_ARM_1 = 0x1;   //0b1
    private final static int HOME_ARM_2 = 0x2;   //0b10
    private final static int HOME_ARM_3 = 0x4;   //0b100
    /**
     * FULL_ARM is 0x1 | 0x2 | 0x4 = 7, the upper bound of the mask range. homeModeBitToStr maps it
     * to the away arm mode, so ticking all three groups queues a full arm, not a home mode.
     */
    private final static int FULL_ARM   = 0x7;
    /**
     * Prefix of the preferences key; the panel MAC id is appended, so each panel keeps its own
     * home selection.
     */
    private static final String HOME_ARM = "HomeArm";

    /**
     * These are localized labels loaded in onCreateView. They are stored as view tags on the three
     * buttons and compared with the mode text, so every button role check is a string comparison
     * against them.
     */
    private String TAG_ARM = "", TAG_DISARM = "", TAG_HOME = "";
    /**
     * Labels for each single-group and two-group home mode; mapModeToResourceString returns them
     * and isHomeArmed recognizes them.
     */
    private String TAG_HOME_A;
    private String TAG_HOME_AB;
    private String TAG_HOME_AC;
    private String TAG_HOME_B;
    private String TAG_HOME_BC;
    private String TAG_HOME_C;

    private TextView mCurrentModeTextview;
    /**
     * The three views swap roles after each shift animation, so these fields name the current
     * screen slot, not a fixed view.
     */
    private ImageView mLeftButton, mCenterButton, mRightButton;
    /**
     * Layout params captured once in onCreateView that stay tied to a slot. After a shift they are
     * handed to whichever view now fills that slot, with LEFT_OF and RIGHT_OF re-pointed at the
     * new center view.
     */
    private RelativeLayout.LayoutParams mLeftParams, mCenterParams, mRightParams;
    private TextView mArea1Textview, mArea2Textview, mArea3Textview, mArea4Textview, mArea5Textview;
    private LinearLayout mAreasBlock;
    private TextView mLeftButtonTextView;
    private TextView mRightButtonTextView;
    private ImageView mPanicBtnImageView;
    private ImageView mGSMDisplay;
    private ImageView mPanelStatusIcon;
    private Button mHomeSelect;
    /**
     * Panel mode string for the saved home mask, from homeModeBitToStr. It is used when the home
     * button lands in the center and by centerTagToPanelMode.
     */
    private String mHomeButtonTAG;
    /**
     * Set when the home dialog is first built and reused for as long as homeSelectDialog is
     * cached.
     */
    private CheckBox cbHome1 = null;
    private CheckBox cbHome2 = null;
    private CheckBox cbHome3 = null;


    /**
     * mCurrentAreaShown is a 1-based area number. bitHomeArm is the home group mask, where 0 means
     * no group.
     */
    private int mCurrentAreaShown, bitHomeArm = 0;
    /**
     * Built once by updateAreaUI or updateAreaUIByLearned; once it is non-null, later calls skip
     * rebuilding the tabs.
     */
    private ArrayList<AreaTextview> mAreas;
    private ArrayList<AreaChangedListener> mAreaChangedListeners;
    /**
     * bShiftLeft records which side button sent the command, so afterLoading animates the right
     * one. bLoading blocks updateModeUI during the exit delay countdown. isMultiHomeCommand is
     * true while more than one home mode is queued and keeps PanelStatusListener from redrawing
     * mid-sequence.
     */
    private Boolean bShiftLeft = true, bLoading = false, isMultiHomeCommand = false;

    /**
     * Slot rectangles measured once on the first updateModeUI; every animation uses them as fixed
     * start and end points. mCurveCoeff is k in y = centerY + k * (x - centerX)^2.
     */
    private Rect mCenterButtonRect, mLeftButtonRect, mRightButtonRect;
    private float mCurveCoeff;
    private View.OnClickListener mModeButtonClickListener;
    /**
     * Built on the first showHomeSelectDialog call; later calls re-show the same instance.
     */
    private AlertDialog homeSelectDialog = null;    //only creat once

    private ApiCommandSender mApiCommandSender = new ApiCommandSender(this);

    /**
     * Saved when the one-time bypass dialog opens, so onActivityResult can resend the same command
     * with bypass set.
     */
    private String mFaultPinCode = "";
    private View mModeButton;

    /**
     * Area numbers as text, used only to build the tab labels.
     */
    private String AREA1 = "1",
            AREA2 = "2",
            AREA3 = "3",
            AREA4 = "4",
            AREA5 = "5";

    /**
     * Queue of panel mode strings for the pending command. doVerifyingPincode sends index 0 and
     * removes it only after the server accepts it. setPanelMode creates the list, and
     * setupModeChangeCommand clears and refills it.
     */
    private ArrayList<String> getModeFromHome;


    public static ElkronModeChangeFragment newInstance() {
        return new ElkronModeChangeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Areas are numbered from 1; area 1 is current until a tab is picked.
        mCurrentAreaShown = 1;
        mAreaChangedListeners = new ArrayList<>();

        // The labels must be loaded before anything compares tags, because updateModeButtons and
        // the click listener decide button roles by equality with these strings.
        TAG_ARM = UIHelper.INSTANCE.getResString(R.string.v2_security_mode_away);
        TAG_DISARM = UIHelper.INSTANCE.getResString(R.string.v2_security_mode_disarm);
        TAG_HOME = UIHelper.INSTANCE.getResString(R.string.v2_security_mode_home);
        TAG_HOME_A = UIHelper.INSTANCE.getResString(R.string.v2_security_home_1);
        TAG_HOME_AB = UIHelper.INSTANCE.getResString(R.string.v2_security_home_1_2);
        TAG_HOME_AC = UIHelper.INSTANCE.getResString(R.string.v2_security_home_1_3);
        TAG_HOME_B = UIHelper.INSTANCE.getResString(R.string.v2_security_home_2);
        TAG_HOME_BC = UIHelper.INSTANCE.getResString(R.string.v2_security_home_2_3);
        TAG_HOME_C = UIHelper.INSTANCE.getResString(R.string.v2_security_home_3);
        View v = inflater.inflate(R.layout.fragment_home_mode_change_el, container, false);

        mLeftButtonTextView = v.findViewById(R.id.left_button_text_view);
        mRightButtonTextView = v.findViewById(R.id.right_button_text_view);

        // Some flavors show a caption under each side button; otherwise the captions keep their
        // layout visibility.
        if (FlavorFactory.getFlavorInstance().isShowAllModeChangeText()) {
            mLeftButtonTextView.setVisibility(View.VISIBLE);
            mRightButtonTextView.setVisibility(View.VISIBLE);
        }

        mCurrentModeTextview = v.findViewById(R.id.current_mode_textview);
        mArea1Textview = v.findViewById(R.id.area1_text_view);
        mArea2Textview = v.findViewById(R.id.area2_text_view);
        mArea3Textview = v.findViewById(R.id.area3_text_view);
        mArea4Textview = v.findViewById(R.id.area4_text_view);
        mArea5Textview = v.findViewById(R.id.area5_text_view);
        mHomeSelect = v.findViewById(R.id.home_select);
        mGSMDisplay = v.findViewById(R.id.gsm_display);
        mPanelStatusIcon = v.findViewById(R.id.panel_status_icon);

        mAreasBlock = v.findViewById(R.id.areas);
        // Each tab label is the localized word for area followed by its number.
        String area1ShortForm = getResources().getString(R.string.v2_area) + " " + AREA1;
        String area2ShortForm = getResources().getString(R.string.v2_area) + " " + AREA2;
        String area3ShortForm = getResources().getString(R.string.v2_area) + " " + AREA3;
        String area4ShortForm = getResources().getString(R.string.v2_area) + " " + AREA4;
        String area5ShortForm = getResources().getString(R.string.v2_area) + " " + AREA5;

        mArea1Textview.setText(area1ShortForm);   //Area 1
        mArea2Textview.setText(area2ShortForm);  //Area 2
        mArea3Textview.setText(area3ShortForm);  //Area 3
        mArea4Textview.setText(area4ShortForm);  //Area 4
        mArea5Textview.setText(area5ShortForm);  //Area 5

        // Must run before setPanelMode and homeModeBitToStr below, which both read bitHomeArm;
        // with nothing saved yet the mask is HOME_ARM_1.
        initPanelMode();
        // Builds the queue only when it does not exist yet; if the view is recreated, the existing
        // list is kept.
        if (getModeFromHome == null) {
            setPanelMode();
        }
        // For example, a saved mask of 5 (groups 1 and 3) gives the HOME_AC mode string.
        mHomeButtonTAG = homeModeBitToStr(bitHomeArm);

        // Refreshes the panel online icon. On a failed update it still refreshes only when the
        // base URL contains "v2".
        setMPanelOnlineListener(new DataCenter.OnDataCenterUpdatedListener() {
            @Override
            public void onDataUpdatedSuccessful() {
                updateSimIcon();
            }

            @Override
            public void onDataUpdatedFailed() {
                String baseURL = UIHelper.INSTANCE.getResString(R.string.base_url);
                if (baseURL.contains("v2")) {
                    updateSimIcon();
                }
            }

            @Override
            public void onDataUpdatedSuccessfulForControl() {

            }
        });

        // Refreshes the GSM signal icon, with the same "v2" rule for failed updates.
        setMPanelGSMListener(new DataCenter.OnDataCenterUpdatedListener() {
            @Override
            public void onDataUpdatedSuccessful() {
                Panel panel = PanelStatusCenter.Companion.getInstace().getPanel();
                LogUtils.INSTANCE.d("climax.4secure", "GSM level = " + panel.getMPanelGSM());

                updateGSMIcon();
            }

            @Override
            public void onDataUpdatedFailed() {
                String baseURL = UIHelper.INSTANCE.getResString(R.string.base_url);
                if (baseURL.contains("v2")) {
                    updateGSMIcon();
                }
            }

            @Override
            public void onDataUpdatedSuccessfulForControl() {

            }
        });

        startPollingPanelStatusCenterPeriodically(null);
        startPollingPanelOnlineCenterPeriodically(null);

        mCenterButton = v.findViewById(R.id.center_button);
        mLeftButton = v.findViewById(R.id.left_button);
        mRightButton = v.findViewById(R.id.right_button);
        // Params are read while each view still sits in its original slot; the shift animations
        // later move these objects between views.
        mLeftParams = (RelativeLayout.LayoutParams) mLeftButton.getLayoutParams();
        mCenterParams = (RelativeLayout.LayoutParams) mCenterButton.getLayoutParams();
        mRightParams = (RelativeLayout.LayoutParams) mRightButton.getLayoutParams();

        mPanicBtnImageView = v.findViewById(R.id.panic_btn_image_view);
        // The panic button is shown only for flavors that enable it, and it asks for confirmation
        // before anything else happens.
        mPanicBtnImageView.setVisibility(FlavorFactory.getFlavorInstance().isShowPanicButton() ? View.VISIBLE : View.GONE);
        mPanicBtnImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmToActivateSirenDialog();
            }
        });
        if (FlavorFactory.getFlavorInstance().isShowSOSButton()) {
            initSOSButton(v);
        }

        // One listener serves all three buttons; the view's tag says which mode the tapped button
        // stands for.
        mModeButtonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // switching to Home while already armed only shows the "system armed" message
                if (mCurrentModeTextview.getText().equals(TAG_ARM) && v.getTag().equals(TAG_HOME) && !FlavorFactory.getFlavorInstance().isAllowArmToHome()) {
                    showSystemArmedMessage();
                } else if (isHomeArmed(mCurrentModeTextview.getText().toString()) && v.getTag().equals(TAG_HOME)) {
                    showSystemArmedMessage();
                } else {
                    // The queue must be filled before the PIN step, because doVerifyingPincode and
                    // the PIN dialogs read getModeFromHome.
                    setupModeChangeCommand(v);
                    // After a fingerprint login no PIN is asked, and doVerifyingPincode leaves the
                    // pincode out of the request.
                    if (GlobalInfo.INSTANCE.getSIsFingerprintLogin()) {
                        doVerifyingPincode(String.valueOf(mCurrentAreaShown), v, "", false);
                    } else {
                        showPinCodeUI(v);
                    }
                }
            }
        };

        // The disarmed layout is shown until a status update redraws it. This also attaches the
        // click listeners that the status listeners test with hasOnClickListeners.
        updateModeButtons(TAG_DISARM);
        // The learned-areas flavor makes tabs only for areas that have devices
        // (updateAreaUIByLearned). Otherwise every area the server reports gets a tab
        // (doGetPanelArea, then updateAreaUI).
        if (FlavorFactory.getFlavorInstance().isShowingAreaByLearned()) {
            setMPanelStatusListener(new PanelStatusListenerShowAreaByLearned(this));
        } else {
            setMPanelStatusListener(new PanelStatusListener(this));
        }

        if (mHomeSelect != null) {
            mHomeSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showHomeSelectDialog();
                }
            });
        }

        return v;
    }

    /**
     * The dialog is built only on the first call. Later calls re-show the same dialog, so the
     * checkboxes keep whatever state they were left in instead of being re-read from bitHomeArm.
     */
    private void showHomeSelectDialog() {
        if (homeSelectDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            View dialogView = getActivity().getLayoutInflater().inflate(R.layout.home_dialog, null);
            builder.setView(dialogView);
            // builder.show() creates and displays the dialog at once; the checkboxes and confirm
            // button are wired after it is already visible.
            homeSelectDialog = builder.show();

            cbHome1 = dialogView.findViewById(R.id.checkBoxHome1);
            cbHome2 = dialogView.findViewById(R.id.checkBoxHome2);
            cbHome3 = dialogView.findViewById(R.id.checkBoxHome3);

            // Without multi-home support the checkboxes act as radio buttons: any click clears all
            // three and re-checks the clicked one, so a box cannot be unchecked by tapping it
            // again.
            if (!FlavorFactory.getFlavorInstance().isSupportMultiHome()) {    //only one home mode can be selected
                for (CheckBox cb : Arrays.asList(cbHome1, cbHome2, cbHome3)) {
                    cb.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            cbHome1.setChecked(false);
                            cbHome2.setChecked(false);
                            cbHome3.setChecked(false);
                            ((CheckBox) v).setChecked(true);
                        }
                    });
                }
            }

            TextView btnHomeSelect = dialogView.findViewById(R.id.btn_home_select);
            if (btnHomeSelect != null) {
                btnHomeSelect.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Builds the mask from the boxes. For example, home 1 and home 3 checked
                        // gives 0x1 | 0x4 = 5, which homeModeBitToStr turns into HOME_AC.
                        int nSelect = 0;
                        if (cbHome1 != null && cbHome1.isChecked())
                            nSelect |= HOME_ARM_1;
                        if (cbHome2 != null && cbHome2.isChecked())
                            nSelect |= HOME_ARM_2;
                        if (cbHome3 != null && cbHome3.isChecked())
                            nSelect |= HOME_ARM_3;

                        // An empty selection is refused: home 1 is re-checked and the dialog stays
                        // open, so this path never stores a mask of 0.
                        if (nSelect == 0) {
                            if (cbHome1 != null) {
                                cbHome1.setChecked(true);
                            }
                            return;
                        }

                        // The mask and mHomeButtonTAG change here, but the queue is rebuilt only
                        // on the next home tap, when setupModeChangeCommand calls setPanelMode.
                        bitHomeArm = nSelect;

                        mHomeButtonTAG = homeModeBitToStr(bitHomeArm);
                        savePanelMode();

                        homeSelectDialog.dismiss();
                    }
                });
            }
            // Initial tick state is taken from the saved mask; for mask 6, boxes 2 and 3 start
            // checked.
            if (cbHome1 != null) {
                cbHome1.setChecked(isHome1Selcted());
            }
            if (cbHome2 != null) {
                cbHome2.setChecked(isHome2Selcted());
            }
            if (cbHome3 != null) {
                cbHome3.setChecked(isHome3Selcted());
            }
        } else {
            homeSelectDialog.show();
        }
    }

    /**
     * Stores the mask under HOME_ARM, an underscore and the MAC id in the "PanelMode" preferences;
     * apply() writes in the background without blocking the click.
     */
    private void savePanelMode() {
        SharedPreferences sp = getActivity().getSharedPreferences("PanelMode", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putInt(HOME_ARM + "_" + GlobalInfo.INSTANCE.getSMacID(), bitHomeArm);
        editor.apply();
    }

    /**
     * Reads the mask for the current panel and falls back to HOME_ARM_1 when none is stored. It
     * needs the fragment attached, because it goes through getActivity().
     */
    private void initPanelMode() {
        SharedPreferences sp = getActivity().getSharedPreferences("PanelMode", Context.MODE_PRIVATE);
        bitHomeArm = sp.getInt(HOME_ARM + "_" + GlobalInfo.INSTANCE.getSMacID(), HOME_ARM_1);
    }


    /**
     * Refills the queue from the tapped button's tag: disarm and away each queue one mode, and any
     * other tag is treated as home and expanded from bitHomeArm.
     */
    private void setupModeChangeCommand(View v) {
        getModeFromHome.clear();
        if (v.getTag().equals(TAG_DISARM)) {
            getModeFromHome.add(Panel.Companion.getDISARM());
        } else if (v.getTag().equals(TAG_ARM)) {
            getModeFromHome.add(Panel.Companion.getARM());
        } else {
            setPanelMode();
        }

        // Of masks 1 to 7, only the two-group masks 3, 5 and 6 queue two entries. Mask 3, for
        // example, queues HOME_A then HOME_B, which marks a multi-step command.
        isMultiHomeCommand = getModeFromHome.size() > 1;
    }

    /**
     * Replaces the queue with a new list and compares the string for the mask with each mode
     * constant. Two-group modes are split into their single-group modes so each is posted on its
     * own. Mask 7 queues a full arm. Mask 0 leaves the queue empty, so doVerifyingPincode sends
     * nothing.
     */
    private void setPanelMode() {
        getModeFromHome = new ArrayList<String>();

        if (bitHomeArm == 0) return;

        if (homeModeBitToStr(bitHomeArm).equals(Panel.Companion.getHOME_A())) {
            getModeFromHome.add(Panel.Companion.getHOME_A());
        }

        if (homeModeBitToStr(bitHomeArm).equals(Panel.Companion.getHOME_B())) {
            getModeFromHome.add(Panel.Companion.getHOME_B());
        }

        if (homeModeBitToStr(bitHomeArm).equals(Panel.Companion.getHOME_C())) {
            getModeFromHome.add(Panel.Companion.getHOME_C());
        }

        if (homeModeBitToStr(bitHomeArm).equals(Panel.Companion.getHOME_AB())) {
            getModeFromHome.add(Panel.Companion.getHOME_A());
            getModeFromHome.add(Panel.Companion.getHOME_B());
        }

        if (homeModeBitToStr(bitHomeArm).equals(Panel.Companion.getHOME_AC())) {
            getModeFromHome.add(Panel.Companion.getHOME_A());
            getModeFromHome.add(Panel.Companion.getHOME_C());
        }

        if (homeModeBitToStr(bitHomeArm).equals(Panel.Companion.getHOME_BC())) {
            getModeFromHome.add(Panel.Companion.getHOME_B());
            getModeFromHome.add(Panel.Companion.getHOME_C());
        }

        if (homeModeBitToStr(bitHomeArm).equals(Panel.Companion.getARM())) {
            getModeFromHome.add(Panel.Companion.getARM());
        }
    }

    private boolean isHome1Selcted() {
        return (bitHomeArm & HOME_ARM_1) != 0;
    }

    private boolean isHome2Selcted() {
        return (bitHomeArm & HOME_ARM_2) != 0;
    }

    private boolean isHome3Selcted() {
        return (bitHomeArm & HOME_ARM_3) != 0;
    }

    /**
     * Inverse of homeModeBitToStr by linear search over masks 1 to 7; for example, HOME_BC returns
     * 6. A string no mask maps to returns 0.
     */
    private int homeModeStrToBit(String strMode) {
        for (int nMode = 1; nMode <= FULL_ARM; nMode++) {
            if (homeModeBitToStr(nMode).equals(strMode)) {
                return nMode;
            }
        }
        return 0;
    }

    /**
     * The array is indexed by the mask itself: 1 = A, 2 = B, 3 = 1|2 = AB, 4 = C, 5 = 1|4 = AC, 6
     * = 2|4 = BC, and 7 is the away arm mode. Index 0 and any mask above 7 give an empty string.
     */
    private String homeModeBitToStr(int nModeBit) {
        String[] strMode = {"", Panel.Companion.getHOME_A(), Panel.Companion.getHOME_B(),
                Panel.Companion.getHOME_AB(), Panel.Companion.getHOME_C(),
                Panel.Companion.getHOME_AC(), Panel.Companion.getHOME_BC(), Panel.Companion.getARM()
        };

        if (nModeBit <= FULL_ARM)
            return strMode[nModeBit];
        return "";
    }

    @Override
    public int getCurrentAreaShown() {
        return mCurrentAreaShown;
    }

    /**
     * A listener already in the list (by equals) is not added twice, so each one is told once per
     * area change.
     */
    public void addOnAreaChangedListener(AreaChangedListener listener) {
        if (!mAreaChangedListeners.contains(listener)) {
            mAreaChangedListeners.add(listener);
        }
    }

    @Override
    public void removeAllOnAreaChangedListener() {
        mAreaChangedListeners.clear();
    }

    /**
     * Pairs a tab view with its 1-based area number. With learned-area filtering, list index and
     * area number can differ: if only areas 2 and 4 have devices, index 0 holds area 2.
     */
    static class AreaTextview {
        public TextView mTextview;
        public int mArea;

        public AreaTextview(int areaNo, TextView textview) {
            mTextview = textview;
            mArea = areaNo;
        }
    }

    /**
     * Runs its body at most once per view. It returns while the area block is missing or the tabs
     * already exist, and also when the area count is 0 or larger than the number of tab views. In
     * those count cases mAreas stays null, so a later status update can try again.
     */
    private void updateAreaUI() {
        if (mAreasBlock == null || mAreas != null) {
            return;
        }

        // mNumberOfAreas comes from the base class; doGetPanelArea sets it from the server's area
        // list before calling this.
        final int totalNumberOfAreas = mNumberOfAreas;
        int numberOfAreasInLayout = mAreasBlock.getChildCount();
        if (totalNumberOfAreas <= 0 || totalNumberOfAreas > numberOfAreasInLayout) {
            return;
        }

        mAreas = new ArrayList<>();
        for (int i = 0; i < totalNumberOfAreas; ++i) {
            // The first N tabs are shown in order. The last gets the right-edge background, except
            // when there is only one area.
            mAreasBlock.getChildAt(i).setVisibility(View.VISIBLE);
            mAreas.add(new AreaTextview(i + 1, (TextView) mAreasBlock.getChildAt(i)));

            // last number
            if (i == totalNumberOfAreas - 1 && totalNumberOfAreas != 1)
        		mAreas.get(i).mTextview.setBackground(ActivityCompat.getDrawable(getContext(), R.drawable.selector_home_area_button_right));
        }

        // A single area keeps area 1 current and hides its tab, since there is nothing to switch
        // between.
        if (totalNumberOfAreas == 1) {
            mAreas.get(0).mTextview.setBackground(ActivityCompat.getDrawable(getContext(), R.drawable.selector_home_area_button_center));   //default
            mAreas.get(0).mTextview.setVisibility(View.GONE);
        }

        // Tapping a tab deselects the others and makes its area current. It then redraws the
        // buttons for that area's mode and passes the new area number to every registered
        // listener.
        for (int i = 0; i < totalNumberOfAreas; ++i) {
            final int selfIndex = i;
            mAreas.get(i).mTextview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int j = 0; j < totalNumberOfAreas; ++j) {
                        mAreas.get(j).mTextview.setSelected(false);
                    }
                    mAreas.get(selfIndex).mTextview.setSelected(true);
                    mCurrentAreaShown = mAreas.get(selfIndex).mArea;
                    updateModeUI();

                    for (AreaChangedListener listener : mAreaChangedListeners) {
                        listener.onAreaChanged(mCurrentAreaShown);
                    }
                }
            });
        }
        // The first tab starts selected, which matches mCurrentAreaShown = 1 set in onCreateView.
        mAreas.get(0).mTextview.setSelected(true);  //default
    }

    /**
     * Works like updateAreaUI but keeps only areas where DevicesCenter has devices. Tab views keep
     * their layout positions, while mAreas holds just the visible ones in order.
     */
    private void updateAreaUIByLearned() {

        DevicesCenter devicesCenter = DevicesCenter.getInstace();

        if (mAreasBlock != null && mAreas == null) {
            final int totalNumberOfAreas = mNumberOfAreas;
            int numberOfAreasInLayout = mAreasBlock.getChildCount();
            if (totalNumberOfAreas > 0 && totalNumberOfAreas <= numberOfAreasInLayout) {
                mAreas = new ArrayList<>();
                for (int i = 0; i < totalNumberOfAreas; i++) {
                    int areaNumber = i + 1;
                    // only areas with learned devices are shown
                    if (devicesCenter.getDevicesByArea(String.valueOf(areaNumber)).size() > 0) {
                        mAreasBlock.getChildAt(i).setVisibility(View.VISIBLE);
                        mAreas.add(new AreaTextview(areaNumber, (TextView) mAreasBlock.getChildAt(i)));
                    } else {
                        mAreasBlock.getChildAt(i).setVisibility(View.GONE);
                    }
                }

                // The last visible tab gets the only_one selector when it is alone, or the
                // right-edge selector when there are several.
                if (mAreas.size() == 1) {
                    mAreas.get(mAreas.size() - 1).mTextview.setBackground(ActivityCompat.getDrawable(getContext(), R.drawable.selector_home_area_button_only_one));
                } else if (mAreas.size() > 1) {
                    mAreas.get(mAreas.size() - 1).mTextview.setBackground(ActivityCompat.getDrawable(getContext(), R.drawable.selector_home_area_button_right));
                }

                for (int i = 0; i < mAreas.size(); i++) {
                    final int selfIndex = i;
                    mAreas.get(i).mTextview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            for (int j = 0; j < mAreas.size(); j++) {
                                mAreas.get(j).mTextview.setSelected(false);
                            }
                            mAreas.get(selfIndex).mTextview.setSelected(true);
                            mCurrentAreaShown = mAreas.get(selfIndex).mArea;
                            updateModeUI();

                            for (AreaChangedListener listener : mAreaChangedListeners) {
                                listener.onAreaChanged(mCurrentAreaShown);
                            }
                        }
                    });
                }
                // The first visible area becomes current; for example, area 2 when area 1 has no
                // devices. If no area has devices, mAreas stays an empty list rather than null, so
                // the tabs are not rebuilt for this view.
                if (!mAreas.isEmpty()) {
                    mAreas.get(0).mTextview.setSelected(true);  //default
                    mCurrentAreaShown = mAreas.get(0).mArea;
                }
            }
        }


        // The redraw runs only while the buttons have click listeners. Those listeners are removed
        // during a shift animation, so no redraw happens mid-animation.
        if (mLeftButton.hasOnClickListeners()) {
            updateModeUI();
        }
    }

    /**
     * Starts the animation that brings the left button to the center. Until it ends, the buttons,
     * captions, mode text and area tabs are inert; the end listener calls updateModeButtons, which
     * restores the listeners and re-enables the tabs.
     */
    private void changeModeForLeftButton() {
        shiftRight(mLeftButton, mCenterButton, mRightButton);
        mLeftButton.setOnClickListener(null);
        mLeftButton.setOnTouchListener(null);
        mRightButton.setOnClickListener(null);
        mRightButton.setOnTouchListener(null);
        mCenterButton.setOnClickListener(null);
        mCenterButton.setOnTouchListener(null);
        if (FlavorFactory.getFlavorInstance().isShowAllModeChangeText()) {
            mLeftButtonTextView.setVisibility(View.INVISIBLE);
            mRightButtonTextView.setVisibility(View.INVISIBLE);
        }
        mCurrentModeTextview.setVisibility(View.INVISIBLE);
        setAreasEnabled(false);
    }

    /**
     * Same as changeModeForLeftButton, but the right button is brought to the center with
     * shiftLeft.
     */
    private void changeModeForRightButton() {
        shiftLeft(mLeftButton, mCenterButton, mRightButton);
        mLeftButton.setOnClickListener(null);
        mLeftButton.setOnTouchListener(null);
        mRightButton.setOnClickListener(null);
        mRightButton.setOnTouchListener(null);
        mCenterButton.setOnClickListener(null);
        mCenterButton.setOnTouchListener(null);
        if (FlavorFactory.getFlavorInstance().isShowAllModeChangeText()) {
            mLeftButtonTextView.setVisibility(View.INVISIBLE);
            mRightButtonTextView.setVisibility(View.INVISIBLE);
        }
        mCurrentModeTextview.setVisibility(View.INVISIBLE);
        setAreasEnabled(false);
    }

    /**
     * The flavor picks one of three PIN layouts: the first two use the four-bullet keypad of
     * initPinCodeUI, and the third uses the variable-length field of initPinCodeUI2. Any other
     * layout id leaves dialog null, so nothing is shown and no command is sent.
     */
    private void showPinCodeUI(final View modeButton) {
        Dialog dialog = null;
        final int pinCodeLayoutResourceID = FlavorFactory.getFlavorInstance().pinCodeLayoutResourceID();
        View root = getActivity().getLayoutInflater().inflate(pinCodeLayoutResourceID, null);

        switch (pinCodeLayoutResourceID) {
            case R.layout.fragment_pin_code:
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
                builder.setView(root);
                dialog = builder.create();

                initPinCodeUI(root, dialog, modeButton);
                break;
            case R.layout.fragment_pin_code_1:
                dialog = new Dialog(getContext());
                dialog.setContentView(root);
                // A transparent window background lets the full-screen layout supply its own look.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                Objects.requireNonNull(dialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                initPinCodeUI(root, dialog, modeButton);
                break;
            case R.layout.fragment_pin_code_2:
                dialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
                dialog.setContentView(root);
                Objects.requireNonNull(dialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                initPinCodeUI2(root, dialog, modeButton);

                break;
            default:
                break;
        }

        // Registered with getMDialogs() before showing. It can be cancelled with back but not by
        // touching outside.
        if (dialog != null) {
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            getMDialogs().add(dialog);
            dialog.show();
        }
    }

    /**
     * Fixed four-digit entry: each digit fills the next bullet, back erases the last one, and the
     * fourth digit hands verification to VerifyingPincodeTimerTask, scheduled once with a delay of
     * 1.
     */
    private void initPinCodeUI(final View root, final Dialog dialog, final View modeButton) {
        ImageView[] bullets = new ImageView[4];
        bullets[0] = root.findViewById(R.id.bullet1);
        bullets[1] = root.findViewById(R.id.bullet2);
        bullets[2] = root.findViewById(R.id.bullet3);
        bullets[3] = root.findViewById(R.id.bullet4);

        final TextView button1 = root.findViewById(R.id.button1);
        final TextView button2 = root.findViewById(R.id.button2);
        final TextView button3 = root.findViewById(R.id.button3);
        final TextView button4 = root.findViewById(R.id.button4);
        final TextView button5 = root.findViewById(R.id.button5);
        final TextView button6 = root.findViewById(R.id.button6);
        final TextView button7 = root.findViewById(R.id.button7);
        final TextView button8 = root.findViewById(R.id.button8);
        final TextView button9 = root.findViewById(R.id.button9);
        final TextView button0 = root.findViewById(R.id.button0);
        final TextView buttonC = root.findViewById(R.id.buttonC);
        final TextView buttonB = root.findViewById(R.id.buttonB);

        View.OnClickListener buttonOnClickListener = new View.OnClickListener() {
            private String code = "";
            // Points at the next empty bullet. The initializer runs while code is still empty, so
            // it starts at bullet 0.
            private ImageView currentBullet = bullets[code.length()];

            @Override
            public void onClick(View v) {

                // Every digit branch also checks the length, so digits after the fourth are not
                // appended.
                if (v == button1 && code.length() < bullets.length) {
                    code += "1";
                } else if (v == button2 && code.length() < bullets.length) {
                    code += "2";
                } else if (v == button3 && code.length() < bullets.length) {
                    code += "3";
                } else if (v == button4 && code.length() < bullets.length) {
                    code += "4";
                } else if (v == button5 && code.length() < bullets.length) {
                    code += "5";
                } else if (v == button6 && code.length() < bullets.length) {
                    code += "6";
                } else if (v == button7 && code.length() < bullets.length) {
                    code += "7";
                } else if (v == button8 && code.length() < bullets.length) {
                    code += "8";
                } else if (v == button9 && code.length() < bullets.length) {
                    code += "9";
                } else if (v == button0 && code.length() < bullets.length) {
                    code += "0";
                } else if (v == buttonC) {
                    dialog.dismiss();
                } else if (v == buttonB) {
                    // Back moves currentBullet to the last filled bullet, shortens the code and
                    // clears that bullet, so the next digit refills it. Trace: code "12", then
                    // back gives currentBullet = bullets[1] and code "1".
                    if (code.length() > 0) {
                        currentBullet = bullets[code.length() - 1];
                        code = code.substring(0, code.length() - 1);
                        currentBullet.setImageResource(R.drawable.pw_input);
                    }
                }

                if (code.length() > bullets.length) return;

                // For a digit press the current bullet is filled. It advances only while fewer
                // than four digits are entered, so at four it stays on the last bullet.
                if (v != buttonC && v != buttonB) {
                    currentBullet.setImageResource(R.drawable.pw_inputted);
                    if (code.length() < bullets.length) {
                        currentBullet = bullets[code.length()];
                    }
                }

                // At four digits the task gets the code, dialog, tapped button and queue. It
                // dismisses the dialog and calls doVerifyingPincode on the UI thread.
                if (code.length() == bullets.length) {
                    ExtensionsKt.scheduleOnce(new VerifyingPincodeTimerTask(ElkronModeChangeFragment.this, dialog, modeButton, code, getModeFromHome), 1L);
                }

                LogUtils.INSTANCE.v("climax.4secure", "[PINCODE] code length = " + code.length());
            }
        };
        button1.setOnClickListener(buttonOnClickListener);
        button2.setOnClickListener(buttonOnClickListener);
        button3.setOnClickListener(buttonOnClickListener);
        button4.setOnClickListener(buttonOnClickListener);
        button5.setOnClickListener(buttonOnClickListener);
        button6.setOnClickListener(buttonOnClickListener);
        button7.setOnClickListener(buttonOnClickListener);
        button8.setOnClickListener(buttonOnClickListener);
        button9.setOnClickListener(buttonOnClickListener);
        button0.setOnClickListener(buttonOnClickListener);
        buttonC.setOnClickListener(buttonOnClickListener);
        buttonB.setOnClickListener(buttonOnClickListener);
    }

    /**
     * Variable-length entry shown in an EditText with the soft keyboard suppressed. Confirm
     * (buttonB) starts disabled and is enabled once at least 4 digits are typed. Only pressing it
     * sends the code, and the clear icon empties the code and disables confirm again.
     */
    private void initPinCodeUI2(final View root, final Dialog dialog, final View modeButton) {
        final EditText pinCodeEditText = root.findViewById(R.id.pin_code_edit_text);
        pinCodeEditText.setShowSoftInputOnFocus(false);

        final ImageView clearPinCodeImageView = root.findViewById(R.id.pin_code_clear_image_view);

        final TextView button1 = root.findViewById(R.id.button1);
        final TextView button2 = root.findViewById(R.id.button2);
        final TextView button3 = root.findViewById(R.id.button3);
        final TextView button4 = root.findViewById(R.id.button4);
        final TextView button5 = root.findViewById(R.id.button5);
        final TextView button6 = root.findViewById(R.id.button6);
        final TextView button7 = root.findViewById(R.id.button7);
        final TextView button8 = root.findViewById(R.id.button8);
        final TextView button9 = root.findViewById(R.id.button9);
        final TextView button0 = root.findViewById(R.id.button0);
        final TextView buttonC = root.findViewById(R.id.buttonC);
        final TextView buttonB = root.findViewById(R.id.buttonB);
        buttonB.setEnabled(false);

        View.OnClickListener buttonOnClickListener = new View.OnClickListener() {
            private final int pinCodeDigitsMin = 4;
            // The upper digit count comes from the flavor; the lower bound is fixed at 4.
            private final int pinCodeDigits = FlavorFactory.getFlavorInstance().pincodeDigits();
            private String code = "";

            @Override
            public void onClick(View v) {

                // Digits beyond pincodeDigits are dropped; with a 6-digit flavor, for example, the
                // seventh press changes nothing.
                if (v == button1 && code.length() < pinCodeDigits) {
                    code += "1";
                } else if (v == button2 && code.length() < pinCodeDigits) {
                    code += "2";
                } else if (v == button3 && code.length() < pinCodeDigits) {
                    code += "3";
                } else if (v == button4 && code.length() < pinCodeDigits) {
                    code += "4";
                } else if (v == button5 && code.length() < pinCodeDigits) {
                    code += "5";
                } else if (v == button6 && code.length() < pinCodeDigits) {
                    code += "6";
                } else if (v == button7 && code.length() < pinCodeDigits) {
                    code += "7";
                } else if (v == button8 && code.length() < pinCodeDigits) {
                    code += "8";
                } else if (v == button9 && code.length() < pinCodeDigits) {
                    code += "9";
                } else if (v == button0 && code.length() < pinCodeDigits) {
                    code += "0";
                } else if (v == buttonC) {
                    dialog.dismiss();
                } else if (v == buttonB && (code.length() >= pinCodeDigitsMin && code.length() <= pinCodeDigits)) {
                    ExtensionsKt.scheduleOnce(new VerifyingPincodeTimerTask(ElkronModeChangeFragment.this, dialog, modeButton, code, getModeFromHome), 1L);
                } else if (v == clearPinCodeImageView) {
                    pinCodeEditText.getText().clear();
                    code = "";
                    buttonB.setEnabled(false);
                }

                // Cancel and confirm leave the field as it is; every other press rewrites the
                // field from code, which also covers clearing.
                if (v != buttonC && v != buttonB) {
                    pinCodeEditText.setText(code);
                }

                if (code.length() >= pinCodeDigitsMin && code.length() <= pinCodeDigits) {
                    buttonB.setEnabled(true);
                }
            }
        };

        button1.setOnClickListener(buttonOnClickListener);
        button2.setOnClickListener(buttonOnClickListener);
        button3.setOnClickListener(buttonOnClickListener);
        button4.setOnClickListener(buttonOnClickListener);
        button5.setOnClickListener(buttonOnClickListener);
        button6.setOnClickListener(buttonOnClickListener);
        button7.setOnClickListener(buttonOnClickListener);
        button8.setOnClickListener(buttonOnClickListener);
        button9.setOnClickListener(buttonOnClickListener);
        button0.setOnClickListener(buttonOnClickListener);
        buttonC.setOnClickListener(buttonOnClickListener);
        buttonB.setOnClickListener(buttonOnClickListener);
        clearPinCodeImageView.setOnClickListener(buttonOnClickListener);
    }

    /**
     * Fires on a timer thread and posts its work to the UI thread. Weak references let the
     * fragment, dialog and button be collected if the screen goes away first; in that case the
     * command is dropped.
     */
    private static class VerifyingPincodeTimerTask extends TimerTask {

        private final WeakReference<ElkronModeChangeFragment> mContext;
        private final WeakReference<Dialog> mDialogWeakReference;
        private final WeakReference<View> mModeButtonWeakReference;

        // parameters
        private String mCode = "";
        private ArrayList<String> getMode;

        public VerifyingPincodeTimerTask(final ElkronModeChangeFragment context, final Dialog dialog, final View modeButton, final String code, final ArrayList<String> cmd) {
            mContext = new WeakReference<>(context);
            mDialogWeakReference = new WeakReference<>(dialog);
            mModeButtonWeakReference = new WeakReference<>(modeButton);
            mCode = code;
            getMode = cmd;

        }

        public void run() {
            UIHelper.INSTANCE.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    Dialog dialog = mDialogWeakReference.get();
                    if (dialog != null) dialog.dismiss();

                    ElkronModeChangeFragment context = mContext.get();
                    View modeButton = mModeButtonWeakReference.get();
                    // Sends only while the fragment is still attached and the button still exists.
                    // The area is read when the task fires, not when the PIN was typed, and bypass
                    // is always off on this path.
                    if (context != null && context.isAdded() && modeButton != null) {
                        context.doVerifyingPincode(String.valueOf(context.mCurrentAreaShown), modeButton, mCode, false);
                    }
                }
            });
        }
    }

    /**
     * Posts the first queued mode for the given area. The body holds area, mode, the pincode
     * unless logged in by fingerprint, format "1" when the flavor supports one-time bypass (else
     * "0"), and bypass "1" only on the resend after ByPassActivity.
     */
    private void doVerifyingPincode(String area, final View modeButton, final String pincode, boolean oneTimeBypass) {

        // The head is only read here and is removed after the server accepts it. A failed step
        // therefore keeps the same head, and a PIN retry or bypass resend posts that mode again.
        if (getModeFromHome.size() == 0) return;
        String mode = getModeFromHome.get(0);

        JSONObject jsonObject = new JSONObject();
        try {
            if (GlobalInfo.INSTANCE.getSIsFingerprintLogin()) {
                jsonObject.put("area", area);
                jsonObject.put("mode", mode);
            } else {
                jsonObject.put("area", area);
                jsonObject.put("mode", mode);
                jsonObject.put("pincode", pincode);
            }

            if (FlavorFactory.getFlavorInstance().isSupportOneTimeBypass()) {
                jsonObject.put("format", "1");
            } else {
                jsonObject.put("format", "0");
            }

            if (oneTimeBypass) {
                jsonObject.put("bypass", "1");
            }
        } catch (JSONException e) {
            Helper.logExecptionStackTrace(e);
        }

        sendRESTCommand(HomePortalCommands.INSTANCE.getPANEL_MODE_POST(), GlobalInfo.INSTANCE.getSToken(), jsonObject,
                new VolleyResponseListener(this, true) {
                    @Override
                    public void onResponseExecute(JSONObject response, CommandFragment referencedFragment) {
                        // On success the sent mode is dropped, and any remaining mode is sent with
                        // the same PIN and bypass flag. A HOME_A plus HOME_B queue takes two
                        // posts, and only the second success moves the buttons.
                        if (CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(response)) {
                            if (getModeFromHome.size() >= 1) {
                                getModeFromHome.remove(0);
                                if (getModeFromHome.size() != 0) {
                                    // send the next queued home mode
                                    if (GlobalInfo.INSTANCE.getSIsFingerprintLogin()) {

                                        doVerifyingPincode(String.valueOf(mCurrentAreaShown), modeButton, "", oneTimeBypass);
                                    } else {
                                        doVerifyingPincode(String.valueOf(mCurrentAreaShown), modeButton, pincode, oneTimeBypass);
                                    }
                                } else {
                                    // The queue is done. What happens next depends on whether the
                                    // tapped view is still the left or right button; a
                                    // center-button tap matches neither, so no animation is
                                    // started here.
                                    isMultiHomeCommand = false;
                                    if (modeButton == mLeftButton) {
                                        bShiftLeft = true;
                                        // The delay comes from the cached panel area info for the
                                        // current area: 0 for disarm, the away delay for arm and
                                        // the home delay otherwise. A positive delay sets bLoading
                                        // and hands the button to HomeFragment's countdown, and
                                        // afterLoading later runs the same animation.
                                        int exitDelay = 0;

                                        try {
                                            AreaInfo area = PanelKt.get(PanelCenter.Companion.getInstace().getPanel().getAreaInfo(), new Function1<AreaInfo, Boolean>() {
                                                @Override
                                                public Boolean invoke(AreaInfo areaInfo) {
                                                    return areaInfo.getArea().equals(String.valueOf(mCurrentAreaShown));
                                                }
                                            });

                                            if (modeButton.getTag().equals(TAG_DISARM)) {
                                                exitDelay = 0;
                                            } else if (modeButton.getTag().equals(TAG_ARM)) {
                                                exitDelay = area.getAwayExitDelay();
                                            } else {
                                                exitDelay = area.getHomeExitDelay();
                                            }

                                            if (exitDelay > 0) {
                                                if (m_HomeFragment != null) {
                                                    bLoading = true;
                                                    ((HomeFragment) m_HomeFragment).startLoading(exitDelay, modeButton);
                                                }
                                            } else {
                                                changeModeForLeftButton();
                                            }
                                        } catch (NullPointerException npe) {
                                            changeModeForLeftButton();
                                            Log.w("climax.4secure", "", npe);
                                        }
                                    } else if (modeButton == mRightButton) {
                                        // Mirror of the left branch: bShiftLeft = false, so
                                        // afterLoading and updateModeUI use the right side.
                                        bShiftLeft = false;
                                        int exitDelay = 0;

                                        try {
                                            AreaInfo area = PanelKt.get(PanelCenter.Companion.getInstace().getPanel().getAreaInfo(), new Function1<AreaInfo, Boolean>() {
                                                @Override
                                                public Boolean invoke(AreaInfo areaInfo) {
                                                    return areaInfo.getArea().equals(String.valueOf(mCurrentAreaShown));
                                                }
                                            });

                                            if (modeButton.getTag().equals(TAG_DISARM)) {
                                                exitDelay = 0;
                                            } else if (modeButton.getTag().equals(TAG_ARM)) {
                                                exitDelay = area.getAwayExitDelay();
                                            } else {
                                                exitDelay = area.getHomeExitDelay();
                                            }
                                            if (exitDelay > 0) {
                                                if (m_HomeFragment != null) {
                                                    bLoading = true;
                                                    ((HomeFragment) m_HomeFragment).startLoading(exitDelay, modeButton);
                                                }
                                            } else {
                                                changeModeForRightButton();
                                            }
                                        } catch (NullPointerException npe) {
                                            changeModeForRightButton();
                                            Log.e("climax.4secure", "", npe);
                                        }
                                    }
                                }
                            }
                        } else {

                            // The server reported a failure inside a normal response.
                            // isMultiHomeCommand is cleared, the queue keeps the failed head, and
                            // only code "996" opens a dialog here.
                            isMultiHomeCommand = false;
                            String errorCode = "";
                            String errorMessage = "";
                            try {
                                errorCode = response.getString("code");
                                errorMessage = response.getString("message");

                            } catch (JSONException e) {
                                Helper.logExecptionStackTrace(e);
                            }

                            if (errorCode.equals("996")) {

                                // Line breaks are put after each ": " and "; "; for example,
                                // "Faults: door; window" is shown as "Faults:", "door;" and
                                // "window" on three lines.
                                if (errorMessage.contains(": ")) {
                                    errorMessage = errorMessage.replace(": ", ":\n");
                                }
                                if (errorMessage.contains("; ")) {
                                    errorMessage = errorMessage.replace("; ", ";\n");
                                }
                                DialogUtils.INSTANCE.showCommonDialog(getContext(), errorMessage);
                            }

                        }
                    }
                },
                new VolleyErrorListener(this, true, HomePortalCommands.INSTANCE.getPANEL_MODE_POST()) {
                    // Handles HTTP-level errors, and only when the base URL contains "v2". A 400
                    // with a body is parsed for code, message and panelCode. Any other status or a
                    // missing response shows the timeout dialog, whose OK reopens PIN entry unless
                    // logged in by fingerprint. A 400 without a body shows nothing.
                    @Override
                    public void onErrorExecute(VolleyError error, CommandFragment referencedFragment) {
                        isMultiHomeCommand = false;
                        String baseURL = UIHelper.INSTANCE.getResString(R.string.base_url);
                        if (baseURL.contains("v2")) {
                            NetworkResponse response = error.networkResponse;
                            if (response != null && response.statusCode == 400) {
                                if (response.data != null) {
                                    String json = null;
                                    try {
                                        json = new String(error.networkResponse.data,
                                                "UTF-8");
                                        // Gson reads the body as a map, and code, message and
                                        // panelCode are read from it as strings.
                                        Map<String, String> body = new Gson().fromJson(json, Map.class);
                                        if (body != null) {
                                            LogUtils.INSTANCE.d("climax.4secure", "[ElkronModeChangeFragment][doVerifyingPincode] body json = " + body);
                                            if (body.containsKey("code")) {
                                                final String code = body.get("code");
                                                String errorMessage = body.get("message");
                                                String panelCode = body.get("panelCode");

                                                // The "data" array is kept as JSON text for
                                                // ByPassActivity. If the array is absent or
                                                // unreadable, faultsString stays empty and the
                                                // bypass offer is skipped.
                                                if (code.equals("996")) {
                                                    // fault list as JSON string
                                                    String faultsString = "";
                                                    try {
                                                        JSONObject obj = new JSONObject(json);
                                                        JSONArray jsonArray = obj.getJSONArray("data");
                                                        faultsString = jsonArray.toString();
                                                    } catch (JSONException je) {
                                                        Helper.logExecptionStackTrace(je);
                                                    }

                                                    //ONE_TIME_BYPASS
                                                    if (FlavorFactory.getFlavorInstance().isSupportOneTimeBypass() && !faultsString.isEmpty()) {
                                                        String msg = UIHelper.INSTANCE.getResString(R.string.v2_mg_security_mode_change_fault_one_time_bypass);
                                                        final String finalData = faultsString;

                                                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(referencedFragment.getContext());
                                                        View root = getLayoutInflater().inflate(R.layout.dialog_warning_message, null);
                                                        builder.setView(root);
                                                        final ActionButtons ad = root.findViewById(R.id.action_buttons);
                                                        final TextView title = root.findViewById(R.id.title);
                                                        final View separatorTitle = root.findViewById(R.id.separator_title);
                                                        final TextView text2 = root.findViewById(R.id.text2);
                                                        title.setVisibility(View.GONE);
                                                        separatorTitle.setVisibility(View.GONE);
                                                        text2.setText(msg);

                                                        mFaultPinCode = pincode;
                                                        mModeButton = modeButton;
                                                        final Dialog d = builder.create();
                                                        d.setCancelable(true);
                                                        d.setCanceledOnTouchOutside(false);
                                                        getMDialogs().add(d);
                                                        ad.setOnConfirmClickListener(new Function0<Unit>() {
                                                            public Unit invoke() {
                                                                Intent intent = ByPassActivity.newIntent(getContext());
                                                                intent.putExtra("faults_list", finalData);
                                                                startActivityForResult(intent, ModeChangeFragment.ONE_TIME_BYPASS_REQUEST);
                                                                d.dismiss();
                                                                return null;
                                                            }
                                                        });

                                                        d.show();
                                                        return;
                                                    } else if (GlobalInfo.INSTANCE.getSXML_Version() == 3 && Objects.equals(panelCode, "83")) {
                                                        final String msg = UIHelper.INSTANCE.getResString(R.string.v2_mg_pin_wrong);
                                                        DialogUtils.INSTANCE.showCommonDialog(getContext(), msg);
                                                    } else {
                                                        if (errorMessage.contains(": ")) {
                                                            errorMessage = errorMessage.replace(": ", ":\n");
                                                        }
                                                        if (errorMessage.contains("; ")) {
                                                            errorMessage = errorMessage.replace("; ", ";\n");
                                                        }
                                                        DialogUtils.INSTANCE.showCommonDialog(getContext(), errorMessage);
                                                    }

                                                } else if (code.equals("995")) {
                                                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(referencedFragment.getContext());
                                                    builder.setMessage(R.string.v2_security_mode_change_fault);
                                                    builder.setPositiveButton(R.string.v2_ok, new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            if (!GlobalInfo.INSTANCE.getSIsFingerprintLogin()) {
                                                                showPinCodeUI(modeButton);
                                                            }
                                                        }
                                                    });

                                                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                                        @Override
                                                        public void onCancel(DialogInterface dialog) {

                                                        }
                                                    });
                                                    Dialog d = builder.create();
                                                    d.setCancelable(true);
                                                    d.setCanceledOnTouchOutside(true);

                                                    getMDialogs().add(d);
                                                    d.show();
                                                } else if (code.equals("992")) {
                                                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(referencedFragment.getContext());
                                                    builder.setMessage(R.string.v2_mg_pin_wrong);
                                                    builder.setPositiveButton(R.string.v2_ok, new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            showPinCodeUI(modeButton);
                                                        }
                                                    });
                                                    Dialog dialog = builder.create();
                                                    dialog.setCancelable(true);
                                                    dialog.setCanceledOnTouchOutside(true);
                                                    getMDialogs().add(dialog);
                                                    dialog.show();
                                                } else if (code.equals("997")) {
                                                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(referencedFragment.getContext());
                                                    builder.setMessage(R.string.v2_mg_action_timeout);
                                                    builder.setPositiveButton(R.string.v2_ok, new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            if (!GlobalInfo.INSTANCE.getSIsFingerprintLogin()) {
                                                                showPinCodeUI(modeButton);
                                                            }
                                                        }
                                                    });
                                                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                                        @Override
                                                        public void onCancel(DialogInterface dialog) {

                                                        }
                                                    });
                                                    Dialog dialog = builder.create();
                                                    dialog.setCancelable(true);
                                                    dialog.setCanceledOnTouchOutside(true);
                                                    getMDialogs().add(dialog);
                                                    dialog.show();
                                                }

                                            }
                                        }

                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                }

                            } else {

                                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(referencedFragment.getContext());
                                builder.setMessage(R.string.v2_mg_action_timeout);
                                builder.setPositiveButton(R.string.v2_ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        if (!GlobalInfo.INSTANCE.getSIsFingerprintLogin()) {
                                            showPinCodeUI(modeButton);
                                        }
                                    }
                                });
                                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {

                                    }
                                });
                                Dialog dialog = builder.create();
                                dialog.setCancelable(true);
                                dialog.setCanceledOnTouchOutside(true);
                                getMDialogs().add(dialog);
                                dialog.show();
                            }
                        }
                    }
                }, true, null);
    }

    /**
     * Redraws the mode text and buttons from the cached panel for mCurrentAreaShown. Apart from
     * the countdown guard, it also returns early while a command is queued and the button on the
     * side recorded in bShiftLeft is tagged disarm.
     */
    private void updateModeUI() {
        if (bLoading) return;  // keep the countdown animation from being interrupted
        if (getModeFromHome.size() != 0) {
            if (bShiftLeft && ((String) mLeftButton.getTag()).equals(TAG_DISARM) || !bShiftLeft && ((String) mRightButton.getTag()).equals(TAG_DISARM))
                return;
        }

        // The slot rectangles are measured on the first call only, while the buttons sit in their
        // original slots; every later animation uses these same rectangles.
        if (mCenterButtonRect == null) {
            mCenterButtonRect = new Rect();
            mLeftButtonRect = new Rect();
            mRightButtonRect = new Rect();

            mCenterButton.getGlobalVisibleRect(mCenterButtonRect);
            mLeftButton.getGlobalVisibleRect(mLeftButtonRect);
            mRightButton.getGlobalVisibleRect(mRightButtonRect);

            calculateCurveCoeff();
        }

        Panel panel = PanelCenter.Companion.getInstace().getPanel();
        panel.getMAreaModes().get(0).getMMode();
        String currentModeText = "";
        // mCurrentAreaShown is 1-based. An index outside the panel's area count leaves the text
        // empty, and updateModeButtons then draws the home layout, because "" is neither the
        // disarm nor the arm label.
        int index = mCurrentAreaShown - 1;
        if (index >= 0 && index < panel.getMNumberOfAreas()) {
            currentModeText = mapModeToResourceString(panel.getMAreaModes().get(index).getMMode());
        }
        mCurrentModeTextview.setText(currentModeText);

        LogUtils.INSTANCE.v("climax.4secure", "[MODECHANGE] read panel.area1Mode is " + currentModeText);

        updateModeButtons(currentModeText);
    }

    /**
     * Maps a panel mode string to its label. A mode that matches none of the listed constants but
     * contains "home_" is labelled TAG_HOME_C. One that is neither arm, disarm nor contains
     * "home_" gives "".
     */
    private String mapModeToResourceString(String mode) {
        if (mode.equals(Panel.Companion.getARM())) {
            return TAG_ARM;
        } else if (mode.equals(Panel.Companion.getDISARM())) {
            return TAG_DISARM;
        } else if (mode.contains("home_")) {
            if (mode.equals(Panel.Companion.getHOME_A())) {
                return TAG_HOME_A;
            } else if (mode.equals(Panel.Companion.getHOME_AB())) {
                return TAG_HOME_AB;
            } else if (mode.equals(Panel.Companion.getHOME_AC())) {
                return TAG_HOME_AC;
            } else if (mode.equals(Panel.Companion.getHOME_B())) {
                return TAG_HOME_B;
            } else if (mode.equals(Panel.Companion.getHOME_BC())) {
                return TAG_HOME_BC;
            } else {
                return TAG_HOME_C;
            }
        }
        return "";
    }

    /**
     * Places the buttons for a mode label. Disarmed puts home, disarm and arm from left to right;
     * armed puts disarm, arm and home. Any other text, a home label or "", puts arm, home and
     * disarm. The click listener, touch listener and animations all read the tags written here.
     */
    private void updateModeButtons(String currentModeText) {
        if (currentModeText.equals(TAG_DISARM)) {
            mLeftButton.setTag(TAG_HOME);
            mCenterButton.setTag(TAG_DISARM);
            mRightButton.setTag(TAG_ARM);

            mLeftButton.setImageResource(R.drawable.mode_home_off);
            mCenterButton.setImageResource(R.drawable.mode_disarm_on);
            mRightButton.setImageResource(R.drawable.mode_arm_off);

            if (FlavorFactory.getFlavorInstance().isShowAllModeChangeText()) {
                mLeftButtonTextView.setVisibility(View.VISIBLE);
                mLeftButtonTextView.setText(TAG_HOME);
                mRightButtonTextView.setVisibility(View.VISIBLE);
                mRightButtonTextView.setText(TAG_ARM);
            }
            // Flavors may hide the mode text for disarm and arm; the home branch below always
            // shows it.
            if (FlavorFactory.getFlavorInstance().isHideModeChangeText()) {
                mCurrentModeTextview.setVisibility(View.INVISIBLE);
            } else {
                mCurrentModeTextview.setVisibility(View.VISIBLE);
            }

            mCurrentModeTextview.setTextColor(Color.parseColor("#7ed321"));
            mCurrentModeTextview.setText(TAG_DISARM);


        } else if (currentModeText.equals(TAG_ARM)) {
            mLeftButton.setTag(TAG_DISARM);
            mCenterButton.setTag(TAG_ARM);
            mRightButton.setTag(TAG_HOME);

            mLeftButton.setImageResource(R.drawable.mode_disarm_off);
            mCenterButton.setImageResource(R.drawable.mode_arm_on);
            mRightButton.setImageResource(R.drawable.mode_home_off);

            if (FlavorFactory.getFlavorInstance().isShowAllModeChangeText()) {
                mLeftButtonTextView.setVisibility(View.VISIBLE);
                mLeftButtonTextView.setText(TAG_DISARM);
                mRightButtonTextView.setVisibility(View.VISIBLE);
                mRightButtonTextView.setText(TAG_HOME);
            }
            if (FlavorFactory.getFlavorInstance().isHideModeChangeText()) {
                mCurrentModeTextview.setVisibility(View.INVISIBLE);
            } else {
                mCurrentModeTextview.setVisibility(View.VISIBLE);
            }
            mCurrentModeTextview.setTextColor(Color.parseColor("#d0021b"));
            mCurrentModeTextview.setText(TAG_ARM);
        } else {
            mLeftButton.setTag(TAG_ARM);
            mCenterButton.setTag(TAG_HOME);
            mRightButton.setTag(TAG_DISARM);

            mLeftButton.setImageResource(R.drawable.mode_arm_off);
            mCenterButton.setImageResource(R.drawable.mode_home_on);
            mRightButton.setImageResource(R.drawable.mode_disarm_off);

            if (FlavorFactory.getFlavorInstance().isShowAllModeChangeText()) {
                mLeftButtonTextView.setVisibility(View.VISIBLE);
                mLeftButtonTextView.setText(TAG_ARM);
                mRightButtonTextView.setVisibility(View.VISIBLE);
                mRightButtonTextView.setText(TAG_DISARM);
            }
            mCurrentModeTextview.setVisibility(View.VISIBLE);
            mCurrentModeTextview.setTextColor(Color.parseColor("#f5a623"));
            // Shows the specific home label, such as the one for groups 1 and 3, not the generic
            // TAG_HOME.
            mCurrentModeTextview.setText(currentModeText);
        }


        // While a side button is pressed its image switches to the _on variant, and it switches
        // back to _off on release. Returning false leaves the event unconsumed, so the click still
        // fires.
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageView b = (ImageView) v;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (b.getTag().equals(TAG_ARM)) {
                        b.setImageResource(R.drawable.mode_arm_on);
                    } else if (b.getTag().equals(TAG_HOME)) {
                        b.setImageResource(R.drawable.mode_home_on);
                    } else if (b.getTag().equals(TAG_DISARM)) {
                        b.setImageResource(R.drawable.mode_disarm_on);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (b.getTag().equals(TAG_ARM)) {
                        b.setImageResource(R.drawable.mode_arm_off);
                    } else if (b.getTag().equals(TAG_HOME)) {
                        b.setImageResource(R.drawable.mode_home_off);
                    } else if (b.getTag().equals(TAG_DISARM)) {
                        b.setImageResource(R.drawable.mode_disarm_off);
                    }
                }
                return false;
            }
        };

        mLeftButton.setOnTouchListener(onTouchListener);
        mCenterButton.setOnTouchListener(null);
        mRightButton.setOnTouchListener(onTouchListener);


        mLeftButton.setOnClickListener(mModeButtonClickListener);
        mRightButton.setOnClickListener(mModeButtonClickListener);

        // The center button is tappable only when disarmed or home-armed. While home-armed, its
        // home tag leads the click listener to show the system-armed message; in away arm a tap
        // does nothing.
        if (currentModeText.equals(TAG_DISARM) || isHomeArmed(currentModeText)) {
            mCenterButton.setOnClickListener(mModeButtonClickListener);
        } else {
            mCenterButton.setOnClickListener(null);
        }

        // Re-enables the area tabs that changeModeForLeftButton and changeModeForRightButton
        // disabled.
        setAreasEnabled(true);
    }

    /**
     * Fits a parabola with its vertex at the center slot that passes through the right slot: k =
     * dy / dx^2. For example, a right slot 300 px right of and 60 px below the center gives k = 60
     * / 90000 ≈ 0.00067, so a point 150 px from the center sits 15 px lower.
     */
    private void calculateCurveCoeff() {
        float xOffset = mRightButtonRect.exactCenterX() - mCenterButtonRect.exactCenterX();
        float yOffset = mRightButtonRect.exactCenterY() - mCenterButtonRect.exactCenterY();
        mCurveCoeff = yOffset / (xOffset * xOffset);
    }

    /**
     * Runs a 1000 ms animation with ratio going from 0 to 1. The left button slides and scales
     * into the center slot, the center one into the right slot, and the right one leaves past the
     * right edge and comes back from the left to reach the left slot. Each button's y follows the
     * parabola at its current mid x.
     */
    private void shiftRight(final View leftButton, final View centerButton, final View rightButton) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final float screenWidth = (float) displayMetrics.widthPixels;

        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(1000);
        // Scale factors come from slot widths. A 200 px center slot and a 100 px left slot give
        // leftButtonScale 2.0, and 1 + (2 - 1) * ratio reaches it at ratio 1.
        final float leftButtonXTranslation = mCenterButtonRect.exactCenterX() - mLeftButtonRect.exactCenterX();
        final float leftButtonScale = (float) mCenterButtonRect.width() / (float) mLeftButtonRect.width();
        final float centerButtonXTranslation = mRightButtonRect.exactCenterX() - mCenterButtonRect.exactCenterX();
        final float centerButtonScale = (float) mRightButtonRect.width() / (float) mCenterButtonRect.width();

        // Total travel of the exiting button: from the right slot to the screen edge (screenWidth
        // - right.left), then in from beyond the left edge to the left slot (width + left.left).
        final float rightButtonXTranslation = screenWidth - mRightButtonRect.left + (rightButton.getWidth() + mLeftButtonRect.left);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            boolean outScreen = false;
            float firstPartTranslationX;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ratio = (float) animation.getAnimatedValue();
                float transX = leftButtonXTranslation * ratio;
                float transScale = 1.0f + (leftButtonScale - 1.0f) * ratio;
                float childMidX = leftButton.getX() + (float) leftButton.getWidth() / 2.0f;
                // Translation y is the curve's y at the button's mid x minus its slot's center y.
                // getX already includes the last frame's translation, so the curve tracks where
                // the button is drawn.
                float transY = mCenterButtonRect.exactCenterY() + mCurveCoeff * (childMidX - mCenterButtonRect.exactCenterX()) * (childMidX - mCenterButtonRect.exactCenterX()) - mLeftButtonRect.exactCenterY();

                leftButton.setTranslationX(transX);
                leftButton.setTranslationY(transY);
                leftButton.setScaleX(transScale);
                leftButton.setScaleY(transScale);

                transX = centerButtonXTranslation * ratio;
                transScale = 1.0f + (centerButtonScale - 1.0f) * ratio;
                childMidX = centerButton.getX() + (float) centerButton.getWidth() / 2.0f;
                // The two center-y terms cancel, leaving only the curve offset at the button's mid
                // x.
                transY = mCurveCoeff * (childMidX - mCenterButtonRect.exactCenterX()) * (childMidX - mCenterButtonRect.exactCenterX()) + mCenterButtonRect.exactCenterY() - mCenterButtonRect.exactCenterY();
                centerButton.setTranslationX(transX);
                centerButton.setTranslationY(transY);
                centerButton.setScaleX(transScale);
                centerButton.setScaleY(transScale);

                if (!outScreen) {
                    transX = rightButtonXTranslation * ratio;
                    childMidX = rightButton.getX() + (float) rightButton.getWidth() / 2.0f;
                    transY = mCurveCoeff * (childMidX - mCenterButtonRect.exactCenterX()) * (childMidX - mCenterButtonRect.exactCenterX()) + mCenterButtonRect.exactCenterY() - mRightButtonRect.exactCenterY();
                    rightButton.setTranslationX(transX);
                    rightButton.setTranslationY(transY);
                    // Once the button's x passes the screen width, later frames subtract
                    // screenWidth + width, so it reappears at the left. At ratio 1 the translation
                    // is rightButtonXTranslation - screenWidth - width = left.left - right.left,
                    // exactly the left slot.
                    if (!outScreen && screenWidth < rightButton.getX()) {
                        outScreen = true;
                        firstPartTranslationX = transX;
                    }
                } else {
                    transX = rightButtonXTranslation * ratio - screenWidth - rightButton.getWidth();
                    childMidX = rightButton.getX() + (float) rightButton.getWidth() / 2.0f;
                    transY = mCurveCoeff * (childMidX - mCenterButtonRect.exactCenterX()) * (childMidX - mCenterButtonRect.exactCenterX()) + mCenterButtonRect.exactCenterY() - mRightButtonRect.exactCenterY();
                    rightButton.setTranslationX(transX);
                    rightButton.setTranslationY(transY);
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // All transforms are reset, then the fields are renamed to the new slots: the old
                // right view becomes mLeftButton, the old left becomes mCenterButton and the old
                // center becomes mRightButton. The slot params move with the names, and the side
                // rules are re-pointed at the new center view's id.
                leftButton.setScaleX(1.0f);
                leftButton.setScaleY(1.0f);
                leftButton.setTranslationX(0.0f);
                leftButton.setTranslationY(0.0f);

                centerButton.setScaleX(1.0f);
                centerButton.setScaleY(1.0f);
                centerButton.setTranslationX(0.0f);
                centerButton.setTranslationY(0.0f);

                rightButton.setScaleX(1.0f);
                rightButton.setScaleY(1.0f);
                rightButton.setTranslationX(0.0f);
                rightButton.setTranslationY(0.0f);

                mLeftButton = (ImageView) rightButton;
                mCenterButton = (ImageView) leftButton;
                mRightButton = (ImageView) centerButton;

                mRightParams.removeRule(RelativeLayout.RIGHT_OF);
                mRightParams.addRule(RelativeLayout.RIGHT_OF, mCenterButton.getId());
                mLeftParams.removeRule(RelativeLayout.LEFT_OF);
                mLeftParams.addRule(RelativeLayout.LEFT_OF, mCenterButton.getId());

                mCenterButton.setLayoutParams(mCenterParams);
                mRightButton.setLayoutParams(mRightParams);
                mLeftButton.setLayoutParams(mLeftParams);

                // The reference comparison holds because tags are set from these same TAG_ fields.
                // A home button in the center redraws with the saved home label; with mask 7 that
                // label is the arm label, so the armed layout is drawn.
                if (mCenterButton.getTag() == TAG_HOME) {
                    updateModeButtons(mapModeToResourceString(mHomeButtonTAG));
                } else {
                    updateModeButtons((String) mCenterButton.getTag());
                }

                // Writes the new mode into the cached panel for the current area, so a later
                // updateModeUI, which reads that cache, shows the changed mode.
                int index = mCurrentAreaShown - 1;
                Panel panel = PanelCenter.Companion.getInstace().getPanel();
                if (index >= 0 && index < panel.getMNumberOfAreas()) {
                    panel.getMAreaModes().get(index).setMMode(centerTagToPanelMode(mCenterButton.getTag()));
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Mirror of shiftRight: the right button moves to the center, the center one to the left slot,
     * and the left one leaves past the left edge and comes back from the right to reach the right
     * slot.
     */
    private void shiftLeft(final View leftButton, final View centerButton, final View rightButton) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final float screenWidth = (float) displayMetrics.widthPixels;

        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(1000);
        final float rightButtonXTranslation = mCenterButtonRect.exactCenterX() - mRightButtonRect.exactCenterX();
        final float rightButtonScale = (float) mCenterButtonRect.width() / (float) mRightButtonRect.width();
        final float centerButtonXTranslation = mLeftButtonRect.exactCenterX() - mCenterButtonRect.exactCenterX();
        final float centerButtonScale = (float) mLeftButtonRect.width() / (float) mCenterButtonRect.width();

        final float leftButtonXTranslation = screenWidth - mRightButtonRect.left + (leftButton.getWidth() + mLeftButtonRect.left);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            boolean outScreen = false;
            float firstPartTranslationX;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ratio = (float) animation.getAnimatedValue();
                float transX = rightButtonXTranslation * ratio;
                float transScale = 1.0f + (rightButtonScale - 1.0f) * ratio;
                float childMidX = rightButton.getX() + (float) rightButton.getWidth() / 2.0f;
                float transY = mCurveCoeff * (childMidX - mCenterButtonRect.exactCenterX()) * (childMidX - mCenterButtonRect.exactCenterX()) + mCenterButtonRect.exactCenterY() - mRightButtonRect.exactCenterY();

                rightButton.setTranslationX(transX);
                rightButton.setTranslationY(transY);
                rightButton.setScaleX(transScale);
                rightButton.setScaleY(transScale);

                transX = centerButtonXTranslation * ratio;
                transScale = 1.0f + (centerButtonScale - 1.0f) * ratio;
                childMidX = centerButton.getX() + (float) centerButton.getWidth() / 2.0f;
                transY = mCurveCoeff * (childMidX - mCenterButtonRect.exactCenterX()) * (childMidX - mCenterButtonRect.exactCenterX()) + mCenterButtonRect.exactCenterY() - mCenterButtonRect.exactCenterY();
                centerButton.setTranslationX(transX);
                centerButton.setTranslationY(transY);
                centerButton.setScaleX(transScale);
                centerButton.setScaleY(transScale);

                if (!outScreen) {
                    // Negative translation moves the button left. After it wraps, the negated
                    // (travel * ratio - screenWidth - width) brings it in from the right, ending
                    // at right.left - left.left at ratio 1.
                    transX = -leftButtonXTranslation * ratio;
                    childMidX = leftButton.getX() + (float) leftButton.getWidth() / 2.0f;
                    transY = mCurveCoeff * (childMidX - mCenterButtonRect.exactCenterX()) * (childMidX - mCenterButtonRect.exactCenterX()) + mCenterButtonRect.exactCenterY() - mLeftButtonRect.exactCenterY();
                    leftButton.setTranslationX(transX);
                    leftButton.setTranslationY(transY);
                    if (!outScreen && leftButton.getX() + leftButton.getWidth() < 0) {
                        outScreen = true;
                        firstPartTranslationX = transX;
                    }
                } else {
                    transX = -(leftButtonXTranslation * ratio - screenWidth - leftButton.getWidth());
                    childMidX = leftButton.getX() + (float) leftButton.getWidth() / 2.0f;
                    transY = mCurveCoeff * (childMidX - mCenterButtonRect.exactCenterX()) * (childMidX - mCenterButtonRect.exactCenterX()) + mCenterButtonRect.exactCenterY() - mLeftButtonRect.exactCenterY();
                    leftButton.setTranslationX(transX);
                    leftButton.setTranslationY(transY);
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                leftButton.setScaleX(1.0f);
                leftButton.setScaleY(1.0f);
                leftButton.setTranslationX(0.0f);
                leftButton.setTranslationY(0.0f);

                centerButton.setScaleX(1.0f);
                centerButton.setScaleY(1.0f);
                centerButton.setTranslationX(0.0f);
                centerButton.setTranslationY(0.0f);

                rightButton.setScaleX(1.0f);
                rightButton.setScaleY(1.0f);
                rightButton.setTranslationX(0.0f);
                rightButton.setTranslationY(0.0f);

                // Renamed the other way round: the old center becomes mLeftButton, the old right
                // becomes mCenterButton and the old left becomes mRightButton.
                mLeftButton = (ImageView) centerButton;
                mCenterButton = (ImageView) rightButton;
                mRightButton = (ImageView) leftButton;

                mRightParams.removeRule(RelativeLayout.RIGHT_OF);
                mRightParams.addRule(RelativeLayout.RIGHT_OF, mCenterButton.getId());
                mLeftParams.removeRule(RelativeLayout.LEFT_OF);
                mLeftParams.addRule(RelativeLayout.LEFT_OF, mCenterButton.getId());

                mCenterButton.setLayoutParams(mCenterParams);
                mRightButton.setLayoutParams(mRightParams);
                mLeftButton.setLayoutParams(mLeftParams);

                if (mCenterButton.getTag() == TAG_HOME) {
                    updateModeButtons(mapModeToResourceString(mHomeButtonTAG));
                } else {
                    updateModeButtons((String) mCenterButton.getTag());
                }

                int index = mCurrentAreaShown - 1;
                Panel panel = PanelCenter.Companion.getInstace().getPanel();
                if (index >= 0 && index < panel.getMNumberOfAreas()) {
                    panel.getMAreaModes().get(index).setMMode(centerTagToPanelMode(mCenterButton.getTag()));
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * Receives the 1-based area number each time a tab is tapped.
     */
    public interface AreaChangedListener {
        void onAreaChanged(int newAreaShown);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The cached home dialog is only dismissed, not discarded; the next tap re-shows it with
        // the same checkbox states.
        if (homeSelectDialog != null) homeSelectDialog.dismiss();
    }


    /**
     * Maps a GSM level of 0 to 9 onto five icons (0, 1–3, 4–5, 6–7, 8–9). A non-numeric value
     * counts as 0, and a level outside 0–9 leaves the icon as it was.
     */
    private void updateGSMIcon() {
        Panel panel = PanelStatusCenter.Companion.getInstace().getPanel();

        int level = 0;
        try {
            level = Integer.parseInt(panel.getMPanelGSM());
        } catch (NumberFormatException nfe) {
            Helper.logExecptionStackTrace(nfe);
        }

        switch (level) {
            case 0:
                mGSMDisplay.setImageResource(R.drawable.icon_gsm_0);
                break;
            case 1:
            case 2:
            case 3:
                mGSMDisplay.setImageResource(R.drawable.icon_gsm_1);
                break;
            case 4:
            case 5:
                mGSMDisplay.setImageResource(R.drawable.icon_gsm_2);
                break;
            case 6:
            case 7:
                mGSMDisplay.setImageResource(R.drawable.icon_gsm_3);
                break;
            case 8:
            case 9:
                mGSMDisplay.setImageResource(R.drawable.icon_gsm_4);
                break;
        }
    }

    /**
     * Picks the online or offline panel icon from PanelOnlineCenter.
     */
    private void updateSimIcon() {
        if (PanelOnlineCenter.Companion.getInstace().isOnline()) {
            mPanelStatusIcon.setImageResource(R.drawable.icon_panel_ok);
        } else {
            mPanelStatusIcon.setImageResource(R.drawable.icon_panel_offline);
        }
    }

    /**
     * Clears bLoading so updateModeUI can run again, then animates the side recorded in
     * bShiftLeft. This is the same step taken at once when there is no exit delay.
     */
    @Override
    public void afterLoading() {
        bLoading = false;
        if (bShiftLeft) {
            changeModeForLeftButton();
        } else {
            changeModeForRightButton();
        }
    }

    /**
     * Holds the fragment weakly and ignores updates once it is detached. Each status update
     * re-fetches the area list, which builds the tabs the first time, and redraws the mode unless
     * the buttons are mid-animation or a multi-step home command is in progress.
     */
    private static class PanelStatusListener implements DataCenter.OnDataCenterUpdatedListener {
        WeakReference<ElkronModeChangeFragment> mFragmentWeakReference;

        public PanelStatusListener(ElkronModeChangeFragment fragment) {
            mFragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onDataUpdatedSuccessful() {
            final ElkronModeChangeFragment fragment = mFragmentWeakReference.get();
            if (fragment == null || !fragment.isAdded()) {
                return;
            }

            fragment.doGetPanelArea();

            if (fragment.mLeftButton.hasOnClickListeners()) {
                PanelCenter.Companion.getInstace().getPanel();

                if (!fragment.isMultiHomeCommand) {
                    fragment.updateModeUI();
                }
            }
        }

        @Override
        public void onDataUpdatedFailed() {

        }

        @Override
        public void onDataUpdatedSuccessfulForControl() {

        }
    }

    /**
     * Each status update requests the device list again. The devices listener is created once and
     * kept on the fragment; it builds the tabs from areas with devices and redraws the mode.
     * Unlike PanelStatusListener, this path does not check isMultiHomeCommand before redrawing.
     */
    private static class PanelStatusListenerShowAreaByLearned implements DataCenter.OnDataCenterUpdatedListener {
        WeakReference<ElkronModeChangeFragment> mFragmentWeakReference;

        public PanelStatusListenerShowAreaByLearned(ElkronModeChangeFragment fragment) {
            mFragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onDataUpdatedSuccessful() {
            final ElkronModeChangeFragment fragment = mFragmentWeakReference.get();
            if (fragment == null || !fragment.isAdded()) {
                return;
            }

            if (fragment.getMDevicesCenterListener() == null) {
                fragment.setMDevicesCenterListener(new DataCenter.OnDataCenterUpdatedListener() {
                    @Override
                    public void onDataUpdatedSuccessful() {
                        final ElkronModeChangeFragment fragment = mFragmentWeakReference.get();
                        if (fragment == null || !fragment.isAdded()) {
                            return;
                        }

                        fragment.updateAreaUIByLearned();
                    }

                    @Override
                    public void onDataUpdatedFailed() {

                    }

                    @Override
                    public void onDataUpdatedSuccessfulForControl() {

                    }
                });
            }

            DevicesCenter.getInstace().requestDataUpdate(null, fragment, fragment.getMDevicesCenterListener(), false);
        }

        @Override
        public void onDataUpdatedFailed() {

        }

        @Override
        public void onDataUpdatedSuccessfulForControl() {

        }
    }

    /**
     * Only RESULT_OK from the bypass request resends. It uses the current area and the PIN and
     * button stored when the bypass dialog opened, and the queue head is still the mode that
     * failed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        if (requestCode == ONE_TIME_BYPASS_REQUEST && resultCode == Activity.RESULT_OK) {
            // resend the mode change with the faults bypassed once
            doVerifyingPincode(String.valueOf(mCurrentAreaShown), mModeButton, mFaultPinCode, true);

        }
    }

    /**
     * Matches the six home-combination labels that mapModeToResourceString can return.
     */
    private boolean isHomeArmed(String text) {
        return text.equals(TAG_HOME_A) ||
                text.equals(TAG_HOME_B) ||
                text.equals(TAG_HOME_C) ||
                text.equals(TAG_HOME_AB) ||
                text.equals(TAG_HOME_AC) ||
                text.equals(TAG_HOME_BC);
    }

    /**
     * Informs the user without sending anything; the dialog is registered with getMDialogs() and
     * can be dismissed by back or outside touch.
     */
    private void showSystemArmedMessage() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
        builder.setMessage(R.string.v2_mg_op_not_allowed_system_armed);
        Dialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        getMDialogs().add(dialog);
        dialog.show();
    }

    /**
     * Fetches the panel's area list. On success its size becomes mNumberOfAreas and updateAreaUI
     * builds the tabs if they do not exist yet; a failure is only logged.
     */
    private void doGetPanelArea() {
        DefaultServerApiNetworkService.INSTANCE.getPanelArea(new Function1<Result<PanelAreaGetResponse, ? extends NetworkException>, Unit>() {
            @Override
            public Unit invoke(Result<PanelAreaGetResponse, ? extends NetworkException> panelAreaGetResponseResult) {
                if (panelAreaGetResponseResult instanceof Result.Success) {
                    List<AreaInfo> areaInfoList = ((Result.Success<PanelAreaGetResponse>) panelAreaGetResponseResult).getData().getAreaInfoList();
                    mNumberOfAreas = areaInfoList.size();
                    updateAreaUI();
                } else if (panelAreaGetResponseResult instanceof Result.Failure) {
                    ServerApiNetworkException exception = ((Result.Failure<ServerApiNetworkException>) panelAreaGetResponseResult).getException();
                    Log.w(this.getClass().getSimpleName(), "", exception);
                }
                return null;
            }
        });
    }

    /**
     * Enables or disables the block and every tab view inside it, hidden ones included.
     */
    private void setAreasEnabled(boolean isEnabled) {
        mAreasBlock.setEnabled(isEnabled);
        for (int i = 0; i < mAreasBlock.getChildCount(); i++) {
            mAreasBlock.getChildAt(i).setEnabled(isEnabled);
        }
    }

    /**
     * Turns a center tag back into a panel mode: disarm and arm map directly, and any other tag
     * gives mHomeButtonTAG. Mask 3 thus stores HOME_AB even though it was posted as HOME_A and
     * then HOME_B.
     */
    private String centerTagToPanelMode(Object tag) {
        if (TAG_DISARM.equals(tag)) return Panel.Companion.getDISARM();
        if (TAG_ARM.equals(tag)) return Panel.Companion.getARM();
        return mHomeButtonTAG;
    }

}
