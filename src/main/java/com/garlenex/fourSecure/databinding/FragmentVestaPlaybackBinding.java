/*
 * Wraps the fragment_vesta_playback layout for a fragment: inflate builds the view tree and passes
 * its root to bind, which resolves thirty-two required child views by id in a fixed order. bind
 * then hands them, with the root cast to ConstraintLayout, to the private constructor. All fields
 * are final and set once, so callers reach the surface, the time ruler, the records list and the
 * controls directly, without repeated lookups. If any id is not found, bind throws
 * NullPointerException carrying that id's resource name, and no binding is returned.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.camTab.playback.vestaPlayback.VestaTimeRulerView;

public final class FragmentVestaPlaybackBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose return type fixes the root as a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout camControlBlock;

  @NonNull
  public final ConstraintLayout dateSelectBlock;

  @NonNull
  public final ConstraintLayout headerBlock;

  @NonNull
  public final ImageView ivBackToRecord;

  @NonNull
  public final ImageView ivDateNext;

  /**
   * Several controls come as an ImageView plus a ConstraintLayout with a Block suffix (date next,
   * date pre, play, rotate, sd, vol). Each of the pair is a separate required view, so removing
   * either id from the layout makes bind fail.
   */
  @NonNull
  public final ConstraintLayout ivDateNextBlock;

  @NonNull
  public final ImageView ivDatePre;

  @NonNull
  public final ConstraintLayout ivDatePreBlock;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ConstraintLayout ivPlayBlock;

  @NonNull
  public final ImageView ivRotateScreen;

  @NonNull
  public final ConstraintLayout ivRotateScreenBlock;

  @NonNull
  public final ImageView ivSd;

  @NonNull
  public final ConstraintLayout ivSdBlock;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final ImageView ivTimeNext10s;

  @NonNull
  public final ImageView ivTimePre10s;

  @NonNull
  public final ImageView ivVol;

  @NonNull
  public final ConstraintLayout ivVolBlock;

  @NonNull
  public final ConstraintLayout recordListBlock;

  @NonNull
  public final TextView recordsEmptyText;

  @NonNull
  public final RecyclerView recordsRecyclerView;

  @NonNull
  public final ConstraintLayout subDateBlock;

  /**
   * Only a reference to the view is held; nothing in this class touches its surface.
   */
  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final ConstraintLayout thumbnailBlock;

  @NonNull
  public final ConstraintLayout timeDisplayBlock;

  @NonNull
  public final ConstraintLayout timeRulerBlock;

  @NonNull
  public final TextView tvCalendar;

  @NonNull
  public final TextView tvCameraName;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvTimeDisplay;

  /**
   * An app-defined view type, so the layout must declare this class or a subclass at
   * vesta_time_ruler_view. The value from the generic lookup in bind is checked against
   * VestaTimeRulerView when assigned.
   */
  @NonNull
  public final VestaTimeRulerView vestaTimeRulerView;

  /**
   * Private, so only bind creates instances; by then every argument has passed a null check, which
   * is what makes the NonNull fields hold. Arguments are assigned positionally, so their order
   * must match the call in bind.
   */
  private FragmentVestaPlaybackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout camControlBlock, @NonNull ConstraintLayout dateSelectBlock,
      @NonNull ConstraintLayout headerBlock, @NonNull ImageView ivBackToRecord,
      @NonNull ImageView ivDateNext, @NonNull ConstraintLayout ivDateNextBlock,
      @NonNull ImageView ivDatePre, @NonNull ConstraintLayout ivDatePreBlock,
      @NonNull ImageView ivPlay, @NonNull ConstraintLayout ivPlayBlock,
      @NonNull ImageView ivRotateScreen, @NonNull ConstraintLayout ivRotateScreenBlock,
      @NonNull ImageView ivSd, @NonNull ConstraintLayout ivSdBlock,
      @NonNull ImageView ivThumbnail, @NonNull ImageView ivTimeNext10s,
      @NonNull ImageView ivTimePre10s, @NonNull ImageView ivVol,
      @NonNull ConstraintLayout ivVolBlock, @NonNull ConstraintLayout recordListBlock,
      @NonNull TextView recordsEmptyText, @NonNull RecyclerView recordsRecyclerView,
      @NonNull ConstraintLayout subDateBlock, @NonNull SurfaceView surfaceView,
      @NonNull ConstraintLayout thumbnailBlock, @NonNull ConstraintLayout timeDisplayBlock,
      @NonNull ConstraintLayout timeRulerBlock, @NonNull TextView tvCalendar,
      @NonNull TextView tvCameraName, @NonNull TextView tvDate, @NonNull TextView tvTimeDisplay,
      @NonNull VestaTimeRulerView vestaTimeRulerView) {
    this.rootView = rootView;
    this.camControlBlock = camControlBlock;
    this.dateSelectBlock = dateSelectBlock;
    this.headerBlock = headerBlock;
    this.ivBackToRecord = ivBackToRecord;
    this.ivDateNext = ivDateNext;
    this.ivDateNextBlock = ivDateNextBlock;
    this.ivDatePre = ivDatePre;
    this.ivDatePreBlock = ivDatePreBlock;
    this.ivPlay = ivPlay;
    this.ivPlayBlock = ivPlayBlock;
    this.ivRotateScreen = ivRotateScreen;
    this.ivRotateScreenBlock = ivRotateScreenBlock;
    this.ivSd = ivSd;
    this.ivSdBlock = ivSdBlock;
    this.ivThumbnail = ivThumbnail;
    this.ivTimeNext10s = ivTimeNext10s;
    this.ivTimePre10s = ivTimePre10s;
    this.ivVol = ivVol;
    this.ivVolBlock = ivVolBlock;
    this.recordListBlock = recordListBlock;
    this.recordsEmptyText = recordsEmptyText;
    this.recordsRecyclerView = recordsRecyclerView;
    this.subDateBlock = subDateBlock;
    this.surfaceView = surfaceView;
    this.thumbnailBlock = thumbnailBlock;
    this.timeDisplayBlock = timeDisplayBlock;
    this.timeRulerBlock = timeRulerBlock;
    this.tvCalendar = tvCalendar;
    this.tvCameraName = tvCameraName;
    this.tvDate = tvDate;
    this.tvTimeDisplay = tvTimeDisplay;
    this.vestaTimeRulerView = vestaTimeRulerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVestaPlaybackBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached form: with no parent, the root gets no layout params from a container and is not
    // added to any view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVestaPlaybackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied separately below so bind sees the tree first. Passing true with a
    // null parent fails at addView, since parent is dereferenced directly.
    View root = inflater.inflate(R.layout.fragment_vesta_playback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVestaPlaybackBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block turns thirty-two lookups into one exit path: any null result breaks out
    // with id still set to the view just searched. For example, if header_block is missing, id
    // equals R.id.header_block and the thirty-one other ids after it are never looked up.
    missingId: {
      id = R.id.cam_control_block;
      ConstraintLayout camControlBlock = ViewBindings.findChildViewById(rootView, id);
      if (camControlBlock == null) {
        break missingId;
      }

      id = R.id.date_select_block;
      ConstraintLayout dateSelectBlock = ViewBindings.findChildViewById(rootView, id);
      if (dateSelectBlock == null) {
        break missingId;
      }

      id = R.id.header_block;
      ConstraintLayout headerBlock = ViewBindings.findChildViewById(rootView, id);
      if (headerBlock == null) {
        break missingId;
      }

      id = R.id.iv_back_to_record;
      ImageView ivBackToRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivBackToRecord == null) {
        break missingId;
      }

      id = R.id.iv_date_next;
      ImageView ivDateNext = ViewBindings.findChildViewById(rootView, id);
      if (ivDateNext == null) {
        break missingId;
      }

      id = R.id.iv_date_next_block;
      ConstraintLayout ivDateNextBlock = ViewBindings.findChildViewById(rootView, id);
      if (ivDateNextBlock == null) {
        break missingId;
      }

      id = R.id.iv_date_pre;
      ImageView ivDatePre = ViewBindings.findChildViewById(rootView, id);
      if (ivDatePre == null) {
        break missingId;
      }

      id = R.id.iv_date_pre_block;
      ConstraintLayout ivDatePreBlock = ViewBindings.findChildViewById(rootView, id);
      if (ivDatePreBlock == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_play_block;
      ConstraintLayout ivPlayBlock = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayBlock == null) {
        break missingId;
      }

      id = R.id.iv_rotate_screen;
      ImageView ivRotateScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivRotateScreen == null) {
        break missingId;
      }

      id = R.id.iv_rotate_screen_block;
      ConstraintLayout ivRotateScreenBlock = ViewBindings.findChildViewById(rootView, id);
      if (ivRotateScreenBlock == null) {
        break missingId;
      }

      id = R.id.iv_sd;
      ImageView ivSd = ViewBindings.findChildViewById(rootView, id);
      if (ivSd == null) {
        break missingId;
      }

      id = R.id.iv_sd_block;
      ConstraintLayout ivSdBlock = ViewBindings.findChildViewById(rootView, id);
      if (ivSdBlock == null) {
        break missingId;
      }

      id = R.id.iv_thumbnail;
      ImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnail == null) {
        break missingId;
      }

      // Lookups run in the listed order, so when several views are missing only the first in this
      // order is reported. For example, if both iv_time_next_10s and tv_date are absent, the
      // message names iv_time_next_10s.
      id = R.id.iv_time_next_10s;
      ImageView ivTimeNext10s = ViewBindings.findChildViewById(rootView, id);
      if (ivTimeNext10s == null) {
        break missingId;
      }

      id = R.id.iv_time_pre_10s;
      ImageView ivTimePre10s = ViewBindings.findChildViewById(rootView, id);
      if (ivTimePre10s == null) {
        break missingId;
      }

      id = R.id.iv_vol;
      ImageView ivVol = ViewBindings.findChildViewById(rootView, id);
      if (ivVol == null) {
        break missingId;
      }

      id = R.id.iv_vol_block;
      ConstraintLayout ivVolBlock = ViewBindings.findChildViewById(rootView, id);
      if (ivVolBlock == null) {
        break missingId;
      }

      id = R.id.record_list_block;
      ConstraintLayout recordListBlock = ViewBindings.findChildViewById(rootView, id);
      if (recordListBlock == null) {
        break missingId;
      }

      id = R.id.records_empty_text;
      TextView recordsEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (recordsEmptyText == null) {
        break missingId;
      }

      id = R.id.records_recycler_view;
      RecyclerView recordsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recordsRecyclerView == null) {
        break missingId;
      }

      id = R.id.sub_date_block;
      ConstraintLayout subDateBlock = ViewBindings.findChildViewById(rootView, id);
      if (subDateBlock == null) {
        break missingId;
      }

      id = R.id.surface_view;
      // findChildViewById is generic, so the result is cast to the declared type on assignment. A
      // view at surface_view that is not a SurfaceView throws ClassCastException here instead of
      // taking the missing-id path.
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.thumbnail_block;
      ConstraintLayout thumbnailBlock = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailBlock == null) {
        break missingId;
      }

      id = R.id.time_display_block;
      ConstraintLayout timeDisplayBlock = ViewBindings.findChildViewById(rootView, id);
      if (timeDisplayBlock == null) {
        break missingId;
      }

      id = R.id.time_ruler_block;
      ConstraintLayout timeRulerBlock = ViewBindings.findChildViewById(rootView, id);
      if (timeRulerBlock == null) {
        break missingId;
      }

      id = R.id.tv_calendar;
      TextView tvCalendar = ViewBindings.findChildViewById(rootView, id);
      if (tvCalendar == null) {
        break missingId;
      }

      id = R.id.tv_camera_name;
      TextView tvCameraName = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraName == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_time_display;
      TextView tvTimeDisplay = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeDisplay == null) {
        break missingId;
      }

      id = R.id.vesta_time_ruler_view;
      // This is the last lookup; reaching the constructor call means all thirty-two views were
      // found.
      VestaTimeRulerView vestaTimeRulerView = ViewBindings.findChildViewById(rootView, id);
      if (vestaTimeRulerView == null) {
        break missingId;
      }

      // The root element of the layout must be a ConstraintLayout, or this cast throws
      // ClassCastException even though every child was found.
      return new FragmentVestaPlaybackBinding((ConstraintLayout) rootView, camControlBlock,
          dateSelectBlock, headerBlock, ivBackToRecord, ivDateNext, ivDateNextBlock, ivDatePre,
          ivDatePreBlock, ivPlay, ivPlayBlock, ivRotateScreen, ivRotateScreenBlock, ivSd, ivSdBlock,
          ivThumbnail, ivTimeNext10s, ivTimePre10s, ivVol, ivVolBlock, recordListBlock,
          recordsEmptyText, recordsRecyclerView, subDateBlock, surfaceView, thumbnailBlock,
          timeDisplayBlock, timeRulerBlock, tvCalendar, tvCameraName, tvDate, tvTimeDisplay,
          vestaTimeRulerView);
    }
    // Reached only through a break, so id always holds a real resource id found missing, and
    // getResourceName turns it into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
