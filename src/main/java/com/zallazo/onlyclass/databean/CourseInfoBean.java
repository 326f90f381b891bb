/*
 * Holds one course as received and carries it between screens by flattening it into a Parcel.
 * writeToParcel writes thirteen scalar values and then the teacher, and the protected constructor
 * reads them back in the same order, so the two methods must always change together. The nested
 * TeacherBean parcels its own two strings the same way and travels inside the course through
 * writeParcelable. Only getters are exposed, so a course is not changed after it is built.
 */
package com.zallazo.onlyclass.databean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One course of the student's course list. It travels in Intents to the course detail, recorded
 * course detail and recorded course list screens, so it is Parcelable.
 */
public class CourseInfoBean implements Parcelable {

    private int courseId;
    private int classId;
    private int orderCourseId;
    private int type;
    private String courseName;
    private String subject;
    private String subjectName;
    private String grade;
    /**
     * Start, end and validity times stay the strings received.
     */
    private String startTime;
    private String endTime;
    private String indate;
    private int lessonNum;
    /**
     * 0 not started, 1 going, 2 replay available, 3 no action.
     */
    private int status;
    /**
     * Nothing here assigns it outside the Parcel constructor, so it can be null; a null teacher is
     * written and read back as null.
     */
    private TeacherBean teacher;

    protected CourseInfoBean(Parcel in) {
        // Reads mirror writeToParcel, value for value.
        courseId = in.readInt();
        classId = in.readInt();
        orderCourseId = in.readInt();
        type = in.readInt();
        courseName = in.readString();
        subject = in.readString();
        subjectName = in.readString();
        grade = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        indate = in.readString();
        lessonNum = in.readInt();
        status = in.readInt();
        // TeacherBean's class loader lets the Parcel find TeacherBean's CREATOR from the class
        // name that writeParcelable stored.
        teacher = in.readParcelable(TeacherBean.class.getClassLoader());
    }

    /**
     * Android looks up this public static field by its name CREATOR when it rebuilds a course from
     * an Intent extra; newArray backs arrays of courses.
     */
    public static final Creator<CourseInfoBean> CREATOR = new Creator<CourseInfoBean>() {
        @Override
        public CourseInfoBean createFromParcel(Parcel in) {
            return new CourseInfoBean(in);
        }

        @Override
        public CourseInfoBean[] newArray(int size) {
            return new CourseInfoBean[size];
        }
    };

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes go in exactly the order the Parcel constructor reads; a field added in one place
        // but not the other shifts every later value, e.g. status would be read as lessonNum.
        dest.writeInt(courseId);
        dest.writeInt(classId);
        dest.writeInt(orderCourseId);
        dest.writeInt(type);
        dest.writeString(courseName);
        dest.writeString(subject);
        dest.writeString(subjectName);
        dest.writeString(grade);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(indate);
        dest.writeInt(lessonNum);
        dest.writeInt(status);
        // Passing flags on writes the teacher under the same rules as the course.
        dest.writeParcelable(teacher, flags);
    }

    /**
     * Only getters follow, so these values come only from the response or the Parcel.
     */
    public int getCourseId() {
        return courseId;
    }

    public int getClassId() {
        return classId;
    }

    public int getOrderCourseId() {
        return orderCourseId;
    }

    public int getType() {
        return type;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getSubject() {
        return subject;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getGrade() {
        return grade;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getIndate() {
        return indate;
    }

    public int getLessonNum() {
        return lessonNum;
    }

    public int getStatus() {
        return status;
    }

    public TeacherBean getTeacher() {
        return teacher;
    }

    /**
     * The course's teacher, parceled along with the course.
     */
    public static class TeacherBean implements Parcelable {
        private String name;
        private String photoUrl;

        /**
         * Reads name before photoUrl, the order writeToParcel below writes them.
         */
        protected TeacherBean(Parcel in) {
            name = in.readString();
            photoUrl = in.readString();
        }

        public static final Creator<TeacherBean> CREATOR = new Creator<TeacherBean>() {
            @Override
            public TeacherBean createFromParcel(Parcel in) {
                return new TeacherBean(in);
            }

            @Override
            public TeacherBean[] newArray(int size) {
                return new TeacherBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(photoUrl);
        }

        public String getName() {
            return name;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }
    }
}
