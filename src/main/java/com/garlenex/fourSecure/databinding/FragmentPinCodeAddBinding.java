/*
 * Holds typed references to eighteen child views of the fragment_pin_code_add layout, plus its
 * RelativeLayout root. inflate creates the view hierarchy and passes it to bind; bind can also be
 * called alone on a root that is already inflated. bind checks each required id in turn and throws
 * on the first missing one, so every field of a built instance is non-null. The fields are final,
 * set once in the private constructor, and the views stay owned by the root from getRoot.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.ui.widget.CodeEditText;

public final class FragmentPinCodeAddBinding implements ViewBinding {
  /**
   * Private, read through getRoot; set from the cast in bind, which requires the layout's root
   * element to be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final RecyclerView faceIdRecyclerView;

  @NonNull
  public final LinearLayout faceIdSettingBlock;

  @NonNull
  public final RelativeLayout latchBlock;

  @NonNull
  public final CheckBox latchSelect;

  @NonNull
  public final Button loadTagNumberButton;

  @NonNull
  public final Button pinCodeCancelButton;

  @NonNull
  public final ImageView pinCodeClearImageView;

  /**
   * Typed as CodeEditText, a project widget, so the lookup in bind fails with ClassCastException
   * if the layout puts a different class under this id.
   */
  @NonNull
  public final CodeEditText pinCodeEditText;

  @NonNull
  public final LinearLayout pinCodeInfo;

  @NonNull
  public final Button pinCodeSaveButton;

  @NonNull
  public final RelativeLayout tagNumberBlock;

  /**
   * Both plain EditText fields are bound as EditText, so only EditText methods are available on
   * them without a further cast.
   */
  @NonNull
  public final EditText tagNumberEditText;

  @NonNull
  public final TextView tagNumberTextView;

  @NonNull
  public final RelativeLayout tagNumberTitleBlock;

  @NonNull
  public final ImageView usernameClearImageView;

  @NonNull
  public final EditText usernameEditText;

  @NonNull
  public final TextView wrongPincodeReminderTextView;

  /**
   * Only bind calls this, after rejecting every null view, so the constructor stores its arguments
   * without checks of its own.
   */
  private FragmentPinCodeAddBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttons, @NonNull RecyclerView faceIdRecyclerView,
      @NonNull LinearLayout faceIdSettingBlock, @NonNull RelativeLayout latchBlock,
      @NonNull CheckBox latchSelect, @NonNull Button loadTagNumberButton,
      @NonNull Button pinCodeCancelButton, @NonNull ImageView pinCodeClearImageView,
      @NonNull CodeEditText pinCodeEditText, @NonNull LinearLayout pinCodeInfo,
      @NonNull Button pinCodeSaveButton, @NonNull RelativeLayout tagNumberBlock,
      @NonNull EditText tagNumberEditText, @NonNull TextView tagNumberTextView,
      @NonNull RelativeLayout tagNumberTitleBlock, @NonNull ImageView usernameClearImageView,
      @NonNull EditText usernameEditText, @NonNull TextView wrongPincodeReminderTextView) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.faceIdRecyclerView = faceIdRecyclerView;
    this.faceIdSettingBlock = faceIdSettingBlock;
    this.latchBlock = latchBlock;
    this.latchSelect = latchSelect;
    this.loadTagNumberButton = loadTagNumberButton;
    this.pinCodeCancelButton = pinCodeCancelButton;
    this.pinCodeClearImageView = pinCodeClearImageView;
    this.pinCodeEditText = pinCodeEditText;
    this.pinCodeInfo = pinCodeInfo;
    this.pinCodeSaveButton = pinCodeSaveButton;
    this.tagNumberBlock = tagNumberBlock;
    this.tagNumberEditText = tagNumberEditText;
    this.tagNumberTextView = tagNumberTextView;
    this.tagNumberTitleBlock = tagNumberTitleBlock;
    this.usernameClearImageView = usernameClearImageView;
    this.usernameEditText = usernameEditText;
    this.wrongPincodeReminderTextView = wrongPincodeReminderTextView;
  }

  /**
   * Narrows ViewBinding's View return type to RelativeLayout so callers can use it without
   * casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent the inflater cannot apply the root's layout_ attributes, so the returned root
   * lacks the layout params those attributes describe.
   */
  @NonNull
  public static FragmentPinCodeAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is allowed only with attachToParent false; true with null parent throws
   * NullPointerException at addView.
   */
  @NonNull
  public static FragmentPinCodeAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false gives the root layout params matching that
    // parent while leaving the actual attach to the check below.
    View root = inflater.inflate(R.layout.fragment_pin_code_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Exceptions from bind for a missing view or a mismatched root propagate to the caller of
    // inflate.
    return bind(root);
  }

  /**
   * Accepts any root view and needs all eighteen ids below it. The ids are checked in alphabetical
   * order of the field names, and the first null stops the search, so with both latch_select and
   * username_editText absent, only latch_select is named.
   */
  @NonNull
  public static FragmentPinCodeAddBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Breaking out of this labeled block on a null skips the return and falls through to the throw
    // below; a full set of views returns from inside the block.
    missingId: {
      id = R.id.buttons;
      // The generic lookup casts its result to the declared type on assignment, so a view of an
      // unrelated class raises ClassCastException here instead of being reported as missing.
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.face_id_recycler_view;
      RecyclerView faceIdRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (faceIdRecyclerView == null) {
        break missingId;
      }

      id = R.id.face_id_setting_block;
      LinearLayout faceIdSettingBlock = ViewBindings.findChildViewById(rootView, id);
      if (faceIdSettingBlock == null) {
        break missingId;
      }

      id = R.id.latch_block;
      RelativeLayout latchBlock = ViewBindings.findChildViewById(rootView, id);
      if (latchBlock == null) {
        break missingId;
      }

      id = R.id.latch_select;
      CheckBox latchSelect = ViewBindings.findChildViewById(rootView, id);
      if (latchSelect == null) {
        break missingId;
      }

      id = R.id.load_tag_number_button;
      Button loadTagNumberButton = ViewBindings.findChildViewById(rootView, id);
      if (loadTagNumberButton == null) {
        break missingId;
      }

      id = R.id.pin_code_cancel_button;
      Button pinCodeCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (pinCodeCancelButton == null) {
        break missingId;
      }

      id = R.id.pin_code_clear_image_view;
      ImageView pinCodeClearImageView = ViewBindings.findChildViewById(rootView, id);
      if (pinCodeClearImageView == null) {
        break missingId;
      }

      id = R.id.pin_code_editText;
      CodeEditText pinCodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (pinCodeEditText == null) {
        break missingId;
      }

      id = R.id.pin_code_info;
      LinearLayout pinCodeInfo = ViewBindings.findChildViewById(rootView, id);
      if (pinCodeInfo == null) {
        break missingId;
      }

      id = R.id.pin_code_save_button;
      Button pinCodeSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (pinCodeSaveButton == null) {
        break missingId;
      }

      id = R.id.tag_number_block;
      RelativeLayout tagNumberBlock = ViewBindings.findChildViewById(rootView, id);
      if (tagNumberBlock == null) {
        break missingId;
      }

      id = R.id.tag_number_edit_text;
      EditText tagNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (tagNumberEditText == null) {
        break missingId;
      }

      id = R.id.tag_number_text_view;
      TextView tagNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (tagNumberTextView == null) {
        break missingId;
      }

      id = R.id.tag_number_title_block;
      RelativeLayout tagNumberTitleBlock = ViewBindings.findChildViewById(rootView, id);
      if (tagNumberTitleBlock == null) {
        break missingId;
      }

      id = R.id.username_clear_image_view;
      ImageView usernameClearImageView = ViewBindings.findChildViewById(rootView, id);
      if (usernameClearImageView == null) {
        break missingId;
      }

      id = R.id.username_editText;
      EditText usernameEditText = ViewBindings.findChildViewById(rootView, id);
      if (usernameEditText == null) {
        break missingId;
      }

      // Final check; once it passes, all eighteen views are known to be non-null.
      id = R.id.wrong_pincode_reminder_text_view;
      TextView wrongPincodeReminderTextView = ViewBindings.findChildViewById(rootView, id);
      if (wrongPincodeReminderTextView == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after every lookup succeeds, so a root of another type
      // shows up as ClassCastException, not as a missing view.
      return new FragmentPinCodeAddBinding((RelativeLayout) rootView, buttons, faceIdRecyclerView,
          faceIdSettingBlock, latchBlock, latchSelect, loadTagNumberButton, pinCodeCancelButton,
          pinCodeClearImageView, pinCodeEditText, pinCodeInfo, pinCodeSaveButton, tagNumberBlock,
          tagNumberEditText, tagNumberTextView, tagNumberTitleBlock, usernameClearImageView,
          usernameEditText, wrongPincodeReminderTextView);
    }
    // Maps the id kept from the failed lookup to its full resource name, of the form
    // package:id/name, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
