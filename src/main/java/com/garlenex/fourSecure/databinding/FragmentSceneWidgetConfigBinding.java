/*
 * Gives typed access to the views of the scene widget configuration layout, so callers avoid
 * repeated id lookups. Both inflate overloads inflate R.layout.fragment_scene_widget_config and
 * pass the root to bind, and bind can also be called directly on a tree that is already inflated.
 * bind resolves ten child views in a fixed order and passes them with the root to the private
 * constructor only when every one is found. Otherwise the first absent id ends the call with a
 * NullPointerException that names that resource.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentSceneWidgetConfigBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomButtons;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final RelativeLayout panelListBlock;

  @NonNull
  public final AppCompatSpinner panelSpinner;

  @NonNull
  public final TextView panelTextView;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final RelativeLayout sceneListBlock;

  @NonNull
  public final AppCompatSpinner sceneSpinner;

  @NonNull
  public final TextView sceneTextView;

  /**
   * Holds the binding of an included layout rather than a View: bind finds the include's root by
   * id and wraps it with IncludeWidgetDescriptionBinding.bind.
   */
  @NonNull
  public final IncludeWidgetDescriptionBinding widgetDescriptionBlock;

  /**
   * Only bind calls this constructor, and only after each argument was found non-null, which is
   * what keeps the NonNull annotations on the fields true.
   */
  private FragmentSceneWidgetConfigBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomButtons, @NonNull Button cancelButton,
      @NonNull RelativeLayout panelListBlock, @NonNull AppCompatSpinner panelSpinner,
      @NonNull TextView panelTextView, @NonNull Button saveButton,
      @NonNull RelativeLayout sceneListBlock, @NonNull AppCompatSpinner sceneSpinner,
      @NonNull TextView sceneTextView,
      @NonNull IncludeWidgetDescriptionBinding widgetDescriptionBlock) {
    this.rootView = rootView;
    this.bottomButtons = bottomButtons;
    this.cancelButton = cancelButton;
    this.panelListBlock = panelListBlock;
    this.panelSpinner = panelSpinner;
    this.panelTextView = panelTextView;
    this.saveButton = saveButton;
    this.sceneListBlock = sceneListBlock;
    this.sceneSpinner = sceneSpinner;
    this.sceneTextView = sceneTextView;
    this.widgetDescriptionBlock = widgetDescriptionBlock;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSceneWidgetConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSceneWidgetConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The framework inflate is always told not to attach; a non-null parent is still passed so it
    // can supply layout parameters for the root, and attaching happens separately below.
    View root = inflater.inflate(R.layout.fragment_scene_widget_config, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSceneWidgetConfigBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: if bottom_buttons, cancel_button and panel_list_block are found but panel_spinner
    // is not, id still holds R.id.panel_spinner when the break runs, so the message names that
    // view and the later lookups never run.
    missingId: {
      id = R.id.bottom_buttons;
      LinearLayout bottomButtons = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtons == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.panel_list_block;
      RelativeLayout panelListBlock = ViewBindings.findChildViewById(rootView, id);
      if (panelListBlock == null) {
        break missingId;
      }

      id = R.id.panel_spinner;
      AppCompatSpinner panelSpinner = ViewBindings.findChildViewById(rootView, id);
      if (panelSpinner == null) {
        break missingId;
      }

      id = R.id.panel_text_view;
      TextView panelTextView = ViewBindings.findChildViewById(rootView, id);
      if (panelTextView == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.scene_list_block;
      RelativeLayout sceneListBlock = ViewBindings.findChildViewById(rootView, id);
      if (sceneListBlock == null) {
        break missingId;
      }

      id = R.id.scene_spinner;
      AppCompatSpinner sceneSpinner = ViewBindings.findChildViewById(rootView, id);
      if (sceneSpinner == null) {
        break missingId;
      }

      id = R.id.scene_text_view;
      TextView sceneTextView = ViewBindings.findChildViewById(rootView, id);
      if (sceneTextView == null) {
        break missingId;
      }

      id = R.id.widget_description_block;
      View widgetDescriptionBlock = ViewBindings.findChildViewById(rootView, id);
      if (widgetDescriptionBlock == null) {
        break missingId;
      }
      // The include's root is looked up as a plain View and handed to the included layout's own
      // bind; this runs only after the nine earlier lookups have succeeded.
      IncludeWidgetDescriptionBinding binding_widgetDescriptionBlock = IncludeWidgetDescriptionBinding.bind(widgetDescriptionBlock);

      // The cast assumes the root is a RelativeLayout; any other View passed to bind fails here
      // with ClassCastException.
      return new FragmentSceneWidgetConfigBinding((RelativeLayout) rootView, bottomButtons,
          cancelButton, panelListBlock, panelSpinner, panelTextView, saveButton, sceneListBlock,
          sceneSpinner, sceneTextView, binding_widgetDescriptionBlock);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name,
    // so the message identifies the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
