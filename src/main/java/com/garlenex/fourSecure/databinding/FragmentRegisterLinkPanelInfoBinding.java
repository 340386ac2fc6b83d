/*
 * Binds the link panel info layout: a RelativeLayout root plus twenty-four child views, among them
 * text fields, two spinner and field blocks, MAC address fields with colon labels, and back and
 * submit buttons in a button row. Callers obtain it from an inflate overload or from bind on an
 * existing tree. bind looks the children up one by one and throws, naming the first missing ID,
 * unless all are present. The private constructor then stores them as final public fields.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentRegisterLinkPanelInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final LinearLayout buttons;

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
  public final EditText deviceNameTextField;

  @NonNull
  public final EditText linkImeiEdittext;

  @NonNull
  public final RelativeLayout linkImeiEdittextBlock;

  @NonNull
  public final Spinner linkMacImeiSpinner;

  @NonNull
  public final RelativeLayout linkMacImeiSpinnerBlock;

  @NonNull
  public final RelativeLayout mac;

  /**
   * macAddress1 to macAddress3 are typed TextView, each alongside an EditText field with the same
   * number plus Edit, while macAddress4 to macAddress6 are EditText themselves. bind requires each
   * ID to hold a view of exactly these types or their subclasses.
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

  /**
   * Because EditText extends TextView, changing mac_address_4 in the layout to a plain TextView
   * would make bind throw ClassCastException, whereas the reverse change for mac_address_1 would
   * still bind.
   */
  @NonNull
  public final EditText macAddress4;

  @NonNull
  public final EditText macAddress5;

  @NonNull
  public final EditText macAddress6;

  @NonNull
  public final TextView macLabel;

  @NonNull
  public final Button submitButton;

  /**
   * Twenty-five positional parameters, many sharing a type (nine TextViews, eight EditTexts, three
   * RelativeLayout blocks besides the root). A reordered argument list in bind still compiles but
   * binds fields to the wrong views, so keep it matched to this order.
   */
  private FragmentRegisterLinkPanelInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull Button backButton, @NonNull LinearLayout buttons, @NonNull TextView colon1,
      @NonNull TextView colon2, @NonNull TextView colon3, @NonNull TextView colon4,
      @NonNull TextView colon5, @NonNull EditText deviceNameTextField,
      @NonNull EditText linkImeiEdittext, @NonNull RelativeLayout linkImeiEdittextBlock,
      @NonNull Spinner linkMacImeiSpinner, @NonNull RelativeLayout linkMacImeiSpinnerBlock,
      @NonNull RelativeLayout mac, @NonNull TextView macAddress1,
      @NonNull EditText macAddress1Edit, @NonNull TextView macAddress2,
      @NonNull EditText macAddress2Edit, @NonNull TextView macAddress3,
      @NonNull EditText macAddress3Edit, @NonNull EditText macAddress4,
      @NonNull EditText macAddress5, @NonNull EditText macAddress6, @NonNull TextView macLabel,
      @NonNull Button submitButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.buttons = buttons;
    this.colon1 = colon1;
    this.colon2 = colon2;
    this.colon3 = colon3;
    this.colon4 = colon4;
    this.colon5 = colon5;
    this.deviceNameTextField = deviceNameTextField;
    this.linkImeiEdittext = linkImeiEdittext;
    this.linkImeiEdittextBlock = linkImeiEdittextBlock;
    this.linkMacImeiSpinner = linkMacImeiSpinner;
    this.linkMacImeiSpinnerBlock = linkMacImeiSpinnerBlock;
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
    this.macLabel = macLabel;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Produces a root with no parent and no layout params from a container; the caller must attach
   * it itself.
   */
  @NonNull
  public static FragmentRegisterLinkPanelInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegisterLinkPanelInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays off so inflate returns the layout's own root. With it on, the inflater would
    // return parent, and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_register_link_panel_info, parent, false);
    if (attachToParent) {
      // Needs a non-null parent: a null parent with attachToParent true throws
      // NullPointerException here, before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups run in the same order as the constructor parameters, so the first missing view
   * reported is the earliest in that order, not necessarily the first in the layout file.
   */
  @NonNull
  public static FragmentRegisterLinkPanelInfoBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // id is updated before every lookup, and a break leaves the most recent value. Example: with
    // backButton, buttons and colon_1 through colon_4 found but colon_5 missing, the seventh check
    // breaks and the message names colon_5.
    missingId: {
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

      id = R.id.device_name_text_field;
      EditText deviceNameTextField = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameTextField == null) {
        break missingId;
      }

      id = R.id.link_imei_edittext;
      EditText linkImeiEdittext = ViewBindings.findChildViewById(rootView, id);
      if (linkImeiEdittext == null) {
        break missingId;
      }

      id = R.id.link_imei_edittext_block;
      RelativeLayout linkImeiEdittextBlock = ViewBindings.findChildViewById(rootView, id);
      if (linkImeiEdittextBlock == null) {
        break missingId;
      }

      id = R.id.link_mac_imei_spinner;
      // This lookup works like the rest: a view under this ID that is not a Spinner fails with
      // ClassCastException at this assignment, not with the missing-view message.
      Spinner linkMacImeiSpinner = ViewBindings.findChildViewById(rootView, id);
      if (linkMacImeiSpinner == null) {
        break missingId;
      }

      id = R.id.link_mac_imei_spinner_block;
      RelativeLayout linkMacImeiSpinnerBlock = ViewBindings.findChildViewById(rootView, id);
      if (linkMacImeiSpinnerBlock == null) {
        break missingId;
      }

      id = R.id.mac;
      RelativeLayout mac = ViewBindings.findChildViewById(rootView, id);
      if (mac == null) {
        break missingId;
      }

      id = R.id.mac_address_1;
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

      id = R.id.submit_button;
      // submit_button also appears in the offset layout's binding. The search is confined to this
      // rootView, so the two never mix, but if one tree holds the ID twice, only one view is
      // bound.
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // Reached only after all twenty-four lookups succeed; the root must be a RelativeLayout for
      // this cast.
      return new FragmentRegisterLinkPanelInfoBinding((RelativeLayout) rootView, backButton,
          buttons, colon1, colon2, colon3, colon4, colon5, deviceNameTextField, linkImeiEdittext,
          linkImeiEdittextBlock, linkMacImeiSpinner, linkMacImeiSpinnerBlock, mac, macAddress1,
          macAddress1Edit, macAddress2, macAddress2Edit, macAddress3, macAddress3Edit, macAddress4,
          macAddress5, macAddress6, macLabel, submitButton);
    }
    // The resource name carries the package, type and entry, so the message pinpoints the absent
    // view. An unnamed ID throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
