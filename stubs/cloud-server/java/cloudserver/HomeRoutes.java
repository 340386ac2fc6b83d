// A stand-in for the alarm cloud, for the tests and the start command: the home-automation routes
// (scenes, rules, rooms, tag groups, health-care readings, device history) and the widget routes.
// It replaces the cloud's automation service and the panel's scene engine.
package cloudserver;

import static cloudserver.Routes.Fail;
import static cloudserver.State.find;
import static cloudserver.State.list;
import static cloudserver.State.map;
import static cloudserver.State.s;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

final class HomeRoutes {
    private final Routes r;
    private final State state;
    private final PanelRoutes panelRoutes;

    HomeRoutes(Routes routes) {
        this.r = routes;
        this.state = routes.state;
        this.panelRoutes = new PanelRoutes(routes);
    }

    private int limit(Map<String, Object> p, String key, int fallback) {
        Object v = map(p, "limits").get(key);
        return v instanceof Number ? ((Number) v).intValue() : fallback;
    }

    /** The person [id] of the panel's health-care device at [area], [zone], or null. */
    private static Map<String, Object> medicalUser(Map<String, Object> p, String area, String zone, String id) {
        for (Map<String, Object> u : list(p, "medical_users")) {
            if (s(u, "area").equals(area) && s(u, "zone").equals(zone) && s(u, "id").equals(id)) return u;
        }
        return null;
    }

    private static boolean v2(Http.Request req) {
        return "2".equals(req.str("version"));
    }

    void register() {
        // ---- scenes ----
        r.on("GET", "ha/scenes", req -> {
            Map<String, Object> p = r.panel(req);
            List<Object> scenes = new ArrayList<>();
            for (Map<String, Object> sc : list(p, "scenes")) {
                Map<String, Object> c = Json.copy(sc);
                c.put("mac", s(p, "mac"));
                scenes.add(c);
            }
            if (!v2(req)) return scenes;
            int max = limit(p, "scenes", 20);
            return Json.obj("sceneList", scenes, "listLimit", Integer.toString(max), "remain", Math.max(0, max - scenes.size()));
        });
        r.on("GET", "ha/scene", req -> {
            Map<String, Object> sc = find(list(r.panel(req), "scenes"), "no", req.str("sn"));
            if (sc == null) throw new Fail("015", "scene not found");
            return Json.copy(sc);
        });
        r.on("POST", "ha/scene", req -> {
            Map<String, Object> p = r.livePanel(req);
            String sn = req.str("sn");
            String name = req.str("name");
            if (sn.isEmpty() || name.isEmpty()) throw new Fail("001", "input error");
            for (Map<String, Object> other : list(p, "scenes")) {
                if (s(other, "name").equals(name) && !s(other, "no").equals(sn)) throw new Fail(409, "036", "scene name exists", null);
            }
            Map<String, Object> sc = find(list(p, "scenes"), "no", sn);
            if (sc == null) {
                if (list(p, "scenes").size() >= limit(p, "scenes", 20)) throw new Fail("044", "scene list full");
                sc = Json.obj("id", state.nextId("scene", 7100), "no", sn, "cond", "");
                list(p, "scenes").add(sc);
            }
            sc.put("name", name);
            sc.put("scene_type", req.str("type"));
            sc.put("action", req.has("actions") ? req.str("actions") : req.str("action"));
            return null;
        });
        r.on("DELETE", "ha/scene", req -> {
            Map<String, Object> p = r.livePanel(req);
            if (!list(p, "scenes").removeIf(sc -> s(sc, "no").equals(req.str("sn")))) throw new Fail("015", "scene not found");
            return null;
        });
        r.on("POST", "ha/scene_apply", req -> applyScene(r.livePanel(req), req.str("sn"), s(r.auth(req), "account")));

        // ---- rules ----
        r.on("GET", "ha/rules", req -> {
            Map<String, Object> p = r.panel(req);
            List<Object> rules = new ArrayList<>();
            for (Map<String, Object> rule : list(p, "rules")) rules.add(Json.copy(rule));
            if (!v2(req)) return rules;
            int max = limit(p, "rules", 20);
            return Json.obj("ruleList", rules, "listLimit", Integer.toString(max), "remain", Math.max(0, max - rules.size()));
        });
        for (String verb : new String[]{"POST", "PUT"}) {
            r.on(verb, "ha/rule", req -> {
                Map<String, Object> p = r.livePanel(req);
                String no = req.str("no");
                String name = req.str("name");
                if (no.isEmpty() || name.isEmpty()) throw new Fail("001", "input error");
                for (Map<String, Object> other : list(p, "rules")) {
                    if (s(other, "name").equals(name) && !s(other, "no").equals(no)) throw new Fail(409, "036", "rule name exists", null);
                }
                Map<String, Object> rule = find(list(p, "rules"), "no", no);
                if (rule == null) {
                    if (verb.equals("PUT")) throw new Fail("015", "rule not found");
                    if (list(p, "rules").size() >= limit(p, "rules", 20)) throw new Fail("044", "rule list full");
                    rule = Json.obj("no", no, "scene_type", "rule", "scene_owner_no", "0");
                    list(p, "rules").add(rule);
                }
                String cond = req.str("cond");
                rule.put("name", name);
                rule.put("cond", cond);
                rule.put("action", req.str("action"));
                rule.put("enable", !cond.startsWith("0&&"));
                return null;
            });
        }
        r.on("DELETE", "ha/rule", req -> {
            Map<String, Object> p = r.livePanel(req);
            String no = req.has("no") ? req.str("no") : req.str("ruleNo");
            if (!list(p, "rules").removeIf(rule -> s(rule, "no").equals(no))) throw new Fail("015", "rule not found");
            return Json.obj("ruleNo", no);
        });
        r.on("PUT", "ha/rule_enable", req -> {
            Map<String, Object> rule = find(list(r.livePanel(req), "rules"), "no", req.str("no"));
            if (rule == null) throw new Fail("015", "rule not found");
            boolean enable = "1".equals(req.str("enable")) || "true".equalsIgnoreCase(req.str("enable"));
            rule.put("enable", enable);
            String cond = s(rule, "cond");
            if (cond.length() > 1 && cond.charAt(1) == '&') rule.put("cond", (enable ? "1" : "0") + cond.substring(1));
            return null;
        });

        // ---- rooms ----
        r.on("GET", "room/room_data", req -> {
            Map<String, Object> p = r.panel(req);
            List<Object> rooms = new ArrayList<>();
            for (Map<String, Object> room : list(p, "rooms")) {
                if (req.has("room_id") && !req.str("room_id").equals(s(room, "room_id"))) continue;
                Map<String, Object> c = Json.copy(room);
                List<Object> devices = new ArrayList<>();
                for (Map<String, Object> d : list(p, "devices")) if (s(d, "room_id").equals(s(room, "room_id"))) devices.add(panelRoutes.deviceView(p, d));
                c.put("devices", devices);
                rooms.add(c);
            }
            if (!v2(req)) return rooms;
            return Json.obj("room_list", rooms, "remain", Math.max(0, limit(p, "rooms", 20) - list(p, "rooms").size()));
        });
        r.on("POST", "room/room_data", req -> {
            Map<String, Object> p = r.panel(req);
            String name = req.str("room_name");
            if (name.isEmpty()) throw new Fail("001", "input error");
            if (find(list(p, "rooms"), "room_name", name) != null) throw new Fail(409, "007", "room name exists", null);
            if (list(p, "rooms").size() >= limit(p, "rooms", 20)) throw new Fail("044", "room list full");
            String id = state.nextId("room", 100);
            // a room without a picture has room_img null (the app hands it to Picasso, which refuses "")
            list(p, "rooms").add(Json.obj("room_id", id, "room_name", name, "room_img", null));
            return Json.obj("room_id", id);
        });
        r.on("PUT", "room/room_data", req -> {
            Map<String, Object> room = find(list(r.panel(req), "rooms"), "room_id", req.str("room_id"));
            if (room == null) throw new Fail("015", "room not found");
            room.put("room_name", req.str("room_name"));
            return null;
        });
        r.on("DELETE", "room/room_data", req -> {
            Map<String, Object> p = r.panel(req);
            String id = req.str("room_id");
            if (!list(p, "rooms").removeIf(room -> s(room, "room_id").equals(id))) throw new Fail("015", "room not found");
            for (Map<String, Object> d : list(p, "devices")) if (s(d, "room_id").equals(id)) d.put("room_id", "");
            return null;
        });
        r.on("POST", "room/room_devices", req -> {
            Map<String, Object> p = r.panel(req);
            Map<String, Object> room = find(list(p, "rooms"), "room_id", req.str("room_id"));
            if (room == null) throw new Fail("015", "room not found");
            for (String id : req.list("device_id")) {
                Map<String, Object> d = state.device(p, id);
                if (d != null) d.put("room_id", s(room, "room_id"));
            }
            return null;
        });
        r.on("PUT", "room/room_devices", req -> {
            Map<String, Object> p = r.panel(req);
            if (find(list(p, "rooms"), "room_id", req.str("target_room_id")) == null) throw new Fail("015", "room not found");
            Map<String, Object> d = state.device(p, req.str("device_id"));
            if (d == null) throw new Fail("015", "device not found");
            d.put("room_id", req.str("target_room_id"));
            return null;
        });
        r.on("DELETE", "room/room_devices", req -> {
            Map<String, Object> p = r.panel(req);
            List<String> ids = req.list("device_id");
            int n = 0;
            for (String id : ids) {
                Map<String, Object> d = state.device(p, id);
                if (d != null && s(d, "room_id").equals(req.str("room_id"))) {
                    d.put("room_id", "");
                    n++;
                }
            }
            if (n == 0) throw new Fail("015", "device not found in room");
            return null;
        });
        r.on("GET", "room/devices", req -> {
            Map<String, Object> p = r.panel(req);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> d : list(p, "devices")) if (s(d, "room_id").isEmpty()) out.add(panelRoutes.deviceView(p, d));
            return out;
        });
        Function<Http.Request, Object> roomImage = req -> {
            Map<String, Object> p = r.panel(req);
            String roomId = req.has("_id") ? req.str("_id") : req.str("room_id");
            Map<String, Object> room = find(list(p, "rooms"), "room_id", roomId);
            if (room == null) throw new Fail("015", "room not found");
            byte[] image = req.files.isEmpty() ? req.body : req.files.values().iterator().next();
            String file = "room_" + s(room, "room_id") + "_" + state.nextId("upload", 1) + ".jpg";
            map(state.root, "uploads").put(file, image);
            room.put("room_img", state.baseUrl() + "files/" + file);
            return Json.obj("room_img", s(room, "room_img"));
        };
        r.onPrefix("POST", "room/image/", roomImage);
        r.on("POST", "room/image", roomImage);

        // ---- tag groups ----
        r.on("GET", "tag_group/tag_groups_data", req -> {
            Map<String, Object> p = r.panel(req);
            List<Object> groups = new ArrayList<>();
            for (Map<String, Object> g : list(p, "groups")) {
                if (req.has("tagGroup_id") && !req.str("tagGroup_id").equals(s(g, "tagGroup_id"))) continue;
                Map<String, Object> c = Json.copy(g);
                List<Object> devices = new ArrayList<>();
                for (Object id : Routes.values(g, "devices")) {
                    Map<String, Object> d = state.device(p, Json.text(id));
                    if (d != null) devices.add(panelRoutes.deviceView(p, d));
                }
                c.put("devices", devices);
                groups.add(c);
            }
            if (!v2(req)) return groups;
            Map<String, Object> out = Json.obj("group_list", groups);
            for (String type : new String[]{"switch", "dimmer", "hue", "shutter", "radiator", "thermostat"}) {
                long used = list(p, "groups").stream().filter(g -> s(g, "type").equals(type)).count();
                out.put(type + "_remain", (int) Math.max(0, limit(p, "groups_per_type", 10) - used));
            }
            return out;
        });
        r.on("POST", "tag_group/tag_groups_data", req -> {
            Map<String, Object> p = r.panel(req);
            String name = req.str("name");
            if (name.isEmpty() || req.str("type").isEmpty()) throw new Fail("001", "input error");
            if (find(list(p, "groups"), "name", name) != null) throw new Fail(409, "007", "group name exists", null);
            String id = state.nextId("group", 300);
            list(p, "groups").add(Json.obj("tagGroup_id", id, "name", name, "type", req.str("type"), "devices", new ArrayList<>()));
            // the group list screen reads the new id as data[0].tagGroup_id
            return new ArrayList<>(List.of(Json.obj("tagGroup_id", id)));
        });
        r.on("PUT", "tag_group/tag_groups_data", req -> {
            Map<String, Object> g = find(list(r.panel(req), "groups"), "tagGroup_id", req.str("tagGroup_id"));
            if (g == null) throw new Fail("015", "group not found");
            g.put("name", req.str("name"));
            return null;
        });
        r.on("DELETE", "tag_group/tag_groups_data", req -> {
            if (!list(r.panel(req), "groups").removeIf(g -> s(g, "tagGroup_id").equals(req.str("tagGroup_id")))) {
                throw new Fail("015", "group not found");
            }
            return null;
        });
        r.on("POST", "tag_group/tag_groups_devices_add", req -> {
            Map<String, Object> p = r.panel(req);
            Map<String, Object> g = find(list(p, "groups"), "tagGroup_id", req.str("tagGroup_id"));
            if (g == null) throw new Fail("015", "group not found");
            for (String id : req.list("device_id")) {
                if (state.device(p, id) != null && !Routes.values(g, "devices").contains(id)) Routes.values(g, "devices").add(id);
            }
            return null;
        });
        r.on("DELETE", "tag_group/tag_groups_devices", req -> {
            Map<String, Object> g = find(list(r.panel(req), "groups"), "tagGroup_id", req.str("tagGroup_id"));
            if (g == null) throw new Fail("015", "group not found");
            if (!Routes.values(g, "devices").removeAll(req.list("device_id"))) throw new Fail("015", "device not in group");
            return null;
        });
        for (String kind : new String[]{"switch", "dimmer", "hue", "shutter", "radiator", "thermostat"}) {
            r.on("POST", "tag_group/devices_control_" + kind, req -> {
                Map<String, Object> p = r.livePanel(req);
                Map<String, Object> g = find(list(p, "groups"), "tagGroup_id", req.str("tagGroup_id"));
                if (g == null) throw new Fail("015", "group not found");
                for (Object id : Routes.values(g, "devices")) {
                    Map<String, Object> d = state.device(p, Json.text(id));
                    if (d == null) continue;
                    if (req.has("switch")) {
                        String sw = req.str("switch");
                        d.put("status_switch", sw.equals("0") || sw.equalsIgnoreCase("off") ? PanelRoutes.OFF : PanelRoutes.ON);
                    }
                    if (req.has("level")) d.put("status_dim_level", req.str("level"));
                    // GroupDetailFragment: a thermostat group's mode, cool and heat, a radiator group's heat
                    PanelRoutes.setThermostat(d, req, "mode", "heat", "cool");
                    r.pushControlled(p, d);
                }
                return null;
            });
        }

        // ---- health care ----
        r.on("GET", "device/medical_latest", req -> {
            // each person's readings under the name last given to the person (device/medical_user_names)
            Map<String, Object> p = r.panel(req);
            List<Map<String, Object>> out = Json.copy(list(p, "medical_latest"));
            for (Map<String, Object> m : out) {
                for (Map<String, Object> d : list(m, "measure_data")) {
                    Map<String, Object> u = medicalUser(p, s(m, "area"), s(m, "zone"), s(d, "user"));
                    if (u != null) d.put("name", s(u, "name"));
                }
            }
            return out;
        });
        r.on("GET", "device/medical_history", req -> {
            // the readings of one device (area, zone) and person (user) of one kind (type "bp", "bs", "ox"),
            // newest first, taken from start_time to end_time ("yyyy/MM/dd HH:mm:ss", the app's local time,
            // as the readings' "datetime" is)
            Map<String, Object> p = r.panel(req);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> m : list(p, "medical_history")) {
                boolean match = true;
                for (String k : new String[]{"area", "zone", "user", "type"}) match &= !req.has(k) || req.str(k).equals(s(m, k));
                String time = s(m, "datetime").replace('T', ' ');
                time = time.substring(0, Math.min(19, time.length()));
                if (req.has("start_time") && time.compareTo(req.str("start_time").replace('/', '-')) < 0) match = false;
                if (req.has("end_time") && time.compareTo(req.str("end_time").replace('/', '-')) > 0) match = false;
                if (match) out.add(0, Json.copy(m));
            }
            return out;
        });
        r.on("GET", "device/medical_user", req -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> u : list(r.panel(req), "medical_users")) {
                if (req.str("area").equals(s(u, "area")) && req.str("zone").equals(s(u, "zone"))) out.add(Json.copy(u));
            }
            return out;
        });
        r.on("POST", "device/medical_user", req -> {
            Map<String, Object> p = r.panel(req);
            Map<String, Object> u = Json.obj("id", state.nextId("medical_user", 100));
            u.putAll(req.params);
            list(p, "medical_users").add(u);
            return Json.obj("id", s(u, "id"));
        });
        r.on("DELETE", "device/medical_user", req -> {
            if (!list(r.panel(req), "medical_users").removeIf(u -> s(u, "id").equals(req.str("id")))) throw new Fail("015", "user not found");
            return null;
        });
        r.on("POST", "device/medical_user_names", req -> {
            // the device's four persons (user_name1..4) are named together; user n is id "n"; a blank name is no person
            Map<String, Object> p = r.panel(req);
            for (int n = 1; n <= 4; n++) {
                if (!req.has("user_name" + n) || req.str("user_name" + n).trim().isEmpty()) continue;
                Map<String, Object> u = medicalUser(p, req.str("area"), req.str("zone"), Integer.toString(n));
                if (u == null) list(p, "medical_users").add(u = Json.obj("area", req.str("area"), "zone", req.str("zone"), "id", Integer.toString(n)));
                u.put("name", req.str("user_name" + n));
            }
            return null;
        });
        r.on("GET", "device/history", req -> {
            Map<String, Object> p = r.panel(req);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> h : list(p, "device_history")) {
                if (req.has("device_id") && !req.str("device_id").equals(s(h, "device_id"))) continue;
                // the reading asked for, in the window asked for ("yyyy-MM-dd HH:mm:ss" sorts as text)
                if (req.has("type") && !req.str("type").equals(s(h, "type"))) continue;
                if (s(h, "time").compareTo(req.str("start_time")) < 0 || req.has("end_time") && s(h, "time").compareTo(req.str("end_time")) > 0) continue;
                out.add(Json.copy(h));
            }
            return out;
        });
        r.on("GET", "device/total_energy", req -> {
            Map<String, Object> p = r.panel(req);
            Map<String, Object> d = req.has("device_id") ? state.device(p, req.str("device_id")) : null;
            return Json.obj("total_energy", d == null ? "0" : s(d, "status_total_energy"), "list", new ArrayList<>());
        });

        // ---- widgets (account and password, no token) ----
        r.on("POST", "widget/get_modes", req -> {
            Map<String, Object> user = widgetUser(req);
            List<Object> out = new ArrayList<>();
            // one entry per panel: {"mac", "mode": [{"mode", "area", "area_name", "burglar", "privilege"}]}
            for (Map<String, Object> link : r.userPanels(user)) {
                Map<String, Object> p = state.panel(s(link, "mac"));
                List<Object> modes = new ArrayList<>();
                for (Map<String, Object> a : list(p, "areas")) {
                    modes.add(Json.obj("mode", s(a, "mode"), "area", s(a, "area"), "area_name", s(a, "area_name"),
                            "burglar", Boolean.TRUE.equals(a.get("burglar")), "privilege", "1"));
                }
                out.add(Json.obj("mac", s(p, "mac"), "name", s(p, "name"), "mode", modes));
            }
            return out;
        });
        r.on("POST", "widget/mode", req -> {
            Map<String, Object> user = widgetUser(req);
            Map<String, Object> link = find(r.userPanels(user), "mac", req.str("mac"));
            if (link == null) throw new Fail("015", "panel not found");
            Map<String, Object> p = state.panel(req.str("mac"));
            if ("1".equals(s(p, "suspend"))) throw new Fail("040", "panel suspended");
            return panelRoutes.changeMode(p, Json.obj("account", s(user, "account")), req.str("area"), req.str("mode"),
                    req.str("pincode"), "1".equals(req.str("bypass")));
        });
        r.on("POST", "widget/scene_apply", req -> {
            Map<String, Object> user = widgetUser(req);
            Map<String, Object> link = find(r.userPanels(user), "mac", req.str("mac"));
            if (link == null) throw new Fail("015", "panel not found");
            return applyScene(state.panel(req.str("mac")), req.str("sn"), s(user, "account"));
        });
    }

    private Map<String, Object> widgetUser(Http.Request req) {
        Map<String, Object> user = state.user(req.str("account"));
        if (user == null) throw new Fail("010", "user id is wrong");
        if (!s(user, "password").equals(req.str("password"))) throw new Fail("011", "password is wrong");
        return user;
    }

    /** Runs a scene's actions ("a=1&z=5&sw=on;a=1&z=6&pd=50&sw=on", "tag=3&sw=off") on the devices. */
    Object applyScene(Map<String, Object> p, String sn, String who) {
        if ("1".equals(s(p, "suspend"))) throw new Fail("040", "panel suspended");
        Map<String, Object> sc = find(list(p, "scenes"), "no", sn);
        if (sc == null) throw new Fail("015", "scene not found");
        for (String action : s(sc, "action").split("[; ]")) {
            if (action.isEmpty()) continue;
            Map<String, Object> kv = new java.util.LinkedHashMap<>();
            Http.parseForm(action, kv);
            List<Map<String, Object>> targets = new ArrayList<>();
            if (kv.containsKey("tag")) {
                Map<String, Object> g = find(list(p, "groups"), "tagGroup_id", Json.text(kv.get("tag")));
                if (g != null) for (Object id : Routes.values(g, "devices")) {
                    Map<String, Object> d = state.device(p, Json.text(id));
                    if (d != null) targets.add(d);
                }
            } else if (kv.containsKey("m")) {
                Map<String, Object> a = find(list(p, "areas"), "area", Json.text(kv.get("a")));
                String m = Json.text(kv.get("m"));
                if (a != null) {
                    a.put("mode", m.equals("0") ? "disarm" : m.equals("1") ? "arm" : "home");
                    r.push(p, "MODE_CHANGE", Json.obj("area", s(a, "area")));
                }
                continue;
            } else {
                Map<String, Object> d = state.device(p, Json.text(kv.get("a")), Json.text(kv.get("z")));
                if (d != null) targets.add(d);
            }
            String sw = Json.text(kv.get("sw"));
            for (Map<String, Object> d : targets) {
                if (sw.equals("on") || sw.equals("1")) d.put("status_switch", PanelRoutes.ON);
                else if (sw.equals("off") || sw.equals("0")) d.put("status_switch", PanelRoutes.OFF);
                else if (sw.equals("toggle")) d.put("status_switch", PanelRoutes.ON.equals(s(d, "status_switch")) ? PanelRoutes.OFF : PanelRoutes.ON);
                if (kv.containsKey("pd")) d.put("status_dim_level", Json.text(kv.get("pd")).replace(":", ""));
                r.pushControlled(p, d);
            }
        }
        state.addEvent(p, Json.obj("cid_code", "", "cid_trans", "Scene " + s(sc, "name"), "category", "other", "type", "other",
                "user", who, "user_trans", who));
        r.push(p, "REPORT", Json.obj());
        return null;
    }
}
