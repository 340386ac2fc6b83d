/*
 * Binds the group list layout, a RelativeLayout root that holds a RecyclerView and a shutter
 * control area, to nine typed child fields. inflate builds the tree and hands the layout's root to
 * bind. bind finds each child by id in a fixed order and passes them to the private constructor
 * only if all nine are present; the first absent id stops binding with a NullPointerException that
 * names it. The fields are final and public, so callers read the views directly but cannot replace
 * them.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

/**
 * @noinspection NullableProblems
 */
public final class FragmentGroupListBinding implements ViewBinding {
  /**
   * Root of the tree. bind casts it to RelativeLayout, and getRoot returns it unchanged.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The four shutter buttons (down, level, stop and up) are separate fields; each must exist in
   * the layout or bind fails.
   */
  @NonNull
  public final Button btnShutterDown;

  @NonNull
  public final Button btnShutterLevel;

  @NonNull
  public final Button btnShutterStop;

  @NonNull
  public final Button btnShutterUp;

  @NonNull
  public final RelativeLayout layoutShutterLevel;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Container and mask for the shutter controls. Both are required children, and the binding
   * exposes them as is without changing their state.
   */
  @NonNull
  public final LinearLayout shutterControl;

  @NonNull
  public final RelativeLayout shutterControlMask;

  @NonNull
  public final TextView tvShutterLevel;

  /**
   * Private, so a binding exists only after bind has verified all nine children; the constructor
   * only stores them.
   */
  private FragmentGroupListBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnShutterDown, @NonNull Button btnShutterLevel, @NonNull Button btnShutterStop,
      @NonNull Button btnShutterUp, @NonNull RelativeLayout layoutShutterLevel,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout shutterControl,
      @NonNull RelativeLayout shutterControlMask, @NonNull TextView tvShutterLevel) {
    this.rootView = rootView;
    this.btnShutterDown = btnShutterDown;
    this.btnShutterLevel = btnShutterLevel;
    this.btnShutterStop = btnShutterStop;
    this.btnShutterUp = btnShutterUp;
    this.layoutShutterLevel = layoutShutterLevel;
    this.recyclerView = recyclerView;
    this.shutterControl = shutterControl;
    this.shutterControlMask = shutterControlMask;
    this.tvShutterLevel = tvShutterLevel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind receives this layout's root; parent, when given,
    // only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_group_list, parent, false);
    // parent is dereferenced in this branch, so passing true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a failure can report which view is missing.
    int id;
    // Each lookup breaks out to the error path on null. For instance, if tv_shutter_level is the
    // only missing id, the first eight lookups succeed and the message names tv_shutter_level.
    missingId: {
      id = R.id.btn_shutter_down;
      Button btnShutterDown = ViewBindings.findChildViewById(rootView, id);
      if (btnShutterDown == null) {
        break missingId;
      }

      id = R.id.btn_shutter_level;
      Button btnShutterLevel = ViewBindings.findChildViewById(rootView, id);
      if (btnShutterLevel == null) {
        break missingId;
      }

      id = R.id.btn_shutter_stop;
      Button btnShutterStop = ViewBindings.findChildViewById(rootView, id);
      if (btnShutterStop == null) {
        break missingId;
      }

      id = R.id.btn_shutter_up;
      Button btnShutterUp = ViewBindings.findChildViewById(rootView, id);
      if (btnShutterUp == null) {
        break missingId;
      }

      id = R.id.layout_shutter_level;
      RelativeLayout layoutShutterLevel = ViewBindings.findChildViewById(rootView, id);
      if (layoutShutterLevel == null) {
        break missingId;
      }

      // The id recycler_view is also used by the group and healthcare layouts; the search is
      // limited to this root, so those layouts do not clash with it.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.shutter_control;
      LinearLayout shutterControl = ViewBindings.findChildViewById(rootView, id);
      if (shutterControl == null) {
        break missingId;
      }

      id = R.id.shutter_control_mask;
      RelativeLayout shutterControlMask = ViewBindings.findChildViewById(rootView, id);
      if (shutterControlMask == null) {
        break missingId;
      }

      id = R.id.tv_shutter_level;
      TextView tvShutterLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvShutterLevel == null) {
        break missingId;
      }

      return new FragmentGroupListBinding((RelativeLayout) rootView, btnShutterDown,
          btnShutterLevel, btnShutterStop, btnShutterUp, layoutShutterLevel, recyclerView,
          shutterControl, shutterControlMask, tvShutterLevel);
    }
    // Runs only after a break. id still holds the failed lookup, and its resource name is put into
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
