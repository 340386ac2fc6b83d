/*
 * Binds the views of the fragment_healthcare_detail layout to typed final fields, so callers can
 * reach each one without their own findViewById calls. `inflate` turns the layout resource into a
 * view tree and hands its root to `bind`. `bind` looks up every required child by id, wraps the
 * two included sub-layouts in their own binding classes, and passes everything to the private
 * constructor. `bind` can also be called directly on a tree inflated elsewhere. If a required id
 * is absent, `bind` stops at the first one in its fixed order and throws a NullPointerException
 * naming that resource, so an instance exists only when every field was found.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

/**
 * Implements ViewBinding so generic code can get the root through `getRoot()`. Instances never
 * change after construction, so once the view tree is replaced (for example by inflating again), a
 * fresh binding must be made with `bind` or `inflate` and the old one dropped.
 */
public final class FragmentHealthcareDetailBinding implements ViewBinding {
  /**
   * The layout's outermost view. `bind` casts its argument to RelativeLayout only after all child
   * lookups succeed, so a root of any other type fails with ClassCastException at that point
   * instead of being stored.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView bgDateText;

  @NonNull
  public final TextView bgDbpHeadTextView;

  @NonNull
  public final RelativeLayout bgLastValueBlock;

  @NonNull
  public final TextView bgPulseHeadTextView;

  @NonNull
  public final RelativeLayout bgRecordsBlock;

  @NonNull
  public final RelativeLayout bgRecordsHeader;

  @NonNull
  public final TextView bgSbpHeadTextView;

  @NonNull
  public final TextView bgTextView;

  /**
   * Not a view but the binding of an included sub-layout, built by `bind` from the view with id
   * bgchart_block. Its own fields therefore address views inside that subtree only.
   */
  @NonNull
  public final IncludeChartViewHistoryBinding bgchartBlock;

  @NonNull
  public final TextView bpDateText;

  @NonNull
  public final TextView bpDiaText;

  @NonNull
  public final TextView bpDiaUnitText;

  @NonNull
  public final RelativeLayout bpLastValueBlock;

  @NonNull
  public final TextView bpPulseText;

  @NonNull
  public final TextView bpPulseUnitText;

  /**
   * `bpSep1` and `bpSep2` are held as plain View, so only View methods are available on them
   * without a cast. The same holds for the other View-typed fields below.
   */
  @NonNull
  public final View bpSep1;

  @NonNull
  public final View bpSep2;

  @NonNull
  public final TextView bpSysText;

  @NonNull
  public final TextView bpSysUnitText;

  @NonNull
  public final TextView bpTextView;

  @NonNull
  public final ImageView dateSelectImageView;

  @NonNull
  public final RelativeLayout deviceLastValueBlock;

  @NonNull
  public final ImageView extendImageView;

  /**
   * Found and typed here, but this class gives it no adapter or layout manager. Whoever uses the
   * binding has to configure it before it can show items.
   */
  @NonNull
  public final RecyclerView filterBarRecyclerView;

  @NonNull
  public final ConstraintLayout filterBlock;

  @NonNull
  public final LinearLayout fixedTabBlock;

  /**
   * Held as TableLayout so rows can be added through its ViewGroup methods. This class adds none,
   * so its contents are whatever the layout declares until other code changes them.
   */
  @NonNull
  public final TableLayout hcRecords;

  @NonNull
  public final TextView hcTableNoData;

  /**
   * Binding for the included sub-layout at healthcare_attribute_block, built the same way as
   * `bgchartBlock`, so it holds the nested binding object rather than the raw include view.
   */
  @NonNull
  public final IncludeHealthcareDetailDataBinding healthcareAttributeBlock;

  @NonNull
  public final TextView lastBgType;

  @NonNull
  public final TextView lastBgUnit;

  @NonNull
  public final TextView lastBgValue;

  @NonNull
  public final RelativeLayout lastDate;

  @NonNull
  public final TextView lastDateHead;

  @NonNull
  public final TextView lastDeviceUnit;

  @NonNull
  public final TextView lastDeviceValue;

  @NonNull
  public final TextView lastPvtValue;

  @NonNull
  public final ConstraintLayout lastReadingBlock;

  @NonNull
  public final View leftColorGradientView;

  @NonNull
  public final TextView pvtBeginDate;

  @NonNull
  public final TextView pvtDash;

  @NonNull
  public final ImageView pvtDateImage;

  @NonNull
  public final ImageView pvtDateSearch;

  @NonNull
  public final RelativeLayout pvtDaysBlock;

  @NonNull
  public final TextView pvtEndDate;

  @NonNull
  public final View rightColorGradientView;

  @NonNull
  public final ConstraintLayout scrollableTabBlock;

  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final View separator1;

  @NonNull
  public final View separatorHcRecord;

  @NonNull
  public final View separatorHcTable;

  @NonNull
  public final RelativeLayout trendBlock;

  @NonNull
  public final RelativeLayout trendHeadBlock;

  @NonNull
  public final TextView trendHeadText;

  @NonNull
  public final RelativeLayout userBlock;

  @NonNull
  public final TextView userNameText;

  @NonNull
  public final TextView userNameTitle;

  /**
   * Private, so `bind` is the only way to create an instance. It copies each argument into the
   * matching final field without checks, relying on `bind` to have rejected nulls. Adding a view
   * to the layout means adding a field above, a parameter here and a lookup in `bind`, kept in the
   * same order as the argument list at the end of `bind`.
   */
  private FragmentHealthcareDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView bgDateText, @NonNull TextView bgDbpHeadTextView,
      @NonNull RelativeLayout bgLastValueBlock, @NonNull TextView bgPulseHeadTextView,
      @NonNull RelativeLayout bgRecordsBlock, @NonNull RelativeLayout bgRecordsHeader,
      @NonNull TextView bgSbpHeadTextView, @NonNull TextView bgTextView,
      @NonNull IncludeChartViewHistoryBinding bgchartBlock, @NonNull TextView bpDateText,
      @NonNull TextView bpDiaText, @NonNull TextView bpDiaUnitText,
      @NonNull RelativeLayout bpLastValueBlock, @NonNull TextView bpPulseText,
      @NonNull TextView bpPulseUnitText, @NonNull View bpSep1, @NonNull View bpSep2,
      @NonNull TextView bpSysText, @NonNull TextView bpSysUnitText, @NonNull TextView bpTextView,
      @NonNull ImageView dateSelectImageView, @NonNull RelativeLayout deviceLastValueBlock,
      @NonNull ImageView extendImageView, @NonNull RecyclerView filterBarRecyclerView,
      @NonNull ConstraintLayout filterBlock, @NonNull LinearLayout fixedTabBlock,
      @NonNull TableLayout hcRecords, @NonNull TextView hcTableNoData,
      @NonNull IncludeHealthcareDetailDataBinding healthcareAttributeBlock,
      @NonNull TextView lastBgType, @NonNull TextView lastBgUnit, @NonNull TextView lastBgValue,
      @NonNull RelativeLayout lastDate, @NonNull TextView lastDateHead,
      @NonNull TextView lastDeviceUnit, @NonNull TextView lastDeviceValue,
      @NonNull TextView lastPvtValue, @NonNull ConstraintLayout lastReadingBlock,
      @NonNull View leftColorGradientView, @NonNull TextView pvtBeginDate,
      @NonNull TextView pvtDash, @NonNull ImageView pvtDateImage,
      @NonNull ImageView pvtDateSearch, @NonNull RelativeLayout pvtDaysBlock,
      @NonNull TextView pvtEndDate, @NonNull View rightColorGradientView,
      @NonNull ConstraintLayout scrollableTabBlock, @NonNull ScrollView scrollview,
      @NonNull View separator1, @NonNull View separatorHcRecord, @NonNull View separatorHcTable,
      @NonNull RelativeLayout trendBlock, @NonNull RelativeLayout trendHeadBlock,
      @NonNull TextView trendHeadText, @NonNull RelativeLayout userBlock,
      @NonNull TextView userNameText, @NonNull TextView userNameTitle) {
    // Stores the exact object given to `bind`, so `getRoot()` and every child field refer to the
    // same live tree.
    this.rootView = rootView;
    this.bgDateText = bgDateText;
    this.bgDbpHeadTextView = bgDbpHeadTextView;
    this.bgLastValueBlock = bgLastValueBlock;
    this.bgPulseHeadTextView = bgPulseHeadTextView;
    this.bgRecordsBlock = bgRecordsBlock;
    this.bgRecordsHeader = bgRecordsHeader;
    this.bgSbpHeadTextView = bgSbpHeadTextView;
    this.bgTextView = bgTextView;
    this.bgchartBlock = bgchartBlock;
    this.bpDateText = bpDateText;
    this.bpDiaText = bpDiaText;
    this.bpDiaUnitText = bpDiaUnitText;
    this.bpLastValueBlock = bpLastValueBlock;
    this.bpPulseText = bpPulseText;
    this.bpPulseUnitText = bpPulseUnitText;
    this.bpSep1 = bpSep1;
    this.bpSep2 = bpSep2;
    this.bpSysText = bpSysText;
    this.bpSysUnitText = bpSysUnitText;
    this.bpTextView = bpTextView;
    this.dateSelectImageView = dateSelectImageView;
    this.deviceLastValueBlock = deviceLastValueBlock;
    this.extendImageView = extendImageView;
    this.filterBarRecyclerView = filterBarRecyclerView;
    this.filterBlock = filterBlock;
    this.fixedTabBlock = fixedTabBlock;
    this.hcRecords = hcRecords;
    this.hcTableNoData = hcTableNoData;
    this.healthcareAttributeBlock = healthcareAttributeBlock;
    this.lastBgType = lastBgType;
    this.lastBgUnit = lastBgUnit;
    this.lastBgValue = lastBgValue;
    this.lastDate = lastDate;
    this.lastDateHead = lastDateHead;
    this.lastDeviceUnit = lastDeviceUnit;
    this.lastDeviceValue = lastDeviceValue;
    this.lastPvtValue = lastPvtValue;
    this.lastReadingBlock = lastReadingBlock;
    this.leftColorGradientView = leftColorGradientView;
    this.pvtBeginDate = pvtBeginDate;
    this.pvtDash = pvtDash;
    this.pvtDateImage = pvtDateImage;
    this.pvtDateSearch = pvtDateSearch;
    this.pvtDaysBlock = pvtDaysBlock;
    this.pvtEndDate = pvtEndDate;
    this.rightColorGradientView = rightColorGradientView;
    this.scrollableTabBlock = scrollableTabBlock;
    this.scrollview = scrollview;
    this.separator1 = separator1;
    this.separatorHcRecord = separatorHcRecord;
    this.separatorHcTable = separatorHcTable;
    this.trendBlock = trendBlock;
    this.trendHeadBlock = trendHeadBlock;
    this.trendHeadText = trendHeadText;
    this.userBlock = userBlock;
    this.userNameText = userNameText;
    this.userNameTitle = userNameTitle;
  }

  /**
   * Returns the stored RelativeLayout with no lookup. Repeated calls are cheap and always yield
   * the same instance, since the field is final.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment. Without a parent, the root element's
   * layout_* attributes have no container to build LayoutParams from, so whoever adds the returned
   * root to a hierarchy decides its params.
   */
  @NonNull
  public static FragmentHealthcareDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout against `parent`, but always with attachToRoot false. This lets
   * LayoutParams come from `parent` while the inflater returns the layout root itself rather than
   * `parent`; attaching, if asked, is then done by hand. When `attachToParent` is true, `parent`
   * must be non-null because it is dereferenced for `addView`.
   */
  @NonNull
  public static FragmentHealthcareDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_healthcare_detail, parent, false);
    if (attachToParent) {
      // Attaching happens before `bind` runs, but the lookups search downward from `root`, so
      // being in `parent`'s hierarchy does not change which views are found.
      parent.addView(root);
    }
    // If `bind` throws here and `attachToParent` was true, the inflated root stays added to
    // `parent`.
    return bind(root);
  }

  /**
   * Looks up each child by id below `rootView` and checks it for null one at a time, in the order
   * of the constructor's parameters. It returns only after all are present. The argument must be
   * the root of fragment_healthcare_detail, or a RelativeLayout carrying the same ids, to pass
   * both the lookups and the final cast.
   */
  @NonNull
  public static FragmentHealthcareDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Labelled block used as a structured jump. Each failed lookup breaks out with `id` still
    // holding the resource it was searching for, and the code after the block turns that id into
    // the exception message. Reaching the return inside the block means no break happened.
    missingId: {
      // Each lookup assigns `id` before searching, so the value is already right if the check
      // below breaks out. `findChildViewById` is generic, so assigning to TextView inserts an
      // unchecked cast: a view with this id but an unrelated class fails with ClassCastException
      // rather than the missing-view error.
      id = R.id.bg_date_text;
      TextView bgDateText = ViewBindings.findChildViewById(rootView, id);
      // Example: if bg_date_text is absent, this break leaves `id` equal to `R.id.bg_date_text`,
      // none of the later lookups run, and the message names that resource.
      if (bgDateText == null) {
        break missingId;
      }

      id = R.id.bg_dbp_head_text_view;
      TextView bgDbpHeadTextView = ViewBindings.findChildViewById(rootView, id);
      if (bgDbpHeadTextView == null) {
        break missingId;
      }

      id = R.id.bg_last_value_block;
      RelativeLayout bgLastValueBlock = ViewBindings.findChildViewById(rootView, id);
      if (bgLastValueBlock == null) {
        break missingId;
      }

      id = R.id.bg_pulse_head_text_view;
      TextView bgPulseHeadTextView = ViewBindings.findChildViewById(rootView, id);
      if (bgPulseHeadTextView == null) {
        break missingId;
      }

      id = R.id.bg_records_block;
      RelativeLayout bgRecordsBlock = ViewBindings.findChildViewById(rootView, id);
      if (bgRecordsBlock == null) {
        break missingId;
      }

      id = R.id.bg_records_header;
      RelativeLayout bgRecordsHeader = ViewBindings.findChildViewById(rootView, id);
      if (bgRecordsHeader == null) {
        break missingId;
      }

      id = R.id.bg_sbp_head_text_view;
      TextView bgSbpHeadTextView = ViewBindings.findChildViewById(rootView, id);
      if (bgSbpHeadTextView == null) {
        break missingId;
      }

      id = R.id.bg_text_view;
      TextView bgTextView = ViewBindings.findChildViewById(rootView, id);
      if (bgTextView == null) {
        break missingId;
      }

      id = R.id.bgchart_block;
      // The include is fetched as a plain View because only its presence is checked here; its
      // typed children come from the nested bind just below.
      View bgchartBlock = ViewBindings.findChildViewById(rootView, id);
      if (bgchartBlock == null) {
        break missingId;
      }
      // Delegates to the include's own binding class, which sees only the subtree under
      // `bgchartBlock`. Anything that call throws leaves `bind` directly, outside the labelled
      // break path, so it is not turned into this method's missing-view message.
      IncludeChartViewHistoryBinding binding_bgchartBlock = IncludeChartViewHistoryBinding.bind(bgchartBlock);

      id = R.id.bp_date_text;
      TextView bpDateText = ViewBindings.findChildViewById(rootView, id);
      if (bpDateText == null) {
        break missingId;
      }

      id = R.id.bp_dia_text;
      TextView bpDiaText = ViewBindings.findChildViewById(rootView, id);
      if (bpDiaText == null) {
        break missingId;
      }

      id = R.id.bp_dia_unit_text;
      TextView bpDiaUnitText = ViewBindings.findChildViewById(rootView, id);
      if (bpDiaUnitText == null) {
        break missingId;
      }

      id = R.id.bp_last_value_block;
      RelativeLayout bpLastValueBlock = ViewBindings.findChildViewById(rootView, id);
      if (bpLastValueBlock == null) {
        break missingId;
      }

      id = R.id.bp_pulse_text;
      TextView bpPulseText = ViewBindings.findChildViewById(rootView, id);
      if (bpPulseText == null) {
        break missingId;
      }

      id = R.id.bp_pulse_unit_text;
      TextView bpPulseUnitText = ViewBindings.findChildViewById(rootView, id);
      if (bpPulseUnitText == null) {
        break missingId;
      }

      id = R.id.bp_sep1;
      // Separators are looked up as plain View, so any view class with this id passes; only its
      // absence can stop binding here.
      View bpSep1 = ViewBindings.findChildViewById(rootView, id);
      if (bpSep1 == null) {
        break missingId;
      }

      id = R.id.bp_sep2;
      View bpSep2 = ViewBindings.findChildViewById(rootView, id);
      if (bpSep2 == null) {
        break missingId;
      }

      id = R.id.bp_sys_text;
      TextView bpSysText = ViewBindings.findChildViewById(rootView, id);
      if (bpSysText == null) {
        break missingId;
      }

      id = R.id.bp_sys_unit_text;
      TextView bpSysUnitText = ViewBindings.findChildViewById(rootView, id);
      if (bpSysUnitText == null) {
        break missingId;
      }

      id = R.id.bp_text_view;
      TextView bpTextView = ViewBindings.findChildViewById(rootView, id);
      if (bpTextView == null) {
        break missingId;
      }

      id = R.id.date_select_image_view;
      ImageView dateSelectImageView = ViewBindings.findChildViewById(rootView, id);
      if (dateSelectImageView == null) {
        break missingId;
      }

      id = R.id.device_last_value_block;
      RelativeLayout deviceLastValueBlock = ViewBindings.findChildViewById(rootView, id);
      if (deviceLastValueBlock == null) {
        break missingId;
      }

      id = R.id.extend_image_view;
      ImageView extendImageView = ViewBindings.findChildViewById(rootView, id);
      if (extendImageView == null) {
        break missingId;
      }

      id = R.id.filter_bar_recycler_view;
      RecyclerView filterBarRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (filterBarRecyclerView == null) {
        break missingId;
      }

      id = R.id.filter_block;
      ConstraintLayout filterBlock = ViewBindings.findChildViewById(rootView, id);
      if (filterBlock == null) {
        break missingId;
      }

      id = R.id.fixed_tab_block;
      LinearLayout fixedTabBlock = ViewBindings.findChildViewById(rootView, id);
      if (fixedTabBlock == null) {
        break missingId;
      }

      id = R.id.hc_records;
      TableLayout hcRecords = ViewBindings.findChildViewById(rootView, id);
      if (hcRecords == null) {
        break missingId;
      }

      id = R.id.hc_table_no_data;
      TextView hcTableNoData = ViewBindings.findChildViewById(rootView, id);
      if (hcTableNoData == null) {
        break missingId;
      }

      id = R.id.healthcare_attribute_block;
      View healthcareAttributeBlock = ViewBindings.findChildViewById(rootView, id);
      if (healthcareAttributeBlock == null) {
        break missingId;
      }
      // Same include pattern as bgchart_block: the found view is passed to
      // `IncludeHealthcareDetailDataBinding.bind`, and the resulting binding, not the view, goes
      // to the constructor.
      IncludeHealthcareDetailDataBinding binding_healthcareAttributeBlock = IncludeHealthcareDetailDataBinding.bind(healthcareAttributeBlock);

      id = R.id.last_bg_type;
      TextView lastBgType = ViewBindings.findChildViewById(rootView, id);
      if (lastBgType == null) {
        break missingId;
      }

      id = R.id.last_bg_unit;
      TextView lastBgUnit = ViewBindings.findChildViewById(rootView, id);
      if (lastBgUnit == null) {
        break missingId;
      }

      id = R.id.last_bg_value;
      TextView lastBgValue = ViewBindings.findChildViewById(rootView, id);
      if (lastBgValue == null) {
        break missingId;
      }

      id = R.id.last_date;
      RelativeLayout lastDate = ViewBindings.findChildViewById(rootView, id);
      if (lastDate == null) {
        break missingId;
      }

      id = R.id.last_date_head;
      TextView lastDateHead = ViewBindings.findChildViewById(rootView, id);
      if (lastDateHead == null) {
        break missingId;
      }

      id = R.id.last_device_unit;
      TextView lastDeviceUnit = ViewBindings.findChildViewById(rootView, id);
      if (lastDeviceUnit == null) {
        break missingId;
      }

      id = R.id.last_device_value;
      TextView lastDeviceValue = ViewBindings.findChildViewById(rootView, id);
      if (lastDeviceValue == null) {
        break missingId;
      }

      id = R.id.last_pvt_value;
      TextView lastPvtValue = ViewBindings.findChildViewById(rootView, id);
      if (lastPvtValue == null) {
        break missingId;
      }

      id = R.id.last_reading_block;
      ConstraintLayout lastReadingBlock = ViewBindings.findChildViewById(rootView, id);
      if (lastReadingBlock == null) {
        break missingId;
      }

      id = R.id.left_color_gradient_view;
      View leftColorGradientView = ViewBindings.findChildViewById(rootView, id);
      if (leftColorGradientView == null) {
        break missingId;
      }

      id = R.id.pvt_begin_date;
      TextView pvtBeginDate = ViewBindings.findChildViewById(rootView, id);
      if (pvtBeginDate == null) {
        break missingId;
      }

      id = R.id.pvt_dash;
      TextView pvtDash = ViewBindings.findChildViewById(rootView, id);
      if (pvtDash == null) {
        break missingId;
      }

      id = R.id.pvt_date_image;
      ImageView pvtDateImage = ViewBindings.findChildViewById(rootView, id);
      if (pvtDateImage == null) {
        break missingId;
      }

      id = R.id.pvt_date_search;
      ImageView pvtDateSearch = ViewBindings.findChildViewById(rootView, id);
      if (pvtDateSearch == null) {
        break missingId;
      }

      id = R.id.pvt_days_block;
      RelativeLayout pvtDaysBlock = ViewBindings.findChildViewById(rootView, id);
      if (pvtDaysBlock == null) {
        break missingId;
      }

      id = R.id.pvt_end_date;
      TextView pvtEndDate = ViewBindings.findChildViewById(rootView, id);
      if (pvtEndDate == null) {
        break missingId;
      }

      id = R.id.right_color_gradient_view;
      View rightColorGradientView = ViewBindings.findChildViewById(rootView, id);
      if (rightColorGradientView == null) {
        break missingId;
      }

      id = R.id.scrollable_tab_block;
      ConstraintLayout scrollableTabBlock = ViewBindings.findChildViewById(rootView, id);
      if (scrollableTabBlock == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.separator1;
      View separator1 = ViewBindings.findChildViewById(rootView, id);
      if (separator1 == null) {
        break missingId;
      }

      id = R.id.separator_hc_record;
      View separatorHcRecord = ViewBindings.findChildViewById(rootView, id);
      if (separatorHcRecord == null) {
        break missingId;
      }

      id = R.id.separator_hc_table;
      View separatorHcTable = ViewBindings.findChildViewById(rootView, id);
      if (separatorHcTable == null) {
        break missingId;
      }

      id = R.id.trend_block;
      RelativeLayout trendBlock = ViewBindings.findChildViewById(rootView, id);
      if (trendBlock == null) {
        break missingId;
      }

      id = R.id.trend_head_block;
      RelativeLayout trendHeadBlock = ViewBindings.findChildViewById(rootView, id);
      if (trendHeadBlock == null) {
        break missingId;
      }

      id = R.id.trend_head_text;
      TextView trendHeadText = ViewBindings.findChildViewById(rootView, id);
      if (trendHeadText == null) {
        break missingId;
      }

      id = R.id.user_block;
      RelativeLayout userBlock = ViewBindings.findChildViewById(rootView, id);
      if (userBlock == null) {
        break missingId;
      }

      id = R.id.user_name_text;
      TextView userNameText = ViewBindings.findChildViewById(rootView, id);
      if (userNameText == null) {
        break missingId;
      }

      id = R.id.user_name_title;
      TextView userNameTitle = ViewBindings.findChildViewById(rootView, id);
      // Last check in the chain. Passing it means every lookup above succeeded, because any
      // earlier null would already have broken out of the block.
      if (userNameTitle == null) {
        break missingId;
      }

      // Casts `rootView` to RelativeLayout only here, after every child was found, so a root of
      // another type is reported as ClassCastException only when all ids are present. Arguments
      // must follow the constructor's parameter order exactly: many parameters share the type
      // TextView, so a swap would compile yet bind the wrong views to fields.
      return new FragmentHealthcareDetailBinding((RelativeLayout) rootView, bgDateText,
          bgDbpHeadTextView, bgLastValueBlock, bgPulseHeadTextView, bgRecordsBlock, bgRecordsHeader,
          bgSbpHeadTextView, bgTextView, binding_bgchartBlock, bpDateText, bpDiaText, bpDiaUnitText,
          bpLastValueBlock, bpPulseText, bpPulseUnitText, bpSep1, bpSep2, bpSysText, bpSysUnitText,
          bpTextView, dateSelectImageView, deviceLastValueBlock, extendImageView, filterBarRecyclerView,
          filterBlock, fixedTabBlock, hcRecords, hcTableNoData, binding_healthcareAttributeBlock,
          lastBgType, lastBgUnit, lastBgValue, lastDate, lastDateHead, lastDeviceUnit,
          lastDeviceValue, lastPvtValue, lastReadingBlock, leftColorGradientView, pvtBeginDate,
          pvtDash, pvtDateImage, pvtDateSearch, pvtDaysBlock, pvtEndDate, rightColorGradientView,
          scrollableTabBlock, scrollview, separator1, separatorHcRecord, separatorHcTable,
          trendBlock, trendHeadBlock, trendHeadText, userBlock, userNameText, userNameTitle);
    }
    // Reached only through a break. `getResourceName` returns the full package:type/entry form,
    // such as a name ending in `:id/bg_date_text` for the first lookup. It throws
    // Resources.NotFoundException instead if `id` is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers catching only other exception types will not
    // intercept a layout mismatch. The message is the fixed prefix joined directly to the resource
    // name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
