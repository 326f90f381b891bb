/*
 * Shows the signed-in user's name, photo, points and coin balances and a new-message indicator,
 * and opens the record, order, settings, message, points and coin screens on tap. onCreateView
 * fills the balances from the shared Constants.mUserInfo cache so numbers appear before any reply
 * arrives. onActivityCreated fetches grade data and the message flag once, while onResume
 * refetches user detail on every return, writes it back to the shared cache and SafetyUtils, then
 * redraws. Grade data is kept in the static mGradeInfo so the two static lookups can resolve grade
 * codes without an instance; until a fetch succeeds they return "".
 */
package com.zallazo.onlyclass.minecenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zallazo.onlyclass.Constants;
import com.zallazo.onlyclass.DataManager;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.databean.UserDetailBean;
import com.zallazo.onlyclass.databean.UserInfo;
import com.zallazo.onlyclass.databean.webdata.WebGradeBean;
import com.zallazo.onlyclass.minecenter.dataBean.MessageDataBean;
import com.zallazo.onlyclass.order.list.OrderMainActivity;
import com.zallazo.onlyclass.utils.SafetyUtils;
import com.zallazo.onlyclass.widget.RecordRoundHeadView;

import java.util.List;

public class AccountMainFragment extends Fragment implements View.OnClickListener {
    /**
     * Static, so it outlives this fragment and serves getStudyPhaseGrade and getGradeByCode; null
     * until loadGradeInfo succeeds.
     */
    public static WebGradeBean mGradeInfo;
    private RecordRoundHeadView mUserIcon;
    private TextView mUserName;

    /**
     * Set only by loadRecordInfo; showUserInfo dereferences it, so its callers make sure it is
     * non-null first.
     */
    private UserInfo mUserInfo;

    private View mIntoUserRecord;
    private View mIntoMainOrder;
    private View mIntoUserLocation; // 收货地址
    private View mIntoSettings;

    // 积分与新币余额
    private TextView mIntegralAccount;
    private TextView mNewCoinAccount;

    private View mIntegralPart;
    private View mNewCoinPart;

    // 消息提示
    private ImageView mMessage;

    private static final int BEYOND_NUMBER = 10000;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.account_main_layout, container, false);
        mUserIcon = root.findViewById(R.id.account_user_icon);
        mUserName = root.findViewById(R.id.account_user_name);

        mIntoUserRecord = root.findViewById(R.id.account_user_container);
        mIntoUserRecord.setOnClickListener(this);

        mIntoMainOrder = root.findViewById(R.id.account_order_container);
        mIntoMainOrder.setOnClickListener(this);

        mIntoUserLocation = root.findViewById(R.id.account_received_container);
        // The address row is hidden and given no click listener here.
        mIntoUserLocation.setVisibility(View.GONE);

        mIntoSettings = root.findViewById(R.id.account_settings_container);
        mIntoSettings.setOnClickListener(this);

        mMessage = root.findViewById(R.id.account_message_tip);
        mMessage.setOnClickListener(this);

        mIntegralAccount = root.findViewById(R.id.my_integral_num);
        mNewCoinAccount = root.findViewById(R.id.my_new_coin_num);

        mIntegralPart = root.findViewById(R.id.my_integral_part);
        mIntegralPart.setOnClickListener(this);

        mNewCoinPart = root.findViewById(R.id.my_new_coin_part);
        mNewCoinPart.setOnClickListener(this);

        // Prefills balances from the cached user, and skips this when no user or account is
        // cached; "" + number turns the value into text, e.g. 120 becomes "120".
        if ((null != Constants.mUserInfo && null != Constants.mUserInfo.getAccount())) {
            String integral = "" + Constants.mUserInfo.getAccount().getIntegral();
            mIntegralAccount.setText(integral);

            String newCoin = "" + Constants.mUserInfo.getAccount().getNewCoin();
            mNewCoinAccount.setText(newCoin);
        }
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both requests run once per activity creation; user detail is refreshed on every resume
        // instead.
        loadGradeInfo();
        getMessageState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetched on each resume, so returning from another screen shows freshly fetched
        // balances and profile.
        loadRecordInfo();
    }

    private void loadGradeInfo() {
        DataManager.getInstance().queryGradeInfo("grade", new DataManager.IDataCallback<WebGradeBean>() {
            @Override
            public void onSuccess(WebGradeBean bean) {
                // A null reply or a failure leaves mGradeInfo as it was.
                if (null != bean) {
                    mGradeInfo = bean;

                    // showUserInfo needs mUserInfo, so it is skipped until loadRecordInfo has set
                    // it.
                    if (mUserInfo != null) {
                        showUserInfo();
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    public void getMessageState() {
        DataManager.getInstance().getMessageState(Constants.mToken, new DataManager.IDataCallback<MessageDataBean>() {
            @Override
            public void onSuccess(MessageDataBean bean) {
                // Only a true flag changes the icon; the "no new messages" icon is set back in
                // startMessageActivity when the user opens messages.
                if(bean.getData().isNewPublishFlag() == true) {
                    mMessage.setBackgroundResource(R.drawable.account_message_tip_yes);
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    private void loadRecordInfo() {
        DataManager.getInstance().getUserDetail(Constants.mToken, new DataManager.IDataCallback<UserDetailBean>() {
            @Override
            public void onSuccess(UserDetailBean bean) {
                if (null != bean) {
                    if (bean.getUserInfo() != null) {
                        // The user is stored in the field, in the shared Constants cache and
                        // through SafetyUtils with the context, so other code reading
                        // Constants.mUserInfo sees the same object.
                        mUserInfo = bean.getUserInfo();
                        Constants.mUserInfo = mUserInfo;
                        SafetyUtils.storeUserInfo(mUserInfo, getContext());
                        showUserInfo();
                    }

                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    private void showUserInfo() {
        // Replies can arrive after the fragment is detached, when there is no activity and
        // getContext gives null for Glide, so drawing stops here.
        if (getActivity() == null) {
            return;
        }
        mUserName.setText(mUserInfo.getName());
        // Glide shows ic_default_view if the photo fails to load.
        Glide.with(getContext()).load(mUserInfo.getPhoto()).apply(new RequestOptions().error(R.drawable.ic_default_view)).into(mUserIcon);

        if (null != mUserInfo && null != mUserInfo.getAccount()) {
            String integral = "" + mUserInfo.getAccount().getIntegral();
            mIntegralAccount.setText(integral);

            String newCoin = "" + mUserInfo.getAccount().getNewCoin();
            mNewCoinAccount.setText(newCoin);
        }
    }

    /**
     * Searches every phase's children for the code and returns "phase/grade" from their display
     * values, e.g. a child valued "Grade 1" under phase "Primary" gives "Primary/Grade 1"; the
     * first match wins, and "" comes back when grades are not loaded, the code is empty or nothing
     * matches.
     */
    public static String getStudyPhaseGrade(String code) {
        if (null != mGradeInfo && !TextUtils.isEmpty(code)) {
            List<WebGradeBean.DataBean.StudyPhaseGradeBean> data = mGradeInfo.getData().getStudyPhaseGrade();
            for (WebGradeBean.DataBean.StudyPhaseGradeBean item : data) {
                List<WebGradeBean.DataBean.StudyPhaseGradeBean.ChildrenBean> children = item.getChildren();
                for (WebGradeBean.DataBean.StudyPhaseGradeBean.ChildrenBean child : children) {
                    if (code.equals(child.getCode())) {
                        return item.getValue() + "/" + child.getValue();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Same search as getStudyPhaseGrade, but returns only the child's value without the phase
     * prefix.
     */
    public static String getGradeByCode(String code) {
        if (null != mGradeInfo && !TextUtils.isEmpty(code)) {
            List<WebGradeBean.DataBean.StudyPhaseGradeBean> data = mGradeInfo.getData().getStudyPhaseGrade();
            for (WebGradeBean.DataBean.StudyPhaseGradeBean item : data) {
                List<WebGradeBean.DataBean.StudyPhaseGradeBean.ChildrenBean> children = item.getChildren();
                for (WebGradeBean.DataBean.StudyPhaseGradeBean.ChildrenBean child : children) {
                    if (code.equals(child.getCode())) {
                        return child.getValue();
                    }
                }
            }
        }
        return "";
    }

    private void intoRecord() {
        Intent intent = new Intent(getContext(), StudentRecordActivity.class);
        startActivity(intent);
    }

    private void intoMainOrder() {
        Intent intent = new Intent(getContext(), OrderMainActivity.class);
        startActivity(intent);
    }

    private void intoShippingAddress() {
        Intent intent = new Intent(getContext(), AddressActivity.class);
        startActivity(intent);
    }

    private void intoSettings() {
        Intent intent = new Intent(getContext(), AccountSettingsActivity.class);
        // Started for a result because AccountSettingsActivity sets result code 10001 when the
        // user logs out.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_user_container:
                intoRecord();
                break;
            case R.id.account_order_container:
                intoMainOrder();
                break;
            case R.id.account_received_container:
                intoShippingAddress();
                break;
            case R.id.account_settings_container:
                intoSettings();
                break;
            case R.id.account_message_tip:
                startMessageActivity();
                break;
            case R.id.my_integral_part:
                startIntegralActivity();
                break;

            case R.id.my_new_coin_part:
                startNewCoinActivity();
                break;
        }
    }

    /**
     * The points, coin and message screens are opened by action string rather than class, so the
     * manifest must declare a matching intent filter or startActivity throws
     * ActivityNotFoundException.
     */
    private void startNewCoinActivity() {
        Intent intent = new Intent();
        intent.setAction("com.zallazo.onlyclass.minecenter.NewCoinActivity");
        startActivity(intent);
    }

    private void startIntegralActivity() {
        Intent intent = new Intent();
        intent.setAction("com.zallazo.onlyclass.minecenter.MyIntegralActivity");
        startActivity(intent);
    }

    private void startMessageActivity() {
        // The indicator is reset to "no new messages" before the list opens.
        mMessage.setBackgroundResource(R.drawable.account_message_tip_no);
        Intent intent = new Intent();
        intent.setAction("com.zallazo.onlyclass.minecenter.MessageActivity");
        startActivity(intent);
    }
}
