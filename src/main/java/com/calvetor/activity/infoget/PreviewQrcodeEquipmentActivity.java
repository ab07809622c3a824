/*
 * Shows the equipment bound to one QR code and lets the user add equipment to it, record its GPS
 * location, or swap it for a newly scanned code. Intent extras read in onCreate give the code and
 * its building, apartment and floor, which are passed on to the add-equipment screen. Replacing a
 * code runs through a confirm dialog, a scan screen opened for a result, a change dialog and a PUT
 * request. On success, local records, the manage screen (via EventBus) and qrcodeId all switch to
 * the new code. Locating posts an event from the location callback, and onEvent turns that event
 * into a coordinate upload; both flows share progressDialog and feedbackToast.
 */
package com.calvetor.activity.infoget;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calvetor.net.ApiResponse;

import com.calvetor.R;
import com.calvetor.activity.common.ScanActivity;
import com.calvetor.dao.Equipment;
import com.calvetor.dao.EquipmentType;
import com.calvetor.event.AddEquipmentEvent;
import com.calvetor.event.EquipmentManageEvent;
import com.calvetor.event.PreviewQrcodeEquipmentEvent;
import com.calvetor.manager.EquipmentDataManager;
import com.calvetor.manager.EquipmentManager;
import com.calvetor.manager.QrcodeManager;
import com.calvetor.net.HttpClient;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.util.LocationHelper;
import com.calvetor.util.LogMessageBuilder;
import com.calvetor.util.ProgressDialogUtil;
import com.calvetor.util.StringUtils;
import com.calvetor.util.TipDialogHelper;
import com.calvetor.view.CommonTitleView;
import com.calvetor.view.ToastUtil;
import com.calvetor.view.dialog.ConfirmDialog;
import com.calvetor.view.dialog.QrcodeChangeDialog;
import com.calvetor.view.dialog.TipDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PreviewQrcodeEquipmentActivity extends BasePreviewEquipmentActivity {

    /**
     * Used as the analytics page name in onResume/onPause and as the logger name.
     */
    private String simpleName = PreviewQrcodeEquipmentActivity.class.getSimpleName();

    private Logger logger = Logger.getLogger(simpleName);

    /**
     * Request code passed when opening ScanActivity; onActivityResult handles only results
     * carrying this code.
     */
    private final int REQUEST_CODE_SCAN = 0x21f;

    /**
     * Module tag given to LogMessageBuilder for every request and response log line of the replace
     * call.
     */
    private String moduleName = "Infoget";

    private TipDialogHelper feedbackToast;

    /**
     * 进度框
     */
    private ProgressDialogUtil progressDialog;

    /**
     * Equipment bound to the current code; replaced as a whole by loadEquipments and read by both
     * the add-equipment and change-code checks.
     */
    private List<Equipment> equipments = new ArrayList<>();

    private QrcodeChangeDialog qrcodeChangeDialog;

    private String buildingId;

    private long apartmentId;

    private long floorId;

    /**
     * Scanned code awaiting confirmation: set in onActivityResult, sent as newQrcodeId, and
     * cleared on cancel or after a successful replace.
     */
    private String newQrcode;

    /**
     * When true, bindActionButtons shows the repeated-code tip.
     */
    private boolean duplicate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        progressDialog = new ProgressDialogUtil(this);

        qrcodeId = this.getIntent().getStringExtra("qrcode_id");
        buildingId = this.getIntent().getStringExtra("building_id");
        // Missing numeric extras fall back to 0; the string extras are null when absent.
        apartmentId = this.getIntent().getLongExtra("apartment_id", 0);
        floorId = this.getIntent().getLongExtra("floor_id", 0);
        duplicate = getIntent().getBooleanExtra("duplicate", false);

        feedbackToast = new TipDialogHelper(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onPageStart(simpleName);
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(simpleName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        titleView = (CommonTitleView) this.findViewById(R.id.title);
        titleView.setTitleText(R.string.qrcode_info);
        titleView.setLeftOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ActivityNavigator.finishActivitySlideOut(PreviewQrcodeEquipmentActivity.this);
            }
        });

        titleView.setRightText(R.string.add_equipment);

        titleView.setRightOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The count limit is checked first, so a full list shows the limit toast even if a
                // meter is bound.
                if (equipments.size() >= AddEquipmentActivity.MAX_EQUIPMENT_COUNT) {
                    ToastUtil.showToast(getApplicationContext(), R.string.reach_max_equipment_count);
                    return;
                }

                // If any bound equipment's type has one of the three meter own codes, adding is
                // refused; equipment whose type is not found (null) does not block.
                for (Equipment equipment : equipments) {
                    EquipmentType equipmentType = EquipmentDataManager.getInstance().getEquipmentType(equipment.getEquipmentTypeId());

                    /* 该二维码已绑定电表、燃气表或水表，不能添加其他设备，给予提示 */
                    if (equipmentType != null
                            && ("Electric_Meter".equals(equipmentType.getOwnCode())
                            || "Gas_Meter".equals(equipmentType.getOwnCode())
                            || "Water_Meter".equals(equipmentType.getOwnCode()))) {
                        TipDialog tipDialog = new TipDialog(PreviewQrcodeEquipmentActivity.this, R.style.listview_AlertDialog_style);
                        tipDialog.setMessage(getString(R.string.only_one_meter_tip));
                        tipDialog.setCanceledOnTouchOutside(true);
                        tipDialog.setCancelable(true);
                        tipDialog.show();
                        return;
                    }
                }

                // Forwards the location context so the new equipment is created under the same
                // code and place.
                Intent intent = new Intent(getApplicationContext(), AddEquipmentActivity.class);
                intent.putExtra("qrcode_id", qrcodeId);
                intent.putExtra("building_id", buildingId);
                intent.putExtra("apartment_id", apartmentId);
                intent.putExtra("floor_id", floorId);
                intent.putExtra("location_id", locationId);
                ActivityNavigator.startActivitySlideIn(PreviewQrcodeEquipmentActivity.this, intent);

                // Posted after the add screen is started, with event code 8814.
                EventBus.getDefault().post(new AddEquipmentEvent(8814));
            }
        });
    }

    @Override
    protected String getQrcodeTitle() {
        return getString(R.string.qrcode_info);
    }

    @Override
    protected void bindActionButtons(Button confirm, Button locate, TextView repeatTipTV) {

        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                //  检查每个设备的状态是否都是上传成功，只要有一个是上传失败就不能更改二维码
                if (equipments != null && equipments.size() > 0) {
                    for (Equipment equipment : equipments) {
                        if (equipment.getStatus() != 0) {
                            feedbackToast.showTip(getString(R.string.some_equipment_upload_failed));
                            return;
                        }
                    }
                }
                ConfirmDialog confirmDialog = new ConfirmDialog(PreviewQrcodeEquipmentActivity.this, R.style.listview_AlertDialog_style, new ConfirmDialog.ConfirmListener() {

                    @Override
                    public void onConfirm(Object arg0) {
                        Intent intent = new Intent(getApplicationContext(), ScanActivity.class);
                        // The scanned code returns through onActivityResult under
                        // REQUEST_CODE_SCAN.
                        intent.putExtra("type", 5);
                        ActivityNavigator.startActivityForResultSlideIn(PreviewQrcodeEquipmentActivity.this, intent, REQUEST_CODE_SCAN);
                    }

                    @Override
                    public void onCancel() {
                    }
                }, getString(R.string.continues), getString(R.string.cancel));
                confirmDialog.setMessage(getString(R.string.change_qrcode_tip));
                confirmDialog.setCanceledOnTouchOutside(false);
                confirmDialog.setCancelable(true);
                confirmDialog.show();
            }
        });

        locate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog stays up until onLocateFailed or one of uploadCoordinate's callbacks
                // dismisses it.
                progressDialog.show(R.string.getting_gps);
                LocationHelper helper = LocationHelper.getInstance(getApplicationContext());
                helper.requestLocation(new LocationHelper.LocationCallback() {

                    @Override
                    public void onLocated(String street, double[] coordinate) {
                        // Index 0 holds the street and index 1 the coordinate; onEvent unpacks
                        // them by these positions.
                        Object[] objects = new Object[2];
                        objects[0] = street;
                        objects[1] = coordinate;
                        EventBus.getDefault().post(new PreviewQrcodeEquipmentEvent(9998, objects));
                    }

                    @Override
                    public void onLocateFailed(int errorCode, String errorMsg) {
                        progressDialog.dismiss();
                        ToastUtil.showToast(getApplicationContext(), R.string.getting_gps_failed);
                    }
                });
            }
        });

        if (duplicate) {
            repeatTipTV.setVisibility(View.VISIBLE);
            repeatTipTV.setText(R.string.qrcode_repeat_tip);
        }
    }

    @Override
    protected List<Equipment> loadEquipments() {
        // The field is reassigned to a fresh list for the current qrcodeId, so a reload after a
        // replacement reads equipment under the new code.
        equipments.clear();
        equipments = EquipmentManager.getInstance().listEquipmentsWithPictures(qrcodeId);
        return equipments;
    }

    @Override
    protected void onDataLoaded() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled scans and results for other request codes are ignored.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            newQrcode = intent.getStringExtra("qrcode");
            qrcodeChangeDialog = new QrcodeChangeDialog(this, R.style.listview_AlertDialog_style,
                    new QrcodeChangeDialog.QrcodeChangeListener() {
                        @Override
                        public void onConfirm(Object object) {
                            replaceQrcode();
                        }


                        @Override
                        public void onCancel() {
                            newQrcode = null;
                        }
                    },
                    getString(R.string.modify), getString(R.string.cancel));
            // The message is formatted with the old code first and the new code second.
            qrcodeChangeDialog.setMessage(String.format(getString(R.string.change_qrcode_format), qrcodeId, newQrcode));
            qrcodeChangeDialog.setCanceledOnTouchOutside(false);
            qrcodeChangeDialog.setCancelable(true);
            qrcodeChangeDialog.show();
        }
    }

    /**
     * 上传设备坐标地址
     *
     * @param street     地址信息
     * @param coordinate 设备坐标地址
     */
    private void uploadCoordinate(final String street, final double[] coordinate) {
        // Sends the location for locationId; the QR code's local location is updated only after
        // the server accepts it.
        HttpClient.RequestParams params = new HttpClient.RequestParams();
        // Only the first two elements are used, e.g. {120.1, 30.2} becomes "120.1,30.2".
        String gpsString = coordinate[0] + "," + coordinate[1];
        params.put("coordinate", gpsString);
        params.put("locationId", String.valueOf(locationId));

        HttpClient.post("api/base/location/coordinate", params, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, ApiResponse response, String responseString) {
                // 保存二维码的定位信息
                if (!StringUtils.isEmpty(qrcodeId)) {
                    QrcodeManager.getInstance().updateQrcodeLocation(qrcodeId, coordinate, street);
                }
                progressDialog.dismiss();
                feedbackToast.showTipResource(R.string.getting_gps_success);
                // The success tip is dismissed after one second from a Timer thread.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        feedbackToast.dismissCustomTip();
                    }
                }, 1000L);
            }

            @Override
            public void onFailure(int statusCode, ApiResponse response, Exception exception, String responseString) {
                progressDialog.dismiss();
                ToastUtil.showToast(getApplicationContext(), R.string.upload_gps_failed);
            }
        });
    }

    /**
     * Asks the server to move everything from qrcodeId to newQrcode and mirrors the change locally
     * and on the manage screen only on success.
     */
    private void replaceQrcode() {
        progressDialog.show(R.string.qrcode_changing);

        final HttpClient.RequestParams params = new HttpClient.RequestParams();
        params.put("oldQrcodeId", qrcodeId);
        params.put("newQrcodeId", newQrcode);

        // A random six-character tag links this request's log line to its response log line.
        final String logMessage = "change equipment qrcode,RandomTag:" + StringUtils.randomString(6);
        logger.debug(LogMessageBuilder.buildRequestLog(moduleName, "api/equipment/qrcode/replace",
                params, logMessage));
        HttpClient.put("api/equipment/qrcode/replace", params, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, ApiResponse response, String responseString) {
                // 打印接口访问参数
                logger.debug(LogMessageBuilder.buildResponseSuccessLog(moduleName, "api/equipment/qrcode/replace",
                        response, params, responseString, logMessage));

                // Runs before qrcodeId is reassigned, because it needs the old code to find the
                // records.
                EquipmentManager.getInstance().updateQrcodeId(qrcodeId, newQrcode);

                // 通知更新EquipmentManageActivity界面的二维码
                EventBus.getDefault().post(
                        new EquipmentManageEvent(117,
                                new String[]{newQrcode, qrcodeId}));

                // Later loads and replacements now act on the new code.
                qrcodeId = newQrcode;
                newQrcode = null;
                progressDialog.dismiss();
                qrcodeChangeDialog.dismiss();
                feedbackToast.showCustomTip(getString(R.string.modify_success));
                // The timer cancels itself after hiding the tip, ending its thread.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        feedbackToast.dismissCustomTip();
                        timer.cancel();
                    }
                }, 1000L);
            }

            @Override
            public void onFailure(int statusCode, ApiResponse response, Exception exception, String responseString) {
                // 打印接口访问参数
                logger.debug(LogMessageBuilder.buildResponseFailedLogWithParams(
                        moduleName, "api/equipment/qrcode/replace", response, params, responseString, statusCode, logMessage));
                // 406 (code in use), 412 (code error) and 400 (permission denied) close the change
                // dialog and show a tip dialog; any other status only shows a server-error toast
                // without dismissing the change dialog.
                switch (statusCode) {
                    case 406:
                        qrcodeChangeDialog.dismiss();
                        showTipDialog(getString(R.string.change_qrcode_failed_in_use));
                        break;
                    case 412:
                        qrcodeChangeDialog.dismiss();
                        showTipDialog(getString(R.string.change_qrcode_failed_qrcode_error));
                        break;
                    case 400:
                        qrcodeChangeDialog.dismiss();
                        showTipDialog(getString(R.string.change_qrcode_failed_permission_denied));
                        break;
                    default:
                        ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                        break;
                }
                // The progress dialog is dismissed after every failure branch.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Shows a message that the back key can close but an outside touch cannot.
     */
    private void showTipDialog(String tip) {
        TipDialog tipDialog = new TipDialog(this, R.style.listview_AlertDialog_style);
        tipDialog.setMessage(tip);
        tipDialog.setCancelable(true);
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.show();
    }

    /**
     * 处理界面调用者发送过来的消息
     *
     * @param event 事件封装对象
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PreviewQrcodeEquipmentEvent event) {
        // Type 9998 carries the street/coordinate pair from the locate button; type 9999 calls
        // onUploadDone and then reports that the upload is done.
        switch (event.getEventType()) {
            case 9998:
                Object[] objects = (Object[]) event.getValue();
                uploadCoordinate((String) objects[0], (double[]) objects[1]);
                break;
            case 9999:
                onUploadDone();
                ToastUtil.showToast(getApplicationContext(), R.string.equipment_upload_done);
                break;
            default:
                break;
        }
    }
}
