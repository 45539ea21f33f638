/*
 * Shows a transfer's match code, account name, card number and bank inside a host container, with
 * optional copy buttons, a title bar that collapses the content, and a tips line. Callers go
 * create, then builder setters, then build, then refresh. build inflates and fills the views and
 * sets most visibility. refresh sets the initial expanded state and the bank divider, and attaches
 * every click listener, so none of these listeners exist until it runs. The view keeps its
 * builder, and listeners read builder values at click time, while the texts are fixed when built.
 */
package com.belvolia.jubao.jinjiao.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belvolia.fincloud.mobile.lib.app.ToastUtil;
import com.belvolia.jubao.jinjiao.R;

/**
 * 转账信息管理类：将转账信息布局填充到宿主容器中，并支持折叠与复制各项内容。
 * <p>
 * TransferInfoView
 * .create(context, container)
 * .setCode(code)
 * .setName(name)
 * .setNum(num)
 * .setBank(bank)
 * .build()
 * .refresh();
 */

public class TransferInfoView {

    private final TextView codeText, nameText, numText, bankText;//value
    private final TextView codeCopy, nameCopy, numCopy, bankCopy;//copy
    private final View codeLine, nameLine, numLine, bankLine;//line
    private final View titleLayout;//title
    private final ImageButton arrowButton;//arrow
    private final View contentLayout;//content
    private final View tipsView;//tips
    private TransferInfoBuilder builder;
    /**
     * Whether the content is currently shown: refresh resets it from showContent, and each title
     * click flips it.
     */
    private boolean expanded;

    public static TransferInfoBuilder create(Context context, ViewGroup container) {
        // A null context or container fails at once, before any builder exists.
        if (context == null) {
            throw new RuntimeException("转账信息管理类中context不能为空");
        }
        if (container == null) {
            throw new RuntimeException("转账信息管理类中宿主容器类不能为空");
        }
        return new TransferInfoBuilder(context, container);
    }

    private TransferInfoView(TransferInfoBuilder builder) {
        this.builder = builder;
        // With a non-null root, inflate attaches the layout to the container and returns the
        // container, so the lookups below search the whole container.
        View view = LayoutInflater.from(builder.context).inflate(R.layout.view_jj_transferinfo, builder.container);
        //init views
        codeText = (TextView) view.findViewById(R.id.jj_transferinfo_tv_code);
        nameText = (TextView) view.findViewById(R.id.jj_transferinfo_tv_name);
        numText = (TextView) view.findViewById(R.id.jj_transferinfo_tv_num);
        bankText = (TextView) view.findViewById(R.id.jj_transferinfo_tv_bank);
        codeCopy = (TextView) view.findViewById(R.id.jj_transferinfo_tv_code_copy);
        nameCopy = (TextView) view.findViewById(R.id.jj_transferinfo_tv_name_copy);
        numCopy = (TextView) view.findViewById(R.id.jj_transferinfo_tv_num_copy);
        bankCopy = (TextView) view.findViewById(R.id.jj_transferinfo_tv_bank_copy);
        codeLine = view.findViewById(R.id.jj_transferinfo_view_code);
        nameLine = view.findViewById(R.id.jj_transferinfo_view_name);
        numLine = view.findViewById(R.id.jj_transferinfo_view_num);
        bankLine = view.findViewById(R.id.jj_transferinfo_view_bank);
        titleLayout = view.findViewById(R.id.jj_transferinfo_title_rl);
        arrowButton = (ImageButton) view.findViewById(R.id.jj_transferinfo_title_img);
        contentLayout = view.findViewById(R.id.jj_transferinfo_ll_content);
        tipsView = view.findViewById(R.id.jj_transferinfo_tv_tips);
        //visible or hide
        codeCopy.setVisibility(builder.showCopy ? View.VISIBLE : View.GONE);
        nameCopy.setVisibility(builder.showCopy ? View.VISIBLE : View.GONE);
        numCopy.setVisibility(builder.showCopy ? View.VISIBLE : View.GONE);
        bankCopy.setVisibility(builder.showCopy ? View.VISIBLE : View.GONE);
        codeLine.setVisibility(builder.showCopy ? View.VISIBLE : View.GONE);
        nameLine.setVisibility(builder.showCopy ? View.VISIBLE : View.GONE);
        numLine.setVisibility(builder.showCopy ? View.VISIBLE : View.GONE);
        titleLayout.setVisibility(builder.showTitle ? View.VISIBLE : View.GONE);
        arrowButton.setVisibility(builder.showArrow ? View.VISIBLE : View.GONE);
        // Tips start visible only when both content and tips are enabled, matching the toggle in
        // refresh, which shows tips only together with the content.
        tipsView.setVisibility((builder.showContent && builder.showTips) ? View.VISIBLE : View.GONE);
        //setData
        codeText.setText(builder.code);
        nameText.setText(builder.name);
        numText.setText(builder.num);
        bankText.setText(builder.bank);
    }

    private void copyToClipboard(Context context, String content, String title) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip carries only the plain text under a fixed label; the toast names the field by
        // its title.
        ClipData mClipData = ClipData.newPlainText("Label", content);
        cm.setPrimaryClip(mClipData);
        ToastUtil.show(title + "已经复制到剪切板！");
    }

    public void refresh() {
        // Each call resets expanded to showContent and shows or hides the content to match.
        expanded = builder.showContent;
        contentLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
        //setListeners
        titleLayout.setOnClickListener(!builder.showArrow ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These lines read expanded before it flips at the end. When the content is open,
                // the arrow turns down and the content hides; when it is closed, the arrow turns
                // up and the content shows.
                arrowButton.setImageResource(expanded ? R.drawable.icon_jj_arrow_gray_down : R.drawable.icon_jj_arrow_gray_up);
                contentLayout.setVisibility(expanded ? View.GONE : View.VISIBLE);
                if (builder.showTips) {
                    // Tips follow the content only when showTips is set; otherwise they stay as
                    // the constructor left them.
                    tipsView.setVisibility(!expanded ? View.VISIBLE : View.GONE);
                }
                expanded = !expanded;
            }
        });
        bankLine.setVisibility(!builder.showCopy ? View.GONE : View.VISIBLE);
        // Copy listeners are attached only with showCopy, matching the constructor, which hides
        // the copy views otherwise.
        if (builder.showCopy) {
            codeCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // builder.code is read at click time, so this copies the builder's current
                    // value.
                    copyToClipboard(builder.context, builder.code, "转账匹配码");
                }
            });
            nameCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    copyToClipboard(builder.context, builder.name, "账户名称");
                }
            });
            numCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    copyToClipboard(builder.context, builder.num, "银行卡号");
                }
            });
            bankCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    copyToClipboard(builder.context, builder.bank, "开户银行");
                }
            });
        }
    }

    public static class TransferInfoBuilder {
        private final Context context;
        private final ViewGroup container;
        private String code, name, num, bank;
        /**
         * Copy, title, arrow and tips default to false, so a bare builder shows only the content
         * with its values.
         */
        private boolean showCopy, showTitle, showArrow, showTips;
        private boolean showContent = true;//default is showed

        private TransferInfoBuilder(Context context, ViewGroup container) {
            this.context = context;
            this.container = container;
        }

        public TransferInfoBuilder setCode(String code) {
            this.code = code;
            return this;
        }

        public TransferInfoBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public TransferInfoBuilder setNum(String num) {
            this.num = num;
            return this;
        }

        public TransferInfoBuilder setBank(String bank) {
            this.bank = bank;
            return this;
        }

        public TransferInfoBuilder setShowCopy(boolean showCopy) {
            this.showCopy = showCopy;
            return this;
        }

        public TransferInfoBuilder setShowTitle(boolean showTitle) {
            this.showTitle = showTitle;
            return this;
        }

        public TransferInfoBuilder setShowArrow(boolean showArrow) {
            this.showArrow = showArrow;
            return this;
        }

        public TransferInfoBuilder setShowTips(boolean showTips) {
            this.showTips = showTips;
            return this;
        }

        public TransferInfoBuilder setShowContent(boolean showContent) {
            this.showContent = showContent;
            return this;
        }

        /**
         * Each call inflates another copy of the layout into the same container, and refresh must
         * still be called on the result.
         */
        public TransferInfoView build() {
            return new TransferInfoView(this);
        }
    }
}
