/*
 * Base for detail screens. onCreate calls the subclass's initContent right after super, and
 * subclasses supply replies, participants and share text through abstract methods. The helpers
 * find views by fixed ids and quietly skip any view the layout lacks. loadReplies refills
 * replyList from getReplies, and refreshReplies also sets the reply area's visibility. A
 * MalfunctionProcessEvent of type 16 runs that refresh plus the participant count, but only for
 * subclasses registered on EventBus.
 */
package com.calvetor.activity.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.bean.MissionParticipant;
import com.calvetor.dao.Reply;
import com.calvetor.event.MalfunctionProcessEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 详情页基类：onCreate 时调用 initContent，由子类设置布局；提供耗时、回复、参与人和分享
 */
public abstract class BaseDetailActivity extends BaseActivity {

    /** 当前显示的回复 **/
    protected List<Reply> replyList = new ArrayList<Reply>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs inside this onCreate, so a subclass field assigned after its own super.onCreate
        // call is still unset when initContent runs.
        initContent();
    }

    /**
     * 设置布局并初始化内容
     */
    protected abstract void initContent();

    protected abstract List<Reply> getReplies();

    protected abstract List<MissionParticipant> getParticipants();

    protected abstract boolean isReplyEnabled();

    protected abstract void addReply(Reply reply);

    protected abstract String getShareTitle();

    protected abstract String getShareUrl();

    /**
     * setContentView 之前调用：隐藏软键盘
     */
    protected void prepareWindow() {
        // SOFT_INPUT_STATE_HIDDEN keeps the keyboard closed when the window opens, even if a field
        // takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    protected void prepareContentView() {
        prepareWindow();
    }

    /**
     * 显示耗时（布局里有 time_cost 时）
     */
    protected void setTimeCost(String timeCost) {
        TextView timeCostText = (TextView) findViewById(R.id.time_cost);
        if (timeCostText != null) {
            timeCostText.setText(timeCost);
        }
    }

    /**
     * 读取回复
     */
    protected void loadReplies() {
        // Cleared first so repeated loads do not duplicate replies; a null from getReplies leaves
        // the list empty.
        replyList.clear();
        List<Reply> replies = getReplies();
        if (replies != null) {
            replyList.addAll(replies);
        }
    }

    /**
     * 回复区域：不能回复时隐藏
     */
    protected void refreshReplyView() {
        // Both isReplyEnabled and isReplyVisible must be true; enabled but not visible sets both
        // views to GONE.
        int visibility = isReplyEnabled() && isReplyVisible() ? View.VISIBLE : View.GONE;
        // The base getters return null, so nothing changes unless a subclass supplies these views.
        if (getReplyTopView() != null) {
            getReplyTopView().setVisibility(visibility);
        }
        if (getReplyView() != null) {
            getReplyView().setVisibility(visibility);
        }
    }

    /**
     * 显示参与人数（布局里有 participants 时）
     */
    protected void bindData() {
        TextView participantsText = (TextView) findViewById(R.id.participants);
        List<MissionParticipant> participants = getParticipants();
        if (participantsText != null) {
            // A null participant list shows 0.
            participantsText.setText(String.valueOf(participants == null ? 0 : participants.size()));
        }
    }

    /**
     * 显示或隐藏内容区域（布局里有 content 时）
     */
    protected void showContent(boolean show) {
        View content = findViewById(R.id.content);
        if (content != null) {
            content.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 参与人或回复有变化（16）时刷新；已注册 EventBus 的详情页（报障详情）由此收到
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MalfunctionProcessEvent event) {
        // All other event types are ignored.
        if (event.getEventType() == 16) {
            bindData();
            refreshReplies();
        }
    }

    /**
     * 分享：标题、内容和链接以文本发送
     */
    protected void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getShareTitle());
        // The text is the content, a space, then the URL; with the default content equal to the
        // title, title "T" and URL "U" give "T U".
        intent.putExtra(Intent.EXTRA_TEXT, getShareContent() + " " + getShareUrl());
        // The chooser dialog also uses the share title as its title.
        startActivity(Intent.createChooser(intent, getShareTitle()));
    }

    protected String getShareContent() {
        return getShareTitle();
    }

    protected Bitmap getShareBitmap() {
        return null;
    }

    protected String getSubtitle() {
        return "";
    }

    protected View getHeaderView() {
        return null;
    }

    protected View getFooterView() {
        return null;
    }

    protected View getReplyTopView() {
        return null;
    }

    protected View getReplyView() {
        return null;
    }

    protected int getReplyType() {
        return getDefaultReplyType();
    }

    protected int getDefaultReplyType() {
        return 0;
    }

    protected long getReplyId() {
        return 0;
    }

    protected int getReplyCount() {
        // Counts only the replies held in replyList now.
        return replyList.size();
    }

    protected void clearReplies() {
        replyList.clear();
    }

    protected int getReplyLimit() {
        // The base limit is 10; subclasses can override it.
        return 10;
    }

    protected boolean isReplyLoading() {
        return false;
    }

    protected void refreshReplies() {
        loadReplies();
        refreshReplyView();
    }

    protected boolean isReplyVisible() {
        return true;
    }

    protected Integer getParticipantId() {
        return null;
    }

    protected boolean isParticipantsEnabled() {
        return true;
    }

    protected String getBuildingId() {
        return "";
    }

    protected Integer getTroubleType() {
        return null;
    }

    protected long getTroubleIdValue() {
        return 0;
    }

    protected boolean isAttachmentEnabled() {
        return false;
    }

    protected boolean isCirculationEnabled() {
        return false;
    }

    protected void onRefreshStart() {
    }

    protected void onRefreshEnd() {
    }

    protected boolean isDeletable() {
        return false;
    }
}
