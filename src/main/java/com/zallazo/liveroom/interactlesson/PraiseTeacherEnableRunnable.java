package com.zallazo.liveroom.interactlesson;

import java.lang.ref.WeakReference;

/**
 * Posted after a praise of the teacher to enable the praise button again. Holds the activity
 * weakly, so a pending post keeps no closed screen alive.
 */
public class PraiseTeacherEnableRunnable implements Runnable {
    private final WeakReference<InteractActivity> activityRef;

    public PraiseTeacherEnableRunnable(InteractActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void run() {
        InteractActivity activity = activityRef.get();
        if (activity != null) {
            activity.setPraiseTeacherEnable(true);
        }
    }
}
