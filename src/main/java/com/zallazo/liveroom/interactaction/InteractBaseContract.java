package com.zallazo.liveroom.interactaction;

import com.zallazo.liveroom.tic.TICContract;

/**
 * Presenter of a lesson with a whiteboard: it reacts to the members' streams and to the board's
 * readiness.
 */
public interface InteractBaseContract {
    interface IInteractBasePresenter extends TICContract.ITICBasePresenter {
        void onTICUserVideoAvailable(String userId, boolean available);

        /**
         * The sub stream is a member's shared screen.
         */
        void onTICUserSubStreamAvailable(String userId, boolean available);

        void onTICUserAudioAvailable(String userId, boolean available);

        /**
         * The board has finished its init and its view can be shown.
         */
        void onTEBInit();

        /**
         * 0 speaker, 1 earpiece.
         */
        void setAudioRoute(int route);
    }
}
