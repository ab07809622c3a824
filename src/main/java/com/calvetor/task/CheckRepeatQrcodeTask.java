/*
 * Only while a user is logged in, loads the bound equipment listed for status 13, groups it by the
 * QR code id each equipment maps to, and makes sure each distinct QR code has a saved repeat
 * reminder, creating and saving one when the lookup returns null. doInBackground does the work and
 * onPostExecute logs the time between startTime and endTime. Any exception is printed and reported
 * to analytics, and the background step always returns null.
 */
package com.calvetor.task;

import android.os.AsyncTask;
import android.util.Log;

import com.calvetor.EwinApplication;
import com.calvetor.dao.BindEquipment;
import com.calvetor.dao.QrcodeRepeatReminder;
import com.calvetor.manager.EquipmentManager;
import com.calvetor.manager.ReminderManager;
import com.calvetor.util.ReminderUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class CheckRepeatQrcodeTask extends AsyncTask<Void, Void, Void> {

    private final String taskName = "CheckRepeatQrcodeTask";
    Logger logger = Logger.getLogger(CheckRepeatQrcodeTask.class);
    /**
     * Set only on the logged-in path in checkRepeatQrcodes and read later by logResult, so the
     * logged duration covers the background work.
     */
    private long startTime = 0l;
    private long endTime = 0l;

    @Override
    protected Void doInBackground(Void... params) {
        return checkRepeatQrcodes(params);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        logResult(aVoid);
    }

    protected Void checkRepeatQrcodes(Void... params) {
        try {
            if(EwinApplication.isLoggedIn()) {
                startTime = System.currentTimeMillis();
                Log.d("**task**","--------检查本地设备数据是否有等待上传或重复二维码记录-----[开始]----");
                //将状态为等待上传的设备取出
                List<BindEquipment> uploadEquipments = EquipmentManager.getInstance().listBindEquipments(13);
                Log.d(taskName, "Upload equipments size:" + uploadEquipments.size());
                logger.debug("Upload equipments size:" + uploadEquipments.size());
                //将等待上传的设备根据二维码分组
                Map<String, List<BindEquipment>> qrcodes = new HashMap<>();
                // Builds a map from QR code id to its equipment; for example, three equipments
                // whose ids map to codes X, X and Y give two keys, X with a list of two and Y with
                // a list of one.
                for (BindEquipment equipment : uploadEquipments) {
                    String qrcodeId = EquipmentManager.getInstance().getQrcodeId(equipment.getEquipmentId());
                    if (qrcodes.get(qrcodeId) != null) {
                        qrcodes.get(qrcodeId).add(equipment);
                    } else {
                        List<BindEquipment> equips = new ArrayList<>();
                        equips.add(equipment);
                        qrcodes.put(qrcodeId, equips);
                    }
                }
                // Only the keys are used here, so a reminder is looked up once per distinct code
                // however many equipments share it.
                for (String qrcode : qrcodes.keySet()) {
                    //该二维码尚无重复二维码提醒时，创建并保存提醒
                    Log.d(taskName, "upload qrcode equipment,qrcode:" + qrcode);
                    logger.debug("upload qrcode equipment,qrcode:"+qrcode);
                    QrcodeRepeatReminder qrcodeRepeatReminder = ReminderManager.getInstance().getQrcodeRepeatReminder(qrcode);
                    if (qrcodeRepeatReminder == null) {
                        qrcodeRepeatReminder = ReminderUtils.createQrcodeRepeatReminder(EwinApplication.getContext(), qrcode);
                        ReminderManager.getInstance().saveQrcodeRepeatReminder(qrcodeRepeatReminder);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(EwinApplication.getContext(), e);
        }
        return null;
    }

    protected void logResult(Void aVoid){
        endTime = System.currentTimeMillis();
        Log.d("**task**","--------检查本地设备数据是否有等待上传或重复二维码记录-----[结束]----消耗时间："+(endTime-startTime));
        logger.debug("--------检查本地设备数据是否有等待上传或重复二维码记录-----[结束]----消耗时间："+(endTime-startTime));
    }
}
