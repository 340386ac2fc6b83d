/*
 * Wraps the inflated fragment_home_mode_change layout in an object whose public final fields point
 * at its required child views, so callers use typed references instead of repeated id lookups. A
 * caller either uses an inflate overload, which inflates the layout and passes the root to bind,
 * or calls bind on a root it already has. bind looks up 35 required children in a fixed order and
 * wraps the three included security-mode subtrees in IncludeSecurityModeBinding objects. It builds
 * the instance only when every lookup succeeds and otherwise throws an exception naming the first
 * id it could not find. After construction the object holds only final references and never
 * changes.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentHomeModeChangeBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed through getRoot; bind casts the supplied
   * root to ConstraintLayout to fill it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView area1TextView;

  @NonNull
  public final TextView area2TextView;

  @NonNull
  public final TextView area3TextView;

  @NonNull
  public final TextView area4TextView;

  @NonNull
  public final TextView area5TextView;

  @NonNull
  public final RelativeLayout areaAllInfoBlock;

  @NonNull
  public final RelativeLayout areaArrowLeft;

  @NonNull
  public final RelativeLayout areaArrowRight;

  @NonNull
  public final ConstraintLayout areaBlock;

  @NonNull
  public final RecyclerView areaRecyclerView;

  @NonNull
  public final Spinner areaSpinner;

  @NonNull
  public final ConstraintLayout areaSpinnerBlock;

  @NonNull
  public final ImageView areaSpinnerDropdownArrow;

  @NonNull
  public final TextView areaTitleTextView;

  @NonNull
  public final LinearLayout areas;

  @NonNull
  public final ImageView centerButton;

  @NonNull
  public final TextView currentModeTextview;

  @NonNull
  public final ImageView gsmDisplay;

  @NonNull
  public final ConstraintLayout helpBlock;

  @NonNull
  public final ImageView imageviewModeChangeSwitch;

  @NonNull
  public final ImageView imageviewModeChangeSwitchLine;

  /**
   * Unlike the plain view fields, the three include fields hold nested bindings rather than views:
   * bind finds each included root as a View and wraps it with IncludeSecurityModeBinding.bind
   * before passing it here.
   */
  @NonNull
  public final IncludeSecurityModeBinding includeSecurityModeArm;

  @NonNull
  public final IncludeSecurityModeBinding includeSecurityModeDisarm;

  @NonNull
  public final IncludeSecurityModeBinding includeSecurityModeHome;

  @NonNull
  public final ConstraintLayout layoutModeChange;

  @NonNull
  public final ConstraintLayout layoutModeChangeDashboard;

  @NonNull
  public final ImageView leftButton;

  @NonNull
  public final View leftColorGradientView;

  @NonNull
  public final ConstraintLayout modeButtonParent;

  @NonNull
  public final ImageView modeChangeBg;

  @NonNull
  public final ImageView panicImageView;

  @NonNull
  public final ImageView rightButton;

  @NonNull
  public final View rightColorGradientView;

  @NonNull
  public final ConstraintLayout scrollableAreaBlock;

  @NonNull
  public final ImageView sosImageView;

  /**
   * Private so that instances come only from bind, which checks every required view before calling
   * it; the arguments must follow the field order, because several of them share a type and a
   * swapped pair would still compile.
   */
  private FragmentHomeModeChangeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView area1TextView, @NonNull TextView area2TextView,
      @NonNull TextView area3TextView, @NonNull TextView area4TextView,
      @NonNull TextView area5TextView, @NonNull RelativeLayout areaAllInfoBlock,
      @NonNull RelativeLayout areaArrowLeft, @NonNull RelativeLayout areaArrowRight,
      @NonNull ConstraintLayout areaBlock, @NonNull RecyclerView areaRecyclerView,
      @NonNull Spinner areaSpinner, @NonNull ConstraintLayout areaSpinnerBlock,
      @NonNull ImageView areaSpinnerDropdownArrow, @NonNull TextView areaTitleTextView,
      @NonNull LinearLayout areas, @NonNull ImageView centerButton,
      @NonNull TextView currentModeTextview, @NonNull ImageView gsmDisplay,
      @NonNull ConstraintLayout helpBlock, @NonNull ImageView imageviewModeChangeSwitch,
      @NonNull ImageView imageviewModeChangeSwitchLine,
      @NonNull IncludeSecurityModeBinding includeSecurityModeArm,
      @NonNull IncludeSecurityModeBinding includeSecurityModeDisarm,
      @NonNull IncludeSecurityModeBinding includeSecurityModeHome,
      @NonNull ConstraintLayout layoutModeChange,
      @NonNull ConstraintLayout layoutModeChangeDashboard, @NonNull ImageView leftButton,
      @NonNull View leftColorGradientView, @NonNull ConstraintLayout modeButtonParent,
      @NonNull ImageView modeChangeBg, @NonNull ImageView panicImageView,
      @NonNull ImageView rightButton, @NonNull View rightColorGradientView,
      @NonNull ConstraintLayout scrollableAreaBlock, @NonNull ImageView sosImageView) {
    this.rootView = rootView;
    this.area1TextView = area1TextView;
    this.area2TextView = area2TextView;
    this.area3TextView = area3TextView;
    this.area4TextView = area4TextView;
    this.area5TextView = area5TextView;
    this.areaAllInfoBlock = areaAllInfoBlock;
    this.areaArrowLeft = areaArrowLeft;
    this.areaArrowRight = areaArrowRight;
    this.areaBlock = areaBlock;
    this.areaRecyclerView = areaRecyclerView;
    this.areaSpinner = areaSpinner;
    this.areaSpinnerBlock = areaSpinnerBlock;
    this.areaSpinnerDropdownArrow = areaSpinnerDropdownArrow;
    this.areaTitleTextView = areaTitleTextView;
    this.areas = areas;
    this.centerButton = centerButton;
    this.currentModeTextview = currentModeTextview;
    this.gsmDisplay = gsmDisplay;
    this.helpBlock = helpBlock;
    this.imageviewModeChangeSwitch = imageviewModeChangeSwitch;
    this.imageviewModeChangeSwitchLine = imageviewModeChangeSwitchLine;
    this.includeSecurityModeArm = includeSecurityModeArm;
    this.includeSecurityModeDisarm = includeSecurityModeDisarm;
    this.includeSecurityModeHome = includeSecurityModeHome;
    this.layoutModeChange = layoutModeChange;
    this.layoutModeChangeDashboard = layoutModeChangeDashboard;
    this.leftButton = leftButton;
    this.leftColorGradientView = leftColorGradientView;
    this.modeButtonParent = modeButtonParent;
    this.modeChangeBg = modeChangeBg;
    this.panicImageView = panicImageView;
    this.rightButton = rightButton;
    this.rightColorGradientView = rightColorGradientView;
    this.scrollableAreaBlock = scrollableAreaBlock;
    this.sosImageView = sosImageView;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers can use layout-specific
   * methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is not attached and gets no layout params from a
   * container; the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static FragmentHomeModeChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced to add the
   * root; when it is false, parent may be null and only guides inflation.
   */
  @NonNull
  public static FragmentHomeModeChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching even when a parent is given: LayoutInflater then
    // uses the parent only to build matching layout params for the root, and attaching is left to
    // the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_home_mode_change, parent, false);
    // Attaching only after inflation returns keeps the returned root equal to the layout's own
    // root; had the inflater attached it, inflate would have returned the parent instead, and bind
    // would search the wrong tree.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view raises its exception with the root already in
    // the parent.
    return bind(root);
  }

  /**
   * Works on any already inflated root, for example one created by a fragment or another inflater,
   * and returns a new binding for every call without caching one.
   */
  @NonNull
  public static FragmentHomeModeChangeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each lookup first stores its id in the shared variable and then breaks out on null. Every
    // successful path returns from inside the block, so the code after it runs only after a break.
    // For example, if area1_text_view exists but area2_text_view does not, the second break leaves
    // id holding the area2_text_view id and no later lookup runs.
    missingId: {
      // ViewBindings.findChildViewById searches the views below rootView, not rootView itself, and
      // the generic result is assigned to the declared widget type without a check here.
      id = R.id.area1_text_view;
      TextView area1TextView = ViewBindings.findChildViewById(rootView, id);
      if (area1TextView == null) {
        break missingId;
      }

      id = R.id.area2_text_view;
      TextView area2TextView = ViewBindings.findChildViewById(rootView, id);
      if (area2TextView == null) {
        break missingId;
      }

      id = R.id.area3_text_view;
      TextView area3TextView = ViewBindings.findChildViewById(rootView, id);
      if (area3TextView == null) {
        break missingId;
      }

      id = R.id.area4_text_view;
      TextView area4TextView = ViewBindings.findChildViewById(rootView, id);
      if (area4TextView == null) {
        break missingId;
      }

      id = R.id.area5_text_view;
      TextView area5TextView = ViewBindings.findChildViewById(rootView, id);
      if (area5TextView == null) {
        break missingId;
      }

      id = R.id.area_all_info_block;
      RelativeLayout areaAllInfoBlock = ViewBindings.findChildViewById(rootView, id);
      if (areaAllInfoBlock == null) {
        break missingId;
      }

      id = R.id.area_arrow_left;
      RelativeLayout areaArrowLeft = ViewBindings.findChildViewById(rootView, id);
      if (areaArrowLeft == null) {
        break missingId;
      }

      id = R.id.area_arrow_right;
      RelativeLayout areaArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (areaArrowRight == null) {
        break missingId;
      }

      id = R.id.area_block;
      ConstraintLayout areaBlock = ViewBindings.findChildViewById(rootView, id);
      if (areaBlock == null) {
        break missingId;
      }

      id = R.id.area_recycler_view;
      RecyclerView areaRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (areaRecyclerView == null) {
        break missingId;
      }

      id = R.id.area_spinner;
      Spinner areaSpinner = ViewBindings.findChildViewById(rootView, id);
      if (areaSpinner == null) {
        break missingId;
      }

      id = R.id.area_spinner_block;
      ConstraintLayout areaSpinnerBlock = ViewBindings.findChildViewById(rootView, id);
      if (areaSpinnerBlock == null) {
        break missingId;
      }

      id = R.id.area_spinner_dropdown_arrow;
      ImageView areaSpinnerDropdownArrow = ViewBindings.findChildViewById(rootView, id);
      if (areaSpinnerDropdownArrow == null) {
        break missingId;
      }

      id = R.id.area_title_text_view;
      TextView areaTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (areaTitleTextView == null) {
        break missingId;
      }

      id = R.id.areas;
      LinearLayout areas = ViewBindings.findChildViewById(rootView, id);
      if (areas == null) {
        break missingId;
      }

      id = R.id.center_button;
      ImageView centerButton = ViewBindings.findChildViewById(rootView, id);
      if (centerButton == null) {
        break missingId;
      }

      id = R.id.current_mode_textview;
      TextView currentModeTextview = ViewBindings.findChildViewById(rootView, id);
      if (currentModeTextview == null) {
        break missingId;
      }

      id = R.id.gsm_display;
      ImageView gsmDisplay = ViewBindings.findChildViewById(rootView, id);
      if (gsmDisplay == null) {
        break missingId;
      }

      id = R.id.help_block;
      ConstraintLayout helpBlock = ViewBindings.findChildViewById(rootView, id);
      if (helpBlock == null) {
        break missingId;
      }

      id = R.id.imageview_mode_change_switch;
      ImageView imageviewModeChangeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (imageviewModeChangeSwitch == null) {
        break missingId;
      }

      id = R.id.imageview_mode_change_switch_line;
      ImageView imageviewModeChangeSwitchLine = ViewBindings.findChildViewById(rootView, id);
      if (imageviewModeChangeSwitchLine == null) {
        break missingId;
      }

      // The check order sets which id is reported: if several views are missing, only the earliest
      // in this sequence appears in the exception message.
      id = R.id.include_security_mode_arm;
      // The included root is fetched as a plain View because the nested binding decides how to
      // read its contents.
      View includeSecurityModeArm = ViewBindings.findChildViewById(rootView, id);
      if (includeSecurityModeArm == null) {
        break missingId;
      }
      // The nested binding is created right after its root is found, so the nested bind runs
      // before the remaining lookups below.
      IncludeSecurityModeBinding binding_includeSecurityModeArm = IncludeSecurityModeBinding.bind(includeSecurityModeArm);

      id = R.id.include_security_mode_disarm;
      View includeSecurityModeDisarm = ViewBindings.findChildViewById(rootView, id);
      if (includeSecurityModeDisarm == null) {
        break missingId;
      }
      IncludeSecurityModeBinding binding_includeSecurityModeDisarm = IncludeSecurityModeBinding.bind(includeSecurityModeDisarm);

      id = R.id.include_security_mode_home;
      View includeSecurityModeHome = ViewBindings.findChildViewById(rootView, id);
      if (includeSecurityModeHome == null) {
        break missingId;
      }
      IncludeSecurityModeBinding binding_includeSecurityModeHome = IncludeSecurityModeBinding.bind(includeSecurityModeHome);

      id = R.id.layout_mode_change;
      ConstraintLayout layoutModeChange = ViewBindings.findChildViewById(rootView, id);
      if (layoutModeChange == null) {
        break missingId;
      }

      id = R.id.layout_mode_change_dashboard;
      ConstraintLayout layoutModeChangeDashboard = ViewBindings.findChildViewById(rootView, id);
      if (layoutModeChangeDashboard == null) {
        break missingId;
      }

      id = R.id.left_button;
      ImageView leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.left_color_gradient_view;
      View leftColorGradientView = ViewBindings.findChildViewById(rootView, id);
      if (leftColorGradientView == null) {
        break missingId;
      }

      id = R.id.mode_button_parent;
      ConstraintLayout modeButtonParent = ViewBindings.findChildViewById(rootView, id);
      if (modeButtonParent == null) {
        break missingId;
      }

      id = R.id.mode_change_bg;
      ImageView modeChangeBg = ViewBindings.findChildViewById(rootView, id);
      if (modeChangeBg == null) {
        break missingId;
      }

      id = R.id.panic_image_view;
      ImageView panicImageView = ViewBindings.findChildViewById(rootView, id);
      if (panicImageView == null) {
        break missingId;
      }

      id = R.id.right_button;
      ImageView rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.right_color_gradient_view;
      View rightColorGradientView = ViewBindings.findChildViewById(rootView, id);
      if (rightColorGradientView == null) {
        break missingId;
      }

      id = R.id.scrollable_area_block;
      ConstraintLayout scrollableAreaBlock = ViewBindings.findChildViewById(rootView, id);
      if (scrollableAreaBlock == null) {
        break missingId;
      }

      // sos_image_view is the last check; a null here breaks out with its id, and only after it
      // passes does execution reach the constructor call.
      id = R.id.sos_image_view;
      ImageView sosImageView = ViewBindings.findChildViewById(rootView, id);
      if (sosImageView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type fails here
      // with a ClassCastException rather than with the missing-view message.
      return new FragmentHomeModeChangeBinding((ConstraintLayout) rootView, area1TextView,
          area2TextView, area3TextView, area4TextView, area5TextView, areaAllInfoBlock,
          areaArrowLeft, areaArrowRight, areaBlock, areaRecyclerView, areaSpinner,
          areaSpinnerBlock, areaSpinnerDropdownArrow, areaTitleTextView, areas, centerButton,
          currentModeTextview, gsmDisplay, helpBlock, imageviewModeChangeSwitch,
          imageviewModeChangeSwitchLine, binding_includeSecurityModeArm,
          binding_includeSecurityModeDisarm, binding_includeSecurityModeHome, layoutModeChange,
          layoutModeChangeDashboard, leftButton, leftColorGradientView, modeButtonParent,
          modeChangeBg, panicImageView, rightButton, rightColorGradientView, scrollableAreaBlock,
          sosImageView);
    }
    // Converts the numeric id stored at the break into its full resource name, so the message
    // names the view instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException reports a missing required view and is thrown only after the
    // labelled block is left through a break.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
