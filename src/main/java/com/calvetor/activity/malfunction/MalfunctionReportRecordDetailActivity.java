/*
 * Reuses the report detail screen and changes only the analytics page name; its flag and id
 * overrides return the same values as the parent's.
 */
package com.calvetor.activity.malfunction;

import com.umeng.analytics.MobclickAgent;

/**
 * <b>功能描述：</b> 报修管理报事报修详情<br/>
 */
public class MalfunctionReportRecordDetailActivity extends MalfunctionReportDetailActivity {

    @Override
    protected boolean isReplyEnabled() {
        return false;
    }

    @Override
    protected long getTroubleIdValue() {
        return getTroubleId();
    }

    @Override
    protected boolean isAttachmentEnabled() {
        return false;
    }

    @Override
    protected boolean isCirculationEnabled() {
        return false;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // super.onResume also starts a page under the parent's name, so both names are tracked
        // while this screen is shown.
        MobclickAgent.onPageStart(MalfunctionReportRecordDetailActivity.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(MalfunctionReportRecordDetailActivity.class.getSimpleName());
    }
}
