/*
 * Wraps the view tree of the fragment_service_basic layout, a RelativeLayout root holding eight
 * numbered pairs of an ImageView and a TextView, and exposes each view as a final field. Callers
 * either inflate the layout through one of the two inflate overloads or hand an already-inflated
 * root to bind, and both paths end in bind. bind looks up all sixteen child IDs in a fixed order
 * and calls the private constructor only when every one is found. A missing child stops binding
 * with a NullPointerException naming that ID, so a returned instance has every field set.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

/**
 * Holds nothing beyond the view references captured at bind time; all fields are final, so a
 * binding stays tied to the one view tree it was built from and a fresh tree needs a fresh
 * binding.
 */
@SuppressWarnings("unused")
public final class FragmentServiceBasicBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind casts the given view to RelativeLayout, so a layout whose
   * root is another type fails with ClassCastException instead of producing a binding.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Fields come in tipNCheck and tipNText pairs for N from 1 to 8, each set once in the
   * constructor from the matching lookup in bind.
   */
  @NonNull
  public final ImageView tip1Check;

  @NonNull
  public final TextView tip1Text;

  @NonNull
  public final ImageView tip2Check;

  @NonNull
  public final TextView tip2Text;

  @NonNull
  public final ImageView tip3Check;

  @NonNull
  public final TextView tip3Text;

  @NonNull
  public final ImageView tip4Check;

  @NonNull
  public final TextView tip4Text;

  @NonNull
  public final ImageView tip5Check;

  @NonNull
  public final TextView tip5Text;

  @NonNull
  public final ImageView tip6Check;

  @NonNull
  public final TextView tip6Text;

  @NonNull
  public final ImageView tip7Check;

  @NonNull
  public final TextView tip7Text;

  @NonNull
  public final ImageView tip8Check;

  @NonNull
  public final TextView tip8Text;

  private FragmentServiceBasicBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView tip1Check, @NonNull TextView tip1Text, @NonNull ImageView tip2Check,
      @NonNull TextView tip2Text, @NonNull ImageView tip3Check, @NonNull TextView tip3Text,
      @NonNull ImageView tip4Check, @NonNull TextView tip4Text, @NonNull ImageView tip5Check,
      @NonNull TextView tip5Text, @NonNull ImageView tip6Check, @NonNull TextView tip6Text,
      @NonNull ImageView tip7Check, @NonNull TextView tip7Text, @NonNull ImageView tip8Check,
      @NonNull TextView tip8Text) {
    this.rootView = rootView;
    this.tip1Check = tip1Check;
    this.tip1Text = tip1Text;
    this.tip2Check = tip2Check;
    this.tip2Text = tip2Text;
    this.tip3Check = tip3Check;
    this.tip3Text = tip3Text;
    this.tip4Check = tip4Check;
    this.tip4Text = tip4Text;
    this.tip5Check = tip5Check;
    this.tip5Text = tip5Text;
    this.tip6Check = tip6Check;
    this.tip6Text = tip6Text;
    this.tip7Check = tip7Check;
    this.tip7Text = tip7Text;
    this.tip8Check = tip8Check;
    this.tip8Text = tip8Text;
  }

  /**
   * Returns the very view that was passed to bind, already narrowed to RelativeLayout so callers
   * need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent the root gets no container layout
   * params and is attached nowhere.
   */
  @NonNull
  public static FragmentServiceBasicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServiceBasicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attaching even when attachToParent is true, so the parent only supplies the
    // root's layout params and inflate returns the layout root itself rather than the parent.
    View root = inflater.inflate(R.layout.fragment_service_basic, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching happens before binding, so an attached root stays in the parent even if bind then
    // throws.
    return bind(root);
  }

  @NonNull
  public static FragmentServiceBasicBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id before searching, and a null result breaks out of this block
    // with id still naming that view. Example: if the tip_1 and tip_2 pairs exist but tip_3_check
    // does not, the fifth lookup breaks, the exception below names tip_3_check, and the remaining
    // eleven lookups never run.
    missingId: {
      id = R.id.tip_1_check;
      // findChildViewById searches the children of rootView for the ID and returns null when none
      // matches; that null is what sends control to the error path.
      ImageView tip1Check = ViewBindings.findChildViewById(rootView, id);
      if (tip1Check == null) {
        break missingId;
      }

      id = R.id.tip_1_text;
      TextView tip1Text = ViewBindings.findChildViewById(rootView, id);
      if (tip1Text == null) {
        break missingId;
      }

      id = R.id.tip_2_check;
      ImageView tip2Check = ViewBindings.findChildViewById(rootView, id);
      if (tip2Check == null) {
        break missingId;
      }

      id = R.id.tip_2_text;
      TextView tip2Text = ViewBindings.findChildViewById(rootView, id);
      if (tip2Text == null) {
        break missingId;
      }

      id = R.id.tip_3_check;
      ImageView tip3Check = ViewBindings.findChildViewById(rootView, id);
      if (tip3Check == null) {
        break missingId;
      }

      id = R.id.tip_3_text;
      TextView tip3Text = ViewBindings.findChildViewById(rootView, id);
      if (tip3Text == null) {
        break missingId;
      }

      id = R.id.tip_4_check;
      ImageView tip4Check = ViewBindings.findChildViewById(rootView, id);
      if (tip4Check == null) {
        break missingId;
      }

      id = R.id.tip_4_text;
      TextView tip4Text = ViewBindings.findChildViewById(rootView, id);
      if (tip4Text == null) {
        break missingId;
      }

      id = R.id.tip_5_check;
      ImageView tip5Check = ViewBindings.findChildViewById(rootView, id);
      if (tip5Check == null) {
        break missingId;
      }

      id = R.id.tip_5_text;
      TextView tip5Text = ViewBindings.findChildViewById(rootView, id);
      if (tip5Text == null) {
        break missingId;
      }

      id = R.id.tip_6_check;
      ImageView tip6Check = ViewBindings.findChildViewById(rootView, id);
      if (tip6Check == null) {
        break missingId;
      }

      id = R.id.tip_6_text;
      TextView tip6Text = ViewBindings.findChildViewById(rootView, id);
      if (tip6Text == null) {
        break missingId;
      }

      id = R.id.tip_7_check;
      ImageView tip7Check = ViewBindings.findChildViewById(rootView, id);
      if (tip7Check == null) {
        break missingId;
      }

      id = R.id.tip_7_text;
      TextView tip7Text = ViewBindings.findChildViewById(rootView, id);
      if (tip7Text == null) {
        break missingId;
      }

      id = R.id.tip_8_check;
      ImageView tip8Check = ViewBindings.findChildViewById(rootView, id);
      if (tip8Check == null) {
        break missingId;
      }

      id = R.id.tip_8_text;
      TextView tip8Text = ViewBindings.findChildViewById(rootView, id);
      if (tip8Text == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeeded; the cast is where a non-RelativeLayout
      // root would fail.
      return new FragmentServiceBasicBinding((RelativeLayout) rootView, tip1Check, tip1Text,
          tip2Check, tip2Text, tip3Check, tip3Text, tip4Check, tip4Text, tip5Check, tip5Text,
          tip6Check, tip6Text, tip7Check, tip7Text, tip8Check, tip8Text);
    }
    // Converts the numeric ID left in id into its resource name for the message; the exception
    // leaves bind and so also leaves either inflate overload.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
