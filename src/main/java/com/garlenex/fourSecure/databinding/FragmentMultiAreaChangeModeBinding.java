/*
 * Binds the fragment_multi_area_change_mode layout under a ConstraintLayout root: an OK button, a
 * RecyclerView, a title text view and the ConstraintLayout that holds the title. The inflate
 * overloads inflate that layout and pass its root to bind. Bind finds the four views in a fixed
 * order and throws, naming the first id it cannot find, so an instance exists only when all four
 * are present.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentMultiAreaChangeModeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button multiAreaOkButton;

  @NonNull
  public final RecyclerView multiAreaProcessRecyclerView;

  @NonNull
  public final TextView multiAreaProcessTitle;

  @NonNull
  public final ConstraintLayout multiAreaTitleBlock;

  /**
   * Only bind calls this. multiAreaTitleBlock shares the ConstraintLayout type with rootView, so
   * swapping the two arguments would still compile.
   */
  private FragmentMultiAreaChangeModeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button multiAreaOkButton, @NonNull RecyclerView multiAreaProcessRecyclerView,
      @NonNull TextView multiAreaProcessTitle, @NonNull ConstraintLayout multiAreaTitleBlock) {
    this.rootView = rootView;
    this.multiAreaOkButton = multiAreaOkButton;
    this.multiAreaProcessRecyclerView = multiAreaProcessRecyclerView;
    this.multiAreaProcessTitle = multiAreaProcessTitle;
    this.multiAreaTitleBlock = multiAreaTitleBlock;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMultiAreaChangeModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMultiAreaChangeModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned view is the layout root rather than parent, while
    // a given parent still sets its layout params. A true attachToParent with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.fragment_multi_area_change_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMultiAreaChangeModeBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    // id is updated before each lookup, so after a break it names the missing view. If both the
    // recycler view and the title block are absent, only multi_area_process_recycler_view is
    // reported.
    missingId: {
      id = R.id.multi_area_ok_button;
      Button multiAreaOkButton = ViewBindings.findChildViewById(rootView, id);
      if (multiAreaOkButton == null) {
        break missingId;
      }

      id = R.id.multi_area_process_recycler_view;
      RecyclerView multiAreaProcessRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (multiAreaProcessRecyclerView == null) {
        break missingId;
      }

      id = R.id.multi_area_process_title;
      TextView multiAreaProcessTitle = ViewBindings.findChildViewById(rootView, id);
      if (multiAreaProcessTitle == null) {
        break missingId;
      }

      id = R.id.multi_area_title_block;
      ConstraintLayout multiAreaTitleBlock = ViewBindings.findChildViewById(rootView, id);
      if (multiAreaTitleBlock == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout here, or the cast throws ClassCastException.
      return new FragmentMultiAreaChangeModeBinding((ConstraintLayout) rootView, multiAreaOkButton,
          multiAreaProcessRecyclerView, multiAreaProcessTitle, multiAreaTitleBlock);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
