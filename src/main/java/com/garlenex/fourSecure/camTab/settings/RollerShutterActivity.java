/*
 * Hosts RollerShutterFragment in a single-fragment activity and titles it for roller shutter
 * binding. setTitle picks how the title is drawn from the app UI style: a plain toolbar installed
 * as the action bar, or a custom toolbar whose title is drawn by the style-specific helper.
 */
package com.garlenex.fourSecure.camTab.settings;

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

public class RollerShutterActivity extends SingleFragmentActivity {

	public static Intent newIntent(Context context) {
		return new Intent(context, RollerShutterActivity.class);
	}

	@Override
	protected Fragment createFragment() {
		return RollerShutterFragment.newInstance();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle(R.string.v2_cm_roller_shutter_binding);
	}

	@Override
	public void setTitle(int titleId) {
		super.setTitle(titleId);
		// Without a custom toolbar the layout toolbar gets the title and becomes the action bar.
		// Otherwise the default title is hidden and ByDemesV2 draws its own colored title.
		if(!GlobalInfo.INSTANCE.getSAppUiStyle().getHasCustomToolbar()){
			Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
			toolbar.setTitle(titleId);
			setSupportActionBar(toolbar);

		}else{
			Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);

			if(GlobalInfo.INSTANCE.getSAppUiStyle().equals(AppUiStyle.ByDemesV2.INSTANCE)){
				updateToolbarTitleColor(getString(titleId),false);
			}else{
				updateV2ToolbarTabName(getString(titleId));
			}
		}
	}

}
