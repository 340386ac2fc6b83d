/*
 * Binds the announcement_list_row layout: a RelativeLayout root with date and subject text views
 * and two image views, extend and the unread marker. inflate inflates the layout and delegates to
 * bind. bind checks the four children in field order and either returns a binding with every field
 * set or throws, naming the missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class AnnouncementListRowBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView announcementDateTextView;

    @NonNull
    public final TextView announcementSubjectTextView;

    @NonNull
    public final ImageView announcementUnreadImageView;

    @NonNull
    public final ImageView extend;

    private AnnouncementListRowBinding(@NonNull RelativeLayout rootView,
        @NonNull TextView announcementDateTextView, @NonNull TextView announcementSubjectTextView,
        @NonNull ImageView announcementUnreadImageView, @NonNull ImageView extend) {
      this.rootView = rootView;
      this.announcementDateTextView = announcementDateTextView;
      this.announcementSubjectTextView = announcementSubjectTextView;
      this.announcementUnreadImageView = announcementUnreadImageView;
      this.extend = extend;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static AnnouncementListRowBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
    public static AnnouncementListRowBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent, when given, only informs layout params here, and attaching happens in the next
      // step, so attachToParent true requires a non-null parent.
      View root = inflater.inflate(R.layout.announcement_list_row, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static AnnouncementListRowBinding bind(@NonNull View rootView) {
      // A missing child breaks out with its id, which then names it in the error.
      int id;
      // If date and subject resolve but announcement_unread_image_view does not, id holds that
      // third id when the break happens, and extend is never looked up.
      missingId: {
        id = R.id.announcement_date_text_view;
        TextView announcementDateTextView = ViewBindings.findChildViewById(rootView, id);
        if (announcementDateTextView == null) {
          break missingId;
        }

        id = R.id.announcement_subject_text_view;
        TextView announcementSubjectTextView = ViewBindings.findChildViewById(rootView, id);
        if (announcementSubjectTextView == null) {
          break missingId;
        }

        id = R.id.announcement_unread_image_view;
        ImageView announcementUnreadImageView = ViewBindings.findChildViewById(rootView, id);
        if (announcementUnreadImageView == null) {
          break missingId;
        }

        id = R.id.extend;
        ImageView extend = ViewBindings.findChildViewById(rootView, id);
        if (extend == null) {
          break missingId;
        }

        // This cast throws ClassCastException if the inflated root is not a RelativeLayout, and it
        // runs only after all four children were found.
        return new AnnouncementListRowBinding((RelativeLayout) rootView,
            announcementDateTextView, announcementSubjectTextView, announcementUnreadImageView,
            extend);
      }
      // getResourceName gives the full package:type/entry form, so the message ends in
      // ":id/extend" when extend is missing, and an id unknown to the resources raises
      // Resources.NotFoundException instead.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
