/*
 * Multi-select screen for the locations of a line; each subclass adapts its own location type T
 * through the three abstract hooks and passes the extra key and title through the constructor.
 * onCreate flattens every location of every apartment in the building into locationList, whose
 * indices match the list rows, and pre-checks each row whose location id occurs in the incoming
 * selection. confirm walks the rows in that same order and reuses the incoming object for a
 * location where one exists, otherwise creating one. It then renumbers sort from 0 and returns the
 * list under the same extra key.
 */
package com.calvetor.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.calvetor.R;
import com.calvetor.dao.Apartment;
import com.calvetor.dao.Location;
import com.calvetor.manager.BuildingLocationManager;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.view.CommonTitleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择线路（巡检路线、盯岗线路）的位置：列出建筑物（building_id）下的全部位置，已选位置（extraName）预先勾选；
 * 确定后按列表顺序返回选中的位置（extraName），原有位置保留其备注
 *
 * @param <T> 线路的位置
 */
public abstract class BaseSelectLineLocationActivity<T extends Serializable> extends BaseActivity {

    /**
     * One key serves both for reading the incoming selection and for returning the result, so the
     * caller reads the result back under the key it sent.
     */
    private final String extraName;
    private final int titleId;

    /**
     * Row order of the list view: index i here is row i, which is how checked state and confirm
     * map rows back to locations.
     */
    private List<Location> locationList = new ArrayList<>();
    private List<T> selectedLocations;
    private ListView listView;

    protected BaseSelectLineLocationActivity(String extraName, int titleId) {
        this.extraName = extraName;
        this.titleId = titleId;
    }

    /** 线路位置的位置id */
    protected abstract Long getLocationId(T location);

    /** 新选的位置 */
    protected abstract T newLocation(Long locationId);

    /**
     * Receives the item's position among the checked rows, so sorts run 0, 1, 2 and so on without
     * gaps, whatever sort the item carried before.
     */
    protected abstract void setSort(T location, int sort);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_keep_watch_line_location);
        String buildingId = getIntent().getStringExtra("building_id");
        selectedLocations = (List<T>) getIntent().getSerializableExtra(extraName);
        // Without an incoming selection no row starts checked, and every confirmed location comes
        // from newLocation.
        if (selectedLocations == null) {
            selectedLocations = new ArrayList<>();
        }

        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title);
        titleView.setTitleText(titleId);
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.finishActivitySlideOut(BaseSelectLineLocationActivity.this);
            }
        });

        // 建筑物下各单元的位置
        for (Apartment apartment : BuildingLocationManager.getInstance().getApartmentsByBuildingId(buildingId)) {
            locationList.addAll(BuildingLocationManager.getInstance().getLocationsByApartmentId(apartment.getApartmentId()));
        }
        List<String> names = new ArrayList<>();
        for (Location location : locationList) {
            names.add(location.getLocationName());
        }
        listView = (ListView) findViewById(R.id.list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < locationList.size(); i++) {
            if (findSelected(locationList.get(i).getLocationId()) != null) {
                listView.setItemChecked(i, true);
            }
        }

        Button confirmButton = (Button) findViewById(R.id.confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    /**
     * Linear search of the incoming selection by location id. Items whose id is null never match,
     * and with duplicate ids the first one wins.
     */
    private T findSelected(Long locationId) {
        for (T selected : selectedLocations) {
            if (getLocationId(selected) != null && getLocationId(selected).equals(locationId)) {
                return selected;
            }
        }
        return null;
    }

    private void confirm() {
        ArrayList<T> result = new ArrayList<>();
        for (int i = 0; i < locationList.size(); i++) {
            if (listView.isItemChecked(i)) {
                T location = findSelected(locationList.get(i).getLocationId());
                if (location == null) {
                    location = newLocation(locationList.get(i).getLocationId());
                }
                // result.size() is read before the add. For example, checked rows 0, 3 and 5 get
                // sorts 0, 1 and 2.
                setSort(location, result.size());
                result.add(location);
            }
        }
        Intent intent = new Intent();
        intent.putExtra(extraName, result);
        setResult(RESULT_OK, intent);
        ActivityNavigator.finishActivitySlideOut(this);
    }
}
