/*
 * Gives typed access to the views of the dialog_wifi_setup_wizard_others layout: an SSID field, a
 * password field, two spinners with their labels, four RelativeLayout blocks, and OK and Cancel
 * buttons. Both inflate overloads build the view tree and pass it to bind. bind looks up all
 * fourteen child views by ID and hands them to the private constructor, so a returned binding
 * never holds a null view. Callers may also call bind directly on a tree they inflated themselves.
 * The object keeps no state besides these final view references.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.ui.widget.CompatEditText;

public final class DialogWifiSetupWizardOthersBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed through getRoot as the ViewBinding
   * interface requires.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout authModeBlock;

  @NonNull
  public final Spinner authModeSpinner;

  @NonNull
  public final TextView authModeTextview;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final RelativeLayout encryptionBlock;

  @NonNull
  public final Spinner encryptionSpinner;

  @NonNull
  public final TextView encryptionTextview;

  @NonNull
  public final Button okButton;

  @NonNull
  public final RelativeLayout passwordBlock;

  /**
   * Typed as the app's CompatEditText rather than EditText. The generic lookup in bind therefore
   * casts to that class, and a view of another class at password_editText fails there with
   * ClassCastException.
   */
  @NonNull
  public final CompatEditText passwordEditText;

  @NonNull
  public final TextView passwordTextview;

  @NonNull
  public final RelativeLayout ssidBlock;

  @NonNull
  public final EditText ssidEditText;

  @NonNull
  public final TextView ssidTextview;

  /**
   * Private, so instances come only from bind after every view has been found; each argument is
   * stored unchanged.
   */
  private DialogWifiSetupWizardOthersBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout authModeBlock, @NonNull Spinner authModeSpinner,
      @NonNull TextView authModeTextview, @NonNull Button cancelButton,
      @NonNull RelativeLayout encryptionBlock, @NonNull Spinner encryptionSpinner,
      @NonNull TextView encryptionTextview, @NonNull Button okButton,
      @NonNull RelativeLayout passwordBlock, @NonNull CompatEditText passwordEditText,
      @NonNull TextView passwordTextview, @NonNull RelativeLayout ssidBlock,
      @NonNull EditText ssidEditText, @NonNull TextView ssidTextview) {
    this.rootView = rootView;
    this.authModeBlock = authModeBlock;
    this.authModeSpinner = authModeSpinner;
    this.authModeTextview = authModeTextview;
    this.cancelButton = cancelButton;
    this.encryptionBlock = encryptionBlock;
    this.encryptionSpinner = encryptionSpinner;
    this.encryptionTextview = encryptionTextview;
    this.okButton = okButton;
    this.passwordBlock = passwordBlock;
    this.passwordEditText = passwordEditText;
    this.passwordTextview = passwordTextview;
    this.ssidBlock = ssidBlock;
    this.ssidEditText = ssidEditText;
    this.ssidTextview = ssidTextview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root gets no layout params from a container and is left
   * unattached.
   */
  @NonNull
  public static DialogWifiSetupWizardOthersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWifiSetupWizardOthersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and adds the view by hand. With attach true,
    // LayoutInflater would return the parent instead of the layout root, while passing the parent
    // here still lets the root's layout params be generated from it.
    View root = inflater.inflate(R.layout.dialog_wifi_setup_wizard_others, parent, false);
    // attachToParent true needs a non-null parent; the one-argument overload always passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Any view tree may be passed in, but its root must be a RelativeLayout, because the root is
   * cast to that class after the lookups.
   */
  @NonNull
  public static DialogWifiSetupWizardOthersBinding bind(@NonNull View rootView) {
    // Set before each lookup, so when a lookup fails, id still holds the ID of the view that was
    // missing.
    int id;
    // Labeled block: any null lookup breaks to the error path below and skips the later lookups,
    // so reaching the return means all fourteen views were found. The label and the String
    // declared after the block share a name, which Java allows because labels have their own
    // namespace.
    missingId: {
      id = R.id.auth_mode_block;
      // findChildViewById searches the root's descendants but not the root itself, so an ID placed
      // on the root view would not satisfy this lookup.
      RelativeLayout authModeBlock = ViewBindings.findChildViewById(rootView, id);
      if (authModeBlock == null) {
        break missingId;
      }

      id = R.id.auth_mode_spinner;
      Spinner authModeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (authModeSpinner == null) {
        break missingId;
      }

      id = R.id.auth_mode_textview;
      TextView authModeTextview = ViewBindings.findChildViewById(rootView, id);
      if (authModeTextview == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.encryption_block;
      RelativeLayout encryptionBlock = ViewBindings.findChildViewById(rootView, id);
      if (encryptionBlock == null) {
        break missingId;
      }

      id = R.id.encryption_spinner;
      Spinner encryptionSpinner = ViewBindings.findChildViewById(rootView, id);
      if (encryptionSpinner == null) {
        break missingId;
      }

      id = R.id.encryption_textview;
      TextView encryptionTextview = ViewBindings.findChildViewById(rootView, id);
      if (encryptionTextview == null) {
        break missingId;
      }

      id = R.id.ok_button;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.password_block;
      RelativeLayout passwordBlock = ViewBindings.findChildViewById(rootView, id);
      if (passwordBlock == null) {
        break missingId;
      }

      id = R.id.password_editText;
      CompatEditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.password_textview;
      TextView passwordTextview = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextview == null) {
        break missingId;
      }

      id = R.id.ssid_block;
      RelativeLayout ssidBlock = ViewBindings.findChildViewById(rootView, id);
      if (ssidBlock == null) {
        break missingId;
      }

      id = R.id.ssid_editText;
      EditText ssidEditText = ViewBindings.findChildViewById(rootView, id);
      if (ssidEditText == null) {
        break missingId;
      }

      id = R.id.ssid_textview;
      TextView ssidTextview = ViewBindings.findChildViewById(rootView, id);
      if (ssidTextview == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup has succeeded, so a wrong root class throws
      // ClassCastException rather than the missing-view error.
      return new DialogWifiSetupWizardOthersBinding((RelativeLayout) rootView, authModeBlock,
          authModeSpinner, authModeTextview, cancelButton, encryptionBlock, encryptionSpinner,
          encryptionTextview, okButton, passwordBlock, passwordEditText, passwordTextview,
          ssidBlock, ssidEditText, ssidTextview);
    }
    // getResourceName turns the numeric ID into package:type/name form. For example, a layout
    // without password_editText stops at that lookup and throws with a message ending in
    // id/password_editText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
