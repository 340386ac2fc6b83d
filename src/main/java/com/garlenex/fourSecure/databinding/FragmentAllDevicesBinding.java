/*
 * Binds fragment_all_devices to fourteen typed fields: text labels, a filter spinner, two
 * RecyclerViews, a WebView, layout blocks and plain views. Callers either go through inflate,
 * which creates the view and hands it to bind, or call bind on an existing view. bind checks each
 * id in the order of the fields and builds the instance only when all are present. The first
 * absent id ends the search with a NullPointerException that names it. Because the constructor is
 * private and fed only checked values, every field of a built binding is non-null.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentAllDevicesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView allTextView;

  @NonNull
  public final TextView dcTextView;

  @NonNull
  public final Spinner deviceFilterSpinner;

  @NonNull
  public final TextView faultTextView;

  /**
   * This field and recyclerView are both RecyclerViews and are told apart only by id. Keep their
   * lookups and constructor slots in step.
   */
  @NonNull
  public final RecyclerView filterBarRecyclerView;

  @NonNull
  public final RelativeLayout filterBlock;

  @NonNull
  public final LinearLayout fixedTabBlock;

  /**
   * Typed as plain View, so the cast always succeeds and any widget under this id is accepted.
   */
  @NonNull
  public final View leftColorGradientView;

  @NonNull
  public final TextView otherTextView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View rightColorGradientView;

  @NonNull
  public final ConstraintLayout scrollableTabBlock;

  @NonNull
  public final View separator;

  @NonNull
  public final WebView webViewAllDevice;

  /**
   * Private. bind is the only caller, and it passes values only after every lookup has succeeded.
   */
  private FragmentAllDevicesBinding(@NonNull RelativeLayout rootView, @NonNull TextView allTextView,
      @NonNull TextView dcTextView, @NonNull Spinner deviceFilterSpinner,
      @NonNull TextView faultTextView, @NonNull RecyclerView filterBarRecyclerView,
      @NonNull RelativeLayout filterBlock, @NonNull LinearLayout fixedTabBlock,
      @NonNull View leftColorGradientView, @NonNull TextView otherTextView,
      @NonNull RecyclerView recyclerView, @NonNull View rightColorGradientView,
      @NonNull ConstraintLayout scrollableTabBlock, @NonNull View separator,
      @NonNull WebView webViewAllDevice) {
    this.rootView = rootView;
    this.allTextView = allTextView;
    this.dcTextView = dcTextView;
    this.deviceFilterSpinner = deviceFilterSpinner;
    this.faultTextView = faultTextView;
    this.filterBarRecyclerView = filterBarRecyclerView;
    this.filterBlock = filterBlock;
    this.fixedTabBlock = fixedTabBlock;
    this.leftColorGradientView = leftColorGradientView;
    this.otherTextView = otherTextView;
    this.recyclerView = recyclerView;
    this.rightColorGradientView = rightColorGradientView;
    this.scrollableTabBlock = scrollableTabBlock;
    this.separator = separator;
    this.webViewAllDevice = webViewAllDevice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAllDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the returned root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAllDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false makes inflate return the layout root for bind. Attaching is left to addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_all_devices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires a RelativeLayout root. This is checked only by the cast at construction, after all
   * fourteen lookups have run.
   */
  @NonNull
  public static FragmentAllDevicesBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.all_text_view;
      // Each lookup casts to its variable's type. A view with a matching id but another class
      // throws ClassCastException instead of taking the missing-id path.
      TextView allTextView = ViewBindings.findChildViewById(rootView, id);
      if (allTextView == null) {
        break missingId;
      }

      id = R.id.dc_text_view;
      TextView dcTextView = ViewBindings.findChildViewById(rootView, id);
      if (dcTextView == null) {
        break missingId;
      }

      id = R.id.device_filter_spinner;
      Spinner deviceFilterSpinner = ViewBindings.findChildViewById(rootView, id);
      if (deviceFilterSpinner == null) {
        break missingId;
      }

      id = R.id.fault_text_view;
      TextView faultTextView = ViewBindings.findChildViewById(rootView, id);
      if (faultTextView == null) {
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

      id = R.id.left_color_gradient_view;
      View leftColorGradientView = ViewBindings.findChildViewById(rootView, id);
      if (leftColorGradientView == null) {
        break missingId;
      }

      id = R.id.other_text_view;
      TextView otherTextView = ViewBindings.findChildViewById(rootView, id);
      if (otherTextView == null) {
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

      id = R.id.web_view_all_device;
      // The WebView lookup is the last of fourteen. A break here means every earlier view was
      // found.
      WebView webViewAllDevice = ViewBindings.findChildViewById(rootView, id);
      if (webViewAllDevice == null) {
        break missingId;
      }

      // Argument order must track the constructor exactly. Swaps among the four TextViews, the
      // three plain Views or the two RecyclerViews would compile silently.
      return new FragmentAllDevicesBinding((RelativeLayout) rootView, allTextView, dcTextView,
          deviceFilterSpinner, faultTextView, filterBarRecyclerView, filterBlock, fixedTabBlock,
          leftColorGradientView, otherTextView, recyclerView, rightColorGradientView,
          scrollableTabBlock, separator, webViewAllDevice);
    }
    // Example: with fault_text_view absent, the lookups for all_text_view, dc_text_view and
    // device_filter_spinner succeed. The break leaves id at R.id.fault_text_view, and its resource
    // name follows the message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
