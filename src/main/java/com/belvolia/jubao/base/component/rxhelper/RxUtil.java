/*
 * Supplies reusable RxJava transformers. One moves subscription to the io scheduler and delivery
 * to the Android main thread. One unwraps a JBHResult into its data or throws a typed error, and
 * one combines both. Errors thrown while unwrapping end the stream through onError, where
 * CommonSubscriber can route them by type.
 */
package com.belvolia.jubao.base.component.rxhelper;

import com.belvolia.jubao.base.network.JBHResult;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class RxUtil {

    /**
     * Work upstream of this runs on io threads, while downstream operators and the observer run on
     * the main thread.
     */
    public static  <T> ObservableTransformer<T,T> schedulerTrans(){

        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.
                        subscribeOn(Schedulers.io()).  //提前在io线程
                        observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static  <T> ObservableTransformer<JBHResult<T>,T> handleResult(){
        return    new ObservableTransformer<JBHResult<T>, T>() {
            @Override
            public ObservableSource<T> apply(Observable<JBHResult<T>> upstream) {
                return upstream.map(new Function<JBHResult<T>, T>() {
                    @Override
                    public T apply(JBHResult<T> ekResult) throws Exception {
                        // A null wrapper is reported with the fixed code 0001.
                        if(ekResult == null)
                            throw new RxApicodeErrorExe("0001", "EkResult为空!");
                        // 1000 is the only code accepted. Any other, for example 2003, becomes an
                        // RxApicodeErrorExe with code "2003" and the server's message.
                        if(ekResult.getCode()!=1000){
                            throw new RxApicodeErrorExe(String.valueOf(ekResult.getCode()),
                                    ekResult.getMsg());
                        }
                        // A successful code with null data raises RxNullResultExe instead of
                        // emitting null.
                        if(ekResult.getData()==null){
                            throw new RxNullResultExe("后台返回result为空！");
                        }
                        return ekResult.getData();
                    }
                });
            }
        };

    }


    /**
     * 封装了handleResult的功能，加上了线程调度
     */
    public static  <T> ObservableTransformer<JBHResult<T>,T> commonTrans(){

        return    new ObservableTransformer<JBHResult<T>, T>() {
            @Override
            public ObservableSource<T> apply(Observable<JBHResult<T>> upstream) {
           // Because map comes after observeOn, the result checks run on the main thread rather
           // than on io.
           return upstream
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Function<JBHResult<T>, T>() {
                        @Override
                        public T apply(JBHResult<T> ekResult) throws Exception {
                            if(ekResult == null)
                                throw new RxApicodeErrorExe("0001", "EkResult为空!");
                            if(ekResult.getCode()!=1000){
                                throw new RxApicodeErrorExe(String.valueOf(ekResult.getCode()),
                                        ekResult.getMsg());
                            }
                            if(ekResult.getData()==null){
                                throw new RxNullResultExe("后台返回result为空！");
                            }
                            return ekResult.getData();
                        }
                    });
            }
        };

    }

}
