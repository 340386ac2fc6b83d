/*
 * Holds typed references to thirty-five child views of the fragment_pin_code_3 layout, plus its
 * RelativeLayout root. An instance is made either by inflate, which inflates the layout and hands
 * the new root to bind, or by calling bind directly on a root that is already inflated. bind looks
 * up every required id beneath the root and throws on the first one it cannot find, so an instance
 * that exists never holds a null view. The fields are final and are set once in the private
 * constructor; the views themselves still belong to the root returned by getRoot.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentPinCode3Binding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; bind fills it by casting the view it was given,
   * so the layout's top element must be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton backspaceButton;

  /**
   * The ten digit keys are typed as TextView rather than Button, so callers get only TextView and
   * View methods on them, such as click listeners and text.
   */
  @NonNull
  public final TextView button0;

  @NonNull
  public final TextView button1;

  @NonNull
  public final TextView button2;

  @NonNull
  public final TextView button3;

  @NonNull
  public final TextView button4;

  @NonNull
  public final TextView button5;

  @NonNull
  public final TextView button6;

  @NonNull
  public final TextView button7;

  @NonNull
  public final TextView button8;

  @NonNull
  public final TextView button9;

  /**
   * A second ImageButton, separate from backspaceButton; each has its own id and its own lookup in
   * bind, so the layout must define both.
   */
  @NonNull
  public final ImageButton buttonB;

  /**
   * Each row container is bound apart from the keys inside it, so a key can be reached both
   * through its own field and as a child of its row.
   */
  @NonNull
  public final LinearLayout buttons123;

  @NonNull
  public final LinearLayout buttons456;

  @NonNull
  public final LinearLayout buttons789;

  @NonNull
  public final LinearLayout buttonsLastRow;

  @NonNull
  public final ImageView headingImageView;

  @NonNull
  public final RelativeLayout keypadBlock;

  @NonNull
  public final ConstraintLayout multiAreaBlock;

  @NonNull
  public final GridView multiAreaGrid;

  @NonNull
  public final TextView multiAreaTitle;

  @NonNull
  public final ConstraintLayout multiAreaTitleBlock;

  /**
   * Typed as plain View because no narrower type is declared for this id; only View methods are
   * available on it.
   */
  @NonNull
  public final View multiAreaVerticalSeparator;

  /**
   * The text-input wrapper and the edit text are bound under separate ids and checked separately,
   * so a layout holding one without the other fails in bind.
   */
  @NonNull
  public final TextInputLayout pinCodeDots;

  @NonNull
  public final TextInputEditText pinCodeEditText;

  @NonNull
  public final TextView pinCodeLabel;

  @NonNull
  public final ConstraintLayout rememberPinBlock;

  @NonNull
  public final Button rememberPinButton;

  @NonNull
  public final SwitchCompat rememberPinToggle;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final View toolbarSeparator;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final ImageView trailingImageView;

  @NonNull
  public final ConstraintLayout wholeAreaBlock;

  @NonNull
  public final CheckBox wholeAreaCheckBox;

  /**
   * Private, so bind is the only way to build an instance; it does no checks itself and relies on
   * bind having already rejected every null view.
   */
  private FragmentPinCode3Binding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton backspaceButton, @NonNull TextView button0, @NonNull TextView button1,
      @NonNull TextView button2, @NonNull TextView button3, @NonNull TextView button4,
      @NonNull TextView button5, @NonNull TextView button6, @NonNull TextView button7,
      @NonNull TextView button8, @NonNull TextView button9, @NonNull ImageButton buttonB,
      @NonNull LinearLayout buttons123, @NonNull LinearLayout buttons456,
      @NonNull LinearLayout buttons789, @NonNull LinearLayout buttonsLastRow,
      @NonNull ImageView headingImageView, @NonNull RelativeLayout keypadBlock,
      @NonNull ConstraintLayout multiAreaBlock, @NonNull GridView multiAreaGrid,
      @NonNull TextView multiAreaTitle, @NonNull ConstraintLayout multiAreaTitleBlock,
      @NonNull View multiAreaVerticalSeparator, @NonNull TextInputLayout pinCodeDots,
      @NonNull TextInputEditText pinCodeEditText, @NonNull TextView pinCodeLabel,
      @NonNull ConstraintLayout rememberPinBlock, @NonNull Button rememberPinButton,
      @NonNull SwitchCompat rememberPinToggle, @NonNull ConstraintLayout toolbar,
      @NonNull View toolbarSeparator, @NonNull TextView toolbarTitle,
      @NonNull ImageView trailingImageView, @NonNull ConstraintLayout wholeAreaBlock,
      @NonNull CheckBox wholeAreaCheckBox) {
    this.rootView = rootView;
    this.backspaceButton = backspaceButton;
    this.button0 = button0;
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.button4 = button4;
    this.button5 = button5;
    this.button6 = button6;
    this.button7 = button7;
    this.button8 = button8;
    this.button9 = button9;
    this.buttonB = buttonB;
    this.buttons123 = buttons123;
    this.buttons456 = buttons456;
    this.buttons789 = buttons789;
    this.buttonsLastRow = buttonsLastRow;
    this.headingImageView = headingImageView;
    this.keypadBlock = keypadBlock;
    this.multiAreaBlock = multiAreaBlock;
    this.multiAreaGrid = multiAreaGrid;
    this.multiAreaTitle = multiAreaTitle;
    this.multiAreaTitleBlock = multiAreaTitleBlock;
    this.multiAreaVerticalSeparator = multiAreaVerticalSeparator;
    this.pinCodeDots = pinCodeDots;
    this.pinCodeEditText = pinCodeEditText;
    this.pinCodeLabel = pinCodeLabel;
    this.rememberPinBlock = rememberPinBlock;
    this.rememberPinButton = rememberPinButton;
    this.rememberPinToggle = rememberPinToggle;
    this.toolbar = toolbar;
    this.toolbarSeparator = toolbarSeparator;
    this.toolbarTitle = toolbarTitle;
    this.trailingImageView = trailingImageView;
    this.wholeAreaBlock = wholeAreaBlock;
    this.wholeAreaCheckBox = wholeAreaCheckBox;
  }

  /**
   * Returns the root narrowed to RelativeLayout instead of the plain View that ViewBinding
   * declares, so callers need no cast to use RelativeLayout methods.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater cannot resolve the root's layout_ attributes against a
   * container, so those attributes from the XML root are not applied to the returned view.
   */
  @NonNull
  public static FragmentPinCode3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true and a null parent, the addView
   * call throws NullPointerException.
   */
  @NonNull
  public static FragmentPinCode3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout params suited to
    // that parent without adding the view yet, so attaching stays under the control of the flag
    // below.
    View root = inflater.inflate(R.layout.fragment_pin_code_3, parent, false);
    // The view is attached before bind runs, so if bind then throws for a missing id, the
    // half-bound view is already in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any NullPointerException for a missing view or ClassCastException for a mismatched root
    // comes out of bind and passes through inflate unchanged.
    return bind(root);
  }

  /**
   * Works on any root view, whether from inflate or already inflated elsewhere, and needs every
   * one of the thirty-five ids to be present below it. Lookups run in alphabetical order of the
   * field names. When several views are missing, only the first one in that order is reported: if
   * both button3 and toolbar are absent, the exception names button3, because the lookup for
   * toolbar is never reached.
   */
  @NonNull
  public static FragmentPinCode3Binding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // A null lookup breaks out of this labeled block, skipping the return at its end and landing
    // on the resource-name lookup and throw after it; when all lookups succeed, control never
    // reaches that code.
    missingId: {
      id = R.id.backspace_button;
      // findChildViewById is generic in its return type, so the assignment casts the found view to
      // ImageButton; a view of an unrelated class under this id would raise ClassCastException
      // here rather than the missing-view exception.
      ImageButton backspaceButton = ViewBindings.findChildViewById(rootView, id);
      if (backspaceButton == null) {
        break missingId;
      }

      id = R.id.button0;
      TextView button0 = ViewBindings.findChildViewById(rootView, id);
      if (button0 == null) {
        break missingId;
      }

      id = R.id.button1;
      TextView button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button2;
      TextView button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.button3;
      TextView button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.button4;
      TextView button4 = ViewBindings.findChildViewById(rootView, id);
      if (button4 == null) {
        break missingId;
      }

      id = R.id.button5;
      TextView button5 = ViewBindings.findChildViewById(rootView, id);
      if (button5 == null) {
        break missingId;
      }

      id = R.id.button6;
      TextView button6 = ViewBindings.findChildViewById(rootView, id);
      if (button6 == null) {
        break missingId;
      }

      id = R.id.button7;
      TextView button7 = ViewBindings.findChildViewById(rootView, id);
      if (button7 == null) {
        break missingId;
      }

      id = R.id.button8;
      TextView button8 = ViewBindings.findChildViewById(rootView, id);
      if (button8 == null) {
        break missingId;
      }

      id = R.id.button9;
      TextView button9 = ViewBindings.findChildViewById(rootView, id);
      if (button9 == null) {
        break missingId;
      }

      id = R.id.buttonB;
      ImageButton buttonB = ViewBindings.findChildViewById(rootView, id);
      if (buttonB == null) {
        break missingId;
      }

      id = R.id.buttons123;
      LinearLayout buttons123 = ViewBindings.findChildViewById(rootView, id);
      if (buttons123 == null) {
        break missingId;
      }

      id = R.id.buttons456;
      LinearLayout buttons456 = ViewBindings.findChildViewById(rootView, id);
      if (buttons456 == null) {
        break missingId;
      }

      id = R.id.buttons789;
      LinearLayout buttons789 = ViewBindings.findChildViewById(rootView, id);
      if (buttons789 == null) {
        break missingId;
      }

      id = R.id.buttonsLastRow;
      LinearLayout buttonsLastRow = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLastRow == null) {
        break missingId;
      }

      id = R.id.heading_image_view;
      ImageView headingImageView = ViewBindings.findChildViewById(rootView, id);
      if (headingImageView == null) {
        break missingId;
      }

      // Lookups search below rootView, so a view that sits inside another bound container, such as
      // a key inside keypadBlock, is still found directly by its id.
      id = R.id.keypad_block;
      RelativeLayout keypadBlock = ViewBindings.findChildViewById(rootView, id);
      if (keypadBlock == null) {
        break missingId;
      }

      id = R.id.multi_area_block;
      ConstraintLayout multiAreaBlock = ViewBindings.findChildViewById(rootView, id);
      if (multiAreaBlock == null) {
        break missingId;
      }

      id = R.id.multi_area_grid;
      GridView multiAreaGrid = ViewBindings.findChildViewById(rootView, id);
      if (multiAreaGrid == null) {
        break missingId;
      }

      id = R.id.multi_area_title;
      TextView multiAreaTitle = ViewBindings.findChildViewById(rootView, id);
      if (multiAreaTitle == null) {
        break missingId;
      }

      id = R.id.multi_area_title_block;
      ConstraintLayout multiAreaTitleBlock = ViewBindings.findChildViewById(rootView, id);
      if (multiAreaTitleBlock == null) {
        break missingId;
      }

      id = R.id.multi_area_vertical_separator;
      View multiAreaVerticalSeparator = ViewBindings.findChildViewById(rootView, id);
      if (multiAreaVerticalSeparator == null) {
        break missingId;
      }

      id = R.id.pin_code_dots;
      TextInputLayout pinCodeDots = ViewBindings.findChildViewById(rootView, id);
      if (pinCodeDots == null) {
        break missingId;
      }

      id = R.id.pin_code_edit_text;
      TextInputEditText pinCodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (pinCodeEditText == null) {
        break missingId;
      }

      id = R.id.pin_code_label;
      TextView pinCodeLabel = ViewBindings.findChildViewById(rootView, id);
      if (pinCodeLabel == null) {
        break missingId;
      }

      id = R.id.remember_pin_block;
      ConstraintLayout rememberPinBlock = ViewBindings.findChildViewById(rootView, id);
      if (rememberPinBlock == null) {
        break missingId;
      }

      id = R.id.remember_pin_button;
      Button rememberPinButton = ViewBindings.findChildViewById(rootView, id);
      if (rememberPinButton == null) {
        break missingId;
      }

      id = R.id.remember_pin_toggle;
      SwitchCompat rememberPinToggle = ViewBindings.findChildViewById(rootView, id);
      if (rememberPinToggle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_separator;
      View toolbarSeparator = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSeparator == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.trailing_image_view;
      ImageView trailingImageView = ViewBindings.findChildViewById(rootView, id);
      if (trailingImageView == null) {
        break missingId;
      }

      id = R.id.whole_area_block;
      ConstraintLayout wholeAreaBlock = ViewBindings.findChildViewById(rootView, id);
      if (wholeAreaBlock == null) {
        break missingId;
      }

      // Last of the thirty-five checks; reaching the return below means every lookup produced a
      // non-null view.
      id = R.id.whole_area_check_box;
      CheckBox wholeAreaCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (wholeAreaCheckBox == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens only after all lookups succeed, so a root of another
      // type produces ClassCastException, not the missing-view exception.
      return new FragmentPinCode3Binding((RelativeLayout) rootView, backspaceButton, button0,
          button1, button2, button3, button4, button5, button6, button7, button8, button9, buttonB,
          buttons123, buttons456, buttons789, buttonsLastRow, headingImageView, keypadBlock,
          multiAreaBlock, multiAreaGrid, multiAreaTitle, multiAreaTitleBlock,
          multiAreaVerticalSeparator, pinCodeDots, pinCodeEditText, pinCodeLabel, rememberPinBlock,
          rememberPinButton, rememberPinToggle, toolbar, toolbarSeparator, toolbarTitle,
          trailingImageView, wholeAreaBlock, wholeAreaCheckBox);
    }
    // Turns the numeric id saved before the failing lookup into its full resource name, in the
    // form package:id/name, so the message shows which view is missing, for example one ending in
    // id/keypad_block.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views are reported with an unchecked NullPointerException instead of a null return,
    // so callers never receive a half-filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
