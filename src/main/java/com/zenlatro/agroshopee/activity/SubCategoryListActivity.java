/*
 * Shows the subcategories of one home category in a RecyclerView that can switch between a
 * one-column list and a two-column grid over the same productList. It also offers a filter popup
 * and toolbar badges for the wishlist and the cart. When launched with "common" set to "home", the
 * list comes from the static HomeCategoryAdapter.dataList at the passed position; otherwise only
 * the category id and title are read. The options menu reads the wishlist count from stored
 * settings and the cart from DbUtils for the saved user id. Both badges open MainActivity after
 * setting Constants.MoveTo.
 */
package com.zenlatro.agroshopee.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdesekamdem.library.mdtoast.MDToast;
import com.wang.avi.AVLoadingIndicatorView;
import com.zenlatro.agroshopee.R;
import com.zenlatro.agroshopee.adapter.HomeCategoryAdapter;
import com.zenlatro.agroshopee.adapter.SubCategoryGridListAdapter;
import com.zenlatro.agroshopee.adapter.SubCategoryListAdapter;
import com.zenlatro.agroshopee.db.DbUtils;
import com.zenlatro.agroshopee.model.CartItemBean;
import com.zenlatro.agroshopee.model.ProductDetailBean;
import com.zenlatro.agroshopee.util.CommonUtility;
import com.zenlatro.agroshopee.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class SubCategoryListActivity extends AppCompatActivity implements View.OnClickListener {

    Toolbar toolbar;
    TextView toolbarTitle;
    RecyclerView recyclerView;
    SubCategoryListAdapter listAdapter;
    String sourceType, catId;
    List<ProductDetailBean> productList;
    RelativeLayout linearLayoutToggle;
    RelativeLayout filterLayout;
    RelativeLayout gridLayoutToggle;
    ArrayList<String> filterNames;
    SubCategoryGridListAdapter gridAdapter;
    int position;
    AVLoadingIndicatorView loader;
    ArrayList<CartItemBean> cartItems;
    /**
     * These are static so the static updateHotCount can reach the badge; both are assigned only
     * once onCreateOptionsMenu has run.
     */
    public static TextView txt_wishlist_coount;
    public static TextView txtCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category_list);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbartitle);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The title starts blank; init fills it from the "name" extra.
        toolbarTitle.setText("");
        init();
        // Listeners are attached after init because init looks up the three toggle views they are
        // set on.
        lintener();
    }

    private void lintener() {
        gridLayoutToggle.setOnClickListener(this);
        linearLayoutToggle.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
    }

    private void init() {
        // The "common" extra picks the data source: "home" loads the list here, and any other
        // value takes the category-id branch.
        sourceType = getIntent().getStringExtra("common");
        productList = new ArrayList<>();
        filterNames = new ArrayList<>();
        // Seven fixed labels fill the filter popup, and each label's list position becomes its
        // menu item id.
        filterNames.add("First filter");
        filterNames.add("Second filter");
        filterNames.add("third filter");
        filterNames.add("Fourth filter");
        filterNames.add("Fifth filter");
        filterNames.add("sixth filter");
        filterNames.add("seventh filter");
        gridLayoutToggle = (RelativeLayout) findViewById(R.id.gridlayout);
        linearLayoutToggle = (RelativeLayout) findViewById(R.id.linearlayout);
        filterLayout = (RelativeLayout) findViewById(R.id.filter);
        loader = (AVLoadingIndicatorView) findViewById(R.id.avi_loader);
        recyclerView = (RecyclerView) findViewById(R.id.subcategory_recycleview);
        // The view starts as a vertical list; the toggles later swap the layout manager and the
        // adapter together.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayout.VERTICAL, false));
        if (sourceType.equalsIgnoreCase("home")) {
            position = getIntent().getIntExtra("position", 0);
            toolbarTitle.setText(getIntent().getStringExtra("name"));
            recyclerView.setVisibility(View.VISIBLE);
            loader.setVisibility(View.GONE);
            // If no categories are loaded, a toast appears and init returns before any adapter is
            // set. productList stays empty, so the toggles show an empty view.
            if (HomeCategoryAdapter.dataList.size() == 0) {
                MDToast.makeText(SubCategoryListActivity.this, "Product not available",
                        MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                return;
            }
            // productList and the list adapter take the same subcategory list, so the grid and
            // list toggles rebuild adapters over the same data without loading it again.
            productList = HomeCategoryAdapter.dataList.get(position).getSubcategories();
            listAdapter = new SubCategoryListAdapter(this, HomeCategoryAdapter.dataList.get(position).getSubcategories(), "");
            recyclerView.setAdapter(listAdapter);
        } else {
            // Outside the home path this method stores only catId and the title; it attaches no
            // adapter.
            catId = getIntent().getStringExtra("cat_id");
            toolbarTitle.setText(getIntent().getStringExtra("name"));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first stops items from doubling if the menu is built again.
        menu.clear();
        getMenuInflater().inflate(R.menu.main, menu);
        View actionViews = menu.findItem(R.id.menu_wishlist).getActionView();
        txt_wishlist_coount = (TextView) actionViews.findViewById(R.id.txt_wishlist_coount);
        txt_wishlist_coount.setText(CommonUtility.getGlobalString(this, "wishlist"));
        // An unset wishlist value reads as an empty string and is shown as "0"; any other stored
        // text is shown as it is.
        if (CommonUtility.getGlobalString(this, "wishlist").equalsIgnoreCase("")) {
            txt_wishlist_coount.setText("0");
        } else {
            txt_wishlist_coount.setText(CommonUtility.getGlobalString(this, "wishlist"));
        }
        actionViews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens only when the stored wishlist count, read at tap time, is above zero.
                String wishlistCount = CommonUtility.getGlobalString(SubCategoryListActivity.this, "wishlist");
                if (!wishlistCount.equalsIgnoreCase("") && !wishlistCount.equalsIgnoreCase("0")) {
                    Constants.MoveTo = "wishlist";
                    Intent i = new Intent(SubCategoryListActivity.this, MainActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                } else {
                    MDToast.makeText(SubCategoryListActivity.this,
                            "No favorite item", MDToast.LENGTH_SHORT, MDToast.TYPE_INFO).show();
                }
            }
        });
        // The cart badge sits in the action view of the cartNotification item.
        View actionView = menu.findItem(R.id.cartNotification).getActionView();
        txtCount = (TextView) actionView.findViewById(R.id.txtCount);

        // Cart rows are loaded once per menu build for the user id stored under "userid". The
        // click handler below checks this snapshot, not the current database.
        cartItems = DbUtils.getCartItems(getApplicationContext(), CommonUtility.getGlobalString(SubCategoryListActivity.this, "userid"));
        // Both branches pass the cart size: 3 items gives updateHotCount(3), and an empty cart
        // gives 0, which hides the badge.
        if (cartItems.size() > 0) {
            updateHotCount(cartItems.size());
        } else {
            updateHotCount(0);
        }
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cartItems.size() > 0) {
                    // MainActivity learns which screen to open from the shared Constants.MoveTo
                    // string, so it is set before startActivity.
                    Constants.MoveTo = "cart";
                    Intent i = new Intent(SubCategoryListActivity.this, MainActivity.class);
                    startActivity(i);
                    finish();
                } else {
                    MDToast.makeText(SubCategoryListActivity.this,
                            "No items in cart", MDToast.LENGTH_SHORT, MDToast.TYPE_INFO).show();
                }
            }
        });
        return true;
    }

    /**
     * txtCount must already be set by onCreateOptionsMenu. A negative count returns at once, zero
     * hides the badge, and a positive count leaves its text and visibility as they are.
     */
    public static void updateHotCount(final int new_hot_number) {
        if (new_hot_number < 0) return;
        if (new_hot_number == 0)
            txtCount.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gridlayout:
                // Grid and list use different adapter classes, so each toggle builds a fresh
                // adapter on productList and swaps the layout manager in the same step.
                recyclerView.setLayoutManager(new GridLayoutManager(SubCategoryListActivity.this, 2));
                gridAdapter = new SubCategoryGridListAdapter(SubCategoryListActivity.this, productList, "");
                recyclerView.setAdapter(gridAdapter);
                break;
            case R.id.linearlayout:
                recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayout.VERTICAL, false));
                listAdapter = new SubCategoryListAdapter(this, productList, "");
                recyclerView.setAdapter(listAdapter);
                break;
            case R.id.filter:
                PopupMenu popupMenu = new PopupMenu(SubCategoryListActivity.this, filterLayout);
                for (int i = 0; i < filterNames.size(); i++) {
                    // Items get ids 0 to 6 in filterNames order within one group. Making that
                    // group checkable with exclusive set to true lets only one item appear checked
                    // at a time.
                    popupMenu.getMenu().add(R.menu.menu_filter, i, 0, filterNames.get(i));
                    popupMenu.getMenu().getItem(i).setCheckable(true);
                    popupMenu.getMenu().setGroupCheckable(R.menu.menu_filter, true, true);
                    popupMenu.getMenu().setGroupEnabled(R.menu.menu_filter, true);

                }
                // register menu item click event
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        Toast.makeText(SubCategoryListActivity.this, "" + item.getTitle(), Toast.LENGTH_SHORT).show();
                        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
                        item.setActionView(new View(SubCategoryListActivity.this));
                        return false;
                    }
                });
                popupMenu.show();
                break;
        }

    }


}
