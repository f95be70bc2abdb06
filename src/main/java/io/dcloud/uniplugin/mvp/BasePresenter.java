/*
 * Pairs a view, which attach casts to IView, with a Model built in the constructor. detach clears
 * the Model's pending subscriptions so no callbacks arrive, then drops both references, so
 * requests must come between attach and detach.
 */
package io.dcloud.uniplugin.mvp;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 控制层
 */
public abstract class BasePresenter<V> {
    public Model model;
    public IView view;

    public BasePresenter() {
        model = new Model();
    }

    /**
     * 生命状态
     */
    public void attach(V view){
        this.view = (IView)view;
    }

    public void detach(){
        if (model != null){
            CompositeDisposable compositeDisposable = model.getCompositeDisposable();
            if (compositeDisposable != null){
                compositeDisposable.clear();
            }
            model = null;
        }
        if(view != null){
            view = null;
        }
    }
}
