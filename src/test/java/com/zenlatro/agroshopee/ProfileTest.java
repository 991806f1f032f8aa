/*
 * Drives the profile, assigned-order, settings, policy and change-password screens under
 * Robolectric against the local shop server, which ShopTestSupport resets before each test. Each
 * test first stores a signed-in user with signIn. It then either opens a drawer item through open
 * or builds the target activity directly, usually from the Intent the previous screen recorded as
 * started. Server answers come back through Volley on the main looper, so every check that depends
 * on them goes through waitUntil. Some tests also query the server directly with post, to confirm
 * what it stored and not only what the screen shows.
 */
package com.zenlatro.agroshopee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import com.zenlatro.agroshopee.activity.AgentCustomerActivity;
import com.zenlatro.agroshopee.activity.AssignedOrderActivity;
import com.zenlatro.agroshopee.activity.AssignedOrderInfoActivity;
import com.zenlatro.agroshopee.activity.ChangePasswordActivity;
import com.zenlatro.agroshopee.activity.LoginActivity;
import com.zenlatro.agroshopee.activity.LoginFirstScreen;
import com.zenlatro.agroshopee.activity.MainActivity;
import com.zenlatro.agroshopee.activity.PrivacyPolicyActivity;
import com.zenlatro.agroshopee.activity.UpdateProfile;
import com.zenlatro.agroshopee.services.WebServiceConstants;
import com.zenlatro.agroshopee.util.CommonUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Profiles, assigned orders, settings, policy pages, change password. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends ShopTestSupport {

    /** MainActivity with the drawer item chosen, as the user does it. */
    private static MainActivity open(int navItem) {
        // setup() takes the activity through create, start, resume and visible, so the drawer's
        // NavigationView and the content area exist before an item is chosen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Calls the selection listener directly with the real menu item instead of tapping the
        // drawer, so the same screen switch runs without any gesture on the drawer.
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(navItem));
        // Runs the fragment transaction and anything it posted, so the chosen screen's views can
        // be found as soon as this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void customerProfileEditSavesAndRefreshes() throws Exception {
        // The address stored locally here is what the profile screen must show before any edit;
        // the login answer at the end shows the edit reached the server, not only local storage.
        signIn("1", "Ravi Kumar", "9876543210", "Customer");
        CommonUtility.setGlobalString(context(), "address", "12 Main Road, Sanganer");
        MainActivity main = open(R.id.nav_userprofile);
        View screen = main.findViewById(R.id.contant_main);
        assertTrue(texts(screen).contains("Ravi Kumar"));
        assertTrue(texts(screen).contains("12 Main Road, Sanganer"));

        screen.findViewById(R.id.btn_editprofile).performClick();
        // The edit button starts UpdateProfile for a result; the same Intent builds that activity
        // and later carries the result back to main.
        Intent edit = shadowOf(main).getNextStartedActivityForResult().intent;
        UpdateProfile update = Robolectric.buildActivity(UpdateProfile.class, edit).setup().get();
        ((EditText) update.findViewById(R.id.et_address)).setText("45 Canal Road");
        ((EditText) update.findViewById(R.id.et_city)).setText("Ajmer");
        ((EditText) update.findViewById(R.id.et_state)).setText("Rajasthan");
        ((EditText) update.findViewById(R.id.et_zipcode)).setText("305001");
        update.findViewById(R.id.btn_update).performClick();
        // Finishing is the sign that the update request got its answer and was handled.
        waitUntil(update::isFinishing);
        // The two activities are built separately, so RESULT_OK is delivered to main by hand; the
        // profile screen must refresh its texts from it.
        shadowOf(main).receiveResult(edit, Activity.RESULT_OK, null);
        assertTrue(texts(screen).contains("45 Canal Road"));
        assertTrue(texts(screen).contains("Ajmer"));

        // Logs in straight against the server with the customer's seeded password and reads the
        // stored profile back from the JSON answer.
        String answer = post(WebServiceConstants.LOGIN, "mobileno=9876543210&password=ravi@123");
        assertTrue(answer, answer.contains("\"address\":\"45 Canal Road\"") && answer.contains("\"city\":\"Ajmer\""));
    }

    /**
     * Sends a form body with a plain HttpURLConnection, outside Volley and the main looper, and
     * returns the whole answer as UTF-8 text; an error status makes getInputStream throw, which
     * fails the calling test.
     */
    private static String post(String endpoint, String form) throws Exception {
        HttpURLConnection request = (HttpURLConnection) new URL(WebServiceConstants.URL + endpoint).openConnection();
        // With output enabled, writing a body turns the request into a POST.
        request.setDoOutput(true);
        // The body must be written and the stream closed before getInputStream is called, which
        // sends the request and waits for the answer.
        try (OutputStream out = request.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(request.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void agentProfileListsCustomersAndTheirIncentives() {
        // An agent's profile shows the stored phone number and offers a list of the customers
        // linked to that agent.
        signIn("3", "Meena Devi", "9876543212", "Agent");
        MainActivity main = open(R.id.nav_userprofile);
        View screen = main.findViewById(R.id.contant_main);
        assertTrue(texts(screen).contains("9876543212"));
        screen.findViewById(R.id.btn_customers).performClick();

        AgentCustomerActivity customers = Robolectric.buildActivity(AgentCustomerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = customers.findViewById(R.id.rcv_customers);
        // The customer list loads over the network, so rows exist only after Volley's answer has
        // been processed on the main looper.
        waitUntil(() -> list.getChildCount() > 0);
        View row = list.getChildAt(0);
        // The seed links exactly one customer to this agent.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(texts(row).contains("Ravi Kumar"));
        assertTrue(texts(row).contains("₹ 438.90"));

        // A tap is dispatched to the list as a DOWN and an UP 50 ms apart, five pixels inside the
        // first row's top-left corner, so the row's own listeners receive a real gesture rather
        // than a direct call.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.getX() + 5, row.getY() + 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, row.getX() + 5, row.getY() + 5, 0));
        RecyclerView orders = customers.findViewById(R.id.rcv_customer_orders);
        // The orders list must turn visible and fill only after a customer is chosen, so both
        // conditions are awaited together.
        waitUntil(() -> orders.getVisibility() == View.VISIBLE && orders.getChildCount() > 0);
        // After the tap the toolbar title switches to the chosen customer's name.
        assertTrue(texts(customers.findViewById(R.id.toolbartitle)).contains("Ravi Kumar"));
        assertTrue(texts(orders.getChildAt(0)).contains("₹ 438.90"));
        assertTrue(texts(orders.getChildAt(0)).contains("₹ 8.78"));
    }

    @Test
    public void dealerProfileOpensAssignedOrders() {
        // A dealer's profile names the user type in the toolbar and shows the city stored locally
        // just below.
        signIn("2", "Sunil Sharma", "9876543211", "Dealer");
        CommonUtility.setGlobalString(context(), "city", "Jaipur");
        MainActivity main = open(R.id.nav_userprofile);
        View screen = main.findViewById(R.id.contant_main);
        assertTrue(texts(main.findViewById(R.id.toolbartitle)).contains("Dealer Profile"));
        assertTrue(texts(screen).contains("9876543211"));
        assertTrue(texts(screen).contains("Jaipur"));
        screen.findViewById(R.id.btn_assigned_orders).performClick();
        // Only the target class of the started Intent is checked; AssignedOrderActivity itself is
        // built and checked in the next test.
        assertEquals(AssignedOrderActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void assignedOrdersListAndDetail() {
        signIn("2", "Sunil Sharma", "9876543211", "Dealer");
        // Built with no Intent, so the list depends only on the signed-in dealer stored by signIn.
        AssignedOrderActivity orders = Robolectric.buildActivity(AssignedOrderActivity.class).setup().get();
        RecyclerView list = orders.findViewById(R.id.recyclerview_productList);
        waitUntil(() -> list.getChildCount() > 0);
        View row = list.getChildAt(0);
        // The seed assigns exactly one order to this dealer, shown with its total and its Pending
        // status.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(texts(row).contains("Ravi Kumar"));
        assertTrue(texts(row).contains("₹ 438.90"));
        assertTrue(texts(row).contains("Pending"));

        // Same tap as in the agent test: DOWN then UP 50 ms later just inside the first row.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.getX() + 5, row.getY() + 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, row.getX() + 5, row.getY() + 5, 0));
        // The row starts the detail screen for a result and passes the order id in the
        // assigned_orderId extra; 1001 is the seeded order's id.
        Intent detail = shadowOf(orders).getNextStartedActivityForResult().intent;
        assertEquals("1001", detail.getStringExtra("assigned_orderId"));
        AssignedOrderInfoActivity info = Robolectric.buildActivity(AssignedOrderInfoActivity.class, detail).setup().get();
        RecyclerView items = info.findViewById(R.id.rcyview_assigned_order_detail_list);
        // The detail items are counted through the adapter, so the wait is for the adapter to be
        // set rather than for laid-out children.
        waitUntil(() -> items.getAdapter() != null);
        // android.R.id.content is the activity's content root, so its texts include the customer
        // and address fields around the item list.
        View screen = info.findViewById(android.R.id.content);
        assertTrue(texts(screen).contains("Ravi Kumar"));
        assertTrue(texts(screen).contains("302029"));
        // The seeded order holds two items.
        assertEquals(2, items.getAdapter().getItemCount());
    }

    @Test
    public void assignedOrdersLoadTheNextRowsAtEachScrollToTheEnd() throws Exception {
        // Twelve orders placed here plus the one seeded order give this dealer 13 rows in all; the
        // list must show 10 at first, then 12, then 13 after each scroll to the end.
        for (int i = 0; i < 12; i++) {
            // Posted straight to the server before the activity opens, each with one unit of
            // product 103, so the first load already sees all 13 orders.
            post(WebServiceConstants.SENDORDER, "userid=1&paymentmode=COD&city=Jaipur&productJson="
                    + URLEncoder.encode("[{\"COLUMN_PRODUCT_ID\":\"103\",\"COLUMN_QUANTITY\":\"1\"}]", StandardCharsets.UTF_8));
        }
        signIn("2", "Sunil Sharma", "9876543211", "Dealer");
        RecyclerView list = Robolectric.buildActivity(AssignedOrderActivity.class).setup().get().findViewById(R.id.recyclerview_productList);
        // The first page must hold exactly 10 rows even though the server has 13.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        for (int rows : new int[]{12, 13}) {
            // Scrolling far past any possible height reaches the end of the list; the lambda
            // captures this pass's rows, so each pass waits for its own count.
            list.scrollBy(0, 100000);
            waitUntil(() -> list.getAdapter().getItemCount() == rows);
        }
    }

    @Test
    public void deliveryStatusChangeReachesServer() {
        signIn("2", "Sunil Sharma", "9876543211", "Dealer");
        // Built from a hand-made Intent carrying the same extra the list row would send.
        Intent detail = new Intent(context(), AssignedOrderInfoActivity.class).putExtra("assigned_orderId", "1001");
        AssignedOrderInfoActivity info = Robolectric.buildActivity(AssignedOrderInfoActivity.class, detail).setup().get();
        View screen = info.findViewById(android.R.id.content);
        // The status spinner is changed only after the order has loaded, so the change is made
        // against the loaded status.
        waitUntil(() -> texts(screen).contains("Ravi Kumar"));
        ((Spinner) info.findViewById(R.id.spn_deliveryStatus)).setSelection(1);
        waitUntil(() -> texts(screen).contains("Your delivery status has changed."));

        // A second, fresh screen reads the order again from the server, so position 1 there shows
        // the status was stored.
        AssignedOrderInfoActivity again = Robolectric.buildActivity(AssignedOrderInfoActivity.class, detail).setup().get();
        waitUntil(() -> texts(again.findViewById(android.R.id.content)).contains("Ravi Kumar"));
        assertEquals(1, ((Spinner) again.findViewById(R.id.spn_deliveryStatus)).getSelectedItemPosition());
    }

    @Test
    public void deliveryStatusCanBeSetBackAndAFailedChangeIsUndone() {
        signIn("2", "Sunil Sharma", "9876543211", "Dealer");
        Intent detail = new Intent(context(), AssignedOrderInfoActivity.class).putExtra("assigned_orderId", "1001");
        AssignedOrderInfoActivity info = Robolectric.buildActivity(AssignedOrderInfoActivity.class, detail).setup().get();
        Spinner status = info.findViewById(R.id.spn_deliveryStatus);
        waitUntil(() -> texts(info.findViewById(android.R.id.content)).contains("Ravi Kumar"));
        status.setSelection(1);
        // Each accepted change shows one toast, so the count tells the first answer apart from the
        // second.
        waitUntil(() -> ShadowToast.shownToastCount() == 1);
        // Setting the status back to position 0 must be accepted and stored too.
        status.setSelection(0);
        waitUntil(() -> ShadowToast.shownToastCount() == 2);
        AssignedOrderInfoActivity again = Robolectric.buildActivity(AssignedOrderInfoActivity.class, detail).setup().get();
        waitUntil(() -> texts(again.findViewById(android.R.id.content)).contains("Ravi Kumar"));
        assertEquals(0, ((Spinner) again.findViewById(R.id.spn_deliveryStatus)).getSelectedItemPosition());

        // From here the server is down: the next change must fail, the spinner must go back to
        // position 0, and the progress dialog must be closed.
        stopServer();
        Spinner statusAgain = again.findViewById(R.id.spn_deliveryStatus);
        statusAgain.setSelection(2);
        waitUntil(() -> "Something went wrong!".equals(ShadowToast.getTextOfLatestToast()));
        // Idles once more so that anything posted after the error toast has run before the spinner
        // position is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, statusAgain.getSelectedItemPosition());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void assignedOrderDetailThatCannotLoadClosesItsDialog() {
        signIn("2", "Sunil Sharma", "9876543211", "Dealer");
        // The server is stopped before the screen opens, so the first load fails, and its loading
        // dialog must still be dismissed.
        stopServer();
        Intent detail = new Intent(context(), AssignedOrderInfoActivity.class).putExtra("assigned_orderId", "1001");
        Robolectric.buildActivity(AssignedOrderInfoActivity.class, detail).setup();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void settingsRowsOpenTheirScreens() {
        signIn("1", "Ravi Kumar", "9876543210", "Customer");
        MainActivity main = open(R.id.nav_setting);
        main.findViewById(R.id.lnr_shareapp).performClick();
        // The share row starts a chooser, so the share Intent itself travels in the chooser's
        // EXTRA_INTENT extra.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the tail naming the app's package is checked.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.zenlatro.agroshopee"));
        main.findViewById(R.id.lnr_rateus).performClick();
        // Rate us opens the store's details page for this package.
        assertEquals("market://details?id=com.zenlatro.agroshopee", shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.lnr_agreement_form).performClick();
        // Under Robolectric the permissions this row needs are not granted, so it answers with
        // this toast.
        assertEquals("Please grant permissions from settings", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void policyPagesShowServerHtml() throws Exception {
        // A '%' or '#' in the text reaches the page as it is.
        Field store = server.getClass().getDeclaredField("store");
        // Reflection walks server.store.seed.policies; merge with String::concat appends a
        // paragraph to the privacy policy, keeping the text already there, so both privacy rows
        // below are checked against one page.
        store.setAccessible(true);
        Field seed = store.getType().getDeclaredField("seed");
        seed.setAccessible(true);
        Field policies = seed.getType().getDeclaredField("policies");
        policies.setAccessible(true);
        ((Map<String, String>) policies.get(seed.get(store.get(server)))).merge("privacy_policy", "<p>Rule #1: 100% of your data stays with us.</p>", String::concat);
        MainActivity main = open(R.id.nav_setting);
        // Each row holds the settings row to click, the expected toolbar title, and a piece of
        // text that must appear in the HTML the WebView receives.
        Object[][] pages = {
                {R.id.lnr_privacypolicy, "Privacy Policy", "We never sell your data."},
                {R.id.lnr_privacypolicy, "Privacy Policy", "<p>Rule #1: 100% of your data stays with us.</p>"},
                {R.id.lnr_terms, "Terms & Condition", "GST is added at checkout."},
                {R.id.lnr_aboutus, "About US", "fair prices."},
                {R.id.lnr_return_policy, "Return Policy", "within 7 days of delivery."},
        };
        for (Object[] page : pages) {
            main.findViewById((Integer) page[0]).performClick();
            // Each click starts PrivacyPolicyActivity, and building it from that Intent lets its
            // extras choose which page to load.
            PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            WebView web = policy.findViewById(R.id.webview);
            // The page text comes from the server, so the wait is for the WebView shadow to record
            // a loadDataWithBaseURL call.
            waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
            assertTrue(texts(policy.findViewById(R.id.toolbartitle)).contains((String) page[1]));
            // The raw data string is checked, so a '%' or '#' that had been encoded or cut off
            // along the way fails this check.
            assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains((String) page[2]));
        }
    }

    @Test
    public void changedPasswordLogsInAndOldOneNot() {
        // The seeded password for this customer is the old password entered below.
        signIn("1", "Ravi Kumar", "9876543210", "Customer");
        MainActivity main = open(R.id.nav_setting);
        main.findViewById(R.id.lnr_changePassword).performClick();
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) change.findViewById(R.id.et_old_password)).setText("ravi@123");
        ((EditText) change.findViewById(R.id.et_new_password)).setText("kisan@456");
        ((EditText) change.findViewById(R.id.et_confirm_password)).setText("kisan@456");
        change.findViewById(R.id.btn_change_password).performClick();
        // The screen finishes only after the server has accepted the change.
        waitUntil(change::isFinishing);
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("", CommonUtility.getGlobalString(context(), "password"));

        // Tries the old password first, then the new one, each on a fresh LoginActivity: the old
        // one must be refused with a toast, the new one must log in with no toast.
        for (String password : new String[]{"ravi@123", "kisan@456"}) {
            boolean isNew = password.equals("kisan@456");
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((EditText) login.findViewById(R.id.et_email)).setText("9876543210");
            ((EditText) login.findViewById(R.id.et_userpass)).setText(password);
            // Clears earlier toasts, so the check below sees only this attempt's result.
            ShadowToast.reset();
            login.findViewById(R.id.button_login).performClick();
            // Waits for either outcome, so a refused login doesn't make the test wait the full ten
            // seconds.
            waitUntil(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
            assertEquals(isNew ? null : "Invalid mobile number or password", ShadowToast.getTextOfLatestToast());
            assertEquals(isNew, login.isFinishing());
        }
    }

    @Test
    public void changePasswordRulesAndWrongOldPassword() {
        signIn("1", "Ravi Kumar", "9876543210", "Customer");
        // Built directly, without the settings screen, since only the form's checks are under
        // test.
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        EditText old = change.findViewById(R.id.et_old_password), fresh = change.findViewById(R.id.et_new_password),
                confirm = change.findViewById(R.id.et_confirm_password);
        // Each step names the field to set, its text, the field that must carry the error after
        // the click, and that error; the steps run in order, each clearing the last error and
        // exposing the next rule, with kisan at five characters failing the six-character rule.
        Object[][] steps = {
                {old, "", old, "Please enter old password"},
                {old, "wrong@123", fresh, "Please enter new password"},
                {fresh, "kisan", fresh, "Please enter 6 digit password"},
                {fresh, "kisan@456", confirm, "Please confirm new password"},
                {confirm, "kisan@457", confirm, "Passwords do not match"},
        };
        for (Object[] step : steps) {
            ((EditText) step[0]).setText((String) step[1]);
            change.findViewById(R.id.btn_change_password).performClick();
            // String.valueOf turns a missing error into the text null, so that case fails the
            // equality check.
            assertEquals(step[3], String.valueOf(((EditText) step[2]).getError()));
        }
        // With every local rule met the request reaches the server, which refuses the wrong old
        // password, and the screen must stay open.
        confirm.setText("kisan@456");
        change.findViewById(R.id.btn_change_password).performClick();
        waitUntil(() -> "Old password is incorrect".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());
    }

    @Test
    public void notificationSwitchPostsAndStoresValue() {
        signIn("1", "Ravi Kumar", "9876543210", "Customer");
        // A stored 1 means notifications are on; the switch must show it checked when the settings
        // screen opens.
        CommonUtility.setGlobalString(context(), "notification", "1");
        MainActivity main = open(R.id.nav_setting);
        Switch toggle = main.findViewById(R.id.switchbtn);
        assertTrue(toggle.isChecked());
        // The click stores 0 at once, before the server answers; the answer is then awaited in the
        // log under the tag NOTIFICATIN RES and must echo the value 0.
        toggle.performClick();
        assertEquals("0", CommonUtility.getGlobalString(context(), "notification"));
        waitUntil(() -> !ShadowLog.getLogsForTag("NOTIFICATIN RES").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("NOTIFICATIN RES").get(0).msg.contains("\"notification\":\"0\""));
        // A click on the whole row toggles as well, storing 1 and checking the switch again.
        main.findViewById(R.id.ll_notification).performClick();
        assertEquals("1", CommonUtility.getGlobalString(context(), "notification"));
        assertTrue(toggle.isChecked());
    }

    @Test
    public void aNotificationChangeThatCannotBeSentSaysSo() {
        signIn("1", "Ravi Kumar", "9876543210", "Customer");
        MainActivity main = open(R.id.nav_setting);
        // The server stops only after the settings screen is open, so only the switch's request
        // fails.
        stopServer();
        main.findViewById(R.id.switchbtn).performClick();
        waitUntil(() -> "Something went wrong!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logoutClearsStoredProfile() {
        // The same checks run from both places that offer logout: the profile button and the
        // settings row.
        for (int item : new int[]{R.id.nav_userprofile, R.id.nav_setting}) {
            signIn("1", "Ravi Kumar", "9876543210", "Customer");
            MainActivity main = open(item);
            main.findViewById(item == R.id.nav_setting ? R.id.lnr_logout : R.id.btn_logout).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The stored user id and name must both read back empty after logout.
            assertEquals("", CommonUtility.getGlobalString(context(), "userid"));
            assertEquals("", CommonUtility.getGlobalString(context(), "name"));
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(LoginFirstScreen.class.getName(), next.getComponent().getClassName());
            // FLAG_ACTIVITY_CLEAR_TASK removes the signed-in activities from the task, so Back
            // can't return to them.
            assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        }
    }
}
