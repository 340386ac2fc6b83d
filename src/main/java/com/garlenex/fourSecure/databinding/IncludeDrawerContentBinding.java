/*
 * Wraps the drawer layout include_drawer_content. bind walks the inflated tree, finds each
 * required child by id in a fixed order, and passes the found views to the private constructor,
 * which stores them in final public fields. Most entries are list rows, each wrapped in its own
 * IncludeDrawerListRowBinding. The remaining ImageView, TextView, RelativeLayout and View children
 * are held directly. Both inflate overloads end in bind, so every path runs the same missing-view
 * check. Once built, an instance keeps no state beyond these view references.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class IncludeDrawerContentBinding implements ViewBinding {
  /**
   * Root of the bound layout, exposed only through getRoot(). bind casts the view it receives to
   * RelativeLayout, so the layout's top element must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each IncludeDrawerListRowBinding field wraps one included row. Its root, icon and label are
   * reached as about.getRoot(), about.iconImageView and about.textView, not through separate View
   * fields here.
   */
  @NonNull
  public final IncludeDrawerListRowBinding about;

  @NonNull
  public final IncludeDrawerListRowBinding accountList;

  @NonNull
  public final IncludeDrawerListRowBinding announcement;

  @NonNull
  public final IncludeDrawerListRowBinding arAssistant;

  /**
   * Plain views like this one are stored as found, with no nested binding. bind assigns the lookup
   * to this declared type, so the layout must use this class or a subclass for the id.
   */
  @NonNull
  public final ImageView avatarImageView;

  @NonNull
  public final IncludeDrawerListRowBinding brpd;

  @NonNull
  public final IncludeDrawerListRowBinding careReceiver;

  @NonNull
  public final IncludeDrawerListRowBinding changePassword;

  @NonNull
  public final IncludeDrawerListRowBinding changePinCode;

  @NonNull
  public final IncludeDrawerListRowBinding chimeSetting;

  @NonNull
  public final IncludeDrawerListRowBinding code;

  @NonNull
  public final IncludeDrawerListRowBinding cudyRouter;

  @NonNull
  public final IncludeDrawerListRowBinding deviceBypass;

  @NonNull
  public final TextView emailTextView;

  @NonNull
  public final IncludeDrawerListRowBinding fingerprint;

  /**
   * header, headerPanelManagement and logoutBottomBlock are RelativeLayout containers held
   * directly, apart from the root. headerSeparator is typed only as View, so any widget class may
   * carry that id.
   */
  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final RelativeLayout headerPanelManagement;

  @NonNull
  public final View headerSeparator;

  /**
   * logout is a row binding, while logoutImg and logoutBottomBlock are bare views looked up under
   * their own ids. They are distinct views, not parts of this row.
   */
  @NonNull
  public final IncludeDrawerListRowBinding logout;

  @NonNull
  public final RelativeLayout logoutBottomBlock;

  @NonNull
  public final ImageView logoutImg;

  @NonNull
  public final IncludeDrawerListRowBinding myGpsAlert;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final IncludeDrawerListRowBinding notificationSetting;

  @NonNull
  public final ImageView panelIconImageView;

  @NonNull
  public final IncludeDrawerListRowBinding panelManagement;

  @NonNull
  public final TextView panelNameTextView;

  @NonNull
  public final TextView phoneTextView;

  @NonNull
  public final IncludeDrawerListRowBinding privateGroup;

  @NonNull
  public final IncludeDrawerListRowBinding privateSetting;

  @NonNull
  public final IncludeDrawerListRowBinding reporting;

  @NonNull
  public final IncludeDrawerListRowBinding service;

  @NonNull
  public final IncludeDrawerListRowBinding smartalertSetting;

  @NonNull
  public final IncludeDrawerListRowBinding startup;

  @NonNull
  public final ImageView switchPanelImageView;

  @NonNull
  public final IncludeDrawerListRowBinding userInfo;

  @NonNull
  public final IncludeDrawerListRowBinding videoSetting;

  @NonNull
  public final IncludeDrawerListRowBinding yaleSmartLock;

  private IncludeDrawerContentBinding(@NonNull RelativeLayout rootView,
      @NonNull IncludeDrawerListRowBinding about, @NonNull IncludeDrawerListRowBinding accountList,
      @NonNull IncludeDrawerListRowBinding announcement,
      @NonNull IncludeDrawerListRowBinding arAssistant, @NonNull ImageView avatarImageView,
      @NonNull IncludeDrawerListRowBinding brpd, @NonNull IncludeDrawerListRowBinding careReceiver,
      @NonNull IncludeDrawerListRowBinding changePassword,
      @NonNull IncludeDrawerListRowBinding changePinCode,
      @NonNull IncludeDrawerListRowBinding chimeSetting, @NonNull IncludeDrawerListRowBinding code,
      @NonNull IncludeDrawerListRowBinding cudyRouter,
      @NonNull IncludeDrawerListRowBinding deviceBypass, @NonNull TextView emailTextView,
      @NonNull IncludeDrawerListRowBinding fingerprint, @NonNull RelativeLayout header,
      @NonNull RelativeLayout headerPanelManagement, @NonNull View headerSeparator,
      @NonNull IncludeDrawerListRowBinding logout, @NonNull RelativeLayout logoutBottomBlock,
      @NonNull ImageView logoutImg, @NonNull IncludeDrawerListRowBinding myGpsAlert,
      @NonNull TextView nameTextView, @NonNull IncludeDrawerListRowBinding notificationSetting,
      @NonNull ImageView panelIconImageView, @NonNull IncludeDrawerListRowBinding panelManagement,
      @NonNull TextView panelNameTextView, @NonNull TextView phoneTextView,
      @NonNull IncludeDrawerListRowBinding privateGroup,
      @NonNull IncludeDrawerListRowBinding privateSetting,
      @NonNull IncludeDrawerListRowBinding reporting, @NonNull IncludeDrawerListRowBinding service,
      @NonNull IncludeDrawerListRowBinding smartalertSetting,
      @NonNull IncludeDrawerListRowBinding startup, @NonNull ImageView switchPanelImageView,
      @NonNull IncludeDrawerListRowBinding userInfo,
      @NonNull IncludeDrawerListRowBinding videoSetting,
      @NonNull IncludeDrawerListRowBinding yaleSmartLock) {
    // The call in bind passes arguments by position in this parameter order. Many parameters share
    // the type IncludeDrawerListRowBinding, so swapping two of them there would still compile but
    // wire the wrong rows to the fields.
    this.rootView = rootView;
    this.about = about;
    this.accountList = accountList;
    this.announcement = announcement;
    this.arAssistant = arAssistant;
    this.avatarImageView = avatarImageView;
    this.brpd = brpd;
    this.careReceiver = careReceiver;
    this.changePassword = changePassword;
    this.changePinCode = changePinCode;
    this.chimeSetting = chimeSetting;
    this.code = code;
    this.cudyRouter = cudyRouter;
    this.deviceBypass = deviceBypass;
    this.emailTextView = emailTextView;
    this.fingerprint = fingerprint;
    this.header = header;
    this.headerPanelManagement = headerPanelManagement;
    this.headerSeparator = headerSeparator;
    this.logout = logout;
    this.logoutBottomBlock = logoutBottomBlock;
    this.logoutImg = logoutImg;
    this.myGpsAlert = myGpsAlert;
    this.nameTextView = nameTextView;
    this.notificationSetting = notificationSetting;
    this.panelIconImageView = panelIconImageView;
    this.panelManagement = panelManagement;
    this.panelNameTextView = panelNameTextView;
    this.phoneTextView = phoneTextView;
    this.privateGroup = privateGroup;
    this.privateSetting = privateSetting;
    this.reporting = reporting;
    this.service = service;
    this.smartalertSetting = smartalertSetting;
    this.startup = startup;
    this.switchPanelImageView = switchPanelImageView;
    this.userInfo = userInfo;
    this.videoSetting = videoSetting;
    this.yaleSmartLock = yaleSmartLock;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater builds no layout params for the root, so the container that later
   * adds the view decides them.
   */
  @NonNull
  public static IncludeDrawerContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent together with attachToParent false, so the null parent is never
    // dereferenced.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeDrawerContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true: passing true would make inflate
    // return the parent rather than the new root, and bind needs the root. The parent is still
    // passed so the root gets layout params built from it.
    View root = inflater.inflate(R.layout.include_drawer_content, parent, false);
    // Attaching is done by hand afterwards, which needs a non-null parent whenever attachToParent
    // is true.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding straight after inflation means a layout lacking any required id fails here, not
    // later when a field is read.
    return bind(root);
  }

  /**
   * Looks up the required children in the same order as the fields and fails on the first absent
   * one. If both about and logout are missing, the error names about, since about is checked
   * first.
   */
  @NonNull
  public static IncludeDrawerContentBinding bind(@NonNull View rootView) {
    // Holds the id of the most recent lookup, so after a break it names the view that was not
    // found and the code after the block can report it.
    int id;
    // Any break out of this labeled block skips the return and falls through to the exception
    // below. The only normal exit is the return at the end of the block.
    missingId: {
      id = R.id.about;
      // findChildViewById searches the descendants of rootView and returns null when none has the
      // id. rootView itself is not matched.
      View about = ViewBindings.findChildViewById(rootView, id);
      if (about == null) {
        break missingId;
      }
      // The row's own bind runs at once and can throw by itself. Its message then names an id
      // inside the row, such as icon_image_view, rather than about.
      IncludeDrawerListRowBinding binding_about = IncludeDrawerListRowBinding.bind(about);

      // Each row lookup repeats the same three steps: find by id, break on null, then bind the
      // nested row. Only the id and the local names change.
      id = R.id.account_list;
      View accountList = ViewBindings.findChildViewById(rootView, id);
      if (accountList == null) {
        break missingId;
      }
      IncludeDrawerListRowBinding binding_accountList = IncludeDrawerListRowBinding.bind(accountList);

      id = R.id.announcement;
      View announcement = ViewBindings.findChildViewById(rootView, id);
      if (announcement == null) {
        break missingId;
      }
      IncludeDrawerListRowBinding binding_announcement = IncludeDrawerListRowBinding.bind(announcement);

      id = R.id.ar_assistant;
      View arAssistant = ViewBindings.findChildViewById(rootView, id);
      if (arAssistant == null) {
        break missingId;
      }
      IncludeDrawerListRowBinding binding_arAssistant = IncludeDrawerListRowBinding.bind(arAssistant);

      id = R.id.avatar_imageView;
      // Plain views skip the nested bind. The generic result is cast to ImageView on assignment,
      // so a different view class under avatar_imageView fails with ClassCastException instead of
      // the missing-view message.
      ImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.brpd;
      View brpd = ViewBindings.findChildViewById(rootView, id);
      if (brpd == null) {
        break missingId;
      }
      IncludeDrawerListRowBinding binding_brpd = IncludeDrawerListRowBinding.bind(brpd);

      id = R.id.care_receiver;
      View careReceiver = ViewBindings.findChildViewById(rootView, id);
      if (careReceiver == null) {
        break missingId;
      }
      IncludeDrawerListRowBinding binding_careReceiver = IncludeDrawerListRowBinding.bind(careReceiver);

      id = R.id.change_password;
      View changePassword = ViewBindings.findChildViewById(rootView, id);
      if (changePassword == null) {
        break missingId;
      }
      IncludeDrawerListRowBinding binding_changePassword = IncludeDrawerListRowBinding.bind(changePassword);

      id = R.id.change_pin_code;
      View changePinCode = ViewBindings.findChildViewById(rootView, id);
      if (changePinCode == null) {
        break missingId;
      }
      IncludeDrawerListRowBinding binding_changePinCode = IncludeDrawerListRowBinding.bind(changePinCode);

      id = R.id.chime_setting;
      View chimeSetting = ViewBindings.findChildViewById(rootView, id);
      if (chimeSetting == null) {
        break missingId;
      }
      IncludeDrawerListRowBinding binding_chimeSetting = IncludeDrawerListRowBinding.bind(chimeSetting);

      id = R.id.code;
      View code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }
      IncludeDrawerListRowBinding binding_code = IncludeDrawerListRowBinding.bind(code);

      id = R.id.cudy_router;
      View cudyRouter = ViewBindings.findChildViewById(rootView, id);
      if (cudyRouter == null) {
        break missingId;
      }
      IncludeDrawerListRowBinding binding_cudyRouter = IncludeDrawerListRowBinding.bind(cudyRouter);

      id = R.id.device_bypass;
      View deviceBypass = ViewBindings.findChildViewById(rootView, id);
      if (deviceBypass == null) {
        break missingId;
      }
      IncludeDrawerListRowBinding binding_deviceBypass = IncludeDrawerListRowBinding.bind(deviceBypass);

      id = R.id.email_text_view;
      // Same rule for TextView: the id must exist and name a TextView or subclass, or the
      // assignment throws.
      TextView emailTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailTextView == null) {
        break missingId;
      }

      id = R.id.fingerprint;
      View fingerprint = ViewBindings.findChildViewById(rootView, id);
      if (fingerprint == null) {
        break missingId;
      }
      IncludeDrawerListRowBinding binding_fingerprint = IncludeDrawerListRowBinding.bind(fingerprint);

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_panel_management;
      RelativeLayout headerPanelManagement = ViewBindings.findChildViewById(rootView, id);
      if (headerPanelManagement == null) {
        break missingId;
      }

      id = R.id.header_separator;
      // Typed as View, so this lookup accepts any widget class and can only fail by being absent.
      View headerSeparator = ViewBindings.findChildViewById(rootView, id);
      if (headerSeparator == null) {
        break missingId;
      }

      id = R.id.logout;
      View logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }
      IncludeDrawerListRowBinding binding_logout = IncludeDrawerListRowBinding.bind(logout);

      id = R.id.logout_bottom_block;
      RelativeLayout logoutBottomBlock = ViewBindings.findChildViewById(rootView, id);
      if (logoutBottomBlock == null) {
        break missingId;
      }

      id = R.id.logout_img;
      ImageView logoutImg = ViewBindings.findChildViewById(rootView, id);
      if (logoutImg == null) {
        break missingId;
      }

      id = R.id.my_gps_alert;
      View myGpsAlert = ViewBindings.findChildViewById(rootView, id);
      if (myGpsAlert == null) {
        break missingId;
      }
      IncludeDrawerListRowBinding binding_myGpsAlert = IncludeDrawerListRowBinding.bind(myGpsAlert);

      id = R.id.name_text_view;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.notification_setting;
      View notificationSetting = ViewBindings.findChildViewById(rootView, id);
      if (notificationSetting == null) {
        break missingId;
      }
      IncludeDrawerListRowBinding binding_notificationSetting = IncludeDrawerListRowBinding.bind(notificationSetting);

      id = R.id.panel_icon_image_view;
      ImageView panelIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (panelIconImageView == null) {
        break missingId;
      }

      id = R.id.panel_management;
      View panelManagement = ViewBindings.findChildViewById(rootView, id);
      if (panelManagement == null) {
        break missingId;
      }
      IncludeDrawerListRowBinding binding_panelManagement = IncludeDrawerListRowBinding.bind(panelManagement);

      id = R.id.panel_name_text_view;
      TextView panelNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (panelNameTextView == null) {
        break missingId;
      }

      id = R.id.phone_text_view;
      TextView phoneTextView = ViewBindings.findChildViewById(rootView, id);
      if (phoneTextView == null) {
        break missingId;
      }

      id = R.id.private_group;
      View privateGroup = ViewBindings.findChildViewById(rootView, id);
      if (privateGroup == null) {
        break missingId;
      }
      IncludeDrawerListRowBinding binding_privateGroup = IncludeDrawerListRowBinding.bind(privateGroup);

      id = R.id.private_setting;
      View privateSetting = ViewBindings.findChildViewById(rootView, id);
      if (privateSetting == null) {
        break missingId;
      }
      IncludeDrawerListRowBinding binding_privateSetting = IncludeDrawerListRowBinding.bind(privateSetting);

      id = R.id.reporting;
      View reporting = ViewBindings.findChildViewById(rootView, id);
      if (reporting == null) {
        break missingId;
      }
      IncludeDrawerListRowBinding binding_reporting = IncludeDrawerListRowBinding.bind(reporting);

      id = R.id.service;
      View service = ViewBindings.findChildViewById(rootView, id);
      if (service == null) {
        break missingId;
      }
      IncludeDrawerListRowBinding binding_service = IncludeDrawerListRowBinding.bind(service);

      id = R.id.smartalert_setting;
      View smartalertSetting = ViewBindings.findChildViewById(rootView, id);
      if (smartalertSetting == null) {
        break missingId;
      }
      IncludeDrawerListRowBinding binding_smartalertSetting = IncludeDrawerListRowBinding.bind(smartalertSetting);

      id = R.id.startup;
      View startup = ViewBindings.findChildViewById(rootView, id);
      if (startup == null) {
        break missingId;
      }
      IncludeDrawerListRowBinding binding_startup = IncludeDrawerListRowBinding.bind(startup);

      id = R.id.switch_panel_image_view;
      ImageView switchPanelImageView = ViewBindings.findChildViewById(rootView, id);
      if (switchPanelImageView == null) {
        break missingId;
      }

      id = R.id.user_info;
      View userInfo = ViewBindings.findChildViewById(rootView, id);
      if (userInfo == null) {
        break missingId;
      }
      IncludeDrawerListRowBinding binding_userInfo = IncludeDrawerListRowBinding.bind(userInfo);

      id = R.id.video_setting;
      View videoSetting = ViewBindings.findChildViewById(rootView, id);
      if (videoSetting == null) {
        break missingId;
      }
      IncludeDrawerListRowBinding binding_videoSetting = IncludeDrawerListRowBinding.bind(videoSetting);

      // Last lookup. Once it succeeds no break remains, and control reaches the return below.
      id = R.id.yale_smart_lock;
      View yaleSmartLock = ViewBindings.findChildViewById(rootView, id);
      if (yaleSmartLock == null) {
        break missingId;
      }
      IncludeDrawerListRowBinding binding_yaleSmartLock = IncludeDrawerListRowBinding.bind(yaleSmartLock);

      // Runs only when every lookup returned non-null. The cast needs the bound view to be a
      // RelativeLayout, else ClassCastException is thrown after all children were found.
      return new IncludeDrawerContentBinding((RelativeLayout) rootView, binding_about,
          binding_accountList, binding_announcement, binding_arAssistant, avatarImageView,
          binding_brpd, binding_careReceiver, binding_changePassword, binding_changePinCode,
          binding_chimeSetting, binding_code, binding_cudyRouter, binding_deviceBypass,
          emailTextView, binding_fingerprint, header, headerPanelManagement, headerSeparator,
          binding_logout, logoutBottomBlock, logoutImg, binding_myGpsAlert, nameTextView,
          binding_notificationSetting, panelIconImageView, binding_panelManagement,
          panelNameTextView, phoneTextView, binding_privateGroup, binding_privateSetting,
          binding_reporting, binding_service, binding_smartalertSetting, binding_startup,
          switchPanelImageView, binding_userInfo, binding_videoSetting, binding_yaleSmartLock);
    }
    // Reached only through a break, with id set to the failed lookup. getResourceName gives the
    // package:type/entry form, so a missing header yields a message ending in ":id/header".
    String missingId = rootView.getResources().getResourceName(id);
    // An absent view always ends in this exception, so inflate and bind never return a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
