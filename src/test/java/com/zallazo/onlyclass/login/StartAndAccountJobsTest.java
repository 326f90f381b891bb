/*
 * Runs the account paths through the app's own screens: start-up from the launcher, the protocol
 * pages, log-in by password or SMS code, sign-up, password reset, grade choice and being forced to
 * log in again. Log-in state lives in the static fields Constants.mUserInfo and Constants.mToken,
 * which every test starts with cleared. Each test also gets a fresh default EventBus, so screens
 * from earlier tests cannot take its events. Sign-ups draw fresh phone numbers from a counter, and
 * codes are read back from the backend as it sent them. The helpers find views by their shown
 * text, click them and then idle the main looper, so that work the click posts has run before the
 * next check.
 */
package com.zallazo.onlyclass.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tencent.imsdk.IMService;
import com.tencent.imsdk.TIMManager;
import com.zallazo.onlyclass.Constants;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.TestSupport;
import com.zallazo.onlyclass.WelcomeActivity;
import com.zallazo.onlyclass.classhome.HomeActivity;
import com.zallazo.onlyclass.common.activities.PdfPreviewActivity;
import com.zallazo.onlyclass.course.activies.LearningPhaseActivity;
import com.zallazo.onlyclass.splash.SplashActivity;
import com.zallazo.onlyclass.utils.SafetyUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 1-8: the start path from the launcher to the home screen, the protocol pages, log-in by
 * password and by SMS code, sign-up, the forgotten password, the learning phase and the forced
 * log-out, each through the app's own screens against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndAccountJobsTest {
    /**
     * Numbers the phones made by newPhone. It is static, so it keeps counting across the tests of
     * one run and no two sign-ups share a number: the first call gives 13600070001.
     */
    private static final AtomicInteger PHONES = new AtomicInteger();

    /**
     * Nobody logged in, and a new default EventBus: the screens of earlier tests in this JVM stay
     * subscribed to the old one and would take the app's events first.
     */
    @Before
    public void noUser() throws Exception {
        // The backend is obtained before the log-in state is cleared; the returned value is not
        // used here.
        TestSupport.backend();
        Constants.mUserInfo = null;
        Constants.mToken = null;
        // Setting EventBus's static defaultInstance to null by reflection makes the next
        // EventBus.getDefault() build a new bus.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @Test
    public void job1_launcherShowsProtocolThenIntroThenHomeWhoseScheduleTabNeedsLogIn() throws Exception {
        // The main/launcher intent, limited to the app's package, resolves to the splash screen.
        Activity splash = TestSupport.launch(launcher());
        assertTrue(splash instanceof SplashActivity);
        assertTrue(splash.findViewById(R.id.splash_protocol_layout).isShown());
        // Agreeing to the protocol replaces the protocol layout with the intro pager.
        click(splash, "同意");
        assertTrue(splash.findViewById(R.id.splash_layout).isShown());
        ViewPager pager = splash.findViewById(R.id.splash_view_pager);
        // The intro has four pages, and on the last page (index 3) the page dots are hidden.
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        assertFalse(splash.findViewById(R.id.splash_point_layout).isShown());
        splash.findViewById(R.id.splash_experience_button).performClick();

        // The experience button starts WelcomeActivity, which finishes at once and starts the home
        // screen next.
        Activity welcome = TestSupport.next();
        assertTrue(welcome.isFinishing());
        HomeActivity home = (HomeActivity) TestSupport.next();
        assertTrue(home.findViewById(R.id.choose_course_center_title).isSelected());
        // A visitor's tap on the schedule tab starts the log-in screen instead of switching tabs,
        // so the course-center tab stays selected.
        home.findViewById(R.id.course_schedule_tab_layout).performClick();
        assertEquals(RegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(home.findViewById(R.id.choose_course_center_title).isSelected());

        // The first back press leaves the home screen open; only the second one finishes it.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());

        // A later start skips the protocol and the intro.
        Activity again = TestSupport.launch(launcher());
        // The protocol and intro are not shown a second time: the splash screen finishes straight
        // away and hands over to WelcomeActivity.
        assertTrue(again.isFinishing());
        assertTrue(TestSupport.next() instanceof WelcomeActivity);
    }

    @Test
    public void job2_protocolLinksOpenThePdfPageOfTheAsset() throws Exception {
        Activity splash = TestSupport.launch(launcher());
        // The privacy link is found by its shown text, 《隐私政策》, and starts the PDF preview screen.
        click(splash, "《隐私政策》");
        PdfPreviewActivity pdf = (PdfPreviewActivity) TestSupport.next();
        assertEquals("隐私协议", text(pdf, R.id.pdf_preview_tip));
        String url = shadowOf((WebView) pdf.findViewById(R.id.pdf_preview_web)).getLastLoadedUrl();
        // The web view loads the bundled index.html with the PDF's URL as its query; the pattern
        // accepts any https host whose path ends in /pdf/privacy_policy.pdf.
        assertTrue(url, url.matches("file:///android_asset/index.html\\?https://.+/pdf/privacy_policy.pdf"));
    }

    @Test
    public void job3_logInByPasswordFromTheScheduleTab() throws Exception {
        RegisterActivity register = openLogIn();
        type(register, R.id.login_account_et_phone_number, TestSupport.STUDENT_PHONE);
        type(register, R.id.login_account_et_password, TestSupport.STUDENT_PASSWORD);
        // The agreement box has to be ticked, or the log-in is refused before any request is made
        // (see the next test).
        register.findViewById(R.id.login_account_check_assignment).performClick();
        click(register, "登录");
        // Log-in answers in the background, and it is complete once the user info is set.
        TestSupport.waitFor(() -> Constants.mUserInfo != null);
        // SafetyUtils returns the stored user, so the phone check covers what was saved as well as
        // the static field.
        assertEquals(TestSupport.STUDENT_PHONE, SafetyUtils.getUserInfo(register).getPhone());
        // A successful log-in starts the home screen and closes the log-in screen.
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(register.isFinishing());
    }

    @Test
    public void logInRefusalsShowTheAppsMessages() throws Exception {
        RegisterActivity register = openLogIn();
        // The checks run in this order: a missing account first, then the unticked agreement, and
        // only then the backend's answer to a wrong password.
        type(register, R.id.login_account_et_password, "abc123");
        click(register, "登录");
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        type(register, R.id.login_account_et_phone_number, TestSupport.STUDENT_PHONE);
        click(register, "登录");
        assertEquals("请阅读并同意隐私协议和服务条款", ShadowToast.getTextOfLatestToast());
        register.findViewById(R.id.login_account_check_assignment).performClick();
        // The password is replaced by a wrong one, so that the request reaches the backend and is
        // refused there.
        type(register, R.id.login_account_et_password, "wrong1");
        click(register, "登录");
        TestSupport.waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused log-in leaves no user set.
        assertNull(Constants.mUserInfo);
    }

    @Test
    public void job4_logInWithTheSmsCode() throws Exception {
        RegisterActivity register = openLogIn();
        // The SMS-code link switches the same screen to code log-in, and its title changes to say
        // so.
        click(register, "验证码登录");
        assertEquals("手机验证码登录", text(register, R.id.phone_register_title));
        requestCode(register, TestSupport.STUDENT_PHONE);
        // Once a code is sent, the send button is disabled and counts down, for example "59s
        // 后重新发送".
        TestSupport.waitFor(() -> !register.findViewById(R.id.phone_code_text).isEnabled());
        assertTrue(text(register, R.id.phone_code_text).matches("\\d+s 后重新发送"));
        // The code is the one the backend recorded for this phone, typed into the six boxes one
        // digit each.
        enterCode(register, TestSupport.backend().codeSentTo(TestSupport.STUDENT_PHONE));
        TestSupport.waitFor(() -> Constants.mUserInfo != null);
        assertEquals(TestSupport.STUDENT_PHONE, Constants.mUserInfo.getPhone());
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void job5_signUpWithTheCodeAndAPasswordLeadsToTheLearningPhase() throws Exception {
        // A fresh number is used, because sign-up for an existing phone stops at the
        // registered-number notice.
        String phone = newPhone();
        RegisterActivity register = openLogIn();
        click(register, "注册");
        assertEquals("手机号注册", text(register, R.id.phone_register_title));
        requestCode(register, phone);
        enterCode(register, TestSupport.backend().codeSentTo(phone));
        // After the code is checked, sign-up moves on to the set-password page.
        assertEquals("设置密码", text(register, R.id.password_title));
        type(register, R.id.first_password_et, "new123");
        type(register, R.id.second_password_et, "new123");
        click(register, "注册/登录");
        TestSupport.waitFor(() -> Constants.mUserInfo != null);
        assertEquals(phone, Constants.mUserInfo.getPhone());
        // A new account is sent by action to the learning-phase screen, with NeedSubmit true so
        // the chosen grade gets saved.
        Intent next = nextStarted();
        assertEquals("com.zallazo.onlyclass.course.activies.LearningPhaseActivity", next.getAction());
        assertTrue(next.getBooleanExtra("NeedSubmit", false));
    }

    @Test
    public void signUpChecksThePhoneNumberTheAgreementAndAnAccountThatExists() throws Exception {
        RegisterActivity register = openLogIn();
        click(register, "注册");
        // The send-code button checks, in order, that a number is entered, that the number is
        // valid (12800000001 is refused), that the agreement is ticked, and finally whether the
        // number is already registered.
        click(register, "获取验证码");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(register, R.id.phone_input_account_et, "12800000001");
        click(register, "获取验证码");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(register, R.id.phone_input_account_et, TestSupport.STUDENT_PHONE);
        click(register, "获取验证码");
        assertEquals("请阅读并同意隐私协议和服务条款", ShadowToast.getTextOfLatestToast());
        register.findViewById(R.id.check_assignment_button).performClick();
        click(register, "获取验证码");
        // For the seeded student's number, the registered notice is shown and the code page is
        // never inflated, so the first code box does not exist.
        TestSupport.waitFor(() -> register.findViewById(R.id.register_phone_number_registered_tip).isShown());
        assertNull(register.findViewById(R.id.code_one));
    }

    @Test
    public void job6_forgottenPasswordSetsANewOneThatLogsIn() throws Exception {
        String phone = newPhone();
        // The account is made with the helper, using the old password, so that only the reset runs
        // through the screens.
        TestSupport.signUp(phone, "old123");
        RegisterActivity register = openLogIn();
        click(register, "忘记密码");
        assertEquals("验证手机号", text(register, R.id.phone_register_title));
        requestCode(register, phone);
        enterCode(register, TestSupport.backend().codeSentTo(phone));
        // After the code, the reset flow shows the reset-password page.
        assertEquals("重置密码", text(register, R.id.password_title));
        type(register, R.id.first_password_et, "new456");
        type(register, R.id.second_password_et, "new456");
        click(register, "确定");
        // Confirming the new password also logs the user in.
        TestSupport.waitFor(() -> Constants.mUserInfo != null);
        assertEquals(phone, Constants.mUserInfo.getPhone());
        // Logging in again with the new password shows it was saved on the backend.
        TestSupport.logIn(phone, "new456");
    }

    @Test
    public void job7_aUserWithoutGradePicksOneAndTheHomeScreenShowsIt() throws Exception {
        String phone = newPhone();
        TestSupport.signUp(phone, "abc123");
        TestSupport.logIn(phone, "abc123");
        // Clearing the token mimics a new start, in which WelcomeActivity restores it from
        // storage.
        Constants.mToken = null; // a new start: WelcomeActivity restores it
        TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
        LearningPhaseActivity phases = (LearningPhaseActivity) TestSupport.next();
        // A user with no grade cannot close the learning-phase screen; the close button is hidden
        // until a grade is picked.
        assertFalse(phases.findViewById(R.id.main_course_choosen_learning_phase_close).isShown());
        TestSupport.waitFor(() -> find(phases.getWindow().getDecorView(), "初二") != null);
        click(phases, "初二");
        assertTrue(phases.isFinishing());
        HomeActivity home = (HomeActivity) TestSupport.next();
        TestSupport.waitFor(() -> "初二".equals(text(home, R.id.main_course_class_choose)));
        // The grade 初二 is saved in the stored user info as the code g0008.
        TestSupport.waitFor(() -> "g0008".equals(SafetyUtils.getUserInfo(home).getCurrentGrade()));
        // Once the stored user has a grade, WelcomeActivity goes straight to the home screen,
        // without the grade screen.
        Constants.mUserInfo = SafetyUtils.getUserInfo(home); // the next start, as SplashActivity reads it
        TestSupport.launch(new Intent(home, WelcomeActivity.class));
        assertTrue(TestSupport.next() instanceof HomeActivity);
    }

    @Test
    public void job8_aResponseAskingForLogInAndTheImForceOfflineBringBackLogIn() throws Exception {
        TestSupport.logInAsStudent();
        TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
        ActivityController<HomeActivity> first = Robolectric.buildActivity(HomeActivity.class, nextStarted()).setup();
        HomeActivity home = first.get();
        // The token is replaced by one the backend no longer accepts, so the account tab's request
        // is answered with a demand to log in.
        Constants.mToken = "Bearer ended";
        home.findViewById(R.id.account_center_tab_layout).performClick();
        // On that answer the app clears the user, both in memory and in storage, and starts the
        // log-in screen.
        TestSupport.waitFor(() -> Constants.mUserInfo == null);
        assertNull(SafetyUtils.getUserInfo(home));
        assertEquals(RegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The first home screen is destroyed so it drops its subscriptions before the second part
        // of the test.
        first.destroy();

        TestSupport.logInAsStudent();
        home = (HomeActivity) TestSupport.launch(new Intent(home, HomeActivity.class));
        String userId = String.valueOf(Constants.mUserInfo.getUserId());
        // The IM log-in uses the user id and a user signature issued by the backend, so that a
        // forced offline can reach this user.
        TIMManager.getInstance().login(userId, TestSupport.backend().userSig(userId), null);
        // Every intent started so far is drained, so the checks below see only what the forced
        // offline starts.
        while (nextStarted() != null) {
            // Leaves the screens started so far aside.
        }
        // Forcing the user offline makes the home screen finish and start exactly one log-in
        // screen.
        IMService.forceOffline(userId);
        HomeActivity forced = home;
        TestSupport.waitFor(forced::isFinishing);
        assertEquals(RegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(nextStarted());
        // The saved log-in token is removed from the log-in preferences as well.
        assertFalse(home.getSharedPreferences(Constants.PREFERENCES_LOGIN, 0).contains(Constants.KEY_LOGIN_TOKEN));
    }

    /** The log-in screen as the home screen opens it for a visitor. */
    private static RegisterActivity openLogIn() throws Exception {
        // The home screen is launched as a visitor, and its schedule tab opens the log-in screen.
        HomeActivity home = (HomeActivity) TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        home.findViewById(R.id.course_schedule_tab_layout).performClick();
        RegisterActivity register = (RegisterActivity) TestSupport.next();
        // Idling runs the log-in screen's posted setup before the caller looks for its views.
        shadowOf(Looper.getMainLooper()).idle();
        return register;
    }

    private static void requestCode(RegisterActivity register, String phone) throws Exception {
        type(register, R.id.phone_input_account_et, phone);
        // The agreement box is ticked only when it is shown, so the same steps work for sign-up,
        // SMS log-in and password reset.
        if (register.findViewById(R.id.assignment_layout).isShown()) {
            register.findViewById(R.id.check_assignment_button).performClick();
        }
        click(register, "获取验证码");
        // The last code box exists only once the code page is inflated, which happens after the
        // backend accepted the request.
        TestSupport.waitFor(() -> register.findViewById(R.id.code_six) != null);
    }

    private static void enterCode(RegisterActivity register, String code) {
        // The six box ids are in order, and the digit at position i goes into box i, so the code
        // needs at least six characters.
        int[] boxes = {R.id.code_one, R.id.code_two, R.id.code_three, R.id.code_four, R.id.code_five, R.id.code_six};
        for (int i = 0; i < boxes.length; i++) {
            type(register, boxes[i], code.substring(i, i + 1));
        }
        // Idling after the last digit lets the screen act on the full code.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String newPhone() {
        // The counter is padded to four digits after the fixed prefix, so 1 becomes 13600070001,
        // and numbers above 9999 make the result longer.
        return String.format("1360007%04d", PHONES.incrementAndGet());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The launcher intent is limited to this package so that it resolves to the app's own launcher
     * screen.
     */
    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    private static Intent nextStarted() {
        // Returns and removes the next intent the application started, or null once none are left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Clicks the shown view whose text is the given one. */
    private static void click(Activity activity, String text) {
        // The search starts at the window's decor view and covers every view in the window; a
        // missing text fails with a message naming that text.
        View view = find(activity.getWindow().getDecorView(), text);
        assertTrue("no " + text, view != null);
        view.performClick();
        // Idling after the click runs whatever the click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        // Text lookup is shared with TestSupport.findText, so that the login tests and the other
        // job tests match text the same way.
        return TestSupport.findText(view, text);
    }
}
