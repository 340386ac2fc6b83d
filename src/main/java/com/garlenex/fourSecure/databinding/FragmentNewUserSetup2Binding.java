/*
 * Wraps the views of the fragment_new_user_setup2 layout in one object whose public final fields
 * give typed, direct access to each view with an ID, so callers need no further lookups. Both
 * inflate overloads inflate the layout and pass its root to bind. bind looks up every required ID
 * under that root in a fixed order, stops and throws at the first one not found, and otherwise
 * passes all the views to the private constructor. An instance holds references into one inflated
 * tree and never looks them up again, so a binding belongs to the inflation it was built from.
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

/**
 * Instances come only from the static inflate and bind methods, since the constructor is private
 * and the class is final.
 */
@SuppressWarnings("unused")
public final class FragmentNewUserSetup2Binding implements ViewBinding {
  /**
   * Private and exposed through getRoot; it is the same object bind received, cast to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public view field is final and assigned once in the constructor, so it keeps pointing at
   * the view found during bind even if that view is later removed from the tree.
   */
  @NonNull
  public final EditText addressTextField;

  @NonNull
  public final EditText addressTextFieldSecond;

  @NonNull
  public final CheckBox agreeTermsCheckBox;

  @NonNull
  public final Button backButton;

  @NonNull
  public final RelativeLayout buttons;

  @NonNull
  public final EditText cityTextField;

  /**
   * colon1 through colon5 are bound from the separate IDs colon_1 to colon_5; each must exist in
   * the layout, or bind fails.
   */
  @NonNull
  public final TextView colon1;

  @NonNull
  public final TextView colon2;

  @NonNull
  public final TextView colon3;

  @NonNull
  public final TextView colon4;

  @NonNull
  public final TextView colon5;

  @NonNull
  public final EditText confirmEmailTextField;

  /**
   * Typed as CompatEditText, so the view with this ID in the layout must be that class or a
   * subclass. Otherwise the assignment in bind throws a ClassCastException rather than reporting a
   * missing ID.
   */
  @NonNull
  public final CompatEditText confirmPasswordTextField;

  @NonNull
  public final EditText countryTextField;

  @NonNull
  public final Spinner countrycodeSpinner;

  @NonNull
  public final TextView description;

  @NonNull
  public final EditText deviceNameTextField;

  @NonNull
  public final EditText emailTextField;

  @NonNull
  public final EditText firstNameTextField;

  @NonNull
  public final LinearLayout fullNameBlock;

  @NonNull
  public final EditText imeiEdittext;

  @NonNull
  public final RelativeLayout imeiEdittextBlock;

  @NonNull
  public final EditText lastNameTextField;

  @NonNull
  public final RelativeLayout mac;

  /**
   * macAddress1 to macAddress3 are TextViews paired with separate ...Edit EditText fields, while
   * macAddress4 to macAddress6 are EditTexts with no paired field. Each declared type must match
   * the class of the view in the layout for bind to succeed.
   */
  @NonNull
  public final TextView macAddress1;

  @NonNull
  public final EditText macAddress1Edit;

  @NonNull
  public final TextView macAddress2;

  @NonNull
  public final EditText macAddress2Edit;

  @NonNull
  public final TextView macAddress3;

  @NonNull
  public final EditText macAddress3Edit;

  @NonNull
  public final EditText macAddress4;

  @NonNull
  public final EditText macAddress5;

  @NonNull
  public final EditText macAddress6;

  @NonNull
  public final Spinner macImeiSpinner;

  @NonNull
  public final RelativeLayout macImeiSpinnerBlock;

  @NonNull
  public final TextView macLabel;

  @NonNull
  public final RelativeLayout panelLocationBlock;

  @NonNull
  public final CompatEditText passwordTextField;

  @NonNull
  public final RelativeLayout phoneBlock;

  @NonNull
  public final ImageView phoneIcon;

  @NonNull
  public final RelativeLayout phoneNumberBlock;

  @NonNull
  public final EditText phoneNumberTextField;

  @NonNull
  public final RelativeLayout phoneSpinnerBlock;

  @NonNull
  public final EditText phoneTextField;

  /**
   * Declared as plain View, so any view class with this ID satisfies bind; callers get only the
   * View API without casting.
   */
  @NonNull
  public final View separator1;

  @NonNull
  public final View separatorPhone;

  @NonNull
  public final Spinner stateSpinner;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final Spinner timeZoneSpinner;

  @NonNull
  public final TextView tosLabel;

  @NonNull
  public final EditText usernameTextField;

  @NonNull
  public final EditText zipCodeTextField;

  /**
   * Private and reached only from bind. Every argument is positional, and many share a type, for
   * example about twenty EditTexts. Swapping two same-typed arguments here or at the call in bind
   * compiles but wires a field to the wrong view. Parameters are declared NonNull, and bind calls
   * this only after checking each one.
   */
  private FragmentNewUserSetup2Binding(@NonNull RelativeLayout rootView,
      @NonNull EditText addressTextField, @NonNull EditText addressTextFieldSecond,
      @NonNull CheckBox agreeTermsCheckBox, @NonNull Button backButton,
      @NonNull RelativeLayout buttons, @NonNull EditText cityTextField, @NonNull TextView colon1,
      @NonNull TextView colon2, @NonNull TextView colon3, @NonNull TextView colon4,
      @NonNull TextView colon5, @NonNull EditText confirmEmailTextField,
      @NonNull CompatEditText confirmPasswordTextField, @NonNull EditText countryTextField,
      @NonNull Spinner countrycodeSpinner, @NonNull TextView description,
      @NonNull EditText deviceNameTextField, @NonNull EditText emailTextField,
      @NonNull EditText firstNameTextField, @NonNull LinearLayout fullNameBlock,
      @NonNull EditText imeiEdittext, @NonNull RelativeLayout imeiEdittextBlock,
      @NonNull EditText lastNameTextField, @NonNull RelativeLayout mac,
      @NonNull TextView macAddress1, @NonNull EditText macAddress1Edit,
      @NonNull TextView macAddress2, @NonNull EditText macAddress2Edit,
      @NonNull TextView macAddress3, @NonNull EditText macAddress3Edit,
      @NonNull EditText macAddress4, @NonNull EditText macAddress5,
      @NonNull EditText macAddress6, @NonNull Spinner macImeiSpinner,
      @NonNull RelativeLayout macImeiSpinnerBlock, @NonNull TextView macLabel,
      @NonNull RelativeLayout panelLocationBlock, @NonNull CompatEditText passwordTextField,
      @NonNull RelativeLayout phoneBlock, @NonNull ImageView phoneIcon,
      @NonNull RelativeLayout phoneNumberBlock, @NonNull EditText phoneNumberTextField,
      @NonNull RelativeLayout phoneSpinnerBlock, @NonNull EditText phoneTextField,
      @NonNull View separator1, @NonNull View separatorPhone, @NonNull Spinner stateSpinner,
      @NonNull Button submitButton, @NonNull Spinner timeZoneSpinner, @NonNull TextView tosLabel,
      @NonNull EditText usernameTextField, @NonNull EditText zipCodeTextField) {
    // Each parameter is stored into the field of the same name. Nothing else runs here, so the
    // binding does no work beyond holding references.
    this.rootView = rootView;
    this.addressTextField = addressTextField;
    this.addressTextFieldSecond = addressTextFieldSecond;
    this.agreeTermsCheckBox = agreeTermsCheckBox;
    this.backButton = backButton;
    this.buttons = buttons;
    this.cityTextField = cityTextField;
    this.colon1 = colon1;
    this.colon2 = colon2;
    this.colon3 = colon3;
    this.colon4 = colon4;
    this.colon5 = colon5;
    this.confirmEmailTextField = confirmEmailTextField;
    this.confirmPasswordTextField = confirmPasswordTextField;
    this.countryTextField = countryTextField;
    this.countrycodeSpinner = countrycodeSpinner;
    this.description = description;
    this.deviceNameTextField = deviceNameTextField;
    this.emailTextField = emailTextField;
    this.firstNameTextField = firstNameTextField;
    this.fullNameBlock = fullNameBlock;
    this.imeiEdittext = imeiEdittext;
    this.imeiEdittextBlock = imeiEdittextBlock;
    this.lastNameTextField = lastNameTextField;
    this.mac = mac;
    this.macAddress1 = macAddress1;
    this.macAddress1Edit = macAddress1Edit;
    this.macAddress2 = macAddress2;
    this.macAddress2Edit = macAddress2Edit;
    this.macAddress3 = macAddress3;
    this.macAddress3Edit = macAddress3Edit;
    this.macAddress4 = macAddress4;
    this.macAddress5 = macAddress5;
    this.macAddress6 = macAddress6;
    this.macImeiSpinner = macImeiSpinner;
    this.macImeiSpinnerBlock = macImeiSpinnerBlock;
    this.macLabel = macLabel;
    this.panelLocationBlock = panelLocationBlock;
    this.passwordTextField = passwordTextField;
    this.phoneBlock = phoneBlock;
    this.phoneIcon = phoneIcon;
    this.phoneNumberBlock = phoneNumberBlock;
    this.phoneNumberTextField = phoneNumberTextField;
    this.phoneSpinnerBlock = phoneSpinnerBlock;
    this.phoneTextField = phoneTextField;
    this.separator1 = separator1;
    this.separatorPhone = separatorPhone;
    this.stateSpinner = stateSpinner;
    this.submitButton = submitButton;
    this.timeZoneSpinner = timeZoneSpinner;
    this.tosLabel = tosLabel;
    this.usernameTextField = usernameTextField;
    this.zipCodeTextField = zipCodeTextField;
  }

  /**
   * Narrows the interface's View return type to RelativeLayout, so callers can use layout-specific
   * methods on the root without casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout_ attributes on the root element are not turned into layout
   * params at this point. The returned root is detached until the caller adds it somewhere.
   */
  @NonNull
  public static FragmentNewUserSetup2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly. When it is false, parent may be null or non-null.
   */
  @NonNull
  public static FragmentNewUserSetup2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false while still passing parent. LayoutInflater then
    // builds the root's layout params from parent, but the root is not added. The result is the
    // layout's own root rather than parent, which bind needs to find the IDs.
    View root = inflater.inflate(R.layout.fragment_new_user_setup2, parent, false);
    // Adding the view here instead of through the inflate call keeps root pointing at the layout
    // root in both cases. The view is added before bind runs, so if bind throws, parent still
    // holds the new view.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any required ID absent from the inflated tree makes bind throw, so this overload never
    // returns a partly filled binding.
    return bind(root);
  }

  @NonNull
  public static FragmentNewUserSetup2Binding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup failed, for use in the exception message.
    int id;
    // Each check breaks out of this block on a null result. The return at its end is reached only
    // if every lookup succeeds, and control falls through to the throw below otherwise.
    missingId: {
      // Lookups run in this fixed order and stop at the first failure. If both address_text_field
      // and back_button were missing, only address_text_field would be reported.
      id = R.id.address_text_field;
      // findChildViewById searches the views beneath rootView, not rootView itself, and returns
      // null when nothing matches. Its generic return type is cast to the declared type at this
      // assignment, so a view of another class with this ID throws a ClassCastException here.
      EditText addressTextField = ViewBindings.findChildViewById(rootView, id);
      // Every view in this layout is treated as required; there is no branch that allows a missing
      // one to stay null.
      if (addressTextField == null) {
        break missingId;
      }

      id = R.id.address_text_field_second;
      EditText addressTextFieldSecond = ViewBindings.findChildViewById(rootView, id);
      if (addressTextFieldSecond == null) {
        break missingId;
      }

      id = R.id.agree_terms_checkBox;
      CheckBox agreeTermsCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (agreeTermsCheckBox == null) {
        break missingId;
      }

      id = R.id.back_button;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.buttons;
      RelativeLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.city_text_field;
      EditText cityTextField = ViewBindings.findChildViewById(rootView, id);
      if (cityTextField == null) {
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

      id = R.id.colon_4;
      TextView colon4 = ViewBindings.findChildViewById(rootView, id);
      if (colon4 == null) {
        break missingId;
      }

      id = R.id.colon_5;
      TextView colon5 = ViewBindings.findChildViewById(rootView, id);
      if (colon5 == null) {
        break missingId;
      }

      id = R.id.confirm_email_text_field;
      EditText confirmEmailTextField = ViewBindings.findChildViewById(rootView, id);
      if (confirmEmailTextField == null) {
        break missingId;
      }

      id = R.id.confirm_password_text_field;
      // Same shape of check as the others, but the target type is CompatEditText. A plain EditText
      // with this ID would fail at the cast, not at the null check.
      CompatEditText confirmPasswordTextField = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordTextField == null) {
        break missingId;
      }

      id = R.id.country_text_field;
      EditText countryTextField = ViewBindings.findChildViewById(rootView, id);
      if (countryTextField == null) {
        break missingId;
      }

      id = R.id.countrycode_spinner;
      Spinner countrycodeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (countrycodeSpinner == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.device_name_text_field;
      EditText deviceNameTextField = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameTextField == null) {
        break missingId;
      }

      id = R.id.email_text_field;
      EditText emailTextField = ViewBindings.findChildViewById(rootView, id);
      if (emailTextField == null) {
        break missingId;
      }

      id = R.id.first_name_text_field;
      EditText firstNameTextField = ViewBindings.findChildViewById(rootView, id);
      if (firstNameTextField == null) {
        break missingId;
      }

      id = R.id.full_name_block;
      LinearLayout fullNameBlock = ViewBindings.findChildViewById(rootView, id);
      if (fullNameBlock == null) {
        break missingId;
      }

      id = R.id.imei_edittext;
      EditText imeiEdittext = ViewBindings.findChildViewById(rootView, id);
      if (imeiEdittext == null) {
        break missingId;
      }

      id = R.id.imei_edittext_block;
      RelativeLayout imeiEdittextBlock = ViewBindings.findChildViewById(rootView, id);
      if (imeiEdittextBlock == null) {
        break missingId;
      }

      id = R.id.last_name_text_field;
      EditText lastNameTextField = ViewBindings.findChildViewById(rootView, id);
      if (lastNameTextField == null) {
        break missingId;
      }

      id = R.id.mac;
      RelativeLayout mac = ViewBindings.findChildViewById(rootView, id);
      if (mac == null) {
        break missingId;
      }

      id = R.id.mac_address_1;
      // Looked up as TextView, so an EditText in the layout would also pass, since EditText
      // extends TextView. The reverse, a TextView where EditText is expected, fails with a
      // ClassCastException.
      TextView macAddress1 = ViewBindings.findChildViewById(rootView, id);
      if (macAddress1 == null) {
        break missingId;
      }

      id = R.id.mac_address_1_edit;
      EditText macAddress1Edit = ViewBindings.findChildViewById(rootView, id);
      if (macAddress1Edit == null) {
        break missingId;
      }

      id = R.id.mac_address_2;
      TextView macAddress2 = ViewBindings.findChildViewById(rootView, id);
      if (macAddress2 == null) {
        break missingId;
      }

      id = R.id.mac_address_2_edit;
      EditText macAddress2Edit = ViewBindings.findChildViewById(rootView, id);
      if (macAddress2Edit == null) {
        break missingId;
      }

      id = R.id.mac_address_3;
      TextView macAddress3 = ViewBindings.findChildViewById(rootView, id);
      if (macAddress3 == null) {
        break missingId;
      }

      id = R.id.mac_address_3_edit;
      EditText macAddress3Edit = ViewBindings.findChildViewById(rootView, id);
      if (macAddress3Edit == null) {
        break missingId;
      }

      // From mac_address_4 on, the targets are EditText. These lookups need an EditText or
      // subclass, unlike the TextView lookups for mac_address_1 to mac_address_3.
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

      id = R.id.mac_imei_spinner;
      Spinner macImeiSpinner = ViewBindings.findChildViewById(rootView, id);
      if (macImeiSpinner == null) {
        break missingId;
      }

      id = R.id.mac_imei_spinner_block;
      RelativeLayout macImeiSpinnerBlock = ViewBindings.findChildViewById(rootView, id);
      if (macImeiSpinnerBlock == null) {
        break missingId;
      }

      id = R.id.mac_label;
      TextView macLabel = ViewBindings.findChildViewById(rootView, id);
      if (macLabel == null) {
        break missingId;
      }

      id = R.id.panel_location_block;
      RelativeLayout panelLocationBlock = ViewBindings.findChildViewById(rootView, id);
      if (panelLocationBlock == null) {
        break missingId;
      }

      id = R.id.password_text_field;
      CompatEditText passwordTextField = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextField == null) {
        break missingId;
      }

      id = R.id.phone_block;
      RelativeLayout phoneBlock = ViewBindings.findChildViewById(rootView, id);
      if (phoneBlock == null) {
        break missingId;
      }

      id = R.id.phone_icon;
      ImageView phoneIcon = ViewBindings.findChildViewById(rootView, id);
      if (phoneIcon == null) {
        break missingId;
      }

      id = R.id.phone_number_block;
      RelativeLayout phoneNumberBlock = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberBlock == null) {
        break missingId;
      }

      id = R.id.phone_number_text_field;
      EditText phoneNumberTextField = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberTextField == null) {
        break missingId;
      }

      id = R.id.phone_spinner_block;
      RelativeLayout phoneSpinnerBlock = ViewBindings.findChildViewById(rootView, id);
      if (phoneSpinnerBlock == null) {
        break missingId;
      }

      id = R.id.phone_text_field;
      EditText phoneTextField = ViewBindings.findChildViewById(rootView, id);
      if (phoneTextField == null) {
        break missingId;
      }

      id = R.id.separator1;
      // Typed as View, so this lookup can fail only by returning null, never by a class mismatch.
      View separator1 = ViewBindings.findChildViewById(rootView, id);
      if (separator1 == null) {
        break missingId;
      }

      id = R.id.separator_phone;
      View separatorPhone = ViewBindings.findChildViewById(rootView, id);
      if (separatorPhone == null) {
        break missingId;
      }

      id = R.id.state_spinner;
      Spinner stateSpinner = ViewBindings.findChildViewById(rootView, id);
      if (stateSpinner == null) {
        break missingId;
      }

      id = R.id.submit_button;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.time_zone_spinner;
      Spinner timeZoneSpinner = ViewBindings.findChildViewById(rootView, id);
      if (timeZoneSpinner == null) {
        break missingId;
      }

      id = R.id.tos_label;
      TextView tosLabel = ViewBindings.findChildViewById(rootView, id);
      if (tosLabel == null) {
        break missingId;
      }

      id = R.id.username_text_field;
      EditText usernameTextField = ViewBindings.findChildViewById(rootView, id);
      if (usernameTextField == null) {
        break missingId;
      }

      // Last lookup in the order. If only zip_code_text_field is missing, every earlier lookup has
      // already run before the throw below names it.
      id = R.id.zip_code_text_field;
      EditText zipCodeTextField = ViewBindings.findChildViewById(rootView, id);
      if (zipCodeTextField == null) {
        break missingId;
      }

      // The cast succeeds only when the layout's root element is a RelativeLayout. Another root
      // type throws a ClassCastException here, after all the lookups have passed. Arguments follow
      // the constructor's parameter order exactly.
      return new FragmentNewUserSetup2Binding((RelativeLayout) rootView, addressTextField,
          addressTextFieldSecond, agreeTermsCheckBox, backButton, buttons, cityTextField, colon1,
          colon2, colon3, colon4, colon5, confirmEmailTextField, confirmPasswordTextField,
          countryTextField, countrycodeSpinner, description, deviceNameTextField, emailTextField,
          firstNameTextField, fullNameBlock, imeiEdittext, imeiEdittextBlock, lastNameTextField,
          mac, macAddress1, macAddress1Edit, macAddress2, macAddress2Edit, macAddress3,
          macAddress3Edit, macAddress4, macAddress5, macAddress6, macImeiSpinner,
          macImeiSpinnerBlock, macLabel, panelLocationBlock, passwordTextField, phoneBlock,
          phoneIcon, phoneNumberBlock, phoneNumberTextField, phoneSpinnerBlock, phoneTextField,
          separator1, separatorPhone, stateSpinner, submitButton, timeZoneSpinner, tosLabel,
          usernameTextField, zipCodeTextField);
    }
    // The resource name has the form package:type/entry. For example, a missing back button is
    // reported as "com.garlenex.fourSecure:id/back_button".
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown, not a null return. Callers cannot get a partly bound
    // object, and the message names the one missing ID, for example "Missing required view with
    // ID: com.garlenex.fourSecure:id/back_button".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
