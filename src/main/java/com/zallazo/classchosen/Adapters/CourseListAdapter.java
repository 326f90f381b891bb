/*
 * Fills a RecyclerView with course cards from a CourseBean list handed in by setData, using three
 * view types: an empty placeholder when the list is null or empty, a course card, and a loading
 * footer. getItemViewType picks the type for each position, and onCreateViewHolder and
 * onBindViewHolder inflate and fill the matching holder. Paging works through addLoadingFooter,
 * which appends a blank CourseBean and sets mIsLoadingAdded so the last position renders as a
 * spinner, and removeLoadingFooter, which drops it again. The stored list is the caller's own
 * object, so remove and the footer calls change the caller's list directly. Tapping a card starts
 * an activity through an implicit intent action that carries the course type and id.
 */
package com.zallazo.classchosen.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.zallazo.classchosen.R;
import com.zallazo.classchosen.dataBean.CourseBean;
import com.zallazo.classchosen.utils.TimeUtils;
import com.zallazo.classchosen.widgets.CircleBorderTransform;

import java.util.ArrayList;

public class CourseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = CourseListAdapter.class.getSimpleName();

    private static final int ITEM_TYPE_EMPTY = 0;
    private static final int ITEM_TYPE_COURSE = 1;
    private static final int ITEM_TYPE_LOADING = 2;

    /**
     * Holds the reference passed to setData, not a copy. It is null until setData runs, and
     * getItemCount and getItemViewType treat null the same as an empty list.
     */
    private ArrayList<CourseBean> mClassList;
    private Context mContext;
    /**
     * When true, the last list entry is the blank footer bean and renders as ITEM_TYPE_LOADING
     * instead of a course card.
     */
    private boolean mIsLoadingAdded = false;

    public CourseListAdapter(Context context){
        mContext = context;
    }

    /**
     * No notify call is made here, so the RecyclerView shows the new list only after the caller
     * triggers a refresh.
     */
    public void setData(ArrayList<CourseBean> classlist){
        mClassList = classlist;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder myHolder = null;
        switch (viewType){
            case ITEM_TYPE_EMPTY:
                View emptyItemView = LayoutInflater.from(mContext).inflate(R.layout.main_course_choosen_empty,parent,false);
                myHolder = new EmptyViewHolder(emptyItemView);
                break;
            case ITEM_TYPE_COURSE:
                View classItemView = LayoutInflater.from(mContext).inflate(R.layout.main_course_choosen_item,parent,false);
                myHolder = new CourseListViewHolder(classItemView);
                break;
            case ITEM_TYPE_LOADING:
                Log.d(TAG, "ITEM_TYPE_LOADING  type is " + viewType);
                View loadingView = LayoutInflater.from(mContext).inflate(R.layout.main_course_chosen_item_progress,parent,false);
                myHolder = new LoadingVieHolder(loadingView);
                break;
        }
        return myHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is derived again from the position, so the cast in each case matches the holder
        // that onCreateViewHolder built for that same type.
        int type = getItemViewType(position);

        switch (type){
            case ITEM_TYPE_COURSE:
                setLessonViewHolder((CourseListViewHolder) holder, position);
                break;
            case ITEM_TYPE_EMPTY:
                setEmptyViewHolder(holder);
                break;
            case ITEM_TYPE_LOADING:
                LoadingVieHolder loadingVieHolder = (LoadingVieHolder)holder;
                loadingVieHolder.mLoading.setVisibility(View.VISIBLE);
                break;
        }

    }

    private void setEmptyViewHolder(RecyclerView.ViewHolder holder) {
        EmptyViewHolder emptyViewHolder = (EmptyViewHolder)holder;
        emptyViewHolder.mTip.setText("暂无课程包");
    }

    private void setLessonViewHolder(CourseListViewHolder holder, final int position) {

        // With fewer than 20 items, each holder bound here is kept out of the recycle pool, so it
        // is never reused for another position.
        if(mClassList.size() < 20) {
            holder.setIsRecyclable(false);
        }
        final CourseBean courseBean = mClassList.get(position);

        holder.mCourseCategory.setText("推荐");

        holder.mCoursePlayer.setText(courseBean.getCoursePlayer());

        // For the "产品包" player value the card shows the player label and hides time, lesson count
        // and both separators. Every other value does the reverse.
        if ("产品包".equals(courseBean.getCoursePlayer())){
            holder.mCoursePlayer.setVisibility(View.VISIBLE);
            holder.mSeparatorLine1.setVisibility(View.GONE);
            holder.mSeparatorLine2.setVisibility(View.GONE);
            holder.mClassTime.setVisibility(View.GONE);
            holder.mClassCount.setVisibility(View.GONE);
        }else {
            holder.mCoursePlayer.setVisibility(View.GONE);
            holder.mSeparatorLine2.setVisibility(View.VISIBLE);
            holder.mClassCount.setVisibility(View.VISIBLE);
            holder.mClassTime.setVisibility(View.VISIBLE);
            holder.mSeparatorLine1.setVisibility(View.VISIBLE);
        }

        holder.mCourseIntroduction.setText(courseBean.getCourseIntroduction());
        holder.mClassSubject.setText(courseBean.getCourseCategory() + courseBean.getClassSubject());
        // Time text comes from TimeUtils.replaceZero. A result that is blank after trimming leaves
        // the time view empty, and that empty text drives the separator check below.
        if (!TimeUtils.replaceZero(courseBean.getClassTime()).trim().isEmpty()){
            String time = TimeUtils.replaceZero(courseBean.getClassTime());
            holder.mClassTime.setText(time);
        }else {
            holder.mClassTime.setText("");
        }
        // The first separator is hidden when there is no time. Otherwise it is shown again only
        // for non-product cards, because product cards already hid it above.
        if (holder.mClassTime.getText().toString().isEmpty()){
            holder.mSeparatorLine1.setVisibility(View.GONE);
        }else if (!"产品包".equals(courseBean.getCoursePlayer())){
            holder.mSeparatorLine1.setVisibility(View.VISIBLE);
        }

        // Shows the lesson count followed by the "节课" suffix, for example 12 becomes "12节课".
        holder.mClassCount.setText(courseBean.getmNum() + "节课");

        // A recommendation value of 0 hides the "推荐" tag. Any other value shows it.
        if (courseBean.getRecommendation() == 0){
            holder.mCourseCategory.setVisibility(View.GONE);
        }else {
            holder.mCourseCategory.setVisibility(View.VISIBLE);
        }

        // A non-empty URL loads center-cropped with a circular border 2 wide in #E6E9EB. A null or
        // empty URL falls back to the bundled default picture, circle-cropped.
        if (courseBean.getTeacherImageUrl() != null && !courseBean.getTeacherImageUrl().isEmpty()){
            RequestOptions requestOptions = new RequestOptions().centerCrop().transform(new CircleBorderTransform(2, Color.parseColor("#E6E9EB")));
            Glide.with(mContext).load(courseBean.getTeacherImageUrl()).apply(requestOptions).into(holder.mTeacherImage);
        }else {
            Glide.with(mContext).load(R.drawable.common_default_teacher_pic).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.mTeacherImage);
        }

        // A null or whitespace-only teacher name falls back to a fixed default name.
        if (courseBean.getTeacherName() != null && !courseBean.getTeacherName().trim().isEmpty()) {
            holder.mTeacherName.setText(courseBean.getTeacherName());
        }else {
            holder.mTeacherName.setText("昂立名师");
        }
        holder.mTeacherIdentity.setText("主讲老师");

        holder.mCoursePrice.setText(courseBean.getCoursePrice());

        // The listener captures the bean bound at this moment. The intent carries coursePlayer as
        // "type" and the course id as "id", with no explicit target class.
        holder.mHoleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("com.zallazo.onlyclass.course.detail");
                intent.putExtra("type",courseBean.getCoursePlayer());
                intent.putExtra("id",courseBean.getCourseId());
                mContext.startActivity(intent);
            }
        });
    }


    // An empty list still shows one placeholder item
    @Override
    public int getItemCount() {
        return mClassList == null ? 1 : (mClassList.size() == 0 ? 1 : mClassList.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Null or empty lists map every position to the placeholder type, which matches the single
        // item that getItemCount reports for them.
        if (mClassList == null || mClassList.size() == 0) {
            return ITEM_TYPE_EMPTY;
        }
        Log.d(TAG, "getItemViewType  size  " + (mClassList.size() - 1) + "  position is " + position);
        // Example: with 11 entries and the footer flag set, position 10 is ITEM_TYPE_LOADING and
        // positions 0 to 9 are course cards. When the flag is clear, all 11 are course cards.
        return (position == mClassList.size() - 1 && mIsLoadingAdded) ? ITEM_TYPE_LOADING : ITEM_TYPE_COURSE;
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder{
        private TextView mTip;
        public EmptyViewHolder(View itemView) {
            super(itemView);

            mTip = (TextView)itemView.findViewById(R.id.course_empty_tip);
        }
    }

    /**
     * Holds the views of one course card. mHoleView is the card's root view and receives the click
     * listener.
     */
    static class CourseListViewHolder extends RecyclerView.ViewHolder{

        private final TextView mCourseCategory;

        private final TextView mCoursePlayer;

        private final TextView mCourseIntroduction;

        private final TextView mClassSubject;

        private final TextView mClassTime;

        private final TextView mClassCount;

        private final ImageView mTeacherImage;

        private final TextView mTeacherName;

        private final TextView mTeacherIdentity;

        private final TextView mCurrency;

        private final TextView mCoursePrice;

        private final View mHoleView;

        private final View mSeparatorLine1;

        private final View mSeparatorLine2;

        public CourseListViewHolder(View itemView){
            super(itemView);

            mHoleView = itemView;

            mCourseCategory = (TextView)itemView.findViewById(R.id.main_choosen_class_category);
            mCoursePlayer = (TextView)itemView.findViewById(R.id.main_choosen_class_play_category);
            mCourseIntroduction = (TextView)itemView.findViewById(R.id.main_choosen_class_introduction);
            mClassSubject = (TextView)itemView.findViewById(R.id.main_choosen_class_subject);
            mClassTime = (TextView)itemView.findViewById(R.id.main_choosen_class_play_time);
            mClassCount = (TextView)itemView.findViewById(R.id.main_choosen_class_count);
            mTeacherImage = (ImageView)itemView.findViewById(R.id.main_choosen_teacher_image);
            mTeacherName = (TextView)itemView.findViewById(R.id.main_choosen_teacher_name);
            mTeacherIdentity = (TextView)itemView.findViewById(R.id.main_choosen_teacher_identity);
            mCurrency = (TextView)itemView.findViewById(R.id.main_choosen_class_rmb);
            mCoursePrice = (TextView)itemView.findViewById(R.id.main_choosen_class_price);
            mSeparatorLine1 = itemView.findViewById(R.id.main_course_text_sperator1);
            mSeparatorLine2 = itemView.findViewById(R.id.main_course_text_sperator2);
        }

    }

    /**
     * Finds the first entry equal to r by its equals method and removes it with an animated
     * removal. If r is not in the list, nothing happens.
     */
    public void remove(CourseBean r) {
        int position = mClassList.indexOf(r);
        if (position > -1) {
            mClassList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Requires a non-null list from setData. The blank CourseBean appended here only occupies the
     * last slot, and the flag makes getItemViewType render that slot as the spinner.
     */
    public void addLoadingFooter() {

        mIsLoadingAdded = true;
        mClassList.add(new CourseBean());
        notifyItemInserted(mClassList.size() - 1);

    }

    /**
     * The flag is cleared first, so the last slot renders as a course again. No notify call
     * follows, and on an empty list getItem(-1) throws IndexOutOfBoundsException.
     */
    public void removeLoadingFooter() {
        Log.d(TAG,"removeLoadingFooter");
        mIsLoadingAdded = false;

        int position = mClassList.size() - 1;
        CourseBean result = getItem(position);

        if (result != null) {
            mClassList.remove(position);
        }
    }


    /**
     * Reads straight from the list, so an out-of-range position throws instead of returning null.
     */
    public CourseBean getItem(int position) {
        return mClassList.get(position);
    }

    public boolean isLoadingAdded(){
        return mIsLoadingAdded;
    }

    /**
     * Holds the footer's progress bar, which onBindViewHolder makes visible on every bind.
     */
    static class LoadingVieHolder extends RecyclerView.ViewHolder{

        private ProgressBar mLoading;

        public LoadingVieHolder(View itemView) {
            super(itemView);

            mLoading = (ProgressBar)itemView.findViewById(R.id.loadmore_progress);
        }
    }
}
