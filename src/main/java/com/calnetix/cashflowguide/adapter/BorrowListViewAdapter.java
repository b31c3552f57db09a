/*
 * Binds loan products to ListView rows: getView inflates item_borrow only for a new row view,
 * keeps its child views in a ViewHolder stored as the view's tag, and refills every field on each
 * bind. The product list is shared with the caller, so the caller changes it and then calls
 * notifyDataSetChanged for the rows to follow. Each row shows the logo loaded through Glide, the
 * name, the amount range, the rate, the applicant count and up to three feature lines.
 */
package com.calnetix.cashflowguide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calnetix.cashflowguide.R;
import com.calnetix.cashflowguide.datamodel.borrow.BorrowInfo;
import com.calnetix.cashflowguide.utils.CommonUtils;

import java.util.List;

/**
 * One row per loan product. The list is held by reference, so rows appended by the caller show
 * after notifyDataSetChanged; row i is always list.get(i).
 */
public class BorrowListViewAdapter extends BaseAdapter {

    private List<BorrowInfo.DataBean.LoanproductBean> products;
    private Context context;

    public BorrowListViewAdapter(List<BorrowInfo.DataBean.LoanproductBean> products, Context context) {
        this.products = products;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so an adapter built before the data arrives shows an
        // empty list.
        return products == null ? 0 : products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it follows row order, not the product.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new view is inflated and given a holder; a recycled view already carries its
        // holder in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_borrow, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BorrowInfo.DataBean.LoanproductBean product = products.get(position);
        // Glide caches the image on disk and shows the placeholder while the logo loads.
        Glide.with(context).load(product.logo)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.queshengtu)
                .into(holder.logo);
        holder.name.setText(product.name);
        // Both limits pass through CommonUtils.qu0 and are joined by a hyphen into one range text.
        holder.amount.setText(CommonUtils.qu0(product.amountLimit) + "-" + CommonUtils.qu0(product.amountMax));
        holder.rate.setText(CommonUtils.qu0(product.costLimit) + "%");
        holder.number.setText(product.applicantNum + "人");
        // Rows are recycled, so each of the three slots is set on every bind.
        List<String> features = product.characteristicDesc;
        TextView[] featureViews = {holder.feature1, holder.feature2, holder.feature3};
        // With two features, slots 1 and 2 get text and are shown, and slot 3 is hidden; with a
        // null list all three are hidden.
        for (int i = 0; i < featureViews.length; i++) {
            if (features != null && i < features.size()) {
                featureViews[i].setText(features.get(i));
                featureViews[i].setVisibility(View.VISIBLE);
            } else {
                featureViews[i].setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Holds the row's child views so a recycled row needs no new findViewById lookups.
     */
    static class ViewHolder {
        ImageView logo;
        TextView name;
        TextView number;
        TextView amount;
        TextView rate;
        TextView feature1;
        TextView feature2;
        TextView feature3;

        ViewHolder(View view) {
            logo = view.findViewById(R.id.item_borrow_iv_logo);
            name = view.findViewById(R.id.item_borrow_tv_name);
            number = view.findViewById(R.id.item_borrow_tv_number);
            amount = view.findViewById(R.id.item_borrow_tv_amount);
            rate = view.findViewById(R.id.item_borrow_tv_rate);
            feature1 = view.findViewById(R.id.item_borrow_tv_feature1);
            feature2 = view.findViewById(R.id.item_borrow_tv_feature2);
            feature3 = view.findViewById(R.id.item_borrow_tv_feature3);
        }
    }
}
