package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

/**
 * Wrapper binding class for the R.layout.notfication_list_section layout file.
 */
public final class NotficationListSectionBinding implements ViewBinding {
  // References to the root view and all child views that can be referenced from Java code
  @NonNull
  private final LinearLayout rootView;
  
  @NonNull
  public final ImageView addGroup;
  
  @NonNull
  public final ImageView deleteGroup;
  
  @NonNull
  public final TextView sectionText;

  // Instances are created through the static bind() and inflate() methods
  private NotficationListSectionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView addGroup, @NonNull ImageView deleteGroup,
      @NonNull TextView sectionText) {
    this.rootView = rootView;
    this.addGroup = addGroup;
    this.deleteGroup = deleteGroup;
    this.sectionText = sectionText;
  }

  // Root view accessor required by ViewBinding class.
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  // Inflater functions are used to instantiate views from layout files.
  @NonNull
  public static NotficationListSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotficationListSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attach stays off so bind() receives this layout's
    // root, not the parent.
    View root = inflater.inflate(R.layout.notfication_list_section, parent, false);
    if (attachToParent) {
      // attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotficationListSectionBinding bind(@NonNull View rootView) {
    // The id of the first missing child view is kept for the error message.
    int id;
    // add_group, delete_group, then section_text; the first missing one ends the block, and id
    // keeps its value for the message below.
    missingId: {
      id = R.id.add_group;
      ImageView addGroup = ViewBindings.findChildViewById(rootView, id);
      if (addGroup == null) {
        break missingId;
      }

      id = R.id.delete_group;
      ImageView deleteGroup = ViewBindings.findChildViewById(rootView, id);
      if (deleteGroup == null) {
        break missingId;
      }

      id = R.id.section_text;
      TextView sectionText = ViewBindings.findChildViewById(rootView, id);
      if (sectionText == null) {
        break missingId;
      }

      // Both image views have the same type, so swapping addGroup and deleteGroup here would still
      // compile and bind the wrong views silently.
      return new NotficationListSectionBinding((LinearLayout) rootView, addGroup, deleteGroup,
          sectionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException with the resource name, not a null return, so callers never
    // get a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
