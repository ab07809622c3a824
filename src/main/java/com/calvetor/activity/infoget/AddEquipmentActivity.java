/*
 * Builds a new Equipment linked to a scanned QR code and its location, then sends it to
 * PreviewAddEquipmentActivity for confirmation. The QR code and location ids come from the
 * launching intent and are stored in fields so that next can attach them. A type picker dialog
 * sets equipmentType, and next checks the type and name before building the record. If the preview
 * returns RESULT_OK, this screen also returns RESULT_OK and closes; a cancelled preview leaves the
 * user here to edit.
 */
package com.calvetor.activity.infoget;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.activity.common.BaseActivity;
import com.calvetor.dao.Equipment;
import com.calvetor.dao.EquipmentSiteRelation;
import com.calvetor.dao.EquipmentType;
import com.calvetor.manager.EquipmentDataManager;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.util.StringUtils;
import com.calvetor.view.CommonTitleView;
import com.calvetor.view.ToastUtil;
import com.calvetor.view.dialog.ItemPickerDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 为二维码添加设备：选择设备类型，输入名称和自编号，下一步在 PreviewAddEquipmentActivity 确认保存
 */
public class AddEquipmentActivity extends BaseActivity {

    /**
     * 一个二维码下最多的设备数
     */
    public static final int MAX_EQUIPMENT_COUNT = 10;

    /**
     * Request code for the preview screen, checked in onActivityResult.
     */
    private static final int REQUEST_PREVIEW = 1;

    private String qrcodeId;
    private String buildingId;
    /**
     * Numeric ids default to 0 when the launching intent lacks them.
     */
    private long apartmentId;
    private long floorId;
    private long locationId;

    private TextView equipmentTypeView;
    private EditText equipmentNameInput;
    private EditText ownCodeInput;

    /**
     * Null until a type is picked in the dialog, which is what next checks first.
     */
    private EquipmentType equipmentType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_equipment);
        qrcodeId = getIntent().getStringExtra("qrcode_id");
        buildingId = getIntent().getStringExtra("building_id");
        apartmentId = getIntent().getLongExtra("apartment_id", 0);
        floorId = getIntent().getLongExtra("floor_id", 0);
        locationId = getIntent().getLongExtra("location_id", 0);

        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title);
        titleView.setTitleText(R.string.add_equipment);
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.finishActivitySlideOut(AddEquipmentActivity.this);
            }
        });
        titleView.setRightText(R.string.next_step);
        titleView.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });

        equipmentTypeView = (TextView) findViewById(R.id.equipment_type);
        equipmentNameInput = (EditText) findViewById(R.id.equipment_name);
        ownCodeInput = (EditText) findViewById(R.id.own_code);

        // types and typeNames share indexes, so the index chosen in the picker maps straight back
        // to an EquipmentType.
        final List<EquipmentType> types = EquipmentDataManager.getInstance().getAllEquipmentTypes();
        final List<String> typeNames = new ArrayList<String>();
        for (EquipmentType type : types) {
            typeNames.add(type.getEquipmentTypeName());
        }
        equipmentTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemPickerDialog dialog = new ItemPickerDialog(AddEquipmentActivity.this,
                        R.style.listview_AlertDialog_style, typeNames, getString(R.string.please_select_equipment_type));
                dialog.setItemSelectListener(new ItemPickerDialog.ItemSelectListener() {
                    @Override
                    public void onItemSelected(int selectedIndex, String selectedValue) {
                        // Stores the object for next to read its id, and shows its name in the
                        // view.
                        equipmentType = types.get(selectedIndex);
                        equipmentTypeView.setText(selectedValue);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                // Back or a touch outside closes the dialog and leaves the previous choice
                // unchanged.
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        });
    }

    private void next() {
        if (equipmentType == null) {
            ToastUtil.showToast(getApplicationContext(), R.string.please_select_equipment_type);
            return;
        }
        // Trimmed, so a name of only spaces counts as empty and is rejected.
        String name = equipmentNameInput.getText().toString().trim();
        if (StringUtils.isEmpty(name)) {
            equipmentNameInput.requestFocus();
            ToastUtil.showToast(getApplicationContext(), getString(R.string.plz_input_equipment_name));
            return;
        }
        Equipment equipment = new Equipment();
        // A random UUID string gives the new equipment an id before it is saved anywhere.
        equipment.setEquipmentId(UUID.randomUUID().toString());
        equipment.setEquipmentName(name);
        String ownCode = ownCodeInput.getText().toString().trim();
        // An own code left blank is stored as null rather than as an empty string.
        equipment.setOwnCode(StringUtils.isEmpty(ownCode) ? null : ownCode);
        equipment.setEquipmentTypeId(equipmentType.getEquipmentTypeId());
        // 10：等待上传
        equipment.setStatus(10);
        equipment.setCreateTime(new Date());
        // Links the new equipment's id to the QR code and to the building, apartment, floor and
        // location ids received from the intent.
        equipment.setEquipmentLocationRel(new EquipmentSiteRelation(equipment.getEquipmentId(), qrcodeId,
                locationId, floorId, apartmentId, buildingId));

        Intent intent = new Intent(getApplicationContext(), PreviewAddEquipmentActivity.class);
        intent.putExtra("equipment", equipment);
        ActivityNavigator.startActivityForResultSlideIn(this, intent, REQUEST_PREVIEW);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed preview closes this screen; any other result keeps the entered values
        // on screen.
        if (requestCode == REQUEST_PREVIEW && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            ActivityNavigator.finishActivitySlideOut(this);
        }
    }
}
