/*
 * Writes a nested building JSON file to the app's cache directory and runs
 * BuildingJsonParser.parse on its path. The result is then read back through the application's own
 * DAO session: the building by its id, and every location.
 */
package com.calvetor.parser;

import static org.junit.Assert.assertEquals;

import com.calvetor.EwinApplication;
import com.calvetor.dao.DaoSession;
import com.calvetor.dao.Location;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A building data file shaped like the server's answer goes into the database through
 * BuildingLocationManager and the app's own session.
 */
@RunWith(RobolectricTestRunner.class)
public class BuildingJsonParserTest {

    /**
     * The JSON is written as UTF-8 bytes, so the non-ASCII names reach the parser unchanged.
     */
    private static String write(String name, String json) throws IOException {
        File file = new File(EwinApplication.getInstance().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(json.getBytes("UTF-8"));
        out.close();
        return file.getPath();
    }

    private static DaoSession session() {
        return EwinApplication.getInstance().getDaoSession();
    }

    @Test
    public void buildingFileSavesTheWholeTree() throws Exception {
        // The building holds one apartment (11), which holds one floor (21), which holds two
        // locations (31 and 32). No location carries a floorId field of its own.
        String path = write("building_B1.json", "{\"buildingId\":\"B1\",\"buildingName\":\"一号楼\",\"status\":0,"
                + "\"createTime\":1000,\"apartments\":[{\"apartmentId\":11,\"apartmentName\":\"A座\",\"status\":0,"
                + "\"floors\":[{\"floorId\":21,\"floorName\":\"3F\",\"status\":0,\"locations\":["
                + "{\"locationId\":31,\"locationName\":\"配电室\",\"status\":0},"
                + "{\"locationId\":32,\"locationName\":\"水泵房\",\"status\":0}]}]}]}");

        new BuildingJsonParser().parse(path);

        assertEquals("一号楼", session().getBuildingDao().load("B1").getBuildingName());
        List<Location> locations = session().getLocationDao().loadAll();
        // Exactly the two locations in the file are saved.
        assertEquals(2, locations.size());
        // the parent ids come from the nesting, not from the file
        for (Location location : locations) {
            // Both locations come out with floor id 21, the id of the floor they were nested
            // under.
            assertEquals(Long.valueOf(21), Long.valueOf(location.getFloorId()));
        }
    }

}
