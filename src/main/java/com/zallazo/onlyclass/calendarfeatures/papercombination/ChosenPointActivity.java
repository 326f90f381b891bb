/*
 * Shows the knowledge points picked on the previous screen as tags in a flow layout, with a count,
 * and passes their ids on to paper generation. onCreate parses the JSON string extra
 * chosen_point_info. For each entry it appends the id to mIds and adds one styled TextView for the
 * title, so ids and tags share the same order. The next button wraps mIds in a GeneratingInfo
 * extra, starts the generating screen and closes this one.
 */
package com.zallazo.onlyclass.calendarfeatures.papercombination;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallazo.classchosen.widgets.FlowLayout;
import com.zallazo.onlyclass.BaseActivity;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.calendarfeatures.dataBean.ChosenPointBean;
import com.zallazo.onlyclass.calendarfeatures.dataBean.GeneratingInfo;
import com.zallazo.onlyclass.common.WebUtils;

import java.util.ArrayList;
import java.util.List;

public class ChosenPointActivity extends BaseActivity implements View.OnClickListener{

    private FlowLayout mFlowLayout;
    private String mChosenPointInfo;
    private TextView mCountText;
    private ImageView mBackImage;
    private Button mNextState;
    /**
     * Filled only in onCreate. It stays empty when the extra is missing or empty, and then an
     * empty id list is sent forward.
     */
    private List<String> mIds = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choosen_point_main);
        mFlowLayout = findViewById(R.id.chosen_point_flow_layout);
        mCountText = findViewById(R.id.chosen_point_count);
        mChosenPointInfo = getIntent().getStringExtra("chosen_point_info");
        int countNum = 0;
        // With no extra, nothing is parsed, no tags are added and the count text keeps the value
        // from its layout.
        if(!TextUtils.isEmpty(mChosenPointInfo)){
            ChosenPointBean chosenPointBean = WebUtils.parseKnowageTreeBean(mChosenPointInfo, ChosenPointBean.class);
            for(ChosenPointBean.DataBean dataBeanItem: chosenPointBean.getData()){
                mIds.add(dataBeanItem.getId());
                addFlowTextView(dataBeanItem.getTitle(), mFlowLayout);
            }
            mFlowLayout.invalidate();
            countNum = chosenPointBean.getData().size();
            // The count is the number of parsed entries; for example, three data items give
            // "共选3个知识点".
            mCountText.setText("共选"+countNum+"个知识点");
        }
        mBackImage = findViewById(R.id.chosen_point_btn);
        mBackImage.setOnClickListener(this);
        mNextState = findViewById(R.id.chosen_point_next_stage);
        mNextState.setOnClickListener(this);

    }

    /**
     * Builds one tag per title with wrap-content size. Its padding and text size come from
     * dimension resources, and the tag is appended at the end of the flow layout.
     */
    private void addFlowTextView(String tittle, FlowLayout flowLayout){
        TextView textView = new TextView(this);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding( getDpFromDimens(R.dimen.chosen_point_padding_left),
                getDpFromDimens(R.dimen.chosen_point_padding_top),
                getDpFromDimens(R.dimen.chosen_point_padding_right),
                getDpFromDimens(R.dimen.chosen_point_padding_buttom));
        textView.setLayoutParams(lp);
        // getDimensionPixelSize already returns pixels, so the text size uses COMPLEX_UNIT_PX to
        // avoid scaling it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDpFromDimens(R.dimen.chosen_point_text_size));
        textView.setTextColor(getColor(R.color.course_list_title_text_color_select));
        textView.setText(tittle);
        textView.setBackgroundResource(R.drawable.chosen_point_text_bg);
        flowLayout.addView(textView);

    }

    /**
     * Returns the dimension resource as a whole number of pixels, rounded by the framework, not as
     * a dp value.
     */
    private int getDpFromDimens(int id){
        return getResources().getDimensionPixelSize(id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.chosen_point_btn:
                finish();
                break;
            case R.id.chosen_point_next_stage:
                startGeneratingActivity();
                // This screen finishes after starting the next one, so pressing back on the
                // generating screen does not return here.
                finish();
                break;
            default:
                break;
        }
    }

    private void startGeneratingActivity(){
        Intent startIntent = new Intent();
        GeneratingInfo generatingInfo = new GeneratingInfo();
        // The field is given the same list reference; the list is not copied.
        generatingInfo.mIds = mIds;
        Log.d("ChosenPointActivity", " startGeneratingActivity is "+mIds);
        startIntent.putExtra("smart_ids", generatingInfo);
        startIntent.setAction("com.zallazo.onlyclass.calendarfeatures.papercombination.PaperGeneratingActivity");
        startActivity(startIntent);
    }
}
