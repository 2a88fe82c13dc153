/*
 * Scans a QR code with the camera and returns its text to the caller. Any non-empty text is
 * accepted when no expected content was given; otherwise the text must contain the expected
 * content. The camera starts in onResume and stops in onPause. handleResult either finishes with
 * the code or shows an alert whose OK button restarts the camera. An accepted scan plays a beep
 * from a lazily prepared MediaPlayer, returns RESULT_OK with the code under "object", and
 * finishes. onDestroy releases the player.
 */
package me.belvevik.beauty.customer.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.InjectView;

import com.google.zxing.Result;

import java.io.IOException;

import me.dm7.barcodescanner.zxing.ZXingScannerView;
import me.belvevik.beauty.base.ui.BaseActivity;
import me.belvevik.beauty.common.component.AlertAction;
import me.belvevik.beauty.common.tool.LogUtils;
import me.belvevik.beauty.customer.R;

// 扫描二维码界面
public class QRScannerActivity extends BaseActivity implements ZXingScannerView.ResultHandler{

    // ===========================================================
    // Static Fields
    // ===========================================================

    // 创建打开界面
    public static Intent createIntent(Context context, String expectedContent, String tip) {
        // The expected content goes under "object" and the tip under "content". The result also
        // uses "object", for the scanned text.
        Intent intent = new Intent(context, QRScannerActivity.class);
        intent.putExtra("object", expectedContent);
        intent.putExtra("content", tip);
        return intent;
    }

    // ===========================================================
    // Fields
    // ===========================================================

    @InjectView(R.id.zxing_scanner_view)
    ZXingScannerView scannerView;
    @InjectView(R.id.tv_tip)
    TextView tvTip;

    /**
     * A null or empty value means any non-empty scan is accepted.
     */
    private String expectedContent;
    /**
     * This is null until the first successful scan, and it is reset to null if preparing it fails.
     */
    private MediaPlayer beepPlayer;

    // ===========================================================
    // Constructors
    // ===========================================================

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_qrscanner;
    }

    @Override
    protected void initViews() {
        expectedContent = getIntent().getStringExtra("object");
        String tip = getIntent().getStringExtra("content");
        tvTip.setText(tip);
        scannerView.setAutoFocus(true);
        // Registering this activity routes decoded results to handleResult.
        scannerView.setResultHandler(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 当前页面创建完成后，默认开启扫描
        scannerView.startCamera();
    }

    @Override
    public void onPause() {
        // The camera stops before the superclass pause.
        scannerView.stopCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The beep player is created on the first successful scan and lives until the screen goes.
        if (beepPlayer != null) {
            beepPlayer.release();
            beepPlayer = null;
        }
        super.onDestroy();
    }

    // ===========================================================
    // Methods for/from Superclass/Interfaces
    // ===========================================================

    // 实现处理扫描之后结果的方法
    @Override
    public void handleResult(Result result) {
        String code = result.getText();
        LogUtils.verbose("devtag", "code:" + result.getText() + "; format:" + result.getBarcodeFormat() + "; match:" + expectedContent);
        // errorRes stays 0 when the scan is accepted. Checks run in order: an empty code fails
        // first. Otherwise a code of "order-42" with expected "order" is accepted, while "abc"
        // gets please_scan_correct_qrcode.
        int errorRes = 0;
        if(TextUtils.isEmpty(code)) {
            errorRes = R.string.scan_failed;
        }
        else if(TextUtils.isEmpty(expectedContent))
            finishWithResult(code);
        else if(code.contains(expectedContent))
            finishWithResult(code);
        else
            errorRes = R.string.please_scan_correct_qrcode;
        // Android resource ids are positive, so any error id set above passes this test.
        if(errorRes > 0) {
            AlertAction alertAction = new AlertAction();
            alertAction.positiveButtonRes = android.R.string.ok;
            alertAction.positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    restartScanning(dialog, which);
                }
            };
            // No title is shown (0). Pressing OK restarts the camera through restartScanning.
            showAlert(0, errorRes, alertAction);
        }
    }

    // ===========================================================
    // Methods
    // ===========================================================

    private void restartScanning(DialogInterface dialog, int which) {
        // The dialog and which arguments are ignored.
        scannerView.startCamera();
    }

    // 关闭页面，返回扫描结果
    private void finishWithResult(String code) {
        // The beep is prepared on first use and started before the result is set and the screen
        // finishes.
        playBeep();
        Intent intent = new Intent();
        intent.putExtra("object", code);
        setResult(RESULT_OK, intent);
        finish();
    }

    // ===========================================================
    // Audio Beep for Scanning
    // ===========================================================

    private void playBeep() {
        prepareBeep();
        // If preparing failed, the scan still finishes, just without sound.
        if(beepPlayer != null)
            beepPlayer.start();
    }

    private void prepareBeep() {
        if(beepPlayer == null) {
            // While this screen is shown, the volume keys control the music stream, which the beep
            // uses.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Rewinding after each play lets a later start play from the beginning.
                    rewindBeep(mediaPlayer);
                }
            });

            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                beepPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                // The descriptor is closed once the data source is set.
                file.close();
                beepPlayer.setVolume(1.0f, 1.0f);
                beepPlayer.prepare();
            } catch (IOException e) {
                // An IOException leaves beepPlayer null, so playBeep stays silent and a later call
                // tries again.
                beepPlayer = null;
            }
        }

    }

    public void rewindBeep(MediaPlayer mediaPlayer) {
        mediaPlayer.seekTo(0);
    }

}
