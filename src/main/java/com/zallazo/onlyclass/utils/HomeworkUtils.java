/*
 * Collects the image keys of a homework check result in list order. It returns null when the
 * result has no data, and otherwise getAssignmentImages must return a non-null list or the loop
 * throws.
 */
package com.zallazo.onlyclass.utils;

import com.zallazo.onlyclass.homework.examine.CheckInfoBean;

import java.util.ArrayList;
import java.util.List;

public class HomeworkUtils {
    public static List<String> getImageList(CheckInfoBean checkInfoBean) {
        if (checkInfoBean.getData() == null) {
            return null;
        }
        List<String> imageList = new ArrayList<>();
        for (CheckInfoBean.DataBean.AssignmentImagesBean imagesBean : checkInfoBean.getData().getAssignmentImages()) {
            imageList.add(imagesBean.getImageKey());
        }
        return imageList;
    }
}
