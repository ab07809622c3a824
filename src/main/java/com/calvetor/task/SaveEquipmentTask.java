/*
 * Sends an edited Equipment to the server with an HTTP PUT. doInBackground copies its fields into
 * form params, the two helpers skip empty text and null dates, and the response handlers log the
 * outcome and forward it to the callback. The callback is called without a null check, so the
 * constructor must be given one.
 */
package com.calvetor.task;

import android.os.AsyncTask;

import com.calvetor.dao.Equipment;
import com.calvetor.net.ApiResponse;
import com.calvetor.net.HttpClient;
import com.calvetor.util.LogMessageBuilder;
import com.calvetor.util.StringUtils;

import java.util.Date;

import org.apache.log4j.Logger;

/**
 * 把修改后的设备信息发送到服务器（api/equipment/equipment），结果交给回调
 */
public class SaveEquipmentTask extends AsyncTask<Void, Void, Void> {

    private Logger logger = Logger.getLogger(SaveEquipmentTask.class.getSimpleName());

    private static final String MODULE_NAME = "Infoget";

    private Equipment equipment;

    private SaveEquipmentCallback callback;

    public interface SaveEquipmentCallback {
        void onSuccess(int errorCode, String msg);

        void onFailure(int errorCode, ApiResponse response, Exception e, String msg);
    }

    public SaveEquipmentTask(Equipment equipment, SaveEquipmentCallback callback) {
        this.equipment = equipment;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        final HttpClient.RequestParams params = new HttpClient.RequestParams();
        // equipmentId and equipmentName are put without a null check. ownCode is sent as an empty
        // string when null, so that key is always present.
        params.put("equipmentId", equipment.getEquipmentId());
        params.put("equipmentName", equipment.getEquipmentName());
        params.put("ownCode", equipment.getOwnCode() == null ? "" : equipment.getOwnCode());
        putText(params, "factoryCode", equipment.getFactoryCode());
        putText(params, "model", equipment.getModel());
        putText(params, "factoryName", equipment.getFactoryName());
        // durableYears and propertyType are left out entirely when null.
        if (equipment.getDurableYears() != null) {
            params.put("durableYears", String.valueOf(equipment.getDurableYears()));
        }
        if (equipment.getPropertyType() != null) {
            params.put("propertyType", String.valueOf(equipment.getPropertyType()));
        }
        putDate(params, "produceDate", equipment.getProduceDate());
        putDate(params, "installDate", equipment.getInstallDate());
        putDate(params, "buyDate", equipment.getBuyDate());

        final String logMessage = "modify equipment,RandomTag:" + StringUtils.randomString(6);
        logger.debug(LogMessageBuilder.buildRequestLog(MODULE_NAME, "api/equipment/equipment", params, logMessage));
        HttpClient.put("api/equipment/equipment", params, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, ApiResponse response, String responseString) {
                logger.debug(LogMessageBuilder.buildResponseSuccessLog(MODULE_NAME, "api/equipment/equipment",
                        response, params, responseString, logMessage));
                // The callback's first argument receives the HTTP status code.
                callback.onSuccess(statusCode, responseString);
            }

            @Override
            public void onFailure(int statusCode, ApiResponse response, Exception e, String responseString) {
                logger.debug(LogMessageBuilder.buildResponseFailedLogWithParams(MODULE_NAME, "api/equipment/equipment",
                        response, params, responseString, statusCode, logMessage));
                // The status code, ApiResponse, exception and body are forwarded unchanged.
                callback.onFailure(statusCode, response, e, responseString);
            }
        });
        return null;
    }

    /**
     * Leaves the key out when StringUtils.isEmpty judges the value empty, so such a field is
     * omitted rather than sent blank.
     */
    private void putText(HttpClient.RequestParams params, String key, String value) {
        if (!StringUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }

    /**
     * Dates go out as epoch milliseconds from Date.getTime(); for example, a Date one day after
     * the epoch becomes "86400000". A null date omits the key.
     */
    private void putDate(HttpClient.RequestParams params, String key, Date value) {
        if (value != null) {
            params.put(key, String.valueOf(value.getTime()));
        }
    }
}
