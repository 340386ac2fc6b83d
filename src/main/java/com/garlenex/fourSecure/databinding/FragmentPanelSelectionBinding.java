/*
 * Gives typed access to the fragment_panel_selection layout, whose LinearLayout root holds a user
 * header, a logout block, a search field and a list of panels. Callers inflate through either
 * overload, and both delegate to bind. bind resolves the eleven required children one by one, in
 * alphabetical order of their ids, and stops at the first miss. A miss becomes a
 * NullPointerException naming that resource, so the constructor only ever receives non-null views.
 * After construction the fields are final, so one binding always refers to the same view objects
 * for its whole life.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.garlenex.fourSecure.ui.widget.CompatEditText;

public final class FragmentPanelSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatarImageView;

  @NonNull
  public final TextView emailTextView;

  @NonNull
  public final ImageView extendImg;

  @NonNull
  public final RelativeLayout logoutBlock;

  @NonNull
  public final ImageView logoutImageView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final RecyclerView panelList;

  @NonNull
  public final TextView phoneTextView;

  /**
   * Typed as the app's own CompatEditText rather than a platform EditText, so the layout must
   * declare that exact class under this id.
   */
  @NonNull
  public final CompatEditText searchView;

  @NonNull
  public final RelativeLayout userHeader;

  /**
   * Kept as a plain View because the binding needs nothing more specific from it.
   */
  @NonNull
  public final View userHeaderSeparator;

  /**
   * Takes the root and every child in the same order that bind resolves them. It is reachable only
   * from bind.
   */
  private FragmentPanelSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView avatarImageView, @NonNull TextView emailTextView,
      @NonNull ImageView extendImg, @NonNull RelativeLayout logoutBlock,
      @NonNull ImageView logoutImageView, @NonNull TextView nameTextView,
      @NonNull RecyclerView panelList, @NonNull TextView phoneTextView,
      @NonNull CompatEditText searchView, @NonNull RelativeLayout userHeader,
      @NonNull View userHeaderSeparator) {
    this.rootView = rootView;
    this.avatarImageView = avatarImageView;
    this.emailTextView = emailTextView;
    this.extendImg = extendImg;
    this.logoutBlock = logoutBlock;
    this.logoutImageView = logoutImageView;
    this.nameTextView = nameTextView;
    this.panelList = panelList;
    this.phoneTextView = phoneTextView;
    this.searchView = searchView;
    this.userHeader = userHeader;
    this.userHeaderSeparator = userHeaderSeparator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPanelSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for callers that attach the root themselves, for example a fragment
    // returning it from its view-creation callback.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPanelSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching is wanted. The manual addView below does the
    // attaching, and only when attachToParent is true, so that case needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_panel_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPanelSelectionBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported in the exception below.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call with id still
    // holding the id that just failed.
    missingId: {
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

      id = R.id.search_view;
      // The lookup returns whatever view carries this id, so a different class declared in the
      // layout would fail at this assignment rather than at the null check.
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
      View userHeaderSeparator = ViewBindings.findChildViewById(rootView, id);
      if (userHeaderSeparator == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed. The cast requires the layout's root element
      // to be a LinearLayout.
      return new FragmentPanelSelectionBinding((LinearLayout) rootView, avatarImageView,
          emailTextView, extendImg, logoutBlock, logoutImageView, nameTextView, panelList,
          phoneTextView, searchView, userHeader, userHeaderSeparator);
    }
    // For example, if only user_header is missing, the nine earlier lookups succeed, and the break
    // at that check leaves id set to R.id.user_header, which is the name the message reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
