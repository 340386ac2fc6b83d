/*
 * Binds the fragment_ipcam_list layout to typed view references. inflate builds the view tree from
 * that layout and may add it to a parent, then hands the root to bind. bind looks up each required
 * child by ID and stops at the first one absent. On success the binding holds the root
 * RelativeLayout plus 36 final child references, set once by the private constructor, so callers
 * reach the named blocks, lists, text views and the 24 views line1 to line24 through fields rather
 * than repeated lookups.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

/**
 * Instances come only from bind, because the constructor is private. Once bind returns, every
 * field refers to a view found under the same root.
 */
public final class FragmentIpcamListBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts whatever root it receives to RelativeLayout, and that cast
   * runs only after every child lookup has succeeded.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout camLinearLayout;

  @NonNull
  public final RecyclerView filterBarRecyclerView;

  @NonNull
  public final RelativeLayout filterBlock;

  @NonNull
  public final View filterBlockSeparator;

  @NonNull
  public final LinearLayout fixedTabBlock;

  /**
   * Holds the ScrollView that bind finds under ipcams_recycler_view, so only ScrollView methods
   * are available through this field.
   */
  @NonNull
  public final ScrollView ipcamsRecyclerView;

  @NonNull
  public final TextView ipcamsTextView;

  @NonNull
  public final RecyclerView ircamsRecyclerView;

  @NonNull
  public final TextView ircamsTextView;

  @NonNull
  public final View leftColorGradientView;

  /**
   * line1 through line24 are plain View references with no widget type, and bind treats every one
   * of them as required.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line10;

  @NonNull
  public final View line11;

  @NonNull
  public final View line12;

  @NonNull
  public final View line13;

  @NonNull
  public final View line14;

  @NonNull
  public final View line15;

  @NonNull
  public final View line16;

  @NonNull
  public final View line17;

  @NonNull
  public final View line18;

  @NonNull
  public final View line19;

  @NonNull
  public final View line2;

  @NonNull
  public final View line20;

  @NonNull
  public final View line21;

  @NonNull
  public final View line22;

  @NonNull
  public final View line23;

  @NonNull
  public final View line24;

  @NonNull
  public final View line3;

  @NonNull
  public final View line4;

  @NonNull
  public final View line5;

  @NonNull
  public final View line6;

  @NonNull
  public final View line7;

  @NonNull
  public final View line8;

  @NonNull
  public final View line9;

  @NonNull
  public final View rightColorGradientView;

  @NonNull
  public final ConstraintLayout scrollableTabBlock;

  /**
   * Only stores references and does no lookup or null check of its own, so the non-null guarantee
   * comes from bind checking each view before calling it. The parameter order must match the
   * argument list passed in bind.
   */
  private FragmentIpcamListBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout camLinearLayout, @NonNull RecyclerView filterBarRecyclerView,
      @NonNull RelativeLayout filterBlock, @NonNull View filterBlockSeparator,
      @NonNull LinearLayout fixedTabBlock, @NonNull ScrollView ipcamsRecyclerView,
      @NonNull TextView ipcamsTextView, @NonNull RecyclerView ircamsRecyclerView,
      @NonNull TextView ircamsTextView, @NonNull View leftColorGradientView, @NonNull View line1,
      @NonNull View line10, @NonNull View line11, @NonNull View line12, @NonNull View line13,
      @NonNull View line14, @NonNull View line15, @NonNull View line16, @NonNull View line17,
      @NonNull View line18, @NonNull View line19, @NonNull View line2, @NonNull View line20,
      @NonNull View line21, @NonNull View line22, @NonNull View line23, @NonNull View line24,
      @NonNull View line3, @NonNull View line4, @NonNull View line5, @NonNull View line6,
      @NonNull View line7, @NonNull View line8, @NonNull View line9,
      @NonNull View rightColorGradientView, @NonNull ConstraintLayout scrollableTabBlock) {
    this.rootView = rootView;
    this.camLinearLayout = camLinearLayout;
    this.filterBarRecyclerView = filterBarRecyclerView;
    this.filterBlock = filterBlock;
    this.filterBlockSeparator = filterBlockSeparator;
    this.fixedTabBlock = fixedTabBlock;
    this.ipcamsRecyclerView = ipcamsRecyclerView;
    this.ipcamsTextView = ipcamsTextView;
    this.ircamsRecyclerView = ircamsRecyclerView;
    this.ircamsTextView = ircamsTextView;
    this.leftColorGradientView = leftColorGradientView;
    this.line1 = line1;
    this.line10 = line10;
    this.line11 = line11;
    this.line12 = line12;
    this.line13 = line13;
    this.line14 = line14;
    this.line15 = line15;
    this.line16 = line16;
    this.line17 = line17;
    this.line18 = line18;
    this.line19 = line19;
    this.line2 = line2;
    this.line20 = line20;
    this.line21 = line21;
    this.line22 = line22;
    this.line23 = line23;
    this.line24 = line24;
    this.line3 = line3;
    this.line4 = line4;
    this.line5 = line5;
    this.line6 = line6;
    this.line7 = line7;
    this.line8 = line8;
    this.line9 = line9;
    this.rightColorGradientView = rightColorGradientView;
    this.scrollableTabBlock = scrollableTabBlock;
  }

  /**
   * Gives back the exact view passed to bind, already cast to RelativeLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflater has no parent from which to build the root's layout params.
   */
  @NonNull
  public static FragmentIpcamListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With a parent, the root still comes back as the layout's own top view, and bind has validated
   * it before it is returned.
   */
  @NonNull
  public static FragmentIpcamListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is supplied for layout params, but attachToRoot is false. This makes inflate
    // return the inflated view itself rather than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.fragment_ipcam_list, parent, false);
    // When attachToParent is true, the root is added as the last child of parent, and this happens
    // before any lookup runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // Because lookups run after the add, a missing child throws while the root is already inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentIpcamListBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so that a missing view can be reported by name.
    int id;
    // The labeled block is left only by return on success or by break when a lookup yields null.
    // Falling out of it therefore always means id holds the ID of the first missing view.
    missingId: {
      id = R.id.cam_linear_layout;
      ConstraintLayout camLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (camLinearLayout == null) {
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

      id = R.id.filter_block_separator;
      View filterBlockSeparator = ViewBindings.findChildViewById(rootView, id);
      if (filterBlockSeparator == null) {
        break missingId;
      }

      id = R.id.fixed_tab_block;
      LinearLayout fixedTabBlock = ViewBindings.findChildViewById(rootView, id);
      if (fixedTabBlock == null) {
        break missingId;
      }

      id = R.id.ipcams_recycler_view;
      ScrollView ipcamsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (ipcamsRecyclerView == null) {
        break missingId;
      }

      id = R.id.ipcams_text_view;
      TextView ipcamsTextView = ViewBindings.findChildViewById(rootView, id);
      if (ipcamsTextView == null) {
        break missingId;
      }

      id = R.id.ircams_recycler_view;
      RecyclerView ircamsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (ircamsRecyclerView == null) {
        break missingId;
      }

      id = R.id.ircams_text_view;
      TextView ircamsTextView = ViewBindings.findChildViewById(rootView, id);
      if (ircamsTextView == null) {
        break missingId;
      }

      id = R.id.left_color_gradient_view;
      View leftColorGradientView = ViewBindings.findChildViewById(rootView, id);
      if (leftColorGradientView == null) {
        break missingId;
      }

      // The order of checks decides which missing view gets named: line1, line10 to line19, line2,
      // line20 to line24, then line3 to line9. If both line2 and line15 were absent, the error
      // would name line15.
      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line10;
      View line10 = ViewBindings.findChildViewById(rootView, id);
      if (line10 == null) {
        break missingId;
      }

      id = R.id.line11;
      View line11 = ViewBindings.findChildViewById(rootView, id);
      if (line11 == null) {
        break missingId;
      }

      id = R.id.line12;
      View line12 = ViewBindings.findChildViewById(rootView, id);
      if (line12 == null) {
        break missingId;
      }

      id = R.id.line13;
      View line13 = ViewBindings.findChildViewById(rootView, id);
      if (line13 == null) {
        break missingId;
      }

      id = R.id.line14;
      View line14 = ViewBindings.findChildViewById(rootView, id);
      if (line14 == null) {
        break missingId;
      }

      id = R.id.line15;
      View line15 = ViewBindings.findChildViewById(rootView, id);
      if (line15 == null) {
        break missingId;
      }

      id = R.id.line16;
      View line16 = ViewBindings.findChildViewById(rootView, id);
      if (line16 == null) {
        break missingId;
      }

      id = R.id.line17;
      View line17 = ViewBindings.findChildViewById(rootView, id);
      if (line17 == null) {
        break missingId;
      }

      id = R.id.line18;
      View line18 = ViewBindings.findChildViewById(rootView, id);
      if (line18 == null) {
        break missingId;
      }

      id = R.id.line19;
      View line19 = ViewBindings.findChildViewById(rootView, id);
      if (line19 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.line20;
      View line20 = ViewBindings.findChildViewById(rootView, id);
      if (line20 == null) {
        break missingId;
      }

      id = R.id.line21;
      View line21 = ViewBindings.findChildViewById(rootView, id);
      if (line21 == null) {
        break missingId;
      }

      id = R.id.line22;
      View line22 = ViewBindings.findChildViewById(rootView, id);
      if (line22 == null) {
        break missingId;
      }

      id = R.id.line23;
      View line23 = ViewBindings.findChildViewById(rootView, id);
      if (line23 == null) {
        break missingId;
      }

      id = R.id.line24;
      View line24 = ViewBindings.findChildViewById(rootView, id);
      if (line24 == null) {
        break missingId;
      }

      id = R.id.line3;
      View line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.line4;
      View line4 = ViewBindings.findChildViewById(rootView, id);
      if (line4 == null) {
        break missingId;
      }

      id = R.id.line5;
      View line5 = ViewBindings.findChildViewById(rootView, id);
      if (line5 == null) {
        break missingId;
      }

      id = R.id.line6;
      View line6 = ViewBindings.findChildViewById(rootView, id);
      if (line6 == null) {
        break missingId;
      }

      id = R.id.line7;
      View line7 = ViewBindings.findChildViewById(rootView, id);
      if (line7 == null) {
        break missingId;
      }

      id = R.id.line8;
      View line8 = ViewBindings.findChildViewById(rootView, id);
      if (line8 == null) {
        break missingId;
      }

      id = R.id.line9;
      View line9 = ViewBindings.findChildViewById(rootView, id);
      if (line9 == null) {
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

      // Reached only when all 36 lookups returned non-null. The cast requires the view passed to
      // bind to be a RelativeLayout, otherwise ClassCastException is thrown here.
      return new FragmentIpcamListBinding((RelativeLayout) rootView, camLinearLayout,
          filterBarRecyclerView, filterBlock, filterBlockSeparator, fixedTabBlock, ipcamsRecyclerView,
          ipcamsTextView, ircamsRecyclerView, ircamsTextView, leftColorGradientView, line1, line10,
          line11, line12, line13, line14, line15, line16, line17, line18, line19, line2, line20,
          line21, line22, line23, line24, line3, line4, line5, line6, line7, line8, line9,
          rightColorGradientView, scrollableTabBlock);
    }
    // getResourceName turns the int ID back into its full resource name, in the form
    // package:id/entry. The message can then say which view the layout lacks instead of giving a
    // raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns a partially filled binding; any missing child ends in this exception
    // carrying the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
