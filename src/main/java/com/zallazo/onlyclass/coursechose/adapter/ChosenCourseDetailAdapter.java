/*
 * Builds the scrolling detail screen for either a single course or a course package as one
 * RecyclerView of typed rows. A caller first passes a context and one of the two detail beans;
 * `getItemCount` and `getItemViewType` then turn the chosen mode into a fixed row layout.
 * `onCreateViewHolder` maps each view type to a holder, and `onBindViewHolder` hands each row to a
 * binding helper that reads from the stored bean. The poster row differs from the rest: it is
 * filled once, inside its holder's constructor, and it shares `mCurrentImagePosition` with the
 * pager listener so the dot indicator follows the visible image.
 */
package com.zallazo.onlyclass.coursechose.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zallazo.classchosen.utils.TimeUtils;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.common.UiUtil;
import com.zallazo.onlyclass.databean.ChooseCourseDetailBean;
import com.zallazo.onlyclass.databean.CoursePackageDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Single adapter whose row order depends on `mCourseType`. Only the bean matching the current mode
 * is read during counting, typing and binding.
 */
public class ChosenCourseDetailAdapter extends RecyclerView.Adapter<ChosenCourseDetailAdapter.BaseDetailHolder> {
    /**
     * View-type ids returned by `getItemViewType` and matched in `onCreateViewHolder` and
     * `onBindViewHolder`; a new row kind needs an entry in all three places.
     */
    private static final int ITEM_TYPE_POSTER = 10001;
    private static final int ITEM_TYPE_COURSE_ITEM_DETAIL = 10002;
    private static final int ITEM_TYPE_COURSE_PACKAGE_ITEM_DETAIL = 10003;
    private static final int ITEM_TYPE_ITEM_TITLE = 10004;
    private static final int ITEM_TYPE_COURSE_DETAIL = 10005;
    private static final int ITEM_TYPE_SIGN_UP = 10006;
    private static final int ITEM_TYPE_COURSE_PACKAGE_COURSE_ITEM_DETAIL = 10007;

    private static final int ITEM_TYPE_COURSE_TEACHER_ITEM_DETAIL = 10008;
    private static final int ITEM_TYPE_COURSE_SCHEDULE_ITEM_DETAIL = 10009;
    private static final int ITEM_TYPE_COURSE_CONTAIN_PRODUCT_ITEM_DETAIL = 10010;

    /**
     * Modes selected by the two `setData` overloads.
     */
    private static final int TYPE_PACKAGE_DETAIL = 0;
    private static final int TYPE_COURSE_DETAIL = 1;

    /**
     * Stays at its default 0, which equals `TYPE_PACKAGE_DETAIL`, until one of the `setData`
     * overloads runs.
     */
    private int mCourseType;

    /**
     * Used to inflate dots, build child adapters and layout managers, and start the per-course
     * activity from package rows.
     */
    private Context mContext;

    /**
     * At most one of these two beans is meant to be read, chosen by `mCourseType`; the other may
     * stay null.
     */
    private CoursePackageDetailBean mCoursePackageDetailBean;
    private ChooseCourseDetailBean mCourseDetailBean;
    /**
     * Index of the poster image whose dot is highlighted; updated by the pager listener and reused
     * when the pager is positioned.
     */
    private int mCurrentImagePosition = 0;

    /**
     * Switches to single-course mode; must run before the list is laid out, because row count and
     * types are read from this bean.
     */
    public void setData(ChooseCourseDetailBean courseDetailBean) {
        mCourseDetailBean = courseDetailBean;
        mCourseType = TYPE_COURSE_DETAIL;
    }

    /**
     * Switches to package mode; the package's product list size then drives the row count.
     */
    public void setData(CoursePackageDetailBean coursePackageDetailBean) {
        mCoursePackageDetailBean = coursePackageDetailBean;
        mCourseType = TYPE_PACKAGE_DETAIL;
    }

    /**
     * Must be set before any poster holder is created, since that constructor calls
     * `setFrontImage`, which inflates dots with this context.
     */
    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * Inflates the layout for the given view type. Title rows and course-detail rows both use
     * `CourseItemTitleHolder` with different layouts, but only the detail row's image list is ever
     * bound. Schedule and contained-product holders also receive the parent's context.
     */
    @NonNull
    @Override
    public BaseDetailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the parent's context for inflation, not `mContext`, so inflation does not depend on
        // `setContext`.
        Context context = parent.getContext();
        LayoutInflater mInflater = LayoutInflater.from(context);
        if (viewType == ITEM_TYPE_POSTER) {
            return new CourseDetailPosterHolder(mInflater.inflate(R.layout.choose_course_detail_postedr_item_layout,
                    parent, false));
        } else if (viewType == ITEM_TYPE_COURSE_ITEM_DETAIL) {
            return new CourseItemHolder(mInflater.inflate(R.layout.choose_course_detail_course_item_layout,
                    parent, false));
        } else if (viewType == ITEM_TYPE_COURSE_PACKAGE_ITEM_DETAIL) {
            return new CoursePackageItemHolder(mInflater.inflate(R.layout.choose_course_detail_package_item_layout,
                    parent, false));
        } else if (viewType == ITEM_TYPE_ITEM_TITLE) {
            return new CourseItemTitleHolder(mInflater.inflate(R.layout.choose_course_detail_item_title_layout,
                    parent, false));
        } else if (viewType == ITEM_TYPE_COURSE_DETAIL) {
            return new CourseItemTitleHolder(mInflater.inflate(R.layout.choose_course_detail_item_layout,
                    parent, false));
        } else if (viewType == ITEM_TYPE_COURSE_PACKAGE_COURSE_ITEM_DETAIL) {
            return new PackageCourseItemHolder(mInflater.inflate(R.layout.choose_course_detail_part_package_layout,
                    parent, false));
        }else if (viewType == ITEM_TYPE_COURSE_TEACHER_ITEM_DETAIL) {
            return new TeacherViewHolder(mInflater.inflate(R.layout.choose_course_detail_teacher_item_layout,
                    parent, false));
        }else if (viewType == ITEM_TYPE_COURSE_SCHEDULE_ITEM_DETAIL) {
            return new LessonListViewHolder(
                    mInflater.inflate(R.layout.choose_course_detail_schedule_item_layout, parent, false),
                    context);
        }else if (viewType == ITEM_TYPE_COURSE_CONTAIN_PRODUCT_ITEM_DETAIL) {
            return new ContainProductListViewHolder(
                    mInflater.inflate(R.layout.choose_course_contain_product_item_layout, parent, false),
                    context);
        } else {
            // Reached for any view type not matched above, including the 0 that `getItemViewType`
            // falls back to for positions outside the layout.
            return null;
        }
    }

    /**
     * Dispatches by the type of this position and casts the holder to the class
     * `onCreateViewHolder` made for that type. Short rows are bound inline; the longer ones go to
     * private helpers.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseDetailHolder holder, int position) {
        // Binding is skipped here because `CourseDetailPosterHolder`'s constructor already filled
        // the pager and dots.
        if (getItemViewType(position) == ITEM_TYPE_POSTER) {
            // the poster is filled when its holder is created
        } else if (getItemViewType(position) == ITEM_TYPE_COURSE_ITEM_DETAIL) {
            CourseItemHolder itemHolder = (CourseItemHolder) holder;
            ChooseCourseDetailBean.DataBean dataBean = mCourseDetailBean.getData();
            itemHolder.mCourseName.setText(dataBean.getName());
            itemHolder.mCourseTime.setText(TimeUtils.getStartAndEndTime(dataBean.getStartTime(),
                    dataBean.getEndTime()));
            // Shows the lesson count followed by a fixed unit suffix, e.g. 12 becomes "12" plus
            // that suffix.
            itemHolder.mCourseSize.setText(dataBean.getNum()+"节课");
            // Shows the price with two decimal places, e.g. 99.5 becomes "99.50"; `String.format`
            // uses the device's default locale.
            itemHolder.mCourseAmount.setText(String.format("%.2f", Float.valueOf(dataBean.getPrice())));
            // The name falls back to a fixed default label when the teacher, the name, or an empty
            // name is present; the photo check below handles the icon the same way.
            if (dataBean.getTeacher() != null && dataBean.getTeacher().getName() != null &&
                    !dataBean.getTeacher().getName().isEmpty()) {
                itemHolder.mTeacherName.setText(dataBean.getTeacher().getName());
            } else {
                itemHolder.mTeacherName.setText("星河名师");
            }

            // Loads the teacher photo when a non-empty URL exists; otherwise shows the default
            // teacher image through `UiUtil`.
            if (dataBean.getTeacher() != null && dataBean.getTeacher().getPhotoUrl() != null &&
                    !dataBean.getTeacher().getPhotoUrl().isEmpty()) {
                UiUtil.loadTeacherImg(holder.itemView.getContext(), itemHolder.mTeacherIcon, dataBean.getTeacher().getPhotoUrl());
            } else {
                UiUtil.loadDefaultTeacherImg(holder.itemView.getContext(), itemHolder.mTeacherIcon);
            }
        }else if (getItemViewType(position) == ITEM_TYPE_COURSE_PACKAGE_ITEM_DETAIL) {
            // Package summary row: name, number of included courses, labels joined by
            // `dealLabels`, and price formatted to two decimals.
            CoursePackageItemHolder courseItemHolder = (CoursePackageItemHolder) holder;
            courseItemHolder.mPackageName.setText(mCoursePackageDetailBean.getData().getName());
            // The course count comes from the product list size, e.g. three products give "3"
            // between the fixed prefix and suffix.
            courseItemHolder.mPackageContent.setText("包含" +
                    mCoursePackageDetailBean.getData().getProductList().size() + "门课程");
            courseItemHolder.mPackageState.setText(dealLabels(mCoursePackageDetailBean.getData().getLabels()));
            courseItemHolder.mPackageAmount.setText(String.format("%.2f",
                    Float.valueOf(mCoursePackageDetailBean.getData().getPrice())));
        } else if (getItemViewType(position) == ITEM_TYPE_ITEM_TITLE) {
            // the title row has nothing to bind
        } else if (getItemViewType(position) == ITEM_TYPE_COURSE_DETAIL) {
            // Row holding the description images, shown as a vertical nested list. In package mode
            // this row is last; in course mode it sits after the summary or contained-product row.
            CourseItemTitleHolder courseItemTitleHolder = (CourseItemTitleHolder) holder;
            // A new layout manager and adapter are made on each bind, so a recycled holder never
            // keeps the previous item's images.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            courseItemTitleHolder.mCourseDetailImageList.setLayoutManager(layoutManager);
            ImageListAdapter adapter = new ImageListAdapter(mContext);
            // Image source follows the mode: the package's or the course's description images.
            if (mCourseType == TYPE_PACKAGE_DETAIL) {
                adapter.setData(mCoursePackageDetailBean.getData().getDescriptionImage());
            } else if (TYPE_COURSE_DETAIL == mCourseType) {
                adapter.setData(mCourseDetailBean.getData().getDescriptionImage());
            }
            courseItemTitleHolder.mCourseDetailImageList.setAdapter(adapter);
        } else if (getItemViewType(position) == ITEM_TYPE_COURSE_PACKAGE_COURSE_ITEM_DETAIL) {
            // Position is passed on because package course rows are indexed from it.
            setPackageCourseItemHolder(holder, position);
        }else if (getItemViewType(position) == ITEM_TYPE_COURSE_SCHEDULE_ITEM_DETAIL) {
            setLessonListViewHolder(holder, position);
        }else if (ITEM_TYPE_COURSE_TEACHER_ITEM_DETAIL == getItemViewType(position)) {
            setTeacherDetail(holder);
        }else if (ITEM_TYPE_COURSE_CONTAIN_PRODUCT_ITEM_DETAIL == getItemViewType(position)) {
            setContainProductViewHolder(holder, position);
        }
    }

    /**
     * Binds one course inside a package and makes its row open that course's detail screen.
     */
    private void setPackageCourseItemHolder(@NonNull BaseDetailHolder holder, int position) {
        PackageCourseItemHolder packageCourseItemHolder = (PackageCourseItemHolder) holder;
        // Package rows 0, 1 and 2 are poster, summary and title, so products start at position 3.
        // With two products, positions 3 and 4 read list indexes 0 and 1, and position 5 is the
        // description row.
        final CoursePackageDetailBean.DataBean.ProductListBean productListBean = mCoursePackageDetailBean.getData().getProductList().get(position - 3);
        packageCourseItemHolder.mCourseName.setText(productListBean.getName());
        packageCourseItemHolder.mCourseTime.setText(
                TimeUtils.getStartAndEndTime(
                        productListBean.getStartTime(),
                        productListBean.getEndTime()));
        packageCourseItemHolder.mCourseSize.setText(productListBean.getNum()+"节课");
        packageCourseItemHolder.mCourseAmount.setText(
                String.format("%.2f", Float.valueOf(productListBean.getPrice())));
        if (productListBean.getTeacher() != null && productListBean.getTeacher().getName() != null &&
                !productListBean.getTeacher().getName().isEmpty()) {
            packageCourseItemHolder.mTeacherName.setText(
                    productListBean.getTeacher().getName());
        } else {
            packageCourseItemHolder.mTeacherName.setText("星河名师");
        }

        if (productListBean.getTeacher() != null && productListBean.getTeacher().getPhotoUrl() != null &&
                !productListBean.getTeacher().getPhotoUrl().isEmpty()) {
            UiUtil.loadTeacherImg(holder.itemView.getContext(), packageCourseItemHolder.mTeacherIcon,
                    productListBean.getTeacher().getPhotoUrl());
        } else {
            UiUtil.loadDefaultTeacherImg(holder.itemView.getContext(), packageCourseItemHolder.mTeacherIcon);
        }
        // The listener captures this row's product, so each row opens the course it shows.
        packageCourseItemHolder.partPackageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("com.zallazo.onlyclass.course.detail");
                // Required for `startActivity` when `mContext` is not an Activity; the target
                // screen is found by the implicit action string above.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("type", "直播课");
                intent.putExtra("id", productListBean.getId());
                // Package id and type are sent as strings by concatenating them with an empty
                // string, alongside the course id, so the opened screen knows which package the
                // course came from.
                intent.putExtra("productPackageId", "" + mCoursePackageDetailBean.getData().getId());
                intent.putExtra("productPackageType", "" + mCoursePackageDetailBean.getData().getType());
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Binds the teacher row in course mode, using the same name and photo fallbacks as the summary
     * row.
     */
    private void setTeacherDetail(@NonNull BaseDetailHolder holder) {
        TeacherViewHolder teacherViewHolder = (TeacherViewHolder) holder;
        if (mCourseDetailBean.getData().getTeacher() != null &&
                mCourseDetailBean.getData().getTeacher().getPhotoUrl()!= null &&
                !mCourseDetailBean.getData().getTeacher().getPhotoUrl().isEmpty()) {
            UiUtil.loadTeacherImg(holder.itemView.getContext(), teacherViewHolder.mTeacherIcon,
                    mCourseDetailBean.getData().getTeacher().getPhotoUrl());
        } else {
            UiUtil.loadDefaultTeacherImg(holder.itemView.getContext(), teacherViewHolder.mTeacherIcon);
        }
        if (mCourseDetailBean.getData().getTeacher() != null &&
                mCourseDetailBean.getData().getTeacher().getName()!= null &&
                !mCourseDetailBean.getData().getTeacher().getName().isEmpty()) {
            teacherViewHolder.mTeacherName.setText(mCourseDetailBean.getData().getTeacher().getName());
        } else {
            teacherViewHolder.mTeacherName.setText("星河名师");
        }
        // The introduction is rendered as HTML; a fixed default text is used only when the teacher
        // or the introduction is null, so an empty introduction gives empty text.
        teacherViewHolder.mTeachInduction.setText(Html.fromHtml(
                        (mCourseDetailBean.getData().getTeacher() != null &&
                                mCourseDetailBean.getData().getTeacher().getIntroduce() != null) ?
                                mCourseDetailBean.getData().getTeacher().getIntroduce() : "主讲老师"));
    }

    /**
     * Fills the poster pager and builds one dot per image. It runs from the poster holder's
     * constructor, so the current bean and `mContext` must already be set.
     */
    private void setFrontImage(BaseDetailHolder holder) {
        CourseDetailPosterHolder courseDetailPosterHolder = (CourseDetailPosterHolder)holder;
        ImageViewPagerAdapter adapter = new ImageViewPagerAdapter(mContext);
        if (mCourseType == TYPE_PACKAGE_DETAIL) {
            // Dots and page tracking are set up only when the image string is non-empty; the pager
            // adapter still gets the raw string either way.
            if (!TextUtils.isEmpty(mCoursePackageDetailBean.getData().getImages())) {
                // One dot is added per comma-separated entry, e.g. "a.jpg,b.jpg,c.jpg" gives three
                // dots.
                String[] urlList = splitImageUrls(mCoursePackageDetailBean.getData().getImages());
                for (int num = 0; num < urlList.length; num++) {
                    View dot = LayoutInflater.from(mContext).inflate(R.layout.dot, null);
                    courseDetailPosterHolder.mDotContainer.addView(dot);
                }
                // Runs after the dots are added, because it highlights the dot at
                // `mCurrentImagePosition` right away.
                setImageListPage(courseDetailPosterHolder);
            }
            adapter.setData(mCoursePackageDetailBean.getData().getImages());
        } else if (TYPE_COURSE_DETAIL == mCourseType) {
            if (!TextUtils.isEmpty(mCourseDetailBean.getData().getImages())) {
                String[] urlList = splitImageUrls(mCourseDetailBean.getData().getImages());
                for (int num = 0; num < urlList.length; num++) {
                    View dot = LayoutInflater.from(mContext).inflate(R.layout.dot, null);
                    courseDetailPosterHolder.mDotContainer.addView(dot);
                }
                setImageListPage(courseDetailPosterHolder);
            }
            adapter.setData(mCourseDetailBean.getData().getImages());
        }
        courseDetailPosterHolder.mFrontImageList.setAdapter(adapter);
        // Repositions the pager without animation after the adapter is attached, so it opens at
        // the stored image index.
        courseDetailPosterHolder.mFrontImageList.setCurrentItem(mCurrentImagePosition, false);
    }

    /**
     * Highlights the current dot and keeps the dots in step with the pager. It requires a dot at
     * `mCurrentImagePosition`, which holds while the index stays below the dot count.
     */
    private void setImageListPage(CourseDetailPosterHolder courseDetailPosterHolder) {
        courseDetailPosterHolder.mFrontImageList.setCurrentItem(mCurrentImagePosition);
        courseDetailPosterHolder.mFrontImageList.setOffscreenPageLimit(1);
        // Each dot layout is expected to contain a view with id `v_dot`, whose background marks it
        // as selected or normal.
        courseDetailPosterHolder.mDotContainer.getChildAt(mCurrentImagePosition)
                .findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
        // The dot is updated during scrolling instead of on selection: the previously stored dot
        // is reset, the dot at the reported position is marked, and that position is stored.
        courseDetailPosterHolder.mFrontImageList.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // `position` from `onPageScrolled` is the page on the left of the current scroll,
                // so the dot changes once that page becomes the leftmost visible one.
                courseDetailPosterHolder.mDotContainer.getChildAt(mCurrentImagePosition).findViewById(R.id.v_dot)
                        .setBackgroundResource(R.drawable.dot_normal);
                courseDetailPosterHolder.mDotContainer.getChildAt(position).findViewById(R.id.v_dot)
                        .setBackgroundResource(R.drawable.dot_selected);
                // Shared with `setFrontImage`, which reuses this value to position the pager.
                mCurrentImagePosition = position;
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Returns null for null or empty input; otherwise it returns the comma-split parts, e.g. "a,b"
     * gives two entries.
     */
    private String[] splitImageUrls(String images) {
        if (TextUtils.isEmpty(images)) {
            return null;
        }
        // `String.split` never returns null, and it drops trailing empty parts, so "a,b," also
        // gives two entries.
        String[] imageList = images.split(",");
        return imageList != null ? imageList : null;
    }

    /**
     * Shows the course outline images in a vertical nested list.
     */
    private void setLessonListViewHolder(@NonNull BaseDetailHolder holder, int position) {
        LessonListViewHolder lessonListViewHolder = (LessonListViewHolder) holder;
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        lessonListViewHolder.mLessonList.setLayoutManager(layoutManager);
        // The adapter is attached only when an outline image string exists; otherwise the list has
        // a layout manager but no adapter and shows nothing.
        if(!TextUtils.isEmpty(mCourseDetailBean.getData().getOutlineImage())) {
            Log.d("ONLYCLASS--", "setData");
            ImageListAdapter adapter = new ImageListAdapter(mContext);
            adapter.setData(mCourseDetailBean.getData().getOutlineImage());
            lessonListViewHolder.mLessonList.setAdapter(adapter);
        }
    }

    /**
     * Shows the package that contains this course, in course mode only; this row exists only when
     * `hasContainPackage` is true.
     */
    private void setContainProductViewHolder(@NonNull BaseDetailHolder holder, int position) {
        ContainProductListViewHolder containProductListViewHolder = (ContainProductListViewHolder) holder;
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        containProductListViewHolder.mContainProductList.setLayoutManager(layoutManager);
        ContainProductListAdapter containAdapter = new ContainProductListAdapter(mContext);
        ChooseCourseDetailBean.DataBean.ProductPackageBean productPackageBean = mCourseDetailBean.getData().getProductPackage();
        List<ChooseCourseDetailBean.DataBean.ProductPackageBean> containList = new ArrayList<>();
        containList.add(productPackageBean);
        // The adapter receives the single package bean directly.
        containAdapter.setData(mCourseDetailBean.getData()
                .getProductPackage());
        containProductListViewHolder.mContainProductList.setAdapter(containAdapter);
    }

    /**
     * True only when the course data and its product package are both non-null. Row count and row
     * types both rely on this test, so they stay in step.
     */
    private boolean hasContainPackage() {
        if (mCourseDetailBean.getData() != null
                && mCourseDetailBean.getData().getProductPackage() != null) {
            return true;
        }
        return false;
    }

    /**
     * Course mode has five fixed rows (poster, summary, description, teacher, schedule), plus one
     * for the contained package. Package mode has four fixed rows plus one per product. Any other
     * mode gives 0.
     */
    @Override
    public int getItemCount() {
        if (mCourseType == TYPE_COURSE_DETAIL) {
            if (hasContainPackage()) {
                return 6;
            }
            return 5;
        } else if (mCourseType == TYPE_PACKAGE_DETAIL) {
            // Poster, summary, title and description rows plus the products, e.g. three products
            // give 7 rows.
            return 4 + mCoursePackageDetailBean.getData().getProductList().size();
        }
        return 0;
    }

    /**
     * Maps a position to a row kind for the current mode; this must agree with `getItemCount` and
     * with the position arithmetic in the binding helpers.
     */
    @Override
    public int getItemViewType(int position) {
        if (mCourseType == TYPE_COURSE_DETAIL) {
            // Course-mode rows after the summary start at `offsetPosition`. Without a contained
            // package: 2 description, 3 teacher, 4 schedule. With one, the offset becomes 3, the
            // package row takes 2, and the others move to 3, 4 and 5.
            int offsetPosition = 2;
            if (hasContainPackage()) {
                offsetPosition = 3;
                // The contained-package row sits directly before the description row, at position
                // 2.
                if (position == offsetPosition - 1) {
                    return ITEM_TYPE_COURSE_CONTAIN_PRODUCT_ITEM_DETAIL;
                }
            }
            if (position == 0) {
                return ITEM_TYPE_POSTER;
            } else if (position == 1) {
                return ITEM_TYPE_COURSE_ITEM_DETAIL;
            } else if (position == offsetPosition) {
                return ITEM_TYPE_COURSE_DETAIL;
            } else if (position == offsetPosition + 1) {
                return ITEM_TYPE_COURSE_TEACHER_ITEM_DETAIL;
            } else if (position == offsetPosition + 2) {
                return ITEM_TYPE_COURSE_SCHEDULE_ITEM_DETAIL;
            }
        } else if (mCourseType == TYPE_PACKAGE_DETAIL) {
            // Package mode: fixed rows at 0, 1 and 2, the description row at the last position,
            // and product rows in between, e.g. positions 3 to 5 when there are three products.
            if (position == 0) {
                return ITEM_TYPE_POSTER;
            } else if (position == 1) {
                return ITEM_TYPE_COURSE_PACKAGE_ITEM_DETAIL;
            } else if (position == 2) {
                return ITEM_TYPE_ITEM_TITLE;
            } else if (position == getItemCount() - 1){
                return ITEM_TYPE_COURSE_DETAIL;
            }else{
                return ITEM_TYPE_COURSE_PACKAGE_COURSE_ITEM_DETAIL;
            }
        }
        // Reached for positions outside the layout; the base class returns 0, which has no holder
        // in `onCreateViewHolder`.
        return super.getItemViewType(position);
    }

    /**
     * Joins the labels with a space after each one, e.g. ["A", "B"] gives "A B ", with the
     * trailing space kept; an empty list gives "".
     */
    private String dealLabels(List<String> labels) {
        StringBuilder labelStrs = new StringBuilder();
        for (String label : labels) {
            labelStrs.append(label).append(" ");
        }
        return labelStrs.toString();
    }

    /**
     * Common holder type so the adapter can return every row kind; the binding code casts down
     * according to the view type.
     */
    class BaseDetailHolder extends RecyclerView.ViewHolder {
        public BaseDetailHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Poster holder that fills itself: once the pager and dot container are found, the constructor
     * calls `setFrontImage`. Rebinding a recycled poster therefore does not refresh it.
     */
    class CourseDetailPosterHolder extends BaseDetailHolder {
        private ViewPager mFrontImageList;
        private LinearLayout mDotContainer;

        public CourseDetailPosterHolder(@NonNull View itemView) {
            super(itemView);
            mFrontImageList = itemView.findViewById(R.id.course_detail_front_image);
            mDotContainer = itemView.findViewById(R.id.course_detail_dot_container);
            // Called last, after the pager and dot container fields are assigned, because
            // `setFrontImage` uses both.
            setFrontImage(this);
        }
    }

    class CourseItemHolder extends BaseDetailHolder {
        private TextView mCourseName;
        private TextView mCourseTime;
        private TextView mCourseSize;
        private TextView mCourseAmount;
        private TextView mTeacherName;
        private ImageView mTeacherIcon;

        public CourseItemHolder(@NonNull View itemView) {
            super(itemView);
            mCourseName = itemView.findViewById(R.id.course_detail_course_info_name);
            mCourseTime = itemView.findViewById(R.id.course_detail_course_info_time);
            mCourseSize = itemView.findViewById(R.id.course_detail_course_info_size);
            mCourseAmount = itemView.findViewById(R.id.course_detail_course_info_amount);
            mTeacherName = itemView.findViewById(R.id.course_detail_course_info_teacher_name);
            mTeacherIcon = itemView.findViewById(R.id.course_detail_course_info_teacher_icon);
        }
    }

    class CoursePackageItemHolder extends BaseDetailHolder {
        private TextView mPackageName;
        private TextView mPackageContent;
        private TextView mPackageState;
        private TextView mPackageAmount;

        public CoursePackageItemHolder(@NonNull View itemView) {
            super(itemView);
            mPackageName = itemView.findViewById(R.id.course_detail_item_course_package_name);
            mPackageContent = itemView.findViewById(R.id.course_detail_item_course_package_content);
            mPackageState = itemView.findViewById(R.id.course_detail_package_item_state);
            mPackageAmount = itemView.findViewById(R.id.course_detail_item_course_package_amount);
        }
    }

    /**
     * Shared by the title row and the description row. Only the description row's layout is used
     * through `mCourseDetailImageList`; the title row is never bound.
     */
    class CourseItemTitleHolder extends BaseDetailHolder {
        private RecyclerView mCourseDetailImageList;

        public CourseItemTitleHolder(@NonNull View itemView) {
            super(itemView);
            mCourseDetailImageList = itemView.findViewById(R.id.chosen_course_detail_image);
        }
    }

    /**
     * Holds one product row in a package; `partPackageLayout` is the click target that opens the
     * course detail screen.
     */
    class PackageCourseItemHolder extends BaseDetailHolder {
        private ConstraintLayout partPackageLayout;
        private TextView mCourseName;
        private TextView mCourseTime;
        private TextView mCourseSize;
        private TextView mCourseAmount;
        private TextView mTeacherName;
        private ImageView mTeacherIcon;

        public PackageCourseItemHolder(@NonNull View itemView) {
            super(itemView);
            partPackageLayout = itemView.findViewById(R.id.part_package_item_layout);
            mCourseName = itemView.findViewById(R.id.course_detail_course_info_name);
            mCourseTime = itemView.findViewById(R.id.course_detail_course_info_time);
            mCourseSize = itemView.findViewById(R.id.course_detail_course_info_size);
            mCourseAmount = itemView.findViewById(R.id.course_detail_course_info_amount);
            mTeacherName = itemView.findViewById(R.id.course_detail_course_info_teacher_name);
            mTeacherIcon = itemView.findViewById(R.id.course_detail_course_info_teacher_icon);
        }
    }

    class TeacherViewHolder extends BaseDetailHolder {
        private TextView mTeacherName;
        private ImageView mTeacherIcon;
        private TextView mTeachInduction;

        public TeacherViewHolder(@NonNull View itemView) {
            super(itemView);
            mTeacherName = itemView.findViewById(R.id.course_detail_teacher_info_name);
            mTeacherIcon = itemView.findViewById(R.id.course_detail_course_info_teacher_image);
            mTeachInduction = itemView.findViewById(R.id.chosen_course_detail_induction);
        }
    }

    /**
     * Holds the nested outline image list; the context argument is accepted but not stored.
     */
    class LessonListViewHolder extends BaseDetailHolder {
        private RecyclerView mLessonList;

        public LessonListViewHolder(@NonNull View itemView, Context context) {
            super(itemView);
            mLessonList = itemView.findViewById(R.id.detail_course_list);
        }
    }

    /**
     * Holds the nested list that shows the package containing the current course.
     */
    class ContainProductListViewHolder extends BaseDetailHolder {
        private RecyclerView mContainProductList;

        public ContainProductListViewHolder(@NonNull View itemView, Context context) {
            super(itemView);
            mContainProductList = itemView.findViewById(R.id.detail_chosen_contain_product_list);
        }
    }
}
