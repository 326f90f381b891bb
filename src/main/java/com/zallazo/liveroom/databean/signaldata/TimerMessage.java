package com.zallazo.liveroom.databean.signaldata;

/**
 * Body of the "timerMessage" signal message (countdown timer), parsed by Gson from the IM
 * custom message and handed to the presenter's interaction controller, e.g.
 * {"seconds":60,"start":true} to start a countdown and {"start":false} to stop it.
 */
public class TimerMessage {
    private int seconds;
    private boolean start;

    public int getSeconds() {
        return seconds;
    }

    public boolean isStart() {
        return start;
    }
}
