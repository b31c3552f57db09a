/*
 * Tab that lists hot products in a vertical RecyclerView; tapping a row opens the product detail
 * screen with the row's name and id. newInstance stores the list in arguments under "data", and
 * initViews reads it back and builds the adapter only while the field is null or empty. The
 * fragment also reads the user id from preferences and rereads it after a successful result for
 * request code 10000. Pause and resume report the analytics page "HomeScreen".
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
import com.calnetix.cashflowguide.utils.SharedPreferencesPaser;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;

/**
 * 热门推荐页面
 */

public class HotRecommendFragment extends BaseFragment implements HomeProductAdapter.OnItemClickListener {
    @BindView(R.id.hotrecommend_list)
    RecyclerView hotrecommendList;
    private List<HomeInfo.DataBean.HotProductBean> hotProducts;
    private HomeProductAdapter adapter;
    /**
     * Starts as "" and is later read from preferences.
     */
    private String userId = "";

    public static HotRecommendFragment newInstance(List<HomeInfo.DataBean.HotProductBean> hotProducts) {
        HotRecommendFragment fragment = new HotRecommendFragment();
        Bundle bundle = new Bundle();
        // The cast requires a list whose runtime class is Serializable, such as ArrayList; any
        // other list throws ClassCastException here. A null list passes the cast.
        bundle.putSerializable("data", (Serializable) hotProducts);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_hotrecommend;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        userId = SharedPreferencesPaser.getInstance(getContext()).getUserId();
        // Setup runs only while the cached list is null or empty. The adapter gets type 1, where
        // the new-products tab passes 2.
        if (hotProducts == null || hotProducts.size() <= 0) {
            hotProducts = (List<HomeInfo.DataBean.HotProductBean>) getArguments().getSerializable("data");
            adapter = new HomeProductAdapter(getContext(), hotProducts, 1);
            adapter.setOnItemClickListener(this);
            hotrecommendList.setAdapter(adapter);
            hotrecommendList.setLayoutManager(new LinearLayoutManager(getContext()));
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // position indexes hotProducts directly, and the id is turned into a string by
        // concatenation, so 42 becomes "42".
        startDetailActivity(BorrowDetailsActivity.class, hotProducts.get(position).getName(), hotProducts.get(position).getId() + "");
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
        // Only an OK result for request 10000 whose "result" extra is true refreshes the id; any
        // other result leaves it unchanged.
        if ((requestCode == 10000) && (resultCode == Activity.RESULT_OK)) {
            if (data.getBooleanExtra("result", false)) {
                userId = SharedPreferencesPaser.getInstance(getContext()).getUserId();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HomeScreen");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HomeScreen");
    }
}
