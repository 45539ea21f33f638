/*
 * Shows a success screen that loads app resource entries from the main service and displays the
 * image entries of type 28 in a clickable banner. afterInitViews sets up the service and the
 * banner's image loader and then calls loadResources. Results pass through dispatchResources to
 * showBanner, and banner taps go to the home activity. initListeners makes both title-bar buttons
 * close the screen and finishes the card-binding and multiple-auth screens. onDestroy disposes the
 * pending load.
 */
package com.lornera.jubao.ui.account.bindcard;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.eking.curtain.banner.Banner;
import com.eking.curtain.banner.loader.BannerImageLoader;
import com.eking.curtain.banner.listener.OnBannerClickListener;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.AppResourceBean;
import com.lornera.jubao.net.service.MainApi;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.ui.account.open.multiple.MultipleAuthActivity;
import com.lornera.jubao.ui.root.home.AppHomeActivity;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.sobot.chat.utils.ToastUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class DepositoryOpenSuccessActivity extends TitleBarActivity {
    private MainApi repository;

    private Banner banner;

    /**
     * Walks entries in order and sends type 28 entries to showBanner. An entry with a null type
     * ends the whole loop, so later entries are ignored, not just that one. For example, types
     * [28, null, 28] show only the first banner list.
     */
    private void dispatchResources(List<AppResourceBean> appResourceBeans) {
        for (int i = 0; i < appResourceBeans.size(); i++) {
            AppResourceBean bean = appResourceBeans.get(i);
            Integer type = bean.type;
            if (type == null) {
                break;
            }
            switch (type) {
                case 28:
                    showBanner(bean.datalist);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * The fetch runs on an I/O thread and the result arrives on the main thread. The user id is
     * the account's productCode when logged in and null otherwise. Loading is shown on subscribe
     * and hidden on either completion or error. Errors only show a toast of the throwable's
     * message.
     */
    private void loadResources() {
        resourcesDisposable = RxUtils.createObservable(new RxUtils.ResultSupplier<List<AppResourceBean>>() {
            @Override
            public LoadResult<List<AppResourceBean>> fetch() {
                String userId = null;
                if (EkApp.getInstance().isLoggedIn()) {
                    userId = EkApp.getInstance().getAccount().productCode;
                }
                return repository.getAppResources(userId, "");
            }
        }).compose(RxUtils.unwrapResult()).compose(RxUtils.ioToMain())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showLoading();
                    }
                })
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        hideLoading();
                    }
                })
                .subscribe(new Consumer<List<AppResourceBean>>() {
                    @Override
                    public void accept(List<AppResourceBean> appResourceBeans) throws Exception {
                        if (appResourceBeans != null) {
                            dispatchResources(appResourceBeans);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtil.showToast(DepositoryOpenSuccessActivity.this, throwable.getMessage());
                    }
                });

    }

    /**
     * Banner positions match bannerItems because imageUrls is built in the same order, so a tap at
     * position i passes bannerItems.get(i). A null or empty list returns early and leaves the
     * banner's visibility as the layout set it.
     */
    public void showBanner(final List<AppResourceBean.AppResourceItem> bannerItems) {
        if (bannerItems == null || bannerItems.isEmpty()) {
            return;
        }
        banner.setVisibility(View.VISIBLE);
        List<String> imageUrls = new ArrayList<>();
        for (AppResourceBean.AppResourceItem item : bannerItems) {
            imageUrls.add(item.img_src);
        }
        banner.setImages(imageUrls).setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(int position) {
                // Looks up the running home activity and lets it handle the tapped item, so this
                // screen does not act on the item itself.
                AppHomeActivity activity = (AppHomeActivity) ((EkApp) getApplication()).findActivity(AppHomeActivity.class);
                activity.handleAdItem(bannerItems.get(position));
            }
        }).start();
    }

    /**
     * Holds the load subscription so onDestroy can cancel it, which stops its callbacks from
     * touching this activity's views after it is destroyed.
     */
    private Disposable resourcesDisposable;

    @Override
    public void initViews() {
        // The layout must be set before findViewById, otherwise the banner lookup returns null.
        setContentView(R.layout.activity_depository_open_success);
        super.initViews();
        banner = (Banner) findViewById(R.id.banner_open_suc);
        setLeftVisible(true);
        setTitleText("");
        setRightVisible(true);
    }

    @Override
    protected void onDestroy() {
        if (resourcesDisposable != null) {
            resourcesDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void afterInitViews() {
        // The repository must be assigned before loadResources, because the fetch reads it. The
        // banner must already be set by initViews.
        repository = ServiceFactory.getMainService();
        // 设置图片加载器
        banner.setImageLoader(new BannerImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Paths are the img_src strings from showBanner. A null path is skipped, which
                // leaves that image view empty.
                if (path != null)
                    Picasso.with(context).load((String) path).into(imageView);
            }
        });
        loadResources();
    }

    @Override
    public void initListeners() {
        super.initListeners();

        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        rightText.setText("");

        // Both screens are finished through the app's activity tracking, so closing this screen
        // does not lead back to them.
        EkApp.getInstance().finishActivity(WalletBindCardActivity.class);
        EkApp.getInstance().finishActivity(MultipleAuthActivity.class);
    }
}
