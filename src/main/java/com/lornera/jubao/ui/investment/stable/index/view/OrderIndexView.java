/*
 * Shows one group of stable products as a title row above a nested list of product rows, and
 * passes title and product taps on to listeners. The three-argument constructor sets up the
 * product list and inner adapter, and bind then copies a group's products into that list and
 * redraws every row. Each row's layout, labels, tags and amount text depend on the product's type,
 * the group's type and listType. The holder shares products, group, listType and context with the
 * inner adapter and row holder classes, which read them when rows are created and bound.
 */
package com.lornera.jubao.ui.investment.stable.index.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.insurance.model.ProductItem;
import com.lornera.jubao.ui.home.CustomLinearLayoutManager;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.view.widget.LineItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class OrderIndexView extends RecyclerView.ViewHolder {
    private LinearLayout titleLayout;
    private TextView titleView;
    private RecyclerView recyclerView;

    private Context context;
    private List<ProductItem.StableProduct> products;
    private ProductAdapter productAdapter;

    /**
     * Type and title are copied from the bound group so the title click listener reports the group
     * shown at click time.
     */
    private Integer type;
    private String title;
    /**
     * Kept so createView can choose a row layout from the group's type.
     */
    private ProductItem group;

    /**
     * Read by the inner adapter and row holder to pick layouts, labels and text colours; the
     * three-argument constructor overwrites this default.
     */
    private int listType = 1;

    private OnProductClickListener productListener;

    /**
     * @param listType item layout mode; 0 also shows tags and field labels
     */
    public OrderIndexView(Context context, View view, int listType) {
        this(view);
        this.context = context;
        products = new ArrayList<>();

        productAdapter = new ProductAdapter();
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(this.context);
        // Scrolling is turned off on the inner layout manager and nested scrolling below, so
        // scroll gestures go to the enclosing list instead of this product list.
        linearLayoutManager.setScrollEnabled(false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(productAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new LineItemDecoration(ContextCompat.getColor(this.context,R.color.primary_line_gray_thick)));
        // Rows are only created once the inner list lays out, after the constructor returns, so
        // createView and ItemViewHolder see this value.
        this.listType = listType;
    }

    /**
     * Used alone, this leaves products and productAdapter unset, so bind needs the three-argument
     * constructor.
     */
    public OrderIndexView(View view) {
        super(view);

        titleLayout = view.findViewById(R.id.llayout_invest_stable_index_group_title);
        titleView = view.findViewById(R.id.tv_invest_stable_index_group_title);
        recyclerView = view.findViewById(R.id.rv_invest_stable_index_product);
    }

    /**
     * The group's products are copied into the holder's own list, not shared, and every row is
     * redrawn; item.products must be non-null, which OrderListAdapter checks before calling.
     */
    public void bind(ProductItem item) {
        group = item;
        titleView.setText(item.title);
        type = item.type;
        title = item.title;

        products.clear();
        products.addAll(item.products);
        productAdapter.notifyDataSetChanged();
    }

    /**
     * The listener reads the type and title fields when tapped, not when set, so a holder rebound
     * to another group reports the new one.
     */
    public void setOnGroupClickListener(final OnGroupClickListener listener) {
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGroupClick(type, title);
            }
        });
    }

    public void setOnProductClickListener(OnProductClickListener onProductClickListener) {
        productListener = onProductClickListener;
    }

    public interface OnProductClickListener{
        public void onProductClick(String code, Integer type);
    }

    public interface OnGroupClickListener {
        public void onGroupClick(Integer type, String title);
    }

    /**
     * Reads the enclosing holder's products, group, listType and context, so a change to any of
     * them affects rows created or bound afterwards.
     */
    class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The cast holds because createViewHolder only ever returns ItemViewHolder.
            final ProductItem.StableProduct product = products.get(position);
            ItemViewHolder itemHolder = (ItemViewHolder) holder;

            // Picks the rate label: types 2 and 7 get the loan rate label, type 5 the settlement
            // label, and every other type, or a null type, the default label.
            if (product.type != null) {
                switch (product.type) {
                    case 2:
                    case 7:
                        bindLoanRate(itemHolder);
                        break;

                    case 5:
                        bindSettlement(itemHolder);
                        break;

                    default:
                        bindDefault(itemHolder);
                }
            } else {
                bindDefault(itemHolder);
            }

            itemHolder.nameView.setText(product.name);
            itemHolder.rateView.setText(product.rate);
            itemHolder.dateView.setText(product.date);

            // Types 8, 9 and 10 show the amount alone; for every other type the "起投" suffix is
            // added, so a formatted amount X reads "X起投".
            boolean tInvest = product.type != null && (product.type == 8 || product.type == 9 || product.type == 10);
            String amount = CommonUtil.formatCompactAmount(product.amount, true);
            itemHolder.amountView.setText(tInvest ? amount : amount + "起投");

            // Layout 0 has its own amount label ("起投金额"), so the amount is shown again without the
            // suffix.
            if(listType == 0){
                itemHolder.amountView.setText(CommonUtil.formatCompactAmount(product.amount, true));

                boolean hotKey = false;
                if (!CommonUtil.isEmpty(product.tag)) {
                    itemHolder.hotkeyView.setVisibility(View.VISIBLE);
                    itemHolder.hotkeyView.setText(product.tag);
                    hotKey = true;
                } else {
                    itemHolder.hotkeyView.setVisibility(View.GONE);
                }

                boolean transfer = false;
                if (product.transferable) {
                    itemHolder.transferView.setVisibility(View.VISIBLE);
                    transfer = true;
                } else {
                    itemHolder.transferView.setVisibility(View.GONE);
                }

                //适配双标签最大宽带
                if(hotKey && transfer) {
                    itemHolder.nameView.setMaxWidth(CommonUtil.dpToPx(165));
                }else if(!hotKey && !transfer){
                    itemHolder.nameView.setMaxWidth(CommonUtil.getScreenWidth() - CommonUtil.dpToPx(80));
                }
                else {
                    itemHolder.nameView.setMaxWidth(CommonUtil.dpToPx(195));
                }
            }

            // Type 4 shows a transfer price. In layout 0 it goes in the amount label and value; in
            // layout 1 there is no label view, so the label is put in front of the amount. Any
            // other listType keeps the amount text set above.
            if (product.type != null && product.type == 4) {
                switch (listType) {
                    case 0:
                        itemHolder.amountNameView.setText("转让价格");
                        itemHolder.amountView.setText(CommonUtil.formatMoney(product.amount, true));
                        break;
                    case 1:
                        itemHolder.amountView.setText("转让价格 " + CommonUtil.formatMoney(product.amount, true));
                        break;
                    default:
                        //无
                        break;
                }
            }

            // A new click listener is set on each bind, and productListener is read at tap time,
            // so a listener set later still receives taps; with none set, taps are ignored.
            itemHolder.view.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if(productListener != null){
                        productListener.onProductClick(product.code, product.type);
                    }
                }
            });
        }

        /**
         * Date and amount labels are only found in layout 0, so they are only set there; the other
         * two label methods follow the same rule.
         */
        private void bindDefault(ItemViewHolder holder) {
            holder.rateNameView.setText("预期年化收益率");
            if (listType == 0) {
                holder.dateNameView.setText("投资期限");
                holder.amountNameView.setText("起投金额");
            }
        }

        private void bindLoanRate(ItemViewHolder holder) {
            holder.rateNameView.setText("预期年化借款利率");
            if (listType == 0) {
                holder.dateNameView.setText("投资期限");
                holder.amountNameView.setText("起投金额");
            }
        }

        private void bindSettlement(ItemViewHolder holder) {
            holder.rateNameView.setText("历史年化结算利率");
            if (listType == 0) {
                holder.dateNameView.setText("期限/锁定期");
                holder.amountNameView.setText("起投金额");
            }
        }

        @Override
        public int getItemCount() {
            return products.size();
        }

        /**
         * The layout follows the group's type, not the product's. In layout 0, group types 8 and 9
         * get the cgfae layout and others the inv layout. In layout 1, types 8, 9 and 10 get the
         * cgfae layout and others the plain one. Any other listType gets the inv layout. With no
         * group bound, isCgfae is false.
         */
        public View createView(ViewGroup parent) {
            View view;
            boolean isCgfae = group != null && (group.type == 8  || group.type == 9);
            switch (listType) {
                case 0:
                    if (isCgfae) {
                        view = LayoutInflater.from(context).inflate(R.layout.item_invest_stable_index_item_cgfae, parent, false);
                    }else {
                        view = LayoutInflater.from(context).inflate(R.layout.item_invest_stable_index_item_inv, parent, false);
                    }
                    break;
                case 1:
                    if (isCgfae) {
                        view = LayoutInflater.from(context).inflate(R.layout.item_invest_stable_index_item_cgfae, parent, false);
                    }else {
                        if (group.type == 10) {
                            view = LayoutInflater.from(context).inflate(R.layout.item_invest_stable_index_item_cgfae, parent, false);
                        } else {
                            view = LayoutInflater.from(context).inflate(R.layout.item_invest_stable_index_item, parent, false);
                            }
                        }
                    break;
                default: {
                    view = LayoutInflater.from(context).inflate(R.layout.item_invest_stable_index_item_inv, parent, false);
                }
            }
            return view;
        }

        public ItemViewHolder createViewHolder(ViewGroup parent) {
            ItemViewHolder holder = new ItemViewHolder(createView(parent));
            // A holder that cannot be recycled is not put back into the pool for reuse, so rows
            // get new views whose layout matches the group that is bound now.
            holder.setIsRecyclable(false);
            return holder;
        }
    }

    /**
     * Holds the views of one product row. The tag, transfer and date and amount label views are
     * only looked up in layout 0 and stay null otherwise, which is why the binding code checks
     * listType before using them.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private View view;

        private TextView nameView;
        private TextView rateView;
        private TextView dateView;
        private TextView amountView;

        private TextView rateNameView;
        private TextView hotkeyView;
        private TextView transferView;
        private TextView amountNameView;
        private TextView dateNameView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            view = itemView;

            nameView = itemView.findViewById(R.id.tv_invest_stable_index_item_title);
            rateView = itemView.findViewById(R.id.tv_invest_stable_index_item_rate);
            dateView = itemView.findViewById(R.id.tv_invest_stable_index_item_date);
            amountView = itemView.findViewById(R.id.tv_invest_stable_index_item_amt);
            rateNameView = itemView.findViewById(R.id.tv_invest_stable_index_item_rate_name);

            // Only layout 0 has the hot tag, transfer tag and field labels.
            if(listType == 0){
                hotkeyView = itemView.findViewById(R.id.tv_invest_stable_index_item_hotkey);
                transferView = itemView.findViewById(R.id.tv_invest_stable_index_item_transe);
                dateNameView = itemView.findViewById(R.id.tv_invest_stable_index_item_date_name);
                amountNameView = itemView.findViewById(R.id.tv_invest_stable_index_item_amt_name);
            }

            // Sets the name colour for layouts 0 and 1; any other listType keeps the layout's own
            // colour.
            if(listType == 0){
                nameView.setTextColor(ContextCompat.getColor(context, R.color.primary_txt_gray_heavy));
            }else if(listType == 1){
                nameView.setTextColor(ContextCompat.getColor(context, R.color.primary_txt_gray_thick));
                nameView.setHintTextColor(ContextCompat.getColor(context, R.color.primary_txt_gray_mid));
            }
        }
    }
}
