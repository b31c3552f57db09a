/*
 * A stand-in for the app's server, for the tests and the start on this machine only. It answers
 * the app's requests under /authbus/api/divideflow/ over http on port 80 (host api.example) and
 * https on port 443 (host app.example) of 127.0.0.1, or the stubserver.address setting, from
 * the loan products, types, banners, message template, version and guide page in
 * stub-server-data.json and from what it is sent: users,
 * captcha and SMS codes, message states and statistics reports live in memory for one start.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    private static final String PREFIX = "/authbus/api/divideflow/";
    private static final String STORE_PASSWORD = "stubserver";
    private static final int MESSAGE_PAGE_SIZE = 5;
    private static final String LOAN_PRODUCT_APPLY = "LOAN_PRODUCT_APPLY";
    private static final String CAPTCHA_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    /** Fields of a product in the borrow list and in the home lists. */
    private static final String[] LIST_FIELDS = {"id", "name", "logo", "amountLimit", "amountMax",
            "costLimit", "characteristicDesc", "accessUrl"};
    private static final String[] HOME_FIELDS = {"id", "name", "logo", "amountLimit", "amountMax",
            "costLimit", "characteristicDesc"};
    /** Fields of a product on the details screen; optional ones are left out when absent. */
    private static final String[] DETAIL_FIELDS = {"id", "name", "amountLimit", "amountMax",
            "costLimit", "dailyCost", "divideUnitType", "divideTimeNumberMin", "divideTimeNumber",
            "applyCondition", "applyFlow", "verifyType", "grantLoansTime", "repayLoansType",
            "description", "accessUrl"};

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject data;
    private final List<JsonObject> products = new ArrayList<>();
    private final byte[] apk;

    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, SmsCode> smsCodes = new HashMap<>();
    private final Map<String, String> latestSmsKeys = new HashMap<>();
    private final Map<String, Account> accountsByPhone = new HashMap<>();
    private final Map<String, Account> accountsById = new HashMap<>();
    private final List<Report> reports = new ArrayList<>();
    private long nextUserId = 100001;
    private long nextMessageId = 1;
    private String lastCaptchaCode;
    private String lastSmsCode;

    private final ExecutorService executor;
    private final HttpServer http;
    private final HttpsServer https;

    private StubServer() throws Exception {
        try (InputStream in = resource("/stub-server-data.json")) {
            data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement product : data.getAsJsonArray("products")) {
            products.add(product.getAsJsonObject());
        }
        try (InputStream in = resource("/update-placeholder.apk")) {
            apk = readAll(in);
        }

        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "stub-server");
                thread.setDaemon(true);
                return thread;
            }
        });
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        };
        // The address that the hosts file gives api.example and app.example: 127.0.0.1 unless set.
        InetAddress loopback = InetAddress.getByName(System.getProperty("stubserver.address", "127.0.0.1"));

        http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        http.createContext(PREFIX, handler);
        http.setExecutor(executor);

        https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext(PREFIX, handler);
        https.setExecutor(executor);
    }

    /**
     * Starts both listeners with fresh state loaded from the data file.
     */
    public static StubServer start() throws Exception {
        StubServer server = new StubServer();
        server.http.start();
        try {
            server.https.start();
        } catch (RuntimeException e) {
            server.http.stop(0);
            throw e;
        }
        return server;
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        executor.shutdownNow();
    }

    /** The code shown on the captcha image made last. */
    public synchronized String lastCaptchaCode() {
        return lastCaptchaCode;
    }

    /** The SMS code sent last. */
    public synchronized String lastSmsCode() {
        return lastSmsCode;
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stubserver.keystore", "target/stub-server.p12"))) {
            store.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, STORE_PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private static InputStream resource(String name) throws IOException {
        InputStream in = StubServer.class.getResourceAsStream(name);
        if (in == null) {
            throw new IOException(name + " is not on the class path");
        }
        return in;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
            String method = exchange.getRequestMethod();
            if ("GET".equals(method)) {
                serveGet(exchange, path);
            } else if ("POST".equals(method)) {
                JsonObject answer = answerPost(path, readAll(exchange.getRequestBody()));
                if (answer == null) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
                }
            } else {
                exchange.sendResponseHeaders(405, -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private void serveGet(HttpExchange exchange, String path) throws IOException {
        if ("apk".equals(path)) {
            exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"update.apk\"");
            send(exchange, 200, "application/vnd.android.package-archive", apk);
        } else if ("guidehtml/greenhand".equals(path)) {
            send(exchange, 200, "text/html; charset=utf-8", data.get("guideHtml").getAsString().getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("image/") && path.endsWith(".png")) {
            send(exchange, 200, "image/png", solidPng(path));
        } else {
            exchange.sendResponseHeaders(404, -1);
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The answer to a POST to path, or null when there is no such request. */
    private synchronized JsonObject answerPost(String path, byte[] body) throws IOException {
        JsonObject request;
        try {
            JsonElement parsed = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
            request = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        } catch (JsonParseException e) {
            return fail("请求格式错误");
        }
        switch (path) {
            case "home/info":
                return homeInfo();
            case "loanproduct/list":
                return borrowList(request);
            case "loanproduct/details":
                return productDetails(request);
            case "statistics/report":
                return report(request);
            case "login/graphcode":
                return graphCode();
            case "login/smscode":
                return smsCode(request);
            case "login/login":
                return login(request);
            case "mine/info":
                return mineInfo(request);
            case "message/list":
                return messages(request);
            case "message/update":
                return updateMessage(request);
            case "version/check":
                return success("获取成功", copyOf(data.getAsJsonObject("latestVersion"),
                        "version", "descInfo", "isMandatoryUpdating"));
            default:
                return null;
        }
    }

    // ---- Requests ----

    private JsonObject homeInfo() {
        JsonArray banners = new JsonArray();
        for (JsonElement banner : data.getAsJsonArray("banners")) {
            banners.add(copyOf(banner.getAsJsonObject(), "imageUrl"));
        }
        JsonArray hot = new JsonArray();
        JsonArray fresh = new JsonArray();
        for (JsonObject product : products) {
            if (flag(product, "hot")) {
                hot.add(homeProduct(product));
            }
            if (flag(product, "new")) {
                fresh.add(homeProduct(product));
            }
        }
        LocalDate today = LocalDate.now();
        int todayApply = 0;
        int accumulativeApply = 0;
        for (Report report : reports) {
            if (LOAN_PRODUCT_APPLY.equals(report.indexType)) {
                accumulativeApply++;
                if (today.equals(report.date)) {
                    todayApply++;
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("banners", banners);
        answer.add("hotProduct", hot);
        answer.add("newProduct", fresh);
        answer.addProperty("todayApply", String.valueOf(todayApply));
        answer.addProperty("accumulativeApply", String.valueOf(accumulativeApply));
        return success("获取成功", answer);
    }

    private JsonObject borrowList(JsonObject request) {
        String type = string(request, "type");
        int pageNo = integer(request, "pageNo");
        int pageSize = integer(request, "pageSize");
        String orderColumn = string(request, "orderColumn");
        String orderType = string(request, "orderType");
        if (pageNo < 1 || pageSize < 1) {
            return fail("分页参数错误");
        }
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonObject product : products) {
            if (type == null || type.equals(string(product, "type"))) {
                chosen.add(product);
            }
        }
        if (orderColumn != null && !orderColumn.isEmpty()) {
            final String field;
            if ("amount_max".equals(orderColumn)) {
                field = "amountMax";
            } else if ("cost_limit".equals(orderColumn)) {
                field = "costLimit";
            } else if ("divide_day_number".equals(orderColumn)) {
                field = "divideDayNumber";
            } else {
                return fail("排序字段错误");
            }
            boolean descending = "DESC".equalsIgnoreCase(orderType);
            if (!descending && orderType != null && !orderType.isEmpty() && !"ASC".equalsIgnoreCase(orderType)) {
                return fail("排序方式错误");
            }
            Comparator<JsonObject> byField = new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Double.compare(number(a, field), number(b, field));
                }
            };
            Collections.sort(chosen, descending ? Collections.reverseOrder(byField) : byField);
        }
        JsonArray page = new JsonArray();
        long from = (long) (pageNo - 1) * pageSize;
        for (long i = from; i < chosen.size() && i < from + pageSize; i++) {
            JsonObject product = chosen.get((int) i);
            JsonObject item = copyOf(product, LIST_FIELDS);
            item.addProperty("applicantNum", applicantNum(product));
            page.add(item);
        }
        JsonArray types = new JsonArray();
        for (JsonElement productType : data.getAsJsonArray("productTypes")) {
            types.add(copyOf(productType.getAsJsonObject(), "name", "value", "label", "pinyin"));
        }
        JsonObject answer = new JsonObject();
        answer.add("loanproduct", page);
        answer.add("loanProductInfoTypeList", types);
        return success("获取成功", answer);
    }

    private JsonObject productDetails(JsonObject request) {
        JsonObject product = product(string(request, "id"));
        if (product == null) {
            return fail("产品不存在");
        }
        JsonObject answer = copyOf(product, DETAIL_FIELDS);
        answer.add("logoImg", product.get("logo"));
        answer.addProperty("accumulativeApply", applicantNum(product));
        return success("获取成功", answer);
    }

    private JsonObject report(JsonObject request) {
        String indexType = string(request, "index_type");
        String productId = string(request, "product_id");
        if (indexType == null || indexType.isEmpty()) {
            return fail("统计类型不能为空");
        }
        if (product(productId) == null) {
            return fail("产品不存在");
        }
        reports.add(new Report(indexType, productId, string(request, "ip_role_id"), LocalDate.now()));
        return success("上报成功", null);
    }

    private JsonObject graphCode() throws IOException {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(CAPTCHA_CHARS.charAt(random.nextInt(CAPTCHA_CHARS.length())));
        }
        String key = UUID.randomUUID().toString();
        captchas.put(key, code.toString());
        lastCaptchaCode = code.toString();
        JsonObject answer = new JsonObject();
        answer.addProperty("imageBase64Data", Base64.getEncoder().encodeToString(captchaPng(code.toString())));
        answer.addProperty("codeCacheKey", key);
        return success("获取成功", answer);
    }

    private JsonObject smsCode(JsonObject request) {
        String phone = string(request, "phone");
        String graphCode = string(request, "graphCode");
        String key = string(request, "codeCacheKey");
        if (!isPhone(phone)) {
            return fail("手机号码格式错误");
        }
        String expected = key == null ? null : captchas.get(key);
        if (expected == null) {
            return fail("图形验证码已失效，请刷新");
        }
        if (!expected.equalsIgnoreCase(graphCode)) {
            return fail("图形验证码错误");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        String smsKey = UUID.randomUUID().toString();
        // A new code supersedes the phone's previous one.
        String previous = latestSmsKeys.put(phone, smsKey);
        if (previous != null) {
            smsCodes.remove(previous);
        }
        smsCodes.put(smsKey, new SmsCode(phone, code));
        lastSmsCode = code;
        System.out.println("SMS to " + phone + ": " + code);
        JsonObject answer = new JsonObject();
        answer.addProperty("smsCacheKey", smsKey);
        return success("短信验证码已发送", answer);
    }

    private JsonObject login(JsonObject request) {
        String phone = string(request, "phone");
        String code = string(request, "smsCode");
        String key = string(request, "smsCacheKey");
        if (!isPhone(phone)) {
            return fail("手机号码格式错误");
        }
        SmsCode sent = key == null ? null : smsCodes.get(key);
        if (sent == null) {
            return fail("短信验证码已失效，请重新获取");
        }
        if (!sent.phone.equals(phone)) {
            return fail("短信验证码与手机号不匹配");
        }
        if (!sent.code.equals(code)) {
            return fail("短信验证码错误");
        }
        smsCodes.remove(key);
        latestSmsKeys.remove(phone);
        Account account = accountsByPhone.get(phone);
        if (account == null) {
            account = new Account(String.valueOf(nextUserId++), phone);
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            for (JsonElement template : data.getAsJsonArray("messageTemplate")) {
                JsonObject message = copyOf(template.getAsJsonObject(), "type", "title", "content");
                message.addProperty("msgId", String.valueOf(nextMessageId++));
                message.addProperty("createTime", now);
                message.addProperty("status", "0");
                account.messages.add(message);
            }
            accountsByPhone.put(phone, account);
            accountsById.put(account.id, account);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("ipRoleId", account.id);
        answer.addProperty("phone", account.phone);
        return success("登录成功", answer);
    }

    private JsonObject mineInfo(JsonObject request) {
        Account account = account(request);
        if (account == null) {
            return fail("用户不存在，请重新登录");
        }
        int unread = 0;
        for (JsonObject message : account.messages) {
            if ("0".equals(string(message, "status"))) {
                unread++;
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("unreadMsgNum", String.valueOf(unread));
        return success("获取成功", answer);
    }

    private JsonObject messages(JsonObject request) {
        Account account = account(request);
        if (account == null) {
            return fail("用户不存在，请重新登录");
        }
        int pageNo = integer(request, "pageNo");
        if (pageNo < 1) {
            return fail("分页参数错误");
        }
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject message : account.messages) {
            if (!"2".equals(string(message, "status"))) {
                shown.add(message);
            }
        }
        JsonArray page = new JsonArray();
        long from = (long) (pageNo - 1) * MESSAGE_PAGE_SIZE;
        for (long i = from; i < shown.size() && i < from + MESSAGE_PAGE_SIZE; i++) {
            page.add(copyOf(shown.get((int) i), "msgId", "type", "title", "content", "createTime", "status"));
        }
        JsonObject answer = new JsonObject();
        answer.add("messages", page);
        answer.addProperty("totalPageNum", String.valueOf((shown.size() + MESSAGE_PAGE_SIZE - 1) / MESSAGE_PAGE_SIZE));
        return success("获取成功", answer);
    }

    private JsonObject updateMessage(JsonObject request) {
        Account account = account(request);
        if (account == null) {
            return fail("用户不存在，请重新登录");
        }
        String msgId = string(request, "msgId");
        String status = string(request, "status");
        JsonObject message = null;
        for (JsonObject candidate : account.messages) {
            if (string(candidate, "msgId").equals(msgId) && !"2".equals(string(candidate, "status"))) {
                message = candidate;
            }
        }
        if (message == null) {
            return fail("消息不存在");
        }
        if (!"1".equals(status) && !"2".equals(status)) {
            return fail("消息状态错误");
        }
        message.addProperty("status", status);
        return success("操作成功", null);
    }

    // ---- Helpers ----

    private static JsonObject success(String msg, JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "success");
        answer.addProperty("msg", msg);
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }

    private static JsonObject fail(String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "fail");
        answer.addProperty("msg", msg);
        return answer;
    }

    /** A new object with those of the named members that source has. */
    private static JsonObject copyOf(JsonObject source, String... names) {
        JsonObject copy = new JsonObject();
        for (String name : names) {
            if (source.has(name) && !source.get(name).isJsonNull()) {
                copy.add(name, source.get(name));
            }
        }
        return copy;
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() || !value.isJsonPrimitive() ? null : value.getAsString();
    }

    private static int integer(JsonObject object, String name) {
        try {
            String value = string(object, name);
            return value == null ? 0 : (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double number(JsonObject object, String name) {
        return Double.parseDouble(string(object, name));
    }

    private static boolean flag(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value != null && value.isJsonPrimitive() && value.getAsBoolean();
    }

    private static boolean isPhone(String phone) {
        return phone != null && phone.matches("\\d{11}");
    }

    private JsonObject product(String id) {
        for (JsonObject product : products) {
            if (string(product, "id").equals(id)) {
                return product;
            }
        }
        return null;
    }

    private JsonObject homeProduct(JsonObject product) {
        JsonObject item = copyOf(product, HOME_FIELDS);
        item.addProperty("applicantNum", applicantNum(product));
        return item;
    }

    /** The data file's count plus the apply reports kept for the product. */
    private String applicantNum(JsonObject product) {
        long count = Long.parseLong(string(product, "applicantNum"));
        String id = string(product, "id");
        for (Report report : reports) {
            if (LOAN_PRODUCT_APPLY.equals(report.indexType) && id.equals(report.productId)) {
                count++;
            }
        }
        return String.valueOf(count);
    }

    private Account account(JsonObject request) {
        String userId = string(request, "userId");
        return userId == null ? null : accountsById.get(userId);
    }

    private byte[] captchaPng(String code) throws IOException {
        BufferedImage image = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(236, 240, 245));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setStroke(new BasicStroke(1.5f));
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(random.nextInt(160) + 60, random.nextInt(160) + 60, random.nextInt(160) + 60));
            g.drawLine(random.nextInt(120), random.nextInt(48), random.nextInt(120), random.nextInt(48));
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 30));
        for (int i = 0; i < code.length(); i++) {
            Graphics2D glyph = (Graphics2D) g.create();
            glyph.translate(10 + i * 27, 36);
            glyph.rotate((random.nextDouble() - 0.5) * 0.5);
            glyph.setColor(new Color(random.nextInt(100), random.nextInt(100), random.nextInt(120) + 40));
            glyph.drawString(String.valueOf(code.charAt(i)), 0, 0);
            glyph.dispose();
        }
        g.dispose();
        return png(image);
    }

    /** A solid PNG whose colour comes from the path; banners are wide, logos square. */
    private static byte[] solidPng(String path) throws IOException {
        boolean banner = path.startsWith("image/banner/");
        BufferedImage image = new BufferedImage(banner ? 720 : 96, banner ? 300 : 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        int hash = path.hashCode();
        g.setColor(Color.getHSBColor((hash & 0xffff) / 65536f, 0.55f, 0.85f));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        return png(image);
    }

    private static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static final class SmsCode {
        final String phone;
        final String code;

        SmsCode(String phone, String code) {
            this.phone = phone;
            this.code = code;
        }
    }

    private static final class Account {
        final String id;
        final String phone;
        final List<JsonObject> messages = new ArrayList<>();

        Account(String id, String phone) {
            this.id = id;
            this.phone = phone;
        }
    }

    private static final class Report {
        final String indexType;
        final String productId;
        final String ipRoleId;
        final LocalDate date;

        Report(String indexType, String productId, String ipRoleId, LocalDate date) {
            this.indexType = indexType;
            this.productId = productId;
            this.ipRoleId = ipRoleId;
            this.date = date;
        }
    }
}
