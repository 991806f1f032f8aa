/*
 * Shows search results passed as a JSON string in the launching intent's "json" extra, with the
 * query text from the "name" extra in the search field. No request is made here. init hands the
 * JSON to _handlerSearch as a Message. The handler turns each searchData entry into a
 * ProductDetailBean and attaches a new SearchProductListAdapter. Because the message is handled on
 * a later pass of the main loop, the RecyclerView that init looks up after sending it is ready
 * when the handler runs.
 */
package com.zenlatro.agroshopee.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.valdesekamdem.library.mdtoast.MDToast;
import com.wang.avi.AVLoadingIndicatorView;
import com.zenlatro.agroshopee.R;
import com.zenlatro.agroshopee.adapter.SearchProductListAdapter;
import com.zenlatro.agroshopee.model.ProductDetailBean;
import com.zenlatro.agroshopee.services.WebServiceConstants;
import com.zenlatro.agroshopee.util.CustomFontTextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity  {

    Toolbar toolbar;
    CustomFontTextView searchText ;
    /**
     * Cleared and refilled on each handled message. The adapter is built over it after parsing.
     */
    ArrayList<ProductDetailBean> products;
    AVLoadingIndicatorView loadingIndicator;
    SearchProductListAdapter searchAdapter;
    ImageView searchIcon;
    RecyclerView recyclerView;
    String searchName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = SearchActivity.this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(SearchActivity.this.getResources().getColor(R.color.colorPrimary));
        }
        toolbar  = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // init also queues the result parsing, so the parsing runs after onCreate returns.
        init();
    }
    private  void  init() {
        products = new ArrayList<ProductDetailBean>();
        loadingIndicator =  findViewById(R.id.lodder_forrecyview);
        searchText = findViewById(R.id.tv_search);
        searchIcon = findViewById(R.id.iv_search);
        // A missing "json" extra gives null, which the handler skips, leaving the list empty.
        String data = getIntent().getStringExtra("json");
        searchName = getIntent().getStringExtra("name");
        searchText.setText(searchName);
        Message msg = new Message();
        msg.obj = data;
        // Sent before recyclerView is looked up. That works because handleMessage runs only after
        // init returns, on a later main-loop pass.
        _handlerSearch.sendMessage(msg);
        // search results list
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_product);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SearchActivity.this);
        recyclerView.setLayoutManager(linearLayoutManager);
    }
    /**
     * Field initialisers run when the activity is constructed, so this handler exists before
     * onCreate calls init, even though it is declared after init.
     */
    private Handler _handlerSearch = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String jsonresponse = (String) msg.obj;
            if (jsonresponse != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonresponse);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // Status "1" builds the list and "0" shows a toast. Any other status does
                    // nothing, and the previous list stays.
                    if (status.equalsIgnoreCase("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("searchData");
                        ProductDetailBean productDetailBean;
                        products.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            productDetailBean = new ProductDetailBean();
                            // Every key is read with getString, so a result missing any one of
                            // them throws. No adapter is then set for that message.
                            productDetailBean.setCat_id(obj.getString("cat_id"));
                            productDetailBean.setSub_cat_id(obj.getString("sub_cat_id"));
                            productDetailBean.setName(obj.getString("name"));
                            productDetailBean.setPrice(obj.getString("price"));
                            productDetailBean.setDis_price(obj.getString("dis_price"));
                            // Image values are stored with WebServiceConstants.IMAGEURI prepended.
                            // The product id is read from "pro_id" in this response.
                            productDetailBean.setImage(WebServiceConstants.IMAGEURI + obj.getString("image"));
                            productDetailBean.setFeatured_product(obj.getString("featured_product"));
                            productDetailBean.setReviews(obj.getString("reviews"));
                            productDetailBean.setCdate(obj.getString("cdate"));
                            productDetailBean.setDescription(obj.getString("description"));
                            productDetailBean.setPro_id(obj.getString("pro_id"));
                            productDetailBean.setSize(obj.getString("size"));
                            productDetailBean.setDealer_price(obj.getString("dealer_price"));
                            productDetailBean.setStock(obj.getString("stock"));
                            productDetailBean.setKeyword(obj.getString("keyword"));
                            products.add(productDetailBean);
                        }
                        // A new adapter per message over the refilled list, replacing any adapter
                        // set before.
                        searchAdapter = new SearchProductListAdapter(products, SearchActivity.this);
                        recyclerView.setAdapter(searchAdapter);
                    } else if (status.equalsIgnoreCase("0")) {
                        MDToast mdToast = MDToast.makeText(SearchActivity.this, "No More Data Available", MDToast.LENGTH_SHORT);
                        mdToast.show();
                    }
                }catch (JSONException e) {
                    Log.d("JSONEXEPTION ", "handleMessage: "+e);
                }}}};

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and is handled as a back press. Any
        // other item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
