/*
 * Wraps the fragment_countdown_alert_setting layout, which exposes thirteen views under a
 * ConstraintLayout root: five nested ConstraintLayouts, five TextViews, two ImageViews and one
 * start Button. The hour and minute views come in parallel sets of block, setting block, setting
 * text, text and extend image. inflate builds the tree and hands it to bind, which checks each id
 * in turn and throws a NullPointerException naming the first one that is absent. Otherwise the
 * private constructor stores every view in a final field, so an instance always carries a full set
 * of non-null views.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentCountdownAlertSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout countdownAlertBlock;

  /**
   * This field uses the same id constant, countdown_alert_start_button, as
   * FragmentCountdownAlertBinding. R.id values are app-wide, and each bind searches only below its
   * own root, so each binding finds the button in the layout it was given.
   */
  @NonNull
  public final Button countdownAlertStartButton;

  @NonNull
  public final TextView countdownCountTextview;

  @NonNull
  public final ConstraintLayout countdownHourBlock;

  @NonNull
  public final ConstraintLayout countdownMinuteBlock;

  /**
   * hourExtend and minuteExtend are bound as ImageView. If the layout declares either id on a view
   * that is not an ImageView, the cast in bind fails.
   */
  @NonNull
  public final ImageView hourExtend;

  @NonNull
  public final ConstraintLayout hourSettingBlock;

  @NonNull
  public final TextView hourSettingTextview;

  @NonNull
  public final TextView hourTextview;

  @NonNull
  public final ImageView minuteExtend;

  @NonNull
  public final ConstraintLayout minuteSettingBlock;

  @NonNull
  public final TextView minuteSettingTextview;

  @NonNull
  public final TextView minuteTextview;

  /**
   * Private. bind supplies each argument only after its null check, so callers never see a partly
   * filled binding.
   */
  private FragmentCountdownAlertSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout countdownAlertBlock, @NonNull Button countdownAlertStartButton,
      @NonNull TextView countdownCountTextview, @NonNull ConstraintLayout countdownHourBlock,
      @NonNull ConstraintLayout countdownMinuteBlock, @NonNull ImageView hourExtend,
      @NonNull ConstraintLayout hourSettingBlock, @NonNull TextView hourSettingTextview,
      @NonNull TextView hourTextview, @NonNull ImageView minuteExtend,
      @NonNull ConstraintLayout minuteSettingBlock, @NonNull TextView minuteSettingTextview,
      @NonNull TextView minuteTextview) {
    this.rootView = rootView;
    this.countdownAlertBlock = countdownAlertBlock;
    this.countdownAlertStartButton = countdownAlertStartButton;
    this.countdownCountTextview = countdownCountTextview;
    this.countdownHourBlock = countdownHourBlock;
    this.countdownMinuteBlock = countdownMinuteBlock;
    this.hourExtend = hourExtend;
    this.hourSettingBlock = hourSettingBlock;
    this.hourSettingTextview = hourSettingTextview;
    this.hourTextview = hourTextview;
    this.minuteExtend = minuteExtend;
    this.minuteSettingBlock = minuteSettingBlock;
    this.minuteSettingTextview = minuteSettingTextview;
    this.minuteTextview = minuteTextview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCountdownAlertSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCountdownAlertSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, the inflater returns the inflated layout rather than parent and uses
    // parent only for layout params. Attaching by hand afterwards requires parent to be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_countdown_alert_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the sequence below. If the layout lacks both hour_extend and minute_extend, the
   * break occurs at hour_extend and the exception names only that id.
   */
  @NonNull
  public static FragmentCountdownAlertSettingBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with id set to the missing view.
    int id;
    // The labelled block lets a failed check jump straight to the throw while skipping the return.
    // The String missingId declared after the block does not clash with the label, because Java
    // keeps labels in their own namespace.
    missingId: {
      id = R.id.countdown_alert_block;
      ConstraintLayout countdownAlertBlock = ViewBindings.findChildViewById(rootView, id);
      if (countdownAlertBlock == null) {
        break missingId;
      }

      id = R.id.countdown_alert_start_button;
      Button countdownAlertStartButton = ViewBindings.findChildViewById(rootView, id);
      if (countdownAlertStartButton == null) {
        break missingId;
      }

      id = R.id.countdown_count_textview;
      TextView countdownCountTextview = ViewBindings.findChildViewById(rootView, id);
      if (countdownCountTextview == null) {
        break missingId;
      }

      id = R.id.countdown_hour_block;
      ConstraintLayout countdownHourBlock = ViewBindings.findChildViewById(rootView, id);
      if (countdownHourBlock == null) {
        break missingId;
      }

      id = R.id.countdown_minute_block;
      ConstraintLayout countdownMinuteBlock = ViewBindings.findChildViewById(rootView, id);
      if (countdownMinuteBlock == null) {
        break missingId;
      }

      id = R.id.hour_extend;
      ImageView hourExtend = ViewBindings.findChildViewById(rootView, id);
      if (hourExtend == null) {
        break missingId;
      }

      id = R.id.hour_setting_block;
      ConstraintLayout hourSettingBlock = ViewBindings.findChildViewById(rootView, id);
      if (hourSettingBlock == null) {
        break missingId;
      }

      id = R.id.hour_setting_textview;
      TextView hourSettingTextview = ViewBindings.findChildViewById(rootView, id);
      if (hourSettingTextview == null) {
        break missingId;
      }

      id = R.id.hour_textview;
      TextView hourTextview = ViewBindings.findChildViewById(rootView, id);
      if (hourTextview == null) {
        break missingId;
      }

      id = R.id.minute_extend;
      ImageView minuteExtend = ViewBindings.findChildViewById(rootView, id);
      if (minuteExtend == null) {
        break missingId;
      }

      id = R.id.minute_setting_block;
      ConstraintLayout minuteSettingBlock = ViewBindings.findChildViewById(rootView, id);
      if (minuteSettingBlock == null) {
        break missingId;
      }

      id = R.id.minute_setting_textview;
      TextView minuteSettingTextview = ViewBindings.findChildViewById(rootView, id);
      if (minuteSettingTextview == null) {
        break missingId;
      }

      id = R.id.minute_textview;
      TextView minuteTextview = ViewBindings.findChildViewById(rootView, id);
      if (minuteTextview == null) {
        break missingId;
      }

      // The root is cast only after all thirteen lookups succeed. A missing child is therefore
      // reported before a root of the wrong class could raise ClassCastException.
      return new FragmentCountdownAlertSettingBinding((ConstraintLayout) rootView,
          countdownAlertBlock, countdownAlertStartButton, countdownCountTextview,
          countdownHourBlock, countdownMinuteBlock, hourExtend, hourSettingBlock,
          hourSettingTextview, hourTextview, minuteExtend, minuteSettingBlock,
          minuteSettingTextview, minuteTextview);
    }
    // Resolving the id to its full resource name puts a readable entry name, such as
    // id/minute_textview, in the message instead of the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
