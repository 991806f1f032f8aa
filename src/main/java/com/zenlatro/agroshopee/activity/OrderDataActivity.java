/*
 * Shows the items of one order, its total and a cancel button. The item list is the static
 * MyOrderAdapter.cartList. The total, ship id and delivery status arrive as the intent extras
 * "total", "ship_id" and "delivery_status". Cancelling asks for confirmation, then posts the user
 * id and ship id to the cancel-order endpoint through Volley while a loader is shown, and a toast
 * reports the result. The cancel button is shown again when the server answers with a status other
 * than "1" or the request fails.
 */
package com.zenlatro.agroshopee.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valdesekamdem.library.mdtoast.MDToast;
import com.wang.avi.AVLoadingIndicatorView;
import com.zenlatro.agroshopee.R;
import com.zenlatro.agroshopee.adapter.MyOrderAdapter;
import com.zenlatro.agroshopee.adapter.OrderDataAdapter;
import com.zenlatro.agroshopee.model.OrderData;
import com.zenlatro.agroshopee.services.WebServiceConstants;
import com.zenlatro.agroshopee.util.CommonUtility;
import com.zenlatro.agroshopee.util.CustomFontTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDataActivity extends AppCompatActivity implements View.OnClickListener{

    RecyclerView recyclerView;
    ArrayList<OrderData> orderDataList;

    OrderDataAdapter orderDataAdapter;
    Toolbar toolbar;
    CustomFontTextView totalAmountText;
    Button cancelButton;
    AVLoadingIndicatorView loadingIndicator;
    /**
     * Initialised at construction, so it refers to this activity for dialogs, toasts, stored
     * globals and the request queue.
     */
    Context context = this;

    /**
     * Empty until setTotal reads the extras; it becomes null when the intent has no "ship_id"
     * extra, which onClick treats the same as empty.
     */
    private String shipId     = "";
    private String deliveredStatus     = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_data);

        // Status-bar colouring exists only from Lollipop on. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        // must be set and translucency cleared for setStatusBarColor to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        // init runs first because setTotal writes into totalAmountText, which init looks up.
        init();
        setTotal();

    }

    private void setTotal() {
        if (getIntent() != null){
            String amount = getIntent().getStringExtra("total");
            // A missing "total" extra leaves amount null, and string concatenation then shows
            // "Total amount :null".
            totalAmountText.setText("Total amount :" +amount );

            shipId  =   getIntent().getStringExtra("ship_id");
            deliveredStatus  =   getIntent().getStringExtra("delivery_status");

            Log.d("Ship Id",""+shipId);
            Log.d("deliveredStatus",""+deliveredStatus);
        }
    }

    private void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        totalAmountText = (CustomFontTextView)findViewById(R.id.tv_total);
        loadingIndicator    =   (AVLoadingIndicatorView)findViewById(R.id.avi_loader_order_detail);

        recyclerView = (RecyclerView)findViewById(R.id.recyView_orderData);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        // The adapter gets the same list object held in the static MyOrderAdapter.cartList;
        // nothing here copies or reloads it.
        orderDataList = MyOrderAdapter.cartList;

        orderDataAdapter = new OrderDataAdapter(this,orderDataList);
        recyclerView.setAdapter(orderDataAdapter);

        cancelButton    =   (Button)findViewById(R.id.btn_cancel_order);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_cancel_order){
            final String userId   =   CommonUtility.getGlobalString(context,"userid");
            // The dialog appears only for a non-empty ship id; a null or empty one gives an error
            // toast and sends nothing. The user id is read at the moment the button is tapped.
            if(shipId != null && !shipId.equals("")){
                new AlertDialog.Builder(context)
                        .setTitle("Cancel Order")
                        .setMessage("Are you sure you want to cancel this order")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                cancelOrder(userId,shipId);
                                // The button is hidden as soon as the request is queued, before
                                // any response arrives; a failed cancel shows it again.
                                cancelButton.setVisibility(View.GONE);
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                            }
                        }).show();
            }else {
                MDToast mdToast = MDToast.makeText(context, "Something went wrong!", Toast.LENGTH_SHORT, MDToast.TYPE_ERROR);
                mdToast.show();
            }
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

    private void cancelOrder(final String userId, final String shipId){
        // The loader stays visible until the response listener or the error listener hides it.
        loadingIndicator.setVisibility(View.VISIBLE);
        String url = WebServiceConstants.URL+WebServiceConstants.CANCEL_ORDER;
        StringRequest request   =   new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingIndicator.setVisibility(View.GONE);
                try {
                    Log.d("Cancel Response",response);
                    JSONObject jsonObject = new JSONObject(response);
                    // Only a status of "1" counts as success. A body that is not JSON, or that
                    // lacks "status", ends in the catch, where the stack trace is printed and no
                    // toast is shown.
                    String status = jsonObject.getString("status");

                    if(status.equals("1")){
                        MDToast mdToast = MDToast.makeText(context, "Order has been Canceled Successfully", Toast.LENGTH_SHORT, MDToast.TYPE_SUCCESS);
                        mdToast.show();
                    }else {
                        MDToast mdToast = MDToast.makeText(context, "Something went wrong!", Toast.LENGTH_SHORT, MDToast.TYPE_ERROR);
                        mdToast.show();
                        cancelButton.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network failures, error status codes and timeouts land here; the button comes
                // back so the user can try again.
                loadingIndicator.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
                Toast.makeText(OrderDataActivity.this, "Something went wrong while cancelling order", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params = new HashMap<>();

                params.put("userid",userId);
                params.put("shipid",shipId);
                Log.d("shipid", shipId);

                return params;
            }
        };
        // The policy sets a 500000 ms timeout, one retry and a backoff multiplier of 1. The
        // retry's timeout grows by 500000 × 1 to 1000000 ms, so a stalled request can take about
        // 1500000 ms before the error listener runs.
        request.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1f));
        RequestQueue requestQueue = CommonUtility.getRequestQueue(context);
        requestQueue.add(request);
    }
}
