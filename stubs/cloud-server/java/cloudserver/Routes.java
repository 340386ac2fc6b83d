// A stand-in for the alarm cloud, for the tests and the start command: the route table, the reply
// envelopes and error codes, and the account routes (user, installer and caregiver login, captcha,
// forgotten password, panels, provision, translation). It replaces the cloud's REST front end.
package cloudserver;

import static cloudserver.State.list;
import static cloudserver.State.map;
import static cloudserver.State.s;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Routes {
    /** A refusal: the envelope {"result": false, "code": code, ...} with this HTTP status. */
    static final class Fail extends RuntimeException {
        final int http;
        final String code;
        final Object data;
        final Map<String, Object> extra = new LinkedHashMap<>();

        Fail(int http, String code, String message, Object data) {
            super(message);
            this.http = http;
            this.code = code;
            this.data = data;
        }

        Fail(String code, String message) {
            this(200, code, message, null);
        }

        Fail with(String key, Object value) {
            extra.put(key, value);
            return this;
        }
    }

    final State state;
    final SocketIo socketIo;
    private final Map<String, Function<Http.Request, Object>> exact = new LinkedHashMap<>();
    private final Map<String, Function<Http.Request, Object>> prefixes = new LinkedHashMap<>();

    Routes(State state, SocketIo socketIo) {
        this.state = state;
        this.socketIo = socketIo;
        registerAccountRoutes();
        new PanelRoutes(this).register();
        new HomeRoutes(this).register();
        new MoreRoutes(this).register();
        new OnvifRoutes(this).register();
        new EntryRoutes(this).register();
        new SceneRuleRoutes(this).register();
        new InstallerSettingRoutes(this).register();
        new CamRoutes(this).register();
        new DoorbellRoutes(this).register();
    }

    // ---- registration and dispatch ----

    /** A route; the handler returns the reply's "data" (or a whole Http.Response). */
    void on(String method, String path, Function<Http.Request, Object> handler) {
        exact.put(method + " " + path, handler);
    }

    /** A route whose path continues with an id, e.g. "PUT event/read/" + id. */
    void onPrefix(String method, String path, Function<Http.Request, Object> handler) {
        prefixes.put(method + " " + path, handler);
    }

    Http.Response handle(Http.Request req) {
        String path = req.path;
        String key;
        if (path.startsWith("/api/v2/")) {
            String rest = path.substring("/api/v2/".length());
            while (rest.startsWith("/")) rest = rest.substring(1);
            key = req.method + " " + rest;
        } else if (path.startsWith("/SMART-TRACK/")) {
            key = "ST " + req.method + " " + path.substring("/SMART-TRACK/".length());
        } else {
            key = req.method + " " + path;
        }
        Http.Response res;
        synchronized (state.root) {
            res = dispatch(key, req);
        }
        String code = "";
        if (res.contentType.startsWith("application/json")) {
            String body = new String(res.body, StandardCharsets.UTF_8);
            int i = body.indexOf("\"code\":\"");
            if (i >= 0) code = body.substring(i + 8, Math.min(body.length(), i + 11));
        }
        CloudServer.Log.i(req.method + " " + req.target + " -> " + res.status + " " + code);
        return res;
    }

    private Http.Response dispatch(String key, Http.Request req) {
        Function<Http.Request, Object> handler = exact.get(key);
        if (handler == null) {
            String best = null;
            for (String p : prefixes.keySet()) {
                if (key.startsWith(p) && (best == null || p.length() > best.length())) best = p;
            }
            if (best != null) {
                handler = prefixes.get(best);
                req.params.put("_id", key.substring(best.length()));
            }
        }
        if (handler == null) {
            CloudServer.Log.w("no route for " + key + " (" + req.target + ")");
            list(state.root, "log").add(Json.obj("missing", key));
            return Http.Response.json(404, envelope(false, "015", "route not found: " + key, null));
        }
        try {
            Object data = handler.apply(req);
            if (data instanceof Http.Response) return (Http.Response) data;
            return Http.Response.json(200, envelope(true, "000", "", data));
        } catch (Fail f) {
            Map<String, Object> body = envelope(false, f.code, f.getMessage(), f.data);
            body.putAll(f.extra);
            return Http.Response.json(f.http, body);
        }
    }

    static Map<String, Object> envelope(boolean result, String code, String message, Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("result", result);
        body.put("code", code);
        body.put("message", message == null ? "" : message);
        if (data != null || result) body.put("data", data == null ? new LinkedHashMap<>() : data);
        return body;
    }

    /** A success whose envelope also carries a top-level "token". */
    static Http.Response withToken(String token, Object data) {
        Map<String, Object> body = envelope(true, "000", "", data);
        body.put("token", token);
        return Http.Response.json(200, body);
    }

    // ---- sessions ----

    /** The caller's session, from the "token" header (or a token parameter); else 999. */
    Map<String, Object> auth(Http.Request req) {
        String token = req.token();
        if (token.isEmpty()) token = req.str("token");
        Map<String, Object> session = state.session(token);
        if (session == null) throw new Fail("999", "token invalid or expired");
        return session;
    }

    /** The panel the caller's session is on; 015 when it has none. */
    Map<String, Object> panel(Http.Request req) {
        Map<String, Object> session = auth(req);
        Map<String, Object> panel = state.panel(s(session, "mac"));
        if (panel == null) throw new Fail("015", "no panel selected");
        return panel;
    }

    /** The panel, refusing a suspended one (040) and an offline one (004). */
    Map<String, Object> livePanel(Http.Request req) {
        Map<String, Object> panel = panel(req);
        if ("1".equals(s(panel, "suspend"))) throw new Fail("040", "panel suspended");
        if (!"online".equals(s(panel, "online_status"))) throw new Fail("004", "panel offline");
        return panel;
    }

    Map<String, Object> user(Map<String, Object> session) {
        return state.user(s(session, "account"));
    }

    /** Tells the app sessions of this panel what changed, as the cloud does. */
    void push(Map<String, Object> panel, String type, Map<String, Object> data) {
        socketIo.emitToPanel(s(panel, "mac"), Json.obj("refreshed_type", type, "data", data == null ? Json.obj() : data));
    }

    /** A command changed the device: the control's answer, then the status update the panel reports. */
    void pushControlled(Map<String, Object> panel, Map<String, Object> device) {
        push(panel, "DEVICE_STATUS", Json.obj("device_id", s(device, "device_id"), "status_type", "control"));
        push(panel, "DEVICE_STATUS", Json.obj("device_id", s(device, "device_id"), "status_type", "status"));
    }

    // ---- accounts ----

    boolean passwordMatches(String stored, String sent) {
        if (stored.equals(sent)) return true;
        try {
            if (stored.equals(new String(Base64.getDecoder().decode(sent), StandardCharsets.UTF_8))) return true;
        } catch (IllegalArgumentException ignored) {
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(stored.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : md5) hex.append(String.format("%02x", b));
            return hex.toString().equalsIgnoreCase(sent);
        } catch (Exception e) {
            return false;
        }
    }

    /** Counts a failed login; at the limit the account is locked until a captcha is solved. */
    private Fail failedLogin(String account, String code, String message) {
        Map<String, Object> failed = map(state.root, "failed_logins");
        String key = account.toLowerCase();
        long count = failed.containsKey(key) ? ((Number) failed.get(key)).longValue() + 1 : 1;
        failed.put(key, count);
        if (count >= maxFailedLogins()) return new Fail("018", "too many failed logins, solve the captcha");
        return new Fail(code, message);
    }

    private long maxFailedLogins() {
        Object v = state.root.get("max_failed_logins");
        return v instanceof Number ? ((Number) v).longValue() : 3;
    }

    private void checkNotLocked(String account) {
        Object count = map(state.root, "failed_logins").get(account.toLowerCase());
        if (count instanceof Number && ((Number) count).longValue() >= maxFailedLogins()) {
            throw new Fail("018", "too many failed logins, solve the captcha");
        }
    }

    private void clearFailures(String account) {
        map(state.root, "failed_logins").remove(account.toLowerCase());
    }

    /** The user's panel entries ({mac, master, favorite}) whose panels exist. */
    List<Map<String, Object>> userPanels(Map<String, Object> user) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> link : list(user, "panels")) if (state.panel(s(link, "mac")) != null) out.add(link);
        return out;
    }

    /** The data of a login reply (auth/login, panels/panel) for this user on this panel. */
    Map<String, Object> loginData(Map<String, Object> user, Map<String, Object> link, Map<String, Object> session) {
        Map<String, Object> panel = link == null ? null : state.panel(s(link, "mac"));
        Map<String, Object> settings = map(state.root, "settings");
        Map<String, Object> geo = panel == null ? Json.obj() : map(panel, "geo_fencing_info");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user_id", s(user, "user_id"));
        data.put("id", s(user, "account"));
        data.put("translationVersion", s(map(state.root, "translation"), "version"));
        data.put("master", link == null ? "0" : s(link, "master"));
        data.put("type", panel == null ? "" : s(panel, "type"));
        data.put("xml_version", panel == null ? "3" : s(panel, "xml_version"));
        data.put("mac", panel == null ? "" : s(panel, "mac"));
        data.put("ipcam_view_time", s(settings, "ipcam_view_time"));
        data.put("idle_expired_time", settings.getOrDefault("idle_expired_time", 300));
        data.put("level", s(user, "level"));
        data.put("temperature_format", s(user, "temperature_format"));
        data.put("weight_format", s(user, "weight_format"));
        data.put("ws_topic", s(session, "ws_topic"));
        data.put("fw_version", panel == null ? "" : s(panel, "fw_version"));
        data.put("security", "1");
        data.put("pers", "0");
        data.put("medical", panel == null ? "0" : s(map(panel, "feature_plan"), "healthcare"));
        data.put("geo_fencing", panel == null ? "1" : s(panel, "geo_fencing"));
        data.put("geo_fencing_info", Json.copy(geo));
        data.put("client_manual_polling", false);
        data.put("max_panels_allowed", s(user, "max_panels_allowed"));
        data.put("num_of_panels", Integer.toString(userPanels(user).size()));
        data.put("dealer_id", s(user, "dealer_id"));
        data.put("favorite", link == null ? "0" : s(link, "favorite"));
        for (String k : new String[]{"automation_scene_link", "automation_rule_link", "gps_event_history_link",
                "geo_fencing_link", "cross_area_user_code_link", "yale_linus_lock"}) {
            data.put(k, panel != null && panel.containsKey(k) ? s(panel, k) : s(settings, k)); // the panel's own link, else the cloud's
        }
        data.put("media_request", "1");
        data.put("dealer_info", Json.obj("logo", EntryRoutes.logoUrl(state, s(user, "dealer_id"))));
        return data;
    }

    private Map<String, Object> chosenLink(Map<String, Object> user) {
        List<Map<String, Object>> links = userPanels(user);
        for (Map<String, Object> link : links) if ("1".equals(s(link, "favorite"))) return link;
        return links.isEmpty() ? null : links.get(0);
    }

    private void registerAccountRoutes() {
        // user login
        on("POST", "auth/login", req -> {
            String account = req.str("account");
            Map<String, Object> user = state.user(account);
            if (user == null) throw new Fail("010", "user id is wrong");
            checkNotLocked(account);
            if (!passwordMatches(s(user, "password"), req.str("password"))) throw failedLogin(account, "011", "password is wrong");
            clearFailures(account);
            Map<String, Object> link = chosenLink(user);
            List<Map<String, Object>> links = userPanels(user);
            Map<String, Object> panel = link == null ? null : state.panel(s(link, "mac"));
            if (panel != null && links.size() == 1 && "1".equals(s(panel, "suspend"))) {
                throw new Fail("040", "panel suspended");
            }
            Map<String, Object> session = state.newSession("user", s(user, "account"), panel == null ? "" : s(panel, "mac"));
            session.put("login_entry", req.str("login_entry"));
            return withToken(s(session, "token"), loginData(user, link, session));
        });

        // choose another panel of the user (new token)
        on("POST", "panels/panel", req -> {
            Map<String, Object> old = auth(req);
            Map<String, Object> user = user(old);
            if (user == null) throw new Fail("008", "no permission");
            Map<String, Object> link = State.find(userPanels(user), "mac", req.str("mac"));
            if (link == null) throw new Fail("015", "panel not found");
            Map<String, Object> panel = state.panel(req.str("mac"));
            if ("1".equals(s(panel, "suspend"))) throw new Fail("040", "panel suspended");
            Map<String, Object> session = state.newSession("user", s(user, "account"), s(panel, "mac"));
            return withToken(s(session, "token"), loginData(user, link, session));
        });

        on("GET", "panels/panels", req -> {
            Map<String, Object> user = user(auth(req));
            if (user == null) throw new Fail("008", "no permission");
            List<Object> panels = new ArrayList<>();
            int subscribed = 0;
            for (Map<String, Object> link : userPanels(user)) {
                Map<String, Object> p = state.panel(s(link, "mac"));
                int arm = 0, home = 0, disarm = 0;
                for (Map<String, Object> a : list(p, "areas")) {
                    String mode = s(a, "mode");
                    if (mode.equals("arm")) arm++;
                    else if (mode.equals("home")) home++;
                    else disarm++;
                }
                long unread = list(p, "events").stream().filter(e -> !"1".equals(s(e, "read"))).count();
                if ("1".equals(s(p, "is_subscribed"))) subscribed++;
                panels.add(Json.obj("mac", s(p, "mac"), "name", s(p, "name"), "xml_version", s(p, "xml_version"),
                        "master", s(link, "master"), "unread", Long.toString(unread), "favorite", s(link, "favorite"),
                        "type", s(p, "type"), "is_subscribed", s(p, "is_subscribed"), "suspend", s(p, "suspend"),
                        "online_status", s(p, "online_status"),
                        "mode_summary", Json.obj("arm", Integer.toString(arm), "disarm", Integer.toString(disarm), "home", Integer.toString(home))));
            }
            return Json.obj("panel", panels, "max_panels_allowed", s(user, "max_panels_allowed"),
                    "subscribed_count", Integer.toString(subscribed));
        });

        on("POST", "panels/favorite", req -> {
            Map<String, Object> user = user(auth(req));
            if (user == null) throw new Fail("008", "no permission");
            String mac = req.str("mac");
            Map<String, Object> link = State.find(userPanels(user), "mac", mac);
            if (link == null) throw new Fail("015", "panel not found");
            boolean on = "1".equals(req.str("value"));
            for (Map<String, Object> l : list(user, "panels")) if (on) l.put("favorite", "0");
            link.put("favorite", on ? "1" : "0");
            return null;
        });

        // {"<mac>": "<new name>"}
        on("PUT", "panels/panel_names", req -> {
            Map<String, Object> user = user(auth(req));
            if (user == null) throw new Fail("008", "no permission");
            int renamed = 0;
            for (Map.Entry<String, Object> e : req.params.entrySet()) {
                if (State.find(userPanels(user), "mac", e.getKey()) != null) {
                    state.panel(e.getKey()).put("name", Json.text(e.getValue()));
                    renamed++;
                }
            }
            if (renamed == 0) throw new Fail("015", "panel not found");
            return null;
        });

        // unlink a panel from the user: DELETE panels/panels?mac=
        on("DELETE", "panels/panels", req -> {
            Map<String, Object> user = user(auth(req));
            if (user == null) throw new Fail("008", "no permission");
            boolean removed = list(user, "panels").removeIf(l -> s(l, "mac").equals(req.str("mac")));
            if (!removed) throw new Fail("015", "panel not found");
            return null;
        });

        on("GET", "panel/provision/v2", req -> {
            Map<String, Object> panel = panel(req);
            return Json.obj("feature_plan", Json.copy(map(panel, "feature_plan")),
                    "service_plan", Json.copy(map(panel, "service_plan")),
                    "notification", Json.copy(map(panel, "notification")));
        });

        on("GET", "auth/logout", req -> {
            Map<String, Object> session = auth(req);
            map(state.root, "sessions").remove(s(session, "token"));
            return null;
        });
        on("GET", "auth/check", req -> {
            auth(req);
            return null;
        });
        on("GET", "auth/extend", req -> {
            auth(req).put("extended", State.now());
            return null;
        });
        on("PUT", "auth/mobile_token", req -> {
            Map<String, Object> session = auth(req);
            session.put("firebase", req.str("firebase"));
            session.put("phone_model", req.str("phone_model"));
            session.put("phone_name", req.str("phone_name"));
            return null;
        });

        // captcha after too many failed logins
        on("GET", "user/captcha", req -> {
            String cookie = "captcha=" + UUID.randomUUID().toString().replace("-", "");
            String text = s(state.root, "captcha_text");
            map(state.root, "captchas").put(cookie, Json.obj("text", text, "userid", req.str("userid")));
            Http.Response res = Http.Response.bytes("image/png", Png.text(text, 6));
            res.headers.put("Set-Cookie", cookie + "; Path=/");
            return res;
        });
        on("POST", "user/captcha", req -> {
            String cookie = String.valueOf(req.header("cookie"));
            int semi = cookie.indexOf(';');
            if (semi >= 0) cookie = cookie.substring(0, semi);
            Object entry = map(state.root, "captchas").get(cookie.trim());
            if (!(entry instanceof Map) || !s(castMap(entry), "text").equalsIgnoreCase(req.str("captcha_text").trim())) {
                throw new Fail(405, "019", "captcha invalid", null);
            }
            map(state.root, "captchas").remove(cookie.trim());
            clearFailures(s(castMap(entry), "userid"));
            return null;
        });

        // forgotten password: a reset mail is "sent"
        on("GET", "register/forgot", req -> {
            Map<String, Object> user = state.user(req.str("id"));
            if (user == null) throw new Fail("010", "user id is wrong");
            list(state.root, "mails").add(Json.obj("to", s(user, "mail_address"), "subject", "password reset", "id", req.str("id")));
            return null;
        });
        on("GET", "installer/forgot/v2", req -> {
            Map<String, Object> inst = state.installer(req.str("id"));
            if (inst == null) throw new Fail("010", "user id is wrong");
            list(state.root, "mails").add(Json.obj("to", s(inst, "email"), "subject", "password reset", "id", req.str("id")));
            return null;
        });
        on("GET", "register/check_user_id", req -> {
            String id = req.str("id").isEmpty() ? req.str("user_id") : req.str("id");
            if (state.user(id) != null || state.installer(id) != null) throw new Fail("023", "account exists");
            return null;
        });

        // installer login, with the two-step verification
        on("POST", "installer/login", req -> {
            String id = req.str("id");
            Map<String, Object> inst = state.installer(id);
            if (inst == null) throw new Fail("010", "user id is wrong");
            checkNotLocked(id);
            if (!passwordMatches(s(inst, "password"), req.str("password"))) throw failedLogin(id, "011", "password is wrong");
            clearFailures(id);
            Map<String, Object> session = state.newSession("installer", s(inst, "id"), "");
            boolean twoStep = "1".equals(s(inst, "two_step"));
            String given = req.str("two_step_token");
            boolean verified = !given.isEmpty() && values(inst, "two_step_tokens").contains(given);
            boolean needVerify = twoStep && !verified;
            session.put("two_step_pending", needVerify);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id", s(inst, "installer_id"));
            data.put("login_id", s(inst, "id"));
            data.put("name", s(inst, "name"));
            data.put("email", s(inst, "email"));
            data.put("dealer_id", s(inst, "dealer_id"));
            for (String k : new String[]{"installer_wizard_link", "installer_batch_config_link", "installer_bus_termination_calculator_link",
                    "installer_hybrid_calculator_link", "installer_rp_map_link"}) {
                data.put(k, s(inst, k)); // the installer's web tools; "" (hidden) unless its record names one
            }
            data.put("idle_expired_time", 1800);
            data.put("dealer_info", Json.obj("logo", EntryRoutes.logoUrl(state, s(inst, "dealer_id"))));
            data.put("enter_two_step_verification_ui", needVerify ? "true" : "false");
            if (needVerify) list(state.root, "mails").add(Json.obj("to", s(inst, "email"), "subject", "verification code", "code", s(inst, "verify_code")));
            return withToken(s(session, "token"), data);
        });
        on("POST", "installer/auth/verify_code", req -> {
            Map<String, Object> session = auth(req);
            Map<String, Object> inst = state.installer(s(session, "account"));
            if (inst == null) throw new Fail("008", "no permission");
            if (req.str("code").isEmpty()) throw new Fail("001", "input error");
            if (!req.str("code").equals(s(inst, "verify_code"))) throw new Fail("014", "validate code error");
            String token = UUID.randomUUID().toString().replace("-", "");
            values(inst, "two_step_tokens").add(token);
            session.put("two_step_pending", false);
            return Json.obj("two_step_token", token);
        });
        on("PUT", "installer/auth/verify_code", req -> {
            Map<String, Object> session = auth(req);
            Map<String, Object> inst = state.installer(s(session, "account"));
            if (inst == null) throw new Fail("008", "no permission");
            list(state.root, "mails").add(Json.obj("to", s(inst, "email"), "subject", "verification code", "code", s(inst, "verify_code")));
            return null;
        });

        // caregiver login (the tracker service, /SMART-TRACK/auth/login)
        Function<Http.Request, Object> caregiverLogin = req -> {
            String account = req.str("username").isEmpty() ? req.str("account") : req.str("username");
            Map<String, Object> cg = state.caregiver(account);
            if (cg == null) throw new Fail("010", "user id is wrong");
            if (!passwordMatches(s(cg, "password"), req.str("password"))) throw new Fail("011", "password is wrong");
            Map<String, Object> session = state.newSession("caregiver", s(cg, "account"), "");
            session.put("firebase", req.str("firebase"));
            return withToken(s(session, "token"), Json.obj("id", s(cg, "account"), "name", s(cg, "name")));
        };
        exact.put("ST POST auth/login", caregiverLogin);

        // translations: the info, and the zip it points to
        on("GET", "static/translation", req -> {
            Map<String, Object> t = map(state.root, "translation");
            return Json.obj("url", state.baseUrl() + "static-files/" + s(t, "filename"),
                    "timestamp", s(t, "version"), "filename", s(t, "filename"));
        });
        exact.put("GET /static-files/" + s(map(state.root, "translation"), "filename"),
                req -> Http.Response.bytes("application/zip", translationZip()));
        exact.put("GET /static-files/dealer_logo.png", req -> Http.Response.bytes("image/png", Png.logo()));
        onPrefix("GET", "/files/", req -> {
            Object bytes = map(state.root, "uploads").get(req.str("_id"));
            if (!(bytes instanceof byte[])) throw new Fail(404, "016", "no file", null);
            return Http.Response.bytes("image/jpeg", (byte[]) bytes);
        });
        // the renewal page of a suspended panel: the store answers unpaid
        exact.put("GET /billing/renew", req -> Http.Response.bytes("text/html; charset=utf-8",
                "<html><body><h1>Service renewal</h1><p>Status: unpaid</p></body></html>".getBytes(StandardCharsets.UTF_8)));
    }

    /** A list of plain values (texts) kept in the state. */
    @SuppressWarnings("unchecked")
    static List<Object> values(Map<String, Object> owner, String key) {
        return (List<Object>) (List<?>) list(owner, key);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> castMap(Object o) {
        return (Map<String, Object>) o;
    }

    /**
     * The translation zip, built from the seed: one Android string file per language,
     * values-&lt;lang&gt;/strings.xml ("values/strings.xml" for the default).
     */
    byte[] translationZip() {
        Map<String, Object> languages = map(map(state.root, "translation"), "languages");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, Object> lang : languages.entrySet()) {
                String folder = lang.getKey().equals("default") ? "values" : "values-" + lang.getKey();
                StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
                for (Map.Entry<String, Object> e : castMap(lang.getValue()).entrySet()) {
                    xml.append("    <string name=\"").append(e.getKey()).append("\">")
                            .append(Json.text(e.getValue()).replace("&", "&amp;").replace("<", "&lt;").replace("'", "\\'"))
                            .append("</string>\n");
                }
                xml.append("</resources>\n");
                zip.putNextEntry(new ZipEntry(folder + "/strings.xml"));
                zip.write(xml.toString().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }
}
