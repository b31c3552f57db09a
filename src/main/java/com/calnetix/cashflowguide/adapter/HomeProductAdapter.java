/*
 * Feeds a RecyclerView with loan-product cards taken from one of two home-screen lists, chosen
 * once by the viewType passed to the constructor. onCreateViewHolder inflates one row layout and
 * registers the adapter as its click listener. onBindViewHolder stores the row position as the
 * view's tag and fills the logo, name, applicant count, amount range, rate and up to three feature
 * labels. A click reads that tag back and forwards the view and position to the
 * OnItemClickListener set through setOnItemClickListener, if one has been set.
 */
package com.calnetix.cashflowguide.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calnetix.cashflowguide.R;
import com.calnetix.cashflowguide.datamodel.home.HomeInfo;
import com.calnetix.cashflowguide.utils.CommonUtils;

import java.util.List;

/**
 * Serves as both the adapter and the click handler for every row, so one listener instance is
 * shared by all item views.
 */
public class HomeProductAdapter extends RecyclerView.Adapter<HomeProductAdapter.ProductViewHolder> implements View.OnClickListener {

    private Context context;
    /**
     * Stays fixed for the adapter's lifetime: 1 selects the hot list and any other value selects
     * the new list in every method below.
     */
    private int viewType;
    /**
     * Stays null until setOnItemClickListener is called; clicks before then are dropped.
     */
    private OnItemClickListener listener = null;
    /**
     * Only one of these two lists is assigned, depending on viewType; the other stays null and is
     * never read.
     */
    private List<HomeInfo.DataBean.HotProductBean> hotProducts;
    private List<HomeInfo.DataBean.NewProductBean> newProducts;

    /**
     * The raw List is assigned unchecked, so its elements must match viewType: HotProductBean for
     * 1, NewProductBean otherwise. A mismatch only fails as a ClassCastException at bind time. The
     * list must not be null, because getItemCount calls size() on it.
     */
    public HomeProductAdapter(Context context, List productList, int viewType) {
        this.context = context;
        this.viewType = viewType;
        if (viewType == 1) {
            hotProducts = productList;
        } else {
            newProducts = productList;
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick(v, (int) v.getTag());
        }
    }

    /**
     * Delegates to RecyclerView's default, which ignores the payloads and runs the full
     * two-argument bind.
     */
    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home, parent, false);
        // Attaching the listener here, once per inflated view, lets recycled views keep it without
        // rebinding it.
        view.setOnClickListener(this);
        return new ProductViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        // 保存位置，点击时回传
        holder.itemView.setTag(position);
        if (viewType == 1) {
            // Reading from hotProducts is valid only because viewType 1 guarantees that list was
            // assigned.
            HomeInfo.DataBean.HotProductBean hotProduct = hotProducts.get(position);
            // Caches both the source and the resized image on disk, and shows the queshengtu
            // drawable until the logo loads.
            Glide.with(context).load(hotProduct.getLogo())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.queshengtu)
                    .into(holder.icon);
            holder.nameView.setText(hotProduct.getName());
            // Appends 人 to the raw count string, so "120" shows as "120人".
            holder.numberView.setText(hotProduct.getApplicantNum() + "人");
            // Both bounds pass through CommonUtils.qu0 and are joined with " - " (spaces on both
            // sides), unlike the new-product branch, which uses "-".
            holder.limitView.setText(CommonUtils.qu0(hotProduct.getAmountLimit()) + " - " + CommonUtils.qu0(hotProduct.getAmountMax()));
            holder.dateRateView.setText(CommonUtils.qu0(hotProduct.getCostLimit()) + "%");
            // A null or empty list hides all three labels. Sizes 1 to 3 fill that many labels and
            // hide the rest.
            if (hotProduct.getCharacteristicDesc() == null || hotProduct.getCharacteristicDesc().size() == 0) {
                holder.feature1View.setVisibility(View.GONE);
                holder.feature2View.setVisibility(View.GONE);
                holder.feature3View.setVisibility(View.GONE);
            } else if (hotProduct.getCharacteristicDesc().size() == 1) {
                holder.feature1View.setText(hotProduct.getCharacteristicDesc().get(0));
                holder.feature1View.setVisibility(View.VISIBLE);
                holder.feature2View.setVisibility(View.GONE);
                holder.feature3View.setVisibility(View.GONE);
            } else if (hotProduct.getCharacteristicDesc().size() == 2) {
                holder.feature1View.setText(hotProduct.getCharacteristicDesc().get(0));
                holder.feature2View.setText(hotProduct.getCharacteristicDesc().get(1));
                holder.feature1View.setVisibility(View.VISIBLE);
                holder.feature2View.setVisibility(View.VISIBLE);
                holder.feature3View.setVisibility(View.GONE);
            } else if (hotProduct.getCharacteristicDesc().size() == 3) {
                holder.feature1View.setText(hotProduct.getCharacteristicDesc().get(0));
                holder.feature2View.setText(hotProduct.getCharacteristicDesc().get(1));
                holder.feature3View.setText(hotProduct.getCharacteristicDesc().get(2));
                holder.feature1View.setVisibility(View.VISIBLE);
                holder.feature2View.setVisibility(View.VISIBLE);
                holder.feature3View.setVisibility(View.VISIBLE);
            } else if (hotProduct.getCharacteristicDesc().size() > 3) {
                holder.feature1View.setText(hotProduct.getCharacteristicDesc().get(0));
                holder.feature2View.setText(hotProduct.getCharacteristicDesc().get(1));
                holder.feature3View.setText(hotProduct.getCharacteristicDesc().get(2));
                holder.feature1View.setVisibility(View.VISIBLE);
                holder.feature2View.setVisibility(View.VISIBLE);
                holder.feature3View.setVisibility(View.VISIBLE);
            }
        } else {
            HomeInfo.DataBean.NewProductBean newProduct = newProducts.get(position);
            // Same loading as the hot branch, but the placeholder is the launcher icon instead of
            // queshengtu.
            Glide.with(context).load(newProduct.getLogo())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.ic_launcher)
                    .into(holder.icon);
            holder.nameView.setText(newProduct.getName());
            holder.numberView.setText(newProduct.getApplicantNum() + "人");
            // Unlike the hot branch, the bounds are joined with "-" without spaces.
            holder.limitView.setText(CommonUtils.qu0(newProduct.getAmountLimit()) + "-" + CommonUtils.qu0(newProduct.getAmountMax()));
            holder.dateRateView.setText(CommonUtils.qu0(newProduct.getCostLimit()) + "%");
            // Same feature rules as the hot branch: nothing for null or empty, up to three labels
            // otherwise.
            if (newProduct.getCharacteristicDesc() == null || newProduct.getCharacteristicDesc().size() == 0) {
                holder.feature1View.setVisibility(View.GONE);
                holder.feature2View.setVisibility(View.GONE);
                holder.feature3View.setVisibility(View.GONE);
            } else if (newProduct.getCharacteristicDesc().size() == 1) {
                holder.feature1View.setText(newProduct.getCharacteristicDesc().get(0));
                holder.feature1View.setVisibility(View.VISIBLE);
                holder.feature2View.setVisibility(View.GONE);
                holder.feature3View.setVisibility(View.GONE);
            } else if (newProduct.getCharacteristicDesc().size() == 2) {
                holder.feature1View.setText(newProduct.getCharacteristicDesc().get(0));
                holder.feature2View.setText(newProduct.getCharacteristicDesc().get(1));
                holder.feature1View.setVisibility(View.VISIBLE);
                holder.feature2View.setVisibility(View.VISIBLE);
                holder.feature3View.setVisibility(View.GONE);
            } else if (newProduct.getCharacteristicDesc().size() == 3) {
                holder.feature1View.setText(newProduct.getCharacteristicDesc().get(0));
                holder.feature2View.setText(newProduct.getCharacteristicDesc().get(1));
                holder.feature3View.setText(newProduct.getCharacteristicDesc().get(2));
                holder.feature1View.setVisibility(View.VISIBLE);
                holder.feature2View.setVisibility(View.VISIBLE);
                holder.feature3View.setVisibility(View.VISIBLE);
            } else if (newProduct.getCharacteristicDesc().size() > 3) {
                holder.feature1View.setText(newProduct.getCharacteristicDesc().get(0));
                holder.feature2View.setText(newProduct.getCharacteristicDesc().get(1));
                holder.feature3View.setText(newProduct.getCharacteristicDesc().get(2));
                holder.feature1View.setVisibility(View.VISIBLE);
                holder.feature2View.setVisibility(View.VISIBLE);
                holder.feature3View.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (viewType == 1) {
            return hotProducts.size();
        } else {
            return newProducts.size();
        }
    }

    @Override
    public long getItemId(int id) {
        return super.getItemId(id);
    }

    /**
     * Looks up each child view once per inflated row, so binding does not repeat findViewById.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layout;
        ImageView icon;
        TextView nameView;
        TextView numberView;
        TextView limitView;
        TextView dateRateView;
        TextView feature1View;
        TextView feature2View;
        TextView feature3View;

        public ProductViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.home_layout);
            icon = itemView.findViewById(R.id.home_item_iv_icon);
            nameView = itemView.findViewById(R.id.home_item_tv_name);
            numberView = itemView.findViewById(R.id.home_item_tv_number);
            limitView = itemView.findViewById(R.id.home_item_tv_limit);
            dateRateView = itemView.findViewById(R.id.home_item_tv_daterate);
            feature1View = itemView.findViewById(R.id.home_item_tv_feature1);
            feature2View = itemView.findViewById(R.id.home_item_tv_feature2);
            feature3View = itemView.findViewById(R.id.home_item_tv_feature3);
        }
    }

    /**
     * Receives the clicked row view and the adapter position stored in its tag.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
