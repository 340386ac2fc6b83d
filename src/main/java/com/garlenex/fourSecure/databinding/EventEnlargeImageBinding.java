/*
 * Binds the event_enlarge_image layout, a ConstraintLayout root holding one PhotoView, the
 * PhotoView library's ImageView subclass with pinch-to-zoom. inflate builds the tree and calls
 * bind. bind returns a binding only if event_enlarge_zoom_image is found, and otherwise throws a
 * NullPointerException naming that ID.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;
import com.github.chrisbanes.photoview.PhotoView;

public final class EventEnlargeImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as PhotoView, so the view at event_enlarge_zoom_image must be that class or a subclass;
   * otherwise bind throws ClassCastException at the assignment.
   */
  @NonNull
  public final PhotoView eventEnlargeZoomImage;

  private EventEnlargeImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull PhotoView eventEnlargeZoomImage) {
    this.rootView = rootView;
    this.eventEnlargeZoomImage = eventEnlargeZoomImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventEnlargeImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventEnlargeImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the parent only supplies layout params; attachToParent true then adds
    // the root and requires a non-null parent.
    View root = inflater.inflate(R.layout.event_enlarge_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventEnlargeImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.event_enlarge_zoom_image;
      PhotoView eventEnlargeZoomImage = ViewBindings.findChildViewById(rootView, id);
      if (eventEnlargeZoomImage == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new EventEnlargeImageBinding((ConstraintLayout) rootView, eventEnlargeZoomImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
