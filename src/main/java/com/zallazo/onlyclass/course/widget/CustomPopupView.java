/*
 * A full-width popup with three text buttons (take photo, pick from gallery, cancel) inflated from
 * homewor_submit_popmenu. The constructor inflates the views, configures the window, then
 * registers the popup itself as click handler for all three buttons. Callers store a menu name and
 * a LessonsBean beforehand, and both are passed unchanged to the listener: the gallery button
 * calls onAnswerClick and the take-photo button calls onContentClick. Cancel, or lifting a finger
 * above the button container, dismisses the popup.
 */
package com.zallazo.onlyclass.course.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.calendarfeatures.dataBean.LessonsBean;

public class CustomPopupView extends PopupWindow implements View.OnClickListener {

    //上下文
    private Context mContext;
    //弹窗的视图对象
    private View mPopView;

    private TextView btnTakePhoto;
    private TextView btnSelect;
    private TextView btnCancel;
    private OnCustomPopupViewItemClickListener mListener;
    private LessonsBean mLessonsBean;
    private String mMenuName;

    /**
     * init must run first: setPopupWindow uses mPopView and mContext, and the buttons are null
     * until init has looked them up.
     */
    public CustomPopupView(Context context) {
        super(context);
        init(context);
        setPopupWindow();
        btnTakePhoto.setOnClickListener(this);
        btnSelect.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    private void init(Context mContext) {
        this.mContext = mContext;
        mPopView = LayoutInflater.from(mContext).inflate(R.layout.homewor_submit_popmenu, null);
        btnTakePhoto = mPopView.findViewById(R.id.homework_submit_takephoto);
        btnSelect = mPopView.findViewById(R.id.homework_submit_in_gallery);
        btnCancel = mPopView.findViewById(R.id.homework_submit_cancel);
    }

    private void setPopupWindow() {
        // 设置布局的视图
        this.setContentView(mPopView);// 设置宽度
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 169 dp is converted with the system display metrics, so on a density of 2.0 the height
        // is 338 px.
        this.setHeight(dp2px(169));
        // 设置可以获取点击的弹框
        this.setFocusable(true);

        // 设置动画
        this.setAnimationStyle(R.style.homeworkpopwindow_anim_style);
        // 设置背景
        this.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.homework_submit_container_bg));
        mPopView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getTop is measured in mPopView's coordinates, the same space as the touch y, so
                // a release in the area above the container closes the popup.
                int height = mPopView.findViewById(R.id.homework_submit_container).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true for every event keeps the root view receiving the gesture through
                // to ACTION_UP.
                return true;
            }
        });
    }

    /**
     * textA labels the take-photo button and textB the gallery button; the cancel text is left as
     * laid out.
     */
    public void setButtonText(String textA, String textB) {
        btnTakePhoto.setText(textA);
        btnSelect.setText(textB);
    }

    public void setOnItemClickListener(OnCustomPopupViewItemClickListener onItemClickListener) {
        this.mListener = onItemClickListener;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // With no listener set, the take-photo and gallery buttons do nothing and the popup stays
        // open; only cancel dismisses from here.
        switch (view.getId()) {
            case R.id.homework_submit_cancel:
                dismiss();
                break;
            case R.id.homework_submit_in_gallery:
                if (mListener != null) {
                    mListener.onAnswerClick(mMenuName, mLessonsBean);
                }
                break;
            case R.id.homework_submit_takephoto:
                if (mListener != null) {
                    mListener.onContentClick(mMenuName, mLessonsBean);
                }
                break;
        }
    }

    /**
     * 使用系统接口，dp转换px
     */
    public static int dp2px(int dpVal) {
        // The float result of applyDimension is truncated toward zero by the cast.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * menu单击接口
     */
    public interface OnCustomPopupViewItemClickListener {
        void onContentClick(String menuName, LessonsBean lessonsBean);

        void onAnswerClick(String menuName, LessonsBean lessonsBean);
    }

    /**
     * The name and the bean are read at click time, so they can be set or changed while the popup
     * is showing; null is passed on as is.
     */
    public void setMenuName(String menuName) {
        this.mMenuName = menuName;
    }

    public void setLessonsBean(LessonsBean lessonsBean) {
        this.mLessonsBean = lessonsBean;
    }
}
