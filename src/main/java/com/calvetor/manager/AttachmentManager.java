/*
 * Lazily created singleton over the attachment repository from RepositoryProvider. It forwards
 * reads by attachment id or by relation id and type, and skips saves when given null or empty
 * input.
 */
package com.calvetor.manager;

import com.calvetor.dao.Attachment;
import com.calvetor.repository.AttachmentRepository;
import com.calvetor.repository.RepositoryProvider;

import java.util.List;

public class AttachmentManager {

    private static AttachmentManager instance;

    private AttachmentRepository attachmentDao;

    private AttachmentManager() {
        attachmentDao = RepositoryProvider.getAttachmentRepository();
    }

    /**
     * Built on the first call; every later call returns the same instance and the same repository.
     */
    public static AttachmentManager getInstance() {
        if (instance == null) {
            instance = new AttachmentManager();
        }
        return instance;
    }

    /**
     * 获取attachment
     */
    public Attachment getAttachment(long attachmentId) {
        return attachmentDao.getAttachment(attachmentId);
    }

    /**
     * 获取attachment列表
     */
    public List<Attachment> getAttachments(long relId, int type) {
        return attachmentDao.getAttachmentsByRelation(relId, type);
    }

    /**
     * Null or empty lists are dropped here, so the repository is never asked to save nothing.
     */
    public void saveAttachments(List<Attachment> attachments) {
        if (attachments != null && attachments.size() > 0) {
            attachmentDao.saveAttachments(attachments);
        }
    }

    public void saveAttachment(Attachment attachment) {
        if (attachment != null) {
            attachmentDao.saveAttachment(attachment);
        }
    }
}
