/*
 * Shows the biometrics settings screen: the single-fragment base hosts the fingerprint fragment,
 * and the title set in onCreate goes either onto the layout's toolbar or, for a UI style with a
 * custom toolbar, through the base class's styled title.
 */
package com.garlenex.fourSecure.drawerMenu.fingerprint;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.garlenex.fourSecure.GlobalInfo;
import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.SingleFragmentActivity;

import java.util.Objects;

public class FingerprintActivity extends SingleFragmentActivity {
    public static Intent newIntent(Context packageContext) {
        return new Intent(packageContext, FingerprintActivity.class);
    }

    @Override
    protected Fragment createFragment() {
        return FingerprintFragment.newInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initial screen UI
        setTitle(R.string.v2_setting_biometrics);
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);

        if (!GlobalInfo.INSTANCE.getSAppUiStyle().getHasCustomToolbar()) {
            // In this branch the layout must supply a toolbar with this id; it becomes the support
            // action bar after its title is set.
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle(titleId);

            setSupportActionBar(toolbar);
        } else {
            Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
            updateToolbarTitleColor(getString(titleId), false);
        }
    }
}
