package com.zallazo.liveroom.databean.signaldata;

/**
 * Body of the "timerMessage" signal message (countdown timer), parsed by Gson from the IM
 * custom message and handed to the presenter's interaction controller.
 */
public class TimerMessage {
}
