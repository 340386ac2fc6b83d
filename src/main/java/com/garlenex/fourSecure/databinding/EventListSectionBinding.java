/*
 * Binds the event_list_section layout, a ConstraintLayout root with a calendar ImageView, a plain
 * View stroke, a RelativeLayout block, a nested ConstraintLayout divider and a TextView. inflate
 * builds the tree and hands it to bind, which finds the five children in alphabetical order of ID.
 * bind throws a NullPointerException naming the first one absent, so a returned binding has every
 * field set.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class EventListSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView calendarImageView;

  /**
   * Plain View, so any view class at event_list_section_stroke binds without a cast failing.
   */
  @NonNull
  public final View eventListSectionStroke;

  @NonNull
  public final RelativeLayout sectionBlock;

  /**
   * A ConstraintLayout nested under the root ConstraintLayout. The nested one is exposed here and
   * the outer one through getRoot; the two are different views.
   */
  @NonNull
  public final ConstraintLayout sectionDivider;

  @NonNull
  public final TextView sectionText;

  private EventListSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView calendarImageView, @NonNull View eventListSectionStroke,
      @NonNull RelativeLayout sectionBlock, @NonNull ConstraintLayout sectionDivider,
      @NonNull TextView sectionText) {
    this.rootView = rootView;
    this.calendarImageView = calendarImageView;
    this.eventListSectionStroke = eventListSectionStroke;
    this.sectionBlock = sectionBlock;
    this.sectionDivider = sectionDivider;
    this.sectionText = sectionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventListSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventListSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attaching is done manually below, so bind always
    // receives the section root.
    View root = inflater.inflate(R.layout.event_list_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventListSectionBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks here with id naming that view. If calendar_image_view is missing,
    // the other four IDs are never searched.
    missingId: {
      id = R.id.calendar_image_view;
      ImageView calendarImageView = ViewBindings.findChildViewById(rootView, id);
      if (calendarImageView == null) {
        break missingId;
      }

      id = R.id.event_list_section_stroke;
      View eventListSectionStroke = ViewBindings.findChildViewById(rootView, id);
      if (eventListSectionStroke == null) {
        break missingId;
      }

      id = R.id.section_block;
      RelativeLayout sectionBlock = ViewBindings.findChildViewById(rootView, id);
      if (sectionBlock == null) {
        break missingId;
      }

      id = R.id.section_divider;
      ConstraintLayout sectionDivider = ViewBindings.findChildViewById(rootView, id);
      if (sectionDivider == null) {
        break missingId;
      }

      id = R.id.section_text;
      TextView sectionText = ViewBindings.findChildViewById(rootView, id);
      if (sectionText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after all
      // lookups succeed.
      return new EventListSectionBinding((ConstraintLayout) rootView, calendarImageView,
          eventListSectionStroke, sectionBlock, sectionDivider, sectionText);
    }
    // Converts the failing ID to package:type/name form, so the message ends in something like
    // id/section_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
