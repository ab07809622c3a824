package com.calvetor.util;

import android.content.Context;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.bean.WorkReminder;
import com.calvetor.dao.Equipment;
import com.calvetor.dao.QrcodeRepeatReminder;
import com.calvetor.dao.Reminder;
import com.calvetor.listener.ReminderListAdapter;
import com.calvetor.manager.EquipmentManager;
import com.calvetor.manager.ReminderManager;
import com.calvetor.net.ApiResponse;
import com.calvetor.net.HttpClient;
import com.calvetor.net.HttpClient.RequestParams;
import com.calvetor.parser.ReminderParser;
import com.calvetor.reminder.ReminderNotifier;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 工作提醒：推送到达后下载提醒、保存并通知用户；本地重复二维码提醒的创建
 */
public class ReminderUtils {

    private static String TAG = ReminderUtils.class.getSimpleName();

    private static Logger LOGGER = Logger.getLogger(TAG);

    private static String MODULE_NAME = "Reminder";

    /**
     * 工作提醒汇总：各类提醒的最新一条和数量
     */
    private static final String URL_WORK_REMINDER = "api/remind";

    /**
     * 某类提醒的列表，可按关联数据ID过滤
     */
    private static final String URL_REMINDER_LIST = "api/remind/list";

    /**
     * 重复二维码提醒的类型
     */
    private static final int TYPE_QRCODE_REPEAT = 10;

    /**
     * 设备状态：等待上传
     */
    private static final int STATUS_WAIT_UPLOAD = 13;

    private static final ReminderNotifier notifier = new ReminderNotifier();

    /**
     * 下载工作提醒汇总，保存各类数量，交给监听者
     */
    public static void downloadReminders(final Context context, final ReminderListAdapter listener) {
        final String logParams = "get work reminder,RandomTag:" + StringUtils.randomString(6);
        LOGGER.debug(LogMessageBuilder.buildRequestLogNoParams(MODULE_NAME, URL_WORK_REMINDER, logParams));
        if (listener != null) {
            listener.onStart();
        }
        HttpClient.get(URL_WORK_REMINDER, null, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, ApiResponse response, String content) {
                LOGGER.debug(LogMessageBuilder.buildResponseSuccessLogNoParams(MODULE_NAME, URL_WORK_REMINDER, response, content, logParams));
                try {
                    WorkReminder workReminder = new ReminderParser().parseWorkReminder(content);
                    // 应答为空时没有提醒
                    if (workReminder == null) {
                        if (listener != null) {
                            listener.onReminders(new ArrayList<Reminder>());
                        }
                        return;
                    }
                    saveCounts(workReminder);
                    ReminderManager.getInstance().saveWorkReminder(workReminder);
                    if (listener != null) {
                        listener.onWorkReminder(workReminder);
                    }
                } catch (Exception e) {
                    MobclickAgent.reportError(EwinApplication.getInstance(), e);
                    LOGGER.debug("download work reminder success,but some exception raise,reason:" + e.getMessage());
                    if (listener != null) {
                        listener.onFailure(-1, e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, ApiResponse response, Exception exception, String content) {
                LOGGER.debug(LogMessageBuilder.buildResponseFailedLog(MODULE_NAME, URL_WORK_REMINDER, response, content, statusCode, logParams));
                if (listener != null) {
                    listener.onFailure(statusCode, content);
                }
            }
        });
    }

    /**
     * 下载某类提醒的最新一条，保存并通知用户（如无执行人提醒）
     *
     * @param type 提醒类型
     */
    public static void notifyByType(Context context, int type) {
        RequestParams params = new RequestParams();
        params.put("type", String.valueOf(type));
        params.put("pageNum", "1");
        params.put("pageSize", "1");
        downloadAndNotify(context, type, params);
    }

    /**
     * 下载与某条数据（如任务）相关的某类提醒，保存并通知用户
     *
     * @param type       提醒类型（2 任务变更，3 任务取消）
     * @param relationId 关联数据ID
     */
    public static void notifyForRelation(Context context, int type, String relationId) {
        RequestParams params = new RequestParams();
        params.put("type", String.valueOf(type));
        params.put("relationId", relationId);
        downloadAndNotify(context, type, params);
    }

    private static void downloadAndNotify(final Context context, final int type, final RequestParams params) {
        final String logParams = "get reminders of type " + type + ",RandomTag:" + StringUtils.randomString(6);
        LOGGER.debug(LogMessageBuilder.buildRequestLog(MODULE_NAME, URL_REMINDER_LIST, params, logParams));
        HttpClient.get(URL_REMINDER_LIST, params, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, ApiResponse response, String content) {
                LOGGER.debug(LogMessageBuilder.buildResponseSuccessLog(MODULE_NAME, URL_REMINDER_LIST, response, params, content, logParams));
                if (StringUtils.isEmpty(content)) {
                    return;
                }
                try {
                    List<? extends Reminder> reminders = new ReminderParser().parseReminderList(content, type);
                    if (reminders.size() == 0) {
                        return;
                    }
                    ReminderManager.getInstance().updateReminders(reminders, type);
                    for (Reminder reminder : reminders) {
                        notifier.showReminder(context, reminder);
                    }
                } catch (Exception e) {
                    MobclickAgent.reportError(EwinApplication.getInstance(), e);
                    LOGGER.debug("download reminders success,but some exception raise,reason:" + e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, ApiResponse response, Exception exception, String content) {
                LOGGER.debug(LogMessageBuilder.buildResponseFailedLogWithParams(MODULE_NAME, URL_REMINDER_LIST, response, params, content, statusCode, logParams));
            }
        });
    }

    /**
     * 下载某类提醒的一页，保存后交给监听者
     *
     * @param relationId 关联数据ID，0 为不限
     */
    public static void downloadReminderPage(final int type, long relationId, int pageNum, int pageSize, final ReminderListAdapter listener) {
        final RequestParams params = new RequestParams();
        params.put("type", String.valueOf(type));
        if (relationId != 0) {
            params.put("relationId", String.valueOf(relationId));
        }
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        final String logParams = "get reminder page of type " + type + ",RandomTag:" + StringUtils.randomString(6);
        LOGGER.debug(LogMessageBuilder.buildRequestLog(MODULE_NAME, URL_REMINDER_LIST, params, logParams));
        HttpClient.get(URL_REMINDER_LIST, params, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, ApiResponse response, String content) {
                LOGGER.debug(LogMessageBuilder.buildResponseSuccessLog(MODULE_NAME, URL_REMINDER_LIST, response, params, content, logParams));
                List<? extends Reminder> reminders = StringUtils.isEmpty(content)
                        ? new ArrayList<Reminder>() : new ReminderParser().parseReminderList(content, type);
                if (reminders.size() > 0) {
                    ReminderManager.getInstance().updateReminders(reminders, type);
                }
                if (listener != null) {
                    listener.onReminders(reminders);
                }
            }

            @Override
            public void onFailure(int statusCode, ApiResponse response, Exception exception, String content) {
                LOGGER.debug(LogMessageBuilder.buildResponseFailedLogWithParams(MODULE_NAME, URL_REMINDER_LIST, response, params, content, statusCode, logParams));
                if (listener != null) {
                    listener.onFailure(statusCode, content);
                }
            }
        });
    }

    /**
     * 服务器给出的各类提醒数量
     */
    private static void saveCounts(WorkReminder workReminder) {
        RemindCounter.setMissionExpCount(workReminder.getRemindMissionExpCount());
        RemindCounter.setMissionChangeCount(workReminder.getRemindMissionChangeCount());
        RemindCounter.setMissionCancelCount(workReminder.getRemindMissionCancelCount());
        RemindCounter.setKeepWatchNoBodyCount(workReminder.getRemindKeepWatchNoBodyCount());
        RemindCounter.setInspectionNoBodyCount(workReminder.getRemindInspectionNoBodyCount());
        RemindCounter.setSystemNoticeCount(workReminder.getRemindSystemNoticeCount());
        RemindCounter.setAppVersionNoticeCount(workReminder.getRemindAppVersionNoticeCount());
        RemindCounter.setMissionObserverCount(workReminder.getRemindObserverCount());
        RemindCounter.setMalfunctionConfirmCount(workReminder.getRemindMalfunctionConfirmCount());
    }

    /**
     * 为一个有等待上传设备的二维码创建重复二维码提醒（未保存）
     *
     * @param qrcode 二维码
     */
    public static QrcodeRepeatReminder createQrcodeRepeatReminder(Context context, String qrcode) {
        List<Equipment> equipments = EquipmentManager.getInstance().listEquipmentsByQrcodeAndStatus(qrcode, STATUS_WAIT_UPLOAD);
        long locationId = equipments.size() > 0 ? equipments.get(0).getLocationId() : 0L;
        QrcodeRepeatReminder reminder = new QrcodeRepeatReminder(null, qrcode, equipments.size(), locationId);
        reminder.setTitle(context.getString(R.string.qrcode_repeat_title));
        reminder.setContent(qrcode);
        reminder.setRelationId(qrcode);
        reminder.setType(TYPE_QRCODE_REPEAT);
        reminder.setReadStatus(0);
        reminder.setCreateTime(new Date());
        return reminder;
    }
}
