/*
 * Fetches the signed-in agent's customers by posting the stored user id. A tap on a customer then
 * fetches that customer's order payments. Both requests go through one post helper, and each
 * answer goes to its own Handler, which parses the JSON into the shared lists and refreshes the
 * adapter. The two RecyclerViews share one screen, and showOrders swaps which one is visible and
 * what the title says. customerName must be set before the order request goes out, because the
 * order handler shows it as the title.
 */
package com.zenlatro.agroshopee.activity;

import android.annotation.SuppressLint;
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
import com.zenlatro.agroshopee.adapter.AgentCustomerAdapter;
import com.zenlatro.agroshopee.adapter.AgentCustomerOrderAdapter;
import com.zenlatro.agroshopee.model.AgentCustomerBean;
import com.zenlatro.agroshopee.model.AgentCustomerOrderDetailsBean;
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

/**
 * Lists the customers registered with the signed-in agent's referral code. Tapping a customer shows
 * that customer's order payments with the agent's incentive in a second list; Back returns to the
 * customers.
 */
public class AgentCustomerActivity extends AppCompatActivity {

    Toolbar toolbar;
    TextView titleView;
    AVLoadingIndicatorView progressBar;
    RecyclerView customerList, orderList;
    /**
     * The adapters made in init hold these same list objects. The handlers clear and refill them
     * in place, so notifyDataSetChanged is the only update the adapters need.
     */
    ArrayList<AgentCustomerBean> customers;
    ArrayList<AgentCustomerOrderDetailsBean> orders;
    AgentCustomerAdapter customerAdapter;
    AgentCustomerOrderAdapter orderAdapter;
    /**
     * Read once in init from the "userid" global string and sent as agent_id in both requests.
     */
    String agentId = "";
    /** Name of the customer whose orders were asked for; shown as the title once they arrive. */
    String customerName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_customer);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.toolbartitle);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleView.setText("My Customers");
        // init must run before recyclerViewClick, which attaches its listener to the customerList
        // view that init looks up.
        init();
        recyclerViewClick();
    }

    private void init() {
        progressBar = findViewById(R.id.avi_loader);
        customerList = findViewById(R.id.rcv_customers);
        orderList = findViewById(R.id.rcv_customer_orders);
        customerList.setLayoutManager(new LinearLayoutManager(this));
        orderList.setLayoutManager(new LinearLayoutManager(this));

        customers = new ArrayList<>();
        orders = new ArrayList<>();
        // Each adapter wraps the list field itself rather than a copy, which is what lets the
        // handlers refill it later.
        customerAdapter = new AgentCustomerAdapter(customers, this);
        orderAdapter = new AgentCustomerOrderAdapter(orders, this);
        customerList.setAdapter(customerAdapter);
        orderList.setAdapter(orderAdapter);

        // Must be read before the first request, since serviceAgentCustomers sends it.
        agentId = CommonUtility.getGlobalString(this, "userid");

        // Offline, no request is made and the list stays empty; nothing retries until the screen
        // is opened again.
        if (NetworkAvailablity.checkNetworkStatus(AgentCustomerActivity.this)) {
            serviceAgentCustomers();
        } else {
            MDToast.makeText(AgentCustomerActivity.this, "No internet connection", MDToast.LENGTH_SHORT).show();
        }
    }

    private void recyclerViewClick() {
        // RecyclerOnClickListener turns touches into adapter positions. The position indexes
        // customers, which the adapter shows in the same order.
        customerList.addOnItemTouchListener(new RecyclerOnClickListener(AgentCustomerActivity.this, customerList, new RecyclerOnClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (NetworkAvailablity.checkNetworkStatus(AgentCustomerActivity.this)) {
                    // Stored before the request because _handlerOrders reads it for the title when
                    // the orders arrive. If several customers are tapped before an answer comes,
                    // the last tapped name is the one shown.
                    customerName = customers.get(position).getCustomerName();
                    serviceCustomerOrders(customers.get(position).getCustomerId());
                } else {
                    MDToast.makeText(AgentCustomerActivity.this, "No internet connection", MDToast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }

    private void serviceAgentCustomers() {
        Map<String, String> map = new HashMap<>();
        map.put("agent_id", agentId);
        // The keys are the server's form field names; the answer is handed to _handlerCustomers.
        post(WebServiceConstants.AGENT_CUSTOMERS, map, _handlerCustomers);
    }

    private void serviceCustomerOrders(String customerId) {
        Map<String, String> map = new HashMap<>();
        map.put("agent_id", agentId);
        map.put("customer_id", customerId);
        // Both ids are sent so the server can return only this agent's orders for this customer;
        // the answer goes to _handlerOrders.
        post(WebServiceConstants.AGENT_CUSTOMER_ORDERS, map, _handlerOrders);
    }

    /**
     * Posts the fields to the endpoint and hands the answer to the handler.
     */
    private void post(String endpoint, final Map<String, String> map, final Handler handler) {
        // The loader stays visible for the whole request, and both the success and error listeners
        // hide it.
        progressBar.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.POST, WebServiceConstants.URL + endpoint,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        // The response string is wrapped in a Message and queued to the given
                        // Handler, so the parsing runs in handleMessage after this callback
                        // returns.
                        Message message = new Message();
                        message.obj = response;
                        handler.sendMessage(message);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network or server error only the loader is hidden; no message is shown and
                // both lists keep their earlier contents.
                progressBar.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends this map as the form fields of the POST body; it is the same map
                // the caller filled.
                return map;
            }
        };
        // Initial timeout of 500000 ms (about 8 minutes), with Volley's default retry count and
        // backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The queue comes from CommonUtility; once queued, the request reports to one of the two
        // listeners above.
        RequestQueue requestQueue = CommonUtility.getRequestQueue(AgentCustomerActivity.this);
        requestQueue.add(request);
    }

    /**
     * Parses the customers answer. Status "1" replaces the list with the "data" array, status "0"
     * shows the server's message, and any other status is ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler _handlerCustomers = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            String response = message.obj.toString();
            if (response != null) {
                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    String msg = object.getString("message");

                    // Cleared only on success, so a failed reload leaves the earlier list on
                    // screen.
                    if (status.equalsIgnoreCase("1")) {
                        customers.clear();
                        JSONArray jsonArray = object.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            AgentCustomerBean bean = new AgentCustomerBean();
                            bean.setCustomerId(jsonObject.getString("customerId"));
                            bean.setCustomerName(jsonObject.getString("customerName"));
                            bean.setCustomerCity(jsonObject.getString("customerCity"));
                            bean.setCustomerMobile(jsonObject.getString("customerMobile"));
                            bean.setCustome_totalamount(jsonObject.getString("customerTotalAmount"));
                            customers.add(bean);
                        }
                        customerAdapter.notifyDataSetChanged();
                    } else if (status.equalsIgnoreCase("0")) {
                        MDToast.makeText(AgentCustomerActivity.this, msg, MDToast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A missing key or malformed JSON stops the parse. Beans added before the
                    // failure stay in the list, but the adapter is not notified of them.
                    Log.d("JSONEXEPTION ", "handleMessage: " + e);
                }
            }
        }
    };

    /**
     * Built like _handlerCustomers, but for the tapped customer's payments. Each entry gives a pay
     * date, an amount and the agent's incentive, and a successful answer switches the screen to
     * the order list.
     */
    @SuppressLint("HandlerLeak")
    private Handler _handlerOrders = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            String response = message.obj.toString();
            if (response != null) {
                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    String msg = object.getString("message");

                    if (status.equalsIgnoreCase("1")) {
                        // Replaced rather than appended to, so only the latest tapped customer's
                        // orders are kept.
                        orders.clear();
                        JSONArray jsonArray = object.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            AgentCustomerOrderDetailsBean bean = new AgentCustomerOrderDetailsBean();
                            bean.setPayDate(jsonObject.getString("payDate"));
                            bean.setAmount(jsonObject.getString("amount"));
                            bean.setIncentive(jsonObject.getString("incentive"));
                            orders.add(bean);
                        }
                        orderAdapter.notifyDataSetChanged();
                        // The switch comes after the adapter is notified, so the order list
                        // appears with its new rows and the title becomes customerName.
                        showOrders(true);
                    } else if (status.equalsIgnoreCase("0")) {
                        // The customer list stays on screen.
                        MDToast.makeText(AgentCustomerActivity.this, msg, MDToast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Log.d("JSONEXEPTION ", "handleMessage: " + e);
                }
            }
        }
    };

    /**
     * Switches between the customer list and the tapped customer's orders.
     */
    private void showOrders(boolean show) {
        // Each call leaves exactly one of the two lists visible. onBackPressed reads orderList's
        // visibility to tell which view is on screen.
        orderList.setVisibility(show ? View.VISIBLE : View.GONE);
        customerList.setVisibility(show ? View.GONE : View.VISIBLE);
        // For example, after a tap on a customer named Ravi the title reads Ravi, and
        // showOrders(false) puts back "My Customers".
        titleView.setText(show ? customerName : "My Customers");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up goes through onBackPressed, so it also steps back from the orders to the customers
        // before it closes the screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // From the orders, Back returns to the customer list instead of closing the screen.
        if (orderList.getVisibility() == View.VISIBLE) {
            showOrders(false);
        } else {
            // With the customer list showing, the default Back behaviour closes the activity.
            super.onBackPressed();
        }
    }
}
