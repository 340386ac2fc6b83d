/*
 * Shows the door lock binding fragment in a single-fragment activity and sets its title. setTitle
 * either sets the title on the layout's toolbar and installs it as the action bar, or, for UI
 * styles with a custom toolbar, hides the action bar title and writes the text through the
 * style-specific toolbar helpers.
 */
package com.garlenex.fourSecure.camTab.settings;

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

public class DoorLockBindingActivity extends SingleFragmentActivity {

    /**
     * The intent carries no extras; the fragment is created without arguments.
     */
    public static Intent newIntent(Context packageContext) {
        return new Intent(packageContext, DoorLockBindingActivity.class);
    }

    @Override
    protected Fragment createFragment() {
        return DoorLockBindingFragment.newInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle(R.string.v2_cm_doorlock_binding);
    }

    @Override

    public void setTitle(int titleId) {
        super.setTitle(titleId);

        if (!GlobalInfo.INSTANCE.getSAppUiStyle().getHasCustomToolbar()) {
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle(titleId);
            setSupportActionBar(toolbar);

        } else {

            // requireNonNull throws if the activity has no support action bar in this branch.
            Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
            // The ByDemesV2 style sets the title through updateToolbarTitleColor with false; every
            // other custom-toolbar style uses updateV2ToolbarTabName.
            if (GlobalInfo.INSTANCE.getSAppUiStyle().equals(AppUiStyle.ByDemesV2.INSTANCE)) {
                updateToolbarTitleColor(getString(titleId), false);
            } else {
                updateV2ToolbarTabName(getString(titleId));
            }
        }
    }
}
