/*
 * Collects feedback text and posts it to the server when the title bar's right-hand button is
 * tapped. Blank input only shows a toast. Otherwise the button is disabled while the request runs;
 * on success the screen slides out, and on failure the button is re-enabled with an error toast so
 * the user can try again.
 */
package com.calvetor.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.calvetor.R;
import com.calvetor.activity.common.BaseActivity;
import com.calvetor.net.ApiResponse;
import com.calvetor.net.HttpClient;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.util.StringUtils;
import com.calvetor.view.CommonTitleView;
import com.calvetor.view.ToastUtil;

/**
 * 意见反馈：输入意见，提交到服务器
 */
public class OpinionActivity extends BaseActivity {

    private EditText contentEdit;
    /**
     * Kept as a field so that submit and its response callbacks can turn the submit button off and
     * on.
     */
    private CommonTitleView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opinion);
        contentEdit = (EditText) findViewById(R.id.opinion_content);
        titleView = (CommonTitleView) findViewById(R.id.title);
        titleView.setTitleText(R.string.opinion);
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.finishActivitySlideOut(OpinionActivity.this);
            }
        });
        titleView.setRightText(R.string.opinion_submit);
        titleView.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * 提交意见，为空时提示
     */
    private void submit() {
        // Trimming first means input made only of spaces counts as empty and is not sent.
        String content = contentEdit.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            ToastUtil.show(getApplicationContext(), R.string.opinion_empty);
            return;
        }
        // Disabling the button before the request keeps a second tap from sending the same
        // feedback again while the first request is pending.
        titleView.setRightEnabled(false);
        HttpClient.RequestParams params = new HttpClient.RequestParams();
        // The whole trimmed text goes out as the single "content" parameter of the feedback
        // request.
        params.put("content", content);
        HttpClient.post("api/mix/opinion", params, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, ApiResponse response, String body) {
                ToastUtil.show(getApplicationContext(), R.string.opinion_success);
                ActivityNavigator.finishActivitySlideOut(OpinionActivity.this);
            }

            @Override
            public void onFailure(int statusCode, ApiResponse response, Exception e, String body) {
                // The button is re-enabled only on failure; on success the screen closes, so it
                // never needs restoring.
                titleView.setRightEnabled(true);
                ToastUtil.show(getApplicationContext(), R.string.opinion_failed);
            }
        });
    }
}
