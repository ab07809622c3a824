/*
 * Turns maintenance mission JSON into MaintenanceMission, MaintenanceRecord and
 * MaintenanceMissionDetail objects. The two public String entry points open a JsonReader on the
 * text, catch any exception, close the reader in a finally block and return whatever was built
 * before the failure. The JsonReader-based readers instead let IOException propagate and expect
 * the reader at the start of their object or array. Single-object readers set scalar fields at
 * once but keep nested equipment, users, pictures and id lists in locals, which the bind methods
 * apply after the closing brace so ids found anywhere in the object are available. Binding also
 * uses EquipmentDataManager, UserDepartmentManager and ObserverManager for lookups and to build
 * participant lists.
 */
package com.calvetor.parser;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;

import com.calvetor.EwinApplication;
import com.calvetor.bean.MaintenanceMissionDetail;
import com.calvetor.bean.MissionParticipant;
import com.calvetor.dao.Equipment;
import com.calvetor.dao.EquipmentField;
import com.calvetor.dao.EquipmentFieldRecord;
import com.calvetor.dao.EquipmentFieldType;
import com.calvetor.dao.EquipmentType;
import com.calvetor.dao.MaintenanceMaterialRelation;
import com.calvetor.dao.MaintenanceMission;
import com.calvetor.dao.MaintenanceMissionEquipment;
import com.calvetor.dao.MaintenanceRecord;
import com.calvetor.dao.Observer;
import com.calvetor.dao.Picture;
import com.calvetor.dao.RuleRecord;
import com.calvetor.dao.User;
import com.calvetor.manager.ObserverManager;
import com.calvetor.manager.UserDepartmentManager;
import com.calvetor.manager.EquipmentDataManager;
import com.calvetor.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MissionJsonParser {

	/**
	 * JSON key names; some, such as missionId, maintenanceTypeId, note and missionCycle, are
	 * matched by both the mission reader and the record reader.
	 */
	private static final String KEY_RECORDS = "records";

	private static final String KEY_REPLY = "reply";

	private static final String KEY_RULE_RECORDS = "maintenanceRuleRecords";

	private static final String KEY_EQUIPMENT = "equipment";

	private static final String KEY_STATUS_TYPE_ID = "statusTypeId";

	private static final String KEY_MAINTENANCE_TIME = "maintenanceTime";

	private static final String KEY_RECORD_SEQUENCE = "recordSequence";

	private static final String KEY_HANDLER = "handler";

	private static final String KEY_PICTURES = "pictures";

	private static final String KEY_EQUIPMENT_FIELDS = "equipmentFields";

	private static final String KEY_MISSION = "mission";

	private static final String KEY_MISSION_ID = "missionId";

	private static final String KEY_MISSION_SEQUENCE = "missionSequence";

	private static final String KEY_MISSION_NAME = "missionName";

	private static final String KEY_MAINTENANCE_TYPE_ID = "maintenanceTypeId";

	private static final String KEY_CUTOFF_TIME = "cutoffTime";

	private static final String KEY_START_TIME = "startTime";

	private static final String KEY_MISSION_STATUS = "missionStatus";

	private static final String KEY_STATUS = "status";

	private static final String KEY_CREATE_TIME = "createTime";

	private static final String KEY_EQUIPMENT_TYPE = "equipmentType";

	private static final String KEY_MISSION_QUANTITY = "missionQuantity";

	private static final String KEY_COMPLETED_QUANTITY = "completedQuantity";

	private static final String KEY_EXECUTORS = "executors";

	private static final String KEY_NOTE = "note";

	private static final String KEY_CREATOR = "creator";

	private static final String KEY_BUILDING = "building";

	private static final String KEY_MISSION_CYCLE = "missionCycle";

	private static final String KEY_MISSION_CYCLE_DAYS= "missionCycleDays";

	private static final String KEY_TYPE = "type";

	private static final String KEY_EQUIPMENTS = "equipments";

	private static final String KEY_UPDATE_TIME = "updateTime";

	private static final String KEY_OBSERVERS = "observers";

	private static final String KEY_UNIQUE_TAG = "uniqueTag";

	private static final String KEY_REPLIES = "replies";

	private static final String KEY_MATERIAL_RELATION_IDS = "materialRelationIds";

	/**
	 * 解析专项任务
	 *
	 * @param jsonData
	 *            任务详情json对象
	 */
	public static MaintenanceMissionDetail parseMissionDetail(String jsonData) {
		// Created before the try, so the caller gets a non-null detail even when parsing fails,
		// holding any fields set before the exception.
		MaintenanceMissionDetail missionDetail = new MaintenanceMissionDetail();
		JsonReader reader = null;
		try {
			reader = new JsonReader(new StringReader(jsonData));
			reader.beginObject();
			while (reader.hasNext()) {
				String jsonKey = reader.nextName();
				if (jsonKey.equals(KEY_MISSION)) {
					missionDetail.setMission(readMission(reader));
				} else if (jsonKey.equals(KEY_RECORDS)) {
					missionDetail.setRecords(readRecords(reader));
				} else if(jsonKey.equals(KEY_REPLY)){
					// At this level replies sit under the key "reply", while readMission reads
					// them under "replies"; both go through ReplyParser.readReplies.
					missionDetail.setReplies(ReplyParser.readReplies(reader));
				} else if (jsonKey.equals(KEY_COMPLETED_QUANTITY)){
					missionDetail.setCompletedQuantity(reader.nextInt());
				} else if(jsonKey.equals(KEY_OBSERVERS)){
					missionDetail.setObservers(CommonJsonParser.readUsers(reader));
				} else if(jsonKey.equals(KEY_MATERIAL_RELATION_IDS)){
					// Reads a flat array of numeric ids, e.g. [3, 7] gives the list 3, 7; an empty
					// array gives an empty list, not null.
					List<Long> materialRelationId = new ArrayList<>();
					reader.beginArray();
					while(reader.hasNext()){
						materialRelationId.add(reader.nextLong());
					}
					reader.endArray();
					missionDetail.setMaterialRelationIds(materialRelationId);
				} else {
					// skipValue consumes an entire unknown value, including nested objects, so the
					// loop stays on key boundaries.
					reader.skipValue();
				}
			}

			reader.endObject();
		} catch (Exception e) {
			// Any exception, such as a NumberFormatException from a non-numeric id or an
			// IllegalStateException from an unexpected token, stops parsing and is only printed,
			// never rethrown.
			e.printStackTrace();
		} finally {
			// Closing in finally releases the reader on both the success and failure paths; a
			// close failure is printed and ignored.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return missionDetail;
	}

	/**
	 * Expects a top-level JSON array of mission objects. On failure the list holds the missions
	 * read so far, and the exception is also reported through MobclickAgent with the application
	 * context.
	 */
	public static List<MaintenanceMission> parseMissions(String jsonData) {

		List<MaintenanceMission> missionList = new ArrayList<MaintenanceMission>();
		JsonReader reader = null;
		try {
			reader = new JsonReader(new StringReader(jsonData));
			reader.beginArray();
			while (reader.hasNext()) {
				missionList.add(readMission(reader));
			}
			reader.endArray();
		} catch (Exception e) {
			e.printStackTrace();
			MobclickAgent.reportError(EwinApplication.getInstance(), e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
					e.printStackTrace();
					MobclickAgent.reportError(EwinApplication.getInstance(), e);
				}
			}
		}
		return missionList;
	}

	/**
	 * android.util.JsonReader first appears at API level 11, and the annotation keeps lint from
	 * flagging its use here.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static MaintenanceMission readMission(JsonReader reader)
			throws IOException {
		MaintenanceMission mission = new MaintenanceMission();
		List<Equipment> equipments = null;
		EquipmentType equipmentType = null;
		// Reused for every time field; each arrives as milliseconds since the epoch and is wrapped
		// in a Date.
		long longData;
		List<User> observers = null;
		List<Long> materialRelationIds = null;
		reader.beginObject();
		while (reader.hasNext()) {
			String jsonKey = reader.nextName();
			if (jsonKey.equals(KEY_MISSION_ID)) {
				mission.setMissionId(reader.nextLong());
			} else if (jsonKey.equals(KEY_MISSION_SEQUENCE)) {
				mission.setMissionSequence(reader.nextString());
			} else if (jsonKey.equals(KEY_MISSION_NAME)) {
				mission.setMissionName(reader.nextString());
			} else if (jsonKey.equals(KEY_MAINTENANCE_TYPE_ID)) {
				mission.setMaintenanceTypeId(reader.nextInt());
			} else if (jsonKey.equals(KEY_CUTOFF_TIME)) {
				longData = reader.nextLong();
				mission.setCutoffTime(new Date(longData));
			} else if (jsonKey.equals(KEY_START_TIME)) {
				longData = reader.nextLong();
				mission.setStartTime(new Date(longData));
			} else if (jsonKey.equals(KEY_MISSION_STATUS)) {
				mission.setMissionStatus(reader.nextInt());
			} else if (jsonKey.equals(KEY_STATUS)) {
				mission.setStatus(reader.nextInt());
			} else if (jsonKey.equals(KEY_CREATE_TIME)) {
				longData = reader.nextLong();
				mission.setCreateTime(new Date(longData));
			} else if (jsonKey.equals(KEY_EQUIPMENT_TYPE)) {
				// Held until bindMission, which sets both the type object and its id.
				equipmentType = CommonJsonParser.readEquipmentType(reader);
			} else if (jsonKey.equals(KEY_MISSION_QUANTITY)) {
				// The JSON key missionQuantity fills the mission's equipment quantity.
				mission.setEquipmentQuantity(reader.nextInt());
			} else if (jsonKey.equals(KEY_COMPLETED_QUANTITY)) {
				mission.setCompletedQuantity(reader.nextInt());
			} else if (jsonKey.equals(KEY_EXECUTORS)) {
				// Executors, creator and building are set on the mission right away because
				// bindMission reads them back through the getters.
				mission.setExecutors(CommonJsonParser.readUsers(reader));
			} else if (jsonKey.equals(KEY_NOTE)) {
				mission.setNote(reader.nextString());
			} else if (jsonKey.equals(KEY_CREATOR)) {
				mission.setCreator(CommonJsonParser.readUser(reader));
			} else if (jsonKey.equals(KEY_BUILDING)) {
				mission.setBuilding(CommonJsonParser.readBuilding(reader));
			} else if (jsonKey.equals(KEY_MISSION_CYCLE)) {
				mission.setMissionCycle(reader.nextInt());
			} else if (jsonKey.equals(KEY_MISSION_CYCLE_DAYS)) {
				mission.setMissionCycleDays(reader.nextInt());
			} else if (jsonKey.equals(KEY_TYPE)) {
				mission.setType(reader.nextInt());
			} else if (jsonKey.equals(KEY_EQUIPMENTS)) {
				// Equipment objects themselves are not stored on the mission; bindMission turns
				// them into mission-equipment association rows.
				equipments = CommonJsonParser.readEquipments(reader);
			} else if (jsonKey.equals(KEY_UPDATE_TIME)) {
				longData = reader.nextLong();
				mission.setUpdateTime(new Date(longData));
			} else if (jsonKey.equals(KEY_OBSERVERS)) {
				// Kept as users here; bindMission converts them into Observer rows and
				// participants.
				observers = CommonJsonParser.readUsers(reader);
			} else if(jsonKey.equals(KEY_REPLIES)){
				mission.setReplies(ReplyParser.readReplies(reader));
			} else if(jsonKey.equals(KEY_MATERIAL_RELATION_IDS)){
				materialRelationIds = new ArrayList<>();
				reader.beginArray();
				while(reader.hasNext()){
					materialRelationIds.add(reader.nextLong());
				}
				reader.endArray();
			} else {
				reader.skipValue();
			}
		}
		reader.endObject();
		return bindMission(mission, equipments, equipmentType, observers,materialRelationIds);
	}

	/**
	 * Every element is kept; there is no null filtering as in the meter readers.
	 */
	public static List<MaintenanceRecord> readRecords(JsonReader reader)
			throws IOException {
		List<MaintenanceRecord> records = new ArrayList<MaintenanceRecord>();
		reader.beginArray();
		while (reader.hasNext()) {
			records.add(readRecord(reader));
		}
		reader.endArray();
		return records;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private static MaintenanceRecord readRecord(JsonReader reader)
			throws IOException {
		MaintenanceRecord record = new MaintenanceRecord();
		Equipment equipment = null;
		User handler = null;
		List<Picture> pictures = null;
		List<EquipmentFieldRecord> equipmentFieldRecords = null;
		List<RuleRecord> ruleRecords = null;
		long longData;
		reader.beginObject();
		while (reader.hasNext()) {
			String jsonKey = reader.nextName();
			if (jsonKey.equals(KEY_EQUIPMENT)) {
				equipment = CommonJsonParser.readEquipment(reader);
			} else if (jsonKey.equals(KEY_MISSION_ID)) {
				record.setMissionId(reader.nextLong());
			} else if (jsonKey.equals(KEY_MAINTENANCE_TYPE_ID)) {
				record.setMaintenanceTypeId(reader.nextInt());
			}
                else if(KEY_STATUS_TYPE_ID.equals(jsonKey)){
				record.setStatusTypeId(reader.nextInt());
			}else if (jsonKey.equals(KEY_NOTE)) {
				record.setNote(reader.nextString());
			} else if (jsonKey.equals(KEY_MAINTENANCE_TIME)) {
				longData = reader.nextLong();
				record.setMaintenanceTime(new Date(longData));
			} else if (jsonKey.equals(KEY_RECORD_SEQUENCE)) {
				record.setRecordSequence(reader.nextString());
			} else if (jsonKey.equals(KEY_UNIQUE_TAG)) {
				// uniqueTag links pictures, field records and rule records in bindRecord; if it is
				// empty, the pictures are not attached.
				record.setUniqueTag(reader.nextString());
			} else if (jsonKey.equals(KEY_MISSION_CYCLE)) {
				record.setMissionCycle(reader.nextInt());
			} else if (jsonKey.equals(KEY_HANDLER)) {
				handler = CommonJsonParser.readUser(reader);
			} else if (jsonKey.equals(KEY_PICTURES)) {
				pictures = CommonJsonParser.readPictures(reader);
			} else if (jsonKey.equals(KEY_EQUIPMENT_FIELDS)) {
				equipmentFieldRecords = CommonJsonParser
						.readEquipmentFieldRecords(reader);
			} else if(KEY_RULE_RECORDS.equals(jsonKey)){
				ruleRecords = CommonJsonParser.readRuleRecords(reader);
			}else {
				reader.skipValue();
			}
		}
		reader.endObject();
		// Binding after endObject guarantees that uniqueTag and maintenanceTypeId are known
		// whatever order the keys arrived in.
		return bindRecord(record, pictures, equipment, handler,
				equipmentFieldRecords, ruleRecords);
	}

	/**
	 * 绑定数据
	 *
	 */
	private static MaintenanceRecord bindRecord(MaintenanceRecord record,
			List<Picture> pictures, Equipment equipment, User handler,
			List<EquipmentFieldRecord> equipmentFieldRecords,List<RuleRecord> ruleRecords) {
		// 解析设备
		if (null != equipment) {
			record.setEquipment(equipment);
			record.setEquipmentId(equipment.getEquipmentId());
		}
		// 解析处理人
		if (null != handler) {
			record.setHandler(handler);
			// Both the handler's uniqueId and userName are copied onto the record as well as the
			// handler object.
			record.setUniqueId(handler.getUniqueId());
            record.setUserName(handler.getUserName());
		}

		if (null != equipmentFieldRecords && equipmentFieldRecords.size() > 0) {
			for (EquipmentFieldRecord efRecord : equipmentFieldRecords) {
				// Each field record is keyed by the record's uniqueTag and typed by its
				// maintenanceTypeId, so these must be read before binding.
				efRecord.setRelationId(record.getUniqueTag());
				efRecord.setRelationType(record.getMaintenanceTypeId());
				// Two cached lookups, field by fieldId and then field type by the field's
				// fieldTypeId; if either is missing, fieldTypeCode stays unset and the record is
				// still attached.
				EquipmentField field = EquipmentDataManager.getInstance().getEquipmentField(
						efRecord.getFieldId());
				if (field != null) {
					EquipmentFieldType fieldType = EquipmentDataManager.getInstance().getFieldType(
							field.getFieldTypeId());
					if (fieldType != null) {
						efRecord.setFieldTypeCode(fieldType.getFieldTypeCode());
					}
				}
			}
			record.setEquipmentFields(equipmentFieldRecords);
		}

		// 解析图片
		if (null != pictures && pictures.size() > 0 && !StringUtils.isEmpty(record.getUniqueTag())) {
			for (Picture picture : pictures) {
				// Record pictures get the fixed type value 6, unlike the 9 used for monthly meter
				// pictures.
				picture.setType(6);
				// relationId使用uniqueTag
				picture.setRelationId(String.valueOf(record.getUniqueTag()));
			}
			record.setPictures(pictures);
		}

		//解析保养指导
		if(ruleRecords!=null&&ruleRecords.size()>0){
			for(RuleRecord ruleRecord:ruleRecords){
                // Rule records share the record's uniqueTag and get the fixed maintenance type id
                // 14, whatever the record's own maintenanceTypeId.
                ruleRecord.setUniqueTag(record.getUniqueTag());
                ruleRecord.setMaintenanceTypeId(14);
			}
			record.setRuleRecords(ruleRecords);
		}

		return record;
	}

	/**
	 * 绑定数据
	 */
	private static MaintenanceMission bindMission(MaintenanceMission mission,
			List<Equipment> equipments, EquipmentType equipmentType,
			List<User> observers, List<Long> materialRelationIds) {
		// The building id is derived from the nested building set during reading, and is left
		// unset when no building was present.
		if (null != mission.getBuilding()) {
			mission.setBuildingId(mission.getBuilding().getBuildingId());
		}
		// 创建人的ID同样取自嵌套的创建人（按创建人查询任务时用）
		if (null != mission.getCreator()) {
			mission.setCreatorId(mission.getCreator().getUniqueId());
		}
		// 解析任务绑定的设备列表
		if (null != equipments && equipments.size() > 0) {
			List<MaintenanceMissionEquipment> missionEquipmentAssociations = new ArrayList<MaintenanceMissionEquipment>();
			for (Equipment e : equipments) {
				// One association per equipment in JSON order, built from the mission id and the
				// equipment id with 0 as the third argument.
				missionEquipmentAssociations.add(new MaintenanceMissionEquipment(mission.getMissionId(), e.getEquipmentId(), 0));
			}
			mission.setMissionEquipments(missionEquipmentAssociations);
		}
		// 解析设备类型
		if (null != equipmentType) {
			mission.setEquipmentType(equipmentType);
			mission.setEquipmentTypeId(equipmentType.getEquipmentTypeId());
		}
		// 任务参与人
		List<MissionParticipant> missionParticipants = new ArrayList<MissionParticipant>();
		//创建人
		User creator = UserDepartmentManager.getInstance().getUser(mission.getCreatorId());
		// 执行人
		if (null != mission.getExecutors()) {
			for (User user : mission.getExecutors()) {
				//若当前创建人，则不重复加入参与者列表
				if(creator != null &&  user.equals(creator)){
					continue;
				}
				missionParticipants.add(new MissionParticipant(user, true, false));
			}
		}
		if(creator != null){
			// Participant order is executors, then the creator, then observers.
			missionParticipants.add(new MissionParticipant(creator,true,true));
		}

		// 观察者
		if (null != observers && observers.size() > 0) {
			List<Observer> observerList = new ArrayList<>();
			Observer observer;
			for (User user : observers) {
				observer = new Observer();
				// Each observer row gets relation type 8 and the mission id as a string, e.g.
				// mission 42 gives relationId "42".
				observer.setRelationType(8);

				observer.setRelationId(String.valueOf(mission.getMissionId()));
				observer.setObserverUserId(user.getUniqueId());

				observerList.add(observer);
			}
			mission.setObservers(observerList);
			// The observer rows are also turned into participants by ObserverManager and appended
			// after the creator.
			List<MissionParticipant> observerParticipants = ObserverManager.getInstance().toParticipants(observerList);
			missionParticipants.addAll(observerParticipants);
		}
		// Participants are always set, as an empty list when there are no executors, no found
		// creator and no observers.
		mission.setParticipants(missionParticipants);

		//物料关系
		if(materialRelationIds != null && materialRelationIds.size() >0 ){
			List<MaintenanceMaterialRelation> materialRelations= new ArrayList<MaintenanceMaterialRelation>();
			for(long relationId : materialRelationIds){
				// One relation per id, e.g. ids 3 and 7 on mission 42 with maintenance type 2 give
				// (3, 42, 2) and (7, 42, 2).
				materialRelations.add(new MaintenanceMaterialRelation(relationId,mission.getMissionId(), mission.getMaintenanceTypeId()));
			}
			mission.setMaintenanceMaterialRelations(materialRelations);
		}

		return mission;
	}
}
