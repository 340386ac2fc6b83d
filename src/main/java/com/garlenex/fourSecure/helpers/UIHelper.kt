/*
 * Gathers app-wide UI helpers in one singleton. Lookup tables turn device type strings, fault
 * codes and event categories into drawable and string resources, and conversions cover
 * temperature, hue colour, screen units, time and coordinates, beside view styling, animation,
 * toast, fragment and keyboard helpers. The lookup maps are built lazily on first access and
 * resolve strings through the application instance, so that instance must exist before they are
 * used. Logout runs in stages: an entry point invalidates the shared device and panel data and
 * waits a delay that grows with active camera channels. It then sends the logout command through
 * the Volley queue, and its listeners finish the activities, reset the static GlobalInfo state
 * and, on the foreground path, open the login screen.
 */
package com.garlenex.fourSecure.helpers

import android.app.Activity
import android.app.ProgressDialog
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment

import com.android.volley.Response
import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.command.Command
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.VolleySingleton
import com.garlenex.fourSecure.drawerMenu.userinfo.UserInfo
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.login.LoginActivity
import com.garlenex.fourSecure.models.BydemesEditTextStatus
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.Group
import com.garlenex.fourSecure.models.PanelCenter
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.devices.hue.ColorMode
import com.garlenex.fourSecure.models.event.EventFilterType
import com.garlenex.fourSecure.models.panel.InstallerPanelDataManager
import com.garlenex.fourSecure.models.server.link.UrlRepository
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle
import com.garlenex.fourSecure.models.user.UserRole
import com.garlenex.fourSecure.register.Dealer
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.websocket.WebsocketReceiver

import java.lang.ref.WeakReference
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

import kotlin.math.absoluteValue

import org.json.JSONObject

/**
 * Kotlin object, so every member shares one instance; the private toast field and the lazy maps
 * are process-wide state kept for the life of the process.
 */
object UIHelper {

    /**
     * Returns an empty string for a null device. When the name is exactly empty, it builds a label
     * from the localized zone word, a space and the zone, e.g. zone 5 gives the zone word followed
     * by 5. Only an empty name triggers this fallback; a name made of spaces is returned as is.
     */
    fun getDeviceNameOrZone(device: Device?): String {
        device ?: return ""
        return if (device.name == "")
            getResString(R.string.v2_zone) + " " + device.zone
        else
            device.name
    }

    /**
     * The result is exactly what mapTypeToReadableTypeName returns, so it carries the hardware
     * zone suffix for devices where isHWC_Device is true, and the unknown string for types missing
     * from the readable map.
     */
    fun getDeviceTypeString(device: Device): String {
        val deviceTypeString = mapTypeToReadableTypeName(device)
        val deviceAreaString: String = MyApplication.getInstance().getString(R.string.v2_area)
        val deviceTypeStringName = device.type
        return deviceTypeString
    }

    /**
     * Returns an empty string for a null device and whenever the flavor turns off area display.
     * Otherwise it prefers the stored area name and falls back to the localized area word plus the
     * area number when that name is empty.
     */
    fun getAreaName(device: Device?): String {
        device ?: return ""

        var areaString = ""
        val area = device!!.getmAreaName()
        val isShowAreaName = FlavorFactory.getFlavorInstance().isShowAreaType
        if (isShowAreaName && area != "")
            areaString = area
        else if (isShowAreaName && area == "")
            areaString =
                MyApplication.getInstance().getString(R.string.v2_area) + " " + device.area

        return areaString
    }

    /**
     * Only the radiator type gets the radiator icon; every other type, thermostat included, gets
     * the thermostat icon. Both icon lookups call it for the radiator and thermostat types.
     */
    fun setDegreeIcon(device: Device): Int {
        return if (device.type == "device_type.radiator")
            R.drawable.device_radiator
        else
            R.drawable.device_thermostat
    }

    /**
     * Treats degree as Celsius and converts it only when the device's tempFormat is F. The unit
     * suffix is chosen first so that a missing or rejected reading still shows a dash with the
     * right unit. Example: 21.5 with F gives 21.5*9/5+32 = 70.7, rounded to 71, then the F unit
     * string.
     */
    fun getDegreeWithCurrentMeasurementUnit(
        device: Device,
        degree: String?,
        resources: Resources,
    ): String {
        val degreeUnit: String = if (device.tempFormat == "F") {
            resources.getString(R.string.v2_degree_f)
        } else {
            resources.getString(R.string.v2_degree_c)
        }
        // A null degree or any text rejected by Helper.isNonNegativeNumeric skips conversion and
        // gives the dash with the unit.
        return if (degree != null && Helper.isNonNegativeNumeric(degree)) {
            if (device.tempFormat == "F") {
                Math.round(degree.toDouble() * 9 / 5 + 32).toString() + degreeUnit
            } else {
                // Celsius values are returned exactly as given, without rounding, so 21.5 stays
                // 21.5 while the Fahrenheit branch always yields a whole number.
                degree + degreeUnit
            }
        } else "-$degreeUnit"
    }

    /**
     * Same conversion as the method above but without a unit and with a bare dash for rejected
     * input; e.g. 20 with F gives 20*9/5+32 = 68.
     */
    fun getDegreeWithoutCurrentMeasurementUnit(
        device: Device,
        degree: String,
        resources: Resources,
    ): String {
        return if (!Helper.isNonNegativeNumeric(degree)) {
            "-"
        } else if (device.tempFormat == "F") {
            Math.round(degree.toDouble() * 9 / 5 + 32).toString()
        } else {
            degree
        }
    }

    /**
     * Adds lowerbound to the integer degree and appends the F unit, e.g. degree 5 with lowerbound
     * 40 gives 45 followed by the unit. degree must parse as an Int, otherwise toInt throws
     * NumberFormatException.
     */
    fun getDegreeWithFahrenheit(
        degree: String,
        resources: Resources,
        lowerbound: Int,
    ): String {
        return (degree.toInt() + lowerbound).toString() + resources.getString(R.string.v2_degree_f)
    }

    /**
     * Any scene type not listed below keeps the starting value, so unknown types share the home
     * icon with the home scene itself.
     */
    fun getSceneIconResourceID(sceneType: String): Int {
        var iconResourceID = R.drawable.scene_home
        when (sceneType) {
            "arm" -> {
                iconResourceID = R.drawable.scene_arm
            }
            "disarm" -> {
                iconResourceID = R.drawable.scene_disarm
            }
            "home" -> {
                iconResourceID = R.drawable.scene_home
            }
            "heat" -> {
                iconResourceID = R.drawable.scene_heat
            }
            "cold" -> {
                iconResourceID = R.drawable.scene_cold
            }
            "wakeup" -> {
                iconResourceID = R.drawable.scene_wakeup
            }
            "sleep" -> {
                iconResourceID = R.drawable.scene_sleep
            }
            "party" -> {
                iconResourceID = R.drawable.scene_party
            }
        }
        return iconResourceID
    }

    /**
     * Group type to group icon, built once on first access. Keys are bare type names, unlike the
     * device map, whose keys carry the device_type prefix.
     */
    private val sTypeToTagGroupIconMap: HashMap<String, Int> by lazy {
        HashMap<String, Int>().apply {
            put("switch", R.drawable.group_switch)
            put("dimmer", R.drawable.group_dimmer)
            put("hue", R.drawable.group_hue)
            put("shutter", R.drawable.group_shutter)
            put("radiator", R.drawable.group_radiator)
            put("thermostat", R.drawable.group_thermostat)
        }
    }

    /**
     * Group types missing from the map fall back to device_unknown; the containsKey check keeps
     * the non-null assertion below from failing because no entry holds null.
     */
    fun mapTypeToTagGroupIconResourceID(group: Group): Int {
        return if (sTypeToTagGroupIconMap.containsKey(group.mType)) {
            val icon = sTypeToTagGroupIconMap[(group.mType)]
            icon!!
        } else {
            R.drawable.device_unknown
        }
    }

    /**
     * Device type string to its default list icon. Several types share one icon, e.g. pir, eir, ir
     * and ir_sensor. The dimmer, shutter, door lock and hue entries are only defaults that
     * getDeviceIconByDynamicStatus replaces by state. Membership in this map also decides whether
     * a type counts as known in both mapTypeToDeviceIconResourceID overloads.
     */
    private val sTypeToDeviceIconMap: HashMap<String, Int> by lazy {
        HashMap<String, Int>().apply {
            put("device_type.vcm", R.drawable.device_vcm)
            put("device_type.power_switch_sensor", R.drawable.device_p_s_s)
            put("device_type.power_switch_meter", R.drawable.device_p_s_m)

            put("device_type.dimmer", R.drawable.device_p_s_d_on)

            put("device_type.dimmer_meter", R.drawable.device_p_s_m_d_on)

            put("device_type.hue", R.drawable.device_h_u_e)
            put("device_type.window_covering", R.drawable.device_dio30)
            put("device_type.shutter", R.drawable.device_shutter_3)
            put("device_type.wss", R.drawable.device_w_s_s)
            put("device_type.switch", R.drawable.device_remote_switch)
            put("device_type.upic", R.drawable.device_u_p_i_c_5)
            put("device_type.radiator", R.drawable.device_radiator)
            put("device_type.thermostat", R.drawable.device_thermostat)
            put("device_type.door_lock", R.drawable.device_doorlock_unlock)
            put("device_type.temperature_sensor", R.drawable.sensor_temperature_sensor)
            put("device_type.light_meter", R.drawable.sensor_light)
            put("device_type.power_meter", R.drawable.device_e_meter)
            put("device_type.room_sensor", R.drawable.sensor_room_sensor)
            put("device_type.remote_controller", R.drawable.device_r_c_15)
            put("device_type.door_contact", R.drawable.sensor_d_c)
            put("device_type.wadc", R.drawable.sensor_wadc)
            put("device_type.gdc", R.drawable.device_gdc)
            put("device_type.ir_sensor", R.drawable.sensor_i_r)
            put("device_type.smoke_sensor", R.drawable.sensor_smoke_detector)
            put("device_type.gas", R.drawable.sensor_gas)
            put("device_type.universal_tx", R.drawable.device_universal_transmitter)
            put("device_type.remote_keypad", R.drawable.device_remote_keypad)
            put("device_type.glass_sensor", R.drawable.sensor_glass)
            put("device_type.water_sensor", R.drawable.sensor_water_sensor)
            put("device_type.night_switch", R.drawable.device_night_switch)
            put("device_type.fix_panic", R.drawable.device_panic_button)
            put("device_type.panic_button", R.drawable.device_panic_button)
            put("device_type.co_detector", R.drawable.sensor_carbon_monoxide_detector)
            put("device_type.ir_camera", R.drawable.sensor_p_i_r_cam)
            put("device_type.ir_camcoder", R.drawable.sensor_p_i_r_cam)
            put("device_type.smoke_detector", R.drawable.sensor_smoke_detector)
            put("device_type.heat_detector", R.drawable.sensor_heat)
            put("device_type.keypad", R.drawable.device_remote_keypad)
            put("device_type.keypad_ble", R.drawable.device_remote_keypad_2)
            put("device_type.tsp", R.drawable.device_tsp)
            put("device_type.tag_reader", R.drawable.device_tag_reader)
            put("device_type.bx", R.drawable.device_siren)
            put("device_type.siren", R.drawable.sensor_indoor_siren)
            put("device_type.repeater", R.drawable.device_repeater)
            put("device_type.out_view", R.drawable.sensor_p_i_r_cam)
            put("device_type.fall_sensor", R.drawable.sensor_e_p_w_t)
            put("device_type.wrist_tx", R.drawable.sensor_e_p_w_t)

            put("device_type.glass", R.drawable.sensor_glass)
            put("device_type.pir", R.drawable.sensor_i_r)
            put("device_type.eir", R.drawable.sensor_i_r)
            put("device_type.ir", R.drawable.sensor_i_r)
            put("device_type.ut", R.drawable.sensor_universal_sensor)
            put("device_type.tg9", R.drawable.device_tag_reader)
            put("device_type.wtrv", R.drawable.device_voice_satellite)
            put("device_type.falla", R.drawable.sensor_e_p_w_t)
            put("device_type.fallc", R.drawable.sensor_e_p_w_t)
            put("device_type.808rv", R.drawable.device_voice_satellite)
            put("device_type.wtr", R.drawable.device_wtr)
            put("device_type.ipcam", R.drawable.sensor_i_r_cam)
            put("device_type.door_lock_secure", R.drawable.device_doorlock_unlock)
            put("device_type.vcp", R.drawable.device_vcp)
            put("device_type.vdp", R.drawable.device_v_d_p_a1)
            put("device_type.vdp3", R.drawable.device_v_d_p_3)
            put("device_type.vdp5", R.drawable.device_v_d_p_3)
            put("device_type.aqs", R.drawable.sensor_air_quality)
            put("device_type.dido50", R.drawable.device_dio50)
            put("device_type.dio52_di", R.drawable.device_dio52_di_m2)
            put("device_type.dio52_do", R.drawable.device_dio52_do_m2)
            put("device_type.taiseia_hvac", R.drawable.device_sannet_a_c)
            put("device_type.cgms", R.drawable.sensor_cgms)
            put("device_type.scs", R.drawable.device_scs)
            put("device_type.occupancy_sensor", R.drawable.sensor_h_a_i_r)
            put("device_type.svgs", R.drawable.sensor_glass)

            put("device_type.bgpm", R.drawable.device_bp)
            put("device_type.bgm", R.drawable.device_bs)
            put("device_type.bpm", R.drawable.device_bp)
            put("device_type.brpd", R.drawable.device_wtr)
            put("device_type.bl3", R.drawable.device_wtr)
            put("device_type.br3", R.drawable.device_wtr)
            put("device_type.lmht", R.drawable.sensor_lmht)
            put("device_type.wired_sensor", R.drawable.sensor_wired_sensor)
            put("device_type.weight_scale", R.drawable.device_weight_scale)
            put("device_type.ear_thermometer", R.drawable.device_ear_thermostater)
            put("device_type.pvt", R.drawable.device_pvt)

            put("device_type.dect", R.drawable.device_809)
            put("device_type.pcu", R.drawable.device_pcu)

            put("device_type.dbt", R.drawable.device_dbt)
            put("device_type.co2_detector", R.drawable.sensor_co2_detector)
            put("device_type.ssl", R.drawable.sensor_ssl)
            put("device_type.tsl", R.drawable.sensor_low_temp_detector)
            put("device_type.chair_monitor", R.drawable.sensor_chair_monitor)
            put("device_type.bed_exit", R.drawable.sensor_bed_exit)
            put("device_type.enuresis_detector", R.drawable.sensor_enuresis_detector)
            put("device_type.expander", R.drawable.device_expender)
            put("device_type.smoke_fog", R.drawable.sensor_smoke_generator)
            put("device_type.pwb", R.drawable.device_pwb)
            put("device_type.knx", R.drawable.device_knx)
            put("device_type.tilt", R.drawable.sensor_tilt)
            put("device_type.oximeter", R.drawable.device_ifora)
            put("device_type.dbra", R.drawable.device_dbra)
        }
    }

    /**
     * Parallel table for event list icons. Its keys differ from the device map: it has mobilelite
     * but lacks scs, expander, bl3 and br3, so those types get event_unknown from
     * mapTypeToEventIconResourceID.
     */
    private val sTypeToEventIconMap: HashMap<String, Int> by lazy {
        HashMap<String, Int>().apply {
            put("device_type.vcm", R.drawable.event_vcm)
            put("device_type.power_switch_sensor", R.drawable.event_p_s_s)
            put("device_type.power_switch_meter", R.drawable.event_p_s_m)

            put("device_type.dimmer", R.drawable.event_p_s_d_on)

            put("device_type.dimmer_meter", R.drawable.event_p_s_m_d_on)

            put("device_type.hue", R.drawable.event_h_u_e)
            put("device_type.window_covering", R.drawable.event_shutter_3)

            put("device_type.shutter", R.drawable.event_shutter_3)
            put("device_type.wss", R.drawable.event_w_s_s)
            put("device_type.switch", R.drawable.event_remote_switch)
            put("device_type.upic", R.drawable.event_u_p_i_c_5)
            put("device_type.radiator", R.drawable.event_radiator)
            put("device_type.thermostat", R.drawable.event_thermostat)
            put("device_type.door_lock", R.drawable.event_door_lock)
            put("device_type.temperature_sensor", R.drawable.event_temperature_sensor)
            put("device_type.light_meter", R.drawable.event_light)
            put("device_type.power_meter", R.drawable.event_e_meter)
            put("device_type.room_sensor", R.drawable.event_room_sensor)
            put("device_type.remote_controller", R.drawable.event_r_c_15)
            put("device_type.door_contact", R.drawable.event_d_c)
            put("device_type.wadc", R.drawable.event_wadc)
            put("device_type.gdc", R.drawable.event_gdc)
            put("device_type.ir_sensor", R.drawable.event_i_r)
            put("device_type.smoke_sensor", R.drawable.event_smoke_detector)
            put("device_type.gas", R.drawable.event_gas)
            put("device_type.universal_tx", R.drawable.event_universal_transmitter)
            put("device_type.remote_keypad", R.drawable.event_remote_keypad)
            put("device_type.glass_sensor", R.drawable.event_glass)
            put("device_type.water_sensor", R.drawable.event_water)
            put("device_type.night_switch", R.drawable.event_night_switch)
            put("device_type.fix_panic", R.drawable.event_panic_button)
            put("device_type.panic_button", R.drawable.event_panic_button)
            put("device_type.co_detector", R.drawable.event_co_detector)
            put("device_type.ir_camera", R.drawable.event_p_i_r_cam)
            put("device_type.ir_camcoder", R.drawable.event_p_i_r_cam)
            put("device_type.smoke_detector", R.drawable.event_smoke_detector)
            put("device_type.heat_detector", R.drawable.event_heat)
            put("device_type.keypad", R.drawable.event_remote_keypad)
            put("device_type.keypad_ble", R.drawable.event_remote_keypad_2)
            put("device_type.tsp", R.drawable.event_tsp)
            put("device_type.tag_reader", R.drawable.event_tag_reader)
            put("device_type.bx", R.drawable.event_siren)
            put("device_type.siren", R.drawable.event_indoor_siren)
            put("device_type.repeater", R.drawable.event_repeater)
            put("device_type.out_view", R.drawable.event_p_i_r_cam)
            put("device_type.fall_sensor", R.drawable.event_e_p_w_t)
            put("device_type.wrist_tx", R.drawable.event_e_p_w_t)

            put("device_type.glass", R.drawable.event_glass)
            put("device_type.pir", R.drawable.event_i_r)
            put("device_type.eir", R.drawable.event_i_r)
            put("device_type.ir", R.drawable.event_i_r)
            put("device_type.ut", R.drawable.event_universal_transmitter)
            put("device_type.tg9", R.drawable.event_tag_reader)
            put("device_type.wtrv", R.drawable.event_voice_satellite)
            put("device_type.falla", R.drawable.event_e_p_w_t)
            put("device_type.fallc", R.drawable.event_e_p_w_t)
            put("device_type.808rv", R.drawable.event_voice_satellite)
            put("device_type.wtr", R.drawable.event_wtr)
            put("device_type.ipcam", R.drawable.event_i_r_cam)
            put("device_type.door_lock_secure", R.drawable.event_door_lock)
            put("device_type.vcp", R.drawable.event_vcp)
            put("device_type.vdp", R.drawable.event_vdp_a_1)
            put("device_type.vdp3", R.drawable.event_vdp_3)
            put("device_type.vdp5", R.drawable.event_vdp_3)
            put("device_type.dido50", R.drawable.event_dio50)
            put("device_type.dio52_di", R.drawable.event_dio52_di)
            put("device_type.dio52_do", R.drawable.event_dio52_do)
            put("device_type.taiseia_hvac", R.drawable.event_sannet_ac)
            put("device_type.cgms", R.drawable.event_cgms)
            put("device_type.occupancy_sensor", R.drawable.event_h_a_i_r)
            put("device_type.svgs", R.drawable.event_glass)

            put("device_type.bgpm", R.drawable.event_bp)
            put("device_type.bgm", R.drawable.event_bp)
            put("device_type.bpm", R.drawable.event_bp)
            put("device_type.aqs", R.drawable.event_air_quality)
            put("device_type.brpd", R.drawable.event_wtr)
            put("device_type.lmht", R.drawable.event_lmht)
            put("device_type.wired_sensor", R.drawable.event_wired_sensor)
            put("device_type.pvt", R.drawable.event_pvt)
            put("device_type.weight_scale", R.drawable.event_weight_scale)
            put("device_type.ear_thermometer", R.drawable.event_ear_thermostater)

            put("device_type.dect", R.drawable.event_809)
            put("device_type.pcu", R.drawable.event_pcu)

            put("device_type.dbt", R.drawable.event_dbt)
            put("device_type.co2_detector", R.drawable.event_co2_detector)
            put("device_type.ssl", R.drawable.event_ssl)
            put("device_type.tsl", R.drawable.event_low_temp_detector)
            put("device_type.chair_monitor", R.drawable.event_chair_monitor)
            put("device_type.bed_exit", R.drawable.event_bed_exit)
            put("device_type.enuresis_detector", R.drawable.event_enuresis_detector)
            put("device_type.smoke_fog", R.drawable.event_smoke_generator)
            put("device_type.mobilelite", R.drawable.event_mobile_lite)
            put("device_type.pwb", R.drawable.event_pwb)
            put("device_type.knx", R.drawable.event_knx)
            put("device_type.tilt", R.drawable.event_tilt)
            put("device_type.oximeter", R.drawable.event_ifora)
            put("device_type.dbra", R.drawable.event_dbra)
        }
    }

    /**
     * Static icon lookup that ignores on/off and level state. A type must be a key of the device
     * map before the radiator, thermostat and dio52 special cases are reached; for those four
     * types the icon comes from setDegreeIcon or getDIO52ModeIcon instead of the map.
     */
    fun mapTypeToDeviceIconResourceID(device: Device): Int {
        return if (sTypeToDeviceIconMap.containsKey(device.type)) {
            when (device.type) {
                "device_type.radiator" -> {
                    setDegreeIcon(device)
                }
                "device_type.thermostat" -> {
                    setDegreeIcon(device)
                }
                "device_type.dio52_do" -> {
                    getDIO52ModeIcon(device)
                }
                "device_type.dio52_di" -> {
                    getDIO52ModeIcon(device)
                }
                else -> {
                    val icon = sTypeToDeviceIconMap[device.type]
                    icon!!
                }
            }
        } else {
            R.drawable.device_unknown
        }
    }

    /**
     * State-aware variant. Unknown types return device_unknown at once. Otherwise the map icon is
     * refined by getDeviceIconByDynamicStatus. With isLargeIcon the result's large twin is used
     * when such a drawable exists, and the radiator/thermostat override is not applied on that
     * path. The normal path still routes radiator and thermostat through setDegreeIcon and both
     * dio52 types through getDIO52ModeIcon.
     */
    fun mapTypeToDeviceIconResourceID(
        context: Context,
        device: Device,
        isLargeIcon: Boolean = false,
    ): Int {
        val iconResourceId = sTypeToDeviceIconMap[device.type] ?: return R.drawable.device_unknown
        val finalIconResId = getDeviceIconByDynamicStatus(device, iconResourceId)
        return if (isLargeIcon) {
            getLargeIconResId(context, finalIconResId) ?: finalIconResId
        } else {
            when (device.type) {
                "device_type.radiator", "device_type.thermostat" -> setDegreeIcon(device)
                "device_type.dio52_di", "device_type.dio52_do" -> getDIO52ModeIcon(device)
                else -> finalIconResId
            }
        }
    }

    /**
     * Derives the large icon by name: the entry name of baseResId plus _l, looked up as a drawable
     * in this package, e.g. device_tsp becomes device_tsp_l. getIdentifier returns 0 when no such
     * drawable exists, which becomes null so the caller keeps the base icon.
     */
    private fun getLargeIconResId(context: Context, baseResId: Int): Int? {
        val resName = context.resources.getResourceEntryName(baseResId) + "_l"
        val packageName = context.packageName
        val resId = context.resources.getIdentifier(resName, "drawable", packageName)
        return if (resId != 0) resId else null
    }

    /**
     * Picks an icon from live device state and falls back to defaultIcon for types without a state
     * rule. Dimmer, dimmer meter and door lock choose by isSwitchedOn, while hue delegates to
     * ColorMode.from(device).
     */
    private fun getDeviceIconByDynamicStatus(
        device: Device,
        defaultIcon: Int = R.drawable.device_unknown,
    ): Int = when (device.type) {
        "device_type.dimmer" -> if (device.isSwitchedOn) R.drawable.device_p_s_d_on else R.drawable.device_p_s_d_off
        "device_type.dimmer_meter" -> if (device.isSwitchedOn) R.drawable.device_p_s_m_d_on else R.drawable.device_p_s_m_d_off
        "device_type.shutter" -> {
            // Buckets of 20 map higher levels to lower-numbered shutter icons, e.g. 35 gives
            // shutter_3 and 90 gives shutter_0, while exactly 0 gives shutter_5. Negative levels
            // and levels above 100 fall to defaultIcon.
            val currentLevel = device.statusDimLevel.toInt()
            when (currentLevel) {
                in 1..20 -> R.drawable.device_shutter_4
                in 21..40 -> R.drawable.device_shutter_3
                in 41..60 -> R.drawable.device_shutter_2
                in 61..80 -> R.drawable.device_shutter_1
                in 81..100 -> R.drawable.device_shutter_0
                0 -> R.drawable.device_shutter_5
                else -> defaultIcon
            }
        }
        "device_type.dio52_do", "device_type.dio52_di" -> getDIO52ModeIcon(device)
        "device_type.hue" -> ColorMode.from(device).iconResId
        "device_type.door_lock" -> if (device.isSwitchedOn) R.drawable.device_doorlock_lock else R.drawable.device_doorlock_unlock
        else -> defaultIcon
    }

    /**
     * For the output type, the icon follows the device's own getDIO52Mode value "1", "2" or "3".
     * The input type instead finds its paired output device and mirrors that device's mode. Any
     * other mode, a missing paired output, or any other device type leaves device_unknown.
     */
    private fun getDIO52ModeIcon(device: Device): Int {
        val isDO = device.type == "device_type.dio52_do"
        var icon = R.drawable.device_unknown
        when (isDO) {
            true -> {
                when (device.getDIO52Mode()) {
                    "1" -> icon = R.drawable.device_dio52_do_m1
                    "2" -> icon = R.drawable.device_dio52_do_m2
                    "3" -> icon = R.drawable.device_dio52_do_m3
                }
            }
            false -> {
                if (device.type == "device_type.dio52_di") {
                    // Pairing rule: an output device whose sid starts with this sid minus its last
                    // two characters, e.g. input sid ABC01 matches any output sid beginning with
                    // ABC. find returns the first match, so several matching outputs are resolved
                    // by list order.
                    val doSID = device.sid.dropLast(2)
                    val deviceCenter = DevicesCenter.getInstace()
                    // Only devices that pass DevicesCenter.HAPredicate are searched, so an output
                    // filtered out there cannot pair.
                    val allDevice = deviceCenter.getDevices(DevicesCenter.HAPredicate)
                    val doDevice =
                        allDevice.find { it.type == "device_type.dio52_do" && it.sid.startsWith(doSID) }
                    return when (doDevice?.getDIO52Mode()) {
                        "1" -> R.drawable.device_dio52_di_m1
                        "2" -> R.drawable.device_dio52_di_m2
                        "3" -> R.drawable.device_dio52_di_m3
                        else -> icon
                    }
                }
            }
        }
        return icon
    }

    /**
     * Plain map lookup by type string with no state rules or special cases, so radiator and dio52
     * types get their fixed map icons here.
     */
    fun mapDeviceTypeToDeviceIconResourceID(type: String): Int =
        if (sTypeToDeviceIconMap.containsKey(type)) {
            val icon = sTypeToDeviceIconMap[type]
            icon!!
        } else {
            R.drawable.device_unknown
        }

    /**
     * Matches the action text against strings localized in the given context, so an action stored
     * in another language matches none and returns device_unknown. The http check runs first and
     * wins even if the text would also equal a mode string.
     */
    fun mapSceneNonDeviceTypeToIconResourceID(context: Context, nonDeviceAction: String): Int {
        var icon = R.drawable.device_unknown
        if (nonDeviceAction.contains("http")) {
            icon = R.drawable.http_request
        } else if (nonDeviceAction == context.getString(R.string.v2_security_mode_home) ||
            nonDeviceAction == context.getString(R.string.v2_security_mode_home_a) ||
            nonDeviceAction == context.getString(R.string.v2_security_mode_home_b) ||
            nonDeviceAction == context.getString(R.string.v2_security_mode_home_c)
        ) {
            icon = R.drawable.armhome
        } else if (nonDeviceAction == context.getString(R.string.v2_security_mode_away)) {
            icon = R.drawable.armaway
        } else if (nonDeviceAction == context.getString(R.string.v2_security_mode_disarm)) {
            icon = R.drawable.disarm
        } else if (nonDeviceAction == context.getString(R.string.v2_et_request_image) ||
            nonDeviceAction == context.getString(R.string.v2_ha_action_request_image_all) ||
            nonDeviceAction == context.getString(R.string.v2_ha_action_request_image_nf) ||
            nonDeviceAction == context.getString(R.string.v2_ha_action_request_image_all_nf)
        ) {
            icon = R.drawable.request_allimg
        } else if (nonDeviceAction == context.getString(R.string.v2_et_request_video) ||
            nonDeviceAction == context.getString(R.string.v2_ha_action_request_video_all)
        ) {
            icon = R.drawable.request_allvdo
        }
        return icon
    }

    /**
     * Maps a battery percentage string to one of five icons: 81-100 gives bat_4, 51-80 bat_3,
     * 21-50 bat_2, 1-20 bat_1. Zero, negative, above 100 and non-numeric text all give bat_0; a
     * parse failure is swallowed so the starting value stands. Example: "65" gives bat_3.
     */
    fun mapBatteryStatus(battery: String): Int {
        var iconResource = R.drawable.ic_bat_0
        try {
            val batteryInt = battery.toInt()
            iconResource =
                if (batteryInt in 81..100)
                    R.drawable.ic_bat_4
                else if (batteryInt in 51..80)
                    R.drawable.ic_bat_3
                else if (batteryInt in 21..50)
                    R.drawable.ic_bat_2
                else if (batteryInt in 1..20)
                    R.drawable.ic_bat_1
                else
                    R.drawable.ic_bat_0
        } catch (_: NumberFormatException) {
        }
        return iconResource
    }

    /**
     * Takes the raw type string; unknown types get event_unknown rather than the device_unknown
     * used by the device lookups.
     */
    fun mapTypeToEventIconResourceID(deviceType: String): Int =
        if (sTypeToEventIconMap.containsKey(deviceType)) {
            val icon = sTypeToEventIconMap[deviceType]
            icon!!
        } else {
            R.drawable.event_unknown
        }

    /**
     * Resolves the drawable by name at runtime through getIdentifier, so iconName must equal a
     * drawable entry name exactly, with no extension or path.
     */
    fun mapTypeToEventCidIconResourceID(iconName: String, category: String? = null): Int {
        val context = MyApplication.getInstance().applicationContext
        var resourceId = context.resources.getIdentifier(
            iconName,
            "drawable",
            context.packageName
        )
        if (resourceId == 0) {
            // If no icon for the specific cid is found, fall back to a default icon for the category
            resourceId = when (category) {
                // category is compared with each EventFilterType getType value; null or any
                // unmatched value reaches the else branch, which gives the same icon as Others.
                EventFilterType.Alarm.getType() -> {
                    R.drawable.eventdefaultalarms
                }
                EventFilterType.Trouble.getType() -> {
                    R.drawable.eventdefaulttrouble
                }
                EventFilterType.Services.getType() -> {
                    R.drawable.eventdefaultservices
                }
                EventFilterType.ArmDisarm.getType() -> {
                    R.drawable.eventdefaultarmdisarm
                }
                EventFilterType.IAEvent.getType() -> {
                    R.drawable.eventdefaultiaevent
                }
                EventFilterType.Others.getType() -> {
                    R.drawable.eventdefaultothers
                }
                else -> {
                    R.drawable.eventdefaultothers
                }
            }
        }
        return resourceId
    }

    /**
     * Device type to readable type name. Strings are resolved once on first access through the
     * application, and the map is never rebuilt, so names stay in the locale active at that moment
     * for the life of the process. Some types share a name, e.g. glass, glass_sensor and svgs.
     */
    private val sDeviceTypeToReadableMap: HashMap<String, String> by lazy {
        HashMap<String, String>().apply {
            put("device_type.vcm", getResString(R.string.v2_de_type_vcm))
            put(
                "device_type.power_switch_sensor",
                getResString(R.string.v2_de_type_power_switch)
            )
            put(
                "device_type.power_switch_meter",
                getResString(R.string.v2_de_type_power_switch_meter)
            )

            put("device_type.dimmer", getResString(R.string.v2_de_type_dimmer))

            put(
                "device_type.dimmer_meter",
                getResString(R.string.v2_de_type_dimmer_meter)
            )

            put("device_type.window_covering", getResString(R.string.v2_de_type_window_covering))
            put("device_type.hue", getResString(R.string.v2_de_type_hue))
            put("device_type.shutter", getResString(R.string.v2_de_type_shutter))
            put("device_type.wss", getResString(R.string.v2_de_type_wss))
            put("device_type.upic", getResString(R.string.v2_de_type_upic))
            put("device_type.switch", getResString(R.string.v2_de_type_switch))
            put("device_type.door_lock", getResString(R.string.v2_de_type_door_lock))
            put("device_type.thermostat", getResString(R.string.v2_de_type_thermostat))
            put("device_type.radiator", getResString(R.string.v2_de_type_radiator))
            put("device_type.temperature_sensor", getResString(R.string.v2_de_type_temperature_sensor))
            put("device_type.light_meter", getResString(R.string.v2_de_type_light_meter))
            put("device_type.power_meter", getResString(R.string.v2_de_type_power_meter))
            put("device_type.room_sensor", getResString(R.string.v2_de_type_room_sensor))
            put("device_type.aqs", getResString(R.string.v2_de_type_aqs))
            put("device_type.remote_controller", getResString(R.string.v2_de_type_remote_controller))
            put("device_type.door_contact", getResString(R.string.v2_de_type_door_contact))
            put("device_type.wadc", getResString(R.string.v2_de_type_wadc))
            put("device_type.gdc", getResString(R.string.v2_de_type_gdc))
            put("device_type.ir_sensor", getResString(R.string.v2_de_type_pir))
            put("device_type.smoke_sensor", getResString(R.string.v2_de_type_smoke_detector))
            put("device_type.gas", getResString(R.string.v2_de_type_gas_meter))
            put("device_type.universal_tx", getResString(R.string.v2_de_type_universal_tx))
            put("device_type.remote_keypad", getResString(R.string.v2_de_type_remote_keypad))
            put("device_type.glass_sensor", getResString(R.string.v2_de_type_svgs))
            put("device_type.water_sensor", getResString(R.string.v2_de_type_water_sensor))
            put("device_type.night_switch", getResString(R.string.v2_de_type_night_switch))
            put("device_type.fix_panic", getResString(R.string.v2_de_type_fix_panic))
            put("device_type.panic_button", getResString(R.string.v2_de_parameter_panic))
            put("device_type.co_detector", getResString(R.string.v2_de_type_co_detector))
            put("device_type.ir_camera", getResString(R.string.v2_de_type_ir_camera))
            put("device_type.ir_camcoder", getResString(R.string.v2_de_type_ir_camcoder))
            put("device_type.smoke_detector", getResString(R.string.v2_de_type_smoke_detector))
            put("device_type.heat_detector", getResString(R.string.v2_de_type_heat_detector))
            put("device_type.keypad", getResString(R.string.v2_de_type_keypad))
            put("device_type.keypad_ble", getResString(R.string.v2_de_type_kpt_ble))
            put("device_type.tsp", getResString(R.string.v2_de_type_tsp))
            put("device_type.tag_reader", getResString(R.string.v2_de_type_tag_reader))
            put("device_type.bx", getResString(R.string.v2_de_type_bx))
            put("device_type.siren", getResString(R.string.v2_de_type_siren))
            put("device_type.repeater", getResString(R.string.v2_de_type_repeater))
            put("device_type.out_view", getResString(R.string.v2_de_type_out_view))
            put("device_type.fall_sensor", getResString(R.string.v2_de_type_fall_sensor))
            put("device_type.wrist_tx", getResString(R.string.v2_de_type_wrist_tx))

            put("device_type.glass", getResString(R.string.v2_de_type_svgs))
            put("device_type.pir", getResString(R.string.v2_de_type_pir))
            put("device_type.eir", getResString(R.string.v2_de_type_eir))
            put("device_type.ir", getResString(R.string.v2_de_type_pir))
            put("device_type.ut", getResString(R.string.v2_de_type_ut))
            put("device_type.tg9", getResString(R.string.v2_de_type_tag_reader))
            put("device_type.wtrv", getResString(R.string.v2_de_type_wtrv))
            put("device_type.falla", getResString(R.string.v2_de_type_falla))
            put("device_type.fallc", getResString(R.string.v2_de_type_fallc))
            put("device_type.808rv", getResString(R.string.v2_de_type_808rv))
            put("device_type.wtr", getResString(R.string.v2_de_type_wtr))
            put("device_type.ipcam", getResString(R.string.v2_de_type_ipcam))
            put("device_type.door_lock_secure", getResString(R.string.v2_de_type_door_lock_secure))
            put("device_type.vcp", getResString(R.string.v2_de_type_vcp))
            put("device_type.vdp", getResString(R.string.v2_de_type_video_door_phone))
            put("device_type.vdp3", getResString(R.string.v2_de_type_video_door_phone))
            put("device_type.vdp5", getResString(R.string.v2_de_type_video_door_phone))
            put("device_type.dido50", getResString(R.string.v2_de_type_dido50))
            put("device_type.dio52_di", getResString(R.string.v2_de_type_dio52_di))
            put("device_type.dio52_do", getResString(R.string.v2_de_type_dio52_do))
            put("device_type.taiseia_hvac", getResString(R.string.v2_de_type_taiseia_hvac))
            put("device_type.cgms", getResString(R.string.v2_de_type_CGMS))
            put("device_type.scs", getResString(R.string.v2_de_type_scs))

            put("device_type.occupancy_sensor", getResString(R.string.v2_de_type_occupancy_sensor))
            put("device_type.svgs", getResString(R.string.v2_de_type_svgs))
            put("device_type.bgpm", getResString(R.string.v2_de_type_bgpm))
            put("device_type.bgm", getResString(R.string.v2_de_type_bgm))
            put("device_type.bpm", getResString(R.string.v2_de_type_bpm))

            put("device_type.brpd", getResString(R.string.v2_de_type_brpd))
            put("device_type.bl3", getResString(R.string.v2_de_type_bl3))
            put("device_type.br3", getResString(R.string.v2_de_type_wtr))
            put("device_type.lmht", getResString(R.string.v2_de_type_lmht))

            put("device_type.wired_sensor", getResString(R.string.v2_de_type_wired_sensor))

            put("device_type.weight_scale", getResString(R.string.v2_de_type_weight_scale))
            put("device_type.ear_thermometer", getResString(R.string.v2_de_type_ear_thermometer))
            put("device_type.pvt", getResString(R.string.v2_de_type_pvt))

            put("device_type.dect", getResString(R.string.v2_de_type_dect))
            put("device_type.pcu", getResString(R.string.v2_de_type_pcu))

            put("device_type.dbt", getResString(R.string.v2_de_type_dbt))
            put("device_type.co2_detector", getResString(R.string.v2_de_type_co2_detector))
            put("device_type.ssl", getResString(R.string.v2_de_type_ssl))
            put("device_type.tsl", getResString(R.string.v2_de_type_tsl))
            put("device_type.chair_monitor", getResString(R.string.v2_de_type_chair_monitor))
            put("device_type.bed_exit", getResString(R.string.v2_de_type_bed_exit))
            put("device_type.enuresis_detector", getResString(R.string.v2_de_type_enuresis_detector))
            put("device_type.expander", getResString(R.string.v2_de_type_expander))
            put("device_type.smoke_fog", getResString(R.string.v2_de_type_smoke_fog))
            put("device_type.mobilelite", getResString(R.string.v2_de_type_mobilelite))
            put("device_type.pwb", getResString(R.string.v2_de_type_pwb))
            put("device_type.knx", getResString(R.string.v2_de_type_knx))
            put("device_type.tilt", getResString(R.string.v2_de_type_tilt))
            put("device_type.oximeter", getResString(R.string.v2_de_type_po))
            put("device_type.dbra", getResString(R.string.v2_de_type_dbra))
        }
    }

    /**
     * Devices with isHWC_Device get a zone suffix from hwcPin, e.g. a door contact with pin 3
     * reads as the door contact name followed by " - Z3". Unknown types get the unknown string
     * with no suffix.
     */
    fun mapTypeToReadableTypeName(device: Device): String {
        return if (sDeviceTypeToReadableMap.containsKey(device.type)) {
            var name = sDeviceTypeToReadableMap[device.type]!!
            if (device.isHWC_Device) {
                name += " - Z" + device.hwcPin
            }
            name
        } else getResString(R.string.v2_unknown)
    }

    /**
     * Same lookup by raw type string, with no hardware zone suffix because no device is available.
     */
    fun mapTypeToReadableTypeNameByType(type: String): String {
        return if (sDeviceTypeToReadableMap.containsKey(type)) {
            sDeviceTypeToReadableMap[type]!!
        } else getResString(R.string.v2_unknown)
    }

    /**
     * Fault codes to readable text. It mixes prefixed device_status keys with bare keys such as
     * acfail and jam; the two low battery forms share one string, and so do battery_no and
     * batteryMissingDead. Like the type map, strings are fixed at first access.
     */
    private val sFaultTypeToReadableMap: HashMap<String, String> by lazy {
        HashMap<String, String>().apply {
            put("device_status.tamper_open", getResString(R.string.v2_de_fault_tamper_open))
            put("device_status.supervision_error", getResString(R.string.v2_de_fault_supervision_error))
            put("device_status.low_battery", getResString(R.string.v2_de_fault_low_battery))
            put("device_status.control_error", getResString(R.string.v2_de_fault_control_error))
            put("device_status.out_of_order", getResString(R.string.v2_de_fault_out_of_order))
            put("device_status.ac_fail", getResString(R.string.v2_de_fault_ac_failure))
            put("device_status.battery_no", getResString(R.string.v2_panel_battery_no))
            put("device_status.anti_masking", getResString(R.string.v2_de_fault_anti_masking))
            put("acfail", getResString(R.string.v2_panel_ac_fail))
            put("lowBattery", getResString(R.string.v2_de_fault_low_battery))
            put("batteryMissingDead", getResString(R.string.v2_panel_battery_no))
            put("tamper", getResString(R.string.v2_cid_1137))
            put("jam", getResString(R.string.v2_panel_jamming))
        }
    }

    /**
     * Unknown fault codes get the generic unknown string.
     */
    fun mapFaultTypeToReadableTypeNameByType(type: String): String {
        return if (sFaultTypeToReadableMap.containsKey(type)) {
            sFaultTypeToReadableMap[type]!!
        } else getResString(R.string.v2_unknown)
    }

    /**
     * Returns a connection indicator. Bus devices show connected unless statusFault contains a
     * supervision or control error. Radio devices show nothing on those faults; otherwise rssi
     * maps 1-3 to one bar, 4-6 to two and 7-9 to three, and 0, values above 9 or non-numeric text
     * give nothing. Example: rssi "5" gives icon_rssi2.
     */
    fun getConnectionResId(device: Device): Int {
        return if (device.isBUSDevice) { // is bus device
            if (!device.statusFault.contains("device_status.supervision_error") &&
                !device.statusFault.contains(
                    "device_status.control_error"
                )
            ) {
                R.drawable.icon_bus_connect
            } else {
                R.drawable.icon_bus_disconnect
            }
        } else {
            if (device.statusFault.contains("device_status.supervision_error") ||
                device.statusFault.contains("device_status.control_error")
            ) {
                // The empty indicator is a framework color resource id, not a drawable id, so
                // callers receive either kind from this method.
                android.R.color.transparent
            } else {
                val rssiStr = device.rssi
                var iconId: Int

                try {
                    val rssiInt = rssiStr.toInt()
                    iconId = if (rssiInt in 1..3)
                        R.drawable.icon_rssi1
                    else if (rssiInt in 4..6)
                        R.drawable.icon_rssi2
                    else if (rssiInt in 7..9)
                        R.drawable.icon_rssi3
                    else
                        android.R.color.transparent
                } catch (e: NumberFormatException) {
                    iconId = android.R.color.transparent
                }

                iconId
            }
        }
    }

    /**
     * Converts dp to pixels with the display density, e.g. 16 dp at density 2.0 gives 32.0.
     */
    fun mapDPToPixel(dp: Int, context: Context): Float =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            context.resources.displayMetrics
        )

    /**
     * The SP unit makes the result follow the user's font scale as well as the display density.
     */
    fun mapSPToPixel(sp: Int, context: Context): Float =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            sp.toFloat(),
            context.resources.displayMetrics
        )

    /**
     * Converts sp to pixels, then divides by density, which leaves only the font scale factor: at
     * font scale 1.0 the result equals sp, and with linear scaling 10 sp at 1.3 gives 13.
     */
    fun mapSpToDp(sp: Int, context: Context): Float {
        val displayMetrics: DisplayMetrics = context.resources.displayMetrics
        val px: Float =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                sp.toFloat(),
                displayMetrics
            )
        return (px / displayMetrics.density).toFloat()
    }

    /**
     * color is a color resource id resolved against the view's context. The background is wrapped
     * for compat tinting and mutated first so the tint stays on this view and does not reach other
     * views sharing the drawable's state. The view must already have a background.
     */
    fun tintWidget(view: View, color: Int) {
        val resultDrawable: Drawable =
            DrawableCompat.wrap(view.background)
                .apply {
                    DrawableCompat.setTint(
                        this.mutate(),
                        ContextCompat.getColor(view.context, color)
                    )
                }
        view.background = resultDrawable
    }

    /**
     * The JVM name keeps this wrapper from sharing a JVM signature with the extension below and
     * gives Java callers a distinct name to call.
     */
    @JvmName("setViewColorFilter")
    fun setColorFilter(view: View, colorRes: Int?) = view.setColorFilter(colorRes)

    // A null colorRes clears the background's color filter
    fun View.setColorFilter(colorRes: Int?) {
        // Mutates the background so the filter touches only this view. A colour id that does not
        // exist throws Resources.NotFoundException, which is caught and printed, leaving the
        // background unchanged.
        try {
            colorRes?.let { id ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val drawable = background.mutate()
                    drawable.colorFilter = BlendModeColorFilter(
                            ContextCompat.getColor(context, id),
                            BlendMode.SRC_IN
                        )
                } else {
                    background.mutate()
                        .setColorFilter(
                            ContextCompat.getColor(context, id),
                            PorterDuff.Mode.SRC_IN
                        )
                }
            } ?: let {
                background.mutate().clearColorFilter()
            }
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Resets the static session state in GlobalInfo to signed-out values: tokens, credentials and
     * ids emptied, role back to SLAVE with the user login identity, formats back to C and kg,
     * geofencing off and zeroed, and panel counters and limits reset, then clears UrlRepository.
     * Each AUTH_LOGOUT listener class calls it after finishing the activities, so later readers of
     * GlobalInfo see these defaults.
     */
    fun logoutOrQuitCleanUpStaticItems() {
        GlobalInfo.sDaHuaToken = ""
        GlobalInfo.sHikVisionToken = ""
        GlobalInfo.sLoginIdentity = Constants.LOGIN_IDENTITY_USER
        GlobalInfo.sIsMasterUser = false
        GlobalInfo.sUserRole = UserRole.SLAVE
        GlobalInfo.sXML_Version = 6
        GlobalInfo.sUserID = ""
        GlobalInfo.sUserPw = ""
        GlobalInfo.sId = ""
        GlobalInfo.sMacID = ""
        GlobalInfo.sMasterMacID = ""
        GlobalInfo.sUserInfo = UserInfo("", "", "", "", "", 0, "")
        GlobalInfo.sFMVersion = ""
        GlobalInfo.sAskedRecordAudioPermission = false
        GlobalInfo.sServicePlanLevel = "0"
        GlobalInfo.sRegisterNewPanelUser = true
        GlobalInfo.sBioActivated = ""
        GlobalInfo.sIsFingerprintLogin = false
        GlobalInfo.sIpcamViewTime = "3"
        GlobalInfo.sIPCamMaximum = "8"
        GlobalInfo.sIdleExpiredTime = 300
        GlobalInfo.sSecomUserLevel = LevelType.Manager
        GlobalInfo.sSecomAccessLevel = "1"
        GlobalInfo.sTempertureFormat = "C"
        GlobalInfo.sWeightFormat = "kg"
        GlobalInfo.sArmLoading = false

        GlobalInfo.sEnableGeoFencing = false
        GlobalInfo.sGeoFencingLat = 0.0F
        GlobalInfo.sGeoFencingLong = 0.0F
        GlobalInfo.sGeoFencingRadius = 0.0F
        GlobalInfo.sGeofencingDataReady = false
        GlobalInfo.sGeofencingMethod = 1
        // The dealer id is reset to Dealer.id rather than emptied, so the current dealer survives
        // logout.
        GlobalInfo.sDealerId = Dealer.id
        GlobalInfo.sIsDeviceStatusManualPooling = false
        GlobalInfo.sFirmwareInfo = null
        GlobalInfo.sOwnPanelsCount = 1
        // This sets LiveData's value directly, which is only allowed on the main thread; Volley
        // delivers listener callbacks there by default.
        GlobalInfo.sPanelNameLiveData.value = ""
        GlobalInfo.sPanelType = ""
        GlobalInfo.sPanelMaximum = "1"
        GlobalInfo.sSecurity = "0"
        GlobalInfo.sPers = "0"
        GlobalInfo.sMedical = "0"
        GlobalInfo.sWifiSetupType = Constants.WIFI_SETUP_ITEM_VDP3
        GlobalInfo.sFeatureCombination = 0
        GlobalInfo.sPlatformType = "1"
        GlobalInfo.sMasterPanelCount = 0
        GlobalInfo.sInstallerCodeCount = 0
        UrlRepository.clearMap()
        LogUtils.d("climax.4secure", "clear static items")
    }

    /**
     * Builds a full 0-360 turn around the view's own centre (0.5, 0.5 relative to itself), linear
     * so the speed stays even, one turn every 3000 ms, repeating until cancelled.
     */
    fun getRotateAnimation(): RotateAnimation {
        return RotateAnimation(
            0F,
            360F,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        ).apply {
            interpolator = LinearInterpolator()
            duration = 3000
            repeatCount = Animation.INFINITE
        }
    }

    /**
     * A null view does nothing. An animation already attached to the view is reused; otherwise a
     * new rotation is created and attached, so repeated calls do not stack animations. start()
     * then begins it on the next frame.
     */
    fun startAnimation(imgView: ImageView?) {
        imgView?.apply {
            val rotateAnimation = animation ?: this@UIHelper.getRotateAnimation().also { animation = it }
            rotateAnimation.start()
        }
    }

    /**
     * Cancels and detaches the animation, so a later startAnimation builds a fresh rotation
     * instead of reusing this one.
     */
    fun stopAnimation(imgView: ImageView?) {
        imgView?.apply {
            animation?.cancel()
            clearAnimation()
        }
    }

    /**
     * Resolves a string resource by entry name at runtime. An unknown name yields id 0, whose
     * getString throws; any exception is swallowed and null is returned.
     */
    fun getStringResourceByName(aString: String): String? {
        var res: String? = null
        val packageName = MyApplication.getInstance().packageName
        val resId =
            MyApplication.getInstance().resources.getIdentifier(aString, "string", packageName)
        try {
            res = MyApplication.getInstance().getString(resId)
        } catch (_: Exception) {
        }
        return res
    }

    /**
     * Replaces the content of fragment_container with a slide from the right and pushes the change
     * on the back stack under tag; the pop animations slide back the other way. commit() is
     * asynchronous and throws if called after the activity saved its state.
     */
    fun replaceFragmentWithAnimationNext(
        activity: SingleFragmentActivity,
        fragment: Fragment,
        tag: String? = null,
    ) {
        val transaction = activity.supportFragmentManager.beginTransaction()
        // The four ids are enter, exit, pop enter and pop exit, in that order.
        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
        transaction.replace(R.id.fragment_container, fragment, tag)
        transaction.addToBackStack(tag)
        transaction.commit()
    }

    /**
     * Slides in from the left and sets no pop animations. The fragment itself is added without a
     * tag, so tag names only the back stack entry.
     */
    fun replaceFragmentWithAnimationBack(activity: SingleFragmentActivity, fragment: Fragment, tag: String? = null) {
        val transaction = activity.supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right)
        transaction.replace(R.id.fragment_container, fragment)
        transaction.addToBackStack(tag)
        transaction.commit()
    }

    /**
     * Last toast shown, held so the next call can cancel it and only one message stays on screen.
     * It is only read and written inside runnables posted to the main thread.
     */
    private var sCurrentToast: Toast? = null

    /**
     * Safe to call from any thread because the work is posted to the main thread; uses the
     * application context and LENGTH_LONG.
     */
    fun showToast(message: String) {
        runOnUIThread(Runnable {
            sCurrentToast?.cancel()
            sCurrentToast = Toast.makeText(MyApplication.getInstance(), message, Toast.LENGTH_LONG)
            sCurrentToast?.show()
        })
    }

    /**
     * Resolves against the application instance, so the string follows the application's
     * configuration rather than any activity's.
     */
    fun getResString(res: Int): String = MyApplication.getInstance().getString(res)

    fun getResColor(res: Int): Int =
        ContextCompat.getColor(MyApplication.getInstance(), res)

    /**
     * Logs out in the background after a delay of 1000 ms plus 1000 ms for each active p2p channel.
     */
    fun logoutWhileAppInBackground(activity: SingleFragmentActivity) {
        val ipCamDevices = DevicesCenter.getInstace().ipCamDevices
        // Counts cameras with any P2P activity: filterNot drops those whose four flags are all
        // false. Example: 2 busy channels give 1000 + 2*1000 = 3000 ms.
        val usedChannelCnt =
            ipCamDevices.filterNot { !it.isP2PIceAudioConnected && !it.isP2PIceVideoConnected && !it.isP2PSessionCreated && !it.isP2PInitializing }
                .size
        val delayTimerMS = 1000 // delay 1000ms for each channel
        val delay = delayTimerMS + usedChannelCnt * delayTimerMS
        // The token expiry listener is cleared and device data invalidated before the wait, so
        // nothing reacts to expiry or reads stale devices meanwhile. Unlike logout, panel data is
        // kept and no dialog or websocket shutdown happens here.
        CommandFragment.clearTokenExpirationListener()
        DevicesCenter.getInstace().invalidateInstance()
        // When the delay ends, LogoutBackgroundTimerTask sends the logout command only if the
        // activity still exists and is not finishing.
        scheduleOnce(LogoutBackgroundTimerTask(activity), delay.toLong())
    }

    /**
     * Builds the text CO2 with the digit at index 2 drawn at 8 dip, smaller than the letters. The
     * span is exclusive at its start and inclusive at its end, so text appended later also takes
     * the small size.
     */
    fun co2Text(): SpannableStringBuilder {
        val spanText = SpannableStringBuilder()
        spanText.append("CO2")
        spanText.setSpan(AbsoluteSizeSpan(8, true), 2, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        return spanText
    }

    /**
     * Always posts to the main looper, even from the main thread, so the runnable runs on a later
     * loop pass rather than at once.
     */
    fun runOnUIThread(runnable: Runnable) {
        Handler(Looper.getMainLooper()).post(runnable)
    }

    /**
     * Holds the activity weakly so the pending delay does not keep it alive. If the activity has
     * been collected or is finishing when the delay ends, no logout command is sent.
     */
    private class LogoutBackgroundTimerTask(activity: SingleFragmentActivity) : TimerTask() {

        private val mActivityWeakReference: WeakReference<SingleFragmentActivity> =
            WeakReference(activity)

        override fun run() {
            val activityWeakReference = mActivityWeakReference.get()
            val activity = activityWeakReference ?: return

            if (activity.isFinishing) {
                return
            }

            doLogOutInBackground(activity)
        }
    }

    /**
     * Shows the common yes/cancel dialog with the wizard exit text; yes calls the fragment's
     * finishCurrentActivity, and only that confirm action is supplied. requireContext throws if
     * the fragment is not attached.
     */
    fun showExitWizzardDialog(fragment: CommandFragment) {
        val context = fragment.requireContext()
        val message =
            MyApplication.getInstance().getString(R.string.v2_wifi_wizard_exit_alert)
        DialogUtils.showCommonDialog(
            context,
            null,
            MyApplication.getInstance().getString(
                R.string.v2_yes
            ),
            MyApplication.getInstance().getString(
                R.string.v2_cancel
            ),
            message,
            {
                fragment.finishCurrentActivity()
            }
        )
    }

    /**
     * Returns at once for a finishing activity. Installers see the logout prompt, every other role
     * the quit prompt; either way yes runs logout with no toast. The yes action checks isFinishing
     * again because the activity may finish while the dialog is open.
     */
    fun showConfirmExitDialog(
        activity: SingleFragmentActivity,
        confirmCallback: (() -> Unit)? = null,
    ) {
        if (activity.isFinishing) return
        val logoutConfirmation: String =
            if (GlobalInfo.sUserRole === UserRole.INSTALLER) MyApplication.getInstance()
                .getString(
                    R.string.v2_mg_confirm_logout
                ) else MyApplication.getInstance().getString(R.string.v2_mg_confirm_quit)
        DialogUtils.showCommonDialog(
            activity, null, MyApplication.getInstance()
                .getString(
                    R.string.v2_yes
                ), MyApplication.getInstance().getString(R.string.v2_cancel), logoutConfirmation,
            {
                if (!activity.isFinishing) {
                    logout(activity, null)
                }
            }
        )
    }

    /**
     * Same dialog flow for installers, always with the logout prompt, and yes runs
     * logoutForInstaller instead of logout.
     */
    fun showInstallerConfirmExitDialog(
        activity: SingleFragmentActivity,
        confirmCallback: (() -> Unit)? = null,
    ) {
        if (activity.isFinishing) return
        val logoutConfirmation: String = MyApplication.getInstance().getString(R.string.v2_mg_confirm_logout)
        val yes = MyApplication.getInstance().getString(R.string.v2_yes)
        DialogUtils.showCommonDialog(
            activity, null,
            yes,
            MyApplication.getInstance().getString(R.string.v2_cancel),
            logoutConfirmation,
            {
                if (!activity.isFinishing) {
                    logoutForInstaller(activity)
                }
            }
        )
    }

    /**
     * Asks the user to log in again and, on yes, runs logout with toastMessage, which
     * LogoutTimerTask shows when the delay ends. Unlike the other dialogs there is no isFinishing
     * check before the dialog is built, only inside the yes action.
     */
    fun logoutWithConfirmDialog(
        activity: SingleFragmentActivity,
        isCancelable: Boolean,
        toastMessage: String? = null,
    ) {
        val logoutConfirmation: String =
            MyApplication.getInstance().getString(R.string.v2_mg_iap_relogin)
        val yes = MyApplication.getInstance().getString(R.string.v2_yes)
        DialogUtils.showCommonDialog(
            activity,
            null,
            yes,
            MyApplication.getInstance().getString(R.string.v2_cancel),
            logoutConfirmation,
            {
                if (!activity.isFinishing) {
                    logout(activity, toastMessage)
                }
            }
        )
    }

    /**
     * Clears shared device and panel data so the next panel starts empty; only the VestaV2 style
     * also clears the shown panel name.
     */
    fun invalidateDataForPanelChanging() {
        DevicesCenter.getInstace().invalidateInstance()
        PanelCenter.getInstace().invalidateInstance()

        if (GlobalInfo.sAppUiStyle == AppUiStyle.VestaV2) {
            // Clear the panel name
            GlobalInfo.sPanelNameLiveData.value = ""
        }
    }

    /**
     * Foreground logout. It invalidates device and panel data, shows a dialog that cannot be
     * cancelled, and schedules LogoutTimerTask after 1000 ms plus 1000 ms per camera with any P2P
     * activity, e.g. 4000 ms for three. The websocket receiver is shut down at once, before the
     * timer fires. The task later shows toastMessage, if any, and calls doLogOut.
     */
    fun logout(
        activity: SingleFragmentActivity,
        toastMessage: String?,
    ) {
        val ipCamDevices = DevicesCenter.getInstace().ipCamDevices
        val usedChannelCnt =
            ipCamDevices.filterNot { !it.isP2PIceAudioConnected && !it.isP2PIceVideoConnected && !it.isP2PSessionCreated && !it.isP2PInitializing }
                .size
        val delayTimerMS = 1000 // delay 1000ms for each channel
        val delay = delayTimerMS + usedChannelCnt * delayTimerMS
        CommandFragment.clearTokenExpirationListener()
        DevicesCenter.getInstace().invalidateInstance()
        PanelCenter.getInstace().invalidateInstance()
        // Back and outside taps cannot dismiss the dialog, so the user waits for LogoutTimerTask,
        // which dismisses it.
        val progressDialog = ProgressDialog(activity, R.style.ProgressDialogStyle)
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.setCancelable(false)
        progressDialog.setMessage(getResString(R.string.v2_mg_cm_closing_all_connections))
        progressDialog.show()
        scheduleOnce(LogoutTimerTask(activity, progressDialog, toastMessage), delay.toLong())
        WebsocketReceiver.getInstance().deInit()
    }

    /**
     * Clears device, panel and installer panel data and the panel name, reports the installer exit
     * when the flavor asks for it, then sends the logout command at once with no channel delay.
     * Success and error both only dismiss the dialog and finish this one activity; GlobalInfo is
     * not reset and no login screen is started.
     */
    fun logoutForInstaller(activity: SingleFragmentActivity) {
        DevicesCenter.getInstace().invalidateInstance()
        PanelCenter.getInstace().invalidateInstance()
        InstallerPanelDataManager.clear()
        GlobalInfo.sPanelNameLiveData.value = ""
        if (FlavorFactory.getFlavorInstance().isReportInstallerEnterExitEvents) {
            reportInstallerExitEvent()
        }

        val progressDialog = ProgressDialog(activity, R.style.ProgressDialogStyle).apply {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            setMessage(getResString(R.string.v2_mg_loading))
            // The dialog is always built, but shown only when the activity is not finishing, so no
            // window is added to an activity on its way out.
            if (!activity.isFinishing) {
                show()
            }
        }

        // Weak references let the activity and dialog be collected while the request is in flight;
        // each listener checks both before use.
        val activityWeakRef = WeakReference<AppCompatActivity>(activity)
        val progressDialogWeakRef = WeakReference(progressDialog)
        val paramsJSONObject = JSONObject()
        val request = Command.makeCommandRequest(
            HomePortalCommands.commandPrefix,
            HomePortalCommands.AUTH_LOGOUT,
            GlobalInfo.sToken,
            paramsJSONObject,
            Response.Listener { response ->
                val currentActivity = activityWeakRef.get()
                // The response body is never read; success and error take the same steps.
                if (currentActivity == null || currentActivity.isFinishing) return@Listener
                val currentProgressDialog = progressDialogWeakRef.get()
                if (currentProgressDialog != null && currentProgressDialog.isShowing) currentProgressDialog.dismiss()
                currentActivity.finish()
            },
            Response.ErrorListener { error ->
                val currentActivity = activityWeakRef.get()
                if (currentActivity == null || currentActivity.isFinishing) return@ErrorListener
                val currentProgressDialog = progressDialogWeakRef.get()
                if (currentProgressDialog != null && currentProgressDialog.isShowing) currentProgressDialog.dismiss()
                currentActivity.finish()
            })

        VolleySingleton.getInstance(MyApplication.getInstance())
            .addToRequestQueue(request)

        // The websocket is shut down right after the request is queued, without waiting for the
        // server reply.
        WebsocketReceiver.getInstance().deInit()
    }

    /**
     * Shows a loading dialog and sends the logout command. Success and failure alike finish the
     * whole task, reset GlobalInfo and start LoginActivity, so a failed request still signs the
     * user out locally. Called from LogoutTimerTask on the main thread.
     */
    private fun doLogOut(activity: AppCompatActivity) {
        val progressDialog = ProgressDialog(activity, R.style.ProgressDialogStyle).apply {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            setMessage(getResString(R.string.v2_mg_loading))
            if (!activity.isFinishing) {
                show()
            }
        }
        val activityWeakRef = WeakReference(activity)
        val progressDialogWeakRef = WeakReference(progressDialog)
        val paramsJSONObject = JSONObject()
        val request = Command.makeCommandRequest(
            HomePortalCommands.commandPrefix,
            HomePortalCommands.AUTH_LOGOUT,
            GlobalInfo.sToken,
            paramsJSONObject,
            UIHelper.AUTH_LOGOUTResponseListener(activityWeakRef, progressDialogWeakRef),
            UIHelper.AUTH_LOGOUTErrorListener(activityWeakRef, progressDialogWeakRef)
        )
        VolleySingleton.getInstance(MyApplication.getInstance())
            .addToRequestQueue(request)
    }

    /**
     * Background variant with no dialog; its listeners finish the task and reset GlobalInfo but do
     * not start the login screen.
     */
    private fun doLogOutInBackground(activity: AppCompatActivity) {
        val activityWeakRef = WeakReference(activity)
        val paramsJSONObject = JSONObject()
        val request = Command.makeCommandRequest(
            HomePortalCommands.commandPrefix,
            HomePortalCommands.AUTH_LOGOUT,
            GlobalInfo.sToken,
            paramsJSONObject,
            UIHelper.AUTH_LOGOUT_BackgroundResponseListener(activityWeakRef),
            UIHelper.AUTH_LOGOUT_BackgroundErrorListener(activityWeakRef)
        )
        VolleySingleton.getInstance(MyApplication.getInstance())
            .addToRequestQueue(request)
    }

    /**
     * Timer task for the foreground logout. run posts all its work to the main thread before
     * touching the toast, dialog or activity. Activity and dialog are held weakly; if the activity
     * is gone, the toast may still show but no logout command is sent.
     */
    private class LogoutTimerTask(
        activity: SingleFragmentActivity,
        progressDialog: ProgressDialog,
        toastMessage: String?,
    ) : TimerTask() {
        private val mActivityWeakReference: WeakReference<SingleFragmentActivity> =
            WeakReference(activity)
        private val mDialogWeakReference: WeakReference<ProgressDialog> =
            WeakReference(progressDialog)

        private var mToastMessage: String? = toastMessage

        override fun run() {
            runOnUIThread(Runnable {

                // The toast comes before the activity check, so it appears even when the activity
                // has already been collected.
                if (mToastMessage != null) UIHelper.showToast(mToastMessage!!)

                val progressDialog = mDialogWeakReference.get()
                val activityWeakRef = mActivityWeakReference.get()
                if (activityWeakRef != null) {
                    progressDialog?.apply {
                        // The waiting dialog is dismissed only while the activity is alive;
                        // doLogOut then shows its own loading dialog for the request.
                        if (progressDialog.isShowing && progressDialog.context != null && !activityWeakRef.isFinishing) {
                            dismiss()
                        }
                    }
                    doLogOut(activityWeakRef)
                }
            })
        }
    }

    /**
     * On a server reply, and only while the activity is alive, it dismisses the dialog, finishes
     * every activity in the task, resets GlobalInfo and starts LoginActivity from the application
     * context. The reset happens before the login screen is started, so that screen is launched
     * after the static state is back to defaults.
     */
    private class AUTH_LOGOUTResponseListener : Response.Listener<JSONObject> {

        private val mActivityWeakReference: WeakReference<AppCompatActivity>
        private val mDialogWeakReference: WeakReference<ProgressDialog>

        constructor(
            activityWeakReference: WeakReference<AppCompatActivity>,
            progressDialogWeakReference: WeakReference<ProgressDialog>
        ) {
            mActivityWeakReference = activityWeakReference
            mDialogWeakReference = progressDialogWeakReference
        }

        override fun onResponse(response: JSONObject) {
            val activity = mActivityWeakReference.get()
            if (activity == null || activity.isFinishing) return
            val progressDialog = mDialogWeakReference.get()
            if (progressDialog != null && progressDialog.isShowing) progressDialog.dismiss()
            activity.finishAffinity()
            logoutOrQuitCleanUpStaticItems()

            val intent =
                LoginActivity.newIntent(MyApplication.getInstance())
            MyApplication.getInstance().startActivity(intent)
        }
    }

    /**
     * Mirrors the response listener so a failed logout request still ends the session on the
     * device; it also checks the dialog's context before dismissing it.
     */
    private class AUTH_LOGOUTErrorListener : Response.ErrorListener {

        private val mActivityWeakReference: WeakReference<AppCompatActivity>
        private val mDialogWeakReference: WeakReference<ProgressDialog>

        constructor(
            activityWeakReference: WeakReference<AppCompatActivity>,
            progressDialogWeakReference: WeakReference<ProgressDialog>
        ) {
            mActivityWeakReference = activityWeakReference
            mDialogWeakReference = progressDialogWeakReference
        }

        override fun onErrorResponse(error: VolleyError) {
            val activity = mActivityWeakReference.get()
            if (activity == null || activity.isFinishing) return
            val progressDialog = mDialogWeakReference.get()
            if (progressDialog != null && progressDialog.isShowing) {
                if (progressDialog.context != null) progressDialog.dismiss()
            }
            activity.finishAffinity()
            logoutOrQuitCleanUpStaticItems()

            val intent =
                LoginActivity.newIntent(
                    MyApplication.getInstance()
                )
            MyApplication.getInstance().startActivity(intent)
        }
    }

    /**
     * On success it finishes every activity in the task and resets GlobalInfo, with no dialog and
     * no login screen, provided the activity is alive and not finishing.
     */
    private class AUTH_LOGOUT_BackgroundResponseListener : Response.Listener<JSONObject> {

        private val mActivityWeakReference: WeakReference<AppCompatActivity>

        constructor(activityWeakReference: WeakReference<AppCompatActivity>) {
            mActivityWeakReference = activityWeakReference
        }

        override fun onResponse(response: JSONObject) {
            val activity = mActivityWeakReference.get()
            if (activity == null || activity.isFinishing) return
            activity.finishAffinity()
            logoutOrQuitCleanUpStaticItems()
        }
    }

    /**
     * The error path takes the same steps as the background success path, so a failed request
     * still clears the local session.
     */
    private class AUTH_LOGOUT_BackgroundErrorListener : Response.ErrorListener {

        private val mActivityWeakReference: WeakReference<AppCompatActivity>

        constructor(activityWeakReference: WeakReference<AppCompatActivity>) {
            mActivityWeakReference = activityWeakReference
        }

        override fun onErrorResponse(error: VolleyError) {
            val activity = mActivityWeakReference.get()
            if (activity == null || activity.isFinishing) return
            activity.finishAffinity()
            logoutOrQuitCleanUpStaticItems()
        }
    }

    /**
     * Posts the request so it runs after the current pass, when focusView is more likely attached
     * and focused; showSoftInput has no effect on a view without focus. The no-argument Handler
     * binds to the calling thread's looper, so the caller's thread must have one.
     */
    fun showSoftKeyboard(activity: Activity, focusView: View) {
        Handler().post {
            val inputMethodManager =
                activity.getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(focusView, 0)
        }
    }

    /**
     * Uses the window token of the activity's root view, so the keyboard hides whichever view
     * holds focus.
     */
    fun hideSoftKeyboard(activity: Activity) {
        val inputMethodManager = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as
            InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(activity.window.decorView.rootView.windowToken,
            0)
    }

    // 0: yyyy/MM/dd 24h
    // 1: dd/MM/yyyy 24h
    // 2: MM/dd/yyyy 24h
    fun getTimeInUserFormat(time: String, srcFormat: String): String {
        // Returns an empty string for input that the strict check rejects, so the parse below only
        // sees text the strict parser accepts. The output pattern follows sUserInfo.mDateFormat,
        // and any value other than 0 or 1 gives the month-first form. Date and time are separated
        // by two spaces.
        if (!isTimeValid(time, srcFormat)) return ""

        val src = SimpleDateFormat(srcFormat, Locale.getDefault())
        val timeFormatter = when (GlobalInfo.sUserInfo.mDateFormat) {
            0 -> SimpleDateFormat("yyyy/MM/dd  HH:mm:ss",
                Locale.getDefault())
            1 -> SimpleDateFormat("dd/MM/yyyy  HH:mm:ss",
                Locale.getDefault())
            else -> SimpleDateFormat("MM/dd/yyyy  HH:mm:ss", Locale.getDefault())
        }
        val timeDate = src.parse(time)
        var formattedTime = timeFormatter.format(timeDate)
        // With in-app purchase enabled only the date is kept: substringBefore cuts at the first of
        // the two separating spaces.
        if (FlavorFactory.getFlavorInstance().isEnableInAppPurchase) formattedTime = formattedTime.substringBefore(
            " ")
        return formattedTime
    }

    /**
     * Parses with lenient off, so impossible values such as month 13 fail instead of rolling over.
     * parse may accept a valid prefix and ignore trailing text. Failures are printed and return
     * false.
     */
    private fun isTimeValid(time: String, srcFormat: String): Boolean {
        val df = SimpleDateFormat(srcFormat, Locale.getDefault())
        try {
            df.isLenient = false
            df.parse(time)
            return true
        } catch (e: ParseException) {
            e.printStackTrace()
        } //failed to parse
        return false
    }

    /**
     * Maps a hue saturation value (0 to 254) to a seekbar level (0 to 10).
     */
    fun mapSaturationValueToProgressLevel(saturationValue: Int): Int {
        //scale to 0 ~ 100
        val progressValue = (saturationValue / 254f * 100).toInt()
        // Rounds half up to the nearest tenth from the scaled value's last digit. Example: 140
        // gives 140/254*100 = 55.1, truncated to 55; the remainder 5 lifts level 5 to 6. 254 gives
        // 100 and level 10.
        val remainder = progressValue % 10
        var progressLevel = progressValue / 10
        if (remainder >= 5)
            progressLevel++

        LogUtils.d("climax.4secure",
            "map saturation from $saturationValue to seekbar progress $progressLevel")
        return progressLevel
    }

    /**
     * map hue value from 0 to 254 to 0 to 1535
     */
    fun mapHueValueToProgress(value: Int): Int {
        // Integer math multiplies first, so 127 gives 127*1535/254 = 767 (767.5 truncated). Inputs
        // above 254 are capped at 1535.
        val max = 1535

        val progress = value * max / 254
        return if (progress > max) max else progress
    }

    /**
     * Walks a 1536-step hue wheel in six 256-wide segments, each ramping one channel: 0-255 red
     * with rising green, then falling red, rising blue, falling green, rising red, and falling
     * blue back toward red. Example: 600 lies in 512..767, so r 0, g 255, b 600 % 256 = 88. From
     * 1536 up the colour is black.
     */
    fun mapHueSeekBarProgressToActualColor(progressValue: Int): Int {
        var r = 0
        var g = 0
        var b = 0

        when (progressValue) {
            in 256..511 -> {
                r = 255 - progressValue % 256
                g = 255
                b = 0
            }

            in 512..767 -> {
                r = 0
                g = 255
                b = progressValue % 256
            }

            in 768..1023 -> {
                r = 0
                g = 255 - progressValue % 256
                b = 255
            }

            in 1024..1279 -> {
                r = progressValue % 256
                g = 0
                b = 255
            }

            in 1280..1535 -> {
                r = 255
                g = 0
                b = 255 - progressValue % 256
            }

            in 1536..Int.MAX_VALUE -> {
                r = 0
                g = 0
                b = 0
            }

            else -> {
                r = 255
                g = progressValue
                b = 0
            }
        }

        return Color.argb(255, r, g, b)
    }

    /**
     * convert a linear color temperature in Kelvin to RGB color based on empirical approximation
     */
    fun temptoRGB(temp: Double): Array<Double> {
        var red: Double
        var green: Double
        var blue: Double
        // Works on the temperature divided by 100. Above 6504 K red and green fall along power
        // curves; at or below it red is full and green follows a log curve. Each channel is
        // clamped to 0-255 and rounded at the end. Example: 2700 K gives tmpCalc 27, green
        // 99.47*ln 27 - 161.12 ≈ 166.7, so 167; blue 138.52*ln 17 - 305.04 ≈ 87.4, so 87; red 255.
        val tmpCalc: Double = temp / 100
        if (temp > 6504) {
            red = tmpCalc - 60
            red = 329.698727446 * Math.pow(red, -0.1332047592)
            if (red < 0) {
                red = 0.0
            }
            if (red > 255) {
                red = 255.0
            }
            green = tmpCalc - 60
            green = 288.1221695283 * Math.pow(green, -0.0755148492)
            if (green < 0) {
                green = 0.0
            }
            if (green > 255) {
                green = 255.0
            }
        } else {
            red = 255.0
            green = tmpCalc
            green = 99.4708025861 * Math.log(green) - 161.1195681661
            if (green < 0) {
                green = 0.0
            }
            if (green > 255) {
                green = 255.0
            }
        }
        // Blue tests >= while red and green test >, so exactly 6504 takes the warm red/green
        // branch but gets full blue. At 1900 K or below (tmpCalc 19 or less) blue is 0.
        blue = if (temp >= 6504) {
            255.0
        } else {
            if (tmpCalc <= 19) {
                0.0
            } else {
                blue = tmpCalc - 10
                blue = 138.5177312231 * Math.log(blue) - 305.0447927307
                if (blue < 0) {
                    blue = 0.0
                }
                if (blue > 255) {
                    blue = 255.0
                }
                blue
            }
        }
        return arrayOf(Math.round(red).toDouble(), Math.round(green).toDouble(),
            Math.round(blue).toDouble())
    }

    /**
     * convert RGB color to a color temperature in mireds, found by binary search over temptoRGB
     */
    fun rgbToTemp(r: Int, g: Int, b: Int): Int {
        // Bisects between 1000 and 40000 K, comparing the blue-to-red ratio of temptoRGB(current)
        // with b/r; a model ratio at least as large moves the upper bound down, otherwise the
        // lower bound moves up. The loop ends once the bracket is at most 0.4 K wide, and the last
        // midpoint becomes 1,000,000 divided by it, e.g. about 2700 K gives 370.
        var current: Double = 0.0
        var highTemp: Double = 40000.0
        var lowTemp: Double = 1000.0
        var padding: Double = highTemp - lowTemp

        while (padding > 0.4) {
            current = (highTemp + lowTemp) / 2
            val arr: Array<Double> = temptoRGB(current)
            if (arr[2] / arr[0] >= b.toDouble() / r) highTemp = current
            else lowTemp = current
            padding = highTemp - lowTemp
        }
        return (Math.pow(10.0, 6.0) / current).toInt()
    }

    /**
     * test color temp
     */
    fun testRGBtoTemp(r: Int, g: Int, b: Int): Double {
        // Converts sRGB to CIE XYZ, then to xy chromaticity, and feeds n into a cubic that
        // estimates colour temperature in Kelvin. Example: white 255,255,255 gives x ≈ 0.3127, y ≈
        // 0.3290, n ≈ 0.135 and about 6500 K. All three inputs at 0 make the sum zero, so the
        // division has no finite result.
        val cieArr = DoubleArray(3)
        ColorUtils.RGBToXYZ(r, g, b, cieArr)
        val x = cieArr[0]
        val y = cieArr[1]
        val z = cieArr[2]
        val xChromatic = x / (x + y + z)
        val yChromatic = y / (x + y + z)
        val n: Double = (xChromatic - 0.3320) / (0.1858 - yChromatic)
        return 449 * Math.pow(n, 3.0) + 3525 * Math.pow(n, 2.0) + 6823.3 * n + 5520.33
    }

    /**
     * Splits millis into whole hours, remaining minutes and remaining seconds, dropping spare
     * milliseconds; hours are not capped at 24. Example: 3,725,500 ms gives 01:02:05.
     */
    fun millisToHMS(millis: Long): String {
        val hours = TimeUnit.MILLISECONDS.toHours(millis)
        val minutes =
            TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(hours)
        val seconds =
            TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(minutes) - TimeUnit.HOURS.toSeconds(
                hours)
        return String.format("%02d:%02d:%02d", hours, minutes, seconds)
    }

    /**
     * Expects a non-negative decimal degree; the fractional part times 3600 gives seconds within
     * the degree. Example: 25.0375 gives 135 seconds, so 25° 2' 15.0". String.format uses the
     * default locale, so the decimal separator may be a comma.
     */
    private fun convert2DMSString(value: Double): String {
        val converted = ((value * 3600) % 3600)
        return String.format("%d° %d' %.1f\"",
            value.toInt(),
            (converted / 60).toInt(),
            converted % 60)
    }

    /**
     * Hemisphere letters come from the sign, with exactly 0 counted as S and W; magnitudes go
     * through convert2DMSString. Latitude comes first, then longitude, each after its letter.
     */
    fun convertLongitudeLatitude(longitude: Double, latitude: Double): String {
        val greater = if (latitude > 0) "N" else "S"
        val longer = if (longitude > 0) "E" else "W"
        return String.format("%s: %s   %s: %s",
            greater,
            convert2DMSString(latitude.absoluteValue),
            longer,
            convert2DMSString(longitude.absoluteValue))
    }

    /**
     * Picks the offset label at position from the F or C string array and appends the unit. Any
     * other tempFormat gives an empty string; position must be a valid index into the chosen array
     * or indexing throws.
     */
    fun getOffsetWithDegree(device: Device, position: Int): String {

        val resources = MyApplication.getInstance().resources
        var offset: String = ""
        if (device.tempFormat == "F") {
            val offsetFList =
                resources.getStringArray(R.array.trv_offset_f).toMutableList()
            val degreeUnit: String = resources.getString(R.string.v2_degree_f)
            offset = "${offsetFList[position]}${degreeUnit}"
        } else if (device.tempFormat == "C") {
            val offsetCList =
                MyApplication.getInstance().resources.getStringArray(
                    R.array.trv_offset_c
                ).toMutableList()
            val degreeUnit: String = resources.getString(R.string.v2_degree_c)
            offset = "${offsetCList[position]}${degreeUnit}"
        }
        return offset
    }


    /**
     * Lowers the shared installer code counter and reports the exit only when it reaches exactly
     * 0, so with two codes in use the first call just lowers it to 1. isReporting false skips both
     * the decrement and the report. Failures are logged, and the callback gets the result either
     * way, but only when a report is sent.
     */
    fun reportInstallerExitEvent(
        isReporting: Boolean = true,
        function: ((Result<JSONObject, NetworkException>) -> Unit)? = null,
    ) {
        if (!isReporting) {
            return
        }

        GlobalInfo.sInstallerCodeCount = GlobalInfo.sInstallerCodeCount - 1
        if (GlobalInfo.sInstallerCodeCount != 0) {
            // Ignore: there are other installer codes in use
            return
        }

        // Report the installer exit once no installer code is in use.
        DefaultServerApiNetworkService.installerExit { result ->
            when (result) {
                is Result.Success -> {
                }

                is Result.Failure -> {
                    Log.e("climax.4secure", result.exception.errorMessage)
                }
            }
            function?.invoke(result)
        }
    }

    /**
     * Inflates tab_item without a parent, so its root layout params apply only once the tab
     * attaches it. The selected state is added first because StateListDrawable uses the first
     * matching entry, and the empty state set after it matches every state.
     */
    fun getCustomTabView(context: Context, icon: Int, iconSelected: Int): View {
        // Inflate the custom layout
        val customView =
            LayoutInflater.from(context).inflate(R.layout.tab_item, null, false)
        val tabIcon = customView.findViewById<ImageView>(R.id.tab_icon)

        // Create a StateListDrawable to handle selected and unselected states
        val stateListDrawable = StateListDrawable().apply {
            // Selected state drawable
            addState(
                intArrayOf(android.R.attr.state_selected),
                ContextCompat.getDrawable(context,
                    iconSelected)
            )
            // Unselected state drawable
            addState(
                intArrayOf(),
                ContextCompat.getDrawable(context, icon)
            )
        }

        tabIcon.setImageDrawable(stateListDrawable)
        return customView
    }

    fun getEditTextBorderDrawable(
        context: Context,
        bydemesStatus: BydemesEditTextStatus,
    ): LayerDrawable {
        val drawable = ContextCompat.getDrawable(
            context,
            R.drawable.layer_list_login_edit_text_bydemes
        ) as LayerDrawable
        // Layer 0 gets a 4 px stroke and layer 1 a 2 px stroke in the status colours; both layers
        // must be GradientDrawables or the casts throw.
        val firstDrawable = drawable.getDrawable(0) as GradientDrawable
        firstDrawable.setStroke(4, ContextCompat.getColor(context, bydemesStatus.getFirstLayerColor()))
        val secondDrawable = drawable.getDrawable(1) as GradientDrawable
        secondDrawable.setStroke(
            2,
            ContextCompat.getColor(context, bydemesStatus.getSecondLayerColor())
        )
        return drawable
    }

    fun isNeedChangingAppIcon(dealerId: String): Boolean {
        // Returns false when the dealer id maps to no brand. Otherwise the brand id is compared
        // with the dealer id read from preferences, called with Dealer.id as its argument, and the
        // result is true only on a mismatch.
        val brand = Dealer.Brand.from(dealerId) ?: return false // no icon for loaded dealer id
        val savedDealerId = SharedPreferencesHelper(MyApplication.getInstance().applicationContext).getDealerId(Dealer.id)
        return brand.id != savedDealerId
    }

    /**
     * Switches the launcher icon by toggling activity aliases: every alias in the brand list is
     * disabled first, each failure logged and skipped, then the chosen brand's alias is enabled
     * and its id saved. DONT_KILL_APP keeps the process running during the switch. The enable call
     * is not wrapped, so an unknown alias throws before the id is saved or the callback runs.
     */
    fun changeAppIcon(dealer: Dealer.Brand, successCallback: (() -> Unit)? = null) {
        val context = MyApplication.getInstance().applicationContext
        val pm = context.packageManager

        val brands = listOf(
            Dealer.Brand.Default, Dealer.Brand.ByDemes.GSS, Dealer.Brand.ByDemes.VeryAlarm,
            Dealer.Brand.ByDemes.ABT, Dealer.Brand.ByDemes.AsesoramientoEInstalacionesDeSeguridao,
            Dealer.Brand.ByDemes.Beveiligd, Dealer.Brand.ByDemes.CenovSecurite,
            Dealer.Brand.ByDemes.MbProtect, Dealer.Brand.WindowEye.SistemasDeSeguridadeA1SL
        )
        for (brand in brands) {
            try {
                pm.setComponentEnabledSetting(ComponentName("com.bydemes.smarthomesec", brand.activityAliasName),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP)
            } catch (throwable: IllegalArgumentException) {
                Log.w("climax.4secure", "[Change App Icon] setComponentEnabledSetting() fail.", throwable)
            }
        }
        // The component package is a fixed string, not context.packageName, so the aliases must
        // exist under that package name.
        pm.setComponentEnabledSetting(ComponentName("com.bydemes.smarthomesec", dealer.activityAliasName),
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP)
        SharedPreferencesHelper(context).putDealerId(dealer.id)
        successCallback?.invoke()
    }

    /**
     * Scales a 0-254 hue to 0-360 degrees as a float; e.g. 127 gives 180.0.
     */
    fun mapHueValueToColor(value: Int): Float {
        return value.toFloat() / 254 * 360f
    }


    // Intentionally does nothing.
    fun tintAppcomapRadioButtonForAPILess21(view: AppCompatRadioButton) {
    }

}
