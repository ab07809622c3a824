/*
 * Base for screens that host fragments. onCreate locks the screen to portrait, registers the
 * activity with the application and reports app start to the push agent, all before the
 * framework's own onCreate runs. onDestroy unregisters the activity again.
 */
package com.calvetor.activity.common;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.calvetor.EwinApplication;
import com.calvetor.util.ActivityNavigator;
import com.umeng.message.PushAgent;

/**
 * 含Fragment页面的基类：与BaseActivity一样向Application登记，返回时滑出
 */
public class BaseFragmentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Registers with the application; onDestroy removes it.
		EwinApplication.getInstance().addActivity(this);
		PushAgent.getInstance(this).onAppStart(); // 页面统计-统计应用启动数据
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		EwinApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the back key always finishes the activity with the slide-out
		// transition instead of popping any fragment back stack.
		ActivityNavigator.finishActivitySlideOut(this);
	}
}
