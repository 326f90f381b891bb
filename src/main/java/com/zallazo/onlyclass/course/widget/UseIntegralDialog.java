/*
 * Confirmation dialog for exchanging points for an item identified by an id. The Builder inflates
 * the layout, finds the cancel and confirm views and makes the window background transparent.
 * create() wires cancel to dismiss. Confirm either submits the exchange, when canChange is true,
 * or shows a not-enough-points toast, and it dismisses the dialog in both cases. The submission
 * posts a JSON body holding the id through DataManager, and only a response code of "0" shows the
 * success toast and notifies the listener.
 */
package com.zallazo.onlyclass.course.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.zallazo.onlyclass.Constants;
import com.zallazo.onlyclass.DataManager;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.course.data.QuestionSubmitBean;
import com.zallazo.onlyclass.minecenter.NoEnoughIntegralToast;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class UseIntegralDialog extends Dialog {
    /**
     * Private, so a dialog can only be obtained through Builder.
     */
    private UseIntegralDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Called only after the server answers with code "0".
     */
    public interface OnSubmitListener {
        void onExchangeSuccess();
    }

    public static class Builder {

        private final UseIntegralDialog mDialog;
        private final View mLayout;
        private final Context mContext;
        private final TextView mCancel;
        private final TextView mSure;
        private final long mId;
        private final OnSubmitListener mListener;
        private final boolean mCanChange;
        private NoEnoughIntegralToast toastDialog;

        public Builder(Context context, long id, boolean canChange, OnSubmitListener listener) {
            mContext = context;
            mId = id;
            mListener = listener;
            mCanChange = canChange;
            mDialog = new UseIntegralDialog(mContext, R.style.Theme_AppCompat_Dialog);
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mLayout = layoutInflater.inflate(R.layout.use_integral_dialog_layout, null, false);
            mDialog.addContentView(mLayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mCancel = mLayout.findViewById(R.id.use_integral_cancel);
            mSure = mLayout.findViewById(R.id.use_integral_sure);
            Window window = mDialog.getWindow();
            if (window != null) {
                // A transparent window background leaves only what the inflated layout draws.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }

        public UseIntegralDialog create() {
            mCancel.setOnClickListener(view -> mDialog.dismiss());
            // The dialog closes right after the click, before any network response, so the
            // callbacks rely on mContext and the listener rather than on the dialog.
            mSure.setOnClickListener(view -> {
                if (mCanChange) {
                    submitExchange(mId);
                } else {
                    showNoEnoughIntegralToast();
                }
                mDialog.dismiss();
            });
            mDialog.setContentView(mLayout);
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(true);
            return mDialog;
        }

        private void submitExchange(long id) {
            // For id 42 the body is {"id":42}, sent with the media type in Constants.FORMAT_JSON.
            Map<String, Object> map = new HashMap<>();
            map.put("id", id);
            String content = new JSONObject(map).toString();
            RequestBody requestBody = RequestBody.create(content, Constants.FORMAT_JSON);
            DataManager.getInstance().submitExchangeIntegral(requestBody, Constants.mToken,
                    new DataManager.IDataCallback<QuestionSubmitBean>() {
                        @Override
                        public void onSuccess(QuestionSubmitBean result) {
                            // A null result or any code other than "0" produces no toast and no
                            // listener call.
                            if (result != null && result.getCode().equals("0")) {
                                ToastUtils.showShortToast(mContext, "兑换成功");
                                mListener.onExchangeSuccess();
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String msg) {
                            // The failure toast appends the message passed to onFailure.
                            ToastUtils.showShortToast(mContext, "兑换失败：" + msg);
                        }
                    });
        }

        /**
         * The toast is created once per Builder and reused, with duration 0. A Handler on the
         * calling thread's looper cancels it 2000 ms after each show.
         */
        public void showNoEnoughIntegralToast() {
            if (toastDialog == null) {
                toastDialog = new NoEnoughIntegralToast(mContext);
                toastDialog.setDuration(0);
            }
            toastDialog.show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (toastDialog != null) {
                        toastDialog.cancel();
                    }
                }
            }, 2000);
        }
    }
}
