/*
 * Base for record lists tied to one location, reusing the equipment record layout with its list,
 * empty tip and more-records button. Subclasses set up the list, load data for locationId, and
 * supply the tip, the button text and the click handler.
 */
package com.calvetor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.view.CustomListView;

public abstract class BaseLocationRecordFragment extends BaseFragment {

    /**
     * Page size for the subclasses' record queries.
     */
    protected static final int PAGE_SIZE = 10;

    protected View rootView, emptyView, moreRecordView;

    protected CustomListView recordList;

    protected TextView moreRecordText, tipsText;

    /**
     * Stays 0 until setLocationId is called, so set it before loading any data.
     */
    protected long locationId;

    public void setLocationId(long locationId) {
        this.locationId = locationId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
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
        // There is no null check here, unlike the equipment base, so calling this before
        // onCreateView throws NullPointerException.
        if (emptyView.getVisibility() != View.VISIBLE) {
            emptyView.setVisibility(View.VISIBLE);
            tipsText.setText(getEmptyTip());
        }
    }

    protected void hideEmptyTip() {
        if (emptyView.getVisibility() != View.GONE) {
            emptyView.setVisibility(View.GONE);
        }
    }

    protected void showMoreButton() {
        // Text and listener are applied only on the first switch to visible; later calls while the
        // button is shown change nothing.
        if (moreRecordView.getVisibility() != View.VISIBLE) {
            moreRecordView.setVisibility(View.VISIBLE);
            moreRecordText.setText(getMoreText());
            moreRecordView.setOnClickListener(getMoreClickListener());
        }
    }

    protected abstract View.OnClickListener getMoreClickListener();

    public abstract void reloadData();

    protected abstract void setupRecordList();

    protected abstract String getEmptyTip();

    protected abstract String getMoreText();
}
