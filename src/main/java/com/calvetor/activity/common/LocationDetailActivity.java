package com.calvetor.activity.common;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.dao.Equipment;
import com.calvetor.manager.BuildingLocationManager;
import com.calvetor.manager.EquipmentManager;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.view.CommonTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 位置详情（"location_id"）：位置的完整名称和位置下的设备
 */
public class LocationDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_detail);
        long locationId = getIntent().getLongExtra("location_id", 0L);

        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title);
        titleView.setTitleText(R.string.location_detail);
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.finishActivitySlideOut(LocationDetailActivity.this);
            }
        });

        ((TextView) findViewById(R.id.location_name)).setText(BuildingLocationManager.getInstance().getLocationPath(locationId));
        List<Equipment> equipments = EquipmentManager.getInstance().listEquipmentsByLocationAndStatusRange(locationId, 1, 0);
        List<String> names = new ArrayList<>();
        if (equipments != null) {
            for (Equipment equipment : equipments) {
                names.add(equipment.getEquipmentName());
            }
        }
        ((ListView) findViewById(R.id.list)).setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }
}
