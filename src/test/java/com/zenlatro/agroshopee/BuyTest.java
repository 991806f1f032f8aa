/*
 * Robolectric tests that drive the shop's buying flow end to end: product details, the cart, the
 * address form, payment mode, online payment and the order list, all talking to a test server.
 * Each test signs a user in through the shared support class, builds activities, and waits on
 * views or toasts until background answers arrive before asserting on rendered text. Screens pass
 * data forward in intents, so one step's started intent is often fed straight into the next
 * activity. Static state in AddressActivity, PaymentGateway and Constants outlives each test's
 * activities, which is why some tests set it and an @After method restores it.
 */
package com.zenlatro.agroshopee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.zenlatro.agroshopee.activity.AddressActivity;
import com.zenlatro.agroshopee.activity.LoginFirstScreen;
import com.zenlatro.agroshopee.activity.MainActivity;
import com.zenlatro.agroshopee.activity.OnlinePaymentActivity;
import com.zenlatro.agroshopee.activity.OrderDataActivity;
import com.zenlatro.agroshopee.activity.PaymentModeActivity;
import com.zenlatro.agroshopee.activity.ProductDetailsActivity;
import com.zenlatro.agroshopee.db.DbUtils;
import com.zenlatro.agroshopee.fragment.FragmentCart;
import com.zenlatro.agroshopee.model.CartItemBean;
import com.zenlatro.agroshopee.model.ProductDetailBean;
import com.zenlatro.agroshopee.util.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import payment.gateway.PaymentGateway;
import shopserver.ShopServer;

/** Product details, add to cart, cart, address, place order, my orders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class BuyTest extends ShopTestSupport {

    /**
     * Runs after every test so one test's COD answer or paid flag cannot change what the next
     * test's payment screens show.
     */
    @After
    public void resetStatics() {
        // A city without COD changes how PaymentModeActivity shows the cash option, so this puts
        // it back to the COD-available state.
        AddressActivity.CODSTATUS = true;
        // Only onlinePaymentStaysUnpaidUntilTheGatewayPays sets the paid flag, and every other
        // test expects an unpaid gateway.
        PaymentGateway.setPaidForTest(false);
    }

    /** The details screen as a product list opens it, once PRODUCT_DETAIL has answered. */
    private static ActivityController<ProductDetailsActivity> details(String pid) {
        // Only the product id matters to the screen's request; the blank name stands for whatever
        // a list would pass before details load.
        ProductDetailBean product = new ProductDetailBean();
        product.setPro_id(pid);
        product.setName("");
        Intent intent = new Intent(context(), ProductDetailsActivity.class).putExtra("data", product);
        // setup() runs create, start and resume, which is when the details request is sent.
        ActivityController<ProductDetailsActivity> controller = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup();
        // The loader hides once the PRODUCT_DETAIL answer is handled, so callers can assert on
        // prices and lists without waiting themselves.
        waitUntil(() -> controller.get().findViewById(R.id.avi_loader).getVisibility() != View.VISIBLE);
        return controller;
    }

    /**
     * texts() gathers each text in a view tree with a newline after it, so "₹ 99\n" means exactly
     * one text under that view.
     */
    @Test
    public void productDetailsShowNamePricesImagesSizesAndRelatedProducts() {
        ProductDetailsActivity details = details("101").get();
        assertEquals("Hybrid Tomato Seeds\n", texts(details.findViewById(R.id.tv_product_name)));
        assertEquals("Hybrid Tomato Seeds\n", texts(details.findViewById(R.id.toolbartitle)));
        assertEquals("₹ 99\n", texts(details.findViewById(R.id.tv_discount_price)));
        assertEquals("₹ 120\n", texts(details.findViewById(R.id.tv_price)));
        assertEquals(3, ((RecyclerView) details.findViewById(R.id.rv_gallery)).getAdapter().getItemCount());

        // Two sizes: picking index 1 switches the shown prices from 99 / 120 to 399 / 450.
        Spinner sizes = details.findViewById(R.id.spn_size);
        assertEquals(2, sizes.getCount());
        assertEquals("50 g\n", texts(sizes.getAdapter().getView(1, null, sizes)));
        // The spinner's selection listener is delivered through the main looper, hence the idle()
        // before checking prices.
        sizes.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("₹ 399\n", texts(details.findViewById(R.id.tv_discount_price)));
        assertEquals("₹ 450\n", texts(details.findViewById(R.id.tv_price)));

        // Related rows show price then name; Okra Seeds at 180 has no struck list price, so its
        // row has just two texts.
        RecyclerView related = details.findViewById(R.id.rv_related);
        assertEquals(2, related.getAdapter().getItemCount());
        assertEquals("₹ 180\nOkra Seeds\n", texts(related.getChildAt(0)));
        // Okra's row, recycled for a discounted product, shows its struck list price again.
        String second = texts(related.getChildAt(1));
        // Rebinding Okra's holder with position 1 must give exactly the second row's text, so the
        // adapter has to reset the list-price view on every bind rather than leave it from the
        // earlier product.
        related.getAdapter().bindViewHolder(related.getChildViewHolder(related.getChildAt(0)), 1);
        assertEquals(second, texts(related.getChildAt(0)));
    }

    /**
     * Size index 1 is stored as its own product: the cart row holds id "102", not the "101" that
     * was opened.
     */
    @Test
    public void addToCartSavesTheChosenSizeAndCountsItOnTheBadge() {
        signIn("1", "Ravi Kumar", "9876543210", "Customer");
        ProductDetailsActivity details = details("101").get();
        ((Spinner) details.findViewById(R.id.spn_size)).setSelection(1);
        // Selection must be delivered before the click, or the first size's id and price would be
        // saved.
        shadowOf(Looper.getMainLooper()).idle();
        details.findViewById(R.id.btn_add_to_cart).performClick();

        assertEquals("Product added to cart", ShadowToast.getTextOfLatestToast());
        List<CartItemBean> rows = DbUtils.getCartItems(context(), "1");
        assertEquals(1, rows.size());
        assertEquals("102", rows.get(0).getCOLUMN_PRODUCT_ID());
        assertEquals("50 g", rows.get(0).getCOLUMN_SIZE());
        assertEquals("1", rows.get(0).getCOLUMN_QUANTITY());
        // The row total is the unit price times quantity 1, so it equals the 399 shown for "50 g".
        assertEquals("399", rows.get(0).getCOLUMN_TOTAL_PRICE());
        // txtCount is a static badge, read here straight from the class.
        assertEquals("1", ProductDetailsActivity.txtCount.getText().toString());
    }

    @Test
    public void cartChangesQuantityAndDeletesRowsThenChecksOutWithTheAmountPayable() {
        signIn("1", "Ravi Kumar", "9876543210", "Customer");
        details("103").get().findViewById(R.id.btn_add_to_cart).performClick();
        details("106").get().findViewById(R.id.btn_add_to_cart).performClick();
        // MoveTo "cart" makes MainActivity open FragmentCart first instead of its default screen.
        Constants.MoveTo = "cart";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.contant_main) instanceof FragmentCart);
        RecyclerView cart = main.findViewById(R.id.rv_cart);
        // Cart rows come from the local database in the background, so the test waits for both
        // items.
        waitUntil(() -> cart.getChildCount() == 2);
        assertEquals("Okra Seeds (100 g) \n₹ 180\n1\n", texts(cart.getChildAt(0)));
        // Item total 400 is Okra's 180 plus product 106's 220; GST is 5%, so 20, and payable is
        // 420.
        assertEquals("₹ 400\n", texts(main.findViewById(R.id.tv_item_total)));
        assertEquals("₹ 20\n", texts(main.findViewById(R.id.tv_gst)));
        assertEquals("₹ 420\n", texts(main.findViewById(R.id.tv_amount_payable)));

        // Plus raises Okra to quantity 2 at 2 × 180 = 360; total 580, GST 29, payable 609.
        cart.getChildAt(0).findViewById(R.id.iv_plus).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Okra Seeds (100 g) \n₹ 360\n2\n", texts(cart.getChildAt(0)));
        assertEquals("₹ 609\n", texts(main.findViewById(R.id.tv_amount_payable)));

        // Delete asks first; only the dialog's positive button removes the row.
        cart.getChildAt(1).findViewById(R.id.iv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, cart.getChildCount());
        // With only Okra left: 360, GST 18, payable 378, and the database row keeps the new
        // quantity and total.
        assertEquals("₹ 360\n", texts(main.findViewById(R.id.tv_item_total)));
        assertEquals("₹ 18\n", texts(main.findViewById(R.id.tv_gst)));
        assertEquals("₹ 378\n", texts(main.findViewById(R.id.tv_amount_payable)));
        List<CartItemBean> rows = DbUtils.getCartItems(context(), "1");
        assertEquals(1, rows.size());
        assertEquals("2", rows.get(0).getCOLUMN_QUANTITY());
        assertEquals("360", rows.get(0).getCOLUMN_TOTAL_PRICE());

        // Checkout hands the payable amount on as a string extra.
        main.findViewById(R.id.btn_checkout).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AddressActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("378", next.getStringExtra("amount_payable"));
    }

    @Test
    public void addressLoadsStatesAndCitiesShowsCodAndContinuesToPayment() {
        signIn("1", "Ravi Kumar", "9876543210", "Customer");
        Intent intent = new Intent(context(), AddressActivity.class).putExtra("amount_payable", "378");
        AddressActivity address = Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
        Spinner states = address.findViewById(R.id.spn_state), cities = address.findViewById(R.id.spn_city);
        // The state spinner starts with a prompt at index 0, so four entries means three states
        // and index 1 is Rajasthan.
        waitUntil(() -> states.getCount() == 4);
        assertEquals("Rajasthan\n", texts(states.getAdapter().getView(1, null, states)));
        states.setSelection(1);
        // Cities load only after a state is picked; Jaipur at index 1 has COD and the city at
        // index 2 does not.
        waitUntil(() -> cities.getCount() == 3);
        assertEquals("Jaipur\n", texts(cities.getAdapter().getView(1, null, cities)));
        cities.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The double space in the note is part of the rendered text.
        assertEquals("Note:COD is  available in this city\n", texts(address.findViewById(R.id.tv_codStatus)));

        ((EditText) address.findViewById(R.id.et_zipcode)).setText("302029");
        ((EditText) address.findViewById(R.id.et_fulladdress)).setText("12 Main Road, Sanganer");
        address.findViewById(R.id.btn_paynow).performClick();
        Intent next = shadowOf(address).getNextStartedActivity();
        assertEquals(PaymentModeActivity.class.getName(), next.getComponent().getClassName());
        // The full name is prefilled from the signed-in user, since this test never types it.
        assertEquals("Ravi Kumar", next.getStringExtra("fullname"));
        assertEquals("Rajasthan", next.getStringExtra("state"));
        assertEquals("Jaipur", next.getStringExtra("city"));
        assertEquals("302029", next.getStringExtra("zipcode"));
        assertEquals("12 Main Road, Sanganer", next.getStringExtra("address"));
        assertEquals("378", next.getStringExtra("amount_payable"));
    }

    /**
     * 189 is Okra's 180 plus 5% GST, the amount the cart would show for that one item.
     */
    @Test
    public void cashOnDeliveryOrderIsSentTheCartEmptiedAndTheOrderListed() {
        signIn("1", "Ravi Kumar", "9876543210", "Customer");
        details("103").get().findViewById(R.id.btn_add_to_cart).performClick();
        Intent intent = new Intent(context(), PaymentModeActivity.class).putExtra("fullname", "Ravi Kumar").putExtra("state", "Rajasthan")
                .putExtra("city", "Jaipur").putExtra("zipcode", "302029").putExtra("address", "12 Main Road, Sanganer").putExtra("amount_payable", "189");
        PaymentModeActivity payment = Robolectric.buildActivity(PaymentModeActivity.class, intent).setup().get();
        payment.findViewById(R.id.radioBtn_cash).performClick();
        payment.findViewById(R.id.btn_checkOut).performClick();
        // peek leaves the started intent queued so getNextStartedActivity below can still read it;
        // the order is confirmed once MainActivity is started.
        waitUntil(() -> shadowOf(payment).peekNextStartedActivity() != null);
        // A successful order empties the local cart of user "1".
        assertEquals(0, DbUtils.getCartItems(context(), "1").size());
        assertEquals(MainActivity.class.getName(), shadowOf(payment).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Your order has been placed successfully", ShadowToast.getTextOfLatestToast());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Calling the listener directly opens My Orders without opening the drawer.
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_myorder));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView orders = main.findViewById(R.id.recyView_favorites);
        // The server already holds one order for this user, so two rows mean the new order was
        // added, and it is listed first.
        waitUntil(() -> orders.getChildCount() == 2);
        String newest = texts(orders.getChildAt(0));
        assertTrue(newest, newest.contains("Okra Seeds\n") && newest.contains("Quantity: 1\n") && newest.contains("Via COD\n") && newest.contains("₹ 189.0\n"));
    }

    /**
     * The server refuses COD for Kota; the cart must keep its item.
     */
    @Test
    public void aRefusedOrFailedOrderKeepsTheCartAndSaysSo() {
        signIn("1", "Ravi Kumar", "9876543210", "Customer");
        details("103").get().findViewById(R.id.btn_add_to_cart).performClick();
        Intent intent = new Intent(context(), PaymentModeActivity.class).putExtra("fullname", "Meena").putExtra("state", "Rajasthan")
                .putExtra("city", "Kota").putExtra("zipcode", "324002").putExtra("address", "Ward 7, Station Road").putExtra("amount_payable", "189");
        PaymentModeActivity payment = Robolectric.buildActivity(PaymentModeActivity.class, intent).setup().get();
        payment.findViewById(R.id.radioBtn_cash).performClick();
        payment.findViewById(R.id.btn_checkOut).performClick();
        // The server's refusal reaches the user as a toast naming the city.
        waitUntil(() -> "Cash on delivery is not available in Kota".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, DbUtils.getCartItems(context(), "1").size());

        // With the server down the same click fails with the generic toast, still leaves the cart
        // alone and starts nothing.
        stopServer();
        payment.findViewById(R.id.btn_checkOut).performClick();
        waitUntil(() -> "Something went wrong!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, DbUtils.getCartItems(context(), "1").size());
        assertNull(shadowOf(payment).getNextStartedActivity());
    }

    /**
     * Order 1001 is the server's seeded pending order for user "1", with two items.
     */
    @Test
    public void myOrdersListTheOrderShowItsItemsAndCancelIt() {
        signIn("1", "Ravi Kumar", "9876543210", "Customer");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MenuItem myOrder = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_myorder);
        main.onNavigationItemSelected(myOrder);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView orders = main.findViewById(R.id.recyView_favorites);
        waitUntil(() -> orders.getChildCount() == 1);
        String row = texts(orders.getChildAt(0));
        assertTrue(row, row.contains("Hybrid Tomato Seeds\n") && row.contains("Quantity: 2\n") && row.contains("1001\n")
                && row.contains("₹ 207.9\n") && row.contains("Pending\n"));

        // View all hands the order to OrderDataActivity in an intent, which is reused below to
        // rebuild that screen.
        orders.getChildAt(0).findViewById(R.id.tv_viewall).performClick();
        Intent items = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderDataActivity.class.getName(), items.getComponent().getClassName());
        OrderDataActivity order = Robolectric.buildActivity(OrderDataActivity.class, items).setup().get();
        assertEquals(2, ((RecyclerView) order.findViewById(R.id.recyView_orderData)).getAdapter().getItemCount());
        // The order screen's total text carries no space after the colon and no currency sign.
        assertEquals("Total amount :438.9\n", texts(order.findViewById(R.id.tv_total)));

        // Canceling needs the confirm dialog's positive button.
        order.findViewById(R.id.btn_cancel_order).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "Order has been Canceled Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // My Orders is reopened so the list is fetched again and shows the new status.
        main.onNavigationItemSelected(myOrder);
        waitUntil(() -> texts(main.findViewById(R.id.contant_main)).contains("Canceled\n"));

        // A second cancel of the same order fails, and the screen shows the generic error toast.
        OrderDataActivity again = Robolectric.buildActivity(OrderDataActivity.class, items).setup().get();
        again.findViewById(R.id.btn_cancel_order).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "Something went wrong!".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Order 1001 is left with no items to check the row still renders without them.
     */
    @Test
    public void anOrderWithNoItemsIsStillListed() throws Exception {
        // Reflection reaches into the running server's store: its orders list, the first order and
        // that order's items list, which is then cleared.
        Field store = ShopServer.class.getDeclaredField("store");
        store.setAccessible(true);
        Field orders = store.getType().getDeclaredField("orders");
        orders.setAccessible(true);
        Object order = ((List<?>) orders.get(store.get(server))).get(0);
        Field items = order.getClass().getDeclaredField("items");
        items.setAccessible(true);
        ((List<?>) items.get(order)).clear();
        signIn("1", "Ravi Kumar", "9876543210", "Customer");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_myorder));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView orderRows = main.findViewById(R.id.recyView_favorites);
        waitUntil(() -> orderRows.getChildCount() == 1);
        String row = texts(orderRows.getChildAt(0));
        assertTrue(row, row.contains("1001\n") && row.contains("Via COD\n") && row.contains("Pending\n"));
        // With no items there is nothing to view, so the View all link is hidden.
        assertEquals(View.GONE, orderRows.getChildAt(0).findViewById(R.id.tv_viewall).getVisibility());
    }

    /**
     * Same product id and size a second time is refused with a toast and adds no row.
     */
    @Test
    public void sameProductAndSizeTwiceIsRefused() {
        signIn("1", "Ravi Kumar", "9876543210", "Customer");
        ProductDetailsActivity details = details("101").get();
        View add = details.findViewById(R.id.btn_add_to_cart);
        add.performClick();
        add.performClick();
        assertEquals("Product already added in cart", ShadowToast.getTextOfLatestToast());
        assertEquals(1, DbUtils.getCartItems(context(), "1").size());
    }

    @Test
    public void signedOutAddToCartOpensSignInAndTheScreenServesTheSignedInUserAfter() {
        ActivityController<ProductDetailsActivity> controller = details("101");
        ProductDetailsActivity details = controller.get();
        // Signed out, the add click stores "detail" in MoveTo and opens sign-in instead of saving;
        // nothing is saved under the empty user id.
        details.findViewById(R.id.btn_add_to_cart).performClick();
        assertEquals("detail", Constants.MoveTo);
        assertEquals(LoginFirstScreen.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, DbUtils.getCartItems(context(), "").size());

        signIn("2", "Sunil Sharma", "9876543211", "Dealer");
        // Pausing and resuming makes the screen read the signed-in user again and clear MoveTo, so
        // the next add is saved under user "2".
        controller.pause().resume();
        assertEquals("", Constants.MoveTo);
        details.findViewById(R.id.btn_add_to_cart).performClick();
        assertEquals(1, DbUtils.getCartItems(context(), "2").size());
    }

    /**
     * Dealers see 85 instead of 99, and Okra costs 150 in the related list instead of 180.
     */
    @Test
    public void dealerSeesAndPaysTheDealerPriceAndNoDiscountShowsTheListPriceAlone() {
        signIn("2", "Sunil Sharma", "9876543211", "Dealer");
        ProductDetailsActivity details = details("101").get();
        assertEquals("₹ 85\n", texts(details.findViewById(R.id.tv_discount_price)));
        // No list price is shown when there is no discount, so the view contributes no text.
        assertEquals("", texts(details.findViewById(R.id.tv_price)));
        assertEquals("₹ 150\nOkra Seeds\n", texts(((RecyclerView) details.findViewById(R.id.rv_related)).getChildAt(0)));
        details.findViewById(R.id.btn_add_to_cart).performClick();
        // The dealer price is what the cart saves.
        assertEquals("85", DbUtils.getCartItems(context(), "2").get(0).getCOLUMN_TOTAL_PRICE());

        signIn("1", "Ravi Kumar", "9876543210", "Customer");
        // Okra has no discount for customers either, so 180 stands alone.
        ProductDetailsActivity okra = details("103").get();
        assertEquals("₹ 180\n", texts(okra.findViewById(R.id.tv_discount_price)));
        assertEquals("", texts(okra.findViewById(R.id.tv_price)));
    }

    /**
     * The server's not-found message is shown as a toast, and the add button is hidden so nothing
     * can be added.
     */
    @Test
    public void unknownProductShowsTheServerMessageAndNoAddButton() {
        ProductDetailsActivity details = details("999").get();
        assertEquals("Product not found", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, details.findViewById(R.id.btn_add_to_cart).getVisibility());
    }

    @Test
    public void addressWhoseStatesCannotLoadClosesItsDialog() {
        signIn("1", "Ravi Kumar", "9876543210", "Customer");
        // With the server stopped the state request fails, and the loading dialog must still
        // close.
        stopServer();
        Robolectric.buildActivity(AddressActivity.class).setup();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Each click stops at the first missing field: name, state and city are reported by toast,
     * zipcode and address as EditText errors.
     */
    @Test
    public void addressNamesEachMissingField() {
        signIn("1", "Ravi Kumar", "9876543210", "Customer");
        AddressActivity address = Robolectric.buildActivity(AddressActivity.class).setup().get();
        Spinner states = address.findViewById(R.id.spn_state), cities = address.findViewById(R.id.spn_city);
        EditText name = address.findViewById(R.id.et_fullname), zip = address.findViewById(R.id.et_zipcode);
        View next = address.findViewById(R.id.btn_paynow);
        // The name is cleared after states load, since it is prefilled from the signed-in user.
        waitUntil(() -> states.getCount() == 4);
        name.setText("");
        next.performClick();
        assertEquals("Please enter full name", ShadowToast.getTextOfLatestToast());
        name.setText("Ravi Kumar");
        next.performClick();
        assertEquals("Please select state", ShadowToast.getTextOfLatestToast());
        states.setSelection(1);
        waitUntil(() -> cities.getCount() == 3);
        next.performClick();
        assertEquals("Please select city", ShadowToast.getTextOfLatestToast());
        cities.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        next.performClick();
        assertEquals("Please enter zipcode", zip.getError().toString());
        zip.setText("302029");
        next.performClick();
        assertEquals("Please enter full address", ((EditText) address.findViewById(R.id.et_fulladdress)).getError().toString());
        // No check passed, so no activity was started.
        assertNull(shadowOf(address).getNextStartedActivity());
    }

    @Test
    public void cityWithoutCodShowsItsNoteAndPaymentOffersNoCash() {
        signIn("1", "Ravi Kumar", "9876543210", "Customer");
        AddressActivity address = Robolectric.buildActivity(AddressActivity.class).setup().get();
        Spinner states = address.findViewById(R.id.spn_state), cities = address.findViewById(R.id.spn_city);
        waitUntil(() -> states.getCount() == 4);
        states.setSelection(1);
        waitUntil(() -> cities.getCount() == 3);
        // Index 2 is the city without COD.
        cities.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Note:COD is not available in this city\n", texts(address.findViewById(R.id.tv_codStatus)));

        ((EditText) address.findViewById(R.id.et_zipcode)).setText("324002");
        ((EditText) address.findViewById(R.id.et_fulladdress)).setText("Ward 7, Station Road");
        address.findViewById(R.id.btn_paynow).performClick();
        // The address screen's own started intent is fed to the payment screen, carrying its COD
        // answer along.
        PaymentModeActivity payment = Robolectric.buildActivity(PaymentModeActivity.class, shadowOf(address).getNextStartedActivity()).setup().get();
        // With no COD the cash option is hidden, not just disabled.
        assertEquals(View.GONE, payment.findViewById(R.id.radioBtn_cash).getVisibility());
    }

    @Test
    public void onlinePaymentStaysUnpaidUntilTheGatewayPays() {
        signIn("1", "Ravi Kumar", "9876543210", "Customer");
        details("103").get().findViewById(R.id.btn_add_to_cart).performClick();
        // Built with no extras, so the ₹ 189 shown next does not come from an amount_payable
        // extra; it equals the cart's 180 plus 5%.
        PaymentModeActivity payment = Robolectric.buildActivity(PaymentModeActivity.class).setup().get();
        payment.findViewById(R.id.radioBtn_onlinePayment).performClick();
        Intent next = shadowOf(payment).getNextStartedActivity();
        assertEquals(OnlinePaymentActivity.class.getName(), next.getComponent().getClassName());

        OnlinePaymentActivity online = Robolectric.buildActivity(OnlinePaymentActivity.class, next).setup().get();
        assertEquals("₹ 189\n", texts(online.findViewById(R.id.tv_amount)));
        assertEquals("Payment not completed\n", texts(online.findViewById(R.id.tv_payment_status)));
        // Opening the screen alone neither pays nor closes it.
        assertFalse(online.isFinishing());
        // The gateway reports paid only once this flag is set, so the click below succeeds.
        PaymentGateway.setPaidForTest(true);
        online.findViewById(R.id.btn_pay).performClick();
        assertEquals("Payment successful", ShadowToast.getTextOfLatestToast());
        // Success returns RESULT_OK to the caller and finishes the screen.
        assertEquals(Activity.RESULT_OK, shadowOf(online).getResultCode());
        assertTrue(online.isFinishing());
    }
}
