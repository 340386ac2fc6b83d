/*
 * Binds the fragment_edit_action layout to typed view references. bind looks up 112 child views of
 * an already inflated root by their R.id values and checks each one in turn. Only when all are
 * present does it pass them through the private constructor into public final fields. Both inflate
 * overloads create the root from R.layout.fragment_edit_action, optionally add it to a parent, and
 * hand it to bind, so every entry path ends in the same lookup sequence. If any lookup fails, no
 * instance is created and bind throws a NullPointerException naming the first missing id in lookup
 * order.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;
import com.skydoves.colorpickerview.ColorPickerView;

/**
 * Implements ViewBinding, so callers can reach the root through getRoot like any other binding.
 * The class is final and has no setters, so the set of references never changes after
 * construction, though the views themselves stay mutable. Fields, constructor parameters and bind
 * lookups all follow the same alphabetical order of field name, which keeps the three lists easy
 * to line up when one is edited.
 */
public final class FragmentEditActionBinding implements ViewBinding {
    /**
     * Holds the root handed to bind, already cast to RelativeLayout. It is private and reached
     * only through getRoot, unlike the public child fields.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Spinner bound from R.id.action_spinner. Field names come from the id by dropping underscores
     * and capitalising the next segment, so action_spinner becomes actionSpinner.
     */
    @NonNull
    public final Spinner actionSpinner;

    /**
     * The Block fields are RelativeLayout containers. A field's type must match the class the
     * layout uses for that id. Otherwise the typed assignment in bind fails with a
     * ClassCastException, not the missing-view exception.
     */
    @NonNull
    public final RelativeLayout actionSpinnerBlock;

    /**
     * The Title, Label and Value fields are all typed TextView. The compiler therefore cannot tell
     * them apart when they are passed to the constructor in sequence.
     */
    @NonNull
    public final TextView actionTitle;

    /**
     * One of ten Spinner fields, each beside a RelativeLayout with the same prefix plus Block. All
     * of them except sceneSpinner also have a TextView named with the prefix plus Title; the scene
     * one pairs by name with sceneNameTitle.
     */
    @NonNull
    public final Spinner actionTypeSpinner;

    @NonNull
    public final RelativeLayout actionTypeSpinnerBlock;

    @NonNull
    public final TextView actionTypeTitle;

    /**
     * Bound from R.id.actualcolor_block. The id has no underscore between actual and color, so the
     * field keeps a lower-case c and is actualcolorBlock, not actualColorBlock.
     */
    @NonNull
    public final RelativeLayout actualcolorBlock;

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

    /**
     * ToggleButton from the single-segment id R.id.auto. One-word ids such as auto, cool, dry, fan
     * and heat map to fields with exactly the same name.
     */
    @NonNull
    public final ToggleButton auto;

    @NonNull
    public final RelativeLayout brightnessBlock;

    @NonNull
    public final TextView brightnessLabel;

    /**
     * Bound from R.id.brightness_seekBar. Capitals already inside a segment are kept as written,
     * so seekBar stays seekBar and the field reads brightnessSeekBar.
     */
    @NonNull
    public final SeekBar brightnessSeekBar;

    /**
     * TextView paired by name with brightnessSeekBar. Nothing in this class copies the bar's
     * progress into it; whoever holds the binding has to update it.
     */
    @NonNull
    public final TextView brightnessValue;

    /**
     * Button from R.id.cancel_button. This class stores the reference but sets no listener on it
     * or on any other view, so all handlers come from the code that owns the binding.
     */
    @NonNull
    public final Button cancelButton;

    @NonNull
    public final RelativeLayout colorBlock;

    /**
     * One of two ColorPickerView fields, both from the com.skydoves.colorpickerview library. Its
     * id R.id.colorPickerView is already camel case, so the field name equals the id.
     */
    @NonNull
    public final ColorPickerView colorPickerView;

    /**
     * ImageView from R.id.colorPickerView_border. The underscore before border is what turns it
     * into the capital B of colorPickerViewBorder.
     */
    @NonNull
    public final ImageView colorPickerViewBorder;

    /**
     * First of nine Buttons, colorPreset1 through colorPreset9, bound from color_preset_1 through
     * color_preset_9. A numeric segment is appended unchanged, so color_preset_1 becomes
     * colorPreset1.
     */
    @NonNull
    public final Button colorPreset1;

    @NonNull
    public final Button colorPreset2;

    @NonNull
    public final Button colorPreset3;

    @NonNull
    public final Button colorPreset4;

    @NonNull
    public final Button colorPreset5;

    @NonNull
    public final Button colorPreset6;

    @NonNull
    public final Button colorPreset7;

    @NonNull
    public final Button colorPreset8;

    @NonNull
    public final Button colorPreset9;

    /**
     * One of eleven ToggleButton fields: auto, cool, dry, fan, heat and six starting with thermo.
     * No grouping or mutual exclusion between them is set up here; each one is only a separate
     * reference.
     */
    @NonNull
    public final ToggleButton cool;

    @NonNull
    public final TextView detailsTitle;

    @NonNull
    public final Spinner deviceSpinner;

    @NonNull
    public final RelativeLayout deviceSpinnerBlock;

    @NonNull
    public final TextView deviceTitle;

    @NonNull
    public final ToggleButton dry;

    /**
     * RelativeLayout from R.id.edit_mode_block. It is bound like any other view, with no special
     * handling.
     */
    @NonNull
    public final RelativeLayout editModeBlock;

    @NonNull
    public final Spinner extraSpinner;

    @NonNull
    public final RelativeLayout extraSpinnerBlock;

    @NonNull
    public final TextView extraTitle;

    @NonNull
    public final ToggleButton fan;

    /**
     * RadioButton from R.id.fan_auto_btn. Because fields sort by name, fanAutoBtn and fanFourBtn
     * come before fanOneBtn, and the RadioGroup field falls between the buttons.
     */
    @NonNull
    public final RadioButton fanAutoBtn;

    @NonNull
    public final RadioButton fanFourBtn;

    @NonNull
    public final RadioButton fanOneBtn;

    /**
     * RadioGroup from R.id.fan_speed_group. It is bound as its own field beside the five fan
     * RadioButtons, and nothing in this class ties the group to those button references.
     */
    @NonNull
    public final RadioGroup fanSpeedGroup;

    @NonNull
    public final RadioButton fanThreeBtn;

    @NonNull
    public final RadioButton fanTwoBtn;

    @NonNull
    public final Spinner groupSpinner;

    @NonNull
    public final RelativeLayout groupSpinnerBlock;

    @NonNull
    public final TextView groupTitle;

    @NonNull
    public final Spinner groupTypeSpinner;

    @NonNull
    public final RelativeLayout groupTypeSpinnerBlock;

    @NonNull
    public final TextView groupTypeTitle;

    @NonNull
    public final ToggleButton heat;

    @NonNull
    public final RelativeLayout hueBlock;

    @NonNull
    public final RelativeLayout hueColorBlock;

    @NonNull
    public final TextView hueLabel;

    /**
     * One of eight SeekBar fields and the only one with no Value TextView beside it by name. The
     * hue set has hueColorBlock in that place instead.
     */
    @NonNull
    public final SeekBar hueSeekBar;

    /**
     * ImageView from R.id.light_color. It is bound with the same presence check as every other
     * field and has no other handling here.
     */
    @NonNull
    public final ImageView lightColor;

    @NonNull
    public final Spinner modeSpinner;

    @NonNull
    public final RelativeLayout modeSpinnerBlock;

    @NonNull
    public final TextView modeTitle;

    /**
     * The only LinearLayout field; every other Block field is a RelativeLayout. Changing this
     * container's class in the layout means changing the field, the constructor parameter and the
     * lookup's local type together.
     */
    @NonNull
    public final LinearLayout presetBlock;

    @NonNull
    public final RelativeLayout saturationBlock;

    @NonNull
    public final TextView saturationLabel;

    @NonNull
    public final SeekBar saturationSeekBar;

    @NonNull
    public final TextView saturationValue;

    @NonNull
    public final Button saveButton;

    /**
     * Typed as plain View, so callers get only View methods, such as visibility or background,
     * unless they cast.
     */
    @NonNull
    public final View sceneIconTitleSeparator;

    /**
     * TextView from R.id.scene_name_title. It sorts before sceneSpinner because Name precedes
     * Spinner, which is why it sits between the separator and the scene spinner.
     */
    @NonNull
    public final TextView sceneNameTitle;

    @NonNull
    public final Spinner sceneSpinner;

    @NonNull
    public final RelativeLayout sceneSpinnerBlock;

    /**
     * First of the fields bound from ids starting taiseia_. It has a fan block and label, a mode
     * block and label, and a setpoint block, label, SeekBar and value.
     */
    @NonNull
    public final RelativeLayout taiseiaFanBlock;

    @NonNull
    public final TextView taiseiaFanLabel;

    @NonNull
    public final RelativeLayout taiseiaModeBlock;

    @NonNull
    public final TextView taiseiaModeLabel;

    @NonNull
    public final RelativeLayout taiseiaSetpointBlock;

    @NonNull
    public final TextView taiseiaSetpointLabel;

    /**
     * SeekBar from R.id.taiseia_setpoint_seekBar. Like the other setpoint bars it follows the
     * seekBar spelling of its id, so the field ends in SeekBar.
     */
    @NonNull
    public final SeekBar taiseiaSetpointSeekBar;

    @NonNull
    public final TextView taiseiaSetpointValue;

    /**
     * Bound from R.id.thermo_15_cool. The digit segment 15 is joined without a capital, giving
     * thermo15Cool. Because digits sort before capital letters, all thermo15 fields come before
     * thermoAuto.
     */
    @NonNull
    public final ToggleButton thermo15Cool;

    @NonNull
    public final RelativeLayout thermo15CoolSetpointBlock;

    @NonNull
    public final TextView thermo15CoolSetpointLabel;

    @NonNull
    public final SeekBar thermo15CoolSetpointSeekBar;

    @NonNull
    public final TextView thermo15CoolSetpointValue;

    @NonNull
    public final ToggleButton thermo15Heat;

    @NonNull
    public final RelativeLayout thermo15HeatSetpointBlock;

    @NonNull
    public final TextView thermo15HeatSetpointLabel;

    @NonNull
    public final SeekBar thermo15HeatSetpointSeekBar;

    @NonNull
    public final TextView thermo15HeatSetpointValue;

    /**
     * RelativeLayout from R.id.thermo_15_mode_block. It and thermo15ModeLabel end the thermo15
     * set, since Mode sorts after Cool and Heat.
     */
    @NonNull
    public final RelativeLayout thermo15ModeBlock;

    @NonNull
    public final TextView thermo15ModeLabel;

    @NonNull
    public final ToggleButton thermoAuto;

    /**
     * ToggleButton from R.id.thermo_away. It sits between thermoAuto and thermoCool only because
     * of name order.
     */
    @NonNull
    public final ToggleButton thermoAway;

    @NonNull
    public final ToggleButton thermoCool;

    @NonNull
    public final RelativeLayout thermoCoolSetpointBlock;

    @NonNull
    public final TextView thermoCoolSetpointLabel;

    @NonNull
    public final SeekBar thermoCoolSetpointSeekBar;

    @NonNull
    public final TextView thermoCoolSetpointValue;

    @NonNull
    public final ToggleButton thermoHeat;

    @NonNull
    public final RelativeLayout thermoHeatSetpointBlock;

    @NonNull
    public final TextView thermoHeatSetpointLabel;

    @NonNull
    public final SeekBar thermoHeatSetpointSeekBar;

    @NonNull
    public final TextView thermoHeatSetpointValue;

    /**
     * RelativeLayout from R.id.thermo_mode_block. It pairs by name with thermoModeLabel, in the
     * same way thermo15ModeBlock pairs with thermo15ModeLabel.
     */
    @NonNull
    public final RelativeLayout thermoModeBlock;

    @NonNull
    public final TextView thermoModeLabel;

    /**
     * TimePicker from R.id.timePicker. The id is already camel case, so it passes to the field
     * name unchanged.
     */
    @NonNull
    public final TimePicker timePicker;

    /**
     * TextView from R.id.upic_title. It is bound with the same presence check as the other title
     * fields.
     */
    @NonNull
    public final TextView upicTitle;

    @NonNull
    public final RelativeLayout whitesBlock;

    /**
     * Second ColorPickerView. It and colorPickerView are separate instances with separate ids,
     * each with its own ImageView border field.
     */
    @NonNull
    public final ColorPickerView whitesPickerView;

    /**
     * Last field in name order and therefore the last lookup in bind. If this view is missing,
     * every other view has already been found when the exception is thrown.
     */
    @NonNull
    public final ImageView whitesPickerViewBorder;

    /**
     * Private, so bind is the only caller and every argument has passed its null check first.
     * Parameters follow the field order. Many neighbours share a type, such as runs of TextView
     * and RelativeLayout, so swapping two of them in the call still compiles but points the fields
     * at the wrong views.
     */
    private FragmentEditActionBinding(@NonNull RelativeLayout rootView, @NonNull Spinner actionSpinner,
            @NonNull RelativeLayout actionSpinnerBlock, @NonNull TextView actionTitle,
            @NonNull Spinner actionTypeSpinner, @NonNull RelativeLayout actionTypeSpinnerBlock,
            @NonNull TextView actionTypeTitle, @NonNull RelativeLayout actualcolorBlock,
            @NonNull Spinner alarmSpinner, @NonNull RelativeLayout alarmSpinnerBlock,
            @NonNull TextView alarmTitle, @NonNull Spinner areaSpinner,
            @NonNull RelativeLayout areaSpinnerBlock, @NonNull TextView areaTitle,
            @NonNull ToggleButton auto, @NonNull RelativeLayout brightnessBlock,
            @NonNull TextView brightnessLabel, @NonNull SeekBar brightnessSeekBar,
            @NonNull TextView brightnessValue, @NonNull Button cancelButton,
            @NonNull RelativeLayout colorBlock, @NonNull ColorPickerView colorPickerView,
            @NonNull ImageView colorPickerViewBorder, @NonNull Button colorPreset1,
            @NonNull Button colorPreset2, @NonNull Button colorPreset3,
            @NonNull Button colorPreset4, @NonNull Button colorPreset5,
            @NonNull Button colorPreset6, @NonNull Button colorPreset7,
            @NonNull Button colorPreset8, @NonNull Button colorPreset9, @NonNull ToggleButton cool,
            @NonNull TextView detailsTitle, @NonNull Spinner deviceSpinner,
            @NonNull RelativeLayout deviceSpinnerBlock, @NonNull TextView deviceTitle,
            @NonNull ToggleButton dry, @NonNull RelativeLayout editModeBlock,
            @NonNull Spinner extraSpinner, @NonNull RelativeLayout extraSpinnerBlock,
            @NonNull TextView extraTitle, @NonNull ToggleButton fan,
            @NonNull RadioButton fanAutoBtn, @NonNull RadioButton fanFourBtn,
            @NonNull RadioButton fanOneBtn, @NonNull RadioGroup fanSpeedGroup,
            @NonNull RadioButton fanThreeBtn, @NonNull RadioButton fanTwoBtn,
            @NonNull Spinner groupSpinner, @NonNull RelativeLayout groupSpinnerBlock,
            @NonNull TextView groupTitle, @NonNull Spinner groupTypeSpinner,
            @NonNull RelativeLayout groupTypeSpinnerBlock, @NonNull TextView groupTypeTitle,
            @NonNull ToggleButton heat, @NonNull RelativeLayout hueBlock,
            @NonNull RelativeLayout hueColorBlock, @NonNull TextView hueLabel,
            @NonNull SeekBar hueSeekBar, @NonNull ImageView lightColor,
            @NonNull Spinner modeSpinner, @NonNull RelativeLayout modeSpinnerBlock,
            @NonNull TextView modeTitle, @NonNull LinearLayout presetBlock,
            @NonNull RelativeLayout saturationBlock, @NonNull TextView saturationLabel,
            @NonNull SeekBar saturationSeekBar, @NonNull TextView saturationValue,
            @NonNull Button saveButton, @NonNull View sceneIconTitleSeparator,
            @NonNull TextView sceneNameTitle, @NonNull Spinner sceneSpinner,
            @NonNull RelativeLayout sceneSpinnerBlock, @NonNull RelativeLayout taiseiaFanBlock,
            @NonNull TextView taiseiaFanLabel, @NonNull RelativeLayout taiseiaModeBlock,
            @NonNull TextView taiseiaModeLabel, @NonNull RelativeLayout taiseiaSetpointBlock,
            @NonNull TextView taiseiaSetpointLabel, @NonNull SeekBar taiseiaSetpointSeekBar,
            @NonNull TextView taiseiaSetpointValue, @NonNull ToggleButton thermo15Cool,
            @NonNull RelativeLayout thermo15CoolSetpointBlock,
            @NonNull TextView thermo15CoolSetpointLabel, @NonNull SeekBar thermo15CoolSetpointSeekBar,
            @NonNull TextView thermo15CoolSetpointValue, @NonNull ToggleButton thermo15Heat,
            @NonNull RelativeLayout thermo15HeatSetpointBlock,
            @NonNull TextView thermo15HeatSetpointLabel, @NonNull SeekBar thermo15HeatSetpointSeekBar,
            @NonNull TextView thermo15HeatSetpointValue, @NonNull RelativeLayout thermo15ModeBlock,
            @NonNull TextView thermo15ModeLabel, @NonNull ToggleButton thermoAuto,
            @NonNull ToggleButton thermoAway, @NonNull ToggleButton thermoCool,
            @NonNull RelativeLayout thermoCoolSetpointBlock,
            @NonNull TextView thermoCoolSetpointLabel, @NonNull SeekBar thermoCoolSetpointSeekBar,
            @NonNull TextView thermoCoolSetpointValue, @NonNull ToggleButton thermoHeat,
            @NonNull RelativeLayout thermoHeatSetpointBlock,
            @NonNull TextView thermoHeatSetpointLabel, @NonNull SeekBar thermoHeatSetpointSeekBar,
            @NonNull TextView thermoHeatSetpointValue, @NonNull RelativeLayout thermoModeBlock,
            @NonNull TextView thermoModeLabel, @NonNull TimePicker timePicker,
            @NonNull TextView upicTitle, @NonNull RelativeLayout whitesBlock,
            @NonNull ColorPickerView whitesPickerView, @NonNull ImageView whitesPickerViewBorder) {
        // The root is stored first and exposed only through getRoot. Each later line stores one
        // argument reference in the field of the same name, with no check of its own.
        this.rootView = rootView;
        this.actionSpinner = actionSpinner;
        this.actionSpinnerBlock = actionSpinnerBlock;
        this.actionTitle = actionTitle;
        this.actionTypeSpinner = actionTypeSpinner;
        this.actionTypeSpinnerBlock = actionTypeSpinnerBlock;
        this.actionTypeTitle = actionTypeTitle;
        this.actualcolorBlock = actualcolorBlock;
        this.alarmSpinner = alarmSpinner;
        this.alarmSpinnerBlock = alarmSpinnerBlock;
        this.alarmTitle = alarmTitle;
        this.areaSpinner = areaSpinner;
        this.areaSpinnerBlock = areaSpinnerBlock;
        this.areaTitle = areaTitle;
        this.auto = auto;
        this.brightnessBlock = brightnessBlock;
        this.brightnessLabel = brightnessLabel;
        this.brightnessSeekBar = brightnessSeekBar;
        this.brightnessValue = brightnessValue;
        this.cancelButton = cancelButton;
        this.colorBlock = colorBlock;
        this.colorPickerView = colorPickerView;
        this.colorPickerViewBorder = colorPickerViewBorder;
        this.colorPreset1 = colorPreset1;
        this.colorPreset2 = colorPreset2;
        this.colorPreset3 = colorPreset3;
        this.colorPreset4 = colorPreset4;
        this.colorPreset5 = colorPreset5;
        this.colorPreset6 = colorPreset6;
        this.colorPreset7 = colorPreset7;
        this.colorPreset8 = colorPreset8;
        this.colorPreset9 = colorPreset9;
        this.cool = cool;
        this.detailsTitle = detailsTitle;
        this.deviceSpinner = deviceSpinner;
        this.deviceSpinnerBlock = deviceSpinnerBlock;
        this.deviceTitle = deviceTitle;
        this.dry = dry;
        this.editModeBlock = editModeBlock;
        this.extraSpinner = extraSpinner;
        this.extraSpinnerBlock = extraSpinnerBlock;
        this.extraTitle = extraTitle;
        this.fan = fan;
        this.fanAutoBtn = fanAutoBtn;
        this.fanFourBtn = fanFourBtn;
        this.fanOneBtn = fanOneBtn;
        this.fanSpeedGroup = fanSpeedGroup;
        this.fanThreeBtn = fanThreeBtn;
        this.fanTwoBtn = fanTwoBtn;
        this.groupSpinner = groupSpinner;
        this.groupSpinnerBlock = groupSpinnerBlock;
        this.groupTitle = groupTitle;
        this.groupTypeSpinner = groupTypeSpinner;
        this.groupTypeSpinnerBlock = groupTypeSpinnerBlock;
        this.groupTypeTitle = groupTypeTitle;
        this.heat = heat;
        this.hueBlock = hueBlock;
        this.hueColorBlock = hueColorBlock;
        this.hueLabel = hueLabel;
        this.hueSeekBar = hueSeekBar;
        this.lightColor = lightColor;
        this.modeSpinner = modeSpinner;
        this.modeSpinnerBlock = modeSpinnerBlock;
        this.modeTitle = modeTitle;
        // presetBlock is the one LinearLayout argument in the list. Its position among the
        // RelativeLayout arguments is fixed by name order, not by type.
        this.presetBlock = presetBlock;
        this.saturationBlock = saturationBlock;
        this.saturationLabel = saturationLabel;
        this.saturationSeekBar = saturationSeekBar;
        this.saturationValue = saturationValue;
        this.saveButton = saveButton;
        this.sceneIconTitleSeparator = sceneIconTitleSeparator;
        this.sceneNameTitle = sceneNameTitle;
        this.sceneSpinner = sceneSpinner;
        this.sceneSpinnerBlock = sceneSpinnerBlock;
        this.taiseiaFanBlock = taiseiaFanBlock;
        this.taiseiaFanLabel = taiseiaFanLabel;
        this.taiseiaModeBlock = taiseiaModeBlock;
        this.taiseiaModeLabel = taiseiaModeLabel;
        this.taiseiaSetpointBlock = taiseiaSetpointBlock;
        this.taiseiaSetpointLabel = taiseiaSetpointLabel;
        this.taiseiaSetpointSeekBar = taiseiaSetpointSeekBar;
        this.taiseiaSetpointValue = taiseiaSetpointValue;
        // The thermo15 assignments precede the thermo ones for the same reason as the fields: the
        // digit 1 sorts before the capital A of thermoAuto.
        this.thermo15Cool = thermo15Cool;
        this.thermo15CoolSetpointBlock = thermo15CoolSetpointBlock;
        this.thermo15CoolSetpointLabel = thermo15CoolSetpointLabel;
        this.thermo15CoolSetpointSeekBar = thermo15CoolSetpointSeekBar;
        this.thermo15CoolSetpointValue = thermo15CoolSetpointValue;
        this.thermo15Heat = thermo15Heat;
        this.thermo15HeatSetpointBlock = thermo15HeatSetpointBlock;
        this.thermo15HeatSetpointLabel = thermo15HeatSetpointLabel;
        this.thermo15HeatSetpointSeekBar = thermo15HeatSetpointSeekBar;
        this.thermo15HeatSetpointValue = thermo15HeatSetpointValue;
        this.thermo15ModeBlock = thermo15ModeBlock;
        this.thermo15ModeLabel = thermo15ModeLabel;
        this.thermoAuto = thermoAuto;
        this.thermoAway = thermoAway;
        this.thermoCool = thermoCool;
        this.thermoCoolSetpointBlock = thermoCoolSetpointBlock;
        this.thermoCoolSetpointLabel = thermoCoolSetpointLabel;
        this.thermoCoolSetpointSeekBar = thermoCoolSetpointSeekBar;
        this.thermoCoolSetpointValue = thermoCoolSetpointValue;
        this.thermoHeat = thermoHeat;
        this.thermoHeatSetpointBlock = thermoHeatSetpointBlock;
        this.thermoHeatSetpointLabel = thermoHeatSetpointLabel;
        this.thermoHeatSetpointSeekBar = thermoHeatSetpointSeekBar;
        this.thermoHeatSetpointValue = thermoHeatSetpointValue;
        this.thermoModeBlock = thermoModeBlock;
        this.thermoModeLabel = thermoModeLabel;
        this.timePicker = timePicker;
        this.upicTitle = upicTitle;
        this.whitesBlock = whitesBlock;
        this.whitesPickerView = whitesPickerView;
        // Last assignment. A new field must also get a parameter and an assignment here, because a
        // final field left unassigned in the constructor does not compile.
        this.whitesPickerViewBorder = whitesPickerViewBorder;
    }

    /**
     * Returns the same RelativeLayout that was given to bind, on every call. The return type
     * narrows ViewBinding's View to RelativeLayout, so callers can use layout-specific methods
     * without casting.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching. With no parent, the inflater does not turn
     * the root's layout_ attributes into LayoutParams, so sizing depends on the container the root
     * is later added to.
     */
    @NonNull
    public static FragmentEditActionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null. The null case is not checked here, so
     * parent.addView then throws a NullPointerException after the layout has already been
     * inflated.
     */
    @NonNull
    public static FragmentEditActionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false to the inflater, even when attaching, because inflate with attach
        // set to true returns the parent instead of the new root, and bind needs the root. Passing
        // parent still lets the inflater build LayoutParams that suit that parent.
        View root = inflater.inflate(R.layout.fragment_edit_action, parent, false);
        // Attaching is done by hand after inflation. addView with no index appends the root as the
        // parent's last child.
        if (attachToParent) {
            parent.addView(root);
        }
        // Both inflate overloads end here. An inflated layout that lacks a required id therefore
        // fails with the same exception as a direct call to bind.
        return bind(root);
    }

    /**
     * Accepts a root inflated anywhere. Each ViewBindings.findChildViewById call returns null when
     * no view with that id is found. A view of a class that doesn't match the local's declared
     * type fails its assignment with a ClassCastException instead. The root must itself be a
     * RelativeLayout, but that is checked only by the cast after all lookups succeed.
     */
    @NonNull
    public static FragmentEditActionBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id, which is reported after the block.
        int id;
        // id is declared before the labelled block so that it still holds the last id tried after
        // a break. Locals declared inside the block go out of scope when it exits, so no partly
        // bound set of views leaves this method.
        missingId: {
            // id is set before each lookup rather than after, so after a break it names the view
            // that was just searched for. Moving the assignment below the null check would make
            // the message report the previous id.
            id = R.id.action_spinner;
            // Generic lookup whose result type is inferred from the local's declared type, here
            // Spinner. The cast to that type happens at this assignment.
            Spinner actionSpinner = ViewBindings.findChildViewById(rootView, id);
            // A null result leaves the block at once and skips every later lookup. With several
            // views missing, only the first in name order is reported; for example, action_spinner
            // is named before whites_block.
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

            id = R.id.action_type_spinner;
            Spinner actionTypeSpinner = ViewBindings.findChildViewById(rootView, id);
            if (actionTypeSpinner == null) {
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

            // The id spelling actualcolor_block and the field actualcolorBlock must change
            // together. Renaming only the id breaks compilation here, because the R.id constant
            // would no longer exist.
            id = R.id.actualcolor_block;
            RelativeLayout actualcolorBlock = ViewBindings.findChildViewById(rootView, id);
            if (actualcolorBlock == null) {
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

            id = R.id.auto;
            ToggleButton auto = ViewBindings.findChildViewById(rootView, id);
            if (auto == null) {
                break missingId;
            }

            id = R.id.brightness_block;
            RelativeLayout brightnessBlock = ViewBindings.findChildViewById(rootView, id);
            if (brightnessBlock == null) {
                break missingId;
            }

            id = R.id.brightness_label;
            TextView brightnessLabel = ViewBindings.findChildViewById(rootView, id);
            if (brightnessLabel == null) {
                break missingId;
            }

            id = R.id.brightness_seekBar;
            SeekBar brightnessSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (brightnessSeekBar == null) {
                break missingId;
            }

            id = R.id.brightness_value;
            TextView brightnessValue = ViewBindings.findChildViewById(rootView, id);
            if (brightnessValue == null) {
                break missingId;
            }

            id = R.id.cancel_button;
            Button cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.color_block;
            RelativeLayout colorBlock = ViewBindings.findChildViewById(rootView, id);
            if (colorBlock == null) {
                break missingId;
            }

            // The ColorPickerView local forces a cast to that library class. A plain View carrying
            // this id would fail with a ClassCastException, not with the missing-view message.
            id = R.id.colorPickerView;
            ColorPickerView colorPickerView = ViewBindings.findChildViewById(rootView, id);
            if (colorPickerView == null) {
                break missingId;
            }

            id = R.id.colorPickerView_border;
            ImageView colorPickerViewBorder = ViewBindings.findChildViewById(rootView, id);
            if (colorPickerViewBorder == null) {
                break missingId;
            }

            // The nine preset lookups are separate checks. A layout that provides only
            // color_preset_1 through color_preset_8 fails at color_preset_9, after every earlier
            // lookup has succeeded.
            id = R.id.color_preset_1;
            Button colorPreset1 = ViewBindings.findChildViewById(rootView, id);
            if (colorPreset1 == null) {
                break missingId;
            }

            id = R.id.color_preset_2;
            Button colorPreset2 = ViewBindings.findChildViewById(rootView, id);
            if (colorPreset2 == null) {
                break missingId;
            }

            id = R.id.color_preset_3;
            Button colorPreset3 = ViewBindings.findChildViewById(rootView, id);
            if (colorPreset3 == null) {
                break missingId;
            }

            id = R.id.color_preset_4;
            Button colorPreset4 = ViewBindings.findChildViewById(rootView, id);
            if (colorPreset4 == null) {
                break missingId;
            }

            id = R.id.color_preset_5;
            Button colorPreset5 = ViewBindings.findChildViewById(rootView, id);
            if (colorPreset5 == null) {
                break missingId;
            }

            id = R.id.color_preset_6;
            Button colorPreset6 = ViewBindings.findChildViewById(rootView, id);
            if (colorPreset6 == null) {
                break missingId;
            }

            id = R.id.color_preset_7;
            Button colorPreset7 = ViewBindings.findChildViewById(rootView, id);
            if (colorPreset7 == null) {
                break missingId;
            }

            id = R.id.color_preset_8;
            Button colorPreset8 = ViewBindings.findChildViewById(rootView, id);
            if (colorPreset8 == null) {
                break missingId;
            }

            id = R.id.color_preset_9;
            Button colorPreset9 = ViewBindings.findChildViewById(rootView, id);
            if (colorPreset9 == null) {
                break missingId;
            }

            id = R.id.cool;
            ToggleButton cool = ViewBindings.findChildViewById(rootView, id);
            if (cool == null) {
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

            id = R.id.dry;
            ToggleButton dry = ViewBindings.findChildViewById(rootView, id);
            if (dry == null) {
                break missingId;
            }

            id = R.id.edit_mode_block;
            RelativeLayout editModeBlock = ViewBindings.findChildViewById(rootView, id);
            if (editModeBlock == null) {
                break missingId;
            }

            id = R.id.extra_spinner;
            Spinner extraSpinner = ViewBindings.findChildViewById(rootView, id);
            if (extraSpinner == null) {
                break missingId;
            }

            id = R.id.extra_spinner_block;
            RelativeLayout extraSpinnerBlock = ViewBindings.findChildViewById(rootView, id);
            if (extraSpinnerBlock == null) {
                break missingId;
            }

            id = R.id.extra_title;
            TextView extraTitle = ViewBindings.findChildViewById(rootView, id);
            if (extraTitle == null) {
                break missingId;
            }

            id = R.id.fan;
            ToggleButton fan = ViewBindings.findChildViewById(rootView, id);
            if (fan == null) {
                break missingId;
            }

            id = R.id.fan_auto_btn;
            RadioButton fanAutoBtn = ViewBindings.findChildViewById(rootView, id);
            if (fanAutoBtn == null) {
                break missingId;
            }

            id = R.id.fan_four_btn;
            RadioButton fanFourBtn = ViewBindings.findChildViewById(rootView, id);
            if (fanFourBtn == null) {
                break missingId;
            }

            id = R.id.fan_one_btn;
            RadioButton fanOneBtn = ViewBindings.findChildViewById(rootView, id);
            if (fanOneBtn == null) {
                break missingId;
            }

            // The RadioGroup is looked up between fan_four_btn and fan_one_btn because of name
            // order. Lookup order here follows names, not the position of views in the layout.
            id = R.id.fan_speed_group;
            RadioGroup fanSpeedGroup = ViewBindings.findChildViewById(rootView, id);
            if (fanSpeedGroup == null) {
                break missingId;
            }

            id = R.id.fan_three_btn;
            RadioButton fanThreeBtn = ViewBindings.findChildViewById(rootView, id);
            if (fanThreeBtn == null) {
                break missingId;
            }

            id = R.id.fan_two_btn;
            RadioButton fanTwoBtn = ViewBindings.findChildViewById(rootView, id);
            if (fanTwoBtn == null) {
                break missingId;
            }

            id = R.id.group_spinner;
            Spinner groupSpinner = ViewBindings.findChildViewById(rootView, id);
            if (groupSpinner == null) {
                break missingId;
            }

            id = R.id.group_spinner_block;
            RelativeLayout groupSpinnerBlock = ViewBindings.findChildViewById(rootView, id);
            if (groupSpinnerBlock == null) {
                break missingId;
            }

            id = R.id.group_title;
            TextView groupTitle = ViewBindings.findChildViewById(rootView, id);
            if (groupTitle == null) {
                break missingId;
            }

            id = R.id.group_type_spinner;
            Spinner groupTypeSpinner = ViewBindings.findChildViewById(rootView, id);
            if (groupTypeSpinner == null) {
                break missingId;
            }

            id = R.id.group_type_spinner_block;
            RelativeLayout groupTypeSpinnerBlock = ViewBindings.findChildViewById(rootView, id);
            if (groupTypeSpinnerBlock == null) {
                break missingId;
            }

            id = R.id.group_type_title;
            TextView groupTypeTitle = ViewBindings.findChildViewById(rootView, id);
            if (groupTypeTitle == null) {
                break missingId;
            }

            id = R.id.heat;
            ToggleButton heat = ViewBindings.findChildViewById(rootView, id);
            if (heat == null) {
                break missingId;
            }

            id = R.id.hue_block;
            RelativeLayout hueBlock = ViewBindings.findChildViewById(rootView, id);
            if (hueBlock == null) {
                break missingId;
            }

            id = R.id.hue_color_block;
            RelativeLayout hueColorBlock = ViewBindings.findChildViewById(rootView, id);
            if (hueColorBlock == null) {
                break missingId;
            }

            id = R.id.hue_label;
            TextView hueLabel = ViewBindings.findChildViewById(rootView, id);
            if (hueLabel == null) {
                break missingId;
            }

            // hue_seekBar is the last hue lookup. There is no hue value lookup after it, unlike
            // brightness and saturation, whose Value TextViews follow their bars.
            id = R.id.hue_seekBar;
            SeekBar hueSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (hueSeekBar == null) {
                break missingId;
            }

            id = R.id.light_color;
            ImageView lightColor = ViewBindings.findChildViewById(rootView, id);
            if (lightColor == null) {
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

            // The only lookup typed LinearLayout. If the layout used a RelativeLayout here, this
            // line would throw a ClassCastException rather than report the view as missing.
            id = R.id.preset_block;
            LinearLayout presetBlock = ViewBindings.findChildViewById(rootView, id);
            if (presetBlock == null) {
                break missingId;
            }

            id = R.id.saturation_block;
            RelativeLayout saturationBlock = ViewBindings.findChildViewById(rootView, id);
            if (saturationBlock == null) {
                break missingId;
            }

            id = R.id.saturation_label;
            TextView saturationLabel = ViewBindings.findChildViewById(rootView, id);
            if (saturationLabel == null) {
                break missingId;
            }

            id = R.id.saturation_seekBar;
            SeekBar saturationSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (saturationSeekBar == null) {
                break missingId;
            }

            id = R.id.saturation_value;
            TextView saturationValue = ViewBindings.findChildViewById(rootView, id);
            if (saturationValue == null) {
                break missingId;
            }

            id = R.id.save_button;
            Button saveButton = ViewBindings.findChildViewById(rootView, id);
            if (saveButton == null) {
                break missingId;
            }

            // The local is typed View, so this lookup cannot fail on class, only on the view being
            // absent.
            id = R.id.scene_icon_title_separator;
            View sceneIconTitleSeparator = ViewBindings.findChildViewById(rootView, id);
            if (sceneIconTitleSeparator == null) {
                break missingId;
            }

            id = R.id.scene_name_title;
            TextView sceneNameTitle = ViewBindings.findChildViewById(rootView, id);
            if (sceneNameTitle == null) {
                break missingId;
            }

            id = R.id.scene_spinner;
            Spinner sceneSpinner = ViewBindings.findChildViewById(rootView, id);
            if (sceneSpinner == null) {
                break missingId;
            }

            id = R.id.scene_spinner_block;
            RelativeLayout sceneSpinnerBlock = ViewBindings.findChildViewById(rootView, id);
            if (sceneSpinnerBlock == null) {
                break missingId;
            }

            id = R.id.taiseia_fan_block;
            RelativeLayout taiseiaFanBlock = ViewBindings.findChildViewById(rootView, id);
            if (taiseiaFanBlock == null) {
                break missingId;
            }

            id = R.id.taiseia_fan_label;
            TextView taiseiaFanLabel = ViewBindings.findChildViewById(rootView, id);
            if (taiseiaFanLabel == null) {
                break missingId;
            }

            id = R.id.taiseia_mode_block;
            RelativeLayout taiseiaModeBlock = ViewBindings.findChildViewById(rootView, id);
            if (taiseiaModeBlock == null) {
                break missingId;
            }

            id = R.id.taiseia_mode_label;
            TextView taiseiaModeLabel = ViewBindings.findChildViewById(rootView, id);
            if (taiseiaModeLabel == null) {
                break missingId;
            }

            id = R.id.taiseia_setpoint_block;
            RelativeLayout taiseiaSetpointBlock = ViewBindings.findChildViewById(rootView, id);
            if (taiseiaSetpointBlock == null) {
                break missingId;
            }

            id = R.id.taiseia_setpoint_label;
            TextView taiseiaSetpointLabel = ViewBindings.findChildViewById(rootView, id);
            if (taiseiaSetpointLabel == null) {
                break missingId;
            }

            id = R.id.taiseia_setpoint_seekBar;
            SeekBar taiseiaSetpointSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (taiseiaSetpointSeekBar == null) {
                break missingId;
            }

            id = R.id.taiseia_setpoint_value;
            TextView taiseiaSetpointValue = ViewBindings.findChildViewById(rootView, id);
            if (taiseiaSetpointValue == null) {
                break missingId;
            }

            // First of the thermo_15 lookups. They run before thermo_auto because the field names
            // sort with the digit first.
            id = R.id.thermo_15_cool;
            ToggleButton thermo15Cool = ViewBindings.findChildViewById(rootView, id);
            if (thermo15Cool == null) {
                break missingId;
            }

            id = R.id.thermo_15_cool_setpoint_block;
            RelativeLayout thermo15CoolSetpointBlock = ViewBindings.findChildViewById(rootView, id);
            if (thermo15CoolSetpointBlock == null) {
                break missingId;
            }

            id = R.id.thermo_15_cool_setpoint_label;
            TextView thermo15CoolSetpointLabel = ViewBindings.findChildViewById(rootView, id);
            if (thermo15CoolSetpointLabel == null) {
                break missingId;
            }

            id = R.id.thermo_15_cool_setpoint_seekBar;
            SeekBar thermo15CoolSetpointSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (thermo15CoolSetpointSeekBar == null) {
                break missingId;
            }

            id = R.id.thermo_15_cool_setpoint_value;
            TextView thermo15CoolSetpointValue = ViewBindings.findChildViewById(rootView, id);
            if (thermo15CoolSetpointValue == null) {
                break missingId;
            }

            id = R.id.thermo_15_heat;
            ToggleButton thermo15Heat = ViewBindings.findChildViewById(rootView, id);
            if (thermo15Heat == null) {
                break missingId;
            }

            id = R.id.thermo_15_heat_setpoint_block;
            RelativeLayout thermo15HeatSetpointBlock = ViewBindings.findChildViewById(rootView, id);
            if (thermo15HeatSetpointBlock == null) {
                break missingId;
            }

            id = R.id.thermo_15_heat_setpoint_label;
            TextView thermo15HeatSetpointLabel = ViewBindings.findChildViewById(rootView, id);
            if (thermo15HeatSetpointLabel == null) {
                break missingId;
            }

            id = R.id.thermo_15_heat_setpoint_seekBar;
            SeekBar thermo15HeatSetpointSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (thermo15HeatSetpointSeekBar == null) {
                break missingId;
            }

            id = R.id.thermo_15_heat_setpoint_value;
            TextView thermo15HeatSetpointValue = ViewBindings.findChildViewById(rootView, id);
            if (thermo15HeatSetpointValue == null) {
                break missingId;
            }

            id = R.id.thermo_15_mode_block;
            RelativeLayout thermo15ModeBlock = ViewBindings.findChildViewById(rootView, id);
            if (thermo15ModeBlock == null) {
                break missingId;
            }

            id = R.id.thermo_15_mode_label;
            TextView thermo15ModeLabel = ViewBindings.findChildViewById(rootView, id);
            if (thermo15ModeLabel == null) {
                break missingId;
            }

            id = R.id.thermo_auto;
            ToggleButton thermoAuto = ViewBindings.findChildViewById(rootView, id);
            if (thermoAuto == null) {
                break missingId;
            }

            id = R.id.thermo_away;
            ToggleButton thermoAway = ViewBindings.findChildViewById(rootView, id);
            if (thermoAway == null) {
                break missingId;
            }

            id = R.id.thermo_cool;
            ToggleButton thermoCool = ViewBindings.findChildViewById(rootView, id);
            if (thermoCool == null) {
                break missingId;
            }

            id = R.id.thermo_cool_setpoint_block;
            RelativeLayout thermoCoolSetpointBlock = ViewBindings.findChildViewById(rootView, id);
            if (thermoCoolSetpointBlock == null) {
                break missingId;
            }

            id = R.id.thermo_cool_setpoint_label;
            TextView thermoCoolSetpointLabel = ViewBindings.findChildViewById(rootView, id);
            if (thermoCoolSetpointLabel == null) {
                break missingId;
            }

            id = R.id.thermo_cool_setpoint_seekBar;
            SeekBar thermoCoolSetpointSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (thermoCoolSetpointSeekBar == null) {
                break missingId;
            }

            id = R.id.thermo_cool_setpoint_value;
            TextView thermoCoolSetpointValue = ViewBindings.findChildViewById(rootView, id);
            if (thermoCoolSetpointValue == null) {
                break missingId;
            }

            id = R.id.thermo_heat;
            ToggleButton thermoHeat = ViewBindings.findChildViewById(rootView, id);
            if (thermoHeat == null) {
                break missingId;
            }

            id = R.id.thermo_heat_setpoint_block;
            RelativeLayout thermoHeatSetpointBlock = ViewBindings.findChildViewById(rootView, id);
            if (thermoHeatSetpointBlock == null) {
                break missingId;
            }

            id = R.id.thermo_heat_setpoint_label;
            TextView thermoHeatSetpointLabel = ViewBindings.findChildViewById(rootView, id);
            if (thermoHeatSetpointLabel == null) {
                break missingId;
            }

            id = R.id.thermo_heat_setpoint_seekBar;
            SeekBar thermoHeatSetpointSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (thermoHeatSetpointSeekBar == null) {
                break missingId;
            }

            id = R.id.thermo_heat_setpoint_value;
            TextView thermoHeatSetpointValue = ViewBindings.findChildViewById(rootView, id);
            if (thermoHeatSetpointValue == null) {
                break missingId;
            }

            id = R.id.thermo_mode_block;
            RelativeLayout thermoModeBlock = ViewBindings.findChildViewById(rootView, id);
            if (thermoModeBlock == null) {
                break missingId;
            }

            id = R.id.thermo_mode_label;
            TextView thermoModeLabel = ViewBindings.findChildViewById(rootView, id);
            if (thermoModeLabel == null) {
                break missingId;
            }

            // timePicker is looked up under its camel-case id. The local and the field share
            // exactly the same name.
            id = R.id.timePicker;
            TimePicker timePicker = ViewBindings.findChildViewById(rootView, id);
            if (timePicker == null) {
                break missingId;
            }

            id = R.id.upic_title;
            TextView upicTitle = ViewBindings.findChildViewById(rootView, id);
            if (upicTitle == null) {
                break missingId;
            }

            id = R.id.whites_block;
            RelativeLayout whitesBlock = ViewBindings.findChildViewById(rootView, id);
            if (whitesBlock == null) {
                break missingId;
            }

            id = R.id.whitesPickerView;
            ColorPickerView whitesPickerView = ViewBindings.findChildViewById(rootView, id);
            if (whitesPickerView == null) {
                break missingId;
            }

            // Final lookup. Reaching the line after it means all 112 views were found.
            id = R.id.whitesPickerView_border;
            ImageView whitesPickerViewBorder = ViewBindings.findChildViewById(rootView, id);
            if (whitesPickerViewBorder == null) {
                break missingId;
            }

            // Reached only when every lookup found its view. The RelativeLayout cast of rootView
            // happens here, so a root of another class runs all the searches before failing with a
            // ClassCastException. The argument order must match the constructor's parameter list
            // exactly.
            return new FragmentEditActionBinding((RelativeLayout) rootView, actionSpinner,
                    actionSpinnerBlock, actionTitle, actionTypeSpinner, actionTypeSpinnerBlock,
                    actionTypeTitle, actualcolorBlock, alarmSpinner, alarmSpinnerBlock, alarmTitle,
                    areaSpinner, areaSpinnerBlock, areaTitle, auto, brightnessBlock, brightnessLabel,
                    brightnessSeekBar, brightnessValue, cancelButton, colorBlock, colorPickerView,
                    colorPickerViewBorder, colorPreset1, colorPreset2, colorPreset3, colorPreset4,
                    colorPreset5, colorPreset6, colorPreset7, colorPreset8, colorPreset9, cool,
                    detailsTitle, deviceSpinner, deviceSpinnerBlock, deviceTitle, dry, editModeBlock,
                    extraSpinner, extraSpinnerBlock, extraTitle, fan, fanAutoBtn, fanFourBtn,
                    fanOneBtn, fanSpeedGroup, fanThreeBtn, fanTwoBtn, groupSpinner, groupSpinnerBlock,
                    groupTitle, groupTypeSpinner, groupTypeSpinnerBlock, groupTypeTitle, heat, hueBlock,
                    hueColorBlock, hueLabel, hueSeekBar, lightColor, modeSpinner, modeSpinnerBlock,
                    modeTitle, presetBlock, saturationBlock, saturationLabel, saturationSeekBar,
                    saturationValue, saveButton, sceneIconTitleSeparator, sceneNameTitle, sceneSpinner,
                    sceneSpinnerBlock, taiseiaFanBlock, taiseiaFanLabel, taiseiaModeBlock,
                    taiseiaModeLabel, taiseiaSetpointBlock, taiseiaSetpointLabel, taiseiaSetpointSeekBar,
                    taiseiaSetpointValue, thermo15Cool, thermo15CoolSetpointBlock,
                    thermo15CoolSetpointLabel, thermo15CoolSetpointSeekBar, thermo15CoolSetpointValue,
                    thermo15Heat, thermo15HeatSetpointBlock, thermo15HeatSetpointLabel,
                    thermo15HeatSetpointSeekBar, thermo15HeatSetpointValue, thermo15ModeBlock,
                    thermo15ModeLabel, thermoAuto, thermoAway, thermoCool, thermoCoolSetpointBlock,
                    thermoCoolSetpointLabel, thermoCoolSetpointSeekBar, thermoCoolSetpointValue,
                    thermoHeat, thermoHeatSetpointBlock, thermoHeatSetpointLabel,
                    thermoHeatSetpointSeekBar, thermoHeatSetpointValue, thermoModeBlock, thermoModeLabel,
                    timePicker, upicTitle, whitesBlock, whitesPickerView, whitesPickerViewBorder);
        }
        // Turns the failed integer id into its full resource name, of the form package:id/entry.
        // For example, a missing action title yields a name ending in id/action_title rather than
        // a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        // The resource name is appended to a fixed prefix. The exception message names exactly one
        // view, the first one missing in lookup order, even when several are absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
