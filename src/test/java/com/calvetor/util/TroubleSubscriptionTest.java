/*
 * Round-trips a trouble subscription through the server that StandInTestSupport.start() runs.
 * subscribe() posts locations and system types and turns the callback into a status code. The test
 * then loads the user's subscription and checks that the building, apartment and system type come
 * back.
 */
package com.calvetor.util;

import static org.junit.Assert.assertEquals;

import com.calvetor.bean.BaseLocation;
import com.calvetor.dao.Apartment;
import com.calvetor.dao.Building;
import com.calvetor.dao.EquipmentSystemType;
import com.calvetor.net.StandInTestSupport;
import com.calvetor.stub.StandInServer;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A subscription posted through TroubleSubscription comes back from the server stand-in in the
 * user's subscription.
 */
@RunWith(RobolectricTestRunner.class)
public class TroubleSubscriptionTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInTestSupport.start();
        StandInTestSupport.login("zhangsan", "zhang123");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns 200 when onSuccess runs and the server's error code when onError runs; the initial
     * -1 remains only if the wait ends without either.
     */
    private int subscribe(String buildingId) throws InterruptedException {
        final int[] code = {-1};
        final boolean[] done = new boolean[1];
        // The two locations differ in their second argument, and the load below returns the one
        // given 1 as a building and the one given 2 as an apartment.
        TroubleSubscription.subscribe(Arrays.asList(new BaseLocation(buildingId, 1, "b"), new BaseLocation("110", 2, "a")),
                Arrays.asList(new EquipmentSystemType(1, "fire", 1)), new TroubleSubscription.SubscribeCallback() {
                    @Override
                    public void onSuccess() {
                        code[0] = 200;
                        done[0] = true;
                    }

                    @Override
                    public void onError(int errorCode) {
                        code[0] = errorCode;
                        done[0] = true;
                    }
                });
        StandInTestSupport.await(done);
        return code[0];
    }

    @Test
    public void subscriptionIsStoredAndLoadedBack() throws Exception {
        assertEquals(200, subscribe("B100"));

        final Object[] got = new Object[3];
        final boolean[] done = new boolean[1];
        // onError only ends the wait, so a failed load leaves got holding nulls and the test fails
        // on the null building list rather than on an assert.
        TroubleSubscription.loadMySubscription(new TroubleSubscription.LoadCallback() {
            @Override
            public void onSuccess(List<Building> buildings, List<Apartment> apartments, List<EquipmentSystemType> types) {
                got[0] = buildings;
                got[1] = apartments;
                got[2] = types;
                done[0] = true;
            }

            @Override
            public void onError(int errorCode) {
                done[0] = true;
            }
        });
        StandInTestSupport.await(done);
        // The lists come back through an untyped Object array and are cast back one element at a
        // time.
        List<?> buildings = (List<?>) got[0];
        assertEquals(1, buildings.size());
        assertEquals("B100", ((Building) buildings.get(0)).getBuildingId());
        // The apartment id sent as the text "110" comes back as the number 110.
        assertEquals(110, ((Apartment) ((List<?>) got[1]).get(0)).getApartmentId());
        assertEquals(1, ((EquipmentSystemType) ((List<?>) got[2]).get(0)).getSystemTypeId());
    }
}
