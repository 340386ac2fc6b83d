/*
 * Hosts PinCodeAddFragment under the v2_panel_pin_code title and defines public extra keys for
 * launching it. newIntent adds no extras, so a caller passing any of these values must put them on
 * the returned intent itself.
 */
package com.garlenex.fourSecure.drawerMenu.code;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.SingleFragmentActivity;

public class PinCodeAddActivity extends SingleFragmentActivity {

    /**
     * These constants are the string keys of intent extras, so changing a value breaks every
     * caller that uses it.
     */
    public static final String EXTRA_KEY_ENABLE_TAG_WITHOUT_CODE = "enable_tag_without_code";
    public static final String EXTRA_KEY_LIST_PIN_CODE_SETTINGS = "list_pin_code_settings";
    public static final String EXTRA_KEY_ENABLE_FACE_ID = "enable_face_id";

    public static Intent newIntent(Context packageContext) {
        return new Intent(packageContext, PinCodeAddActivity.class);
    }

    @Override
    protected Fragment createFragment() {
        return PinCodeAddFragment.newInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.v2_panel_pin_code);
    }

}
