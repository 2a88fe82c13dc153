package me.belvevik.beauty.common.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.L;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import me.belvevik.beauty.common.R;

/**
 * Singleton wrapper over the global ImageLoader. getInstance returns null until init has run.
 */
public class ImageHelper {
	private static ImageHelper instance;
	private static int cornerRadius;
	private DisplayImageOptions defaultOptions;
	private ImageLoadingListener defaultListener;
	private ImageLoader imageLoader;
	private Map<String, SimpleImageLoadingListener> progressListeners;
	private Map<String, ProgressBar> progressBars;
	/**
	 * Shared by every progress bar so each is centred in its frame.
	 */
	private FrameLayout.LayoutParams progressBarParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
			FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

	private ImageHelper(Context context, boolean enableCache) {
		imageLoader = ImageLoader.getInstance();

		int maxDiskCacheSize;
		// External cache gets 50 MB (52,428,800 bytes). The internal fallback gets 10 MB. Both are
		// limited to 100 files.
		File cacheDir = FileUtils.getExternalCacheDirectory(context);
		if (cacheDir != null) {
			maxDiskCacheSize = 50 * 1024 * 1024;
		} else {
			cacheDir = FileUtils.getInternalCacheDirectory(context);
			maxDiskCacheSize = 10 * 1024 * 1024;
		}

		// The builder ignores its own size and count limits once it is given a disk cache, so the
		// cache takes them. One that cannot open its journal falls back to an unlimited one.
		DiskCache diskCache;
		try {
			diskCache = new LruDiscCache(cacheDir, null, new Md5FileNameGenerator(), maxDiskCacheSize, 100);
		} catch (IOException e) {
			diskCache = new UnlimitedDiscCache(cacheDir);
		}

		// 全局初始化此配置
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.diskCache(diskCache)
				.diskCacheSize(maxDiskCacheSize)
				.diskCacheFileCount(100)
				.build();
		imageLoader.init(config);

		// Disable logging
		L.writeLogs(false);
	}

	/**
	 * 初始化图片加载器。若无法使用外置 sdcard 缓存目录，则使用内置缓存目录进行缓存。
	 *
	 * @param context     上下文
	 * @param enableCache 未使用
	 */
	public static void init(Context context, boolean enableCache) {
		// Uses the application context so the helper never keeps an activity alive.
		instance = new ImageHelper(context.getApplicationContext(), enableCache);
	}

	public static ImageHelper getInstance() {
		return instance;
	}

	private DisplayImageOptions buildOptions(int defaultImageRes, boolean rounded) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true);

		// 设置默认显示图片
		if (defaultImageRes > 0) {
			builder.showImageOnLoading(defaultImageRes)
					.showImageForEmptyUri(defaultImageRes)
					.showImageOnFail(defaultImageRes);
		}

		// 设置为圆角图片
		if (rounded) {
			builder.displayer(new RoundedBitmapDisplayer(cornerRadius));
		}

		return builder.build();
	}

	/**
	 * 获取全局默认显示图片配置项
	 *
	 * @return 默认的显示图片配置项
	 */
	private DisplayImageOptions getDefaultOptions() {
		if (defaultOptions == null) {
			// The transparent colour serves as the placeholder drawable.
			defaultOptions = buildOptions(R.color.transparent, false);
		}
		return defaultOptions;
	}

	private ImageLoadingListener getDefaultListener() {
		if (defaultListener == null) {
			defaultListener = new BaseImageLoadingListener();
		}
		return defaultListener;
	}

	/**
	 * 显示图片
	 *
	 * @param url       待显示的图片地址
	 * @param imageView 图片视图
	 */
	public void displayImage(String url, ImageView imageView) {
		imageLoader.displayImage(url, imageView, getDefaultOptions(), getDefaultListener());
	}

	public void displayImageWithProgress(String url, ImageView imageView, FrameLayout container) {
		// There is one progress bar per URL, reused while that URL is loading. Its tag
		// holds the frame it currently sits in, so it is detached there first. A view with a
		// parent cannot be added elsewhere.
		ProgressBar progressBar = getCacheProgressBar(container.getContext(), url);
		FrameLayout oldContainer = (FrameLayout) progressBar.getTag();
		if (oldContainer != null) {
			oldContainer.removeView(progressBar);
		}
		// Drops progress bars left in this frame by earlier URLs.
		for (int i = 0; i < container.getChildCount(); i++) {
			View child = container.getChildAt(i);
			if (child instanceof ProgressBar) {
				container.removeViewAt(i);
			}
		}
		progressBar.setTag(container);
		container.addView(progressBar, progressBarParams);
		// The listener is cached per URL and stays bound to that URL's progress bar.
		SimpleImageLoadingListener listener = getCacheListener(url, progressBar);
		// Clears the previous bitmap so a reused view does not show the old image while loading.
		imageView.setImageBitmap(null);
		imageLoader.displayImage(url, imageView, getDefaultOptions(), listener);
	}

	private ProgressBar getCacheProgressBar(Context context, String url) {
		// Entries are added per distinct URL and kept until its load ends (releaseProgress), so
		// no screen's bar or frame stays reachable from this singleton.
		if (progressBars == null) {
			progressBars = new HashMap<>();
		}
		ProgressBar progressBar = progressBars.get(url);
		if (progressBar == null) {
			progressBar = new ProgressBar(context);
			progressBars.put(url, progressBar);
		} else {
			LogUtils.debug("ImageHelper", "from getCacheProgressBar");
		}

		return progressBar;
	}

	private SimpleImageLoadingListener getCacheListener(String url, ProgressBar progressBar) {
		if (progressListeners == null) {
			progressListeners = new HashMap<>();
		}
		SimpleImageLoadingListener listener = progressListeners.get(url);
		if (listener == null) {
			listener = new ImageLoadingProgressBarListener(progressBar.getContext(), progressBar);
			progressListeners.put(url, listener);
		} else {
			LogUtils.debug("ImageHelper", "from getCacheListener");
		}
		return listener;
	}

	private void releaseProgress(String url) {
		// The maps are made on first use, and a listener may outlive the helper that made it.
		if (progressBars != null) {
			progressBars.remove(url);
		}
		if (progressListeners != null) {
			progressListeners.remove(url);
		}
	}

	/**
	 * Failures produce no action here. The fail placeholder comes from the display options.
	 */
	static class BaseImageLoadingListener extends SimpleImageLoadingListener {
		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		}
	}

	/**
	 * Shows the bar when loading starts and hides it on failure or completion. A load that ends in
	 * any way lets go of the bar and of this listener.
	 */
	static class ImageLoadingProgressBarListener extends BaseImageLoadingListener {
		Context context;
		ProgressBar progressBar;

		public ImageLoadingProgressBarListener(Context context, ProgressBar progressBar) {
			this.context = context;
			this.progressBar = progressBar;
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			super.onLoadingStarted(imageUri, view);
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			super.onLoadingFailed(imageUri, view, failReason);
			progressBar.setVisibility(View.GONE);
			instance.releaseProgress(imageUri);
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			super.onLoadingComplete(imageUri, view, loadedImage);
			progressBar.setVisibility(View.GONE);
			instance.releaseProgress(imageUri);
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			instance.releaseProgress(imageUri);
		}
	}
}
