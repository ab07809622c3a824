/*
 * Holds one fault-repair record: its ids, outcome, cause, replaced part, costs, scan time and
 * position, along with the linked report, work order, handler, equipment, location, pictures and
 * dynamic-form field records. Report type, fix type and fix level are stored as integer codes,
 * each being a position in an Android string-array resource that is read through the application
 * singleton; static lookups turn text into a code and instance methods turn a code back into text.
 * Pictures and field records are fetched on first access from the picture and equipment managers,
 * keyed by the record id as a string, and then cached in their fields. Records sort by create time
 * through compareTo.
 */
package com.calvetor.dao;

import android.support.annotation.NonNull;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.bean.Record;
import com.calvetor.manager.EquipmentManager;
import com.calvetor.manager.PictureManager;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 故障记录
 */
public class MalfunctionRecord extends Record implements Serializable, Comparable<MalfunctionRecord> {

    /**
     * 更换部件的标识字段
     */
    public interface ChangeParts {
        /**
         * 未更换部件
         */
        int No = 0;
        /**
         * 已更换部件
         */
        int Yes = 1;
    }

    /**
     * Codes stored in result. compareTo depends on Unrepaired being the larger value, because on
     * equal times the larger result sorts first.
     */
    public interface Result {
        /**
         * 已排除故障
         */
        int Repaired = 0;
        /**
         * 未排故
         */
        int Unrepaired = 1;
    }

    /**
     * Client submission states stored in postStatus.
     */
    public interface PostStatus {
        /**
         * 提交失败
         */
        int FAILED = -1;
        /**
         * 正常
         */
        int SUCCESS = 0;
        int MALFUNCTION = 2;
    }

    /**
     * 故障报修
     */
    private MalfunctionReport report;
    /**
     * 故障工单
     */
    private MalfunctionMission mission;
    /**
     * 处理人
     */
    private User handler;
    /**
     * 关联图片列表
     */
    private List<Picture> pictures;
    /**
     * 故障id
     */
    private Long troubleId;
    /**
     * 故障保养记录id
     */
    private Long recordId;
    /**
     * 故障保养编号
     */
    private String recordSequence;
    /**
     * 设备Id
     */
    private String equipmentId;
    /**
     * 设备内容
     */
    private Equipment equipment;
    /**
     *  位置Id
     */
    private Long locationId;
    /**
     * 位置内容
     */
    private Location location;
    /**
     * 保养人Id
     */
    private Long executorId;
    /**
     * 执行时间
     */
    private Date createTime;
    /**
     * 故障记录结果（0为已维修已排故、1为未维修未排故）
     */
    private Integer result;
    /**
     * 故障原因(环境、自然损耗、质量、人为等)
     */
    private Integer reasonId;
    /**
     * 是否更换了部件  0表示为否 1表示为是
     */
    private Integer replacementStatus;
    /**
     * 更换部件名称
     */
    private String replacementName;
    /**
     * 故障标签
     */
    private String uniqueTag;
    /**
     * 维修说明
     */
    private String note;
    /**
     * 客户端提交状态，取值见 PostStatus
     */
    private Integer postStatus;
    /**
     * 扫码时间
     */
    private Date scanTime;
    /**
     * 经度
     */
    private Double longitude;
    /**
     * 纬度
     */
    private Double latitude;
    /**
     * 故障类型
     */
    private Integer fixType;
    /**
     * 故障级别
     */
    private Integer fixLevel;
    /**
     * 报修类型
     */
    private Integer reportType;
    /**
     * 维修消耗的人工费
     */
    private Float laborCosts;
    /**
     * 维修消耗的材料费
     */
    private Float materialCosts;
    /**
     * 动态表单记录内容
     */
    private List<EquipmentFieldRecord> equipmentFields;

    /**
     * Orders records by create time, earliest first. When the times are equal, the record whose
     * result is larger comes first, so an unrepaired record (1) sorts before a repaired one (0),
     * and equal results compare as equal. Both records must have createTime and result set, since
     * unboxing a null result or calling equals on a null time throws.
     */
    @Override
    public int compareTo(@NonNull MalfunctionRecord another) {
        if (this.getCreateTime().equals(another.getCreateTime())) {
            return another.getResult().compareTo(this.getResult());
        } else {
            // When the times differ this never returns 0: a record created at 10:00 compared with
            // one created at 10:05 gives -1, so the earlier record sorts first.
            return (this.getCreateTime().after(another.getCreateTime())) ? 1 : -1;
        }
    }

    /**
     * Lazily loads the dynamic-form field records for this record, using the same kind value 4
     * that getRecordsType returns. Both a null list and an empty list trigger the query, so a
     * record with no fields queries again on every call. A null recordId is concatenated into the
     * string "null" and sent as the key.
     */
    public List<EquipmentFieldRecord> getEquipmentFieldRecordList() {
        if(equipmentFields == null || equipmentFields.size() <= 0) {
            setEquipmentFields(EquipmentManager.getInstance().listEquipmentFieldRecords(getRecordId() + "", 4));
        }
        return equipmentFields;
    }

    /**
     * Lazily loads the linked pictures by record id and caches them. An empty result is treated
     * like an unloaded list, so the query repeats on every call until pictures are found.
     */
    public List<Picture> getPicturesList() {
        if (pictures == null || pictures.size() == 0) {
            pictures = PictureManager.getInstance().getPictures(recordId + "", 7);
        }
        return pictures;
    }

    /**
     * Maps reasonId to a cause label, so 0 gives 环境 and 3 gives 产品质量; any code outside 0 to 5
     * gives 其他. The switch unboxes reasonId, so a null value throws NullPointerException.
     */
    public String getReason() {
        String reason;
        switch (reasonId) {
            case 0:
                reason = "环境";
                break;
            case 1:
                reason = "自然损耗";
                break;
            case 2:
                reason = "人为";
                break;
            case 3:
                reason = "产品质量";
                break;
            case 4:
                reason = "施工";
                break;
            case 5:
                reason = "遗留故障";
                break;
            default:
                reason = "其他";
                break;
        }
        return reason;
    }

    /**
     * Returns the index of the first array entry equal to the given name, so a name stored under
     * index 2 returns 2. An unmatched name also returns 0, which is the same value as a match on
     * the first entry. A null name throws, because equals is called on it.
     */
    public static Integer getReportType(String reportTypeName) {
        List<String> reportTypes = Arrays.asList(EwinApplication.getInstance().getResources().getStringArray(R.array.malfunction_report_type));
        for (int i = 0; i < reportTypes.size(); i++) {
            if (reportTypeName.equals(reportTypes.get(i))) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Same lookup as getReportType, but over the fix-type array: the index of the first exact
     * match, or 0 when nothing matches.
     */
    public static Integer getFixType(String fixTypeName) {
        List<String> fixTypes = Arrays.asList(EwinApplication.getInstance().getResources().getStringArray(R.array.malfunction_fix_type));
        for (int i = 0; i < fixTypes.size(); i++) {
            if (fixTypeName.equals(fixTypes.get(i))) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Same lookup over the fix-level array, again returning 0 when no entry matches.
     */
    public static Integer getFixLevel(String fixLevelName) {
        List<String> fixLevels = Arrays.asList(EwinApplication.getInstance().getResources().getStringArray(R.array.malfunction_fix_level));
        for (int i = 0; i < fixLevels.size(); i++) {
            if (fixLevelName.equals(fixLevels.get(i))) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Returns the label for the stored report-type code, or "" when the code is null or past the
     * end of the array. A negative code is not checked, and get would throw on it.
     */
    public String getReportTypeText() {
        if (getReportType() == null) {
            return "";
        }

        List<String> reportTypes = Arrays.asList(EwinApplication.getInstance().getResources().getStringArray(R.array.malfunction_report_type));
        if (getReportType() >= reportTypes.size())
            return "";
        return reportTypes.get(getReportType());
    }

    /**
     * There is no null check here as there is for report type: a null fixType throws on unboxing,
     * and a code past the end of the array returns "".
     */
    public String getFixTypeText() {
        List<String> fixTypes = Arrays.asList(EwinApplication.getInstance().getResources().getStringArray(R.array.malfunction_fix_type));
        if (getFixType() >= fixTypes.size())
            return "";
        return fixTypes.get(getFixType());
    }

    /**
     * Behaves like getFixTypeText, but for fixLevel and its own array.
     */
    public String getFixLevelText() {
        List<String> fixLevels = Arrays.asList(EwinApplication.getInstance().getResources().getStringArray(R.array.malfunction_fix_level));
        if (getFixLevel() >= fixLevels.size())
            return "";
        return fixLevels.get(getFixLevel());
    }

    public Equipment getEquipment() {
        return equipment;
    }

    public void setEquipment(Equipment equipment) {
        this.equipment = equipment;
    }

    /**
     * Returns the cached list as it stands and never queries, unlike getEquipmentFieldRecordList.
     */
    public List<EquipmentFieldRecord> getEquipmentFields() {
        return equipmentFields;
    }

    /**
     * Setting a non-empty list stops getEquipmentFieldRecordList from querying the equipment
     * manager.
     */
    public void setEquipmentFields(List<EquipmentFieldRecord> equipmentFields) {
        this.equipmentFields = equipmentFields;
    }

    public MalfunctionReport getReport() {
        return report;
    }

    public void setReport(MalfunctionReport report) {
        this.report = report;
    }

    public MalfunctionMission getMission() {
        return mission;
    }

    public void setMission(MalfunctionMission mission) { this.mission = mission; }

    /**
     * Returns the field directly, which may be null before getPicturesList has run.
     */
    public List<Picture> getPictures() {
        return pictures;
    }

    /**
     * A non-empty list set here is kept by getPicturesList, while a null or empty list is replaced
     * on its next call.
     */
    public void setPictures(List<Picture> pictures) { this.pictures = pictures; }

    public User getHandler() {
        return handler;
    }

    public void setHandler(User handler) {
        this.handler = handler;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * Kind code for this record type; it is the same value passed to the field-record lookup.
     */
    @Override
    public int getRecordsType() {
        return 4;
    }

    /**
     * Leaves every field null, so createTime and result must be set before compareTo, and reasonId
     * before getReason.
     */
    public MalfunctionRecord() {
    }

    /**
     * A record id alone is enough for the lazy picture and field-record loaders to work.
     */
    public MalfunctionRecord(Long recordId) {
        this.recordId = recordId;
    }

    /**
     * Copies only the scalar columns; the report, mission, handler, equipment, location, pictures
     * and field records stay null until they are set or lazily loaded.
     */
    public MalfunctionRecord(Long troubleId, Long recordId, String equipmentId, Long locationId, String note, Integer result, Integer reasonId, Integer replacementStatus, String replacementName, Date createTime, Float laborCosts, Float materialCosts, String recordSequence, Long executorId, String uniqueTag, Integer postStatus, Date scanTime, Double longitude, Double latitude, Integer fixType, Integer fixLevel, Integer reportType) {
        this.troubleId = troubleId;
        this.recordId = recordId;
        this.equipmentId = equipmentId;
        this.locationId = locationId;
        this.note = note;
        this.result = result;
        this.reasonId = reasonId;
        this.replacementStatus = replacementStatus;
        this.replacementName = replacementName;
        this.createTime = createTime;
        this.laborCosts = laborCosts;
        this.materialCosts = materialCosts;
        this.recordSequence = recordSequence;
        this.executorId = executorId;
        this.uniqueTag = uniqueTag;
        this.postStatus = postStatus;
        this.scanTime = scanTime;
        this.longitude = longitude;
        this.latitude = latitude;
        this.fixType = fixType;
        this.fixLevel = fixLevel;
        this.reportType = reportType;
    }

    public Long getTroubleId() {
        return troubleId;
    }

    public void setTroubleId(Long troubleId) {
        this.troubleId = troubleId;
    }

    public Long getRecordId() {
        return recordId;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public String getEquipmentId() {
        return equipmentId;
    }

    public void setEquipmentId(String equipmentId) {
        this.equipmentId = equipmentId;
    }

    public Long getLocationId() {
        return locationId;
    }

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Holds a value from Result; compareTo unboxes it, so it must not be null when records are
     * sorted.
     */
    public Integer getResult() {
        return result;
    }

    public void setResult(Integer result) {
        this.result = result;
    }

    public Integer getReasonId() {
        return reasonId;
    }

    public void setReasonId(Integer reasonId) {
        this.reasonId = reasonId;
    }

    /**
     * Holds a value from ChangeParts.
     */
    public Integer getReplacementStatus() {
        return replacementStatus;
    }

    public void setReplacementStatus(Integer replacementStatus) {
        this.replacementStatus = replacementStatus;
    }

    public String getReplacementName() {
        return replacementName;
    }

    public void setReplacementName(String replacementName) {
        this.replacementName = replacementName;
    }

    /**
     * Used as the primary sort key in compareTo.
     */
    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Float getLaborCosts() {
        return laborCosts;
    }

    public void setLaborCosts(Float laborCosts) {
        this.laborCosts = laborCosts;
    }

    public Float getMaterialCosts() {
        return materialCosts;
    }

    public void setMaterialCosts(Float materialCosts) {
        this.materialCosts = materialCosts;
    }

    public String getRecordSequence() {
        return recordSequence;
    }

    public void setRecordSequence(String recordSequence) {
        this.recordSequence = recordSequence;
    }

    public Long getExecutorId() {
        return executorId;
    }

    public void setExecutorId(Long executorId) {
        this.executorId = executorId;
    }

    public String getUniqueTag() {
        return uniqueTag;
    }

    public void setUniqueTag(String uniqueTag) {
        this.uniqueTag = uniqueTag;
    }

    public Integer getPostStatus() {
        return postStatus;
    }

    /**
     * Holds a value from PostStatus.
     */
    public void setPostStatus(Integer postStatus) {
        this.postStatus = postStatus;
    }

    public Date getScanTime() {
        return scanTime;
    }

    public void setScanTime(Date scanTime) {
        this.scanTime = scanTime;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    /**
     * Index into the fix-type string array, produced by getFixType(String).
     */
    public Integer getFixType() {
        return fixType;
    }

    public void setFixType(Integer fixType) {
        this.fixType = fixType;
    }

    /**
     * Index into the fix-level string array, produced by getFixLevel(String).
     */
    public Integer getFixLevel() {
        return fixLevel;
    }

    public void setFixLevel(Integer fixLevel) {
        this.fixLevel = fixLevel;
    }

    /**
     * May be null; getReportTypeText checks for that case before it indexes the array.
     */
    public Integer getReportType() {
        return reportType;
    }

    public void setReportType(Integer reportType) {
        this.reportType = reportType;
    }
}
