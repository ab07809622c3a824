/*
 * Lets a user confirm or reject a malfunction record handled through the base activity, which
 * supplies record, progressDialog and moreInfoLayout. onRecordFilled inflates a note field with
 * confirm and reject buttons and appends it to moreInfoLayout. Each action shows a progress dialog
 * and sends the record and note through MalfunctionRecordUtil. A reply counts as success only when
 * it parses as JSON containing "record_info"; on success the activity sets RESULT_OK and finishes,
 * otherwise it shows an error toast.
 */
package com.calvetor.activity.malfunction;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.calvetor.R;
import com.calvetor.util.MalfunctionRecordUtil;
import com.calvetor.util.StringUtils;
import com.calvetor.view.ContainsEmojiEditText;
import com.calvetor.view.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 故障处理确认
 *
 */
public class MalfunctionRecordConfirmActivity extends BaseMalfunctionRecordConfirmActivity {

    /**
     * Set in onRecordFilled; both actions read it, so they need the confirm panel to be inflated
     * first.
     */
    ContainsEmojiEditText  confirmNoteEdit;     //填写确认意见

    private Button  confirmButton;          //确认处理完毕
    private Button  rejectButton;           //拒绝处理

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化 HeaderView 的数据
     */
    @Override
    protected void initViews() {

    }

    @Override
    protected String setupStatusBar() {
        return getString(R.string.select_confirm_user);
    }

    /**
     * 获得确认视图
     */
    @Override
    protected void onRecordFilled() {
        LayoutInflater inflater = getLayoutInflater();
        // Inflated without a parent and then appended to moreInfoLayout, so the panel appears
        // below the content already in that layout.
        View confirmView = inflater.inflate(R.layout.list_malfunction_record_confirm_item,null);

        confirmNoteEdit = (ContainsEmojiEditText) confirmView.findViewById(R.id.note);
        confirmButton = (Button) confirmView.findViewById(R.id.confirm);
        rejectButton = (Button) confirmView.findViewById(R.id.reject);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmRecord();
            }
        });

        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rejectRecord();
            }
        });
        moreInfoLayout.addView(confirmView);
    }

    /**
     * 确认处理完毕
     */
    final void confirmRecord(){
        // Confirming needs a note; an empty one shows a toast and sends no request.
        if(StringUtils.isEmpty(confirmNoteEdit.getText().toString())){
            ToastUtil.showToast(getApplicationContext(), getString(R.string.plz_input_note));
        } else {
            progressDialog.show(getString(R.string.posting));
            MalfunctionRecordUtil.confirmRecord(record,confirmNoteEdit.getText().toString(), new MalfunctionRecordUtil.ConfirmAction() {
                @Override
                public void callback(String resultJson) {
                    // An empty reply, a reply without "record_info" and unparsable JSON all show
                    // the same error toast.
                    if(StringUtils.isEmpty(resultJson)){
                        ToastUtil.showErrorToast(getApplicationContext(),
                                getString(R.string.posting_error));
                    } else {
                        try {
                            if (new JSONObject(resultJson).has("record_info")) {
                                ToastUtil.showToast(getApplicationContext(), getString(R.string.posting_succeed));
                                Intent intent = new Intent();
                                // On success the caller receives RESULT_OK with an empty intent,
                                // and this screen finishes.
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                ToastUtil.showErrorToast(getApplicationContext(), getString(R.string.posting_error));
                            }
                        } catch (JSONException e) {
                            ToastUtil.showErrorToast(getApplicationContext(), getString(R.string.posting_error));
                        }
                    }
                    // Runs after every branch, so the progress dialog is dismissed whatever the
                    // outcome.
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * 拒绝处理
     */
    final void rejectRecord(){
        // Unlike confirmRecord, rejecting sends the note even when it is empty.
        progressDialog.show(getString(R.string.posting));
        MalfunctionRecordUtil.rejectRecord(record, confirmNoteEdit.getText().toString(), new MalfunctionRecordUtil.ConfirmAction() {
            @Override
            public void callback(String resultJson) {
                // result becomes true only when the reply parses and has "record_info"; an empty
                // reply or a parse error leaves it false.
                boolean result = false;
                if (!StringUtils.isEmpty(resultJson)) {
                    try {
                        if (new JSONObject(resultJson).has("record_info")) {
                            result = true;
                        }
                    } catch (JSONException e) {
                    }
                }

                if(result){
                    ToastUtil.showToast(getApplicationContext(), getString(R.string.posting_succeed));
                    Intent intent = new Intent();
                    setResult(RESULT_OK,intent);
                    finish();
                } else {
                    ToastUtil.showErrorToast(getApplicationContext(), getString(R.string.posting_error));
                }

                // The progress dialog is dismissed after both the success and the error outcome.
                progressDialog.dismiss();
            }
        });
    }

}
