/*
 * Shows a form that creates a new recurring keep-watch patrol line or edits an existing one.
 * onCreate reads a building id, an optional existing line and a title from the intent, and
 * preloads that line's weekdays and locations. Building, locations and weekdays are picked in
 * child activities started for result. onActivityResult folds their answers back into the shared
 * fields building, locations and weekList. submit validates the form, asks for confirmation, fills
 * a PatrolLine and calls PatrolLineApi to create or modify it; on success the line and building id
 * are returned as the activity result and the screen closes.
 */
package com.calvetor.activity.keepwatch;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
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
import com.calvetor.dao.PatrolLine;
import com.calvetor.dao.PatrolLineLocation;
import com.calvetor.manager.BuildingLocationManager;
import com.calvetor.manager.KeepWatchManager;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.util.PatrolLineApi;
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
 * 添加周期值守路线
 */
public class CreateKeepWatchLineActivity extends BaseActivity {


    /**
     * onActivityResult uses these request codes to tell which child screen answered, so the three
     * values must stay distinct.
     */
    public final static int REQUEST_SELECT_WEEK_RELS = 2330;
    public final static int REQUEST_SELECT_LOCATIONS = 2331;
    public final static int REQUEST_SELECT_BUILDING = 2332;
    /**
     * Upper bound in submit: an interval given in hours must be below this, so 24 or more is
     * rejected.
     */
    private static final int HOURS_PER_DAY = 24; // one day has 24 hours
    /**
     * Used for both conversion and validation: 120 stored minutes display as 2 hours, and a minute
     * entry of 60 or more is rejected in submit.
     */
    private static final int MINUTES_PER_HOUR = 60; // one hour has 60 minutes

    /**
     * 传过来的标题
     */
    private String title;
    /**
     * 传过来的建筑物Id
     */
    private String buildingId;
    /**
     * 建筑物
     */
    private Building building;

    /**
     * Non-null means edit mode. It locks the building picker, chooses the confirm text and routes
     * submit to modifyLine instead of createLine.
     */
    private PatrolLine patrolLine;
    /**
     * Ordered list of chosen locations; on submit each one's position becomes its sort value. A
     * child result replaces it, and changeBuilding clears it.
     */
    private List<PatrolLineLocation> locations = new ArrayList<PatrolLineLocation>();

    /**
     * Shown while a create or modify request runs and dismissed in both success and failure
     * callbacks.
     */
    private ProgressDialogUtil progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_keep_watch_line);
        buildingId = getIntent().getStringExtra("building_id");
        patrolLine = (PatrolLine) getIntent().getSerializableExtra("keep_watch_line");
        title = getIntent().getStringExtra("title");
        if (!StringUtils.isEmpty(buildingId)) {
            building = BuildingLocationManager.getInstance().getBuildingById(buildingId);
        }

        // Edit mode: weeks arrive as a comma-separated string, e.g. "1,3,5" becomes [1, 3, 5];
        // each piece must parse as an integer or parseInt throws.
        if (patrolLine != null) {
            // 周规则
            if (!StringUtils.isEmpty(patrolLine.getWeeks())) {
                String[] weekArray = patrolLine.getWeeks().split(",");
                for (String week : weekArray) {
                    // weekList is non-null here because field initializers run before onCreate.
                    weekList.add(Integer.parseInt(week));
                }
            }

            // Replaces the empty default list with the stored locations of this line; the line id
            // must be non-null for longValue to unbox.
            locations = KeepWatchManager.getInstance().getLocationsByLine(patrolLine.getPatrolLineId().longValue());
        }
        // Must come after all intent data is loaded, because initViews reads patrolLine, building,
        // weekList and locations to fill the form.
        progressDialog = new ProgressDialogUtil(this);
        setupStatusBar();
        initViews();
    }


    /**
     * 初始化顶部的标题栏
     *
     */
    private void setupStatusBar() {

        // The title bar's back control routes through the same exit confirmation as the hardware
        // back key.
        CommonTitleView cvTitle = (CommonTitleView) findViewById(R.id.title);
        cvTitle.setTitleText(title);
        cvTitle.setLeftOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled child screens leave the current selections untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SELECT_LOCATIONS) {
                // The child's list replaces the current one wholesale, and the rows are rebuilt
                // from it.
                locations = (List<PatrolLineLocation>) data.getSerializableExtra("patrol_line_locations");
                refreshLocationViews();
            } else if (requestCode == REQUEST_SELECT_BUILDING) {
                Building newBuilding = (Building) data.getSerializableExtra("building");
                // changeBuilding clears the locations only when the id differs, because locations
                // belong to one building.
                changeBuilding(newBuilding);
            } else if (requestCode == REQUEST_SELECT_WEEK_RELS) {
                // The list may come back null; formatWeekRels and submit both treat null like an
                // empty selection.
                weekList = (List<Integer>) data.getSerializableExtra("week_rels");
                // 刷新周规则
                weekRelsText.setText(formatWeekRels());
            }
        }
    }

    private TextView selectBuildingTitle;
    private TextView buildingNameText;
    private RelativeLayout selectBuildingLayout;
    private RelativeLayout selectLocationLayout;
    private LinearLayout locationsContainer;
    private ContainsEmojiEditText lineNameEdit;
    private ContainsEmojiEditText intervalTimeEdit;
    private RelativeLayout weekRelsLayout;
    private TextView weekRelsText;
    private ContainsEmojiEditText noteEdit;
    private TextView timeUnitText;
    /**
     * Reassigned for every row in refreshLocationViews, so after a refresh it refers only to the
     * last row's field. Each row's note is saved by that row's own watcher.
     */
    private ContainsEmojiEditText locationNoteEdit;

    /**
     * Weekday numbers in selection order; formatWeekRels sorts a copy for display, and the list
     * itself is sent as is.
     */
    private List<Integer> weekList = new ArrayList<>();

    private void initViews() {


        selectBuildingTitle = (TextView) findViewById(R.id.select_building_title);
        buildingNameText = (TextView) findViewById(R.id.building_name);
        selectBuildingLayout = (RelativeLayout) findViewById(R.id.select_building);

        lineNameEdit = (ContainsEmojiEditText) findViewById(R.id.line_name);
        selectLocationLayout = (RelativeLayout) findViewById(R.id.select_location);
        locationsContainer = (LinearLayout) findViewById(R.id.locations);

        intervalTimeEdit = (ContainsEmojiEditText) findViewById(R.id.interval_time);
        weekRelsLayout = (RelativeLayout) findViewById(R.id.week_rels_rl);
        weekRelsText = (TextView) findViewById(R.id.week_rels);
        noteEdit = (ContainsEmojiEditText) findViewById(R.id.note);
        timeUnitText = (TextView) findViewById(R.id.time_unit);

        Button postBtn = (Button) findViewById(R.id.post);
        postBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submit();
            }
        });

        // Prompt text uses the configured building alias, falling back to the generic word when no
        // alias is set.
        selectBuildingTitle.setText(
                String.format(getString(R.string.plz_select_format),
                        StringUtils.isEmpty(EwinApplication.getBuildingAlias()) ? getString(R.string.buildings) : EwinApplication.getBuildingAlias()));
        // A name is shown only when an id was passed in; if the lookup found nothing, a
        // placeholder name is shown instead.
        if (!StringUtils.isEmpty(buildingId)) {
            buildingNameText.setText(building != null? building.getBuildingName() : getString(R.string.unknown_building));
        }
        selectBuildingLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // In edit mode the tap does nothing, so an existing line can never move to another
                // building.
                if (patrolLine == null) {
                    Intent intent = new Intent(getApplicationContext(), SelectBuildingActivity.class);
                    if (building != null) {
                        intent.putExtra("building", building);
                    }
                    ActivityNavigator.startActivityForResultSlideIn(CreateKeepWatchLineActivity.this, intent, REQUEST_SELECT_BUILDING);
                }
            }
        });

        // Edit mode prefill: intervals of 60 minutes or more show as whole hours by integer
        // division (e.g. 120 shows "2" hours), smaller ones as minutes (45 shows "45" minutes).
        if (patrolLine != null) {
            lineNameEdit.setText(patrolLine.getPatrolLineName());
            noteEdit.setText(patrolLine.getNote());

            if (patrolLine.getIntervalMinute() >= MINUTES_PER_HOUR) {
                int hour = patrolLine.getIntervalMinute() / MINUTES_PER_HOUR;
                intervalTimeEdit.setText("" + hour);
                timeUnitText.setText(R.string.hour);
            } else {
                int minute = patrolLine.getIntervalMinute();
                intervalTimeEdit.setText("" + minute);
                timeUnitText.setText(R.string.minute);
            }
        }
        // Shows the selected weekdays, or a selection prompt when none are chosen.
        weekRelsText.setText(formatWeekRels());
        weekRelsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SelectWeekRelsActivity.class);
                // Intent extras need a Serializable, hence the cast; the child receives the
                // current selection to start from.
                intent.putExtra("week_rels", (Serializable) weekList);
                intent.putExtra("title", getString(R.string.select_keep_watch_week_rel));
                ActivityNavigator.startActivityForResultSlideIn(CreateKeepWatchLineActivity.this, intent, REQUEST_SELECT_WEEK_RELS);
            }
        });

        // Built once and captured by the listener, so every picker shows the same two labels in
        // the order minute, hour.
        final List<String> timeUnitOptions = getTimeUnitOptions();
        timeUnitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ItemPickerDialog itemPicker = new ItemPickerDialog(CreateKeepWatchLineActivity.this, R.style.listview_AlertDialog_style, timeUnitOptions, "请选择时间单位");
                itemPicker.setOnItemSelectListener(new ItemPickerDialog.ItemSelectListener() {
                    @Override
                    public void onItemSelected(int position, String choice) {
                        // The chosen label itself is stored as the unit. submit and
                        // calculateIntervalMinute compare this text to the minute and hour
                        // strings, so the labels must match those resources exactly.
                        timeUnitText.setText(choice);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                // Preselects the current unit so the picker opens on it.
                if (!StringUtils.isEmpty(timeUnitText.getText().toString())) {
                    itemPicker.setSelectedItem(timeUnitText.getText().toString());
                }
                itemPicker.setCancelable(true);
                itemPicker.setCanceledOnTouchOutside(true);
                itemPicker.show();
            }
        });

        selectLocationLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Locations can only be chosen within a building, so without one the user gets the
                // same prompt as the building header.
                if (building == null) {
                    ToastUtil.show(getApplicationContext(), String.format(getString(R.string.plz_select_format), StringUtils.isEmpty(EwinApplication.getBuildingAlias()) ? getString(R.string.buildings) : EwinApplication.getBuildingAlias()));
                } else {
                    Intent intent = new Intent(getApplicationContext(), SelectKeepWatchLineLocationActivity.class);
                    // 需要传建筑物Id
                    intent.putExtra("building_id", building.getBuildingId());
                    intent.putExtra("patrol_line_locations", (Serializable)locations);
                    ActivityNavigator.startActivityForResultSlideIn(CreateKeepWatchLineActivity.this, intent, REQUEST_SELECT_LOCATIONS);
                }

            }
        });

        // Draws rows for locations preloaded in edit mode; later changes redraw through the same
        // method.
        refreshLocationViews();
    }

    /**
     * Choosing the same building again keeps the chosen locations; a different one resets them.
     * newBuilding must be non-null because its id is read in the comparison.
     */
    private void changeBuilding(Building newBuilding) {
        if (building == null
                || !building.getBuildingId().equals(newBuilding.getBuildingId())) {
            building = newBuilding;
            buildingNameText.setText(building.getBuildingName());
            locations.clear();
            refreshLocationViews();
        }
    }

    private void refreshLocationViews() {

        // Each refresh rebuilds every row from the list, and each note field is refilled from its
        // location's stored note.
        locationsContainer.removeAllViews();
        for (int i = 0; i < locations.size(); i++) {
            // Final so the row's note watcher writes into this exact location object.
            final PatrolLineLocation location = locations.get(i);
            View view = getLayoutInflater().inflate(R.layout.list_keep_watch_line_location_item, null);
            TextView locationNameText = (TextView) view.findViewById(R.id.location_name);
            locationNoteEdit = (ContainsEmojiEditText) view.findViewById(R.id.location_note);
            ImageView deleteImg = (ImageView) view.findViewById(R.id.delete);

            locationNameText.setText(BuildingLocationManager.getInstance().getLocationName(location.getLocationId().longValue()));

            if (!StringUtils.isEmpty(locations.get(i).getNote())) {
                locationNoteEdit.setText(locations.get(i).getNote());
            }

            locationNoteEdit.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Text with emoji is not saved; the location keeps its previous note while the
                    // field shows the new text.
                    if (ContainsEmojiEditText.containsEmoji(s.toString())) {
                        Toast.makeText(getApplicationContext(), R.string.con_not_input_emoji, Toast.LENGTH_SHORT).show();
                    } else {
                        location.setNote(s.toString());
                    }


                }
            });

            // Each redraw captures fresh indexes, so after a removal every delete button points at
            // its row's new position.
            final int index = i;
            deleteImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeLocation(index);
                }
            });
            locationsContainer.addView(view);

        }



    }

    /**
     * Uses the index form of remove, then redraws so the remaining rows get renumbered indexes.
     */
    private void removeLocation(int index) {
        locations.remove(index);
        refreshLocationViews();
    }

    /**
     * Checks run in a fixed order; the first failing one shows a toast and stops. Building is not
     * checked directly: locations can only be picked after a building is set, and changing the
     * building clears them.
     */
    private void submit() {

        if (locations.size() == 0) {
            ToastUtil.show(getApplicationContext(), getString(R.string.please_select_keeo_watch_location));
            return;
        }

        if (StringUtils.isEmpty(lineNameEdit.getText().toString())) {
            ToastUtil.show(getApplicationContext(), getString(R.string.please_input_line_name));
            return;
        }

        if (weekList == null || weekList.size() == 0) {
            ToastUtil.show(getApplicationContext(), getString(R.string.please_select_keep_watch_week_rel));
            return;
        }

        if (StringUtils.isEmpty(intervalTimeEdit.getText().toString())) {
            ToastUtil.show(getApplicationContext(), getString(R.string.please_input_interval_time));
            return;
        }

        // A zero interval is rejected; the text must parse as an integer or parseInt throws.
        if (Integer.parseInt(intervalTimeEdit.getText().toString()) == 0) {
            ToastUtil.show(getApplicationContext(), getString(R.string.input_interval_time_error_toast));
            return;
        }
        if (StringUtils.isEmpty(timeUnitText.getText().toString())) {
            ToastUtil.show(getApplicationContext(), getString(R.string.please_select_time_unit));
            return;
        }
        // Together with the next check this limits the interval to 1 to 59 minutes or 1 to 23
        // hours; e.g. 75 minutes is rejected and 1 hour is accepted.
        if (timeUnitText.getText().toString().equals(getString(R.string.minute))
                && Integer.parseInt(intervalTimeEdit.getText().toString()) >= MINUTES_PER_HOUR) {
            ToastUtil.show(getApplicationContext(), getString(R.string.interval_time_minute_error_toast));
            return;
        }
        if (timeUnitText.getText().toString().equals(getString(R.string.hour))
                && Integer.parseInt(intervalTimeEdit.getText().toString()) >= HOURS_PER_DAY) {
            ToastUtil.show(getApplicationContext(), getString(R.string.interval_time_hour_error_toast1));
            return;
        }



        // Nothing is sent until the user confirms; cancelling leaves the form as it is.
        ConfirmDialog confirmDialog = new ConfirmDialog(CreateKeepWatchLineActivity.this, R.style.listview_AlertDialog_style, new ConfirmDialog.ConfirmListener() {

            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm(Object obj) {
                // Edit mode updates the existing object in place and sends it with the current
                // locations.
                if (patrolLine != null) {
                    patrolLine.setIntervalMinute(calculateIntervalMinute());
                    patrolLine.setPatrolLineName(lineNameEdit.getText().toString());
                    if (!StringUtils.isEmpty(noteEdit.getText().toString())) {
                        patrolLine.setNote(noteEdit.getText().toString());
                    } else {
                        patrolLine.setNote("");
                    }
                    // 周规则
                    patrolLine.setWeekList(weekList);
                    // 重新设置排序
                    for (int i = 0; i < locations.size(); i++) {
                        // Sort values follow the current row order, e.g. three locations get 0, 1
                        // and 2.
                        locations.get(i).setSort(i);
                    }
                    modifyLine(patrolLine);
                } else {
                    // This local shadows the field, so the field stays null and later checks still
                    // treat the screen as create mode.
                    PatrolLine patrolLine = new PatrolLine();
                    patrolLine.setIntervalMinute(calculateIntervalMinute());
                    patrolLine.setPatrolLineName(lineNameEdit.getText().toString());
                    patrolLine.setWeekList(weekList);
                    if (!StringUtils.isEmpty(noteEdit.getText().toString())) {
                        patrolLine.setNote(noteEdit.getText().toString());
                    } else {
                        patrolLine.setNote("");
                    }
                    // 重新设置排序
                    for (int i = 0; i < locations.size(); i++) {
                        locations.get(i).setSort(i);
                    }
                    createLine(patrolLine);
                }
            }
        });

        // The confirmation text depends on the mode.
        if (patrolLine != null) {
            confirmDialog.setContentText(getString(R.string.is_modify_keep_watch_line));
        } else {
            confirmDialog.setContentText(getString(R.string.is_create_keep_watch_line));
        }

        confirmDialog.setCancelable(true);
        confirmDialog.setCanceledOnTouchOutside(true);
        confirmDialog.show();
    }

    private void modifyLine(PatrolLine patrolLine) {
        // Dismissed in both callbacks, so the dialog closes whether the request succeeds or fails.
        progressDialog.show(getString(R.string.modifying_line));
        PatrolLineApi.modifyPatrolLine(patrolLine, locations, new PatrolLineApi.PatrolLineModifyCallback() {
            @Override
            public void onSuccess(PatrolLine patrolLine) {
                progressDialog.dismiss();
                ToastUtil.show(getApplicationContext(), getString(R.string.modify_success));
                Intent intent = new Intent();
                intent.putExtra("keep_watch_line", patrolLine);
                // building can be null in edit mode when the lookup in onCreate failed, so the
                // incoming id is returned instead.
                intent.putExtra("building_id", building != null ? building.getBuildingId() : buildingId);
                setResult(RESULT_OK, intent);
                ActivityNavigator.finishActivitySlideOut(CreateKeepWatchLineActivity.this);
            }

            @Override
            public void onFailure(String failMessage) {
                progressDialog.dismiss();
                ToastUtil.show(getApplicationContext(), failMessage);
            }
        });
    }

    private void createLine(PatrolLine patrolLine) {
        progressDialog.show(getString(R.string.creating_line));

        // building is non-null here because submit requires at least one location, and locations
        // can only be picked once a building is set.
        PatrolLineApi.createPatrolLine(building.getBuildingId(), patrolLine, locations, new PatrolLineApi.PatrolLineCreateCallback() {
            @Override
            public void onSuccess(PatrolLine patrolLine) {
                // Records an analytics event for successful creations only.
                MobclickAgent.onEvent(getApplicationContext(), "CreateKeepwatchLine");
                progressDialog.dismiss();
                ToastUtil.show(getApplicationContext(), getString(R.string.create_succeed));
                Intent intent = new Intent();
                intent.putExtra("keep_watch_line", patrolLine);
                intent.putExtra("building_id", building.getBuildingId());
                setResult(RESULT_OK, intent);
                ActivityNavigator.finishActivitySlideOut(CreateKeepWatchLineActivity.this);
            }

            @Override
            public void onFailure(String failMessage) {
                progressDialog.dismiss();
                ToastUtil.show(getApplicationContext(), failMessage);
            }
        });
    }

    /**
     * Minute comes first, then hour; the unit picker lists them in this order.
     */
    private List<String> getTimeUnitOptions() {
        List<String> parkingTypeOptions = new ArrayList<String>();
        parkingTypeOptions.add(getString(R.string.minute));
        parkingTypeOptions.add(getString(R.string.hour));
        return parkingTypeOptions;
    }

    /**
     * Copies the weekday numbers into an array, sorts it, maps each number through
     * PatrolLine.getWeekText and joins the texts with ";", e.g. [5, 1, 3] gives the texts for
     * 1;3;5.
     */
    private String formatWeekRels() {
        if (weekList == null || weekList.size() == 0) {
            return getString(R.string.select_keep_watch_week_rel);
        }

        int[] weekIntArr = new int[weekList.size()];
        for (int i = 0; i < weekList.size(); i++) {
            weekIntArr[i] = weekList.get(i);
        }
        // 排序
        Arrays.sort(weekIntArr);
        StringBuilder sb = new StringBuilder();
        for (int i : weekIntArr) {
            sb.append(PatrolLine.getWeekText(String.valueOf(i))).append(";");
        }
        // Drops the trailing separator; the list is non-empty here, so there is always one to
        // remove.
        sb.setLength(sb.length() - 1);
        return sb.toString();
    }


    /**
     * Converts the entry to minutes by unit, e.g. "2" hours gives 120 and "45" minutes gives 45.
     * An unrecognised unit label gives 0. It is called only after submit has validated the entry.
     */
    public int calculateIntervalMinute() {
        int intervalMinute = 0;
        if (timeUnitText.getText().toString().equals(getString(R.string.minute))) {
            intervalMinute = Integer.parseInt(intervalTimeEdit.getText().toString());
        } else if (timeUnitText.getText().toString().equals(getString(R.string.hour))) {
            intervalMinute = Integer.parseInt(intervalTimeEdit.getText().toString()) * MINUTES_PER_HOUR;
        }
        return intervalMinute;
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * Asks before leaving, with "continue" and "give up" labels. The cancel callback closes the
     * screen without setting a result, so the caller gets no data; the confirm callback keeps the
     * form open.
     */
    private void confirmExit() {
        ConfirmDialog confirmDialog = new ConfirmDialog(CreateKeepWatchLineActivity.this, R.style.listview_AlertDialog_style, new ConfirmDialog.ConfirmListener() {

            @Override
            public void onCancel() {
                ActivityNavigator.finishActivitySlideOut(CreateKeepWatchLineActivity.this);
            }

            @Override
            public void onConfirm(Object obj) {

            }
        },getResources().getString(R.string.continues),getResources().getString(R.string.give_up) );

        confirmDialog.setContentText(String.format(getString(R.string.cancel_create_line_format_toast), getString(R.string.keep_watch)));

        confirmDialog.setCancelable(true);
        confirmDialog.setCanceledOnTouchOutside(true);
        confirmDialog.show();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics tool records time spent on this screen
        // under the class's simple name.
        MobclickAgent.onPageStart(CreateKeepWatchLineActivity.class.getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(CreateKeepWatchLineActivity.class.getSimpleName());
    }
}
