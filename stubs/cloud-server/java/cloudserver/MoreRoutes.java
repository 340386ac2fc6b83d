// A stand-in for the alarm cloud, for the tests and the start command: the remaining routes (user
// profile and reports, sub-accounts, registration, installer tools, billing, static data, cameras
// routes CamRoutes does not answer). It replaces those cloud services; the MJPEG stream, Agora, KVS
// and Vesta binding answer that the camera is not reachable, billing answers unpaid.
package cloudserver;

import static cloudserver.Routes.Fail;
import static cloudserver.State.find;
import static cloudserver.State.list;
import static cloudserver.State.map;
import static cloudserver.State.s;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class MoreRoutes {
    private final Routes r;
    private final State state;

    MoreRoutes(Routes routes) {
        this.r = routes;
        this.state = routes.state;
    }

    private Map<String, Object> me(Http.Request req) {
        Map<String, Object> user = r.user(r.auth(req));
        if (user == null) throw new Fail("008", "no permission");
        return user;
    }

    private Map<String, Object> installer(Http.Request req) {
        Map<String, Object> session = r.auth(req);
        Map<String, Object> inst = state.installer(s(session, "account"));
        if (inst == null || !"installer".equals(s(session, "role"))) throw new Fail("008", "no permission");
        return inst;
    }

    /** The users linked to this panel, as the account list shows them. */
    private List<Object> accounts(Map<String, Object> p) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> u : list(state.root, "users")) {
            Map<String, Object> link = find(list(u, "panels"), "mac", s(p, "mac"));
            if (link == null) continue;
            Map<String, Object> report = map(u, "report");
            out.add(Json.obj("id", s(u, "account"), "user_id", s(u, "user_id"), "mail_address", s(u, "mail_address"),
                    "mobile_phone", s(u, "mobile_phone"), "master", s(link, "master"), "has_master", "1", "is_auth", "1",
                    "address", s(p, "address"), "address2", "", "city", s(p, "city"), "state", s(p, "state"),
                    "zipcode", s(p, "zipcode"), "timezone", s(p, "timezone"), "date_format", Integer.parseInt(s(u, "date_format").isEmpty() ? "0" : s(u, "date_format")),
                    "send_SMS_report", s(report, "send_sms_report"), "send_email_report", s(report, "send_email_report"),
                    "privilege", Json.copy(map(link, "privilege"))));
        }
        return out;
    }

    /**
     * The user's Google Wallet pass (user/info "wallet"), for an account whose record has one: it has
     * users once a badge of one of the user's panels is bound to a PIN (panel/pin_code/bind_wallet).
     */
    private Map<String, Object> wallet(Map<String, Object> u) {
        Map<String, Object> google = Json.copy(map(map(u, "wallet"), "google"));
        boolean bound = false;
        for (Map<String, Object> link : list(u, "panels")) {
            Map<String, Object> p = state.panel(s(link, "mac"));
            bound |= p != null && !list(p, "wallet_bindings").isEmpty();
        }
        google.put("has_users", bound);
        return Json.obj("google", google);
    }

    /** The contacts a care-receiver contact request carries: its JSON array body, else its fields as one. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> contactsOf(Http.Request req) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (req.arrayBody != null) {
            for (Object o : req.arrayBody) if (o instanceof Map) out.add(new LinkedHashMap<>((Map<String, Object>) o));
        } else if (!req.params.isEmpty()) {
            out.add(new LinkedHashMap<>(req.params));
        }
        return out;
    }

    /**
     * The extra recipients of one kind of report ("mail", "sms"), kept in the user's list [extras] as
     * {id, name, [address], [level]}; the app posts them as [addressKey] and [levelKey], and removes
     * them by [extraKey]; the user's own level is the report's [ownLevel]. E-mail entries carry "is_auth".
     */
    private void extraReports(String kind, String extrasKey, String settingsKey, String addressKey, String levelKey,
                              String address, String level, String ownLevel, String extraKey) {
        r.on("GET", "user/" + kind + "_report", req -> Json.copy(list(me(req), extrasKey)));
        r.on("POST", "user/" + kind + "_report", req -> {
            Map<String, Object> u = me(req);
            List<Map<String, Object>> extras = list(u, extrasKey);
            Object settings = req.params.get(settingsKey);
            if (settings instanceof List) {
                for (Object o : (List<?>) settings) {
                    Map<String, Object> m = Routes.castMap(o);
                    if ("1".equals(s(m, "main"))) {
                        map(u, "report").put(ownLevel, s(m, levelKey));
                        continue;
                    }
                    Map<String, Object> e = s(m, "id").isEmpty() ? null : find(extras, "id", s(m, "id"));
                    if ("1".equals(s(m, "removed"))) {
                        if (e != null) extras.remove(e);
                        continue;
                    }
                    if (s(m, addressKey).isEmpty()) throw new Fail("001", "input error");
                    if (e == null) {
                        e = Json.obj("id", state.nextId(extraKey, 1));
                        if (kind.equals("mail")) e.put("is_auth", "0");
                        extras.add(e);
                    }
                    e.put("name", s(m, "name"));
                    e.put(address, s(m, addressKey));
                    e.put(level, s(m, levelKey));
                }
                return null;
            }
            if (req.has(extraKey)) {
                Object addresses = req.params.get(extraKey);
                Object levels = req.params.get("extra_level");
                List<?> addressList = addresses instanceof List ? (List<?>) addresses : List.of(Json.text(addresses));
                List<?> levelList = levels instanceof List ? (List<?>) levels : List.of(Json.text(levels));
                for (int i = 0; i < addressList.size(); i++) {
                    Map<String, Object> e = find(extras, address, Json.text(addressList.get(i)));
                    String to = i < levelList.size() ? Json.text(levelList.get(i)) : "";
                    if (e == null) continue;
                    if (to.equals("delete")) extras.remove(e);
                    else e.put(level, to);
                }
                return null;
            }
            if (req.has("main_level")) map(u, "report").put(ownLevel, req.str("main_level"));
            return null;
        });
    }

    void register() {
        // ---- the user ----
        r.on("GET", "user/info", req -> {
            Map<String, Object> u = me(req);
            Map<String, Object> info = Json.obj("id", s(u, "account"), "user_id", s(u, "user_id"), "dealer_id", s(u, "dealer_id"),
                    "mail_address", s(u, "mail_address"), "mobile_phone", s(u, "mobile_phone"), "first_name", s(u, "first_name"),
                    "last_name", s(u, "last_name"), "avatar", s(u, "avatar"),
                    "date_format", Integer.parseInt(s(u, "date_format").isEmpty() ? "0" : s(u, "date_format")),
                    "language", s(u, "language"), "timezone", s(u, "timezone"));
            if (u.containsKey("wallet")) info.put("wallet", wallet(u));
            return info;
        });
        r.on("POST", "user/info", req -> {
            Map<String, Object> u = me(req);
            if (req.has("mail")) u.put("mail_address", req.str("mail"));
            for (String k : new String[]{"first_name", "last_name", "mobile_phone", "date_format", "language"}) if (req.has(k)) u.put(k, req.str(k));
            // the phone screen (UserPhoneFragment) sends the country code and the number apart; the app keeps them as "code-number"
            if (req.has("phone")) u.put("mobile_phone", req.str("country_code") + "-" + req.str("phone"));
            return null;
        });
        r.on("POST", "user/password", req -> {
            Map<String, Object> u = me(req);
            // the app (ChangePasswordFragment) sends the current one as "passwd" and the new one as "new_passwd"
            String old = req.has("old_password") ? req.str("old_password") : req.has("old_passwd") ? req.str("old_passwd")
                    : req.has("new_passwd") ? req.str("passwd") : "";
            if (!old.isEmpty() && !old.equals(s(u, "password"))) throw new Fail("011", "password is wrong");
            String pw = req.has("new_password") ? req.str("new_password") : req.has("new_passwd") ? req.str("new_passwd")
                    : req.has("passwd") ? req.str("passwd") : req.str("password");
            if (pw.isEmpty()) throw new Fail("001", "input error");
            u.put("password", pw);
            return null;
        });
        r.on("POST", "user/timezone", req -> {
            me(req).put("timezone", req.str("timezone"));
            return null;
        });
        r.on("GET", "user/language", req -> Json.obj("language", s(me(req), "language")));
        r.on("POST", "user/avatar", req -> upload(req, me(req), "avatar"));
        r.on("POST", "installer/avatar", req -> upload(req, installer(req), "avatar"));
        r.on("GET", "user/report", req -> {
            Map<String, Object> u = me(req);
            Map<String, Object> out = Json.copy(map(u, "report"));
            out.put("mail_address", s(u, "mail_address"));
            out.put("mobile_phone", s(u, "mobile_phone"));
            return out;
        });
        r.on("GET", "user/report_settings", req -> {
            Map<String, Object> out = Json.copy(map(me(req), "report"));
            // the push screens (PushSettingFragment, NotificationFragment4Door) read the push levels here
            out.put("pn_report_settings", Json.copy(map(me(req), "report")));
            return out;
        });
        // e-mail and SMS reports: the user's own level ("main_level") and the extra recipients, which the
        // report screens list, add or edit ("emailReportSettings", "smsReportSettings") and set or
        // remove ("extra_mail" or "extra_phone" + "extra_level", "delete")
        extraReports("mail", "extra_mails", "emailReportSettings", "mailAddress", "sendEmailReport", "mail_address", "send_email_report", "send_email_report", "extra_mail");
        extraReports("sms", "extra_sms", "smsReportSettings", "mobilePhone", "sendSmsReport", "mobile_phone", "send_SMS_report", "send_sms_report", "extra_phone");
        r.on("POST", "user/pushed", req -> {
            Map<String, Object> report = map(me(req), "report");
            if (req.has("level")) report.put("push_level", req.str("level"));
            // the level the report settings give back (send_pn_report)
            if (req.has("level")) report.put("send_pn_report", req.str("level"));
            if (req.has("voip_level")) report.put("voip_level", req.str("voip_level"));
            return null;
        });
        r.on("POST", "user/sip_call_list", req -> {
            // no SIP server is reachable from here: the cloud answers with its SIP server error
            throw new Fail("503", "SIP server not reachable");
        });
        r.on("PUT", "user/privilege", req -> privilege(req));
        r.on("PUT", "installer/privilege", req -> privilege(req));
        r.on("GET", "user/care_receiver", req -> {
            Map<String, Object> p = r.panel(req);
            Map<String, Object> out = Json.copy(map(p, "care_receiver"));
            out.put("contacts", Json.copy(list(p, "care_contacts")));
            return out;
        });
        r.on("POST", "user/care_receiver", req -> {
            Map<String, Object> cr = map(r.panel(req), "care_receiver");
            cr.putAll(req.params);
            // the app sends the birth date as yyyy-MM-dd; the cloud hands it back in the form CareReceiverData reads
            if (req.has("birth_date")) cr.put("birth_date", req.str("birth_date") + "T00:00:00.000Z");
            return null;
        });
        r.on("GET", "user/care_receiver_contacts", req -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : list(r.panel(req), "care_contacts")) {
                if (!req.has("type") || req.str("type").equals(s(c, "type"))) out.add(Json.copy(c));
            }
            return out;
        });
        // the contact routes take a JSON array of contacts (or of {"id": ...} to delete)
        r.on("POST", "user/care_receiver_contacts", req -> {
            Map<String, Object> p = r.panel(req);
            for (Map<String, Object> given : contactsOf(req)) {
                // the app posts an edit too, with the contact's id: that contact changes
                Map<String, Object> c = find(list(p, "care_contacts"), "id", s(given, "id"));
                if (c == null) {
                    c = Json.obj("id", state.nextId("contact", 100));
                    given.remove("id");
                    list(p, "care_contacts").add(c);
                }
                c.putAll(given);
            }
            return null;
        });
        r.on("PUT", "user/care_receiver_contacts", req -> {
            Map<String, Object> p = r.panel(req);
            for (Map<String, Object> given : contactsOf(req)) {
                Map<String, Object> c = find(list(p, "care_contacts"), "id", s(given, "id"));
                if (c == null) throw new Fail("015", "contact not found");
                c.putAll(given);
            }
            return null;
        });
        r.on("DELETE", "user/care_receiver_contacts", req -> {
            List<Map<String, Object>> contacts = list(r.panel(req), "care_contacts");
            for (Map<String, Object> given : contactsOf(req)) {
                if (!contacts.removeIf(c -> s(c, "id").equals(s(given, "id")))) throw new Fail("015", "contact not found");
            }
            return null;
        });
        r.on("GET", "user/gps_group", req -> Json.copy(list(r.panel(req), "gps_groups")));
        r.on("POST", "user/gps_group", req -> {
            Map<String, Object> p = r.panel(req);
            Map<String, Object> g = Json.obj("gps_group_id", state.nextId("gps", 10), "user_id", s(me(req), "user_id"), "mac", s(p, "mac"),
                    "start_time", userTime(me(req), req.str("start_time")), "countdown_time", req.str("countdown_time"), "entry", req.str("entry"));
            list(p, "gps_groups").add(g);
            return Json.obj("gps_group_id", s(g, "gps_group_id"));
        });
        r.on("GET", "user/gps_group_history", req -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> h : list(r.panel(req), "gps_history")) {
                if (s(h, "gps_group_id").equals(req.str("gps_group_id"))) out.add(Json.copy(h));
            }
            return out;
        });
        r.on("POST", "user/gps_group_history", req -> {
            for (Map<String, Object> p : state.panels()) {
                if (find(list(p, "gps_groups"), "gps_group_id", req.str("gps_group_id")) != null) {
                    list(p, "gps_history").add(Json.obj("id", state.nextId("gpsh", 1), "gps_group_id", req.str("gps_group_id"),
                            "longitude", req.str("longitude"), "latitude", req.str("latitude"), "time", req.str("time")));
                    return null;
                }
            }
            throw new Fail("015", "gps group not found");
        });

        // ---- sub-accounts of the panel ----
        r.on("GET", "panel/account", req -> accounts(r.panel(req)));
        r.on("GET", "panel/account_list", req -> Json.obj("accountListMaxLimit", "6", "users", accounts(r.panel(req))));
        for (String path : new String[]{"register/user", "installer/user"}) {
            r.on("POST", path, req -> addUser(req, null));
        }
        for (String path : new String[]{"register/link_user", "installer/link_user"}) {
            r.on("POST", path, req -> {
                Map<String, Object> p = r.panel(req);
                Map<String, Object> u = state.user(req.str("id"));
                if (u == null) throw new Fail("013", "link user not found");
                // a wrong password: 400 "011", which the link dialogs' error listeners tint and name
                if (!r.passwordMatches(s(u, "password"), req.str("passwd"))) throw new Fail(400, "011", "password is wrong", null);
                if (find(list(u, "panels"), "mac", s(p, "mac")) != null) throw new Fail("020", "already linked");
                list(u, "panels").add(Json.obj("mac", s(p, "mac"), "master", "0", "favorite", "0"));
                return null;
            });
        }
        r.on("PUT", "register/user", req -> {
            Map<String, Object> u = me(req);
            for (String k : new String[]{"mail", "mobile_phone", "first_name", "last_name"}) {
                if (req.has(k)) u.put(k.equals("mail") ? "mail_address" : k, req.str(k));
            }
            if (req.has("passwd")) u.put("password", req.str("passwd"));
            return null;
        });
        r.on("DELETE", "register/user", req -> {
            Map<String, Object> session = r.auth(req);
            Map<String, Object> p = state.panel(s(session, "mac"));
            String target = req.str("user_id");
            Map<String, Object> u = target.isEmpty() ? r.user(session) : state.userById(target);
            if (u == null) u = state.user(target);
            if (u == null) throw new Fail("015", "user not found");
            if (u == r.user(session) || p == null) {
                list(state.root, "users").remove(u);
                map(state.root, "sessions").remove(s(session, "token"));
            } else {
                list(u, "panels").removeIf(l -> s(l, "mac").equals(s(p, "mac")));
            }
            return null;
        });
        r.on("DELETE", "register/installer", req -> {
            Map<String, Object> inst = installer(req);
            list(state.root, "installers").remove(inst);
            return null;
        });
        r.on("POST", "register/email", req -> {
            r.auth(req);
            list(state.root, "mails").add(Json.obj("to", req.str("mail"), "subject", "verify your e-mail"));
            return null;
        });
        // register/verify_code, register/resend_verify_code, register/installer, register/panel and
        // register/link_panel: EntryRoutes
        r.on("POST", "register/ipcam", req -> {
            r.livePanel(req);
            throw new Fail("505", "camera not reachable");
        });
        r.on("GET", "register/scaip_account", req -> {
            Map<String, Object> sc = map(r.panel(req), "scaip");
            if (s(sc, "scaip_no").isEmpty()) throw new Fail("998", "no SCAIP account");
            return Json.copy(sc);
        });
        r.on("POST", "register/scaip", req -> {
            Map<String, Object> sc = map(r.panel(req), "scaip");
            sc.put("scaip_no", req.str("scaip_no"));
            sc.put("default_phone_number", req.str("default_phone_number"));
            sc.put("server_ip", req.str("server_ip"));
            sc.put("server_port", req.str("server_port"));
            return null;
        });
        r.on("POST", "register/scaip_status", req -> {
            map(r.panel(req), "scaip").put("status", req.str("status"));
            return null;
        });
        r.on("POST", "register/brpd_voip", req -> {
            r.panel(req);
            throw new Fail("038", "VoIP not supported");
        });

        // ---- roles: PIN to master or installer ----
        r.on("POST", "auth/change_role", req -> {
            Map<String, Object> p = r.panel(req);
            String code = req.str("code");
            boolean master = code.equals(s(p, "master_code"));
            boolean inst = code.equals(s(p, "installer_code"));
            boolean user = new PanelRoutes(r).pinValid(p, "", code);
            if (!master && !inst && !user) throw new Fail("992", "PIN code error");
            // isMasterArea: the area the code belongs to (the app bypasses a device, and lists the
            // devices to bypass, only in that area); the master code's is area 1
            String area = "1";
            for (Map<String, Object> c : list(p, "pin_codes")) if (!master && !inst && s(c, "user_code").equals(code)) area = s(c, "area");
            return Json.obj("isMaster", master, "isInstaller", inst, "isMasterArea", area,
                    "isMatch", true, "featurePlanInstallerData", "");
        });
        r.on("POST", "auth/pincode", req -> {
            Map<String, Object> p = r.panel(req);
            if (!new PanelRoutes(r).pinValid(p, req.str("area"), req.str("pincode"))) throw new Fail("992", "PIN code error");
            return null;
        });

        // ---- installer ----
        r.on("GET", "installer/info", req -> {
            Map<String, Object> inst = installer(req);
            return Json.obj("user_id", s(inst, "id"), "name", s(inst, "name"), "email", s(inst, "email"),
                    "country_code", s(inst, "country_code"), "phone", s(inst, "phone"), "avatar", s(inst, "avatar"));
        });
        r.on("POST", "installer/info", req -> {
            Map<String, Object> inst = installer(req);
            for (String k : new String[]{"email", "name", "phone", "country_code"}) if (req.has(k)) inst.put(k, req.str(k));
            return null;
        });
        r.on("GET", "installer/panel", req -> {
            Map<String, Object> inst = installer(req);
            List<Object> out = new ArrayList<>();
            for (Object mac : Routes.values(inst, "panels")) {
                Map<String, Object> p = state.panel(Json.text(mac));
                if (p != null) out.add(installerPanel(inst, p));
            }
            return out;
        });
        r.on("POST", "installer/panel", req -> {
            Map<String, Object> inst = installer(req);
            Map<String, Object> p = req.has("mac") ? state.panel(req.str("mac")) : null;
            if (p == null) throw new Fail("015", "panel not found");
            if (Routes.values(inst, "panels").contains(s(p, "mac"))) throw new Fail("007", "panel already added");
            Routes.values(inst, "panels").add(s(p, "mac"));
            for (String k : new String[]{"name", "address", "zipcode", "city", "state", "country_code", "mobile_phone", "timezone"}) {
                if (req.has(k)) p.put(k, req.str(k));
            }
            return installerPanel(inst, p);
        });
        r.on("PUT", "installer/panel", req -> {
            Map<String, Object> inst = installer(req);
            Map<String, Object> p = find(state.panels(), "installer_panel_id", req.str("no"));
            if (p == null || !Routes.values(inst, "panels").contains(s(p, "mac"))) throw new Fail("015", "panel not found");
            // the app sends the fields it does not edit as empty strings: those stay as they were
            for (String k : new String[]{"name", "address", "zipcode", "city", "state", "country_code", "mobile_phone", "timezone"}) {
                if (!req.str(k).isEmpty()) p.put(k, req.str(k));
            }
            return null;
        });
        r.on("DELETE", "installer/panel", req -> {
            Map<String, Object> inst = installer(req);
            String mac = s(req.has("mac") ? state.panel(req.str("mac")) : find(state.panels(), "installer_panel_id", req.str("no")), "mac");
            if (!Routes.values(inst, "panels").remove(mac)) throw new Fail("015", "panel not found");
            return null;
        });
        r.on("POST", "installer/access", req -> {
            Map<String, Object> inst = installer(req);
            Map<String, Object> p = state.panel(req.str("mac"));
            if (p == null || !Routes.values(inst, "panels").contains(s(p, "mac"))) throw new Fail("015", "panel not found");
            if ("1".equals(s(p, "suspend"))) throw new Fail("040", "panel suspended");
            if (req.has("code") && !req.str("code").equals(s(p, "installer_code"))) throw new Fail("992", "installer code error");
            if (!req.has("code") && "1".equals(s(p, "installer_code_required"))) throw new Fail("044", "installer code required");
            // access refused by the panel's access-time rules ("033" / "035"), when its record says so
            if (!s(p, "installer_access_error").isEmpty()) throw new Fail(s(p, "installer_access_error"), "access time exceeded");
            Map<String, Object> session = state.newSession("installer", s(inst, "id"), s(p, "mac"));
            return Routes.withToken(s(session, "token"), Json.obj("type", s(p, "type"), "dealer_id", s(inst, "dealer_id"),
                    "dealer_group", s(inst, "dealer_id"), "xml_version", s(p, "xml_version"), "fw_version", s(p, "fw_version"),
                    "gsm_version", "", "temperature_format", "C", "weight_format", "kg", "ws_topic", s(session, "ws_topic"),
                    "client_manual_polling", false, "firmwareInfo", Json.obj(), "setting_link", s(p, "setting_link"), "automation_scene_link", "",
                    "automation_rule_link", "", "cudy_router_link", s(p, "cudy_router_link"), "max_panels_allowed", "6", "gps_event_history_link", "",
                    "device_learning", s(p, "device_learning_link"))); // "" (hidden) unless the panel's record names one
        });
        r.on("DELETE", "installer/access", req -> {
            Map<String, Object> inst = installer(req);
            Map<String, Object> session = r.auth(req);
            // the panel's log shows the installer leaving (the cloud reports installer exits)
            Map<String, Object> p = state.panel(s(session, "mac"));
            if (p != null) state.addEvent(p, Json.obj("event_type", "installer_exit", "cid_trans", "Installer exit", "user", s(inst, "name")));
            session.put("mac", "");
            return null;
        });
        // The dashboard as the app reads it: connectivity counts, and per fault type (the app's
        // DeviceFaultType / PanelFaultType keys, every key present) how many devices / panels have it.
        r.on("GET", "installer/dashboard", req -> {
            Map<String, Object> inst = installer(req);
            int online = 0, offline = 0;
            Map<String, Object> panelFaults = new LinkedHashMap<>();
            for (String[] f : PANEL_FAULTS) panelFaults.put(f[0], 0);
            for (Object mac : Routes.values(inst, "panels")) {
                Map<String, Object> p = state.panel(Json.text(mac));
                if (p == null) continue;
                if ("online".equals(s(p, "online_status"))) online++;
                else offline++;
                for (String[] f : PANEL_FAULTS) {
                    if (Routes.values(p, "panel_faults").contains(f[1])) panelFaults.put(f[0], (Integer) panelFaults.get(f[0]) + 1);
                }
            }
            Map<String, Object> deviceFaults = new LinkedHashMap<>();
            for (String[] f : DEVICE_FAULTS) deviceFaults.put(f[0], 0);
            for (Object d : installerDeviceFaults(inst)) {
                List<?> faults = (List<?>) Routes.castMap(d).get("status_fault");
                for (String[] f : DEVICE_FAULTS) {
                    if (faults.contains(f[1])) deviceFaults.put(f[0], (Integer) deviceFaults.get(f[0]) + 1);
                }
            }
            return Json.obj("panel_connectivity", Json.obj("online", online, "offline", offline),
                    "device_faults", deviceFaults, "panel_faults", panelFaults);
        });
        r.on("GET", "installer/dashboard/device_fault", req -> installerDeviceFaults(installer(req)));
        r.on("GET", "installer/dashboard/panel_fault", req -> {
            Map<String, Object> inst = installer(req);
            List<Object> out = new ArrayList<>();
            for (Object mac : Routes.values(inst, "panels")) {
                Map<String, Object> p = state.panel(Json.text(mac));
                if (p == null || Routes.values(p, "panel_faults").isEmpty()) continue;
                Map<String, Object> faults = new LinkedHashMap<>();
                for (Object f : Routes.values(p, "panel_faults")) faults.put(Json.text(f), "1");
                out.add(Json.obj("mac", s(p, "mac"), "name", s(p, "name"), "status_fault", faults));
            }
            return out;
        });
        r.on("GET", "installer/panel_connection", req -> {
            installer(req);
            Map<String, Object> p = state.panel(req.str("mac"));
            if (p == null) throw new Fail("015", "panel not found");
            // the app reads available_connections as {"ethernet": "1", "wifi": "0", "gsm": "1"}
            Map<String, Object> connection = Json.copy(map(p, "connection"));
            Map<String, Object> available = Json.obj("ethernet", "0", "wifi", "0", "gsm", "0");
            for (Object type : Routes.values(map(p, "connection"), "available_connections")) available.put(Json.text(type), "1");
            connection.put("available_connections", available);
            return connection;
        });
        // A MobileLite / STCB tracker (found by its IMEI among the installer's panels) reboots or
        // sounds; one the server cannot reach itself ("sms_only") is given the SMS to send by hand (507).
        r.on("POST", "installer/panel_action", req -> {
            Map<String, Object> inst = installer(req);
            Map<String, Object> p = find(state.panels(), "imei", req.str("imei"));
            if (p == null || !Routes.values(inst, "panels").contains(s(p, "mac"))) throw new Fail("015", "tracker not found");
            String command = req.str("action").toUpperCase() + (req.has("scream_time") ? "," + req.str("scream_time") : "");
            if ("1".equals(s(p, "sms_only"))) {
                throw new Fail("507", "SMS service not supported").with("data", Json.obj("ws_topic", "panel_" + s(p, "imei"),
                        "command", command, "phone", "+" + s(p, "country_code") + s(p, "mobile_phone")));
            }
            if (!"online".equals(s(p, "online_status"))) throw new Fail("004", "panel offline");
            Routes.values(p, "actions").add(command);
            return null;
        });
        r.on("POST", "installer/panel_backup", req -> {
            Map<String, Object> inst = installer(req);
            Map<String, Object> p = state.panel(req.str("mac"));
            if (p == null || !Routes.values(inst, "panels").contains(s(p, "mac"))) throw new Fail("015", "panel not found");
            if (!"online".equals(s(p, "online_status"))) throw new Fail("051", "backup panel offline");
            // a kept backup is overwritten once the app, told its time (055), sends a method
            if (p.containsKey("backup") && !req.has("method")) throw new Fail(200, "055", "backup exists", Json.obj("updated_time", s(map(p, "backup"), "updated_time")));
            backup(p);
            return null;
        });
        r.on("POST", "installer/panel_backup_restore", req -> {
            Map<String, Object> inst = installer(req);
            Map<String, Object> source = state.panel(req.str("source"));
            Map<String, Object> target = state.panel(req.str("target"));
            if (source == null || !"online".equals(s(source, "online_status"))) throw new Fail("051", "backup panel offline");
            if (target == null || !"online".equals(s(target, "online_status"))) throw new Fail("052", "restore panel offline");
            if (!Routes.values(inst, "panels").containsAll(List.of(s(source, "mac"), s(target, "mac")))) throw new Fail("054", "panel of another installer");
            // no method: the app is told the kept backup's time (053) and asks how; "2" backs up now, "1" uses the kept one
            if (req.str("method").equals("2")) backup(source);
            Map<String, Object> kept = Routes.castMap(source.get("backup"));
            if (!req.has("method")) throw new Fail(200, "053", "restore method", Json.obj("updated_time", s(kept, "updated_time")));
            if (kept == null) throw new Fail("998", "no backup");
            for (String k : BACKUP_KEYS) target.put(k, Json.copy(kept.get(k)));
            return null;
        });
        r.on("PUT", "installer/media_request", req -> {
            r.auth(req);
            Map<String, Object> u = state.user(req.str("userID"));
            if (u == null) u = state.userById(req.str("userID"));
            if (u == null) throw new Fail("015", "user not found");
            u.put("media_request", req.str("mediaRequest"));
            return null;
        });
        // installer/dealer, dealer/list: EntryRoutes
        r.on("GET", "mobilelite/access", req -> {
            Map<String, Object> session = r.auth(req);
            if (!"1".equals(s(map(r.panel(req), "feature_plan"), "my_gps_alert"))) throw new Fail("998", "no mobile lite available");
            return Json.obj("auth_token", s(session, "token"), "redirect_url", state.baseUrl() + "mobilelite/gps_alert");
        });
        // the "my GPS alert" web page the redirect leads to
        r.on("GET", "/mobilelite/gps_alert", req -> Http.Response.bytes("text/html; charset=utf-8",
                "<html><body><h1>My GPS alert</h1></body></html>".getBytes(java.nio.charset.StandardCharsets.UTF_8)));

        // ---- billing: nothing is bought here ----
        r.on("POST", "billing/initiate", req -> {
            Map<String, Object> u = state.user(req.str("account"));
            if (u == null) throw new Fail("010", "user id is wrong");
            if (!s(u, "password").equals(req.str("password"))) throw new Fail("011", "password is wrong");
            return state.baseUrl() + "billing/renew?account=" + s(u, "user_id");
        });
        r.on("GET", "billing/upgrade", req -> {
            r.auth(req);
            return state.baseUrl() + "billing/renew";
        });
        r.on("POST", "billing/notification_checked", req -> {
            map(r.panel(req), "notification").put("checked", "1");
            return null;
        });
        r.on("POST", "billing/verify_receipt", req -> {
            Map<String, Object> p = r.panel(req);
            // Play is not reachable to check a receipt: only a purchase token put in
            // billing.accepted_tokens (by a test) is taken as paid
            Object data = req.params.get("android_data");
            @SuppressWarnings("unchecked")
            Map<String, Object> info = data instanceof Map ? (Map<String, Object>) data : Json.obj();
            ((List<Object>) (List<?>) list(p, "billing_receipts")).add(s(info, "purchaseToken"));
            if (!list(map(state.root, "billing"), "accepted_tokens").contains(s(info, "purchaseToken"))) throw new Fail("034", "receipt not valid");
            map(p, "billing").put(s(info, "productId"), "2099/12/31 23:59:59");
            return null;
        });
        r.on("GET", "billing/summary", req -> {
            // the plans on offer; a plan is bought only when a receipt was accepted for it
            Map<String, Object> p = r.panel(req);
            Map<String, Object> bought = map(p, "billing");
            List<Object> summary = new ArrayList<>();
            String[][] plans = {{"plan.basic", "1", "0"}, {"plan.premium", "2", "4.99"}, {"plan.premium.plus", "3", "9.99"}};
            for (String[] plan : plans) {
                String id = "com.example.alarm." + plan[0];
                summary.add(Json.obj("product_id", id, "price", plan[2], "xid", "", "expired_date", s(bought, id), "grace_period", "", "level", plan[1]));
            }
            return Json.obj("summary", summary, "platform", "1", "group_id", "0", "xml_version", s(p, "xml_version"));
        });
        r.on("GET", "billing/list", req -> {
            r.auth(req);
            return new ArrayList<>();
        });
        r.on("POST", "wallet/google/cards/setup", req -> {
            r.auth(req);
            throw new Fail("038", "feature not supported");
        });

        // ---- static data ----
        r.on("GET", "static/about", req -> Json.copy(map(state.root, "about")));
        r.on("GET", "static/timezone", req -> Json.copy(list(state.root, "timezones")));
        r.on("GET", "static/country_code", req -> Json.copy(list(state.root, "country_codes")));
        r.on("GET", "static/brpd_bin", req -> {
            throw new Fail("016", "no file");
        });
        r.on("GET", "announcement", req -> Json.copy(list(state.root, "announcements")));
        r.on("GET", "ar/configs", req -> {
            // the cloud's catalogue of devices the AR assistant can place, by category
            r.auth(req);
            List<Object> out = new ArrayList<>();
            Object[][] configs = {
                {"PIR motion sensor", "IR", "2.1", "12", "90", "-60", "0"},
                {"PIR camera", "PIR Cam", "2.1", "10", "80", "-55", "0"}};
            for (Object[] c : configs) {
                if (!req.str("deviceCategory").isEmpty() && !req.str("deviceCategory").equals(c[1])) continue;
                out.add(Json.obj("name", c[0], "config_data", Json.obj("deviceCategory", c[1], "installationHeight", c[2],
                        "installationHeightMinOffset", "-0.3", "installationHeightMaxOffset", "0.3",
                        "irVisualRange", c[3], "camVisualRange", c[3], "irHorizontalAngle", c[4], "camHorizontalAngle", c[4],
                        "irMinVerticalAngle", c[5], "irMaxVerticalAngle", c[6], "camMinVerticalAngle", c[5], "camMaxVerticalAngle", c[6],
                        "irInstallationHeightOffset", "0", "camInstallationHeightOffset", "0",
                        "3dModel", "", "imageUrl", "", "imageLightUrl", "")));
            }
            return Http.Response.json(200, Json.obj("result", true, "code", "000", "message", "", "data", out));
        });
        // the phones of this account that receive pushes (PushSettingFragment reads a list)
        r.on("GET", "report/push_token", req -> {
            Map<String, Object> me = r.auth(req);
            List<Object> out = new ArrayList<>();
            for (Object o : map(state.root, "sessions").values()) {
                Map<String, Object> session = Routes.castMap(o);
                if (!s(session, "account").equals(s(me, "account")) || s(session, "firebase").isEmpty()) continue;
                out.add(Json.obj("id", s(session, "token"), "token", s(session, "firebase"), "entry", s(session, "login_entry"),
                        "account", s(session, "account"), "user_id", "", "last_login_time", s(session, "created"),
                        "phone_model", s(session, "phone_model"), "phone_name", s(session, "phone_name"), "type", "android"));
            }
            return out;
        });
        r.on("DELETE", "report/push_token", req -> {
            r.auth(req).remove("firebase");
            return null;
        });
        r.on("DELETE", "notice_service", req -> {
            r.auth(req);
            return null;
        });

        // ---- cameras: settings here; Agora, KVS and Vesta binding are not reachable ----
        // ipcam/check_connection, ipcam/key, ipcam/video (the relay stream) and the live routes: CamRoutes
        for (String verb : new String[]{"POST", "PUT"}) {
            r.on(verb, "ipcam/setting", req -> {
                Map<String, Object> cam = State.findAnyCase(list(r.panel(req), "ipcams"), "ipcam_mac", req.str("ipcam_mac"));
                if (cam == null) throw new Fail("015", "camera not found");
                for (Map.Entry<String, Object> e : req.params.entrySet()) if (!e.getKey().equals("ipcam_mac")) map(cam, "setting").put(e.getKey(), e.getValue());
                return null;
            });
        }
        r.on("GET", "ipcam/vesta/initialization", req -> {
            r.panel(req);
            return Json.obj("appID", "", "appSecret", "", "mail", "");
        });
        String[] unreachable = {"POST agora/token", "POST kvs/p2p_video", "PUT kvs/p2p_video",
                "POST ipcam/vesta/bindstatus", "DELETE ipcam/vesta/bindstatus"};
        for (String route : unreachable) {
            int sp = route.indexOf(' ');
            r.on(route.substring(0, sp), route.substring(sp + 1), req -> {
                r.panel(req);
                throw new Fail("505", "camera not reachable");
            });
        }
        for (String route : new String[]{"POST dahua/learning"}) {
            int sp = route.indexOf(' ');
            r.on(route.substring(0, sp), route.substring(sp + 1), req -> {
                r.auth(req);
                throw new Fail("038", "no camera cloud account");
            });
        }
        for (String path : new String[]{"dahua/device_list", "dahua/learning_list"}) {
            r.on("GET", path, req -> {
                r.auth(req);
                return new ArrayList<>();
            });
        }
        // the Dahua/Imou and Hikvision/EZVIZ vendor clouds: CamRoutes

        // ---- other device commands: the panel takes them ----
        String[] deviceCommands = {"POST device/rf", "POST device/saanet", "POST device/wss_control", "POST device/wss_set",
                "POST device/control/dbt", "POST device/control/sfb", "POST device/upic5_control"};
        for (String route : deviceCommands) {
            int sp = route.indexOf(' ');
            r.on(route.substring(0, sp), route.substring(sp + 1), req -> {
                Map<String, Object> p = r.livePanel(req);
                for (String k : new String[]{"device_sid", "device_id", "deviceSid"}) {
                    if (req.has(k)) {
                        Map<String, Object> d = state.device(p, req.str(k));
                        if (d == null) throw new Fail("015", "device not found");
                        r.push(p, "DEVICE_STATUS", Json.obj("device_id", s(d, "device_id"), "status_type", "control"));
                    }
                }
                return null;
            });
        }
        r.on("GET", "device/upic5_item", req -> {
            r.panel(req);
            return new ArrayList<>();
        });
    }

    private Object upload(Http.Request req, Map<String, Object> owner, String field) {
        byte[] image = req.files.isEmpty() ? req.body : req.files.values().iterator().next();
        if (image.length == 0) throw new Fail("016", "no file");
        String file = field + "_" + state.nextId("upload", 1) + ".jpg";
        map(state.root, "uploads").put(file, image);
        owner.put(field, state.baseUrl() + "files/" + file);
        return Json.obj(field, s(owner, field));
    }

    private Object privilege(Http.Request req) {
        Map<String, Object> p = r.panel(req);
        Map<String, Object> u = state.user(req.str("userID"));
        if (u == null) u = state.userById(req.str("userID"));
        if (u == null) throw new Fail("015", "user not found");
        Map<String, Object> link = find(list(u, "panels"), "mac", s(p, "mac"));
        if (link == null) throw new Fail("015", "user not on this panel");
        Map<String, Object> priv = map(link, "privilege");
        for (String k : new String[]{"mediaRequest", "notification", "ha", "cam", "event", "area_privilege"}) {
            if (req.has(k)) priv.put(k, req.params.get(k));
        }
        return null;
    }

    private Object addUser(Http.Request req, Object unused) {
        Map<String, Object> p = r.panel(req);
        String id = req.str("id");
        if (id.isEmpty() || req.str("passwd").isEmpty()) throw new Fail("001", "input error");
        if (!req.str("passwd_confirm").isEmpty() && !req.str("passwd_confirm").equals(req.str("passwd"))) throw new Fail("001", "passwords differ");
        // a taken id is a conflict (409 "023"), which the add-user dialogs name
        if (state.user(id) != null || state.installer(id) != null) throw new Fail(409, "023", "account exists", null);
        Map<String, Object> link = Json.obj("mac", s(p, "mac"), "master", "0", "favorite", "0",
                "privilege", Json.obj("mediaRequest", req.str("mediaRequest"), "notification", req.str("notification"), "ha", req.str("ha"),
                        "cam", req.str("cam"), "event", req.str("event"), "area_privilege", req.params.get("area_privilege")));
        Map<String, Object> u = Json.obj("account", id, "password", req.str("passwd"), "user_id", state.nextId("user", 1100),
                "mail_address", req.str("mail"), "mobile_phone", req.str("mobile_phone"), "first_name", "", "last_name", "",
                "dealer_id", "", "date_format", "0", "avatar", "", "language", "en", "max_panels_allowed", "6",
                "temperature_format", "C", "weight_format", "kg", "level", "", "panels", Json.list(link),
                "report", Json.obj("send_email_report", "0", "send_sms_report", "0", "send_pn_report", "1", "send_voip_report", "0"));
        list(state.root, "users").add(u);
        return Json.obj("user_id", s(u, "user_id"));
    }

    /** Dashboard fault keys (as the app names them) and the status names devices / panels carry. */
    private static final String[][] DEVICE_FAULTS = {
            {"supervision_failure", "device_status.supervision_error"}, {"tamper_open", "device_status.tamper_open"},
            {"battery_low", "device_status.low_battery"}, {"control_error", "device_status.control_error"},
            {"out_of_order", "device_status.out_of_order"}, {"ac_fail", "device_status.ac_fail"},
            {"battery_missing_dead", "device_status.battery_no"}, {"anti_masking", "device_status.anti_masking"}};
    private static final String[][] PANEL_FAULTS = {
            {"ac_fail", "acfail"}, {"tamper", "tamper"}, {"battery_missing_dead", "batteryMissingDead"},
            {"jamming", "jam"}, {"battery_low", "lowBattery"}};

    /** What a panel backup keeps, and a restore writes into the other panel. */
    private static final String[] BACKUP_KEYS = {"areas", "devices", "pin_codes", "rooms", "groups", "scenes", "rules"};

    private static void backup(Map<String, Object> p) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT); // the form transTimeToDate reads
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        Map<String, Object> kept = Json.obj("updated_time", f.format(new Date()));
        for (String k : BACKUP_KEYS) kept.put(k, Json.copy(p.get(k)));
        p.put("backup", kept);
    }

    /** The epoch seconds the app sends, as the date and time its history row shows (in the user's time zone). */
    private static String userTime(Map<String, Object> user, String epochSeconds) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone(s(user, "timezone")));
        return f.format(new Date(Long.parseLong(epochSeconds) * 1000));
    }

    private Map<String, Object> installerPanel(Map<String, Object> inst, Map<String, Object> p) {
        int arm = 0, home = 0, disarm = 0;
        for (Map<String, Object> a : list(p, "areas")) {
            String mode = s(a, "mode");
            if (mode.equals("arm")) arm++;
            else if (mode.equals("home")) home++;
            else disarm++;
        }
        // the MAC in lower case: InstallerAddPanelFragment splits it after "00:1d:94:"
        return Json.obj("id", s(p, "installer_panel_id"), "installer_id", s(inst, "installer_id"), "mac", s(p, "mac").toLowerCase(Locale.ROOT), "imei", s(p, "imei"),
                "name", s(p, "name"), "address", s(p, "address"), "zipcode", s(p, "zipcode"), "city", s(p, "city"), "state", s(p, "state"),
                "country_code", s(p, "country_code"), "mobile_phone", s(p, "mobile_phone"), "dealer_id", s(inst, "dealer_id"),
                "model", s(p, "type"), "model_type", s(p, "type"), "xml_version", Integer.parseInt(s(p, "xml_version")),
                "online_status", s(p, "online_status"), "timezone", s(p, "timezone"), "support_hybrid_calculator", "1".equals(s(p, "support_hybrid_calculator")),
                "mode_summary", Json.obj("arm", Integer.toString(arm), "disarm", Integer.toString(disarm), "home", Integer.toString(home)),
                "service_plan", Json.copy(map(p, "service_plan")), "notification", Json.copy(map(p, "notification")));
    }

    private List<Object> installerDeviceFaults(Map<String, Object> inst) {
        List<Object> out = new ArrayList<>();
        for (Object mac : Routes.values(inst, "panels")) {
            Map<String, Object> p = state.panel(Json.text(mac));
            if (p == null) continue;
            for (Map<String, Object> d : list(p, "devices")) {
                Object faults = d.get("status_fault");
                if (faults instanceof List && !((List<?>) faults).isEmpty()) {
                    out.add(Json.obj("mac", s(p, "mac"), "panel_name", s(p, "name"), "name", s(d, "name"), "area", s(d, "area"),
                            "zone", s(d, "no"), "type", s(d, "type"), "status_fault", Json.copy(faults)));
                }
            }
        }
        return out;
    }
}
