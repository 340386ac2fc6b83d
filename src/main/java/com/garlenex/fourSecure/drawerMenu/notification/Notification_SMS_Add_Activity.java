/*
 * Opens the form for adding or editing a mobile phone report entry. newIntent stores the report
 * under SMS_EXTRA, and createFragment reads it and passes it to Notification_SMS_Add_Fragment.
 * onCreate sets the title, which setTitle places on a plain or custom toolbar according to the
 * global UI style.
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

public class Notification_SMS_Add_Activity extends SingleFragmentActivity {

    /**
     * Key shared by newIntent and createFragment; a missing extra yields a null report.
     */
    static String SMS_EXTRA = "extraSMS";
    private NewReportSettings mReportSettings = null;

    public static Intent newIntent(Context packageContext, NewReportSettings report) {
        Intent intent = new Intent(packageContext, Notification_SMS_Add_Activity.class)
                .putExtra(SMS_EXTRA, report);

        return intent;
    }

    @Override
    protected Fragment createFragment() {
        mReportSettings = (NewReportSettings) getIntent().getSerializableExtra(SMS_EXTRA);
        return Notification_SMS_Add_Fragment.newInstance(mReportSettings);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.v2_account_mobile_phone);
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        // Without a custom toolbar the layout's toolbar takes the title and becomes the action
        // bar.
        if (!GlobalInfo.INSTANCE.getSAppUiStyle().getHasCustomToolbar()) {
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle(titleId);

            setSupportActionBar(toolbar);
        } else {
            Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
            // ByDemesV2 gets the coloured title; other custom styles set the tab name.
            if(GlobalInfo.INSTANCE.getSAppUiStyle().equals(AppUiStyle.ByDemesV2.INSTANCE)) {
                updateToolbarTitleColor(getString(titleId), false);
            } else {
                updateV2ToolbarTabName(getString(titleId));
            }
        }
    }
}
