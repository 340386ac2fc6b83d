/*
 * Binds the fragment_trv_detail layout to typed fields. The inflate overloads build the view tree
 * from that layout and pass its root to bind. Bind looks up eighteen child views by id and passes
 * them, with the root cast to ConstraintLayout, to the private constructor. The object holds
 * nothing beyond these final references, so callers read views straight from the fields after one
 * inflate or bind call. If the layout lacks any of the looked-up ids, bind throws rather than
 * returning a partly filled binding.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.haTab.device.deviceDetail.VerticalSeekbar_2Thumbs;
import com.garlenex.fourSecure.haTab.device.deviceDetail.radiator.StatusSelector;

public final class FragmentTrvDetailBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It is kept private and reached only through getRoot, so callers see
   * the layout's top-level ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout btnBoostBlock;

  @NonNull
  public final ConstraintLayout btnScheduleBlock;

  @NonNull
  public final ConstraintLayout deviceDetailBlcok;

  @NonNull
  public final RelativeLayout graph;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView imgBtnBoost;

  @NonNull
  public final ImageView imgBtnOffset;

  @NonNull
  public final ImageView imgBtnSchedule;

  @NonNull
  public final TextView now;

  @NonNull
  public final VerticalSeekbar_2Thumbs seekBar;

  @NonNull
  public final ConstraintLayout seekBarBlock;

  @NonNull
  public final View separator1;

  @NonNull
  public final TextView setpointTextView;

  @NonNull
  public final StatusSelector statusSelect;

  @NonNull
  public final TextView tempTextView;

  @NonNull
  public final TextView textBtnBoost;

  @NonNull
  public final TextView textBtnSchedule;

  @NonNull
  public final RelativeLayout trvControlBlock;

  /**
   * Only bind calls this, and only after every lookup has returned non-null, so each public field
   * stays non-null for the binding's whole life.
   */
  private FragmentTrvDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout btnBoostBlock, @NonNull ConstraintLayout btnScheduleBlock,
      @NonNull ConstraintLayout deviceDetailBlcok, @NonNull RelativeLayout graph,
      @NonNull Guideline guideline, @NonNull ImageView imgBtnBoost,
      @NonNull ImageView imgBtnOffset, @NonNull ImageView imgBtnSchedule, @NonNull TextView now,
      @NonNull VerticalSeekbar_2Thumbs seekBar, @NonNull ConstraintLayout seekBarBlock,
      @NonNull View separator1, @NonNull TextView setpointTextView,
      @NonNull StatusSelector statusSelect, @NonNull TextView tempTextView,
      @NonNull TextView textBtnBoost, @NonNull TextView textBtnSchedule,
      @NonNull RelativeLayout trvControlBlock) {
    this.rootView = rootView;
    this.btnBoostBlock = btnBoostBlock;
    this.btnScheduleBlock = btnScheduleBlock;
    this.deviceDetailBlcok = deviceDetailBlcok;
    this.graph = graph;
    this.guideline = guideline;
    this.imgBtnBoost = imgBtnBoost;
    this.imgBtnOffset = imgBtnOffset;
    this.imgBtnSchedule = imgBtnSchedule;
    this.now = now;
    this.seekBar = seekBar;
    this.seekBarBlock = seekBarBlock;
    this.separator1 = separator1;
    this.setpointTextView = setpointTextView;
    this.statusSelect = statusSelect;
    this.tempTextView = tempTextView;
    this.textBtnBoost = textBtnBoost;
    this.textBtnSchedule = textBtnSchedule;
    this.trvControlBlock = trvControlBlock;
  }

  /**
   * Returns the view bind was given, already cast to ConstraintLayout, so it is the top of the
   * tree whose descendants the fields refer to.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrvDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root's own layout_ attributes get no parent to build
    // layout params from. The caller must add the returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrvDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so LayoutInflater can build layout params for the root from the
    // parent's type. Attachment is always false here, so the inflated root comes back rather than
    // the parent, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_trv_detail, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it. The
    // view is attached before bind runs, so a failed lookup in bind leaves it already inside the
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrvDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first writes its id into id, so breaking out of this block leaves id naming the
    // first view that was not found. Views are checked in a fixed order, and only that first
    // absence is reported even if several are missing.
    missingId: {
      id = R.id.btn_boost_block;
      ConstraintLayout btnBoostBlock = ViewBindings.findChildViewById(rootView, id);
      if (btnBoostBlock == null) {
        break missingId;
      }

      id = R.id.btn_schedule_block;
      ConstraintLayout btnScheduleBlock = ViewBindings.findChildViewById(rootView, id);
      if (btnScheduleBlock == null) {
        break missingId;
      }

      id = R.id.device_detail_blcok;
      ConstraintLayout deviceDetailBlcok = ViewBindings.findChildViewById(rootView, id);
      if (deviceDetailBlcok == null) {
        break missingId;
      }

      id = R.id.graph;
      RelativeLayout graph = ViewBindings.findChildViewById(rootView, id);
      if (graph == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.img_btn_boost;
      ImageView imgBtnBoost = ViewBindings.findChildViewById(rootView, id);
      if (imgBtnBoost == null) {
        break missingId;
      }

      id = R.id.img_btn_offset;
      ImageView imgBtnOffset = ViewBindings.findChildViewById(rootView, id);
      if (imgBtnOffset == null) {
        break missingId;
      }

      id = R.id.img_btn_schedule;
      ImageView imgBtnSchedule = ViewBindings.findChildViewById(rootView, id);
      if (imgBtnSchedule == null) {
        break missingId;
      }

      id = R.id.now;
      TextView now = ViewBindings.findChildViewById(rootView, id);
      if (now == null) {
        break missingId;
      }

      id = R.id.seekBar;
      VerticalSeekbar_2Thumbs seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.seekBar_block;
      ConstraintLayout seekBarBlock = ViewBindings.findChildViewById(rootView, id);
      if (seekBarBlock == null) {
        break missingId;
      }

      id = R.id.separator1;
      View separator1 = ViewBindings.findChildViewById(rootView, id);
      if (separator1 == null) {
        break missingId;
      }

      id = R.id.setpoint_text_view;
      TextView setpointTextView = ViewBindings.findChildViewById(rootView, id);
      if (setpointTextView == null) {
        break missingId;
      }

      id = R.id.status_select;
      StatusSelector statusSelect = ViewBindings.findChildViewById(rootView, id);
      if (statusSelect == null) {
        break missingId;
      }

      id = R.id.temp_text_view;
      TextView tempTextView = ViewBindings.findChildViewById(rootView, id);
      if (tempTextView == null) {
        break missingId;
      }

      id = R.id.text_btn_boost;
      TextView textBtnBoost = ViewBindings.findChildViewById(rootView, id);
      if (textBtnBoost == null) {
        break missingId;
      }

      id = R.id.text_btn_schedule;
      TextView textBtnSchedule = ViewBindings.findChildViewById(rootView, id);
      if (textBtnSchedule == null) {
        break missingId;
      }

      id = R.id.trv_control_block;
      RelativeLayout trvControlBlock = ViewBindings.findChildViewById(rootView, id);
      if (trvControlBlock == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded. The cast throws ClassCastException if
      // the given root is not a ConstraintLayout.
      return new FragmentTrvDetailBinding((ConstraintLayout) rootView, btnBoostBlock,
          btnScheduleBlock, deviceDetailBlcok, graph, guideline, imgBtnBoost, imgBtnOffset,
          imgBtnSchedule, now, seekBar, seekBarBlock, separator1, setpointTextView, statusSelect,
          tempTextView, textBtnBoost, textBtnSchedule, trvControlBlock);
    }
    // getResourceName turns the numeric id into the package:type/entry form. For example, a layout
    // without the graph view yields a message ending in :id/graph rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
