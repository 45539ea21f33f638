/*
 * Shows the user's invite reward totals and invite count, loading first from a JSON copy stored
 * under SP_MAIN_CACHE_MY_INVITE and then from a keyed server request. initData draws the cached
 * bean if it parses and then refreshes silently; with no usable cache it fetches with error text
 * shown. The callback decodes the reply with Des2.decodeValue, and a JSON object that differs from
 * resultJson replaces the cache, resultBean and the screen. resultJson is passed as it is to the
 * history, settlement and invite screens.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.domain.InviteParserBean;

import java.util.LinkedHashMap;

/**
 * 我的邀请
 */
public class MyInviteActivity extends BaseActivity {

    private LinearLayout contentLayout;// 内容布局
    private TextView moneyTV;// 结算金额
    private TextView jiangliTV;// 累计奖励
    private LinearLayout mancountLayout;// 邀请人数布局
    private TextView mancountTV;// 邀请人数
    private LinearLayout jiesuanLayout;// 结算模块
    private LinearLayout ruleLayout;// 奖励规则模块
    /**
     * Raw JSON kept alongside resultBean so each new reply can be compared with it and other
     * activities receive the text without re-serialising.
     */
    private String resultJson;// 网络解析返回的json
    private InviteParserBean resultBean;// 网络解析bean类

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_invite);

        contentLayout = (LinearLayout) findViewById(R.id.my_invite_content_layout);
        moneyTV = (TextView) findViewById(R.id.my_invite_money_tv);
        jiangliTV = (TextView) findViewById(R.id.my_invite_jiangli_tv);
        mancountLayout = (LinearLayout) findViewById(R.id.my_invite_mancount_layout);
        mancountTV = (TextView) findViewById(R.id.my_invite_mancount_tv);
        jiesuanLayout = (LinearLayout) findViewById(R.id.my_invite_jiesuan_lay);
        ruleLayout = (LinearLayout) findViewById(R.id.my_invite_rule_lay);

        mancountLayout.setOnClickListener(this);
        jiesuanLayout.setOnClickListener(this);
        ruleLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTitle("我的奖励");
        showBackBtn();
        String oldCache = Utility.getStringFromMainSP(this, "SP_MAIN_CACHE_MY_INVITE");
        InviteParserBean oldBean = null;
        // A cache that is empty or fails to parse leaves oldBean null, so the screen falls back to
        // a non-silent load.
        if (Utility.isNotNull(oldCache)) {
            try {
                oldBean = new Gson().fromJson(oldCache, InviteParserBean.class);
            } catch (Exception e) {
                LogTool.e(TAG, e);
            }
        }
        if (oldBean != null) {
            resultJson = oldCache;
            resultBean = oldBean;
            setContent();
            // The cached content is already on screen, so the refresh runs silently: error text is
            // not toasted, and isSilent is also passed on to the request call.
            getData(true);
        } else {
            getData(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_invite_mancount_layout:// 邀请人数
                // The history screen opens only when the invite list has at least one entry;
                // otherwise a toast reports there is no history.
                if (!(resultBean.getInvite_lists() != null && resultBean.getInvite_lists().size() > 0)) {
                    showToastShort(getResources().getString(R.string.no_invitaion_history));
                } else {
                    startActivity(new Intent(MyInviteActivity.this, InviteHistoryActivity.class).putExtra("KEY_VALUE", resultJson));
                }
                break;
            case R.id.my_invite_jiesuan_lay:// 结算明细
                startActivity(new Intent(MyInviteActivity.this, InvitedDetailActivity.class).putExtra("KEY_JSON", resultJson));
                break;
            case R.id.my_invite_rule_lay:// 奖励规则
                startActivity(new Intent(MyInviteActivity.this, WebPageActivity.class).putExtra("KEY_TITLE", "奖励规则").putExtra("KEY_URL", "http://wechat.company.example/market/invite/rule"));
                break;
        }
    }

    /**
     * 给界面赋值
     */
    private void setContent() {
        try {
            moneyTV.setText(new StringBuilder().append(Utility.getPriceValue(resultBean.getSettled_reward())).append("元").toString());
            jiangliTV.setText(new StringBuilder().append(Utility.getPriceValue(resultBean.getTotal_reward())).append("元").toString());
            mancountTV.setText(new StringBuilder().append(resultBean.getInvite_count()).append("人").toString());

            // 立即邀请按钮
            showRightBtn("立即邀请", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MyInviteActivity.this, ImmediatelyInvitedActivity.class).putExtra("KEY_JSON", resultJson));
                }
            });

            // The content stays hidden until the first bean, cached or fetched, has been drawn.
            contentLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            LogTool.e(TAG, e);
        }
    }

    /**
     * 获取数据
     */
    private void getData(final boolean isSilent) {
        try {
            // 构建网络请求bean
            RequestBean rb = new RequestBean();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
            map.put("uid", Des2.encode(Utility.getCurrentAccount(MyInviteActivity.this).getCustomerId()));
            rb.setRequestDataMap(map);
            rb.setContext(MyInviteActivity.this);
            rb.setKey("totalTotalappinviteinfo");

            serverDataManager.getDataFromServerSoapMagento(rb, new DataCallback<Object>() {

                @Override
                public void processData(int httpCode, Object paramObject, String message) {
                    try {
                        if (Utility.isNotNull(message)) {
                            String dataResult = Des2.decodeValue(message);
                            // Only a decoded reply starting with { is treated as data; any other
                            // text is treated as a message for the user.
                            if (dataResult.startsWith("{")) {
                                // An identical reply skips the cache write, the parse and the
                                // redraw, so when the server returns exactly the cached text the
                                // screen is left untouched.
                                if (resultJson == null || !resultJson.equals(dataResult)) {
                                    resultJson = dataResult;
                                    Utility.saveStringToMainSP(MyInviteActivity.this, "SP_MAIN_CACHE_MY_INVITE", dataResult);
                                    resultBean = new Gson().fromJson(dataResult, InviteParserBean.class);
                                    setContent();
                                }
                            } else {
                                // In a silent refresh the message is dropped, so cached data stays
                                // on screen without an error popping up.
                                if (!isSilent) {
                                    showToastShort(dataResult);
                                }
                            }
                        }
                    } catch (Exception e) {
                        LogTool.e(TAG, e);
                    }
                }
            }, isSilent);
        } catch (Exception e) {
            LogTool.e(TAG, e);
        }
    }
}
