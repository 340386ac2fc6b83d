/*
 * Wraps the notification_email_add form, rooted in a RelativeLayout, as typed references to two
 * buttons, two text inputs and a RecyclerView. Creation runs from inflate to bind: inflate builds
 * the view tree, and bind resolves each child id. bind returns a holder whose five public fields
 * are never null, or it throws with the first missing id. Nothing is cached between instances;
 * each inflate call builds a new tree.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

/**
 * Wrapper binding class for the R.layout.notification_email_add layout file.
 */
public final class NotificationEmailAddBinding implements ViewBinding {
  // References to the root view and all child views that can be referenced from Java code
  @NonNull
  private final RelativeLayout rootView;
  
  /**
   * The same btn_cancel id appears in notification_sms_add, but the search is limited to this
   * root's children, so the two layouts do not mix.
   */
  @NonNull
  public final Button btnCancel;
  
  @NonNull
  public final Button btnSave;
  
  @NonNull
  public final EditText extralEmailEditText;
  
  /**
   * Only the view reference is bound here; no adapter is attached.
   */
  @NonNull
  public final RecyclerView frequencyRecyclerView;
  
  @NonNull
  public final EditText nameEditText;

  // Instances are created through the static bind() and inflate() methods
  private NotificationEmailAddBinding(@NonNull RelativeLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnSave, @NonNull EditText extralEmailEditText,
      @NonNull RecyclerView frequencyRecyclerView, @NonNull EditText nameEditText) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.extralEmailEditText = extralEmailEditText;
    this.frequencyRecyclerView = frequencyRecyclerView;
    this.nameEditText = nameEditText;
  }

  // Root view accessor required by ViewBinding class.
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  // Inflater functions are used to instantiate views from layout files.
  @NonNull
  public static NotificationEmailAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the returned root is detached and the caller decides where it
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationEmailAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and attaching separately keeps the returned view as the inflated root; with
    // true, inflater.inflate would return parent, and bind would then receive the wrong view.
    View root = inflater.inflate(R.layout.notification_email_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationEmailAddBinding bind(@NonNull View rootView) {
    // The id of the first missing child view is kept for the error message.
    int id;
    // Lookups run in the order btn_cancel, btn_save, extral_email_editText,
    // frequency_recycler_view, name_editText. If both btn_save and name_editText are absent, the
    // break happens at btn_save, and only that id is reported.
    missingId: {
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

      id = R.id.extral_email_editText;
      EditText extralEmailEditText = ViewBindings.findChildViewById(rootView, id);
      if (extralEmailEditText == null) {
        break missingId;
      }

      id = R.id.frequency_recycler_view;
      RecyclerView frequencyRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (frequencyRecyclerView == null) {
        break missingId;
      }

      id = R.id.name_editText;
      EditText nameEditText = ViewBindings.findChildViewById(rootView, id);
      if (nameEditText == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the cast fails with ClassCastException if the
      // root is not a RelativeLayout.
      return new NotificationEmailAddBinding((RelativeLayout) rootView, btnCancel, btnSave,
          extralEmailEditText, frequencyRecyclerView, nameEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException, so the compiler does not require callers to handle an
    // incomplete layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
