/*
 * Loads one product from the server by the pro_id of the bean passed as "data", or of lastProduct
 * when reopened without it. From the answer it fills the gallery, a size spinner, the price labels
 * and the related products. The chosen size drives the prices shown and what addToCart writes to
 * the local cart through DbUtils. A signed-out user is sent to sign in with Constants.MoveTo set
 * to "detail", and onResume refreshes the prices on return. Static fields let other classes reach
 * the open screen, and each new instance overwrites them.
 */
package com.zenlatro.agroshopee.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.valdesekamdem.library.mdtoast.MDToast;
import com.wang.avi.AVLoadingIndicatorView;
import com.zenlatro.agroshopee.R;
import com.zenlatro.agroshopee.adapter.GalleryImageAdapter;
import com.zenlatro.agroshopee.adapter.RelatedProductAdapter;
import com.zenlatro.agroshopee.adapter.SizeSpinnerAdapter;
import com.zenlatro.agroshopee.db.DbUtils;
import com.zenlatro.agroshopee.model.CartItemBean;
import com.zenlatro.agroshopee.model.ProductDetailBean;
import com.zenlatro.agroshopee.model.ProductGalleryBean;
import com.zenlatro.agroshopee.services.WebServiceConstants;
import com.zenlatro.agroshopee.util.CommonUtility;
import com.zenlatro.agroshopee.util.Constants;
import com.zenlatro.agroshopee.util.NetworkAvailablity;
import com.zenlatro.agroshopee.util.RecyclerOnClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one product from the "data" extra: images, prices for the chosen size, description and
 * related products, and adds the chosen size to the local cart. Opened without extras (after a
 * sign-in that began here) it shows the last product again.
 */
public class ProductDetailsActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * The open details screen; SignupActivity finishes it when a sign-up began here.
     */
    public static Activity activity;
    /**
     * The main image. GalleryImageAdapter loads a tapped thumbnail into it and records the
     * thumbnail's position and address in pproductimageposition and image.
     */
    public static ImageView iv_product_image;
    /**
     * Index of the thumbnail whose picture is in iv_product_image. Each load resets it to 0, so
     * the main image counts as selected.
     */
    public static int pproductimageposition;
    /**
     * Full address of the picture currently in iv_product_image; it is built from IMAGEURI and the
     * relative name.
     */
    public static String image;
    /**
     * Badges in the toolbar menu, set in onCreateOptionsMenu. Being static, they point to the menu
     * most recently built by any details screen, which is why onResume rebuilds the menu.
     */
    public static TextView txtCount, txt_wishlist_coount;
    /**
     * The product last opened with "data", kept for OtpActivity, which reopens this screen without
     * extras.
     */
    static ProductDetailBean lastProduct;

    Toolbar toolbar;
    TextView toolbarTitle, nameText, discountPriceText, priceText, descriptionText, relatedTitleText;
    Spinner sizeSpinner;
    Button addToCartButton;
    RecyclerView galleryRecyclerView, relatedRecyclerView;
    AVLoadingIndicatorView loadingIndicator;
    /**
     * One bean per size; each size has its own pid and prices.
     */
    ArrayList<ProductDetailBean> sizes;
    /**
     * Related products, with their image already turned into a full address; relatedAdapter wraps
     * this same list.
     */
    ArrayList<ProductDetailBean> relatedProducts;
    /**
     * The main image first, then each "gallery" entry, all as full addresses.
     */
    ArrayList<ProductGalleryBean> galleryImages;
    RelatedProductAdapter relatedAdapter;
    /**
     * Set to the first size when the details arrive and again on every spinner change. It stays
     * null until the first answer, which onResume checks and addToCart relies on.
     */
    ProductDetailBean selectedSize;
    /**
     * Relative image name of the product, as the server sends it.
     */
    String productImage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        // Set here and in onResume so the static reference names the screen the user is looking
        // at, even when several details screens are stacked.
        activity = this;

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbartitle);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // lastProduct is overwritten only when "data" is present, so a screen reopened without
        // extras shows the previous product. The lines below need lastProduct to be non-null.
        if (getIntent().getSerializableExtra("data") != null) {
            lastProduct = (ProductDetailBean) getIntent().getSerializableExtra("data");
        }
        // init must come first so the views and lists exist before the title and the loader are
        // used.
        init();

        toolbarTitle.setText(lastProduct.getName());
        if (NetworkAvailablity.checkNetworkStatus(this)) {
            // Only the product id is sent; everything shown below the toolbar comes from the
            // answer.
            serviceProductDetail(lastProduct.getPro_id());
        } else {
            MDToast.makeText(this, "No internet connection", MDToast.LENGTH_SHORT, MDToast.TYPE_INFO).show();
        }
    }

    private void init() {
        sizes = new ArrayList<>();
        relatedProducts = new ArrayList<>();
        galleryImages = new ArrayList<>();

        loadingIndicator = (AVLoadingIndicatorView) findViewById(R.id.avi_loader);
        iv_product_image = (ImageView) findViewById(R.id.iv_product_image);
        nameText = (TextView) findViewById(R.id.tv_product_name);
        discountPriceText = (TextView) findViewById(R.id.tv_discount_price);
        priceText = (TextView) findViewById(R.id.tv_price);
        // The list price is always drawn struck through; showPrices decides whether it is visible
        // at all.
        priceText.setPaintFlags(priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        descriptionText = (TextView) findViewById(R.id.tv_description);
        relatedTitleText = (TextView) findViewById(R.id.tv_related_title);
        sizeSpinner = (Spinner) findViewById(R.id.spn_size);
        addToCartButton = (Button) findViewById(R.id.btn_add_to_cart);

        galleryRecyclerView = (RecyclerView) findViewById(R.id.rv_gallery);
        // A horizontal strip whose adapter is created anew with each answer, because the image
        // list is rebuilt then.
        galleryRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        relatedRecyclerView = (RecyclerView) findViewById(R.id.rv_related);
        relatedRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        relatedAdapter = new RelatedProductAdapter(this, relatedProducts);
        relatedRecyclerView.setAdapter(relatedAdapter);
        // A tap on a related product opens another details screen on top, with that bean as
        // "data"; the current screen stays in the back stack.
        relatedRecyclerView.addOnItemTouchListener(new RecyclerOnClickListener(this, relatedRecyclerView, new RecyclerOnClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(ProductDetailsActivity.this, ProductDetailsActivity.class);
                intent.putExtra("data", relatedProducts.get(position));
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));

        sizeSpinner.setOnItemSelectedListener(this);
        addToCartButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        activity = this;
        // Back from a sign-in started here: the user type, and so the prices, may have changed.
        if (Constants.MoveTo.equalsIgnoreCase("detail") && !CommonUtility.getGlobalString(this, "userid").equalsIgnoreCase("")) {
            // Cleared so the refresh happens only once per sign-in started from a details screen.
            Constants.MoveTo = "";
            // selectedSize is null if the details have not arrived yet; in that case the later
            // answer shows the prices for the signed-in user anyway.
            if (selectedSize != null) {
                showPrices(selectedSize);
                // The related rows are redrawn so they read the stored user data again.
                relatedAdapter.notifyDataSetChanged();
            }
        }
        // Rebuilds the menu so the static badges belong to this screen and show the current cart
        // (another details screen or the cart may have changed it meanwhile).
        invalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow goes to the default Back behaviour, leaving this screen.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflated on every rebuild, so both badges show the values stored at that moment.
        getMenuInflater().inflate(R.menu.main, menu);

        View actionViewFav = menu.findItem(R.id.menu_wishlist).getActionView();
        txt_wishlist_coount = (TextView) actionViewFav.findViewById(R.id.txt_wishlist_coount);
        // Captured when the menu is built, and the click handler below uses this captured value.
        // The wishlist badge and its check therefore change only on the next rebuild.
        final String wishlistCount = CommonUtility.getGlobalString(this, "wishlist");
        // An empty stored value hides the badge; any other value, "0" included, is shown as text.
        if (wishlistCount.equalsIgnoreCase("")) {
            txt_wishlist_coount.setVisibility(View.GONE);
        } else {
            txt_wishlist_coount.setText(wishlistCount);
        }
        actionViewFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both an empty value and "0" count as having no favourites.
                if (!wishlistCount.equalsIgnoreCase("") && !wishlistCount.equalsIgnoreCase("0")) {
                    // MoveTo is set before MainActivity starts so it can open the wishlist. This
                    // screen finishes, so Back from there does not return here.
                    Constants.MoveTo = "wishlist";
                    startActivity(new Intent(ProductDetailsActivity.this, MainActivity.class));
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                } else {
                    MDToast.makeText(ProductDetailsActivity.this, "No favorite item", MDToast.LENGTH_SHORT, MDToast.TYPE_INFO).show();
                }
            }
        });

        View actionView = menu.findItem(R.id.cartNotification).getActionView();
        txtCount = (TextView) actionView.findViewById(R.id.txtCount);
        // The badge starts from the number of stored cart rows for this user.
        updateHotCount(DbUtils.getCartItems(getApplicationContext(), CommonUtility.getGlobalString(this, "userid")).size());
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at tap time, since items are added on this screen.
                if (DbUtils.getCartItems(getApplicationContext(), CommonUtility.getGlobalString(ProductDetailsActivity.this, "userid")).size() > 0) {
                    // Same route as the wishlist, with MoveTo set to "cart"; the check above is
                    // against the database, not the badge.
                    Constants.MoveTo = "cart";
                    startActivity(new Intent(ProductDetailsActivity.this, MainActivity.class));
                    finish();
                } else {
                    MDToast.makeText(ProductDetailsActivity.this, "No items in cart", MDToast.LENGTH_SHORT, MDToast.TYPE_INFO).show();
                }
            }
        });
        return true;
    }

    /**
     * 0 hides the badge, any other count is shown.
     */
    private void updateHotCount(int count) {
        // txtCount is null until the menu is built; a count skipped here still shows when
        // onCreateOptionsMenu sets the badge from the database.
        if (txtCount == null)
            return;
        // Example: 3 rows make the badge visible with the text "3", and 0 rows hide it.
        if (count == 0) {
            txtCount.setVisibility(View.GONE);
        } else {
            txtCount.setVisibility(View.VISIBLE);
            txtCount.setText(Integer.toString(count));
        }
    }

    /**
     * Same rules as the product lists: dealers and agents see the dealer price; others see the
     * list price alone when the discount price is "0", else the discount price above the
     * struck-through list price.
     */
    private void showPrices(ProductDetailBean bean) {
        String userType = CommonUtility.getGlobalString(this, "user_type");
        // Example: for a customer with price 500 and dis_price 450, 450 is shown large above 500
        // struck through. With dis_price "0", 500 is shown alone. A dealer sees only the dealer
        // price.
        if (userType.equalsIgnoreCase("Dealer") || userType.equalsIgnoreCase("Agent")) {
            discountPriceText.setText("₹ " + bean.getDealer_price());
            priceText.setVisibility(View.GONE);
        } else if (bean.getDis_price().equalsIgnoreCase("0")) {
            discountPriceText.setText("₹ " + bean.getPrice());
            priceText.setVisibility(View.GONE);
        } else {
            discountPriceText.setText("₹ " + bean.getDis_price());
            priceText.setText("₹ " + bean.getPrice());
            priceText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The unit price this user pays for the size, the one shown in large type.
     */
    private String payablePrice(ProductDetailBean bean) {
        // Must follow the same branches as showPrices, so the cart charges the price the user saw.
        String userType = CommonUtility.getGlobalString(this, "user_type");
        if (userType.equalsIgnoreCase("Dealer") || userType.equalsIgnoreCase("Agent")) {
            return bean.getDealer_price();
        } else if (bean.getDis_price().equalsIgnoreCase("0")) {
            return bean.getPrice();
        }
        return bean.getDis_price();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes sizes because the spinner's SizeSpinnerAdapter is built on that
        // same list.
        selectedSize = sizes.get(position);
        showPrices(selectedSize);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add_to_cart:
                // An empty userid means no one is signed in.
                if (CommonUtility.getGlobalString(this, "userid").equalsIgnoreCase("")) {
                    // LoginActivity finishes instead of opening the home screen for "detail";
                    // onResume then refreshes this screen for the signed-in user.
                    Constants.MoveTo = "detail";
                    startActivity(new Intent(this, LoginFirstScreen.class));
                    overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                } else {
                    addToCart();
                }
                break;
        }
    }

    private void addToCart() {
        String userId = CommonUtility.getGlobalString(this, "userid");
        // A duplicate needs the same pid, size and user, so another size of the product can still
        // be added.
        if (DbUtils.isProductPresent(this, selectedSize.getPro_id(), selectedSize.getSize(), userId)) {
            MDToast.makeText(this, "Product already added in cart", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
            return;
        }
        // The cart reads the unit price from the discount price column and multiplies it by the
        // quantity for the row total; GST percent must be a whole number.
        String unitPrice = payablePrice(selectedSize);
        // One timestamp feeds all the time columns so they agree with each other.
        Date now = new Date();

        CartItemBean cartItem = new CartItemBean();
        cartItem.setCOLUMN_USERID(userId);
        cartItem.setCOLUMN_USER_NAME(CommonUtility.getGlobalString(this, "name"));
        cartItem.setCOLUMN_PRODUCT_ID(selectedSize.getPro_id());
        cartItem.setCOLUMN_PRODUCT_NAME(selectedSize.getName());
        cartItem.setCOLUMN_CATEGORY_ID(selectedSize.getCat_id());
        cartItem.setCOLUMN_SUBCATEGORY_ID(selectedSize.getSub_cat_id());
        cartItem.setCOLUMN_SIZE(selectedSize.getSize());
        // The list price is stored alongside. The payable unit price goes into both the discount
        // and total columns, since the total equals it at quantity 1.
        cartItem.setCOLUMN_PRICE(selectedSize.getPrice());
        cartItem.setCOLUMN_DISCOUNT_PRICE(unitPrice);
        cartItem.setCOLUMN_TOTAL_PRICE(unitPrice);
        cartItem.setCOLUMN_GST_PER(selectedSize.getGst());
        // productImage is relative, so the stored address is made absolute here.
        cartItem.setCOLUMN_IMAGE_URL(WebServiceConstants.IMAGEURI + productImage);
        cartItem.setCOLUMN_QUANTITY("1");
        // Key of the row for the cart's quantity updates and delete.
        cartItem.setCOLUMN_TIME_MILISECOND("" + now.getTime());
        // Locale.ENGLISH keeps the digits and separators in ASCII whatever the device language.
        cartItem.setCOLUMN_DATE(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(now));
        cartItem.setCOLUMN_TIME(new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(now));
        cartItem.setCOLUMN_CURRENT_DATE(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(now));
        DbUtils.saveCart(this, cartItem);

        MDToast.makeText(this, "Product added to cart", MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS).show();
        // The badge is refreshed from the database count rather than increased by one, so it
        // matches what is stored.
        updateHotCount(DbUtils.getCartItems(getApplicationContext(), userId).size());
    }

    private void serviceProductDetail(final String productId) {
        // Shown until either listener hides it.
        loadingIndicator.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebServiceConstants.URL + WebServiceConstants.PRODUCT_DETAIL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadingIndicator.hide();
                        Message message = new Message();
                        message.obj = response;
                        // The handler parses the answer after this callback returns.
                        _handler.sendMessage(message);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors only hide the loader. In this code the add button is made visible only at
                // the end of a successful parse.
                loadingIndicator.hide();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("pid", productId);
                // The user id is read when the body is built, so it reflects the current sign-in.
                params.put("userId", CommonUtility.getGlobalString(ProductDetailsActivity.this, "userid"));
                return params;
            }
        };
        // Initial timeout of 200000 ms (200 seconds), with Volley's default retries and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                200000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = CommonUtility.getRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * On status "1" the handler rebuilds the screen from the answer in order: header texts, main
     * image and gallery, sizes with the first one selected, related products, then the add button.
     * A JSONException stops the work where it occurs, and later sections keep what they had.
     */
    @SuppressLint("HandlerLeak")
    private Handler _handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String jsonresponse = msg.obj.toString();
            try {
                JSONObject jsonObject = new JSONObject(jsonresponse);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");
                if (status.equalsIgnoreCase("1")) {
                    JSONObject productObject = jsonObject.getJSONObject("product");
                    productImage = productObject.getString("image");

                    // The toolbar takes the server's name, which replaces the one from the passed
                    // bean.
                    toolbarTitle.setText(productObject.getString("name"));
                    nameText.setText(productObject.getString("name"));
                    descriptionText.setText(productObject.getString("description"));

                    // The main image comes first, so the gallery's first (highlighted) thumbnail
                    // matches what is shown.
                    image = WebServiceConstants.IMAGEURI + productImage;
                    pproductimageposition = 0;
                    Glide.with(getApplicationContext()).load(image).placeholder(R.drawable.nullimage).error(R.drawable.nullimage).into(iv_product_image);
                    galleryImages.clear();
                    ProductGalleryBean mainImage = new ProductGalleryBean();
                    mainImage.setGallery(image);
                    galleryImages.add(mainImage);
                    JSONArray galleryArray = productObject.getJSONArray("gallery");
                    for (int i = 0; i < galleryArray.length(); i++) {
                        ProductGalleryBean galleryImage = new ProductGalleryBean();
                        galleryImage.setGallery(WebServiceConstants.IMAGEURI + galleryArray.getJSONObject(i).getString("img"));
                        galleryImages.add(galleryImage);
                    }
                    // A new adapter is made for each answer so it starts on the fresh list.
                    galleryRecyclerView.setAdapter(new GalleryImageAdapter(ProductDetailsActivity.this, galleryImages));

                    // Each size carries its own pid and prices; the rest comes from the product.
                    sizes.clear();
                    // "sizes" and "related" sit at the top level of the answer, beside "product"
                    // rather than inside it.
                    JSONArray sizeArray = jsonObject.getJSONArray("sizes");
                    for (int i = 0; i < sizeArray.length(); i++) {
                        JSONObject sizeObject = sizeArray.getJSONObject(i);
                        ProductDetailBean sizeBean = new ProductDetailBean();
                        sizeBean.setPro_id(sizeObject.getString("pid"));
                        sizeBean.setSize(sizeObject.getString("size"));
                        sizeBean.setPrice(sizeObject.getString("price"));
                        sizeBean.setDis_price(sizeObject.getString("dis_price"));
                        sizeBean.setDealer_price(sizeObject.getString("dealer_price"));
                        sizeBean.setGst(sizeObject.getString("gst"));
                        sizeBean.setStock(sizeObject.getString("stock"));
                        // Product-wide fields are copied into each size bean so addToCart needs
                        // nothing but selectedSize.
                        sizeBean.setName(productObject.getString("name"));
                        sizeBean.setCat_id(productObject.getString("cat_id"));
                        sizeBean.setSub_cat_id(productObject.getString("sub_cat_id"));
                        // Kept as the relative name, unlike the related beans, which get full
                        // addresses.
                        sizeBean.setImage(productImage);
                        sizes.add(sizeBean);
                    }
                    // The first size is selected by default; the answer must contain at least one
                    // size.
                    selectedSize = sizes.get(0);
                    showPrices(selectedSize);
                    // The spinner gets its adapter after selectedSize is set, so adding to the
                    // cart works before the user touches the spinner.
                    sizeSpinner.setAdapter(new SizeSpinnerAdapter(ProductDetailsActivity.this, sizes));

                    // RelatedProductAdapter loads the image as a full address.
                    relatedProducts.clear();
                    JSONArray relatedArray = jsonObject.getJSONArray("related");
                    for (int i = 0; i < relatedArray.length(); i++) {
                        JSONObject relatedObject = relatedArray.getJSONObject(i);
                        ProductDetailBean relatedBean = new ProductDetailBean();
                        relatedBean.setPro_id(relatedObject.getString("pid"));
                        relatedBean.setCat_id(relatedObject.getString("cat_id"));
                        relatedBean.setSub_cat_id(relatedObject.getString("sub_cat_id"));
                        relatedBean.setName(relatedObject.getString("name"));
                        relatedBean.setSize(relatedObject.getString("size"));
                        relatedBean.setDescription(relatedObject.getString("description"));
                        relatedBean.setReviews(relatedObject.getString("reviews"));
                        relatedBean.setImage(WebServiceConstants.IMAGEURI + relatedObject.getString("image"));
                        relatedBean.setPrice(relatedObject.getString("price"));
                        relatedBean.setDis_price(relatedObject.getString("dis_price"));
                        relatedBean.setFavorite(relatedObject.getString("favorite"));
                        relatedBean.setDealer_price(relatedObject.getString("dealer_price"));
                        relatedBean.setStock(relatedObject.getString("stock"));
                        relatedProducts.add(relatedBean);
                    }
                    relatedAdapter.notifyDataSetChanged();
                    // The heading is hidden when there are no related items.
                    relatedTitleText.setVisibility(relatedProducts.size() > 0 ? View.VISIBLE : View.GONE);

                    // Shown only after a full successful parse, since addToCart relies on
                    // selectedSize and productImage.
                    addToCartButton.setVisibility(View.VISIBLE);
                } else {
                    // The server's message is shown, and the add button is not made visible here.
                    MDToast.makeText(ProductDetailsActivity.this, message, MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                }
            } catch (JSONException e) {
                // A parse failure is only logged; whatever was filled before it stays on screen.
                Log.d("JSONEXEPTION ", "handleMessage: " + e);
            }
        }
    };
}
