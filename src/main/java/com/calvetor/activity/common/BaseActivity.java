/*
 * Base for the app's plain Activity screens. During creation it tints the status bar, locks
 * portrait orientation, registers the activity with the application (undone in onDestroy) and
 * reports the start to the push agent. Subclasses can add a title-bar drop-down menu built from
 * the MenuManager entries of a given type. The popup exists only after such a menu was set up, and
 * it is dismissed whenever the activity pauses.
 */
package com.calvetor.activity.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.dao.EwinMenu;
import com.calvetor.manager.MenuManager;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.util.StatusBarHelper;
import com.calvetor.view.CommonTitleView;
import com.calvetor.view.popup.MenuPopupWindow;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.List;

/**
 * @ClassName {@link BaseActivity }
 * @Description 基类，所有Activity都要继承这个类
 * 
 */
public class BaseActivity extends Activity {

	// 右上角下拉菜单
	private MenuPopupWindow menuPopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window flags are applied before super.onCreate and before any subclass sets its content
		// view. Because getStatusBarColor is called here, overrides run before any subclass
		// onCreate code.
		setupStatusBar();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		EwinApplication.getInstance().addActivity(this);
		initViews();
		PushAgent.getInstance(this).onAppStart(); // 页面统计-统计应用启动数据
		super.onCreate(savedInstanceState);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void initViews() {
	}

	@Override
	protected void onDestroy() {
		EwinApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// A menu still showing when the activity leaves the foreground would otherwise stay
		// attached to its window.
		dismissMenuPopup();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every branch delegates to the superclass, so volume keys and all other keys get the
		// default handling.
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
		// super.onBackPressed is not called; closing is left to ActivityNavigator's slide-out
		// finish.
		ActivityNavigator.finishActivitySlideOut(BaseActivity.this);
	}

	/**
	 * 隐藏或者显示所需要弹出的PopupWindow
	 * 
	 * @param view
	 *            PopupWindow依附的控件
	 */
	private void showMenuPopup(View view) {
		// A second tap on the title's right view closes an open menu. menuPopup is non-null here
		// because the listener that calls this is only installed together with createMenuPopup.
		if (!menuPopup.isShowing()) {
			menuPopup.showAsDropDown(view);
		} else {
			menuPopup.dismiss();
		}
	}

	/**
	 * 初始化需要显示的菜单
	 * 
	 * @param titleView
	 *            标题
	 * @param menuType
	 *            菜单类型
	 */
	protected void setupRightMenu(final CommonTitleView titleView, String menuType) {
		List<EwinMenu> menus = MenuManager.getInstance().getMenusByType(menuType);
		// With no menus of this type, the title is left untouched and no popup is created. A later
		// call to either setup method replaces the popup.
		if (menus != null && menus.size() > 0) {
			titleView.setRightIcon(R.drawable.menu_plus);
			titleView.setRightOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showMenuPopup(titleView.getRightView());
				}
			});
			createMenuPopup(menus);
		}
	}

	/**
	 * 初始化需要显示的更多菜单
	 * 
	 * @param titleView
	 *            标题
	 * @param menuType
	 *            菜单类型
	 */
	protected void setupMoreMenu(final CommonTitleView titleView, String menuType) {
		List<EwinMenu> menus = MenuManager.getInstance().getMenusByType(menuType);
		if (menus != null && menus.size() > 0) {
			titleView.setRightIcon(R.drawable.more_operation);
			// Unlike setupRightMenu, this also re-enables the right view after a possible
			// disableRightMenu.
			titleView.setRightEnabled(true);
			titleView.setRightOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showMenuPopup(titleView.getRightView());
				}
			});
			createMenuPopup(menus);
		}
	}

	/**
	 * 禁止菜单
	 * 
	 * @param titleView
	 */
	protected void disableRightMenu(final CommonTitleView titleView) {
		titleView.setRightRemindVisibility(View.GONE);
		titleView.setRightEnabled(false);
	}

	/**
	 * 初始化PopupWindow
	 * 
	 * @param menus
	 *            所需要显示的菜单
	 */
	private void createMenuPopup(List<EwinMenu> menus) {
		menuPopup = new MenuPopupWindow(this, menus);
	}

	protected void dismissMenuPopup() {
		if (menuPopup != null) {
			menuPopup.dismiss();
		}
	}

	/**
	 * 返回状态栏颜色，默认为黑色，如果需要改变颜色，重写此方法即可
	 * @return 状态栏颜色的资源id
	 */
	protected int getStatusBarColor() {
		return R.color.index_black;
	}

	private void setupStatusBar() {
		// FLAG_TRANSLUCENT_STATUS exists from KitKat (API 19) on; older devices only get the tint
		// below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setStatusBarTranslucent(this, true);
		}
		StatusBarHelper statusBarHelper = new StatusBarHelper(this);
		statusBarHelper.setStatusBarTintEnabled(true);
		statusBarHelper.setStatusBarTintResource(getStatusBarColor());
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private static void setStatusBarTranslucent(Activity ac, boolean translucent) {
		Window window = ac.getWindow();
		WindowManager.LayoutParams winParams = window.getAttributes();
		// OR sets the bit and AND with its complement clears it, leaving other flags intact.
		// setAttributes then applies the changed parameters to the window.
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (translucent) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		window.setAttributes(winParams);
	}

}
