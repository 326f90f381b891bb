// Stand-in for PictureSelector's PictureConfig (com.luck.picture.lib, not served by any registry):
// the intent keys and the broadcast action shared by the picker and preview screens and their callers.
package com.luck.picture.lib.config;

public final class PictureConfig {
    /** Sent through BroadcastManager when the preview deletes an item; the extra "position" is its index. */
    public static final String ACTION_DELETE_PREVIEW_POSITION = "com.luck.picture.lib.action.delete_preview_position";
    public static final String EXTRA_POSITION = "position";

    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";
    public static final String EXTRA_PREVIEW_LIST = "previewSelectList";
    public static final String EXTRA_PREVIEW_DELETE = "previewDelete";
    public static final String EXTRA_VIDEO_PATH = "video_path";

    public static final String EXTRA_CHOOSE_MODE = "chooseMode";
    public static final String EXTRA_THEME = "themeStyle";
    public static final String EXTRA_MAX_SELECT = "maxSelectNum";
    public static final String EXTRA_MIN_SELECT = "minSelectNum";
    public static final String EXTRA_SELECTION_MODE = "selectionMode";
    public static final String EXTRA_SPAN_COUNT = "imageSpanCount";
    public static final String EXTRA_PREVIEW_IMAGE = "previewImage";
    public static final String EXTRA_PREVIEW_VIDEO = "previewVideo";
    public static final String EXTRA_GIF = "isGif";
    public static final String EXTRA_CLICK_SOUND = "openClickSound";
    public static final String EXTRA_OVERRIDE_SIZE = "overrideSize";

    /** selectionMode value for picking a single item. */
    public static final int SINGLE = 1;

    private PictureConfig() {
    }
}
