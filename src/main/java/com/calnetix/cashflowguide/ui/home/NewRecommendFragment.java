/*
 * Tab that lists new products in a vertical RecyclerView, built from the list that newInstance
 * stores in arguments under "data". Unlike the hot tab, a tap needs a logged-in user: the user id
 * is reread from preferences on each click. A null or empty id opens LoginActivity for result with
 * code 10000; otherwise the product detail screen opens. After a successful login,
 * onActivityResult refreshes the cached id, and the user taps again to open the detail screen.
 */
package com.calnetix.cashflowguide.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.calnetix.cashflowguide.R;
import com.calnetix.cashflowguide.adapter.HomeProductAdapter;
import com.calnetix.cashflowguide.base.BaseFragment;
import com.calnetix.cashflowguide.datamodel.home.HomeInfo;
import com.calnetix.cashflowguide.ui.common.BorrowDetailsActivity;
import com.calnetix.cashflowguide.ui.common.LoginActivity;
import com.calnetix.cashflowguide.utils.SharedPreferencesPaser;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;

/**
 * 最新推荐页面
 */

public class NewRecommendFragment extends BaseFragment implements HomeProductAdapter.OnItemClickListener {
    @BindView(R.id.newrecommend_list)
    RecyclerView newrecommendList;
    private List<HomeInfo.DataBean.NewProductBean> newProducts;
    private HomeProductAdapter adapter;
    private String userId = "";

    public static NewRecommendFragment newInstance(List<HomeInfo.DataBean.NewProductBean> newProducts) {
        NewRecommendFragment fragment = new NewRecommendFragment();
        Bundle bundle = new Bundle();
        // As in the hot tab, the list's runtime class must be Serializable or this cast throws.
        bundle.putSerializable("data", (Serializable) newProducts);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_newrecommend;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        userId = SharedPreferencesPaser.getInstance(getContext()).getUserId();
        // Runs only while the list field is null or empty. Adapter type 2 marks the new-product
        // rows.
        if (newProducts == null || newProducts.size() <= 0) {
            newProducts = (List<HomeInfo.DataBean.NewProductBean>) getArguments().getSerializable("data");
            adapter = new HomeProductAdapter(getContext(), newProducts, 2);
            adapter.setOnItemClickListener(this);
            newrecommendList.setAdapter(adapter);
            newrecommendList.setLayoutManager(new LinearLayoutManager(getContext()));
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // Reread on every click so that a login or logout made on another screen is seen.
        userId = SharedPreferencesPaser.getInstance(getContext()).getUserId();
        if (userId == null || "".equals(userId)) {
            startLoginActivity();
        } else {
            startDetailActivity(BorrowDetailsActivity.class, newProducts.get(position).getName(), newProducts.get(position).getId() + "");
        }
    }

    // 跳转到登录界面
    private void startLoginActivity() {
        Intent intent = new Intent();
        intent.setClass(getContext(), LoginActivity.class);
        // The request code must match the 10000 checked in onActivityResult, or the post-login
        // refresh never runs.
        startActivityForResult(intent, 10000);
    }

    //跳转到产品详情界面
    private void startDetailActivity(Class toActivity, String productName, String productId) {
        Intent intent = new Intent();
        intent.setClass(getContext(), toActivity);
        intent.putExtra("name", productName);
        intent.putExtra("id", productId);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requires an OK result with "result" true; a cancelled login leaves userId empty, so the
        // next tap opens the login screen again.
        if ((requestCode == 10000) && (resultCode == Activity.RESULT_OK)) {
            if (data.getBooleanExtra("result", false)) {
                userId = SharedPreferencesPaser.getInstance(getContext()).getUserId();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the same page name as the hot tab, so analytics cannot tell the two apart.
        MobclickAgent.onPageEnd("HomeScreen");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HomeScreen");
    }
}
