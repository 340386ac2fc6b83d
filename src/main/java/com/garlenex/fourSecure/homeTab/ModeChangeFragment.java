/*
 * Shows and changes the security mode (away, home or disarm) of one panel area at a time, and
 * hosts the SOS, panic and GSM widgets of the home tab. Panel data reaches the fragment through
 * PanelCenter polling and websocket listeners, and doGetPanelArea rebuilds mAreaNames before the
 * area bar (updateAreaUI or updateNewAreaUI) and the mode buttons (updateModeUI or
 * updateNewModeUI) are redrawn. A mode tap passes handleModeChangeBasedOnUserRole, a PIN dialog or
 * a stored biometric PIN, and then doVerifyingPincode, which posts the change. On success the
 * buttons are redrawn or animated, sometimes after an exit-delay countdown shown by HomeFragment.
 * The shared fields mCurrentAreaShown, mAreaNames, mAreas, mPinCode, bLoading and bHasAbort carry
 * state between these steps, so the order of calls matters.
 */
package com.garlenex.fourSecure.homeTab;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.garlenex.fourSecure.GlobalInfo;
import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.command.ApiCommandSender;
import com.garlenex.fourSecure.command.CommandFragment;
import com.garlenex.fourSecure.command.ErrorHandler;
import com.garlenex.fourSecure.command.HomePortalCommands;
import com.garlenex.fourSecure.command.PollingCommandFragment;
import com.garlenex.fourSecure.command.VolleyErrorListener;
import com.garlenex.fourSecure.command.VolleyResponseListener;
import com.garlenex.fourSecure.drawerMenu.ByPassActivity;
import com.garlenex.fourSecure.drawerMenu.brpd.VoipActivity;
import com.garlenex.fourSecure.drawerMenu.reporting.ReportingType;
import com.garlenex.fourSecure.flavor.FlavorFactory;
import com.garlenex.fourSecure.helpers.BroadcastHelper;
import com.garlenex.fourSecure.helpers.Chiper.AES128Chiper;
import com.garlenex.fourSecure.helpers.DialogUtils;
import com.garlenex.fourSecure.helpers.ExtensionsKt;
import com.garlenex.fourSecure.helpers.Helper;
import com.garlenex.fourSecure.helpers.LogUtils;
import com.garlenex.fourSecure.helpers.SharedPreferencesHelper;
import com.garlenex.fourSecure.helpers.UIHelper;
import com.garlenex.fourSecure.homeTab.database.PinCodeDatabaseUtil;
import com.garlenex.fourSecure.homeTab.database.PinCodeEntity;
import com.garlenex.fourSecure.homeTab.multiAreaProcess.MultiAreaProcessActivity;
import com.garlenex.fourSecure.models.AreaName;
import com.garlenex.fourSecure.models.AreaSpinnerAdapter;
import com.garlenex.fourSecure.models.CidEvent;
import com.garlenex.fourSecure.models.DataCenter;
import com.garlenex.fourSecure.models.DevicesCenter;
import com.garlenex.fourSecure.models.Panel;
import com.garlenex.fourSecure.models.PanelCenter;
import com.garlenex.fourSecure.models.PanelKt;
import com.garlenex.fourSecure.models.PanelStatusCenter;
import com.garlenex.fourSecure.models.Result;
import com.garlenex.fourSecure.models.security.AreaPrivilege;
import com.garlenex.fourSecure.models.security.ProcessType;
import com.garlenex.fourSecure.models.security.SecurityMode;
import com.garlenex.fourSecure.models.security.SelectAreas;
import com.garlenex.fourSecure.models.server.panel.PanelAreaGetResponse;
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle;
import com.garlenex.fourSecure.models.uiConfigs.FilterBarStyle;
import com.garlenex.fourSecure.models.user.UserRole;
import com.garlenex.fourSecure.services.location.LocationService;
import com.garlenex.fourSecure.services.networking.NetworkException;
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService;
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException;
import com.garlenex.fourSecure.ui.adapter.AreaModeAdapter;
import com.garlenex.fourSecure.ui.adapter.MultiAreaGridAdapter;
import com.garlenex.fourSecure.ui.adapter.itemDecoration.SpaceItemDecoration;
import com.garlenex.fourSecure.ui.adapter.layoutManager.AlignCenterLinearLayoutManager;
import com.garlenex.fourSecure.views.listener.OnTapAndSwipeTouchListener;
import com.garlenex.fourSecure.websocket.WebsocketReceiver;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two layout families run through the same fragment: the two V2 app UI styles draw fixed or paged
 * buttons (the "New" methods), and every other style uses three rotating ImageViews animated by
 * shiftLeft and shiftRight.
 */
public class ModeChangeFragment extends PollingCommandFragment {
	/**
	 * Each registered listener receives the area number, not a list index, whenever the user picks
	 * an area in the button row, the paged bar, the recycler bar or the spinner.
	 */
	public interface AreaChangedListener {
		void onAreaChanged(final int area);
	}
	/**
	 * Action that broadcastReceiver handles: it posts a disarm for the shown area with the last
	 * entered PIN and ignores the reply.
	 */
	public static final String MODE_CHANGE_ABORT_DISARM = "disarm";
	/**
	 * Hold time for the SOS button: ACTION_DOWN schedules triggerRunnable this many milliseconds
	 * later, and an earlier ACTION_UP or ACTION_CANCEL removes it, so only a hold of 3000 ms or
	 * more sends the trigger.
	 */
	private static long BUTTON_PRESS_DETECT_TIME_IN_MS = 3000;
	/**
	 * Number of area buttons per page in the paged V2 area bar; the arrow buttons move mPageIndex
	 * by exactly this step.
	 */
	private static final int PAGE_SIZE = 4;

	private String Z1_FW_PREFIX = "Z1 ";

	/**
	 * Filled with localized labels in onCreateView and then also set as view tags on the mode
	 * buttons, so getModeFromBtn, getExitDelayCount and the click guards all compare tags against
	 * these exact strings.
	 */
	private String TAG_ARM = "";
	private String TAG_DISARM = "";
	private String TAG_HOME = "";

	/**
	 * Area number currently displayed; it stays -1 until doGetPanelArea sets it to the first entry
	 * of mAreaNames, and PanelStatus lookups compare it as a string with each status's area.
	 */
	private int mCurrentAreaShown = -1;
	/**
	 * Index into mAreaNames of the first area on the current page; the arrows change it only by
	 * PAGE_SIZE, so it stays 0, 4, 8 and so on.
	 */
	private int mPageIndex = 0;

	/**
	 * Suffixes appended to the "area" label of the five fixed area TextViews in non-V2 styles,
	 * giving labels such as "<area> 3".
	 */
	private String AREA1 = "1";
	private String AREA2 = "2";
	private String AREA3 = "3";
	private String AREA4 = "4";
	private String AREA5 = "5";

	private TextView mCurrentModeTextview;
	private TextView mCurrentAreaTextview;
	private ConstraintLayout mModeChangeLayout;
	private ConstraintLayout mAreaBlock;
	private TextView mAreaTitle;
	private RelativeLayout mAreaLeftArrow;
	private RelativeLayout mAreaRightArrow;
	private TextView mArea1Textview;
	private TextView mArea2Textview;
	private TextView mArea3Textview;
	private TextView mArea4Textview;
	private TextView mArea5Textview;

	/**
	 * Recycler-based area bar used in MultiAreas mode with the SCROLLABLE_TAB filter style; the
	 * two gradient views hint that items are cut off on either side.
	 */
	private View scrollableAreaBlock;
	private RecyclerView areaRecyclerView;
	private View leftGradientView;
	private View rightGradientView;

	private Spinner mAreaSpinner;
	private View mAreaSpinnerBlock;
	private ImageView mAreaSpinnerArrow;

	private ImageView mLeftButton;
	private ImageView mCenterButton;
	private ImageView mRightButton;
	private ImageView mGSMDisplay;
	private TextView mLeftModeTextview;
	private TextView mRightModeTextview;
	private LinearLayout mAreasBlock;
	private ImageView mModeChangeBackground;
	private ImageView mPanicBtnImageView;

	/**
	 * Mode button remembered by showFaultsDialog so that onActivityResult can resend the same
	 * change with bypass after ByPassActivity returns.
	 */
	private View mModeButton;
	private View.OnClickListener mModeButtonClickListener;

	private ImageView mModeChangeSwitchImageView;
	private ImageView mModeChangeSwitchLineImageView;

	private View mArmModeView;
	private ImageView mArmModeIndicatorImageView;
	private TextView mArmModeNameTextView;
	private ImageView mArmImageView;

	private View mDisarmModeView;
	private ImageView mDisarmModeIndicatorImageView;
	private TextView mDisarmModeNameTextView;
	private ImageView mDisarmImageView;

	private View mHomeModeView;
	private ImageView mHomeModeIndicatorImageView;
	private TextView mHomeModeNameTextView;
	private ImageView mHomeImageView;

	/**
	 * Global screen rectangles of the three rotating buttons, captured once on the first
	 * updateModeUI after layout; shiftLeft, shiftRight and calculateCurveCoeff read them as fixed
	 * slot positions.
	 */
	private Rect mCenterButtonRect, mLeftButtonRect, mRightButtonRect;
	/**
	 * Coefficient of the parabola the buttons travel on during the shift animations, set by
	 * calculateCurveCoeff.
	 */
	private float mCurveCoeff;
	private RelativeLayout.LayoutParams mLeftParams;
	private RelativeLayout.LayoutParams mCenterParams;
	private RelativeLayout.LayoutParams mRightParams;

	/**
	 * Set as a side effect of getBioAreaPincode from a per-user, per-panel, per-area preference
	 * flag; a fingerprint-stored PIN is used only while this is true.
	 */
	private Boolean mBioActived = false;
	private SwitchCompat mRememberPINToggle;

	private final FilterBarStyle filterBarStyle = FlavorFactory.getFlavorInstance().getFilterBarStyle();
	/**
	 * Starts as TwoAreas and is overwritten by doGetPanelArea from the server area counts;
	 * updateNewAreaUI switches visibility on it.
	 */
	private AreaPrivilege mAreaPrivilege = AreaPrivilege.TwoAreas;
	private Boolean misSelectAllArea = false;
	/**
	 * Checked state behind the multi-area grid in the PIN dialog; it is rebuilt with every area
	 * unchecked each time initMultiAreaCheckBox runs and is read when OK is pressed.
	 */
	private List<MultiAreaGridAdapter.GridAreaItem> selectAreaList = null;
	/**
	 * Area buttons currently bound to views. setNewAreaStatus replaces it on every call, while
	 * updateAreaUI and updateAreaUIByLearned build it only while it is still null.
	 */
	private ArrayList<AreaTextview> mAreas = null;
	private AreaSpinnerAdapter mAreaSpinnerAdapter = null;
	/**
	 * Created in onCreateView, so listeners can be added only after the view exists, and a new
	 * view starts with an empty list.
	 */
	private ArrayList<AreaChangedListener> mAreaChangedListeners;
	/**
	 * Parent fragment that runs the exit-delay countdown; it is cast to HomeFragment where used,
	 * and while it is null the countdown step is skipped.
	 */
	CommandFragment m_HomeFragment = null;

	/**
	 * Records which side button started the change so afterLoading replays the matching animation:
	 * true means changeModeForLeftButton, false means changeModeForRightButton.
	 */
	private Boolean bShiftLeft = true;
	/**
	 * True while HomeFragment shows the exit-delay countdown; updateModeUI returns at once while
	 * it is set, and afterLoading clears it.
	 */
	private Boolean bLoading = false;
	/**
	 * Set by checkPinCode and cleared at the start of each normal mode tap; while true the next
	 * doVerifyingPincode sends a disarm whatever the button is, and a failed reply cancels the
	 * countdown.
	 */
	private Boolean bHasAbort = false;
	/**
	 * Last PIN the user typed; reused by the abort-disarm broadcast, by the one-time bypass resend
	 * and by saveMultiAreaPinCode.
	 */
	private String mPinCode = "";
	/**
	 * Number of areas the area bar should show, reset by doGetPanelArea from either the privileged
	 * areas or the areas that have devices.
	 */
	protected int mNumberOfAreas = 2;
	private ArrayList<AreaName> mAreaNames = new ArrayList<>();
	private Handler loadingTimerHandler = new Handler();
	private ApiCommandSender mApiCommandSender = new ApiCommandSender(this);
	/**
	 * Main-looper handler so the SOS timer callback runs on the UI thread and can be removed by
	 * the release event.
	 */
	final Handler sosHandler  = new Handler(Looper.getMainLooper());
	/**
	 * Runs after the SOS button has been held long enough: it posts a panel trigger for the shown
	 * area, and on both reply and error it sends a GPS event and starts the emergency call.
	 */
	final Runnable triggerRunnable = new Runnable() {
		@Override
		public void run() {
			mApiCommandSender.doPostPanelTrigger(mCurrentAreaShown, true, new ApiCommandSender.OnSendCommandListener() {
				@Override
				public void onResponse(JSONObject responseJsonObject, CommandFragment referencedFragment) {
					// Stays null unless the reply passes the server check and carries
					// data.seq_num; the GPS event is then sent without a sequence number.
					String seqNum = null;
					if (CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
						try {
							UIHelper.INSTANCE.showToast(getString(R.string.v2_mg_help_sent));
							JSONObject dataJsonObject = responseJsonObject.getJSONObject("data");
							seqNum = dataJsonObject.getString("seq_num");
						}
						catch (JSONException ex) {
							Helper.logExecptionStackTrace(ex);
						}
					}

					sendGpsEventAndCall(seqNum);
				}

				// Also runs, with no seqNum, when the trigger request fails.
				private void sendGpsEventAndCall(String finalSeqNum) {
					// The location can be null when none is available, in which case latitude and
					// longitude are sent as null rather than skipping the event.
					LocationService.INSTANCE.getLastLocationIfApiAvailable((location, exception) -> {
						Double lat = null;
						Double lng = null;
						if (location != null) {
							lat = location.getLatitude();
							lng = location.getLongitude();
						}
						// The timestamp is in epoch seconds, e.g. 1700000000123 ms becomes
						// "1700000000", and the event is tied to the panel MAC and the trigger's
						// seq_num.
						mApiCommandSender.doPostEventEvent(
								null,
								null,
								CidEvent.GPS.getCode(),
								"0",
								GlobalInfo.INSTANCE.getSMacID(),
								lat,
								lng,
								String.valueOf(System.currentTimeMillis() / 1000),
								false,
								finalSeqNum,
								true,
								null
						);

						// The call starts only after the location lookup returns, found or not;
						// requireContext throws if the fragment has detached by then.
						emergencyCall(requireContext(), null);
						return Unit.INSTANCE;
					});
				}

				@Override
				public void onErrorResponse(VolleyError error, CommandFragment referencedFragment, String action) {
					ErrorHandler.ErrorResponse errorResponse = ErrorHandler.INSTANCE.getErrorResponse(error, action);
					if (errorResponse != null) {
						DialogUtils.INSTANCE.showCommonDialog(getContext(), errorResponse.getMessage());
					}
					sendGpsEventAndCall(null);
				}

				@Override
				public void onPreExecute() {

				}
			});
		}
	};

	/**
	 * Visibility follows the flavor flag, but the touch listener is attached either way.
	 */
	protected void initSOSButton(View v) {
		ImageView imageView = v.findViewById(R.id.sos_image_view);
		imageView.setVisibility(FlavorFactory.getFlavorInstance().isShowSOSButton() ? View.VISIBLE : View.GONE);
		imageView
				.setOnTouchListener(
						new OnUserRoleTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event, UserRole userRole) {
								handleSosImageViewTouched((ImageView) v, event, userRole);
								return true;
							}
						});
	}

	/**
	 * The stored reporting type, with the flavor default as fallback, picks the channel: VoIP
	 * broadcasts "voip_replay" and opens VoipActivity 200 ms later, and Phone dials phoneNumber
	 * or, when that is null or empty, the stored emergency number. Any other type does nothing.
	 */
	private void emergencyCall(Context context, String phoneNumber) {
		SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(context);
		ReportingType type = sharedPreferencesHelper.getReportingType(FlavorFactory.getFlavorInstance().getDefaultReportingType());

		switch (type) {
			case VoIP:
				context.sendBroadcast(new Intent("voip_replay"));
				Handler handler = new Handler(Looper.getMainLooper());
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(context, VoipActivity.class);
						// NEW_TASK lets startActivity run with whatever Context was passed in, not
						// only an Activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				}, 200L);
				break;
			case Phone:
				String emergencyPhone = sharedPreferencesHelper.getEmergencyPhone("");
				if (phoneNumber == null || phoneNumber.isEmpty()) {
					phoneNumber = emergencyPhone;
				}
				BroadcastHelper.INSTANCE.callout(phoneNumber, context);
		}
	}

	public int getCurrentAreaShown() {
		return mCurrentAreaShown;
	}

	/**
	 * The contains check uses equals, so registering the same listener twice leaves one entry and
	 * one callback per change.
	 */
	public void addOnAreaChangedListener(AreaChangedListener listener) {
		if (!mAreaChangedListeners.contains(listener)) {
			mAreaChangedListeners.add(listener);
		}
	}

	/**
	 * Drops every area listener at once; there is no per-listener removal.
	 */
	public void removeAllOnAreaChangedListener() {
		mAreaChangedListeners.clear();
	}

	/**
	 * Maps a tap's Y on the vertical switch image to a step, split into thirds of its height. With
	 * height 300: FullArm gives Next for y in [100, 300]; Disarm gives Previous for [0, 100) and
	 * Next for [200, 300]; HomeArm gives Previous for [0, 200). Any other Y gives None.
	 */
	private ModeChangeSwitchAction getSwitchAction(float touchEventY, float modeChangeSwitchImageViewHeight, SecurityMode currentSecurityMode) {
		ModeChangeSwitchAction action = ModeChangeSwitchAction.None;

		switch (currentSecurityMode) {
			case FullArm:
				if (touchEventY >= modeChangeSwitchImageViewHeight / 3 &&
						touchEventY <= modeChangeSwitchImageViewHeight) {
					action = ModeChangeSwitchAction.Next;
				}
				break;
			case Disarm:
				if (touchEventY >= 0 &&
						touchEventY < modeChangeSwitchImageViewHeight / 3) {
					action = ModeChangeSwitchAction.Previous;
				}
				else if (touchEventY >= modeChangeSwitchImageViewHeight / 3 * 2 &&
						touchEventY <= modeChangeSwitchImageViewHeight) {
					action = ModeChangeSwitchAction.Next;
				}
				break;
			case HomeArm:
				if (touchEventY >= 0 &&
						touchEventY < modeChangeSwitchImageViewHeight / 3 * 2) {
					action = ModeChangeSwitchAction.Previous;
				}
				break;
		}

		return action;
	}

	/**
	 * Swipe form of the same mapping: Down steps toward Next and Up toward Previous, only where a
	 * neighbour exists; Left and Right always give None.
	 */
	private ModeChangeSwitchAction getSwitchAction(ModeChangeSwitchSwipeDirection switchSwipeDirection, SecurityMode currentSecurityMode) {
		ModeChangeSwitchAction action = ModeChangeSwitchAction.None;

		switch (currentSecurityMode) {
			case FullArm:
				if (switchSwipeDirection == ModeChangeSwitchSwipeDirection.Down) {
					action = ModeChangeSwitchAction.Next;
				}
				break;
			case Disarm:
				if (switchSwipeDirection == ModeChangeSwitchSwipeDirection.Down) {
					action = ModeChangeSwitchAction.Next;
				}
				else if (switchSwipeDirection == ModeChangeSwitchSwipeDirection.Up) {
					action = ModeChangeSwitchAction.Previous;
				}
				break;
			case HomeArm:
				if (switchSwipeDirection == ModeChangeSwitchSwipeDirection.Up) {
					action = ModeChangeSwitchAction.Previous;
				}
				break;
		}

		return action;
	}

	/**
	 * The modes are ordered FullArm, Disarm, HomeArm; Next and Previous move one place, and a step
	 * past either end, or None, returns currentMode unchanged.
	 */
	private SecurityMode getTargetMode(ModeChangeSwitchAction action, SecurityMode currentMode) {
		SecurityMode targetMode = currentMode;

		switch (currentMode) {
			case FullArm:
				if (action == ModeChangeSwitchAction.Next) {
					targetMode = SecurityMode.Disarm;
				}
				break;
			case Disarm:
				if (action == ModeChangeSwitchAction.Previous) {
					targetMode = SecurityMode.FullArm;
				}
				else if (action == ModeChangeSwitchAction.Next) {
					targetMode = SecurityMode.HomeArm;
				}
				break;
			case HomeArm:
				if (action == ModeChangeSwitchAction.Previous) {
					targetMode = SecurityMode.Disarm;
				}
				break;
		}

		return targetMode;
	}

	public static ModeChangeFragment newInstance() {

		return new ModeChangeFragment();
	}

	/**
	 * Installers get the not-allowed dialog; any other role is asked to confirm the siren test.
	 */
	public void handlePanicImageViewClicked(UserRole userRole) {
		switch (userRole) {
			case INSTALLER:
				showOperateNotAllowedDialog();
				break;
			default:
				showConfirmToActivateSirenDialog();
		}
	}

	/**
	 * Installers see the dialog only on release. Other roles arm the SOS timer on press and cancel
	 * it on release or cancel, swapping the pressed image only in the V2 styles, so a release
	 * before the hold time never sends anything.
	 */
	public void handleSosImageViewTouched(ImageView v, MotionEvent event, UserRole userRole) {
		switch (userRole) {
			case INSTALLER:
				if (event.getAction() == MotionEvent.ACTION_UP) {
					showOperateNotAllowedDialog();
				}
				break;
			default:
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN: {
						if (AppUiStyle.ByDemesV2.INSTANCE == GlobalInfo.INSTANCE.getSAppUiStyle() || AppUiStyle.VestaV2.INSTANCE == GlobalInfo.INSTANCE.getSAppUiStyle()) {
							v.setImageResource(R.drawable.btn_home_sos_pressed);
						}
						sosHandler.postDelayed(triggerRunnable, BUTTON_PRESS_DETECT_TIME_IN_MS);
						break;
					}
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP: {
						if (AppUiStyle.ByDemesV2.INSTANCE == GlobalInfo.INSTANCE.getSAppUiStyle() || AppUiStyle.VestaV2.INSTANCE == GlobalInfo.INSTANCE.getSAppUiStyle()) {
							v.setImageResource(R.drawable.btn_home_sos);
						}
						sosHandler.removeCallbacks(triggerRunnable);
						break;
					}
				}
				break;
		}
	}

	/**
	 * Binds the views, sets the mode tags and wires every listener; area and mode data arrive
	 * later through the panel status listener chosen at the end.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A fresh list per view creation, so listeners registered on an earlier view are dropped.
		mAreaChangedListeners = new ArrayList<>();
		// Labels must be resolved before the mode views are tagged below, since every tag
		// comparison uses them.
		TAG_ARM = UIHelper.INSTANCE.getResString(R.string.v2_security_mode_away);
		TAG_DISARM = UIHelper.INSTANCE.getResString(R.string.v2_security_mode_disarm);
		TAG_HOME = UIHelper.INSTANCE.getResString(R.string.v2_security_mode_home);

		View v = inflater.inflate(R.layout.fragment_home_mode_change, container, false);
		mCurrentModeTextview = (TextView) v.findViewById(R.id.current_mode_textview);
		mAreaBlock = v.findViewById(R.id.area_block);
		mAreaTitle = v.findViewById(R.id.area_title_text_view);
		mAreaLeftArrow = v.findViewById(R.id.area_arrow_left);
		mAreaRightArrow = v.findViewById(R.id.area_arrow_right);
		mArea1Textview = v.findViewById(R.id.area1_text_view);
		mArea2Textview = v.findViewById(R.id.area2_text_view);
		mArea3Textview = v.findViewById(R.id.area3_text_view);
		mArea4Textview = v.findViewById(R.id.area4_text_view);
		mArea5Textview = v.findViewById(R.id.area5_text_view);
		scrollableAreaBlock = v.findViewById(R.id.scrollable_area_block);
		areaRecyclerView = v.findViewById(R.id.area_recycler_view);
		leftGradientView = v.findViewById(R.id.left_color_gradient_view);
		rightGradientView = v.findViewById(R.id.right_color_gradient_view);
		mAreaSpinner = v.findViewById(R.id.area_spinner);
		mAreaSpinnerArrow = v.findViewById(R.id.area_spinner_dropdown_arrow);
		mAreaSpinnerBlock = v.findViewById(R.id.area_spinner_block);
		mModeChangeBackground = v.findViewById(R.id.mode_change_bg);
		mLeftModeTextview = v.findViewWithTag("left_mode_textview");
		mRightModeTextview = v.findViewWithTag("right_mode_textview");
		mAreasBlock = v.findViewById(R.id.areas);

		// Non-V2 styles label the five fixed area TextViews as the localized "area" word plus a
		// number; the V2 styles label them later from server data.
		if(GlobalInfo.INSTANCE.getSAppUiStyle() != AppUiStyle.ByDemesV2.INSTANCE && GlobalInfo.INSTANCE.getSAppUiStyle() != AppUiStyle.VestaV2.INSTANCE){
			String text1 = getResources().getString(R.string.v2_area) + " " + AREA1;
			String text2 = getResources().getString(R.string.v2_area) + " " + AREA2;
			String text3 = getResources().getString(R.string.v2_area) + " " + AREA3;
			String text4 = getResources().getString(R.string.v2_area) + " " + AREA4;
			String text5 = getResources().getString(R.string.v2_area) + " " + AREA5;

			mArea1Textview.setText(text1);
			mArea2Textview.setText(text2);
			mArea3Textview.setText(text3);
			mArea4Textview.setText(text4);
			mArea5Textview.setText(text5);
		}
		// GSM polling runs only for flavors that show GSM info; a successful update refreshes the
		// icon, and a failed one refreshes it only when base_url contains "v2".
		if (FlavorFactory.getFlavorInstance().isShowGSMInfoInHomeTab()) {
			setMPanelGSMListener(new DataCenter.OnDataCenterUpdatedListener() {
				@Override
				public void onDataUpdatedSuccessful() {
					LogUtils.INSTANCE.d("climax.4secure","GSM level = "+PanelStatusCenter.Companion.getInstace().getPanel().getMPanelGSM());
					updateGSMIcon();
				}

				@Override
				public void onDataUpdatedSuccessfulForControl() {
				}

				@Override
				public void onDataUpdatedFailed() {
					if ((UIHelper.INSTANCE.getResString(R.string.base_url)).contains("v2")) {
						updateGSMIcon();
					}
				}
			});
			startPollingPanelStatusCenterPeriodically(null);
		}

		mCenterButton = (ImageView) v.findViewById(R.id.center_button);
		mRightButton = (ImageView) v.findViewById(R.id.right_button);
		mLeftButton = (ImageView) v.findViewById(R.id.left_button);

		// Non-V2 layouts keep the three buttons' layout params so the shift animations can
		// re-anchor them around the new center button. mGSMDisplay is bound only here, so
		// updateGSMIcon relies on a non-V2 style.
		if(GlobalInfo.INSTANCE.getSAppUiStyle() != AppUiStyle.ByDemesV2.INSTANCE && GlobalInfo.INSTANCE.getSAppUiStyle() != AppUiStyle.VestaV2.INSTANCE) {
			mGSMDisplay = (ImageView) v.findViewById(R.id.gsm_display);
			if(!FlavorFactory.getFlavorInstance().isShowGSMInfoInHomeTab()) {
				mGSMDisplay.setVisibility(View.GONE);
			}
			mLeftParams = (RelativeLayout.LayoutParams) mLeftButton.getLayoutParams();
			mCenterParams = (RelativeLayout.LayoutParams) mCenterButton.getLayoutParams();
			mRightParams = (RelativeLayout.LayoutParams) mRightButton.getLayoutParams();
		}

		mModeChangeLayout = (ConstraintLayout) v.findViewById(R.id.layout_mode_change);
		mModeChangeSwitchImageView = (ImageView) v.findViewById(R.id.imageview_mode_change_switch);
		mModeChangeSwitchLineImageView = (ImageView) v.findViewById(R.id.imageview_mode_change_switch_line);
		mArmModeView = v.findViewById(R.id.include_security_mode_arm);
		mArmModeIndicatorImageView = (ImageView) mArmModeView.findViewById(R.id.imageview_mode_indicator);
		mArmModeNameTextView = (TextView) mArmModeView.findViewById(R.id.textview_mode_name);
		mArmImageView = mArmModeView.findViewById(R.id.imageview_mode_icon);
		mDisarmModeView = v.findViewById(R.id.include_security_mode_disarm);
		mDisarmModeIndicatorImageView = (ImageView) mDisarmModeView.findViewById(R.id.imageview_mode_indicator);
		mDisarmModeNameTextView = (TextView) mDisarmModeView.findViewById(R.id.textview_mode_name);
		mDisarmImageView = mDisarmModeView.findViewById(R.id.imageview_mode_icon);
		mHomeModeView = v.findViewById(R.id.include_security_mode_home);
		mHomeModeIndicatorImageView = (ImageView) mHomeModeView.findViewById(R.id.imageview_mode_indicator);
		mHomeModeNameTextView = (TextView) mHomeModeView.findViewById(R.id.textview_mode_name);
		mHomeImageView = mHomeModeView.findViewById(R.id.imageview_mode_icon);
		// The tags equal the localized labels, so getModeFromBtn and getExitDelayCount can read
		// the intended mode straight from these views.
		mArmModeView.setTag(TAG_ARM);
		mDisarmModeView.setTag(TAG_DISARM);
		mHomeModeView.setTag(TAG_HOME);
		mArmModeNameTextView.setText(SecurityMode.FullArm.getTitleID());
		mDisarmModeNameTextView.setText(SecurityMode.Disarm.getTitleID());
		mHomeModeNameTextView.setText(SecurityMode.HomeArm.getTitleID());
		// A single tap looks up the shown area's status, turns the tap position into a target mode
		// and then calls performClick on that mode's view, so the normal click path and its checks
		// run. The arm and home views ignore a click when their mode is already in force.
		OnTapAndSwipeTouchListener onTapAndSwipeTouchListener = new OnTapAndSwipeTouchListener(getContext()) {
			@Override
			public void onSingleTap(float touchEventX, float touchEventY) {
				super.onSingleTap(touchEventX, touchEventY);
				Log.d("climax.4secure", String.format("touchEventX: %s, touchEventY: %s", touchEventX, touchEventY));

				float modeChangeSwitchImageViewWidth = mModeChangeSwitchImageView.getWidth();
				float modeChangeSwitchImageViewHeight = mModeChangeSwitchImageView.getHeight();
				Log.d("climax.4secure", String.format("modeChangeSwitchImageViewWidth: %f, modeChangeSwitchImageViewHeight: %f)", modeChangeSwitchImageViewWidth, modeChangeSwitchImageViewHeight));
				Log.d("climax.4secure", String.format("touchEventX: %s, touchEventY: %s", touchEventX, touchEventY));
				Log.d("climax.4secure", String.format("modeChangeSwitchImageViewWidth: %f, modeChangeSwitchImageViewHeight: %f)", modeChangeSwitchImageViewWidth, modeChangeSwitchImageViewHeight));
				// Looks up the cached status whose area string equals the shown area number; a tap
				// made before any status has loaded does nothing.
				Panel.PanelStatus panelStatus = PanelCenter.Companion.getInstace().getPanel().getPanelStatus(new Function1<Panel.PanelStatus, Boolean>() {
					@Override
					public Boolean invoke(Panel.PanelStatus panelStatus) {
						String area = panelStatus.getMArea();
						return area.equals(String.valueOf(mCurrentAreaShown));
					}
				});
				// no status for the shown area yet, nothing to switch
				if (panelStatus == null) {
					return;
				}
				SecurityMode currentSecurityMode = panelStatus.getSecurityMode();

				ModeChangeSwitchAction switchAction = getSwitchAction(touchEventY, modeChangeSwitchImageViewHeight, currentSecurityMode);
				SecurityMode targetMode = getTargetMode(switchAction, currentSecurityMode);

				switch (targetMode) {
					case FullArm:
						mArmModeView.performClick();
						break;
					case HomeArm:
						mHomeModeView.performClick();
						break;
					case Disarm:
						mDisarmModeView.performClick();
						break;
				}
			}

			@Override
			public void onSwipeUp() {
				super.onSwipeUp();
			}

			@Override
			public void onSwipeDown() {
				super.onSwipeDown();
			}
		};
		mModeChangeSwitchImageView.setOnTouchListener(onTapAndSwipeTouchListener);

		// The disarm view goes straight to the role check, without comparing against the current
		// mode.
		mDisarmModeView.setOnClickListener(view -> handleModeChangeBasedOnUserRole(view, GlobalInfo.INSTANCE.getSUserRole()));

		// Ignored when no status exists for the shown area or the area is already fully armed.
		mArmModeView.setOnClickListener(view -> {
			Panel.PanelStatus panelStatus = PanelCenter.Companion.getInstace().getPanel().getPanelStatus(new Function1<Panel.PanelStatus, Boolean>() {
				@Override
				public Boolean invoke(Panel.PanelStatus panelStatus) {
					String area = panelStatus.getMArea();
					return area.equals(String.valueOf(mCurrentAreaShown));
				}
			});
			if (panelStatus == null) {
				return;
			}
			if (panelStatus.getSecurityMode() == SecurityMode.FullArm) {
				return;
			}
			handleModeChangeBasedOnUserRole(view, GlobalInfo.INSTANCE.getSUserRole());
		});

		// Same guard as the arm view, but for home arm.
		mHomeModeView.setOnClickListener(view -> {
			Panel.PanelStatus panelStatus = PanelCenter.Companion.getInstace().getPanel().getPanelStatus(new Function1<Panel.PanelStatus, Boolean>() {
				@Override
				public Boolean invoke(Panel.PanelStatus panelStatus) {
					String area = panelStatus.getMArea();
					return area.equals(String.valueOf(mCurrentAreaShown));
				}
			});
			if (panelStatus == null) {
				return;
			}
			if (panelStatus.getSecurityMode() == SecurityMode.HomeArm) {
				return;
			}
			handleModeChangeBasedOnUserRole(view, GlobalInfo.INSTANCE.getSUserRole());
		});

		// The panic button exists only in styles that show it on this view, and its visibility
		// then follows the flavor.
		if (GlobalInfo.INSTANCE.getSAppUiStyle().isShowPanicButtonOnModeChangeView()) {
			mPanicBtnImageView = (ImageView) v.findViewById(R.id.panic_image_view);
			mPanicBtnImageView.setVisibility(FlavorFactory.getFlavorInstance().isShowPanicButton() ? View.VISIBLE : View.GONE);
			mPanicBtnImageView
					.setOnClickListener(
							new OnUserRoleClickListener() {
								@Override
								public void onClick(View view, UserRole userRole) {
									handlePanicImageViewClicked(userRole);
								}
							});
		}
		if (FlavorFactory.getFlavorInstance().isShowSOSButton() &&
				GlobalInfo.INSTANCE.getSAppUiStyle().isShowSosButtonOnModeChangeView()
		) {
			initSOSButton(v);
		}

		// Paged V2 area bar: each arrow moves one page and hides itself at the end. With 10 areas
		// the pages start at 0, 4 and 8; at 8, 8 + 4 > 10 hides the right arrow, and going back to
		// 0 hides the left one. setNewAreaStatus then recomputes the right arrow with its own
		// test.
		if (AppUiStyle.ByDemesV2.INSTANCE == GlobalInfo.INSTANCE.getSAppUiStyle() || AppUiStyle.VestaV2.INSTANCE == GlobalInfo.INSTANCE.getSAppUiStyle()) {
			mAreaRightArrow.setOnClickListener(view -> {
				mPageIndex += PAGE_SIZE;
				mAreaLeftArrow.setVisibility(View.VISIBLE);
				if ((mPageIndex + PAGE_SIZE) > mAreaNames.size()) {
					view.setVisibility(View.INVISIBLE);
				}
				updateNewAreaUI();
			});

			mAreaLeftArrow.setOnClickListener(view -> {
				mPageIndex -= PAGE_SIZE;
				mAreaRightArrow.setVisibility(View.VISIBLE);
				if (mPageIndex == 0) {
					view.setVisibility(View.INVISIBLE);
				}
				updateNewAreaUI();
			});
		}

		// Shared click listener that updateModeButtons and updateNewNormalStyleModeButtons put on
		// the buttons; the user role is read at click time, not when the listener is created.
		mModeButtonClickListener = new OnUserRoleClickListener() {
			@Override
			public void onClick(View view, UserRole userRole) {
				handleModeChangeBasedOnUserRole(view, userRole);
			}
		};

		// The first drawing assumes disarm until real panel status arrives through the listener.
		if (AppUiStyle.ByDemesV2.INSTANCE == GlobalInfo.INSTANCE.getSAppUiStyle() || AppUiStyle.VestaV2.INSTANCE == GlobalInfo.INSTANCE.getSAppUiStyle()) {
			updateNewModeButtons(TAG_DISARM, SecurityMode.Disarm);
		} else {
			updateModeButtons(TAG_DISARM);
		}

		// Learned-area flavors refresh through DevicesCenter and then updateAreaUIByLearned; all
		// others fetch area info through doGetPanelArea and then redraw the mode.
		if (FlavorFactory.getFlavorInstance().isShowingAreaByLearned()) {
			setMPanelStatusListener(new PanelStatusListenerShowAreaByLearned(this));
		} else {
			setMPanelStatusListener(new PanelStatusListener(this));
		}

		return v;
	}

	/**
	 * Installers are blocked. For others the abort flag is cleared, home arm is refused while the
	 * area shows armed unless the flavor allows it, and then either a stored biometric PIN is
	 * verified directly or the PIN dialog opens.
	 */
	private void handleModeChangeBasedOnUserRole(View view, UserRole userRole) {
		switch (userRole) {
			case INSTALLER:
				showOperateNotAllowedDialog();
				break;
			default:
				bHasAbort = false;
				//prevent to switch HOME mode when system armed
				if (mCurrentModeTextview.getText().equals(TAG_ARM) && view.getTag().equals(TAG_HOME) && !FlavorFactory.getFlavorInstance().isAllowArmToHome()) {
					String areaName = PanelCenter.Companion.getInstace().getPanel().isShowAreaType() ? getAreaName(String.valueOf(mCurrentAreaShown)) : null;
					String message = getString(R.string.v2_mg_op_not_allowed_system_armed);
					showMessageDialog(areaName, message, null, null, null, null);
					return;
				}
				else {
					if (GlobalInfo.INSTANCE.getSIsFingerprintLogin()) {
						// getBioAreaPincode sets mBioActived as a side effect, so it must run
						// before the flag is read on the next line. Its map is keyed by zero-based
						// area index: area 3 looks up key "2".
						String pin = valueToStringOrEmpty(getBioAreaPincode(), String.valueOf(mCurrentAreaShown - 1));
						if(pin.equals("") || !mBioActived) {
							showPinCodeUI(view);
						} else {
							doVerifyingPincode(String.valueOf(mCurrentAreaShown), view, pin, false);
						}
					} else {
						showPinCodeUI(view);
					}
				}
				break;
		}
	}

	/**
	 * Pairs an area button view with its area number. isSelect is used by setNewAreaStatus; the
	 * other builders track selection only through the view's selected state.
	 */
	static class AreaTextview {
		public TextView mTextview;
		public int mArea;
		public boolean isSelect = false;

		public AreaTextview(int area, TextView tv) {
			mTextview = tv;
			mArea = area;
		}

		public boolean isSelect() {
			return isSelect;
		}

		public void setSelect(boolean isSelect) {
			this.isSelect = isSelect;
		}
	}

	/**
	 * Sets visibility by privilege: None hides the title and the block, AreaName shows only the
	 * title, TwoAreas shows the first two fixed buttons without arrows, and MultiAreas hides the
	 * fixed buttons and, with the scrollable tab style, shows the recycler. setNewAreaStatus then
	 * fills in the data.
	 */
	private void updateNewAreaUI() {
		switch (mAreaPrivilege) {
			case None:
				mAreaTitle.setVisibility(View.GONE);
				mAreaBlock.setVisibility(View.GONE);
				break;
			case AreaName:
				mAreaTitle.setVisibility(View.VISIBLE);
				mAreaBlock.setVisibility(View.GONE);
				break;
			case TwoAreas:
				mAreaTitle.setVisibility(View.VISIBLE);
				mAreaBlock.setVisibility(View.VISIBLE);
				mArea1Textview.setVisibility(View.VISIBLE);
				mArea2Textview.setVisibility(View.VISIBLE);
				mArea3Textview.setVisibility(View.GONE);
				mArea4Textview.setVisibility(View.GONE);
				mAreaLeftArrow.setVisibility(View.INVISIBLE);
				mAreaRightArrow.setVisibility(View.INVISIBLE);
				scrollableAreaBlock.setVisibility(View.GONE);
				break;
			case MultiAreas:
				mAreaTitle.setVisibility(View.VISIBLE);
				mAreaBlock.setVisibility(View.VISIBLE);
				mArea1Textview.setVisibility(View.INVISIBLE);
				mArea2Textview.setVisibility(View.INVISIBLE);
				mArea3Textview.setVisibility(View.INVISIBLE);
				mArea4Textview.setVisibility(View.INVISIBLE);
				if (filterBarStyle == FilterBarStyle.SCROLLABLE_TAB) {
					mAreaLeftArrow.setVisibility(View.INVISIBLE);
					mAreaRightArrow.setVisibility(View.INVISIBLE);
					scrollableAreaBlock.setVisibility(View.VISIBLE);
				}
				break;
		}

		setNewAreaStatus();
	}

	/**
	 * Rebuilds mAreas from scratch on every call, in one of three ways: one button per area when
	 * there are several areas without MultiAreas, the recycler when it is visible, or the current
	 * page of at most PAGE_SIZE buttons.
	 */
	private void setNewAreaStatus() {
		if (mAreaBlock == null) return;

		if (mAreaNames == null) return;

		int totalNumberOfAreas = mNumberOfAreas;
		List<Panel.PanelStatus> areaModesList = PanelCenter.Companion.getInstace().getPanel().getUserPrivilegeAreaMode();
		mAreas = new ArrayList<AreaTextview>();
		if (totalNumberOfAreas > 1 && mAreaPrivilege != AreaPrivilege.MultiAreas) {
			for (int i = 0; i < totalNumberOfAreas; i++) {
				// i indexes both mAreaNames and the privilege area-mode list, so the two must be
				// in the same order and at least totalNumberOfAreas long. Child i + 1 is used
				// because the block's first child is not an area button.
				mAreas.add(new AreaTextview(Integer.parseInt(mAreaNames.get(i).getArea()), (TextView) mAreaBlock.getChildAt(i + 1)));
				mapNewAreaStatusColor(areaModesList.get(i).getMMode(), mAreas.get(i).mTextview);
				mAreas.get(i).mTextview.setText(areaModesList.get(i).getMArea());
			}
		}
		else if (areaRecyclerView.getVisibility() == View.VISIBLE) {
			if (!FlavorFactory.getFlavorInstance().isSupportAreaPrivilege()) {
				initAreaRecyclerView(filterAreasWithDevices(areaModesList));
			}
			else {
				initAreaRecyclerView(areaModesList);
			}
		}
		else {
			// Fills the current page only: with 6 areas and mPageIndex 4, buttons 0 and 1 get the
			// areas at indexes 4 and 5, and buttons 2 and 3 are skipped and keep the visibility
			// updateNewAreaUI gave them.
			for (int i = 0; i < PAGE_SIZE; i++) {
				if ((mPageIndex + i) < mAreaNames.size()) {
					mAreas.add(new AreaTextview(Integer.parseInt(mAreaNames.get(mPageIndex + i).getArea()), (TextView) mAreaBlock.getChildAt(i + 1)));
					mapNewAreaStatusColor(areaModesList.get(mPageIndex + i).getMMode(), mAreas.get(i).mTextview);
					mAreas.get(i).mTextview.setText(areaModesList.get(mPageIndex + i).getMArea());
				}
			}

		}

		for (int i = 0; i < mAreas.size(); i++) {
			int position = i;
			// A click clears every selection, selects this button, switches the shown area and
			// redraws the mode. The title comes from mAreaNames[mPageIndex + position], with an
			// empty name falling back to "<area> N", and each listener is then told.
			// mCurrentAreaTextview is kept so updateNewModeUI can recolour the button.
			mAreas.get(i).mTextview.setOnClickListener(view -> {
				mCurrentAreaTextview = (TextView) view;
				for (int j = 0; j < mAreas.size(); j++) {
					mAreas.get(j).setSelect(false);
					mAreas.get(j).mTextview.setSelected(false);
				}
				mAreas.get(position).setSelect(true);
				mAreas.get(position).mTextview.setSelected(true);
				mCurrentAreaShown = mAreas.get(position).mArea;
				updateNewModeUI();
				AreaName n = mAreaNames.get(mPageIndex + position);
				// if areaName field is empty then showing "area + area number"
				if (n.getAreaName().equals("")) {
					mAreaTitle.setText(String.format(Locale.getDefault(), "%s %s", getString(R.string.v2_area), n.getArea()));
				} else {
					mAreaTitle.setText(mAreaNames.get(position + mPageIndex).getAreaName());
				}
				for (AreaChangedListener l : mAreaChangedListeners) {
					l.onAreaChanged(mCurrentAreaShown);
				}
			});
		}
		// The right arrow shows only while another page follows: 8 areas at page index 4 gives 8 <
		// 8, false, so it hides.
		if (areaRecyclerView.getVisibility() != View.VISIBLE) {
			if ((mPageIndex + PAGE_SIZE) < mAreaNames.size()) {
				mAreaRightArrow.setVisibility(View.VISIBLE);
			}
			else {
				mAreaRightArrow.setVisibility(View.INVISIBLE);
			}
		}
		// The title takes the name of the entry whose area equals the shown area number.
		for (int i = 0; i < mAreaNames.size(); i++) {
			if (mAreaNames.get(i).getArea().equals(String.valueOf(mCurrentAreaShown))) {
				mAreaTitle.setText(mAreaNames.get(i).getAreaName());
			}
		}
		// Each AreaTextview is new, so isSelect starts false; only the button for the shown area
		// becomes selected, and every built button is made visible.
		for (int i = 0; i < mAreas.size(); i++) {

			if (mAreas.get(i).mArea == (mCurrentAreaShown)) {
				mAreas.get(i).setSelect(true);
			}
			boolean isSelect = mAreas.get(i).isSelect;
			mAreas.get(i).mTextview.setVisibility(View.VISIBLE);
			mAreas.get(i).mTextview.setSelected(isSelect);
		}


	}



	/**
	 * "arm", "disarm" and "home" pick a background selector and a text ColorStateList; any other
	 * string leaves the view unchanged. The state list is matched in order, so selected and
	 * pressed take the highlight colour and the empty state last serves as the default.
	 */
	private void mapNewAreaStatusColor(String mode, TextView tv) {
		switch (mode) {
			case "arm":
				tv.setBackground(ActivityCompat.getDrawable(requireContext(), R.drawable.selector_area_button_arm));
				tv.setTextColor(
						new ColorStateList(
								new int[][]{
										new int[]{ android.R.attr.state_selected },
										new int[]{ android.R.attr.state_pressed },
										new int[]{ }
								},
								new int[] {
										getResources().getColor(R.color.area_arm_button_text_selected),
										getResources().getColor(R.color.area_arm_button_text_selected),
										getResources().getColor(R.color.security_mode_arm)
								}
						)
				);
				break;
			case "disarm":
				tv.setBackground(ActivityCompat.getDrawable(requireContext(), R.drawable.selector_area_button_disarm));
				tv.setTextColor(
						new ColorStateList(
							new int[][]{
									new int[]{ android.R.attr.state_selected },
									new int[]{ android.R.attr.state_pressed },
									new int[]{ }
							},
							new int[] {
									getResources().getColor(R.color.area_disarm_button_text_selected),
									getResources().getColor(R.color.area_disarm_button_text_selected),
									getResources().getColor(R.color.security_mode_disarm)
							}
						)
				);
				break;
			case "home":
				tv.setBackground(ActivityCompat.getDrawable(requireContext(), R.drawable.selector_area_button_home));
				tv.setTextColor(
						new ColorStateList(
								new int[][]{
										new int[]{ android.R.attr.state_selected },
										new int[]{ android.R.attr.state_pressed },
										new int[]{ }
								},
								new int[] {
										getResources().getColor(R.color.area_home_button_text_selected),
										getResources().getColor(R.color.area_home_button_text_selected),
										getResources().getColor(R.color.security_mode_home)
								}
						)
				);
				break;
		}
	}

	/**
	 * Non-V2 area UI: a spinner when the panel shows area type; otherwise the button row is built
	 * once, while mAreas is null, and relabelled on every call.
	 */
	private void updateAreaUI() {
		if (!isAdded()) {
			return;
		}

		if (PanelCenter.Companion.getInstace().getPanel().isShowAreaType()) {
			initAreaSpinner(mNumberOfAreas);
		}
		else {
			if (mAreasBlock != null && mAreas == null) {
				int totalNumberOfAreas = mNumberOfAreas;
				int maxNumberOfAreas = mAreasBlock.getChildCount();
				// Built only when the area count fits the block's children. With 3 areas and 5
				// children the first three show and the third gets the right-edge background. A
				// single area gets the center background and is hidden, so no button appears.
				if (totalNumberOfAreas > 0 && totalNumberOfAreas <= maxNumberOfAreas) {
					mAreas = new ArrayList<AreaTextview>();
					for (int index = 0; index < totalNumberOfAreas; index++) {
						mAreasBlock.getChildAt(index).setVisibility(View.VISIBLE);
						mAreas.add(new AreaTextview(Integer.parseInt(mAreaNames.get(index).getArea()), (TextView) mAreasBlock.getChildAt(index)));
						if (index == totalNumberOfAreas - 1 && totalNumberOfAreas != 1) {
							mAreas.get(index).mTextview.setBackground(ActivityCompat.getDrawable(getContext(), R.drawable.selector_home_area_button_right));
						}
					}
					if(totalNumberOfAreas == 1){
						mAreas.get(0).mTextview.setBackground(ActivityCompat.getDrawable(getContext(), R.drawable.selector_home_area_button_center));
						mAreas.get(0).mTextview.setVisibility(View.GONE);
					}

					for (int j = 0; j < totalNumberOfAreas; j++) {
						final int position = j;
						mAreas.get(j).mTextview.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								for (int i = 0; i < totalNumberOfAreas; i++) {
									mAreas.get(i).mTextview.setSelected(false);
								}
								mAreas.get(position).mTextview.setSelected(true);
								mCurrentAreaShown = mAreas.get(position).mArea;
								updateModeUI();
								for (AreaChangedListener l : mAreaChangedListeners) {
									l.onAreaChanged(mCurrentAreaShown);
								}
							}
						});
					}
					// The first button starts selected, which matches doGetPanelArea choosing the
					// first area as the default shown area.
					mAreas.get(0).mTextview.setSelected(true);
				}
			}
			// Labels are refreshed on every call; an empty name shows "<area> N". Any exception
			// here, such as mAreas being null or shorter than mAreaNames, is logged and the rest
			// of the relabelling is skipped.
			try {
				if (mAreasBlock != null && mAreaNames != null) {
					for (int i = 0; i < mAreaNames.size(); i++) {
						AreaName n = mAreaNames.get(i);
						// if areaName field is empty then showing "area + area number"
						if (n.getAreaName().equals("")) {
							mAreas.get(i).mTextview.setText(String.format(Locale.getDefault(), "%s %s", getString(R.string.v2_area), n.getArea()));
						} else {
							mAreas.get(i).mTextview.setText(mAreaNames.get(i).getAreaName());
						}
					}
				}
			} catch (Exception ex) {
				Log.e(getClass().getSimpleName(), "", ex);
			}
		}
	}

	/**
	 * Learned variant: the button for area N (index + 1) shows only if DevicesCenter has devices
	 * in area N. With 4 areas and devices in areas 1 and 3, two buttons show and area 3 gets the
	 * right-edge background.
	 */
	private void updateAreaUIByLearned() {
		DevicesCenter devicesCenter = DevicesCenter.getInstace();

		if (mAreasBlock != null && mAreas == null) {
			int totalNumberOfAreas = mNumberOfAreas;
			int maxNumberOfAreas = mAreasBlock.getChildCount();
			if (totalNumberOfAreas > 0 && totalNumberOfAreas <= maxNumberOfAreas) {
				mAreas = new ArrayList<AreaTextview>();
				for (int index = 0; index < totalNumberOfAreas; index++) {
					if (devicesCenter.getDevicesByArea(String.valueOf(index + 1)).size() > 0) {
						mAreasBlock.getChildAt(index).setVisibility(View.VISIBLE);
						mAreas.add(new AreaTextview(index + 1, (TextView) mAreasBlock.getChildAt(index)));
					} else {
						mAreasBlock.getChildAt(index).setVisibility(View.GONE);
					}
				}

				// One visible button gets the single-button background; otherwise the last visible
				// one gets the right-edge background.
				if (mAreas.size() == 1) {
					mAreas.get(mAreas.size() - 1).mTextview.setBackground(ActivityCompat.getDrawable(getContext(), R.drawable.selector_home_area_button_only_one));
				} else {
					mAreas.get(mAreas.size() - 1).mTextview.setBackground(ActivityCompat.getDrawable(getContext(), R.drawable.selector_home_area_button_right));
				}

				for (int j = 0; j < mAreas.size(); j++) {
					final int position = j;
					mAreas.get(j).mTextview.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							for (int i = 0; i < mAreas.size(); i++) {
								mAreas.get(i).mTextview.setSelected(false);
							}
							mAreas.get(position).mTextview.setSelected(true);
							mCurrentAreaShown = mAreas.get(position).mArea;
							updateModeUI();
							for (AreaChangedListener l : mAreaChangedListeners) {
								l.onAreaChanged(mCurrentAreaShown);
							}
						}
					});
				}
				mAreas.get(0).mTextview.setSelected(true);
			}
		}

		// Click listeners are removed while a shift animation runs and restored by
		// updateModeButtons, so this redraws the mode only when no change is in progress.
		if(mLeftButton.hasOnClickListeners()) {
			updateModeUI();
		}
	}

	private void initAreaRecyclerView(List<Panel.PanelStatus> areaModesList) {
		// A new layout manager and adapter are set on every call, so the item list always matches
		// the latest statuses.
		areaRecyclerView.setLayoutManager(new AlignCenterLinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
		// Cleared first so repeated calls do not stack scroll listeners that each redraw the
		// gradients.
		areaRecyclerView.clearOnScrollListeners();
		areaRecyclerView.addOnScrollListener(
			new RecyclerView.OnScrollListener() {
				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					updateGradientMaskView();
				}
			}
		);

		// Item decorations accumulate across calls, so the 5 dp spacing is added only when none
		// exists yet.
		if (areaRecyclerView.getItemDecorationCount() < 1) {
			int spacePixels = (int) UIHelper.INSTANCE.mapDPToPixel(5, requireContext());
			areaRecyclerView.addItemDecoration(new SpaceItemDecoration(spacePixels));
		}

		AreaModeAdapter adapter = new AreaModeAdapter(requireContext());
		adapter.setData(areaModesList);
		adapter.setOnItemClickListener(
			new Function2<Integer, Panel.PanelStatus, Unit>() {
				@Override
				public Unit invoke(Integer position, Panel.PanelStatus panelStatus) {
					// Centres the tapped item, switches the shown area to the status's area
					// number, redraws the mode and sets the title, falling back to "<area> N" for
					// an empty name, then notifies the listeners.
					scrollItemToCenter(position);
					mCurrentAreaShown = Integer.parseInt(panelStatus.getMArea());
					updateNewModeUI();
					String areaName = panelStatus.getMAreaName();
					if (areaName.isEmpty()) {
						mAreaTitle.setText(String.format(Locale.getDefault(), "%s %s", getString(R.string.v2_area), panelStatus.getMArea()));
					}
					else {
						mAreaTitle.setText(areaName);
					}
					for (AreaChangedListener l : mAreaChangedListeners) {
						l.onAreaChanged(mCurrentAreaShown);
					}
					return null;
				}
			}
		);

		// Selection is passed as the area number, not a position.
		adapter.setSelection(mCurrentAreaShown);
		areaRecyclerView.setAdapter(adapter);
	}

	/**
	 * Posted so the scroll runs after the current layout pass; only the scrollable tab style
	 * scrolls.
	 */
	private void scrollItemToCenter(final int position) {
		if (filterBarStyle == FilterBarStyle.SCROLLABLE_TAB) {
			areaRecyclerView.post(new Runnable() {
				@Override
				public void run() {
					areaRecyclerView.smoothScrollToPosition(position);
				}
			});
		}
	}

	/**
	 * Posted so the positions are read after layout. The left gradient hides when item 0 is fully
	 * visible and the right one when the last item is; when no item is fully visible, -1 is
	 * returned and both show.
	 */
	private void updateGradientMaskView() {
		if (filterBarStyle == FilterBarStyle.SCROLLABLE_TAB) {
			areaRecyclerView.post(new Runnable() {
				@Override
				public void run() {
					AreaModeAdapter adapter = (AreaModeAdapter) areaRecyclerView.getAdapter();
					LinearLayoutManager layoutManager = (LinearLayoutManager) areaRecyclerView.getLayoutManager();
					if (layoutManager != null) {
						int firstVisibleItemIndex = layoutManager.findFirstCompletelyVisibleItemPosition();
						int lastVisibleItemIndex = layoutManager.findLastCompletelyVisibleItemPosition();

						leftGradientView.setVisibility(firstVisibleItemIndex == 0 ? View.GONE : View.VISIBLE);
						rightGradientView.setVisibility(lastVisibleItemIndex == adapter.getItemCount() - 1 ? View.GONE : View.VISIBLE);
					}
				}
			});
		}
	}

	/**
	 * Labels come from the first totalNumberOfAreas entries of mAreaNames, with empty names shown
	 * as "<area> N". The adapter is created once, and later calls only replace its data.
	 */
	private void initAreaSpinner(int totalNumberOfAreas) {
		ArrayList<String> areaNameList = new ArrayList<>();
		for (int indexNumberOfAreas = 0; indexNumberOfAreas < totalNumberOfAreas; indexNumberOfAreas++) {
			AreaName n = mAreaNames.get(indexNumberOfAreas);
			// if areaName field is empty then showing "area + area number"
			if (n.getAreaName().equals("")) {
				areaNameList.add(String.format(Locale.getDefault(), "%s %s", getString(R.string.v2_area), n.getArea()));
			} else {
				areaNameList.add(n.getAreaName());
			}
		}

		if (mAreasBlock != null) {
			if (mAreaSpinnerAdapter == null) {
				// The first build hides every button in the row because the spinner replaces it.
				for (int indexMaxNumberOfAreas = 0; indexMaxNumberOfAreas < mAreasBlock.getChildCount(); indexMaxNumberOfAreas++) {
					mAreasBlock.getChildAt(indexMaxNumberOfAreas).setVisibility(View.GONE);
				}

				mAreaSpinnerAdapter = new AreaSpinnerAdapter(requireContext(), R.layout.spinner_multi_area_text, android.R.id.text1, areaNameList);
				mAreaSpinner.setAdapter(mAreaSpinnerAdapter);
				mAreaSpinner.setOnItemSelectedListener(
						new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent, View view,
									int position, long id) {
								try {
									// The spinner position indexes mAreaNames, so the list order
									// must match the labels built above; a non-numeric area is
									// logged and the selection ignored.
									mCurrentAreaShown = Integer.parseInt(mAreaNames.get(position).getArea());
									updateModeUI();
									for (AreaChangedListener l : mAreaChangedListeners) {
										l.onAreaChanged(mCurrentAreaShown);
									}
								}
								catch (NumberFormatException ex) {
									Helper.logExecptionStackTrace(ex);
								}
							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {
							}
						});

				mAreaSpinnerBlock.setVisibility(View.VISIBLE);
				// With a single entry the spinner is disabled and its arrow hidden, since there is
				// nothing to choose.
				if (mAreaSpinner.getCount() == 1) {
					mAreaSpinner.setEnabled(false);
					if (mAreaSpinnerArrow != null) {
						mAreaSpinnerArrow.setVisibility(View.INVISIBLE);
					}
				}
			}
			else {
				mAreaSpinnerAdapter.setData(areaNameList);
			}
		}
	}

	/**
	 * The V2 styles just unbind the buttons and redraw. Other styles start the right-shift
	 * animation, unbind every button so nothing can be tapped mid-animation, hide the mode labels
	 * and disable the area row until updateModeButtons restores them at the end.
	 */
	private void changeModeForLeftButton() {
		if(AppUiStyle.ByDemesV2.INSTANCE == GlobalInfo.INSTANCE.getSAppUiStyle() || AppUiStyle.VestaV2.INSTANCE == GlobalInfo.INSTANCE.getSAppUiStyle())
		{
			mLeftButton.setOnClickListener(null);
			mLeftButton.setOnTouchListener(null);
			mRightButton.setOnClickListener(null);
			mRightButton.setOnTouchListener(null);
			mCenterButton.setOnClickListener(null);
			mCenterButton.setOnTouchListener(null);
			updateNewModeUI();
		}
		else
		{
			shiftRight(mLeftButton, mCenterButton, mRightButton);

			mLeftButton.setOnClickListener(null);
			mLeftButton.setOnTouchListener(null);
			mRightButton.setOnClickListener(null);
			mRightButton.setOnTouchListener(null);
			mCenterButton.setOnClickListener(null);
			mCenterButton.setOnTouchListener(null);

			mCurrentModeTextview.setVisibility(View.INVISIBLE);
			if (mLeftModeTextview != null) {
				mLeftModeTextview.setVisibility(View.INVISIBLE);
			}
			if (mRightModeTextview != null) {
				mRightModeTextview.setVisibility(View.INVISIBLE);
			}
			mAreasBlock.setEnabled(false);
		}
	}

	/**
	 * Mirror of changeModeForLeftButton, using the left-shift animation.
	 */
	private void changeModeForRightButton() {
		if(AppUiStyle.ByDemesV2.INSTANCE == GlobalInfo.INSTANCE.getSAppUiStyle() || AppUiStyle.VestaV2.INSTANCE == GlobalInfo.INSTANCE.getSAppUiStyle())
		{
			mLeftButton.setOnClickListener(null);
			mLeftButton.setOnTouchListener(null);
			mRightButton.setOnClickListener(null);
			mRightButton.setOnTouchListener(null);
			mCenterButton.setOnClickListener(null);
			mCenterButton.setOnTouchListener(null);
			updateNewModeUI();
		}
		else
		{
			shiftLeft(mLeftButton, mCenterButton, mRightButton);

			mLeftButton.setOnClickListener(null);
			mLeftButton.setOnTouchListener(null);
			mRightButton.setOnClickListener(null);
			mRightButton.setOnTouchListener(null);
			mCenterButton.setOnClickListener(null);
			mCenterButton.setOnTouchListener(null);

			mCurrentModeTextview.setVisibility(View.INVISIBLE);
			if (mLeftModeTextview != null) {
				mLeftModeTextview.setVisibility(View.INVISIBLE);
			}
			if (mRightModeTextview != null) {
				mRightModeTextview.setVisibility(View.INVISIBLE);
			}
			mAreasBlock.setEnabled(false);
		}
	}

	/**
	 * The flavor picks the PIN layout: layout 1 uses a plain dialog with a transparent background,
	 * and layouts 2 and 3 use a translucent full-screen dialog with a toolbar. Any other layout
	 * shows nothing. Shown dialogs are added to getMDialogs.
	 */
	private void showPinCodeUI(View view) {
		int layoutId = FlavorFactory.getFlavorInstance().pinCodeLayoutResourceID();
		final LayoutInflater inflater = this.getActivity().getLayoutInflater();
		final View root = inflater.inflate(layoutId, null);
		final Dialog dialog;
		switch (layoutId) {
			case R.layout.fragment_pin_code_1:
				dialog = new Dialog(getContext());

				dialog.setContentView(root);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				Objects.requireNonNull(dialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				initPinCodeUI(root, dialog, view);
				break;
			case R.layout.fragment_pin_code_2:
			case R.layout.fragment_pin_code_3:
				dialog = new Dialog(this.getContext(), android.R.style.Theme_Translucent_NoTitleBar);
				dialog.setContentView(root);
				Objects.requireNonNull(dialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

				initToolbar(root, dialog);
				initPinCodeUI2(root, dialog, view);
				break;
			default:
				dialog = null;
				break;
		}

		if (dialog != null) {
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			getMDialogs().add(dialog);
			dialog.show();
		}
	}

	/**
	 * Keypad for PIN layout 1: digits append up to the flavor maximum, OK enables at 4 or more
	 * digits, and OK schedules the verification. With a maximum of 6, "1234" enables OK and a
	 * seventh digit is ignored. Clear empties the code and disables OK.
	 */
	private void initPinCodeUI(final View root, final Dialog dialog, final View modebutton) {
		final EditText pinCodeEditText = (EditText) root.findViewById(R.id.pin_code_edit_text);
		// Input comes only from the on-screen keypad.
		pinCodeEditText.setShowSoftInputOnFocus(false);// soft keyboard input not allowed
		final ImageView pinCodeClearImageView = (ImageView) root.findViewById(R.id.pin_code_clear_image_view);
		final ImageView bullet1 = (ImageView) root.findViewById(R.id.bullet1);
		final ImageView bullet2 = (ImageView) root.findViewById(R.id.bullet2);
		final ImageView bullet3 = (ImageView) root.findViewById(R.id.bullet3);
		final ImageView bullet4 = (ImageView) root.findViewById(R.id.bullet4);
		TextView b1 = (TextView) root.findViewById(R.id.button1);
		TextView b2 = (TextView) root.findViewById(R.id.button2);
		TextView b3 = (TextView) root.findViewById(R.id.button3);
		TextView b4 = (TextView) root.findViewById(R.id.button4);
		TextView b5 = (TextView) root.findViewById(R.id.button5);
		TextView b6 = (TextView) root.findViewById(R.id.button6);
		TextView b7 = (TextView) root.findViewById(R.id.button7);
		TextView b8 = (TextView) root.findViewById(R.id.button8);
		TextView b9 = (TextView) root.findViewById(R.id.button9);
		TextView b0 = (TextView) root.findViewById(R.id.button0);
		ImageView cancel = (ImageView) root.findViewById(R.id.buttonC);
		ImageView ok = (ImageView) root.findViewById(R.id.buttonB);
		ok.setEnabled(false);
		// code lives in the listener, so every keypad view that shares it edits the same entry.
		final View.OnClickListener clickListener = new View.OnClickListener() {
			private String code = "";
			private final int pinCodeDigitsMin = 4;
			private final int pinCodeDigits = FlavorFactory.getFlavorInstance().pincodeDigits();

			@Override
			public void onClick(View v) {
				if (v == b1) {
					if (code.length() < pinCodeDigits) {
						code = code + "1";
					}
				} else if (v == b2) {
					if (code.length() < pinCodeDigits) {
						code = code + "2";
					}
				} else if (v == b3) {
					if (code.length() < pinCodeDigits) {
						code = code + "3";
					}
				} else if (v == b4) {
					if (code.length() < pinCodeDigits) {
						code = code + "4";
					}
				} else if (v == b5) {
					if (code.length() < pinCodeDigits) {
						code = code + "5";
					}
				} else if (v == b6) {
					if (code.length() < pinCodeDigits) {
						code = code + "6";
					}
				} else if (v == b7) {
					if (code.length() < pinCodeDigits) {
						code = code + "7";
					}
				} else if (v == b8) {
					if (code.length() < pinCodeDigits) {
						code = code + "8";
					}
				} else if (v == b9) {
					if (code.length() < pinCodeDigits) {
						code = code + "9";
					}
				} else if (v == b0) {
					if (code.length() < pinCodeDigits) {
						code = code + "0";
					}
				} else if (v == cancel) {
					dialog.dismiss();
				} else if (v == ok) {
					// The length check repeats the enable rule, so a click on OK with too short a
					// code does nothing.
					if (code.length() >= pinCodeDigitsMin && code.length() <= pinCodeDigits) {
						// Verification runs from a timer task that dismisses the dialog and hops
						// back to the UI thread.
						ExtensionsKt.scheduleOnce(new VerifyingPincodeTimerTask(ModeChangeFragment.this, dialog, modebutton, code), 1);
					}
				} else if (v == pinCodeClearImageView) {
					pinCodeEditText.getText().clear();
					code = "";
					ok.setEnabled(false);
				}

				// Cancel and OK leave the displayed code unchanged; every other key redraws it.
				if (v != cancel && v != ok) {
					pinCodeEditText.setText(code);
				}

				if (code.length() >= pinCodeDigitsMin && code.length() <= pinCodeDigits) {
					ok.setEnabled(true);
				}
				LogUtils.INSTANCE.v("climax.4secure", "[PINCODE] code length = " + code.length());
			}
		};

		b1.setOnClickListener(clickListener);
		b2.setOnClickListener(clickListener);
		b3.setOnClickListener(clickListener);
		b4.setOnClickListener(clickListener);
		b5.setOnClickListener(clickListener);
		b6.setOnClickListener(clickListener);
		b7.setOnClickListener(clickListener);
		b8.setOnClickListener(clickListener);
		b9.setOnClickListener(clickListener);
		b0.setOnClickListener(clickListener);
		cancel.setOnClickListener(clickListener);
		ok.setOnClickListener(clickListener);
		pinCodeClearImageView.setOnClickListener(clickListener);
	}

	/**
	 * Keypad for PIN layouts 2 and 3, with backspace, optional multi-area selection and optional
	 * remembered PIN. The maximum length comes from GlobalInfo rather than the flavor.
	 */
	private void initPinCodeUI2(final View root, final Dialog dialog, final View modebutton) {
		final EditText pinCodeEditText = root.findViewById(R.id.pin_code_edit_text);
		boolean showMultiArea = GlobalInfo.INSTANCE.getSMultiAreaChangeMode();
		if (showMultiArea) {
			initMultiAreaCheckBox(root);
		}

		pinCodeEditText.setShowSoftInputOnFocus(false);// soft keyboard input not allowed
		final ImageView pinCodeClearImageView = root.findViewById(R.id.pin_code_clear_image_view);
		TextView b1 = root.findViewById(R.id.button1);
		TextView b2 = root.findViewById(R.id.button2);
		TextView b3 = root.findViewById(R.id.button3);
		TextView b4 = root.findViewById(R.id.button4);
		TextView b5 = root.findViewById(R.id.button5);
		TextView b6 = root.findViewById(R.id.button6);
		TextView b7 = root.findViewById(R.id.button7);
		TextView b8 = root.findViewById(R.id.button8);
		TextView b9 = root.findViewById(R.id.button9);
		TextView b0 = root.findViewById(R.id.button0);
		View bs = root.findViewById(R.id.backspace_button);
		View cancelImageView = root.findViewById(R.id.buttonC);
		View okImageView = root.findViewById(R.id.buttonB);

		if (FlavorFactory.getFlavorInstance().isShowRememberPIN()) {
			// A remembered PIN is looked up by user, panel MAC and shown area.
			final PinCodeEntity pinCodeEntity = PinCodeDatabaseUtil.INSTANCE.loadData(
					GlobalInfo.INSTANCE.getSUserID(),
					GlobalInfo.INSTANCE.getSMacID(),
					String.valueOf(mCurrentAreaShown));
			if (pinCodeEntity != null) {
				final String pinCode = pinCodeEntity.getPinCode();
				// A remembered PIN prefills the field and enables OK at once; in multi-area mode
				// the shared multi-area PIN from preferences is used instead of the per-area one.
				pinCodeEditText.setText(showMultiArea ? new SharedPreferencesHelper(requireContext()).getMultiAreaPinCode("") : pinCode);
				ExtensionsKt.isEnabled(okImageView, true);
			} else {
				ExtensionsKt.isEnabled(okImageView, false);
			}
			initRememberPINToggle(root, pinCodeEntity);
		} else {
			ExtensionsKt.isEnabled(okImageView, false);
		}

		final View.OnClickListener clickListener = new View.OnClickListener() {
			// Initialised from the field after the prefill above, so a remembered PIN can be
			// submitted without typing.
			private String code = pinCodeEditText.getText().toString();
			private final int pinCodeDigitsMin = 4;
			// The maximum is parsed from a string, so a non-numeric value throws when the dialog
			// opens.
			private final int pinCodeDigits = Integer.parseInt(GlobalInfo.INSTANCE.getSPinCodeMaximum());

			@Override
			public void onClick(View v) {
				boolean isEnableOkImageView = true;
				if (v == b1) {
					if (code.length() < pinCodeDigits) {
						code = code + "1";
					}
				} else if (v == b2) {
					if (code.length() < pinCodeDigits) {
						code = code + "2";
					}
				} else if (v == b3) {
					if (code.length() < pinCodeDigits) {
						code = code + "3";
					}
				} else if (v == b4) {
					if (code.length() < pinCodeDigits) {
						code = code + "4";
					}
				} else if (v == b5) {
					if (code.length() < pinCodeDigits) {
						code = code + "5";
					}
				} else if (v == b6) {
					if (code.length() < pinCodeDigits) {
						code = code + "6";
					}
				} else if (v == b7) {
					if (code.length() < pinCodeDigits) {
						code = code + "7";
					}
				} else if (v == b8) {
					if (code.length() < pinCodeDigits) {
						code = code + "8";
					}
				} else if (v == b9) {
					if (code.length() < pinCodeDigits) {
						code = code + "9";
					}
				} else if (v == b0) {
					if (code.length() < pinCodeDigits) {
						code = code + "0";
					}
				} else if (v == bs) {
					if (!code.isEmpty()) {
						code = code.substring(0, code.length() - 1);
					}
				} else if (v == cancelImageView) {
					dialog.dismiss();
				} else if (v == okImageView) {
					//multi area
					if (code.length() >= pinCodeDigitsMin && code.length() <= pinCodeDigits) {
						// In multi-area mode at least one area must be checked to open
						// MultiAreaProcessActivity; otherwise a dialog asks for one and the return
						// leaves the OK state untouched.
						if (showMultiArea) {
							boolean chooseArea = false;
							for (final MultiAreaGridAdapter.GridAreaItem item : selectAreaList) {
								if (item.isChecked()) {
									chooseArea = true;
									break;
								}
							}

							if (chooseArea) {
								navigateToMultiAreaProcessActivity(selectAreaList, modebutton, code);
								dialog.dismiss();
							} else {
								//dialog select at least area
								DialogUtils.INSTANCE.showCommonDialog(requireContext(), getString(R.string.v2_mg_pin_format_multi_area_require));
								return;
							}
						} else {
							ExtensionsKt.scheduleOnce(new VerifyingPincodeTimerTask(ModeChangeFragment.this, dialog, modebutton, code), 1);
						}
					} else {
						isEnableOkImageView = false;
					}
				} else if (v == pinCodeClearImageView) {
					pinCodeEditText.getText().clear();
					code = "";
					isEnableOkImageView = false;
				}

				// Cancel and OK leave the field as is; keys, backspace and clear redraw it.
				if (v != cancelImageView && v != okImageView) {
					pinCodeEditText.setText(code);
				}

				// Final enable rule: with a minimum of 4 and a maximum of 6, a length of 3
				// disables OK and 5 enables it, unless an earlier branch already disabled it.
				if (code.length() < pinCodeDigitsMin || code.length() > pinCodeDigits) {
					isEnableOkImageView = false;
				}

				ExtensionsKt.isEnabled(okImageView, isEnableOkImageView);
			}
		};

		b1.setOnClickListener(clickListener);
		b2.setOnClickListener(clickListener);
		b3.setOnClickListener(clickListener);
		b4.setOnClickListener(clickListener);
		b5.setOnClickListener(clickListener);
		b6.setOnClickListener(clickListener);
		b7.setOnClickListener(clickListener);
		b8.setOnClickListener(clickListener);
		b9.setOnClickListener(clickListener);
		b0.setOnClickListener(clickListener);

		// Backspace, cancel and clear may be missing from a layout, hence the null checks; OK is
		// required.
		if (bs != null) {
			bs.setOnClickListener(clickListener);
		}

		if (cancelImageView != null) {
			cancelImageView.setOnClickListener(clickListener);
		}

		okImageView.setOnClickListener(clickListener);

		if (pinCodeClearImageView != null) {
			pinCodeClearImageView.setOnClickListener(clickListener);
		}
	}

	/**
	 * Builds the area grid with every area unchecked. With one privileged area or fewer, the
	 * "whole area" block and its separator hide and the block shrinks to 75 dp.
	 */
	private void initMultiAreaCheckBox(View root) {
		final ConstraintLayout multiAreaBlock = root.findViewById(R.id.multi_area_block);
		final GridView multiAreaListView = root.findViewById(R.id.multi_area_grid);
		final CheckBox chooseAll = root.findViewById(R.id.whole_area_check_box);
		final View wholeAreaBlock = root.findViewById(R.id.whole_area_block);
		final View verticalSeparator = root.findViewById(R.id.multi_area_vertical_separator);
		multiAreaBlock.setVisibility(View.VISIBLE);
		if (PanelCenter.Companion.getInstace().getPanel().getUserPrivilegeAreaMode().size() <= 1) {
			wholeAreaBlock.setVisibility(View.GONE);
			verticalSeparator.setVisibility(View.GONE);
			ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) multiAreaBlock.getLayoutParams();
			layoutParams.height = (int) UIHelper.INSTANCE.mapDPToPixel(75, requireContext());
			multiAreaBlock.setLayoutParams(layoutParams);
		}

		selectAreaList = new ArrayList<>();
		for (int i = 0; i < mAreaNames.size(); i++) {
			selectAreaList.add(new MultiAreaGridAdapter.GridAreaItem(
					mAreaNames.get(i).getArea(),
							mAreaNames.get(i).getAreaName(),
							false
							)
			);
		}

		final MultiAreaGridAdapter adapter = new MultiAreaGridAdapter(
				requireContext(),
				selectAreaList,
				(position, isChecked) -> {
					LogUtils.INSTANCE.d("MultiAreaGridAdapter", "position = " + position + ", isChecked = " + isChecked);
					// Keeps the "all" box consistent: unchecking any item clears it, and checking
					// the last unchecked item sets it.
					if (!isChecked && chooseAll.isChecked()) chooseAll.setChecked(false);
					if (isChecked) {
						boolean chooseAllArea = true;
						for (final MultiAreaGridAdapter.GridAreaItem item : selectAreaList) {
							if (!item.isChecked()) {
								chooseAllArea = false;
								break;
							}
						}
						if (chooseAllArea) chooseAll.setChecked(true);
					}
				}
		);
		multiAreaListView.setAdapter(adapter);
		// Clearing "all" from the item callback also fires this listener; the isAllSelected check
		// means only a direct uncheck while every item is checked clears them all, so the other
		// items keep their state.
		chooseAll.setOnCheckedChangeListener((buttonView, isChecked) -> {
			if (isChecked) {
				toggleSelection(selectAreaList, true, adapter);
			} else if (adapter.isAllSelected()) {
				toggleSelection(selectAreaList, false, adapter);
			}
		});
	}

	/**
	 * Only styles with a custom toolbar show it, titled with the panel name and with a cancel icon
	 * that dismisses the dialog.
	 */
	private void initToolbar(final View root, final Dialog dialog) {
		if (GlobalInfo.INSTANCE.getSAppUiStyle().getHasCustomToolbar()) {
			View toolbar = root.findViewById(R.id.toolbar);
			if (toolbar != null) {
				toolbar.setVisibility(View.VISIBLE);
				TextView titleTextView = root.findViewById(R.id.toolbar_title);
				titleTextView.setText(GlobalInfo.INSTANCE.getSPanelNameLiveData().getValue());
				ImageView trailingImageView = root.findViewById(R.id.trailing_image_view);
				trailingImageView.setImageResource(R.drawable.btn_header_cancel);
				trailingImageView.setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								dialog.dismiss();
							}
						});
				trailingImageView.setVisibility(View.VISIBLE);
			}
		}
	}

	private void toggleSelection(List<MultiAreaGridAdapter.GridAreaItem> list, Boolean checked, MultiAreaGridAdapter adapter) {
		for (final MultiAreaGridAdapter.GridAreaItem item : list) {
			item.setChecked(checked);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Builds one SelectAreas per checked grid item, carrying its grid position, area, name,
	 * current mode (empty when no status matches the area), target mode from the button, the PIN
	 * and Progress state, then launches the multi-area activity.
	 */
	private void navigateToMultiAreaProcessActivity(final List<MultiAreaGridAdapter.GridAreaItem> selectAreaList, final View modebutton, final String code) {
		final ArrayList<SelectAreas> items = new ArrayList<>();
		Panel panel = PanelCenter.Companion.getInstace().getPanel();
		List<Panel.PanelStatus> panelStatusList = panel.getUserPrivilegeAreaMode();
		// Stored so saveMultiAreaPinCode can keep this PIN as the shared multi-area PIN after the
		// activity returns.
		mPinCode = code;

		for (int i = 0; i < selectAreaList.size(); i++) {
			final MultiAreaGridAdapter.GridAreaItem item = selectAreaList.get(i);
			String currentMode = "";
			for (int x = 0; x < panelStatusList.size(); x++) {
				if (panelStatusList.get(x).getMArea().equals(item.getArea())) {
					currentMode = panelStatusList.get(x).getMMode();
				}
			}

			if (item.isChecked()) {
				final SelectAreas selectAreas = new SelectAreas(
						i,
						item.getArea(),
						item.getAreaName(),
						currentMode,
						getModeFromBtn(modebutton),
						code,
						"0",
						ProcessType.Progress
				);
				items.add(selectAreas);
			}
		}

		Intent intent = new Intent(requireContext(), MultiAreaProcessActivity.class);
		intent.putParcelableArrayListExtra("selected_items", items);
		mAreaProcessForResult.launch(intent);
	}

	/**
	 * The toggle starts on when a remembered PIN exists. Turning it off deletes the shown area's
	 * stored PIN at once; turning it on needs remember-me, and without it a confirm dialog stores
	 * the encrypted credential map and sets remember-me first.
	 */
	private void initRememberPINToggle(View root, final PinCodeEntity pinCodeEntity) {
		View remeberBlock = root.findViewById(R.id.remember_pin_block);
		mRememberPINToggle = root.findViewById(R.id.remember_pin_toggle);
		Button remeberButton = root.findViewById(R.id.remember_pin_button);

		remeberBlock.setVisibility(View.VISIBLE);
		mRememberPINToggle.setChecked(pinCodeEntity != null);
		mRememberPINToggle.setOnCheckedChangeListener((compoundButton, isChecked) -> {
			if (!isChecked) {
				deleteUserPin(String.valueOf(mCurrentAreaShown));
			}
		});

		remeberButton.setOnClickListener(view -> {
			if (mRememberPINToggle.isChecked()) {
				mRememberPINToggle.setChecked(false);
			} else {
				SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(requireContext());
				boolean isUserRemembered = sharedPreferencesHelper.getIsUserRemembered(false);
				if (isUserRemembered) {
					mRememberPINToggle.setChecked(true);
				} else {
					showMessageDialog(
							null,
							getString(R.string.v2_mg_pin_enable_remember_me_automatically),
							getString(R.string.v2_ok),
							getString(R.string.v2_cancel),
							() -> {
								// Objects.toString maps a null decrypt result to "", and the
								// credential map is stored only when both user name and password
								// are non-empty.
								String userID1 = Objects.toString(AES128Chiper.Companion.decrypt(new SharedPreferencesHelper(getContext()).getLastLoginUserName("")), "");
								String pw = GlobalInfo.INSTANCE.getSUserPw();
								if (!userID1.isEmpty() && !pw.isEmpty()) {
									HashMap<String, String> credentialMap = new HashMap<>();
									credentialMap.put(userID1, pw);
									String credentialMapContentString = new Gson().toJson(credentialMap);
									new SharedPreferencesHelper(getContext()).putCredentialMap(Objects.toString(AES128Chiper.Companion.encrypt(credentialMapContentString), ""));
								}
								new SharedPreferencesHelper(getContext()).putIsUserRemembered(true);
								mRememberPINToggle.setChecked(true);
								return Unit.INSTANCE;
							},
							null
					);
				}
			}
		});
	}

	/**
	 * Per-area PIN row keyed by user id, panel MAC and area number, the same key initPinCodeUI2
	 * loads with.
	 */
	private void saveUserPin(String area, String code) {

		PinCodeEntity entity = new PinCodeEntity(
				GlobalInfo.INSTANCE.getSUserID(),
				GlobalInfo.INSTANCE.getSMacID(),
				area,
				code
		);

		PinCodeDatabaseUtil.INSTANCE.saveData(entity);
	}

	private void deleteUserPin(String area) {
		PinCodeDatabaseUtil.INSTANCE.deleteData(
				GlobalInfo.INSTANCE.getSUserID(),
				GlobalInfo.INSTANCE.getSMacID(),
				area);
	}

	/**
	 * Reads the intended mode from the button tag; any tag that is neither the home nor the arm
	 * label, null included, maps to disarm.
	 */
	private String getModeFromBtn(View modeBtn) {
		if (TAG_HOME.equals(modeBtn.getTag())) {
			return Panel.Companion.getHOME();
		} else if (TAG_ARM.equals(modeBtn.getTag())) {
			return Panel.Companion.getARM();
		} else {
			return Panel.Companion.getDISARM();
		}
	}

	/**
	 * Registered as a field initialiser because the Activity Result API needs registration before
	 * the fragment is created. On OK it saves PINs for areas that succeeded, but only when the
	 * flavor shows remember-PIN, which is also when mRememberPINToggle exists.
	 */
	private ActivityResultLauncher<Intent> mAreaProcessForResult = registerForActivityResult(
			new ActivityResultContracts.StartActivityForResult(),
			result -> {
				if (result.getResultCode() == Activity.RESULT_OK && FlavorFactory.getFlavorInstance().isShowRememberPIN() && mRememberPINToggle.isChecked() && result.getData() != null) {
					ArrayList<SelectAreas> selectAreas = result.getData().getParcelableArrayListExtra("selected_items");
					saveMultiAreaPinCode(selectAreas);
				}
			}
	);

	/**
	 * Saves the PIN of each area whose process ended in Success; if any succeeded, mPinCode
	 * becomes the shared multi-area PIN.
	 */
	private void saveMultiAreaPinCode(ArrayList<SelectAreas> areas) {
		if (areas == null) return;
		boolean bFinish = false;
		for (int i = 0; i < areas.size(); i++) {
			SelectAreas item = areas.get(i);
			if (item.getProcessType().equals(ProcessType.Success)) {
				saveUserPin(areas.get(i).getArea(), item.getPinCode());
				bFinish = true;
			}
		}

		if (bFinish) {
			new SharedPreferencesHelper(requireContext()).putMultiAreaPinCode(mPinCode);
		}
	}

	/**
	 * Reads the preference file named by the GCM key. The flag key is decrypted user id + MAC +
	 * zero-based area index, so user "u", MAC "m" and area 2 read "um1"; the PIN map is JSON
	 * stored under user id + MAC, and an empty map is returned when it is absent.
	 */
	private HashMap<String, String> getBioAreaPincode() {
		SharedPreferences sharedPreferences  = getActivity().getSharedPreferences(
				GlobalInfo.INSTANCE.getSHARED_PREF_KEY_LAST_GCM_ID(), Context.MODE_PRIVATE);
		String userId = Objects.toString(AES128Chiper.Companion.decrypt(new SharedPreferencesHelper(getContext()).getFingerprintBindingUser("")), "");
		String macID = GlobalInfo.INSTANCE.getSMacID();

		mBioActived = sharedPreferences.getBoolean(userId  + macID + String.valueOf(mCurrentAreaShown - 1), false);

		String pinCodeArea = sharedPreferences.getString(userId + macID, "");
		HashMap<String, String> map = new HashMap<String, String>();
		if (!pinCodeArea.equals("")) {
			Gson gson = new Gson();
			Type dataDict = new TypeToken<HashMap<String, String>>(){}.getType();
			map = gson.fromJson(pinCodeArea, dataDict);
		}

		return map;
	}

	/**
	 * Missing keys and null values both give "", which callers treat as no stored PIN.
	 */
	private String valueToStringOrEmpty(Map<String, ?> map, String key) {
		Object value = map.get(key);
		return value == null ? "" : value.toString();
	}

	/**
	 * Holds weak references so a pending verification keeps neither the fragment, the dialog nor
	 * the button alive. On the UI thread it dismisses the dialog and verifies only if the fragment
	 * is still added and the button still exists, reading the shown area at run time.
	 */
	private static class VerifyingPincodeTimerTask extends TimerTask {
		private final WeakReference<ModeChangeFragment> mContext;
		private final WeakReference<Dialog> mDialogWeakReference;
		private final WeakReference<View> mModeButtonWeakReference;
		private String mCode = "";

		public VerifyingPincodeTimerTask(final ModeChangeFragment context, final Dialog dialog, final View modeButton, final String code) {
			mContext = new WeakReference<>(context);
			mDialogWeakReference = new WeakReference<>(dialog);
			mModeButtonWeakReference = new WeakReference<View>(modeButton);
			mCode = code;
		}

		@Override
		public void run() {
			UIHelper.INSTANCE.runOnUIThread(new Runnable() {
				@Override
				public void run() {
					Dialog dialog = mDialogWeakReference.get();
					if (dialog != null) {
						dialog.dismiss();
					}
					ModeChangeFragment context = mContext.get();
					View modeButton = mModeButtonWeakReference.get();
					if (context != null && context.isAdded() && modeButton != null) {
						context.doVerifyingPincode(String.valueOf(context.mCurrentAreaShown), modeButton, mCode, false);
					}
				}
			});
		}
	}

	/**
	 * Builds the mode-change body and posts it. The mode comes from the button tag, an abort
	 * forces disarm, an active biometric PIN replaces the typed one, format is "1" when the flavor
	 * supports one-time bypass, and "bypass":"1" is added only on the resend from
	 * onActivityResult.
	 */
	private void doVerifyingPincode(String area, final View modebutton, final String pincode, Boolean isOneTimeBypass) {
		String modeFromBtn = getModeFromBtn(modebutton);
		String targetMode = modebutton.getTag().toString();

		if (bHasAbort) {
			targetMode = TAG_DISARM;
			modeFromBtn = Panel.Companion.getDISARM();
		}

		JSONObject bodyJson = new JSONObject();
		HashMap<String, String> pinCodeMap = getBioAreaPincode();
		// area must be a numeric string; the biometric map uses the zero-based index, so area "2"
		// reads key "1".
		Integer index = Integer.valueOf(area) - 1;
		String pin = valueToStringOrEmpty(pinCodeMap, String.valueOf(index));
		try {
			bodyJson.put("area", area);
			bodyJson.put("mode", modeFromBtn);
			// mPinCode is updated only when the typed PIN is sent, so later resends and the abort
			// disarm reuse what the user entered.
			if(pin.equals("") || !mBioActived) {
				bodyJson.put("pincode", pincode);
				mPinCode = pincode;
			}
			else {
				bodyJson.put("pincode", pin);
			}
			if (FlavorFactory.getFlavorInstance().isSupportOneTimeBypass()) {
				bodyJson.put("format", "1");
			} else {
				bodyJson.put("format", "0");
			}
			if (isOneTimeBypass) {
				bodyJson.put("bypass", "1");
			}
		} catch (JSONException ex) {
			Helper.logExecptionStackTrace(ex);
		}

		// Effectively final copy needed by the inner listener; with an abort it is the disarm
		// label.
		String finalTargetMode = targetMode;
		sendRESTCommand(
				HomePortalCommands.INSTANCE.getPANEL_MODE_POST(),
				GlobalInfo.INSTANCE.getSToken(),
				bodyJson,
				new VolleyResponseListener(this, true) {
					@Override
					public void onResponseExecute(JSONObject response, CommandFragment referencedFragment) {
						ModeChangeFragment fragment = (ModeChangeFragment) referencedFragment;
						// Success needs both the server check and the button tag still matching
						// the target captured at send time; with an abort the target is disarm, so
						// any other button falls to the failure branch, which cancels the
						// countdown.
						if (CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(response) &&
								modebutton.getTag().equals(finalTargetMode)) {
							// mRememberPINToggle exists only when the flavor shows remember-PIN,
							// which is why the flag is checked first.
							if (FlavorFactory.getFlavorInstance().isShowRememberPIN() && mRememberPINToggle.isChecked()) {
								saveUserPin(area, pincode);
							}

							// The V2 styles write the new mode into the cached status at once and
							// redraw the area bar, without waiting for the next panel poll.
							if(AppUiStyle.ByDemesV2.INSTANCE == GlobalInfo.INSTANCE.getSAppUiStyle() || AppUiStyle.VestaV2.INSTANCE == GlobalInfo.INSTANCE.getSAppUiStyle()){
								Panel.PanelStatus panelStatus = PanelCenter.Companion.getInstace().getPanel().getPanelStatus(new Function1<Panel.PanelStatus, Boolean>() {
									@Override
									public Boolean invoke(Panel.PanelStatus panelStatus) {
										String area = panelStatus.getMArea();
										return area.equals(String.valueOf(mCurrentAreaShown));
									}
								});
								if (panelStatus != null) {
									panelStatus.setMMode(modebutton.getTag().equals(TAG_HOME) ? Panel.Companion.getHOME() : modebutton.getTag().equals(TAG_ARM)? Panel.Companion.getARM() : Panel.Companion.getDISARM());
								}
								updateNewAreaUI();
							}

							// The emboss style redraws disarm at once; for arm or home a positive
							// exit delay hands a countdown to HomeFragment and sets bLoading, and
							// afterLoading finishes later. A zero delay redraws now.
							if(AppUiStyle.VestaV2.INSTANCE == GlobalInfo.INSTANCE.getSAppUiStyle()){
								if (modebutton == fragment.mDisarmModeView) {
									updateNewModeUI();
								}
								else {
									int delviySecond = getExitDelayCount(modebutton);
									if (delviySecond > 0) {
										if (m_HomeFragment != null) {
											bLoading = true;
											((HomeFragment)m_HomeFragment).startLoading(delviySecond, modebutton);
										}
									}
									else {
										updateNewModeUI();
									}
								}
							}
							else {
								// Non-V2 layouts: a side button records its direction for
								// afterLoading, then either starts the countdown or animates at
								// once.
								if (modebutton == fragment.mLeftButton) {
									bShiftLeft = true;
									try {
										int delviySecond = getExitDelayCount(modebutton);
										if (delviySecond > 0) {
											if (m_HomeFragment != null) {
												bLoading = true;
												((HomeFragment)m_HomeFragment).startLoading(delviySecond, modebutton);
											}
										}
										else {
											fragment.changeModeForLeftButton();
										}
									}
									catch (NullPointerException ex) {
										// A NullPointerException from getExitDelayCount, such as
										// when no area info matches the shown area, falls back to
										// animating immediately.
										fragment.changeModeForLeftButton();
										Log.w("climax.4secure", "", ex);
									}
								}
								else if (modebutton == fragment.mRightButton) {
									bShiftLeft = false;
									try {
										int delviySecond = getExitDelayCount(modebutton);
										if (delviySecond > 0) {
											if (m_HomeFragment != null) {
												bLoading = true;
												((HomeFragment)m_HomeFragment).startLoading(delviySecond, modebutton);
											}
										}
										else {
											fragment.changeModeForRightButton();
										}
									}
									catch (NullPointerException ex) {
										fragment.changeModeForRightButton();
										Log.e("climax.4secure", "", ex);
									}
								}
								else {
									if (AppUiStyle.ByDemesV2.INSTANCE == GlobalInfo.INSTANCE.getSAppUiStyle() ||  AppUiStyle.VestaV2.INSTANCE == GlobalInfo.INSTANCE.getSAppUiStyle()) {
										updateNewModeUI();
									}
								}
							}
						}
						else {
							// On failure an abort cancels the countdown and clears the flag;
							// otherwise a code of "996" shows the server message with ": " and ";
							// " broken onto new lines.
							if (bHasAbort) {
								if (m_HomeFragment != null) {
									((HomeFragment)m_HomeFragment).cancelLoading();
								}
								bHasAbort = false;
							}
							else {
								String code = "";
								String message = "";
								try {
									code = response.getString("code");
									message = response.getString("message");
								} catch (JSONException ex) {
									Helper.logExecptionStackTrace(ex);
								}

								if (code.equals("996")) {
									if (message.contains(": ")) {
										message = message.replace(": ", ":\n");
									}
									if (message.contains("; ")) {
										message = message.replace("; ", ";\n");
									}

									DialogUtils.INSTANCE.showCommonDialog(getContext(), message);
								}
							}
						}
					}
				},
				new VolleyErrorListener(this, true, HomePortalCommands.INSTANCE.getPANEL_MODE_POST()) {
					@Override
					public void onErrorExecute(VolleyError error, CommandFragment referencedFragment) {
						// Error bodies are parsed only when base_url contains "v2". A 400 with
						// data is read as JSON: "996" goes to showFaultsDialog for XML version 2,
						// and for version 3 only with panelCode "29", while "83" shows the
						// wrong-PIN dialog. "995", "992" and "997" map to fixed messages. Any
						// non-400 response shows the timeout message.
						if ((UIHelper.INSTANCE.getResString(R.string.base_url)).contains("v2")) {
							NetworkResponse response = error.networkResponse;
							if (response != null && response.statusCode == 400) {
								if (error.networkResponse.data != null) {
									try {
										String body = "";
										body = new String(error.networkResponse.data,
												StandardCharsets.UTF_8);
										Map<String, Object> mapTemp = (new Gson()).fromJson(body, new TypeToken<Map<String, Object>>() {
										}.getType());
										if (mapTemp != null) {
											LogUtils.INSTANCE.d("climax.4secure", "[ModeChangeFragment][doVerifyingPincode] body json = " + mapTemp);
											if (mapTemp.containsKey("code")) {
												String code = (String) mapTemp.get("code");
												String message = (String) mapTemp.get("message");
												String panelCode = (String) mapTemp.get("panelCode");
												if (code.equals("996")) {
													String bypassList = "";
													try {
														// The data array is passed on as raw JSON text for
														// ByPassActivity; a parse failure leaves it empty,
														// which makes showFaultsDialog show a plain message.
														JSONObject jsonObj = new JSONObject(body);
														JSONArray faultsArray = jsonObj.getJSONArray("data");
														bypassList = faultsArray.toString();
													} catch (JSONException ex) {
														Helper.logExecptionStackTrace(ex);
													}
													switch (GlobalInfo.INSTANCE.getSXML_Version()) {
														case 2:
															showFaultsDialog(modebutton, pincode, bypassList, message, area);
															break;
														case 3:
															switch (Objects.requireNonNull(panelCode)) {
																case "29":
																	showFaultsDialog(modebutton, pincode, bypassList, message, area);
																	break;
																case "83":
																	String areaName = PanelCenter.Companion.getInstace().getPanel().isShowAreaType() ? getAreaName(area) : null;
																	String message2 = getString(R.string.v2_mg_pin_wrong);
																	showMessageDialog(areaName, message2, getString(R.string.v2_ok), null, null,  null);
																	break;
																default:
																	break;
															}
															break;
														default:
															break;
													}
												} else if (code.equals("995")) {
													message = UIHelper.INSTANCE.getResString(R.string.v2_security_mode_change_fault);
													DialogUtils.INSTANCE.showCommonDialog(getContext(), message);
												} else if (code.equals("992")) {
													message = UIHelper.INSTANCE.getResString(R.string.v2_mg_pin_wrong);
													DialogUtils.INSTANCE.showCommonDialog(getContext(), message);
												} else if (code.equals("997")) {
													message = UIHelper.INSTANCE.getResString(R.string.v2_mg_action_timeout);
													DialogUtils.INSTANCE.showCommonDialog(getContext(), message);
												}
											}
										}
									} catch (Exception ex) {
										ex.printStackTrace();
									}
								}
							} else {
								// No response at all, or any status other than 400, is reported as
								// a timeout.
								String message = UIHelper.INSTANCE.getResString(R.string.v2_mg_action_timeout);
								DialogUtils.INSTANCE.showCommonDialog(getContext(), message);
							}
						}
					}
				}, true, null);
	}

	/**
	 * Disarm has no delay; arm uses the away exit delay and home the home exit delay of the area
	 * info matching the shown area. A missing entry makes areaInfo null and this throws.
	 */
	private int getExitDelayCount(View modebutton) {

		Panel panel = PanelCenter.Companion.getInstace().getPanel();
		PanelAreaGetResponse.AreaInfo areaInfo = PanelKt.get(panel.getAreaInfo(), new Function1<PanelAreaGetResponse.AreaInfo, Boolean>() {
			@Override
			public Boolean invoke(PanelAreaGetResponse.AreaInfo areaInfo) {
				return areaInfo.getArea().equals(String.valueOf(mCurrentAreaShown));
			}
		});

		return modebutton.getTag().equals(TAG_DISARM) ? 0 : modebutton.getTag().equals(TAG_ARM) ? areaInfo.getAwayExitDelay() : areaInfo.getHomeExitDelay();
	}

	/**
	 * The PIN is saved first when remember-PIN is on. With one-time bypass support and a non-empty
	 * fault list, the PIN and button are stored and a confirm opens ByPassActivity, whose result
	 * reaches onActivityResult; otherwise the message is shown with ": " and "; " broken onto new
	 * lines.
	 */
	private void showFaultsDialog(final View modebutton, final String pincode, String bypassList, String message, String area) {
		if (FlavorFactory.getFlavorInstance().isShowRememberPIN() && mRememberPINToggle.isChecked()) {
			saveUserPin(String.valueOf(mCurrentAreaShown), pincode);
		}

		if (FlavorFactory.getFlavorInstance().isSupportOneTimeBypass() && !bypassList.isEmpty()) {
			mPinCode = pincode;
			mModeButton = modebutton;
			String areaName = PanelCenter.Companion.getInstace().getPanel().isShowAreaType() ? getAreaName(area) : null;
			String message2 = getString(R.string.v2_mg_security_mode_change_fault_one_time_bypass);
			showMessageDialog(areaName, message2, null, null,
					() -> {
						Intent intent = ByPassActivity.newIntent(getContext());
						intent.putExtra("faults_list", bypassList);
						intent.putExtra("bypass_area_name", getAreaName(area));
						startActivityForResult(intent, ONE_TIME_BYPASS_REQUEST);
						return null;
					},
					null
			);
		} else {
			if (message.contains(": ")) {
				message = message.replace(": ", ":\n");
			}
			if (message.contains("; ")) {
				message = message.replace("; ", ";\n");
			}

			DialogUtils.INSTANCE.showCommonDialog(getContext(), message);
		}
	}

	/**
	 * Every dialog shown through here is added to getMDialogs.
	 */
	protected void showMessageDialog(final String optionDescription, final String message, final String positiveButtonText, final String negativeButtonText, final Function0 positiveCallback, final Function0 negativeCallback) {
		final AlertDialog alertDialog = DialogUtils.INSTANCE.showCommonDialog(requireContext(), optionDescription, positiveButtonText, negativeButtonText, message, positiveCallback, negativeCallback,null, null, null);
		getMDialogs().add(alertDialog);
	}

	/**
	 * Finds the name by area number, even an empty one; areas not in mAreaNames fall back to
	 * "<area> N".
	 */
	private String getAreaName(String areaNumber) {
		for (int i = 0; i < mAreaNames.size(); i++) {
			if (mAreaNames.get(i).getArea().equals(areaNumber)) {
				return mAreaNames.get(i).getAreaName();
			}
		}
		return String.format(Locale.getDefault(), "%s %s", getString(R.string.v2_area), areaNumber);
	}

	/**
	 * Skips while detached or while the exit countdown runs. The slot rectangles are captured
	 * once, on the first call, so the buttons must already be laid out at that point.
	 */
	private void updateModeUI() {
		if (!isAdded() || bLoading) {
			return;
		}
		if (mCenterButtonRect == null) {

			mCenterButtonRect = new Rect();
			mLeftButtonRect = new Rect();
			mRightButtonRect = new Rect();
			mCenterButton.getGlobalVisibleRect(mCenterButtonRect);
			mLeftButton.getGlobalVisibleRect(mLeftButtonRect);
			mRightButton.getGlobalVisibleRect(mRightButtonRect);
			calculateCurveCoeff();
		}

		Panel.PanelStatus panelStatus = PanelCenter.Companion.getInstace().getPanel().getPanelStatus(new Function1<Panel.PanelStatus, Boolean>() {
			@Override
			public Boolean invoke(Panel.PanelStatus panelStatus) {
				String area = panelStatus.getMArea();
				return area.equals(String.valueOf(mCurrentAreaShown));
			}
		});
		// Without a status for the shown area, the buttons keep their last drawing.
		if (panelStatus != null) {
			String resString = mapModeToResourceString(panelStatus.getMMode());
			mCurrentModeTextview.setText(resString);
			Log.d("climax.4secure", String.format("[MODECHANGE] read area%s(%s) mode is %s", panelStatus.getMArea(), panelStatus.getMAreaName(), resString));

			updateModeButtons(resString);
		}
	}

	/**
	 * Only the arm and disarm strings are matched; any other mode string is shown as home.
	 */
	private String mapModeToResourceString(String status) {
		if (status.equals(Panel.Companion.getARM())) {
			return TAG_ARM;
		}
		else if (status.equals(Panel.Companion.getDISARM())) {
			return TAG_DISARM;
		}
		else {
			return TAG_HOME;
		}
	}

	/**
	 * Unlike updateModeUI it has no loading guard and captures no rectangles, since the V2 styles
	 * do not animate.
	 */
	private void updateNewModeUI() {
		Panel.PanelStatus panelStatus = PanelCenter.Companion.getInstace().getPanel().getPanelStatus(new Function1<Panel.PanelStatus, Boolean>() {
			@Override
			public Boolean invoke(Panel.PanelStatus panelStatus) {
				String area = panelStatus.getMArea();
				return area.equals(String.valueOf(mCurrentAreaShown));
			}
		});
		if (panelStatus != null) {
			String resString = mapModeToResourceString(panelStatus.getMMode());
			mCurrentModeTextview.setText(resString);
			Log.d("climax.4secure", String.format("[MODECHANGE] read area%s(%s) mode is %s - %s", panelStatus.getMArea(), panelStatus.getMAreaName(), resString, panelStatus.getMMode()));

			updateNewModeButtons(resString, panelStatus.getSecurityMode());
			if (mCurrentAreaTextview != null) {
				// Lower-cased because mapNewAreaStatusColor matches only the literal "arm",
				// "disarm" and "home".
				mapNewAreaStatusColor(panelStatus.getMMode().toLowerCase(Locale.ROOT), mCurrentAreaTextview);
			}
		}
	}

	/**
	 * The normal V2 style and any other style use the tag-based button drawing; the emboss style
	 * uses the switch and per-mode views.
	 */
	private void updateNewModeButtons(final String currentShowMode, SecurityMode currentSecurityMode) {
		AppUiStyle appUIStyle = GlobalInfo.INSTANCE.getSAppUiStyle();

		if (appUIStyle.equals(AppUiStyle.ByDemesV2.INSTANCE)) {
			updateNewNormalStyleModeButtons(currentShowMode);
		}
		else if (appUIStyle.equals(AppUiStyle.VestaV2.INSTANCE)) {
			updateNewEmbossStyleModeButtons(currentSecurityMode);
		}
		else {
			updateNewNormalStyleModeButtons(currentShowMode);
		}
	}

	/**
	 * Tags stay fixed (home left, disarm center, arm right), and only images, background and label
	 * change with the mode.
	 */
	private void updateNewNormalStyleModeButtons(final String currentShowMode) {
		if (currentShowMode.equals(TAG_DISARM)) {

			mLeftButton.setTag(TAG_HOME);
			mCenterButton.setTag(TAG_DISARM);
			mRightButton.setTag(TAG_ARM);

			mModeChangeBackground.setImageResource(R.drawable.bg_security_mode_disarm);
			mLeftButton.setImageResource(R.drawable.btn_security_mode_off_home2);
			mCenterButton.setImageResource(R.drawable.btn_security_mode_on_disarm);
			mRightButton.setImageResource(R.drawable.btn_security_mode_off_arm2);

			mCurrentModeTextview.setText(TAG_DISARM);
		}
		else if (currentShowMode.equals(TAG_ARM)) {

			mLeftButton.setTag(TAG_HOME);
			mCenterButton.setTag(TAG_DISARM);
			mRightButton.setTag(TAG_ARM);

			mModeChangeBackground.setImageResource(R.drawable.bg_security_mode_arm);
			mLeftButton.setImageResource(R.drawable.btn_security_mode_off_home1);
			mCenterButton.setImageResource(R.drawable.btn_security_mode_off_disarm1);
			mRightButton.setImageResource(R.drawable.btn_security_mode_on_arm);

			mCurrentModeTextview.setText(TAG_ARM);
		}
		else {

			mLeftButton.setTag(TAG_HOME);
			mCenterButton.setTag(TAG_DISARM);
			mRightButton.setTag(TAG_ARM);

			mModeChangeBackground.setImageResource(R.drawable.bg_security_mode_home);
			mLeftButton.setImageResource(R.drawable.btn_security_mode_on_home);
			mCenterButton.setImageResource(R.drawable.btn_security_mode_off_disarm1);
			mRightButton.setImageResource(R.drawable.btn_security_mode_off_arm1);

			mCurrentModeTextview.setText(TAG_HOME);
		}

		// Disarm keeps all three buttons clickable; in arm the arm button and in home the home
		// button lose their listener, so the active mode cannot be picked again.
		if(currentShowMode.equals(TAG_DISARM)) {
			mCenterButton.setOnClickListener(mModeButtonClickListener);
			mLeftButton.setOnClickListener(mModeButtonClickListener);
			mRightButton.setOnClickListener(mModeButtonClickListener);
		}
		else if (currentShowMode.equals(TAG_ARM)) {
			mCenterButton.setOnClickListener(mModeButtonClickListener);
			mLeftButton.setOnClickListener(mModeButtonClickListener);
			mRightButton.setOnClickListener(null);
		}
		else {
			mCenterButton.setOnClickListener(mModeButtonClickListener);
			mLeftButton.setOnClickListener(null);
			mRightButton.setOnClickListener(mModeButtonClickListener);
		}
	}

	/**
	 * Resets all three mode views to their off look and then turns on only the current one, so
	 * exactly one view stays selected.
	 */
	private void updateNewEmbossStyleModeButtons(SecurityMode currentSecurityMode) {
		mModeChangeSwitchImageView.setImageResource(currentSecurityMode.getSwitchResId());
		mModeChangeSwitchLineImageView.setImageResource(currentSecurityMode.getSwitchLineResId());

		mDisarmModeView.setSelected(false);
		mDisarmModeIndicatorImageView.setImageResource(SecurityMode.Disarm.getOffIndicatorResId());
		mDisarmModeNameTextView.setTextColor(ContextCompat.getColor(requireContext(), SecurityMode.Disarm.getOffTextColor()));
		mDisarmImageView.setImageResource(SecurityMode.Disarm.getOffIconResId());
		mHomeModeView.setSelected(false);
		mHomeModeIndicatorImageView.setImageResource(SecurityMode.HomeArm.getOffIndicatorResId());
		mHomeModeNameTextView.setTextColor(ContextCompat.getColor(requireContext(), (SecurityMode.HomeArm.getOffTextColor())));
		mHomeImageView.setImageResource(SecurityMode.HomeArm.getOffIconResId());
		mArmModeView.setSelected(false);
		mArmModeIndicatorImageView.setImageResource(SecurityMode.FullArm.getOffIndicatorResId());
		mArmModeNameTextView.setTextColor(ContextCompat.getColor(requireContext(), SecurityMode.FullArm.getOffTextColor()));
		mArmImageView.setImageResource(SecurityMode.FullArm.getOffIconResId());

		switch (currentSecurityMode) {
			case FullArm:
				mArmModeView.setSelected(true);
				mArmModeIndicatorImageView.setImageResource(SecurityMode.FullArm.getOnIndicatorResId());
				mArmModeNameTextView.setTextColor(ContextCompat.getColor(requireContext(), SecurityMode.FullArm.getOnTextColor()));
				mArmImageView.setImageResource(SecurityMode.FullArm.getOnIconResId());
				break;
			case HomeArm:
				mHomeModeView.setSelected(true);
				mHomeModeIndicatorImageView.setImageResource(SecurityMode.HomeArm.getOnIndicatorResId());
				mHomeModeNameTextView.setTextColor(ContextCompat.getColor(requireContext(), SecurityMode.HomeArm.getOnTextColor()));
				mHomeImageView.setImageResource(SecurityMode.HomeArm.getOnIconResId());
				break;
			case Disarm:
				mDisarmModeView.setSelected(true);
				mDisarmModeIndicatorImageView.setImageResource(SecurityMode.Disarm.getOnIndicatorResId());
				mDisarmModeNameTextView.setTextColor(ContextCompat.getColor(requireContext(), SecurityMode.Disarm.getOnTextColor()));
				mDisarmImageView.setImageResource(SecurityMode.Disarm.getOnIconResId());
				break;
		}
	}

	/**
	 * Non-V2 rotating layout: the center always shows the current mode. Disarm gives
	 * home|disarm|arm, arm gives disarm|arm|home, home gives arm|home|disarm. From disarm, tapping
	 * home shifts right (left to center, center to right, right wraps to left), which gives
	 * arm|home|disarm, the home layout.
	 */
	private void updateModeButtons(final String currentShowMode) {
		if (currentShowMode.equals(TAG_DISARM)) {

			mLeftButton.setTag(TAG_HOME);
			mCenterButton.setTag(TAG_DISARM);
			mRightButton.setTag(TAG_ARM);

			mLeftButton.setImageResource(R.drawable.mode_home_off);
			mCenterButton.setImageResource(R.drawable.mode_disarm_on);
			mRightButton.setImageResource(R.drawable.mode_arm_off);

			mCurrentModeTextview.setVisibility(View.VISIBLE);
			mCurrentModeTextview.setTextColor(getResources().getColor(R.color.mode_change_disarm));
			mCurrentModeTextview.setText(TAG_DISARM);
			if (mLeftModeTextview != null) {
				mLeftModeTextview.setVisibility(View.VISIBLE);
				mLeftModeTextview.setText(TAG_HOME);
			}
			if (mRightModeTextview != null) {
				mRightModeTextview.setVisibility(View.VISIBLE);
				mRightModeTextview.setText(TAG_ARM);
			}
		}
		else if (currentShowMode.equals(TAG_ARM)) {

			mLeftButton.setTag(TAG_DISARM);
			mCenterButton.setTag(TAG_ARM);
			mRightButton.setTag(TAG_HOME);

			mLeftButton.setImageResource(R.drawable.mode_disarm_off);
			mCenterButton.setImageResource(R.drawable.mode_arm_on);
			mRightButton.setImageResource(R.drawable.mode_home_off);

			mCurrentModeTextview.setVisibility(View.VISIBLE);
			mCurrentModeTextview.setTextColor(getResources().getColor(R.color.mode_change_arm));
			mCurrentModeTextview.setText(TAG_ARM);
			if (mLeftModeTextview != null) {
				mLeftModeTextview.setVisibility(View.VISIBLE);
				mLeftModeTextview.setText(TAG_DISARM);
			}
			if (mRightModeTextview != null) {
				mRightModeTextview.setVisibility(View.VISIBLE);
				mRightModeTextview.setText(TAG_HOME);
			}
		}
		else {

			mLeftButton.setTag(TAG_ARM);
			mCenterButton.setTag(TAG_HOME);
			mRightButton.setTag(TAG_DISARM);

			mLeftButton.setImageResource(R.drawable.mode_arm_off);
			mCenterButton.setImageResource(R.drawable.mode_home_on);
			mRightButton.setImageResource(R.drawable.mode_disarm_off);

			mCurrentModeTextview.setVisibility(View.VISIBLE);
			mCurrentModeTextview.setTextColor(getResources().getColor(R.color.mode_change_home));
			mCurrentModeTextview.setText(TAG_HOME);
			if (mLeftModeTextview != null) {
				mLeftModeTextview.setVisibility(View.VISIBLE);
				mLeftModeTextview.setText(TAG_ARM);
			}
			if (mRightModeTextview != null) {
				mRightModeTextview.setVisibility(View.VISIBLE);
				mRightModeTextview.setText(TAG_DISARM);
			}
		}

		// Shows the "on" image while a side button is pressed and "off" on release; returning
		// false lets the click still fire.
		View.OnTouchListener listener = new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final ImageView view = (ImageView) v;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (view.getTag().equals(TAG_ARM)) {
						view.setImageResource(R.drawable.mode_arm_on);
					} else if (view.getTag().equals(TAG_HOME)) {
						view.setImageResource(R.drawable.mode_home_on);
					} else if (view.getTag().equals(TAG_DISARM)) {
						view.setImageResource(R.drawable.mode_disarm_on);
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					if (view.getTag().equals(TAG_ARM)) {
						view.setImageResource(R.drawable.mode_arm_off);
					} else if (view.getTag().equals(TAG_HOME)) {
						view.setImageResource(R.drawable.mode_home_off);
					} else if (view.getTag().equals(TAG_DISARM)) {
						view.setImageResource(R.drawable.mode_disarm_off);
					}
				}
				return false;
			}
		};
		mLeftButton.setOnTouchListener(listener);
		// The center button has no press effect and is clickable only in disarm.
		mCenterButton.setOnTouchListener(null);
		mRightButton.setOnTouchListener(listener);

		mLeftButton.setOnClickListener(mModeButtonClickListener);
		mRightButton.setOnClickListener(mModeButtonClickListener);
		if (currentShowMode.equals(TAG_DISARM)) {
			mCenterButton.setOnClickListener(mModeButtonClickListener);
		} else {
			mCenterButton.setOnClickListener(null);
		}

		// Re-enables the area row that the shift methods disabled for the animation.
		mAreasBlock.setEnabled(true);
	}

	/**
	 * Adapter that reads the user role at click time and passes it to the role-aware callback.
	 */
	public abstract static class OnUserRoleClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			onClick(view, GlobalInfo.INSTANCE.getSUserRole());
		}

		public abstract void onClick(View view, UserRole userRole);
	}

	/**
	 * Touch counterpart of OnUserRoleClickListener.
	 */
	public abstract static class OnUserRoleTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			return onTouch(view, motionEvent, GlobalInfo.INSTANCE.getSUserRole());
		}

		public abstract boolean onTouch(View view, MotionEvent motionEvent, UserRole userRole);
	}

	/**
	 * Fits y = centerY + k * (x - centerX)^2 through the center and right slots. Center (500, 800)
	 * and right (800, 900) give dx 300, dy 100 and k = 100 / 90000, about 0.00111, so at x 650 the
	 * curve drops about 25 px.
	 */
	private void calculateCurveCoeff() {
		float dx = mRightButtonRect.exactCenterX() - mCenterButtonRect.exactCenterX();
		float dy = mRightButtonRect.exactCenterY() - mCenterButtonRect.exactCenterY();
		mCurveCoeff = dy / (dx * dx);
	}

	/**
	 * One-second right rotation: the left button slides to the center and scales to its size, the
	 * center slides to the right slot, and the right button runs off the right edge and re-enters
	 * from the left. Each Y follows the parabola. At the end the transforms are cleared, the roles
	 * rotate and the layout is re-anchored.
	 */
	private void shiftRight(final View left, final View center, final View right) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		final float METRICS_X = displayMetrics.widthPixels;
		ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
		animator.setDuration(1000);
		final float translationXCenter = mCenterButtonRect.exactCenterX() - mLeftButtonRect.exactCenterX();
		final float scaleCenter = (float) mCenterButtonRect.width() / mLeftButtonRect.width();
		final float translationXRight = mRightButtonRect.exactCenterX() - mCenterButtonRect.exactCenterX();
		final float scaleRight = (float) mRightButtonRect.width() / mCenterButtonRect.width();
		// Total run for the wrapping button: from its slot past the right edge, plus its width and
		// the left slot's offset, so the second part ends at the left slot.
		final float translationXLeftAtOut = METRICS_X - mRightButtonRect.left + (right.getWidth() + mLeftButtonRect.left);
		animator.addUpdateListener(
				new ValueAnimator.AnimatorUpdateListener() {
					boolean outScreen = false;
					float firstPartTranslationX;

					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						float ratio = (float) animation.getAnimatedValue();
						float tX = translationXCenter * ratio;
						float cX = left.getX() + left.getWidth() / 2f;
						// Vertical offset from the button's own slot to the curve at its current
						// centre X.
						float tY = mCenterButtonRect.exactCenterY() + mCurveCoeff * (cX - mCenterButtonRect.exactCenterX()) * (cX - mCenterButtonRect.exactCenterX()) - mLeftButtonRect.exactCenterY();
						float scale = 1 + (scaleCenter - 1) * ratio;
						left.setTranslationX(tX);
						left.setTranslationY(tY);
						left.setScaleX(scale);
						left.setScaleY(scale);

						tX = translationXRight * ratio;
						cX = center.getX() + center.getWidth() / 2f;
						tY = mCurveCoeff * (cX - mCenterButtonRect.exactCenterX()) * (cX - mCenterButtonRect.exactCenterX()) + mCenterButtonRect.exactCenterY() - mCenterButtonRect.exactCenterY();
						scale = 1 + (scaleRight - 1) * ratio;
						center.setTranslationX(tX);
						center.setTranslationY(tY);
						center.setScaleX(scale);
						center.setScaleY(scale);

						if (!outScreen) {
							tX = translationXLeftAtOut * ratio;
							cX = right.getX() + right.getWidth() / 2f;
							tY = mCurveCoeff * (cX - mCenterButtonRect.exactCenterX()) * (cX - mCenterButtonRect.exactCenterX()) + mCenterButtonRect.exactCenterY() - mRightButtonRect.exactCenterY();
							right.setTranslationX(tX);
							right.setTranslationY(tY);
							if (!outScreen) {
								// Once the wrapping button passes the screen width, later frames
								// subtract the screen width plus its width, so it continues in
								// from the left.
								if (METRICS_X < right.getX()) {
									outScreen = true;
									firstPartTranslationX = tX;
								}
							}
						} else {
							tX = translationXLeftAtOut * ratio - METRICS_X - right.getWidth();
							cX = right.getX() + right.getWidth() / 2f;
							tY = mCurveCoeff * (cX - mCenterButtonRect.exactCenterX()) * (cX - mCenterButtonRect.exactCenterX()) + mCenterButtonRect.exactCenterY() - mRightButtonRect.exactCenterY();
							right.setTranslationX(tX);
							right.setTranslationY(tY);
						}
					}
				}
		);
		animator.addListener(
				new Animator.AnimatorListener() {

					@Override
					public void onAnimationStart(Animator animation) {
					}

					@Override
					public void onAnimationRepeat(Animator animation) {
					}

					@Override
					public void onAnimationEnd(Animator animation) {
						// Transforms reset to identity because the new positions come from the
						// re-anchored layout rules, not from translation.
						left.setScaleX(1);
						left.setScaleY(1);
						left.setTranslationX(0);
						left.setTranslationY(0);

						center.setScaleX(1);
						center.setScaleY(1);
						center.setTranslationX(0);
						center.setTranslationY(0);

						right.setScaleX(1);
						right.setScaleY(1);
						right.setTranslationX(0);
						right.setTranslationY(0);

						// The views keep their identity and only the fields rotate: the old right
						// view becomes mLeftButton. The layout params stay with their role, so
						// each view gets the params of its new position.
						mLeftButton = (ImageView) right;
						mCenterButton = (ImageView) left;
						mRightButton = (ImageView) center;

						mRightParams.removeRule(RelativeLayout.RIGHT_OF);
						mRightParams.addRule(RelativeLayout.RIGHT_OF, mCenterButton.getId());
						mLeftParams.removeRule(RelativeLayout.LEFT_OF);
						mLeftParams.addRule(RelativeLayout.LEFT_OF, mCenterButton.getId());

						mCenterButton.setLayoutParams(mCenterParams);
						mRightButton.setLayoutParams(mRightParams);
						mLeftButton.setLayoutParams(mLeftParams);
						try {
							// The new center's tag is the mode just set, which redraws labels,
							// images and listeners for it.
							updateModeButtons((String) mCenterButton.getTag());
						} catch (NullPointerException ex) {
							Helper.logExecptionStackTrace(ex);
						}

						Panel.PanelStatus panelStatus = PanelCenter.Companion.getInstace().getPanel().getPanelStatus(new Function1<Panel.PanelStatus, Boolean>() {
							@Override
							public Boolean invoke(Panel.PanelStatus panelStatus) {
								String area = panelStatus.getMArea();
								return area.equals(String.valueOf(mCurrentAreaShown));
							}
						});
						if (panelStatus != null) {
							// Writes the new mode into the cached status so the next redraw shows
							// it before the panel reports it.
							panelStatus.setMMode(getModeFromBtn(mCenterButton));
						}
					}

					@Override
					public void onAnimationCancel(Animator animation) {
					}
				}
		);

		animator.start();
	}

	/**
	 * Mirror of shiftRight: the right button slides to the center, the center to the left slot,
	 * and the left button runs off the left edge and wraps in from the right.
	 */
	private void shiftLeft(final View left, final View center, final View right) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		final float METRICS_X = displayMetrics.widthPixels;
		ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
		animator.setDuration(1000);
		final float translationXCenter = mCenterButtonRect.exactCenterX() - mRightButtonRect.exactCenterX();
		final float scaleCenter = (float) mCenterButtonRect.width() / mRightButtonRect.width();
		final float translationXRight = mLeftButtonRect.exactCenterX() - mCenterButtonRect.exactCenterX();
		final float scaleRight = (float) mLeftButtonRect.width() / mCenterButtonRect.width();
		final float translationXLeftAtOut = METRICS_X - mRightButtonRect.left + (left.getWidth() + mLeftButtonRect.left);
		animator.addUpdateListener(
				new ValueAnimator.AnimatorUpdateListener() {
					boolean outScreen = false;
					float firstPartTranslationX;

					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						float ratio = (float) animation.getAnimatedValue();
						float tX = translationXCenter * ratio;
						float cX = right.getX() + right.getWidth() / 2f;
						float tY = mCurveCoeff * (cX - mCenterButtonRect.exactCenterX()) * (cX - mCenterButtonRect.exactCenterX()) + mCenterButtonRect.exactCenterY() - mRightButtonRect.exactCenterY();
						float scale = 1 + (scaleCenter - 1) * ratio;
						right.setTranslationX(tX);
						right.setTranslationY(tY);
						right.setScaleX(scale);
						right.setScaleY(scale);

						tX = translationXRight * ratio;
						cX = center.getX() + center.getWidth() / 2f;
						tY = mCurveCoeff * (cX - mCenterButtonRect.exactCenterX()) * (cX - mCenterButtonRect.exactCenterX()) + mCenterButtonRect.exactCenterY() - mCenterButtonRect.exactCenterY();
						scale = 1 + (scaleRight - 1) * ratio;
						center.setTranslationX(tX);
						center.setTranslationY(tY);
						center.setScaleX(scale);
						center.setScaleY(scale);

						if (!outScreen) {
							tX = -translationXLeftAtOut * ratio;
							cX = left.getX() + left.getWidth() / 2f;
							tY = mCurveCoeff * (cX - mCenterButtonRect.exactCenterX()) * (cX - mCenterButtonRect.exactCenterX()) + mCenterButtonRect.exactCenterY() - mLeftButtonRect.exactCenterY();
							left.setTranslationX(tX);
							left.setTranslationY(tY);
							if (!outScreen) {
								// Once the wrapping button's right edge passes x = 0, later frames
								// add the screen width plus its width so it re-enters from the
								// right.
								if (left.getX() + left.getWidth() < 0) {
									outScreen = true;
									firstPartTranslationX = tX;
								}
							}
						} else {
							tX = -translationXLeftAtOut * ratio + METRICS_X + left.getWidth();
							cX = left.getX() + left.getWidth() / 2f;
							tY = mCurveCoeff * (cX - mCenterButtonRect.exactCenterX()) * (cX - mCenterButtonRect.exactCenterX()) + mCenterButtonRect.exactCenterY() - mLeftButtonRect.exactCenterY();
							left.setTranslationX(tX);
							left.setTranslationY(tY);
						}
					}
				}
		);
		animator.addListener(
				new Animator.AnimatorListener() {

					@Override
					public void onAnimationStart(Animator animation) {
					}

					@Override
					public void onAnimationRepeat(Animator animation) {
					}

					@Override
					public void onAnimationEnd(Animator animation) {
						left.setScaleX(1);
						left.setScaleY(1);
						left.setTranslationX(0);
						left.setTranslationY(0);

						center.setScaleX(1);
						center.setScaleY(1);
						center.setTranslationX(0);
						center.setTranslationY(0);

						right.setScaleX(1);
						right.setScaleY(1);
						right.setTranslationX(0);
						right.setTranslationY(0);

						// Role rotation mirrored: the old right view becomes the center and the
						// old left view the right button.
						mLeftButton = (ImageView) center;
						mCenterButton = (ImageView) right;
						mRightButton = (ImageView) left;

						mRightParams.removeRule(RelativeLayout.RIGHT_OF);
						mRightParams.addRule(RelativeLayout.RIGHT_OF, mCenterButton.getId());
						mLeftParams.removeRule(RelativeLayout.LEFT_OF);
						mLeftParams.addRule(RelativeLayout.LEFT_OF, mCenterButton.getId());

						mCenterButton.setLayoutParams(mCenterParams);
						mRightButton.setLayoutParams(mRightParams);
						mLeftButton.setLayoutParams(mLeftParams);
						try {
							updateModeButtons((String) mCenterButton.getTag());
						} catch (NullPointerException ex) {
							Helper.logExecptionStackTrace(ex);
						}

						Panel.PanelStatus panelStatus = PanelCenter.Companion.getInstace().getPanel().getPanelStatus(new Function1<Panel.PanelStatus, Boolean>() {
							@Override
							public Boolean invoke(Panel.PanelStatus panelStatus) {
								String area = panelStatus.getMArea();
								return area.equals(String.valueOf(mCurrentAreaShown));
							}
						});
						if (panelStatus != null) {
							panelStatus.setMMode(getModeFromBtn(mCenterButton));
						}
					}

					@Override
					public void onAnimationCancel(Animator animation) {
					}
				}
		);
		animator.start();
	}

	@Override
	public void onResume() {
		super.onResume();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(MODE_CHANGE_ABORT_DISARM);
		// Registered as not exported, so only broadcasts from the app itself reach the abort
		// handler.
		ContextCompat.registerReceiver(requireContext(), broadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

		// Asks PanelCenter for fresh data with the listener chosen in onCreateView, so the area
		// and mode UI refresh on each resume.
		PanelCenter.Companion.getInstace().requestDataUpdate(null, this, getMPanelStatusListener(), true);
		// Subscribed under the class name so onPause can remove exactly this entry.
		WebsocketReceiver.getInstance().setOnDataChangeListener("MODE_CHANGE", getClass().toString(), getMPanelStatusListener());
	}

	@Override
	public void onPause() {
		super.onPause();
		WebsocketReceiver.getInstance().removeOnDataChangeListener("MODE_CHANGE", getClass().toString());

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		requireActivity().unregisterReceiver(broadcastReceiver);
	}

	/**
	 * On each panel update it creates the devices listener once, then requests device data so
	 * updateAreaUIByLearned runs with current devices. Weak references keep a long-lived listener
	 * from holding the fragment.
	 */
	private static class PanelStatusListenerShowAreaByLearned implements DataCenter.OnDataCenterUpdatedListener {
		WeakReference<ModeChangeFragment> mFragmentWeakReference;

		public PanelStatusListenerShowAreaByLearned(ModeChangeFragment fragment) {
			mFragmentWeakReference = new WeakReference<>(fragment);
		}

		@Override
		public void onDataUpdatedSuccessful() {
			ModeChangeFragment fragment = mFragmentWeakReference.get();
			if (fragment != null && fragment.isAdded()) {
				if (fragment.getMDevicesCenterListener() == null) {
					fragment.setMDevicesCenterListener(
							new DataCenter.OnDataCenterUpdatedListener() {
								@Override
								public void onDataUpdatedSuccessful() {
									ModeChangeFragment fragment = mFragmentWeakReference.get();
									if (fragment != null && fragment.isAdded()) {
										fragment.updateAreaUIByLearned();
									}
								}

								@Override
								public void onDataUpdatedSuccessfulForControl() {
								}

								@Override
								public void onDataUpdatedFailed() {
								}
							}
					);
				}
				DevicesCenter.getInstace().requestDataUpdate(null, fragment, fragment.getMDevicesCenterListener(), false);

			}
		}

		@Override
		public void onDataUpdatedSuccessfulForControl() {
		}

		@Override
		public void onDataUpdatedFailed() {
		}
	}

	/**
	 * On each panel update it refetches the area info and only then redraws the mode, so the area
	 * list and mode stay in step.
	 */
	private static class PanelStatusListener implements DataCenter.OnDataCenterUpdatedListener {
		WeakReference<ModeChangeFragment> mFragmentWeakReference;

		public PanelStatusListener(ModeChangeFragment fragment) {
			mFragmentWeakReference = new WeakReference<>(fragment);
		}

		@Override
		public void onDataUpdatedSuccessful() {
			ModeChangeFragment fragment = mFragmentWeakReference.get();
			if (fragment != null && fragment.isAdded()) {
				fragment.doGetPanelArea(new Function0() {
					@Override
					public Object invoke() {
						if (AppUiStyle.VestaV2.INSTANCE == GlobalInfo.INSTANCE.getSAppUiStyle() || AppUiStyle.ByDemesV2.INSTANCE == GlobalInfo.INSTANCE.getSAppUiStyle()) {
							fragment.updateNewModeUI();
						}
						else {
							// Non-V2 layouts redraw only when the left button has a click
							// listener, which is false during a shift animation.
							if (fragment.mLeftButton.hasOnClickListeners()) {
								if (AppUiStyle.ByDemesV2.INSTANCE == GlobalInfo.INSTANCE.getSAppUiStyle() || AppUiStyle.VestaV2.INSTANCE == GlobalInfo.INSTANCE.getSAppUiStyle()) {
									fragment.updateNewModeUI();
								}
								else {
									fragment.updateModeUI();
								}
							}
						}

						return null;
					}
				});
			}
		}

		@Override
		public void onDataUpdatedSuccessfulForControl() {
		}

		@Override
		public void onDataUpdatedFailed() {
		}
	}

	/**
	 * Fetches the area list, counts visible areas (privilege "1", or areas with devices when the
	 * flavor lacks area privilege), rebuilds mAreaNames, picks a default area and the privilege
	 * kind, redraws the area UI and then runs the callback. Failures are only logged, so the
	 * callback runs on success only.
	 */
	private void doGetPanelArea(final Function0 callback) {
		DefaultServerApiNetworkService.INSTANCE.getPanelArea(
				new Function1<Result<PanelAreaGetResponse, ? extends NetworkException>, Unit>() {
					@Override
					public Unit invoke(Result<PanelAreaGetResponse, ? extends NetworkException> result) {
						// The reply is ignored once the fragment has detached.
						if (!isAdded()) {
							return null;
						}

						if (result instanceof Result.Success) {
							PanelAreaGetResponse panelAreaGetResponse = (PanelAreaGetResponse) ((Result.Success) result).getData();
							List<PanelAreaGetResponse.AreaInfo> areaInfoList = panelAreaGetResponse.getAreaInfoList();
							List<PanelAreaGetResponse.AreaInfo> visibleAreaInfoList = PanelKt.filterAreaInfo(areaInfoList, new Function1<PanelAreaGetResponse.AreaInfo, Boolean>() {
								@Override
								public Boolean invoke(PanelAreaGetResponse.AreaInfo areaInfo) {
									return areaInfo.getPrivilege().equals("1");
								}
							});

							// The count comes from the same list indexed below, so get(i) stays in
							// range.
							mNumberOfAreas = FlavorFactory.getFlavorInstance().isSupportAreaPrivilege() ? visibleAreaInfoList.size() : filterAreasWithDevices(areaInfoList).size();
							mAreaNames.clear();
							for (int i = 0; i < mNumberOfAreas; i++) {
								PanelAreaGetResponse.AreaInfo areaInfo = FlavorFactory.getFlavorInstance().isSupportAreaPrivilege() ? visibleAreaInfoList.get(i) : filterAreasWithDevices(areaInfoList).get(i);
								String area = areaInfo.getArea();
								String areaName = areaInfo.getAreaName();

								mAreaNames.add(new AreaName(area, areaName));
							}

							// The first area becomes the default only once; a later refresh keeps
							// the user's choice.
							if (!mAreaNames.isEmpty() && mCurrentAreaShown == -1) {
								String area = mAreaNames.get(0).getArea();
								mCurrentAreaShown = Integer.parseInt(area);
								Log.d("climax.4secure", "Setup default area, mCurrentAreaShown = " + mCurrentAreaShown);
							}

							if (FlavorFactory.getFlavorInstance().isSupportAreaPrivilege()) {
								// With area privilege, the total and visible counts choose the
								// privilege kind, e.g. 4 total with 2 visible calls
								// getAreaPrivilege(4, 2); without it, MultiAreas is always used.
								mAreaPrivilege = AreaPrivilege.getAreaPrivilege(areaInfoList.size(), mNumberOfAreas);
							} else {
								mAreaPrivilege = AreaPrivilege.MultiAreas;
							}

							if (AppUiStyle.ByDemesV2.INSTANCE == GlobalInfo.INSTANCE.getSAppUiStyle() || AppUiStyle.VestaV2.INSTANCE == GlobalInfo.INSTANCE.getSAppUiStyle()) {
								updateNewAreaUI();
							}
							else {
								updateAreaUI();
							}

							callback.invoke();
						}
						else if (result instanceof Result.Failure) {
							ServerApiNetworkException ex = (ServerApiNetworkException) ((Result.Failure) result).getException();
							Log.w(getClass().getSimpleName(), "", ex);
						}
						return null;
					}
				});
	}

	/**
	 * Keeps the areas whose one-based list position has devices; the position, not any area field,
	 * is checked. With 3 areas and devices only in area 2 the result is [areas[1]]; with none it
	 * is [areas[0]], so a non-empty input never yields an empty list.
	 */
	private <T> List<T> filterAreasWithDevices(List<T> areas) {
		if (areas == null || areas.isEmpty()) {
			return Collections.emptyList();
		}

		DevicesCenter devicesCenter = DevicesCenter.getInstace();
		List<T> filteredAreas = new ArrayList<>();
		for (int i = 0; i < areas.size(); i++) {
			if (!devicesCenter.getDevicesByArea(String.valueOf(i + 1)).isEmpty()) {
				filteredAreas.add(areas.get(i));
			}
		}

		if (filteredAreas.isEmpty()) {
			filteredAreas.add(areas.get(0));
		}

		return filteredAreas;
	}

	/**
	 * The siren test runs only after the user confirms.
	 */
	protected void showConfirmToActivateSirenDialog() {
		showMessageDialog(
				null,
				getString(R.string.v2_mg_panic_button_activate_siren),
				getString(R.string.v2_yes),
				getString(R.string.v2_cancel),
				() -> {
					doTestSiren();
					return Unit.INSTANCE;
				},
				null
		);
	}

	/**
	 * Success needs no handling; errors that ErrorHandler can describe are shown in a dialog.
	 */
	protected void doTestSiren() {
		mApiCommandSender.doPostTestSiren(true, new ApiCommandSender.OnSendCommandListener() {
			@Override
			public void onResponse(JSONObject response, CommandFragment referencedFragment) {

			}

			@Override
			public void onErrorResponse(VolleyError error, CommandFragment referencedFragment, String command) {
				ErrorHandler.ErrorResponse errorResponse = ErrorHandler.INSTANCE.getErrorResponse(error, command);
				if (errorResponse != null) {
					String message = errorResponse.getMessage();
					DialogUtils.INSTANCE.showCommonDialog(getContext(), message);
				}
			}

			@Override
			public void onPreExecute() {

			}
		});
	}

	/**
	 * Adds the area name as the description only when the panel shows area type.
	 */
	protected void showOperateNotAllowedDialog() {
		String areaName = PanelCenter.Companion.getInstace().getPanel().isShowAreaType() ? getAreaName(String.valueOf(mCurrentAreaShown)) : null;
		showMessageDialog(areaName, getString(R.string.v2_mg_op_not_allowed), null, null, null, null);
	}

	/**
	 * Posts a disarm for the shown area with the last typed PIN and the same format rule as
	 * doVerifyingPincode; the reply is ignored.
	 */
	private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent data) {
			String action = data.getAction();
			if (action != null && action.equals(ModeChangeFragment.MODE_CHANGE_ABORT_DISARM)) {
				String format = "0";

				if (FlavorFactory.getFlavorInstance().isSupportOneTimeBypass()) {
					format = "1";
				}
				mApiCommandSender.doPostChangeMode(
						String.valueOf(mCurrentAreaShown),
						Panel.Companion.getDISARM(),
						mPinCode,
						format,
						false,
						false,
						new ApiCommandSender.OnSendCommandListener() {
							@Override
							public void onResponse(JSONObject response, CommandFragment referencedFragment) {

							}

							@Override
							public void onErrorResponse(VolleyError error, CommandFragment referencedFragment, String action) {

							}

							@Override
							public void onPreExecute() {

							}
						}
				);
			}
		}
	};

	/**
	 * Called when the exit countdown ends: it clears bLoading and runs the animation or redraw for
	 * the side recorded in bShiftLeft.
	 */
	public void afterLoading() {
		bLoading = false;
		if(bShiftLeft) {
			changeModeForLeftButton();
		}
		else {
			changeModeForRightButton();
		}
	}

	/**
	 * Abort path: setting the flag makes the PIN dialog's verification send a disarm whatever the
	 * button is.
	 */
	public void checkPinCode(View mode_button) {
		bHasAbort = true;
		showPinCodeUI(mode_button);
	}

	/**
	 * The raw GSM value "0" to "9" maps to 0 to 9 and "-1" to 10; any other value leaves the icon
	 * unchanged, and an empty one hides the view. Buckets: 0, then 1 to 3, 4 to 5, 6 to 7, 8 to 9,
	 * and 10 for the dongle-removed icon. mGSMDisplay is bound only in non-V2 styles.
	 */
	private void updateGSMIcon() {
		String rawGSMStrength = PanelStatusCenter.Companion.getInstace().getPanel().getMPanelGSM();
		if (rawGSMStrength.equals("")) {
			mGSMDisplay.setVisibility(View.GONE);
		} else {
			mGSMDisplay.setVisibility(View.VISIBLE);
		}
		int gsmStrength = -1;
		switch (rawGSMStrength) {
			case "0":
				gsmStrength = 0;
				break;
			case "1":
				gsmStrength = 1;
				break;
			case "2":
				gsmStrength = 2;
				break;
			case "3":
				gsmStrength = 3;
				break;
			case "4":
				gsmStrength = 4;
				break;
			case "5":
				gsmStrength = 5;
				break;
			case "6":
				gsmStrength = 6;
				break;
			case "7":
				gsmStrength = 7;
				break;
			case "8":
				gsmStrength = 8;
				break;
			case "9":
				gsmStrength = 9;
				break;
			case "-1":
				gsmStrength = 10;
				break;


		}

		switch (gsmStrength) {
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

			case 10:
				mGSMDisplay.setImageResource(R.drawable.icon_dongle_removed);
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After ByPassActivity succeeds, the stored button and PIN are resent for the shown area
		// with bypass set.
		if (requestCode == ONE_TIME_BYPASS_REQUEST && resultCode == Activity.RESULT_OK) {
			doVerifyingPincode(String.valueOf(mCurrentAreaShown), mModeButton, mPinCode, true);
		}
	}

	/**
	 * Request code shared by showFaultsDialog and onActivityResult.
	 */
	public static int ONE_TIME_BYPASS_REQUEST = 1;

	private void setAreasEnabled(boolean enabled) {
	}

	/**
	 * Swipe directions for the swipe form of getSwitchAction; Left and Right have no mapping
	 * there.
	 */
	enum ModeChangeSwitchSwipeDirection {
		Up,
		Down,
		Left,
		Right,
	}

	/**
	 * Step on the FullArm, Disarm, HomeArm order; None keeps the current mode.
	 */
	enum ModeChangeSwitchAction {
		Previous,
		Next,
		None,
	}
}
