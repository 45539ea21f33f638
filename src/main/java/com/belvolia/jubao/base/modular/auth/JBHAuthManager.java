/*
 * Runs an authorization request off the main thread, reports the outcome to an AuthCallback, and
 * routes failure codes to pluggable handlers. doAuth shows a loading dialog, calls
 * AccountRepository.doAuth on an IO thread, and delivers pass or fail on the main thread.
 * CommenCallback sends every failure to handleAuthFail. handleAuthFail offers it to the statically
 * registered handlers in registration order and falls back to a toast.
 */
package com.belvolia.jubao.base.modular.auth;

import android.content.Context;

import com.belvolia.fincloud.mobile.lib.app.ToastUtil;
import com.belvolia.fincloud.mobile.lib.view.progress.Progress;
import com.belvolia.fincloud.mobile.lib.view.progress.ProgressDialogBuilder;
import com.belvolia.jubao.base.network.JBHResult;
import com.belvolia.jubao.base.repository.AccountRepository;
import com.belvolia.jubao.base.view.loading.JBHLoadingBuilder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class JBHAuthManager {

    /**
     * Auth type codes, passed as authType to AccountRepository.doAuth through AuthParam.of.
     */
    public static final int AUTH_TYPE_BINDCARD = 1;
    public static final int AUTH_TYPE_CHARGE = 2;
    public static final int AUTH_TYPE_INVEST = 3;
    public static final int AUTH_TYPE_WIDTHDRAW = 4;
    public static final int AUTH_TYPE_UNBIND = 5;
    public static final int AUTH_TYPE_AUTH = 6;
    public static final int AUTH_TYPE_LOAN = 7;
    public static final int AUTH_TYPE_FUND_OUT = 8;
    public static final int AUTH_TYPE_DEPMOBILE = 9;
    public static final int AUTH_TYPE_LOAN_BORROW = 10;
    public static final int AUTH_TYPE_FUND_IN = 11;
    public static final int AUTH_TYPE_INVEST_RISK = 12;

    /**
     * Shared by all callers. registerAuthHandler appends to it, and handleAuthFail reads it in
     * insertion order.
     */
    private static final List<JBHAuthHandler> handlers = new ArrayList<>();

    public static void doAuth(final Context context, final AuthParam authParam, final AuthCallback callback) {
        // Built from the caller's context before subscribing. It is shown in onSubscribe and
        // cancelled in onComplete or onError.
        final Progress progress = ProgressDialogBuilder.from(context, JBHLoadingBuilder.class).build();
        Observable.create(new ObservableOnSubscribe<JBHResult<String>>() {
            @Override
            public void subscribe(ObservableEmitter<JBHResult<String>> emitter) throws Exception {
                // Runs on Schedulers.io(). A null result becomes an error, which reaches the
                // callback as onFail with code -1 and a null reason, since this bare Throwable has
                // no message.
                JBHResult<String> result = AccountRepository.doAuth(authParam.authType, authParam.productId, authParam.sourceId);
                if (result == null) emitter.onError(new Throwable());
                else emitter.onNext(result);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<JBHResult<String>>() {
            @Override
            public void onSubscribe(Disposable d) {
                progress.show();
            }

            @Override
            public void onNext(JBHResult<String> result) {
                // Code 1000 is the only pass, and its msg goes to onPass as the ticket. Any other
                // code goes to onFail with the server code and msg.
                if (result.getCode() == 1000) callback.onPass(context, result.getMsg());
                else callback.onFail(context, result.getCode(), result.getMsg());
            }

            @Override
            public void onError(Throwable e) {
                // onComplete is not delivered after an error, so the loading dialog is closed here
                progress.cancel();
                callback.onFail(context, -1, e.getMessage());
            }

            @Override
            public void onComplete() {
                progress.cancel();
            }
        });

    }


    public static void handleAuthFail(Context context, int code, String desc) {
        // Only the first handler whose care returns true runs. With A then B both caring about
        // code 5, only A.handle is called. If none cares, desc is shown as a toast.
        boolean handled = false;
        for (JBHAuthHandler handler : handlers) {
            if (handler.care(code)) {
                handler.handle(context, code, desc);
                handled = true;
                break;
            }
        }

        if (!handled) ToastUtil.show(desc);
    }

    public static void registerAuthHandler(JBHAuthHandler authHandler) {
        // Duplicates are judged by concrete class. Two instances of one handler class throw on the
        // second registration. Different classes claiming the same codes are both kept, and the
        // earlier one wins.
        for (JBHAuthHandler h : handlers) {
            if (h.getClass().equals(authHandler.getClass()))
                throw new RuntimeException("already registered: " + authHandler.getClass());
        }
        handlers.add(authHandler);
    }

    public interface AuthCallback {
        void onPass(Context context, String ticket);

        void onFail(Context context, int code, String reason);
    }

    /**
     * Subclasses implement only onPass. Every failure goes through handleAuthFail, including the
     * -1 from doAuth's error path.
     */
    public static abstract class CommenCallback implements AuthCallback {

        @Override
        public void onFail(Context context, int code, String reason) {
            JBHAuthManager.handleAuthFail(context, code, reason);
        }
    }

    /**
     * Built with of plus optional chained setters, e.g.
     * AuthParam.of(AUTH_TYPE_INVEST).withPid("p1").withSourceId(SID_P2P). doAuth reads the private
     * fields directly.
     */
    public static class AuthParam {

        public static final int SID_P2P = 1;
        public static final int SID_TRANSE = 2;
        public static final int SID_COLLECTION = 3;
        public static final int SID_JINJIAO = 4;

        private final int authType;
        private String productId;
        /**
         * Stays -1 unless withSourceId is called, just as productId stays null unless withPid is
         * called.
         */
        private int sourceId = -1;

        private AuthParam(int authType) {
            this.authType = authType;
        }

        public static AuthParam of(int authType) {
            return new AuthParam(authType);
        }

        public AuthParam withPid(String productId) {
            this.productId = productId;
            return this;
        }

        public AuthParam withSourceId(int sourceId) {
            this.sourceId = sourceId;
            return this;
        }

    }

}
