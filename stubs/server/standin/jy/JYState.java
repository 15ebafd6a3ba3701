/*
 * Stand-in for the data behind the JY web service (JYSZCGWebService/KSJG_WeChat.asmx and the two upload
 * pages) that the app com.quaralia.jycgt talks to and that cannot be had. It keeps accounts, SMS codes,
 * question classes, news, cases (with their steps, tasks, follows, comments, ratings) and uploaded photos
 * in memory, seeded from jy-data.json beside this file, and computes every reply from that state and the
 * request. JYServer carries the replies over HTTP/SOAP.
 *
 * Reply convention (read by CGTTaskDealFlow and JY_MainAction.checkObj): {"ReturnInfo":{"Code":"1"|"0",
 * "Description":...}, "UserArea":{...}}; scalars and records under UserArea, lists always as a JSON array
 * under UserArea.Items.SingleItem, single records (GetCaseDetail, MyCZDetail, GetWebInfoDetail) as an
 * object there. Empty text fields are "0", as the screens expect (CaseName, AttachGuid/ATTACHSTR, step
 * Time/Info, MobilePhone of an account without a phone).
 *
 * Case life (the four steps the app shows: 上报, 派遣, 处理, 结案); stage = list code CurrentStepName:
 *   0 待核实  reported by a citizen, listed by MyHS; HSDeal -> 1, HSBack -> closed as 不予立案
 *   1 待签收  dispatched to the department user (data "deptLoginId"), listed by his MyQS; Case_QS -> 2
 *   2 处置中  listed by the owner's MyCZ; DeptDeal (with the task's TaskGuid) -> 3
 *   3 待核查  listed by MyHC; JDYDeal -> 4, HCBack -> 2 (new task, same owner)
 *   4 已结案  (or 不予立案 after HSBack)
 * A report by a staff user (ISJD "1") skips 核实 and goes to 1; a quick report with ISJY "1" (自办件,
 * listed by Case_ZBJ) is closed at once. The detail's CurrentStepName is the step name (上报, 派遣, 处理,
 * 结案, 已结案, 不予立案); Case_Score needs 已结案.
 */
package standin.jy;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class JYState {

    static final DateTimeFormatter DATETIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter STEPTIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final String[] STEP_NAMES = {"上报", "派遣", "处理", "结案", "已结案"};
    static final String[] ACCEPT = {"待核实", "待签收", "处置中", "待核查", "已结案"};
    static final String REJECTED = "不予立案";

    public static class User {
        public String guid, loginId, password, name, phone, role, mylm, isjd;
        public int score;
        final Set<String> readNews = new LinkedHashSet<String>();
    }

    public static class ClassItem {
        public String code, name, infoType, parent;
    }

    public static class News {
        public String guid, title, content, person, type;
        public LocalDate date;
        public boolean banner;
        public final List<String> images = new ArrayList<String>();
    }

    public static class Comment {
        public String type, person, personGuid, content;
        public LocalDateTime date;
    }

    public static class Case {
        public String guid, code, reporterGuid, reporterName, itemType, bigCode, bigName, smallCode, smallName;
        public String x, y, position, description, allowPublic, isJY, isJD;
        public LocalDateTime reported;
        public int stage;
        public boolean rejected;
        public String taskGuid = "", taskOwner = "";
        public final String[] stepTime = new String[4];
        public final String[] stepInfo = new String[4];
        public final Set<String> followers = new LinkedHashSet<String>();
        public final List<Comment> comments = new ArrayList<Comment>();
        public String score, pjContent;

        public String caseName() {
            if (smallName != null && !smallName.isEmpty()) return smallName;
            if (bigName != null && !bigName.isEmpty()) return bigName;
            return "0";
        }

        public String acceptStatus() {
            return rejected ? REJECTED : ACCEPT[stage];
        }

        public String stepName() {
            return rejected ? REJECTED : STEP_NAMES[stage];
        }
    }

    /** An uploaded or seeded photo: owner is a case guid (or a news guid), group the upload group. */
    public static class Photo {
        public String owner, group, name, contentType;
        public byte[] data;
    }

    private final String token;
    private final String deptLoginId;
    private final Map<String, User> users = new LinkedHashMap<String, User>();
    private final List<ClassItem> classes = new ArrayList<ClassItem>();
    private final List<String> infoTypes = new ArrayList<String>();
    private final List<News> news = new ArrayList<News>();
    private final Map<String, Case> cases = new LinkedHashMap<String, Case>();
    private final List<Photo> photos = new ArrayList<Photo>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Random random = new Random();
    private int caseSeq;
    /** "127.0.0.1:port" of the server, used in the photo URLs of the replies. */
    volatile String address = "127.0.0.1:0";

    public JYState(String dataFile) throws IOException {
        JsonObject d;
        try (Reader r = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            d = JsonParser.parseReader(r).getAsJsonObject();
        }
        token = str(d, "token");
        deptLoginId = str(d, "deptLoginId");
        for (JsonElement e : d.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.guid = str(o, "UserGuid");
            u.loginId = str(o, "LoginID");
            u.password = str(o, "Password");
            u.name = str(o, "Name");
            u.phone = str(o, "MobilePhone");
            u.role = str(o, "UserRole");
            u.mylm = str(o, "MYLM");
            u.isjd = str(o, "ISJD");
            u.score = o.has("Score") ? o.get("Score").getAsInt() : 0;
            users.put(u.guid, u);
        }
        for (JsonElement e : d.getAsJsonArray("classes")) {
            JsonObject o = e.getAsJsonObject();
            String type = str(o, "InfoType");
            if (!infoTypes.contains(type)) infoTypes.add(type);
            ClassItem big = classItem(str(o, "ClassCode"), str(o, "ClassName"), type, "");
            for (JsonElement se : o.getAsJsonArray("small")) {
                JsonObject so = se.getAsJsonObject();
                classItem(str(so, "ClassCode"), str(so, "ClassName"), type, big.code);
            }
        }
        Map<String, String> colours = new HashMap<String, String>();
        for (Map.Entry<String, JsonElement> e : d.getAsJsonObject("images").entrySet()) {
            colours.put(e.getKey(), e.getValue().getAsString());
        }
        LocalDate today = LocalDate.now();
        for (JsonElement e : d.getAsJsonArray("news")) {
            JsonObject o = e.getAsJsonObject();
            News n = new News();
            n.guid = str(o, "InFoGuid");
            n.title = str(o, "InFoTitle");
            n.content = str(o, "InFoContent");
            n.person = str(o, "UPPerson");
            n.type = str(o, "InFoType");
            n.date = today.minusDays(o.get("daysAgo").getAsInt());
            n.banner = o.has("banner") && o.get("banner").getAsBoolean();
            for (JsonElement ie : o.getAsJsonArray("images")) {
                String name = ie.getAsString();
                addPhoto(n.guid, "0", name, "image/png", png(colours.get(name)));
                n.images.add(name);
            }
            news.add(n);
        }
        for (JsonElement e : d.getAsJsonArray("cases")) {
            seedCase(e.getAsJsonObject(), colours, today);
        }
    }

    private ClassItem classItem(String code, String name, String type, String parent) {
        ClassItem c = new ClassItem();
        c.code = code;
        c.name = name;
        c.infoType = type;
        c.parent = parent;
        classes.add(c);
        return c;
    }

    /** Seeds one case at the stage the data file gives, running the same steps a live case goes through. */
    private void seedCase(JsonObject o, Map<String, String> colours, LocalDate today) {
        User reporter = userByLogin(str(o, "reporter"));
        String[] t = str(o, "time").split(":");
        LocalDateTime when = today.minusDays(o.get("daysAgo").getAsInt()).atTime(Integer.parseInt(t[0]), Integer.parseInt(t[1]));
        Case c = new Case();
        c.guid = str(o, "CaseGuid");
        c.reporterGuid = reporter.guid;
        c.reporterName = reporter.name;
        c.itemType = str(o, "ItemType");
        ClassItem big = classByCode(str(o, "bigClass"));
        ClassItem small = classByCode(str(o, "smallClass"));
        c.bigCode = big.code;
        c.bigName = big.name;
        c.smallCode = small == null ? "" : small.code;
        c.smallName = small == null ? "" : small.name;
        c.x = str(o, "X");
        c.y = str(o, "Y");
        c.position = str(o, "PositionDesc");
        c.description = str(o, "Description");
        c.allowPublic = str(o, "ISAllowPublic");
        c.isJY = str(o, "ISJY");
        c.isJD = reporter.isjd.equals("1") ? "1" : "0";
        for (JsonElement ie : o.getAsJsonArray("images")) {
            String name = ie.getAsString();
            addPhoto(c.guid, "0", name, "image/png", png(colours.get(name)));
        }
        open(c, when);
        int stage = o.get("stage").getAsInt();
        LocalDateTime step = when;
        if (c.stage == 0 && stage >= 1) {
            step = step.plusHours(1);
            verify(c, "情况属实", step);
        }
        if (c.stage == 1 && stage >= 2) {
            step = step.plusHours(1);
            sign(c, step);
        }
        if (c.stage == 2 && stage >= 3) {
            step = step.plusHours(3);
            deptDeal(c, users.get(c.taskOwner).name, "已处理完毕", step);
        }
        if (c.stage == 3 && stage >= 4) {
            step = step.plusHours(2);
            check(c, "处理到位", step);
        }
        for (JsonElement fe : o.getAsJsonArray("followers")) {
            c.followers.add(userByLogin(fe.getAsString()).guid);
        }
        for (JsonElement ce : o.getAsJsonArray("comments")) {
            JsonObject co = ce.getAsJsonObject();
            User by = userByLogin(str(co, "by"));
            Comment m = new Comment();
            m.type = "0";
            m.person = by.name;
            m.personGuid = by.guid;
            m.content = str(co, "PLContent");
            m.date = when.plusMinutes(co.get("minutesAfter").getAsInt());
            c.comments.add(m);
        }
        if (o.has("Score")) {
            c.score = str(o, "Score");
            c.pjContent = str(o, "PJ_Content");
        }
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    // ------------------------------------------------------------------ read-only accessors for tests

    public String token() { return token; }

    public synchronized User userByLogin(String loginId) {
        for (User u : users.values()) if (u.loginId.equals(loginId)) return u;
        return null;
    }

    public synchronized User user(String guid) { return users.get(guid); }

    public synchronized Case caseByGuid(String guid) { return cases.get(guid); }

    public synchronized List<Case> cases() { return new ArrayList<Case>(cases.values()); }

    public synchronized List<News> news() { return new ArrayList<News>(news); }

    public synchronized List<ClassItem> classes() { return new ArrayList<ClassItem>(classes); }

    /** The question types (R.array.reportList must hold the same texts, sent as InfoType/ItemType). */
    public synchronized List<String> infoTypes() { return new ArrayList<String>(infoTypes); }

    /** Photos kept for a case (or news) guid; group "0" report, "1" after-handling, "dept", "JDYDeal", "HSDeal". */
    public synchronized List<Photo> photos(String owner, String group) {
        List<Photo> r = new ArrayList<Photo>();
        for (Photo p : photos) if (p.owner.equals(owner) && (group == null || p.group.equals(group))) r.add(p);
        return r;
    }

    /** The last SMS code sent to this phone and not yet used, or null. */
    public synchronized String lastCode(String phone) { return codes.get(phone); }

    // ------------------------------------------------------------------ dispatch

    /** Computes the reply of a web method; ValidateData is the token the app sends, p the ParasXml values. */
    public synchronized JsonObject call(String method, String validateData, Map<String, String> p) {
        if (!token.equals(validateData)) return fail("ValidateData校验失败");
        switch (method) {
            case "login": return login(p);
            case "OldUser_Phone": return oldUserPhone(p);
            case "GetYZCode": return getCode(p);
            case "UserRegist": return register(p);
            case "ForgetPwd": return forgetPwd(p);
            case "UpdatePhone": return updatePhone(p);
            case "ChangePwd": return changePwd(p);
            case "GetUserInfo": return userInfo(p);
            case "MyScore": return myScore(p);
            case "GetMAIList": return slideshow();
            case "ISNewPubInfo": return newPubInfo(p);
            case "GetBigSmallClass": return bigSmallClass(p);
            case "QuestionReportV2": return questionReport(p);
            case "GetWebInfoListV2": return webInfoList(p);
            case "AddPubInforHistory": return readNews(p);
            case "GetWebInfoDetail": return webInfoDetail(p);
            case "GetCaseList": return caseList(p);
            case "GetCaseDetail":
            case "MyCZDetail": return caseDetail(p);
            case "GetPL": return comments(p);
            case "Case_Step_Detail": return steps(p);
            case "AddGZ": return follow(p, true);
            case "DelGZ": return follow(p, false);
            case "UPLoadPL": return addComment(p);
            case "Case_TJV2": return countByPeriod(p);
            case "Case_TJ": return countByDates(p);
            case "GetMyCaseList": return myCases(p);
            case "Case_Score": return setScore(p);
            case "Case_ScoreView": return scoreView(p);
            case "MyGZ": return myFollows(p);
            case "MyQS": return ownerTasks(p, 1);
            case "MyCZ": return ownerTasks(p, 2);
            case "Case_QS": return signCase(p);
            case "DeptDeal": return deptDealCall(p);
            case "MyHS": return staffList(p, 0);
            case "MyHC": return staffList(p, 3);
            case "HSDeal": return hsDeal(p);
            case "HSBack": return hsBack(p);
            case "JDYDeal": return jdyDeal(p);
            case "HCBack": return hcBack(p);
            case "Case_ZBJ": return selfHandled(p);
            default: return fail("未知的方法：" + method);
        }
    }

    // ------------------------------------------------------------------ accounts

    private JsonObject login(Map<String, String> p) {
        User u = userByLogin(param(p, "LoginID"));
        if (u == null || !u.password.equals(param(p, "Password"))) return fail("用户名或密码错误");
        JsonObject r = ok();
        JsonObject a = area(r);
        a.addProperty("UserGuid", u.guid);
        a.addProperty("Name", u.name);
        a.addProperty("MobilePhone", u.phone.isEmpty() ? "0" : u.phone);
        a.addProperty("UserRole", u.role);
        a.addProperty("MYLM", u.mylm);
        a.addProperty("ISJD", u.isjd);
        return r;
    }

    private JsonObject getCode(Map<String, String> p) {
        String phone = param(p, "PhoneNumber");
        if (!phone.matches("1\\d{10}")) return fail("手机号码格式不正确");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[JY SMS] to " + phone + " (LoginID " + param(p, "LoginID") + "): 验证码 " + code);
        return ok("验证码已发送");
    }

    /** Checks and uses up the code sent to the phone; null when fine, else the refusal. */
    private JsonObject useCode(String phone, String code) {
        String sent = codes.get(phone);
        if (sent == null || code.isEmpty()) return fail("请先获取验证码");
        if (!sent.equals(code)) return fail("验证码错误");
        codes.remove(phone);
        return null;
    }

    private User phoneOwner(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    private JsonObject oldUserPhone(Map<String, String> p) {
        User u = userByLogin(param(p, "LoginID"));
        String phone = param(p, "PhoneNumber");
        if (u == null) return fail("用户不存在");
        if (!u.phone.isEmpty()) return fail("该用户已绑定手机");
        if (phoneOwner(phone) != null) return fail("该手机号码已被使用");
        JsonObject bad = useCode(phone, param(p, "YZCode"));
        if (bad != null) return bad;
        u.phone = phone;
        return ok("绑定成功");
    }

    private JsonObject register(Map<String, String> p) {
        String loginId = param(p, "LoginID"), phone = param(p, "PhoneNumber"), pwd = param(p, "Password");
        if (loginId.isEmpty() || pwd.isEmpty()) return fail("用户名和密码不能为空");
        if (!pwd.equals(param(p, "Password2"))) return fail("两次输入的密码不一致");
        if (userByLogin(loginId) != null) return fail("登录名已存在");
        if (phoneOwner(phone) != null) return fail("该手机号码已注册");
        JsonObject bad = useCode(phone, param(p, "YZCode"));
        if (bad != null) return bad;
        User u = new User();
        u.guid = UUID.randomUUID().toString();
        u.loginId = loginId;
        u.password = pwd;
        u.name = param(p, "UserName");
        u.phone = phone;
        u.role = "市民";
        u.mylm = "0";
        u.isjd = "0";
        users.put(u.guid, u);
        return ok("注册成功");
    }

    private JsonObject forgetPwd(Map<String, String> p) {
        User u = userByLogin(param(p, "LoginID"));
        String phone = param(p, "PhoneNumber");
        if (u == null) return fail("用户不存在");
        if (!u.phone.equals(phone)) return fail("手机号码与用户不匹配");
        if (param(p, "NewPwd").isEmpty()) return fail("新密码不能为空");
        JsonObject bad = useCode(phone, param(p, "YZCode"));
        if (bad != null) return bad;
        u.password = param(p, "NewPwd");
        return ok("密码已重置");
    }

    private JsonObject updatePhone(Map<String, String> p) {
        User u = users.get(param(p, "UserGuid"));
        String phone = param(p, "NewPhone");
        if (u == null) return fail("用户不存在");
        User other = phoneOwner(phone);
        if (other != null && other != u) return fail("该手机号码已被使用");
        JsonObject bad = useCode(phone, param(p, "YZCode"));
        if (bad != null) return bad;
        u.phone = phone;
        return ok("修改成功");
    }

    private JsonObject changePwd(Map<String, String> p) {
        User u = users.get(param(p, "UserGuid"));
        if (u == null) return fail("用户不存在");
        if (!u.password.equals(param(p, "OldPwd"))) return fail("原密码错误");
        if (param(p, "NewPwd").isEmpty()) return fail("新密码不能为空");
        if (!param(p, "NewPwd").equals(param(p, "NewPwd2"))) return fail("两次输入的密码不一致");
        u.password = param(p, "NewPwd");
        return ok("修改成功");
    }

    private JsonObject userInfo(Map<String, String> p) {
        User u = users.get(param(p, "UserGuid"));
        if (u == null) return fail("用户不存在");
        JsonObject r = ok();
        JsonObject info = new JsonObject();
        info.addProperty("LoginId", u.loginId);
        info.addProperty("UserName", u.name);
        info.addProperty("PhoneNumber", u.phone.isEmpty() ? "0" : u.phone);
        area(r).add("UserInfo", info);
        return r;
    }

    private JsonObject myScore(Map<String, String> p) {
        User u = users.get(param(p, "UserGuid"));
        if (u == null) return fail("用户不存在");
        JsonObject r = ok();
        area(r).addProperty("Score", String.valueOf(u.score));
        return r;
    }

    // ------------------------------------------------------------------ news

    private List<News> newsNewestFirst() {
        List<News> l = new ArrayList<News>(news);
        Collections.sort(l, (a, b) -> b.date.compareTo(a.date));
        return l;
    }

    private JsonObject slideshow() {
        JsonArray items = new JsonArray();
        for (News n : newsNewestFirst()) {
            if (!n.banner || n.images.isEmpty()) continue;
            JsonObject o = new JsonObject();
            o.addProperty("InFoGuid", n.guid);
            o.addProperty("InFoUrl", url(n.guid, n.images.get(0)));
            items.add(o);
        }
        return list(ok(), items);
    }

    private JsonObject newPubInfo(Map<String, String> p) {
        User u = users.get(param(p, "UserGuid"));
        int count = 0;
        for (News n : news) if (u == null || !u.readNews.contains(n.guid)) count++;
        JsonObject r = ok();
        area(r).addProperty("count", String.valueOf(count));
        return r;
    }

    private JsonObject newsRecord(News n, User u) {
        JsonObject o = new JsonObject();
        o.addProperty("InFoGuid", n.guid);
        o.addProperty("InFoTitle", n.title);
        o.addProperty("UPDate", n.date.format(DATE));
        o.addProperty("UPPerson", n.person);
        List<String> urls = new ArrayList<String>();
        for (String name : n.images) urls.add(url(n.guid, name));
        o.addProperty("ATTACHSTR", urls.isEmpty() ? "0" : String.join(" ", urls));
        o.addProperty("InFoContent", n.content);
        o.addProperty("Status", u != null && u.readNews.contains(n.guid) ? "1" : "0");
        return o;
    }

    private JsonObject webInfoList(Map<String, String> p) {
        User u = users.get(param(p, "UserGuid"));
        String title = param(p, "InfoTitle"), type = param(p, "InFoType");
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (News n : newsNewestFirst()) {
            if (n.type.equals(type) && n.title.contains(title)) all.add(newsRecord(n, u));
        }
        return list(ok(), page(all, p));
    }

    private JsonObject readNews(Map<String, String> p) {
        News n = newsByGuid(param(p, "NewsGuid"));
        if (n == null) return fail("信息不存在");
        User u = users.get(param(p, "UserGuid"));
        if (u != null) u.readNews.add(n.guid);
        return ok();
    }

    private JsonObject webInfoDetail(Map<String, String> p) {
        News n = newsByGuid(param(p, "InfoGuid"));
        if (n == null) return fail("信息不存在");
        JsonObject r = ok();
        items(r).add("SingleItem", newsRecord(n, null));
        return r;
    }

    private News newsByGuid(String guid) {
        for (News n : news) if (n.guid.equals(guid)) return n;
        return null;
    }

    // ------------------------------------------------------------------ classes and reports

    private ClassItem classByCode(String code) {
        for (ClassItem c : classes) if (c.code.equals(code)) return c;
        return null;
    }

    private JsonObject bigSmallClass(Map<String, String> p) {
        String type = param(p, "ClassType");
        JsonArray items = new JsonArray();
        if (type.equals("1")) {
            String infoType = param(p, "InfoType");
            if (!infoTypes.contains(infoType)) return fail("未知的问题类型：" + infoType);
            for (ClassItem c : classes) if (c.parent.isEmpty() && c.infoType.equals(infoType)) items.add(classRecord(c));
        } else if (type.equals("2")) {
            ClassItem big = classByCode(param(p, "ItemCode"));
            if (big == null || !big.parent.isEmpty()) return fail("未知的大类：" + param(p, "ItemCode"));
            for (ClassItem c : classes) if (c.parent.equals(big.code)) items.add(classRecord(c));
        } else {
            return fail("未知的分类类型：" + type);
        }
        return list(ok(), items);
    }

    private static JsonObject classRecord(ClassItem c) {
        JsonObject o = new JsonObject();
        o.addProperty("ClassName", c.name);
        o.addProperty("ClassCode", c.code);
        return o;
    }

    private JsonObject questionReport(Map<String, String> p) {
        User u = users.get(param(p, "ShangBaoRenRersonGuid"));
        if (u == null) return fail("请先登录");
        String guid = param(p, "CaseGuid");
        if (guid.isEmpty()) return fail("缺少CaseGuid");
        if (cases.containsKey(guid)) return fail("案件已存在");
        String itemType = param(p, "ItemType");
        ClassItem big = classByCode(param(p, "bigClass"));
        if (big == null || !big.parent.isEmpty() || !big.infoType.equals(itemType)) return fail("问题大类与问题类型不符");
        ClassItem small = null;
        if (!param(p, "smallClass").isEmpty()) {
            small = classByCode(param(p, "smallClass"));
            if (small == null || !small.parent.equals(big.code)) return fail("问题小类与大类不符");
        }
        String isJD = param(p, "ISJD"), isJY = param(p, "ISJY");
        if ((isJD.equals("1") || isJY.equals("1")) && !u.isjd.equals("1")) return fail("没有快捷上报权限");
        Case c = new Case();
        c.guid = guid;
        c.reporterGuid = u.guid;
        c.reporterName = param(p, "ShangBaoRenRerson").isEmpty() ? u.name : param(p, "ShangBaoRenRerson");
        c.itemType = itemType;
        c.bigCode = big.code;
        c.bigName = big.name;
        c.smallCode = small == null ? "" : small.code;
        c.smallName = small == null ? "" : small.name;
        c.x = param(p, "X");
        c.y = param(p, "Y");
        c.position = param(p, "PositionDesc");
        c.description = param(p, "Description");
        c.allowPublic = param(p, "ISAllowPublic");
        c.isJY = isJY;
        c.isJD = isJD;
        open(c, LocalDateTime.now());
        u.score++;
        return ok("上报成功");
    }

    /** Registers a new case and moves it as far as its reporter allows: 自办件 closed, staff report dispatched. */
    private void open(Case c, LocalDateTime when) {
        c.code = "JY" + when.format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%03d", ++caseSeq);
        c.reported = when;
        c.stage = 0;
        c.stepTime[0] = when.format(STEPTIME);
        c.stepInfo[0] = c.reporterName + "上报";
        cases.put(c.guid, c);
        if (c.isJY.equals("1")) {
            c.stepInfo[0] = c.reporterName + "上报（自办件）";
            for (int i = 1; i < 4; i++) c.stepTime[i] = c.stepTime[0];
            c.stepInfo[1] = "自行处置";
            c.stepInfo[2] = c.reporterName + "现场处置";
            c.stepInfo[3] = "结案";
            c.stage = 4;
        } else if (c.isJD.equals("1")) {
            c.stepInfo[0] = c.reporterName + "上报（监督员上报，免核实）";
            dispatch(c, when);
        }
    }

    private void dispatch(Case c, LocalDateTime when) {
        User dept = userByLogin(deptLoginId);
        c.stage = 1;
        c.taskGuid = UUID.randomUUID().toString();
        c.taskOwner = dept.guid;
        c.stepTime[1] = when.format(STEPTIME);
        c.stepInfo[1] = "派遣至" + dept.name;
    }

    private void verify(Case c, String opinion, LocalDateTime when) {
        c.stepInfo[0] = c.reporterName + "上报，核实通过：" + opinion;
        dispatch(c, when);
    }

    private void sign(Case c, LocalDateTime when) {
        c.stage = 2;
        c.stepInfo[1] = "派遣至" + users.get(c.taskOwner).name + "，" + when.format(STEPTIME) + "已签收";
    }

    private void deptDeal(Case c, String who, String opinion, LocalDateTime when) {
        c.stage = 3;
        c.taskGuid = "";
        c.stepTime[2] = when.format(STEPTIME);
        c.stepInfo[2] = who + "处置：" + opinion;
    }

    private void check(Case c, String opinion, LocalDateTime when) {
        c.stage = 4;
        c.stepTime[3] = when.format(STEPTIME);
        c.stepInfo[3] = "核查通过：" + opinion;
    }

    // ------------------------------------------------------------------ case lists and details

    private List<Case> casesNewestFirst() {
        List<Case> l = new ArrayList<Case>(cases.values());
        Collections.sort(l, (a, b) -> b.reported.compareTo(a.reported));
        return l;
    }

    private JsonObject caseRecord(Case c) {
        JsonObject o = new JsonObject();
        o.addProperty("CaseGuid", c.guid);
        o.addProperty("ShangBaoRenRersonGuid", c.reporterGuid);
        o.addProperty("ShangBaoRenRerson", c.reporterName);
        o.addProperty("InFoTitle", c.caseName());
        o.addProperty("ShangBaoDate", c.reported.format(DATETIME));
        o.addProperty("X", c.x);
        o.addProperty("Y", c.y);
        o.addProperty("ATTACHSTR", photoUrls(c.guid, "0"));
        o.addProperty("Description", c.description);
        o.addProperty("CurrentStepName", String.valueOf(c.stage));
        o.addProperty("PositionDesc", c.position);
        o.addProperty("CurrentStep", String.valueOf(c.stage));
        o.addProperty("CaseName", c.caseName());
        o.addProperty("TaskGuid", c.taskGuid);
        o.addProperty("AcceptStatus", c.acceptStatus());
        return o;
    }

    private JsonObject caseList(Map<String, String> p) {
        String type = param(p, "CaseType");
        if (!type.equals("9") && !type.equals("0") && !type.equals("1")) return fail("未知的案件类型：" + type);
        LocalDate today = LocalDate.now();
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (Case c : casesNewestFirst()) {
            if (!"是".equals(c.allowPublic)) continue;
            boolean in = type.equals("9") ? c.reported.toLocalDate().equals(today)
                    : type.equals("0") ? c.stage < 4 : c.stage == 4;
            if (in) all.add(caseRecord(c));
        }
        return list(ok(), page(all, p));
    }

    private JsonObject caseDetail(Map<String, String> p) {
        Case c = cases.get(param(p, "CaseGuid"));
        if (c == null) return fail("案件不存在");
        JsonObject o = new JsonObject();
        o.addProperty("CaseGuid", c.guid);
        o.addProperty("ShangBaoRenRersonGuid", c.reporterGuid);
        o.addProperty("ShangBaoRenRerson", c.reporterName);
        o.addProperty("InFoTitle", c.caseName());
        o.addProperty("ShangBaoDate", c.reported.format(DATETIME));
        o.addProperty("X", c.x);
        o.addProperty("Y", c.y);
        o.addProperty("PositionDesc", c.position);
        o.addProperty("Description", c.description);
        o.addProperty("AttachGuid", photoUrls(c.guid, "0"));
        o.addProperty("count", String.valueOf(c.followers.size()));
        o.addProperty("BigClass", c.bigName);
        o.addProperty("smallclass", c.smallName.isEmpty() ? "0" : c.smallName);
        o.addProperty("IsPJ", c.score != null ? "1" : "0");
        o.addProperty("CaseCode", c.code);
        o.addProperty("CurrentStepName", c.stepName());
        o.addProperty("AcceptStatus", c.acceptStatus());
        o.addProperty("CaseName", c.caseName());
        JsonObject r = ok();
        items(r).add("SingleItem", o);
        return r;
    }

    private JsonObject steps(Map<String, String> p) {
        Case c = cases.get(param(p, "CaseGuid"));
        if (c == null) return fail("案件不存在");
        JsonArray items = new JsonArray();
        for (int i = 0; i < 4; i++) {
            String state;
            if (c.rejected) state = (i == 0 || i == 3) ? "1" : "-1";
            else state = i < c.stage ? "1" : i == c.stage ? "0" : "-1";
            JsonObject o = new JsonObject();
            o.addProperty("CurrentStepName", String.valueOf(i));
            o.addProperty("CurrentStep", state);
            o.addProperty("Time", c.stepTime[i] == null ? "0" : c.stepTime[i]);
            o.addProperty("Info", c.stepInfo[i] == null ? "0" : c.stepInfo[i]);
            items.add(o);
        }
        return list(ok(), items);
    }

    private JsonObject comments(Map<String, String> p) {
        Case c = cases.get(param(p, "CaseGuid"));
        if (c == null) return fail("案件不存在");
        String type = param(p, "PLType");
        JsonArray items = new JsonArray();
        for (Comment m : c.comments) {
            if (!m.type.equals(type)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("PLContent", m.content);
            o.addProperty("PLPerson", m.person);
            o.addProperty("PLDate", m.date.format(DATETIME));
            o.addProperty("PLType", m.type);
            o.addProperty("Score", "0");
            o.addProperty("PJ_Content", "");
            items.add(o);
        }
        return list(ok(), items);
    }

    private JsonObject addComment(Map<String, String> p) {
        Case c = cases.get(param(p, "CaseGuid"));
        if (c == null) return fail("案件不存在");
        User u = users.get(param(p, "PLPersonGuid"));
        if (u == null) return fail("请先登录");
        if (param(p, "PLContent").isEmpty()) return fail("评论内容不能为空");
        Comment m = new Comment();
        m.type = param(p, "PLType");
        m.person = param(p, "PLPerson").isEmpty() ? u.name : param(p, "PLPerson");
        m.personGuid = u.guid;
        m.content = param(p, "PLContent");
        m.date = LocalDateTime.now();
        c.comments.add(m);
        return ok("评论成功");
    }

    private JsonObject follow(Map<String, String> p, boolean add) {
        Case c = cases.get(param(p, "CaseGuid"));
        if (c == null) return fail("案件不存在");
        User u = users.get(param(p, "UserGuid"));
        if (u == null) return fail("请先登录");
        if (add && !c.followers.add(u.guid)) return fail("您已关注该案件");
        if (!add && !c.followers.remove(u.guid)) return fail("您未关注该案件");
        return ok();
    }

    private JsonObject myFollows(Map<String, String> p) {
        User u = users.get(param(p, "UserGuid"));
        if (u == null) return fail("用户不存在");
        JsonArray items = new JsonArray();
        for (Case c : casesNewestFirst()) if (c.followers.contains(u.guid)) items.add(caseRecord(c));
        return list(ok(), items);
    }

    private JsonObject myCases(Map<String, String> p) {
        User u = users.get(param(p, "UserGuid"));
        if (u == null) return fail("用户不存在");
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (Case c : casesNewestFirst()) if (c.reporterGuid.equals(u.guid)) all.add(caseRecord(c));
        JsonObject r = list(ok(), page(all, p));
        area(r).addProperty("count", String.valueOf(all.size()));
        return r;
    }

    private JsonObject selfHandled(Map<String, String> p) {
        User u = users.get(param(p, "UserGuid"));
        if (u == null) return fail("用户不存在");
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (Case c : casesNewestFirst()) {
            if (c.reporterGuid.equals(u.guid) && c.isJY.equals("1")) all.add(caseRecord(c));
        }
        return list(ok(), page(all, p));
    }

    private JsonObject setScore(Map<String, String> p) {
        Case c = cases.get(param(p, "CaseGuid"));
        if (c == null) return fail("案件不存在");
        if (!c.reporterGuid.equals(param(p, "UserGuid"))) return fail("只能评价自己上报的案件");
        if (c.stage != 4 || c.rejected) return fail("案件尚未结案");
        if (c.score != null) return fail("该案件已评价");
        int score;
        try {
            score = Integer.parseInt(param(p, "Score"));
        } catch (NumberFormatException e) {
            return fail("评分无效");
        }
        if (score < 1 || score > 5) return fail("评分无效");
        c.score = String.valueOf(score);
        c.pjContent = param(p, "PJ_Content");
        return ok("评价成功");
    }

    private JsonObject scoreView(Map<String, String> p) {
        Case c = cases.get(param(p, "CaseGuid"));
        if (c == null) return fail("案件不存在");
        if (c.score == null) return fail("该案件尚未评价");
        JsonObject r = ok();
        area(r).addProperty("Score", c.score);
        area(r).addProperty("PJ_Content", c.pjContent);
        return r;
    }

    // ------------------------------------------------------------------ staff work

    private User staff(Map<String, String> p) {
        User u = users.get(param(p, "UserGuid"));
        return u != null && u.isjd.equals("1") ? u : null;
    }

    private JsonObject ownerTasks(Map<String, String> p, int stage) {
        User u = staff(p);
        if (u == null) return fail("没有权限");
        JsonArray items = new JsonArray();
        for (Case c : casesNewestFirst()) if (c.stage == stage && c.taskOwner.equals(u.guid)) items.add(caseRecord(c));
        return list(ok(), items);
    }

    private JsonObject staffList(Map<String, String> p, int stage) {
        if (staff(p) == null) return fail("没有权限");
        JsonArray items = new JsonArray();
        for (Case c : casesNewestFirst()) if (c.stage == stage && !c.rejected) items.add(caseRecord(c));
        return list(ok(), items);
    }

    private JsonObject signCase(Map<String, String> p) {
        Case c = cases.get(param(p, "CaseGuid"));
        if (c == null) return fail("案件不存在");
        if (c.stage != 1) return fail("案件不在待签收状态");
        if (!c.taskOwner.equals(param(p, "UserGuid"))) return fail("没有权限");
        sign(c, LocalDateTime.now());
        return ok("签收成功");
    }

    private JsonObject deptDealCall(Map<String, String> p) {
        Case c = cases.get(param(p, "CaseGuid"));
        if (c == null) return fail("案件不存在");
        if (c.stage != 2) return fail("案件不在处置状态");
        if (!c.taskGuid.equals(param(p, "TaskGuid"))) return fail("任务已失效");
        if (!c.taskOwner.equals(param(p, "UserGuid"))) return fail("没有权限");
        String who = param(p, "UserName").isEmpty() ? users.get(c.taskOwner).name : param(p, "UserName");
        deptDeal(c, who, param(p, "Opinion"), LocalDateTime.now());
        return ok("处置成功");
    }

    private Case atStage(Map<String, String> p, int stage) {
        Case c = cases.get(param(p, "CaseGuid"));
        return c != null && c.stage == stage && !c.rejected ? c : null;
    }

    private JsonObject hsDeal(Map<String, String> p) {
        Case c = atStage(p, 0);
        if (c == null) return fail("案件不在待核实状态");
        verify(c, param(p, "HCOpinion"), LocalDateTime.now());
        return ok("核实成功");
    }

    private JsonObject hsBack(Map<String, String> p) {
        Case c = atStage(p, 0);
        if (c == null) return fail("案件不在待核实状态");
        c.rejected = true;
        c.stage = 4;
        c.stepTime[3] = LocalDateTime.now().format(STEPTIME);
        c.stepInfo[3] = REJECTED + "：" + param(p, "Opinion");
        return ok("退回成功");
    }

    private JsonObject jdyDeal(Map<String, String> p) {
        Case c = atStage(p, 3);
        if (c == null) return fail("案件不在待核查状态");
        check(c, param(p, "HCOpinion"), LocalDateTime.now());
        return ok("核查成功");
    }

    private JsonObject hcBack(Map<String, String> p) {
        Case c = atStage(p, 3);
        if (c == null) return fail("案件不在待核查状态");
        c.stage = 2;
        c.taskGuid = UUID.randomUUID().toString();
        c.stepTime[2] = LocalDateTime.now().format(STEPTIME);
        c.stepInfo[2] = "核查退回：" + param(p, "Opinion");
        return ok("退回成功");
    }

    // ------------------------------------------------------------------ statistics

    private static int[] countSteps(List<Case> l) {
        int[] n = new int[5];
        for (Case c : l) {
            n[0]++;
            if (!c.rejected) {
                if (c.stage >= 1) n[1]++;
                if (c.stage >= 2) n[2]++;
                if (c.stage >= 3) n[3]++;
                if (c.stage >= 4) n[4]++;
            }
        }
        return n;
    }

    private static JsonObject countRecord(String date, int[] n) {
        JsonObject o = new JsonObject();
        o.addProperty("ShangBaoNum", String.valueOf(n[0]));
        o.addProperty("ShouliNum", String.valueOf(n[1]));
        o.addProperty("PaiqianNum", String.valueOf(n[2]));
        o.addProperty("ChuZhiNum", String.valueOf(n[3]));
        o.addProperty("JieAnNum", String.valueOf(n[4]));
        o.addProperty("date", date);
        o.addProperty("DailyNum", "0");
        o.addProperty("WeekNum", "0");
        o.addProperty("MonthNum", "0");
        o.addProperty("YearNum", "0");
        return o;
    }

    /** One row per day / week / month / year that has reported cases, newest first. */
    private JsonObject countByPeriod(Map<String, String> p) {
        String field;
        if (param(p, "DailyCase").equals("1")) field = "DailyNum";
        else if (param(p, "WeekCase").equals("1")) field = "WeekNum";
        else if (param(p, "MonthCase").equals("1")) field = "MonthNum";
        else if (param(p, "YearCase").equals("1")) field = "YearNum";
        else return fail("未指定统计周期");
        TreeMap<String, List<Case>> periods = new TreeMap<String, List<Case>>(Collections.reverseOrder());
        for (Case c : cases.values()) {
            LocalDate d = c.reported.toLocalDate();
            String key;
            if (field.equals("DailyNum")) key = d.format(DATE);
            else if (field.equals("WeekNum")) {
                LocalDate mon = d.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
                key = mon.format(DATE) + "至" + mon.plusDays(6).format(DATE);
            } else if (field.equals("MonthNum")) key = d.format(DateTimeFormatter.ofPattern("yyyy-MM"));
            else key = String.valueOf(d.getYear());
            List<Case> l = periods.get(key);
            if (l == null) periods.put(key, l = new ArrayList<Case>());
            l.add(c);
        }
        JsonArray items = new JsonArray();
        for (Map.Entry<String, List<Case>> e : periods.entrySet()) {
            int[] n = countSteps(e.getValue());
            JsonObject o = countRecord(e.getKey(), n);
            o.addProperty(field, String.valueOf(n[0]));
            items.add(o);
        }
        return list(ok(), items);
    }

    private JsonObject countByDates(Map<String, String> p) {
        LocalDate begin, end;
        try {
            begin = LocalDate.parse(param(p, "BeginDate"), DATE);
            end = LocalDate.parse(param(p, "EndDate"), DATE);
        } catch (DateTimeParseException e) {
            return fail("日期格式不正确");
        }
        List<Case> l = new ArrayList<Case>();
        for (Case c : cases.values()) {
            LocalDate d = c.reported.toLocalDate();
            if (!d.isBefore(begin) && !d.isAfter(end)) l.add(c);
        }
        JsonObject r = ok();
        JsonObject rec = countRecord(param(p, "BeginDate") + "至" + param(p, "EndDate"), countSteps(l));
        for (Map.Entry<String, JsonElement> e : rec.entrySet()) area(r).add(e.getKey(), e.getValue());
        return r;
    }

    // ------------------------------------------------------------------ photos (upload pages)

    /**
     * Stores posted photos. dept: UploadFileDept.aspx (group "dept", the case must exist); otherwise
     * UploadFile.aspx, group from method: "1" after-handling photos, "JDYDeal"/"HSDeal" check photos (the case
     * must exist), anything else (also "" / "0" / "null") report photos, which may come before the case.
     * Returns the reply JSON (same ReturnInfo convention).
     */
    public synchronized JsonObject upload(boolean dept, String caseGuid, String method, List<Photo> files) {
        if (caseGuid == null || caseGuid.isEmpty()) return fail("缺少caseguid");
        if (files.isEmpty()) return fail("没有上传文件");
        String group;
        if (dept) group = "dept";
        else if ("1".equals(method)) group = "1";
        else if ("JDYDeal".equals(method) || "HSDeal".equals(method)) group = method;
        else group = "0";
        boolean needCase = dept || group.startsWith("JDY") || group.startsWith("HS");
        if (needCase && !cases.containsKey(caseGuid)) return fail("案件不存在");
        List<String> urls = new ArrayList<String>();
        for (Photo f : files) {
            String base = f.name == null ? "" : f.name.replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
            if (base.isEmpty()) base = "photo.jpg";
            String name = (photos.size() + 1) + "_" + base;
            addPhoto(caseGuid, group, name, f.contentType, f.data);
            urls.add(url(caseGuid, name));
        }
        JsonObject r = ok("上传成功");
        area(r).addProperty("count", String.valueOf(urls.size()));
        area(r).addProperty("Urls", String.join(" ", urls));
        return r;
    }

    /** The stored photo served at /JYSZCGWebService/Files/owner/name, or null. */
    public synchronized Photo photo(String owner, String name) {
        for (Photo p : photos) if (p.owner.equals(owner) && p.name.equals(name)) return p;
        return null;
    }

    private void addPhoto(String owner, String group, String name, String type, byte[] data) {
        Photo p = new Photo();
        p.owner = owner;
        p.group = group;
        p.name = name;
        p.contentType = type == null || type.isEmpty() ? contentTypeOf(name) : type;
        p.data = data;
        photos.add(p);
    }

    static String contentTypeOf(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        return "application/octet-stream";
    }

    private String url(String owner, String name) {
        return "http://" + address + "/JYSZCGWebService/Files/" + owner + "/" + name;
    }

    private String photoUrls(String owner, String group) {
        List<String> urls = new ArrayList<String>();
        for (Photo p : photos) if (p.owner.equals(owner) && p.group.equals(group)) urls.add(url(owner, p.name));
        return urls.isEmpty() ? "0" : String.join(" ", urls);
    }

    /** A 96x64 PNG of one colour (RRGGBB), the picture of a seeded photo. */
    static byte[] png(String rgb) {
        int w = 96, h = 64, c = Integer.parseInt(rgb, 16);
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (c >> 16);
                raw[i++] = (byte) (c >> 8);
                raw[i++] = (byte) c;
            }
        }
        Deflater def = new Deflater();
        def.setInput(raw);
        def.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!def.finished()) z.write(buf, 0, def.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        byte[] ihdr = {0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        int n = data.length;
        out.write(new byte[]{(byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n}, 0, 4);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t, 0, 4);
        out.write(data, 0, n);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long v = crc.getValue();
        out.write(new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v}, 0, 4);
    }

    // ------------------------------------------------------------------ reply helpers

    private static String param(Map<String, String> p, String k) {
        String s = p.get(k);
        return s == null ? "" : s.trim();
    }

    static JsonObject ok() { return ok(""); }

    static JsonObject ok(String desc) {
        return reply("1", desc);
    }

    static JsonObject fail(String desc) {
        return reply("0", desc);
    }

    private static JsonObject reply(String code, String desc) {
        JsonObject r = new JsonObject();
        JsonObject info = new JsonObject();
        info.addProperty("Code", code);
        info.addProperty("Description", desc);
        r.add("ReturnInfo", info);
        return r;
    }

    private static JsonObject area(JsonObject r) {
        if (!r.has("UserArea")) r.add("UserArea", new JsonObject());
        return r.getAsJsonObject("UserArea");
    }

    private static JsonObject items(JsonObject r) {
        JsonObject a = area(r);
        if (!a.has("Items")) a.add("Items", new JsonObject());
        return a.getAsJsonObject("Items");
    }

    private static JsonObject list(JsonObject r, JsonArray array) {
        items(r).add("SingleItem", array);
        return r;
    }

    /** Page Current (1-based) of PageSize rows; bad values fall back to page 1 of 20. */
    private static JsonArray page(List<JsonObject> all, Map<String, String> p) {
        int size = 20, current = 1;
        try { size = Integer.parseInt(param(p, "PageSize")); } catch (NumberFormatException ignored) { }
        try { current = Integer.parseInt(param(p, "Current")); } catch (NumberFormatException ignored) { }
        if (size < 1) size = 20;
        if (current < 1) current = 1;
        JsonArray a = new JsonArray();
        for (int i = (current - 1) * size; i < all.size() && i < current * size; i++) a.add(all.get(i));
        return a;
    }
}
