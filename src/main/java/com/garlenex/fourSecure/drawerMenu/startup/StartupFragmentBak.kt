/*
 * Lets the user choose which page the app opens on, shows the current choice and saves it through
 * SharedPreferencesHelper. onCreateView builds the option list once from the flavor, the app type,
 * the panel and the activity's "tabs" integer-list extra. It then takes the default index from the
 * first option and shows the stored page's label. The button opens a dialog over that same list,
 * which tracks the picked position and page index and stores the index only on submit. Options are
 * the display strings from StartupPage, and names map back to indexes by comparing those strings.
 */
package com.garlenex.fourSecure.drawerMenu.startup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.flavor.Flavor4SecureEUFlavor
import com.garlenex.fourSecure.flavor.Flavor4SecureTWFlavor
import com.garlenex.fourSecure.flavor.Flavor4SecureUSFlavor
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.flavor.FlavorSecu24Flavor
import com.garlenex.fourSecure.helpers.AppType
import com.garlenex.fourSecure.helpers.SharedPreferencesHelper
import com.garlenex.fourSecure.models.Panel

class StartupFragmentBak : CommandFragment() {

    /**
     * Fallback index given to getStartupIndex when nothing is stored. onCreateView replaces it
     * with the first option's index when the option list is not empty.
     */
    private var mDefaultIndex: Int = StartupPage.SECURITY.index
    /**
     * Assigned in onCreateView and rewritten by the dialog's submit handler, so the dialog can
     * only be opened after the view exists.
     */
    private lateinit var mCurrentPage: TextView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_settings_startuppage, container, false)
        // The list is built once per view and captured by the button listener, so every dialog
        // shows the options as they were when the view was created. If the tabs extra is absent,
        // the tab path yields an empty list.
        val options = getStartupPageOptions(requireActivity().intent.getIntegerArrayListExtra(EXTRA_KEY_TABS))

        view.findViewById<View>(R.id.startup_button).setOnClickListener {
            initStartupPageDialog(options)
        }

        // The first option is the default page when there is one. With no tabs extra the list
        // stays empty and the default stays SECURITY.
        mDefaultIndex = options.firstOrNull()?.let { getStartupPageIndex(it) } ?: mDefaultIndex
        // Returns the saved index, or mDefaultIndex when none is saved.
        val pageIndex = SharedPreferencesHelper(requireContext()).getStartupIndex(mDefaultIndex)
        mCurrentPage = view.findViewById(R.id.startup_current)
        // A stored index that matches no StartupPage gives an empty label.
        mCurrentPage.text = getStartupPageString(pageIndex)
        return view
    }

    /**
     * Three paths build the list. Secu24 gets a fixed four pages, service-plan flavors get the
     * plan-based list, and all others follow the tabs extra in its order. On the tabs path,
     * unknown tab codes are ignored and repeated codes add their entries again.
     */
    private fun getStartupPageOptions(tabs: ArrayList<Int>?): ArrayList<String> {
        val options = arrayListOf<String>()
        if (FlavorFactory.getFlavorInstance() is FlavorSecu24Flavor) {
            options.add(StartupPage.SECURITY.toString())
            options.add(StartupPage.ALL_DEVICE.toString())
            options.add(StartupPage.CAM.toString())
            options.add(StartupPage.EVENT.toString())
        } else {
            if (FlavorFactory.getFlavorInstance().isEnableServicePlanLevel) {
                options.addAll(getServicePlanOptions())
            } else {
                if (tabs != null) {
                    for (tab in tabs) {
                        when (tab) {
                            TAB_SECURITY -> {
                                // ZXPanel doesn't has security tab, so hide the item
                                if (AppType.current == AppType._GX && Panel.isZXPanel) {
                                    // Skips to the next tab, so SECURITY is never added on this
                                    // path for GX with a ZX panel.
                                    continue
                                }
                                options.add(StartupPage.SECURITY.toString())
                            }
                            TAB_AUTOMATION -> {
                                options.add(StartupPage.AUTOMATION.toString())
                                options.add(StartupPage.AUTO_SCENE.toString())
                                options.add(StartupPage.AUTO_ROOM.toString())
                                options.add(StartupPage.AUTO_GROUP.toString())
                                options.add(StartupPage.AUTO_DEVICE.toString())
                                options.add(StartupPage.AUTO_RULE.toString())
                                // && binds tighter than ||, so this reads as (XML version 2 and
                                // tag groups hidden) or GX. remove drops only the first matching
                                // string.
                                if (GlobalInfo.sXML_Version == 2 && !FlavorFactory.getFlavorInstance().isShowTagGroup || AppType.current == AppType._GX)
                                    options.remove(StartupPage.AUTO_GROUP.toString()) //for v2 not enable TagGroup or GX remove
                            }
                            TAB_CAM -> options.add(StartupPage.CAM.toString())
                            TAB_EVENT -> options.add(StartupPage.EVENT.toString())
                            TAB_ALL_DEVICE -> {
                                // ALL_DEVICE is offered only when the flavor enables it. Otherwise
                                // the tab code adds nothing.
                                if (FlavorFactory.getFlavorInstance().isShowAlldeviceInStartup) {
                                    options.add(StartupPage.ALL_DEVICE.toString())
                                }
                            }
                            TAB_HEALTH_CARE -> {
                                // Health care is only offered for GX or ZXPanel
                                if (AppType.current == AppType._GX || Panel.isZXPanel) {
                                    options.add(StartupPage.HEALTH_CARE.toString())
                                }
                            }
                            TAB_ANNOUNCEMENT -> {
                                if (FlavorFactory.getFlavorInstance().isShowAnnouncement_Secom) {
                                    options.add(StartupPage.ANNOUNCEMENT.toString())
                                }
                            }
                        }
                    }
                }
            }
        }
        return options
    }

    /**
     * Maps a stored index back to its display string, or to an empty string when no StartupPage
     * has that index. For example, index 12 gives "".
     */
    private fun getStartupPageString(index: Int): String {
        val matchStartupPage = StartupPage.values().find { it.index == index }
        return if (matchStartupPage != null) {
            matchStartupPage!!.toString()
        } else {
            ""
        }
    }

    /**
     * Matches against the current toString labels, so a name not produced by StartupPage gives 0.
     * That is the same value as SECURITY.
     */
    fun getStartupPageIndex(name: String): Int {
        val matchStartupPage = StartupPage.values().find { it.toString() == name }
        return matchStartupPage?.index ?: 0
    }

    private fun getServicePlanOptions(): ArrayList<String> {
        val options = arrayListOf<String>()
        // The three 4Secure flavors start from the full eleven-page list and then trim it. The
        // else-if condition is the exact negation of the if, so exactly one of SECURITY (GX or ZX
        // panel) or HEALTH_CARE (neither) is removed.
        if (FlavorFactory.getFlavorInstance() is Flavor4SecureTWFlavor || FlavorFactory.getFlavorInstance() is Flavor4SecureEUFlavor || FlavorFactory.getFlavorInstance() is Flavor4SecureUSFlavor) {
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
            // ZXPanel doesn't has security tab, so hide the item
            if (AppType.current == AppType._GX || Panel.isZXPanel) options.remove(StartupPage.SECURITY.toString())
            else if (AppType.current != AppType._GX && !Panel.isZXPanel) options.remove(StartupPage.HEALTH_CARE.toString())
            // Same precedence as in the tab path: AUTO_GROUP is dropped for GX, or for XML version
            // 2 when tag groups are hidden.
            if (GlobalInfo.sXML_Version == 2 && !FlavorFactory.getFlavorInstance().isShowTagGroup|| AppType.current == AppType._GX) options.remove(StartupPage.AUTO_GROUP.toString()) //for v2 not enable TagGroup or GX remove
        } else {
            // parseInt throws NumberFormatException if sServicePlanLevel is not an integer string.
            // The mapped level picks the list: 0 or 1 gives SECURITY, ALL_DEVICE and EVENT. Level
            // 2 gives SECURITY, ALL_DEVICE, CAM and EVENT.
            val servicePlanLevel = FlavorFactory.getFlavorInstance().mapVoucherLevelToCustomizeLevel(Integer.parseInt(GlobalInfo.sServicePlanLevel))
            when (servicePlanLevel) {
                0, 1 -> {
                    options.add(StartupPage.SECURITY.toString())
                    options.add(StartupPage.ALL_DEVICE.toString())
                    options.add(StartupPage.EVENT.toString())
                }
                2 -> {
                    options.add(StartupPage.SECURITY.toString())
                    options.add(StartupPage.ALL_DEVICE.toString())
                    options.add(StartupPage.CAM.toString())
                    options.add(StartupPage.EVENT.toString())
                }
                // Level 3 and every other level build the same full list, trimmed by the same
                // rules as the 4Secure branch.
                3 -> {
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
                    // ZXPanel doesn't has security tab, so hide the item
                    if (AppType.current == AppType._GX || Panel.isZXPanel) options.remove(StartupPage.SECURITY.toString())
                    else if (AppType.current != AppType._GX && !Panel.isZXPanel) options.remove(StartupPage.HEALTH_CARE.toString())
                    if (GlobalInfo.sXML_Version == 2 && !FlavorFactory.getFlavorInstance().isShowTagGroup|| AppType.current == AppType._GX) options.remove(StartupPage.AUTO_GROUP.toString()) //for v2 not enable TagGroup or GX remove
                }
                else -> {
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
                    // ZXPanel doesn't has security tab, so hide the item
                    if (AppType.current == AppType._GX || Panel.isZXPanel) options.remove(StartupPage.SECURITY.toString())
                    else if (AppType.current != AppType._GX && !Panel.isZXPanel) options.remove(StartupPage.HEALTH_CARE.toString())
                    if (GlobalInfo.sXML_Version == 2 && !FlavorFactory.getFlavorInstance().isShowTagGroup|| AppType.current == AppType._GX) options.remove(StartupPage.AUTO_GROUP.toString()) //for v2 not enable TagGroup or GX remove
                }
            }
        }
        return options
    }

    /**
     * Shows the choice dialog. Picks are held in local variables shared by the item listener and
     * the submit handler, and nothing is saved until submit.
     */
    private fun initStartupPageDialog(options: ArrayList<String>) {
        val startupPageDialog = AlertDialog.Builder(requireContext())
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_startup_page, null)
        val submitButton = view.findViewById<Button>(R.id.submit_button)
        val cancelButton = view.findViewById<Button>(R.id.cancel_button)

        startupPageDialog.setView(view)

        // Reads the preference again rather than relying on the label, so the dialog reflects the
        // last saved value.
        var pageIndex = SharedPreferencesHelper(requireContext()).getStartupIndex(mDefaultIndex)
        // This is -1 when the saved page's label is not in options, for example an AUTO_GROUP
        // choice now removed for GX.
        var currentIndex: Int = options.indexOf(getStartupPageString(pageIndex))
        val adapter = StartupAdapter(requireContext(), currentIndex, options)

        adapter.setOnItemClickListener(object : StartupAdapter.OnItemClickListener {
            // Updates only the captured pageIndex and currentIndex that the submit handler later
            // uses.
            override fun onStartupSelect(position: Int) {
                pageIndex = getStartupPageIndex(options[position])
                currentIndex = position
            }
        })

        val recyclerView = view.findViewById<RecyclerView>(R.id.startup_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        recyclerView.adapter = adapter

        val dialog = startupPageDialog.create()
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        // The dialog is added to the inherited mDialogs list.
        mDialogs.add(dialog)

        dialog.show()

        // With no pick made, this saves again the index read when the dialog opened, which may be
        // the default.
        submitButton.setOnClickListener {
            SharedPreferencesHelper(requireContext()).putStartupIndex(pageIndex)
            // The label is taken from options by position, or rebuilt from pageIndex when there is no position.
            mCurrentPage.text = options.getOrElse(currentIndex) { getStartupPageString(pageIndex) }
            dialog.dismiss()
        }

        cancelButton.setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * The index is the value stored in preferences, so each constant's number has to stay the
     * same. toString is resolved from the application's string resources on every call, so labels
     * and the name-to-index matching follow the current locale.
     */
    enum class StartupPage(val index: Int) {
         SECURITY(0){
             override fun toString(): String {
                 return MyApplication.getInstance().getString(R.string.v2_hd_security)
             }
         },
        AUTOMATION(1){
            override fun toString(): String {
                return MyApplication.getInstance().getString(R.string.v2_hd_automation)
            }
        },
        AUTO_SCENE(2){
            override fun toString(): String {
                // The automation sub-pages are labelled as the automation string, " - ", and the
                // sub-page string.
                return MyApplication.getInstance().getString(R.string.v2_hd_automation) + " - " +
                        MyApplication.getInstance().getString(R.string.v2_hd_scene)
            }
        },
        AUTO_ROOM(3){
            override fun toString(): String {
                return MyApplication.getInstance().getString(R.string.v2_hd_automation) + " - " +
                        MyApplication.getInstance().getString(R.string.v2_hd_room)
            }
        },
        AUTO_GROUP(4){
            override fun toString(): String {
                return MyApplication.getInstance().getString(R.string.v2_hd_automation) + " - " +
                        MyApplication.getInstance().getString(R.string.v2_hd_group)
            }
        },
        AUTO_DEVICE(5){
            override fun toString(): String {
                return MyApplication.getInstance().getString(R.string.v2_hd_automation) + " - " +
                        MyApplication.getInstance().getString(R.string.v2_hd_automation_device)
            }
        },
        AUTO_RULE(6){
            override fun toString(): String {
                return MyApplication.getInstance().getString(R.string.v2_hd_automation) + " - " +
                        MyApplication.getInstance().getString(R.string.v2_hd_rule)
            }
        },
        CAM(7){
            override fun toString(): String {
                return MyApplication.getInstance().getString(R.string.v2_hd_cam)
            }
        },
        EVENT(8){
            override fun toString(): String {
                return MyApplication.getInstance().getString(R.string.v2_hd_event)
            }
        },
        ALL_DEVICE(9){
            override fun toString(): String {
                return MyApplication.getInstance().getString(R.string.v2_hd_all_device)
            }
        },
        HEALTH_CARE(10){
            override fun toString(): String {
                return MyApplication.getInstance().getString(R.string.v2_hd_healthcare)
            }
        },
        ANNOUNCEMENT(11){
            override fun toString(): String {
                return MyApplication.getInstance().getString(R.string.v2_hd_accouncement)
            }
        }
    }

    companion object {
        /**
         * Intent extra key for the tab code list read in onCreateView.
         */
        const val EXTRA_KEY_TABS = "tabs"

        /**
         * Tab codes matched in getStartupPageOptions. They are separate from StartupPage indexes,
         * for example TAB_CAM is 2 while CAM is 7.
         */
        const val TAB_SECURITY = 0
        const val TAB_AUTOMATION = 1
        const val TAB_CAM = 2
        const val TAB_EVENT = 3
        const val TAB_ALL_DEVICE = 4
        const val TAB_HEALTH_CARE = 5
        const val TAB_ANNOUNCEMENT = 6

        fun newInstance(): StartupFragmentBak {
            return StartupFragmentBak()
        }
    }
}
