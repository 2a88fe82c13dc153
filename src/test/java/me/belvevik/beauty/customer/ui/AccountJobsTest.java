/*
 * Robolectric tests of the account flows: SMS login, completing a new profile and editing an
 * existing one, run against the local ApiServer, which is reset before each test. The class
 * registers itself on EventBus and records each LoginEvent, so tests can count completed logins.
 * The helpers at the end poll through TestSupport.waitFor, because the screens do their API work
 * off the main thread and show their dialogs as a fragment tagged "alertDialog". Started screens
 * are taken from the shadow's queue with started and then built with Robolectric, so each test
 * follows the screens in the order the app opens them.
 */
package me.belvevik.beauty.customer.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.soundcloud.android.crop.CropImageActivity;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.UndeclaredThrowableException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;
import kankan.wheel.widget.WheelView;
import me.belvevik.beauty.base.ui.InputActivity;
import me.belvevik.beauty.customer.App;
import me.belvevik.beauty.customer.R;
import me.belvevik.beauty.customer.TestSupport;
import me.belvevik.beauty.customer.event.LoginEvent;
import me.belvevik.beauty.customer.ui.me.CompleteProfileActivity;
import me.belvevik.beauty.customer.ui.me.EditUserActivity;
import me.belvevik.beauty.customer.ui.me.MyAddressesActivity;
import me.belvevik.beauty.model.object.SmsCodeParam;
import me.belvevik.beauty.model.exception.BeautyErrorHandler;
import me.belvevik.beauty.model.object.customer.Customer;
import me.belvevik.beauty.model.remote.ApiManager;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedString;
import stub.api.ApiServer;

import static me.belvevik.beauty.customer.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, complete the profile, edit the profile, and the rules and error branches they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Eleven digits starting with 1, the form the login screen accepts; the rejected cases below
     * differ by one digit or by the first digit.
     */
    private static final String MOBILE = "13800000002";
    private final List<LoginEvent> logins = new ArrayList<>();

    @Before
    public void setUp() {
        // Empties the server so codes, accounts and blocked numbers from other tests do not carry
        // over.
        TestSupport.freshServer();
        // Clears the push account binding so the bound account checked later can only come from
        // this test.
        MiPushClient.setUserAccount(null, null, null);
        // Registering this instance makes EventBus deliver LoginEvent to onEvent below.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        ShadowLooper.idleMainLooper();   // ButterKnife's debounce lets the next test tap only then
    }

    public void onEvent(LoginEvent event) {
        logins.add(event);
    }

    @Test
    public void logInWithSmsCodePostsLoginAndBindsPush() throws Exception {
        // Creates the account on the server with nickname Lin and gender 2; the two setters after
        // it sign the app out again, so the login screen meets an existing customer.
        long id = TestSupport.signIn(MOBILE, "Lin", 2).id;
        App.getInstance().setAuthInfo(null);
        App.getInstance().setCustomer(null);

        ActivityController<LoginActivity> loginController = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = loginController.get();
        ((EditText) login.findViewById(R.id.et_mobile)).setText(MOBILE);
        // A valid number first asks for confirmation; the dialog message ends with the number.
        tap(login.findViewById(R.id.btn_next));
        AlertDialog confirm = alert(login);
        assertTrue(shadowOf(confirm).getMessage().toString().endsWith(MOBILE));
        // Confirming requests the code and opens the verify screen, and the login screen finishes.
        press(login, confirm, AlertDialog.BUTTON_POSITIVE);
        Intent next = started(login, VerifySmsCodeActivity.class);
        assertTrue(login.isFinishing());
        loginController.destroy();

        VerifySmsCodeActivity verify = Robolectric.buildActivity(VerifySmsCodeActivity.class, next).setup().get();
        assertEquals(MOBILE, ((TextView) verify.findViewById(R.id.tv_mobile)).getText().toString());
        // The code is the one the server recorded for this number.
        enterCode(verify, ApiServer.lastSmsCode(MOBILE));
        TestSupport.waitFor(verify::isFinishing);
        // One LoginEvent with loggedIn true, and push bound to the customer id as a string.
        assertEquals(1, logins.size());
        assertTrue(logins.get(0).loggedIn);
        assertEquals(String.valueOf(id), MiPushClient.boundAccountForTest());
        assertTrue(App.getInstance().isLoggedIn());
        assertEquals("Lin", App.getInstance().customer.nickname);
        // An existing customer with a nickname goes to MainActivity, unlike a new one, which goes
        // to CompleteProfileActivity.
        started(verify, MainActivity.class);
    }

    @Test
    public void loginButtonNeedsInputAndOnlyValidConfirmedNumbersGetACode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText et = (EditText) login.findViewById(R.id.et_mobile);
        View next = login.findViewById(R.id.btn_next);
        // The button depends only on the field being non-empty: any single character enables it.
        assertFalse(next.isEnabled());
        et.setText("1");
        assertTrue(next.isEnabled());
        et.setText("");
        assertFalse(next.isEnabled());

        // A 10-digit number and an 11-digit number starting with 2 both get the phone_number_error
        // alert, and no code reaches the server.
        for (String bad : new String[]{"1380000000", "23800000000"}) {
            et.setText(bad);
            tap(next);
            AlertDialog error = alert(login);
            assertEquals(login.getString(R.string.phone_number_error), shadowOf(error).getTitle().toString());
            assertEquals(login.getString(R.string.phone_number_invalid), shadowOf(error).getMessage().toString());
            press(login, error, AlertDialog.BUTTON_POSITIVE);
            assertNull(ApiServer.lastSmsCode(bad));
        }

        et.setText(MOBILE);
        tap(next);
        AlertDialog confirm = alert(login);
        assertEquals(login.getString(R.string.phone_number_confirm), shadowOf(confirm).getTitle().toString());
        // Declining the confirmation sends no request, so the server has no code.
        press(login, confirm, AlertDialog.BUTTON_NEGATIVE);
        assertNull(ApiServer.lastSmsCode(MOBILE));

        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, tapping only shows the no_network toast and opens no dialog at
        // all.
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(next);
        assertEquals(login.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        assertNull(login.getSupportFragmentManager().findFragmentByTag("alertDialog"));

        shadowOf(cm).setActiveNetworkInfo(online);
        // The server refuses this number; its error message is shown as a toast, and the screen
        // stays with nothing started.
        ApiServer.blockMobile(MOBILE);
        tap(next);
        press(login, alert(login), AlertDialog.BUTTON_POSITIVE);
        toast("手机号不存在或不可用");
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void verifyAnswersEachSmsErrorByItsCode() throws Exception {
        requestCode(MOBILE);
        VerifySmsCodeActivity verify = Robolectric.buildActivity(VerifySmsCodeActivity.class,
                VerifySmsCodeActivity.createIntent(App.getInstance(), MOBILE)).setup().get();
        // The verify button starts disabled while the code field is empty.
        assertFalse(verify.findViewById(R.id.btn_verify).isEnabled());
        // Two spaces are answered with the input_bind_verify_code_error toast.
        enterCode(verify, "  ");
        assertEquals(verify.getString(R.string.input_bind_verify_code_error), ShadowToast.getTextOfLatestToast());

        String code = ApiServer.lastSmsCode(MOBILE);
        // Picks a six-digit code that differs from the real one: 111111 if the real code is
        // 000000, otherwise 000000.
        enterCode(verify, code.equals("000000") ? "111111" : "000000");
        // A wrong code gets the title_error alert with sms_code_error, closed with the positive
        // button.
        AlertDialog wrong = alert(verify);
        assertEquals(verify.getString(R.string.title_error), shadowOf(wrong).getTitle().toString());
        assertEquals(verify.getString(R.string.sms_code_error), shadowOf(wrong).getMessage().toString());
        press(verify, wrong, AlertDialog.BUTTON_POSITIVE);

        String tip = verify.getString(R.string.resend_sms_tip);
        // A malformed code gets a resend alert: sms_code_invalid plus the resend tip, closed with
        // the negative button.
        enterCode(verify, "12ab");
        AlertDialog invalid = alert(verify);
        assertEquals(verify.getString(R.string.title_resend), shadowOf(invalid).getTitle().toString());
        assertEquals(verify.getString(R.string.sms_code_invalid) + tip, shadowOf(invalid).getMessage().toString());
        press(verify, invalid, AlertDialog.BUTTON_NEGATIVE);

        // After the server expires the code, the correct code gets sms_expired plus the tip, and
        // the app stays logged out.
        ApiServer.expireSmsCode(MOBILE);
        enterCode(verify, code);
        AlertDialog expired = alert(verify);
        assertEquals(verify.getString(R.string.sms_expired) + tip, shadowOf(expired).getMessage().toString());
        press(verify, expired, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(App.getInstance().isLoggedIn());

        // The verify screen is opened for 12345, a number too short to be a mobile, and answers
        // with the mobile_number_invalid toast.
        VerifySmsCodeActivity badNumber = Robolectric.buildActivity(VerifySmsCodeActivity.class,
                VerifySmsCodeActivity.createIntent(App.getInstance(), "12345")).setup().get();
        enterCode(badNumber, "123456");
        toast(badNumber.getString(R.string.mobile_number_invalid));
    }

    @Test
    public void badRequestWithoutTheServersErrorBodyShowsAnUnknownError() {
        // The screen is needed only for getErrorMessage and its strings.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // no body, a proxy's page, JSON without meta
        for (TypedString body : new TypedString[]{null, new TypedString("<html>Bad Gateway</html>"), new TypedString("{}")}) {
            // Each body is put in a 400 response, turned into a RetrofitError and passed through
            // BeautyErrorHandler, just as a failed call would be.
            Response response = new Response("http://127.0.0.1/v1/sms_code", 400, "Bad Request",
                    Collections.<Header>emptyList(), body);
            // The wrapping in UndeclaredThrowableException matches what a dynamic-proxy API call
            // throws for a checked exception; getErrorMessage must unwrap it and still fall back
            // to unknown_error.
            Throwable error = new BeautyErrorHandler().handleError(
                    RetrofitError.httpError(response.getUrl(), response, new GsonConverter(new Gson()), null));
            assertEquals(login.getString(R.string.unknown_error),
                    login.getErrorMessage(new UndeclaredThrowableException(error)));
        }
    }

    @Test
    public void resendBySmsOrVoiceAndBackReturnsToLoginWithTheNumber() throws Exception {
        requestCode(MOBILE);
        VerifySmsCodeActivity verify = Robolectric.buildActivity(VerifySmsCodeActivity.class,
                VerifySmsCodeActivity.createIntent(App.getInstance(), MOBILE)).setup().get();
        // The resend alert offers both channels: neutral sends a voice code and positive sends an
        // SMS.
        tap(verify.findViewById(R.id.tv_resend));
        AlertDialog resend = alert(verify);
        assertEquals(verify.getString(R.string.resend_sms_request) + verify.getString(R.string.resend_sms_tip),
                shadowOf(resend).getMessage().toString());
        press(verify, resend, AlertDialog.BUTTON_NEUTRAL);
        toast(verify.getString(R.string.resend_voice_code_success));
        // The voice code is 4 digits long.
        assertEquals(4, ApiServer.lastSmsCode(MOBILE).length());

        ApiServer.blockMobile(MOBILE);   // such a number gets a code only when the app sends is_try=1, as an SMS resend does
        tap(verify.findViewById(R.id.tv_resend));
        press(verify, alert(verify), AlertDialog.BUTTON_POSITIVE);
        toast(verify.getString(R.string.resend_sms_code_success));
        // The SMS code is 6 digits long.
        assertEquals(6, ApiServer.lastSmsCode(MOBILE).length());

        // Back asks for confirmation; confirming starts LoginActivity with an intent that carries
        // the number.
        verify.onBackPressed();
        press(verify, alert(verify), AlertDialog.BUTTON_POSITIVE);
        Intent back = started(verify, LoginActivity.class);
        assertTrue(verify.isFinishing());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, back).setup().get();
        // The login screen fills the field from that intent; the wait lasts until the button is
        // enabled.
        TestSupport.waitFor(() -> login.findViewById(R.id.btn_next).isEnabled());
        assertEquals(MOBILE, ((EditText) login.findViewById(R.id.et_mobile)).getText().toString());
    }

    @Test
    public void newCustomerCompletesProfileWithAvatarThenLoginCounts() throws Exception {
        requestCode(MOBILE);
        VerifySmsCodeActivity verify = Robolectric.buildActivity(VerifySmsCodeActivity.class,
                VerifySmsCodeActivity.createIntent(App.getInstance(), MOBILE)).setup().get();
        enterCode(verify, ApiServer.lastSmsCode(MOBILE));
        Intent intent = started(verify, CompleteProfileActivity.class);
        // A number with no profile is sent to CompleteProfileActivity, and no LoginEvent is posted
        // yet.
        assertTrue(logins.isEmpty());

        ActivityController<CompleteProfileActivity> profileController = Robolectric.buildActivity(CompleteProfileActivity.class, intent).setup();
        tap(profileController.get().findViewById(R.id.iv_avatar));
        pickAvatar(profileController.get());
        CompleteProfileActivity profile = profileController.recreate().get();  // a rotation keeps the cropped avatar
        // Back does not leave the profile screen before the profile is saved.
        profile.onBackPressed();
        assertFalse(profile.isFinishing());
        // Save checks the nickname before the gender: empty nickname, then missing gender.
        tap(profile.findViewById(R.id.btn_save));
        assertEquals(profile.getString(R.string.error_nickname_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) profile.findViewById(R.id.et_name)).setText("Mei");
        tap(profile.findViewById(R.id.btn_save));
        assertEquals(profile.getString(R.string.error_gender_empty), ShadowToast.getTextOfLatestToast());
        assertEquals("男", ((TextView) profile.findViewById(R.id.tv_male)).getText().toString());
        // Choosing the male row gives gender 1 on the server.
        tap(profile.findViewById(R.id.layout_male));
        tap(profile.findViewById(R.id.btn_save));
        TestSupport.waitFor(profile::isFinishing);
        // The server record must hold the nickname, the gender and an uploaded avatar whose URL
        // contains /files/.
        Customer me = ApiManager.getApi().getMe().data;
        assertEquals("Mei", me.nickname);
        assertEquals(1, me.gender);
        assertNotNull(me.avatar);
        assertTrue(me.avatar.url.contains("/files/"));

        // Even a RESULT_CANCELED from the profile screen completes the login once the profile was
        // saved: one event, and push bound to the new id.
        shadowOf(verify).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertTrue(verify.isFinishing());
        assertEquals(1, logins.size());
        assertEquals(String.valueOf(me.id), MiPushClient.boundAccountForTest());
    }

    @Test
    public void profileLeftIncompleteUndoesTheLogin() throws Exception {
        requestCode(MOBILE);
        VerifySmsCodeActivity verify = Robolectric.buildActivity(VerifySmsCodeActivity.class,
                VerifySmsCodeActivity.createIntent(App.getInstance(), MOBILE)).setup().get();
        enterCode(verify, ApiServer.lastSmsCode(MOBILE));
        Intent intent = started(verify, CompleteProfileActivity.class);
        assertTrue(App.getInstance().isLoggedIn());
        // Cancelling before saving undoes the login: the app is signed out, the customer is
        // cleared, and there is no event and no push binding.
        shadowOf(verify).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertTrue(verify.isFinishing());
        assertFalse(App.getInstance().isLoggedIn());
        assertNull(App.getInstance().customer);
        assertTrue(logins.isEmpty());
        assertNull(MiPushClient.boundAccountForTest());
    }

    @Test
    public void editProfileSavesNicknameGenderAndAvatarAndLinksAddresses() throws Exception {
        // Gender 2 is shown as 女 on the edit screen.
        TestSupport.signIn(MOBILE, "Lin", 2);
        EditUserActivity edit = Robolectric.buildActivity(EditUserActivity.class,
                EditUserActivity.newIntent(App.getInstance(), false)).setup().get();
        assertEquals("Lin", ((TextView) edit.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(MOBILE, ((TextView) edit.findViewById(R.id.tv_mobile)).getText().toString());
        assertEquals("女", ((TextView) edit.findViewById(R.id.tv_gender)).getText().toString());

        // The name row opens InputActivity; the entered " Mei " is shown and stored as "Mei"
        // without its spaces.
        tap(edit.findViewById(R.id.layout_name));
        open(edit, InputActivity.class, input -> {
            ((EditText) input.findViewById(R.id.et)).setText(" Mei ");
            tap(input.findViewById(R.id.layout_right));
        });
        toast(edit.getString(R.string.save_user_success));
        assertEquals("Mei", ((TextView) edit.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Mei", ApiManager.getApi().getMe().data.nickname);

        tap(edit.findViewById(R.id.layout_gender));
        // Clearing the toasts stops the earlier save_user_success toast from satisfying the next
        // wait at once.
        ShadowToast.reset();
        Dialog wheel = ShadowDialog.getLatestDialog();
        // Wheel item 1 saves gender 1, shown as 男.
        views(wheel.getWindow().getDecorView(), WheelView.class).get(0).setCurrentItem(1);
        // The dialog's buttons are matched by their OK text, and only that one is tapped.
        for (Button b : views(wheel.getWindow().getDecorView(), Button.class)) {
            if (b.getText().toString().equals(edit.getString(android.R.string.ok))) tap(b);
        }
        toast(edit.getString(R.string.save_user_success));
        assertEquals("男", ((TextView) edit.findViewById(R.id.tv_gender)).getText().toString());
        assertEquals(1, ApiManager.getApi().getMe().data.gender);

        // Cleared again for the same reason before the avatar save.
        ShadowToast.reset();
        tap(edit.findViewById(R.id.layout_avatar));
        pickAvatar(edit);
        toast(edit.getString(R.string.save_user_success));
        assertTrue(ApiManager.getApi().getMe().data.avatar.url.contains("/files/"));

        // The address row only opens MyAddressesActivity.
        tap(edit.findViewById(R.id.layout_address));
        started(edit, MyAddressesActivity.class);
    }

    // --- steps

    private interface Step<T> {
        /**
         * Unlike java.util.function.Consumer, this step may throw checked exceptions from inside
         * the lambdas.
         */
        void on(T screen) throws Exception;
    }
    /**
     * Asks the server for a code directly, without going through the login screen.
     */
    private static void requestCode(String mobile) {
        SmsCodeParam param = new SmsCodeParam();
        param.mobile = mobile;
        ApiManager.getApi().getSmsCode(param);
    }

    private static void enterCode(VerifySmsCodeActivity verify, String code) {
        ((EditText) verify.findViewById(R.id.et_sms_code)).setText(code);
        tap(verify.findViewById(R.id.btn_verify));
    }

    /** A picture in the device's Pictures folder, chosen in the picker and cropped as it comes. */
    private static void pickAvatar(Activity from) throws Exception {
        // The picture is written into the public Pictures folder so the picker finds it.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // A 120 by 90 JPEG whose pixels are all the default black.
        ImageIO.write(new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB), "jpg", new File(dir, "face.jpg"));
        open(from, MultiImageSelectorActivity.class, picker -> {
            GridView grid = views(picker.getWindow().getDecorView(), GridView.class).get(0);
            // Clicks position 1 of the first grid in the picker; the picker's result goes back to
            // the screen through open.
            grid.performItemClick(null, 1, 1);
        });
        open(from, CropImageActivity.class, crop -> {
            // The crop screen shows a loading dialog first; done is pressed only after it hides.
            Dialog loading = ShadowDialog.getLatestDialog();
            TestSupport.waitFor(() -> !loading.isShowing());
            crop.findViewById(R.id.btn_done).performClick();
        });
    }

    /** Opens the screen `from` started, lets the user act there, and hands its result back. */
    private static <T extends Activity> void open(Activity from, Class<T> type, Step<T> step) throws Exception {
        // Takes the started intent, which must name type, and builds that screen from it.
        Intent intent = started(from, type);
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        step.on(screen);
        TestSupport.waitFor(screen::isFinishing);
        // Hands the finished screen's result code and intent to from, which runs its
        // onActivityResult.
        shadowOf(from).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static Intent started(Activity from, Class<?> type) throws Exception {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // screen is taken once and in start order.
        TestSupport.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private static AlertDialog alert(FragmentActivity activity) throws Exception {
        DialogFragment[] shown = new DialogFragment[1];
        // A match needs the "alertDialog" fragment, its dialog, and that dialog showing.
        TestSupport.waitFor(() -> (shown[0] = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("alertDialog")) != null && shown[0].getDialog() != null && shown[0].getDialog().isShowing());
        return (AlertDialog) shown[0].getDialog();
    }

    private static void press(FragmentActivity activity, AlertDialog dialog, int button) throws Exception {
        // The button must be visible, which proves the dialog offers that choice.
        assertEquals(View.VISIBLE, dialog.getButton(button).getVisibility());
        dialog.getButton(button).performClick();
        // Waiting for the fragment to go keeps the next alert call from returning this dialog
        // again.
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("alertDialog") == null);
    }

    private static void toast(String text) throws Exception {
        // Waits until the latest toast is exactly this text, up to 10 s.
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Collects every view of the type, parent before children, whereas TestSupport.find stops at
     * the first one.
     */
    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
