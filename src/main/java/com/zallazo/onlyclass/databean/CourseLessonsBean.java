/*
 * Holds the response for a course's lessons: an envelope with code, message, errors and a success
 * flag, plus a list of lesson entries. Each DataBean lesson carries its time strings, ids,
 * lecturer, live-room data and a courseware block. The courseware holds a lecture note and an
 * assignment, each a PreviewBean with a scene type, an online variant that has question and answer
 * URLs, and an offline variant that has lists of files. Apart from getters, setters and toString,
 * the only logic is OfflineBean turning its file lists into bracketed text.
 */
package com.zallazo.onlyclass.databean;

import com.zallazo.onlyclass.course.data.GenseeCoursewareBean;
import com.zallazo.onlyclass.course.data.GenseeLiveRoomBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 课次
 */
public class CourseLessonsBean implements Serializable {
    /**
     * Prints the envelope fields and then the data list, whose entries print through
     * DataBean.toString.
     */
    @Override
    public String toString() {
        return "CourseLessonsBean{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", errors=" + errors +
                ", success=" + success +
                ", data=" + data +
                '}';
    }

    private String code;
    private String message;
    /**
     * Declared as Object, so callers have to check its runtime type before casting it.
     */
    private Object errors;
    private boolean success;
    /**
     * Null when the response has no lessons list, so callers need a null check before iterating.
     */
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getErrors() {
        return errors;
    }

    public void setErrors(Object errors) {
        this.errors = errors;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One lesson. It implements Serializable like every nested type here, so a lesson and its
     * courseware tree can be written with Java serialization. The GenseeLiveRoomBean and
     * GenseeCoursewareBean values and the list objects held here must also be serializable, or
     * writing fails with NotSerializableException.
     */
    public static class DataBean implements Serializable {
        private String lessonStatus;
        /**
         * Start, end, indate and course end times are kept as the strings received; any parsing
         * happens in the code that reads them.
         */
        private String startTime;
        private String endTime;
        private String indate;
        private int id;
        private int serialNumber;
        private String lessonName;
        private String courseEndTime;
        private int assignmentStatus;
        private int liveRoomType;
        private CoursewareBean courseware;
        private int lecturerUserId;
        private String lecturerUserName;
        private GenseeLiveRoomBean genseeLiveRoom;
        /**
         * Unlike genseeLiveRoom, this is a list, so a lesson can hold several GenseeCoursewareBean
         * entries or none.
         */
        private List<GenseeCoursewareBean> genseeCourseware;
        private String onlyRoomId;
        private boolean genseeRoomEnded;
        /**
         * Declared as ArrayList rather than List, so the setter accepts only that concrete type.
         */
        private ArrayList<String> fileIds;

        public String getLessonStatus() {
            return lessonStatus;
        }

        public void setLessonStatus(String lessonStatus) {
            this.lessonStatus = lessonStatus;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getIndate() {
            return indate;
        }

        public void setIndate(String indate) {
            this.indate = indate;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getSerialNumber() {
            return serialNumber;
        }

        public void setSerialNumber(int serialNumber) {
            this.serialNumber = serialNumber;
        }

        public String getLessonName() {
            return lessonName;
        }

        public void setLessonName(String lessonName) {
            this.lessonName = lessonName;
        }

        public String getCourseEndTime() {
            return courseEndTime;
        }

        public void setCourseEndTime(String courseEndTime) {
            this.courseEndTime = courseEndTime;
        }

        public int getAssignmentStatus() {
            return assignmentStatus;
        }

        public void setAssignmentStatus(int assignmentStatus) {
            this.assignmentStatus = assignmentStatus;
        }

        public int getLiveRoomType() {
            return liveRoomType;
        }

        public void setLiveRoomType(int liveRoomType) {
            this.liveRoomType = liveRoomType;
        }

        public CoursewareBean getCourseware() {
            return courseware;
        }

        public void setCourseware(CoursewareBean courseware) {
            this.courseware = courseware;
        }

        public int getLecturerUserId() {
            return lecturerUserId;
        }

        public void setLecturerUserId(int lecturerUserId) {
            this.lecturerUserId = lecturerUserId;
        }

        public String getLecturerUserName() {
            return lecturerUserName;
        }

        public void setLecturerUserName(String lecturerUserName) {
            this.lecturerUserName = lecturerUserName;
        }

        public GenseeLiveRoomBean getGenseeLiveRoom() {
            return genseeLiveRoom;
        }

        public void setGenseeLiveRoom(GenseeLiveRoomBean genseeLiveRoom) {
            this.genseeLiveRoom = genseeLiveRoom;
        }

        public List<GenseeCoursewareBean> getGenseeCourseware() {
            return genseeCourseware;
        }

        public void setGenseeCourseware(List<GenseeCoursewareBean> genseeCourseware) {
            this.genseeCourseware = genseeCourseware;
        }

        public String getOnlyRoomId() {
            return onlyRoomId;
        }

        public void setOnlyRoomId(String onlyRoomId) {
            this.onlyRoomId = onlyRoomId;
        }

        public boolean isGenseeRoomEnded() {
            return genseeRoomEnded;
        }

        public void setGenseeRoomEnded(boolean genseeRoomEnded) {
            this.genseeRoomEnded = genseeRoomEnded;
        }

        public ArrayList<String> getFileIds() {
            return fileIds;
        }

        public void setFileIds(ArrayList<String> fileIds) {
            this.fileIds = fileIds;
        }

        /**
         * Leaves out liveRoomType, onlyRoomId, genseeRoomEnded and fileIds, so those have to be
         * read through their getters when inspecting a lesson.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "lessonStatus='" + lessonStatus + '\'' +
                    ", startTime='" + startTime + '\'' +
                    ", endTime='" + endTime + '\'' +
                    ", indate='" + indate + '\'' +
                    ", id=" + id +
                    ", serialNumber=" + serialNumber +
                    ", lessonName='" + lessonName + '\'' +
                    ", courseEndTime='" + courseEndTime + '\'' +
                    ", assignmentStatus=" + assignmentStatus +
                    ", courseware=" + courseware +
                    ", lecturerUserId=" + lecturerUserId +
                    ", lecturerUserName='" + lecturerUserName + '\'' +
                    ", genseeLiveRoom=" + genseeLiveRoom +
                    ", genseeCourseware=" + genseeCourseware +
                    '}';
        }

        /**
         * Pairs the lesson's lecture note with its assignment. Both use the same PreviewBean
         * shape, so code that handles one can handle the other.
         */
        public static class CoursewareBean implements Serializable {
            @Override
            public String toString() {
                return "CoursewareBean{" +
                        "lectureNote=" + lectureNote +
                        ", assignment=" + assignment +
                        '}';
            }

            private PreviewBean lectureNote;
            private PreviewBean assignment;

            public PreviewBean getLectureNote() {
                return lectureNote;
            }

            public void setLectureNote(PreviewBean lectureNote) {
                this.lectureNote = lectureNote;
            }

            public PreviewBean getAssignment() {
                return assignment;
            }

            public void setAssignment(PreviewBean assignment) {
                this.assignment = assignment;
            }

            /**
             * sceneType is stored beside both an online and an offline variant. Nothing in this
             * class ties one to the other, so either variant may be null whatever the scene type
             * says.
             */
            public static class PreviewBean implements Serializable {
                private int sceneType;
                private OnlineBean online;
                private OfflineBean offline;

                public int getSceneType() {
                    return sceneType;
                }

                public void setSceneType(int sceneType) {
                    this.sceneType = sceneType;
                }

                public OfflineBean getOffline() {
                    return offline;
                }

                public void setOffline(OfflineBean offline) {
                    this.offline = offline;
                }

                public OnlineBean getOnline() {
                    return online;
                }

                public void setOnline(OnlineBean online) {
                    this.online = online;
                }
            }

            /**
             * Online variant: an id and a name plus a question URL and an answer URL, each kept as
             * a plain string.
             */
            public static class OnlineBean implements Serializable {
                private int id;
                private String name;
                private String questionUrl;
                private String answerUrl;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getQuestionUrl() {
                    return questionUrl;
                }

                public void setQuestionUrl(String questionUrl) {
                    this.questionUrl = questionUrl;
                }

                public String getAnswerUrl() {
                    return answerUrl;
                }

                public void setAnswerUrl(String answerUrl) {
                    this.answerUrl = answerUrl;
                }
            }

            /**
             * Offline variant: question files and answer files, each a list of QandABean, turned
             * into text by the two builders below.
             */
            public static class OfflineBean implements Serializable {
                private List<QandABean> question;
                private List<QandABean> answer;

                public List<QandABean> getQuestion() {
                    return question;
                }

                public void setQuestion(List<QandABean> question) {
                    this.question = question;
                }

                public List<QandABean> getAnswer() {
                    return answer;
                }

                public void setAnswer(List<QandABean> answer) {
                    this.answer = answer;
                }

                /**
                 * Builds a JSON-style array by string concatenation. Each file adds an object with
                 * fileName and cosKey, with the cosKey pair written twice, then a comma. For one
                 * file a.pdf with key k1 the result is
                 * [{"fileName":"a.pdf","cosKey":"k1","cosKey":"k1"}].
                 */
                public String getQuestionString() {
                    String source = "[";
                    // A null question list throws NullPointerException here. A null field inside
                    // an entry appears as the text null, and values are inserted as-is without
                    // escaping quotes.
                    for (QandABean questionBean : question) {
                        source = source + "{\"fileName\":\"" + questionBean.getFileName() + "\",";
                        source = source + "\"cosKey\":\"" + questionBean.getCosKey() + "\",";
                        source = source + "\"cosKey\":\"" + questionBean.getCosKey() + "\"}" + ",";
                    }
                    // Strips the comma after the last object. With an empty list nothing was
                    // appended after the bracket, so the result is [].
                    if (source.endsWith(",")) {
                        source = source.substring(0, source.length() - 1);
                    }
                    source = source + "]";

                    return source;
                }

                /**
                 * Same layout as getQuestionString but built from the answer list with single
                 * quotes, e.g. [{'fileName':'b.pdf','cosKey':'k2','cosKey':'k2'}]. An empty list
                 * also gives [], and a null answer list throws NullPointerException.
                 */
                public String getAnswerString() {
                    String source = "[";
                    for (QandABean questionBean : answer) {
                        source = source + "{'fileName':'" + questionBean.getFileName() + "',";
                        source = source + "'cosKey':'" + questionBean.getCosKey() + "',";
                        source = source + "'cosKey':'" + questionBean.getCosKey() + "'}" + ",";
                    }
                    if (source.endsWith(",")) {
                        source = source.substring(0, source.length() - 1);
                    }
                    source = source + "]";

                    return source;
                }
            }

            /**
             * One file reference. Only fileName and cosKey go into the bracketed strings above;
             * filePath is reachable only through its getter.
             */
            public static class QandABean implements Serializable {
                private String fileName;
                private String cosKey;
                private String filePath;

                public String getFileName() {
                    return fileName;
                }

                public void setFileName(String fileName) {
                    this.fileName = fileName;
                }

                public String getCosKey() {
                    return cosKey;
                }

                public void setCosKey(String cosKey) {
                    this.cosKey = cosKey;
                }

                public String getFilePath() {
                    return filePath;
                }

                public void setFilePath(String filePath) {
                    this.filePath = filePath;
                }
            }
        }
    }
}
