/*
 * Splash screen that fades one view in over one second, then opens either the index screen or the
 * login screen and finishes itself, unless it was only brought to the front of an existing task.
 * Login state is read once from the "user_info" preferences in onCreate and captured for the
 * animation callbacks. A logged-in start also begins a background data download when the fade
 * starts. A launcher shortcut is requested on the first start and remembered in preferences.
 */
package com.calvetor.activity.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.activity.IndexActivity;
import com.calvetor.activity.setting.LoginActivity;
import com.calvetor.task.DataDownloadTask;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.util.PreferenceUtil;
import com.calvetor.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import org.apache.log4j.Logger;

/**
 * @ClassName {@link AppstartActivity }
 * @Description app启动界面，启动页面
 * 
 */
public class AppstartActivity extends BaseActivity {
    private static final String TAG = AppstartActivity.class.getSimpleName();
    /**
     * Transparent so the start layout shows beneath the status bar. BaseActivity.onCreate calls
     * this before super.onCreate, so it must not rely on state this class sets later.
     */
    @Override
    protected int getStatusBarColor() {
        return R.color.transparent;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the launcher reopens an app whose task already exists, the intent carries
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT. Finishing at once reveals the screen already on top
        // instead of replaying the splash.
        if((getIntent().getFlags()&Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)!=0){
            Logger.getLogger("AppStart").debug("press open button 1");
            finish();
        }else{
            Logger.getLogger("AppStart").debug("onCreate");
            setContentView(R.layout.activity_app_start);
            Context context = getApplicationContext();
            View view = findViewById(R.id.app_start_view);
            // 创建桌面快捷方式
            if(!isShortcutCreated()){
                createShortcut();
            }
            String account = PreferenceUtil.getString(context, "user_account",
                    "user_info");
            String password = PreferenceUtil.getString(context, "user_password",
                    "user_info");
            // The company code is stored as a string and parsed into the application. An empty
            // value leaves the application's code untouched, and a non-numeric one makes
            // Long.parseLong throw NumberFormatException.
            String companyCode = PreferenceUtil.getString(EwinApplication.getInstance(),"company_code","user_info" );
            if (!StringUtils.isEmpty(companyCode)) {
                EwinApplication.setCompanyCode(Long.parseLong(companyCode));
            }
            long ewinCompanyCode=PreferenceUtil.getLong(context, "ewin_company_code","user_info");
            // Logged in only if account and password are both non-empty and the stored company
            // code is non-zero. For example, account "a" and password "p" with code 0 give false,
            // which routes to login.
            boolean loginStatus = (StringUtils.isEmpty(account) || StringUtils.isEmpty(password)||ewinCompanyCode==0) ? false : true;
            AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
            aa.setDuration(1000);
            view.startAnimation(aa);
            final boolean loggedIn = loginStatus;
            
            // The listener is attached after startAnimation and still receives onAnimationStart,
            // because the animation only begins when the view next draws.
            aa.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    Logger.getLogger("AppStart").debug("onAnimationStart");
                    if(loggedIn){
                        Log.d("Download data", "start animation and start download");
                        // The download runs alongside the fade and its result is only logged. The
                        // navigation in onAnimationEnd does not wait for it.
                        new DataDownloadTask(new DataDownloadTask.DownloadListener() {
                            @Override
                            public void onDownloadSuccess() {
                                Log.d("Download data", "download data success");
                            }
                            @Override
                            public void onDownloadFailed() {
                                Log.d("Download data", "download data failed");
                            }
                        }).execute();
                    }
                    
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Logger.getLogger("AppStart").debug("onAnimationEnd");
                    Log.d(TAG, "end animation");
                    if (!loggedIn) {
                        startLoginActivity();
                    } else {
                        Log.d(TAG,"start main activity");
                        // 显示主页
                        Intent mainIntent = new Intent(getApplicationContext(), IndexActivity.class);
                        ActivityNavigator.startActivitySlideIn(AppstartActivity.this, mainIntent);
                        // Finishing removes the splash from the back stack, so Back from the index
                        // screen does not return here.
                        finish();
                    }
                }
            });
        }
    }

    /**
     * 显示登录界面
     */
    private void startLoginActivity() {
        Intent loginIntent = new Intent(this , LoginActivity.class);
        startActivity(loginIntent);
        finish();
    }

    /**
     * 创建快捷方式
     */
    private void createShortcut() {
        // 创建快捷方式的Intent
        Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // 不允许重复创建
        shortcutintent.putExtra("duplicate", false);
        // 需要现实的名称
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));

        // 点击快捷图片，运行的程序主入口
        ComponentName component = new ComponentName(this.getPackageName(), this.getPackageName()
                + "." + this.getLocalClassName());
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_MAIN)
                .setComponent(component).addCategory(Intent.CATEGORY_LAUNCHER));
        // 快捷图片
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_launcher));
        // 发送广播
        sendBroadcast(shortcutintent);
        // The flag is written as soon as the broadcast is sent, so later starts skip
        // createShortcut whatever the launcher did with the request.
        PreferenceUtil.putBoolean(getApplicationContext(), "hasShortCut", true);
    }

    /**
     * 判断快捷方式是不是已经创建了
     * 
     * @return true：已经创建了，false：还没创建过
     */
    private boolean isShortcutCreated() {
        return PreferenceUtil.getBoolean(getApplicationContext(), "hasShortCut");
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Per-page tracking opens here after BaseActivity.onResume has called
        // MobclickAgent.onResume, and the matching onPageEnd in onPause closes it.
        MobclickAgent.onPageStart(AppstartActivity.class.getSimpleName());
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(AppstartActivity.class.getSimpleName());
    }
}
