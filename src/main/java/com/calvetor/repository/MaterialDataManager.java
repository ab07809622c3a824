/*
 * Reads and writes local material records in the greenDAO database held by the application. These
 * cover material info and stock, applies, stock-outs, returns, their detail rows, circulation
 * entries and links to maintenance work. Every method fetches the DaoSession from EwinApplication
 * on each call, so the class keeps no state of its own. Single-record lookups, counts and deletes
 * go through greenDAO query builders, while the paged lists and name lookups run raw SQL and map
 * cursor columns by position. The savers for parent records keep the locally stored read status,
 * and the detail savers delete a parent's old rows before inserting the new list.
 */
package com.calvetor.repository;

import android.database.Cursor;

import com.calvetor.EwinApplication;
import com.calvetor.dao.DaoSession;
import com.calvetor.dao.MaintenanceMaterialRelation;
import com.calvetor.dao.MaintenanceMaterialRelationDao;
import com.calvetor.dao.MaterialApply;
import com.calvetor.dao.MaterialApplyDao;
import com.calvetor.dao.MaterialApplyDetail;
import com.calvetor.dao.MaterialApplyDetailDao;
import com.calvetor.dao.MaterialCirculationInfo;
import com.calvetor.dao.MaterialCirculationInfoDao;
import com.calvetor.dao.MaterialInfo;
import com.calvetor.dao.MaterialInfoDao;
import com.calvetor.dao.MaterialReceipient;
import com.calvetor.dao.MaterialReceipientDao;
import com.calvetor.dao.MaterialReceipientDetail;
import com.calvetor.dao.MaterialReceipientDetailDao;
import com.calvetor.dao.MaterialReturn;
import com.calvetor.dao.MaterialReturnDao;
import com.calvetor.dao.MaterialReturnDetail;
import com.calvetor.dao.MaterialReturnDetailDao;
import com.calvetor.dao.MaterialStock;
import com.calvetor.dao.MaterialStockDao;
import com.calvetor.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Holds no fields. Most methods check the DaoSession for null and then return null, an empty list,
 * zero or an empty string, or do nothing, so an empty result can also mean there was no session.
 */
public class MaterialDataManager {

	/**
	 * unique() yields null when no row has this id and throws greenDAO's DaoException if several
	 * rows do.
	 */
	public MaterialInfo findMaterialInfo(long materialInfoId) {
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		MaterialInfo materialInfo=null;
		if(daoSession!=null){
			QueryBuilder<MaterialInfo> queryBuilder = daoSession.getMaterialInfoDao().queryBuilder();
			queryBuilder.where(MaterialInfoDao.Properties.MaterialInfoId.eq(materialInfoId));
			materialInfo = queryBuilder.unique();
		}
		return materialInfo;
	}
	public String getMaterialNamesByStock(Long stockId){
		String materialnames="";
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		if(daoSession!=null){
			Cursor cursor =null;
			try {
			// Joins stock to info on material_Info_Id and filters by stock id, selecting only the
			// name column that is read at index 0 below.
			String sql = "SELECT Material_Name FROM Material_Info JOIN Material_Stock  ON Material_Stock.material_Info_Id = Material_Info.material_Info_Id WHERE Material_Stock.stock_Id=?;";
			 
			// String.valueOf on a null Long binds the text "null" rather than throwing.
			cursor = daoSession.getDatabase().rawQuery(sql,new String[] { String.valueOf(stockId)});
			 
			// Each row overwrites materialnames, so with several matching rows only the last name
			// read is returned. No match, or an exception before the loop, leaves the empty
			// string.
			while (cursor.moveToNext()) {
				materialnames = cursor.getString(0);
			}
			 
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
		}
		
		return materialnames;
	}
	// Loads a page of 10 applies the current user created, receives, returns or observes
	public List<MaterialApply> queryMaterialApplies(int startIndex) {
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		List<MaterialApply> applyList = new ArrayList<>();
		if (daoSession != null) {
			Cursor cursor = null;
			try {
				// The LEFT JOINs pull in stock-outs, returns and observer rows that share the
				// apply's material_relation_id. An apply is listed when the user appears in
				// receiver_ids, created it, or is receiver, returner, creator or observer on a
				// linked record. Several linked rows can repeat one apply, and GROUP BY
				// material_relation_id folds them to one. SQLite's LIMIT ?,? takes offset then
				// count, so startIndex 20 gives the 21st to 30th rows in Status DESC, apply_id
				// DESC order.
				String sqlQuery = "select a.* from material_apply a LEFT JOIN material_receipient s ON s.material_relation_id = a.material_relation_id LEFT JOIN material_return r ON r.material_relation_id = a.material_relation_id LEFT JOIN OBSERVER o ON o.RELATION_ID = a.material_relation_id and o.RELATION_TYPE = ? and o.OBSERVER_USER_ID=? where a.receiver_ids like ? or a.CREATOR_ID=? or s.receiver_id = ? or s.CREATOR_ID=? or r.returner_id = ? or r.CREATOR_ID=? or o.OBSERVER_USER_ID=? GROUP BY a.material_relation_id ORDER BY a.Status DESC,a.apply_id DESC LIMIT ?,?;";
				
				// Arguments must follow placeholder order, eleven in all. First come the observer
				// RELATION_TYPE value 14 and the user id for the ON clause, then the LIKE pattern.
				// Six plain user ids follow for the remaining OR terms, then offset and page size.
				// The pattern wraps the id in %, so it matches receiver_ids text that contains the
				// id anywhere, e.g. user 7 in "3,7,9".
				cursor = daoSession.getDatabase().rawQuery(sqlQuery, new String[] { String.valueOf(14),
						String.valueOf(EwinApplication.getUserId()),
						"%" + EwinApplication.getUserId() + "%",
						String.valueOf(EwinApplication.getUserId()),
						String.valueOf(EwinApplication.getUserId()),
								String.valueOf(EwinApplication.getUserId()),
								String.valueOf(EwinApplication.getUserId()),
								String.valueOf(EwinApplication.getUserId()),
								String.valueOf(EwinApplication.getUserId()),
						String.valueOf(startIndex),
						String.valueOf(10)
				});
				
				// Rows come from select a.*, so readMaterialApply depends on material_apply's
				// column order.
				while (cursor.moveToNext()) {
					MaterialApply apply = readMaterialApply(cursor);
					applyList.add(apply);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return applyList;
	}

	/**
	 * Maps a material_apply row by column position onto the MaterialApply constructor, so the
	 * argument order must match the table's column order. Columns 10 to 12 are stored as longs,
	 * and a stored 0 becomes a null Date instead of going through DateUtil.toDate.
	 * listMaterialAppliesByMaintenance reuses this mapping.
	 */
	private static MaterialApply readMaterialApply(Cursor cursor) {
		return new MaterialApply(cursor.getLong(0), 
				cursor.getLong(1), 
				cursor.getString(2),
				cursor.getString(3),
				cursor.getString(4), 
				cursor.getLong(5), 
				cursor.getString(6), 
				cursor.getString(7),
				cursor.getLong(8), 
				cursor.getString(9),
				cursor.getLong(10)==0?null:DateUtil.toDate(cursor.getLong(10)),
				cursor.getLong(11)==0?null:DateUtil.toDate(cursor.getLong(11)),
				cursor.getLong(12)==0?null:DateUtil.toDate(cursor.getLong(12)),
				cursor.getInt(13), 
				cursor.getInt(14), 
				cursor.getInt(15));
	}
	// Loads a page of 10 unfinished stock-outs visible to the current user
	public List<MaterialReceipient> queryMaterialReceipients(int startIndex) {
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		List<MaterialReceipient> receipientList = new ArrayList<>();
		if (daoSession != null) {
			Cursor cursor = null;
			try {
				// Mirrors the apply list's visibility rules from the stock-out side, one row per
				// material_relation_id. It adds three filters: stock_out_status must differ from
				// both bound values and status from the third. Results are sorted by Status
				// ascending, then newest stock_out_id first.
				String sqlQuery = "select s.* from material_receipient s LEFT JOIN material_apply a ON a.material_relation_id = s.material_relation_id LEFT JOIN material_return r ON r.material_relation_id = s.material_relation_id LEFT JOIN OBSERVER o ON o.RELATION_ID = s.material_relation_id and o.RELATION_TYPE = ? and o.OBSERVER_USER_ID=? where s.stock_out_status <> ? and s.stock_out_status <> ? and s.status <> ? and (a.receiver_ids like ? or a.CREATOR_ID=? or s.receiver_id = ? or s.CREATOR_ID=? or r.returner_id = ? or r.CREATOR_ID=? or o.OBSERVER_USER_ID=?) GROUP BY s.material_relation_id ORDER BY s.Status,s.stock_out_id DESC LIMIT ?,?;";
				
				int numberForOver = 3 ;
				// Fourteen placeholders, in this order: 14 and the user id for the observer join,
				// then numberForOver (3) and 0 for the two stock_out_status tests, and -1 for
				// status. Next come the LIKE pattern and six user ids, then offset and the page
				// size of 10.
				cursor = daoSession.getDatabase().rawQuery(sqlQuery, new String[] { 
						String.valueOf(14),
						String.valueOf(EwinApplication.getUserId()),
						String.valueOf(numberForOver),
						String.valueOf(0),
						String.valueOf(-1),
						"%" + EwinApplication.getUserId() + "%",
						String.valueOf(EwinApplication.getUserId()),
						String.valueOf(EwinApplication.getUserId()),
								String.valueOf(EwinApplication.getUserId()),
								String.valueOf(EwinApplication.getUserId()),
								String.valueOf(EwinApplication.getUserId()),
								String.valueOf(EwinApplication.getUserId()),
						String.valueOf(startIndex),
						String.valueOf(10)
				});
				
				while (cursor.moveToNext()) {
					MaterialReceipient receipient = readMaterialReceipient(cursor);
					receipientList.add(receipient);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return receipientList;
	}
	
	/**
	 * Positional mapping for a material_receipient row as produced by select s.* above. Columns 8
	 * to 10 are the date longs, and a stored 0 becomes null.
	 */
	private static MaterialReceipient readMaterialReceipient(Cursor cursor) {
		return new MaterialReceipient(cursor.getLong(0), 
				cursor.getLong(1), 
				cursor.getString(2),
				cursor.getString(3),
				cursor.getLong(4), 
				cursor.getLong(5), 
				cursor.getString(6), 
				cursor.getString(7),
				cursor.getLong(8)==0?null:DateUtil.toDate(cursor.getLong(8)),
				cursor.getLong(9)==0?null:DateUtil.toDate(cursor.getLong(9)),
				cursor.getLong(10)==0?null:DateUtil.toDate(cursor.getLong(10)),
				cursor.getInt(11), 
				cursor.getInt(12), 
				cursor.getInt(13));
	}
	
	// Loads a page of 10 unfinished returns visible to the current user
	public List<MaterialReturn> queryMaterialReturns(int startIndex) {
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		List<MaterialReturn> materialReturnList = new ArrayList<>();
		if (daoSession != null) {
			Cursor cursor = null;
			try {
				// Return-side version of the same visibility filter. It keeps only returns whose
				// return_status differs from the bound value, one row per material_relation_id,
				// ordered by Status then return_id descending.
				String sqlQuery = "select r.* from material_return r LEFT JOIN material_apply a ON a.material_relation_id = r.material_relation_id LEFT JOIN material_receipient s ON s.material_relation_id = r.material_relation_id LEFT JOIN OBSERVER o ON o.RELATION_ID = r.material_relation_id and o.RELATION_TYPE = ? and o.OBSERVER_USER_ID=? where r.return_status <> ? and (a.receiver_ids like ? or a.CREATOR_ID=? or s.receiver_id = ? or s.CREATOR_ID=? or r.returner_id = ? or r.CREATOR_ID=? or o.OBSERVER_USER_ID=?) GROUP BY r.material_relation_id ORDER BY r.Status,r.return_id DESC LIMIT ?,?;";
				
				// Bound in order: 14 and the user id for the observer ON clause, 1 for
				// return_status, the LIKE pattern, six user ids, then offset and the page size 10.
				cursor = daoSession.getDatabase().rawQuery(sqlQuery, new String[] { 
						String.valueOf(14),
						String.valueOf(EwinApplication.getUserId()),
						String.valueOf(1),
						"%" + EwinApplication.getUserId() + "%",
						String.valueOf(EwinApplication.getUserId()),
						String.valueOf(EwinApplication.getUserId()),
								String.valueOf(EwinApplication.getUserId()),
								String.valueOf(EwinApplication.getUserId()),
								String.valueOf(EwinApplication.getUserId()),
						String.valueOf(EwinApplication.getUserId()),
						String.valueOf(startIndex),
						String.valueOf(10)
				});
				
				while (cursor.moveToNext()) {
					MaterialReturn materialReturn = readMaterialReturn(cursor);
					materialReturnList.add(materialReturn);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return materialReturnList;
	}
	
	/**
	 * Positional mapping for a material_return row; columns 8 to 10 are dates, with a stored 0
	 * read as null.
	 */
	private static MaterialReturn readMaterialReturn(Cursor cursor) {
		return new MaterialReturn(cursor.getLong(0), 
				cursor.getLong(1), 
				cursor.getString(2),
				cursor.getString(3),
				cursor.getLong(4), 
				cursor.getLong(5), 
				cursor.getString(6), 
				cursor.getString(7),
				cursor.getLong(8)==0?null:DateUtil.toDate(cursor.getLong(8)),
				cursor.getLong(9)==0?null:DateUtil.toDate(cursor.getLong(9)),
				cursor.getLong(10)==0?null:DateUtil.toDate(cursor.getLong(10)),
				cursor.getInt(11), 
				cursor.getInt(12), 
				cursor.getInt(13));
	}
	
	
	/**
	 * As with every unique() lookup here, null means no match, and more than one matching row
	 * makes greenDAO throw.
	 */
	public MaterialStock findMaterialStock(long stockId) {
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		MaterialStock materialStock=null;
		if(daoSession!=null){
			QueryBuilder<MaterialStock> queryBuilder = daoSession.getMaterialStockDao().queryBuilder();
			queryBuilder.where(MaterialStockDao.Properties.StockId.eq(stockId));
			materialStock = queryBuilder.unique();
		}
		return materialStock;
	}
	
	public MaterialApply findMaterialApply(long applyId) {
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		MaterialApply apply=null;
		if(daoSession!=null){
			QueryBuilder<MaterialApply> queryBuilder = daoSession.getMaterialApplyDao().queryBuilder();
			queryBuilder.where(MaterialApplyDao.Properties.ApplyId.eq(applyId));
			apply = queryBuilder.unique();
		}
		return apply;
	}
	
	/**
	 * unique() expects at most one apply per material_relation_id and throws if several match.
	 */
	public MaterialApply findMaterialApplyByRelation(long materialRelationId) {
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		MaterialApply apply=null;
		if(daoSession!=null){
			QueryBuilder<MaterialApply> queryBuilder = daoSession.getMaterialApplyDao().queryBuilder();
			queryBuilder.where(MaterialApplyDao.Properties.MaterialRelationId.eq(materialRelationId));
			apply = queryBuilder.unique();
		}
		return apply;
	}
	
	public MaterialReceipient findMaterialReceipientByStockOut(long stockOutId) {
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		QueryBuilder<MaterialReceipient> queryBuilder = daoSession.getMaterialReceipientDao().queryBuilder();
		queryBuilder.where(MaterialReceipientDao.Properties.StockOutId.eq(stockOutId));
		MaterialReceipient materialReceipient = queryBuilder.unique();
		return materialReceipient;
	}

	/**
	 * unique() expects at most one stock-out per material_relation_id; no match gives null.
	 */
	public MaterialReceipient findMaterialReceipientByRelation(long materialRelationId) {
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		QueryBuilder<MaterialReceipient> queryBuilder = daoSession.getMaterialReceipientDao().queryBuilder();
		queryBuilder.where(MaterialReceipientDao.Properties.MaterialRelationId.eq(materialRelationId));
		MaterialReceipient receipient = queryBuilder.unique();
		return receipient;
	}
	
	public MaterialReturn findMaterialReturn(long materialReturnId) {
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		MaterialReturn materialReturn=null;
		if(daoSession!=null){
			QueryBuilder<MaterialReturn> queryBuilder = daoSession.getMaterialReturnDao().queryBuilder();
			queryBuilder.where(MaterialReturnDao.Properties.ReturnId.eq(materialReturnId));
			materialReturn = queryBuilder.unique();
		}
		return materialReturn;
	}
	
	public MaterialReturn findMaterialReturnByRelation(long materialcirculationId) {
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		MaterialReturn materialReturn=null;
		if(daoSession!=null){
			QueryBuilder<MaterialReturn> queryBuilder = daoSession.getMaterialReturnDao().queryBuilder();
			queryBuilder.where(MaterialReturnDao.Properties.MaterialRelationId.eq(materialcirculationId));
			materialReturn = queryBuilder.unique();
		}
		return materialReturn;
	}
	
	/**
	 * Returns greenDAO's list of detail rows with this apply id, or the initial empty ArrayList
	 * when there is no session.
	 */
	public List<MaterialApplyDetail> listMaterialApplyDetails(long applyId){
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		List<MaterialApplyDetail> details = new ArrayList<>();
		if(daoSession!=null){
			QueryBuilder<MaterialApplyDetail> queryBuilder = daoSession.getMaterialApplyDetailDao().queryBuilder();
			queryBuilder.where(MaterialApplyDetailDao.Properties.ApplyId.eq(applyId));
			details = queryBuilder.list();
		}
		return details;
	}
	
	/**
	 * count() returns a long; the cast to int keeps the value only while it fits in an int.
	 */
	public int countMaterialApplyDetails(long applyId){
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		int count = 0;
		if(daoSession!=null){
			QueryBuilder<MaterialApplyDetail> queryBuilder = daoSession.getMaterialApplyDetailDao().queryBuilder();
			queryBuilder.where(MaterialApplyDetailDao.Properties.ApplyId.eq(applyId));
			count = (int) queryBuilder.count();
		}
		return count;
	}
	
	
	public List<MaterialReceipientDetail> listMaterialReceipientDetails(long stockOutId){
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		List<MaterialReceipientDetail> details = new ArrayList<>();
		if(daoSession!=null){
			QueryBuilder<MaterialReceipientDetail> queryBuilder = daoSession.getMaterialReceipientDetailDao().queryBuilder();
			queryBuilder.where(MaterialReceipientDetailDao.Properties.StockOutId.eq(stockOutId));
			details = queryBuilder.list();
		}
		return details;
	}
	
	public int countMaterialReceipientDetails(long stockOutId){
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		QueryBuilder<MaterialReceipientDetail> queryBuilder = daoSession.getMaterialReceipientDetailDao().queryBuilder();
		queryBuilder.where(MaterialReceipientDetailDao.Properties.StockOutId.eq(stockOutId));
		int count = (int) queryBuilder.count();
		return count;
	}
	
	public List<MaterialReturnDetail> listMaterialReturnDetails(long returnId){
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		List<MaterialReturnDetail> details = new ArrayList<>();
		if(daoSession!=null){
			QueryBuilder<MaterialReturnDetail> queryBuilder = daoSession.getMaterialReturnDetailDao().queryBuilder();
			queryBuilder.where(MaterialReturnDetailDao.Properties.ReturnId.eq(returnId));
			details = queryBuilder.list();
		}
		return details;
	}
	
	public int countMaterialReturnDetails(long returnId){
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		int count = 0;
		if(daoSession!=null){
			QueryBuilder<MaterialReturnDetail> queryBuilder = daoSession.getMaterialReturnDetailDao().queryBuilder();
			queryBuilder.where(MaterialReturnDetailDao.Properties.ReturnId.eq(returnId));
			count = (int) queryBuilder.count();
		}
		return count;
	}
	public MaterialInfo findMaterialInfoByStock(Long stockId) {
		MaterialInfo info =null;
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		if(daoSession!=null){
			Cursor cursor =null;
			try {
				// SELECT * over the join lists Material_Info's columns before Material_Stock's,
				// which is why indexes 0 to 10 below read the info fields. Despite the LEFT JOIN,
				// the WHERE on Material_Stock.stock_Id keeps only info rows that have that stock.
				String sql = "SELECT * FROM Material_Info left JOIN Material_Stock  ON Material_Stock.material_Info_Id = Material_Info.material_Info_Id WHERE Material_Stock.stock_Id=?;";
				
				cursor = daoSession.getDatabase().rawQuery(sql,new String[] { String.valueOf(stockId)});
				
				// A fresh MaterialInfo is built for each row, so the last matching row wins. With
				// no row, or on an exception before the first row, the method returns null.
				while (cursor.moveToNext()) {
					info = new MaterialInfo();
					info.setMaterialInfoId(cursor.getLong(0));
					info.setBuildingId(cursor.getString(1));
					info.setMaterialName(cursor.getString(2));
					info.setMaterialCode(cursor.getString(3));
					info.setModel(cursor.getString(4));
					info.setBrand(cursor.getString(5));
					info.setUnit(cursor.getString(6));
					info.setTypeId(cursor.getInt(7));
					info.setStatus(cursor.getInt(8));
					// Unlike readMaterialApply, a stored 0 is passed to DateUtil.toDate rather
					// than mapped to null.
					info.setCreateTime(DateUtil.toDate(cursor.getLong(9)));
					info.setUpdateTime(DateUtil.toDate(cursor.getLong(10)));
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
		}
		return info;
	}
	
	public void saveMaterialApply(MaterialApply apply){
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		if(daoSession !=null){
			MaterialApplyDao applyDao = daoSession.getMaterialApplyDao();
			// Loads the stored copy first so the local read status survives, since insertOrReplace
			// overwrites the whole row with the incoming object. When no stored row exists, the
			// incoming read status is kept.
			MaterialApply oApply = applyDao.load(apply.getApplyId());
			if(oApply!=null){
				apply.setReadStatus(oApply.getReadStatus());
			}
			applyDao.insertOrReplace(apply);
		}
	}
	
	public void saveMaterialApplyDetails(List<MaterialApplyDetail> details){
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		if(daoSession !=null){
			MaterialApplyDetailDao materialApplyDetailDao = daoSession.getMaterialApplyDetailDao();
			QueryBuilder<MaterialApplyDetail> queryBuilder = materialApplyDetailDao.queryBuilder();
			// Every detail is treated as belonging to the apply id of the first element, so the
			// list must be non-empty; get(0) on an empty list throws IndexOutOfBoundsException.
			queryBuilder.where(MaterialApplyDetailDao.Properties.ApplyId.eq(details.get(0).getApplyId()));
			List<MaterialApplyDetail> currentDetails = queryBuilder.list();
			if(currentDetails.size()>0){
				// Deleting the apply's old rows first removes any detail missing from the new
				// list. The new list is then inserted in one transaction. This greenDAO delete
				// leaves entities already held in memory attached.
				queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
			}
			materialApplyDetailDao.insertOrReplaceInTx(details);
		}
	}
	
	public void saveMaterialReceipient(MaterialReceipient receipient){
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		if(daoSession !=null){
			MaterialReceipientDao materialReceipientDao = daoSession.getMaterialReceipientDao();
			// Same read-status carry-over as saveMaterialApply, keyed by stock_out_id.
			MaterialReceipient oReceipient = materialReceipientDao.load(receipient.getStockOutId());
			if(oReceipient !=null){
				receipient.setReadStatus(oReceipient.getReadStatus());
			}
			materialReceipientDao.insertOrReplace(receipient);
		}
	}
	
	public void saveMaterialReceipientDetails(List<MaterialReceipientDetail> details){
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		if(daoSession !=null){
			MaterialReceipientDetailDao materialReceipientDetailDao = daoSession.getMaterialReceipientDetailDao();
			QueryBuilder<MaterialReceipientDetail> queryBuilder = materialReceipientDetailDao.queryBuilder();
			// Replaces all detail rows of the first element's stock-out id, so the list must be
			// non-empty and share that id.
			queryBuilder.where(MaterialReceipientDetailDao.Properties.StockOutId.eq(details.get(0).getStockOutId()));
			List<MaterialReceipientDetail> currentDetails = queryBuilder.list();
			if(currentDetails.size()>0){
				queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
			}
			materialReceipientDetailDao.insertOrReplaceInTx(details);
		}
	}
	
	public void saveMaterialReturn(MaterialReturn materialReturn) {
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		if(daoSession !=null){
			MaterialReturnDao materialReturnDao = daoSession.getMaterialReturnDao();
			// Keeps the stored read status of the return with the same return id before the row is
			// replaced.
			MaterialReturn oReturn = materialReturnDao.load(materialReturn.getReturnId());
			if(oReturn !=null){
				materialReturn.setReadStatus(oReturn.getReadStatus());
			}
			materialReturnDao.insertOrReplace(materialReturn);
		}
	}
	
	public void saveMaterialReturnDetails(List<MaterialReturnDetail> details){
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		if(daoSession !=null){
			MaterialReturnDetailDao materialReturnDetailDao = daoSession.getMaterialReturnDetailDao();
			QueryBuilder<MaterialReturnDetail> queryBuilder = materialReturnDetailDao.queryBuilder();
			// Same replace-all scheme keyed by the first element's return id; an empty list throws
			// on get(0).
			queryBuilder.where(MaterialReturnDetailDao.Properties.ReturnId.eq(details.get(0).getReturnId()));
			List<MaterialReturnDetail> currentDetails = queryBuilder.list();
			if(currentDetails.size()>0){
				queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
			}
			materialReturnDetailDao.insertOrReplaceInTx(details);
		}
	}
	
	public void saveMaterialStock(MaterialStock stock){
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		if(daoSession !=null){
			MaterialStockDao stockDao = daoSession.getMaterialStockDao();
			// insertOrReplace works on the primary key, so a stock whose key already exists has
			// its whole row overwritten.
			stockDao.insertOrReplace(stock);
		}
	}

	public void saveMaterialStocks(List<MaterialStock> stocks){
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		if(daoSession !=null){
			MaterialStockDao stockDao = daoSession.getMaterialStockDao();
			// Writes all stocks in one transaction; an empty list writes nothing.
			stockDao.insertOrReplaceInTx(stocks);
		}
	}
	
	public void saveMaterialInfo(MaterialInfo info){
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		if(daoSession !=null){
			MaterialInfoDao infoDao = daoSession.getMaterialInfoDao();
			infoDao.insertOrReplace(info);
		}
	}
	
	public void updateMaterialApplyStatus(long applyId, int status){
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		if (daoSession != null) {
			try {
				// Writes apply_status with plain SQL without loading the entity. An applyId with
				// no row updates nothing and raises no error, and any exception is printed and
				// swallowed.
				daoSession.getDatabase().execSQL("update MATERIAL_APPLY set apply_status=? where apply_id = ?",
						new String[] {
								String.valueOf(status),
								String.valueOf(applyId)
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void updateMaterialReceipientStatus(long stockOutId, int status){
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		if (daoSession != null) {
			try {
				// Same direct SQL update for stock_out_status, keyed by stock_out_id.
				daoSession.getDatabase().execSQL("update MATERIAL_RECEIPIENT set stock_out_status=? where stock_out_id = ?",
						new String[] {
								String.valueOf(status),
								String.valueOf(stockOutId)
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public List<MaterialCirculationInfo> listMaterialCirculationInfos(long materialRelationId) {
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		List<MaterialCirculationInfo> infos = new ArrayList<>();
		if(daoSession!=null){
			QueryBuilder<MaterialCirculationInfo> queryBuilder = daoSession.getMaterialCirculationInfoDao().queryBuilder();
			queryBuilder.where(MaterialCirculationInfoDao.Properties.MaterialRelationId.eq(materialRelationId));
			// Newest entries first by CreateTime, including both locally created negative-id
			// entries and positive-id ones.
			queryBuilder.orderDesc(MaterialCirculationInfoDao.Properties.CreateTime);
			infos = queryBuilder.list();
		}
		return infos;
	}
	
	public List<MaterialCirculationInfo> listMaterialCirculationInfosWithInfo(long materialRelationId) {
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		List<MaterialCirculationInfo> infos = new ArrayList<>();
		if(daoSession!=null){
			QueryBuilder<MaterialCirculationInfo> queryBuilder = daoSession.getMaterialCirculationInfoDao().queryBuilder();
			// InfoId > 0 leaves out locally created entries, which carry negative ids, and any
			// entry with id 0.
			queryBuilder.where(MaterialCirculationInfoDao.Properties.MaterialRelationId.eq(materialRelationId), MaterialCirculationInfoDao.Properties.InfoId.gt(0));
			queryBuilder.orderDesc(MaterialCirculationInfoDao.Properties.CreateTime);
			infos = queryBuilder.list();
		}
		return infos;
	}
	
	public void saveMaterialCirculationInfo(MaterialCirculationInfo info){
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		if(daoSession!=null){
			daoSession.getMaterialCirculationInfoDao().insertOrReplace(info);
		}
	}
	
	public void replaceMaterialCirculationInfos(List<MaterialCirculationInfo> infos){
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		if(daoSession!=null){
			MaterialCirculationInfoDao infoDao = daoSession.getMaterialCirculationInfoDao();
			QueryBuilder<MaterialCirculationInfo> queryBuilder = infoDao.queryBuilder();
			// Drop the locally created entries (negative ids) before storing the new list
			queryBuilder.where(MaterialCirculationInfoDao.Properties.MaterialRelationId.eq(infos.get(0).getMaterialRelationId()), MaterialCirculationInfoDao.Properties.InfoId.lt(0));
			queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
			// Positive-id entries are not deleted here. insertOrReplace overwrites those whose key
			// reappears in infos, and stored ones absent from infos remain. infos must be
			// non-empty, since the relation id comes from its first element.
			infoDao.insertOrReplaceInTx(infos);
		}
	}
	
	public void deleteMaterialApplies(long materialRelationId){
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		if(daoSession!=null){
			QueryBuilder<MaterialApply> queryBuilder = daoSession.getMaterialApplyDao().queryBuilder();
			queryBuilder.where(MaterialApplyDao.Properties.MaterialRelationId.eq(materialRelationId));
			// Removes every apply with this relation id in a single delete statement; no matching
			// row is not an error.
			queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
		}
	}
	
	public void deleteMaterialReceipients(long materialRelationId){
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		if(daoSession!=null){
			QueryBuilder<MaterialReceipient> queryBuilder = daoSession.getMaterialReceipientDao().queryBuilder();
			queryBuilder.where(MaterialReceipientDao.Properties.MaterialRelationId.eq(materialRelationId));
			// Same bulk delete for stock-outs of the relation.
			queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
		}
	}
	
	public void deleteMaterialReturns(long materialRelationId){
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		if(daoSession!=null){
			QueryBuilder<MaterialReturn> queryBuilder = daoSession.getMaterialReturnDao().queryBuilder();
			queryBuilder.where(MaterialReturnDao.Properties.MaterialRelationId.eq(materialRelationId));
			// Same bulk delete for returns of the relation.
			queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
		}
	}
	
	public List<MaterialApply> listMaterialAppliesByMaintenance(long relationId, int maintenanceTypeId) {
		List<MaterialApply> materialApplies = new ArrayList<>();
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		if(daoSession != null){
			Cursor cursor = null;
			try {
				// The WHERE on m keeps only applies linked to this relation id and maintenance
				// type, even though the join is a LEFT JOIN. They are ordered by
				// material_relation_id and mapped with readMaterialApply.
				cursor = daoSession.getDatabase().rawQuery(
						"select a.* from material_apply a left join maintenance_material_relation m on m.material_relation_id = a.material_relation_id where m.relation_id = ? and m.maintenance_type_id = ? order by a.material_relation_id", new String[]{
						String.valueOf(relationId),
						String.valueOf(maintenanceTypeId)});
				while(cursor.moveToNext()){
					MaterialApply materialApply = readMaterialApply(cursor);
					materialApplies.add(materialApply);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally{
				if(cursor != null){
					cursor.close();
				}
			}
		}
		return materialApplies;
	}
	
	public void saveMaintenanceMaterialRelation(MaintenanceMaterialRelation relation) {
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		if(daoSession != null){
			MaintenanceMaterialRelationDao relationDao = daoSession.getMaintenanceMaterialRelationDao();
			// insertOrReplace by primary key, so a link with an existing key is overwritten.
			relationDao.insertOrReplace(relation);
		}
	}
	
	public void saveMaintenanceMaterialRelations(List<MaintenanceMaterialRelation> relations) {
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		if(daoSession != null){
			MaintenanceMaterialRelationDao relationDao = daoSession.getMaintenanceMaterialRelationDao();
			// Stores all links in one transaction; an empty list writes nothing.
			relationDao.insertOrReplaceInTx(relations);
		}
	}
	
	public List<MaintenanceMaterialRelation> listMaintenanceMaterialRelations(long relationId, int maintenanceTypeId){
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		List<MaintenanceMaterialRelation> relations = new ArrayList<>();
		if(daoSession!=null){
			QueryBuilder<MaintenanceMaterialRelation> queryBuilder = daoSession.getMaintenanceMaterialRelationDao().queryBuilder();
			// greenDAO ANDs the conditions passed to where, so both the relation id and the
			// maintenance type must match.
			queryBuilder.where(MaintenanceMaterialRelationDao.Properties.RelationId.eq(relationId), MaintenanceMaterialRelationDao.Properties.MaintenanceTypeId.eq(maintenanceTypeId));
			relations = queryBuilder.list();
		}
		return relations;
	}

	public String getMaterialNamesByApply(long applyId) {
		StringBuilder nameBuilder = new StringBuilder();
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		if(daoSession != null){
			Cursor cursor = null;
			try {
				// Walks info to stock to apply detail to apply and filters on a.APPLY_ID. This
				// yields one name per matching detail row, and repeated names are not merged.
				String sql = "SELECT i.MATERIAL_NAME FROM MATERIAL_INFO i LEFT JOIN MATERIAL_STOCK s ON s.MATERIAL_INFO_ID = i.MATERIAL_INFO_ID LEFT JOIN MATERIAL_APPLY_DETAIL d ON d.STOCK_ID = s.STOCK_ID LEFT JOIN MATERIAL_APPLY a ON a.APPLY_ID = d.APPLY_ID WHERE a.APPLY_ID = ? ";
				
				cursor = daoSession.getDatabase().rawQuery(sql,new String[] { String.valueOf(applyId)});
				while (cursor.moveToNext()) {
					String materialName = cursor.getString(0);
					// Each name is followed by the one-character separator "、", so trimming one
					// character at the end drops only the last separator. For example, names A and
					// B build "A、B、" and return "A、B". A null name is appended as the text "null".
					nameBuilder.append(materialName).append("、");
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		// Remove the trailing separator
		if(nameBuilder.length() > 0){
			nameBuilder.setLength(nameBuilder.length() - 1);
		}
		// With no rows or no session the result is the empty string.
		return nameBuilder.toString();
	}
	
	public MaintenanceMaterialRelation findMaintenanceMaterialRelation(long materialRelationId) {
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		MaintenanceMaterialRelation maintenanceMaterialRelation=null;
		if(daoSession!=null){
			QueryBuilder<MaintenanceMaterialRelation> queryBuilder = daoSession.getMaintenanceMaterialRelationDao().queryBuilder();
			queryBuilder.where(MaintenanceMaterialRelationDao.Properties.MaterialRelationId.eq(materialRelationId));
			// unique() expects at most one maintenance link per material relation id and throws if
			// several match.
			maintenanceMaterialRelation = queryBuilder.unique();
		}
		return maintenanceMaterialRelation;
	}

	public void deleteMaintenanceMaterialRelations(long relationId, int maintenanceTypeId) {
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		if(daoSession!=null){
			QueryBuilder<MaintenanceMaterialRelation> queryBuilder = daoSession.getMaintenanceMaterialRelationDao().queryBuilder();
			queryBuilder.where(MaintenanceMaterialRelationDao.Properties.RelationId.eq(relationId), MaintenanceMaterialRelationDao.Properties.MaintenanceTypeId.eq(maintenanceTypeId));
			// Deletes every link matching both the relation id and the maintenance type in one
			// statement.
			queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
		}
	}

}
