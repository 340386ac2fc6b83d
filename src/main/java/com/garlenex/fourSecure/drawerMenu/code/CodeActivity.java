/*
 * Hosts a single CodeFragment in the shared single-fragment activity and titles it with
 * v2_panel_code. newIntent adds no extras, so a caller that wants CodeFragment to read
 * change_role_data must put that extra on the returned intent itself.
 */
package com.garlenex.fourSecure.drawerMenu.code;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.SingleFragmentActivity;

public class CodeActivity extends SingleFragmentActivity {

    public static Intent newIntent(Context packageContext) {
        return new Intent(packageContext, CodeActivity.class);
    }

    @Override
    protected Fragment createFragment() {
        return CodeFragment.newInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.v2_panel_code);

    }

}
