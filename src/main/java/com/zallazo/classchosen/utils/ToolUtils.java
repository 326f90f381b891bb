/*
 * Converts server response beans into the beans that lists display, plus small helpers for pixels,
 * colors and type labels. GradeBean data yields a subject list and a nested list of phases with
 * their grades. Each ClassListBean entry becomes a CourseBean: subjects are joined, teachers are
 * mapped and times are formatted through TimeUtils. A GradeBean kept in a static field lets
 * getLearingPhaseList rebuild the phase list later, so setGradeBean must run first.
 */
package com.zallazo.classchosen.utils;

import android.content.Context;
import android.util.Log;

import com.zallazo.classchosen.dataBean.ClassListBean;
import com.zallazo.classchosen.dataBean.CourseBean;
import com.zallazo.classchosen.dataBean.GradeBean;
import com.zallazo.classchosen.dataBean.LearningPhaseBean;
import com.zallazo.classchosen.dataBean.PhaseBean;
import com.zallazo.classchosen.dataBean.SubjectBean;
import com.zallazo.classchosen.dataBean.TeacherInfo;

import java.util.ArrayList;
import java.util.List;

public class ToolUtils {
    private static final String TAG = ToolUtils.class.getSimpleName();
    public static int dip2px(Context context,float dpValue)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 is 27.5,
        // which gives 28.
        return (int)(dpValue * scale + 0.5f);
    }


    public static String strSplicing( String value, int index)
    {
        if (null == value) {
            return null;
        }
        // Keeps the first character and appends a numeral for index 0 to 5, so 高中 with index 1
        // gives 高二; any other index leaves only the first character.
        String result = value.substring(0,1);
        StringBuilder builder = new StringBuilder(result);
        switch (index)
        {
            case 0:builder.append("一");break;
            case 1:builder.append("二");break;
            case 2:builder.append("三");break;
            case 3:builder.append("四");break;
            case 4:builder.append("五");break;
            case 5:builder.append("六");break;
        }


        return builder.toString();
    }



    public static int getResColor(Context context,int id){
        // -1 is returned when no context is available.
        int color = -1;
        if(context==null){
            return color;
        }
        color = context.getResources().getColor(id);
        return color;
    }


    public static ArrayList<SubjectBean> getGradeList(GradeBean bean){
        if(bean==null) return null;
        // Copies each dictionary subject's value and code into a SubjectBean, keeping server
        // order.
        ArrayList<SubjectBean> datas = new ArrayList<>();
        List<GradeBean.DataEntity.DictEntity.SubjectEntity> subject = bean.data.dict.subject;
        for(int i=0;i<subject.size();i++){
            SubjectBean subjectBean = new SubjectBean();
            subjectBean.subjectValue = subject.get(i).value;
            subjectBean.subjectCode = subject.get(i).code;
            datas.add(subjectBean);
        }
        return datas;
    }

    public static ArrayList<LearningPhaseBean> getLearningPhaseBean (GradeBean bean){
        if (bean==null||bean.data==null) return null;
        ArrayList<LearningPhaseBean> phases = new ArrayList<>();
        // Each study phase becomes one LearningPhaseBean, and its grade list gets one PhaseBean
        // per child grade, in server order.
        List<GradeBean.DataEntity.StudyPhaseGradeEntity> studyPhaseGrade = bean.data.studyPhaseGrade;
        for(int i=0;i<studyPhaseGrade.size();i++){
            LearningPhaseBean learningPhaseBean = new LearningPhaseBean();
            learningPhaseBean.setLearningPhase(studyPhaseGrade.get(i).value);
           List<GradeBean.DataEntity.StudyPhaseGradeEntity.ChildrenEntity> children = studyPhaseGrade.get(i).children;
            for(int k =0;k < children.size();k++){
                PhaseBean phaseBean = new PhaseBean();
                phaseBean.grade = children.get(k).value;
                phaseBean.gradeCode = children.get(k).code;
                learningPhaseBean.getLearningGradeList().add(phaseBean);
            }
            phases.add(learningPhaseBean);
        }
        return phases;
    }

    /**
     * Shared by all callers; stays null until setGradeBean is called.
     */
    private static GradeBean sGradeBean;
    public static void setGradeBean(GradeBean gradeBean) {
        sGradeBean = gradeBean;
    }

    public static String getSubjectCode(ArrayList<SubjectBean> beans, String subject_name){
        if(beans==null||beans.size()==0){
            return null;
        }
        for(int i=0;i<beans.size();i++){
            // A linear scan where the first entry whose value equals the name wins; null means no
            // match or no list.
            if(beans.get(i).subjectValue.equals(subject_name)){
                return beans.get(i).subjectCode;
            }
        }

        return null;
    }

    public static ArrayList<LearningPhaseBean> getLearingPhaseList(){
       // The list is rebuilt from the stored bean on every call, so each caller gets a new list,
       // or null before setGradeBean.
       return getLearningPhaseBean(sGradeBean);
    }


    public static ArrayList<CourseBean> getCourseBeanList(ClassListBean classListBean){
        ArrayList<CourseBean> lists = new ArrayList<>();
        List<ClassListBean.DataEntity.ListEntity> list = classListBean.data.list;
        // A missing or empty list yields null rather than an empty list, so callers must check for
        // null.
        if(list==null||list.size()==0){
            return null;
        }
        for(int i=0;i<list.size();i++){
            CourseBean courseBean = new CourseBean();
            courseBean.setCourseId(list.get(i).id);
            courseBean.setCourseCategory(list.get(i).gradeName);
            courseBean.setRecommendation(list.get(i).recommendation);
            courseBean.setCourseIntroduction(list.get(i).name);
            // The price is shown with two decimals, so 99.5 becomes 99.50.
            courseBean.setCoursePrice(String.format("%.2f",Double.valueOf(list.get(i).price)));
            String type = getTypeText(list.get(i).type);
            courseBean.setCoursePlayer(type);
            String time = TimeUtils.getStartAndEndTime(list.get(i).startTime,list.get(i).endTime);
            courseBean.setClassTime(time);
            String classSubject = getClassSubject(list.get(i));
            courseBean.setClassSubject(classSubject);
            courseBean.setmLessonNum(list.get(i).lessonNum);
            courseBean.setmNum(list.get(i).num);
            ArrayList<TeacherInfo> teacherInfoList = getTeacherInfoList(list.get(i));
            // Only the first teacher fills the course's teacher fields; with no teachers the flag
            // is set false and those fields stay unset.
            if(teacherInfoList.size()!=0){
                courseBean.setHasTeacherInfo(true);
                courseBean.setTeacherName(teacherInfoList.get(0).name);
                courseBean.setTeacherIdentity(teacherInfoList.get(0).id);
                courseBean.setTeacherImageUrl(teacherInfoList.get(0).imageUrl);
                //TODO add team teacher Info
            }else {
                courseBean.setHasTeacherInfo(false);
            }
            Log.d(TAG, "bean is "+courseBean);
            lists.add(courseBean);
        }
        return lists;
    }

    /**
     * 获取科目名称
     * @param listEntity 班课列表数据详情
     * @return  班课科目 数学，英语，语文
     */
    public static String getClassSubject (ClassListBean.DataEntity.ListEntity listEntity){
        StringBuilder builder = new StringBuilder();
        List<ClassListBean.DataEntity.ListEntity.SubjectListEntity> subjectList = listEntity.subjectList;
        for(int i =0 ;i < subjectList.size();i++){
            builder.append(subjectList.get(i).value);
            // The comma goes only between items, so 数学 and 英语 give 数学,英语, and an empty list gives
            // an empty string.
            if(i!=subjectList.size()-1){
                builder.append(",");
            }
        }
        return builder.toString();
    }

    /*
   * 班课列表的老师信息
   * */
    public static ArrayList<TeacherInfo> getTeacherInfoList(ClassListBean.DataEntity.ListEntity listEntity){
        List<ClassListBean.DataEntity.ListEntity.TeacherListEntity> teacherList = listEntity.teacherList;
        ArrayList<TeacherInfo> lists = new ArrayList<>();
        for (int i=0;i < teacherList.size();i++){
            TeacherInfo teacherInfo = new TeacherInfo();
            teacherInfo.name = teacherList.get(i).name;
            // The id field receives the role label text, not the numeric id.
            teacherInfo.id = getTeachTypeText(teacherList.get(i).id);
            teacherInfo.imageUrl = teacherList.get(i).photoUrl;
            lists.add(teacherInfo);
        }
        return lists;
    }


    /*老师身份文本*/
    public static String getTeachTypeText(int teacherId){
        // Only 1 means lead teacher; any other value is treated as an assistant.
        return teacherId==1?"主讲老师":"助教老师";
    }
    public static String getTypeText(int playType){
        switch (playType){
            case 0:
                return "产品包";

            case 1:
                return "直播课";

            case 2:
                return "录播课";
        }
        // Types other than 0, 1 or 2 give null, which getCourseBeanList then stores as the
        // course's player label.
        return null;
    }
}
