/*
 * Resolves a report's equipment label from the local equipment store and writes it into a
 * TextView; both TextView methods are interchangeable wrappers over getEquipmentName.
 */
package com.calvetor.util;

import android.content.Context;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.dao.Equipment;
import com.calvetor.dao.MalfunctionReport;
import com.calvetor.manager.EquipmentManager;

/**
 * 报障的设备名称：没有设备ID的为位置报障，本地找不到的设备显示"未知设备"
 */
public class MalfunctionShareUtil {

    public static String getEquipmentName(Context context, MalfunctionReport report) {
        if (StringUtils.isEmpty(report.getEquipmentId())) {
            return context.getString(R.string.location_malfunction);
        }
        Equipment equipment = EquipmentManager.getInstance().getEquipment(report.getEquipmentId());
        // An equipment record with a blank name is treated the same as no record, so a blank name
        // is never shown.
        if (equipment == null || StringUtils.isEmpty(equipment.getEquipmentName())) {
            return context.getString(R.string.unknown_equipment);
        }
        return equipment.getEquipmentName();
    }

    public static void setEquipmentText(Context context, MalfunctionReport report, TextView textView) {
        textView.setText(getEquipmentName(context, report));
    }

    public static void showEquipmentName(Context context, MalfunctionReport report, TextView textView) {
        // Same effect as setEquipmentText; both end in getEquipmentName.
        setEquipmentText(context, report, textView);
    }
}
