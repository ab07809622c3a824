/*
 * Builds paged lists of InfogetItem summaries, ten buildings per page, from
 * BuildingLocationManager. One method fills in only the building and sets every count to -1. The
 * other also asks EquipmentManager and BuildingLocationManager for per-building figures, which
 * costs five count calls for each building on the page.
 */
package com.calvetor.manager;

import com.calvetor.bean.EquipmentQueryCondition;
import com.calvetor.bean.InfogetItem;
import com.calvetor.dao.Building;

import java.util.ArrayList;
import java.util.List;

public class BuildingInfoManager {

    /**
     * Lazily created shared instance, built on the first getInstance call; the class keeps no
     * other state.
     */
    private static BuildingInfoManager instance;

    private BuildingInfoManager() {

    }

    public static BuildingInfoManager getInstance() {
        if (instance == null) {
            instance = new BuildingInfoManager();
        }
        return instance;
    }

    /**
     * Returns at most ten items for the given page, in the order BuildingLocationManager gives
     * them; an empty page yields an empty list. Every count is set to -1, which sets these items
     * apart from a real count of zero.
     */
    public List<InfogetItem> getBuildingInfoList(int mCurrentPage) {

        List<Building> buildings = BuildingLocationManager.getInstance().getBuildingsByPage(mCurrentPage, 10);
        List<InfogetItem> infogetItems = new ArrayList<>();
        for (Building building : buildings) {
            InfogetItem infogetItem = new InfogetItem();
            infogetItem.setBuilding(building);
            infogetItem.setEquipmentCount(-1);
            infogetItem.setQrcodeCount(-1);
            infogetItem.setApartmentCount(-1);
            infogetItem.setFloorCount(-1);
            infogetItem.setLocationCount(-1);
            infogetItems.add(infogetItem);

        }
        return infogetItems;
    }

    public List<InfogetItem> getBuildingInfoListWithCounts(int mCurrentPage) {

        List<Building> buildings = BuildingLocationManager.getInstance().getBuildingsByPage(mCurrentPage, 10);
        List<InfogetItem> infogetItems = new ArrayList<>();
        for (Building building : buildings) {
            // Condition for countEquipmentsMatching, limited to this building and given a
            // neqStatus of -1; its match count is stored as the item's qrcode count.
            EquipmentQueryCondition queryCondition = new EquipmentQueryCondition();
            queryCondition.setBuildingId(building.getBuildingId());
            queryCondition.setNeqStatus(-1);

            InfogetItem infogetItem = new InfogetItem();
            infogetItem.setBuilding(building);
            // The equipment count comes from countEquipmentsByQrcode, keyed only by the building
            // id.
            int deviceCount = EquipmentManager.getInstance().countEquipmentsByQrcode(building.getBuildingId());
            int completeCount = EquipmentManager.getInstance().countEquipmentsMatching(queryCondition);
            int prepareCount = BuildingLocationManager.getInstance().getLocationCount(building.getBuildingId());
            int errorCount = BuildingLocationManager.getInstance().getFloorCount(building.getBuildingId());
            int totalCount = BuildingLocationManager.getInstance().getApartmentCount(building.getBuildingId());
            // Each setter takes the value of the getter it matches by name: prepareCount holds the
            // location count, errorCount the floor count and totalCount the apartment count.
            infogetItem.setEquipmentCount(deviceCount);
            infogetItem.setQrcodeCount(completeCount);
            infogetItem.setApartmentCount(totalCount);
            infogetItem.setFloorCount(errorCount);
            infogetItem.setLocationCount(prepareCount);
            infogetItems.add(infogetItem);

        }
        return infogetItems;
    }
}
