/*
 * Starts the app on chosen device ids, with texts of the sample configuration replaced, and checks
 * each access mode at start. The modes are restricted devices, an access code, the phone-state
 * permission, registration, a trial period and a calculator that unlocks on an expression. Passing
 * means the contents fragment was added; a refusal shows a dialog whose OK finishes the activity.
 * Preferences written by one start carry into the next, which several steps rely on.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.model.TrialPeriod;

/**
 * The access check at start in each mode, the trial period and the calculator.
 */
@RunWith(RobolectricTestRunner.class)
public class AccessTest {

    /**
     * LISTED is on the sample's device list, labelled Sample tablet; OTHER is not.
     */
    static final String LISTED = "0123456789abcdef";
    private static final String OTHER = "abcdef0123456789";

    /** Starts on the device with the given id, texts of the sample replaced (such as its access mode). */
    static LauncherActivity start(String deviceId, String... replacements) throws IOException {
        // The app reads the device id from ANDROID_ID in the secure settings; passing null leaves
        // the device with no id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        // Replacements come in pairs of found text and its replacement, as the calls here show,
        // such as any-device becoming restricted-devices.
        return AppRunner.start(replacements);
    }

    static boolean atHome(LauncherActivity activity) {
        // Only a start that passed its checks shows the contents fragment under this tag.
        return activity.getSupportFragmentManager().findFragmentByTag("Fragment-Contents") != null;
    }

    private static SharedPreferences preferences() {
        return ((MainApplication) RuntimeEnvironment.getApplication()).getPreferences();
    }

    @Test
    public void restrictedDevicesLetInListedDevicesOnly() throws IOException {
        LauncherActivity activity = start(LISTED, "any-device", "restricted-devices");
        assertTrue(atHome(activity));
        assertEquals("Sample tablet", activity.getAppContext().getDeviceInfo().getLabel());

        activity = start(OTHER, "any-device", "restricted-devices");
        assertFalse(atHome(activity));
        // The refusal names the device by the first eight characters of its id, here those of
        // OTHER.
        assertEquals("[Sample Reader, This device (abcdef01) is not allowed to use the app., OK]",
                AppRunner.dialogTexts().toString());
        AppRunner.tap(activity, AppRunner.front(activity), "OK");
        assertTrue(activity.isFinishing());

        // A language with no text of its own for the refusal shows the default one
        start(OTHER, "any-device", "restricted-devices", "default=\"en\"", "default=\"fr\"");
        assertEquals("This device (abcdef01) is not allowed to use the app.", AppRunner.dialogTexts().get(1));
    }

    @Test
    public void codeRequiredLetsInListedDevicesAndRefusesWrongAndEmptyCodes() throws IOException {
        assertTrue(atHome(start(LISTED, "any-device", "code-required")));

        preferences().edit().putString("access-code", "123456").commit();
        LauncherActivity activity = start(OTHER, "any-device", "code-required");
        View page = AppRunner.front(activity);
        assertFalse(atHome(activity));
        assertTrue(AppRunner.html(page).contains("ID: " + OTHER));
        // SHARE wraps the send intent in a chooser, so the shared text is read from the started
        // intent's EXTRA_INTENT.
        AppRunner.clickLink(page, "SHARE");
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("ID: " + OTHER, shared.getStringExtra(Intent.EXTRA_TEXT));

        // An empty code is refused with the same message as a wrong one.
        AppRunner.clickLink(page, "code=");
        assertEquals("[The access code is incorrect., OK]", AppRunner.dialogTexts().toString());
        AppRunner.clickLink(page, "code=123456");
        AppRunner.tap(activity, AppRunner.front(activity), "OK");
        assertTrue(activity.isFinishing());

        // With no device id set, the code page reports that none was found.
        activity = start(null, "any-device", "code-required");
        assertTrue(AppRunner.dialogTexts().contains("Device ID not found"));

        // A definition with no body colour: the close button takes the default colour
        assertTrue(AppRunner.html(AppRunner.front(start(OTHER, "any-device", "code-required",
                "name=\"body\"", "name=\"body-text\""))).contains("ID: " + OTHER));
    }

    @Test
    public void permissionIsExplainedAndItsGrantChecksAccessAgain() throws IOException {
        // The replacement turns permission-required on, so an explanation dialog comes before the
        // system request.
        LauncherActivity activity = start(LISTED, "any-device", "restricted-devices",
                "permission-required=\"false\"", "permission-required=\"true\"");
        assertTrue(AppRunner.dialogTexts().toString().contains("Please allow it on the next screen."));
        AppRunner.tap(activity, AppRunner.front(activity), "OK");
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The request uses code 200, which is passed back unchanged in onRequestPermissionsResult.
        assertEquals(200, asked.requestCode);
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked.requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // Robolectric doesn't answer the request itself, so the result is delivered by hand after
        // granting. The 0 is PERMISSION_GRANTED, and the access check then passes.
        activity.onRequestPermissionsResult(200, asked.requestedPermissions, new int[]{0});
        AppRunner.idle();
        assertTrue(atHome(activity));
    }

    @Test
    public void registrationIsSkippedOrCompletedAndAskedAgainPerSkipAction() throws IOException {
        LauncherActivity activity = start(null, "any-device", "register");
        AppRunner.tap(activity, activity.getWindow().getDecorView(), "Later");
        assertTrue(atHome(activity));
        // Under the default after-days action, the skip just stored lets the next start go
        // straight home.
        assertTrue(atHome(start(null, "any-device", "register")));
        // With every-time the form comes back despite the stored skip, and with never-again it
        // never does.
        assertFalse(atHome(start(null, "any-device", "register", "after-days", "every-time")));
        assertTrue(atHome(start(null, "any-device", "register", "after-days", "never-again")));

        // A skip three days old has run out under after-days, so the form is shown again.
        preferences().edit().putString("registration-skip-date", daysAgo(3)).commit();
        activity = start(null, "any-device", "register");
        View root = activity.getWindow().getDecorView();
        AppRunner.type(root, "Alice");
        AppRunner.tap(activity, root, "Register");
        assertTrue(atHome(activity));
        assertEquals("Alice", preferences().getString("registered-user-id", ""));
        // Once a user is registered, even every-time no longer asks.
        assertTrue(atHome(start(null, "any-device", "register", "after-days", "every-time")));
    }

    private static String daysAgo(int days) {
        // Formats the date as yyyy-MM-dd in the default time zone, the ten-character form of the
        // stored dates.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days)));
    }

    @Test
    public void trialExpiresAfterItsLengthIsToldOnceASessionAndBlocks() throws IOException {
        // Turning the trial on with zero days makes it expired already at the first start.
        LauncherActivity activity = AppRunner.start("enabled=\"false\" days=\"30\"", "enabled=\"true\" days=\"0\"");
        assertEquals(10, preferences().getString("start-date", "").length());
        assertTrue(activity.getAdManager().isTrialExpired());
        assertEquals("[The trial period has expired., OK]", AppRunner.dialogTexts().toString());
        AppRunner.tap(activity, AppRunner.front(activity), "OK");
        assertTrue(activity.isFinishing());
        // The stored start date keeps the trial expired, so a later start finishes at once.
        assertTrue(AppRunner.start().isFinishing());

        TrialPeriod period = new TrialPeriod(true, 30, true, "Trial_Expired");
        Calendar start = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DAY_OF_MONTH, 29);
        // With a 30-day trial, 29 days after the start is still inside it, and day 30 is expired.
        assertFalse(period.isExpired(start, end));
        end.add(Calendar.DAY_OF_MONTH, 1);
        assertTrue(period.isExpired(start, end));
    }

    private static String typeKeys(LauncherActivity activity, String keys) {
        // Keys are space-separated button labels clicked in turn on the keypad. The text returned
        // is the input, " = ", then the live result.
        for (String key : keys.split(" ")) {
            AppRunner.find(activity.findViewById(ViewIds.keypad), key).performClick();
        }
        return ((TextView) activity.findViewById(ViewIds.inputView)).getText() + " = "
                + ((TextView) activity.findViewById(ViewIds.resultView)).getText();
    }

    @Test
    public void calculatorComputesAsTypedAndUnlocksOnTheExpressionAfter400ms() throws IOException {
        LauncherActivity activity = start(null, "any-device", "calculator");
        // A second operator in a row is ignored, and × is applied before +, giving 2+12 = 14.
        assertEquals("2+3×4 = 14", typeKeys(activity, "2 + + 3 × ÷ 4"));
        assertEquals("2+3 = 5", typeKeys(activity, "Delete Delete"));
        // A second decimal point in one number is ignored, and ÷ binds before +, giving 1.5+1.25 =
        // 2.75.
        assertEquals("1.5+2.5÷2 = 2.75", typeKeys(activity, "C 1 . 5 . + 2 . 5 ÷ 2"));
        // = moves the result into the input and empties the result line.
        assertEquals("2.75 = ", typeKeys(activity, "="));
        // The typed minus shows as − in the input, while the result and a result moved into the
        // input use a plain hyphen.
        assertEquals("−3 = -3", typeKeys(activity, "C − 3"));
        assertEquals("-3+1 = -2", typeKeys(activity, "= + 1"));
        // Division by zero has no result, and leaves the input to be corrected
        assertEquals("8÷0 = ", typeKeys(activity, "C 8 ÷ 2 Delete 0"));
        assertEquals("8÷0 = ", typeKeys(activity, "="));
        // A result moved into the input keeps computing, whatever the locale's decimal separator
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("5÷2 = 2.5", typeKeys(activity, "C 5 ÷ 2"));
            assertEquals("2.5×2 = 5", typeKeys(activity, "= × 2"));
        } finally {
            Locale.setDefault(locale);
        }
        // None of these expressions unlocks the calculator, so 500 ms later it is still shown.
        AppRunner.wait(500);
        assertFalse(atHome(activity));

        assertEquals("12+34 = 46", typeKeys(activity, "C 1 2 + 3 4"));
        typeKeys(activity, "=");
        // The unlock comes exactly 400 ms after = on 12+34: not at 399 ms, but at 400 ms.
        AppRunner.wait(399);
        assertFalse(atHome(activity));
        AppRunner.wait(1);
        assertTrue(atHome(activity));
    }
}
