/*
 * Binds the views of the condition-editing layout to typed, final fields, so callers reach each
 * spinner, time picker, toggle button and button without their own lookups. Callers start with one
 * of the inflate methods, which inflate the layout and pass its root to bind, or they call bind
 * directly on a root they already hold. bind finds all forty-five required children by id and only
 * then calls the private constructor, so an instance exists only when every one of them was found.
 * If any child is absent, no binding is returned and bind throws instead.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

/**
 * Holds view references only; it keeps no other state and sets no listeners, so all behaviour for
 * these views belongs to whoever holds the binding.
 */
public final class FragmentEditConditionBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed only through getRoot; bind fills it by
   * casting the view it receives to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout actionTypeSpinnerBlock;

  @NonNull
  public final TextView actionTypeTitle;

  @NonNull
  public final Spinner alarmSpinner;

  @NonNull
  public final RelativeLayout alarmSpinnerBlock;

  @NonNull
  public final TextView alarmTitle;

  @NonNull
  public final Spinner areaSpinner;

  @NonNull
  public final RelativeLayout areaSpinnerBlock;

  @NonNull
  public final TextView areaTitle;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Spinner conditionSpinner;

  @NonNull
  public final TextView detailsTitle;

  @NonNull
  public final Spinner deviceSpinner;

  @NonNull
  public final RelativeLayout deviceSpinnerBlock;

  @NonNull
  public final TextView deviceTitle;

  @NonNull
  public final RelativeLayout editModeBlock;

  @NonNull
  public final TimePicker endTimePicker;

  /**
   * The everyday toggle and the seven week toggles below are independent ToggleButton fields;
   * nothing in this class links their checked states.
   */
  @NonNull
  public final ToggleButton everyday;

  @NonNull
  public final Spinner luxLowerboundSpinner;

  @NonNull
  public final RelativeLayout luxSpinnerBlock;

  @NonNull
  public final Spinner luxUpperboundSpinner;

  @NonNull
  public final Spinner modeSpinner;

  @NonNull
  public final RelativeLayout modeSpinnerBlock;

  @NonNull
  public final TextView modeTitle;

  @NonNull
  public final Button saveButton;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View sceneIconTitleSeparator;

  @NonNull
  public final TimePicker startTimePicker;

  @NonNull
  public final Spinner tempLowerboundSpinner;

  @NonNull
  public final Spinner tempUpperboundSpinner;

  @NonNull
  public final RelativeLayout temperatureSpinnerBlock;

  @NonNull
  public final TextView timeContent;

  @NonNull
  public final ImageView timeDropDown;

  /**
   * Held as a RelativeLayout rather than a Spinner, so Spinner methods such as setAdapter are not
   * available on it; timeUpperboundSpinner is typed the same way.
   */
  @NonNull
  public final RelativeLayout timeLowerboundSpinner;

  @NonNull
  public final RelativeLayout timeSpinnerBlock;

  @NonNull
  public final TextView timeUpperboundContent;

  @NonNull
  public final ImageView timeUpperboundDropDown;

  @NonNull
  public final RelativeLayout timeUpperboundSpinner;

  @NonNull
  public final ToggleButton week0;

  @NonNull
  public final ToggleButton week1;

  @NonNull
  public final ToggleButton week2;

  @NonNull
  public final ToggleButton week3;

  @NonNull
  public final ToggleButton week4;

  @NonNull
  public final ToggleButton week5;

  @NonNull
  public final ToggleButton week6;

  @NonNull
  public final LinearLayout weekDateBlock;

  @NonNull
  public final TextView weekDateTitle;

  /**
   * Private, so the only way to get an instance is through bind; every argument is already
   * non-null because bind checks each one before calling here.
   */
  private FragmentEditConditionBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout actionTypeSpinnerBlock, @NonNull TextView actionTypeTitle,
      @NonNull Spinner alarmSpinner, @NonNull RelativeLayout alarmSpinnerBlock,
      @NonNull TextView alarmTitle, @NonNull Spinner areaSpinner,
      @NonNull RelativeLayout areaSpinnerBlock, @NonNull TextView areaTitle,
      @NonNull Button cancelButton, @NonNull Spinner conditionSpinner,
      @NonNull TextView detailsTitle, @NonNull Spinner deviceSpinner,
      @NonNull RelativeLayout deviceSpinnerBlock, @NonNull TextView deviceTitle,
      @NonNull RelativeLayout editModeBlock, @NonNull TimePicker endTimePicker,
      @NonNull ToggleButton everyday, @NonNull Spinner luxLowerboundSpinner,
      @NonNull RelativeLayout luxSpinnerBlock, @NonNull Spinner luxUpperboundSpinner,
      @NonNull Spinner modeSpinner, @NonNull RelativeLayout modeSpinnerBlock,
      @NonNull TextView modeTitle, @NonNull Button saveButton,
      @NonNull View sceneIconTitleSeparator, @NonNull TimePicker startTimePicker,
      @NonNull Spinner tempLowerboundSpinner, @NonNull Spinner tempUpperboundSpinner,
      @NonNull RelativeLayout temperatureSpinnerBlock, @NonNull TextView timeContent,
      @NonNull ImageView timeDropDown, @NonNull RelativeLayout timeLowerboundSpinner,
      @NonNull RelativeLayout timeSpinnerBlock, @NonNull TextView timeUpperboundContent,
      @NonNull ImageView timeUpperboundDropDown, @NonNull RelativeLayout timeUpperboundSpinner,
      @NonNull ToggleButton week0, @NonNull ToggleButton week1, @NonNull ToggleButton week2,
      @NonNull ToggleButton week3, @NonNull ToggleButton week4, @NonNull ToggleButton week5,
      @NonNull ToggleButton week6, @NonNull LinearLayout weekDateBlock,
      @NonNull TextView weekDateTitle) {
    this.rootView = rootView;
    this.actionTypeSpinnerBlock = actionTypeSpinnerBlock;
    this.actionTypeTitle = actionTypeTitle;
    this.alarmSpinner = alarmSpinner;
    this.alarmSpinnerBlock = alarmSpinnerBlock;
    this.alarmTitle = alarmTitle;
    this.areaSpinner = areaSpinner;
    this.areaSpinnerBlock = areaSpinnerBlock;
    this.areaTitle = areaTitle;
    this.cancelButton = cancelButton;
    this.conditionSpinner = conditionSpinner;
    this.detailsTitle = detailsTitle;
    this.deviceSpinner = deviceSpinner;
    this.deviceSpinnerBlock = deviceSpinnerBlock;
    this.deviceTitle = deviceTitle;
    this.editModeBlock = editModeBlock;
    this.endTimePicker = endTimePicker;
    this.everyday = everyday;
    this.luxLowerboundSpinner = luxLowerboundSpinner;
    this.luxSpinnerBlock = luxSpinnerBlock;
    this.luxUpperboundSpinner = luxUpperboundSpinner;
    this.modeSpinner = modeSpinner;
    this.modeSpinnerBlock = modeSpinnerBlock;
    this.modeTitle = modeTitle;
    this.saveButton = saveButton;
    this.sceneIconTitleSeparator = sceneIconTitleSeparator;
    this.startTimePicker = startTimePicker;
    this.tempLowerboundSpinner = tempLowerboundSpinner;
    this.tempUpperboundSpinner = tempUpperboundSpinner;
    this.temperatureSpinnerBlock = temperatureSpinnerBlock;
    this.timeContent = timeContent;
    this.timeDropDown = timeDropDown;
    this.timeLowerboundSpinner = timeLowerboundSpinner;
    this.timeSpinnerBlock = timeSpinnerBlock;
    this.timeUpperboundContent = timeUpperboundContent;
    this.timeUpperboundDropDown = timeUpperboundDropDown;
    this.timeUpperboundSpinner = timeUpperboundSpinner;
    this.week0 = week0;
    this.week1 = week1;
    this.week2 = week2;
    this.week3 = week3;
    this.week4 = week4;
    this.week5 = week5;
    this.week6 = week6;
    this.weekDateBlock = weekDateBlock;
    this.weekDateTitle = weekDateTitle;
  }

  /**
   * Narrows the return type from View to RelativeLayout, so callers can hand the root to code that
   * needs a RelativeLayout without casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the inflater builds no LayoutParams for the root and the root's
   * own layout_ attributes take no effect until it is added to a container with params; use the
   * three-argument form when a parent is known.
   */
  @NonNull
  public static FragmentEditConditionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes false because with a null parent there is nothing to attach to.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because parent.addView is called on it;
   * true with a null parent throws NullPointerException.
   */
  @NonNull
  public static FragmentEditConditionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the inflater returns the layout's own top view
    // rather than parent; parent is still passed so that it generates the root's LayoutParams from
    // the layout attributes.
    View root = inflater.inflate(R.layout.fragment_edit_condition, parent, false);
    // Attaching by hand after inflating keeps root pointing at the layout's top view, which bind
    // needs; inflating with attachToRoot true would have returned parent instead.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing, the root has already been added to
    // parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Works on any root, not only one from inflate; the root must be a RelativeLayout and must
   * contain every id below as a descendant, or bind throws.
   */
  @NonNull
  public static FragmentEditConditionBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing id is reported.
    int id;
    // The labeled block acts as a jump target: each failed lookup breaks out past the return to
    // the error path, and id still holds the failing id because each step stores its id before
    // searching.
    missingId: {
      // Lookups run in field-name order, and only the first missing view is named; for example,
      // with alarm_spinner and week_3 both absent, the message names alarm_spinner and week_3 is
      // never searched for.
      id = R.id.action_type_spinner_block;
      // The result type is inferred from the local variable, so a view that has this id but is of
      // another class fails with ClassCastException here rather than yielding null.
      RelativeLayout actionTypeSpinnerBlock = ViewBindings.findChildViewById(rootView, id);
      if (actionTypeSpinnerBlock == null) {
        break missingId;
      }

      id = R.id.action_type_title;
      TextView actionTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionTypeTitle == null) {
        break missingId;
      }

      id = R.id.alarm_spinner;
      Spinner alarmSpinner = ViewBindings.findChildViewById(rootView, id);
      if (alarmSpinner == null) {
        break missingId;
      }

      id = R.id.alarm_spinner_block;
      RelativeLayout alarmSpinnerBlock = ViewBindings.findChildViewById(rootView, id);
      if (alarmSpinnerBlock == null) {
        break missingId;
      }

      id = R.id.alarm_title;
      TextView alarmTitle = ViewBindings.findChildViewById(rootView, id);
      if (alarmTitle == null) {
        break missingId;
      }

      id = R.id.area_spinner;
      Spinner areaSpinner = ViewBindings.findChildViewById(rootView, id);
      if (areaSpinner == null) {
        break missingId;
      }

      id = R.id.area_spinner_block;
      RelativeLayout areaSpinnerBlock = ViewBindings.findChildViewById(rootView, id);
      if (areaSpinnerBlock == null) {
        break missingId;
      }

      id = R.id.area_title;
      TextView areaTitle = ViewBindings.findChildViewById(rootView, id);
      if (areaTitle == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.condition_spinner;
      Spinner conditionSpinner = ViewBindings.findChildViewById(rootView, id);
      if (conditionSpinner == null) {
        break missingId;
      }

      id = R.id.details_title;
      TextView detailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (detailsTitle == null) {
        break missingId;
      }

      id = R.id.device_spinner;
      Spinner deviceSpinner = ViewBindings.findChildViewById(rootView, id);
      if (deviceSpinner == null) {
        break missingId;
      }

      id = R.id.device_spinner_block;
      RelativeLayout deviceSpinnerBlock = ViewBindings.findChildViewById(rootView, id);
      if (deviceSpinnerBlock == null) {
        break missingId;
      }

      id = R.id.device_title;
      TextView deviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceTitle == null) {
        break missingId;
      }

      id = R.id.edit_mode_block;
      RelativeLayout editModeBlock = ViewBindings.findChildViewById(rootView, id);
      if (editModeBlock == null) {
        break missingId;
      }

      // The end picker is checked before the start picker only because of name order; the two are
      // separate TimePicker fields with no shared state.
      id = R.id.end_timePicker;
      TimePicker endTimePicker = ViewBindings.findChildViewById(rootView, id);
      if (endTimePicker == null) {
        break missingId;
      }

      id = R.id.everyday;
      ToggleButton everyday = ViewBindings.findChildViewById(rootView, id);
      if (everyday == null) {
        break missingId;
      }

      id = R.id.lux_lowerbound_spinner;
      Spinner luxLowerboundSpinner = ViewBindings.findChildViewById(rootView, id);
      if (luxLowerboundSpinner == null) {
        break missingId;
      }

      id = R.id.lux_spinner_block;
      RelativeLayout luxSpinnerBlock = ViewBindings.findChildViewById(rootView, id);
      if (luxSpinnerBlock == null) {
        break missingId;
      }

      id = R.id.lux_upperbound_spinner;
      Spinner luxUpperboundSpinner = ViewBindings.findChildViewById(rootView, id);
      if (luxUpperboundSpinner == null) {
        break missingId;
      }

      id = R.id.mode_spinner;
      Spinner modeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (modeSpinner == null) {
        break missingId;
      }

      id = R.id.mode_spinner_block;
      RelativeLayout modeSpinnerBlock = ViewBindings.findChildViewById(rootView, id);
      if (modeSpinnerBlock == null) {
        break missingId;
      }

      id = R.id.mode_title;
      TextView modeTitle = ViewBindings.findChildViewById(rootView, id);
      if (modeTitle == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.scene_icon_title_separator;
      View sceneIconTitleSeparator = ViewBindings.findChildViewById(rootView, id);
      if (sceneIconTitleSeparator == null) {
        break missingId;
      }

      id = R.id.start_timePicker;
      TimePicker startTimePicker = ViewBindings.findChildViewById(rootView, id);
      if (startTimePicker == null) {
        break missingId;
      }

      id = R.id.temp_lowerbound_spinner;
      Spinner tempLowerboundSpinner = ViewBindings.findChildViewById(rootView, id);
      if (tempLowerboundSpinner == null) {
        break missingId;
      }

      id = R.id.temp_upperbound_spinner;
      Spinner tempUpperboundSpinner = ViewBindings.findChildViewById(rootView, id);
      if (tempUpperboundSpinner == null) {
        break missingId;
      }

      id = R.id.temperature_spinner_block;
      RelativeLayout temperatureSpinnerBlock = ViewBindings.findChildViewById(rootView, id);
      if (temperatureSpinnerBlock == null) {
        break missingId;
      }

      // timeContent, timeDropDown and timeLowerboundSpinner are found as a TextView, an ImageView
      // and a RelativeLayout; the upperbound trio that follows uses the same three types.
      id = R.id.time_content;
      TextView timeContent = ViewBindings.findChildViewById(rootView, id);
      if (timeContent == null) {
        break missingId;
      }

      id = R.id.time_drop_down;
      ImageView timeDropDown = ViewBindings.findChildViewById(rootView, id);
      if (timeDropDown == null) {
        break missingId;
      }

      id = R.id.time_lowerbound_spinner;
      RelativeLayout timeLowerboundSpinner = ViewBindings.findChildViewById(rootView, id);
      if (timeLowerboundSpinner == null) {
        break missingId;
      }

      id = R.id.time_spinner_block;
      RelativeLayout timeSpinnerBlock = ViewBindings.findChildViewById(rootView, id);
      if (timeSpinnerBlock == null) {
        break missingId;
      }

      id = R.id.time_upperbound_content;
      TextView timeUpperboundContent = ViewBindings.findChildViewById(rootView, id);
      if (timeUpperboundContent == null) {
        break missingId;
      }

      id = R.id.time_upperbound_drop_down;
      ImageView timeUpperboundDropDown = ViewBindings.findChildViewById(rootView, id);
      if (timeUpperboundDropDown == null) {
        break missingId;
      }

      id = R.id.time_upperbound_spinner;
      RelativeLayout timeUpperboundSpinner = ViewBindings.findChildViewById(rootView, id);
      if (timeUpperboundSpinner == null) {
        break missingId;
      }

      // The seven week toggles come from ids week_0 to week_6, each assigned to the field with the
      // same digit.
      id = R.id.week_0;
      ToggleButton week0 = ViewBindings.findChildViewById(rootView, id);
      if (week0 == null) {
        break missingId;
      }

      id = R.id.week_1;
      ToggleButton week1 = ViewBindings.findChildViewById(rootView, id);
      if (week1 == null) {
        break missingId;
      }

      id = R.id.week_2;
      ToggleButton week2 = ViewBindings.findChildViewById(rootView, id);
      if (week2 == null) {
        break missingId;
      }

      id = R.id.week_3;
      ToggleButton week3 = ViewBindings.findChildViewById(rootView, id);
      if (week3 == null) {
        break missingId;
      }

      id = R.id.week_4;
      ToggleButton week4 = ViewBindings.findChildViewById(rootView, id);
      if (week4 == null) {
        break missingId;
      }

      id = R.id.week_5;
      ToggleButton week5 = ViewBindings.findChildViewById(rootView, id);
      if (week5 == null) {
        break missingId;
      }

      id = R.id.week_6;
      ToggleButton week6 = ViewBindings.findChildViewById(rootView, id);
      if (week6 == null) {
        break missingId;
      }

      // weekDateBlock is the only LinearLayout among the fields; a view with this id of another
      // layout class fails the typed assignment.
      id = R.id.week_date_block;
      LinearLayout weekDateBlock = ViewBindings.findChildViewById(rootView, id);
      if (weekDateBlock == null) {
        break missingId;
      }

      id = R.id.week_date_title;
      TextView weekDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (weekDateTitle == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. rootView is cast after all the lookups,
      // so a root that is not a RelativeLayout but holds every child passes the searches and then
      // fails here with ClassCastException.
      return new FragmentEditConditionBinding((RelativeLayout) rootView, actionTypeSpinnerBlock,
          actionTypeTitle, alarmSpinner, alarmSpinnerBlock, alarmTitle, areaSpinner, areaSpinnerBlock,
          areaTitle, cancelButton, conditionSpinner, detailsTitle, deviceSpinner, deviceSpinnerBlock,
          deviceTitle, editModeBlock, endTimePicker, everyday, luxLowerboundSpinner, luxSpinnerBlock,
          luxUpperboundSpinner, modeSpinner, modeSpinnerBlock, modeTitle, saveButton,
          sceneIconTitleSeparator, startTimePicker, tempLowerboundSpinner, tempUpperboundSpinner,
          temperatureSpinnerBlock, timeContent, timeDropDown, timeLowerboundSpinner,
          timeSpinnerBlock, timeUpperboundContent, timeUpperboundDropDown, timeUpperboundSpinner,
          week0, week1, week2, week3, week4, week5, week6, weekDateBlock, weekDateTitle);
    }
    // Turns the numeric id into its full resource name, of the form package:id/entry, so the
    // message shows which view is absent instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException rather than returning null, which keeps bind's @NonNull
    // contract; callers that catch it get no partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
