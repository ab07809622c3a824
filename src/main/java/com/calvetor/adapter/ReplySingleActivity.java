/*
 * Screen for replying to one receiver. It sets up the shared title bar with the reply title and a
 * back action, then prints the receiver id taken from the launching intent. The id is read with
 * the untyped Bundle.get and turned into text with String.valueOf. If the intent has no extras, or
 * the key is absent, the receiver text is empty.
 */
package com.calvetor.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.activity.common.BaseActivity;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.view.CommonTitleView;

/**
 * 给单个接收者回复消息：显示接收者
 */
public class ReplySingleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_single);
        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title);
        titleView.setTitleText(R.string.reply_message);
        // The left title button closes the screen through the navigator's slide-out finish.
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.finishActivitySlideOut(ReplySingleActivity.this);
            }
        });
        // 接收者id: 用户编号(String)或用户id(long), 都按文字显示
        Object receiverId = getIntent().getExtras() == null ? null : getIntent().getExtras().get(Constant.RECEIVER_ID);
        ((TextView) findViewById(R.id.receiver)).setText(receiverId == null ? "" : String.valueOf(receiverId));
    }
}
