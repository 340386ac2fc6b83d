/*
 * Binds fragment_brpd_emergency, a RelativeLayout root with a single ImageView, resolved by bind
 * and exposed as a final field. inflate builds the view tree and delegates to bind, which throws
 * if btn_emergency is not found.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentBrpdEmergencyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnEmergency;

  private FragmentBrpdEmergencyBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnEmergency) {
    this.rootView = rootView;
    this.btnEmergency = btnEmergency;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBrpdEmergencyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches directly; with attachToParent true, parent must be non-null for
   * addView.
   */
  @NonNull
  public static FragmentBrpdEmergencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_brpd_emergency, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBrpdEmergencyBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in 'id'.
    int id;
    // One lookup, so btn_emergency is the only id this block can report.
    missingId: {
      id = R.id.btn_emergency;
      ImageView btnEmergency = ViewBindings.findChildViewById(rootView, id);
      if (btnEmergency == null) {
        break missingId;
      }

      return new FragmentBrpdEmergencyBinding((RelativeLayout) rootView, btnEmergency);
    }
    // getResourceName turns the numeric id into its readable package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
