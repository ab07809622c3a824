/*
 * Caches work tasks together with their pictures, users, attachments and replies, and loads tasks
 * back with their replies and reply counts. saveTask writes the task first, then stamps its
 * pictures and attachments with the task id before handing them to the picture and attachment
 * managers. Users and replies go to their own managers. A task's participants are resolved through
 * UserDepartmentManager from its creator id and its comma-separated executor id string.
 */
package com.calvetor.manager;

import com.calvetor.bean.MissionParticipant;
import com.calvetor.dao.Attachment;
import com.calvetor.dao.Picture;
import com.calvetor.dao.User;
import com.calvetor.dao.WorkTask;
import com.calvetor.repository.RepositoryProvider;
import com.calvetor.repository.WorkTaskRepository;
import com.calvetor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class WorkTaskManager {
    private static WorkTaskManager instance;

    private WorkTaskRepository taskDao;

    private WorkTaskManager() {
        taskDao = RepositoryProvider.getWorkTaskRepository();
    }

    public static WorkTaskManager getInstance() {
        if (instance == null) {
            instance = new WorkTaskManager();
        }
        return instance;
    }

    public WorkTask getTask(Long taskId) {
        // Returns the task without replies; loadTask attaches them.
        return taskDao.loadTask(taskId);
    }

    public void saveTasks(List<WorkTask> tasks) {
        if (tasks != null && tasks.size() > 0) {
            for (WorkTask task : tasks) {
                saveTask(task);
            }
        }
    }

    public void saveTask(WorkTask task) {
        if (task != null) {
            // Saved first because the pictures and attachments below are stamped with the task id
            // as it stands after this save.
            taskDao.save(task);
            // 图片缓存
            if (task.getImagesList() != null && task.getImagesList().size() > 0) {
                List<Picture> pictures = new ArrayList<>();
                for (Picture picture : task.getImagesList()) {
                    picture.setRelationId(String.valueOf(task.getId()));
                    picture.setType(2);
                    pictures.add(picture);
                }
                PictureManager.getInstance().savePictures(pictures);
            } else {
                // With no images, pictures stored for this task under type 2 are deleted, so
                // saving a task with an empty image list clears its cached pictures.
                PictureManager.getInstance().deletePictures(String.valueOf(task.getId()), 2);
            }

            // 用户缓存
            if (task.getReleaseUser() != null && task.getReleaseUser().getUniqueId() != 0) {
                UserDepartmentManager.getInstance().cacheUser(task.getReleaseUser());
            }

            List<User> executors = task.getExecutors();
            if (executors != null && executors.size() > 0) {
                UserDepartmentManager.getInstance().cacheUsersIfMissing(executors);
            }

            // 附件缓存
            if (task.getAttachmentList() != null && task.getAttachmentList().size() > 0) {
                for (Attachment attachment : task.getAttachmentList()) {
                    Attachment cacheAttachment = AttachmentManager.getInstance().getAttachment(attachment.getAttachmentId());
                    // An attachment is written only when none is cached for its id or the cached
                    // one has an empty path. A cached attachment with a path keeps its stored
                    // fields.
                    if (cacheAttachment == null || StringUtils.isEmpty(cacheAttachment.getPath())) {
                        attachment.setType(12);
                        attachment.setRelateId(task.getId());
                        AttachmentManager.getInstance().saveAttachment(attachment);
                    }
                }
            }

            // 回复信息
            if (task.getReplies() != null && task.getReplies().size() > 0) {
                ReplyManager.getInstance().saveReplies(task.getReplies());
            }
        }
    }

    public List<WorkTask> getAllTasks() {
        List<WorkTask> tasks = taskDao.loadRecentTasks();
        loadRepliesForTasks(tasks);
        return tasks;
    }

    public void loadRepliesForTasks(List<WorkTask> tasks) {
        for (WorkTask task : tasks) {
            loadReplies(task);
        }
    }

    public void loadReplies(WorkTask task) {
        // Replies and their count are read with type 2, the same code deleteTask uses when
        // removing replies.
        task.setReplies(ReplyManager.getInstance().getReplies(task.getId(), 2));
        task.setReplyCount(ReplyManager.getInstance().countReplies(task.getId(), 2));

    }
    public List<WorkTask> getTasksByIds(Long taskId) {
        List<WorkTask> tasks = taskDao.loadTasksBefore(taskId);
        loadRepliesForTasks(tasks);
        return tasks;
    }
    public WorkTask loadTask(long taskId) {
        WorkTask task = taskDao.loadTask(taskId);

        if (task != null) {
            loadReplies(task);
        }

        return task;
    }

    public void deleteTask(long taskId) {
        // Removes the task and its type 2 replies; pictures and attachments stored for the task
        // are not touched here.
        taskDao.deleteTask(taskId);
        ReplyManager.getInstance().deleteReplies(taskId, 2);
    }

    public List<MissionParticipant> getParticipants(long missionId) {
        List<User> tempUsers = new ArrayList<>();
        List<MissionParticipant> participants = new ArrayList<>();

        WorkTask task = getTask(Long.valueOf(missionId));
        if (task != null) {
            tempUsers.addAll(getParticipantUsers(task));
            if (tempUsers.size() > 0) {
                for (User user : tempUsers) {
                    // Every participant here is created with both flags false, the creator
                    // included.
                    participants.add(new MissionParticipant(user, false, false));
                }
            }
        }

        return participants;
    }

    public List<User> getParticipantUsers(WorkTask task) {
        List<User> users = new ArrayList<>();
        if (task != null) {
            if (task.getCreator() != null) {
                // Users not present in the local cache come back null and are left out of the
                // result.
                User creator = UserDepartmentManager.getInstance().getUser(task.getCreator());
                if (creator != null) {
                    users.add(creator);
                }
            }
            if (!StringUtils.isEmpty(task.getExecutorIds())) {
                // Ids are split on commas and parsed with Long.parseLong, so an id with spaces or
                // other non-digits throws NumberFormatException. For example, creator 5 with
                // executor ids 5,7 gives [user 5, user 7], since contains drops the repeated user.
                String[] executorIds = task.getExecutorIds().split(",");
                for (String executorId : executorIds) {
                    User executor = UserDepartmentManager.getInstance().getUser(Long.parseLong(executorId));
                    if (executor != null && !users.contains(executor)) {
                        users.add(executor);
                    }
                }
            }
        }
        return users;
    }
}
