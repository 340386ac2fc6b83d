/*
 * Wraps the fragment_service_premium layout: a RelativeLayout root holding a terms CheckBox, an
 * apply Button, a promotion EditText and TextView, five tipNCheck and tipNText pairs of ImageView
 * and TextView, a tip block, a terms label, and two plain Views, tosTopline and tosUnderline. Both
 * inflate overloads end in bind, which looks up all eighteen child IDs in field order and calls
 * the private constructor only if each is found. The first missing ID ends binding with a
 * NullPointerException carrying its resource name, so any returned binding has all eighteen fields
 * set.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

/**
 * Every field is final and assigned only in the private constructor, so a binding always refers to
 * the single view tree passed to bind.
 */
@SuppressWarnings("unused")
public final class FragmentServicePremiumBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox agreeTermsCheckBox;

  @NonNull
  public final Button applyButton;

  @NonNull
  public final EditText promotionEditText;

  @NonNull
  public final TextView promotionTextview;

  /**
   * Uses the same tip_N_check and tip_N_text IDs as fragment_service_basic, but only N from 1 to
   * 5; lookups stay inside this layout's root, so the shared IDs do not mix views between the two
   * bindings.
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
  public final RelativeLayout tipBlock;

  @NonNull
  public final TextView tosLabel;

  /**
   * Bound as a plain View, so any widget under this ID satisfies the lookup and callers get only
   * the base View API.
   */
  @NonNull
  public final View tosTopline;

  @NonNull
  public final View tosUnderline;

  /**
   * Arguments arrive in the same order bind looks them up, and all are non-null because bind calls
   * this only after every lookup succeeded.
   */
  private FragmentServicePremiumBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox agreeTermsCheckBox, @NonNull Button applyButton,
      @NonNull EditText promotionEditText, @NonNull TextView promotionTextview,
      @NonNull ImageView tip1Check, @NonNull TextView tip1Text, @NonNull ImageView tip2Check,
      @NonNull TextView tip2Text, @NonNull ImageView tip3Check, @NonNull TextView tip3Text,
      @NonNull ImageView tip4Check, @NonNull TextView tip4Text, @NonNull ImageView tip5Check,
      @NonNull TextView tip5Text, @NonNull RelativeLayout tipBlock, @NonNull TextView tosLabel,
      @NonNull View tosTopline, @NonNull View tosUnderline) {
    this.rootView = rootView;
    this.agreeTermsCheckBox = agreeTermsCheckBox;
    this.applyButton = applyButton;
    this.promotionEditText = promotionEditText;
    this.promotionTextview = promotionTextview;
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
    this.tipBlock = tipBlock;
    this.tosLabel = tosLabel;
    this.tosTopline = tosTopline;
    this.tosUnderline = tosUnderline;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServicePremiumBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent supplies layout params and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServicePremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed here so the parent only supplies layout params and inflate returns the
    // layout root, which is what bind expects.
    View root = inflater.inflate(R.layout.fragment_service_premium, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly;
    // the root is attached before bind runs, so it stays attached if bind throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServicePremiumBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup and a null result breaks out with it still holding that ID.
    // Example: if tip_5_text is missing, the first thirteen lookups succeed, the fourteenth breaks
    // with id set to tip_5_text, and tip_block through tos_underline are never checked.
    missingId: {
      id = R.id.agree_terms_checkBox;
      // findChildViewById searches rootView's children for the ID and returns null when absent; a
      // view of another type under this ID fails with ClassCastException at this assignment
      // instead.
      CheckBox agreeTermsCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (agreeTermsCheckBox == null) {
        break missingId;
      }

      id = R.id.apply_button;
      Button applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.promotion_editText;
      EditText promotionEditText = ViewBindings.findChildViewById(rootView, id);
      if (promotionEditText == null) {
        break missingId;
      }

      id = R.id.promotion_textview;
      TextView promotionTextview = ViewBindings.findChildViewById(rootView, id);
      if (promotionTextview == null) {
        break missingId;
      }

      id = R.id.tip_1_check;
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

      id = R.id.tip_block;
      RelativeLayout tipBlock = ViewBindings.findChildViewById(rootView, id);
      if (tipBlock == null) {
        break missingId;
      }

      id = R.id.tos_label;
      TextView tosLabel = ViewBindings.findChildViewById(rootView, id);
      if (tosLabel == null) {
        break missingId;
      }

      id = R.id.tos_topline;
      View tosTopline = ViewBindings.findChildViewById(rootView, id);
      if (tosTopline == null) {
        break missingId;
      }

      id = R.id.tos_underline;
      View tosUnderline = ViewBindings.findChildViewById(rootView, id);
      if (tosUnderline == null) {
        break missingId;
      }

      // Reached only when all eighteen views were found; the cast fails with ClassCastException if
      // the layout's root is not a RelativeLayout.
      return new FragmentServicePremiumBinding((RelativeLayout) rootView, agreeTermsCheckBox,
          applyButton, promotionEditText, promotionTextview, tip1Check, tip1Text, tip2Check,
          tip2Text, tip3Check, tip3Text, tip4Check, tip4Text, tip5Check, tip5Text, tipBlock,
          tosLabel, tosTopline, tosUnderline);
    }
    // Converts the failing ID into its resource name for the message; the exception also escapes
    // both inflate overloads.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
