/*
 * Thin layer over PictureStore for pictures keyed by a relation id and an int type, reached
 * through a lazily created singleton. Most methods forward directly to the store. savePictures
 * ignores null or empty lists, and getPicturesPage returns an empty list without querying when
 * relationId is empty or relationType is 0.
 */
package com.calvetor.manager;

import com.calvetor.dao.Picture;
import com.calvetor.repository.PictureStore;
import com.calvetor.repository.RepositoryProvider;
import com.calvetor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PictureManager {
	private static PictureManager pictureManager;
	private PictureStore pictureDao;

	private PictureManager() {
		pictureDao = RepositoryProvider.getPictureStore();
	}

	public static PictureManager getInstance() {
		if (pictureManager == null) {
			pictureManager = new PictureManager();
		}
		return pictureManager;
	}

	/**
	 * 获取指定类型的图片
	 */
	public List<Picture> getPictures(String relationId, int type) {
		return pictureDao.loadByRelationAndType(relationId, type);
	}

	/**
	 * 删除指定类型的图片
	 */
	public void deletePictures(String relationId, int type) {
		pictureDao.deleteByRelationAndType(relationId, type);
	}

	/**
	 * A null or empty list is a no-op. A caller that wants existing pictures removed, as
	 * NoticeManager does, must call deletePictures itself.
	 */
	public void savePictures(List<Picture> images) {
		if (null != images && images.size() > 0) {
			pictureDao.replaceAll(images);
		}
	}

	/**
	 * 保存图片
	 * 
	 * @param picture
	 */
	public void savePicture(Picture picture) {
		if (null != picture) {
			pictureDao.save(picture);
		}
	}

	/**
	 * 根据ID删除图片
	 * 
	 * @param id
	 */
	public void deletePicture(long id) {
		pictureDao.deleteById(id);
	}

	/**
	 * Re-points pictures of the given type from oldRelationId to newRelationId through the store's
	 * updateRelationId.
	 */
	public void updatePictures(long oldRelationId, long newRelationId, int type) {
		pictureDao.updateRelationId(oldRelationId, newRelationId, type);
	}

	public List<Picture> getPicturesByRelation(String relationId) {
		return pictureDao.loadByRelation(relationId);
	}

	// 分页获取图片
	public List<Picture> getPicturesPage(String relationId, int relationType, int pageNum) {
		// The guard avoids a paged query for an empty relation or relation type 0; pageNum is
		// passed to the store unchanged.
		return !StringUtils.isEmpty(relationId) && relationType != 0?pictureDao.loadByRelationTypeAndStatus(relationId,
				relationType, pageNum):new ArrayList<Picture>();
	}
}
