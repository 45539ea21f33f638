/*
 * Asks the asynchronous TipService for the notice tip of a given notice type and passes the result
 * to the caller's TipCallback.
 */
package com.belvolia.jubao.jinjiao.repository;

import android.os.Bundle;
import android.util.Log;

import com.belvolia.fincloud.mobile.frame.core.deliver.ServiceCenter;
import com.belvolia.fincloud.mobile.frame.core.deliver.contract.AsyncDataService;
import com.belvolia.fincloud.mobile.frame.core.deliver.contract.ServiceVisitor;
import com.belvolia.fincloud.mobile.frame.core.exception.UnknownServiceException;

public class TipRepository extends BaseRepository {

    public interface TipCallback {
        void onTip(String tip);
    }
    public static void fetchTip(int noticeType, final TipCallback callback) {
        try {
            AsyncDataService dataService = (AsyncDataService) ServiceCenter.getInstance().findService("jbh.TipService");
            Bundle bundle = new Bundle();
            bundle.putInt("noticeType", noticeType);
            // callback is invoked only from onComplete, because onStart and onError do nothing and
            // an unknown service is only logged; on any failure the callback never fires.
            dataService.start(bundle, new ServiceVisitor<String>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onComplete(String tip) {
                    // The tip is passed on exactly as the service gives it, and callback must be
                    // non-null by this point.
                    callback.onTip(tip);
                }

                @Override
                public void onError(int state, String msg) {

                }
            });
        } catch (UnknownServiceException e) {
            Log.e("TipRepository", "getFilterOptions: ", e);
        }
    }
}
