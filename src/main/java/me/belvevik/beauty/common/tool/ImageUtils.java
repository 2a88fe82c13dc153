package me.belvevik.beauty.common.tool;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
	private static final int JPEG_QUALITY = 80;

	/**
	 * The rotation in degrees (0, 90, 180 or 270) that the file's EXIF orientation asks for. An
	 * unreadable file gives 0.
	 */
	public static int getRotation(String filePath) {
		int degrees = 0;
		try {
			ExifInterface exif = new ExifInterface(filePath);
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degrees = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degrees = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degrees = 270;
					break;
				default:
					break;
			}
		} catch (IOException e) {
			LogUtils.error("ImageUtils", "getRotation " + filePath, e);
		}
		return degrees;
	}

	/**
	 * Returns a new bitmap turned clockwise by degrees; the given one is recycled.
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		if (rotated != bitmap) {
			bitmap.recycle();
		}
		return rotated;
	}

	/**
	 * Writes the bitmap to file as a JPEG, replacing its content.
	 */
	public static boolean saveBitmap(Bitmap bitmap, File file) {
		FileUtils.ensureFileExists(file);
		FileOutputStream output = null;
		try {
			output = new FileOutputStream(file);
			return bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, output);
		} catch (IOException e) {
			LogUtils.error("ImageUtils", "saveBitmap " + file, e);
			return false;
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
