/*
 * Loads product notices and shows the first one in a hint view. loadHints runs a notice query
 * through RxUtils transformers tied to the view and passes each delivered list to the callback
 * held in a field, which is read only when results arrive. bindHint starts loading and then sets a
 * callback that calls showHint.
 */
package com.lornera.jubao.ui.hint;

import android.view.View;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.model.NoticeItem;
import com.lornera.jubao.net.service.MainApi;
import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.ui.AccountProvider;
import com.lornera.jubao.ui.BaseView;
import com.lornera.jubao.util.CommonUtil;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 首页产品TIP数据处理
 */
public class ProductHintPresenter extends AccountProvider
{
	private MainApi repository;
	private BaseView view;
	private HintCallback callback;

	public ProductHintPresenter(BaseView view)
	{
		this.view = view;
		repository = ServiceFactory.getMainService();
	}

	public void loadHints(final int tipType)
	{

		RxUtils.createObservable(new RxUtils.ResultSupplier<List<NoticeItem>>()
		{

			@Override
			public LoadResult<List<NoticeItem>> fetch()
			{
				// An empty product id is sent when there is no session or its summary is null.
				String productId = "";
				if (getSession() != null)
				{
					productId = getSession().toSummary() == null ? "" : getSession().toSummary().productCode;
				}
				return repository.queryNotices(productId, tipType);
			}
		})
				.compose(RxUtils.unwrapResult())
				.compose(RxUtils.ioToMain())
				.compose(RxUtils.bindLifecycle(view))
				.subscribe(new BaseObserver<List<NoticeItem>>(view)
				{
					@Override
					public void onSubscribe(Disposable d)
					{

					}

					@Override
					public void onNext(List<NoticeItem> items)
					{
						dispatchHints(items);
					}

					public void dispatchHints(List<NoticeItem> items)
					{
						// Uses whichever callback is set at delivery time; setCallback must have
						// run by then.
						callback.onHintsLoaded(items);
					}
				});
	}

	public void bindHint(final View hintView, int tipType)
	{
		loadHints(tipType);
		setCallback(new HintCallback()
		{
			@Override
			public void onHintsLoaded(List<NoticeItem> items)
			{
				showHint(items, hintView, false);
			}


		});
	}


	public interface HintCallback
	{
		/***
		 * 加载页码完成
		 *
		 * @param items tip集合
		 */
		void onHintsLoaded(List<NoticeItem> items);

	}

	public void setCallback(HintCallback callback)
	{
		this.callback = callback;
	}

	public void showHint(List<NoticeItem> items, View hintView, boolean isShowLine)
	{
		// A null or empty list leaves the view as it was.
		if (items == null || items.isEmpty())
		{
			return;
		}
		NoticeItem item = items.get(0);
		// Only the first notice is used, and only when its content is not empty.
		if (item != null && !CommonUtil.isEmpty(item.content))
		{
			final TextView warmingText = ((TextView)hintView.findViewById(R.id.tv_warning));
			warmingText.setText(CommonUtil.parseHtml(item.content));
			// The no-more line follows isShowLine; bindHint passes false, hiding it.
			hintView.findViewById(R.id.tv_app_warming_foot_nomore).setVisibility(isShowLine ? View.VISIBLE : View.GONE);
		}
	}
}
