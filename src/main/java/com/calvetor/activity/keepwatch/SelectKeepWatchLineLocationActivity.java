/*
 * Specialises the generic line-location picker for PatrolLineLocation items. The base class drives
 * listing, selection and return, and these three hooks tell it how to read an item's location id,
 * build a new item for an id, and store the item's sort position.
 */
package com.calvetor.activity.keepwatch;

import com.calvetor.R;
import com.calvetor.activity.common.BaseSelectLineLocationActivity;
import com.calvetor.dao.PatrolLineLocation;

/**
 * 选择盯岗线路的位置：列出建筑物（building_id）下的全部位置，已选位置（patrol_line_locations）预先勾选；
 * 确定后按列表顺序返回选中的位置（patrol_line_locations），原有位置保留其备注
 */
public class SelectKeepWatchLineLocationActivity extends BaseSelectLineLocationActivity<PatrolLineLocation> {

    public SelectKeepWatchLineLocationActivity() {
        // Passes the extra key under which the locations travel, and the title string resource.
        super("patrol_line_locations", R.string.select_keep_watch_location);
    }

    @Override
    protected Long getLocationId(PatrolLineLocation location) {
        return location.getLocationId();
    }

    @Override
    protected PatrolLineLocation newLocation(Long locationId) {
        PatrolLineLocation location = new PatrolLineLocation();
        location.setLocationId(locationId);
        return location;
    }

    @Override
    protected void setSort(PatrolLineLocation location, int sort) {
        location.setSort(sort);
    }
}
