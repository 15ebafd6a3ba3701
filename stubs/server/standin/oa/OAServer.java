/*
 * Stands in (test scope) for the servers behind the MOA framework, on one loopback HTTP port:
 * - the OA / frame JSON service behind MOACommonAction.request: POST <MOA_Interface_Address>/OAWebService/<portal>
 *   with body {"ValidateData", "paras"}, answering {"ReturnInfo":{Code,Description},"BusinessInfo":{Code,Description},
 *   "UserArea":{...}} (lists as UserArea.InfoList = [{"Info":{...}}]), and the photo page ReadPhoto_V6?UserGuid=;
 * - the mobile platform's files: /mobileconfig/moduleupdatefile/<app guid>/androidphone.xml and .../app/<name>;
 * - the IM server's HTTP side (see IMServer): /openapi/soap.php, /admin/*.php and /files/<name>;
 * and starts the MQTT broker, the served moquette, on a loopback port with the IM server's routing attached.
 * State lives in memory, seeded from stubs/server/standin/oa/oa-data.json (path relative to the project root).
 */
package standin.oa;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.Executors;

public final class OAServer {

    static final String DATA_FILE = "stubs/server/standin/oa/oa-data.json";

    private final HttpServer http;
    private final Server broker;
    private final int mqttPort;
    private final IMServer im;

    private final JsonObject data;
    private final JsonArray users;
    private final Map<String, byte[]> photos = new HashMap<>();          // UserGuid -> picture
    private final Map<String, String> photoTypes = new HashMap<>();      // UserGuid -> content type
    private final Map<String, JsonObject> attachments = new LinkedHashMap<>(); // AttachGuid -> attachment
    private final List<JsonObject> mails = new ArrayList<>();
    private final List<JsonObject> errorLogs = new ArrayList<>();
    private final Map<String, byte[]> imFiles = new HashMap<>();         // IM file name -> bytes

    private OAServer(JsonObject data, int httpPort, int mqttPort) throws IOException {
        this.data = data;
        this.users = data.getAsJsonArray("users");
        for (JsonElement e : users) {
            JsonObject u = e.getAsJsonObject();
            if (u.has("Photo")) {
                photos.put(u.get("UserGuid").getAsString(), Base64.getDecoder().decode(u.get("Photo").getAsString()));
                photoTypes.put(u.get("UserGuid").getAsString(), "image/png");
            }
        }
        this.im = new IMServer(data, users);

        this.mqttPort = mqttPort == 0 ? freePort() : mqttPort;
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", String.valueOf(this.mqttPort));
        p.setProperty("websocket_port", "disabled");
        p.setProperty("allow_anonymous", "true");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("telemetry_enabled", "false");
        p.setProperty("netty.epoll", "false");
        broker = new Server();
        broker.startServer(new MemoryConfig(p), Collections.singletonList(im.interceptor));
        im.setPublisher((topic, payload) -> broker.internalPublish(MqttMessageBuilders.publish()
                .topicName(topic).retained(false).qos(MqttQoS.AT_LEAST_ONCE)
                .payload(Unpooled.copiedBuffer(payload.getBytes(StandardCharsets.UTF_8))).build(), "standin-im"));

        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-oa-http");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts the stand-ins on the given ports (0: any free port). */
    public static OAServer start(int httpPort, int mqttPort) {
        try {
            String json = new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8);
            return new OAServer(JsonParser.parseString(json).getAsJsonObject(), httpPort, mqttPort);
        } catch (IOException e) {
            throw new IllegalStateException("OA stand-in could not start", e);
        }
    }

    /** "http://127.0.0.1:port": the OA interface address, the platform address and the IM server address. */
    public String httpBase() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** "tcp://127.0.0.1:port" of the broker, for MOA_MQTT_URI. */
    public String mqttUri() {
        return "tcp://127.0.0.1:" + mqttPort;
    }

    public void stop() {
        http.stop(0);
        broker.stopServer();
    }

    private static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            return s.getLocalPort();
        }
    }

    // ---------------------------------------------------------------- read-only views for tests

    /** The mails sent so far, as stored (fields of the send request plus From and Attachments). */
    public synchronized List<JsonObject> sentMails() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : mails) {
            out.add(m.deepCopy());
        }
        return out;
    }

    /** The attachments uploaded so far (AttachGuid, ClientGuid, Type, AttachFileName, Size). */
    public synchronized List<JsonObject> uploadedAttachments() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : attachments.values()) {
            JsonObject c = a.deepCopy();
            c.remove("Content");
            out.add(c);
        }
        return out;
    }

    /** The crash logs the app uploaded (UserGuid, DeviceInfo, ErrorLog). */
    public synchronized List<JsonObject> errorLogs() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : errorLogs) {
            out.add(l.deepCopy());
        }
        return out;
    }

    public synchronized byte[] photoOf(String userGuid) {
        return photos.get(userGuid);
    }

    /** IM messages kept for a receiver who was away, not yet fetched; chattype "0" single, "1" group, "2" room. */
    public List<Map<String, String>> offlineMessages(String sequenceId, String chattype) {
        return im.keptOffline(sequenceId, chattype);
    }

    /** The receipts clients sent the IM server (id, chattype, userid, ack: "1" received, "2" read, "file"). */
    public List<Map<String, String>> imReceipts() {
        return im.receipts();
    }

    /** The IM login status of a user: "0" away, else the device type ("2" phone). */
    public String imLoginStatus(String sequenceId) {
        return im.loginStatusOf(sequenceId);
    }

    public synchronized byte[] imFile(String name) {
        return imFiles.get(name);
    }

    /** Dissolves an IM group ("1") or room ("2") on the server and pushes the news to the clients. */
    public boolean dissolveGroup(String type, String id) {
        return im.dissolve(type, id);
    }

    /** Takes a member out of an IM group ("1") or room ("2") and pushes the news to the clients. */
    public boolean removeGroupMember(String type, String id, String memberId) {
        return im.removeMember(type, id, memberId);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String method = ex.getRequestMethod();
            int i = path.indexOf("/OAWebService/");
            if (i >= 0 && "GET".equals(method) && path.endsWith("/ReadPhoto_V6")) {
                readPhoto(ex, query.get("UserGuid"));
            } else if (i >= 0 && "POST".equals(method)) {
                String portal = path.substring(i + "/OAWebService/".length());
                send(ex, 200, "application/json;charset=utf-8", oa(portal, new String(body, StandardCharsets.UTF_8)));
            } else if (path.startsWith("/mobileconfig/moduleupdatefile/") && "GET".equals(method)) {
                platformFile(ex, path.substring("/mobileconfig/moduleupdatefile/".length()));
            } else if (path.equals("/openapi/soap.php") && "POST".equals(method)) {
                String reply = im.soap(new String(body, StandardCharsets.UTF_8));
                if (reply == null) {
                    send(ex, 500, "text/xml;charset=utf-8", fault("Unknown method"));
                } else {
                    send(ex, 200, "text/xml;charset=utf-8", reply);
                }
            } else if (path.equals("/admin/getofflinemessages.php")) {
                send(ex, 200, "text/xml;charset=utf-8", im.offlineMessages(query.get("userid"), "0"));
            } else if (path.equals("/admin/getgroupofflinemessages.php")) {
                send(ex, 200, "text/xml;charset=utf-8", im.offlineMessages(query.get("userid"), "1"));
            } else if (path.equals("/admin/getroomofflinemessages.php")) {
                send(ex, 200, "text/xml;charset=utf-8", im.offlineMessages(query.get("userid"), "2"));
            } else if (path.equals("/admin/getservertime.php")) {
                send(ex, 200, "text/xml;charset=utf-8", im.serverTime());
            } else if (path.equals("/admin/uploadfile.php") && "POST".equals(method)) {
                send(ex, 200, "text/xml;charset=utf-8", imUpload(ex.getRequestHeaders().getFirst("Content-Type"), body));
            } else if (path.startsWith("/files/") && "GET".equals(method)) {
                byte[] f = imFile(path.substring("/files/".length()));
                if (f == null) {
                    send(ex, 404, "text/plain", "not found");
                } else {
                    send(ex, 200, "application/octet-stream", f);
                }
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        send(ex, code, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) {
                    q.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return q;
    }

    private static String fault(String text) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body><soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + IMServer.esc(text)
                + "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
    }

    // ---------------------------------------------------------------- platform files

    private void platformFile(HttpExchange ex, String rest) throws IOException {
        JsonObject app = data.getAsJsonObject("app");
        String prefix = app.get("guid").getAsString() + "/";
        if (!rest.startsWith(prefix)) {
            send(ex, 404, "text/plain", "not found");
            return;
        }
        String file = rest.substring(prefix.length());
        JsonObject files = app.getAsJsonObject("files");
        if (file.equals("androidphone.xml")) {
            send(ex, 200, "text/xml;charset=utf-8", updateXml(app.getAsJsonObject("update")));
        } else if (file.startsWith("app/") && files.has(file.substring(4))) {
            send(ex, 200, "application/vnd.android.package-archive",
                    files.get(file.substring(4)).getAsString().getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain", "not found");
        }
    }

    /** The version entry of the platform's update file, one element per field of oa-data.json "update". */
    private static String updateXml(JsonObject update) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><config>");
        for (Map.Entry<String, JsonElement> e : update.entrySet()) {
            sb.append('<').append(e.getKey()).append('>').append(IMServer.esc(e.getValue().getAsString()))
                    .append("</").append(e.getKey()).append('>');
        }
        return sb.append("</config>").toString();
    }

    // ---------------------------------------------------------------- OA / frame JSON service

    /** Portal names of the JSON service. */
    static final String P_CHECK_LOGIN = "CheckLogin_V6";
    static final String P_OU_LIST = "GetOUList_V6";
    static final String P_USER_LIST = "GetUserList_V6";
    static final String P_USER_INFO = "GetUserInfo_V6";
    static final String P_ALERT_NUM = "GetSysAlertMessageNum_V6";
    static final String P_MAIL_SEND = "SendMail_V6";
    static final String P_ATTACH_UPLOAD = "AttachUpload_V6";
    static final String P_PHOTO_EDIT = "PersonalPhoto_Edit_V6";
    static final String P_ERROR_LOG = "UploadErrorLog_V6";

    private synchronized String oa(String portal, String body) {
        JsonObject req;
        try {
            req = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            return reply("0", "请求格式错误", null, null, null).toString();
        }
        if (!req.has("ValidateData") || req.get("ValidateData").getAsString().isEmpty()) {
            return reply("0", "验证信息无效", null, null, null).toString();
        }
        JsonObject p = req.has("paras") && req.get("paras").isJsonObject() ? req.getAsJsonObject("paras") : new JsonObject();
        switch (portal) {
            case P_CHECK_LOGIN:
                return checkLogin(p).toString();
            case P_OU_LIST:
                return list(data.getAsJsonArray("ous"), null).toString();
            case P_USER_LIST:
                return list(users, new String[]{"Password", "Photo"}).toString();
            case P_USER_INFO:
                return userInfo(p).toString();
            case P_ALERT_NUM:
                return alertNum(p).toString();
            case P_MAIL_SEND:
                return sendMail(p).toString();
            case P_ATTACH_UPLOAD:
                return uploadAttach(p).toString();
            case P_PHOTO_EDIT:
                return editPhoto(p).toString();
            case P_ERROR_LOG:
                return errorLog(p).toString();
            default:
                return reply("0", "接口" + portal + "不存在", null, null, null).toString();
        }
    }

    private static JsonObject reply(String code, String description, String businessCode, String businessDescription,
                                    JsonObject userArea) {
        JsonObject r = new JsonObject();
        JsonObject ri = new JsonObject();
        ri.addProperty("Code", code);
        ri.addProperty("Description", description);
        r.add("ReturnInfo", ri);
        if (businessCode != null) {
            JsonObject bi = new JsonObject();
            bi.addProperty("Code", businessCode);
            bi.addProperty("Description", businessDescription);
            r.add("BusinessInfo", bi);
        }
        if (userArea != null) {
            r.add("UserArea", userArea);
        }
        return r;
    }

    private static JsonObject ok(JsonObject userArea) {
        return reply("1", "", "1", "", userArea == null ? new JsonObject() : userArea);
    }

    private static JsonObject fail(String message) {
        return reply("1", "", "0", message, new JsonObject());
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private JsonObject userByGuid(String guid) {
        for (JsonElement e : users) {
            if (str(e.getAsJsonObject(), "UserGuid").equals(guid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private String ouName(String ouGuid) {
        for (JsonElement e : data.getAsJsonArray("ous")) {
            if (str(e.getAsJsonObject(), "OUGuid").equals(ouGuid)) {
                return str(e.getAsJsonObject(), "OUName");
            }
        }
        return "";
    }

    /** The user as the login and user-info replies give it (no password). */
    private JsonObject userArea(JsonObject u) {
        JsonObject a = u.deepCopy();
        a.remove("Password");
        a.remove("Photo");
        a.addProperty("OUName", ouName(str(u, "OUGuid")));
        return a;
    }

    private JsonObject checkLogin(JsonObject p) {
        String loginId = str(p, "LoginID");
        for (JsonElement e : users) {
            JsonObject u = e.getAsJsonObject();
            if (str(u, "LoginId").equalsIgnoreCase(loginId)) {
                if (!str(u, "Password").equals(str(p, "Password"))) {
                    return fail("密码错误");
                }
                return ok(userArea(u));
            }
        }
        return fail("用户不存在");
    }

    /** UserArea.InfoList = [{"Info":{...}}], leaving out the fields named in hide. */
    private static JsonObject list(JsonArray rows, String[] hide) {
        JsonArray infoList = new JsonArray();
        for (JsonElement e : rows) {
            JsonObject info = e.getAsJsonObject().deepCopy();
            if (hide != null) {
                for (String h : hide) {
                    info.remove(h);
                }
            }
            JsonObject item = new JsonObject();
            item.add("Info", info);
            infoList.add(item);
        }
        JsonObject a = new JsonObject();
        a.add("InfoList", infoList);
        return ok(a);
    }

    private JsonObject userInfo(JsonObject p) {
        JsonObject u = userByGuid(str(p, "UserGuid"));
        return u == null ? fail("用户不存在") : ok(userArea(u));
    }

    /** Unread mails counted from the mails sent to the user (none is ever read here) and the todo count of the data file. */
    private JsonObject alertNum(JsonObject p) {
        JsonObject u = userByGuid(str(p, "UserGuid"));
        if (u == null) {
            return fail("用户不存在");
        }
        int mail = 0;
        for (JsonObject m : mails) {
            for (String to : (str(m, "toUserGuidList") + str(m, "chaoSongUserGuidList")).split(";")) {
                if (to.equals(str(u, "UserGuid"))) {
                    mail++;
                    break;
                }
            }
        }
        JsonObject a = new JsonObject();
        a.addProperty("MailNum", String.valueOf(mail));
        a.addProperty("TodoNum", str(u, "TodoNum").isEmpty() ? "0" : str(u, "TodoNum"));
        return ok(a);
    }

    private JsonObject sendMail(JsonObject p) {
        JsonObject from = userByGuid(str(p, "UserGuid"));
        if (from == null) {
            return fail("发件人不存在");
        }
        List<String> to = new ArrayList<>();
        for (String g : (str(p, "toUserGuidList") + ";" + str(p, "chaoSongUserGuidList")).split(";")) {
            if (!g.isEmpty()) {
                if (userByGuid(g) == null) {
                    return fail("收件人不存在");
                }
                to.add(g);
            }
        }
        if (str(p, "toUserGuidList").replace(";", "").isEmpty()) {
            return fail("请选择收件人");
        }
        if (str(p, "subject").trim().isEmpty()) {
            return fail("主题不能为空");
        }
        JsonObject m = p.deepCopy();
        m.addProperty("From", str(from, "DisplayName"));
        JsonArray atts = new JsonArray();
        for (JsonObject a : attachments.values()) {
            if (str(a, "ClientGuid").equals(str(p, "outboxGuid"))) {
                atts.add(str(a, "AttachFileName"));
            }
        }
        m.add("Attachments", atts);
        mails.add(m);
        return ok(null);
    }

    /**
     * One attachment per call (UserGuid, ClientGuid, Type, AttachGuid, AttachFileName, AttachContent): a new file
     * carries its content (base64) and is kept under its AttachGuid (a new one when none is given); a forwarded one
     * has no content and names the AttachGuid of an attachment already here, which is copied to the ClientGuid.
     */
    private JsonObject uploadAttach(JsonObject p) {
        if (str(p, "ClientGuid").isEmpty()) {
            return fail("附件归属不能为空");
        }
        JsonObject a = new JsonObject();
        a.addProperty("ClientGuid", str(p, "ClientGuid"));
        a.addProperty("Type", str(p, "Type"));
        a.addProperty("AttachFileName", str(p, "AttachFileName"));
        if (!str(p, "AttachContent").isEmpty()) {
            byte[] bytes;
            try {
                bytes = Base64.getDecoder().decode(str(p, "AttachContent"));
            } catch (IllegalArgumentException e) {
                return fail("附件内容无效");
            }
            a.addProperty("AttachGuid", str(p, "AttachGuid").isEmpty() ? UUID.randomUUID().toString() : str(p, "AttachGuid"));
            a.addProperty("Size", String.valueOf(bytes.length));
            a.addProperty("Content", str(p, "AttachContent"));
        } else {
            JsonObject old = attachments.get(str(p, "AttachGuid"));
            if (old == null) {
                return fail("附件不存在");
            }
            a.addProperty("AttachGuid", UUID.randomUUID().toString());
            a.addProperty("Size", str(old, "Size"));
            a.addProperty("Content", str(old, "Content"));
        }
        attachments.put(str(a, "AttachGuid"), a);
        return ok(null);
    }

    /** Keeps a crash log the app sends (UserGuid, DeviceInfo, ErrorLog). */
    private JsonObject errorLog(JsonObject p) {
        if (str(p, "ErrorLog").isEmpty()) {
            return fail("日志内容为空");
        }
        errorLogs.add(p.deepCopy());
        return ok(null);
    }

    private JsonObject editPhoto(JsonObject p) {
        String guid = str(p, "UserGuid");
        if (userByGuid(guid) == null) {
            return fail("用户不存在");
        }
        try {
            photos.put(guid, Base64.getDecoder().decode(str(p, "picContent")));
        } catch (IllegalArgumentException e) {
            return fail("图片内容无效");
        }
        String type = str(p, "picContentType").isEmpty() ? "jpeg" : str(p, "picContentType");
        photoTypes.put(guid, type.contains("/") ? type : "image/" + type.replace(".", ""));
        return ok(null);
    }

    private void readPhoto(HttpExchange ex, String userGuid) throws IOException {
        byte[] pic;
        String type;
        synchronized (this) {
            pic = photos.get(userGuid);
            type = photoTypes.get(userGuid);
        }
        if (pic == null) {
            send(ex, 404, "text/plain", "no photo");
        } else {
            send(ex, 200, type, pic);
        }
    }

    // ---------------------------------------------------------------- IM file upload

    /** multipart/form-data with fields filename, userid, type and the file part "file". */
    private String imUpload(String contentType, byte[] body) {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            return "<response><errorcode>1</errorcode><errormsg>格式错误</errormsg></response>";
        }
        String boundary = "--" + contentType.substring(b + "boundary=".length()).replace("\"", "");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new HashMap<>();
        byte[] file = null;
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String value = part.substring(headEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            int n = head.indexOf("name=\"");
            if (n < 0) {
                continue;
            }
            String name = head.substring(n + 6, head.indexOf('"', n + 6));
            if (name.equals("file")) {
                file = value.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                fields.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        String name = fields.get("filename");
        if (file == null || name == null || name.isEmpty()) {
            return "<response><errorcode>1</errorcode><errormsg>没有文件</errormsg></response>";
        }
        synchronized (this) {
            imFiles.put(name, file);
        }
        return "<response><errorcode>0</errorcode><filename>" + IMServer.esc(name) + "</filename></response>";
    }
}
