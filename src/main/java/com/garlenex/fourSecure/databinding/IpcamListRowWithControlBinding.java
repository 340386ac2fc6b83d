/*
 * Binds the ipcam_list_row_with_control layout to final fields: a RelativeLayout root holding
 * connection status and name text views, play and thumbnail image views, an inner RelativeLayout
 * named relaytiveLayout1 and a SurfaceView named remoteView. The inflate overloads create the row
 * and delegate to bind. bind checks six children in a fixed order and builds the binding only when
 * all are found. Otherwise it throws a NullPointerException naming the first missing ID.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class IpcamListRowWithControlBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView connectionStatusTextView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final ImageView play;

  @NonNull
  public final RelativeLayout relaytiveLayout1;

  /**
   * Typed as SurfaceView, so a remote_view that is another view class throws a ClassCastException
   * during bind.
   */
  @NonNull
  public final SurfaceView remoteView;

  @NonNull
  public final ImageView thumbnail;

  private IpcamListRowWithControlBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView connectionStatusTextView, @NonNull TextView nameTextView,
      @NonNull ImageView play, @NonNull RelativeLayout relaytiveLayout1,
      @NonNull SurfaceView remoteView, @NonNull ImageView thumbnail) {
    this.rootView = rootView;
    this.connectionStatusTextView = connectionStatusTextView;
    this.nameTextView = nameTextView;
    this.play = play;
    this.relaytiveLayout1 = relaytiveLayout1;
    this.remoteView = remoteView;
    this.thumbnail = thumbnail;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IpcamListRowWithControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IpcamListRowWithControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the row root comes back. Attaching with a null parent fails
    // in addView.
    View root = inflater.inflate(R.layout.ipcam_list_row_with_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IpcamListRowWithControlBinding bind(@NonNull View rootView) {
    int id;
    // id records the current lookup, so after a break it names the child that was absent.
    missingId: {
      id = R.id.connection_status_text_view;
      TextView connectionStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (connectionStatusTextView == null) {
        break missingId;
      }

      id = R.id.name_text_view;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.play;
      ImageView play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      // The field and ID share the spelling relaytiveLayout1. If the layout ID is renamed,
      // R.id.relaytiveLayout1 no longer exists and this line stops compiling.
      id = R.id.relaytiveLayout1;
      RelativeLayout relaytiveLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (relaytiveLayout1 == null) {
        break missingId;
      }

      id = R.id.remote_view;
      SurfaceView remoteView = ViewBindings.findChildViewById(rootView, id);
      if (remoteView == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws a ClassCastException after all six
      // children were found.
      return new IpcamListRowWithControlBinding((RelativeLayout) rootView, connectionStatusTextView,
          nameTextView, play, relaytiveLayout1, remoteView, thumbnail);
    }
    // Example: if remote_view is missing, id holds R.id.remote_view at the break, thumbnail is
    // never searched, and the message names remote_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
