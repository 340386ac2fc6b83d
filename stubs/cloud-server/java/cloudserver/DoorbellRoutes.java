// A stand-in for the alarm cloud, for the tests and the start command: what the app reaches on the
// local network during onboarding. (1) A doorbell/IP camera in Wi-Fi setup mode answers its local
// HTTP commands (VDPCommands: action/wlSiteSurveyList, wirelessConnect, wirelessTestConnect,
// wirelessPost, doLearn, reset), which the app sends to the host of its setting instead of the
// doorbell's fixed address. (2) The panel finder: the LAN scan's UDP search (port 55030, sent to the
// same host) is answered for each panel of the state, and "GET /" serves the panel's local page.
// (3) The EZVIZ camera cloud behind hikvision/register: one camera in pairing mode (EZVIZ_CAMERA).
// It replaces the doorbell firmware, the panels' finder service and that vendor cloud.
package cloudserver;

import static cloudserver.State.list;
import static cloudserver.State.map;
import static cloudserver.State.s;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class DoorbellRoutes {
    /** The doorbell that is in Wi-Fi setup mode, and the networks it can see. */
    static final String DOORBELL_MAC = "00:1D:94:0D:00:21";
    static final String[][] SITE_SURVEY = {
            {"HomeNet", "WPA2PSK", "AES", "90"},
            {"Caf\u00e9 Stra\u00dfe", "WPA2PSK", "AES", "70"},
            {"Guest", "OPEN", "NONE", "40"},
    };
    /** An EZVIZ camera in pairing mode as the vendor cloud knows it: serial, verification code, model. */
    static final String[] EZVIZ_CAMERA = {"E10000001", "ABCDEF", "C6N"};
    /** The panel finder's port and the app's reply port (LanScanFragment). */
    static final int FINDER_PORT = 55030;
    private static final String FINDER_KEY = "A9er4n]Dsa[totn;himrroo/u&aecll]rhbLs.k,allguJ,aAibfxmaqScyd1/jn";

    private final Routes r;
    private final State state;

    DoorbellRoutes(Routes routes) {
        this.r = routes;
        this.state = routes.state;
    }

    /** The doorbell's own state: the configuration it was given, whether it was saved, learned. */
    private Map<String, Object> doorbell() {
        return map(state.root, "doorbell");
    }

    private static Http.Response result(int result, Object... kv) {
        Map<String, Object> body = Json.obj(kv);
        body.put("result", result);
        return Http.Response.json(200, body);
    }

    void register() {
        // The devices the Wi-Fi setup offers (the setup screen reads one "0"/"1" flag per kind:
        // panel H, Z1, doorbells VDP3 / VDP-A1 / VDP5, VCP); registered after MoreRoutes' empty list.
        r.on("GET", "static/wifi_setup_list", req ->
                Json.obj("H", "1", "Z1", "1", "VDP3", "1", "VDP-A1", "1", "VCP", "0", "VDP5", "0"));
        r.on("GET", "/action/wlSiteSurveyList", req -> {
            List<Object> aps = new ArrayList<>();
            for (String[] ap : SITE_SURVEY) {
                aps.add(Json.obj("ssid", ap[0], "auth_mode", ap[1], "encryp_type", ap[2], "signal_level", ap[3]));
            }
            return result(1, "aps", aps);
        });
        // The configuration is accepted when it names a network the doorbell sees, as text or as
        // UTF-8 hex, and carries a key unless the network is open.
        for (String path : new String[]{"/action/wirelessConnect", "/action/wirelessTestConnect"}) {
            r.on("POST", path, req -> {
                String ssid = req.has("ssid_hex") ? fromHex(req.str("ssid_hex")) : req.str("ssid");
                String[] ap = null;
                for (String[] candidate : SITE_SURVEY) if (candidate[0].equals(ssid)) ap = candidate;
                boolean open = ap != null && "OPEN".equals(ap[1]);
                boolean keyGiven = !req.str("key").isEmpty();
                if (ap == null || (!open && !keyGiven)) {
                    return result(0, "message", ap == null ? "network not found" : "key missing");
                }
                Map<String, Object> db = doorbell();
                db.put("ssid", ssid);
                db.put("auth_mode", req.str("auth_mode"));
                db.put("key", req.str("key"));
                db.put("hex", req.has("ssid_hex") ? "1" : "0");
                return result(1);
            });
        }
        r.on("POST", "/action/wirelessPost", req -> {
            Map<String, Object> db = doorbell();
            if (s(db, "ssid").isEmpty()) return result(0, "message", "no network configured");
            db.put("saved", "1");
            return result(1);
        });
        // Learning joins the doorbell to the panel as one of its cameras, under the name given.
        r.on("POST", "/action/doLearn", req -> {
            Map<String, Object> p = state.panel(req.str("panel_mac"));
            String name = req.str("dev_name");
            if (p == null || name.isEmpty()) return result(0, "message", p == null ? "panel not found" : "name missing");
            List<Map<String, Object>> cams = list(p, "ipcams");
            Map<String, Object> cam = State.find(cams, "ipcam_mac", DOORBELL_MAC);
            if (cam == null) {
                cam = Json.obj("ipcam_mac", DOORBELL_MAC, "device_id", state.nextId("ipcam", 7000), "type", "VDP",
                        "setting", Json.obj());
                cams.add(cam);
            }
            cam.put("name", name);
            doorbell().put("learned_by", s(p, "mac"));
            return result(1);
        });
        r.on("GET", "/action/reset", req -> {
            doorbell().put("reset", "1");
            return result(1);
        });
        // The local page of a panel found by the scan (it reports this host as its address).
        r.on("GET", "/", req -> {
            StringBuilder html = new StringBuilder("<html><body><h1>Panel local page</h1><ul>");
            for (Map<String, Object> p : state.panels()) {
                html.append("<li>").append(s(p, "name")).append(" ").append(s(p, "mac")).append("</li>");
            }
            html.append("</ul></body></html>");
            return Http.Response.bytes("text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
        });
        registerEzviz();
        startFinder();
    }

    // ---- the EZVIZ camera cloud, which the alarm cloud registers cameras with ----

    /** The camera joins the panel's EZVIZ list when its code matches (HikBusiness reads "20010:"
     *  as a wrong verification code) and is then named; the list is what the camera tab shows. */
    private void registerEzviz() {
        r.on("POST", "hikvision/register", req -> {
            List<Map<String, Object>> cams = list(r.panel(req), "ezviz_cams");
            String serial = req.str("deviceSerial");
            if (!serial.equals(EZVIZ_CAMERA[0])) throw new Routes.Fail("503", "device not found");
            if (!req.str("validateCode").equals(EZVIZ_CAMERA[1])) throw new Routes.Fail("503", "20010:verification code error");
            if (State.find(cams, "device_serial", serial) == null) {
                cams.add(Json.obj("device_serial", serial, "device_name", serial, "model", EZVIZ_CAMERA[2], "device_type", "IPC",
                        "status", "1", "isEncrypt", "0", "device_version", "", "validate_code", EZVIZ_CAMERA[1]));
            }
            return null;
        });
        r.on("POST", "hikvision/ezviz_device_name", req -> {
            Map<String, Object> cam = State.find(list(r.panel(req), "ezviz_cams"), "device_serial", req.str("device_id"));
            if (cam == null || req.str("name").isEmpty()) throw new Routes.Fail("503", cam == null ? "device not registered" : "name missing");
            cam.put("device_name", req.str("name"));
            return null;
        });
        r.on("GET", "hikvision/ezviz_device_list", req -> Json.copy(list(r.panel(req), "ezviz_cams")));
    }

    private static String fromHex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    // ---- the panel finder (UDP) ----

    static byte[] finderEncode(String text) {
        byte[] in = text.getBytes(StandardCharsets.ISO_8859_1);
        byte[] out = new byte[in.length];
        for (int i = 0; i < in.length; i++) {
            out[i] = (byte) ~(in[i] ^ FINDER_KEY.charAt(i % FINDER_KEY.length()));
        }
        return out;
    }

    static String finderDecode(byte[] data, int length) {
        byte[] out = new byte[length];
        for (int i = 0; i < length; i++) {
            out[i] = (byte) (~data[i] ^ FINDER_KEY.charAt(i % FINDER_KEY.length()));
        }
        return new String(out, StandardCharsets.ISO_8859_1);
    }

    /** Answers "SEARCH /panel FINDER/1.0" with one datagram per panel (and the doorbell, not a panel). */
    private void startFinder() {
        int colon = state.address.lastIndexOf(':');
        String host = colon < 0 ? "127.0.0.1" : state.address.substring(0, colon);
        final DatagramSocket socket;
        try {
            socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(host), FINDER_PORT));
        } catch (Exception e) {
            CloudServer.Log.w("panel finder cannot listen on " + host + ":" + FINDER_PORT + ": " + e);
            return;
        }
        Thread t = new Thread(() -> {
            byte[] buffer = new byte[256];
            while (!socket.isClosed()) {
                try {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    socket.receive(packet);
                    String request = finderDecode(packet.getData(), packet.getLength());
                    CloudServer.Log.i("UDP finder " + request.trim() + " from " + packet.getSocketAddress());
                    if (!request.startsWith("SEARCH /panel FINDER/1.0")) continue;
                    List<String> answers = new ArrayList<>();
                    synchronized (state.root) {
                        for (Map<String, Object> p : state.panels()) {
                            answers.add(finderAnswer(s(p, "mac"), "HPGW-G", s(p, "fw_version"), s(p, "name")));
                        }
                        answers.add(finderAnswer(DOORBELL_MAC, "VDP-A1", "VDP-1.0", "Doorbell"));
                    }
                    for (String answer : answers) {
                        byte[] data = finderEncode(answer);
                        socket.send(new DatagramPacket(data, data.length, packet.getSocketAddress()));
                    }
                } catch (Exception e) {
                    if (!socket.isClosed()) CloudServer.Log.w("panel finder: " + e);
                }
            }
        }, "cloudserver-finder");
        t.setDaemon(true);
        t.start();
    }

    private String finderAnswer(String mac, String hwVer, String swVer, String name) {
        return "FINDER/1.0 200 OK\r\nMAC=" + mac + "\r\nHW_VER=" + hwVer + "\r\nSW_VER=" + swVer
                + "\r\nNAME=" + name + "\r\nIPA=" + state.address + "\r\n";
    }
}
