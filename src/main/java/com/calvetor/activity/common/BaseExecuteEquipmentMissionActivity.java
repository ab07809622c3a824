/*
 * Runs an equipment mission screen, whether inspection, upkeep or detection. It reads the QR code,
 * location and equipment type from the launching intent and lets the subclass fill the type and
 * equipment tables in loadData, with addEquipments as the helper that does so. It then shows one
 * selectable row per equipment type, under a location header and above a footer with malfunction
 * and commit buttons. Selection state lives in equipmentTypes, equipmentsByType and
 * malfunctionReports; onEvent applies EventBus events to these and to the adapter. Commit passes
 * the current lists to the subclass through onDataLoaded, and leaving asks for confirmation first.
 */
package com.calvetor.activity.common;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.adapter.ExecuteMissionAdapter;
import com.calvetor.bean.ExecuteMissionItem;
import com.calvetor.dao.Equipment;
import com.calvetor.dao.EquipmentField;
import com.calvetor.dao.EquipmentType;
import com.calvetor.dao.MalfunctionReport;
import com.calvetor.event.ExecuteEquipmentMissionEvent;
import com.calvetor.manager.EquipmentManager;
import com.calvetor.manager.EquipmentDataManager;
import com.calvetor.repository.RepositoryProvider;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.util.EquipmentFieldUtil;
import com.calvetor.util.StringUtils;
import com.calvetor.view.CommonTitleView;
import com.calvetor.view.ToastUtil;
import com.calvetor.view.dialog.ConfirmDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseExecuteEquipmentMissionActivity  extends BaseExecuteMissionActivity {
    /**
     * Zero means no location was passed; onCreate then resolves it from the QR code.
     */
    protected long locationId;
    protected String qrcodeId;
    protected long equipmentTypeId;
    /**
     * Type rows, keyed by the type id cast to int; each type's child list holds the equipment
     * shown under that row.
     */
    SparseArray<EquipmentType> equipmentTypes;
    List<MalfunctionReport> malfunctionReports;
    /**
     * Per-type equipment lists, keyed like equipmentTypes, that commit hands to onDataLoaded.
     * After buildMissionItems, each entry is the same list object as that type's child list, so
     * status changes made through one are seen through the other.
     */
    protected SparseArray<List<Equipment>> equipmentsByType;
    ListView listView;
    ExecuteMissionAdapter missionAdapter;
    private ProgressBar loadingBar;
    private TextView gpsLocationView;
    private View loadingFrame;
    /**
     * These hold the same values as the base malfunctionRequestCode and
     * malfunctionRemoveRequestCode, so results with either code are handled by the base
     * onActivityResult.
     */
    protected final int malfunctionRequestCode2 = 21342;
    protected final int malfunctionRemoveRequestCode2 = 21341;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_execute_equipment_mission);
        // Registration comes before any data loading so that events posted during setup are
        // received; onDestroy unregisters.
        EventBus.getDefault().register(this);

        qrcodeId = getIntent().getStringExtra("qrcode_id");
        locationId = getIntent().getLongExtra("location_id", 0);
        equipmentTypeId = getIntent().getLongExtra("equipment_type_id", 0);
        equipmentTypes = new SparseArray<>();
        malfunctionReports = new ArrayList<>();
        equipmentsByType = new SparseArray<>();
        // The intent default of 0 is treated as "no location", so the id is looked up by QR code
        // instead.
        if (locationId == 0) {
            locationId = RepositoryProvider.getEquipmentRepository().getLocationIdByQrcode(qrcodeId);
        }
        // Order matters: loadData must fill equipmentTypes before initAdapter builds the rows from
        // it, and initListViews must find the list and loading views before initAdapter uses them.
        loadData();
        initTitle();
        initContent();
        initListViews();
        initAdapter();
    }

    /**
     * Expected to populate equipmentTypes and equipmentsByType; anything it fills after
     * initAdapter has run is not turned into rows by buildMissionItems.
     */
    protected abstract void loadData();

    /**
     * Called when the commit button is pressed, with the current selections and reports, not when
     * loading finishes.
     */
    protected abstract void onDataLoaded(SparseArray<List<Equipment>> equipmentsByType, List<MalfunctionReport> malfunctionReports);

    /**
     * Runs after loadData and the title, but before the list views exist.
     */
    protected abstract void initContent();

    private void initTitle() {
        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title);
        // 1: inspection, 3: upkeep, otherwise detection
        if (getMissionType() == 1) {
            titleView.setTitleText(R.string.inspection);
        } else if (getMissionType() == 3) {
            titleView.setTitleText(R.string.upkeep);
        } else {
            titleView.setTitleText(R.string.detection);
        }
        titleView.setLeftOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Passed to the fill screen as "maintenance_circle".
     */
    protected abstract int getTaskType();

    /**
     * Chooses the title and is passed on as "maintenance_type"; addEquipments also uses it to pick
     * which field definitions to attach.
     */
    protected abstract int getMissionType();

    private void initListViews() {
        listView = (ListView) findViewById(R.id.list);
        loadingBar = (ProgressBar) findViewById(R.id.loading);
        loadingFrame = findViewById(R.id.loading_frame);
        // Header and footer are added here, before initAdapter calls setAdapter.
        addHeaderView();
        addFooterView();
    }

    /**
     * Builds the rows, wires clicks on type rows, and hides the loading frame once the adapter is
     * attached.
     */
    @SuppressWarnings("unchecked")
    private void initAdapter() {
        missionAdapter = new ExecuteMissionAdapter(buildMissionItems(), this);
        listView.setAdapter(missionAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击设备类型：填写该类型设备的任务信息，结果以事件（1003-1006）返回
                Object item = parent.getItemAtPosition(position);
                // Only rows of type 0, the equipment type rows, respond; header and footer
                // positions yield other objects and are ignored.
                if (item instanceof ExecuteMissionItem && ((ExecuteMissionItem) item).type == 0) {
                    EquipmentType equipmentType = ((ExecuteMissionItem) item).equipmentType;
                    Intent intent = new Intent(getApplicationContext(), FillEquipmentMissionInfoActivity.class);
                    // Passes the type's whole child list, including both selected and unselected
                    // equipment, as a serializable extra.
                    intent.putExtra("equipments", (Serializable) equipmentType.getChildEquipments());
                    intent.putExtra("maintenance_type", getMissionType());
                    intent.putExtra("maintenance_circle", getTaskType());
                    intent.putExtra("qrcode_id", qrcodeId);
                    intent.putExtra("location_id", locationId);
                    intent.putExtra("equipment_type_id", equipmentType.getEquipmentTypeId());
                    ActivityNavigator.startActivitySlideIn(BaseExecuteEquipmentMissionActivity.this, intent);
                }
            }
        });

        // Loading ends as soon as the adapter is set; nothing waits for the data here.
        loadingBar.setProgress(100);
        loadingFrame.setVisibility(View.GONE);
    }

    /**
     * Makes one row of type 0 per entry in equipmentTypes, in SparseArray key order. With no
     * types, the list is empty.
     */
    private List<ExecuteMissionItem> buildMissionItems() {
        List<ExecuteMissionItem> items = new ArrayList<>();
        if (equipmentTypes != null && equipmentTypes.size() > 0) {
            for (int i = 0; i < equipmentTypes.size(); i++) {
                EquipmentType equipmentType = equipmentTypes.valueAt(i);
                items.add(new ExecuteMissionItem(0, true, equipmentType, null));
                // Overwrites any list that addEquipments stored for this type with the type's own
                // child list, so both tables share one list from here on.
                equipmentsByType.put((int) equipmentType.getEquipmentTypeId(), equipmentType.getChildEquipments());
            }
        }
        return items;
    }

    /**
     * The header shows the location card and a select-all checkbox. bindLocationCard also sets the
     * base gpsTextView from the card.
     */
    private void addHeaderView() {
        View view = getLayoutInflater().inflate(R.layout.list_execute_mission_header_select_item, null);
        bindLocationCard(locationId, view.findViewById(R.id.location_card));

        CheckBox selectAll = (CheckBox) view.findViewById(R.id.select_all);
        gpsLocationView = (TextView) view.findViewById(R.id.gps_location);
        selectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    missionAdapter.selectAll();
                } else {
                    missionAdapter.unSelectAll();
                }
            }
        });
        // The header adds one to list positions, so row positions are offset by one from adapter
        // item indexes.
        listView.addHeaderView(view);
    }

    /**
     * The report button opens ReportMalfunctionEntityActivity for a result. The base
     * onActivityResult then adds the returned report through addMalfunctionReport.
     */
    private void addFooterView() {
        View view = getLayoutInflater().inflate(R.layout.list_execute_mission_button_item, null);
        final Button malfunction = (Button) view.findViewById(R.id.report_malfunction);
        Button commit = (Button) view.findViewById(R.id.commit);

        malfunction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ReportMalfunctionEntityActivity.class);
                intent.putExtra("qrcode_id", qrcodeId);
                intent.putExtra("location_id", locationId);
                startActivityForResult(intent, malfunctionRequestCode);
            }
        });
        commit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over the live map and list, not copies; later events keep changing them.
                onDataLoaded(equipmentsByType, malfunctionReports);
            }
        });
        listView.addFooterView(view);
    }

    // Equipment status: 1 = selected, -1 = not selected
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExecuteEquipmentMissionEvent event) {
        // Cases 1 and 3 update the header's GPS text; cases 1001 to 1006 update selection state.
        // Other event types are ignored.
        switch (event.getEventType()) {
            case 1: // located
                if (gpsLocationView != null) {
                    gpsLocationView.setText((String) event.getValue());
                }
                break;
            case 3: // locating failed
                if (gpsLocationView != null) {
                    gpsLocationView.setText(getString(R.string.getting_gps_failed));
                }
                break;
            case 1001: // expand equipment type
                EquipmentType expandEquipmentType = (EquipmentType) event.getValue();
                // Expanding a type selects every child equipment; a null or empty child list is
                // skipped.
                if (expandEquipmentType.getChildEquipments() != null && expandEquipmentType.getChildEquipments().size() > 0) {
                    for (Equipment equipmentItem : expandEquipmentType.getChildEquipments()) {
                        equipmentItem.setStatus(1);
                    }
                }
                // The type's entry now points at the child list itself, so all children count as
                // chosen.
                equipmentsByType.put((int) expandEquipmentType.getEquipmentTypeId(), expandEquipmentType.getChildEquipments());
                if (missionAdapter != null) {
                    missionAdapter.expandEquipmentType((int) expandEquipmentType.getEquipmentTypeId());
                }
                break;
            case 1002: // pack up equipment type
                EquipmentType packUpEquipmentType = (EquipmentType) event.getValue();
                // Collapsing marks every equipment in the type's current list as unselected, then
                // drops the entry entirely.
                List<Equipment> selectedEquipmentList = equipmentsByType.get((int) packUpEquipmentType.getEquipmentTypeId());
                if (selectedEquipmentList != null && selectedEquipmentList.size() > 0) {
                    for (Equipment equipmentItem : selectedEquipmentList) {
                        equipmentItem.setStatus(-1);
                    }
                }
                equipmentsByType.remove((int) packUpEquipmentType.getEquipmentTypeId());
                if (missionAdapter != null) {
                    missionAdapter.collapseEquipmentType((int) packUpEquipmentType.getEquipmentTypeId());
                }
                break;

            case 1003: // select equipment
                Log.d("ExecuteEquipmentMission", "选择设备");
                Equipment selectedEquipment = (Equipment) event.getValue();
                // The event object's status is set first. The copy in the type's child list,
                // matched by indexOf, is set separately below, in case they are distinct objects.
                selectedEquipment.setStatus(1);
                List<Equipment> selectedTypeEquipments = equipmentsByType.get(selectedEquipment.getEquipmentTypeId().intValue());
                if (selectedTypeEquipments != null) {
                    // Remove then add moves a matching entry to the end, or appends it if absent,
                    // so it appears only once.
                    selectedTypeEquipments.remove(selectedEquipment);
                    selectedTypeEquipments.add(selectedEquipment);
                } else {
                    // First selection for a type not yet in the map starts a new list holding just
                    // this equipment.
                    selectedTypeEquipments = new ArrayList<>();
                    selectedTypeEquipments.add(selectedEquipment);
                    equipmentsByType.put(selectedEquipment.getEquipmentTypeId().intValue(), selectedTypeEquipments);
                }

                // The type must already be in equipmentTypes; this line dereferences the result
                // without a null check.
                EquipmentType equipmentType = equipmentTypes.get(selectedEquipment.getEquipmentTypeId().intValue());
                if (equipmentType.getChildEquipments() != null && equipmentType.getChildEquipments().indexOf(selectedEquipment) >= 0 &&
                        equipmentType.getChildEquipments().indexOf(selectedEquipment) < equipmentType.getChildEquipments().size()) {
                    equipmentType.getChildEquipments().get(equipmentType.getChildEquipments().indexOf(selectedEquipment)).setStatus(1);
                }

                if (missionAdapter != null) {
                    // Expanding is repeated on every selection, so the type row shows its children
                    // after the first pick.
                    missionAdapter.expandEquipmentType(selectedEquipment.getEquipmentTypeId().intValue());
                }
                break;
            case 1004: // unselect equipment
                Log.d("ExecuteEquipmentMission", "取消选择设备");
                Equipment unselectedEquipment = (Equipment) event.getValue();
                unselectedEquipment.setStatus(-1);
                List<Equipment> unselectedTypeEquipments = equipmentsByType.get(unselectedEquipment.getEquipmentTypeId().intValue());
                if (unselectedTypeEquipments != null) {
                    // Unselected equipment stays in the list with status -1 rather than being
                    // removed; unlike selection, no list is created when none exists.
                    unselectedTypeEquipments.remove(unselectedEquipment);
                    unselectedTypeEquipments.add(unselectedEquipment);
                }

                EquipmentType equipmentType1 = equipmentTypes.get(unselectedEquipment.getEquipmentTypeId().intValue());
                if (equipmentType1.getChildEquipments() != null && equipmentType1.getChildEquipments().indexOf(unselectedEquipment) >= 0 &&
                        equipmentType1.getChildEquipments().indexOf(unselectedEquipment) < equipmentType1.getChildEquipments().size()) {
                    equipmentType1.getChildEquipments().get(equipmentType1.getChildEquipments().indexOf(unselectedEquipment)).setStatus(-1);
                }

                // When no equipment of the type keeps status 1, the type row collapses; otherwise
                // only the list is redrawn. For example, unselecting the last of three selected
                // items leaves a count of 0 and collapses the row.
                if (unselectedTypeEquipments == null || countSelected(unselectedTypeEquipments) == 0) {
                    if (missionAdapter != null) {
                        missionAdapter.collapseEquipmentType(unselectedEquipment.getEquipmentTypeId().intValue());
                    }
                } else {
                    missionAdapter.notifyDataSetChanged();
                }
                break;
            case 1005: // equipment info changed
                Log.d("ExecuteEquipmentMission", "设备信息变更");
                Equipment updatedEquipment = (Equipment) event.getValue();

                // Keeps the changed equipment in the type's list, moved to the end or added,
                // without touching its status.
                List<Equipment> updatedTypeEquipments = equipmentsByType.get(updatedEquipment.getEquipmentTypeId().intValue());
                if (updatedTypeEquipments != null) {
                    updatedTypeEquipments.remove(updatedEquipment);
                    updatedTypeEquipments.add(updatedEquipment);
                } else {
                    updatedTypeEquipments = new ArrayList<>();
                    updatedTypeEquipments.add(updatedEquipment);
                    equipmentsByType.put(updatedEquipment.getEquipmentTypeId().intValue(), updatedTypeEquipments);
                }

                // In the child list, the changed equipment is swapped in at its existing index, so
                // the row order shown under the type stays the same.
                EquipmentType equipmentType2 = equipmentTypes.get(updatedEquipment.getEquipmentTypeId().intValue());
                if (equipmentType2.getChildEquipments() != null) {
                    int updatedIndex = equipmentType2.getChildEquipments().indexOf(updatedEquipment);
                    if (updatedIndex >= 0 && updatedIndex < equipmentType2.getChildEquipments().size()) {
                        equipmentType2.getChildEquipments().remove(updatedIndex);
                        equipmentType2.getChildEquipments().add(updatedIndex, updatedEquipment);
                    }
                }
                break;
            case 1006: // malfunction reported
                Log.d("ExecuteEquipmentMission", "报障");
                final MalfunctionReport selectedMalfunction = (MalfunctionReport) event.getValue();
                // Goes through the same path as a report returned from the report screen.
                addMalfunctionReport(selectedMalfunction);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus no longer delivers events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void addMalfunctionReport(MalfunctionReport selectedMalfunction) {
        // The list and the adapter are updated together so the rows shown match the reports that
        // commit passes on.
        malfunctionReports.add(selectedMalfunction);
        if (missionAdapter != null) {
            missionAdapter.addMalfunctionReport(selectedMalfunction);
        }
    }

    @Override
    protected void removeMalfunctionReport(MalfunctionReport selectedMalfunction) {
        // Removal matches by equals; if no report matches, the list is left unchanged.
        malfunctionReports.remove(selectedMalfunction);
        if (missionAdapter != null) {
            missionAdapter.removeMalfunctionReport(selectedMalfunction);
        }
    }

    /**
     * Prepares each equipment as selected (status 1, factory name cleared, field definitions
     * attached), files it in equipmentsByType and makes sure its type has a row in equipmentTypes.
     * Closes the screen if no type could be resolved.
     */
    @SuppressWarnings("unchecked")
    protected void addEquipments(List<Equipment> equipments) {
        for (Equipment equipmentItem : equipments) {
            equipmentItem.setFactoryName("");
            equipmentItem.setStatus(1);
            // Field definitions depend on both the equipment type and the mission type; null or
            // empty means no fields are attached.
            List<EquipmentField> equipmentFieldList = EquipmentDataManager.getInstance().getEquipmentFields(equipmentItem.getEquipmentTypeId(), getMissionType());
            if (equipmentFieldList != null && equipmentFieldList.size() > 0) {
                // The list passes through EquipmentFieldUtil.cloneFieldList before its fields are
                // attached to this equipment.
                equipmentFieldList = EquipmentFieldUtil.cloneFieldList(equipmentFieldList);
                for (EquipmentField equipmentField : equipmentFieldList) {
                    // Fields with no field type get it resolved by their field type id before
                    // being attached.
                    if (equipmentField.getFieldType() == null) {
                        equipmentField.setFieldType(EquipmentDataManager.getInstance().getFieldType(equipmentField.getFieldTypeId()));
                    }
                    equipmentItem.addField(equipmentField);
                }
            }

            if (equipmentsByType.get(equipmentItem.getEquipmentTypeId().intValue()) != null) {
                equipmentsByType.get(equipmentItem.getEquipmentTypeId().intValue()).add(equipmentItem);
            } else {
                List<Equipment> equipmentList = new ArrayList<>();
                equipmentList.add(equipmentItem);
                equipmentsByType.put(equipmentItem.getEquipmentTypeId().intValue(), equipmentList);
            }

            // The first equipment of a type not yet known fetches the type and resets its child
            // list to just this equipment, dropping any earlier children. If the lookup returns
            // null, the equipment stays in equipmentsByType but gets no type row.
            if (equipmentTypes.get(equipmentItem.getEquipmentTypeId().intValue()) == null) {
                EquipmentType equipmentType = EquipmentDataManager.getInstance().getEquipmentType(equipmentItem.getEquipmentTypeId());
                if (equipmentType != null) {
                    if (equipmentType.getChildEquipments() == null) {
                        List<Equipment> equipmentList = new ArrayList<>();
                        equipmentList.add(equipmentItem);
                        equipmentType.setChildEquipments(equipmentList);
                    } else {
                        equipmentType.getChildEquipments().clear();
                        equipmentType.getChildEquipments().add(equipmentItem);
                    }
                    equipmentTypes.put((int) equipmentType.getEquipmentTypeId(), equipmentType);
                }
            } else {
                // Later equipment of a known type is appended unless an equal entry is already
                // present. A type whose child list is null gains nothing.
                EquipmentType equipmentType = equipmentTypes.get(equipmentItem.getEquipmentTypeId().intValue());
                if (equipmentType.getChildEquipments() != null && !equipmentType.getChildEquipments().contains(equipmentItem)) {
                    equipmentType.getChildEquipments().add(equipmentItem);
                }
            }
        }
        // Also triggers when the input list is empty and no types were added before.
        if (equipmentTypes.size() == 0) {
            ToastUtil.showToast(getApplicationContext(), R.string.query_equipment_type_error);
            ActivityNavigator.finishActivitySlideOut(this);
        }
    }

    /**
     * Flashes the row of the equipment's type if it is currently on screen; otherwise it scrolls
     * the list to that type.
     */
    protected void highlightEquipmentType(Equipment equipment) {
        boolean hasScroll = false;
        // getChildCount counts only the row views currently attached, so off-screen types are
        // never found in this loop.
        int count = listView.getChildCount();
        String equipmentTypeIdString;
        for (int i = 0; i < count; i++) {
            try {
                View view = listView.getChildAt(i);
                if (view == null || view.getContentDescription() == null) {
                    continue;
                }
                // Rows carry their type id as content description; views without one, such as the
                // header and footer, are skipped.
                equipmentTypeIdString = view.getContentDescription().toString();
                if (!StringUtils.isEmpty(equipmentTypeIdString)) {
                    int equipmentTypeId = Integer.parseInt(equipmentTypeIdString);
                    // A content description of "0" never matches, even for equipment whose type id
                    // is 0.
                    if (equipmentTypeId != 0 && equipmentTypeId == equipment.getEquipmentTypeId()) {
                        missionAdapter.locateEquipmentType((long) equipmentTypeId);
                        RelativeLayout container = (RelativeLayout) view.findViewById(R.id.container);
                        if (container != null) {
                            // Setting the resource and then starting it only works if
                            // bg_white_to_red_alart inflates to an AnimationDrawable; otherwise
                            // the cast throws and lands in the catch below.
                            container.setBackgroundResource(R.drawable.bg_white_to_red_alart);
                            AnimationDrawable backgroundAnimation = (AnimationDrawable) container.getBackground();
                            backgroundAnimation.start();
                        }

                        hasScroll = true;

                        break;
                    }
                }
            } catch (Exception e1) {
                // Any failure, such as a non-numeric description or a failed cast, stops the scan;
                // the fallback scroll below then runs.
                e1.printStackTrace();
                break;
            }
        }

        // The adapter reports the type's position, and the list scrolls there smoothly rather than
        // jumping.
        if(!hasScroll){
            int scrollToPosition = missionAdapter.locateEquipmentType(equipment.getEquipmentTypeId());
            listView.smoothScrollToPosition(scrollToPosition);

        }
    }

    /**
     * Returns true when there are no fields or every field with required == 1 has a non-empty
     * value. Otherwise it highlights the type and shows a toast. For example, fields [required=1
     * value "", required=0 value ""] give false at the first field.
     */
    protected boolean validateFields(Equipment equipment) {
        boolean result;
        if (equipment.getFields() == null || equipment.getFields().size() == 0) {
            result = true;
        } else {
            result = true;
            for (EquipmentField field : equipment.getFields()) {
                // Stops at the first missing required value; only one highlight and one toast are
                // shown however many fields fail.
                if (field.getRequired() == 1 && StringUtils.isEmpty(field.getFieldValue())) {
                    result = false;
                    break;
                }
            }
            if (!result) {
                highlightEquipmentType(equipment);
                ToastUtil.showToast(getApplicationContext(), R.string.plz_fix_equipment_field);
            }
        }
        return result;
    }

    /**
     * Counts entries with status 1; those with -1 or any other status are ignored, and an empty
     * list gives 0.
     */
    private int countSelected(List<Equipment> equipmentList) {
        int count = 0;
        for (Equipment equipment : equipmentList) {
            if (equipment.getStatus() == 1) {
                count++;
            }
        }
        return count;
    }

    /**
     * "Continue" dismisses the dialog and stays on the mission; "give up" finishes the activity,
     * discarding unsaved selections. Touching outside or pressing back also dismisses it.
     */
    final void showGiveUpDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(BaseExecuteEquipmentMissionActivity.this, R.style.listview_AlertDialog_style, new ConfirmDialog.OnButtonsClickListener() {
            @Override
            public void onCancelButtonClick() {
            }

            @Override
            public void onConfirmButtonClick() {
                finish();
            }
        }, getString(R.string.continues), getString(R.string.give_up));
        confirmDialog.setContentText(getString(R.string.give_up_maintenance_tip));
        confirmDialog.setCancelable(true);
        confirmDialog.setCanceledOnTouchOutside(true);
        confirmDialog.setTitleText(getString(R.string.dialog_tip_title));
        confirmDialog.show();
    }

    @Override
    public void onBackPressed() {
        showGiveUpDialog();
    }

    /**
     * Returns the base array, which the location listener replaces on each update; callers see
     * {-1, -1} until the first fix.
     */
    protected double[] getLocation() {
        return location;
    }

}
