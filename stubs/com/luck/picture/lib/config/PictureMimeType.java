// Stand-in for PictureSelector's PictureMimeType (com.luck.picture.lib, not served by any registry):
// the gallery modes and the mapping of a MIME type to image / video / audio.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    /** Gallery mode listing images and videos; any other mode lists images only. */
    public static final int TYPE_ALL = 0;

    private PictureMimeType() {
    }

    public static int ofAll() {
        return TYPE_ALL;
    }

    /**
     * 1 for an image (also for an unknown type), 2 for a video, 3 for an audio file.
     */
    public static int pictureToVideo(String pictureType) {
        if (pictureType != null && pictureType.startsWith("video")) {
            return 2;
        }
        if (pictureType != null && pictureType.startsWith("audio")) {
            return 3;
        }
        return 1;
    }
}
