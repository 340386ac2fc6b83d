/*
 * Hosts the fragment from VideoAdjustmentFragmentBak.newInstance as a single-fragment activity
 * titled with the video adjustment string. The overridden setTitle picks where the title goes from
 * the app UI style in GlobalInfo: either the layout's own toolbar or the custom-toolbar helpers.
 */
package com.garlenex.fourSecure.camTab.settings.videoAdjustment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.garlenex.fourSecure.GlobalInfo;
import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.SingleFragmentActivity;
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle;

import java.util.Objects;

public class VideoAdjustmentActivityBak extends SingleFragmentActivity {
    static final String EXTRA_CRIME_ID = "VieeoAdjustExtra";

    /**
     * Stores crimeId under EXTRA_CRIME_ID in the intent that starts this activity.
     */
    public static Intent newIntent(Context packageContext, String crimeId) {
        Intent intent = new Intent(packageContext, VideoAdjustmentActivityBak.class);
        intent.putExtra(EXTRA_CRIME_ID, crimeId);
        return intent;
    }

    @Override
    protected Fragment createFragment() {
        return VideoAdjustmentFragmentBak.newInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.v2_cm_hd_video_adjustment);
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        // Without a custom toolbar, the layout needs a view with id toolbar, which becomes the
        // support action bar. Otherwise the built-in title is hidden, and requireNonNull throws if
        // no action bar exists.
        if (!GlobalInfo.INSTANCE.getSAppUiStyle().getHasCustomToolbar()) {
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle(titleId);
            setSupportActionBar(toolbar);
        }
        else {
            Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
            // The ByDemesV2 style colors the title with the false flag; every other custom style
            // sets it as the tab name.
            if (GlobalInfo.INSTANCE.getSAppUiStyle().equals(AppUiStyle.ByDemesV2.INSTANCE)) {
                updateToolbarTitleColor(getString(titleId), false);
            }
            else {
                updateV2ToolbarTabName(getString(titleId));
            }
        }
    }
}
