/*
 * Lets the user pick a start and end time inside a recorded lesson's video and describe a
 * question, then posts it as JSON through DataManager. dealIntent reads the lesson id, submit
 * mode, video duration in seconds, an optional ask-question id and preset times from the launching
 * Intent. In QUESTION_ASKING mode the preset times are shown and the time fields are locked;
 * otherwise each field opens a time picker. submitInfo validates the HH:mm:ss texts by turning
 * them into second counts before updateQuestion sends them, and a server success ends the screen
 * with RESULT_OK.
 */
package com.zallazo.onlyclass.course.activies;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.zallazo.onlyclass.BaseActivity;
import com.zallazo.onlyclass.Constants;
import com.zallazo.onlyclass.DataManager;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.course.data.QuestionSubmitBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class SubmitQuestionActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = SubmitQuestionActivity.class.getSimpleName();

    private ImageView mBack;
    private TextView mStartTime, mEndTime;
    private ImageView mTimePicker;
    /**
     * Preset times taken from the Intent; they are displayed only in QUESTION_ASKING mode.
     */
    private String mStartTimeContent, mEndTimeContent;
    /**
     * Rebuilt on every showTime call and kept here so the custom layout's confirm and cancel
     * buttons can reach the current picker.
     */
    private TimePickerView mTimePickerView;
    private EditText mPutContent;
    private Button mSubmitBtn;
    /**
     * Video length in seconds; it sets the picker's opening time and the upper bound checked in
     * submitInfo.
     */
    private long mVideoDuration;
    private int mCourseId;
    private TextView mQuestionTimeTip, mQuestionProblemTip;

    private static final int QUESTION_ASKING = 1; // 随堂提问
    private static final int QUESTION_SUBMIT = 2; // 直接提交问题

    /**
     * Holds the Intent's submit_way, compared against QUESTION_ASKING; -1 when the extra is
     * absent.
     */
    private int mQuestionAskWay = -1;
    private int mAskQuestionId = -1; // 默认为-1

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.submit_question_main);

        // Must run before the view setup below, because mQuestionAskWay and the preset times
        // decide how the time fields are filled and whether they respond to clicks.
        dealIntent();

        mBack = (ImageView) findViewById(R.id.submit_question_back);
        mTimePicker = (ImageView) findViewById(R.id.submit_question_time_picker_image);
        mStartTime = (TextView) findViewById(R.id.submit_question_time_picker_start);
        mEndTime = (TextView) findViewById(R.id.submit_question_time_picker_end);
        mPutContent = (EditText) findViewById(R.id.submit_question_input_text);
        mSubmitBtn = (Button) findViewById(R.id.submit_question_btn);
        mQuestionTimeTip = (TextView) findViewById(R.id.submit_question_course_time_tip);
        mQuestionProblemTip = (TextView) findViewById(R.id.submit_question_problem_tip);

        initQuestionTips();
        mStartTime.setOnClickListener(this);
        mEndTime.setOnClickListener(this);
        mTimePicker.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
        mBack.setOnClickListener(this);

        if (QUESTION_ASKING == mQuestionAskWay) {
            mStartTime.setText("" + mStartTimeContent);
            mStartTime.setClickable(false);
            mEndTime.setText("" + mEndTimeContent);
            mEndTime.setClickable(false);
            mTimePicker.setClickable(false);
        } else {
            mStartTime.setClickable(true);
            mEndTime.setClickable(true);
            mTimePicker.setClickable(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_question_back:
                finish();
                break;
            // The picker icon and the start field both edit the start time.
            case R.id.submit_question_time_picker_image:
            case R.id.submit_question_time_picker_start:
                showTime(mStartTime, mVideoDuration);
                break;
            case R.id.submit_question_time_picker_end:
                showTime(mEndTime, mVideoDuration);
                break;
            case R.id.submit_question_btn:
                submitInfo();
                break;
        }
    }

    private void submitInfo() {
        // 视频总时长的时间戳
        long playStamp = Long.valueOf(dateToStamp(formattedTime(mVideoDuration)));

        // Blocks submission while either field still reads its literal 开始时间 or 结束时间 text; the same
        // toast is shown for both cases.
        if ("开始时间".equals("" + mStartTime.getText()) || "结束时间".equals("" + mEndTime.getText())) {
            Toast.makeText(this, "请选择开始时间", Toast.LENGTH_SHORT).show();
        } else {
            long startStamp = -1, endStamp = -1;
            // If either text cannot be parsed, the failure is swallowed and the stamps remain -1
            // for the checks below.
            try {
                startStamp = Long.valueOf(dateToStamp("" + mStartTime.getText()));
                endStamp = Long.valueOf(dateToStamp("" + mEndTime.getText()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The checks run in order: start after end, either time past the video length, equal
            // times, then an empty description. Example: start 00:01:00 and end 00:00:30 stop at
            // the first check.
            if (startStamp > endStamp) {
                Toast.makeText(this, "开始时间不可大于结束时间", Toast.LENGTH_SHORT).show();
            } else {
                if (startStamp > playStamp || endStamp > playStamp) {
                    Toast.makeText(this, "所选时间超出课程总时长", Toast.LENGTH_SHORT).show();
                } else {
                    if (startStamp == endStamp) {
                        Toast.makeText(this, "开始时间不可与结束时间相同", Toast.LENGTH_SHORT).show();
                    } else {
                        if (TextUtils.isEmpty(mPutContent.getText().toString()) || "".equals(mPutContent.getText().toString())) {
                            Toast.makeText(this, "请输入问题描述", Toast.LENGTH_SHORT).show();
                        } else {
                            updateQuestion("" + mStartTime.getText(), "" + mEndTime.getText(), mCourseId, mPutContent.getText().toString());
                        }
                    }
                }
            }
        }
    }

    /**
     * 日期转妙数
     *
     * @param strTime HH:mm:ss
     */
    public static String dateToStamp(String strTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        String s = "";
        try {
            if (!"".equals(strTime)) {
                long lo = simpleDateFormat.parse(strTime).getTime() / 1000;
                s = String.valueOf(lo);
            } else {
                s = String.valueOf(System.currentTimeMillis() / 1000);
            }
        } catch (Exception e) {
            System.out.println("参数为空！");
        }
        return s;
    }

    private void dealIntent() {
        Intent intent = getIntent();
        if (null == intent) {
            finish();
        }
        // Every extra falls back to -1 when missing; the question id arrives as a string and is
        // parsed only when non-empty.
        mCourseId = intent.getIntExtra("record_lesson_Id", -1);
        mQuestionAskWay = intent.getIntExtra("submit_way", -1);
        mVideoDuration = intent.getLongExtra("record_lesson_video_duration", -1);
        String questionId = intent.getStringExtra("record_lesson_add_question_id");
        if (!TextUtils.isEmpty(questionId)) {
            mAskQuestionId = Integer.valueOf(questionId);
        }
        mStartTimeContent = intent.getStringExtra("record_lesson_add_question_startTime");
        mEndTimeContent = intent.getStringExtra("record_lesson_add_question_endTime");
    }

    private void showTime(final TextView textView, long videoDuration) {
        // Each confirm writes only the hour, minute and second of the selection back into the
        // given field as HH:mm:ss.
        mTimePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                textView.setText(getTime(date));
            }
        }).setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

            @Override
            public void customLayout(View v) {
                final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                TextView tvCancel = (TextView) v.findViewById(R.id.iv_cancel);
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData passes the wheel selection to the OnTimeSelectListener above
                        // before the picker closes.
                        mTimePickerView.returnData();
                        mTimePickerView.dismiss();
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTimePickerView.dismiss();
                    }
                });
            }
        }).setDate(getCalendar(transformToDate(formattedTime(videoDuration))))
                .setContentTextSize(18)
                .setType(new boolean[]{false, false, false, true, true, true})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.2f)
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false)
                .setDividerColor(0xFFF3F4F5)
                .build();
        mTimePickerView.show();
    }


    private String getTime(Date date) {
        Log.d("getTime()", "choice date millis: " + date.getTime());
        // Keeps only the time portion, so the fixed date used in transformToDate never reaches the
        // submitted text.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        return format.format(date);
    }

    /**
     * Convenience overload that supplies the ask-question id read from the Intent.
     */
    private void updateQuestion(String startTime, String endTime, int courseId, String questionText) {
        updateQuestion(mAskQuestionId, startTime, endTime, courseId, questionText);
    }

    private void updateQuestion(final int askQuestionId, String startTime, String endTime, int courseId, String questionText) {
        Map<String, Object> hashMap = new HashMap<String, Object>();
        // 表示通过通知提问过来，需要使用通知提问传递过来的askQuestionId
        if (QUESTION_ASKING == mQuestionAskWay) {
            hashMap.put("askQuestionId", askQuestionId);
        }
        hashMap.put("cmsRecLessonId", courseId);
        hashMap.put("frameStartTime", startTime);
        hashMap.put("frameEndTime", endTime);
        hashMap.put("questionContent", questionText);
        JSONObject jsonObject = new JSONObject(hashMap);
        RequestBody jsonBody = RequestBody.create(jsonObject.toString(), Constants.FORMAT_JSON);

        DataManager.getInstance().getQuestionSubmit(jsonBody, Constants.mToken, new DataManager.IDataCallback<QuestionSubmitBean>() {
            @Override
            public void onSuccess(QuestionSubmitBean bean) {
                Log.d(TAG, "code is " + bean.getCode() + "  success is " + bean.getMessage());
                // Success needs both code "0" and message "success"; any other reply stays on the
                // screen and shows the server message when it is not blank.
                if (!("0".equals(bean.getCode())) || !("success".equals(bean.getMessage()))) {
                    if (null != bean.getMessage() && !bean.getMessage().trim().isEmpty()) {
                        Toast.makeText(SubmitQuestionActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Reports RESULT_OK to the launching screen before closing.
                    setResult(RESULT_OK);
                    Toast.makeText(SubmitQuestionActivity.this, "问题提交成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onFailure(int code, String error) {
                Toast.makeText(SubmitQuestionActivity.this, "问题提交失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initQuestionTips() {
        // Both labels get a red asterisk followed by dark text.
        mQuestionTimeTip.setText(Html.fromHtml("<font color=\"#F05157\">*</font><font color=\"#0D1A26\"> 课程时间：</font>"));
        mQuestionProblemTip.setText(Html.fromHtml("<font color=\"#F05157\">*</font><font color=\"#0D1A26\"> 问题描述：</font>"));
    }

    /**
     * 所捕获到的时间，然后通过该函数进行转换时分秒
     *
     * @param time 所要转换的秒数
     * @return 转换完成之后的时间，时分秒
     */
    protected String formattedTime(long time) {
        long hour, minute, second;

        // 转换为 时 分 秒
        second = time % 60;
        minute = (time / 60) % 60;
        hour = time / 3600;

        // 转换为2位数
        String secondString = asTwoDigit(second);
        String minuteString = asTwoDigit(minute);
        String hourString;

        // 拼接字符串
        if (hour == 0) {
            hourString = "00";
        } else {
            hourString = asTwoDigit(hour);
        }
        return hourString + ":" + minuteString + ":" + secondString;
    }

    /**
     * 根据时分秒转换成为2位数字
     * @param number 所要转换的数字
     * @return 转换后的数字字符串
     */
    protected String asTwoDigit(long number) {
        String numberString;
        if (number < 10) {
            numberString = "0" + number;
        } else {
            numberString = "" + number;
        }
        return numberString;
    }


    private Date transformToDate(String time) {
        // Prepends a fixed date so the yyyy-MM-dd HH:mm:ss pattern can parse the time into a full
        // Date for the picker.
        String startTime = "1970-01-06" + " " + time;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Log.d(TAG, "transformToDate is " + simpleDateFormat.toString());
        Date date = null;
        try {
            date = simpleDateFormat.parse(startTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Date mDate = new Date(date.getTime());
        return mDate;
    }

    /**
     * Wraps the Date in a default-zone Calendar because the picker's setDate takes a Calendar.
     */
    private Calendar getCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }
}
