/*
 * Shows one row for each entry in the lesson map of a SubmitRecordBean, and each row holds a
 * nested RecyclerView driven by QuestionSubmitItemAdapter. setData turns the map into a list of
 * QuestionItem key and bean-list pairs. When that list is null or empty, getItemCount and
 * getItemViewType report a single row of the empty type instead. Binding a row sets up its nested
 * list, shows the state label only while no bean in the entry has type 1, and wires the add
 * button. The add button passes the entry key and the last bean's frame times to the
 * OnAddQuestionListener, which must be set before any click.
 */
package com.zallazo.onlyclass.course.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.course.data.QuestionBean;
import com.zallazo.onlyclass.course.data.SubmitRecordBean;
import com.zallazo.onlyclass.utils.SchoolSizeUtils;

import java.util.ArrayList;
import java.util.Map;

public class QuestionSubmitAdapter extends RecyclerView.Adapter<QuestionSubmitAdapter.QuestionSubmitViewHolder> {

    private static String TAG = QuestionSubmitAdapter.class.getSimpleName();

    private Context mContext;
    private static final int ITEM_TYPE_EMPTY = 0;
    private static final int ITEM_TYPE_COURSE = 1;
    private SubmitRecordBean mSubmitRecordBean;
    /**
     * Null until setData runs, and stays null when setData gets a null bean; rows follow the
     * iteration order of the map returned by getLessonList.
     */
    private ArrayList<QuestionItem> mQuestionItemArrayList;
    private OnAddQuestionListener mAddQuestionListener;

    public QuestionSubmitAdapter(Context context){
        this.mContext = context;
    }

    @Override
    public QuestionSubmitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only returns the two handled types, so the view is always inflated
        // before the holder is built.
        View view = null;
        switch (viewType){
            case ITEM_TYPE_EMPTY:
                view = LayoutInflater.from(mContext).inflate(R.layout.submit_empty_layout,parent,false);
                break;
            case ITEM_TYPE_COURSE:
                view = LayoutInflater.from(mContext).inflate(R.layout.submit_question_list_item,parent,false);
                break;
        }
        QuestionSubmitViewHolder holder = new QuestionSubmitViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(QuestionSubmitViewHolder holder, int position) {
        // The empty row has only a static layout, so nothing is bound for it.
        switch (getItemViewType(position)){
            case ITEM_TYPE_EMPTY:

                break;
            case ITEM_TYPE_COURSE:
                setQuestViewHolder(holder,position);
                break;
        }

    }

    private void setQuestViewHolder(QuestionSubmitViewHolder holder, int position) {

        // Each bind creates a new layout manager and a new item adapter, so a recycled row never
        // keeps the nested state of the entry it showed before.
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.mQuestionList.setLayoutManager(manager);
        // Recycled holders already carry the decoration, so the count guard stops the top and
        // bottom spacing from stacking up on every rebind.
        if(holder.mQuestionList.getItemDecorationCount() == 0)
        holder.mQuestionList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.set(0,SchoolSizeUtils.DP_TO_PX_8,0,SchoolSizeUtils.DP_TO_PX_8);
            }
        });
        // Passing true makes the nested adapter skip its extra trailing row and draw the tip label
        // in bold.
        QuestionSubmitItemAdapter adapter = new QuestionSubmitItemAdapter(mContext,true);
        adapter.setResId(R.color.course_item_into_text_color_nonstart);
        adapter.setData(mQuestionItemArrayList.get(position).itemList);
        holder.mQuestionList.setAdapter(adapter);

        // The state label is hidden as soon as any bean in the entry has type 1, and stays visible
        // for a null or empty list.
        if(isQuestionAnswered(mQuestionItemArrayList.get(position).itemList)){
            holder.mQuestionState.setVisibility(View.GONE);
        }else{
            holder.mQuestionState.setVisibility(View.VISIBLE);
        }

        // The list is captured at bind time, so a click uses the beans that were bound, not any
        // list passed to setData later.
        ArrayList itemList = mQuestionItemArrayList.get(position).itemList;
        holder.mAddQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The frame times come from the last bean in the entry; with three beans they are
                // read from index 2, and with a null or empty list both arguments are empty
                // strings.
                mAddQuestionListener.addQuestion(mQuestionItemArrayList.get(position).key,
                        itemList != null&& itemList.size()>0?((QuestionBean)itemList.get(itemList.size()-1)).getFrameStartTime():"",
                        itemList != null&& itemList.size()>0?((QuestionBean)itemList.get(itemList.size()-1)).getFrameEndTime():"");
            }
        });

    }

    @Override
    public int getItemCount() {
        // This single position is the empty-layout row.
        if(isNullOrZero()){
            return 1;
        }
        return mQuestionItemArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if(isNullOrZero()){
            return ITEM_TYPE_EMPTY;
        }
        return ITEM_TYPE_COURSE;
    }

    /**
     * Nothing is notified here, so the caller has to refresh the RecyclerView after setting new
     * data.
     */
    public void setData(SubmitRecordBean bean){
        mSubmitRecordBean = bean;
        mQuestionItemArrayList = getQuestionList(bean);
    }

    private boolean isNullOrZero() {
        if(null == mQuestionItemArrayList || 0 == mQuestionItemArrayList.size()){
            return true;
        }
        return false;
    }

    /**
     * A null bean gives a null list, which shows the empty row. A non-null bean must return a
     * non-null map from getLessonList, or iterating entrySet throws.
     */
    private ArrayList<QuestionItem> getQuestionList(SubmitRecordBean bean) {
        if(null == bean){
            return null;
        }

        ArrayList<QuestionItem> list = new ArrayList<QuestionItem>();
        Map<String, ArrayList<QuestionBean>> lessonList = bean.getLessonList();
        for(Map.Entry<String, ArrayList<QuestionBean>> entry : lessonList.entrySet()){
            QuestionItem item = new QuestionItem();
            item.key = entry.getKey();
            item.itemList = entry.getValue();
            list.add(item);
        }
        return list;
    }

    class  QuestionSubmitViewHolder extends RecyclerView.ViewHolder{

        private RecyclerView mQuestionList;
        private TextView mQuestionState;
        private TextView mAddQuestion;
        public QuestionSubmitViewHolder(View itemView) {
            super(itemView);
            mQuestionList = itemView.findViewById(R.id.submit_question_list);
            mQuestionState = itemView.findViewById(R.id.submit_question_wait_to_answer);
            mAddQuestion = itemView.findViewById(R.id.submit_question_add_answer);
        }
    }

    /**
     * Holds one map entry: the key that is passed on as the listener's first argument, and that
     * entry's beans.
     */
    private class QuestionItem{
        public String key;
        public ArrayList<QuestionBean> itemList;
    }

    /**
     * Returns true at the first bean of type 1; for example, types 0, 0, 1 return true on the
     * third bean. A null or empty list returns false.
     */
    public boolean isQuestionAnswered(ArrayList<QuestionBean> list){
        if(list == null || list.size() == 0){
            return false;
        }else{
            for(QuestionBean bean : list){
                if(bean.getType() == 1){
                    return true;
                }
            }
            return false;
        }
    }

    public void setAddQuestionListener(OnAddQuestionListener listener){
        mAddQuestionListener = listener;
    }

    /**
     * The videoId parameter receives the map key of the row whose add button was clicked.
     */
    public interface OnAddQuestionListener{
        void addQuestion(String videoId,String frameStartTime,String frameEndTime);
    }
}
