/*
 * Saves and reads display names for buildings, apartments, floors and locations in shared
 * preferences, one string per item. Each key combines the parent id, the item id and a suffix for
 * the kind, so a getter finds a value only when it is given the same parent and item ids that its
 * setter used.
 */
package com.calvetor.util;

import android.content.Context;

public class ShowNameStore {

    private static String buildingShowNameKey(Context context,long projectId,long id) {
        // For example, projectId 5 and id 12 give "5_12buildingShowName". The underscore keeps
        // pairs such as (1, 23) and (12, 3) on separate keys.
        return String.valueOf(projectId) +"_"+ id + "buildingShowName";
    }

    private static String apartmentShowNameKey(Context context,long buildingId,long id) {
        return String.valueOf(buildingId) +"_"+ id + "apartmentShowName";
    }

    private static String floorShowNameKey(Context context,long buildingId ,long id) {
        // Floors and apartments are both keyed under a buildingId, and only the suffix keeps their
        // keys apart.
        return String.valueOf(buildingId) +"_"+ id + "floorShowName";
    }

    private static String locationShowNameKey(Context context,long apartmentId,long id) {
        return String.valueOf(apartmentId) +"_"+ id + "locationShowName";
    }

    /**
     * The setters use PreferenceUtil's default file. The getters must read the same file.
     */
    public static void setBuildingShowName(Context context,long projectId, long id, String showName) {
        // Saving again with the same projectId and id overwrites the earlier name.
        PreferenceUtil.putString(context,buildingShowNameKey(context,projectId,id),showName);
    }

    public static void setApartmentShowName(Context context,long buildingId, long id, String showName) {
        PreferenceUtil.putString(context,apartmentShowNameKey(context, buildingId,id),showName);
    }

    public static void setFloorShowName(Context context,long buildingId, long id, String showName) {
        PreferenceUtil.putString(context,floorShowNameKey(context, buildingId,id),showName);
    }

    public static void setLocationShowName(Context context,long apartmentId, long id, String showName) {
        PreferenceUtil.putString(context,locationShowNameKey(context, apartmentId,id),showName);
    }

    public static String getBuildingShowName(Context context,long projectId, long id) {
        // Reads with the same key builder as setBuildingShowName. What it returns for a missing
        // key depends on PreferenceUtil.
        return PreferenceUtil.getString(context, buildingShowNameKey(context, projectId,id));
    }

    public static String getApartmentShowName(Context context,long buildingId, long id) {
        return PreferenceUtil.getString(context,  apartmentShowNameKey(context,buildingId,id));
    }

    public static String getFloorShowName(Context context,long buildingId, long id) {
        return PreferenceUtil.getString(context,  floorShowNameKey(context, buildingId,id));
    }

    public static String getLocationShowName(Context context, long apartmentId,long id) {
        return PreferenceUtil.getString(context,  locationShowNameKey(context, apartmentId,id));
    }

}
