/*
 * Wraps the customer-side remote calls (SMS code, SMS login, the address list and its changes, and
 * reading and saving the customer profile) as RxJava Observables. Each public method builds an
 * OnSubscribe whose body calls a helper. The helper makes one synchronous call through
 * ApiManager.getApi(), emits the response's data field once and then completes. All of them except
 * getAddresses pass their OnSubscribe to ApiUtils.subscribeWithRetry; getAddresses builds its
 * Observable directly with the IO and main-thread schedulers. Saving the customer also replaces
 * the customer held by App.
 */
package me.belvevik.beauty.customer.biz;

import java.util.List;

import me.belvevik.beauty.common.tool.ApiUtils;
import me.belvevik.beauty.customer.App;
import me.belvevik.beauty.model.object.AuthInfo;
import me.belvevik.beauty.model.object.AuthParam;
import me.belvevik.beauty.model.object.SmsCodeParam;
import me.belvevik.beauty.model.object.customer.Address;
import me.belvevik.beauty.model.object.customer.Customer;
import me.belvevik.beauty.model.object.customer.CustomerPost;
import me.belvevik.beauty.model.remote.ApiManager;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UserBiz {

    /**
     * Nothing is sent until the returned Observable is subscribed, because the request runs inside
     * the OnSubscribe body. Each subscription repeats the request with the captured parameter.
     */
    public static Observable<Void> requestSmsCode(final SmsCodeParam param) {
        return ApiUtils.subscribeWithRetry(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                requestSmsCodeAsync(param, subscriber);
            }
        });
    }

    private static void requestSmsCodeAsync(SmsCodeParam param, Subscriber<? super Void> subscriber) {
        // If getSmsCode throws, neither onNext nor onCompleted is reached. The emitted value is a
        // Void, so the only value it can hold is null.
        subscriber.onNext(ApiManager.getApi().getSmsCode(param).data);
        subscriber.onCompleted();
    }

    public static Observable<AuthInfo> login(final AuthParam param) {
        return ApiUtils.subscribeWithRetry(new Observable.OnSubscribe<AuthInfo>() {
            @Override
            public void call(Subscriber<? super AuthInfo> subscriber) {

                loginAsync(param, subscriber);

            }
        });
    }

    private static void loginAsync(AuthParam param, Subscriber<? super AuthInfo> subscriber) {
        // Emits the AuthInfo taken from the login response once, before completion.
        subscriber.onNext(ApiManager.getApi().loginBySms(param).data);
        subscriber.onCompleted();
    }

    public static Observable<List<Address>> getAddresses() {

        // Uses Observable.create directly with no subscribeWithRetry wrapping. The fetch runs on
        // the IO scheduler and the list is delivered on the Android main thread.
        return Observable.create(new Observable.OnSubscribe<List<Address>>() {
            @Override
            public void call(Subscriber<? super List<Address>> subscriber) {
                fetchAddresses(subscriber);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Package-private rather than private, so code in the same package can drive it with its own
     * Subscriber.
     */
    static void fetchAddresses(Subscriber<? super List<Address>> subscriber) {
        subscriber.onNext(ApiManager.getApi().getAddresses().data);
        subscriber.onCompleted();
    }

    public static Observable<Address> addAddress(final Address address) {
        return ApiUtils.subscribeWithRetry(new Observable.OnSubscribe<Address>() {
            @Override
            public void call(Subscriber<? super Address> subscriber) {

                addAddressAsync(address, subscriber);

            }
        });
    }

    static void addAddressAsync(Address address, Subscriber<? super Address> subscriber) {
        subscriber.onNext(ApiManager.getApi().addAddress(address).data);
        subscriber.onCompleted();
    }

    public static Observable<Void> editAddress(final Address address) {
        return ApiUtils.subscribeWithRetry(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {

                editAddressAsync(address, subscriber);

            }
        });
    }

    static void editAddressAsync(Address address, Subscriber<? super Void> subscriber) {
        // The address's id field selects the record to edit and the whole address is sent as the
        // body, so id must be set before calling editAddress.
        subscriber.onNext(ApiManager.getApi().editAddress(address.id, address).data);
        subscriber.onCompleted();
    }

    public static Observable<Void> deleteAddress(final long addressId) {
        return ApiUtils.subscribeWithRetry(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {

                deleteAddressAsync(addressId, subscriber);

            }
        });
    }

    private static void deleteAddressAsync(long addressId, Subscriber<? super Void> subscriber) {
        // Only the id is sent. The response data is a Void.
        subscriber.onNext(ApiManager.getApi().delAddress(addressId).data);
        subscriber.onCompleted();
    }

    public static Observable<Customer> getCustomer() {
        return ApiUtils.subscribeWithRetry(new Observable.OnSubscribe<Customer>() {
            @Override
            public void call(Subscriber<? super Customer> subscriber) {

                fetchCustomer(subscriber);

            }
        });
    }

    static void fetchCustomer(Subscriber<? super Customer> subscriber) {
        subscriber.onNext(ApiManager.getApi().getMe().data);
        subscriber.onCompleted();
    }

    /**
     * The cache step is chained after the save, so App's customer changes only when the save has
     * emitted. A save whose API call throws leaves the cached customer unchanged.
     */
    public static Observable<Void> saveCustomer(final Customer customer) {
        return ApiUtils.subscribeWithRetry(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {

                saveCustomerAsync(customer, subscriber);

            }
        }).doOnNext(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {

                cacheCustomer(customer, aVoid);

            }
        });
    }

    private static void saveCustomerAsync(Customer customer, Subscriber<? super Void> subscriber) {
        // The Customer is converted to a CustomerPost before sending. The object passed in is the
        // one cached afterwards, not data returned by the server.
        subscriber.onNext(ApiManager.getApi().saveMe(new CustomerPost(customer)).data);
        subscriber.onCompleted();
    }

    private static void cacheCustomer(Customer customer, Void aVoid) {
        // The Void argument is ignored. The customer captured by saveCustomer is the value stored.
        App.getInstance().setCustomer(customer);
    }

}
