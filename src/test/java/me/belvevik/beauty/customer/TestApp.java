package me.belvevik.beauty.customer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import butterknife.internal.DebouncingOnClickListener;
import cn.minolia.simplecache.CacheManager;
import de.greenrobot.event.EventBus;
import rx.plugins.RxJavaPlugins;

/**
 * Robolectric builds a new App for each test in one JVM; this one first clears the JVM-wide state
 * that a real process starts without (the Rx error handler App registers, EventBus subscribers, the
 * cache's open database, ButterKnife's click debounce left shut by a test that ended on a click).
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        try {
            Method reset = RxJavaPlugins.class.getDeclaredMethod("reset");
            reset.setAccessible(true);
            reset.invoke(RxJavaPlugins.getInstance());
            setStatic(EventBus.class, "defaultInstance", null);
            setStatic(CacheManager.class, "instance", null);
            setStatic(DebouncingOnClickListener.class, "enabled", true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
