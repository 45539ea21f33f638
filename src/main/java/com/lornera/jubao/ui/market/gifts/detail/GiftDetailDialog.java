/*
 * A centered popup dialog that lists gift detail strings, one per row. The constructor stores the
 * list and the context. initViews then wires the close button and attaches a vertical
 * RecyclerView, whose adapter createAdapter builds over that same list. Width, gravity and the
 * window animation are supplied through the BaseDialog overrides.
 */
package com.lornera.jubao.ui.market.gifts.detail;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.adapter.CommonAdapter;
import com.lornera.jubao.appbase.adapter.CommonViewHolder;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.view.widget.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public class GiftDetailDialog extends BaseDialog{

    private List<String> giftList = new ArrayList<>();
    private CommonAdapter<String> adapter;
    private RecyclerView recyclerView;
    private Button closeButton;
    private Context context;


    public GiftDetailDialog(Context context, int height, List<String> giftList) {
        super(context, height);
        this.giftList = giftList;
        this.context = context;
    }



    @Override
    public int getDialogWidth() {
        // 240 dp is converted to pixels so the dialog keeps the same physical width across screen
        // densities.
        return CommonUtil.dpToPx(240.0F);
    }

    @Override
    public void initViews(View convertView) {

        // Tapping outside the dialog dismisses it, and so does the close button below.
        setCanceledOnTouchOutside(true);

        recyclerView = (RecyclerView) convertView.findViewById(R.id.ll_gift_pack_detail);

        closeButton = (Button) convertView.findViewById(R.id.ibtn_close);

        closeButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);

    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getAnimationStyle() {
        return android.R.style.Animation_Dialog;
    }

    /**
     * Each string in giftList becomes one row of item_gift_detail_window, written into its
     * tv_gift_pack_detail text view; the adapter is built over the list given to the constructor.
     */
    protected CommonAdapter<String> createAdapter() {
        return new CommonAdapter<String>(context,R.layout.item_gift_detail_window,giftList) {
            @Override
            public void convert(CommonViewHolder holder, String giftInfo) {
                holder.setText(R.id.tv_gift_pack_detail,giftInfo);
            }
        };
    }

}
