/*
 * Tests that run ExtraDataUpdater and the equipment-type loader against the server from
 * SettingsStandIn, then check the stored users, system types and departments. Each test starts the
 * server and logs in first, and stops the server afterwards. The report-type picker is built after
 * the update so that its list shows the stored system types.
 */
package com.calvetor.sync;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.calvetor.R;
import com.calvetor.activity.malfunction.SelectReportTypeActivity;
import com.calvetor.activity.setting.SettingsStandIn;
import com.calvetor.dao.Department;
import com.calvetor.manager.DepartmentManager;
import com.calvetor.manager.EquipmentDataManager;
import com.calvetor.manager.UserDepartmentManager;
import com.calvetor.repository.RepositoryProvider;
import com.calvetor.stub.StandInServer;
import com.calvetor.util.EquipmentTypeLoader;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The last step of the data download: the building users (the names of reporters and executors)
 * and the equipment system types, which the report-type picker lists.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtraDataUpdaterTest {

    private StandInServer server;

    /**
     * The server must be running before login() can talk to it.
     */
    @Before
    public void setUp() throws Exception {
        server = SettingsStandIn.start();
        SettingsStandIn.login();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void savesTheBuildingUsersAndTheSystemTypes() {
        // Called on the test thread, with its results asserted immediately, so the test expects
        // update() to have stored everything by the time it returns.
        new ExtraDataUpdater().update();
        assertEquals("李四", UserDepartmentManager.getInstance().getUser(2L).getUserName());
        // setup() drives create, start and resume, so the list is filled from the stored system
        // types before it is read.
        SelectReportTypeActivity picker = Robolectric.buildActivity(SelectReportTypeActivity.class).setup().get();
        ListView types = (ListView) picker.findViewById(R.id.list);
        assertEquals(3, types.getAdapter().getCount());
        assertEquals("消防系统", types.getAdapter().getItem(0));
    }

    @Test
    public void aTypeLoadedByItsIdIsStored() throws Exception {
        // A one-element array lets the anonymous callback set the flag, since locals captured by
        // an inner class must be effectively final.
        final boolean[] done = new boolean[1];
        EquipmentTypeLoader.loadEquipmentType(202, new EquipmentTypeLoader.EquipmentTypeCallback() {
            @Override
            public void onComplete() {
                done[0] = true;
            }
        });
        // Waits until onComplete has set the flag, so the search runs only after type 202 is
        // stored.
        SettingsStandIn.await(done);
        assertEquals(1, EquipmentDataManager.getInstance().searchEquipmentTypes("水泵").size());
    }

    @Test
    public void clearingDepartmentsEmptiesThem() {
        // A single department is saved straight through the repository, so the count before
        // clearing is exactly 1.
        RepositoryProvider.getDataRepository().saveDepartments(Arrays.asList(new Department(5, "工程部")));
        assertEquals(1, DepartmentManager.getInstance().getDepartments().size());
        DepartmentManager.getInstance().clearDepartments();
        assertEquals(0, DepartmentManager.getInstance().getDepartments().size());
    }
}
