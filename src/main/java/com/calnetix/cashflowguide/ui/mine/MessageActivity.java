/*
 * Shows the signed-in user's messages in a pull-to-refresh list and keeps the list in step with
 * the server. initViews(Bundle) reads the phone number and user id from shared preferences and the
 * "from" extra from the intent, then wires up the list and the refresh layout. From then on,
 * onRefresh and onLoadmore set currentPage and previousPage before loadMessages fetches that page
 * into the shared messages list. Taps and long presses go through updateMessageStatus, which sends
 * status "1" or "2" for one message and then changes that row in place. Both back paths finish the
 * activity, and they first set an OK result with result=true when "from" is "mine".
 */
package com.calnetix.cashflowguide.ui.mine;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.calnetix.cashflowguide.R;
import com.calnetix.cashflowguide.api.ApiService;
import com.calnetix.cashflowguide.adapter.MessageListAdapter;
import com.calnetix.cashflowguide.base.RxAppCompatBaseActivity;
import com.calnetix.cashflowguide.datamodel.common.MessageData;
import com.calnetix.cashflowguide.datamodel.mine.MessageInfo;
import com.calnetix.cashflowguide.datamodel.mine.MessageRequestInfo;
import com.calnetix.cashflowguide.datamodel.mine.MessageUpdateRequestInfo;
import com.calnetix.cashflowguide.utils.CommonUtils;
import com.calnetix.cashflowguide.utils.SharedPreferencesPaser;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Lists the user's messages page by page. Tapping an unread item marks it read, and a long press
 * offers deletion. The class also receives the refresh layout's refresh and load-more callbacks.
 */
public class MessageActivity extends RxAppCompatBaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, OnLoadmoreListener, OnRefreshListener {

    @BindView(R.id.toolbar_tv_name)
    TextView toolbarTvName;
    @BindView(R.id.message_listview)
    ListView messageListview;
    @BindView(R.id.message_refreshLayout)
    SmartRefreshLayout messageRefreshLayout;
    @BindView(R.id.message_empty)
    ImageView messageEmpty;
    private Dialog loadingDialog;
    /**
     * Backing list handed to MessageListAdapter. loadMessages fills it, and the click handlers use
     * a ListView position directly as an index into it.
     */
    private List<MessageInfo.DataBean.MessagesBean> messages;
    /**
     * Read from shared preferences in initViews(Bundle) and sent with every list and update
     * request.
     */
    private String userId = "";
    private MessageListAdapter adapter;
    /**
     * 1-based number of the page last asked for. onRefresh resets it to 1 and onLoadmore advances
     * it by one.
     */
    private int currentPage = 1;
    // page to fall back to when a request fails
    private int previousPage = 1;
    /**
     * Page count from the last successful response. It stays 1 until then, so onLoadmore sends no
     * request before page 1 has loaded.
     */
    private int totalPages = 1;
    /**
     * Comes from the intent extra and is null when the extra is absent, which is why both back
     * handlers test for null before comparing.
     */
    private String from = "";
    private String phone = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // updateMessageStatus shows and dismisses this dialog around its requests; page loads use
        // the refresh layout's header and footer instead.
        loadingDialog = CommonUtils.showLoading(this, false);
        phone = SharedPreferencesPaser.getInstance(this).getPhone();
        userId = SharedPreferencesPaser.getInstance(this).getUserId();
        from = getIntent().getStringExtra("from");
        toolbarTvName.setText("消息中心");
        // Calls the private no-argument overload, not this method, so there is no recursion.
        initViews();
    }

    @Override
    public void initData() {

    }

    /**
     * No request is sent from here; page loads start from the callbacks below.
     */
    private void initViews() {
        messages = new ArrayList<>();
        messageListview.setDivider(null);
        messageListview.setFocusable(false);
        messageListview.setOnItemClickListener(this);
        messageListview.setOnItemLongClickListener(this);
        messageRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        messageRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        messageRefreshLayout.autoRefresh();
        // Lets the footer start onLoadmore when the list is scrolled to its end, without a pull.
        messageRefreshLayout.setEnableAutoLoadmore(true);
        messageRefreshLayout.setOnRefreshListener(this);
        messageRefreshLayout.setOnLoadmoreListener(this);
    }

    /**
     * Requests currentPage and appends it to messages, so callers set currentPage and previousPage
     * first. Page 1 first empties the list, then builds a new adapter over it. Later pages only
     * notify and scroll to the first new row: with 20 rows shown and 20 more arriving, countNum is
     * 20 and the selection moves to row 20.
     */
    private void loadMessages() {
        MessageRequestInfo messageRequestInfo = new MessageRequestInfo(userId, currentPage);
        // The request runs on the io scheduler and both callbacks run on the main thread, where
        // they change the views and the messages list.
        ApiService.getApi().getMessages(messageRequestInfo).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<MessageInfo>() {
            @Override
            public void call(MessageInfo messageInfo) {
                // A response counts as a success only with status "success" and non-null data and
                // message list. Anything else goes to the rollback branch.
                if ("success".equals(messageInfo.getStatus()) && messageInfo.getData() != null && messageInfo.getData().getMessages() != null) {
                    // Converted to an int through Integer. For example, a value of 3 lets
                    // onLoadmore request pages 2 and 3.
                    totalPages = new Integer(messageInfo.getData().getTotalPageNum());
                    if (currentPage == 1) {
                        // A refresh replaces the rows instead of adding to them, and the old rows
                        // stay visible until this point.
                        messages.clear();
                    }
                    int countNum = messages.size();
                    // Inserting at index countNum, which equals the list size, appends the new
                    // page to the end.
                    messages.addAll(countNum, messageInfo.getData().getMessages());

                    if (currentPage == 1) {
                        // The adapter is first created here; later pages reuse it through
                        // notifyDataSetChanged.
                        adapter = new MessageListAdapter(messages, MessageActivity.this);
                        messageListview.setAdapter(adapter);
                        messageRefreshLayout.finishRefresh();
                    } else {
                        adapter.notifyDataSetChanged();
                        messageListview.setSelection(countNum);
                        messageRefreshLayout.finishLoadmore();
                    }
                } else {
                    if (currentPage == 1) {
                        messageRefreshLayout.finishRefresh();
                    } else {
                        messageRefreshLayout.finishLoadmore();
                    }
                    // Undoes the page step taken by the caller. For example, if a load-more from 2
                    // to 3 fails, currentPage goes back to 2 and the next load-more asks for 3
                    // again. A failed refresh returns to the page reached before it.
                    currentPage = previousPage;
                    // The toast shows the server's own message text.
                    CommonUtils.showMyToast(MessageActivity.this, messageInfo.getMsg(), 2000);
                }

                // Only a successful response changes totalPages. If a failure leaves currentPage
                // below totalPages, the layout gets setLoadmoreFinished(false) again; otherwise it
                // gets setLoadmoreFinished(true).
                if (currentPage < totalPages) {
                    messageRefreshLayout.setLoadmoreFinished(false);
                } else {
                    messageRefreshLayout.setLoadmoreFinished(true);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On a network error, load-more is enabled again whatever totalPages says, and the
                // page rolls back as in the failure branch above.
                if (currentPage == 1) {
                    messageRefreshLayout.finishRefresh();
                } else {
                    messageRefreshLayout.finishLoadmore();
                }
                messageRefreshLayout.setLoadmoreFinished(false);
                currentPage = previousPage;
                CommonUtils.showMyToast(MessageActivity.this, "连接服务器异常", 2000);
            }
        });
    }

    /**
     * Once currentPage has reached totalPages, this calls finishLoadmore(true) and sends no
     * request. Otherwise it saves the current page for rollback and asks for the next one.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        if (currentPage >= totalPages) {
            refreshlayout.finishLoadmore(true);
        } else {
            previousPage = currentPage;
            currentPage++;
            loadMessages();
        }
    }

    /**
     * Starts again from page 1. The rows shown stay until page 1 arrives, and previousPage keeps
     * the page reached before, so a failed reload rolls currentPage back to it.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        previousPage = currentPage;
        currentPage = 1;
        loadMessages();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only unread rows (status "0") send an update; tapping a row that is already "1" does
        // nothing.
        if ("0".equals(messages.get(position).getStatus())) {
            updateMessageStatus(position, "1");
        }
    }

    /**
     * Confirmation dialog for one row. The status is passed to updateMessageStatus only when the
     * delete view is tapped; the close view sends nothing.
     */
    private void showDeleteDialog(final int position, final String status) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_message_delete);
        // An empty BitmapDrawable replaces the window's default background, so only the layout's
        // own background shows.
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        TextView dialogDelete = dialog.findViewById(R.id.dialog_message_delete_delete);
        TextView dialogClose = dialog.findViewById(R.id.dialog_message_delete_close);

        dialogDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                updateMessageStatus(position, status);
            }
        });
        dialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Returning true consumes the long press, so the item's click handling does not run too.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        showDeleteDialog(position, "2");
        return true;
    }

    /**
     * Sends the new status for the row at position, together with its msgId and type, and changes
     * the local list only after the server answers "success". The position is read again when the
     * answer arrives, so the row is expected to still sit at that index.
     */
    private void updateMessageStatus(final int position, final String status) {
        // The dialog covers the whole request and is dismissed in both callbacks.
        loadingDialog.show();
        MessageUpdateRequestInfo infoUpdate = new MessageUpdateRequestInfo(userId, messages.get(position).getMsgId(), status, messages.get(position).getType());
        ApiService.getApi().updateMessage(infoUpdate).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<MessageData>() {
            @Override
            public void call(MessageData messageData) {
                loadingDialog.dismiss();
                // Any other status dismisses the dialog and leaves the list as it was, with no
                // toast.
                if ("success".equals(messageData.getStatus())) {
                    if ("2".equals(status)) {
                        // Removing the row moves every later row up one index.
                        messages.remove(position);
                        adapter.notifyDataSetChanged();
                    } else if ("1".equals(status)) {
                        // The row is marked read locally, and a readMessage analytics event
                        // carries the phone number and msgId.
                        messages.get(position).setStatus("1");
                        adapter.notifyDataSetChanged();
                        Map<String, String> map = new HashMap<>();
                        map.put("phone+msgId", "手机号：" + phone + ",消息ID:" + messages.get(position).getMsgId());
                        MobclickAgent.onEvent(MessageActivity.this, "readMessage", map);
                    }

                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.i("aaaaaaaaaa", "throwable=" + throwable.getMessage());
                loadingDialog.dismiss();
                CommonUtils.showMyToast(MessageActivity.this, "连接服务器异常", 2000);
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles back here and returns true, so the default back handling in super does not also
        // run.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_DOWN) {
            // When opened from MineFragment with "from" set to "mine", the result=true extra makes
            // that fragment reload its unread count for request code 104.
            if (from != null && "mine".equals(from)) {
                Intent intent = new Intent();
                intent.putExtra("result", true);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The toolbar back button follows the same rules as the back key in onKeyDown.
     */
    @OnClick({R.id.toolbar_iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_iv_back:
                if (from != null && "mine".equals(from)) {
                    Intent intent = new Intent();
                    intent.putExtra("result", true);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    finish();
                }
                break;
        }
    }
}
