/*
 * Shows a swipeable pager of images from a string array of URIs, starting at a given index, with a
 * title bar reading "position / count". Tapping a page shows or hides the title bar through
 * onPageClick. When the intent asks for removal, the title bar's right button deletes the current
 * image. It posts an ImageDelEvent carrying that URI on the default EventBus, moves the pager off
 * the page and removes it from the adapter. The activity closes once no images remain.
 */
package me.belvevik.beauty.base.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.minolia.widget.TitleBar;

import de.greenrobot.event.EventBus;

import me.belvevik.beauty.base.R;
import me.belvevik.beauty.common.adapter.ImagePagerAdapter;
import me.belvevik.beauty.common.widget.HackyViewPager;

public class ImageViewerActivity extends BaseActivity implements ImagePagerAdapter.OnPagerListener {

    private TitleBar titleBar;
    private HackyViewPager viewPager;
    private ImagePagerAdapter adapter;

    /**
     * Builds a viewer intent with removal turned off.
     */
    public static Intent createIntent(Context context, String[] uris, int index) {
        return createIntent(context, uris, index, false);
    }

    /**
     * These extra keys ("uris", "index", "bool") must match the ones read in setUpImages.
     */
    public static Intent createIntent(Context context, String[] uris, int index, boolean removable) {
        Intent intent = new Intent(context, ImageViewerActivity.class);
        intent.putExtra("uris", uris);
        intent.putExtra("index", index);
        intent.putExtra("bool", removable);
        return intent;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_image_viewer;
    }

    @Override
    protected void initViews() {
        setPageName("ImageViewerActivity");

        titleBar = (TitleBar) findViewById(R.id.title_bar);
        viewPager = (HackyViewPager) findViewById(R.id.vp_image);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTitle();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Keeps two pages on each side of the current one alive, so nearby images need not be
        // rebuilt while swiping.
        viewPager.setOffscreenPageLimit(2);

        setUpImages();
    }

    @Override
    protected void onDestroy() {
        // adapter is null if setUpImages never ran.
        if(adapter != null) {
            adapter.clearImages();
        }
        super.onDestroy();
    }

    private void setUpImages() {

        String[] uris = getIntent().getStringArrayExtra("uris");
        int currentIndex = getIntent().getIntExtra("index", 0);
        final boolean removable = getIntent().getBooleanExtra("bool", false);

        // The adapter field is assigned before setAdapter and setCurrentItem, because a page
        // change there can reach updateTitle through the listener, and updateTitle reads this
        // field.
        adapter = new ImagePagerAdapter(this, uris, this);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentIndex);
        updateTitle();

        if (removable) {
            titleBar.setRightVisible(true);
            titleBar.setRightText(R.string.remove_image);
            titleBar.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightClick(v);
                }
            });
        }
    }

    private void onRightClick(View v) {
        deleteCurrentImage();
    }

    /**
     * Shows the one-based position over the count. For example, current item 0 of 5 gives "1 / 5",
     * and an empty adapter gives "0 / 0" rather than "1 / 0".
     */
    final void updateTitle() {
        String title = String.format("%1$d / %2$d", (adapter.getCount() == 0) ? 0 : viewPager.getCurrentItem() + 1, adapter.getCount());
        titleBar.setTitle(title);
    }

    private void toggleTitleBar() {
        if (titleBar.getVisibility() == View.GONE) {
            titleBar.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.GONE);
        }
    }

    private void deleteCurrentImage() {
        int currentIndex = viewPager.getCurrentItem();

        // The URI is read before removeImage so the posted event names the image being removed.
        final String uri = adapter.getImage(currentIndex);

        EventBus.getDefault().post(new ImageDelEvent(uri));

        // Moves to the next image unless the current one is last. For example, at index 2 of 3 it
        // goes to 1, and after removal the title reads "2 / 2".
        if (currentIndex < adapter.getCount() - 1) {
            viewPager.setCurrentItem(currentIndex + 1);
        } else {
            viewPager.setCurrentItem(currentIndex - 1);
        }
        adapter.removeImage(currentIndex);

        if (adapter.getCount() == 0) {
            finish();
        } else {
            updateTitle();
        }
    }

    @Override
    public void onPageClick(int position) {
        toggleTitleBar();
    }

    public static class ImageDelEvent {
        public String uri;

        public ImageDelEvent(String uri) {
            this.uri = uri;
        }
    }

}
