/*
 * Lets the user set a new password. When the title bar's right action is tapped, the two fields
 * are read and checked for emptiness, equality and length. The new password is then hashed to MD5
 * hex and sent, together with the stored old digest, in a PUT request. On a 200 response the new
 * digest replaces the stored one, so the verify dialog in UserInfoActivity accepts the new
 * password next time, and the screen closes. Failure status codes map to specific messages.
 */
package com.calvetor.activity.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.calvetor.net.ApiResponse;

import com.calvetor.R;
import com.calvetor.activity.common.BaseActivity;
import com.calvetor.net.HttpClient;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.util.CryptoUtils;
import com.calvetor.util.LogMessageBuilder;
import com.calvetor.util.PreferenceUtil;
import com.calvetor.util.StringUtils;
import com.calvetor.view.CommonTitleView;
import com.calvetor.view.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import org.apache.log4j.Logger;

/**
 * 密码修改页
 */
public class UserPasswordRestActivity extends BaseActivity {
    EditText newPasswordEdit;
    EditText confirmPasswordEdit;
    private String TAG = UserPasswordRestActivity.class.getSimpleName();
    private Logger logger = Logger.getLogger(TAG);
    private String logModuleName = "UserInfo";
    private Context context;
    private CommonTitleView titleView;
    /**
     * Kept as a field because the success callback stores this hashed value after the request
     * returns.
     */
    private String newPassword = null;
    private String confirmPassword = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_password_reset);
        initViews();
        setupStatusBar();
    }

    /**
     * 初始化标题栏
     */
    private void initViews() {
        titleView = (CommonTitleView) findViewById(R.id.title);
        titleView.setTitleText(R.string.password_info);
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.finishActivitySlideOut(UserPasswordRestActivity.this);
            }
        });
        titleView.setRightText(R.string.password_commit);
        titleView.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitPasswordChange();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onPageStart(UserPasswordRestActivity.class.getSimpleName()); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(UserPasswordRestActivity.class.getSimpleName());
    }

    // 初始化密码输入框
    private void setupStatusBar() {
        // Binds the two password fields. onCreate calls it, and submitPasswordChange reads both
        // fields, so it must run before any submit.
        newPasswordEdit = (EditText) this.findViewById(R.id.Password1);
        confirmPasswordEdit = (EditText) this.findViewById(R.id.Password2);
    }

    private void submitPasswordChange() {
        newPassword = newPasswordEdit.getText().toString();
        confirmPassword = confirmPasswordEdit.getText().toString();

        // 是否为空
        if (StringUtils.isEmpty(newPassword)) {
            ToastUtil.show(getApplicationContext(),
                    R.string.input_password1);
            return;
        } else if (StringUtils.isEmpty(confirmPassword)) {
            ToastUtil.show(getApplicationContext(),
                    R.string.input_confirm_password);
            return;
        }

        // 是否一致
        if (!newPassword.equals(confirmPassword)) {
            ToastUtil.show(getApplicationContext(),
                    R.string.password_same);
            return;
        }

        // 是否合法
        if (newPassword.length() > 16
                || newPassword.length() < 6) {
            ToastUtil.show(getApplicationContext(),
                    R.string.invalid_password);
            return;
        }

        // 对新密码进行编码
        try {
            // Replaces the plain text with its hex digest, the same form that UserInfoActivity
            // compares against the stored value.
            newPassword = CryptoUtils.md5Hex(newPassword);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The old password is not typed on this screen; the stored digest, already matched by the
        // verify dialog in UserInfoActivity, is sent as oldPwd.
        String oldPassword = PreferenceUtil.getString(getApplicationContext(), "user_password", "user_info");
        HttpClient.RequestParams params = new HttpClient.RequestParams();
        params.put("oldPwd", oldPassword);
        params.put("newPwd", newPassword);

        String logMessage = "rest user password,RandomTag:" + StringUtils.randomString(6);
        // params is not passed to the log builder, so neither digest reaches the log.
        logger.debug(LogMessageBuilder.buildRequestLogNoParams(logModuleName, "api/base/account/password", logMessage));

        HttpClient.put("api/base/account/password", params, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(int code, ApiResponse response, String body) {
                logger.debug(LogMessageBuilder.buildResponseSuccessLogNoParams(logModuleName, "api/base/account/password", response, body, logMessage));
                // Only 200 stores the new digest and closes the screen; any other success code
                // leaves the screen open with no message.
                switch (code) {
                    case 200:
                        ToastUtil.show(getApplicationContext(),
                                R.string.modify_success);
                        PreferenceUtil.putString(getApplicationContext(), "user_password", newPassword, "user_info");
                        ActivityNavigator.finishActivitySlideOut(UserPasswordRestActivity.this);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(int code, ApiResponse response, Exception error, String body) {
                logger.debug(LogMessageBuilder.buildResponseFailedLog(logModuleName, "api/base/account/password", response, body, code, logMessage));
                // A 401 reports a wrong original password and a 400 an invalid new one; every
                // other failure code shows the generic failure message.
                switch (code) {
                    case 401:
                        ToastUtil.show(UserPasswordRestActivity.this.getApplicationContext(),
                                R.string.src_pwd_error);
                        break;
                    case 400:
                        ToastUtil.show(UserPasswordRestActivity.this.getApplicationContext(),
                                R.string.invalid_password);
                        break;
                    default:
                        ToastUtil.show(UserPasswordRestActivity.this.getApplicationContext(),
                                R.string.modify_failed);
                        break;
                }
            }
        });
    }
}
