/*
 * Configures a build variant by overriding a set of FlavorBase hooks with fixed values. These are
 * feature switches for the Wi-Fi wizard, QR setup, installer login and dealer ID, plus the V2 UI
 * style with a scrollable filter bar and numeric limits for installer codes and scenes. Every
 * method returns a constant or a freshly built object, and no state is shared between them.
 */
package com.garlenex.fourSecure.flavor;

import androidx.annotation.NonNull;

import com.garlenex.fourSecure.billing.ServiceManager;
import com.garlenex.fourSecure.helpers.Constants;
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle;
import com.garlenex.fourSecure.models.uiConfigs.FilterBarStyle;
import com.garlenex.fourSecure.models.wifi_setup_item;

import java.util.ArrayList;

public class FlavorTelFlavor extends FlavorBase {
    @Override
    public boolean isReplaceIPtoDomain() {
        return true;
    }

    @Override
    public boolean isShowWifiWizard() {
        return true;
    }

    @Override
    public boolean isHideLoginAppTitle() {
        return true;
    }

    /**
     * Builds a new one-item list holding only the VDP3 setup type on every call, so callers may
     * change it freely.
     */
    @Override
    public ArrayList<wifi_setup_item> getWifiSetupItems() {
        ArrayList<wifi_setup_item> list = new ArrayList<>();

        wifi_setup_item wifi = new wifi_setup_item();
        wifi.setNType(Constants.WIFI_SETUP_ITEM_VDP3);
        list.add(wifi);

        return list;
    }

    @Override
    public boolean isHideR3QRcode() {
        return true;
    }

    @Override
    public boolean isShowDealerIdForInstaller() {
        return true;
    }

    @Override
    public boolean isShowQRcodeSetup() {
        return true;
    }


    @Override
    public boolean isShowInstallerLogin() {
        return true;
    }

    @Override
    public int installerCodeDigits() {
        return 6;
    }

    @NonNull
    @Override
    public AppUiStyle getAppUiStyle() {
        return AppUiStyle.VestaV2.INSTANCE;
    }

    @NonNull
    @Override
    public FilterBarStyle getFilterBarStyle() {
        return FilterBarStyle.SCROLLABLE_TAB;
    }

    @NonNull
    @Override
    public ServiceManager.Service getBasicService() {
        // Constructs a new Service with true on each call, so every caller receives a separate
        // object.
        return new ServiceManager.Service(true);
    }

    @Override
    public int getSceneMaxCount() {
        return 50;
    }
}
