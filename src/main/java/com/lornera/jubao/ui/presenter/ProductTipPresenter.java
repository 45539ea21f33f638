/*
 * Loads product notices and lets a caller-supplied TipCallback receive them. loadTips reads the
 * product code from the session, queries notices through RxUtils transformers tied to the view,
 * and forwards each delivered list to the callback passed in; createTipCallback builds a callback
 * that writes the first notice into a TextView.
 */
package com.lornera.jubao.ui.presenter;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.model.NoticeItem;
import com.lornera.jubao.net.service.MainApi;
import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.ui.AccountProvider;
import com.lornera.jubao.ui.BaseView;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 首页产品TIP数据处理
 */
public class ProductTipPresenter extends AccountProvider
{
	private MainApi repository;
	private BaseView view;

	public ProductTipPresenter(BaseView view)
	{
		this.view = view;
		repository = ServiceFactory.getMainService();
	}

	public void loadTips(final int tipType, final TipCallback callback)
	{
		RxUtils.createObservable(new RxUtils.ResultSupplier<List<NoticeItem>>()
		{
			@Override
			public LoadResult<List<NoticeItem>> fetch()
			{
				String productId = "";
				// Falls back to an empty product id when there is no session or no summary.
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
					public void onNext(List<NoticeItem> items)
					{
						dispatchTips(items);
					}

					@Override
					public void onSubscribe(Disposable disposable)
					{

					}

					public void dispatchTips(List<NoticeItem> items)
					{
						callback.onTipsLoaded(items);
					}
				});
	}

	public interface TipCallback
	{
		/***
		 * 加载页码完成
		 *
		 * @param items tip集合
		 */
		void onTipsLoaded(List<NoticeItem> items);

	}

	public TipCallback createTipCallback(final TextView tipView)
	{
		// A null TextView yields a null callback rather than one that writes nowhere.
		if (tipView == null)
		{
			return null;
		}
		return new TipCallback()
		{
			@Override
			public void onTipsLoaded(List<NoticeItem> items)
			{
				// Hidden before checking, so a null or empty list, or a first notice without
				// content, leaves the tip hidden.
				tipView.setVisibility(View.GONE);
				if (items != null && !items.isEmpty())
				{
					NoticeItem item = items.get(0);
					if (item != null && item.content != null)
					{
						// Html.fromHtml strips the markup and trim drops surrounding whitespace,
						// so the tip shows plain text.
						tipView.setText(Html.fromHtml(item.content).toString().trim());
						tipView.setVisibility(View.VISIBLE);
					}
				}
			}
		};

	}
}
