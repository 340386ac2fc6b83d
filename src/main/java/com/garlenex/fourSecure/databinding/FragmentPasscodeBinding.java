/*
 * Gives typed access to the fragment_passcode layout under a LinearLayout root: blocks for editing
 * and for the master code, an input field for the master code, passcode text views, and save and
 * cancel buttons. inflate always calls bind, which checks each of the eight required children in
 * turn. bind constructs the binding only when all of them are found and otherwise throws naming
 * the first absent id. The stored references never change after construction.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentPasscodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final RelativeLayout editBlock;

  @NonNull
  public final RelativeLayout masterCodeBlock;

  /**
   * The only editable field in this binding. The passcode and passcodeContent views are plain
   * TextViews.
   */
  @NonNull
  public final EditText masterCodeEditText;

  @NonNull
  public final TextView passcode;

  @NonNull
  public final RelativeLayout passcodeBlock;

  @NonNull
  public final TextView passcodeContent;

  @NonNull
  public final Button saveButton;

  /**
   * Private so that instances are produced only by bind, after every argument has been checked for
   * null.
   */
  private FragmentPasscodeBinding(@NonNull LinearLayout rootView, @NonNull Button cancelButton,
      @NonNull RelativeLayout editBlock, @NonNull RelativeLayout masterCodeBlock,
      @NonNull EditText masterCodeEditText, @NonNull TextView passcode,
      @NonNull RelativeLayout passcodeBlock, @NonNull TextView passcodeContent,
      @NonNull Button saveButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.editBlock = editBlock;
    this.masterCodeBlock = masterCodeBlock;
    this.masterCodeEditText = masterCodeEditText;
    this.passcode = passcode;
    this.passcodeBlock = passcodeBlock;
    this.passcodeContent = passcodeContent;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPasscodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment. The caller is then responsible for placing
    // getRoot() in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPasscodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by the inflater itself. It happens below only when attachToParent is
    // true, and that path requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_passcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPasscodeBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported in the exception below.
    int id;
    // The lookup order decides which name is reported when several views are missing:
    // cancel_button comes first and save_button comes last.
    missingId: {
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.edit_block;
      RelativeLayout editBlock = ViewBindings.findChildViewById(rootView, id);
      if (editBlock == null) {
        break missingId;
      }

      id = R.id.master_code_block;
      RelativeLayout masterCodeBlock = ViewBindings.findChildViewById(rootView, id);
      if (masterCodeBlock == null) {
        break missingId;
      }

      id = R.id.master_code_editText;
      EditText masterCodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (masterCodeEditText == null) {
        break missingId;
      }

      id = R.id.passcode;
      TextView passcode = ViewBindings.findChildViewById(rootView, id);
      if (passcode == null) {
        break missingId;
      }

      id = R.id.passcode_block;
      RelativeLayout passcodeBlock = ViewBindings.findChildViewById(rootView, id);
      if (passcodeBlock == null) {
        break missingId;
      }

      id = R.id.passcode_content;
      TextView passcodeContent = ViewBindings.findChildViewById(rootView, id);
      if (passcodeContent == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // The cast requires the inflated or supplied root to be a LinearLayout. A differently rooted
      // view fails here with ClassCastException even if all the children were found.
      return new FragmentPasscodeBinding((LinearLayout) rootView, cancelButton, editBlock,
          masterCodeBlock, masterCodeEditText, passcode, passcodeBlock, passcodeContent, saveButton);
    }
    // For example, if master_code_editText is absent, cancel_button, edit_block and
    // master_code_block have already resolved, so that id is the one converted to a name here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
