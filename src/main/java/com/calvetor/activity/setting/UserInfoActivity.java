/*
 * Shows the signed-in user's account, name and avatar, and runs three flows from there: changing
 * the avatar, checking the current password before opening the reset screen, and logging out. The
 * avatar flow goes from the photo picker to the crop screen through onActivityResult and keeps the
 * cropped file in avatarSavePath. AvatarUploadThread then compresses and uploads that file off the
 * main thread and posts a PayloadEvent, which onEvent handles on the main thread to update the
 * user record over HTTP. Logout sends a request and also starts a 15-second timer, and whichever
 * finishes first posts the event that clears login state and returns to the login screen. The
 * activity stays registered with EventBus from onCreate to onDestroy so these events arrive.
 */
package com.calvetor.activity.setting;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvetor.net.ApiResponse;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.activity.common.BaseActivity;
import com.calvetor.activity.common.CropImageActivity;
import com.calvetor.activity.common.ShowPhotoSingleActivity;
import com.calvetor.activity.common.SingleImageActivity;
import com.calvetor.config.AppPaths;
import com.calvetor.dao.User;
import com.calvetor.event.Event;
import com.calvetor.event.IndexEvent;
import com.calvetor.manager.UserDepartmentManager;
import com.calvetor.net.FileUploader;
import com.calvetor.net.HttpClient;
import com.calvetor.sync.DownloadSecondlyDataTask;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.util.CryptoUtils;
import com.calvetor.util.LogMessageBuilder;
import com.calvetor.util.PictureUtil;
import com.calvetor.util.PreferenceUtil;
import com.calvetor.util.ProgressDialogUtil;
import com.calvetor.util.StringUtils;
import com.calvetor.util.TaskUtils;
import com.calvetor.util.TipDialogHelper;
import com.calvetor.util.UserDisplayUtils;
import com.calvetor.view.CommonTitleView;
import com.calvetor.view.ToastUtil;
import com.calvetor.view.dialog.ConfirmDialog;
import com.calvetor.view.dialog.PasswordDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户信息页面
 */
public class UserInfoActivity extends BaseActivity {
    private static final int REQUEST_UNUSED = 1;
    /**
     * Target bounds passed to PictureUtil.compressAndSave: a 200 by 200 preview and a full image
     * 1280 wide by 720 high, both made from the same cropped file.
     */
    private static int PREVIEW_HEIGHT = 200;
    private static int PREVIEW_WIDTH = 200;
    private static int IMAGE_HEIGHT = 720;
    private static int IMAGE_WIDTH = 1280;
    ImageView headImageView;
    /**
     * Hex MD5 digest of the password typed into the verify dialog, compared with the digest stored
     * in preferences.
     */
    String encryptedPassword;
    TipDialogHelper tipDialog;
    private String TAG = UserInfoActivity.class.getSimpleName();
    private Logger logger = Logger.getLogger(TAG);
    private String logModuleName = "UserInfo";
    private CommonTitleView titleView;
    private ProgressDialogUtil progressDialog;
    private User currentUser;

    /**
     * Path handed to startCrop when a REQUEST_TAKE_PHOTO result comes back with RESULT_OK.
     */
    private String pendingPhotoPath;
    static final int REQUEST_TAKE_PHOTO =1;
    static final int REQUEST_CROP =2;
    /**
     * Separate request code for the photo picker, so onActivityResult can tell its result apart
     * from the camera and crop results.
     */
    static final int REQUEST_SELECT_PHOTO =2320;

    /**
     * Cropped image file returned by the crop screen. The upload thread reads it as the source for
     * both compressed copies, and it is decoded later to show the new avatar, so it must be set
     * before AvatarUploadThread starts.
     */
    private String avatarSavePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // Registered before any flow can start, so that PayloadEvents posted from the upload
        // thread and the logout timer reach onEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        tipDialog = new TipDialogHelper(this);

        // Looks up the logged-in user by the application's unique id; the result may be null, and
        // the name, preview and save code check for that before reading it.
        currentUser = UserDepartmentManager.getInstance().getUser(Long.valueOf(EwinApplication.getUniqueId()));

        initTitleBar();

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();

        // Starts page analytics for this screen; onPause ends it.
        MobclickAgent.onPageStart(UserInfoActivity.class.getSimpleName()); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(UserInfoActivity.class.getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化标题
     */
    private void initTitleBar() {
        titleView = (CommonTitleView) findViewById(R.id.title);
        titleView.setTitleText(R.string.personal_info);
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // Uses the same slide transition as onBackPressed, so leaving by the title bar and
                // by the back key look the same.
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        progressDialog = new ProgressDialogUtil(this);

        final TextView userName = (TextView) findViewById(R.id.user_name);
        TextView userAccount = (TextView) findViewById(R.id.user_account);
        headImageView = (ImageView) findViewById(R.id.head);

        userAccount.setText(EwinApplication.getAccount());
        userName.setText(currentUser != null ? currentUser.getUserName() : getString(R.string.unknown_user));

        UserDisplayUtils.loadAvatar(this, headImageView, currentUser);

        // Opens the photo picker; its result comes back as REQUEST_SELECT_PHOTO and continues into
        // startCrop with the chosen path.
        findViewById(R.id.user_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ShowPhotoSingleActivity.class);
                ActivityNavigator.startActivityForResultSlideIn(UserInfoActivity.this, intent, REQUEST_SELECT_PHOTO);
            }
        });

        // Opens a full view of the current head icon URL, or of null when the user is unknown; no
        // result is expected.
        headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SingleImageActivity.class);
                intent.putExtra("preview_url", currentUser != null ? currentUser.getHeadIcon() : null);
                ActivityNavigator.startActivitySlideIn(UserInfoActivity.this, intent);
            }
        });

        // 修改密码
        findViewById(R.id.password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPasswordDialog(getString(R.string.password_dialog_title)).show();
            }
        });
        // 注销
        findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts the records kept by TaskUtils. If any exist, the user must confirm before
                // logout, and the count is put into the warning text: 3 records formats
                // logout_toast with 3. With 0 records, logout runs at once.
                final int taskCount = TaskUtils.countAllRecords();
                if (taskCount > 0) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(UserInfoActivity.this,
                            R.style.listview_AlertDialog_style, new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(Object obj) {
                            logout();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    confirmDialog.setTitleText(getString(R.string.dialog_tip_title));
                    confirmDialog.setContentText(String.format(getString(R.string.logout_toast), taskCount));
                    confirmDialog.show();
                } else {
                    logout();
                }
            }
        });
    }

    private void refresh() {

    }

    /**
     * 修改密码
     */
    private PasswordDialog showPasswordDialog(String title) {
        // Builds the verify dialog, which only checks the current password; the change itself
        // happens in UserPasswordRestActivity.
        PasswordDialog dialog = new PasswordDialog(UserInfoActivity.this,
                R.style.listview_AlertDialog_style, new PasswordDialog.PasswordDialogListener() {

            @Override
            public void onConfirm(String password) {
                // Empty input and a digest that comes out empty both show the same input_password
                // prompt and leave the dialog's result unused.
                if (StringUtils.isEmpty(password)) {
                    ToastUtil.show(
                            UserInfoActivity.this.getApplicationContext(),
                            R.string.input_password);
                    return;
                } else {
                    try {
                        encryptedPassword = CryptoUtils.md5Hex(password);
                    } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (StringUtils.isEmpty(encryptedPassword)) {
                        ToastUtil.show(
                                UserInfoActivity.this.getApplicationContext(),
                                R.string.input_password);
                        return;

                    }

                    // 验证原密码
                    String preferencePassword = PreferenceUtil.getString(getApplicationContext(), "user_password", "user_info");
                    // Only a digest equal to the stored value opens the reset screen, which later
                    // sends that same stored value as the old password.
                    if (!encryptedPassword.equals(preferencePassword)) {
                        ToastUtil.show(UserInfoActivity.this.getApplicationContext(),
                                R.string.password_error);
                        return;
                    }

                    Intent intent2 = new Intent(getApplicationContext(),
                            UserPasswordRestActivity.class);
                    ActivityNavigator.startActivityForResultSlideIn(UserInfoActivity.this, intent2, REQUEST_CROP);
                }
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.setTitleText(title);
        return dialog;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picker and camera results both lead into startCrop; only a successful crop starts the
        // upload.
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                if (resultCode == RESULT_OK) {
                    startCrop(pendingPhotoPath);
                }
                break;
            case REQUEST_CROP:
                if (resultCode == RESULT_OK) {
                    // The crop screen must return a save_path extra here. The progress dialog
                    // shown next is dismissed by the 200 path of uploadHeadIcon or by the 500
                    // event.
                    avatarSavePath = data.getExtras().getString("save_path");
                    progressDialog.show(R.string.avatar_replace);
                    (new AvatarUploadThread()).start();
                }
                break;
            case REQUEST_SELECT_PHOTO:
                if (resultCode == RESULT_OK) {
                    startCrop(data.getExtras().getString("selectPhotoPaths"));
                }
                break;
        }
    }

    /**
     * 处理注销、网络错误和头像上传完成的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayloadEvent event) {
        // Runs on the main thread, so the upload thread and the timer thread can post these events
        // and the view and dialog calls below still run safely.
        switch (event.getEventType()) {
            // Posted by logout, either from the request callback or from the 15-second timer. It
            // marks the user as logged out, cancels notifications, resets login info, stops the
            // background download, and then goes to the login screen.
            case 203: {
                PreferenceUtil.putBoolean(getApplicationContext(), "login_state",
                        false, "share_current_login_user_info");

                EwinApplication.getInstance().getNotificationManager().cancelAll();
                EwinApplication.getInstance().resetLoginInfo();
                DownloadSecondlyDataTask.cancelTask();
                Intent logoutIntent = new Intent(getApplicationContext(),
                        LoginActivity.class);
                // 清空所有的Activity栈，这样也就回到了Login界面
                logoutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // 如果栈Activity存在的话，不要创建新的
                logoutIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Dismissed before leaving, so the progress dialog does not outlive this screen's
                // transition.
                progressDialog.dismiss();
                startActivity(logoutIntent);
                break;
            }
            // Posted by AvatarUploadThread after its last attempt fails.
            case 500: {
                progressDialog.dismiss();
                ToastUtil.show(getApplicationContext(),
                        R.string.no_network_tip);
                break;
            }
            // Carries the object key of the uploaded full-size image, not the preview key, and
            // hands it to uploadHeadIcon.
            case 200: {
                String avatarObjectKey = (String) event.getData();

                uploadHeadIcon(avatarObjectKey);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 上传用户头像照片文件到远程服务器
     */
    class AvatarUploadThread extends Thread {
        /**
         * Attempts left. Each loop pass spends one before doing any work, so at most three passes
         * run.
         */
        private int tryTime = 3;

        @Override
        public void run() {
            // Random 16-character name; the preview copy adds a preview_ prefix. A name x.png
            // gives the remote keys img/avatar/x.png and img/avatar/preview_x.png, and local files
            // of the same names in the image directory.
            String objectKeySuffix = StringUtils.randomString(16) + ".png";
            String previewObjectKeySuffix = "preview_" + objectKeySuffix;
            String objectKey = "img/avatar/" + objectKeySuffix;
            String previewObjectKey = "img/avatar/" + previewObjectKeySuffix;
            String previewSavePath = AppPaths.getImageDir() + previewObjectKeySuffix;
            String oriSavePath = AppPaths.getImageDir() + objectKeySuffix;
            boolean previewAvatarUploaded = false;

            while (tryTime > 0 && !previewAvatarUploaded) {
                try {
                    --tryTime;
                    // Both compressed copies are made again on every pass, so a retry starts from
                    // avatarSavePath each time.
                    PictureUtil.compressAndSave(avatarSavePath,
                            previewSavePath, PREVIEW_WIDTH,
                            PREVIEW_HEIGHT, true);
                    PictureUtil.compressAndSave(avatarSavePath,
                            oriSavePath, IMAGE_WIDTH, IMAGE_HEIGHT, true);

                    boolean oriAvatarUploaded = FileUploader.upload(objectKey, oriSavePath);
                    // 以原图和预览图的上传结果判断是否上传成功
                    previewAvatarUploaded = oriAvatarUploaded && FileUploader.upload(
                            previewObjectKey, previewSavePath);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Runs after every pass, including one that threw IOException. On success it
                    // posts 200 with the object key. If the last attempt failed it posts 500.
                    // Otherwise it waits 2 seconds before the next try, so three failures wait 4
                    // seconds in all before the 500.
                    if (previewAvatarUploaded) {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = objectKey;
                        EventBus.getDefault().post(
                                new PayloadEvent(
                                        200,
                                        objectKey));
                    } else if (tryTime == 0) {
                        EventBus.getDefault().post(
                                new PayloadEvent(500));
                    } else {
                        try {
                            Thread.sleep(2000L);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the crop screen with the source image and a new target path named H_ plus the current
     * milliseconds plus .png in the image directory; the result returns as REQUEST_CROP.
     */
    private void startCrop(String image) {
        Intent intent2 = new Intent(getApplicationContext(),
                CropImageActivity.class);
        intent2.putExtra("src_path",
                image);
        intent2.putExtra("save_path",
                AppPaths.getImageDir() + "H_" + System.currentTimeMillis()
                        + ".png");
        ActivityNavigator.startActivityForResultSlideIn(this, intent2, REQUEST_CROP);
    }

    /**
     * 发送给UserInfoActivity的事件，可携带数据
     */
    class PayloadEvent extends Event {
        /**
         * Optional data carried with the event type. The one-argument constructor leaves it null,
         * as the 203 and 500 events use.
         */
        private Object payload;

        public Object getData() {
            return payload;
        }

        public void setData(Object data) {
            payload = data;
        }

        public PayloadEvent(int eventType) {
            super(eventType);
        }

        public PayloadEvent(int eventType, Object payload) {
            super(eventType);
            this.payload = payload;
        }
    }

    /**
     * 注销请求
     */
    private void logout() {
        // The timer is a fallback. If the server has not answered within 15 seconds, the timer
        // task posts 203 so logout still finishes.
        final Timer timer = new Timer();
        final TimerTask task = new TimerTask() // 超时后通知程序强行注销
        {
            @Override
            public void run() {
                EventBus.getDefault().post(
                        new PayloadEvent(203));
            }
        };
        timer.schedule(task, 15 * 1000);

        progressDialog.show(R.string.logout_ing);

        // 1.友盟注销该账号的推送功能
        PushAgent mPushAgent = PushAgent.getInstance(getApplicationContext());
        String aliasKey = "uniqueId_" + EwinApplication.getUniqueId();
        mPushAgent.deleteAlias(aliasKey, "EWIN", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                Log.d("InitUmeng", "remove alias,success:" + (isSuccess ? "true" : "false") + ", message:" + message);
            }
        });

        // Clears the session cache before the request is sent, so it happens even when the server
        // never answers.
        EwinApplication.getInstance().getSessionCache().clear();

        final HttpClient.RequestParams params = new HttpClient.RequestParams();
        params.put("deviceToken", mPushAgent.getRegistrationId());

        // A random 6-character tag marks the request log and its matching response or error log.
        final String logMessage = "user logout,RandomTag:" + StringUtils.randomString(6);
        logger.debug(LogMessageBuilder.buildRequestLog(logModuleName, "api/base/account/logout", params, logMessage));

        HttpClient.post("api/base/account/logout", params,
                new HttpClient.ResponseCallback() {

                    @Override
                    public void onSuccess(int statusCode, ApiResponse response, String responseString) {
                        logger.debug(LogMessageBuilder.buildResponseLog(logModuleName, "api/base/account/logout", response, params, responseString, logMessage));
                        // cancel() returns true only if the timer task has not run yet. So 203 is
                        // posted once, by whichever of the callback and the timer comes first; a
                        // failed request still logs the user out.
                        if (task.cancel()) {
                            EventBus.getDefault().post(
                                    new PayloadEvent(203));
                        }
                        // Stops the timer thread so it does not stay alive after the request has
                        // settled.
                        timer.cancel();
                        timer.purge();

                    }

                    @Override
                    public void onFailure(int statusCode, ApiResponse response, Exception error, String responseString) {
                        logger.debug(LogMessageBuilder.buildErrorLog(logModuleName, "api/base/account/logout", response, params, responseString, statusCode, logMessage));
                        if (task.cancel()) {
                            EventBus.getDefault().post(
                                    new PayloadEvent(203));
                        }
                        timer.cancel();
                        timer.purge();
                    }
                });

    }

    /**
     * Saves the uploaded object key as the user's head icon on the server with a PUT to
     * api/base/user.
     */
    private void uploadHeadIcon(final String headIcon) {
        final HttpClient.RequestParams params = new HttpClient.RequestParams();
        params.put("headIcon", headIcon);
        logger.debug("begin to upload head icon,objectKey:" + headIcon);

        final String logMessage = "change user headIcon,RandomTag:" + StringUtils.randomString(6);
        logger.debug(LogMessageBuilder.buildRequestLog(logModuleName, "api/base/user", params, logMessage));

        HttpClient.put("api/base/user", params, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(int code, ApiResponse response, String responseString) {
                logger.debug(LogMessageBuilder.buildResponseLog(logModuleName, "api/base/user", response, params, responseString, logMessage));
                progressDialog.dismiss();

                // Shows the local cropped file instead of downloading the new icon. Then it
                // updates the cached user, if there is one, and notifies the index screen through
                // an IndexEvent.
                headImageView.setImageBitmap(BitmapFactory.decodeFile(avatarSavePath));
                if (currentUser != null) {
                    currentUser.setHeadIcon(headIcon);
                    UserDepartmentManager.getInstance().saveUser(currentUser);
                }

                Log.d("EventBus","发送更新首页头像的消息,接收人:IndexActivity");
                EventBus.getDefault().post(new IndexEvent(8898));

                showTip(getString(R.string.change_icon_success));
            }

            @Override
            public void onFailure(int code, ApiResponse response, Exception error, String responseString) {
                logger.debug(LogMessageBuilder.buildErrorLog(logModuleName, "api/base/user", response, params, responseString, code, logMessage));
                // On failure the avatar view and the saved user stay unchanged; only the dialog
                // closes and an error toast shows.
                progressDialog.dismiss();
                ToastUtil.show(getApplicationContext(), R.string.server_error);
            }
        });
    }

    /**
     * Shows a custom tip and closes it after 2 seconds from a one-shot timer, which cancels itself
     * after firing.
     */
    private void showTip(String tipText) {
        tipDialog.showCustomTip(tipText);
        final Timer timer = new Timer();

        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                tipDialog.dismissCustomTip();
                timer.cancel();
            }
        };

        timer.schedule(task, 2000L);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
}
