/*
 * Shows the startup screen fragment inside the shared single-fragment activity and titles it
 * according to the current app UI style. Callers start it through newIntent, and onCreate sets the
 * title once the base setup has run. setTitle either puts the title on the layout's toolbar and
 * makes that toolbar the action bar, or, for custom-toolbar styles, hides the action bar title and
 * passes the text to base-class helpers.
 */
package com.garlenex.fourSecure.drawerMenu.startup;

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

public class StartupActivity extends SingleFragmentActivity
{
    public static Intent newIntent(Context packageContext)
    {
        return new Intent(packageContext, StartupActivity.class);
    }

    @Override
    protected Fragment createFragment()
    {
        return StartupFragment.Companion.newInstance();
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Comes after super.onCreate because setTitle looks up the toolbar view and the support
        // action bar, which depend on the base setup.
        setTitle(R.string.v2_hd_startup_page);
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        if (!GlobalInfo.INSTANCE.getSAppUiStyle().getHasCustomToolbar()) {
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle(titleId);
            setSupportActionBar(toolbar);
        } else {
            // requireNonNull throws a NullPointerException if no support action bar is set when a
            // custom-toolbar style is active.
            Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);

            // ByDemesV2 shows the text as a toolbar title, not colored; every other custom style
            // shows it as the V2 tab name.
            if (GlobalInfo.INSTANCE.getSAppUiStyle().equals(AppUiStyle.ByDemesV2.INSTANCE)) {
                updateToolbarTitleColor(getString(titleId), false);
            } else {
                updateV2ToolbarTabName(getString(titleId));
            }
        }
    }
}
