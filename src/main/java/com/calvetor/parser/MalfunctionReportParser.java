/*
 * Turns JSON text about malfunction reports into bean and DAO objects, using Android's streaming
 * JsonReader. The JSON covers the reports themselves, their missions, follow-up records,
 * circulation entries and a combined detail view. Each public parse method wraps a string in a
 * reader and passes it to a private read method. The read methods call each other, because a
 * report can hold a mission and records, a mission can hold a report, and a record can hold both.
 * Each read method fills its object and some locals, and only after the closing brace calls a link
 * method. That method copies ids from nested objects into foreign-key fields and stamps child
 * items with the parent's id. Unknown keys are skipped, and an exception stops parsing; the public
 * method prints it and returns what it has.
 */
package com.calvetor.parser;

import android.util.JsonReader;

import com.calvetor.bean.MalfunctionReportDetail;
import com.calvetor.bean.MissionParticipant;
import com.calvetor.dao.CirculationInfo;
import com.calvetor.dao.EquipmentField;
import com.calvetor.dao.EquipmentFieldRecord;
import com.calvetor.dao.EquipmentFieldType;
import com.calvetor.dao.EquipmentType;
import com.calvetor.dao.MaintenanceMaterialRelation;
import com.calvetor.dao.MalfunctionConfirmRelations;
import com.calvetor.dao.MalfunctionFaqRelation;
import com.calvetor.dao.MalfunctionMission;
import com.calvetor.dao.MalfunctionRecord;
import com.calvetor.dao.MalfunctionReport;
import com.calvetor.dao.Observer;
import com.calvetor.dao.Picture;
import com.calvetor.dao.User;
import com.calvetor.manager.EquipmentDataManager;
import com.calvetor.manager.ObserverManager;
import com.calvetor.repository.RepositoryProvider;
import com.calvetor.util.DateUtil;
import com.calvetor.util.StringUtils;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: (故障报修消息解析。)
 */
public class MalfunctionReportParser {

    /**
     * Reads one top-level object whose keys select the parts of a detail view; each recognised key
     * fills one setter, so a missing key leaves that part unset. The result is the detail created
     * first, so the caller gets a non-null object even when parsing fails midway. For example,
     * with keys trouble, records and then a malformed reply, the report and records are kept and
     * everything after the failure is lost.
     */
    public MalfunctionReportDetail parseDetail (String detailJson) {
        MalfunctionReportDetail detail = new MalfunctionReportDetail();

        JsonReader jsonReader = null;
        try {
            jsonReader = new JsonReader(new StringReader(detailJson));
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                String name = jsonReader.nextName();
                // The report is read through readReport, so it is already linked (ids copied,
                // pictures and records stamped) when stored here.
                if (name.equals(troubleKey)) {
                    detail.setReport(readReport(jsonReader));
                } else if (name.equals(recordsKey)) {
                    detail.setRecords(readRecords(jsonReader));
                } else if (name.equals(replyKey)) {
                    // The detail object uses the key "reply", while a report object nested
                    // anywhere uses "replies"; both go to ReplyParser.readReplies.
                    detail.setReplies(ReplyParser.readReplies(jsonReader));
                } else if (name.equals(observersKey)) {
                    detail.setObservers(CommonJsonParser.readUsers(jsonReader));
                } else if (name.equals(troubleCirculationInfosKey)) {
                    detail.setCirculationInfos(readCirculationInfos(jsonReader));
                } else if (name.equals(MATERIAL_RELATION_IDS_KEY)) {
                    // The ids are kept in array order as longs; an empty array gives an empty
                    // list, while a missing key leaves the detail's list unset.
                    List<Long> materialRelationIds = new ArrayList<Long>();
                    jsonReader.beginArray();
                    while (jsonReader.hasNext()) {
                        materialRelationIds.add(jsonReader.nextLong());
                    }
                    jsonReader.endArray();
                    detail.setMaterialRelationIds(materialRelationIds);
                } else {
                    // skipValue consumes the whole value, including nested objects or arrays, so
                    // the next nextName call stays aligned with the stream.
                    jsonReader.skipValue();
                }
            }
            jsonReader.endObject();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The null check matters because a null input string makes the StringReader
            // constructor throw before the reader is assigned.
            if (jsonReader != null) {
                try {
                    jsonReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return detail;
    }

    /**
     * Expects a top-level array of report objects; each element goes through readReport and so
     * comes back linked. "[]" gives an empty list, and a top level that is not an array fails at
     * beginArray and also gives an empty list.
     */
    public List<MalfunctionReport> parseReports (String reportsJson) {

        List<MalfunctionReport> reports = new ArrayList<MalfunctionReport>();

        JsonReader jsonReader = null;
        try {
            jsonReader = new JsonReader(new StringReader(reportsJson));
            jsonReader.beginArray();
            while (jsonReader.hasNext()) {
                reports.add(readReport(jsonReader));
            }
            jsonReader.endArray();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (jsonReader != null) {
                try {
                    jsonReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // On a failure the list holds only the reports parsed before it.
        return reports;
    }

    /**
     * Reads a single report object with no enclosing array. Because the field is assigned only
     * once readReport completes, any failure returns null, unlike the list methods, which return
     * partial lists.
     */
    public MalfunctionReport parseReport (String reportJson) {
        MalfunctionReport report = null;

        JsonReader jsonReader = null;
        try {
            // 故障报修主体
            jsonReader = new JsonReader(new StringReader(reportJson));
            report = readReport(jsonReader);
        } catch (Exception e) {
            e.printStackTrace();
        }  finally {
            if (jsonReader != null) {
                try {
                    jsonReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return report;
    }

    /**
     * Same array pattern as parseReports, for missions; each mission may embed a full report under
     * its "trouble" key, so a large nested payload is parsed in one pass.
     */
    public List<MalfunctionMission> parseMissions (String missionsJson) {
        List<MalfunctionMission> missions = new ArrayList<MalfunctionMission>();

        JsonReader jsonReader = null;
        try {
            jsonReader = new JsonReader(new StringReader(missionsJson));
            jsonReader.beginArray();
            while (jsonReader.hasNext()) {
                missions.add(readMission(jsonReader));
            }
            jsonReader.endArray();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (jsonReader != null) {
                try {
                    jsonReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return missions;
    }

    /**
     * Returns null on any failure, since the mission is assigned only after readMission completes.
     */
    public MalfunctionMission parseMission (String missionJson) {
        MalfunctionMission mission = null;

        JsonReader jsonReader = null;
        try {
            // 故障任务主体
            jsonReader = new JsonReader(new StringReader(missionJson));
            mission = readMission(jsonReader);
        } catch (Exception e) {
            e.printStackTrace();
        }  finally {
            if (jsonReader != null) {
                try {
                    jsonReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return mission;
    }

    /**
     * Array of follow-up records; on failure the list keeps the records completed before it.
     */
    public List<MalfunctionRecord> parseRecords (String recordsJson) {
        List<MalfunctionRecord> records = new ArrayList<MalfunctionRecord>();

        JsonReader jsonReader = null;
        try {
            jsonReader = new JsonReader(new StringReader(recordsJson));
            jsonReader.beginArray();
            while (jsonReader.hasNext()) {
                records.add(readRecord(jsonReader));
            }
            jsonReader.endArray();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (jsonReader != null) {
                try {
                    jsonReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return records;
    }

    /**
     * Returns null on any failure, since the record is assigned only after readRecord completes.
     */
    public MalfunctionRecord parseRecord (String recordJson) {
        MalfunctionRecord record = null;

        JsonReader jsonReader = null;
        try {
            // 故障跟进主体
            jsonReader = new JsonReader(new StringReader(recordJson));
            record = readRecord(jsonReader);
        } catch (Exception e) {
            e.printStackTrace();
        }  finally {
            if (jsonReader != null) {
                try {
                    jsonReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return record;
    }

    /**
     * Consumes exactly one JSON object. Three values are held in locals rather than set on the
     * report, because linkReport needs them together with the trouble id, which may appear
     * anywhere in the object. Picture, record and FAQ stamping also waits for linkReport, so key
     * order in the JSON does not affect the result.
     */
    private MalfunctionReport readReport (JsonReader jsonReader) throws IOException {
        MalfunctionReport report = new MalfunctionReport();

        // Only the type's id ends up on the report, copied in linkReport; the EquipmentType object
        // itself is not stored.
        EquipmentType equipmentType = null;
        List<User> observers = null;
        List<MalfunctionConfirmRelations> relationsList = null;

        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();

            // 故障报修ID
            if (troubleIdKey.equals(name)) {
                report.setTroubleId(jsonReader.nextLong());

            // 报修单号
            } else if (troubleSequenceKey.equals(name)) {
                report.setTroubleSequence(jsonReader.nextString());

            // 二维码ID
            } else if (qrcodeIdKey.equals(name)) {
                report.setQrcodeId(jsonReader.nextString());

            // 设备类型
            } else if (equipmentTypeKey.equals(name)) {
                equipmentType = CommonJsonParser.readEquipmentType(jsonReader); // 获取设备类型数据

            // 报修位置
            } else if (locationKey.equals(name)) {
                report.setLocation(CommonJsonParser.readLocation(jsonReader));

            // 报修位置
            } else if (floorKey.equals(name)) {
                report.setFloor(CommonJsonParser.readFloor(jsonReader));

            // 报修位置
            } else if (apartmentKey.equals(name)) {
                report.setApartment(CommonJsonParser.readApartment(jsonReader));

            // 报修位置
            } else if (buildingKey.equals(name)) {
                report.setBuilding(CommonJsonParser.readBuilding(jsonReader));

            // 报修人
            } else if (reporterKey.equals(name)) {
                report.setReporter(CommonJsonParser.readUser(jsonReader));

            // 报修时间
            } else if (reportTimeKey.equals(name)) {
                // Times arrive as JSON numbers read with nextLong and are converted by
                // DateUtil.toDate.
                report.setReportTime(DateUtil.toDate(jsonReader.nextLong()));

            // 更新时间
            } else if (updateTimeKey.equals(name)) {
                report.setUpdateTime(DateUtil.toDate(jsonReader.nextLong()));

            // 故障图片
            } else if (picturesKey.equals(name)) {
                report.setPictures(CommonJsonParser.readPictures(jsonReader));

            // 报修备注
            } else if (noteKey.equals(name)) {
                report.setNote(jsonReader.nextString());

            // 取消备注
            } else if (cancelNoteKey.equals(name)) {
                report.setCancelNote(jsonReader.nextString());

            } else if (troubleStatusKey.equals(name)) {
                // Read as plain ints; the channel value later decides in linkReport whether the
                // reporter becomes a participant.
                report.setTroubleStatus(jsonReader.nextInt());

            } else if (channelKey.equals(name)) {
                report.setChannel(jsonReader.nextInt());

            } else if (equipmentFieldsKey.equals(name)) {
                // Equipment field values are ignored at report level; only follow-up records parse
                // them.
                jsonReader.skipValue();

            } else if (equipmentKey.equals(name)) {
                report.setEquipment(CommonJsonParser.readEquipment(jsonReader));

            } else if (circulationInfosKey.equals(name)) {
                report.setCirculationInfos(readCirculationInfos(jsonReader));

            } else if (troubleMissionKey.equals(name)) {
                // readMission may itself read a nested "trouble" object through readReport, so
                // reports and missions can nest in either direction.
                report.setMission(readMission(jsonReader));

            } else if (recordsKey.equals(name)) {
                report.setRecords(readRecords(jsonReader));

            } else if (uniqueTagKey.equals(name)) {
                report.setUniqueTag(jsonReader.nextString());

            } else if (troubleContactKey.equals(name)) {
                report.setTroubleContact(CommonJsonParser.readTroubleContact(jsonReader));

            } else if (observersKey.equals(name)) {
                // Observers stay in a local; linkReport turns them into Observer rows and
                // participants after the whole object is read.
                observers = CommonJsonParser.readUsers(jsonReader);

            } else if (repliesKey.equals(name)) {
                report.setReplies(ReplyParser.readReplies(jsonReader));

            } else if (confirmRelationsKey.equals(name)) {
                relationsList = readConfirmRelations(jsonReader);

            } else if (systemTypeKey.equals(name)) {
                // systemType is an object of which only systemTypeId is kept; a systemTypeId key
                // found directly on the report instead falls to the final skipValue branch.
                jsonReader.beginObject();
                while (jsonReader.hasNext()) {
                    String systemTypeName = jsonReader.nextName();
                    if (systemTypeIdKey.equals(systemTypeName)) {
                        report.setSystemTypeId(jsonReader.nextLong());
                    } else {
                        jsonReader.skipValue();
                    }
                }
                jsonReader.endObject();

            } else if (equipmentFaqsKey.equals(name)) {
                // Each array element is an object. One relation is added for each equipmentFaqId
                // key, so an element without that key adds nothing. The trouble id on each
                // relation is filled later in linkReport.
                jsonReader.beginArray();
                List<MalfunctionFaqRelation> equipmentFaqs = new ArrayList<MalfunctionFaqRelation>();
                while (jsonReader.hasNext()) {
                    jsonReader.beginObject();
                    while (jsonReader.hasNext()) {
                        String equipmentFaqsName = jsonReader.nextName();
                        if (equipmentFaqIdKey.equals(equipmentFaqsName)) {
                            MalfunctionFaqRelation fr = new MalfunctionFaqRelation();
                            fr.setFaqId(jsonReader.nextLong());
                            equipmentFaqs.add(fr);
                        } else {
                            jsonReader.skipValue();
                        }
                    }
                    jsonReader.endObject();
                }
                // The list is complete once the inner loop ends, so setting it before endArray
                // makes no difference.
                report.setFaqRelations(equipmentFaqs);
                jsonReader.endArray();

            } else {
                jsonReader.skipValue();
            }

        }
        // The closing brace must be consumed before linking, so that the caller's reader is
        // positioned after this object.
        jsonReader.endObject();

        // 最后补全关联数据
        return linkReport(report, equipmentType, observers, relationsList);
    }

    /**
     * 直接添加故障确认记录的关系
     */
    private List<MalfunctionConfirmRelations> readConfirmRelations(JsonReader jsonReader) throws IOException {
        // Adds one relation per array element even when the element is an empty object. The
        // confirmor user object is reduced to its unique id, and the trouble id is filled in by
        // linkReport.
        List<MalfunctionConfirmRelations> relations = new ArrayList<MalfunctionConfirmRelations>();

        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            MalfunctionConfirmRelations relation = new MalfunctionConfirmRelations();
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                String name = jsonReader.nextName();
                if (confirmStatusKey.equals(name)) {
                    relation.setConfirmStatus(jsonReader.nextInt());
                } else if (noteKey.equals(name)) {
                    relation.setNote(jsonReader.nextString());
                } else if (confirmorKey.equals(name)) {
                    User confirmor = CommonJsonParser.readUser(jsonReader);
                    assert confirmor != null;
                    relation.setConfirmorId(confirmor.getUniqueId());
                } else {
                    jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
            relations.add(relation);
        }

        jsonReader.endArray();
        return relations;
    }

    /**
     * The nested report and the material ids stay in locals until linkMission, which decides
     * whether the report is attached.
     */
    private MalfunctionMission readMission (JsonReader jsonReader) throws IOException {
        MalfunctionMission mission = new MalfunctionMission();
        MalfunctionReport report = null;
        List<Long> materialRelationIds = null;

        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            if (troubleKey.equals(name)) {
                // A full report read recursively; its troubleId becomes the mission's troubleId in
                // linkMission.
                report = readReport(jsonReader);
            } else if (executorsKey.equals(name)) {
                mission.setExecutors(CommonJsonParser.readUsers(jsonReader));
            } else if (creatorKey.equals(name)) {
                mission.setCreator(CommonJsonParser.readUser(jsonReader));
            } else if (demandKey.equals(name)) {
                mission.setDemand(jsonReader.nextString());
            } else if (cutoffTimeKey.equals(name)) {
                mission.setCutoffTime(DateUtil.toDate(jsonReader.nextLong()));
            } else if (missionTypeKey.equals(name)) {
                mission.setMissionType(jsonReader.nextInt());
            } else if (rejectReasonKey.equals(name)) {
                mission.setRejectReason(jsonReader.nextString());
            } else if (troubleStatusKey.equals(name)) {
                mission.setTroubleStatus(jsonReader.nextInt());
            } else if (createTimeKey.equals(name)) {
                mission.setCreateTime(DateUtil.toDate(jsonReader.nextLong()));
            } else if (updateTimeKey.equals(name)) {
                mission.setUpdateTime(DateUtil.toDate(jsonReader.nextLong()));
            } else if (statusKey.equals(name)) {
                mission.setStatus(jsonReader.nextInt());
            } else if (name.equals(MATERIAL_RELATION_IDS_KEY)) {
                // A fresh list is created only when the key is present, so a missing key leaves
                // the local null and linkMission builds no material relations.
                materialRelationIds = new ArrayList<Long>();
                jsonReader.beginArray();
                while (jsonReader.hasNext()) {
                    materialRelationIds.add(jsonReader.nextLong());
                }
                jsonReader.endArray();
            } else {
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();

        // 最后绑定数据
        return linkMission(mission, report, materialRelationIds);
    }

    /**
     * Shared by parseDetail and readReport for nested record arrays; each element is read and
     * linked by readRecord.
     */
    private List<MalfunctionRecord> readRecords (JsonReader jsonReader) throws IOException {
        List<MalfunctionRecord> records = new ArrayList<MalfunctionRecord>();

        jsonReader.beginArray();
        while(jsonReader.hasNext()) {
            records.add(readRecord(jsonReader));
        }
        jsonReader.endArray();

        return records;
    }

    /**
     * Each value is set directly on the record. linkRecord then derives the id fields from the
     * nested objects, so the derived ids reflect the full object whatever order its keys came in.
     */
    private MalfunctionRecord readRecord (JsonReader jsonReader) throws IOException {
        MalfunctionRecord record = new MalfunctionRecord();

        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            if (troubleKey.equals(name)) {
                // A nested report is read and linked in full; linkRecord takes the record's
                // trouble id from it.
                record.setReport(readReport(jsonReader));
            } else if (handlerKey.equals(name)) {
                record.setHandler(CommonJsonParser.readUser(jsonReader));
            } else if (recordIdKey.equals(name)) {
                record.setRecordId(jsonReader.nextLong());
            } else if (troubleMissionKey.equals(name)) {
                record.setMission(readMission(jsonReader));
            } else if (equipmentKey.equals(name)) {
                record.setEquipment(CommonJsonParser.readEquipment(jsonReader));
            } else if (noteKey.equals(name)) {
                record.setNote(jsonReader.nextString());
            } else if (reasonIdKey.equals(name)) {   // 故障原因
                record.setReasonId(jsonReader.nextInt());
            } else if (replacementStatusKey.equals(name)) {   // 更换零件状态
                record.setReplacementStatus(jsonReader.nextInt());
            } else if (replacementsKey.equals(name)) {   // 更换的零件
                // The replacements array becomes one comma-joined string through
                // readReplacementNames.
                record.setReplacementName(readReplacementNames(jsonReader));
            } else if (createTimeKey.equals(name)) {   // 创建时间
                record.setCreateTime(DateUtil.toDate(jsonReader.nextLong()));
            } else if (laborCostsKey.equals(name)) {   // 人工费
                // The cost is read as a double and narrowed to float, so values with more
                // precision than a float holds are rounded.
                record.setLaborCosts((float) jsonReader.nextDouble());
            } else if (materialCostsKey.equals(name)) {   // 材料费
                record.setMaterialCosts((float) jsonReader.nextDouble());
            } else if (recordSequenceKey.equals(name)) {   // 跟进单号
                record.setRecordSequence(jsonReader.nextString());
            } else if (picturesKey.equals(name)) {   // 跟进图片
                record.setPictures(CommonJsonParser.readPictures(jsonReader));
            } else if (equipmentFieldsKey.equals(name)) {   // 设备参数
                record.setEquipmentFields(CommonJsonParser.readEquipmentFieldRecords(jsonReader));
            } else if (locationKey.equals(name)) {   // 报修位置
                record.setLocation(CommonJsonParser.readLocation(jsonReader));
            } else if (recordTypeKey.equals(name)) {   // 处理结果
                // The recordType key is stored through setResult, and further down serviceSubject
                // is stored through setReportType, so the JSON key names differ from the setter
                // names.
                record.setResult(jsonReader.nextInt());
            } else if (fixTypeKey.equals(name)) {   // 维修类型
                record.setFixType(jsonReader.nextInt());
            } else if (fixLevelKey.equals(name)) {   // 维修等级
                record.setFixLevel(jsonReader.nextInt());
            } else if (serviceSubjectKey.equals(name)) {   // 服务主题
                record.setReportType(jsonReader.nextInt());
            } else {
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();

        return linkRecord(record);
    }

    /**
     * Reads an array of circulation entries, each linked by readCirculationInfo; an empty array
     * gives an empty list.
     */
    private List<CirculationInfo> readCirculationInfos (JsonReader jsonReader) throws IOException {
        List<CirculationInfo> infos = new ArrayList<CirculationInfo>();

        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            infos.add(readCirculationInfo(jsonReader));
        }
        jsonReader.endArray();
        return infos;
    }

    /**
     * Author and recipient are held aside so that linkCirculationInfo sets each user object
     * together with its id; a key that is absent leaves both unset.
     */
    private CirculationInfo readCirculationInfo (JsonReader jsonReader) throws IOException {
        CirculationInfo info = new CirculationInfo();
        User author = null;
        User recipient = null;

        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            if (infoIdKey.equals(name)) {
                info.setInfoId(jsonReader.nextLong());
            } else if (authorKey.equals(name)) {
                author = CommonJsonParser.readUser(jsonReader);
            } else if (recipientKey.equals(name)) {
                recipient = CommonJsonParser.readUser(jsonReader);
            } else if (createTimeKey.equals(name)) {
                info.setCreateTime(DateUtil.toDate(jsonReader.nextLong()));
            } else if (typeKey.equals(name)) {
                info.setType(jsonReader.nextInt());
            } else if (troubleIdKey.equals(name)) {
                info.setTroubleId(jsonReader.nextLong());
            } else if (noteKey.equals(name)) {
                info.setNote(jsonReader.nextString());
            } else {
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();

        return linkCirculationInfo(info, author, recipient);
    }

    /**
     * Joins the replacementName values of the array's objects with commas, e.g.
     * [{"replacementName":"A"},{"replacementName":"B"}] gives "A,B". Objects without the key
     * contribute nothing, and an empty array gives an empty string.
     */
    private String readReplacementNames(JsonReader jsonReader) throws IOException {
        StringBuilder builder = new StringBuilder();

        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                String name = jsonReader.nextName();
                if (replacementNameKey.equals(name)) {
                    builder.append(jsonReader.nextString()).append(",");
                } else {
                    jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
        }
        jsonReader.endArray();

        if (builder.length() > 0) {
            // Drops the single trailing comma added after the last name; the length check keeps an
            // empty builder from going negative.
            builder.setLength(builder.length() - 1);
        }

        return builder.toString();
    }

    /**
     * Runs after the whole report object is read. It copies ids from nested objects into the
     * report's id fields, builds the participant and observer lists, and stamps child pictures,
     * records, confirm relations and FAQ relations with the trouble id.
     */
    private MalfunctionReport linkReport(MalfunctionReport report, EquipmentType equipmentType,
                                         List<User> observers, List<MalfunctionConfirmRelations> relationsList) {
        if (equipmentType != null) {
            report.setEquipmentTypeId(equipmentType.getEquipmentTypeId());
        }

        // The location chain is walked top-down, and each level gets its parent's id only if every
        // level above it is present. For example, with a building and a floor but no apartment,
        // only the building id is set, and the floor and location keep whatever ids they came
        // with.
        if (report.getBuilding() != null) {
            report.setBuildingId(report.getBuilding().getBuildingId());
            if (report.getApartment() != null) {
                report.getApartment().setBuildingId(report.getBuildingId());
                report.setApartmentId(report.getApartment().getApartmentId());

                if (report.getFloor() != null) {
                    report.getFloor().setApartmentId(report.getApartmentId());
                    report.setFloorId(report.getFloor().getFloorId());

                    if (report.getLocation() != null) {
                        report.getLocation().setFloorId(report.getFloorId());
                        report.setLocationId(report.getLocation().getLocationId());
                    }
                }
            }
        }

        if (report.getReporter() != null) {
            // The reporter object is kept, and its unique id is copied as the report's reporter
            // id.
            report.setReporterId(report.getReporter().getUniqueId());
        }

        if (report.getEquipment() != null) {
            report.setEquipment(report.getEquipment());
            report.setEquipmentId(report.getEquipment().getEquipmentId());
        }

        // Participants are collected in order: reporter, then mission creator, then observers.
        // Duplicates are skipped according to MissionParticipant's equality, so an earlier entry
        // keeps its place and flags.
        List<MissionParticipant> missionParticipants = new ArrayList<>();

        MalfunctionMission mission = report.getMission();
        // 渠道为 0 时，设置报修人为参与人
        User reporter = null;
        if (report.getChannel() == 0) {
            reporter = report.getReporter();
        }
        if (null != reporter) {
            // The reporter participant is created with both boolean flags set to true.
            MissionParticipant reportParticipant = new MissionParticipant(reporter, true, true);
            if (!missionParticipants.contains(reportParticipant)) {
                missionParticipants.add(reportParticipant);
            }
        }
        // 设置创建人为参与人
        if (mission != null) {
            User creator = mission.getCreator();
            User creatorCopy = mission.getCreator();
            if (null != creator) {
                // The mission creator is added with both flags true, unless an equal participant,
                // such as the reporter, is already listed.
                MissionParticipant reportParticipant = new MissionParticipant(creator, true, true);
                if (!missionParticipants.contains(reportParticipant)) {
                    missionParticipants.add(reportParticipant);
                }
            }
            if (null != creatorCopy) {
                MissionParticipant reportParticipant = new MissionParticipant(creatorCopy, true, false);
                if (!missionParticipants.contains(reportParticipant)) {
                    missionParticipants.add(reportParticipant);
                }
            }
        }
        // 设置消息观察者
        if(observers != null && observers.size() > 0){
            // Each observer user becomes an Observer with relation type 7 and the report's mission
            // id as a string; the report's observer list is replaced only when the JSON held at
            // least one observer.
            List<Observer> missionObservers = new ArrayList<Observer>();
            Observer observer;
            for (User observerUser : observers) {
                observer = new Observer();
                observer.setRelationType(7);
                observer.setRelationId(String.valueOf(report.getMissionId()));
                observer.setObserverUserId(observerUser.getUniqueId());
                missionObservers.add(observer);
            }
            report.setObservers(missionObservers);

            // ObserverManager turns the Observer rows into participants, which are appended after
            // the reporter and creator unless an equal one is already present.
            for (MissionParticipant participant : ObserverManager.getInstance().toParticipants(missionObservers)) {
                if (!missionParticipants.contains(participant)) {
                    missionParticipants.add(participant);
                }
            }
        }
        // The participant list is always set, as an empty list when there is no reporter entry,
        // mission creator or observer.
        report.setParticipants(missionParticipants);

        // 图片内容
        if (report.getPictures() != null && report.getPictures().size() > 0 && report.getTroubleId() != null && report.getTroubleId() != 0) {
            // Pictures are stamped with type 5 and the trouble id only when the id is non-null and
            // non-zero; with a trouble id of 0 the pictures keep their parsed values.
            for (Picture picture : report.getPictures()) {
                picture.setType(5);
                picture.setRelationId(String.valueOf(report.getTroubleId()));
            }
        }

        // 跟进内容
        if (report.getRecords() != null && report.getRecords().size() > 0) {
            for (MalfunctionRecord record : report.getRecords()) {
                // Unlike pictures, records are stamped even when the trouble id is null or zero.
                record.setTroubleId(report.getTroubleId());
            }
        }

        // 故障确认记录的内容
        if (relationsList != null && relationsList.size() > 0) {
            // Each relation gets the trouble id, and the list is attached only when non-empty, so
            // an empty confirmRelations array leaves the report's list unset.
            for (MalfunctionConfirmRelations relation : relationsList) {
                relation.setTroubleId(report.getTroubleId());
            }
            report.setRelationsList(relationsList);
        }

        // 知识库
        if (report.getFaqRelations() != null && report.getFaqRelations().size() > 0) {
            for (MalfunctionFaqRelation faqRelation : report.getFaqRelations()) {
                // FAQ relations built from equipmentFaqs get the trouble id here, because their
                // parsing does not read it.
                faqRelation.setTroubleId(report.getTroubleId());
            }
        }
        return report;
    }

    /**
     * Derives the record's id fields from its nested objects after readRecord has read the whole
     * object, and stamps child pictures and field records with the record id.
     */
    private MalfunctionRecord linkRecord(MalfunctionRecord record) {
        // 图片内容
        if (record.getPictures() != null && record.getPictures().size() > 0 && record.getRecordId() != null && record.getRecordId() != 0) {
            // Pictures get type 7 and the record id, only when the record id is non-null and
            // non-zero.
            for (Picture picture : record.getPictures()) {
                picture.setType(7);
                picture.setRelationId(String.valueOf(record.getRecordId()));
            }
        }

        if (record.getLocation() != null) {
            // The location object is kept, and its id is copied as the record's location id.
            record.setLocationId(record.getLocation().getLocationId());
        }

        if (record.getReport() != null) {
            // A nested report is already linked, so its trouble id is final by this point.
            record.setTroubleId(record.getReport().getTroubleId());
        }

        if (record.getHandler() != null) {
            // The handler's unique id is stored as the executor id.
            record.setExecutorId(record.getHandler().getUniqueId());
        }

        // The mission's trouble id is used only when no nested trouble was present, so the trouble
        // id taken from the report is kept.
        if (record.getMission() != null && record.getReport() == null) {
            record.setTroubleId(record.getMission().getTroubleId());
        }

        if (record.getEquipment() != null) {
            record.setEquipmentId(record.getEquipment().getEquipmentId());
        }

        if (record.getEquipmentFields() != null && record.getEquipmentFields().size() > 0) {
            // Each field record gets the record id as its relation id and relation type 4, then
            // its field type code is looked up locally.
            for (EquipmentFieldRecord fieldRecord : record.getEquipmentFields()) {
                fieldRecord.setRelationId(String.valueOf(record.getRecordId()));
                fieldRecord.setRelationType(4);
                // 本地的数据补充，添加 record 的时候，要补上 fieldTypeCode
                EquipmentField eField = EquipmentDataManager.getInstance().getEquipmentField(fieldRecord.getFieldId());
                if (eField != null) {
                    EquipmentFieldType eFieldType = EquipmentDataManager.getInstance().getFieldType(eField.getFieldTypeId());
                    if (eFieldType != null) {
                        fieldRecord.setFieldTypeCode(eFieldType.getFieldTypeCode());
                    }
                }
            }
        }

        return record;
    }

    /**
     * The mission always takes the nested report's trouble id, but keeps the report object only
     * when the report has a non-empty trouble sequence. For example, a "trouble" object holding
     * just {"troubleId": 12} gives troubleId 12 and no attached report.
     */
    private MalfunctionMission linkMission(MalfunctionMission mission, MalfunctionReport report, List<Long> materialRelationIds) {
        if (report != null) {
            mission.setTroubleId(report.getTroubleId());
            if (!StringUtils.isEmpty(report.getTroubleSequence())) {
                mission.setReport(report);
            }
        }
        if (mission.getCreator() != null) {
            // The creator object is kept, and its unique id is copied as the mission's creator id.
            mission.setCreatorId(mission.getCreator().getUniqueId());
        }
        //维保申请对应的物料
        if(materialRelationIds!=null && materialRelationIds.size()>0){
            // One relation is built per id, using the mission id and maintenance type id as the
            // mission holds them at this point; the relation list is set only when the ids are
            // non-empty.
            List<MaintenanceMaterialRelation> maintenanceMaterialRelations = new ArrayList<MaintenanceMaterialRelation>();
            for(long materialRelationId : materialRelationIds){
                maintenanceMaterialRelations.add(
                        new MaintenanceMaterialRelation(materialRelationId,mission.getMissionId(),mission.getMaintenanceTypeId()));
            }
            mission.setMaintenanceMaterialRelations(maintenanceMaterialRelations);
        }

        return mission;
    }

    /**
     * Sets each user together with its unique id, only for the users that were present in the
     * JSON.
     */
    private CirculationInfo linkCirculationInfo(CirculationInfo info, User author, User recipient) {
        if (author != null) {
            info.setAuthor(author);
            info.setAuthorId(author.getUniqueId());
        }
        if (recipient != null) {
            info.setRecipient(recipient);
            info.setRecipientId(recipient.getUniqueId());
        }
        return info;
    }

    /**
     * JSON key names, matched with equals against each nextName. Several are shared between
     * readers; for example, note is read for reports, confirm relations, records and circulation
     * entries, and updateTime is read for reports and missions.
     */
    private final String troubleIdKey = "troubleId";
    private final String troubleSequenceKey = "troubleSequence";
    private final String qrcodeIdKey = "qrcodeId";
    private final String equipmentTypeKey = "equipmentType";
    private final String locationKey = "location";
    private final String floorKey = "floor";
    private final String apartmentKey = "apartment";
    private final String buildingKey = "building";
    private final String reporterKey = "reporter";
    private final String reportTimeKey = "reportTime";
    private final String picturesKey = "pictures";
    private final String noteKey = "note";
    private final String cancelNoteKey = "cancelNote";
    private final String troubleStatusKey = "troubleStatus";
    private final String channelKey = "channel";
    private final String equipmentFieldsKey = "equipmentFields";
    private final String equipmentKey = "equipment";
    private final String troubleCirculationInfosKey = "troubleCirculationInfos";
    private final String circulationInfosKey = "circulationInfos";
    private final String troubleMissionKey = "troubleMission";
    private final String recordsKey = "records";
    private final String uniqueTagKey = "uniqueTag";
    private final String troubleContactKey = "troubleContact";
    private final String observersKey = "observers";
    private final String repliesKey = "replies";
    private final String replyKey = "reply";
    private final String systemTypeKey = "systemType";
    private final String systemTypeIdKey = "systemTypeId";
    private final String confirmRelationsKey = "confirmRelations";
    private final String equipmentFaqsKey = "equipmentFaqs";
    private final String equipmentFaqIdKey = "equipmentFaqId";


    // 确认关系
    private final String confirmStatusKey = "confirmStatus";
    private final String confirmorKey = "confirmor"; // 确认者

    // 故障Mission
    private final String troubleKey = "trouble";
    private final String executorsKey = "executors";
    private final String creatorKey = "creator";
    private final String demandKey = "demand";
    private final String cutoffTimeKey = "cutoffTime";
    private final String missionTypeKey = "missionType";
    private final String rejectReasonKey = "rejectReason";
    private final String updateTimeKey = "updateTime";
    private final String statusKey = "status";
    /**
     * Static, unlike the other keys, and used by both parseDetail and readMission for arrays of
     * long ids.
     */
    private static final String MATERIAL_RELATION_IDS_KEY = "materialRelationIds";//故障，维保关联物料Key

    // 故障跟进记录
    private final String recordIdKey = "recordId";
    private final String handlerKey = "handler";
    private final String reasonIdKey = "reasonId";
    private final String replacementStatusKey = "replacementStatus";
    private final String replacementsKey = "replacements";
    private final String laborCostsKey = "laborCosts";
    private final String materialCostsKey = "materialCosts";
    private final String recordSequenceKey = "recordSequence";
    private final String recordTypeKey = "recordType";
    private final String fixTypeKey = "fixType";
    private final String fixLevelKey = "fixLevel";
    private final String serviceSubjectKey = "serviceSubject";

    /**
     * Keys for circulation entries; createTime is also read by readMission and readRecord.
     */
    private final String infoIdKey = "infoId";
    private final String authorKey = "author";
    private final String recipientKey = "recipient";
    private final String createTimeKey = "createTime";
    private final String typeKey = "type";

    private String replacementNameKey = "replacementName";
}
