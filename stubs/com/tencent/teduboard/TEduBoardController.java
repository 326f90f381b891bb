// Stand-in for the whiteboard SDK's controller and renderer: init calls back onTEBInit on the
// registered callbacks (on the main Looper, as the real SDK does), the render view is a plain view
// showing the board's background colour, and the tool, brush, colours, text size and draw-enable
// settings are kept and can be read back. Nothing is drawn or synced to other users.
package com.tencent.teduboard;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TEduBoardController {

    /**
     * This stub only ever calls onTEBInit on these callbacks. The SDK reports board events, errors
     * and warnings through the other callbacks as well.
     */
    public interface TEduBoardCallback {
        void onTEBError(int code, String msg);

        void onTEBWarning(int code, String msg);

        void onTEBInit();

        void onTEBAddBoard(List<String> boardIds, String fileId);

        void onTEBDeleteBoard(List<String> boardIds, String fileId);

        void onTEBGotoBoard(String boardId, String fileId);

        void onTEBGotoStep(int currentStep, int totalStep);

        void onTEBRectSelected();

        void onTEBAddTranscodeFile(String fileId);

        void onTEBDeleteFile(String fileId);

        void onTEBFileUploadProgress(String path, int currentBytes, int totalBytes, int uploadSpeed, float percent);

        void onTEBFileUploadStatus(String path, int status, int errorCode, String errorMsg);

        void onTEBAddImagesFile(String fileId);

        void onTEBH5FileStatusChanged(String fileId, int status);

        void onTEBVideoStatusChanged(String fileId, int status, float progress, float duration);

        void onTEBAudioStatusChanged(String elementId, int status, float progress, float duration);

        void onTEBImageStatusChanged(String boardId, String url, int status);

        void onTEBH5PPTStatusChanged(int status, String fileId, String message);

        void onTEBFileTranscodeProgress(String path, String errorCode, String errorMsg, TEduBoardTranscodeFileResult result);

        void onTEBSnapshot(String path, int code, String msg);

        void onTEBSwitchFile(String fileId);

        void onTEBAddElement(String elementId, String url);

        void onTEBDeleteElement(List<String> elementIds);

        void onTEBUndoStatusChanged(boolean canUndo);

        void onTEBRedoStatusChanged(boolean canRedo);

        void onTEBSyncData(String data);

        void onTEBSetBackgroundImage(String url);

        void onTEBAddImageElement(String url);

        void onTEBRefresh();

        void onTEBHistroyDataSyncCompleted();

        void onTEBBackgroundH5StatusChanged(String boardId, String url, int status);
    }

    /** Result of a file transcode; no file is transcoded here. */
    public static class TEduBoardTranscodeFileResult {
    }

    public static class TEduBoardAuthParam {
        public int sdkAppId;
        public String userId;
        public String userSig;

        public TEduBoardAuthParam(int sdkAppId, String userId, String userSig) {
            this.sdkAppId = sdkAppId;
            this.userId = userId;
            this.userSig = userSig;
        }
    }

    public static class TEduBoardInitParam {
        /** The brush colour the board starts with. */
        public TEduBoardColor brushColor;
        public float smoothLevel;
    }

    public static class TEduBoardColor {
        public int red;
        public int green;
        public int blue;
        public int alpha;

        public TEduBoardColor(int red, int green, int blue, int alpha) {
            this.red = red;
            this.green = green;
            this.blue = blue;
            this.alpha = alpha;
        }

        /** "#RRGGBB" or "#AARRGGBB". */
        public TEduBoardColor(String color) {
            int argb = Color.parseColor(color);
            red = Color.red(argb);
            green = Color.green(argb);
            blue = Color.blue(argb);
            alpha = Color.alpha(argb);
        }

        int toArgb() {
            return Color.argb(alpha, red, green, blue);
        }
    }

    private final List<TEduBoardCallback> mCallbacks = new CopyOnWriteArrayList<>();
    private final View mRenderView;
    private volatile boolean mInitialized;
    private int mToolType;
    private int mBrushThin;
    private TEduBoardColor mBrushColor;
    private int mTextSize;
    private TEduBoardColor mTextColor;
    private boolean mDrawEnable = true;

    public TEduBoardController(Context context) {
        mRenderView = new FrameLayout(context);
    }

    public void addCallback(TEduBoardCallback callback) {
        mCallbacks.add(callback);
    }

    public void removeCallback(TEduBoardCallback callback) {
        mCallbacks.remove(callback);
    }

    /** onTEBInit reaches the callbacks registered when it runs, unless uninit came first. */
    public void init(TEduBoardAuthParam authParam, int classId, TEduBoardInitParam initParam) {
        // In this stub authParam, classId and the init param's smoothLevel are ignored, so no
        // login takes place and no class board is joined. The SDK uses them to sign in and enter
        // the class's board, and reports a failure through onTEBError.
        if (initParam != null && initParam.brushColor != null) {
            mBrushColor = initParam.brushColor;
        }
        mInitialized = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mInitialized) {
                for (TEduBoardCallback callback : mCallbacks) {
                    callback.onTEBInit();
                }
            }
        });
    }

    public void uninit() {
        // Here uninit only stops a pending onTEBInit from being delivered, whereas the SDK tears
        // the board down. The callbacks stay registered, the settings are kept, and init can be
        // called again.
        mInitialized = false;
    }

    public View getBoardRenderView() {
        return mRenderView;
    }

    public void setGlobalBackgroundColor(TEduBoardColor color) {
        mRenderView.setBackgroundColor(color.toArgb());
    }

    public int getToolType() {
        return mToolType;
    }

    public void setToolType(int type) {
        mToolType = type;
    }

    public int getBrushThin() {
        return mBrushThin;
    }

    public void setBrushThin(int thin) {
        mBrushThin = thin;
    }

    public TEduBoardColor getBrushColor() {
        return mBrushColor;
    }

    public void setBrushColor(TEduBoardColor color) {
        mBrushColor = color;
    }

    public int getTextSize() {
        return mTextSize;
    }

    public void setTextSize(int size) {
        mTextSize = size;
    }

    public TEduBoardColor getTextColor() {
        return mTextColor;
    }

    public void setTextColor(TEduBoardColor color) {
        mTextColor = color;
    }

    public boolean isDrawEnable() {
        return mDrawEnable;
    }

    public void setDrawEnable(boolean enable) {
        // In this stub the flag is only stored and read back, because nothing can be drawn on this
        // view. In the SDK it decides whether the local user can draw on the board.
        mDrawEnable = enable;
    }

    /** No video plays on the board here, so there is no video control to show. */
    public void showVideoControl(boolean show) {
    }
}
