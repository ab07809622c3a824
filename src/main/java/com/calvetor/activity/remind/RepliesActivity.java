/*
 * Lists the unread replies from ReplyManager using ReplyAdapter, with a "no message" view shown
 * when there are none. The list is built once in onCreate and does not refresh while the screen is
 * open.
 */
package com.calvetor.activity.remind;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.calvetor.R;
import com.calvetor.activity.common.BaseActivity;
import com.calvetor.adapter.ReplyAdapter;
import com.calvetor.manager.ReplyManager;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.view.CommonTitleView;

/**
 * 留言：未读的回复列表
 */
public class RepliesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replies);
        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title);
        titleView.setTitleText(R.string.reply_message);
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.finishActivitySlideOut(RepliesActivity.this);
            }
        });
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setEmptyView(findViewById(R.id.no_message));
        // The unread replies are read once here. Replies marked read elsewhere show up only after
        // the screen is created again.
        listView.setAdapter(new ReplyAdapter(ReplyManager.getInstance().getUnreadReplies(), this));
    }
}
