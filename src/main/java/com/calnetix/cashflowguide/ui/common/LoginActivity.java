/*
 * Runs a phone login in three requests: load an image captcha and its cache key, send the phone,
 * the typed captcha and that key to get an SMS code and an SMS cache key, then send the phone, the
 * SMS code and the SMS key to log in. Text watchers copy the three inputs into fields and enable
 * the login button from them. Each request is bound to the activity lifecycle, runs on the io
 * scheduler, delivers on the main thread and uses one shared loading dialog. A successful login
 * stores the user id and phone in preferences and finishes with a boolean result extra.
 */
package com.calnetix.cashflowguide.ui.common;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.calnetix.cashflowguide.R;
import com.calnetix.cashflowguide.api.ApiService;
import com.calnetix.cashflowguide.base.RxAppCompatBaseActivity;
import com.calnetix.cashflowguide.datamodel.login.IdentifyingCodeInfo;
import com.calnetix.cashflowguide.datamodel.login.LoginCodeInfo;
import com.calnetix.cashflowguide.datamodel.login.LoginCodeRequestData;
import com.calnetix.cashflowguide.datamodel.login.LoginInfo;
import com.calnetix.cashflowguide.datamodel.login.LoginRequestData;
import com.calnetix.cashflowguide.receiver.TagAliasHelper;
import com.calnetix.cashflowguide.ui.mine.MessageActivity;
import com.calnetix.cashflowguide.utils.CommonUtils;
import com.calnetix.cashflowguide.utils.ExampleUtil;
import com.calnetix.cashflowguide.utils.SharedPreferencesPaser;
import com.calnetix.cashflowguide.view.CountdownButton;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashSet;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * @function 登录
 */
public class LoginActivity extends RxAppCompatBaseActivity{

    @BindView(R.id.login_iv_title)
    ImageView loginIvTitle;
    @BindView(R.id.login_tv_title)
    TextView loginTvTitle;
    @BindView(R.id.login_et_phone)
    EditText loginEtPhone;
    @BindView(R.id.login_et_graph_validate_code)
    EditText loginEtGraphValidateCode;
    @BindView(R.id.login_iv_graph_validate_code)
    ImageView loginIvGraphValidateCode;
    @BindView(R.id.login_et_code)
    EditText loginEtCode;
    /**
     * start() is called only after an SMS key arrives. The change listener set in setupListeners
     * toggles its enabled state and label.
     */
    @BindView(R.id.login_bt_getcode)
    CountdownButton loginBtGetcode;
    @BindView(R.id.login_bt_next)
    Button loginBtNext;
    @BindView(R.id.lgoin_iv_protocol_select)
    ImageView lgoinIvProtocolSelect; // 勾选
    @BindView(R.id.lgoin_tv_protocol)
    TextView lgoinTvProtocol; // 用户协议

    /**
     * Created once in initViews and shared by all three requests. Each request shows it first, and
     * every success and error callback dismisses it, so these calls must stay paired.
     */
    private Dialog loadingDialog;

    /**
     * Trimmed copies of the three inputs, kept current by the text watchers. They start as empty
     * strings, so the length checks in updateLoginButton and the click handler never meet null.
     */
    private String phone = "";
    private String graphCode = "";
    private String smsCode = "";
    /**
     * Filled only by a successful captcha load and sent with the SMS request. It is cleared before
     * a captcha reload and stays empty if that reload fails.
     */
    private String graphCodeKey = "";   // 图形验证码密文key
    /**
     * Set only when the SMS request returns a key. login sends whatever value is current, which is
     * empty if no key has arrived yet.
     */
    private String smsCacheKey = "";    // 短信验证码密文key
    /**
     * Starts true, so the agreement counts as accepted until the user taps the checkbox image.
     */
    private boolean protocolSelected = true;    // 是否勾选用户协议

    /**
     * Read from the launching intent's "message" extra. The value "Jpushin" makes a successful
     * login also open MessageActivity.
     */
    private String pushMessage = "";   // 点击jpush跳转到message

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The dialog must exist before loadGraphCode runs two lines below, because that method
        // shows it immediately.
        loadingDialog = CommonUtils.showLoading(this, false);
        loginTvTitle.setText("登录");
        // getStringExtra returns null when the extra is absent. The login callback compares with
        // the constant first, so null just means no redirect.
        pushMessage = getIntent().getStringExtra("message");
        Log.i("aaaaaaaaaajpush",""+pushMessage);
        setupListeners();
        loadGraphCode();
    }

    @Override
    public void initData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns result=false under RESULT_OK, the same code used for success. Callers
        // must read the "result" extra rather than the result code.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent();
            intent.putExtra("result", false);
            setResult(RESULT_OK, intent);
            finish();
        }
        return false;
    }

    /**
     * Splits a comma-separated string into an ordered, de-duplicated set. It returns null for
     * empty input, or as soon as any part fails ExampleUtil.isValidTagAndAlias. Example: "a,b,a"
     * gives {a, b} if both parts pass, but a single failing part discards the whole set.
     */
    private Set<String> parseTags(String tags) {
        if (TextUtils.isEmpty(tags)) {
            return null;
        }
        // 检查 tag 的有效性
        String[] parts = tags.split(",");
        Set<String> set = new LinkedHashSet<String>();
        for (String tag : parts) {
            if (ExampleUtil.isValidTagAndAlias(tag)) {
                set.add(tag);
            } else {
                return null;
            }
        }
        // The set can be empty even for non-empty input. For example, "," splits into zero parts
        // because trailing empty strings are dropped, so the result is null.
        return set.isEmpty() ? null : set;
    }

    private void openActivity(Class<?> activity) {
        Intent intent = new Intent();
        intent.setClass(this, activity);
        startActivity(intent);
    }

    /**
     * 控制登录按钮是否可用
     *
     * @param phone
     * @param graphCode
     * @param smsCode
     */
    private void updateLoginButton(String phone, String graphCode, String smsCode) {
        // Only checks that each value is non-empty; formats are checked when the button is tapped.
        // Example: an 11-digit phone, captcha "ab" and SMS code "" keep the button disabled with
        // the unclick background.
        if (phone.length() > 0 && graphCode.length() > 0 && smsCode.length() > 0) {
            loginBtNext.setEnabled(true);
            loginBtNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_bt_click));
        } else {
            loginBtNext.setEnabled(false);
            loginBtNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_bt_unclick));
        }
    }

    /**
     * 请求获取短信验证码
     *
     * @param phone
     * @param graphCode
     * @param codeCacheKey
     */
    private void requestSmsCode(final String phone, final String graphCode, final String codeCacheKey) {
        loadingDialog.show();

        // The three values are serialised to JSON by Gson and sent as a UTF-8 application/json
        // body. LoginCodeRequestData decides the field names.
        LoginCodeRequestData loginCodeRequestData = new LoginCodeRequestData(phone, graphCode, codeCacheKey);
        Gson gson = new Gson();
        String jsonParams = gson.toJson(loginCodeRequestData);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParams);
        // bindToLifecycle unsubscribes when the activity's lifecycle ends, so these callbacks that
        // touch views and the dialog do not run on a dead activity.
        ApiService.getApi().requestSmsCode(body)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())                //在非UI线程执行
                .observeOn(AndroidSchedulers.mainThread())   //在UI线程执行
                .subscribe(new Action1<LoginCodeInfo>() {
                    @Override
                    public void call(LoginCodeInfo info) {
                        loadingDialog.dismiss();
                        if ("success".equals(info.getStatus())) {
                            // A "success" status without a cache key is treated as a failure. The
                            // countdown starts and smsCacheKey is stored only when a key came
                            // back.
                            if(info.getData() != null && info.getData().getSmsCacheKey() != null){
                                loginBtGetcode.start();
                                CommonUtils.showMyToast(LoginActivity.this, info.getMsg(), 2000L);
                                smsCacheKey = info.getData().getSmsCacheKey();
                            }else{
                                // The get-code button was disabled at click time. Every failure
                                // path re-enables it so the user can try again.
                                loginBtGetcode.setEnabled(true);
                                CommonUtils.showMyToast(LoginActivity.this, "获取短信验证码失败", 2000L);
                            }
                        } else {
                            loginBtGetcode.setEnabled(true);
                            CommonUtils.showMyToast(LoginActivity.this, info.getMsg(), 2000L);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        loadingDialog.dismiss();
                        // A network error also re-enables the button; otherwise it would stay
                        // disabled with no countdown running.
                        loginBtGetcode.setEnabled(true);
                        CommonUtils.showMyToast(LoginActivity.this, "连接服务器异常", 2000L);
                    }
                });

    }

    /**
     * 登录
     *
     * @param phone
     * @param smsCode
     * @param smsCacheKey
     */
    private void login(String phone, String smsCode, String smsCacheKey) {
        loadingDialog.show();

        // Same JSON body pattern as the SMS request. smsCacheKey ties the typed code to the SMS
        // request that produced it.
        LoginRequestData loginRequestData = new LoginRequestData(phone, smsCode, smsCacheKey);
        Gson gson = new Gson();
        String jsonParams = gson.toJson(loginRequestData);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParams);
        ApiService.getApi().login(body)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())                //在非UI线程执行
                .observeOn(AndroidSchedulers.mainThread())   //在UI线程执行
                .subscribe(new Action1<LoginInfo>() {
                    @Override
                    public void call(LoginInfo info) {
                        loadingDialog.dismiss();
                        if ("success".equals(info.getStatus())) {
                            // A non-null ipRoleId is the test for a usable response, and it
                            // becomes the stored user id. A success status without it shows an
                            // error and keeps the screen open.
                            if(info.getData() != null && info.getData().getIpRoleId() != null){
                                // The analytics profile is signed in with the phone returned by
                                // the server, not the typed one. The same returned phone is stored
                                // below.
                                MobclickAgent.onProfileSignIn(info.getData().getPhone()); // 友盟统计
                                SharedPreferencesPaser.getInstance(LoginActivity.this).setUserId(info.getData().getIpRoleId());
                                SharedPreferencesPaser.getInstance(LoginActivity.this).setPhone(info.getData().getPhone());
                                Intent intent = new Intent();
                                // result true is the only sign of success, because Back and the
                                // title image also finish under RESULT_OK but with false.
                                intent.putExtra("result", true);
                                setResult(RESULT_OK, intent);
                                // MessageActivity is started before finish, so when the launching
                                // intent carried "Jpushin" the user lands there after login.
                                if ("Jpushin".equals(pushMessage)) {
                                    openActivity(MessageActivity.class);
                                }
                                finish();
                            }else{
                                CommonUtils.showMyToast(LoginActivity.this, "获取信息失败", 2000L);
                            }
                        } else {
                            CommonUtils.showMyToast(LoginActivity.this, info.getMsg(), 2000L);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Fields and inputs are left as they are, so the user can tap login again
                        // without retyping.
                        loadingDialog.dismiss();
                        CommonUtils.showMyToast(LoginActivity.this, "连接服务器异常", 2000L);
                    }
                });

    }

    /**
     * 监听器
     */
    private void setupListeners() {
        // The countdown button reports its two states here. onChangeNew keeps it disabled, and
        // onChangeOld relabels it to resend and enables it, so another code can be requested.
        loginBtGetcode.setOnChangeListener(new CountdownButton.OnChangeListener() {
            @Override
            public void onChangeNew() {
                loginBtGetcode.setEnabled(false);
            }

            @Override
            public void onChangeOld() {
                loginBtGetcode.setText("重发验证码", TextView.BufferType.NORMAL);
                loginBtGetcode.setEnabled(true);
            }
        });

        // 手机号
        loginEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The input is trimmed, so spaces do not count. When exactly 11 characters remain,
                // for example right after the 11th digit is typed, focus moves to the captcha
                // field.
                phone = s.toString().trim();
                if (phone.length() == 11) {
                    loginEtGraphValidateCode.requestFocus();
                }
                updateLoginButton(phone, graphCode, smsCode);
            }
        });
        // 图形验证码
        loginEtGraphValidateCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Like the other watchers, this passes all three current values, so editing any
                // field re-evaluates the login button.
                graphCode = s.toString().trim();
                updateLoginButton(phone, graphCode, smsCode);
            }
        });
        // 短信验证码
        loginEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                smsCode = s.toString().trim();
                updateLoginButton(phone, graphCode, smsCode);
            }
        });
    }

    /**
     * 加载图形验证码
     */
    private void loadGraphCode() {
        // The first load from initViews needs no phone. Later reloads through the captcha image
        // are only allowed once the phone passes CommonUtils.isPhoneCorrect.
        loadingDialog.show();
        ApiService.getApi().getIdentifyingCode()
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())                //在非UI线程执行
                .observeOn(AndroidSchedulers.mainThread())   //在UI线程执行
                .subscribe(new Action1<IdentifyingCodeInfo>() {
                    @Override
                    public void call(IdentifyingCodeInfo info) {
                        loadingDialog.dismiss();
                        if ("success".equals(info.getStatus())) {
                            // Status, image data and key must all be present. Otherwise
                            // graphCodeKey keeps its previous value, which is empty after a
                            // reload.
                            if(info.getData() != null && info.getData().getImageBase64Data() != null && info.getData().getCodeCacheKey() != null){
                                graphCodeKey = info.getData().getCodeCacheKey();
                                // 将base64的图片转换为bitmap格式
                                byte[] decode = Base64.decode(info.getData().getImageBase64Data(), Base64.DEFAULT);
                                // The Base64-decoded bytes become a bitmap, which is passed to
                                // CommonUtils.zoomImg with the pixel sizes of the two dimension
                                // resources before display.
                                Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                                // 压缩bitmap至需要的大小
                                loginIvGraphValidateCode.setImageBitmap(CommonUtils.zoomImg(bitmap, getResources().getDimensionPixelSize(R.dimen.biaozhuanxiangsu60), getResources().getDimensionPixelSize(R.dimen.biaozhuanxiangsu25)));
                            }else{
                                CommonUtils.showMyToast(LoginActivity.this, "获取图形验证码失败", 2000L);
                            }
                        } else {
                            CommonUtils.showMyToast(LoginActivity.this, info.getMsg(), 2000L);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        loadingDialog.dismiss();
                        CommonUtils.showMyToast(LoginActivity.this, "连接服务器异常", 2000L);
                    }
                });

    }

    @OnClick({R.id.login_iv_title, R.id.login_bt_getcode, R.id.login_iv_graph_validate_code, R.id.lgoin_iv_protocol_select, R.id.lgoin_tv_protocol, R.id.login_bt_next})
    public void onViewClicked(View view) {
        // One handler serves six views, told apart by id. Any other id falls through the switch
        // and does nothing.
        switch (view.getId()) {
            case R.id.lgoin_iv_protocol_select:
                // 选择用户协议
                if (protocolSelected) {
                    protocolSelected = false;
                } else {
                    protocolSelected = true;
                }
                lgoinIvProtocolSelect.setBackgroundDrawable(getResources().getDrawable(protocolSelected ? R.drawable.protocol_select : R.drawable.protocol_unselect));
                break;
            case R.id.lgoin_tv_protocol:
                // 用户协议
                Intent intent = new Intent();
                intent.setClass(this, ProtocolActivity.class);
                startActivity(intent);
                break;
            case R.id.login_iv_title:
                // 返回
                Intent intent1 = new Intent();
                intent1.putExtra("result", false);
                setResult(RESULT_OK, intent1);
                finish();
                break;
            case R.id.login_bt_getcode:
                // 获取短信验证码
                if (CommonUtils.isPhoneCorrect(phone) && graphCode.length() > 0) {
                    // Disabled before the request so repeated taps cannot send more requests. The
                    // SMS callbacks re-enable it on failure, and the countdown listener does so on
                    // success.
                    loginBtGetcode.setEnabled(false);
                    // The phone is registered as a push tag. parseTags gives a one-element set, or
                    // null if validation fails, and the bean goes to TagAliasHelper with a freshly
                    // incremented shared sequence number.
                    Set<String> tags = parseTags(phone);
                    TagAliasHelper.TagAliasBean tagAliasBean = new TagAliasHelper.TagAliasBean();
                    tagAliasBean.action = 1;
                    TagAliasHelper.sequence++;
                    tagAliasBean.tags = tags;
                    tagAliasBean.isAliasAction = false;
                    TagAliasHelper.getInstance().applyAction(getApplicationContext(), TagAliasHelper.sequence, tagAliasBean);
                    // Sends graphCodeKey from the last successful captcha load, which is empty if
                    // none has succeeded.
                    requestSmsCode(phone, graphCode, graphCodeKey);  // 请求短信验证码
                } else if (!CommonUtils.isPhoneCorrect(phone)) {
                    CommonUtils.showMyToast(LoginActivity.this, "手机号码格式错误", 2000L);
                } else {
                    CommonUtils.showMyToast(LoginActivity.this, "图形验证码格式错误", 2000L);
                }
                break;
            case R.id.login_iv_graph_validate_code:
                // 加载新的图形验证码
                if (CommonUtils.isPhoneCorrect(phone)) {
                    // The key is cleared before the reload so it cannot pair with the new image.
                    // If that load fails, it stays empty.
                    graphCodeKey = "";
                    loadGraphCode();
                } else {
                    CommonUtils.showMyToast(LoginActivity.this, "手机号码格式错误", 2000L);
                }
                break;
            case R.id.login_bt_next:
                // 下一步
                if (!protocolSelected) {
                    CommonUtils.showMyToast(LoginActivity.this, "请阅读并同意用户协议", 2000L);
                } else if (CommonUtils.isPhoneCorrect(phone)) {
                    login(phone, smsCode, smsCacheKey);
                } else if (!CommonUtils.isPhoneCorrect(phone)) {
                    CommonUtils.showMyToast(LoginActivity.this, "手机号码格式错误", 2000L);
                }
                break;
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Reports the pause to the Umeng analytics agent, paired with the onResume call below.
        MobclickAgent.onPause(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
