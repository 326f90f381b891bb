/*
 * Part of the stand-in for the app's school server (see BackendServer): the answers about the user's
 * courses and lessons, the live room log-in, tests, papers and replies, the knowledge tree, questions to
 * teachers and homework, computed from the seeded state in School by the rules that the app's callers imply.
 */
package com.zallazo.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zallazo.stubs.backend.Call.Refusal;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static com.zallazo.stubs.backend.School.array;
import static com.zallazo.stubs.backend.School.byId;
import static com.zallazo.stubs.backend.School.done;
import static com.zallazo.stubs.backend.School.list;
import static com.zallazo.stubs.backend.School.n;
import static com.zallazo.stubs.backend.School.now;
import static com.zallazo.stubs.backend.School.obj;
import static com.zallazo.stubs.backend.School.ok;
import static com.zallazo.stubs.backend.School.page;
import static com.zallazo.stubs.backend.School.s;
import static com.zallazo.stubs.backend.School.time;

final class Study {
    /**
     * The room opens this long before the lesson starts: the room check lets a student in from then on, and the
     * lesson shows as quickStart (which LessonAdapter and CourseFragment enter directly).
     */
    static final long ROOM_OPEN_MINUTES = 30;
    private static final String[] COURSE_GROUPS = {"noneStart", "going", "finish", "expired"};

    private final School mSchool;
    private final JsonObject mSeed;

    Study(School school) {
        mSchool = school;
        mSeed = school.seed;
        for (JsonObject lesson : list(mSeed.getAsJsonArray("lessons"))) {
            LocalDateTime start = time(lesson, "start");
            lesson.addProperty("startTime", time(start));
            lesson.addProperty("endTime", time(start.plusMinutes(n(lesson, "minutes"))));
        }
        for (JsonObject root : list(mSeed.getAsJsonArray("knowledge"))) {
            fill(root, 0, 1, s(root, "studyPhase"), s(root, "subject"));
        }
    }

    void register(BackendServer s) {
        s.route("POST", "/school/course/private/list", this::courseList);
        s.route("GET", "/school/course/private/getById", this::courseById);
        s.route("GET", "/school/course/getLessons", c -> obj("code", 0, "message", "success", "errors", null, "success", true,
                "data", array(lessonsOf(n(myCourse(c.user, c.queryNum("classId")), "classId")).stream()
                        .map(l -> lessonView(c.user, l)).collect(Collectors.toList()))));
        s.route("POST", "/school/lesson/queryOneDay", c -> dayLessons(c.user, c.str("calendarDate")));
        s.route("POST", "/school/lesson/queryOneMonth", c -> lessonDays(c.user, c.str("calendarDate")));
        s.route("GET", "/api/lesson/query", c -> dayLessons(c.user, c.query("endDateStr")));
        s.route("GET", "/api/lesson/room_into_check", this::roomCheck);
        s.route("GET", "/api/lesson/get/", c -> ok(lessonView(c.user, myLesson(c.user, number(c.param(0))))));
        s.route("POST", "/school/directBroadcastingroom/clientLogin", this::liveLogIn);
        s.route("POST", "/school/directBroadcastingroom/lessonDetail", this::liveLesson);
        s.route("POST", "/school/class/getStageTest", this::stageTests);
        s.route("POST", "/school/lesson/rec/queryByCourse", this::recordChapters);
        s.route("POST", "/school/lesson/rec/queryByKnowledge", this::recordsByKnowledge);
        s.route("POST", "/school/lesson/newLessonRecord", c -> study(c, "studyRecords", "subjectId"));
        s.route("POST", "/school/lesson/recordCoursePlayInfo", c -> study(c, "playRecords", "lessonId"));
        s.route("GET", "/school/rec/monthTask", this::monthTasks);
        s.route("GET", "/school/crmOrderCourse/getUserBuySubjectAndStudyPhase", this::boughtPhases);
        s.route("GET", "/school/crmOrderCourse/getAllUserBuySubject", c -> ok(array(myCourses(c.user).stream()
                .map(course -> s(course, "subject")).distinct()
                .map(code -> obj("code", code, "value", mSchool.subjectName(code))).collect(Collectors.toList()))));
        s.route("POST", "/school/testPapers/monthTest/page", this::monthTests);
        s.route("POST", "/school/testPaperCorrect/getTestPaperAnswerStatus", c -> {
            JsonObject reply = reply(c.user, c.num("id"), c.num("sceneType"), c.num("sceneRelationalId"));
            return ok(obj("correctStatus", answerStatus(reply), "answerAndCorrectId", n(reply, "id")));
        });
        s.route("POST", "/school/testPaperCorrect/startReply", this::startReply);
        s.route("GET", "/school/testPaperCorrect/wrongQuestionsTotalBySubject", this::wrongQuestions);
        s.route("GET", "/school/testPaperCorrect/abilityTestInstructions", this::abilityTest);
        s.route("POST", "/school/knowledge/tree", this::knowledgeTree);
        s.route("POST", "/school/question/questionTypeNum/statistic", this::questionTypes);
        s.route("POST", "/school/testPapers/intelligentComposition/add", this::composePaper);
        s.route("POST", "/school/testPapers/intelligentComposition/record", this::composedPapers);
        s.route("POST", "/school/askQuestion/add", this::ask);
        s.route("POST", "/school/askQuestion/page", this::askedQuestions);
        s.route("GET", "/school/askQuestion/record", c -> obj("code", 0, "message", "success", "lessonList",
                threads(list(array(c.user, "asks")).stream().filter(t -> n(t, "recLessonId") == c.queryNum("lessonId")))));
        s.route("GET", "/school/askQuestion/detail", c -> {
            JsonObject thread = byId(array(c.user, "asks"), "id", c.queryNum("id"));
            if (thread == null) {
                throw new Refusal(4040, "问题不存在");
            }
            return ok(threads(Stream.of(thread)));
        });
        s.route("POST", "/school/lesson/submitAssignment", this::submitHomework);
        s.route("POST", "/school/lesson/getStudentAssignment", this::homework);
    }

    static long number(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            throw new Refusal(4000, text + " 不是数字");
        }
    }

    // ---- courses and lessons ----

    private JsonObject course(long classId) {
        return byId(mSeed.getAsJsonArray("courses"), "classId", classId);
    }

    /** The user's courses, each with the user's orderCourseId. */
    private List<JsonObject> myCourses(JsonObject user) {
        List<JsonObject> courses = new ArrayList<>();
        for (JsonObject enrolment : list(array(user, "courses"))) {
            JsonObject course = course(n(enrolment, "classId")).deepCopy();
            course.addProperty("orderCourseId", n(enrolment, "orderCourseId"));
            courses.add(course);
        }
        return courses;
    }

    private JsonObject myCourse(JsonObject user, long classId) {
        return myCourses(user).stream().filter(c -> n(c, "classId") == classId).findFirst()
                .orElseThrow(() -> new Refusal(4040, "课程不存在"));
    }

    private List<JsonObject> lessonsOf(long classId) {
        return list(mSeed.getAsJsonArray("lessons")).stream().filter(l -> n(l, "classId") == classId)
                .sorted(Comparator.comparing(l -> s(l, "startTime"))).collect(Collectors.toList());
    }

    private List<JsonObject> myLessons(JsonObject user) {
        return myCourses(user).stream().flatMap(c -> lessonsOf(n(c, "classId")).stream())
                .sorted(Comparator.comparing(l -> s(l, "startTime"))).collect(Collectors.toList());
    }

    private JsonObject myLesson(JsonObject user, long lessonId) {
        return myLessons(user).stream().filter(l -> n(l, "id") == lessonId).findFirst()
                .orElseThrow(() -> new Refusal(4040, "课节不存在"));
    }

    private List<JsonObject> recLessonsOf(long courseId) {
        return list(mSeed.getAsJsonArray("recLessons")).stream().filter(l -> n(l, "courseId") == courseId)
                .sorted(Comparator.comparing((JsonObject l) -> n(l, "lectureTimeId")).thenComparing(l -> n(l, "sort")))
                .collect(Collectors.toList());
    }

    /** 0 noneStart, 1 going, 2 finish, 3 expired (after its indate), from the lesson times. */
    private int courseStatus(JsonObject course) {
        LocalDateTime now = now();
        if (now.isAfter(time(course, "indate"))) {
            return 3;
        }
        List<JsonObject> lessons = lessonsOf(n(course, "classId"));
        if (n(course, "type") == 2) {
            return now.isBefore(time(course, "startTime")) ? 0 : 1;
        } else if (lessons.isEmpty() || now.isBefore(time(lessons.get(0), "startTime"))) {
            return 0;
        }
        return now.isAfter(time(lessons.get(lessons.size() - 1), "endTime")) ? 2 : 1;
    }

    private JsonObject courseInfo(JsonObject course) {
        List<JsonObject> lessons = lessonsOf(n(course, "classId"));
        boolean live = n(course, "type") == 1;
        JsonObject teacher = mSchool.teacher(n(course, "teacherId"));
        return obj("courseId", n(course, "courseId"), "classId", n(course, "classId"), "orderCourseId", n(course, "orderCourseId"),
                "type", n(course, "type"), "courseName", s(course, "courseName"), "subject", s(course, "subject"),
                "subjectName", mSchool.subjectName(s(course, "subject")), "grade", s(course, "grade"),
                "startTime", live ? (lessons.isEmpty() ? "" : s(lessons.get(0), "startTime")) : s(course, "startTime"),
                "endTime", live ? (lessons.isEmpty() ? "" : s(lessons.get(lessons.size() - 1), "endTime")) : s(course, "indate"),
                "indate", s(course, "indate"), "lessonNum", live ? lessons.size() : recLessonsOf(n(course, "courseId")).size(),
                "status", courseStatus(course), "teacher", obj("name", s(teacher, "name"), "photoUrl", s(teacher, "photoUrl")));
    }

    /** By type (1 live, 2 recorded), subject and status (0-3), grouped by status. */
    private JsonObject courseList(Call call) {
        JsonObject groups = new JsonObject();
        for (String group : COURSE_GROUPS) {
            groups.add(group, new JsonArray());
        }
        for (JsonObject course : myCourses(call.user)) {
            int status = courseStatus(course);
            if ((!call.has("type") || n(course, "type") == call.num("type"))
                    && (!call.has("subject") || s(course, "subject").equals(call.str("subject")))
                    && (!call.has("status") || status == call.num("status"))) {
                groups.getAsJsonArray(COURSE_GROUPS[status]).add(courseInfo(course));
            }
        }
        return ok(groups);
    }

    private JsonObject courseById(Call call) {
        JsonObject course = myCourse(call.user, call.queryNum("classId"));
        JsonObject phase = mSchool.phaseOf(s(course, "grade"));
        return ok(obj("courseId", n(course, "courseId"), "subject", s(course, "subject"),
                "subjectName", mSchool.subjectName(s(course, "subject")), "studyPhase", s(phase, "code"), "indate", s(course, "indate")));
    }

    private static String lessonStatus(JsonObject lesson) {
        LocalDateTime now = now();
        LocalDateTime start = time(lesson, "startTime");
        if (now.isBefore(start.minusMinutes(ROOM_OPEN_MINUTES))) {
            return "notStart";
        } else if (now.isBefore(start)) {
            return "quickStart";
        }
        return now.isAfter(time(lesson, "endTime")) ? "finished" : "underway";
    }

    private static JsonObject homeworkOf(JsonObject user, long lessonId) {
        return byId(array(user, "homework"), "lessonId", lessonId);
    }

    /** 4 no homework, 0 lesson not over, 1 to hand in, 2 handed in, 3 corrected (LessonAdapter, CourseDetailActivity). */
    private static int assignmentStatus(JsonObject user, JsonObject lesson) {
        if (!lesson.has("homework") || !lesson.get("homework").getAsBoolean()) {
            return 4;
        } else if (!"finished".equals(lessonStatus(lesson))) {
            return 0;
        }
        JsonObject homework = homeworkOf(user, n(lesson, "id"));
        return homework == null ? 1 : homework.get("corrected").getAsBoolean() ? 3 : 2;
    }

    /** A lesson as CourseLessonsBean and OneDayLessonsBean read it; the replay shows once it is over. */
    private JsonObject lessonView(JsonObject user, JsonObject lesson) {
        JsonObject course = course(n(lesson, "classId"));
        List<JsonObject> lessons = lessonsOf(n(course, "classId"));
        JsonObject teacher = mSchool.teacher(n(course, "teacherId"));
        boolean finished = "finished".equals(lessonStatus(lesson));
        JsonObject view = obj("id", n(lesson, "id"), "lessonStatus", lessonStatus(lesson), "startTime", s(lesson, "startTime"),
                "endTime", s(lesson, "endTime"), "indate", s(course, "indate"), "serialNumber", lessons.indexOf(lesson) + 1,
                "lessonName", s(lesson, "lessonName"), "courseName", s(course, "courseName"),
                "courseEndTime", s(lessons.get(lessons.size() - 1), "endTime"), "assignmentStatus", assignmentStatus(user, lesson),
                "liveRoomType", n(lesson, "liveRoomType"), "lecturerUserId", n(teacher, "id"), "lecturerUserName", s(teacher, "name"),
                "onlyRoomId", s(lesson, "onlyRoomId"), "genseeRoomEnded", finished,
                "fileIds", finished ? array(lesson, "fileIds") : new JsonArray(),
                "genseeCourseware", finished ? array(lesson, "genseeCourseware") : new JsonArray());
        for (String key : List.of("courseware", "genseeLiveRoom")) {
            if (lesson.has(key)) {
                view.add(key, lesson.get(key));
            }
        }
        return view;
    }

    /** The user's lessons on the day of the date ("yyyy-MM-dd..."). */
    private JsonObject dayLessons(JsonObject user, String date) {
        if (date.length() < 10) {
            throw new Refusal(4000, "日期格式不正确");
        }
        return ok(array(myLessons(user).stream().filter(l -> s(l, "startTime").startsWith(date.substring(0, 10)))
                .map(l -> lessonView(user, l)).collect(Collectors.toList())));
    }

    /** The days ("yyyy-MM-dd") of the date's month on which the user has lessons. */
    private JsonObject lessonDays(JsonObject user, String date) {
        if (date.length() < 7) {
            throw new Refusal(4000, "日期格式不正确");
        }
        return ok(array(myLessons(user).stream().map(l -> s(l, "startTime").substring(0, 10))
                .filter(day -> day.startsWith(date.substring(0, 7))).distinct()
                .map(day -> obj("calendarDate", day)).collect(Collectors.toList())));
    }

    private JsonObject roomCheck(Call call) {
        JsonObject lesson = myLesson(call.user, call.queryNum("id"));
        if (now().isBefore(time(lesson, "startTime").minusMinutes(ROOM_OPEN_MINUTES))) {
            throw new Refusal(4601, "课程尚未开始，开课前" + ROOM_OPEN_MINUTES + "分钟可进入教室");
        } else if (now().isAfter(time(lesson, "endTime"))) {
            throw new Refusal(4602, "课程已结束");
        }
        return done();
    }

    /** role 1 (student) for the signed-in user: a token for the live room. */
    private JsonObject liveLogIn(Call call) {
        long userId = n(call.user, "userId");
        if (call.num("role") != 1 || call.num("userId") != userId) {
            throw new Refusal(4030, "身份不符");
        }
        String token = mSchool.sign("live:" + userId + ":" + mSchool.nextId());
        mSchool.liveTokens.put(token, userId);
        return ok(obj("userId", userId, "token", token));
    }

    /** The user's lesson whose room number (onlyRoomId) is outerNo. */
    private JsonObject liveLesson(Call call) {
        JsonObject lesson = myLessons(call.user).stream().filter(l -> s(l, "onlyRoomId").equals(call.str("outerNo")))
                .findFirst().orElseThrow(() -> new Refusal(4040, "直播间不存在"));
        return ok(obj("id", n(lesson, "id"), "name", s(lesson, "lessonName"), "type", n(lesson, "liveRoomType"),
                "outerNo", s(lesson, "onlyRoomId")));
    }

    // ---- recorded lessons and study records ----

    private JsonObject myRecordedCourse(JsonObject user, long courseId) {
        return myCourses(user).stream().filter(c -> n(c, "courseId") == courseId).findFirst()
                .orElseThrow(() -> new Refusal(4040, "课程不存在"));
    }

    private JsonObject recLessonView(JsonObject lesson) {
        JsonObject course = byId(mSeed.getAsJsonArray("courses"), "courseId", n(lesson, "courseId"));
        JsonObject teacher = mSchool.teacher(n(course, "teacherId"));
        JsonObject view = lesson.deepCopy();
        view.addProperty("lecturerUserId", n(teacher, "id"));
        view.addProperty("lecturerUserName", s(teacher, "name"));
        return view;
    }

    /** The course's recorded lessons by chapter (lecture time). */
    private JsonObject recordChapters(Call call) {
        Map<Long, JsonObject> chapters = new LinkedHashMap<>();
        for (JsonObject lesson : recLessonsOf(n(myRecordedCourse(call.user, call.num("id")), "courseId"))) {
            chapters.computeIfAbsent(n(lesson, "lectureTimeId"), id -> obj("lectureTimeName", s(lesson, "lectureTimeName"),
                    "lessons", new JsonArray())).getAsJsonArray("lessons").add(recLessonView(lesson));
        }
        return ok(array(chapters.values()));
    }

    private JsonObject recordsByKnowledge(Call call) {
        Set<Long> keys = under(List.of(number(call.str("knowledgeId"))));
        return ok(array(recLessonsOf(n(myRecordedCourse(call.user, call.num("courseId")), "courseId")).stream()
                .filter(l -> keys.contains(n(l, "knowledgeId"))).map(this::recLessonView).collect(Collectors.toList())));
    }

    /** Keeps a study record (a lesson opened, or seconds watched) of a recorded lesson. */
    private JsonObject study(Call call, String records, String lessonKey) {
        JsonObject lesson = byId(mSeed.getAsJsonArray("recLessons"), "id", call.num(lessonKey));
        if (lesson == null) {
            throw new Refusal(4040, "课节不存在");
        }
        JsonObject record = call.body.deepCopy();
        record.addProperty("createdTime", time(now()));
        array(call.user, records).add(record);
        return done();
    }

    private JsonObject monthTasks(Call call) {
        List<JsonObject> tasks = new ArrayList<>();
        for (JsonObject course : myCourses(call.user)) {
            if (n(course, "type") != 2) {
                continue;
            }
            JsonObject paper = paper("month", s(course, "grade"), s(course, "subject"));
            JsonObject reply = paper == null ? null : reply(call.user, n(paper, "id"), 5, 0);
            tasks.add(obj("courseId", n(course, "courseId"), "courseName", s(course, "courseName"),
                    "grade", mSchool.gradeName(s(course, "grade")), "gradeCode", s(course, "grade"),
                    "subject", mSchool.subjectName(s(course, "subject")), "subjectCode", s(course, "subject"),
                    "lessons", array(recLessonsOf(n(course, "courseId")).stream().map(this::recLessonView).collect(Collectors.toList())),
                    "testPaper", paper == null ? null : obj("testPaperId", n(paper, "id"), "testPaperName", s(paper, "name"),
                            "correctStatus", answerStatus(reply), "answerAndCorrectId", n(reply, "id"))));
        }
        return ok(array(tasks));
    }

    /** The subjects of the user's courses, by study phase. */
    private JsonObject boughtPhases(Call call) {
        Map<String, Map<String, JsonObject>> phases = new LinkedHashMap<>();
        for (JsonObject course : myCourses(call.user)) {
            String phase = s(mSchool.phaseOf(s(course, "grade")), "code");
            phases.computeIfAbsent(phase, p -> new LinkedHashMap<>()).put(s(course, "subject"), obj(
                    "subjectName", mSchool.subjectName(s(course, "subject")), "subjectCode", s(course, "subject"), "studyPhaseCode", phase));
        }
        return ok(array(phases.entrySet().stream().map(p -> obj("studyPhaseName", mSchool.phaseName(p.getKey()),
                "subjectAndStudyPhaseList", array(p.getValue().values()))).collect(Collectors.toList())));
    }

    // ---- papers and replies: a reply is started, then correcting once handed in, then corrected ----

    /** The newest paper of the kind for the grade and subject (a month task is the latest month test). */
    private JsonObject paper(String kind, String grade, String subject) {
        return list(mSeed.getAsJsonArray("papers")).stream().filter(p -> s(p, "kind").equals(kind)
                && s(p, "grade").equals(grade) && s(p, "subject").equals(subject)).reduce((a, b) -> b).orElse(null);
    }

    private static JsonObject reply(JsonObject user, long paperId, long sceneType, long sceneRelationalId) {
        return list(array(user, "replies")).stream().filter(r -> n(r, "paperId") == paperId && n(r, "sceneType") == sceneType
                && n(r, "sceneRelationalId") == sceneRelationalId).findFirst().orElse(null);
    }

    /** As the answer status, stage tests and month tasks read it: 2 not handed in, 0 correcting, 1 corrected. */
    private static int answerStatus(JsonObject reply) {
        String status = s(reply, "status");
        return "corrected".equals(status) ? 1 : "correcting".equals(status) ? 0 : 2;
    }

    /** Month tests (scene 5) of the grades and subjects of the user's courses; status -1 open, 0 correcting, 1 corrected. */
    private JsonObject monthTests(Call call) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject paper : list(mSeed.getAsJsonArray("papers"))) {
            boolean mine = myCourses(call.user).stream().anyMatch(c -> s(c, "grade").equals(s(paper, "grade"))
                    && s(c, "subject").equals(s(paper, "subject")));
            JsonObject reply = reply(call.user, n(paper, "id"), 5, 0);
            int status = answerStatus(reply) == 2 ? -1 : answerStatus(reply);
            if ("month".equals(s(paper, "kind")) && mine && (!call.has("subject") || s(paper, "subject").equals(call.str("subject")))
                    && (!call.has("status") || status == call.num("status"))) {
                rows.add(obj("id", n(paper, "id"), "testPaperAnswerCorrectId", n(reply, "id"), "testPapersName", s(paper, "name"),
                        "status", status));
            }
        }
        return ok(obj("total", rows.size(), "list", array(rows)));
    }

    private JsonObject stageTests(Call call) {
        long classId = n(myCourse(call.user, call.num("classId")), "classId");
        return ok(array(list(mSeed.getAsJsonArray("stageTests")).stream().filter(t -> n(t, "classId") == classId)
                .map(t -> obj("stageTestId", n(t, "stageTestId"), "testPaperId", n(t, "testPaperId"),
                        "stageTestName", s(t, "stageTestName"), "startTime", s(t, "startTime"), "endTime", s(t, "endTime"),
                        "status", answerStatus(reply(call.user, n(t, "testPaperId"), 2, n(t, "stageTestId")))))
                .collect(Collectors.toList())));
    }

    /** Starts the user's reply to a paper in a scene (kept if already there) and gives its id. */
    private JsonObject startReply(Call call) {
        long paperId = call.num("testPaperId");
        if (paperId <= 0) {
            throw new Refusal(4040, "试卷不存在");
        }
        JsonObject reply = reply(call.user, paperId, call.num("sceneType"), call.num("sceneRelationalId"));
        if (reply == null) {
            reply = obj("id", mSchool.nextId(), "paperId", paperId, "sceneType", call.num("sceneType"),
                    "sceneRelationalId", call.num("sceneRelationalId"), "status", "started", "startTime", time(now()));
            array(call.user, "replies").add(reply);
        }
        return ok(obj("id", n(reply, "id")));
    }

    private JsonObject abilityTest(Call call) {
        JsonObject test = mSchool.abilityTest(call.user, call.queryNum("abilityTestId"));
        if (test == null) {
            throw new Refusal(4040, "能力测试不存在");
        }
        JsonObject paper = byId(mSeed.getAsJsonArray("papers"), "id", n(test, "paperId"));
        List<JsonObject> questions = questionsOf(paper);
        return ok(obj("answerTime", n(paper, "answerTime"), "questionNum", questions.size(),
                "totalScore", questions.stream().mapToLong(q -> n(q, "score")).sum()));
    }

    private List<JsonObject> questionsOf(JsonObject paper) {
        return paper.getAsJsonArray("questionIds").asList().stream()
                .map(id -> byId(mSeed.getAsJsonArray("questions"), "id", id.getAsLong())).collect(Collectors.toList());
    }

    // ---- knowledge tree, wrong questions and composed papers ----

    /** Gives every node its parent, place, phase and subject (from its root) and a children list. */
    private static void fill(JsonObject node, long parentId, int sort, String phase, String subject) {
        node.addProperty("parentId", parentId);
        node.addProperty("sort", sort);
        node.addProperty("studyPhase", phase);
        node.addProperty("subject", subject);
        int index = 0;
        for (JsonObject child : list(array(node, "children"))) {
            fill(child, n(node, "key"), ++index, phase, subject);
        }
    }

    private JsonObject node(long key) {
        List<JsonObject> open = list(mSeed.getAsJsonArray("knowledge"));
        while (!open.isEmpty()) {
            JsonObject node = open.remove(0);
            if (n(node, "key") == key) {
                return node;
            }
            open.addAll(list(node.getAsJsonArray("children")));
        }
        return null;
    }

    /** The keys of the nodes and of everything below them. */
    private Set<Long> under(List<Long> keys) {
        Set<Long> found = new HashSet<>();
        List<JsonObject> open = keys.stream().map(this::node).filter(o -> o != null).collect(Collectors.toList());
        while (!open.isEmpty()) {
            JsonObject node = open.remove(0);
            found.add(n(node, "key"));
            open.addAll(list(node.getAsJsonArray("children")));
        }
        return found;
    }

    private static List<Long> ids(Call call, String key) {
        JsonElement value = call.body.get(key);
        List<Long> ids = new ArrayList<>();
        if (value != null && value.isJsonArray()) {
            value.getAsJsonArray().forEach(id -> ids.add(number(id.getAsString())));
        }
        return ids;
    }

    private JsonObject knowledgeTree(Call call) {
        return ok(list(mSeed.getAsJsonArray("knowledge")).stream()
                .filter(r -> s(r, "studyPhase").equals(call.str("studyPhase")) && s(r, "subject").equals(call.str("subject")))
                .findFirst().orElse(obj("key", 0, "parentId", 0, "title", "", "studyPhase", call.str("studyPhase"),
                        "subject", call.str("subject"), "sort", 1, "children", new JsonArray())));
    }

    /** Only the student's own wrong questions, counted by the phase and subject of their knowledge points. */
    private JsonObject wrongQuestions(Call call) {
        if (call.queryNum("studentId") != n(call.user, "userId")) {
            throw new Refusal(4030, "只能查看自己的错题");
        }
        Map<String, Map<String, Long>> totals = new TreeMap<>();
        for (JsonElement id : array(call.user, "wrongQuestions")) {
            JsonObject node = node(n(byId(mSeed.getAsJsonArray("questions"), "id", id.getAsLong()), "knowledgeId"));
            totals.computeIfAbsent(s(node, "studyPhase"), p -> new TreeMap<>()).merge(s(node, "subject"), 1L, Long::sum);
        }
        return ok(array(totals.entrySet().stream().map(p -> obj("studyPhseName", mSchool.phaseName(p.getKey()),
                "studyPhseCode", p.getKey(), "subjects", array(p.getValue().entrySet().stream().map(t -> obj(
                        "subjectName", mSchool.subjectName(t.getKey()), "subjectCode", t.getKey(), "total", t.getValue()))
                        .collect(Collectors.toList())))).collect(Collectors.toList())));
    }

    /** The bank's questions under the knowledge points at the difficulty (the rating, rounded). */
    private List<JsonObject> bank(Call call) {
        Set<Long> keys = under(ids(call, "knowledgeIds"));
        long level = Math.round(call.dbl("difficultLevel"));
        return list(mSeed.getAsJsonArray("questions")).stream()
                .filter(q -> keys.contains(n(q, "knowledgeId")) && n(q, "difficulty") == level).collect(Collectors.toList());
    }

    private JsonObject questionTypes(Call call) {
        Map<Long, Long> counts = new TreeMap<>();
        bank(call).forEach(q -> counts.merge(n(q, "questionType"), 1L, Long::sum));
        return ok(array(counts.entrySet().stream().map(e -> obj("questionType", e.getKey(), "num", e.getValue()))
                .collect(Collectors.toList())));
    }

    /** A paper of the asked number of questions of each type; refused when the bank has too few. */
    private JsonObject composePaper(Call call) {
        List<JsonObject> bank = bank(call);
        List<Long> picked = new ArrayList<>();
        for (JsonObject wanted : list(call.body.has("questionTypeNumList") ? call.body.getAsJsonArray("questionTypeNumList") : null)) {
            List<Long> ofType = bank.stream().filter(q -> n(q, "questionType") == n(wanted, "questionType"))
                    .map(q -> n(q, "id")).collect(Collectors.toList());
            if (ofType.size() < n(wanted, "num")) {
                throw new Refusal(4051, "题库中该题型的题目不足");
            }
            picked.addAll(ofType.subList(0, (int) n(wanted, "num")));
        }
        if (picked.isEmpty()) {
            throw new Refusal(4050, "请选择题目");
        } else if (call.num("questionNum") != picked.size()) {
            throw new Refusal(4052, "题目总数与各题型数量不符");
        }
        long id = mSchool.nextId();
        mSeed.getAsJsonArray("papers").add(obj("id", id, "kind", "composed", "userId", n(call.user, "userId"),
                "name", mSchool.phaseName(call.str("studyPhase")) + mSchool.subjectName(call.str("subject")) + "智能组卷",
                "studyPhase", call.str("studyPhase"), "subject", call.str("subject"), "answerTime", picked.size() * 3L,
                "questionIds", picked, "createdTime", time(now())));
        return ok(obj("id", id));
    }

    /** The user's composed papers, newest first; status -1 not handed in, 0 handed in (answers to see). */
    private JsonObject composedPapers(Call call) {
        List<JsonObject> papers = list(mSeed.getAsJsonArray("papers")).stream()
                .filter(p -> "composed".equals(s(p, "kind")) && n(p, "userId") == n(call.user, "userId"))
                .sorted(Comparator.comparing((JsonObject p) -> n(p, "id")).reversed()).collect(Collectors.toList());
        return ok(obj("total", papers.size(), "list", array(page(papers, call).stream().map(p -> {
            JsonObject reply = reply(call.user, n(p, "id"), 6, 0);
            return obj("id", n(p, "id"), "testPaperAnswerCorrectId", n(reply, "id"), "testPapersName", s(p, "name"),
                    "studyPhaseName", mSchool.phaseName(s(p, "studyPhase")), "subjectName", mSchool.subjectName(s(p, "subject")),
                    "createdTime", s(p, "createdTime"), "status", answerStatus(reply) == 2 ? -1 : 0);
        }).collect(Collectors.toList()))));
    }

    // ---- questions to the teacher: a thread per question, type 0 entries asked, type 1 answered ----

    private static JsonObject entryView(JsonObject thread, JsonObject entry) {
        return obj("type", n(entry, "type"), "questionContent", s(entry, "questionContent"), "answerContent", s(entry, "answerContent"),
                "createdTime", s(entry, "createdTime"),
                "frameStartTime", entry.has("frameStartTime") ? s(entry, "frameStartTime") : s(thread, "frameStartTime"),
                "frameEndTime", entry.has("frameEndTime") ? s(entry, "frameEndTime") : s(thread, "frameEndTime"));
    }

    /** Thread id to its entries. */
    private static JsonObject threads(Stream<JsonObject> threads) {
        JsonObject map = new JsonObject();
        threads.forEach(t -> map.add(String.valueOf(n(t, "id")), array(list(t.getAsJsonArray("entries")).stream()
                .map(e -> entryView(t, e)).collect(Collectors.toList()))));
        return map;
    }

    /** A new question on a recorded lesson, or a further one in the thread askQuestionId. */
    private JsonObject ask(Call call) {
        if (call.str("questionContent").trim().isEmpty()) {
            throw new Refusal(4060, "请输入问题描述");
        } else if (byId(mSeed.getAsJsonArray("recLessons"), "id", call.num("cmsRecLessonId")) == null) {
            throw new Refusal(4040, "课节不存在");
        }
        JsonObject entry = obj("type", 0, "questionContent", call.str("questionContent").trim(), "createdTime", time(now()),
                "frameStartTime", call.str("frameStartTime"), "frameEndTime", call.str("frameEndTime"));
        if (call.has("askQuestionId")) {
            JsonObject thread = byId(array(call.user, "asks"), "id", call.num("askQuestionId"));
            if (thread == null) {
                throw new Refusal(4040, "问题不存在");
            }
            thread.getAsJsonArray("entries").add(entry);
        } else {
            array(call.user, "asks").add(obj("id", mSchool.nextId(), "recLessonId", call.num("cmsRecLessonId"),
                    "frameStartTime", call.str("frameStartTime"), "frameEndTime", call.str("frameEndTime"), "entries", array(List.of(entry))));
        }
        return done();
    }

    /** questionAnswerStatus 1: the teacher has answered the latest question; 0: waiting. */
    private JsonObject askedQuestions(Call call) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject thread : list(array(call.user, "asks"))) {
            List<JsonObject> entries = list(thread.getAsJsonArray("entries"));
            JsonObject lastAsked = entries.stream().filter(e -> n(e, "type") == 0).reduce((a, b) -> b).orElse(entries.get(0));
            JsonObject lastAnswer = entries.stream().filter(e -> n(e, "type") == 1).reduce((a, b) -> b).orElse(null);
            boolean answered = n(entries.get(entries.size() - 1), "type") == 1;
            JsonObject lesson = byId(mSeed.getAsJsonArray("recLessons"), "id", n(thread, "recLessonId"));
            JsonObject course = byId(mSeed.getAsJsonArray("courses"), "courseId", n(lesson, "courseId"));
            JsonObject teacher = mSchool.teacher(n(course, "teacherId"));
            if (answered != (call.num("questionAnswerStatus") == 1)) {
                continue;
            }
            rows.add(obj("id", n(thread, "id"), "frameStartTime", s(thread, "frameStartTime"), "frameEndTime", s(thread, "frameEndTime"),
                    "questionContent", s(entries.get(0), "questionContent"), "createdTime", s(entries.get(0), "createdTime"),
                    "recentAskQuestionTime", s(lastAsked, "createdTime"), "questionAnswerStatus", answered ? 1 : 0,
                    "questionAnswerTeacherId", answered ? n(teacher, "id") : 0,
                    "questionAnswerTeacherName", answered ? s(teacher, "name") : "",
                    "questionAnswerTime", answered ? s(lastAnswer, "createdTime") : "",
                    "questionAnswerIntervalTime", answered ? Duration.between(time(lastAsked, "createdTime"),
                            time(lastAnswer, "createdTime")).toMinutes() : 0,
                    "courseName", s(course, "courseName"), "subject", mSchool.subjectName(s(course, "subject")),
                    "grade", mSchool.gradeName(s(course, "grade")), "lectureTimeName", s(lesson, "lectureTimeName"),
                    "lessonName", s(lesson, "lessonName"), "keyframeObj", array(lesson, "keyframeObjs")));
        }
        rows.sort(Comparator.comparing((JsonObject r) -> s(r, "recentAskQuestionTime")).reversed());
        return obj("code", 0, "message", "success", "success", true,
                "data", obj("total", rows.size(), "list", array(page(rows, call))));
    }

    // ---- homework: photos uploaded to the storage stand-in, handed in after the lesson ----

    private JsonObject submitHomework(Call call) {
        JsonObject lesson = myLesson(call.user, call.num("lessonId"));
        JsonElement answers = call.body.get("assignmentAnswers");
        List<String> images = new ArrayList<>();
        if (answers != null && answers.isJsonArray()) {
            answers.getAsJsonArray().forEach(a -> images.add(a.getAsString()));
        }
        int status = assignmentStatus(call.user, lesson);
        if (status == 4) {
            throw new Refusal(4070, "本课节没有作业");
        } else if (status == 0) {
            throw new Refusal(4071, "课节未结束");
        } else if (status == 3) {
            throw new Refusal(4074, "作业已批改");
        } else if (images.isEmpty()) {
            throw new Refusal(4072, "请上传作业图片");
        } else if (!images.stream().allMatch(mSchool.server::stored)) {
            throw new Refusal(4073, "作业图片未上传");
        }
        JsonArray homework = array(call.user, "homework");
        homework.remove(homeworkOf(call.user, n(lesson, "id")));
        homework.add(obj("lessonId", n(lesson, "id"), "images", images, "corrected", false, "submittedTime", time(now())));
        return obj("code", 0, "message", "Success");
    }

    /** The handed-in homework, with the teacher's score and comments once corrected. */
    private JsonObject homework(Call call) {
        JsonObject homework = homeworkOf(call.user, n(myLesson(call.user, call.num("lessonId")), "id"));
        if (homework == null) {
            throw new Refusal(4040, "作业未提交");
        }
        boolean corrected = homework.get("corrected").getAsBoolean();
        return ok(obj("studentName", s(call.user, "name").isEmpty() ? s(call.user, "nickname") : s(call.user, "name"),
                "score", corrected ? n(homework, "score") : 0, "comment", corrected ? s(homework, "comment") : "",
                "voiceCommentKey", corrected ? s(homework, "voiceCommentKey") : "",
                "assignmentImages", array(array(homework, "images").asList().stream().map(i -> obj("imageKey", i.getAsString()))
                        .collect(Collectors.toList()))));
    }
}
