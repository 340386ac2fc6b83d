/*
 * Binds the fragment_fingerprint layout to nine typed child views under a RelativeLayout root.
 * Either inflate call builds the tree and passes its root to bind. bind's lookups run in a fixed
 * order and stop at the first absent id, throwing with that id's resource name. Only bind calls
 * the private constructor, so a returned object never has a null field.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentFingerprintBinding implements ViewBinding {
  /**
   * Exposed through getRoot as the same RelativeLayout that bind received.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView fingerUseTo;

  @NonNull
  public final RelativeLayout fingerUseToBlock;

  @NonNull
  public final TextView login;

  @NonNull
  public final RelativeLayout loginAndChangemodeBlock;

  @NonNull
  public final Button loginPinCodeButton;

  /**
   * Typed as SwitchCompat, so the view carrying login_toggle must be that class or a subclass;
   * otherwise bind fails with ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final SwitchCompat loginToggle;

  @NonNull
  public final View loginView;

  @NonNull
  public final LinearLayout modeChangeToggle;

  /**
   * Held as a plain View, so any widget class carrying this id passes the type check in bind.
   */
  @NonNull
  public final View view;

  /**
   * Arguments are taken in bind's lookup order and stored without checks, since bind has ensured
   * each is non-null.
   */
  private FragmentFingerprintBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView fingerUseTo, @NonNull RelativeLayout fingerUseToBlock,
      @NonNull TextView login, @NonNull RelativeLayout loginAndChangemodeBlock,
      @NonNull Button loginPinCodeButton, @NonNull SwitchCompat loginToggle,
      @NonNull View loginView, @NonNull LinearLayout modeChangeToggle, @NonNull View view) {
    this.rootView = rootView;
    this.fingerUseTo = fingerUseTo;
    this.fingerUseToBlock = fingerUseToBlock;
    this.login = login;
    this.loginAndChangemodeBlock = loginAndChangemodeBlock;
    this.loginPinCodeButton = loginPinCodeButton;
    this.loginToggle = loginToggle;
    this.loginView = loginView;
    this.modeChangeToggle = modeChangeToggle;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFingerprintBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFingerprintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only contributes layout parameters here; attaching is done by hand below, so the view
    // given to bind is always the layout root.
    View root = inflater.inflate(R.layout.fragment_fingerprint, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFingerprintBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is overwritten before every lookup, so after a break it holds the id that came back null.
    missingId: {
      id = R.id.finger_use_to;
      TextView fingerUseTo = ViewBindings.findChildViewById(rootView, id);
      if (fingerUseTo == null) {
        break missingId;
      }

      id = R.id.finger_use_to_block;
      RelativeLayout fingerUseToBlock = ViewBindings.findChildViewById(rootView, id);
      if (fingerUseToBlock == null) {
        break missingId;
      }

      id = R.id.login;
      TextView login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.login_and_changemode_block;
      RelativeLayout loginAndChangemodeBlock = ViewBindings.findChildViewById(rootView, id);
      if (loginAndChangemodeBlock == null) {
        break missingId;
      }

      id = R.id.login_pin_code_button;
      Button loginPinCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (loginPinCodeButton == null) {
        break missingId;
      }

      id = R.id.login_toggle;
      SwitchCompat loginToggle = ViewBindings.findChildViewById(rootView, id);
      if (loginToggle == null) {
        break missingId;
      }

      // For example, if both login_view and view are missing, the break happens here and only
      // login_view is named.
      id = R.id.login_view;
      View loginView = ViewBindings.findChildViewById(rootView, id);
      if (loginView == null) {
        break missingId;
      }

      id = R.id.mode_change_toggle;
      LinearLayout modeChangeToggle = ViewBindings.findChildViewById(rootView, id);
      if (modeChangeToggle == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new FragmentFingerprintBinding((RelativeLayout) rootView, fingerUseTo,
          fingerUseToBlock, login, loginAndChangemodeBlock, loginPinCodeButton, loginToggle,
          loginView, modeChangeToggle, view);
    }
    // Runs only after a break; the resource name, in package:type/entry form, is added to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
