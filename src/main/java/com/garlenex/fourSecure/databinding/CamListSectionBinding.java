/*
 * Wraps the cam_list_section layout, whose LinearLayout root must contain a TextView with ID
 * section_text, so callers reach that text without their own lookups. Both inflate overloads end
 * in bind, which checks that the child exists and only then builds the holder through the private
 * constructor.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

/** Section row for the camera list */
public final class CamListSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView sectionText;

  private CamListSectionBinding(@NonNull LinearLayout rootView, @NonNull TextView sectionText) {
    this.rootView = rootView;
    this.sectionText = sectionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CamListSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout parameters while inflating; the root is attached afterwards
   * through addView, so passing true with a null parent fails there.
   */
  @NonNull
  public static CamListSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cam_list_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CamListSectionBinding bind(@NonNull View rootView) {
    // Searches below the root for section_text; a null result means the view tree lacks it, and
    // the exception message then carries the ID's resource name.
    TextView sectionText = ViewBindings.findChildViewById(rootView, R.id.section_text);
    if (sectionText == null) {
      String missingId = rootView.getResources().getResourceName(R.id.section_text);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
    return new CamListSectionBinding((LinearLayout) rootView, sectionText);
  }
}
