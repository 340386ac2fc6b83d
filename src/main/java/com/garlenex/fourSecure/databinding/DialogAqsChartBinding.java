/*
 * Binds the dialog_aqs_chart layout, whose RelativeLayout root must contain one ImageView with id
 * aqs_chart_imageview; inflate builds the tree, and bind either wraps both views or throws naming
 * the missing id.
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

public final class DialogAqsChartBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView aqsChartImageview;

  /**
   * Private; bind is the only caller.
   */
  private DialogAqsChartBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView aqsChartImageview) {
    this.rootView = rootView;
    this.aqsChartImageview = aqsChartImageview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAqsChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAqsChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is handled below rather than by the inflater, so the inflated root and not the
    // parent reaches bind.
    View root = inflater.inflate(R.layout.dialog_aqs_chart, parent, false);
    // A null parent with attachToParent true throws NullPointerException on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAqsChartBinding bind(@NonNull View rootView) {
    // Any missing view leaves this block with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.aqs_chart_imageview;
      ImageView aqsChartImageview = ViewBindings.findChildViewById(rootView, id);
      if (aqsChartImageview == null) {
        break missingId;
      }

      // Casts the root to RelativeLayout; a root of another class throws ClassCastException here.
      return new DialogAqsChartBinding((RelativeLayout) rootView, aqsChartImageview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
