/*
 * Shows the details of one loan product and lets the user go on to its application page. initViews
 * reads the stored user id and the product name and id from the launching intent, logs a
 * productClick analytics event, then calls loadDetails. loadDetails posts a JSON request. A
 * success reply with non-null data, name and accessUrl goes to showDetails, which fills the views
 * and stores accessUrl. Every other outcome shows a toast and closes the screen after a delay. The
 * next button reports an apply event, then opens WebActivity with accessUrl, or starts
 * LoginActivity for result when no user id is set. onActivityResult reloads userId after a
 * successful login.
 */
package com.calnetix.cashflowguide.ui.common;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.calnetix.cashflowguide.CashFlowGuideApp;
import com.calnetix.cashflowguide.R;
import com.calnetix.cashflowguide.api.ApiService;
import com.calnetix.cashflowguide.base.RxAppCompatBaseActivity;
import com.calnetix.cashflowguide.datamodel.borrow.DataStatistics;
import com.calnetix.cashflowguide.datamodel.common.BorrowDetailsInfo;
import com.calnetix.cashflowguide.datamodel.common.BorrowDetailsRequsetData;
import com.calnetix.cashflowguide.datamodel.common.MessageData;
import com.calnetix.cashflowguide.utils.CommonUtils;
import com.calnetix.cashflowguide.utils.SharedPreferencesPaser;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BorrowDetailsActivity extends RxAppCompatBaseActivity {


    /**
     * Starts as the intent's "name" extra and is replaced by the server's name in showDetails. It
     * is the title passed to WebActivity.
     */
    private String productName = "";
    @BindView(R.id.borrowdetails_iv_back)
    ImageView borrowdetailsIvBack;
    @BindView(R.id.borrowdetails_tv_title)
    TextView borrowdetailsTvTitle;
    @BindView(R.id.borrowdetails_iv_share)
    ImageView borrowdetailsIvShare;
    @BindView(R.id.borrowdetails_iv_logo)
    ImageView borrowdetailsIvLogo;
    @BindView(R.id.borrowdetails_tv_amount)
    TextView borrowdetailsTvAmount;
    @BindView(R.id.borrowdetails_tv_number)
    TextView borrowdetailsTvNumber;
    @BindView(R.id.borrowdetails_day_rate)
    TextView borrowdetailsDayRate;
    @BindView(R.id.borrowdetails_tv_daily_expenses)
    TextView borrowdetailsTvDailyExpenses;
    @BindView(R.id.borrowdetails_tv_deadline_range)
    TextView borrowdetailsTvDeadlineRange;
    @BindView(R.id.borrowdetails_tv_requirement)
    TextView borrowdetailsTvRequirement;
    @BindView(R.id.borrowdetails_tv_process)
    TextView borrowdetailsTvProcess;
    @BindView(R.id.borrowdetails_tv_product)
    TextView borrowdetailsTvProduct;
    @BindView(R.id.borrowdetails_tv_introductions_period)
    TextView borrowdetailsTvIntroductionsPeriod;
    @BindView(R.id.borrowdetails_tv_introductions_time)
    TextView borrowdetailsTvIntroductionsTime;
    @BindView(R.id.borrowdetails_tv_payment_method)
    TextView borrowdetailsTvPaymentMethod;
    @BindView(R.id.borrowdetails_bt_next)
    Button borrowdetailsBtNext;
    @BindView(R.id.borrowdetails_tv_deadline_range_unit)
    TextView borrowdetailsTvDeadlineRangeUnit;


    @Override
    public int getLayoutId() {
        return R.layout.activity_borrowdetails;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        //获取数据
        userId=SharedPreferencesPaser.getInstance(this).getUserId();
        // The dialog is created here and shown by loadDetails, so it must exist before loadDetails
        // runs.
        loadingDialog = CommonUtils.showLoading(this, false);
        Intent intent = getIntent();
        // getStringExtra returns null for an absent extra, and string concatenation below would
        // then render it as "null".
        productName = intent.getStringExtra("name");
        productId = intent.getStringExtra("id");
        borrowdetailsTvTitle.setText(productName);
        //上传展示的产品信息至友盟
        HashMap<String, String> map = new HashMap<String, String>();
        // The value joins name and id, e.g. name "A" and id "7" give "A,产品ID:7".
        map.put("productName+productId", productName+",产品ID:" + productId);
        MobclickAgent.onEvent(this, "productClick", map);
        //获取信息详情
        loadDetails(productId);

    }

    /**
     * 根据ID启动详情加载
     */
    private void loadDetails(String id) {
        // Each of the three result paths below dismisses this dialog, so it never stays on screen
        // after the request ends.
        loadingDialog.show();
        BorrowDetailsRequsetData requsetData = new BorrowDetailsRequsetData(id);
        Gson gson = new Gson();
        String data = gson.toJson(requsetData);
        // The request object is serialized with Gson and sent as a UTF-8 JSON body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);

        ApiService
                .getProductApi()
                .getBorrowDetails(body)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BorrowDetailsInfo>() {
                    @Override
                    public void call(BorrowDetailsInfo borrowDetailsInfo) {
                        loadingDialog.dismiss();
                        // "success".equals(...) is false for a null status, so a missing status
                        // takes the failure branch.
                        if ("success".equals(borrowDetailsInfo.getStatus())) {
                            // Name and accessUrl are required because showDetails uses name as the
                            // title and the next button opens accessUrl. A missing one is treated
                            // like a failed load.
                            if(borrowDetailsInfo.getData() == null || borrowDetailsInfo.getData().getName() == null || borrowDetailsInfo.getData().getAccessUrl() == null){
                                CommonUtils.showMyToast(BorrowDetailsActivity.this, "获取信息失败", 2000);
                                // The 2222 ms delay lets the 2000 ms toast show before finish()
                                // closes the screen. The Handler uses the main looper because this
                                // callback runs on the main thread.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 2222);
                            }else{
                                showDetails(borrowDetailsInfo);
                            }

                        } else {
                            // On a non-success status the server's own message is shown instead of
                            // a fixed text.
                            CommonUtils.showMyToast(BorrowDetailsActivity.this, borrowDetailsInfo.getMsg(), 2000);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 2222);
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        loadingDialog.dismiss();
                        // Network or parsing errors end here, and the screen closes after the same
                        // delay as the other failure paths.
                        CommonUtils.showMyToast(BorrowDetailsActivity.this, "连接服务器异常", 2000);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 2222);

                    }
                });


    }

    /**
     * 显示详情信息
     */
    private void showDetails(BorrowDetailsInfo borrowDetailsInfo) {
        // This method runs only after loadDetails has checked that getData(), name and accessUrl
        // are non-null.
        detailsInfo = borrowDetailsInfo;
        productName = borrowDetailsInfo.getData().getName();
        borrowdetailsTvTitle.setText(borrowDetailsInfo.getData().getName());
        Glide.with(this)
                .load(borrowDetailsInfo.getData().getLogoImg() == null ? "" : borrowDetailsInfo.getData().getLogoImg())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.ic_launcher)
                .error(R.drawable.queshengtu)
                .into(borrowdetailsIvLogo);
        // Both bounds are needed, e.g. limit 500 and max 5000 give qu0(500)+"-"+qu0(5000). If
        // either is null the whole field shows "无".
        if (borrowDetailsInfo.getData().getAmountLimit() == null || borrowDetailsInfo.getData().getAmountMax() == null) {
            borrowdetailsTvAmount.setText("无");
        } else {
            borrowdetailsTvAmount.setText(CommonUtils.qu0(borrowDetailsInfo.getData().getAmountLimit()) + "-" + CommonUtils.qu0(borrowDetailsInfo.getData().getAmountMax()));
        }
        // Appending "" turns the count into a String for setText.
        borrowdetailsTvNumber.setText(borrowDetailsInfo.getData().getAccumulativeApply() == null ? "无" : borrowDetailsInfo.getData().getAccumulativeApply()+"");
        // The rate gets the suffix "%起" and the daily cost gets "元起". Each falls back to "无" when
        // null.
        borrowdetailsDayRate.setText(borrowDetailsInfo.getData().getCostLimit() == null ? "无" : (CommonUtils.qu0(borrowDetailsInfo.getData().getCostLimit())+"%起"));
        borrowdetailsTvDailyExpenses.setText(borrowDetailsInfo.getData().getDailyCost() == null ? "无" : (CommonUtils.qu0(borrowDetailsInfo.getData().getDailyCost())+"元起"));
        // Unit type "0" labels the range in months and "1" in days. Any other non-null value is
        // inserted as is, and null shows "无".
        if (borrowDetailsInfo.getData().getDivideUnitType() != null && "0".equals(borrowDetailsInfo.getData().getDivideUnitType())) {
            borrowdetailsTvDeadlineRangeUnit.setText("期限范围（月）");
        } else if (borrowDetailsInfo.getData().getDivideUnitType() != null && "1".equals(borrowDetailsInfo.getData().getDivideUnitType())) {
            borrowdetailsTvDeadlineRangeUnit.setText("期限范围（日）");
        } else if(borrowDetailsInfo.getData().getDivideUnitType() != null){
            borrowdetailsTvDeadlineRangeUnit.setText("期限范围（"+borrowDetailsInfo.getData().getDivideUnitType()+"）");
        }else {
            borrowdetailsTvDeadlineRangeUnit.setText("期限范围（无）");
        }
        // Each end is replaced on its own, e.g. min null and max 12 give "无-12".
        borrowdetailsTvDeadlineRange.setText(((borrowDetailsInfo.getData().getDivideTimeNumberMin() == null ? "无" : borrowDetailsInfo.getData().getDivideTimeNumberMin()) + "-" + (borrowDetailsInfo.getData().getDivideTimeNumber() == null ? "无" : borrowDetailsInfo.getData().getDivideTimeNumber())));
        borrowdetailsTvRequirement.setText(borrowDetailsInfo.getData().getApplyCondition() == null ? "无" : borrowDetailsInfo.getData().getApplyCondition());
        borrowdetailsTvProcess.setText(borrowDetailsInfo.getData().getApplyFlow() == null ? "无" : borrowDetailsInfo.getData().getApplyFlow());

        // The three optional rows below are set to GONE when their value is null so the layout
        // closes the gap. They are set VISIBLE again when a value exists.
        if(borrowDetailsInfo.getData().getVerifyType() != null){
            borrowdetailsTvIntroductionsPeriod.setText("审核周期：" + borrowDetailsInfo.getData().getVerifyType());
            borrowdetailsTvIntroductionsPeriod.setVisibility(View.VISIBLE);
        }else {
            borrowdetailsTvIntroductionsPeriod.setVisibility(View.GONE);
        }

        if(borrowDetailsInfo.getData().getGrantLoansTime() != null){
            borrowdetailsTvIntroductionsTime.setText("放款时间：" + borrowDetailsInfo.getData().getGrantLoansTime());
            borrowdetailsTvIntroductionsTime.setVisibility(View.VISIBLE);
        }else {
            borrowdetailsTvIntroductionsTime.setVisibility(View.GONE);
        }

        if(borrowDetailsInfo.getData().getRepayLoansType() != null){
            borrowdetailsTvPaymentMethod.setText("还款方式：" + borrowDetailsInfo.getData().getRepayLoansType());
            borrowdetailsTvPaymentMethod.setVisibility(View.VISIBLE);
        }else {
            borrowdetailsTvPaymentMethod.setVisibility(View.GONE);
        }
        borrowdetailsTvProduct.setText(borrowDetailsInfo.getData().getDescription() == null ? "无" : borrowDetailsInfo.getData().getDescription());
        // Stored last. After this point accessUrl is non-null, because loadDetails rejects replies
        // without it.
        accessUrl = borrowDetailsInfo.getData().getAccessUrl();

    }


    @Override
    public void initData() {

    }


    /**
     * Stays "" until showDetails runs, so a tap on next before loading ends would pass an empty
     * url.
     */
    private String accessUrl = "";


    /**
     * 通过跳转的方式到webView界面
     */
    private void startPage(Class<?> cls, String url, String titile) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        intent.putExtra("title", titile);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * 上报申请接口
     */
    private void reportApply(String productUuid) {
        DataStatistics dataStatistics = new DataStatistics("LOAN_PRODUCT_APPLY", productUuid, userId);
        ApiService
                .getStatisticsApi()
                .reportStatistics(dataStatistics)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MessageData>() {
                    @Override
                    public void call(MessageData messageData) {
                        if (messageData != null && messageData.getStatus() != null && "success".equals(messageData.getStatus())) {
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });

    }

    private String userId = "";

    private String productId = "";

    /**
     * 20000 matches the request code in goToLogin. A true "result" extra only reloads userId, so
     * the user must tap next again to open the page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 20000 && resultCode == RESULT_OK) {
            boolean result = data.getBooleanExtra("result", false);
            if (result) {
                this.userId = SharedPreferencesPaser.getInstance(CashFlowGuideApp.getInstance().getApplicationContext()).getUserId();
            }
        }
    }

    @OnClick({R.id.borrowdetails_iv_back, R.id.borrowdetails_bt_next, R.id.borrowdetails_iv_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.borrowdetails_iv_back:
                finish();
                break;
            case R.id.borrowdetails_bt_next:
                // The report is sent before the login check, so taps from logged-out users are
                // reported too.
                reportApply(productId);
                // A null or empty userId means no login. Only a set userId opens WebActivity with
                // the product's url and name.
                if (userId == null||"".equals(userId)) {
                    goToLogin();
                } else {
                    startPage(WebActivity.class, accessUrl, productName);
                }

                break;
            case R.id.borrowdetails_iv_share:
                break;
        }
    }

    /**
     * Starts LoginActivity for a result so onActivityResult can pick up the new user id.
     */
    private void goToLogin() {
        Intent intent = new Intent();
        intent.setClass(CashFlowGuideApp.getInstance().getApplicationContext(), LoginActivity.class);
        // This request code must stay equal to the one checked in onActivityResult.
        startActivityForResult(intent, 20000);
    }

    /**
     * Set in showDetails. loadingDialog is set in initViews and used by loadDetails and its
     * callbacks.
     */
    private BorrowDetailsInfo detailsInfo;
    private Dialog loadingDialog;


    @Override
    protected void onPause() {
        super.onPause();
        // MobclickAgent.onPause here pairs with MobclickAgent.onResume in onResume, so the
        // analytics library sees when this screen starts and stops being shown.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
