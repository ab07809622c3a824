/*
 * Reads and writes the building, apartment, floor and location hierarchy in the app's greenDAO
 * database, and resolves links through EQUIPMENT_SITE_RELATION by QR code or equipment id. Public
 * methods fetch the DaoSession from EwinApplication on each call and fall back to an empty list,
 * null, zero or a skipped write when the session or its Database is missing. Simple reads and
 * writes go through the generated DAOs and QueryBuilder, while joins use raw SQL whose rows the
 * private read helpers map purely by column position, so table column order is a contract for
 * them. Status codes decide visibility: most lists keep status 0, the Active variants exclude -11,
 * the matching counters exclude -1, and status 10 marks rows moved by the id-update methods, which
 * the pending lists return. The task-type methods assemble SQL per mission type and bind the task
 * id only when their text holds a placeholder for it.
 */
package com.calvetor.repository;

import android.database.Cursor;
import android.database.SQLException;

import com.calvetor.EwinApplication;
import com.calvetor.bean.EquipmentQueryCondition;
import com.calvetor.dao.Apartment;
import com.calvetor.dao.ApartmentDao;
import com.calvetor.dao.Building;
import com.calvetor.dao.BuildingDao;
import com.calvetor.dao.DaoSession;
import com.calvetor.dao.EquipmentSiteRelation;
import com.calvetor.dao.Floor;
import com.calvetor.dao.FloorDao;
import com.calvetor.dao.InspectionMission;
import com.calvetor.dao.KeepWatchMission;
import com.calvetor.dao.Location;
import com.calvetor.dao.LocationDao;
import com.calvetor.manager.EquipmentManager;
import com.calvetor.util.DateUtil;
import com.calvetor.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 建筑管理相关数据库操作
 */
public class BuildingLocationDao {

    /**
     * 查询楼栋ID列表
     */
    public List<String> listBuildingIds() {
        // Created before any check, so each exit, whether the session is missing, the database is
        // missing or the query fails, still hands the caller a list rather than null.
        List<String> buildings = new ArrayList<>();
        Cursor cursor = null;
        try {
            DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
            if (daoSession == null) {
                return buildings;
            }
            Database daoDatabase = daoSession.getDatabase();
            if (daoDatabase == null) {
                return buildings;
            }
            // Only the id column is selected, so column 0 of each row is BUILDING_ID, returned in
            // ascending BUILDING_ID order; every building counts, whatever its status.
            String searchBuildingSQL = "select BUILDING_ID from BUILDING  ORDER BY BUILDING_ID ASC";
            // An empty argument array goes with a statement that has no placeholders.
            cursor = daoDatabase.rawQuery(searchBuildingSQL, new String[] {});
            while (cursor.moveToNext()) {
                buildings.add(cursor.getString(0));
            }

        } catch (Exception e) {
            // A failure is only printed; ids collected before it stay in the list and are
            // returned.
            e.printStackTrace();
        } finally {
            // The close sits in finally so the cursor is released both after a full read and after
            // an exception.
            if (cursor != null) {
                cursor.close();
            }
        }

        return buildings;
    }

    /**
     * 查询楼栋列表
     * 
     * @return 查询成功则返回用户的楼栋列表
     */
    public List<Building> listUserBuildings() {
        // Fetched outside the try, so a failure while obtaining the session is not caught here,
        // unlike in listBuildingIds.
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        List<Building> buildings = new ArrayList<>();
        Cursor cursor = null;
        if (daoSession != null) {
            try {
                Database daoDatabase = daoSession.getDatabase();
                if (daoDatabase != null) {
                    // SELECT * lists the BUILDING columns before the relation columns, which lets
                    // readBuilding read the building by position; because the WHERE tests
                    // r.UNIQUE_ID, buildings with no relation row for the user drop out and the
                    // LEFT JOIN acts as an inner join.
                    String searchBuildingSQL = "SELECT * from BUILDING b "
                            + "LEFT JOIN USER_BUILDING_REL r on r.BUILDING_ID = b.BUILDING_ID "
                            + "WHERE r.UNIQUE_ID= ? and b.STATUS = ? ORDER BY CREATE_TIME ASC ";
                    // Arguments follow placeholder order: the current user id first, then the
                    // status value 0.
                    cursor = daoDatabase.rawQuery(searchBuildingSQL,
                            new String[] { String.valueOf(EwinApplication.getCurrentUserId()), String.valueOf(0) });
                    while (cursor.moveToNext()) {
                        // One Building per joined row; a building linked to the user twice would
                        // appear twice, since the query has no DISTINCT.
                        buildings.add(readBuilding(cursor));
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return buildings;
    }

    /**
     * Returns status-0 buildings, oldest creation time first, through the query builder; with no
     * session it returns an empty list, and unlike the raw-SQL readers a query error here is not
     * caught.
     */
    public List<Building> listActiveBuildings() {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        List<Building> buildings;
        if (daoSession != null) {
            QueryBuilder<Building> buildingBuilder = daoSession.getBuildingDao().queryBuilder();
            buildingBuilder.where(BuildingDao.Properties.Status.eq(0));
            buildingBuilder.orderAsc(BuildingDao.Properties.CreateTime);
            buildings = buildingBuilder.list();
        } else {
            buildings = new ArrayList<>();
        }
        return buildings;
    }

    /**
     * Pages through status-0 buildings in creation order, treating offset as a 1-based page number
     * rather than a row count.
     */
    public List<Building> listBuildingPage(int offset, int limit) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        List<Building> buildings;
        if (daoSession != null) {
            QueryBuilder<Building> buildingBuilder = daoSession.getBuildingDao().queryBuilder();
            buildingBuilder.where(BuildingDao.Properties.Status.eq(0));
            buildingBuilder.orderAsc(BuildingDao.Properties.CreateTime);
            // Example: offset 3 with limit 20 skips (3 - 1) * 20 = 40 rows, so the call returns
            // buildings 41 to 60.
            buildingBuilder.offset((offset - 1) * limit);
            buildingBuilder.limit(limit);
            buildings = buildingBuilder.list();
        } else {
            buildings = new ArrayList<>();
        }
        return buildings;
    }

    /**
     * 查找楼栋
     * 
     * @return 查找成功则返回Building，否则返回null
     */
    public Building findBuilding(String buildingId) {
        // Stays null unless a row matches; if several rows carried the same id, the loop would
        // keep the last one.
        Building building = null;
        Cursor cursor = null;
        try {
            DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
            if (daoSession == null) {
                return null;
            }
            Database daoDatabase = daoSession.getDatabase();
            if (daoDatabase == null) {
                return null;
            }
            // The id is passed as a bound argument rather than pasted into the text.
            String searchBuildingSQL = "select * from building where building_id=?";
            cursor = daoDatabase.rawQuery(searchBuildingSQL, new String[] { buildingId });
            while (cursor.moveToNext()) {
                building = readBuilding(cursor);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The isClosed test makes the close harmless if the cursor was already closed.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return building;
    }

    /**
     * 查找分区
     * 
     * @return 查找成功则返回apartment，否则返回null
     */
    public Apartment findApartment(long apartmentId) {
        // Same lookup pattern as findBuilding: null when the session, database or row is missing
        // or the query fails, otherwise the last matching row.
        Apartment apartment = null;
        Cursor cursor = null;
        try {
            DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
            if (daoSession == null) {
                return null;
            }
            Database daoDatabase = daoSession.getDatabase();
            if (daoDatabase == null) {
                return null;
            }
            String searchApartmentSQL = "select * from apartment where apartment_id=?";
            // The long id is turned into a string because rawQuery takes only string arguments.
            cursor = daoDatabase.rawQuery(searchApartmentSQL,
                    new String[] { String.valueOf(apartmentId) });
            while (cursor.moveToNext()) {
                apartment = readApartment(cursor);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return apartment;
    }

    /**
     * 查找楼层
     * 
     * @return 查找成功则返回Floor，否则返回null
     */
    public Floor findFloor(long floorId) {
        // Same pattern again; updateFloorId calls this to decide whether the target floor id
        // already exists.
        Floor floor = null;
        Cursor cursor = null;
        try {
            DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
            if (daoSession == null) {
                return null;
            }
            Database daoDatabase = daoSession.getDatabase();
            if (daoDatabase == null) {
                return null;
            }
            String searchFloorSQL = "select * from floor where floor_id=?";
            // The long id is bound as text, which SQLite compares against the column after its
            // type conversion rules.
            cursor = daoDatabase.rawQuery(searchFloorSQL, new String[] { String.valueOf(floorId) });
            while (cursor.moveToNext()) {
                floor = readFloor(cursor);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return floor;
    }

    /**
     * 查找位置
     * 
     * @return 查找成功则Location，否则返回null
     */
    public Location findLocation(long locationId) {
        // Same pattern; updateLocationId calls this to choose between renaming the old location
        // row and merging into an existing one.
        Location location = null;
        Cursor cursor = null;
        try {
            DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
            if (daoSession == null) {
                return null;
            }
            Database daoDatabase = daoSession.getDatabase();
            if (daoDatabase == null) {
                return null;
            }
            String searchLocationSQL = "select * from location where location_id=?";
            cursor = daoDatabase.rawQuery(searchLocationSQL,
                    new String[] { String.valueOf(locationId) });
            while (cursor.moveToNext()) {
                location = readLocation(cursor);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return location;
    }

    /**
     * 保存分区
     */
    public void saveApartmentIfAbsent(Apartment apartment) {
        // Writes the apartment only when no row has its id; an existing row is kept as stored, so
        // values in the argument are dropped, unlike saveApartment which always overwrites.
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            ApartmentDao apartmentDao = daoSession.getApartmentDao();
            QueryBuilder<Apartment> apartmentBuilder = apartmentDao.queryBuilder();
            apartmentBuilder.where(ApartmentDao.Properties.ApartmentId.eq(apartment
                    .getApartmentId()));
            // unique() returns null when no row matches, which is the signal to insert.
            Apartment old = apartmentBuilder.unique();
            if (old == null) {
                apartmentDao.insertOrReplace(apartment);
            }
        }
    }

    /**
     * 保存楼栋
     */
    public void saveBuildingIfAbsent(Building building) {
        // Insert-if-absent for buildings keyed by BuildingId; an existing building is left
        // unchanged.
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            BuildingDao buildingDao = daoSession.getBuildingDao();
            QueryBuilder<Building> buildingBuilder = buildingDao.queryBuilder();
            buildingBuilder.where(BuildingDao.Properties.BuildingId.eq(building.getBuildingId()));

            // A null here means no stored building has this id, so the argument is written.
            Building old = buildingBuilder.unique();
            if (old == null) {
                buildingDao.insertOrReplace(building);
            }
        }
    }

    /**
     * 保存楼层
     */
    public void saveFloorIfAbsent(Floor floor) {
        // Insert-if-absent for floors keyed by FloorId; a stored floor with the same id keeps its
        // current values.
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();

        if (daoSession != null) {
            FloorDao floorDao = daoSession.getFloorDao();
            QueryBuilder<Floor> floorBuilder = floorDao.queryBuilder();
            floorBuilder.where(FloorDao.Properties.FloorId.eq(floor.getFloorId()));
            Floor old = floorBuilder.unique();
            if (old == null) {
                floorDao.insertOrReplace(floor);
            }
        }
    }

    /**
     * Writes the whole list in one transaction, replacing rows whose keys already exist; without a
     * session nothing is written and no error is raised.
     */
    public void replaceFloors(List<Floor> floors) {
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();

        if (daoSession != null) {
            FloorDao floorDao = daoSession.getFloorDao();
            floorDao.insertOrReplaceInTx(floors);
        }
    }

    
    /**
     * 保存单个分区
     */
    public void saveApartment(Apartment apartment) {
        // Unconditional write: an apartment with the same key is replaced with the argument's
        // values.
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            ApartmentDao apartmentDao = daoSession.getApartmentDao();
            apartmentDao.insertOrReplace(apartment);
        }
    }
    
    /**
     * 批量保存分区
     */
    public void replaceApartments(List<Apartment> apartments) {
        // Batch form of saveApartment, run inside one transaction by insertOrReplaceInTx.
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();

        if (daoSession != null) {
            ApartmentDao apartmentDao = daoSession.getApartmentDao();
            apartmentDao.insertOrReplaceInTx(apartments);
        }
    }

    /**
     * 保存单个楼栋
     */
    public void saveBuilding(Building building) {
        // Unconditional write of one building, replacing a stored row with the same key.
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();

        if (daoSession != null) {
            BuildingDao buildingDao = daoSession.getBuildingDao();
            buildingDao.insertOrReplace(building);
        }
    }

    /**
     * 查询分区列表
     * 
     * @return 查询成功则返回指定楼栋的分区列表
     */
    public List<Apartment> listApartmentsByBuilding(String buildingId) {
        // Both conditions in one where() call are ANDed, giving this building's status-0
        // apartments in ascending apartment id; without a session the list is empty.
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        List<Apartment> apartments;
        if (daoSession != null) {
            QueryBuilder<Apartment> builder = daoSession.getApartmentDao().queryBuilder();
            builder.where(ApartmentDao.Properties.BuildingId.eq(buildingId),
                    ApartmentDao.Properties.Status.eq(0));
            builder.orderAsc(ApartmentDao.Properties.ApartmentId);
            apartments = builder.list();
        } else {
            apartments = new ArrayList<>();
        }
        return apartments;
    }

    /**
     * 查询楼层列表
     * 
     * @return 查询成功则返回指定分区的楼层列表
     */
    public List<Floor> listFloorsByApartment(long apartmentId) {
        // Status-0 floors of the apartment in ascending floor id; floors marked 10 or -11 are left
        // out.
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();

        List<Floor> floors;
        if (daoSession != null) {
            QueryBuilder<Floor> floorBuilder = daoSession.getFloorDao().queryBuilder();
            floorBuilder.where(FloorDao.Properties.ApartmentId.eq(apartmentId),
                    FloorDao.Properties.Status.eq(0));
            floorBuilder.orderAsc(FloorDao.Properties.FloorId);
            floors = floorBuilder.list();
        } else {
            floors = new ArrayList<>();
        }
        return floors;
    }
    
    /**
     * 查询楼层列表(排除状态为-11的数据)
     */
    public List<Floor> listActiveFloorsByApartment(long apartmentId) {
        // The two where() calls are ANDed as well; the status test excludes only -11, so floors at
        // 0, 10 or any other code are kept, unlike listFloorsByApartment which keeps only 0.
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();

        List<Floor> floors;
        if (daoSession != null) {
            QueryBuilder<Floor> floorBuilder = daoSession.getFloorDao().queryBuilder();
            floorBuilder.where(FloorDao.Properties.ApartmentId.eq(apartmentId));
            floorBuilder.where(FloorDao.Properties.Status.notEq(-11));
            floorBuilder.orderAsc(FloorDao.Properties.FloorId);
            floors = floorBuilder.list();
        } else {
            floors = new ArrayList<>();
        }
        return floors;
    }

    /**
     * 查询指定楼层的位置
     * 
     * @return 查询成功则返回指定楼层的位置
     */
    public List<Location> listLocationsByFloor(long floorId) {
        // Status-0 locations of the floor; there is no order clause, so rows come back in whatever
        // order the database yields.
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        List<Location> locations;
        if (daoSession != null) {
            QueryBuilder<Location> queryBuilder = daoSession.getLocationDao().queryBuilder();
            queryBuilder.where(LocationDao.Properties.FloorId.eq(floorId),
                    LocationDao.Properties.Status.eq(0));
            locations = queryBuilder.list();
        } else {
            locations = new ArrayList<>();
        }
        return locations;
    }
    
    /**
     * 查询指定楼层的位置(排除状态为-11的位置)
     */
    public List<Location> listActiveLocationsByFloor(long floorId) {
        // Like listLocationsByFloor but excluding only status -11, so pending locations at status
        // 10 are included.
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        List<Location> locations;
        if (daoSession != null) {
            QueryBuilder<Location> queryBuilder = daoSession.getLocationDao().queryBuilder();
            queryBuilder.where(LocationDao.Properties.FloorId.eq(floorId));
            queryBuilder.where(LocationDao.Properties.Status.notEq(-11));
            locations = queryBuilder.list();
        } else {
            locations = new ArrayList<>();
        }
        return locations;
    }

    /**
     * 查询指定楼层的位置分页
     * 
     * @return 查询成功则返回指定楼层的位置
     */
    public List<Location> listLocationPageByFloor(long floorId, int offset, int limit) {
        // Here offset is a raw row count handed to the builder, not a page number as in
        // listBuildingPage: offset 40 with limit 20 returns rows 41 to 60 of the floor's status-0
        // locations ordered by id.
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        List<Location> locations;
        if (daoSession != null) {
            QueryBuilder<Location> queryBuilder = daoSession.getLocationDao().queryBuilder();
            queryBuilder.where(LocationDao.Properties.FloorId.eq(floorId),
                    LocationDao.Properties.Status.eq(0));
            queryBuilder.orderAsc(LocationDao.Properties.LocationId);
            queryBuilder.offset(offset);
            queryBuilder.limit(limit);
            locations = queryBuilder.list();
        } else {
            locations = new ArrayList<>();
        }
        return locations;
    }

    /**
     * 查询指定分区的位置分页
     * 
     * @return 查询成功则返回指定分区的位置
     */
    public List<Location> listLocationPageByApartment(long apartmentId, int offset, int limit) {
        // Returns one page of status-0 locations anywhere in the apartment, found by walking
        // location to floor to apartment.
        Cursor cursor = null;
        List<Location> locations = new ArrayList<>();
        try {
            DaoSession daoSession = EwinApplication.getInstance().getDaoSession();

            if (daoSession == null) {
                return locations;
            }
            Database mDatabase = daoSession.getDatabase();

            if (mDatabase == null) {
                return locations;
            }

            // SQLite's LIMIT a,b form takes the skip count first and the row count second, so
            // offset 20 with limit 10 yields rows 21 to 30; GROUP BY keeps one row per location,
            // and the WHERE on a.APARTMENT_ID drops locations whose floor or apartment row is
            // missing.
            String searchUncompletedLocationsSQL = "select l.* from Location l "
                    + "LEFT join FLOOR f on l.FLOOR_ID=f.FLOOR_ID LEFT join Apartment a on f.APARTMENT_ID=a.APARTMENT_ID "
                    + "where a.APARTMENT_ID=? And l.status=?"
                    + " GROUP BY l.LOCATION_ID limit ?,?";
            // Bind order matches the four placeholders: apartment id, status 0, offset, limit.
            cursor = mDatabase.rawQuery(searchUncompletedLocationsSQL,
                    new String[] { String.valueOf(apartmentId), String.valueOf(0),
                            String.valueOf(offset), String.valueOf(limit) });

            while (cursor.moveToNext()) {
                locations.add(readLocation(cursor));
            }
            // Closed here already; the finally block sees isClosed and does not close it a second
            // time.
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return locations;
    }

    /**
     * 查询指定楼栋的位置分页
     * 
     * @return 查询成功则返回指定楼栋的位置
     */
    public List<Location> listLocationPageByBuilding(String buildingId, int offset, int limit) {
        // Building-wide version of listLocationPageByApartment, extending the join chain up to
        // BUILDING.
        Cursor cursor = null;
        List<Location> locations = new ArrayList<>();
        try {
            DaoSession daoSession = EwinApplication.getInstance().getDaoSession();

            if (daoSession == null) {
                return locations;
            }
            Database mDatabase = daoSession.getDatabase();

            if (mDatabase == null) {
                return locations;
            }

            // Same LIMIT offset,count form and GROUP BY as the apartment query; filtering on
            // b.BUILDING_ID requires the full floor, apartment and building chain to exist for a
            // location to be returned.
            String searchUncompletedLocationsSQL = "select l.* from Location l "
                    + "LEFT join FLOOR f on l.FLOOR_ID=f.FLOOR_ID LEFT join Apartment a on f.APARTMENT_ID=a.APARTMENT_ID "
                    + " LEFT join BUILDING b on b.BUILDING_ID=a.BUILDING_ID"
                    + " where b.BUILDING_ID=? and l.status=?" + " GROUP BY l.LOCATION_ID limit ?,?";
            // The building id is already a string and is bound first, then status 0, offset and
            // limit.
            cursor = mDatabase.rawQuery(searchUncompletedLocationsSQL,
                    new String[] { buildingId, String.valueOf(0), String.valueOf(offset),
                            String.valueOf(limit) });

            while (cursor.moveToNext()) {
                locations.add(readLocation(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return locations;
    }

    /**
     * 保存楼层及其位置
     */
    public void saveFloor(Floor floor) {
        // Writes the floor, then each attached location after stamping it with the floor's id, so
        // the child rows point at this floor; locations are saved one call at a time, not in one
        // transaction.
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            FloorDao floorDao = daoSession.getFloorDao();
            floorDao.insertOrReplace(floor);
            // A null or empty location list means only the floor row is written.
            if (floor.getLocations() != null && floor.getLocations().size() > 0) {
                for (Location location : floor.getLocations()) {
                    // Overwrites whatever floor id the location carried with the id of the floor
                    // just saved.
                    location.setFloorId(floor.getFloorId());
                    saveLocation(location);
                }
            }
        }
    }

    /**
     * 保存位置
     */
    public void saveLocation(Location location) {
        // Unconditional insert-or-replace of a single location.
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            LocationDao locationDao = daoSession.getLocationDao();
            locationDao.insertOrReplace(location);
        }
    }

    /**
     * 位置不存在时保存位置
     */
    public void saveLocationIfAbsent(Location location) {
        // Insert-if-absent for locations; a stored location with the same id is not touched.
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            LocationDao locationDao = daoSession.getLocationDao();

            QueryBuilder<Location> locationBuilder = locationDao.queryBuilder();
            // in() with a single value matches the same rows as eq() would.
            locationBuilder.where(LocationDao.Properties.LocationId.in(location.getLocationId()));
            Location old = locationBuilder.unique();
            if (old == null) {
                locationDao.insertOrReplace(location);
            }
        }
    }

    /**
     * 批量保存位置
     */
    public void replaceLocations(List<Location> locations) {
        // Batch insert-or-replace of locations inside one transaction.
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        if (daoSession != null) {
            LocationDao locationDao = daoSession.getLocationDao();
            locationDao.insertOrReplaceInTx(locations);
        }
    }

    /**
     * 更新楼层id
     * 
     * @param oldFloorId
     *            旧的楼层id
     * @param newFloorId
     *            新的楼层id
     */
    public void updateFloorId(long oldFloorId, long newFloorId) {
        // Declared before the try so the finally block can end the transaction opened inside it.
        Database mDatabase = null;
        try {
            DaoSession daoSession = EwinApplication.getInstance().getDaoSession();

            if (daoSession != null) {
                mDatabase = daoSession.getDatabase();

                if (mDatabase != null) {
                    // One transaction covers the floor, location and relation changes:
                    // setTransactionSuccessful is reached only when every statement ran, and
                    // endTransaction in finally then commits, or rolls back if it was skipped.
                    mDatabase.beginTransaction();
                    // The existence of the target id decides the path: rename the old row if the
                    // id is free, otherwise keep the existing row and drop the old one.
                    Floor newFloor = findFloor(newFloorId);
                    if (newFloor == null) {
                        // 新楼层不存在，直接更新旧楼层的ID和状态
                        EwinApplication.getLogger().debug(
                                "[DB]  new floor not exists,update oldFloorId to newFloorId"
                                        + ",new floorId:" + newFloorId + ",old floorId:"
                                        + oldFloorId);
                        // Example: old id 5, new id 9 with no floor 9 stored; row 5 becomes row 9
                        // with status 0 and keeps its other columns.
                        String updateFloorSQL = "update FLOOR set floor_id = ? , status = ? where floor_id = ?";
                        mDatabase.execSQL(
                                updateFloorSQL,
                                new String[] { String.valueOf(newFloorId),
                                        String.valueOf(0),
                                        String.valueOf(oldFloorId) });
                    } else {
                        // 新楼层存在则把旧的Floor直接删除
                        EwinApplication.getLogger().debug(
                                "[DB]  new floor exists,delete oldFloor" + ",new floorId:"
                                        + newFloorId + ",old floorId:" + oldFloorId);
                        // Floor 9 already exists here, so row 5 is deleted and row 9 is kept as
                        // the surviving floor.
                        String updateFloorIdSQL = "delete from floor where floor_id = ?";
                        mDatabase.execSQL(updateFloorIdSQL, new String[] { String
                                .valueOf(oldFloorId) });
                        // 新楼层状态置为0
                        updateFloorIdSQL = "update FLOOR set status = ? where floor_id = ?";
                        mDatabase.execSQL(updateFloorIdSQL,
                                new String[] { String.valueOf(0),
                                        String.valueOf(newFloorId) });
                    }
                    // 更新位置所属楼层
                    String updateLocationFloorIdSQL = "update location set floor_id =?, status = ? where floor_id = ?";
                    // Locations still hold oldFloorId because only FLOOR rows changed so far; they
                    // move to the new id and get status 10, the value listPendingLocations
                    // selects.
                    mDatabase.execSQL(
                            updateLocationFloorIdSQL,
                            new String[] { String.valueOf(newFloorId),
                                    String.valueOf(10),
                                    String.valueOf(oldFloorId) });

                    // 更新设备位置关系中的楼层
                    updateLocationFloorIdSQL = "update EQUIPMENT_SITE_RELATION set floor_id = ? where floor_id = ?";
                    // Relation rows are repointed the same way so QR lookups by floor follow the
                    // new id.
                    mDatabase.execSQL(updateLocationFloorIdSQL, new String[] {
                            String.valueOf(newFloorId), String.valueOf(oldFloorId) });
                    mDatabase.setTransactionSuccessful();
                }
            }
        } catch (Exception e) {
            // Any failure is printed and logged with both ids; since setTransactionSuccessful was
            // not reached, the finally block rolls back the whole call.
            e.printStackTrace();
            EwinApplication.getLogger().debug(
                    "[DB]  update floorId failed" + ",new floorId:" + newFloorId + ",old floorId:"
                            + oldFloorId + ",error:" + e.getMessage());
        } finally {
            if (mDatabase != null) {
                // Runs only when a transaction could have been opened; if the session or database
                // was missing, mDatabase stays null and nothing is ended.
                mDatabase.endTransaction();
            }
        }
    }

    /**
     * 更新位置id
     * 
     * @param oldLocationId
     *            旧的位置id
     * @param newLocationId
     *            新的位置id
     */
    public void updateLocationId(long oldLocationId, long newLocationId) {
        // Kept outside the try so the finally block can end the transaction begun below.
        Database mDatabase = null;
        try {
            DaoSession daoSession = EwinApplication.getInstance().getDaoSession();

            if (daoSession != null) {
                mDatabase = daoSession.getDatabase();

                if (mDatabase != null) {
                    // A single transaction groups the location rename or merge, the equipment
                    // status changes and the relation update.
                    mDatabase.beginTransaction();
                    // Chooses the path: no row with newLocationId means rename, an existing row
                    // means merge.
                    Location newLocation = findLocation(newLocationId);
                    if (newLocation == null) {
                        // 新位置不存在，直接更新旧位置的ID和状态
                        EwinApplication.getLogger().debug(
                                "[DB]  new location not exists,update oldLocationId to newLocationId"
                                        + ",newLocationId:" + newLocationId + ",oldLocationId:"
                                        + oldLocationId);
                        // Example: old id 11, new id 30 with no location 30 stored; row 11 becomes
                        // row 30 with status 0.
                        String updateFloorSQL = "update location set location_id = ?,status = ? where location_id = ?";
                        mDatabase.execSQL(
                                updateFloorSQL,
                                new String[] { String.valueOf(newLocationId),
                                        String.valueOf(0),
                                        String.valueOf(oldLocationId) });
                    } else {
                        // 新位置存在则把旧的Location直接删除
                        EwinApplication.getLogger().debug(
                                "[DB]  new location exists,delete old Location" + ",newLocationId:"
                                        + newLocationId + ",oldLocationId:" + oldLocationId);
                        // Location 30 already exists, so row 11 is removed and row 30 survives.
                        String updateFloorIdSQL = "delete from location where location_id = ?";
                        mDatabase.execSQL(updateFloorIdSQL, new String[] { String
                                .valueOf(oldLocationId) });
                        // 新位置状态置为0
                        updateFloorIdSQL = "update location set status = ? where location_id = ?";
                        mDatabase.execSQL(updateFloorIdSQL,
                                new String[] { String.valueOf(0),
                                        String.valueOf(newLocationId) });
                    }
                    
                    // 更新关联设备状态
                    List<String> oldLocationIds = EquipmentManager.getInstance().listEquipmentIds(
                            oldLocationId);
                    // Equipment ids come from EquipmentManager for the old location id; each is
                    // logged and then updated one statement at a time inside the same transaction.
                    for(String equipmentId : oldLocationIds) {
                        EwinApplication.getLogger().debug(
                                "[DB]  update equipment oldLocationId to newLocationId and status"
                                        + ",equipmentId:" + equipmentId + " newLocationId:"
                                        + newLocationId + ",oldLocationId:" + oldLocationId
                                        + "old status:12 new status\uff1a10");
                        // The status = 12 condition limits the change to equipment currently at
                        // 12, moving it to 10; equipment in any other state is untouched.
                        String updateFloorIdSQL = "update equipment set status = ? where equipment_id = ? and status = 12";
                        mDatabase.execSQL(updateFloorIdSQL, new String[] {
                                String.valueOf(10), equipmentId });
                    }
                    
                    // 更新设备位置关系中的值
                    EwinApplication.getLogger().debug(
                            "[DB]  update equipment_site_relation oldLocationId to newLocationId "
                                    + ", newLocationId:" + newLocationId + ",oldLocationId:"
                                    + oldLocationId);
                    String updateLocationFloorIdSQL = "update EQUIPMENT_SITE_RELATION set location_id = ? where location_id = ?";

                    // Relation rows move from the old location id to the new one so QR lookups by
                    // location resolve to the surviving row.
                    mDatabase.execSQL(updateLocationFloorIdSQL, new String[] {
                            String.valueOf(newLocationId), String.valueOf(oldLocationId) });

                    // Reached only when every statement above succeeded, so the commit in
                    // endTransaction applies all of them together.
                    mDatabase.setTransactionSuccessful();
                }
            }
        } catch (Exception e) {
            // An exception skips the success mark; the failure is printed and logged, and
            // endTransaction then rolls back.
            e.printStackTrace();
            EwinApplication.getLogger().debug(
                    "[DB]  update locationId failed" + ",newLocationId:" + newLocationId
                            + ",oldLocationId:" + oldLocationId + ",error:" + e.getMessage());
        } finally {
            if (mDatabase != null) {
                mDatabase.endTransaction();
            }

        }
    }

    /**
     * 查询所有状态为10的位置列表
     */
    public List<Location> listPendingLocations() {
        // Returns every location at status 10, the mark updateFloorId gives to locations it moves.
        Cursor cursor = null;
        List<Location> ltPendingLocation = new ArrayList<>();
        try {
            DaoSession daoSession = EwinApplication.getInstance().getDaoSession();

            if (daoSession == null) {
                return ltPendingLocation;
            }
            Database mDatabase = daoSession.getDatabase();

            if (mDatabase == null) {
                return ltPendingLocation;
            }

            String searchUncompletedLocationsSQL = "select * from location "
                    + "WHERE status = ?;";
            // The status is bound as text; SQLite compares it with the integer column after type
            // conversion.
            cursor = mDatabase.rawQuery(searchUncompletedLocationsSQL,
                    new String[] { String.valueOf(10) });

            while (cursor.moveToNext()) {
                // Each row is mapped by position through readLocation, which needs the table's own
                // column order from select *.
                ltPendingLocation.add(readLocation(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return ltPendingLocation;
    }

    /**
     * 查询所有状态为10的楼层列表
     */
    public List<Floor> listPendingFloors() {
        // Same pattern as listPendingLocations, applied to FLOOR rows with status 10.
        Cursor cursor = null;
        List<Floor> ltPendingFloor = new ArrayList<>();
        try {
            DaoSession daoSession = EwinApplication.getInstance().getDaoSession();

            if (daoSession == null) {
                return ltPendingFloor;
            }
            Database mDatabase = daoSession.getDatabase();

            if (mDatabase == null) {
                return ltPendingFloor;
            }

            String searchUncompletedFloorsSQL = "select * from floor "
                    + "WHERE status = ?;";
            cursor = mDatabase.rawQuery(searchUncompletedFloorsSQL,
                    new String[] { String.valueOf(10) });

            while (cursor.moveToNext()) {
                // readFloor maps the select * row by position.
                ltPendingFloor.add(readFloor(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return ltPendingFloor;
    }
    
    /**
     * 获取位置的地址描述
     * 
     * @param locationId
     *            位置Id
     * @return 位置的地址
     */
    public String getAddressByLocation(long locationId) {
        // Stays null when the session, database or row is missing, or when the query fails.
        String address = null;
        Cursor cursor = null;
        try {
            DaoSession daoSession = EwinApplication.getInstance().getDaoSession();

            if (daoSession == null) {
                return address;
            }
            Database mDatabase = daoSession.getDatabase();

            if (mDatabase == null) {
                return address;
            }

            // Joins apartment to floor to location; the WHERE on l.location_id keeps only the
            // chain that ends at that location, so the LEFT JOINs act as inner joins.
            String searchAddressSQL = "select b.apartment_name,f.floor_name,l.location_name "
                    + "from Apartment b "
                    + "LEFT JOIN floor f on f.apartment_id = b.apartment_id "
                    + "left JOIN Location l on l.floor_id = f.floor_id "
                    + "where l.location_id= ?;";
            cursor = mDatabase.rawQuery(searchAddressSQL,
                    new String[] { String.valueOf(locationId) });

            while (cursor.moveToNext()) {
                // Names are joined with no separator: apartment A1, floor 3F, location Lobby give
                // A13FLobby; a null name shows up as the text null because Java string
                // concatenation renders it that way.
                address = cursor.getString(0) + cursor.getString(1) + cursor.getString(2);
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return address;
    }
    
    /**
     * 获取楼层的地址描述
     * 
     * @param floorId
     *            楼层Id
     * @return 楼层的地址
     */
    public String getAddressByFloor(long floorId) {
        // Null unless a floor with this id has an apartment row to join.
        String address = null;
        Cursor cursor = null;
        try {
            DaoSession daoSession = EwinApplication.getInstance().getDaoSession();

            if (daoSession == null) {
                return address;
            }
            Database mDatabase = daoSession.getDatabase();

            if (mDatabase == null) {
                return address;
            }

            // Apartment then floor name, filtered on the floor id.
            String searchAddressSQL = "select a.apartment_name,f.floor_name "
                    + "from Apartment a "
                    + "LEFT JOIN floor f on f.apartment_id = a.apartment_id "
                    + "where f.floor_id= ?;";
            cursor = mDatabase
                    .rawQuery(searchAddressSQL, new String[] { String.valueOf(floorId) });

            while (cursor.moveToNext()) {
                // Example: apartment A1 and floor 3F give A13F.
                address = cursor.getString(0) + cursor.getString(1);
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return address;
    }
    
    /**
     * 获取位置的详细地址描述
     * 
     * @param locationId
     *            位置Id
     * @return 位置的地址
     */
    public String getAddressByLocationFull(long locationId) {
        // Four-level version of getAddressByLocation that prefixes the building name.
        String address = null;
        Cursor cursor = null;
        try {
            DaoSession daoSession = EwinApplication.getInstance().getDaoSession();

            if (daoSession == null) {
                return address;
            }
            Database mDatabase = daoSession.getDatabase();

            if (mDatabase == null) {
                return address;
            }

            // The building is the starting table, so the WHERE on the location id forces the whole
            // chain from building to location to exist.
            String searchAddressSQL = "select b.building_name,a.apartment_name,f.floor_name,l.location_name "
                    + "from building b "
                    + "LEFT JOIN Apartment a on a.building_id = b.building_id "
                    + "LEFT JOIN floor f on f.apartment_id = a.apartment_id "
                    + "left JOIN Location l on l.floor_id = f.floor_id "
                    + "where l.location_id= ?;";
            cursor = mDatabase.rawQuery(searchAddressSQL,
                    new String[] { String.valueOf(locationId) });

            while (cursor.moveToNext()) {
                // Building, apartment, floor and location names concatenated in that order without
                // separators.
                address = cursor.getString(0) + cursor.getString(1) + cursor.getString(2)
                        + cursor.getString(3);
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return address;
    }
    
    /**
     * 获取分区的详细地址描述
     * 
     * @param apartmentId
     *            分区Id
     * @return 分区的地址
     */
    public String getAddressByApartment(long apartmentId) {
        // Building name plus apartment name for one apartment, or null if none is found.
        String address = null;
        Cursor cursor = null;
        try {
            DaoSession daoSession = EwinApplication.getInstance().getDaoSession();

            if (daoSession == null) {
                return address;
            }
            Database mDatabase = daoSession.getDatabase();

            if (mDatabase == null) {
                return address;
            }

            // The WHERE on a.apartment_id means a building with no such apartment contributes no
            // row.
            String searchAddressSQL = "select b.building_name,a.apartment_name "
                    + "from building b "
                    + "LEFT JOIN Apartment a on a.building_id = b.building_id "
                    + "where a.apartment_id= ?;";
            cursor = mDatabase.rawQuery(searchAddressSQL,
                    new String[] { String.valueOf(apartmentId) });

            while (cursor.moveToNext()) {
                // Two columns concatenated; the last row wins if several match.
                address = cursor.getString(0) + cursor.getString(1);
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return address;
    }

    /**
     * 获取楼层的详细地址描述
     * 
     * @param floorId
     *            楼层Id
     * @return 楼层的地址
     */
    public String getAddressByFloorWithBuilding(long floorId) {
        // Building, apartment and floor names for one floor, or null if the chain is incomplete.
        String address = null;
        Cursor cursor = null;
        try {
            DaoSession daoSession = EwinApplication.getInstance().getDaoSession();

            if (daoSession == null) {
                return address;
            }
            Database mDatabase = daoSession.getDatabase();

            if (mDatabase == null) {
                return address;
            }

            // Chain from building through apartment to floor, filtered by the floor id.
            String searchAddressSQL = "select b.building_name,a.apartment_name,f.floor_name "
                    + "from building b "
                    + "LEFT JOIN Apartment a on a.building_id = b.building_id "
                    + "LEFT JOIN floor f on f.apartment_id = a.apartment_id "
                    + "where f.floor_id= ?;";
            cursor = mDatabase
                    .rawQuery(searchAddressSQL, new String[] { String.valueOf(floorId) });

            while (cursor.moveToNext()) {
                // Three names concatenated with no separator.
                address = cursor.getString(0) + cursor.getString(1) + cursor.getString(2);
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return address;
    }

    /**
     * 获取位置所在的楼栋
     */
    public Building findBuildingByLocation(long locationId) {
        // Null unless the location links through floor and apartment to a building.
        Cursor cursor = null;
        Building building = null;
        try {
            DaoSession daoSession = EwinApplication.getInstance().getDaoSession();

            if (daoSession == null) {
                return building;
            }
            Database mDatabase = daoSession.getDatabase();

            if (mDatabase == null) {
                return building;
            }

            // select b.* returns only building columns in table order, which is the layout
            // readBuilding expects.
            String searchSQL = "select b.* from building b "
                    + "LEFT JOIN Apartment a on a.building_id = b.building_id "
                    + "LEFT JOIN floor f on f.apartment_id = a.apartment_id "
                    + "left JOIN Location l on l.floor_id = f.floor_id "
                    + "where l.location_id= ?;";
            cursor = mDatabase.rawQuery(searchSQL,
                    new String[] { String.valueOf(locationId) });

            while (cursor.moveToNext()) {
                // If the joins produced several rows, the last building read is returned.
                building = readBuilding(cursor);
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return building;
    }

    /**
     * 获取位置所在的楼栋ID
     */
    public String getBuildingIdByLocation(long locationId) {
        // Starts as an empty string rather than null, so callers get an empty string when the
        // session, database or row is missing or the query fails.
        String buildingId = "";
        Cursor cursor = null;
        try {
            DaoSession daoSession = EwinApplication.getInstance().getDaoSession();

            if (daoSession == null) {
                return buildingId;
            }
            Database mDatabase = daoSession.getDatabase();

            if (mDatabase == null) {
                return buildingId;
            }

            String searchSQL = "select b.building_id from building b "
                    + "LEFT JOIN Apartment a on a.building_id = b.building_id "
                    + "LEFT JOIN floor f on f.apartment_id = a.apartment_id "
                    + "left JOIN Location l on l.floor_id = f.floor_id "
                    + "where l.location_id= ?;";
            cursor = mDatabase.rawQuery(searchSQL,
                    new String[] { String.valueOf(locationId) });

            while (cursor.moveToNext()) {
                // Only the id column is selected, so column 0 is the building id.
                buildingId = cursor.getString(0);
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return buildingId;
    }

    /**
     * 获取位置所在的分区
     */
    public Apartment findApartmentByLocation(long locationId) {
        // Null unless the location's floor belongs to a stored apartment.
        Cursor cursor = null;
        Apartment apartment = null;
        try {
            DaoSession daoSession = EwinApplication.getInstance().getDaoSession();

            if (daoSession == null) {
                return apartment;
            }
            Database mDatabase = daoSession.getDatabase();

            if (mDatabase == null) {
                return apartment;
            }
            // select a.* gives only apartment columns, matching readApartment's positional layout.
            String searchSQL = "select a.* from Apartment a "
                    + "LEFT JOIN floor f on f.apartment_id = a.apartment_id "
                    + "left JOIN Location l on l.floor_id = f.floor_id "
                    + "where l.location_id= ?;";
            cursor = mDatabase.rawQuery(searchSQL,
                    new String[] { String.valueOf(locationId) });

            while (cursor.moveToNext()) {
                apartment = readApartment(cursor);
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return apartment;
    }

    /**
     * 获取位置所在的楼层
     */
    public Floor findFloorByLocation(long locationId) {
        // Null unless a floor row exists for the location's floor id.
        Cursor cursor = null;
        Floor floor = null;
        try {
            DaoSession daoSession = EwinApplication.getInstance().getDaoSession();

            if (daoSession == null) {
                return floor;
            }
            Database mDatabase = daoSession.getDatabase();

            if (mDatabase == null) {
                return floor;
            }

            // Selecting f.* keeps the floor columns at positions 0 to 7 for readFloor.
            String searchSQL = "select f.* from floor f "
                    + "left JOIN Location l on l.floor_id = f.floor_id "
                    + "where l.location_id= ?;";
            cursor = mDatabase.rawQuery(searchSQL,
                    new String[] { String.valueOf(locationId) });

            while (cursor.moveToNext()) {
                floor = readFloor(cursor);
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return floor;
    }

    /**
     * 根据二维码ID获取与其绑定的位置信息
     */
    public Location findLocationByQrcode(String qrcodeId) {
        // Null unless a relation row carries this QR code and links to a location.
        Cursor cursor = null;
        Location location = null;
        try {
            DaoSession daoSession = EwinApplication.getInstance().getDaoSession();

            if (daoSession == null) {
                return location;
            }
            Database mDatabase = daoSession.getDatabase();

            if (mDatabase == null) {
                return location;
            }

            // The extra qrcode_id column comes after l.*, so readLocation, which reads only
            // columns 0 to 7, ignores it; GROUP BY folds several relation rows for one location
            // into one.
            String searchLocationSQL = "select l.*,r.qrcode_id from location l "
                    + "LEFT JOIN equipment_site_relation r on l.location_id = r.location_id "
                    + "where r.qrcode_id=? GROUP BY l.location_id;";
            cursor = mDatabase.rawQuery(searchLocationSQL, new String[] { qrcodeId });

            while (cursor.moveToNext()) {
                // When the code maps to several locations, the last one read is returned.
                location = readLocation(cursor);
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return location;
    }

    /**
     * 根据二维码ID获取与其绑定的楼层信息
     */
    public Floor findFloorByQrcode(String qrcodeId) {
        // Floor counterpart of findLocationByQrcode, going through the relation table's floor id.
        Cursor cursor = null;
        Floor floor = null;
        try {
            DaoSession daoSession = EwinApplication.getInstance().getDaoSession();

            if (daoSession == null) {
                return floor;
            }
            Database mDatabase = daoSession.getDatabase();

            if (mDatabase == null) {
                return floor;
            }

            // The alias l here names the floor table; f-columns sit at 0 to 7 for readFloor and
            // qrcode_id trails after them.
            String searchFloorSQL = "select l.*,r.qrcode_id from floor l "
                    + "LEFT JOIN equipment_site_relation r on l.floor_id = r.floor_id "
                    + "where r.qrcode_id=? GROUP BY l.floor_id; ";
            cursor = mDatabase.rawQuery(searchFloorSQL, new String[] { qrcodeId });

            while (cursor.moveToNext()) {
                // Last matching floor wins if the code links to more than one.
                floor = readFloor(cursor);
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return floor;
    }

    /**
     * 根据二维码ID获取与其绑定的分区信息
     */
    public Apartment findApartmentByQrcode(String qrcodeId) {
        // Apartment counterpart of the QR lookups, matched through the relation's apartment id.
        Cursor cursor = null;
        Apartment apartment = null;
        try {
            DaoSession daoSession = EwinApplication.getInstance().getDaoSession();

            if (daoSession == null) {
                return apartment;
            }
            Database mDatabase = daoSession.getDatabase();

            if (mDatabase == null) {
                return apartment;
            }

            // The apartment columns come first for readApartment, which reads 0 to 11; the
            // trailing qrcode_id is not read.
            String searchApartmentSQL = "select l.*,r.qrcode_id from apartment l "
                    + "LEFT JOIN equipment_site_relation r on l.apartment_id = r.apartment_id "
                    + "where r.qrcode_id=? GROUP BY l.apartment_id; ";
            cursor = mDatabase.rawQuery(searchApartmentSQL, new String[] { qrcodeId });

            while (cursor.moveToNext()) {
                apartment = readApartment(cursor);
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return apartment;
    }

    /**
     * 根据二维码ID获取与其绑定的楼栋信息
     */
    public Building findBuildingByQrcode(String qrcodeId) {
        // Two steps: find the building id recorded for the QR code in the relation table, then
        // load that building through findBuilding.
        Cursor cursor = null;
        String buildingId = null;
        try {
            DaoSession daoSession = EwinApplication.getInstance().getDaoSession();

            if (daoSession == null) {
                // With no session, buildingId is still null and findBuilding finds no session
                // either, so the result is null.
                return findBuilding(buildingId);
            }
            Database mDatabase = daoSession.getDatabase();

            if (mDatabase == null) {
                return findBuilding(buildingId);
            }

            String searchBuildingIdSQL = "select EQUIPMENT_SITE_RELATION.building_id from EQUIPMENT_SITE_RELATION "
                    + "where EQUIPMENT_SITE_RELATION.qrcode_Id=? GROUP BY EQUIPMENT_SITE_RELATION.building_Id";
            cursor = mDatabase.rawQuery(searchBuildingIdSQL, new String[] { qrcodeId });

            while (cursor.moveToNext()) {
                // GROUP BY yields one row per distinct building id; if several exist, the last one
                // is kept.
                buildingId = cursor.getString(0);
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }

        // When nothing matched or the query failed, findBuilding gets null and, since it returns
        // null both when no row matches and when the query throws, the call yields null.
        return findBuilding(buildingId);
    }

    /**
     * 获取指定楼栋下分区个数
     */
    public int countApartmentsByBuilding(String buildingId) {
        // Counts apartments of the building regardless of status, unlike countApartmentsMatching
        // which skips status -1.
        int count = 0;
        Cursor cursor = null;
        try {
            DaoSession daoSession = EwinApplication.getInstance().getDaoSession();

            if (daoSession == null) {
                return count;
            }
            Database mDatabase = daoSession.getDatabase();

            if (mDatabase == null) {
                return count;
            }

            // count(*) without GROUP BY returns exactly one row, so the loop reads the total once.
            String searchSQL = "SELECT count(*) from APARTMENT where BUILDING_ID = ?;";

            cursor = mDatabase.rawQuery(searchSQL, new String[] { buildingId });

            while (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return count;
    }

    /**
     * 获取指定楼栋下楼层个数
     */
    public int countFloorsByBuilding(String buildingId) {
        // Counts floors whose apartment belongs to the building, at any status.
        int count = 0;
        Cursor cursor = null;
        try {
            DaoSession daoSession = EwinApplication.getInstance().getDaoSession();

            if (daoSession == null) {
                return count;
            }
            Database mDatabase = daoSession.getDatabase();

            if (mDatabase == null) {
                return count;
            }

            // The WHERE on a.BUILDING_ID drops floors without a matching apartment, so only floors
            // linked to this building are counted.
            String searchSQL = "select count(*) from FLOOR f "
                    + "LEFT JOIN APARTMENT a on a.APARTMENT_ID = f.APARTMENT_ID "
                    + "where a.BUILDING_ID = ?;";

            cursor = mDatabase.rawQuery(searchSQL, new String[] { buildingId });

            while (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return count;
    }

    /**
     * 获取指定楼栋下位置个数
     */
    public int countLocationsByBuilding(String buildingId) {
        // Counts locations reachable through floor and apartment to the building, at any status.
        int count = 0;
        Cursor cursor = null;
        try {
            DaoSession daoSession = EwinApplication.getInstance().getDaoSession();

            if (daoSession == null) {
                return count;
            }
            Database mDatabase = daoSession.getDatabase();

            if (mDatabase == null) {
                return count;
            }

            // Locations whose floor or apartment row is missing fail the BUILDING_ID test and are
            // not counted.
            String searchSQL = "select count(*) from LOCATION l "
                    + "LEFT JOIN FLOOR f on l.FLOOR_ID = f.FLOOR_ID "
                    + "LEFT JOIN APARTMENT a on a.APARTMENT_ID = f.APARTMENT_ID "
                    + "WHERE a.BUILDING_ID = ?;";

            cursor = mDatabase.rawQuery(searchSQL, new String[] { buildingId });

            while (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return count;
    }
    
    /**
     * 获取数据库中不为空的楼层名(去重)
     */
    public List<String> listFloorNames() {
        // Returns each distinct non-empty floor name across all floors, at any status.
        Cursor cursor = null;
        List<String> floors = new ArrayList<>();
        try {
            DaoSession daoSession = EwinApplication.getInstance().getDaoSession();

            if (daoSession == null) {
                return floors;
            }
            Database mDatabase = daoSession.getDatabase();

            if (mDatabase == null) {
                return floors;
            }

            // DISTINCT drops repeats and <> '' drops empty names; NULL names drop out too, since a
            // comparison with NULL is never true.
            String searchLocationSQL = "select DISTINCT FLOOR_NAME from floor "
                    + "WHERE FLOOR_NAME <> ''";
            // Null selection arguments are accepted because the statement has no placeholders.
            cursor = mDatabase.rawQuery(searchLocationSQL, null);

            while (cursor.moveToNext()) {
                floors.add(cursor.getString(0));
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return floors;
    }
    
    /**
     * 获取数据库中位置名的值
     */
    public List<String> listLocationNames() {
        // Same distinct, non-empty filtering as listFloorNames, applied to location names.
        Cursor cursor = null;
        List<String> locations = new ArrayList<>();
        try {
            DaoSession daoSession = EwinApplication.getInstance().getDaoSession();

            if (daoSession == null) {
                return locations;
            }
            Database mDatabase = daoSession.getDatabase();

            if (mDatabase == null) {
                return locations;
            }

            String searchLocationSQL = "select DISTINCT location_name from location "
                    + "WHERE location_name <> ''";
            cursor = mDatabase.rawQuery(searchLocationSQL, null);

            while (cursor.moveToNext()) {
                locations.add(cursor.getString(0));
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return locations;
    }

    /**
     * 删除分区
     * 
     * @param apartmentId
     *            分区id
     */
    public void deleteApartment(long apartmentId) {
        // Deletes only the apartment row; floors and locations under it are left as they are.
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();

        if (daoSession != null) {
            QueryBuilder<Apartment> builder = daoSession.getApartmentDao().queryBuilder();
            builder.where(ApartmentDao.Properties.ApartmentId.eq(apartmentId));
            // The delete runs without detaching entities, so Apartment objects already held in the
            // session's identity scope stay cached after their row is gone.
            DeleteQuery<Apartment> deleteQuery = builder.buildDelete();
            deleteQuery.executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * 删除楼层
     * 
     * @param floorId
     *            楼层id
     */
    public void deleteFloor(long floorId) {
        // Deletes the floor row only; its locations keep their floor id.
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();

        if (daoSession != null) {
            QueryBuilder<Floor> builder = daoSession.getFloorDao().queryBuilder();
            builder.where(FloorDao.Properties.FloorId.eq(floorId));
            DeleteQuery<Floor> deleteQuery = builder.buildDelete();
            deleteQuery.executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * 删除位置
     * 
     * @param locationId
     *            location ID
     */
    public void deleteLocation(long locationId) {
        // Deletes the single location row with this id, leaving relation rows that point at it
        // unchanged.
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();

        if (daoSession != null) {
            QueryBuilder<Location> builder = daoSession.getLocationDao().queryBuilder();
            builder.where(LocationDao.Properties.LocationId.eq(locationId));
            DeleteQuery<Location> deleteQuery = builder.buildDelete();
            deleteQuery.executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * 将所有楼栋的状态置为-11
     */
    public void clearBuildingStatus() {
        // Marks all buildings -11, which status-0 queries such as listActiveBuildings then skip
        // until a building's status is written back to 0.
        try {
            DaoSession daoSession = EwinApplication.getInstance().getDaoSession();

            if (daoSession != null) {
                Database mDatabase = daoSession.getDatabase();
                if (mDatabase != null) {
                    // where 1=1 matches every row, so the whole table is updated.
                    String upgradeSQL = "update building set status = -11 where 1=1";
                    mDatabase.execSQL(upgradeSQL);
                }
            }
        } catch (IllegalStateException | SQLException e) {
            // Only IllegalStateException and SQLException are caught; any other exception reaches
            // the caller.
            e.printStackTrace();
        }

    }

    /**
     * 根据设备ID获取设备所在楼栋信息
     */
    public Building findBuildingByEquipment(String equipmentId) {
        // Null unless a relation row ties the equipment to a stored building.
        Cursor cursor = null;
        Building building = null;
        try {
            DaoSession daoSession = EwinApplication.getInstance().getDaoSession();

            if (daoSession == null) {
                return building;
            }
            Database mDatabase = daoSession.getDatabase();

            if (mDatabase == null) {
                return building;
            }
            
            // The WHERE on e.equipment_id requires both the relation row and the equipment row,
            // and select b.* keeps the building columns in readBuilding's order.
            String searchBuildingSQL = "select b.* from Building b "
                            + "LEFT JOIN Equipment_Site_Relation r on b.building_id= r.building_id "
                            + "LEFT JOIN Equipment e on e.equipment_id = r.equipment_id "
                            + "WHERE e.equipment_id = ?;";
                    cursor = mDatabase.rawQuery(searchBuildingSQL, new String[] { equipmentId });

                    while (cursor.moveToNext()) {
                        // Equipment linked to several relation rows could yield several rows; the
                        // last building read is returned.
                        building = readBuilding(cursor);
                    }
                    
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return building;
    }

    /**
     * 根据任务类型查询楼栋列表
     * 
     * @return 查询成功则返回楼栋列表
     */
    public List<Building> listBuildingsByType(int taskType, long taskId) {
        // Assembles a building query per task type, adding a mission join only when taskId is
        // non-zero, then appends the status-0 filter and binds taskId only when a placeholder
        // exists.
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        List<Building> buildings = new ArrayList<>();
        Cursor cursor = null;
        if (daoSession != null) {
            StringBuilder sql = new StringBuilder();
            // Types 1, 2, 3, 6 and 10 have mission filters; any other value falls to default.
            switch (taskType) {
                // Type 1 reaches buildings through their locations' equipment that appears on the
                // inspection line of the given inspection mission.
                case 1:
                    sql.append("select distinct b.* from building b ");
                    // A zero taskId leaves the query unfiltered by mission, so every status-0
                    // building is returned.
                    if (taskId != 0) {
                        sql.append("LEFT join apartment a on b.building_id=a.building_id ")
                                .append("LEFT join floor f on f.apartment_id=a.apartment_id ")
                                .append("LEFT join location l on l.floor_id=f.floor_id ")
                                .append("LEFT join equipment_site_relation e on e.location_id=l.location_id ")
                                .append("LEFT join inspection_equipment i on e.equipment_id=i.equipment_id ")
                                .append("LEFT join inspection_mission m on m.inspection_line_id=i.inspection_line_id ")
                                .append("WHERE m.inspection_mission_id=? ");
                    }
                    break;

                // Types 2 and 3 share one path, split by whether the equipment repository returns
                // any ids for taskId.
                case 2:
                case 3:
                    sql.append("select distinct b.* from building b ");
                    if (taskId != 0) {
                        List<String> list = RepositoryProvider.getEquipmentRepository()
                                .getEquipmentIdsByLocation(taskId);
                        int size = list.size();

                        // With ids, buildings are those holding mission-equipment rows for this
                        // mission at status 0; without them, those holding equipment of the
                        // mission's equipment type whose status is not -1.
                        if (size > 0) {
                            sql.append("LEFT join apartment a on b.building_id=a.building_id ")
                                    .append("LEFT join floor f on f.apartment_id=a.apartment_id ")
                                    .append("LEFT join location l on l.floor_id=f.floor_id ")
                                    .append("LEFT join equipment_site_relation s on s.location_id=l.location_id ")
                                    .append("LEFT join maintenance_mission_equipment e on e.equipment_id=s.equipment_id ")
                                    .append("WHERE e.mission_id=? and e.status=0 ");
                        } else {
                            sql.append("LEFT join apartment a on b.building_id=a.building_id ")
                                    .append("LEFT join floor f on f.apartment_id=a.apartment_id ")
                                    .append("LEFT join location l on l.floor_id=f.floor_id ")
                                    .append("LEFT join equipment_site_relation s on s.location_id=l.location_id ")
                                    .append("LEFT join equipment e on s.equipment_id=e.equipment_id ")
                                    .append("LEFT join maintenance_mission m on m.equipment_type_id=e.equipment_type_id ")
                                    .append("WHERE m.mission_id=? and e.status <>-1 ");
                        }
                    }
                    break;

                // Type 6 follows locations on the patrol line of the given keep-watch mission.
                case 6:
                    sql.append("select distinct b.* from building b ");
                    if (taskId != 0) {
                        sql.append("LEFT join apartment a on b.building_id=a.building_id ")
                                .append("LEFT join floor f on f.apartment_id=a.apartment_id ")
                                .append("LEFT join location l on l.floor_id=f.floor_id ")
                                .append("LEFT join patrol_line_location p on l.location_id=p.location_id ")
                                .append("LEFT join keep_watch_mission m on m.patrol_line_id=p.patrol_line_id ")
                                .append("WHERE m.keep_watch_mission_id=? ");
                    }
                    break;
                // Type 10 follows locations listed on the inspection line of the inspection
                // mission, rather than equipment as in type 1.
                case 10:
                    sql.append("select distinct b.* from building b ");
                    if (taskId != 0) {
                        sql.append("LEFT join apartment a on b.building_id=a.building_id ")
                                .append("LEFT join floor f on f.apartment_id=a.apartment_id ")
                                .append("LEFT join location l on l.floor_id=f.floor_id ")
                                .append("LEFT join inspection_location i on l.location_id=i.location_id ")
                                .append("LEFT join inspection_mission m on m.inspection_line_id=i.inspection_line_id ")
                                .append("WHERE m.inspection_mission_id=? ");
                    }
                    break;

                // Unknown types get every status-0 building and no placeholder, so a non-zero
                // taskId is not bound.
                default:
                    sql.append("select distinct * from building b ");
                    break;
            }

            // Only the mission branches emit WHERE, so the status filter is chained with and after
            // it or opens the clause itself: type 6 with taskId 42 ends in WHERE
            // m.keep_watch_mission_id=? and b.status=0, taskId 0 ends in where b.status=0.
            if (sql.toString().contains("where") || sql.toString().contains("WHERE")) {
                sql.append("and b.status=0 ");
            } else {
                sql.append("where b.status=0 ");
            }

            try {
                Database daoDatabase = daoSession.getDatabase();
                if (daoDatabase != null) {

                    // Only the mission branches add a placeholder, and only when taskId is
                    // non-zero, so taskId is bound only when the text holds that placeholder.
                    if (taskId != 0 && sql.indexOf("?") >= 0) {
                        // One argument for the single mission placeholder, the task id as text.
                        cursor = daoDatabase.rawQuery(sql.toString(),
                                new String[] { String.valueOf(taskId) });
                    } else {
                        // No placeholder was emitted, so an empty argument array is passed.
                        cursor = daoDatabase.rawQuery(sql.toString(), new String[] {});
                    }
                    while (cursor.moveToNext()) {
                        // DISTINCT b.* collapses the many join rows per building, and the building
                        // columns come first for readBuilding.
                        buildings.add(readBuilding(cursor));
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

        // Empty when the session is missing or the query failed before any row was read.
        return buildings;
    }

    /**
     * 根据任务类型查询楼栋列表(时间段)
     * 
     * @return 查询成功则返回楼栋列表
     */
    public List<Building> listBuildingsByTypeAndTimeSlot(int taskType, long taskId) {
        // Same structure as listBuildingsByType, but each mission branch also joins the record
        // table and keeps only buildings that still have something unrecorded for the current
        // period.
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        List<Building> buildings = new ArrayList<>();
        Cursor cursor = null;
        if (daoSession != null) {
            StringBuilder sql = new StringBuilder();
            switch (taskType) {
                case 1:
                    sql.append("select distinct b.* from building b ");
                    if (taskId != 0) {
                        InspectionMission mInspectionMission = RepositoryProvider
                                .getInspectionRepository().findMission(taskId);
                        // An unknown mission ends the call with an empty list before any SQL runs.
                        if (mInspectionMission == null) {
                            return new ArrayList<>();
                        }

                        // The slot is taken for the current time; only its first element is used
                        // below.
                        long[] timeSlot = mInspectionMission.getTimeSlot(new Date());
                        // The tag joins the mission id and that first slot value with an
                        // underscore, e.g. mission 7 and slot value 1000 give 7_1000, and it is
                        // written into the SQL as a quoted literal rather than bound.
                        String uniqueTag = mInspectionMission.getInspectionMissionId() + "_"
                                + timeSlot[0];

                        // The record table is LEFT joined on both equipment and tag, so
                        // r.detail_unique_tag is NULL for equipment lacking a record with this
                        // tag, and the ISNULL test keeps buildings with such equipment.
                        sql.append("LEFT join apartment a on b.building_id=a.building_id ")
                                .append("LEFT join floor f on f.apartment_id=a.apartment_id ")
                                .append("LEFT join location l on l.floor_id=f.floor_id ")
                                .append("LEFT join equipment_site_relation e on e.location_id=l.location_id ")
                                .append("LEFT join inspection_equipment i on e.equipment_id=i.equipment_id ")
                                .append("LEFT join inspection_mission m on m.inspection_line_id=i.inspection_line_id ")
                                .append("LEFT join inspection_record r on r.equipment_id=e.equipment_id and r.unique_tag='")
                                .append(uniqueTag)
                                .append("' ")
                                .append("WHERE m.inspection_mission_id=? and r.detail_unique_tag ISNULL ");
                    }
                    break;

                case 2:
                case 3:
                    sql.append("select distinct b.* from building b ");
                    if (taskId != 0) {
                        // Types 2 and 3 choose between the same two maintenance paths as in
                        // listBuildingsByType.
                        List<String> list = RepositoryProvider.getEquipmentRepository()
                                .getEquipmentIdsByLocation(taskId);

                        int size = list.size();
                        if (size > 0) {
                            // The maintenance record is matched on equipment and mission, with no
                            // time tag, so a record with a non-null unique_tag for that pair
                            // excludes the equipment.
                            sql.append("LEFT join apartment a on b.building_id=a.building_id ")
                                    .append("LEFT join floor f on f.apartment_id=a.apartment_id ")
                                    .append("LEFT join location l on l.floor_id=f.floor_id ")
                                    .append("LEFT join equipment_site_relation s on s.location_id=l.location_id ")
                                    .append("LEFT join maintenance_mission_equipment e on s.equipment_id=e.equipment_id ")
                                    .append("LEFT join maintenance_record r on r.equipment_id=e.equipment_id and r.mission_id=e.mission_id ")
                                    .append("WHERE e.mission_id=? and e.status=0 and r.unique_tag ISNULL ");
                        } else {
                            // The equipment-type path also joins the record table, keyed on the
                            // type-matched mission.
                            sql.append("LEFT join apartment a on b.building_id=a.building_id ")
                                    .append("LEFT join floor f on f.apartment_id=a.apartment_id ")
                                    .append("LEFT join location l on l.floor_id=f.floor_id ")
                                    .append("LEFT join equipment_site_relation s on s.location_id=l.location_id ")
                                    .append("LEFT join equipment e on s.equipment_id=e.equipment_id ")
                                    .append("LEFT join maintenance_mission m on m.equipment_type_id=e.equipment_type_id ")
                                    .append("LEFT join maintenance_record r on r.equipment_id=e.equipment_id and r.mission_id=m.mission_id ")
                                    .append("WHERE m.mission_id=? and e.status <>-1 and r.unique_tag ISNULL ");
                        }
                    }
                    break;

                case 6:
                    sql.append("select distinct b.* from building b ");
                    if (taskId != 0) {
                        // Uses findActiveMission; a null result returns an empty list at once.
                        KeepWatchMission keepWatchMission = RepositoryProvider.getPatrolRepository()
                                .findActiveMission(taskId);
                        if (keepWatchMission == null) {
                            return new ArrayList<>();
                        }

                        // The keep-watch tag is built the same way from the mission id and the
                        // first slot value.
                        long[] timeSlot = keepWatchMission.getTimeSlot(new Date());
                        String uniqueTag = keepWatchMission.getKeepWatchMissionId() + "_"
                                + timeSlot[0];

                        // Keep-watch records are matched by location and tag, so a location
                        // already recorded in this period drops out.
                        sql.append("LEFT join apartment a on b.building_id=a.building_id ")
                                .append("LEFT join floor f on f.apartment_id=a.apartment_id ")
                                .append("LEFT join location l on l.floor_id=f.floor_id ")
                                .append("LEFT join patrol_line_location p on l.location_id=p.location_id ")
                                .append("LEFT join keep_watch_mission m on m.patrol_line_id=p.patrol_line_id ")
                                .append("LEFT join keep_watch_record r on r.location_id=l.location_id and r.unique_tag='")
                                .append(uniqueTag)
                                .append("' ")
                                .append("WHERE m.keep_watch_mission_id=? and r.detail_unique_tag ISNULL ");
                    }
                    break;
                case 10:
                    sql.append("select distinct b.* from building b ");
                    if (taskId != 0) {
                        // Type 10 looks the inspection mission up again and builds the same kind
                        // of tag.
                        InspectionMission mInspectionMission = RepositoryProvider
                                .getInspectionRepository().findMission(taskId);
                        if (mInspectionMission == null) {
                            return new ArrayList<>();
                        }

                        long[] timeSlot = mInspectionMission.getTimeSlot(new Date());
                        String uniqueTag = mInspectionMission.getInspectionMissionId() + "_"
                                + timeSlot[0];
                        // Records here are matched by location and tag, unlike type 1 which
                        // matches them by equipment.
                        sql.append("LEFT join apartment a on b.building_id=a.building_id ")
                                .append("LEFT join floor f on f.apartment_id=a.apartment_id ")
                                .append("LEFT join location l on l.floor_id=f.floor_id ")
                                .append("LEFT join inspection_location i on l.location_id=i.location_id ")
                                .append("LEFT join inspection_mission m on m.inspection_line_id=i.inspection_line_id ")
                                .append("LEFT join inspection_record r on r.location_id=l.location_id and r.unique_tag='")
                                .append(uniqueTag)
                                .append("' ")
                                .append("WHERE m.inspection_mission_id=? and r.detail_unique_tag ISNULL ");
                    }
                    break;

                default:
                    // Unknown types ignore the time slot and return every status-0 building.
                    sql.append("select distinct * from building b ");
                    break;
            }

            // Same rule as in listBuildingsByType for joining the status filter.
            if (sql.toString().contains("where") || sql.toString().contains("WHERE")) {
                sql.append("and b.status=0 ");
            } else {
                sql.append("where b.status=0 ");
            }

            try {
                Database daoDatabase = daoSession.getDatabase();
                if (daoDatabase != null) {

                    // The tag is inlined, so the text still holds at most one placeholder and only
                    // taskId is bound.
                    if (taskId != 0 && sql.indexOf("?") >= 0) {
                        cursor = daoDatabase.rawQuery(sql.toString(),
                                new String[] { String.valueOf(taskId) });
                    } else {
                        cursor = daoDatabase.rawQuery(sql.toString(), new String[] {});
                    }
                    while (cursor.moveToNext()) {
                        // DISTINCT collapses duplicates produced by the joins before readBuilding
                        // maps each row.
                        buildings.add(readBuilding(cursor));
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

        return buildings;
    }

    /**
     * 根据任务类型查询分区列表
     * 
     * @return 查询成功则返回指定楼栋的分区列表
     */
    public List<Apartment> listApartmentsByType(int taskType, long taskId, String buildingId) {
        // Builds an apartment query per task type that always filters by the given building,
        // adding a mission join when taskId is non-zero.
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        List<Apartment> apartments = new ArrayList<>();
        Cursor cursor = null;
        if (daoSession != null) {
            StringBuilder sql = new StringBuilder();
            switch (taskType) {
                case 1:
                    // Type 1 restricts apartments to those whose locations hold equipment on the
                    // mission's inspection line.
                    sql.append("select distinct a.* from apartment a ");
                    if (taskId != 0) {
                        sql.append("LEFT join floor f on f.apartment_id=a.apartment_id ")
                                .append("LEFT join location l on l.floor_id=f.floor_id ")
                                .append("LEFT join equipment_site_relation e on e.location_id=l.location_id ")
                                .append("LEFT join inspection_equipment i on e.equipment_id=i.equipment_id ")
                                .append("LEFT join inspection_mission m on m.inspection_line_id=i.inspection_line_id ")
                                .append("WHERE m.inspection_mission_id=? ");
                    } else {
                        // where 1=1 lets the building condition that follows start with and, just
                        // as it does after the mission WHERE.
                        sql.append("where 1=1 ");
                    }

                    // Appended in every non-default branch, so its placeholder always comes after
                    // the mission placeholder.
                    sql.append("and a.building_id=?");
                    break;

                case 2:
                case 3:
                    // Types 2 and 3 pick between the mission-equipment path and the equipment-type
                    // path by whether the repository returns any ids for taskId.
                    sql.append("select distinct a.* from apartment a ");
                    if (taskId != 0) {
                        List<String> list = RepositoryProvider.getEquipmentRepository()
                                .getEquipmentIdsByLocation(taskId);
                        int size = list.size();

                        if (size > 0) {
                            sql.append("LEFT join floor f on f.apartment_id=a.apartment_id ")
                                    .append("LEFT join location l on l.floor_id=f.floor_id ")
                                    .append("LEFT join equipment_site_relation s on s.location_id=l.location_id ")
                                    .append("LEFT join maintenance_mission_equipment e on e.equipment_id=s.equipment_id ")
                                    .append("WHERE e.mission_id=? and e.status=0 ");
                        } else {
                            sql.append("LEFT join floor f on f.apartment_id=a.apartment_id ")
                                    .append("LEFT join location l on l.floor_id=f.floor_id ")
                                    .append("LEFT join equipment_site_relation s on s.location_id=l.location_id ")
                                    .append("LEFT join equipment e on s.equipment_id=e.equipment_id ")
                                    .append("LEFT join maintenance_mission m on m.equipment_type_id=e.equipment_type_id ")
                                    .append("WHERE m.mission_id=? and e.status <>-1 ");
                        }

                    } else {
                        sql.append("where 1=1 ");
                    }

                    sql.append("and a.building_id=?");
                    break;

                case 6:
                    // Type 6 restricts apartments through the patrol line locations of the
                    // keep-watch mission.
                    sql.append("select distinct a.* from apartment a ");
                    if (taskId != 0) {
                        sql.append("LEFT join floor f on f.apartment_id=a.apartment_id ")
                                .append("LEFT join location l on l.floor_id=f.floor_id ")
                                .append("LEFT join patrol_line_location p on l.location_id=p.location_id ")
                                .append("LEFT join keep_watch_mission m on m.patrol_line_id=p.patrol_line_id ")
                                .append("WHERE m.keep_watch_mission_id=? ");
                    } else {
                        sql.append("where 1=1 ");
                    }

                    sql.append("and a.building_id=?");
                    break;
                case 10:
                    // Type 10 restricts apartments through the inspection line locations of the
                    // mission.
                    sql.append("select distinct a.* from apartment a ");
                    if (taskId != 0) {
                        sql.append("LEFT join floor f on f.apartment_id=a.apartment_id ")
                                .append("LEFT join location l on l.floor_id=f.floor_id ")
                                .append("LEFT join inspection_location i on l.location_id=i.location_id ")
                                .append("LEFT join inspection_mission m on m.inspection_line_id=i.inspection_line_id ")
                                .append("WHERE m.inspection_mission_id=? ");
                    } else {
                        sql.append("where 1=1 ");
                    }

                    sql.append("and a.building_id=?");
                    break;

                default:
                    // The default form has no mission join and a single building placeholder.
                    sql.append("select distinct * from apartment a where building_id=?");
                    break;
            }

            // The status filter is appended to every form built above.
            sql.append("and a.status=0 ");

            try {
                Database daoDatabase = daoSession.getDatabase();
                if (daoDatabase != null) {

                    // Bind order follows the placeholders: the mission id first when a mission
                    // filter added one, then the building id.
                    if (taskId != 0 && sql.indexOf("?") != sql.lastIndexOf("?")) {
                        // Example: type 6 with taskId 42 yields two placeholders and binds 42 then
                        // the building id; taskId 0 yields only the building placeholder and binds
                        // just the building id.
                        cursor = daoDatabase.rawQuery(sql.toString(), new String[] {
                                String.valueOf(taskId), buildingId });
                    } else {
                        // One placeholder means only the building id is bound, including the
                        // default branch for any taskId.
                        cursor = daoDatabase.rawQuery(sql.toString(), new String[] { buildingId });
                    }
                    while (cursor.moveToNext()) {
                        // readApartment maps the apartment columns, which a.* or * over the single
                        // table places first.
                        apartments.add(readApartment(cursor));
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

        return apartments;
    }

    /**
     * 根据任务类型查询分区列表(时间段)
     * 
     * @return 查询成功则返回指定楼栋的分区列表
     */
    public List<Apartment> listApartmentsByTypeAndTimeSlot(int taskType, long taskId,
            String buildingId) {
        // Time-slot variant of listApartmentsByType: each mission branch adds a record join so
        // only apartments with something still unrecorded for the current period remain.
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        List<Apartment> apartments = new ArrayList<>();
        Cursor cursor = null;
        if (daoSession != null) {
            StringBuilder sql = new StringBuilder();
            switch (taskType) {
                case 1:
                    sql.append("select distinct a.* from apartment a ");
                    if (taskId != 0) {
                        InspectionMission mInspectionMission = RepositoryProvider
                                .getInspectionRepository().findMission(taskId);
                        // An unknown inspection mission returns an empty list before any SQL is
                        // built further.
                        if (mInspectionMission == null) {
                            return new ArrayList<>();
                        }

                        long[] timeSlot = mInspectionMission.getTimeSlot(new Date());
                        // Tag is mission id, underscore, first slot value, e.g. 7_1000, inserted
                        // as a quoted literal.
                        String uniqueTag = mInspectionMission.getInspectionMissionId() + "_"
                                + timeSlot[0];

                        // Equipment lacking an inspection record with this tag leaves
                        // r.detail_unique_tag NULL, which the ISNULL test keeps.
                        sql.append("LEFT join floor f on f.apartment_id=a.apartment_id ")
                                .append("LEFT join location l on l.floor_id=f.floor_id ")
                                .append("LEFT join equipment_site_relation e on e.location_id=l.location_id ")
                                .append("LEFT join inspection_equipment i on e.equipment_id=i.equipment_id ")
                                .append("LEFT join inspection_mission m on m.inspection_line_id=i.inspection_line_id ")
                                .append("LEFT join inspection_record r on r.equipment_id=e.equipment_id and r.unique_tag='")
                                .append(uniqueTag)
                                .append("' ")
                                .append("WHERE m.inspection_mission_id=? and r.detail_unique_tag ISNULL ");
                    } else {
                        sql.append("where 1=1 ");
                    }

                    sql.append("and a.building_id=?");
                    break;

                case 2:
                case 3:
                    sql.append("select distinct a.* from apartment a ");
                    if (taskId != 0) {
                        // Types 2 and 3 split on whether the repository returns equipment ids for
                        // taskId, as in listApartmentsByType.
                        List<String> list = RepositoryProvider.getEquipmentRepository()
                                .getEquipmentIdsByLocation(taskId);

                        int size = list.size();
                        if (size > 0) {
                            // Maintenance records are joined on equipment and mission, keeping
                            // apartments with equipment that has no record carrying a unique_tag.
                            sql.append("LEFT join floor f on f.apartment_id=a.apartment_id ")
                                    .append("LEFT join location l on l.floor_id=f.floor_id ")
                                    .append("LEFT join equipment_site_relation s on s.location_id=l.location_id ")
                                    .append("LEFT join maintenance_mission_equipment e on s.equipment_id=e.equipment_id ")
                                    .append("LEFT join maintenance_record r on r.equipment_id=e.equipment_id and r.mission_id=e.mission_id ")
                                    .append("WHERE e.mission_id=? and e.status=0 and r.unique_tag ISNULL ");
                        } else {
                            sql.append("LEFT join floor f on f.apartment_id=a.apartment_id ")
                                    .append("LEFT join location l on l.floor_id=f.floor_id ")
                                    .append("LEFT join equipment_site_relation s on s.location_id=l.location_id ")
                                    .append("LEFT join equipment e on s.equipment_id=e.equipment_id ")
                                    .append("LEFT join maintenance_mission m on m.equipment_type_id=e.equipment_type_id ")
                                    .append("LEFT join maintenance_record r on r.equipment_id=e.equipment_id and r.mission_id=m.mission_id ")
                                    .append("WHERE m.mission_id=? and e.status <>-1 and r.unique_tag ISNULL ");
                        }

                    } else {
                        sql.append("where 1=1 ");
                    }

                    sql.append("and a.building_id=?");
                    break;

                case 6:
                    sql.append("select distinct a.* from apartment a ");
                    if (taskId != 0) {
                        KeepWatchMission keepWatchMission = RepositoryProvider.getPatrolRepository()
                                .findActiveMission(taskId);
                        // No active keep-watch mission means an empty list.
                        if (keepWatchMission == null) {
                            return new ArrayList<>();
                        }

                        long[] timeSlot = keepWatchMission.getTimeSlot(new Date());
                        String uniqueTag = keepWatchMission.getKeepWatchMissionId() + "_"
                                + timeSlot[0];

                        // Keep-watch records are matched per location and tag, so recorded
                        // locations drop out.
                        sql.append("LEFT join floor f on f.apartment_id=a.apartment_id ")
                                .append("LEFT join location l on l.floor_id=f.floor_id ")
                                .append("LEFT join patrol_line_location p on l.location_id=p.location_id ")
                                .append("LEFT join keep_watch_mission m on m.patrol_line_id=p.patrol_line_id ")
                                .append("LEFT join keep_watch_record r on r.location_id=l.location_id and r.unique_tag='")
                                .append(uniqueTag)
                                .append("' ")
                                .append("WHERE m.keep_watch_mission_id=? and r.detail_unique_tag ISNULL ");
                    } else {
                        sql.append("where 1=1 ");
                    }

                    sql.append("and a.building_id=?");
                    break;
                case 10:
                    sql.append("select distinct a.* from apartment a ");
                    if (taskId != 0) {
                        // Type 10 repeats the inspection lookup and tag construction of type 1.
                        InspectionMission mInspectionMission = RepositoryProvider
                                .getInspectionRepository().findMission(taskId);
                        if (mInspectionMission == null) {
                            return new ArrayList<>();
                        }

                        long[] timeSlot = mInspectionMission.getTimeSlot(new Date());
                        String uniqueTag = mInspectionMission.getInspectionMissionId() + "_"
                                + timeSlot[0];
                        // Records here are matched by location rather than by equipment.
                        sql.append("LEFT join floor f on f.apartment_id=a.apartment_id ")
                                .append("LEFT join location l on l.floor_id=f.floor_id ")
                                .append("LEFT join inspection_location i on l.location_id=i.location_id ")
                                .append("LEFT join inspection_mission m on m.inspection_line_id=i.inspection_line_id ")
                                .append("LEFT join inspection_record r on r.location_id=l.location_id and r.unique_tag='")
                                .append(uniqueTag)
                                .append("' ")
                                .append("WHERE m.inspection_mission_id=? and r.detail_unique_tag ISNULL ");
                    } else {
                        sql.append("where 1=1 ");
                    }

                    sql.append("and a.building_id=?");
                    break;

                default:
                    sql.append("select distinct * from apartment a where building_id=?");
                    break;
            }

            sql.append("and a.status=0 ");

            try {
                Database daoDatabase = daoSession.getDatabase();
                if (daoDatabase != null) {

                    // The tag is inlined rather than bound, so the placeholder count is still one
                    // or two and the bind order is task id, then building id.
                    if (taskId != 0 && sql.indexOf("?") != sql.lastIndexOf("?")) {
                        cursor = daoDatabase.rawQuery(sql.toString(), new String[] {
                                String.valueOf(taskId), buildingId });
                    } else {
                        cursor = daoDatabase.rawQuery(sql.toString(), new String[] { buildingId });
                    }
                    while (cursor.moveToNext()) {
                        // Each remaining row is mapped positionally by readApartment.
                        apartments.add(readApartment(cursor));
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

        return apartments;
    }

    /**
     * 根据任务类型查询楼层列表
     * 
     * @return 查询成功则返回指定分区的楼层列表
     */
    public List<Floor> listFloorsByType(int taskType, long taskId, long apartmentId) {
        // Builds a floor query per task type, always filtered by the apartment and optionally by
        // the mission.
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        List<Floor> floors = new ArrayList<>();
        Cursor cursor = null;
        if (daoSession != null) {
            StringBuilder sql = new StringBuilder();
            switch (taskType) {
                case 1:
                    // Type 1 keeps floors whose locations hold equipment on the mission's
                    // inspection line.
                    sql.append("select distinct f.* from floor f ");
                    if (taskId != 0) {
                        sql.append("LEFT join location l on l.floor_id=f.floor_id ")
                                .append("LEFT join equipment_site_relation e on e.location_id=l.location_id ")
                                .append("LEFT join inspection_equipment i on e.equipment_id=i.equipment_id ")
                                .append("LEFT join inspection_mission m on m.inspection_line_id=i.inspection_line_id ")
                                .append("WHERE m.inspection_mission_id=? ");
                    } else {
                        // Gives the apartment condition a WHERE to follow when no mission filter
                        // is added.
                        sql.append("where 1=1 ");
                    }

                    sql.append("and f.apartment_id=?");
                    break;

                case 2:
                case 3:
                    // Types 2 and 3 pick their join path by whether the repository returns
                    // equipment ids for taskId.
                    sql.append("select distinct f.* from floor f ");
                    if (taskId != 0) {
                        List<String> list = RepositoryProvider.getEquipmentRepository()
                                .getEquipmentIdsByLocation(taskId);
                        int size = list.size();

                        if (size > 0) {
                            sql.append("LEFT join location l on l.floor_id=f.floor_id ")
                                    .append("LEFT join equipment_site_relation s on s.location_id=l.location_id ")
                                    .append("LEFT join maintenance_mission_equipment e on e.equipment_id=s.equipment_id ")
                                    .append("WHERE e.mission_id=? and e.status=0 ");
                        } else {
                            sql.append("LEFT join location l on l.floor_id=f.floor_id ")
                                    .append("LEFT join equipment_site_relation s on s.location_id=l.location_id ")
                                    .append("LEFT join equipment e on s.equipment_id=e.equipment_id ")
                                    .append("LEFT join maintenance_mission m on m.equipment_type_id=e.equipment_type_id ")
                                    .append("WHERE m.mission_id=? and e.status <>-1 ");
                        }

                    } else {
                        sql.append("where 1=1 ");
                    }

                    sql.append("and f.apartment_id=?");
                    break;

                case 6:
                    // Type 6 keeps floors with locations on the keep-watch mission's patrol line.
                    sql.append("select distinct f.* from floor f ");
                    if (taskId != 0) {
                        sql.append("LEFT join location l on l.floor_id=f.floor_id ")
                                .append("LEFT join patrol_line_location p on l.location_id=p.location_id ")
                                .append("LEFT join keep_watch_mission m on m.patrol_line_id=p.patrol_line_id ")
                                .append("WHERE m.keep_watch_mission_id=? ");
                    } else {
                        sql.append("where 1=1 ");
                    }

                    sql.append("and f.apartment_id=?");
                    break;
                case 10:
                    // Type 10 keeps floors with locations on the mission's inspection line.
                    sql.append("select distinct f.* from floor f ");
                    if (taskId != 0) {
                        sql.append("LEFT join location l on l.floor_id=f.floor_id ")
                                .append("LEFT join inspection_location i on l.location_id=i.location_id ")
                                .append("LEFT join inspection_mission m on m.inspection_line_id=i.inspection_line_id ")
                                .append("WHERE m.inspection_mission_id=? ");
                    } else {
                        sql.append("where 1=1 ");
                    }

                    sql.append("and f.apartment_id=?");
                    break;

                default:
                    // Default has one apartment placeholder and no mission join.
                    sql.append("select distinct * from floor f where apartment_id=?");
                    break;
            }

            // Status-0 floors only, whatever branch ran.
            sql.append("and f.status=0 ");

            try {
                Database daoDatabase = daoSession.getDatabase();
                if (daoDatabase != null) {

                    if (taskId != 0 && sql.indexOf("?") != sql.lastIndexOf("?")) {
                        // Two placeholders: task id first, then the apartment id, both as text.
                        cursor = daoDatabase.rawQuery(sql.toString(), new String[] {
                                String.valueOf(taskId), String.valueOf(apartmentId) });
                    } else {
                        // Only the apartment placeholder exists, so one argument is bound.
                        cursor = daoDatabase.rawQuery(sql.toString(), new String[] {
                                String.valueOf(apartmentId) });
                    }
                    while (cursor.moveToNext()) {
                        // readFloor reads the floor columns from positions 0 to 7.
                        floors.add(readFloor(cursor));
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

        return floors;
    }
    
    /**
     * 根据任务类型查询楼层列表(时间段)
     * 
     * @return 查询成功则返回指定分区的楼层列表
     */
    public List<Floor> listFloorsByTypeAndTimeSlot(int taskType, long taskId, long apartmentId) {
        // Time-slot variant of listFloorsByType that keeps floors with work not yet recorded in
        // the current period.
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        List<Floor> floors = new ArrayList<>();
        Cursor cursor = null;
        if (daoSession != null) {
            StringBuilder sql = new StringBuilder();
            switch (taskType) {
                case 1:
                    sql.append("select distinct f.* from floor f ");
                    if (taskId != 0) {
                        InspectionMission mInspectionMission = RepositoryProvider
                                .getInspectionRepository().findMission(taskId);
                        // An unknown inspection mission returns an empty list immediately.
                        if (mInspectionMission == null) {
                            return new ArrayList<>();
                        }

                        long[] timeSlot = mInspectionMission.getTimeSlot(new Date());
                        // Tag of mission id and first slot value, e.g. 7_1000, placed into the SQL
                        // as a literal.
                        String uniqueTag = mInspectionMission.getInspectionMissionId() + "_"
                                + timeSlot[0];

                        // A NULL r.detail_unique_tag marks equipment with no inspection record for
                        // this tag, which is what the filter keeps.
                        sql.append("LEFT join location l on l.floor_id=f.floor_id ")
                                .append("LEFT join equipment_site_relation e on e.location_id=l.location_id ")
                                .append("LEFT join inspection_equipment i on e.equipment_id=i.equipment_id ")
                                .append("LEFT join inspection_mission m on m.inspection_line_id=i.inspection_line_id ")
                                .append("LEFT join inspection_record r on r.equipment_id=e.equipment_id and r.unique_tag='")
                                .append(uniqueTag)
                                .append("' ")
                                .append("WHERE m.inspection_mission_id=? and r.detail_unique_tag ISNULL ");
                    } else {
                        sql.append("where 1=1 ");
                    }

                    sql.append("and f.apartment_id=?");
                    break;

                case 2:
                case 3:
                    sql.append("select distinct f.* from floor f ");
                    if (taskId != 0) {
                        // Types 2 and 3 split on the repository result for taskId, as in the other
                        // task-type methods.
                        List<String> list = RepositoryProvider.getEquipmentRepository()
                                .getEquipmentIdsByLocation(taskId);
                        int size = list.size();

                        if (size > 0) {
                            // Maintenance records are matched on equipment and mission without a
                            // time tag.
                            sql.append("LEFT join location l on l.floor_id=f.floor_id ")
                                    .append("LEFT join equipment_site_relation s on s.location_id=l.location_id ")
                                    .append("LEFT join maintenance_mission_equipment e on s.equipment_id=e.equipment_id ")
                                    .append("LEFT join maintenance_record r on r.equipment_id=e.equipment_id and r.mission_id=e.mission_id ")
                                    .append("WHERE e.mission_id=? and e.status=0 and r.unique_tag ISNULL ");
                        } else {
                            sql.append("LEFT join location l on l.floor_id=f.floor_id ")
                                    .append("LEFT join equipment_site_relation s on s.location_id=l.location_id ")
                                    .append("LEFT join equipment e on s.equipment_id=e.equipment_id ")
                                    .append("LEFT join maintenance_mission m on m.equipment_type_id=e.equipment_type_id ")
                                    .append("LEFT join maintenance_record r on r.equipment_id=e.equipment_id and r.mission_id=m.mission_id ")
                                    .append("WHERE m.mission_id=? and e.status <>-1 and r.unique_tag ISNULL ");
                        }

                    } else {
                        sql.append("where 1=1 ");
                    }

                    sql.append("and f.apartment_id=?");
                    break;

                case 6:
                    sql.append("select distinct f.* from floor f ");
                    if (taskId != 0) {
                        // Floors for type 6 need an active keep-watch mission; otherwise the list
                        // is empty.
                        KeepWatchMission keepWatchMission = RepositoryProvider.getPatrolRepository()
                                .findActiveMission(taskId);
                        if (keepWatchMission == null) {
                            return new ArrayList<>();
                        }

                        long[] timeSlot = keepWatchMission.getTimeSlot(new Date());
                        String uniqueTag = keepWatchMission.getKeepWatchMissionId() + "_"
                                + timeSlot[0];

                        // Locations already recorded for this tag drop out through the ISNULL
                        // test.
                        sql.append("LEFT join location l on l.floor_id=f.floor_id ")
                                .append("LEFT join patrol_line_location p on l.location_id=p.location_id ")
                                .append("LEFT join keep_watch_mission m on m.patrol_line_id=p.patrol_line_id ")
                                .append("LEFT join keep_watch_record r on r.location_id=l.location_id and r.unique_tag='")
                                .append(uniqueTag)
                                .append("' ")
                                .append("WHERE m.keep_watch_mission_id=? and r.detail_unique_tag ISNULL ");
                    } else {
                        sql.append("where 1=1 ");
                    }

                    sql.append("and f.apartment_id=?");
                    break;
                case 10:
                    sql.append("select distinct f.* from floor f ");
                    if (taskId != 0) {
                        // Type 10 repeats the inspection mission lookup and tag.
                        InspectionMission mInspectionMission = RepositoryProvider
                                .getInspectionRepository().findMission(taskId);
                        if (mInspectionMission == null) {
                            return new ArrayList<>();
                        }
                        long[] timeSlot = mInspectionMission.getTimeSlot(new Date());
                        String uniqueTag = mInspectionMission.getInspectionMissionId() + "_"
                                + timeSlot[0];
                        // Location-level inspection records decide which floors remain.
                        sql.append("LEFT join location l on l.floor_id=f.floor_id ")
                                .append("LEFT join inspection_location i on l.location_id=i.location_id ")
                                .append("LEFT join inspection_mission m on m.inspection_line_id=i.inspection_line_id ")
                                .append("LEFT join inspection_record r on r.location_id=l.location_id and r.unique_tag='")
                                .append(uniqueTag)
                                .append("' ")
                                .append("WHERE m.inspection_mission_id=? and r.detail_unique_tag ISNULL ");
                    } else {
                        sql.append("where 1=1 ");
                    }

                    sql.append("and f.apartment_id=?");
                    break;

                default:
                    sql.append("select distinct * from floor f where apartment_id=?");
                    break;
            }

            sql.append("and f.status=0 ");

            try {
                Database daoDatabase = daoSession.getDatabase();
                if (daoDatabase != null) {

                    // Bind order is task id then apartment id when both placeholders exist;
                    // otherwise only the apartment id.
                    if (taskId != 0 && sql.indexOf("?") != sql.lastIndexOf("?")) {
                        cursor = daoDatabase.rawQuery(sql.toString(), new String[] {
                                String.valueOf(taskId), String.valueOf(apartmentId) });
                    } else {
                        cursor = daoDatabase.rawQuery(sql.toString(), new String[] {
                                String.valueOf(apartmentId) });
                    }
                    while (cursor.moveToNext()) {
                        // Rows are mapped by position through readFloor.
                        floors.add(readFloor(cursor));
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

        return floors;
    }
    
    /**
     * 根据任务类型查询位置列表
     * 
     * @return 查询成功则返回指定楼层的位置列表
     */
    public List<Location> listLocationsByType(int taskType, long taskId, long floorId) {
        // Builds a location query per task type, always filtered by floor and optionally by
        // mission.
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        List<Location> locations = new ArrayList<>();
        Cursor cursor = null;
        if (daoSession != null) {
            StringBuilder sql = new StringBuilder();
            switch (taskType) {
                case 1:
                    // Type 1 keeps locations holding equipment on the mission's inspection line.
                    sql.append("select distinct l.* from location l ");
                    if (taskId != 0) {
                        sql.append("LEFT join equipment_site_relation e on e.location_id=l.location_id ")
                                .append("LEFT join inspection_equipment i on e.equipment_id=i.equipment_id ")
                                .append("LEFT join inspection_mission m on m.inspection_line_id=i.inspection_line_id ")
                                .append("WHERE m.inspection_mission_id=? ");
                    } else {
                        // Provides the WHERE that the floor condition's leading and needs.
                        sql.append("where 1=1 ");
                    }

                    sql.append("and l.floor_id=?");
                    break;

                case 2:
                case 3:
                    // Types 2 and 3 choose the mission-equipment path or the equipment-type path
                    // by the repository result for taskId.
                    sql.append("select distinct l.* from location l ");
                    if (taskId != 0) {
                        List<String> list = RepositoryProvider.getEquipmentRepository()
                                .getEquipmentIdsByLocation(taskId);
                        int size = list.size();

                        if (size > 0) {
                            sql.append("LEFT join equipment_site_relation s on s.location_id=l.location_id ")
                                    .append("LEFT join maintenance_mission_equipment e on e.equipment_id=s.equipment_id ")
                                    .append("WHERE e.mission_id=? and e.status=0 ");
                        } else {
                            sql.append("LEFT join equipment_site_relation s on s.location_id=l.location_id ")
                                    .append("LEFT join equipment e on s.equipment_id=e.equipment_id ")
                                    .append("LEFT join maintenance_mission m on m.equipment_type_id=e.equipment_type_id ")
                                    .append("WHERE m.mission_id=? and e.status <>-1 ");
                        }

                    } else {
                        sql.append("where 1=1 ");
                    }

                    sql.append("and l.floor_id=?");
                    break;

                case 6:
                    // Type 6 keeps locations on the keep-watch mission's patrol line.
                    sql.append("select distinct l.* from location l ");
                    if (taskId != 0) {
                        sql.append("LEFT join patrol_line_location p on l.location_id=p.location_id ")
                                .append("LEFT join keep_watch_mission m on m.patrol_line_id=p.patrol_line_id ")
                                .append("WHERE m.keep_watch_mission_id=? ");
                    } else {
                        sql.append("where 1=1 ");
                    }

                    sql.append("and l.floor_id=?");
                    break;
                case 10:
                    // Type 10 keeps locations listed on the mission's inspection line.
                    sql.append("select distinct l.* from location l ");
                    if (taskId != 0) {
                        sql.append("LEFT join inspection_location i on l.location_id=i.location_id ")
                                .append("LEFT join inspection_mission m on m.inspection_line_id=i.inspection_line_id ")
                                .append("WHERE m.inspection_mission_id=? ");
                    } else {
                        sql.append("where 1=1 ");
                    }

                    sql.append("and l.floor_id=?");
                    break;

                default:
                    // Default has only the floor placeholder.
                    sql.append("select distinct * from location l where floor_id=?");
                    break;
            }

            // Status-0 locations only.
            sql.append("and l.status=0 ");

            try {
                Database daoDatabase = daoSession.getDatabase();
                if (daoDatabase != null) {

                    if (taskId != 0 && sql.indexOf("?") != sql.lastIndexOf("?")) {
                        // Task id then floor id, matching the placeholder order.
                        cursor = daoDatabase.rawQuery(sql.toString(), new String[] {
                                String.valueOf(taskId), String.valueOf(floorId) });
                    } else {
                        cursor = daoDatabase.rawQuery(sql.toString(), new String[] {
                                String.valueOf(floorId) });
                    }
                    while (cursor.moveToNext()) {
                        // readLocation reads the location columns from positions 0 to 7.
                        locations.add(readLocation(cursor));
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

        return locations;
    }
    
    /**
     * 根据任务类型查询位置列表(时间段)
     * 
     * @return 查询成功则返回指定楼层的位置列表
     */
    public List<Location> listLocationsByTypeAndTimeSlot(int taskType, long taskId, long floorId) {
        // Time-slot variant of listLocationsByType, keeping locations not yet recorded in the
        // current period.
        DaoSession daoSession = EwinApplication.getInstance().getDaoSession();
        List<Location> locations = new ArrayList<>();
        Cursor cursor = null;
        if (daoSession != null) {
            StringBuilder sql = new StringBuilder();
            switch (taskType) {
                case 1:
                    sql.append("select distinct l.* from location l ");
                    if (taskId != 0) {
                        InspectionMission mInspectionMission = RepositoryProvider
                                .getInspectionRepository().findMission(taskId);
                        if (mInspectionMission == null) {
                            // An unknown inspection mission ends the call with an empty list.
                            return new ArrayList<>();
                        }

                        long[] timeSlot = mInspectionMission.getTimeSlot(new Date());
                        // Tag of mission id and first slot value, e.g. 7_1000, inlined as a quoted
                        // literal.
                        String uniqueTag = mInspectionMission.getInspectionMissionId() + "_"
                                + timeSlot[0];

                        // Locations whose equipment has no inspection record with this tag keep a
                        // NULL r.detail_unique_tag and stay in the result.
                        sql.append("LEFT join equipment_site_relation e on e.location_id=l.location_id ")
                                .append("LEFT join inspection_equipment i on e.equipment_id=i.equipment_id ")
                                .append("LEFT join inspection_mission m on m.inspection_line_id=i.inspection_line_id ")
                                .append("LEFT join inspection_record r on r.equipment_id=e.equipment_id and r.unique_tag='")
                                .append(uniqueTag)
                                .append("' ")
                                .append("WHERE m.inspection_mission_id=? and r.detail_unique_tag ISNULL ");
                    } else {
                        sql.append("where 1=1 ");
                    }

                    sql.append("and l.floor_id=?");
                    break;

                case 2:
                case 3:
                    sql.append("select distinct l.* from location l ");
                    if (taskId != 0) {
                        // Types 2 and 3 split on the repository result for taskId, as elsewhere.
                        List<String> list = RepositoryProvider.getEquipmentRepository()
                                .getEquipmentIdsByLocation(taskId);

                        int size = list.size();
                        if (size > 0) {
                            // Maintenance records matched on equipment and mission decide which
                            // locations remain.
                            sql.append("LEFT join equipment_site_relation s on s.location_id=l.location_id ")
                                    .append("LEFT join maintenance_mission_equipment e on s.equipment_id=e.equipment_id ")
                                    .append("LEFT join maintenance_record r on r.equipment_id=e.equipment_id and r.mission_id=e.mission_id ")
                                    .append("WHERE e.mission_id=? and e.status=0 and r.unique_tag ISNULL ");
                        } else {
                            sql.append("LEFT join equipment_site_relation s on s.location_id=l.location_id ")
                                    .append("LEFT join equipment e on s.equipment_id=e.equipment_id ")
                                    .append("LEFT join maintenance_mission m on m.equipment_type_id=e.equipment_type_id ")
                                    .append("LEFT join maintenance_record r on r.equipment_id=e.equipment_id and r.mission_id=m.mission_id ")
                                    .append("WHERE m.mission_id=? and e.status <>-1 and r.unique_tag ISNULL ");
                        }

                    } else {
                        sql.append("where 1=1 ");
                    }

                    sql.append("and l.floor_id=?");
                    break;

                case 6:
                    sql.append("select distinct l.* from location l ");
                    if (taskId != 0) {
                        KeepWatchMission keepWatchMission = RepositoryProvider.getPatrolRepository()
                                .findActiveMission(taskId);
                        // Without an active keep-watch mission the list is empty.
                        if (keepWatchMission == null) {
                            return new ArrayList<>();
                        }

                        long[] timeSlot = keepWatchMission.getTimeSlot(new Date());
                        String uniqueTag = keepWatchMission.getKeepWatchMissionId() + "_"
                                + timeSlot[0];

                        // A keep-watch record for this location and tag removes the location from
                        // the result.
                        sql.append("LEFT join patrol_line_location p on l.location_id=p.location_id ")
                                .append("LEFT join keep_watch_mission m on m.patrol_line_id=p.patrol_line_id ")
                                .append("LEFT join keep_watch_record r on r.location_id=l.location_id and r.unique_tag='")
                                .append(uniqueTag)
                                .append("' ")
                                .append("WHERE m.keep_watch_mission_id=? and r.detail_unique_tag ISNULL ");
                    } else {
                        sql.append("where 1=1 ");
                    }

                    sql.append("and l.floor_id=?");
                    break;
                case 10:
                    sql.append("select distinct l.* from location l ");
                    if (taskId != 0) {
                        // Type 10 repeats the inspection mission lookup.
                        InspectionMission mInspectionMission = RepositoryProvider
                                .getInspectionRepository().findMission(taskId);
                        if (mInspectionMission == null) {
                            return new ArrayList<>();
                        }

                        long[] timeSlot = mInspectionMission.getTimeSlot(new Date());
                        String uniqueTag = mInspectionMission.getInspectionMissionId() + "_"
                                + timeSlot[0];

                        // Inspection records are matched per location and tag.
                        sql.append("LEFT join inspection_location i on l.location_id=i.location_id ")
                                .append("LEFT join inspection_mission m on m.inspection_line_id=i.inspection_line_id ")
                                .append("LEFT join inspection_record r on r.location_id=l.location_id and r.unique_tag='")
                                .append(uniqueTag)
                                .append("' ")
                                .append("WHERE m.inspection_mission_id=? and r.detail_unique_tag ISNULL ");
                    } else {
                        sql.append("where 1=1 ");
                    }

                    sql.append("and l.floor_id=?");
                    break;

                default:
                    sql.append("select distinct * from location l where floor_id=?");
                    break;
            }

            sql.append("and l.status=0 ");

            try {
                Database daoDatabase = daoSession.getDatabase();
                if (daoDatabase != null) {

                    // Same bind rule: two placeholders give task id then floor id, one gives only
                    // the floor id.
                    if (taskId != 0 && sql.indexOf("?") != sql.lastIndexOf("?")) {
                        cursor = daoDatabase.rawQuery(sql.toString(), new String[] {
                                String.valueOf(taskId), String.valueOf(floorId) });
                    } else {
                        cursor = daoDatabase.rawQuery(sql.toString(), new String[] {
                                String.valueOf(floorId) });
                    }
                    while (cursor.moveToNext()) {
                        // Each row becomes a Location via readLocation.
                        locations.add(readLocation(cursor));
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

        return locations;
    }

    /**
     * Maps a row purely by position, so queries must put the location table's columns first in
     * table order at 0 to 7; columns added after index 7, as in searchLocations, are ignored here.
     */
    private Location readLocation(Cursor cursor) {
        // A stored 0 in column 5 means no modify time and gives null; any other value is converted
        // by DateUtil.toDate.
        Date modifyTime = cursor.getLong(5) == 0 ? null : DateUtil.toDate(cursor.getLong(5));
        return new Location(Long.valueOf(cursor.getLong(0)), cursor.getLong(1),
                cursor.getString(2), cursor.getString(3), cursor.getString(4), modifyTime,
                cursor.getInt(6), cursor.getString(7));
    }

    /**
     * Reads the floor layout from positions 0 to 7, with the modify time at column 6.
     */
    private Floor readFloor(Cursor cursor) {
        // Column 6 at 0 yields a null Date, otherwise DateUtil converts the stored long.
        Date modifyTime = cursor.getLong(6) == 0 ? null : DateUtil.toDate(cursor.getLong(6));
        return new Floor(cursor.getLong(0), cursor.getLong(1), cursor.getString(2),
                cursor.getString(3), cursor.getInt(4), cursor.getString(5), modifyTime,
                cursor.getInt(7));
    }

    /**
     * Reads twelve apartment columns, 0 to 11, with two time columns at 5 and 10.
     */
    private Apartment readApartment(Cursor cursor) {
        Date modifyTime = cursor.getLong(5) == 0 ? null : DateUtil.toDate(cursor.getLong(5));
        // Both time columns use the same rule: 0 means null, any other value is converted by
        // DateUtil.
        Date createTime = cursor.getLong(10) == 0 ? null : DateUtil.toDate(cursor.getLong(10));
        return new Apartment(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                cursor.getString(3), cursor.getInt(4), modifyTime, cursor.getString(6),
                cursor.getInt(7), cursor.getInt(8), cursor.getInt(9), createTime, cursor.getInt(11));
    }

    /**
     * Reads nineteen building columns, 0 to 18; any query feeding it must list the building's
     * columns first and in table order.
     */
    private Building readBuilding(Cursor cursor) {
        Date modifyTime = cursor.getLong(4) == 0 ? null : DateUtil.toDate(cursor.getLong(4));
        // Time columns at 4 and 17 follow the 0-means-null rule.
        Date createTime = cursor.getLong(17) == 0 ? null : DateUtil.toDate(cursor.getLong(17));

        return new Building(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                cursor.getInt(3), modifyTime, cursor.getString(5), cursor.getString(6),
                cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10),
                cursor.getInt(11), cursor.getInt(12), cursor.getString(13), cursor.getString(14),
                cursor.getString(15), cursor.getInt(16), createTime, cursor.getInt(18));
    }

    /**
     * 根据筛选条件返回位置个数
     */
    public int countLocationsMatching(EquipmentQueryCondition condition) {
        // Counts locations not at status -1 under the most specific scope set in the condition:
        // floor, then apartment, then building.
        Cursor cursor = null;
        int totalSize = 0;
        try {
            DaoSession daoSession = EwinApplication.getInstance().getDaoSession();

            if (daoSession == null) {
                return totalSize;
            }
            Database mDatabase = daoSession.getDatabase();

            if (mDatabase == null) {
                return totalSize;
            }

            // A null condition yields 0 without running a query.
            if (condition == null) {
                return totalSize;
            }

            StringBuilder sqlBuilder = new StringBuilder();
            List<String> args = new ArrayList<>();
            sqlBuilder
                    .append("SELECT count(*) from LOCATION L LEFT JOIN FLOOR F on L.FLOOR_ID=F.FLOOR_ID LEFT JOIN APARTMENT A ON F.APARTMENT_ID=A.APARTMENT_ID where 1=1 ");

            // Precedence: a non-zero floor id wins, else a positive apartment id, else a non-empty
            // building id; e.g. floor 5 with apartment 9 yields only and L.FLOOR_ID=5.
            if (condition.getFloorId() != 0) {
                // Numeric ids are appended to the text directly, while the building id goes
                // through a placeholder.
                sqlBuilder.append(" and L.FLOOR_ID=").append(condition.getFloorId());
            } else if (condition.getApartmentId() > 0) {
                sqlBuilder.append(" and A.APARTMENT_ID=").append(condition.getApartmentId());
            } else if (!StringUtils.isEmpty(condition.getBuildingId())) {
                sqlBuilder.append(" and A.BUILDING_ID =?");
                args.add(String.valueOf(condition.getBuildingId()));
            }
            // Only status -1 is excluded, so locations at 0, 10 or -11 are counted.
            sqlBuilder.append(" and L.status <> -1");

            // The argument array holds one entry when the building filter was used and none
            // otherwise.
            cursor = mDatabase.rawQuery(sqlBuilder.toString(), args.toArray(new String[0]));
            while (cursor.moveToNext()) {
                totalSize = cursor.getInt(0);
            }
            // Closed early; the finally block skips it because isClosed is then true.
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return totalSize;
    }

    /**
     * 根据筛选条件返回楼层个数
     */
    public int countFloorsMatching(EquipmentQueryCondition condition) {
        // Counts floors not at status -1, scoped by apartment if one is set, else by building.
        Cursor cursor = null;
        int totalSize = 0;
        try {
            DaoSession daoSession = EwinApplication.getInstance().getDaoSession();

            if (daoSession == null) {
                return totalSize;
            }
            Database mDatabase = daoSession.getDatabase();

            if (mDatabase == null) {
                return totalSize;
            }

            if (condition == null) {
                return totalSize;
            }

            StringBuilder sqlBuilder = new StringBuilder();
            List<String> args = new ArrayList<>();
            sqlBuilder
                    .append("SELECT count(*) from FLOOR F LEFT JOIN APARTMENT A ON F.APARTMENT_ID=A.APARTMENT_ID where 1=1 ");

            // A positive apartment id takes precedence over the building id; with neither, all
            // floors not at -1 are counted.
            if (condition.getApartmentId() > 0) {
                sqlBuilder.append(" and F.APARTMENT_ID=").append(condition.getApartmentId());
            } else if (!StringUtils.isEmpty(condition.getBuildingId())) {
                sqlBuilder.append(" and A.BUILDING_ID =?");
                args.add(String.valueOf(condition.getBuildingId()));
            }
            // Excludes only status -1.
            sqlBuilder.append(" and F.status <> -1 ");

            cursor = mDatabase.rawQuery(sqlBuilder.toString(), args.toArray(new String[0]));
            while (cursor.moveToNext()) {
                totalSize = cursor.getInt(0);
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return totalSize;
    }

    /**
     * 根据筛选条件返回分区个数
     */
    public int countApartmentsMatching(EquipmentQueryCondition condition) {
        // Counts apartments not at status -1, scoped only by the building id when it is non-empty.
        Cursor cursor = null;
        int totalSize = 0;
        try {
            DaoSession daoSession = EwinApplication.getInstance().getDaoSession();

            if (daoSession == null) {
                return totalSize;
            }
            Database mDatabase = daoSession.getDatabase();

            if (mDatabase == null) {
                return totalSize;
            }

            if (condition == null) {
                return totalSize;
            }

            StringBuilder sqlBuilder = new StringBuilder();
            List<String> args = new ArrayList<>();
            sqlBuilder.append("SELECT count(*) from APARTMENT A where 1=1 ");

            // With an empty building id the count covers all apartments.
            if (!StringUtils.isEmpty(condition.getBuildingId())) {
                sqlBuilder.append(" and A.BUILDING_ID =?");
                args.add(String.valueOf(condition.getBuildingId()));
            }
            sqlBuilder.append(" and A.status <> -1 ");

            cursor = mDatabase.rawQuery(sqlBuilder.toString(), args.toArray(new String[0]));
            while (cursor.moveToNext()) {
                totalSize = cursor.getInt(0);
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return totalSize;
    }

    /**
     * 根据筛选条件查询位置
     */
    public List<Location> searchLocations(EquipmentQueryCondition condition) {
        // Returns locations with a readable path text, scoped by the most specific id in the
        // condition and optionally paged.
        Cursor cursor = null;
        List<Location> ltLocation = new ArrayList<>();
        try {
            DaoSession daoSession = EwinApplication.getInstance().getDaoSession();

            if (daoSession == null) {
                return ltLocation;
            }
            Database mDatabase = daoSession.getDatabase();

            if (mDatabase == null) {
                return ltLocation;
            }

            // A null condition returns the empty list without querying.
            if (condition == null) {
                return ltLocation;
            }

            StringBuilder sqlBuilder = new StringBuilder();
            List<String> args = new ArrayList<>();
            // L.* fills positions 0 to 7 as readLocation expects, then building, apartment, floor
            // and location names occupy 8 to 11.
            sqlBuilder
                    .append("SELECT L.*,B.building_name,A.apartment_name,F.floor_name,L.location_name from LOCATION L LEFT JOIN FLOOR F on L.FLOOR_ID=F.FLOOR_ID ");
            sqlBuilder
                    .append("LEFT JOIN APARTMENT A ON F.APARTMENT_ID=A.APARTMENT_ID ");
            sqlBuilder.append("LEFT JOIN BUILDING B ON A.BUILDING_ID=B.BUILDING_ID ");
            sqlBuilder.append("where 1=1 ");

            // Precedence is location, floor, apartment, building; e.g. a location id 12 with floor
            // 5 yields only and L.LOCATION_ID=12.
            if (condition.getLocationId() != 0) {
                sqlBuilder.append(" and L.LOCATION_ID=").append(condition.getLocationId());
            } else if (condition.getFloorId() != 0) {
                sqlBuilder.append(" and F.FLOOR_ID=").append(condition.getFloorId());
            } else if (condition.getApartmentId() > 0) {
                sqlBuilder.append(" and A.APARTMENT_ID=").append(condition.getApartmentId());
            } else if (!StringUtils.isEmpty(condition.getBuildingId())) {
                sqlBuilder.append(" and B.BUILDING_ID =?");
                args.add(String.valueOf(condition.getBuildingId()));
            }
            // Rows missing any parent fail these tests, since a NULL status makes <> -1 not true,
            // so only complete chains with no -1 level are returned.
            sqlBuilder.append(" and L.status <> -1 and F.status <> -1 and A.status <> -1 and B.status <> -1 ");
            // Sorting by building, apartment, floor and location id keeps pages consistent between
            // calls.
            sqlBuilder.append(" order by B.building_id,A.apartment_id,F.floor_id,L.location_id ");

            // Paging applies only with a positive limit: limit 20 and offset 40 append limit 20
            // offset 40, returning rows 41 to 60.
            if (condition.getLimit() > 0) {
                sqlBuilder.append(" limit ").append(condition.getLimit()).append(" offset ")
                        .append(condition.getOffset());
            }
            cursor = mDatabase.rawQuery(sqlBuilder.toString(), args.toArray(new String[0]));
            while (cursor.moveToNext()) {
                Location location = readLocation(cursor);
                StringBuilder locationText = new StringBuilder();
                // The path text concatenates the four names without separators, e.g. B1, A1, 3F
                // and Lobby give B1A13FLobby.
                locationText.append(cursor.getString(8)).append(cursor.getString(9))
                        .append(cursor.getString(10)).append(cursor.getString(11));

                // The text is set on the mapped object only; nothing is written back to the
                // database.
                location.setLocationText(locationText.toString());

                ltLocation.add(location);
            }
            // Closed early; the finally block sees it closed and skips it.
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return ltLocation;
    }
    

    /**
     * 删除多个分区
     * 
     * @param apartmentIds
     *            分区IDs
     */
    public void deleteApartments(List<Long> apartmentIds) {
        // Builds one IN statement from the ids, which are appended to the text as numbers rather
        // than bound.
        StringBuilder sql = new StringBuilder();
        sql.append("delete from apartment where apartment_id in(");
        for(Long id : apartmentIds) {
            sql.append(id.longValue()).append(",");
        }
        // Removes the trailing comma: ids 3 and 7 build in(3,7, which becomes in(3,7 before the
        // closing parenthesis.
        sql.setLength(sql.length() - 1);
        sql.append(")");
        // Runs through execSql, so no transaction and only its two exception types are caught.
        execSql(sql.toString());
    }

    /**
     * 删除多个楼层
     * 
     * @param floorIds
     *            楼层IDs
     */
    public void deleteFloors(List<Long> floorIds) {
        // Same IN construction as deleteApartments, applied to floors; locations under them are
        // not deleted.
        StringBuilder sql = new StringBuilder();
        sql.append("delete from floor where floor_id in(");
        for(Long id : floorIds) {
            sql.append(id.longValue()).append(",");
        }
        sql.setLength(sql.length() - 1);
        sql.append(")");
        execSql(sql.toString());
    }

    /**
     * 删除多个位置
     * 
     * @param locationIds
     *            locationIds
     */
    public void deleteLocations(List<Long> locationIds) {
        // Same IN construction for locations; relation rows referring to them stay.
        StringBuilder sql = new StringBuilder();
        sql.append("delete from location where location_id in(");
        for(Long id : locationIds) {
            sql.append(id.longValue()).append(",");
        }
        sql.setLength(sql.length() - 1);
        sql.append(")");
        execSql(sql.toString());
    }
    
    /**
     * Shared runner for the bulk deletes: does nothing without a session or database and catches
     * only IllegalStateException and SQLException.
     */
    private void execSql(String sql) {
        try {
            DaoSession daoSession = EwinApplication.getInstance().getDaoSession();

            if (daoSession != null) {
                Database mDatabase = daoSession.getDatabase();
                if (mDatabase != null) {
                    mDatabase.execSQL(sql);
                }
            }
        } catch (IllegalStateException | SQLException e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * 根据qrCode从本地获取equipmentSiteRelation
	 */
	@android.support.annotation.Nullable
	public EquipmentSiteRelation getEquipmentSiteRelation(String qrCode) {
		// Stays null unless a row matches; a fresh object is built per row, so with several rows
		// for one code the last is returned.
		EquipmentSiteRelation	mEquipmentSiteRelation = null;
		Cursor cursor = null;
		DaoSession	daoSession = EwinApplication.getInstance().getDaoSession();	
		if(daoSession != null){
			try {			
				Database mDatabase = daoSession.getDatabase();
				if(mDatabase != null){
					// select * is read by position: columns 1 to 5 supply the QR code, location,
					// floor, apartment and building ids, and column 0 is not read.
					cursor = mDatabase.rawQuery("select * from equipment_site_relation where qrcode_id = ?", new String[]{qrCode});
					while (cursor.moveToNext()) {
						mEquipmentSiteRelation = new EquipmentSiteRelation();
						// Only these five fields are filled; other fields of the object keep their
						// defaults.
						mEquipmentSiteRelation.setQrcodeId(cursor.getString(1));
						mEquipmentSiteRelation.setLocationId(cursor.getLong(2));
						mEquipmentSiteRelation.setFloorId(cursor.getLong(3));
						mEquipmentSiteRelation.setApartmentId(cursor.getLong(4));
						mEquipmentSiteRelation.setBuildingId(cursor.getString(5));
					}					
				}				
			} catch (Exception e) {
				e.printStackTrace();	
			} finally{
				// Closed in finally whether reading finished or threw.
				if(cursor != null){
					cursor.close();
				}
			}			
		}		
		
		return mEquipmentSiteRelation;
	}
}
