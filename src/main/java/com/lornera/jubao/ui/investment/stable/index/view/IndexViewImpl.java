/*
 * Binds a RecyclerView of product groups to an IndexPresenter and turns row clicks and presenter
 * callbacks into Activity launches or routes. The adapter is built with the presenter's product
 * list, so refresh notifies the adapter and hands that list to an optional ProductsCallback.
 * Group-header clicks open a per-type list screen, while product clicks go through the presenter.
 * Both kinds of click then set SensorConstants.ModuleName. For types 8 and 9 an access check runs
 * first; if it fails, an authority screen opens carrying the original target. The context must be
 * an EkBaseActivity for the loading, toast, web-page and guarded launch calls.
 */
package com.lornera.jubao.ui.investment.stable.index.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belvolia.fincloud.mobile.frame.core.router.RoadMap;
import com.belvolia.fincloud.mobile.frame.core.router.Router;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.appbase.EkBaseActivity;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.util.AuthorizeHelper;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.insurance.model.ProductItem;
import com.lornera.jubao.ui.authority.GanNanCheckHelper;
import com.lornera.jubao.ui.authority.InParamsBean;
import com.lornera.jubao.ui.home.CustomLinearLayoutManager;
import com.lornera.jubao.ui.investment.p2p.collective.CollectiveViewActivity;
import com.lornera.jubao.ui.investment.p2p.collective.detail.DetailViewActivity;
import com.lornera.jubao.ui.investment.p2p.list.P2PListActivity;
import com.lornera.jubao.ui.investment.stable.detail.InvIncomeProductDetailActivity;
import com.lornera.jubao.ui.investment.stable.list.ProductListActivity;
import com.lornera.jubao.ui.investment.transfer.detail.InvTransferProductDetailActivity;
import com.lornera.jubao.ui.sensor.SensorConstants;
import com.lornera.jubao.view.activity.ActLoginActivity;
import com.lornera.jubao.view.route.RouteRequest;
import com.lornera.jubao.view.navigation.ARouterNavigator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexViewImpl implements IndexView {
    private Context context;
    private IndexPresenter presenter;
    private OrderListAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Optional; refresh skips it while it is null.
     */
    private ProductsCallback listener;

    /**
     * Only type 0 enables scrolling; every other value leaves it disabled, and type is also passed
     * to the adapter. Nothing loads here. Call configure before reload, because the list type is
     * read when reload runs.
     */
    public IndexViewImpl(Context context, RecyclerView recyclerView, final int type) {
        this.context = context;
        this.recyclerView = recyclerView;

        presenter = new IndexPresenter(this);
        adapter = new OrderListAdapter(context, presenter.getProducts(), type);

        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(context);
        layoutManager.setScrollEnabled(false);
        if (type == 0) {
            layoutManager.setScrollEnabled(true);
        }

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Puts a 10 dp gap, converted to pixels, above every item, including the first.
                outRect.top = CommonUtil.dpToPx(10.0F);
            }
        });
        adapter.setOnGroupClickListener(new OrderIndexView.OnGroupClickListener() {
            @Override
            public void onGroupClick(Integer productType, String productName) {
                // Navigation runs first, then the header-click label is set.
                openTarget(productType, productName);
                reportSensorMoreTitle(productType);
            }
        });
        adapter.setOnProductClickListener(new OrderIndexView.OnProductClickListener() {
            @Override
            public void onProductClick(String productId, Integer productType) {
                // The presenter does the session check and picks the screen by type; the
                // product-click label is set after that call returns.
                presenter.onItemClick(productId, productType);
                reportSensorTitle(productType);
            }
        });
    }

    /**
     * Types 2 and 7 open fixed list screens with no identity check. Type 10 needs a stored
     * identity before routing to the products path. Every other type, including 8 and 9, goes to
     * openProductList with the title.
     */
    private void openTarget(int productType, String title) {
        switch (productType) {
            case 2: {
                context.startActivity(new Intent(getContext(), P2PListActivity.class));
                break;
            }
            case 7: {
                context.startActivity(new Intent(getContext(), CollectiveViewActivity.class));
                break;
            }
            case 10: {
                if (!EkApp.hasStoredIdentity()) {
                    context.startActivity(new EkIntent(getContext(), ActLoginActivity.class));
                } else {
                    Router.getInstance().route(context, "/jinjiao/products");
                }
                break;
            }

            default:
                openProductList(productType, title);
                break;
        }
    }
    /**
     * Maps a product-click type to a label. Types 1 and 3 share one label, and any unlisted type
     * sets it to null, so an earlier label does not carry over in the shared static field.
     */
    private void reportSensorTitle(Integer productType) {
        switch (productType) {
            case 1: {
                SensorConstants.ModuleName = "固收精选";
                break;
            }
            case 2: {
                SensorConstants.ModuleName = "自选投资";
                break;
            }
            case 3: {
                SensorConstants.ModuleName = "固收精选";
                break;
            }
            case 4: {
                SensorConstants.ModuleName = "转让";
                break;
            }
            case 5: {
                SensorConstants.ModuleName = "收益型保险";
                break;
            }
            case 6: {
                SensorConstants.ModuleName = "员工专区";
                break;
            }
            case 7: {
                SensorConstants.ModuleName = "智能投资";
                break;
            }
            default: {
                SensorConstants.ModuleName = null;
                break;
            }
        }
    }

    /**
     * Both checked types need a stored identity; without one, login opens and no check runs. When
     * access is refused, the authority route receives an InParamsBean. That bean holds the
     * more-list path, the product type and the title, so the authority screen knows the original
     * target.
     */
    private void openProductList(int productType, String title) {
        // types 8 and 9 need an access check before the list opens
        if (productType == 8) {
            if (!EkApp.hasStoredIdentity()) {
                context.startActivity(new EkIntent(getContext(), ActLoginActivity.class));
                return;
            } else {
                // On approval the list opens. On error, desc and relativePath are not used, and
                // the bean's type is set to 0.
                AuthorizeHelper.checkStatus(context, EkApp.getUserIdentity(), new AuthorizeHelper.CheckCallback() {
                    @Override
                    public void onApproved() {
                        ProductListActivity.launch(getContext(),productType,title);
                    }

                    @Override
                    public void onError(String desc,String relativePath) {
                        InParamsBean paraBean = new InParamsBean();
                        paraBean.type = 0;
                        paraBean.path = "/invest/stable/more";
                        Map<String, Object> params = new HashMap<>();
                        params.put("productType", productType);
                        params.put("productTypeName", title);
                        paraBean.param = params;
                        ARouterNavigator.getInstance().navigate(getContext(), RouteRequest.builder()
                                .setTag("/activity/authority")
                                .putSerializable("INTENT_KEY_PARAM_COMMEN", paraBean)
                                .build());
                    }
                });
            }
        } else if (productType == 9) {
            if (!EkApp.hasStoredIdentity()) {
                context.startActivity(new EkIntent(getContext(), ActLoginActivity.class));
                return;
            } else {
                // The cast requires an EkBaseActivity context. Here the bean's type is the product
                // type, 9, unlike the type 8 branch, which uses 0.
                GanNanCheckHelper.checkAuthStatus((EkBaseActivity) context, EkApp.getUserIdentity(), productType, new GanNanCheckHelper.GanNanCheckCallback() {
                    @Override
                    public void onAuthorized() {
                        ProductListActivity.launch(getContext(),productType,title);
                    }

                    @Override
                    public void onUnauthorized() {
                        InParamsBean paraBean = new InParamsBean();
                        paraBean.type = productType;
                        paraBean.path = "/invest/stable/more";
                        Map<String, Object> params = new HashMap<>();
                        params.put("productType", productType);
                        params.put("productTypeName", title);
                        paraBean.param = params;
                        ARouterNavigator.getInstance().navigate(getContext(), RouteRequest.builder()
                                .setTag("/activity/authority")
                                .putSerializable("INTENT_KEY_PARAM_COMMEN", paraBean)
                                .build());
                    }
                });
            }
        } else {
            ProductListActivity.launch(getContext(),productType,title);
        }
    }

    /**
     * Same type mapping as reportSensorTitle but with the header-click labels; unlisted types
     * clear the label to null.
     */
    private void reportSensorMoreTitle(Integer productType) {
        switch (productType) {
            case 1: {
                SensorConstants.ModuleName = "固收精选-更多";
                break;
            }
            case 2: {
                SensorConstants.ModuleName = "自选投资-更多";
                break;
            }
            case 3: {
                SensorConstants.ModuleName = "固收精选-更多";
                break;
            }
            case 4: {
                SensorConstants.ModuleName = "转让-更多";
                break;
            }
            case 5: {
                SensorConstants.ModuleName = "收益型保险-更多";
                break;
            }
            case 6: {
                SensorConstants.ModuleName = "员工专区-更多";
                break;
            }
            case 7: {
                SensorConstants.ModuleName = "智能投资-更多";
                break;
            }
            default: {
                SensorConstants.ModuleName = null;
                break;
            }
        }
    }

    @Override
    public void showLoading() {
        ((EkBaseActivity)context).showLoading();
    }

    @Override
    public void refresh() {
        // The adapter was built with the list returned by getProducts, which the presenter refills
        // in place, so a notify is enough to redraw.
        adapter.notifyDataSetChanged();
        if (listener != null) {
            // The callback receives the presenter's own list, not a copy, so changes made through
            // it affect what the adapter shows.
            listener.onProductsLoaded(presenter.getProducts());
        }
    }

    /**
     * Checks the stored identity again, apart from the presenter's session check. Types 8 and 9 go
     * through the same access checks as openProductList but launch detail with flag 1. Their
     * fallback bean carries the product id and type under the INTENT_KEY names. Type 10 routes by
     * path, and every other type launches detail with flag 0.
     */
    @Override
    public void openProduct(final String productId, final int productType) {
        if (!EkApp.hasStoredIdentity()) {
            context.startActivity(new EkIntent(getContext(), ActLoginActivity.class));
            return;
        }

        if (productType == 8) {
            AuthorizeHelper.checkStatus(context, EkApp.getUserIdentity(), new AuthorizeHelper.CheckCallback() {
                @Override
                public void onApproved() {
                    InvIncomeProductDetailActivity.launch(getContext(), productId, productType, 1);
                }

                @Override
                public void onError(String desc,String relativePath) {
                    InParamsBean paraBean = new InParamsBean();
                    paraBean.type = 0;
                    paraBean.path = "/invest/stable/detail";
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("INTENT_KEY_PARAM_COMMEN", productId);
                    params.put("INTENT_KEY_PARAM_COMMENSECOND", productType);
                    paraBean.param = params;
                    ARouterNavigator.getInstance().navigate(getContext(), RouteRequest.builder()
                            .setTag("/activity/authority")
                            .putSerializable("INTENT_KEY_PARAM_COMMEN", paraBean)
                            .build());
                }
            });
        } else if (productType == 9) {
            GanNanCheckHelper.checkAuthStatus((EkBaseActivity) context, EkApp.getUserIdentity(), productType, new GanNanCheckHelper.GanNanCheckCallback() {
                @Override
                public void onAuthorized() {
                    InvIncomeProductDetailActivity.launch(getContext(), productId, productType, 1);
                }

                @Override
                public void onUnauthorized() {
                    InParamsBean paraBean = new InParamsBean();
                    paraBean.type = productType;
                    paraBean.path = "/invest/stable/detail";
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("INTENT_KEY_PARAM_COMMEN", productId);
                    params.put("INTENT_KEY_PARAM_COMMENSECOND", productType);
                    paraBean.param = params;
                    ARouterNavigator.getInstance().navigate(getContext(), RouteRequest.builder()
                            .setTag("/activity/authority")
                            .putSerializable("INTENT_KEY_PARAM_COMMEN", paraBean)
                            .build());
                }
            });
        } else if (productType == 10) {
            // Type 10 goes through the RoadMap router, with productId and productType as extras,
            // instead of an Activity launch.
            RoadMap.Builder.from(getContext(), Uri.parse("/jinjiao/product/detail"))
                    .withExtra("productId", productId)
                    .withExtra("productType", productType)
                    .build().route();
        } else {
            InvIncomeProductDetailActivity.launch(getContext(), productId, productType, 0);
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    public void setListener(ProductsCallback listener) {
        this.listener = listener;
    }

    /**
     * Both values are stored on the presenter. listType takes effect on the next reload, while the
     * filter flag is read when each list result arrives.
     */
    public void configure(boolean filterEnabled, int listType) {
        presenter.setFilterEnabled(filterEnabled);
        presenter.setListType(listType);
    }

    public void reload() {
        // Results come back asynchronously through the presenter's handler and end in refresh or
        // showMessage.
        presenter.loadProducts();
    }

    @Override
    public void openTransferDetail(String productId) {
        // The product id travels under INTENT_KEY_PARAM_COMMEN, and the launch goes through
        // startActivityNeedUser with true.
        EkIntent intent = new EkIntent(getContext(), InvTransferProductDetailActivity.class);
        intent.putExtra("INTENT_KEY_PARAM_COMMEN", productId);
        ((EkBaseActivity)context).startActivityNeedUser(intent, true);
    }

    @Override
    public void hideLoading() {
        ((EkBaseActivity)context).hideLoading();
    }

    @Override
    public void openWebPage(String url) {
        ((EkBaseActivity)context).openWebPageTitled(null, true, url);
    }

    @Override
    public void openDetail(String orderId) {
        // Receives the product id from onItemClick for type 7, under the same extra key as
        // openTransferDetail.
        EkIntent intent = new EkIntent(getContext(), DetailViewActivity.class);
        intent.putExtra("INTENT_KEY_PARAM_COMMEN", orderId);
        ((EkBaseActivity)context).startActivityNeedUser(intent, true);
    }

    @Override
    public void openLogin() {
        context.startActivity(new EkIntent(context, ActLoginActivity.class));
    }

    @Override
    public void showMessage(String msg) {
        ((EkBaseActivity)context).showToast(msg);
    }

    /**
     * Called from refresh after each successful load with non-null data, with the presenter's
     * current list.
     */
    public interface ProductsCallback {
        void onProductsLoaded(List<ProductItem> products);
    }
}
