/*
 * Hosts PassCodeFragment and gives it a title: master code when the same two flavor flags the
 * fragment checks are both set, installation passcode otherwise. setTitle is overridden so that
 * every title, including the one set here, goes to the toolbar that matches the app UI style.
 */
package com.garlenex.fourSecure.drawerMenu.code;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.garlenex.fourSecure.GlobalInfo;
import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.SingleFragmentActivity;
import com.garlenex.fourSecure.flavor.FlavorFactory;
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle;

import java.util.Objects;

public class PassCodeActivity extends SingleFragmentActivity {

    public static Intent newIntent(Context packageContext) {
        return new Intent(packageContext, PassCodeActivity.class);
    }

    @Override
    protected Fragment createFragment() {
        return PassCodeFragment.newInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(
                FlavorFactory.getFlavorInstance().isReplacePasscodeToMasterCode() && FlavorFactory.getFlavorInstance().isShowBlaupunktMasterCode() ?
                        getString(R.string.v2_panel_master_code) : getString(R.string.v2_setting_panel_passcode_installation)
        );
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);

        // Without a custom toolbar, the layout's R.id.toolbar gets the title and becomes the
        // support action bar. This needs that view to exist in the layout.
        if (!GlobalInfo.INSTANCE.getSAppUiStyle().getHasCustomToolbar()) {
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle(title);
            setSupportActionBar(toolbar);
        } else {
            // requireNonNull throws if no support action bar has been set up yet.
            Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);

            // One UI style recolors the toolbar title; every other custom style shows the title as
            // a V2 tab name instead.
            if (GlobalInfo.INSTANCE.getSAppUiStyle().equals(AppUiStyle.ByDemesV2.INSTANCE))
                updateToolbarTitleColor(title.toString(), false);
            else
                updateV2ToolbarTabName(title.toString());

        }
    }
}
