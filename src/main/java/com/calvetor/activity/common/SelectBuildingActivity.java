/*
 * Shows a single-choice list of buildings and returns the tapped one as a Building object. When
 * the intent carries no list, every building is loaded from BuildingLocationManager. The name list
 * is built in the same order as buildings, so the tapped position indexes straight into buildings.
 * The current building is checked by comparing its string id, and the title back button closes the
 * screen without setting a result.
 */
package com.calvetor.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calvetor.R;
import com.calvetor.dao.Building;
import com.calvetor.manager.BuildingLocationManager;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.view.CommonTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择楼宇：列出传入的楼宇（"buildings"），没有时列出全部楼宇；当前楼宇（"building"）预先选中，
 * 点选后以 "building" 返回
 */
public class SelectBuildingActivity extends BaseActivity {

    /**
     * Field rather than local so the item click listener can reach the same list the names were
     * built from.
     */
    private List<Building> buildings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_list);
        buildings = (List<Building>) getIntent().getSerializableExtra("buildings");
        if (buildings == null) {
            buildings = BuildingLocationManager.getInstance().getAllBuildings();
        }
        Building current = (Building) getIntent().getSerializableExtra("building");

        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title);
        titleView.setTitleText(R.string.select_building);
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.finishActivitySlideOut(SelectBuildingActivity.this);
            }
        });

        List<String> names = new ArrayList<>();
        for (Building building : buildings) {
            names.add(building.getBuildingName());
        }
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
        // Ids are strings here, so they are compared with equals; the loop does nothing when no
        // current building was passed.
        for (int i = 0; current != null && i < buildings.size(); i++) {
            if (buildings.get(i).getBuildingId().equals(current.getBuildingId())) {
                listView.setItemChecked(i, true);
            }
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("building", buildings.get(position));
                setResult(RESULT_OK, intent);
                ActivityNavigator.finishActivitySlideOut(SelectBuildingActivity.this);
            }
        });
    }
}
