// A stand-in for the alarm cloud, for the tests and the start command: its in-memory model (accounts,
// panels with their areas, devices, rooms, groups, scenes, rules, cameras, events, PIN codes,
// sub-accounts and settings, and the login sessions), seeded from cloudserver-seed.json. It
// replaces the cloud's database and the panels it talks to.
package cloudserver;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/** All reads and writes of {@link #root} happen while holding its lock. */
final class State {
    static final String SEED = "cloudserver-seed.json";
    private static final SecureRandom RANDOM = new SecureRandom();

    final Map<String, Object> root;
    final String address;

    private State(Map<String, Object> root, String address) {
        this.root = root;
        this.address = address;
    }

    static State load(String address) {
        State state = new State(new LinkedHashMap<>(), address);
        state.reset();
        return state;
    }

    /** Puts the state back to the seed (same map object, so handles to it stay valid). */
    @SuppressWarnings("unchecked")
    void reset() {
        String text = minutesAgo(readSeed().replace("{base}", "http://" + address + "/"));
        Map<String, Object> seed = (Map<String, Object>) Json.parse(text);
        // the login sessions outlive a reset of the records: a screen still open from before keeps
        // its token (a refused one would log the app out, ending the next session's login too)
        Object sessions = root.get("sessions");
        root.clear();
        root.putAll(seed);
        if (sessions != null) root.put("sessions", sessions);
        root.put("address", address);
        root.putIfAbsent("sessions", new LinkedHashMap<String, Object>());
        root.putIfAbsent("failed_logins", new LinkedHashMap<String, Object>());
        root.putIfAbsent("captchas", new LinkedHashMap<String, Object>());
        root.putIfAbsent("uploads", new LinkedHashMap<String, Object>());
        root.putIfAbsent("counters", new LinkedHashMap<String, Object>());
        root.putIfAbsent("log", new ArrayList<Object>());
        Map<String, Object> template = map(root, "device_template");
        for (Map<String, Object> panel : panels()) {
            for (Map<String, Object> device : list(panel, "devices")) {
                for (Map.Entry<String, Object> t : template.entrySet()) device.putIfAbsent(t.getKey(), Json.copy(t.getValue()));
                fillAreaName(panel, device);
            }
        }
    }

    /** The seed's "{utc-N}": the time N minutes before now (a camera's recordings), in UTC "yyyy-MM-dd HH-mm-ss". */
    private static String minutesAgo(String text) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\{utc-(\\d+)\\}").matcher(text);
        StringBuilder out = new StringBuilder();
        while (m.find()) m.appendReplacement(out, f.format(new Date(System.currentTimeMillis() - Long.parseLong(m.group(1)) * 60_000L)));
        m.appendTail(out);
        return out.toString();
    }

    private static String readSeed() {
        ClassLoader[] loaders = {Thread.currentThread().getContextClassLoader(), State.class.getClassLoader(), ClassLoader.getSystemClassLoader()};
        for (ClassLoader loader : loaders) {
            if (loader == null) continue;
            try (InputStream in = loader.getResourceAsStream(SEED)) {
                if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } catch (IOException ignored) {
            }
        }
        for (Path p : new Path[]{Paths.get("stubs/cloud-server/data", SEED), Paths.get("data", SEED)}) {
            try {
                if (Files.exists(p)) return Files.readString(p);
            } catch (IOException ignored) {
            }
        }
        throw new IllegalStateException(SEED + " not found on the class path");
    }

    // ---- plain accessors over the maps ----

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Map<String, Object> owner, String key) {
        Object v = owner.get(key);
        if (!(v instanceof Map)) {
            v = new LinkedHashMap<String, Object>();
            owner.put(key, v);
        }
        return (Map<String, Object>) v;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Map<String, Object> owner, String key) {
        Object v = owner.get(key);
        if (!(v instanceof List)) {
            v = new ArrayList<Object>();
            owner.put(key, v);
        }
        return (List<Map<String, Object>>) v;
    }

    static String s(Map<String, Object> owner, String key) {
        return owner == null ? "" : Json.text(owner.get(key));
    }

    static Map<String, Object> find(List<Map<String, Object>> items, String key, String value) {
        for (Map<String, Object> item : items) if (value != null && value.equals(s(item, key))) return item;
        return null;
    }

    /** The first item whose [key] is [value] in any case (a camera's mac and sid: the app writes them either way). */
    static Map<String, Object> findAnyCase(List<Map<String, Object>> items, String key, String value) {
        for (Map<String, Object> item : items) if (value != null && value.equalsIgnoreCase(s(item, key))) return item;
        return null;
    }

    List<Map<String, Object>> panels() {
        return list(root, "panels");
    }

    Map<String, Object> panel(String mac) {
        for (Map<String, Object> p : panels()) if (s(p, "mac").equalsIgnoreCase(mac)) return p; // the installer's records give it in lower case
        return null;
    }

    Map<String, Object> user(String account) {
        for (Map<String, Object> u : list(root, "users")) {
            if (s(u, "account").equalsIgnoreCase(account)) return u;
        }
        return null;
    }

    Map<String, Object> userById(String userId) {
        return find(list(root, "users"), "user_id", userId);
    }

    Map<String, Object> installer(String id) {
        for (Map<String, Object> u : list(root, "installers")) {
            if (s(u, "id").equalsIgnoreCase(id)) return u;
        }
        return null;
    }

    Map<String, Object> caregiver(String account) {
        for (Map<String, Object> u : list(root, "caregivers")) {
            if (s(u, "account").equalsIgnoreCase(account)) return u;
        }
        return null;
    }

    // ---- sessions (tokens) ----

    @SuppressWarnings("unchecked")
    Map<String, Object> session(String token) {
        if (token == null || token.isEmpty()) return null;
        Object s = map(root, "sessions").get(token);
        return s instanceof Map ? (Map<String, Object>) s : null;
    }

    Map<String, Object> newSession(String role, String account, String mac) {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) token.append(String.format("%02x", b));
        Map<String, Object> session = Json.obj(
                "token", token.toString(), "role", role, "account", account, "mac", mac == null ? "" : mac,
                "ws_topic", mac == null || mac.isEmpty() ? "" : "panel_" + mac.replace(":", "").toLowerCase(Locale.ROOT),
                "created", now());
        map(root, "sessions").put(token.toString(), session);
        return session;
    }

    // ---- ids, time, events ----

    String nextId(String counter, long start) {
        Map<String, Object> counters = map(root, "counters");
        long next = counters.containsKey(counter) ? ((Number) counters.get(counter)).longValue() + 1 : start;
        counters.put(counter, next);
        return Long.toString(next);
    }

    static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    /** Adds an event (newest first) to the panel and returns it. */
    Map<String, Object> addEvent(Map<String, Object> panel, Map<String, Object> fields) {
        String id = nextId("event", 900000);
        Map<String, Object> event = Json.obj(
                "id", id, "union_id", id, "event_time", now(), "time", now(),
                "cid_code", "", "cid_trans", "", "cid_icon", "", "cid_source", "app", "category", "system",
                "type", "system", "event_type", "", "area", "1", "area_trans", "", "zone", "", "name", "",
                "user", "", "user_trans", "", "deviceId", "", "jpg_list", Json.list(), "video_list", Json.list(),
                "media_type", "", "read", "0", "latitude", "", "longitude", "", "base_id", "", "capture_id", "",
                "error_trans", "", "ai", Json.list(), "request_type", "", "is_alarm", false);
        event.putAll(fields);
        list(panel, "events").add(0, event);
        return event;
    }

    void fillAreaName(Map<String, Object> panel, Map<String, Object> device) {
        Map<String, Object> area = find(list(panel, "areas"), "area", s(device, "area"));
        if (area != null) device.put("area_name", s(area, "area_name"));
    }

    Map<String, Object> device(Map<String, Object> panel, String deviceId) {
        return find(list(panel, "devices"), "device_id", deviceId);
    }

    Map<String, Object> device(Map<String, Object> panel, String area, String zone) {
        for (Map<String, Object> d : list(panel, "devices")) {
            if (s(d, "area").equals(area) && s(d, "no").equals(zone)) return d;
        }
        return null;
    }

    String baseUrl() {
        return "http://" + address + "/";
    }
}
