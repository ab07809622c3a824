/*
 * Saves and loads notices together with the pictures, attachments, replies and release user that
 * belong to them, handing each kind to its own manager singleton. saveNotice stores the notice
 * first and then tags its pictures and attachments with notice.getId(). The reading paths
 * getAllNotices, getNoticesByRelation and loadNotice attach replies and a reply count under
 * relation type 1, while getNotice returns the bare stored notice. getParticipants turns a
 * notice's audience settings into MissionParticipant objects.
 */
package com.calvetor.manager;

import com.calvetor.bean.MissionParticipant;
import com.calvetor.dao.Attachment;
import com.calvetor.dao.Notice;
import com.calvetor.dao.Picture;
import com.calvetor.dao.User;
import com.calvetor.repository.NoticeStore;
import com.calvetor.repository.RepositoryProvider;
import com.calvetor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class NoticeManager {
	/**
	 * Lazily created single instance; getInstance builds it on the first call and returns the same
	 * object afterwards.
	 */
	private static NoticeManager noticeManager;
	private NoticeStore noticeDao;

	private NoticeManager() {
		noticeDao = RepositoryProvider.getNoticeStore();
	}

	public static NoticeManager getInstance() {
		if (noticeManager == null) {
			noticeManager = new NoticeManager();
		}
		return noticeManager;
	}

	/**
	 * 保存公告
	 * 
	 * @param notice
	 */
	public void saveNotice(Notice notice) {
		if (null != notice) {
			// The notice is stored before its children because the pictures and attachments below
			// are linked through notice.getId().
			noticeDao.save(notice);

			// 保存图片
			if (notice.getImagesList() != null && notice.getImagesList().size() > 0) {
				// Each incoming picture is pointed at this notice with picture type 1, and the
				// list is then handed over in one savePictures call.
				List<Picture> images = new ArrayList<Picture>();
				for (Picture image : notice.getImagesList()) {
					image.setRelationId(String.valueOf(notice.getId()));
					image.setType(1);
					images.add(image);
				}
				PictureManager.getInstance().savePictures(images);
			} else {
				// With no incoming images, the pictures already stored for this notice under type
				// 1 are deleted. The stored set therefore follows the incoming notice, including
				// when it has become empty.
				PictureManager.getInstance().deletePictures(String.valueOf(notice.getId()), 1);
			}
			// 缓存发布人
			if (notice.getReleaseUser() != null && notice.getReleaseUser().getUniqueId() != 0) {
				// The release user is cached only when present and when its unique id is nonzero.
				UserDepartmentManager.getInstance().cacheUser(notice.getReleaseUser());
			}

			// 保存附件
			if (notice.getAttachmentList() != null && notice.getAttachmentList().size() > 0) {
				for (final Attachment attachment : notice.getAttachmentList()) {
					Attachment existingAttachment = AttachmentManager.getInstance().getAttachment(
							attachment.getAttachmentId());
					// An attachment is saved, with type 11 and related to this notice, only when
					// nothing is stored under its id or the stored copy has an empty path. A
					// stored attachment that already has a path is left as it is.
					if (null == existingAttachment || StringUtils.isEmpty(existingAttachment.getPath())) {
						attachment.setType(11);
						attachment.setRelateId(notice.getId());
						AttachmentManager.getInstance().saveAttachment(attachment);
					}
				}
			}

			// 保存回复
			if (notice.getReplies() != null && notice.getReplies().size() > 0) {
				ReplyManager.getInstance().saveReplies(notice.getReplies());
			}
		}
	}

	/**
	 * A null or empty list does nothing. Each element goes through saveNotice, which skips null
	 * elements.
	 */
	public void saveNotices(List<Notice> notices) {
		if (notices != null && notices.size() > 0) {
			for (Notice notice : notices) {
				saveNotice(notice);
			}
		}
	}

	public List<Notice> getAllNotices() {
		// Each notice triggers two reply queries in fillReplies, so the cost grows with the number
		// of notices loaded.
		List<Notice> notices = noticeDao.loadRecentNotices();
		fillRepliesForNotices(notices);
		return notices;
	}

	public void fillRepliesForNotices(List<Notice> notices) {
		for (Notice notice : notices) {
			fillReplies(notice);
		}
	}

	/**
	 * Replies and their count are both read under relation type 1, the same type deleteNotice uses
	 * when it removes a notice's replies.
	 */
	public void fillReplies(Notice notice) {
		notice.setReplies(ReplyManager.getInstance().getReplies(notice.getId(), 1));
		notice.setReplyCount(ReplyManager.getInstance().countReplies(notice.getId(), 1));

	}

	public List<Notice> getNoticesByRelation(long noticeId) {
		List<Notice> notices = noticeDao.loadNoticesBefore(noticeId);
		fillRepliesForNotices(notices);
		return notices;
	}

	/**
	 * 获取公告
	 * 
	 * @param noticeId
	 * @return
	 */
	public Notice getNotice(long noticeId) {
		// Returns the notice without replies; use loadNotice when replies and the reply count are
		// needed.
		return noticeDao.loadNotice(noticeId);
	}

	/**
	 * 获取公告并填充回复
	 * 
	 * @param noticeId
	 * @return
	 */
	public Notice loadNotice(long noticeId) {
		Notice notice = noticeDao.loadNotice(noticeId);
		if (null != notice) {
			fillReplies(notice);
		}
		return notice;
	}

	public void deleteNotice(long noticeId) {
		noticeDao.deleteNotice(noticeId);
		// 删除回复
		ReplyManager.getInstance().deleteReplies(noticeId, 1);
	}

	// 获取参与者
	public List<MissionParticipant> getParticipants(long relationId) {
		// Non-empty organizations adds every unassigned user. Departments is a ';'-separated list
		// of ids, each parsed with Long.parseLong, so a non-numeric entry throws
		// NumberFormatException. For example, "3;7" adds the users of organizations 3 and 7. Only
		// the creator is checked with contains before adding, so users repeated across these lists
		// stay duplicated. A missing notice yields an empty list.
		List<User> users = new ArrayList<User>();
		Notice notice = getNotice(relationId);
		if (notice != null) {
			if (!StringUtils.isEmpty(notice.getOrganizations())) {
				users.addAll(UserDepartmentManager.getInstance().getUnassignedUsers());
			}
			if (!StringUtils.isEmpty(notice.getDepartments())) {
				// 选择的部门
				for (String s : notice.getDepartments().split(";")) {
					users.addAll(UserDepartmentManager.getInstance().getUsersByOrganization(Long.parseLong(s)));
				}
			}
			if (notice.getCreator() != null) {
				// 发布人
				User user = UserDepartmentManager.getInstance().getUser(notice.getCreator());
				if (user != null && !users.contains(user)) {
					users.add(user);
				}
			}
		}
		List<MissionParticipant> participantList = new ArrayList<MissionParticipant>();
		if (users.size() > 0) {
			for (User user : users) {
				// Every user is wrapped as MissionParticipant(user, false, false); no flag is set
				// from the notice.
				participantList.add(new MissionParticipant(user, false, false));
			}
		}
		return participantList;
	}

}
