/*
 * Inflates the fragment_mode_widget_config layout, whose root is a RelativeLayout, and exposes
 * typed references to nine child views plus a nested IncludeWidgetDescriptionBinding for an
 * included sub-layout. Both inflate overloads delegate to bind. bind looks up each child by id in
 * order and then binds the included block through IncludeWidgetDescriptionBinding.bind. Any
 * missing id ends in a NullPointerException naming it, whether the id belongs here or inside the
 * include, and no partial binding is returned.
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

public final class FragmentModeWidgetConfigBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout areaListBlock;

  /**
   * AppCompatSpinner rather than the platform Spinner, so the view in the layout must be that
   * class or a subclass.
   */
  @NonNull
  public final AppCompatSpinner areaSpinner;

  @NonNull
  public final TextView areaTextView;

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

  /**
   * A binding of its own, not a view. Its children are reached through this object's fields, and
   * its root is the view found under widget_description_block.
   */
  @NonNull
  public final IncludeWidgetDescriptionBinding widgetDescriptionBlock;

  /**
   * Private; only bind constructs instances, after every view and the nested binding exist.
   */
  private FragmentModeWidgetConfigBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout areaListBlock, @NonNull AppCompatSpinner areaSpinner,
      @NonNull TextView areaTextView, @NonNull LinearLayout bottomButtons,
      @NonNull Button cancelButton, @NonNull RelativeLayout panelListBlock,
      @NonNull AppCompatSpinner panelSpinner, @NonNull TextView panelTextView,
      @NonNull Button saveButton,
      @NonNull IncludeWidgetDescriptionBinding widgetDescriptionBlock) {
    this.rootView = rootView;
    this.areaListBlock = areaListBlock;
    this.areaSpinner = areaSpinner;
    this.areaTextView = areaTextView;
    this.bottomButtons = bottomButtons;
    this.cancelButton = cancelButton;
    this.panelListBlock = panelListBlock;
    this.panelSpinner = panelSpinner;
    this.panelTextView = panelTextView;
    this.saveButton = saveButton;
    this.widgetDescriptionBlock = widgetDescriptionBlock;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentModeWidgetConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container resolves the root's layout_* attributes and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentModeWidgetConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached. When requested, attachment is done by addView below, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_mode_widget_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentModeWidgetConfigBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Labeled block: a break skips the return, leaving id set to the view that was not found.
    missingId: {
      id = R.id.area_list_block;
      RelativeLayout areaListBlock = ViewBindings.findChildViewById(rootView, id);
      if (areaListBlock == null) {
        break missingId;
      }

      id = R.id.area_spinner;
      AppCompatSpinner areaSpinner = ViewBindings.findChildViewById(rootView, id);
      if (areaSpinner == null) {
        break missingId;
      }

      id = R.id.area_text_view;
      TextView areaTextView = ViewBindings.findChildViewById(rootView, id);
      if (areaTextView == null) {
        break missingId;
      }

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

      id = R.id.widget_description_block;
      // Looked up as a plain View, because only its existence is checked here. Typing of its
      // contents is left to the nested bind.
      View widgetDescriptionBlock = ViewBindings.findChildViewById(rootView, id);
      if (widgetDescriptionBlock == null) {
        break missingId;
      }
      // This nested bind does its own lookups under the included root. A missing child there
      // throws from inside that call, naming the inner id rather than any id in this layout.
      IncludeWidgetDescriptionBinding binding_widgetDescriptionBlock = IncludeWidgetDescriptionBinding.bind(widgetDescriptionBlock);

      // Reached only after all ten lookups and the nested bind succeed. The cast assumes the root
      // passed to bind is a RelativeLayout.
      return new FragmentModeWidgetConfigBinding((RelativeLayout) rootView, areaListBlock,
          areaSpinner, areaTextView, bottomButtons, cancelButton, panelListBlock, panelSpinner,
          panelTextView, saveButton, binding_widgetDescriptionBlock);
    }
    // Resolves the failing id to its resource name for the message. An id with no name throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
