/*
 * Loads a knowledge-point tree for the study phase and subject passed in the launching intent,
 * shows it as a nested pick list, and tracks which points the user ticks. Ticks and unticks come
 * back from ClassifyCourseAdapter through the plus and minus callbacks. Each callback keeps
 * mTotalPick and mMap in step and refreshes the confirm button's label and background. Confirming
 * turns mMap into a JSON string, starts the chosen-point screen with it, and closes this screen.
 */
package com.zallazo.onlyclass.calendarfeatures.common;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallazo.onlyclass.BaseActivity;
import com.zallazo.onlyclass.Constants;
import com.zallazo.onlyclass.DataManager;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.databean.KnowledgeTreeBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class ClassifyCourseActivity extends BaseActivity implements View.OnClickListener, ClassifyCourseAdapter.OnClickClassifyItemListener {

    private TextView mTitle;
    private TextView mConfirm;

    private ImageView mBack;

    private RecyclerView mClassifyRecycler;
    private ClassifyCourseAdapter mAdapter;

    /**
     * Number of currently picked points. Each plus callback adds one and each minus callback
     * subtracts one; goToChosenPoint does nothing while it is 0.
     */
    private int mTotalPick = 0;
    /**
     * Picked point keys, as decimal strings, mapped to their titles. Putting the same key again
     * keeps a single entry.
     */
    private HashMap<String, String> mMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.classify_course_main_layout);

        mTitle = findViewById(R.id.work_preview_tip);

        mConfirm = findViewById(R.id.pick_classify_button);
        // The label always shows the running count in parentheses, starting at 0.
        String confirmTxt = "已选知识点（" + mTotalPick + "）";
        mConfirm.setText(confirmTxt);

        detailIntent();

        mBack = findViewById(R.id.work_preview_back_btn);
        mBack.setOnClickListener(this);

        mClassifyRecycler = findViewById(R.id.classify_recycler_view);
        LinearLayoutManager extendLayoutManager = new LinearLayoutManager(this);
        extendLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mClassifyRecycler.setLayoutManager(extendLayoutManager);
        mAdapter = new ClassifyCourseAdapter(this, this, true);

        mMap = new HashMap<>();

        mConfirm.setOnClickListener(view ->{
            goToChosenPoint();
        });
    }

    /**
     * Reads the title extra for the header, then passes the studyPhase and subject extras straight
     * into the knowledge-tree request.
     */
    private void detailIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        String titleTxt = intent.getStringExtra("paper_combination_title");
        mTitle.setText(titleTxt);

        String stagePass = intent.getStringExtra("studyPhase");
        String subjectPass = intent.getStringExtra("subject");
        getSubjectData(stagePass, subjectPass);
    }

    private void getSubjectData(String stagePass, String subjectPass){
        HashMap<String, Object> info = new HashMap<>();
        info.put("studyPhase", stagePass);
        info.put("subject", subjectPass);
        // The request body carries the two extras under the same names, e.g.
        // {"studyPhase":"x","subject":"y"}.
        JSONObject object = new JSONObject(info);
        RequestBody body = RequestBody.create(object.toString(), Constants.FORMAT_JSON);
        DataManager.getInstance().getKnowledgeTree(body, Constants.mToken, new DataManager.IDataCallback<KnowledgeTreeBean>() {
            @Override
            public void onSuccess(KnowledgeTreeBean data) {
                Log.d("@@@", "getSubjectData onSuccess:");
                // Only the root's children become the top-level rows. The adapter is attached
                // here, so the list stays empty until a response succeeds. setData ignores a null
                // or empty list.
                mAdapter.setData(data.getData().children);
                mAdapter.notifyDataSetChanged();
                mClassifyRecycler.setAdapter(mAdapter);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // On failure the code only logs, and the list stays without an adapter.
                Log.d("@@@", "getSubjectData onFailure:");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.work_preview_back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 点击确定，构建数据拼接json
     * 传输给知识点试卷拼接界面
     */
    private void goToChosenPoint() {
        if (mTotalPick == 0) {
            return;
        }

        Intent intent = new Intent();
        // This is an implicit intent resolved by action name, and the receiving screen reads the
        // chosen_point_info extra.
        intent.setAction("com.zallazo.onlyclass.calendarfeatures.papercombination.ChosenPointActivity");
        // Built by string concatenation in HashMap iteration order. For example, picks {12→"A",
        // 7→"B"} give {"data":[{"id":"12","title":"A"},{"id":"7","title":"B"}]}.
        String jsonStr = "{\"data\":[";
        for (Map.Entry<String, String> entry : mMap.entrySet()) {
            String key = entry.getKey();
            String title = entry.getValue();
            String temp = "{\"id\":\"" + key + "\",\"title\":\"" + title + "\"},";
            jsonStr = jsonStr + temp;
        }
        // Drops the comma left after the last object before closing the array.
        jsonStr = jsonStr.substring(0, jsonStr.length() - 1);
        jsonStr += "]}";
        intent.putExtra("chosen_point_info", jsonStr);
        startActivity(intent);

        // Finishing removes the picker from the back stack, so going back from the next screen
        // skips it.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(int key, String title) {
    }

    @Override
    public void onItemPlusClick(int key, String title) {
        // The confirm background changes once the count is above zero.
        mTotalPick++;
        String confirmTxt = "已选知识点（" + mTotalPick + "）";
        mConfirm.setText(confirmTxt);
        if (mTotalPick > 0) {
            mConfirm.setBackgroundResource(R.drawable.classify_course_confirm_button_bg);
        }

        // The int key is stored as its decimal string, e.g. 42 becomes "42", which is what appears
        // as "id" in the JSON.
        mMap.put(key + "", title);
        Log.d("@@@@", "plus mMap : " + mMap.toString());
    }

    @Override
    public void onItemMinusClick(int key, String title) {
        mTotalPick--;
        String confirmTxt = "已选知识点（" + mTotalPick + "）";
        mConfirm.setText(confirmTxt);
        // The disabled background comes back only when the count drops to exactly 0.
        if (mTotalPick == 0) {
            mConfirm.setBackgroundResource(R.drawable.classify_course_no_confirm_button_bg);
        }

        // Removing a key that is not present leaves the map unchanged.
        mMap.remove(key + "");
        Log.d("@@@@", "minus mMap : " + mMap.toString());
    }

}
