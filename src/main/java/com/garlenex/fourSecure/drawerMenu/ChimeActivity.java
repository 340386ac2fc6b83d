/*
 * Hosts a ChimeFragment in the single-fragment activity frame and titles the screen with the chime
 * volume string, drawing that title in a way that depends on the app UI style.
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

public class ChimeActivity extends SingleFragmentActivity {

    /**
     * Key for the only extra newIntent adds, which holds the given crimeId string.
     */
    static final String EXTRA_CRIME_ID = "ChimeExtra";

    public static Intent newIntent(Context packageContext, String crimeId) {
        Intent intent = new Intent(packageContext, ChimeActivity.class);
        intent.putExtra(EXTRA_CRIME_ID, crimeId);
        return intent;
    }

    @Override
    protected Fragment createFragment() {
        return ChimeFragment.newInstance();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.v2_hd_chime_volume);
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        if (!GlobalInfo.INSTANCE.getSAppUiStyle().getHasCustomToolbar()) {
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle(titleId);
            setSupportActionBar(toolbar);
        } else {
            // Throws if no support action bar has been set by this point.
            Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
            if (GlobalInfo.INSTANCE.getSAppUiStyle().equals(AppUiStyle.ByDemesV2.INSTANCE)) {
                updateToolbarTitleColor(getString(titleId), false);
            } else {
                updateV2ToolbarTabName(getString(titleId));
            }
        }
    }

}
