/*
 * Chooses app storage directories, preferring external storage when it is mounted and falling back
 * to internal storage. It creates those directories, makes sure files exist, and copies streams to
 * files. It also converts between file URIs and paths, and ApiUtils relies on isFileUri and
 * getFilePath. Most methods create any missing directories as a side effect of looking them up.
 */
package me.belvevik.beauty.common.tool;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Returns null when external storage is not mounted, and callers must then choose an internal
	 * directory themselves.
	 */
	public static File getExternalCacheDirectory(Context context) {
		File appCacheDir = null;
		if (isExternalStorageMounted()) {
			if (isFroyoOrLater()) {
				appCacheDir = context.getExternalCacheDir();
			} else {
				String cacheDirPath = "/Android/data/" + context.getPackageName() + "cache";
				appCacheDir = new File(Environment.getExternalStorageDirectory().getPath() + cacheDirPath);
			}
			if (appCacheDir != null && !appCacheDir.exists()) {
				appCacheDir.mkdirs();
			}
		}
		return appCacheDir;
	}

	public static File getCrashDir(Context context) {
		return getStorageDir(context, "crash");
	}

	public static File getTempDir(Context context) {
		return getStorageDir(context, "temp");
	}

	/**
	 * Unlike the cache lookup, this method falls back to a private internal directory when
	 * external storage is unmounted.
	 */
	private static File getStorageDir(Context context, String type) {
		File appCacheDir;
		if (isExternalStorageMounted()) {
			if (isFroyoOrLater()) {
				appCacheDir = context.getExternalFilesDir(type);
			} else {
				String cacheDirPath = "/Android/data/" + context.getPackageName() + type;
				appCacheDir = new File(Environment.getExternalStorageDirectory().getPath() + cacheDirPath);
			}
		} else {
			appCacheDir = context.getDir(type, Context.MODE_PRIVATE);
		}
		if (appCacheDir != null && !appCacheDir.exists()) {
			appCacheDir.mkdirs();
		}
		return appCacheDir;
	}

	public static boolean isFroyoOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}

	public static boolean ensureFileExists(File file) {
		boolean result = true;
		try {
			if (!file.exists()) {
				if (file.isDirectory()) {
					file.mkdirs();
				} else {
					File parent = file.getParentFile();
					// A path with no parent throws here and is caught, so the method returns
					// false.
					if (!parent.exists()) {
						parent.mkdirs();
					}
					if (!file.exists()) {
						result = file.createNewFile();
					}
				}
			}
		} catch (Exception e) {
			result = false;
		}

		return result;
	}

	/**
	 * 写入数据流到目标文件
	 *
	 * @param inputStream 数据流
	 * @param localFile   目标文件
	 * @return 写入结果
	 */
	public static boolean writeStreamToFile(InputStream inputStream, File localFile, boolean isOverwritten) {
		BufferedOutputStream output = null;
		try {
			if (localFile.isDirectory()) {
				return false;
			}

			if (localFile.exists()) {
				if (isOverwritten) {
					// An existing file is deleted first, so the new content fully replaces the
					// old.
					localFile.delete();
				} else {
					return false;
				}
			} else {
				ensureFileExists(localFile);
			}

			output = new BufferedOutputStream(new FileOutputStream(localFile));
			// Data is copied in 10 KB chunks until read returns -1 at the end of the stream.
			byte[] buffer = new byte[10 * 1024];
			int len;
			while ((len = inputStream.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}
			output.flush();
			output.close();

			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached only after a failed read or write.
		return false;
	}

	public static File getInternalCacheDirectory(Context context) {
		File appCacheDir = null;
		// Returns null for a null context.
		if (context != null) {
			appCacheDir = context.getCacheDir();
			if (!appCacheDir.exists()) {
				appCacheDir.mkdirs();
			}
		}
		return appCacheDir;
	}

	public static File[] listFilesWithSuffix(File directory, final String suffix) {
		// File.listFiles returns null when directory is not a readable directory.
		return directory.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				return filename.endsWith(suffix);
			}
		});
	}

	/**
	 * 判定 URI 是否为文件 URI
	 *
	 * @param uri 被测试的 URI 字符串
	 * @return 文件 URI 结果
	 */
	public static boolean isFileUri(String uri) {
		return !TextUtils.isEmpty(uri) && ContentResolver.SCHEME_FILE.equals(Uri.parse(uri).getScheme());
	}

	/**
	 * 获取指定文件 URI 的文件路径
	 */
	public static String getFilePath(String uri) {
		return Uri.parse(uri).getPath();
	}

	/**
	 * 将文件转化为字符串 URI
	 */
	public static String toUriString(File file) {
		return Uri.decode(Uri.fromFile(file).toString());
	}
}
