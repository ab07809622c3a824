/*
 * Home screen that shows the current user's enabled module menus in a grid, each with an unread
 * count. onCreate builds the views, wires the setting entries, shows the user and loads the menus,
 * then registers for IndexEvent on EventBus; onDestroy unregisters. On each resume the locally
 * stored counts are shown first, then redrawn when the inspection and detection server callbacks
 * arrive. Tapping a menu finds its screen in MODULE_SCREENS by English name. Events trigger
 * reloading menus or counts, updating the user name or download tip, or a login-conflict dialog.
 */
package com.calvetor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.activity.common.BaseActivity;
import com.calvetor.activity.common.SelectMissionLocationActivity;
import com.calvetor.activity.inspection.InspectionMissionsActivity;
import com.calvetor.activity.keepwatch.KeepWatchMissionsActivity;
import com.calvetor.activity.ledger.EquipmentLedgerByEquipmentTypeActivity;
import com.calvetor.activity.maintenance.DetectionMissionsActivity;
import com.calvetor.activity.maintenance.UpkeepMissionsActivity;
import com.calvetor.activity.malfunction.RepairMissionsActivity;
import com.calvetor.activity.setting.AboutEwinActivity;
import com.calvetor.activity.setting.FunctionsSettingsActivity;
import com.calvetor.activity.setting.LogUploadActivity;
import com.calvetor.activity.setting.LoginActivity;
import com.calvetor.activity.setting.TrafficStatusActivity;
import com.calvetor.activity.setting.UserInfoActivity;
import com.calvetor.adapter.FunctionGridAdapter;
import com.calvetor.dao.EwinMenu;
import com.calvetor.dao.User;
import com.calvetor.event.IndexEvent;
import com.calvetor.listener.TaskCallback;
import com.calvetor.manager.MenuManager;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.util.DetectionUtils;
import com.calvetor.util.InspectionPreferences;
import com.calvetor.util.KeepWatchCounter;
import com.calvetor.util.RepairMalfunctionStore;
import com.calvetor.util.ReportMalfunctionStore;
import com.calvetor.util.UpkeepPrefs;
import com.calvetor.view.CommonTitleView;
import com.calvetor.view.ToastUtil;
import com.calvetor.view.dialog.LoginStatusLostDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName {@link IndexActivity }
 * @Description 首页：当前用户的功能菜单，点击进入各模块；接收 IndexEvent 更新未读数、菜单、头像、下载状态
 */
public class IndexActivity extends BaseActivity {

    /** 菜单英文名对应的模块界面 */
    private static final Map<String, Class<?>> MODULE_SCREENS = new HashMap<>();

    static {
        // Keys are menu English names from EwinMenu.getEnName; openModule shows the "not
        // available" toast for a name that is absent. The two keys that share
        // SelectMissionLocationActivity are told apart by the "type" extra.
        MODULE_SCREENS.put("inspection", InspectionMissionsActivity.class);
        MODULE_SCREENS.put("keep_watch", KeepWatchMissionsActivity.class);
        MODULE_SCREENS.put("upkeep", UpkeepMissionsActivity.class);
        MODULE_SCREENS.put("detection", DetectionMissionsActivity.class);
        MODULE_SCREENS.put("repair", RepairMissionsActivity.class);
        MODULE_SCREENS.put("check_record", SelectMissionLocationActivity.class);
        MODULE_SCREENS.put("attendance", SelectMissionLocationActivity.class);
        MODULE_SCREENS.put("equipment_ledger", EquipmentLedgerByEquipmentTypeActivity.class);
    }

    /** 首页下方的设置入口 */
    private static final int[] SETTING_ENTRIES = {
            R.id.index_user_info, R.id.index_functions, R.id.index_traffic, R.id.index_log_upload, R.id.index_about};
    /**
     * Parallel to SETTING_ENTRIES: the view at index i opens the screen at index i, so both arrays
     * must keep the same length and order.
     */
    private static final Class<?>[] SETTING_SCREENS = {
            UserInfoActivity.class, FunctionsSettingsActivity.class, TrafficStatusActivity.class,
            LogUploadActivity.class, AboutEwinActivity.class};

    private CommonTitleView titleView;
    private TextView userNameView;
    private TextView downloadTipView;
    private FunctionGridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        titleView = (CommonTitleView) findViewById(R.id.title);
        titleView.setTitleText(R.string.app_name);
        userNameView = (TextView) findViewById(R.id.index_user_name);
        downloadTipView = (TextView) findViewById(R.id.index_download_tip);
        GridView gridView = (GridView) findViewById(R.id.index_function_grid);
        // Starts empty; loadMenus fills it below.
        adapter = new FunctionGridAdapter(this, new ArrayList<EwinMenu>());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Assumes FunctionGridAdapter.getItem returns an EwinMenu.
                openModule((EwinMenu) adapter.getItem(position));
            }
        });
        for (int i = 0; i < SETTING_ENTRIES.length; i++) {
            // Copied into a final local so each anonymous listener captures its own screen.
            final Class<?> screen = SETTING_SCREENS[i];
            findViewById(SETTING_ENTRIES[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNavigator.startActivitySlideIn(IndexActivity.this, new Intent(IndexActivity.this, screen));
                }
            });
        }
        showUser();
        loadMenus();
        // Registered only after the views and adapter exist, because onEvent uses them.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the locally stored counts at once, before any server reply.
        showUnreadCounts();
        // 巡检、检测的未读数从服务器获取
        InspectionPreferences.fetchUnreadCount(new UnreadCallback() {
            @Override
            public void onProgress(int unreadCount, int total) {
                // The server values are stored before redrawing, so later showUnreadCounts calls,
                // for example from an 8888 event, use them too.
                InspectionPreferences.setUnreadCount(unreadCount);
                InspectionPreferences.setCount(total);
                showUnreadCounts();
            }
        });
        DetectionUtils.refreshUnreadDetection(new UnreadCallback() {
            @Override
            public void onProgress(int unreadCount, int total) {
                // Stored the same way as the inspection counts, so later redraws keep the
                // detection values.
                DetectionUtils.setUnreadCount(unreadCount);
                DetectionUtils.setCount(total);
                showUnreadCounts();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super so no event reaches this Activity once it is being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 显示开启的功能模块菜单
     */
    private void loadMenus() {
        List<EwinMenu> menus = new ArrayList<>();
        for (EwinMenu menu : MenuManager.getInstance().getMenus(this)) {
            // The enable check uses getName, while unread counts and navigation use getEnName.
            if (EwinApplication.isModuleEnabled(menu.getName())) {
                menus.add(menu);
            }
        }
        adapter.setMenus(menus);
        // Counts are reapplied so the new menu objects show them at once.
        showUnreadCounts();
    }

    /**
     * 各模块菜单显示其未读数
     */
    private void showUnreadCounts() {
        setUnread("inspection", InspectionPreferences.getUnreadCount());
        setUnread("keep_watch", KeepWatchCounter.getUnreadCount());
        setUnread("upkeep", UpkeepPrefs.getUnreadCount());
        setUnread("detection", DetectionUtils.getUnreadCount());
        // Repair shows the sum of repair and report counts; for example, 2 and 3 show 5.
        setUnread("repair", RepairMalfunctionStore.getUnreadCount() + ReportMalfunctionStore.getUnreadCount());
        // setUnread only changes the menu objects, so one notify after all five calls redraws the
        // grid.
        adapter.notifyDataSetChanged();
    }

    private void setUnread(String enName, int unread) {
        EwinMenu menu = adapter.findMenuByEnName(enName);
        // Menus that are switched off or absent are skipped.
        if (menu != null) {
            menu.setUnread(unread);
        }
    }

    /** 获取未读数只关心结果，失败时保留本地的未读数 */
    private abstract static class UnreadCallback implements TaskCallback {
        @Override
        public void onStart() {
        }

        @Override
        public void onFailure(int errorId, String error) {
        }
    }

    private void showUser() {
        User user = EwinApplication.getCurrentUser();
        // Falls back to the stored account name when no user row matches the stored id.
        userNameView.setText(user == null ? EwinApplication.getAccount() : user.getUserName());
    }

    private void openModule(EwinMenu menu) {
        Class<?> screen = MODULE_SCREENS.get(menu.getEnName());
        if (screen == null) {
            ToastUtil.show(this, R.string.function_not_available);
            return;
        }
        Intent intent = new Intent(this, screen);
        // check_record gets type 18 and attendance gets 9; any other name mapped to this screen
        // would also get 18.
        if (screen == SelectMissionLocationActivity.class) {
            // 巡检打卡（18）、考勤打卡（9）先选择位置
            intent.putExtra("type", "attendance".equals(menu.getEnName()) ? 9 : 18);
        }
        ActivityNavigator.startActivitySlideIn(this, intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IndexEvent event) {
        // Event types are numeric codes; unknown codes fall through to default and are ignored.
        switch (event.getEventType()) {
            case 8812: // 开始下载基础数据
                downloadTipView.setText(R.string.downloading_base_data);
                downloadTipView.setVisibility(View.VISIBLE);
                break;
            case 8811: // 基础数据下载完成
                downloadTipView.setVisibility(View.GONE);
                // Base data may change the menu list, so menus are reloaded, which also reapplies
                // the counts.
                loadMenus();
                break;
            case 8888: // 未读数变化
                showUnreadCounts();
                break;
            case 8889: // 功能模块开关变化
                loadMenus();
                break;
            case 8898: // 头像、用户信息变化
                showUser();
                break;
            case 8894: // 账号在其他设备登录
                // The event value becomes the dialog message through String.valueOf, so a null
                // value shows as "null".
                showLoginConflict(String.valueOf(event.getValue()));
                break;
            default:
                break;
        }
    }

    private void showLoginConflict(String message) {
        LoginStatusLostDialog dialog = new LoginStatusLostDialog(this, R.style.listview_AlertDialog_style,
                new LoginStatusLostDialog.LoginStatusLostCallback() {
                    @Override
                    public void onConfirm(Object result) {
                        // Removes the password and company code so isLoggedIn turns false, then
                        // opens the login screen and closes this one.
                        EwinApplication.getInstance().resetLoginInfo();
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        // If a LoginActivity is already in the task, CLEAR_TOP finishes the
                        // activities above it instead of stacking another.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
        dialog.setMessage(message);
        // Not cancelable, so the dialog only goes away through confirm, which leads to log-in.
        dialog.setCancelable(false);
        dialog.show();
    }
}
