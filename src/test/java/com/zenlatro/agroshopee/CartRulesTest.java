/*
 * Tests the cart's pricing and storage: quantity changes, the row, item, GST and payable totals,
 * confirmed deletion, and the DbUtils queries behind them. Most tests store cart rows directly
 * through DbUtils, set Constants.MoveTo to "cart", and then build MainActivity so that it opens on
 * the cart list. They click the plus, minus and delete icons and idle the main looper after each
 * click. Then they check both the shown text and the stored rows. The last test uses only DbUtils
 * and checks which rows each query or update reaches.
 */
package com.zenlatro.agroshopee;

import static com.zenlatro.agroshopee.db.DbConstants.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenlatro.agroshopee.activity.MainActivity;
import com.zenlatro.agroshopee.db.DbUtils;
import com.zenlatro.agroshopee.model.CartItemBean;
import com.zenlatro.agroshopee.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The cart's arithmetic (CartListAdapter, FragmentCart.getPriceDetail) and its database (DbUtils, DbHelper). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class CartRulesTest extends ShopTestSupport {

    /** A cart row as the details screen saves it: quantity 1, row total = unit price. */
    private static void save(String user, String pid, String unitPrice, String gstPercent, String time) {
        // The saved row always has quantity "1" and a row total equal to the unit price. Only the
        // user, product id, prices, GST percent and time vary, and the product id together with
        // the time is what updateMember and deleteCartItem match on.
        CartItemBean row = new CartItemBean();
        row.setCOLUMN_USERID(user);
        row.setCOLUMN_PRODUCT_ID(pid);
        row.setCOLUMN_PRODUCT_NAME("Product " + pid);
        row.setCOLUMN_SIZE("1 kg");
        row.setCOLUMN_DISCOUNT_PRICE(unitPrice);
        row.setCOLUMN_TOTAL_PRICE(unitPrice);
        row.setCOLUMN_GST_PER(gstPercent);
        row.setCOLUMN_QUANTITY("1");
        row.setCOLUMN_TIME_MILISECOND(time);
        // The rows are written before any activity is built, so the cart screen finds them on its
        // first load.
        DbUtils.saveCart(context(), row);
    }

    @Test
    public void minusStopsAtOneAndPlusAndMinusRecomputeRowAndTotals() {
        signIn("1", "Ravi Kumar", "9876543210", "Customer");
        save("1", "201", "200", "18", "1000");
        save("1", "202", "120", "5", "2000");
        // MoveTo must be set before MainActivity is built so that it opens on the cart, where
        // rv_cart and the price views are.
        Constants.MoveTo = "cart";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView cart = main.findViewById(R.id.rv_cart);
        waitUntil(() -> cart.getChildCount() == 2);
        // Item total is 200 + 120 = 320. GST is 18% of 200 (36) plus 5% of 120 (6), which gives
        // 42. Payable is 320 + 42 = 362.
        assertEquals("₹ 320\n", texts(main.findViewById(R.id.tv_item_total)));
        assertEquals("₹ 42\n", texts(main.findViewById(R.id.tv_gst)));
        assertEquals("₹ 362\n", texts(main.findViewById(R.id.tv_amount_payable)));

        // The second row (product 202) is already at quantity 1, so minus is refused with a toast
        // and the stored quantity stays "1". Index 1 is used for both the list and getCartItems,
        // which relies on both listing rows in the same order.
        cart.getChildAt(1).findViewById(R.id.iv_minus).performClick();
        assertEquals("Minimum product quantitiy  is 1", ShadowToast.getTextOfLatestToast());
        assertEquals("1", DbUtils.getCartItems(context(), "1").get(1).getCOLUMN_QUANTITY());

        // Plus, plus, minus takes the quantity 1 → 2 → 3 → 2. The looper is idled after each click
        // so the row and the totals are updated before the next click.
        for (int id : new int[]{R.id.iv_plus, R.id.iv_plus, R.id.iv_minus}) {
            cart.getChildAt(1).findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The row total is 120 × 2 = 240, so the item total is 200 + 240 = 440. GST is 36 + 5% of
        // 240 = 36 + 12 = 48, and payable is 440 + 48 = 488. The same quantity and row total are
        // written back to the database.
        assertEquals("Product 202 (1 kg) \n₹ 240\n2\n", texts(cart.getChildAt(1)));
        assertEquals("₹ 440\n", texts(main.findViewById(R.id.tv_item_total)));
        assertEquals("₹ 48\n", texts(main.findViewById(R.id.tv_gst)));
        assertEquals("₹ 488\n", texts(main.findViewById(R.id.tv_amount_payable)));
        CartItemBean saved = DbUtils.getCartItems(context(), "1").get(1);
        assertEquals("2", saved.getCOLUMN_QUANTITY());
        assertEquals("240", saved.getCOLUMN_TOTAL_PRICE());
    }

    /**
     * 18% of 255 is 45.9, so GST must keep its fraction: payable is 255 + 45.9 = 300.9. After one
     * plus the row is 510, GST is 91.8 and payable is 601.8.
     */
    @Test
    public void gstKeepsItsPaiseWhenThePercentOfTheTotalIsNotWhole() {
        signIn("1", "Ravi Kumar", "9876543210", "Customer");
        save("1", "201", "255", "18", "1000");
        Constants.MoveTo = "cart";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView cart = main.findViewById(R.id.rv_cart);
        waitUntil(() -> cart.getChildCount() == 1);
        assertEquals("₹ 45.9\n", texts(main.findViewById(R.id.tv_gst)));
        assertEquals("₹ 300.9\n", texts(main.findViewById(R.id.tv_amount_payable)));

        cart.getChildAt(0).findViewById(R.id.iv_plus).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("₹ 91.8\n", texts(main.findViewById(R.id.tv_gst)));
        assertEquals("₹ 601.8\n", texts(main.findViewById(R.id.tv_amount_payable)));
    }

    /**
     * Delete asks for confirmation. The negative button leaves the row stored, and the positive
     * one removes it from the database and the list. Once no rows are left, the empty-cart text
     * shows and the price panel is hidden.
     */
    @Test
    public void deletingTheLastRowAfterConfirmingShowsTheEmptyCart() {
        signIn("1", "Ravi Kumar", "9876543210", "Customer");
        save("1", "201", "200", "18", "1000");
        Constants.MoveTo = "cart";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView cart = main.findViewById(R.id.rv_cart);
        waitUntil(() -> cart.getChildCount() == 1);

        cart.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(1, DbUtils.getCartItems(context(), "1").size());

        cart.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, DbUtils.getCartItems(context(), "1").size());
        assertEquals(0, cart.getChildCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_empty_cart).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.lnr_price_detail).getVisibility());
    }

    /**
     * getCartItems filters by user id, so an unknown user gets an empty list.
     */
    @Test
    public void cartQueriesKeepUsersApartAndKeyRowsByProductAndTime() {
        save("1", "201", "200", "18", "1000");
        save("1", "202", "120", "5", "2000");
        save("2", "201", "170", "18", "3000");
        assertEquals(2, DbUtils.getCartItems(context(), "1").size());
        assertEquals(1, DbUtils.getCartItems(context(), "2").size());
        assertEquals(0, DbUtils.getCartItems(context(), "3").size());

        // Only product id and time are set on this change. It therefore hits only user 2's row
        // (time 3000), while user 1's product 201 (time 1000) keeps quantity "1".
        CartItemBean change = new CartItemBean();
        change.setCOLUMN_PRODUCT_ID("201");
        change.setCOLUMN_TIME_MILISECOND("3000");
        change.setCOLUMN_QUANTITY("4");
        change.setCOLUMN_TOTAL_PRICE("680");
        DbUtils.updateMember(context(), change);
        CartItemBean dealerRow = DbUtils.getCartItems(context(), "2").get(0);
        assertEquals("4", dealerRow.getCOLUMN_QUANTITY());
        assertEquals("680", dealerRow.getCOLUMN_TOTAL_PRICE());
        assertEquals("1", DbUtils.getCartItems(context(), "1").get(0).getCOLUMN_QUANTITY());
        change.setCOLUMN_QUANTITY("5");
        // updateQUantity matches the same way and changes only the quantity.
        DbUtils.updateQUantity(context(), change);
        assertEquals("5", DbUtils.getCartItems(context(), "2").get(0).getCOLUMN_QUANTITY());
        // getMenuDetail returns null when no row has the given key.
        assertNull(DbUtils.getMenuDetail(context(), "no such row"));

        // Product 201 at time 1000 is only user 1's row, so user 1 keeps product 202 and user 2's
        // product 201 survives.
        DbUtils.deleteCartItem(context(), "201", "1000");
        List<CartItemBean> left = DbUtils.getCartItems(context(), "1");
        assertEquals(1, left.size());
        assertEquals("202", left.get(0).getCOLUMN_PRODUCT_ID());
        assertEquals(1, DbUtils.getCartItems(context(), "2").size());
    }
}
