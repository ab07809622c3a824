/*
 * Lets the user fill in and send a new malfunction report. The location is picked as a chain of
 * building, apartment, floor and location, each from its own picker activity started for a result.
 * onActivityResult stores each pick and clears the levels below it when a higher level changes.
 * Pictures come from a picture picker one path at a time; picturePaths holds them and is mirrored
 * into the grid adapter and an "n/6" counter. Sending runs checkAndPost, then a confirm dialog,
 * then submitReport, which saves the report, starts the upload task, posts an event and closes the
 * screen. Back and the title's left button both go through confirmExit.
 */
package com.calvetor.activity.malfunction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.activity.common.BaseActivity;
import com.calvetor.activity.common.SelectApartmentActivity;
import com.calvetor.activity.common.SelectBuildingActivity;
import com.calvetor.activity.common.SelectFloorActivity;
import com.calvetor.activity.common.SelectLocationActivity;
import com.calvetor.adapter.PictureGridAdapter;
import com.calvetor.dao.Apartment;
import com.calvetor.dao.Building;
import com.calvetor.dao.EquipmentSystemType;
import com.calvetor.dao.Floor;
import com.calvetor.dao.Location;
import com.calvetor.dao.MalfunctionReport;
import com.calvetor.dao.Picture;
import com.calvetor.manager.BuildingLocationManager;
import com.calvetor.manager.EquipmentDataManager;
import com.calvetor.manager.MalfunctionManager;
import com.calvetor.event.MyMalfunctionReportEvent;
import com.calvetor.task.SubmitMalfunctionReportTask;
import com.calvetor.util.ActivityStateUtils;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.util.StringUtils;
import com.calvetor.view.CommonTitleView;
import com.calvetor.view.ContainsEmojiEditText;
import com.calvetor.view.NoScrollGridView;
import com.calvetor.view.ToastUtil;
import com.calvetor.view.dialog.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 新建故障报修界面
 *
 */
public class CreateReportMalfunctionActivity extends BaseActivity {
    /**故障类型请求码*/
    private static final int  REPORT_TYPE_REQUEST_CODE             = 1;

    /**故障类型名称*/
    private TextView reportTypeText;
    /**选中的故障类型*/
    EquipmentSystemType selectedEquipmentSystemType;
    /**所有故障报修类型*/
    List<EquipmentSystemType> equipmentSystemTypes;
    
    /**
     * Tappable rows for the four location levels; each click handler in initData opens the
     * matching picker.
     */
    private View             selectBuildingLayout;
    private View             selectApartmentLayout;
    private View             selectFloorLayout;
    private View             selectLocationLayout;
    TextView                 buildingNameText;
    private TextView         apartmentNameText;
    private TextView         floorNameText;
    private TextView         locationNameText;

    /**
     * Row labels; initData fills each with the alias set on EwinApplication, or the default string
     * when the alias is empty.
     */
    private TextView         selectBuildingTitle;
    private TextView         selectApartmentTitle;
    private TextView         selectFloorTitle;
    private TextView         selectLocationTitle;

    private ContainsEmojiEditText noteEdit;
    private PictureGridAdapter    pictureAdapter;
    private TextView             pictureCountText;
    private NoScrollGridView     pictureGrid;
    private Button               postButton;

    /**
     * Current location choices. Each level can only be picked once the level above it is set, and
     * a change to a level resets every level below it to null.
     */
    Building              building;
    Apartment             apartment;
    Floor                 floor;
    Location              location;

    /**
     * Result codes for the four location pickers. They differ from the report type code 1 and the
     * picture code 2321, so the switch in onActivityResult can route each result.
     */
    final int            BUILDING_REQUEST_CODE  = 112;
    final int            APARTMENT_REQUEST_CODE = 113;
    final int            FLOOR_REQUEST_CODE     = 114;
    final int            LOCATION_REQUEST_CODE  = 115;

    /**
     * Holds the selected picture paths. The adapter is handed this list through setPictures after
     * every add or remove, and submitReport turns each entry into a Picture.
     */
    List<String>        picturePaths           = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initViews looks up every view and then calls initData, which writes
        // to those views and attaches their listeners.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_report_malfunction);
        initTitleBar();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page start here and the page end in onPause use the same simple class name, so each
        // visit is reported as one page.
        MobclickAgent.onPageStart(CreateReportMalfunctionActivity.class.getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(CreateReportMalfunctionActivity.class.getSimpleName());
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title);
        titleView.setTitleText(R.string.custom_report_malfunction);
        titleView.setLeftOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title's back button goes through onBackPressed, so it gets the same
                // unsaved-input check as the system back key.
                onBackPressed();
            }
        });
    }

    /**
     * 初始化各控件
     */
    private void initViews() {
        selectBuildingLayout = findViewById(R.id.select_building);
        selectApartmentLayout = findViewById(R.id.select_apartment);
        selectFloorLayout = findViewById(R.id.select_floor);
        selectLocationLayout = findViewById(R.id.select_location);

        buildingNameText = (TextView) findViewById(R.id.building_name);
        apartmentNameText = (TextView) findViewById(R.id.apartment_name);
        floorNameText = (TextView) findViewById(R.id.floor_name);
        locationNameText = (TextView) findViewById(R.id.location_name);

        selectBuildingTitle = (TextView) findViewById(R.id.select_building_title);
        selectApartmentTitle = (TextView) findViewById(R.id.select_apartment_title);
        selectFloorTitle = (TextView) findViewById(R.id.select_floor_title);
        selectLocationTitle = (TextView) findViewById(R.id.select_location_title);

        pictureGrid = (NoScrollGridView) findViewById(R.id.locale_picture_grid);
        pictureCountText = (TextView) findViewById(R.id.picture_count);
        noteEdit = (ContainsEmojiEditText) findViewById(R.id.note);

        postButton = (Button) findViewById(R.id.post);
        reportTypeText = (TextView) findViewById(R.id.report_type);

        // Must run after all the lookups above, because initData dereferences every one of these
        // views.
        initData();
    }

    /**
     * 初始化各控件数据
     */
    private void initData() {
        selectBuildingTitle.setText(StringUtils.isEmpty(EwinApplication.getBuildingAlias()) ?
                getString(R.string.building) : EwinApplication.getBuildingAlias());
        selectApartmentTitle.setText(StringUtils.isEmpty(EwinApplication.getApartmentAlias()) ?
                getString(R.string.apartment) : EwinApplication.getApartmentAlias());
        selectFloorTitle.setText(StringUtils.isEmpty(EwinApplication.getFloorAlias()) ?
                getString(R.string.floor) : EwinApplication.getFloorAlias());
        selectLocationTitle.setText(StringUtils.isEmpty(EwinApplication.getLocationAlias()) ?
                getString(R.string.location) : EwinApplication.getLocationAlias());

        // Apartment, floor and location are still null at this point, so each row shows the
        // "select" prompt built from its alias.
        refreshApartment();
        refreshFloor();
        refreshLocation();

        pictureAdapter = new PictureGridAdapter(this, true);
        pictureGrid.setAdapter(pictureAdapter);
        pictureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                String item = (String) pictureAdapter.getItem(position);
                // Only the "add" cell reacts here; a tap on any other item, which is a picture
                // path, does nothing in this listener.
                if (item.equals("add")) {
                    // A report holds at most six pictures. The remaining count goes to the picker:
                    // four pictures held give remain 2. At 0 or less, only the limit toast is
                    // shown.
                    int remain = 6 - pictureAdapter.getPictures().size();
                    if (remain > 0) {
                        // 选择图片
                        Intent intent = new Intent(CreateReportMalfunctionActivity.this, SelectPictureActivity.class);
                        intent.putExtra("remain", remain);
                        // 2321 is the request code that onActivityResult matches to add the
                        // returned picture.
                        startActivityForResult(intent, 2321);
                    } else {
                        ToastUtil.showToast(getApplicationContext(), "照片已达上限");
                    }
                }
            }
        });

        // The first building from the manager is preselected. When there are none, building stays
        // null and the apartment row refuses to open.
        List<Building> buildings = BuildingLocationManager.getInstance().getAllBuildings();
        if(buildings != null && buildings.size() > 0){
            building = buildings.get(0);
            buildingNameText.setText(building.getBuildingName());
        }
        //选择楼栋
        selectBuildingLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CreateReportMalfunctionActivity.this,
                        SelectBuildingActivity.class);
                startActivityForResult(intent, BUILDING_REQUEST_CODE);
            }
        });
        //选择房间
        selectApartmentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards the chain: no apartment can be picked before a building is set.
                if (building == null) {
                    ToastUtil.showToast(getApplicationContext(),
                            getString(R.string.select_building_error_toast));
                    return;
                }

                Intent intent = new Intent(CreateReportMalfunctionActivity.this,
                        SelectApartmentActivity.class);
                intent.putExtra("building", building);
                startActivityForResult(intent, APARTMENT_REQUEST_CODE);
            }
        });
        //选择楼层
        selectFloorLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (apartment == null) {
                    // The error text is formatted with the current apartment label, so a
                    // configured alias appears in the message.
                    ToastUtil.showToast(
                            getApplicationContext(),
                            String.format(
                                    getString(R.string.select_apartment_error_toast),
                                    selectApartmentTitle.getText()));
                    return;
                }

                Intent intent = new Intent(CreateReportMalfunctionActivity.this,
                        SelectFloorActivity.class);
                intent.putExtra("apartment", apartment);
                startActivityForResult(intent, FLOOR_REQUEST_CODE);
            }
        });
        //选择位置
        selectLocationLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A location can only be picked once a floor is set.
                if (floor == null) {
                    ToastUtil.showToast(getApplicationContext(),
                            String.format(getString(R.string.select_floor_error_toast),
                                    selectFloorTitle.getText()));
                    return;
                }

                Intent intent = new Intent(CreateReportMalfunctionActivity.this,
                        SelectLocationActivity.class);
                // The location picker is given both the apartment and the floor.
                intent.putExtra("apartment", apartment);
                intent.putExtra("floor", floor);
                startActivityForResult(intent, LOCATION_REQUEST_CODE);
            }
        });
        //提交
        postButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAndPost();
            }
        });

        findViewById(R.id.scroll).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the scroll area hides the soft keyboard for the focused view. Returning
                // false leaves the touch unconsumed, so the view still scrolls.
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                return false;
            }
        });

        //获取故障报修类型
        equipmentSystemTypes = EquipmentDataManager.getInstance().getAllSystemTypes();
        //获取上次选择的故障报修类型
        String reportTypeId = ActivityStateUtils.getString(getApplicationContext(), "report_type_id");
        // Restores the last chosen report type from the id saved as a string under
        // "report_type_id". An empty value looks up id 0. If the lookup returns null, the first
        // type in the list is used instead.
        selectedEquipmentSystemType = EquipmentDataManager.getInstance().getSystemType(
                StringUtils.isEmpty(reportTypeId) ? 0 : Long.parseLong(reportTypeId));
        // When the lookup fails and the list is empty, the type stays null and refreshReportType
        // shows the "none" text.
        if (selectedEquipmentSystemType == null && equipmentSystemTypes.size() > 0) {
            selectedEquipmentSystemType = equipmentSystemTypes.get(0);
        }
        refreshReportType();
        findViewById(R.id.select_report_type_rl).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CreateReportMalfunctionActivity.this, SelectReportTypeActivity.class);
                // Sends the current type id, or null when none is selected, to the type picker.
                intent.putExtra("equipment_system_type_id", selectedEquipmentSystemType == null ? null : selectedEquipmentSystemType.getSystemTypeId());
                startActivityForResult(intent, REPORT_TYPE_REQUEST_CODE);
            }
        });
    }

    /**
     *  刷新故障报修类型
     */
    private void refreshReportType() {
        // There are three display cases: no type selected, a type with an empty name, and a type
        // with a name.
        if (selectedEquipmentSystemType == null) {
            reportTypeText.setText(getString(R.string.none));
        } else if (StringUtils.isEmpty(selectedEquipmentSystemType.getSystemTypeName())){
            reportTypeText.setText(getString(R.string.unknown_equipment_type));
        } else {
            reportTypeText.setText(selectedEquipmentSystemType.getSystemTypeName());
        }
    }

    /**
     * 刷新房间
     */
    private void refreshApartment() {
        if (apartment != null) {
            apartmentNameText.setText(apartment.getApartmentName());
        } else {
            // An unset apartment shows the select_format prompt filled with the alias or the
            // default word. refreshFloor and refreshLocation follow the same rule.
            apartmentNameText.setText(String.format(getString(R.string.select_format),
                    StringUtils.isEmpty(EwinApplication.getApartmentAlias()) ? getString(R.string.apartment) : EwinApplication.getApartmentAlias()));
        }
    }

    /**
     * 刷新楼层
     */
    private void refreshFloor() {
        if (floor != null) {
            floorNameText.setText(floor.getFloorName());
        } else {
            floorNameText.setText(String.format(getString(R.string.select_format),
                    StringUtils.isEmpty(EwinApplication.getFloorAlias()) ? getString(R.string.floor) : EwinApplication.getFloorAlias()));
        }
    }

    /**
     *  刷新位置
     */
    private void refreshLocation() {
        if (location != null) {
            locationNameText.setText(location.getLocationName());
        } else {
            locationNameText.setText(String.format(getString(R.string.select_format),
                    StringUtils.isEmpty(EwinApplication.getLocationAlias()) ? getString(R.string.location) : EwinApplication.getLocationAlias()));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, so cancelling any picker keeps the current
        // choices.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2321:
                    // The picture picker returns a single "path" extra, which is wrapped in a
                    // one-item list for addPictures.
                    List<String> paths = new ArrayList<String>();
                    Bundle pathBundle = data.getExtras();
                    String path = pathBundle.getString("path");
                    paths.add(path);
                    this.addPictures(paths);
                    break;
                case APARTMENT_REQUEST_CODE: {
                    Apartment selectedApartment = (Apartment) data.getSerializableExtra("apartment");
                    // The apartment is replaced only when it is new or has a different id. Floor
                    // and location are then cleared because they belong to the old apartment.
                    // Picking the same apartment again keeps the floor and location already
                    // chosen.
                    if (apartment == null
                            || apartment.getApartmentId() != selectedApartment.getApartmentId()) {
                        apartment = selectedApartment;
                        apartmentNameText.setText(apartment.getApartmentName());
                        floor = null;
                        location = null;
                        refreshFloor();
                        refreshLocation();
                    }
                }
                    break;
                case FLOOR_REQUEST_CODE: {
                    Floor selectedFloor = (Floor) data.getSerializableExtra("floor");
                    // A changed floor clears only the location; an unchanged floor keeps it.
                    if (floor == null || floor.getFloorId() != selectedFloor.getFloorId()) {
                        floor = selectedFloor;
                        floorNameText.setText(floor.getFloorName());
                        location = null;
                        refreshLocation();
                    }
                }
                    break;
                case LOCATION_REQUEST_CODE: {
                    Location selectedLocation = (Location) data.getSerializableExtra("location");
                    // Ids are compared by their long values, so the same location picked again
                    // changes nothing.
                    if (location == null
                            || location.getLocationId().longValue() != selectedLocation.getLocationId()
                                    .longValue()) {
                        location = selectedLocation;
                        locationNameText.setText(location.getLocationName());
                    }
                }
                    break;
                case BUILDING_REQUEST_CODE: {
                    Building selectedBuilding = (Building) data.getSerializableExtra("building");
                    // A different building id resets apartment, floor and location, and all three
                    // rows go back to their select prompts.
                    if (building == null
                            || !selectedBuilding.getBuildingId().equals(building.getBuildingId())) {
                        building = selectedBuilding;
                        this.buildingNameText.setText(building.getBuildingName());
                        apartment = null;
                        floor = null;
                        location = null;
                        refreshApartment();
                        refreshFloor();
                        refreshLocation();
                    }
                }
                    break;
                case REPORT_TYPE_REQUEST_CODE:
                    // The picker's result always replaces the selection, even when the extra is
                    // null. A null result shows "none", and an empty name shows the unknown-type
                    // text, the same rules as refreshReportType.
                    selectedEquipmentSystemType = (EquipmentSystemType) data.getSerializableExtra("equipment_system_type");
                    if (selectedEquipmentSystemType != null) {
                        String typeName = StringUtils.isEmpty(selectedEquipmentSystemType.getSystemTypeName()) ? getString(R.string.unknown_equipment_type) : selectedEquipmentSystemType.getSystemTypeName();
                        reportTypeText.setText(typeName);
                    } else {
                        reportTypeText.setText(getString(R.string.none));
                    }
                    break;
            }
        }
    }

    /**
     * 添加图片
     */
    private void addPictures(List<String> paths) {
        // Appends the new paths and pushes the whole list to the adapter. The counter then reads,
        // for example, "3/6" after a third picture is added.
        picturePaths.addAll(paths);
        pictureAdapter.setPictures(picturePaths);
        pictureAdapter.notifyDataSetChanged();
        pictureCountText.setText(picturePaths.size() + "/6");
    }

    /**
     * 移除图片
     */
    public void removePicture(String path) {
        // Removes the first entry equal to path. A path that is not in the list leaves it
        // unchanged, but the adapter and counter are refreshed anyway.
        picturePaths.remove(path);
        pictureAdapter.setPictures(picturePaths);
        pictureAdapter.notifyDataSetChanged();
        pictureCountText.setText(picturePaths.size() + "/6");
    }

    @Override
    public void onBackPressed() {
        // Every back press goes through confirmExit, which may show a dialog instead of closing.
        this.confirmExit();
    }

    /**
     * 判断是否满足条件，开始提交
     */
    final void checkAndPost() {
        // Apartment, floor and location are all required, and the note must be non-empty. Pictures
        // and report type are optional.
        if (apartment == null || floor == null || location == null) {
            ToastUtil.showToast(getApplicationContext(),
                    getString(R.string.report_location_error_toast));
            return;
        }
        if (StringUtils.isEmpty(noteEdit.getText().toString())) {
            ToastUtil.showToast(getApplicationContext(),
                    getString(R.string.report_note_error_toast));
        } else {
            // Nothing is sent yet; submitReport only runs when the dialog's ok callback fires.
            showPostConfirmDialog();
        }
    }

    /**
     * 提交确认
     */
    private void showPostConfirmDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this,
                R.style.listview_AlertDialog_style, new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void ok() {
                        submitReport();
                    }
                }, getResources().getString(R.string.confirm), getResources().getString(
                        R.string.cancel));
        confirmDialog.setDialogTitle(getString(R.string.confirm_post_report));
        // Cancelling or touching outside the dialog closes it without sending, and the form stays
        // as it is.
        confirmDialog.setCancelable(true);
        confirmDialog.setCanceledOnTouchOutside(true);
        confirmDialog.show();
    }

    /**
     * 提交故障申报信息
     */
    final void submitReport() {
        MalfunctionReport report = new MalfunctionReport();
        Date now = new Date();
        // The id is the negated current time in milliseconds; a clock reading of 1000 gives -1000.
        // Each picture's relation id is this value as a string, which ties the pictures to the
        // report.
        report.setTroubleId(0 - System.currentTimeMillis());
        List<Picture> pictures = new ArrayList<Picture>();
        // Builds one Picture per stored path, each with type 5, the report's id as relation id,
        // and its own creation time.
        for(String path : picturePaths){
            Picture ph = new Picture();
            ph.setCreateTime(new Date());
            ph.setRelationId(String.valueOf(report.getTroubleId()));
            ph.setType(5);
            ph.setPath(path);
            pictures.add(ph);
        }
        report.setNote(noteEdit.getText().toString());
        report.setPictures(pictures);
        report.setTroubleStatus(0);
        report.setReportTime(now);
        // Reads location, floor, apartment and building directly; checkAndPost has already made
        // sure the first three are set.
        report.setLocationId(location.getLocationId());
        report.setFloorId(floor.getFloorId());
        report.setApartmentId(apartment.getApartmentId());
        report.setBuildingId(building.getBuildingId());
        report.setReporterId(EwinApplication.getUserId());
        // Each report also gets a random 16-character tag.
        report.setUniqueTag(StringUtils.getRandomString(16));
        report.setPostStatus(-1);
        report.setChannel(0);
        if (selectedEquipmentSystemType != null) {
            report.setSystemTypeId(selectedEquipmentSystemType.getSystemTypeId());
        }
        // The steps run in this order: the report is saved through the manager, the upload task is
        // started, a toast is shown, the event carrying the report object is posted, and then the
        // screen closes with a slide-out.
        MalfunctionManager.getInstance().saveReport(report);
        new SubmitMalfunctionReportTask(report).execute();
        ToastUtil.showToast(getApplicationContext(), getString(R.string.posting_report));
        Log.d("EventBus", "发送新增报障的消息,接收人:MyMalfunctionReportFragment");
        EventBus.getDefault().post(new MyMalfunctionReportEvent(9117, report));
        ActivityNavigator.finishActivitySlideOut(this);
    }

    /**
     * 确认返回
     */
    final void confirmExit() {
        // The screen closes at once only when nothing was entered: no apartment, floor or
        // location, an empty note and no pictures. The preselected building and the report type
        // are not counted.
        if (apartment == null && floor == null && location == null
                && StringUtils.isEmpty(noteEdit.getText().toString())
                && picturePaths.size() == 0) {
            ActivityNavigator.finishActivitySlideOut(CreateReportMalfunctionActivity.this);
        } else {
            // With any input present, only the dialog's ok callback closes the screen; dismissing
            // the dialog keeps the form.
            ConfirmDialog confirmDialog = new ConfirmDialog(this,
                    R.style.listview_AlertDialog_style,
                    new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void ok() {
                            ActivityNavigator.finishActivitySlideOut(CreateReportMalfunctionActivity.this);
                        }
                    }, getResources().getString(R.string.continues),
                    getResources().getString(R.string.give_up));
            confirmDialog.setDialogTitle(getString(R.string.give_up_post_entering_report_dialog_title));
            confirmDialog.setCancelable(true);
            confirmDialog.setCanceledOnTouchOutside(true);
            confirmDialog.show();
        }
    }

}
