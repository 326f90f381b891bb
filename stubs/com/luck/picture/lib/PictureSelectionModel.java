// Stand-in for PictureSelector's PictureSelectionModel (com.luck.picture.lib, not served by any registry):
// collects the picker options and starts PictureSelectorActivity for a result.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {
    private final Activity mActivity;
    private final Intent mIntent;

    PictureSelectionModel(Activity activity, int chooseMode) {
        mActivity = activity;
        mIntent = new Intent(activity, PictureSelectorActivity.class);
        mIntent.putExtra(PictureConfig.EXTRA_CHOOSE_MODE, chooseMode);
    }

    public PictureSelectionModel theme(int themeStyleId) {
        mIntent.putExtra(PictureConfig.EXTRA_THEME, themeStyleId);
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        mIntent.putExtra(PictureConfig.EXTRA_MAX_SELECT, maxSelectNum);
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        mIntent.putExtra(PictureConfig.EXTRA_MIN_SELECT, minSelectNum);
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        mIntent.putExtra(PictureConfig.EXTRA_SPAN_COUNT, imageSpanCount);
        return this;
    }

    /**
     * PictureConfig.SINGLE allows one item; any other mode allows up to maxSelectNum.
     */
    public PictureSelectionModel selectionMode(int selectionMode) {
        mIntent.putExtra(PictureConfig.EXTRA_SELECTION_MODE, selectionMode);
        return this;
    }

    public PictureSelectionModel previewImage(boolean enable) {
        mIntent.putExtra(PictureConfig.EXTRA_PREVIEW_IMAGE, enable);
        return this;
    }

    public PictureSelectionModel previewVideo(boolean enable) {
        mIntent.putExtra(PictureConfig.EXTRA_PREVIEW_VIDEO, enable);
        return this;
    }

    /** The picker lists no audio, so there is nothing to preview. */
    public PictureSelectionModel enablePreviewAudio(boolean enable) {
        return this;
    }

    /** The picker returns original files; it does not compress. */
    public PictureSelectionModel compressGrade(int grade) {
        return this;
    }

    /** The picker offers no camera entry. */
    public PictureSelectionModel isCamera(boolean enable) {
        return this;
    }

    /** The picker does not animate its cells. */
    public PictureSelectionModel isZoomAnim(boolean enable) {
        return this;
    }

    /** The picker returns original files; it does not compress. */
    public PictureSelectionModel compress(boolean enable) {
        return this;
    }

    /** The picker returns original files; it does not compress. */
    public PictureSelectionModel compressMode(int mode) {
        return this;
    }

    /**
     * Size in pixels the grid thumbnails are decoded at.
     */
    public PictureSelectionModel glideOverride(int width, int height) {
        mIntent.putExtra(PictureConfig.EXTRA_OVERRIDE_SIZE, new int[]{width, height});
        return this;
    }

    public PictureSelectionModel isGif(boolean enable) {
        mIntent.putExtra(PictureConfig.EXTRA_GIF, enable);
        return this;
    }

    public PictureSelectionModel openClickSound(boolean enable) {
        mIntent.putExtra(PictureConfig.EXTRA_CLICK_SOUND, enable);
        return this;
    }

    /**
     * Items shown as already selected when the picker opens; null for none.
     */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selectionMedia) {
        if (selectionMedia != null) {
            mIntent.putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, new ArrayList<>(selectionMedia));
        }
        return this;
    }

    public void forResult(int requestCode) {
        mActivity.startActivityForResult(mIntent, requestCode);
    }
}
