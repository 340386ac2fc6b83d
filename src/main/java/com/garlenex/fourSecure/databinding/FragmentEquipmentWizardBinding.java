/*
 * Binds the equipment wizard layout to its single RWDWebView, wizardWebView, and exposes the
 * RelativeLayout root through getRoot. Both inflate methods inflate the layout and pass its root
 * to bind, which finds the web view by id and either builds the instance or throws, so no binding
 * ever holds a null view.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.ui.RWDWebView;

public final class FragmentEquipmentWizardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RWDWebView wizardWebView;

  private FragmentEquipmentWizardBinding(@NonNull RelativeLayout rootView,
      @NonNull RWDWebView wizardWebView) {
    this.rootView = rootView;
    this.wizardWebView = wizardWebView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEquipmentWizardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEquipmentWizardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the layout's own top view is returned; any attach happens
    // afterwards through addView.
    View root = inflater.inflate(R.layout.fragment_equipment_wizard, parent, false);
    // With attachToParent true, a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEquipmentWizardBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block past the return, leaving id set to the web view's
    // id for the message.
    missingId: {
      id = R.id.wizard_web_view;
      RWDWebView wizardWebView = ViewBindings.findChildViewById(rootView, id);
      if (wizardWebView == null) {
        break missingId;
      }

      // The cast happens only after the lookup, so a root that is not a RelativeLayout fails here
      // with ClassCastException.
      return new FragmentEquipmentWizardBinding((RelativeLayout) rootView, wizardWebView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
