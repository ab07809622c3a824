/*
 * Uploads every equipment listed with status 10, one POST to api/equipment/equipment each, and
 * records each answer locally. Requests run concurrently, and a shared AtomicInteger counts the
 * answers still outstanding; done() runs the completion work when that count reaches zero. A
 * success resets the equipment's value and status to 0. A 406 for an equipment that has a site
 * relation sets its value to 13 and stores a BindEquipment, and other failures change nothing
 * here. When nothing is pending at start, the 9999 event is posted at once and
 * CheckRepeatQrcodeTask is not run.
 */
package com.calvetor.task;

import com.calvetor.dao.BindEquipment;
import com.calvetor.dao.Equipment;
import com.calvetor.dao.EquipmentSiteRelation;
import com.calvetor.event.PreviewQrcodeEquipmentEvent;
import com.calvetor.manager.EquipmentManager;
import com.calvetor.net.ApiResponse;
import com.calvetor.net.HttpClient;
import com.calvetor.util.LogMessageBuilder;
import com.calvetor.util.StringUtils;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;

/**
 * 上传等待上传（状态 10）的设备及其二维码、位置。
 * 上传成功的设备状态改为 0；二维码已被其它位置使用（406）的设备状态改为 13，记为重复二维码的绑定设备，
 * 全部应答后检查重复二维码并发出上传完成事件（PreviewQrcodeEquipmentEvent 9999）。
 */
public class SyncTask {

    private static Logger logger = Logger.getLogger(SyncTask.class.getSimpleName());

    private static final String MODULE_NAME = "Infoget";

    public static void start() {
        List<Equipment> equipments = EquipmentManager.getInstance().listEquipmentsByStatus(10);
        if (equipments == null || equipments.size() == 0) {
            EventBus.getDefault().post(new PreviewQrcodeEquipmentEvent(9999));
            return;
        }
        // The count is set to the list size before any request goes out, so an early answer cannot
        // bring it to zero while later equipments are still being sent. With 3 equipments, the
        // third answer in any order brings it to 0.
        final AtomicInteger remaining = new AtomicInteger(equipments.size());
        for (final Equipment equipment : equipments) {
            // The site relation supplies qrcodeId and locationId. With no relation both fields are
            // omitted, and a 406 failure is not recorded as a binding.
            final EquipmentSiteRelation relation = EquipmentManager.getInstance().getSiteRelation(equipment.getEquipmentId());
            final HttpClient.RequestParams params = new HttpClient.RequestParams();
            params.put("equipmentId", equipment.getEquipmentId());
            params.put("equipmentName", equipment.getEquipmentName());
            params.put("equipmentTypeId", String.valueOf(equipment.getEquipmentTypeId()));
            // An empty ownCode is left out of the request rather than sent as an empty string; the
            // same holds for qrcodeId below.
            if (!StringUtils.isEmpty(equipment.getOwnCode())) {
                params.put("ownCode", equipment.getOwnCode());
            }
            if (relation != null) {
                if (!StringUtils.isEmpty(relation.getQrcodeId())) {
                    params.put("qrcodeId", relation.getQrcodeId());
                }
                params.put("locationId", String.valueOf(relation.getLocationId()));
            }
            // The random six-character tag appears in both the request log and the matching
            // response log, so the two can be paired.
            final String logMessage = "upload equipment,RandomTag:" + StringUtils.randomString(6);
            logger.debug(LogMessageBuilder.buildRequestLog(MODULE_NAME, "api/equipment/equipment", params, logMessage));
            HttpClient.post("api/equipment/equipment", params, new HttpClient.ResponseCallback() {
                @Override
                public void onSuccess(int statusCode, ApiResponse response, String responseString) {
                    logger.debug(LogMessageBuilder.buildResponseSuccessLog(MODULE_NAME, "api/equipment/equipment",
                            response, params, responseString, logMessage));
                    // Value and status are separate fields, and a success sets both to 0.
                    EquipmentManager.getInstance().updateEquipmentValue(equipment.getEquipmentId(), 0);
                    EquipmentManager.getInstance().updateEquipmentStatus(equipment.getEquipmentId(), 0);
                    done(remaining);
                }

                @Override
                public void onFailure(int statusCode, ApiResponse response, Exception exception, String responseString) {
                    logger.debug(LogMessageBuilder.buildResponseFailedLogWithParams(MODULE_NAME, "api/equipment/equipment",
                            response, params, responseString, statusCode, logMessage));
                    // 二维码已被使用：设备留在本地，等待更换二维码
                    if (statusCode == 406 && relation != null) {
                        EquipmentManager.getInstance().updateEquipmentValue(equipment.getEquipmentId(), 13);
                        EquipmentManager.getInstance().saveBindEquipment(new BindEquipment(equipment.getEquipmentId(),
                                relation.getLocationId(), relation.getFloorId(), relation.getApartmentId(),
                                relation.getBuildingId(), relation.getQrcodeId(), 13));
                    }
                    // Every failure, 406 or not, still counts down; without this the completion
                    // event would never be posted.
                    done(remaining);
                }
            });
        }
    }

    private static void done(AtomicInteger remaining) {
        // Only the answer that takes the count from 1 to 0 runs the repeat-qrcode check and posts
        // the event, so this happens once per start.
        if (remaining.decrementAndGet() == 0) {
            new CheckRepeatQrcodeTask().executeOnExecutor(Executors.newCachedThreadPool());
            EventBus.getDefault().post(new PreviewQrcodeEquipmentEvent(9999));
        }
    }
}
