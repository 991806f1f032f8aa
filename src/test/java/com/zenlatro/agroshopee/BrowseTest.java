/*
 * Exercises browsing under Robolectric against the test shop server: the main screen with drawer,
 * home categories, offer slider and promo dialog; search and its results screen; the expandable
 * category browser; and the product and subcategory lists with their sort, grid/list and filter
 * controls. Rows are compared through texts, which joins a row's visible texts with newlines, so
 * assertions pin field order, currency format and empty fields exactly. Several tests rebind a
 * row's view holder to another position to prove each bind sets every field. The tall screen
 * qualifier lays out every row at once, so child counts equal item counts.
 */
package com.zenlatro.agroshopee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.google.gson.JsonObject;
import com.zenlatro.agroshopee.activity.MainActivity;
import com.zenlatro.agroshopee.activity.ProductDetailsActivity;
import com.zenlatro.agroshopee.activity.ProductListActivity;
import com.zenlatro.agroshopee.activity.SearchActivity;
import com.zenlatro.agroshopee.activity.SubCategoryListActivity;
import com.zenlatro.agroshopee.adapter.ProductGridAdapter;
import com.zenlatro.agroshopee.adapter.ProductListAdapter;
import com.zenlatro.agroshopee.adapter.SubCategoryGridListAdapter;
import com.zenlatro.agroshopee.adapter.SubCategoryListAdapter;
import com.zenlatro.agroshopee.fragment.CategoryFragment;
import com.zenlatro.agroshopee.fragment.HomeFragment;
import com.zenlatro.agroshopee.model.ProductDetailBean;
import com.zenlatro.agroshopee.util.CommonUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import shopserver.ShopServer;

/** App start, home, promo offer, search, category browser, product lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class BrowseTest extends ShopTestSupport {

    /** MainActivity with the home categories loaded. */
    private static MainActivity homeLoaded() {
        // Home data arrives from the server after setup. The helper returns only once the category
        // list has an adapter and at least one laid-out row.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView categories = main.findViewById(R.id.category_recycleview);
        waitUntil(() -> categories.getAdapter() != null && categories.getChildCount() > 0);
        return main;
    }

    @Test
    public void appStartShowsDrawerTitleAndHome() {
        MainActivity main = homeLoaded();
        assertEquals("Agro Shopee", ((TextView) main.findViewById(R.id.toolbartitle)).getText().toString());
        // The content frame must hold HomeFragment, and the drawer menu must offer the category
        // item.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.contant_main) instanceof HomeFragment);
        assertNotNull(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_cat));
        // The drawer header's name line is compared with the app name string resource.
        assertEquals(main.getString(R.string.app_name), ((TextView) main.findViewById(R.id.tv_username)).getText().toString());
    }

    @Test
    public void homeListsOffersAndCategoriesAndSeeAllOpensTheProductList() {
        MainActivity main = homeLoaded();
        RecyclerView categories = main.findViewById(R.id.category_recycleview);
        // Row 0 is Seeds; its joined texts hold the category title on its own line, followed by
        // its product names.
        String seeds = texts(categories.getChildAt(0));
        assertTrue(seeds, seeds.contains("Seeds\n") && seeds.contains("Hybrid Tomato Seeds") && seeds.contains("Paddy Seeds"));
        assertTrue(texts(categories.getChildAt(3)).contains("Hand Sprayer 16 L"));

        SliderLayout slider = main.findViewById(R.id.slider);
        // The slider fills only after its reply arrives, so the test first waits for a current
        // slide. The two offers are gathered into a set, so their order on the slider does not
        // matter.
        waitUntil(() -> slider.getCurrentSlider() != null);
        Set<String> offers = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            slider.setCurrentPosition(i);
            offers.add(slider.getCurrentSlider().getBundle().getString("extra"));
        }
        assertEquals(Set.of("Kharif seed sale", "Organic farming week"), offers);

        // See all on the second row opens that whole category: cat_id "2", name Fertilizers and an
        // empty subcat.
        categories.getChildAt(1).findViewById(R.id.rel_seeall).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("cat_id"));
        assertEquals("", next.getStringExtra("subcat"));
        assertEquals("Fertilizers", next.getStringExtra("name"));
    }

    @Test
    public void offerDialogShowsTheActivePromoCode() {
        MainActivity main = homeLoaded();
        main.findViewById(R.id.tv_offer).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView state = dialog.findViewById(R.id.tv_expired);
        // The dialog is filled from a reply after it opens, so the test waits until the status
        // line has text before reading all three lines.
        waitUntil(() -> state.getText().length() > 0);
        assertEquals("Promo-code : KISAN10", ((TextView) dialog.findViewById(R.id.tv_promocode)).getText().toString());
        assertEquals("Expired On : 2030-12-31", ((TextView) dialog.findViewById(R.id.tv_expon)).getText().toString());
        assertEquals("Promo-code is active.", state.getText().toString());
    }

    @Test
    public void searchListsTheMatchesOfTheKeyword() {
        MainActivity main = homeLoaded();
        EditText box = main.findViewById(R.id.searchview);
        box.setText("seeds");
        // The keyboard's search action sends the request, and the results screen starts only when
        // the reply returns. peek waits without consuming, so getNextStartedActivity can take the
        // intent afterwards.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent results = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), results.getComponent().getClassName());

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, results).setup().get();
        // Idling the main looper runs the work the results screen posted during setup, so its rows
        // are laid out before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("seeds", ((TextView) search.findViewById(R.id.tv_search)).getText().toString());
        String rows = texts(search.findViewById(R.id.recyclerview_product));
        // Three of the catalogue's products match "seeds"; each must appear once.
        assertEquals(3, ((RecyclerView) search.findViewById(R.id.recyclerview_product)).getAdapter().getItemCount());
        assertTrue(rows, rows.contains("Hybrid Tomato Seeds") && rows.contains("Okra Seeds") && rows.contains("Paddy Seeds"));
    }

    @Test
    public void categoryBrowserExpandsACategoryAndOpensASubcategory() {
        MainActivity main = homeLoaded();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // The drawer item is selected by calling the handler directly. Idling the looper then
        // commits the fragment transaction, so the content frame holds the new fragment.
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_cat));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.contant_main) instanceof CategoryFragment);
        assertEquals("Category", ((TextView) main.findViewById(R.id.toolbartitle)).getText().toString());
        RecyclerView list = main.findViewById(R.id.rcyView_Category);
        // Four collapsed categories are shown first. Tapping Seeds inserts its two subcategories
        // below it, making six rows. Row 1 is the first subcategory, so its product list opens
        // with cat_id "1" and subcat "1".
        waitUntil(() -> list.getChildCount() == 4);
        assertEquals("Seeds\nFertilizers\nCrop Protection\nFarm Tools\n", texts(list));

        list.getChildAt(0).performClick();
        waitUntil(() -> list.getChildCount() == 6);
        list.getChildAt(1).findViewById(R.id.tv_subcategory).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("cat_id"));
        assertEquals("1", next.getStringExtra("subcat"));
        assertEquals("Vegetable Seeds", next.getStringExtra("name"));
    }

    @Test
    public void productListShowsTheCategoryRowsAndBadgeAndOpensAProduct() {
        signIn("1", "Ravi Kumar", "9876543210", "Customer");
        // The wishlist count saved in preferences is what the toolbar badge on the product list
        // shows.
        CommonUtility.setGlobalString(context(), "wishlist", "2");
        ProductListActivity screen = Robolectric.buildActivity(ProductListActivity.class, new Intent(context(), ProductListActivity.class)
                .putExtra("cat_id", "1").putExtra("subcat", "").putExtra("name", "Seeds")).setup().get();
        RecyclerView rows = screen.findViewById(R.id.product_recycleview);
        waitUntil(() -> rows.getChildCount() == 3);
        assertEquals("Seeds", ((TextView) screen.findViewById(R.id.toolbartitle)).getText().toString());
        assertEquals("2", ProductListActivity.txt_wishlist_coount.getText().toString());
        assertEquals(View.GONE, ProductListActivity.txtCount.getVisibility());
        String first = texts(rows.getChildAt(0));
        // Paddy heads the list in its default order, the same order the sort test checks.
        assertTrue(first, first.startsWith("Paddy Seeds\n"));

        rows.getChildAt(0).findViewById(R.id.card_subcategory).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The tapped product travels to the detail screen as a Serializable ProductDetailBean
        // under the "data" key.
        assertEquals("104", ((ProductDetailBean) next.getSerializableExtra("data")).getPro_id());
    }

    @Test
    public void subCategoryListShowsTheProductsOfAHomeCategory() {
        // homeLoaded runs first and its result is unused. With "common" = "home" and position 1
        // the screen shows the second home category. Only the looper is idled before counting
        // rows; the test does not wait for any new reply.
        homeLoaded();
        SubCategoryListActivity screen = Robolectric.buildActivity(SubCategoryListActivity.class, new Intent(context(), SubCategoryListActivity.class)
                .putExtra("common", "home").putExtra("position", 1).putExtra("name", "Fertilizers")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Fertilizers", ((TextView) screen.findViewById(R.id.toolbartitle)).getText().toString());
        RecyclerView rows = screen.findViewById(R.id.subcategory_recycleview);
        assertEquals(2, rows.getChildCount());
        String shown = texts(rows);
        // Each row reads name, sale price, then list price when the product is discounted.
        assertTrue(shown, shown.contains("Vermicompost\n₹220\n₹250\n") && shown.contains("NPK 19:19:19"));
    }

    // ---- rules

    @Test
    public void offerDialogTellsAnExpiredPromoCode() throws Exception {
        // The promo in the server's seed data is reached through its private fields store, seed
        // and promo. Its end date is moved into the past before MainActivity is built, so the
        // dialog's reply reports it expired.
        Field store = ShopServer.class.getDeclaredField("store");
        store.setAccessible(true);
        Field seed = store.getType().getDeclaredField("seed");
        seed.setAccessible(true);
        Field promo = seed.getType().getDeclaredField("promo");
        promo.setAccessible(true);
        ((JsonObject) promo.get(seed.get(store.get(server)))).addProperty("valid_end_date", "2020-01-31");
        MainActivity main = homeLoaded();
        main.findViewById(R.id.tv_offer).performClick();
        TextView state = ShadowDialog.getLatestDialog().findViewById(R.id.tv_expired);
        waitUntil(() -> state.getText().length() > 0);
        // trim lets the check ignore surrounding whitespace in the status text.
        assertEquals("Promo-code has been Expired.", state.getText().toString().trim());
    }

    @Test
    public void aSearchReplyThatArrivesAfterLeavingHomeIsDropped() {
        MainActivity main = homeLoaded();
        boolean[] answered = {false};
        // A finished-request listener on the shared queue flags the search request once it is
        // done. The flag lives in an array because a lambda may only capture effectively final
        // locals.
        CommonUtility.getRequestQueue(context()).addRequestFinishedListener(request -> answered[0] |= request.getUrl().endsWith("search"));
        EditText box = main.findViewById(R.id.searchview);
        box.setText("seeds");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Switching to the gallery right after sending, and executing the transaction at once,
        // removes the home screen before the reply can come back.
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_gallery));
        main.getSupportFragmentManager().executePendingTransactions();
        waitUntil(() -> answered[0]);
        // Once the request has finished, idling the looper runs anything it posted. No results
        // screen may start for a search whose screen is gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void searchRefusesAnEmptyBoxAndTellsWhenNothingMatches() {
        MainActivity main = homeLoaded();
        // An empty box is refused on the spot with a toast, and no results screen is started.
        main.findViewById(R.id.iv_serachview).performClick();
        assertEquals("Enter search item.", ShadowToast.getTextOfLatestToast().trim());
        assertNull(shadowOf(main).getNextStartedActivity());

        EditText box = main.findViewById(R.id.searchview);
        box.setText("banana");
        main.findViewById(R.id.iv_serachview).performClick();
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        // A search with no matches still starts the results screen. That screen then says so in a
        // toast and sets no adapter on its list.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No More Data Available", ShadowToast.getTextOfLatestToast());
        assertNull(((RecyclerView) search.findViewById(R.id.recyclerview_product)).getAdapter());
    }

    @Test
    public void searchScreenOpenedWithoutResultsShowsNoList() {
        // Built with no intent extras, the results screen has nothing to show and leaves its list
        // without an adapter.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((RecyclerView) search.findViewById(R.id.recyclerview_product)).getAdapter());
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void anEmptyCategoryBelowAnExpandedOneOpensItsProductsDirectly() {
        // On this small screen only a few rows fit, so the category list must scroll and reuse row
        // views.
        MainActivity main = homeLoaded();
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_cat));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.rcyView_Category);
        waitUntil(() -> list.getChildCount() > 0);
        // Expanding Seeds makes six rows. Scrolling to the last row brings Farm Tools, which has
        // no subcategories, into the bottom slot.
        list.getChildAt(0).performClick();
        list.scrollToPosition(5);
        waitUntil(() -> texts(list).endsWith("Crop Protection\nFarm Tools\n"));

        View farmTools = list.getChildAt(list.getChildCount() - 1);
        // A category without subcategories hides its arrow. A tap opens its own product list with
        // cat_id "4" and an empty subcat.
        assertEquals(View.GONE, farmTools.findViewById(R.id.list_item_genre_arrow).getVisibility());
        farmTools.findViewById(R.id.ll).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4", next.getStringExtra("cat_id"));
        assertEquals("", next.getStringExtra("subcat"));
        assertEquals("Farm Tools", next.getStringExtra("name"));

        // The same row recycled for Seeds, which has subcategories: its arrow shows and a tap collapses it.
        RecyclerView.ViewHolder recycled = list.getChildViewHolder(farmTools);
        // Binding position 0 (the expanded Seeds) into that same holder must show the arrow again.
        // A tap then collapses Seeds instead of opening a list, so six rows drop back to four.
        list.getAdapter().bindViewHolder(recycled, 0);
        assertEquals(View.VISIBLE, farmTools.findViewById(R.id.list_item_genre_arrow).getVisibility());
        farmTools.findViewById(R.id.ll).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void sortButtonReRequestsInTheOtherOrderAndGridListToggleSwapsAdapters() {
        ProductListActivity screen = Robolectric.buildActivity(ProductListActivity.class, new Intent(context(), ProductListActivity.class)
                .putExtra("cat_id", "1").putExtra("subcat", "").putExtra("name", "Seeds")).setup().get();
        RecyclerView rows = screen.findViewById(R.id.product_recycleview);
        waitUntil(() -> rows.getChildCount() == 3);
        String desc = texts(rows);
        // The first load lists Paddy before Okra before Tomato.
        assertTrue(desc, desc.indexOf("Paddy") < desc.indexOf("Okra") && desc.indexOf("Okra") < desc.indexOf("Tomato"));

        // The grid button swaps in ProductGridAdapter on a two-span GridLayoutManager.
        screen.findViewById(R.id.rel_grid).performClick();
        assertTrue(rows.getAdapter() instanceof ProductGridAdapter);
        assertEquals(2, ((GridLayoutManager) rows.getLayoutManager()).getSpanCount());
        // The fab asks the server again and the order reverses, with Tomato first. The grid layout
        // chosen before is kept across the re-sort.
        screen.findViewById(R.id.fab).performClick();
        waitUntil(() -> texts(rows).startsWith("Hybrid Tomato Seeds"));
        String asc = texts(rows);
        assertTrue(asc, asc.indexOf("Okra") < asc.indexOf("Paddy"));
        assertTrue(rows.getAdapter() instanceof ProductGridAdapter);

        // The list button swaps back to ProductListAdapter on a non-grid layout manager, and a
        // second fab press restores the first order.
        screen.findViewById(R.id.rel_linear).performClick();
        assertTrue(rows.getAdapter() instanceof ProductListAdapter);
        assertFalse(rows.getLayoutManager() instanceof GridLayoutManager);
        screen.findViewById(R.id.fab).performClick();
        waitUntil(() -> texts(rows).startsWith("Paddy Seeds"));
    }

    @Test
    public void productListRowsShowRetailOrDealerPrices() {
        signIn("1", "Ravi Kumar", "9876543210", "Customer");
        ProductListActivity customer = Robolectric.buildActivity(ProductListActivity.class, new Intent(context(), ProductListActivity.class)
                .putExtra("cat_id", "1").putExtra("subcat", "").putExtra("name", "Seeds")).setup().get();
        RecyclerView rows = customer.findViewById(R.id.product_recycleview);
        waitUntil(() -> rows.getChildCount() == 3);
        // A discounted customer row reads name, size, sale price, rating, list price and an empty
        // line. Okra has no size and no discount, so its single price is spaced after the rupee
        // sign and its list-price text is absent.
        assertEquals("Paddy Seeds\n5 kg\n₹850\n4.2\n₹900\n\n", texts(rows.getChildAt(0)));
        assertEquals("Okra Seeds\n\n₹ 180\n4.0\n\n", texts(rows.getChildAt(1)));

        signIn("2", "Sunil Sharma", "9876543211", "Dealer");
        ProductListActivity dealer = Robolectric.buildActivity(ProductListActivity.class, new Intent(context(), ProductListActivity.class)
                .putExtra("cat_id", "1").putExtra("subcat", "").putExtra("name", "Seeds")).setup().get();
        RecyclerView dealerRows = dealer.findViewById(R.id.product_recycleview);
        waitUntil(() -> dealerRows.getChildCount() == 3);
        // A dealer sees only the dealer price, in the spaced format, and no list price.
        assertEquals("Paddy Seeds\n5 kg\n₹ 780\n4.2\n\n", texts(dealerRows.getChildAt(0)));
    }

    @Test
    public void homeRowsShowRetailOrDealerPrices() {
        signIn("1", "Ravi Kumar", "9876543210", "Customer");
        RecyclerView seeds = homeLoaded().findViewById(R.id.recycle_subcategory_item);
        // On home, a customer sees both prices of a discounted product and one price otherwise.
        assertEquals("Hybrid Tomato Seeds\n₹99\n₹120\n", texts(seeds.getChildAt(0)));
        assertEquals("Okra Seeds\n₹180\n", texts(seeds.getChildAt(1)));

        signIn("3", "Meena Devi", "9876543212", "Agent");
        RecyclerView agentSeeds = homeLoaded().findViewById(R.id.recycle_subcategory_item);
        // An agent signed in sees a single price of their own for the same product.
        assertEquals("Hybrid Tomato Seeds\n₹85\n", texts(agentSeeds.getChildAt(0)));
    }

    private static boolean liked(View row) {
        // A heart counts as liked when its drawable was created from ic_like; the shadow records
        // the resource id it came from.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_like)).getDrawable()).getCreatedFromResId() == R.drawable.ic_like;
    }

    @Test
    public void aRecycledProductRowShowsItsOwnListPriceSizeAndHeart() {
        signIn("1", "Ravi Kumar", "9876543210", "Customer");
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent seeds = new Intent(context(), ProductListActivity.class).putExtra("cat_id", "1").putExtra("subcat", "").putExtra("name", "Seeds");
        RecyclerView liking = Robolectric.buildActivity(ProductListActivity.class, seeds).setup().get().findViewById(R.id.product_recycleview);
        waitUntil(() -> liking.getChildCount() == 3);
        // Liking Paddy on one screen and waiting for the server's toast puts it on the wishlist,
        // so a fresh screen shows its heart filled.
        liking.getChildAt(0).findViewById(R.id.iv_like).performClick();
        waitUntil(() -> "Product added to your wishlist".equals(ShadowToast.getTextOfLatestToast()));

        ProductListActivity screen = Robolectric.buildActivity(ProductListActivity.class, seeds).setup().get();
        RecyclerView rows = screen.findViewById(R.id.product_recycleview);
        waitUntil(() -> rows.getChildCount() == 3);
        // There are two passes. The first checks the list adapter; rel_grid then switches to the
        // grid adapter for the second, so both adapters are held to the same rule.
        for (int pass = 0; pass < 2; pass++) {
            View paddy = rows.getChildAt(0), okra = rows.getChildAt(1);
            assertTrue(liked(paddy));
            // Rebinding Paddy's holder with Okra's data must clear the heart, hide the list price
            // and empty the discount text, so nothing from Paddy stays behind.
            rows.getAdapter().bindViewHolder(rows.getChildViewHolder(paddy), 1);
            assertFalse(liked(paddy));
            assertEquals(View.GONE, paddy.findViewById(R.id.tv_price).getVisibility());
            assertEquals("", ((TextView) paddy.findViewById(R.id.tv_offpercent)).getText().toString());
            // Rebinding Okra's holder with Paddy's data must show the list price view again,
            // holding Paddy's list price.
            rows.getAdapter().bindViewHolder(rows.getChildViewHolder(okra), 0);
            assertEquals(View.VISIBLE, okra.findViewById(R.id.tv_price).getVisibility());
            assertEquals("₹900", ((TextView) okra.findViewById(R.id.tv_price)).getText().toString());
            screen.findViewById(R.id.rel_grid).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void recycledSearchAndHomeRowsShowTheListPriceOfADiscountedProduct() {
        MainActivity main = homeLoaded();
        RecyclerView home = main.findViewById(R.id.recycle_subcategory_item);
        // Home row 1 rebound to position 0 must show both prices of the discounted product, not
        // only the sale price.
        home.getAdapter().bindViewHolder(home.getChildViewHolder(home.getChildAt(1)), 0);
        assertEquals("Hybrid Tomato Seeds\n₹99\n₹120\n", texts(home.getChildAt(1)));

        EditText box = main.findViewById(R.id.searchview);
        box.setText("seeds");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = search.findViewById(R.id.recyclerview_product);
        // Rows are located by their text, so the test makes no assumption about the order of
        // search results.
        int okra = 0, tomato = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains("Okra")) okra = i;
            if (texts(rows.getChildAt(i)).contains("Tomato")) tomato = i;
        }
        View row = rows.getChildAt(okra);
        assertEquals(View.GONE, row.findViewById(R.id.tv_price).getVisibility());
        // The Okra row's hidden list price must become visible and show Tomato's list price once
        // bound to Tomato.
        rows.getAdapter().bindViewHolder(rows.getChildViewHolder(row), tomato);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_price).getVisibility());
        assertEquals("₹120", ((TextView) row.findViewById(R.id.tv_price)).getText().toString());
    }

    @Test
    public void subCategoryListTogglesGridAndListAndOffersFilters() {
        homeLoaded();
        SubCategoryListActivity screen = Robolectric.buildActivity(SubCategoryListActivity.class, new Intent(context(), SubCategoryListActivity.class)
                .putExtra("common", "home").putExtra("position", 1).putExtra("name", "Fertilizers")).setup().get();
        RecyclerView rows = screen.findViewById(R.id.subcategory_recycleview);
        // Each toggle swaps in its own adapter, and both adapters show the same two Fertilizers
        // products; the grid uses two spans.
        screen.findViewById(R.id.gridlayout).performClick();
        assertTrue(rows.getAdapter() instanceof SubCategoryGridListAdapter);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) rows.getLayoutManager()).getSpanCount());
        screen.findViewById(R.id.linearlayout).performClick();
        assertTrue(rows.getAdapter() instanceof SubCategoryListAdapter);
        assertEquals(2, rows.getAdapter().getItemCount());

        screen.findViewById(R.id.filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The filter popup is added to the window manager as a window of its own. It is found as
        // the latest view there rather than inside the activity's layout.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(screen.getWindowManager())).getViews();
        // the popup window: decor view > background > list of filters
        ListView filters = (ListView) ((ViewGroup) ((ViewGroup) windows.get(windows.size() - 1)).getChildAt(0)).getChildAt(0);
        assertEquals(7, filters.getAdapter().getCount());
        // performItemClick with a null view, position 1 and id 1 fires the list's item listener as
        // a tap on the second filter would.
        filters.performItemClick(null, 1, 1);
        assertEquals("Second filter", ShadowToast.getTextOfLatestToast());
    }
}
