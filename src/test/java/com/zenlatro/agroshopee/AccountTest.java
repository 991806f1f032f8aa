/*
 * Drives the account screens under Robolectric against the test shop server. Each test builds
 * activities, fills fields, clicks buttons, and then checks the intent started, the toast or field
 * error shown, and the profile values left in CommonUtility's preferences. Server replies arrive
 * asynchronously, so every step that needs one waits on a condition before asserting. Before each
 * test the server's user store is opened by reflection, so the OTP tests can read the code the
 * server issued instead of guessing it. Each sign-up uses its own mobile number.
 */
package com.zenlatro.agroshopee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.google.firebase.iid.FirebaseInstanceId;
import com.zenlatro.agroshopee.activity.LoginActivity;
import com.zenlatro.agroshopee.activity.LoginFirstScreen;
import com.zenlatro.agroshopee.activity.MainActivity;
import com.zenlatro.agroshopee.activity.OtpActivity;
import com.zenlatro.agroshopee.activity.SignupActivity;
import com.zenlatro.agroshopee.util.CommonUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

/** Login choice, login, forgot password, sign up, OTP. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ShopTestSupport {

    /**
     * Live map of the server's users keyed by user id, as obtained by reflection. Tests find the
     * user a sign-up created through the userId extra of the OTP intent.
     */
    private Map<String, ?> users;
    /**
     * The otp field of the server's user class, made accessible so tests can read a user's current
     * code and overwrite it.
     */
    private Field otp;

    /** OTPs are read from the server's users. */
    @Before
    @SuppressWarnings("unchecked")
    public void readStore() throws Exception {
        // The chain runs from server's store field, to its users map, to the otp field of the
        // nested Store$User class. setAccessible lets each read pass Java's access checks. This
        // relies on server already being set when this @Before runs. If any field is renamed, the
        // lookup throws NoSuchFieldException and every test here fails.
        Field store = server.getClass().getDeclaredField("store");
        store.setAccessible(true);
        Object s = store.get(server);
        Field usersField = s.getClass().getDeclaredField("users");
        usersField.setAccessible(true);
        users = (Map<String, ?>) usersField.get(s);
        otp = Class.forName("shopserver.Store$User").getDeclaredField("otp");
        otp.setAccessible(true);
    }

    /** Signs up through LoginActivity → Register; returns the OtpActivity intent it starts. */
    private Intent signUp(String mobile) {
        // Sign-up is reached the way a user reaches it. The register button's intent is taken from
        // the login screen and used to build SignupActivity, so the screen receives whatever that
        // button really sends.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_register_now).performClick();
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) signup.findViewById(R.id.et_fullname)).setText("Asha Rani");
        ((EditText) signup.findViewById(R.id.et_name)).setText("asha");
        ((EditText) signup.findViewById(R.id.et_password)).setText("asha@123");
        ((EditText) signup.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) signup.findViewById(R.id.et_referalcode)).setText("AGT1001");
        signup.findViewById(R.id.button_signup).performClick();
        // The sign-up reply comes back asynchronously. The screen finishing is the sign that the
        // reply was accepted and the next screen was started.
        waitUntil(signup::isFinishing);
        // getNextStartedActivity removes the intent it returns, so the caller receives it exactly
        // once.
        return shadowOf(signup).getNextStartedActivity();
    }

    @Test
    public void loginChoiceButtonsOpenLogin() {
        LoginFirstScreen screen = Robolectric.buildActivity(LoginFirstScreen.class).setup().get();
        // Because each returned intent is consumed, each pass checks only the intent started by
        // its own click.
        for (int id : new int[]{R.id.button_customer_login, R.id.button_dealer_login, R.id.button_agent_login}) {
            screen.findViewById(id).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void loginStoresProfileAndOpensMain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_email)).setText("9876543211");
        ((EditText) login.findViewById(R.id.et_userpass)).setText("dealer@123");
        login.findViewById(R.id.button_login).performClick();
        waitUntil(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The profile written after login comes from the server's reply for the dealer account:
        // user id, type, name and address.
        assertEquals("2", CommonUtility.getGlobalString(context(), "userid"));
        assertEquals("Dealer", CommonUtility.getGlobalString(context(), "user_type"));
        assertEquals("Sunil Sharma", CommonUtility.getGlobalString(context(), "name"));
        assertEquals("Shop 4, Mandi Market", CommonUtility.getGlobalString(context(), "address"));
        // getGlobalString returns "" for a missing key, so this passes whether the password was
        // never saved or saved empty; either way no password is kept on the device.
        assertEquals("", CommonUtility.getGlobalString(context(), "password"));
    }

    @Test
    public void forgotPasswordSendsMobileNumber() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forgot_password).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_dialog_userid)).setText("9876543210");
        dialog.findViewById(R.id.btn_dialog_submit).performClick();
        // The dialog sends a request and a toast appears only when the reply is handled, so the
        // test waits for any toast before reading its text.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Your password has been sent to your registered mobile number", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signUpCreatesUserAndOpensOtp() {
        Intent next = signUp("9000000001");
        assertEquals(OtpActivity.class.getName(), next.getComponent().getClassName());
        String userId = next.getStringExtra("userId");
        // The OTP screen receives the new user's id both as an intent extra and through the saved
        // profile. The two must agree, and the server must hold a user under that key.
        assertEquals(userId, CommonUtility.getGlobalString(context(), "userid"));
        assertTrue(users.containsKey(userId));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Registered successfully"));
    }

    @Test
    public void otpVerifiesAndSignsIn() throws Exception {
        Intent next = signUp("9000000002");
        OtpActivity otpScreen = Robolectric.buildActivity(OtpActivity.class, next).setup().get();
        ((EditText) otpScreen.findViewById(R.id.et_otp)).setText((String) otp.get(users.get(next.getStringExtra("userId"))));
        otpScreen.findViewById(R.id.btn_otp_varification).performClick();
        waitUntil(otpScreen::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(otpScreen).getNextStartedActivity().getComponent().getClassName());
        // After verification the profile carries verify "1" and the phone number used at sign-up.
        // As after login, no password is saved.
        assertEquals("1", CommonUtility.getGlobalString(context(), "verify"));
        assertEquals("9000000002", CommonUtility.getGlobalString(context(), "phone"));
        assertEquals("", CommonUtility.getGlobalString(context(), "password"));
    }

    @Test
    public void withNoPushTokenYetSignUpAndLoginStillGoThrough() throws Exception {
        // Right after a first install the push token may not have been made yet.
        Field token = FirebaseInstanceId.class.getDeclaredField("token");
        token.setAccessible(true);
        Object made = token.get(FirebaseInstanceId.getInstance());
        // The saved token is replaced with null to mimic a device whose push token is not ready
        // yet. Both sign-up and login must still be sent and accepted.
        token.set(FirebaseInstanceId.getInstance(), null);
        try {
            assertEquals(OtpActivity.class.getName(), signUp("9000000005").getComponent().getClassName());
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((EditText) login.findViewById(R.id.et_email)).setText("9876543210");
            ((EditText) login.findViewById(R.id.et_userpass)).setText("ravi@123");
            login.findViewById(R.id.button_login).performClick();
            waitUntil(login::isFinishing);
            assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // The token is restored in finally, so a failed assertion cannot leave later tests in
            // this JVM without one.
            token.set(FirebaseInstanceId.getInstance(), made);
        }
    }

    @Test
    public void loginFieldRulesAndServerRefusal() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText mobile = login.findViewById(R.id.et_email), password = login.findViewById(R.id.et_userpass);
        // Each click stops at the first rule that fails, in field order: empty mobile, then empty
        // password, then a password the screen itself rejects as invalid. Only a pair that passes
        // all three is sent to the server.
        login.findViewById(R.id.button_login).performClick();
        assertEquals("Field cannot be empty", mobile.getError().toString());
        mobile.setText("9876543210");
        login.findViewById(R.id.button_login).performClick();
        assertEquals("Please enter password", password.getError().toString());
        password.setText("ravi");
        login.findViewById(R.id.button_login).performClick();
        assertEquals("please enter valid password", password.getError().toString());
        password.setText("ravi@124");
        login.findViewById(R.id.button_login).performClick();
        // A wrong password for a known number passes the local rules. The refusal therefore comes
        // back from the server as a toast, and no screen is started.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid mobile number or password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void unverifiedLoginGoesToOtpForThatUser() throws Exception {
        String userId = signUp("9000000003").getStringExtra("userId");
        // Clearing the preferences removes the user id that sign-up saved. The final user id check
        // then shows that this user reached OTP and was stored through the login reply alone.
        CommonUtility.clear(context());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_email)).setText("9000000003");
        ((EditText) login.findViewById(R.id.et_userpass)).setText("asha@123");
        login.findViewById(R.id.button_login).performClick();
        waitUntil(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        // An account that has not passed OTP is sent to the OTP screen on login instead of to
        // MainActivity.
        assertEquals(OtpActivity.class.getName(), next.getComponent().getClassName());
        OtpActivity otpScreen = Robolectric.buildActivity(OtpActivity.class, next).setup().get();
        ((EditText) otpScreen.findViewById(R.id.et_otp)).setText((String) otp.get(users.get(userId)));
        otpScreen.findViewById(R.id.btn_otp_varification).performClick();
        waitUntil(otpScreen::isFinishing);
        assertEquals(userId, CommonUtility.getGlobalString(context(), "userid"));
        assertEquals("1", CommonUtility.getGlobalString(context(), "verify"));
    }

    @Test
    public void signUpValidationRulesAndServerRefusal() {
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        EditText fullName = signup.findViewById(R.id.et_fullname), userName = signup.findViewById(R.id.et_name),
                email = signup.findViewById(R.id.et_email), password = signup.findViewById(R.id.et_password),
                mobile = signup.findViewById(R.id.et_mobile);
        // Each row holds the field to edit, its new text, the field expected to carry the error
        // after the next click, and that error. Rows run in order, each fixing the previous error,
        // so every click advances exactly one rule. For example, a full name without a space stops
        // at the second row, and a five-character password stops at the seventh.
        Object[][] steps = {
                {fullName, "", fullName, "Please enter full name"},
                {fullName, "Asha", fullName, "Please enter full name with space."},
                {fullName, "Asha Rani", userName, "Please enter user name"},
                {userName, "asha rani", userName, "Please enter user name without space"},
                {userName, "asha", email, "Please enter valid email id"},
                {email, "asha@example.com", password, "Please enter password"},
                {password, "asha1", password, "Please enter 6 digit password"},
                {password, "asha@123", mobile, "Please enter mobile number"},
                {mobile, "98765", mobile, "Please enter valid mobile number"},
        };
        // The email field is filled with an invalid value in advance. The row that fixes the user
        // name therefore expects the next error on the email field.
        email.setText("asha@");
        for (Object[] step : steps) {
            ((EditText) step[0]).setText((String) step[1]);
            signup.findViewById(R.id.button_signup).performClick();
            // String.valueOf turns a missing error into "null". A rule that sets no error then
            // fails with a readable comparison instead of a NullPointerException.
            assertEquals((String) step[3], String.valueOf(((EditText) step[2]).getError()));
        }
        // A well-formed number that already belongs to an account passes every local rule and is
        // refused only by the server; the screen stays open.
        mobile.setText("9876543210");
        signup.findViewById(R.id.button_signup).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Mobile number already registered", ShadowToast.getTextOfLatestToast());
        assertFalse(signup.isFinishing());
    }

    @Test
    public void wrongOtpIsRefusedAndResendGivesNewCode() throws Exception {
        Intent next = signUp("9000000004");
        Object user = users.get(next.getStringExtra("userId"));
        OtpActivity otpScreen = Robolectric.buildActivity(OtpActivity.class, next).setup().get();
        EditText code = otpScreen.findViewById(R.id.et_otp);
        // An empty code is rejected on the spot, with no request, so the toast is checked without
        // waiting.
        otpScreen.findViewById(R.id.btn_otp_varification).performClick();
        assertEquals("Please Enter Otp", ShadowToast.getTextOfLatestToast());
        code.setText("12345");
        otpScreen.findViewById(R.id.btn_otp_varification).performClick();
        // A code the server does not accept brings an "Invalid OTP" toast, and the screen stays
        // open.
        waitUntil(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(otpScreen.isFinishing());

        // Blanking the stored code means any code read after the resend must have been written by
        // the server during that resend.
        otp.set(user, "");
        otpScreen.findViewById(R.id.tv_resendOTP).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_dialog_mobilenumber)).setText("9000000099");
        dialog.findViewById(R.id.btn_dialog_submit).performClick();
        // An unknown number is refused with its own toast, and the stored code stays blank.
        waitUntil(() -> "Mobile number is not registered".equals(ShadowToast.getTextOfLatestToast()));
        // The toast count is taken before the second resend, so the wait below ends only on a
        // toast shown after it, whatever its text.
        int shown = ShadowToast.shownToastCount();
        otpScreen.findViewById(R.id.tv_resendOTP).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_dialog_mobilenumber)).setText("9000000004");
        dialog.findViewById(R.id.btn_dialog_submit).performClick();
        waitUntil(() -> ShadowToast.shownToastCount() > shown);
        // The code written by the resend is read back and typed in. It must sign the user in,
        // which proves the resend issued a working code.
        code.setText((String) otp.get(user));
        otpScreen.findViewById(R.id.btn_otp_varification).performClick();
        waitUntil(otpScreen::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(otpScreen).getNextStartedActivity().getComponent().getClassName());
    }
}
