/*
 * Binds the user's messages to list rows, one row per element of a list shared with the caller.
 * Each bind fills title, content and time through text, which turns null into empty text. It then
 * styles the row by status: only the exact string "0" counts as unread, so a null or any other
 * value shows as read.
 */
package com.calnetix.cashflowguide.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnetix.cashflowguide.R;
import com.calnetix.cashflowguide.datamodel.mine.MessageInfo;

import java.util.List;

/**
 * The message list. Status "0" (unread) shows a bold dark title and the unread mark; any other
 * status shows a plain grey title without the mark.
 */
public class MessageListAdapter extends BaseAdapter {

    private List<MessageInfo.DataBean.MessagesBean> messages;
    private Context context;

    public MessageListAdapter(List<MessageInfo.DataBean.MessagesBean> messages, Context context) {
        this.messages = messages;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MessageInfo.DataBean.MessagesBean message = messages.get(position);
        holder.title.setText(text(message.getTitle()));
        holder.content.setText(text(message.getContent()));
        holder.time.setText(text(message.getCreateTime()));
        // The literal is the receiver, so a null status compares as not equal and does not throw.
        boolean unread = "0".equals(message.getStatus());
        // Mark, weight and colour are each set in both branches, because a recycled row may still
        // carry the other state.
        holder.unreadMark.setVisibility(unread ? View.VISIBLE : View.GONE);
        holder.title.setTypeface(null, unread ? Typeface.BOLD : Typeface.NORMAL);
        holder.title.setTextColor(ContextCompat.getColor(context, unread ? R.color.ui_text_primary : R.color.ui_text_secondary));
        return convertView;
    }

    /**
     * Null shows as empty text; any other value as its string form.
     */
    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * Caches the row's child views; it is stored as the row view's tag.
     */
    static class ViewHolder {
        View unreadMark;
        TextView title;
        TextView content;
        TextView time;

        ViewHolder(View view) {
            unreadMark = view.findViewById(R.id.item_message_unread);
            title = view.findViewById(R.id.item_message_tv_title);
            content = view.findViewById(R.id.item_message_tv_content);
            time = view.findViewById(R.id.item_message_tv_time);
        }
    }
}
