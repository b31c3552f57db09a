/*
 * Lists the product types of a filter sheet and keeps one selected row. The selected index lives
 * in the adapter, and getView colours and marks the row that matches it. A tap on any row moves
 * the index, redraws the list and then tells the listener the new position. The listener is
 * optional and may be set after construction; with none set, a tap only moves the mark.
 */
package com.calnetix.cashflowguide.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnetix.cashflowguide.R;
import com.calnetix.cashflowguide.datamodel.borrow.BorrowInfo;

import java.util.List;

/**
 * The product types of the filter sheet. The adapter handles row taps itself: the tapped row is
 * marked and reported through OnSelectListener.
 */
public class BorrowSelectAdapter extends BaseAdapter {

    private List<BorrowInfo.DataBean.LoanProductInfoTypeListBean> types;
    private Context context;
    /**
     * Position of the marked row; a value outside 0 to count-1 leaves no row marked.
     */
    private int selectedIndex;
    private OnSelectListener onSelectListener;

    /**
     * @param selectedIndex the row marked when the sheet opens
     */
    public BorrowSelectAdapter(List<BorrowInfo.DataBean.LoanProductInfoTypeListBean> types, Context context, int selectedIndex) {
        this.types = types;
        this.context = context;
        this.selectedIndex = selectedIndex;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    @Override
    public int getCount() {
        return types == null ? 0 : types.size();
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_borrow_select, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(types.get(position).name);
        // Only the row whose position equals selectedIndex gets the selected colour and a visible
        // mark; every other row is reset, since a recycled view may have been the selected one.
        boolean selected = position == selectedIndex;
        holder.name.setTextColor(ContextCompat.getColor(context, selected ? R.color.main_bottomtext_select : R.color.ui_text_primary));
        // INVISIBLE keeps the mark's space, so a row's layout doesn't shift when it becomes
        // selected.
        holder.mark.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        // Set on every bind, because a recycled row now stands for another position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is set and the list redrawn before the listener runs, so a listener
                // that reads the adapter already sees the new selection; tapping the marked row
                // again still reports it.
                selectedIndex = position;
                notifyDataSetChanged();
                if (onSelectListener != null) {
                    onSelectListener.onSelect(position);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView name;
        TextView mark;

        ViewHolder(View view) {
            name = view.findViewById(R.id.item_borrow_select_tv_name);
            mark = view.findViewById(R.id.item_borrow_select_tv_mark);
        }
    }

    /**
     * Receives the position of the tapped row.
     */
    public interface OnSelectListener {
        void onSelect(int position);
    }
}
