/*
 * Builds new, unsaved mission objects for the keep-watch, inspection and malfunction flows, and
 * logs an analytics event for each. Each mission gets a negative id taken from the current time in
 * milliseconds, so it stays apart from ids stored as positive values. The malfunction builder also
 * looks up equipment by QR code or by location, but it only uses the result to decide whether to
 * warn with a toast.
 */
package com.calvetor.util;

import android.content.Context;
import android.support.annotation.Nullable;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.dao.Equipment;
import com.calvetor.dao.InspectionMission;
import com.calvetor.dao.KeepWatchMission;
import com.calvetor.dao.MalfunctionMission;
import com.calvetor.manager.EquipmentManager;
import com.calvetor.view.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.List;

public class MissionFactory {
    /**
     * create a KeepWatchMission instance
     */
    public static KeepWatchMission createKeepWatchMission(Context context){
        // Records the analytics event before building the object, so the event counts every
        // creation.
        MobclickAgent.onEvent(context,"EquipmentLedgerKeepWatch");
        KeepWatchMission keepWatchMission = new KeepWatchMission();
        Long nowTime = System.currentTimeMillis();
        //采用负值的当前时间作为唯一id
        keepWatchMission.setKeepWatchMissionId(nowTime * -1);
        // A line id of 0 marks a mission that is not tied to a patrol line.
        keepWatchMission.setPatrolLineId(0L);
        return keepWatchMission;
    }

    /**
     * create a InspectionMission instance
     */
     public  static @Nullable InspectionMission createInspectionMission(Context context){
         MobclickAgent.onEvent(context,"EquipmentLedgerInspection");
         final InspectionMission mission = new InspectionMission();
         // Same negative-time id scheme as the keep-watch mission, using Date instead of
         // System.currentTimeMillis().
         mission.setInspectionMissionId(-new Date().getTime());
         mission.setInspectionLineId(0L);
         return mission;
    }

    /**
     * create an InspectionMission instance
     */
    public static InspectionMission createLedgerInspectionMission(Context context){
        // Builds the same object as createInspectionMission and logs the same analytics event
        // name.
        MobclickAgent.onEvent(context,"EquipmentLedgerInspection");
        final InspectionMission mission = new InspectionMission();
        mission.setInspectionMissionId(-new Date().getTime());
        mission.setInspectionLineId(0L);
        return mission;
    }

    /**
     * create an MalfunctionMission instance
     * if the location id is 0 or no equipment is found, will show some Toast Message
     */
    public static MalfunctionMission createMalfunctionMission(String qrcodeId, long locationId, Context context , long equipmentTypeId){
        MobclickAgent.onEvent(context,"EquipmentLedgerRepair");
        List<Equipment> equipments;

        // Location 0 only raises a toast. The mission is still built and returned with locationId
        // 0.
        if (locationId == 0) {
            ToastUtil.show(context, context.getString(R.string.location_info_error));
        }
        // A non-empty QR code takes precedence, and the location lookup is used only when no QR
        // code is given.
        if(!StringUtils.isEmpty(qrcodeId)) {
            equipments = EquipmentManager.getInstance().listEquipmentsByQrcodeAndStatus(qrcodeId, 0);
        }else {
            equipments = EquipmentManager.getInstance().listEquipmentsByLocationAndStatusRange(locationId, 0, 1);
        }
        // An empty or null lookup result only triggers a toast. The equipment list is not stored
        // on the mission.
        if ((equipments == null) || (equipments.size() == 0)) {
            ToastUtil.show(context, context.getString(R.string.no_equipment_by_location));
        }
        // One Date instance supplies the id, the creation time and the cutoff time, so all three
        // share the same millisecond.
        final Date now = new Date();
        final MalfunctionMission mission = new MalfunctionMission();
        mission.setTroubleId(now.getTime() * -1);
        mission.setEquipmentTypeId(equipmentTypeId);
        // The current user is recorded as both executor and creator.
        mission.setExecutorId(EwinApplication.getUserId());
        mission.setCreatorId(EwinApplication.getUserId());
        mission.setCreateTime(now);
        mission.setCutoffTime(now);
        mission.setLocationId(locationId);
        mission.setTroubleStatus(1);
        // The QR code is set only when one was given, so a location-based mission leaves that
        // field unset.
        if(!StringUtils.isEmpty(qrcodeId)){
            mission.setQrcodeId(qrcodeId);
        }
        return mission;
    }
}
