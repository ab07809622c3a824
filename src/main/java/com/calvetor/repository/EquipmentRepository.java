/*
 * Reads and writes equipment records and the rows hung off them in the app's local greenDAO/SQLite
 * database. Those rows are site relations tying equipment to QR codes, buildings and locations,
 * plus bind records, property values, meter properties, usage and usable-range rules, templates
 * and field records. Data-access methods fetch the DaoSession from the application singleton on
 * every call, and skip their work or return null, empty or zero when it is absent. Raw-SQL reads
 * map rows through readEquipment, readEquipmentType and readSiteRelation at fixed column
 * positions, so those positions depend on each table's column order. Condition-driven queries
 * append the AND clauses built by buildConditionSql after a "where 1=1" prefix.
 */
package com.calvetor.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import com.calvetor.EwinApplication;
import com.calvetor.bean.EquipmentQueryCondition;
import com.calvetor.dao.BindEquipment;
import com.calvetor.dao.BindEquipmentDao;
import com.calvetor.dao.DaoSession;
import com.calvetor.dao.Equipment;
import com.calvetor.dao.EquipmentDao;
import com.calvetor.dao.EquipmentFieldRecord;
import com.calvetor.dao.EquipmentFieldRecordDao;
import com.calvetor.dao.EquipmentPropertyValue;
import com.calvetor.dao.EquipmentPropertyValueDao;
import com.calvetor.dao.EquipmentSiteRelation;
import com.calvetor.dao.EquipmentSiteRelationDao;
import com.calvetor.dao.EquipmentSubSystemType;
import com.calvetor.dao.EquipmentTemplate;
import com.calvetor.dao.EquipmentTemplateDao;
import com.calvetor.dao.EquipmentTemplateDetail;
import com.calvetor.dao.EquipmentTemplateDetailDao;
import com.calvetor.dao.EquipmentType;
import com.calvetor.dao.EquipmentUsableRange;
import com.calvetor.dao.EquipmentUsableRangeDao;
import com.calvetor.dao.EquipmentUsage;
import com.calvetor.dao.EquipmentUsageDao;
import com.calvetor.dao.MeterInfo;
import com.calvetor.dao.MeterProperty;
import com.calvetor.dao.MeterPropertyDao;
import com.calvetor.manager.MeterInfoManager;
import com.calvetor.manager.PictureManager;
import com.calvetor.util.DateUtil;
import com.calvetor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 设备相关数据访问
 */
public class EquipmentRepository 
{
	/**
	 * 根据设备ID获取设备
	 * */
	public Equipment getEquipmentById(String equipmentId)
	{
		// Stays null when the session is missing, no row matches or the query throws; callers must
		// handle a null result.
		Equipment equipment = null;
		Cursor cursor = null;
		try
		{
			DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
			if (daoSession != null)
			{
				// select * yields the equipment columns in table order, which is the layout
				// readEquipment expects at offset 0; if several rows came back, the loop keeps the
				// last one.
				cursor = daoSession.getDatabase().rawQuery("select * from equipment where equipment_id=?", new String[] { equipmentId });
				while (cursor.moveToNext())
				{
					equipment = readEquipment(cursor, 0);
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return equipment;
	}
	/**
	 * 根据二维码、设备类型和提交状态获取绑定的设备
	 * 数据库不可用时返回null
	 * */
	public List<Equipment> getBindEquipments(String qrcodeId, long equipmentTypeId, int postStatus)
	{
		// Starts as null rather than an empty list, so a missing session or database returns null,
		// while "nothing matched" returns an empty list; an exception after the list is created
		// returns the rows read so far.
		List<Equipment> equipmentList = null;
		Cursor cursor = null;
		try
		{
			DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
			if (daoSession == null)
			{
				return null;
			}
			Database db = daoSession.getDatabase();
			if (db == null)
			{
				return null;
			}
			// Although this is a left join, the filter on e.equipment_type_id drops bind rows with
			// no matching equipment row. The e.* columns come first, so readEquipment at offset 0
			// reads equipment fields and the trailing q.* columns are ignored.
			String sql = "select e.*,q.* from bind_equipment q left join equipment e on e.equipment_id = q.equipment_id where q.QRCODE_ID = ? and e.equipment_type_id=? and q.post_status = ?";
			cursor = db.rawQuery(sql, new String[] { qrcodeId, String.valueOf(equipmentTypeId), String.valueOf(postStatus) });
			equipmentList = new ArrayList<Equipment>();
			while (cursor.moveToNext())
			{
				equipmentList.add(readEquipment(cursor, 0));
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return equipmentList;
	}
	/**
	 * 获取与二维码绑定的设备
	 * */
	public List<BindEquipment> getBindEquipmentsByStatus(int postStatus)
	{
		// Never null: a missing session or database yields an empty list.
		List<BindEquipment> list = new ArrayList<BindEquipment>();
		Cursor cursor = null;
		try
		{
			DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
			if (daoSession != null)
			{
				Database db = daoSession.getDatabase();
				if (db != null)
				{
					
					String sql = "select * from bind_equipment where post_status = ?";
					cursor = db.rawQuery(sql, new String[] { String.valueOf(postStatus) });
					while (cursor.moveToNext())
					{
						// Columns 0 to 6 are taken by position in bind_equipment's table order and
						// passed straight to the constructor; adding or reordering columns in that
						// table shifts every argument here.
						list.add(new BindEquipment(
								cursor.getString(0), 
								cursor.getLong(1), 
								cursor.getLong(2), 
								cursor.getLong(3), 
								cursor.getString(4), 
								cursor.getString(5),
								cursor.getInt(6)));
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return list;
	}
	/**
	 * 更新绑定设备的状态
	 * */
	public void updateBindEquipmentStatus(String equipmentId, int postStatus)
	{
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		
		if (daoSession != null)
		{
			BindEquipmentDao bindEquipmentDao = daoSession.getBindEquipmentDao();
			
			// The bind record is keyed by the equipment id, so there is at most one bind row per
			// equipment.
			BindEquipment bindEquipment = bindEquipmentDao.load(equipmentId);
			
			// A missing bind row is left missing: the status is only changed on an existing
			// record, never created from scratch.
			if (bindEquipment != null)
			{
				bindEquipment.setPostStatus(postStatus);
				// insertOrReplace writes the whole loaded row back with only the status changed.
				bindEquipmentDao.insertOrReplace(bindEquipment);
			}
		}
		
	}
	
	/**
	 * 删除绑定的设备
	 * */
	public void deleteBindEquipment(String equipmentId)
	{
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		
		if (daoSession != null)
		{
			BindEquipmentDao bindEquipmentDao = daoSession.getBindEquipmentDao();
			
			// Deleting a key that has no row is a no-op.
			bindEquipmentDao.deleteByKey(equipmentId);
		}
		
	}
	/**
	 * 根据二维码ID获取设备ID列表
	 * */
	private List<String> getEquipmentIdsByQrcode(String qrcodeId)
	{
		// Returns one id per relation row carrying this QR code, so an equipment related to the
		// code through several rows appears several times; replaceQrcode uses this list to reset
		// statuses.
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		List<String> equipmentIds = new ArrayList<String>();
		if (daoSession != null)
		{
			EquipmentSiteRelationDao relDao = daoSession.getEquipmentSiteRelationDao();
			QueryBuilder<EquipmentSiteRelation> builder = relDao.queryBuilder();
			builder.where(EquipmentSiteRelationDao.Properties.QrcodeId.eq(qrcodeId));
			List<EquipmentSiteRelation> relations = builder.list();
			for (EquipmentSiteRelation rel : relations)
			{
				equipmentIds.add(rel.getEquipmentId());
			}
		}
		return equipmentIds;
	}
	/**
	 * 根据二维码获取设备信息
	 * */
	public List<Equipment> getEquipmentsByQrcodeAndType(String qrcodeId, long equipmentTypeId)
	{
		Cursor cursor = null;
		List<Equipment> equipmentList = new ArrayList<Equipment>();
		try
		{
			DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
			if (daoSession != null)
			{
				Database db = daoSession.getDatabase();

				if (db != null)
				{
					// The WHERE on q.QRCODE_ID removes equipment with no relation row, and an
					// equipment with several matching relation rows is returned once per row.
					String sql = "select e.*,q.* from equipment e left join EQUIPMENT_SITE_RELATION q on e.equipment_id = q.equipment_id where q.QRCODE_ID = ? and e.equipment_type_id=?";
					cursor = db.rawQuery(sql, new String[] { qrcodeId, String.valueOf(equipmentTypeId) });

					while (cursor.moveToNext())
					{
						equipmentList.add(readEquipment(cursor, 0));
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return equipmentList;
	}
	
	/**
	 * 根据楼层设备类型获取设备
	 * */
	public List<Equipment> getEquipmentsByLocationAndType(long locationId, long equipmentTypeId)
	{
		Cursor cursor = null;
		List<Equipment> equipmentList = new ArrayList<Equipment>();
		try
		{
			DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
			if (daoSession != null)
			{
				Database db = daoSession.getDatabase();

				if (db != null)
				{
					// Same shape as the QR code lookup, but filtered on the relation's location
					// id; location and type ids are bound as strings.
					String sql = "select e.*,q.* from equipment e left join EQUIPMENT_SITE_RELATION q on e.equipment_id = q.equipment_id where q.location_id = ? and e.equipment_type_id=?";
					cursor = db.rawQuery(sql, new String[] { String.valueOf(locationId), String.valueOf(equipmentTypeId) });

					while (cursor.moveToNext())
					{
						equipmentList.add(readEquipment(cursor, 0));
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return equipmentList;
	}
	/**
	 * 根据楼层ID获取设备ID列表
	 * */
	public List<String> getEquipmentIdsByLocation(long locationId)
	{
		// Empty list, not null, when the session is missing or no relation has this location.
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		List<String> equipmentIds = new ArrayList<String>();
		if (daoSession != null)
		{
			EquipmentSiteRelationDao relDao = daoSession.getEquipmentSiteRelationDao();
			QueryBuilder<EquipmentSiteRelation> builder = relDao.queryBuilder();
			builder.where(EquipmentSiteRelationDao.Properties.LocationId.eq(locationId));
			List<EquipmentSiteRelation> relations = builder.list();
			for (EquipmentSiteRelation rel : relations)
			{
				equipmentIds.add(rel.getEquipmentId());
			}
		}
		return equipmentIds;
	}
	/**
	 * 根据二维码获取水表、电表、燃气表设备
	 * */
	public List<Equipment> getMeterEquipmentsByQrcode(String qrcodeId)
	{
		Cursor cursor = null;
		List<Equipment> equipmentList = new ArrayList<Equipment>();
		try
		{
			DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
			if (daoSession != null)
			{
				Database db = daoSession.getDatabase();

				if (db != null)
				{
					// The type's own code must be one of the three meter codes bound below, and
					// equipment status must equal 0; ordering by type id keeps meters of the same
					// type adjacent.
					String sql = "select e.*,q.* from equipment e left join EQUIPMENT_SITE_RELATION q on e.equipment_id = q.equipment_id LEFT JOIN EQUIPMENT_TYPE t ON e.equipment_type_id = t.equipment_type_id where q.QRCODE_ID = ? and e.status =? and  t.own_code in (?,?,?)ORDER BY e.Equipment_Type_Id ";
					cursor = db.rawQuery(sql, new String[] { qrcodeId, String.valueOf(0), "Water_Meter", "Electric_Meter", "Gas_Meter" });

					while (cursor.moveToNext())
					{
						equipmentList.add(readEquipment(cursor, 0));
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return equipmentList;
	}

	/**
	 * 根据二维码获取指定状态的设备信息
	 */
	public List<Equipment> getActiveEquipmentsByQrcode(String qrcodeId) {
		Cursor cursor = null;
		List<Equipment> equipmentList = new ArrayList<Equipment>();
		try {
			DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
			if (daoSession != null) {
				Database db = daoSession.getDatabase();

				if (db != null) {
					// Only equipment whose status is 0, 12 or 10 is returned, grouped by equipment
					// type id through the ORDER BY.
					String sql = "select e.*,q.* from equipment e left join EQUIPMENT_SITE_RELATION q on e.equipment_id = q.equipment_id where q.QRCODE_ID = ? and e.status in (?,?,?) ORDER BY e.Equipment_Type_Id";
					cursor = db.rawQuery(sql, new String[]{qrcodeId, String.valueOf(0), String.valueOf(12), String.valueOf(10)});

					while (cursor.moveToNext()) {
						equipmentList.add(readEquipment(cursor, 0));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return equipmentList;
	}

	/**
	 * 根据设备代码获取设备
	 * */
	public Equipment getEquipmentByOwnCode(String ownCode)
	{
		// Returns the first row of the query builder's result when several equipment share the own
		// code; any exception is printed and results in null.
		try
		{
			DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
			if (daoSession != null)
			{
				EquipmentDao daoEquipment = daoSession.getEquipmentDao();
				QueryBuilder<Equipment> builder = daoEquipment.queryBuilder();
				builder.where(EquipmentDao.Properties.OwnCode.eq(ownCode));
				List<Equipment> equipmentList = builder.list();
				if (equipmentList != null
						&& equipmentList.size() > 0)
				{
					return equipmentList.get(0);
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 根据二维码ID获取LocationId
	 * */
	public long getLocationIdByQrcode(String qrcodeId)
	{
		// Scans the relations of the QR code and returns the first non-null location id; 0 means
		// no session, no relation or no location, matching the way countEquipments treats 0 as "no
		// location filter".
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		
		if (daoSession != null)
		{
			EquipmentSiteRelationDao relDao = daoSession.getEquipmentSiteRelationDao();
			QueryBuilder<EquipmentSiteRelation> builder = relDao.queryBuilder();
			builder.where(EquipmentSiteRelationDao.Properties.QrcodeId.eq(qrcodeId));
			
			List<EquipmentSiteRelation> relations = builder.list();
			
			if (relations != null && relations.size() > 0)
			{
				for (EquipmentSiteRelation r : relations)
				{
					if (r.getLocationId() != null)
					{
						return r.getLocationId();
					}
				}
			}
		}
		
		return 0;
	}
	/**
	 * 保存设备二维码位置数据
	 * */
	public void saveEquipmentSiteRelations(List<EquipmentSiteRelation> relations)
	{
		// Plain inserts inside one transaction, with no prior delete, unlike
		// saveEquipmentSiteRelation which first clears the equipment's existing relations.
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		if (daoSession != null)
		{
			EquipmentSiteRelationDao dao = daoSession.getEquipmentSiteRelationDao();
			dao.insertInTx(relations);
		}
	}
	/**
	 * 保存设备二维码位置数据
	 * */
	public void saveEquipmentSiteRelation(EquipmentSiteRelation relation)
	{
		// Every relation row of this equipment is deleted before the insert, so after the call
		// this relation is the equipment's only site relation.
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		if (daoSession != null)
		{
			EquipmentSiteRelationDao dao = daoSession.getEquipmentSiteRelationDao();
			QueryBuilder<EquipmentSiteRelation> builder = dao.queryBuilder();
			builder.where(EquipmentSiteRelationDao.Properties.EquipmentId.eq(relation.getEquipmentId()));
			builder.buildDelete().executeDeleteWithoutDetachingEntities();
			dao.insert(relation);
		}
	}
	
	/**
	 * 保存设备信息
	 * @param equipments
	 */
	public void saveEquipments(List<Equipment> equipments)
	{
		// Writes only the equipment rows in one transaction; relations, property values, meter
		// properties, QR codes and pictures are not touched, unlike saveEquipment.
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		if (daoSession != null)
		{
			EquipmentDao equipmentDao = daoSession.getEquipmentDao();
			equipmentDao.insertOrReplaceInTx(equipments);
		}
	}
	/**
	 * 保存户表属性信息
	 * */
	public void saveMeterProperties(List<MeterProperty> list)
	{
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		
		if (daoSession != null)
		{
			MeterPropertyDao meterPropertyDao = daoSession.getMeterPropertyDao();
			
			meterPropertyDao.insertOrReplaceInTx(list);
		}
	}
	/**
	 * 重新保存设备的户表属性
	 * */
	public void updateMeterProperty(Equipment equipment)
	{
		// Deleting first means an equipment whose meter property is now null ends up with no meter
		// property row at all.
		deleteMeterProperty(equipment.getEquipmentId());
		if(equipment.getMeterProperty() != null)
		{
			saveMeterProperty(equipment.getMeterProperty());
		}
	}
	/**
	 * 保存设备信息
	 * @param equipment
	 */
	public void saveEquipment(Equipment equipment)
	{
		// Runs a fixed sequence: equipment row, site relation, property values, meter property, QR
		// code, pictures. Each step is its own write with no surrounding transaction, so a failure
		// partway keeps the earlier steps. The later helpers check the session themselves, while
		// the QR code and picture saves run even without a session.
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		if (daoSession != null)
		{
			EquipmentDao equipmentDao = daoSession.getEquipmentDao();
			equipmentDao.insertOrReplace(equipment);
		}
		// Only replaces relations when the equipment carries one; with a null relation the stored
		// relations are kept as they are.
		if (equipment.getEquipmentLocationRel() != null)
		{
			saveEquipmentSiteRelation(equipment.getEquipmentLocationRel());
		}
		replacePropertyValues(equipment);
		// Same delete-then-save as updateMeterProperty, so a null meter property clears the stored
		// one.
		deleteMeterProperty(equipment.getEquipmentId());
		if(equipment.getMeterProperty() != null)
		{
			saveMeterProperty(equipment.getMeterProperty());
		}
        // 保存二维码
        if(equipment.getQrcode() != null && !StringUtils.isEmpty(equipment.getQrcode().getQrcodeId())) {
            RepositoryProvider.getQrcodeStore().save(equipment.getQrcode());
        }
		//保存附件
		if(equipment.getPictures() != null && equipment.getPictures().size() > 0)
		{
			PictureManager.getInstance().savePictures(equipment.getPictures());
		}
	}
	/**
	 * Merges by insert-or-replace without deleting other values of the equipment;
	 * replacePropertyValues is the variant that removes old values first.
	 */
	public void savePropertyValues(List<EquipmentPropertyValue> values)
	{
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		
		if (daoSession != null)
		{
			EquipmentPropertyValueDao valueDao = daoSession.getEquipmentPropertyValueDao();
			valueDao.insertOrReplaceInTx(values);
		}
	}
	/**
	 * All stored values of the equipment are deleted before the new ones are written, so a null or
	 * empty property list leaves the equipment with no property values.
	 */
	public void replacePropertyValues(Equipment equipment)
	{
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		if (daoSession != null)
		{
			EquipmentPropertyValueDao valueDao = daoSession.getEquipmentPropertyValueDao();
			
			QueryBuilder<EquipmentPropertyValue> builder = valueDao.queryBuilder();
			builder.where(EquipmentPropertyValueDao.Properties.EquipmentId.eq(equipment.getEquipmentId()));
			builder.buildDelete().executeDeleteWithoutDetachingEntities();
			
			if (equipment.getProperties() != null
					&& equipment.getProperties().size() > 0)
			{
				for (EquipmentPropertyValue p : equipment.getProperties())
				{
					// Each value is stamped with the owning equipment id before saving, so values
					// built without an id, or copied from another equipment, are attached to this
					// one.
					p.setEquipmentId(equipment.getEquipmentId());
					valueDao.insertOrReplace(p);
				}
			}
		}
	}
	/**
	 * 根据二维码获取设备类型
	 * */
	public List<EquipmentType> getEquipmentTypesByQrcode(String qrcodeId)
	{
		Cursor cursor = null;
		List<EquipmentType> equipmentTypes = new ArrayList<EquipmentType>();
		try
		{
			DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
			if (daoSession != null)
			{
				Database db = daoSession.getDatabase();

				if (db != null)
				{
					// Grouping by type id gives each equipment type bound to the QR code once;
					// note this goes through bind_equipment, not the site relation table.
					String sql = "select EQUIPMENT_TYPE_ID from EQUIPMENT e left join bind_equipment r on r.EQUIPMENT_ID=e.EQUIPMENT_ID WHERE r.QRCODE_ID=? GROUP BY e.EQUIPMENT_TYPE_ID;";

					cursor = db.rawQuery(sql, new String[] { qrcodeId });

					while (cursor.moveToNext())
					{
						long equipmentTypeId = cursor.getLong(0);
						// One lookup per distinct type id; ids whose type row is not found locally
						// are skipped rather than returned as empty types.
						EquipmentType eqType = RepositoryProvider.getEquipmentDao2().getEquipmentType(Long.valueOf(equipmentTypeId));
						if (eqType != null)
						{
							equipmentTypes.add(eqType);
						}
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (cursor != null && !cursor.isClosed())
			{
				cursor.close();
			}
		}
		return equipmentTypes;
	}
	/**
	 * 删除指定设备
	 * */
	public void deleteEquipmentById(String equipmentId)
	{
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		if (daoSession != null)
		{
			Database db = daoSession.getDatabase();
			if (db != null)
			{
				// The four deletes run outside any transaction and nothing is caught here, so a
				// failing statement propagates to the caller and leaves the earlier deletes
				// applied.
				db.execSQL("delete from equipment where equipment_id = ?", new String[]{equipmentId});
				db.execSQL("delete from EQUIPMENT_PROPERTY_VALUE where equipment_id = ?", new String[]{equipmentId});
				db.execSQL("delete from METER_PROPERTY where equipment_id = ?", new String[]{equipmentId});
				db.execSQL("delete from EQUIPMENT_SITE_RELATION where equipment_id = ?", new String[]{equipmentId});
			}
		}
	}
	/**
	 * 批量删除设备
	 * */
	public void deleteEquipments(List<String> equipmentIds)
	{
		// Same four tables as deleteEquipmentById, but batched by id list; only
		// IllegalStateException and SQLException are caught, and the elapsed time is logged either
		// way.
		long startTime = System.currentTimeMillis();
		try 
		{
			DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
			if (daoSession != null)
			{
				Database db = daoSession.getDatabase();
				if (db != null)
				{
					// The equipment table is cleared first, then the child tables; each call may
					// issue several statements when the list exceeds one batch.
					deleteByEquipmentIds(db, "equipment", equipmentIds);
					deleteByEquipmentIds(db, "EQUIPMENT_PROPERTY_VALUE", equipmentIds);
					deleteByEquipmentIds(db, "METER_PROPERTY", equipmentIds);
					deleteByEquipmentIds(db, "EQUIPMENT_SITE_RELATION", equipmentIds);
				}
			}			
		} catch (IllegalStateException | SQLException e)
		{
			e.printStackTrace();
		}
		long endTime = System.currentTimeMillis();
		Log.d("ParseEquipment","delete equipment size:"+equipmentIds.size()+",time:"+(endTime-startTime));
	}
	/**
	 * 批量删除设备关联项
	 * */
	public void deleteEquipmentRelations(List<String> equipmentIds)
	{
		// Clears property values, meter properties and site relations but keeps the equipment rows
		// themselves.
		long startTime = System.currentTimeMillis();
		
		try 
		{
			DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
			if (daoSession != null)
			{
				Database db = daoSession.getDatabase();
				if (db != null)
				{
					deleteByEquipmentIds(db, "EQUIPMENT_PROPERTY_VALUE", equipmentIds);
					deleteByEquipmentIds(db, "METER_PROPERTY", equipmentIds);
					deleteByEquipmentIds(db, "EQUIPMENT_SITE_RELATION", equipmentIds);
				}
			}			
		} catch (IllegalStateException | SQLException e)
		{
			e.printStackTrace();
		}
		long endTime = System.currentTimeMillis();
		Log.d("ParseEquipment","delete equipment relation size:"+equipmentIds.size()+",time:"+(endTime-startTime));
	}
	/**
	 * 按设备ID批量删除指定表中的记录（分批绑定参数）
	 * */
	private void deleteByEquipmentIds(Database db, String table, List<String> equipmentIds)
	{
		// Caps each statement at 500 bound parameters, which stays under SQLite's long-standing
		// default limit of 999 host parameters. Example: 1234 ids give batches [0,500), [500,1000)
		// and [1000,1234), so three statements with 500, 500 and 234 placeholders; an empty list
		// runs no statement.
		final int batchSize = 500;
		for (int start = 0; start < equipmentIds.size(); start += batchSize)
		{
			// subList is a view of the caller's list; the batch is copied into the bind array by
			// toArray below.
			List<String> batch = equipmentIds.subList(start, Math.min(start + batchSize, equipmentIds.size()));
			// Only the table name is concatenated into the SQL; every id is passed as a bound "?"
			// parameter.
			StringBuilder sb = new StringBuilder("delete from ").append(table).append(" where equipment_id in(");
			for (int i = 0; i < batch.size(); i++)
			{
				// Produces "?,?,?" for a batch of three: the first placeholder has no leading
				// comma.
				sb.append(i == 0 ? "?" : ",?");
			}
			sb.append(")");
			db.execSQL(sb.toString(), batch.toArray());
		}
	}
	/**
	 * 删除指定设备
	 * */
	public void deleteEquipment(String equipmentId)
	{
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();

		if (daoSession != null)
		{
			//1、删除对应设备
			EquipmentDao daoEquipment = daoSession.getEquipmentDao();
			QueryBuilder<Equipment> builder = daoEquipment.queryBuilder();
			builder.where(EquipmentDao.Properties.EquipmentId.eq(equipmentId));
			// The equipment is read before deleteByKey because its type id is needed afterwards to
			// decide whether a meter record must be reset.
			Equipment equipment = builder.unique();
			// Only the equipment row and, further down, its site relations are removed here;
			// deleteEquipmentById also clears property values and meter properties.
			daoEquipment.deleteByKey(equipmentId);

			//表计设备：重置对应表计信息的状态
			try {
				// The meter reset is wrapped in its own try so that any failure there still lets
				// the site relations be deleted below.
				EquipmentType type = RepositoryProvider.getEquipmentDao2().getEquipmentType(equipment.getEquipmentTypeId());
				if (null != type && ("Electric_Meter".equals(type.getOwnCode()) || "Gas_Meter".equals(type.getOwnCode()) || "Water_Meter".equals(type.getOwnCode()))) {
					MeterProperty mp = this.getMeterProperty(equipmentId);
					// The meter record is looked up by row number, company name, place and type
					// own code, so all four must be present; the meter property row is still
					// readable because this method does not delete it.
					if (mp != null && mp.getRowNum() != null && !StringUtils.isEmpty(mp.getCompanyName())
							&& !StringUtils.isEmpty(mp.getPlace()) && !StringUtils.isEmpty(type.getOwnCode())) {
						MeterInfo meterInfo = MeterInfoManager.getInstance().getMeterInfo(mp.getRowNum(), mp.getCompanyName(), mp.getPlace(), type.getOwnCode());
						if (null != meterInfo) {
							// Status 0 is written back through MeterInfoManager for the matched
							// meter record.
							meterInfo.setStatus(0);
							MeterInfoManager.getInstance().saveMeterInfo(meterInfo);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		//2、删除对应关联项
		deleteSiteRelations(equipmentId);
	}
	private void deleteSiteRelations(String equipmentId)
	{
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		
		if (daoSession != null)
		{
			EquipmentSiteRelationDao daoEquipmentRelation = daoSession.getEquipmentSiteRelationDao();
			
			QueryBuilder<EquipmentSiteRelation> bulider = daoEquipmentRelation.queryBuilder();
			bulider.where(EquipmentSiteRelationDao.Properties.EquipmentId.eq(equipmentId));
			// Deletes in SQL directly; greenDAO's identity scope is not updated, so already-loaded
			// relation objects stay in memory.
			bulider.buildDelete().executeDeleteWithoutDetachingEntities(); 
		}
	}
	/**
	 * 计算设备清单的总数量
	 * */
	public int countEquipments(String buildingId, String qrcodId, long locationId, long equipmentTypeId)
	{
		// Builds a COUNT over equipment left-joined to site relations. Empty strings and zero ids
		// mean "no filter". Strings are bound as parameters while numeric ids are appended inline.
		// Example: buildingId "B1", empty QR code, location 5, type 0 gives "where 1=1 and
		// q.BUILDING_ID = ? and q.location_id = 5 and e.status <> -1" with args ["B1"].
		Cursor cursor = null;

		int count = 0;

		try
		{
			List<String> args = new ArrayList<String>();
			StringBuilder sb = new StringBuilder();
			// COUNT runs over joined rows, so an equipment with two relation rows counts twice
			// unless a filter narrows it to one.
			sb.append("select COUNT(e.equipment_id) from equipment e left join EQUIPMENT_SITE_RELATION q on e.equipment_id = q.equipment_id  ");
			sb.append(" where 1=1 ");
			if (!StringUtils.isEmpty(buildingId))
			{
				sb.append(" and q.BUILDING_ID = ?");
				args.add(buildingId);
			}
			if (!StringUtils.isEmpty(qrcodId))
			{
				sb.append(" and q.QRCODE_ID = ?");
				args.add(qrcodId);
			}
			if (locationId != 0)
			{
				sb.append(" and q.location_id = ").append(locationId);
			}
			if (equipmentTypeId != 0)
			{
				sb.append(" and e.EQUIPMENT_TYPE_ID = ").append(equipmentTypeId);
			}
			//固定条件
			sb.append(" and e.status <> ").append(-1);
			DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
			if (daoSession != null)
			{
				Database db = daoSession.getDatabase();

				if (db != null)
				{
					cursor = db.rawQuery(sb.toString(), args.toArray(new String[args.size()]));

					while (cursor.moveToNext())
					{
						// An aggregate query returns exactly one row, so the loop reads that
						// single count.
						count = cursor.getInt(0);
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (cursor != null && !cursor.isClosed())
			{
				cursor.close();
			}
		}
		return count;
	}
	/**
	 * 保存绑定设备
	 * 
	 * */
	public void saveBindEquipment(BindEquipment bindEquipment)
	{
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		
		if (daoSession != null)
		{
			BindEquipmentDao bindEquipmentDao = daoSession.getBindEquipmentDao();
			
			// Insert-or-replace keyed by equipment id, so binding again overwrites the previous
			// bind record.
			bindEquipmentDao.insertOrReplace(bindEquipment);
		}
	}
	/**
	 * 根据二维码获取状态为在用的设备
	 * 
	 * */
	public List<Equipment> getInUseEquipmentsByQrcode(String qrcodeId)
	{
		Cursor cursor = null;
		List<Equipment> equipmentList = new ArrayList<Equipment>();
		try
		{
			DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
			if (daoSession != null)
			{
				Database db = daoSession.getDatabase();

				if (db != null)
				{
					String sql = "select e.*,q.* from equipment e left join EQUIPMENT_SITE_RELATION q on e.equipment_id = q.equipment_id  where q.QRCODE_ID = ? and e.status =? ORDER BY e.Equipment_Type_Id ";
					// Status 13 is the value this method treats as in use; the same value is what
					// replaceQrcode resets.
					cursor = db.rawQuery(sql, new String[] { qrcodeId, String.valueOf(13) });

					while (cursor.moveToNext())
					{
						equipmentList.add(readEquipment(cursor, 0));
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (cursor != null && !cursor.isClosed())
			{
				cursor.close();
			}
		}
		return equipmentList;
	}
	/**
	 * 根据状态获取设备列表
	 * 
	 * */
	public List<Equipment> getEquipmentsByStatus(int status)
	{
		List<Equipment> equipments = new ArrayList<Equipment>();
		Cursor c = null;
		try
		{
			DaoSession daoSession = EwinApplication.getInstance().getDaoSession();

			if (daoSession != null)
			{
				Database db = daoSession.getDatabase();

				if (db != null)
				{
					// Reads the equipment table alone, so columns match readEquipment at offset 0
					// with no relation data.
					String sql = "select * from EQUIPMENT WHERE status=?;";
					
					c = db.rawQuery(sql, new String[] { String.valueOf(status)});
					
					while (c.moveToNext())
					{
						equipments.add(readEquipment(c, 0));
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (c != null && !c.isClosed())
			{
				c.close();
			}
		}
		return equipments;
	}
	/**
	 * 更换二维码
	 * */
	public void replaceQrcode(String oldQrcodeId, String newQrcodeId)
	{
		Database db = null;
		try 
		{
			// The ids are collected before the transaction starts, from the relations still
			// carrying the old code.
			List<String> equipmentIds = getEquipmentIdsByQrcode(oldQrcodeId);
			
			DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
			if (daoSession != null)
			{
				db = daoSession.getDatabase();

				if (db != null)
				{
					// Status reset, relation update and QR code update share one transaction; if
					// any statement throws, setTransactionSuccessful is skipped and endTransaction
					// in finally rolls all of them back.
					db.beginTransaction();
					//将绑定的设备状态重置
					for (String equipmentId : equipmentIds)
					{
						// Only equipment whose status is currently 13 is moved to 10; equipment in
						// any other status keeps it.
						db.execSQL("update equipment set status = ? where equipment_id =? and status=?", new String[] { String.valueOf(10), equipmentId, String.valueOf(13) });
					}
					//更改二维码和设备关联
					db.execSQL("update EQUIPMENT_SITE_RELATION set qrcode_id=? where qrcode_id=?", new String[] { newQrcodeId, oldQrcodeId });
					//更改二维码
					db.execSQL("update QRCODE set qrcode_id=? where qrcode_id=?", new String[] { newQrcodeId, oldQrcodeId });
					db.setTransactionSuccessful();
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			// db is only non-null once getDatabase returned a database; beginTransaction runs
			// directly after that check, so the endTransaction here pairs with it.
			if (null != db)
			{
				db.endTransaction();
			}
		}
	}
	/**
	 * 更新二维码ID
	 * */
	public void updateQrcodeId(String oldQrcodeId, String newQrcodeId)
	{
		// Same two updates as replaceQrcode but without the status reset and without a
		// transaction, so the relation update stays applied if the QR code update fails.
		try {
			DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
			if (daoSession != null)
			{
				Database db = daoSession.getDatabase();
				
				if (db != null)
				{	
					ContentValues updateValues = new ContentValues(1);
					updateValues.put("qrcode_id", newQrcodeId);
					//更改二维码和设备关联
					db.execSQL("update EQUIPMENT_SITE_RELATION set qrcode_id=? where qrcode_id=?", new String[] { newQrcodeId, oldQrcodeId });
					//更改二维码
					db.execSQL("update QRCODE set qrcode_id=? where qrcode_id=?", new String[] { newQrcodeId, oldQrcodeId });
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}
	/**
	 * 更新设备状态
	 * **/
	public void updateEquipmentStatus(String equipmentId, int status)
	{
		try {
			DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
			if (daoSession != null)
			{
				Database db = daoSession.getDatabase();
				
				if (db != null)
				{
					// An unknown equipment id updates nothing and raises no error.
					db.execSQL("update equipment set status = ? where equipment_id = ?", new String[] { String.valueOf(status), equipmentId });
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}

	/**
	 * 获取指定类型的在某一栋楼的设备数
	 * @param excludeEqId 不计入的设备ID
	 * */
	public int countEquipmentsInBuilding(String buildingId, String ownCode, String excludeEqId)
	{
		int count = 0;
		Cursor cursor = null;
		try
		{
			DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
			if (daoSession != null)
			{
				Database db = daoSession.getDatabase();

				if (db != null)
				{
					// Filters on the equipment's own code column, not the type's, and excludes one
					// equipment id, so the count reflects other equipment of that code in the
					// building.
					String sql = "select count(*) from equipment e left join EQUIPMENT_SITE_RELATION q on e.equipment_id = q.equipment_id  where q.building_Id = ? and e.own_code =? and e.equipment_id <>? ORDER BY e.Equipment_Type_Id ";
					cursor = db.rawQuery(sql, new String[] {buildingId, ownCode, excludeEqId});

					while (cursor.moveToNext())
					{
						count = cursor.getInt(0);
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (cursor != null && !cursor.isClosed())
			{
				cursor.close();
			}
		}
		return count;
	}
	/**
	 * 获取不重复的厂商型号列表
	 *
	 * */
	public List<String> getDistinctModels()
	{
		Cursor cursor = null;
		List<String> models = new ArrayList<String>();

		try
		{
			DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
			if (daoSession != null)
			{
				Database db = daoSession.getDatabase();

				if (db != null)
				{
					// NULL models are dropped too, because NULL <> '' is not true in SQL; the
					// order of the distinct values is not specified.
					cursor = db.rawQuery("select DISTINCT model from equipment WHERE model <> ''", null);

					while (cursor.moveToNext())
					{
						models.add(cursor.getString(0));
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (cursor != null && !cursor.isClosed())
			{
				cursor.close();
			}
		}
		return models;
	}
	/**
	 * 获取不重复的厂商名称列表
	 *
	 * */
	public List<String> getDistinctFactoryNames()
	{
		Cursor cursor = null;
		List<String> factoryNames = new ArrayList<String>();

		try
		{
			DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
			if (daoSession != null)
			{
				Database db = daoSession.getDatabase();

				if (db != null)
				{
					// Same pattern as getDistinctModels: empty and NULL factory names are
					// excluded.
					cursor = db.rawQuery("select DISTINCT factory_Name from equipment WHERE factory_Name <> ''", null);

					while (cursor.moveToNext())
					{
						factoryNames.add(cursor.getString(0));
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (cursor != null && !cursor.isClosed())
			{
				cursor.close();
			}
		}
		return factoryNames;
	}
	/**
	 * 获取设备的属性列表
	 * */
	public List<EquipmentPropertyValue> getPropertyValues(String equipmentId)
	{
		List<EquipmentPropertyValue> propertyValues = new ArrayList<EquipmentPropertyValue>();
		
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		
		if (daoSession != null)
		{
			EquipmentPropertyValueDao valueDao = daoSession.getEquipmentPropertyValueDao();
			
			QueryBuilder<EquipmentPropertyValue> builder = valueDao.queryBuilder();
			
			builder.where(EquipmentPropertyValueDao.Properties.EquipmentId.eq(equipmentId));
			
			// The builder's list replaces the empty default, so the result is empty, not null,
			// when nothing matches.
			propertyValues = builder.list();
		}
		
		return propertyValues;
	}
	/**
	 * 获取指定设备的指定属性值
	 * */
	public EquipmentPropertyValue getPropertyValue(String equipmentId, long propertyId)
	{
		EquipmentPropertyValue v = null;
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		if (daoSession != null)
		{
			EquipmentPropertyValueDao valueDao = daoSession.getEquipmentPropertyValueDao();
			
			QueryBuilder<EquipmentPropertyValue> builder = valueDao.queryBuilder();
			
			builder.where(EquipmentPropertyValueDao.Properties.EquipmentId.eq(equipmentId), EquipmentPropertyValueDao.Properties.PropertyId.eq(propertyId));
			// greenDAO's unique() returns null for no match and throws when more than one row
			// matches; that exception is not caught here.
			v = builder.unique();
		}
		return v;
	}
	/**
	 * 获取设备的户表属性
	 * */
	public MeterProperty getMeterProperty(String equipmentId)
	{
		MeterProperty mp = null;
		Cursor cursor = null;
		
		try 
		{
			DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
			if (daoSession != null)
			{
				Database db = daoSession.getDatabase();
				
				if (db != null)
				{
					// Column positions 0 to 5 of METER_PROPERTY go straight into the constructor;
					// if several rows exist for the equipment, the last one read wins.
					cursor = db.rawQuery("select * from METER_PROPERTY where EQUIPMENT_ID=?", new String[]{equipmentId});
					
					while(cursor.moveToNext())
					{
						mp =  new MeterProperty(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getFloat(3), cursor.getInt(4), cursor.getInt(5));
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null && !cursor.isClosed())
			{
				cursor.close();
			}
		}
		return mp;
	}
	/**
	 * 保存户表属性信息
	 * */
	private void saveMeterProperty(MeterProperty mp)
	{
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		
		if (daoSession != null)
		{
			MeterPropertyDao meterPropertyDao = daoSession.getMeterPropertyDao();
			
			// Insert-or-replace by the meter property's key; saveEquipment and updateMeterProperty
			// call deleteMeterProperty first so older rows for the equipment do not linger.
			meterPropertyDao.insertOrReplace(mp);
		}
	}
	/**
	 * 删除户表属性信息
	 * */
	public void deleteMeterProperty(String equipmentId)
	{
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		
		if (daoSession != null)
		{
			MeterPropertyDao meterPropertyDao = daoSession.getMeterPropertyDao();
			
			QueryBuilder<MeterProperty> builder = meterPropertyDao.queryBuilder();
			
			builder.where(MeterPropertyDao.Properties.EquipmentId.eq(equipmentId));
			//批量删除
			builder.buildDelete().executeDeleteWithoutDetachingEntities(); 
		}
	}
	/**
	 * 获取设备的位置信息
	 * */
	public EquipmentSiteRelation getSiteRelation(String equipmentId)
	{
		EquipmentSiteRelation rel = null;
		Cursor cursor = null;
		
		try 
		{
			DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
			if (daoSession != null)
			{
				Database db = daoSession.getDatabase();
				
				if (db != null)
				{
					// The six relation columns are read by position; when an equipment has several
					// relation rows, the last one returned is kept.
					cursor = db.rawQuery("select * from equipment_site_relation where equipment_id = ?", new String[]{equipmentId});
					
					while(cursor.moveToNext())
					{
						rel = new EquipmentSiteRelation(cursor.getString(0), cursor.getString(1), cursor.getLong(2), cursor.getLong(3), cursor.getLong(4), cursor.getString(5));
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null && !cursor.isClosed())
			{
				cursor.close();
			}
		}
		return rel;
	}
	/**
	 * 从游标中读取设备信息
	 * @param cursor
	 * @param offset 索引偏移量
	 * @return
	 */
	public Equipment readEquipment(Cursor cursor,int offset)
	{
		// Reads sixteen equipment columns at offset..offset+15 in table order; callers that select
		// extra columns read them from offset 16 onward.
		Equipment equipment = new Equipment();

		equipment.setEquipmentId(cursor.getString(offset));
		equipment.setEquipmentName(cursor.getString(offset + 1));
		equipment.setOwnCode(cursor.getString(offset + 2));
		equipment.setFactoryCode(cursor.getString(offset + 3));
		// A stored 0 leaves buy, produce and install dates unset instead of converting zero to a
		// date.
		if(cursor.getLong(offset + 4)!=0){
			equipment.setBuyDate(DateUtil.toDate(cursor.getLong(offset + 4)));
		}
		if(cursor.getLong(offset + 5)!=0){
			equipment.setProduceDate(DateUtil.toDate(cursor.getLong(offset + 5)));
		}
		if(cursor.getLong(offset + 6)!=0){
			equipment.setInstallDate(DateUtil.toDate(cursor.getLong(offset + 6)));
		}
		equipment.setDurableYears(cursor.getInt(offset + 7));
		equipment.setModel(cursor.getString(offset + 8));
		equipment.setEquipmentTypeId(cursor.getLong(offset+9));
		equipment.setManufacturerId(cursor.getLong(offset+10));
		equipment.setFactoryName(cursor.getString(offset+11));
		equipment.setStatus(cursor.getInt(offset+12));
		// Creation time is converted without the zero check applied to the other dates.
		equipment.setCreateTime(DateUtil.toDate(cursor.getLong(offset+13)));
		equipment.setUniqueTag(cursor.getString(offset+14));
		equipment.setPropertyType(cursor.getInt(offset+15));
		
		return equipment;
	}
	public EquipmentType readEquipmentType(Cursor c, int offset)
	{
		// Reads eight type columns at offset..offset+7; queryEquipmentDetails calls it with offset
		// 17, right after the sixteen equipment columns and the location id.
		EquipmentType type = new EquipmentType();
		type.setEquipmentTypeId(c.getLong(offset));
		type.setEquipmentTypeName(c.getString(offset + 1));
		type.setSystemTypeId(c.getLong(offset + 2));
		type.setSubSystemTypeId(c.getLong(offset + 3));
		type.setStatus(c.getInt(offset + 4));
		type.setOwnCode(c.getString(offset + 5));
		type.setShortName(c.getString(offset + 6));
		type.setUpdateTime(DateUtil.toDate(c.getLong(offset + 7)));
		return type;
	}
	public EquipmentSiteRelation readSiteRelation(Cursor c, int offset)
	{
		// Reads six relation columns; queryEquipmentsWithRelation calls it at offset 16, right
		// after the equipment columns.
		EquipmentSiteRelation rel = new EquipmentSiteRelation();
		rel.setEquipmentId(c.getString(offset));
		rel.setQrcodeId(c.getString(offset+1));
		rel.setLocationId(c.getLong(offset+2));
		rel.setFloorId(c.getLong(offset+3));
		rel.setApartmentId(c.getLong(offset+4));
		rel.setBuildingId(c.getString(offset+5));
		return rel;
	}
	
	public ArrayList<Equipment> queryEquipments(EquipmentQueryCondition condition)
	{
		Cursor cursor = null;
		
		ArrayList<Equipment> equipments = new ArrayList<Equipment>();

		try
		{
			// select * over this join lists the equipment columns first, so readEquipment at 0
			// reads equipment fields and the relation columns are ignored.
			StringBuilder sb = new StringBuilder("select * from equipment e");
			sb.append(" left join EQUIPMENT_SITE_RELATION r on r.EQUIPMENT_ID=e.EQUIPMENT_ID");
			sb.append(" where 1=1 ");
			
			// A null condition adds no filter, ordering or limit, so every joined row is returned;
			// a non-null condition always gets a status clause from buildConditionSql.
			if(condition!=null)
			{
				sb.append(buildConditionSql(condition));
				
				sb.append(" ORDER BY e.Equipment_Type_Id ");
				// Offset is only emitted together with a positive limit. Example: limit 20 and
				// offset 40 appends " limit 20 offset 40", i.e. rows 41 to 60 of the ordered
				// result.
				if(condition.getLimit()>0){
					sb.append(" limit ").append(condition.getLimit()).append(" offset ").append(condition.getOffset());
				}
			}
			DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
			if (daoSession != null)
			{
				Database db = daoSession.getDatabase();

				if (db != null)
				{
					cursor = db.rawQuery(sb.toString(), null);

					while (cursor.moveToNext())
					{
						Equipment e = readEquipment(cursor,0);
						equipments.add(e);
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (cursor != null && !cursor.isClosed())
			{
				cursor.close();
			}
		}
		return equipments;
	}
	/**
	 * 查询设备类型画面查询的设备数据
	 * 与单个设备画面查询设备的区别在于：
	 * 1、同一设备在多个层有位置数据；
	 * 2、多位置数据也需要查询出来；
	 * @param condition
	 * @return
	 */
	public ArrayList<Equipment> queryEquipmentDetails(EquipmentQueryCondition condition)
	{
		Cursor cursor = null;
		
		ArrayList<Equipment> equipments = new ArrayList<Equipment>();
		long st = System.currentTimeMillis();
		try
		{
			// Driven from the relation table, so one equipment with relations on several locations
			// produces one Equipment per location. Columns are e.* at 0–15, the relation's
			// location id at 16, then t.* from 17.
			StringBuilder sb = new StringBuilder("select e.*,r.location_id,t.* from EQUIPMENT_SITE_RELATION r");
			sb.append(" left join EQUIPMENT e on r.EQUIPMENT_ID=e.EQUIPMENT_ID ");
			sb.append(" LEFT JOIN equipment_type t on e.equipment_type_id = t.equipment_type_id ");
			sb.append(" where 1=1  ");
			
			if(condition!=null)
			{
				sb.append(buildConditionSql(condition));
				// Sorting by building, apartment, floor and location keeps rows of the same place
				// together, which matters when paging with limit and offset.
				sb.append(" ORDER BY r.building_id,r.apartment_id,r.floor_id,r.location_id ");
				if(condition.getLimit()>0){
					sb.append(" limit ").append(condition.getLimit()).append(" offset ").append(condition.getOffset());
				}
			}
			DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
			if (daoSession != null)
			{
				Database db = daoSession.getDatabase();

				if (db != null)
				{
					cursor = db.rawQuery(sb.toString(), null);

					while (cursor.moveToNext())
					{
						Equipment e = readEquipment(cursor,0);
						e.setLocationId(cursor.getLong(16));
						//读取设备类型
						e.setEquipmentType(readEquipmentType(cursor,17));
						equipments.add(e);
					}
				}
			}
			long ct = System.currentTimeMillis()-st;
			// The elapsed time and full SQL are logged after a successful read only; an exception
			// skips this line.
			Log.d("EquipmentQuery", "query equipment detail,consume time:"+ct+",sql:"+sb.toString());
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (cursor != null && !cursor.isClosed())
			{
				cursor.close();
			}
		}
		return equipments;
	}
	/**
	 * 查询设备和位置关联数据
	 * @param condition
	 * @return
	 */
	public ArrayList<Equipment> queryEquipmentsWithRelation(EquipmentQueryCondition condition)
	{
		Cursor cursor = null;
		
		ArrayList<Equipment> equipments = new ArrayList<Equipment>();

		try
		{
			// Equipment columns come first (0–15) and relation columns start at 16, which is where
			// readSiteRelation is pointed.
			StringBuilder sb = new StringBuilder("select e.*,r.* from equipment e");
			sb.append(" left join EQUIPMENT_SITE_RELATION r on r.EQUIPMENT_ID=e.EQUIPMENT_ID");
			sb.append(" where 1=1 ");
			
			if(condition!=null)
			{
				sb.append(buildConditionSql(condition));
				// Ordering by QR code and then location groups equipment under each code, which
				// keeps pages stable when limit and offset are used.
				sb.append(" ORDER by r.qrcode_id, r.LOCATION_ID");
				if(condition.getLimit()>0){
					sb.append(" limit ").append(condition.getLimit()).append(" offset ").append(condition.getOffset());
				}
			}
			DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
			if (daoSession != null)
			{
				Database db = daoSession.getDatabase();

				if (db != null)
				{
					cursor = db.rawQuery(sb.toString(), null);

					while (cursor.moveToNext())
					{
						Equipment e = readEquipment(cursor,0);
						e.setEquipmentLocationRel(readSiteRelation(cursor,16));
						equipments.add(e);
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (cursor != null && !cursor.isClosed())
			{
				cursor.close();
			}
		}
		return equipments;
	}
	/**
	 * 统计位置下的设备数量
	 * @param locationId
	 * @return
	 */
	public int countEquipmentsAtLocation(long locationId)
	{
		int count = 0;
		Cursor cursor = null;
		
		try
		{
			// Counts relation rows at the location whose equipment status is 1 or 0; the status
			// filter also drops relations whose equipment row is missing.
			StringBuilder sb = new StringBuilder("select count(*) from EQUIPMENT_SITE_RELATION r ");
			sb.append(" left join EQUIPMENT e on r.EQUIPMENT_ID=e.EQUIPMENT_ID");
			sb.append(" where 1=1 ");
			sb.append(" and r.LOCATION_ID=?");
			sb.append(" and e.status in(?,?) ");
			
			DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
			if (daoSession != null)
			{
				Database db = daoSession.getDatabase();

				if (db != null)
				{
					cursor = db.rawQuery(sb.toString(),
							new String[]{String.valueOf(locationId),
							String.valueOf(1),
							String.valueOf(0)});

					while (cursor.moveToNext())
					{
						count = cursor.getInt(0);
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (cursor != null && !cursor.isClosed())
			{
				cursor.close();
			}
		}
		return count;
	}
	/**
	 * 查询设备和位置关联总数
	 * @param condition
	 * @return
	 */
	public int countRelations(EquipmentQueryCondition condition)
	{
		int count = 0;
		Cursor cursor = null;
		
		try
		{
			// Counts relation rows, not distinct equipment, so an equipment at two places counts
			// twice; a null condition counts every relation row.
			StringBuilder sb = new StringBuilder("select count(*) from EQUIPMENT_SITE_RELATION r ");
			sb.append(" left join EQUIPMENT e on r.EQUIPMENT_ID=e.EQUIPMENT_ID where 1=1 ");
			if(condition!=null)
			{
				sb.append(buildConditionSql(condition));
			}
			DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
			if (daoSession != null)
			{
				Database db = daoSession.getDatabase();

				if (db != null)
				{
					cursor = db.rawQuery(sb.toString(), null);

					while (cursor.moveToNext())
					{
						count = cursor.getInt(0);
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (cursor != null && !cursor.isClosed())
			{
				cursor.close();
			}
		}
		return count;
	}
	/**
	 * 根据设备查询条件返回查询的设备类型和数量
	 * @param condition
	 * @return
	 */
	public List<EquipmentType> queryEquipmentTypeCounts(EquipmentQueryCondition condition)
	{
		Cursor cursor = null;
		
		List<EquipmentType> equipmentTypes = new ArrayList<EquipmentType>();

		try
		{
			StringBuilder sb = new StringBuilder();
			// Groups by equipment type and reports the joined row count per type; rows with type
			// id 0 are excluded before grouping. The count is over joined rows, so equipment with
			// several relations counts once per relation.
			sb.append("select  e.EQUIPMENT_TYPE_ID,t.EQUIPMENT_TYPE_NAME,count(*) from equipment e");
			sb.append(" left join EQUIPMENT_SITE_RELATION r on r.EQUIPMENT_ID=e.EQUIPMENT_ID ");
			sb.append(" LEFT JOIN equipment_type t on e.equipment_type_id = t.equipment_type_id ");
			sb.append(" where 1=1 and e.EQUIPMENT_TYPE_ID <> 0 ");
			
			if(condition!=null)
			{
				sb.append(buildConditionSql(condition));
				
				sb.append(" group by e.Equipment_Type_Id ORDER BY e.Equipment_Type_Id ");
				
				if(condition.getLimit()>0){
					sb.append(" limit ").append(condition.getLimit()).append(" offset ").append(condition.getOffset());
				}
			}
			DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
			if (daoSession != null)
			{
				Database db = daoSession.getDatabase();

				if (db != null)
				{
					cursor = db.rawQuery(sb.toString(), null);

					while (cursor.moveToNext())
					{
						EquipmentType type = new EquipmentType();
						type.setEquipmentTypeId(cursor.getLong(0));
						type.setEquipmentTypeName(cursor.getString(1));
						type.setEquipmentCount(cursor.getInt(2));
						equipmentTypes.add(type);
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (cursor != null && !cursor.isClosed())
			{
				cursor.close();
			}
		}
		return equipmentTypes;
	}
	/**
	 * 根据设备查询条件返回按位置分组的设备类型和数量
	 * @param condition
	 * @return
	 */
	public List<EquipmentType> queryEquipmentTypeCountsByLocation(EquipmentQueryCondition condition)
	{
		Cursor cursor = null;
		
		List<EquipmentType> equipmentTypes = new ArrayList<EquipmentType>();

		try
		{
			StringBuilder sb = new StringBuilder();
			// Groups by type and location, and adds the building, apartment, floor and location
			// names for display.
			sb.append("select  e.EQUIPMENT_TYPE_ID,t.EQUIPMENT_TYPE_NAME,count(*),r.location_id,b.BUILDING_NAME,a.APARTMENT_NAME,f.FLOOR_NAME,l.LOCATION_NAME ");
			sb.append(" from equipment e");
			sb.append(" left join EQUIPMENT_SITE_RELATION r on r.EQUIPMENT_ID=e.EQUIPMENT_ID ");
			sb.append(" LEFT JOIN equipment_type t on e.equipment_type_id = t.equipment_type_id ");
			sb.append(" LEFT JOIN building b on b.building_id = r.building_id ");
			sb.append(" LEFT JOIN apartment a on a.apartment_id = r.apartment_id ");
			sb.append(" LEFT JOIN floor f on f.floor_id = r.floor_id ");
			sb.append(" LEFT JOIN location l on l.location_id = r.location_id ");
			sb.append(" where e.EQUIPMENT_TYPE_ID <> 0 ");
			
			if(condition!=null)
			{
				sb.append(buildConditionSql(condition));
				// Grouping on type and location yields one entry per type per place; the ORDER BY
				// walks the site hierarchy so places appear in building order.
				sb.append(" GROUP BY e.EQUIPMENT_TYPE_ID,r.LOCATION_ID ORDER BY r.BUILDING_ID,r.APARTMENT_ID,r.FLOOR_ID,r.LOCATION_ID ");
				if(condition.getLimit()>0){
					sb.append(" limit ").append(condition.getLimit()).append(" offset ").append(condition.getOffset());
				}
			}
			DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
			if (daoSession != null)
			{
				Database db = daoSession.getDatabase();

				if (db != null)
				{
					cursor = db.rawQuery(sb.toString(), null);

					while (cursor.moveToNext())
					{
						EquipmentType type = new EquipmentType();
						type.setEquipmentTypeId(cursor.getLong(0));
						type.setEquipmentTypeName(cursor.getString(1));
						type.setEquipmentCount(cursor.getInt(2));
						type.setLocationId(cursor.getLong(3));
						// The four names are joined with no separator in building, apartment,
						// floor, location order.
						type.setLocationText(cursor.getString(4)+cursor.getString(5)+cursor.getString(6)+cursor.getString(7));
						equipmentTypes.add(type);
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (cursor != null && !cursor.isClosed())
			{
				cursor.close();
			}
		}
		return equipmentTypes;
	}
	/**
	 * 统计二维码条数
	 * @param condition
	 * @return
	 */
	public int countQrcodes(EquipmentQueryCondition condition)
	{
		int count = 0;
		Cursor cursor = null;
		
		try
		{
			// The inner query collapses rows to one per QR code and the outer count counts those
			// groups. Example: relations with codes A, A and B give groups A and B, so the result
			// is 2.
			StringBuilder sb = new StringBuilder("select count(*) from (");
			sb.append("select  r.QRCODE_ID from EQUIPMENT_SITE_RELATION r");
			sb.append(" left join EQUIPMENT e on r.EQUIPMENT_ID=e.EQUIPMENT_ID where 1=1 ");
			
			if(condition!=null)
			{
				sb.append(buildConditionSql(condition));

				// With a QR code filter the code is already non-null, so the extra IS NOT NULL
				// check is only needed when no code is given.
				if(StringUtils.isEmpty(condition.getQrcodeId())){
					//只查询有二维码的
					sb.append(" and r.QRCODE_ID is not null");
				}
			}
			sb.append(" group by r.qrcode_id").append(")");
			
			DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
			if (daoSession != null)
			{
				Database db = daoSession.getDatabase();

				if (db != null)
				{
					cursor = db.rawQuery(sb.toString(), null);

					while (cursor.moveToNext())
					{
						count = cursor.getInt(0);
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (cursor != null && !cursor.isClosed())
			{
				cursor.close();
			}
		}
		return count;
	}
	/**
	 * 统计位置下的二维码数量
	 * @param locationId
	 * @return
	 */
	public int countQrcodesAtLocation(long locationId)
	{
		int count = 0;
		Cursor cursor = null;
		
		try
		{
			// Same distinct-QR-code count as countQrcodes, limited to one location and with no
			// equipment status filter.
			StringBuilder sb = new StringBuilder("select count(*) from (");
			sb.append("select  r.QRCODE_ID from EQUIPMENT_SITE_RELATION r");
			sb.append(" left join EQUIPMENT e on r.EQUIPMENT_ID=e.EQUIPMENT_ID where 1=1 ");
			sb.append(" and r.LOCATION_ID=? ");
			sb.append(" and r.QRCODE_ID is not null");
			sb.append(" group by r.qrcode_id").append(")");
			
			DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
			if (daoSession != null)
			{
				Database db = daoSession.getDatabase();

				if (db != null)
				{
					cursor = db.rawQuery(sb.toString(),
							new String[]{String.valueOf(locationId)});

					while (cursor.moveToNext())
					{
						count = cursor.getInt(0);
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (cursor != null && !cursor.isClosed())
			{
				cursor.close();
			}
		}
		return count;
	}
	
	/**
	 * Returns AND clauses only, to be appended after a WHERE. Type, place and status each allow
	 * one choice: a single type id beats a type set; the most specific non-zero place wins; and an
	 * explicit status list beats eqStatus, then neqStatus, else status 0. Example: type 0, type
	 * keys {3,7}, floor 12, QR "Q1", neqStatus -1 gives " and e.EQUIPMENT_TYPE_ID in(3,7) and
	 * r.FLOOR_ID=12 and r.QRCODE_ID=\"Q1\" and e.status <>-1".
	 */
	private String buildConditionSql(EquipmentQueryCondition condition)
	{
		StringBuilder sb = new StringBuilder();
		
		if(condition.getEquipmentTypeId()>0)
		{
			sb.append(" and e.EQUIPMENT_TYPE_ID=").append(condition.getEquipmentTypeId());
		}
		else if(condition.getEquipmentTypes()!=null && condition.getEquipmentTypes().size()>0)
		{
			sb.append(" and e.EQUIPMENT_TYPE_ID in(");
			for(int i=0; i<condition.getEquipmentTypes().size(); i++)
			{
				// The type ids come from the keys of the condition's type collection, each
				// followed by a comma.
				sb.append(condition.getEquipmentTypes().keyAt(i)).append(",");
			}
			// Drops the trailing comma left by the loop, turning "in(3,7," into "in(3,7" before
			// the closing parenthesis.
			sb.setLength(sb.length()-1);
			sb.append(")");
		}
		// Location and floor are tested with != 0 while the apartment uses > 0, so a negative
		// apartment id adds no apartment filter.
		if(condition.getLocationId()!=0){
			sb.append(" and r.LOCATION_ID=").append(condition.getLocationId());
		}
		else if(condition.getFloorId()!=0){
			sb.append(" and r.FLOOR_ID=").append(condition.getFloorId());
		}
		else if(condition.getApartmentId()>0){
			sb.append(" and r.APARTMENT_ID=").append(condition.getApartmentId());
		}
		else if(!StringUtils.isEmpty(condition.getBuildingId())){
			// 双引号转义，防止拼接进SQL的值破坏语句
			sb.append(" and r.BUILDING_ID =\"").append(condition.getBuildingId().replace("\"", "\"\"")).append("\"");
		}
		
		if(!StringUtils.isEmpty(condition.getQrcodeId())){
			sb.append(" and r.QRCODE_ID=\"").append(condition.getQrcodeId().replace("\"", "\"\"")).append("\"");
		}
		
		if(condition.getInStatus() != null && condition.getInStatus().length > 0) {
			sb.append(" and e.status in(");
			for (int status:condition.getInStatus()) {
				sb.append(status).append(",");
			}
			// Same trailing-comma removal as the type list above.
			sb.setLength(sb.length() - 1);
			sb.append(")");
		}
		// -999 表示不限制该状态条件
		else if(condition.getEqStatus()!=-999){
			sb.append(" and e.status=").append(condition.getEqStatus());
		}
		else if(condition.getNeqStatus()!=-999) {
			sb.append(" and e.status <>").append(condition.getNeqStatus());
		}
		else
		{
			// With no status option set, the query is limited to equipment with status 0, so
			// callers wanting other statuses must set one of the status fields.
			sb.append(" and e.status=").append(0);
		}
		
		return sb.toString();
	}
	/**
	 * 保存设备使用年限
	 * @param usages
	 */
	public void saveEquipmentUsages(List<EquipmentUsage> usages)
	{
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		if (daoSession != null)
		{
			EquipmentUsageDao dao = daoSession.getEquipmentUsageDao();
			// Insert-or-replace in one transaction, so records with an existing key are
			// overwritten by the new values.
			dao.insertOrReplaceInTx(usages);
		}
	}
	/**
	 * 保存设备可用范围
	 * @param usables
	 */
	public void saveEquipmentUsableRanges(List<EquipmentUsableRange> usables){
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		if (daoSession != null)
		{
			EquipmentUsableRangeDao dao = daoSession.getEquipmentUsableRangeDao();
			dao.insertOrReplaceInTx(usables);
		}
	}
	/**
	 * 查找设备在某一层的使用年限
	 * @param equipmentTypeId
	 * @param organizationNo
	 * @return
	 */
	public EquipmentUsage getEquipmentUsage(long equipmentTypeId, long organizationNo){
		EquipmentUsage usage = null;
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		
		if (daoSession != null)
		{
			EquipmentUsageDao dao = daoSession.getEquipmentUsageDao();
			QueryBuilder<EquipmentUsage> builder = dao.queryBuilder();
			// Matches type, organization and status 0 together; unique() throws if more than one
			// row matches.
			builder.where(EquipmentUsageDao.Properties.EquipmentTypeId.eq(equipmentTypeId),
					EquipmentUsageDao.Properties.OrganizationNo.eq(organizationNo),
					EquipmentUsageDao.Properties.Status.eq(0));
			usage = builder.unique();
		}
		return usage;
	}
	/**
	 * 查找设备在某一层的可用范围
	 * @param equipmentTypeId
	 * @param organizationNo
	 * @return
	 */
	public EquipmentUsableRange getUsableRange(long equipmentTypeId, long organizationNo){
		EquipmentUsableRange usable = null;
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		
		if (daoSession != null)
		{
			EquipmentUsableRangeDao dao = daoSession.getEquipmentUsableRangeDao();
			QueryBuilder<EquipmentUsableRange> builder = dao.queryBuilder();
			// Same three-part match as getEquipmentUsage, against the usable-range table.
			builder.where(EquipmentUsableRangeDao.Properties.EquipmentTypeId.eq(equipmentTypeId),
					EquipmentUsableRangeDao.Properties.OrganizationNo.eq(organizationNo),
					EquipmentUsableRangeDao.Properties.Status.eq(0));
			usable = builder.unique();
		}
		return usable;
	}
	/**
	 * 查询本地库中更新时间最大的记录
	 * @return
	 */
	public EquipmentUsage getLatestEquipmentUsage(){
		Cursor cursor = null;
		EquipmentUsage usage = null;
		try
		{
			DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
			if (daoSession != null)
			{
				Database db = daoSession.getDatabase();

				if (db != null)
				{
					// SQLite fills the bare columns of a single max() aggregate from the row
					// holding that maximum, so "*" returns the newest record. On an empty table
					// the aggregate still returns one row of NULLs, which the id check below turns
					// into a null result.
					cursor = db.rawQuery("select *,max(update_time) from equipment_usage", null);

					while (cursor.moveToNext())
					{
						// An id of 0 in column 0 marks the all-NULL row produced by an empty
						// table.
						if(cursor.getLong(0)!=0){
							// Seven columns are read by position; the date columns 5 and 6 map 0
							// to null instead of a zero date.
							usage = new EquipmentUsage(cursor.getLong(0),
									cursor.getString(1), 
									cursor.getLong(2),
									cursor.getLong(3),
									cursor.getInt(4),
									cursor.getLong(5)==0?null:DateUtil.toDate(cursor.getLong(5)),
									cursor.getLong(6)==0?null:DateUtil.toDate(cursor.getLong(6)));
						}
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (cursor != null && !cursor.isClosed())
			{
				cursor.close();
			}
		}
		return usage;
	}
	/**
	 * 查询本地库中更新时间最大的记录
	 * @return
	 */
	public EquipmentUsableRange getLatestUsableRange(){
		Cursor cursor = null;
		EquipmentUsableRange usable = null;
		try
		{
			DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
			if (daoSession != null)
			{
				Database db = daoSession.getDatabase();

				if (db != null)
				{
					// Same max(update_time) technique as getLatestEquipmentUsage, over the
					// usable-range table.
					cursor = db.rawQuery("select *,max(update_time) from EQUIPMENT_USABLE_RANGE", null);

					while (cursor.moveToNext())
					{
						if(cursor.getLong(0)!=0){
							usable = new EquipmentUsableRange(cursor.getLong(0),
									cursor.getString(1), 
									cursor.getLong(2),
									cursor.getLong(3),
									cursor.getInt(4),
									cursor.getLong(5)==0?null:DateUtil.toDate(cursor.getLong(5)),
									cursor.getLong(6)==0?null:DateUtil.toDate(cursor.getLong(6)));
						}
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (cursor != null && !cursor.isClosed())
			{
				cursor.close();
			}
		}
		return usable;
	}
    /**
     * 获取指定楼栋的所有模板
     * */
	public List<EquipmentTemplate> getTemplatesByBuilding(String buildingId){
		List<EquipmentTemplate> templates;
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
    	if(daoSession != null){
    		EquipmentTemplateDao dao = daoSession.getEquipmentTemplateDao();
    		
    		QueryBuilder<EquipmentTemplate> builder = dao.queryBuilder();
    		// Only templates of the building with status 0 are returned; the result is an empty
    		// list when there is no session.
    		builder.where(EquipmentTemplateDao.Properties.BuildingId.eq(buildingId),
    				EquipmentTemplateDao.Properties.Status.eq(0));
    		templates = builder.list();
    	}else{
    		templates = new ArrayList<EquipmentTemplate>(0);
    	}
    	return templates;
    }
	/**
	 * 保存设备管理设置模板
	 * @param templates
	 */
	public void saveEquipmentTemplates(List<EquipmentTemplate> templates){
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		if (daoSession != null)
		{
			EquipmentTemplateDao dao = daoSession.getEquipmentTemplateDao();
			// Templates are written in one transaction; their details are saved afterwards, one
			// template at a time and outside that transaction.
			dao.insertOrReplaceInTx(templates);
			
			for(EquipmentTemplate t:templates){
				this.saveTemplateDetails(t.getDetails());
			}
		}
	}
	/**
	 * 保存设备模板详细
	 * @param details
	 */
	public void saveTemplateDetails(List<EquipmentTemplateDetail> details){
		// A null or empty details list returns early, so templates without details are handled by
		// the loop in saveEquipmentTemplates.
		if(details==null || details.size()<=0)
			return;
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		if (daoSession != null)
		{
			EquipmentTemplateDetailDao dao = daoSession.getEquipmentTemplateDetailDao();
			dao.insertOrReplaceInTx(details);
		}
		//保存设备类型
		for(EquipmentTemplateDetail d:details){
			// The embedded equipment type is only stored when no local type with that id exists,
			// so an existing type is never overwritten from template data.
			EquipmentType et = RepositoryProvider.getEquipmentDao2().getEquipmentType(d.getEquipmentTypeId());
			if(d.getEquipmentType()!=null && et==null){
				RepositoryProvider.getEquipmentDao2().saveEquipmentType(d.getEquipmentType());
			}
		}
	}
	/**
	 * 从本地库查询模板
	 * @param templateId
	 * @return
	 */
	public EquipmentTemplate getTemplate(long templateId){
		EquipmentTemplate t = null;
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		if (daoSession != null){
			EquipmentTemplateDao dao = daoSession.getEquipmentTemplateDao();
			// Loads by primary key and returns null when absent.
			t = dao.load(templateId);
		}
		return t;
	} 
	/**
	 * 查询模板详细
	 * @param templateId
	 * @return
	 */
	public List<EquipmentTemplateDetail> getTemplateDetails(long templateId){
		List<EquipmentTemplateDetail> details;
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		if(daoSession!=null){
			EquipmentTemplateDetailDao dao = daoSession.getEquipmentTemplateDetailDao();
			QueryBuilder<EquipmentTemplateDetail> builder = dao.queryBuilder();
			// Only details with status 0 are returned for the template.
			builder.where(EquipmentTemplateDetailDao.Properties.TemplateId.eq(templateId),
					EquipmentTemplateDetailDao.Properties.Status.eq(0));
			
			details = builder.list();
		}else{
			details = new ArrayList<EquipmentTemplateDetail>(0);
		}
		return details;
	}
	/**
	 * 获取最新的模板
	 * @param buildingId
	 * @return
	 */
	public EquipmentTemplate getLatestTemplateByBuilding(String buildingId){
		Cursor cursor = null;
		EquipmentTemplate t = null;
		try
		{
			DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
			if (daoSession != null)
			{
				Database db = daoSession.getDatabase();

				if (db != null)
				{
					// Uses the max(update_time) row trick, limited to one building; an empty match
					// yields one NULL row that the id check discards.
					cursor = db.rawQuery("select *,max(update_time) from equipment_template where building_id=?",new String[]{buildingId});

					while (cursor.moveToNext())
					{
						if(cursor.getLong(0)!=0){
							// Columns 3 and 5 hold dates, with 0 mapped to null as in the other
							// latest-record readers.
							t = new EquipmentTemplate(cursor.getLong(0),
									cursor.getString(1), 
									cursor.getString(2),
									cursor.getLong(3)==0?null:DateUtil.toDate(cursor.getLong(3)),
									cursor.getLong(4),
									cursor.getLong(5)==0?null:DateUtil.toDate(cursor.getLong(5)),
									cursor.getInt(6));
						}
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (cursor != null && !cursor.isClosed())
			{
				cursor.close();
			}
		}
		return t;
	}
	/**
	 * 删除指定关联对象对应的字段值
	 * @param relationId
	 * @param relationType
	 */
	public void deleteFieldRecords(String relationId,int relationType){
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		if(daoSession!=null){
			EquipmentFieldRecordDao dao = daoSession.getEquipmentFieldRecordDao();
			QueryBuilder<EquipmentFieldRecord> builder = dao.queryBuilder();
			// Deletes by relation id and type together, so records of the same id under another
			// relation type are kept.
			builder.where(EquipmentFieldRecordDao.Properties.RelationId.eq(relationId),
					EquipmentFieldRecordDao.Properties.RelationType.eq(relationType));
			builder.buildDelete().executeDeleteWithoutDetachingEntities(); 
		}
	}
	/**
	 * 保存字段值
	 * @param records
	 */
	public void saveFieldRecords(List<EquipmentFieldRecord> records){
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		if (daoSession != null)
		{
			EquipmentFieldRecordDao dao = daoSession.getEquipmentFieldRecordDao();
			// Appends with plain inserts and does not replace; deleteFieldRecords is how a
			// relation's earlier records are cleared.
			dao.insertInTx(records);
		}
	}
	/**
	 * 根据id查找设备的设备类型代码
	 * @param equipmentId
	 * @return
	 */
	public String getOwnCodeByEquipment(String equipmentId){
		Cursor c = null;
		// Stays "" when no row is found or the query fails, so callers get an empty string rather
		// than null in those cases.
		String ownCode = "";
		try
		{
			DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
			if (daoSession != null)
			{
				Database db = daoSession.getDatabase();

				if (db != null)
				{
					// The WHERE on the equipment's id discards type rows with no joined equipment;
					// if several rows came back, the loop would keep the last code.
					c = db.rawQuery("select t.own_code from equipment_type t left join equipment e on t.equipment_type_id == e.equipment_type_id where equipment_id=?", new String[]{equipmentId});

					while (c.moveToNext())
					{
						ownCode = c.getString(0);
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (c != null && !c.isClosed())
			{
				c.close();
			}
		}
		return ownCode;
	}
	/**
	 * 查询指定关联对象绑定的字段
	 * @param relationId
	 * @param relationType
	 * @return
	 */
	public List<EquipmentFieldRecord> getFieldRecords(String relationId, int relationType){
		List<EquipmentFieldRecord> records;
		DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
		if(daoSession!=null){
			EquipmentFieldRecordDao dao = daoSession.getEquipmentFieldRecordDao();
			QueryBuilder<EquipmentFieldRecord> builder = dao.queryBuilder();
			builder.where(EquipmentFieldRecordDao.Properties.RelationId.eq(relationId),
					EquipmentFieldRecordDao.Properties.RelationType.eq(relationType));
			records = builder.list();
		}else{
			records = new ArrayList<EquipmentFieldRecord>();
		}
		return records;
	}
	/**
	 * 根据二维码获取设备信息
	 * @param qrcodeId
	 * @return
	 */
	public List<Equipment> getEquipmentDetailsByQrcode(String qrcodeId){
		List<Equipment> list = new ArrayList<Equipment>();
		Cursor c = null;
		try
		{
			DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
			if (daoSession != null)
			{
				Database db = daoSession.getDatabase();

				if (db != null)
				{
					// The column layout is fixed: s.* at 0–3, t.* at 4–11, then the equipment id,
					// name, own code and status at 12–15. Rows are sorted by subsystem ascending
					// and type id descending.
					c = db.rawQuery("SELECT s.*,t.*,e.EQUIPMENT_ID,e.EQUIPMENT_NAME,e.OWN_CODE,e.STATUS from equipment e " +
							" LEFT JOIN equipment_site_relation r on r.EQUIPMENT_ID = e.EQUIPMENT_ID" +
							" LEFT JOIN EQUIPMENT_TYPE t on e.EQUIPMENT_TYPE_ID = t.EQUIPMENT_TYPE_ID" +
							" LEFT JOIN EQUIPMENT_SUB_SYSTEM_TYPE s on t.SUB_SYSTEM_TYPE_ID = s.SUB_SYSTEM_TYPE_ID" +
							" WHERE r.QRCODE_ID = ? ORDER BY s.SUB_SYSTEM_TYPE_ID,t.EQUIPMENT_TYPE_ID DESC ", new String[]{qrcodeId});

					while (c.moveToNext())
					{
						Equipment e = new Equipment();
						EquipmentSubSystemType ss = new EquipmentSubSystemType(
								c.getLong(0),
								c.getString(1),
								c.getLong(2),
								c.getInt(3)
								);
						
						// Type column 11 is not read; null is passed in its place.
						EquipmentType et = new EquipmentType(
								c.getLong(4),
								c.getString(5),
								c.getLong(6),
								c.getLong(7),
								c.getInt(8),
								c.getString(9),
								c.getString(10),
								null
								);
						// Only id, name, own code and status are filled on the Equipment; its
						// other fields keep their defaults.
						e.setEquipmentId(c.getString(12));
						e.setEquipmentName(c.getString(13));
						e.setOwnCode(c.getString(14));
						e.setStatus(c.getInt(15));
						e.setEquipmentType(et);
						e.setEquipmentSubSystemType(ss);
						
						list.add(e);
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (c != null)
			{
				c.close();
			}
		}
		return list;
	}
}
