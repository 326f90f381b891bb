package com.zallazo.liveroom.databean.signaldata;

/**
 * Body of the "rushQuestionMessage" signal message (first-to-answer question), parsed by
 * Gson from the IM custom message and handed to the presenter's interaction controller.
 */
public class RushQuestionMessage {
}
