/*
 * Receives whiteboard controller events. Only board initialisation is forwarded, to the interact
 * presenter's onTEBInit. Errors, warnings, page and step changes, and file, upload and media
 * events are only logged under one tag, and the other events are ignored. Because the presenter is
 * held weakly, the init event is dropped once the presenter has been collected.
 */
package com.zallazo.liveroom.callback;

import android.util.Log;

import com.zallazo.liveroom.interactaction.InteractBaseContract;
import com.tencent.teduboard.TEduBoardController;

import java.lang.ref.WeakReference;
import java.util.List;

public class OnlyBoardCallback implements TEduBoardController.TEduBoardCallback {
    private static final String ONLY_LIVE_ROOM = "ONLYLIVEROOM--";

    /**
     * Held weakly so this callback does not by itself keep the presenter reachable; get() returns
     * null after collection.
     */
    private WeakReference<InteractBaseContract.IInteractBasePresenter> boardPresenterRef;

    public OnlyBoardCallback(InteractBaseContract.IInteractBasePresenter presenter) {
        boardPresenterRef = new WeakReference<>(presenter);
    }

    /**
     * Board errors are only logged, so the presenter gets no error signal through this class.
     */
    @Override
    public void onTEBError(int code, String msg) {
        Log.i(ONLY_LIVE_ROOM, "onTEBError:" + code + "|" + msg);
    }

    @Override
    public void onTEBWarning(int code, String msg) {
        Log.i(ONLY_LIVE_ROOM, "onTEBWarning:" + code + "|" + msg);
    }

    @Override
    public void onTEBInit() {
        Log.i(ONLY_LIVE_ROOM, "onTEBInit...");
        // The null check is needed because the reference can be cleared once the presenter is
        // released.
        if (boardPresenterRef.get() != null) {
            boardPresenterRef.get().onTEBInit();
        }
    }

    /**
     * Added boards produce no log entry, unlike the deletions and page changes below.
     */
    @Override
    public void onTEBAddBoard(List<String> array, String fileId) {

    }

    @Override
    public void onTEBDeleteBoard(List<String> array, String fileId) {
        Log.i(ONLY_LIVE_ROOM, "onTEBDeleteBoard:" + fileId + "|" + array);
    }

    @Override
    public void onTEBGotoBoard(String fileId, String boardId) {
        Log.i(ONLY_LIVE_ROOM, "onTEBGotoBoard:" + boardId + "|" + fileId);
    }

    /**
     * Logs the step position as cur|total, for example 2|5.
     */
    @Override
    public void onTEBGotoStep(int cur, int total) {
        Log.i(ONLY_LIVE_ROOM, "onTEBGotoStep:" + cur + "|" + total);
    }

    @Override
    public void onTEBRectSelected() {
        Log.i(ONLY_LIVE_ROOM, "onTEBRectSelected:");

    }

    @Override
    public void onTEBAddTranscodeFile(String fileId) {
        Log.i(ONLY_LIVE_ROOM, "onTEBAddTranscodeFile:" + fileId);

    }

    /**
     * Left empty, so a file deletion gives neither a log entry nor a presenter call.
     */
    @Override
    public void onTEBDeleteFile(String fileId) {

    }

    /**
     * Only the file id and progress are logged; the byte counts and retry number are discarded.
     */
    @Override
    public void onTEBFileUploadProgress(String fileId, int totalBytes, int sendBytes, int retry, float progress) {
        Log.i(ONLY_LIVE_ROOM, "onTEBFileUploadProgress:" + fileId + " percent:" + progress);

    }

    /**
     * Only the status code is logged; retry and msg are discarded.
     */
    @Override
    public void onTEBFileUploadStatus(String fileId, int status, int retry, String msg) {
        Log.i(ONLY_LIVE_ROOM, "onTEBFileUploadStatus:" + fileId + " status:" + status);

    }

    @Override
    public void onTEBAddImagesFile(String fileId) {
        Log.i(ONLY_LIVE_ROOM, "onTEBAddImagesFile:" + fileId);
    }

    @Override
    public void onTEBH5FileStatusChanged(String url, int status) {

    }

    @Override
    public void onTEBVideoStatusChanged(String url, int status, float currentTime, float totalTime) {
        Log.i(ONLY_LIVE_ROOM, "onTEBVideoStatusChanged:" + url + " | " + status + "|" + currentTime);

    }

    /**
     * Audio status is ignored entirely, as are the H5, snapshot and switch-file events below.
     */
    @Override
    public void onTEBAudioStatusChanged(String url, int status, float currentTime, float totalTime) {

    }

    @Override
    public void onTEBImageStatusChanged(String url, String errMsg, int state) {
        Log.i(ONLY_LIVE_ROOM, "onTEBImageStatusChanged:" + url + "|" + errMsg + "|" + state);

    }

    @Override
    public void onTEBH5PPTStatusChanged(int status, String fileId, String msg) {

    }

    @Override
    public void onTEBFileTranscodeProgress(String url, String url1, String str, TEduBoardController.TEduBoardTranscodeFileResult teduBoardTranscodeFileResult) {

    }

    @Override
    public void onTEBSnapshot(String dstUrl, int result, String errMsg) {

    }

    @Override
    public void onTEBSwitchFile(String url) {

    }

    /**
     * Element additions and deletions, undo and redo changes, and sync data arrive here and are
     * dropped without logging.
     */
    @Override
    public void onTEBAddElement(String type, String elementId) {

    }

    @Override
    public void onTEBDeleteElement(List<String> array) {

    }

    @Override
    public void onTEBUndoStatusChanged(boolean status) {

    }

    @Override
    public void onTEBRedoStatusChanged(boolean status) {

    }

    @Override
    public void onTEBSyncData(String data) {

    }

    @Override
    public void onTEBSetBackgroundImage(String url) {
        Log.i(ONLY_LIVE_ROOM, "onTEBSetBackgroundImage:" + url);
    }

    @Override
    public void onTEBAddImageElement(String url) {
        Log.i(ONLY_LIVE_ROOM, "onTEBAddImageElement:" + url);

    }

    @Override
    public void onTEBRefresh() {

    }

    /**
     * Completion of history sync is logged but not forwarded, so the presenter hears only of init,
     * not of when earlier board content has loaded.
     */
    @Override
    public void onTEBHistroyDataSyncCompleted() {
        Log.i(ONLY_LIVE_ROOM, "onTEBHistroyDataSyncCompleted...");
    }

    @Override
    public void onTEBBackgroundH5StatusChanged(String url, String name, int status) {
        Log.i(ONLY_LIVE_ROOM, "onTEBBackgroundH5StatusChanged:" + url + " url:" + url + " status:" + status);

    }
}
