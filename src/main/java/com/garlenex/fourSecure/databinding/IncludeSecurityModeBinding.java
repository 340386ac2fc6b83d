/*
 * Binds the include_security_mode layout: a ConstraintLayout root holding two image views and one
 * text view. inflate creates the root and passes it to bind, which looks up the three views by id
 * in field order and returns a binding with all three, or throws a NullPointerException naming the
 * first id that is absent.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class IncludeSecurityModeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageviewModeIcon;

  @NonNull
  public final ImageView imageviewModeIndicator;

  @NonNull
  public final TextView textviewModeName;

  /**
   * Private; instances come only from bind, after every view was found.
   */
  private IncludeSecurityModeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageviewModeIcon, @NonNull ImageView imageviewModeIndicator,
      @NonNull TextView textviewModeName) {
    this.rootView = rootView;
    this.imageviewModeIcon = imageviewModeIcon;
    this.imageviewModeIndicator = imageviewModeIndicator;
    this.textviewModeName = textviewModeName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeSecurityModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, since attaching calls parent.addView.
   */
  @NonNull
  public static IncludeSecurityModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_security_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Order is icon, indicator, name. Example: if imageview_mode_indicator is missing, the icon
   * lookup succeeds, the second breaks with id set to that id, and textview_mode_name is never
   * looked up. The cast to ConstraintLayout comes after the lookups, so another root class throws
   * ClassCastException only then.
   */
  @NonNull
  public static IncludeSecurityModeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.imageview_mode_icon;
      ImageView imageviewModeIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageviewModeIcon == null) {
        break missingId;
      }

      id = R.id.imageview_mode_indicator;
      ImageView imageviewModeIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imageviewModeIndicator == null) {
        break missingId;
      }

      id = R.id.textview_mode_name;
      TextView textviewModeName = ViewBindings.findChildViewById(rootView, id);
      if (textviewModeName == null) {
        break missingId;
      }

      return new IncludeSecurityModeBinding((ConstraintLayout) rootView, imageviewModeIcon,
          imageviewModeIndicator, textviewModeName);
    }
    // getResourceName turns the failing numeric id into a readable package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
