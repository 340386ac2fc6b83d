/*
 * Binds fragment_brpd_setting: a LinearLayout root holding a description TextView, a paired block
 * and a scan block each with its own RecyclerView, a scan icon and a ProgressBar. The inflate
 * overloads build the tree and pass it to bind, which resolves seven child ids in a fixed order
 * and constructs the binding only when every one is present. layoutBackground is not looked up: it
 * is the root itself, so that field and getRoot refer to the same object.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentBrpdSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView brpdDescriptionTextview;

  /**
   * Same object as the root, so changing this view changes the whole inflated layout.
   */
  @NonNull
  public final LinearLayout layoutBackground;

  @NonNull
  public final LinearLayout pairedBlock;

  @NonNull
  public final RecyclerView pairedRecyclerView;

  @NonNull
  public final LinearLayout scanBlock;

  @NonNull
  public final ImageView scanIcon;

  @NonNull
  public final ProgressBar scanIndicator;

  @NonNull
  public final RecyclerView scanRecyclerView;

  private FragmentBrpdSettingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView brpdDescriptionTextview, @NonNull LinearLayout layoutBackground,
      @NonNull LinearLayout pairedBlock, @NonNull RecyclerView pairedRecyclerView,
      @NonNull LinearLayout scanBlock, @NonNull ImageView scanIcon,
      @NonNull ProgressBar scanIndicator, @NonNull RecyclerView scanRecyclerView) {
    this.rootView = rootView;
    this.brpdDescriptionTextview = brpdDescriptionTextview;
    this.layoutBackground = layoutBackground;
    this.pairedBlock = pairedBlock;
    this.pairedRecyclerView = pairedRecyclerView;
    this.scanBlock = scanBlock;
    this.scanIcon = scanIcon;
    this.scanIndicator = scanIndicator;
    this.scanRecyclerView = scanRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBrpdSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach; with attachToParent true, parent must be non-null
   * because addView is called on it.
   */
  @NonNull
  public static FragmentBrpdSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_brpd_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBrpdSettingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in 'id'.
    int id;
    missingId: {
      id = R.id.brpd_description_textview;
      TextView brpdDescriptionTextview = ViewBindings.findChildViewById(rootView, id);
      if (brpdDescriptionTextview == null) {
        break missingId;
      }

      // Taken from the root with no lookup and without updating id, so this step can never be
      // reported as missing; the cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout layoutBackground = (LinearLayout) rootView;

      // If brpd_description_textview was found but paired_block is absent, id equals
      // R.id.paired_block at the break and the message names paired_block.
      id = R.id.paired_block;
      LinearLayout pairedBlock = ViewBindings.findChildViewById(rootView, id);
      if (pairedBlock == null) {
        break missingId;
      }

      id = R.id.paired_recycler_view;
      RecyclerView pairedRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (pairedRecyclerView == null) {
        break missingId;
      }

      id = R.id.scan_block;
      LinearLayout scanBlock = ViewBindings.findChildViewById(rootView, id);
      if (scanBlock == null) {
        break missingId;
      }

      id = R.id.scan_icon;
      ImageView scanIcon = ViewBindings.findChildViewById(rootView, id);
      if (scanIcon == null) {
        break missingId;
      }

      id = R.id.scan_indicator;
      ProgressBar scanIndicator = ViewBindings.findChildViewById(rootView, id);
      if (scanIndicator == null) {
        break missingId;
      }

      id = R.id.scan_recycler_view;
      RecyclerView scanRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (scanRecyclerView == null) {
        break missingId;
      }

      // rootView is cast again here, giving the same object already held in layoutBackground.
      return new FragmentBrpdSettingBinding((LinearLayout) rootView, brpdDescriptionTextview,
          layoutBackground, pairedBlock, pairedRecyclerView, scanBlock, scanIcon, scanIndicator,
          scanRecyclerView);
    }
    // Only reached through a break, when id holds the first id whose view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
