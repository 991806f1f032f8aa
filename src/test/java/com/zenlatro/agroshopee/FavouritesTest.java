/*
 * Tests the wishlist flow: the heart on product and subcategory rows, the wishlist badges that
 * lead to the favourites screen, and removal from the favourites list. Adding and removing go
 * through the test server, and each result arrives as a toast, so tests wait on that toast text
 * rather than idling once. The count appears in three places: the static txt_wishlist_coount
 * badges of ProductListActivity, SubCategoryListActivity and MainActivity, and the "wishlist"
 * value of CommonUtility.getGlobalString. Tests check them together. When the user is signed out,
 * the heart and the favourites menu item start LoginFirstScreen instead of sending a request.
 */
package com.zenlatro.agroshopee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenlatro.agroshopee.activity.LoginFirstScreen;
import com.zenlatro.agroshopee.activity.MainActivity;
import com.zenlatro.agroshopee.activity.ProductListActivity;
import com.zenlatro.agroshopee.activity.SubCategoryListActivity;
import com.zenlatro.agroshopee.util.CommonUtility;
import com.zenlatro.agroshopee.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The heart on product rows, the favourites list and its removal. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class FavouritesTest extends ShopTestSupport {

    /** The Fertilizers product list (Vermicompost, then NPK 19:19:19), opened over MainActivity. */
    private static ProductListActivity fertilizersOverMain() {
        // MainActivity is built first because these tests also read its static badge, which the
        // heart updates.
        Robolectric.buildActivity(MainActivity.class).setup();
        // cat_id "2" with an empty subcat gives the Fertilizers list. The screen is returned only
        // after both rows are laid out, so callers can click their child views at once.
        ProductListActivity screen = Robolectric.buildActivity(ProductListActivity.class, new Intent(context(), ProductListActivity.class)
                .putExtra("cat_id", "2").putExtra("subcat", "").putExtra("name", "Fertilizers")).setup().get();
        RecyclerView rows = screen.findViewById(R.id.product_recycleview);
        waitUntil(() -> rows.getChildCount() == 2);
        return screen;
    }

    @Test
    public void heartAddsAFavouriteAndTheFavouritesListShowsAndRemovesIt() {
        signIn("1", "Ravi Kumar", "9876543210", "Customer");
        ProductListActivity screen = fertilizersOverMain();
        RecyclerView rows = screen.findViewById(R.id.product_recycleview);
        // Row 0 is Vermicompost, which is the product later shown on the favourites screen.
        rows.getChildAt(0).findViewById(R.id.iv_like).performClick();
        waitUntil(() -> "Product added to your wishlist".equals(ShadowToast.getTextOfLatestToast()));
        // One add sets both static badges to "1".
        assertEquals("1", ProductListActivity.txt_wishlist_coount.getText().toString());
        assertEquals("1", MainActivity.txt_wishlist_coount.getText().toString());

        // A fresh MainActivity is built to reach the drawer menu. Selecting nav_favorites swaps in
        // the favourites screen, and the idle runs that transaction.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_favorites));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Favorites", ((TextView) main.findViewById(R.id.toolbartitle)).getText().toString());
        RecyclerView favourites = main.findViewById(R.id.recycleview_favorites);
        waitUntil(() -> favourites.getChildCount() == 1);
        // startsWith is used because the row holds more text after the name and the price.
        assertTrue(texts(favourites.getChildAt(0)).startsWith("Vermicompost\n₹ 220\n"));

        favourites.getChildAt(0).findViewById(R.id.iv_close).performClick();
        // Removal only happens after the alert's positive button. The list adapter is then empty,
        // and both the MainActivity badge and the stored count drop to "0".
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "Product removed from your wishlist".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, favourites.getAdapter().getItemCount());
        assertEquals("0", MainActivity.txt_wishlist_coount.getText().toString());
        assertEquals("0", CommonUtility.getGlobalString(context(), "wishlist"));
    }

    @Test
    public void theWishlistBadgeOpensTheFavouritesWithAnEmptyCart() {
        signIn("1", "Ravi Kumar", "9876543210", "Customer");
        ProductListActivity screen = fertilizersOverMain();
        // The badge's parent view is the clickable part.
        View productBadge = (View) ProductListActivity.txt_wishlist_coount.getParent();
        // With no favourites yet, the badge only shows a toast and the screen stays open.
        productBadge.performClick();
        assertEquals("No favorite item", ShadowToast.getTextOfLatestToast());
        ((RecyclerView) screen.findViewById(R.id.product_recycleview)).getChildAt(0).findViewById(R.id.iv_like).performClick();
        waitUntil(() -> "Product added to your wishlist".equals(ShadowToast.getTextOfLatestToast()));
        // After one add, the badge finishes this screen, starts MainActivity and sets MoveTo to
        // "wishlist".
        productBadge.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("wishlist", Constants.MoveTo);

        // MoveTo is reset so that the checks below prove SubCategoryListActivity sets it itself.
        Constants.MoveTo = "";
        // common "home" and position 1 select the Fertilizers subcategory screen, the same extras
        // used in the last test.
        SubCategoryListActivity sub = Robolectric.buildActivity(SubCategoryListActivity.class, new Intent(context(), SubCategoryListActivity.class)
                .putExtra("common", "home").putExtra("position", 1).putExtra("name", "Fertilizers")).setup().get();
        ((View) SubCategoryListActivity.txt_wishlist_coount.getParent()).performClick();
        assertTrue(sub.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(sub).getNextStartedActivity().getComponent().getClassName());
        assertEquals("wishlist", Constants.MoveTo);
    }

    // ---- rules

    @Test
    public void aRepeatedFavouriteGetsTheServersRefusal() {
        signIn("1", "Ravi Kumar", "9876543210", "Customer");
        ProductListActivity screen = fertilizersOverMain();
        RecyclerView rows = screen.findViewById(R.id.product_recycleview);
        rows.getChildAt(0).findViewById(R.id.iv_like).performClick();
        waitUntil(() -> "Product added to your wishlist".equals(ShadowToast.getTextOfLatestToast()));

        // rel_grid switches the layout and rebuilds the rows, so row 0 is looked up again after
        // idling. Hearting the same product again is refused by the server, and neither the badge
        // nor the stored count changes.
        screen.findViewById(R.id.rel_grid).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        rows.getChildAt(0).findViewById(R.id.iv_like).performClick();
        waitUntil(() -> "Product is already in your wishlist".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", ProductListActivity.txt_wishlist_coount.getText().toString());
        assertEquals("1", CommonUtility.getGlobalString(context(), "wishlist"));
    }

    @Test
    public void signedOutTheHeartAndTheFavouritesItemAskForALogin() {
        // There is no signIn here.
        ProductListActivity screen = fertilizersOverMain();
        ((RecyclerView) screen.findViewById(R.id.product_recycleview)).getChildAt(0).findViewById(R.id.iv_like).performClick();
        // The heart starts LoginFirstScreen for a result with request code 100 and does not send
        // the add request.
        ShadowActivity.IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(LoginFirstScreen.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(100, login.requestCode);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The favourites item also goes to LoginFirstScreen and sets MoveTo to "wishlist".
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_favorites));
        assertEquals(LoginFirstScreen.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("wishlist", Constants.MoveTo);
    }

    @Test
    public void anEmptyFavouritesListShowsTheServersMessage() {
        signIn("1", "Ravi Kumar", "9876543210", "Customer");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_favorites));
        // The server's empty-list message is shown as a toast, and the favourites list never gets
        // an adapter.
        waitUntil(() -> "No product in your wishlist".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((RecyclerView) main.findViewById(R.id.recycleview_favorites)).getAdapter());
    }

    @Test
    public void aFavouritesReplyThatArrivesAfterLeavingTheScreenIsDropped() {
        signIn("1", "Ravi Kumar", "9876543210", "Customer");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A one-element array lets the lambda set the flag. `|=` keeps it true once the
        // favoriteList request finishes, whatever requests finish later. The listener is added
        // before the menu tap, so that request cannot finish unseen.
        boolean[] answered = {false};
        CommonUtility.getRequestQueue(context()).addRequestFinishedListener(request -> answered[0] |= request.getUrl().endsWith("favoriteList"));
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_favorites));
        // Each executePendingTransactions makes its fragment swap take effect at once. The
        // favourites screen is therefore already replaced by the gallery while its reply is still
        // on the way.
        main.getSupportFragmentManager().executePendingTransactions();
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_gallery));
        main.getSupportFragmentManager().executePendingTransactions();
        waitUntil(() -> answered[0]);
        // Idling delivers the late reply. The test passes only if handling it does not throw and
        // the gallery title is still shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Gallery", ((TextView) main.findViewById(R.id.toolbartitle)).getText().toString());
    }

    @Test
    public void subCategoryHeartsAddFavouritesAndShowRefusals() {
        signIn("1", "Ravi Kumar", "9876543210", "Customer");
        // The subcategory screen below is opened with common "home" and position 1, so the home
        // category list is waited for first.
        RecyclerView home = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.category_recycleview);
        waitUntil(() -> home.getAdapter() != null && home.getChildCount() > 0);
        SubCategoryListActivity screen = Robolectric.buildActivity(SubCategoryListActivity.class, new Intent(context(), SubCategoryListActivity.class)
                .putExtra("common", "home").putExtra("position", 1).putExtra("name", "Fertilizers")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = screen.findViewById(R.id.subcategory_recycleview);
        // In the list layout the heart has the id R.id.like. Adding is confirmed by waiting for
        // the stored count to reach "1".
        rows.getChildAt(0).findViewById(R.id.like).performClick();
        waitUntil(() -> "1".equals(CommonUtility.getGlobalString(context(), "wishlist")));

        // gridlayout switches to the grid, where the heart is iv_like, and the idle rebuilds the
        // rows.
        screen.findViewById(R.id.gridlayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        rows.getChildAt(0).findViewById(R.id.iv_like).performClick();
        waitUntil(() -> "Product is already in your wishlist".equals(ShadowToast.getTextOfLatestToast()));
        // The second product is new, so it is added and both counts become "2".
        rows.getChildAt(1).findViewById(R.id.iv_like).performClick();
        waitUntil(() -> "Product added to your wishlist".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", SubCategoryListActivity.txt_wishlist_coount.getText().toString());
        assertEquals("2", CommonUtility.getGlobalString(context(), "wishlist"));
    }
}
