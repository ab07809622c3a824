/*
 * Stores and queries replies attached to other records, each identified by a relation id plus a
 * relation type. The list and latest-reply reads use raw SQL that left-joins the user table twice,
 * once for the replier and once for the @-mentioned user, and toReply maps each joined row back
 * into a Reply carrying both users. Counts, single lookups, deletes and the unread queries use
 * greenDAO query builders instead. Every method fetches the DAO session first and falls back to an
 * empty result or no action when it is null.
 */
package com.calvetor.repository;

import android.database.Cursor;

import com.calvetor.EwinApplication;
import com.calvetor.dao.DaoSession;
import com.calvetor.dao.Reply;
import com.calvetor.dao.ReplyDao;
import com.calvetor.dao.User;
import com.calvetor.manager.UserDepartmentManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 回复信息存储类
 */
public class ReplyRepository {

	public List<Reply> getRepliesByRelation(Long relationId, int relationType) {
		DaoSession session = EwinApplication.getInstance().getDaoSession();
		List<Reply> replies = new ArrayList<>();
		if (session != null) {
			Database database = session.getDatabase();
			if (database != null){
				// Rows come newest first, and a reply with no matching user row still appears
				// because both joins are left joins.
				String sql = "select r.*,u.*,u1.* from reply r  left join user u on r.REPLIER_ID = u.UNIQUE_ID  LEFT JOIN user u1 on r.AT_USER_ID = u1.UNIQUE_ID  WHERE r.RELATION_ID = ? and r.RELATION_TYPE = ? ORDER BY reply_time desc";
				String[] selectionArgs = new String[]{ String.valueOf(relationId), String.valueOf(relationType)};
				Cursor cursor = database.rawQuery(sql, selectionArgs);
				try {
					while (cursor.moveToNext()) {
						replies.add(toReply(cursor));
					}
				} finally {
					cursor.close();
				}
			}
		}
		return replies;
	}

	public Reply getLatestReply(long relationId, int relationType) {
		DaoSession session = EwinApplication.getInstance().getDaoSession();
		if (session != null) {
			Database database = session.getDatabase();
			if (database!=null ){
				// limit 0,1 keeps only the newest row, so the list below holds at most one element
				// and null is returned when the relation has no replies.
				String sql = "select r.*,u.*,u1.* from reply r  left join user u on r.REPLIER_ID = u.UNIQUE_ID  LEFT JOIN user u1 on r.AT_USER_ID = u1.UNIQUE_ID  WHERE r.RELATION_ID = ? and r.RELATION_TYPE = ? order by r.reply_time desc limit 0,1";
				String[] selectionArgs = new String[]{ String.valueOf(relationId), String.valueOf(relationType)};
				Cursor cursor = database.rawQuery(sql, selectionArgs);
				List<Reply> replies = new ArrayList<Reply>();
				try {
					while (cursor.moveToNext()) {
						replies.add(toReply(cursor));
					}
				} finally {
					cursor.close();
				}
				if (replies.size() > 0) {
					return replies.get(0);
				}
			}
		}
		return null;
	}

	public int countReplies(long relationId, int relationType) {
		DaoSession session = EwinApplication.getInstance().getDaoSession();
		if (session != null) {
			QueryBuilder<Reply> qb = session.getReplyDao().queryBuilder();
			qb.where(ReplyDao.Properties.RelationId.eq(relationId), ReplyDao.Properties.RelationType.eq(relationType));
			return (int) qb.count();
		}
		return 0;
	}

	public Reply getReply(Long replyId) {
		DaoSession session = EwinApplication.getInstance().getDaoSession();
		if (session != null) {
			QueryBuilder<Reply> qb = session.getReplyDao().queryBuilder();
			qb.where(ReplyDao.Properties.ReplyId.eq(replyId));
			return qb.unique();
		}
		return null;
	}

	public void saveReply(Reply reply) {
		DaoSession session = EwinApplication.getInstance().getDaoSession();
		if (session != null) {
			ReplyDao dao = session.getReplyDao();
			// 处理状态
			Reply replyTmp = dao.load(reply.getReplyId());
			// The stored read status wins over the incoming one, so saving a reply again from new
			// data does not reset whether it was read; a reply not yet stored keeps its own
			// status.
			if (replyTmp != null) {
				reply.setReadStatus(replyTmp.getReadStatus());
			}
			dao.insertOrReplace(reply);
			// 缓存用户
			if (reply.getReplier() != null) {
				// Only the replier is cached here; the @-mentioned user is not passed on.
				UserDepartmentManager.getInstance().cacheUser(reply.getReplier());
			}
		}
	}

	public void saveReplies(List<Reply> replys) {
		DaoSession session = EwinApplication.getInstance().getDaoSession();
		if (session != null) {
			// Unlike saveReply, this bulk save keeps each incoming read status and caches no
			// users.
			session.getReplyDao().insertOrReplaceInTx(replys);
		}
	}

	public void deleteRepliesByRelation(long relationId, int relationType) {
		DaoSession session = EwinApplication.getInstance().getDaoSession();
		if (session != null) {
			QueryBuilder<Reply> qb = session.getReplyDao().queryBuilder();
			qb.where(ReplyDao.Properties.RelationId.eq(relationId), ReplyDao.Properties.RelationType.eq(relationType));

			DeleteQuery<Reply> dq = qb.buildDelete();
			// In greenDAO, this kind of delete leaves Reply objects already held in the DAO's
			// identity scope in place, so cached instances can outlive their rows.
			dq.executeDeleteWithoutDetachingEntities();
		}
	}

	public void deleteReply(long replyId) {
		DaoSession session = EwinApplication.getInstance().getDaoSession();
		if (session != null) {
			QueryBuilder<Reply> qb = session.getReplyDao().queryBuilder();
			qb.where(ReplyDao.Properties.ReplyId.eq(replyId));

			DeleteQuery<Reply> dq = qb.buildDelete();
			dq.executeDeleteWithoutDetachingEntities();
		}
	}

	public int countUnreadReplies() {
		DaoSession session = EwinApplication.getInstance().getDaoSession();
		if (session != null) {
			QueryBuilder<Reply> qb = EwinApplication.getInstance().getDaoSession().getReplyDao().queryBuilder();
			// Counts rows whose ReadStatus equals 1, the same filter that getUnreadReplies lists.
			qb.where(ReplyDao.Properties.ReadStatus.eq(1));
			return (int) qb.count();

		}
		return 0;
	}

	/**
	 * 查询回复消息
	 */
	public List<Reply> getUnreadReplies() {
		DaoSession session = EwinApplication.getInstance().getDaoSession();
		if (session != null) {
			QueryBuilder<Reply> qb = session.getReplyDao().queryBuilder();
			qb.where(ReplyDao.Properties.ReadStatus.eq(1));
			qb.orderDesc(ReplyDao.Properties.ReplyTime);
			return qb.list();

		}
		return new ArrayList<>();
	}

	/**
	 * Relies on the column order of select r.*,u.*,u1.*: the reply's ten columns sit at 0 to 9,
	 * the replier's user columns start at 10 and the @-mentioned user's at 24, and within each
	 * user block offsets 0, 1 and 8 hold the unique id, name and head icon.
	 */
	private Reply toReply(Cursor cur) {
		// 回复id
		Reply reply = new Reply(cur.getLong(0), cur.getInt(1), cur.getString(2), cur.getInt(3),
				cur.getLong(4), cur.getString(5), cur.getLong(6), cur.getLong(7), cur.getInt(8),
				cur.getInt(9));

		// 回复人 (u.*)
		if (cur.getColumnCount() >= 10 && cur.getLong(10) != 0) {
			// Only the id, name and head icon are copied; the other user columns are not read.
			User user = new User();
			user.setUniqueId(cur.getLong(10));
			user.setUserName(cur.getString(11));
			user.setHeadIcon(cur.getString(18));
			reply.setReplier(user);
		}

		// 被@的用户 (u1.*)
		if (cur.getColumnCount() >= 24 && cur.getLong(24) != 0) {
			User user = new User();
			user.setUniqueId(cur.getLong(24));
			user.setUserName(cur.getString(25));
			user.setHeadIcon(cur.getString(32));
			reply.setAtUser(user);
		}
		return reply;
	}
}
