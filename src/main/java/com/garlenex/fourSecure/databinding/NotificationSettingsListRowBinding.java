/*
 * Turns one notification_settings_list_row view tree, rooted in a LinearLayout, into a holder with
 * six typed child references: a checkbox, two images, a RelativeLayout and two text views. inflate
 * creates the tree and passes its root to bind. bind can also be called alone on a tree inflated
 * elsewhere, provided it has a LinearLayout root and the same ids. bind checks every id in a fixed
 * order and builds the holder only once all six are found, so the public fields are never null.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

/**
 * Wrapper binding class for the R.layout.notification_settings_list_row layout file.
 */
public final class NotificationSettingsListRowBinding implements ViewBinding {
  // References to the root view and all child views that can be referenced from Java code
  @NonNull
  private final LinearLayout rootView;
  
  @NonNull
  public final CheckBox deleteSelect;
  
  @NonNull
  public final ImageView extend;
  
  @NonNull
  public final ImageView mailVerifyImage;
  
  /**
   * Typed as RelativeLayout, so if the layout gives this id another view class, the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout pushSettingButton;
  
  @NonNull
  public final TextView settingsTextView;
  
  @NonNull
  public final TextView valueTextView;

  // Instances are created through the static bind() and inflate() methods
  private NotificationSettingsListRowBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox deleteSelect, @NonNull ImageView extend,
      @NonNull ImageView mailVerifyImage, @NonNull RelativeLayout pushSettingButton,
      @NonNull TextView settingsTextView, @NonNull TextView valueTextView) {
    // Plain assignment in parameter order. Adding a view means adding a field, a parameter here
    // and a lookup in bind, all kept in the same order.
    this.rootView = rootView;
    this.deleteSelect = deleteSelect;
    this.extend = extend;
    this.mailVerifyImage = mailVerifyImage;
    this.pushSettingButton = pushSettingButton;
    this.settingsTextView = settingsTextView;
    this.valueTextView = valueTextView;
  }

  // Root view accessor required by ViewBinding class.
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  // Inflater functions are used to instantiate views from layout files.
  @NonNull
  public static NotificationSettingsListRowBinding inflate(@NonNull LayoutInflater inflater) {
    // A shortcut for a detached root; no parent is given, so the XML root's layout params are
    // dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationSettingsListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching lets the row take layout params from parent,
    // while the call still returns the row itself, which bind needs.
    View root = inflater.inflate(R.layout.notification_settings_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationSettingsListRowBinding bind(@NonNull View rootView) {
    // The id of the first missing child view is kept for the error message.
    int id;
    // Six lookups, one per field, and the first null result skips the rest. If a root lacks both
    // extend and value_text_view, id equals R.id.extend at the break, so only extend is named in
    // the error.
    missingId: {
      id = R.id.delete_select;
      CheckBox deleteSelect = ViewBindings.findChildViewById(rootView, id);
      if (deleteSelect == null) {
        break missingId;
      }

      id = R.id.extend;
      ImageView extend = ViewBindings.findChildViewById(rootView, id);
      if (extend == null) {
        break missingId;
      }

      id = R.id.mail_verify_image;
      ImageView mailVerifyImage = ViewBindings.findChildViewById(rootView, id);
      if (mailVerifyImage == null) {
        break missingId;
      }

      id = R.id.push_setting_button;
      RelativeLayout pushSettingButton = ViewBindings.findChildViewById(rootView, id);
      if (pushSettingButton == null) {
        break missingId;
      }

      id = R.id.settings_text_view;
      TextView settingsTextView = ViewBindings.findChildViewById(rootView, id);
      if (settingsTextView == null) {
        break missingId;
      }

      id = R.id.value_text_view;
      TextView valueTextView = ViewBindings.findChildViewById(rootView, id);
      if (valueTextView == null) {
        break missingId;
      }

      // The LinearLayout cast matches getRoot's return type; any other root class throws
      // ClassCastException here.
      return new NotificationSettingsListRowBinding((LinearLayout) rootView, deleteSelect, extend,
          mailVerifyImage, pushSettingButton, settingsTextView, valueTextView);
    }
    // The int id is turned into a resource name, such as package:id/extend, only on the failure
    // path, so a successful bind does no resource lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
