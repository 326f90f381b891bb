package com.zallazo.onlyclass;

import com.zallazo.onlyclass.course.data.QuestionSubmitBean;
import com.zallazo.onlyclass.databean.ClassLoginBean;
import com.zallazo.onlyclass.databean.CommonResultBean;
import com.zallazo.onlyclass.databean.IntegralProductListBean;
import com.zallazo.onlyclass.databean.OrderListBean;
import com.zallazo.onlyclass.databean.OrderSubmitPayBean;
import com.zallazo.onlyclass.databean.UserDetailBean;
import com.zallazo.onlyclass.databean.UserInfo;
import com.zallazo.onlyclass.databean.UserRegisterBean;
import com.zallazo.stubs.backend.BackendServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

/**
 * A new user and the seeded student go through the app's own DataManager against the stand-in backend:
 * sign-up with the SMS code it issued, log-in, profile, an order, and spending points.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendJourneyTest {
    private static BackendServer sBackend;

    @BeforeClass
    public static void startBackend() {
        sBackend = BackendServer.shared();
    }

    @Test
    public void newUserSignsUpSetsGradeAndSeesOrderUnpaid() throws Exception {
        String phone = "13912345678";
        assertEquals(0, this.<CommonResultBean>call(cb -> dm().sendVerificationCode("register", phone, cb)).getCode());
        assertEquals(0, this.<UserRegisterBean>call(cb -> dm().userRegister(json("phone", phone, "password", "abc123",
                "confirmPassword", "abc123", "code", sBackend.codeSentTo(phone), "clientType", "2"), cb)).getCode());
        String token = logIn(phone, "abc123");
        assertEquals(phone, user(token).getPhone());
        assertNull(user(token).getCurrentGrade());

        assertEquals(0, this.<CommonResultBean>call(cb -> dm().updateUserDetail(json("currentGrade", "g0008"), token, cb)).getCode());
        assertEquals("g0008", user(token).getCurrentGrade());

        OrderSubmitPayBean order = call(cb -> dm().submitOrder(json("productId", "1003", "productType", "1",
                "totalAmount", "149.0", "realPayAmount", "149.0", "orderSource", "4"), token, cb));
        OrderListBean unpaid = call(cb -> dm().getOrderList(json("queryType", "1", "pageNum", "1", "pageSize", "10",
                "clientType", "2"), token, cb));
        assertEquals(List.of(order.getData().getOrderNo() + " 1"), unpaid.getData().getData().stream()
                .map(o -> o.getOrderNo() + " " + o.getOrderStatus()).collect(Collectors.toList()));
    }

    @Test
    public void exchangeSpendsPointsAndIsRefusedWhenTooFew() throws Exception {
        String token = logIn("13800000001", "abc123");
        long points = user(token).getAccount().getIntegral();
        List<IntegralProductListBean.IntegralProductBean> products = this.<IntegralProductListBean>call(cb ->
                dm().getIntegralProductList(json("type", "", "subject", "", "pageNum", 1, "pageSize", 10), token, cb)).getData().getList();
        IntegralProductListBean.IntegralProductBean affordable = products.stream()
                .filter(p -> !p.isExchangeFinished() && p.getIntegralAmount() <= points).findFirst().get();
        assertEquals("0", exchange(token, affordable.getId()).getCode());
        long left = points - affordable.getIntegralAmount();
        assertEquals(left, user(token).getAccount().getIntegral());

        IntegralProductListBean.IntegralProductBean dear = products.stream()
                .filter(p -> !p.isExchangeFinished() && p.getIntegralAmount() > left).findFirst().get();
        assertNotEquals("0", exchange(token, dear.getId()).getCode());
        assertEquals(left, user(token).getAccount().getIntegral());
    }

    private static DataManager dm() {
        return DataManager.getInstance();
    }

    private String logIn(String phone, String password) throws InterruptedException {
        ClassLoginBean login = call(cb -> dm().classLogin(json("username", phone, "clientType", "2", "type", "1",
                "password", password), cb));
        assertEquals(0, login.getCode());
        return "Bearer " + login.getData().getJwt();
    }

    private UserInfo user(String token) throws InterruptedException {
        return this.<UserDetailBean>call(cb -> dm().getUserDetail(token, cb)).getUserInfo();
    }

    private QuestionSubmitBean exchange(String token, long productId) throws InterruptedException {
        return call(cb -> dm().submitExchangeIntegral(json("id", productId), token, cb));
    }

    /** A JSON body from key, value pairs, built as the app's callers build theirs. */
    private static RequestBody json(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return RequestBody.create(new JSONObject(map).toString(), Constants.FORMAT_JSON);
    }

    /** Sends the request and waits on the main looper for its bean; a failure fails the test. */
    private <T> T call(Consumer<DataManager.IDataCallback<T>> request) throws InterruptedException {
        List<T> answers = new ArrayList<>();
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
        TestSupport.waitFor(() -> !answers.isEmpty());
        return answers.get(0);
    }
}
