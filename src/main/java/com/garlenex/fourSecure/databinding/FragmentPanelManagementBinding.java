/*
 * Binds the fragment_panel_management layout, whose root here is a LinearLayout, not a
 * RelativeLayout as in the other playback and panel bindings. The layout holds area-name and
 * panel-name rows with their text views and an image view. inflate builds the tree and passes its
 * root to bind. bind resolves the 6 required views and throws on the first one it cannot find.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentPanelManagementBinding implements ViewBinding {
  /**
   * The root type is LinearLayout, so getRoot returns a LinearLayout, and callers that cast the
   * root must expect that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout areaNameBlock;

  @NonNull
  public final LinearLayout areaNameLayout;

  @NonNull
  public final TextView areaNameTextView;

  @NonNull
  public final ImageView panelNameExtendImageView;

  @NonNull
  public final LinearLayout panelNameLayout;

  @NonNull
  public final TextView panelNameTextView;

  /**
   * This is invoked only from bind once every view is present, so every public field is non-null.
   */
  private FragmentPanelManagementBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout areaNameBlock, @NonNull LinearLayout areaNameLayout,
      @NonNull TextView areaNameTextView, @NonNull ImageView panelNameExtendImageView,
      @NonNull LinearLayout panelNameLayout, @NonNull TextView panelNameTextView) {
    this.rootView = rootView;
    this.areaNameBlock = areaNameBlock;
    this.areaNameLayout = areaNameLayout;
    this.areaNameTextView = areaNameTextView;
    this.panelNameExtendImageView = panelNameExtendImageView;
    this.panelNameLayout = panelNameLayout;
    this.panelNameTextView = panelNameTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPanelManagementBinding inflate(@NonNull LayoutInflater inflater) {
    // This is a shortcut for the detached case, with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPanelManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the value returned is the layout root, which is what bind
    // expects.
    View root = inflater.inflate(R.layout.fragment_panel_management, parent, false);
    // addView is called on parent directly, so a null parent with attachToParent true throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPanelManagementBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks to the code after this block, with id still set to the view that
    // could not be found.
    missingId: {
      // id is refreshed before every lookup; with several views absent, the earliest in this
      // order, starting at area_name_block, is reported.
      id = R.id.area_name_block;
      LinearLayout areaNameBlock = ViewBindings.findChildViewById(rootView, id);
      if (areaNameBlock == null) {
        break missingId;
      }

      id = R.id.area_name_layout;
      LinearLayout areaNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (areaNameLayout == null) {
        break missingId;
      }

      id = R.id.area_name_text_view;
      TextView areaNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (areaNameTextView == null) {
        break missingId;
      }

      id = R.id.panel_name_extend_image_view;
      ImageView panelNameExtendImageView = ViewBindings.findChildViewById(rootView, id);
      if (panelNameExtendImageView == null) {
        break missingId;
      }

      id = R.id.panel_name_layout;
      LinearLayout panelNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (panelNameLayout == null) {
        break missingId;
      }

      id = R.id.panel_name_text_view;
      TextView panelNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (panelNameTextView == null) {
        break missingId;
      }

      // This is reached only when all 6 views exist, and it needs rootView to be a LinearLayout
      // for the cast to succeed.
      return new FragmentPanelManagementBinding((LinearLayout) rootView, areaNameBlock,
          areaNameLayout, areaNameTextView, panelNameExtendImageView, panelNameLayout,
          panelNameTextView);
    }
    // This gives the full resource name of the first missing view, for example one ending in
    // "id/panel_name_layout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
