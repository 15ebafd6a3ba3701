/*
 * Stands in for the IM server that mobileim talks to (test scope): its SOAP web service
 * (namespace urn:OpenApi, POST <IM server>/openapi/soap.php: GetGroups, GetRooms, GetGroup, GetRoom,
 * GetGroupMembers, GetRoomMembers, GetUserLoginStatus), its offline-message pages
 * (/admin/getofflinemessages.php, /admin/getgroupofflinemessages.php, /admin/getroomofflinemessages.php,
 * each ?userid=<SequenceId>) and /admin/getservertime.php, and its side of the MQTT traffic: what a client
 * publishes on EpointMsgServerTopic is passed on, unchanged, on EpointMsgClientTopic (the one topic every
 * IM client subscribes to; each client keeps what names it), and kept as an offline message for each
 * receiver who is not connected. The broker itself is the served moquette, see OAServer.
 * Groups, rooms and the IM key come from oa-data.json; all state lives in memory.
 */
package standin.oa;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptConnectMessage;
import io.moquette.interception.messages.InterceptConnectionLostMessage;
import io.moquette.interception.messages.InterceptDisconnectMessage;
import io.moquette.interception.messages.InterceptPublishMessage;
import io.moquette.interception.messages.InterceptSubscribeMessage;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

final class IMServer {

    static final String SERVER_TOPIC = "EpointMsgServerTopic";
    static final String CLIENT_TOPIC = "EpointMsgClientTopic";
    static final String NAMESPACE = "urn:OpenApi";

    /** Publishes a payload on a topic through the broker. */
    interface Publisher {
        void publish(String topic, String payload);
    }

    /** A group (type "1") or a room (type "2"): its info fields as the XML sends them, and its members. */
    static final class Group {
        final String type;
        final Map<String, String> info = new LinkedHashMap<>();
        final Map<String, String> members = new LinkedHashMap<>(); // memberid -> ismanager

        Group(String type) {
            this.type = type;
        }

        String id() {
            return info.get("1".equals(type) ? "groupid" : "roomid");
        }
    }

    /** One MQTT connection: whose it is (from the client id or the users/login message) and whether it listens. */
    private static final class Conn {
        String userid;
        String devicetype = "";
        boolean listening;
    }

    private final String key;
    private final JsonArray users;
    private final Map<String, Group> groups = new LinkedHashMap<>(); // "type:id" -> group
    private final Map<String, Conn> conns = new HashMap<>();
    private final Map<String, List<Map<String, String>>> offline = new HashMap<>(); // "userid:chattype"
    private final List<Map<String, String>> receipts = new ArrayList<>();
    private Publisher publisher;

    IMServer(JsonObject data, JsonArray users) {
        this.key = data.get("imKey").getAsString();
        this.users = users;
        load(data.getAsJsonArray("groups"), "1");
        load(data.getAsJsonArray("rooms"), "2");
    }

    private void load(JsonArray arr, String type) {
        for (JsonElement e : arr) {
            JsonObject o = e.getAsJsonObject();
            Group g = new Group(type);
            for (Map.Entry<String, JsonElement> f : o.entrySet()) {
                if (!f.getKey().equals("members")) {
                    g.info.put(f.getKey(), f.getValue().getAsString());
                }
            }
            for (JsonElement m : o.getAsJsonArray("members")) {
                JsonObject mo = m.getAsJsonObject();
                g.members.put(mo.get("memberid").getAsString(), mo.get("ismanager").getAsString());
            }
            groups.put(type + ":" + g.id(), g);
        }
    }

    void setPublisher(Publisher publisher) {
        this.publisher = publisher;
    }

    // ---------------------------------------------------------------- SOAP web service

    /** Answers one SOAP 1.1 request; null when the body names no method this service has. */
    synchronized String soap(String body) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
        Element bodyEl = firstChild(doc.getDocumentElement(), "Body");
        Element call = bodyEl == null ? null : firstChild(bodyEl, null);
        if (call == null) {
            return null;
        }
        Map<String, String> p = new HashMap<>();
        for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                p.put(n.getLocalName(), n.getTextContent());
            }
        }
        String method = call.getLocalName();
        String result;
        if (!key.equals(p.get("key"))) {
            result = error("1", "key无效");
        } else {
            switch (method) {
                case "GetGroups":
                    result = groupsOf(p.get("useridorname"), "1");
                    break;
                case "GetRooms":
                    result = groupsOf(p.get("useridorname"), "2");
                    break;
                case "GetGroup":
                    result = one(p.get("groupid"), "1");
                    break;
                case "GetRoom":
                    result = one(p.get("roomid"), "2");
                    break;
                case "GetGroupMembers":
                    result = members(p.get("groupid"), "1");
                    break;
                case "GetRoomMembers":
                    result = members(p.get("roomid"), "2");
                    break;
                case "GetUserLoginStatus":
                    result = loginStatus(p.get("useridorname"));
                    break;
                default:
                    return null;
            }
        }
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body><" + method + "Response xmlns=\"" + NAMESPACE + "\"><" + method + "Result>" + esc(result)
                + "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>";
    }

    private static Element firstChild(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        return null;
    }

    private String groupsOf(String useridorname, String type) {
        String userid = userId(useridorname);
        if (userid == null) {
            return error("2", "用户不存在");
        }
        String list = "1".equals(type) ? "groups" : "rooms";
        StringBuilder sb = new StringBuilder("<response><errorcode>0</errorcode><" + list + ">");
        for (Group g : groups.values()) {
            if (g.type.equals(type) && g.members.containsKey(userid)) {
                sb.append("<item>").append(fields(g.info)).append("</item>");
            }
        }
        return sb.append("</" + list + "></response>").toString();
    }

    private String one(String id, String type) {
        Group g = groups.get(type + ":" + id);
        if (g == null) {
            return error("3", "1".equals(type) ? "群组不存在" : "讨论组不存在");
        }
        return "<response><errorcode>0</errorcode>" + fields(g.info) + "</response>";
    }

    private String members(String id, String type) {
        Group g = groups.get(type + ":" + id);
        if (g == null) {
            return error("3", "1".equals(type) ? "群组不存在" : "讨论组不存在");
        }
        String list = "1".equals(type) ? "groupmembers" : "roommembers";
        StringBuilder sb = new StringBuilder("<response><errorcode>0</errorcode><" + list + ">");
        for (Map.Entry<String, String> m : g.members.entrySet()) {
            sb.append("<item><memberid>").append(esc(m.getKey())).append("</memberid><ismanager>")
                    .append(esc(m.getValue())).append("</ismanager></item>");
        }
        return sb.append("</" + list + "></response>").toString();
    }

    private String loginStatus(String useridorname) {
        String userid = userId(useridorname);
        if (userid == null) {
            return error("2", "用户不存在");
        }
        return "<response><errorcode>0</errorcode><loginstatus>" + status(userid) + "</loginstatus></response>";
    }

    /** "0" when the user has no connection, else the device type it logged in with ("1" PC, "2" phone, "3" OA). */
    private String status(String userid) {
        for (Conn c : conns.values()) {
            if (userid.equals(c.userid)) {
                return c.devicetype;
            }
        }
        return "0";
    }

    /** The SequenceId of a user named by SequenceId, login id or display name; null when unknown. */
    private String userId(String useridorname) {
        if (useridorname == null || useridorname.isEmpty()) {
            return null;
        }
        for (JsonElement e : users) {
            JsonObject u = e.getAsJsonObject();
            if (useridorname.equals(u.get("SequenceId").getAsString())
                    || useridorname.equalsIgnoreCase(u.get("LoginId").getAsString())
                    || useridorname.equals(u.get("DisplayName").getAsString())) {
                return u.get("SequenceId").getAsString();
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- HTTP pages under /admin/

    /** Serves one offline-message page: hands over, and forgets, what was kept for the user in that chat type. */
    synchronized String offlineMessages(String userid, String chattype) {
        if (userid == null || !userid.equals(userId(userid))) { // the page names the user by SequenceId
            return error("2", "用户不存在");
        }
        List<Map<String, String>> kept = offline.remove(userid + ":" + chattype);
        StringBuilder sb = new StringBuilder("<response><errorcode>0</errorcode>");
        if (kept != null && !kept.isEmpty()) {
            sb.append("<messages>");
            for (Map<String, String> m : kept) {
                sb.append("<item>").append(fields(m)).append("</item>");
            }
            sb.append("</messages>");
        }
        return sb.append("</response>").toString();
    }

    String serverTime() {
        return "<response><errorcode>0</errorcode><servertime>"
                + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "</servertime></response>";
    }

    // ---------------------------------------------------------------- MQTT: the IM server's side

    /** Moquette interceptor: follows who is connected and listening, and routes what clients send the server. */
    final AbstractInterceptHandler interceptor = new AbstractInterceptHandler() {
        @Override
        public String getID() {
            return "standin-im";
        }

        @Override
        public void onConnect(InterceptConnectMessage msg) {
            connected(msg.getClientID());
        }

        @Override
        public void onSubscribe(InterceptSubscribeMessage msg) {
            subscribed(msg.getClientID(), msg.getTopicFilter());
        }

        @Override
        public void onDisconnect(InterceptDisconnectMessage msg) {
            gone(msg.getClientID());
        }

        @Override
        public void onConnectionLost(InterceptConnectionLostMessage msg) {
            gone(msg.getClientID());
        }

        @Override
        public void onPublish(InterceptPublishMessage msg) {
            if (SERVER_TOPIC.equals(msg.getTopicName())) {
                byte[] bytes = new byte[msg.getPayload().readableBytes()];
                msg.getPayload().getBytes(msg.getPayload().readerIndex(), bytes);
                received(msg.getClientID(), new String(bytes, StandardCharsets.UTF_8));
            }
        }

        @Override
        public void onSessionLoopError(Throwable error) {
            error.printStackTrace();
        }
    };

    /**
     * The app's client id is "<loginid>/<SequenceId>/<hash>V6" once the user has a SequenceId
     * (FrmMqttService.getMqttClientId), so the connection is the phone client of that user.
     */
    private synchronized void connected(String clientId) {
        Conn c = new Conn();
        String[] parts = clientId.split("/");
        if (parts.length == 3 && parts[2].endsWith("V6") && userId(parts[1]) != null) {
            c.userid = parts[1];
            c.devicetype = "2";
        }
        conns.put(clientId, c);
    }

    private synchronized void subscribed(String clientId, String topic) {
        Conn c = conns.get(clientId);
        if (c != null && CLIENT_TOPIC.equals(topic)) {
            c.listening = true;
        }
    }

    private synchronized void gone(String clientId) {
        conns.remove(clientId);
    }

    /** True when a connection of the user listens on the client topic. */
    private boolean online(String userid) {
        for (Conn c : conns.values()) {
            if (c.listening && userid.equals(c.userid)) {
                return true;
            }
        }
        return false;
    }

    private synchronized void received(String clientId, String payload) {
        JsonObject root;
        try {
            root = JsonParser.parseString(payload).getAsJsonObject();
        } catch (RuntimeException e) {
            return; // not JSON: nothing the IM server understands
        }
        if (root.size() == 0) {
            return;
        }
        String kind = root.keySet().iterator().next();
        JsonObject inner = root.getAsJsonObject(kind);
        if (inner == null || inner.size() == 0) {
            return;
        }
        String action = inner.keySet().iterator().next();
        JsonObject item = inner.getAsJsonObject(action);
        if ("users".equals(kind)) {
            Conn c = conns.get(clientId);
            if (c != null && "login".equals(action)) {
                c.userid = str(item, "userid");
                c.devicetype = str(item, "devicetype");
            } else if (c != null && "logout".equals(action)) {
                c.userid = null;
                c.devicetype = "";
            }
            return;
        }
        if ("reportmessage".equals(action) || "reportfile".equals(action)) {
            Map<String, String> r = new LinkedHashMap<>();
            r.put("id", str(item, "id"));
            r.put("chattype", kind.startsWith("group") ? "1" : kind.startsWith("room") ? "2" : "0");
            // chat receipts name the acknowledging user "receiver", group/room receipts "userid";
            // a file receipt carries the peer, so the acknowledging user is the connection's.
            Conn c = conns.get(clientId);
            r.put("userid", "chat".equals(kind) ? str(item, "receiver")
                    : "reportfile".equals(action) ? (c == null ? "" : String.valueOf(c.userid)) : str(item, "userid"));
            r.put("ack", "reportfile".equals(action) ? "file" : str(item, "ack"));
            receipts.add(r);
            return;
        }
        String chattype;
        String sender = item.has("sender") ? str(item, "sender") : str(item, "memberid");
        List<String> to = new ArrayList<>();
        if ("chat".equals(kind) || "filetrans".equals(kind)) {
            chattype = "0";
            to.add(str(item, "receiver"));
        } else if (kind.startsWith("group") || kind.startsWith("room")) {
            chattype = kind.startsWith("group") ? "1" : "2";
            Group g = groups.get(chattype + ":" + str(item, "1".equals(chattype) ? "groupid" : "roomid"));
            if (g == null) {
                return; // no such group or room
            }
            for (String m : g.members.keySet()) {
                if (!m.equals(sender)) {
                    to.add(m);
                }
            }
        } else {
            return;
        }
        boolean anyOnline = false;
        for (String userid : to) {
            if (online(userid)) {
                anyOnline = true;
            } else if (!"uploadsuperobject".equals(action)) {
                // an upload receipt only tells a listening client that the picture can be fetched
                Map<String, String> m = new LinkedHashMap<>();
                m.put("id", str(item, "id"));
                m.put("content", item.has("content") ? str(item, "content") : str(item, "filename"));
                m.put("sendtime", item.has("sendtime") ? str(item, "sendtime") : str(item, "uploadtime"));
                m.put("filesize", str(item, "filesize"));
                m.put("sender", sender);
                if (!"0".equals(chattype)) {
                    m.put("1".equals(chattype) ? "groupid" : "roomid", str(item, "1".equals(chattype) ? "groupid" : "roomid"));
                }
                offline.computeIfAbsent(userid + ":" + chattype, k -> new ArrayList<>()).add(m);
            }
        }
        if (anyOnline) {
            publisher.publish(CLIENT_TOPIC, payload);
        }
    }

    // ---------------------------------------------------------------- group changes made on the server

    /** Dissolves a group ("1") or room ("2") and tells the clients. False when there is no such one. */
    synchronized boolean dissolve(String type, String id) {
        if (groups.remove(type + ":" + id) == null) {
            return false;
        }
        publisher.publish(CLIENT_TOPIC, "1".equals(type)
                ? "{\"groups\":{\"dismissgroup\":{\"groupid\":\"" + id + "\"}}}"
                : "{\"rooms\":{\"dismissroom\":{\"roomid\":\"" + id + "\"}}}");
        return true;
    }

    /** Takes a member out of a group ("1") or room ("2") and tells the clients. False when not a member. */
    synchronized boolean removeMember(String type, String id, String memberid) {
        Group g = groups.get(type + ":" + id);
        if (g == null || g.members.remove(memberid) == null) {
            return false;
        }
        publisher.publish(CLIENT_TOPIC, "1".equals(type)
                ? "{\"groups\":{\"removegroupmember\":{\"groupid\":\"" + id + "\",\"memberid\":\"" + memberid + "\"}}}"
                : "{\"rooms\":{\"removeroommember\":{\"roomid\":\"" + id + "\",\"memberid\":\"" + memberid + "\"}}}");
        return true;
    }

    // ---------------------------------------------------------------- read-only views for tests

    synchronized List<Map<String, String>> keptOffline(String userid, String chattype) {
        List<Map<String, String>> kept = offline.get(userid + ":" + chattype);
        return kept == null ? Collections.<Map<String, String>>emptyList() : new ArrayList<>(kept);
    }

    synchronized List<Map<String, String>> receipts() {
        return new ArrayList<>(receipts);
    }

    synchronized String loginStatusOf(String userid) {
        return status(userid);
    }

    synchronized List<String> membersOf(String type, String id) {
        Group g = groups.get(type + ":" + id);
        return g == null ? Collections.<String>emptyList() : new ArrayList<>(g.members.keySet());
    }

    // ---------------------------------------------------------------- helpers

    private static String error(String code, String message) {
        return "<response><errorcode>" + code + "</errorcode><errormsg>" + esc(message) + "</errormsg></response>";
    }

    private static String fields(Map<String, String> m) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : m.entrySet()) {
            sb.append('<').append(e.getKey()).append('>').append(esc(e.getValue())).append("</").append(e.getKey()).append('>');
        }
        return sb.toString();
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
