/*
 * Hosts the PIN code setting fragment in a single-fragment screen and titles it to match the app's
 * UI style.
 */
package com.garlenex.fourSecure.drawerMenu.code;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.garlenex.fourSecure.GlobalInfo;
import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.SingleFragmentActivity;
import com.garlenex.fourSecure.models.server.auth.AuthChangeRolePostResponse;
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle;

import java.util.Objects;

public class PinCodeSettingActivity extends SingleFragmentActivity {

    /**
     * Builds the launch intent, carrying the role change response under the "change_role_data"
     * extra.
     */
    public static Intent newIntent(Context packageContext, AuthChangeRolePostResponse asChange) {
        Intent intent = new Intent(packageContext, PinCodeSettingActivity.class);
        intent.putExtra("change_role_data", asChange);
        return intent;
    }

    @Override
    protected Fragment createFragment() {
        // Returns a new fragment each time the base activity asks for one.
        return PinCodeSettingFragment.newInstance();
    }

    @Override
    public void onCreate(
            @Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Goes through the overridden setTitle below, so the toolbar is set up as part of
        // onCreate.
        this.setTitle(R.string.v2_panel_pin_code);
    }

    /**
     * Set the title of this screen
     *
     * @param resId Retrieve the string from resource string id
     */
    @Override
    public void setTitle(int resId) {
        super.setTitle(resId);

        // Without a custom toolbar, set the title on the toolbar
        if(!GlobalInfo.INSTANCE.getSAppUiStyle().getHasCustomToolbar())
        {
            // Needs a toolbar with this id in the layout; it becomes the support action bar.
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle(resId);
            setSupportActionBar(toolbar);
        }
        else
        {
            // Hide the default action bar title when a custom toolbar is used
            Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
            // The ByDemesV2 style recolors the toolbar title, while other custom styles show the
            // title as a tab name.
            if(GlobalInfo.INSTANCE.getSAppUiStyle().equals(AppUiStyle.ByDemesV2.INSTANCE))
            {
                updateToolbarTitleColor(getString(resId), false);
            }
            else
            {
                updateV2ToolbarTabName(getString(resId));
            }
        }
    }
}
