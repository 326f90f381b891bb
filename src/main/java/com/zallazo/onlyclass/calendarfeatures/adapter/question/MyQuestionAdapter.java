/*
 * Shows a user's questions as rows, each with a course, lecture-time and lesson title, a creation
 * time and a check view. When there is no data, it shows a single placeholder row instead.
 * getItemCount and getItemViewType both depend on isNotOrNull, so an empty or missing list yields
 * exactly one ITEM_TYPE_EMPTY row, whose text depends on the value given to setState. setData only
 * stores the bean, and the caller refreshes the RecyclerView. Tapping a row's check view passes
 * that row's ListBean to the OnQuestionCheckListener, if one is set.
 */
package com.zallazo.onlyclass.calendarfeatures.adapter.question;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.calendarfeatures.dataBean.MyQuestionBean;

public class MyQuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * View types returned by getItemViewType; onCreateViewHolder and onBindViewHolder switch on
	 * the same two values.
	 */
	private static final int ITEM_TYPE_EMPTY = 0;
	private static final int ITEM_TYPE_COURSE = 1;
	private Context mContext;
	private MyQuestionBean mMyQuestionBean;
	private OnQuestionCheckListener mOnQuestionCheckListener;
	/**
	 * 0 selects the empty-questions tip and 1 the empty-answers tip; any other value leaves the
	 * layout's own text. It is 0 until setState is called.
	 */
	private int mState;

	public MyQuestionAdapter(Context context) {
		mContext = context;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder;
		View view;

		switch (viewType) {

			case ITEM_TYPE_EMPTY:
				view = LayoutInflater.from(mContext).inflate(R.layout.course_empty_layout, parent, false);
				holder = new EmptyViewHolder(view);
				break;

			case ITEM_TYPE_COURSE:
				view = LayoutInflater.from(mContext).inflate(R.layout.my_question_item, parent, false);
				holder = new MyQuestionViewHolder(view);
				break;
			default:
				// Not reached, since getItemViewType returns only the two types above.
				holder = null;
				break;
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		int itemType = getItemViewType(position);

		switch (itemType) {
			case ITEM_TYPE_EMPTY:
				setEmptyViewHolder(holder, position);
				break;

			case ITEM_TYPE_COURSE:
				setMyQuestionViewHolder(holder, position);
				break;
		}

	}

	/**
	 * 填充 holder
	 *
	 * @param holder
	 * @param position
	 */
	private void setMyQuestionViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Position indexes the list directly because there is no header row; getData() is expected
		// to be non-null here.
		MyQuestionBean.DataBean.ListBean listBean = mMyQuestionBean.getData().getList().get(position);

		MyQuestionViewHolder myQuestionViewHolder = (MyQuestionViewHolder) holder;

		// The title joins these three values with single spaces, so A, B and C give "A B C"; a
		// null value shows as "null".
		String courseName = listBean.getCourseName();
		String lectureTimeName = listBean.getLectureTimeName();
		String lessonName = listBean.getLessonName();

//      设置标题
		myQuestionViewHolder.mQuestionTitle.setText(courseName + " " + lectureTimeName + " " + lessonName);
		myQuestionViewHolder.mQuestionData.setText(listBean.getCreatedTime());
		// The lambda keeps this bind's listBean, and the listener is looked up when the tap
		// happens.
		myQuestionViewHolder.mQuestionCheck.setOnClickListener((view) -> {
			if (mOnQuestionCheckListener != null) {
				mOnQuestionCheckListener.OnQuestionCheck(listBean);
			}
		});

	}

	/**
	 * 填充 holder
	 *
	 * @param holder
	 * @param position
	 */
	private void setEmptyViewHolder(RecyclerView.ViewHolder holder, int position) {
		EmptyViewHolder myHolder = (EmptyViewHolder) holder;
		// Compared against setState's value on each bind of the empty row.
		if (mState == 0) {
			myHolder.mTip.setText("提问列表为空");
		} else if (1 == mState) {
			myHolder.mTip.setText("回答列表为空");
		}
	}

	@Override
	public int getItemCount() {
		// Returns one row rather than zero so the empty tip is visible.
		if (isNotOrNull()) {
			return 1;
		} else {
			return mMyQuestionBean.getData().getList().size();
		}
	}

	@Override
	public int getItemViewType(int position) {
		if (isNotOrNull()) {
			return ITEM_TYPE_EMPTY;
		} else {
			return ITEM_TYPE_COURSE;
		}
	}

	/**
	 * 设置请求回来的数据
	 *
	 * @param myQuestionBean
	 */
	public void setData(MyQuestionBean myQuestionBean) {
		mMyQuestionBean = myQuestionBean;
	}

	/**
	 * 检查数据源是否为空
	 *
	 * @return true 数据源为null或为空
	 */
	private boolean isNotOrNull() {
		// Checks are evaluated in order; a set bean is expected to return non-null data, and only
		// its list may be null or empty.
		return mMyQuestionBean == null
				|| mMyQuestionBean.getData().getList() == null
				|| mMyQuestionBean.getData().getList().size() == 0;
	}

	/**
	 * Views of one question row; the check view is the only click target.
	 */
	class MyQuestionViewHolder extends RecyclerView.ViewHolder {
		private TextView mQuestionTitle;
		private TextView mQuestionData;
		private TextView mQuestionTime;
		private TextView mQuestionCheck;

		public MyQuestionViewHolder(View view) {
			super(view);
			mQuestionTitle = (TextView) view.findViewById(R.id.my_question_course_title);
			mQuestionData = (TextView) view.findViewById(R.id.my_question_date);
			mQuestionTime = (TextView) view.findViewById(R.id.my_question_time);
			mQuestionCheck = (TextView) view.findViewById(R.id.my_question_check);
		}

	}

	class EmptyViewHolder extends RecyclerView.ViewHolder {
		private TextView mTip;

		public EmptyViewHolder(View itemView) {
			super(itemView);
			mTip = (TextView) itemView.findViewById(R.id.course_empty_tip);
		}
	}

	public void setOnQuestionCheckListener(OnQuestionCheckListener listener) {
		mOnQuestionCheckListener = listener;
	}

	/**
	 * 查看回答、回复回调接口
	 */
	public interface OnQuestionCheckListener {
		void OnQuestionCheck(MyQuestionBean.DataBean.ListBean listBean);
	}

	/**
	 * Takes effect the next time the empty row is bound, so changing it later needs a refresh.
	 */
	public void setState(int state) {
		mState = state;
	}
}
