/*
 * Gives typed access to the fragment_panel_backup_restore layout, whose RelativeLayout root holds
 * backup and restore blocks and a row with cancel and submit buttons. inflate builds the tree and
 * passes its root to bind. bind looks up all 5 views and fails on the first absent one. Ids such
 * as buttons and cancel_button are searched only under this binding's own root.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentPanelBackupRestoreBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout backupBlock;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final LinearLayout restoreBlock;

  @NonNull
  public final Button submitButton;

  private FragmentPanelBackupRestoreBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout backupBlock, @NonNull LinearLayout buttons,
      @NonNull Button cancelButton, @NonNull LinearLayout restoreBlock,
      @NonNull Button submitButton) {
    // These fields are assigned once here; bind has already checked that each one is non-null.
    this.rootView = rootView;
    this.backupBlock = backupBlock;
    this.buttons = buttons;
    this.cancelButton = cancelButton;
    this.restoreBlock = restoreBlock;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPanelBackupRestoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPanelBackupRestoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout root and not the parent.
    View root = inflater.inflate(R.layout.fragment_panel_backup_restore, parent, false);
    // A manual addView follows inflation, and it requires a non-null parent when attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPanelBackupRestoreBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On any null result the code breaks out of this block, and id still holds the id that failed.
    missingId: {
      // The lookup order starts here with backup_block; if several views are absent, whichever
      // comes earliest in this order is the one reported.
      id = R.id.backup_block;
      LinearLayout backupBlock = ViewBindings.findChildViewById(rootView, id);
      if (backupBlock == null) {
        break missingId;
      }

      id = R.id.buttons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.restore_block;
      LinearLayout restoreBlock = ViewBindings.findChildViewById(rootView, id);
      if (restoreBlock == null) {
        break missingId;
      }

      id = R.id.submit_button;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // This runs once all 5 views are resolved, and it needs rootView to be a RelativeLayout.
      return new FragmentPanelBackupRestoreBinding((RelativeLayout) rootView, backupBlock, buttons,
          cancelButton, restoreBlock, submitButton);
    }
    // The message names the view resource, for example one ending in "id/restore_block", rather
    // than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
