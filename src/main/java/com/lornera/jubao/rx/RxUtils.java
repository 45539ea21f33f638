/*
 * Helpers for building RxJava pipelines around calls that return a LoadResult. They wrap a
 * blocking fetch in an Observable, optionally after a delay. They also move work to the io
 * scheduler with results on the main thread, unwrap a LoadResult into its data or an exception,
 * and bind a stream to a lifecycle. A typical chain is createObservable, then unwrapResult, then
 * ioToMain, then a BaseObserver subscriber.
 */
package com.lornera.jubao.rx;

import android.app.Activity;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.ui.BaseView;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class RxUtils {
    @SuppressWarnings("unchecked")
    public static <T> LifecycleTransformer<T> bindLifecycle(Activity activity) {
        // Only objects that implement LifecycleProvider can be bound. Anything else throws
        // IllegalArgumentException instead of returning an unbound stream.
        if (activity instanceof LifecycleProvider) {
            return ((LifecycleProvider<T>) activity).bindToLifecycle();
        }
        throw new IllegalArgumentException("view isn't activity or fragment");
    }

    @SuppressWarnings("unchecked")
    public static <T> LifecycleTransformer<T> bindLifecycle(BaseView view) {
        if (view instanceof LifecycleProvider) {
            return ((LifecycleProvider<T>) view).bindToLifecycle();
        }
        throw new IllegalArgumentException("view isn't activity or fragment");
    }

    /**
     * The Observable is cold: supplier.fetch runs once per subscription, on whatever thread
     * subscribes. An exception it throws inside create reaches the subscriber's onError.
     */
    public static <T> Observable<LoadResult<T>> createObservable(ResultSupplier<T> supplier) {
        return Observable.create(new ObservableOnSubscribe<LoadResult<T>>() {

            @Override
            public void subscribe(ObservableEmitter<LoadResult<T>> observableEmitter) throws Exception {
                LoadResult<T> result = supplier.fetch();
                observableEmitter.onNext(result);
                observableEmitter.onComplete();
            }
        });
    }

    public static <T> Observable<LoadResult<T>> createDelayedObservable(final ResultSupplier<T> supplier, int delaySeconds) {
        final Observable<LoadResult<T>> source = Observable.create(new ObservableOnSubscribe<LoadResult<T>>() {

            @Override
            public void subscribe(ObservableEmitter<LoadResult<T>> observableEmitter) throws Exception {
                LoadResult<T> result = supplier.fetch();
                observableEmitter.onNext(result);
                observableEmitter.onComplete();
            }
        });
        // timer emits a single tick after delaySeconds, and flatMap then subscribes to source.
        // With 3, for example, fetch runs 3 seconds after subscription on the timer's computation
        // thread, not the io scheduler, even when ioToMain is composed later.
        return Observable.timer(delaySeconds, TimeUnit.SECONDS)
                .flatMap(new Function<Long, ObservableSource<LoadResult<T>>>() {
                    @Override
                    public ObservableSource<LoadResult<T>> apply(Long ignored) throws Exception {
                        return source;
                    }
                });
    }

    public interface ResultSupplier<T> {
        LoadResult<T> fetch();
    }

    /***
     * 用于实现主流程的io到main的自动转换。
     */
    public static <T> ObservableTransformer<T, T> ioToMain() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // subscribeOn decides where the create block and fetch run. observeOn moves
                // onNext, onError and onComplete to the main thread so observers can touch views.
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static <T> ObservableTransformer<LoadResult<T>, T> unwrapResult() {
        return new ObservableTransformer<LoadResult<T>, T>() {
            @Override
            public Observable<T> apply(Observable<LoadResult<T>> upstream) {
                return upstream.map(new Function<LoadResult<T>, T>() {
                    @Override
                    public T apply(LoadResult<T> result) throws Exception {
                        // RxJava 2's map may not return null, so a null result or null data
                        // becomes an explicit exception. ApiException takes the toast path in the
                        // observers, and ApiException2 goes to onMessage.
                        if (result == null) {
                            throw new ApiException("0001", "EkResult为空!");
                        }
                        if (!result.success) {
                            throw new ApiException(result.errorMessage, result.errorCode);
                        }
                        if(result.data==null){
                            throw new ApiException2("后台返回result为空！");
                        }else {
                            return result.data;
                        }
                    }
                });
            }
        };
    }

    // The names other screens call, each the same as the one it returns.

    public static <T> LifecycleTransformer<T> bindView(BaseView view) {
        return bindLifecycle(view);
    }

    public static <T> LifecycleTransformer<T> bindToView(BaseView view) {
        return bindLifecycle(view);
    }

    public static <T> Observable<LoadResult<T>> create(ResultSupplier<T> supplier) {
        return createObservable(supplier);
    }

    public static <T> Observable<LoadResult<T>> fromSupplier(ResultSupplier<T> supplier) {
        return createObservable(supplier);
    }
}
