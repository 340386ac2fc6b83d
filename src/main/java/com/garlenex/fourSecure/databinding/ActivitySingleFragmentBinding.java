/*
 * Binds the activity_single_fragment layout, whose root is a DrawerLayout, and exposes the
 * fragment container, the right-side NavigationView, an inner LinearLayout and a separator view.
 * Callers get a binding through inflate or bind. bind resolves each child by id in a fixed order
 * and throws, naming the first id it cannot find.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;
import com.google.android.material.navigation.NavigationView;

public final class ActivitySingleFragmentBinding implements ViewBinding {
    /**
     * This is the same object as drawerLayout, because bind passes the one root view for both.
     */
    @NonNull
    private final DrawerLayout rootDrawer;

    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final FrameLayout fragmentContainer;

    @NonNull
    public final NavigationView navRightView;

    /**
     * Despite the name, this is the child with id root_view, not the drawer that getRoot returns.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final View toolbarSeparator;

    private ActivitySingleFragmentBinding(@NonNull DrawerLayout rootDrawer,
        @NonNull DrawerLayout drawerLayout, @NonNull FrameLayout fragmentContainer,
        @NonNull NavigationView navRightView, @NonNull LinearLayout rootView,
        @NonNull View toolbarSeparator) {
      this.rootDrawer = rootDrawer;
      this.drawerLayout = drawerLayout;
      this.fragmentContainer = fragmentContainer;
      this.navRightView = navRightView;
      this.rootView = rootView;
      this.toolbarSeparator = toolbarSeparator;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
      return rootDrawer;
    }

    @NonNull
    public static ActivitySingleFragmentBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySingleFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent only informs layout params here, and the view is attached in the next step, so
      // attachToParent true requires a non-null parent.
      View root = inflater.inflate(R.layout.activity_single_fragment, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static ActivitySingleFragmentBinding bind(@NonNull View rootView) {
      // A missing child breaks out with its id, which then names it in the error.
      int id;
      missingId: {
        // The root is cast before any lookup, so a root of another type fails with
        // ClassCastException before a missing child could be reported.
        DrawerLayout drawerLayout = (DrawerLayout) rootView;

        id = R.id.fragment_container;
        FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
        if (fragmentContainer == null) {
          break missingId;
        }

        id = R.id.nav_right_view;
        NavigationView navRightView = ViewBindings.findChildViewById(rootView, id);
        if (navRightView == null) {
          break missingId;
        }

        id = R.id.root_view;
        // The trailing underscore keeps the parameter rootView usable for the remaining lookups
        // and for the error message.
        LinearLayout rootView_ = ViewBindings.findChildViewById(rootView, id);
        if (rootView_ == null) {
          break missingId;
        }

        id = R.id.toolbar_separator;
        View toolbarSeparator = ViewBindings.findChildViewById(rootView, id);
        if (toolbarSeparator == null) {
          break missingId;
        }

        return new ActivitySingleFragmentBinding((DrawerLayout) rootView, drawerLayout,
            fragmentContainer, navRightView, rootView_, toolbarSeparator);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
