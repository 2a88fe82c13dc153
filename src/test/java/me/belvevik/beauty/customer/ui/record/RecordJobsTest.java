/*
 * Robolectric tests drive three customer flows against the test server: answering a questionnaire
 * opened from the latest-tests tab, comparing a test's photos with health photos, and scanning a
 * QR code from the card package. Each test builds an activity and plays the web page's part by
 * calling the JavaScript bridge through TestSupport.js. It then idles or polls the main looper,
 * reads the next started intent and builds that activity in turn. setUp resets the server and
 * signs in before every test, so no test relies on another's leftovers. The QR test sets the
 * device up through Robolectric shadows (a registered back camera and a media engine) and feeds
 * generated NV21 frames to the scanner.
 */
package me.belvevik.beauty.customer.ui.record;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.belvevik.beauty.base.ui.AlertDialogFragment;
import me.belvevik.beauty.customer.App;
import me.belvevik.beauty.customer.R;
import me.belvevik.beauty.customer.TestSupport;
import me.belvevik.beauty.customer.ui.MainActivity;
import me.belvevik.beauty.customer.ui.QRScannerActivity;
import me.belvevik.beauty.customer.ui.me.CardPackageFragment;
import me.belvevik.beauty.customer.ui.me.ConfirmBindCardActivity;
import me.belvevik.beauty.customer.ui.me.MyCardPackageActivity;
import me.belvevik.beauty.model.object.js.OpenUrl;
import me.belvevik.beauty.model.remote.ApiManager;
import me.dm7.barcodescanner.core.BarcodeScannerView;
import me.dm7.barcodescanner.core.CameraPreview;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

import static me.belvevik.beauty.customer.TestSupport.js;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Questionnaire, compare test photos, scan a QR code. */
@RunWith(RobolectricTestRunner.class)
public class RecordJobsTest {

    /**
     * Runs before every test: resets the server's data and signs a user in, so each test starts
     * from a signed-in session with nothing left from an earlier test.
     */
    @Before
    public void setUp() {
        TestSupport.freshServer();
        TestSupport.signIn("13800000020", "Lin", 2);
    }

    // --- questionnaire

    /** The latest-tests tab's page asks the bridge to open a questionnaire; returns the QuestionActivity started. */
    private QuestionActivity openQuestion(String module, String url) throws Exception {
        // MainActivity opens on tab index 2, whose fragment carries the tag "tab2"; the page is
        // not touched until that tag resolves to a LatestTestFragment.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.createIntent(App.getInstance(), 2)).setup().get();
        TestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("tab2") instanceof LatestTestFragment);
        // The JSON is built by concatenation, so module and url must not contain double quotes or
        // backslashes.
        js(web(main.getSupportFragmentManager().findFragmentByTag("tab2")), "openUrl",
                "{\"module\":\"" + module + "\",\"url\":\"" + url + "\"}");
        // A one-element array lets the lambda hand the intent out, because a lambda may only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the value is stored on the
        // first non-null poll instead of being read a second time.
        TestSupport.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(QuestionActivity.class.getName(), next[0].getComponent().getClassName());
        QuestionActivity question = Robolectric.buildActivity(QuestionActivity.class, next[0]).setup().get();
        // Runs the work queued during setup, including the page load, before the loaded URL is
        // compared with the one the bridge was given.
        ShadowLooper.idleMainLooper();
        assertEquals(url, shadowOf(web(question)).getLastLoadedUrl());
        return question;
    }

    private static WebView web(Fragment f) {
        // The fragment must already have created its view, or getView returns null before the
        // lookup.
        return (WebView) f.getView().findViewById(R.id.webView);
    }

    private static WebView web(QuestionActivity question) {
        // The question screen's WebView lives inside the fragment hosted at R.id.fragment_web.
        return web(question.getSupportFragmentManager().findFragmentById(R.id.fragment_web));
    }
    /** Taps the title bar's right button and returns the popup menu's list. */
    private static RecyclerView openMenu(QuestionActivity question) {
        question.findViewById(R.id.layout_right).performClick();
        ShadowLooper.idleMainLooper();
        // The popup menu is shown in a window of its own; the shadow window manager keeps added
        // views in order, so the last one is taken as the popup just opened.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(question.getWindowManager())).getViews();
        return (RecyclerView) windows.get(windows.size() - 1).findViewById(R.id.rv_menu);
    }

    private static void clickAlertOk(FragmentActivity a) {
        // The confirmation is an AlertDialogFragment registered under the tag "alertDialog"; after
        // the OK click the looper is idled so the click's follow-up work runs before the caller
        // asserts.
        AlertDialogFragment alert = (AlertDialogFragment) a.getSupportFragmentManager().findFragmentByTag("alertDialog");
        ((AlertDialog) alert.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void checkQuesMenuOpensPhotoCompareAndAnswerAgain() throws Exception {
        QuestionActivity question = openQuestion("checkQues", "http://127.0.0.1/ques?id=1");
        // In checkQues mode the right title button stays hidden until the page reports a testing
        // id.
        assertEquals(View.INVISIBLE, question.findViewById(R.id.layout_right).getVisibility());

        // The page's getTestingId call with id 1 makes the menu available; the same id comes back
        // below as the compare screen's extra and in the retake URL.
        js(web(question), "getTestingId", "{\"id\":1}");
        assertEquals(View.VISIBLE, question.findViewById(R.id.layout_right).getVisibility());

        RecyclerView menu = openMenu(question);
        // Two rows: the first, labelled view_test_image, opens the photo comparison; the second
        // retakes the questionnaire.
        assertEquals(2, menu.getChildCount());
        assertEquals(question.getString(R.string.view_test_image),
                ((TextView) menu.getChildAt(0).findViewById(R.id.tv_menu)).getText().toString());
        menu.getChildAt(0).performClick();
        Intent compare = shadowOf(question).getNextStartedActivity();
        assertEquals(TestImageCompareActivity.class.getName(), compare.getComponent().getClassName());
        // The testing id travels as a long extra named "object"; the default 0 would mean it was
        // missing.
        assertEquals(1L, compare.getLongExtra("object", 0));

        openMenu(question).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        // The second row only asks for confirmation; the activity finishes after OK, having
        // started a new question with module completeQues and the questionnaire URL built for id
        // 1.
        assertFalse(question.isFinishing());
        clickAlertOk(question);
        OpenUrl again = (OpenUrl) shadowOf(question).getNextStartedActivity().getSerializableExtra("object");
        assertEquals("completeQues", again.module);
        assertEquals(ApiManager.buildTestingQuestionUrl(1), again.url);
        assertTrue(question.isFinishing());
    }

    @Test
    public void completeQuesAsksBeforeLeavingKeepsNoMenuAndLatestClosesWithToast() throws Exception {
        QuestionActivity question = openQuestion("completeQues", "http://127.0.0.1/ques?type=new");
        js(web(question), "getTestingId", "{\"id\":1}");
        // In completeQues mode the right button stays hidden even after the page reports an id, so
        // this mode has no menu.
        assertEquals(View.INVISIBLE, question.findViewById(R.id.layout_right).getVisibility());

        // Leaving through the left title button prompts for confirmation instead of finishing at
        // once.
        question.findViewById(R.id.layout_left).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(question.isFinishing());
        clickAlertOk(question);
        assertTrue(question.isFinishing());

        // A fresh question screen is needed because the first one has finished.
        QuestionActivity second = openQuestion("completeQues", "http://127.0.0.1/ques?type=new");
        // A product link from inside the questionnaire starts another activity and leaves the
        // questionnaire open.
        js(web(second), "openUrl", "{\"module\":\"product\",\"title\":\"P\",\"url\":\"http://127.0.0.1/p\"}");
        assertFalse(second.isFinishing());
        assertNotNull(shadowOf(second).getNextStartedActivity());

        // Module latest closes the questionnaire and shows the finish_question toast.
        js(web(second), "openUrl", "{\"module\":\"latest\"}");
        assertTrue(second.isFinishing());
        assertEquals(second.getString(R.string.finish_question), ShadowToast.getTextOfLatestToast());
    }

    // --- compare test photos

    private static int pages(ViewPager vp) {
        // The pagers have no adapter until their photos load, so a null adapter counts as zero
        // pages and the waits keep polling.
        return vp.getAdapter() == null ? 0 : vp.getAdapter().getCount();
    }

    @Test
    public void compareShowsTestPhotosBesideHealthPhotos() throws Exception {
        // Test id 1 is seeded on the server with three photos, and the health pager also fills to
        // three.
        TestImageCompareActivity a = Robolectric.buildActivity(TestImageCompareActivity.class,
                TestImageCompareActivity.createIntent(App.getInstance(), 1)).setup().get();
        ViewPager mine = (ViewPager) a.findViewById(R.id.vp_mine), health = (ViewPager) a.findViewById(R.id.vp_health);
        TestSupport.waitFor(() -> pages(mine) == 3 && pages(health) == 3);
        // Once both pagers are filled, no progress dialog fragment may remain.
        assertNull(a.getSupportFragmentManager().findFragmentByTag("progressDialog"));

        // Pages carry their index as a view tag; tapping page 1 opens the viewer at index 1 with
        // the URIs of all three pages.
        mine.findViewWithTag(1).performClick();
        Intent viewer = shadowOf(a).getNextStartedActivity();
        assertEquals(1, viewer.getIntExtra("index", -1));
        String[] uris = viewer.getStringArrayExtra("uris");
        assertEquals(3, uris.length);
        // The URI is also the assertion message, so a failure prints the actual value.
        assertTrue(uris[1], uris[1].endsWith("/files/seed-t1-2.jpg"));
    }

    @Test
    public void unknownTestShowsErrorAndStillHealthPhotos() throws Exception {
        // Id 99 has no test record on the server.
        TestImageCompareActivity a = Robolectric.buildActivity(TestImageCompareActivity.class,
                TestImageCompareActivity.createIntent(App.getInstance(), 99)).setup().get();
        ViewPager mine = (ViewPager) a.findViewById(R.id.vp_mine), health = (ViewPager) a.findViewById(R.id.vp_health);
        // The wait needs both the filled health pager and a toast: the failed test lookup does not
        // stop the health photos from loading.
        TestSupport.waitFor(() -> pages(health) == 3 && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("检测记录不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(0, pages(mine));
    }

    // --- scan a QR code

    /** A camera preview frame (NV21, width x height) showing the text as a QR code in its middle, or nothing. */
    private static byte[] frame(int width, int height, String text) throws Exception {
        // NV21 holds a full-size luma plane followed by interleaved chroma at a quarter of its
        // size, so the frame needs 1.5 bytes per pixel; for 640x480 that is 307200 + 153600 =
        // 460800 bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        // Every luma byte is first set to 200, a light background.
        Arrays.fill(nv21, (byte) 200);
        // The chroma part is set to 128, the neutral value, so the frame carries no colour.
        Arrays.fill(nv21, width * height, nv21.length, (byte) 128);
        if (text != null) {
            // The code is drawn 180x180 pixels, so width and height must each be at least 180 or
            // the offsets below turn negative.
            BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 180, 180);
            // Centres the code; for 640x480, x0 = (640 - 180) / 2 = 230 and y0 = (480 - 180) / 2 =
            // 150.
            int x0 = (width - 180) / 2, y0 = (height - 180) / 2;
            // Each dark module of the matrix becomes a dark luma value of 16 at the matching pixel
            // in the Y plane.
            for (int y = 0; y < 180; y++)
                for (int x = 0; x < 180; x++)
                    if (qr.get(x, y)) nv21[(y0 + y) * width + x0 + x] = 16;
        }
        return nv21;
    }

    @Test
    public void scannedQrCodeBeepsAndGoesBackToCardPackage() throws Exception {
        // the device: a back camera, and a media engine that can play the beep
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        // Registers the back camera under id 0 so the scanner has a camera to open.
        ShadowCamera.addCameraInfo(0, info);
        List<MediaPlayer> players = new ArrayList<>();
        // Every media source reports a 300 ms duration and no preparation delay, so the beep can
        // be prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        // Each MediaPlayer created is collected, which lets the test count beeps and check their
        // state.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        MyCardPackageActivity cards = Robolectric.buildActivity(MyCardPackageActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        Fragment cardFragment = null;
        // The card package page is a child fragment of the tab fragment at fragment_tabs; the loop
        // keeps the last CardPackageFragment it meets.
        for (Fragment f : cards.getSupportFragmentManager().findFragmentById(R.id.fragment_tabs)
                .getChildFragmentManager().getFragments())
            if (f instanceof CardPackageFragment) cardFragment = f;
        // The page's openQr call, with an empty JSON object, makes the card package screen start
        // QRScannerActivity.
        js(web(cardFragment), "openQr", "{}");
        Intent scan = shadowOf(cards).getNextStartedActivity();
        assertEquals(QRScannerActivity.class.getName(), scan.getComponent().getClassName());

        QRScannerActivity scanner = Robolectric.buildActivity(QRScannerActivity.class, scan).setup().get();
        ZXingScannerView view = (ZXingScannerView) scanner.findViewById(R.id.zxing_scanner_view);
        // The scanner view adds its preview child only after setup, so the test polls until a
        // child exists.
        TestSupport.waitFor(() -> view.getChildCount() > 0);
        ShadowLooper.idleMainLooper();
        // the surface comes up: Robolectric's holder has no Surface, so surfaceChanged stops before this step
        CameraPreview preview = (CameraPreview) ((ViewGroup) view.getChildAt(0)).getChildAt(0);
        preview.surfaceCreated(preview.getHolder());
        preview.showCameraPreview();
        // mCamera is a private field of BarcodeScannerView; reflection reaches the camera so its
        // shadow can report and deliver preview frames.
        Field cameraField = BarcodeScannerView.class.getDeclaredField("mCamera");
        cameraField.setAccessible(true);
        Camera camera = (Camera) cameraField.get(view);
        ShadowCamera device = shadowOf(camera);
        assertTrue(device.isPreviewing());
        // Frames are built at the camera's preview size so their byte length matches what the
        // scanner decodes.
        Camera.Size size = camera.getParameters().getPreviewSize();

        // a frame with no code: the camera drops its one-shot callback as it delivers, so the next
        // frame reaches the scanner only if it asked for it again
        camera.setOneShotPreviewCallback(null);
        // The empty frame is handed straight to onPreviewFrame; with nothing to decode the scanner
        // stays open and plays no beep.
        view.onPreviewFrame(frame(size.width, size.height, null), camera);
        ShadowLooper.idleMainLooper();
        assertFalse(scanner.isFinishing());
        assertTrue(players.isEmpty());

        // This frame goes through the camera's registered callback, so it only arrives if the
        // scanner asked for another frame after the empty one.
        device.invokePreviewCallback(frame(size.width, size.height, "card-7788"));
        ShadowLooper.idleMainLooper();
        assertTrue(scanner.isFinishing());
        // A decoded code finishes the scanner with RESULT_OK, returns the text as the "object"
        // extra and creates and starts exactly one player for the beep.
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        Intent result = shadowOf(scanner).getResultIntent();
        assertEquals("card-7788", result.getStringExtra("object"));
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());

        // The scan result is fed back by hand; the card package screen answers by opening
        // ConfirmBindCardActivity with the user-card URL built from the scanned text.
        shadowOf(cards).receiveResult(scan, Activity.RESULT_OK, result);
        ShadowLooper.idleMainLooper();
        Intent bind = shadowOf(cards).getNextStartedActivity();
        assertEquals(ConfirmBindCardActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(ApiManager.buildUsercardUrl("card-7788"), bind.getStringExtra("url"));
    }
}
