/*
 * Adapts the shared line-location selection screen to InspectionLocation. It gives the base class
 * the intent key and title, and tells it how to read a location id, create an item for a newly
 * chosen id and store that item's sort position.
 */
package com.calvetor.activity.inspection;

import com.calvetor.R;
import com.calvetor.activity.common.BaseSelectLineLocationActivity;
import com.calvetor.dao.InspectionLocation;

/**
 * 选择巡检路线的位置：列出建筑物（building_id）下的全部位置，已选位置（inspection_locations）预先勾选；
 * 确定后按列表顺序返回选中的位置（inspection_locations），原有位置保留其备注
 */
public class SelectInspectionLocationActivity extends BaseSelectLineLocationActivity<InspectionLocation> {

    public SelectInspectionLocationActivity() {
        super("inspection_locations", R.string.select_inspection_location);
    }

    @Override
    protected Long getLocationId(InspectionLocation location) {
        return location.getLocationId();
    }

    @Override
    protected InspectionLocation newLocation(Long locationId) {
        // New items carry only the location id; all other fields keep their defaults.
        InspectionLocation location = new InspectionLocation();
        location.setLocationId(locationId);
        return location;
    }

    @Override
    protected void setSort(InspectionLocation location, int sort) {
        // Receives the position the base class assigns from the list order.
        location.setSort(sort);
    }
}
