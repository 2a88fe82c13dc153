/*
 * Decodes barcodes from camera preview frames with ZXing. A MultiFormatReader is built with hints
 * listing the allowed formats: either the list given to setFormats or the default
 * supportedFormats. Each frame is rotated in portrait, cropped to the framing rectangle and
 * decoded. A hit stops the camera and goes to the ResultHandler, while a miss requests one more
 * frame, so frames are handled one at a time until one decodes.
 */
package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import me.dm7.barcodescanner.core.BarcodeScannerView;
import me.dm7.barcodescanner.core.DisplayUtils;

public class ZXingScannerView extends BarcodeScannerView {
  /**
   * Used whenever formats is null, so changes to this shared list reach every view without its own
   * list once its reader is rebuilt.
   */
  public static final List<BarcodeFormat> supportedFormats = new ArrayList<BarcodeFormat>();

  private MultiFormatReader mMultiFormatReader;
  private List<BarcodeFormat> formats;
  private ResultHandler resultHandler;

  static {
    supportedFormats.add(BarcodeFormat.UPC_A);
    supportedFormats.add(BarcodeFormat.UPC_E);
    supportedFormats.add(BarcodeFormat.EAN_13);
    supportedFormats.add(BarcodeFormat.EAN_8);
    supportedFormats.add(BarcodeFormat.RSS_14);
    supportedFormats.add(BarcodeFormat.CODE_39);
    supportedFormats.add(BarcodeFormat.CODE_93);
    supportedFormats.add(BarcodeFormat.CODE_128);
    supportedFormats.add(BarcodeFormat.ITF);
    supportedFormats.add(BarcodeFormat.CODABAR);
    supportedFormats.add(BarcodeFormat.QR_CODE);
    supportedFormats.add(BarcodeFormat.DATA_MATRIX);
    supportedFormats.add(BarcodeFormat.PDF_417);
  }

  public ZXingScannerView(Context context) {
    super(context);
    initMultiFormatReader();
  }

  public ZXingScannerView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    initMultiFormatReader();
  }

  public void setFormats(List<BarcodeFormat> formats) {
    this.formats = formats;
    // Hints are fixed when the reader is set up, so it is rebuilt; passing null restores
    // supportedFormats.
    initMultiFormatReader();
  }

  public void setResultHandler(ResultHandler resultHandler) {
    this.resultHandler = resultHandler;
  }

  public Collection<BarcodeFormat> getFormats() {
    if(formats == null) {
      return supportedFormats;
    }
    return formats;
  }

  private void initMultiFormatReader() {
    Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
    hints.put(DecodeHintType.POSSIBLE_FORMATS, getFormats());
    mMultiFormatReader = new MultiFormatReader();
    mMultiFormatReader.setHints(hints);
  }

  @Override
  public void onPreviewFrame(byte[] data, Camera camera) {
    Camera.Size size = camera.getParameters().getPreviewSize();
    int width = size.width;
    int height = size.height;
    Result rawResult = null;

    // in portrait the frame is rotated by 90 degrees before decoding
    if(DisplayUtils.getScreenOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
      // Rotates the luminance plane clockwise: pixel (x, y) goes to row x, column height-1-y. E.g.
      // width 4, height 2: (0,0) lands at 0*2+2-0-1 = 1 and (3,1) at 3*2+2-1-1 = 6.
      byte[] rotatedData = new byte[data.length];
      for (int y = 0; y < height; y++) {
        for (int x = 0; x < width; x++)
          rotatedData[x * height + height - y - 1] = data[x + y * width];
      }
      data = rotatedData;
      // Swapping the sizes makes the framing rect and crop match the portrait frame.
      int tmp = width;
      width = height;
      height = tmp;
    }

    PlanarYUVLuminanceSource source = buildLuminanceSource(data, width, height);
    if (source != null) {
      BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
      try {
        // Any of the three caught failures leaves rawResult null, so the frame counts as a miss.
        rawResult = mMultiFormatReader.decodeWithState(bitmap);
      } catch (ReaderException re) {
        // continue
      } catch (NullPointerException npe) {

      } catch (ArrayIndexOutOfBoundsException aoe) {

      } finally {
        mMultiFormatReader.reset();
      }
    }

    if (rawResult != null) {
      // With no handler set, the result is dropped after the camera stops.
      stopCamera();
      if(resultHandler != null){
        resultHandler.handleResult(rawResult);
      }
    } else {
      // A one-shot callback delivers only the next frame, so a new request is made after each
      // miss.
      camera.setOneShotPreviewCallback(this);
    }
  }

  public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
    // A null rect, or a crop PlanarYUVLuminanceSource rejects, such as one past the frame edge,
    // yields null and the frame is skipped.
    Rect rect = getFramingRectInPreview(width, height);
    PlanarYUVLuminanceSource source = null;
    if (rect != null) {
      try {
        source = new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
            rect.width(), rect.height(), false);
      } catch (Exception e) {
      }
    }
    return source;
  }

  public interface ResultHandler {
    void handleResult(Result rawResult);
  }
}
