package com.zallazo.liveroom.roomstate;

/**
 * Role of a room member. The server and the signal messages name the role, e.g. "TEACHER".
 */
public enum MemberRole {
    /** 老师 */
    TEACHER,
    /** 助教 */
    AT,
    CR,
    CC,
    /** 学生 */
    STUDENT
}
