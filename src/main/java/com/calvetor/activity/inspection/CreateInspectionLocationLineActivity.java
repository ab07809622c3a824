/*
 * Shows a form that creates a new inspection line or, when an existing line arrives in the intent,
 * edits that line. Building, inspection locations and repeat weekdays are picked in child
 * activities whose results land in onActivityResult, while the time unit comes from a picker
 * dialog. The locations and weekRels lists are the shared state: callbacks replace or change them,
 * and the screen redraws from them. submit checks the fields in a fixed order, asks for
 * confirmation, turns the interval into minutes, numbers the locations by position and passes
 * everything to InspectionLineUtil, returning the saved line as RESULT_OK.
 */
package com.calvetor.activity.inspection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.activity.common.BaseActivity;
import com.calvetor.activity.common.SelectBuildingActivity;
import com.calvetor.activity.common.SelectWeekRelsActivity;
import com.calvetor.dao.Building;
import com.calvetor.dao.InspectionLine;
import com.calvetor.dao.InspectionLocation;
import com.calvetor.dao.PatrolLine;
import com.calvetor.manager.BuildingLocationManager;
import com.calvetor.manager.InspectionManager;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.util.InspectionLineUtil;
import com.calvetor.util.ProgressDialogUtil;
import com.calvetor.util.StringUtils;
import com.calvetor.view.CommonTitleView;
import com.calvetor.view.ContainsEmojiEditText;
import com.calvetor.view.ToastUtil;
import com.calvetor.view.dialog.ConfirmDialog;
import com.calvetor.view.dialog.ItemPickerDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 
 * 
 * <p>
 * Title: CreateInspectionLocationLineActivity
 * </p>
 * 
 * <p>
 * Description:巡检路线创建
 * </p>
 * 
 */
public class CreateInspectionLocationLineActivity extends BaseActivity{

    /**
     * Building id from the launching intent, used for the first lookup and as the fallback id in
     * the edit result when no Building object was found.
     */
    private String                 buildingId;
    private TextView               buildingNameView;

    private LinearLayout           locationsContainer;
    /**
     * Ordered locations of the line: replaced by the picker result, cleared when the building
     * changes, and given notes in place by the row editors; list position becomes each location's
     * sort value on submit.
     */
    private List<InspectionLocation> locations = new ArrayList<InspectionLocation>();

    private TextView               weekRelsView;
    private ContainsEmojiEditText  lineNameInput;
    private ContainsEmojiEditText  noteInput;
    private ContainsEmojiEditText  intervalInput;
    /**
     * Selected weekday numbers, 0 to 6 as selectAllWeekdays fills them; in edit mode parsed from
     * the line's comma-separated weeks string.
     */
    private List<Integer>          weekRels    = new ArrayList<Integer>();

    private TextView               timeUnitView;
    /**
     * Stays null until a building is looked up or picked; choosing locations is blocked while it
     * is null, and createLine reads its id.
     */
    private Building               building;
    /**
     * Non-null means edit mode: the form is prefilled, the building cannot be changed, and submit
     * modifies this object instead of creating a new line.
     */
    private InspectionLine       inspectionLine;
    private String                 title; 
    
    /**
     * Request codes that onActivityResult uses to tell apart the results of the weekday, location
     * and building pickers.
     */
    private static final int       REQUEST_WEEK_RELS = 2330;
    private static final int       REQUEST_SELECT_LOCATIONS  = 2331;
    private static final int       REQUEST_SELECT_BUILDING = 2332;

    private ProgressDialogUtil     progressDialog;
    
    /**
     * Unit sizes used both to show a stored interval and to convert input back to minutes, e.g.
     * one day is 1440 minutes.
     */
    private static final int MINUTES_PER_DAY = 24 * 60;
    private static final int HOURS_PER_DAY = 24;
    private static final int MINUTES_PER_HOUR = 60;
    /**
     * Largest interval accepted when the unit is days.
     */
    private static final int MAX_DAY_INTERVAL = 30;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_inspection_location_line);

        // All three extras are optional; without building_id and inspection_line the screen starts
        // empty in create mode.
        buildingId = getIntent().getStringExtra("building_id");
        inspectionLine = (InspectionLine) getIntent().getSerializableExtra("inspection_line");
        title = getIntent().getStringExtra("title");
        
        if (!StringUtils.isEmpty(buildingId)) {
            building = BuildingLocationManager.getInstance().getBuildingById(buildingId);
        }
        
        // Data is loaded before initViews because initViews fills the views from inspectionLine,
        // building, weekRels and locations.
        if (inspectionLine != null) {
            if (!StringUtils.isEmpty(inspectionLine.getWeeks())) {
                // A weeks value of "1,3,5" gives weekRels [1, 3, 5]; a part that is not a number
                // makes Integer.parseInt throw NumberFormatException.
                String[] weeks = inspectionLine.getWeeks().split(",");
                for (String w : weeks) {
                    weekRels.add(Integer.parseInt(w));
                }
            }

            // In edit mode the stored locations of the line replace the initial empty list.
            locations = InspectionManager.getInstance().listLocationsOfLine(inspectionLine.getInspectionLineId());
        }
        progressDialog = new ProgressDialogUtil(this);
        setupStatusBar();
        initViews();
    }
    
    /**
     * 
     * @Title: setupStatusBar
     * @Description: 初始化标题栏
     * @return void 返回类型
     * @throws
     */
    private void setupStatusBar(){
        CommonTitleView title_view = (CommonTitleView)findViewById(R.id.title);
        // The title comes only from the intent, so a caller that passes none leaves the title
        // unset.
        title_view.setTitleText(title);
        title_view.setLeftOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The title bar's left button goes through the same discard prompt as the back
                // key.
                confirmExit();
            }
        });
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers are ignored, so the current selections stay as they were.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_SELECT_LOCATIONS) {
                // The whole list is replaced by the picker's result, which was seeded with the
                // current list when the picker opened.
                locations = (List<InspectionLocation>) data.getSerializableExtra("inspection_locations");
                refreshLocationViews();
            }
            else if (requestCode  == REQUEST_SELECT_BUILDING) {
                Building building = (Building) data.getSerializableExtra("building");
                // setBuilding clears the locations only when the picked building differs from the
                // current one.
                setBuilding(building);
            }
            else if (requestCode  == REQUEST_WEEK_RELS) {
                weekRels = (List<Integer>) data.getSerializableExtra("week_rels");
                // The weekday label is rebuilt from the returned list.
                weekRelsView.setText(getWeekRelsText());
            }
        }
    }

    /**
     * 
     * @Title: initViews
     * @Description: 初始化视图
     * @throws
     */
    private void initViews() {

        TextView bTitle = (TextView)findViewById(R.id.select_building_title);
        
        buildingNameView = (TextView)findViewById(R.id.building_name);
        RelativeLayout selectBuilding = (RelativeLayout)findViewById(R.id.select_building);
        lineNameInput = (ContainsEmojiEditText)findViewById(R.id.line_name);
        RelativeLayout selectLocation = (RelativeLayout)findViewById(R.id.select_location);
        locationsContainer = (LinearLayout)findViewById(R.id.locations);
        intervalInput = (ContainsEmojiEditText)findViewById(R.id.interval_time);

        RelativeLayout weekRelsRl = (RelativeLayout)findViewById(R.id.week_rels_rl);
        weekRelsView = (TextView)findViewById(R.id.week_rels);
        noteInput = (ContainsEmojiEditText)findViewById(R.id.note);
        timeUnitView = (TextView)findViewById(R.id.time_unit);
        
        Button submit = (Button)findViewById(R.id.post);
        submit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                submit();
            }
        });

        // The label uses the app-wide building alias when one is set and the generic buildings
        // text otherwise; the same fallback is repeated in the toasts below.
        bTitle.setText(String.format(getString(R.string.plz_select_format), StringUtils.isEmpty(EwinApplication.getBuildingAlias()) ? getString(R.string.buildings) : EwinApplication.getBuildingAlias()));
        if (!StringUtils.isEmpty(buildingId)) {
            // A building id whose lookup failed still shows the unknown-building text, so the name
            // field is never left blank in that case.
            buildingNameView.setText(building != null ? building.getBuildingName() : getString(R.string.unknown_building));
        }

        selectBuilding.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // In edit mode the building is locked, because the line's locations belong to it;
                // only a toast is shown.
                if (inspectionLine != null) {
                    ToastUtil.show(getApplicationContext(), String.format(getString(R.string.modify_line_toast), StringUtils.isEmpty(EwinApplication.getBuildingAlias()) ? getString(R.string.buildings) : EwinApplication.getBuildingAlias()));
                }
                else {
                    Intent intent = new Intent(getApplicationContext(), SelectBuildingActivity.class);
                    if (building != null) {
                        // The current building is passed along so the picker can show the current
                        // choice.
                        intent.putExtra("building", building);
                    }
                    ActivityNavigator.startActivityForResultSlideIn(CreateInspectionLocationLineActivity.this, intent, REQUEST_SELECT_BUILDING);
                }
            }
        });
        
        if (inspectionLine != null) {
            lineNameInput.setText(inspectionLine.getInspectionLineName());
            noteInput.setText(inspectionLine.getNote());
            // The stored minutes are shown in the largest unit they reach, using integer division:
            // 2880 gives 2 days, 90 gives 1 hour, 45 gives 45 minutes.
            if (inspectionLine.getIntervalMinute() >= MINUTES_PER_DAY) {
                int day = inspectionLine.getIntervalMinute() / MINUTES_PER_DAY;
                intervalInput.setText(day + "");
                timeUnitView.setText(getString(R.string.day1));
            } else if (inspectionLine.getIntervalMinute() >= MINUTES_PER_HOUR) {
                int hour = inspectionLine.getIntervalMinute() / MINUTES_PER_HOUR;
                intervalInput.setText(hour + "");
                timeUnitView.setText(getString(R.string.hour));
            } else {
                int minute = inspectionLine.getIntervalMinute();
                intervalInput.setText(minute + "");
                timeUnitView.setText(getString(R.string.minute));
            }
            
        }
        // With no weekdays yet, getWeekRelsText returns the prompt text instead of a list.
        weekRelsView.setText(getWeekRelsText());

        // 重复星期的选择
        weekRelsRl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SelectWeekRelsActivity.class);
                // The current selection is handed to the picker so it opens with these days
                // checked.
                intent.putExtra("week_rels", (Serializable) weekRels);
                intent.putExtra("title", getString(R.string.select_inspection_week_rel));
                ActivityNavigator.startActivityForResultSlideIn(CreateInspectionLocationLineActivity.this, intent, REQUEST_WEEK_RELS);
            }
        });

        // The unit is kept as the shown text of these options; submit and getIntervalMinutes find
        // the unit by comparing that text with the same string resources.
        final List<String> timeUnits = buildTimeUnitOptions();
        timeUnitView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ItemPickerDialog selectPriority = new ItemPickerDialog(CreateInspectionLocationLineActivity.this, R.style.listview_AlertDialog_style, timeUnits, getString(R.string.please_select_time_unit));
                selectPriority.setOnItemSelectListener(new ItemPickerDialog.ItemSelectListener() {

                    @Override
                    public void onItemSelected(int which, String value) {
                        timeUnitView.setText(value);
                    }

                    @Override
                    public void onCancel() {
                        
                    }
                });
                // The picker marks the current unit as selected only when the unit view already
                // holds text.
                if (!StringUtils.isEmpty(timeUnitView.getText().toString())) {
                    selectPriority.setSelectedItem(timeUnitView.getText().toString());
                }
                selectPriority.setCancelable(true);
                selectPriority.setCanceledOnTouchOutside(true);
                selectPriority.show();
            }
        });
        
        selectLocation.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The location picker is limited to one building, so a building must be chosen
                // first.
                if (building == null) {
                    ToastUtil.show(getApplicationContext(), String.format(getString(R.string.plz_select_format), StringUtils.isEmpty(EwinApplication.getBuildingAlias()) ? getString(R.string.buildings) : EwinApplication.getBuildingAlias()));
                }
                else {
                    Intent intent = new Intent(getApplicationContext(), SelectInspectionLocationActivity.class);
                    intent.putExtra("building_id", building.getBuildingId());
                    // The current locations, with their notes, are sent so the picker starts from
                    // them.
                    intent.putExtra("inspection_locations", (Serializable) locations);
                    ActivityNavigator.startActivityForResultSlideIn(CreateInspectionLocationLineActivity.this, intent, REQUEST_SELECT_LOCATIONS);
                }
            }
        });
        // Draws the rows for locations loaded in edit mode, or an empty container when creating.
        refreshLocationViews();
    }

    /**
     * 
     * @Title:setBuilding
     * @Description: 设置建筑物
     * @param building
     * @throws
     */
    private void setBuilding(Building building) {
        // Short-circuit order matters: with no building yet the id is not compared. Picking the
        // same building again keeps the chosen locations; a different one drops them, since they
        // belong to the old building.
        if (this.building == null
                || !this.building.getBuildingId().equals(building.getBuildingId())) {
            this.building = building;
            buildingNameView.setText(this.building.getBuildingName());

            locations.clear();
            refreshLocationViews();
        }
    }

    /**
     * 
     * @Title: refreshLocationViews
     * @Description: 刷新巡检位置
     * @throws
     */
    private void refreshLocationViews() {

        // Every call throws away all rows and builds them again from locations, so the rows always
        // match the list.
        locationsContainer.removeAllViews();
        for (int i = 0; i < locations.size(); ++i) {
            final InspectionLocation Location = locations.get(i);
            View view = getLayoutInflater().inflate(R.layout.list_create_inspection_location_item, null);
            TextView locationNameView = (TextView)view.findViewById(R.id.location_name);
            ContainsEmojiEditText noteInput = (ContainsEmojiEditText)view.findViewById(R.id.location_note);
            ImageView delete  = (ImageView)view.findViewById(R.id.delete);
            
            // The row shows the location's name, looked up by its id in the building manager.
            locationNameView.setText(BuildingLocationManager.getInstance().getLocationName(Location.getLocationId()));
            if (!StringUtils.isEmpty(Location.getNote())) {
                noteInput.setText(Location.getNote());
            }
            
            // The listener is attached after the saved note is set, so filling in the note does
            // not run it.
            noteInput.addTextChangedListener(new TextWatcher() {
                
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    
                }
                
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Text with emoji is not stored; the location keeps its last accepted note and
                    // the user only sees a toast.
                    if (ContainsEmojiEditText.containsEmoji(s.toString())) {
                        Toast.makeText(getApplicationContext(), R.string.con_not_input_emoji, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The note is written straight into the InspectionLocation in the list, so it
                    // survives later rebuilds and is sent on submit.
                    Location.setNote(s.toString());
                }
            });
            
            // The captured index stays correct because every removal rebuilds all rows and
            // captures fresh indices.
            final int idx = i;
            
            delete.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    removeLocation(idx);
                }
            });

            
            locationsContainer.addView(view);
        }
    }
    
    /**
     * 
     * @Title: removeLocation
     * @Description: 移除位置
     * @param @param index
     * @throws
     */
    private void removeLocation(int index) {
        // Removing by index shifts later locations down; the rebuild that follows gives each row
        // its new index.
        locations.remove(index);
        refreshLocationViews();
    }
    /**
     * 
     * @Title: submit
     * @Description: 提交
     * @throws
     */
    private void submit() {
        // The checks run in this order, and each failure shows a toast and returns before anything
        // is saved.
        if (locations.size() == 0) {
            ToastUtil.show(getApplicationContext(), getString(R.string.please_select_inspection_location));
            return;
        }
        if (StringUtils.isEmpty(lineNameInput.getText().toString())) {
            ToastUtil.show(getApplicationContext(), getString(R.string.please_input_line_name));
            return;
        }

        if (weekRels == null || weekRels.size() == 0) {
            ToastUtil.show(getApplicationContext(), getString(R.string.please_select_inspection_week_rel));
            return;
        }
        if (StringUtils.isEmpty(intervalInput.getText().toString())) {
            ToastUtil.show(getApplicationContext(), getString(R.string.please_input_interval_time));
            return;
        }
        
        // An interval of zero is rejected here, so every unit below starts at 1.
        if (Integer.parseInt(intervalInput.getText().toString()) == 0) {
            ToastUtil.show(getApplicationContext(), getString(R.string.input_interval_time_error_toast));
            return;
        }

        if (StringUtils.isEmpty(timeUnitView.getText().toString())) {
            ToastUtil.show(getApplicationContext(), getString(R.string.please_select_time_unit));
            return;
        }
        
        //判断输入的时间间隔是否合法
        if (timeUnitView.getText().toString().equals(getString(R.string.minute))) {
            if (Integer.parseInt(intervalInput.getText().toString()) >= MINUTES_PER_HOUR) {
                ToastUtil.show(getApplicationContext(), getString(R.string.interval_time_minute_error_toast));
                return;
            }
        } else if (timeUnitView.getText().toString().equals(getString(R.string.hour))) {
            if (Integer.parseInt(intervalInput.getText().toString()) >= HOURS_PER_DAY) {
                ToastUtil.show(getApplicationContext(), getString(R.string.interval_time_hour_error_toast));
                return;
            }
        } else if (timeUnitView.getText().toString().equals(getString(R.string.day1))) {
            // An interval longer than one day requires all seven weekdays. If fewer are chosen,
            // all seven are selected for the user and submit returns, so a second tap goes on to
            // the day limit check.
            if (Integer.parseInt(intervalInput.getText().toString()) > 1) {
                //如果时间间隔大于1天，态所有日期必须全选
                if (weekRels.size() != 7) {
                    selectAllWeekdays();
                    ToastUtil.show(getApplicationContext(), getString(R.string.greater_than_one_day_toast));
                    return;
                }
            }
            
            // Example: 40 days with three weekdays first triggers the select-all step, and on the
            // next tap is rejected here for passing 30.
            if (Integer.parseInt(intervalInput.getText().toString()) > MAX_DAY_INTERVAL) {
                ToastUtil.show(getApplicationContext(), getString(R.string.interval_time_day_error_toast));
                return;
            }
        }

        // Nothing is saved until the user confirms in this dialog.
        ConfirmDialog dialog = new ConfirmDialog(this, R.style.listview_AlertDialog_style, new ConfirmDialog.ConfirmListener() {
            
            @Override
            public void onConfirm(Object obj) {
                if(inspectionLine != null){
                    // The existing line object is updated in place and then sent by updateLine.
                    inspectionLine.setIntervalMinute(getIntervalMinutes());
                    inspectionLine.setInspectionLineName(lineNameInput.getText().toString());
                    if (!StringUtils.isEmpty(noteInput.getText().toString())) {
                        inspectionLine.setNote(noteInput.getText().toString());
                    }
                    else {
                        inspectionLine.setNote("");
                    }
                    inspectionLine.setWeekList(weekRels);
                    // Each location's sort value is set from its list position, so the order on
                    // screen becomes the route order.
                    for (int i = 0; i < locations.size(); i++) {
                        locations.get(i).setSort(i);
                    }
                    
                    updateLine(inspectionLine);
                }else{
                    final InspectionLine line = new InspectionLine();
                    line.setIntervalMinute(getIntervalMinutes());
                    line.setInspectionLineName(lineNameInput.getText().toString());
                    line.setWeekList(weekRels);
                    // New lines are always given line type 1.
                    line.setLineType(1);
                    if (!StringUtils.isEmpty(noteInput.getText().toString())) {
                        line.setNote(noteInput.getText().toString());
                    }else
                        line.setNote("");
                    for (int i = 0; i < locations.size(); i++) {
                        locations.get(i).setSort(i);
                    }
                    createLine(line);
                }
            }
            
            @Override
            public void onCancel() {
                
            }
        });
        // The prompt text depends on whether an existing line is being modified or a new one
        // created.
        if(inspectionLine!=null)
            dialog.setMessage(getString(R.string.is_modify_inspection_line));
        else
            dialog.setMessage(getString(R.string.is_create_inspection_line));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
    
    /**
     * 
     * @Title: updateLine
     * @Description: 修改巡检路线
     * @param @param line
     * @throws
     */
    private void updateLine(final InspectionLine line) {
        // The progress dialog stays until one of the callbacks closes it.
        progressDialog.show(getString(R.string.modifying_line));
        InspectionLineUtil.modifyInspectionLine(line, locations, new InspectionLineUtil.ModifyLineCallback() {
            
            @Override
            public void onSuccess(InspectionLine inspectionLine) {
                progressDialog.dismiss();
                ToastUtil.show(getApplicationContext(), getString(R.string.modify_success));
                Intent i = new Intent();
                i.putExtra("inspection_line", inspectionLine);
                // In edit mode the building may never have been found, so the id from the intent
                // is returned instead.
                i.putExtra("building_id", building != null ? building.getBuildingId() : buildingId);
                setResult(Activity.RESULT_OK, i);
                ActivityNavigator.finishActivitySlideOut(CreateInspectionLocationLineActivity.this);
                
            }
            
            @Override
            public void onFailure(String errMsg) {
                progressDialog.dismiss();
                // On failure the screen stays open with everything the user entered, so submit can
                // be tried again.
                ToastUtil.show(getApplicationContext(), errMsg);
            }
        });
    }
    
    /**
     * 
     * @Title: createLine
     * @Description: 创建巡检路线
     * @param @param line
     * @throws
     */
    private void createLine(final InspectionLine line) {
        progressDialog.show(getString(R.string.creating_line));
        // building is not null here: in create mode locations start empty, and submit needs at
        // least one, which can only be picked after a building is chosen.
        InspectionLineUtil.createInspectionLine(building.getBuildingId(), line, locations, new InspectionLineUtil.CreateLineCallback() {

            @Override
            public void onSuccess(InspectionLine inspectionLine) {
                progressDialog.dismiss();
                ToastUtil.show(getApplicationContext(), getString(R.string.create_succeed));
                
                Intent i = new Intent();
                i.putExtra("inspection_line", inspectionLine);
                // The caller receives the saved line as returned by the callback, along with the
                // building it was created for.
                i.putExtra("building_id", building.getBuildingId());
                setResult(Activity.RESULT_OK, i);
                ActivityNavigator.finishActivitySlideOut(CreateInspectionLocationLineActivity.this);
            }
            
            @Override
            public void onFailure(String errMsg) {
                progressDialog.dismiss();
                ToastUtil.show(getApplicationContext(), errMsg);
            }
        });
    }

    /**
     * 
     * @Title: buildTimeUnitOptions
     * @Description 生成时间单位选项
     * @return List<String> 返回类型
     * @throws
     */
    private List<String> buildTimeUnitOptions() {
        // The options appear in the order minute, hour, day; their texts are the same ones the
        // unit checks compare against.
        List<String> options = new ArrayList<String>();
        options.add(getString(R.string.minute));
        options.add(getString(R.string.hour));
        options.add(getString(R.string.day1));
        
        return options;
    }
    
    /**
     * 
     * @Title: selectAllWeekdays
     * @Description: 选择所有日期
     * @throws
     */
    private void selectAllWeekdays() {
        // Sets the selection to every weekday, 0 to 6, and refreshes the label; submit uses this
        // for intervals longer than one day.
        weekRels.clear();
        weekRels.add(0);
        weekRels.add(1);
        weekRels.add(2);
        weekRels.add(3);
        weekRels.add(4);
        weekRels.add(5);
        weekRels.add(6);
        weekRelsView.setText(getWeekRelsText());
    }
    
    /**
     * 
     * @Title: getWeekRelsText
     * @Description: 获取周循环文字
     * @param @return
     * @return String
     * @throws
     */
    private String getWeekRelsText() {
        if(weekRels == null || weekRels.size() == 0)
            return getString(R.string.select_inspection_week_rel);

        // The values are copied into an array and sorted so the label does not depend on the order
        // of selection: [5, 1, 3] is shown as the texts for 1;3;5.
        int[] rels = new int[weekRels.size()];
        for (int i = 0; i < weekRels.size(); ++i) {
            rels[i] = weekRels.get(i);
        }
        Arrays.sort(rels);

        StringBuilder builder = new StringBuilder();
        for (int i : rels) {
            builder.append(PatrolLine.getWeekText(String.valueOf(i)));
            builder.append(";");
        }
        // Drops the trailing separator; the loop has added at least one entry, because the empty
        // case already returned.
        builder.setLength(builder.length() - 1);
        return builder.toString();
    }

    /**
     * 
     * @Title: getIntervalMinutes
     * @Description: 获取时间间隔
     * @param @return
     * @return int 返回类型
     * @throws
     */
    public int getIntervalMinutes() {
        // The input number is scaled by the chosen unit: 3 hours gives 180, 2 days gives 2880.
        if(timeUnitView.getText().toString().equals(getString(R.string.minute))){
            return Integer.parseInt(intervalInput.getText().toString());
        }else if(timeUnitView.getText().toString().equals(getString(R.string.hour))){
            return Integer.parseInt(intervalInput.getText().toString()) * MINUTES_PER_HOUR;
        }else if(timeUnitView.getText().toString().equals(getString(R.string.day1))){
            return Integer.parseInt(intervalInput.getText().toString()) * MINUTES_PER_DAY;
        }
        // Returned when the unit text matches none of the three options.
        return 0;
    }
    
    @Override
    public void onBackPressed() {
        // The back key goes through the discard prompt instead of closing the screen at once.
        confirmExit();
    }
    
    private void confirmExit() {
        // The confirm button is labelled continue and only closes the dialog so editing goes on;
        // the cancel button, labelled give up, closes the screen without saving.
        ConfirmDialog dialog = new ConfirmDialog(this, R.style.listview_AlertDialog_style, new ConfirmDialog.ConfirmListener() {
            
            @Override
            public void onConfirm(Object obj) {
                //继续
            }
            
            @Override
            public void onCancel() {
                //放弃，退出当前界面
                ActivityNavigator.finishActivitySlideOut(CreateInspectionLocationLineActivity.this);
            }
        }, getResources().getString(R.string.continues), getResources().getString(R.string.give_up));
        // The message is built from a shared format string filled with the inspection label.
        dialog.setMessage(String.format(getString(R.string.cancel_create_line_format_toast), getString(R.string.inspection)));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause; the event is counted on every resume, not
        // once per creation.
        MobclickAgent.onPageStart(CreateInspectionLocationLineActivity.class.getSimpleName());
        MobclickAgent.onEvent(getApplicationContext(), "CreateInspectionLine");
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page tracking begun in onResume, so each visit is timed as one page view.
        MobclickAgent.onPageEnd(CreateInspectionLocationLineActivity.class.getSimpleName());
    }
}
