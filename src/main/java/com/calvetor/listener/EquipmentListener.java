package com.calvetor.listener;

import com.calvetor.dao.Equipment;
import com.calvetor.dao.Picture;

import java.util.List;

/**
 * 执行任务时单个设备的内容变化与提交回调
 */
public interface EquipmentListener {

    /**
     * 设备的备注或图片发生变化
     */
    void onEquipmentChanged(Equipment equipment, String note, List<Picture> pictures);

    /**
     * 提交设备的备注和图片
     */
    void onEquipmentSubmit(Equipment equipment, String note, List<Picture> pictures);
}
