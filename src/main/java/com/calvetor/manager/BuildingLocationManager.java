/*
 * Reads and writes the site hierarchy of buildings, apartments, floors and locations for the rest
 * of the app, mostly by passing calls to a repository DAO taken once at construction, and for some
 * code, name and list lookups by querying the greenDAO session directly. Lookups by ID or code
 * return null, an empty list, zero or a fixed placeholder name when the key is empty or zero. Tree
 * saves first remove a building's existing children, then write the incoming tree parent before
 * child under a shared lock. ID remapping and per-location equipment counts are delegated to the
 * DAO and EquipmentManager.
 */
package com.calvetor.manager;

import com.calvetor.EwinApplication;
import com.calvetor.bean.EquipmentQueryCondition;
import com.calvetor.dao.Apartment;
import com.calvetor.dao.ApartmentDao;
import com.calvetor.dao.Building;
import com.calvetor.dao.DaoSession;
import com.calvetor.dao.EquipmentSiteRelation;
import com.calvetor.dao.Floor;
import com.calvetor.dao.FloorDao;
import com.calvetor.dao.Location;
import com.calvetor.dao.LocationDao;
import com.calvetor.repository.BuildingLocationDao;
import com.calvetor.repository.RepositoryProvider;
import com.calvetor.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 工程、楼栋、楼层、位置相关方法
 *
 */
public class BuildingLocationManager {

    /**
     * Created lazily on the first getInstance call and reused after that.
     */
    private static BuildingLocationManager instance;

    /**
     * Held only by saveBuildingTree, so two tree saves run one after the other rather than
     * interleaving their delete and write steps.
     */
    private static final Object LOCK = new Object();

    /**
     * Set once in the constructor; every repository-backed method goes through it.
     */
    private BuildingLocationDao dao;

    private BuildingLocationManager() {
        dao = RepositoryProvider.getBuildingLocationDao();
    }

    public static BuildingLocationManager getInstance() {
        if (instance == null) {
            instance = new BuildingLocationManager();
        }
        return instance;
    }

    /**
     * 根据buildingId获取楼栋工程对象
     *
     * @param buildingId 楼栋ID
     * @return 工程对象
     */
    public Building getBuildingById(String buildingId) {
        // An empty ID returns null without a query.
        return StringUtils.isEmpty(buildingId) ? null : dao.findBuilding(buildingId);
    }

    /**
     * 获取所有楼栋工程名称
     *
     * @return 楼栋工程名称列表
     */
    public List<String> getBuildingIds() {
        return dao.listBuildingIds();
    }

    /**
     * 获取所有楼栋工程
     *
     * @return 楼栋列表
     */
    public List<Building> getAllBuildings() {
        // Falls back to listActiveBuildings when the user's list is null or empty, so a null
        // result here comes only from the fallback.
        List<Building> buildings = dao.listUserBuildings();
        if (buildings == null || buildings.size() == 0) {
            buildings = dao.listActiveBuildings();
        }
        return buildings;
    }

    /**
     * 根据页码，获取该页对应的楼栋工程对象
     *
     * @param pageNum 页码
     * @param pageSize 每页数量
     */
    public List<Building> getBuildingsByPage(int pageNum, int pageSize) {
        return dao.listBuildingPage(pageNum, pageSize);
    }
    /**
     * 根据primary key获取楼栋对象
     *
     * @param apartmentId primary key
     * @return 楼栋对象
     */
    public Apartment getApartment(Long apartmentId) {
        // Both null and 0 count as no ID and return null without a query; getApartmentById below
        // has no such check.
        return (apartmentId != null && apartmentId != 0) ? dao.findApartment(apartmentId) : null;
    }

    /**
     * 根据primary key获取楼层对象
     *
     * @param floorId primary key
     * @return 楼层对象
     */
    public Floor getFloor(Long floorId) {
        return (floorId != null && floorId != 0) ? dao.findFloor(floorId) : null;
    }

    /**
     * 根据primary key获取位置对象
     *
     * @param locationId primary key
     * @return 位置对象
     */
    public Location getLocation(Long locationId) {
        return (locationId != null && locationId != 0) ? dao.findLocation(locationId) : null;
    }

    /**
     * 根据primary key获取位置名称
     */
    public String getLocationName(long locationId) {
        // Unlike getLocation, a zero ID is still queried; a missing row or an empty name both
        // yield the fixed placeholder text.
        Location location = dao.findLocation(locationId);
        String name = location == null ? null : location.getLocationName();
        return StringUtils.isEmpty(name) ? "未知位置" : name;
    }

    /**
     * 根据id获取位置的楼栋、楼层和位置路径
     */
    public String getLocationPath(long locationId) {
        // The DAO builds the full path string; an empty or null result becomes the same
        // placeholder as getLocationName.
        String path = dao.getAddressByLocationFull(locationId);
        return StringUtils.isEmpty(path) ? "未知位置" : path;
    }

    /**
     * 根据primary key获取楼层名称
     */
    public String getFloorName(long floorId) {
        Floor floor = dao.findFloor(floorId);
        String name = floor == null ? null : floor.getFloorName();
        return StringUtils.isEmpty(name) ? "未知楼层" : name;
    }

    /**
     * 根据id获取楼栋对象
     */
    public Apartment getApartmentById(long apartmentId) {
        return dao.findApartment(apartmentId);
    }

    /**
     * 根据id获取楼层对象
     */
    public Floor getFloorById(long floorId) {
        return dao.findFloor(floorId);
    }

    /**
     * 根据id获取楼栋工程对象
     */
    public Building getBuildingByPrimaryId(long buildingId) {
        // Delegates to findBuildingByLocation, the same call getBuildingName uses.
        return dao.findBuildingByLocation(buildingId);
    }

    /**
     * 根据id获取楼栋工程名称
     */
    public String getBuildingName(long buildingId) {
        Building building = dao.findBuildingByLocation(buildingId);
        // Returns null for a missing building, whereas the apartment and floor name methods return
        // a placeholder instead.
        return building == null ? null : building.getBuildingName();
    }

    /**
     * 根据id获取楼栋名称
     */
    public String getApartmentName(long apartmentId) {
        Apartment apartment = dao.findApartment(apartmentId);
        String name = apartment == null ? null : apartment.getApartmentName();
        return StringUtils.isEmpty(name) ? "未知楼栋" : name;
    }

    /**
     * 根据id获取楼层显示名称
     */
    public String getFloorDisplayName(long floorId) {
        // Unlike getFloorName, the text comes from the DAO's getAddressByFloor rather than the
        // floor's own name field.
        String name = dao.getAddressByFloor(floorId);
        return StringUtils.isEmpty(name) ? "未知楼层" : name;
    }

    public void saveBuilding(Building building) {
        // A null building or one with an empty building ID is dropped silently.
        if (building != null && !StringUtils.isEmpty(building.getBuildingId())) {
            dao.saveBuilding(building);
        }
    }

    public void deleteBuilding(Building building) {
        // Removes only the children; the building record itself is left in place, and the parent
        // IDs are gathered first so each level can then be deleted in one batch.
        if (building == null || StringUtils.isEmpty(building.getBuildingId())) {
            return;
        }
        // 删除楼栋下的分区、楼层和位置，楼栋的结构随后重新保存
        List<Long> apartmentIds = new ArrayList<Long>();
        List<Long> floorIds = new ArrayList<Long>();
        List<Long> locationIds = new ArrayList<Long>();
        for (Apartment apartment : dao.listApartmentsByBuilding(building.getBuildingId())) {
            apartmentIds.add(apartment.getApartmentId());
            for (Floor floor : dao.listFloorsByApartment(apartment.getApartmentId())) {
                floorIds.add(floor.getFloorId());
                for (Location location : dao.listLocationsByFloor(floor.getFloorId())) {
                    locationIds.add(location.getLocationId());
                }
            }
        }
        // Deletes run child before parent, locations then floors then apartments; with no
        // children, all three lists are empty and the delete methods make no DAO call.
        deleteLocations(locationIds);
        deleteFloors(floorIds);
        deleteApartments(apartmentIds);
    }

    /**
     * 根据id修改楼栋
     */
    public void updateApartment(Apartment apartment) {
        // An apartment ID of 0 is treated as unset and the save is skipped.
        if (apartment == null || apartment.getApartmentId() == 0) {
            return;
        }
        dao.saveApartment(apartment);
    }

    /**
     * 添加楼栋
     */
    public void addApartment(Apartment apartment) {
        if (apartment == null || apartment.getApartmentId() == 0) {
            return;
        }
        // Goes through saveApartmentIfAbsent, where updateApartment uses saveApartment; the floor
        // and location pairs below follow the same split.
        dao.saveApartmentIfAbsent(apartment);
    }

    /**
     * 根据id修改楼层
     */
    public void updateFloor(Floor floor) {
        if (floor == null || floor.getFloorId() == 0) {
            return;
        }
        dao.saveFloor(floor);
    }

    /**
     * 添加楼层
     */
    public void addFloor(Floor floor) {
        if (floor == null || floor.getFloorId() == 0) {
            return;
        }
        dao.saveFloorIfAbsent(floor);
    }

    /**
     * 根据id修改位置
     */
    public void updateLocation(Location location) {
        if (location == null || location.getLocationId() == 0) {
            return;
        }
        dao.saveLocation(location);
    }

    /**
     * 添加位置
     */
    public void addLocation(Location location) {
        if (location == null || location.getLocationId() == 0) {
            return;
        }
        dao.saveLocationIfAbsent(location);
    }

    /**
     * 根据楼栋工程ID获取楼栋工程下的楼栋列表
     *
     * @param buildingId 楼栋工程ID
     * @return 楼栋列表
     */
    public List<Apartment> getApartmentsByBuildingId(String buildingId) {
        // An empty building ID yields a fresh empty list rather than null.
        return StringUtils.isEmpty(buildingId) ? new ArrayList<Apartment>() : dao.listApartmentsByBuilding(buildingId);
    }

    /**
     * 根据楼栋ID获取对应的楼层池
     *
     * @param apartmentId 楼栋ID
     * @return 楼层列表
     */
    public List<Floor> getFloorsByApartmentId(long apartmentId) {
        return dao.listFloorsByApartment(apartmentId);
    }

    /**
     * 根据楼栋工程ID获取对应的楼层池
     */
    public List<Floor> getFloorsByBuildingId(long buildingId) {
        List<Floor> floors = new ArrayList<Floor>();
        // Apartments are keyed by a string building ID, so the number is converted first, e.g. 42
        // becomes "42"; floors are appended apartment by apartment in the order the DAO returns
        // them.
        for (Apartment apartment : dao.listApartmentsByBuilding(String.valueOf(buildingId))) {
            floors.addAll(dao.listFloorsByApartment(apartment.getApartmentId()));
        }
        return floors;
    }

    /**
     * 根据楼层ID获取该楼层下所有位置
     *
     * @param floorId 楼层ID
     * @return 位置列表
     */
    public List<Location> getLocationsByFloorId(long floorId) {
        return dao.listLocationsByFloor(floorId);
    }

    /**
     * 根据楼栋ID获取该楼栋下所有位置
     */
    public List<Location> getLocationsByApartmentId(long apartmentId) {
        List<Location> locations = new ArrayList<Location>();
        // Issues one location query per floor of the apartment, so the cost grows with its floor
        // count.
        for (Floor floor : dao.listFloorsByApartment(apartmentId)) {
            locations.addAll(dao.listLocationsByFloor(floor.getFloorId()));
        }
        return locations;
    }

    /**
     * 根据楼层ID和页码获取相应位置
     * @param floorId 楼层ID
     * @param pageNum 页码
     * @return 位置列表
     */
    public List<Location> getLocationsByFloorPage(long floorId, int pageNum, int pageSize) {
        return dao.listLocationPageByFloor(floorId, pageNum, pageSize);
    }

    /**
     * 根据楼栋ID和页码获取相应位置
     * @param apartmentId 楼栋ID
     * @param pageNum 页码
     * @return 位置列表
     */
    public List<Location> getLocationsByApartmentPage(long apartmentId, int pageNum, int pageSize) {
        return dao.listLocationPageByApartment(apartmentId, pageNum, pageSize);
    }

    /**
     * 根据关键字和页码获取相应位置
     * @param name 关键字
     * @param pageNum 页码
     * @return 位置列表
     */
    public List<Location> searchLocations(String name, int pageNum, int pageSize) {
        // Pages are 1-based: pageNum 3 with pageSize 20 gives offset 40 and returns up to 20 rows
        // whose names contain the keyword.
        return session().getLocationDao().queryBuilder().where(LocationDao.Properties.LocationName.like("%" + name + "%"))
                .offset((pageNum - 1) * pageSize).limit(pageSize).list();
    }

    public List<Location> getAllLocations() {
        // Reads the whole table through the session, bypassing the repository DAO.
        return session().getLocationDao().loadAll();
    }

    /**
     * 获取所有楼层
     */
    public List<Floor> getAllFloors() {
        return session().getFloorDao().loadAll();
    }

    /**
     * 根据位置code获取位置
     */
    public Location getLocationByCode(String locationCode) {
        // limit(1) keeps greenDAO's unique() from throwing when several rows share a code; the
        // first match is returned, or null when none match.
        return StringUtils.isEmpty(locationCode) ? null : session().getLocationDao().queryBuilder().where(LocationDao.Properties.LocationCode.eq(locationCode)).limit(1).unique();
    }

    /**
     * 根据楼层code获取楼层
     */
    public Floor getFloorByCode(String floorCode) {
        return StringUtils.isEmpty(floorCode) ? null : session().getFloorDao().queryBuilder().where(FloorDao.Properties.FloorCode.eq(floorCode)).limit(1).unique();
    }

    /**
     * 根据楼栋code获取楼栋
     */
    public Apartment getApartmentByCode(String apartmentCode) {
        return StringUtils.isEmpty(apartmentCode) ? null : session().getApartmentDao().queryBuilder().where(ApartmentDao.Properties.ApartmentCode.eq(apartmentCode)).limit(1).unique();
    }

    /**
     * 根据楼栋工程code获取楼栋工程
     */
    public Building getBuildingByCode(String buildingCode) {
        // Goes through the same findBuilding call as getBuildingById, so a code and a building ID
        // are looked up the same way.
        return StringUtils.isEmpty(buildingCode) ? null : dao.findBuilding(buildingCode);
    }

    /**
     * 获取位置数量
     */
    public int getLocationCount(String buildingId) {
        // The three counts below return 0 without a query for an empty building ID.
        return StringUtils.isEmpty(buildingId) ? 0 : dao.countLocationsByBuilding(buildingId);
    }

    /**
     * 获取楼层数量
     */
    public int getFloorCount(String buildingId) {
        return StringUtils.isEmpty(buildingId) ? 0 : dao.countFloorsByBuilding(buildingId);
    }

    /**
     * 获取楼栋数量
     */
    public int getApartmentCount(String buildingId) {
        return StringUtils.isEmpty(buildingId) ? 0 : dao.countApartmentsByBuilding(buildingId);
    }

    /**
     * 获取所有楼栋名称
     */
    public List<String> getApartmentNames() {
        List<String> names = new ArrayList<String>();
        // Skips empty names and keeps only the first occurrence of each, so the result is unique
        // names in load order.
        for (Apartment apartment : session().getApartmentDao().loadAll()) {
            if (!StringUtils.isEmpty(apartment.getApartmentName()) && !names.contains(apartment.getApartmentName())) {
                names.add(apartment.getApartmentName());
            }
        }
        return names;
    }

    /**
     * 获取所有位置名称
     */
    public List<String> getLocationNames() {
        return dao.listLocationNames();
    }

    /**
     * 删除某一位置
     */
    public void deleteLocation(long locationId) {
        dao.deleteLocation(locationId);
    }

    /**
     * 删除楼栋
     */
    public void deleteApartments(List<Long> apartmentIds) {
        // A null or empty list makes no DAO call; the floor and location batch deletes below
        // follow the same rule.
        if (apartmentIds != null && apartmentIds.size() > 0) {
            dao.deleteApartments(apartmentIds);
        }
    }

    /**
     * 删除楼栋
     */
    public void deleteApartment(long apartmentId) {
        dao.deleteApartment(apartmentId);
    }
    /**
     * 删除楼层
     */
    public void deleteFloors(List<Long> floorIds) {
        if (floorIds != null && floorIds.size() > 0) {
            dao.deleteFloors(floorIds);
        }
    }

    /**
     * 删除楼层
     */
    public void deleteFloor(long floorId) {
        dao.deleteFloor(floorId);
    }
    /**
     * 删除位置
     */
    public void deleteLocations(List<Long> locationIds) {
        if (locationIds != null && locationIds.size() > 0) {
            dao.deleteLocations(locationIds);
        }
    }

    /**
     * 清除楼栋和位置
     */
    public void clear() {
        // Delegates wholly to clearBuildingStatus.
        dao.clearBuildingStatus();
    }

    /**
     * 保存楼栋工程对象及其下的楼栋、楼层和位置
     *
     * @param building 楼栋工程
     */
    public void saveBuildingTree(Building building) {
        // Precondition: building is non-null, since its apartments are read right after
        // deleteBuilding returns.
        synchronized (LOCK) {
            deleteBuilding(building);
            List<Apartment> apartments = new ArrayList<Apartment>();
            List<Floor> floors = new ArrayList<Floor>();
            List<Location> locations = new ArrayList<Location>();
            // The old children are already deleted at this point, so a building sent with no
            // apartments is left with none stored.
            if (building.getApartments() == null || building.getApartments().size() <= 0) {
                return;
            }
            for (Apartment apartment : building.getApartments()) {
                if (apartment == null) {
                    continue;
                }
                // Each child is stamped with its parent's ID from the tree, so the links written
                // match the nesting of the incoming object regardless of what the child carried;
                // null entries at any level are skipped.
                apartment.setBuildingId(building.getBuildingId());
                apartments.add(apartment);
                if (apartment.getFloors() == null || apartment.getFloors().size() <= 0) {
                    continue;
                }
                for (Floor floor : apartment.getFloors()) {
                    if (floor == null) {
                        continue;
                    }
                    floor.setApartmentId(apartment.getApartmentId());
                    floors.add(floor);
                    if (floor.getLocations() == null || floor.getLocations().size() <= 0) {
                        continue;
                    }
                    for (Location location : floor.getLocations()) {
                        if (location == null) {
                            continue;
                        }
                        location.setFloorId(floor.getFloorId());
                        locations.add(location);
                    }
                }
            }
            // Writes go parent to child: apartments, then floors, then locations. If one step
            // throws, the later steps are skipped and the exception is printed and rethrown, so
            // callers can tell a partial save from a complete one.
            try {
                if (apartments.size() > 0) {
                    dao.replaceApartments(apartments);
                }
                if (floors.size() > 0) {
                    dao.replaceFloors(floors);
                }
                if (locations.size() > 0) {
                    dao.replaceLocations(locations);
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * 更新楼层、位置和设备的楼层ID
     */
    public void updateFloorIdOfLocations(long oldId, long newId) {
        // Debug log entries are written before and after the DAO call, so a missing success entry
        // marks where it stopped.
        try {
            EwinApplication.getLogger().debug("[DB]  begin update floorId of floor,"
                    + "floorId of location,floorId of equipment,"
                    + "new floorId:" + newId
                    + ",old floorId:" + oldId);
            dao.updateFloorId(oldId, newId);
            EwinApplication.getLogger().debug("[DB]  update floorId of floor,"
                    + "floorId of location,floorId of equipment success,"
                    + "new floorId:" + newId
                    + ",old floorId:" + oldId);
        } catch (Exception e) {
            // Failures are printed, reported through MobclickAgent and logged, then swallowed; the
            // caller gets no signal, unlike saveBuildingTree, which rethrows.
            e.printStackTrace();
            MobclickAgent.reportError(EwinApplication.getContext(), e);
            EwinApplication.getLogger().debug("[DB]  update floorId failed,"
                    + "new floorId:" + newId
                    + ",old floorId:" + oldId
                    + ",reason:" + e.getMessage());
        }
    }

    /**
     * 更新位置和设备的位置ID
     */
    public void updateLocationIdOfEquipments(long oldId, long newId) {
        try {
            EwinApplication.getLogger().debug("[DB]  begin update locationId of location,"
                    + "location of equipment success,"
                    + "new locationId:" + newId
                    + ",old locationId:" + oldId);
            // Same catch-and-report pattern as updateFloorIdOfLocations, applied to location IDs.
            dao.updateLocationId(oldId, newId);
            EwinApplication.getLogger().debug("[DB]  update locationId of location,"
                    + "locationId of equipment success,"
                    + "new locationId:" + newId
                    + ",old locationId:" + oldId);
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(EwinApplication.getContext(), e);
            EwinApplication.getLogger().debug("[DB]  update locationId failed,"
                    + "new locationId:" + newId
                    + ",old locationId:" + oldId
                    + ",reason:" + e.getMessage());
        }
    }

    /**
     * 根据楼栋工程名称获取对应的楼栋工程对象
     * @param buildingName 楼栋工程名称
     * @return 楼栋工程对象
     */
    public Building getBuildingByName(String buildingName) {
        // An empty name returns null; otherwise the lookup is delegated to
        // findBuildingByEquipment.
        return StringUtils.isEmpty(buildingName) ? null : dao.findBuildingByEquipment(buildingName);
    }

    /**
     * 获取上一层级对应的楼栋工程列表
     * @param parentType 上一级层级类型
     * @param parentId 上一级层级id
     */
    public List<Building> getBuildingsByType(int parentType, long parentId) {
        // The four methods from here pass parent type and ID through to the DAO's listXByType
        // queries; the four after them use the matching TimeSlot queries.
        return dao.listBuildingsByType(parentType, parentId);
    }

    /**
     * 根据上一级层级type和id、楼栋id拿对应的分区
     */
    public List<Apartment> getApartmentsByBuilding(int parentType, long parentId, String buildingId) {
        return dao.listApartmentsByType(parentType, parentId, buildingId);
    }

    /**
     * 根据上一级层级type和id、分区id拿对应的楼层
     */
    public List<Floor> getFloorsByApartment(int parentType, long parentId, long apartmentId) {
        return dao.listFloorsByType(parentType, parentId, apartmentId);
    }

    /**
     * 根据层级type、id和楼层id 拿对应的位置
     */
    public List<Location> getLocationsByType(int type, long id, long floorId) {
        return dao.listLocationsByType(type, id, floorId);
    }

    /**
     * 根据层级type、id 拿对应的楼栋工程
     */
    public List<Building> getBuildingsByTypeAndId(int type, long id) {
        return dao.listBuildingsByTypeAndTimeSlot(type, id);
    }

    /**
     * 根据层级type、id和楼栋id 拿对应的分区
     */
    public List<Apartment> searchApartmentsByBuilding(int type, long id, String buildingId) {
        return dao.listApartmentsByTypeAndTimeSlot(type, id, buildingId);
    }

    /**
     * 根据层级type、id和分区id拿对应的楼层
     */
    public List<Floor> getFloorsByType(int type, long id, long apartmentId) {
        return dao.listFloorsByTypeAndTimeSlot(type, id, apartmentId);
    }

    /**
     * 根据层级type、id、楼层id 拿对应的位置
     */
    public List<Location> getLocationsByTypeAndId(int type, long id, long floorId) {
        return dao.listLocationsByTypeAndTimeSlot(type, id, floorId);
    }

    public int countEquipments(EquipmentQueryCondition condition) {
        // condition must be non-null. Only when both the QR code and location ID are unset is the
        // DAO counted, e.g. locationId 5 skips the query.
        if (StringUtils.isEmpty(condition.getQrcodeId()) && condition.getLocationId() == 0) {
            return dao.countLocationsMatching(condition);
        }
        // 已指定更细的条件时固定返回1
        return 1;
    }

    public int countEquipmentsByFloor(EquipmentQueryCondition condition) {
        // Adds floor ID to the unset checks, so any of the three being set skips the floor-level
        // count.
        if (StringUtils.isEmpty(condition.getQrcodeId()) && condition.getLocationId() == 0 && condition.getFloorId() == 0) {
            return dao.countFloorsMatching(condition);
        }
        // 已指定更细的条件时固定返回1
        return 1;
    }

    public int countEquipmentsByApartment(EquipmentQueryCondition condition) {
        // Adds apartment ID as a fourth check; all four must be unset for the DAO count to run.
        if (StringUtils.isEmpty(condition.getQrcodeId()) && condition.getLocationId() == 0 && condition.getFloorId() == 0 && condition.getApartmentId() == 0) {
            return dao.countApartmentsMatching(condition);
        }
        // 已指定更细的条件时固定返回1
        return 1;
    }

    public List<Location> getLocationsWithCounts(EquipmentQueryCondition eqc) {
        List<Location> locations = dao.searchLocations(eqc);
        // A null or empty result is returned as it is, so callers may get null.
        if (locations == null || locations.size() == 0) {
            return locations;
        }
        for (Location location : locations) {
            // Sets both counts on the returned entities in place, making two EquipmentManager
            // queries per location.
            location.setQrcodeCount(EquipmentManager.getInstance().countQrcodesAtLocation(location.getLocationId()));
            location.setEquipmentCount(EquipmentManager.getInstance().countEquipmentsAtLocation(location.getLocationId()));
        }
        return locations;
    }


    /**
     * 根据设备二维码ID获取设备的层级对象
     * @param code 设备二维码ID
     */
    public @android.support.annotation.Nullable EquipmentSiteRelation getEquipmentSiteRelation(String code) {
        // Annotated Nullable, so callers must handle a code with no site relation.
        return dao.getEquipmentSiteRelation(code);
    }

    public Floor getFloorByQrcode(String qrcodeId) {
        return dao.findFloorByQrcode(qrcodeId);
    }

    public Location getLocationByQrcode(String qrcodeId) {
        return dao.findLocationByQrcode(qrcodeId);
    }

    public List<String> getFloorNames() {
        return dao.listFloorNames();
    }

    private DaoSession session() {
        // Fetched from the application on every call rather than cached in a field.
        return EwinApplication.getInstance().getDaoSession();
    }
}
