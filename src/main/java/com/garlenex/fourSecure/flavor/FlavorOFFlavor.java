/*
 * Flavor that replaces IP addresses with domains, shows installer login and QR-code setup, hides
 * the login app title, supports one-time bypass and registers against the panel before login. It
 * uses the VestaV2 UI style and the scrollable tab filter bar. Each method returns a constant.
 */
package com.garlenex.fourSecure.flavor;

import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle;
import com.garlenex.fourSecure.models.uiConfigs.FilterBarStyle;
import com.garlenex.fourSecure.register.RegisterUserActivity;

public class FlavorOFFlavor extends FlavorBase {

    @Override
    public boolean isReplaceIPtoDomain() {
        return true;
    }

    @Override
    public boolean isShowInstallerLogin(){
        return true;
    }

    @Override
    public boolean isShowQRcodeSetup() {
        return true;
    }

    @Override
    public boolean isHideLoginAppTitle(){
        return true;
    }

    @Override
    public AppUiStyle getAppUiStyle() {
        return AppUiStyle.VestaV2.INSTANCE;
    }

    @Override
    public FilterBarStyle getFilterBarStyle() {
        return FilterBarStyle.SCROLLABLE_TAB;
    }

    @Override
    public boolean isSupportOneTimeBypass(){
        return true;
    }

    @Override
    public RegisterUserActivity.RegisterType registerTypeBeforeLogin() {
        return RegisterUserActivity.RegisterType.PANEL;
    }
}
