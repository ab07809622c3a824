/*
 * Turns JSON text into Notice objects, either one object or a top-level array of them. Both string
 * entry points wrap the text in an android JsonReader and hand it to readNotice, which walks one
 * object key by key, fills a Notice through its setters, and delegates nested values (replies,
 * release user, images, departments, attachments, organizations) to ReplyParser and
 * CommonJsonParser. Once every key is read, fillReceivers builds three semicolon-joined strings
 * from the receiver lists, so it depends on those lists already being set. The key names are
 * instance fields assigned once in the constructor.
 */
package com.calvetor.parser;

import android.util.JsonReader;

import com.calvetor.dao.Department;
import com.calvetor.dao.Notice;
import com.calvetor.dao.Organization;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 解析通知相关的Json
 */
public class NoticeParser {



    /**
     * Property names compared against each key in readNotice; the constructor assigns them and
     * nothing in this class changes them afterwards.
     */
    private String idKey;
    private String titleKey;
    private String contentKey;
    private String createTimeKey;

    private String statusKey;
    private String workSequenceKey;
    private String workReplyListKey;
    private String releaseUserKey;
    private String linkUrlKey ;

    private String observersKey;
    private String imagesListKey;
    private String departmentReceiversKey;
    private String attachmentListKey;
    private String organizationReceiversKey;



    public NoticeParser() {
        idKey = "id";
        titleKey = "title";
        contentKey = "content";
        createTimeKey = "createTime";

        statusKey = "status";
        workSequenceKey = "workSequence";
        workReplyListKey = "workReplyList";
        releaseUserKey="releaseUser";
        linkUrlKey = "linkUrl";

        observersKey = "observers";
        imagesListKey = "imagesList";
        departmentReceiversKey = "departmentReceivers";
        organizationReceiversKey = "organizationReceivers";
        attachmentListKey = "attachmentList";
    }

    /**
     * 解析一组通知
     */
    public List<Notice> parseNoticeList(String json){

        // Returned even when parsing stops early, so callers get an empty or partial list but
        // never null.
        List<Notice> noticeList = new ArrayList<Notice>();
        JsonReader reader = null;
        try {
            reader = new JsonReader(new StringReader(json));
            // 解析最外层数组
            reader.beginArray();
            // 循环所有的通知
            while (reader.hasNext()) {
                // Each readNotice call consumes one whole object, leaving the reader on the next
                // array element or on the closing bracket.
                noticeList.add(readNotice(reader));
            }
            reader.endArray();
        } catch (IOException e) {
            // Only IOException is caught here, and any notices read before the failure stay in the
            // list.
            e.printStackTrace();
        } finally {
            // reader is still null if the JsonReader constructor threw, hence the check before
            // closing.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return noticeList;
    }

    /**
     * 解析一条通知
     */
    public Notice parseNotice(String json){
        /* 从Json字符串初始化一个JsonReader对象 */
        JsonReader reader;
        try {
            reader = new JsonReader(new StringReader(json));
            // Reads only the first top-level value, which must be an object; an IOException makes
            // the method return null.
            return readNotice(reader);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 从Json中读取通知信息
     * @throws java.io.IOException
     */
    public  Notice readNotice(JsonReader reader) throws IOException {
        // 开始解析Json对象
        reader.beginObject();

        Notice notice = new Notice();
        // 循环单个Json对象中的每一项
        while (reader.hasNext()) {
            // nextName consumes the key, so every branch below must consume exactly one value, or
            // the next nextName call would land on a value instead of a name.
            String key = reader.nextName();
            if (idKey.equals(key)) { // 通知id
                notice.setId(reader.nextLong());
            } else if (titleKey.equals(key)) { // 通知标题
                notice.setTitle(reader.nextString());
            } else if (contentKey.equals(key)) { // 通知内容

                notice.setContent(reader.nextString());
            } else if (createTimeKey.equals(key)) { // 创建时间
                notice.setCreateTime(reader.nextLong());
            }  else if (statusKey.equals(key)) { // 状态
                notice.setStatus(reader.nextInt());
            }else if (workSequenceKey.equals(key)) {
                notice.setWorkSequence(reader.nextString());
            } else if (workReplyListKey.equals(key)) {
                notice.setReplies(ReplyParser.readReplies(reader));
            } else if (releaseUserKey.equals(key)) {
                notice.setReleaseUser(CommonJsonParser.readUser(reader));
            }else if(linkUrlKey.equals(key)){
                notice.setLinkUrl(reader.nextString());
            }else if(observersKey.equals(key)){
                // Observers are not stored; skipValue discards the nested value whatever its
                // shape.
                reader.skipValue();
            }else if (imagesListKey.equals(key)){
                notice.setImagesList(CommonJsonParser.parseImagesList(reader));
            } else if (departmentReceiversKey.equals(key)){
                notice.setReceiveDepartments(CommonJsonParser.parseDepartments(reader));
            } else if(attachmentListKey.equals(key)){
                notice.setAttachmentList(CommonJsonParser.parseAttachments(reader));
            } else if(organizationReceiversKey.equals(key)){
                notice.setReceiveOrganizations(CommonJsonParser.parseOrganizations(reader));
            } else {
                // Unknown keys have their value skipped, which keeps the reader aligned on the
                // next name.
                reader.skipValue();
            }
        }
        // Called after the loop so that both receiver lists are set, whichever order their keys
        // appeared in.
        fillReceivers(notice);
        // 结束解析Json对象
        reader.endObject();
        return notice;
    }

    /**
     * 填充解析通知接受者的三个带分隔符的字符串
     */
    private void fillReceivers(Notice notice) {
        // Organization names are appended before department names, all in receiversName. Example:
        // organizations [A with no 10] and departments [D1 with id 3, D2 with id 4] give receivers
        // "A;D1;D2", organizations "10" and departments "3;4". With neither list present, all
        // three strings end up empty.
        StringBuilder receiversName = new StringBuilder();
        StringBuilder receiversOrganizationNos = new StringBuilder();
        StringBuilder receiversDepartments = new StringBuilder();
        // 根据Organization拼接接收者名称和机构编号字符串
        if (notice.getReceiveOrganizations() != null && notice.getReceiveOrganizations().size() > 0){
            for (Organization receiverOrganization:notice.getReceiveOrganizations()){
                receiversName.append(receiverOrganization.getOrganizationName()).append(";");
                receiversOrganizationNos.append(receiverOrganization.getOrganizationNo()).append(";");
            }
        }
        // 根据Department拼接接收者名称和部门ID字符串
        if (notice.getReceiveDepartments() != null && notice.getReceiveDepartments().size() > 0){
            for (Department receiverDepartment:notice.getReceiveDepartments()){
                receiversName.append(receiverDepartment.getDepartmentName()).append(";");
                receiversDepartments.append(receiverDepartment.getDepartmentId()).append(";");
            }
        }
        // 以下三元运算符保证最终的字符串后面不带分隔符
        receiversName.setLength(receiversName.length()>0 ? receiversName.length() - 1 : receiversName.length());
        receiversDepartments.setLength(receiversDepartments.length()>0 ? receiversDepartments.length() - 1 : receiversDepartments.length());
        receiversOrganizationNos.setLength(receiversOrganizationNos.length()>0 ? receiversOrganizationNos.length() - 1 : receiversOrganizationNos.length());
        // 填充三项内容
        notice.setReceivers(receiversName.toString());
        notice.setOrganizations(receiversOrganizationNos.toString());
        notice.setDepartments(receiversDepartments.toString());
    }

}
