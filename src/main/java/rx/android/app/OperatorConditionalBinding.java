/*
 * Passes an observable's events downstream only while a bound reference is still set and a
 * predicate on it holds. Every event rechecks that condition. On the first failure the event is
 * dropped and the reference is cleared, so every later check also fails, and the shared
 * subscription is torn down. In debug builds each dropped event is logged with a stack trace.
 */
package rx.android.app;

import android.util.Log;

import rx.Observable;
import rx.Subscriber;
import rx.android.BuildConfig;
import rx.functions.Func1;
import rx.internal.util.UtilityFunctions;

final class OperatorConditionalBinding<T, R> implements Observable.Operator<T, T> {
  private static final String LOG_TAG = "ConditionalBinding";

  /**
   * Not final, because it is cleared on the first failed check; after that, getBoundRef returns
   * null. If null is passed in, every event is dropped.
   */
  R boundRef;
  final Func1<? super R, Boolean> predicate;

  public OperatorConditionalBinding(R boundRef, Func1<? super R, Boolean> predicate) {
    this.boundRef = boundRef;
    this.predicate = predicate;
  }

  /**
   * With alwaysTrue as the predicate, events pass for as long as the reference given here is not
   * null.
   */
  public OperatorConditionalBinding(R boundRef) {
    this.boundRef = boundRef;
    this.predicate = UtilityFunctions.alwaysTrue();
  }

  @Override
  public Subscriber<? super T> call(final Subscriber<? super T> child) {
    // Built on child, so the two share one subscription list. Calling unsubscribe here therefore
    // also unsubscribes child and whatever it holds.
    return new Subscriber<T>(child) {
      @Override
      public void onCompleted() {
        // When the predicate fails, the terminal event is dropped, the bound reference is let go
        // and the chain is unsubscribed, so its resources are released.
        if (boundRef != null && predicate.call(boundRef)) {
          child.onCompleted();
        } else {
          boundRef = null;
          if (!isUnsubscribed()) unsubscribe();
          if (BuildConfig.DEBUG) {
            // The new Throwable only captures the call stack for the log and is never thrown.
            Log.v(LOG_TAG, "Binding is no longer valid since predicate returns false!",
                new Throwable());
          }
        }
      }

      @Override
      public void onError(Throwable e) {
        // An error that arrives after the binding has lapsed is swallowed rather than delivered to
        // child.
        if (boundRef != null && predicate.call(boundRef)) {
          child.onError(e);
        } else {
          boundRef = null;
          if (!isUnsubscribed()) unsubscribe();
          if (BuildConfig.DEBUG) {
            Log.v(LOG_TAG, "Binding is no longer valid since predicate returns false!",
                new Throwable());
          }
        }
      }

      @Override
      public void onNext(T t) {
        if (boundRef != null && predicate.call(boundRef)) {
          child.onNext(t);
        } else {
          // As for the terminal events, the binding is let go and the chain unsubscribed.
          boundRef = null;
          if (!isUnsubscribed()) unsubscribe();
          if (BuildConfig.DEBUG) Log.v(LOG_TAG, "Unsubscribed", new Throwable());
        }
      }
    };
  }

  R getBoundRef() {
    return boundRef;
  }
}
