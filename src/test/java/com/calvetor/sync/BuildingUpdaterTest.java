package com.calvetor.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvetor.manager.BuildingLocationManager;
import com.calvetor.net.StandInTestSupport;
import com.calvetor.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The building download from the server stand-in: the list of changed buildings, each building's
 * zip fetched, unpacked and parsed into the database; a second run finds nothing new.
 */
@RunWith(RobolectricTestRunner.class)
public class BuildingUpdaterTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInTestSupport.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void downloadsEveryBuildingThenNothingNew() {
        assertTrue(new BuildingUpdater().update(true));
        BuildingLocationManager manager = BuildingLocationManager.getInstance();
        assertEquals(2, manager.getAllBuildings().size());
        assertEquals(1, manager.getApartmentsByBuildingId("B100").size());

        assertTrue(new BuildingUpdater().update(false));
        assertEquals(2, manager.getAllBuildings().size());
    }
}
