// A stand-in for the alarm cloud, for the tests and the start command: the scene and rule editor
// pages that the login hands out as automation_scene_link / automation_rule_link, opened by the
// Automation tab in a WebView as "<link>?token=<token>&id=new" or "&id=<no>". It replaces the cloud's
// automation web editor with a plain form that saves through the same ha/scene and ha/rule routes
// the app uses, and talks back to the app through its JSInterface (DoneLoading, BackToSceneRuleList,
// TokenExpired).
package cloudserver;

import static cloudserver.State.find;
import static cloudserver.State.list;
import static cloudserver.State.s;

import java.nio.charset.StandardCharsets;
import java.util.Map;

final class SceneRuleRoutes {
    static final String SCENE_PAGE = "/Vesta/p/automation/scene";
    static final String RULE_PAGE = "/Vesta/p/automation/rule";

    private final Routes r;
    private final State state;

    SceneRuleRoutes(Routes routes) {
        this.r = routes;
        this.state = routes.state;
    }

    void register() {
        r.on("GET", SCENE_PAGE, req -> page(req, "scenes", "scene"));
        r.on("GET", RULE_PAGE, req -> page(req, "rules", "rule"));
    }

    private Http.Response page(Http.Request req, String listKey, String kind) {
        Map<String, Object> session = state.session(req.str("token"));
        Map<String, Object> p = session == null ? null : state.panel(s(session, "mac"));
        if (p == null) {
            return html("<script>JSInterface.TokenExpired()</script>");
        }
        String id = req.str("id");
        if (id.isEmpty()) {
            // the bare link, which the app preloads: an empty page that reports it is ready
            return html("<script>JSInterface.DoneLoading()</script>");
        }
        Map<String, Object> item = "new".equals(id) ? null : find(list(p, listKey), "no", id);
        if (!"new".equals(id) && item == null) {
            return html("<p>Not found</p><button onclick=\"JSInterface.BackToSceneRuleList()\">Back</button>"
                    + "<script>JSInterface.DoneLoading()</script>");
        }
        String no = item == null ? freeNumber(p, listKey) : s(item, "no");
        StringBuilder form = new StringBuilder();
        form.append("<h1>").append(kind.equals("scene") ? "Scene" : "Rule").append("</h1>");
        form.append(field("name", item == null ? "" : s(item, "name")));
        if (kind.equals("rule")) form.append(field("cond", item == null ? "1&&" : s(item, "cond")));
        else form.append(field("type", item == null ? "1" : s(item, "scene_type")));
        form.append(field("action", item == null ? "" : s(item, "action")));
        String body = kind.equals("scene")
                ? "{sn:'" + no + "',name:v('name'),type:v('type'),action:v('action')}"
                : "{no:'" + no + "',name:v('name'),cond:v('cond'),action:v('action')}";
        String verb = kind.equals("rule") && item != null ? "PUT" : "POST";
        form.append("<button onclick=\"save()\">Save</button> <button onclick=\"JSInterface.BackToSceneRuleList()\">Cancel</button>")
                .append("<p id=\"err\"></p><script>")
                .append("function v(k){return document.getElementById(k).value}")
                .append("function save(){fetch('/api/v2/ha/").append(kind).append("',{method:'").append(verb)
                .append("',headers:{'Content-Type':'application/json','token':'").append(req.str("token").replaceAll("[^A-Za-z0-9_.-]", ""))
                .append("'},body:JSON.stringify(").append(body).append(")}).then(function(x){return x.json()})")
                .append(".then(function(j){if(j.result)JSInterface.BackToSceneRuleList();else document.getElementById('err').textContent=j.message})}")
                .append("JSInterface.DoneLoading()</script>");
        return html(form.toString());
    }

    /** The lowest number from 1 up that no scene (or rule) of the panel holds. */
    private static String freeNumber(Map<String, Object> p, String listKey) {
        int n = 1;
        while (find(list(p, listKey), "no", Integer.toString(n)) != null) n++;
        return Integer.toString(n);
    }

    private static String field(String key, String value) {
        return "<p><label>" + key + " <input id=\"" + key + "\" value=\"" + escape(value) + "\"></label></p>";
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    static Http.Response html(String body) {
        return Http.Response.bytes("text/html; charset=utf-8",
                ("<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\"></head><body>"
                        + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }
}
