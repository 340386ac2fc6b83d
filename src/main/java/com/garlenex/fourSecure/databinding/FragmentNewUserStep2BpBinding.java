/*
 * Holds typed references to the views of R.layout.fragment_new_user_step2_bp so that calling code
 * can reach each one directly instead of searching for it. Both inflate overloads turn the layout
 * into a view tree and pass its root to bind. bind looks up every required id under that root,
 * stops at the first one that is absent, and throws a NullPointerException naming it. If every
 * lookup succeeds, bind hands all the views to the private constructor, which stores them in final
 * fields. Nothing is static or shared between instances, and getRoot returns the same root view
 * that bind received.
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

public final class FragmentNewUserStep2BpBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. It is the very view passed to bind, cast to RelativeLayout
   * there, so it is the top of the tree that every other field was found under.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout addressBlock;

  @NonNull
  public final EditText addressEditText;

  @NonNull
  public final TextView addressTextView;

  @NonNull
  public final CheckBox agreeTermsCheckBox;

  /**
   * The binding has two separate required CheckBox fields, agreeTermsCheckBox and this one. A
   * layout that lacks either id makes bind fail, even if the other checkbox is present.
   */
  @NonNull
  public final CheckBox bpAgreeTermsCheckBox;

  @NonNull
  public final TextView bptosLabel;

  /**
   * The field keeps the spelling of its id, R.id.cointrycode_edittext_block, and callers must use
   * the name exactly as written. If the id in the layout were renamed, the R.id constant that bind
   * uses would no longer exist and this file would stop compiling.
   */
  @NonNull
  public final LinearLayout cointrycodeEdittextBlock;

  @NonNull
  public final TextView colon1;

  @NonNull
  public final TextView colon2;

  @NonNull
  public final TextView colon3;

  @NonNull
  public final ImageView countryDropdownArrow;

  @NonNull
  public final RelativeLayout countrycodeBlock;

  @NonNull
  public final EditText countrycodeEditText;

  @NonNull
  public final TextView countrycodeErrorText;

  /**
   * Both countrycodeSpinner and countrycodeEditText are required and bound at the same time. The
   * binding does not choose between them, so any logic about which one is shown belongs to the
   * calling code.
   */
  @NonNull
  public final Spinner countrycodeSpinner;

  @NonNull
  public final RelativeLayout countrycodeSpinnerBlock;

  @NonNull
  public final TextView countrycodeSpinnerPrompt;

  @NonNull
  public final TextView countrycodeTextView;

  @NonNull
  public final RelativeLayout emailBlock;

  @NonNull
  public final EditText emailEditText;

  @NonNull
  public final LinearLayout emailEdittextBlock;

  @NonNull
  public final TextView emailErrorText;

  @NonNull
  public final TextView emailTextView;

  @NonNull
  public final RelativeLayout firstnameBlock;

  @NonNull
  public final EditText firstnameEditText;

  @NonNull
  public final TextView firstnameTextView;

  @NonNull
  public final RelativeLayout landlineBlock;

  @NonNull
  public final EditText landlineEditText;

  @NonNull
  public final TextView landlineTextView;

  @NonNull
  public final RelativeLayout languageBlock;

  @NonNull
  public final Spinner languageSpinner;

  @NonNull
  public final TextView languageTextView;

  @NonNull
  public final RelativeLayout lastnameBlock;

  @NonNull
  public final EditText lastnameEditText;

  @NonNull
  public final TextView lastnameTextView;

  /**
   * macAddress4, macAddress5 and macAddress6 are three independent EditText fields, each with its
   * own id and its own null check in bind. A layout that provides only some of them fails with the
   * name of the first absent one.
   */
  @NonNull
  public final EditText macAddress4;

  @NonNull
  public final EditText macAddress5;

  @NonNull
  public final EditText macAddress6;

  @NonNull
  public final RelativeLayout macBlock;

  @NonNull
  public final RelativeLayout macEdittextBlock;

  @NonNull
  public final TextView macErrorText;

  @NonNull
  public final LinearLayout macLinearBlock;

  @NonNull
  public final TextView macTextView;

  @NonNull
  public final RelativeLayout mobilephoneBlock;

  @NonNull
  public final EditText mobilephoneEditText;

  @NonNull
  public final LinearLayout mobilephoneEdittextBlock;

  @NonNull
  public final TextView mobilephoneErrorText;

  @NonNull
  public final TextView mobilephoneTextView;

  /**
   * Declared as Button, so bind assigns the view found under R.id.next_button to a Button
   * variable. A view of an unrelated class under that id would fail there with a
   * ClassCastException rather than with the missing-view error.
   */
  @NonNull
  public final Button nextButton;

  @NonNull
  public final RelativeLayout panelnameBlock;

  @NonNull
  public final EditText panelnameEditText;

  @NonNull
  public final LinearLayout panelnameEdittextBlock;

  @NonNull
  public final TextView panelnameErrorText;

  @NonNull
  public final TextView panelnameTextView;

  @NonNull
  public final RelativeLayout passwordBlock;

  @NonNull
  public final RelativeLayout passwordConfirmBlock;

  @NonNull
  public final EditText passwordConfirmEditText;

  @NonNull
  public final TextView passwordConfirmErrorText;

  @NonNull
  public final TextView passwordConfirmTextView;

  /**
   * This is the only field typed with the project widget CompatEditText, while
   * passwordConfirmEditText is a plain EditText. Code that needs CompatEditText behaviour can use
   * this field without a cast, because bind already assigns the looked-up view to a CompatEditText
   * variable.
   */
  @NonNull
  public final CompatEditText passwordEditText;

  @NonNull
  public final TextView passwordErrorText;

  @NonNull
  public final TextView passwordTextView;

  @NonNull
  public final LinearLayout pwCfEdittextBlock;

  @NonNull
  public final LinearLayout pwEdittextBlock;

  /**
   * registerFirstBlock, registerSecondBlock and registerThirdBlock are RelativeLayout containers
   * looked up like any leaf view. Holding a container here does not replace the separate fields
   * for the views inside it, which are bound on their own.
   */
  @NonNull
  public final RelativeLayout registerFirstBlock;

  @NonNull
  public final RelativeLayout registerSecondBlock;

  @NonNull
  public final RelativeLayout registerThirdBlock;

  @NonNull
  public final TextView requiredTextView;

  /**
   * star10TextView comes before star1TextView because fields and lookups follow the string order
   * of their ids. In "star10_text_view" versus "star1_text_view", the character '0' sorts before
   * '_', so numeric order is not kept.
   */
  @NonNull
  public final TextView star10TextView;

  @NonNull
  public final TextView star1TextView;

  @NonNull
  public final TextView star2TextView;

  @NonNull
  public final TextView star3TextView;

  @NonNull
  public final TextView star4TextView;

  @NonNull
  public final TextView star5TextView;

  @NonNull
  public final TextView star6TextView;

  @NonNull
  public final TextView star7TextView;

  @NonNull
  public final TextView star8TextView;

  @NonNull
  public final TextView star9TextView;

  @NonNull
  public final RelativeLayout stateBlock;

  @NonNull
  public final EditText stateEditText;

  @NonNull
  public final TextView stateTextView;

  /**
   * step1Dot through step4Dot are four separate ImageView fields with separate ids. Code that
   * treats them as a sequence has to index them itself, because the binding offers no array or
   * list.
   */
  @NonNull
  public final ImageView step1Dot;

  @NonNull
  public final ImageView step2Dot;

  @NonNull
  public final ImageView step3Dot;

  @NonNull
  public final ImageView step4Dot;

  @NonNull
  public final TextView tosLabel;

  @NonNull
  public final RelativeLayout useridBlock;

  @NonNull
  public final EditText useridEditText;

  @NonNull
  public final LinearLayout useridEdittextBlock;

  @NonNull
  public final TextView useridErrorText;

  @NonNull
  public final TextView useridTextView;

  @NonNull
  public final RelativeLayout zipBlock;

  @NonNull
  public final EditText zipEditText;

  @NonNull
  public final TextView zipTextView;

  /**
   * The constructor is private, so the only way to get an instance is through bind, either called
   * directly or through inflate. Its parameters are positional and follow the field order. Several
   * neighbours share a type, such as colon1, colon2 and colon3, so swapping two arguments in
   * bind's call would still compile but would store the wrong views. The parameter list and the
   * call must change together.
   */
  private FragmentNewUserStep2BpBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout addressBlock, @NonNull EditText addressEditText,
      @NonNull TextView addressTextView, @NonNull CheckBox agreeTermsCheckBox,
      @NonNull CheckBox bpAgreeTermsCheckBox, @NonNull TextView bptosLabel,
      @NonNull LinearLayout cointrycodeEdittextBlock, @NonNull TextView colon1,
      @NonNull TextView colon2, @NonNull TextView colon3, @NonNull ImageView countryDropdownArrow,
      @NonNull RelativeLayout countrycodeBlock, @NonNull EditText countrycodeEditText,
      @NonNull TextView countrycodeErrorText, @NonNull Spinner countrycodeSpinner,
      @NonNull RelativeLayout countrycodeSpinnerBlock, @NonNull TextView countrycodeSpinnerPrompt,
      @NonNull TextView countrycodeTextView, @NonNull RelativeLayout emailBlock,
      @NonNull EditText emailEditText, @NonNull LinearLayout emailEdittextBlock,
      @NonNull TextView emailErrorText, @NonNull TextView emailTextView,
      @NonNull RelativeLayout firstnameBlock, @NonNull EditText firstnameEditText,
      @NonNull TextView firstnameTextView, @NonNull RelativeLayout landlineBlock,
      @NonNull EditText landlineEditText, @NonNull TextView landlineTextView,
      @NonNull RelativeLayout languageBlock, @NonNull Spinner languageSpinner,
      @NonNull TextView languageTextView, @NonNull RelativeLayout lastnameBlock,
      @NonNull EditText lastnameEditText, @NonNull TextView lastnameTextView,
      @NonNull EditText macAddress4, @NonNull EditText macAddress5, @NonNull EditText macAddress6,
      @NonNull RelativeLayout macBlock, @NonNull RelativeLayout macEdittextBlock,
      @NonNull TextView macErrorText, @NonNull LinearLayout macLinearBlock,
      @NonNull TextView macTextView, @NonNull RelativeLayout mobilephoneBlock,
      @NonNull EditText mobilephoneEditText, @NonNull LinearLayout mobilephoneEdittextBlock,
      @NonNull TextView mobilephoneErrorText, @NonNull TextView mobilephoneTextView,
      @NonNull Button nextButton, @NonNull RelativeLayout panelnameBlock,
      @NonNull EditText panelnameEditText, @NonNull LinearLayout panelnameEdittextBlock,
      @NonNull TextView panelnameErrorText, @NonNull TextView panelnameTextView,
      @NonNull RelativeLayout passwordBlock, @NonNull RelativeLayout passwordConfirmBlock,
      @NonNull EditText passwordConfirmEditText, @NonNull TextView passwordConfirmErrorText,
      @NonNull TextView passwordConfirmTextView, @NonNull CompatEditText passwordEditText,
      @NonNull TextView passwordErrorText, @NonNull TextView passwordTextView,
      @NonNull LinearLayout pwCfEdittextBlock, @NonNull LinearLayout pwEdittextBlock,
      @NonNull RelativeLayout registerFirstBlock, @NonNull RelativeLayout registerSecondBlock,
      @NonNull RelativeLayout registerThirdBlock, @NonNull TextView requiredTextView,
      @NonNull TextView star10TextView, @NonNull TextView star1TextView,
      @NonNull TextView star2TextView, @NonNull TextView star3TextView,
      @NonNull TextView star4TextView, @NonNull TextView star5TextView,
      @NonNull TextView star6TextView, @NonNull TextView star7TextView,
      @NonNull TextView star8TextView, @NonNull TextView star9TextView,
      @NonNull RelativeLayout stateBlock, @NonNull EditText stateEditText,
      @NonNull TextView stateTextView, @NonNull ImageView step1Dot, @NonNull ImageView step2Dot,
      @NonNull ImageView step3Dot, @NonNull ImageView step4Dot, @NonNull TextView tosLabel,
      @NonNull RelativeLayout useridBlock, @NonNull EditText useridEditText,
      @NonNull LinearLayout useridEdittextBlock, @NonNull TextView useridErrorText,
      @NonNull TextView useridTextView, @NonNull RelativeLayout zipBlock,
      @NonNull EditText zipEditText, @NonNull TextView zipTextView) {
    // No argument is checked here. The @NonNull guarantee rests entirely on bind having rejected
    // every null before calling the constructor.
    this.rootView = rootView;
    this.addressBlock = addressBlock;
    this.addressEditText = addressEditText;
    this.addressTextView = addressTextView;
    this.agreeTermsCheckBox = agreeTermsCheckBox;
    this.bpAgreeTermsCheckBox = bpAgreeTermsCheckBox;
    this.bptosLabel = bptosLabel;
    this.cointrycodeEdittextBlock = cointrycodeEdittextBlock;
    this.colon1 = colon1;
    this.colon2 = colon2;
    this.colon3 = colon3;
    this.countryDropdownArrow = countryDropdownArrow;
    this.countrycodeBlock = countrycodeBlock;
    this.countrycodeEditText = countrycodeEditText;
    this.countrycodeErrorText = countrycodeErrorText;
    this.countrycodeSpinner = countrycodeSpinner;
    this.countrycodeSpinnerBlock = countrycodeSpinnerBlock;
    this.countrycodeSpinnerPrompt = countrycodeSpinnerPrompt;
    this.countrycodeTextView = countrycodeTextView;
    this.emailBlock = emailBlock;
    this.emailEditText = emailEditText;
    this.emailEdittextBlock = emailEdittextBlock;
    this.emailErrorText = emailErrorText;
    this.emailTextView = emailTextView;
    this.firstnameBlock = firstnameBlock;
    this.firstnameEditText = firstnameEditText;
    this.firstnameTextView = firstnameTextView;
    this.landlineBlock = landlineBlock;
    this.landlineEditText = landlineEditText;
    this.landlineTextView = landlineTextView;
    this.languageBlock = languageBlock;
    this.languageSpinner = languageSpinner;
    this.languageTextView = languageTextView;
    this.lastnameBlock = lastnameBlock;
    this.lastnameEditText = lastnameEditText;
    this.lastnameTextView = lastnameTextView;
    this.macAddress4 = macAddress4;
    this.macAddress5 = macAddress5;
    this.macAddress6 = macAddress6;
    this.macBlock = macBlock;
    this.macEdittextBlock = macEdittextBlock;
    this.macErrorText = macErrorText;
    this.macLinearBlock = macLinearBlock;
    this.macTextView = macTextView;
    this.mobilephoneBlock = mobilephoneBlock;
    this.mobilephoneEditText = mobilephoneEditText;
    this.mobilephoneEdittextBlock = mobilephoneEdittextBlock;
    this.mobilephoneErrorText = mobilephoneErrorText;
    this.mobilephoneTextView = mobilephoneTextView;
    this.nextButton = nextButton;
    this.panelnameBlock = panelnameBlock;
    this.panelnameEditText = panelnameEditText;
    this.panelnameEdittextBlock = panelnameEdittextBlock;
    this.panelnameErrorText = panelnameErrorText;
    this.panelnameTextView = panelnameTextView;
    this.passwordBlock = passwordBlock;
    this.passwordConfirmBlock = passwordConfirmBlock;
    this.passwordConfirmEditText = passwordConfirmEditText;
    this.passwordConfirmErrorText = passwordConfirmErrorText;
    this.passwordConfirmTextView = passwordConfirmTextView;
    this.passwordEditText = passwordEditText;
    this.passwordErrorText = passwordErrorText;
    this.passwordTextView = passwordTextView;
    this.pwCfEdittextBlock = pwCfEdittextBlock;
    this.pwEdittextBlock = pwEdittextBlock;
    this.registerFirstBlock = registerFirstBlock;
    this.registerSecondBlock = registerSecondBlock;
    this.registerThirdBlock = registerThirdBlock;
    this.requiredTextView = requiredTextView;
    this.star10TextView = star10TextView;
    this.star1TextView = star1TextView;
    this.star2TextView = star2TextView;
    this.star3TextView = star3TextView;
    this.star4TextView = star4TextView;
    this.star5TextView = star5TextView;
    this.star6TextView = star6TextView;
    this.star7TextView = star7TextView;
    this.star8TextView = star8TextView;
    this.star9TextView = star9TextView;
    this.stateBlock = stateBlock;
    this.stateEditText = stateEditText;
    this.stateTextView = stateTextView;
    this.step1Dot = step1Dot;
    this.step2Dot = step2Dot;
    this.step3Dot = step3Dot;
    this.step4Dot = step4Dot;
    this.tosLabel = tosLabel;
    this.useridBlock = useridBlock;
    this.useridEditText = useridEditText;
    this.useridEdittextBlock = useridEdittextBlock;
    this.useridErrorText = useridErrorText;
    this.useridTextView = useridTextView;
    this.zipBlock = zipBlock;
    this.zipEditText = zipEditText;
    this.zipTextView = zipTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewUserStep2BpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewUserStep2BpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when the caller wants the view attached. With false, LayoutInflater
    // returns the layout's own root rather than the parent, while the parent still supplies layout
    // params for that root. That returned root is what bind needs, since every id is searched for
    // beneath it.
    View root = inflater.inflate(R.layout.fragment_new_user_step2_bp, parent, false);
    if (attachToParent) {
      // The root becomes the last child of parent before bind runs. Because bind searches only
      // beneath root, attaching first does not change which views are found. If bind then throws,
      // root stays attached to parent.
      parent.addView(root);
    }
    // Always passes the freshly inflated root. Each inflate call therefore creates a new view tree
    // and a new binding, and earlier bindings keep pointing at their own, older views.
    return bind(root);
  }

  @NonNull
  public static FragmentNewUserStep2BpBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be named in the error.
    int id;
    // break missingId leaves the labelled block with id still set to the lookup that failed. The
    // block's only other way out is the return of a finished binding. Reaching the code after the
    // block therefore always means that one required view was not found.
    missingId: {
      // Lookups run in ascending order of id name, from address_block to zip_text_view, and the
      // first null ends the search. For example, if both mac_block and tos_label were absent, bind
      // would stop at mac_block and never look up tos_label, so the error would name only
      // mac_block.
      id = R.id.address_block;
      // ViewBindings.findChildViewById searches beneath rootView and returns null when no view
      // there has the id. Its generic result takes the type of the local variable, so the type
      // check happens at this assignment.
      RelativeLayout addressBlock = ViewBindings.findChildViewById(rootView, id);
      if (addressBlock == null) {
        break missingId;
      }

      id = R.id.address_editText;
      EditText addressEditText = ViewBindings.findChildViewById(rootView, id);
      if (addressEditText == null) {
        break missingId;
      }

      id = R.id.address_text_view;
      TextView addressTextView = ViewBindings.findChildViewById(rootView, id);
      if (addressTextView == null) {
        break missingId;
      }

      id = R.id.agree_terms_checkBox;
      CheckBox agreeTermsCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (agreeTermsCheckBox == null) {
        break missingId;
      }

      id = R.id.bp_agree_terms_checkBox;
      CheckBox bpAgreeTermsCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (bpAgreeTermsCheckBox == null) {
        break missingId;
      }

      id = R.id.bptos_label;
      TextView bptosLabel = ViewBindings.findChildViewById(rootView, id);
      if (bptosLabel == null) {
        break missingId;
      }

      // Looked up by the id spelled cointrycode_edittext_block. Both the R.id constant and the
      // field keep that spelling, so a layout that uses a differently spelled id would fail at
      // this step.
      id = R.id.cointrycode_edittext_block;
      LinearLayout cointrycodeEdittextBlock = ViewBindings.findChildViewById(rootView, id);
      if (cointrycodeEdittextBlock == null) {
        break missingId;
      }

      id = R.id.colon_1;
      TextView colon1 = ViewBindings.findChildViewById(rootView, id);
      if (colon1 == null) {
        break missingId;
      }

      id = R.id.colon_2;
      TextView colon2 = ViewBindings.findChildViewById(rootView, id);
      if (colon2 == null) {
        break missingId;
      }

      id = R.id.colon_3;
      TextView colon3 = ViewBindings.findChildViewById(rootView, id);
      if (colon3 == null) {
        break missingId;
      }

      id = R.id.country_dropdown_arrow;
      ImageView countryDropdownArrow = ViewBindings.findChildViewById(rootView, id);
      if (countryDropdownArrow == null) {
        break missingId;
      }

      id = R.id.countrycode_block;
      RelativeLayout countrycodeBlock = ViewBindings.findChildViewById(rootView, id);
      if (countrycodeBlock == null) {
        break missingId;
      }

      id = R.id.countrycode_editText;
      EditText countrycodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (countrycodeEditText == null) {
        break missingId;
      }

      id = R.id.countrycode_error_text;
      TextView countrycodeErrorText = ViewBindings.findChildViewById(rootView, id);
      if (countrycodeErrorText == null) {
        break missingId;
      }

      id = R.id.countrycode_spinner;
      Spinner countrycodeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (countrycodeSpinner == null) {
        break missingId;
      }

      id = R.id.countrycode_spinner_block;
      RelativeLayout countrycodeSpinnerBlock = ViewBindings.findChildViewById(rootView, id);
      if (countrycodeSpinnerBlock == null) {
        break missingId;
      }

      id = R.id.countrycode_spinner_prompt;
      TextView countrycodeSpinnerPrompt = ViewBindings.findChildViewById(rootView, id);
      if (countrycodeSpinnerPrompt == null) {
        break missingId;
      }

      id = R.id.countrycode_text_view;
      TextView countrycodeTextView = ViewBindings.findChildViewById(rootView, id);
      if (countrycodeTextView == null) {
        break missingId;
      }

      id = R.id.email_block;
      RelativeLayout emailBlock = ViewBindings.findChildViewById(rootView, id);
      if (emailBlock == null) {
        break missingId;
      }

      id = R.id.email_editText;
      EditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.email_edittext_block;
      LinearLayout emailEdittextBlock = ViewBindings.findChildViewById(rootView, id);
      if (emailEdittextBlock == null) {
        break missingId;
      }

      id = R.id.email_error_text;
      TextView emailErrorText = ViewBindings.findChildViewById(rootView, id);
      if (emailErrorText == null) {
        break missingId;
      }

      id = R.id.email_text_view;
      TextView emailTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailTextView == null) {
        break missingId;
      }

      id = R.id.firstname_block;
      RelativeLayout firstnameBlock = ViewBindings.findChildViewById(rootView, id);
      if (firstnameBlock == null) {
        break missingId;
      }

      id = R.id.firstname_editText;
      EditText firstnameEditText = ViewBindings.findChildViewById(rootView, id);
      if (firstnameEditText == null) {
        break missingId;
      }

      id = R.id.firstname_text_view;
      TextView firstnameTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstnameTextView == null) {
        break missingId;
      }

      id = R.id.landline_block;
      RelativeLayout landlineBlock = ViewBindings.findChildViewById(rootView, id);
      if (landlineBlock == null) {
        break missingId;
      }

      id = R.id.landline_editText;
      EditText landlineEditText = ViewBindings.findChildViewById(rootView, id);
      if (landlineEditText == null) {
        break missingId;
      }

      id = R.id.landline_text_view;
      TextView landlineTextView = ViewBindings.findChildViewById(rootView, id);
      if (landlineTextView == null) {
        break missingId;
      }

      id = R.id.language_block;
      RelativeLayout languageBlock = ViewBindings.findChildViewById(rootView, id);
      if (languageBlock == null) {
        break missingId;
      }

      id = R.id.language_spinner;
      Spinner languageSpinner = ViewBindings.findChildViewById(rootView, id);
      if (languageSpinner == null) {
        break missingId;
      }

      id = R.id.language_text_view;
      TextView languageTextView = ViewBindings.findChildViewById(rootView, id);
      if (languageTextView == null) {
        break missingId;
      }

      id = R.id.lastname_block;
      RelativeLayout lastnameBlock = ViewBindings.findChildViewById(rootView, id);
      if (lastnameBlock == null) {
        break missingId;
      }

      id = R.id.lastname_editText;
      EditText lastnameEditText = ViewBindings.findChildViewById(rootView, id);
      if (lastnameEditText == null) {
        break missingId;
      }

      id = R.id.lastname_text_view;
      TextView lastnameTextView = ViewBindings.findChildViewById(rootView, id);
      if (lastnameTextView == null) {
        break missingId;
      }

      // The three mac_address ids are checked in the order 4, 5, 6. If all three were absent, the
      // error would name mac_address_4, the first one checked.
      id = R.id.mac_address_4;
      EditText macAddress4 = ViewBindings.findChildViewById(rootView, id);
      if (macAddress4 == null) {
        break missingId;
      }

      id = R.id.mac_address_5;
      EditText macAddress5 = ViewBindings.findChildViewById(rootView, id);
      if (macAddress5 == null) {
        break missingId;
      }

      id = R.id.mac_address_6;
      EditText macAddress6 = ViewBindings.findChildViewById(rootView, id);
      if (macAddress6 == null) {
        break missingId;
      }

      id = R.id.mac_block;
      RelativeLayout macBlock = ViewBindings.findChildViewById(rootView, id);
      if (macBlock == null) {
        break missingId;
      }

      id = R.id.mac_edittext_block;
      RelativeLayout macEdittextBlock = ViewBindings.findChildViewById(rootView, id);
      if (macEdittextBlock == null) {
        break missingId;
      }

      id = R.id.mac_error_text;
      TextView macErrorText = ViewBindings.findChildViewById(rootView, id);
      if (macErrorText == null) {
        break missingId;
      }

      id = R.id.mac_linear_block;
      LinearLayout macLinearBlock = ViewBindings.findChildViewById(rootView, id);
      if (macLinearBlock == null) {
        break missingId;
      }

      id = R.id.mac_text_view;
      TextView macTextView = ViewBindings.findChildViewById(rootView, id);
      if (macTextView == null) {
        break missingId;
      }

      id = R.id.mobilephone_block;
      RelativeLayout mobilephoneBlock = ViewBindings.findChildViewById(rootView, id);
      if (mobilephoneBlock == null) {
        break missingId;
      }

      id = R.id.mobilephone_editText;
      EditText mobilephoneEditText = ViewBindings.findChildViewById(rootView, id);
      if (mobilephoneEditText == null) {
        break missingId;
      }

      id = R.id.mobilephone_edittext_block;
      LinearLayout mobilephoneEdittextBlock = ViewBindings.findChildViewById(rootView, id);
      if (mobilephoneEdittextBlock == null) {
        break missingId;
      }

      id = R.id.mobilephone_error_text;
      TextView mobilephoneErrorText = ViewBindings.findChildViewById(rootView, id);
      if (mobilephoneErrorText == null) {
        break missingId;
      }

      id = R.id.mobilephone_text_view;
      TextView mobilephoneTextView = ViewBindings.findChildViewById(rootView, id);
      if (mobilephoneTextView == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.panelname_block;
      RelativeLayout panelnameBlock = ViewBindings.findChildViewById(rootView, id);
      if (panelnameBlock == null) {
        break missingId;
      }

      id = R.id.panelname_editText;
      EditText panelnameEditText = ViewBindings.findChildViewById(rootView, id);
      if (panelnameEditText == null) {
        break missingId;
      }

      id = R.id.panelname_edittext_block;
      LinearLayout panelnameEdittextBlock = ViewBindings.findChildViewById(rootView, id);
      if (panelnameEdittextBlock == null) {
        break missingId;
      }

      id = R.id.panelname_error_text;
      TextView panelnameErrorText = ViewBindings.findChildViewById(rootView, id);
      if (panelnameErrorText == null) {
        break missingId;
      }

      id = R.id.panelname_text_view;
      TextView panelnameTextView = ViewBindings.findChildViewById(rootView, id);
      if (panelnameTextView == null) {
        break missingId;
      }

      id = R.id.password_block;
      RelativeLayout passwordBlock = ViewBindings.findChildViewById(rootView, id);
      if (passwordBlock == null) {
        break missingId;
      }

      id = R.id.password_confirm_block;
      RelativeLayout passwordConfirmBlock = ViewBindings.findChildViewById(rootView, id);
      if (passwordConfirmBlock == null) {
        break missingId;
      }

      id = R.id.password_confirm_editText;
      EditText passwordConfirmEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordConfirmEditText == null) {
        break missingId;
      }

      id = R.id.password_confirm_error_text;
      TextView passwordConfirmErrorText = ViewBindings.findChildViewById(rootView, id);
      if (passwordConfirmErrorText == null) {
        break missingId;
      }

      id = R.id.password_confirm_text_view;
      TextView passwordConfirmTextView = ViewBindings.findChildViewById(rootView, id);
      if (passwordConfirmTextView == null) {
        break missingId;
      }

      // The inferred type here is CompatEditText. If the layout put a plain EditText under
      // password_editText, the lookup would find it, but this assignment would throw a
      // ClassCastException before the null check is reached.
      id = R.id.password_editText;
      CompatEditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.password_error_text;
      TextView passwordErrorText = ViewBindings.findChildViewById(rootView, id);
      if (passwordErrorText == null) {
        break missingId;
      }

      id = R.id.password_text_view;
      TextView passwordTextView = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextView == null) {
        break missingId;
      }

      id = R.id.pw_cf_edittext_block;
      LinearLayout pwCfEdittextBlock = ViewBindings.findChildViewById(rootView, id);
      if (pwCfEdittextBlock == null) {
        break missingId;
      }

      id = R.id.pw_edittext_block;
      LinearLayout pwEdittextBlock = ViewBindings.findChildViewById(rootView, id);
      if (pwEdittextBlock == null) {
        break missingId;
      }

      id = R.id.register_first_block;
      RelativeLayout registerFirstBlock = ViewBindings.findChildViewById(rootView, id);
      if (registerFirstBlock == null) {
        break missingId;
      }

      id = R.id.register_second_block;
      RelativeLayout registerSecondBlock = ViewBindings.findChildViewById(rootView, id);
      if (registerSecondBlock == null) {
        break missingId;
      }

      id = R.id.register_third_block;
      RelativeLayout registerThirdBlock = ViewBindings.findChildViewById(rootView, id);
      if (registerThirdBlock == null) {
        break missingId;
      }

      id = R.id.required_text_view;
      TextView requiredTextView = ViewBindings.findChildViewById(rootView, id);
      if (requiredTextView == null) {
        break missingId;
      }

      // Because star10_text_view sorts before star1_text_view, a layout missing both would report
      // star10_text_view. The reported id follows this lookup order, not the numbers in the names.
      id = R.id.star10_text_view;
      TextView star10TextView = ViewBindings.findChildViewById(rootView, id);
      if (star10TextView == null) {
        break missingId;
      }

      id = R.id.star1_text_view;
      TextView star1TextView = ViewBindings.findChildViewById(rootView, id);
      if (star1TextView == null) {
        break missingId;
      }

      id = R.id.star2_text_view;
      TextView star2TextView = ViewBindings.findChildViewById(rootView, id);
      if (star2TextView == null) {
        break missingId;
      }

      id = R.id.star3_text_view;
      TextView star3TextView = ViewBindings.findChildViewById(rootView, id);
      if (star3TextView == null) {
        break missingId;
      }

      id = R.id.star4_text_view;
      TextView star4TextView = ViewBindings.findChildViewById(rootView, id);
      if (star4TextView == null) {
        break missingId;
      }

      id = R.id.star5_text_view;
      TextView star5TextView = ViewBindings.findChildViewById(rootView, id);
      if (star5TextView == null) {
        break missingId;
      }

      id = R.id.star6_text_view;
      TextView star6TextView = ViewBindings.findChildViewById(rootView, id);
      if (star6TextView == null) {
        break missingId;
      }

      id = R.id.star7_text_view;
      TextView star7TextView = ViewBindings.findChildViewById(rootView, id);
      if (star7TextView == null) {
        break missingId;
      }

      id = R.id.star8_text_view;
      TextView star8TextView = ViewBindings.findChildViewById(rootView, id);
      if (star8TextView == null) {
        break missingId;
      }

      id = R.id.star9_text_view;
      TextView star9TextView = ViewBindings.findChildViewById(rootView, id);
      if (star9TextView == null) {
        break missingId;
      }

      id = R.id.state_block;
      RelativeLayout stateBlock = ViewBindings.findChildViewById(rootView, id);
      if (stateBlock == null) {
        break missingId;
      }

      id = R.id.state_editText;
      EditText stateEditText = ViewBindings.findChildViewById(rootView, id);
      if (stateEditText == null) {
        break missingId;
      }

      id = R.id.state_text_view;
      TextView stateTextView = ViewBindings.findChildViewById(rootView, id);
      if (stateTextView == null) {
        break missingId;
      }

      id = R.id.step1_dot;
      ImageView step1Dot = ViewBindings.findChildViewById(rootView, id);
      if (step1Dot == null) {
        break missingId;
      }

      id = R.id.step2_dot;
      ImageView step2Dot = ViewBindings.findChildViewById(rootView, id);
      if (step2Dot == null) {
        break missingId;
      }

      id = R.id.step3_dot;
      ImageView step3Dot = ViewBindings.findChildViewById(rootView, id);
      if (step3Dot == null) {
        break missingId;
      }

      id = R.id.step4_dot;
      ImageView step4Dot = ViewBindings.findChildViewById(rootView, id);
      if (step4Dot == null) {
        break missingId;
      }

      id = R.id.tos_label;
      TextView tosLabel = ViewBindings.findChildViewById(rootView, id);
      if (tosLabel == null) {
        break missingId;
      }

      id = R.id.userid_block;
      RelativeLayout useridBlock = ViewBindings.findChildViewById(rootView, id);
      if (useridBlock == null) {
        break missingId;
      }

      id = R.id.userid_editText;
      EditText useridEditText = ViewBindings.findChildViewById(rootView, id);
      if (useridEditText == null) {
        break missingId;
      }

      id = R.id.userid_edittext_block;
      LinearLayout useridEdittextBlock = ViewBindings.findChildViewById(rootView, id);
      if (useridEdittextBlock == null) {
        break missingId;
      }

      id = R.id.userid_error_text;
      TextView useridErrorText = ViewBindings.findChildViewById(rootView, id);
      if (useridErrorText == null) {
        break missingId;
      }

      id = R.id.userid_text_view;
      TextView useridTextView = ViewBindings.findChildViewById(rootView, id);
      if (useridTextView == null) {
        break missingId;
      }

      id = R.id.zip_block;
      RelativeLayout zipBlock = ViewBindings.findChildViewById(rootView, id);
      if (zipBlock == null) {
        break missingId;
      }

      id = R.id.zip_editText;
      EditText zipEditText = ViewBindings.findChildViewById(rootView, id);
      if (zipEditText == null) {
        break missingId;
      }

      id = R.id.zip_text_view;
      TextView zipTextView = ViewBindings.findChildViewById(rootView, id);
      if (zipTextView == null) {
        break missingId;
      }

      // This point is reached only when every lookup above returned a view, so no null is passed
      // to the constructor. The cast of rootView to RelativeLayout happens here, last of all. The
      // arguments must stay in the constructor's parameter order, which matches the field order.
      return new FragmentNewUserStep2BpBinding((RelativeLayout) rootView, addressBlock,
          addressEditText, addressTextView, agreeTermsCheckBox, bpAgreeTermsCheckBox, bptosLabel,
          cointrycodeEdittextBlock, colon1, colon2, colon3, countryDropdownArrow,
          countrycodeBlock, countrycodeEditText, countrycodeErrorText, countrycodeSpinner,
          countrycodeSpinnerBlock, countrycodeSpinnerPrompt, countrycodeTextView, emailBlock,
          emailEditText, emailEdittextBlock, emailErrorText, emailTextView, firstnameBlock,
          firstnameEditText, firstnameTextView, landlineBlock, landlineEditText, landlineTextView,
          languageBlock, languageSpinner, languageTextView, lastnameBlock, lastnameEditText,
          lastnameTextView, macAddress4, macAddress5, macAddress6, macBlock, macEdittextBlock,
          macErrorText, macLinearBlock, macTextView, mobilephoneBlock, mobilephoneEditText,
          mobilephoneEdittextBlock, mobilephoneErrorText, mobilephoneTextView, nextButton,
          panelnameBlock, panelnameEditText, panelnameEdittextBlock, panelnameErrorText,
          panelnameTextView, passwordBlock, passwordConfirmBlock, passwordConfirmEditText,
          passwordConfirmErrorText, passwordConfirmTextView, passwordEditText, passwordErrorText,
          passwordTextView, pwCfEdittextBlock, pwEdittextBlock, registerFirstBlock,
          registerSecondBlock, registerThirdBlock, requiredTextView, star10TextView, star1TextView,
          star2TextView, star3TextView, star4TextView, star5TextView, star6TextView, star7TextView,
          star8TextView, star9TextView, stateBlock, stateEditText, stateTextView, step1Dot,
          step2Dot, step3Dot, step4Dot, tosLabel, useridBlock, useridEditText,
          useridEdittextBlock, useridErrorText, useridTextView, zipBlock, zipEditText, zipTextView);
    }
    // Runs only after a failed lookup, with id holding the first absent view.
    // Resources.getResourceName returns the full name in package:type/entry form, so the message
    // ends in something like id/zip_text_view, which points straight to the layout id to check.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means bind either returns a binding with every field set
    // or gives no binding at all. Callers never see a partly filled binding. Only the first
    // missing id is reported, even if several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
