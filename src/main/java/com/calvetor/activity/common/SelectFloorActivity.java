/*
 * Shows a single-choice list of floors and returns the tapped Floor. The list comes from the
 * "floors" extra or, failing that, from BuildingLocationManager by apartment id. In that lookup, a
 * passed Apartment supplies the id only when apartment_id is absent or 0. Rows are built in list
 * order, so the tapped position indexes into floors. The current floor is checked by numeric id,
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
import com.calvetor.dao.Apartment;
import com.calvetor.dao.Floor;
import com.calvetor.manager.BuildingLocationManager;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.view.CommonTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择楼层：列出传入的楼层（"floors"），没有时列出公寓（"apartment_id" 或 "apartment"）下的楼层；
 * 当前楼层（"floor"）预先选中，点选后以 "floor" 返回
 */
public class SelectFloorActivity extends BaseActivity {

    /**
     * Held as a field so the click listener returns the same Floor objects that produced the
     * visible names.
     */
    private List<Floor> floors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_list);
        floors = (List<Floor>) getIntent().getSerializableExtra("floors");
        Floor current = null;
        if (floors == null) {
            long apartmentId = getIntent().getLongExtra("apartment_id", 0L);
            Apartment apartment = (Apartment) getIntent().getSerializableExtra("apartment");
            // 0 serves as "no id given", so the Apartment object is consulted only in that case.
            if (apartmentId == 0L && apartment != null) {
                apartmentId = apartment.getApartmentId();
            }
            floors = BuildingLocationManager.getInstance().getFloorsByApartmentId(apartmentId);
        }
        // Read after either source of the list, so the preselection works whether the floors were
        // passed in or loaded.
        current = (Floor) getIntent().getSerializableExtra("floor");

        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title);
        titleView.setTitleText(R.string.select_floor);
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.finishActivitySlideOut(SelectFloorActivity.this);
            }
        });

        List<String> names = new ArrayList<>();
        for (Floor floor : floors) {
            names.add(floor.getFloorName());
        }
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
        // Compares numeric floor ids; with no current floor, the condition stops the loop before
        // any row is checked.
        for (int i = 0; current != null && i < floors.size(); i++) {
            if (floors.get(i).getFloorId() == current.getFloorId()) {
                listView.setItemChecked(i, true);
            }
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("floor", floors.get(position));
                setResult(RESULT_OK, intent);
                ActivityNavigator.finishActivitySlideOut(SelectFloorActivity.this);
            }
        });
    }
}
