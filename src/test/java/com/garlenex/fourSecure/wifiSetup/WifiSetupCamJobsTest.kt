package com.garlenex.fourSecure.wifiSetup

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import cloudserver.CloudServer
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MainActivity
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.camTab.CamCellMenu
import com.garlenex.fourSecure.camTab.CamCloudSession
import com.garlenex.fourSecure.camTab.P2PCameraDeviceFragment
import com.garlenex.fourSecure.camTab.vdpList.IPCamListFragment
import com.garlenex.fourSecure.helpers.Constants
import com.garlenex.fourSecure.login.EntrySession
import com.garlenex.fourSecure.mainfragment.ShellSession
import com.garlenex.fourSecure.helpers.SharedPreferencesHelper
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.wifi_setup_item
import com.garlenex.fourSecure.ui.widget.CompatEditText
import com.garlenex.fourSecure.wifiSetup.OnboardSession.click
import com.garlenex.fourSecure.wifiSetup.OnboardSession.current
import com.garlenex.fourSecure.wifiSetup.OnboardSession.waitFor
import com.garlenex.fourSecure.wifiSetup.instruction.WifiSetupInstructionFragment
import com.garlenex.fourSecure.wifiSetup.onvif.WifiSetupFragment0_1_OnvifCamList
import com.garlenex.fourSecure.wifiSetup.onvif.WifiSetupFragment0_2_OnvifAuth
import com.garlenex.fourSecure.wifiSetup.onvif.WifiSetupFragment0_3_OnvifIPCamEdit
import com.garlenex.fourSecure.wifiSetup.selectnetworkconnection.WifiSetupSelectNetworkConnectionPresenter
import com.google.zxing.BarcodeFormat
import com.lorreno.opensdk.device.LCOpenSDK_DeviceInit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Cameras added from the camera tab as the app opens the setup, against the cloud stand-in (the tab
 * stopped behind the setup, then shown again with the new camera's cell): an EZVIZ camera registered
 * with its maker's cloud through the alarm cloud and named, then deleted from its cell; a Dahua camera
 * learned through the panel and an Imou camera added to the cloud; a Vesta camera
 * whose binding waits on the ZN SDK, which reaches no camera here; the ONVIF cameras the panel finds
 * on its network (the stand-in plays the panel): the brand's tile, the found list, the camera's
 * login, the name, learned into the panel.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, instrumentedPackages = ["com.garlenex.fourSecure.MyApplication"])
class WifiSetupCamJobsTest {
    private val app get() = MyApplication.getInstance()

    @Before
    fun setUp() = CamCloudSession.reset()

    /** The panel [mac]: the camera account's, whose plan has EZVIZ, Optex and Vesta, or the shop account's, with Dahua and Imou. */
    @Suppress("UNCHECKED_CAST")
    private fun homePanel(mac: String = CamCloudSession.CAMERAS_MAC): MutableMap<String, Any?> =
        (CloudServer.state()["panels"] as List<MutableMap<String, Any?>>).first { it["mac"] == mac }

    @Suppress("UNCHECKED_CAST")
    private fun panelList(key: String, mac: String = CamCloudSession.CAMERAS_MAC): List<Map<String, Any?>> = synchronized(CloudServer.state()) {
        ((homePanel(mac)[key] as? List<Map<String, Any?>>) ?: emptyList()).map { HashMap(it) }
    }

    private fun panelDevice(sid: String, mac: String = CamCloudSession.CAMERAS_MAC): Map<String, Any?>? = panelList("devices", mac).firstOrNull { it["device_id"] == sid }

    /** The camera as the scanner's decoder hands a code over (the label's lines). */
    private fun scan(activity: WifiSetupActivity, text: String) {
        (current(activity) as WifiSetupFragment1_QRCodeScanner).handleResult(com.google.zxing.Result(text, null, null, BarcodeFormat.QR_CODE))
        ShadowLooper.idleMainLooper()
    }

    /** Waits while the app's clock runs (the found-camera list is polled on a delay). */
    private fun waitTicking(what: String, condition: () -> Boolean) =
        waitFor(what) { ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); condition() }

    /** Camera tab "+" -> the brand's tile. */
    private fun openTile(setupType: Int): WifiSetupActivity = setupOverTheCamTab(setupType).second

    private fun tapTile(activity: WifiSetupActivity, setupType: Int) {
        val grid = current(activity)!!.requireView().findViewById<GridView>(R.id.grid)
        val tile = (0 until grid.adapter.count).first { (grid.adapter.getItem(it) as wifi_setup_item).nType == setupType }
        grid.setSelection(tile)
        ShadowLooper.idleMainLooper()
        ShellSession.tap(grid.getChildAt(tile - grid.firstVisiblePosition))
    }

    /**
     * The Cam tab of the camera account (the shop account for the Dahua (6) and Imou (10) tiles), whose "+" opens
     * the setup over it: the main screen is paused, its state saved and it is stopped behind the setup screen,
     * as the platform does. Returns the main screen and the setup at the brand's tile.
     */
    private fun setupOverTheCamTab(setupType: Int): Pair<ActivityController<MainActivity>, WifiSetupActivity> {
        val shop = setupType == 6 || setupType == 10
        val tab = ShellSession.openMain(if (shop) ShellSession.loginIntent(SHOP_EMAIL, SHOP_PASSWORD)
            else ShellSession.loginIntent(CamCloudSession.CAMERAS_EMAIL, CamCloudSession.CAMERAS_PASSWORD))
        CamCellMenu.tapCamTab(tab.get(), if (shop) "XF:001d940c0042" else CamCellMenu.OPTEX_SID)
        return tab to plusToTile(tab, setupType)
    }

    /** The Cam tab's "+": the setup over the tab, at the brand's tile. */
    private fun plusToTile(tab: ActivityController<MainActivity>, setupType: Int): WifiSetupActivity {
        ShellSession.tap(tab.get().findViewById(R.id.add_button))
        val intent = EntrySession.waitForScreen(tab.get(), WifiSetupActivity::class.java)
        tab.pause()
        val activity = ShellSession.start(WifiSetupActivity::class.java, intent)
        tab.saveInstanceState(android.os.Bundle()).stop()
        tapTile(activity, setupType)
        return activity
    }

    /** An unregistered camera [sid] of the camera account: its cell in the Cam tab shows the setup link, whose tap opens the setup. */
    private fun setupFromTheCell(sid: String): WifiSetupActivity {
        val (main, cell) = CamCellMenu.openCameraHouse(sid)
        CamCellMenu.tapInCell(cell, R.id.dahua_setup_text_view)
        return ShellSession.start(WifiSetupActivity::class.java, EntrySession.waitForScreen(main, WifiSetupActivity::class.java))
    }

    private fun camList(tab: ActivityController<MainActivity>) = ShellSession.shownTabScreen(tab.get()) as IPCamListFragment

    /** Next on the finished screen: the setup closes and tells the camera tab behind it; the tab, shown again, has the camera's cell. */
    private fun finishAndReturnToTheTab(activity: WifiSetupActivity, tab: ActivityController<MainActivity>, cellTag: String?,
                                        told: () -> Boolean): P2PCameraDeviceFragment {
        click(activity, R.id.next_button)
        assertTrue(activity.isFinishing)
        // The stopped tab reads the cameras again, as told by the setup's broadcast (and lists them while stopped).
        waitFor("the tab to read the cameras again") { told() }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        tab.restart().resume()
        val list = camList(tab)
        fun cell() = list.childFragmentManager.fragments.filterIsInstance<P2PCameraDeviceFragment>().lastOrNull { it.tag == (cellTag ?: it.tag) && it.view != null }
        waitFor("the new camera's cell") { cell() != null }
        com.garlenex.fourSecure.haTab.HaCloudSession.inSight(cell()!!.requireView()) // the list scrolled to it
        return cell()!!
    }

    /** The brand's tile -> the cameras the panel found -> the first one's login. */
    private fun openFoundCamera(setupType: Int, user: String, password: String): Pair<WifiSetupActivity, List<String>> {
        val activity = openTile(setupType)
        assertEquals(setupType, GlobalInfo.sWifiSetupType)
        val listScreen = current(activity) as WifiSetupFragment0_1_OnvifCamList
        val list = listScreen.requireView().findViewById<RecyclerView>(R.id.cam_list_recycler_view)
        waitTicking("the cameras the panel found") { list.adapter!!.itemCount > 0 }
        val shown = OnboardSession.rowTexts(list, R.id.device_name_text_view)
        click(activity, R.id.next_button)
        val auth = current(activity) as WifiSetupFragment0_2_OnvifAuth
        auth.requireView().findViewById<EditText>(R.id.user_name_edit_text).setText(user)
        auth.requireView().findViewById<CompatEditText>(R.id.password_edit_text).setText(password)
        ShadowLooper.idleMainLooper()
        click(activity, R.id.next_button)
        return activity to shown
    }

    private fun nameAndSave(activity: WifiSetupActivity, name: String) {
        current(activity)!!.requireView().findViewById<EditText>(R.id.device_name_edit_text).setText(name)
        ShadowLooper.idleMainLooper()
        click(activity, R.id.next_button)
        waitFor("the finished screen") { current(activity) is WifiSetupFragment6_Finished }
        assertEquals(app.getString(R.string.v2_wifi_wizard_learning_success),
            current(activity)!!.requireView().findViewById<TextView>(R.id.descriptionA).text.toString())
    }

    /** Up to the camera tab shown again with the new EZVIZ camera's cell. */
    private fun addEzvizCameraFromTheCamTab(): Pair<ActivityController<MainActivity>, P2PCameraDeviceFragment> {
        val (tab, activity) = setupOverTheCamTab(9)
        scan(activity, "EZVIZ\r\nE10000001\r\nABCDEF\r\nC6N")
        val form = current(activity) as WifiSetupFragment2_QRScan_Result
        assertEquals("E10000001", form.requireView().findViewById<TextView>(R.id.sn_textView).text.toString())
        click(activity, R.id.ok_button) // hikvision/register
        waitFor("the name screen") { current(activity) is WifiSetupFragment0_3_OnvifIPCamEdit }
        val name = current(activity)!!.requireView().findViewById<EditText>(R.id.device_name_edit_text)
        assertEquals("EZ:E10000001", name.text.toString())
        name.setText("Porch camera")
        click(activity, R.id.next_button) // hikvision/ezviz_device_name
        waitFor("the finished screen") { current(activity) is WifiSetupFragment6_Finished }
        // The camera tab, told by "update_ezviz_cam", reads the EZVIZ list again, and shown again, the new camera has its cell.
        return tab to finishAndReturnToTheTab(activity, tab, "ipcam_cell:ezviz:E10000001") { DevicesCenter.getInstace().getmEZVIZCams().isNotEmpty() }
    }

    @Test
    fun ezvizCamera_scanned_isRegisteredWithTheCameraCloud_andNamed() {
        val (_, cell) = addEzvizCameraFromTheCamTab()
        val cam = DevicesCenter.getInstace().getmEZVIZCams().single()
        assertEquals("E10000001", cam.deviceSerial)
        assertEquals("Porch camera", cam.deviceName)
        // The new cell reads the name given.
        assertEquals(listOf("Porch camera"), ShellSession.shownTexts(cell.requireView().findViewById(R.id.name_text_view)))
    }

    @Test
    fun anEzvizCamera_deletedFromItsCellMenu_leavesTheTab_andTheCameraCloud() {
        val (tab, cell) = addEzvizCameraFromTheCamTab()
        CamCellMenu.chooseSetting(tab.get(), cell, Constants.CAM_SETTING_DELETE_DEVICE)
        CamCloudSession.confirmShownDialog() // hikvision/register, removed
        waitFor("the camera's removal") { panelList("ezviz_cams").isEmpty() }
        // The cell's second broadcast, a second later, has the tab read the cameras again, without this one.
        val list = camList(tab)
        waitTicking("the EZVIZ cell to go") { list.childFragmentManager.findFragmentByTag("ipcam_cell:ezviz:E10000001") == null }
        assertTrue(list.childFragmentManager.fragments.any { it is P2PCameraDeviceFragment && it.mDevice?.deviceData?.sid == CamCellMenu.OPTEX_SID })
    }

    @Test
    fun dahuaCamera_learnedFromTheCamTab_nextReturnsToTheTab_withItsCell() {
        val (tab, activity) = setupOverTheCamTab(6)
        val listScreen = current(activity) as WifiSetupFragment0_1_OnvifCamList
        val found = listScreen.requireView().findViewById<RecyclerView>(R.id.cam_list_recycler_view)
        waitTicking("the cameras the panel found") { found.adapter!!.itemCount > 0 }
        click(activity, R.id.next_button)
        val auth = current(activity) as WifiSetupFragment0_2_OnvifAuth
        auth.requireView().findViewById<EditText>(R.id.user_name_edit_text).setText("admin")
        auth.requireView().findViewById<CompatEditText>(R.id.password_edit_text).setText("porch-1234")
        ShadowLooper.idleMainLooper()
        click(activity, R.id.next_button)
        waitFor("the name screen") { current(activity) is WifiSetupFragment0_3_OnvifIPCamEdit }
        nameAndSave(activity, "Porch camera")
        val sid = "DH:6J0A1B2C3D4E5F"
        // (the panel's cameras come first, in the panel's order: the new one last)
        val cell = finishAndReturnToTheTab(activity, tab, null) { DevicesCenter.getInstace().getIPCamDevices().any { it.deviceData.sid == sid } }
        assertEquals(sid, cell.mDevice.deviceData.sid)
        assertTrue(ShellSession.shownTexts(cell.requireView()).contains("Porch camera"))
    }

    @Test
    fun imouCamera_addedToTheCloud_nextReturnsToTheTab_withItsCell() {
        val (tab, activity) = setupOverTheCamTab(10)
        scan(activity, "SN:7J0ABC5678,SC:L2A3B4C5")
        ShellSession.tap(current(activity)!!.requireView().findViewById(R.id.imou_btn_add_cloud))
        assertTrue(current(activity) is WifiSetupFragment2_QRScan_Result)
        click(activity, R.id.ok_button) // dahua/register, to the cloud only
        waitFor("the finished screen") { current(activity) is WifiSetupFragment6_Finished }
        val cell = finishAndReturnToTheTab(activity, tab, "ipcam_cell:cloud:7J0ABC5678") { DevicesCenter.getInstace().getmCloudCams().any { it.mDeviceID == "7J0ABC5678" } }
        assertTrue(panelList("cloud_cams", SHOP_MAC).any { it["device_id"] == "7J0ABC5678" })
        // the cell is named as the cloud names the camera (by its serial number)
        assertTrue(ShellSession.shownTexts(cell.requireView()).contains("7J0ABC5678"))
    }

    @Test
    fun factoryNewImouCamera_offlineInTheCloud_goesToRouteSelection() {
        val (_, activity) = setupOverTheCamTab(10)
        scan(activity, "SN:5J0ABCDEF123456,SC:L2A3B4C5")
        ShellSession.tap(current(activity)!!.requireView().findViewById(R.id.imou_btn_add_cloud))
        click(activity, R.id.ok_button) // dahua/register: 505, the camera is offline
        waitFor("the route selection") { current(activity) is WifiSetupFragment3_Dahua_SelectRoute }
        assertTrue(panelList("cloud_cams", SHOP_MAC).none { it["device_id"] == "5J0ABCDEF123456" })
    }

    @Test
    fun factoryNewImouCamera_wiredRoute_searchesTheLan_findsNoCamera_couldNotConnect() {
        // An Imou camera added to the cloud first: back in the tab, its cell has the app fetch the Imou token (dahua/user_token)
        // and set up the Imou open API at the cloud's current_domain.
        val (tab, first) = setupOverTheCamTab(10)
        scan(first, "SN:7J0ABC5678,SC:L2A3B4C5")
        ShellSession.tap(current(first)!!.requireView().findViewById(R.id.imou_btn_add_cloud))
        click(first, R.id.ok_button)
        waitFor("the finished screen") { current(first) is WifiSetupFragment6_Finished }
        finishAndReturnToTheTab(first, tab, "ipcam_cell:cloud:7J0ABC5678") { DevicesCenter.getInstace().getmCloudCams().any { it.mDeviceID == "7J0ABC5678" } }
        // Then "+" -> Imou -> the factory-new camera, which the cloud has offline.
        val activity = plusToTile(tab, 10)
        scan(activity, "SN:5J0ABCDEF123456,SC:L2A3B4C5")
        ShellSession.tap(current(activity)!!.requireView().findViewById(R.id.imou_btn_add_cloud))
        click(activity, R.id.ok_button) // dahua/register: 505, the camera is offline
        waitFor("the route selection") { current(activity) is WifiSetupFragment3_Dahua_SelectRoute }
        ShellSession.tap(current(activity)!!.requireView().findViewById(R.id.check_wired))
        click(activity, R.id.next_button) // the Imou open API's bind check: bound to no account, so the LAN search
        waitFor("the LAN search") { LCOpenSDK_DeviceInit.getInstance().isSearching }
        ShadowLooper.idleMainLooper(WifiSetupFragment3_Dahua_SelectRoute.CONFIG_SEARCH_DEVICE_TIME.toLong(), TimeUnit.MILLISECONDS)
        assertEquals(app.getString(R.string.v2_mg_could_not_connect), CamCloudSession.shownDialogMessage())
    }

    @Test
    fun factoryNewImouCamera_addToEquipment_eachChoiceShowsItsWord_nextBelowTheChoices() {
        val (_, activity) = setupOverTheCamTab(10)
        scan(activity, "SN:5J0ABCDEF123456,SC:L2A3B4C5")
        val route = current(activity)!!.requireView()
        assertTrue(ShellSession.shownTexts(route).containsAll(listOf(app.getString(R.string.camtab_add_to_cloud), app.getString(R.string.v2_samp_add_equipment))))
        ShellSession.tap(route.findViewById(R.id.imou_btn_add_equipment))
        click(activity, R.id.ok_button)
        val page = current(activity)!!.requireView()
        val rows = OnboardSession.rows(page.findViewById(R.id.recyclerview_network_connection_list))
        // each row's picture is its word on one fill: marks that read against it (contrast above 4.5), the two pictures apart
        val pictures = rows.map { (it.findViewById<ImageView>(R.id.imageview).drawable as BitmapDrawable).bitmap }
        assertEquals(2, pictures.size)
        assertFalse(pictures[0].sameAs(pictures[1]))
        pictures.forEach { picture ->
            val pixels = IntArray(picture.width * picture.height).also { picture.getPixels(it, 0, picture.width, 0, 0, picture.width, picture.height) }
            val fill = pixels.groupBy { it }.maxBy { it.value.size }.key
            assertTrue(pixels.count { Color.alpha(it) == 255 && ColorUtils.calculateContrast(it, fill) > 4.5 } > pixels.size / 50)
        }
        val next = Rect().also { page.findViewById<View>(R.id.button_next).getGlobalVisibleRect(it) }
        assertTrue(rows.all { row -> Rect().also { row.getGlobalVisibleRect(it) }.bottom <= next.top })
    }

    @Test
    fun factoryNewImouCamera_wiredSearchLeftForWifi_theSearchsTimeoutLeavesTheWifiSteps() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION) // for the Wi-Fi steps
        val (_, activity) = setupOverTheCamTab(10)
        scan(activity, "SN:5J0ABCDEF123456,SC:L2A3B4C5")
        ShellSession.tap(current(activity)!!.requireView().findViewById(R.id.imou_btn_add_equipment))
        click(activity, R.id.ok_button)
        val choices = OnboardSession.rows(current(activity)!!.requireView().findViewById(R.id.recyclerview_network_connection_list))
        click(activity, R.id.button_next) // wired, the first choice: the LAN search
        waitFor("the LAN search") { LCOpenSDK_DeviceInit.getInstance().isSearching }
        // the user picks Wi-Fi instead before the search ends, and goes on to its steps
        ShellSession.tap(choices[1].findViewById(R.id.checkbox))
        click(activity, R.id.button_next)
        assertTrue(current(activity) is WifiSetupInstructionFragment)
        ShadowLooper.idleMainLooper(WifiSetupSelectNetworkConnectionPresenter.LORRENO_SEARCH_DEVICE_INIT_INFO_TIMEOUT.toLong(), TimeUnit.MILLISECONDS)
        assertTrue(current(activity) is WifiSetupInstructionFragment)
    }

    @Test
    fun vestaCamera_theZnSdkReachesNoCamera_soTheBindingKeepsWaiting() {
        // The cell of an unbound Vesta camera opens the setup with the camera's sid.
        val activity = setupFromTheCell("VT:VC0000002")
        val form = current(activity) as WifiSetupFragment2_QRScan_Result
        assertEquals(app.getString(R.string.v2_userid), form.requireView().findViewById<TextView>(R.id.serial_number_text_view).text.toString())
        form.requireView().findViewById<EditText>(R.id.sn_editText).setText("admin")
        form.requireView().findViewById<CompatEditText>(R.id.sccode_editText).setText("cam-pass")
        ShadowLooper.idleMainLooper()
        click(activity, R.id.ok_button)
        // The cloud binding (ipcam/vesta/bindstatus) follows only a ZN SDK binding, which no camera answers.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        val waiting = ShadowDialog.getLatestDialog()
        assertTrue(waiting is ProgressDialog && waiting.isShowing)
        assertTrue(current(activity) is WifiSetupFragment2_QRScan_Result)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun hikvisionCell_codeMissingFromTheLabel_aWrongCodeIsNamed_theRightOneRegistersTheCamera() {
        val activity = setupFromTheCell("HV:E10000001")
        // Hikvision cameras are only scanned, never typed in.
        assertEquals(View.GONE, current(activity)!!.requireView().findViewById<View>(R.id.manual_button).visibility)
        scan(activity, "HIK\nE10000001")
        val code = current(activity)!!.requireView().findViewById<CompatEditText>(R.id.sccode_editText)
        assertFalse(current(activity)!!.requireView().findViewById<View>(R.id.ok_button).isEnabled)
        code.setText("ABCDEX")
        click(activity, R.id.ok_button)
        waitFor("the refusal") { OnboardSession.shownDialogMessage() != null }
        assertEquals(app.getString(R.string.v2_mg_wrong_verification_code), OnboardSession.shownDialogMessage())
        assertEquals(emptyList<Any>(), panelList("ezviz_cams"))
        ShadowDialog.getLatestDialog().dismiss()
        code.setText("ABCDEF")
        click(activity, R.id.ok_button)
        // Not entered from "+": the camera is already the panel's, so the setup closes at once.
        waitFor("the setup to close") { activity.isFinishing }
        assertEquals(listOf("E10000001"), panelList("ezviz_cams").map { it["device_serial"] })
    }

    @Test
    fun onvifCameraFoundOnTheLan_isLearnedIntoThePanelUnderItsName() {
        val (activity, shown) = openFoundCamera(6, "admin", "porch-1234")
        // Of the cameras the panel found, the Dahua screen lists only the Dahua one, by its address.
        assertEquals(listOf("192.0.2.31"), shown)
        waitFor("the name screen") { current(activity) is WifiSetupFragment0_3_OnvifIPCamEdit }
        val nameField = current(activity)!!.requireView().findViewById<EditText>(R.id.device_name_edit_text)
        assertEquals("DH:6J0A1B2C3D4E5F", nameField.text.toString())
        nameAndSave(activity, "Porch camera")
        val camera = panelDevice("DH:6J0A1B2C3D4E5F", SHOP_MAC)!!
        assertEquals("Porch camera", camera["name"])
        assertEquals("device_type.ipcam", camera["type"])
        assertEquals("stop", homePanel(SHOP_MAC)["onvif_learning"]) // learning ended once the camera was added
    }

    @Test
    fun optexCamera_isLearnedWithItsNameAndStreamAddress() {
        val (activity, shown) = openFoundCamera(12, "admin", "optex-5678")
        assertEquals(listOf("192.0.2.32"), shown)
        waitFor("the name screen") { current(activity) is WifiSetupFragment0_3_OnvifIPCamEdit }
        val edit = current(activity)!!.requireView()
        // An Optex camera gets its stream address and transport here; the name starts empty.
        assertEquals(View.VISIBLE, edit.findViewById<View>(R.id.rtsp_url_block).visibility)
        assertFalse(edit.findViewById<View>(R.id.next_button).isEnabled)
        edit.findViewById<EditText>(R.id.rtsp_url_edit_text).setText("rtsp://192.0.2.32:554/stream1")
        nameAndSave(activity, "Gate camera")
        val camera = panelDevice("OP:OC0001234")!!
        assertEquals("Gate camera", camera["name"])
        assertEquals("rtsp://192.0.2.32:554/stream1", camera["rtsp_url"])
    }

    @Test
    fun onvifCamera_refusingTheLogin_showsLearningFailed_andConfirmingClosesTheSetup() {
        val (activity, _) = openFoundCamera(6, "admin", "wrong-pass")
        waitFor("the refusal") { OnboardSession.shownDialogMessage() != null }
        assertEquals(app.getString(R.string.v2_mg_learning_failed), OnboardSession.shownDialogMessage())
        assertTrue(current(activity) is WifiSetupFragment0_2_OnvifAuth)
        assertTrue(panelDevice("DH:6J0A1B2C3D4E5F", SHOP_MAC) == null)
        CamCloudSession.confirmShownDialog()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun optexCameraSettings_fromItsCell_renameIt_keepTheTransport_andReturnTheName() {
        // The camera account's Optex camera's cell: its settings button opens the setup for this camera.
        val (main, cell) = CamCellMenu.openCameraHouse(CamCellMenu.OPTEX_SID)
        CamCellMenu.tapInCell(cell, R.id.setting)
        val activity = ShellSession.start(WifiSetupActivity::class.java, EntrySession.waitForScreen(main, WifiSetupActivity::class.java))
        val edit = current(activity)!!.requireView()
        assertEquals("Gate camera", edit.findViewById<EditText>(R.id.device_name_edit_text).text.toString())
        assertEquals("rtsp://localhost:9/live", edit.findViewById<EditText>(R.id.rtsp_url_edit_text).text.toString())
        val transport = edit.findViewById<Spinner>(R.id.rtsp_type_spinner)
        ShellSession.pickFromList(transport, "TCP")
        edit.findViewById<EditText>(R.id.device_name_edit_text).setText("Back gate")
        ShadowLooper.idleMainLooper()
        waitTicking("the spinner laid out") { transport.selectedView != null }
        click(activity, R.id.next_button)
        waitFor("the setting saved") { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("Back gate", shadowOf(activity).resultIntent.getStringExtra("optex_device_name"))
        assertEquals("Back gate", panelDevice(CamCellMenu.OPTEX_SID)!!["name"])
        assertTrue(SharedPreferencesHelper(app).getOptexTypeMap("").contains("\"${CamCellMenu.OPTEX_SID}\":\"tcp\""))
    }

    @Test
    fun optexCameraSettings_savingOneCamerasTransport_keepsTheOtherCamerasTransport() {
        val (main, cell) = CamCellMenu.openCameraHouse(CamCellMenu.OPTEX_SID)
        SharedPreferencesHelper(app).putOptexTypeMap("{\"OP:OC0001234\":\"tcp\"}") // another Optex camera's, saved before
        CamCellMenu.tapInCell(cell, R.id.setting)
        val activity = ShellSession.start(WifiSetupActivity::class.java, EntrySession.waitForScreen(main, WifiSetupActivity::class.java))
        val transport = current(activity)!!.requireView().findViewById<Spinner>(R.id.rtsp_type_spinner)
        waitTicking("the spinner laid out") { transport.selectedView != null }
        click(activity, R.id.next_button)
        waitFor("the setting saved") { activity.isFinishing }
        val stored = SharedPreferencesHelper(app).getOptexTypeMap("")
        assertTrue(stored, stored.contains("\"OP:OC0001234\":\"tcp\"") && stored.contains("\"${CamCellMenu.OPTEX_SID}\":\"udp\""))
    }

    private companion object {
        const val SHOP_EMAIL = "shop@example.com"
        const val SHOP_PASSWORD = "shop1234"
        const val SHOP_MAC = "00:1D:94:0A:00:42"
    }
}
