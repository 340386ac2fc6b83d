/*
 * Binds the views of the fragment_device_detail_faults layout to typed final fields, so callers
 * reach them without repeated lookups. Both inflate overloads inflate the layout and pass its root
 * to bind. bind looks up each of the 34 child ids in a fixed order and casts each view to its
 * field's type. It calls the private constructor only when every lookup succeeds; otherwise it
 * throws a NullPointerException naming the first id it could not find. Because only bind can build
 * an instance, every field of a returned binding refers to a view found under the root, and
 * getRoot hands back that root, which must be a ConstraintLayout.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentDeviceDetailFaultsBinding implements ViewBinding {
  /**
   * The layout's own root view, kept private and exposed only through getRoot; bind casts whatever
   * view it receives to ConstraintLayout before it is stored here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below is final and set once by the constructor. It holds the view bind found
   * under the matching id, such as acFault for R.id.ac_fault, and its declared type is the cast
   * bind applies to that view.
   */
  @NonNull
  public final TextView acFault;

  @NonNull
  public final TextView antiMaskingFault;

  @NonNull
  public final ConstraintLayout batteryLevelBlock;

  @NonNull
  public final ImageView batteryLevelIcon;

  @NonNull
  public final TextView batteryLevelTitle;

  @NonNull
  public final TextView batteryLevelValue;

  @NonNull
  public final TextView batteryMissingFault;

  @NonNull
  public final ConstraintLayout bypassBlock;

  @NonNull
  public final Button bypassButton;

  @NonNull
  public final ImageView bypassIcon;

  @NonNull
  public final TextView bypassTitle;

  /**
   * Typed as the androidx SwitchCompat, so a view of any other switch class under
   * R.id.bypass_toggle makes bind throw ClassCastException rather than report the id as missing.
   */
  @NonNull
  public final SwitchCompat bypassToggle;

  @NonNull
  public final ImageView deviceIcon;

  @NonNull
  public final ConstraintLayout deviceIconBlock;

  @NonNull
  public final ConstraintLayout entryDelayBlock;

  @NonNull
  public final ImageView entryDelayIcon;

  @NonNull
  public final TextView entryDelayTitle;

  @NonNull
  public final TextView entryDelayValue;

  @NonNull
  public final ConstraintLayout faultsBlock;

  @NonNull
  public final ImageView faultsIcon;

  /**
   * The only LinearLayout among the container fields; the other block fields are
   * ConstraintLayouts, so changing this element's class in the layout also requires changing this
   * type.
   */
  @NonNull
  public final LinearLayout faultsListBlock;

  @NonNull
  public final TextView faultsTitle;

  @NonNull
  public final TextView lbFault;

  @NonNull
  public final TextView outOfOrderFault;

  @NonNull
  public final ConstraintLayout signalLevelBlock;

  @NonNull
  public final ImageView signalLevelIcon;

  @NonNull
  public final TextView signalLevelTitle;

  @NonNull
  public final TextView signalLevelValue;

  @NonNull
  public final TextView supervisionFault;

  @NonNull
  public final TextView tamperFault;

  @NonNull
  public final ConstraintLayout wiredSensorBlock;

  @NonNull
  public final ImageView wiredSensorIcon;

  @NonNull
  public final TextView wiredSensorTitle;

  @NonNull
  public final TextView wiredSensorValue;

  /**
   * Only copies the references; it does no lookup or null check of its own and relies on bind
   * having found every view, which is why it is private.
   */
  private FragmentDeviceDetailFaultsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView acFault, @NonNull TextView antiMaskingFault,
      @NonNull ConstraintLayout batteryLevelBlock, @NonNull ImageView batteryLevelIcon,
      @NonNull TextView batteryLevelTitle, @NonNull TextView batteryLevelValue,
      @NonNull TextView batteryMissingFault, @NonNull ConstraintLayout bypassBlock,
      @NonNull Button bypassButton, @NonNull ImageView bypassIcon, @NonNull TextView bypassTitle,
      @NonNull SwitchCompat bypassToggle, @NonNull ImageView deviceIcon,
      @NonNull ConstraintLayout deviceIconBlock, @NonNull ConstraintLayout entryDelayBlock,
      @NonNull ImageView entryDelayIcon, @NonNull TextView entryDelayTitle,
      @NonNull TextView entryDelayValue, @NonNull ConstraintLayout faultsBlock,
      @NonNull ImageView faultsIcon, @NonNull LinearLayout faultsListBlock,
      @NonNull TextView faultsTitle, @NonNull TextView lbFault, @NonNull TextView outOfOrderFault,
      @NonNull ConstraintLayout signalLevelBlock, @NonNull ImageView signalLevelIcon,
      @NonNull TextView signalLevelTitle, @NonNull TextView signalLevelValue,
      @NonNull TextView supervisionFault, @NonNull TextView tamperFault,
      @NonNull ConstraintLayout wiredSensorBlock, @NonNull ImageView wiredSensorIcon,
      @NonNull TextView wiredSensorTitle, @NonNull TextView wiredSensorValue) {
    this.rootView = rootView;
    this.acFault = acFault;
    this.antiMaskingFault = antiMaskingFault;
    this.batteryLevelBlock = batteryLevelBlock;
    this.batteryLevelIcon = batteryLevelIcon;
    this.batteryLevelTitle = batteryLevelTitle;
    this.batteryLevelValue = batteryLevelValue;
    this.batteryMissingFault = batteryMissingFault;
    this.bypassBlock = bypassBlock;
    this.bypassButton = bypassButton;
    this.bypassIcon = bypassIcon;
    this.bypassTitle = bypassTitle;
    this.bypassToggle = bypassToggle;
    this.deviceIcon = deviceIcon;
    this.deviceIconBlock = deviceIconBlock;
    this.entryDelayBlock = entryDelayBlock;
    this.entryDelayIcon = entryDelayIcon;
    this.entryDelayTitle = entryDelayTitle;
    this.entryDelayValue = entryDelayValue;
    this.faultsBlock = faultsBlock;
    this.faultsIcon = faultsIcon;
    this.faultsListBlock = faultsListBlock;
    this.faultsTitle = faultsTitle;
    this.lbFault = lbFault;
    this.outOfOrderFault = outOfOrderFault;
    this.signalLevelBlock = signalLevelBlock;
    this.signalLevelIcon = signalLevelIcon;
    this.signalLevelTitle = signalLevelTitle;
    this.signalLevelValue = signalLevelValue;
    this.supervisionFault = supervisionFault;
    this.tamperFault = tamperFault;
    this.wiredSensorBlock = wiredSensorBlock;
    this.wiredSensorIcon = wiredSensorIcon;
    this.wiredSensorTitle = wiredSensorTitle;
    this.wiredSensorValue = wiredSensorValue;
  }

  /**
   * Returns the same view object that was given to bind or produced by inflate, already typed as
   * ConstraintLayout; when attachToParent was false it is not yet in any hierarchy and the caller
   * must add it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no LayoutParams from a container and is not
   * attached; the work is delegated to the three-argument overload.
   */
  @NonNull
  public static FragmentDeviceDetailFaultsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceDetailFaultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true; parent is still
    // passed so the inflater can derive the root's LayoutParams from it, and attaching is done
    // separately by addView.
    View root = inflater.inflate(R.layout.fragment_device_detail_faults, parent, false);
    // If parent is null while attachToParent is true, parent.addView throws NullPointerException
    // before any binding is made.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind does all the lookups, so both inflate overloads share its missing-view error.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds all 34 ids, not only one just inflated here; views are
   * searched for under rootView, and the first absent id, in the order below, stops the search.
   */
  @NonNull
  public static FragmentDeviceDetailFaultsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    // Each step writes its id into id before searching, so after a break id still names the view
    // that failed; the block can only be left by break because its last statement returns.
    missingId: {
      id = R.id.ac_fault;
      // findChildViewById is generic, so the local's declared type decides the cast: a view of
      // another class under this id throws ClassCastException at this assignment instead of
      // breaking out.
      TextView acFault = ViewBindings.findChildViewById(rootView, id);
      if (acFault == null) {
        break missingId;
      }

      id = R.id.anti_masking_fault;
      TextView antiMaskingFault = ViewBindings.findChildViewById(rootView, id);
      if (antiMaskingFault == null) {
        break missingId;
      }

      // A container that is found guarantees nothing about its icon, title and value; each of
      // those is looked up and checked separately under its own id.
      id = R.id.battery_level_block;
      ConstraintLayout batteryLevelBlock = ViewBindings.findChildViewById(rootView, id);
      if (batteryLevelBlock == null) {
        break missingId;
      }

      id = R.id.battery_level_icon;
      ImageView batteryLevelIcon = ViewBindings.findChildViewById(rootView, id);
      if (batteryLevelIcon == null) {
        break missingId;
      }

      id = R.id.battery_level_title;
      TextView batteryLevelTitle = ViewBindings.findChildViewById(rootView, id);
      if (batteryLevelTitle == null) {
        break missingId;
      }

      id = R.id.battery_level_value;
      TextView batteryLevelValue = ViewBindings.findChildViewById(rootView, id);
      if (batteryLevelValue == null) {
        break missingId;
      }

      id = R.id.battery_missing_fault;
      TextView batteryMissingFault = ViewBindings.findChildViewById(rootView, id);
      if (batteryMissingFault == null) {
        break missingId;
      }

      id = R.id.bypass_block;
      ConstraintLayout bypassBlock = ViewBindings.findChildViewById(rootView, id);
      if (bypassBlock == null) {
        break missingId;
      }

      id = R.id.bypass_button;
      Button bypassButton = ViewBindings.findChildViewById(rootView, id);
      if (bypassButton == null) {
        break missingId;
      }

      id = R.id.bypass_icon;
      ImageView bypassIcon = ViewBindings.findChildViewById(rootView, id);
      if (bypassIcon == null) {
        break missingId;
      }

      id = R.id.bypass_title;
      TextView bypassTitle = ViewBindings.findChildViewById(rootView, id);
      if (bypassTitle == null) {
        break missingId;
      }

      id = R.id.bypass_toggle;
      SwitchCompat bypassToggle = ViewBindings.findChildViewById(rootView, id);
      if (bypassToggle == null) {
        break missingId;
      }

      id = R.id.device_icon;
      ImageView deviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (deviceIcon == null) {
        break missingId;
      }

      id = R.id.device_icon_block;
      ConstraintLayout deviceIconBlock = ViewBindings.findChildViewById(rootView, id);
      if (deviceIconBlock == null) {
        break missingId;
      }

      id = R.id.entry_delay_block;
      ConstraintLayout entryDelayBlock = ViewBindings.findChildViewById(rootView, id);
      if (entryDelayBlock == null) {
        break missingId;
      }

      id = R.id.entry_delay_icon;
      ImageView entryDelayIcon = ViewBindings.findChildViewById(rootView, id);
      if (entryDelayIcon == null) {
        break missingId;
      }

      id = R.id.entry_delay_title;
      TextView entryDelayTitle = ViewBindings.findChildViewById(rootView, id);
      if (entryDelayTitle == null) {
        break missingId;
      }

      id = R.id.entry_delay_value;
      TextView entryDelayValue = ViewBindings.findChildViewById(rootView, id);
      if (entryDelayValue == null) {
        break missingId;
      }

      id = R.id.faults_block;
      ConstraintLayout faultsBlock = ViewBindings.findChildViewById(rootView, id);
      if (faultsBlock == null) {
        break missingId;
      }

      id = R.id.faults_icon;
      ImageView faultsIcon = ViewBindings.findChildViewById(rootView, id);
      if (faultsIcon == null) {
        break missingId;
      }

      id = R.id.faults_list_block;
      LinearLayout faultsListBlock = ViewBindings.findChildViewById(rootView, id);
      if (faultsListBlock == null) {
        break missingId;
      }

      id = R.id.faults_title;
      TextView faultsTitle = ViewBindings.findChildViewById(rootView, id);
      if (faultsTitle == null) {
        break missingId;
      }

      // Order decides which id the error names: if lb_fault and tamper_fault were both absent, the
      // search stops here at lb_fault and tamper_fault is never looked up.
      id = R.id.lb_fault;
      TextView lbFault = ViewBindings.findChildViewById(rootView, id);
      if (lbFault == null) {
        break missingId;
      }

      id = R.id.out_of_order_fault;
      TextView outOfOrderFault = ViewBindings.findChildViewById(rootView, id);
      if (outOfOrderFault == null) {
        break missingId;
      }

      id = R.id.signal_level_block;
      ConstraintLayout signalLevelBlock = ViewBindings.findChildViewById(rootView, id);
      if (signalLevelBlock == null) {
        break missingId;
      }

      id = R.id.signal_level_icon;
      ImageView signalLevelIcon = ViewBindings.findChildViewById(rootView, id);
      if (signalLevelIcon == null) {
        break missingId;
      }

      id = R.id.signal_level_title;
      TextView signalLevelTitle = ViewBindings.findChildViewById(rootView, id);
      if (signalLevelTitle == null) {
        break missingId;
      }

      id = R.id.signal_level_value;
      TextView signalLevelValue = ViewBindings.findChildViewById(rootView, id);
      if (signalLevelValue == null) {
        break missingId;
      }

      id = R.id.supervision_fault;
      TextView supervisionFault = ViewBindings.findChildViewById(rootView, id);
      if (supervisionFault == null) {
        break missingId;
      }

      id = R.id.tamper_fault;
      TextView tamperFault = ViewBindings.findChildViewById(rootView, id);
      if (tamperFault == null) {
        break missingId;
      }

      id = R.id.wired_sensor_block;
      ConstraintLayout wiredSensorBlock = ViewBindings.findChildViewById(rootView, id);
      if (wiredSensorBlock == null) {
        break missingId;
      }

      id = R.id.wired_sensor_icon;
      ImageView wiredSensorIcon = ViewBindings.findChildViewById(rootView, id);
      if (wiredSensorIcon == null) {
        break missingId;
      }

      id = R.id.wired_sensor_title;
      TextView wiredSensorTitle = ViewBindings.findChildViewById(rootView, id);
      if (wiredSensorTitle == null) {
        break missingId;
      }

      // The last check; reaching the return below means all 34 lookups returned a non-null view.
      id = R.id.wired_sensor_value;
      TextView wiredSensorValue = ViewBindings.findChildViewById(rootView, id);
      if (wiredSensorValue == null) {
        break missingId;
      }

      // rootView is cast only now, so a root of the wrong class that still contains every id
      // throws ClassCastException rather than the missing-view error.
      return new FragmentDeviceDetailFaultsBinding((ConstraintLayout) rootView, acFault,
          antiMaskingFault, batteryLevelBlock, batteryLevelIcon, batteryLevelTitle,
          batteryLevelValue, batteryMissingFault, bypassBlock, bypassButton, bypassIcon,
          bypassTitle, bypassToggle, deviceIcon, deviceIconBlock, entryDelayBlock, entryDelayIcon,
          entryDelayTitle, entryDelayValue, faultsBlock, faultsIcon, faultsListBlock, faultsTitle,
          lbFault, outOfOrderFault, signalLevelBlock, signalLevelIcon, signalLevelTitle,
          signalLevelValue, supervisionFault, tamperFault, wiredSensorBlock, wiredSensorIcon,
          wiredSensorTitle, wiredSensorValue);
    }
    // Reached only through break. getResourceName turns the int id into a name of the form
    // package:type/entry, for example one ending in id/tamper_fault, which is easier to trace to
    // the layout than the raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is "Missing required view with ID: " followed by that name; the label and this
    // local can both be called missingId because Java keeps labels in a separate namespace.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
