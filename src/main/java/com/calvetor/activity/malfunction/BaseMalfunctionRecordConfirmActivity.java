/*
 * Abstract base screen that shows the latest repair record of one malfunction so a subclass can
 * add its own confirmation controls. onCreate reads trouble_id and building_id from the launching
 * intent and loads the latest record through MalfunctionManager. It closes the screen with a toast
 * when the id is 0, no record exists or the building id is empty. Otherwise it calls initViews,
 * initTitle, initRecordViews and fillRecordInfo in that order. fillRecordInfo ends with
 * onRecordFilled, so subclasses act once the record is on screen.
 */
package com.calvetor.activity.malfunction;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.activity.common.BaseActivity;
import com.calvetor.adapter.EquipmentFieldRecordAdapter;
import com.calvetor.dao.EquipmentFieldRecord;
import com.calvetor.dao.MalfunctionRecord;
import com.calvetor.dao.User;
import com.calvetor.manager.MalfunctionManager;
import com.calvetor.manager.UserDepartmentManager;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.util.DateUtil;
import com.calvetor.util.PictureViews;
import com.calvetor.util.ProgressDialogUtil;
import com.calvetor.util.StringUtils;
import com.calvetor.util.TipDialogHelper;
import com.calvetor.view.CommonTitleView;
import com.calvetor.view.CustomListView;
import com.calvetor.view.NoScrollGridView;
import com.calvetor.view.ToastUtil;

import java.util.List;

/**
 * 故障维修确认基类
 */
public abstract class BaseMalfunctionRecordConfirmActivity extends BaseActivity{

    /**
     * Both helpers are created before the intent checks, so they exist even if the screen closes
     * at once.
     */
    protected ProgressDialogUtil progressDialog;

    protected TipDialogHelper helper;

    /**
     * Always non-empty by the time initViews runs, since an empty value closes the screen first.
     */
    protected String buildingId;

    /**
     * Bound in initRecordViews, which runs after initViews, so it is still null inside initViews.
     */
    protected LinearLayout moreInfoLayout;

    /**
     * 0 when the intent has no trouble_id extra.
     */
    protected long troubleId;
    /** 维修反馈相关id **/
    private TextView malfunctionExecutorText;
    private TextView repairTimeText;
    private TextView replacementPartText;
    private TextView descriptionText;
    private TextView stuffPriceText;
    private TextView labourPriceText;
    private TextView totalPriceText;
    private TextView fixTypeText;
    private TextView fixLevelText;
    private TextView reportTypeText;
    private NoScrollGridView picturesGrid;
    private View equipmentFieldView;
    private ImageView statusImage;

    /**
     * Latest record for troubleId; non-null whenever the views are filled.
     */
    protected MalfunctionRecord record;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_malfunction_record_confirm);
        progressDialog = new ProgressDialogUtil(this);
        helper = new TipDialogHelper(this);
        troubleId = getIntent().getLongExtra("trouble_id", 0L);
        buildingId = getIntent().getStringExtra("building_id");

        record = MalfunctionManager.getInstance().getLatestRecord(troubleId);

        // An id of 0 or a missing record closes the screen before any view is bound.
        if (troubleId == 0L || record == null) {
            ToastUtil.showToast(getApplicationContext(), getString(R.string.query_record_error));
            ActivityNavigator.finishActivitySlideOut(this);
        } else {
            if (StringUtils.isEmpty(buildingId)) {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.location_info_error));
                ActivityNavigator.finishActivitySlideOut(this);
            } else {
                // initViews runs first, so subclass views exist before the title and record views;
                // moreInfoLayout is bound only afterwards.
                initViews();
                initTitle();
                initRecordViews();
                fillRecordInfo();
            }
        }
    }

    private void initTitle() {
        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title);
        // Title text is whatever the subclass's setupStatusBar returns.
        titleView.setTitleText(setupStatusBar());

        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.finishActivitySlideOut(BaseMalfunctionRecordConfirmActivity.this);
            }
        });
    }

    private void initRecordViews() {
        malfunctionExecutorText = (TextView) findViewById(R.id.malfunction_executor);
        repairTimeText = (TextView) findViewById(R.id.repair_time);
        replacementPartText = (TextView) findViewById(R.id.replacement_part);
        descriptionText = (TextView) findViewById(R.id.description);
        stuffPriceText= (TextView) findViewById(R.id.stuff_price);
        labourPriceText = (TextView) findViewById(R.id.labour_price);
        totalPriceText = (TextView) findViewById(R.id.total_price);
        fixTypeText = (TextView) findViewById(R.id.fix_type);
        fixLevelText = (TextView) findViewById(R.id.fix_level);
        reportTypeText = (TextView) findViewById(R.id.report_type);
        picturesGrid = (NoScrollGridView) findViewById(R.id.repair_pictures_grid);
        equipmentFieldView = findViewById(R.id.equipment_field);
        statusImage = (ImageView) findViewById(R.id.record_status);
        moreInfoLayout = (LinearLayout) findViewById(R.id.more_info_ll);
    }

    /**
     * 填充维修反馈
     */
    private void fillRecordInfo() {
        // Renders the record the same way as one item of
        // BaseMalfunctionDetailActivity.fillRecords, but into this layout's own views.
        User user = UserDepartmentManager.getInstance().getUser(record.getExecutorId());
        malfunctionExecutorText.setText(user != null ? user.getUserName() : getString(R.string.unknown_user));
        if (record.getCreateTime() != null) {
            repairTimeText.setText(DateUtil.formatRelativeTime(record.getCreateTime().getTime()));
        } else {
            repairTimeText.setText("");
        }
        fixTypeText.setText(record.getFixTypeText());
        fixLevelText.setText(record.getFixLevelText());
        reportTypeText.setText(record.getReportTypeText());
        replacementPartText.setText(StringUtils.isEmpty(record.getReplacementName()) ? getString(R.string.none)
                : record.getReplacementName());
        descriptionText.setText(StringUtils.isEmpty(record.getNote()) ? getString(R.string.none) : record.getNote());

        // Null costs count as zero; material 5 and labour 20 show a total of "￥25.0".
        float materialCosts = record.getMaterialCosts() == null ? 0 : record.getMaterialCosts();
        float laborCosts = record.getLaborCosts() == null ? 0 : record.getLaborCosts();
        totalPriceText.setText("￥" + String.valueOf(materialCosts + laborCosts));
        labourPriceText.setText("￥" + String.valueOf(laborCosts));
        stuffPriceText.setText("￥" + String.valueOf(materialCosts));

        // Result 1 shows the half-done icon, any other value the all-done icon, and null hides it
        // but keeps its space.
        if (record.getResult() != null) {
            if (record.getResult().intValue() == 1) {
                statusImage.setImageResource(R.drawable.icon_half_done);
            } else {
                statusImage.setImageResource(R.drawable.icon_all_done);
            }
        } else {
            statusImage.setVisibility(View.INVISIBLE);
        }

        List<EquipmentFieldRecord> equipmentFieldRecordList = record.getEquipmentFieldRecordList();
        // No equipment field entries hides that section; otherwise they fill the list through a
        // new adapter.
        if(equipmentFieldRecordList==null || equipmentFieldRecordList.size()==0){
            equipmentFieldView.setVisibility(View.GONE);
        }else {
            CustomListView equipmentFieldList = (CustomListView) findViewById(R.id.equipment_field_list);
            EquipmentFieldRecordAdapter fieldRecordAdapter = new EquipmentFieldRecordAdapter(this, equipmentFieldRecordList);
            equipmentFieldList.setAdapter(fieldRecordAdapter);
        }

        loadRecordPictures(record, picturesGrid);
        // Called last, after every record view is filled.
        onRecordFilled();
    }

    private void loadRecordPictures(MalfunctionRecord record, NoScrollGridView picturesGrid) {
        PictureViews.setupPictureGrid(record.getPicturesList(), picturesGrid, this);
    }

    protected abstract void initViews();

    protected abstract String setupStatusBar();

    protected abstract void onRecordFilled();
}
