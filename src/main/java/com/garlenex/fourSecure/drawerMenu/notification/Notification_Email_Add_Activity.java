/*
 * Opens the form for adding or editing one e-mail report recipient. newIntent stores the report
 * under EMAIL_EXTRA, and createFragment reads it back and hands it to the fragment. onCreate sets
 * the title, which setTitle places on a plain toolbar or a custom one depending on the global UI
 * style.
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

public class Notification_Email_Add_Activity extends SingleFragmentActivity {

    /**
     * Key shared by newIntent and createFragment; the two must agree or the fragment receives null
     * and opens as a new entry.
     */
    static String EMAIL_EXTRA = "extraMail";
    private NewReportSettings mReportSettings = null;

    public static Intent newIntent(Context packageContext, NewReportSettings report) {
        Intent intent = new Intent(packageContext, Notification_Email_Add_Activity.class);
        intent.putExtra(EMAIL_EXTRA, report);

        return intent;
    }

    @Override
    protected Fragment createFragment() {
        mReportSettings = (NewReportSettings) getIntent().getSerializableExtra(EMAIL_EXTRA);
        return Notification_Email_Add_Fragment.newInstance(mReportSettings);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.v2_email_setting);
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        if (!GlobalInfo.INSTANCE.getSAppUiStyle().getHasCustomToolbar()) {
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle(titleId);

            setSupportActionBar(toolbar);
        } else {
            Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
            // Among custom-toolbar styles, ByDemesV2 gets the coloured title and every other style
            // gets its tab name set.
            if(GlobalInfo.INSTANCE.getSAppUiStyle().equals(AppUiStyle.ByDemesV2.INSTANCE)) {
                updateToolbarTitleColor(getString(titleId), false);
            } else {
                updateV2ToolbarTabName(getString(titleId));
            }
        }
    }
}
