/*
 * Lists the orders assigned to the signed-in dealer, fetched from the server a page at a time.
 * init sends the first request and adds a scroll listener that asks for the next page when the
 * last row comes into view. Every reply goes through _handlerAssignedOrder, which parses the rows
 * into beans and then either attaches a new adapter or refreshes the current one, depending on
 * canLoadMore. Tapping a row opens the detail screen for that order with request code 1, and
 * coming back from it reloads the list at the current offset. The scroll listener, the request
 * callbacks and the handler share offset and canLoadMore.
 */
package com.zenlatro.agroshopee.activity;

import android.content.Intent;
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valdesekamdem.library.mdtoast.MDToast;
import com.wang.avi.AVLoadingIndicatorView;
import com.zenlatro.agroshopee.R;
import com.zenlatro.agroshopee.adapter.AssignedOrderAdapter;
import com.zenlatro.agroshopee.model.AssigneOrderBean;
import com.zenlatro.agroshopee.services.WebServiceConstants;
import com.zenlatro.agroshopee.util.CommonUtility;
import com.zenlatro.agroshopee.util.NetworkAvailablity;
import com.zenlatro.agroshopee.util.RecyclerOnClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssignedOrderActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    AVLoadingIndicatorView progressBar;
    ArrayList<AssigneOrderBean> orders;
    AssignedOrderAdapter adapter;
    /**
     * These are refreshed from the layout manager on each downward scroll, and together they tell
     * whether the last row is on screen.
     */
    int visibleCount;
    int totalCount;
    int firstVisiblePosition;
    /**
     * While true, a response builds a fresh adapter. Once a scroll has cleared it, the response
     * only notifies the existing adapter and sets it again. It also stops the scroll listener from
     * sending overlapping requests, and stays cleared once the server has no more rows.
     */
    boolean canLoadMore = true;
    /**
     * Read from the stored global "userid" in init and onActivityResult, and sent as the dealerId
     * form field of each list request.
     */
    String dealerId = "";
    /**
     * Sent as the offset form field. It starts at 0 and grows by 2 for each page a scroll asks
     * for, so 0, 2, 4. onActivityResult reuses whatever value it holds.
     */
    int offset = 0;
    /**
     * Built with this activity as context when the activity is constructed, and shared by the
     * RecyclerView and the scroll listener so that the counts come from the layout in use.
     */
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);

    /**
     * Sets offset back to 0 each time the activity becomes visible, so the next scroll request
     * asks for offset 2 again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        offset = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assigned_order);
        // On Lollipop and later the window draws its own status bar background in colorPrimary,
        // and translucent status is cleared so that colour shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so an action bar exists here. The
        // home arrow it enables is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // init must run first, because recyleViewClick attaches its listener to the recyclerView
        // that init looks up.
        init();
        recyleViewClick();
    }

    /**
     * Sends row taps to the detail screen. The position indexes orders, the same list handed to
     * the adapter, so it matches the row that was tapped.
     */
    private void recyleViewClick() {
        recyclerView.addOnItemTouchListener(new RecyclerOnClickListener(AssignedOrderActivity.this, recyclerView, new RecyclerOnClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(AssignedOrderActivity.this, AssignedOrderInfoActivity.class);
                intent.putExtra("assigned_orderId",orders.get(position).getAssigned_order_id());
                // onActivityResult looks for request code 1 to reload the list when the detail
                // screen closes.
                startActivityForResult(intent,1);
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);

            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }

    /**
     * Creates the list and its layout, sends the request for offset 0 when a network is available,
     * and installs paging on scroll. Without a network only a toast is shown, but the scroll
     * listener is still added.
     */
    private void init() {
        progressBar = findViewById(R.id.lodder_forrecyview);
        orders = new ArrayList<>();
        recyclerView = findViewById(R.id.recyclerview_productList);
        recyclerView.setLayoutManager(layoutManager);

        if (NetworkAvailablity.checkNetworkStatus(AssignedOrderActivity.this)) {

            dealerId= CommonUtility.getGlobalString(this,"userid");

            Log.e("DealerId", dealerId);

            // A null id skips the request, and the list stays empty.
            if (dealerId != null) {

                serviceAssignOrder(dealerId, "" + offset);

            }
        } else {

            MDToast.makeText(AssignedOrderActivity.this, "No internet connection", MDToast.LENGTH_SHORT).show();

        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward movement, a positive dy, can trigger paging.
                if (dy > 0) //check for scroll down
                {
                    visibleCount = layoutManager.getChildCount();
                    totalCount = layoutManager.getItemCount();
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

                    if (canLoadMore) {
                        // True once the last visible row reaches the end of the data. For example,
                        // 5 visible rows starting at position 5 with 10 items gives 10 >= 10.
                        if ((visibleCount + firstVisiblePosition) >= totalCount) {
                            // Cleared before the request so that later scroll events do not queue
                            // the same page. The handler or the error listener sets it back.
                            canLoadMore = false;

                            Log.v("...", "Last Item Wow !" + offset);

                            // With offset at 0, the first page a scroll asks for is sent as "2".
                            offset = offset + 2;

                            serviceAssignOrder(dealerId, "" + offset);
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts dealerId and offset as form fields to the assigned-order endpoint and shows the
     * loading indicator until a reply or an error arrives. A reply's text is passed on to
     * _handlerAssignedOrder. An error only hides the indicator and turns paging back on, and the
     * offset that was already advanced is kept.
     */
    private void serviceAssignOrder(final String dealerId, final String offset) {

        progressBar.setVisibility(View.VISIBLE);

        StringRequest request = new StringRequest(Request.Method.POST, WebServiceConstants.URL + WebServiceConstants.ASSIGNORDER,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        progressBar.setVisibility(View.GONE);

                        Message message = new Message();
                        message.obj = response;
                        _handlerAssignedOrder.sendMessage(message);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                progressBar.setVisibility(View.GONE);
                canLoadMore = true;

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("dealerId", dealerId);
                map.put("offset", offset);
                return map;
            }
        };
        // 500000 is the initial timeout in milliseconds, about 8 minutes, used with Volley's
        // default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestQueue requestQueue = CommonUtility.getRequestQueue(AssignedOrderActivity.this);
        requestQueue.add(request);
    }

    /**
     * Bound to the looper of the thread that creates the activity, the main thread, which is why
     * it may update views and the adapter.
     */
    private Handler _handlerAssignedOrder = new Handler() {

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            String response = message.obj.toString();

            if (response != null) {
                try {
                    JSONObject object = new JSONObject(response);
                    // A missing status, message, result or row field throws JSONException, which
                    // is only logged.
                    String status = object.getString("status");
                    String msg = object.getString("message");

                    if (status != null && (status.equalsIgnoreCase("1"))) {

                        // Each successful reply replaces the contents of orders instead of adding
                        // to them, so the list holds only the rows of the latest reply.
                        orders.clear();

                        JSONArray jsonArray = object.getJSONArray("result");

                        for (int i = 0; i < jsonArray.length(); i++) {


                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            AssigneOrderBean bean = new AssigneOrderBean();

                            bean.setAssigned_order_id(jsonObject.getString("id"));
                            bean.setCustomer_Name(jsonObject.getString("full_name"));
                            bean.setContact_no(jsonObject.getString("contact"));
                            bean.setTotal_amount(jsonObject.getString("amount"));
                            bean.setDelivery_status(jsonObject.getString("delivered"));

                            orders.add(bean);
                        }

                        // canLoadMore is still true when the request came from init or
                        // onActivityResult, so a new adapter is attached. After a scroll request
                        // it is false, so the existing adapter is refreshed. Both branches turn
                        // paging back on.
                        if (canLoadMore) {
                            adapter = new AssignedOrderAdapter(orders, AssignedOrderActivity.this);
                            recyclerView.setAdapter(adapter);
                            canLoadMore = true;
                        } else {
                            adapter.notifyDataSetChanged();
                            canLoadMore = true;
                        }

                    } else if (status.equalsIgnoreCase("0")) {
                        // The current list stays as it was. Any status other than 1 or 0 is
                        // ignored.
                        MDToast.makeText(AssignedOrderActivity.this, "No More Data Available", MDToast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    Log.d("JSONEXEPTION ", "handleMessage: " + e);
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Request code 1 comes from a row tap. The list is reloaded at the current offset whatever
     * result code the detail screen returned, so a changed delivery status shows up. canLoadMore
     * is normally true here, so the reply attaches a new adapter.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (NetworkAvailablity.checkNetworkStatus(AssignedOrderActivity.this)) {
                dealerId=CommonUtility.getGlobalString(this,"userid");

                Log.e("DealerId", dealerId);
                if (dealerId != null) {
                    serviceAssignOrder(dealerId, "" + offset);
                }
            } else {
                MDToast.makeText(AssignedOrderActivity.this, "No internet connection", MDToast.LENGTH_SHORT).show();

            }
        }
    }
}
