/*
 * Binds the include_slave_account_info layout: an ImageView named extend and a text view under a
 * RelativeLayout root. bind looks up extend and then id_text_view, building the binding only when
 * both exist and otherwise throwing a NullPointerException that names the first absent id.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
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

public final class IncludeSlaveAccountInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Looked up first, so if both ids are absent the exception names extend.
   */
  @NonNull
  public final ImageView extend;

  @NonNull
  public final TextView idTextView;

  private IncludeSlaveAccountInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView extend, @NonNull TextView idTextView) {
    this.rootView = rootView;
    this.extend = extend;
    this.idTextView = idTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeSlaveAccountInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the view is added through
   * parent.addView.
   */
  @NonNull
  public static IncludeSlaveAccountInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_slave_account_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast to RelativeLayout only after both lookups succeed, so a root of another class
   * throws ClassCastException at that point.
   */
  @NonNull
  public static IncludeSlaveAccountInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.extend;
      ImageView extend = ViewBindings.findChildViewById(rootView, id);
      if (extend == null) {
        break missingId;
      }

      id = R.id.id_text_view;
      TextView idTextView = ViewBindings.findChildViewById(rootView, id);
      if (idTextView == null) {
        break missingId;
      }

      return new IncludeSlaveAccountInfoBinding((RelativeLayout) rootView, extend, idTextView);
    }
    // Converts the failing numeric id into a readable package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
