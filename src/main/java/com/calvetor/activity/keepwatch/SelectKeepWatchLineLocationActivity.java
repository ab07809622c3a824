package com.calvetor.activity.keepwatch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.calvetor.R;
import com.calvetor.activity.common.BaseActivity;
import com.calvetor.dao.Apartment;
import com.calvetor.dao.Location;
import com.calvetor.dao.PatrolLineLocation;
import com.calvetor.manager.BuildingLocationManager;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.view.CommonTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择盯岗线路的位置：列出建筑物（building_id）下的全部位置，已选位置（patrol_line_locations）预先勾选；
 * 确定后按列表顺序返回选中的位置（patrol_line_locations），原有位置保留其备注
 */
public class SelectKeepWatchLineLocationActivity extends BaseActivity {

    private List<Location> locationList = new ArrayList<>();
    private List<PatrolLineLocation> selectedLocations;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_keep_watch_line_location);
        String buildingId = getIntent().getStringExtra("building_id");
        selectedLocations = (List<PatrolLineLocation>) getIntent().getSerializableExtra("patrol_line_locations");
        if (selectedLocations == null) {
            selectedLocations = new ArrayList<>();
        }

        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title);
        titleView.setTitleText(R.string.select_keep_watch_location);
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.finishActivitySlideOut(SelectKeepWatchLineLocationActivity.this);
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

    private PatrolLineLocation findSelected(Long locationId) {
        for (PatrolLineLocation selected : selectedLocations) {
            if (selected.getLocationId() != null && selected.getLocationId().equals(locationId)) {
                return selected;
            }
        }
        return null;
    }

    private void confirm() {
        ArrayList<PatrolLineLocation> result = new ArrayList<>();
        for (int i = 0; i < locationList.size(); i++) {
            if (listView.isItemChecked(i)) {
                PatrolLineLocation location = findSelected(locationList.get(i).getLocationId());
                if (location == null) {
                    location = new PatrolLineLocation();
                    location.setLocationId(locationList.get(i).getLocationId());
                }
                location.setSort(result.size());
                result.add(location);
            }
        }
        Intent intent = new Intent();
        intent.putExtra("patrol_line_locations", result);
        setResult(RESULT_OK, intent);
        ActivityNavigator.finishActivitySlideOut(this);
    }
}
