/*
 * Contract between the live-room presenter, which receives question and timer signal messages, and
 * the view, which shows the room title.
 */
package com.zallazo.liveroom;

import com.zallazo.liveroom.databean.signaldata.QuestionMessage;
import com.zallazo.liveroom.databean.signaldata.TimerMessage;

public interface BaseContract {
    interface IBasePresenter {
        void receiveQuestionMessage(QuestionMessage questionMessage);

        void receiveTimerMessage(TimerMessage timerMessage);
    }

    interface IBaseView {
        void setRoomTitle(String title);
    }
}
