package com.zallazo.liveroom.interactlesson;

import com.zallazo.liveroom.databean.RoomMember;
import com.zallazo.liveroom.tic.TICBaseModel;

/**
 * Members of the interactive lesson.
 */
public class InteractModel extends TICBaseModel<InteractPresenter> implements InteractContract.IInteractModel {

    public InteractModel(InteractPresenter presenter) {
        super(presenter);
    }

    /**
     * Looks only among the members now in the room; null when the user is not there.
     */
    @Override
    public RoomMember getMember(String userId) {
        for (RoomMember member : onlineMembers) {
            if (member.getUserId().equals(userId)) {
                return member;
            }
        }
        return null;
    }

    /**
     * Looks among all members of the lesson, in the room or not.
     */
    @Override
    public RoomMember getRoomMemberByUserId(String userId) {
        return getMemberByUserId(userId);
    }
}
