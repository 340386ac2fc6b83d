package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

/**
 * Wrapper binding class for the R.layout.network_connection_row_item layout file.
 */
public final class NetworkConnectionRowItemBinding implements ViewBinding {
  // References to the root view and all child views that can be referenced from Java code
  @NonNull
  private final ConstraintLayout rootView;
  
  @NonNull
  public final CheckBox checkbox;
  
  @NonNull
  public final ImageView imageview;

  // Instances are created through the static bind() and inflate() methods
  private NetworkConnectionRowItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkbox, @NonNull ImageView imageview) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.imageview = imageview;
  }

  // Root view accessor required by ViewBinding class.
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  // Inflater functions are used to instantiate views from layout files.
  @NonNull
  public static NetworkConnectionRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NetworkConnectionRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach off gives the root layout params from that parent while
    // keeping the returned view as the row root. Attaching happens separately below, only when
    // asked.
    View root = inflater.inflate(R.layout.network_connection_row_item, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent here throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetworkConnectionRowItemBinding bind(@NonNull View rootView) {
    // The id of the first missing child view is kept for the error message.
    int id;
    // The checkbox is looked up before the image view, so if both are missing only checkbox is
    // reported.
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.imageview;
      ImageView imageview = ViewBindings.findChildViewById(rootView, id);
      if (imageview == null) {
        break missingId;
      }

      // A view found by id but of another type fails at its assignment above with
      // ClassCastException; a root that is not a ConstraintLayout fails here.
      return new NetworkConnectionRowItemBinding((ConstraintLayout) rootView, checkbox,
          imageview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
