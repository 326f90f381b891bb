/*
 * Translates between grade text and grade codes by scanning the phase and grade list that
 * ToolUtils.getLearningPhaseBean builds from the held GradeBean, and moves work onto the Android
 * main thread. Each lookup calls ToolUtils on whatever bean setGradeBean last stored, so the
 * results follow the current bean. The constructor creates a handler bound to the main looper, and
 * cancel() clears it. After cancel(), runOnUiThread drops work sent from background threads but
 * still runs work called on the main thread.
 */
package com.zallazo.classchosen.core;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zallazo.classchosen.dataBean.GradeBean;
import com.zallazo.classchosen.dataBean.LearningPhaseBean;
import com.zallazo.classchosen.dataBean.PhaseBean;
import com.zallazo.classchosen.utils.ToolUtils;

import java.util.ArrayList;

public class CourseChosenDataManager {


    private static final String TAG = CourseChosenDataManager.class.getSimpleName();
    /**
     * Source of every lookup; the constructor sets an empty GradeBean, and setGradeBean replaces
     * it without a null check.
     */
    private GradeBean mGradeBean;

    public CourseChosenDataManager() {
        // Bound to the main looper, so runnables posted through it run on the UI thread whichever
        // thread built the manager.
        mHandler = new Handler(Looper.getMainLooper());
        mGradeBean = new GradeBean();
    }

    /**
     * Scans phases in list order and returns the gradeCode of the first PhaseBean whose grade
     * equals classText exactly and case-sensitively. For example, if a phase holds grade "G1" with
     * code "01", getClassCode("G1") returns "01". Returns null for null or empty text, for a null
     * or empty list, or when nothing matches.
     */
    public String getClassCode(String classText){
        ArrayList<LearningPhaseBean> learingPhaseList = getLearingPhaseList();
        if(learingPhaseList==null||TextUtils.isEmpty(classText) || learingPhaseList.size()==0){
            return null;
        }

        for (int i = 0; i < learingPhaseList.size(); i++) {
            ArrayList<PhaseBean> learingGradeList = learingPhaseList.get(i).getLearningGradeList();
            for (int j = 0; j < learingGradeList.size(); ++j) {
                if(learingGradeList.get(j).grade.equals(classText)){
                    return learingGradeList.get(j).gradeCode;
                }

            }

        }

        return null;

    }

    /**
     * Inverse of getClassCode: matches on gradeCode and returns the grade text of the first hit,
     * with the same null cases.
     */
    public String getClassText(String classCode){
        ArrayList<LearningPhaseBean> learingPhaseList = getLearingPhaseList();
        if(learingPhaseList==null||TextUtils.isEmpty(classCode) || learingPhaseList.size()==0){
            return null;
        }

        for (int i = 0; i < learingPhaseList.size(); i++) {
            ArrayList<PhaseBean> learingGradeList = learingPhaseList.get(i).getLearningGradeList();
            for (int j = 0; j < learingGradeList.size(); ++j) {
                if(learingGradeList.get(j).gradeCode.equals(classCode)){
                    return learingGradeList.get(j).grade;
                }

            }

        }

        return null;

    }

    /**
     * Only drops the handler reference, so later background calls to runOnUiThread return without
     * running; runnables already posted stay queued on the main looper.
     */
    public void cancel() {
        if(mHandler!= null){
            mHandler = null;
        }
    }


    public ArrayList<LearningPhaseBean> getLearingPhaseList() {
        return ToolUtils.getLearningPhaseBean(mGradeBean);
    }

    public void setGradeBean(GradeBean gradeBean) {
        mGradeBean = gradeBean;
    }


    private Handler mHandler;

    /**
     * A background thread without a looper gets null from myLooper, so this returns false.
     */
    public boolean isUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * On the main thread, run executes inline whatever blockUntilDone says. Otherwise it is
     * posted, or dropped once cancel() has run, and the caller waits when blockUntilDone is set.
     */
    public void runOnUiThread(final Runnable run, boolean blockUntilDone) {
        // Reads the field once, so a cancel() on another thread after this point cannot null the
        // handler between the check and the post.
        final Handler handler = mHandler;
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            run.run();
        } else if (handler == null) {
            return;
        } else if (blockUntilDone) {
            // wait on the runnable's monitor until the main thread has run it
            synchronized (run) {
                // The caller holds run's monitor while posting, and the wrapper must take that
                // monitor to notify, so notifyAll cannot fire before wait() has released it.
                handler.post(new Runnable() {
                    public void run() {
                        run.run();
                        synchronized (run) {
                            run.notifyAll();
                        }
                    }
                });
                try {
                    run.wait();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and returns, possibly before run has finished on
                    // the main thread.
                    Thread.currentThread().interrupt();
                }
            }
        } else {
            handler.post(run);
        }
    }



}
