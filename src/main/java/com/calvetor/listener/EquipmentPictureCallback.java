/*
 * Callback for saving an equipment's pictures, with a variant that also takes an id map; both
 * return a boolean. It also has an equipment notification.
 */
package com.calvetor.listener;

import com.calvetor.dao.Equipment;
import com.calvetor.dao.Picture;

import java.util.List;
import java.util.Map;

public interface EquipmentPictureCallback {
    boolean savePictures(Equipment equipment, String resultFileType, List<Picture> pictureList);
    boolean savePicturesWithIds(Equipment equipment, String resultFileType, List<Picture> pictureList, Map<Long, Long> idMap);

    void onEquipment(Equipment equipment);
}
