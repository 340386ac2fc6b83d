/*
 * Gives typed access to the ten child views of the fragment_incoming_doorbell layout under a
 * RelativeLayout root. Both inflate methods inflate that layout and pass it to bind, which looks
 * each child up by id in a fixed order. It creates the binding only if all ten are present;
 * otherwise it throws a NullPointerException naming the first id not found. Apart from the final
 * view references, the class keeps no state.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentIncomingDoorbellBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button answerButton;

  @NonNull
  public final ImageView appImageView;

  @NonNull
  public final TextView areaTextView;

  @NonNull
  public final Button cancelButton;

  /**
   * The field and the id are both named left; the type is RelativeLayout, so the view under that
   * id must be one.
   */
  @NonNull
  public final RelativeLayout left;

  @NonNull
  public final TextView nameTextView;

  /**
   * text1 and text3 are TextViews while text2 is a LinearLayout; the types come from the layout,
   * not from the numbered names.
   */
  @NonNull
  public final TextView text1;

  @NonNull
  public final LinearLayout text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView zoneTextView;

  /**
   * Takes ten child views after rootView; bind's argument order must match, since several TextView
   * parameters could be swapped without a compile error.
   */
  private FragmentIncomingDoorbellBinding(@NonNull RelativeLayout rootView,
      @NonNull Button answerButton, @NonNull ImageView appImageView,
      @NonNull TextView areaTextView, @NonNull Button cancelButton,
      @NonNull RelativeLayout left, @NonNull TextView nameTextView, @NonNull TextView text1,
      @NonNull LinearLayout text2, @NonNull TextView text3, @NonNull TextView zoneTextView) {
    this.rootView = rootView;
    this.answerButton = answerButton;
    this.appImageView = appImageView;
    this.areaTextView = areaTextView;
    this.cancelButton = cancelButton;
    this.left = left;
    this.nameTextView = nameTextView;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.zoneTextView = zoneTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIncomingDoorbellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIncomingDoorbellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so that bind receives the layout's own root; the
    // following addView needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_incoming_doorbell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIncomingDoorbellBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run from answer_button to zone_text_view, so with both cancel_button and text3
      // missing, the exception names cancel_button.
      id = R.id.answer_button;
      Button answerButton = ViewBindings.findChildViewById(rootView, id);
      if (answerButton == null) {
        break missingId;
      }

      id = R.id.app_image_view;
      ImageView appImageView = ViewBindings.findChildViewById(rootView, id);
      if (appImageView == null) {
        break missingId;
      }

      id = R.id.area_text_view;
      TextView areaTextView = ViewBindings.findChildViewById(rootView, id);
      if (areaTextView == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.left;
      RelativeLayout left = ViewBindings.findChildViewById(rootView, id);
      if (left == null) {
        break missingId;
      }

      id = R.id.name_text_view;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // The local is typed LinearLayout to match the field; a TextView under id text2 would throw
      // ClassCastException here.
      id = R.id.text2;
      LinearLayout text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text3;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.zone_text_view;
      TextView zoneTextView = ViewBindings.findChildViewById(rootView, id);
      if (zoneTextView == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast then requires the root to be a
      // RelativeLayout.
      return new FragmentIncomingDoorbellBinding((RelativeLayout) rootView, answerButton,
          appImageView, areaTextView, cancelButton, left, nameTextView, text1, text2, text3,
          zoneTextView);
    }
    // Turns the saved id into its resource name for the message; an absent zone_text_view, for
    // instance, gives a name ending in id/zone_text_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
