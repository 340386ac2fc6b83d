/*
 * Hosts the about screen's fragment in a single-fragment activity and gives it a title. onCreate
 * sets the title once the base setup has run. The setTitle override then does one of two things,
 * depending on the app-wide UI style: it installs the layout toolbar as the action bar, or it
 * hands the resolved string to the base class's custom-toolbar helpers.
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
import com.garlenex.fourSecure.drawerMenu.about.AboutFragment;
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle;

import java.util.Objects;

public class AboutActivity extends SingleFragmentActivity {

    public static Intent newIntent(Context packageContext){
        return new Intent(packageContext, AboutActivity.class);
    }

    @Override
    protected Fragment createFragment() {
        // The fragment comes from the Kotlin companion factory, and no arguments are attached
        // here.
        return AboutFragment.Companion.newInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.v2_about);
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);

        // The style is read from the shared singleton on each call, so the branch follows whatever
        // style is current when a title is set.
        if(!GlobalInfo.INSTANCE.getSAppUiStyle().getHasCustomToolbar()) {
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle(titleId);
            setSupportActionBar(toolbar);
        }else{
            //custom toolbar title
            Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
            // In custom mode the action bar's own title is hidden and the string goes to the base
            // helpers instead; requireNonNull throws if no support action bar exists yet.
            if(GlobalInfo.INSTANCE.getSAppUiStyle().equals(AppUiStyle.ByDemesV2.INSTANCE)){
                //V2 style
                updateToolbarTitleColor(getString(titleId), false);
            }else{
                updateV2ToolbarTabName(getString(titleId));
            }

        }



    }
}
