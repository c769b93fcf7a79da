/*
 * Stand-in for the app's server, compiled as test sources (started by tests and by the start
 * command, StartApp). A small HTTP server on 127.0.0.1 with the endpoints of
 * com.obdetro.resinity.ritrofit.ApiInterface, all POST forms answering HTTP 200 with
 * {"meta":{"status","message"},"response":{...}}. Its data (one account, dashboard rows, staff,
 * checklist types, templates, checklists) comes from its own file, appserver/server-data.json.
 *
 * Sign-in checks the app key and the account and hands out a token and the user; the Get calls
 * serve what is stored; AddEnhancedChecklists upserts checklists by wrid (new ones get a copy of
 * their template), AddChecklist writes the answers into the stored checklist (uploaded Base64
 * images are kept and served back under /files/ as http URLs); dashboard counts and lists are
 * worked out from the stored checklists on every GetDashboard.
 *
 * Billing is not rebuilt: every data call answers meta.status 400 (subscription expired) unless a
 * test marks the account subscribed with setSubscribed(true). No setting, file or flag does that.
 */
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class AppServer {
    private static final String API = "/apis/resinity/";

    private final HttpServer http;
    private final String baseUrl;
    private final JsonObject data;
    private final JsonObject account;
    private final Map<String, JsonObject> checklists = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private volatile boolean subscribed;

    private AppServer(int port) throws IOException {
        try (InputStream in = AppServer.class.getResourceAsStream("server-data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        account = data.getAsJsonObject("account");
        for (JsonElement t : data.getAsJsonArray("templates")) {
            for (JsonElement s : t.getAsJsonObject().getAsJsonArray("sections")) {
                for (JsonElement q : s.getAsJsonObject().getAsJsonArray("questions")) {
                    fill(q.getAsJsonObject(), s.getAsJsonObject().get("id").getAsString());
                }
            }
        }
        for (JsonElement e : data.getAsJsonArray("checklists")) {
            JsonObject c = e.getAsJsonObject();
            if (!c.has("checklistObject")) c.add("checklistObject", template(c.get("checklist").getAsString()));
            checklists.put(c.get("wrid").getAsString(), c);
        }
        baseUrl = "http://127.0.0.1:" + port + "/";
        http = bind(port);
        http.createContext("/", this::handle);
    }

    /** Binds the port, waiting up to 30 s while another run on this machine still holds it. */
    private static HttpServer bind(int port) throws IOException {
        for (int tries = 0; ; tries++) {
            try {
                return HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            } catch (java.net.BindException e) {
                if (tries == 60) throw e;
                try {
                    Thread.sleep(500);
                } catch (InterruptedException stop) {
                    throw e;
                }
            }
        }
    }

    /** Starts the server on the port of the app's base URL (e.g. http://127.0.0.1:8765/), on 127.0.0.1 only. */
    public static AppServer start(String appBaseUrl) throws IOException {
        AppServer server = new AppServer(URI.create(appBaseUrl).getPort());
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** The only way to mark the account's subscription as paid. */
    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    /** A copy of the stored checklist with this wrid, or null. */
    public synchronized JsonObject checklist(String wrid) {
        JsonObject c = checklists.get(wrid);
        return c == null ? null : c.deepCopy();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
                send(ex, "image/png", files.get(path.substring(7)));
            } else if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                Map<String, String> form = form(ex);
                JsonObject reply;
                synchronized (this) {
                    reply = answer(path, form);
                }
                send(ex, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, "application/json", reply(500, "Server error: " + e).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject answer(String path, Map<String, String> form) {
        if (path.equals(API + "Login")) return login(form);
        if (path.equals("/saas/foreman/checkifsubdomainexist")) {
            return data.get("subdomain").getAsString().equalsIgnoreCase(form.get("subdomain"))
                    ? reply(200, "Subdomain exists") : reply(404, "Subdomain not found");
        }
        if (!path.startsWith(API)) return reply(404, "Unknown call " + path);
        if (!tokens.containsKey(form.get("authToken"))) return reply(401, "Your session has expired, please sign in again");
        if (!subscribed) return reply(400, "Your subscription has expired. Please renew it to get the latest data.");
        switch (path.substring(API.length())) {
            case "GetDashboard":
                return reply(200, "Dashboard", "data", dashboard());
            case "GetDropdowns": {
                JsonObject r = reply(200, "Dropdowns", "staff", data.get("staff").deepCopy());
                r.getAsJsonObject("response").add("checklist_types", types());
                return r;
            }
            case "GetChecklistTemplates":
                return reply(200, "Templates", "data", data.get("templates").deepCopy());
            case "GetEnhancedChecklists": {
                JsonArray all = new JsonArray();
                for (JsonObject c : checklists.values()) all.add(c.deepCopy());
                return reply(200, "Checklists", "data", all);
            }
            case "AddEnhancedChecklists":
                return addChecklists(JsonParser.parseString(form.get("dataarr")).getAsJsonArray());
            case "AddChecklist":
                return addAnswers(JsonParser.parseString(form.get("dataarr")).getAsJsonArray());
            default:
                return reply(404, "Unknown call " + path);
        }
    }

    private JsonObject login(Map<String, String> form) {
        if (!account.get("appKey").getAsString().equals(form.get("appKey"))
                || !account.get("secretKey").getAsString().equals(form.get("secretKey"))) {
            return reply(403, "This app is not allowed to sign in");
        }
        if (!account.get("email").getAsString().equalsIgnoreCase(String.valueOf(form.get("email")).trim())
                || !account.get("password").getAsString().equals(form.get("password"))) {
            return reply(401, "Wrong email or password");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, account.get("email").getAsString());
        JsonObject r = reply(200, "Signed in", "token", new com.google.gson.JsonPrimitive(token));
        r.getAsJsonObject("response").add("user", account.get("user").deepCopy());
        return r;
    }

    /** Headers upserted by wrid; a new checklist gets a copy of its template to be filled in. */
    private JsonObject addChecklists(JsonArray rows) {
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            String wrid = row.get("wrid").getAsString();
            JsonObject stored = checklists.get(wrid);
            if (stored == null) {
                stored = new JsonObject();
                checklists.put(wrid, stored);
            }
            for (Map.Entry<String, JsonElement> f : row.entrySet()) {
                String v = f.getValue().getAsString();
                // dates come as yyyy-MM-dd hh:mm:ss; stored and served as dd/MM/yyyy
                if (v.matches("\\d{4}-\\d{2}-\\d{2} .*")) v = v.substring(8, 10) + "/" + v.substring(5, 7) + "/" + v.substring(0, 4);
                stored.addProperty(f.getKey(), v);
            }
            if (!stored.has("checklistObject") && stored.has("checklist")) {
                stored.add("checklistObject", template(stored.get("checklist").getAsString()));
            }
        }
        return reply(200, rows.size() + " checklists saved");
    }

    /** One entry per question: the answer goes into that question of the stored checklist. */
    private JsonObject addAnswers(JsonArray answers) {
        for (JsonElement e : answers) {
            JsonObject a = e.getAsJsonObject();
            JsonObject c = checklists.get(a.get("relid").getAsString());
            if (c == null || !c.has("checklistObject")) return reply(404, "Checklist " + a.get("relid") + " not found");
            JsonObject list = c.getAsJsonObject("checklistObject");
            JsonObject q = question(list, a.get("question_id").getAsString());
            if (q == null) continue;
            if (a.has("answer")) q.addProperty("answer", image(a, "answer"));
            if (a.has("comment")) q.addProperty("comment", a.get("comment").getAsString());
            if (a.has("comment_attachment")) q.addProperty("comment_attachment", image(a, "comment_attachment"));
            if (a.has("multiple_answers")) {
                JsonArray keys = q.getAsJsonArray("multiple_answers");
                JsonObject key = new JsonObject();
                key.add("key", a.getAsJsonArray("multiple_answers").deepCopy());
                for (JsonElement m : key.getAsJsonArray("key")) m.getAsJsonObject().addProperty("is_update", "0");
                keys.add(key);
            }
            if (a.has("agree_terms")) list.addProperty("agree_terms", a.get("agree_terms").getAsString());
            if (a.has("agreed_on")) list.addProperty("agreeDateTime", a.get("agreed_on").getAsString());
            list.addProperty("isCheckedListFilled", "1");
        }
        return reply(200, "Answers saved");
    }

    /** Photo and signature answers arrive as Base64 PNG data; they are kept and answered with a URL. */
    private String image(JsonObject a, String key) {
        String v = a.get(key).getAsString();
        String type = a.has("answer_type") ? a.get("answer_type").getAsString() : "";
        boolean isImage = key.equals("comment_attachment") || type.equals("photo") || type.equals("signature");
        if (!isImage || v.isEmpty() || v.contains("http")) return v;
        String name = a.get("relid").getAsString() + "_" + a.get("question_id").getAsString() + "_" + key + ".png";
        files.put(name, Base64.getMimeDecoder().decode(v));
        return baseUrl + "files/" + name;
    }

    private static JsonObject question(JsonObject checklist, String id) {
        for (JsonElement s : checklist.getAsJsonArray("sections")) {
            for (JsonElement e : s.getAsJsonObject().getAsJsonArray("questions")) {
                JsonObject q = e.getAsJsonObject();
                if (q.get("id").getAsString().equals(id)) return q;
                for (JsonElement o : q.getAsJsonArray("options")) {
                    for (JsonElement child : o.getAsJsonObject().getAsJsonArray("child_questions")) {
                        if (child.getAsJsonObject().get("id").getAsString().equals(id)) return child.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /**
     * The data file leaves out what every question has the same: the defaults go in here (an
     * unanswered answer is the empty JSON list); choice lists written as arrays are served as the
     * JSON text the app reads.
     */
    private static void fill(JsonObject q, String sectionId) {
        String[][] strings = {{"question_id", q.get("id").getAsString()}, {"section_id", sectionId}, {"help_text", ""},
                {"mandatory", "0"}, {"answer", "[]"}, {"has_comment", "0"}, {"comment", ""}, {"comment_attachment", ""},
                {"single_line_detail", ""}, {"multi_line_detail", ""}, {"is_workorder_created", "0"}, {"child_options", ""}};
        for (String[] d : strings) if (!q.has(d[0])) q.addProperty(d[0], d[1]);
        if (q.get("child_options").isJsonArray()) q.addProperty("child_options", q.get("child_options").toString());
        if (!q.has("isAnswer")) q.addProperty("isAnswer", false);
        if (!q.has("is_question_editable")) q.addProperty("is_question_editable", true);
        for (String list : new String[]{"options", "multiple_questions", "multiple_answers"}) {
            if (!q.has(list)) q.add(list, new JsonArray());
        }
        for (JsonElement o : q.getAsJsonArray("options")) {
            JsonObject option = o.getAsJsonObject();
            if (!option.has("child_questions")) option.add("child_questions", new JsonArray());
            for (JsonElement child : option.getAsJsonArray("child_questions")) fill(child.getAsJsonObject(), sectionId);
        }
        for (JsonElement m : q.getAsJsonArray("multiple_questions")) fill(m.getAsJsonObject(), sectionId);
    }

    private JsonObject template(String id) {
        for (JsonElement t : data.getAsJsonArray("templates")) {
            if (t.getAsJsonObject().get("id").getAsString().equals(id)) return t.getAsJsonObject().deepCopy();
        }
        return null;
    }

    /** Checklist types with their counts from the stored checklists. */
    private JsonArray types() {
        JsonArray types = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("checklist_types")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            int total = 0, completed = 0;
            for (JsonObject c : checklists.values()) {
                if (!t.get("id").getAsString().equals(str(c, "type"))) continue;
                total++;
                if ("Completed".equalsIgnoreCase(str(c, "status"))) completed++;
            }
            t.addProperty("total_checklists", total);
            t.addProperty("completed_checklists", completed);
            types.add(t);
        }
        return types;
    }

    /**
     * The data file's rows, filled in: a "name" row lists every type with its counts; a
     * "checklist_type" row (titled like its type) lists that type's checklists, oldest first.
     */
    private JsonArray dashboard() {
        JsonArray types = types();
        JsonArray rows = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("dashboard")) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            int total = 0, completed = 0;
            JsonArray items = new JsonArray();
            for (JsonElement te : types) {
                JsonObject t = te.getAsJsonObject();
                boolean named = "name".equals(row.get("type").getAsString());
                if (!named && !t.get("title").getAsString().equalsIgnoreCase(row.get("title").getAsString())) continue;
                total += t.get("total_checklists").getAsInt();
                completed += t.get("completed_checklists").getAsInt();
                if (named) items.add(t);
                else for (JsonObject c : checklists.values()) {
                    if (!t.get("id").getAsString().equals(str(c, "type"))) continue;
                    JsonObject item = new JsonObject();
                    item.addProperty("id", str(c, "wrid"));
                    item.addProperty("title", str(c, "title"));
                    item.addProperty("dueDate", str(c, "req_completion_date"));
                    JsonObject list = c.getAsJsonObject("checklistObject");
                    item.addProperty("totatSections", list == null ? "0" : "" + list.getAsJsonArray("sections").size());
                    item.addProperty("priority", str(c, "priority"));
                    items.add(item);
                }
            }
            row.add("name".equals(row.get("type").getAsString()) ? "checklist_types" : "checklists", items);
            row.addProperty("total_checklists", total);
            row.addProperty("completed_checklists", completed);
            rows.add(row);
        }
        return rows;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static JsonObject reply(int status, String message) {
        JsonObject meta = new JsonObject();
        meta.addProperty("status", status);
        meta.addProperty("message", message);
        JsonObject r = new JsonObject();
        r.add("meta", meta);
        return r;
    }

    private static JsonObject reply(int status, String message, String key, JsonElement value) {
        JsonObject r = reply(status, message);
        JsonObject response = new JsonObject();
        response.add(key, value);
        r.add("response", response);
        return r;
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        byte[] body = readAll(ex.getRequestBody());
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        send(ex, 200, type, body);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
