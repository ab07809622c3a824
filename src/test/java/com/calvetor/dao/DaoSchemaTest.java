/*
 * Each test works on the application's DaoSession under Robolectric. The first saves a building,
 * an apartment and a floor with two locations through BuildingLocationDao and reads each back, the
 * joined address included; the second inserts two keep-watch and two inspection records through
 * the generated DAOs, runs ReleaseOpenHelper.onUpgrade on the live database and loads what is
 * left.
 */
package com.calvetor.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.calvetor.EwinApplication;
import com.calvetor.repository.BuildingLocationDao;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The schema on Robolectric's SQLite through the app's own session: the building family is saved
 * with the repository's save methods and read back by its raw-SQL readers, which read columns by
 * position, and an upgrade from 403 keeps only the records still waiting for upload.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoSchemaTest {

    /**
     * Sets only id, name and status; the floor id is left for saveFloor to fill in.
     */
    private static Location location(long id, String name, int status) {
        Location location = new Location();
        location.setLocationId(id);
        location.setLocationName(name);
        location.setStatus(status);
        return location;
    }

    @Test
    public void buildingFamilyReadsBackByColumnPosition() {
        BuildingLocationDao dao = new BuildingLocationDao();
        Building building = new Building();
        building.setBuildingId("B1");
        building.setBuildingName("一号楼");
        // Area 1200 and create time 1000 ms are not default values, so a column read from the
        // wrong position would show up in the checks below.
        building.setBuildArea(1200);
        building.setCreateTime(new Date(1000L));
        building.setStatus(0);
        dao.saveBuilding(building);
        Apartment apartment = new Apartment();
        apartment.setApartmentId(11);
        apartment.setBuildingId("B1");
        apartment.setApartmentName("A座");
        apartment.setStatus(0);
        dao.saveApartment(apartment);
        Floor floor = new Floor();
        floor.setFloorId(21);
        floor.setApartmentId(11);
        floor.setFloorName("3F");
        floor.setStatus(0);
        // the floor's locations are re-pointed at it and saved with it; -11 marks a deleted one
        floor.setLocations(Arrays.asList(location(31, "配电室", 0), location(32, "旧机房", -11)));
        dao.saveFloor(floor);

        Building readBuilding = dao.findBuilding("B1");
        assertEquals("一号楼", readBuilding.getBuildingName());
        // getBuildArea returns an Integer, so the expected value is boxed for an equals
        // comparison.
        assertEquals(Integer.valueOf(1200), readBuilding.getBuildArea());
        assertEquals(1000L, readBuilding.getCreateTime().getTime());
        assertEquals("B1", dao.findApartment(11).getBuildingId());
        assertEquals(11, dao.findFloor(21).getApartmentId());
        Location readLocation = dao.findLocation(31);
        // Location 31 was never given floor 21 directly; saveFloor set it.
        assertEquals(21, readLocation.getFloorId());
        assertEquals("配电室", readLocation.getLocationName());
        // Only location 31 counts, since 32 carries status -11.
        assertEquals(1, dao.listActiveLocationsByFloor(21).size());
        // The address joins the apartment, floor and location names with no separator: "A座" + "3F"
        // + "配电室".
        assertEquals("A座3F配电室", dao.getAddressByLocation(31));
    }

    @Test
    public void upgradeFrom403KeepsOnlyUnpostedRecords() {
        DaoSession session = EwinApplication.getInstance().getDaoSession();
        KeepWatchRecordDao keepWatchRecordDao = session.getKeepWatchRecordDao();
        InspectionRecordDao inspectionRecordDao = session.getInspectionRecordDao();
        // The two keep-watch records differ only in their tag and in the int argument before the
        // nulls, 1 against 0; the one tagged "waiting" is the one expected to remain.
        keepWatchRecordDao.insert(new KeepWatchRecord(null, 5L, 6L, 31L, "loop", "waiting", "checked",
                7L, 0, new Date(5000L), 1, null, null));
        keepWatchRecordDao.insert(new KeepWatchRecord(null, 5L, 6L, 31L, "loop", "posted", "checked",
                7L, 0, new Date(5000L), 0, null, null));
        // The inspection records likewise differ in their tag and in the int before the nulls, -1
        // against 0; "failed" is expected to remain.
        inspectionRecordDao.insert(new InspectionRecord(null, 1, 8L, 9L, null, 31L, "checked", 7L,
                new Date(6000L), "loop", "failed", 0, -1, null, null, null));
        inspectionRecordDao.insert(new InspectionRecord(null, 1, 8L, 9L, null, 31L, "checked", 7L,
                new Date(6000L), "loop", "posted", 0, 0, null, null, null));

        // onUpgrade is called directly with versions 403 and 407, on the session's own database,
        // instead of through opening a database of a new version.
        new ReleaseOpenHelper(EwinApplication.getInstance(), EwinApplication.DATABASE_NAME, null)
                .onUpgrade(session.getDatabase(), 403, 407);
        // Clears the session's entity cache, so loadAll reads rows from the upgraded tables rather
        // than the objects cached by the inserts.
        session.clear();

        List<KeepWatchRecord> keepWatchRecords = keepWatchRecordDao.loadAll();
        assertEquals(1, keepWatchRecords.size());
        assertEquals("waiting", keepWatchRecords.get(0).getDetailUniqueTag());
        // The execute time is kept through the upgrade: 5000 ms, as inserted.
        assertEquals(5000L, keepWatchRecords.get(0).getExecuteTime().getTime());
        List<InspectionRecord> inspectionRecords = inspectionRecordDao.loadAll();
        assertEquals(1, inspectionRecords.size());
        assertEquals("failed", inspectionRecords.get(0).getDetailUniqueTag());
        // The remaining inspection record still has a non-null id after the upgrade.
        assertNotNull(inspectionRecords.get(0).getId());
    }
}
