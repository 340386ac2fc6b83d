/*
 * Hosts the change-password fragment and gives it a title. onCreate sets the title after the base
 * has built the activity. The setTitle override follows the app-wide UI style: it either installs
 * the layout toolbar as the action bar or passes the resolved string to the base's custom-toolbar
 * helpers.
 */
package com.garlenex.fourSecure.drawerMenu;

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

public class ChangePasswordActivity extends SingleFragmentActivity {



    public static Intent newIntent(Context packageContext){
        return new Intent(packageContext, ChangePasswordActivity.class);
    }

    @Override
    protected Fragment createFragment() {
        // No arguments are attached; the fragment is built from its static factory alone.
        return ChangePasswordFragment.newInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, since findViewById in setTitle needs the activity's layout
        // already in place.
        setTitle(R.string.v2_hd_change_pw);
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);

        if(!GlobalInfo.INSTANCE.getSAppUiStyle().getHasCustomToolbar()) {
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle(titleId);
            setSupportActionBar(toolbar);
        }else{
            //custom toolbar title
            Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
            // Equality is checked against the ByDemesV2 singleton, and every other custom style
            // takes the tab-name helper.
            if(GlobalInfo.INSTANCE.getSAppUiStyle().equals(AppUiStyle.ByDemesV2.INSTANCE)){
                //V2 style
                updateToolbarTitleColor(getString(titleId), false);
            }else{
                updateV2ToolbarTabName(getString(titleId));
            }

        }

    }
}
