/*
 * Shows the user's courses in two tabs: a calendar tab with a week or month pager that marks days
 * having lessons and lists one day's lessons, and a list tab of live or recorded courses filtered
 * by subject and status. Every data request goes out through the CourseContract presenter, and
 * results come back through the ICourseView callbacks, which fill the two RecyclerView adapters or
 * the calendar marks. mCurrentDate is the shared anchor: it selects which day's lessons are loaded
 * and centres the window of months whose lesson marks are fetched. Views are looked up in
 * onCreateView, while the presenter and adapters are only built in onActivityCreated, so no query
 * or callback may run before that. Tapping a day's lesson picks room entry, a live player or
 * playback from the lesson status and room type.
 */
package com.zallazo.onlyclass.course.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gensee.common.ServiceType;
import com.ldf.calendar.Utils;
import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.MonthPager;
import com.zallazo.classchosen.dataBean.LiveCourseUserBean;
import com.zallazo.classchosen.dataBean.OnlyLessonDetailBean;
import com.zallazo.liveroom.external.LiveRoomExtManager;
import com.zallazo.onlyclass.Constants;
import com.zallazo.onlyclass.DataManager;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.calendar.CalendarDayView;
import com.zallazo.onlyclass.common.WebUtils;
import com.zallazo.onlyclass.course.CourseContract;
import com.zallazo.onlyclass.course.CoursePresenter;
import com.zallazo.onlyclass.course.activies.CourseDetailActivity;
import com.zallazo.onlyclass.course.activies.CourseFiltrateActivity;
import com.zallazo.onlyclass.course.adapter.CourseAdapter;
import com.zallazo.onlyclass.course.adapter.CourseListItemAdapter;
import com.zallazo.onlyclass.course.adapter.GenseePlayer;
import com.zallazo.onlyclass.course.adapter.OnCourseListItemClickListener;
import com.zallazo.onlyclass.course.data.GenseeCoursewareBean;
import com.zallazo.onlyclass.databean.CourseInfoBean;
import com.zallazo.onlyclass.databean.CourseStateBean;
import com.zallazo.onlyclass.databean.OneDayLessonsBean;
import com.zallazo.onlyclass.databean.OneMonthLessonsBean;
import com.zallazo.onlyclass.databean.UserCourseListBean;
import com.zallazo.onlyclass.playback.PlaybackActivity;
import com.zallazo.onlyclass.utils.SchoolSizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class CourseFragment extends Fragment
		implements CourseContract.ICourseView, CourseAdapter.OnCourseItemClickListener, View.OnClickListener,
		AdapterView.OnItemSelectedListener, OnCourseListItemClickListener {
	private final static String TAG = CourseFragment.class.getSimpleName();
	private MonthPager monthPager;
	/**
	 * Holds the calendar pages from the adapter; it is refreshed on every page change before a
	 * page is picked by position.
	 */
	private ArrayList<Calendar> currentCalendars = new ArrayList<>();
	private CalendarViewAdapter mCalendarAdapter;
	private OnSelectDateListener onSelectDateListener;
	private CourseContract.ICoursePresenter mCoursePresenter;
	private TextView mHomeAllCourseTitle;
	private TextView mCourseTabCalendarTitle;
	private TextView mCourseTabListTitle;
	private CalendarDate mCurrentDate;
	private CalendarDate mStartDate;
	private CalendarDate mEndDate;
	private View mHomeCourseCalendarLayout;
	private View mHomeCourseListLayout;
	private CourseAdapter mCourseAdapter;
	/**
	 * Number of month-mark queries sent but not yet answered; raised by each month query and
	 * lowered by each success or failure callback.
	 */
	private int mLoadMarkIndex;
	/**
	 * Maps each calendar date string returned by a month query to the marker "1". Repeated dates
	 * simply overwrite the same key.
	 */
	private HashMap<String, String> mMarkDate = new HashMap<>();
	private TextView mCourseSizeDay;
	private View mBackToWeekCourseBtn;
	private RecyclerView mCourseDayList;
	private View mCourseTitleLayout;
	private TextView mSwitchCourseModelTitle;
	private View mSwitchCourseModelView;
	private View mCalenderContainer;
	
	/**
	 * The not-yet-started lesson last tapped; kept so the state callback knows which lesson to
	 * join once the server answers.
	 */
	private OneDayLessonsBean.DataBean mNoStartStateInfo;
	private View mErrorCollection;
	private View mMouthTest;
	private boolean isEnterRooming;
	private View mPaperCombination;
	private View mMonthMission;
	private View mMyQuestion;
	private GenseePlayer mGenseePlayer;
	
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Every view field used by the click handler and the callbacks is bound here;
		// initCalendarView further down relies on monthPager already being set.
		View root = inflater.inflate(R.layout.course_main_layout, container, false);
		mBackToWeekCourseBtn = root.findViewById(R.id.home_backto_week_course);
		mBackToWeekCourseBtn.setOnClickListener(this);
		mHomeAllCourseTitle = root.findViewById(R.id.home_all_course_title);
		mCourseTabCalendarTitle = root.findViewById(R.id.home_tab_course_calendar_title);
		mCourseTabCalendarTitle.setOnClickListener(this);
		mCourseTabCalendarTitle.setSelected(true);
		mCourseTabListTitle = root.findViewById(R.id.home_tab_course_list_title);
		mCourseTabListTitle.setOnClickListener(this);
		mHomeCourseCalendarLayout = root.findViewById(R.id.home_course_calendar_layout);
		monthPager = root.findViewById(R.id.home_class_calendar_view);
		// Forces each calendar row to 43dp, converted to pixels for this device.
		monthPager.setViewHeight(Utils.dpi2px(getContext(), 43));
		mCourseTitleLayout = root.findViewById(R.id.home_course_title_layout);
		mSwitchCourseModelTitle = root.findViewById(R.id.home_switch_course_model_title);
		mSwitchCourseModelView = root.findViewById(R.id.home_switch_course_model_container);
		mSwitchCourseModelView.setOnClickListener(this);
		mCourseSizeDay = root.findViewById(R.id.home_course_size_day);
		mCourseDayList = root.findViewById(R.id.home_course_day_list);
		mHomeCourseListLayout = root.findViewById(R.id.home_course_list_layout);
		mCourseLiveTitle = root.findViewById(R.id.course_list_live_title);
		mCourseLiveTitle.setOnClickListener(this);
		mCourseLiveTitle.setSelected(true);
		mCourseRecordTitle = root.findViewById(R.id.course_list_record_title);
		mCourseRecordTitle.setOnClickListener(this);
		
		mStatusView = root.findViewById(R.id.course_list_filtrate_status);
		mStatusView.setText("状态");
		mStatusFiltrate = root.findViewById(R.id.course_list_status_container);
		mStatusFiltrate.setOnClickListener(this);
		
		mSubjectView = root.findViewById(R.id.course_list_filtrate_subject);
		mSubjectView.setText("学科");
		mSubjectFiltrate = root.findViewById(R.id.course_list_phase_container);
		mSubjectFiltrate.setOnClickListener(this);
		
		mCourseListView = root.findViewById(R.id.course_list_main_recycler_view);
		mCalenderContainer = root.findViewById(R.id.course_calendar_features_container);
		// Setting even a null listener marks the features container clickable, so taps on its
		// empty area stay there and do not reach views behind it.
		mCalenderContainer.setOnClickListener(null);
		
		// One player instance serves both live and replay starts; each start call sets it up again
		// through initParam.
		mGenseePlayer = new GenseePlayer(getContext());
		// Must run after monthPager is found, because the pager receives the adapter built here.
		initCalendarView();
		initTestEvents(root);
		initErrorCollectionEvents(root);
		initPaperCombination(root);
		initMonthMission(root);
		initMyQuestion(root);
		return root;
	}
	
	private void initMyQuestion(View root) {
		mMyQuestion = root.findViewById(R.id.course_calendar_my_question_container);
		mMyQuestion.setOnClickListener(v -> {
			startMyQuestionActivity();
		});
	}
	
	private void initMonthMission(View root) {
		mMonthMission = root.findViewById(R.id.course_calendar_month_mission_container);
		mMonthMission.setOnClickListener(v -> {
			startMonthMissionActivity();
		});
		
	}
	
	private void initPaperCombination(View root) {
		mPaperCombination = root.findViewById(R.id.course_calendar_smart_paper_container);
		mPaperCombination.setOnClickListener(v -> {
			startPaperCombinationActivity();
		});
	}
	
	private void initTestEvents(View root) {
		mMouthTest = root.findViewById(R.id.course_calendar_once_test_container);
		mMouthTest.setOnClickListener(v -> {
			startMouthTestActivity();
		});
	}
	
	private void initErrorCollectionEvents(View root) {
		mErrorCollection = root.findViewById(R.id.course_calendar_error_collection_container);
		mErrorCollection.setOnClickListener(v -> {
			startErrorCollectionActivity();
		});
	}
	
	/**
	 * This and the other start methods use implicit intents with only an action string. An
	 * activity with a matching intent filter must exist, or startActivity throws
	 * ActivityNotFoundException.
	 */
	private void startMouthTestActivity() {
		Intent intent = new Intent();
		intent.setAction("com.zallazo.onlyclass.calendarfeatures.month.MonthTestActivity");
		startActivity(intent);
	}
	
	private void startPaperCombinationActivity() {
		Intent intent = new Intent();
		intent.setAction("com.zallazo.onlyclass.calendarfeatures.papercombination.PaperCombinedActivity");
		startActivity(intent);
	}
	
	private void startErrorCollectionActivity() {
		Intent intent = new Intent();
		intent.setAction("com.zallazo.onlyclass.calendarfeatures.collection.ErrorCollectionActivity");
		startActivity(intent);
	}
	
	private void startMyQuestionActivity() {
		Intent intent = new Intent();
		intent.setAction("com.zallazo.onlyclass.calendarfeatures.myquestion.MyQuestionActivity");
		startActivity(intent);
	}
	
	private void startMonthMissionActivity() {
		Intent intent = new Intent();
		intent.setAction("com.zallazo.onlyclass.calendarfeatures.monthmission.MonthMissionActivity");
		startActivity(intent);
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The presenter has to exist before initCurrentDate, which sends the first day query
		// through it.
		mCoursePresenter = new CoursePresenter(this);
		initCurrentDate();
		mCourseAdapter = new CourseAdapter(getContext());
		mCourseAdapter.setOnCourseItemClickListener(this);
		mCourseDayList.setLayoutManager(new LinearLayoutManager(getContext()));
		mCourseDayList.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
				outRect.set(SchoolSizeUtils.DP_TO_PX_8, SchoolSizeUtils.DP_TO_PX_12, SchoolSizeUtils.DP_TO_PX_8, 0);
			}
		});
		// Day-list rows get 8px-scaled side margins and a 12 top margin with no bottom margin, so
		// the gaps between cards come from top margins alone.
		mCourseDayList.setAdapter(mCourseAdapter);

		// The current month is queried first and counted here, and preLoadMark then adds the three
		// months on each side. That leaves seven queries pending on first load.
		mCoursePresenter.queryOneMonthLessons(mCurrentDate.toString());
		mLoadMarkIndex++;
		preLoadMark();

		mCourseListView.setLayoutManager(new LinearLayoutManager(getContext()));
		// Must be created before requestCourse below, which calls setVideoType on it.
		mCourseListAdapter = new CourseListItemAdapter();
		mCourseListAdapter.setOnCourseListItemClickListener(this);
		mCourseListView.setAdapter(mCourseListAdapter);
		mCourseListView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
				// Default spacing on all four sides applies to items of view type 10001. Any other
				// type has no bottom margin, and the first position gets a 24 top margin instead
				// of 12.
				outRect.set(SchoolSizeUtils.DP_TO_PX_12, SchoolSizeUtils.DP_TO_PX_12, SchoolSizeUtils.DP_TO_PX_12, SchoolSizeUtils.DP_TO_PX_12);
				if (mCourseListAdapter != null) {
					int itemPosition = parent.getChildAdapterPosition(view);
					int type = mCourseListAdapter.getItemViewType(itemPosition);
					if (type != 10001) {
						if (itemPosition == 0) {
							outRect.set(SchoolSizeUtils.DP_TO_PX_12, SchoolSizeUtils.DP_TO_PX_24, SchoolSizeUtils.DP_TO_PX_12, 0);
						} else {
							outRect.set(SchoolSizeUtils.DP_TO_PX_12, SchoolSizeUtils.DP_TO_PX_12, SchoolSizeUtils.DP_TO_PX_12, 0);
						}
					}
				}
			}
		});
		// Initial list request: the live type "1", with subject and status taken from the fields'
		// starting values (mStatusId 0 adds no status filter).
		requestCourse(mSubjectCode, "1", mStatusId);
	}
	
	/**
	 * Start, end and current all begin at today's date, so preLoadMark later grows the mark window
	 * outward from this single month.
	 */
	private void initCurrentDate() {
		mCurrentDate = new CalendarDate();
		mStartDate = mCurrentDate;
		mEndDate = mCurrentDate;
		mCoursePresenter.queryOneDayLessons(mCurrentDate.toString());
	}

	/**
	 * initListener runs first because the adapter is built with onSelectDateListener and would
	 * otherwise receive null.
	 */
	private void initCalendarView() {
		initListener();
		CalendarDayView courseDayView = new CalendarDayView(getContext(), R.layout.calendar_day_layout);
		mCalendarAdapter = new CalendarViewAdapter(
				getContext(),
				onSelectDateListener,
				CalendarAttr.WeekArrayType.Monday,
				courseDayView);
		initMonthPager();
	}

	private void initListener() {
		onSelectDateListener = new OnSelectDateListener() {
			@Override
			public void onSelectDate(CalendarDate date) {
				refreshClickDate(date);
			}

			@Override
			public void onSelectOtherMonth(int offset) {
				monthPager.selectOtherMonth(offset);
			}
		};
	}

	/**
	 * Reloads the lessons of whichever day is current, for example after returning from another
	 * screen.
	 */
	public void notifyCourse() {
		mCoursePresenter.queryOneDayLessons(mCurrentDate.toString());
	}
	
	private void refreshClickDate(CalendarDate date) {
		mCurrentDate = date;
		mCoursePresenter.queryOneDayLessons(date.toString());
	}

	private void refreshCourse(ArrayList<OneDayLessonsBean.DataBean> data) {
		// Replaces the whole day list and redraws every row; no diffing is done.
		mCourseAdapter.setData(data);
		mCourseAdapter.notifyDataSetChanged();
	}

	private void initMonthPager() {
		monthPager.setAdapter(mCalendarAdapter);
		// Starts on the pager's fixed index that stands for today.
		monthPager.setCurrentItem(MonthPager.CURRENT_DAY_INDEX);
		monthPager.setPageTransformer(false, new ViewPager.PageTransformer() {
			@Override
			public void transformPage(View page, float position) {
				// Fades neighbouring pages: position 0 gives alpha 1, and position 0.75 gives
				// sqrt(0.25) = 0.5.
				page.setAlpha((float) Math.sqrt(1 - Math.abs(position)));
			}
		});
		monthPager.addOnPageChangeListener(new MonthPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageSelected(int position) {
				// The adapter reuses a small set of Calendar pages, so the pager position is
				// reduced modulo their count to find the visible one.
				currentCalendars = mCalendarAdapter.getPagers();
				if (currentCalendars.get(position % currentCalendars.size()) != null) {
					// The seed date is a month or a week date depending on the current mode.
					// Either way it becomes mCurrentDate, and preLoadMark widens the loaded month
					// range around it.
					mCurrentDate = currentCalendars.get(position % currentCalendars.size()).getSeedDate(isCourseMonthModel() ? CalendarAttr.CalendarType.MONTH : CalendarAttr.CalendarType.WEEK);
					preLoadMark();
				}
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	public void switchToMonthModel() {
		// Month mode pushes the title block down by 270dp-scaled pixels so it sits below the
		// taller month grid, and swaps the tab titles for the all-courses title and back button.
		ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mCourseTitleLayout.getLayoutParams();
		params.topMargin = SchoolSizeUtils.DP_TO_PX_270;
		mCalendarAdapter.switchToMonth();
		mCourseTitleLayout.setLayoutParams(params);
		mCourseTabCalendarTitle.setVisibility(View.GONE);
		mCourseTabListTitle.setVisibility(View.GONE);
		mHomeAllCourseTitle.setVisibility(View.VISIBLE);
		mBackToWeekCourseBtn.setVisibility(View.VISIBLE);
		mSwitchCourseModelTitle.setVisibility(View.GONE);
		mSwitchCourseModelView.setVisibility(View.GONE);
		// Lessons are reloaded for the date the adapter has stored as selected in month mode, so
		// the list follows the calendar's highlight.
		refreshClickDate(CalendarViewAdapter.loadSelectedDate(CalendarAttr.CalendarType.MONTH));
		if (mCalenderContainer.getVisibility() == View.VISIBLE) {
			mCalenderContainer.setVisibility(View.GONE);
		}
	}

	public void switchToWeekModel() {
		// Reverses switchToMonthModel: the title block goes back to a 49dp-scaled top margin, the
		// week view returns, and the features container becomes visible again.
		ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mCourseTitleLayout.getLayoutParams();
		params.topMargin = SchoolSizeUtils.DP_TO_PX_49;
		mCourseTitleLayout.setLayoutParams(params);
		mCalendarAdapter.switchToWeek(0);
		mCourseTabCalendarTitle.setVisibility(View.VISIBLE);
		mCourseTabListTitle.setVisibility(View.VISIBLE);
		mHomeAllCourseTitle.setVisibility(View.GONE);
		mBackToWeekCourseBtn.setVisibility(View.GONE);
		mSwitchCourseModelTitle.setVisibility(View.VISIBLE);
		mSwitchCourseModelView.setVisibility(View.VISIBLE);
		refreshClickDate(CalendarViewAdapter.loadSelectedDate(CalendarAttr.CalendarType.WEEK));
		if (mCalenderContainer.getVisibility() == View.GONE) {
			mCalenderContainer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Uses the adapter's own calendar type as the single source of truth for the mode; both the
	 * toggle button and page changes read it.
	 */
	public boolean isCourseMonthModel() {
		return mCalendarAdapter.getCalendarType() == CalendarAttr.CalendarType.MONTH;
	}

	private void switchToCourseListView() {
		// Returning early when the tab is already selected avoids re-running the layout swap. The
		// selected tab gets a bold typeface and the other goes back to normal.
		if (mCourseTabListTitle.isSelected()) {
			return;
		}
		mCourseTabListTitle.setSelected(true);
		mCourseTabListTitle.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		mCourseTabCalendarTitle.setSelected(false);
		mCourseTabCalendarTitle.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
		mHomeCourseCalendarLayout.setVisibility(View.GONE);
		mHomeCourseListLayout.setVisibility(View.VISIBLE);
	}
	
	private void switchToCourseCalendarView() {
		if (mCourseTabCalendarTitle.isSelected()) {
			return;
		}
		mCourseTabCalendarTitle.setSelected(true);
		mCourseTabCalendarTitle.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		mCourseTabListTitle.setSelected(false);
		mCourseTabListTitle.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
		mHomeCourseCalendarLayout.setVisibility(View.VISIBLE);
		mHomeCourseListLayout.setVisibility(View.GONE);
	}
	
	private void switchToCourseLiveView() {
		// Skipping an already selected tab prevents a duplicate list request. Type "1" requests
		// live courses and "2" requests recordings, using the current subject and status filters.
		if (mCourseLiveTitle.isSelected()) {
			return;
		}
		mCourseLiveTitle.setSelected(true);
		mCourseRecordTitle.setSelected(false);
		requestCourse(mSubjectCode, "1", mStatusId);
	}
	
	private void switchToCourseRecordView() {
		if (mCourseRecordTitle.isSelected()) {
			return;
		}
		mCourseRecordTitle.setSelected(true);
		mCourseLiveTitle.setSelected(false);
		requestCourse(mSubjectCode, "2", mStatusId);
	}
	
	/**
	 * Months are compared as year*12+month, so the window of requested months grows to three
	 * before and three after mCurrentDate. For example, if the current month index is m, start
	 * steps down to m-3 with three queries and end steps up to m+3 with three queries. Moving one
	 * month forward later adds only one query at the end, and the start bound never shrinks back.
	 */
	private void preLoadMark() {
		while ((mStartDate.year * 12 + mStartDate.month) > (mCurrentDate.year * 12 + mCurrentDate.month - 3)) {
			mStartDate = mStartDate.modifyMonth(-1);
			mCoursePresenter.queryOneMonthLessons(mStartDate.toString());
			mLoadMarkIndex++;
		}
		while ((mEndDate.year * 12 + mEndDate.month) < (mCurrentDate.year * 12 + mCurrentDate.month + 3)) {
			mEndDate = mEndDate.modifyMonth(1);
			mCoursePresenter.queryOneMonthLessons(mEndDate.toString());
			mLoadMarkIndex++;
		}
	}
	
	
	/**
	 * Guards the single hand-off of marks to the calendar adapter described in
	 * queryOneMonthLessonsSuccess.
	 */
	private boolean isFirstLoadMark = true;

	@Override
	public void queryOneMonthLessonsSuccess(OneMonthLessonsBean data) {
		List<OneMonthLessonsBean.DataBean> dataBeans = data.getData();
		// A null list is treated as an empty month, so only the counter changes.
		if (dataBeans == null) {
			dataBeans = new ArrayList<>();
		}

		for (OneMonthLessonsBean.DataBean bean : dataBeans) {
			mMarkDate.put(bean.getCalendarDate(), "1");
		}
		// mLoadMarkIndex counts month queries still outstanding. It is decremented on every
		// success or failure of a month query. The marks reach the adapter once, when the
		// count first drops below 1. After that, later months are only added to mMarkDate.
		mLoadMarkIndex--;
		if (mLoadMarkIndex < 1  && isFirstLoadMark) {
			mCalendarAdapter.setMarkData(mMarkDate);
			isFirstLoadMark = false;
		}
	}

	@Override
	public void queryOneMonthLessonsFailure(int errCode, String errMsg) {
		// A failed month still counts as answered, so one failing query does not hold back the
		// marks of the others.
		mLoadMarkIndex--;
		if (mLoadMarkIndex < 1  && isFirstLoadMark) {
			mCalendarAdapter.setMarkData(mMarkDate);
			isFirstLoadMark = false;
		}
	
	}
	
	@Override
	public void queryOneDayLessonsSuccess(OneDayLessonsBean data) {
		refreshCourse(data.getData());
		// The count is turned into a String first; passing the int straight to setText would be
		// read as a resource id.
		mCourseSizeDay.setText("" + data.getData().size());
	}
	
	@Override
	public void queryOneDayLessonsFailure(int errCode, String errMsg) {
	
	}
	
	
	private void getNoStartCourseState(int id) {
		mCoursePresenter.getNoStartCourseState(id);
	}
	
	@Override
	public void onNoStartCourseStateSuccess(CourseStateBean data) {
		if (data.getCode() == 0) {
			joinSignalGroup(mNoStartStateInfo);
		} else {
			isEnterRooming = false;
			Toast.makeText(getContext(), data.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void onNoStartCourseStateFailure(int errCode, String errMsg) {
		isEnterRooming = false;
		Toast.makeText(getContext(), R.string.courseFragment_enter_failed, Toast.LENGTH_LONG).show();
	}
	
	private void joinSignalGroup(OneDayLessonsBean.DataBean currentCourse) {
		mCoursePresenter.joinSignalGroup(currentCourse);
	}
	
	@Override
	public void onJoinSignalGroupSuccess(OneDayLessonsBean.DataBean currentCourse) {
		// Joining the group leads to enterRoom, which only asks the presenter for the lesson's
		// detail.
		enterRoom(currentCourse);
		isEnterRooming = false;
	}
	
	@Override
	public void onJoinSignalGroupFailuer(int errCode, String errMsg) {
		// Error 10015 gets the course-uninitialised message; every other code gets the generic
		// enter-failed message.
		if (10015 == errCode) {
			Toast.makeText(getContext(), R.string.courseFragment_course_uninit, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(getContext(), R.string.courseFragment_enter_failed, Toast.LENGTH_LONG).show();
		}
		isEnterRooming = false;
	}
	
	private TextView mCourseLiveTitle;
	private TextView mCourseRecordTitle;
	/**
	 * Status filter: 0 sends no status, and 1 to 4 are sent as 0 to 3 and shown with the labels in
	 * setStatusView.
	 */
	private int mStatusId;
	private String mSubjectValue;
	private String mSubjectCode;
	private TextView mSubjectView;
	private TextView mStatusView;
	private View mStatusFiltrate;
	private View mSubjectFiltrate;
	
	private CourseListItemAdapter mCourseListAdapter;
	private RecyclerView mCourseListView;
	
	private void startSubjectFiltrateActivity() {
		// The current subject code, subject label and status id are passed to the filter screen so
		// it can show the active filter; the request code is 0.
		Intent intent = new Intent(getContext(), CourseFiltrateActivity.class);
		intent.putExtra("subject_code", mSubjectCode);
		intent.putExtra("subject_value", mSubjectValue);
		intent.putExtra("status_id", mStatusId);
		startActivityForResult(intent, 0);
	}
	
	public void filtrateCourse(String subjectCode, String subjectValue, int statusId) {
		mSubjectCode = subjectCode;
		mSubjectValue = subjectValue;
		mStatusId = statusId;
		HashMap<String, String> params = new HashMap<>();
		// The type parameter comes from whichever list tab is selected. If neither is selected, no
		// type is sent.
		if (mCourseLiveTitle.isSelected()) {
			params.put("type", "1");
		}
		if (mCourseRecordTitle.isSelected()) {
			params.put("type", "2");
		}
		if (statusId != 0) {
			// For example, statusId 3 is sent as "status"="2".
			params.put("status", "" + (statusId - 1));
		}
		// Any subject code other than "s0000" is sent as the subject parameter.
		if (!"s0000".equals(subjectCode)) {
			params.put("subject", subjectCode);
		}
		mCoursePresenter.queryUserCourseList(params);
		setStatusView(statusId);
		mSubjectView.setText(subjectValue);
	}
	
	private void requestCourse(String subjectCode, String type, int status) {
		// The adapter is told the type before the request so rows that arrive later are drawn as
		// live or recorded courses.
		mCourseListAdapter.setVideoType(type);
		HashMap<String, String> params = new HashMap<>();
		params.put("type", type);
		if (status != 0) {
			params.put("status", "" + (status - 1));
		}
		if (!"s0000".equals(subjectCode)) {
			params.put("subject", subjectCode);
		}
		mCoursePresenter.queryUserCourseList(params);
	}
	
	private void setStatusView(int statusId) {
		String statusStr;
		switch (statusId) {
			case 1 :
				statusStr = "未开始";
				break;
			case 2 :
				statusStr = "进行中";
				break;
			case 3 :
				statusStr = "已结课";
				break;
			case 4 :
				statusStr = "已过期";
				break;
			default:
				statusStr = "全部";
		}
		mStatusView.setText(statusStr);
	}
	
	@Override
	public void onUserCourseListSuccess(UserCourseListBean data) {
		Log.d("ONLYCLASS--", "onUserCourseListSuccess...");
		// A null body or null data list leaves the current rows unchanged.
		if (data != null && data.getData() != null){
			mCourseListAdapter.setData(data);
			mCourseListAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onUserCourseListFailure(int errCode, String errMsg) {
		Log.d("ONLYCLASS--", "onUserCourseListFailure errCode " + errCode + ",\terrMsg " + errMsg);
	}
	
	private void enterRoom(OneDayLessonsBean.DataBean currentCourse) {
		mCoursePresenter.getLessonDetail(currentCourse.getId());
	}
	
	@Override
	public void onCourseItemClick(OneDayLessonsBean.DataBean bean) {
		if ("notStart".equals(bean.getLessonStatus())) {
			mNoStartStateInfo = bean;
			getNoStartCourseState(bean.getId());
		} else if ("quickStart".equals(bean.getLessonStatus())
				|| "underway".equals(bean.getLessonStatus())) {
// 直播间进行中，直接点击直播室进入直播
			Log.d(TAG, "onCourseItemClick  quickStart or underway " + bean.getGenseeLiveRoom());
			startLivePlayer(bean);
		} else if ("finished".equals(bean.getLessonStatus())) {
			// Room type 0 replays from the lesson's file id list in PlaybackActivity; type 1
			// replays its first courseware through the player. An empty or null source shows the
			// replay-not-generated dialog instead.
			if (bean.getLiveRoomType() == 0) {
				if (bean.getFileIds() == null || bean.getFileIds().size() == 0) {
					showBackNotGenerating();
				} else {
					startOnlyVodPlayer(bean);
				}
			} else if (bean.getLiveRoomType() == 1) {
				if (bean.getGenseeCourseware() == null || bean.getGenseeCourseware().size() == 0) {
					showBackNotGenerating();
				} else {
					startVodPlayer(bean);
				}
			}
		}
	}

	private void getStudentToken(String outerNo) {
		// First step of entering a type-0 live room: a JSON body with role 1 and the user's id
		// requests a client token. On success the lesson detail for outerNo is fetched, then the
		// room is entered through useOnlySdk.
		HashMap<String, Object> params = new HashMap<>();
		params.put("role", 1);
		params.put("userId", Constants.mUserInfo.getUserId());
		RequestBody body = RequestBody.create(new JSONObject(params).toString(), Constants.FORMAT_JSON);
		DataManager.getInstance().getClientLoginToken(body, Constants.mToken, new DataManager.IDataCallback<LiveCourseUserBean>() {
			@Override
			public void onSuccess(LiveCourseUserBean data) {
				Log.d("@@", "getClientLoginToken onSuccess:" + data.toString());
				// Both the bean and its data must be present before the token and the student id
				// are passed on.
				if (data != null && data.data != null) {
					getOnlyLiveLessonId(outerNo, data.data.token, data.data.userId);
				}
			}

			@Override
			public void onFailure(int errCode, String errMsg) {
				Log.d("@@", "getClientLoginToken onFailure:" + errMsg);
			}
		});
	}

	private void getOnlyLiveLessonId(String outerNo, String token, int studentId) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("outerNo", outerNo);
		RequestBody body = RequestBody.create(new JSONObject(params).toString(), Constants.FORMAT_JSON);

		DataManager.getInstance().getOnlyLiveLessonDetail(body, Constants.mToken, new DataManager.IDataCallback<OnlyLessonDetailBean>() {
			@Override
			public void onSuccess(OnlyLessonDetailBean data) {
				Log.d("@@", "getOnlyLiveLessonDetail onlyLessonDetailBean:" + data.toString());
				// A missing lesson detail or a fragment that is no longer attached to an activity
				// ends the chain quietly.
				if (data.data == null) {
					return;
				}
				Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				// The room entry is posted to the UI thread, as it works with the activity.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						useOnlySdk(data.data.id, token, studentId);
					}
				});
			}

			@Override
			public void onFailure(int errCode, String errMsg) {

			}
		});
	}

	private void useOnlySdk(int lessonId, String token, int userId) {
		// The room manager receives the token, the lesson id and the user id as string parameters;
		// a failure shows its message in a short toast.
		HashMap<String, String> params = new HashMap<>();
		params.put("token", token);
		params.put("lesson_id", "" + lessonId);
		params.put("user_id", "" + userId);

		Log.d("@@", "useOnlySdk  lesson_id:" + lessonId + ", user_id:" + userId);
		LiveRoomExtManager.getInstance().enterRoom(getActivity(), params, new LiveRoomExtManager.EnterRoomCallback() {
			@Override
			public void onSuccess() {
				Log.d("@@", "useOnlySdk  onSuccess:");
			}

			@Override
			public void onFailure(int msgCode, String msgInfo) {
				Log.d("@@", "useOnlySdk  onFailure:" + msgInfo);
				Toast.makeText(getActivity(), "进入直播间失败:" + msgInfo, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void startLivePlayer(OneDayLessonsBean.DataBean data) {
		// Room type 0 goes through the token chain starting at getStudentToken. Type 1 starts the
		// player and needs the lesson's live-room data, otherwise the no-live-room dialog is
		// shown. Any other type is ignored.
		if (data.getLiveRoomType() == 0) {
			getStudentToken(data.getOnlyRoomId());
		} else if (data.getLiveRoomType() == 1) {
			if (data.getGenseeLiveRoom() == null) {
				showLiveNotExist();
				return;
			}
			// The join code is the last path segment of the student join URL. The user id is
			// offset by 50000000000, so user 123 becomes 50000000123.
			mGenseePlayer.initParam(
					WebUtils.liveUrl(),
					getUrlLast(data.getGenseeLiveRoom().getStudentJoinUrl()),
					null,
					"",
					Constants.mUserInfo.getName(),
					data.getGenseeLiveRoom() != null ? data.getGenseeLiveRoom().getStudentClientToken() : "",
					null,
					ServiceType.TRAINING,
					(Constants.mUserInfo.getUserId() + 50000000000L));
			mGenseePlayer.startLivePlayer();
		}
	}

	private void startVodPlayer(OneDayLessonsBean.DataBean data) {
		// Only the first courseware entry is played; the caller has already checked that the list
		// is non-empty.
		GenseeCoursewareBean bean = data.getGenseeCourseware().get(0);
		mGenseePlayer.initParam(
				WebUtils.liveUrl(),
				getUrlLast(bean.getUrl()),
				null,
				"",
				Constants.mUserInfo.getName(),
				bean != null ? bean.getToken() : "",
				null,
				ServiceType.TRAINING,
				(50000000000L + Constants.mUserInfo.getUserId()));
		mGenseePlayer.startVodPlayer();
	}

	private void startOnlyVodPlayer(OneDayLessonsBean.DataBean data) {
		Intent intent = new Intent(getActivity(), PlaybackActivity.class);
		// The lesson's file id list and its name are passed as extras to the playback screen.
		intent.putStringArrayListExtra("play_back_urls", data.getFileIds());
		intent.putExtra("play_back_title", data.getLessonName());
		startActivity(intent);
	}

	private void showLiveNotExist() {
		Log.d(TAG, "showBackNotGenerating");
		new CustomDialog.Builder(getContext())
			.setTitle("无直播间信息")
			.create()
			.show();
	}
	
	private void showBackNotGenerating() {
		Log.d(TAG, "showBackNotGenerating");
		new CustomDialog.Builder(getContext())
			.setTitle("回放未生成")
			.create().show();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}


	@Override
	public void onClick(View v) {
		// One listener serves every clickable header view; the two filter containers both open the
		// same filter screen.
		switch (v.getId()) {
			case R.id.home_backto_week_course:
				switchToWeekModel();
				break;
			case R.id.home_tab_course_calendar_title:
				switchToCourseCalendarView();
				break;
			case R.id.home_tab_course_list_title:
				switchToCourseListView();
				break;
			case R.id.home_switch_course_model_container:
				// The switch button toggles between the two calendar modes based on the adapter's
				// current type.
				if (isCourseMonthModel()) {
					switchToWeekModel();
				} else {
					switchToMonthModel();
				}
				break;
			case R.id.course_list_phase_container:
			case R.id.course_list_status_container:
				startSubjectFiltrateActivity();
				break;
			case R.id.course_list_live_title:
				switchToCourseLiveView();
				break;
			case R.id.course_list_record_title:
				switchToCourseRecordView();
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onCourseItemClick(CourseInfoBean bean) {
		// The selected list tab decides the target: the live tab opens CourseDetailActivity with
		// the bean as "course_take", and the record tab opens the record-detail action with it as
		// "record_back".
		if (mCourseLiveTitle.isSelected()) {//点击直播课程
			Intent intent = new Intent(getContext(), CourseDetailActivity.class);
			intent.putExtra("course_take", bean);
			getContext().startActivity(intent);
		} else if (mCourseRecordTitle.isSelected()) {//点击回放课程
			Intent intent = new Intent();
			intent.setAction("com.zallazo.onlyclass.course.activies.RecordDetailActivity");
			intent.putExtra("record_back", bean);
			getContext().startActivity(intent);
		}
	}


	/**
	 * Returns the text after the last "/". For example, "a/b/c" gives "c". String.split drops
	 * trailing empty parts, so "a/b/" gives "b", and "/" splits to an empty array, which returns
	 * null, as does an empty or null URL.
	 */
	private String getUrlLast(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		
		String[] arr = url.split("/");
		if (arr.length < 1) {
			return null;
		}
		
		return arr[arr.length - 1];
	}
}
