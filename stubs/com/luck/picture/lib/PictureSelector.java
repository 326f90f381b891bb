// Stand-in for PictureSelector 2.x (com.luck.picture.lib, not served by any registry): entry point that
// opens the gallery picker, reads its result and opens the image / video / audio previews.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    private final Activity mActivity;

    private PictureSelector(Activity activity) {
        mActivity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /**
     * Starts building a picker; chooseMode is PictureMimeType.ofAll() for images and videos.
     */
    public PictureSelectionModel openGallery(int chooseMode) {
        return new PictureSelectionModel(mActivity, chooseMode);
    }

    /**
     * The media the picker returned in its result intent; an empty list when there is none.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        ArrayList<LocalMedia> result = null;
        if (data != null) {
            result = data.getParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION);
        }
        return result != null ? result : new ArrayList<>();
    }

    /**
     * Pages through the images from position; deleting one sends
     * PictureConfig.ACTION_DELETE_PREVIEW_POSITION through BroadcastManager.
     */
    public void externalPicturePreview(int position, List<LocalMedia> medias) {
        startPreview(position, medias, true);
    }

    public void externalPicturePreviewNoDelete(int position, List<LocalMedia> medias) {
        startPreview(position, medias, false);
    }

    public void externalPictureVideo(String path) {
        startPlayer(path);
    }

    public void externalPictureAudio(String path) {
        startPlayer(path);
    }

    private void startPreview(int position, List<LocalMedia> medias, boolean deletable) {
        Intent intent = new Intent(mActivity, PictureExternalPreviewActivity.class);
        intent.putParcelableArrayListExtra(PictureConfig.EXTRA_PREVIEW_LIST, new ArrayList<>(medias));
        intent.putExtra(PictureConfig.EXTRA_POSITION, position);
        intent.putExtra(PictureConfig.EXTRA_PREVIEW_DELETE, deletable);
        mActivity.startActivity(intent);
    }

    private void startPlayer(String path) {
        Intent intent = new Intent(mActivity, PictureVideoPlayActivity.class);
        intent.putExtra(PictureConfig.EXTRA_VIDEO_PATH, path);
        mActivity.startActivity(intent);
    }
}
