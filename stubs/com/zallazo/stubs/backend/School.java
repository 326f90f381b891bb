/*
 * Part of the stand-in for the app's school server (see BackendServer): its state, seeded from seed.json,
 * and the answers about users, the dictionaries and catalogue, orders, points, coins and messages, each
 * computed from that state by the rules that the app's callers imply.
 */
package com.zallazo.stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.zallazo.stubs.backend.Call.Refusal;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class School {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** What the app's forced log-out reacts to (DataManager.NEED_LOGIN). */
    static final int NEED_LOGIN = 5004;
    private static final Pattern DAY = Pattern.compile("today([+-]\\d+)? (\\d\\d:\\d\\d)");
    private static final Pattern MINUTE = Pattern.compile("now([+-]\\d+)m");
    /** The app's own checks: ToolsUtils.accountFormatAccept and SetPasswordFragment. */
    private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");
    private static final Pattern PASSWORD = Pattern.compile("[a-zA-Z0-9]{6,20}");
    private static final long CODE_MINUTES = 10;
    private static final long PAY_MINUTES = 30;
    private static final Gson GSON = new Gson();

    final BackendServer server;
    final JsonObject seed;
    final JsonArray users;
    /** jwt to user id; a log-in ends the user's earlier sessions, a log-out ends its own. */
    private final Map<String, Long> mSessions = new HashMap<>();
    /** Live-room token (clientLogin) to user id. */
    final Map<String, Long> liveTokens = new HashMap<>();
    /** "type:phone" to {code, expiry}. */
    private final Map<String, String[]> mCodes = new HashMap<>();
    private final Map<String, String> mLastCode = new HashMap<>();
    private final SecureRandom mRandom = new SecureRandom();
    private final Mac mMac;
    private long mNextId = 100000;

    School(BackendServer server, String base) {
        this.server = server;
        String text = new String(resource("seed.json"), StandardCharsets.UTF_8);
        seed = resolve(JsonParser.parseString(text.replace("{base}", base))).getAsJsonObject();
        users = seed.getAsJsonArray("users");
        for (Map.Entry<String, JsonElement> object : seed.getAsJsonObject("objects").entrySet()) {
            server.putObject(object.getKey(), object.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
        }
        for (JsonElement image : seed.getAsJsonArray("images")) {
            String name = image.getAsString();
            server.putObject(name, resource("plain" + name.substring(name.lastIndexOf('.'))));
        }
        for (JsonObject phase : list(seed.getAsJsonArray("studyPhaseGrade"))) {
            phase.addProperty("parentId", 0);
            int sort = 0;
            for (JsonObject grade : list(phase.getAsJsonArray("children"))) {
                grade.addProperty("parentId", n(phase, "id"));
                grade.addProperty("sort", ++sort);
            }
        }
        for (JsonObject user : list(users)) {
            for (JsonObject order : list(array(user, "orders"))) {
                addAbilityTests(order);
            }
        }
        try {
            byte[] secret = new byte[32];
            mRandom.nextBytes(secret);
            mMac = Mac.getInstance("HmacSHA256");
            mMac.init(new SecretKeySpec(secret, "HmacSHA256"));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        routes(server);
    }

    private void routes(BackendServer s) {
        s.open("GET", "/school/users/sms/send/", this::sendCode);
        s.open("POST", "/school/users/user/register", this::register);
        s.open("POST", "/school/users/login", this::logIn);
        s.open("PUT", "/school/users/user/forgetPassword", this::forgetPassword);
        s.route("GET", "/school/users/user/detail", c -> ok(userView(c.user)));
        s.route("PUT", "/school/users/user/detail", this::updateUser);
        s.route("PUT", "/school/users/user/resetPassword", this::resetPassword);
        s.route("POST", "/school/users/logout", c -> {
            mSessions.remove(jwtOf(c.token));
            return done();
        });
        s.open("GET", "/school/baseData/studyPhaseGrade/tree", c -> ok(obj("dict", dict(c.query("types")),
                "studyPhaseGrade", seed.get("studyPhaseGrade"))));
        s.open("GET", "/school/dict/getByTypes", c -> ok(dict(c.query("types"))));
        s.open("GET", "/school/banner/list", c -> ok(seed.get("banners")));
        s.open("POST", "/school/product/page", this::productPage);
        s.route("GET", "/school/product/detail", this::productDetail);
        s.route("GET", "/school/product/info", this::productInfo);
        s.route("POST", "/school/orders/order/submitOrder", this::submitOrder);
        s.route("POST", "/school/orders/order/getOrderList", this::orderList);
        s.route("GET", "/school/orders/order/queryOrderDetail/", this::orderDetail);
        s.route("POST", "/school/integral/product/page", this::integralProducts);
        s.route("POST", "/school/integral/product/exchange", this::exchange);
        s.route("POST", "/school/integral/product/download", this::download);
        s.route("POST", "/school/integral/detail", c -> records(c, array(c.user, "integralRecords")));
        s.route("POST", "/school/newCoin/detail", c -> records(c, array(c.user, "coinRecords")));
        s.route("GET", "/school/messageOnSite/queryNewPublishedMessageFlag", c -> ok(obj("newPublishFlag",
                messages().stream().anyMatch(m -> s(m, "publishTime").compareTo(s(c.user, "messagesReadAt")) > 0))));
        s.route("POST", "/school/messageOnSite/queryPublishedMessageOnSiteList", this::messageList);
    }

    /** A file next to this class (seed.json, plain.png, plain.jpg). */
    private static byte[] resource(String name) {
        try (InputStream in = School.class.getResourceAsStream(name)) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new IllegalStateException(name, e);
        }
    }

    // ---- JSON and time helpers shared with Study ----

    /** An object from key, value pairs; values that are not JsonElements go through Gson, null becomes JSON null. */
    static JsonObject obj(Object... keyValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object value = keyValues[i + 1];
            object.add((String) keyValues[i], value == null ? JsonNull.INSTANCE
                    : value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value));
        }
        return object;
    }

    static JsonObject ok(Object data) {
        return obj("code", 0, "message", "success", "data", data);
    }

    static JsonObject done() {
        return obj("code", 0, "message", "success");
    }

    static JsonArray array(Collection<? extends JsonElement> elements) {
        JsonArray array = new JsonArray();
        elements.forEach(array::add);
        return array;
    }

    /** The array under the key, added empty when absent. */
    static JsonArray array(JsonObject object, String key) {
        if (!object.has(key) || !object.get(key).isJsonArray()) {
            object.add(key, new JsonArray());
        }
        return object.getAsJsonArray(key);
    }

    static List<JsonObject> list(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        if (array != null) {
            array.forEach(element -> list.add(element.getAsJsonObject()));
        }
        return list;
    }

    static String s(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static long n(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsLong();
    }

    static double d(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsDouble();
    }

    static JsonObject byId(JsonArray array, String key, long id) {
        return list(array).stream().filter(o -> n(o, key) == id).findFirst().orElse(null);
    }

    static LocalDateTime now() {
        return LocalDateTime.now().withNano(0);
    }

    static String time(LocalDateTime time) {
        return time.format(TIME);
    }

    static LocalDateTime time(JsonObject object, String key) {
        return LocalDateTime.parse(s(object, key), TIME);
    }

    static String money(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    /** One page of the list by the body's pageNum (from 1) and pageSize; all of it when no pageSize is sent. */
    static <T> List<T> page(List<T> all, Call call) {
        if (!call.has("pageSize")) {
            return all;
        }
        long size = call.num("pageSize");
        long from = (Math.max(1, call.num("pageNum")) - 1) * Math.max(0, size);
        return size <= 0 || from >= all.size() ? new ArrayList<>() : all.subList((int) from, (int) Math.min(all.size(), from + size));
    }

    /** Seed strings "today+N HH:mm" and "now+Nm" become times ("yyyy-MM-dd HH:mm:ss") from the start. */
    private static JsonElement resolve(JsonElement element) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                entry.setValue(resolve(entry.getValue()));
            }
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, resolve(array.get(i)));
            }
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            String text = element.getAsString();
            Matcher day = DAY.matcher(text);
            Matcher minute = MINUTE.matcher(text);
            if (day.matches()) {
                long days = day.group(1) == null ? 0 : Long.parseLong(day.group(1));
                return new JsonPrimitive(time(LocalDate.now().plusDays(days).atTime(LocalTime.parse(day.group(2)))));
            } else if (minute.matches()) {
                return new JsonPrimitive(time(now().truncatedTo(ChronoUnit.MINUTES).plusMinutes(Long.parseLong(minute.group(1)))));
            }
        }
        return element;
    }

    long nextId() {
        return mNextId++;
    }

    /** HMAC-SHA256 of the text under this server's secret, base64url. */
    String sign(String text) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(mMac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    // ---- names from the dictionaries ----

    String subjectName(String code) {
        return s(list(seed.getAsJsonObject("dict").getAsJsonArray("subject")).stream()
                .filter(o -> s(o, "code").equals(code)).findFirst().orElse(null), "value");
    }

    /** The study phase that holds the grade code, or null. */
    JsonObject phaseOf(String gradeCode) {
        return list(seed.getAsJsonArray("studyPhaseGrade")).stream()
                .filter(p -> list(p.getAsJsonArray("children")).stream().anyMatch(g -> s(g, "code").equals(gradeCode)))
                .findFirst().orElse(null);
    }

    String phaseName(String phaseCode) {
        return s(list(seed.getAsJsonArray("studyPhaseGrade")).stream()
                .filter(p -> s(p, "code").equals(phaseCode)).findFirst().orElse(null), "value");
    }

    String gradeName(String gradeCode) {
        JsonObject phase = phaseOf(gradeCode);
        return phase == null ? "" : s(list(phase.getAsJsonArray("children")).stream()
                .filter(g -> s(g, "code").equals(gradeCode)).findFirst().orElse(null), "value");
    }

    JsonObject teacher(long id) {
        return byId(seed.getAsJsonArray("teachers"), "id", id);
    }

    /** The requested dictionary types ("subject,integralProductType"); other names are not dictionaries. */
    private JsonObject dict(String types) {
        JsonObject dict = new JsonObject();
        for (String type : types.split(",")) {
            if (seed.getAsJsonObject("dict").has(type.trim())) {
                dict.add(type.trim(), seed.getAsJsonObject("dict").get(type.trim()));
            }
        }
        return dict;
    }

    // ---- users, codes and sessions ----

    JsonObject userByPhone(String phone) {
        return list(users).stream().filter(u -> s(u, "phone").equals(phone)).findFirst().orElse(null);
    }

    private static String jwtOf(String token) {
        return token == null ? "" : token.startsWith("Bearer ") ? token.substring("Bearer ".length()).trim() : token.trim();
    }

    /** The user of a live session, else the refusal the app's forced log-out reacts to. */
    JsonObject signedIn(String token) {
        Long userId = mSessions.get(jwtOf(token));
        JsonObject user = userId == null ? null : byId(users, "userId", userId);
        if (user == null) {
            throw new Refusal(NEED_LOGIN, "USER_NEED_LOGIN");
        }
        return user;
    }

    String codeSentTo(String phone) {
        return mLastCode.get(phone);
    }

    private static void checkPhone(String phone) {
        if (!PHONE.matcher(phone).matches()) {
            throw new Refusal(4001, "请输入正确的手机号");
        }
    }

    private static void checkPassword(Call call) {
        if (!PASSWORD.matcher(call.str("password")).matches()) {
            throw new Refusal(4002, "密码须为6-20位字母或数字");
        }
        if (call.has("confirmPassword") && !call.str("confirmPassword").equals(call.str("password"))) {
            throw new Refusal(4003, "两次输入的密码不一致");
        }
    }

    /** Uses up the code sent to the phone for that purpose, else refuses. */
    private void useCode(String type, String phone, String code) {
        String[] sent = mCodes.get(type + ":" + phone);
        if (sent == null || !sent[0].equals(code) || now().isAfter(LocalDateTime.parse(sent[1], TIME))) {
            throw new Refusal(4006, "验证码错误或已过期");
        }
        mCodes.remove(type + ":" + phone);
    }

    /**
     * type is register, login or reset (RegisterActivity); 4005 tells the app that the phone to sign up is
     * registered. A phone without an account gets its login or reset code too: the log-in or reset refuses it.
     */
    private JsonObject sendCode(Call call) {
        String type = call.param(0);
        String phone = call.param(1);
        checkPhone(phone);
        if (!List.of("register", "login", "reset").contains(type)) {
            throw new Refusal(4007, "验证码类型不正确");
        } else if (type.equals("register") && userByPhone(phone) != null) {
            throw new Refusal(4005, "该手机号已注册");
        }
        String code = String.format(Locale.US, "%06d", mRandom.nextInt(1000000));
        mCodes.put(type + ":" + phone, new String[]{code, time(now().plusMinutes(CODE_MINUTES))});
        mLastCode.put(phone, code);
        // The code only goes to standard output and to mLastCode, where codeSentTo reads it back;
        // no text message reaches the phone here, whereas the school server's SMS route sends the
        // code to the phone.
        System.out.println("stand-in backend: SMS to " + phone + ": your " + type + " code is " + code);
        return done();
    }

    private JsonObject register(Call call) {
        String phone = call.str("phone");
        checkPhone(phone);
        if (userByPhone(phone) != null) {
            throw new Refusal(4005, "该手机号已注册");
        }
        checkPassword(call);
        useCode("register", phone, call.str("code"));
        long userId = list(users).stream().mapToLong(u -> n(u, "userId")).max().orElse(10000) + 1;
        users.add(obj("userId", userId, "phone", phone, "password", call.str("password"), "nickname", "学员" + phone.substring(7),
                "gender", 0, "integral", 0, "newCoin", 0));
        return done();
    }

    /** type 1: username (the phone) and password; type 2: username and the login code. Gives a jwt. */
    private JsonObject logIn(Call call) {
        String phone = call.str("username");
        JsonObject user = userByPhone(phone);
        if ("1".equals(call.str("type"))) {
            if (user == null || !s(user, "password").equals(call.str("password"))) {
                throw new Refusal(4008, "手机号或密码错误");
            }
        } else if ("2".equals(call.str("type"))) {
            if (user == null) {
                throw new Refusal(4004, "该手机号未注册");
            }
            useCode("login", phone, call.str("code"));
        } else {
            throw new Refusal(4009, "登录方式不正确");
        }
        long userId = n(user, "userId");
        mSessions.values().removeIf(id -> id == userId);
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        String unsigned = base64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + base64.encodeToString(obj("sub", String.valueOf(userId), "iat", System.currentTimeMillis() / 1000, "jti", nextId())
                .toString().getBytes(StandardCharsets.UTF_8));
        String jwt = unsigned + "." + sign(unsigned);
        mSessions.put(jwt, userId);
        return ok(obj("jwt", jwt));
    }

    private JsonObject forgetPassword(Call call) {
        String phone = call.str("phone");
        checkPhone(phone);
        JsonObject user = userByPhone(phone);
        if (user == null) {
            throw new Refusal(4004, "该手机号未注册");
        }
        checkPassword(call);
        useCode("reset", phone, call.str("code"));
        user.addProperty("password", call.str("password"));
        return done();
    }

    private JsonObject resetPassword(Call call) {
        if (call.has("oldPassword") && !call.str("oldPassword").equals(s(call.user, "password"))) {
            throw new Refusal(4008, "原密码错误");
        }
        checkPassword(call);
        call.user.addProperty("password", call.str("password"));
        return done();
    }

    /** The user as UserInfo reads it: profile fields and the account with points and coins. */
    private JsonObject userView(JsonObject user) {
        JsonObject view = new JsonObject();
        for (String key : List.of("userId", "name", "nickname", "phone", "birthday", "gender", "school", "currentGrade", "photo",
                "provinceValue", "cityValue", "areaValue", "provinceCode", "cityCode", "areaCode")) {
            if (user.has(key)) {
                view.add(key, user.get(key));
            }
        }
        view.add("account", obj("integral", n(user, "integral"), "newCoin", n(user, "newCoin"),
                "integralExpireTime", s(user, "integralExpireTime")));
        return view;
    }

    /** Grade, nickname, name, gender (1 or 2), birthday, area and school (sent as schoolId); all or nothing. */
    private JsonObject updateUser(Call call) {
        JsonObject changes = new JsonObject();
        for (String key : call.body.keySet()) {
            String value = call.str(key).trim();
            switch (key) {
                case "currentGrade":
                    if (phaseOf(value) == null) {
                        throw new Refusal(4010, "年级不存在");
                    }
                    changes.addProperty(key, value);
                    break;
                case "gender":
                    if (!value.equals("1") && !value.equals("2")) {
                        throw new Refusal(4011, "性别不正确");
                    }
                    changes.addProperty(key, Integer.parseInt(value));
                    break;
                case "provinceCode":
                case "cityCode":
                case "areaCode":
                    if (!value.matches("\\d+")) {
                        throw new Refusal(4012, "地区编码不正确");
                    }
                    changes.addProperty(key, Long.parseLong(value));
                    break;
                case "name":
                case "nickname":
                case "birthday":
                case "provinceValue":
                case "cityValue":
                case "areaValue":
                case "schoolId":
                    if (value.isEmpty()) {
                        throw new Refusal(4013, "内容不能为空");
                    }
                    changes.addProperty(key.equals("schoolId") ? "school" : key, value);
                    break;
                default:
                    throw new Refusal(4014, "不能修改: " + key);
            }
        }
        changes.entrySet().forEach(change -> call.user.add(change.getKey(), change.getValue()));
        return done();
    }

    // ---- catalogue: products (type 1 live, 2 recorded) and packages (type 0) ----

    JsonObject product(long id) {
        return byId(seed.getAsJsonArray("products"), "id", id);
    }

    private JsonObject productPackage(long id) {
        return byId(seed.getAsJsonArray("packages"), "id", id);
    }

    /** The products that an order or catalogue item of the type stands for. */
    List<JsonObject> productsOf(long type, long id) {
        if (type != 0) {
            JsonObject product = product(id);
            return product == null ? List.of() : List.of(product);
        }
        JsonObject pack = productPackage(id);
        return pack == null ? List.of()
                : pack.getAsJsonArray("productIds").asList().stream().map(e -> product(e.getAsLong())).collect(Collectors.toList());
    }

    private JsonObject teacherOf(JsonObject product, boolean introduce) {
        JsonObject teacher = teacher(n(product, "teacherId"));
        return introduce ? obj("name", s(teacher, "name"), "photoUrl", s(teacher, "photoUrl"), "introduce", s(teacher, "introduce"))
                : obj("name", s(teacher, "name"), "photoUrl", s(teacher, "photoUrl"));
    }

    /** A catalogue row as ClassListBean reads it; a package sums up its products. */
    private JsonObject catalogueRow(JsonObject item, boolean isPackage) {
        List<JsonObject> products = isPackage ? productsOf(0, n(item, "id")) : List.of(item);
        Map<String, JsonObject> subjects = new LinkedHashMap<>();
        Map<Long, JsonObject> teachers = new LinkedHashMap<>();
        for (JsonObject product : products) {
            product.getAsJsonArray("subjects").forEach(code -> subjects.put(code.getAsString(), list(seed.getAsJsonObject("dict")
                    .getAsJsonArray("subject")).stream().filter(o -> s(o, "code").equals(code.getAsString())).findFirst().orElse(null)));
            JsonObject teacher = teacher(n(product, "teacherId"));
            teachers.put(n(teacher, "id"), obj("id", n(teacher, "id"), "name", s(teacher, "name"), "photoUrl", s(teacher, "photoUrl")));
        }
        return obj("id", n(item, "id"), "type", isPackage ? 0 : n(item, "type"), "name", s(item, "name"),
                "grade", s(item, "grade"), "gradeName", gradeName(s(item, "grade")), "price", d(item, "price"),
                "startTime", products.stream().map(p -> s(p, "startTime")).min(String::compareTo).orElse(""),
                "endTime", products.stream().map(p -> s(p, "endTime")).max(String::compareTo).orElse(""),
                "num", products.stream().mapToLong(p -> n(p, "num")).sum(),
                "lessonNum", products.stream().mapToLong(p -> n(p, "lessonNum")).sum(),
                "recommendation", n(item, "recommendation"),
                "subjectList", array(subjects.values().stream().filter(o -> o != null).collect(Collectors.toList())),
                "teacherList", array(teachers.values()));
    }

    /** Packages and products by grade, subject, category and a keyword in the name, with paging. */
    private JsonObject productPage(Call call) {
        List<JsonObject> rows = new ArrayList<>();
        list(seed.getAsJsonArray("packages")).forEach(p -> rows.add(catalogueRow(p, true)));
        list(seed.getAsJsonArray("products")).forEach(p -> rows.add(catalogueRow(p, false)));
        Map<Long, String> categories = new HashMap<>();
        list(seed.getAsJsonArray("packages")).forEach(p -> categories.put(n(p, "id"), s(p, "category")));
        list(seed.getAsJsonArray("products")).forEach(p -> categories.put(n(p, "id"), s(p, "category")));
        String keyWord = call.str("keyWord").trim();
        List<JsonObject> found = rows.stream()
                .filter(r -> !call.has("grade") || s(r, "grade").equals(call.str("grade")))
                .filter(r -> !call.has("subject") || list(r.getAsJsonArray("subjectList")).stream()
                        .anyMatch(o -> s(o, "code").equals(call.str("subject"))))
                .filter(r -> !call.has("category") || categories.get(n(r, "id")).equals(call.str("category")))
                .filter(r -> s(r, "name").contains(keyWord))
                .collect(Collectors.toList());
        return ok(obj("total", found.size(), "keyWordSearch", !keyWord.isEmpty(), "list", array(page(found, call))));
    }

    private JsonObject productRow(JsonObject product, boolean priceAsText, boolean withType) {
        JsonObject row = obj("id", n(product, "id"), "name", s(product, "name"), "startTime", s(product, "startTime"),
                "endTime", s(product, "endTime"), "num", n(product, "num"),
                "price", priceAsText ? (Object) money(d(product, "price")) : d(product, "price"), "teacher", teacherOf(product, true));
        if (withType) {
            row.addProperty("type", n(product, "type"));
        }
        return row;
    }

    /** type 0: a package (CoursePackageDetailBean); else a product, with its package when productPackageId is sent. */
    private JsonObject productDetail(Call call) {
        long id = call.queryNum("id");
        if ("0".equals(call.query("type"))) {
            JsonObject pack = productPackage(id);
            if (pack == null) {
                throw new Refusal(4040, "产品不存在");
            }
            return ok(obj("id", id, "type", 0, "name", s(pack, "name"), "price", money(d(pack, "price")), "labels", pack.get("labels"),
                    "images", s(pack, "images"), "descriptionImage", s(pack, "descriptionImage"),
                    "productList", array(productsOf(0, id).stream().map(p -> productRow(p, true, false)).collect(Collectors.toList()))));
        }
        JsonObject product = product(id);
        if (product == null) {
            throw new Refusal(4040, "产品不存在");
        }
        JsonObject data = obj("name", s(product, "name"), "startTime", s(product, "startTime"), "endTime", s(product, "endTime"),
                "num", n(product, "num"), "price", money(d(product, "price")), "teacher", teacherOf(product, true),
                "images", s(product, "images"), "descriptionImage", s(product, "descriptionImage"),
                "outlineImage", s(product, "outlineImage"));
        if (!call.query("productPackageId").isEmpty()) {
            long packageId = call.queryNum("productPackageId");
            JsonObject pack = productPackage(packageId);
            if (pack == null || productsOf(0, packageId).stream().noneMatch(p -> n(p, "id") == id)) {
                throw new Refusal(4040, "产品包不存在");
            }
            data.add("productPackage", obj("price", money(d(pack, "price")), "productList",
                    array(productsOf(0, packageId).stream().map(p -> productRow(p, false, true)).collect(Collectors.toList()))));
        }
        return ok(data);
    }

    /** For the order confirmation: type 0 a package (ProductPackageInfoBean), else a product (ProductInfoBean). */
    private JsonObject productInfo(Call call) {
        long id = call.queryNum("id");
        boolean isPackage = "0".equals(call.query("type"));
        JsonObject item = isPackage ? productPackage(id) : product(id);
        if (item == null) {
            throw new Refusal(4040, "产品不存在");
        }
        if (isPackage) {
            return ok(obj("id", id, "price", d(item, "price"), "productList",
                    array(productsOf(0, id).stream().map(p -> obj("name", s(p, "name"), "startTime", s(p, "startTime"),
                            "num", n(p, "num"), "price", d(p, "price"), "teacher", teacherOf(p, false))).collect(Collectors.toList()))));
        }
        return ok(obj("id", id, "name", s(item, "name"), "startTime", s(item, "startTime"), "num", n(item, "num"),
                "price", d(item, "price"), "teacher", teacherOf(item, false)));
    }

    // ---- orders: 1 unpaid, 2 cancelled, 4 paid; nothing pays here, so unpaid orders lapse at their deadline ----

    /** One ability test per product of the order that has an ability paper. */
    private void addAbilityTests(JsonObject order) {
        JsonArray tests = array(order, "abilityTests");
        int index = 0;
        for (JsonObject product : productsOf(n(order, "productType"), n(order, "productId"))) {
            index++;
            if (product.has("abilityPaperId")) {
                tests.add(obj("abilityTestId", n(order, "orderId") * 10 + index, "paperId", n(product, "abilityPaperId"),
                        "productId", n(product, "id")));
            }
        }
    }

    private static long status(JsonObject order) {
        if (n(order, "status") == 1 && now().isAfter(time(order, "payOverTime"))) {
            order.addProperty("status", 2);
        }
        return n(order, "status");
    }

    private String orderName(JsonObject order) {
        JsonObject item = n(order, "productType") == 0 ? productPackage(n(order, "productId")) : product(n(order, "productId"));
        return s(item, "name");
    }

    /** Creates the order unpaid, with a pay deadline, if the amounts are the product's price. */
    private JsonObject submitOrder(Call call) {
        long type = call.num("productType");
        long productId = call.num("productId");
        JsonObject item = type == 0 ? productPackage(productId) : product(productId);
        if (item == null) {
            throw new Refusal(4040, "产品不存在");
        }
        double price = d(item, "price");
        if (Math.abs(call.dbl("totalAmount") - price) > 0.005 || Math.abs(call.dbl("realPayAmount") - price) > 0.005) {
            throw new Refusal(4041, "订单金额与产品价格不符");
        }
        long orderId = nextId();
        String orderNo = "OC" + now().format(DateTimeFormatter.ofPattern("yyyyMMdd")) + orderId;
        JsonObject order = obj("orderId", orderId, "orderNo", orderNo, "productType", type, "productId", productId, "status", 1,
                "totalAccount", price, "orderTime", time(now()), "payOverTime", time(now().plusMinutes(PAY_MINUTES)),
                "orderSource", call.str("orderSource"));
        addAbilityTests(order);
        array(call.user, "orders").add(order);
        return ok(obj("orderNo", orderNo, "totalAccount", money(price)));
    }

    /** The user's reply to an ability test (scene 7), or null. */
    private JsonObject abilityReply(JsonObject user, JsonObject test) {
        return list(array(user, "replies")).stream().filter(r -> n(r, "sceneType") == 7
                && n(r, "sceneRelationalId") == n(test, "abilityTestId")).findFirst().orElse(null);
    }

    private static boolean submitted(JsonObject reply) {
        return reply != null && !"started".equals(s(reply, "status"));
    }

    /** queryType 0: all orders, else those with that status; newest first. */
    private JsonObject orderList(Call call) {
        long queryType = call.num("queryType");
        List<JsonObject> orders = list(array(call.user, "orders")).stream()
                .filter(o -> status(o) == queryType || queryType == 0)
                .sorted(Comparator.comparing((JsonObject o) -> s(o, "orderTime")).reversed())
                .collect(Collectors.toList());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject order : page(orders, call)) {
            List<JsonObject> tests = list(order.getAsJsonArray("abilityTests"));
            rows.add(obj("orderNo", s(order, "orderNo"), "orderName", orderName(order), "orderStatus", String.valueOf(status(order)),
                    "totalAccount", money(d(order, "totalAccount")), "hasAbilityTest", !tests.isEmpty(),
                    "abilityTestFinishCount", tests.stream().filter(t -> submitted(abilityReply(call.user, t))).count(),
                    "abilityTestTotalCount", tests.size(),
                    "lecturerTeachers", array(productsOf(n(order, "productType"), n(order, "productId")).stream()
                            .map(p -> teacher(n(p, "teacherId"))).distinct()
                            .map(t -> obj("lecturerTeacherName", s(t, "name"), "headPortrait", s(t, "photoUrl")))
                            .collect(Collectors.toList()))));
        }
        return ok(obj("totalSize", orders.size(), "data", array(rows)));
    }

    private JsonObject orderDetail(Call call) {
        JsonObject order = list(array(call.user, "orders")).stream().filter(o -> s(o, "orderNo").equals(call.param(0)))
                .findFirst().orElseThrow(() -> new Refusal(4040, "订单不存在"));
        long status = status(order);
        double total = d(order, "totalAccount");
        List<JsonObject> lecturers = new ArrayList<>();
        for (JsonObject product : productsOf(n(order, "productType"), n(order, "productId"))) {
            JsonObject teacher = teacher(n(product, "teacherId"));
            JsonObject lecturer = obj("lecturerName", s(product, "name"), "price", d(product, "price"),
                    "startTime", s(product, "startTime"), "endTime", s(product, "endTime"), "num", n(product, "num"),
                    "courseType", n(product, "type"), "giftCourseFlag", 0,
                    "lecturerTeacher", obj("lecturerTeacherId", n(teacher, "id"), "lecturerTeacherType", 1,
                            "lecturerTeacherName", s(teacher, "name"), "headPortrait", s(teacher, "photoUrl")));
            for (JsonObject test : list(order.getAsJsonArray("abilityTests"))) {
                if (n(test, "productId") == n(product, "id")) {
                    JsonObject reply = abilityReply(call.user, test);
                    lecturer.add("abilityTestInfo", obj("abilityTestId", n(test, "abilityTestId"), "testPapersId", n(test, "paperId"),
                            "testPaperCorrectId", n(reply, "id"), "finishStatus", submitted(reply) ? 1 : 0,
                            "correctStatus", "corrected".equals(s(reply, "status")) ? 1 : 0));
                }
            }
            lecturers.add(lecturer);
        }
        return obj("code", 0, "message", "success", "data", obj("orderId", n(order, "orderId"), "orderNo", s(order, "orderNo"),
                "totalAccount", total, "totalDiscount", 0, "payableAccount", total, "paiedAccount", status == 4 ? total : 0,
                "orderTime", s(order, "orderTime"), "payOverTime", s(order, "payOverTime"),
                "payType", status == 4 ? s(order, "payType") : "", "buyerName", s(call.user, "name"), "phone", s(call.user, "phone"),
                "currentGrade", s(call.user, "currentGrade"), "currentGradeName", gradeName(s(call.user, "currentGrade")),
                "orderStatus", status, "systemCurrentTime", time(now()), "lecturers", array(lecturers)));
    }

    /** The ability test of one of the user's orders, or null. */
    JsonObject abilityTest(JsonObject user, long abilityTestId) {
        return list(array(user, "orders")).stream().flatMap(o -> list(o.getAsJsonArray("abilityTests")).stream())
                .filter(t -> n(t, "abilityTestId") == abilityTestId).findFirst().orElse(null);
    }

    // ---- points products, points and coin records, messages ----

    private boolean exchanged(JsonObject user, long productId) {
        return array(user, "exchanged").asList().stream().anyMatch(e -> e.getAsLong() == productId);
    }

    private JsonObject integralProduct(Call call) {
        JsonObject product = byId(seed.getAsJsonArray("integralProducts"), "id", call.num("id"));
        if (product == null) {
            throw new Refusal(4040, "商品不存在");
        }
        return product;
    }

    /** By product type and subject codes ("" for all), with paging. */
    private JsonObject integralProducts(Call call) {
        List<JsonObject> found = list(seed.getAsJsonArray("integralProducts")).stream()
                .filter(p -> !call.has("type") || s(p, "type").equals(call.str("type")))
                .filter(p -> !call.has("subject") || s(p, "subject").equals(call.str("subject")))
                .collect(Collectors.toList());
        return ok(obj("total", found.size(), "list", array(page(found, call).stream().map(p -> obj("id", n(p, "id"),
                "productName", s(p, "productName"), "integralAmount", n(p, "integralAmount"), "exchangeNum", n(p, "exchangeNum"),
                "exchangeFinished", exchanged(call.user, n(p, "id")))).collect(Collectors.toList()))));
    }

    /** Spends the user's points on the product; refused when they are too few or it was exchanged before. */
    private JsonObject exchange(Call call) {
        JsonObject product = integralProduct(call);
        long cost = n(product, "integralAmount");
        if (exchanged(call.user, n(product, "id"))) {
            throw new Refusal(4042, "已兑换过该商品");
        } else if (n(call.user, "integral") < cost) {
            throw new Refusal(4043, "积分不足");
        }
        call.user.addProperty("integral", n(call.user, "integral") - cost);
        array(call.user, "integralRecords").add(obj("type", 0, "amount", -cost, "consumeChannelName", "积分兑换",
                "productName", s(product, "productName"), "createdTime", time(now())));
        array(call.user, "exchanged").add(n(product, "id"));
        product.addProperty("exchangeNum", n(product, "exchangeNum") + 1);
        return done();
    }

    /** The file of an exchanged product, by a presigned URL. */
    private JsonObject download(Call call) {
        JsonObject product = integralProduct(call);
        if (!exchanged(call.user, n(product, "id"))) {
            throw new Refusal(4044, "请先兑换该商品");
        }
        return ok(obj("fileName", s(product, "fileName"), "fileUrl", server.presignedUrl("os", s(product, "fileKey"))));
    }

    /** type 1 income, 0 spending, between startTime and endTime, newest first, with paging. */
    private JsonObject records(Call call, JsonArray records) {
        String end = call.has("endTime") ? call.str("endTime") : time(now());
        List<JsonObject> found = list(records).stream()
                .filter(r -> !call.has("type") || n(r, "type") == call.num("type"))
                .filter(r -> s(r, "createdTime").compareTo(call.str("startTime")) >= 0 && s(r, "createdTime").compareTo(end) <= 0)
                .sorted(Comparator.comparing((JsonObject r) -> s(r, "createdTime")).reversed())
                .collect(Collectors.toList());
        return ok(obj("total", found.size(), "list", array(page(found, call))));
    }

    /** Messages published so far, newest first. */
    private List<JsonObject> messages() {
        String now = time(now());
        return list(seed.getAsJsonArray("messages")).stream().filter(m -> s(m, "publishTime").compareTo(now) <= 0)
                .sorted(Comparator.comparing((JsonObject m) -> s(m, "publishTime")).reversed()).collect(Collectors.toList());
    }

    /** Reading the list marks every message published so far as read, which clears the new-message flag. */
    private JsonObject messageList(Call call) {
        List<JsonObject> messages = messages();
        call.user.addProperty("messagesReadAt", time(now()));
        return ok(obj("total", messages.size(), "list", array(page(messages, call).stream().map(m -> obj(
                "messageTitle", s(m, "messageTitle"), "messageContent", s(m, "messageContent"),
                "messagePublishActualTime", s(m, "publishTime"))).collect(Collectors.toList()))));
    }
}
