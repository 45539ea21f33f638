/*
 * RxFragment base whose showMessage routes to showToast; call them only while attached, since the
 * Toast context comes from getActivity().
 */
package com.lornera.jubao.appbase;

import android.widget.Toast;

import com.trello.rxlifecycle2.components.support.RxFragment;

public class EkFragment extends RxFragment {
    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(String msg) {
        showToast(msg);
    }

}
