/*
 * Shows a single-choice list of apartments and returns the one that is tapped. The list comes from
 * the intent when supplied; otherwise BuildingLocationManager loads it by building id, and a
 * passed Building object supplies that id only when none is given. Names are added in list order,
 * so an adapter position is also the index into apartments used by the click handler. Tapping sets
 * RESULT_OK and closes the screen, while the title back button closes it without setting a result.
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
import com.calvetor.dao.Building;
import com.calvetor.manager.BuildingLocationManager;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.view.CommonTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择公寓：列出传入的公寓（"apartments"），没有时列出楼宇（"building_id" 或 "building"）下的公寓；
 * 当前公寓（"apartment"）预先选中，点选后以 "apartment" 返回
 */
public class SelectApartmentActivity extends BaseActivity {

    /**
     * Kept as a field so the click listener can map a tapped position back to its Apartment
     * object.
     */
    private List<Apartment> apartments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_list);
        apartments = (List<Apartment>) getIntent().getSerializableExtra("apartments");
        if (apartments == null) {
            String buildingId = getIntent().getStringExtra("building_id");
            Building building = (Building) getIntent().getSerializableExtra("building");
            // An explicit building_id takes priority over the id of the Building object.
            if (buildingId == null && building != null) {
                buildingId = building.getBuildingId();
            }
            apartments = BuildingLocationManager.getInstance().getApartmentsByBuildingId(buildingId);
        }
        Apartment current = (Apartment) getIntent().getSerializableExtra("apartment");

        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title);
        titleView.setTitleText(R.string.select_apartment);
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.finishActivitySlideOut(SelectApartmentActivity.this);
            }
        });

        List<String> names = new ArrayList<>();
        for (Apartment apartment : apartments) {
            names.add(apartment.getApartmentName());
        }
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
        // Matches by apartment id rather than by object reference; when no current apartment was
        // passed, the loop condition fails at once and nothing is checked.
        for (int i = 0; current != null && i < apartments.size(); i++) {
            if (apartments.get(i).getApartmentId() == current.getApartmentId()) {
                listView.setItemChecked(i, true);
            }
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The Apartment object itself is returned, not just its name or id.
                intent.putExtra("apartment", apartments.get(position));
                setResult(RESULT_OK, intent);
                ActivityNavigator.finishActivitySlideOut(SelectApartmentActivity.this);
            }
        });
    }
}
