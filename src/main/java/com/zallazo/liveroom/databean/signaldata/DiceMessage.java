package com.zallazo.liveroom.databean.signaldata;

/**
 * Body of the "diceMessage" signal message (dice roll), parsed by Gson from the IM
 * custom message and handed to the presenter's interaction controller, e.g. {"point":5}.
 */
public class DiceMessage {
    private int point;

    public int getPoint() {
        return point;
    }
}
