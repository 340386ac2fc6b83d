/*
 * Gathers the eight required views of the fragment_wifi_setup4_ssid_setup layout into final
 * fields, including a CompatEditText from the app's own widget package. Both inflate overloads
 * produce the tree and call bind. bind resolves each id in turn and either throws for the first
 * one it cannot find or passes every view to the private constructor. getRoot returns the
 * RelativeLayout that tops the tree.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.ui.widget.CompatEditText;

public final class FragmentWifiSetup4SsidSetupBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private behind getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bottomButtons;

  @NonNull
  public final ImageView loadingImageView;

  @NonNull
  public final TextView loadingStatusTextview;

  @NonNull
  public final Button okButton;

  /**
   * Typed as the app's CompatEditText, so pw_editText must be declared with that class or a
   * subclass in the layout.
   */
  @NonNull
  public final CompatEditText pwEditText;

  @NonNull
  public final TextView sccodeTextView;

  @NonNull
  public final TextView snTextView;

  @NonNull
  public final TextView ssidTextView;

  /**
   * Only bind invokes this, once all eight lookups have produced views.
   */
  private FragmentWifiSetup4SsidSetupBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomButtons, @NonNull ImageView loadingImageView,
      @NonNull TextView loadingStatusTextview, @NonNull Button okButton,
      @NonNull CompatEditText pwEditText, @NonNull TextView sccodeTextView,
      @NonNull TextView snTextView, @NonNull TextView ssidTextView) {
    this.rootView = rootView;
    this.bottomButtons = bottomButtons;
    this.loadingImageView = loadingImageView;
    this.loadingStatusTextview = loadingStatusTextview;
    this.okButton = okButton;
    this.pwEditText = pwEditText;
    this.sccodeTextView = sccodeTextView;
    this.snTextView = snTextView;
    this.ssidTextView = ssidTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWifiSetup4SsidSetupBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWifiSetup4SsidSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only for layout parameters; the view is added to it
    // afterwards by hand, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_wifi_setup4_ssid_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The id checks run top to bottom, so their order decides which name the exception reports when
   * more than one view is absent.
   */
  @NonNull
  public static FragmentWifiSetup4SsidSetupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bottom_buttons;
      // A null result here means no view below rootView has this id, and control leaves the block
      // at once.
      RelativeLayout bottomButtons = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtons == null) {
        break missingId;
      }

      id = R.id.loading_image_view;
      ImageView loadingImageView = ViewBindings.findChildViewById(rootView, id);
      if (loadingImageView == null) {
        break missingId;
      }

      id = R.id.loading_status_textview;
      TextView loadingStatusTextview = ViewBindings.findChildViewById(rootView, id);
      if (loadingStatusTextview == null) {
        break missingId;
      }

      id = R.id.ok_button;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.pw_editText;
      // The lookup result is cast to the declared type at this assignment. A plain EditText under
      // pw_editText therefore throws ClassCastException rather than taking the missing-view path.
      CompatEditText pwEditText = ViewBindings.findChildViewById(rootView, id);
      if (pwEditText == null) {
        break missingId;
      }

      id = R.id.sccode_textView;
      TextView sccodeTextView = ViewBindings.findChildViewById(rootView, id);
      if (sccodeTextView == null) {
        break missingId;
      }

      id = R.id.sn_textView;
      TextView snTextView = ViewBindings.findChildViewById(rootView, id);
      if (snTextView == null) {
        break missingId;
      }

      id = R.id.ssid_textView;
      TextView ssidTextView = ViewBindings.findChildViewById(rootView, id);
      if (ssidTextView == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so a tree with any other top-level view type fails
      // here.
      return new FragmentWifiSetup4SsidSetupBinding((RelativeLayout) rootView, bottomButtons,
          loadingImageView, loadingStatusTextview, okButton, pwEditText, sccodeTextView, snTextView,
          ssidTextView);
    }
    // If only ssid_textView is absent, seven checks pass and id is left at ssid_textView's id,
    // whose resource name completes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
