/*
 * Lists the stage tests from TestStageBean.getData(), or shows a single empty-tip row when the
 * bean is null or its list is empty. Each row shows the test name, the start and end strings, and
 * a status button. The button's label, style and click action depend on the status values 0, 1 and
 * 2. For status 2 they also depend on comparing the current local time with the start and end
 * strings, all parsed as "yyyy-MM-dd HH:mm:ss". Clicks are passed to the IPaperTestStartListener
 * set through setPaperTestStartListener, and are ignored while it is null. setData does not
 * notify, so the caller refreshes the list afterwards.
 */
package com.zallazo.onlyclass.course.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.calendarfeatures.month.IPaperTestStartListener;
import com.zallazo.onlyclass.course.data.TestStageBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The raw adapter type means each bind casts the holder to the class matching the row's view type.
 */
public class TestStageAdapter extends RecyclerView.Adapter {

    private static final int ITEM_TYPE_EMPTY = 0;
    private static final int ITEM_TYPE_COURSE = 1;

    private TestStageBean mTestStageBean;
    private Context mContext;

    public TestStageAdapter(Context context){
        this.mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch(viewType){
            case ITEM_TYPE_COURSE:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_detail_test_stage_item,parent,false);
                holder =new TestStageViewHolder(view);
                break;
            case ITEM_TYPE_EMPTY:
                holder = new EmptyViewHolder(LayoutInflater.from(mContext)
                        .inflate(R.layout.course_empty_layout,parent,false));
                break;
        }
        // Only the two handled view types are ever returned by getItemViewType, so the holder is
        // never left null.
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)){
            case ITEM_TYPE_EMPTY:
                setEmptyViewHolder(holder,position);
                break;
            case ITEM_TYPE_COURSE:
                setTestStageViewHolder(holder,position);
                break;
        }
    }

    private void setTestStageViewHolder(RecyclerView.ViewHolder holder, int position){
        TestStageViewHolder testStageViewHolder = (TestStageViewHolder) holder;
        // This row type only appears when the data list is non-empty, so the bean and its list are
        // non-null here.
        TestStageBean.DataBean dataBean = (TestStageBean.DataBean) mTestStageBean.getData().get(position);
        int status = dataBean.getStatus();
        String stageTestName = dataBean.getStageTestName();
        if(!TextUtils.isEmpty(stageTestName)){
            testStageViewHolder.mLectureName.setText(stageTestName);
        }
        String startTime = dataBean.getStartTime();
        String endTime = dataBean.getEndTime();
        testStageViewHolder.mTime.setText(startTime+" ~"+endTime);
        // The expiry check runs before the not-started check, so a status-2 test past its end
        // shows as expired. isIndateOrNot returns false when parsing fails, so an unparsable end
        // time also shows as expired. Both early returns clear the status button's click listener.
        if(dataBean.getStatus() == 2 && !isIndateOrNot(getLocalTime(),dataBean.getEndTime())){
            testStageViewHolder.mPaperCorrectState.setText("已过期");
            testStageViewHolder.mPaperCorrectState.setOnClickListener(null);
            testStageViewHolder.mCheckAnswer.setVisibility(View.GONE);
            testStageViewHolder.mPaperCorrectState.setBackgroundResource(R.drawable.course_test_status_item_bg_normal);
            testStageViewHolder.mPaperCorrectState.setTextColor(getColor(R.color.course_no_answer_text));
            return;
        }

        // isCourseStart is called with the current time first, so it returns false while the
        // current time is still before the start. An unparsable start time also returns false, and
        // that row shows as not started.
        if(dataBean.getStatus() == 2 && !isCourseStart(getLocalTime(),dataBean.getStartTime())){
            testStageViewHolder.mPaperCorrectState.setText("未开始");
            testStageViewHolder.mPaperCorrectState.setOnClickListener(null);
            testStageViewHolder.mCheckAnswer.setVisibility(View.GONE);
            testStageViewHolder.mPaperCorrectState.setBackgroundResource(R.drawable.course_test_status_item_bg_normal);
            testStageViewHolder.mPaperCorrectState.setTextColor(getColor(R.color.course_no_answer_text));
            return;
        }

        // For status 2, this point is only reached when the current time is at or after the start
        // and before the end.
        if (2 == status) {
            //开始测试
            testStageViewHolder.mPaperCorrectState.setText("开始测试");
            testStageViewHolder.mCheckAnswer.setVisibility(View.GONE);
            testStageViewHolder.mPaperCorrectState.setBackgroundResource(R.drawable.paper_screen_test_not_begin_bg);
            testStageViewHolder.mPaperCorrectState.setTextColor(getColor(R.color.course_item_course_status_text_color));
        } else if (0 == status) {
            //已提交批改中
            testStageViewHolder.mPaperCorrectState.setText("批改中");
            testStageViewHolder.mCheckAnswer.setVisibility(View.GONE);
            testStageViewHolder.mPaperCorrectState.setBackgroundResource(R.drawable.course_test_status_item_bg_normal);
            testStageViewHolder.mPaperCorrectState.setTextColor(getColor(R.color.course_no_answer_text));
        } else if (1 == status) {
            //查看报告
            testStageViewHolder.mPaperCorrectState.setText("查看报告");
            // The check-answer button is shown only for status 1; every other path hides it.
            testStageViewHolder.mCheckAnswer.setVisibility(View.VISIBLE);
            testStageViewHolder.mCheckAnswer.setBackgroundResource(R.drawable.course_filtrate_item_bg_select);
            testStageViewHolder.mCheckAnswer.setTextColor(getColor(R.color.main_course_choosen_color_select));

            testStageViewHolder.mPaperCorrectState.setBackgroundResource(R.drawable.course_filtrate_item_bg_select);
            testStageViewHolder.mPaperCorrectState.setTextColor(getColor(R.color.main_course_choosen_color_select));

        }

        // The listener is replaced on every bind that gets this far, so a recycled holder never
        // keeps the click action of an earlier row. The status value is captured at bind time.
        testStageViewHolder.mPaperCorrectState.setOnClickListener(view -> {
            if (0 == status) {
                return;
            }
            if(mPaperTestStartListener != null){//2是开始测试 1是看报告
                // The two statuses pass different ids first: status 2 sends the test paper id and
                // the stage test id, while status 1 sends the stage test id and -1.
                if(2 == status){
                    mPaperTestStartListener.testStartClick(dataBean.getTestPaperId(), status, dataBean.getStageTestId());
                }else if(1 == status){
                    mPaperTestStartListener.testStartClick(dataBean.getStageTestId(), status,-1);
                }
            }

        });

        // This listener is attached for every status that gets past the early returns, but the
        // button is visible only for status 1.
        testStageViewHolder.mCheckAnswer.setOnClickListener(view -> {

            if(mPaperTestStartListener !=null){
                mPaperTestStartListener.checkAnswer(dataBean.getTestPaperId(),dataBean.getStageTestId());
            }
        });
    }

    @Override
    public int getItemCount() {
        // When the bean is non-null, getData must not return null, or this size check throws.
        if(null == mTestStageBean || 0 == mTestStageBean.getData().size()){
            return 1;
        }
        return mTestStageBean.getData().size();
    }

    @Override
    public int getItemViewType(int position) {
        if(null == mTestStageBean || 0 == mTestStageBean.getData().size()){
            return ITEM_TYPE_EMPTY;
        }
        return ITEM_TYPE_COURSE;
    }

    private void setEmptyViewHolder(RecyclerView.ViewHolder holder, int position) {
        EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
        // Only the tip text is set; the rest of the empty layout is static.
        emptyViewHolder.mTip.setText("暂无阶段测");
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder{

        private TextView mTip;
        public EmptyViewHolder(View itemView) {
            super(itemView);
            mTip = itemView.findViewById(R.id.course_empty_tip);
        }
    }

    class TestStageViewHolder extends RecyclerView.ViewHolder{

        private TextView mLectureName;
        private TextView mTime;
        private TextView mCheckAnswer;
        private TextView mPaperCorrectState;
        public TestStageViewHolder(View itemView) {
            super(itemView);
            mLectureName = itemView.findViewById(R.id.course_detail_lecture_name);
            mTime = itemView.findViewById(R.id.course_detail_time);
            mCheckAnswer = itemView.findViewById(R.id.course_detail_state);
            mPaperCorrectState = itemView.findViewById(R.id.course_detail_answer);


        }
    }

    /**
     * A null bean is allowed and shows the empty row.
     */
    public void setData(TestStageBean testStageBean){
        mTestStageBean = testStageBean;
    }

    private IPaperTestStartListener mPaperTestStartListener;

    private int getColor(int resId) {
        return mContext.getColor(resId);
    }

    public void setPaperTestStartListener(IPaperTestStartListener listener){
        mPaperTestStartListener = listener;
    }

    /**
     * Returns true only when the current time is strictly before the end time. For example, on the
     * same day 10:00:00 against 12:00:00 gives true, while equal times give false. A parse
     * failure, including a null string, is caught and gives false.
     */
    private boolean isIndateOrNot(String curentTime,String endTime){
        boolean isEndTimeBefore = false;
        //yyyy-MM-dd HH:mm:ss
        SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try{
            Date dt1=df.parse(curentTime);
            Date dt2=df.parse(endTime);

            if(dt1.before(dt2)){
                isEndTimeBefore = true;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return isEndTimeBefore;
    }

    /**
     * Returns true when the first argument is at or after the second, so equal times count as
     * started. The caller passes the current time first and the start time second. Parse failures
     * are caught and return false.
     */
    private boolean isCourseStart(String startTime,String endTime){
        SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dt1 = null;
        Date dt2 = null;
        boolean isStart = false;
        try{
            dt1 = df.parse(startTime);
            dt2 = df.parse(endTime);
            if(dt1.getTime() >= dt2.getTime()){
                isStart = true;
            }

        }catch (Exception e) {
            e.printStackTrace();
        }

        return isStart;
    }

    /**
     * Formats the current time with the same pattern used for parsing, so the comparisons work to
     * the whole second; milliseconds are dropped.
     */
    private String getLocalTime(){
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
        String date = sDateFormat.format(new    java.util.Date());
        return date;
    }
}
