/*
 * Shows electricity meter records and refreshes them through EventBus. postRefresh does not reload
 * directly; it posts a type 9121 event, which this fragment's own onEvent receives on the main
 * thread and turns into refreshRecords. Events arrive only between registerEvents and
 * unregisterEvents.
 */
package com.calvetor.fragment;

import com.calvetor.event.ElectricRecordEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ElecRecordFragment extends BaseMeterRecordFragment {

    @Override
    protected void postRefresh() {
        EventBus.getDefault().post(new ElectricRecordEvent(9121));
    }

    @Override
    protected void unregisterEvents() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void registerEvents() {
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ElectricRecordEvent event) {
        int eventType = event.getEventType();
        // Type 9119 passes the event's record to updateRecord; other types are ignored.
        switch (eventType) {
            case 9121:
                refreshRecords();
                break;
            case 9119:
                updateRecord(event.getRecord());
                break;
            default:
                break;
        }
    }

}
