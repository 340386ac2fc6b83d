/*
 * Binds fragment_announcement_list, a ConstraintLayout root holding a RecyclerView and a header
 * separator. inflate creates the view and defers to bind. bind finds both ids before constructing,
 * or throws NullPointerException naming the first that is absent.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentAnnouncementListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView announcementList;

  @NonNull
  public final View headerSeparator;

  /**
   * Private. Only bind calls it, after both lookups succeed.
   */
  private FragmentAnnouncementListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView announcementList, @NonNull View headerSeparator) {
    this.rootView = rootView;
    this.announcementList = announcementList;
    this.headerSeparator = headerSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAnnouncementListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAnnouncementListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false returns the layout root for bind. The addView below then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_announcement_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAnnouncementListBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.announcement_list;
      RecyclerView announcementList = ViewBindings.findChildViewById(rootView, id);
      if (announcementList == null) {
        break missingId;
      }

      id = R.id.header_separator;
      // Typed as plain View, so any view class under this id passes the lookup.
      View headerSeparator = ViewBindings.findChildViewById(rootView, id);
      if (headerSeparator == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast, which runs only after both views are
      // found.
      return new FragmentAnnouncementListBinding((ConstraintLayout) rootView, announcementList,
          headerSeparator);
    }
    // If only header_separator is missing, announcement_list is found first and id is left at
    // R.id.header_separator for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
