/*
 * Part of the stand-in for the app's school server (see BackendServer): the live-room server that the
 * live room's DataReader calls at LiveRoomConstants.LIVE_BASE_URL, with the live token that
 * /school/directBroadcastingroom/clientLogin issued in its "token" header, and the after-class feedback
 * page that FeedBackActivity shows. A room is a lesson with an onlyRoomId; its members are the course's
 * teacher and the students who bought the course. A refused call answers with an HTTP error status,
 * which DataReader reports as a failure.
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
    /** The room opens this long before the lesson starts, as the school's room check does. */
    private static final long OPEN_MINUTES = 30;

    private final School mSchool;
    /** Lesson id to its room: "favour" (member id to praise count), "behaviors", "feedback". */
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
        return mRooms.computeIfAbsent(n(lesson, "id"), id -> obj("favour", new JsonObject()));
    }

    /** The teacher, then the students; favourCount as praised in the room, no one on stage or muted. */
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
        for (JsonObject member : members) {
            member.addProperty("favourCount", n(favour, s(member, "userId")));
            member.addProperty("onStage", false);
            member.addProperty("voiceOff", false);
        }
        return members;
    }

    /** live/lesson/{id}: the lesson (type 1 interactive, 2 live); live/lesson/{id}/state: the room's state. */
    private JsonObject lessonOrState(Call call) {
        JsonObject lesson = memberLesson(userOf(call), Study.number(call.param(0)));
        if ("state".equals(call.param(1))) {
            return ok(obj("roomState", obj("boardFileId", "board" + n(lesson, "id"), "muteAllMembers", false),
                    "memberStates", array(members(lesson))));
        }
        boolean begun = !now().isBefore(time(lesson, "startTime"));
        return obj("code", 0, "message", "success", "serviceTime", time(now()), "data", obj("name", s(lesson, "lessonName"),
                "type", lesson.has("liveType") ? n(lesson, "liveType") : 1, "actualBeginTime", begun ? s(lesson, "startTime") : "",
                "members", array(members(lesson))));
    }

    /**
     * live/lesson/{id}/init: entering, while the room is open; live/lesson/{id}/praise: praising the teacher;
     * live/lesson/{id}/feedback: what the feedback page sends.
     */
    private JsonObject roomCall(Call call) {
        long userId = userOf(call);
        JsonObject lesson = memberLesson(userId, Study.number(call.param(0)));
        JsonObject room = room(lesson);
        if ("init".equals(call.param(1))) {
            if (now().isBefore(time(lesson, "startTime").minusMinutes(OPEN_MINUTES))) {
                throw new Refusal(403, "the room opens " + OPEN_MINUTES + " minutes before the lesson");
            } else if (now().isAfter(time(lesson, "endTime"))) {
                throw new Refusal(403, "the lesson is over");
            }
            return done();
        } else if ("praise".equals(call.param(1))) {
            String teacherId = call.str("teacherId");
            if (members(lesson).stream().noneMatch(m -> s(m, "userId").equals(teacherId) && "TEACHER".equals(s(m, "role")))) {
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
