/*
 * Streams meter data from an android.util.JsonReader into MeterMonthRecord, MeterRecord and
 * MeterInfo objects. Each public read method consumes exactly one JSON object or array, so the
 * reader must sit at its start, and IOException propagates to the caller. Unknown keys are
 * skipped. Nested equipment, pictures, building and apartment are read by CommonJsonParser into
 * locals. After the closing brace a private bind method attaches them, copies their ids, and for
 * equipment looks up the equipment type through EquipmentDataManager to set the record's type
 * code. The list readers loop over an array, calling the single-object readers.
 */
package com.calvetor.parser;

import android.util.JsonReader;

import com.calvetor.dao.Apartment;
import com.calvetor.dao.Building;
import com.calvetor.dao.Equipment;
import com.calvetor.dao.EquipmentType;
import com.calvetor.dao.MeterInfo;
import com.calvetor.dao.MeterMonthRecord;
import com.calvetor.dao.MeterRecord;
import com.calvetor.dao.Picture;
import com.calvetor.manager.EquipmentDataManager;
import com.calvetor.util.DateUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MeterJsonParser {
	/**
	 * JSON key names shared by all three object readers; readMonthRecord and readMeterRecord match
	 * the same record keys, except that only the monthly reader handles pictures.
	 */
	private static String KEY_METER_RECORD_ID = "meterRecordId";
	private static String KEY_READING = "reading";
	private static String KEY_EQUIPMENT = "equipment";
	private static String KEY_PICTURES = "pictures";
	private static String KEY_NOTE = "note";
	private static String KEY_CREATE_TIME = "createTime";
	private static String KEY_RATE = "rate";
	private static String KEY_USED_AMOUNT = "usedAmount";
	private static String KEY_PRICE = "price";
	private static String KEY_PAYMENT = "payment";
	private static String KEY_READING_MONTH = "readingMonth";
	private static String KEY_METER_INFO_ID = "meterInfoId";
	private static String KEY_BUILDING = "building";
	private static String KEY_APARTMENT = "apartment";
	private static String KEY_ROW_NUM = "rowNum";
	private static String KEY_PLACE = "place";
	private static String KEY_COMPANY_NAME = "companyName";
	private static String KEY_OWN_CODE = "ownCode";

	/**
	 * 读取月抄表记录
	 */
	public static List<MeterMonthRecord> readMonthRecords(JsonReader reader)
			throws IOException {
		// An empty JSON array yields an empty list, not null.
		List<MeterMonthRecord> records = new ArrayList<MeterMonthRecord>();

		MeterMonthRecord monthRecord;
		reader.beginArray();
		while (reader.hasNext()) {
			monthRecord = readMonthRecord(reader);
			if (null != monthRecord) {
				records.add(monthRecord);
			}
		}
		reader.endArray();
		return records;
	}

	/**
	 * 读取一条月抄表记录
	 */
	public static MeterMonthRecord readMonthRecord(JsonReader reader)
			throws IOException {
		MeterMonthRecord monthRecord = new MeterMonthRecord();
		Equipment equipment = null;
		List<Picture> pictures = null;
		// Keys may arrive in any order, so nested values are only collected here and linked in
		// bindMonthRecord once the whole object has been read.
		reader.beginObject();
		while (reader.hasNext()) {
			String jsonKey = reader.nextName();
			if (jsonKey.equals(KEY_METER_RECORD_ID)) {
				monthRecord.setMeterRecordId(reader.nextLong());
			} else if (jsonKey.equals(KEY_READING)) {
				// nextString also returns numbers in string form, so both "12.5" and 12.5 become
				// 12.5f; text that is not a number makes Float.parseFloat throw
				// NumberFormatException, which leaves the reader mid-object.
				monthRecord.setReading((Float.parseFloat(reader.nextString())));
			} else if (jsonKey.equals(KEY_EQUIPMENT)) {
				equipment = CommonJsonParser.readEquipment(reader);
			} else if (jsonKey.equals(KEY_PICTURES)) {
				pictures = CommonJsonParser.readPictures(reader);
			} else if (jsonKey.equals(KEY_NOTE)) {
				monthRecord.setNote(reader.nextString());
			} else if (jsonKey.equals(KEY_CREATE_TIME)) {
				monthRecord.setCreateTime(reader.nextLong());
			} else if (jsonKey.equals(KEY_RATE)) {
				monthRecord.setRate(Float.parseFloat(reader.nextString()));
			} else if (jsonKey.equals(KEY_USED_AMOUNT)) {
				monthRecord.setUsedAmount((Float.parseFloat(reader.nextString())));
			} else if (jsonKey.equals(KEY_PRICE)) {
				monthRecord.setPrice((Float.parseFloat(reader.nextString())));
			} else if (jsonKey.equals(KEY_PAYMENT)) {
				monthRecord.setPayment((Float.parseFloat(reader.nextString())));
			} else if (jsonKey.equals(KEY_READING_MONTH)) {
				monthRecord.setReadingMonth(reader.nextString());
			} else {
				// skipValue consumes a whole nested object or array, keeping the reader aligned on
				// the next key.
				reader.skipValue();
			}
		}
		reader.endObject();
		// Binding after endObject means picture relation ids use the final meterRecordId even when
		// "pictures" appears before "meterRecordId" in the JSON.
		return bindMonthRecord(monthRecord, equipment, pictures);
	}

	/**
	 * Same key handling as readMonthRecord but without pictures, and binding sets no day string;
	 * only equipment and its type code are linked.
	 */
	public static MeterRecord readMeterRecord(JsonReader reader)
			throws IOException {
		MeterRecord record = new MeterRecord();
		Equipment equipment = null;
		reader.beginObject();

		while (reader.hasNext()) {
			String jsonKey = reader.nextName();
			if (jsonKey.equals(KEY_METER_RECORD_ID)) {
				record.setMeterRecordId(reader.nextLong());
			} else if (jsonKey.equals(KEY_READING)) {
				record.setReading(Float.parseFloat(reader.nextString()));
			} else if (jsonKey.equals(KEY_EQUIPMENT)) {
				equipment = CommonJsonParser.readEquipment(reader);
			} else if (jsonKey.equals(KEY_NOTE)) {
				record.setNote(reader.nextString());
			} else if (jsonKey.equals(KEY_CREATE_TIME)) {
				record.setCreateTime(reader.nextLong());
			} else if (jsonKey.equals(KEY_RATE)) {
				record.setRate(Float.parseFloat(reader.nextString()));
			} else if (jsonKey.equals(KEY_USED_AMOUNT)) {
				record.setUsedAmount((Float.parseFloat(reader.nextString())));
			} else if (jsonKey.equals(KEY_PRICE)) {
				record.setPrice((Float.parseFloat(reader.nextString())));
			} else if (jsonKey.equals(KEY_PAYMENT)) {
				record.setPayment((Float.parseFloat(reader.nextString())));
			} else if (jsonKey.equals(KEY_READING_MONTH)) {
				record.setReadingMonth(reader.nextString());
			} else {
				reader.skipValue();
			}
		}
		reader.endObject();

		return bindMeterRecord(record, equipment);
	}

	public static List<MeterInfo> readMeterInfos(JsonReader reader)
			throws IOException {
		List<MeterInfo> meterInfos = new ArrayList<MeterInfo>();
		MeterInfo meterInfo;
		reader.beginArray();
		while (reader.hasNext()) {
			meterInfo = readMeterInfo(reader);
			if (null != meterInfo) {
				meterInfos.add(meterInfo);
			}
		}
		reader.endArray();
		return meterInfos;
	}

	/**
	 * Reads one meter info object; building and apartment are held until bindMeterInfo copies
	 * their ids.
	 */
	public static MeterInfo readMeterInfo(JsonReader reader) throws IOException {
		MeterInfo meterInfo = new MeterInfo();
		Building building = null;
		Apartment apartment = null;
		reader.beginObject();
		while (reader.hasNext()) {
			String jsonKey = reader.nextName();
			if (jsonKey.equals(KEY_METER_INFO_ID)) {
				meterInfo.setMeterInfoId(reader.nextLong());
			} else if (jsonKey.equals(KEY_BUILDING)) {
				building = CommonJsonParser.readBuilding(reader);
			} else if (jsonKey.equals(KEY_APARTMENT)) {
				apartment = CommonJsonParser.readApartment(reader);
			} else if (jsonKey.equals(KEY_ROW_NUM)) {
				// rowNum must be an integer-valued JSON token; nextInt throws
				// NumberFormatException for a fraction such as 1.5.
				meterInfo.setRowNum(reader.nextInt());
			} else if (jsonKey.equals(KEY_PLACE)) {
				meterInfo.setPlace(reader.nextString());
			} else if (jsonKey.equals(KEY_COMPANY_NAME)) {
				meterInfo.setCompanyName(reader.nextString());
			} else if (jsonKey.equals(KEY_OWN_CODE)) {
				meterInfo.setOwnCode(reader.nextString());
			} else if (jsonKey.equals(KEY_RATE)) {
				meterInfo.setRate(Float.parseFloat(reader.nextString()));
			} else {
				reader.skipValue();
			}
		}
		reader.endObject();
		return bindMeterInfo(meterInfo, building, apartment);
	}

	/**
	 * 绑定月抄表记录的关联数据
	 */
	private static MeterMonthRecord bindMonthRecord(
			MeterMonthRecord monthRecord, Equipment equipment,
			List<Picture> pictures) {
		EquipmentType equipmentType = null;
		// 绑定设备
		if (null != equipment) {
			monthRecord.setEquipment(equipment);
			monthRecord.setEquipmentId(equipment.getEquipmentId());
			// The type code comes from the locally cached equipment type keyed by the equipment's
			// type id; if no type is found, the record's type is left unset.
			equipmentType = EquipmentDataManager.getInstance().getEquipmentType(equipment.getEquipmentTypeId());
			if(null != equipmentType){
				monthRecord.setType(equipmentType.getOwnCode());
			}
		}
		// 绑定图片
		if (null != pictures && pictures.size() > 0) {
			for (Picture picture : pictures) {
				// Each picture is tied to its record through the record id as a string, e.g.
				// meterRecordId 42 gives relationId "42".
				picture.setRelationId(String.valueOf(monthRecord
						.getMeterRecordId()));
				// Every picture of a monthly record gets the fixed type value 9.
				picture.setType(9);
			}
			monthRecord.setPictures(pictures);
		}
		// The record's day is derived from createTime, read as milliseconds, by passing the
		// pattern yyyyMMdd to DateUtil.formatDate.
		monthRecord.setDay(DateUtil.formatDate("yyyyMMdd", new Date(monthRecord.getCreateTime())));
		return monthRecord;
	}

	private static MeterRecord bindMeterRecord(MeterRecord meterRecord,
			Equipment equipment) {
		// Without equipment, the record keeps no equipment id or type.
		if (null != equipment) {
			meterRecord.setEquipment(equipment);
			meterRecord.setEquipmentId(equipment.getEquipmentId());
			EquipmentType equipmentType = EquipmentDataManager.getInstance().getEquipmentType(equipment.getEquipmentTypeId());
			if(null != equipmentType){
				meterRecord.setType(equipmentType.getOwnCode());
			}
		}
		return meterRecord;
	}

	private static MeterInfo bindMeterInfo(MeterInfo meterInfo,
			Building building, Apartment apartment) {
		// Building and apartment are linked independently, so either can be present without the
		// other.
		if (null != building) {
			meterInfo.setBuilding(building);
			meterInfo.setBuildingId(building.getBuildingId());
		}
		if (null != apartment) {
			meterInfo.setApartment(apartment);
			meterInfo.setApartmentId(apartment.getApartmentId());
		}
		return meterInfo;
	}
}
