/*
 * Hosts two pages, pending assignments and assignment history, in one container and swaps between
 * them from two tab views. A title-bar menu popup is created only when menus of type "repair"
 * exist, and it is dismissed on pause. Each time the screen resumes it records the current time as
 * the read time and sets the unread count to zero.
 */
package com.calvetor.activity.malfunction;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.calvetor.R;
import com.calvetor.activity.common.BaseFragmentActivity;
import com.calvetor.dao.EwinMenu;
import com.calvetor.fragment.AssignMalfunctionReportFragment;
import com.calvetor.fragment.AssignMalfunctionReportHistoryFragment;
import com.calvetor.manager.MenuManager;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.util.RepairMalfunctionStore;
import com.calvetor.view.CommonTitleView;
import com.calvetor.view.popup.MenuPopupWindow;

import java.util.List;

/**
 * 维修任务：待分配的报障与分配历史两页（AssignMalfunctionReportFragment、AssignMalfunctionReportHistoryFragment）；
 * 右上角为维修（"repair"）菜单，如上报故障
 */
public class RepairMissionsActivity extends BaseFragmentActivity {

    /**
     * Both page fragments are created once in onCreate and reused. Switching tabs puts the same
     * instance back each time instead of a new one.
     */
    private AssignMalfunctionReportFragment assignFragment;

    private AssignMalfunctionReportHistoryFragment historyFragment;

    /**
     * Stays null when there are no repair menus, which is why onPause checks it before dismissing.
     */
    private MenuPopupWindow menuPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance_missions);

        final CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title);
        titleView.setTitleText(R.string.repair_missions);
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.finishActivitySlideOut(RepairMissionsActivity.this);
            }
        });
        List<EwinMenu> menus = MenuManager.getInstance().getMenusByType("repair");
        // A null or empty menu list leaves the right icon unset and attaches no click listener, so
        // the popup is never referenced.
        if (menus != null && menus.size() > 0) {
            menuPopup = new MenuPopupWindow(this, menus);
            titleView.setRightIcon(R.drawable.menu_plus);
            titleView.setRightOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup drops down below the title's right view.
                    menuPopup.showAsDropDown(titleView.getRightView());
                }
            });
        }

        assignFragment = new AssignMalfunctionReportFragment();
        historyFragment = new AssignMalfunctionReportHistoryFragment();
        findViewById(R.id.current_missions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(assignFragment);
            }
        });
        findViewById(R.id.history_missions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(historyFragment);
            }
        });
        // The pending-assignment page is shown first.
        showFragment(assignFragment);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 查看过列表，未读数清零
        RepairMalfunctionStore.setReadTime(System.currentTimeMillis());
        // This runs on every resume, including a return from a child screen, so the count stays at
        // zero while the list is visible.
        RepairMalfunctionStore.setUnreadCount(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing on pause keeps the popup from staying attached after the screen leaves the
        // foreground.
        if (menuPopup != null) {
            menuPopup.dismiss();
        }
    }

    private void showFragment(Fragment fragment) {
        // replace removes whatever fragment is in R.id.content. commitNow applies the change
        // synchronously, before this method returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commitNow();
    }
}
