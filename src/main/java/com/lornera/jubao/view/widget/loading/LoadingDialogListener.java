package com.lornera.jubao.view.widget.loading;

/**
 * Description: LoadingDialogListener
 */
public interface LoadingDialogListener {
    /**
     * dialog 显示回调
     * @param dialog @{@link LoadingDialog}
     */
    void onShow(LoadingDialog dialog);

    /**
     * dialog dismiss回调
     * @param dialog @{@link LoadingDialog}
     */
    void onDismiss(LoadingDialog dialog);

}
