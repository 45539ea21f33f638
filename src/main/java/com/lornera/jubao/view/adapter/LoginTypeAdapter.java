/*
 * Lists the login types held in a LoanFundLoginInfoBean, one label per row. getCount takes the
 * size of the bean's data list, and each getView call inflates item_loanchooselogintype and writes
 * that entry's label into it.
 */
package com.lornera.jubao.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.beans.loan.LoanFundLoginInfoBean;
import com.lornera.jubao.view.activity.loan.LoanCheckFundLoginTypeActivity;

/**
 * 登录方式列表适配器
 */
public class LoginTypeAdapter extends BaseAdapter {
    /**
     * Overwritten on every getView call, so it only refers to the most recently bound row.
     */
    private TextView labelView;
    private LoanCheckFundLoginTypeActivity activity;
    private LoanFundLoginInfoBean loginInfo;

    public LoginTypeAdapter(LoanCheckFundLoginTypeActivity activity, LoanFundLoginInfoBean loginInfo) {
        this.activity = activity;
        this.loginInfo = loginInfo;
    }

    @Override
    public int getCount() {
        // A null bean gives zero rows; a non-null bean is expected to return a non-null data list.
        return loginInfo == null ? 0 : loginInfo.getData().size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and the convertView passed in is not reused.
        convertView = View.inflate(activity, R.layout.item_loanchooselogintype, null);
        labelView = (TextView) convertView.findViewById(R.id.logintype_tv);
        labelView.setText(loginInfo.getData().get(position).getLabel());
        return convertView;
    }
}
