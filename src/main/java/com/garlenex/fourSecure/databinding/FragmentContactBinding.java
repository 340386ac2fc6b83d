/*
 * Wraps the fragment_contact layout. It gives typed access to the layout's account-number EditText
 * and its cancel and save Buttons, which sit under a RelativeLayout root. Either inflate overload
 * builds the view tree and hands its root to bind. bind looks up each child by id and fails fast
 * with a NullPointerException naming the first id it cannot find.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentContactBinding implements ViewBinding {
  /**
   * Kept private behind getRoot, whose return type narrows the View that ViewBinding requires to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText accountNoEditText;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSave;

  private FragmentContactBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText accountNoEditText, @NonNull Button btnCancel, @NonNull Button btnSave) {
    this.rootView = rootView;
    this.accountNoEditText = accountNoEditText;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, the inflater returns the layout's own root rather than parent, and
    // parent only supplies layout params. addView then attaches the root by hand, so parent must
    // be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with id set to the missing view.
    int id;
    missingId: {
      id = R.id.account_no_editText;
      EditText accountNoEditText = ViewBindings.findChildViewById(rootView, id);
      if (accountNoEditText == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed. The cast throws ClassCastException if the
      // view passed to bind is not a RelativeLayout.
      return new FragmentContactBinding((RelativeLayout) rootView, accountNoEditText, btnCancel,
          btnSave);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
