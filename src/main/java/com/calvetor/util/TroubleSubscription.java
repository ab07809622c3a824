/*
 * Calls the trouble-subscription API to save the user's subscribed buildings, apartments and
 * system types, or to read them back. subscribe joins the chosen ids into comma-separated
 * parameters and posts them. loadMySubscription fetches the personal subscription and
 * stream-parses the JSON into three lists. Both log the request and the response under one random
 * tag, report errors with a nonzero code to analytics, and answer through an optional callback.
 */
package com.calvetor.util;

import android.util.JsonReader;
import android.util.Log;

import com.calvetor.EwinApplication;
import com.calvetor.bean.BaseLocation;
import com.calvetor.dao.Apartment;
import com.calvetor.dao.Building;
import com.calvetor.dao.EquipmentSystemType;
import com.calvetor.net.HttpClient;
import com.calvetor.net.HttpClient.RequestParams;
import com.calvetor.net.HttpClient.ResponseCallback;
import com.calvetor.parser.CommonJsonParser;
import com.umeng.analytics.MobclickAgent;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import com.calvetor.net.ApiResponse;

public class TroubleSubscription {
	private static String tag = TroubleSubscription.class.getSimpleName();
	private static Logger logger = Logger.getLogger(tag);
	/**
	 * Category label passed to every log message built in this class.
	 */
	private static String malfunctionType = "Malfunction";

	/**
	 * Receives the parsed subscription. In the shown code, onError is reached only from a failed
	 * request, never from a parse error.
	 */
	public interface LoadCallback {
		void onSuccess(List<Building> buildings, List<Apartment> apartments, List<EquipmentSystemType> types);

		void onError(int errorCode);
	}

	public interface SubscribeCallback {
		void onSuccess();

		void onError(int errorCode);
	}

	// subscribe or change subscription
	public static void subscribe(List<BaseLocation> locations, List<EquipmentSystemType> types, SubscribeCallback callback) {

		// One comma-separated id list is built for each parameter, and every id gets a trailing
		// comma that is trimmed later.
		StringBuilder buildingIdsSB = new StringBuilder();
		StringBuilder apartmentIdsSB = new StringBuilder();
		StringBuilder systemTypeIdsSB = new StringBuilder();
		for (BaseLocation location : locations) {
			// Type 1 locations go into buildingIds and type 2 into apartmentIds. Locations of any
			// other type are left out of the request.
			switch (location.getType()) {
			case 1:
				buildingIdsSB.append(location.getId()).append(",");
				break;
			case 2:
				apartmentIdsSB.append(location.getId()).append(",");
				break;
			default:
				break;
			}
		}

		for (EquipmentSystemType type : types) {
			systemTypeIdsSB.append(type.getSystemTypeId()).append(",");
		}

		final RequestParams params = new RequestParams();
		// The trailing comma is trimmed, so ids 4 and 7 give "4,7," and then "4,7". An empty list
		// leaves the parameter out entirely.
		if (buildingIdsSB.length() > 0) {
			buildingIdsSB.setLength(buildingIdsSB.length() - 1);
			params.put("buildingIds", buildingIdsSB.toString());
		}
		if (apartmentIdsSB.length() > 0) {
			apartmentIdsSB.setLength(apartmentIdsSB.length() - 1);
			params.put("apartmentIds", apartmentIdsSB.toString());
		}
		if (systemTypeIdsSB.length() > 0) {
			systemTypeIdsSB.setLength(systemTypeIdsSB.length() - 1);
			params.put("systemTypeIds", systemTypeIdsSB.toString());
		}
		// The random suffix links this request's log line to its response log line.
		final String uniqueTag="get InspectionEquipmentRecord by uniqueTag"+",RandomTag:"+ StringUtils.randomString(6);
		logger.debug(LogMessageBuilder.buildRequestLog(malfunctionType, "api/trouble/userTroubleSubscription", params, uniqueTag));
		HttpClient.post("api/trouble/userTroubleSubscription", params, new ResponseCallback() {
			@Override
			public void onSuccess(int statusCode, ApiResponse response, String content) {
				logger.debug(LogMessageBuilder.buildResponseSuccessLogWithParams(malfunctionType, "api/trouble/userTroubleSubscription", response, params, content, uniqueTag));
				if (callback != null) {
					callback.onSuccess();
				}
			}

			@Override
			public void onFailure(int errorCode, ApiResponse response, Exception e, String content) {
				logger.debug(LogMessageBuilder.buildResponseFailedLogWithParams(malfunctionType, "api/trouble/userTroubleSubscription", response, params, content, errorCode, uniqueTag));
				// Failures with error code 0 are not reported to analytics, but the callback still
				// receives them.
				if(errorCode!=0){
				MobclickAgent.reportError(EwinApplication.getInstance(), e);
				}
				if (callback != null) {
					callback.onError(errorCode);
				}
			}
		});
	}

	// get my subscription
	public static void loadMySubscription(LoadCallback callback) {
		final String uniqueTag="get myTroubleSubscription "+",RandomTag:"+ StringUtils.randomString(6);
		logger.debug(LogMessageBuilder.buildRunLog(malfunctionType, "api/trouble/userTroubleSubscription/personal", uniqueTag));

		// The GET request sends no parameters, because the server picks the subscription for the
		// current user.
		HttpClient.get("api/trouble/userTroubleSubscription/personal", null, new ResponseCallback() {
			@Override
			public void onSuccess(int statusCode, ApiResponse response, String content) {
				List<Building> buildings = new ArrayList<Building>();
				List<Apartment> apartments = new ArrayList<Apartment>();
				List<EquipmentSystemType> types = new ArrayList<EquipmentSystemType>();
				logger.debug(LogMessageBuilder.buildResponseSuccessLog(malfunctionType, "api/trouble/userTroubleSubscription/personal", response, content, uniqueTag));
				// Empty content counts as a success with three empty lists, so callers need not
				// handle null.
				if (StringUtils.isEmpty(content)) {
					Log.d(tag, "get myTroubleSubscription success response.size = 0");
					logger.debug("get myTroubleSubscription success response.size = 0");
					if (callback != null) {
						callback.onSuccess(buildings, apartments, types);
					}
					return;
				}

				try {
					JsonReader reader = new JsonReader(new StringReader(content));
					reader.beginObject(); // object {
					// Fields can come in any order. Unknown fields are skipped so that the reader
					// stays aligned with the next name.
					while (reader.hasNext()) {
						String name = reader.nextName();
						if (name.equals("buildings")) {
							buildings = CommonJsonParser.parseBuildings(reader);
						} else if (name.equals("apartments")) {
							apartments = CommonJsonParser.parseApartments(reader);
						} else if (name.equals("systemTypes")) {
							types = CommonJsonParser.parseSystemTypes(reader);
						} else {
							reader.skipValue();
						}
					}
					reader.endObject(); // } object
				} catch (Exception e) {
					e.printStackTrace();
					Log.d(tag, "error" + e.getMessage());
					MobclickAgent.reportError(EwinApplication.getInstance(), e);
				} finally {
					// The finally block still reports success after a parse error. Lists parsed
					// before the failure keep their data, and the rest stay empty.
					if (callback != null) {
						callback.onSuccess(buildings, apartments, types);
					}
				}
			}

			@Override
			public void onFailure(int errorCode, ApiResponse response, Exception e, String content) {
				logger.debug(LogMessageBuilder.buildResponseFailedLog(malfunctionType, "api/trouble/userTroubleSubscription/personal", response, content, errorCode, uniqueTag));
				if(errorCode!=0){
					MobclickAgent.reportError(EwinApplication.getInstance(), e);
				}
				if (callback != null) {
					callback.onError(errorCode);
				}
			}
		});
	}

}
