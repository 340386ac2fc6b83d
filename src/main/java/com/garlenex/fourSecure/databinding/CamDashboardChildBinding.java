/*
 * Binds the cam_dashboard_child layout: a RelativeLayout holding a RecyclerView for the camera
 * list, two gradient views and a ConstraintLayout tab block. inflate builds the tree and passes it
 * to bind. bind resolves the four children by id in field order and returns a binding only when
 * all are present; otherwise it throws with the missing id's resource name.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class CamDashboardChildBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * bind sets no adapter or layout manager on this view and only stores the reference.
     */
    @NonNull
    public final RecyclerView camListRecyclerView;

    /**
     * Both gradient fields are typed as plain View, so any view class under these ids satisfies
     * the lookup.
     */
    @NonNull
    public final View leftColorGradientView;

    @NonNull
    public final View rightColorGradientView;

    @NonNull
    public final ConstraintLayout scrollableTabBlock;

    private CamDashboardChildBinding(@NonNull RelativeLayout rootView,
        @NonNull RecyclerView camListRecyclerView, @NonNull View leftColorGradientView,
        @NonNull View rightColorGradientView, @NonNull ConstraintLayout scrollableTabBlock) {
      this.rootView = rootView;
      this.camListRecyclerView = camListRecyclerView;
      this.leftColorGradientView = leftColorGradientView;
      this.rightColorGradientView = rightColorGradientView;
      this.scrollableTabBlock = scrollableTabBlock;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static CamDashboardChildBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
    public static CamDashboardChildBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent only informs layout params, so attachToParent true requires a non-null parent
      // for the addView below.
      View root = inflater.inflate(R.layout.cam_dashboard_child, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static CamDashboardChildBinding bind(@NonNull View rootView) {
      // A missing child breaks out with its id, which then names it in the error.
      int id;
      missingId: {
        // This is checked first, so a root with none of the four children reports
        // cam_list_recycler_view.
        id = R.id.cam_list_recycler_view;
        RecyclerView camListRecyclerView = ViewBindings.findChildViewById(rootView, id);
        if (camListRecyclerView == null) {
          break missingId;
        }

        id = R.id.left_color_gradient_view;
        View leftColorGradientView = ViewBindings.findChildViewById(rootView, id);
        if (leftColorGradientView == null) {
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

        // The root cast comes after all four lookups, so a root that is not a RelativeLayout
        // throws ClassCastException here.
        return new CamDashboardChildBinding((RelativeLayout) rootView, camListRecyclerView,
            leftColorGradientView, rightColorGradientView, scrollableTabBlock);
      }
      // id holds the lookup that broke out; for example, a root missing only the tab block gives a
      // message ending in ":id/scrollable_tab_block".
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
