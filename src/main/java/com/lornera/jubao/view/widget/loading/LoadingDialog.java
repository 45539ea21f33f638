package com.lornera.jubao.view.widget.loading;

/**
 * Description: LoadingDialog
 */
public interface LoadingDialog {

    /**
     * 取消loading
     */
    void cancel();

    /**
     * 判断dialog是否显示
     * @return true 显示;false 未显示
     */
    boolean isShowing();

    /**
     * 设置loadingDialog的监听事件
     * @param listener @{@link LoadingDialogListener}
     */
    void setListener(LoadingDialogListener listener);

    /**
     * 显示loading
     */
    void show();
}
