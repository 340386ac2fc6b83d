/*
 * Binds the fragment_thermostat_binding layout to typed fields, with a LinearLayout root. Either
 * inflate overload builds the tree and passes it to bind, which looks up all eleven child views by
 * ID. It returns a binding only when every lookup succeeds, and otherwise throws with the name of
 * the first ID not found. The fields then point at the same view instances as the inflated tree.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

/**
 * All view fields are final and guaranteed non-null, since construction happens only after bind
 * has checked each one.
 */
public final class FragmentThermostatBindingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView areaTypeTextView;

  @NonNull
  public final TextView deviceTypeTextView;

  @NonNull
  public final ConstraintLayout iconBlock;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final LinearLayout nameAreaZoneComponent;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final RelativeLayout remoteBindingBlock;

  @NonNull
  public final Spinner remoteBindingSpinner;

  @NonNull
  public final TextView remoteBindingTextview;

  @NonNull
  public final TextView remoteBindingTitle;

  @NonNull
  public final View titleSeparator;

  /**
   * Private so bind is the only caller; the argument order there must match this parameter list,
   * as several parameters share the TextView type.
   */
  private FragmentThermostatBindingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView areaTypeTextView, @NonNull TextView deviceTypeTextView,
      @NonNull ConstraintLayout iconBlock, @NonNull ImageView iconImageView,
      @NonNull LinearLayout nameAreaZoneComponent, @NonNull TextView nameTextView,
      @NonNull RelativeLayout remoteBindingBlock, @NonNull Spinner remoteBindingSpinner,
      @NonNull TextView remoteBindingTextview, @NonNull TextView remoteBindingTitle,
      @NonNull View titleSeparator) {
    this.rootView = rootView;
    this.areaTypeTextView = areaTypeTextView;
    this.deviceTypeTextView = deviceTypeTextView;
    this.iconBlock = iconBlock;
    this.iconImageView = iconImageView;
    this.nameAreaZoneComponent = nameAreaZoneComponent;
    this.nameTextView = nameTextView;
    this.remoteBindingBlock = remoteBindingBlock;
    this.remoteBindingSpinner = remoteBindingSpinner;
    this.remoteBindingTextview = remoteBindingTextview;
    this.remoteBindingTitle = remoteBindingTitle;
    this.titleSeparator = titleSeparator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentThermostatBindingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentThermostatBindingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching while still letting a non-null parent supply layout
    // parameters; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_thermostat_binding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentThermostatBindingBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks here to the throw, leaving id set to that lookup's ID; if icon_block
    // is absent, id is R.id.icon_block and the message names it.
    missingId: {
      id = R.id.area_type_text_view;
      TextView areaTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (areaTypeTextView == null) {
        break missingId;
      }

      id = R.id.device_type_text_view;
      TextView deviceTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (deviceTypeTextView == null) {
        break missingId;
      }

      id = R.id.icon_block;
      ConstraintLayout iconBlock = ViewBindings.findChildViewById(rootView, id);
      if (iconBlock == null) {
        break missingId;
      }

      id = R.id.icon_image_view;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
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

      id = R.id.remote_binding_block;
      RelativeLayout remoteBindingBlock = ViewBindings.findChildViewById(rootView, id);
      if (remoteBindingBlock == null) {
        break missingId;
      }

      // The Spinner is bound like any other child; nothing in bind touches its adapter or
      // selection.
      id = R.id.remote_binding_spinner;
      Spinner remoteBindingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (remoteBindingSpinner == null) {
        break missingId;
      }

      id = R.id.remote_binding_textview;
      TextView remoteBindingTextview = ViewBindings.findChildViewById(rootView, id);
      if (remoteBindingTextview == null) {
        break missingId;
      }

      id = R.id.remote_binding_title;
      TextView remoteBindingTitle = ViewBindings.findChildViewById(rootView, id);
      if (remoteBindingTitle == null) {
        break missingId;
      }

      // titleSeparator is typed as plain View, so any view class with this ID satisfies the
      // lookup.
      id = R.id.title_separator;
      View titleSeparator = ViewBindings.findChildViewById(rootView, id);
      if (titleSeparator == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout for this cast to succeed, or ClassCastException
      // is thrown after all lookups pass.
      return new FragmentThermostatBindingBinding((LinearLayout) rootView, areaTypeTextView,
          deviceTypeTextView, iconBlock, iconImageView, nameAreaZoneComponent, nameTextView,
          remoteBindingBlock, remoteBindingSpinner, remoteBindingTextview, remoteBindingTitle,
          titleSeparator);
    }
    // Converts the failing integer ID into its resource name, so the NullPointerException message
    // says which view is absent rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
