/*
 * Maps a pincode_settings_list_row view tree, rooted in a LinearLayout, to eleven typed child
 * references: five numbered area text views, an areas container, a checkbox, an image, index and
 * value text views, and a RelativeLayout. inflate builds the tree and hands the root to bind. bind
 * resolves all eleven ids in field order and builds the holder only when every one is found. A
 * missing id stops the lookups at once and is reported by name, so the holder's public fields are
 * never null.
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
 * Wrapper binding class for the R.layout.pincode_settings_list_row layout file.
 */
public final class PincodeSettingsListRowBinding implements ViewBinding {
  // References to the root view and all child views that can be referenced from Java code
  @NonNull
  private final LinearLayout rootView;
  
  /**
   * Each of the five area fields is searched from rootView by its own id; none is reached through
   * the areas field.
   */
  @NonNull
  public final TextView area1TextView;
  
  @NonNull
  public final TextView area2TextView;
  
  @NonNull
  public final TextView area3TextView;
  
  @NonNull
  public final TextView area4TextView;
  
  @NonNull
  public final TextView area5TextView;
  
  /**
   * Exposed as a LinearLayout, so the view under R.id.areas must be one or a subclass, or bind
   * throws ClassCastException.
   */
  @NonNull
  public final LinearLayout areas;
  
  @NonNull
  public final CheckBox deleteSelect;
  
  @NonNull
  public final ImageView extend;
  
  @NonNull
  public final TextView indexTextView;
  
  @NonNull
  public final RelativeLayout pushSettingButton;
  
  @NonNull
  public final TextView valueTextView;

  // Instances are created through the static bind() and inflate() methods
  private PincodeSettingsListRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView area1TextView, @NonNull TextView area2TextView,
      @NonNull TextView area3TextView, @NonNull TextView area4TextView,
      @NonNull TextView area5TextView, @NonNull LinearLayout areas,
      @NonNull CheckBox deleteSelect, @NonNull ImageView extend,
      @NonNull TextView indexTextView, @NonNull RelativeLayout pushSettingButton,
      @NonNull TextView valueTextView) {
    // Twelve assignments, for the root and the eleven children. The parameter order must match the
    // call in bind, because the seven TextView parameters could be swapped without a compile
    // error.
    this.rootView = rootView;
    this.area1TextView = area1TextView;
    this.area2TextView = area2TextView;
    this.area3TextView = area3TextView;
    this.area4TextView = area4TextView;
    this.area5TextView = area5TextView;
    this.areas = areas;
    this.deleteSelect = deleteSelect;
    this.extend = extend;
    this.indexTextView = indexTextView;
    this.pushSettingButton = pushSettingButton;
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
  public static PincodeSettingsListRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach; the caller adds the returned root to a container
    // later if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PincodeSettingsListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to build the root's layout params, and attaching is done manually,
    // so bind always receives the row root and never the parent.
    View root = inflater.inflate(R.layout.pincode_settings_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PincodeSettingsListRowBinding bind(@NonNull View rootView) {
    // The id of the first missing child view is kept for the error message.
    int id;
    // Eleven lookups in field order. If area3_text_view is missing, area1 and area2 are found, and
    // id then holds R.id.area3_text_view. The break skips the eight remaining lookups, and the
    // message names area3_text_view.
    missingId: {
      id = R.id.area1_text_view;
      TextView area1TextView = ViewBindings.findChildViewById(rootView, id);
      if (area1TextView == null) {
        break missingId;
      }

      id = R.id.area2_text_view;
      TextView area2TextView = ViewBindings.findChildViewById(rootView, id);
      if (area2TextView == null) {
        break missingId;
      }

      id = R.id.area3_text_view;
      TextView area3TextView = ViewBindings.findChildViewById(rootView, id);
      if (area3TextView == null) {
        break missingId;
      }

      id = R.id.area4_text_view;
      TextView area4TextView = ViewBindings.findChildViewById(rootView, id);
      if (area4TextView == null) {
        break missingId;
      }

      id = R.id.area5_text_view;
      TextView area5TextView = ViewBindings.findChildViewById(rootView, id);
      if (area5TextView == null) {
        break missingId;
      }

      id = R.id.areas;
      LinearLayout areas = ViewBindings.findChildViewById(rootView, id);
      if (areas == null) {
        break missingId;
      }

      // delete_select, extend and push_setting_button are ids also used in
      // notification_settings_list_row, but each search covers only this root's children, so the
      // two layouts do not interfere.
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

      id = R.id.index_text_view;
      TextView indexTextView = ViewBindings.findChildViewById(rootView, id);
      if (indexTextView == null) {
        break missingId;
      }

      id = R.id.push_setting_button;
      RelativeLayout pushSettingButton = ViewBindings.findChildViewById(rootView, id);
      if (pushSettingButton == null) {
        break missingId;
      }

      id = R.id.value_text_view;
      TextView valueTextView = ViewBindings.findChildViewById(rootView, id);
      if (valueTextView == null) {
        break missingId;
      }

      // Reached only when all eleven views were found; the LinearLayout cast throws
      // ClassCastException for any other root class.
      return new PincodeSettingsListRowBinding((LinearLayout) rootView, area1TextView,
          area2TextView, area3TextView, area4TextView, area5TextView, areas, deleteSelect, extend,
          indexTextView, pushSettingButton, valueTextView);
    }
    // The name lookup runs only on failure, so a successful bind does no resource access beyond
    // the eleven id searches.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
