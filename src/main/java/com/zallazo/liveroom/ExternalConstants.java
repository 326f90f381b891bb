/*
 * Shared action strings for opening the three lesson screens, and result codes that tell the
 * caller why the room was left.
 */
package com.zallazo.liveroom;

public class ExternalConstants {
    public static final String SUPER_LIVE_LESSON_ACTION = "com.zallazo.liveroom.superlivelesson";
    public static final String INTERACTION_LESSON_ACTION = "com.zallazo.liveroom.interactlesson";
    public static final String PORT_LIVE_LESSON_ACTION = "com.zallazo.liveroom.portlivelesson";

    /**
     * The result codes 1010 to 1014 are all distinct, so the caller can tell each exit path apart.
     */
    public static final int RESULT_CODE_QUIT_ACTIVE = 1010;
    public static final int RESULT_CODE_KICKOFF_ROOM = 1011;
    public static final int RESULT_CODE_ROOM_DISSOLVE = 1012;
    public static final int RESULT_CODE_FORCE_OFFLINE = 1013;
    public static final int RESULT_CODE_ENTER_TRTCROOM_ERROR = 1014;
}
