/*
 * Loads the cells for one option code off the main thread and hands them to DropMenu. syncOption
 * runs loadOptionCells on the IO scheduler, emits only a non-empty list, and delivers it on the
 * Android main thread. There bindOptionByCode replaces the matching option's cells and rebinds its
 * button. A null or empty result, or an error, leaves the menu unchanged.
 */
package com.belvolia.jubao.base.view.dropmenu;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public abstract class OptionLoader {
    private String optionCode;

    public OptionLoader(String optionCode) {
        this.optionCode = optionCode;
    }

    public void syncOption(final DropMenu dropMenu) {
        Observable.create(new ObservableOnSubscribe<List<DropMenuCell>>() {

            @Override
            public void subscribe(ObservableEmitter<List<DropMenuCell>> emitter) throws Exception {
                // Runs on a background thread, so an implementation may block but must not touch
                // views.
                List<DropMenuCell> cells = loadOptionCells(optionCode);

                if (cells != null && !cells.isEmpty()) {
                    emitter.onNext(cells);
                }

                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<DropMenuCell>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<DropMenuCell> cells) {
                        if (cells != null && !cells.isEmpty()) {
                            // Runs on the main thread, so rebinding the view here is allowed.
                            dropMenu.bindOptionByCode(optionCode, cells);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Receives the code given to the constructor; an exception thrown here reaches onError and is
     * ignored.
     */
    protected abstract List<DropMenuCell> loadOptionCells(String optionCode);
}
