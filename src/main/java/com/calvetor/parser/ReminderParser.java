/*
 * Converts reminder JSON into either a WorkReminder summary or a list of typed Reminder
 * subclasses. parseWorkReminder and parseReminderList wrap a string in an android JsonReader.
 * readWorkReminder maps each known top-level key to one typed reader, while parseReminderList
 * picks the reader for every array element from a numeric type code. Each typed reader walks one
 * object, handles its own keys, and passes the rest to readCommonField, which fills the fields
 * shared by all reminders and reports whether it consumed the value so the caller can otherwise
 * skip it. The typed readers catch their own IOException and return what they had filled by then.
 */
package com.calvetor.parser;

import android.util.JsonReader;
import android.util.JsonToken;

import com.calvetor.bean.WorkReminder;
import com.calvetor.dao.MalfunctionConfirmReminder;
import com.calvetor.dao.MissionChangeReminder;
import com.calvetor.dao.MissionExpireReminder;
import com.calvetor.dao.MissionNoExecuteReminder;
import com.calvetor.dao.NewVersionReminder;
import com.calvetor.dao.ObserverReminder;
import com.calvetor.dao.Reminder;
import com.calvetor.dao.User;
import com.calvetor.util.DateUtil;
import com.calvetor.util.StringUtils;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 解析提醒相关的Json
 */
public class ReminderParser {

    // 所有类型的提醒
    private final String remindMissionExpKey = "remindMissionExp";
    private final String remindMissionChangeKey = "remindMissionChange";
    private final String remindMissionCancelKey = "remindMissionCancel";
    private final String remindKeepWatchNoBodyKey = "remindKeepWatchNoBody";
    private final String remindInspectionNoBodyKey = "remindInspectionNoBody";
    private final String remindDayReportKey = "remindDayReport";
    private final String remindSystemNoticeKey = "remindSystemNotice";
    private final String remindAppVersionNoticeKey = "remindAppVersionNotice";
    private final String remindObserverKey = "remindObserver";
    // 故障确认提醒
    private String remindTroubleConfirmKey = "remindTroubleConfirm";
    // 各个类型的提醒数量
    private String remindMissionExpCountKey = "remindMissionExpCount";
    private String remindMissionChangeCountKey = "remindMissionChangeCount";
    private String remindMissionCancelCountKey = "remindMissionCancelCount";
    private String remindKeepWatchNoBodyCountKey = "remindKeepWatchNoBodyCount";
    private String remindInspectionNoBodyCountKey = "remindInspectionNoBodyCount";
    private String remindDayReportCountKey = "remindDayReportCount";
    private String remindSystemNoticeCountKey = "remindSystemNoticeCount";
    private String remindAppVersionNoticeCountKey = "remindAppVersionNoticeCount";
    private String remindObserverCountKey = "remindObserverCount";
    // 故障确认命提醒总数
    private String remindTroubleConfirmCountKey = "remindTroubleConfirmCount";

    // Json属性
    private final String idKey = "id";
    private final String titleKey = "title";
    private final String contentKey = "content";
    private final String createTimeKey = "createTime";
    // 提醒关联数据的id
    private final String relationIdKey = "relationId";
    /**
     * Read by readCommonField for every reminder kind; relationTypeKey further down is read only
     * for observer reminders.
     */
    private final String typeKey = "type";
    private final String linkUrlKey = "linkUrl";
    private final String missionTypeKey = "missionType";
    private final String missionSequenceKey = "missionSequence";
    private final String expDateKey = "expDate";
    private final String missionTitleKey = "missionTitle";
    private final String operationTypeKey = "operationType";
    // 开始时间 String key
    private String missionStartTimeKey = "missionStartTime";
    // 结束时间 String key
    private String missionEndTimeKey = "missionEndTime";
    // 巡检线路名称 String key
    private String patrolLineNameKey = "patrolLineName";
    // 新版本 versionCode key
    private String versionCodeKey = "versionCode";
    // 新版本 versionName key
    private String versionNameKey = "versionName";
    // 新版本 versionDescription key
    private String versionDescriptionKey = "versionDescription";
    // 新版本 publishDate key
    private String publishDateKey = "publishDate";
    // 观察者 key
    private String observerKey = "observer";
    // 创建人 key
    private String creatorKey = "creator";
    // 提醒信息关联对象类型 key
    private String relationTypeKey = "relationType";
    // 要提醒的消缺任务序列号 key
    private String sequenceKey = "sequence";
    // 确认消缺的故障id key
    private String troubleIdKey = "troubleId";

    /**
     * 解析工作提醒
     */
    public WorkReminder parseWorkReminder(String json){
        // 传入Json为空，则不再解析
        if (StringUtils.isEmpty(json)){
            // A null or empty string returns null, and so does an IOException below.
            return null;
        }

        // If readWorkReminder throws, null is returned instead of this object.
        WorkReminder workReminder = new WorkReminder();
        // Declared outside the try so the finally block can close it; it stays null if the
        // constructor throws.
        JsonReader reader = null;
        try {
            reader = new JsonReader(new StringReader(json));
            // 解析最外层的通知结构
            workReminder = readWorkReminder(reader);
        } catch (IOException e) {
            e.printStackTrace();
            workReminder = null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // 返回解析结果
        return workReminder;
    }

    /**
     * 从Json中解析一条工作提醒
     */
    public WorkReminder readWorkReminder(JsonReader reader) throws IOException {
        // Any field whose key is absent or whose value is JSON null keeps the default of a freshly
        // created WorkReminder.
        WorkReminder workReminder = new WorkReminder();
        // 开始解析对象
        reader.beginObject();

        while (reader.hasNext()) {
            String key = reader.nextName();
            // Each branch also needs a non-null value. A null makes this test fail, no other
            // branch matches the same key, so control reaches the final skipValue, which consumes
            // the null. Example: {"remindMissionExp": null, "remindMissionExpCount": 4} leaves the
            // expiry reminder unset and sets its count to 4.
            if (key.equals(remindMissionExpKey) && reader.peek() != JsonToken.NULL) { // 巡检过期提醒
                workReminder.setRemindMissionExp(readMissionExpireReminder(reader));
            } else if (key.equals(remindMissionChangeKey) && reader.peek() != JsonToken.NULL) { // 任务变更
                // Change and cancel share one reader and differ only in the change type passed in,
                // 3 here and 2 below; an operationType inside the object overrides that value.
                workReminder.setRemindMissionChange(readMissionChangeReminder(reader
                        , 3));
            } else if (key.equals(remindMissionCancelKey) && reader.peek() != JsonToken.NULL) { // 任务取消
                workReminder.setRemindMissionCancel(readMissionChangeReminder(reader
                        , 2));
            } else if (key.equals(remindKeepWatchNoBodyKey) && reader.peek() != JsonToken.NULL) { // 值守没人
                // Unattended-watch and inspection-not-run reminders also share one reader; the
                // number passed in (6 here, 1 below) becomes the mission type.
                workReminder.setRemindKeepWatchNoBody(readMissionNoExecuteReminder(reader
                        , 6));
            } else if (key.equals(remindInspectionNoBodyKey) && reader.peek() != JsonToken.NULL) { // 未按时执行巡检
                workReminder.setRemindInspectionNoBody(readMissionNoExecuteReminder(reader,
                        1));
            } else if (key.equals(remindDayReportKey) && reader.peek() != JsonToken.NULL) { // 日报告
                // Day-report objects are discarded, although their count further down is still
                // read.
                reader.skipValue();
            } else if (key.equals(remindSystemNoticeKey) && reader.peek() != JsonToken.NULL) { // 系统通知
                workReminder.setRemindSystemNotice(readReminder(reader));
            } else if (key.equals(remindAppVersionNoticeKey) && reader.peek() != JsonToken.NULL) { // App新版本
                workReminder.setRemindAppVersionNotice(readNewVersionReminder(reader));
            }  else if (key.equals(remindObserverKey) && reader.peek() != JsonToken.NULL) { // 观察者提醒
                workReminder.setRemindObserver(readObserverReminder(reader));
            } else if (key.equals(remindTroubleConfirmKey) && reader.peek() != JsonToken.NULL) { // 消缺确认提醒
                workReminder.setRemindMalfunctionConfirm(readMalfunctionConfirmReminder(reader));
            }else if (key.equals(remindMissionExpCountKey) && reader.peek() != JsonToken.NULL) { // 巡检超期提醒总数
                // Counts use nextInt, so each value must be a number, or a string that parses as
                // one, that fits in an int.
                workReminder.setRemindMissionExpCount(reader.nextInt());
            } else if (key.equals(remindMissionChangeCountKey) && reader.peek() != JsonToken.NULL) { // 任务变更提醒总数
                workReminder.setRemindMissionChangeCount(reader.nextInt());
            } else if (key.equals(remindKeepWatchNoBodyCountKey) && reader.peek() != JsonToken.NULL) { // 值班没人提醒总数
                workReminder.setRemindKeepWatchNoBodyCount(reader.nextInt());
            } else if (key.equals(remindInspectionNoBodyCountKey) && reader.peek() != JsonToken.NULL) { // 巡检没人提醒总数
                workReminder.setRemindInspectionNoBodyCount(reader.nextInt());
            } else if (key.equals(remindDayReportCountKey) && reader.peek() != JsonToken.NULL) { // 日报告提醒总数
                workReminder.setRemindDayReportCount(reader.nextInt());
            } else if (key.equals(remindSystemNoticeCountKey) && reader.peek() != JsonToken.NULL) { // 系统通知提醒总数
                workReminder.setRemindSystemNoticeCount(reader.nextInt());
            } else if (key.equals(remindAppVersionNoticeCountKey) && reader.peek() != JsonToken.NULL) { // App新版本提醒总数
                workReminder.setRemindAppVersionNoticeCount(reader.nextInt());
            } else if (key.equals(remindMissionCancelCountKey) && reader.peek() != JsonToken.NULL){//任务取消数量
                workReminder.setRemindMissionCancelCount(reader.nextInt());
            } else if (key.equals(remindObserverCountKey) && reader.peek() != JsonToken.NULL){//观察者提醒数量
                workReminder.setRemindObserverCount(reader.nextInt());
            } else if (key.equals(remindTroubleConfirmCountKey) && reader.peek() != JsonToken.NULL){//消缺确认提醒数量
                workReminder.setRemindMalfunctionConfirmCount(reader.nextInt());
            } else {
                reader.skipValue();
            }
        }
        // 结束对象解析
        reader.endObject();
        return workReminder;
    }

    /**
     * 根据提醒类型解析提醒结果
     */
    public List<? extends Reminder> parseReminderList(String json, int reminderType) {

        // Every element goes into the same list whatever its concrete type; on IOException the
        // elements read so far are returned, never null.
        List<Reminder> reminderList = new ArrayList<Reminder>();
        JsonReader reader = null;
        try {
            reader = new JsonReader(new StringReader(json));
            // 解析最外层Json数组
            reader.beginArray();
            // 循环数组中所有Json对象
            while (reader.hasNext()) {
                // reminderType is the caller's own code and differs from the numbers handed to the
                // readers: code 2 calls readMissionChangeReminder with 3, code 3 calls it with 2,
                // code 4 passes 6 and code 5 passes 1. One code applies to every element in the
                // array.
                switch (reminderType) {
                    case 1: // 巡检超期
                        reminderList.add(readMissionExpireReminder(reader));
                        break;
                    case 2: // 任务变更
                        reminderList.add(readMissionChangeReminder(reader, 3));
                        break;
                    case 3: // 任务取消
                        reminderList.add(readMissionChangeReminder(reader, 2));
                        break;
                    case 4: // 值守没人
                        reminderList.add(readMissionNoExecuteReminder(reader, 6));
                        break;
                    case 5: // 巡检没人
                        reminderList.add(readMissionNoExecuteReminder(reader, 1));
                        break;
                    case 6: // 日报告，根据type共用这个方法时，不解析日报告
                        reader.skipValue();
                        break;
                    case 7: // 系统通知

                        reminderList.add(readReminder(reader));
                        break;
                    case 8: // App新版本
                        reminderList.add(readNewVersionReminder(reader));
                        break;
                    case 11: // 观察者提醒
                        reminderList.add(readObserverReminder(reader));
                        break;
                    case 12:    // 消缺确认提醒
                        reminderList.add(readMalfunctionConfirmReminder(reader));
                        break;
                    // Codes 9, 10 and any other unlisted value skip every element, so the result
                    // is an empty list.
                    default:
                        // 未知类型的元素略过
                        reader.skipValue();
                        break;
                }
            }
            // 结束数组解析
            reader.endArray();
        } catch (IOException e) {
            // The element readers catch their own IOException, so this catch sees failures from
            // the array brackets, hasNext and skipValue, not from inside an element.
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return reminderList;
    }

    /**
     * 读取所有提醒共有字段
     *
     * @return true为相同字段，false为不同字段
     * @throws IOException
     */
    private boolean readCommonField(JsonReader reader, String key, Reminder reminder) throws IOException {
        // Precondition: the caller has already consumed the key with nextName and the value is
        // still pending. A null value returns false without consuming it, leaving the caller's
        // skipValue to remove it.
        if (reader.peek() == JsonToken.NULL) {
            return false;
        }
        if (key.equals(idKey)) {  // 提醒信息id
            reminder.setId(reader.nextLong());
        } else if (key.equals(titleKey)) {    // 提醒信息标题
            reminder.setTitle(reader.nextString());
        } else if (key.equals(contentKey)) {  // 提醒信息内容
            reminder.setContent(reader.nextString());
        } else if (key.equals(createTimeKey)) {   // 提醒创建时间
            // createTime arrives as a long and is turned into a date by DateUtil.toDate; the class
            // uses the same conversion for each of its date fields.
            reminder.setCreateTime(DateUtil.toDate(reader.nextLong()));
        } else if (key.equals(relationIdKey)) {   // 提醒信息关联数据id
            // nextString also accepts a JSON number and returns its text, so relationId can come
            // as either a string or a number.
            reminder.setRelationId(reader.nextString());

        } else if (key.equals(typeKey)) { // 提醒信息关联内容类型
            reminder.setType(reader.nextInt());
        } else if (key.equals(linkUrlKey)) {    // 提醒信息链接
            reminder.setLinkUrl(reader.nextString());
        } else {
            // 表示该字段不是共有字段
            return false;
        }
        // true means the value has been consumed and the caller must not skip it as well.
        return true;
    }

    /**
     * 从Json中解析一条巡检超期提醒
     */
    private MissionExpireReminder readMissionExpireReminder(JsonReader reader) {

        // Its own keys are tested first and only the rest reach readCommonField. On IOException
        // the partly filled object is still returned, and the reader is left wherever the failure
        // occurred.
        MissionExpireReminder missionExpireReminder = new MissionExpireReminder();
        try {
            // 开始解析Json对象
            reader.beginObject();

            // 循环单个Json对象中的每一项
            while (reader.hasNext()) {
                String key = reader.nextName();
                if (key.equals(missionTypeKey)){// 任务类型
                    missionExpireReminder.setMissionType(reader.nextInt());
                } else if (key.equals(missionSequenceKey)) {    // 任务序列号
                    missionExpireReminder.setMissionSequence(reader.nextString());
                } else if (key.equals(expDateKey)) {    // 超期日期
                    missionExpireReminder.setExpDate(DateUtil.toDate(reader.nextLong()));
                } else if (key.equals(missionTitleKey)) {   // 任务标题
                    missionExpireReminder.setMissionTitle(reader.nextString());
                } else if (!readCommonField(reader, key, missionExpireReminder)) {
                    // 解析不是共有属性则表示不认识的字段，需要略过
                    reader.skipValue();
                }
            }
            // 结束解析对象
            reader.endObject();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return missionExpireReminder;
    }

    /**
     * 从Json中解析一条任务变更/任务取消提醒
     */
    private MissionChangeReminder readMissionChangeReminder(JsonReader reader, int reminderType) {

        MissionChangeReminder missionChangeReminder = new MissionChangeReminder();

        try {
            // Set before parsing so the passed type acts as a default. Example: called with 3 on
            // an object whose operationType is 2, the change type ends up as 2.
            missionChangeReminder.setChangeType(reminderType);
            // 开始解析Json对象
            reader.beginObject();

            // 循环单个Json对象中的每一项
            while (reader.hasNext()) {
                String key = reader.nextName();
                if (key.equals(missionTypeKey)){ // 任务类型
                    int missionType = reader.nextInt();
                    if (missionType == 6){
                        missionType = 6;
                    }
                    missionChangeReminder.setMissionType(missionType);
                } else if (key.equals(missionSequenceKey)) {    // 任务序列号
                    missionChangeReminder.setMissionSequence(reader.nextString());
                } else if (key.equals(missionTitleKey)) {   // 任务标题
                    missionChangeReminder.setMissionTitle(reader.nextString());
                } else if (key.equals(operationTypeKey)) { // 操作类型
                    missionChangeReminder.setChangeType(reader.nextInt());
                } else if (!readCommonField(reader, key, missionChangeReminder)) {
                    // 解析不是共有属性则表示不认识的字段，需要略过
                    reader.skipValue();
                }
            }
            // 结束解析Json对象
            reader.endObject();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return missionChangeReminder;
    }

    /**
     * 从Json中解析一条任务未执行提醒
     */
    private MissionNoExecuteReminder readMissionNoExecuteReminder(JsonReader reader, int reminderType) {

        // Handles only time, sequence and line-name keys itself; a missionType key in the object
        // is rejected by readCommonField and skipped.
        MissionNoExecuteReminder missionNoExecuteReminder = new MissionNoExecuteReminder();

        try {
            // 开始解析Json对象
            reader.beginObject();

            // 循环单个Json对象中的每一项
            while (reader.hasNext()) {
                String key = reader.nextName();
                if (key.equals(missionStartTimeKey)) {// 开始时间
                    // Start and end times come as longs and are converted with DateUtil.toDate.
                    missionNoExecuteReminder.setMissionStartTime(DateUtil.toDate(reader.nextLong()));
                } else if (key.equals(missionSequenceKey)) {    // 任务序列号
                    missionNoExecuteReminder.setMissionSequence(reader.nextString());
                } else if (key.equals(missionEndTimeKey)) {   // 结束时间
                    missionNoExecuteReminder.setMissionEndTime(DateUtil.toDate(reader.nextLong()));
                } else if (key.equals(patrolLineNameKey)) {    //巡检线路名称
                    missionNoExecuteReminder.setPatrolLineName(reader.nextString());
                }
                // 解析不是共有属性则表示不认识的字段，需要略过
                else if (!readCommonField(reader, key, missionNoExecuteReminder)) {

                    reader.skipValue();
                }
            }
            // 结束解析Json对象
            reader.endObject();
            // The mission type comes from the argument, not the JSON, and is set only after
            // endObject succeeds, so an IOException leaves it unset.
            missionNoExecuteReminder.setMissionType(reminderType);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return missionNoExecuteReminder;
    }

    /**
     * 从Json中解析一条提醒
     */
    private Reminder readReminder(JsonReader reader) {

        // System notices carry only the shared fields, so every key goes through readCommonField
        // and anything it rejects, nulls included, is skipped.
        Reminder reminder = new Reminder();
        try {
            // 开始解析Json对象
            reader.beginObject();

            // 循环单个Json对象中的每一项
            while (reader.hasNext()) {
                String key = reader.nextName();
                if (!readCommonField(reader, key, reminder)) {

                    reader.skipValue();
                }
            }
            // 结束解析Json对象
            reader.endObject();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return reminder;
    }

    /**
     * 从Json中解析一条新版本信息提醒
     */
    private NewVersionReminder readNewVersionReminder(JsonReader reader) {
        NewVersionReminder newVersionReminder = new NewVersionReminder();
        try {
            // 开始解析Json对象
            reader.beginObject();

            // 循环单个Json对象中的每一项
            while (reader.hasNext()) {
                String key = reader.nextName();
                if (key.equals(versionCodeKey)){ // 新版本 versionCode key
                    // versionCode must be an int-sized number, while publishDate is a long
                    // converted to a date; any other key falls back to the shared fields.
                    newVersionReminder.setVersionCode(reader.nextInt());
                }  else if (key.equals(versionNameKey)) {    // 新版本 versionName key
                    newVersionReminder.setVersionName(reader.nextString());
                } else if (key.equals(versionDescriptionKey)) {   // 新版本 versionDescription key
                    newVersionReminder.setVersionDescription(reader.nextString());
                } else if (key.equals(publishDateKey)) {    //新版本 publishDate key
                    newVersionReminder.setPublishDate(DateUtil.toDate(reader.nextLong()));
                } else if (!readCommonField(reader, key, newVersionReminder)){

                    reader.skipValue();
                }
            }
            // 结束解析Json对象
            reader.endObject();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return newVersionReminder;
    }


    /**
     * 从Json中解析一条观察者信息提醒
     */
    private ObserverReminder readObserverReminder(JsonReader reader) {
        ObserverReminder observerReminder = new ObserverReminder();
        try {
            // 开始解析Json对象
            reader.beginObject();

            // 循环单个Json对象中的每一项
            while (reader.hasNext()) {
                String key = reader.nextName();
                if (key.equals(operationTypeKey)){ // 操作类型 key
                    // operationType is this reminder's own field, separate from the shared type
                    // field that readCommonField reads.
                    observerReminder.setOperationType(reader.nextInt());
                }  else if (key.equals(observerKey)) {    // 观察者 key
                    // 这里需要解析User，并且具体结构是一个json对象，由CommonJsonParser进行解析
                    User observer = CommonJsonParser.readUser(reader);
                    // readUser consumes the nested user object either way; a null result leaves
                    // both the observer and its id unset, so in this method the two are always set
                    // together.
                    if (observer != null) {
                        // 既设置User属性，也设置uniqueId
                        observerReminder.setObserver(observer);
                        observerReminder.setObserverId(observer.getUniqueId());
                    }
                } else if (key.equals(creatorKey)) {   // 创建人 key
                    // 这里需要解析User，并且具体结构是一个json对象，由CommonJsonParser进行解析
                    User creator = CommonJsonParser.readUser(reader);
                    if (creator != null) {
                        // 既设置User属性，也设置uniqueId
                        observerReminder.setCreator(creator);
                        observerReminder.setCreatorId(creator.getUniqueId());
                    }
                } else if (key.equals(relationTypeKey)) {    // 提醒信息关联对象类型 key
                    // relationType is separate from the shared type that readCommonField reads
                    // under the "type" key.
                    observerReminder.setRelationType(reader.nextInt());
                } else if (!readCommonField(reader, key, observerReminder)){
                    reader.skipValue();
                }
            }
            // 结束解析Json对象
            reader.endObject();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return observerReminder;
    }

    /**
     * 从json中解析一条消缺确认提醒
     */
    private MalfunctionConfirmReminder readMalfunctionConfirmReminder(JsonReader reader) {
        MalfunctionConfirmReminder malfunctionConfirmReminder = new MalfunctionConfirmReminder();
        try {
            // 开始解析Json对象
            reader.beginObject();

            // 循环单个Json对象中的每一项
            while (reader.hasNext()) {
                String key = reader.nextName();
                // The task sequence arrives under the "sequence" key here and is stored through
                // setMissionSequence, unlike the mission readers, which read it from
                // "missionSequence".
                if (key.equals(sequenceKey)) { // 要提醒的消缺任务序列号
                    malfunctionConfirmReminder.setMissionSequence(reader.nextString());
                } else if (key.equals(observerKey)) {   // 观察者 key
                    // 这里需要解析User，并且具体结构是一个json对象，由CommonJsonParser进行解析
                    User creator = CommonJsonParser.readUser(reader);
                    if (creator != null) {
                        // 只设置观察者的uniqueId
                        malfunctionConfirmReminder.setObserverId(creator.getUniqueId());
                    }
                } else if (key.equals(operationTypeKey)) { // 操作类型
                    malfunctionConfirmReminder.setOperationType(reader.nextInt());
                } else if (key.equals(troubleIdKey)) { //确认消缺的故障id
                    // troubleId is read as a long, while the sequence above is read as a string.
                    malfunctionConfirmReminder.setTroubleId(reader.nextLong());
                } else if (!readCommonField(reader, key, malfunctionConfirmReminder)) {
                    reader.skipValue();
                }
            }
            // 结束解析Json对象
            reader.endObject();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return malfunctionConfirmReminder;
    }


}
