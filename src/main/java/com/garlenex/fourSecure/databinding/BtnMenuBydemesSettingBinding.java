/*
 * Binds the btn_menu_bydemes_setting layout, which exposes no child views and only its FrameLayout
 * root. inflate builds the view and bind wraps the root.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garlenex.fourSecure.R;

public final class BtnMenuBydemesSettingBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private BtnMenuBydemesSettingBinding(@NonNull FrameLayout rootView) {
      this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static BtnMenuBydemesSettingBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
    public static BtnMenuBydemesSettingBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // The view is added by hand after inflation, so attachToParent true needs a non-null parent.
      View root = inflater.inflate(R.layout.btn_menu_bydemes_setting, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static BtnMenuBydemesSettingBinding bind(@NonNull View rootView) {
      // With no children to look up, the only check is for a null root, which throws with the
      // message "rootView" instead of failing at the cast.
      if (rootView == null) {
        throw new NullPointerException("rootView");
      }

      // This throws ClassCastException if the root is not a FrameLayout.
      return new BtnMenuBydemesSettingBinding((FrameLayout) rootView);
    }
}
