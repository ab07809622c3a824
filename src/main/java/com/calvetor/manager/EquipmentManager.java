/*
 * Wraps the local equipment repositories in one lazily created shared instance, so screens can
 * read, count, save and delete equipment, bind records, site relations, property values, meter
 * properties, usages, templates, field records and maintenance rules. Most methods check their key
 * arguments first. When a code or id is empty, or a numeric id is 0, they return an empty list,
 * null, an empty string or zero without touching storage; otherwise they pass straight to the
 * equipment repository. saveEquipments clears old property values, writes the equipment rows and
 * then writes linked rows in batches of 500. getEquipment falls back to a network request whose
 * result only lands in the local store. A few methods also call other managers for locations,
 * floors, qrcodes and pictures, or query the greenDAO session directly.
 */
package com.calvetor.manager;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.bean.EquipmentQueryCondition;
import com.calvetor.dao.BindEquipment;
import com.calvetor.dao.Equipment;
import com.calvetor.dao.EquipmentFieldRecord;
import com.calvetor.dao.EquipmentProperty;
import com.calvetor.dao.EquipmentPropertyValue;
import com.calvetor.dao.EquipmentRule;
import com.calvetor.dao.EquipmentRuleDao;
import com.calvetor.dao.EquipmentSiteRelation;
import com.calvetor.dao.EquipmentTemplate;
import com.calvetor.dao.EquipmentTemplateDetail;
import com.calvetor.dao.EquipmentType;
import com.calvetor.dao.EquipmentUsableRange;
import com.calvetor.dao.EquipmentUsage;
import com.calvetor.dao.Floor;
import com.calvetor.dao.Location;
import com.calvetor.dao.MeterProperty;
import com.calvetor.dao.Qrcode;
import com.calvetor.net.HttpClient;
import com.calvetor.net.ApiResponse;
import com.calvetor.parser.EquipmentJsonParser;
import com.calvetor.repository.EquipmentDao2;
import com.calvetor.repository.EquipmentRepository;
import com.calvetor.repository.RepositoryProvider;
import com.calvetor.util.LogMessageBuilder;
import com.calvetor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * 设备管理器
 */

public class EquipmentManager {

    /**
     * Repository behind nearly every method here; it is set once in the constructor and shared by
     * every caller of the single instance.
     */
    private EquipmentRepository equipmentDao;
    /**
     * Used only by listEquipmentProperties, to read the property definitions of an equipment type.
     */
    private EquipmentDao2 propertyDao;

    /**
     * Holds the one instance handed out by getInstance; it is null until the first call.
     */
    private static EquipmentManager instance;

    /**
     * Private, so instances come only from getInstance; both repositories are fetched from
     * RepositoryProvider at that moment.
     */
    private EquipmentManager() {
        equipmentDao = RepositoryProvider.getEquipmentRepository();
        propertyDao = RepositoryProvider.getEquipmentDao2();
    }

    /**
     * Creates the manager on the first call and returns the same object afterwards, so the
     * repository fields are shared by every caller.
     */
    public static EquipmentManager getInstance() {
        if (instance == null) {
            instance = new EquipmentManager();
        }
        return instance;
    }

    /**
     * 根据设备ID获取设备信息
     * <p>从数据库中获取，如果没有，就网络获取并保存到本地</p>
     * @param id 设备ID
     * @return 设备基本信息
     */
    public Equipment getEquipment(String id) {

        // An empty id returns null at once, with no lookup and no request.
        if(StringUtils.isEmpty(id)) {
            return null;
        }

        // Local storage is checked first; a hit is returned without any network use.
        Equipment equipment = equipmentDao.getEquipmentById(id);

        if(equipment == null) {
            // The logger, URL and tag are final locals so the anonymous callback below can use
            // them.
            String LOG_PRE = EquipmentManager.class.getSimpleName();
            final Logger logger = Logger.getLogger(LOG_PRE);
            // The %1$s positional placeholder takes the id; for example, id "E01" gives
            // "api/equipment/equipment/E01".
            final String url = String.format(Locale.CHINA, "api/equipment/equipment/%1$s", id);
            // A random six-character tag goes into the request log line and both response log
            // lines, so a request can be matched to its outcome in the log.
            final String tag = "query equipment,RandomTag:" + StringUtils.randomString(6);
            logger.debug(LogMessageBuilder.buildRequestLogNoParams(LOG_PRE, url, tag));
            // The fetched record is written to the repository only inside the callback. The local
            // variable returned below stays null, so a caller sees null on a local miss and only
            // gets the record from a later call, after the save has happened.
            HttpClient.get(url, null, new HttpClient.ResponseCallback() {

                @Override
                public void onSuccess(final int statusCode, final ApiResponse apiResponse, final String response) {

                    logger.debug(LogMessageBuilder.buildResponseSuccessLogNoParams(LOG_PRE, url, apiResponse, response, tag));

                    // An empty body ends the callback right after logging, so nothing is parsed or
                    // saved.
                    if (StringUtils.isEmpty(response)) {
                        return;
                    }

                    // This inner variable shadows the outer one; assigning it never changes what
                    // getEquipment returns.
                    Equipment equipment = new EquipmentJsonParser(null).parseEquipment(response);

                    // Only a parsed record with a non-empty equipment id is saved, because
                    // getEquipment looks rows up by that id and could never find a record without
                    // one.
                    if(equipment != null && !StringUtils.isEmpty(equipment.getEquipmentId())){
                        equipmentDao.saveEquipment(equipment);
                    }
                }

                @Override
                public void onFailure(int statusCode, ApiResponse apiResponse, Exception e, String response) {
                    // Failures are only logged; nothing is retried and the caller is not told.
                    logger.debug(LogMessageBuilder.buildResponseFailedLog(LOG_PRE, url, apiResponse, response, statusCode, tag));
                }
            });
        }

        return equipment;
    }

    /**
     * 根据条码和设备类型获取绑定的设备列表
     * <p>由于可能存在多个，所以用列表</p>
     * @param qrcode 设备条码
     * @param typeId 设备类型ID
     * @return 设备列表
     */
    public List<Equipment> listEquipmentsByKeyAndType(String qrcode, Long typeId, int status) {

        List<Equipment> resultList = new ArrayList<>();

        // An empty code or a null type returns a new empty list without a query; the status is
        // passed on unchecked.
        if (StringUtils.isEmpty(qrcode) || typeId == null) {
            return resultList;
        }

        return equipmentDao.getBindEquipments(qrcode, typeId, status);

    }

    /**
     * 获取本地已有的绑定设备列表
     * @param status 绑定设备状态
     * @return 绑定设备列表
     */
    public List<BindEquipment> listBindEquipments(int status) {
        // No argument check; the status goes to the repository as given.
        return equipmentDao.getBindEquipmentsByStatus(status);
    }

    /**
     * 更新绑定设备状态
     * @param qrcode 设备二维码
     * @param status 设备状态
     */
    public void updateEquipmentStatus(String qrcode, int status) {
        // An empty code makes the call a no-op.
        if (!StringUtils.isEmpty(qrcode)) {
            equipmentDao.updateBindEquipmentStatus(qrcode, status);
        }
    }

    /**
     * 根据ID删除缓存中的绑定设备
     * @param qrcode 绑定设备二维码
     */
    public void deleteEquipment(String qrcode) {
        // An empty code makes the call a no-op, so no delete reaches the repository.
        if (!StringUtils.isEmpty(qrcode)) {
            equipmentDao.deleteBindEquipment(qrcode);
        }
    }

    /**
     * 根据条件获取设备
     * <p>（条码、设备类型），</p>
     * @param qrcodeId 条码
     * @param typeId 设备类型
     * @return 设备列表
     */
    public List<Equipment> listEquipments(String qrcodeId, Long typeId) {

        List<Equipment> resultList = new ArrayList<>();

        // Both the code and the type are required; either missing gives a new empty list.
        if (StringUtils.isEmpty(qrcodeId) || typeId == null) {
            return resultList;
        }

        return equipmentDao.getEquipmentsByQrcodeAndType(qrcodeId, typeId);

    }

    /**
     * 获取指定位置和设备类型的设备列表
     * @param locationId 设备位置
     * @param typeId 设备类型
     * @return 设备列表
     */
    public List<Equipment> listEquipmentsByLocationAndType(long locationId, Long typeId) {

        List<Equipment> resultList = new ArrayList<>();

        // Location 0 is treated as "no location" here, as in the other location guards of this
        // class, and yields an empty list.
        if (locationId == 0L || typeId == null) {
            return resultList;
        }

        return equipmentDao.getEquipmentsByLocationAndType(locationId, typeId);

    }

    /**
     * 获取某一位置的模块ID列表
     * @param locationId 位置
     * @return 模块ID列表
     */
    public List<String> listEquipmentIds(long locationId) {
        // No guard here: location 0 is passed to the repository as is.
        return equipmentDao.getEquipmentIdsByLocation(locationId);
    }

    /**
     * 根据条码,获取其下属的设备列表
     * @param qrcodeId 条码
     * @return 设备列表
     */
    public List<Equipment> listEquipmentsByOwner(String qrcodeId) {

        List<Equipment> resultList = new ArrayList<>();

        // An empty code gives an empty list; otherwise the repository's meter-equipment query for
        // that code is returned.
        if (StringUtils.isEmpty(qrcodeId)) {
            return resultList;
        }

        return equipmentDao.getMeterEquipmentsByQrcode(qrcodeId);
    }

    /**
     * 根据条码,获取其下属的部件设备列表
     * @param qrcodeId 条码
     * @return 设备列表
     */
    public List<Equipment> listEquipmentsByParent(String qrcodeId) {

        List<Equipment> resultList = new ArrayList<>();

        // An empty code gives an empty list; otherwise the repository's active-equipment query for
        // that code is returned.
        if (StringUtils.isEmpty(qrcodeId)) {
            return resultList;
        }

        return equipmentDao.getActiveEquipmentsByQrcode(qrcodeId);
    }

    /**
     * 根据条码和状态，获得相应的设备列表
     * @param qrcode 条码
     * @param status 状态
     * @return 设备列表
     */
    public List<Equipment> listEquipmentsByQrcodeAndStatus(String qrcode, int status) {

        List<Equipment> resultList = new ArrayList<>();

        if (StringUtils.isEmpty(qrcode)) {
            return resultList;
        }

        // Only the code and one status are set, so every other filter in the condition keeps the
        // value the constructor gives it.
        EquipmentQueryCondition con = new EquipmentQueryCondition(0, 0);
        con.setQrcodeId(qrcode);
        con.setEqStatus(status);

        return equipmentDao.queryEquipments(con);
    }

    /**
     * 通过条码、类型和状态，获取设备列表
     * @param typeId 设备类型ID
     * @param status 设备状态
     * @param qrcode 条码
     * @return List
     */
    public List<Equipment> listEquipmentsByQrcodeTypeAndStatus(String qrcode, long typeId, int status) {

        List<Equipment> resultList = new ArrayList<>();

        if (StringUtils.isEmpty(qrcode)) {
            return resultList;
        }

        // typeId is primitive here, so it cannot be null; type 0 goes into the condition
        // unchecked, unlike the null check in listEquipmentsByKeyAndType.
        EquipmentQueryCondition con = new EquipmentQueryCondition(0, 0);
        con.setQrcodeId(qrcode);
        con.setEqStatus(status);
        con.setEquipmentTypeId(typeId);

        return equipmentDao.queryEquipments(con);
    }

    /**
     * 根据位置ID和设备状态获取设备列表
     * @param locationId 位置ID
     * @param status1 设备状态1
     * @param status2 设备状态2
     * @return 设备列表
     */
    public List<Equipment> listEquipmentsByLocationAndStatusRange(long locationId, int status1, int status2) {
        // Delegates with type id -1. The typed method sets whatever type id it receives on the
        // condition without checking it.
        return listEquipmentsByLocationTypeAndStatusRange(locationId, -1, status1, status2);
    }

    /**
     * 根据位置ID和类型和设备状态获取设备列表
     * @param locationId 位置ID
     * @param typeId 设备类型Id
     * @param status1 设备状态1
     * @param status2 设备状态2
     * @return 设备列表
     */
    public List<Equipment> listEquipmentsByLocationTypeAndStatusRange(long locationId, long typeId, int status1, int status2) {

        List<Equipment> resultList = new ArrayList<>();

        // Only the location is checked; the type id and both statuses go into the condition
        // unchecked.
        if (locationId == 0L) {
            return resultList;
        }

        EquipmentQueryCondition con = new EquipmentQueryCondition(0, 0);
        con.setLocationId(locationId);
        con.setEquipmentTypeId(typeId);
        // Both statuses are put into one array in the order given; countEquipments builds the same
        // kind of array as {1, 0}.
        con.setInStatus(new int[] {status1, status2});

        return equipmentDao.queryEquipments(con);
    }
    /**
     * 通过编码加载设备数据
     * @param ownCode 编码
     * @return Equipment
     */
    public Equipment loadEquipment(String ownCode) {

        // An empty own code returns null without a lookup.
        if (StringUtils.isEmpty(ownCode)) {
            return null;
        }

        return  equipmentDao.getEquipmentByOwnCode(ownCode);
    }

    /**
     * 获取设备类型ID
     * @param qrcode 条码
     * @return 类型ID
     */
    public long getEquipmentTypeId(String qrcode) {
        if (StringUtils.isEmpty(qrcode)) {
            return 0L;
        }

        // The code's first equipment type, or 0 when no equipment is bound to it.
        List<EquipmentType> types = equipmentDao.getEquipmentTypesByQrcode(qrcode);
        return types.isEmpty() ? 0L : types.get(0).getEquipmentTypeId();
    }

    /**
     * Null relations are ignored; updateEquipments sends each filled-in relation through here.
     */
    public void saveSiteRelation(EquipmentSiteRelation relation) {
        if (relation == null) {
            return;
        }
        equipmentDao.saveEquipmentSiteRelation(relation);
    }

    /**
     * 保存设备基本信息
     * @param equipmentList 设备信息列表
     */
    public void saveEquipments(List<Equipment> equipmentList) {

        if (equipmentList == null || equipmentList.size() == 0) {//判断设备数组是否为空值
            return;
        }
        // Old property values of every equipment in the list are deleted before new ones are
        // written, in id batches of at most 500. For example, 1200 equipment give deletions of 500
        // and 500 inside the loop and 200 after it.
        final List<String> eids = new ArrayList<>();
        for(final Equipment e : equipmentList){
            eids.add(e.getEquipmentId());
            if(eids.size() >= 500 ){
                // getInstance returns this same shared object, since the constructor is private.
                getInstance().deleteEquipmentPropertyValues(eids);
                eids.clear();
            }
        }
        // Deletes the remainder; when the count is an exact multiple of 500 this list is empty,
        // and deleteEquipmentPropertyValues ignores it.
        getInstance().deleteEquipmentPropertyValues(eids);

        // Equipment rows are written after the old property values are cleared and before any
        // linked row is written.
        equipmentDao.saveEquipments(equipmentList);

        // The four lists collect linked rows across the loop; each is flushed whenever it reaches
        // 500, then once more after the loop.
        List<EquipmentPropertyValue> proRelationList = new ArrayList<>();//设备附加属性关联connection
        List<MeterProperty> meterPropertyList = new ArrayList<>();//表计属性
        List<EquipmentSiteRelation> siteRelationList = new ArrayList<>();//设备所处地点关系
        List<Qrcode> qrcodeList = new ArrayList<>();//设备条码二维码信息

        for (Equipment equipment : equipmentList) {
            if (equipment.getProperties() != null && equipment.getProperties().size() > 0) {
                for (EquipmentPropertyValue relation : equipment.getProperties()) {
                    // Each property value gets its owner's id before saving, so values that arrive
                    // without an id still link to the right equipment; this changes the caller's
                    // objects.
                    relation.setEquipmentId(equipment.getEquipmentId());
                }
                proRelationList.addAll(equipment.getProperties());
            }

            // The size check runs after a whole equipment's values are added, so one batch can
            // exceed 500; for example, 498 queued values plus 10 new ones are saved together as
            // 508.
            if (proRelationList.size() >= 500) {
                equipmentDao.savePropertyValues(proRelationList);
                proRelationList.clear();
            }

            if (equipment.getMeterProperty() != null) {
                meterPropertyList.add(equipment.getMeterProperty());
            }

            if (meterPropertyList.size() >= 500) {
                equipmentDao.saveMeterProperties(meterPropertyList);
                meterPropertyList.clear();
            }

            // A missing equipment id or qrcode id on the site relation is filled in from the
            // equipment itself; an id already present is kept.
            if (equipment.getEquipmentLocationRel() != null) {
                if (equipment.getEquipmentLocationRel().getEquipmentId() == null) {
                    equipment.getEquipmentLocationRel().setEquipmentId(equipment.getEquipmentId());
                }

                if (equipment.getEquipmentLocationRel().getQrcodeId() == null) {
                    // The qrcode id is copied only from a qrcode with a non-empty id; otherwise
                    // the relation keeps a null qrcode id.
                    if (equipment.getQrcode() != null && !StringUtils.isEmpty(equipment.getQrcode().getQrcodeId())) {
                        equipment.getEquipmentLocationRel().setQrcodeId(equipment.getQrcode().getQrcodeId());
                    }
                }

                siteRelationList.add(equipment.getEquipmentLocationRel());

            }

            if (siteRelationList.size() >= 500) {
                equipmentDao.saveEquipmentSiteRelations(siteRelationList);
                siteRelationList.clear();
            }
            // Only qrcodes with a non-empty id are collected for saving.
            if (equipment.getQrcode() != null && !StringUtils.isEmpty(equipment.getQrcode().getQrcodeId())) {
                qrcodeList.add(equipment.getQrcode());
            }

            if(qrcodeList.size() >= 500) {
                // Full batches are written straight to the qrcode store, while the last partial
                // batch after the loop goes through QrcodeManager.saveQrcodes.
                RepositoryProvider.getQrcodeStore().saveAll(qrcodeList);
                qrcodeList.clear();
            }
        }

        // Final flush of what is left in each list; these calls run even when a list is empty.
        equipmentDao.saveEquipmentSiteRelations(siteRelationList);
        equipmentDao.saveMeterProperties(meterPropertyList);
        equipmentDao.savePropertyValues(proRelationList);
        QrcodeManager.getInstance().saveQrcodes(qrcodeList);
    }

    /**
     * 更新设备列表
     * @param equipmentList equipmentList
     */
    public void updateEquipments(List<Equipment> equipmentList) {
       // Unlike saveEquipments, nothing is deleted first and nothing is batched: all equipment
       // rows are saved, then each equipment's linked rows are written one at a time.
       if (equipmentList != null && equipmentList.size() > 0) {

            equipmentDao.saveEquipments(equipmentList);

            for (Equipment equipment : equipmentList) {
                // Property values and the meter property are written per equipment from that
                // equipment object, one repository call each.
                equipmentDao.replacePropertyValues(equipment);
                equipmentDao.updateMeterProperty(equipment);

                if (equipment.getEquipmentLocationRel() != null) {

                    // Same filling rule as in saveEquipments: the relation takes the equipment id,
                    // and a qrcode id when the equipment has one, only where its own value is
                    // null.
                    if (equipment.getEquipmentLocationRel().getEquipmentId() == null) {
                        equipment.getEquipmentLocationRel().setEquipmentId(equipment.getEquipmentId());
                    }

                    if (equipment.getEquipmentLocationRel().getQrcodeId() == null) {
                        if (equipment.getQrcode() != null && !StringUtils.isEmpty(equipment.getQrcode().getQrcodeId())) {
                            equipment.getEquipmentLocationRel().setQrcodeId(equipment.getQrcode().getQrcodeId());
                        }
                    }

                    saveSiteRelation(equipment.getEquipmentLocationRel());
                }

                if (equipment.getQrcode() != null && !StringUtils.isEmpty(equipment.getQrcode().getQrcodeId())) {
                    // Qrcodes go through QrcodeManager.updateQrcode one at a time rather than
                    // through a batch save.
                    QrcodeManager.getInstance().updateQrcode(equipment.getQrcode());
                }
            }
        }
    }

    /**
     *更新设备信息
     * @param equipment 设备信息
     */
    public void updateEquipment(Equipment equipment) {

        if (equipment == null) {
            return;
        }

        // Saves only the equipment row; property values, the meter property, the site relation and
        // the qrcode are left as they are.
        equipmentDao.saveEquipment(equipment);
    }

    /**
     * 获取某一条码值下的子设备类型列表
     * @param qrcode 条码ID
     * @return 子设备类型列表
     */
    public List<EquipmentType> listEquipmentTypes(String qrcode) {
        List<EquipmentType> resultList = new ArrayList<>();
        // An empty code gives a new empty list; otherwise the same repository query as
        // getEquipmentTypeId is returned in full.
        if (StringUtils.isEmpty(qrcode)) {
            return resultList;
        }

        return equipmentDao.getEquipmentTypesByQrcode(qrcode);
    }

    /**
     * 删除本地设备记录
     * @param equipmentId 设备Id
     */
    public void deleteEquipmentRecords(String equipmentId) {
        // An empty id makes the call a no-op.
        if (!StringUtils.isEmpty(equipmentId)) {
            equipmentDao.deleteEquipment(equipmentId);
        }
    }

    /**
     * 删除指定列表的设备
     * @param Ids id列表
     */
    public void deleteEquipmentsByIds(List<String> Ids) {
        // A null or empty id list skips the repository call.
        if (Ids != null && Ids.size() > 0) {
            equipmentDao.deleteEquipments(Ids);
        }
    }

    /**
     * A null or empty list is ignored; saveEquipments relies on this for its last, possibly empty,
     * batch.
     */
    public void deleteEquipmentPropertyValues(List<String> equipmentIds){
        if(equipmentIds != null && equipmentIds.size() > 0){
            equipmentDao.deleteEquipmentRelations(equipmentIds);
        }
    }

    /**
     * 统计指定位置和类型的设备数量
     * @param pageId pageId
     * @param typeId typeId
     * @return int 数量
     */
    public int countEquipments(Long pageId, long typeId) {
        // pageId is used as the location id. A null or 0 pageId, or type 0, gives 0 without a
        // query.
        if (pageId == null || pageId == 0L || typeId == 0L) {
            return 0;
        }

        // Uses the no-argument constructor, unlike the list helpers, and fixes the statuses to the
        // array {1, 0}.
        EquipmentQueryCondition cond = new EquipmentQueryCondition();
        cond.setLocationId(pageId);
        cond.setEquipmentTypeId(typeId);
        cond.setInStatus(new int[] {1, 0});
        // Counts through countRelations, the same repository count used by
        // countMatchingEquipments.
        return equipmentDao.countRelations(cond);
    }

    /**
     * 通过条码，统计其关联的设备数量
     * @param qrCode 条码
     * @return int 数量
     */
    public int countEquipmentsByQrcode(String qrCode) {
        if (StringUtils.isEmpty(qrCode)) {
            return 0;
        }

        // Only the code narrows this count; null and two zeros are passed for the other three
        // criteria.
        return equipmentDao.countEquipments(qrCode, null, 0L, 0L);
    }

    /**
     * 统计符合相应条件的设备数量
     * @param con con
     * @return int 数量
     */
    public int countEquipmentsMatching(EquipmentQueryCondition con) {
        if (con == null) {
            return 0;
        }
        // Delegates to the repository's countQrcodes with the whole condition.
        return equipmentDao.countQrcodes(con);
    }

    /**
     * 统计指定位置的二维码数量
     * @param locationId 位置ID
     * @return int 数量
     */
    public int countQrcodesAtLocation(long locationId) {
        if (locationId == 0L) {
            return 0;
        }
        return equipmentDao.countQrcodesAtLocation(locationId);
    }

    /**
     * 获取位置下的所有设备类型
     * @param con con
     * @return List
     */
    public List<EquipmentType> listEquipmentTypesByCondition(EquipmentQueryCondition con) {
        // No null check here, unlike searchEquipmentTypes; the condition goes to the repository as
        // is.
        return equipmentDao.queryEquipmentTypeCountsByLocation(con);
    }

    /**
     * 获取位置下的所有设备类型
     * @param con con
     * @return List
     */
    public List<EquipmentType> searchEquipmentTypes(EquipmentQueryCondition con) {
        // A null condition returns null, not an empty list, so callers must check for null.
        if (con == null) {
            return null;
        }

        return equipmentDao.queryEquipmentTypeCounts(con);
    }

    /**
     * 保存绑定设备
     * @param equipment equipment
     */
    public void saveBindEquipment(BindEquipment equipment) {
        if (equipment == null) {
            return;
        }
        equipmentDao.saveBindEquipment(equipment);
    }

    /**
     * 获取条码下的所有设备
     * @param qrCode qrCode
     * @return List
     */
    public List<Equipment> listEquipmentsByCode(String qrCode) {
        // An empty code gives a new empty list; otherwise the repository's in-use query for that
        // code is returned.
        if (StringUtils.isEmpty(qrCode)) {
            return new ArrayList<>();
        }

        return equipmentDao.getInUseEquipmentsByQrcode(qrCode);
    }

    /**
     *　获取位置下指定状态的设备
     * @param locationId 位置ID
     * @return List
     */
    public List<Equipment> listEquipmentsByLocationAndStatus(long locationId, int status) {

        List<Equipment> resultList = new ArrayList<>();

        if (locationId == 0L) {
            return resultList;
        }

        EquipmentQueryCondition con = new EquipmentQueryCondition(0, 0);
        con.setLocationId(locationId);
        // One exact status is set, not the two-status array used by
        // listEquipmentsByLocationTypeAndStatusRange.
        con.setEqStatus(status);

        return equipmentDao.queryEquipments(con);
    }

    /**
     * 根据状态获取设备列表
     * @param status 设备状态
     * @return 设备列表
     */
    public List<Equipment> listEquipmentsByStatus(int status) {
        // No argument check; any status goes to the repository.
        return equipmentDao.getEquipmentsByStatus(status);
    }

    /**
     * 获取具体楼层下状态为0的设备列表
     * @param floorId floorId
     * @return List
     */
    public List<Equipment> listEquipmentsByFloor(long floorId) {

        List<Equipment> resultList = new ArrayList<>();

        // Floor 0 gives an empty list without a query.
        if (floorId == 0L) {
            return resultList;
        }

        EquipmentQueryCondition con = new EquipmentQueryCondition(0, 0);
        con.setFloorId(floorId);
        // The status is fixed at 0, so only the floor id varies between calls.
        con.setEqStatus(0);

        return equipmentDao.queryEquipments(con);
    }



    public void updateEquipmentAttribute(String oldQrcode, String newQrcode){

        // Both codes must be non-empty; otherwise nothing is replaced.
        if(StringUtils.isEmpty(oldQrcode) || StringUtils.isEmpty(newQrcode)){
            return;
        }

        equipmentDao.replaceQrcode(oldQrcode, newQrcode);
    }

    public void updateQrcodeId(String oldQrcodeId, String newQrcodeId){
        // Both ids must be non-empty; otherwise nothing is updated.
        if(StringUtils.isEmpty(oldQrcodeId) || StringUtils.isEmpty(newQrcodeId)){
            return;
        }

        equipmentDao.updateQrcodeId(oldQrcodeId, newQrcodeId);
    }

    public void updateEquipmentValue(String equipmentId, int status){

        // An empty equipment id skips the update; the status itself is not checked.
        if(StringUtils.isEmpty(equipmentId)){
            return;
        }

        equipmentDao.updateEquipmentStatus(equipmentId, status);
    }

    public int countEquipmentsByAttributes(String buildingId, String ownCode, String excludeEqId){
        // The excluded equipment id may be empty; only the building id and own code are required.
        if(StringUtils.isEmpty(buildingId) || StringUtils.isEmpty(ownCode)){
            return 0;
        }

        return equipmentDao.countEquipmentsInBuilding(buildingId, ownCode, excludeEqId);
    }

    /**
     * Returns the repository's getDistinctModels result unchanged.
     */
    public List<String> listAllEquipmentIds(){
        return equipmentDao.getDistinctModels();
    }

    /**
     * Returns the repository's getDistinctFactoryNames result unchanged.
     */
    public List<String> listAllEquipmentQrcodes(){
        return equipmentDao.getDistinctFactoryNames();
    }

    public List<EquipmentProperty> listEquipmentProperties(long typeId){

        List<EquipmentProperty> propertyList = new ArrayList<>();

        // Type 0 gives a new empty list without a lookup.
        if(typeId == 0L){
            return propertyList;
        }

        // Property definitions come from the second repository, not from equipmentDao.
        return this.propertyDao.getProperties(typeId);
    }

    public List<EquipmentPropertyValue> listEquipmentPropertyValues(String equipmentId){

        List<EquipmentPropertyValue> equipmentPropertyRelationList = new ArrayList<>();

        // An empty id gives a new empty list; otherwise the repository's values for that equipment
        // are returned.
        if(StringUtils.isEmpty(equipmentId)){
            return equipmentPropertyRelationList;
        }

        return equipmentDao.getPropertyValues(equipmentId);

    }

    public EquipmentPropertyValue getEquipmentPropertyValue(String equipmentId, long propertyId){

        // An empty equipment id or property id 0 returns null without a lookup.
        if(StringUtils.isEmpty(equipmentId) || propertyId == 0L){
            return null;
        }

        return equipmentDao.getPropertyValue(equipmentId, propertyId);
    }

    /**
     * 将状态为12且所在位置和楼层状态均为0的设备状态改为10
     */
    public void refreshEquipmentStatus() {
        // Each equipment in status 12 is checked on its own, with one site-relation, one location
        // and one floor lookup per item.
        List<Equipment> equipmentList = listEquipmentsByStatus(12);

        if (equipmentList != null && equipmentList.size() > 0) {
            for (Equipment equipment : equipmentList) {
                EquipmentSiteRelation relationship = getSiteRelation(equipment.getEquipmentId());
                // Equipment with no site relation, or whose location or floor cannot be found,
                // keeps status 12 and is checked again on the next call.
                if (relationship != null) {
                    Location location = BuildingLocationManager.getInstance().getLocation(relationship.getLocationId());
                    Floor floor = BuildingLocationManager.getInstance().getFloor(relationship.getFloorId());

                    if (location != null && floor != null) {
                        if (location.getStatus() == 0 && floor.getStatus() == 0) {
                            equipment.setStatus(10);
                            // Only the equipment row is saved, through updateEquipment.
                            updateEquipment(equipment);
                        }
                    }
                }
            }
        }
    }

    public EquipmentSiteRelation getSiteRelation(String eqptId) {

        // An empty id returns null; getLocationId relies on this null to fall back to 0.
        if (StringUtils.isEmpty(eqptId)) {
            return null;
        }

        return equipmentDao.getSiteRelation(eqptId);
    }

    /**
     * 根据条件查询符合条件的设备集合
     * @param con 设备查询条件
     * @return Equipment 类型的数组
     */
    public ArrayList<Equipment> searchEquipments(EquipmentQueryCondition con) {

        if (con == null) {
            return new ArrayList<>();
        }

        // Returns the repository's list directly; only a null condition gets a new empty list.
        return equipmentDao.queryEquipments(con);
    }

    public ArrayList<Equipment> searchEquipmentsByStatus(EquipmentQueryCondition con) {

        if (con == null) {
            return new ArrayList<>();
        }

        // Same null rule as searchEquipments, but delegates to the repository's query with
        // relations.
        return equipmentDao.queryEquipmentsWithRelation(con);
    }

    public ArrayList<Equipment> searchEquipmentsByType(EquipmentQueryCondition con) {

        if (con == null) {
            return new ArrayList<>();
        }

        // Same null rule as searchEquipments, but delegates to the repository's detail query.
        return equipmentDao.queryEquipmentDetails(con);
    }

    /**
     * 根据查询条件获取设备数量
     * @param con 设备查询条件
     * @return int 设备数量
     */
    public int countMatchingEquipments(EquipmentQueryCondition con) {
        if (con == null) {
            return 0;
        }
        // A null condition counts as 0; otherwise the repository's relation count for it is
        // returned.
        return equipmentDao.countRelations(con);
    }

    /**
     * 统计指定位置的设备数量
     * @param locationId 位置ID
     * @return int 数量
     */
    public int countEquipmentsAtLocation(long locationId) {
        // Location 0 counts as 0 without a query.
        if (locationId == 0L) {
            return 0;
        }

        return equipmentDao.countEquipmentsAtLocation(locationId);
    }

    public MeterProperty getMeterProperty(String equipmentId) {

        // An empty id returns null without a lookup.
        if (StringUtils.isEmpty(equipmentId)) {
            return null;
        }

        return equipmentDao.getMeterProperty(equipmentId);
    }

    public void deleteMeterProperty(String equipmentId){
        // An empty id makes the delete a no-op.
        if(StringUtils.isEmpty(equipmentId)){
            return;
        }

        equipmentDao.deleteMeterProperty(equipmentId);
    }

    /**
     * get building DbId
     * @param equipmentId equipmentId
     * @return String
     */
    public String getBuildingId(String equipmentId) {

        if (StringUtils.isEmpty(equipmentId)) {
            return "";
        }

        // Returns "" rather than null when the id is empty, no relation exists or the relation has
        // no building id, so callers never get null.
        EquipmentSiteRelation relation = equipmentDao.getSiteRelation(equipmentId);
        if (relation != null && relation.getBuildingId() != null) {
            return relation.getBuildingId();
        }

        return "";
    }

    /**
     * 根据equipmentId 获取locationId
     * @param equipmentId equipmentId
     * @return long
     */
    public long getLocationId(String equipmentId) {

        // 0 is returned for an empty id or a missing relation, in line with the rule above that
        // location 0 means none.
        long locationId = 0L;

        if (!StringUtils.isEmpty(equipmentId)) {
            EquipmentSiteRelation relation = getSiteRelation(equipmentId);
            if (relation != null) {
                locationId = relation.getLocationId();
            }
        }

        return locationId;
    }

    /**
     * Usages with a null or zero organization number are given the value of EwinApplication.getCurrentOrganizationNo()
     * before saving. This changes the caller's objects.
     */
    public void saveEquipmentUsages(List<EquipmentUsage> equipmentUsageList){

        if(equipmentUsageList != null && equipmentUsageList.size() > 0){

            for(EquipmentUsage equipmentUsage : equipmentUsageList){
                if(equipmentUsage.getOrganizationNo() == null || equipmentUsage.getOrganizationNo() == 0L){
                    equipmentUsage.setOrganizationNo(EwinApplication.getCurrentOrganizationNo());
                }
            }

            equipmentDao.saveEquipmentUsages(equipmentUsageList);

        }
    }

    public void saveEquipmentUsableRanges(List<EquipmentUsableRange> equipmentUsableRangeList){
        if(equipmentUsableRangeList != null && equipmentUsableRangeList.size() > 0) {

            for(EquipmentUsableRange equipmentUsableRange : equipmentUsableRangeList){
                // Same rule as saveEquipmentUsages: a null or zero organization number is replaced
                // with the current one on the caller's objects before saving.
                if(equipmentUsableRange.getOrganizationNo() == null || equipmentUsableRange.getOrganizationNo() == 0L){
                    equipmentUsableRange.setOrganizationNo(EwinApplication.getCurrentOrganizationNo());
                }
            }

            equipmentDao.saveEquipmentUsableRanges(equipmentUsableRangeList);

        }
    }

    public EquipmentUsage getEquipmentUsage(long locationId, long equipmentTypeId){

        // Either id 0 returns null without a lookup.
        if(locationId == 0L || equipmentTypeId == 0L){
            return null;
        }

        return equipmentDao.getEquipmentUsage(locationId, equipmentTypeId);
    }

    public EquipmentUsableRange getEquipmentUsableRange(long locationId, long equipmentTypeId){
        // Either id 0 returns null without a lookup.
        if(locationId == 0L || equipmentTypeId == 0L){
            return null;
        }

        return equipmentDao.getUsableRange(locationId, equipmentTypeId);
    }

    public EquipmentUsage getDefaultEquipmentUsage(){
        // Takes no filter and delegates to the repository's latest-usage query.
        return equipmentDao.getLatestEquipmentUsage();
    }

    public EquipmentUsableRange getDefaultEquipmentUsableRange(){
        // Takes no filter and delegates to the repository's latest-range query.
        return equipmentDao.getLatestUsableRange();
    }

    public List<EquipmentTemplate> listEquipmentTemplates(String buildId){

        // An empty building id gives a new empty list.
        if(StringUtils.isEmpty(buildId)){
            return new ArrayList<>();
        }

        return equipmentDao.getTemplatesByBuilding(buildId);
    }

    public void saveEquipmentTemplates(List<EquipmentTemplate> equipmentTemplateList){
        // A null or empty list skips the save.
        if(equipmentTemplateList != null && equipmentTemplateList.size() > 0) {
            equipmentDao.saveEquipmentTemplates(equipmentTemplateList);
        }
    }

    public EquipmentTemplate getEquipmentTemplate(long templateId){
        // No guard; template id 0 is passed to the repository.
        return equipmentDao.getTemplate(templateId);
    }

    public List<EquipmentTemplateDetail> getEquipmentTemplateDetails(long templateId){
        // No guard; template id 0 is passed to the repository.
        return equipmentDao.getTemplateDetails(templateId);
    }

    public EquipmentTemplate getEquipmentTemplateByCode(String buildingId){
        // The argument is used as a building id; an empty one returns null.
        if(StringUtils.isEmpty(buildingId)) {
            return null;
        }

        return equipmentDao.getLatestTemplateByBuilding(buildingId);
    }

    public String getQrcodeId(String eqptId){

        if(StringUtils.isEmpty(eqptId)){
            return "";
        }

        // Returns "" when the id is empty, no relation exists or its qrcode id is empty, so
        // callers never get null.
        EquipmentSiteRelation relation = equipmentDao.getSiteRelation(eqptId);

        if(relation != null && !StringUtils.isEmpty(relation.getQrcodeId())){
            return relation.getQrcodeId();
        }

        return "";
    }

    public String getEquipmentDescription(String equipmentId){

        if(StringUtils.isEmpty(equipmentId)){
            return "";
        }

        // An empty id returns "", and a non-empty one returns the repository's own code for that
        // equipment.
        return equipmentDao.getOwnCodeByEquipment(equipmentId);
    }

    public void deleteFieldRecords(String relationId, int relationType){
        // No argument check: an empty relation id, or any relation type, is passed to the
        // repository.
        equipmentDao.deleteFieldRecords(relationId, relationType);
    }

    public void saveEquipmentFieldRecords(List<EquipmentFieldRecord> equipmentFieldRecords){
        // A null or empty list skips the save.
        if(equipmentFieldRecords == null || equipmentFieldRecords.size() <= 0){
            return;
        }

        equipmentDao.saveFieldRecords(equipmentFieldRecords);
    }

    public List<EquipmentFieldRecord> listEquipmentFieldRecords(String equipmentId, int operateType){

        // An empty id gives a new empty list; the operate type is passed on unchecked.
        if(StringUtils.isEmpty(equipmentId)) {
            return new ArrayList<>();
        }

        return equipmentDao.getFieldRecords(equipmentId, operateType);
    }

    /**
     * Builds a new list of freshly loaded equipment with location fields filled in; the objects
     * passed in are used only for their ids and are not changed.
     */
    public List<Equipment> fillEquipmentLocations(List<Equipment> equipments){

        List<Equipment> resultEquipment = new ArrayList<>();

        for(Equipment equipment : equipments){
            // getEquipment returns null for an id missing locally, while it starts a network
            // fetch. Such entries are left out, so the result can be shorter than the input.
            Equipment equipment2 = getEquipment(equipment.getEquipmentId());
            if(equipment2 != null){
                // Defaults are set first, so an equipment with no relation, or whose location is
                // not found, still shows the unknown-location text with all three ids at 0.
                equipment2.setLocationText(EwinApplication.getInstance().getString(R.string.unknown_location));
                equipment2.setLocationId(0L);
                equipment2.setFloorId(0L);
                equipment2.setApartmentId(0L);
                EquipmentSiteRelation relation = getSiteRelation(equipment.getEquipmentId());
                if(relation != null){
                    equipment2.setLocationId(relation.getLocationId());
                    equipment2.setFloorId(relation.getFloorId());
                    equipment2.setApartmentId(relation.getApartmentId());
                    // The location text is replaced only when the location exists; the ids taken
                    // from the relation are kept either way.
                    Location location = BuildingLocationManager.getInstance().getLocation(relation.getLocationId());
                    if(location != null){
                        equipment2.setLocationText(location.getLocationName());
                    }
                }
                resultEquipment.add(equipment2);
            }
        }

        return resultEquipment;
    }

    public List<Equipment> listEquipmentsWithPictures(String equipmentTypeId){

        if(StringUtils.isEmpty(equipmentTypeId)){
            return new ArrayList<>();
        }

        // An empty argument gives a new empty list; otherwise it is passed as is to the
        // repository's detail query by qrcode.
        List<Equipment> equipmentList = equipmentDao.getEquipmentDetailsByQrcode(equipmentTypeId);
        for(Equipment equipment : equipmentList){
            // One picture lookup per equipment, with 11 as the second argument; the pictures are
            // set on the returned objects.
            equipment.setPictures(PictureManager.getInstance().getPictures(equipment.getEquipmentId(), 11));
        }

        return equipmentList;
    }


    /**
     * 设备类型在某种任务（巡检、检测、保养）下的规则；周期为0时不按周期筛选
     * @param equipmentTypeId 设备类型ID
     * @param maintenanceType 任务类型
     * @param maintenanceCircle 周期
     * @return List
     */
    public List<EquipmentRule> getRules(Long equipmentTypeId, int maintenanceType, int maintenanceCircle) {
        if (equipmentTypeId == null) {
            return new ArrayList<EquipmentRule>();
        }
        // Both where conditions apply together, so a rule must match the equipment type and the
        // maintenance type.
        org.greenrobot.greendao.query.QueryBuilder<EquipmentRule> builder = EwinApplication.getInstance().getDaoSession()
                .getEquipmentRuleDao().queryBuilder()
                .where(EquipmentRuleDao.Properties.EquipmentTypeId.eq(equipmentTypeId),
                        EquipmentRuleDao.Properties.MaintenanceTypeId.eq(maintenanceType));
        // Any cycle of 0 or below leaves the cycle unfiltered, not just 0.
        if (maintenanceCircle > 0) {
            builder.where(EquipmentRuleDao.Properties.MaintenanceCycleId.eq(maintenanceCircle));
        }
        // Sorted by rule id, ascending, so repeated calls return rules in the same order.
        return builder.orderAsc(EquipmentRuleDao.Properties.EquipmentRuleId).list();
    }

}
