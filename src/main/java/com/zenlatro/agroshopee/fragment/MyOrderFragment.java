/*
 * Fetches the signed-in user's orders from the server and shows them as a vertical list. init
 * (called from onCreateView) and onResume both read the stored user id and, when a network is
 * available, call serviceMatches. serviceMatches posts the id with Volley and hands the raw body
 * to _handler as a Message. handleMessage parses the JSON into MyOrder objects, each holding its
 * OrderData lines and a computed amount, and then installs a new MyOrderAdapter. The loader is
 * shown when a request starts and hidden in both response callbacks.
 */
package com.zenlatro.agroshopee.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valdesekamdem.library.mdtoast.MDToast;
import com.wang.avi.AVLoadingIndicatorView;
import com.zenlatro.agroshopee.R;
import com.zenlatro.agroshopee.adapter.MyOrderAdapter;
import com.zenlatro.agroshopee.model.MyOrder;
import com.zenlatro.agroshopee.model.OrderData;
import com.zenlatro.agroshopee.services.WebServiceConstants;
import com.zenlatro.agroshopee.util.CommonUtility;
import com.zenlatro.agroshopee.util.NetworkAvailablity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class MyOrderFragment extends Fragment {
    RecyclerView recyclerView;
    View rootView;
    AVLoadingIndicatorView loader;
    MyOrderAdapter adapter;
    /**
     * Rebuilt from scratch on each parsed response, so a repeated fetch replaces the shown orders
     * rather than appending to them.
     */
    ArrayList<MyOrder> orders;
    /**
     * Holds the lines of the order currently being parsed; a new list is made for each order and
     * handed to that order.
     */
    ArrayList<OrderData> orderDetails;
    OrderData orderData;
    MyOrder order;
    String userId = "";
    /**
     * Running sum for the order being parsed; it is reset to 0.0 after each order so one order's
     * sum does not carry into the next.
     */
    Double totalAmount = 0.0;

    public MyOrderFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_favorites, container, false);
        // init looks up every view through rootView, so it must run after the inflate above.
        init();

        return rootView;
    }


    private void init() {
        loader = (AVLoadingIndicatorView) rootView.findViewById(R.id.lodder_forrecyview);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyView_favorites);
        // Tells RecyclerView that adapter changes do not change its own size, so it can skip
        // relaying out the container.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Reads the id saved under the key userid; it becomes the only form field of the request.
        userId = CommonUtility.getGlobalString(getActivity(), "userid");
        if (NetworkAvailablity.checkNetworkStatus(getContext())) {
            serviceMatches(userId);
        } else {
            MDToast.makeText(getContext(), "No internet connection...", 3).show();

        }
    }

    /**
     * Posts userId to URL + MYORDER. onResponse forwards the body unchanged to _handler. An error
     * only hides the loader, so the list keeps whatever adapter it already had and no message is
     * shown.
     */
    private void serviceMatches(final String userId) {
        loader.setVisibility(View.VISIBLE);
        final StringRequest request = new StringRequest(Request.Method.POST, WebServiceConstants.URL + WebServiceConstants.MYORDER, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loader.setVisibility(View.GONE);
                Message message = new Message();
                message.obj = response;
                _handler.sendMessage(message);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loader.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userid", userId);
                Log.d("UserId", userId);
                return params;
            }
        };
        // Sets a 500000 ms initial timeout with Volley's default retry count and backoff
        // multiplier, so a slow server is waited on for a long time before a retry or an error.
        request.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        CommonUtility.getRequestQueue(getContext()).add(request);
    }

    /**
     * Parses the body carried in msg.obj. The getActivity check drops responses that arrive after
     * the fragment has left its activity, because the toast and the adapter both need it. A body
     * equal to "null", in any case, is ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler _handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (getActivity() == null) return;
            String response = msg.obj.toString();
            if (!response.equalsIgnoreCase("null")) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    // The value is unused, but getString throws JSONException when the key is
                    // absent, which sends the whole response to the catch block.
                    jsonObject.getString("message");
                    Log.e("My Order Data", " " + response);
                    orders = new ArrayList<>();
                    // Status "1" builds the list, "0" shows a toast, and any other value leaves
                    // the screen unchanged. In the "0" case orders has already been emptied, but
                    // the old adapter stays in place.
                    if (status.equalsIgnoreCase("1")) {
                        JSONArray result = jsonObject.getJSONArray("orderesult");
                        for (int i = 0; i < result.length(); i++) {

                            JSONObject orderObj = result.getJSONObject(i);
                            order = new MyOrder();
                            order.setUser_id(orderObj.getString("user_id"));
                            order.setPromocode(orderObj.getString("promocode"));
                            order.setPayment_mode(orderObj.getString("payment_mode"));
                            order.setAddress(orderObj.getString("address"));
                            // setId and setShip_id both receive ship_id, so the two fields hold
                            // the same value.
                            order.setId(orderObj.getString("ship_id"));
                            order.setContact(orderObj.getString("contact"));
                            order.setCity(orderObj.getString("city"));
                            order.setState(orderObj.getString("state"));
                            order.setDelivered(orderObj.getString("delivered"));
                            order.setStatus(orderObj.getString("status"));
                            order.setCdate(orderObj.getString("cdate"));
                            order.setShip_id(orderObj.getString("ship_id"));

                            orderDetails = new ArrayList<>();
                            JSONArray order_detailsCDA = orderObj.getJSONArray("order_details");

                            for (int orderDetailsCount = 0; orderDetailsCount < order_detailsCDA.length(); orderDetailsCount++) {

                                JSONObject order_detailsOBJ = order_detailsCDA.getJSONObject(orderDetailsCount);
                                orderData = new OrderData();
                                orderData.setProduct_id(order_detailsOBJ.getString("pid"));
                                orderData.setpName(order_detailsOBJ.getString("name"));
                                orderData.setpPrice(order_detailsOBJ.getString("price"));
                                orderData.setGst_tax(order_detailsOBJ.getString("gst_tax"));
                                orderData.setGst_amt(order_detailsOBJ.getString("gst_amt"));
                                orderData.setpDis_price(order_detailsOBJ.getString("dis_price"));
                                orderData.setpSize(order_detailsOBJ.getString("size"));
                                orderData.setpDealer_Price(order_detailsOBJ.getString("dealer_price"));
                                // The image field is a path appended to IMAGEURI to form the full
                                // URL.
                                orderData.setpImage(WebServiceConstants.IMAGEURI + order_detailsOBJ.getString("image"));
                                orderData.setpTotal_amount(order_detailsOBJ.getString("total_amount"));
                                orderData.setpQuantity(order_detailsOBJ.getString("quantity"));
                                // Each line adds its total_amount plus its gst_amt. For example,
                                // lines of 100 + 18 and then 50 + 9 give 118.0 and then 177.0,
                                // stored as the amount "177.0". A non-numeric value throws
                                // NumberFormatException, which falls outside the JSONException
                                // catch.
                                totalAmount = totalAmount + (Double.parseDouble(orderData.getpTotal_amount()) + Double.parseDouble(orderData.getGst_amt()));
                                orderDetails.add(orderData);
                            }
                            order.setAmount("" + totalAmount);
                            order.setOrderDataBeanArrayList(orderDetails);
                            orders.add(order);
                            // Reset only after the order's amount has been stored, so the next
                            // order starts from zero.
                            totalAmount = 0.0;
                        }
                        // A fresh adapter is created for each response instead of updating the
                        // previous one.
                        adapter = new MyOrderAdapter(getActivity(), orders);
                        recyclerView.setAdapter(adapter);
                    } else if (status.equalsIgnoreCase("0")) {
                        MDToast.makeText(getActivity(), "No Order Found", MDToast.LENGTH_SHORT).show();
                    }
                } catch (JSONException ex) {
                    // Malformed JSON or any missing key ends parsing here with only a log line.
                    // Orders parsed so far are not shown, because the adapter is set only after
                    // the loop.
                    Log.d("JSONEXEPTION ", "handleMessage: " + ex.toString());
                }
            }

        }
    };

    /**
     * Repeats the fetch every time the fragment resumes, so the list refreshes when the user
     * returns from another screen. On first display this also runs after onCreateView's init, so
     * two requests go out, and whichever response is handled last sets the final adapter.
     */
    @Override
    public void onResume() {
        super.onResume();
        userId = CommonUtility.getGlobalString(getActivity(), "userid");
        if (NetworkAvailablity.checkNetworkStatus(getContext())) {
            serviceMatches(userId);
        } else {
            MDToast.makeText(getContext(), "No internet connection...", 3).show();

        }
    }
}
