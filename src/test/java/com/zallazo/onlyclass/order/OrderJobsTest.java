/*
 * Robolectric tests that drive the order screens as the seeded student, starting from the account
 * tab. orders() opens the order center, and tab() switches its state tab and waits for the first
 * page. order() finds an order's row by its number in the adapter data and lays that row out.
 * Detail screens are built through detail() and recorded in mDetails so that closeDetails destroys
 * them after every test. The tests check each state tab's contents and paging, a submitted order
 * reaching checkout and counting down unpaid, and a paid order's ability test launching its paper.
 */
package com.zallazo.onlyclass.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zallazo.onlyclass.Constants;
import com.zallazo.onlyclass.DataManager;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.TestSupport;
import com.zallazo.onlyclass.databean.OrderListBean;
import com.zallazo.onlyclass.databean.OrderSubmitPayBean;
import com.zallazo.onlyclass.minecenter.AccountJobsTest;
import com.zallazo.onlyclass.order.adapter.OrderAdapter;
import com.zallazo.onlyclass.order.adapter.OrderPagerAdapter;
import com.zallazo.onlyclass.order.detail.OrderDetailActivity;
import com.zallazo.onlyclass.order.list.OrderListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static com.zallazo.onlyclass.minecenter.AccountJobsTest.accountTab;
import static com.zallazo.onlyclass.minecenter.AccountJobsTest.json;
import static com.zallazo.onlyclass.minecenter.AccountJobsTest.root;
import static com.zallazo.onlyclass.minecenter.AccountJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 32-34: the seeded student's orders, from the account tab. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    private final List<ActivityController<?>> mDetails = new ArrayList<>();

    @Before
    public void logIn() throws Exception {
        // Every test starts from a logged-in student, so Constants.mToken and the account tab are
        // ready when a test first calls orders().
        TestSupport.logInAsStudent();
    }

    /** Order details count down on a thread of their own until they are destroyed. */
    @After
    public void closeDetails() {
        // Only detail screens built through detail() are in this list. Activities launched any
        // other way are not destroyed here.
        mDetails.forEach(ActivityController::destroy);
        AccountJobsTest.destroyHomes();
    }

    private static Activity orders() throws Exception {
        // Clicking the order container on the account tab starts the order center.
        // TestSupport.next() then hands back that newly started activity.
        accountTab().findViewById(R.id.account_order_container).performClick();
        return TestSupport.next();
    }

    /** Shows the state tab and gives its list once the first page has arrived. */
    private static OrderListFragment tab(Activity orders, int tabId) throws Exception {
        orders.findViewById(tabId).performClick();
        ViewPager pager = orders.findViewById(R.id.order_main_content_view);
        // The wait ends only once the pager's current fragment exists, has a view and shows at
        // least one row's details label. This means a tab with no orders never satisfies it.
        TestSupport.waitFor(() -> {
            OrderListFragment shown = ((OrderPagerAdapter) pager.getAdapter()).currentFragment;
            return shown != null && shown.getView() != null && text(shown.getView(), "查看详情") != null;
        });
        // Reads currentFragment again after the wait, which is the same fragment the condition
        // just accepted.
        return ((OrderPagerAdapter) pager.getAdapter()).currentFragment;
    }

    /** The row of the tab's list that shows the order, scrolled into sight; null when not listed. */
    private static View order(OrderListFragment tab, String orderNo) {
        RecyclerView list = tab.getView().findViewById(R.id.order_list_main_recycler_view);
        // Order numbers are matched against the adapter's loaded data, not the views on screen.
        // indexOf gives the first match, or -1 when the order has not been loaded into this tab.
        List<OrderListBean.DataBeanX.DataBean> listed = ((OrderAdapter) list.getAdapter()).getData().getData().getData();
        int position = listed.stream().map(OrderListBean.DataBeanX.DataBean::getOrderNo).collect(Collectors.toList())
                .indexOf(orderNo);
        if (position < 0) {
            return null;
        }
        // Scrolls and then idles the main looper so the RecyclerView binds the row. Without this,
        // findViewHolderForAdapterPosition can return null for a row that is off screen.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // Checks that the bound holder really shows this order, so a row recycled at that position
        // cannot pass.
        assertEquals(orderNo, ((TextView) row.findViewById(R.id.order_item_number)).getText().toString());
        return row;
    }

    private static String status(OrderListFragment tab, String orderNo) {
        // Throws NullPointerException when the order is not listed, because order() returns null
        // in that case.
        return ((TextView) order(tab, orderNo).findViewById(R.id.order_item_status)).getText().toString();
    }

    private OrderDetailActivity openDetail(OrderListFragment tab, String orderNo) {
        order(tab, orderNo).findViewById(R.id.order_item_view_details).performClick();
        // getNextStartedActivity consumes the intent started by the details click. detail() then
        // builds that screen for real.
        return detail(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private OrderDetailActivity detail(Intent intent) {
        // setup() takes the activity through create, start and resume. Recording the controller
        // here makes sure closeDetails destroys it.
        ActivityController<OrderDetailActivity> detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup();
        mDetails.add(detail);
        return detail.get();
    }

    private static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void job32OrdersListByStateAndPage() throws Exception {
        OrderListFragment all = tab(orders(), R.id.order_center_tab_all);
        assertEquals("已支付", status(all, "OC2024090100001"));
        assertEquals("已取消", status(all, "OC2024090100003"));

        // Eleven new unpaid orders make the unpaid tab hold more than its first page of 10, which
        // the assertion at the end relies on.
        for (int i = 0; i < 11; i++) {
            AccountJobsTest.<OrderSubmitPayBean>call(cb -> DataManager.getInstance().submitOrder(json("productId", "1003",
                    "productType", "1", "totalAmount", "149.0", "realPayAmount", "149.0", "orderSource", "4"), Constants.mToken, cb));
        }
        // Reopens the order center so that its tabs load after the new orders exist.
        Activity orders = orders();
        OrderListFragment paid = tab(orders, R.id.order_center_tab_paid);
        assertEquals("已支付", status(paid, "OC2024090100002"));
        assertNull(order(paid, "OC2024090100003"));

        OrderListFragment canceled = tab(orders, R.id.order_center_tab_canceled);
        assertEquals("已取消", status(canceled, "OC2024090100003"));
        assertNull(order(canceled, "OC2024090100001"));

        OrderListFragment unpaid = tab(orders, R.id.order_center_tab_unpaid);
        RecyclerView list = unpaid.getView().findViewById(R.id.order_list_main_recycler_view);
        assertEquals(10, list.getAdapter().getItemCount());
        assertTrue(unpaid.mOrderSize > 10);
        // Scrolling far past the end makes the list ask for its next page. The wait then expects
        // 20 rows, or every order when there are fewer: for example, with mOrderSize 13 it waits
        // for 13 rows, and with 25 it waits for 20.
        list.scrollBy(0, 100000);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == Math.min(20, unpaid.mOrderSize));
    }

    @Test
    public void job33ASubmittedOrderChecksOutAndItsDetailCountsDownUnpaid() throws Exception {
        // Opens the detail screen directly with type 3 for product 1003, the same product as the
        // orders submitted in job 32.
        Intent confirm = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("detail_type", 3).putExtra("productType", 1).putExtra("productId", 1003L);
        OrderDetailActivity confirmation = detail(confirm);
        TestSupport.waitFor(() -> text(root(confirmation), "初二英语阅读专题课") != null);
        assertEquals("确认订单", shown(confirmation, R.id.order_detail_type_title));
        confirmation.findViewById(R.id.order_detail_submit_order_layout).performClick();
        // Submission answers asynchronously, so the test waits until the started intent carries
        // the checkout extra before taking the next activity.
        TestSupport.waitFor(() -> shadowOf(confirmation).peekNextStartedActivity() != null
                && shadowOf(confirmation).peekNextStartedActivity().hasExtra("check_out_data_key"));
        Activity checkOut = TestSupport.next();
        // The order number shown at checkout is what links this order to its row in the unpaid
        // tab.
        String orderNo = shown(checkOut, R.id.order_check_out_order_no);
        assertEquals("149.00", shown(checkOut, R.id.order_check_out_payable_amount));

        OrderListFragment unpaid = tab(orders(), R.id.order_center_tab_unpaid);
        TestSupport.waitFor(() -> order(unpaid, orderNo) != null);
        assertEquals("待支付", status(unpaid, orderNo));
        OrderDetailActivity detail = openDetail(unpaid, orderNo);
        TestSupport.waitFor(() -> "待支付".equals(shown(detail, R.id.order_detail_type_title)));
        TextView left = detail.findViewById(R.id.order_detail_unpaid_time_left);
        // The pattern accepts any time from 20:00 to 29:59, so it holds while the countdown is
        // running.
        TestSupport.waitFor(() -> left.getText().toString().matches("请在2\\d:\\d\\d内完成支付，超时订单将会自动取消"));
        assertNotNull(text(root(detail), orderNo));
        assertNotNull(text(root(detail), "去支付"));
    }

    @Test
    public void job34APaidOrdersAbilityTestShowsItsPaperAndStarts() throws Exception {
        OrderDetailActivity detail = openDetail(tab(orders(), R.id.order_center_tab_paid), "OC2024090100001");
        TestSupport.waitFor(() -> text(root(detail), "去测试") != null);
        text(root(detail), "去测试").performClick();
        // peekNextStartedActivityForResult reads the intent without consuming it, and the intent
        // is then launched as the ability test screen.
        ShadowActivity.IntentForResult started = shadowOf(detail).peekNextStartedActivityForResult();
        Activity test = TestSupport.launch(started.intent);
        TestSupport.waitFor(() -> "30分钟".equals(shown(test, R.id.order_ability_test_time)));
        assertEquals("3题", shown(test, R.id.order_ability_test_number));
        assertEquals("15分", shown(test, R.id.order_ability_test_score));
        test.findViewById(R.id.ability_test_start_button).performClick();
        Intent paper = shadowOf(test).peekNextStartedActivityForResult().intent;
        assertEquals("com.zallazo.onlyclass.calendarfeatures.common.TestWebActivity", paper.getAction());
        assertEquals(7, paper.getIntExtra("sceneType", 0));
        // The defaults -1 and 0 differ, so this fails if either intent lacks its id extra.
        assertEquals(started.intent.getLongExtra("order_ability_id", -1), paper.getLongExtra("sceneRelationalId", 0));
    }
}
