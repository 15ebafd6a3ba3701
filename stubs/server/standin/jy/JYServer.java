/*
 * Stand-in for the JY web service that the app com.quaralia.jycgt calls and that cannot be had:
 * the SOAP 1.1 service POST /JYSZCGWebService/KSJG_WeChat.asmx (namespace http://tempuri.org/) and the
 * photo upload pages POST /JYSZCGWebService/UploadFile.aspx and UploadFileDept.aspx, on a loopback port.
 * Point the app at it with MOABaseInfo.ip = server.address() ("127.0.0.1:port"). State and replies: JYState,
 * seeded from stubs/server/standin/jy/jy-data.json (path relative to the project root, the tests' working dir).
 *
 * SOAP: the request body is <soap:Envelope><soap:Body><METHOD xmlns="http://tempuri.org/"><ValidateData>..
 * </ValidateData><ParasXml>..</ParasXml></METHOD></soap:Body></soap:Envelope>; ParasXml (once unescaped) is
 * <?xml ...?><paras><K>v</K>...</paras>, read leniently (values the app did not escape are taken raw). The
 * reply is <METHODResponse xmlns="http://tempuri.org/"><METHODResult>JSON text (xml-escaped)</METHODResult>
 * </METHODResponse>, status 200; an envelope that cannot be read gets a soap:Fault with status 500.
 *
 * Upload pages: multipart/form-data with the photos as file parts (any field name) and the text fields
 * "caseguid" and "method" (read from the query string when not in the form). Reply: status 200, text/plain
 * JSON with the same convention as the SOAP replies:
 *   stored  -> {"ReturnInfo":{"Code":"1","Description":"上传成功"},"UserArea":{"count":"2","Urls":"url1 url2"}}
 *   refused -> {"ReturnInfo":{"Code":"0","Description":"没有上传文件" | "缺少caseguid" | "案件不存在"}}
 * UploadFile.aspx: method "1" = after-handling photos of a quick report, "JDYDeal"/"HSDeal" = check photos,
 * anything else (also absent) = the report photos that the case lists (ATTACHSTR/AttachGuid), which may be
 * posted before QuestionReportV2 creates the case. UploadFileDept.aspx: the department's handling photos.
 * Stored photos are served back by GET /JYSZCGWebService/Files/<caseguid>/<name>, the URLs the replies list.
 *
 * SMS outbox: GetYZCode prints the code on stdout ("[JY SMS] ..."); tests read it with lastCode(phone).
 */
package standin.jy;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

public class JYServer {

    public static final String DATA_FILE = "stubs/server/standin/jy/jy-data.json";
    static final String BASE = "/JYSZCGWebService/";

    private final HttpServer http;
    private final ExecutorService pool;
    private final JYState state;

    private JYServer(HttpServer http, ExecutorService pool, JYState state) {
        this.http = http;
        this.pool = pool;
        this.state = state;
    }

    /** Starts the stand-in on 127.0.0.1:port (0 = any free port), seeded from DATA_FILE. */
    public static JYServer start(int port) throws IOException {
        JYState state = new JYState(DATA_FILE);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "jy-standin");
            t.setDaemon(true);
            return t;
        });
        JYServer s = new JYServer(http, pool, state);
        http.createContext(BASE, s::handle);
        http.setExecutor(pool);
        http.start();
        state.address = s.address();
        System.out.println("[JY] stand-in listening on " + s.address());
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    /** "127.0.0.1:port", the value for MOABaseInfo.ip. */
    public String address() { return "127.0.0.1:" + port(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last unused SMS code sent to this phone, or null. */
    public String lastCode(String phone) { return state.lastCode(phone); }

    /** Read access to the data (users, cases, photos) for tests. */
    public JYState state() { return state; }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String verb = ex.getRequestMethod();
            if (path.equals(BASE + "KSJG_WeChat.asmx") && verb.equals("POST")) {
                soap(ex);
            } else if ((path.equals(BASE + "UploadFile.aspx") || path.equals(BASE + "UploadFileDept.aspx")) && verb.equals("POST")) {
                upload(ex, path.endsWith("UploadFileDept.aspx"));
            } else if (path.startsWith(BASE + "Files/") && verb.equals("GET")) {
                file(ex, path.substring((BASE + "Files/").length()));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ SOAP

    private void soap(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        Element call;
        try {
            Document doc = builder().parse(new ByteArrayInputStream(body));
            NodeList bodies = doc.getElementsByTagNameNS("*", "Body");
            call = bodies.getLength() == 0 ? null : firstElement(bodies.item(0));
        } catch (Exception e) {
            call = null;
        }
        if (call == null) {
            String fault = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                    + "<soap:Body><soap:Fault><faultcode>soap:Client</faultcode><faultstring>无法读取请求</faultstring></soap:Fault>"
                    + "</soap:Body></soap:Envelope>";
            send(ex, 500, "text/xml; charset=utf-8", fault.getBytes(StandardCharsets.UTF_8));
            return;
        }
        String method = call.getLocalName();
        String validate = "", parasXml = "";
        for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() != Node.ELEMENT_NODE) continue;
            if ("ValidateData".equals(n.getLocalName())) validate = n.getTextContent();
            if ("ParasXml".equals(n.getLocalName())) parasXml = n.getTextContent();
        }
        Map<String, String> paras = paras(parasXml);
        JsonObject reply = state.call(method, validate, paras);
        System.out.println("[JY] " + method + " " + paras + " -> " + reply);
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" "
                + "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                + "<soap:Body><" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>"
                + escape(reply.toString()) + "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>";
        send(ex, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static DocumentBuilder builder() throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        try {
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (Exception notSupported) {
            // another parser implementation on the class path: go on without the feature
        }
        return f.newDocumentBuilder();
    }

    private static Element firstElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) return (Element) n;
        }
        return null;
    }

    private static final Pattern TAG = Pattern.compile("<([A-Za-z_][\\w.-]*)\\s*>");

    /**
     * The <paras> children as name -> text. Well-formed XML is read with the parser (entities decoded);
     * otherwise (the app puts user text in unescaped) each <K>...</K> is taken raw, up to its first </K>.
     */
    static Map<String, String> paras(String xml) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        String s = xml.replaceFirst("^\\s*<\\?xml[^>]*\\?>", "");
        try {
            Element root = builder().parse(new InputSource(new StringReader(s))).getDocumentElement();
            for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n.getNodeType() == Node.ELEMENT_NODE) m.put(n.getNodeName(), n.getTextContent());
            }
            return m;
        } catch (Exception notWellFormed) {
            m.clear();
        }
        int start = s.indexOf("<paras>");
        int end = s.lastIndexOf("</paras>");
        if (start < 0 || end < start) return m;
        String inner = s.substring(start + "<paras>".length(), end);
        Matcher t = TAG.matcher(inner);
        int at = 0;
        while (t.find(at)) {
            String key = t.group(1);
            int close = inner.indexOf("</" + key + ">", t.end());
            if (close < 0) break;
            m.put(key, inner.substring(t.end(), close));
            at = close + key.length() + 3;
        }
        return m;
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ------------------------------------------------------------------ uploads and files

    private void upload(HttpExchange ex, boolean dept) throws IOException {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String kv : query.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) fields.put(kv.substring(0, eq).toLowerCase(), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            }
        }
        List<JYState.Photo> files = new ArrayList<JYState.Photo>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(ex.getRequestBody());
        Matcher b = type == null ? null : Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (b != null && type.toLowerCase().startsWith("multipart/form-data") && b.find()) {
            multipart(body, b.group(1), fields, files);
        }
        JsonObject reply = state.upload(dept, fields.get("caseguid"), fields.get("method"), files);
        System.out.println("[JY] " + (dept ? "UploadFileDept" : "UploadFile") + " " + fields + " files=" + files.size() + " -> " + reply);
        send(ex, 200, "text/plain; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static final Pattern DISPOSITION_NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern DISPOSITION_FILE = Pattern.compile("filename=\"([^\"]*)\"");

    /** Splits a multipart/form-data body into text fields (names lower-cased) and file parts. */
    static void multipart(byte[] body, String boundary, Map<String, String> fields, List<JYState.Photo> files) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int partStart = pos + delim.length;
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') break;
            partStart += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, partStart);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, partStart, headEnd - partStart, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4, dataEnd = next - 2; // CRLF before the next delimiter
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String contentType = null;
            Matcher name = null, file = null;
            for (String line : head.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = DISPOSITION_NAME.matcher(line);
                    file = DISPOSITION_FILE.matcher(line);
                } else if (lower.startsWith("content-type:")) {
                    contentType = line.substring("content-type:".length()).trim();
                }
            }
            if (file != null && file.find()) {
                if (data.length > 0) {
                    JYState.Photo p = new JYState.Photo();
                    p.name = file.group(1);
                    p.contentType = contentType == null || contentType.startsWith("application/octet-stream")
                            ? JYState.contentTypeOf(p.name) : contentType;
                    p.data = data;
                    files.add(p);
                }
            } else if (name != null && name.find()) {
                fields.put(name.group(1).toLowerCase(), new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private void file(HttpExchange ex, String rest) throws IOException {
        int slash = rest.indexOf('/');
        JYState.Photo p = slash < 0 ? null : state.photo(rest.substring(0, slash), rest.substring(slash + 1));
        if (p == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, p.contentType, p.data);
        }
    }
}
