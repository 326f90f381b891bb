package com.zallazo.liveroom.utils;

/**
 * State of the hand-up button: hand down, hand raised, or already on stage.
 */
public enum HandleType {
    NORMAL,
    HANDLE,
    ONSTAGE
}
