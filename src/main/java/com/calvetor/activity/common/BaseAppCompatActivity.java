/*
 * Base for AppCompat screens. It shares BaseActivity's activity registration, push-agent start
 * report and slide-out Back, but not its status bar, orientation lock, menu or analytics hooks.
 */
package com.calvetor.activity.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.calvetor.EwinApplication;
import com.calvetor.util.ActivityNavigator;
import com.umeng.message.PushAgent;

public class BaseAppCompatActivity extends AppCompatActivity {


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		
		// Registered before super.onCreate and removed in onDestroy, keeping the application's
		// activity record in step.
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every branch delegates to super, so all keys get the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			return super.onKeyDown(keyCode, event);
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			return super.onKeyDown(keyCode, event);
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onBackPressed() {
		ActivityNavigator.finishActivitySlideOut(BaseAppCompatActivity.this);
	}


}
