/*
 * Lists the products of one category and subcategory, taken from the "cat_id" and "subcat" extras.
 * The user can switch between a one-column list and a two-column grid, and can flip the sort order
 * sent to the server. init starts serviceProductList("DESC") and attaches a ProductListAdapter
 * over the shared products list. The Volley response is passed as a Message to _handler, which
 * refills products and refreshes whichever adapter gridMode selects; gridMode and sortDescending
 * carry the user's choices between calls. The options menu shows wishlist and cart badges, and
 * updateHotCount writes the cart count into the static txtCount.
 */
package com.zenlatro.agroshopee.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valdesekamdem.library.mdtoast.MDToast;
import com.wang.avi.AVLoadingIndicatorView;
import com.zenlatro.agroshopee.R;
import com.zenlatro.agroshopee.adapter.ProductGridAdapter;
import com.zenlatro.agroshopee.adapter.ProductListAdapter;
import com.zenlatro.agroshopee.db.DbUtils;
import com.zenlatro.agroshopee.model.CartItemBean;
import com.zenlatro.agroshopee.model.ProductDetailBean;
import com.zenlatro.agroshopee.model.ProductImagesModel;
import com.zenlatro.agroshopee.services.WebServiceConstants;
import com.zenlatro.agroshopee.util.CommonUtility;
import com.zenlatro.agroshopee.util.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListActivity extends AppCompatActivity implements View.OnClickListener{
    Toolbar toolbar;
    TextView toolbarTitle;
    RecyclerView productRecyclerView;
    ProductListAdapter productAdapter;
    /**
     * Sent as cid and subid with every product list request. Both are read once from the intent in
     * init.
     */
    String categoryId,subCategoryId;
    AVLoadingIndicatorView loadingIndicator;
    /**
     * Scratch references reused while parsing each product and its gallery. After parsing, only
     * the objects added to products matter.
     */
    ProductDetailBean productBean;
    /**
     * Shared by productAdapter and by any ProductGridAdapter built here, so it is cleared and
     * refilled in place rather than replaced.
     */
    ArrayList<ProductDetailBean> products;
    ArrayList<ProductImagesModel> galleryImages;
    ProductImagesModel galleryImage;
    /**
     * Static so updateHotCount can reach them without an instance. Both are assigned only in
     * onCreateOptionsMenu.
     */
    public static TextView txtCount,txt_wishlist_coount;
    /**
     * Cart rows for the stored user id as of the last onCreateOptionsMenu call. The cart badge
     * click tests its size.
     */
    ArrayList<CartItemBean> cartItems;
    RelativeLayout gridButton,linearButton;
    FloatingActionButton sortButton;
    /**
     * Sort state. false means the latest fab-driven load asked for DESC, or no tap has happened
     * yet, so the next tap asks for ASC.
     */
    boolean sortDescending = false;
    /**
     * True while the grid layout is shown. The response handler reads it to decide whether to
     * rebuild the grid adapter.
     */
    boolean gridMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        // From Lollipop on, the status bar is drawn opaque in colorPrimary. Older versions keep
        // the theme's default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = ProductListActivity.this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ProductListActivity.this.getResources().getColor(R.color.colorPrimary));
        }

        toolbar  = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView)findViewById(R.id.toolbartitle);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Cleared here; init then sets the real title from the "name" extra.
        toolbarTitle.setText("");
        // init must run before listener, since listener attaches clicks to views that init looks
        // up.
        init();
        listener();
    }

    private void listener(){
        linearButton.setOnClickListener(this);
        gridButton.setOnClickListener(this);
        sortButton.setOnClickListener(this);
    }

    private void init(){

        products = new ArrayList<ProductDetailBean>();
        sortButton = findViewById(R.id.fab);
        loadingIndicator = (AVLoadingIndicatorView)findViewById(R.id.avi_loader);
        productRecyclerView =(RecyclerView)findViewById(R.id.product_recycleview);
        productRecyclerView.setHasFixedSize(true);
        productRecyclerView.setLayoutManager(new LinearLayoutManager(ProductListActivity.this,LinearLayoutManager.VERTICAL, false));
        gridButton = findViewById(R.id.rel_grid);
        linearButton = findViewById(R.id.rel_linear);
        categoryId = getIntent().getStringExtra("cat_id");
        subCategoryId = getIntent().getStringExtra("subcat");
        toolbarTitle.setText(getIntent().getStringExtra("name"));
        // The request is only queued here. Its response reaches _handler through a later
        // main-thread message, so productAdapter, created just below, exists before the handler
        // uses it.
        serviceProductList("DESC");
        productAdapter = new ProductListAdapter(ProductListActivity.this,products);
        productRecyclerView.setAdapter(productAdapter);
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
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main, menu);

        final MenuItem menuItemFav = menu.findItem(R.id.menu_wishlist);
        View actionViewFav = menuItemFav.getActionView();
        txt_wishlist_coount = (TextView) actionViewFav.findViewById(R.id.txt_wishlist_coount);
        // An empty stored string hides the badge. Any other value, "0" included, is shown as text.
        if(CommonUtility.getGlobalString(ProductListActivity.this,"wishlist").equalsIgnoreCase("")){
            txt_wishlist_coount.setVisibility(View.GONE);
        }else {
            txt_wishlist_coount.setText(CommonUtility.getGlobalString(ProductListActivity.this, "wishlist"));

        }

        actionViewFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the stored wishlist count at tap time, as hearts on this screen change it.
                String wishlistCount = CommonUtility.getGlobalString(ProductListActivity.this, "wishlist");
                // Both an empty string and "0" count as an empty wishlist and only show a toast.
                // Otherwise Constants.MoveTo is set to "wishlist" before MainActivity starts, and
                // this screen is finished.
                if(!wishlistCount.equalsIgnoreCase("") && !wishlistCount.equalsIgnoreCase("0")) {
                    Constants.MoveTo = "wishlist";
                    startActivity(new Intent(ProductListActivity.this, MainActivity.class));
                    ProductListActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                }else{
                    MDToast mdToast = MDToast.makeText(ProductListActivity.this, "No favorite item", MDToast.LENGTH_SHORT, MDToast.TYPE_INFO);
                    mdToast.show();                }
            }
        });


        final MenuItem menuItem = menu.findItem(R.id.cartNotification);
        View actionView = menuItem.getActionView();
        txtCount = (TextView) actionView.findViewById(R.id.txtCount);
        // Loaded once per menu creation. The cart badge click listener tests this list's size.
        cartItems = DbUtils.getCartItems(getApplicationContext(),CommonUtility.getGlobalString(ProductListActivity.this,"userid"));
        txtCount = (TextView) actionView.findViewById(R.id.txtCount);
        // A size of 0 hides the badge; any positive size is shown as its number.
        if (cartItems.size() > 0)
        {
            updateHotCount(cartItems.size());
        }else
        {
            updateHotCount(0);
        }
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tests the list loaded when the menu was created, not a fresh query, so cart
                // changes since then are not seen until the menu is rebuilt.
                if(cartItems.size()>0) {
                    Constants.MoveTo = "cart";
                    startActivity(new Intent(ProductListActivity.this, MainActivity.class));
                    finish();
                }else{
                    MDToast mdToast = MDToast.makeText(ProductListActivity.this, "No items in cart", MDToast.LENGTH_SHORT, MDToast.TYPE_INFO);
                    mdToast.show();                }
            }
        });

        return true;
    }

    /**
     * Needs txtCount to have been set by onCreateOptionsMenu first. Negative values are ignored
     * and leave the badge as it was, 0 hides it, and for example 3 shows the text "3".
     */
    public static void updateHotCount(final int new_hot_number) {

        if (new_hot_number < 0)
            return;

        if (new_hot_number == 0)
            txtCount.setVisibility(View.GONE);
        else {
            txtCount.setVisibility(View.VISIBLE);
            txtCount.setText(Integer.toString(new_hot_number));
        }
    }



    /**
     * Loads from offset "0" for categoryId and subCategoryId in the given order, "ASC" or "DESC".
     * The loader stays visible until the handler or the error listener hides it.
     */
    private void serviceProductList(final String order_by){
        loadingIndicator.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebServiceConstants.URL+WebServiceConstants.PRODUCT_LIST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Message message = new Message();
                        message.obj = response;
                        _handler.sendMessage(message);
                    }
                },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request only hides the loader. products and the current adapter keep
                // their previous contents.
                loadingIndicator.hide();
            }
        }) {
            @Override
            protected Map<String, String> getParams()  {
                // Volley calls getParams when it builds the POST body, so the user id is read from
                // storage at send time.
                Map<String, String> params = new HashMap<>();
                params.put("cid", categoryId);
                params.put("subid", subCategoryId);
                params.put("order_by", order_by);
                params.put("userId",CommonUtility.getGlobalString(ProductListActivity.this,"userid"));
                params.put("offset","0");
                Log.d("Productlist", "getParams: "+params);
                return params;
            }

        };
        // Same policy as the first load: an initial timeout of 200000 ms, with Volley's default
        // retries and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                200000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A newer load (e.g. another sort tap) cancels the one still pending, so only the last
        // order asked for is shown.
        stringRequest.setTag(this);
        RequestQueue requestQueue = CommonUtility.getRequestQueue(this);
        requestQueue.cancelAll(this);
        requestQueue.add(stringRequest);

    }


    /**
     * Created on the main thread, so responses are handled on the UI thread and may update the
     * RecyclerView directly.
     */
    @SuppressLint("HandlerLeak")
    private Handler _handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String jsonresponse = msg.obj.toString();
            if (!jsonresponse.equalsIgnoreCase("null")){
                try {
                    JSONObject jsonObject = new JSONObject(jsonresponse);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // Only status "1" refills the list. Any other status shows the server's
                    // "message" text as an error toast and leaves the list as it was.
                    if (status.equalsIgnoreCase("1")) {
                        JSONObject jsonObject1 = null;
                        // The list is emptied and the adapter told at once, so the view never
                        // shows rows for items no longer in products. A JSONException later in
                        // parsing leaves products holding only the items read before it.
                        products.clear();
                        productAdapter.notifyDataSetChanged();
                        JSONArray productArray = jsonObject.getJSONArray("productdata");

                        // Every key is read with getString or getJSONArray, so a product missing
                        // any one of them throws and ends the loop at that point.
                        for (int j = 0; j < productArray.length(); j++) {
                            jsonObject1 = productArray.getJSONObject(j);
                            productBean = new ProductDetailBean();
                            productBean.setPro_id(jsonObject1.getString("pid"));
                            productBean.setCat_id(jsonObject1.getString("cat_id"));
                            productBean.setSub_cat_id(jsonObject1.getString("sub_cat_id"));
                            productBean.setName(jsonObject1.getString("name"));
                            productBean.setSize(jsonObject1.getString("size"));
                            productBean.setFeatured_product(jsonObject1.getString("featured_product"));
                            productBean.setDescription(jsonObject1.getString("description"));
                            productBean.setReviews(jsonObject1.getString("reviews"));
                            productBean.setImage(jsonObject1.getString("image"));
                            productBean.setPrice(jsonObject1.getString("price"));
                            productBean.setDis_price(jsonObject1.getString("dis_price"));
                            productBean.setFavorite(jsonObject1.getString("favorite"));
                            productBean.setDealer_price(jsonObject1.getString("dealer_price"));
                            productBean.setStock(jsonObject1.getString("stock"));
                            JSONArray galleryArray = jsonObject1.getJSONArray("gallery");
                            // A fresh gallery list per product, so no two products share an image
                            // list. Each gallery entry contributes only its "img" value.
                            galleryImages = new ArrayList<ProductImagesModel>();
                            for (int k = 0; k < galleryArray.length(); k++) {
                                galleryImage = new ProductImagesModel();
                                JSONObject galleryObject = galleryArray.getJSONObject(k);
                                galleryImage.setImage(galleryObject.getString("img"));
                                galleryImages.add(galleryImage);
                            }
                            productBean.setGalleryList(galleryImages);
                            products.add(productBean);
                        }
                        productRecyclerView.setVisibility(View.VISIBLE);
                        loadingIndicator.hide();
                        // Grid mode needs a new ProductGridAdapter because no grid adapter
                        // instance is kept. List mode only notifies the existing productAdapter.
                        if (gridMode) {
                            productRecyclerView.setLayoutManager(new GridLayoutManager(ProductListActivity.this, 2));
                            productRecyclerView.setAdapter(new ProductGridAdapter(ProductListActivity.this,products));
                        } else {
                            productAdapter.notifyDataSetChanged();
                        }
                    }else {
                        loadingIndicator.hide();
                        MDToast mdToast =  MDToast.makeText(ProductListActivity.this, message,MDToast.LENGTH_SHORT,MDToast.TYPE_ERROR);
                        mdToast.show();
                    }
                }catch (JSONException e) {
                    loadingIndicator.hide();
                    Log.d("JSONEXEPTION ", "handleMessage: "+e.toString());
                }
            }else{
                // A body of the literal text "null" hides the loader, shows a toast and leaves the
                // current list unchanged.
                loadingIndicator.hide();
                MDToast mdToast =  MDToast.makeText(ProductListActivity.this, "NO data found",MDToast.LENGTH_SHORT,MDToast.TYPE_ERROR);
                mdToast.show();
            }
        }};


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rel_grid:
                gridMode = true;
                // Grid view uses 2 columns over the same products list, with a new
                // ProductGridAdapter on each switch.
                productRecyclerView.setLayoutManager(new GridLayoutManager(ProductListActivity.this, 2));
                productRecyclerView.setAdapter(new ProductGridAdapter(ProductListActivity.this,products));
                break;
            case R.id.rel_linear:
                gridMode = false;
                productRecyclerView.setLayoutManager(new LinearLayoutManager(ProductListActivity.this, LinearLayoutManager.VERTICAL, false));
                // Switching back reattaches the original productAdapter, which already reflects
                // the latest products after each load.
                productRecyclerView.setAdapter(productAdapter);
                break;
            case R.id.fab:
                // For example, the first tap with sortDescending false requests ASC and sets it
                // true, and the next tap requests DESC and sets it false. Each tap cancels any
                // load still pending.
                if (sortDescending) {
                    serviceProductList("DESC");
                    sortDescending = false;
                } else {
                    serviceProductList("ASC");
                    sortDescending = true;
                }
                break;
        }

    }

}
