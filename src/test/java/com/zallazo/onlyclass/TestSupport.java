package com.zallazo.onlyclass;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallazo.onlyclass.databean.ClassLoginBean;
import com.zallazo.onlyclass.databean.UserDetailBean;
import com.zallazo.onlyclass.utils.SafetyUtils;
import com.zallazo.stubs.backend.BackendServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import okhttp3.RequestBody;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the job tests share: the stand-in backend, a log-in as the app stores it, and following the
 * screens that the app starts (implicit intents resolve through the manifest).
 */
public final class TestSupport {
    public static final String STUDENT_PHONE = "13800000001";
    public static final String STUDENT_PASSWORD = "abc123";

    private TestSupport() {
    }

    /** A condition on what the app shows or holds; looking it up may throw. */
    public interface Check {
        boolean holds() throws Exception;
    }

    /**
     * Runs the main looper, its clock moving on, until a condition holds: HTTP answers reach the app
     * on that looper, and layouts and timers run as time passes.
     */
    public static void waitFor(Check condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** The stand-in backend of this process; call it before the app's DataManager is first used. */
    public static BackendServer backend() {
        return BackendServer.shared();
    }

    /** Logs in through DataManager and keeps the token and user as RegisterActivity does. */
    public static void logIn(String phone, String password) throws Exception {
        backend();
        Object[] result = new Object[1];
        RequestBody body = RequestBody.create(new JSONObject().put("username", phone).put("password", password)
                .put("type", "1").put("clientType", "2").toString(), Constants.FORMAT_JSON);
        DataManager.getInstance().classLogin(body, callback(result));
        waitFor(() -> result[0] != null);
        Constants.mToken = "Bearer " + ((ClassLoginBean) result[0]).getData().getJwt();
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(Constants.PREFERENCES_LOGIN, 0).edit()
                .putString(Constants.KEY_LOGIN_TOKEN, SafetyUtils.encryptToken(Constants.mToken)).commit();
        result[0] = null;
        DataManager.getInstance().getUserDetail(Constants.mToken, callback(result));
        waitFor(() -> result[0] != null);
        Constants.mUserInfo = ((UserDetailBean) result[0]).getUserInfo();
        SafetyUtils.storeUserInfo(Constants.mUserInfo, app);
    }

    public static void logInAsStudent() throws Exception {
        logIn(STUDENT_PHONE, STUDENT_PASSWORD);
    }

    /** A new account through the backend, as the sign-up screens make it. */
    public static void signUp(String phone, String password) throws Exception {
        backend();
        Object[] result = new Object[1];
        DataManager.getInstance().sendVerificationCode("register", phone, callback(result));
        waitFor(() -> result[0] != null);
        result[0] = null;
        String body = new JSONObject().put("phone", phone).put("password", password).put("confirmPassword", password)
                .put("code", backend().codeSentTo(phone)).put("clientType", "2").toString();
        DataManager.getInstance().userRegister(RequestBody.create(body, Constants.FORMAT_JSON), callback(result));
        waitFor(() -> result[0] != null);
    }

    private static <T> DataManager.IDataCallback<T> callback(Object[] result) {
        return new DataManager.IDataCallback<T>() {
            @Override
            public void onSuccess(T data) {
                result[0] = data;
            }

            @Override
            public void onFailure(int errorCode, String err) {
                throw new AssertionError(errorCode + " " + err);
            }
        };
    }

    /** Creates, starts and resumes the screen that an intent names, as the system would. */
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (name == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            assertNotNull("no activity for " + intent, info);
            name = info.activityInfo.name;
        }
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
    }

    /** The screen that the app started last, launched. */
    public static Activity next() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        return launch(intent);
    }

    /** The shown TextView under root whose text is the given one, or null. */
    public static TextView findText(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
