/*
 * Base for record lists shown for one piece of equipment. It inflates a shared layout holding a
 * list, an empty-state tip and a more-records button, then leaves list setup, data loading, texts
 * and the click handler to subclasses. The owner sets equipmentId before any data is loaded. The
 * show and hide helpers act only when visibility actually changes.
 */
package com.calvetor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.bean.Record;
import com.calvetor.view.CustomListView;

import java.util.List;

public abstract class BaseEquipmentMaintenanceRecordFragment extends BaseFragment {

    protected View rootView, emptyView, moreRecordView;
    protected CustomListView recordList;
    protected TextView moreRecordText, tipsText;

    protected String equipmentId;

    public void setEquipmentId(String equipmentId) {
        this.equipmentId = equipmentId;
    }

    public abstract void showRecords(List<? extends Record> records);

    protected abstract View.OnClickListener getMoreClickListener();

    public abstract void reloadData();

    protected abstract void setupRecordList();

    protected abstract String getEmptyTip();

    protected abstract String getMoreText();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflated with no parent, so the container's layout params are not applied.
        // setupRecordList runs last, after every view field has been assigned.
        rootView = getLayoutInflater(savedInstanceState).inflate(R.layout.fragment_equipment_maintenance_record, null);
        recordList = (CustomListView) rootView.findViewById(R.id.list);
        emptyView = rootView.findViewById(R.id.no_mission);
        tipsText = (TextView) rootView.findViewById(R.id.tips_text);
        moreRecordView = rootView.findViewById(R.id.more_record);
        moreRecordText = (TextView) rootView.findViewById(R.id.more_record_text);
        setupRecordList();
        return rootView;
    }

    protected void showEmptyTip() {
        // The null check lets this run before onCreateView. The tip text is set only when the tip
        // turns visible, so a changed getEmptyTip result is not shown while the tip stays visible.
        if (emptyView != null && emptyView.getVisibility() != View.VISIBLE) {
            emptyView.setVisibility(View.VISIBLE);
            tipsText.setText(getEmptyTip());
        }
    }

    protected void hideEmptyTip() {
        if (emptyView != null && emptyView.getVisibility() != View.GONE) {
            emptyView.setVisibility(View.GONE);
        }
    }

    protected void showMoreButton() {
        // Text and click listener are applied only on the switch to visible; later calls while the
        // button is showing change nothing.
        if (moreRecordView != null && moreRecordView.getVisibility() != View.VISIBLE) {
            moreRecordView.setVisibility(View.VISIBLE);
            moreRecordText.setText(getMoreText());
            moreRecordView.setOnClickListener(getMoreClickListener());
        }
    }

}
