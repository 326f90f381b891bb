/*
 * Stand-in for the app's school server, which can't be had here: a small HTTP server on
 * 127.0.0.1. The app is pointed at it by the setting onlyclass.backend (see the README).
 * It serves the paths of the app's ClassApiService that the app calls, from in-memory state seeded from seed.json
 * (School and Study hold the rules), the live-room server's paths under <base>live/ and its feedback page
 * (LiveRoom), and stands in for the object storage that the COS stand-in
 * (com.tencent.cos.xml.CosXmlService) uploads to: PUT and GET under <base>cos/<bucket>/<key>.
 * There is no SMS service here: codes are printed and can be read with codeSentTo.
 */
package com.zallazo.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.imsdk.IMService;
import com.zallazo.stubs.backend.Call.Refusal;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static com.zallazo.stubs.backend.School.obj;
import static com.zallazo.stubs.backend.School.ok;

public class BackendServer {
    private static final String PROPERTY = "onlyclass.backend";
    /** Temporary credentials and presigned URLs stay valid this long. */
    private static final long STORAGE_SECONDS = 1800;
    private static BackendServer sShared;

    private HttpServer mServer;
    private String mUrl;
    private School mSchool;
    private LiveRoom mLiveRoom;
    private final Map<String, Route> mRoutes = new HashMap<>();
    private final Set<String> mOpen = new HashSet<>();
    /** "bucket/key" to the stored bytes. */
    private final Map<String, byte[]> mObjects = new HashMap<>();
    /** tmpSecretId to what getStsCredential issued with it. */
    private final Map<String, JsonObject> mCredentials = new HashMap<>();

    interface Route {
        JsonObject answer(Call call);
    }

    /** Starts on 127.0.0.1 at the given port (0: any free one) and returns the base URL. */
    private String start(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mUrl = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
        mSchool = new School(this, mUrl);
        new Study(mSchool).register(this);
        mLiveRoom = new LiveRoom(mSchool);
        mLiveRoom.register(this);
        route("POST", "/school/cos/getStsCredential", this::issueCredential);
        route("POST", "/school/cos/generatePresignedUrl", call -> ok(presignedUrl(call.str("bucketName"), call.str("key"))));
        mServer.createContext("/", this::handle);
        mServer.start();
        return mUrl;
    }

    public String url() {
        return mUrl;
    }

    /**
     * One server per process, started on the first call, with onlyclass.backend set to its URL (call it before
     * the app's DataManager is first used, since that reads the setting once); the IM stand-in then takes
     * only the user sigs that this server issued.
     */
    public static synchronized BackendServer shared() {
        if (sShared == null) {
            BackendServer server = new BackendServer();
            try {
                System.setProperty(PROPERTY, server.start(0));
                IMService.setUserSigVerifier((userId, userSig) -> server.userSig(userId).equals(userSig));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            sShared = server;
        }
        return sShared;
    }

    /** The SMS code last sent to the phone (it stands in for the phone's inbox), or null. */
    public String codeSentTo(String phone) {
        synchronized (mSchool) {
            return mSchool.codeSentTo(phone);
        }
    }

    /** A copy of what the server keeps under the key for the user with the phone (e.g. "playRecords", "asks"). */
    public JsonArray recordsOf(String phone, String key) {
        synchronized (mSchool) {
            return School.array(mSchool.userByPhone(phone), key).deepCopy();
        }
    }

    /** The IM user sig that this server issues for the user (the live room's usersig path hands it out). */
    public String userSig(String userId) {
        synchronized (mSchool) {
            return mSchool.sign("sig:" + userId);
        }
    }

    /** What a lesson's live room recorded under the key ("behaviors", "feedback"), as JSON. */
    public String liveRoomRecord(long lessonId, String key) {
        synchronized (mSchool) {
            return mLiveRoom.recorded(lessonId, key).toString();
        }
    }

    /** Adds a path; one ending in '/' takes the segments after it as params. */
    void route(String method, String path, Route route) {
        mRoutes.put(method + " " + path, route);
    }

    /** Adds a path that the app calls without a token. */
    void open(String method, String path, Route route) {
        route(method, path, route);
        mOpen.add(method + " " + path);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/cos/")) {
                storage(exchange, path.substring("/cos/".length()));
                return;
            }
            if (path.equals("/oc-mobile/afterclassfeedback")) {
                String page;
                synchronized (mSchool) {
                    page = mLiveRoom.feedbackPage(exchange);
                }
                send(exchange, page == null ? 404 : 200, "text/html; charset=utf-8",
                        (page == null ? "no such lesson or token" : page).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Call call = new Call(exchange);
            String key = call.method + " " + path;
            Route route = mRoutes.get(key);
            for (int slash = path.lastIndexOf('/'); route == null && slash > 0; slash = path.lastIndexOf('/', slash - 1)) {
                key = call.method + " " + path.substring(0, slash + 1);
                route = mRoutes.get(key);
                if (route != null) {
                    call.params.addAll(Arrays.asList(path.substring(slash + 1).split("/")));
                }
            }
            if (route == null) {
                send(exchange, 404, "application/json", obj("code", 404, "message", "no such path: " + path).toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject answer;
            int status = 200;
            synchronized (mSchool) {
                try {
                    if (!mOpen.contains(key)) {
                        call.user = mSchool.signedIn(call.token);
                    }
                    answer = route.answer(call);
                } catch (Refusal refusal) {
                    answer = obj("code", refusal.code, "message", refusal.getMessage(), "data", "");
                    // The live-room server answers a refusal with an HTTP error status.
                    if (path.startsWith("/live/")) {
                        status = refusal.code >= 400 && refusal.code < 600 ? refusal.code : 400;
                    }
                }
            }
            send(exchange, status, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- object storage ----

    /** Temporary upload credentials for one bucket and key prefix (the path, e.g. "/replay/assignment/*"). */
    private JsonObject issueCredential(Call call) {
        String bucket = call.str("bucketName");
        String prefix = call.str("path");
        if (bucket.isEmpty() || !prefix.startsWith("/")) {
            throw new Refusal(4080, "存储桶或路径不正确");
        }
        long start = System.currentTimeMillis() / 1000;
        JsonObject credentials = obj("tmpSecretId", "AKID" + UUID.randomUUID().toString().replace("-", ""),
                "tmpSecretKey", UUID.randomUUID().toString().replace("-", ""),
                "sessionToken", UUID.randomUUID().toString());
        JsonObject issued = obj("credentials", credentials, "startTime", start, "expiredTime", start + STORAGE_SECONDS,
                "region", "ap-local", "bucket", bucket, "prefix", prefix);
        mCredentials.put(credentials.get("tmpSecretId").getAsString(), issued);
        return ok(obj("data", issued));
    }

    /** A GET URL for an object that stays valid for STORAGE_SECONDS. */
    String presignedUrl(String bucket, String key) {
        if (bucket.isEmpty() || key.isEmpty()) {
            throw new Refusal(4080, "存储桶或路径不正确");
        }
        String name = bucket + "/" + (key.startsWith("/") ? key.substring(1) : key);
        long expires = System.currentTimeMillis() / 1000 + STORAGE_SECONDS;
        return mUrl + "cos/" + name + "?expires=" + expires + "&sign=" + mSchool.sign(name + ":" + expires);
    }

    /** Whether the URL names an object stored here. */
    boolean stored(String url) {
        if (!url.startsWith(mUrl + "cos/")) {
            return false;
        }
        String name = url.substring((mUrl + "cos/").length());
        int query = name.indexOf('?');
        return mObjects.containsKey(query < 0 ? name : name.substring(0, query));
    }

    void putObject(String name, byte[] bytes) {
        mObjects.put(name, bytes);
    }

    private void storage(HttpExchange exchange, String name) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        int slash = name.indexOf('/');
        String refusal = null;
        byte[] answer = new byte[0];
        synchronized (mSchool) {
            if (slash <= 0 || slash == name.length() - 1) {
                refusal = "no such object";
            } else if ("PUT".equals(exchange.getRequestMethod())) {
                JsonObject issued = mCredentials.get(String.valueOf(exchange.getRequestHeaders().getFirst("x-cos-secret-id")));
                if (issued == null || !issued.getAsJsonObject("credentials").get("sessionToken").getAsString()
                        .equals(exchange.getRequestHeaders().getFirst("x-cos-security-token"))) {
                    refusal = "unknown credentials";
                } else if (issued.get("expiredTime").getAsLong() <= System.currentTimeMillis() / 1000) {
                    refusal = "credentials expired";
                } else if (!issued.get("bucket").getAsString().equals(name.substring(0, slash))
                        || !name.substring(slash).startsWith(issued.get("prefix").getAsString().replace("*", ""))) {
                    refusal = "credentials do not cover " + name;
                } else {
                    mObjects.put(name, body);
                }
            } else if ("GET".equals(exchange.getRequestMethod())) {
                String query = exchange.getRequestURI().getQuery();
                Map<String, String> values = new HashMap<>();
                for (String pair : query == null ? new String[0] : query.split("&")) {
                    values.put(pair.substring(0, Math.max(0, pair.indexOf('='))), pair.substring(pair.indexOf('=') + 1));
                }
                String expires = values.get("expires");
                if (values.containsKey("sign") && (expires == null || !values.get("sign").equals(mSchool.sign(name + ":" + expires))
                        || Long.parseLong(expires) < System.currentTimeMillis() / 1000)) {
                    refusal = "signature invalid or expired";
                } else if (!mObjects.containsKey(name)) {
                    send(exchange, 404, "text/plain", ("no such object: " + name).getBytes(StandardCharsets.UTF_8));
                    return;
                } else {
                    answer = mObjects.get(name);
                }
            } else {
                refusal = "method not allowed";
            }
        }
        if (refusal != null) {
            send(exchange, 403, "text/plain", refusal.getBytes(StandardCharsets.UTF_8));
        } else {
            String type = URLConnection.guessContentTypeFromName(name);
            send(exchange, 200, type == null ? "application/octet-stream" : type, answer);
        }
    }
}
