/*
 * Stores and queries the patrol data held in the local greenDAO SQLite database: patrol lines and
 * their ordered locations, keep-watch missions, per-location keep-watch records, and patrol loops.
 * Each method fetches the DaoSession from the application singleton on every call, and most fall
 * back to doing nothing, or to returning an empty list, null or 0, when the session is missing.
 * Simple lookups go through greenDAO QueryBuilder. Mission and loop pages use raw SQL that joins
 * observer and executor tables, and readMission and readLoop map those cursors by column position.
 * Several save methods delete every row matching a natural key (line id, location plus tag, or
 * tag) before inserting, so one row per key remains. Mission status 0 is what the active-mission
 * queries select, and invalidateMission and saveMissionIfAbsent write other values that keep rows
 * out of those results.
 */
package com.calvetor.repository;

import android.database.Cursor;
import android.util.Log;

import com.calvetor.EwinApplication;
import com.calvetor.dao.DaoSession;
import com.calvetor.dao.KeepWatchMission;
import com.calvetor.dao.KeepWatchMissionDao;
import com.calvetor.dao.KeepWatchRecord;
import com.calvetor.dao.KeepWatchRecordDao;
import com.calvetor.dao.PatrolLine;
import com.calvetor.dao.PatrolLineDao;
import com.calvetor.dao.PatrolLineLocation;
import com.calvetor.dao.PatrolLineLocationDao;
import com.calvetor.dao.PatrolLoop;
import com.calvetor.dao.PatrolLoopDao;
import com.calvetor.util.DateUtil;
import com.calvetor.util.LogMessageBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Holds no fields, so every call reads its state from the database and instances are
 * interchangeable.
 */
public class PatrolRepository
  {

  // 使数据无效
  public int invalidateMission(long missionId)
    {

    // Returns 0 on every path, including when the session or database is missing or the update
    // throws; failures are only printed. Setting the status to -1 drops the mission from every
    // query here that requires status 0.
    try
      {
      DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
      if(daoSession != null)
        {
        Database database = daoSession.getDatabase();
        if(database != null)
          {
          String sql = "update KEEP_WATCH_MISSION set status =? where KEEP_WATCH_MISSION_ID=?";
          // Both values are bound as strings through the placeholders; an id that matches no row
          // updates nothing.
          database.execSQL(sql, new String[] {String.valueOf(-1), String.valueOf(missionId)});
          }
        }
      }
    catch(Exception e)
      {
      e.printStackTrace();
      }
    return 0;
    }

  /* 存储保养巡检任务 */
  public void saveMission(KeepWatchMission keepWatchMission)
    {
    DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
    if(daoSession != null)
      {
      KeepWatchMissionDao keepWatchMissionDao = daoSession.getKeepWatchMissionDao();
      // insertOrReplace overwrites a stored mission with the same key, so the caller's copy wins
      // in full.
      keepWatchMissionDao.insertOrReplace(keepWatchMission);
      }
    }

  /* 存储保养巡检任务（如已有则不覆盖） */
  public void saveMissionIfAbsent(KeepWatchMission keepWatchMission)
    {
    DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
    if(daoSession != null)
      {
      KeepWatchMissionDao keepWatchMissionDao = daoSession.getKeepWatchMissionDao();
      // Looks the mission up by primary key, so only the key decides whether a row counts as
      // present.
      KeepWatchMission existMission = keepWatchMissionDao.load(keepWatchMission.getMissionId());
      if(existMission == null)
        {
        // Only a newly inserted mission gets status -2, which keeps it out of the status-0
        // queries. An existing row is left untouched, including its status.
        keepWatchMission.setStatus(-2);
        keepWatchMissionDao.insertOrReplace(keepWatchMission);
        }
      }
    }



  // 替换巡检线路的所有位置（先删除线路原有所有位置，再添加新查询的位置）
  public void replaceLineLocations(List<PatrolLineLocation> locations)
    {
    // The list must not be empty, because the line id to clear is read from its first element.
    // Only that line's rows are deleted, so every element is expected to carry the same line id.
    DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
    if(daoSession != null)
      {
      PatrolLineLocationDao patrolLineLocationDao = daoSession.getPatrolLineLocationDao();
      QueryBuilder<PatrolLineLocation> builder = daoSession.getPatrolLineLocationDao().queryBuilder();
      builder.where(PatrolLineLocationDao.Properties.PatrolLineId.eq(locations.get(0).getPatrolLineId()));
      // Deleting first means locations missing from the new list disappear rather than lingering
      // beside the replacements.
      builder.buildDelete().executeDeleteWithoutDetachingEntities();
      // Inserts the whole list in one transaction, after the delete has already run outside it.
      patrolLineLocationDao.insertOrReplaceInTx(locations);
      }
    }

  // 存储巡检线路
  public void savePatrolLine(PatrolLine patrolLine)
    {
    if(patrolLine == null)
      {
      // A null line is ignored, so callers need no check of their own.
      return;
      }
    DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
    if(daoSession != null)
      {
      daoSession.getPatrolLineDao().insertOrReplace(patrolLine);
      }
    }

  // 存储巡检线路（如已有则不覆盖）
  public void savePatrolLineIfAbsent(PatrolLine patrolLine)
    {
    if(patrolLine == null)
      {
      return;
      }
    DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
    if(daoSession != null)
      {
      PatrolLineDao patrolLineDao = daoSession.getPatrolLineDao();
      QueryBuilder<PatrolLine> builder = patrolLineDao.queryBuilder();
      builder.where(PatrolLineDao.Properties.PatrolLineId.eq(patrolLine.getPatrolLineId()));
      // unique() throws a greenDAO DaoException if more than one row already has this line id, so
      // the insert is then skipped by the exception.
      PatrolLine existLine = builder.unique();
      if(existLine == null)
        {
        // Runs only when no row matched, so an already stored line keeps its fields.
        patrolLineDao.insertOrReplace(patrolLine);
        }
      }
    }

  // 查询某巡检线路的位置列表
  public List<PatrolLineLocation> getLineLocations(long patrolLineId)
    {
    DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
    List<PatrolLineLocation> locations;
    if(daoSession != null)
      {
      QueryBuilder<PatrolLineLocation> builder = daoSession.getPatrolLineLocationDao().queryBuilder();
      builder.where(PatrolLineLocationDao.Properties.PatrolLineId.eq(patrolLineId));
      // Sort ascending gives the route order the caller walks in.
      builder.orderAsc(PatrolLineLocationDao.Properties.Sort);
      // Returns every location of the line. When nothing matches, the result is the empty list the
      // query yields.
      locations = builder.list();
      }
    else
      {
      locations = new ArrayList<PatrolLineLocation>(0);
      }
    return locations;
    }

  // 查询某巡检线路的某位置
  public PatrolLineLocation findLineLocation(Long patrolLineId, Long locationId)
    {
    DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
    PatrolLineLocation location = null;
    if(daoSession != null)
      {
      QueryBuilder<PatrolLineLocation> builder = daoSession.getPatrolLineLocationDao().queryBuilder();
      // Both ids must match. unique() returns null for no match and throws DaoException if several
      // rows match.
      builder.where(PatrolLineLocationDao.Properties.PatrolLineId.eq(patrolLineId),
        PatrolLineLocationDao.Properties.LocationId.eq(locationId));
      builder.orderAsc(PatrolLineLocationDao.Properties.Sort);
      location = builder.unique();
      }
    return location;
    }

  // 查询某巡检线路的位置列表（分页查询）
  public List<PatrolLineLocation> getLineLocationPage(long patrolLineId, int page, int size)
    {
    DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
    // Page numbers start at 0. For example, page 2 with size 15 skips 30 rows and returns rows 31
    // to 45 in sort order.
    int start = page * size;
    List<PatrolLineLocation> locations;
    if(daoSession != null)
      {
      QueryBuilder<PatrolLineLocation> builder = daoSession.getPatrolLineLocationDao().queryBuilder();
      builder.where(PatrolLineLocationDao.Properties.PatrolLineId.eq(patrolLineId));
      builder.orderAsc(PatrolLineLocationDao.Properties.Sort);
      // Ordering by Sort before the offset keeps pages stable and non-overlapping as long as the
      // Sort values are distinct.
      builder.offset(start).limit(size);
      locations = builder.list();
      }
    else
      {
      locations = new ArrayList<PatrolLineLocation>(0);
      }
    return locations;
    }

  // 统计某巡检线路的位置数量
  public int countLineLocations(long patrolLineId)
    {
    DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
    int count = 0;
    if(daoSession != null)
      {
      QueryBuilder<PatrolLineLocation> builder = daoSession.getPatrolLineLocationDao().queryBuilder();
      builder.where(PatrolLineLocationDao.Properties.PatrolLineId.eq(patrolLineId));
      // The long count is narrowed to int.
      count = (int)builder.count();
      }
    return count;
    }

  // 查询状态为0的巡检线路
  public PatrolLine findActivePatrolLine(long patrolLineId)
    {
    DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
    if(daoSession != null)
      {
      QueryBuilder<PatrolLine> builder = daoSession.getPatrolLineDao().queryBuilder();
      // Only a line with status 0 is returned; a line with the id but another status gives null.
      builder.where(PatrolLineDao.Properties.PatrolLineId.eq(patrolLineId),
        PatrolLineDao.Properties.Status.eq(0));
      // Takes the first of the list instead of calling unique(), so duplicate rows give one result
      // rather than an exception.
      List<PatrolLine> list = builder.list();
      if(list != null && list.size() > 0)
        {
        return list.get(0);
        }
      }
    return null;
    }

  // 查询巡检线路
  public PatrolLine findPatrolLine(long patrolLineId)
    {
    DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
    if(daoSession != null)
      {
      QueryBuilder<PatrolLine> builder = daoSession.getPatrolLineDao().queryBuilder();
      builder.where(PatrolLineDao.Properties.PatrolLineId.eq(patrolLineId));
      // Same lookup as findActivePatrolLine without the status filter, so it also returns lines in
      // any status.
      List<PatrolLine> list = builder.list();
      if(list != null && list.size() > 0)
        {
        return list.get(0);
        }
      }
    return null;
    }

  // 查询巡检线路的某位置
  public PatrolLineLocation findLineLocationByIds(long patrolLineId, long locationId)
    {
    DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
    if(daoSession != null)
      {
      QueryBuilder<PatrolLineLocation> builder = daoSession.getPatrolLineLocationDao().queryBuilder();
      builder.where(PatrolLineLocationDao.Properties.PatrolLineId.eq(patrolLineId),
        PatrolLineLocationDao.Properties.LocationId.eq(locationId));
      // Unlike findLineLocation, duplicates are tolerated: the first row of an unordered list is
      // returned.
      List<PatrolLineLocation> list = builder.list();
      if(list != null && list.size() > 0)
        {
        return list.get(0);
        }
      }
    return null;
    }

  // 分页查询保养巡检任务（查询录入、执行、观察中有关的任务）
  public List<KeepWatchMission> getMissionPage(long curTime, int start, int size)
    {
    DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
    // Starts empty, so a missing session or a failed query returns an empty list rather than null.
    List<KeepWatchMission> missions = new ArrayList<>();
    if(daoSession != null)
      {
      String sql = "";
      // Start and end are the same instant, so the query keeps missions whose window strictly
      // contains curTime: START_DATE before it and END_DATE after it.
      String startDate = String.valueOf(curTime);
      String endDate = String.valueOf(curTime);
      String userId = String.valueOf(EwinApplication.getCurrentUserId());
      String taskTypeId = String.valueOf(6);

      // The parameters are bound by position and must follow the order of the placeholders below:
      // observer relation type 10 and user, executor mission type 6 and user, then the three user
      // ids of the OR test, then the two dates.
      String[] params = new String[] {String.valueOf(10), userId,
        taskTypeId, userId, userId, userId, userId, startDate, endDate};
      // The LEFT JOINs keep missions without observers or executors, and the OR accepts a mission
      // where the user is executor, creator or observer. GROUP BY collapses the duplicate rows
      // that several matching join rows would give.
      sql = "select m.* " + "from KEEP_WATCH_MISSION m "
        + " LEFT JOIN OBSERVER o ON o.RELATION_ID = m.KEEP_WATCH_MISSION_ID and o.RELATION_TYPE = ? and o.OBSERVER_USER_ID=? "
        + " left join mission_executor e on e.mission_id = m.KEEP_WATCH_MISSION_ID and e.mission_type = ? and e.unique_id = ? "
        + "where m.STATUS = 0 and (e.unique_id = ? or m.CREATOR_ID=? or o.OBSERVER_USER_ID=?) "
        + " and m.START_DATE < ? and m.END_DATE > ? " + "GROUP BY m.KEEP_WATCH_MISSION_ID ORDER BY m.CREATE_TIME DESC ";
      if(size > 0)
        {
        // start is a row offset, not a page number. For example, start 20 and size 10 give the
        // 21st to 30th missions by newest CREATE_TIME. A size of 0 or less returns all matches.
        sql += " LIMIT " + start + "," + size;
        }

      // 执行查询
      Cursor c = null;
      try
        {
        c = daoSession.getDatabase().rawQuery(sql, params);
        while(c.moveToNext())
          {
          // readMission reads columns by position, so the column order of m.* must match its
          // mapping.
          missions.add(readMission(c));
          }
        }
      catch(Exception e)
        {
        e.printStackTrace();
        }
      finally
        {
        // The cursor is closed even when reading fails part way, and the missions read before the
        // failure are still returned.
        if(c != null) c.close();
        }
      }
    return missions;
    }

  // 日期列为0时视为空
  private static KeepWatchMission readMission(Cursor c)
    {
    // Columns 3, 6, 7, 11 and 15 are stored as numbers, and a stored 0 becomes a null date instead
    // of a converted one. The positions follow the KEEP_WATCH_MISSION column order, so adding or
    // moving a column shifts every index after it.
    return new KeepWatchMission(c.getLong(0),
      c.getString(1),
      c.getLong(2),
      c.getLong(3) == 0 ? null : DateUtil.toDate(c.getLong(3)),
      c.getInt(4),
      c.getString(5),
      c.getLong(6) == 0 ? null : DateUtil.toDate(c.getLong(6)),
      c.getLong(7) == 0 ? null : DateUtil.toDate(c.getLong(7)),
      c.getLong(8),
      c.getString(9),
      c.getString(10),
      c.getLong(11) == 0 ? null : DateUtil.toDate(c.getLong(11)),
      c.getString(12),
      c.getInt(13),
      c.getInt(14),
      c.getLong(15) == 0 ? null : DateUtil.toDate(c.getLong(15)));
    }

  // 查询状态为0的保养巡检任务
  public KeepWatchMission findActiveMission(long missionId)
    {
    DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
    KeepWatchMission mission = null;
    if(daoSession != null)
      {
      QueryBuilder<KeepWatchMission> builder = daoSession.getKeepWatchMissionDao().queryBuilder();
      // Requires both the id and status 0, so an invalidated mission, or one saved by
      // saveMissionIfAbsent, gives null. unique() throws if several rows match.
      builder.where(KeepWatchMissionDao.Properties.KeepWatchMissionId.eq(missionId),
        KeepWatchMissionDao.Properties.Status.eq(0));
      mission = builder.unique();
      }
    return mission;
    }
  
  //根据Id查询保养巡检任务
  public KeepWatchMission findMission(long missionId)
    {
    DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
    KeepWatchMission mission = null;
    if(daoSession != null)
      {
      QueryBuilder<KeepWatchMission> builder = daoSession.getKeepWatchMissionDao().queryBuilder();
      // Unlike findActiveMission, this returns the mission in any status.
      builder.where(KeepWatchMissionDao.Properties.KeepWatchMissionId.eq(missionId));
      mission = builder.unique();
      }
    return mission;
    }

  // 根据位置id和标签查询保养巡检记录
  public KeepWatchRecord findOrCreateRecord(long locationId, String uniqueTag)
    {
    DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
    KeepWatchRecord keepWatchRecord = null;
    if(daoSession != null)
      {
      KeepWatchRecordDao dao = daoSession.getKeepWatchRecordDao();
      QueryBuilder<KeepWatchRecord> builder = dao.queryBuilder();
      // Location id and tag together form the key that saveRecord keeps unique.
      builder.where(KeepWatchRecordDao.Properties.LocationId.eq(locationId),
        KeepWatchRecordDao.Properties.UniqueTag.eq(uniqueTag));
      try
        {
        // Returns null when no row matches; nothing is inserted on that path.
        keepWatchRecord = builder.unique();
        }
      catch(DaoException e)
        {
        // 不能唯一区分时，保留一条
        List<KeepWatchRecord> list = builder.list();
        // Reached when unique() finds several rows. The first one is kept, every match is deleted,
        // and the kept entity is inserted again, so the next call finds exactly one.
        keepWatchRecord = list.get(0);
        builder.buildDelete().executeDeleteWithoutDetachingEntities();
        dao.insert(keepWatchRecord);
        }
      catch(Exception e)
        {
        // Any other failure is printed and the method returns null.
        e.printStackTrace();
        }
      }
    return keepWatchRecord;
    }

  // 统计某标签的巡检记录数量
  public int countRecordsByTag(String uniqueTag)
    {
    DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
    int count = 0;
    if(daoSession != null)
      {
      QueryBuilder<KeepWatchRecord> builder = daoSession.getKeepWatchRecordDao().queryBuilder();
      builder.where(KeepWatchRecordDao.Properties.UniqueTag.eq(uniqueTag));
      // Counts records with the tag at any location.
      count = (int)builder.count();
      }
    return count;
    }

  // 统计某标签结果码为1的记录数量
  public int countSuccessRecordsByTag(String uniqueTag)
    {
    DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
    int count = 0;
    if(daoSession != null)
      {
      QueryBuilder<KeepWatchRecord> builder = daoSession.getKeepWatchRecordDao().queryBuilder();
      builder.where(KeepWatchRecordDao.Properties.UniqueTag.eq(uniqueTag),
        KeepWatchRecordDao.Properties.ResultCode.eq(1));
      count = (int)builder.count();
      }
    return count;
    }

  // 获取上传状态为-1或1的巡检记录
  public List<KeepWatchRecord> getUnpostedRecords()
    {
    DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
    List<KeepWatchRecord> keepWatchRecords;
    if(daoSession != null)
      {
      QueryBuilder<KeepWatchRecord> builder = daoSession.getKeepWatchRecordDao().queryBuilder();
      // Selects records whose post status is -1 or 1; countUnpostedRecords uses the same filter,
      // so its count matches this list's size.
      builder.where(KeepWatchRecordDao.Properties.PostStatus.in(-1, 1));
      keepWatchRecords = builder.list();
      }
    else
      {
      keepWatchRecords = new ArrayList<KeepWatchRecord>(0);
      }
    return keepWatchRecords;
    }

  // 统计上传状态为-1或1的巡检记录数
  public int countUnpostedRecords()
    {
    DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
    int count = 0;
    if(daoSession != null)
      {
      QueryBuilder<KeepWatchRecord> builder = daoSession.getKeepWatchRecordDao().queryBuilder();
      builder.where(KeepWatchRecordDao.Properties.PostStatus.in(-1, 1));
      count = (int)builder.count();
      }
    return count;
    }

  // 更新巡检记录
  public void saveRecord(KeepWatchRecord record)
    {
    // The record is dereferenced for logging before any other step, so it must not be null. The
    // log is written even when no session exists.
    EwinApplication.getLogger().debug(LogMessageBuilder.buildRunLog("DB", "KeepWatchRecord", "save keepwatch record,locationId:" + record.getLocationId() + ",uniqueTag:" + record.getUniqueTag() + ",detailUniqueTag:" + record.getDetailUniqueTag() + ",status" + record.getPostStatus() + ",missionId:" + record.getKeepWatchMissionId()));

    DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
    if(daoSession != null)
      {
      KeepWatchRecordDao dao = daoSession.getKeepWatchRecordDao();
      QueryBuilder<KeepWatchRecord> builder = dao.queryBuilder();
      builder.where(KeepWatchRecordDao.Properties.LocationId.eq(record.getLocationId()),
        KeepWatchRecordDao.Properties.UniqueTag.eq(record.getUniqueTag()));

      // The match uses location id and tag, the same key findOrCreateRecord uses.
      List<KeepWatchRecord> list = builder.list();
      if(list.size() > 0)
        {
        // 不能唯一区分时，保留一条
        record.setId(list.get(0).getId());
        // Deleting every match leaves room for one row per location and tag once the insert runs.
        builder.buildDelete().executeDeleteWithoutDetachingEntities();
        }
      // With no earlier match, the record is inserted under whatever id it already carries.
      dao.insertOrReplace(record);
      }
    }

  // 存储巡检线路执行记录
  public void savePatrolLoop(PatrolLoop patrolLoop)
    {
    DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
    if(daoSession != null)
      {
      PatrolLoopDao patrolLoopDao = daoSession.getPatrolLoopDao();
      QueryBuilder<PatrolLoop> builder = patrolLoopDao.queryBuilder();
      // The tag is matched exactly, so only a stored loop under this very tag is deleted before
      // the insert.
      builder.where(PatrolLoopDao.Properties.UniqueTag.eq(patrolLoop.getUniqueTag()));
      
      List<PatrolLoop> list = builder.list();
      if(list != null && list.size() > 0)
        {
        // The list is read only to skip the delete when nothing matches.
        builder.buildDelete().executeDeleteWithoutDetachingEntities();
        }
      // After the delete, the insert leaves exactly one loop for the tag.
      patrolLoopDao.insertOrReplace(patrolLoop);
      }
    }

  // 统计某巡检线路的位置数量
  public int countLineLocationsRaw(Long patrolLineId)
    {
    // Returns 0 when the session or database is missing or the query fails.
    int count = 0;
    Cursor c = null;
    try
      {
      DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
      if(daoSession != null)
        {
        Database database = daoSession.getDatabase();
        if(database != null)
          {
          StringBuilder sql = new StringBuilder();
          // Gives the same count as countLineLocations, built as raw SQL with the id written into
          // the statement text.
          sql.append("select COUNT(*) from ").append("PATROL_LINE_LOCATION")
            .append(" WHERE ").append("PATROL_LINE_ID")
            .append("=").append(patrolLineId).append(";");
          c = database.rawQuery(sql.toString(), new String[] {});
          // COUNT(*) yields a single row, so the loop runs once.
          while(c.moveToNext())
            {
            count = c.getInt(0);
            }
          }
        }
      }
    catch(Exception e)
      {
      e.printStackTrace();
      }
    finally
      {
      // The cursor is closed only if it was opened and is still open.
      if(c != null && !c.isClosed()) c.close();
      }
    return count;
    }

  // 分页查询已执行的保养巡检记录
  public List<PatrolLoop> getLoopPage(int start, int size)
    {
    List<PatrolLoop> loops = new ArrayList<PatrolLoop>();
    Cursor c = null;
    try
      {
      DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
      if(daoSession != null)
        {
        Database database = daoSession.getDatabase();
        if(database != null)
          {
          // The current user id must be one comma-separated entry of executor_ids, or the user
          // must be the mission creator.
          String p = "%,"+EwinApplication.getCurrentUserId()+",%";
          String sql 
          = "select p.* from PATROL_LOOP p"
            +" LEFT JOIN KEEP_WATCH_MISSION k on k.KEEP_WATCH_MISSION_ID= P.KEEP_WATCH_MISSION_ID"
            +" where (',' || p.executor_ids || ',') like ? or k.creator_id =?"
          +" order by p.END_TIME Desc LIMIT ?,?";
          // Parameters follow the placeholders in order: like pattern, creator id, row offset, row
          // count.
          c = database.rawQuery(sql,new String[] {p,String.valueOf(EwinApplication.getCurrentUserId()),String.valueOf(start),String.valueOf(size)});
          while(c.moveToNext())
            {
            // readLoop reads columns by position, so the PATROL_LOOP column order must match it.
            loops.add(readLoop(c));
            }
          }
        }
      }
    catch(Exception e)
      {
      // A failure mid-read returns the loops read so far.
      e.printStackTrace();
      }
    finally
      {
      if(c != null && !c.isClosed()) c.close();
      }
    return loops;
    }

  // 分页查询已执行的保养巡检记录
  public List<PatrolLoop> getLoopPageByMission(int start, int size, long missionId)
    {
    DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
    List<PatrolLoop> loops;
    if(daoSession != null)
      {
      QueryBuilder<PatrolLoop> builder = daoSession.getPatrolLoopDao().queryBuilder();
      // Filters by mission only, with no user check, unlike getLoopPage.
      builder.where(PatrolLoopDao.Properties.KeepWatchMissionId.eq(missionId));
      builder.orderDesc(PatrolLoopDao.Properties.EndTime);
      // start is a row offset. For example, start 10 and size 10 give the 11th to 20th loops by
      // newest end time.
      builder.offset(start);
      builder.limit(size);
      loops = builder.list();
      }
    else
      {
      loops = new ArrayList<PatrolLoop>(0);
      }
    return loops;
    }

  // 根据位置查询维护的巡检线路的位置列表
  public List<PatrolLineLocation> getLineLocationsByLocation(long locationId)
    {
    DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
    List<PatrolLineLocation> locations;
    if(daoSession != null)
      {
      QueryBuilder<PatrolLineLocation> builder = daoSession.getPatrolLineLocationDao().queryBuilder();
      builder.where(PatrolLineLocationDao.Properties.LocationId.eq(locationId));
      locations = builder.list();
      }
    else
      {
      locations = new ArrayList<PatrolLineLocation>(0);
      }
    return locations;
    }

  // 查询某巡检线路所有进行中有效的保养巡检任务
  public List<KeepWatchMission> getWorkableMissionsByLine(Long patrolLineId)
    {
    DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
    List<KeepWatchMission> missionList = new ArrayList<KeepWatchMission>();
    // Holds the query result after the work-time filter; it is the only list returned.
    List<KeepWatchMission> filtedList = new ArrayList<KeepWatchMission>();
    if(daoSession != null)
      {
      String sql = "";
      long curTime = System.currentTimeMillis();
      String startDate = String.valueOf(curTime);
      String endDate = String.valueOf(curTime);
      String status = String.valueOf(0);
      String lineId = String.valueOf(patrolLineId);
      String userId = String.valueOf(EwinApplication.getCurrentUserId());
      String taskTypeId = String.valueOf(6);
      // Same query as getMissionPage plus mission status and line id. The parameters go, by
      // position: observer type 10 and user, executor type 6 and user, status 0, line id, three
      // user ids, then the two dates.
      String[] params = new String[] {String.valueOf(10), userId,
        taskTypeId, userId, status, lineId, userId, userId, userId, startDate, endDate};
      sql = "select m.* " + "from KEEP_WATCH_MISSION m "
        + " LEFT JOIN OBSERVER o ON o.RELATION_ID = m.KEEP_WATCH_MISSION_ID and o.RELATION_TYPE = ? and o.OBSERVER_USER_ID=? "
        + " left join mission_executor e on e.mission_id = m.KEEP_WATCH_MISSION_ID and e.mission_type = ? and e.unique_id = ? "
        + "where m.STATUS = ? and m.PATROL_LINE_ID = ? and (e.unique_id = ? or m.CREATOR_ID=? or o.OBSERVER_USER_ID=?) "
        + " and m.START_DATE < ? and m.END_DATE > ? " + "GROUP BY m.KEEP_WATCH_MISSION_ID ORDER BY m.CREATE_TIME DESC ";

      // 执行查询
      Cursor c = null;
      try
        {
        c = daoSession.getDatabase().rawQuery(sql, params);
        while(c.moveToNext())
          {
          // Shares readMission with getMissionPage, so both queries must select the same m.*
          // columns.
          missionList.add(readMission(c));
          }
        }
      catch(Exception e)
        {
        e.printStackTrace();
        }
      finally
        {
        if(c != null) c.close();
        }
      }

    // 过滤非工作时间
    if(missionList.size() > 0)
      {
      for(KeepWatchMission kwm : missionList)
        {
        // Each mission checks its own work time against a fresh current Date. Missions inside
        // their date range but outside working hours are dropped.
        if(kwm.isWorkTime(new Date()))
          {
          filtedList.add(kwm);
          }
        }
      }

    // Empty when the session is missing, the query fails, or no mission passes the filter.
    return filtedList;
    }

  // 查询某巡检线路执行记录
  public PatrolLoop findLoopByTag(String tag)
    {
    DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
    PatrolLoop patrolLoop = null;
    if(daoSession != null)
      {
      QueryBuilder<PatrolLoop> builder = daoSession.getPatrolLoopDao().queryBuilder();
      builder.where(PatrolLoopDao.Properties.UniqueTag.eq(tag));
      // Returns null when no loop has the tag; unique() throws if several do, which savePatrolLoop
      // prevents by deleting matches before each insert.
      patrolLoop = builder.unique();
      }
    return patrolLoop;
    }

  // 查询状态为0的保养巡检任务
  public List<KeepWatchMission> getActiveMissions()
    {
    DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
    List<KeepWatchMission> keepWatchMissions;
    if(daoSession != null)
      {
      QueryBuilder<KeepWatchMission> builder = daoSession.getKeepWatchMissionDao().queryBuilder();
      // Returns missions in status 0 with no date or user filter.
      builder.where(KeepWatchMissionDao.Properties.Status.eq(0));
      keepWatchMissions = builder.list();
      }
    else
      {
      keepWatchMissions = new ArrayList<KeepWatchMission>(0);
      }
    return keepWatchMissions;
    }

  // 根据标签查询保养巡检记录
  public KeepWatchRecord findRecordByTag(String tag)
    {
    DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
    KeepWatchRecord kwr = null;
    if(daoSession != null)
      {
      QueryBuilder<KeepWatchRecord> builder = daoSession.getKeepWatchRecordDao().queryBuilder();
      builder.where(KeepWatchRecordDao.Properties.UniqueTag.eq(tag));
      // Matches on the tag alone across all locations. unique() throws if records at two locations
      // share the tag.
      kwr = builder.unique();
      }
    return kwr;
    }

  // 批量更新上传状态
  public void updatePostStatus(List<String> detailUniqueTags, int status)
    {
    Database db = null;
    try
      {
      DaoSession session = EwinApplication.getInstance().getDaoSession();
      if(session != null)
        {
        // db is kept outside the try so the finally block can end the transaction.
        db = session.getDatabase();
        if(db != null)
          {
          String sql = "update KEEP_WATCH_RECORD set post_status = ? where DETAIL_UNIQUE_TAG = ?";
          // All updates run in one transaction. If any statement throws, setTransactionSuccessful
          // is skipped, endTransaction rolls everything back, and no status changes.
          db.beginTransaction();
          for(String tag : detailUniqueTags)
            {
            String[] params = new String[] {String.valueOf(status), tag};
            // A tag matching no row changes nothing, and a tag matching several rows updates them
            // all.
            db.execSQL(sql, params);
            }
          // An empty tag list commits an empty transaction.
          db.setTransactionSuccessful();
          EwinApplication.getLogger().debug(LogMessageBuilder.buildRunLog("DB", "KeepWatchRecord", "update keepwatch post status ,detailUniqueTags:" + detailUniqueTags.toString() + ",status" + status));
          }
        }
      }
    catch(Exception e)
      {
      e.printStackTrace();
      }
    finally
      {
      if(db != null)
        {
        // Ends the transaction on every path that obtained the database, committing only if it was
        // marked successful.
        db.endTransaction();
        }
      }
    }
  //单条更新record的GPS
  public void updateRecordGps(String detailUniqueTag,double longitude,double latitude)
    {
    try
      {
      DaoSession session = EwinApplication.getInstance().getDaoSession();
      if(session != null)
        {
        Database db = session.getDatabase();
        if(db != null)
          {
          // Every record with the detail tag receives the same coordinates; nothing is written if
          // the tag matches no row.
          String sql = "update KEEP_WATCH_RECORD set LONGITUDE = ?,LATITUDE = ? where DETAIL_UNIQUE_TAG = ?";
          String[] params = {String.valueOf(longitude),String.valueOf(latitude),detailUniqueTag};
          // Doubles are bound as their string form.
          db.execSQL(sql, params);
          EwinApplication.getLogger().debug(LogMessageBuilder.buildRunLog("DB", "KeepWatchRecord", "update inspection GPS,detailUniqueTag:" + detailUniqueTag + ",longitude" + longitude+",latitude"+latitude));

          }
        }
      }
    catch (Exception e)
      {
      // Failures are logged and printed, never thrown, so the caller cannot tell that the update
      // did not happen.
      Log.d("PostKeepWatchLog", "执行数据库更新报错");
      e.printStackTrace();
      }
    
    }

  // 日期列为0时视为空
  private static PatrolLoop readLoop(Cursor c)
    {
    // Columns 2 and 3 are stored as numbers, and a stored 0 becomes a null date. The indexes
    // follow the PATROL_LOOP column order used by getLoopPage's p.*.
    return new PatrolLoop(c.getLong(0),
      c.getLong(1),
      c.getLong(2) == 0 ? null : DateUtil.toDate(c.getLong(2)),
      c.getLong(3) == 0 ? null : DateUtil.toDate(c.getLong(3)),
      c.getString(4),
      c.getString(5),
      c.getInt(6),
      c.getInt(7),
      c.getString(8),
      c.getInt(9),
      c.getInt(10));
    }


  // 分页查询某位置的巡检记录，每页10条
  public List<KeepWatchRecord> getRecordPage(long locationId, int countSoFar)
    {
    DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
    List<KeepWatchRecord> keepWatchRecords;
    if(daoSession != null)
      {
      QueryBuilder<KeepWatchRecord> builder = daoSession.getKeepWatchRecordDao().queryBuilder();
      builder.where(KeepWatchRecordDao.Properties.LocationId.eq(locationId))
        .orderDesc(KeepWatchRecordDao.Properties.ExecuteTime).offset(countSoFar).limit(10);
      keepWatchRecords = builder.list();
      }
    else
      {
      keepWatchRecords = new ArrayList<KeepWatchRecord>();
      }
    return keepWatchRecords;
    }

  // 统计执行人某段时间内的记录数
  public int countExecutorRecords(long userId,long startTime,long endTime)
    {
    DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
    int count = 0;
    if(daoSession != null)
      {
      QueryBuilder<KeepWatchRecord> builder = daoSession.getKeepWatchRecordDao().queryBuilder();
      // Both bounds are inclusive: a record executed exactly at startTime or endTime is counted.
      builder.where(KeepWatchRecordDao.Properties.ExecutorId.eq(userId),
        KeepWatchRecordDao.Properties.ExecuteTime.ge(startTime),
        KeepWatchRecordDao.Properties.ExecuteTime.le(endTime));
      count = (int)builder.count();
      }
    return count;
    }
  }
