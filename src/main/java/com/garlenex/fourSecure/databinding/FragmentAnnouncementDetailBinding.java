/*
 * Binds fragment_announcement_detail, whose root is a LinearLayout, to typed fields for its
 * subject, date and content text and the two blocks around them. inflate creates the view and
 * passes it to bind. bind checks the five ids in order and constructs the binding only when every
 * one is found; otherwise it throws NullPointerException naming the first missing id.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentAnnouncementDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contentTextView;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final RelativeLayout subjectBlock;

  @NonNull
  public final TextView subjectTextView;

  @NonNull
  public final RelativeLayout titleBlock;

  /**
   * Private. It is reached only from bind, with views that have already been checked.
   */
  private FragmentAnnouncementDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView contentTextView, @NonNull TextView dateTextView,
      @NonNull RelativeLayout subjectBlock, @NonNull TextView subjectTextView,
      @NonNull RelativeLayout titleBlock) {
    this.rootView = rootView;
    this.contentTextView = contentTextView;
    this.dateTextView = dateTextView;
    this.subjectBlock = subjectBlock;
    this.subjectTextView = subjectTextView;
    this.titleBlock = titleBlock;
  }

  /**
   * Returns the root typed as LinearLayout, the class bind cast it to.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAnnouncementDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAnnouncementDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so bind receives the layout root. attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_announcement_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAnnouncementDetailBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.content_text_view;
      // The three TextViews are told apart only by id. The cast the generic lookup performs throws
      // ClassCastException if the id names another class.
      TextView contentTextView = ViewBindings.findChildViewById(rootView, id);
      if (contentTextView == null) {
        break missingId;
      }

      id = R.id.date_text_view;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.subject_block;
      RelativeLayout subjectBlock = ViewBindings.findChildViewById(rootView, id);
      if (subjectBlock == null) {
        break missingId;
      }

      id = R.id.subject_text_view;
      TextView subjectTextView = ViewBindings.findChildViewById(rootView, id);
      if (subjectTextView == null) {
        break missingId;
      }

      id = R.id.title_block;
      RelativeLayout titleBlock = ViewBindings.findChildViewById(rootView, id);
      if (titleBlock == null) {
        break missingId;
      }

      // This root must be a LinearLayout for the cast to succeed. The three TextView arguments
      // share a type, so their order must match the constructor.
      return new FragmentAnnouncementDetailBinding((LinearLayout) rootView, contentTextView,
          dateTextView, subjectBlock, subjectTextView, titleBlock);
    }
    // If subject_text_view is absent, id is left at R.id.subject_text_view after three successful
    // lookups, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
