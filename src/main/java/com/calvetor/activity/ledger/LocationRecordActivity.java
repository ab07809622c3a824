/*
 * Shows one equipment location's header (building picture, building name, location name) above
 * four record tabs: keep watch, inspection, malfunction reports and checks. Each tab is a fragment
 * keyed by the resource id of its tab layout in a sparse array. A fragment is added to the content
 * frame the first time its tab is chosen, and is only hidden or shown after that. A background
 * count task posts a LocationRecordEvent when it finishes. onEvent takes that event on the main
 * thread and reloads every fragment that has been added. selectedTabId is shared by the tab
 * methods and must change only after the styles are updated.
 */
package com.calvetor.activity.ledger;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.SparseArrayCompat;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.dao.Building;
import com.calvetor.event.LocationRecordEvent;
import com.calvetor.fragment.BaseLocationRecordFragment;
import com.calvetor.fragment.LocationCheckRecordFragment;
import com.calvetor.fragment.LocationInspectionRecordFragment;
import com.calvetor.fragment.LocationKeepWatchRecordFragment;
import com.calvetor.fragment.LocationReportMalfunctionRecordFragment;
import com.calvetor.manager.BuildingLocationManager;
import com.calvetor.task.RecordCountTask;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.util.ImageLoader;
import com.calvetor.util.StringUtils;
import com.calvetor.view.CommonTitleView;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *
 * @ClassName: LocationRecordActivity
 * @Description: 设备位置的巡检、维修、值守、检查记录
 */
public class LocationRecordActivity extends FragmentActivity {

    private ImageView buildingImage;
    private TextView buildingNameText;
    private TextView equipmentLocationText;

    private RelativeLayout reportMalfunctionLayout;
    private RelativeLayout keepWatchLayout;
    private RelativeLayout inspectionLayout;
    private RelativeLayout checkRecordLayout;

    private TextView reportMalfunctionText;
    private TextView keepWatchText;
    private TextView inspectionText;
    private TextView checkRecordText;

    /**
     * Read from the "location_id" extra and 0 if the extra is absent; it is passed to every
     * fragment, the building lookup and the count task.
     */
    private long locationId;

    /**
     * Maps each tab layout id to its fragment; the same keys drive selectTab, showFragment and
     * updateTabStyles.
     */
    private SparseArrayCompat<BaseLocationRecordFragment> fragments = new SparseArrayCompat<BaseLocationRecordFragment>();
    /**
     * True for a layout id once its fragment has been added to R.id.content_frame, so showFragment
     * adds each fragment at most once.
     */
    private SparseBooleanArray addedFragments = new SparseBooleanArray();
    /**
     * Starts at 0, which matches no resource id, so the first selectTab call always goes ahead and
     * finds no fragment to hide.
     */
    private int selectedTabId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_record);
        // Registered before initViews so that the event posted when loadRecordCounts finishes can
        // reach onEvent.
        EventBus.getDefault().register(this);
        // Must be set before initViews, which hands it to the fragments, the building lookup and
        // the count task.
        locationId = getIntent().getLongExtra("location_id", 0);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(LocationRecordActivity.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd((LocationRecordActivity.class.getSimpleName()));
    }

    /**
     * @param event 位置对应记录事件通知
     * @Title: onEvent
     * @Description: 刷新数据事件通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LocationRecordEvent event) {
        // Only type 9121 is handled, which is the type loadRecordCounts posts on completion; any
        // other type is ignored.
        switch (event.getEventType()) {
            case 9121:// 刷新数据
                refreshFragments();
                break;
        }
    }

    private void initViews() {
        buildingImage = (ImageView) findViewById(R.id.image);
        buildingNameText = (TextView) findViewById(R.id.building_name);
        equipmentLocationText = (TextView) findViewById(R.id.equipment_location);

        reportMalfunctionText = (TextView) findViewById(R.id.report_malfunction_tv);
        keepWatchText = (TextView) findViewById(R.id.keep_watch_tv);
        inspectionText = (TextView) findViewById(R.id.inspection_tv);
        checkRecordText = (TextView) findViewById(R.id.check_record_tv);

        reportMalfunctionLayout = (RelativeLayout) findViewById(R.id.report_malfunction_rl);
        keepWatchLayout = (RelativeLayout) findViewById(R.id.keep_watch_rl);
        inspectionLayout = (RelativeLayout) findViewById(R.id.inspection_rl);
        checkRecordLayout = (RelativeLayout) findViewById(R.id.check_record_rl);

        // Runs after every view is bound, because initFragments sets click listeners on the tab
        // layouts and its first selectTab styles the tab texts.
        initTitleBar();
        initFragments();
        loadBuildingInfo();
        loadRecordCounts();
    }

    private void initTitleBar() {
        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title);
        titleView.setTitleText(R.string.location_detail);
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.finishActivitySlideOut(LocationRecordActivity.this);
            }
        });
    }


    private void loadBuildingInfo() {
        // A missing building falls back to the unknown-building text and the default drawable, but
        // the location name is still looked up on its own.
        Building building = BuildingLocationManager.getInstance().getBuildingByPrimaryId(locationId);
        if (null != building) {
            // With no surface picture stored, the bundled drawable is used instead of loading the
            // picture by URL.
            if (StringUtils.isEmpty(building.getSurfacePicture())) {
                buildingImage.setImageResource(R.drawable.building);
            } else {
                ImageLoader.loadImage(LocationRecordActivity.this, "http://static.assets.example/" + building.getSurfacePicture(), buildingImage);
            }
            buildingNameText.setText(building.getBuildingName());
        } else {
            buildingNameText.setText(getString(R.string.unknown_building));
            buildingImage.setImageResource(R.drawable.building);
        }
        equipmentLocationText.setText(BuildingLocationManager.getInstance().getLocationName(locationId));
    }

    private void initFragments() {
        LocationReportMalfunctionRecordFragment reportMalfunctionFragment = new LocationReportMalfunctionRecordFragment();
        reportMalfunctionFragment.setLocationId(locationId);
        LocationInspectionRecordFragment inspectionFragment = new LocationInspectionRecordFragment();
        inspectionFragment.setLocationId(locationId);
        LocationKeepWatchRecordFragment keepWatchFragment = new LocationKeepWatchRecordFragment();
        keepWatchFragment.setLocationId(locationId);
        LocationCheckRecordFragment checkRecordFragment = new LocationCheckRecordFragment();
        checkRecordFragment.setLocationId(locationId);
        // Keyed by the tab's layout id, so the id of a clicked view selects its own fragment with
        // no other lookup.
        fragments.put(R.id.keep_watch_rl, keepWatchFragment);
        fragments.put(R.id.inspection_rl, inspectionFragment);
        fragments.put(R.id.report_malfunction_rl, reportMalfunctionFragment);
        fragments.put(R.id.check_record_rl, checkRecordFragment);

        reportMalfunctionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four listeners pass the clicked layout's id, which is one of the keys put
                // into fragments above.
                selectTab(v.getId());
            }
        });
        keepWatchLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectTab(v.getId());
            }
        });
        inspectionLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectTab(v.getId());
            }
        });
        checkRecordLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectTab(v.getId());
            }
        });
        // Keep watch is the tab that opens first; this adds its fragment and applies the selected
        // style.
        selectTab(R.id.keep_watch_rl);
    }

    private void loadRecordCounts() {
        // The task runs on a newly created cached thread pool, and its completion is passed to the
        // main thread as an EventBus post, not as a direct call into the fragments.
        new RecordCountTask(locationId, new RecordCountTask.Callback() {
            @Override
            public void onComplete() {
                EventBus.getDefault().post(new LocationRecordEvent(9121));
            }
        }).executeOnExecutor(Executors.newCachedThreadPool());
    }

    /***
     * 刷新数据
     */
    public void refreshFragments() {
        // Fragments not yet added are skipped, because their tab has never been opened.
        for (int index = 0; index < fragments.size(); index++) {
            if (fragments.valueAt(index).isAdded()) {
                fragments.valueAt(index).reloadData();
            }
        }
    }

    private void selectTab(int layoutId) {
        // A click on the tab already showing is ignored, so no transaction is started for it.
        if (selectedTabId != layoutId) {
            showFragment(layoutId);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showFragment(int layoutId) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        // Gets the fragment of the tab still recorded as selected; it is null only on the first
        // call, while selectedTabId is still 0.
        Fragment shownFragment = fragments.get(selectedTabId);
        if (null != shownFragment) {
            ft.hide(shownFragment);
        }
        // Example: keep watch is added first; opening inspection hides keep watch and adds
        // inspection; going back to keep watch hides inspection and only shows keep watch.
        if (addedFragments.get(layoutId)) {
            ft.show(fragments.get(layoutId));
        } else {
            ft.add(R.id.content_frame, fragments.get(layoutId));
            ft.show(fragments.get(layoutId));
            addedFragments.put(layoutId, true);
        }
        ft.commit();
        // Must run before selectedTabId is changed: updateTabStyles reads the old value to restore
        // the previous tab.
        updateTabStyles(layoutId);
        selectedTabId = layoutId;
    }

    @SuppressWarnings("deprecation")
    private void updateTabStyles(int layoutId) {
        // Gives the new tab the selected look: transparent background and white text.
        switch (layoutId) {
            case R.id.report_malfunction_rl:
                reportMalfunctionLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                reportMalfunctionText.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.inspection_rl:
                inspectionLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                inspectionText.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.keep_watch_rl:
                keepWatchLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                keepWatchText.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.check_record_rl:
                checkRecordLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                checkRecordText.setTextColor(getResources().getColor(R.color.white));
                break;
            default:
                break;
        }

        // selectedTabId still holds the previous tab here, which goes back to a white background
        // and green text; on the first call it is 0 and nothing changes.
        switch (selectedTabId) {
            case R.id.report_malfunction_rl:
                reportMalfunctionLayout.setBackgroundColor(getResources().getColor(R.color.white));
                reportMalfunctionText.setTextColor(getResources().getColor(R.color.green));
                break;
            case R.id.inspection_rl:
                inspectionLayout.setBackgroundColor(getResources().getColor(R.color.white));
                inspectionText.setTextColor(getResources().getColor(R.color.green));
                break;
            case R.id.keep_watch_rl:
                keepWatchLayout.setBackgroundColor(getResources().getColor(R.color.white));
                keepWatchText.setTextColor(getResources().getColor(R.color.green));
                break;
            case R.id.check_record_rl:
                checkRecordLayout.setBackgroundColor(getResources().getColor(R.color.white));
                checkRecordText.setTextColor(getResources().getColor(R.color.green));
                break;
            default:
                break;
        }
    }

    /**
     * 监听返回键关闭当前页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key starts the slide-out finish and still passes the event to the
                // superclass; every other key goes only to the superclass.
                ActivityNavigator.finishActivitySlideOut(this);
                result = super.onKeyDown(keyCode, event);
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                result = super.onKeyDown(keyCode, event);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                result = super.onKeyDown(keyCode, event);
                break;
            default:
                result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
