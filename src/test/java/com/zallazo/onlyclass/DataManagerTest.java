/*
 * Each test drives DataManager.getUserDetail against a loopback HttpServer whose reply status and
 * body come from two static fields that the test sets just before asking. The server is started
 * once per class, and its address goes into a system property before DataManager is first used.
 * While a request runs, the test object is registered on the default EventBus, so any MsgWrap
 * posted meanwhile is recorded. The test then idles the main looper until the callback has added
 * one result.
 */
package com.zallazo.onlyclass;

import com.sun.net.httpserver.HttpServer;
import com.zallazo.onlyclass.databean.UserDetailBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The branches of DataManager's answer handling that every job rests on, against a local HTTP
 * server. Each test class runs in a JVM of its own (see pom.xml), so DataManager takes this base URL.
 */
@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {
    /**
     * Static because the server's handler runs on its own thread and reads whichever reply the
     * current test set; set before each request is sent.
     */
    private static int sStatus;
    private static String sBody;
    private final List<String> mEvents = new ArrayList<>();
    /**
     * Holds the bean on success, or "code message" on failure, one entry per callback call.
     */
    private final List<Object> mResults = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 makes the system choose a free port, read back below for the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = sBody.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(sStatus, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty("onlyclass.backend", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @Subscribe
    public void onMessage(MsgWrap msg) {
        mEvents.add(msg.messageName);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    private void askUserDetail(int status, String body) throws Exception {
        sStatus = status;
        sBody = body;
        // Registered before the request so a message posted while the answer is handled is caught;
        // @After unregisters it.
        EventBus.getDefault().register(this);
        DataManager.getInstance().getUserDetail("Bearer x", new DataManager.IDataCallback<UserDetailBean>() {
            @Override
            public void onSuccess(UserDetailBean bean) {
                mResults.add(bean);
            }

            @Override
            public void onFailure(int code, String msg) {
                mResults.add(code + " " + msg);
            }
        });
        // waitFor runs the main looper, where the answer is delivered, and fails after 30 seconds.
        TestSupport.waitFor(() -> !mResults.isEmpty());
    }

    @Test
    public void statusOtherThan200ReachesOnFailureWithThatStatus() throws Exception {
        askUserDetail(500, "{}");
        assertEquals(List.of("500 http error."), mResults);
        assertEquals(List.of(), mEvents);
    }

    @Test
    public void bodyOfAnotherShapeReachesOnFailureWithItsCodeAndMessage() throws Exception {
        // A 200 body whose code is not success passes its own code and message to onFailure.
        askUserDetail(200, "{\"code\":3001,\"message\":\"no such user\",\"data\":\"\"}");
        assertEquals(List.of("3001 no such user"), mResults);
    }

    @Test
    public void bodyThatIsNoJsonReachesOnFailureWithTheStatus() throws Exception {
        askUserDetail(200, "<html><body>502 Bad Gateway</body></html>");
        assertEquals(1, mResults.size());
        assertTrue(mResults.get(0).toString().startsWith("200 body parse error:"));
    }
}
