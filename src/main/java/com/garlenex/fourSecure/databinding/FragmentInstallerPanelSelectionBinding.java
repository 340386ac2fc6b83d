/*
 * Holds the views of the fragment_installer_panel_selection layout: the RelativeLayout root and 17
 * children. They cover a user header, a search block with a CompatEditText, a panel header with
 * action images, a RecyclerView list, an empty-list TextView, and a logout block. Both inflate
 * overloads inflate the layout and call bind, which looks up every child in alphabetical field
 * order. The first missing id aborts the lookup with a NullPointerException that names it. A
 * binding is built only when all 17 lookups succeed, so its final fields are never null.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.ui.widget.CompatEditText;

public final class FragmentInstallerPanelSelectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView addPanelButton;

  @NonNull
  public final ImageView avatarImageView;

  @NonNull
  public final TextView emailTextView;

  @NonNull
  public final ImageView extendImg;

  @NonNull
  public final ImageView guideImageView;

  @NonNull
  public final TextView listEmpty;

  @NonNull
  public final RelativeLayout logoutBlock;

  @NonNull
  public final ImageView logoutImageView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final RelativeLayout panelHeader;

  @NonNull
  public final RecyclerView panelList;

  @NonNull
  public final TextView phoneTextView;

  @NonNull
  public final ImageView refreshPanelButton;

  @NonNull
  public final RelativeLayout searchBlock;

  @NonNull
  public final CompatEditText searchView;

  @NonNull
  public final RelativeLayout userHeader;

  @NonNull
  public final View userHeaderSeparator;

  /**
   * Private and takes all 17 children positionally, so bind is the only way to build an instance.
   */
  private FragmentInstallerPanelSelectionBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView addPanelButton, @NonNull ImageView avatarImageView,
      @NonNull TextView emailTextView, @NonNull ImageView extendImg,
      @NonNull ImageView guideImageView, @NonNull TextView listEmpty,
      @NonNull RelativeLayout logoutBlock, @NonNull ImageView logoutImageView,
      @NonNull TextView nameTextView, @NonNull RelativeLayout panelHeader,
      @NonNull RecyclerView panelList, @NonNull TextView phoneTextView,
      @NonNull ImageView refreshPanelButton, @NonNull RelativeLayout searchBlock,
      @NonNull CompatEditText searchView, @NonNull RelativeLayout userHeader,
      @NonNull View userHeaderSeparator) {
    this.rootView = rootView;
    this.addPanelButton = addPanelButton;
    this.avatarImageView = avatarImageView;
    this.emailTextView = emailTextView;
    this.extendImg = extendImg;
    this.guideImageView = guideImageView;
    this.listEmpty = listEmpty;
    this.logoutBlock = logoutBlock;
    this.logoutImageView = logoutImageView;
    this.nameTextView = nameTextView;
    this.panelHeader = panelHeader;
    this.panelList = panelList;
    this.phoneTextView = phoneTextView;
    this.refreshPanelButton = refreshPanelButton;
    this.searchBlock = searchBlock;
    this.searchView = searchView;
    this.userHeader = userHeader;
    this.userHeaderSeparator = userHeaderSeparator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInstallerPanelSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is left unattached and carries no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInstallerPanelSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here even when attaching is asked for; addView below does the
    // attaching, so bind always receives the inflated root itself.
    View root = inflater.inflate(R.layout.fragment_installer_panel_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInstallerPanelSelectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each block sets id before its lookup so the error path can report it. If panel_list is
      // absent, the ten lookups before it succeed, the break fires on the eleventh, and the
      // message names panel_list; the last six views are not looked up.
      id = R.id.add_panel_button;
      ImageView addPanelButton = ViewBindings.findChildViewById(rootView, id);
      if (addPanelButton == null) {
        break missingId;
      }

      id = R.id.avatar_imageView;
      ImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.email_text_view;
      TextView emailTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailTextView == null) {
        break missingId;
      }

      id = R.id.extend_img;
      ImageView extendImg = ViewBindings.findChildViewById(rootView, id);
      if (extendImg == null) {
        break missingId;
      }

      id = R.id.guide_image_view;
      ImageView guideImageView = ViewBindings.findChildViewById(rootView, id);
      if (guideImageView == null) {
        break missingId;
      }

      // R.id.list_empty is the same id the faults binding looks up; each lookup runs under its own
      // rootView, so both layouts can use it.
      id = R.id.list_empty;
      TextView listEmpty = ViewBindings.findChildViewById(rootView, id);
      if (listEmpty == null) {
        break missingId;
      }

      id = R.id.logout_block;
      RelativeLayout logoutBlock = ViewBindings.findChildViewById(rootView, id);
      if (logoutBlock == null) {
        break missingId;
      }

      id = R.id.logout_image_view;
      ImageView logoutImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoutImageView == null) {
        break missingId;
      }

      id = R.id.name_text_view;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.panel_header;
      RelativeLayout panelHeader = ViewBindings.findChildViewById(rootView, id);
      if (panelHeader == null) {
        break missingId;
      }

      id = R.id.panel_list;
      RecyclerView panelList = ViewBindings.findChildViewById(rootView, id);
      if (panelList == null) {
        break missingId;
      }

      id = R.id.phone_text_view;
      TextView phoneTextView = ViewBindings.findChildViewById(rootView, id);
      if (phoneTextView == null) {
        break missingId;
      }

      id = R.id.refresh_panel_button;
      ImageView refreshPanelButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshPanelButton == null) {
        break missingId;
      }

      id = R.id.search_block;
      RelativeLayout searchBlock = ViewBindings.findChildViewById(rootView, id);
      if (searchBlock == null) {
        break missingId;
      }

      id = R.id.search_view;
      // The assignment checks the view's type, so the view with id search_view must be a
      // CompatEditText or this line throws ClassCastException.
      CompatEditText searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.user_header;
      RelativeLayout userHeader = ViewBindings.findChildViewById(rootView, id);
      if (userHeader == null) {
        break missingId;
      }

      id = R.id.user_header_separator;
      // Declared as plain View, so any view type with this id is accepted; only its presence is
      // checked.
      View userHeaderSeparator = ViewBindings.findChildViewById(rootView, id);
      if (userHeaderSeparator == null) {
        break missingId;
      }

      // The argument order must follow the constructor's parameter order. Many neighbours share a
      // type, such as the runs of ImageViews and RelativeLayouts, so a swap would compile and
      // silently bind the wrong views.
      return new FragmentInstallerPanelSelectionBinding((RelativeLayout) rootView, addPanelButton,
          avatarImageView, emailTextView, extendImg, guideImageView, listEmpty, logoutBlock,
          logoutImageView, nameTextView, panelHeader, panelList, phoneTextView, refreshPanelButton,
          searchBlock, searchView, userHeader, userHeaderSeparator);
    }
    // Reached only by a break, with id set to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
