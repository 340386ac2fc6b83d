/*
 * Binds the fragment_wifi_setup3_qrcode_setting layout to thirteen typed fields, including text
 * inputs for SSID and password, a CheckBox, a Spinner in its own block, a QR image view and a next
 * button. inflate loads the layout and bind resolves each id in field order, building the object
 * only when all are found. Otherwise it throws a NullPointerException naming the first missing id.
 * The password field is a CompatEditText and the root must be a RelativeLayout, or the casts fail.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.ui.widget.CompatEditText;

public final class FragmentWifiSetup3QrcodeSettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox hiddenCheckbox;

  @NonNull
  public final Spinner networkTypeSpinner;

  @NonNull
  public final RelativeLayout networkTypeSpinnerBlock;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final RelativeLayout passwordBlock;

  @NonNull
  public final CompatEditText passwordEditText;

  @NonNull
  public final TextView passwordTextview;

  @NonNull
  public final ImageView qrcodeImageview;

  @NonNull
  public final LinearLayout settingBlock;

  @NonNull
  public final EditText ssidEditText;

  @NonNull
  public final TextView ssidTextview;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView wifiQrCodeHeaderTextView;

  /**
   * Thirteen views plus the root arrive in bind's lookup order. The constructor is private, so
   * every instance carries a complete, non-null set of views.
   */
  private FragmentWifiSetup3QrcodeSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox hiddenCheckbox, @NonNull Spinner networkTypeSpinner,
      @NonNull RelativeLayout networkTypeSpinnerBlock, @NonNull Button nextButton,
      @NonNull RelativeLayout passwordBlock, @NonNull CompatEditText passwordEditText,
      @NonNull TextView passwordTextview, @NonNull ImageView qrcodeImageview,
      @NonNull LinearLayout settingBlock, @NonNull EditText ssidEditText,
      @NonNull TextView ssidTextview, @NonNull TextView text2,
      @NonNull TextView wifiQrCodeHeaderTextView) {
    this.rootView = rootView;
    this.hiddenCheckbox = hiddenCheckbox;
    this.networkTypeSpinner = networkTypeSpinner;
    this.networkTypeSpinnerBlock = networkTypeSpinnerBlock;
    this.nextButton = nextButton;
    this.passwordBlock = passwordBlock;
    this.passwordEditText = passwordEditText;
    this.passwordTextview = passwordTextview;
    this.qrcodeImageview = qrcodeImageview;
    this.settingBlock = settingBlock;
    this.ssidEditText = ssidEditText;
    this.ssidTextview = ssidTextview;
    this.text2 = text2;
    this.wifiQrCodeHeaderTextView = wifiQrCodeHeaderTextView;
  }

  /**
   * The return type is narrowed from View to RelativeLayout, which matches the cast applied to the
   * root in bind.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * This overload uses a null parent and no attachment, so the root's layout_ attributes have no
   * container to resolve against.
   */
  @NonNull
  public static FragmentWifiSetup3QrcodeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWifiSetup3QrcodeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded here. The view returned is always the layout root, which
    // bind needs to search and cast.
    View root = inflater.inflate(R.layout.fragment_wifi_setup3_qrcode_setting, parent, false);
    // If this is true, parent must be non-null because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWifiSetup3QrcodeSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // The lookups follow field order, so when several views are missing, the error reports the
    // earliest of the thirteen, not all of them.
    missingId: {
      id = R.id.hidden_checkbox;
      CheckBox hiddenCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (hiddenCheckbox == null) {
        break missingId;
      }

      id = R.id.network_type_spinner;
      // Both the spinner and its enclosing block must exist, and each is checked separately.
      Spinner networkTypeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (networkTypeSpinner == null) {
        break missingId;
      }

      id = R.id.network_type_spinner_block;
      RelativeLayout networkTypeSpinnerBlock = ViewBindings.findChildViewById(rootView, id);
      if (networkTypeSpinnerBlock == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.password_block;
      RelativeLayout passwordBlock = ViewBindings.findChildViewById(rootView, id);
      if (passwordBlock == null) {
        break missingId;
      }

      id = R.id.password_editText;
      // Requires the view under password_editText to be a CompatEditText. A plain EditText there
      // would fail with ClassCastException at this assignment.
      CompatEditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.password_textview;
      TextView passwordTextview = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextview == null) {
        break missingId;
      }

      id = R.id.qrcode_imageview;
      ImageView qrcodeImageview = ViewBindings.findChildViewById(rootView, id);
      if (qrcodeImageview == null) {
        break missingId;
      }

      id = R.id.setting_block;
      LinearLayout settingBlock = ViewBindings.findChildViewById(rootView, id);
      if (settingBlock == null) {
        break missingId;
      }

      id = R.id.ssid_editText;
      EditText ssidEditText = ViewBindings.findChildViewById(rootView, id);
      if (ssidEditText == null) {
        break missingId;
      }

      id = R.id.ssid_textview;
      TextView ssidTextview = ViewBindings.findChildViewById(rootView, id);
      if (ssidTextview == null) {
        break missingId;
      }

      id = R.id.text2;
      // The id is text2 as written in the layout, and the field keeps that name unchanged.
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.wifi_qr_code_header_text_view;
      TextView wifiQrCodeHeaderTextView = ViewBindings.findChildViewById(rootView, id);
      if (wifiQrCodeHeaderTextView == null) {
        break missingId;
      }

      return new FragmentWifiSetup3QrcodeSettingBinding((RelativeLayout) rootView, hiddenCheckbox,
          networkTypeSpinner, networkTypeSpinnerBlock, nextButton, passwordBlock, passwordEditText,
          passwordTextview, qrcodeImageview, settingBlock, ssidEditText, ssidTextview, text2,
          wifiQrCodeHeaderTextView);
    }
    // For example, a layout lacking hidden_checkbox stops at the first step, and the message ends
    // with package:id/hidden_checkbox.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
