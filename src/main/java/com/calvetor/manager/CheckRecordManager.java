/*
 * Reads and writes inspection check records and their details through a repository fetched once at
 * construction. Read paths attach each record's replies and reply count from ReplyManager, with 6
 * as the relation type. The bulk save path replaces each record's stored replies with the incoming
 * ones and caches each record's creator. Unassigned users are also wrapped as selectable mission
 * participants.
 */
package com.calvetor.manager;

import com.calvetor.bean.MissionParticipant;
import com.calvetor.dao.CheckRecord;
import com.calvetor.dao.CheckRecordDetail;
import com.calvetor.dao.Reply;
import com.calvetor.dao.User;
import com.calvetor.repository.CheckRecordRepository;
import com.calvetor.repository.RepositoryProvider;

import java.util.ArrayList;
import java.util.List;

public class CheckRecordManager {

    private static CheckRecordManager instance;

    private CheckRecordRepository dao;

    private CheckRecordManager() {
        dao = RepositoryProvider.getCheckRecordRepository();
    }

    public static CheckRecordManager getInstance() {
        if (instance == null) {
            instance = new CheckRecordManager();
        }
        return instance;
    }

    public List<CheckRecord> getCheckRecords(int page, int pageSize) {
        List<CheckRecord> records = dao.listRecords(page, pageSize);
        fillReplies(records);
        return records;
    }

    public List<CheckRecord> getCheckRecordsByUser(int page, int pageSize, long userId) {
        List<CheckRecord> records = dao.listRecordsByCreator(page, pageSize, userId);
        fillReplies(records);
        return records;
    }

    public void fillReplies(List<CheckRecord> records) {
        for (CheckRecord record : records) {
            // Two ReplyManager queries per record; records must be non-null.
            record.setReplies(ReplyManager.getInstance().getReplies(record.getCheckRecordId(), 6));
            record.setReplyCount(ReplyManager.getInstance().countReplies(record.getCheckRecordId(), 6));
        }
    }

    public List<CheckRecord> getCheckRecordsWithExecutor(long missionExecutorId, int beginPos){
        List<CheckRecord> records;
        // An executor ID of 0 returns an empty list without a query; otherwise beginPos is passed
        // as the page with a fixed page size of 10.
        if (missionExecutorId != 0) {
            records = getCheckRecordsByUser(beginPos, 10, missionExecutorId);
            for (CheckRecord record : records) {
                // Each record's executor is filled from its creator ID, not from
                // missionExecutorId.
                record.setExecutor(UserDepartmentManager.getInstance().getUser(
                        record.getCreatorId()));
            }
        } else {
            records = new ArrayList<>();
        }
        return records;
    }

    public void saveCheckRecords(List<CheckRecord> records) {
        dao.saveRecords(records);
        for (CheckRecord record : records) {
            if (record.getRecordDetails() != null && record.getRecordDetails().size() > 0) {
                saveCheckRecordDetails(record.getRecordDetails());
            }
            if (record.getCreator() != null) {
                UserDepartmentManager.getInstance().cacheUser(record.getCreator());
            }

            //回复
            ReplyManager.getInstance().deleteReplies(record.getCheckRecordId(), 6);
            if (record.getReplies() != null && record.getReplies().size() > 0) {
                List<Reply> replies = new ArrayList<>();
                for (Reply reply : record.getReplies()){
                    // Each reply is tagged with type 6, the record ID as a string and read status
                    // 1 before the batch save.
                    reply.setRelationType(6);
                    reply.setRelationId(String.valueOf(record.getCheckRecordId()));
                    reply.setReadStatus(1);
                    replies.add(reply);
                }
                ReplyManager.getInstance().saveReplies(replies);
            }
        }
    }

    public void saveCheckRecord(CheckRecord record) {
        // Unlike saveCheckRecords, this path leaves the record's replies and creator cache
        // untouched.
        dao.saveRecord(record);
        if (record.getRecordDetails() != null && record.getRecordDetails().size() > 0) {
            saveCheckRecordDetails(record.getRecordDetails());
        }
    }

    public void saveCheckRecordDetails(List<CheckRecordDetail> recordDetails) {
        dao.saveDetails(recordDetails);
    }

    public CheckRecord getCheckRecord(long checkRecordId) {
        return dao.findRecord(checkRecordId);
    }

    public List<CheckRecordDetail> getCheckRecordDetails(long checkRecordId) {
        return dao.listDetails(checkRecordId);
    }

    /**
     * 获取可选定的执行人
     */
    public List<MissionParticipant> getMissionParticipants() {
        List<User> unassignedUsers = UserDepartmentManager.getInstance()
                .getUnassignedUsers();
        List<MissionParticipant> participants = new ArrayList<>();

        if (unassignedUsers.size() > 0) {
            for (User user : unassignedUsers) {
                // Each user is wrapped with both flags false; no unassigned users gives an empty
                // list.
                participants.add(new MissionParticipant(user, false, false));
            }
        }
        return participants;
    }

}
