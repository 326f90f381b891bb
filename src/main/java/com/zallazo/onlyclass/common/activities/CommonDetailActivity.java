/*
 * Routes taps on a lesson's preview, homework and in-class entries to the matching viewer. Preview
 * and homework taps load a shared bottom popup with the lesson and a menu name. Online items
 * instead query the course state and open a paper web page chosen by the grading status. The
 * popup's content and answer buttons fetch a playable URL for a stored media key and pass it to
 * ACTION_VIEW. Subclasses supply the layout, view setup, popup anchor and in-class message, and
 * the window dims to 0.3 while the popup is shown.
 */
package com.zallazo.onlyclass.common.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.zallazo.onlyclass.BaseActivity;
import com.zallazo.onlyclass.Constants;
import com.zallazo.onlyclass.DataManager;
import com.zallazo.onlyclass.calendarfeatures.dataBean.LessonsBean;
import com.zallazo.onlyclass.course.data.AnswerStateBean;
import com.zallazo.onlyclass.course.data.ClassInfoBean;
import com.zallazo.onlyclass.course.data.MediaLocalBean;
import com.zallazo.onlyclass.course.data.OnRecordItemClickListener;
import com.zallazo.onlyclass.course.widget.CustomDialog;
import com.zallazo.onlyclass.course.widget.CustomPopupView;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONObject;

public abstract class CommonDetailActivity extends BaseActivity implements
    OnRecordItemClickListener, CustomPopupView.OnCustomPopupViewItemClickListener {
  private static final String TAG = CommonDetailActivity.class.getSimpleName();

  /**
   * One popup serves both menus; each click handler overwrites its button text, menu name and
   * lesson before it is shown.
   */
  private CustomPopupView mCustomPopupView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(getLayoutRes());
    // Runs after setContentView so subclasses can find their views, but before the popup is
    // created, so showPopupWindow must not be called from initView.
    initView(this);

    mCustomPopupView = new CustomPopupView(this);
    mCustomPopupView.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        // Undoes the 0.3 dimming from showPopupWindow, however the popup closes.
        backgroundAlpha(1f);
      }
    });
    mCustomPopupView.setOnItemClickListener(this);
  }

  public abstract int getLayoutRes();

  public abstract void initView(Context context);

  private void showHomeworkInCorrecting() {
    new CustomDialog.Builder(this).setTitle("试卷批改中").create().show();
  }

  public abstract void sendNewLessonMessage(LessonsBean lessonsBean, ClassInfoBean bean);

  @Override
  public void onPreparingClick(LessonsBean lessonsBean) {
    mCustomPopupView.setButtonText("预习内容", "预习答案");
    mCustomPopupView.setMenuName("preparing");
    mCustomPopupView.setLessonsBean(lessonsBean);

    // Preview type 1 means online: the state query decides what opens and the popup is not shown;
    // any other type goes straight to the popup.
    if (lessonsBean.getPreviewType() == 1) {
      int reportId = lessonsBean.getOnlinePreviewId();
      int originate = lessonsBean.getLessonCoursewareId();
      getCourseState(reportId, originate, "preparing");
    } else {
      showPopupWindow();
    }
  }

  @Override
  public void onHomeworkClick(LessonsBean lessonsBean) {
    mCustomPopupView.setButtonText("作业内容", "作业答案");
    mCustomPopupView.setMenuName("homework");
    mCustomPopupView.setLessonsBean(lessonsBean);

    // Online homework needs a non-zero assignment id and a name. Offline homework shows the popup
    // only when both content and answer keys are set; otherwise the tap does nothing.
    if (isHomeWorkOnline(lessonsBean)) {
      int reportId = lessonsBean.getOnlineAssignmentId();
      int originate = lessonsBean.getLessonCoursewareId();
      getCourseState(reportId, originate, "homework");
    } else {
      if (isHomeWorkKeyExist(lessonsBean)) {
        showPopupWindow();
      }
    }
  }

  @Override
  public void onInClassClick(LessonsBean lessonsBean, ClassInfoBean classInfoBean) {
    // In-class taps skip the popup entirely and are handled only by the subclass.
    sendNewLessonMessage(lessonsBean, classInfoBean);
  }

  /**
   * Id of the view whose window hosts the popup, shown at bottom centre with no offset.
   */
  public abstract int getPopupViewId();

  public void showPopupWindow() {
    mCustomPopupView
        .showAtLocation((View) findViewById(getPopupViewId()), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    backgroundAlpha(.3f);
  }

  /**
   * Sets the alpha of the whole window: 0.3 while the popup is up, 1 after. FLAG_DIM_BEHIND is
   * added on every call and is not cleared here.
   */
  public void backgroundAlpha(float bgAlpha) {
    WindowManager.LayoutParams lp = getWindow().getAttributes();
    lp.alpha = bgAlpha;
    getWindow().setAttributes(lp);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
  }

  @Override
  public void onContentClick(String menuName, LessonsBean lesson) {
    // A null lesson only closes the popup.
    if (lesson == null) {
      mCustomPopupView.dismiss();
      return;
    }
    // These menu names are the same ones set in onPreparingClick and onHomeworkClick. Preview
    // content opens online when isPreViewOnLine holds, otherwise through the local preview key
    // when both local filenames exist; homework always uses the local assignment key.
    if ("preparing".equals(menuName)) {
      Log.d(TAG, "isPreViewOnLine is " + isPreViewOnLine(lesson));
      if (isPreViewOnLine(lesson)) {
        startOnlinePreviewWeb(lesson.getOnlinePreviewUrl(), lesson.getOnlinePreviewId());
      } else if (isLocalFileExist(lesson)) {
        getMediaLocalInfo(lesson.getLocalPreviewKey());
      }
    } else if ("homework".equals(menuName)) {
      getMediaLocalInfo(lesson.getLocalAssignmentKey());
    }
    // Dismissing straight away is fine because the media lookup is asynchronous and starts its own
    // activity later.
    mCustomPopupView.dismiss();
  }

  @Override
  public void onAnswerClick(String menuName, LessonsBean lesson) {
    if (lesson == null) {
      mCustomPopupView.dismiss();
      return;
    }
    // Mirrors onContentClick, but picks the answer URL or the answer key.
    if ("preparing".equals(menuName)) {
      if (isPreViewOnLine(lesson)) {
        startOnlinePreviewWeb(lesson.getOnlinePreviewAnswerUrl(), lesson.getOnlinePreviewId());
      } else if (isLocalFileExist(lesson)) {
        getMediaLocalInfo(lesson.getLocalPreviewAnswerKey());
      }
    } else if ("homework".equals(menuName)) {
      getMediaLocalInfo(lesson.getLocalAssignmentAnswerKey());
    }
    mCustomPopupView.dismiss();
  }

  private void getCourseState(final int reportId, final int originate, final String type) {
    // Scene type is 3 for preview and 4 for homework; for example, reportId 12, originate 5 and
    // preparing post {"id":12,"sceneType":3,"sceneRelationalId":5}, in whatever key order the map
    // yields.
    int sceneType = "preparing".equals(type) ? 3 : 4;
    HashMap<String, Object> map = new HashMap<>();
    map.put("id", reportId);
    map.put("sceneType", sceneType);
    map.put("sceneRelationalId", originate);
    String json = new JSONObject(map).toString();
    RequestBody body = RequestBody.create(json, Constants.FORMAT_JSON);
    DataManager.getInstance()
        .getCourseState(body, Constants.mToken, new DataManager.IDataCallback<AnswerStateBean>() {
          @Override
          public void onSuccess(AnswerStateBean t) {
            int correctStatus = t.getData().getCorrectStatus();
            // Status 0 shows the grading-in-progress dialog; 1 opens the graded answer by
            // answerAndCorrectId; any other value opens the paper by the original reportId.
            if (correctStatus == 0) {
              showHomeworkInCorrecting();
            } else if (1 == correctStatus) {
              int answerAndCorrectId = t.getData().getAnswerAndCorrectId();
              setPaperWebActivity(answerAndCorrectId, correctStatus, originate, type);
            } else {
              setPaperWebActivity(reportId, correctStatus, originate, type);
            }
          }

          @Override
          public void onFailure(int errCode, String errMsg) {
            Toast.makeText(CommonDetailActivity.this, errMsg, Toast.LENGTH_SHORT).show();
          }
        });
  }

  /**
   * Implicit intent resolved by its action string; the URL and id travel as the month_online
   * extras.
   */
  private void startOnlinePreviewWeb(String url, int id) {
    Intent intent = new Intent();
    intent.putExtra("web_start_from", "start_from_month_test_online");
    intent.putExtra("month_online_url", url);
    intent.putExtra("month_online_id", id);
    intent.setAction("com.zallazo.onlyclass.calendarfeatures.common.PaperPreviewActivity");
    startActivity(intent);
  }

  /**
   * Extras depend on status: 1 adds only mouth_reply_Key with the answer id; 2 adds sceneType (3
   * preview, 4 homework), sceneRelationalId and mouth_test_Key; other values send only
   * web_start_from.
   */
  private void setPaperWebActivity(int id, int correctStatus, int originate, String type) {
    Intent intent = new Intent();
    intent.putExtra("web_start_from", "start_from_mouth_test");
    if (1 == correctStatus) {
      intent.putExtra("mouth_reply_Key", id);
    } else if (2 == correctStatus) {
      if ("preparing".equals(type)) {
        intent.putExtra("sceneType", 3);
        intent.putExtra("sceneRelationalId", originate);
      } else {
        intent.putExtra("sceneType", 4);
        intent.putExtra("sceneRelationalId", originate);
      }
      intent.putExtra("mouth_test_Key", id);
    }
    intent.setAction("com.zallazo.onlyclass.calendarfeatures.common.TestWebActivity");
    startActivity(intent);
  }

  /**
   * Decides whether the online preview path wins over the local one in both popup callbacks.
   */
  private boolean isPreViewOnLine(LessonsBean lesson) {
    return !TextUtils.isEmpty(lesson.getOnlinePreviewName()) && !TextUtils
        .isEmpty("" + lesson.getOnlinePreviewId());
  }

  /**
   * Both local preview filenames must be non-empty, even when only the content or only the answer
   * is opened.
   */
  private boolean isLocalFileExist(LessonsBean lessonsBean) {
    return !(TextUtils.isEmpty(lessonsBean.getLocalPreviewFilename())
        || TextUtils.isEmpty(lessonsBean.getLocalPreviewAnswerFilename()));
  }

  /**
   * Posts {"bucketName":"cms","key":key}; on success the returned data string is opened as a URL,
   * and on failure only the server message is shown.
   */
  private void getMediaLocalInfo(String key) {
    HashMap<String, String> map = new HashMap<>();
    map.put("bucketName", "cms");
    map.put("key", key);
    RequestBody body = RequestBody.create(new JSONObject(map).toString(), Constants.FORMAT_JSON);
    DataManager.getInstance().getLocalMediaInfo(body, Constants.mToken,
        new DataManager.IDataCallback<MediaLocalBean>() {
          @Override
          public void onSuccess(MediaLocalBean t) {
            String httpUrl = t.getData();
            startLocalMediaWeb(httpUrl);
          }

          @Override
          public void onFailure(int errCode, String errMsg) {
            Toast.makeText(CommonDetailActivity.this, errMsg, Toast.LENGTH_SHORT).show();
          }
        });
  }

  private void startLocalMediaWeb(String uri) {
    // Any app registered for ACTION_VIEW on this URI handles the media.
    Uri url = Uri.parse(uri);
    Intent intent = new Intent(Intent.ACTION_VIEW, url);
    startActivity(intent);

  }

  private boolean isHomeWorkOnline(LessonsBean lessonsBean) {
    boolean flag = lessonsBean.getOnlineAssignmentId() != 0 && !TextUtils
        .isEmpty(lessonsBean.getOnlineAssignmentName());
    return flag;
  }

  private boolean isHomeWorkKeyExist(LessonsBean lessonsBean) {
    boolean flag = !TextUtils.isEmpty(lessonsBean.getLocalAssignmentKey())
        && !TextUtils.isEmpty(lessonsBean.getLocalAssignmentAnswerKey());
    return flag;
  }

}
