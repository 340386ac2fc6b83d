/*
 * Binds the include_area_bio layout, whose RelativeLayout root holds a text view, an image and a
 * SwitchCompat toggle, to final typed fields. inflate builds the layout and delegates to bind.
 * bind looks up the three children in a fixed order, then either returns a binding holding all of
 * them or throws for the first one it cannot find. Callers read and change the views through these
 * fields; the binding keeps no other state.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class IncludeAreaBioBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView areaChangemodeTextview;

  @NonNull
  public final ImageView areaChangepincode;

  @NonNull
  public final SwitchCompat areaToggle;

  private IncludeAreaBioBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView areaChangemodeTextview, @NonNull ImageView areaChangepincode,
      @NonNull SwitchCompat areaToggle) {
    this.rootView = rootView;
    this.areaChangemodeTextview = areaChangemodeTextview;
    this.areaChangepincode = areaChangepincode;
    this.areaToggle = areaToggle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeAreaBioBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attachment, the caller must add getRoot() to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeAreaBioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_area_bio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeAreaBioBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.area_changemode_textview;
      TextView areaChangemodeTextview = ViewBindings.findChildViewById(rootView, id);
      if (areaChangemodeTextview == null) {
        break missingId;
      }

      id = R.id.area_changepincode;
      ImageView areaChangepincode = ViewBindings.findChildViewById(rootView, id);
      if (areaChangepincode == null) {
        break missingId;
      }

      id = R.id.area_toggle;
      // findChildViewById is generic, so a view with this id that is not a SwitchCompat fails with
      // ClassCastException on this assignment rather than giving null.
      SwitchCompat areaToggle = ViewBindings.findChildViewById(rootView, id);
      if (areaToggle == null) {
        break missingId;
      }

      // The cast needs the inflated root to be a RelativeLayout.
      return new IncludeAreaBioBinding((RelativeLayout) rootView, areaChangemodeTextview,
          areaChangepincode, areaToggle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
