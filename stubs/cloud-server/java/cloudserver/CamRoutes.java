// A stand-in for the alarm cloud, for the tests and the start command: the camera routes (registered
// after MoreRoutes, whose answers for the same routes they replace). It replaces the cloud's camera
// services: the camera's settings, and the live view of a Climax P2P camera or doorbell, answered
// from the camera's state (online unless its "status" says "offline"): its stream keys, the P2P
// session it joins (the rendezvous "/ice/session" tells the app's ICE media whether a camera joined
// a session; no picture is carried), the relay's stream (a keep-alive opens it, and "/relay/get_image"
// serves the camera's frame: a plain grey placeholder JPEG, one per request as the app's MJPEG reader
// takes it), the key a doorbell is given, night mode, relay, loop recording, door unlock (an event),
// snapshot and clip (events in the camera's area, linking the placeholder JPEG as their picture or
// video), and its SD-card clip list and export. It also stands in for the vendor
// clouds the alarm cloud reaches for Dahua/Imou and Hikvision/EZVIZ cameras: each answers only for a
// panel holding that vendor's account ("camera_clouds": {"dahua": {...}, "hikvision": {...}}, else
// 038): tokens, the play tokens of the account's cameras, the Dahua camera's records, human detection,
// SD-card format, PTZ, alarm subscription, name and status (from the panel device's "dahua" entry, in
// the app's form: "1" online, "0" offline, which refuses what the camera must carry out), the online
// check, registration (only of a camera the cloud has online) and removal, and snapshots; and the Imou
// open API's bind check, which the app's LCOpenSDK sends to the Dahua/Imou current_domain.
package cloudserver;

import static cloudserver.Routes.Fail;
import static cloudserver.State.find;
import static cloudserver.State.findAnyCase;
import static cloudserver.State.list;
import static cloudserver.State.map;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class CamRoutes {
    private final Routes r;

    CamRoutes(Routes routes) {
        this.r = routes;
    }

    private Map<String, Object> camera(Map<String, Object> panel, Http.Request req) {
        Map<String, Object> cam = findAnyCase(list(panel, "ipcams"), "ipcam_mac", req.str("ipcam_mac"));
        Map<String, Object> device = findAnyCase(list(panel, "devices"), "mac", req.str("ipcam_mac"));
        if (cam == null && device != null) cam = findAnyCase(list(panel, "ipcams"), "device_id", String.valueOf(device.get("device_id")));
        if (cam == null) throw new Fail("015", "camera not found");
        return cam;
    }

    /** The camera of the request, refusing one its state marks offline (505), as the cloud does. */
    private Map<String, Object> online(Map<String, Object> panel, Http.Request req) {
        Map<String, Object> cam = camera(panel, req);
        if ("offline".equals(cam.get("status"))) throw new Fail("505", "camera not reachable");
        return cam;
    }

    /** A key the camera keeps (made once, from its mac and the key's name). */
    private static String key(Map<String, Object> cam, String name) {
        return (String) cam.computeIfAbsent(name, k -> String.format("%032x", Math.abs((long) (cam.get("ipcam_mac") + k).hashCode())));
    }

    /**
     * A plain grey frame of w x h pixels (multiples of 8) as a baseline JPEG: one grey component, every
     * 8x8 block level (DC 0, then end of block), each coded in one bit by one-symbol Huffman tables.
     */
    static byte[] placeholderFrame(int w, int h) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        int[] head = {0xFF, 0xD8, 0xFF, 0xDB, 0, 67, 0};
        for (int b : head) out.write(b);
        for (int i = 0; i < 64; i++) out.write(1);
        int[] frame = {0xFF, 0xC0, 0, 11, 8, h >> 8, h & 0xFF, w >> 8, w & 0xFF, 1, 1, 0x11, 0};
        for (int b : frame) out.write(b);
        for (int table : new int[]{0x00, 0x10}) {
            int[] dht = {0xFF, 0xC4, 0, 20, table, 1};
            for (int b : dht) out.write(b);
            for (int i = 0; i < 15; i++) out.write(0);
            out.write(0);
        }
        int[] scan = {0xFF, 0xDA, 0, 8, 1, 1, 0x00, 0, 63, 0};
        for (int b : scan) out.write(b);
        int bits = (w / 8) * (h / 8) * 2;
        for (int i = 0; i < bits / 8; i++) out.write(0);
        if (bits % 8 != 0) out.write(0xFF >> (bits % 8));
        out.write(0xFF);
        out.write(0xD9);
        return out.toByteArray();
    }

    /** One camera's settings as ipcam/device lists them: its mac beside its setting fields. */
    private static Map<String, Object> entry(Map<String, Object> cam) {
        Map<String, Object> out = Json.copy(map(cam, "setting"));
        out.put("ipcam_mac", cam.get("ipcam_mac"));
        return out;
    }

    void register() {
        // GET ipcam/device[?ipcam_mac=]: that camera, or (no mac, as the time-zone screen asks) every camera.
        r.on("GET", "ipcam/device", req -> {
            Map<String, Object> p = r.panel(req);
            if (req.str("ipcam_mac").isEmpty()) {
                List<Object> all = new ArrayList<>();
                for (Map<String, Object> cam : list(p, "ipcams")) all.add(entry(cam));
                return all;
            }
            return Json.list(entry(camera(p, req)));
        });
        // POST ipcam/recorded_video_list (ipcam_mac): the SD-card recordings the cloud has indexed for the
        // camera ("sd_records": [{begin, end}] in UTC "yyyy-MM-dd HH-mm-ss"; none unless the state has some)
        // and the camera's time zone.
        r.on("POST", "ipcam/recorded_video_list", req -> {
            Map<String, Object> cam = camera(r.panel(req), req);
            Object records = cam.get("sd_records");
            Object timezone = map(cam, "setting").get("timezone");
            return Json.obj("video", records == null ? new ArrayList<>() : Json.copy(records),
                    "timezone", timezone == null ? "" : timezone);
        });
        registerLive();
        registerVendorClouds();
        // POST ipcam/timezone (ipcam_mac, timezone): kept with the camera's settings.
        r.on("POST", "ipcam/timezone", req -> {
            Map<String, Object> cam = camera(r.livePanel(req), req);
            if (req.str("timezone").isEmpty()) throw new Fail("001", "input error");
            map(cam, "setting").put("timezone", req.str("timezone"));
            return null;
        });
    }

    private void registerLive() {
        r.on("GET", "ipcam/check_connection", req -> {
            boolean offline = "offline".equals(camera(r.panel(req), req).get("status"));
            return Json.obj("status", offline ? "offline" : "online", "online", offline ? "0" : "1");
        });
        r.on("GET", "ipcam/key", req -> {
            Map<String, Object> cam = online(r.panel(req), req);
            return Json.obj("id_1", key(cam, "mjpeg_key_1"), "id_2", key(cam, "mjpeg_key_2"));
        });
        // POST ipcam/key (device_id: the last six digits of the camera's mac, key): the key the camera keeps.
        r.on("POST", "ipcam/key", req -> {
            Map<String, Object> p = r.livePanel(req);
            if (req.str("device_id").isEmpty() || req.str("key").isEmpty()) throw new Fail("001", "input error");
            for (Map<String, Object> cam : list(p, "ipcams")) {
                if (State.s(cam, "ipcam_mac").replace(":", "").toUpperCase().endsWith(req.str("device_id").toUpperCase())) {
                    cam.put("ble_key", req.str("key"));
                    return null;
                }
            }
            throw new Fail("015", "camera not found");
        });
        // POST ipcam/video (ipcam_mac, ipcam_session: the first stream key, keep_alive in seconds): keeps
        // the camera's relay stream open that long and names the relay; another key is refused (501).
        r.on("POST", "ipcam/video", req -> {
            Map<String, Object> cam = online(r.panel(req), req);
            if (!req.str("ipcam_session").equals(key(cam, "mjpeg_key_1"))) throw new Fail("501", "session invalidated");
            long seconds = req.str("keep_alive").isEmpty() ? 60 : Long.parseLong(req.str("keep_alive"));
            cam.put("relay_until", System.currentTimeMillis() + seconds * 1000);
            return Json.obj("ipcam_url", "http://" + r.state.address + "/relay");
        });
        // The relay: the camera's current frame (mac without colons, session_id: the second stream key),
        // while its stream is kept open and the camera is online; refused otherwise.
        r.on("GET", "/relay/get_image", req -> {
            for (Map<String, Object> p : list(r.state.root, "panels")) {
                for (Map<String, Object> cam : list(p, "ipcams")) {
                    if (!State.s(cam, "ipcam_mac").replace(":", "").equalsIgnoreCase(req.str("mac"))) continue;
                    boolean open = cam.get("relay_until") instanceof Long && (Long) cam.get("relay_until") > System.currentTimeMillis();
                    if ("offline".equals(cam.get("status")) || !open || !req.str("session_id").equals(key(cam, "mjpeg_key_2"))) {
                        return Http.Response.json(403, Json.obj("result", false, "code", "505"));
                    }
                    return Http.Response.bytes("image/jpeg", placeholderFrame(64, 48));
                }
            }
            return Http.Response.json(404, Json.obj("result", false, "code", "015"));
        });
        // The camera joins the app's P2P session (the rendezvous below knows it until it ends).
        r.on("POST", "ipcam/p2p_video", req -> {
            Map<String, Object> cam = online(r.panel(req), req);
            if (req.str("p2p_session").isEmpty()) throw new Fail("001", "input error");
            map(r.state.root, "ice_sessions").put(req.str("p2p_session"), cam.get("ipcam_mac"));
            cam.put("p2p_session", req.str("p2p_session"));
            return Json.obj("p2p_channel", "1", "encrypt_key", key(cam, "p2p_key"), "p2p_aes_mode", "cbc");
        });
        r.on("PUT", "ipcam/p2p_video", req -> {
            Map<String, Object> cam = online(r.panel(req), req);
            if (!map(r.state.root, "ice_sessions").containsKey(String.valueOf(cam.get("p2p_session")))) throw new Fail("505", "no session");
            return null;
        });
        r.on("DELETE", "ipcam/p2p_video", req -> {
            map(r.state.root, "ice_sessions").remove(String.valueOf(camera(r.panel(req), req).remove("p2p_session")));
            return null;
        });
        // The ICE rendezvous: a session name is the app's session key plus "video" or "audio".
        r.on("GET", "/ice/session", req -> {
            String name = req.str("name");
            for (Map.Entry<String, Object> e : map(r.state.root, "ice_sessions").entrySet()) {
                if (name.equals(e.getKey() + "video") || name.equals(e.getKey() + "audio")) return Http.Response.json(200, Json.obj("peer", e.getValue()));
            }
            return Http.Response.json(404, Json.obj("peer", ""));
        });
        // Commands the camera carries out: refused only when it is offline.
        for (String route : new String[]{"POST ipcam/speak_op", "POST ipcam/answer", "POST ipcam/hangup", "POST ipcam/beep",
                "POST ipcam/wakeup", "PUT ipcam/limit"}) {
            int sp = route.indexOf(' ');
            r.on(route.substring(0, sp), route.substring(sp + 1), req -> {
                Map<String, Object> p = r.livePanel(req);
                if (req.has("ipcam_mac")) online(p, req);
                return null;
            });
        }
        // The SD-card playback over the P2P session (command play with date_time, pause, resume, stop):
        // the camera keeps the time it plays from ("sd_playing") until it stops.
        r.on("POST", "ipcam/p2p_recorded_video_control", req -> {
            Map<String, Object> cam = online(r.livePanel(req), req);
            if (req.str("command").equals("play")) cam.put("sd_playing", req.str("date_time"));
            if (req.str("command").equals("stop")) cam.remove("sd_playing");
            return null;
        });
        // Settings the camera keeps: night mode, relay, loop recording.
        for (String field : new String[]{"night_mode", "relay", "loop_record"}) {
            r.on("POST", "ipcam/" + field, req -> {
                Map<String, Object> cam = online(r.livePanel(req), req);
                for (Map.Entry<String, Object> e : req.params.entrySet()) if (!e.getKey().equals("ipcam_mac")) map(cam, "setting").put(e.getKey(), e.getValue());
                return Json.obj(field, map(cam, "setting").getOrDefault(field, ""));
            });
        }
        // Door unlock, snapshot, clip and export leave an event of the camera, in its area; an export
        // (begin_time_utc) only of a time the camera's SD card has a recording of (else 996, refused).
        String[][] eventRoutes = {{"ipcam/door_unlock", "Door unlocked", "other", ""}, {"ipcam/media/img", "Picture", "media", "jpg"},
                {"ipcam/media/video", "Video", "media", "video"}, {"ipcam/export_record_video", "Video", "media", "video"}};
        for (String[] route : eventRoutes) {
            r.on("POST", route[0], req -> {
                Map<String, Object> p = r.livePanel(req);
                Map<String, Object> cam = online(p, req);
                if (route[0].equals("ipcam/export_record_video") && !recorded(cam, req.str("begin_time_utc"))) throw new Fail(400, "996", "no recording at that time", null);
                Map<String, Object> device = r.state.device(p, State.s(cam, "device_id"));
                Map<String, Object> event = r.state.addEvent(p, Json.obj("cid_trans", route[1], "category", route[2], "type", route[2], "media_type", route[3],
                        "name", cam.get("name"), "deviceId", cam.get("device_id"), "area", State.s(device, "area"), "zone", State.s(device, "no"),
                        "area_trans", State.s(find(list(p, "areas"), "area", State.s(device, "area")), "area_name")));
                if (route[3].isEmpty()) return null;
                event.putAll(Json.obj("event_type", "media", "type", State.s(device, "type"), "info", Json.obj("deviceId", cam.get("device_id"))));
                // the capture: the camera's frame, served under /files/ as the placeholder JPEG
                String capture = "c" + r.state.nextId("capture", 9100);
                map(r.state.root, "uploads").put(capture + ".jpg", placeholderFrame(64, 48));
                event.put("capture_id", capture);
                event.put(route[3].equals("jpg") ? "jpg_list" : "video_list", Json.list(r.state.baseUrl() + "files/" + capture + ".jpg?" + capture + ".jpg"));
                return null;
            });
        }
    }

    /** Whether the camera's SD card holds a recording at [time] (UTC "yyyy-MM-dd HH-mm-ss", the form of its "sd_records"). */
    private static boolean recorded(Map<String, Object> cam, String time) {
        for (Map<String, Object> rec : list(cam, "sd_records")) {
            if (!time.isEmpty() && State.s(rec, "begin").compareTo(time) <= 0 && time.compareTo(State.s(rec, "end")) <= 0) return true;
        }
        return false;
    }

    /** The panel's account with a camera vendor's cloud (038 without one). */
    private Map<String, Object> account(Map<String, Object> panel, String vendor) {
        Object account = map(panel, "camera_clouds").get(vendor);
        if (account == null) throw new Fail("038", "no " + vendor + " cloud account");
        return Routes.castMap(account);
    }

    /** The panel's devices and cloud-only cameras that are Dahua/Imou cameras (a "dahua" entry). */
    private static List<Map<String, Object>> dahuaCameras(Map<String, Object> panel) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : list(panel, "devices")) if (d.get("dahua") instanceof Map) out.add(d);
        out.addAll(list(panel, "cloud_cams"));
        return out;
    }

    /** The panel device (or cloud-only camera) of the Dahua/Imou camera named by device_id (the camera's own id, or its device id on the panel). */
    private Map<String, Object> dahuaDevice(Map<String, Object> panel, Http.Request req, boolean mustBeOnline) {
        account(panel, "dahua");
        for (Map<String, Object> d : dahuaCameras(panel)) {
            Object dahua = d.get("dahua");
            if (dahua instanceof Map && (req.str("device_id").equals(map(d, "dahua").get("device_id")) || req.str("device_id").equals(d.get("device_id")))) {
                if (mustBeOnline && !"1".equals(map(d, "dahua").get("status"))) throw new Fail("505", "camera offline");
                return d;
            }
        }
        throw new Fail("015", "camera not found");
    }

    /** The Dahua/Imou cloud's state of camera [id]: the panel camera's "dahua" entry, else the cloud's own ("dahua_cloud_cameras"); one it has never seen is offline. */
    private Map<String, Object> dahuaCloudState(Map<String, Object> panel, String id) {
        for (Map<String, Object> d : dahuaCameras(panel)) if (id.equals(map(d, "dahua").get("device_id"))) return map(d, "dahua");
        Map<String, Object> cam = find(list(r.state.root, "dahua_cloud_cameras"), "device_id", id);
        return cam == null ? Json.obj("status", "0", "channel_num", "0") : cam;
    }

    private void registerVendorClouds() {
        r.on("GET", "dahua/user_token", req -> {
            Map<String, Object> account = account(r.panel(req), "dahua");
            return Json.obj("user_token", account.get("user_token"), "expire_time", account.get("expire_time"),
                    "current_domain", "http://" + r.state.address);
        });
        // GET dahua/device_open_detail_list [deviceId]: the play token of each camera of the account (of that one).
        r.on("GET", "dahua/device_open_detail_list", req -> {
            Map<String, Object> p = r.panel(req);
            Map<String, Object> account = account(p, "dahua");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> d : dahuaCameras(p)) {
                String id = State.s(map(d, "dahua"), "device_id");
                if (req.str("deviceId").isEmpty() || req.str("deviceId").equals(id)) {
                    out.add(Json.obj("deviceId", id, "playToken", String.format("%032x", Math.abs((long) (account.get("user_token") + id).hashCode())),
                            "status", State.s(map(d, "dahua"), "status")));
                }
            }
            return out;
        });
        // The Imou open API the app's LCOpenSDK reaches at current_domain: POST /openapi/checkDeviceBindOrNot (token,
        // deviceId): bound when a Dahua/Imou account has the camera registered, the caller's when that account is the token's.
        r.on("POST", "/openapi/checkDeviceBindOrNot", req -> {
            boolean bind = false;
            boolean mine = false;
            for (Map<String, Object> p : list(r.state.root, "panels")) {
                Map<String, Object> account = Routes.castMap(map(p, "camera_clouds").get("dahua"));
                if (account != null && find(list(account, "registered"), "device_id", req.str("deviceId")) != null) {
                    bind = true;
                    mine |= req.str("token").equals(account.get("user_token"));
                }
            }
            return Http.Response.json(200, Json.obj("code", "0", "msg", "", "data", Json.obj("isBind", bind, "isMine", mine)));
        });
        r.on("GET", "hikvision/user_token", req -> {
            Map<String, Object> account = account(r.panel(req), "hikvision");
            return Json.obj("accessToken", account.get("access_token"), "expireTime", account.get("expire_time"),
                    "areaDomain", "http://" + r.state.address, "appKey", account.get("app_key"));
        });
        // GET dahua/records (deviceId, beginTime, endTime as "yyyy-MM-dd HH:mm:ss"): the camera's records in that range.
        r.on("GET", "dahua/records", req -> {
            Map<String, Object> p = r.panel(req);
            req.params.put("device_id", req.str("deviceId"));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> rec : list(map(dahuaDevice(p, req, false), "dahua"), "records")) {
                if (State.s(rec, "endTime").compareTo(req.str("beginTime")) >= 0 && State.s(rec, "beginTime").compareTo(req.str("endTime")) <= 0) out.add(Json.copy(rec));
            }
            return out;
        });
        r.on("PUT", "dahua/human_detection", req -> {
            dahuaDevice(r.livePanel(req), req, true).put("dahua_motion_human", req.str("dahua_motion_human"));
            return null;
        });
        r.on("PUT", "dahua/format_sd_card", req -> {
            Map<String, Object> dahua = map(dahuaDevice(r.livePanel(req), req, true), "dahua");
            dahua.put("records", new ArrayList<>());
            dahua.put("sd_formatted", State.now());
            return null;
        });
        r.on("POST", "dahua/control_movement", req -> {
            map(dahuaDevice(r.livePanel(req), req, true), "dahua").put("last_movement", req.str("operation"));
            return null;
        });
        r.on("POST", "dahua/subscribe", req -> {
            map(dahuaDevice(r.livePanel(req), req, true), "dahua").put("subscribed", "1");
            return null;
        });
        r.on("POST", "dahua/device_name", req -> {
            Map<String, Object> d = dahuaDevice(r.livePanel(req), req, false);
            if (req.str("name").isEmpty()) throw new Fail("001", "input error");
            map(d, "dahua").put("name", req.str("name"));
            return null;
        });
        r.on("GET", "dahua/device_status", req -> Json.obj("status", State.s(map(dahuaDevice(r.panel(req), req, false), "dahua"), "status")));
        // GET dahua/online (device_id): whether the cloud has the camera online, and each of its channels.
        r.on("GET", "dahua/online", req -> {
            Map<String, Object> p = r.panel(req);
            account(p, "dahua");
            Map<String, Object> cam = dahuaCloudState(p, req.str("device_id"));
            List<Object> channels = new ArrayList<>();
            for (int i = 0; i < Integer.parseInt(State.s(cam, "channel_num")); i++) channels.add(Json.obj("channelId", String.valueOf(i), "onLine", State.s(cam, "status")));
            return Json.obj("onLine", State.s(cam, "status"), "channels", channels);
        });
        r.on("GET", "dahua/snapshot", req -> {
            dahuaDevice(r.panel(req), req, true);
            return Json.obj("url", r.state.baseUrl() + "static-files/dealer_logo.png");
        });
        // POST dahua/register (device_id, code[, type, is_cloud_only]): a camera the cloud has online (else 505) joins the account's
        // registered list, and a cloud-only one (added to the cloud, not to the panel) the panel's cloud cameras, online; DELETE leaves them.
        r.on("POST", "dahua/register", req -> {
            Map<String, Object> p = r.livePanel(req);
            List<Map<String, Object>> registered = list(account(p, "dahua"), "registered");
            if (req.str("device_id").isEmpty() || req.str("code").isEmpty()) throw new Fail("001", "input error");
            if (!"1".equals(State.s(dahuaCloudState(p, req.str("device_id")), "status"))) throw new Fail("505", "camera offline");
            if (find(registered, "device_id", req.str("device_id")) == null) registered.add(Json.obj("device_id", req.str("device_id"), "type", req.str("type")));
            if ("1".equals(req.str("is_cloud_only")) && find(list(p, "cloud_cams"), "device_id", req.str("device_id")) == null) {
                list(p, "cloud_cams").add(Json.obj("device_id", req.str("device_id"), "dahua", Json.obj("device_id", req.str("device_id"),
                        "name", req.str("device_id"), "status", "1", "channel_num", "1", "is_cloud_only", "1", "records", new ArrayList<>())));
            }
            return null;
        });
        // (The app removes the panel's device first, then the camera's registration.)
        r.on("DELETE", "dahua/register", req -> {
            Map<String, Object> p = r.livePanel(req);
            if (!list(account(p, "dahua"), "registered").removeIf(e -> req.str("device_id").equals(e.get("device_id")))) throw new Fail("015", "camera not registered");
            list(p, "cloud_cams").removeIf(e -> req.str("device_id").equals(e.get("device_id")));
            return null;
        });
        r.on("GET", "hikvision/snapshot", req -> {
            Map<String, Object> p = r.panel(req);
            account(p, "hikvision");
            if (find(list(p, "ezviz_cams"), "device_serial", req.str("deviceSerial")) == null) throw new Fail("503", "device not registered");
            return Json.obj("picUrl", r.state.baseUrl() + "static-files/dealer_logo.png");
        });
        r.on("DELETE", "hikvision/register", req -> {
            Map<String, Object> p = r.livePanel(req);
            account(p, "hikvision");
            if (!list(p, "ezviz_cams").removeIf(e -> req.str("deviceSerial").equals(e.get("device_serial")))) throw new Fail("503", "device not registered");
            return null;
        });
    }
}
