/*
 * Turns sync JSON strings into bean objects with Android's streaming JsonReader. Each parse method
 * wraps a whole string in a reader, hands it to the matching read method, and closes the reader in
 * finally. Each read method consumes one JSON object name by name, fills the fields whose names
 * match the key constants, and passes over the rest with skipValue. Errors are printed and
 * swallowed. List parsers then return the items read so far, and single-object parsers return
 * null. Rule sections are passed on to RuleDataParser.
 */
package com.calvetor.sync;

import android.util.JsonReader;
import android.util.JsonToken;

import com.calvetor.bean.BuildingInfo;
import com.calvetor.bean.EquipmentFaqInfo;
import com.calvetor.bean.EquipmentInfo;
import com.calvetor.bean.RuleInfo;
import com.calvetor.bean.ZipResultInfo;
import com.calvetor.parser.RuleDataParser;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 数据解析类
 * 
 */
public class SyncDataParser {

	/**
	 * The key fields below are matched against JSON member names. The id and delete keys are used
	 * only by the building and equipment readers.
	 */
	private String buildingIdKey = "buildingId";

	private String checkFaqIdsKey = "checkFaqIds";

	private String deleteApartmentIdsKey = "deleteApartmentIds";

	private String deleteFloorIdsKey = "deleteFloorIds";

	private String deleteLocationIdsKey = "deleteLocationIds";

	private String deleteEquipmentIdsKey = "deleteEquipmentIds";// 删除设备数据Key

	private final String zipResultKey = "zipResult";

	private final String equipmentTypeRelsKey = "mrEquipmentTypeRels";

	private final String locationRelsKey = "mrLocationRels";

	private final String symbolsKey = "symbols";

	/**
	 * The time, url, size and type keys are shared by the building, equipment and zip result
	 * readers.
	 */
	private final String startTimeKey = "startTime";

	private final String endTimeKey = "endTime";

	private final String fileSizeKey = "fileSize";

	private final String urlKey = "url";

	private final String typeKey = "type";

	/**
	 * 解析楼盘数据
	 * 
	 * @param jsonStr
	 * @return
	 */
	protected List<BuildingInfo> parseBuildingInfos(String jsonStr) {
		// Created before parsing, so "[]" gives an empty list and an IOException part way through
		// returns the buildings read before it.
		List<BuildingInfo> buildingInfos = new ArrayList<BuildingInfo>();
		JsonReader jsonReader = null;
		try {
			jsonReader = new JsonReader(new StringReader(jsonStr));
			// The top level must be an array. An object here raises IllegalStateException, which
			// the IOException catch below does not handle.
			jsonReader.beginArray();
			while (jsonReader.hasNext()) {
				buildingInfos.add(readBuildingInfo(jsonReader));
			}
			jsonReader.endArray();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The reader is null only when the constructor threw.
			if (jsonReader != null) {
				try {
					jsonReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return buildingInfos;
	}

	/**
	 * 解析楼盘信息对象
	 * 
	 * @param jsonReader
	 * @return
	 */
	protected BuildingInfo readBuildingInfo(JsonReader jsonReader)
			throws IOException {
		BuildingInfo buildingInfo = new BuildingInfo();
		String name = null;
		jsonReader.beginObject();
		while (jsonReader.hasNext()) {
			name = jsonReader.nextName();
			// Every branch also requires a non-null value. A JSON null falls through to skipValue
			// and leaves the field at its default, so {"buildingId":null,"type":2} sets only type
			// to 2.
			if (name.equals(buildingIdKey)
					&& jsonReader.peek() != JsonToken.NULL) {
				// nextString also accepts a numeric token and returns its text, so 12 becomes
				// "12".
				buildingInfo.setBuildingId(jsonReader.nextString());
			} else if (startTimeKey.equals(name)
					&& jsonReader.peek() != JsonToken.NULL) {
				buildingInfo.setStartTime(jsonReader.nextLong());
			} else if (endTimeKey.equals(name)
					&& jsonReader.peek() != JsonToken.NULL) {
				buildingInfo.setEndTime(jsonReader.nextLong());
			} else if (urlKey.equals(name)
					&& jsonReader.peek() != JsonToken.NULL) {
				buildingInfo.setUrl(jsonReader.nextString());
			} else if (fileSizeKey.equals(name)
					&& jsonReader.peek() != JsonToken.NULL) {
				// nextInt throws NumberFormatException when the number has a fraction or does not
				// fit in an int.
				buildingInfo.setFileSize(jsonReader.nextInt());
			} else if (typeKey.equals(name)
					&& jsonReader.peek() != JsonToken.NULL) {
				buildingInfo.setType(jsonReader.nextInt());
			} else if (deleteApartmentIdsKey.equals(name)
					&& jsonReader.peek() != JsonToken.NULL) {
				// An empty array gives an empty list. A null value never reaches this branch, so
				// the setter is not called.
				List<Long> deleteApartmentIds = new ArrayList<Long>();
				jsonReader.beginArray();
				while (jsonReader.hasNext()) {
					deleteApartmentIds.add(jsonReader.nextLong());
				}
				jsonReader.endArray();
				buildingInfo.setDeleteApartmentIds(deleteApartmentIds);
			} else if (deleteFloorIdsKey.equals(name)
					&& jsonReader.peek() != JsonToken.NULL) {
				List<Long> deleteFloorIds = new ArrayList<Long>();
				jsonReader.beginArray();
				while (jsonReader.hasNext()) {
					deleteFloorIds.add(jsonReader.nextLong());
				}
				jsonReader.endArray();
				buildingInfo.setDeleteFloorIds(deleteFloorIds);
			} else if (deleteLocationIdsKey.equals(name)
					&& jsonReader.peek() != JsonToken.NULL) {
				List<Long> deleteLocationIds = new ArrayList<Long>();
				jsonReader.beginArray();
				while (jsonReader.hasNext()) {
					deleteLocationIds.add(jsonReader.nextLong());
				}
				jsonReader.endArray();
				buildingInfo.setDeleteLocationIds(deleteLocationIds);
			} else {
				// skipValue consumes a whole nested value, so the next nextName call lands on the
				// next member.
				jsonReader.skipValue();
			}
		}
		// Leaves the reader just past this object, so the caller's hasNext loop moves to the next
		// element.
		jsonReader.endObject();
		return buildingInfo;
	}

	/**
	 * 解析设备返回对象
	 * 
	 * @param jsonStr
	 * @return
	 */
	protected List<EquipmentInfo> parseEquipmentInfos(String jsonStr) {
		// Same flow as parseBuildingInfos: partial results are kept on an IOException.
		List<EquipmentInfo> equipmentInfos = new ArrayList<EquipmentInfo>();
		JsonReader jsonReader = null;
		try {
			jsonReader = new JsonReader(new StringReader(jsonStr));
			jsonReader.beginArray();
			while (jsonReader.hasNext()) {
				equipmentInfos.add(readEquipmentInfo(jsonReader));
			}
			jsonReader.endArray();
		} catch (IOException e) {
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
		return equipmentInfos;
	}

	/**
	 * 解析设备数据信息
	 * 
	 * @param jsonReader
	 * @return
	 * @throws IOException
	 */
	protected EquipmentInfo readEquipmentInfo(JsonReader jsonReader)
			throws IOException {
		EquipmentInfo equipmentInfo = new EquipmentInfo();
		String name = null;
		jsonReader.beginObject();
		while (jsonReader.hasNext()) {
			name = jsonReader.nextName();
			if (name.equals(buildingIdKey)
					&& jsonReader.peek() != JsonToken.NULL) {
				equipmentInfo.setBuildingId(jsonReader.nextString());
			} else if (startTimeKey.equals(name)
					&& jsonReader.peek() != JsonToken.NULL) {
				equipmentInfo.setStartTime(jsonReader.nextLong());
			} else if (endTimeKey.equals(name)
					&& jsonReader.peek() != JsonToken.NULL) {
				equipmentInfo.setEndTime(jsonReader.nextLong());
			} else if (urlKey.equals(name)
					&& jsonReader.peek() != JsonToken.NULL) {
				equipmentInfo.setUrl(jsonReader.nextString());
			} else if (fileSizeKey.equals(name)
					&& jsonReader.peek() != JsonToken.NULL) {
				equipmentInfo.setFileSize(jsonReader.nextInt());
			} else if (typeKey.equals(name)
					&& jsonReader.peek() != JsonToken.NULL) {
				equipmentInfo.setType(jsonReader.nextInt());
			} else if (deleteEquipmentIdsKey.equals(name)
					&& jsonReader.peek() != JsonToken.NULL) {
				// Equipment delete ids are read as strings, unlike the Long ids in the building
				// reader.
				List<String> deleteEquipmentIds = new ArrayList<String>();
				jsonReader.beginArray();
				while (jsonReader.hasNext()) {
					deleteEquipmentIds.add(jsonReader.nextString());
				}
				jsonReader.endArray();
				equipmentInfo.setDeleteEquipmentIds(deleteEquipmentIds);
			} else {
				jsonReader.skipValue();
			}
		}
		jsonReader.endObject();
		return equipmentInfo;
	}

	/**
	 * 解析规则库返回对象
	 * 
	 * @param jsonStr
	 * @return
	 */
	protected RuleInfo parseRuleInfo(String jsonStr) {
		// Stays null unless readRuleInfo returns normally.
		RuleInfo ruleInfo = null;
		JsonReader jsonReader = null;
		try {
			// The catch below takes every Exception, so a null jsonStr (NullPointerException from
			// StringReader) or a wrong token type also yields null.
			jsonReader = new JsonReader(new StringReader(jsonStr));
			ruleInfo = readRuleInfo(jsonReader);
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
		return ruleInfo;
	}

	/**
	 * 解析规则库返回ruleInfo对象
	 * 
	 * @param jsonReader
	 * @return
	 * @throws IOException
	 */
	protected RuleInfo readRuleInfo(JsonReader jsonReader) throws IOException {
		RuleInfo ruleInfo = new RuleInfo();
		String name = null;
		jsonReader.beginObject();
		while (jsonReader.hasNext()) {
			name = jsonReader.nextName();
			if (name.equals(zipResultKey)
					&& jsonReader.peek() != JsonToken.NULL) {
				// The nested zipResult object is read by readZipResultInfo, which consumes it up
				// to its closing brace.
				ZipResultInfo zipResult = readZipResultInfo(jsonReader);
				ruleInfo.setZipResult(zipResult);
			} else if (equipmentTypeRelsKey.equals(name)
					&& jsonReader.peek() != JsonToken.NULL) {
				// RuleDataParser must consume exactly this member's value, since the loop calls
				// nextName next.
				ruleInfo.setMrEquipmentTypeRels(RuleDataParser.readEquipmentTypeRels(jsonReader));
			} else if (locationRelsKey.equals(name)
					&& jsonReader.peek() != JsonToken.NULL) {
				ruleInfo.setMrLocationRels(RuleDataParser.readLocationRels(jsonReader));
			} else if (symbolsKey.equals(name)
					&& jsonReader.peek() != JsonToken.NULL) {
				ruleInfo.setSymbols(RuleDataParser.readSymbols(jsonReader));
			} else {
				jsonReader.skipValue();
			}
		}
		jsonReader.endObject();
		return ruleInfo;
	}

	/**
	 * 解析规则库标准规则返回zipResultInfo对象
	 * 
	 * @param jsonReader
	 * @return
	 * @throws IOException
	 */
	protected ZipResultInfo readZipResultInfo(JsonReader jsonReader)
			throws IOException {
		// Reads the same time, url, size and type fields as the building reader, but no id.
		ZipResultInfo zipResultInfo = new ZipResultInfo();
		String name = null;
		jsonReader.beginObject();
		while (jsonReader.hasNext()) {
			name = jsonReader.nextName();
			if (startTimeKey.equals(name)
					&& jsonReader.peek() != JsonToken.NULL) {
				zipResultInfo.setStartTime(jsonReader.nextLong());
			} else if (endTimeKey.equals(name)
					&& jsonReader.peek() != JsonToken.NULL) {
				zipResultInfo.setEndTime(jsonReader.nextLong());
			} else if (urlKey.equals(name)
					&& jsonReader.peek() != JsonToken.NULL) {
				zipResultInfo.setUrl(jsonReader.nextString());
			} else if (fileSizeKey.equals(name)
					&& jsonReader.peek() != JsonToken.NULL) {
				zipResultInfo.setFileSize(jsonReader.nextInt());
			} else if (typeKey.equals(name)
					&& jsonReader.peek() != JsonToken.NULL) {
				zipResultInfo.setType(jsonReader.nextInt());
			} else {
				jsonReader.skipValue();
			}
		}
		jsonReader.endObject();
		return zipResultInfo;
	}

	/**
	 * 解析设备常见故障同步的信息
	 * 
	 * @param jsonReader
	 * @return
	 * @throws IOException
	 */
	protected EquipmentFaqInfo readEquipmentFaqInfo(JsonReader jsonReader)
			throws IOException {
		EquipmentFaqInfo equipmentFaqInfo = new EquipmentFaqInfo();
		jsonReader.beginObject();
		String name = null;
		while (jsonReader.hasNext()) {
			name = jsonReader.nextName();
			// The literal here equals zipResultKey; the value is parsed by readZipResultInfo.
			if (name.equals("zipResult")) {
				equipmentFaqInfo.setInfo(readZipResultInfo(jsonReader));
			} else if (name.equals(checkFaqIdsKey)) {
				// Each entry is read as a long, and the list is stored as the checked FAQ ids.
				List<Long> checkFaqIds = new ArrayList<Long>();
				jsonReader.beginArray();
				while (jsonReader.hasNext()) {
					checkFaqIds.add(jsonReader.nextLong());
				}
				jsonReader.endArray();
				equipmentFaqInfo.setCheckedFaqIds(checkFaqIds);
			} else {
				jsonReader.skipValue();
			}
		}
		jsonReader.endObject();
		return equipmentFaqInfo;
	}

	/**
	 * 解析常见故障Json字符串
	 * @param jsonStr
	 * @return
	 */
	protected EquipmentFaqInfo parseEquipmentFaqInfo(String jsonStr) {
		// Stays null when an IOException occurs; other exceptions are not caught here.
		EquipmentFaqInfo equipmentFaqInfo = null;
		JsonReader jsonReader = null;
		try {
			jsonReader = new JsonReader(new StringReader(jsonStr));
			equipmentFaqInfo = readEquipmentFaqInfo(jsonReader);
		} catch (IOException e) {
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
		return equipmentFaqInfo;
	}
}
