/*
 * Part of the stand-in for the app's school server (see BackendServer): the live-room server that the
 * live room's DataReader calls at LiveRoomConstants.LIVE_BASE_URL, with the live token that
 * /school/directBroadcastingroom/clientLogin issued in its "token" header, and the after-class feedback
 * page that FeedBackActivity shows. A room is a lesson with an onlyRoomId; its members are the course's
 * teacher and the students who bought the course. The teacher's client (standin.TeacherClient) tells it
 * who is on stage or muted and whether all are muted, which members who enter later read with the room's
 * state. A refused call answers with an HTTP error status, which DataReader reports as a failure.
 */
package com.zallazo.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.zallazo.stubs.backend.Call.Refusal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.zallazo.stubs.backend.School.array;
import static com.zallazo.stubs.backend.School.byId;
import static com.zallazo.stubs.backend.School.done;
import static com.zallazo.stubs.backend.School.list;
import static com.zallazo.stubs.backend.School.n;
import static com.zallazo.stubs.backend.School.now;
import static com.zallazo.stubs.backend.School.obj;
import static com.zallazo.stubs.backend.School.ok;
import static com.zallazo.stubs.backend.School.s;
import static com.zallazo.stubs.backend.School.time;

final class LiveRoom {
    private final School mSchool;
    /**
     * Lesson id to its room: "favour" (member id to praise count), "states" (member id to its onStage and
     * voiceOff), "muteAllMembers", "behaviors", "feedback".
     */
    private final Map<Long, JsonObject> mRooms = new HashMap<>();

    LiveRoom(School school) {
        mSchool = school;
    }

    void register(BackendServer s) {
        s.open("GET", "/live/lesson/", this::lessonOrState);
        s.open("POST", "/live/lesson/", this::roomCall);
        s.open("GET", "/live/usersig/", c -> {
            if (!String.valueOf(userOf(c)).equals(c.param(0))) {
                throw new Refusal(403, "user sig of another user");
            }
            return obj("code", 0, "message", "ok", "data", mSchool.sign("sig:" + c.param(0)));
        });
        s.open("POST", "/live/behavior", c -> {
            long userId = userOf(c);
            JsonObject lesson = memberLesson(userId, c.num("lessonId"));
            array(room(lesson), "behaviors").add(obj("userId", String.valueOf(userId), "type", c.num("type"),
                    "content", c.str("content"), "time", time(now())));
            return done();
        });
    }

    /** The user id of the call's live token. */
    private long userOf(Call call) {
        Long userId = mSchool.liveTokens.get(String.valueOf(call.token));
        if (userId == null) {
            throw new Refusal(401, "live token unknown");
        }
        return userId;
    }

    /** The lesson with a live room that the user is a member of. */
    private JsonObject memberLesson(long userId, long lessonId) {
        JsonObject lesson = byId(mSchool.seed.getAsJsonArray("lessons"), "id", lessonId);
        if (lesson == null || s(lesson, "onlyRoomId").isEmpty()) {
            throw new Refusal(404, "no live room for lesson " + lessonId);
        }
        if (members(lesson).stream().noneMatch(m -> s(m, "userId").equals(String.valueOf(userId)))) {
            throw new Refusal(403, "not a member of the room");
        }
        return lesson;
    }

    private JsonObject room(JsonObject lesson) {
        return mRooms.computeIfAbsent(n(lesson, "id"), id -> obj("favour", new JsonObject(), "states", new JsonObject(),
                "muteAllMembers", false));
    }

    private static boolean flag(JsonObject object, String key) {
        return object != null && object.has(key) && object.get(key).getAsBoolean();
    }

    /** The teacher, then the students; favourCount as praised in the room, onStage and voiceOff as the teacher set them. */
    private List<JsonObject> members(JsonObject lesson) {
        JsonObject course = byId(mSchool.seed.getAsJsonArray("courses"), "classId", n(lesson, "classId"));
        JsonObject teacher = mSchool.teacher(n(course, "teacherId"));
        List<JsonObject> members = new ArrayList<>();
        members.add(obj("userId", String.valueOf(n(teacher, "id")), "name", s(teacher, "name"), "role", "TEACHER"));
        for (JsonObject user : list(mSchool.users)) {
            if (list(array(user, "courses")).stream().anyMatch(c -> n(c, "classId") == n(lesson, "classId"))) {
                members.add(obj("userId", String.valueOf(n(user, "userId")), "name", s(user, "name"), "role", "STUDENT"));
            }
        }
        JsonObject favour = room(lesson).getAsJsonObject("favour");
        JsonObject states = room(lesson).getAsJsonObject("states");
        for (JsonObject member : members) {
            JsonObject state = states.getAsJsonObject(s(member, "userId"));
            member.addProperty("favourCount", n(favour, s(member, "userId")));
            member.addProperty("onStage", flag(state, "onStage"));
            member.addProperty("voiceOff", flag(state, "voiceOff"));
        }
        return members;
    }

    private boolean isTeacher(JsonObject lesson, String userId) {
        return members(lesson).stream().anyMatch(m -> s(m, "userId").equals(userId) && "TEACHER".equals(s(m, "role")));
    }

    /** live/lesson/{id}: the lesson (type 1 interactive, 2 live); live/lesson/{id}/state: the room's state. */
    private JsonObject lessonOrState(Call call) {
        JsonObject lesson = memberLesson(userOf(call), Study.number(call.param(0)));
        if ("state".equals(call.param(1))) {
            return ok(obj("roomState", obj("boardFileId", "board" + n(lesson, "id"), "muteAllMembers", flag(room(lesson), "muteAllMembers")),
                    "memberStates", array(members(lesson))));
        }
        boolean begun = !now().isBefore(time(lesson, "startTime"));
        return obj("code", 0, "message", "success", "serviceTime", time(now()), "data", obj("name", s(lesson, "lessonName"),
                "type", lesson.has("liveType") ? n(lesson, "liveType") : 1, "actualBeginTime", begun ? s(lesson, "startTime") : "",
                "members", array(members(lesson))));
    }

    /**
     * live/lesson/{id}/init: entering, while the room is open; live/lesson/{id}/praise: praising the teacher;
     * live/lesson/{id}/feedback: what the feedback page sends; live/lesson/{id}/state: what the teacher changed.
     */
    private JsonObject roomCall(Call call) {
        if ("state".equals(call.param(1))) {
            return teacherChanged(call);
        }
        long userId = userOf(call);
        JsonObject lesson = memberLesson(userId, Study.number(call.param(0)));
        JsonObject room = room(lesson);
        if ("init".equals(call.param(1))) {
            if (now().isBefore(time(lesson, "startTime").minusMinutes(Study.ROOM_OPEN_MINUTES))) {
                throw new Refusal(403, "the room opens " + Study.ROOM_OPEN_MINUTES + " minutes before the lesson");
            } else if (now().isAfter(time(lesson, "endTime"))) {
                throw new Refusal(403, "the lesson is over");
            }
            return done();
        } else if ("praise".equals(call.param(1))) {
            String teacherId = call.str("teacherId");
            if (!isTeacher(lesson, teacherId)) {
                throw new Refusal(404, "not the teacher of the room");
            }
            JsonObject favour = room.getAsJsonObject("favour");
            favour.addProperty(teacherId, n(favour, teacherId) + 1);
            return ok(obj("favourCount", n(favour, teacherId)));
        } else if ("feedback".equals(call.param(1))) {
            array(room, "feedback").add(obj("userId", String.valueOf(userId), "stars", call.num("stars"),
                    "comment", call.str("comment")));
            return done();
        }
        throw new Refusal(404, "no such path: " + call.path);
    }

    /**
     * What the teacher's client tells, as teacherId with the user sig that this server issued it (in the token
     * header): {"muteAllMembers"}, {"allStepDown"} or a member's {"userId", "onStage" or "voiceOff"}.
     */
    private JsonObject teacherChanged(Call call) {
        String teacherId = call.str("teacherId");
        JsonObject lesson = memberLesson(Study.number(teacherId), Study.number(call.param(0)));
        if (!isTeacher(lesson, teacherId) || !mSchool.sign("sig:" + teacherId).equals(call.token)) {
            throw new Refusal(403, "not the teacher of the room");
        }
        JsonObject room = room(lesson);
        JsonObject states = room.getAsJsonObject("states");
        String memberId = call.str("userId");
        if (call.has("muteAllMembers")) {
            room.addProperty("muteAllMembers", flag(call.body, "muteAllMembers"));
        } else if (flag(call.body, "allStepDown")) {
            states.entrySet().forEach(state -> state.getValue().getAsJsonObject().addProperty("onStage", false));
        } else if (members(lesson).stream().anyMatch(m -> s(m, "userId").equals(memberId))) {
            if (!states.has(memberId)) {
                states.add(memberId, new JsonObject());
            }
            for (String key : List.of("onStage", "voiceOff")) {
                if (call.has(key)) {
                    states.getAsJsonObject(memberId).addProperty(key, flag(call.body, key));
                }
            }
        } else {
            throw new Refusal(404, "not a member of the room: " + memberId);
        }
        return done();
    }

    /** What the lesson's room recorded under the key ("behaviors", "feedback"), a copy. */
    JsonArray recorded(long lessonId, String key) {
        JsonObject room = mRooms.get(lessonId);
        return room == null || !room.has(key) ? new JsonArray() : room.getAsJsonArray(key).deepCopy();
    }

    /**
     * oc-mobile/afterclassfeedback?id=&userId=&token=: a form of stars and a comment; sending it posts to
     * live/lesson/{id}/feedback and closes the page through the app's "nativeBridge".
     */
    String feedbackPage(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int equals = pair.indexOf('=');
            query.put(equals < 0 ? pair : pair.substring(0, equals), equals < 0 ? "" : pair.substring(equals + 1));
        }
        JsonObject lesson = byId(mSchool.seed.getAsJsonArray("lessons"), "id", Study.number(query.getOrDefault("id", "")));
        if (lesson == null || !mSchool.liveTokens.containsKey(query.getOrDefault("token", ""))) {
            return null;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>课后反馈</title></head><body><h3>" + s(lesson, "lessonName") + " 课后反馈</h3>"
                + "<p>这节课怎么样？</p><select id=\"stars\"><option>5</option><option>4</option><option>3</option>"
                + "<option>2</option><option>1</option></select> 星<p><textarea id=\"comment\" rows=\"4\" cols=\"30\">"
                + "</textarea></p><button onclick=\"send()\">提交</button><script>function send(){"
                + "var x=new XMLHttpRequest();x.open('POST','/live/lesson/" + n(lesson, "id") + "/feedback');"
                + "x.setRequestHeader('token','" + query.get("token") + "');x.onload=function(){"
                + "if(window.nativeBridge){nativeBridge.postMessage('closeView','');}};"
                + "x.send(JSON.stringify({stars:document.getElementById('stars').value,"
                + "comment:document.getElementById('comment').value}));}</script></body></html>";
    }
}
