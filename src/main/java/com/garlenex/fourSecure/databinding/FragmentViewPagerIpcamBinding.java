/*
 * Binds the fragment_view_pager_ipcam layout to typed fields: a ViewPager, six dot ImageViews
 * inside a dots row, and an empty-list text. inflate builds the tree and passes it to bind, which
 * looks up each child id in turn and throws a NullPointerException naming the first one missing.
 * pagerBlock is not looked up by id but is the root itself.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.garlenex.fourSecure.R;

/**
 * Fields are final and set once by the private constructor, which bind calls only after every
 * lookup succeeds.
 */
public final class FragmentViewPagerIpcamBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView dot1;

  @NonNull
  public final ImageView dot2;

  @NonNull
  public final ImageView dot3;

  @NonNull
  public final ImageView dot4;

  @NonNull
  public final ImageView dot5;

  @NonNull
  public final ImageView dot6;

  @NonNull
  public final LinearLayout dots;

  @NonNull
  public final TextView listEmpty;

  @NonNull
  public final ViewPager pager;

  /**
   * Holds the same object as rootView, because bind assigns the root to both.
   */
  @NonNull
  public final RelativeLayout pagerBlock;

  private FragmentViewPagerIpcamBinding(@NonNull RelativeLayout rootView, @NonNull ImageView dot1,
      @NonNull ImageView dot2, @NonNull ImageView dot3, @NonNull ImageView dot4,
      @NonNull ImageView dot5, @NonNull ImageView dot6, @NonNull LinearLayout dots,
      @NonNull TextView listEmpty, @NonNull ViewPager pager,
      @NonNull RelativeLayout pagerBlock) {
    this.rootView = rootView;
    this.dot1 = dot1;
    this.dot2 = dot2;
    this.dot3 = dot3;
    this.dot4 = dot4;
    this.dot5 = dot5;
    this.dot6 = dot6;
    this.dots = dots;
    this.listEmpty = listEmpty;
    this.pager = pager;
    this.pagerBlock = pagerBlock;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentViewPagerIpcamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with false so that the layout root is returned, and it is added
   * to parent only when attachToParent is true, in which case parent must be non-null.
   */
  @NonNull
  public static FragmentViewPagerIpcamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_view_pager_ipcam, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentViewPagerIpcamBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // The dots are looked up one by one in a fixed order, so if several are missing, only the
      // first one checked is reported.
      id = R.id.dot1;
      ImageView dot1 = ViewBindings.findChildViewById(rootView, id);
      if (dot1 == null) {
        break missingId;
      }

      id = R.id.dot2;
      ImageView dot2 = ViewBindings.findChildViewById(rootView, id);
      if (dot2 == null) {
        break missingId;
      }

      id = R.id.dot3;
      ImageView dot3 = ViewBindings.findChildViewById(rootView, id);
      if (dot3 == null) {
        break missingId;
      }

      id = R.id.dot4;
      ImageView dot4 = ViewBindings.findChildViewById(rootView, id);
      if (dot4 == null) {
        break missingId;
      }

      id = R.id.dot5;
      ImageView dot5 = ViewBindings.findChildViewById(rootView, id);
      if (dot5 == null) {
        break missingId;
      }

      id = R.id.dot6;
      ImageView dot6 = ViewBindings.findChildViewById(rootView, id);
      if (dot6 == null) {
        break missingId;
      }

      id = R.id.dots;
      LinearLayout dots = ViewBindings.findChildViewById(rootView, id);
      if (dots == null) {
        break missingId;
      }

      id = R.id.list_empty;
      TextView listEmpty = ViewBindings.findChildViewById(rootView, id);
      if (listEmpty == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // The root RelativeLayout doubles as pagerBlock, so no lookup can fail for it, but a root of
      // another type throws ClassCastException here.
      RelativeLayout pagerBlock = (RelativeLayout) rootView;

      return new FragmentViewPagerIpcamBinding((RelativeLayout) rootView, dot1, dot2, dot3, dot4,
          dot5, dot6, dots, listEmpty, pager, pagerBlock);
    }
    // The failing id, for example R.id.pager, becomes its resource name so the message identifies
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
