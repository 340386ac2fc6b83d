// A stand-in for the alarm cloud, for the tests and the start command: the installer settings page
// that installer/access hands out as setting_link, opened inside the panel by the drawer's installer
// settings row (InstallerSettingsFragment) in a WebView as "<link>?token=<token>". It replaces the
// cloud's installer settings web page with a plain page that talks back to the app through its
// JSInterface: DoneLoading when it is ready, SendSMS to text the panel's SIM, TokenExpired when the
// token is no installer's session inside a panel. The other web links the stand-in hands out under
// /Vesta/p/ (Yale lock, Cudy router, device learning, the installer's web tools) answer a plain page
// naming the page and the panel of the session.
package cloudserver;

import static cloudserver.SceneRuleRoutes.escape;
import static cloudserver.SceneRuleRoutes.html;
import static cloudserver.State.s;

import java.util.Map;

final class InstallerSettingRoutes {
    static final String PAGE = "/Vesta/p/installer/setting";

    private final Routes r;
    private final State state;

    InstallerSettingRoutes(Routes routes) {
        this.r = routes;
        this.state = routes.state;
    }

    void register() {
        r.on("GET", PAGE, req -> {
            Map<String, Object> session = state.session(req.str("token"));
            Map<String, Object> p = session == null || !"installer".equals(s(session, "role")) ? null : state.panel(s(session, "mac"));
            if (p == null) return html("<script>JSInterface.TokenExpired()</script>");
            // the app puts "+" before the number it is given, so the page sends it without one
            String phone = s(p, "mobile_phone").replaceAll("[^0-9]", "");
            return html("<h1>Installer settings</h1><p>" + escape(s(p, "name")) + " " + escape(s(p, "mac")) + "</p>"
                    + "<p><label>SMS to the panel <input id=\"message\"></label></p>"
                    + "<button onclick=\"JSInterface.SendSMS(JSON.stringify({phone:'" + phone
                    + "',message:document.getElementById('message').value}))\">Send SMS</button>"
                    + "<script>document.SendSMSDone=function(sent){};JSInterface.DoneLoading()</script>");
        });
        r.onPrefix("GET", "/Vesta/p/", req -> {
            Map<String, Object> session = state.session(req.str("token"));
            Map<String, Object> p = session == null ? null : state.panel(s(session, "mac"));
            return html("<h1>" + escape(req.str("_id")) + "</h1><p>" + (p == null ? "" : escape(s(p, "name"))) + "</p>");
        });
    }
}
