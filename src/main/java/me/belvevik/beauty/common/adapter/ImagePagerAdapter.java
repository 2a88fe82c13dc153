/*
 * Serves a list of image URLs as pages of a ViewPager. Each page holds a PhotoView loaded through
 * ImageHelper, with a progress bar laid over it. Both the page and its image carry their position
 * as a tag, so a tap on either one reports that index to the OnPagerListener. Because
 * getItemPosition always returns POSITION_NONE, each notifyDataSetChanged rebuilds every page, and
 * the tags keep matching the list indices after a removal.
 */
package me.belvevik.beauty.common.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.belvevik.beauty.common.R;
import me.belvevik.beauty.common.tool.CommonUtils;
import me.belvevik.beauty.common.tool.ImageHelper;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImagePagerAdapter extends PagerAdapter {

	private List<String> images;
	private Context context;
	private boolean zoomable = true;
	private OnPagerListener listener;

	/**
	 * The array is copied into an ArrayList because the fixed-size list from Arrays.asList cannot
	 * remove items, and removeImage needs to.
	 */
	public ImagePagerAdapter(Context context, String[] images, OnPagerListener listener) {
		this.context = context;
		this.images = new ArrayList<>();
		this.images.addAll(Arrays.asList(images));
		this.listener = listener;
	}

	public void setOnPagerListener(OnPagerListener listener) {
		this.listener = listener;
	}

	/**
	 * Only pages created after this call pick up the new setting.
	 */
	public void setZoomable(boolean canScale) {
		this.zoomable = canScale;
	}

	@Override
	public int getCount() {
		return CommonUtils.isEmpty(images) ? 0 : images.size();
	}

	public View createPageView(ViewGroup container, int position) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_pager_image, container, false);
		// The position is boxed as an Integer here; notifyPageClick unboxes it with an int cast.
		view.setTag(position);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyPageClick(v);
			}
		});
		FrameLayout frame = (FrameLayout) view.findViewById(R.id.container);
		PhotoView iv = (PhotoView) view.findViewById(R.id.iv);
		iv.setZoomable(zoomable);
		// The image is tagged too, because a tap on the image goes through onViewTap with the
		// PhotoView as its view.
		iv.setTag(position);
		iv.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
			@Override
			public void onViewTap(View view, float x, float y) {
				ImagePagerAdapter.this.onViewTap(view, x, y);
			}
		});
		// Needs ImageHelper.init to have run first. The progress bar is placed in frame, over
		// the image.
		ImageHelper.getInstance().displayImageWithProgress(images.get(position), iv, frame);

		container.addView(frame, 0);
		return view;
	}

	private void onViewTap(View view, float x, float y) {
		notifyPageClick(view);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (object instanceof View) {
			container.removeView((View) object);
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	private void notifyPageClick(View view) {
		if (listener != null) {
			listener.onPageClick((int) view.getTag());
		}
	}

	/**
	 * The pager is not notified here, so the caller must call notifyDataSetChanged afterwards.
	 */
	public void clearImages() {
		if (!CommonUtils.isEmpty(images)) {
			images.clear();
		}
	}

	public void removeImage(int index) {
		// An index below zero or past the end is ignored, and no notification is sent.
		if (index >= 0 && !CommonUtils.isEmpty(images)) {
			if (index < images.size()) {
				images.remove(index);
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Returns null for an out-of-range index or an empty list instead of throwing.
	 */
	public String getImage(int index) {
		return index >= 0 && !CommonUtils.isEmpty(images) ?
				(index < images.size() ? images.get(index) : null) : null;
	}

	/**
	 * Returns the live list, so changes made through it are not reflected until
	 * notifyDataSetChanged is called.
	 */
	public List<String> getImages() {
		return images;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return createPageView(container, position);
	}

	@Override
	public int getItemPosition(Object object) {
		// Marks every page as changed, so each notify call recreates all pages from the current
		// list.
		return PagerAdapter.POSITION_NONE;
	}

	public interface OnPagerListener {
		void onPageClick(int position);
	}
}
