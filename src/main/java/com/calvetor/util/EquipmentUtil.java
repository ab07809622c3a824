/*
 * Helpers for equipment records: showing an equipment's first picture, producing default codes and
 * names, and loading a QR code's equipment from the server. A code is first taken from a per-type
 * list of recycled codes kept in preferences. Failing that, it is built from the type, apartment
 * and floor plus a count from EquipmentManager, and names use a similar count.
 * queryEquipmentByQrcode posts the QR code id and parses the returned building, apartment, floor
 * and location, chaining them by id. It attaches that location to each returned equipment, stores
 * everything through the managers, and then reports the list or the error to the listener.
 */
package com.calvetor.util;

import android.app.Activity;
import android.util.JsonReader;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.bean.EquipmentQueryCondition;
import com.calvetor.dao.Apartment;
import com.calvetor.dao.Building;
import com.calvetor.dao.Equipment;
import com.calvetor.dao.EquipmentSiteRelation;
import com.calvetor.dao.EquipmentType;
import com.calvetor.dao.Floor;
import com.calvetor.dao.Location;
import com.calvetor.dao.Picture;
import com.calvetor.listener.EquipmentListAdapter;
import com.calvetor.manager.BuildingLocationManager;
import com.calvetor.manager.EquipmentDataManager;
import com.calvetor.manager.EquipmentManager;
import com.calvetor.manager.PictureManager;
import com.calvetor.net.HttpClient;
import com.calvetor.parser.CommonJsonParser;
import com.calvetor.parser.EquipmentJsonParser;
import com.calvetor.net.ApiResponse;

import java.io.IOException;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备工具类
 */
public class EquipmentUtil {

    /**
     * 显示设备图片
     */
    public static void showEquipmentPicture(Activity context, Equipment tempEquipment, ImageView imageView) {
        // Only the first picture is loaded, with the default icon as fallback; with no pictures
        // the default icon is set directly.
        if (tempEquipment.getPictures() != null && tempEquipment.getPictures().size() > 0) {
            PictureViews.loadPictureInto(context, tempEquipment.getPictures().get(0), imageView, R.drawable.default_equipment_icon);
        } else {
            imageView.setImageResource(R.drawable.default_equipment_icon);
        }
    }

    /**
     * 产生设备的编号
     * <br>策略1：先在已删除的设备中查找其编号<br>
     * 找不到的话，按照 设备类型简称-楼号-楼层编号-序号 产生设备编号
     * @param equipmentTypeId   设备类型ID
     * @param buildingId   区域ID
     * @param apartment    楼号
     * @param floor        楼层
     * @return 设备编号
     */
    public static String generateEquipmentCode(int equipmentTypeId , String buildingId , Apartment apartment , Floor floor){
        List<String> codeList;
        String code ;

        // Recycled codes are kept as a JSON string array under one preference key per equipment
        // type id.
        String codeString = PreferenceUtil.getString(EwinApplication.getInstance() , "delete_own_code_" + equipmentTypeId);
        if (!StringUtils.isEmpty(codeString)) {
            codeList = JSON.parseArray(codeString , String.class);
        } else {
            codeList = new ArrayList<String>();
        }
        // The first code is taken and the rest are written back at once, so each recycled code is
        // handed out by one call only.
        if(codeList.size() > 0){//策略1
            code = codeList.remove(0);
            PreferenceUtil.putString(EwinApplication.getInstance() , "delete_own_code_" + equipmentTypeId , JSON.toJSONString(codeList));
        }else{//策略2：按照 设备类型简称-楼号-楼层编号-序号 编排
            EquipmentType tempType = EquipmentDataManager.getInstance().getEquipmentType(Long.valueOf(equipmentTypeId));
            StringBuilder numberBuilder = new StringBuilder();
            EquipmentQueryCondition condition = new EquipmentQueryCondition();
            condition.setNeqStatus(-1);
            condition.setBuildingId(buildingId);
            condition.setEquipmentTypeId(equipmentTypeId);
            // The count covers equipment of this type in this building, with the condition's
            // NeqStatus set to -1.
            int nowNum = EquipmentManager.getInstance().countMatchingEquipments(condition);          //当前区域中该类型设备数量
            // With no type found, the code starts with the apartment part and has no type prefix.
            if (tempType != null) {// 设置设备类型简称
                if (!StringUtils.isEmpty(tempType.getShortName())) {
                    numberBuilder.append(tempType.getShortName()).append("-");
                } else {
                    // Without a short name, the upper-cased pinyin initials of at most the first 5
                    // characters of the type name form the prefix.
                    if (tempType.getEquipmentTypeName().length() > 5) {
                        numberBuilder.append(StringUtils.toPinyinInitials(tempType.getEquipmentTypeName().substring(0, 5)).toUpperCase()).append("-");
                    } else {
                        numberBuilder.append(StringUtils.toPinyinInitials(tempType.getEquipmentTypeName()).toUpperCase()).append("-");
                    }
                }
            }
            numberBuilder.append(StringUtils.toPinyinInitials(apartment.getApartmentName()).toUpperCase());
            // With an empty floor code no dash separates the apartment part from the number, e.g.
            // "AC-" + apartment initials + "005"; with one the result is "AC-", apartment
            // initials, "-", floor initials, "-005".
            if(!StringUtils.isEmpty(floor.getCode())){//楼层有编号时追加楼层编号
                numberBuilder.append("-").append(StringUtils.toPinyinInitials(floor.getCode()).toUpperCase()).append("-");
            }
            // The pattern pads to at least three digits: 4 matching items give "005", and 999 give
            // "1000".
            DecimalFormat df = new DecimalFormat("000");                          //格式化为3位数字
            code = numberBuilder.append(df.format(nowNum+1)).toString();
        }

        return code;
    }

    /**
     * 生成设备名称
     * @param equipmentType 设备类型
     * @param buildingId 区域ID
     * @param qrCodeId 二维码ID
     * @return 生成的设备名称
     */
    public static String generateEquipmentName(EquipmentType equipmentType, String buildingId, String qrCodeId){
        // Unlike codes, the name count also narrows to the QR code id; a count of 0 gives "<type
        // name>-01" and 120 gives "<type name>-121".
        EquipmentQueryCondition condition = new EquipmentQueryCondition();
        condition.setNeqStatus(-1);
        condition.setBuildingId(buildingId);
        condition.setQrcodeId(qrCodeId);
        condition.setEquipmentTypeId(equipmentType.getEquipmentTypeId());
        int nowNum = EquipmentManager.getInstance().countMatchingEquipments(condition);

        DecimalFormat df = new DecimalFormat("00");
        StringBuilder stringBuilder;
        stringBuilder = new StringBuilder(equipmentType.getEquipmentTypeName()).append("-").append(df.format(nowNum + 1));
        return stringBuilder.toString();
    }

    /**
     * 根据机房号查询设备信息
     * @param qrCodeId 二维码
     */
    public static void queryEquipmentByQrcode(final String qrCodeId, final EquipmentListAdapter listener) {
        HttpClient.RequestParams params = new HttpClient.RequestParams();
        final Logger logger = Logger.getLogger("QueryQrcodeInfo");
        String urlSuffix = "equipmentInfo";
        String url = "api/equipment/qrcode";
        params.put("qrcodeId", qrCodeId);
        // The random 6-character suffix lets the request, success and failure log lines of one
        // call be matched to each other.
        final String tag = "query equipment by qrcode," + "RandomTag:" + StringUtils.randomString(6);
        logger.debug(LogMessageBuilder.buildRequestLog(urlSuffix, url, params, tag));

        HttpClient.post(url, params, new HttpClient.ResponseCallback() {

            @Override
            public void onSuccess(int statusCode, ApiResponse response, String responseString) {
                try {
                    logger.debug(LogMessageBuilder.buildResponseSuccessLog(urlSuffix, url, response, params, responseString, tag));

                    // Each of the four keys must be present, or getString throws JSONException and
                    // onError is called before anything is saved.
                    JSONObject jsonObject = new JSONObject(responseString);
                    String buildingStr = jsonObject.getString("building");
                    String apartmentStr = jsonObject.getString("apartment");
                    String floorStr = jsonObject.getString("floor");
                    String locationStr = jsonObject.getString("location");

                    Building building = CommonJsonParser.parseBuilding(new JsonReader(new StringReader(buildingStr)));
                    Apartment apartment = CommonJsonParser.parseApartment(new JsonReader(new StringReader(apartmentStr)));
                    // Each parsed level gets its parent's id, so the apartment, floor and location
                    // are chained under the building before being stored.
                    apartment.setBuildingId(building.getBuildingId());
                    Floor floor = CommonJsonParser.parseFloor(new JsonReader(new StringReader(floorStr)));
                    floor.setApartmentId(apartment.getApartmentId());
                    Location location = CommonJsonParser.parseLocation(new JsonReader(new StringReader(locationStr)));
                    location.setFloorId(floor.getFloorId());
                    //保存识别到的机房地址：区域，楼号，楼层，房间
                    BuildingLocationManager.getInstance().saveBuilding(building);
                    BuildingLocationManager.getInstance().addApartment(apartment);
                    BuildingLocationManager.getInstance().addFloor(floor);
                    BuildingLocationManager.getInstance().addLocation(location);

                    EquipmentJsonParser equipmentJsonParser = new EquipmentJsonParser(building.getBuildingId());
                    List<Equipment> equipmentList = equipmentJsonParser.parseEquipments(jsonObject.getJSONArray("equipments").toString());
                    for (Equipment equipment : equipmentList) {
                        // The meter property, when present, gets its equipment's id.
                        if (equipment.getMeterProperty() != null) {
                            equipment.getMeterProperty().setEquipmentId(equipment.getEquipmentId());
                        }
                        // Equipment with no site relation gets a new one from the QR code id and
                        // the four location ids; an existing relation has all five overwritten, so
                        // every returned item is placed at the scanned location.
                        if (equipment.getEquipmentSiteLocation() == null) {
                            equipment.setEquipmentLocationRel(new EquipmentSiteRelation(equipment.getEquipmentId(), qrCodeId, location.getLocationId(), floor.getFloorId(), apartment.getApartmentId(), building.getBuildingId()));
                        } else {
                            equipment.getEquipmentSiteLocation().setBuildingId(building.getBuildingId());
                            equipment.getEquipmentSiteLocation().setApartmentId(apartment.getApartmentId());
                            equipment.getEquipmentSiteLocation().setFloorId(floor.getFloorId());
                            equipment.getEquipmentSiteLocation().setLocationId(location.getLocationId());
                            equipment.getEquipmentSiteLocation().setQrcodeId(qrCodeId);
                        }
                    }
                    // Equipment is stored before the pictures, and pictures are saved only for
                    // items that have any.
                    EquipmentManager.getInstance().updateEquipments(equipmentList);

                    for (Equipment equipment : equipmentList) {
                        if (equipment.getPictures() != null && equipment.getPictures().size() > 0) {
                            for (Picture picture : equipment.getPictures()) {
                                // Each picture is tagged with type 11 and its equipment's id
                                // before saving.
                                picture.setType(11);
                                picture.setRelationId(equipment.getEquipmentId());
                            }
                            PictureManager.getInstance().savePictures(equipment.getPictures());
                        }
                    }

                    // The listener gets the parsed list once all saving is done.
                    if (listener != null) {
                        listener.onEquipmentList(equipmentList);
                    }

                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onError(statusCode, responseString);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, ApiResponse response, Exception error, String responseString) {
                // On failure nothing is parsed or saved; onError gets the status code and the raw
                // response.
                logger.debug(LogMessageBuilder.buildResponseFailedLogWithParams(urlSuffix, url, response, params, responseString, statusCode, tag));
                //error处理
                if (listener != null) {
                    listener.onError(statusCode, responseString);
                }
            }
        });
    }

}
