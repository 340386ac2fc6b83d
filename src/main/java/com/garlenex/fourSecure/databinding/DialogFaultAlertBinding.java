/*
 * Exposes the seventeen views of the dialog_fault_alert layout: nine TextViews, two Buttons, a
 * CheckBox, two LinearLayouts, a nested RelativeLayout and two plain separator Views, all under a
 * RelativeLayout root. inflate inflates the layout and always routes its root through bind. bind
 * resolves each id in alphabetical order of id name and returns an instance only when all
 * seventeen are present. Otherwise it stops at the first id not found and throws an exception
 * naming it. Because the fields are final and set once, the binding refers to one view tree for
 * its whole life.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class DialogFaultAlertBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView acFault;

  @NonNull
  public final TextView antiMaskingFault;

  @NonNull
  public final TextView areaTypeTextView;

  @NonNull
  public final TextView batteryMissingFault;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final LinearLayout faultsBlock;

  @NonNull
  public final TextView lbFault;

  @NonNull
  public final LinearLayout nameAndAreaBlock;

  @NonNull
  public final RelativeLayout nameLayout;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final Button okButton;

  /**
   * Typed as CheckBox, so callers can read or set its checked state through this field without
   * casting.
   */
  @NonNull
  public final CheckBox oneTimeBypassCheckBox;

  @NonNull
  public final TextView outOfOrderFault;

  @NonNull
  public final View separatorCancel;

  @NonNull
  public final TextView supervisionFault;

  @NonNull
  public final TextView tamperFault;

  /**
   * Plain View type, so the lookup for title_separator accepts any view class.
   */
  @NonNull
  public final View titleSeparator;

  /**
   * Nine of the parameters are TextViews, so swapping two arguments in the call from bind would
   * still compile but bind the wrong view; argument order must match the parameter order.
   */
  private DialogFaultAlertBinding(@NonNull RelativeLayout rootView, @NonNull TextView acFault,
      @NonNull TextView antiMaskingFault, @NonNull TextView areaTypeTextView,
      @NonNull TextView batteryMissingFault, @NonNull Button cancelButton,
      @NonNull LinearLayout faultsBlock, @NonNull TextView lbFault,
      @NonNull LinearLayout nameAndAreaBlock, @NonNull RelativeLayout nameLayout,
      @NonNull TextView nameTextView, @NonNull Button okButton,
      @NonNull CheckBox oneTimeBypassCheckBox, @NonNull TextView outOfOrderFault,
      @NonNull View separatorCancel, @NonNull TextView supervisionFault,
      @NonNull TextView tamperFault, @NonNull View titleSeparator) {
    this.rootView = rootView;
    this.acFault = acFault;
    this.antiMaskingFault = antiMaskingFault;
    this.areaTypeTextView = areaTypeTextView;
    this.batteryMissingFault = batteryMissingFault;
    this.cancelButton = cancelButton;
    this.faultsBlock = faultsBlock;
    this.lbFault = lbFault;
    this.nameAndAreaBlock = nameAndAreaBlock;
    this.nameLayout = nameLayout;
    this.nameTextView = nameTextView;
    this.okButton = okButton;
    this.oneTimeBypassCheckBox = oneTimeBypassCheckBox;
    this.outOfOrderFault = outOfOrderFault;
    this.separatorCancel = separatorCancel;
    this.supervisionFault = supervisionFault;
    this.tamperFault = tamperFault;
    this.titleSeparator = titleSeparator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFaultAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFaultAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses false even when attaching, because LayoutInflater returns the parent when attachToRoot
    // is true, and bind needs the layout's own root. The parent still supplies the root's layout
    // params; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_fault_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFaultAlertBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Every lookup assigns id before searching, and a failure breaks to the throw after this block
    // with id still set. Order decides which view is reported: if ok_button and tamper_fault are
    // both absent, ok_button is checked first, so it is named.
    missingId: {
      id = R.id.ac_fault;
      TextView acFault = ViewBindings.findChildViewById(rootView, id);
      if (acFault == null) {
        break missingId;
      }

      id = R.id.anti_masking_fault;
      TextView antiMaskingFault = ViewBindings.findChildViewById(rootView, id);
      if (antiMaskingFault == null) {
        break missingId;
      }

      id = R.id.area_type_text_view;
      TextView areaTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (areaTypeTextView == null) {
        break missingId;
      }

      id = R.id.battery_missing_fault;
      TextView batteryMissingFault = ViewBindings.findChildViewById(rootView, id);
      if (batteryMissingFault == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // findChildViewById searches the subtrees of rootView's children, so views nested inside
      // faults_block or name_and_area_block are found by their own lookups too.
      id = R.id.faults_block;
      LinearLayout faultsBlock = ViewBindings.findChildViewById(rootView, id);
      if (faultsBlock == null) {
        break missingId;
      }

      id = R.id.lb_fault;
      TextView lbFault = ViewBindings.findChildViewById(rootView, id);
      if (lbFault == null) {
        break missingId;
      }

      id = R.id.name_and_area_block;
      LinearLayout nameAndAreaBlock = ViewBindings.findChildViewById(rootView, id);
      if (nameAndAreaBlock == null) {
        break missingId;
      }

      id = R.id.name_layout;
      RelativeLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.name_text_view;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.ok_button;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.one_time_bypass_check_box;
      CheckBox oneTimeBypassCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (oneTimeBypassCheckBox == null) {
        break missingId;
      }

      id = R.id.out_of_order_fault;
      TextView outOfOrderFault = ViewBindings.findChildViewById(rootView, id);
      if (outOfOrderFault == null) {
        break missingId;
      }

      id = R.id.separator_cancel;
      View separatorCancel = ViewBindings.findChildViewById(rootView, id);
      if (separatorCancel == null) {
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

      id = R.id.title_separator;
      View titleSeparator = ViewBindings.findChildViewById(rootView, id);
      if (titleSeparator == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeed. The cast requires the root to be a
      // RelativeLayout; another root type throws ClassCastException.
      return new DialogFaultAlertBinding((RelativeLayout) rootView, acFault, antiMaskingFault,
          areaTypeTextView, batteryMissingFault, cancelButton, faultsBlock, lbFault,
          nameAndAreaBlock, nameLayout, nameTextView, okButton, oneTimeBypassCheckBox,
          outOfOrderFault, separatorCancel, supervisionFault, tamperFault, titleSeparator);
    }
    // Converts the failing id to its resource name, so a missing one_time_bypass_check_box gives a
    // message ending in id/one_time_bypass_check_box.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
