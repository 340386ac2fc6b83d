/*
 * Wraps the inflated fragment_rule_trigger layout in one object that holds a typed reference to
 * each required child view, so callers reach widgets through fields instead of repeated lookups.
 * Control runs from either inflate overload into bind, which looks up every ID in a fixed order
 * inside a labeled block. The private constructor is called only after all of those lookups return
 * non-null. A lookup that returns null breaks out of the block, and the shared local id, which
 * still holds the failing ID, becomes the resource name in the thrown NullPointerException. The
 * object keeps no state beyond its final view references, and the root is reached through getRoot.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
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

public final class FragmentRuleTriggerBinding implements ViewBinding {
  /**
   * The same view object that was passed to bind, cast to RelativeLayout. It stays private and is
   * reached only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Most features of the layout come as a group of three: a Spinner, an enclosing RelativeLayout
   * named Block, and a TextView named Title. This class only stores the references and sets no
   * adapters, listeners or visibility on them.
   */
  @NonNull
  public final Spinner actionSpinner;

  @NonNull
  public final RelativeLayout actionSpinnerBlock;

  @NonNull
  public final TextView actionTitle;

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
  public final Spinner aqsSpinner;

  @NonNull
  public final RelativeLayout aqsSpinnerBlock;

  @NonNull
  public final TextView aqsTitle;

  @NonNull
  public final Spinner areaSpinner;

  @NonNull
  public final RelativeLayout areaSpinnerBlock;

  @NonNull
  public final TextView areaTitle;

  /**
   * Cancel and save buttons are exposed as plain Button references, and no click handling is
   * attached in this class.
   */
  @NonNull
  public final Button cancelButton;

  @NonNull
  public final RelativeLayout dateBlock;

  @NonNull
  public final TextView dateTitle;

  @NonNull
  public final TextView detailsTitle;

  @NonNull
  public final Spinner deviceSpinner;

  @NonNull
  public final RelativeLayout deviceSpinnerBlock;

  @NonNull
  public final TextView deviceTitle;

  /**
   * Unlike the other Block fields, editModeBlock has no matching Spinner or Title field here.
   */
  @NonNull
  public final RelativeLayout editModeBlock;

  /**
   * A ToggleButton kept apart from week0 to week6, with its own ID, everyday.
   */
  @NonNull
  public final ToggleButton everyday;

  @NonNull
  public final Spinner humiditySpinner;

  @NonNull
  public final RelativeLayout humiditySpinnerBlock;

  @NonNull
  public final TextView humidityTitle;

  /**
   * The lux group has no Spinner widget. luxSpinner is typed RelativeLayout, and the value is read
   * through luxNumberpicker, with luxContent and luxDropDown as separate views.
   */
  @NonNull
  public final TextView luxContent;

  @NonNull
  public final ImageView luxDropDown;

  /**
   * NumberPicker bound from R.id.lux_numberpicker. Its range and values are not set in this class.
   */
  @NonNull
  public final NumberPicker luxNumberpicker;

  @NonNull
  public final RelativeLayout luxNumberpickerBlock;

  @NonNull
  public final RelativeLayout luxSpinner;

  @NonNull
  public final RelativeLayout luxSpinnerBlock;

  @NonNull
  public final TextView luxTitle;

  @NonNull
  public final Spinner modeSpinner;

  @NonNull
  public final RelativeLayout modeSpinnerBlock;

  @NonNull
  public final TextView modeTitle;

  @NonNull
  public final Spinner monthDateSpinner;

  @NonNull
  public final RelativeLayout monthDateSpinnerBlock;

  @NonNull
  public final TextView monthDateTitle;

  /**
   * The power group takes free text through an EditText, with powerUnit as a separate TextView.
   * There is no Spinner field for it, even though its block is named powerSpinnerBlock.
   */
  @NonNull
  public final EditText powerEditText;

  @NonNull
  public final RelativeLayout powerSpinnerBlock;

  @NonNull
  public final TextView powerTitle;

  @NonNull
  public final TextView powerUnit;

  @NonNull
  public final Spinner regionSpinner;

  @NonNull
  public final RelativeLayout regionSpinnerBlock;

  @NonNull
  public final TextView regionTitle;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final Spinner sceneButtonSpinner;

  @NonNull
  public final RelativeLayout sceneButtonSpinnerBlock;

  @NonNull
  public final TextView sceneButtonTitle;

  /**
   * Typed as plain View, so a view of any class with this ID satisfies the lookup in bind.
   */
  @NonNull
  public final View sceneIconTitleSeparator;

  /**
   * A TextView with no Spinner or Block of its own, separate from scheduleTitle.
   */
  @NonNull
  public final TextView scheduleDate;

  @NonNull
  public final Spinner scheduleSpinner;

  @NonNull
  public final RelativeLayout scheduleSpinnerBlock;

  @NonNull
  public final TextView scheduleTitle;

  @NonNull
  public final Spinner temperatureSpinner;

  @NonNull
  public final RelativeLayout temperatureSpinnerBlock;

  @NonNull
  public final TextView temperatureTitle;

  @NonNull
  public final TextView timeContent;

  @NonNull
  public final ImageView timeDropDown;

  /**
   * Bound from R.id.timePicker, the only ID here written in camelCase rather than snake_case.
   * Renaming it in the layout must keep the matching R.id name in bind in step.
   */
  @NonNull
  public final TimePicker timePicker;

  /**
   * Despite the name, typed RelativeLayout like luxSpinner. Code that expects an actual Spinner
   * here would not compile against this field.
   */
  @NonNull
  public final RelativeLayout timeSpinner;

  @NonNull
  public final RelativeLayout timeSpinnerBlock;

  @NonNull
  public final TextView timeTitle;

  /**
   * The only Spinner here without a matching Block or Title field.
   */
  @NonNull
  public final Spinner triggerTypeSpinner;

  /**
   * Seven ToggleButtons, week0 through week6, bound from the IDs week_0 through week_6 in the same
   * numeric order.
   */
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

  /**
   * The only block typed LinearLayout. Changing its element type in the layout would make the
   * lookup in bind fail with a ClassCastException rather than a null.
   */
  @NonNull
  public final LinearLayout weekDateBlock;

  @NonNull
  public final TextView weekDateTitle;

  /**
   * Arguments are positional and many share a type: Spinner, RelativeLayout or TextView. Swapping
   * two of the same type in the call from bind would compile and silently bind the wrong view, so
   * the parameter order must match both the field list and the argument list in bind.
   */
  private FragmentRuleTriggerBinding(@NonNull RelativeLayout rootView,
      @NonNull Spinner actionSpinner, @NonNull RelativeLayout actionSpinnerBlock,
      @NonNull TextView actionTitle, @NonNull RelativeLayout actionTypeSpinnerBlock,
      @NonNull TextView actionTypeTitle, @NonNull Spinner alarmSpinner,
      @NonNull RelativeLayout alarmSpinnerBlock, @NonNull TextView alarmTitle,
      @NonNull Spinner aqsSpinner, @NonNull RelativeLayout aqsSpinnerBlock,
      @NonNull TextView aqsTitle, @NonNull Spinner areaSpinner,
      @NonNull RelativeLayout areaSpinnerBlock, @NonNull TextView areaTitle,
      @NonNull Button cancelButton, @NonNull RelativeLayout dateBlock, @NonNull TextView dateTitle,
      @NonNull TextView detailsTitle, @NonNull Spinner deviceSpinner,
      @NonNull RelativeLayout deviceSpinnerBlock, @NonNull TextView deviceTitle,
      @NonNull RelativeLayout editModeBlock, @NonNull ToggleButton everyday,
      @NonNull Spinner humiditySpinner, @NonNull RelativeLayout humiditySpinnerBlock,
      @NonNull TextView humidityTitle, @NonNull TextView luxContent, @NonNull ImageView luxDropDown,
      @NonNull NumberPicker luxNumberpicker, @NonNull RelativeLayout luxNumberpickerBlock,
      @NonNull RelativeLayout luxSpinner, @NonNull RelativeLayout luxSpinnerBlock,
      @NonNull TextView luxTitle, @NonNull Spinner modeSpinner,
      @NonNull RelativeLayout modeSpinnerBlock, @NonNull TextView modeTitle,
      @NonNull Spinner monthDateSpinner, @NonNull RelativeLayout monthDateSpinnerBlock,
      @NonNull TextView monthDateTitle, @NonNull EditText powerEditText,
      @NonNull RelativeLayout powerSpinnerBlock, @NonNull TextView powerTitle,
      @NonNull TextView powerUnit, @NonNull Spinner regionSpinner,
      @NonNull RelativeLayout regionSpinnerBlock, @NonNull TextView regionTitle,
      @NonNull Button saveButton, @NonNull Spinner sceneButtonSpinner,
      @NonNull RelativeLayout sceneButtonSpinnerBlock, @NonNull TextView sceneButtonTitle,
      @NonNull View sceneIconTitleSeparator, @NonNull TextView scheduleDate,
      @NonNull Spinner scheduleSpinner, @NonNull RelativeLayout scheduleSpinnerBlock,
      @NonNull TextView scheduleTitle, @NonNull Spinner temperatureSpinner,
      @NonNull RelativeLayout temperatureSpinnerBlock, @NonNull TextView temperatureTitle,
      @NonNull TextView timeContent, @NonNull ImageView timeDropDown,
      @NonNull TimePicker timePicker, @NonNull RelativeLayout timeSpinner,
      @NonNull RelativeLayout timeSpinnerBlock, @NonNull TextView timeTitle,
      @NonNull Spinner triggerTypeSpinner, @NonNull ToggleButton week0, @NonNull ToggleButton week1,
      @NonNull ToggleButton week2, @NonNull ToggleButton week3, @NonNull ToggleButton week4,
      @NonNull ToggleButton week5, @NonNull ToggleButton week6, @NonNull LinearLayout weekDateBlock,
      @NonNull TextView weekDateTitle) {
    // Plain assignments with no checks. Non-null values rely on bind having rejected every null
    // before it calls this constructor.
    this.rootView = rootView;
    this.actionSpinner = actionSpinner;
    this.actionSpinnerBlock = actionSpinnerBlock;
    this.actionTitle = actionTitle;
    this.actionTypeSpinnerBlock = actionTypeSpinnerBlock;
    this.actionTypeTitle = actionTypeTitle;
    this.alarmSpinner = alarmSpinner;
    this.alarmSpinnerBlock = alarmSpinnerBlock;
    this.alarmTitle = alarmTitle;
    this.aqsSpinner = aqsSpinner;
    this.aqsSpinnerBlock = aqsSpinnerBlock;
    this.aqsTitle = aqsTitle;
    this.areaSpinner = areaSpinner;
    this.areaSpinnerBlock = areaSpinnerBlock;
    this.areaTitle = areaTitle;
    this.cancelButton = cancelButton;
    this.dateBlock = dateBlock;
    this.dateTitle = dateTitle;
    this.detailsTitle = detailsTitle;
    this.deviceSpinner = deviceSpinner;
    this.deviceSpinnerBlock = deviceSpinnerBlock;
    this.deviceTitle = deviceTitle;
    this.editModeBlock = editModeBlock;
    this.everyday = everyday;
    this.humiditySpinner = humiditySpinner;
    this.humiditySpinnerBlock = humiditySpinnerBlock;
    this.humidityTitle = humidityTitle;
    this.luxContent = luxContent;
    this.luxDropDown = luxDropDown;
    this.luxNumberpicker = luxNumberpicker;
    this.luxNumberpickerBlock = luxNumberpickerBlock;
    this.luxSpinner = luxSpinner;
    this.luxSpinnerBlock = luxSpinnerBlock;
    this.luxTitle = luxTitle;
    this.modeSpinner = modeSpinner;
    this.modeSpinnerBlock = modeSpinnerBlock;
    this.modeTitle = modeTitle;
    this.monthDateSpinner = monthDateSpinner;
    this.monthDateSpinnerBlock = monthDateSpinnerBlock;
    this.monthDateTitle = monthDateTitle;
    this.powerEditText = powerEditText;
    this.powerSpinnerBlock = powerSpinnerBlock;
    this.powerTitle = powerTitle;
    this.powerUnit = powerUnit;
    this.regionSpinner = regionSpinner;
    this.regionSpinnerBlock = regionSpinnerBlock;
    this.regionTitle = regionTitle;
    this.saveButton = saveButton;
    this.sceneButtonSpinner = sceneButtonSpinner;
    this.sceneButtonSpinnerBlock = sceneButtonSpinnerBlock;
    this.sceneButtonTitle = sceneButtonTitle;
    this.sceneIconTitleSeparator = sceneIconTitleSeparator;
    this.scheduleDate = scheduleDate;
    this.scheduleSpinner = scheduleSpinner;
    this.scheduleSpinnerBlock = scheduleSpinnerBlock;
    this.scheduleTitle = scheduleTitle;
    this.temperatureSpinner = temperatureSpinner;
    this.temperatureSpinnerBlock = temperatureSpinnerBlock;
    this.temperatureTitle = temperatureTitle;
    this.timeContent = timeContent;
    this.timeDropDown = timeDropDown;
    this.timePicker = timePicker;
    this.timeSpinner = timeSpinner;
    this.timeSpinnerBlock = timeSpinnerBlock;
    this.timeTitle = timeTitle;
    this.triggerTypeSpinner = triggerTypeSpinner;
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
   * Returns the stored root, typed RelativeLayout rather than View through covariant return. It is
   * the view a fragment would hand back as its content.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a parent
   * container.
   */
  @NonNull
  public static FragmentRuleTriggerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or the addView call below throws a
   * NullPointerException.
   */
  @NonNull
  public static FragmentRuleTriggerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when the caller asked to attach. A non-null parent is
    // still passed, so LayoutInflater can build layout params for the root from it.
    View root = inflater.inflate(R.layout.fragment_rule_trigger, parent, false);
    // Attaching is done by hand after inflating. The view is added before bind runs, so if bind
    // then throws for a missing ID, root is already a child of parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // All ID resolution and validation happens in bind, so both inflate overloads fail the same
    // way on a layout that lacks a required view.
    return bind(root);
  }

  /**
   * Accepts any view, not only one made by inflate. Each required ID must be found under it, and
   * the view itself must be a RelativeLayout, or the cast at the return throws.
   */
  @NonNull
  public static FragmentRuleTriggerBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that its last value can still be read after a break.
    // Every lookup assigns it first, so after a break it names the view that was not found.
    int id;
    // missingId labels a block rather than a loop. break exits straight to the error path below,
    // skipping the constructor call. The later String variable missingId lives in a separate
    // namespace from this label, so the names do not clash.
    missingId: {
      // Setting id before each lookup is what makes the error message accurate. Dropping one of
      // these assignments would report the previous ID when that lookup fails.
      id = R.id.action_spinner;
      // findChildViewById is generic and the result type is taken from the variable. A view found
      // under this ID but of another class fails with a ClassCastException at the assignment, not
      // with a null.
      Spinner actionSpinner = ViewBindings.findChildViewById(rootView, id);
      // A null result stops all further lookups. Only the first missing ID in this fixed order is
      // reported, even if several are absent.
      if (actionSpinner == null) {
        break missingId;
      }

      id = R.id.action_spinner_block;
      RelativeLayout actionSpinnerBlock = ViewBindings.findChildViewById(rootView, id);
      if (actionSpinnerBlock == null) {
        break missingId;
      }

      id = R.id.action_title;
      TextView actionTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionTitle == null) {
        break missingId;
      }

      id = R.id.action_type_spinner_block;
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

      id = R.id.aqs_spinner;
      Spinner aqsSpinner = ViewBindings.findChildViewById(rootView, id);
      if (aqsSpinner == null) {
        break missingId;
      }

      id = R.id.aqs_spinner_block;
      RelativeLayout aqsSpinnerBlock = ViewBindings.findChildViewById(rootView, id);
      if (aqsSpinnerBlock == null) {
        break missingId;
      }

      id = R.id.aqs_title;
      TextView aqsTitle = ViewBindings.findChildViewById(rootView, id);
      if (aqsTitle == null) {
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

      // Button lookup. A view of another class under cancel_button would throw at the cast instead
      // of taking the missing-ID path.
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.date_block;
      RelativeLayout dateBlock = ViewBindings.findChildViewById(rootView, id);
      if (dateBlock == null) {
        break missingId;
      }

      id = R.id.date_title;
      TextView dateTitle = ViewBindings.findChildViewById(rootView, id);
      if (dateTitle == null) {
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

      // Same lookup as the week toggles, but with its own ID. A missing everyday view stops the
      // scan before any week_ ID is checked.
      id = R.id.everyday;
      ToggleButton everyday = ViewBindings.findChildViewById(rootView, id);
      if (everyday == null) {
        break missingId;
      }

      id = R.id.humidity_spinner;
      Spinner humiditySpinner = ViewBindings.findChildViewById(rootView, id);
      if (humiditySpinner == null) {
        break missingId;
      }

      id = R.id.humidity_spinner_block;
      RelativeLayout humiditySpinnerBlock = ViewBindings.findChildViewById(rootView, id);
      if (humiditySpinnerBlock == null) {
        break missingId;
      }

      id = R.id.humidity_title;
      TextView humidityTitle = ViewBindings.findChildViewById(rootView, id);
      if (humidityTitle == null) {
        break missingId;
      }

      id = R.id.lux_content;
      TextView luxContent = ViewBindings.findChildViewById(rootView, id);
      if (luxContent == null) {
        break missingId;
      }

      id = R.id.lux_drop_down;
      ImageView luxDropDown = ViewBindings.findChildViewById(rootView, id);
      if (luxDropDown == null) {
        break missingId;
      }

      id = R.id.lux_numberpicker;
      NumberPicker luxNumberpicker = ViewBindings.findChildViewById(rootView, id);
      if (luxNumberpicker == null) {
        break missingId;
      }

      id = R.id.lux_numberpicker_block;
      RelativeLayout luxNumberpickerBlock = ViewBindings.findChildViewById(rootView, id);
      if (luxNumberpickerBlock == null) {
        break missingId;
      }

      // Looked up as RelativeLayout, the same as the block views. The element under lux_spinner
      // must be a RelativeLayout or a subclass of it.
      id = R.id.lux_spinner;
      RelativeLayout luxSpinner = ViewBindings.findChildViewById(rootView, id);
      if (luxSpinner == null) {
        break missingId;
      }

      id = R.id.lux_spinner_block;
      RelativeLayout luxSpinnerBlock = ViewBindings.findChildViewById(rootView, id);
      if (luxSpinnerBlock == null) {
        break missingId;
      }

      id = R.id.lux_title;
      TextView luxTitle = ViewBindings.findChildViewById(rootView, id);
      if (luxTitle == null) {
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

      id = R.id.month_date_spinner;
      Spinner monthDateSpinner = ViewBindings.findChildViewById(rootView, id);
      if (monthDateSpinner == null) {
        break missingId;
      }

      id = R.id.month_date_spinner_block;
      RelativeLayout monthDateSpinnerBlock = ViewBindings.findChildViewById(rootView, id);
      if (monthDateSpinnerBlock == null) {
        break missingId;
      }

      id = R.id.month_date_title;
      TextView monthDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (monthDateTitle == null) {
        break missingId;
      }

      id = R.id.power_edit_text;
      EditText powerEditText = ViewBindings.findChildViewById(rootView, id);
      if (powerEditText == null) {
        break missingId;
      }

      id = R.id.power_spinner_block;
      RelativeLayout powerSpinnerBlock = ViewBindings.findChildViewById(rootView, id);
      if (powerSpinnerBlock == null) {
        break missingId;
      }

      id = R.id.power_title;
      TextView powerTitle = ViewBindings.findChildViewById(rootView, id);
      if (powerTitle == null) {
        break missingId;
      }

      id = R.id.power_unit;
      TextView powerUnit = ViewBindings.findChildViewById(rootView, id);
      if (powerUnit == null) {
        break missingId;
      }

      id = R.id.region_spinner;
      Spinner regionSpinner = ViewBindings.findChildViewById(rootView, id);
      if (regionSpinner == null) {
        break missingId;
      }

      id = R.id.region_spinner_block;
      RelativeLayout regionSpinnerBlock = ViewBindings.findChildViewById(rootView, id);
      if (regionSpinnerBlock == null) {
        break missingId;
      }

      id = R.id.region_title;
      TextView regionTitle = ViewBindings.findChildViewById(rootView, id);
      if (regionTitle == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.scene_button_spinner;
      Spinner sceneButtonSpinner = ViewBindings.findChildViewById(rootView, id);
      if (sceneButtonSpinner == null) {
        break missingId;
      }

      id = R.id.scene_button_spinner_block;
      RelativeLayout sceneButtonSpinnerBlock = ViewBindings.findChildViewById(rootView, id);
      if (sceneButtonSpinnerBlock == null) {
        break missingId;
      }

      id = R.id.scene_button_title;
      TextView sceneButtonTitle = ViewBindings.findChildViewById(rootView, id);
      if (sceneButtonTitle == null) {
        break missingId;
      }

      // Because the target type is View, only a missing ID can fail this lookup, never a class
      // mismatch.
      id = R.id.scene_icon_title_separator;
      View sceneIconTitleSeparator = ViewBindings.findChildViewById(rootView, id);
      if (sceneIconTitleSeparator == null) {
        break missingId;
      }

      id = R.id.schedule_date;
      TextView scheduleDate = ViewBindings.findChildViewById(rootView, id);
      if (scheduleDate == null) {
        break missingId;
      }

      id = R.id.schedule_spinner;
      Spinner scheduleSpinner = ViewBindings.findChildViewById(rootView, id);
      if (scheduleSpinner == null) {
        break missingId;
      }

      id = R.id.schedule_spinner_block;
      RelativeLayout scheduleSpinnerBlock = ViewBindings.findChildViewById(rootView, id);
      if (scheduleSpinnerBlock == null) {
        break missingId;
      }

      id = R.id.schedule_title;
      TextView scheduleTitle = ViewBindings.findChildViewById(rootView, id);
      if (scheduleTitle == null) {
        break missingId;
      }

      id = R.id.temperature_spinner;
      Spinner temperatureSpinner = ViewBindings.findChildViewById(rootView, id);
      if (temperatureSpinner == null) {
        break missingId;
      }

      id = R.id.temperature_spinner_block;
      RelativeLayout temperatureSpinnerBlock = ViewBindings.findChildViewById(rootView, id);
      if (temperatureSpinnerBlock == null) {
        break missingId;
      }

      id = R.id.temperature_title;
      TextView temperatureTitle = ViewBindings.findChildViewById(rootView, id);
      if (temperatureTitle == null) {
        break missingId;
      }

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

      // The camelCase ID must match the layout exactly. If the layout renamed it to snake_case,
      // this reference would fail to compile rather than return null.
      id = R.id.timePicker;
      TimePicker timePicker = ViewBindings.findChildViewById(rootView, id);
      if (timePicker == null) {
        break missingId;
      }

      id = R.id.time_spinner;
      RelativeLayout timeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (timeSpinner == null) {
        break missingId;
      }

      id = R.id.time_spinner_block;
      RelativeLayout timeSpinnerBlock = ViewBindings.findChildViewById(rootView, id);
      if (timeSpinnerBlock == null) {
        break missingId;
      }

      id = R.id.time_title;
      TextView timeTitle = ViewBindings.findChildViewById(rootView, id);
      if (timeTitle == null) {
        break missingId;
      }

      id = R.id.trigger_type_spinner;
      Spinner triggerTypeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (triggerTypeSpinner == null) {
        break missingId;
      }

      // The seven week lookups run in numeric order. For example, if week_3 and week_5 were both
      // absent, the message would name week_3 only.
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

      id = R.id.week_date_block;
      LinearLayout weekDateBlock = ViewBindings.findChildViewById(rootView, id);
      if (weekDateBlock == null) {
        break missingId;
      }

      // The last lookup. Reaching the return below means every listed ID resolved to a non-null
      // view of the expected type.
      id = R.id.week_date_title;
      TextView weekDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (weekDateTitle == null) {
        break missingId;
      }

      // The cast of rootView to RelativeLayout happens only here, after all lookups have
      // succeeded. A root of another class therefore passes every check and then throws a
      // ClassCastException.
      return new FragmentRuleTriggerBinding((RelativeLayout) rootView, actionSpinner,
          actionSpinnerBlock, actionTitle, actionTypeSpinnerBlock, actionTypeTitle, alarmSpinner,
          alarmSpinnerBlock, alarmTitle, aqsSpinner, aqsSpinnerBlock, aqsTitle, areaSpinner,
          areaSpinnerBlock, areaTitle, cancelButton, dateBlock, dateTitle, detailsTitle,
          deviceSpinner, deviceSpinnerBlock, deviceTitle, editModeBlock, everyday, humiditySpinner,
          humiditySpinnerBlock, humidityTitle, luxContent, luxDropDown, luxNumberpicker,
          luxNumberpickerBlock, luxSpinner, luxSpinnerBlock, luxTitle, modeSpinner,
          modeSpinnerBlock, modeTitle, monthDateSpinner, monthDateSpinnerBlock, monthDateTitle,
          powerEditText, powerSpinnerBlock, powerTitle, powerUnit, regionSpinner,
          regionSpinnerBlock, regionTitle, saveButton, sceneButtonSpinner,
          sceneButtonSpinnerBlock, sceneButtonTitle, sceneIconTitleSeparator, scheduleDate,
          scheduleSpinner, scheduleSpinnerBlock, scheduleTitle, temperatureSpinner,
          temperatureSpinnerBlock, temperatureTitle, timeContent, timeDropDown, timePicker,
          timeSpinner, timeSpinnerBlock, timeTitle, triggerTypeSpinner, week0, week1, week2, week3,
          week4, week5, week6, weekDateBlock, weekDateTitle);
    }
    // Reached only through a break, so id holds the first failing ID. getResourceName gives its
    // full name in the form package:id/entry, for example ending in id/action_title.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException with the resource name added to the
    // message, so logs show which layout ID was absent instead of a bare number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
