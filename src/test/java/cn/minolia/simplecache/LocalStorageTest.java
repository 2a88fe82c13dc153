/*
 * Robolectric tests of the app's local storage. They cover the CacheManager key/value table,
 * including its trim when the singleton is rebuilt, and whether FileUtils.writeStreamToFile
 * reports success for a stream that breaks. They also check the image loader's disk cache limit
 * and the preference loaders that store whole objects and strings. CacheManager and ImageLoader
 * are reached through their process-wide instances, so each test works on whatever state those
 * singletons hold when it runs.
 */
package cn.minolia.simplecache;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

import bz.tsung.android.objectify.NoSuchPreferenceFoundException;
import bz.tsung.android.objectify.ObjectPreferenceLoader;
import bz.tsung.android.objectify.StringPreferenceLoader;
import me.belvevik.beauty.common.tool.FileUtils;
import me.belvevik.beauty.customer.TestSupport;
import me.belvevik.beauty.model.object.customer.Customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The cache over SQLite, the image disk cache, files written from streams and the stored objects in preferences. */
@RunWith(RobolectricTestRunner.class)
public class LocalStorageTest {

    @Test
    public void cachePutsReplacesReadsAndRemoves() {
        CacheManager cache = CacheManager.getInstance();
        // Putting the same key twice replaces the value instead of adding a row, which is why
        // remove reports exactly 1 deleted row.
        cache.put("shop_cart_", "[1]");
        cache.put("shop_cart_", "[1,2]");
        assertEquals("[1,2]", cache.getContent("shop_cart_"));
        assertEquals(1, cache.remove("shop_cart_"));
        assertNull(cache.getContent("shop_cart_"));
    }

    @Test
    public void cacheTrimsTheOlderHalfPastFiveHundredRowsOnTheNextStart() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // 501 rows is one past the 500-row threshold, enough to make the next start trim.
        for (int i = 0; i < 501; i++) {
            CacheManager.getInstance().put("key" + i, "v" + i);
        }
        // The private static instance is cleared by reflection and init is called again, which
        // rebuilds the manager as a new process would; the trim runs during that rebuild.
        Field instance = CacheManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        CacheManager.init(context);
        // The rows before the cut-off row are gone and every row from it on stays.
        int first = 0;
        while (CacheManager.getInstance().getContent("key" + first) == null) first++;
        // At least the first row must have been dropped, so the trim really happened.
        assertTrue(first > 0);
        for (int i = first; i < 501; i++) {
            assertEquals("v" + i, CacheManager.getInstance().getContent("key" + i));
        }
    }

    @Test
    public void aStreamThatFailsMidwayIsNotReportedWritten() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "area.db");
        // Yields four 'a' bytes and then throws on the fifth read, like a download cut off
        // partway.
        InputStream dropped = new InputStream() {
            int left = 4;

            @Override
            public int read() throws IOException {
                if (left-- <= 0) throw new IOException("connection reset");
                return 'a';
            }
        };
        // A partial write must return false; the following write of a complete two-byte stream to
        // the same file returns true, so a failed attempt does not block a later one.
        assertFalse(FileUtils.writeStreamToFile(dropped, target, true));
        assertTrue(FileUtils.writeStreamToFile(new ByteArrayInputStream(new byte[]{1, 2}), target, true));
    }

    @Test
    public void imageDiskCacheKeepsAtMostAHundredFiles() throws Exception {
        DiskCache disk = ImageLoader.getInstance().getDiskCache();
        // 101 distinct URLs, one more than the cache may keep.
        for (int i = 0; i < 101; i++) {
            disk.save("http://127.0.0.1/files/" + i + ".jpg", new ByteArrayInputStream(new byte[]{1}), null);
        }
        // waitFor reruns the count, idling the main looper between tries, until at most 100 of the
        // 101 images remain or 10 s pass.
        TestSupport.waitFor(() -> {
            int kept = 0;
            for (int i = 0; i < 101; i++) {
                File image = disk.get("http://127.0.0.1/files/" + i + ".jpg");
                // A null result or a file that no longer exists both count as evicted.
                if (image != null && image.exists()) kept++;
            }
            return kept <= 100;
        });
    }

    @Test
    public void storedObjectsSurviveANewLoaderAndMissingOnesThrow() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Customer customer = new Customer();
        customer.id = 7;
        customer.nickname = "Lin";
        // A separate loader is used for save and for load, so the loaded values must come from the
        // preferences and not from a loader's memory.
        new ObjectPreferenceLoader<>(context, Customer.TAG, Customer.class).save(customer);
        Customer loaded = new ObjectPreferenceLoader<>(context, Customer.TAG, Customer.class).load();
        assertEquals(7, loaded.id);
        assertEquals("Lin", loaded.nickname);

        // After clear, load throws NoSuchPreferenceFoundException instead of returning null.
        new ObjectPreferenceLoader<>(context, Customer.TAG, Customer.class).clear();
        try {
            new ObjectPreferenceLoader<>(context, Customer.TAG, Customer.class).load();
            fail("a cleared object must throw");
        } catch (NoSuchPreferenceFoundException expected) {
        }
        StringPreferenceLoader strings = new StringPreferenceLoader(context, "token");
        // A saved empty string is treated as absent, so loadString throws just as it does for a
        // missing key.
        strings.saveString("");
        try {
            strings.loadString();
            fail("an empty string must throw");
        } catch (NoSuchPreferenceFoundException expected) {
        }
        strings.saveString("abc");
        // A new loader under the same "token" key reads back what the first one saved.
        assertEquals("abc", new StringPreferenceLoader(context, "token").loadString());
    }
}
