/*
 * Shows an HTML text page fetched from the server. The intent's "key" extra picks the endpoint
 * appended to WebServiceConstants.URL, and also names the JSON field to read when the result lacks
 * "our_histry"; the "name" extra sets the toolbar title. onCreate binds the views in init and then
 * starts the request in serviceData. The Volley response is wrapped in a Message for _handler,
 * which parses it and loads the text into the WebView. A request error only hides the loading
 * indicator.
 */
package com.zenlatro.agroshopee.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valdesekamdem.library.mdtoast.MDToast;
import com.wang.avi.AVLoadingIndicatorView;
import com.zenlatro.agroshopee.util.CommonUtility;
import com.zenlatro.agroshopee.R;
import com.zenlatro.agroshopee.services.WebServiceConstants;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyPolicyActivity extends AppCompatActivity {

    WebView webView ;
    AVLoadingIndicatorView loadingIndicator;
    Toolbar toolbar;
    TextView titleView;
    /**
     * Holds the HTML fragment last read from the response. It stays empty until a parse succeeds,
     * and only the handler writes it.
     */
    String policyText = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacypolicy);
        // init must run first, because serviceData shows loadingIndicator and the handler later
        // writes to webView, and both are bound in init.
        init();
        serviceData();
    }


    /**
     * Binds the views and sets up the toolbar and WebView. JavaScript is turned on, and overview
     * mode with a wide viewport scales the loaded page to the screen width.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void init(){
        webView = (WebView)findViewById(R.id.webview);
        loadingIndicator = (AVLoadingIndicatorView)findViewById(R.id.avi_loader);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        titleView = (TextView)findViewById(R.id.toolbartitle);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleView.setText(getIntent().getStringExtra("name"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
    }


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




    private void serviceData(){
        loadingIndicator.setVisibility(View.VISIBLE);
        // The "key" extra is appended to WebServiceConstants.URL to form the endpoint. getParams
        // is not overridden, so the POST carries no form parameters.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebServiceConstants.URL + getIntent().getStringExtra("key"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The loader is hidden here, before the handler runs, so it is gone
                        // whichever branch the handler takes.
                        loadingIndicator.setVisibility(View.GONE);

                        Message message = new Message();
                        message.obj = response;
                        _handler.sendMessage(message);
                    }
                },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingIndicator.setVisibility(View.GONE);
            }
        }) {
        };
        // The first attempt may wait up to 200000 ms (200 s) before timing out, with Volley's
        // default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                200000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = CommonUtility.getRequestQueue(this);
        requestQueue.add(stringRequest);
    }


    /**
     * Created on the main thread with that thread's looper, so handleMessage runs on the UI thread
     * and may touch views.
     */
    private Handler _handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
                String jsonresponse = msg.obj.toString();
                // Only the literal text "null", in any letter case, counts as no data. An empty or
                // non-JSON body goes to the JSONException branch instead.
                if (!jsonresponse.equalsIgnoreCase("null")){
                    Log.e("Response:", jsonresponse);
                    try {
                        JSONObject jsonObject = new JSONObject(jsonresponse);
                        Log.e("RESPONCE", jsonresponse);
                        // getJSONObject throws when "result" is missing or is not an object. The
                        // catch below then only logs, and the WebView is not made visible.
                        JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                        if(jsonObject1.has("our_histry")){
                            policyText = jsonObject1.getString("our_histry");

                        }else{
                            // Without "our_histry", the same "key" extra that chose the endpoint
                            // names the field to read. For example, key "terms" would read
                            // result.terms.
                            policyText = jsonObject1.getString(getIntent().getStringExtra("key"));
                        }
                        webView.setVisibility(View.VISIBLE);
                        // The style block is prepended so every p and li renders at 38px. The text
                        // is loaded as UTF-8 HTML, as it is (no URL decoding of '%' or '#').
                        webView.loadDataWithBaseURL(null, "<style> p{font-size: 38px;font-family: 'Roboto Slab', serif;} li{font-size: 38px;font-family: 'Roboto Slab', serif;}</style>"+ policyText, "text/html", "UTF-8", null);

                    }catch (JSONException e) {
                        Log.d("JSONEXEPTION ", "handleMessage: "+e.toString());
                    }
                }else {
                    // Reached only for the literal "null" body; the WebView and policyText are
                    // left unchanged.
                    MDToast mdToast =  MDToast.makeText(PrivacyPolicyActivity.this, "NO data found",MDToast.LENGTH_SHORT,MDToast.TYPE_ERROR);
                    mdToast.show();
                }
        }};


    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }

}
