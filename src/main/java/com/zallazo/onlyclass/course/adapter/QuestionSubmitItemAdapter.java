/*
 * Shows a list of QuestionBean items as cards: type 0 shows the question content, and any other
 * type shows the answer content. When the list is not in video view and its last bean is a
 * question, getItemCount adds one position past the data, and that position is bound as a
 * placeholder card. The placeholder hides the time, content, icon and decoration views. The holder
 * saves the tip label's first color and typeface, so normal rows can restore them after recycling.
 * setResId supplies the content text color and should be called before binding.
 */
package com.zallazo.onlyclass.course.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zallazo.classchosen.utils.ToolUtils;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.course.data.QuestionBean;

import java.util.ArrayList;

public class QuestionSubmitItemAdapter extends RecyclerView.Adapter<QuestionSubmitItemAdapter.QuestionSubmitItemViewHolder> {
    private static final String TAG = QuestionSubmitItemAdapter.class.getSimpleName();
    /**
     * Color resource for the content text; it stays 0 unless setResId is called.
     */
    private int mResId;

    private Context mContext;
    private ArrayList<QuestionBean> mData;
    /**
     * When true, no trailing placeholder row is added, and the tip label on normal rows is drawn
     * bold.
     */
    private boolean isVideoView = false;

    public QuestionSubmitItemAdapter(Context context,boolean isVideoView){
        this.mContext = context;
        this.isVideoView = isVideoView;
    }

    @Override
    public QuestionSubmitItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.question_answer_item,parent,false);
        QuestionSubmitItemViewHolder holder = new QuestionSubmitItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(QuestionSubmitItemViewHolder holder, int position) {
        // getItemCount returns 0 for null or empty data, so a bind only reaches this guard if the
        // data changes without a refresh.
        if(isNullOrZero()){
            return;
        }
        setQuestionSubmitItemViewHolder(holder,position);
    }

    private void setQuestionSubmitItemViewHolder(QuestionSubmitItemViewHolder holder, int position) {

        // This position can only occur when getItemCount added the extra row. For example, with
        // two beans whose last has type 0, the count is 3 and position 2 is the placeholder.
        if(position == mData.size()){
            holder.mSubmitAnswerTip.setText("等待老师答复");
            holder.mSubmitAnswerTip.setTextColor(Color.parseColor("#FFFF7D42"));
            holder.mSubmitAnswerTip.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            holder.mQuestionTime.setVisibility(View.GONE);
            holder.mQuestionOrAnswerContent.setVisibility(View.GONE);
            holder.mTimeIcon.setVisibility(View.GONE);
            holder.mDecoration.setVisibility(View.GONE);
            // Returning early matters, because mData.get(position) below would be out of range for
            // this position.
            return;
        } else {
            // Re-show the views that a recycled placeholder holder may have hidden, and restore
            // the tip label's original color and typeface.
            holder.mSubmitAnswerTip.setTextColor(holder.mTipDefaultColors);
            holder.mSubmitAnswerTip.setTypeface(holder.mTipDefaultTypeface);
            holder.mDecoration.setVisibility(View.VISIBLE);
            holder.mQuestionTime.setVisibility(View.VISIBLE);
            holder.mQuestionOrAnswerContent.setVisibility(View.VISIBLE);
            holder.mTimeIcon.setVisibility(View.VISIBLE);
        }

        if(mData.get(position).getType() == 0){
            //question
            holder.mSubmitAnswerTip.setText("我的提问");
            holder.mQuestionOrAnswerContent.setTextColor(ToolUtils.getResColor(mContext, mResId));
            holder.mQuestionOrAnswerContent.setText(mData.get(position).getQuestionContent());
        }else{
            //answer
            holder.mSubmitAnswerTip.setText("老师答复");
            holder.mQuestionOrAnswerContent.setTextColor(ToolUtils.getResColor(mContext, mResId));
            holder.mQuestionOrAnswerContent.setText(mData.get(position).getAnswerContent());
        }
        // The bold typeface is applied after the default typeface is restored, so video-view rows
        // stay bold after recycling.
        if(isVideoView){
            holder.mSubmitAnswerTip.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        }
        holder.mQuestionTime.setText(splitTime(mData.get(position).getCreatedTime()));
    }

    @Override
    public int getItemCount() {
        if(isNullOrZero()){
            return 0;
        }
        // Only the type of the last bean decides the extra row; a trailing answer (any type other
        // than 0) gives exactly one card per bean.
        if(!isVideoView && mData != null && mData.size() > 0 && mData.get(mData.size()-1).getType() == 0){
            return mData.size() + 1;
        }
        return mData.size();
    }

    public void setData(ArrayList<QuestionBean> data){
        mData = data;
        // The log reads the size, so passing null throws a NullPointerException here; nothing is
        // notified either, so callers bind data before the adapter is attached.
        Log.d(TAG, "setData  size is "+ mData.size());
    }

    private boolean isNullOrZero(){
        if(null == mData || 0 == mData.size()){
            return true;
        }
        return false;
    }

    class QuestionSubmitItemViewHolder extends RecyclerView.ViewHolder{
        private final TextView mSubmitAnswerTip;
        private final TextView mQuestionTime;
        private final TextView mQuestionOrAnswerContent;
        private final ImageView mTimeIcon;
        private final View mDecoration;
        /**
         * Both values are read in the constructor, before any bind can change the label, so they
         * hold the layout's own styling.
         */
        private final ColorStateList mTipDefaultColors;
        private final Typeface mTipDefaultTypeface;

        public QuestionSubmitItemViewHolder(View itemView) {
            super(itemView);

            mSubmitAnswerTip = itemView.findViewById(R.id.submit_question_answer_tip);
            mQuestionTime    = itemView.findViewById(R.id.submit_question_answer_time_ranger);
            mQuestionOrAnswerContent = itemView.findViewById(R.id.submit_question_answer_content);
            mTimeIcon        = itemView.findViewById(R.id.submit_question_time_icon);
            mDecoration      = itemView.findViewById(R.id.decoration_question_answer_item);
            mTipDefaultColors   = mSubmitAnswerTip.getTextColors();
            mTipDefaultTypeface = mSubmitAnswerTip.getTypeface();
        }
    }

    public void setResId(int resId){
        mResId = resId;
    }

    /**
     * Splits at "T" and keeps the part before it, then appends a space and the part after "T" cut
     * at its first dot. For example, "AT12:30:45.678" becomes "A 12:30:45". Input with no "T" is
     * returned unchanged, and input made only of "T" characters leaves no pieces, so it returns
     * "".
     */
    public String splitTime(String time){
        if(TextUtils.isEmpty(time)){
            return "";
        }

        StringBuilder builder = new StringBuilder();
        String[] times = time.split("T");
        if(times.length < 1){
            return "";
        }
        if(times.length >= 1 && times.length < 2){
            return builder.append(times[0]).toString();
        }else {
            builder.append(times[0]);
            String[] secondArray = times[1].split("[.]");
            if(secondArray.length >= 1){
                builder.append(" ").append(secondArray[0]);
                return builder.toString();
            }
        }
        // Reached only when the part after "T" splits into nothing, for example when it consists
        // only of dots; then just the part before "T" is returned.
        return builder.toString();
    }
}
