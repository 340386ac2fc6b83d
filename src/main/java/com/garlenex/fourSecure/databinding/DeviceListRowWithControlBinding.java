/*
 * Holds typed references to every view in the device_list_row_with_control layout, so row code can
 * reach them without repeated lookups. inflate() turns the layout resource into a view tree,
 * optionally adds it to a parent, and hands the root to bind(). bind() searches that tree for each
 * required id in a fixed order and wraps the two included sub-layouts in their own bindings. It
 * then passes every result to the private constructor, which only stores them. A binding is either
 * complete, with every field set to a non-null view, or never created, because the first absent id
 * aborts bind() with a NullPointerException naming that id.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

import soup.neumorphism.NeumorphCardView;

/**
 * Implements ViewBinding, so getRoot() is its only required member. Every field is final and set
 * once by the constructor, so one binding stays tied to the single row tree it was built from.
 */
public final class DeviceListRowWithControlBinding implements ViewBinding {
  /**
   * The outermost view of the row. bind() gets it by casting the view it was given, not by an id
   * lookup, and getRoot() returns it.
   */
  @NonNull
  private final soup.neumorphism.NeumorphCardView rootView;

  /**
   * Each field below is filled from the child whose id is the snake-case form of its name, here
   * R.id.aqs_humi_block. The lux NonText fields and seekBar break that pattern, as noted at those
   * fields.
   */
  @NonNull
  public final RelativeLayout aqsHumiBlock;

  @NonNull
  public final ImageView aqsHumiImg;

  @NonNull
  public final TextView aqsHumiNonText;

  @NonNull
  public final TextView aqsHumiText;

  @NonNull
  public final ImageView aqsImg;

  @NonNull
  public final ImageView aqsImg2;

  @NonNull
  public final TextView aqsNonText;

  @NonNull
  public final RelativeLayout aqsTempBlock;

  @NonNull
  public final ImageView aqsTempImg;

  @NonNull
  public final TextView aqsTempNonText;

  @NonNull
  public final TextView aqsTempText;

  @NonNull
  public final TextView areaTypeTextView;

  /**
   * button1 to button4 are typed as ImageView, so only ImageView and View methods are reachable
   * through them. A change of widget type in the layout means changing these fields and the
   * matching locals in bind() together.
   */
  @NonNull
  public final ImageView button1;

  @NonNull
  public final ImageView button2;

  @NonNull
  public final ImageView button3;

  @NonNull
  public final ImageView button4;

  @NonNull
  public final ImageView co2LevelImg;

  @NonNull
  public final TextView co2NonText;

  @NonNull
  public final TextView co2TextView;

  @NonNull
  public final TextView coolSetpointTextView;

  @NonNull
  public final ImageView dbtBottomButton;

  @NonNull
  public final TextView dbtSceneTextView;

  @NonNull
  public final ImageView dbtTopButton;

  @NonNull
  public final TextView descriptionTextView;

  /**
   * This is the same object as rootView. bind() sets it from a cast of the root, not from a child
   * lookup, so any change made through this field changes the view that getRoot() returns.
   */
  @NonNull
  public final soup.neumorphism.NeumorphCardView deviceListBlock;

  @NonNull
  public final TextView deviceTypeTextView;

  @NonNull
  public final ImageView dimmerIconBaseImageView;

  /**
   * Typed as ImageView, unlike toggle further down, which is a SwitchCompat. This field therefore
   * offers no checked-state methods of its own.
   */
  @NonNull
  public final ImageView doorlockToggle;

  @NonNull
  public final ImageView downButton;

  @NonNull
  public final RelativeLayout dynamicControlAqs;

  @NonNull
  public final LinearLayout dynamicControlDbtButtons;

  @NonNull
  public final RelativeLayout dynamicControlDbtTextview;

  @NonNull
  public final LinearLayout dynamicControlDimLevelSlider;

  @NonNull
  public final LinearLayout dynamicControlImageOnly;

  @NonNull
  public final LinearLayout dynamicControlLux;

  @NonNull
  public final RelativeLayout dynamicControlPowerBank;

  /**
   * Holds a nested binding, not a view. bind() finds the included layout's root by
   * R.id.dynamic_control_smoke_fog and wraps it with IncludeDynamicControlSmokeFogBinding.bind(),
   * so views inside that include are reached through this object.
   */
  @NonNull
  public final IncludeDynamicControlSmokeFogBinding dynamicControlSmokeFog;

  @NonNull
  public final RelativeLayout dynamicControlTaiseia;

  @NonNull
  public final LinearLayout dynamicControlTextOnly;

  @NonNull
  public final RelativeLayout dynamicControlThermostat;

  @NonNull
  public final RelativeLayout dynamicControlVdp5;

  @NonNull
  public final ImageView dynamicControlWcs;

  @NonNull
  public final LinearLayout dynamicControlWindowCoveringButtons;

  @NonNull
  public final LinearLayout dynamicControlWssButtons;

  /**
   * Also a nested binding, built the same way from the view with
   * R.id.emboss_ha_device_status_block.
   */
  @NonNull
  public final IncludeEmbossHaDeviceStatusBinding embossHaDeviceStatusBlock;

  @NonNull
  public final CheckBox favoriteCheckbox;

  @NonNull
  public final TextView heatSetpointTextView;

  @NonNull
  public final RelativeLayout hueStatusBlock;

  @NonNull
  public final TextView humidityTextView;

  /**
   * The only ConstraintLayout held here; the other container fields are RelativeLayout or
   * LinearLayout. Layout params read from its children are therefore
   * ConstraintLayout.LayoutParams, not the kind used elsewhere in the row.
   */
  @NonNull
  public final ConstraintLayout iconBlock;

  /**
   * Typed as plain View, like inRowSeparator, itemSeparator, spaceholder and tsrsSeparator. Only
   * View methods such as visibility and background are available on them without a cast.
   */
  @NonNull
  public final View iconDivider;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final ImageView iconSeekbarHeading;

  @NonNull
  public final ImageView iconSeekbarTrailing;

  @NonNull
  public final ImageView imageView;

  /**
   * Bound to R.id.imagebutton and typed as ImageView; nothing here gives it any ImageButton type.
   */
  @NonNull
  public final ImageView imagebutton;

  @NonNull
  public final View inRowSeparator;

  @NonNull
  public final View itemSeparator;

  @NonNull
  public final RelativeLayout lowerComponent;

  /**
   * Bound to R.id.lux_humidity__non_text, with a double underscore. A search for
   * lux_humidity_non_text will not find it in the layout.
   */
  @NonNull
  public final TextView luxHumidityNonText;

  @NonNull
  public final TextView luxHumidityTextView;

  @NonNull
  public final ImageView luxImageView;

  @NonNull
  public final ImageView luxRsIcon;

  @NonNull
  public final ImageView luxTempIcon;

  @NonNull
  public final TextView luxTempNonText;

  @NonNull
  public final TextView luxTemperatureTextView;

  @NonNull
  public final ImageView luxUvIcon;

  /**
   * Bound to R.id.lux_uv__non_text, also with a double underscore in the id.
   */
  @NonNull
  public final TextView luxUvNonText;

  @NonNull
  public final TextView luxUvTextView;

  @NonNull
  public final TextView modeTextView;

  @NonNull
  public final ImageView moreMarker;

  @NonNull
  public final LinearLayout moreMarkerDbt;

  @NonNull
  public final LinearLayout nameAreaZoneComponent;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final TextView normalSetpointTextView;

  @NonNull
  public final TextView percentTextView;

  @NonNull
  public final TextView pm25TextView;

  @NonNull
  public final LinearLayout pwbAmpereBlock;

  @NonNull
  public final TextView pwbAmpereTextView;

  @NonNull
  public final LinearLayout pwbBatteryBlock;

  @NonNull
  public final ImageView pwbBatteryImageView;

  @NonNull
  public final TextView pwbBatteryTextView;

  @NonNull
  public final TextView pwbSlashTextView;

  @NonNull
  public final LinearLayout pwbVoltageBlock;

  @NonNull
  public final TextView pwbVoltageTextView;

  @NonNull
  public final RelativeLayout rightPart;

  @NonNull
  public final ImageView rsIcon;

  @NonNull
  public final RelativeLayout rsPart;

  @NonNull
  public final RelativeLayout rstsComponent;

  /**
   * Its id is R.id.seekBar, in camel case, unlike the snake-case ids behind the other fields.
   */
  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final ImageView shapeHueStatus;

  @NonNull
  public final View spaceholder;

  @NonNull
  public final ImageView statusBypassFaultImageView;

  @NonNull
  public final ImageView statusConnectionImageView;

  @NonNull
  public final ImageView statusEntryDelayImageView;

  @NonNull
  public final RelativeLayout statusFaultWrapper;

  @NonNull
  public final ImageView statusLowBatteryImageView;

  @NonNull
  public final ImageView statusSupervisionFaultImageView;

  @NonNull
  public final ImageView stopButton;

  @NonNull
  public final TextView switchStatusTextView;

  @NonNull
  public final TextView taiseiaCoolSetpointTextView;

  @NonNull
  public final TextView taiseiaFanSpeed;

  @NonNull
  public final ImageView taiseiaIconFan;

  @NonNull
  public final ImageView taiseiaIconTemp;

  @NonNull
  public final TextView taiseiaModeTextView;

  @NonNull
  public final TextView taiseiaTempTextView;

  @NonNull
  public final ImageView tempIcon;

  @NonNull
  public final TextView tempTextView;

  @NonNull
  public final TextView temperatureTextView;

  @NonNull
  public final TextView textView;

  /**
   * The only SwitchCompat in the row, from appcompat rather than the platform Switch. Code that
   * casts it must use androidx.appcompat.widget.SwitchCompat.
   */
  @NonNull
  public final SwitchCompat toggle;

  @NonNull
  public final RelativeLayout tsPart;

  @NonNull
  public final View tsrsSeparator;

  @NonNull
  public final ImageView upButton;

  @NonNull
  public final RelativeLayout upperComponent;

  @NonNull
  public final LinearLayout vdp5BatteryBlock;

  @NonNull
  public final ImageView vdp5BatteryImageView;

  @NonNull
  public final TextView vdp5BatteryTextView;

  @NonNull
  public final LinearLayout vdp5RssiBlock;

  /**
   * The last field. The constructor parameters and the argument list in bind() follow this same
   * field order and end here too.
   */
  @NonNull
  public final TextView vdp5RssiTextView;

  private DeviceListRowWithControlBinding(
      @NonNull soup.neumorphism.NeumorphCardView rootView, @NonNull RelativeLayout aqsHumiBlock,
      @NonNull ImageView aqsHumiImg, @NonNull TextView aqsHumiNonText,
      @NonNull TextView aqsHumiText, @NonNull ImageView aqsImg, @NonNull ImageView aqsImg2,
      @NonNull TextView aqsNonText, @NonNull RelativeLayout aqsTempBlock,
      @NonNull ImageView aqsTempImg, @NonNull TextView aqsTempNonText, @NonNull TextView aqsTempText,
      @NonNull TextView areaTypeTextView, @NonNull ImageView button1, @NonNull ImageView button2,
      @NonNull ImageView button3, @NonNull ImageView button4, @NonNull ImageView co2LevelImg,
      @NonNull TextView co2NonText, @NonNull TextView co2TextView,
      @NonNull TextView coolSetpointTextView, @NonNull ImageView dbtBottomButton,
      @NonNull TextView dbtSceneTextView, @NonNull ImageView dbtTopButton,
      @NonNull TextView descriptionTextView,
      @NonNull soup.neumorphism.NeumorphCardView deviceListBlock,
      @NonNull TextView deviceTypeTextView, @NonNull ImageView dimmerIconBaseImageView,
      @NonNull ImageView doorlockToggle, @NonNull ImageView downButton,
      @NonNull RelativeLayout dynamicControlAqs, @NonNull LinearLayout dynamicControlDbtButtons,
      @NonNull RelativeLayout dynamicControlDbtTextview,
      @NonNull LinearLayout dynamicControlDimLevelSlider,
      @NonNull LinearLayout dynamicControlImageOnly, @NonNull LinearLayout dynamicControlLux,
      @NonNull RelativeLayout dynamicControlPowerBank,
      @NonNull IncludeDynamicControlSmokeFogBinding dynamicControlSmokeFog,
      @NonNull RelativeLayout dynamicControlTaiseia,
      @NonNull LinearLayout dynamicControlTextOnly,
      @NonNull RelativeLayout dynamicControlThermostat, @NonNull RelativeLayout dynamicControlVdp5,
      @NonNull ImageView dynamicControlWcs,
      @NonNull LinearLayout dynamicControlWindowCoveringButtons,
      @NonNull LinearLayout dynamicControlWssButtons,
      @NonNull IncludeEmbossHaDeviceStatusBinding embossHaDeviceStatusBlock,
      @NonNull CheckBox favoriteCheckbox, @NonNull TextView heatSetpointTextView,
      @NonNull RelativeLayout hueStatusBlock, @NonNull TextView humidityTextView,
      @NonNull ConstraintLayout iconBlock, @NonNull View iconDivider,
      @NonNull ImageView iconImageView, @NonNull ImageView iconSeekbarHeading,
      @NonNull ImageView iconSeekbarTrailing, @NonNull ImageView imageView,
      @NonNull ImageView imagebutton, @NonNull View inRowSeparator, @NonNull View itemSeparator,
      @NonNull RelativeLayout lowerComponent, @NonNull TextView luxHumidityNonText,
      @NonNull TextView luxHumidityTextView, @NonNull ImageView luxImageView,
      @NonNull ImageView luxRsIcon, @NonNull ImageView luxTempIcon,
      @NonNull TextView luxTempNonText, @NonNull TextView luxTemperatureTextView,
      @NonNull ImageView luxUvIcon, @NonNull TextView luxUvNonText,
      @NonNull TextView luxUvTextView, @NonNull TextView modeTextView,
      @NonNull ImageView moreMarker, @NonNull LinearLayout moreMarkerDbt,
      @NonNull LinearLayout nameAreaZoneComponent, @NonNull TextView nameTextView,
      @NonNull TextView normalSetpointTextView, @NonNull TextView percentTextView,
      @NonNull TextView pm25TextView, @NonNull LinearLayout pwbAmpereBlock,
      @NonNull TextView pwbAmpereTextView, @NonNull LinearLayout pwbBatteryBlock,
      @NonNull ImageView pwbBatteryImageView, @NonNull TextView pwbBatteryTextView,
      @NonNull TextView pwbSlashTextView, @NonNull LinearLayout pwbVoltageBlock,
      @NonNull TextView pwbVoltageTextView, @NonNull RelativeLayout rightPart,
      @NonNull ImageView rsIcon, @NonNull RelativeLayout rsPart,
      @NonNull RelativeLayout rstsComponent, @NonNull SeekBar seekBar,
      @NonNull ImageView shapeHueStatus, @NonNull View spaceholder,
      @NonNull ImageView statusBypassFaultImageView,
      @NonNull ImageView statusConnectionImageView,
      @NonNull ImageView statusEntryDelayImageView, @NonNull RelativeLayout statusFaultWrapper,
      @NonNull ImageView statusLowBatteryImageView,
      @NonNull ImageView statusSupervisionFaultImageView, @NonNull ImageView stopButton,
      @NonNull TextView switchStatusTextView, @NonNull TextView taiseiaCoolSetpointTextView,
      @NonNull TextView taiseiaFanSpeed, @NonNull ImageView taiseiaIconFan,
      @NonNull ImageView taiseiaIconTemp, @NonNull TextView taiseiaModeTextView,
      @NonNull TextView taiseiaTempTextView, @NonNull ImageView tempIcon,
      @NonNull TextView tempTextView, @NonNull TextView temperatureTextView,
      @NonNull TextView textView, @NonNull SwitchCompat toggle, @NonNull RelativeLayout tsPart,
      @NonNull View tsrsSeparator, @NonNull ImageView upButton,
      @NonNull RelativeLayout upperComponent, @NonNull LinearLayout vdp5BatteryBlock,
      @NonNull ImageView vdp5BatteryImageView, @NonNull TextView vdp5BatteryTextView,
      @NonNull LinearLayout vdp5RssiBlock, @NonNull TextView vdp5RssiTextView) {
    // Kept apart from the public fields because getRoot() is the ViewBinding accessor for it. The
    // same object is also stored below as deviceListBlock.
    this.rootView = rootView;
    this.aqsHumiBlock = aqsHumiBlock;
    this.aqsHumiImg = aqsHumiImg;
    this.aqsHumiNonText = aqsHumiNonText;
    this.aqsHumiText = aqsHumiText;
    this.aqsImg = aqsImg;
    this.aqsImg2 = aqsImg2;
    this.aqsNonText = aqsNonText;
    this.aqsTempBlock = aqsTempBlock;
    this.aqsTempImg = aqsTempImg;
    this.aqsTempNonText = aqsTempNonText;
    this.aqsTempText = aqsTempText;
    this.areaTypeTextView = areaTypeTextView;
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.button4 = button4;
    this.co2LevelImg = co2LevelImg;
    this.co2NonText = co2NonText;
    this.co2TextView = co2TextView;
    this.coolSetpointTextView = coolSetpointTextView;
    this.dbtBottomButton = dbtBottomButton;
    this.dbtSceneTextView = dbtSceneTextView;
    this.dbtTopButton = dbtTopButton;
    this.descriptionTextView = descriptionTextView;
    // Receives the same reference as rootView, since bind() passes its cast root for both.
    this.deviceListBlock = deviceListBlock;
    this.deviceTypeTextView = deviceTypeTextView;
    this.dimmerIconBaseImageView = dimmerIconBaseImageView;
    this.doorlockToggle = doorlockToggle;
    this.downButton = downButton;
    this.dynamicControlAqs = dynamicControlAqs;
    this.dynamicControlDbtButtons = dynamicControlDbtButtons;
    this.dynamicControlDbtTextview = dynamicControlDbtTextview;
    this.dynamicControlDimLevelSlider = dynamicControlDimLevelSlider;
    this.dynamicControlImageOnly = dynamicControlImageOnly;
    this.dynamicControlLux = dynamicControlLux;
    this.dynamicControlPowerBank = dynamicControlPowerBank;
    // Stores the nested binding object, not the included view itself.
    this.dynamicControlSmokeFog = dynamicControlSmokeFog;
    this.dynamicControlTaiseia = dynamicControlTaiseia;
    this.dynamicControlTextOnly = dynamicControlTextOnly;
    this.dynamicControlThermostat = dynamicControlThermostat;
    this.dynamicControlVdp5 = dynamicControlVdp5;
    this.dynamicControlWcs = dynamicControlWcs;
    this.dynamicControlWindowCoveringButtons = dynamicControlWindowCoveringButtons;
    this.dynamicControlWssButtons = dynamicControlWssButtons;
    // Likewise the nested binding for the status block, not its raw view.
    this.embossHaDeviceStatusBlock = embossHaDeviceStatusBlock;
    this.favoriteCheckbox = favoriteCheckbox;
    this.heatSetpointTextView = heatSetpointTextView;
    this.hueStatusBlock = hueStatusBlock;
    this.humidityTextView = humidityTextView;
    this.iconBlock = iconBlock;
    this.iconDivider = iconDivider;
    this.iconImageView = iconImageView;
    this.iconSeekbarHeading = iconSeekbarHeading;
    this.iconSeekbarTrailing = iconSeekbarTrailing;
    this.imageView = imageView;
    this.imagebutton = imagebutton;
    this.inRowSeparator = inRowSeparator;
    this.itemSeparator = itemSeparator;
    this.lowerComponent = lowerComponent;
    this.luxHumidityNonText = luxHumidityNonText;
    this.luxHumidityTextView = luxHumidityTextView;
    this.luxImageView = luxImageView;
    this.luxRsIcon = luxRsIcon;
    this.luxTempIcon = luxTempIcon;
    this.luxTempNonText = luxTempNonText;
    this.luxTemperatureTextView = luxTemperatureTextView;
    this.luxUvIcon = luxUvIcon;
    this.luxUvNonText = luxUvNonText;
    this.luxUvTextView = luxUvTextView;
    this.modeTextView = modeTextView;
    this.moreMarker = moreMarker;
    this.moreMarkerDbt = moreMarkerDbt;
    this.nameAreaZoneComponent = nameAreaZoneComponent;
    this.nameTextView = nameTextView;
    this.normalSetpointTextView = normalSetpointTextView;
    this.percentTextView = percentTextView;
    this.pm25TextView = pm25TextView;
    this.pwbAmpereBlock = pwbAmpereBlock;
    this.pwbAmpereTextView = pwbAmpereTextView;
    this.pwbBatteryBlock = pwbBatteryBlock;
    this.pwbBatteryImageView = pwbBatteryImageView;
    this.pwbBatteryTextView = pwbBatteryTextView;
    this.pwbSlashTextView = pwbSlashTextView;
    this.pwbVoltageBlock = pwbVoltageBlock;
    this.pwbVoltageTextView = pwbVoltageTextView;
    this.rightPart = rightPart;
    this.rsIcon = rsIcon;
    this.rsPart = rsPart;
    this.rstsComponent = rstsComponent;
    this.seekBar = seekBar;
    this.shapeHueStatus = shapeHueStatus;
    this.spaceholder = spaceholder;
    this.statusBypassFaultImageView = statusBypassFaultImageView;
    this.statusConnectionImageView = statusConnectionImageView;
    this.statusEntryDelayImageView = statusEntryDelayImageView;
    this.statusFaultWrapper = statusFaultWrapper;
    this.statusLowBatteryImageView = statusLowBatteryImageView;
    this.statusSupervisionFaultImageView = statusSupervisionFaultImageView;
    this.stopButton = stopButton;
    this.switchStatusTextView = switchStatusTextView;
    this.taiseiaCoolSetpointTextView = taiseiaCoolSetpointTextView;
    this.taiseiaFanSpeed = taiseiaFanSpeed;
    this.taiseiaIconFan = taiseiaIconFan;
    this.taiseiaIconTemp = taiseiaIconTemp;
    this.taiseiaModeTextView = taiseiaModeTextView;
    this.taiseiaTempTextView = taiseiaTempTextView;
    this.tempIcon = tempIcon;
    this.tempTextView = tempTextView;
    this.temperatureTextView = temperatureTextView;
    this.textView = textView;
    this.toggle = toggle;
    this.tsPart = tsPart;
    this.tsrsSeparator = tsrsSeparator;
    this.upButton = upButton;
    this.upperComponent = upperComponent;
    this.vdp5BatteryBlock = vdp5BatteryBlock;
    this.vdp5BatteryImageView = vdp5BatteryImageView;
    this.vdp5BatteryTextView = vdp5BatteryTextView;
    this.vdp5RssiBlock = vdp5RssiBlock;
    // After this last store every field is set, and no method reassigns any of them. The binding
    // never re-reads the view tree, so views added to the row later are not reflected here.
    this.vdp5RssiTextView = vdp5RssiTextView;
  }

  /**
   * Narrows ViewBinding's View return type to NeumorphCardView, so callers get the card type
   * without a cast.
   */
  @Override
  @NonNull
  public soup.neumorphism.NeumorphCardView getRoot() {
    // Returns the same view as deviceListBlock.
    return rootView;
  }

  /**
   * Overload with no parent, so the row is inflated detached. With a null parent, LayoutInflater
   * has no container to build layout params from the root's layout_ attributes. The caller must
   * attach the row and supply params itself wherever sizing matters.
   */
  @NonNull
  public static DeviceListRowWithControlBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing false keeps the three-argument overload from ever calling addView on the null
    // parent.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates R.layout.device_list_row_with_control against parent and binds the result.
   * attachToParent true requires a non-null parent, because the addView call below dereferences
   * it.
   */
  @NonNull
  public static DeviceListRowWithControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true. Passing parent still lets
    // LayoutInflater build layout params that suit it. With false, inflate returns the layout's
    // own root rather than the parent, which is the view bind() must receive.
    View root = inflater.inflate(R.layout.device_list_row_with_control, parent, false);
    // Attaching after inflation uses addView with no index, so the row becomes the parent's last
    // child.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach. If a required view is missing, the exception is thrown while
    // the row is already a child of parent.
    return bind(root);
  }

  /**
   * Public so a caller holding an already inflated row view can bind it directly. rootView must be
   * the layout's root and a NeumorphCardView, or the cast further down throws ClassCastException.
   */
  @NonNull
  public static DeviceListRowWithControlBinding bind(@NonNull View rootView) {
    // Looks up every required child in turn; the first missing one ends the search
    // and its id is reported in the exception below.
    int id;
    // missingId labels a block. The successful path leaves it through the return at its end, and
    // each break jumps straight to the error lines after it, with id still holding the id that
    // failed. For example, if R.id.button2 is absent, id equals R.id.button2 at the break, and the
    // message names that resource.
    missingId: {
      // Lookups run in alphabetical order of field name. When several views are absent, only the
      // first in that order is reported; restoring it can expose the next one on the following
      // run.
      id = R.id.aqs_humi_block;
      // findChildViewById has a generic return type, so the cast to RelativeLayout happens at this
      // assignment. A view with the right id but a different class throws ClassCastException and
      // never reaches the missing-id message.
      RelativeLayout aqsHumiBlock = ViewBindings.findChildViewById(rootView, id);
      if (aqsHumiBlock == null) {
        break missingId;
      }

      id = R.id.aqs_humi_img;
      ImageView aqsHumiImg = ViewBindings.findChildViewById(rootView, id);
      if (aqsHumiImg == null) {
        break missingId;
      }

      id = R.id.aqs_humi_non_text;
      TextView aqsHumiNonText = ViewBindings.findChildViewById(rootView, id);
      if (aqsHumiNonText == null) {
        break missingId;
      }

      id = R.id.aqs_humi_text;
      TextView aqsHumiText = ViewBindings.findChildViewById(rootView, id);
      if (aqsHumiText == null) {
        break missingId;
      }

      id = R.id.aqs_img;
      ImageView aqsImg = ViewBindings.findChildViewById(rootView, id);
      if (aqsImg == null) {
        break missingId;
      }

      id = R.id.aqs_img2;
      ImageView aqsImg2 = ViewBindings.findChildViewById(rootView, id);
      if (aqsImg2 == null) {
        break missingId;
      }

      id = R.id.aqs_non_text;
      TextView aqsNonText = ViewBindings.findChildViewById(rootView, id);
      if (aqsNonText == null) {
        break missingId;
      }

      id = R.id.aqs_temp_block;
      RelativeLayout aqsTempBlock = ViewBindings.findChildViewById(rootView, id);
      if (aqsTempBlock == null) {
        break missingId;
      }

      id = R.id.aqs_temp_img;
      ImageView aqsTempImg = ViewBindings.findChildViewById(rootView, id);
      if (aqsTempImg == null) {
        break missingId;
      }

      id = R.id.aqs_temp_non_text;
      TextView aqsTempNonText = ViewBindings.findChildViewById(rootView, id);
      if (aqsTempNonText == null) {
        break missingId;
      }

      id = R.id.aqs_temp_text;
      TextView aqsTempText = ViewBindings.findChildViewById(rootView, id);
      if (aqsTempText == null) {
        break missingId;
      }

      id = R.id.area_type_text_view;
      TextView areaTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (areaTypeTextView == null) {
        break missingId;
      }

      // Each numbered button is required on its own. A layout variant that drops any one of them
      // fails bind() with that button's id.
      id = R.id.button1;
      ImageView button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button2;
      ImageView button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.button3;
      ImageView button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.button4;
      ImageView button4 = ViewBindings.findChildViewById(rootView, id);
      if (button4 == null) {
        break missingId;
      }

      id = R.id.co2_level_img;
      ImageView co2LevelImg = ViewBindings.findChildViewById(rootView, id);
      if (co2LevelImg == null) {
        break missingId;
      }

      id = R.id.co2_non_text;
      TextView co2NonText = ViewBindings.findChildViewById(rootView, id);
      if (co2NonText == null) {
        break missingId;
      }

      id = R.id.co2_text_view;
      TextView co2TextView = ViewBindings.findChildViewById(rootView, id);
      if (co2TextView == null) {
        break missingId;
      }

      id = R.id.cool_setpoint_text_view;
      TextView coolSetpointTextView = ViewBindings.findChildViewById(rootView, id);
      if (coolSetpointTextView == null) {
        break missingId;
      }

      id = R.id.dbt_bottom_button;
      ImageView dbtBottomButton = ViewBindings.findChildViewById(rootView, id);
      if (dbtBottomButton == null) {
        break missingId;
      }

      id = R.id.dbt_scene_text_view;
      TextView dbtSceneTextView = ViewBindings.findChildViewById(rootView, id);
      if (dbtSceneTextView == null) {
        break missingId;
      }

      id = R.id.dbt_top_button;
      ImageView dbtTopButton = ViewBindings.findChildViewById(rootView, id);
      if (dbtTopButton == null) {
        break missingId;
      }

      id = R.id.description_text_view;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      // The root is cast directly instead of looked up, because findChildViewById searches only
      // below the view it is given and would never return the root itself. The cast needs no null
      // check, but it fails if the root is not a NeumorphCardView.
      soup.neumorphism.NeumorphCardView deviceListBlock = (soup.neumorphism.NeumorphCardView) rootView;

      id = R.id.device_type_text_view;
      TextView deviceTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (deviceTypeTextView == null) {
        break missingId;
      }

      id = R.id.dimmer_icon_base_image_view;
      ImageView dimmerIconBaseImageView = ViewBindings.findChildViewById(rootView, id);
      if (dimmerIconBaseImageView == null) {
        break missingId;
      }

      id = R.id.doorlock_toggle;
      ImageView doorlockToggle = ViewBindings.findChildViewById(rootView, id);
      if (doorlockToggle == null) {
        break missingId;
      }

      id = R.id.down_button;
      ImageView downButton = ViewBindings.findChildViewById(rootView, id);
      if (downButton == null) {
        break missingId;
      }

      // Every dynamic_control_ container is required, so each inflated row must carry all of them.
      // A layout that leaves one out for some device type cannot be bound by this class.
      id = R.id.dynamic_control_aqs;
      RelativeLayout dynamicControlAqs = ViewBindings.findChildViewById(rootView, id);
      if (dynamicControlAqs == null) {
        break missingId;
      }

      id = R.id.dynamic_control_dbt_buttons;
      LinearLayout dynamicControlDbtButtons = ViewBindings.findChildViewById(rootView, id);
      if (dynamicControlDbtButtons == null) {
        break missingId;
      }

      id = R.id.dynamic_control_dbt_textview;
      RelativeLayout dynamicControlDbtTextview = ViewBindings.findChildViewById(rootView, id);
      if (dynamicControlDbtTextview == null) {
        break missingId;
      }

      id = R.id.dynamic_control_dim_level_slider;
      LinearLayout dynamicControlDimLevelSlider = ViewBindings.findChildViewById(rootView, id);
      if (dynamicControlDimLevelSlider == null) {
        break missingId;
      }

      id = R.id.dynamic_control_image_only;
      LinearLayout dynamicControlImageOnly = ViewBindings.findChildViewById(rootView, id);
      if (dynamicControlImageOnly == null) {
        break missingId;
      }

      id = R.id.dynamic_control_lux;
      LinearLayout dynamicControlLux = ViewBindings.findChildViewById(rootView, id);
      if (dynamicControlLux == null) {
        break missingId;
      }

      id = R.id.dynamic_control_power_bank;
      RelativeLayout dynamicControlPowerBank = ViewBindings.findChildViewById(rootView, id);
      if (dynamicControlPowerBank == null) {
        break missingId;
      }

      // The included layout's root is fetched as a plain View, since its concrete type is left to
      // the nested binding.
      id = R.id.dynamic_control_smoke_fog;
      View dynamicControlSmokeFog = ViewBindings.findChildViewById(rootView, id);
      if (dynamicControlSmokeFog == null) {
        break missingId;
      }
      // Any exception thrown inside the nested bind() propagates straight out of this method
      // instead of passing through missingId, so its message comes from that binding.
      IncludeDynamicControlSmokeFogBinding bindingDynamicControlSmokeFog = IncludeDynamicControlSmokeFogBinding.bind(dynamicControlSmokeFog);

      id = R.id.dynamic_control_taiseia;
      RelativeLayout dynamicControlTaiseia = ViewBindings.findChildViewById(rootView, id);
      if (dynamicControlTaiseia == null) {
        break missingId;
      }

      id = R.id.dynamic_control_text_only;
      LinearLayout dynamicControlTextOnly = ViewBindings.findChildViewById(rootView, id);
      if (dynamicControlTextOnly == null) {
        break missingId;
      }

      id = R.id.dynamic_control_thermostat;
      RelativeLayout dynamicControlThermostat = ViewBindings.findChildViewById(rootView, id);
      if (dynamicControlThermostat == null) {
        break missingId;
      }

      id = R.id.dynamic_control_vdp5;
      RelativeLayout dynamicControlVdp5 = ViewBindings.findChildViewById(rootView, id);
      if (dynamicControlVdp5 == null) {
        break missingId;
      }

      id = R.id.dynamic_control_wcs;
      ImageView dynamicControlWcs = ViewBindings.findChildViewById(rootView, id);
      if (dynamicControlWcs == null) {
        break missingId;
      }

      id = R.id.dynamic_control_window_covering_buttons;
      LinearLayout dynamicControlWindowCoveringButtons = ViewBindings.findChildViewById(rootView, id);
      if (dynamicControlWindowCoveringButtons == null) {
        break missingId;
      }

      id = R.id.dynamic_control_wss_buttons;
      LinearLayout dynamicControlWssButtons = ViewBindings.findChildViewById(rootView, id);
      if (dynamicControlWssButtons == null) {
        break missingId;
      }

      // Fetched as a plain View for the same reason as the smoke-fog include above.
      id = R.id.emboss_ha_device_status_block;
      View embossHaDeviceStatusBlock = ViewBindings.findChildViewById(rootView, id);
      if (embossHaDeviceStatusBlock == null) {
        break missingId;
      }
      // Wrapped exactly like the smoke-fog include; it is the second and last nested binding
      // created here.
      IncludeEmbossHaDeviceStatusBinding bindingEmbossHaDeviceStatusBlock = IncludeEmbossHaDeviceStatusBinding.bind(embossHaDeviceStatusBlock);

      id = R.id.favorite_checkbox;
      CheckBox favoriteCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (favoriteCheckbox == null) {
        break missingId;
      }

      id = R.id.heat_setpoint_text_view;
      TextView heatSetpointTextView = ViewBindings.findChildViewById(rootView, id);
      if (heatSetpointTextView == null) {
        break missingId;
      }

      id = R.id.hue_status_block;
      RelativeLayout hueStatusBlock = ViewBindings.findChildViewById(rootView, id);
      if (hueStatusBlock == null) {
        break missingId;
      }

      id = R.id.humidity_text_view;
      TextView humidityTextView = ViewBindings.findChildViewById(rootView, id);
      if (humidityTextView == null) {
        break missingId;
      }

      // Must really be a ConstraintLayout in the layout; a different container class with this id
      // fails the assignment cast.
      id = R.id.icon_block;
      ConstraintLayout iconBlock = ViewBindings.findChildViewById(rootView, id);
      if (iconBlock == null) {
        break missingId;
      }

      id = R.id.icon_divider;
      View iconDivider = ViewBindings.findChildViewById(rootView, id);
      if (iconDivider == null) {
        break missingId;
      }

      id = R.id.icon_image_view;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.icon_seekbar_heading;
      ImageView iconSeekbarHeading = ViewBindings.findChildViewById(rootView, id);
      if (iconSeekbarHeading == null) {
        break missingId;
      }

      id = R.id.icon_seekbar_trailing;
      ImageView iconSeekbarTrailing = ViewBindings.findChildViewById(rootView, id);
      if (iconSeekbarTrailing == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imagebutton;
      ImageView imagebutton = ViewBindings.findChildViewById(rootView, id);
      if (imagebutton == null) {
        break missingId;
      }

      id = R.id.in_row_separator;
      View inRowSeparator = ViewBindings.findChildViewById(rootView, id);
      if (inRowSeparator == null) {
        break missingId;
      }

      id = R.id.item_separator;
      View itemSeparator = ViewBindings.findChildViewById(rootView, id);
      if (itemSeparator == null) {
        break missingId;
      }

      id = R.id.lower_component;
      RelativeLayout lowerComponent = ViewBindings.findChildViewById(rootView, id);
      if (lowerComponent == null) {
        break missingId;
      }

      // Note the double underscore in this id.
      id = R.id.lux_humidity__non_text;
      TextView luxHumidityNonText = ViewBindings.findChildViewById(rootView, id);
      if (luxHumidityNonText == null) {
        break missingId;
      }

      id = R.id.lux_humidity_text_view;
      TextView luxHumidityTextView = ViewBindings.findChildViewById(rootView, id);
      if (luxHumidityTextView == null) {
        break missingId;
      }

      id = R.id.lux_image_view;
      ImageView luxImageView = ViewBindings.findChildViewById(rootView, id);
      if (luxImageView == null) {
        break missingId;
      }

      id = R.id.lux_rs_icon;
      ImageView luxRsIcon = ViewBindings.findChildViewById(rootView, id);
      if (luxRsIcon == null) {
        break missingId;
      }

      id = R.id.lux_temp_icon;
      ImageView luxTempIcon = ViewBindings.findChildViewById(rootView, id);
      if (luxTempIcon == null) {
        break missingId;
      }

      id = R.id.lux_temp_non_text;
      TextView luxTempNonText = ViewBindings.findChildViewById(rootView, id);
      if (luxTempNonText == null) {
        break missingId;
      }

      id = R.id.lux_temperature_text_view;
      TextView luxTemperatureTextView = ViewBindings.findChildViewById(rootView, id);
      if (luxTemperatureTextView == null) {
        break missingId;
      }

      id = R.id.lux_uv_icon;
      ImageView luxUvIcon = ViewBindings.findChildViewById(rootView, id);
      if (luxUvIcon == null) {
        break missingId;
      }

      // Double underscore again, in R.id.lux_uv__non_text.
      id = R.id.lux_uv__non_text;
      TextView luxUvNonText = ViewBindings.findChildViewById(rootView, id);
      if (luxUvNonText == null) {
        break missingId;
      }

      id = R.id.lux_uv_text_view;
      TextView luxUvTextView = ViewBindings.findChildViewById(rootView, id);
      if (luxUvTextView == null) {
        break missingId;
      }

      id = R.id.mode_text_view;
      TextView modeTextView = ViewBindings.findChildViewById(rootView, id);
      if (modeTextView == null) {
        break missingId;
      }

      id = R.id.more_marker;
      ImageView moreMarker = ViewBindings.findChildViewById(rootView, id);
      if (moreMarker == null) {
        break missingId;
      }

      id = R.id.more_marker_dbt;
      LinearLayout moreMarkerDbt = ViewBindings.findChildViewById(rootView, id);
      if (moreMarkerDbt == null) {
        break missingId;
      }

      id = R.id.name_area_zone_component;
      LinearLayout nameAreaZoneComponent = ViewBindings.findChildViewById(rootView, id);
      if (nameAreaZoneComponent == null) {
        break missingId;
      }

      id = R.id.name_text_view;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.normal_setpoint_text_view;
      TextView normalSetpointTextView = ViewBindings.findChildViewById(rootView, id);
      if (normalSetpointTextView == null) {
        break missingId;
      }

      id = R.id.percent_text_view;
      TextView percentTextView = ViewBindings.findChildViewById(rootView, id);
      if (percentTextView == null) {
        break missingId;
      }

      id = R.id.pm25_text_view;
      TextView pm25TextView = ViewBindings.findChildViewById(rootView, id);
      if (pm25TextView == null) {
        break missingId;
      }

      id = R.id.pwb_ampere_block;
      LinearLayout pwbAmpereBlock = ViewBindings.findChildViewById(rootView, id);
      if (pwbAmpereBlock == null) {
        break missingId;
      }

      // Searched from rootView, not from pwbAmpereBlock. The search covers the whole subtree, so
      // nesting depth does not matter, but if two views shared an id the first one found would be
      // bound.
      id = R.id.pwb_ampere_text_view;
      TextView pwbAmpereTextView = ViewBindings.findChildViewById(rootView, id);
      if (pwbAmpereTextView == null) {
        break missingId;
      }

      id = R.id.pwb_battery_block;
      LinearLayout pwbBatteryBlock = ViewBindings.findChildViewById(rootView, id);
      if (pwbBatteryBlock == null) {
        break missingId;
      }

      id = R.id.pwb_battery_image_view;
      ImageView pwbBatteryImageView = ViewBindings.findChildViewById(rootView, id);
      if (pwbBatteryImageView == null) {
        break missingId;
      }

      id = R.id.pwb_battery_text_view;
      TextView pwbBatteryTextView = ViewBindings.findChildViewById(rootView, id);
      if (pwbBatteryTextView == null) {
        break missingId;
      }

      id = R.id.pwb_slash_text_view;
      TextView pwbSlashTextView = ViewBindings.findChildViewById(rootView, id);
      if (pwbSlashTextView == null) {
        break missingId;
      }

      id = R.id.pwb_voltage_block;
      LinearLayout pwbVoltageBlock = ViewBindings.findChildViewById(rootView, id);
      if (pwbVoltageBlock == null) {
        break missingId;
      }

      id = R.id.pwb_voltage_text_view;
      TextView pwbVoltageTextView = ViewBindings.findChildViewById(rootView, id);
      if (pwbVoltageTextView == null) {
        break missingId;
      }

      id = R.id.right_part;
      RelativeLayout rightPart = ViewBindings.findChildViewById(rootView, id);
      if (rightPart == null) {
        break missingId;
      }

      id = R.id.rs_icon;
      ImageView rsIcon = ViewBindings.findChildViewById(rootView, id);
      if (rsIcon == null) {
        break missingId;
      }

      id = R.id.rs_part;
      RelativeLayout rsPart = ViewBindings.findChildViewById(rootView, id);
      if (rsPart == null) {
        break missingId;
      }

      id = R.id.rsts_component;
      RelativeLayout rstsComponent = ViewBindings.findChildViewById(rootView, id);
      if (rstsComponent == null) {
        break missingId;
      }

      // Camel-case id, unlike the others.
      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.shape_hue_status;
      ImageView shapeHueStatus = ViewBindings.findChildViewById(rootView, id);
      if (shapeHueStatus == null) {
        break missingId;
      }

      id = R.id.spaceholder;
      View spaceholder = ViewBindings.findChildViewById(rootView, id);
      if (spaceholder == null) {
        break missingId;
      }

      // The status image views and their wrapper are separate required lookups. Their nesting
      // inside statusFaultWrapper, if any, plays no part in finding them.
      id = R.id.status_bypass_fault_image_view;
      ImageView statusBypassFaultImageView = ViewBindings.findChildViewById(rootView, id);
      if (statusBypassFaultImageView == null) {
        break missingId;
      }

      id = R.id.status_connection_image_view;
      ImageView statusConnectionImageView = ViewBindings.findChildViewById(rootView, id);
      if (statusConnectionImageView == null) {
        break missingId;
      }

      id = R.id.status_entry_delay_image_view;
      ImageView statusEntryDelayImageView = ViewBindings.findChildViewById(rootView, id);
      if (statusEntryDelayImageView == null) {
        break missingId;
      }

      id = R.id.status_fault_wrapper;
      RelativeLayout statusFaultWrapper = ViewBindings.findChildViewById(rootView, id);
      if (statusFaultWrapper == null) {
        break missingId;
      }

      id = R.id.status_low_battery_image_view;
      ImageView statusLowBatteryImageView = ViewBindings.findChildViewById(rootView, id);
      if (statusLowBatteryImageView == null) {
        break missingId;
      }

      id = R.id.status_supervision_fault_image_view;
      ImageView statusSupervisionFaultImageView = ViewBindings.findChildViewById(rootView, id);
      if (statusSupervisionFaultImageView == null) {
        break missingId;
      }

      id = R.id.stop_button;
      ImageView stopButton = ViewBindings.findChildViewById(rootView, id);
      if (stopButton == null) {
        break missingId;
      }

      id = R.id.switch_status_text_view;
      TextView switchStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (switchStatusTextView == null) {
        break missingId;
      }

      id = R.id.taiseia_cool_setpoint_text_view;
      TextView taiseiaCoolSetpointTextView = ViewBindings.findChildViewById(rootView, id);
      if (taiseiaCoolSetpointTextView == null) {
        break missingId;
      }

      id = R.id.taiseia_fan_speed;
      TextView taiseiaFanSpeed = ViewBindings.findChildViewById(rootView, id);
      if (taiseiaFanSpeed == null) {
        break missingId;
      }

      id = R.id.taiseia_icon_fan;
      ImageView taiseiaIconFan = ViewBindings.findChildViewById(rootView, id);
      if (taiseiaIconFan == null) {
        break missingId;
      }

      id = R.id.taiseia_icon_temp;
      ImageView taiseiaIconTemp = ViewBindings.findChildViewById(rootView, id);
      if (taiseiaIconTemp == null) {
        break missingId;
      }

      id = R.id.taiseia_mode_text_view;
      TextView taiseiaModeTextView = ViewBindings.findChildViewById(rootView, id);
      if (taiseiaModeTextView == null) {
        break missingId;
      }

      id = R.id.taiseia_temp_text_view;
      TextView taiseiaTempTextView = ViewBindings.findChildViewById(rootView, id);
      if (taiseiaTempTextView == null) {
        break missingId;
      }

      id = R.id.temp_icon;
      ImageView tempIcon = ViewBindings.findChildViewById(rootView, id);
      if (tempIcon == null) {
        break missingId;
      }

      id = R.id.temp_text_view;
      TextView tempTextView = ViewBindings.findChildViewById(rootView, id);
      if (tempTextView == null) {
        break missingId;
      }

      id = R.id.temperature_text_view;
      TextView temperatureTextView = ViewBindings.findChildViewById(rootView, id);
      if (temperatureTextView == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Assigned as SwitchCompat. The layout must use that class, or a subclass of it, for this
      // cast to succeed.
      id = R.id.toggle;
      SwitchCompat toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      id = R.id.ts_part;
      RelativeLayout tsPart = ViewBindings.findChildViewById(rootView, id);
      if (tsPart == null) {
        break missingId;
      }

      id = R.id.tsrs_separator;
      View tsrsSeparator = ViewBindings.findChildViewById(rootView, id);
      if (tsrsSeparator == null) {
        break missingId;
      }

      id = R.id.up_button;
      ImageView upButton = ViewBindings.findChildViewById(rootView, id);
      if (upButton == null) {
        break missingId;
      }

      id = R.id.upper_component;
      RelativeLayout upperComponent = ViewBindings.findChildViewById(rootView, id);
      if (upperComponent == null) {
        break missingId;
      }

      id = R.id.vdp5_battery_block;
      LinearLayout vdp5BatteryBlock = ViewBindings.findChildViewById(rootView, id);
      if (vdp5BatteryBlock == null) {
        break missingId;
      }

      id = R.id.vdp5_battery_image_view;
      ImageView vdp5BatteryImageView = ViewBindings.findChildViewById(rootView, id);
      if (vdp5BatteryImageView == null) {
        break missingId;
      }

      id = R.id.vdp5_battery_text_view;
      TextView vdp5BatteryTextView = ViewBindings.findChildViewById(rootView, id);
      if (vdp5BatteryTextView == null) {
        break missingId;
      }

      id = R.id.vdp5_rssi_block;
      LinearLayout vdp5RssiBlock = ViewBindings.findChildViewById(rootView, id);
      if (vdp5RssiBlock == null) {
        break missingId;
      }

      // The last lookup; reaching the return below means every required view was found.
      id = R.id.vdp5_rssi_text_view;
      TextView vdp5RssiTextView = ViewBindings.findChildViewById(rootView, id);
      if (vdp5RssiTextView == null) {
        break missingId;
      }

      // Casts rootView a second time for the root field. The arguments must match the
      // constructor's parameter order exactly, with the two nested bindings passed in place of
      // their raw included views.
      return new DeviceListRowWithControlBinding((soup.neumorphism.NeumorphCardView) rootView,
          aqsHumiBlock, aqsHumiImg, aqsHumiNonText, aqsHumiText, aqsImg, aqsImg2, aqsNonText,
          aqsTempBlock, aqsTempImg, aqsTempNonText, aqsTempText, areaTypeTextView, button1, button2,
          button3, button4, co2LevelImg, co2NonText, co2TextView, coolSetpointTextView,
          dbtBottomButton, dbtSceneTextView, dbtTopButton, descriptionTextView, deviceListBlock,
          deviceTypeTextView, dimmerIconBaseImageView, doorlockToggle, downButton,
          dynamicControlAqs, dynamicControlDbtButtons, dynamicControlDbtTextview,
          dynamicControlDimLevelSlider, dynamicControlImageOnly, dynamicControlLux,
          dynamicControlPowerBank, bindingDynamicControlSmokeFog, dynamicControlTaiseia,
          dynamicControlTextOnly, dynamicControlThermostat, dynamicControlVdp5, dynamicControlWcs,
          dynamicControlWindowCoveringButtons, dynamicControlWssButtons,
          bindingEmbossHaDeviceStatusBlock, favoriteCheckbox, heatSetpointTextView, hueStatusBlock,
          humidityTextView, iconBlock, iconDivider, iconImageView, iconSeekbarHeading,
          iconSeekbarTrailing, imageView, imagebutton, inRowSeparator, itemSeparator, lowerComponent,
          luxHumidityNonText, luxHumidityTextView, luxImageView, luxRsIcon, luxTempIcon,
          luxTempNonText, luxTemperatureTextView, luxUvIcon, luxUvNonText, luxUvTextView,
          modeTextView, moreMarker, moreMarkerDbt, nameAreaZoneComponent, nameTextView,
          normalSetpointTextView, percentTextView, pm25TextView, pwbAmpereBlock, pwbAmpereTextView,
          pwbBatteryBlock, pwbBatteryImageView, pwbBatteryTextView, pwbSlashTextView,
          pwbVoltageBlock, pwbVoltageTextView, rightPart, rsIcon, rsPart, rstsComponent, seekBar,
          shapeHueStatus, spaceholder, statusBypassFaultImageView, statusConnectionImageView,
          statusEntryDelayImageView, statusFaultWrapper, statusLowBatteryImageView,
          statusSupervisionFaultImageView, stopButton, switchStatusTextView,
          taiseiaCoolSetpointTextView, taiseiaFanSpeed, taiseiaIconFan, taiseiaIconTemp,
          taiseiaModeTextView, taiseiaTempTextView, tempIcon, tempTextView, temperatureTextView,
          textView, toggle, tsPart, tsrsSeparator, upButton, upperComponent, vdp5BatteryBlock,
          vdp5BatteryImageView, vdp5BatteryTextView, vdp5RssiBlock, vdp5RssiTextView);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full
    // package:type/entry name, so the message names the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so inflate() and other callers need no try block. No
    // partial binding is ever returned when a view is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
