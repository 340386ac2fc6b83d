// A stand-in for the alarm cloud, for the tests and the start command: the camera routes that keep
// a camera's settings on the cloud (registered after MoreRoutes, whose answers for the same routes
// they replace). It replaces the cloud's camera-settings service; the camera itself stays
// unreachable (no stream), as MoreRoutes answers for the live routes.
package cloudserver;

import static cloudserver.Routes.Fail;
import static cloudserver.State.find;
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
        Map<String, Object> cam = find(list(panel, "ipcams"), "ipcam_mac", req.str("ipcam_mac"));
        if (cam == null) throw new Fail("015", "camera not found");
        return cam;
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
        // POST ipcam/timezone (ipcam_mac, timezone): kept with the camera's settings.
        r.on("POST", "ipcam/timezone", req -> {
            Map<String, Object> cam = camera(r.livePanel(req), req);
            if (req.str("timezone").isEmpty()) throw new Fail("001", "input error");
            map(cam, "setting").put("timezone", req.str("timezone"));
            return null;
        });
    }
}
