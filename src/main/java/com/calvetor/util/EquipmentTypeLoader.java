/*
 * Fetches one equipment type by id from the server, parses the JSON body with fastjson and saves
 * it through EquipmentDataManager, then tells the caller through EquipmentTypeCallback.
 */
package com.calvetor.util;

import com.alibaba.fastjson.JSON;
import com.calvetor.dao.EquipmentType;
import com.calvetor.manager.EquipmentDataManager;
import com.calvetor.manager.EquipmentManager;
import com.calvetor.net.HttpClient;
import com.calvetor.net.ApiResponse;

import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * 类型资料Loader
 */
public class EquipmentTypeLoader {

    public static void loadEquipmentType(long equipmentTypeId, EquipmentTypeCallback callback) {
        // An id of 0 does nothing: no request is sent and the callback is never called.
        if (equipmentTypeId != 0) {
            final EquipmentTypeCallback tCallback = callback;
            // Logs under EquipmentManager's simple name rather than this class's.
            final String tag = EquipmentManager.class.getSimpleName();
            final Logger logger = Logger.getLogger(tag);
            // Id 42 gives "api/equipment/type/42".
            final String url = String.format(Locale.CHINA, "api/equipment/type/%1$d",
                    equipmentTypeId);

            String randomTag = "query equipmentType,RandomTag:" + StringUtils.randomString(6);
            logger.debug(LogMessageBuilder.buildRequestLogNoParams(tag, url, randomTag));
            HttpClient.get(url, null, new HttpClient.ResponseCallback() {

                @Override
                public void onSuccess(int statusCode, ApiResponse headers, String data) {
                    logger.debug(LogMessageBuilder.buildResponseSuccessLogNoParams(tag, url, headers,
                            data, randomTag));
                    if (!StringUtils.isEmpty(data)) {
                        EquipmentType equipmentType = JSON.parseObject(data, EquipmentType.class);
                        // Only a parsed type with a non-zero id is saved, but onComplete still
                        // runs for any non-empty body; an empty body or a failed request leaves
                        // the callback uncalled.
                        if (null != equipmentType && equipmentType.getEquipmentTypeId() != 0) {
                            EquipmentDataManager.getInstance().saveEquipmentType(equipmentType);
                        }
                        if (null != tCallback) {
                            tCallback.onComplete();
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, ApiResponse headers, Exception exception, String data) {
                    logger.debug(LogMessageBuilder.buildResponseFailedLog(tag, url, headers, data, statusCode, randomTag));
                }

            });
        }
    }

    /**
     * Carries no data; the loaded type is only reachable through EquipmentDataManager after the
     * save.
     */
    public interface EquipmentTypeCallback {
        void onComplete();
    }
}
