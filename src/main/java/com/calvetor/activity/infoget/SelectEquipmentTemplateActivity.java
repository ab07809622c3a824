/*
 * Lists the equipment templates stored for one building and returns the tapped one to the caller
 * as "equipment_template" with RESULT_OK. The list first shows the local templates, then starts a
 * LoadTemplatesTask right away. That task's callback sends a message to ActivityHandler, which on
 * the main thread either re-reads the local templates into the adapter or shows an error toast,
 * ending the pull-to-refresh spinner either way. Pulling down repeats the same load, and the
 * template passed in is marked as selected.
 */
package com.calvetor.activity.infoget;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.activity.common.BaseActivity;
import com.calvetor.adapter.TemplateListAdapter;
import com.calvetor.dao.EquipmentTemplate;
import com.calvetor.manager.EquipmentManager;
import com.calvetor.task.LoadTemplatesTask;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.view.CommonTitleView;
import com.calvetor.view.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * 选择设备模板界面
 *
 */
public class SelectEquipmentTemplateActivity extends BaseActivity {

    /**
     * Handled by refreshList; every other message code, including MSG_REFRESH_DONE sent on task
     * failure, goes to showRefreshError.
     */
    private static final int MSG_LOAD_DONE = 110;

    private static final int MSG_REFRESH_DONE = 111;

    private String buildingId;

    private PullToRefreshListView listView;

    private TemplateListAdapter templateAdapter;

    /**
     * Starts as the template passed in, which may be null, and is replaced by the tapped item
     * before returning.
     */
    private EquipmentTemplate selectedTemplate;

    private TextView tipsView;

    private ActivityHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_equipment_template);
        // Created before initListView, because initListView calls initViews, whose task callback
        // sends messages through this handler.
        handler = new ActivityHandler(this);

        EquipmentTemplate currentTemplate = (EquipmentTemplate) getIntent().getSerializableExtra("select_equipment_template");
        this.selectedTemplate = currentTemplate;
        buildingId = this.getIntent().getStringExtra("building_id");

        setupStatusBar();
        initListView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onPageStart(SelectEquipmentTemplateActivity.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(SelectEquipmentTemplateActivity.class.getSimpleName());
    }

    /**
     * 状态栏设置
     */
    private void setupStatusBar() {
        CommonTitleView titleView = (CommonTitleView) this.findViewById(R.id.title);
        titleView.setTitleText(R.string.select_equipment_template);
        titleView.setLeftOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ActivityNavigator.finishActivitySlideOut(SelectEquipmentTemplateActivity.this);
            }
        });
    }

    private void initListView() {
        // Inflated without a parent and added as a list header, so it scrolls with the templates.
        View headerView = this.getLayoutInflater().inflate(R.layout.activity_select_equipment_template_header, null);
        tipsView = (TextView) headerView.findViewById(R.id.tips);

        List<EquipmentTemplate> templates = EquipmentManager.getInstance().listEquipmentTemplates(buildingId);

        listView = (PullToRefreshListView) findViewById(R.id.building_list);
        listView.getRefreshableView().addHeaderView(headerView);
        templateAdapter = new TemplateListAdapter(templates, this);
        templateAdapter.setSelectedTemplate(selectedTemplate);
        listView.setAdapter(templateAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {
                    // Click positions include header rows. With one header, position 3 maps to
                    // template index 2, and a tap on the header gives -1, which is ignored.
                    int realIndex = position - listView.getRefreshableView().getHeaderViewsCount();
                    if (realIndex > -1 && realIndex < templateAdapter.getCount()) {
                        selectedTemplate = (EquipmentTemplate) templateAdapter.getItem(realIndex);
                        finishWithSelection();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down reruns the full load task.
                initViews();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

        });

        // The empty-list tip is shown only when no local templates exist.
        if (templates.size() == 0) {
            tipsView.setVisibility(View.VISIBLE);
        } else {
            tipsView.setVisibility(View.GONE);
        }
        // Shows the refresh spinner; it is ended by refreshList or showRefreshError once the task
        // reports back.
        listView.setRefreshing();
        // pull-to-refresh 2.1.1 does not call the refresh listener from setRefreshing
        initViews();
    }

    /**
     * Runs after a successful task and re-reads the local store, so the adapter sees what the task
     * saved.
     */
    private void refreshList() {
        // 从本地获取设备模板列表
        List<EquipmentTemplate> templates = EquipmentManager.getInstance().listEquipmentTemplates(buildingId);

        templateAdapter.updateData(templates);

        if (templates.size() == 0) {
            tipsView.setVisibility(View.VISIBLE);
        } else {
            tipsView.setVisibility(View.GONE);
        }

        listView.onRefreshComplete();
    }

    private void showRefreshError() {
        // Ends the spinner and shows the error toast after a 500 ms delay.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.onRefreshComplete();
                ToastUtil.showToast(getApplicationContext(), R.string.down_error);
            }
        }, 500);
    }

    /**
     * Each call creates a new task on its own cached thread pool. The callback only sends
     * messages, and the handler built on the main thread in onCreate does the UI work.
     */
    public void initViews() {
        // 加载所有设备模板
        LoadTemplatesTask loadTask = new LoadTemplatesTask(buildingId);
        loadTask.setCallback(new LoadTemplatesTask.LoadTemplatesCallback() {

            @Override
            public void onSuccess() {
                handler.sendEmptyMessage(MSG_LOAD_DONE);

            }

            @Override
            public void onFailure() {
                handler.sendEmptyMessage(MSG_REFRESH_DONE);
            }
        });

        loadTask.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * The chosen template is returned as a serializable extra, and the screen closes with the
     * slide-out animation.
     */
    private void finishWithSelection() {
        Intent data = new Intent();
        data.putExtra("equipment_template", selectedTemplate);
        setResult(RESULT_OK, data);
        ActivityNavigator.finishActivitySlideOut(SelectEquipmentTemplateActivity.this);
    }

    /**
     * Holds the activity weakly so pending messages do not keep a finished screen alive; messages
     * that arrive after the activity is collected are dropped.
     */
    static class ActivityHandler extends Handler {
        private WeakReference<SelectEquipmentTemplateActivity> activityRef;

        public ActivityHandler(SelectEquipmentTemplateActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() != null) {

                if (msg.what == MSG_LOAD_DONE) {
                    activityRef.get().refreshList();
                } else {
                    activityRef.get().showRefreshError();
                }
            }
        }
    }

}
