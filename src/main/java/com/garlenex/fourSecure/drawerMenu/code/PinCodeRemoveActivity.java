/*
 * Hosts PinCodeRemoveFragment as its only fragment and titles itself with the panel PIN code
 * string. The setTitle override follows the global UI style: without a custom toolbar, it titles
 * the layout's toolbar and installs it as the action bar; otherwise it hides the action bar title
 * and passes the text to updateToolbarTitleColor for ByDemesV2 or to updateV2ToolbarTabName.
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
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle;

import java.util.Objects;

public class PinCodeRemoveActivity extends SingleFragmentActivity {

    public static Intent newIntent(Context packageContext) {
        return new Intent(packageContext, PinCodeRemoveActivity.class);
    }

    @Override
    protected Fragment createFragment() {
        return PinCodeRemoveFragment.newInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.v2_panel_pin_code);
    }

    @Override
    public void setTitle(int title) {
        super.setTitle(title);

        if (!GlobalInfo.INSTANCE.getSAppUiStyle().getHasCustomToolbar()) {
            Toolbar toolbar = findViewById(R.id.toolbar);

            toolbar.setTitle(title);

            setSupportActionBar(toolbar);
        } else {
            // Throws if no action bar is installed at this point.
            Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);

            if (GlobalInfo.INSTANCE.getSAppUiStyle().equals(AppUiStyle.ByDemesV2.INSTANCE)) {
                updateToolbarTitleColor(getString(title), false);
            } else {
                updateV2ToolbarTabName(getString(title));
            }
        }
    }

}
