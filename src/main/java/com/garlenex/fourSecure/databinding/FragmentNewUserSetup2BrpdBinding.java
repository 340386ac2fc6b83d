/*
 * Gives typed access to the views of the fragment_new_user_setup2_brpd layout, whose root is a
 * RelativeLayout. A caller either calls inflate, which builds the view tree and passes its root
 * on, or calls bind directly on a tree it already has. bind looks up 40 child views by ID in a
 * fixed order. It builds the holder only when every one of them is found. The first absent ID ends
 * binding with a NullPointerException that carries the resource name, so an instance never holds a
 * partial set of views.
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

/**
 * The constructor is private and only bind calls it, so every view field in an instance,
 * separatorCancel included, refers to a view that bind has already confirmed exists. The fields
 * are final and keep pointing at the same views for the life of the binding.
 */
public final class FragmentNewUserSetup2BrpdBinding implements ViewBinding {
  /**
   * Holds the view that bind received, cast to RelativeLayout before it is stored, so getRoot can
   * return that narrower type instead of plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText addressTextField;

  @NonNull
  public final CheckBox agreeTermsCheckBox;

  @NonNull
  public final Button backButton;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final EditText cityTextField;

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
  public final EditText confirmPasswordTextField;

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
  public final RelativeLayout mac;

  @NonNull
  public final EditText macAddress1;

  @NonNull
  public final EditText macAddress2;

  @NonNull
  public final EditText macAddress3;

  @NonNull
  public final EditText macAddress4;

  @NonNull
  public final EditText macAddress5;

  @NonNull
  public final EditText macAddress6;

  @NonNull
  public final TextView macLabel;

  @NonNull
  public final RelativeLayout panelLocationBlock;

  @NonNull
  public final EditText passwordTextField;

  @NonNull
  public final LinearLayout phoneBlock;

  @NonNull
  public final RelativeLayout phoneNumberBlock;

  @NonNull
  public final EditText phoneNumberTextField;

  @NonNull
  public final EditText phoneTextField;

  public final View separatorCancel;

  @NonNull
  public final Spinner stateSpinner;

  @NonNull
  public final ImageView step1Dot;

  @NonNull
  public final ImageView step2Dot;

  @NonNull
  public final ImageView step3Dot;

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
   * Only copies each argument into the matching field, with no checks; the non-null guarantee
   * comes from bind, which calls this after all 40 lookups succeed. Many neighbouring parameters
   * share a type (EditText, TextView), so swapping two arguments at the call in bind would still
   * compile but bind the wrong views.
   */
  private FragmentNewUserSetup2BrpdBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText addressTextField, @NonNull CheckBox agreeTermsCheckBox,
      @NonNull Button backButton, @NonNull LinearLayout buttons, @NonNull EditText cityTextField,
      @NonNull TextView colon1, @NonNull TextView colon2, @NonNull TextView colon3,
      @NonNull TextView colon4, @NonNull TextView colon5,
      @NonNull EditText confirmPasswordTextField, @NonNull EditText countryTextField,
      @NonNull Spinner countrycodeSpinner, @NonNull TextView description,
      @NonNull EditText deviceNameTextField, @NonNull EditText emailTextField,
      @NonNull RelativeLayout mac, @NonNull EditText macAddress1, @NonNull EditText macAddress2,
      @NonNull EditText macAddress3, @NonNull EditText macAddress4, @NonNull EditText macAddress5,
      @NonNull EditText macAddress6, @NonNull TextView macLabel,
      @NonNull RelativeLayout panelLocationBlock, @NonNull EditText passwordTextField,
      @NonNull LinearLayout phoneBlock, @NonNull RelativeLayout phoneNumberBlock,
      @NonNull EditText phoneNumberTextField, @NonNull EditText phoneTextField,
      @NonNull View separatorCancel, @NonNull Spinner stateSpinner, @NonNull ImageView step1Dot,
      @NonNull ImageView step2Dot, @NonNull ImageView step3Dot, @NonNull Button submitButton,
      @NonNull Spinner timeZoneSpinner, @NonNull TextView tosLabel,
      @NonNull EditText usernameTextField, @NonNull EditText zipCodeTextField) {
    this.rootView = rootView;
    this.addressTextField = addressTextField;
    this.agreeTermsCheckBox = agreeTermsCheckBox;
    this.backButton = backButton;
    this.buttons = buttons;
    this.cityTextField = cityTextField;
    this.colon1 = colon1;
    this.colon2 = colon2;
    this.colon3 = colon3;
    this.colon4 = colon4;
    this.colon5 = colon5;
    this.confirmPasswordTextField = confirmPasswordTextField;
    this.countryTextField = countryTextField;
    this.countrycodeSpinner = countrycodeSpinner;
    this.description = description;
    this.deviceNameTextField = deviceNameTextField;
    this.emailTextField = emailTextField;
    this.mac = mac;
    this.macAddress1 = macAddress1;
    this.macAddress2 = macAddress2;
    this.macAddress3 = macAddress3;
    this.macAddress4 = macAddress4;
    this.macAddress5 = macAddress5;
    this.macAddress6 = macAddress6;
    this.macLabel = macLabel;
    this.panelLocationBlock = panelLocationBlock;
    this.passwordTextField = passwordTextField;
    this.phoneBlock = phoneBlock;
    this.phoneNumberBlock = phoneNumberBlock;
    this.phoneNumberTextField = phoneNumberTextField;
    this.phoneTextField = phoneTextField;
    this.separatorCancel = separatorCancel;
    this.stateSpinner = stateSpinner;
    this.step1Dot = step1Dot;
    this.step2Dot = step2Dot;
    this.step3Dot = step3Dot;
    this.submitButton = submitButton;
    this.timeZoneSpinner = timeZoneSpinner;
    this.tosLabel = tosLabel;
    this.usernameTextField = usernameTextField;
    this.zipCodeTextField = zipCodeTextField;
  }

  /**
   * Returns the stored root, typed as RelativeLayout through Java's covariant return, so callers
   * need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching, which leaves the inflater no
   * container to build the root's layout parameters from.
   */
  @NonNull
  public static FragmentNewUserSetup2BrpdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates and binds in one step; when attachToParent is true, parent must be non-null, because
   * parent.addView is called on it directly.
   */
  @NonNull
  public static FragmentNewUserSetup2BrpdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout parameters from parent
    // while the decision to attach is left to the check below, so the root is added at most once.
    View root = inflater.inflate(R.layout.fragment_new_user_setup2_brpd, parent, false);
    // Attaching here rather than through the inflater keeps root equal to the inflated view; an
    // inflater told to attach returns the parent instead, and that view could not be bound.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any layout mismatch surfaces here as the exception thrown by bind, after the root may
    // already have been added to parent.
    return bind(root);
  }

  /**
   * Works on a tree that is already inflated; it inflates nothing itself, and it requires a
   * RelativeLayout root whose descendants carry all 40 IDs.
   */
  @NonNull
  public static FragmentNewUserSetup2BrpdBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing is reported by its ID.
    int id;
    // The labeled block gives one exit for every failed lookup: a break skips construction and
    // lands at the error report below. id is declared outside so that it still holds the last ID
    // tried after the jump, and Java accepts reading it there because each break follows an
    // assignment to it.
    missingId: {
      // Setting id before each lookup is what lets the error path name the right view. For
      // example, if address_text_field is found but agree_terms_checkBox is not, id still equals
      // R.id.agree_terms_checkBox at the break.
      id = R.id.address_text_field;
      // findChildViewById returns null when no view under rootView has the ID. If a view with the
      // ID exists but has another type, the assignment to the declared type fails with a
      // ClassCastException.
      EditText addressTextField = ViewBindings.findChildViewById(rootView, id);
      if (addressTextField == null) {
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
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.confirm_password_text_field;
      EditText confirmPasswordTextField = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.mac;
      RelativeLayout mac = ViewBindings.findChildViewById(rootView, id);
      if (mac == null) {
        break missingId;
      }

      // The six numbered address fields are checked in ascending order, so when several are
      // missing only the lowest-numbered one is reported.
      id = R.id.mac_address_1;
      EditText macAddress1 = ViewBindings.findChildViewById(rootView, id);
      if (macAddress1 == null) {
        break missingId;
      }

      id = R.id.mac_address_2;
      EditText macAddress2 = ViewBindings.findChildViewById(rootView, id);
      if (macAddress2 == null) {
        break missingId;
      }

      id = R.id.mac_address_3;
      EditText macAddress3 = ViewBindings.findChildViewById(rootView, id);
      if (macAddress3 == null) {
        break missingId;
      }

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
      EditText passwordTextField = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextField == null) {
        break missingId;
      }

      id = R.id.phone_block;
      LinearLayout phoneBlock = ViewBindings.findChildViewById(rootView, id);
      if (phoneBlock == null) {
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

      id = R.id.phone_text_field;
      EditText phoneTextField = ViewBindings.findChildViewById(rootView, id);
      if (phoneTextField == null) {
        break missingId;
      }

      // This view is checked like the others even though its field has no @NonNull mark, so a
      // layout without separator_cancel fails binding.
      id = R.id.separator_cancel;
      View separatorCancel = ViewBindings.findChildViewById(rootView, id);
      if (separatorCancel == null) {
        break missingId;
      }

      id = R.id.state_spinner;
      Spinner stateSpinner = ViewBindings.findChildViewById(rootView, id);
      if (stateSpinner == null) {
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

      id = R.id.zip_code_text_field;
      EditText zipCodeTextField = ViewBindings.findChildViewById(rootView, id);
      if (zipCodeTextField == null) {
        break missingId;
      }

      // Reached only when all 40 lookups returned non-null. The cast throws ClassCastException if
      // the top view is not a RelativeLayout, even after every child was found.
      return new FragmentNewUserSetup2BrpdBinding((RelativeLayout) rootView, addressTextField,
          agreeTermsCheckBox, backButton, buttons, cityTextField, colon1, colon2, colon3, colon4,
          colon5, confirmPasswordTextField, countryTextField, countrycodeSpinner, description,
          deviceNameTextField, emailTextField, mac, macAddress1, macAddress2, macAddress3,
          macAddress4, macAddress5, macAddress6, macLabel, panelLocationBlock, passwordTextField,
          phoneBlock, phoneNumberBlock, phoneNumberTextField, phoneTextField, separatorCancel,
          stateSpinner, step1Dot, step2Dot, step3Dot, submitButton, timeZoneSpinner, tosLabel,
          usernameTextField, zipCodeTextField);
    }
    // Turns the integer left in id into its resource name, in the package:type/entry form that
    // Resources uses, so the message names the view from the layout rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Raised as a NullPointerException. With the earlier example, the message ends with the
    // agree_terms_checkBox resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
