package com.zallazo.liveroom.databean.signaldata;

/**
 * Body of the "questionMessage" signal message (question), parsed by Gson from the IM
 * custom message and handed to the presenter's interaction controller.
 */
public class QuestionMessage {
}
