/*
 * Uploads one local image as an RxJava observable: uploadLocalImage wraps compressAndUpload in
 * ApiUtils.subscribeWithRetry, and compressAndUpload rotates or re-encodes the image into a
 * temporary JPEG when needed, uploads either that copy or the original URI, deletes the copy, and
 * emits a map from the caller's URI to the returned image before completing.
 */
package me.belvevik.beauty.customer.biz;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import me.belvevik.beauty.common.tool.ApiUtils;
import me.belvevik.beauty.common.tool.FileUtils;
import me.belvevik.beauty.common.tool.ImageUtils;
import me.belvevik.beauty.model.object.Image;
import me.belvevik.beauty.model.remote.ApiManager;

import retrofit.mime.TypedFile;

import rx.Observable;
import rx.Subscriber;

public class CommonBiz {
    /**
     * 上传本地图片
     */
    public static Observable<HashMap<String, Image>> uploadLocalImage(final Context context, final String imageUri, final boolean compress) {
        // Each subscription runs the whole decode, temp write and upload once, inside call.
        return ApiUtils.subscribeWithRetry(new Observable.OnSubscribe<HashMap<String, Image>>() {
            @Override
            public void call(Subscriber<? super HashMap<String, Image>> subscriber) {
                compressAndUpload(imageUri, compress, context, subscriber);
            }
        });
    }

    static void compressAndUpload(String uri,boolean compress,Context context,Subscriber subscriber){
        // A null or empty URI emits a null item instead of a map, so subscribers must handle null.
        if(TextUtils.isEmpty(uri)){
            subscriber.onNext(null);
            subscriber.onCompleted();
        }else {
            // Keyed by the original URI rather than the temp file, so the caller can match the
            // result to what it passed in.
            HashMap map = new HashMap<>();
            String filePath = FileUtils.getFilePath(uri);
            File compressedFile = null;
            int rotation = ImageUtils.getRotation(filePath);
            // 需要旋转或压缩时先写入临时文件再上传
            if(rotation != 0 || compress){
                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                if(rotation != 0){
                    bitmap = ImageUtils.rotateBitmap(bitmap, rotation);
                }
                compressedFile = new File(FileUtils.getTempDir(context), System.currentTimeMillis() + ".jpg");
                ImageUtils.saveBitmap(bitmap, compressedFile);
            }

            // The temporary copy goes whether the upload succeeds or fails.
            try {
                TypedFile file = ApiUtils.createTypedFile(compressedFile==null?uri:FileUtils.toUriString(compressedFile));
                // When createTypedFile returns null the upload is skipped and an empty map is
                // still emitted.
                if(file != null){
                    // The response's data is read as a map and its "image" entry stored; an
                    // exception from the call leaves call after the finally block, before onNext.
                    map.put(uri, ((Map) ApiManager.getApi().uploadImage(file).data).get("image"));
                }
            } finally {
                if(compressedFile != null) {
                    compressedFile.delete();
                }
            }
            subscriber.onNext(map);
            subscriber.onCompleted();
        }
    }
}
