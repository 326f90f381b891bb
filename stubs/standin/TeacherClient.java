// Stand-in for the teacher's side of a class (the teacher's own app), played inside this process
// for tests and runs: a second user that logs in to the IM stand-in with its name as nickname,
// joins the class's signal group (the room id as text) and its chat group ("chat" and the room
// id), enters the room of the
// real-time video stand-in with camera and microphone on, and sends the class's signals as custom
// group messages: the ext is the signal's name and the data its JSON, as the app's signal handlers
// read them. Messages the class sends to both groups (e.g. a student's hand message or chat) are
// kept for reading, and so is which students' video and audio the teacher gets. Putting a student on
// or off stage and muting a student or all are also told to the live server of the stand-in backend
// (at the setting onlyclass.backend), as the teacher's app does, so that students who enter later
// read them. Results arrive on the main Looper; a failed login, join or send throws there.
package standin;

import android.content.Context;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TeacherClient {
    private final String userId;
    private final String name;
    private final String userSig;
    private final TIMManager im = new TIMManager();
    private final TRTCCloud trtc;
    private final List<TIMMessage> receivedMessages = new ArrayList<>();
    /** User ids whose video and whose audio the teacher gets. */
    private final Set<String> videoUsers = new HashSet<>();
    private final Set<String> audioUsers = new HashSet<>();
    private int roomId;

    public TeacherClient(Context context, String userId, String name, String userSig) {
        this.userId = userId;
        this.name = name;
        this.userSig = userSig;
        trtc = new TRTCCloud(context);
        im.addMessageListener(msgs -> receivedMessages.addAll(msgs));
        trtc.setListener(new TRTCCloudListener() {
            @Override
            public void onUserVideoAvailable(String userId, boolean available) {
                videoUsers.remove(userId);
                if (available) {
                    videoUsers.add(userId);
                }
            }

            @Override
            public void onUserAudioAvailable(String userId, boolean available) {
                audioUsers.remove(userId);
                if (available) {
                    audioUsers.add(userId);
                }
            }
        });
    }

    public void joinClass(int sdkAppId, int roomId) {
        this.roomId = roomId;
        im.login(userId, userSig, FAIL_ON_ERROR);
        HashMap<String, Object> profile = new HashMap<>();
        profile.put("Tag_Profile_IM_Nick", name);
        im.getFriendshipManager().modifySelfProfile(profile, FAIL_ON_ERROR);
        im.getGroupManager().applyJoinGroup(String.valueOf(roomId), "teacher", FAIL_ON_ERROR);
        im.getGroupManager().applyJoinGroup("chat" + roomId, "teacher", FAIL_ON_ERROR);
        trtc.enterRoom(new TRTCCloudDef.TRTCParams(sdkAppId, userId, userSig, roomId, "", ""), 0);
        trtc.startLocalPreview(true, null);
        trtc.startLocalAudio();
    }

    public void setCamera(boolean on) {
        if (on) {
            trtc.startLocalPreview(true, null);
        } else {
            trtc.stopLocalPreview();
        }
    }

    /** The shared screen is the teacher's sub stream. */
    public void shareScreen(boolean on) {
        if (on) {
            trtc.startScreenCapture();
        } else {
            trtc.stopScreenCapture();
        }
    }

    /** Whether the teacher gets the user's video. */
    public boolean seesVideoOf(String userId) {
        return videoUsers.contains(userId);
    }

    /** Whether the teacher gets the user's audio. */
    public boolean hearsAudioOf(String userId) {
        return audioUsers.contains(userId);
    }

    /** The messages received in the signal and chat groups, oldest first. */
    public List<TIMMessage> getReceivedMessages() {
        return receivedMessages;
    }

    public void startClass() {
        sendSignal("classNotice", json("isClassStart", true));
    }

    /** Ends the class; the room is then dissolved, which puts everyone out of it. */
    public void endClass() {
        sendSignal("classNotice", json("isClassStart", false));
        TRTCCloud.dissolveRoom(roomId);
    }

    /** A text in the class's chat. */
    public void sendChat(String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        send("chat" + roomId, msg);
    }

    /** Lets the student draw on the board, or takes it back. */
    public void setBoard(String studentId, boolean board) {
        sendSignal("boardMessage", json("userId", studentId, "board", board));
    }

    public void setOnStage(String studentId, boolean onStage, boolean mic, boolean camera) {
        sendSignal("stageMessage", json("userId", studentId, "onStage", onStage, "mic", mic, "camera", camera));
        tellLiveServer(json("teacherId", userId, "userId", studentId, "onStage", onStage));
    }

    public void allStepDown() {
        sendSignal("allStepDown", "{}");
        tellLiveServer(json("teacherId", userId, "allStepDown", true));
    }

    public void setMic(String studentId, boolean mic) {
        sendSignal("micMessage", json("userId", studentId, "mic", mic));
    }

    public void muteChat(String studentId, boolean mute) {
        sendSignal("MuteChat", json("userId", studentId, "voiceOff", mute));
        tellLiveServer(json("teacherId", userId, "userId", studentId, "voiceOff", mute));
    }

    public void muteAllChat(boolean mute) {
        sendSignal("allMuteChat", json("muteAllMembers", mute));
        tellLiveServer(json("teacherId", userId, "muteAllMembers", mute));
    }

    public void praise(String studentId, int favourCount) {
        sendSignal("praiseMessage", json("userId", studentId, "favourCount", favourCount));
    }

    /** A question with optionCount options, A, B, ...; the student's answer goes to the backend. */
    public void startQuestion(int questionId, int optionCount) {
        sendSignal("questionMessage", json("questionId", questionId, "start", true, "optionCount", optionCount));
    }

    public void stopQuestion(int questionId) {
        sendSignal("questionMessage", json("questionId", questionId, "start", false));
    }

    /** Students answer with a "rushAnswerMessage" to the signal group. */
    public void startRushQuestion(int rushId) {
        sendSignal("rushQuestionMessage", json("rushId", rushId, "start", true));
    }

    /** Names the student who was first; a null winnerId says nobody answered. */
    public void endRushQuestion(int rushId, String winnerId, String winnerName) {
        sendSignal("rushQuestionMessage", winnerId == null ? json("rushId", rushId, "start", false)
                : json("rushId", rushId, "start", false, "userId", winnerId, "name", winnerName));
    }

    public void rollDice(int point) {
        sendSignal("diceMessage", json("point", point));
    }

    public void startTimer(int seconds) {
        sendSignal("timerMessage", json("seconds", seconds, "start", true));
    }

    /** A signal, e.g. "questionMessage" or "timerMessage" with the JSON of its payload. */
    private void sendSignal(String name, String data) {
        TIMCustomElem elem = new TIMCustomElem();
        elem.setExt(name.getBytes());
        elem.setData(data.getBytes());
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        send(String.valueOf(roomId), msg);
    }

    /** POSTs the change (JSON) to the room's state at the live server, signed in with the teacher's user sig. */
    private void tellLiveServer(String change) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("onlyclass.backend")
                    + "live/lesson/" + roomId + "/state").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty("token", userSig);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(change.getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("teacher: live server answered " + connection.getResponseCode());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void send(String groupId, TIMMessage msg) {
        im.getConversation(TIMConversationType.Group, groupId).sendMessage(msg,
                new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {
                        FAIL_ON_ERROR.onError(code, desc);
                    }

                    @Override
                    public void onSuccess(TIMMessage value) {
                    }
                });
    }

    /** A JSON object from name, value pairs; strings are quoted, other values written as they are. */
    private static String json(Object... pairs) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < pairs.length; i += 2) {
            if (i > 0) {
                sb.append(',');
            }
            Object value = pairs[i + 1];
            sb.append(JSONObject.quote((String) pairs[i])).append(':')
                    .append(value instanceof String ? JSONObject.quote((String) value) : String.valueOf(value));
        }
        return sb.append('}').toString();
    }

    private static final TIMCallBack FAIL_ON_ERROR = new TIMCallBack() {
        @Override
        public void onError(int code, String desc) {
            throw new IllegalStateException("teacher: IM error " + code + " " + desc);
        }

        @Override
        public void onSuccess() {
        }
    };
}
