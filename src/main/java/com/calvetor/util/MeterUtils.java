/*
 * Fetches meter data from the server and converts between meter tariff names, numeric tariff codes
 * and meter category labels. Each fetch method builds its request parameters, logs the request
 * with a random six-character tag, posts to a fixed endpoint and answers through its own callback
 * interface. On success the body is parsed, then the result is summed, or stored through
 * MeterRecordManager, before onSuccess is called. An empty body, a parse error or an HTTP failure
 * all end in onEmpty, and a null callback is simply skipped. The remaining static helpers are
 * plain lookups over the tariff name constants.
 */
package com.calvetor.util;

import android.util.JsonReader;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.calvetor.EwinApplication;
import com.calvetor.dao.EquipmentType;
import com.calvetor.dao.MeterMonthRecord;
import com.calvetor.manager.EquipmentDataManager;
import com.calvetor.manager.MeterRecordManager;
import com.calvetor.net.HttpClient;
import com.calvetor.net.ApiResponse;
import com.calvetor.parser.MeterJsonParser;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeterUtils {
    /**
     * Tariff names for water meters. getTypeCode maps them to codes 10 to 13 and getTypeNameByCode
     * maps those codes back, while getTypeNamesForMeter lists them for the Water_Meter category.
     */
    private static final String RESIDENTIAL_WATER = "居民生活用水";
    private static final String BUSINESS_WATER = "经营性用水";
    private static final String NON_BUSINESS_WATER = "非经营性用水";
    private static final String SPECIAL_WATER = "特种用水";

    /**
     * Tariff names for electric meters, coded 20 to 25 in the lookups below.
     */
    private static final String RESIDENTIAL_ELECTRIC = "居民生活用电";
    private static final String NON_RESIDENTIAL_LIGHTING_ELECTRIC = "非居民照明用电";
    private static final String COMMERCIAL_ELECTRIC = "商业用电";
    private static final String NON_INDUSTRIAL_ELECTRIC = "非工业用电";
    private static final String GENERAL_INDUSTRIAL_ELECTRIC = "普通工业用电";
    private static final String LARGE_INDUSTRIAL_ELECTRIC = "大工业用电";

    /**
     * The single gas tariff, coded 30. It is also what getTypeNamesForMeter offers for any
     * category other than water or electric.
     */
    private static final String RESIDENTIAL_GAS = "居民生活用气";

    /**
     * Used both as the Android log tag and as the log4j logger name.
     */
    private static String TAG = MeterUtils.class.getSimpleName();
    private static Logger LOGGER = Logger.getLogger(TAG);
    /**
     * Module name passed to every LogMessageBuilder call, so request and response log lines from
     * this class share one label.
     */
    private static String METER_MODULE = "Meter";

    /**
     * Receives the summed meter counts. onEmpty stands for an empty body, a malformed body and an
     * HTTP failure alike, so a caller cannot tell those cases apart.
     */
    public interface MeterStatisticsCallback {
        void onSuccess(int recordedWater, int recordedElectric, int recordedGas, int totalWater, int totalElectric, int totalGas);

        void onEmpty();
    }

    /**
     * Asks the server for per-building meter statistics and sums them across all buildings into
     * recorded and total counts per meter kind. The location ids are sent comma-joined in one
     * parameter, so ["b1", "b2", "b3"] becomes "b1,b2,b3", and an empty list sends an empty
     * string.
     */
    public static void fetchMeterStatistics(List<String> locationIds, final MeterStatisticsCallback callback) {
        HttpClient.RequestParams params = new HttpClient.RequestParams();
        StringBuilder buildingParam = new StringBuilder();
        String randomStr = StringUtils.randomString(6);
        String split = "";
        // The separator starts empty and becomes a comma after the first id, so no leading or
        // trailing comma is written.
        for (int i = 0; i < locationIds.size(); i++) {
            buildingParam.append(split);
            buildingParam.append(locationIds.get(i));
            split = ",";
        }
        params.put("buildingIds", buildingParam.toString());
        // The random tag appears in the request, success and failure logs, which ties the three
        // lines of one call together.
        final String remark = "get meterRecord count," + "RandomTag:" + randomStr;
        LOGGER.debug(LogMessageBuilder.buildRequestLog(METER_MODULE, "api/mix/meter/recorded", params, remark));
        HttpClient.post("api/mix/meter/recorded", params, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, ApiResponse response, String responseString) {
                LOGGER.debug(LogMessageBuilder.buildResponseSuccessLog(METER_MODULE, "api/mix/meter/recorded", response, params, responseString, remark));
                Log.d(TAG, "download patrolling mission success JSONObject");
                // Counters start at zero and are only added to, so a body with no matching meters
                // still gives onSuccess with zeros rather than onEmpty.
                int totalWater = 0;
                int totalElectric = 0;
                int totalGas = 0;
                int recordedWater = 0;
                int recordedElectric = 0;
                int recordedGas = 0;
                LOGGER.debug("download building success");
                // An empty body is reported as no data, not as zero counts.
                if (StringUtils.isEmpty(responseString)) {
                    if (callback != null) {
                        callback.onEmpty();
                    }
                } else {
                    try {
                        // The body must be a JSON array of buildings, each holding a
                        // meterStatistics array. A missing key or a wrong shape throws
                        // JSONException and abandons the whole sum.
                        JSONArray buildingArray = new JSONArray(responseString);
                        for (int i = 0; i < buildingArray.length(); i++) {
                            JSONObject buildingJsonObject = buildingArray.getJSONObject(i);
                            JSONArray meterStatisticsJsonArray = buildingJsonObject.getJSONArray("meterStatistics");
                            for (int j = 0; j < meterStatisticsJsonArray.length(); j++) {
                                JSONObject meterRecordStatistics = meterStatisticsJsonArray.getJSONObject(j);
                                JSONObject equipmentTypeJsonObject = meterRecordStatistics.getJSONObject("equipmentType");
                                // Only the id is used from the server's equipment type; the meter
                                // kind is decided by the locally cached type looked up below.
                                EquipmentType meterEquipmentType = JSON.parseObject(equipmentTypeJsonObject.toString(), EquipmentType.class);
                                int equipmentTotal = meterRecordStatistics.getInt("total");
                                int recordedAmount = meterRecordStatistics.getInt("recordedAmount");
                                // A type unknown to EquipmentDataManager, or one whose own code is
                                // none of the three meter codes, is skipped silently. For example,
                                // Water_Meter entries with total 5 and recorded 3 in one building
                                // and total 2 and recorded 2 in another give totalWater 7 and
                                // recordedWater 5.
                                EquipmentType equipmentType = EquipmentDataManager.getInstance().getEquipmentType(meterEquipmentType.getEquipmentTypeId());
                                if (equipmentType != null) {
                                    if ("Water_Meter".equals(equipmentType.getOwnCode())) {
                                        totalWater += equipmentTotal;
                                        recordedWater += recordedAmount;
                                    } else if ("Electric_Meter".equals(equipmentType.getOwnCode())) {
                                        totalElectric += equipmentTotal;
                                        recordedElectric += recordedAmount;
                                    } else if ("Gas_Meter".equals(equipmentType.getOwnCode())) {
                                        totalGas += equipmentTotal;
                                        recordedGas += recordedAmount;
                                    }
                                }
                            }
                        }
                    } catch (JSONException e1) {
                        // Partial sums gathered before the error are discarded, and the return
                        // keeps onSuccess from firing as well.
                        e1.printStackTrace();
                        if (callback != null) {
                            callback.onEmpty();
                        }
                        return;
                    }
                    // This runs only when the whole body was read. A JSONException ends in
                    // onEmpty instead.
                    if (callback != null) {
                        // Recorded counts come first, then totals, each in water, electric, gas
                        // order.
                        callback.onSuccess(recordedWater, recordedElectric, recordedGas, totalWater, totalElectric, totalGas);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, ApiResponse response, Exception error, String responseString) {
                LOGGER.debug(LogMessageBuilder.buildResponseFailedLogWithParams(METER_MODULE, "api/mix/meter/recorded", response, params, responseString, statusCode, remark));
                Log.d(TAG, "download patrolling mission failed status code:" + statusCode + ",message:" + error + ",response:" + responseString + ",headers:" + response);
                // Status code 0 is not reported to analytics. Any other failure code sends the
                // error there before onEmpty.
                if (statusCode != 0) {
                    MobclickAgent.reportError(EwinApplication.getContext(), error);
                }
                if (callback != null) {
                    callback.onEmpty();
                }
            }
        });
    }

    /**
     * Receives one page of month records. onEmpty covers an empty body, a read error and an HTTP
     * failure.
     */
    public interface PersonalRecordCallback {
        void onSuccess(List<MeterMonthRecord> monthRecords);

        void onEmpty();
    }

    /**
     * 分页获取个人抄表记录
     */
    public static void fetchPersonalRecords(long timeStamp, final String equipmentTypeOwnCode, final PersonalRecordCallback meterCallback) {
        // A timeStamp of 0 marks the first page and sends no createTime. Any other value is sent
        // as createTime, together with a fixed page size of 20.
        HttpClient.RequestParams params = new HttpClient.RequestParams();
        if (timeStamp != 0) {
            params.put("createTime", String.valueOf(timeStamp));
        }
        params.put("equipmentTypeOwnCode", equipmentTypeOwnCode);
        params.put("pageSize", String.valueOf(20));
        String randomStr = StringUtils.randomString(6);
        final String remark = "get meterRecord ," + "RandomTag:" + randomStr;
        LOGGER.debug(LogMessageBuilder.buildRequestLog(METER_MODULE, "api/mix/meter/record/personal", params, remark));
        HttpClient.post("api/mix/meter/record/personal", params, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, ApiResponse response, String responseString) {
                LOGGER.debug(LogMessageBuilder.buildResponseSuccessLog(METER_MODULE, "api/mix/meter/record/personal", response, params, responseString, remark));
                if (StringUtils.isEmpty(responseString)) {
                    if (meterCallback != null) {
                        meterCallback.onEmpty();
                    }
                } else {
                    // The parser's result replaces this empty list. It is never delivered if
                    // reading fails, because the catch returns first.
                    List<MeterMonthRecord> monthRecords = new ArrayList<MeterMonthRecord>();
                    try {
                        JsonReader meterMonthReader = new JsonReader(new StringReader(responseString));
                        monthRecords = MeterJsonParser.readMonthRecords(meterMonthReader);
                        meterMonthReader.close();
                        // Each parsed record gets the requested own code as its type before it is
                        // stored and delivered.
                        for (MeterMonthRecord meterMonthRecord : monthRecords) {
                            meterMonthRecord.setType(equipmentTypeOwnCode);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (meterCallback != null) {
                            meterCallback.onEmpty();
                        }
                        return;
                    }
                    // Stored records are cleared only on the first page, so a refresh replaces
                    // them and later pages add to them. If parsing throws, onEmpty is sent and the
                    // store is left as it was.
                    if (timeStamp == 0)
                        MeterRecordManager.getInstance().deleteRecords();
                    // Saving after the optional clear keeps a first page from being wiped right
                    // after it is written.
                    MeterRecordManager.getInstance().saveMonthRecords(monthRecords);
                    if (meterCallback != null) {
                        meterCallback.onSuccess(monthRecords);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, ApiResponse response, Exception error, String responseString) {
                LOGGER.debug(LogMessageBuilder.buildResponseFailedLogWithParams(METER_MODULE, "api/mix/meter/record/personal", response, params, responseString, statusCode, remark));
                // An HTTP failure leaves the stored records untouched.
                if (meterCallback != null) {
                    meterCallback.onEmpty();
                }
            }
        });

    }

    /**
     * Receives the single latest record. onEmpty covers an empty or unreadable body, a null parse
     * result and an HTTP failure.
     */
    public interface LatestRecordCallback {

        void onSuccess(MeterMonthRecord monthRecord);

        void onEmpty();
    }

    /**
     * Fetches the most recent reading for one meter by its equipment id. The record is tagged with
     * ownCode, stored through MeterRecordManager and then passed to the callback.
     */
    public static void fetchLatestRecord(String meterId, final String ownCode, final LatestRecordCallback latestRecordCallback) {
        HttpClient.RequestParams params = new HttpClient.RequestParams();
        params.put("equipmentId", meterId);
        String randomStr = StringUtils.randomString(6);
        final String remark = "get LastMeterRecord by equipmentId," + "RandomTag:" + randomStr;
        LOGGER.debug(LogMessageBuilder.buildRequestLog(METER_MODULE, "api/mix/meter/record/latest", params, remark));
        HttpClient.post("api/mix/meter/record/latest", params, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, ApiResponse response, String responseString) {
                LOGGER.debug(LogMessageBuilder.buildResponseSuccessLog(METER_MODULE, "api/mix/meter/record/latest", response, params, responseString, remark));
                if (StringUtils.isEmpty(responseString)) {
                    if (latestRecordCallback != null) {
                        latestRecordCallback.onEmpty();
                    }
                } else {
                    MeterMonthRecord record = null;
                    try {
                        JsonReader meterMonthReader = new JsonReader(new StringReader(responseString));
                        record = MeterJsonParser.readMonthRecord(meterMonthReader);
                        meterMonthReader.close();
                    } catch (IOException e) {
                        // A read error is only printed. record stays null, so the branch below
                        // reports onEmpty, as it also does when the parser itself returns null.
                        e.printStackTrace();
                    }
                    if (record != null) {
                        record.setType(ownCode);
                        MeterRecordManager.getInstance().saveMonthRecord(record);
                        if (latestRecordCallback != null) {
                            latestRecordCallback.onSuccess(record);
                        }
                    } else {
                        if (latestRecordCallback != null) {
                            latestRecordCallback.onEmpty();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, ApiResponse response, Exception error, String responseString) {
                LOGGER.debug(LogMessageBuilder.buildResponseFailedLogWithParams(METER_MODULE, "api/mix/meter/record/latest", response, params, responseString, statusCode, remark));
                if (latestRecordCallback != null) {
                    latestRecordCallback.onEmpty();
                }
            }
        });
    }

    /**
     * Maps a tariff name to its numeric code, and an unrecognised name gives 0. The comparison is
     * exact, and a null type throws NullPointerException because equals is called on it.
     */
    public static int getTypeCode(String type) {
        if (type.equals(RESIDENTIAL_WATER)) {
            return 10;
        } else if (type.equals(NON_BUSINESS_WATER)) {
            return 11;
        } else if (type.equals(BUSINESS_WATER)) {
            return 12;
        } else if (type.equals(SPECIAL_WATER)) {
            return 13;
        } else if (type.equals(RESIDENTIAL_ELECTRIC)) {
            return 20;
        } else if (type.equals(NON_RESIDENTIAL_LIGHTING_ELECTRIC)) {
            return 21;
        } else if (type.equals(COMMERCIAL_ELECTRIC)) {
            return 22;
        } else if (type.equals(NON_INDUSTRIAL_ELECTRIC)) {
            return 23;
        } else if (type.equals(GENERAL_INDUSTRIAL_ELECTRIC)) {
            return 24;
        } else if (type.equals(LARGE_INDUSTRIAL_ELECTRIC)) {
            return 25;
        } else if (type.equals(RESIDENTIAL_GAS)) {
            return 30;
        } else {
            return 0;
        }
    }

    /**
     * Reverses getTypeCode, except that an unknown code yields RESIDENTIAL_ELECTRIC instead of no
     * name. This includes the 0 returned for unknown names, so an unknown name does not survive a
     * round trip through both methods.
     */
    public static String getTypeNameByCode(int typeCode) {
        String typeName;
        switch (typeCode) {
            case 10:
                typeName = RESIDENTIAL_WATER;
                break;
            case 11:
                typeName = NON_BUSINESS_WATER;
                break;
            case 12:
                typeName = BUSINESS_WATER;
                break;
            case 13:
                typeName = SPECIAL_WATER;
                break;
            case 20:
                typeName = RESIDENTIAL_ELECTRIC;
                break;
            case 21:
                typeName = NON_RESIDENTIAL_LIGHTING_ELECTRIC;
                break;
            case 22:
                typeName = COMMERCIAL_ELECTRIC;
                break;
            case 23:
                typeName = NON_INDUSTRIAL_ELECTRIC;
                break;
            case 24:
                typeName = GENERAL_INDUSTRIAL_ELECTRIC;
                break;
            case 25:
                typeName = LARGE_INDUSTRIAL_ELECTRIC;
                break;
            case 30:
                typeName = RESIDENTIAL_GAS;
                break;
            default:
                typeName = RESIDENTIAL_ELECTRIC;
        }
        return typeName;
    }

    /**
     * Returns a display label for a meter category code. Any other value, null included, gives an
     * empty string, since the literal is the receiver of equals.
     */
    public static String getMeterTypeLabel(String meterCategory) {
        String meterCategoryLabel = "";
        if ("Water_Meter".equals(meterCategory)) {
            meterCategoryLabel = "水表";
        } else if ("Electric_Meter".equals(meterCategory)) {
            meterCategoryLabel = "电表";
        } else if ("Gas_Meter".equals(meterCategory)) {
            meterCategoryLabel = "燃气表";
        }
        return meterCategoryLabel;
    }

    /**
     * Lists the tariff names offered for a meter category, and any code other than Water_Meter or
     * Electric_Meter, null included, gets the gas list. The water list puts BUSINESS_WATER before
     * NON_BUSINESS_WATER while their codes are 12 and 11, so a list position cannot be turned into
     * a code by offset; map the chosen name with getTypeCode instead.
     */
    public static List<String> getTypeNamesForMeter(String ownCode) {
        List<String> names = new ArrayList<>();
        if ("Water_Meter".equals(ownCode)) {
            names.add(RESIDENTIAL_WATER);
            names.add(BUSINESS_WATER);
            names.add(NON_BUSINESS_WATER);
            names.add(SPECIAL_WATER);
        } else if ("Electric_Meter".equals(ownCode)) {
            names.add(RESIDENTIAL_ELECTRIC);
            names.add(NON_RESIDENTIAL_LIGHTING_ELECTRIC);
            names.add(COMMERCIAL_ELECTRIC);
            names.add(NON_INDUSTRIAL_ELECTRIC);
            names.add(GENERAL_INDUSTRIAL_ELECTRIC);
            names.add(LARGE_INDUSTRIAL_ELECTRIC);
        } else {
            names.add(RESIDENTIAL_GAS);
        }

        return names;
    }
}
