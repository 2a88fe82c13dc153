package me.belvevik.beauty.customer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import cn.minolia.simplecache.CacheManager;
import de.greenrobot.event.EventBus;
import rx.plugins.RxJavaPlugins;

/**
 * Robolectric builds a new App for each test in one JVM; this one first clears the JVM-wide state
 * that a real process starts without (the Rx error handler App registers, EventBus subscribers, the
 * cache's open database).
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        try {
            Method reset = RxJavaPlugins.class.getDeclaredMethod("reset");
            reset.setAccessible(true);
            reset.invoke(RxJavaPlugins.getInstance());
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            Field cache = CacheManager.class.getDeclaredField("instance");
            cache.setAccessible(true);
            cache.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
