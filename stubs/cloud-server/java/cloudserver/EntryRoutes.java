// A stand-in for the alarm cloud, for the tests and the start command: the routes of registration
// (a new user with a panel, linking another panel, installer sign-up with its e-mailed verification
// code and dealer choice) and the dealer's logo file. It replaces those cloud services.
package cloudserver;

import static cloudserver.Routes.Fail;
import static cloudserver.State.list;
import static cloudserver.State.s;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

final class EntryRoutes {
    private final Routes r;
    private final State state;

    EntryRoutes(Routes routes) {
        this.r = routes;
        this.state = routes.state;
    }

    /** The panel with this MAC, whatever the case of its hex digits. */
    private Map<String, Object> panel(String mac) {
        for (Map<String, Object> p : state.panels()) if (s(p, "mac").equalsIgnoreCase(mac.trim())) return p;
        return null;
    }

    /** Whether some user is the master of this panel. */
    private boolean hasMaster(Map<String, Object> p) {
        for (Map<String, Object> u : list(state.root, "users")) {
            for (Map<String, Object> link : list(u, "panels")) {
                if (s(link, "mac").equals(s(p, "mac")) && "1".equals(s(link, "master"))) return true;
            }
        }
        return false;
    }

    private static String sentPassword(String sent) {
        try {
            return new String(java.util.Base64.getDecoder().decode(sent), java.nio.charset.StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return sent;
        }
    }

    /** An installer who signed up and has not finished (verification code, dealer) yet. */
    private Map<String, Object> signingUp(Http.Request req) {
        Map<String, Object> inst = state.installer(req.str("user_id"));
        if (inst == null) throw new Fail(404, "010", "user id is wrong", null);
        return inst;
    }

    private void checkVerifyCode(Http.Request req) {
        if (!req.str("code").equals(s(state.root, "register_verify_code"))) throw new Fail(400, "014", "validate code error", null);
    }

    void register() {
        // a new user account bound to a panel (no token: the account does not exist yet)
        r.on("POST", "register/panel", req -> {
            String id = req.str("id").trim();
            String password = req.str("passwd");
            if (id.isEmpty() || password.isEmpty()) throw new Fail(400, "001", "input error", null);
            if (!password.equals(req.str("passwd_confirm"))) throw new Fail(400, "001", "passwords differ", null);
            if (state.user(id) != null || state.installer(id) != null) throw new Fail(409, "023", "account exists", null);
            Map<String, Object> p = panel(req.str("mac"));
            if (p == null) throw new Fail(404, "015", "panel not found", null);
            if (hasMaster(p)) throw new Fail(405, "025", "panel has a master user", null);
            if (!"online".equals(s(p, "online_status"))) throw new Fail(410, "004", "panel offline", null);
            Map<String, Object> user = Json.obj("account", id, "password", password,
                    "user_id", state.nextId("user", 1100), "first_name", "", "last_name", "",
                    "mail_address", req.str("mail"), "mobile_phone", req.str("country_code") + "-" + req.str("phone"), "dealer_id", s(p, "dealer_id").isEmpty() ? "1" : s(p, "dealer_id"),
                    "date_format", "0", "avatar", "", "language", req.str("language"), "timezone", s(p, "timezone"),
                    "max_panels_allowed", "6", "temperature_format", "C", "weight_format", "kg", "level", "",
                    "panels", new ArrayList<>(java.util.List.of(Json.obj("mac", s(p, "mac"), "master", "1", "favorite", "0", "privilege", Json.obj()))),
                    "report", Json.obj("send_email_report", "1", "send_sms_report", "0", "send_pn_report", "1", "send_voip_report", "0"));
            list(state.root, "users").add(user);
            if (!req.str("panel_name").isEmpty()) p.put("name", req.str("panel_name"));
            list(state.root, "mails").add(Json.obj("to", req.str("mail"), "subject", "welcome", "id", id));
            return null;
        });

        // another panel for an existing account: the account's id and password go with the request
        r.on("POST", "register/link_panel", req -> {
            Map<String, Object> u = state.user(req.str("id"));
            if (u == null) throw new Fail(400, "010", "user id is wrong", null);
            if (!s(u, "password").equals(sentPassword(req.str("passwd"))) && !s(u, "password").equals(req.str("passwd"))) {
                throw new Fail(400, "011", "password is wrong", null);
            }
            Map<String, Object> p = panel(req.str("mac"));
            if (p == null) throw new Fail(404, "024", "panel not found", null);
            for (Map<String, Object> link : list(u, "panels")) {
                if (s(link, "mac").equals(s(p, "mac"))) throw new Fail(405, "020", "panel already linked", null);
            }
            if (!"online".equals(s(p, "online_status"))) throw new Fail(410, "004", "panel offline", null);
            String master = hasMaster(p) ? "0" : "1";
            list(u, "panels").add(Json.obj("mac", s(p, "mac"), "master", master, "favorite", "0", "privilege", Json.obj()));
            if ("1".equals(master) && !req.str("panel_name").isEmpty()) p.put("name", req.str("panel_name"));
            return null;
        });

        // installer sign-up: the account, then the e-mailed code, then the dealer
        r.on("POST", "register/installer", req -> {
            String id = req.str("user_id").trim();
            if (id.isEmpty() || req.str("password").isEmpty()) throw new Fail(400, "001", "input error", null);
            if (!req.str("password").equals(req.str("confirm_password"))) throw new Fail(400, "001", "passwords differ", null);
            if (state.installer(id) != null || state.user(id) != null) throw new Fail(409, "023", "account exists", null);
            list(state.root, "installers").add(Json.obj("id", id, "password", req.str("password"),
                    "installer_id", state.nextId("installer", 5100), "name", req.str("name"), "email", req.str("email"),
                    "dealer_id", "", "country_code", req.str("country_code"), "phone", req.str("phone_number"), "avatar", "",
                    "two_step", "0", "verify_code", "", "two_step_tokens", new ArrayList<>(), "panels", new ArrayList<>(),
                    "verified", "0"));
            list(state.root, "mails").add(Json.obj("to", req.str("email"), "subject", "verification code",
                    "code", s(state.root, "register_verify_code")));
            return Json.obj("user_id", id, "email", req.str("email"));
        });
        r.on("POST", "register/resend_verify_code", req -> {
            Map<String, Object> inst = signingUp(req);
            list(state.root, "mails").add(Json.obj("to", s(inst, "email"), "subject", "verification code",
                    "code", s(state.root, "register_verify_code")));
            return null;
        });
        r.on("POST", "register/verify_code", req -> {
            Map<String, Object> inst = signingUp(req);
            checkVerifyCode(req);
            inst.put("verified", "1");
            return null;
        });
        // the dealers an installer can join, each with its country
        r.on("GET", "dealer/list", req -> {
            signingUp(req);
            checkVerifyCode(req);
            java.util.List<Object> out = new ArrayList<>();
            for (Map<String, Object> d : list(state.root, "dealers")) {
                out.add(Json.obj("dealer_id", s(d, "id"), "dealer_name", s(d, "name"), "country", s(d, "country")));
            }
            return out;
        });
        r.on("POST", "installer/dealer", req -> {
            Map<String, Object> inst = signingUp(req);
            checkVerifyCode(req);
            boolean known = false;
            for (Map<String, Object> d : list(state.root, "dealers")) known |= s(d, "id").equals(req.str("dealer_id"));
            if (!known) throw new Fail(400, "001", "no such dealer", null);
            inst.put("dealer_id", req.str("dealer_id"));
            return null;
        });

        // the dealer's logo, named logo-<dealer id>.png as the login replies give it
        r.onPrefix("GET", "/static-files/logo-", req -> {
            String name = req.str("_id").toLowerCase(Locale.ROOT);
            if (!name.matches("[0-9]+\\.png")) throw new Fail(404, "016", "no file", null);
            return Http.Response.bytes("image/png", Png.logo());
        });
    }

    /** The logo address of a dealer, as the login replies carry it in dealer_info.logo. */
    static String logoUrl(State state, String dealerId) {
        return state.baseUrl() + "static-files/logo-" + (dealerId.isEmpty() ? "1" : dealerId) + ".png";
    }
}
