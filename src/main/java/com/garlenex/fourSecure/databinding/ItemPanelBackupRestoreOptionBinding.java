/*
 * Gives typed access to a backup/restore option row: a description text view and a radio button
 * under a RelativeLayout root. inflate creates the view tree from item_panel_backup_restore_option
 * and bind collects the two children. A caller can then hold one object per row instead of
 * repeating lookups.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class ItemPanelBackupRestoreOptionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final RadioButton radioButton;

  private ItemPanelBackupRestoreOptionBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView descriptionTextView, @NonNull RadioButton radioButton) {
    this.rootView = rootView;
    this.descriptionTextView = descriptionTextView;
    this.radioButton = radioButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPanelBackupRestoreOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPanelBackupRestoreOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The no-parent overload reaches here with parent null and attachToParent false, so the
    // inflated root stays detached and the caller adds it where needed.
    View root = inflater.inflate(R.layout.item_panel_backup_restore_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPanelBackupRestoreOptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run description first, then radio button; that order decides which id the error
      // reports when both are absent.
      id = R.id.description_text_view;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.radio_button;
      RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      // Only reached once every lookup succeeded, so each field handed to the constructor is
      // non-null.
      return new ItemPanelBackupRestoreOptionBinding((RelativeLayout) rootView,
          descriptionTextView, radioButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
