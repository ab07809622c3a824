/*
 * Reads and writes Attachment rows through the application's greenDAO session: loads by key,
 * lookups by related record and type, and insert-or-replace saves. Each method fetches the session
 * anew. When the session is null, reads return null or an empty list and writes do nothing.
 */
package com.calvetor.repository;

import com.calvetor.EwinApplication;
import com.calvetor.dao.Attachment;
import com.calvetor.dao.AttachmentDao;
import com.calvetor.dao.DaoSession;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class AttachmentRepository {

    /**
     * Loads by primary key and returns null when no row has that id or no session exists.
     */
    public Attachment getAttachment(long attachmentId) {
        DaoSession session = EwinApplication.getInstance().getDaoSession();
        if (session != null) {
            return session.getAttachmentDao().load(attachmentId);
        }
        return null;
    }

    public List<Attachment> getAttachmentsByRelation(long relationId, int type) {
        DaoSession session = EwinApplication.getInstance().getDaoSession();
        if (session != null) {
            QueryBuilder<Attachment> qb = session.getAttachmentDao().queryBuilder();
            // Both conditions must hold, so an attachment stored under the same relation id but
            // with another type is left out.
            qb.where(AttachmentDao.Properties.RelateId.eq(relationId), AttachmentDao.Properties.Type.eq(type));
            return qb.list();
        }
        return new ArrayList<>();
    }

    public void saveAttachments(List<Attachment> attachments) {
        DaoSession session = EwinApplication.getInstance().getDaoSession();
        if (session != null) {
            session.getAttachmentDao().insertOrReplaceInTx(attachments);
        }
    }

    public void saveAttachment(Attachment attachment) {
        DaoSession session = EwinApplication.getInstance().getDaoSession();
        if (session != null) {
            session.getAttachmentDao().insertOrReplace(attachment);
        }
    }
}
