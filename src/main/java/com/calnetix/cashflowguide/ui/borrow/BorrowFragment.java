/*
 * Shows a paged list of loan products with sort tabs (quota, rate, term), a type filter sheet,
 * pull-to-refresh and load-more. Each tab click or sheet confirmation stores the query in fields
 * (type index, orderColumn, orderType, queryMode) and calls loadBorrowList, which resets paging
 * and replaces both the product list and the type list. The refresh listener repeats the stored
 * query from page 1; load-more bumps pageIndex and appends rows through loadMoreBorrowList.
 * queryMode 1 sends no sort fields, and any other value sends orderColumn and orderType.
 * updateTabSelection keeps the underlines and arrow icons in line with the active tab.
 */
package com.calnetix.cashflowguide.ui.borrow;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.calnetix.cashflowguide.CashFlowGuideApp;
import com.calnetix.cashflowguide.R;
import com.calnetix.cashflowguide.api.ApiService;
import com.calnetix.cashflowguide.adapter.BorrowListViewAdapter;
import com.calnetix.cashflowguide.adapter.BorrowSelectAdapter;
import com.calnetix.cashflowguide.base.BaseFragment;
import com.calnetix.cashflowguide.datamodel.borrow.BorrowInfo;
import com.calnetix.cashflowguide.datamodel.borrow.User;
import com.calnetix.cashflowguide.ui.common.BorrowDetailsActivity;
import com.calnetix.cashflowguide.utils.CommonUtils;
import com.calnetix.cashflowguide.utils.SharedPreferencesPaser;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BorrowFragment extends BaseFragment {


    @BindView(R.id.borrow_image_quota2)
    ImageView borrowImageQuota2;
    @BindView(R.id.borrow_image_quota)
    RelativeLayout borrowImageQuota;
    @BindView(R.id.borrow_text_quota)
    TextView borrowTextQuota;
    @BindView(R.id.borrow_image_rate2)
    ImageView borrowImageRate2;
    @BindView(R.id.borrow_image_rate)
    RelativeLayout borrowImageRate;
    @BindView(R.id.borrow_text_rate)
    TextView borrowTextRate;
    @BindView(R.id.borrow_image_term2)
    ImageView borrowImageTerm2;
    @BindView(R.id.borrow_image_term)
    RelativeLayout borrowImageTerm;
    @BindView(R.id.borrow_text_term)
    TextView borrowTextTerm;
    @BindView(R.id.borrow_image_screen2)
    ImageView borrowImageScreen2;
    @BindView(R.id.borrow_image_screen)
    RelativeLayout borrowImageScreen;
    @BindView(R.id.borrow_text_screen)
    TextView borrowTextScreen;
    @BindView(R.id.borrow_image_default2)
    ImageView borrowImageDefault2;
    @BindView(R.id.borrow_default)
    RelativeLayout borrowDefault;
    @BindView(R.id.borrow_text_default)
    TextView borrowTextDefault;
    @BindView(R.id.borrow_default_line)
    TextView borrowDefaultLine;
    @BindView(R.id.borrow_quota_line)
    TextView borrowQuotaLine;

    @BindView(R.id.borrow_tate_line)
    TextView borrowTateLine;

    @BindView(R.id.borrow_term_line)
    TextView borrowTermLine;

    @BindView(R.id.borrow_screen_line)
    TextView borrowScreenLine;


    @BindView(R.id.toolbar_tv_name)
    TextView toolbarTvName;
    private boolean quotaDesc = true;//true降序
    /**
     * Direction flags for the other sort tabs. Each starts true, so the first icon click on a tab
     * sorts descending.
     */
    private boolean rateDesc = true;
    private boolean termDesc = true;
    private boolean screenDesc = true;
    @BindView(R.id.borrow_listview)
    ListView borrow_listview;
    @BindView(R.id.toolbar_iv_back)
    ImageView toolbarIvBack;
    @BindView(R.id.image_top)
    ImageView imageTop;


    /**
     * Read from SharedPreferencesPaser in initData, and read again when onActivityResult gets a
     * true result.
     */
    private String userId = "";

    /**
     * Replaced by a new adapter on every successful first-page load.
     */
    private BorrowListViewAdapter listAdapter;
    /**
     * The adapter shows this same list and the item click reads from it. A first-page load points
     * it at the server's list, and load-more appends to it.
     */
    private List<BorrowInfo.DataBean.LoanproductBean> loanProducts;

    private int sortMode = 1;
    // 1: 默认排序，其他: 按类型/排序字段查询
    private int queryMode = 1;
    /**
     * Index 0 holds the all-types sentinel after initData and after each successful load, so index
     * 0 always means all types.
     */
    private List<BorrowInfo.DataBean.LoanProductInfoTypeListBean> productTypes;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private String orderType;
    private String orderColumn;

    /**
     * The last page requested. loadBorrowList resets it to 1, the load-more task increments it
     * before each request, and loadMoreBorrowList steps it back when a page adds nothing.
     */
    private int pageIndex;
    private BorrowInfo.DataBean.LoanProductInfoTypeListBean allTypeItem;
    /**
     * selectedTypeIndex is the tentative choice written by the filter sheet and read by every
     * request. confirmedTypeIndex changes only when the sheet is confirmed or the default tab is
     * clicked.
     */
    private int selectedTypeIndex = 0;
    private int confirmedTypeIndex = 0;

    /**
     * Opens target with the product's name and its id as the string extras "name" and "id". The
     * list click turns the id into a string by concatenation.
     */
    private void startDetailActivity(Class target, String productName, String id) {
        Intent intent = new Intent();
        intent.setClass(getContext(), target);
        intent.putExtra("name", productName);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    /**
     * Loads page one for a type and replaces the shown list. The type is left unset for the
     * all-types sentinel, so that entry queries every type, and sort fields are sent only when
     * queryMode is not 1. The back-to-top button is disabled from this call until a successful
     * reply.
     */
    private void loadBorrowList(String type, String orderColumn, String orderType, int pageIndex, int size) {
        imageTop.setEnabled(false);
        User data = new User();
        if (!"所有类型".equals(type)) {
            data.type = type;
        }
        // This sets the field, which later load-more calls count from. The request below uses the
        // parameter of the same name.
        this.pageIndex = 1;
        data.version = 0.0;
        data.pageNo = pageIndex;
        data.pageSize = size;
        if (queryMode != 1) {
            data.orderColumn = orderColumn;
            data.orderType = orderType;
        }
        ApiService.getApi().getBorrowList(data)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BorrowInfo>() {
                    @Override
                    public void call(BorrowInfo borrowInfo) {
//                            分析返回的原始数据
                        if ("success".equals(borrowInfo.status)) {
                            // The old list is emptied, then the field is pointed at the server's
                            // list, which the new adapter below wraps. Because the click listener
                            // reads this same list, positions match the shown rows.
                            loanProducts.clear();
                            loanProducts = borrowInfo.data.loanproduct;
                            productTypes = borrowInfo.data.loanProductInfoTypeList;
                            allTypeItem = new BorrowInfo.DataBean.LoanProductInfoTypeListBean();
                            allTypeItem.value = "所有类型";
                            allTypeItem.name = "所有类型";
                            allTypeItem.label = "";
                            allTypeItem.pinyin = "";
                            allTypeItem.disabled = false;
                            // Putting the sentinel back at index 0 keeps index 0 meaning all types
                            // after every load. The default tab depends on this, since it resets
                            // both type indexes to 0.
                            productTypes.add(0, allTypeItem);
                            // A fresh adapter is built over the new list on each first-page load,
                            // using the application context.
                            listAdapter = new BorrowListViewAdapter(loanProducts, CashFlowGuideApp.getInstance().getApplicationContext());

                            borrow_listview.setAdapter(listAdapter);
                            listAdapter.notifyDataSetChanged();

                            // finishRefresh closes the refresh header. Every branch of the reply
                            // calls it, so a failed load does not leave the header open.
                            refreshLayout.finishRefresh();
                            imageTop.setEnabled(true);

                        } else {
                            // On a non-success status the previous rows stay on screen and the
                            // back-to-top button stays disabled.
                            refreshLayout.finishRefresh();
                            CommonUtils.showMyToast(getHostActivity(), borrowInfo.msg, 1000L);

                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        refreshLayout.finishRefresh();
                        CommonUtils.showMyToast(getHostActivity(), "连接服务器异常", 2000L);
                    }
                });
    }

    /**
     * Fetches one more page and appends it. Unlike loadBorrowList, it leaves the field pageIndex
     * alone, because the load-more task has already incremented it; every outcome that adds no
     * rows steps it back. Example: after page 1, pageIndex becomes 2. If page 2 returns 0 rows or
     * fails, pageIndex goes back to 1, so the next load asks for page 2 again.
     */
    private void loadMoreBorrowList(String type, String orderColumn, String orderType, int pageIndex, int size) {

        User data = new User();
        if (!"所有类型".equals(type)) {
            data.type = type;
        }
        data.version = 0.0;
        data.pageNo = pageIndex;
        data.pageSize = size;
        if (queryMode != 1) {
            data.orderColumn = orderColumn;
            data.orderType = orderType;
        }
        ApiService.getApi().getBorrowList(data)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BorrowInfo>() {
                    @Override
                    public void call(BorrowInfo borrowInfo) {
//                            分析返回的原始数据
                        if ("success".equals(borrowInfo.status)) {
                            List<BorrowInfo.DataBean.LoanproductBean> more = borrowInfo.data.loanproduct;
                            // last is the row count before appending, which is the position of the
                            // first new row that setSelection scrolls to. Example: with 6 rows
                            // shown and 6 more appended, last is 6.
                            int last = loanProducts.size();
                            int moreSize = more.size();
                            if (loanProducts != null) {
                                for (int i = 0; i < more.size(); i++) {
                                    loanProducts.add(more.get(i));
                                }

                                // An empty page steps pageIndex back and leaves the list and the
                                // scroll position unchanged.
                                if (more.size() == 0) {
                                    BorrowFragment.this.pageIndex--;

                                } else {
                                    borrow_listview.setSelection(last);
                                    listAdapter.notifyDataSetChanged();

                                }
                            }
                            // Pages hold 6 rows, so a shorter page is taken as the end. Example: 4
                            // rows back sets load-more finished, while 6 rows keeps it open;
                            // onRefresh clears the flag again.
                            if (moreSize < 6) {
                                refreshLayout.setLoadmoreFinished(true);
                            } else {
                                refreshLayout.setLoadmoreFinished(false);
                            }
                            refreshLayout.finishLoadmore();

                        } else {
                            // A failed status keeps load-more available and undoes the increment,
                            // so the same page is requested next time.
                            refreshLayout.setLoadmoreFinished(false);
                            refreshLayout.finishLoadmore();
                            BorrowFragment.this.pageIndex--;
                            CommonUtils.showMyToast(getHostActivity(), borrowInfo.msg, 1000L);

                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        refreshLayout.setLoadmoreFinished(false);
                        refreshLayout.finishLoadmore();
                        BorrowFragment.this.pageIndex--;
                        CommonUtils.showMyToast(getHostActivity(), "连接服务器异常", 2000L);
                    }
                });

    }

    /**
     * Sets up the default query state and starts the first load: all types, default order, page 1
     * of 6 rows, with the default tab highlighted. orderColumn and orderType get amount_max and
     * DESC as stored values, but they are not sent while queryMode is 1.
     */
    private void initData() {
        toolbarIvBack.setVisibility(View.INVISIBLE);
        toolbarTvName.setText("借款");
        productTypes = new ArrayList<>();
        // The all-types entry stands at index 0 before any load succeeds, so the sort tabs and the
        // filter sheet have a type to read even when the first load fails.
        allTypeItem = new BorrowInfo.DataBean.LoanProductInfoTypeListBean();
        allTypeItem.value = "所有类型";
        allTypeItem.name = "所有类型";
        productTypes.add(allTypeItem);
        orderColumn = "amount_max";
        orderType = "DESC";
        pageIndex = 1;
        loanProducts = new ArrayList<>();
        userId = SharedPreferencesPaser.getInstance(getContext()).getUserId();


        queryMode = 1;
        confirmedTypeIndex = 0;
        loadBorrowList("所有类型", "", "", 1, 6);
        updateTabSelection(6);


    }

    /**
     * Shows the type filter as a full-width bottom sheet. Tapping a row writes selectedTypeIndex
     * at once as a tentative choice, and confirmedTypeIndex changes only through the confirm
     * button. Any other way of closing the sheet puts the confirmed value back. Confirming reloads
     * page 1 of the chosen type in default order.
     */
    private void showSelectDialog() {
        final Dialog dialog = new Dialog(getHostActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pop_borrowselect);
        Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(true);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.call_phonestyle);
        // Replacing the window background and zeroing the decor padding removes the dialog's
        // default frame, so the MATCH_PARENT width set below reaches the screen edges.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        final TextView cancel = dialog.findViewById(R.id.borrow_pop_cancel);
        final TextView sure = dialog.findViewById(R.id.borrow_pop_sure);
        final ListView listView = dialog.findViewById(R.id.borrow_pop_listview);
        // With no type list, the sheet is shown without a list adapter or any button handlers.
        if (productTypes == null) {
            dialog.show();
        } else {
            // The sheet opens with the confirmed type marked, not the tentative one.
            final BorrowSelectAdapter borrowSelectAdapter = new BorrowSelectAdapter(productTypes, getHostActivity(), confirmedTypeIndex);
            listView.setAdapter(borrowSelectAdapter);
            // A one-element array gives the anonymous listeners below a flag they can all set and
            // read. The dismiss listener uses it to tell whether the sheet closed through the
            // confirm button.
            final boolean[] sureClick = {false};

            borrowSelectAdapter.setOnSelectListener(new BorrowSelectAdapter.OnSelectListener() {
                @Override
                public void onSelect(int position) {
                    selectedTypeIndex = position;

                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sureClick[0] = false;
                    selectedTypeIndex = confirmedTypeIndex;
                    dialog.dismiss();
                }
            });
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sureClick[0] = true;
                    // The confirmed index is copied before the load, which reads
                    // selectedTypeIndex. queryMode 1 queries the chosen type without sort fields,
                    // and updateTabSelection(6) moves the highlight to the default tab to match.
                    confirmedTypeIndex = selectedTypeIndex;
                    updateTabSelection(6);
                    queryMode = 1;
                    refreshLayout.autoRefresh();

                    Log.i("aaaaaaaaa", productTypes.get(selectedTypeIndex).value + "selectPostion" + selectedTypeIndex);
                    loadBorrowList(productTypes.get(selectedTypeIndex).value, "", "", 1, 6);
                    dialog.dismiss();
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // 未点确定时恢复之前确认的类型
                    if (!sureClick[0]) {
                        selectedTypeIndex = confirmedTypeIndex;
                    }
                }
            });
            dialog.show();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_borrow;
    }




    /**
     * Highlights one tab: 1 quota, 2 rate, 3 term, 4 screen, 6 default, while 5 shows no underline
     * at all. Each case shows only its own underline, resets the other sort tabs' arrows to
     * noselect, and marks the default icon unselected, except 6, which selects it. The chosen sort
     * tab's own arrow is left to the caller, and cases 5 and 6 also reset the screen icon. Values
     * outside 1 to 6 change nothing.
     */
    public void updateTabSelection(int index) {
        switch (index) {
            case 1:
                borrowImageRate2.setImageResource(R.drawable.noselect);
                borrowImageTerm2.setImageResource(R.drawable.noselect);
                borrowQuotaLine.setVisibility(View.VISIBLE);
                borrowScreenLine.setVisibility(View.INVISIBLE);
                borrowTateLine.setVisibility(View.INVISIBLE);
                borrowTermLine.setVisibility(View.INVISIBLE);
                borrowDefaultLine.setVisibility(View.INVISIBLE);
                borrowImageDefault2.setImageResource(R.drawable.dai_icon_moren1);
                break;
            case 2:
                borrowImageQuota2.setImageResource(R.drawable.noselect);
                borrowImageTerm2.setImageResource(R.drawable.noselect);
                borrowQuotaLine.setVisibility(View.INVISIBLE);
                borrowScreenLine.setVisibility(View.INVISIBLE);
                borrowTateLine.setVisibility(View.VISIBLE);
                borrowTermLine.setVisibility(View.INVISIBLE);
                borrowDefaultLine.setVisibility(View.INVISIBLE);
                borrowImageDefault2.setImageResource(R.drawable.dai_icon_moren1);
                break;
            case 3:
                borrowImageQuota2.setImageResource(R.drawable.noselect);
                borrowImageRate2.setImageResource(R.drawable.noselect);
                borrowQuotaLine.setVisibility(View.INVISIBLE);
                borrowScreenLine.setVisibility(View.INVISIBLE);
                borrowTateLine.setVisibility(View.INVISIBLE);
                borrowTermLine.setVisibility(View.VISIBLE);
                borrowDefaultLine.setVisibility(View.INVISIBLE);
                borrowImageDefault2.setImageResource(R.drawable.dai_icon_moren1);
                break;
            case 4:
                borrowImageQuota2.setImageResource(R.drawable.noselect);
                borrowImageRate2.setImageResource(R.drawable.noselect);
                borrowImageTerm2.setImageResource(R.drawable.noselect);
                borrowQuotaLine.setVisibility(View.INVISIBLE);
                borrowScreenLine.setVisibility(View.VISIBLE);
                borrowTateLine.setVisibility(View.INVISIBLE);
                borrowTermLine.setVisibility(View.INVISIBLE);
                borrowDefaultLine.setVisibility(View.INVISIBLE);
                borrowImageDefault2.setImageResource(R.drawable.dai_icon_moren1);
                break;
            case 5:
                borrowImageQuota2.setImageResource(R.drawable.noselect);
                borrowImageRate2.setImageResource(R.drawable.noselect);
                borrowImageTerm2.setImageResource(R.drawable.noselect);
                borrowQuotaLine.setVisibility(View.INVISIBLE);
                borrowScreenLine.setVisibility(View.INVISIBLE);
                borrowTateLine.setVisibility(View.INVISIBLE);
                borrowTermLine.setVisibility(View.INVISIBLE);
                borrowImageScreen2.setImageResource(R.drawable.borrow_no_select);
                borrowDefaultLine.setVisibility(View.INVISIBLE);
                borrowImageDefault2.setImageResource(R.drawable.dai_icon_moren1);
                break;
            case 6:
                borrowImageQuota2.setImageResource(R.drawable.noselect);
                borrowImageRate2.setImageResource(R.drawable.noselect);
                borrowImageTerm2.setImageResource(R.drawable.noselect);
                borrowQuotaLine.setVisibility(View.INVISIBLE);
                borrowScreenLine.setVisibility(View.INVISIBLE);
                borrowTateLine.setVisibility(View.INVISIBLE);
                borrowTermLine.setVisibility(View.INVISIBLE);
                borrowImageScreen2.setImageResource(R.drawable.borrow_no_select);
                borrowDefaultLine.setVisibility(View.VISIBLE);
                borrowImageDefault2.setImageResource(R.drawable.dai_icon_moren2);
                break;
        }
    }

    @Override
    public void initViews(Bundle bundle) {
        // initData must run first, so the type list and product list exist before the listeners
        // set below can read them.
        initData();
        borrow_listview.setDivider(null);
        borrow_listview.setFocusable(false);

        borrow_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes loanProducts directly. That is the list the adapter shows, so
                // the tapped row and the opened detail match.
                BorrowFragment.this.startDetailActivity(
                        BorrowDetailsActivity.class,
                        loanProducts.get(position).name,
                        loanProducts.get(position).id + "");
            }

        });
        borrow_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {


            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The back-to-top button appears once the first visible row is the fourth or later
                // (index 3 or more), and is removed from layout otherwise.
                if (firstVisibleItem > 2) {
                    imageTop.setVisibility(View.VISIBLE);
                } else {
                    imageTop.setVisibility(View.GONE);
                }


            }
        });
        refreshLayout.setRefreshHeader(new ClassicsHeader(getHostActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getHostActivity()));
        refreshLayout.autoRefresh();
        refreshLayout.setEnableAutoLoadmore(true);//启用列表惯性滑动到底部时自动加载更多
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing the finished flag lets load-more run again after a short page has set
                // it.
                BorrowFragment.this.refreshLayout.setLoadmoreFinished(false);
                Log.i("aaaaaaaaaaarefresh", "refresh");

                // In queryMode 1 a pull reloads the confirmed type in default order. Otherwise it
                // repeats the stored type, column and direction from page 1.
                if (queryMode == 1) {

                    loadBorrowList(productTypes.get(selectedTypeIndex).value, "", "", 1, 6);
                } else {
                    loadBorrowList(productTypes.get(selectedTypeIndex).value, orderColumn, orderType, 1, 6);
                }

            }

        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout refreshLayout) {
                // The page request starts 500 ms after load-more triggers. pageIndex is
                // incremented inside the delayed task, just before the request, and
                // loadMoreBorrowList undoes the increment when nothing is added.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex++;
                        if (queryMode == 1) {
                            // Load-more follows the same queryMode rule as onRefresh, so appended
                            // pages keep the type and order of page 1.
                            loadMoreBorrowList(productTypes.get(selectedTypeIndex).value, "", "", pageIndex, 6);
                        } else {
                            loadMoreBorrowList(productTypes.get(selectedTypeIndex).value, orderColumn, orderType, pageIndex, 6);
                        }

                    }
                }, 500L);

            }
        });

    }

    @Override
    protected void lazyLoad() {


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 20000 with RESULT_OK and a true "result" extra reloads userId; every
        // other result is ignored.
        if (requestCode == 20000 && resultCode == Activity.RESULT_OK) {
            boolean result = data.getBooleanExtra("result", false);
            if (result) {
                userId = SharedPreferencesPaser.getInstance(getContext()).getUserId();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPageEnd pairs with onPageStart in onResume under the same page name, so the recorded
        // page time covers the span while this fragment is resumed.
        MobclickAgent.onPageEnd("MainScreen");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainScreen");//统计页面
    }


    @OnClick({R.id.borrow_default, R.id.borrow_text_quota, R.id.borrow_image_quota, R.id.borrow_text_rate, R.id.borrow_image_rate, R.id.borrow_text_term, R.id.borrow_image_term, R.id.borrow_text_screen, R.id.borrow_image_screen, R.id.image_top})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Returning to default order resets the sort fields and the type filter and reloads
            // all types from page 1.
            case R.id.borrow_default:
                // Returning to default order drops the sort fields and the type filter from later
                // requests and reloads all types from page 1.
                queryMode = 1;
                selectedTypeIndex = confirmedTypeIndex = 0;

                updateTabSelection(6);
                loadBorrowList("所有类型", "", "", 1, 6);
                break;
            // With quotaDesc true, every text click sends amount_max DESC and shows borrow_low.
            // Only an icon click turns quotaDesc false, after which the next click sends ASC.
            case R.id.borrow_text_quota:
                queryMode = 2;

                // updateTabSelection(1) runs first because it leaves the quota arrow alone. The
                // branch below then sets that arrow to match the direction sent.
                updateTabSelection(1);
                sortMode = 1;
                orderColumn = "amount_max";
                if (quotaDesc) {
                    orderType = "DESC";
                    refreshLayout.autoRefresh();
                    // The current filter type is kept. At index 0 it is the all-types sentinel,
                    // and no type is sent.
                    loadBorrowList(productTypes.get(selectedTypeIndex).value, "amount_max", "DESC", 1, 6);
                    borrowImageQuota2.setImageResource(R.drawable.borrow_low);


                } else {
                    orderType = "ASC";
                    refreshLayout.autoRefresh();

                    loadBorrowList(productTypes.get(selectedTypeIndex).value, "amount_max", "ASC", 1, 6);
                    borrowImageQuota2.setImageResource(R.drawable.borrow_high);

                }

                break;
            case R.id.borrow_image_quota:
                queryMode = 2;
                orderColumn = "amount_max";
                sortMode = 1;

                updateTabSelection(1);
                if (quotaDesc) {
                    orderType = "DESC";

                    refreshLayout.autoRefresh();
                    loadBorrowList(productTypes.get(selectedTypeIndex).value, "amount_max", "DESC", 1, 6);
                    borrowImageQuota2.setImageResource(R.drawable.borrow_low);


                } else {
                    orderType = "ASC";

                    refreshLayout.autoRefresh();
                    loadBorrowList(productTypes.get(selectedTypeIndex).value, "amount_max", "ASC", 1, 6);
                    borrowImageQuota2.setImageResource(R.drawable.borrow_high);

                }
                // The flag flips after the request, so the next icon click reverses the order just
                // sent. Example: DESC now, ASC next.
                quotaDesc = !quotaDesc;

                break;
            case R.id.borrow_text_rate:
                updateTabSelection(2);
                queryMode = 2;

                sortMode = 2;

                // cost_limit is stored in orderColumn, so refreshes and load-more in queryMode 2
                // keep sorting by rate.
                orderColumn = "cost_limit";
                if (rateDesc) {
                    orderType = "DESC";

                    refreshLayout.autoRefresh();
                    loadBorrowList(productTypes.get(selectedTypeIndex).value, "cost_limit", "DESC", 1, 6);
                    borrowImageRate2.setImageResource(R.drawable.borrow_low);

                } else {
                    orderType = "ASC";

                    refreshLayout.autoRefresh();
                    loadBorrowList(productTypes.get(selectedTypeIndex).value, "cost_limit", "ASC", 1, 6);
                    borrowImageRate2.setImageResource(R.drawable.borrow_high);

                }

                break;
            case R.id.borrow_image_rate:
                updateTabSelection(2);

                sortMode = 2;
                queryMode = 2;

                orderColumn = "cost_limit";
                if (rateDesc) {
                    orderType = "DESC";
                    refreshLayout.autoRefresh();
                    loadBorrowList(productTypes.get(selectedTypeIndex).value, "cost_limit", "DESC", 1, 6);
                    borrowImageRate2.setImageResource(R.drawable.borrow_low);

                } else {
                    orderType = "ASC";

                    refreshLayout.autoRefresh();
                    loadBorrowList(productTypes.get(selectedTypeIndex).value, "cost_limit", "ASC", 1, 6);
                    borrowImageRate2.setImageResource(R.drawable.borrow_high);

                }
                // The flag flips after the request, as with quota, so the following icon click
                // sends the opposite direction.
                rateDesc = !rateDesc;

                break;
            case R.id.borrow_text_term:
                updateTabSelection(3);
                sortMode = 3;

                queryMode = 2;

                // divide_day_number is stored in orderColumn, so refreshes and load-more in
                // queryMode 2 keep sorting by term.
                orderColumn = "divide_day_number";
                if (termDesc) {
                    orderType = "DESC";

                    refreshLayout.autoRefresh();
                    loadBorrowList(productTypes.get(selectedTypeIndex).value, "divide_day_number", "DESC", 1, 6);
                    borrowImageTerm2.setImageResource(R.drawable.borrow_low);

                } else {
                    orderType = "ASC";

                    refreshLayout.autoRefresh();
                    loadBorrowList(productTypes.get(selectedTypeIndex).value, "divide_day_number", "ASC", 1, 6);
                    borrowImageTerm2.setImageResource(R.drawable.borrow_high);

                }

                break;
            case R.id.borrow_image_term:
                updateTabSelection(3);

                sortMode = 3;
                queryMode = 2;

                orderColumn = "divide_day_number";

                if (termDesc) {
                    orderType = "DESC";
                    refreshLayout.autoRefresh();

                    loadBorrowList(productTypes.get(selectedTypeIndex).value, "divide_day_number", "DESC", 1, 6);
                    borrowImageTerm2.setImageResource(R.drawable.borrow_low);

                } else {
                    orderType = "ASC";

                    refreshLayout.autoRefresh();
                    loadBorrowList(productTypes.get(selectedTypeIndex).value, "divide_day_number", "ASC", 1, 6);
                    borrowImageTerm2.setImageResource(R.drawable.borrow_high);

                }

                // The flag flips after the request, so the next term icon click reverses the
                // order.
                termDesc = !termDesc;

                break;
            // Highlights the screen tab and opens the sheet. queryMode becomes 2 before the sheet
            // opens. Confirming sets it back to 1, but cancelling leaves it at 2, so later
            // refreshes send the stored orderColumn and orderType along with the type.
            case R.id.borrow_text_screen:
                borrowImageScreen2.setImageResource(R.drawable.borrow_select);
                updateTabSelection(4);
                queryMode = 2;
                showSelectDialog();
                break;
            case R.id.borrow_image_screen:
                updateTabSelection(4);
                queryMode = 2;

                borrowImageScreen2.setImageResource(R.drawable.borrow_select);
                showSelectDialog();
                break;
            case R.id.image_top:
                // Jumps to the first row. The button is disabled between a first-page request and
                // its successful reply, so it does nothing while a reload is pending.
                borrow_listview.setSelection(0);
                break;
        }
    }
}
