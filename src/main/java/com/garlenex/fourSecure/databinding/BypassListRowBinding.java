/*
 * Binds the bypass_list_row layout: a LinearLayout row with a bypass check box, device name, area
 * and fault texts, a panel fault text and an inner device block. inflate builds the views and
 * hands the root to bind. bind looks up each child by id in field order and either returns a
 * binding with every field set or throws, naming the first missing id. faultColor is not a
 * separate child but the row root itself.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class BypassListRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CheckBox checkBypass;

    @NonNull
    public final TextView deviceAreaTextView;

    /**
     * This is the child with id device_block, which is distinct from the root.
     */
    @NonNull
    public final LinearLayout deviceBlock;

    @NonNull
    public final TextView deviceFaultTextView;

    @NonNull
    public final TextView deviceNameTextView;

    /**
     * This is the same view as rootView and getRoot, so any change to it applies to the whole row.
     */
    @NonNull
    public final LinearLayout faultColor;

    @NonNull
    public final TextView panelFaultTextView;

    private BypassListRowBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkBypass,
        @NonNull TextView deviceAreaTextView, @NonNull LinearLayout deviceBlock,
        @NonNull TextView deviceFaultTextView, @NonNull TextView deviceNameTextView,
        @NonNull LinearLayout faultColor, @NonNull TextView panelFaultTextView) {
      this.rootView = rootView;
      this.checkBypass = checkBypass;
      this.deviceAreaTextView = deviceAreaTextView;
      this.deviceBlock = deviceBlock;
      this.deviceFaultTextView = deviceFaultTextView;
      this.deviceNameTextView = deviceNameTextView;
      this.faultColor = faultColor;
      this.panelFaultTextView = panelFaultTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static BypassListRowBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
    public static BypassListRowBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent only informs layout params here, so attachToParent true requires a non-null
      // parent for the addView below.
      View root = inflater.inflate(R.layout.bypass_list_row, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static BypassListRowBinding bind(@NonNull View rootView) {
      // A missing child breaks out with its id, which then names it in the error.
      int id;
      missingId: {
        id = R.id.check_bypass;
        CheckBox checkBypass = ViewBindings.findChildViewById(rootView, id);
        if (checkBypass == null) {
          break missingId;
        }

        id = R.id.device_area_text_view;
        TextView deviceAreaTextView = ViewBindings.findChildViewById(rootView, id);
        if (deviceAreaTextView == null) {
          break missingId;
        }

        id = R.id.device_block;
        LinearLayout deviceBlock = ViewBindings.findChildViewById(rootView, id);
        if (deviceBlock == null) {
          break missingId;
        }

        id = R.id.device_fault_text_view;
        TextView deviceFaultTextView = ViewBindings.findChildViewById(rootView, id);
        if (deviceFaultTextView == null) {
          break missingId;
        }

        id = R.id.device_name_text_view;
        TextView deviceNameTextView = ViewBindings.findChildViewById(rootView, id);
        if (deviceNameTextView == null) {
          break missingId;
        }

        // This is not looked up by id; the root is cast directly. Because the cast comes after the
        // first five lookups, a root of another type throws ClassCastException only if those
        // children were all found.
        LinearLayout faultColor = (LinearLayout) rootView;

        // This is looked up last, after the cast, so if only this child is missing the message
        // names panel_fault_text_view.
        id = R.id.panel_fault_text_view;
        TextView panelFaultTextView = ViewBindings.findChildViewById(rootView, id);
        if (panelFaultTextView == null) {
          break missingId;
        }

        return new BypassListRowBinding((LinearLayout) rootView, checkBypass, deviceAreaTextView,
            deviceBlock, deviceFaultTextView, deviceNameTextView, faultColor, panelFaultTextView);
      }
      // This is reached only through a break, with id holding the failed lookup; for example, a
      // row without device_block yields a message ending in ":id/device_block".
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
