/*
 * Tests the account tab's screens as the seeded student, who is logged in before each test:
 * account figures, settings and log-out, the student record, the points shop, coins and messages.
 * Every home screen made by accountTab goes into a shared list, and all of them are destroyed
 * after each test so they leave no EventBus subscriber. Screens that were started for a result are
 * launched by hand and answered with answer(), as the system would answer them. The public static
 * helpers find and tap views by their shown text. They also build JSON request bodies and block
 * until a DataManager callback answers, so other tests can drive the same screens and requests.
 */
package com.zallazo.onlyclass.minecenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zallazo.onlyclass.Constants;
import com.zallazo.onlyclass.DataManager;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.TestSupport;
import com.zallazo.onlyclass.classhome.HomeActivity;
import com.zallazo.onlyclass.course.activies.LearningPhaseActivity;
import com.zallazo.onlyclass.databean.CommonResultBean;
import com.zallazo.onlyclass.databean.UserRegisterBean;
import com.zallazo.onlyclass.databean.UserInfo;
import com.zallazo.onlyclass.login.RegisterActivity;
import com.zallazo.onlyclass.utils.SafetyUtils;
import com.zallazo.onlyclass.widget.wheelview.WheelItemView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 31 and 35-39, from the home screen's account tab as the seeded student; job 39 reads the
 * messages as a new user, so that the seeded student's stay unread for job 31.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Home screen controllers made by accountTab, kept so they can be destroyed after the test;
     * the list is shared by every caller of the static helpers.
     */
    private static final List<ActivityController<HomeActivity>> sHomes = new ArrayList<>();

    @Before
    public void logIn() throws Exception {
        TestSupport.logInAsStudent();
    }

    /** Home screens are destroyed, so that they leave no EventBus subscriber behind. */
    @After
    public void closeHomes() {
        destroyHomes();
    }

    public static void destroyHomes() {
        // Each controller is destroyed and the list is emptied, so calling this again does
        // nothing.
        sHomes.forEach(ActivityController::destroy);
        sHomes.clear();
    }

    /** The home screen with its account tab shown, once the user's detail has arrived. */
    public static HomeActivity accountTab() throws Exception {
        // setup() takes the screen through create, start and resume before the tab is clicked.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        sHomes.add(controller);
        HomeActivity home = controller.get();
        home.findViewById(R.id.account_center_tab_layout).performClick();
        UserInfo stored = Constants.mUserInfo; // read by the tab's log-in check; the detail's answer replaces it
        // The check compares references, not contents, so any new user object counts as the
        // detail's answer, even one that is equal to the old one.
        TestSupport.waitFor(() -> Constants.mUserInfo != stored);
        return home;
    }

    /** The shown view under root that the test accepts, or null. */
    public static View find(View root, Predicate<View> test) {
        // A view that is not shown is skipped along with its whole subtree, because isShown is
        // false for every view under a hidden parent.
        if (!root.isShown()) {
            return null;
        }
        if (test.test(root)) {
            return root;
        }
        // The search goes depth first in child order and returns the first match, so earlier
        // siblings win over later ones.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the view that handles taps on the shown text (the text itself or the row holding it). */
    public static void tap(View root, String text) {
        View view = text(root, text);
        assertNotNull(text, view);
        // The search climbs from the text to the nearest parent with a click listener, because
        // rows often handle the tap rather than the text view inside them.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Idling after the tap runs what the click posted, such as starting a screen or showing a
        // popup.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static TextView text(View root, String text) {
        // A view matches only when it is a TextView whose whole text equals the given string.
        return (TextView) find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** Hands a closed screen's result to the screen that asked for it, as the system does. */
    public static void answer(Activity caller, ShadowActivity.IntentForResult request, Activity called) {
        // The called screen's result code and intent are delivered to the caller under the request
        // code it used.
        shadowOf(caller).callOnActivityResult(request.requestCode, shadowOf(called).getResultCode(), shadowOf(called).getResultIntent());
    }

    public static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static int badge(Activity home) {
        // The badge state is read from the drawable resource its background was created from:
        // account_message_tip_yes when there are unread messages, account_message_tip_no when
        // there are none.
        return shadowOf(home.findViewById(R.id.account_message_tip).getBackground()).getCreatedFromResId();
    }

    @Test
    public void job31AccountTabShowsTheUsersFiguresAndTheNewMessageBadge() throws Exception {
        HomeActivity home = accountTab();
        TestSupport.waitFor(() -> "李明".equals(((TextView) home.findViewById(R.id.account_user_name)).getText().toString()));
        // The points figure must equal the integral in the freshly loaded account, shown as a
        // plain number.
        assertEquals("" + Constants.mUserInfo.getAccount().getIntegral(),
                ((TextView) home.findViewById(R.id.my_integral_num)).getText().toString());
        assertEquals("200", ((TextView) home.findViewById(R.id.my_new_coin_num)).getText().toString());
        // The badge turns to unread only after the message check answers, so the test waits for
        // it.
        TestSupport.waitFor(() -> badge(home) == R.drawable.account_message_tip_yes);
    }

    @Test
    public void job35SettingsOpenTheProtocolsAndLogOut() throws Exception {
        HomeActivity home = accountTab();
        home.findViewById(R.id.account_settings_container).performClick();
        // The settings request is peeked, not taken, and kept so that the result can be handed
        // back to the home screen later.
        ShadowActivity.IntentForResult settingsIntent = shadowOf(home).peekNextStartedActivityForResult();
        Activity settings = TestSupport.launch(settingsIntent.intent);
        tap(root(settings), "隐私协议");
        Intent pdf = shadowOf(settings).getNextStartedActivity();
        assertEquals("com.zallazo.onlyclass.common.activities.PdfPreviewActivity", pdf.getAction());
        // The protocol row starts the PDF preview by action, with the PDF's path in an extra.
        assertTrue(pdf.getStringExtra("start_from_pdf_path").endsWith("/pdf/privacy_policy.pdf"));

        settings.findViewById(R.id.account_settings_login_out).performClick();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否退出登录？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Confirming the dialog logs out, and the settings screen then finishes with a result.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.isFinishing());
        // The stored user is cleared at log-out.
        assertNull(SafetyUtils.getUserInfo(RuntimeEnvironment.getApplication()));
        // Only once the home screen gets the settings result does it start the log-in screen and
        // finish.
        answer(home, settingsIntent, settings);
        assertEquals(RegisterActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    private static String row(Activity record, int position) {
        RecyclerView list = record.findViewById(R.id.record_info_list);
        // The value is read from the bound view holder at that position, so the row must be laid
        // out first; listed() checks this.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.record_item_value))
                .getText().toString();
    }

    /** Whether the record screen shows its seven rows (again, after an edit page closed). */
    private static boolean listed(Activity record) {
        RecyclerView list = record.findViewById(R.id.record_info_list);
        // Holding the last row, index 6, means the list has been laid out again, which is needed
        // after an edit page replaced it.
        return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 7
                && list.findViewHolderForAdapterPosition(6) != null;
    }

    private static Activity openRecord() throws Exception {
        // Each call builds a new home screen, so opening the record again loads the user's saved
        // data afresh.
        accountTab().findViewById(R.id.account_user_container).performClick();
        Activity record = TestSupport.next();
        TestSupport.waitFor(() -> listed(record));
        return record;
    }

    private static void tapRow(Activity record, int position) {
        RecyclerView list = record.findViewById(R.id.record_info_list);
        // The tap goes on the row's main container, which carries the row's click handler.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.record_item_main_container).performClick();
    }

    @Test
    public void job36RecordChangesAreSavedAndShownAfterReopening() throws Exception {
        StudentRecordActivity record = (StudentRecordActivity) openRecord();
        // The suffix is the current milliseconds modulo 1000, from 0 to 999, so the new nickname
        // is likely to differ from the one already saved.
        String nickname = "小明" + System.currentTimeMillis() % 1000;
        tapRow(record, 1);
        // The nickname row opens an edit page inside the same screen, and idling lets it appear
        // before its input is filled.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) record.findViewById(R.id.record_edit_input)).setText(nickname);
        record.findViewById(R.id.record_edit_submit).performClick();
        // The list comes back after the submit, so the wait also needs listed() before the row is
        // read.
        TestSupport.waitFor(() -> listed(record) && nickname.equals(row(record, 1)));

        // The opposite of the current gender is picked, so that the change is seen whichever value
        // is saved.
        String gender = "男生".equals(row(record, 3)) ? "女生" : "男生";
        tapRow(record, 3);
        View genderWindow = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(genderWindow, gender);
        TestSupport.waitFor(() -> gender.equals(row(record, 3)));

        tapRow(record, 4);
        View dateWindow = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelItemView) dateWindow.findViewById(R.id.date_picker_year)).setSelectedIndex(2010 - 1900);
        ((WheelItemView) dateWindow.findViewById(R.id.date_picker_month)).setSelectedIndex(6);
        ((WheelItemView) dateWindow.findViewById(R.id.date_picker_day)).setSelectedIndex(14);
        dateWindow.findViewById(R.id.date_picker_confirm).performClick();

        // A grade other than the current one is picked: 初一 when the current grade is g0009, and 初三
        // otherwise.
        String grade = "g0009".equals(Constants.mUserInfo.getCurrentGrade()) ? "初一" : "初三";
        tapRow(record, 5);
        ShadowActivity.IntentForResult phaseIntent = shadowOf(record).peekNextStartedActivityForResult();
        // The learning-phase request carries the name of the current grade, which getGradeByCode
        // derives from its code.
        assertEquals(AccountMainFragment.getGradeByCode(Constants.mUserInfo.getCurrentGrade()),
                phaseIntent.intent.getStringExtra("LearningPhase"));
        LearningPhaseActivity phase = (LearningPhaseActivity) TestSupport.launch(phaseIntent.intent);
        // The grade item's click handler is called directly, with the name and the code that
        // belongs to it.
        phase.onLearningGradeItemClick(grade, "初一".equals(grade) ? "g0007" : "g0009");
        answer(record, phaseIntent, phase);

        tapRow(record, 6);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        LinearLayout lists = (LinearLayout) shadowOf(picker).getView();
        ((ListView) lists.getChildAt(0)).performItemClick(null, 1, 1);
        ((ListView) lists.getChildAt(2)).performItemClick(null, 1, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.waitFor(() -> "上海市-上海市-徐汇区".equals(row(record, 6)));

        // All five edits are read again from a newly opened record, so they must have been saved
        // on the backend and not only shown.
        Activity reopened = openRecord();
        assertEquals(nickname, row(reopened, 1));
        assertEquals(gender, row(reopened, 3));
        assertEquals("2010-7-15", row(reopened, 4));
        // The grade row shows the school stage and the grade, joined by a slash.
        assertEquals("初中/" + grade, row(reopened, 5));
        assertEquals("上海市-上海市-徐汇区", row(reopened, 6));
    }

    @Test
    public void job36RealNameMustBeTwoToSixChineseCharactersAndIsThenFixed() throws Exception {
        String phone = "13712120036";
        // A new account is registered through DataManager, as the app does: first a register code,
        // then the register request carrying the code that the backend recorded.
        AccountJobsTest.<CommonResultBean>call(cb -> DataManager.getInstance().sendVerificationCode("register", phone, cb));
        AccountJobsTest.<UserRegisterBean>call(cb -> DataManager.getInstance().userRegister(json("phone", phone, "password", "abc123",
                "confirmPassword", "abc123", "code", TestSupport.backend().codeSentTo(phone), "clientType", "2"), cb));
        TestSupport.logIn(phone, "abc123");
        Activity newcomer = openRecord();
        // A new account shows the placeholder text in the real-name row, because no name is set
        // yet.
        assertEquals("真实姓名方便老师沟通", row(newcomer, 2));
        tapRow(newcomer, 2);
        shadowOf(Looper.getMainLooper()).idle();
        EditText input = newcomer.findViewById(R.id.record_edit_input);
        View submit = newcomer.findViewById(R.id.record_edit_submit);
        // The submit button is disabled for one character, Latin letters, mixed text, and seven
        // Chinese characters.
        for (String refused : new String[]{"王", "Wang", "王小明abc", "欧阳司马小明明"}) {
            input.setText(refused);
            assertFalse(refused, submit.isEnabled());
        }
        // Three Chinese characters are within the two-to-six rule, so submit is enabled.
        input.setText("王小明");
        assertTrue(submit.isEnabled());
        submit.performClick();
        TestSupport.waitFor(() -> listed(newcomer) && "王小明".equals(row(newcomer, 2)));
        RecyclerView list = newcomer.findViewById(R.id.record_info_list);
        View nameRow = list.findViewHolderForAdapterPosition(2).itemView;
        // Once a real name is saved, its row can no longer be clicked to edit.
        assertFalse(nameRow.findViewById(R.id.record_item_main_container).isClickable());
    }

    private static MyIntegralActivity pointsShop() throws Exception {
        accountTab().findViewById(R.id.my_integral_part).performClick();
        MyIntegralActivity shop = (MyIntegralActivity) TestSupport.next();
        // The shop is ready once a known product has been listed.
        TestSupport.waitFor(() -> text(root(shop), "中考英语作文范文") != null);
        return shop;
    }

    /** The row of the points product with that name. */
    private static View product(Activity shop, String name) {
        View row = text(root(shop), name);
        // The search climbs from the product's title to the view directly under the RecyclerView,
        // which is the whole product row.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static void exchange(Activity shop, View row) {
        row.findViewById(R.id.start_exchange_button).performClick();
        // The exchange needs a second step: the sure button in the dialog that the exchange button
        // opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.use_integral_sure).performClick();
    }

    private static String points(Activity shop) {
        return ((TextView) shop.findViewById(R.id.current_my_integral_number)).getText().toString();
    }

    @Test
    public void job37ExchangeSpendsPointsThenThePaperPreviewsAndTheRecordsList() throws Exception {
        MyIntegralActivity shop = pointsShop();
        // The balance comes from the freshly loaded user, and the shop must show the same figure.
        long points = Constants.mUserInfo.getAccount().getIntegral();
        assertEquals("" + points, points(shop));
        RecyclerView list = shop.findViewById(R.id.integral_item_recyclerView);
        View affordable = null;
        // The first row on screen whose cost is at most the balance is chosen; rows with no cost
        // view are passed over.
        for (int i = 0; affordable == null && i < list.getChildCount(); i++) {
            TextView cost = list.getChildAt(i).findViewById(R.id.exchange_need_number);
            affordable = cost != null && Long.parseLong(cost.getText().toString()) <= points ? list.getChildAt(i) : null;
        }
        String name = ((TextView) affordable.findViewById(R.id.exchange_item_title)).getText().toString();
        long cost = Long.parseLong(((TextView) affordable.findViewById(R.id.exchange_need_number)).getText().toString());
        exchange(shop, affordable);
        // The balance must fall by exactly the cost: with 500 points and a cost of 300, the label
        // reads 200.
        TestSupport.waitFor(() -> points(shop).equals("" + (points - cost)));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());

        // After the exchange, the row is rebuilt with a preview button, so the test waits for both
        // the row and that button.
        TestSupport.waitFor(() -> text(root(shop), name) != null
                && product(shop, name).findViewById(R.id.start_preview_button) != null);
        product(shop, name).findViewById(R.id.start_preview_button).performClick();
        // The preview is started only once the PDF path is ready, so the test waits until the
        // peeked intent has that extra.
        TestSupport.waitFor(() -> shadowOf(shop).peekNextStartedActivity().hasExtra("start_from_pdf_path"));
        Intent preview = shadowOf(shop).getNextStartedActivity();
        assertTrue(preview.getStringExtra("start_from_pdf_name").startsWith(name));
        assertTrue(preview.getStringExtra("start_from_pdf_path").startsWith(TestSupport.backend().url()));

        tap(root(shop), "积分明细 >");
        Activity records = TestSupport.next();
        // The earning tab of the records lists the seeded monthly-test reward of 300 points.
        TestSupport.waitFor(() -> text(root(records), "完成月测") != null);
        assertNotNull(text(root(records), "+300"));
        // The spending tab then lists the product just bought, with its cost shown as a negative
        // figure.
        records.findViewById(R.id.use_integral_record).performClick();
        TestSupport.waitFor(() -> text(root(records), name) != null);
        assertNotNull(text(root(records), "-" + cost));
    }

    @Test
    public void job37FilterByTypeAndTooFewPointsForAnExchange() throws Exception {
        MyIntegralActivity shop = pointsShop();
        tap(root(shop), "筛选");
        // The filter screen is started for a result, launched by hand and answered back to the
        // shop.
        ShadowActivity.IntentForResult filterIntent = shadowOf(shop).peekNextStartedActivityForResult();
        Activity filter = TestSupport.launch(filterIntent.intent);
        TestSupport.waitFor(() -> text(root(filter), "讲义") != null);
        tap(root(filter), "讲义");
        tap(root(filter), "确定");
        answer(shop, filterIntent, filter);
        // With the handout type chosen, the exam paper leaves the list and the type title shows
        // the filter.
        TestSupport.waitFor(() -> text(root(shop), "初二数学期中真题卷") == null);
        assertEquals("讲义", ((TextView) shop.findViewById(R.id.type_title)).getText().toString());
        assertNotNull(text(root(shop), "初二物理知识点讲义"));

        String before = points(shop);
        exchange(shop, product(shop, "中考英语作文范文"));
        // The not-enough-points toast uses a custom view, so its text is read from that view and
        // not from the toast's own text.
        assertEquals("积分不足", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        // A refused exchange leaves the balance and the row's exchange button as they were.
        assertEquals(before, points(shop));
        assertNotNull(product(shop, "中考英语作文范文").findViewById(R.id.start_exchange_button));
    }

    @Test
    public void job38NewCoinBalanceAndRecords() throws Exception {
        accountTab().findViewById(R.id.my_new_coin_part).performClick();
        Activity coins = TestSupport.next();
        // The coin screen shows the same 200 coins as the account tab.
        assertEquals("200", ((TextView) coins.findViewById(R.id.new_coin_num)).getText().toString());
        tap(root(coins), "新币明细 >");
        Activity detail = TestSupport.next();
        TestSupport.waitFor(() -> text(root(detail), "新人礼包") != null);
        assertNotNull(text(root(detail), "+200"));
        detail.findViewById(R.id.use_new_coin_record).performClick();
        // The spending tab of the coin records shows its empty-list text, because nothing has been
        // spent.
        TestSupport.waitFor(() -> text(root(detail), "暂无新币记录") != null);
    }

    @Test
    public void job39AMessageOpensItsContentAndClearsTheBadge() throws Exception {
        // A new user is used so that the seeded student's messages stay unread for job 31.
        TestSupport.signUp("13600090001", "abc123");
        TestSupport.logIn("13600090001", "abc123");
        HomeActivity home = accountTab();
        TestSupport.waitFor(() -> badge(home) == R.drawable.account_message_tip_yes);
        home.findViewById(R.id.account_message_tip).performClick();
        // Tapping the badge clears it at once, before the message list has even loaded.
        assertEquals(R.drawable.account_message_tip_no, badge(home));
        Activity messages = TestSupport.next();
        TestSupport.waitFor(() -> text(root(messages), "欢迎来到星辰课堂") != null);
        tap(root(messages), "欢迎来到星辰课堂");
        Activity content = TestSupport.next();
        assertEquals("欢迎来到星辰课堂", ((TextView) content.findViewById(R.id.message_content_tip)).getText().toString());
        // The message body is loaded into the web view as data with a base URL, so the text is
        // compared with the loaded data.
        assertEquals("完善学生档案，开始学习吧。",
                shadowOf((WebView) content.findViewById(R.id.message_content_image)).getLastLoadDataWithBaseURL().data);

        // A new account tab still shows no unread messages, so the read state comes from the
        // backend and not from the old screen.
        HomeActivity again = accountTab();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.account_message_tip_no, badge(again));
    }

    // ---- requests as the app's callers build them ----

    public static RequestBody json(Object... keyValues) {
        java.util.Map<String, Object> map = new java.util.HashMap<>();
        // The arguments are taken as alternating keys and values, and each key must be a String.
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        // The map is a HashMap, so the order of the keys in the JSON is not fixed; the body uses
        // the media type the app sends JSON with.
        return RequestBody.create(new JSONObject(map).toString(), Constants.FORMAT_JSON);
    }

    public static <T> T call(java.util.function.Consumer<DataManager.IDataCallback<T>> request) throws Exception {
        List<T> answers = new ArrayList<>();
        // The callback records each success; a failure throws an AssertionError from inside the
        // callback, carrying the error code and the message.
        request.accept(new DataManager.IDataCallback<T>() {
            @Override
            public void onSuccess(T data) {
                answers.add(data);
            }

            @Override
            public void onFailure(int errorCode, String err) {
                throw new AssertionError(errorCode + " " + err);
            }
        });
        // The wait lasts until the first answer comes, and only that first answer is returned.
        TestSupport.waitFor(() -> !answers.isEmpty());
        return answers.get(0);
    }
}
