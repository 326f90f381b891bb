/*
 * Holds the room roster in memory for the presenter. initAllMembers fills allMembers from the web
 * data, and it must run before any join lookup, because joins only find members already in that
 * list. memberJoin and memberLeave keep onlineMembers as the subset currently present, and
 * currentMember holds the local user. Both lists share the same RoomMember objects, so a change
 * made through one list shows in the other. getRoomMembers turns the online list into a display
 * order.
 */
package com.zallazo.liveroom.tic;

import com.zallazo.liveroom.LiveRoomConstants;
import com.zallazo.liveroom.databean.RoomMember;
import com.zallazo.liveroom.databean.webdata.WebRoomMember;
import com.zallazo.liveroom.roomstate.MemberRole;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class TICBaseModel <T extends TICContract.ITICBasePresenter> implements TICContract.ITICBaseModel {

    /**
     * Full roster from the web data plus members added by checkMidWayMember; entries are never
     * removed.
     */
    protected ArrayList<RoomMember> allMembers = new ArrayList<>();
    /**
     * Members currently present, in join order; each entry is the same object as its allMembers
     * entry.
     */
    protected ArrayList<RoomMember> onlineMembers = new ArrayList<>();
    protected RoomMember currentMember;

    protected WeakReference<T> presenterRef;

    public TICBaseModel(T t) {
        presenterRef = new WeakReference<>(t);
    }

    @Override
    public void initAllMembers(ArrayList<WebRoomMember> members) {
        // A null list leaves the roster unchanged. Repeated calls append again without removing
        // duplicates.
        if (members == null)
            return;
        for (WebRoomMember memberInfo : members) {
            RoomMember member = new RoomMember();
            member.setUserId(memberInfo.getUserId());
            member.setName(memberInfo.getName());
            // MemberRole.valueOf needs the exact enum constant name. Any other role string throws
            // IllegalArgumentException, which stops the loop; members already added remain.
            member.setRole(MemberRole.valueOf(memberInfo.getRole()));
            member.setFavourCount(memberInfo.getFavourCount());
            member.setOnStage(memberInfo.isOnStage());
            member.setVoiceOff(memberInfo.isVoiceOff());
            allMembers.add(member);
        }
    }

    @Override
    public RoomMember getCurrentMember() {
        return currentMember;
    }

    @Override
    public void currentMemberJoin(String userId, boolean isMuteChat) {
        // Reuses the roster entry when one exists, which also adds it to onlineMembers. An unknown
        // user gets a standalone member named from the constants that is put in neither list.
        currentMember = memberJoin(userId);
        if (currentMember == null) {
            currentMember = new RoomMember();
            currentMember.setName(LiveRoomConstants.USER_NAME);
            currentMember.setUserId(userId);
        }
        currentMember.setOnStage(false);
        // Mute flags are OR-ed: a roster voiceOff of false with isMuteChat true gives true, and a
        // roster true stays true whatever isMuteChat is.
        currentMember.setVoiceOff(currentMember.isVoiceOff() || isMuteChat);
    }

    @Override
    public RoomMember memberJoin(String userId) {
        // A member already online is returned without being added again, so a repeated join event
        // does not duplicate the entry.
        for (RoomMember member : onlineMembers) {
            if (member.getUserId().equals(userId))
                return member;
        }
        // An ID missing from allMembers gives null, and nothing is added to onlineMembers.
        RoomMember member = createMember(userId);
        if (member != null) {
            onlineMembers.add(member);
        }
        return member;
    }

    /**
     * Despite its name, this only looks up an existing roster entry and never builds one.
     * Appending "" turns getUserId() into a string for the comparison.
     */
    public RoomMember createMember(String userId) {
        for (RoomMember member : allMembers) {
            if (userId.equals(member.getUserId() + ""))
                return member;
        }
        return null;
    }

    @Override
    public void memberLeave(String userOd) {
        for (RoomMember member : onlineMembers) {
            // The break is required: continuing a for-each after remove would throw
            // ConcurrentModificationException. An ID not online is a no-op.
            if (member.getUserId().equals(userOd)) {
                onlineMembers.remove(member);
                break;
            }
        }
    }

    @Override
    public void checkMidWayMember(RoomMember roomMember) {
        boolean memberExist = false;
        for (RoomMember member : allMembers) {
            if (member.getUserId().equals(roomMember.getUserId())) {
                memberExist = true;
                break;
            }
        }
        if (!memberExist) {
            allMembers.add(roomMember);
            onlineMembers.add(roomMember);
        }
    }

    @Override
    public RoomMember getMemberByUserId(String userId) {
        for (RoomMember member : allMembers) {
            if (userId.equals(member.getUserId()))
                return member;
        }
        return null;
    }

    @Override
    public ArrayList<RoomMember> getRoomMembers() {
        ArrayList<RoomMember> students = new ArrayList<>(onlineMembers.size());
        RoomMember teacher = null, at = null, cr = null, cc = null, currentStudent = null;
        for (RoomMember member : onlineMembers) {
            MemberRole role = member.getRole();
            if (MemberRole.TEACHER == role) {
                teacher = member;
            } else if (MemberRole.AT == role) {
                at = member;
            } else if (MemberRole.CR == role) {
                cr = member;
            } else if (MemberRole.CC == role) {
                cc = member;
            } else if (MemberRole.STUDENT == role) {
                if (LiveRoomConstants.USER_ID.equals(member.getUserId()))
                    currentStudent = member;
                else
                    students.add(member);
            }
        }
        ArrayList<RoomMember> members = new ArrayList<>(onlineMembers.size());
        if (teacher != null)
            members.add(teacher);
        if (at != null)
            members.add(at);
        if (cr != null)
            members.add(cr);
        if (cc != null)
            members.add(cc);
        if (currentStudent != null)
            members.add(currentStudent);
        members.addAll(students);
        return members;
    }

    @Override
    public String getTeacherName() {
        // Uses the first TEACHER in the full roster, online or not; "" when there is none.
        for (RoomMember member : allMembers) {
            if (member.getRole() == MemberRole.TEACHER)
                return member.getName();
        }
        return "";
    }

    @Override
    public String getTeacherId() {
        for (RoomMember member : allMembers) {
            if (member.getRole() == MemberRole.TEACHER)
                return member.getUserId();
        }
        return "";
    }

    @Override
    public RoomMember getTeacherMember() {
        for (RoomMember member : allMembers) {
            if (member.getRole() == MemberRole.TEACHER)
                return member;
        }
        // Returns a fresh empty member rather than null when no teacher exists, so callers need no
        // null check.
        return new RoomMember();
    }

    @Override
    public String generateBoardPushUserId(int courseId) {
        return null;
    }

}
