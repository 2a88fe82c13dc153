/*
 * Runs an Rx source on the IO scheduler, retries it, and delivers its results on the main thread.
 * It also wraps a local file URI as an image upload body.
 */
package me.belvevik.beauty.common.tool;

import java.io.File;

import retrofit.mime.TypedFile;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApiUtils {
	/**
	 * 订阅指定函数，若订阅失败会自动重试2次
	 *
	 * @param onSubscribe 待执行函数
	 * @param <T>         待执行函数的订阅类
	 * @return 订阅指定函数的订阅对象
	 */
	public static <T> Observable<T> subscribeWithRetry(Observable.OnSubscribe<T> onSubscribe) {
		// retry(2) subscribes again after an error up to two times, so onSubscribe can run three
		// times in all.
		return Observable.create(onSubscribe)
				.retry(2)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public static TypedFile createTypedFile(String uri) {
		TypedFile typedFile = null;
		// Returns null unless the string has the file scheme and points to an existing regular
		// file.
		if (FileUtils.isFileUri(uri)) {
			File file = new File(FileUtils.getFilePath(uri));
			if (file.exists() && file.isFile()) {
				typedFile = new TypedFile("image/*", file);
			}
		}
		return typedFile;
	}
}
