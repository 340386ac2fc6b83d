// A stand-in for the alarm cloud, for the tests and the start command: the panel routes (info, areas
// and modes, status, faults, devices and their control, events, alarms, PIN codes, geofencing). It
// replaces the cloud's relay to the alarm panels: the panel's answers come from the in-memory state.
package cloudserver;

import static cloudserver.Routes.Fail;
import static cloudserver.State.find;
import static cloudserver.State.list;
import static cloudserver.State.map;
import static cloudserver.State.s;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class PanelRoutes {
    private final Routes r;
    private final State state;

    PanelRoutes(Routes routes) {
        this.r = routes;
        this.state = routes.state;
    }

    static final String ON = "device_status.on";
    static final String OFF = "device_status.off";
    static final String DC_OPEN = "device_status.dc_open";

    /**
     * A fault in words, as the cloud sends it where the app shows it as it comes (the bypass list's
     * "fault", the dashboard's "detail"): the app's own words for the keys (UIHelper's
     * sFaultTypeToReadableMap, and "Door open" for an open door contact).
     */
    static final Map<String, String> FAULT_WORDS = Map.ofEntries(Map.entry(DC_OPEN, "Door open"),
            Map.entry("device_status.tamper_open", "Tamper open"), Map.entry("device_status.supervision_error", "Supervision lost"),
            Map.entry("device_status.low_battery", "Low battery"), Map.entry("device_status.control_error", "Control error"),
            Map.entry("device_status.out_of_order", "Out of order"), Map.entry("device_status.ac_fail", "AC power failure"),
            Map.entry("device_status.battery_no", "No battery"), Map.entry("device_status.anti_masking", "Anti-masking"),
            Map.entry("acfail", "AC power lost"), Map.entry("lowBattery", "Low battery"), Map.entry("batteryMissingDead", "No battery"),
            Map.entry("tamper", "Tamper"), Map.entry("jam", "RF jamming"));

    /** An event's date in the order of the user's Profile date_format, as the app reads its time: 0 (else) yyyy/MM/dd, 1 dd/MM/yyyy, 2 MM/dd/yyyy. */
    static final Map<String, String> DATE_ORDERS = Map.of("1", "$3/$2/$1", "2", "$2/$3/$1");

    /** Who an event names: a device event with no user_trans its device's name; an arm/disarm event keeps its user. */
    static String userTrans(Map<String, Object> e) {
        return s(e, "user_trans").isEmpty() && !s(e, "deviceId").isEmpty() ? s(e, "name") : s(e, "user_trans");
    }

    /** A device's fault as a line of the dashboard: its name (or zone) and the fault in words. */
    static String faultLine(Map<String, Object> d, String fault) {
        return (s(d, "name").isEmpty() ? "Zone " + s(d, "no") : s(d, "name")) + ": " + FAULT_WORDS.getOrDefault(fault, fault);
    }

    /** A device as the app reads it: the stored fields plus its room name. */
    Map<String, Object> deviceView(Map<String, Object> panel, Map<String, Object> d) {
        Map<String, Object> out = Json.copy(d);
        out.remove("control_fail");
        Map<String, Object> room = find(list(panel, "rooms"), "room_id", s(d, "room_id"));
        out.put("room_name", room == null ? "" : s(room, "room_name"));
        // the device's tag groups, as the app reads them (Device "tag": ids joined with commas)
        List<String> tags = new ArrayList<>();
        for (Map<String, Object> g : list(panel, "groups")) if (Routes.values(g, "devices").contains(s(d, "device_id"))) tags.add(s(g, "tagGroup_id"));
        if (!tags.isEmpty()) out.put("tag", String.join(",", tags));
        return out;
    }

    List<Object> deviceList(Map<String, Object> panel, List<String> ids) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> d : list(panel, "devices")) {
            if (ids.isEmpty() || ids.contains(s(d, "device_id"))) out.add(deviceView(panel, d));
        }
        return out;
    }

    /** Whether a PIN is a user code of the area (or the master code). */
    boolean pinValid(Map<String, Object> panel, String area, String pin) {
        if (pin.equals(s(panel, "master_code"))) return true;
        for (Map<String, Object> c : list(panel, "pin_codes")) {
            if (s(c, "user_code").equals(pin) && (s(c, "area").equals(area) || "1".equals(s(c, "is_multiple_area")) || area.isEmpty())) return true;
        }
        return false;
    }

    /** The PIN of panel/mode; format "1" (MultiAreaProcessPresenter) puts the two-digit area in front of it. */
    static String areaPin(Http.Request req) {
        String prefix = String.format("%2s", req.str("area")).replace(' ', '0');
        String pin = req.str("pincode");
        return "1".equals(req.str("format")) && pin.startsWith(prefix) ? pin.substring(prefix.length()) : pin;
    }

    String pinUser(Map<String, Object> panel, String pin) {
        for (Map<String, Object> c : list(panel, "pin_codes")) if (s(c, "user_code").equals(pin)) return s(c, "user_name");
        return "";
    }

    /** The dashboard's group of a camera (CamDashboardFragment's keys; the IR cameras as DevicesCenter counts them). */
    static String camGroup(Map<String, Object> d) {
        String type = s(d, "type");
        return type.equals("device_type.ipcam") ? "ipcam" : type.matches("device_type\\.(ir_camera|ir_camcoder|out_view)") ? "ircam" : "";
    }

    static boolean isOpen(Map<String, Object> d) {
        Object open = d.get("status_open");
        return open instanceof List && ((List<?>) open).contains(DC_OPEN);
    }

    static boolean bypassed(Map<String, Object> d) {
        return "1".equals(s(d, "bypass")) || "1".equals(s(d, "temp_bypass"));
    }

    void register() {
        r.on("GET", "panel/info", req -> {
            Map<String, Object> p = r.panel(req);
            return Json.obj("name", s(p, "name"), "user_code_length", s(p, "user_code_length"), "kp_multi_area", "1".equals(s(p, "kp_multi_area")),
                    "mac", s(p, "mac"), "imei", s(p, "imei"), "fw_version", s(p, "fw_version"), "type", s(p, "type"),
                    "timezone", s(p, "timezone"), "xml_version", s(p, "xml_version"));
        });
        r.on("PUT", "panel/info", req -> {
            Map<String, Object> p = r.panel(req);
            for (String k : new String[]{"name", "timezone", "address", "city", "state", "zipcode"}) if (req.has(k)) p.put(k, req.str(k));
            // the panel-name screen (SetPanelNameFragment) sends the name as "panel_name"
            if (req.has("panel_name")) p.put("name", req.str("panel_name"));
            return null;
        });
        r.on("GET", "voucher/level", req -> Json.copy(map(r.panel(req), "voucher")));
        r.on("POST", "voucher/code", req -> {
            r.panel(req);
            // no voucher is valid here; the refusal comes as an error status, which the app reads
            throw new Fail(400, "034", "voucher code error", null);
        });

        r.on("GET", "panel/online", req -> s(r.panel(req), "online_status"));
        r.on("GET", "panel/ready", req -> {
            Map<String, Object> p = r.livePanel(req);
            List<Object> notReady = new ArrayList<>();
            for (Map<String, Object> d : list(p, "devices")) {
                if (isOpen(d) && !bypassed(d)) notReady.add(Json.obj("area", s(d, "area"), "zone", s(d, "no"), "name", s(d, "name")));
            }
            return Json.obj("ready", notReady.isEmpty() ? "1" : "0", "list", notReady);
        });
        r.on("GET", "panel/status", req -> {
            Map<String, Object> p = r.panel(req);
            Map<String, Object> status = Json.copy(map(p, "status"));
            status.put("online", s(p, "online_status"));
            return status;
        });
        r.on("POST", "panel/do_program", req -> {
            r.livePanel(req);
            return null;
        });
        r.on("GET", "fault/dashboard", req -> faultDashboard(r.panel(req)));

        // areas and modes
        r.on("GET", "panel/area", req -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : list(r.panel(req), "areas")) {
                out.add(Json.obj("area", s(a, "area"), "privilege", s(a, "privilege"), "area_name", s(a, "area_name"),
                        "home_exit_delay", a.getOrDefault("home_exit_delay", 0), "away_exit_delay", a.getOrDefault("away_exit_delay", 0)));
            }
            return out;
        });
        r.on("POST", "panel/area_name", req -> {
            Map<String, Object> p = r.panel(req);
            Object names = req.params.get("areaNameList");
            if (!(names instanceof List)) throw new Fail("001", "input error");
            for (Object item : (List<?>) names) {
                String area, name;
                if (item instanceof Map) {
                    Map<String, Object> m = Routes.castMap(item);
                    area = s(m, "area");
                    name = m.containsKey("areaName") ? s(m, "areaName") : m.containsKey("area_name") ? s(m, "area_name") : s(m, "name");
                } else {
                    Matcher mt = Pattern.compile("area=([^,]*), areaName=(.*)\\)").matcher(Json.text(item));
                    if (!mt.find()) continue;
                    area = mt.group(1);
                    name = mt.group(2);
                }
                Map<String, Object> a = find(list(p, "areas"), "area", area);
                if (a != null) a.put("area_name", name);
            }
            for (Map<String, Object> d : list(p, "devices")) state.fillAreaName(p, d);
            return null;
        });
        r.on("GET", "panel/mode", req -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : list(r.panel(req), "areas")) {
                out.add(Json.obj("area", s(a, "area"), "mode", s(a, "mode"), "burglar", Boolean.TRUE.equals(a.get("burglar")),
                        "area_name", s(a, "area_name"), "privilege", s(a, "privilege")));
            }
            return out;
        });
        r.on("POST", "panel/mode", req -> changeMode(r.livePanel(req), r.auth(req), req.str("area"), req.str("mode"),
                areaPin(req), "1".equals(req.str("bypass"))));

        // devices
        r.on("GET", "panel/device_status", req -> {
            Map<String, Object> p = r.panel(req);
            List<String> ids = req.list("deviceId");
            if (ids.isEmpty()) ids = req.list("device_id");
            List<Object> devices = deviceList(p, ids);
            if (!req.has("version")) return devices;
            return Json.obj("list", devices, "cloud_list", Json.copy(list(p, "cloud_cams")),
                    "total_learned_ipcam", Integer.toString(list(p, "ipcams").size()));
        });
        // the new client's device list: "data" is the array itself
        r.on("GET", "panel/device", req -> deviceList(r.panel(req), req.list("device_id")));
        // sent after a rename or a bypass: the panel's device list is read again
        r.on("PUT", "panel/device", req -> deviceList(r.livePanel(req), req.list("device_id")));
        r.on("POST", "panel/device", req -> {
            Map<String, Object> p = r.livePanel(req);
            if (req.has("device_sids")) return enrol(p, req.list("device_sids"));
            Map<String, Object> d = req.has("device_id") ? state.device(p, req.str("device_id")) : state.device(p, req.str("area"), req.str("zone"));
            if (d == null) throw new Fail("015", "device not found");
            if (req.has("name")) d.put("name", req.str("name"));
            r.push(p, "DEVICE_STATUS", Json.obj("device_id", s(d, "device_id"), "status_type", "status"));
            return null;
        });
        // DELETE panel/device?area=&zone=&device_id=  (remove a learned device)
        r.on("DELETE", "panel/device", req -> {
            Map<String, Object> p = r.livePanel(req);
            // the camera cell sends its sid as "device" (body "device=<sid>")
            Map<String, Object> d = req.has("device_id") ? state.device(p, req.str("device_id"))
                    : req.has("device") ? state.device(p, req.str("device")) : state.device(p, req.str("area"), req.str("zone"));
            if (d == null) throw new Fail("015", "device not found");
            list(p, "devices").remove(d);
            for (Map<String, Object> g : list(p, "groups")) Routes.values(g, "devices").remove(s(d, "device_id"));
            return null;
        });
        r.on("POST", "panel/device_name", req -> {
            Map<String, Object> p = r.livePanel(req);
            Map<String, Object> d = findDevice(p, req);
            d.put("name", req.str("name"));
            r.push(p, "DEVICE_STATUS", Json.obj("device_id", s(d, "device_id"), "status_type", "status"));
            return null;
        });
        r.on("POST", "panel/device_set", req -> {
            Map<String, Object> p = r.livePanel(req);
            Map<String, Object> d = findDevice(p, req);
            if (req.has("name")) d.put("name", req.str("name"));
            if (req.has("bypass")) d.put("bypass", req.str("bypass"));
            if (req.has("new_area")) d.put("area", req.str("new_area"));
            if (req.has("new_zone")) d.put("no", req.str("new_zone"));
            for (String k : new String[]{"alarm_media_type", "alarm_image_count", "bind_device_tag", "dahua_timezone", "dahua_video_record_length", "rtsp_url"}) {
                if (req.has(k)) d.put(k, req.str(k));
            }
            state.fillAreaName(p, d);
            r.push(p, "DEVICE_STATUS", Json.obj("device_id", s(d, "device_id"), "status_type", "status"));
            return null;
        });
        r.on("POST", "panel/device_control", req -> control(r.livePanel(req), req));
        r.on("POST", "device/bypass_list", req -> {
            Map<String, Object> p = r.livePanel(req);
            Object items = req.params.get("bypassList");
            if (!(items instanceof List)) throw new Fail("001", "input error");
            for (Object o : (List<?>) items) {
                Map<String, Object> b = o instanceof Map ? Routes.castMap(o) : Routes.castMap(Json.parse(Json.text(o)));
                Map<String, Object> d = b.containsKey("deviceId") ? state.device(p, s(b, "deviceId")) : null;
                if (d == null) d = state.device(p, s(b, "area"), s(b, "zone"));
                if (d == null) continue;
                // the app's DeviceBypassParams says "oneTime" or "permanently"
                String key = s(b, "bypassType").contains("temp") || s(b, "bypassType").equals("oneTime") ? "temp_bypass" : "bypass";
                d.put(key, s(b, "bypassValue"));
                r.push(p, "DEVICE_STATUS", Json.obj("device_id", s(d, "device_id"), "status_type", "status"));
            }
            return null;
        });
        r.on("POST", "device/thermostat", req -> {
            Map<String, Object> p = r.livePanel(req);
            Map<String, Object> d = req.has("device_id") ? state.device(p, req.str("device_id")) : null;
            if (d == null) d = findDevice(p, req);
            setThermostat(d, req, "thermo_mode", "thermo_setpoint", "thermo_c_setpoint");
            if (req.has("thermo_offset")) d.put("thermo_offset", req.str("thermo_offset"));
            r.pushControlled(p, d);
            return null;
        });
        r.on("POST", "panel/test_siren", req -> {
            Map<String, Object> p = r.livePanel(req);
            state.addEvent(p, Json.obj("cid_code", "1607", "cid_trans", "Siren test", "category", "service", "type", "service",
                    "user", s(r.auth(req), "account")));
            return null;
        });
        // Z-Wave exclusion (DeviceListActivity, EXCLUSION_MODE): POST {action: start|stop}; while it
        // runs, each device whose exclude button is pressed (the panel's "exclusion_pressed" ids, put
        // there by whoever plays the device) leaves the panel and is listed by GET as {device_id}.
        r.on("GET", "panel/exclusion", req -> {
            Map<String, Object> p = r.panel(req);
            if (!"start".equals(s(p, "exclusion_mode"))) return new ArrayList<>();
            List<Object> pressed = Routes.values(p, "exclusion_pressed");
            for (Object id : new ArrayList<>(pressed)) {
                Map<String, Object> d = state.device(p, Json.text(id));
                if (d != null) {
                    list(p, "devices").remove(d);
                    for (Map<String, Object> g : list(p, "groups")) Routes.values(g, "devices").remove(s(d, "device_id"));
                }
                Routes.values(p, "excluded").add(Json.obj("device_id", Json.text(id)));
            }
            pressed.clear();
            return Json.copy(Routes.values(p, "excluded"));
        });
        r.on("POST", "panel/exclusion", req -> {
            Map<String, Object> p = r.livePanel(req);
            if (req.str("action").isEmpty()) throw new Fail("001", "input error");
            p.put("exclusion_mode", req.str("action"));
            if ("start".equals(req.str("action"))) Routes.values(p, "excluded").clear();
            return null;
        });

        // events
        r.on("GET", "event", req -> events(r.panel(req), req));
        r.on("GET", "event/unread", req -> {
            long unread = list(r.panel(req), "events").stream().filter(e -> !"1".equals(s(e, "read"))).count();
            return Json.obj("unread", Long.toString(unread), "count", unread);
        });
        r.on("PUT", "event/read/all", req -> {
            for (Map<String, Object> e : list(r.panel(req), "events")) e.put("read", "1");
            return null;
        });
        r.onPrefix("PUT", "event/read/", req -> {
            // the id stands in the path, or in the body with its type ("report" or "capture")
            String id = req.str("_id").isEmpty() ? req.str("id") : req.str("_id");
            Map<String, Object> e = find(list(r.panel(req), "events"), "capture".equals(req.str("type")) ? "capture_id" : "id", id);
            if (e == null) throw new Fail("015", "event not found");
            e.put("read", "1");
            return null;
        });
        r.on("DELETE", "event/event", req -> {
            Map<String, Object> p = r.panel(req);
            List<String> ids = req.list("eventId");
            List<String> captures = req.list("captureId");
            int before = list(p, "events").size();
            list(p, "events").removeIf(e -> ids.contains(s(e, "id")) || (!s(e, "capture_id").isEmpty() && captures.contains(s(e, "capture_id"))));
            if (list(p, "events").size() == before) throw new Fail("015", "event not found");
            return null;
        });
        r.on("POST", "event/event", req -> phoneEvent(req));
        r.on("POST", "event/scaip", req -> phoneEvent(req));
        r.on("POST", "panel/trigger", req -> trigger(req));
        r.on("GET", "event/device/capture/latest", req -> {
            Map<String, Object> p = r.panel(req);
            Map<String, Map<String, Object>> latest = new LinkedHashMap<>();
            for (Map<String, Object> e : list(p, "events")) {
                if (s(e, "capture_id").isEmpty() || s(e, "deviceId").isEmpty()) continue;
                if (req.has("device_id") && !req.str("device_id").equals(s(e, "deviceId"))) continue;
                if (req.has("type") && !req.str("type").isEmpty() && !req.str("type").equals(camGroup(state.device(p, s(e, "deviceId"))))) continue;
                latest.putIfAbsent(s(e, "deviceId"), e);
            }
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> e : latest.values()) {
                Map<String, Object> d = state.device(p, s(e, "deviceId"));
                out.add(Json.obj("capture_id", s(e, "capture_id"), "device_id", s(e, "deviceId"), "name", s(e, "name"),
                        "area", s(e, "area"), "zone", s(e, "zone"), "jpg_list", Json.copy(e.get("jpg_list")), "ai", Json.copy(e.get("ai")),
                        "type", d == null ? "" : s(d, "type"), "time", s(e, "event_time"), "area_trans", s(e, "area_trans"),
                        "user_trans", userTrans(e)));
            }
            return out;
        });

        // PIN codes and the master code
        r.on("GET", "panel/pin_code", req -> {
            Map<String, Object> p = r.panel(req);
            Map<String, Object> out = Json.copy(map(p, "pin_settings"));
            out.put("code", Json.copy(list(p, "pin_codes")));
            return out;
        });
        r.on("POST", "panel/pin_code", req -> {
            Map<String, Object> p = r.livePanel(req);
            String pin = req.str("pincode");
            if (pin.length() != Integer.parseInt(s(p, "user_code_length").isEmpty() ? "4" : s(p, "user_code_length"))) {
                throw new Fail(400, "996", "PIN code length", null).with("panelCode", "56");
            }
            for (Map<String, Object> c : list(p, "pin_codes")) {
                if (s(c, "user_code").equals(pin) && !(s(c, "area").equals(req.str("area")) && s(c, "no").equals(req.str("number")))) {
                    throw new Fail(400, "996", "PIN code exists", null).with("panelCode", "58");
                }
            }
            Map<String, Object> c = null;
            for (Map<String, Object> x : list(p, "pin_codes")) if (s(x, "area").equals(req.str("area")) && s(x, "no").equals(req.str("number"))) c = x;
            if (c == null) {
                c = Json.obj("area", req.str("area"), "no", req.str("number"), "is_multiple_area", "0");
                list(p, "pin_codes").add(c);
            }
            c.put("user_name", req.str("name"));
            c.put("user_code", pin);
            c.put("latch", req.str("latch"));
            c.put("uid", req.str("uid"));
            c.put("face_id", req.str("face_id"));
            return null;
        });
        r.on("PUT", "panel/pin_code", req -> {
            r.livePanel(req);
            return null;
        });
        r.on("DELETE", "panel/pin_code", req -> {
            Map<String, Object> p = r.livePanel(req);
            boolean removed = list(p, "pin_codes").removeIf(c -> s(c, "area").equals(req.str("area")) && s(c, "no").equals(req.str("number")));
            if (!removed) throw new Fail("015", "PIN code not found");
            return null;
        });
        r.on("POST", "panel/change_pin_code", req -> {
            Map<String, Object> p = r.livePanel(req);
            // the caller's own slot, which the user's link to the panel names ("pin_no")
            Map<String, Object> link = find(r.userPanels(r.user(r.auth(req))), "mac", s(p, "mac"));
            Map<String, Object> own = find(list(p, "pin_codes"), "no", s(link, "pin_no"));
            if (own == null || !s(own, "user_code").equals(req.str("old_code"))) throw new Fail("998", "PIN code wrong");
            for (Map<String, Object> c : list(p, "pin_codes")) {
                if (c != own && s(c, "user_code").equals(req.str("new_code"))) throw new Fail("992", "PIN code in use");
            }
            own.put("user_code", req.str("new_code"));
            return null;
        });
        r.on("GET", "panel/system_code", req -> Json.obj("code", s(r.panel(req), "master_code")));
        for (String verb : new String[]{"POST", "PUT"}) {
            r.on(verb, "panel/system_code", req -> {
                Map<String, Object> p = r.livePanel(req);
                if (req.has("old_code") && !req.str("old_code").equals(s(p, "master_code"))) throw new Fail("992", "PIN code error");
                String code = req.has("new_code") ? req.str("new_code") : req.str("code");
                if (code.isEmpty()) throw new Fail("001", "input error");
                p.put("master_code", code);
                return null;
            });
        }
        r.on("GET", "panel/pass_code", req -> Json.obj("pass_code", s(r.panel(req), "pass_code")));
        r.on("GET", "panel/last_face_id", req -> Json.obj("face_id", ""));
        r.on("GET", "panel/last_uid_tag", req -> Json.obj("uid", ""));
        r.on("GET", "panel/pin_code/bind_wallet", req -> Json.copy(list(r.panel(req), "wallet_bindings")));
        r.on("POST", "panel/pin_code/bind_wallet", req -> {
            // a wallet badge is bound to a user PIN of the area: {"<device type>": {area, name}}
            Map<String, Object> p = r.panel(req);
            Object settings = req.params.get("settings");
            if (!(settings instanceof List) || ((List<?>) settings).isEmpty()) throw new Fail("001", "input error");
            for (Object o : (List<?>) settings) {
                @SuppressWarnings("unchecked")
                Map<String, Object> set = (Map<String, Object>) o;
                boolean known = false;
                for (Map<String, Object> c : list(p, "pin_codes")) {
                    if (s(c, "area").equals(s(set, "area")) && s(c, "user_code").equals(s(set, "pincode"))) known = true;
                }
                if (!known) throw new Fail("992", "PIN code error");
                String type = s(set, "device_type").toLowerCase(java.util.Locale.ROOT);
                list(p, "wallet_bindings").removeIf(b -> b.containsKey(type));
                list(p, "wallet_bindings").add(Json.obj(type, Json.obj("area", s(set, "area"), "name", s(set, "name"))));
            }
            return null;
        });

        // geofencing and smart alerts
        r.on("GET", "panel/geo_fencing_setting", req -> Json.copy(map(r.panel(req), "geo_fencing_setting")));
        r.on("POST", "panel/geo_fencing_setting", req -> {
            Map<String, Object> g = map(r.panel(req), "geo_fencing_setting");
            for (String k : new String[]{"entering_enable", "entering_scenes", "exiting_enable", "exiting_scenes", "exiting_arm_alert"}) {
                if (req.has(k)) g.put(k, req.params.get(k));
            }
            return null;
        });
        r.on("GET", "panel/geo_fencing_info", req -> Json.copy(map(r.panel(req), "geo_fencing_info")));
        r.on("POST", "panel/geo_fencing_status", req -> {
            Map<String, Object> session = r.auth(req);
            session.put("geo_fencing_status", req.str("status"));
            Map<String, Object> p = r.panel(req);
            state.addEvent(p, Json.obj("cid_code", "", "cid_trans", "Geofence " + req.str("status"), "category", "other", "type", "other",
                    "user", s(session, "account")));
            return null;
        });
        r.on("GET", "panel/smart_alert_setting", req -> Json.copy(map(r.panel(req), "smart_alert_setting")));
        r.on("POST", "panel/smart_alert_setting", req -> {
            Map<String, Object> g = map(r.panel(req), "smart_alert_setting");
            for (Map.Entry<String, Object> e : req.params.entrySet()) g.put(e.getKey(), e.getValue());
            return null;
        });
        r.on("POST", "panel/manual_sms_command", req -> {
            // an installer tells that the tracker's SMS was sent from the phone
            Map<String, Object> tracker = "installer".equals(s(r.auth(req), "role")) ? find(r.state.panels(), "imei", req.str("imei")) : null;
            if (tracker != null) {
                Routes.values(tracker, "actions").add("SMS");
                return null;
            }
            r.panel(req);
            throw new Fail("507", "SMS service not supported").with("data", Json.obj("ws_topic", "", "command", "", "phone", ""));
        });
        r.on("POST", "panel/firmware", req -> {
            r.livePanel(req);
            throw new Fail("038", "no firmware update available");
        });
        r.on("PUT", "panel/firmware/notify", req -> {
            r.panel(req);
            return null;
        });
        r.on("GET", "panel/group", req -> Json.copy(list(r.panel(req), "private_groups")));
        r.on("POST", "panel/change", req -> {
            r.livePanel(req);
            return null;
        });
        // Learning (DeviceListActivity, LEARNING_MODE): POST {mode: start|stop}; while it runs, GET
        // lists the devices that answered (the panel's "learning_found": {id, sid, rssi, type, mac},
        // put there by whoever plays the device); POST panel/device {device_sids} then enrols them.
        r.on("GET", "panel/learning", req -> {
            Map<String, Object> p = r.panel(req);
            if (!"start".equals(s(p, "learning_mode"))) return new ArrayList<>();
            return Json.copy(Routes.values(p, "learning_found"));
        });
        r.on("POST", "panel/learning", req -> {
            Map<String, Object> p = r.livePanel(req);
            if (req.str("mode").isEmpty()) throw new Fail("001", "input error");
            p.put("learning_mode", req.str("mode"));
            return null;
        });
    }

    /** Enrols learned devices (their sid becomes the device_id) in area 1, on the next free zones. */
    Object enrol(Map<String, Object> p, List<String> sids) {
        if (sids.isEmpty()) throw new Fail("001", "input error");
        List<Object> found = Routes.values(p, "learning_found");
        for (String sid : sids) {
            Map<String, Object> f = null;
            for (Object o : found) if (sid.equals(s(Routes.castMap(o), "sid"))) f = Routes.castMap(o);
            if (f == null) throw new Fail("015", "device not found");
            int zone = 1;
            while (state.device(p, "1", Integer.toString(zone)) != null) zone++;
            Map<String, Object> d = Json.copy(map(state.root, "device_template"));
            d.put("device_id", sid);
            d.put("type", s(f, "type"));
            d.put("mac", s(f, "mac"));
            d.put("rssi", s(f, "rssi"));
            d.put("area", "1");
            d.put("no", Integer.toString(zone));
            d.put("name", "");
            state.fillAreaName(p, d);
            list(p, "devices").add(d);
            found.remove(f);
            r.push(p, "DEVICE_STATUS", Json.obj("device_id", sid, "status_type", "status"));
        }
        return null;
    }

    /** A thermostat's or radiator's mode and its heat and cool set-points (hundredths of a degree) from req's keys [mode], [heat], [cool]. */
    static void setThermostat(Map<String, Object> d, Http.Request req, String mode, String heat, String cool) {
        if (req.has(mode)) d.put("thermo_mode", req.str(mode));
        if (req.has(heat)) d.put("thermo_setpoint", req.str(heat));
        if (req.has(cool)) d.put("thermo_c_setpoint", req.str(cool));
    }

    Map<String, Object> findDevice(Map<String, Object> p, Http.Request req) {
        Map<String, Object> d = null;
        for (String k : new String[]{"device_sid", "device_id", "deviceId", "sid"}) {
            if (d == null && req.has(k)) d = state.device(p, req.str(k));
        }
        if (d == null) d = state.device(p, req.str("area"), req.str("zone"));
        if (d == null) throw new Fail("015", "device not found");
        return d;
    }

    Object changeMode(Map<String, Object> p, Map<String, Object> session, String area, String mode, String pin, boolean bypass) {
        if (mode.isEmpty()) throw new Fail("001", "input error");
        List<Map<String, Object>> areas = new ArrayList<>();
        for (Map<String, Object> a : list(p, "areas")) {
            if (area.isEmpty() || area.equals("0") || area.equalsIgnoreCase("all") || s(a, "area").equals(area)) areas.add(a);
        }
        if (areas.isEmpty()) throw new Fail("015", "area not found");
        if (!pin.isEmpty() && !pinValid(p, area, pin)) {
            throw new Fail(400, "992", "PIN code error", null).with("panelCode", "83");
        }
        if (!mode.equals("disarm") && !bypass) {
            List<Object> faults = new ArrayList<>();
            StringBuilder message = new StringBuilder();
            for (Map<String, Object> d : list(p, "devices")) {
                boolean inArea = areas.stream().anyMatch(a -> s(a, "area").equals(s(d, "area")));
                if (inArea && isOpen(d) && !bypassed(d)) {
                    // a device's fault: its type (and type_no) tell it from the panel's own (ByPassFragment.Faults)
                    Map<String, Object> fault = Json.obj("fault", FAULT_WORDS.get(DC_OPEN), "area", s(d, "area"), "zone", s(d, "no"),
                            "device_id", s(d, "device_id"), "name", s(d, "name"), "type", s(d, "type"));
                    if (d.containsKey("type_no")) fault.put("type_no", s(d, "type_no"));
                    faults.add(fault);
                    if (message.length() > 0) message.append("; ");
                    message.append("Zone ").append(s(d, "no")).append(' ').append(s(d, "name")).append(": open");
                }
            }
            if (!faults.isEmpty()) throw new Fail(400, "996", message.toString(), faults).with("panelCode", "29");
        }
        String user = pin.isEmpty() ? s(session, "account") : pinUser(p, pin);
        for (Map<String, Object> a : areas) {
            a.put("mode", mode);
            if (mode.equals("disarm")) a.put("burglar", false);
            String cid = mode.equals("disarm") ? "1401" : mode.equals("arm") ? "3401" : "3441";
            String trans = mode.equals("disarm") ? "Disarm" : mode.equals("arm") ? "Arm" : "Home";
            state.addEvent(p, Json.obj("cid_code", cid, "cid_trans", trans, "category", "armdisarm", "type", "armdisarm",
                    "event_type", mode, "area", s(a, "area"), "area_trans", s(a, "area_name"), "user", user, "user_trans", user));
        }
        r.push(p, "MODE_CHANGE", Json.obj("area", area, "mode", mode));
        r.push(p, "REPORT", Json.obj());
        return null;
    }

    Object control(Map<String, Object> p, Http.Request req) {
        Map<String, Object> d = findDevice(p, req);
        if ("1".equals(s(d, "control_fail"))) throw new Fail("996", "control failed").with("panelCode", "0");
        String type = s(d, "type");
        String value = req.str("request_value");
        if (type.equals("device_type.door_lock")) {
            if (req.has("pincode") && !pinValid(p, s(d, "area"), req.str("pincode"))) throw new Fail("992", "PIN code error");
            boolean lock = value.equals("1") || value.equalsIgnoreCase("lock");
            map(d, "status_lock").put("status", lock ? "lock" : "unlock");
        } else if (type.equals("device_type.shutter") || type.equals("device_type.window_covering")) {
            if (req.has("dimmer_power_level")) d.put("status_dim_level", req.str("dimmer_power_level"));
            else if (value.equals("0")) d.put("status_dim_level", "0");
            else if (value.equals("1")) d.put("status_dim_level", "100");
        } else {
            boolean on = value.equals("2") ? !ON.equals(s(d, "status_switch")) : !value.equals("0") && !value.equalsIgnoreCase("off");
            d.put("status_switch", on ? ON : OFF);
            // the list's seek bar sends the new level itself ("70"), and the old one as dimmer_power_level
            String level = type.matches("device_type\\.(dimmer|dimmer_meter|hue)") && value.matches("[1-9]\\d+") ? value : req.str("dimmer_power_level");
            if (!level.isEmpty()) d.put("status_dim_level", level);
            if (type.contains("meter") || type.contains("power_switch")) d.put("status_power", on ? s(d, "rated_power") : "0");
        }
        r.pushControlled(p, d);
        return null;
    }

    Object events(Map<String, Object> p, Http.Request req) {
        String type = req.str("type");
        String date = req.str("event_date").replace('/', '-'); // the app sends yyyy/MM/dd
        int num = 50;
        try {
            if (req.has("num")) num = Integer.parseInt(req.str("num"));
        } catch (NumberFormatException ignored) {
        }
        String order = DATE_ORDERS.getOrDefault(s(r.user(r.auth(req)), "date_format"), "$1/$2/$3");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> e : list(p, "events")) {
            if (!type.isEmpty() && !type.equals(s(e, "category"))) continue;
            if (!date.isEmpty() && !s(e, "event_time").startsWith(date)) continue;
            Map<String, Object> c = Json.copy(e);
            c.put("time", s(e, "time").replaceFirst("^(\\d+)-(\\d+)-(\\d+)", order));
            c.put("user_trans", userTrans(e));
            out.add(c);
            if (out.size() >= num) break;
        }
        if (out.isEmpty()) throw new Fail("998", "no event found");
        return out;
    }

    /** An event sent by the phone (SOS, GPS, SCAIP); with account/password instead of a token. */
    Object phoneEvent(Http.Request req) {
        Map<String, Object> p = eventPanel(req);
        String seq = req.has("seq_num") ? req.str("seq_num") : state.nextId("seq", 1);
        state.addEvent(p, Json.obj("cid_code", req.str("cid"), "cid_trans", req.str("cid").equals("1101") ? "Personal emergency" : "Phone event " + req.str("cid"),
                "category", "alarm", "type", "alarm", "deviceId", req.str("device_id"), "latitude", req.str("latitude"),
                "longitude", req.str("longitude"), "cid_source", "phone", "is_alarm", true));
        r.push(p, "REPORT", Json.obj());
        return Json.obj("seq_num", seq);
    }

    Object trigger(Http.Request req) {
        Map<String, Object> p = eventPanel(req);
        if ("1".equals(s(p, "suspend"))) throw new Fail("040", "panel suspended");
        String area = req.str("area").isEmpty() ? "1" : req.str("area");
        String resp = req.str("resp");
        Map<String, Object> a = find(list(p, "areas"), "area", area);
        if (a != null) a.put("burglar", true);
        state.addEvent(p, Json.obj("cid_code", "1120", "cid_trans", "Panic " + resp, "category", "alarm", "type", "alarm",
                "area", area, "area_trans", a == null ? "" : s(a, "area_name"), "deviceId", req.str("device_id"),
                "cid_source", req.str("source"), "is_alarm", true, "request_type", resp));
        r.push(p, "REPORT", Json.obj());
        r.push(p, "MODE_CHANGE", Json.obj("area", area));
        return Json.obj("seq_num", state.nextId("seq", 1));
    }

    private Map<String, Object> eventPanel(Http.Request req) {
        Map<String, Object> session = state.session(req.token());
        if (session != null && !s(session, "mac").isEmpty()) return r.panel(req);
        Map<String, Object> user = state.user(req.str("account"));
        if (user == null) {
            if (session == null) throw new Fail("999", "token invalid or expired");
            throw new Fail("010", "user id is wrong");
        }
        if (session == null && !s(user, "password").equals(req.str("password"))) throw new Fail("011", "password is wrong");
        String mac = req.str("mac");
        Map<String, Object> link = find(r.userPanels(user), "mac", mac);
        if (link == null) {
            List<Map<String, Object>> links = r.userPanels(user);
            if (links.isEmpty()) throw new Fail("015", "panel not found");
            link = links.get(0);
        }
        return state.panel(s(link, "mac"));
    }

    Map<String, Object> faultDashboard(Map<String, Object> p) {
        int total = 0, faulty = 0, dcTotal = 0, dcOpen = 0;
        List<Object> detail = new ArrayList<>();
        List<Object> dcDetail = new ArrayList<>();
        for (Map<String, Object> d : list(p, "devices")) {
            total++;
            Object faults = d.get("status_fault");
            if (faults instanceof List && !((List<?>) faults).isEmpty()) {
                faulty++;
                for (Object f : (List<?>) faults) detail.add(faultLine(d, Json.text(f)));
            }
            if (s(d, "type").equals("device_type.door_contact")) {
                dcTotal++;
                if (isOpen(d)) {
                    dcOpen++;
                    dcDetail.add(faultLine(d, DC_OPEN));
                }
            }
        }
        List<Object> panelFaults = new ArrayList<>();
        for (Object f : Routes.values(p, "panel_faults")) panelFaults.add(FAULT_WORDS.getOrDefault(Json.text(f), Json.text(f)));
        return Json.obj("device", Json.obj("total", total, "fault_quantity", faulty, "detail", detail),
                "panel", Json.obj("fault_quantity", panelFaults.size(), "detail", panelFaults),
                "dc", Json.obj("total", dcTotal, "fault_quantity", dcOpen, "detail", dcDetail));
    }
}
