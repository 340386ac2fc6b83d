// A stand-in for the alarm cloud, for the tests and the start command: ONVIF camera learning through
// the panel (LearningUtils: POST onvif/learning {mode: start|stop|add, username, password, ip, id},
// GET onvif/learning_list). While learning runs, the panel lists the ONVIF cameras it found on its
// own network (the cameras below; no one sends anything to their addresses, which are documentation
// addresses); "add" logs in to a camera with the given account and learns it into the panel as an
// IP-camera device. It replaces the panel's ONVIF discovery and learning, relayed by the cloud.
package cloudserver;

import static cloudserver.Routes.Fail;
import static cloudserver.State.list;
import static cloudserver.State.map;
import static cloudserver.State.s;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class OnvifRoutes {
    /** The ONVIF cameras on the panel's network: id, model, ip, mac, account, password, on the vendor's cloud. */
    static final String[][] CAMERAS = {
            {"DH:6J0A1B2C3D4E5F", "IPC-HDW2431T", "192.0.2.31", "3C:EF:8C:00:00:31", "admin", "porch-1234", "1"},
            {"OP:OC0001234", "OC-10HD", "192.0.2.32", "00:1E:C0:00:00:32", "admin", "optex-5678", "0"},
            {"HV:E12345678", "DS-2CD2143G2", "192.0.2.33", "44:19:B6:00:00:33", "admin", "hik-9012", "0"},
            {"VT:VT0A1B2C3D", "VTC-100", "192.0.2.34", "00:1D:94:0E:00:34", "admin", "vesta-3456", "0"},
    };

    private final Routes r;
    private final State state;

    OnvifRoutes(Routes routes) {
        this.r = routes;
        this.state = routes.state;
    }

    /** The block of the reply's data that names the camera, by the id's brand prefix. */
    private static String vendorKey(String id) {
        if (id.startsWith("HV:")) return "hikvision";
        if (id.startsWith("VT:")) return "vesta";
        if (id.startsWith("OP:")) return "optex";
        return "dahua";
    }

    private static String[] camera(String id, String ip) {
        for (String[] cam : CAMERAS) if (cam[0].equals(id) && (ip.isEmpty() || cam[2].equals(ip))) return cam;
        return null;
    }

    void register() {
        r.on("GET", "onvif/learning_list", req -> {
            Map<String, Object> p = r.panel(req);
            List<Object> found = new ArrayList<>();
            if (!"start".equals(s(p, "onvif_learning"))) return found;
            for (String[] cam : CAMERAS) {
                if (state.device(p, cam[0]) != null) continue; // already learned
                found.add(Json.obj("id", cam[0], "device_name", cam[1], "type", "device_type.ipcam", "ip", cam[2], "mac", cam[3]));
            }
            return found;
        });
        r.on("POST", "onvif/learning", req -> {
            Map<String, Object> p = r.livePanel(req);
            String mode = req.str("mode");
            if (mode.equals("start") || mode.equals("stop")) {
                p.put("onvif_learning", mode);
                return null;
            }
            if (!mode.equals("add")) throw new Fail("001", "input error");
            if (!"start".equals(s(p, "onvif_learning"))) throw new Fail(400, "996", "not in learning mode", null).with("panelCode", "68");
            String[] cam = camera(req.str("id"), req.str("ip"));
            if (cam == null) throw new Fail(400, "996", "camera not found", null);
            if (state.device(p, cam[0]) != null) throw new Fail(400, "996", "device already added", null).with("panelCode", "12");
            if (!cam[4].equals(req.str("username")) || !cam[5].equals(req.str("password"))) {
                throw new Fail(400, "996", "camera refused the login", null);
            }
            int zone = 1;
            while (state.device(p, "1", Integer.toString(zone)) != null) zone++;
            String no = Integer.toString(zone);
            Map<String, Object> device = Json.copy(map(state.root, "device_template"));
            device.putAll(Json.obj("device_id", cam[0], "name", cam[1], "type", "device_type.ipcam",
                    "area", "1", "no", no, "mac", cam[3], "device_model", cam[1], "is_cloud_registered", cam[6]));
            list(p, "devices").add(device);
            state.fillAreaName(p, device);
            r.push(p, "DEVICE_STATUS", Json.obj("device_id", cam[0], "status_type", "status"));
            return Json.obj("device_id", cam[0], "area", "1", "zone", no, "is_cloud_registered", cam[6],
                    vendorKey(cam[0]), Json.obj("type", cam[1], "name", cam[1]));
        });
    }
}
