/*
 * Runs a building → apartment → floor → location picker for one mission, then hands the chosen
 * location to the screen that works on it. onCreate reads the mission extras. initViews sets the
 * title. setupStatusBar binds the four rows and calls restoreSelection, which pre-fills building,
 * apartment and floor from the mission or from the select_mission_location preferences. Each row
 * opens a picker with its own request code, and onActivityResult stores the pick and clears every
 * level below it. validateSelection must pass before submit, which saves the chosen ids and
 * switches on missionType to open an execute, attendance, check-record or malfunction-report
 * screen.
 */
package com.calvetor.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.activity.attendance.AttendancePostActivity;
import com.calvetor.activity.checkrecord.CheckRecordDetailPostActivity;
import com.calvetor.activity.ledger.EquipmentLedgerByEquipmentTypeActivity;
import com.calvetor.activity.malfunction.ReportMalfunctionActivity;
import com.calvetor.bean.EquipmentQueryCondition;
import com.calvetor.dao.Apartment;
import com.calvetor.dao.Building;
import com.calvetor.dao.Equipment;
import com.calvetor.dao.Floor;
import com.calvetor.dao.InspectionLine;
import com.calvetor.dao.InspectionMission;
import com.calvetor.dao.Location;
import com.calvetor.dao.MaintenanceMission;
import com.calvetor.manager.BuildingLocationManager;
import com.calvetor.manager.EquipmentDataManager;
import com.calvetor.manager.EquipmentManager;
import com.calvetor.manager.InspectionManager;
import com.calvetor.manager.KeepWatchManager;
import com.calvetor.manager.MalfunctionManager;
import com.calvetor.manager.MissionManager;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.util.PreferenceUtil;
import com.calvetor.util.StringUtils;
import com.calvetor.view.CommonTitleView;
import com.calvetor.view.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;

/**
 * <p>功能描述：选择任务位置BaseActivity</p>
 * <p>完成用户操作：显示任务位置信息controller</p>
 */
public class BaseSelectMissionLocationActivity extends BaseActivity {

    /** 保存上次选择位置的偏好文件名 */
    private static final String SELECT_MISSION_LOCATION = "select_mission_location";

    /**
     * Mission kind from the "type" extra, 0 when absent. restoreSelection, the row listeners and
     * submit all pass it to the managers, and submit switches on it. It is protected so subclasses
     * can read it.
     */
    protected int missionType;

    /** 任务id */
    private long missionId;

    /** 任务楼宇id */
    private String missionBuildingId;

    /** 是否可以创建位置 */
    private boolean canCreate;

    /** 通用标题控件 */
    protected CommonTitleView titleView;

    /*** 选择楼宇入口 */
    private View buildingSelector;
    /*** 选择公寓入口 */
    private View apartmentSelector;
    /*** 选择楼层入口 */
    private View floorSelector;
    /*** 选择位置入口 */
    private View locationSelector;
    /*** 楼宇名称 */
    private TextView buildingNameView;
    /*** 公寓名称 */
    private TextView apartmentNameView;
    /*** 楼层名称 */
    private TextView floorNameView;
    /*** 位置名称 */
    private TextView locationNameView;

    /**
     * Row captions. restoreSelection fills them from the EwinApplication labels, falling back to
     * the default building, apartment, floor and location strings when a label is empty.
     */
    private TextView buildingTitleView;
    private TextView apartmentTitleView;
    private TextView floorTitleView;
    private TextView locationTitleView;

    /*** 楼宇 */
    private Building selectedBuilding;
    /*** 公寓 */
    private Apartment selectedApartment;
    /*** 楼层 */
    private Floor selectedFloor;
    /*** 位置 */
    private Location selectedLocation;

    /*** 楼宇列表 */
    private List<Building> buildings;
    /*** 公寓列表 */
    private List<Apartment> apartments;
    /*** 楼层列表 */
    private List<Floor> floors;
    /*** 位置列表 */
    private List<Location> locations;
    
    /*** 选择楼宇 */
    private final int buildingRequestCode = 112;
    /*** 选择公寓 */
    private final int apartmentRequestCode = 113;
    /*** 选择楼层 */
    private final int floorRequestCode = 114;
    /*** 选择位置 */
    private final int locationRequestCode = 115;

    /**
     * restoreSelection and the row listeners read all four extras, so setupStatusBar must run
     * after this. Missing extras leave missionId at 0, missionBuildingId null and canCreate false.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        missionType = getIntent().getIntExtra("type", 0);
        missionId = getIntent().getLongExtra("mission_id", 0L);
        missionBuildingId = getIntent().getStringExtra("mission_building_id");
        canCreate = getIntent().getBooleanExtra("is_can_create", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the page under the base class name, so every subclass counts as the same page.
        // It is paired with onPageEnd in onPause.
        MobclickAgent.onPageStart(BaseSelectMissionLocationActivity.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(BaseSelectMissionLocationActivity.class.getSimpleName());
    }

    /**
     * Expects R.id.title in the current layout. The back button closes this screen with the
     * slide-out transition instead of the default one.
     */
    protected void initViews() {

        titleView = (CommonTitleView) findViewById(R.id.title);
        titleView.setTitleText(getString(R.string.select_location));
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ActivityNavigator.finishActivitySlideOut(BaseSelectMissionLocationActivity.this);
            }
        });
    }

    /**
     * Looks up the selector rows, their value views and their caption views, then calls
     * restoreSelection, which uses every one of these fields. It must run after the layout is set
     * and after onCreate has read the extras.
     */
    protected void setupStatusBar() {

        buildingSelector = findViewById(R.id.select_building);
        apartmentSelector = findViewById(R.id.select_apartment);
        floorSelector = findViewById(R.id.select_floor);
        locationSelector = findViewById(R.id.select_location);

        buildingNameView = (TextView) findViewById(R.id.building_name);
        apartmentNameView = (TextView) findViewById(R.id.apartment_name);
        floorNameView = (TextView) findViewById(R.id.floor_name);
        locationNameView = (TextView) findViewById(R.id.location_name);

        buildingTitleView = (TextView) findViewById(R.id.select_building_title);
        apartmentTitleView = (TextView) findViewById(R.id.select_apartment_title);
        floorTitleView = (TextView) findViewById(R.id.select_floor_title);
        locationTitleView = (TextView) findViewById(R.id.select_location_title);

        restoreSelection();

    }

    /**
     * Pre-fills building, apartment and floor top-down, then wires the row click listeners.
     * selectedLocation is never set here, so the location row always starts with its placeholder
     * and the user must pick a location.
     */
    private void restoreSelection() {
        String buildingId;
        // A building fixed by the mission wins over the remembered one. The apartment and floor
        // ids still come from preferences, and the checks below drop them if they do not belong
        // under that building.
        if(!StringUtils.isEmpty(missionBuildingId)) {
            buildingId = missionBuildingId;
        }else {
            buildingId = PreferenceUtil.getString(getApplicationContext(), "building_id", SELECT_MISSION_LOCATION);
        }
        // An id of 0 counts as no saved value and skips the lookup, leaving that level null.
        long apartmentId = PreferenceUtil.getLong(getApplicationContext(), "apartment_id", SELECT_MISSION_LOCATION);
        long floorId = PreferenceUtil.getLong(getApplicationContext(), "floor_id", SELECT_MISSION_LOCATION);

        // An empty id leaves selectedBuilding null, so the contains check below fails and the
        // fallback branch picks from the mission's list.
        if (!StringUtils.isEmpty(buildingId)) {
            selectedBuilding = BuildingLocationManager.getInstance()
                    .getBuildingById(buildingId);
        }
        // The mission's building list is fetched even without a building id, because both the
        // fallback below and the building picker use it.
        buildings = BuildingLocationManager.getInstance().getBuildingsByType(missionType, missionId);
        // Each saved level is kept only if it appears in the list for this mission and its parent
        // was kept. For example, a saved apartment that is not in getApartmentsByBuilding is
        // cleared, and no floor is restored under it. contains relies on how these entities define
        // equals.
        if (buildings.contains(selectedBuilding)) {
            if (apartmentId != 0L) {
                selectedApartment = BuildingLocationManager.getInstance().getApartment(apartmentId);
            }
            apartments = BuildingLocationManager.getInstance().getApartmentsByBuilding(missionType, missionId,
                    buildingId);
            if (selectedApartment != null && apartments.contains(selectedApartment)) {
                if (floorId != 0L) {
                    selectedFloor = BuildingLocationManager.getInstance().getFloor(floorId);
                }
                floors = BuildingLocationManager.getInstance().getFloorsByApartment(missionType, missionId,
                        apartmentId);
                // The floor's locations are loaded only when the remembered floor survives. The
                // location row refetches them on every tap anyway.
                if (selectedFloor != null && floors.contains(selectedFloor)) {
                    // 记录任务楼层内全部位置信息
                    locations = BuildingLocationManager.getInstance().getLocationsByType(missionType, missionId,
                            floorId);
                } else {
                    selectedFloor = null;

                }
            } else {
                selectedApartment = null;
            }
        } else {
            // When the building is not in the mission's list, the first listed building is chosen
            // and no apartment or floor is restored. With an empty list no replacement is made.
            if (buildings.size() > 0) {
                selectedBuilding = buildings.get(0);
            }
        }

        buildingTitleView.setText(StringUtils.isEmpty(EwinApplication.getBuildingLabel()) ? getString(R.string.building) : EwinApplication.getBuildingLabel());
        apartmentTitleView.setText(StringUtils.isEmpty(EwinApplication.getApartmentLabel()) ? getString(R.string.apartment) : EwinApplication.getApartmentLabel());
        floorTitleView.setText(StringUtils.isEmpty(EwinApplication.getFloorLabel()) ? getString(R.string.floor) : EwinApplication.getFloorLabel());
        locationTitleView.setText(StringUtils.isEmpty(EwinApplication.getLocationLabel()) ? getString(R.string.location) : EwinApplication.getLocationLabel());

        // Each row shows the restored name or the select_format placeholder. The location row
        // always shows its placeholder at this point.
        refreshBuildingName();
        refreshApartmentName();
        refreshFloorName();
        refreshLocationName();

        buildingSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the mission fixes the building, taps on this row do nothing, so the
                // building cannot change.
                if(StringUtils.isEmpty(missionBuildingId)) {
                    // The picker receives the list captured in restoreSelection as buildings and
                    // this fresh getBuildingsByTypeAndId result as un_done_buildings.
                    List<Building> unDoneBuilding = BuildingLocationManager.getInstance().getBuildingsByTypeAndId(missionType, missionId);
                    Intent intent = new Intent(getApplicationContext(), SelectBuildingActivity.class);
                    intent.putExtra("building", selectedBuilding);
                    intent.putExtra("buildings", (Serializable) buildings);
                    intent.putExtra("un_done_buildings", (Serializable) unDoneBuilding);
                    ActivityNavigator.startActivityForResultSlideIn(
                            BaseSelectMissionLocationActivity.this, intent, buildingRequestCode);
                }
            }
        });
        apartmentSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each lower row refuses to open until its parent level is chosen, and its toast
                // names the missing level using the configured label.
                if (selectedBuilding == null) {
                    ToastUtil.show(getApplicationContext(), String.format(
                            getString(R.string.plz_select_format), StringUtils.isEmpty(EwinApplication.getBuildingLabel())?getString(R.string.building):EwinApplication.getBuildingLabel()));
                } else {
                    // The lists are refetched for the current building on every tap, so a building
                    // changed through onActivityResult is reflected here.
                    apartments = BuildingLocationManager.getInstance().getApartmentsByBuilding(missionType, missionId,
                            selectedBuilding.getBuildingId());
                    List<Apartment> unDoneApartmentList = BuildingLocationManager.getInstance().searchApartmentsByBuilding(missionType, missionId,
                            selectedBuilding.getBuildingId());
                    Intent intent = new Intent(getApplicationContext(), SelectApartmentActivity.class);
                    if(selectedApartment != null)
                        intent.putExtra("apartment", selectedApartment);
                    intent.putExtra("apartments", (Serializable) apartments);
                    intent.putExtra("building_id", selectedBuilding.getBuildingId());
                    // Only the location picker receives the canCreate extra. The apartment and
                    // floor pickers always get false for is_can_create.
                    intent.putExtra("is_can_create", false);
                    intent.putExtra("un_done_apartments", (Serializable) unDoneApartmentList);
                    ActivityNavigator.startActivityForResultSlideIn(
                            BaseSelectMissionLocationActivity.this, intent, apartmentRequestCode);
                }
            }
        });
        floorSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedApartment == null) {
                    ToastUtil.show(getApplicationContext(), String.format(
                            getString(R.string.plz_select_format), StringUtils.isEmpty(EwinApplication.getApartmentLabel())?getString(R.string.apartment):EwinApplication.getApartmentLabel()));
                } else {
                    floors = BuildingLocationManager.getInstance().getFloorsByApartment(
                            missionType, missionId, selectedApartment.getApartmentId());
                    // The floor picker gets this getFloorsByType result as un_done_floors,
                    // alongside the full floor list.
                    List<Floor> unDoneFloors = BuildingLocationManager.getInstance()
                            .getFloorsByType(missionType, missionId, selectedApartment.getApartmentId());
                    Intent intent = new Intent(getApplicationContext(), SelectFloorActivity.class);
                    if(selectedFloor != null)
                        intent.putExtra("floor", selectedFloor);
                    intent.putExtra("floors", (Serializable) floors);
                    intent.putExtra("apartment_id", selectedApartment.getApartmentId());
                    intent.putExtra("un_done_floors", (Serializable) unDoneFloors);
                    intent.putExtra("is_can_create", false);
                    ActivityNavigator.startActivityForResultSlideIn(
                            BaseSelectMissionLocationActivity.this, intent, floorRequestCode);
                }
            }
        });
        locationSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedFloor == null) {
                    ToastUtil.show(getApplicationContext(), String.format(
                            getString(R.string.plz_select_format), StringUtils.isEmpty(EwinApplication.getFloorLabel())?getString(R.string.floor):EwinApplication.getFloorLabel()));
                } else {
                    List<Location> unDoneLocList = BuildingLocationManager.getInstance()
                            .getLocationsByTypeAndId(missionType, missionId, selectedFloor.getFloorId());
                    locations = BuildingLocationManager.getInstance().getLocationsByType(
                            missionType, missionId, selectedFloor.getFloorId());
                    Intent intent = new Intent(getApplicationContext(), SelectLocationActivity.class);
                    // selectedLocation may be null here and is sent anyway, unlike the apartment
                    // and floor rows, which skip that extra when null.
                    intent.putExtra("location", selectedLocation);
                    intent.putExtra("locations", (Serializable) locations);
                    intent.putExtra("un_done_locations", (Serializable) unDoneLocList);
                    intent.putExtra("is_can_create", canCreate);
                    intent.putExtra("floor_id", selectedFloor.getFloorId());
                    ActivityNavigator.startActivityForResultSlideIn(
                            BaseSelectMissionLocationActivity.this, intent,
                            locationRequestCode);
                }
            }
        });
    }

    /**
     * 公用位置信息展示
     * @param locationId 位置id
     * @param locationCard 位置卡片
     */
    protected void bindLocationCard(long locationId, View locationCard){
        // A null card is ignored, so layouts without R.id.location_card can still call this.
        // locationId 0 hides the card, and onActivityResult uses that to clear it whenever a
        // higher level changes.
        if(locationCard != null) {
            if(locationId == 0) {
                locationCard.setVisibility(View.GONE);
            }else{
                locationCard.setVisibility(View.VISIBLE);
                TextView location = (TextView) locationCard.findViewById(R.id.location_name);
                TextView equipmentCount = (TextView) locationCard.findViewById(R.id.equipment_count);
                TextView qrcodeCount = (TextView) locationCard.findViewById(R.id.qrcode_count);
                View eligibleView = locationCard.findViewById(R.id.location_ll);
                // The name and both counts are read once at bind time and stay as they are until
                // the card is bound again.
                location.setText(BuildingLocationManager.getInstance().getLocationName(locationId));
                equipmentCount.setText(String.valueOf(EquipmentManager.getInstance().countEquipmentsAtLocation(locationId)));
                qrcodeCount.setText(String.valueOf(EquipmentManager.getInstance().countQrcodesAtLocation(locationId)));
                // Each bind installs a new listener capturing its locationId, so tapping opens the
                // equipment ledger filtered to the location bound last.
                eligibleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EquipmentQueryCondition condition = new EquipmentQueryCondition(0, 10);
                        condition.setLocationId(locationId);
                        Intent intent = new Intent(getApplicationContext(), EquipmentLedgerByEquipmentTypeActivity.class);
                        intent.putExtra("condition", condition);
                        ActivityNavigator.startActivitySlideIn(BaseSelectMissionLocationActivity.this, intent);
                    }
                });
            }

        }
    }

    /**
     * Shows the building's name, or select_format filled with the building label (the default
     * string when the label is empty). The other three refresh methods follow the same pattern for
     * their level.
     */
    private void refreshBuildingName() {
        if (selectedBuilding != null) {
            buildingNameView.setText(selectedBuilding.getBuildingName());
        } else {
            buildingNameView.setText(String.format(
                    getString(R.string.select_format),
                    StringUtils.isEmpty(EwinApplication.getBuildingLabel())?getString(R.string.building):EwinApplication.getBuildingLabel()));
        }
    }

    private void refreshApartmentName() {
        if (selectedApartment != null) {
            apartmentNameView.setText(selectedApartment.getApartmentName());
        } else {
            apartmentNameView.setText(String.format(
                    getString(R.string.select_format),
                    StringUtils.isEmpty(EwinApplication.getApartmentLabel())?getString(R.string.apartment):EwinApplication.getApartmentLabel()));
        }
    }

    private void refreshFloorName() {
        if (selectedFloor != null) {
            floorNameView.setText(selectedFloor.getFloorName());
        } else {
            floorNameView.setText(String.format(
                    getString(R.string.select_format),
                    StringUtils.isEmpty(EwinApplication.getFloorLabel())?getString(R.string.floor):EwinApplication.getFloorLabel()));
        }
    }

    private void refreshLocationName() {
        if (selectedLocation != null) {
            locationNameView.setText(selectedLocation.getLocationName());
        } else {
            locationNameView.setText(String.format(
                    getString(R.string.select_format),
                    StringUtils.isEmpty(EwinApplication.getLocationLabel())?getString(R.string.location):EwinApplication.getLocationLabel()));
        }
    }

    /**
     * Pickers that do not return RESULT_OK are ignored. A result changes state only when it
     * differs from the current pick, and a new pick clears every level below and hides the
     * location card. Example: with B1, A1 and F1 chosen, picking B2 clears A1, F1 and the
     * location, while picking B1 again keeps all three.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case buildingRequestCode: {
                    // data and the extra are used without a null check, so each picker must return
                    // its chosen object under this key with RESULT_OK.
                    Building building = (Building) data.getSerializableExtra("building");
                    // Buildings are matched by their string id with equals. The apartment, floor
                    // and location cases below match by their numeric ids.
                    if(selectedBuilding == null || !building.getBuildingId().equals(selectedBuilding.getBuildingId())) {
                        selectedBuilding = building;
                        // 影响到更新公寓
                        selectedApartment = null;
                        // 影响到更新楼层
                        selectedFloor = null;
                        selectedLocation = null;
                        refreshBuildingName();
                        refreshApartmentName();
                        refreshFloorName();
                        refreshLocationName();
                        bindLocationCard(0, findViewById(R.id.location_card));
                    }
                }
                break;
                case apartmentRequestCode: {
                    Apartment apartment = (Apartment) data.getSerializableExtra("apartment");
                    if(selectedApartment == null || selectedApartment.getApartmentId() != apartment.getApartmentId()) {
                        selectedApartment = apartment;
                        selectedFloor = null;
                        selectedLocation = null;
                        refreshApartmentName();
                        refreshFloorName();
                        refreshLocationName();
                        bindLocationCard(0, findViewById(R.id.location_card));
                    }
                }
                break;
                case floorRequestCode: {
                    Floor floor = (Floor) data.getSerializableExtra("floor");
                    if(selectedFloor == null || selectedFloor.getFloorId() != floor.getFloorId()) {
                        selectedFloor = floor;
                        selectedLocation = null;
                        refreshFloorName();
                        refreshLocationName();
                        bindLocationCard(0, findViewById(R.id.location_card));
                    }
                }
                break;
                case locationRequestCode: {
                    Location location = (Location) data.getSerializableExtra("location");
                    // Location ids are compared through longValue(), so two equal ids count as the
                    // same location even when held in different objects.
                    if(selectedLocation == null || selectedLocation.getLocationId().longValue() != location.getLocationId().longValue()) {
                        selectedLocation = location;
                        refreshLocationName();
                        // Only a location pick fills the card, using the new id for the name and
                        // counts.
                        bindLocationCard(selectedLocation.getLocationId(), findViewById(R.id.location_card));
                    }
                }
                break;
            }
        }
    }

    /**
     * Checks the levels top-down and stops at the first gap, toasting that level's label. Example:
     * building and apartment chosen, floor missing: the floor toast shows, false is returned, and
     * the location is never checked.
     */
    protected boolean validateSelection() {
        if (selectedBuilding == null) {
            ToastUtil.show(getApplicationContext(), String.format(
                    getString(R.string.plz_select_format), StringUtils.isEmpty(EwinApplication.getBuildingLabel())?getString(R.string.building):EwinApplication.getBuildingLabel()));
            return false;
        } else if (selectedApartment == null) {
            ToastUtil.show(getApplicationContext(), String.format(
                    getString(R.string.plz_select_format), StringUtils.isEmpty(EwinApplication.getApartmentLabel())?getString(R.string.apartment):EwinApplication.getApartmentLabel()));
            return false;
        } else if (selectedFloor == null) {
            ToastUtil.show(getApplicationContext(), String.format(
                    getString(R.string.plz_select_format), StringUtils.isEmpty(EwinApplication.getFloorLabel())?getString(R.string.floor):EwinApplication.getFloorLabel()));
            return false;
        } else if(selectedLocation == null){
            ToastUtil.show(getApplicationContext(), String.format(
                    getString(R.string.plz_select_format), StringUtils.isEmpty(EwinApplication.getLocationLabel())?getString(R.string.location):EwinApplication.getLocationLabel()));
            return false;
        }
        return true;
    }

    /**
     * Precondition: validateSelection returned true, because the code below dereferences all four
     * selections. The three ids are saved before the switch, so restoreSelection offers them next
     * time even when a branch returns early with a toast. A missionType without a case saves the
     * ids and does nothing else.
     */
    protected void submit() {
        // 记录楼宇
        PreferenceUtil.putString(getApplicationContext(), "building_id",
                selectedBuilding.getBuildingId(), SELECT_MISSION_LOCATION);
        // 记录公寓
        PreferenceUtil.putLong(getApplicationContext(), "apartment_id",
                selectedApartment.getApartmentId(), SELECT_MISSION_LOCATION);
        // 记录楼层
        PreferenceUtil.putLong(getApplicationContext(), "floor_id",
                selectedFloor.getFloorId(), SELECT_MISSION_LOCATION);
        switch (missionType) {
            case 1:
            case 10: { // 巡检任务
                // 判断是否为设备巡检
                InspectionMission inspectionMission = InspectionManager.getInstance().loadMission(missionId);
                // A mission found in InspectionManager runs as that mission. Otherwise routeByType
                // starts a temporary one, and for both 1 and 10 it ends in startTempMission(1).
                if (inspectionMission != null) {
                    InspectionLine line = InspectionManager.getInstance().getLine(inspectionMission.getInspectionLineId());
                    // If the mission's line is not found, nothing happens after the ids are saved
                    // and the screen stays open.
                    if (line != null) {
                        // The location must appear in getLocationsByTypeAndId for the floor, the
                        // list the location picker receives as un_done_locations. Line type 1
                        // checks the type-10 list, and any other line type checks the type-1 list,
                        // each with its own toast.
                        if (line.getLineType().intValue() == 1) {
                            if(!BuildingLocationManager.getInstance().getLocationsByTypeAndId(
                                    10, missionId,
                                    selectedFloor.getFloorId()).contains(selectedLocation)){
                                ToastUtil.show(getApplicationContext(), String.format(
                                        getString(R.string.location_mission_done_format), getString(R.string.inspection)));
                                return;
                            }
                        } else {
                            if(!BuildingLocationManager.getInstance().getLocationsByTypeAndId(
                                    1, missionId,
                                    selectedFloor.getFloorId()).contains(selectedLocation)){
                                ToastUtil.show(getApplicationContext(), String.format(
                                        getString(R.string.location_equipment_mission_done_format), getString(R.string.inspection)));
                                return;
                            }
                        }
                        // The execute screen gets only location_id, with no is_temp_mission flag,
                        // and this screen then closes.
                        Intent inspectionExecuteIntent = new Intent(this, ExecuteMissionActivity.class);
                        inspectionExecuteIntent.putExtra("location_id", selectedLocation.getLocationId());
                        ActivityNavigator.startActivitySlideIn(this, inspectionExecuteIntent);
                        finish();
                    }
                } else {
                    if(missionType == 10) {
                        routeByType(10);
                    }else{
                        routeByType(1);
                    }
                }
            }
            break;
            case 2: {
                // 检测
                MaintenanceMission mission = MissionManager.getInstance().getMission(missionId);
                if (mission != null) {
                    // When hasUndoneEquipments is false, the location runs in
                    // ExecuteMissionActivity. Otherwise the screen stays open with a toast: the
                    // mismatch text if the ids from getEquipmentTypeIdsBySystemType lack the
                    // mission's equipment type, or else the done-format text for detection.
                    if(!MissionManager.getInstance().hasUndoneEquipments(mission, selectedLocation.getLocationId())){
                        Intent inspectionExecuteIntent = new Intent(this, ExecuteMissionActivity.class);
                        inspectionExecuteIntent.putExtra("location_id", selectedLocation.getLocationId());
                        ActivityNavigator.startActivitySlideIn(this, inspectionExecuteIntent);
                        finish();
                    }else{
                        List<Long> typeIds = EquipmentDataManager.getInstance().getEquipmentTypeIdsBySystemType(selectedLocation.getLocationId());
                        if(!typeIds.contains(mission.getEquipmentTypeId())){
                            ToastUtil.show(getApplicationContext(), getString(R.string.mission_location__not_match_toast));
                            return;
                        }
                        ToastUtil.show(getApplicationContext(), String.format(
                                getString(R.string.location_equipment_mission_done_format), getString(R.string.detection)));
                    }
                } else {
                    routeByType(2);
                }
            }
            break;
            // Same flow as the case above, differing only in the upkeep string in the final toast.
            case 3: {
                // 保养
                MaintenanceMission mission = MissionManager.getInstance().getMission(missionId);
                if (mission != null) {
                    if(!MissionManager.getInstance().hasUndoneEquipments(mission, selectedLocation.getLocationId())){
                        Intent inspectionExecuteIntent = new Intent(this, ExecuteMissionActivity.class);
                        inspectionExecuteIntent.putExtra("location_id", selectedLocation.getLocationId());
                        ActivityNavigator.startActivitySlideIn(this, inspectionExecuteIntent);
                        finish();
                    }else{
                        List<Long> typeIds = EquipmentDataManager.getInstance().getEquipmentTypeIdsBySystemType(selectedLocation.getLocationId());
                        if(!typeIds.contains(mission.getEquipmentTypeId())){
                            ToastUtil.show(getApplicationContext(), getString(R.string.mission_location__not_match_toast));
                            return;
                        }
                        ToastUtil.show(getApplicationContext(), String.format(
                                getString(R.string.location_equipment_mission_done_format), getString(R.string.upkeep)));
                    }
                } else {
                    routeByType(3);
                }
            }
            break;
            // A malfunction mission found by id goes straight to the execute screen with no
            // location check. Otherwise a temporary one starts.
            case 4: {
                // 故障
                if (MalfunctionManager.getInstance().getMission(missionId) != null) {
                    Intent inspectionExecuteIntent = new Intent(this, ExecuteMissionActivity.class);
                    inspectionExecuteIntent.putExtra("location_id", selectedLocation.getLocationId());
                    ActivityNavigator.startActivitySlideIn(this, inspectionExecuteIntent);
                    finish();
                } else {
                    routeByType(4);
                }
            }
            break;
            // Always opens the malfunction report screen, which receives all four ids and leaves
            // this screen open.
            case 5: {
                // 故障上报
                routeByType(5);
            }
            break;
            // Mirrors the inspection branch: a known mission needs the location in the type-6 list
            // for the floor before it runs, or a toast is shown and the screen stays open.
            case 6: {
                // 守望
                if (KeepWatchManager.getInstance().getMissionById(missionId) != null) {
                    if(!BuildingLocationManager.getInstance().getLocationsByTypeAndId(
                            6, missionId,
                            selectedFloor.getFloorId()).contains(selectedLocation)){
                        ToastUtil.show(getApplicationContext(), String.format(
                                getString(R.string.location_mission_done_format), getString(R.string.keep_watch)));
                        return;
                    }
                    Intent inspectionExecuteIntent = new Intent(this, ExecuteMissionActivity.class);
                    inspectionExecuteIntent.putExtra("location_id", selectedLocation.getLocationId());
                    ActivityNavigator.startActivitySlideIn(this, inspectionExecuteIntent);
                    finish();
                } else {
                    routeByType(6);
                }
            }
            break;
            // Opens the attendance post screen for the location and closes this one, with no
            // further checks.
            case 9: {
                // 考勤提交数据
                Intent signIntent = new Intent(this, AttendancePostActivity.class);
                signIntent.putExtra("location_id", selectedLocation.getLocationId());
                ActivityNavigator.startActivitySlideIn(this, signIntent);
                finish();
            }
            break;
            case 18: {
                // The check-record screen opens only when this query returns at least one
                // equipment for the location. A null or empty result shows a toast and keeps this
                // screen open.
                List<Equipment> equipments = EquipmentManager.getInstance().listEquipmentsByLocationAndStatusRange(selectedLocation.getLocationId(), 1, 0);
                if(equipments == null || equipments.size() == 0){
                    ToastUtil.show(getApplicationContext(), getString(R.string.no_equipment_by_location));
                    return;
                }
                // 巡检打卡
                Intent checkRecordIntent = new Intent(this, CheckRecordDetailPostActivity.class);
                checkRecordIntent.putExtra("location_id", selectedLocation.getLocationId());
                ActivityNavigator.startActivitySlideIn(this, checkRecordIntent);
                finish();
            }
            break;
        }
    }

    /**
     * Starts work for a mission that was not found locally. Unlike the direct branches in submit,
     * none of these paths call finish, so this screen stays on the back stack. Types without a
     * case do nothing.
     */
    private void routeByType(int type) {
        switch (type) {
            case 1:
            case 10:
                // 进入执行模块
                startTempMission(1);
                break;
            case 2:
                // 进入执行模块
                startTempMission(2);
                break;
            case 3:
                startTempMission(3);
                break;
            case 4:
                startTempMission(4);
                break;
            case 5:
                // Sends the full chosen path to the report screen, so the validated building,
                // apartment, floor and location must all be set.
                Intent intent = new Intent(getApplicationContext(), ReportMalfunctionActivity.class);
                intent.putExtra("building_id", selectedBuilding.getBuildingId());
                intent.putExtra("apartment_id", selectedApartment.getApartmentId());
                intent.putExtra("floor_id", selectedFloor.getFloorId());
                intent.putExtra("location_id", selectedLocation.getLocationId());
                ActivityNavigator.startActivitySlideIn(BaseSelectMissionLocationActivity.this, intent);
                break;
            case 6:
                startTempMission(6);
                break;
            default:
                break;
        }
    }

    /**
     * 快速任务
     * @param missionType 任务类型
     */
    private void startTempMission(int missionType) {
        // The parameter shadows the missionType field, so maintenance_type carries the value
        // routeByType chose, for example 1 for a type-10 mission. is_temp_mission true sets these
        // launches apart from submit's direct ones, which send only location_id.
        Intent intent = new Intent(getApplicationContext(), ExecuteMissionActivity.class);
        intent.putExtra("is_temp_mission", true);
        intent.putExtra("maintenance_type", missionType);
        intent.putExtra("location_id", selectedLocation.getLocationId());
        ActivityNavigator.startActivitySlideIn(BaseSelectMissionLocationActivity.this, intent);
    }
}
