/*
 * Builds one ClassPageFragment per subject, passing each its index, the full subject list and the
 * phase code; later it pushes a new phase code into every existing fragment instead of rebuilding
 * them.
 */
package com.zallazo.onlyclass.utils;

import com.zallazo.classchosen.dataBean.SubjectBean;
import com.zallazo.onlyclass.course.widget.ClassPageFragment;

import java.util.ArrayList;

public class CourseUtils {
    public static void newClassListFragments(ArrayList<ClassPageFragment> mFragments, ArrayList<SubjectBean> mSubjects, String phaseCode) {
        for (int i = 0; i < mSubjects.size(); i++) {
            mFragments.add(ClassPageFragment.newInstance(i, mSubjects, phaseCode));
        }
    }

    public static void fragmentsChangePhase(ArrayList<ClassPageFragment> mFragments, String phaseCode) {
        for (int i = 0; i < mFragments.size(); i++) {
            mFragments.get(i).setPhaseCode(phaseCode);
        }
    }
}
