/*
 * Shows the user info fragment inside the single-fragment activity and titles it by the same
 * UI-style rules as the startup screen. Activity results are logged and then passed to whichever
 * fragment is in the fragment container. The entry-source key and its two values are public
 * constants that callers put into intents; this class never reads them.
 */
package com.garlenex.fourSecure.drawerMenu.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.garlenex.fourSecure.GlobalInfo;
import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.SingleFragmentActivity;
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle;

import java.util.Objects;

public class UserInfoActivity extends SingleFragmentActivity {

    public static final String ENTRY_SOURCE = "entry_source";
    public static final String ENTRY_SOURCE_INSTALLER = "entry_source_installer";
    public static final String ENTRY_SOURCE_USER = "entry_source_user";

    /**
     * Set per instance from the runtime class, so a subclass logs under its own simple name.
     */
    private final String TAG = getClass().getSimpleName();

    public static Intent newIntent(Context packageContext) {
        return new Intent(packageContext, UserInfoActivity.class);
    }

    @Override
    protected Fragment createFragment() {
        return UserInfoFragment.newInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.v2_info_user);
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);

        if (!GlobalInfo.INSTANCE.getSAppUiStyle().getHasCustomToolbar()) {
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle(titleId);
            setSupportActionBar(toolbar);
        } else {
            // Throws a NullPointerException if a custom-toolbar style is active but no support
            // action bar has been set.
            Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);

            if (GlobalInfo.INSTANCE.getSAppUiStyle().equals(AppUiStyle.ByDemesV2.INSTANCE)) {
                updateToolbarTitleColor(getString(titleId), false);
            } else {
                updateV2ToolbarTabName(getString(titleId));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String message = String.format("onActivityResult: requestCode : %d, resultCode : %d", requestCode, resultCode);
        Log.d(TAG, message);

        // The fragment is looked up by container id at the time the result arrives. If none is
        // attached, the result is only logged.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment != null) {
            // The fragment gets the same request code, result code and data that the activity
            // received.
            fragment.onActivityResult(requestCode, resultCode, data);
        }

    }

}
