/*
 * Hosts the private-settings screen as a single-fragment activity and titles it to match the app's
 * UI style. newIntent builds the launch intent, and createFragment supplies a new
 * PrivateSettingFragment. onCreate calls the overridden setTitle after super.onCreate. setTitle
 * then either installs the layout toolbar as the action bar, or hides the action bar title and
 * routes the text to a style-specific toolbar update.
 */
package com.garlenex.fourSecure.drawerMenu.privateSetting;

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

public class PrivateSettingActivity extends SingleFragmentActivity {

    public static Intent newIntent(Context packageContext) {
        return new Intent(packageContext, PrivateSettingActivity.class);
    }

    @Override
    protected Fragment createFragment() {
        return PrivateSettingFragment.newInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set activity title.
        setTitle(R.string.v2_setting_private);
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);

        // For styles without a custom toolbar, the layout must contain R.id.toolbar, because the
        // lookup result is used without a null check.
        if (!GlobalInfo.INSTANCE.getSAppUiStyle().getHasCustomToolbar()) {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitle(titleId);
            setSupportActionBar(toolbar);
        } else {
            // In custom-toolbar styles, requireNonNull throws unless a support action bar is
            // already in place when the title is set.
            Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
            if (GlobalInfo.INSTANCE.getSAppUiStyle().equals(AppUiStyle.ByDemesV2.INSTANCE)) {
                updateToolbarTitleColor(getString(titleId), false);
            }else {
                updateV2ToolbarTabName(getString(titleId));
            }

        }
    }
}
