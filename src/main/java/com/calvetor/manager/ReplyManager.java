/*
 * Stores the replies attached to a relation id and type through ReplyRepository and caches the
 * users they mention. saveReplies keeps the read status of replies already stored and gives new
 * ones status 1, then caches every collected at-user and replier in one call. saveReply caches
 * each user individually. The unread count and list come straight from the repository.
 */
package com.calvetor.manager;

import com.calvetor.dao.Reply;
import com.calvetor.dao.User;
import com.calvetor.repository.ReplyRepository;
import com.calvetor.repository.RepositoryProvider;

import java.util.ArrayList;
import java.util.List;

public class ReplyManager {
	private ReplyRepository replyDao;
	private static ReplyManager replyManager;

	private ReplyManager() {
		replyDao = RepositoryProvider.getReplyRepository();
	}

	public static ReplyManager getInstance() {
		if (replyManager == null) {
			replyManager = new ReplyManager();
		}
		return replyManager;
	}

	public List<Reply> getReplies(long relationId, int relationType) {
		return replyDao.getRepliesByRelation(relationId, relationType);
	}

	public int countReplies(long relationId, int relationType) {
		return replyDao.countReplies(relationId, relationType);
	}

	public Reply getReply(long relationId, int relationType) {
		return replyDao.getLatestReply(relationId, relationType);
	}

	public Reply getReplyById(Long replyId) {
		return replyDao.getReply(replyId);
	}

	public void saveReplies(List<Reply> replies) {
		if (replies != null && replies.size() != 0) {
			// Users are gathered across all replies and cached in a single cacheUsersIfMissing
			// call after the replies are saved.
			List<User> users = new ArrayList<User>();
			for (Reply reply : replies) {
				if (reply.getAtUser() != null) {
					users.add(reply.getAtUser());
				}
				if (reply.getReplier() != null) {
					users.add(reply.getReplier());
				}

				// One lookup per reply by reply id. The stored read status is carried over, so
				// saving a reply again does not reset a status already stored.
				Reply replyById = getReplyById(reply.getReplyId());
				if (replyById != null) {
					reply.setReadStatus(replyById.getReadStatus());
				} else {
					// 新回复标记为未读
					reply.setReadStatus(1);
				}
			}
			replyDao.saveReplies(replies);
			UserDepartmentManager.getInstance().cacheUsersIfMissing(users);
		}
	}

	/**
	 * Saves a single reply without the read-status merge, then caches the replier and the at-user
	 * through cacheUser whenever each is present.
	 */
	public void saveReply(Reply reply) {
		replyDao.saveReply(reply);
		if (reply.getReplier() != null) {
			UserDepartmentManager.getInstance().cacheUser(reply.getReplier());
		}
		if (reply.getAtUser() != null) {
			UserDepartmentManager.getInstance().cacheUser(reply.getAtUser());
		}
	}

	public void updateReplies(List<Reply> replies) {
		// Writes the replies exactly as given, for example after their read status has changed,
		// without the merge or user caching that saveReplies does.
		replyDao.saveReplies(replies);
	}

	public void deleteReplies(long relationId, int relationType) {
		replyDao.deleteRepliesByRelation(relationId, relationType);

	}

	public void deleteReply(long replyId) {
		replyDao.deleteReply(replyId);
	}

	public int getUnreadCount() {
		return replyDao.countUnreadReplies();
	}

	public List<Reply> getUnreadReplies() {
		return replyDao.getUnreadReplies();
	}

}
