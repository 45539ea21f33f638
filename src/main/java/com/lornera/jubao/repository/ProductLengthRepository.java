/*
 * Asks the service registered as "jinjiao.ProductService" for a product count and reports it
 * through LengthCallback: a successful result is cast to Integer and passed on, and an error is
 * reported as 0.
 */
package com.lornera.jubao.repository;

import android.util.Log;

import com.belvolia.fincloud.mobile.frame.core.deliver.ServiceCenter;
import com.belvolia.fincloud.mobile.frame.core.deliver.contract.AsyncDataService;
import com.belvolia.fincloud.mobile.frame.core.deliver.contract.ServiceVisitor;
import com.belvolia.fincloud.mobile.frame.core.exception.UnknownServiceException;
import com.belvolia.jubao.base.repository.JuBaoRepository;

public class ProductLengthRepository extends JuBaoRepository
{
    public static void fetchProductLength(final LengthCallback callback)
    {
        try
        {
            // If no such service is registered, findService throws and the catch below only logs,
            // so the callback is never called.
            AsyncDataService service = (AsyncDataService) ServiceCenter.getInstance().findService("jinjiao.ProductService");
            // Starts the service with null input; results arrive later through the visitor.
            service.start(null, new ServiceVisitor()
            {
                @Override
                public void onStart()
                {
                }

                public void onLengthReceived(Integer size)
                {
                    callback.onLength(size);
                }

                @Override
                public void onComplete(Object data)
                {
                    onLengthReceived((Integer)data);
                }

                @Override
                public void onError(int code, String message)
                {
                    callback.onLength(0);
                }
            });
        }
        catch (UnknownServiceException e)
        {
            Log.e("ProductService", "getProductLength", e);
        }

    }

    /**
     * Receives the count; 0 means the service reported an error.
     */
    public interface LengthCallback
    {

        void onLength(Integer size);
    }
}
