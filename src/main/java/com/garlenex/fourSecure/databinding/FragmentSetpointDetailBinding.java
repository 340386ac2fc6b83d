/*
 * Binds the views of the fragment_setpoint_detail layout to typed fields so callers reach each
 * child without their own findViewById calls. A caller either inflates the layout through one of
 * the two inflate methods, which hand the new root to bind, or passes an already inflated root
 * straight to bind. bind looks up each of the forty-one child IDs in a fixed order. Only once all
 * of them are found does it pass them, with the root, to the private constructor, which stores
 * them in final fields. If any ID is absent, bind throws instead of returning a partly filled
 * object, so every public field of a returned instance refers to a found view.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentSetpointDetailBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, kept private and exposed only through getRoot. bind has no
   * lookup for it, because it is the view bind is handed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below is assigned once in the constructor and holds a reference to a view
   * inside rootView's tree, so changes made through a field show in the live layout.
   */
  @NonNull
  public final TextView boostTextView;

  @NonNull
  public final ConstraintLayout boostingBlock;

  @NonNull
  public final ImageView boostingImageView;

  @NonNull
  public final TextView boostingTextView;

  @NonNull
  public final ConstraintLayout currentTempBlock;

  @NonNull
  public final TextView currentTempTextView;

  @NonNull
  public final ConstraintLayout deviceDetailBlock;

  @NonNull
  public final TextView fanAutoTextView;

  @NonNull
  public final ConstraintLayout fanBlock;

  @NonNull
  public final ConstraintLayout fanControlBlock;

  @NonNull
  public final AppCompatSpinner fanControlSpinner;

  @NonNull
  public final ConstraintLayout fanControlSpinnerBlock;

  @NonNull
  public final ImageView fanIcon;

  @NonNull
  public final TextView fanOnTextView;

  @NonNull
  public final ConstraintLayout modeBlock;

  @NonNull
  public final AppCompatSpinner modeSpinner;

  @NonNull
  public final TextView modeTextView;

  @NonNull
  public final TextView nowTextView;

  @NonNull
  public final ImageView offsetImageView;

  @NonNull
  public final ConstraintLayout otherModeBlock;

  /**
   * Typed as plain View, so whatever class the layout uses for this ID, its assignment in bind
   * cannot fail on type; typed fields such as the spinners need the layout view to match their
   * declared class.
   */
  @NonNull
  public final View otherModeBlockSeparator;

  @NonNull
  public final ConstraintLayout powerOffBlock;

  @NonNull
  public final ImageView remoteBinding;

  @NonNull
  public final ConstraintLayout remoteBlock;

  @NonNull
  public final ConstraintLayout remoteControlBlock;

  @NonNull
  public final ImageView remoteIcon;

  @NonNull
  public final TextView remoteOffTextView;

  @NonNull
  public final TextView remoteOnTextView;

  @NonNull
  public final ConstraintLayout scheduleBlock;

  @NonNull
  public final ConstraintLayout scheduleControlBlock;

  @NonNull
  public final ImageView scheduleIcon;

  @NonNull
  public final TextView scheduleOffTextView;

  @NonNull
  public final TextView scheduleRunTextView;

  @NonNull
  public final ConstraintLayout setpointBlock;

  @NonNull
  public final ConstraintLayout setpointModeBlock;

  @NonNull
  public final TextView setpointTextView;

  @NonNull
  public final TextView stopTextView;

  @NonNull
  public final TextView tempUnitTextView;

  /**
   * bind requires all three of these spinners to be present; none of them is optional.
   */
  @NonNull
  public final AppCompatSpinner thermoCoolSetpointSpinner;

  @NonNull
  public final AppCompatSpinner thermoHeatSetpointSpinner;

  @NonNull
  public final AppCompatSpinner thermoNormalSetpointSpinner;

  /**
   * Private, so the only way to get an instance is through bind, directly or via inflate, after
   * every view has been checked. The parameter order must match the call at the end of bind
   * exactly: many neighbouring parameters share a type, so a swap would still compile and silently
   * bind the wrong view.
   */
  private FragmentSetpointDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView boostTextView, @NonNull ConstraintLayout boostingBlock,
      @NonNull ImageView boostingImageView, @NonNull TextView boostingTextView,
      @NonNull ConstraintLayout currentTempBlock, @NonNull TextView currentTempTextView,
      @NonNull ConstraintLayout deviceDetailBlock, @NonNull TextView fanAutoTextView,
      @NonNull ConstraintLayout fanBlock, @NonNull ConstraintLayout fanControlBlock,
      @NonNull AppCompatSpinner fanControlSpinner,
      @NonNull ConstraintLayout fanControlSpinnerBlock, @NonNull ImageView fanIcon,
      @NonNull TextView fanOnTextView, @NonNull ConstraintLayout modeBlock,
      @NonNull AppCompatSpinner modeSpinner, @NonNull TextView modeTextView,
      @NonNull TextView nowTextView, @NonNull ImageView offsetImageView,
      @NonNull ConstraintLayout otherModeBlock, @NonNull View otherModeBlockSeparator,
      @NonNull ConstraintLayout powerOffBlock, @NonNull ImageView remoteBinding,
      @NonNull ConstraintLayout remoteBlock, @NonNull ConstraintLayout remoteControlBlock,
      @NonNull ImageView remoteIcon, @NonNull TextView remoteOffTextView,
      @NonNull TextView remoteOnTextView, @NonNull ConstraintLayout scheduleBlock,
      @NonNull ConstraintLayout scheduleControlBlock, @NonNull ImageView scheduleIcon,
      @NonNull TextView scheduleOffTextView, @NonNull TextView scheduleRunTextView,
      @NonNull ConstraintLayout setpointBlock, @NonNull ConstraintLayout setpointModeBlock,
      @NonNull TextView setpointTextView, @NonNull TextView stopTextView,
      @NonNull TextView tempUnitTextView, @NonNull AppCompatSpinner thermoCoolSetpointSpinner,
      @NonNull AppCompatSpinner thermoHeatSetpointSpinner,
      @NonNull AppCompatSpinner thermoNormalSetpointSpinner) {
    // Plain assignments with no checks of their own; the non-null guarantees rest entirely on bind
    // having found each view first.
    this.rootView = rootView;
    this.boostTextView = boostTextView;
    this.boostingBlock = boostingBlock;
    this.boostingImageView = boostingImageView;
    this.boostingTextView = boostingTextView;
    this.currentTempBlock = currentTempBlock;
    this.currentTempTextView = currentTempTextView;
    this.deviceDetailBlock = deviceDetailBlock;
    this.fanAutoTextView = fanAutoTextView;
    this.fanBlock = fanBlock;
    this.fanControlBlock = fanControlBlock;
    this.fanControlSpinner = fanControlSpinner;
    this.fanControlSpinnerBlock = fanControlSpinnerBlock;
    this.fanIcon = fanIcon;
    this.fanOnTextView = fanOnTextView;
    this.modeBlock = modeBlock;
    this.modeSpinner = modeSpinner;
    this.modeTextView = modeTextView;
    this.nowTextView = nowTextView;
    this.offsetImageView = offsetImageView;
    this.otherModeBlock = otherModeBlock;
    this.otherModeBlockSeparator = otherModeBlockSeparator;
    this.powerOffBlock = powerOffBlock;
    this.remoteBinding = remoteBinding;
    this.remoteBlock = remoteBlock;
    this.remoteControlBlock = remoteControlBlock;
    this.remoteIcon = remoteIcon;
    this.remoteOffTextView = remoteOffTextView;
    this.remoteOnTextView = remoteOnTextView;
    this.scheduleBlock = scheduleBlock;
    this.scheduleControlBlock = scheduleControlBlock;
    this.scheduleIcon = scheduleIcon;
    this.scheduleOffTextView = scheduleOffTextView;
    this.scheduleRunTextView = scheduleRunTextView;
    this.setpointBlock = setpointBlock;
    this.setpointModeBlock = setpointModeBlock;
    this.setpointTextView = setpointTextView;
    this.stopTextView = stopTextView;
    this.tempUnitTextView = tempUnitTextView;
    this.thermoCoolSetpointSpinner = thermoCoolSetpointSpinner;
    this.thermoHeatSetpointSpinner = thermoHeatSetpointSpinner;
    this.thermoNormalSetpointSpinner = thermoNormalSetpointSpinner;
  }

  /**
   * Declared to return ConstraintLayout rather than View, a covariant override of the ViewBinding
   * method, so callers get the layout type without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object that was passed to bind, not a copy or a new lookup.
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root's XML layout params have no parent to be
   * resolved against and the view is not added anywhere.
   */
  @NonNull
  public static FragmentSetpointDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetpointDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching, so the inflater returns the layout's own
    // root rather than the parent. The parent, if given, is still used to build layout params, and
    // attaching is done by hand just below.
    View root = inflater.inflate(R.layout.fragment_setpoint_detail, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it. The
    // view is added before bind runs, so if a required ID is missing the exception is thrown after
    // the view is already in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds the IDs below, whether just inflated here or inflated
   * elsewhere. rootView must be a ConstraintLayout, since it is cast to one when the instance is
   * built.
   */
  @NonNull
  public static FragmentSetpointDetailBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup failed, for use in the error message.
    int id;
    // A labeled block used as a forward jump: any failed lookup breaks out to the throw at the
    // end, and reaching the return inside means every lookup succeeded.
    missingId: {
      id = R.id.boost_text_view;
      // findChildViewById returns null when no view under rootView has this ID. Its result type
      // comes from the local variable, so a view with this ID but a different class fails with
      // ClassCastException here rather than producing null.
      TextView boostTextView = ViewBindings.findChildViewById(rootView, id);
      if (boostTextView == null) {
        break missingId;
      }

      id = R.id.boosting_block;
      ConstraintLayout boostingBlock = ViewBindings.findChildViewById(rootView, id);
      if (boostingBlock == null) {
        break missingId;
      }

      id = R.id.boosting_image_view;
      ImageView boostingImageView = ViewBindings.findChildViewById(rootView, id);
      if (boostingImageView == null) {
        break missingId;
      }

      id = R.id.boosting_text_view;
      TextView boostingTextView = ViewBindings.findChildViewById(rootView, id);
      if (boostingTextView == null) {
        break missingId;
      }

      id = R.id.current_temp_block;
      ConstraintLayout currentTempBlock = ViewBindings.findChildViewById(rootView, id);
      if (currentTempBlock == null) {
        break missingId;
      }

      id = R.id.current_temp_text_view;
      TextView currentTempTextView = ViewBindings.findChildViewById(rootView, id);
      if (currentTempTextView == null) {
        break missingId;
      }

      id = R.id.device_detail_block;
      ConstraintLayout deviceDetailBlock = ViewBindings.findChildViewById(rootView, id);
      if (deviceDetailBlock == null) {
        break missingId;
      }

      id = R.id.fan_auto_text_view;
      TextView fanAutoTextView = ViewBindings.findChildViewById(rootView, id);
      if (fanAutoTextView == null) {
        break missingId;
      }

      id = R.id.fan_block;
      ConstraintLayout fanBlock = ViewBindings.findChildViewById(rootView, id);
      if (fanBlock == null) {
        break missingId;
      }

      id = R.id.fan_control_block;
      ConstraintLayout fanControlBlock = ViewBindings.findChildViewById(rootView, id);
      if (fanControlBlock == null) {
        break missingId;
      }

      // fan_control_spinner and fan_control_spinner_block are distinct IDs bound to distinct
      // types, AppCompatSpinner and ConstraintLayout; if the layout gives either ID to the other
      // kind of view, the assignment here or below throws on the cast.
      id = R.id.fan_control_spinner;
      AppCompatSpinner fanControlSpinner = ViewBindings.findChildViewById(rootView, id);
      if (fanControlSpinner == null) {
        break missingId;
      }

      id = R.id.fan_control_spinner_block;
      ConstraintLayout fanControlSpinnerBlock = ViewBindings.findChildViewById(rootView, id);
      if (fanControlSpinnerBlock == null) {
        break missingId;
      }

      id = R.id.fan_icon;
      ImageView fanIcon = ViewBindings.findChildViewById(rootView, id);
      if (fanIcon == null) {
        break missingId;
      }

      id = R.id.fan_on_text_view;
      TextView fanOnTextView = ViewBindings.findChildViewById(rootView, id);
      if (fanOnTextView == null) {
        break missingId;
      }

      id = R.id.mode_block;
      ConstraintLayout modeBlock = ViewBindings.findChildViewById(rootView, id);
      if (modeBlock == null) {
        break missingId;
      }

      id = R.id.mode_spinner;
      AppCompatSpinner modeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (modeSpinner == null) {
        break missingId;
      }

      id = R.id.mode_text_view;
      TextView modeTextView = ViewBindings.findChildViewById(rootView, id);
      if (modeTextView == null) {
        break missingId;
      }

      id = R.id.now_text_view;
      TextView nowTextView = ViewBindings.findChildViewById(rootView, id);
      if (nowTextView == null) {
        break missingId;
      }

      id = R.id.offset_image_view;
      ImageView offsetImageView = ViewBindings.findChildViewById(rootView, id);
      if (offsetImageView == null) {
        break missingId;
      }

      id = R.id.other_mode_block;
      ConstraintLayout otherModeBlock = ViewBindings.findChildViewById(rootView, id);
      if (otherModeBlock == null) {
        break missingId;
      }

      // Fetched as View, so this lookup can fail only when the ID is absent, never because of the
      // view's class.
      id = R.id.other_mode_block_separator;
      View otherModeBlockSeparator = ViewBindings.findChildViewById(rootView, id);
      if (otherModeBlockSeparator == null) {
        break missingId;
      }

      id = R.id.power_off_block;
      ConstraintLayout powerOffBlock = ViewBindings.findChildViewById(rootView, id);
      if (powerOffBlock == null) {
        break missingId;
      }

      id = R.id.remote_binding;
      ImageView remoteBinding = ViewBindings.findChildViewById(rootView, id);
      if (remoteBinding == null) {
        break missingId;
      }

      id = R.id.remote_block;
      ConstraintLayout remoteBlock = ViewBindings.findChildViewById(rootView, id);
      if (remoteBlock == null) {
        break missingId;
      }

      id = R.id.remote_control_block;
      ConstraintLayout remoteControlBlock = ViewBindings.findChildViewById(rootView, id);
      if (remoteControlBlock == null) {
        break missingId;
      }

      id = R.id.remote_icon;
      ImageView remoteIcon = ViewBindings.findChildViewById(rootView, id);
      if (remoteIcon == null) {
        break missingId;
      }

      id = R.id.remote_off_text_view;
      TextView remoteOffTextView = ViewBindings.findChildViewById(rootView, id);
      if (remoteOffTextView == null) {
        break missingId;
      }

      id = R.id.remote_on_text_view;
      TextView remoteOnTextView = ViewBindings.findChildViewById(rootView, id);
      if (remoteOnTextView == null) {
        break missingId;
      }

      id = R.id.schedule_block;
      ConstraintLayout scheduleBlock = ViewBindings.findChildViewById(rootView, id);
      if (scheduleBlock == null) {
        break missingId;
      }

      id = R.id.schedule_control_block;
      ConstraintLayout scheduleControlBlock = ViewBindings.findChildViewById(rootView, id);
      if (scheduleControlBlock == null) {
        break missingId;
      }

      id = R.id.schedule_icon;
      ImageView scheduleIcon = ViewBindings.findChildViewById(rootView, id);
      if (scheduleIcon == null) {
        break missingId;
      }

      id = R.id.schedule_off_text_view;
      TextView scheduleOffTextView = ViewBindings.findChildViewById(rootView, id);
      if (scheduleOffTextView == null) {
        break missingId;
      }

      id = R.id.schedule_run_text_view;
      TextView scheduleRunTextView = ViewBindings.findChildViewById(rootView, id);
      if (scheduleRunTextView == null) {
        break missingId;
      }

      id = R.id.setpoint_block;
      ConstraintLayout setpointBlock = ViewBindings.findChildViewById(rootView, id);
      if (setpointBlock == null) {
        break missingId;
      }

      id = R.id.setpoint_mode_block;
      ConstraintLayout setpointModeBlock = ViewBindings.findChildViewById(rootView, id);
      if (setpointModeBlock == null) {
        break missingId;
      }

      id = R.id.setpoint_text_view;
      TextView setpointTextView = ViewBindings.findChildViewById(rootView, id);
      if (setpointTextView == null) {
        break missingId;
      }

      id = R.id.stop_text_view;
      TextView stopTextView = ViewBindings.findChildViewById(rootView, id);
      if (stopTextView == null) {
        break missingId;
      }

      id = R.id.temp_unit_text_view;
      TextView tempUnitTextView = ViewBindings.findChildViewById(rootView, id);
      if (tempUnitTextView == null) {
        break missingId;
      }

      id = R.id.thermo_cool_setpoint_spinner;
      AppCompatSpinner thermoCoolSetpointSpinner = ViewBindings.findChildViewById(rootView, id);
      if (thermoCoolSetpointSpinner == null) {
        break missingId;
      }

      id = R.id.thermo_heat_setpoint_spinner;
      AppCompatSpinner thermoHeatSetpointSpinner = ViewBindings.findChildViewById(rootView, id);
      if (thermoHeatSetpointSpinner == null) {
        break missingId;
      }

      // Last lookup, so reaching the return below needs all forty-one IDs resolved. If only this
      // one is missing, id still holds R.id.thermo_normal_setpoint_spinner when the break jumps to
      // the throw.
      id = R.id.thermo_normal_setpoint_spinner;
      AppCompatSpinner thermoNormalSetpointSpinner = ViewBindings.findChildViewById(rootView, id);
      if (thermoNormalSetpointSpinner == null) {
        break missingId;
      }

      // If the root is some other view type, this cast throws ClassCastException instead of the
      // NullPointerException below. Arguments follow the constructor's parameter order one for
      // one.
      return new FragmentSetpointDetailBinding((ConstraintLayout) rootView, boostTextView,
          boostingBlock, boostingImageView, boostingTextView, currentTempBlock,
          currentTempTextView, deviceDetailBlock, fanAutoTextView, fanBlock, fanControlBlock,
          fanControlSpinner, fanControlSpinnerBlock, fanIcon, fanOnTextView, modeBlock, modeSpinner,
          modeTextView, nowTextView, offsetImageView, otherModeBlock, otherModeBlockSeparator,
          powerOffBlock, remoteBinding, remoteBlock, remoteControlBlock, remoteIcon, remoteOffTextView,
          remoteOnTextView, scheduleBlock, scheduleControlBlock, scheduleIcon, scheduleOffTextView,
          scheduleRunTextView, setpointBlock, setpointModeBlock, setpointTextView, stopTextView,
          tempUnitTextView, thermoCoolSetpointSpinner, thermoHeatSetpointSpinner,
          thermoNormalSetpointSpinner);
    }
    // getResourceName gives "package:type/entry". For a missing boost text view the message ends
    // in "com.garlenex.fourSecure:id/boost_text_view". Checks run in field order, so only the first
    // missing ID is reported even when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the readable resource name rather than the bare integer ID, and the
    // exception passes unchanged out through both inflate methods, so every entry point fails the
    // same way.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
