/*
 * Opens the device bypass screen, carrying an entry point, a bypass type and optional role-change
 * data from the launching Intent into the hosted fragment's arguments under the same keys.
 * onCreate reads the extras and lets the base build the fragment through createFragment. It then
 * copies the values onto that fragment and picks a title from the entry and type. The setTitle
 * override applies that title either to the layout toolbar or to the base's custom-toolbar
 * helpers, depending on the app-wide UI style.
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
import com.garlenex.fourSecure.models.server.auth.AuthChangeRolePostResponse;
import com.garlenex.fourSecure.models.server.device.DeviceBypassParams;
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle;

import java.util.Objects;

public class ByPassActivity extends SingleFragmentActivity {

    /**
     * Each key names both an Intent extra and the matching fragment argument.
     */
    public static final String EXTRA_KEY_ENTRY = "entry";

    public  static final String EXTRA_KEY_BYPASS_TYPE = "bypass_type";

    public static final String EXTRA_KEY_FAULTS_LIST = "faults_list";

    public static final String EXTRA_KEY_BYPASS_AREA_NAME = "bypass_area_name";

    public static final String EXTRA_KEY_CHANGE_ROLE_DATA = "change_role_data";

    /**
     * Set only by createFragment, so it stays null until the base has asked for the fragment.
     */
    private Fragment fragment = null;

    public static Intent newIntent(Context packageContext){
        // Shorthand for the mode-change entry: a permanent bypass type and no role-change data.
        return newIntent(packageContext, Entry.MODE_CHANGE, DeviceBypassParams.BypassType.PERMANENTLY, null);
    }

    public static Intent newIntent(Context packageContext, Entry entry, DeviceBypassParams.BypassType bypassType,
                                   AuthChangeRolePostResponse changeRoleData){
        Intent intent =  new Intent(packageContext, ByPassActivity.class);
        intent.putExtra(EXTRA_KEY_ENTRY, entry);
        intent.putExtra(EXTRA_KEY_BYPASS_TYPE, bypassType);
        intent.putExtra(EXTRA_KEY_CHANGE_ROLE_DATA, changeRoleData);
        return intent;
    }

    @Override
    protected Fragment createFragment() {
         fragment =  ByPassFragment.newInstance();
         return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are cast back to the types newIntent wrote; an Intent built without them yields
        // null here.
        Entry entry = (Entry) getIntent().getSerializableExtra(EXTRA_KEY_ENTRY);
        DeviceBypassParams.BypassType bypassType = ( DeviceBypassParams.BypassType) getIntent().getSerializableExtra(EXTRA_KEY_BYPASS_TYPE);
        AuthChangeRolePostResponse changeRoleData = (AuthChangeRolePostResponse) getIntent().getSerializableExtra(EXTRA_KEY_CHANGE_ROLE_DATA);

        super.onCreate(savedInstanceState);

        // Must follow super.onCreate so createFragment has had the chance to set fragment;
        // otherwise the null check skips the arguments.
        passValueToFragment(entry, bypassType, changeRoleData);
        setTitle(getTitle(entry, bypassType));
    }

    private void passValueToFragment(Entry entry, DeviceBypassParams.BypassType bypassType,
                                     AuthChangeRolePostResponse changeRoleData){
        if(fragment == null){
            return;
        }

        // Values pass through unchanged, nulls included, so the fragment sees exactly what the
        // Intent carried.
        Bundle bundle = new Bundle();

        //entry point
        bundle.putSerializable(EXTRA_KEY_ENTRY, entry);
        //bypass type
        bundle.putSerializable(EXTRA_KEY_BYPASS_TYPE, bypassType);
        //mode change data
        bundle.putSerializable(EXTRA_KEY_CHANGE_ROLE_DATA, changeRoleData);


        fragment.setArguments(bundle);

    }

    /**
     * Example: SETTINGS with ONE_TIME gives the temporarily string, a space, then the
     * device-bypass setting string. MODE_CHANGE ignores the type and uses the fault list title.
     */
    private String getTitle(Entry entry, DeviceBypassParams.BypassType bypassType){
        String title ="";

        if(entry == Entry.SETTINGS){
            // Switching on a null enum throws NullPointerException, so SETTINGS needs a type; a
            // type with no case here leaves the title empty.
            switch (bypassType){
                case PERMANENTLY:
                    title = String.format("%s %s",getString(R.string.v2_device_bypass_permanently),  getString(R.string.v2_setting_device_bypass));
                    break;
                case ONE_TIME:
                    title = String.format("%s %s",getString(R.string.v2_device_bypass_temporarily), getString(R.string.v2_setting_device_bypass));
                    break;
            }

        }else{
            title = getString(R.string.v2_panel_fault_list);
        }
        return title;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);

        // Default toolbar path: the layout's toolbar gets the text and becomes the support action
        // bar.
        if(!GlobalInfo.INSTANCE.getSAppUiStyle().getHasCustomToolbar()) {
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle(title);
            setSupportActionBar(toolbar);
        }else{
            //custom toolbar title
            Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
            // title.toString() needs a non-null title; getTitle never returns null.
            if(GlobalInfo.INSTANCE.getSAppUiStyle().equals(AppUiStyle.ByDemesV2.INSTANCE)){
                //V2 style
                updateToolbarTitleColor(title.toString(), false);
            }else{
                updateV2ToolbarTabName(title.toString());
            }

        }
    }

    //bypass entry
    public  enum Entry{
        MODE_CHANGE,
        SETTINGS
    }
}
