/*
 * Hosts the SMS report list fragment, which SingleFragmentActivity obtains through createFragment.
 * onCreate sets the screen title, and the overridden setTitle sends it either to the layout's
 * toolbar, installed as the action bar, or to a custom toolbar, depending on the app UI style.
 */
package com.garlenex.fourSecure.drawerMenu.notification;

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

public class Notification_SMS_Report_Activity extends SingleFragmentActivity {

    public static Intent newIntent(Context packageContext) {
        return new Intent(packageContext, Notification_SMS_Report_Activity.class);
    }

    @Override
    protected Fragment createFragment() {
        return Notification_SMS_Report_Fragment.newInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.v2_sms_setting);
    }

    /**
     * Without a custom toolbar, the title is set on R.id.toolbar, which then becomes the action
     * bar. With one, the default action-bar title is hidden and the text goes to one of two
     * helpers chosen by style; requireNonNull throws if there is no action bar.
     */
    @Override
    public void setTitle(int resId) {
        super.setTitle(resId);

        if (!GlobalInfo.INSTANCE.getSAppUiStyle().getHasCustomToolbar()) {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

            toolbar.setTitle(resId);
            setSupportActionBar(toolbar);
        } else {
            Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
            String titleStr = getString(resId);

            if(GlobalInfo.INSTANCE.getSAppUiStyle().equals(AppUiStyle.ByDemesV2.INSTANCE)) {
                updateToolbarTitleColor(titleStr, false);
            } else {
                updateV2ToolbarTabName(titleStr);
            }
        }
    }
}
