/*
 * Signs a user in with a company code, account and password. The last code and account are
 * prefilled from the USER_INFO preferences. login checks that each field is non-empty, hashes the
 * password with MD5 and posts all three. On success, saveLoginInfo stores the account fields,
 * user, modules and menus first. Then the app registers a push alias, uploads device info, starts
 * a data download, opens the index screen and finishes. On failure, the server's message is shown
 * if the body has one, otherwise a generic text.
 */
package com.calvetor.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.activity.IndexActivity;
import com.calvetor.activity.common.BaseActivity;
import com.calvetor.dao.EwinMenu;
import com.calvetor.dao.User;
import com.calvetor.manager.MenuManager;
import com.calvetor.net.ApiResponse;
import com.calvetor.net.HttpClient;
import com.calvetor.task.DataDownloadTask;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.util.AppInfoUtils;
import com.calvetor.util.CryptoUtils;
import com.calvetor.util.PreferenceUtil;
import com.calvetor.util.StringUtils;
import com.calvetor.view.ToastUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import org.apache.log4j.Logger;

import java.util.List;

/**
 * @ClassName {@link LoginActivity }
 * @Description 登录界面：企业编码、账号、密码，登录成功后保存登录信息并进入首页
 */
public class LoginActivity extends BaseActivity {

    /**
     * Used only for debug lines about login attempts and push alias results.
     */
    private Logger logger = Logger.getLogger("LoginActivity");

    private EditText companyCodeInput;
    private EditText accountInput;
    private EditText passwordInput;
    private Button loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        companyCodeInput = (EditText) findViewById(R.id.login_company_code);
        accountInput = (EditText) findViewById(R.id.login_account);
        passwordInput = (EditText) findViewById(R.id.login_password);
        loginButton = (Button) findViewById(R.id.login_button);
        // 上次登录的企业编码和账号
        companyCodeInput.setText(PreferenceUtil.getString(this, "company_code", EwinApplication.USER_INFO));
        accountInput.setText(PreferenceUtil.getString(this, "user_account", EwinApplication.USER_INFO));
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        // The code and account are trimmed, but the password is not, so leading or trailing spaces
        // count as part of it.
        final String companyCode = companyCodeInput.getText().toString().trim();
        final String account = accountInput.getText().toString().trim();
        String input = passwordInput.getText().toString();
        // The checks run in field order and stop at the first empty field, so only one toast is
        // shown per attempt.
        if (StringUtils.isEmpty(companyCode)) {
            ToastUtil.show(this, R.string.company_code_empty);
            return;
        }
        if (StringUtils.isEmpty(account)) {
            ToastUtil.show(this, R.string.account_empty);
            return;
        }
        if (StringUtils.isEmpty(input)) {
            ToastUtil.show(this, R.string.password_empty);
            return;
        }
        // 密码以md5发送和保存，与修改密码时一致
        final String password;
        try {
            // The hex digest is what is sent and later stored as user_password. The plain input is
            // not kept.
            password = CryptoUtils.md5Hex(input);
        } catch (Exception e) {
            logger.debug("md5 failed:" + StringUtils.getExceptionDetail(e));
            // If hashing fails, nothing is sent and the button was never disabled, so the user can
            // try again.
            return;
        }
        // Disabled for the whole request. The failure path re-enables it, and the success path
        // finishes the screen.
        loginButton.setEnabled(false);
        HttpClient.RequestParams params = new HttpClient.RequestParams();
        params.put("companyCode", companyCode);
        params.put("account", account);
        params.put("password", password);
        HttpClient.post("api/base/account/login", params, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, ApiResponse response, String content) {
                logger.debug("login success, account:" + account);
                // Saved before the steps below, because they run with the new user's stored data
                // and company code in place.
                saveLoginInfo(companyCode, account, password, JSON.parseObject(content));
                // 友盟推送以用户别名推送，注销时删除（UserInfoActivity）
                PushAgent.getInstance(getApplicationContext()).addAlias("uniqueId_" + EwinApplication.getUniqueId(), "EWIN",
                        new UTrack.ICallBack() {
                            @Override
                            public void onMessage(boolean isSuccess, String message) {
                                logger.debug("add alias,success:" + isSuccess + ", message:" + message);
                            }
                        });
                // The device info upload and the data download start right away and are not waited
                // on before the index screen opens.
                AppInfoUtils.uploadDeviceInfo(LoginActivity.this, false);
                new DataDownloadTask(null).execute();
                ActivityNavigator.startActivitySlideIn(LoginActivity.this, new Intent(getApplicationContext(), IndexActivity.class));
                // Finishing removes the login screen, so back from the index screen does not
                // return here.
                finish();
            }

            @Override
            public void onFailure(int statusCode, ApiResponse response, Exception e, String content) {
                logger.debug("login failed, code:" + statusCode + ", content:" + content);
                loginButton.setEnabled(true);
                String message = null;
                // A non-empty body is tried as JSON. Its "message" field is shown if present.
                if (!StringUtils.isEmpty(content)) {
                    try {
                        message = JSON.parseObject(content).getString("message");
                    } catch (Exception ignored) {
                        // 应答体不是JSON时显示通用提示
                    }
                }
                if (StringUtils.isEmpty(message)) {
                    // No server message: status code 0 is shown as a network error, and anything
                    // else as a failed login.
                    ToastUtil.show(LoginActivity.this, statusCode == 0 ? R.string.network_error : R.string.login_failed);
                } else {
                    ToastUtil.show(LoginActivity.this, message);
                }
            }
        });
    }

    /**
     * 保存 AppstartActivity 和 EwinApplication 读取的登录信息、当前用户和菜单
     */
    private void saveLoginInfo(String companyCode, String account, String password, JSONObject result) {
        // Every preference goes into the USER_INFO file, the same file onCreate reads the last
        // code and account from.
        Context context = getApplicationContext();
        String info = EwinApplication.USER_INFO;
        User user = result.getObject("user", User.class);
        PreferenceUtil.putString(context, "company_code", companyCode, info);
        PreferenceUtil.putString(context, "user_account", account, info);
        PreferenceUtil.putString(context, "user_password", password, info);
        // getLongValue and getIntValue give 0 when a field is missing from the result, so absent
        // ids are stored as 0.
        PreferenceUtil.putLong(context, "ewin_company_code", result.getLongValue("ewinCompanyCode"), info);
        PreferenceUtil.putLong(context, "user_id", user.getUniqueId(), info);
        PreferenceUtil.putLong(context, "account_id", result.getLongValue("accountId"), info);
        PreferenceUtil.putLong(context, "company_id", result.getLongValue("companyId"), info);
        PreferenceUtil.putLong(context, "tenant_id", result.getLongValue("tenantId"), info);
        PreferenceUtil.putLong(context, "organization_no", result.getLongValue("organizationNo"), info);
        PreferenceUtil.putInt(context, "user_type", result.getIntValue("userType"), info);
        PreferenceUtil.putInt(context, "user_role", result.getIntValue("userRole"), info);
        // The modules array is stored as its JSON text and has to be parsed back by whoever reads
        // it.
        PreferenceUtil.putString(context, "modules", JSON.toJSONString(result.getJSONArray("modules")), info);
        for (String name : new String[]{"building", "apartment", "floor", "location"}) {
            // The key names are derived from the field name. For example, "building" reads
            // buildingLabel and buildingAlias and stores them as building_label and
            // building_alias.
            PreferenceUtil.putString(context, name + "_label", result.getString(name + "Label"), info);
            PreferenceUtil.putString(context, name + "_alias", result.getString(name + "Alias"), info);
        }
        // The entered company code is parsed as a long, so this step expects a numeric code.
        EwinApplication.setCompanyCode(Long.parseLong(companyCode));
        // insertOrReplace overwrites any stored user row with the same key, so logging in again
        // refreshes that user.
        EwinApplication.getInstance().getDaoSession().getUserDao().insertOrReplace(user);
        List<EwinMenu> menus = result.getJSONArray("menus").toJavaList(EwinMenu.class);
        // The menus saved here are the ones MenuManager later returns by type, for example the
        // "repair" menus on the repair missions screen.
        MenuManager.getInstance().saveMenus(menus);
    }
}
