/*
 * Collects the eleven required views of the fragment_wifi_setup4_qrcode_result layout into final
 * fields so callers use them without id lookups. Both inflate overloads end in bind. bind finds
 * each child by id in a fixed order, jumps out to throw at the first one missing, and otherwise
 * builds the instance through the private constructor. getRoot hands back the RelativeLayout at
 * the top of that same tree.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentWifiSetup4QrcodeResultBinding implements ViewBinding {
  /**
   * Private root of the bound tree; getRoot is the only way to reach it.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as a RelativeLayout, so a view of another type under bottom_buttons fails a cast when
   * the lookup result is assigned, instead of being reported as missing.
   */
  @NonNull
  public final RelativeLayout bottomButtons;

  @NonNull
  public final TextView descriptionA;

  @NonNull
  public final TextView descriptionB;

  @NonNull
  public final TextView descriptionC;

  @NonNull
  public final TextView distanceTexview;

  /**
   * Guideline, from ConstraintLayout, is looked up and required like any other view, so a layout
   * lacking either guideline id also fails to bind.
   */
  @NonNull
  public final Guideline guidelineHorizon;

  @NonNull
  public final Guideline guidelineVertical;

  @NonNull
  public final TextView manualButton;

  @NonNull
  public final Button okButton;

  @NonNull
  public final ImageView qrcodeImageview;

  @NonNull
  public final ImageView qrcodeIndicate;

  /**
   * Private so that instances come only from bind, which has already checked all eleven arguments
   * for null.
   */
  private FragmentWifiSetup4QrcodeResultBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomButtons, @NonNull TextView descriptionA,
      @NonNull TextView descriptionB, @NonNull TextView descriptionC,
      @NonNull TextView distanceTexview, @NonNull Guideline guidelineHorizon,
      @NonNull Guideline guidelineVertical, @NonNull TextView manualButton,
      @NonNull Button okButton, @NonNull ImageView qrcodeImageview,
      @NonNull ImageView qrcodeIndicate) {
    this.rootView = rootView;
    this.bottomButtons = bottomButtons;
    this.descriptionA = descriptionA;
    this.descriptionB = descriptionB;
    this.descriptionC = descriptionC;
    this.distanceTexview = distanceTexview;
    this.guidelineHorizon = guidelineHorizon;
    this.guidelineVertical = guidelineVertical;
    this.manualButton = manualButton;
    this.okButton = okButton;
    this.qrcodeImageview = qrcodeImageview;
    this.qrcodeIndicate = qrcodeIndicate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWifiSetup4QrcodeResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWifiSetup4QrcodeResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When given, the parent only shapes the root's layout parameters here. Attaching happens
    // separately through addView, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_wifi_setup4_qrcode_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Usable on a tree inflated elsewhere. The checks run in a fixed order, which decides which id
   * is reported when several are absent.
   */
  @NonNull
  public static FragmentWifiSetup4QrcodeResultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bottom_buttons;
      // findChildViewById returns null when no view below rootView carries the id; the break then
      // skips every later lookup.
      RelativeLayout bottomButtons = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtons == null) {
        break missingId;
      }

      id = R.id.descriptionA;
      TextView descriptionA = ViewBindings.findChildViewById(rootView, id);
      if (descriptionA == null) {
        break missingId;
      }

      id = R.id.descriptionB;
      TextView descriptionB = ViewBindings.findChildViewById(rootView, id);
      if (descriptionB == null) {
        break missingId;
      }

      id = R.id.descriptionC;
      TextView descriptionC = ViewBindings.findChildViewById(rootView, id);
      if (descriptionC == null) {
        break missingId;
      }

      id = R.id.distance_texview;
      TextView distanceTexview = ViewBindings.findChildViewById(rootView, id);
      if (distanceTexview == null) {
        break missingId;
      }

      id = R.id.guideline_horizon;
      Guideline guidelineHorizon = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHorizon == null) {
        break missingId;
      }

      id = R.id.guideline_vertical;
      Guideline guidelineVertical = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVertical == null) {
        break missingId;
      }

      id = R.id.manual_button;
      TextView manualButton = ViewBindings.findChildViewById(rootView, id);
      if (manualButton == null) {
        break missingId;
      }

      id = R.id.ok_button;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.qrcode_imageview;
      ImageView qrcodeImageview = ViewBindings.findChildViewById(rootView, id);
      if (qrcodeImageview == null) {
        break missingId;
      }

      id = R.id.qrcode_indicate;
      ImageView qrcodeIndicate = ViewBindings.findChildViewById(rootView, id);
      if (qrcodeIndicate == null) {
        break missingId;
      }

      // The root cast requires a RelativeLayout at the top of the tree, or it throws
      // ClassCastException.
      return new FragmentWifiSetup4QrcodeResultBinding((RelativeLayout) rootView, bottomButtons,
          descriptionA, descriptionB, descriptionC, distanceTexview, guidelineHorizon,
          guidelineVertical, manualButton, okButton, qrcodeImageview, qrcodeIndicate);
    }
    // getResourceName turns the saved id into its package-qualified name. For example, a missing
    // ok_button leaves id at ok_button's id after eight passing checks, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
