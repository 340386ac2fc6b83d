/*
 * Binds a location list item from R.layout.item_list_location_extend, a ConstraintLayout root with
 * a coordinate label, an image, and date and time labels. bind finds four children by ID, while
 * singleLocationBlock is the root cast to ConstraintLayout, so it is the same object getRoot
 * returns. inflate builds the tree and passes it to bind. The first absent child stops the lookups
 * and its resource name is thrown in a NullPointerException, so a returned instance holds no null
 * field.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class ItemListLocationExtendBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView singleCoordinateTextview;

  @NonNull
  public final ImageView singleExtendImageview;

  /**
   * Not looked up by ID; holds the root layout itself.
   */
  @NonNull
  public final ConstraintLayout singleLocationBlock;

  @NonNull
  public final TextView singleLocationDateTextview;

  @NonNull
  public final TextView singleLocationTimeTextview;

  private ItemListLocationExtendBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView singleCoordinateTextview, @NonNull ImageView singleExtendImageview,
      @NonNull ConstraintLayout singleLocationBlock, @NonNull TextView singleLocationDateTextview,
      @NonNull TextView singleLocationTimeTextview) {
    this.rootView = rootView;
    this.singleCoordinateTextview = singleCoordinateTextview;
    this.singleExtendImageview = singleExtendImageview;
    this.singleLocationBlock = singleLocationBlock;
    this.singleLocationDateTextview = singleLocationDateTextview;
    this.singleLocationTimeTextview = singleLocationTimeTextview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListLocationExtendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListLocationExtendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_list_location_extend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListLocationExtendBinding bind(@NonNull View rootView) {
    // Declared without a value; the compiler accepts its use after the block because every break
    // follows an assignment to it.
    int id;
    missingId: {
      id = R.id.single_coordinate_textview;
      TextView singleCoordinateTextview = ViewBindings.findChildViewById(rootView, id);
      if (singleCoordinateTextview == null) {
        break missingId;
      }

      id = R.id.single_extend_imageview;
      ImageView singleExtendImageview = ViewBindings.findChildViewById(rootView, id);
      if (singleExtendImageview == null) {
        break missingId;
      }

      // Placed between lookups, this cast does not affect the ID checks; with a root of another
      // type it throws ClassCastException before the date and time lookups run.
      ConstraintLayout singleLocationBlock = (ConstraintLayout) rootView;

      id = R.id.single_location_date_textview;
      TextView singleLocationDateTextview = ViewBindings.findChildViewById(rootView, id);
      if (singleLocationDateTextview == null) {
        break missingId;
      }

      // Last lookup: if only the time label is absent, the three earlier lookups succeed and the
      // exception names single_location_time_textview.
      id = R.id.single_location_time_textview;
      TextView singleLocationTimeTextview = ViewBindings.findChildViewById(rootView, id);
      if (singleLocationTimeTextview == null) {
        break missingId;
      }

      return new ItemListLocationExtendBinding((ConstraintLayout) rootView,
          singleCoordinateTextview, singleExtendImageview, singleLocationBlock,
          singleLocationDateTextview, singleLocationTimeTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
