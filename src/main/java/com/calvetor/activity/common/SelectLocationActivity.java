/*
 * Shows a single-choice list of locations and returns the tapped Location. The list comes from the
 * "locations" extra or, failing that, from BuildingLocationManager by floor id. In that lookup, a
 * passed Floor supplies the id only when floor_id is absent or 0. Names are added in list order,
 * so the tapped position indexes into locations. The current location is checked by its string id,
 * and the title back button closes the screen without setting a result.
 */
package com.calvetor.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calvetor.R;
import com.calvetor.dao.Floor;
import com.calvetor.dao.Location;
import com.calvetor.manager.BuildingLocationManager;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.view.CommonTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择位置：列出传入的位置（"locations"），没有时列出楼层（"floor_id" 或 "floor"）下的位置；
 * 当前位置（"location"）预先选中，点选后以 "location" 返回
 */
public class SelectLocationActivity extends BaseActivity {

    /**
     * Field so the click listener can turn a position back into the Location object that is
     * returned.
     */
    private List<Location> locations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_list);
        locations = (List<Location>) getIntent().getSerializableExtra("locations");
        if (locations == null) {
            long floorId = getIntent().getLongExtra("floor_id", 0L);
            Floor floor = (Floor) getIntent().getSerializableExtra("floor");
            // A floor_id of 0 is treated as missing, and only then is the Floor object's id used.
            if (floorId == 0L && floor != null) {
                floorId = floor.getFloorId();
            }
            locations = BuildingLocationManager.getInstance().getLocationsByFloorId(floorId);
        }
        Location current = (Location) getIntent().getSerializableExtra("location");

        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title);
        titleView.setTitleText(R.string.select_location);
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.finishActivitySlideOut(SelectLocationActivity.this);
            }
        });

        List<String> names = new ArrayList<>();
        for (Location location : locations) {
            names.add(location.getLocationName());
        }
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
        for (int i = 0; current != null && i < locations.size(); i++) {
            // Location ids are compared with equals as strings; when no current location is given,
            // the loop body never runs.
            if (locations.get(i).getLocationId().equals(current.getLocationId())) {
                listView.setItemChecked(i, true);
            }
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("location", locations.get(position));
                setResult(RESULT_OK, intent);
                ActivityNavigator.finishActivitySlideOut(SelectLocationActivity.this);
            }
        });
    }
}
