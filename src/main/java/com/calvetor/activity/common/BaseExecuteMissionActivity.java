/*
 * Shared base for mission screens. It receives location updates from RecordSyncUtil into location
 * and fills the location card in bindLocationCard. It routes results from the malfunction screens
 * to the add and remove methods that subclasses implement. It receives GPS status events only
 * while the activity is registered with EventBus, which this class does not do itself.
 */
package com.calvetor.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.activity.ledger.LocationRecordActivity;
import com.calvetor.dao.MalfunctionReport;
import com.calvetor.event.BaseExecuteMissionEvent;
import com.calvetor.manager.BuildingLocationManager;
import com.calvetor.manager.EquipmentManager;
import com.calvetor.util.RecordSyncUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.ref.WeakReference;

/**
 * 执行任务页面基类
 *
 */
public abstract class BaseExecuteMissionActivity extends BaseActivity {
    /**
     * Set only by bindLocationCard; while it is null, GPS events do not change any view.
     */
    protected TextView gpsTextView;
    /**
     * Holds {-1, -1} until the first location update arrives, then the array supplied by
     * RecordSyncUtil.
     */
    protected double[] location = new double[]{-1, -1};
    protected final int malfunctionRequestCode = 21342;
    protected final int malfunctionRemoveRequestCode = 21341;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The listener is registered again on every create of any subclass.
        RecordSyncUtil.getInstance(getApplication()).setOnLocationChangeListener(createLocationListener(this));
    }

    /**
     * The listener holds only a weak reference, so it does not keep a finished activity reachable;
     * updates arriving after the activity is collected are dropped.
     */
    private static RecordSyncUtil.OnLocationChangeListener createLocationListener(BaseExecuteMissionActivity activity) {
        final WeakReference<BaseExecuteMissionActivity> activityRef = new WeakReference<BaseExecuteMissionActivity>(activity);
        return new RecordSyncUtil.OnLocationChangeListener() {
            @Override
            public void onChange(double[] newLocation) {
                BaseExecuteMissionActivity target = activityRef.get();
                if (target != null) {
                    target.location = newLocation;
                }
            }
        };
    }

    protected abstract void addMalfunctionReport(MalfunctionReport selectedMalfunction);

    protected abstract void removeMalfunctionReport(MalfunctionReport selectedMalfunction);

    /**
     * Fills the card's name and equipment and QR code counts for the location, and opens the
     * location record screen on tap. A null view leaves everything unset, gpsTextView included.
     */
    protected void bindLocationCard(final long locationId, View locationView){
        if(locationView != null){
            TextView locationName = (TextView) locationView.findViewById(R.id.location_name);
            TextView equipmentCount = (TextView)locationView.findViewById(R.id.equipment_count);
            TextView qrcodeCount = (TextView)locationView.findViewById(R.id.qrcode_count);
            View locationLayout = locationView.findViewById(R.id.location_ll);
            gpsTextView = (TextView)locationView.findViewById(R.id.gps_location);

            locationName.setText(BuildingLocationManager.getInstance().getLocationName(locationId));
            equipmentCount.setText(String.valueOf(EquipmentManager.getInstance().countEquipmentsAtLocation(locationId)));
            qrcodeCount.setText(String.valueOf(EquipmentManager.getInstance().countQrcodesAtLocation(locationId)));
            locationLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), LocationRecordActivity.class);
                    intent.putExtra("location_id", locationId);
                    startActivity(intent);
                }
            });
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseExecuteMissionEvent event) {
        // Type 1 carries the location text as its value; type 3 shows a fixed failure message.
        // Other types are ignored.
        switch (event.getEventType()) {
            case 1: // located
                if (gpsTextView != null) {
                    gpsTextView.setText(event.getValue());
                }
                break;
            case 3: // locating failed
                if (gpsTextView != null) {
                    gpsTextView.setText(getString(R.string.getting_gps_failed));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results with a non-null "malfunction" extra reach the subclass; cancelled
        // or empty results are ignored.
        if (requestCode == malfunctionRequestCode && resultCode == Activity.RESULT_OK) {
            MalfunctionReport malfunction = (MalfunctionReport) data.getSerializableExtra("malfunction");
            if (malfunction != null) {
                addMalfunctionReport(malfunction);
            }
        }else if(requestCode == malfunctionRemoveRequestCode && resultCode == Activity.RESULT_OK){
            MalfunctionReport malfunction = (MalfunctionReport) data.getSerializableExtra("malfunction");
            if (malfunction != null) {
                removeMalfunctionReport(malfunction);
            }
        }
    }

}
