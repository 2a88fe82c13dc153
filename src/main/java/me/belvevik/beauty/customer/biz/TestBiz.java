/*
 * Exposes two API reads as Observables: a test's detail by id, and a health record that takes no
 * arguments. Each OnSubscribe calls an emit helper that makes one synchronous ApiManager request,
 * emits its data field once and completes, and the whole is passed to ApiUtils.subscribeWithRetry.
 */
package me.belvevik.beauty.customer.biz;

import me.belvevik.beauty.common.tool.ApiUtils;
import me.belvevik.beauty.model.object.Health;
import me.belvevik.beauty.model.object.customer.Test;
import me.belvevik.beauty.model.remote.ApiManager;

import rx.Observable;
import rx.Subscriber;

public class TestBiz {

    public static Observable<Test> getTestDetail(final long id){
        return ApiUtils.subscribeWithRetry(new Observable.OnSubscribe<Test>() {
            @Override
            public void call(Subscriber<? super Test> subscriber) {
                emitTestDetail(id, subscriber);
            }
        });
    }

    static void emitTestDetail(long id, Subscriber<? super Test> subscriber) {
        subscriber.onNext(ApiManager.getApi().getTestDetail(id).data);
        subscriber.onCompleted();
    }

    /**
     * Takes no input; each run of the OnSubscribe makes a fresh request.
     */
    public static Observable<Health> getHealth(){
        return ApiUtils.subscribeWithRetry(new Observable.OnSubscribe<Health>() {
            @Override
            public void call(Subscriber<? super Health> subscriber) {
                emitHealth(subscriber);
            }
        });
    }

    static void emitHealth(Subscriber<? super Health> subscriber) {
        subscriber.onNext(ApiManager.getApi().getHealth().data);
        subscriber.onCompleted();
    }
}
