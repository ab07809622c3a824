package com.calvetor.activity.infoget;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calvetor.EwinApplication;
import com.calvetor.dao.Equipment;
import com.calvetor.dao.EquipmentSiteRelation;
import com.calvetor.dao.Location;
import com.calvetor.manager.EquipmentManager;
import com.calvetor.stub.StandInServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;

/**
 * Local data as the equipment download leaves it for the infoget and ledger tests, and a look at
 * what the server stand-in holds.
 */
public class InfogetData {

    /** Equipment stored locally at a location under a QR code, as the download saves it. */
    public static Equipment saveEquipment(String id, String name, long typeId, int status, String qrcodeId,
                                          long locationId, long floorId, long apartmentId, String buildingId) {
        Equipment equipment = new Equipment(id);
        equipment.setEquipmentName(name);
        equipment.setEquipmentTypeId(typeId);
        equipment.setStatus(status);
        equipment.setCreateTime(new Date());
        // The relation row binds the equipment to its QR code and to its location, floor,
        // apartment and building ids, which is how screens find equipment by code and by place.
        equipment.setEquipmentLocationRel(new EquipmentSiteRelation(id, qrcodeId, locationId, floorId, apartmentId, buildingId));
        // Written through EquipmentManager, the same path the tests read back with getEquipment
        // and getQrcodeId.
        EquipmentManager.getInstance().updateEquipment(equipment);
        return equipment;
    }

    /**
     * Inserts or replaces the row keyed by locationId, so two calls with the same id leave one
     * row; the preview screen shows its name, such as 大堂, as the location text.
     */
    public static void saveLocation(long locationId, long floorId, String name) {
        EwinApplication.getInstance().getDaoSession().getLocationDao().insertOrReplace(
                new Location(locationId, floorId, name, null, null, new Date(), 0, null));
    }

    /** The stand-in's answer to a form POST (status, body). */
    public static Object[] post(StandInServer server, String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = c.getOutputStream();
        out.write(form.getBytes("UTF-8"));
        out.close();
        int status = c.getResponseCode();
        // A status of 400 or more is read from the error stream, because getInputStream throws for
        // such a status; the error body is still returned to the caller.
        InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // The error stream can be null when the server sent no body, and then the body comes back
        // as an empty string; the loop ends when read returns -1 at the end of the stream.
        for (int n; in != null && (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        c.disconnect();
        // Index 0 holds the status as an Integer and index 1 the UTF-8 body, which is the layout
        // qrcode unpacks.
        return new Object[]{status, bytes.toString("UTF-8")};
    }

    /** The equipment the stand-in holds under a QR code (api/equipment/qrcode). */
    public static JSONObject qrcode(StandInServer server, String qrcodeId) throws Exception {
        Object[] answer = post(server, "api/equipment/qrcode", "qrcodeId=" + URLEncoder.encode(qrcodeId, "UTF-8"));
        return (Integer) answer[0] == 200 ? JSON.parseObject((String) answer[1]) : null;
    }

    /** An equipment as the stand-in holds it (api/equipment/equipment/{id}), or null. */
    public static JSONObject equipment(StandInServer server, String equipmentId) throws Exception {
        // No request method is set, so the connection makes a GET.
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + "api/equipment/equipment/" + equipmentId).openConnection();
        int status = c.getResponseCode();
        // A not-found or error answer gives null without any body being read.
        if (status != 200) {
            c.disconnect();
            return null;
        }
        InputStream in = c.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        c.disconnect();
        return JSON.parseObject(bytes.toString("UTF-8"));
    }
}
