/*
 * Shows one material bill: apply, stock-out or return. The bill is chosen by "material_bill_type"
 * plus the matching id, or, when no type is given, by "material_relation_id" alone. loadBill reads
 * the local database and fills the views. If it finds nothing, downloadBill fetches the bill,
 * saves it through MaterialManager, and calls loadBill again. Stock-out and return bills that are
 * not yet confirmed show a confirm button; its task reports back through onConfirmed or
 * onConfirmFailed, which switch to the UI thread and reload the bill.
 */
package com.calvetor.activity.material;

import android.os.Bundle;
import android.util.JsonReader;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.activity.common.BaseActivity;
import com.calvetor.bean.MaterialBillModel;
import com.calvetor.dao.MaterialApply;
import com.calvetor.dao.MaterialReceipient;
import com.calvetor.dao.MaterialReturn;
import com.calvetor.manager.MaterialManager;
import com.calvetor.net.ApiResponse;
import com.calvetor.net.HttpClient;
import com.calvetor.parser.MaterialBillJsonParser;
import com.calvetor.task.ConfirmMaterialReturnTask;
import com.calvetor.task.ConfirmMaterialStockOutTask;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.view.CommonTitleView;
import com.calvetor.view.ToastUtil;

import java.io.StringReader;
import java.util.concurrent.Executors;

/**
 * 物料单据详情："material_bill_type" 11 申购单("apply_id")、12 领用单("stock_out_id")、
 * 13 归还单("return_id")，或只给 "material_relation_id"。本地没有时从服务器下载单据并保存。
 * 领用单、归还单可确认接收。
 */
public class MaterialDetailActivity extends BaseActivity {

    /**
     * A relative path, resolved by HttpClient. The request is a GET whose parameters are whichever
     * ids are non-zero.
     */
    private static final String URL_BILL = "api/mix/material/bill";

    /**
     * Starts as the intent extra, but in relation mode loadBill overwrites it with the type it
     * found.
     */
    private int billType;
    private long applyId;
    private long stockOutId;
    private long returnId;
    private long materialRelationId;

    /**
     * At most one of these three matters for display, the one matching billType. In relation mode
     * all three are looked up.
     */
    private MaterialApply apply;
    private MaterialReceipient receipient;
    private MaterialReturn materialReturn;

    private TextView sequenceView;
    private TextView statusView;
    private TextView noteView;
    private Button confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_detail);
        // Missing extras default to 0, and 0 elsewhere means "not given". A type of 0 with a
        // relation id switches to relation lookup.
        billType = getIntent().getIntExtra("material_bill_type", 0);
        applyId = getIntent().getLongExtra("apply_id", 0L);
        stockOutId = getIntent().getLongExtra("stock_out_id", 0L);
        returnId = getIntent().getLongExtra("return_id", 0L);
        materialRelationId = getIntent().getLongExtra("material_relation_id", 0L);

        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title);
        titleView.setTitleText(R.string.material_detail_title);
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.finishActivitySlideOut(MaterialDetailActivity.this);
            }
        });
        sequenceView = (TextView) findViewById(R.id.sequence);
        statusView = (TextView) findViewById(R.id.status);
        noteView = (TextView) findViewById(R.id.note);
        confirmButton = (Button) findViewById(R.id.confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });

        // The network is used only when the database has no matching bill.
        if (!loadBill()) {
            downloadBill();
        }
    }

    /**
     * 从数据库读取单据并显示，没有时返回 false
     */
    private boolean loadBill() {
        MaterialManager manager = MaterialManager.getInstance();
        // Clearing all three first means a reload never shows a bill left over from an earlier
        // lookup.
        apply = null;
        receipient = null;
        materialReturn = null;
        // This checks the intent extra, not billType. Once a relation lookup has overwritten
        // billType, for example to 12, a reload after a confirm still goes through the relation
        // lookup. If a relation has an apply and a stock-out but no return, the chain gives 12 and
        // the stock-out is shown.
        if (materialRelationId != 0 && getIntent().getIntExtra("material_bill_type", 0) == 0) {
            apply = manager.getApplyByRelation(materialRelationId);
            receipient = manager.getReceipientByRelation(materialRelationId);
            materialReturn = manager.getReturnByRelation(materialRelationId);
            // 关联ID下最后一步的单据
            billType = materialReturn != null ? 13 : receipient != null ? 12 : apply != null ? 11 : 0;
        } else if (billType == 11) {
            apply = manager.getApply(applyId);
        } else if (billType == 12) {
            receipient = manager.getReceipient(stockOutId);
        } else if (billType == 13) {
            materialReturn = manager.getReturn(returnId);
        }
        // Each branch needs both the matching type and a loaded bill. A type whose bill is missing
        // falls through to the end and returns false.
        if (billType == 13 && materialReturn != null) {
            sequenceView.setText(materialReturn.getReturnSequence());
            noteView.setText(materialReturn.getNote());
            // Only return status 2 counts as confirmed, and a null status counts as unconfirmed.
            // The confirm button is hidden once confirmed.
            boolean confirmed = materialReturn.getReturnStatus() != null && materialReturn.getReturnStatus() == 2;
            statusView.setText(confirmed ? R.string.material_return_confirmed : R.string.material_return_unconfirmed);
            confirmButton.setVisibility(confirmed ? View.GONE : View.VISIBLE);
            return true;
        } else if (billType == 12 && receipient != null) {
            sequenceView.setText(receipient.getStockOutSequence());
            noteView.setText(receipient.getNote());
            // For stock-out bills, status 1 counts as confirmed. The rule differs from return
            // bills.
            boolean confirmed = receipient.getStockOutStatus() != null && receipient.getStockOutStatus() == 1;
            statusView.setText(confirmed ? R.string.material_stock_out_confirmed : R.string.material_stock_out_unconfirmed);
            confirmButton.setVisibility(confirmed ? View.GONE : View.VISIBLE);
            return true;
        } else if (billType == 11 && apply != null) {
            sequenceView.setText(apply.getApplySequence());
            noteView.setText(apply.getNote());
            statusView.setText(R.string.material_apply);
            // Apply bills can never be confirmed on this screen.
            confirmButton.setVisibility(View.GONE);
            return true;
        }
        // With nothing found, the button is hidden so confirm cannot run without a bill.
        confirmButton.setVisibility(View.GONE);
        return false;
    }

    /**
     * 下载单据，保存后显示
     */
    private void downloadBill() {
        HttpClient.RequestParams params = new HttpClient.RequestParams();
        // All non-zero ids are sent, so a relation id and a typed id can go in the same request.
        if (materialRelationId != 0) {
            params.put("materialRelationId", String.valueOf(materialRelationId));
        }
        if (applyId != 0) {
            params.put("applyId", String.valueOf(applyId));
        }
        if (stockOutId != 0) {
            params.put("stockOutId", String.valueOf(stockOutId));
        }
        if (returnId != 0) {
            params.put("returnId", String.valueOf(returnId));
        }
        HttpClient.get(URL_BILL, params, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, ApiResponse response, String content) {
                try {
                    // If parsing or saving fails, the error is only printed. loadBill below still
                    // runs and shows the not-found toast when nothing was stored.
                    MaterialBillModel bill = MaterialBillJsonParser.parseBill(new JsonReader(new StringReader(content)));
                    MaterialManager.getInstance().saveBill(bill);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The reload is skipped if the screen is closing.
                if (!isFinishing() && !loadBill()) {
                    ToastUtil.show(getApplicationContext(), R.string.material_bill_not_found);
                }
            }

            @Override
            public void onFailure(int statusCode, ApiResponse response, Exception e, String content) {
                // Status code 0 is treated as no network. Any other failure reports the bill as
                // not found.
                ToastUtil.show(getApplicationContext(), statusCode == 0 ? R.string.no_network_tip : R.string.material_bill_not_found);
            }
        });
    }

    /**
     * 确认领用或归还
     */
    private void confirm() {
        // Disabled until a callback re-enables it, which blocks a second confirm while the task is
        // running.
        confirmButton.setEnabled(false);
        if (billType == 12 && receipient != null) {
            // Each confirm starts its task on a newly created cached thread pool.
            new ConfirmMaterialStockOutTask(receipient, new ConfirmMaterialStockOutTask.MaterialStockOutCallback() {
                @Override
                public void onSuccess() {
                    onConfirmed();
                }

                @Override
                public void onFailure(int statusCode) {
                    onConfirmFailed(statusCode);
                }
            }).executeOnExecutor(Executors.newCachedThreadPool());
        } else if (billType == 13 && materialReturn != null) {
            new ConfirmMaterialReturnTask(materialReturn, new ConfirmMaterialReturnTask.MaterialReturnCallback() {
                @Override
                public void onSuccess() {
                    onConfirmed();
                }

                @Override
                public void onFailure(int statusCode) {
                    onConfirmFailed(statusCode);
                }
            }).executeOnExecutor(Executors.newCachedThreadPool());
        }
    }

    private void onConfirmed() {
        // runOnUiThread makes the toast and view updates run on the UI thread, whichever thread
        // the task calls back on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(getApplicationContext(), R.string.material_confirm_success);
                // Reads the bill again from the database so the status text and button match what
                // is stored now.
                loadBill();
                confirmButton.setEnabled(true);
            }
        });
    }

    private void onConfirmFailed(final int statusCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Status code 0 again means no network. The button is re-enabled so the user can
                // retry.
                ToastUtil.show(getApplicationContext(), statusCode == 0 ? R.string.no_network_tip : R.string.material_confirm_failed);
                confirmButton.setEnabled(true);
            }
        });
    }
}
