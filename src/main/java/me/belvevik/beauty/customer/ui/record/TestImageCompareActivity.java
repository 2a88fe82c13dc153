/*
 * Shows two image pagers side by side: the images of one test, and the images of a health record.
 * The test id comes from the launching intent. loadImages starts two independent requests, and
 * each result fills its own pager through its own show method. Each adapter is built only when its
 * image list is non-empty. Tapping a page opens a full-screen viewer at that position. onDestroy
 * clears whichever adapters were created.
 */
package me.belvevik.beauty.customer.ui.record;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import butterknife.InjectView;

import me.belvevik.beauty.base.ui.BaseActivity;
import me.belvevik.beauty.base.ui.ImageViewerActivity;
import me.belvevik.beauty.common.adapter.ImagePagerAdapter;
import me.belvevik.beauty.common.tool.CommonUtils;
import me.belvevik.beauty.customer.R;
import me.belvevik.beauty.customer.biz.TestBiz;
import me.belvevik.beauty.model.object.Health;
import me.belvevik.beauty.model.object.customer.Test;

public class TestImageCompareActivity extends BaseActivity {
    @InjectView(R.id.vp_mine)
    ViewPager vpMine;
    @InjectView(R.id.vp_health)
    ViewPager vpHealth;

    /**
     * Both adapters stay null until their data arrives with at least one image, so every later use
     * must allow for null.
     */
    private ImagePagerAdapter mineAdapter;
    private ImagePagerAdapter healthAdapter;

    /**
     * The test id travels under the "object" extra. loadImages reads it back with 0 as the
     * fallback when the extra is absent.
     */
    public static Intent createIntent(Context context, long testId) {
        Intent intent = new Intent(context, TestImageCompareActivity.class);
        intent.putExtra("object", testId);
        return intent;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_test_image_compare;
    }

    @Override
    protected void initViews() {
        setPageName("TestImageCompareActivity");
        // Keeps up to two pages on each side of the current one loaded, so nearby images are ready
        // when swiped to.
        vpMine.setOffscreenPageLimit(2);
        vpHealth.setOffscreenPageLimit(2);
        loadImages();
    }

    @Override
    protected void onDestroy() {
        // Each adapter may never have been built, because the request failed or returned no
        // images, so each is checked before it is cleared.
        if (mineAdapter != null) {
            mineAdapter.clearImages();
        }

        if (healthAdapter != null) {
            healthAdapter.clearImages();
        }

        super.onDestroy();
    }

    private void loadImages() {
        showProgress(R.string.loading);
        long testId = getIntent().getLongExtra("object", 0);
        // The two requests are not chained, so their results can arrive in either order and each
        // fills only its own pager. Both requests report failures through showError.
        subscribeBound(TestBiz.getTestDetail(testId),
                this::showMineImages,
                this::showError);

        subscribeBound(TestBiz.getHealth(),
                this::showHealthImages,
                this::showError);
    }

    private void showMineImages(Test test) {
        // The progress shown in loadImages is dismissed only when the test detail arrives,
        // whatever the health request does.
        dismissProgress();
        // With no images the pager gets no adapter, and mineAdapter stays null.
        if (!CommonUtils.isEmptyArray(test.images)) {
            mineAdapter = new ImagePagerAdapter(this, test.images, null);
            mineAdapter.setZoomable(false);
            mineAdapter.setOnPagerListener(position -> openMineViewer(position));
            vpMine.setAdapter(mineAdapter);
            vpMine.setCurrentItem(0);
        }
    }

    private void showHealthImages(Health health) {
        // The adapter takes plain strings, so each health image object is reduced to its url. For
        // example, two images become a two-element array of their urls.
        if (!CommonUtils.isEmpty(health.images)) {
            int size = health.images.size();
            String[] imgs = new String[size];
            for (int i = 0; i < size; i++) {
                imgs[i] = health.images.get(i).url;
            }
            healthAdapter = new ImagePagerAdapter(this, imgs, null);
            healthAdapter.setZoomable(false);
            healthAdapter.setOnPagerListener(this::openHealthViewer);
            vpHealth.setAdapter(healthAdapter);
            vpHealth.setCurrentItem(0);
        }
    }

    private void openMineViewer(int position) {
        // Copies the adapter's current image list into an array, so the viewer opens on the same
        // images starting at the tapped page.
        startActivity(ImageViewerActivity.createIntent(this, mineAdapter.getImages().toArray(new String[mineAdapter.getImages().size()]), position));
    }

    final void openHealthViewer(int position) {
        startActivity(ImageViewerActivity.createIntent(this, healthAdapter.getImages().toArray(new String[healthAdapter.getImages().size()]), position));
    }
}
