/*
 * Binds the views of the fragment_device layout to typed fields so callers can reach them without
 * doing their own id lookups. Control runs from either inflate overload, which builds the view
 * tree and optionally attaches it, into bind. bind resolves each of the twelve children by id and
 * passes them all to the private constructor. Every field is final and set once there, so a
 * binding object holds a full set of found views or is never created. The root must be a
 * LinearLayout, as getRoot and the cast in bind expect.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView allTextView;

  @NonNull
  public final RecyclerView filterBarRecyclerView;

  @NonNull
  public final RelativeLayout filterBlock;

  @NonNull
  public final LinearLayout fixedTabBlock;

  @NonNull
  public final TextView hvacTextView;

  @NonNull
  public final View leftColorGradientView;

  @NonNull
  public final TextView lockTextView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View rightColorGradientView;

  @NonNull
  public final ConstraintLayout scrollableTabBlock;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView switchTextView;

  /**
   * Private so that bind is the only way in; it stores the references as given without checking
   * them, relying on bind having already rejected any null lookup.
   */
  private FragmentDeviceBinding(@NonNull LinearLayout rootView, @NonNull TextView allTextView,
      @NonNull RecyclerView filterBarRecyclerView, @NonNull RelativeLayout filterBlock,
      @NonNull LinearLayout fixedTabBlock, @NonNull TextView hvacTextView,
      @NonNull View leftColorGradientView, @NonNull TextView lockTextView,
      @NonNull RecyclerView recyclerView, @NonNull View rightColorGradientView,
      @NonNull ConstraintLayout scrollableTabBlock, @NonNull View separator,
      @NonNull TextView switchTextView) {
    this.rootView = rootView;
    this.allTextView = allTextView;
    this.filterBarRecyclerView = filterBarRecyclerView;
    this.filterBlock = filterBlock;
    this.fixedTabBlock = fixedTabBlock;
    this.hvacTextView = hvacTextView;
    this.leftColorGradientView = leftColorGradientView;
    this.lockTextView = lockTextView;
    this.recyclerView = recyclerView;
    this.rightColorGradientView = rightColorGradientView;
    this.scrollableTabBlock = scrollableTabBlock;
    this.separator = separator;
    this.switchTextView = switchTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate(inflater, null, false): with no parent, the inflated root's XML layout
   * params are dropped and nothing is attached.
   */
  @NonNull
  public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the inflated root itself rather than parent,
    // while parent is still used to build the root's layout params; attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.fragment_device, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out of this block, skipping the return, and id still holds the id
    // that was not found; for example, if filter_block is absent, all_text_view and
    // filter_bar_recycler_view are found first, id stays at R.id.filter_block and the exception
    // below names that resource.
    missingId: {
      id = R.id.all_text_view;
      // The generic lookup is cast to the assigned type, so a view with the right id but a
      // different class fails here with ClassCastException rather than returning null.
      TextView allTextView = ViewBindings.findChildViewById(rootView, id);
      if (allTextView == null) {
        break missingId;
      }

      id = R.id.filter_bar_recycler_view;
      RecyclerView filterBarRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (filterBarRecyclerView == null) {
        break missingId;
      }

      id = R.id.filter_block;
      RelativeLayout filterBlock = ViewBindings.findChildViewById(rootView, id);
      if (filterBlock == null) {
        break missingId;
      }

      id = R.id.fixed_tab_block;
      LinearLayout fixedTabBlock = ViewBindings.findChildViewById(rootView, id);
      if (fixedTabBlock == null) {
        break missingId;
      }

      id = R.id.hvac_text_view;
      TextView hvacTextView = ViewBindings.findChildViewById(rootView, id);
      if (hvacTextView == null) {
        break missingId;
      }

      id = R.id.left_color_gradient_view;
      View leftColorGradientView = ViewBindings.findChildViewById(rootView, id);
      if (leftColorGradientView == null) {
        break missingId;
      }

      id = R.id.lock_text_view;
      TextView lockTextView = ViewBindings.findChildViewById(rootView, id);
      if (lockTextView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.right_color_gradient_view;
      View rightColorGradientView = ViewBindings.findChildViewById(rootView, id);
      if (rightColorGradientView == null) {
        break missingId;
      }

      id = R.id.scrollable_tab_block;
      ConstraintLayout scrollableTabBlock = ViewBindings.findChildViewById(rootView, id);
      if (scrollableTabBlock == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.switch_text_view;
      TextView switchTextView = ViewBindings.findChildViewById(rootView, id);
      if (switchTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a LinearLayout, even when all
      // twelve children were found.
      return new FragmentDeviceBinding((LinearLayout) rootView, allTextView, filterBarRecyclerView,
          filterBlock, fixedTabBlock, hvacTextView, leftColorGradientView, lockTextView,
          recyclerView, rightColorGradientView, scrollableTabBlock, separator, switchTextView);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
