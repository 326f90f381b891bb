/*
 * Lists one row per question type, each with a minus/plus stepper for choosing how many questions
 * of that type to include, capped at the number available. Choices are stored in a HashMap keyed
 * by question type, which the caller shares through setSelectedQuestions. After each click the sum
 * of all values in that map is reported through OnGetQuestionNumber. Binding a row resets its
 * count to zero, both on the holder and in the map, so rebinding a row discards its choice. Call
 * setSelectedQuestions and setOnGetQuestionNumber before rows bind and are clicked, because
 * binding writes to the map and clicks call the listener directly.
 */
package com.zallazo.onlyclass.calendarfeatures.adapter.papercombination;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.calendarfeatures.dataBean.PaperGeneratingBean;

import java.util.HashMap;

public class PaperGeneratingAdapter extends RecyclerView.Adapter<PaperGeneratingAdapter.ViewHolder> {

    private Context mContext;
    private static final String TAG =PaperGeneratingAdapter.class.getSimpleName();
    private PaperGeneratingBean mPaperGeneratingInfo;
    /**
     * Keyed by question type code, not by position, so two rows with the same type code share one
     * entry.
     */
    private HashMap<Integer, Integer> mSelectedQuestions;

    private OnGetQuestionNumber mOnGetQuestionNumber;

    /**
     * Receives the total chosen across all types, as computed by getQuestionNumbers.
     */
    public interface OnGetQuestionNumber{
         void OnGetQuestionNumber(int num);
    }
    public PaperGeneratingAdapter(Context context){
        mContext = context;
    }



    public void setData(PaperGeneratingBean paperGeneratingInfo){
        mPaperGeneratingInfo = paperGeneratingInfo;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v  = LayoutInflater.from(mContext).inflate(R.layout.combination_paper_generating_item,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
         if(isNullOrZero()) return;
          viewHolderSeting(holder,position);
    }

    private void viewHolderSeting(ViewHolder holder,int position){
        // Reads the type code and the available question count from the bean at this position.
        int questionType = mPaperGeneratingInfo.getData().get(position).getQuestionType();
        int questionNum  = mPaperGeneratingInfo.getData().get(position).getNum();
        // Codes 0 to 5 map to fixed labels. Any other code leaves the label text as it was.
        if(0 == questionType) {
            holder.mQuestionType.setText("单选题");
        }else if(1 == questionType){
            holder.mQuestionType.setText("多选题");
        }else if(2 == questionType){
            holder.mQuestionType.setText("填空题");
        }else if(3 == questionType){
            holder.mQuestionType.setText("判断题");
        }else if(4 == questionType){
            holder.mQuestionType.setText("解答题");
        }else if(5 == questionType){
            holder.mQuestionType.setText("组合题");
        }
        setViewHoldeDatas(holder,questionNum,position,questionType);

    }

    private void setViewHoldeDatas(ViewHolder holder,int questionTotal,int position,int questionType){
        // Resets the map entry and the holder counter together so the map sum matches what the
        // visible rows show.
        mSelectedQuestions.put(questionType,0);
        holder.mTotalNumber = 0;
        holder.mNumber.setText("0");
        // Grey marks a zero count and dark marks a non-zero count. The click handlers switch
        // between the same two colours.
        holder.mNumber.setTextColor(Color.parseColor("#FF9EA8B1"));
        holder.mTotal.setText("(共"+questionTotal+"道题"+")");

        // The greyed plus icon shows that no questions of this type are available.
        if(questionTotal==0){
            holder.mPlus.setImageResource(R.drawable.combination_paper_generating_plus_zero);
        }else {
            holder.mPlus.setImageResource(R.drawable.combination_paper_generating_plus);
        }
        // The listener captures this bind's questionTotal and questionType. Listeners are replaced
        // on every bind, so a recycled holder never uses stale values.
        holder.mReduce.setOnClickListener(v->{
            // At zero there is nothing to remove, so it only shakes the number and reports the
            // unchanged total.
            if(holder.mTotalNumber<=0){
                shake(holder.mNumber);
                mOnGetQuestionNumber.OnGetQuestionNumber(getQuestionNumbers());
                return;
            }

            holder.mTotalNumber--;
            holder.mNumber.setText(""+holder.mTotalNumber);
            if(holder.mNumber.getText().equals("0")){
                holder.mNumber.setTextColor(Color.parseColor("#FF9EA8B1"));
            }else {
                holder.mNumber.setTextColor(Color.parseColor("#FF0D1A26"));
            }
            mSelectedQuestions.put(questionType,holder.mTotalNumber);
            // Reaching zero switches the minus button to its zero background.
            if(holder.mTotalNumber ==0){
                holder.mReduce.setBackgroundResource(R.drawable.combination_paper_generating_reduce_zero);
            }
            // Moving down from the cap makes plus active again. For example, with questionTotal 5,
            // going from 5 to 4 gives 4 + 1 == 5, so the active plus icon returns.
            if(holder.mTotalNumber +1 == questionTotal){
                holder.mPlus.setImageResource(R.drawable.combination_paper_generating_plus);
            }
            mOnGetQuestionNumber.OnGetQuestionNumber(getQuestionNumbers());

        });

        holder.mPlus.setOnClickListener(v->{
            // At zero this reports the total before the increment, and restores the active minus
            // background if any question exists. It then continues, so the increment below reports
            // again.
            if(holder.mTotalNumber==0){
                mOnGetQuestionNumber.OnGetQuestionNumber(getQuestionNumbers());
                if(questionTotal!=0) {
                    holder.mReduce.setBackgroundResource(R.drawable.combination_paper_generating_reduce);
                }
            }
            // Caps the count at questionTotal. When questionTotal is 0, a click first reports
            // (above) and then shakes here.
            if(holder.mTotalNumber>=questionTotal){
                shake(holder.mNumber);
                return;
            }
            holder.mTotalNumber++;
            // Hitting the cap greys the plus icon. For example, with questionTotal 3, the click
            // that goes from 2 to 3 sets plus_zero.
            if(questionTotal==holder.mTotalNumber) {
                holder.mPlus.setImageResource(R.drawable.combination_paper_generating_plus_zero);
            }
            mSelectedQuestions.put(questionType,holder.mTotalNumber);
            holder.mNumber.setText(""+holder.mTotalNumber);
            if(holder.mNumber.getText().equals("0")){
                holder.mNumber.setTextColor(Color.parseColor("#FF9EA8B1"));
            }else {
                holder.mNumber.setTextColor(Color.parseColor("#FF0D1A26"));
            }
            mOnGetQuestionNumber.OnGetQuestionNumber(getQuestionNumbers());
        });

    }

    @Override
    public int getItemCount() {
        if(isNullOrZero()) return 0;
        return mPaperGeneratingInfo.getData().size();
    }

    /**
     * Treats an empty list the same as a missing one, so getItemCount returns 0 and
     * onBindViewHolder does nothing.
     */
    boolean isNullOrZero(){
        return mPaperGeneratingInfo == null || mPaperGeneratingInfo.getData()==null || mPaperGeneratingInfo.getData().size()==0;
    }


    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView mQuestionType;
        private ImageView mReduce;
        private ImageView mPlus;
        private TextView  mNumber;
        private TextView  mTotal;
        /**
         * The count shown for this holder, mirrored into mSelectedQuestions after each change.
         */
        private int mTotalNumber;

        public ViewHolder(View item){
            super(item);
            mQuestionType = item.findViewById(R.id.combination_paper_type);
            mReduce       = item.findViewById(R.id.combination_paper_num_reduce);
            mPlus         = item.findViewById(R.id.combination_paper_num_plus);
            mNumber       = item.findViewById(R.id.combination_paper_number_ex);
            mTotal        = item.findViewById(R.id.combination_paper_number_total_text);
        }
    }

    /**
     * Moves the view 10px left over 100ms and then repeats once in reverse, so it ends back where
     * it started. The overshoot interpolator adds a small bounce.
     */
    private void shake(View view){
        TranslateAnimation mAnimationX = new TranslateAnimation(0f, -10f, 0f,0f);
        mAnimationX.setInterpolator(new OvershootInterpolator());
        mAnimationX.setDuration(100);
        mAnimationX.setRepeatCount(1);
        mAnimationX.setRepeatMode(Animation.REVERSE);
        view.startAnimation(mAnimationX);
    }

    public void setSelectedQuestions(HashMap<Integer, Integer> paperGeneratingInfo){
        mSelectedQuestions = paperGeneratingInfo;
    }


    public void setOnGetQuestionNumber(OnGetQuestionNumber OnGetQuestionNumber){

          mOnGetQuestionNumber = OnGetQuestionNumber;
    }

    /**
     * Sums every value in the map, including entries for types not currently on screen and any
     * entries the caller put in before binding.
     */
    private int getQuestionNumbers(){
        int questionNum = 0;
        for(Integer value:mSelectedQuestions.values()){
             questionNum += value.intValue();
        }
        return questionNum;
    }



}
