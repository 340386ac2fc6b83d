/*
 * Holds the views of the fragment_auto_reminder layout: a RelativeLayout root containing an inner
 * RelativeLayout block and a SwitchCompat toggle. Callers inflate through the static methods or
 * bind an existing view; bind looks up the block, then the toggle, and fails with the missing id's
 * name if either is absent.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentAutoReminderBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because that is the layout's root, so getRoot returns that narrower
   * type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout autoReminderBlock;

  @NonNull
  public final SwitchCompat autoReminderToggle;

  private FragmentAutoReminderBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout autoReminderBlock, @NonNull SwitchCompat autoReminderToggle) {
    this.rootView = rootView;
    this.autoReminderBlock = autoReminderBlock;
    this.autoReminderToggle = autoReminderToggle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAutoReminderBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation; no parent means root layout_ attributes are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAutoReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with false so attaching stays under the explicit check below; a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_auto_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAutoReminderBinding bind(@NonNull View rootView) {
    // Holds the id being looked up; if the block is present but the toggle is not, the error names
    // auto_reminder_toggle.
    int id;
    missingId: {
      id = R.id.auto_reminder_block;
      RelativeLayout autoReminderBlock = ViewBindings.findChildViewById(rootView, id);
      if (autoReminderBlock == null) {
        break missingId;
      }

      id = R.id.auto_reminder_toggle;
      SwitchCompat autoReminderToggle = ViewBindings.findChildViewById(rootView, id);
      if (autoReminderToggle == null) {
        break missingId;
      }

      // Requires the root to be a RelativeLayout; a root of another type throws ClassCastException
      // here.
      return new FragmentAutoReminderBinding((RelativeLayout) rootView, autoReminderBlock,
          autoReminderToggle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
