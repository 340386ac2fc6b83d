/*
 * Builds the localized startup-page names a user can pick from, and passes the user's choices
 * between the view and the interactor. In onCreateView, getStartupPageOptions builds the names and
 * the interactor supplies the stored page name, and view.setupView receives both. Choosing a name
 * in onStartupSelect gets an index back for the view, and onStartupSubmitClick stores it through
 * putStartupIndex. The active flavor, global app-type and panel flags, and the tab codes given to
 * onCreate(tabs) decide which names appear. onCreate() registers this presenter as the
 * interactor's output.
 */
package com.garlenex.fourSecure.drawerMenu.startup

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.flavor.Flavor4SecureEUFlavor
import com.garlenex.fourSecure.flavor.Flavor4SecureTWFlavor
import com.garlenex.fourSecure.flavor.Flavor4SecureUSFlavor
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.flavor.FlavorSecu24Flavor
import com.garlenex.fourSecure.helpers.AppType
import com.garlenex.fourSecure.models.Panel
import com.garlenex.fourSecure.ui.base.BasePresenter

/**
 * Holds nullable view, interactor and router references and reaches them only through safe calls,
 * so once onDestory has nulled them every handler does nothing.
 */
class StartupPresenter(
    override var view: StartupContract.View?,
    override var interactor: StartupContract.Interactor?,
    override var router : StartupContract.Router?)
    : BasePresenter<StartupContract.View, StartupContract.Interactor, StartupContract.Router>(),
        StartupContract.Presenter, StartupContract.InteractorOutput {

    /**
     * Tab codes matched in getStartupPageOptions use their own numbering, separate from
     * StartupPage.index; e.g. TAB_CAM is 2 while StartupPage.CAM.index is 7.
     */
    companion object {
        const val EXTRA_KEY_TABS = "tabs"
        const val TAB_SECURITY = 0
        const val TAB_AUTOMATION = 1
        const val TAB_CAM = 2
        const val TAB_EVENT = 3
        const val TAB_ALL_DEVICE = 4
        const val TAB_HEALTH_CARE = 5
        const val TAB_ANNOUNCEMENT = 6
    }

    /**
     * Hands the tab codes to the interactor, and getStartupPageOptions reads them back through
     * getTabs. On the tab path, a null result from getTabs gives an empty option list.
     */
    override fun onCreate(tabs: ArrayList<Int>) {
        interactor?.setTabs(tabs)
    }

    override fun onCreate() {
        interactor?.output = this
    }

    /**
     * Clears the interactor's output before dropping the interactor reference, so the interactor
     * keeps no reference back to this presenter.
     */
    override fun onDestory() {
        view = null
        router = null
        interactor?.output = null
        interactor = null
    }

    /**
     * The options and the stored page name are both display strings. setupView is skipped when the
     * interactor returns null for the name.
     */
    override fun onCreateView() {
        val options: ArrayList<String> = getStartupPageOptions(interactor?.getTabs())
        interactor?.getStartupPageString(options)?.let { startupString ->
            view?.setupView(options, startupString)
        }
    }

    /**
     * Maps a chosen display name back to an index through the interactor. A null result leaves the
     * view unchanged.
     */
    override fun onStartupSelect(pageName: String) {
        interactor?.getStartupPageIndex(pageName)?.let {
            view?.setStartupPageIndex(it)
        }
    }

    /**
     * Stores the index the view reports, with no check against the option list here.
     */
    override fun onStartupSubmitClick(pageIndex: Int) {
        interactor?.putStartupIndex(pageIndex)
    }

    /**
     * Both the current name and the current index are looked up against the same options list the
     * view holds. The dialog opens only when both are non-null.
     */
    override fun onStartButtonClick(options: ArrayList<String>) {
        val currentPageName = interactor?.getStartupPageString(options)
        val currentIndex = interactor?.getStartupIndex(options)

        if(currentPageName != null && currentIndex != null){
            view?.initStartupPageDialog(options, currentPageName, currentIndex)
        }
    }

    /**
     * Chooses its source in this order: the Secu24 flavor always gets a fixed four-entry list; a
     * flavor with service-plan levels gets getServicePlanOptions; any other flavor follows the tab
     * codes. On the tab path, entries appear in tab order, unknown codes add nothing, a repeated
     * code adds its entries again, and null tabs give an empty list.
     */
    private fun getStartupPageOptions(tabs: ArrayList<Int>?): ArrayList<String> {
        val options = ArrayList<String>()
        if(FlavorFactory.getFlavorInstance() is FlavorSecu24Flavor) {
            options.add(StartupPage.SECURITY.toString())
            options.add(StartupPage.ALL_DEVICE.toString())
            options.add(StartupPage.CAM.toString())
            options.add(StartupPage.EVENT.toString())
        }else if(FlavorFactory.getFlavorInstance().isEnableServicePlanLevel()){
            return getServicePlanOptions()
        }else {
            if (tabs != null) {
                for (tabIndex in tabs) {
                    when (tabIndex) {
                        TAB_SECURITY -> {
                            // Security is skipped only when the app type is _GX and
                            // Panel.isZXPanel also holds; either condition alone keeps it.
                            if (!(AppType.getCurrent() == AppType._GX && Panel.isZXPanel)) {
                                options.add(StartupPage.SECURITY.toString())
                            }
                        }
                        TAB_AUTOMATION -> {
                            options.add(StartupPage.AUTOMATION.toString())
                            options.add(StartupPage.AUTO_SCENE.toString())
                            options.add(StartupPage.AUTO_ROOM.toString())
                            options.add(StartupPage.AUTO_GROUP.toString())
                            options.add(StartupPage.AUTO_DEVICE.toString())
                            options.add(StartupPage.AUTO_RULE.toString())
                            // Kotlin binds && tighter than ||, so the group entry goes when
                            // SXML_Version is 2 and tag groups are hidden, or whenever the app
                            // type is _GX. For example, version 1 under _GX still removes it.
                            if ((GlobalInfo.SXML_Version == 2
                                    && !FlavorFactory.getFlavorInstance().isShowTagGroup())
                                ||  AppType.getCurrent() == AppType._GX) {
                                // remove deletes the first equal string, which here is the entry
                                // added a few lines above.
                                options.remove(StartupPage.AUTO_GROUP.toString())
                            }
                        }
                        TAB_CAM -> options.add(StartupPage.CAM.toString())
                        TAB_EVENT -> options.add(StartupPage.EVENT.toString())
                        TAB_ALL_DEVICE -> {
                            if (FlavorFactory.getFlavorInstance().isShowAlldeviceInStartup()) {
                                options.add(StartupPage.ALL_DEVICE.toString())
                            }
                        }
                        TAB_HEALTH_CARE -> {
                            // Health care needs only one of the two flags, unlike security above,
                            // so under _GX without a ZX panel both security and health care
                            // appear.
                            if (AppType.getCurrent() == AppType._GX || Panel.isZXPanel) {
                                options.add(StartupPage.HEALTH_CARE.toString())
                            }
                        }
                        TAB_ANNOUNCEMENT -> {
                            if(FlavorFactory.getFlavorInstance().isShowAnnouncement_Secom()){
                                options.add(StartupPage.ANNOUNCEMENT.toString())
                            }
                        }
                    }
                }
            }
        }
        return options
    }

    /**
     * The three 4Secure flavors get the full list with fix-ups. Every other flavor picks a list by
     * the customize level mapped from the global service-plan level. The result is never empty,
     * because every branch adds at least three entries.
     */
    private fun getServicePlanOptions():ArrayList<String>{
        val options = ArrayList<String>()
        if(FlavorFactory.getFlavorInstance() is Flavor4SecureTWFlavor
            || FlavorFactory.getFlavorInstance() is Flavor4SecureEUFlavor
            || FlavorFactory.getFlavorInstance() is Flavor4SecureUSFlavor){
            // Flavor 4Secure
            options.add(StartupPage.SECURITY.toString())
            options.add(StartupPage.ALL_DEVICE.toString())
            options.add(StartupPage.AUTOMATION.toString())
            options.add(StartupPage.AUTO_SCENE.toString())
            options.add(StartupPage.AUTO_ROOM.toString())
            options.add(StartupPage.AUTO_GROUP.toString())
            options.add(StartupPage.AUTO_DEVICE.toString())
            options.add(StartupPage.AUTO_RULE.toString())
            options.add(StartupPage.HEALTH_CARE.toString())
            options.add(StartupPage.CAM.toString())
            options.add(StartupPage.EVENT.toString())
            // Keeps exactly one of security and health care: a _GX app or a ZX panel keeps health
            // care, otherwise security stays.
            if(AppType.getCurrent() == AppType._GX || Panel.isZXPanel){
                options.remove(StartupPage.SECURITY.toString())
            }else{
                options.remove(StartupPage.HEALTH_CARE.toString())
            }

            // Same precedence as in the tab path: (version 2 and tag groups hidden) or _GX removes
            // the group entry.
            if(GlobalInfo.SXML_Version == 2
                && !FlavorFactory.getFlavorInstance().isShowTagGroup()
                || AppType.getCurrent() == AppType._GX){
                options.remove(StartupPage.AUTO_GROUP.toString())
            }
        }else{
            // The flavor maps the global level to a customize level, and only that result chooses
            // the branch below.
            val voucherLy =
                FlavorFactory.getFlavorInstance().mapVoucherLevelToCustomizeLevel(GlobalInfo.SServicePlanLevel.toInt())
            when(voucherLy){
                // Levels 0 and 1 give three entries: security, all devices and events.
                0,
                1 ->{
                    options.add(StartupPage.SECURITY.toString())
                    options.add(StartupPage.ALL_DEVICE.toString())
                    options.add(StartupPage.EVENT.toString())
                }
                // Level 2 is level 1 plus cameras, inserted before events.
                2 ->{
                    options.add(StartupPage.SECURITY.toString())
                    options.add(StartupPage.ALL_DEVICE.toString())
                    options.add(StartupPage.CAM.toString())
                    options.add(StartupPage.EVENT.toString())
                }
                // Level 3 builds the same list with the same removals as the 4Secure branch.
                3 ->{
                    options.add(StartupPage.SECURITY.toString())
                    options.add(StartupPage.ALL_DEVICE.toString())
                    options.add(StartupPage.AUTOMATION.toString())
                    options.add(StartupPage.AUTO_SCENE.toString())
                    options.add(StartupPage.AUTO_ROOM.toString())
                    options.add(StartupPage.AUTO_GROUP.toString())
                    options.add(StartupPage.AUTO_DEVICE.toString())
                    options.add(StartupPage.AUTO_RULE.toString())
                    options.add(StartupPage.HEALTH_CARE.toString())
                    options.add(StartupPage.CAM.toString())
                    options.add(StartupPage.EVENT.toString())
                    if(AppType.getCurrent() == AppType._GX || Panel.isZXPanel){
                        options.remove(StartupPage.SECURITY.toString())
                    }else{
                        options.remove(StartupPage.HEALTH_CARE.toString())
                    }

                    if(GlobalInfo.SXML_Version == 2
                        && !FlavorFactory.getFlavorInstance().isShowTagGroup()
                        || AppType.getCurrent() == AppType._GX){
                        options.remove(StartupPage.AUTO_GROUP.toString())
                    }
                }
                else ->{
                    // Any other value, such as 4 or a negative number, produces the same list as
                    // level 3.
                    options.add(StartupPage.SECURITY.toString())
                    options.add(StartupPage.ALL_DEVICE.toString())
                    options.add(StartupPage.AUTOMATION.toString())
                    options.add(StartupPage.AUTO_SCENE.toString())
                    options.add(StartupPage.AUTO_ROOM.toString())
                    options.add(StartupPage.AUTO_GROUP.toString())
                    options.add(StartupPage.AUTO_DEVICE.toString())
                    options.add(StartupPage.AUTO_RULE.toString())
                    options.add(StartupPage.HEALTH_CARE.toString())
                    options.add(StartupPage.CAM.toString())
                    options.add(StartupPage.EVENT.toString())
                    if(AppType.getCurrent() == AppType._GX || Panel.isZXPanel){
                        options.remove(StartupPage.SECURITY.toString())
                    }else{
                        options.remove(StartupPage.HEALTH_CARE.toString())
                    }

                    if(GlobalInfo.SXML_Version == 2
                        && !FlavorFactory.getFlavorInstance().isShowTagGroup()
                        || AppType.getCurrent() == AppType._GX){
                        options.remove(StartupPage.AUTO_GROUP.toString())
                    }
                }
            }
        }

        return options
    }

    /**
     * Each index equals the constant's declaration position, from 0 to 11.
     */
    enum class StartupPage(val index:Int) {
        SECURITY(0), AUTOMATION(1), AUTO_SCENE(2), AUTO_ROOM(3), AUTO_GROUP(4), AUTO_DEVICE(5), AUTO_RULE(6),
        CAM(7), EVENT(8), ALL_DEVICE(9), HEALTH_CARE(10), ANNOUNCEMENT(11);
        /**
         * Reads text from the app's string resources on each call. The option lists therefore hold
         * resource text rather than enum values, and the remove calls above match on that text.
         */
        override fun toString(): String {
            val context = MyApplication.getInstance()

            when(this){
                SECURITY -> return context.getString(R.string.v2_hd_security)
                AUTOMATION -> return context.getString(R.string.v2_hd_automation)
                // Automation sub-pages are shown as the automation title, a spaced hyphen, then
                // the sub-page title.
                AUTO_SCENE -> return context.getString(R.string.v2_hd_automation) + " - " + context.getString(R.string.v2_hd_scene)
                AUTO_ROOM -> return context.getString(R.string.v2_hd_automation) + " - " + context.getString(R.string.v2_hd_room)
                AUTO_GROUP -> return context.getString(R.string.v2_hd_automation) + " - " + context.getString(R.string.v2_hd_group)
                AUTO_DEVICE -> return context.getString(R.string.v2_hd_automation) + " - " + context.getString(R.string.v2_hd_automation_device)
                AUTO_RULE -> return context.getString(R.string.v2_hd_automation) + " - " + context.getString(R.string.v2_hd_rule)
                CAM -> return context.getString(R.string.v2_hd_cam)
                EVENT -> return context.getString(R.string.v2_hd_event)
                ALL_DEVICE -> return context.getString(R.string.v2_hd_all_device)
                HEALTH_CARE -> return context.getString(R.string.v2_hd_healthcare)
                ANNOUNCEMENT -> return context.getString(R.string.v2_hd_accouncement)
            }
        }
    }
}
