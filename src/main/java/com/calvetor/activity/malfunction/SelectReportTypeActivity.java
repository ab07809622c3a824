/*
 * Lists every equipment system type for a single choice, with the type whose id came in
 * "equipment_system_type_id" pre-checked. Tapping a row stores that type's id as a string in the
 * "activity_state" preferences under "report_type_id", returns the type as "equipment_system_type"
 * with RESULT_OK, and closes the screen. The list rows and the types list share the same order, so
 * a row position indexes the type directly.
 */
package com.calvetor.activity.malfunction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calvetor.R;
import com.calvetor.activity.common.BaseActivity;
import com.calvetor.dao.EquipmentSystemType;
import com.calvetor.manager.EquipmentDataManager;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.util.PreferenceUtil;
import com.calvetor.util.StringUtils;
import com.calvetor.view.CommonTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择故障报修类型（系统类型）：当前类型（"equipment_system_type_id"）预先选中，
 * 点选后以 "equipment_system_type" 返回，并记下作为下次的默认类型（"report_type_id"）
 */
public class SelectReportTypeActivity extends BaseActivity {

    /**
     * Row positions in the adapter equal indexes in this list, which the click handler relies on.
     */
    private List<EquipmentSystemType> types;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_list);
        types = EquipmentDataManager.getInstance().getAllSystemTypes();
        // With no extra this is null, and no row is pre-checked.
        Long currentId = (Long) getIntent().getSerializableExtra("equipment_system_type_id");

        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title);
        titleView.setTitleText(R.string.select_report_type);
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.finishActivitySlideOut(SelectReportTypeActivity.this);
            }
        });

        List<String> names = new ArrayList<>();
        for (EquipmentSystemType type : types) {
            // A type with an empty name still gets a row, labelled with the unknown-type string,
            // so positions stay aligned with types.
            names.add(StringUtils.isEmpty(type.getSystemTypeName()) ? getString(R.string.unknown_equipment_type) : type.getSystemTypeName());
        }
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
        // The null check sits in the loop condition, so a missing id skips the loop completely.
        // The comparison is by long value. If two types shared an id, the later one would end up
        // checked, because single-choice mode keeps one row.
        for (int i = 0; currentId != null && i < types.size(); i++) {
            if (types.get(i).getSystemTypeId() == currentId.longValue()) {
                listView.setItemChecked(i, true);
            }
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EquipmentSystemType type = types.get(position);
                // The id is stored as text, for example 7 becomes "7". Any reader of
                // "report_type_id" must parse it back.
                PreferenceUtil.putString(getApplicationContext(), "report_type_id", String.valueOf(type.getSystemTypeId()), "activity_state");
                Intent intent = new Intent();
                intent.putExtra("equipment_system_type", type);
                setResult(RESULT_OK, intent);
                ActivityNavigator.finishActivitySlideOut(SelectReportTypeActivity.this);
            }
        });
    }
}
