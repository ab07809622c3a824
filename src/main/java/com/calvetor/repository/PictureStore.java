/*
 * Manages picture records attached to a string relation id and a numeric type, with a status, a
 * local path and a url. The reads use PictureDao queries and return an empty list rather than null
 * when the relation id is empty or the session is missing. Some writes use raw SQL on the PICTURE
 * table. save deletes any earlier record with the same path, or else the same url, before
 * inserting, so saving the same file again leaves one row. replaceAll swaps the full picture set
 * of one relation and type.
 */
package com.calvetor.repository;

import com.calvetor.EwinApplication;
import com.calvetor.dao.DaoSession;
import com.calvetor.dao.Picture;
import com.calvetor.dao.PictureDao;
import com.calvetor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Picture存储
 */
public class PictureStore {

    public PictureStore() {
    }

    public List<Picture> loadByRelation(String relationId) {
        List<Picture> pictures;
        // When StringUtils.isEmpty accepts the relation id, an empty list is returned without
        // querying.
        if (StringUtils.isEmpty(relationId)) {
            pictures = new ArrayList<>();
        } else {
            DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
            if (daoSession != null) {
                QueryBuilder<Picture> qb = daoSession.getPictureDao().queryBuilder();
                qb.where(PictureDao.Properties.RelationId.eq(relationId));
                pictures = qb.list();
            } else {
                pictures = new ArrayList<>();
            }
        }
        return pictures;
    }

    public List<Picture> loadByRelationAndType(String relationId, int type) {
        List<Picture> pictures;
        if (StringUtils.isEmpty(relationId)) {
            pictures = new ArrayList<>();
        } else {
            if (EwinApplication.getInstance().getDaoSession() != null) {
                QueryBuilder<Picture> qb = EwinApplication.getInstance().getDaoSession().getPictureDao().queryBuilder();
                // Both conditions must hold, so the result is the pictures of that relation with
                // exactly that type.
                qb.where(PictureDao.Properties.RelationId.eq(relationId), PictureDao.Properties.Type.eq(type));
                pictures = qb.list();
            } else {
                pictures = new ArrayList<>();
            }
        }
        return pictures;
    }

    public List<Picture> loadByRelationTypeAndStatus(String relationId, int type, int status) {
        List<Picture> pictures;
        if (StringUtils.isEmpty(relationId)) {
            pictures = new ArrayList<>();
        } else {
            DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
            if (daoSession != null) {
                QueryBuilder<Picture> qb = daoSession.getPictureDao().queryBuilder();
                // Relation id, type and status are combined with AND.
                qb.where(PictureDao.Properties.RelationId.eq(relationId), PictureDao.Properties.Type.eq(type), PictureDao.Properties.Status.eq(status));
                pictures = qb.list();
            } else {
                pictures = new ArrayList<>();
            }
        }
        return pictures;
    }

    /**
     * Moves the pictures of one type from one relation to another. The long ids are bound as
     * strings, for example 42 becomes "42", which matches the string relation id used by the other
     * methods.
     */
    public void updateRelationId(long oldRelationId, long newRelationId, int type) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            Database db;
            try {
                db = daoSession.getDatabase();
                // Raw SQL bypasses greenDAO's identity scope, so Picture objects already cached
                // keep their old relation id. SQL errors here are only logged.
                db.execSQL("update PICTURE set relation_id=? where relation_id = ? and type=?", new String[]{String.valueOf(newRelationId), String.valueOf(oldRelationId), String.valueOf(type)});
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void deleteById(long pictureId) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            QueryBuilder<Picture> qb = daoSession.getPictureDao().queryBuilder();
            qb.where(PictureDao.Properties.PictureId.eq(pictureId));
            // Deletes every row whose PictureId equals the argument; it does nothing when none
            // match.
            qb.buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    public void replaceAll(List<Picture> pictures) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            Database db = daoSession.getDatabase();
            // The first picture's relation id and type decide which rows are cleared. For example,
            // a first picture with relation "7" and type 2 deletes all "7"/2 rows, then the whole
            // list is inserted. The list must not be empty because of get(0).
            db.execSQL("delete from PICTURE where relation_Id=? and type=?", new String[]{pictures.get(0).getRelationId(), String.valueOf(pictures.get(0).getType())});
            EwinApplication.getInstance().getDaoSession().getPictureDao().insertOrReplaceInTx(pictures);
        }
    }

    public void deleteByRelationAndType(String relationId, int type) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            QueryBuilder<Picture> qb = daoSession.getPictureDao().queryBuilder();
            qb.where(PictureDao.Properties.Type.eq(type), PictureDao.Properties.RelationId.eq(relationId));
            List<Picture> list = qb.list();
            if (list != null) {
                // Deletes every picture with the given type and relation id, bypassing the
                // identity scope.
                qb.buildDelete().executeDeleteWithoutDetachingEntities();
            }
        }
    }

    public void save(Picture picture) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            PictureDao dao = daoSession.getPictureDao();
            QueryBuilder<Picture> qb = dao.queryBuilder();
            // drop an earlier record with the same local path, or else the same url
            if (!StringUtils.isEmpty(picture.getPath())) {
                // The earlier record is matched by local path alone; the url is not checked in
                // this branch.
                qb.where(PictureDao.Properties.Path.eq(picture.getPath()));
                qb.buildDelete().executeDeleteWithoutDetachingEntities();
            } else {
                if (!StringUtils.isEmpty(picture.getUrl())) {
                    qb.where(PictureDao.Properties.Url.eq(picture.getUrl()));
                    qb.buildDelete().executeDeleteWithoutDetachingEntities();
                }
            }
            // Then inserts the new record, or overwrites one with the same key. When both path and
            // url are empty, nothing is deleted first.
            dao.insertOrReplace(picture);
        }
    }
}
