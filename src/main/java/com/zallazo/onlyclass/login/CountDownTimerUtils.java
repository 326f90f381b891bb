package com.zallazo.onlyclass.login;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.zallazo.onlyclass.R;

/**
 * Drives the resend label. While ticking it is unclickable and shows the seconds left; on finish
 * it is clickable again.
 */
public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;
    private Context mContext;
    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public CountDownTimerUtils(TextView textView,long millisInFuture, long countDownInterval, Context context) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
        mContext = context;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);//设置不可点击
        // Integer division truncates, so 59999 ms left shows as 59.
        mTextView.setText(millisUntilFinished / 1000 + "s后重新获取");//设置倒计时时间
        mTextView.setBackgroundResource(R.drawable.sp_login_get_sms_code_bg);
        Spannable span = new SpannableString(mTextView.getText().toString());//获取按钮的文字
        // Colors the first two characters: "59" for "59s…", but "9s" for "9s…". The label is
        // always longer than two characters, so the range stays in bounds.
        span.setSpan(new ForegroundColorSpan(getColor(R.color.home_calendar_text_color_normal)), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextView.setText(span);
    }

    @Override
    public void onFinish() {
        mTextView.setText("重新获取验证码");
        mTextView.setClickable(true);//重新获得点击
        mTextView.setBackgroundResource(R.drawable.sp_login_get_sms_code_bg);
    }

    private int getColor(int colorRes) {
        return mContext.getColor(colorRes);
    }

}
