/*
 * Turns JSON text from the inspection service into inspection objects (missions, lines, rounds,
 * records) using Android's streaming JsonReader. Each parse method consumes exactly one JSON value
 * at the reader's current position and leaves the reader just past it, so the methods nest: a
 * mission detail holds a mission, a line and rounds, and each round holds equipment and location
 * records that may hold a line of their own. Values that must be linked to other keys (creators,
 * executors, observers, child lists, week days) are kept in locals while reading. A matching bind
 * method applies them only after the closing brace, so key order in the JSON does not matter. The
 * bind methods also copy parent ids into children and join user lists into comma-separated id
 * strings, and unknown keys are skipped so extra server fields leave the reader aligned.
 */
package com.calvetor.parser;

import android.annotation.TargetApi;
import android.util.JsonReader;

import com.calvetor.bean.InspectionMissionDetail;
import com.calvetor.dao.EquipmentFieldRecord;
import com.calvetor.dao.InspectionEquipment;
import com.calvetor.dao.InspectionLine;
import com.calvetor.dao.InspectionLocation;
import com.calvetor.dao.InspectionLoop;
import com.calvetor.dao.InspectionMission;
import com.calvetor.dao.InspectionRecord;
import com.calvetor.dao.Location;
import com.calvetor.dao.MaintenanceMaterialRelation;
import com.calvetor.dao.Observer;
import com.calvetor.dao.Picture;
import com.calvetor.dao.RuleRecord;
import com.calvetor.dao.TroubleRel;
import com.calvetor.dao.User;
import com.calvetor.util.InspectionMissionHelper;
import com.calvetor.util.StringUtils;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Holds no state: every method is static and works only on the JsonReader or string passed in, so
 * concurrent callers only need separate readers.
 */
public class InspectionMissionParser {

    /** resultCode 检查结果码key */
    private static final String RESULT_CODE_KEY = "resultCode";
    /** equipmentRecords 设备检查记录key */
    private static final String EQUIPMENT_RECORDS_KEY = "equipmentRecords";
    /** locationRecords 位置检查记录key */
    private static final String LOCATION_RECORDS_KEY = "locationRecords";
    /** recordSequence 记录编号key */
    private static final String RECORD_SEQUENCE_KEY = "recordSequence";
    /** week 巡检日key */
    private static final String WEEK_KEY = "week";
    /** source 巡检记录来源key */
    private static final String SOURCE_KEY = "source";
    /** fieldStatus 检查记录状态Key */
    private static final String FIELD_STATUS_KEY = "fieldStatus";
    /** sort 位置顺序序号key */
    private static final String SORT_KEY = "sort";
    /** equipmentId 设备编号key */
    private static final String EQUIPMENT_ID_KEY = "equipmentId";
    /** executeTime 执行时间key */
    private static final String EXECUTE_TIME_KEY = "executeTime";
    /** location 位置节点key */
    private static final String LOCATION_KEY = "location";
    /** locationId 位置idkey */
    private static final String LOCATION_ID_KEY = "locationId";
    /** detailUniqueTag 任务检查详情唯一标识key */
    private static final String DETAIL_UNIQUE_TAG_KEY = "detailUniqueTag";
    /** pictures 图片key */
    private static final String PICTURES_KEY = "pictures";
    /** equipmentFields 检查记录关联检查项Key */
    private static final String EQUIPMENT_FIELDS_KEY = "equipmentFields";
    /** executor 检查人节点key */
    private static final String EXECUTOR_KEY = "executor";
    /** equipment 设备节点key */
    private static final String EQUIPMENT_KEY = "equipment";
    /** troubles 设备故障key */
    private static final String TROUBLES_KEY = "troubles";
    /** replies 评论key */
    private static final String REPLIES_KEY = "replies";
    /** materialRelationIds 巡检备件关系IdsKey */
    private static final String MATERIAL_RELATION_IDS_KEY = "materialRelationIds";
    /** missionCount 点任务数量Key */
    private static final String MISSION_COUNT_KEY = "missionCount";
    /** finishCount 完成点数key */
    private static final String FINISH_COUNT_KEY = "finishCount";
    /** missionPointCount 点任务数量（单次任务）/点检查数量（点检）key */
    private static final String MISSION_POINT_COUNT_KEY = "missionPointCount";
    /** finishPointCount 完成点数（单次任务）/完成点检查数量（点检）key */
    private static final String FINISH_POINT_COUNT_KEY = "finishPointCount";
    /** mission 任务节点key */
    private static final String MISSION_KEY = "mission";
    /** reply 评论key */
    private static final String REPLY_KEY = "reply";
    /** inspectionMissionId 巡检任务Idkey */
    private static final String INSPECTION_MISSION_ID_KEY = "inspectionMissionId";
    /** line 巡检线路key */
    private static final String LINE_KEY = "line";
    /** latestRecord 最后一轮记录key */
    private static final String LATEST_RECORD_KEY = "latestRecord";
    /** records 轮检查记录节点key */
    private static final String RECORDS_KEY = "records";
    /** maintenanceRuleRecords 维修/保养项相关key */
    private static final String MAINTENANCE_RULE_RECORDS_KEY = "maintenanceRuleRecords";
    /** inspectionMissionName 巡检任务名称key */
    private static final String INSPECTION_MISSION_NAME_KEY = "inspectionMissionName";
    /** missionSequence 巡检任务编号key */
    private static final String MISSION_SEQUENCE_KEY = "missionSequence";
    /** updateTime 更新时间key */
    private static final String UPDATE_TIME_KEY = "updateTime";
    /** createTime 创建时间key */
    private static final String CREATE_TIME_KEY = "createTime";
    /** status 任务状态key */
    private static final String STATUS_KEY = "status";
    /** inspectionLine 线路节点key */
    private static final String INSPECTION_LINE_KEY = "inspectionLine";
    /** creator 创建人节点key */
    private static final String CREATOR_KEY = "creator";
    /** executors 执行人key */
    private static final String EXECUTORS_KEY = "executors";
    /** startDate 巡检任务开始日期key */
    private static final String START_DATE_KEY = "startDate";
    /** endDate 巡检任务结束日期key */
    private static final String END_DATE_KEY = "endDate";
    /** startTime 开始时间key */
    private static final String START_TIME_KEY = "startTime";
    /** endTime 结束时间key */
    private static final String END_TIME_KEY = "endTime";
    /** buildingId 院区Id */
    private static final String BUILDING_ID_KEY = "buildingId";
    /** missionCreator 任务创建人key */
    private static final String MISSION_CREATOR_KEY = "missionCreator";
    /** observers 关注人键 */
    private static final String OBSERVERS_KEY = "observers";
    /** inspectionLineId 所属巡检线路Id */
    private static final String INSPECTION_LINE_ID_KEY = "inspectionLineId";
    /** inspectionLineName 所属巡检线路名称 */
    private static final String INSPECTION_LINE_NAME_KEY = "inspectionLineName";
    /** intervalMinute 巡检间隔分钟 */
    private static final String INTERVAL_MINUTE_KEY = "intervalMinute";
    /** lineType 线路类型 */
    private static final String LINE_TYPE_KEY = "lineType";
    /** equipments 所属设备集合 */
    private static final String EQUIPMENTS_KEY = "equipments";
    /** locationRels 所属位置集合 */
    private static final String LOCATION_RELS_KEY = "locationRels";
    /** note 备注 */
    private static final String NOTE_KEY = "note";
    /** weekRels 巡检日键（巡检任务） */
    private static final String WEEK_RELS_KEY = "weekRels";
    /** uniqueTag 唯一标识Key */
    private static final String UNIQUE_TAG_KEY = "uniqueTag";
    /** recordType 检查记录类型 */
    private static final String RECORD_TYPE_KEY = "recordType";

    /**
     * Parses a complete mission-detail response into a new InspectionMissionDetail. Every
     * exception is printed and swallowed, including malformed JSON and a null result, which makes
     * the StringReader constructor throw before the reader is assigned. The caller therefore
     * always gets a non-null detail holding whatever keys were read before the failure, and cannot
     * tell a failed parse from a sparse one.
     */
    public static InspectionMissionDetail parseMissionDetail(String result) {
        InspectionMissionDetail detail = new InspectionMissionDetail();
        JsonReader reader = null;
        try {
            reader = new JsonReader(new StringReader(result));
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                // Each branch hands the reader to a nested parser that consumes the whole value of
                // that key. Control returns here positioned on the next name.
                if (name.equals(MISSION_KEY)) {
                    InspectionMission mission = parseMission(reader);
                    detail.setMission(mission);
                } else if (name.equals(LINE_KEY)) {
                    InspectionLine line = parseLine(reader);
                    detail.setLine(line);
                } else if (name.equals(LATEST_RECORD_KEY)) {
                    // The latest round goes through the same parseLoop as each entry under
                    // records, so it is a separate object from any matching entry in the loops
                    // list.
                    InspectionLoop loop = parseLoop(reader);
                    detail.setLastRecord(loop);
                } else if (name.equals(RECORDS_KEY)) {
                    List<InspectionLoop> loops = parseLoops(reader);
                    detail.setLoops(loops);
                } else if (name.equals(REPLY_KEY)) {
                    // At the detail level the replies come under the singular key reply, while
                    // parseMission reads a mission's replies under replies.
                    detail.setReplies(ReplyParser.parseReplies(reader));
                } else if (name.equals(OBSERVERS_KEY)) {
                    List<User> observers = CommonJsonParser.parseUsers(reader);
                    detail.setObservers(observers);
                } else if (name.equals(MATERIAL_RELATION_IDS_KEY)) {
                    // Here the material relation ids are kept as raw longs on the detail.
                    // parseMission instead wraps them into MaintenanceMaterialRelation objects.
                    List<Long> materialRelationIds = new ArrayList<Long>();
                    reader.beginArray();
                    while (reader.hasNext()) {
                        materialRelationIds.add(reader.nextLong());
                    }
                    reader.endArray();
                    detail.setMaterialRelationIds(materialRelationIds);
                } else {
                    // skipValue consumes the entire value of an unknown key, including any nested
                    // objects or arrays, so the loop stays on name boundaries.
                    reader.skipValue();
                }
            }
            reader.endObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The reader is null only when construction failed, so close is attempted only on a
            // reader that was actually created.
            if (null != reader) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return detail;
    }

    /**
     * Reads a JSON array of mission objects, delegating each element to parseMission; the reader
     * must be positioned on the opening bracket. An empty array yields an empty list, and unlike
     * parseMissionDetail, any exception propagates to the caller.
     */
    public static List<InspectionMission> parseMissions(JsonReader reader) throws IOException, ParseException {
        List<InspectionMission> missions = new ArrayList<InspectionMission>();
        reader.beginArray();
        while (reader.hasNext()) {
            InspectionMission mission = parseMission(reader);
            if (null != mission) {
                missions.add(mission);
            }
        }
        reader.endArray();
        return missions;
    }

    /**
     * Reads one mission object. Observers and material relation ids are held in locals and
     * converted in bindMission after the closing brace. That conversion reads mission fields that
     * may appear later in the JSON. The creator and executors are stored directly but are also
     * post-processed there into id fields.
     */
    @TargetApi(11)
    public static InspectionMission parseMission(JsonReader reader) throws IOException,
            ParseException {
        List<User> observers = null;
        List<Long> materialRelationIds = null;
        InspectionMission mission = new InspectionMission();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals(INSPECTION_MISSION_ID_KEY)) {
                mission.setInspectionMissionId(reader.nextLong());
            } else if (name.equals(INSPECTION_MISSION_NAME_KEY)) {
                mission.setInspectionMissionName(reader.nextString());
            } else if (name.equals(MISSION_SEQUENCE_KEY)) {
                mission.setMissionSequence(reader.nextString());
            } else if (name.equals(CREATE_TIME_KEY)) {
                // createTime, updateTime and startDate are epoch milliseconds read with nextLong
                // and wrapped in Date without any adjustment.
                long date = reader.nextLong();
                mission.setCreateTime(new Date(date));
            } else if (name.equals(UPDATE_TIME_KEY)) {
                long date = reader.nextLong();
                mission.setUpdateTime(new Date(date));
            } else if (name.equals(STATUS_KEY)) {
                mission.setStatus(reader.nextInt());
            } else if (name.equals(INSPECTION_LINE_KEY)) {
                InspectionLine line = parseLine(reader);
                mission.setInspectionLine(line);
            } else if (name.equals(CREATOR_KEY)) {
                User creator = CommonJsonParser.parseUser(reader);
                mission.setCreator(creator);
            } else if (name.equals(EXECUTORS_KEY)) {
                List<User> executors = CommonJsonParser.parseUsers(reader);
                mission.setExecutors(executors);
            } else if (name.equals(START_DATE_KEY)) {
                long date = reader.nextLong();
                mission.setStartDate(new Date(date));
            } else if (name.equals(END_DATE_KEY)) {
                long date = reader.nextLong();
                // endDate is not stored as read: the parsed Date goes through
                // InspectionMissionHelper.getTimeSlotEnd and that result is stored, unlike
                // startDate.
                mission.setEndDate(InspectionMissionHelper.getTimeSlotEnd(new Date(date)));
            } else if (name.equals(START_TIME_KEY)) {
                // In a mission, startTime and endTime are strings. parseLoop reads the same keys
                // as epoch milliseconds, so the shared key constants carry different value types
                // depending on the enclosing object.
                mission.setStartTime(reader.nextString());
            } else if (name.equals(END_TIME_KEY)) {
                mission.setEndTime(reader.nextString());
            } else if (name.equals(BUILDING_ID_KEY)) {
                mission.setBuildingId(reader.nextString());
            } else if (name.equals(OBSERVERS_KEY)) {
                // Kept out of the mission here; bindMission turns each user into an Observer row
                // tied to this mission.
                observers = CommonJsonParser.parseUsers(reader);
            } else if (name.equals(REPLIES_KEY)) {
                mission.setReplies(ReplyParser.parseReplies(reader));
            } else if (name.equals(MATERIAL_RELATION_IDS_KEY)) {
                // A new list is created each time the key appears, so a repeated key replaces
                // earlier ids rather than appending.
                materialRelationIds = new ArrayList<Long>();
                reader.beginArray();
                while (reader.hasNext()) {
                    materialRelationIds.add(reader.nextLong());
                }
                reader.endArray();
            } else if (name.equals(MISSION_COUNT_KEY)) {
                mission.setMissionCount(reader.nextInt());
            } else if (name.equals(FINISH_COUNT_KEY)) {
                mission.setFinishCount(reader.nextInt());
                // finishCountUpdateTime is taken from the device clock at parse time, not from the
                // payload. It is refreshed every time a finishCount key is parsed.
                mission.setFinishCountUpdateTime(new Date());
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        // bindMission links the collected values and returns the same mission instance.
        return bindMission(mission, observers, materialRelationIds);
    }

    /**
     * Reads an array of round objects through parseLoop. Every element is added as returned,
     * without the null check that parseMissions performs.
     */
    private static List<InspectionLoop> parseLoops(JsonReader reader) throws IOException {
        List<InspectionLoop> loops = new ArrayList<InspectionLoop>();
        reader.beginArray();
        while (reader.hasNext()) {
            loops.add(parseLoop(reader));
        }
        reader.endArray();
        return loops;
    }

    /**
     * Reads one inspection round. The round JSON carries mission fields flat (inspectionMissionId,
     * missionSequence, buildingId, missionCreator), and these are gathered into a separate
     * InspectionMission. That mission, the executors, both record lists and the line are applied
     * in bindLoop after the object ends. Equipment and location records are parsed by different
     * methods and are merged into one list there.
     */
    @TargetApi(11)
    public static InspectionLoop parseLoop(JsonReader reader) throws IOException {
        List<User> executors = null;
        List<InspectionRecord> equipmentRecords = null;
        List<InspectionRecord> locationRecords = null;
        InspectionLine inspectionLine = null;
        User missionCreator = null;
        InspectionLoop loop = new InspectionLoop();
        // Created on every call even when no mission keys appear; bindLoop attaches it only if its
        // id ends up non-null and non-zero.
        InspectionMission inspectionMission = new InspectionMission();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals(UNIQUE_TAG_KEY)) {
                loop.setUniqueTag(reader.nextString());
            } else if (name.equals(RECORD_TYPE_KEY)) {
                loop.setRecordType(reader.nextInt());
            } else if (name.equals(START_TIME_KEY)) {
                // startTime and endTime here are epoch milliseconds converted to Date, not strings
                // as in parseMission.
                long startTime = reader.nextLong();
                loop.setStartTime(new Date(startTime));
            } else if (name.equals(END_TIME_KEY)) {
                long endTime = reader.nextLong();
                loop.setEndTime(new Date(endTime));
            } else if (name.equals(RESULT_CODE_KEY)) {
                loop.setResultCode(reader.nextInt());
            }else if (name.equals(EXECUTORS_KEY)) {
                executors = CommonJsonParser.parseUsers(reader);
            } else if (name.equals(EQUIPMENT_RECORDS_KEY)) {
                equipmentRecords = parseEquipmentRecords(reader);
            } else if (name.equals(LOCATION_RECORDS_KEY)) {
                locationRecords = parseLocationRecords(reader);
            } else if (name.equals(RECORD_SEQUENCE_KEY)) {
                loop.setRecordSequence(reader.nextString());
            } else if (name.equals(SOURCE_KEY)) {
                loop.setSource(reader.nextInt());
            } else if (name.equals(INSPECTION_LINE_KEY)) {
                inspectionLine = parseLine(reader);
            } else if (name.equals(INSPECTION_MISSION_ID_KEY)) {
                // The mission id is read as a long, matching the id type used elsewhere.
                long missionId = reader.nextLong();
                // The id goes to both objects: bindLoop uses the round's copy to stamp each record
                // and the mission's copy to decide whether to attach the mission.
                loop.setInspectionMissionId(missionId);
                inspectionMission.setInspectionMissionId(missionId);
            } else if (name.equals(MISSION_SEQUENCE_KEY)) {
                inspectionMission.setMissionSequence(reader.nextString());
            } else if (name.equals(BUILDING_ID_KEY)) {
                inspectionMission.setBuildingId(reader.nextString());
            } else if (name.equals(MISSION_CREATOR_KEY)) {
                missionCreator = CommonJsonParser.parseUser(reader);
            } else if (FIELD_STATUS_KEY.equals(name)) {
                loop.setFieldStatus(reader.nextInt());
            } else if (name.equals(MISSION_POINT_COUNT_KEY)) {
                loop.setMissionPointCount(reader.nextInt());
            } else if (name.equals(FINISH_POINT_COUNT_KEY)) {
                loop.setFinishPointCount(reader.nextInt());
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return bindLoop(loop, inspectionMission, executors, equipmentRecords, locationRecords,
                inspectionLine, missionCreator);
    }

    /**
     * Parses a top-level JSON array of equipment records from a string. Only IOException is
     * caught, and then the result is a new empty list. Runtime exceptions from the reader, and the
     * NullPointerException from a null string, propagate out of this method.
     */
    public static List<InspectionRecord> parseRecords(String result) {
        List<InspectionRecord> records = null;
        JsonReader reader = null;
        try {
            reader = new JsonReader(new StringReader(result));
            records = parseEquipmentRecords(reader);
        } catch (IOException e) {
            e.printStackTrace();
            records = new ArrayList<InspectionRecord>();
        } finally {
            if (null != reader) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return records;
    }

    /**
     * Reads an array of location check records, each keyed by a location id nested under location.
     * These records pass null equipment fields to bindRecord. Any non-empty equipmentFields list
     * is set on the record directly, without the equipmentId and relation stamping that equipment
     * records get.
     */
    @TargetApi(11)
    public static List<InspectionRecord> parseLocationRecords(JsonReader reader)
            throws IOException {
        List<InspectionRecord> records = new ArrayList<InspectionRecord>();
        reader.beginArray();
        while (reader.hasNext()) {
            InspectionRecord record = new InspectionRecord();
            // These locals are declared inside the element loop, so they reset per record and one
            // record's pictures, troubles or line never carry over to the next.
            List<Picture> pictures = null;
            List<Long> troubleIds = null;
            List<RuleRecord> ruleRecords = null;
            InspectionLine line = null;
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (name.equals(EXECUTE_TIME_KEY)) {
                    long executeTime = reader.nextLong();
                    record.setExecuteTime(new Date(executeTime));
                } else if (name.equals(UNIQUE_TAG_KEY)) {
                    record.setUniqueTag(reader.nextString());
                } else if (name.equals(LOCATION_KEY)) {
                    // Only locationId is taken from the nested location object; all its other
                    // members are skipped.
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String sname = reader.nextName();
                        if (sname.equals(LOCATION_ID_KEY)) {
                            record.setLocationId(reader.nextLong());
                        } else {
                            reader.skipValue();
                        }
                    }
                    reader.endObject();
                } else if (name.equals(NOTE_KEY)) {
                    record.setNote(reader.nextString());

                } else if (name.equals(DETAIL_UNIQUE_TAG_KEY)) {
                    record.setDetailUniqueTag(reader.nextString());
                } else if (name.equals(PICTURES_KEY)) {
                    pictures = CommonJsonParser.parsePictures(reader);
                } else if (name.equals(RESULT_CODE_KEY)) {
                    record.setResultCode(reader.nextInt());
                } else if (name.equals(INSPECTION_LINE_KEY)) {
                    line = parseLine(reader);
                } else if (name.equals(EQUIPMENT_FIELDS_KEY)) {
                    List<EquipmentFieldRecord> efr=CommonJsonParser.parseEquipmentFields(reader);
                    // An empty or null list leaves the record's equipment fields untouched rather
                    // than setting an empty list.
                    if(null != efr &&efr.size()>0){
                        record.setEquipmentFields(efr);
                    }
                } else if (name.equals(EXECUTOR_KEY)) {
                    User exectorJson=CommonJsonParser.parseUser(reader);
                    if(null != exectorJson){
                        record.setExecutor(exectorJson);
                    }
                } else if (name.equals(TROUBLES_KEY)) {
                    troubleIds = CommonJsonParser.parseTroubleIds(reader);
                } else if (FIELD_STATUS_KEY.equals(name)) {
                    record.setFieldStatus(reader.nextInt());
                } else if (MAINTENANCE_RULE_RECORDS_KEY.equals(name)) {
                    ruleRecords = CommonJsonParser.parseRuleRecords(reader);
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
            // 1: location record
            record.setType(1);
            records.add(bindRecord(record, pictures, null, line, troubleIds, ruleRecords));
        }
        reader.endArray();
        return records;
    }

    @TargetApi(11)
    public static List<InspectionRecord> parseEquipmentRecords(JsonReader reader)
            throws IOException {
        // Reads an array of equipment check records. It mirrors parseLocationRecords except that
        // the nested object is equipment with a string equipmentId, and equipment fields are
        // deferred to bindRecord.
        List<InspectionRecord> records = new ArrayList<InspectionRecord>();
        reader.beginArray();
        while (reader.hasNext()) {
            InspectionRecord record = new InspectionRecord();
            // Starts as an empty list here but as null in parseLocationRecords; bindRecord treats
            // both alike because it requires a size above zero.
            List<Picture> pictures = new ArrayList<Picture>();
            List<Long> troubleIds = null;
            List<RuleRecord> ruleRecords = null;
            List<EquipmentFieldRecord> equipmentFields = null;
            InspectionLine line = null;
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (name.equals(EXECUTE_TIME_KEY)) {
                    long executeTime = reader.nextLong();
                    record.setExecuteTime(new Date(executeTime));
                } else if (name.equals(EQUIPMENT_KEY)) {
                    // Equipment ids are read as strings while location ids are longs, so the two
                    // record kinds fill different id fields.
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String sname = reader.nextName();
                        if (sname.equals(EQUIPMENT_ID_KEY)) {
                            record.setEquipmentId(reader.nextString());
                        } else {
                            reader.skipValue();
                        }
                    }
                    reader.endObject();
                } else if (name.equals(NOTE_KEY)) {
                    record.setNote(reader.nextString());
                } else if (name.equals(DETAIL_UNIQUE_TAG_KEY)) {
                    record.setDetailUniqueTag(reader.nextString());
                } else if (name.equals(PICTURES_KEY)) {
                    pictures = CommonJsonParser.parsePictures(reader);
                } else if (name.equals(RESULT_CODE_KEY)) {
                    record.setResultCode(reader.nextInt());
                } else if (name.equals(EQUIPMENT_FIELDS_KEY)) {
                    // Held in a local because bindRecord stamps each field with the record's
                    // equipmentId and uniqueTag. Those keys may follow this one in the JSON.
                    equipmentFields = CommonJsonParser.parseEquipmentFields(reader);
                } else if (name.equals(EXECUTOR_KEY)) {
                    User exectorJson=CommonJsonParser.parseUser(reader);
                    if(null != exectorJson){
                        record.setExecutor(exectorJson);
                    }
                } else if (name.equals(TROUBLES_KEY)) {
                    troubleIds = CommonJsonParser.parseTroubleIds(reader);
                } else if (name.equals(INSPECTION_LINE_KEY)) {
                    line = parseLine(reader);
                } else if (name.equals(UNIQUE_TAG_KEY)) {
                    record.setUniqueTag(reader.nextString());
                } else if (FIELD_STATUS_KEY.equals(name)) {
                    record.setFieldStatus(reader.nextInt());
                } else if (MAINTENANCE_RULE_RECORDS_KEY.equals(name)) {
                    ruleRecords = CommonJsonParser.parseRuleRecords(reader);
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
            // 0: equipment record
            record.setType(0);
            // bindRecord runs here, before bindLoop, so equipment fields take the record's own
            // uniqueTag. bindLoop may later overwrite the record's tag with the round's.
            records.add(bindRecord(record, pictures, equipmentFields, line, troubleIds, ruleRecords));
        }
        reader.endArray();
        return records;
    }

    /**
     * Reads one line object. Equipment and location children are filtered by their helpers, and
     * week days are collected from weekRels. bindLine then links children to the line id and
     * formats the week days into one string.
     */
    @TargetApi(11)
    public static InspectionLine parseLine(JsonReader reader) throws IOException {
        List<InspectionEquipment> equipments = null;
        List<InspectionLocation> locationRels = null;
        InspectionLine line = new InspectionLine();
        User creator = null;
        // Starts empty rather than null, so an absent weekRels simply leaves the line's weeks
        // unset in bindLine.
        List<Integer> weekList = new ArrayList<Integer>();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals(INSPECTION_LINE_ID_KEY)) {
                line.setInspectionLineId(reader.nextLong());
            } else if (name.equals(INSPECTION_LINE_NAME_KEY)) {
                line.setInspectionLineName(reader.nextString());
            } else if (name.equals(INTERVAL_MINUTE_KEY)) {
                line.setIntervalMinute(reader.nextInt());
            } else if (name.equals(LINE_TYPE_KEY)) {
                line.setLineType(reader.nextInt());
            } else if (name.equals(EQUIPMENTS_KEY)) {
                equipments = parseEquipments(reader);
            } else if (name.equals(LOCATION_RELS_KEY)) {
                locationRels = parseLocationRels(reader);
            } else if (name.equals(CREATOR_KEY)) {
                creator = CommonJsonParser.parseUser(reader);
            } else if (name.equals(CREATE_TIME_KEY)) {
                long createTime = reader.nextLong();
                line.setCreateTime(new Date(createTime));
            } else if (name.equals(UPDATE_TIME_KEY)) {
                long updateTime = reader.nextLong();
                line.setUpdateTime(new Date(updateTime));
            } else if (name.equals(STATUS_KEY)) {
                line.setStatus(reader.nextInt());
            } else if (name.equals(NOTE_KEY)) {
                line.setNote(reader.nextString());
            } else if (name.equals(WEEK_RELS_KEY)) {
                // weekRels is an array of objects; only their week member is read. An object
                // without week adds nothing, and duplicates are kept.
                reader.beginArray();
                while (reader.hasNext()) {
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String subName = reader.nextName();
                        if (subName.equals(WEEK_KEY)) {
                            weekList.add(reader.nextInt());
                        } else {
                            reader.skipValue();
                        }
                    }
                    reader.endObject();
                }
                reader.endArray();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();

        // Binding waits until the object is closed because children need inspectionLineId, which
        // may appear after equipments or locationRels in the JSON.
        return bindLine(line, creator, equipments, locationRels, weekList);
    }

    /**
     * Reads a line's location links. Each element's location object is parsed by
     * CommonJsonParser.parseLocation, and only its id is kept. Elements whose id is missing or
     * zero are dropped.
     */
    @TargetApi(11)
    private static List<InspectionLocation> parseLocationRels(JsonReader reader)
            throws IOException {
        List<InspectionLocation> locations = new ArrayList<InspectionLocation>();
        reader.beginArray();
        while (reader.hasNext()) {
            InspectionLocation location = new InspectionLocation();
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (name.equals(LOCATION_KEY)) {
                    Location local = CommonJsonParser.parseLocation(reader);
                    // The null check keeps a missing location from failing here; the element is
                    // then discarded by the id test below.
                    if (null != local) {
                        location.setLocationId(local.getLocationId());
                    }
                } else if (name.equals(SORT_KEY)) {
                    location.setSort(reader.nextInt());
                } else if (name.equals(NOTE_KEY)) {
                    location.setNote(reader.nextString());
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
            // For example, an element with only a sort and no location keeps a null id and is not
            // added.
            if (null != location.getLocationId() && 0 != location.getLocationId()) {
                locations.add(location);
            }
        }
        reader.endArray();
        return locations;
    }

    /**
     * Reads a line's equipment links, keeping only the equipmentId string of each element. For
     * example, an equipmentId of "E1" followed by an empty object yields a single-entry list,
     * because elements StringUtils.isEmpty reports as empty are dropped.
     */
    @TargetApi(11)
    private static List<InspectionEquipment> parseEquipments(JsonReader reader)
            throws IOException {
        List<InspectionEquipment> equipments = new ArrayList<InspectionEquipment>();
        reader.beginArray();
        while (reader.hasNext()) {
            InspectionEquipment equipment = new InspectionEquipment();
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (name.equals(EQUIPMENT_ID_KEY)) {
                    equipment.setEquipmentId(reader.nextString());
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
            if (!StringUtils.isEmpty(equipment.getEquipmentId())) {
                equipments.add(equipment);
            }
        }
        reader.endArray();
        return equipments;
    }

    /**
     * Links parsed children to the line and fills derived fields. Each child list is replaced only
     * when it is non-empty, and the creator fills both the object and its id.
     */
    private static InspectionLine bindLine(InspectionLine line, User creator,
            List<InspectionEquipment> equipments, List<InspectionLocation> locationRels,
            List<Integer> week) {
        if (null != creator) {
            line.setCreator(creator);
            line.setCreatorId(creator.getUniqueId());
        }
        if (null != equipments && equipments.size() > 0) {
            // Each child row gets this line's id so it can be joined back to the line; the id is
            // read from the line as parsed.
            for (InspectionEquipment ie : equipments) {
                ie.setInspectionLineId(line.getInspectionLineId());
            }
            line.setEquipments(equipments);
        }
        if (null != locationRels && locationRels.size() > 0) {
            for (InspectionLocation il : locationRels) {
                il.setInspectionLineId(line.getInspectionLineId());
            }
            line.setLocationRels(locationRels);
        }

        if(null != week && week.size()>0) {
            // The week days are copied into an int array, sorted ascending and joined with commas.
            // For example, weekRels days 5, 1, 3 become 1, 3, 5, then "1,3,5," and finally
            // "1,3,5"; duplicates such as 2, 2 stay as "2,2".
            int[] weeks=new int[week.size()];
            int index=0;
            for(int w:week){
                weeks[index]=w;
                index++;
            }
            Arrays.sort(weeks);
            StringBuilder sb=new StringBuilder();
            for(int w:weeks){
                sb.append(w).append(",");
            }
            // With a non-empty week list this is always true; it removes the trailing comma left
            // by the join loop.
            if(sb.length()>0) {
                sb.setLength(sb.length() - 1);
            }

            line.setWeeks(sb.toString());
        }
        return line;
    }

    /**
     * Links everything collected by parseLoop to the round. It attaches the mission and line,
     * joins executor ids, stamps every record with the round's ids and tag, and merges equipment
     * and location records into one list. Equipment records come first in that list.
     */
    private static InspectionLoop bindLoop(InspectionLoop loop,
            InspectionMission mission, List<User> executors,
            List<InspectionRecord> equipmentRecords, List<InspectionRecord> locationRecords,
            InspectionLine line, User missionCreator) {
        // A mission without a usable id is dropped entirely, including any parsed missionCreator,
        // sequence or buildingId.
        if (null != mission.getInspectionMissionId()
                && 0 != mission.getInspectionMissionId()) {
            if (null != missionCreator) {
                mission.setCreator(missionCreator);
                mission.setCreatorId(missionCreator.getUniqueId());
            }
            loop.setInspectionMission(mission);
        }
        if(line!=null && line.getInspectionLineId()!=0){
            // -2: hidden line
            line.setStatus(-2);
            loop.setInspectionLine(line);
            loop.setInspectionLineId(line.getInspectionLineId());
        }
        if (null != executors && executors.size() > 0) {
            loop.setExecutors(executors);
            // Joins unique ids with a separator that is empty before the first entry. For example,
            // executors with ids a and b give "a,b", and a single executor gives just its id.
            StringBuilder idsSb = new StringBuilder();
            String split = "";
            for (User exe : executors) {
                idsSb.append(split).append(exe.getUniqueId());
                split = ",";
            }
            loop.setExecutorIds(idsSb.toString());
        }
        if (null != equipmentRecords && equipmentRecords.size() > 0) {
            // Each record takes the round's mission id, line id and uniqueTag, but only those that
            // are set and non-zero. A non-empty round tag replaces the record's own uniqueTag,
            // while a record-level line set in bindRecord may be superseded only in its id field.
            for(InspectionRecord inspectionRecord : equipmentRecords){
                if(loop.getInspectionMissionId()!=null && loop.getInspectionMissionId()!=0){
                    inspectionRecord.setInspectionMissionId(loop.getInspectionMissionId());
                }
                if(loop.getInspectionLineId()!=null && loop.getInspectionLineId()!=0){
                    inspectionRecord.setInspectionLineId(loop.getInspectionLineId());
                }
                if(!StringUtils.isEmpty(loop.getUniqueTag())){
                    inspectionRecord.setUniqueTag(loop.getUniqueTag());
                }
            }
            loop.setInspectionRecords(equipmentRecords);
        }
        if (null != locationRecords && locationRecords.size() > 0) {
            for(InspectionRecord inspectionRecord : locationRecords){
                if(loop.getInspectionMissionId()!=null && loop.getInspectionMissionId()!=0){
                    inspectionRecord.setInspectionMissionId(loop.getInspectionMissionId());
                }
                if(loop.getInspectionLineId()!=null && loop.getInspectionLineId()!=0){
                    inspectionRecord.setInspectionLineId(loop.getInspectionLineId());
                }
                if(!StringUtils.isEmpty(loop.getUniqueTag())){
                    inspectionRecord.setUniqueTag(loop.getUniqueTag());
                }
            }
            // Builds a combined list that replaces the one set above. When location records are
            // empty the equipment-only list stays, and when equipment records are absent only
            // location records are stored.
            List<InspectionRecord> allRecords = new ArrayList<InspectionRecord>();
            if (null != equipmentRecords) {
                allRecords.addAll(equipmentRecords);
            }
            allRecords.addAll(locationRecords);
            loop.setInspectionRecords(allRecords);
        }
        return loop;
    }

    /**
     * Finishes one record by attaching its collected children, each only when its list is
     * non-empty. Pictures and trouble links also require a non-empty detail tag, equipment fields
     * require an equipmentId, and rule records have no such requirement.
     */
    private static InspectionRecord bindRecord(InspectionRecord record,
            List<Picture> pictures, List<EquipmentFieldRecord> equipmentFields,
            InspectionLine line, List<Long> troubleIds, List<RuleRecord> ruleRecords) {
        // Without a detail tag the record gets no pictures at all, even when the JSON held some.
        if (null != pictures && pictures.size() > 0 && !StringUtils.isEmpty(record.getDetailUniqueTag())){
            for (Picture p : pictures) {
                // 4: inspection detail picture
                p.setType(4);
                // The detail tag is already a String, so String.valueOf passes it through
                // unchanged.
                p.setRelationId(String.valueOf(record.getDetailUniqueTag()));
            }
            record.setPictures(pictures);
        }

        // Location records pass null here and skip this block. Each field becomes relation type 1
        // keyed by the record's current uniqueTag.
        if (null != equipmentFields && equipmentFields.size() > 0 && !StringUtils.isEmpty(record.getEquipmentId())) {
            for (EquipmentFieldRecord efr : equipmentFields) {
                efr.setEquipmentId(record.getEquipmentId());
                efr.setRelationType(1);
                efr.setRelationId(record.getUniqueTag());
            }
            record.setEquipmentFields(equipmentFields);
        }

        // The record-level line is attached as parsed, with no status change or zero-id check,
        // unlike bindLoop and bindMission.
        if(null != line){
            record.setInspectionLine(line);
            record.setInspectionLineId(line.getInspectionLineId());
        }
        // One TroubleRel is built per trouble id, keyed by the detail tag. For example, troubles 7
        // and 9 under tag T give rels (T, 7) and (T, 9); repeated ids produce repeated rels.
        if(null != troubleIds && troubleIds.size()>0 && !StringUtils.isEmpty(record.getDetailUniqueTag())){
            List<TroubleRel> troubleRels = new ArrayList<TroubleRel>();
            for(long troubleId : troubleIds){
                TroubleRel troubleRel = new TroubleRel();
                troubleRel.setDetailUniqueTag(record.getDetailUniqueTag());
                troubleRel.setTroubleId(troubleId);
                troubleRels.add(troubleRel);
            }
            record.setRels(troubleRels);
        }
        if(ruleRecords != null && ruleRecords.size() > 0){
            for(RuleRecord ruleRecord : ruleRecords){
                // Each rule record takes the record's detail tag even when it is empty, and gets
                // maintenance type 1.
                ruleRecord.setUniqueTag(record.getDetailUniqueTag());
                ruleRecord.setMaintenanceTypeId(1);
            }
            record.setRuleRecords(ruleRecords);
        }
        return record;
    }

    /**
     * Links the collected values to a mission read by parseMission. It marks its line hidden and
     * copies ids, joins executor ids, and builds Observer and MaintenanceMaterialRelation rows
     * from the locals parseMission kept.
     */
    private static InspectionMission bindMission(InspectionMission mission, List<User> observers,
                                                 List<Long> materialRelationIds) {
        if(mission.getInspectionLine() != null && mission.getInspectionLine().getInspectionLineId() != 0){
            // -2: hidden line
            mission.getInspectionLine().setStatus(-2);
            mission.setInspectionLineId(mission.getInspectionLine().getInspectionLineId());
        }
        if(null != mission.getCreator()){
            mission.setCreatorId(mission.getCreator().getUniqueId());
        }
        if (mission.getExecutors() != null && mission.getExecutors().size() > 0) {
            // Joined the same way as in bindLoop; for example, executors a and b give "a,b".
            StringBuilder idsSb = new StringBuilder();
            String split = "";
            for (User exe : mission.getExecutors()) {
                idsSb.append(split).append(exe.getUniqueId());
                split = ",";
            }
            mission.setExecutorIds(idsSb.toString());
        }

        if(observers != null && observers.size() > 0){
            List<Observer> observerList = new ArrayList<Observer>();
            // One Observer per user, all tied to this mission through getMissionId and the
            // relation type below; duplicate users produce duplicate observers.
            for(User user : observers){
                Observer observer = new Observer();
                // 9: inspection mission relation
                observer.setRelationType(9);
                observer.setRelationId(String.valueOf(mission.getMissionId()));
                observer.setObserverUserId(user.getUniqueId());
                observerList.add(observer);
            }
            mission.setObservers(observerList);
        }
        if(materialRelationIds != null && materialRelationIds.size() > 0){
            List<MaintenanceMaterialRelation> materialRelations = new ArrayList<MaintenanceMaterialRelation>();
            for(long materialRelationId : materialRelationIds){
                // Each raw id becomes one relation row built with the mission's getMissionId and
                // getMaintenanceTypeId values. The list is only set when at least one id was
                // parsed.
                materialRelations.add(new MaintenanceMaterialRelation(Long.valueOf(materialRelationId),mission.getMissionId(),mission.getMaintenanceTypeId()));
            }
            mission.setMaintenanceMaterialRelations(materialRelations);
        }
        return mission;
    }
}
