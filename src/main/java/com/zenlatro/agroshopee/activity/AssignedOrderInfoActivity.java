/*
 * Shows one assigned order's shipping details and item lines, and lets the dealer change its
 * delivery status with a spinner. init reads the order id from the launching intent and requests
 * the details. The detail handler fills orderBean and calls setData, which loads the spinner,
 * fills the text fields, selects the saved status and attaches the item adapter. Picking a spinner
 * position that differs from the static deliveryStatus posts that index. The status handler then
 * either records the index or puts the spinner back on the previous one. deliveryStatus is what
 * links loading, picking and saving.
 */
package com.zenlatro.agroshopee.activity;

import android.app.ProgressDialog;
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
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valdesekamdem.library.mdtoast.MDToast;
import com.zenlatro.agroshopee.R;
import com.zenlatro.agroshopee.adapter.AssignedOrderListAdapter;
import com.zenlatro.agroshopee.adapter.DeliveryStatusSpinnerAdapter;
import com.zenlatro.agroshopee.model.AssigneOrderBean;
import com.zenlatro.agroshopee.model.AssignedOrderInfoBean;
import com.zenlatro.agroshopee.model.DeliveryStatusBean;
import com.zenlatro.agroshopee.services.WebServiceConstants;
import com.zenlatro.agroshopee.util.CommonUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssignedOrderInfoActivity extends AppCompatActivity {

    Toolbar toolbar;
    /**
     * Filled by setData from orderBean. changeStatusView instead reports whether the last status
     * change worked.
     */
    TextView nameView,usernameView,stateView,cityView,emailView,mobileView,addressView,pincodeView,changeStatusView;
    Spinner deliveryStatusSpinner;
    DeliveryStatusSpinnerAdapter deliveryStatusAdapter;
    /**
     * Holds the status index last loaded or saved for an order. Because it is static, it is
     * shared by every instance of this screen. A spinner selection equal to it is not posted.
     */
    public static int deliveryStatus;
    /**
     * Filled by setSpinnerData, which adds its entries each time it runs without clearing the list
     * first.
     */
    ArrayList<DeliveryStatusBean> deliveryStatusList;
    RecyclerView detailList;
    /**
     * Rebuilt on each detail reply and handed to orderBean, whose list the item adapter shows.
     */
    ArrayList<AssignedOrderInfoBean> infoList;
    AssignedOrderListAdapter infoAdapter;
    AssignedOrderInfoBean currentInfo;
    /**
     * orderId comes from the assigned_orderId intent extra. userId is read again just before each
     * status change.
     */
    String orderId="",userId="";
    /**
     * A single bean for the order on screen. The detail handler overwrites its fields before
     * setData reads them.
     */
    AssigneOrderBean orderBean;
    /**
     * Shared by both requests. Each reply or error only hides it, and onDestroy dismisses it.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assigned_order_info);
        // Same status bar colouring as the list screen, applied on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar installed just above provides the action bar. Its home arrow goes to
        // onOptionsItemSelected, which calls onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        init();
    }

    private void init() {
        changeStatusView=findViewById(R.id.tv_changestatus);
        nameView=findViewById(R.id.tv_name);
        usernameView=findViewById(R.id.tv_username);
        stateView=findViewById(R.id.tv_state);
        cityView=findViewById(R.id.tv_city);
        emailView=findViewById(R.id.tv_email);
        mobileView=findViewById(R.id.tv_mobileno);
        addressView=findViewById(R.id.tv_address);
        pincodeView=findViewById(R.id.tv_pincode);
        deliveryStatusSpinner=findViewById(R.id.spn_deliveryStatus);
        progressDialog=new ProgressDialog(this);
        orderBean=new AssigneOrderBean();
        deliveryStatusList=new ArrayList<>();
        detailList=findViewById(R.id.rcyview_assigned_order_detail_list);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        detailList.setLayoutManager(layoutManager);
        // The list screen puts this extra on a row tap, and it is sent as shipingId in both
        // requests.
        orderId=getIntent().getStringExtra("assigned_orderId");
        serviceAssignOrderShippedDetail(orderId);
        // The listener is added right after the detail request is queued. The reply comes later,
        // so the selections made in setData reach a listener that is already in place.
        setupDeliveryStatusListener();

    }

    private void setupDeliveryStatusListener() {
        deliveryStatusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // onItemSelected also fires for selections made in code, including the one in
                // setData. Matching the loaded or saved status keeps those from posting a change.
                if(deliveryStatus == i)
                {
                    // Puts the spinner back on the matching position and sends nothing.
                    deliveryStatusSpinner.setSelection(i);
                }
                else
                {
                    // Read when the change is made, so the currently stored user id is sent as
                    // dealerId.
                    userId=CommonUtility.getGlobalString(AssignedOrderInfoActivity.this,"userid");
                    // The spinner position itself is sent as the status. For example, picking
                    // Cancelled at position 2 posts status "2".
                    serviceMatchesDeliveryStatus(orderId, ""+i,userId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Must run after the detail handler has filled orderBean, since every value shown comes from
     * it. The spinner adapter is set first so the positions exist before setSelection. Both
     * nameView and usernameView show the customer name.
     */
    private void setData(AssigneOrderBean orderBean) {
        setSpinnerData();
        nameView.setText(orderBean.getCustomer_Name());
        usernameView.setText(orderBean.getCustomer_Name());
        stateView.setText(orderBean.getState());
        cityView.setText(orderBean.getCity());
        emailView.setText(orderBean.getEmailid());
        mobileView.setText(orderBean.getMobile());
        addressView.setText(orderBean.getAddress());
        pincodeView.setText(orderBean.getPincode());

        // getChangedtatus holds the server's changestatus field. Each listed value selects that
        // spinner position and records it in deliveryStatus, so "1" selects Delivered. Any other
        // value changes neither, leaving deliveryStatus as it was.
        if (orderBean.getChangedtatus().equalsIgnoreCase("0"))
        {
            deliveryStatusSpinner.setSelection(0);
            deliveryStatus=0;
        }
        else if (orderBean.getChangedtatus().equalsIgnoreCase("1"))
        {
            deliveryStatusSpinner.setSelection(1);
            deliveryStatus=1;
        }
        else if (orderBean.getChangedtatus().equalsIgnoreCase("2"))
        {
            deliveryStatusSpinner.setSelection(2);
            deliveryStatus=2;
        }
        else if (orderBean.getChangedtatus().equalsIgnoreCase("3"))
        {
            deliveryStatusSpinner.setSelection(3);
            deliveryStatus=3;
        }
        // The adapter shows the item lines the detail handler built from the result array.
        infoAdapter=new AssignedOrderListAdapter(orderBean.getAssignedOrderInfosList(),this);
        detailList.setAdapter(infoAdapter);
    }

    /**
     * Builds the status choices. Each bean pairs a code with its label, and the codes 0 to 2 match
     * the positions whose index is posted as the new status.
     */
    private void setSpinnerData() {
        deliveryStatusList.add(new DeliveryStatusBean("0","Pending"));
        deliveryStatusList.add(new DeliveryStatusBean("1","Delivered"));
        deliveryStatusList.add(new DeliveryStatusBean("2","Cancelled"));
        deliveryStatusAdapter=new DeliveryStatusSpinnerAdapter(this,deliveryStatusList);
        deliveryStatusSpinner.setAdapter(deliveryStatusAdapter);
    }

    /**
     * Posts the order id as shipingId to the detail endpoint while a progress dialog is shown. The
     * reply goes to _handlerAssignOrderShippedDetail. An error only hides the dialog, so the
     * fields stay empty.
     */
    private void serviceAssignOrderShippedDetail(final String shippingId) {

        progressDialog.setMessage("Loading...");
        progressDialog.show();
        StringRequest request=new StringRequest(Request.Method.POST, WebServiceConstants.URL + WebServiceConstants.ASSIGN_ORDERDETAIL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.hide();
                Message message=new Message();
                message.obj=response;
                _handlerAssignOrderShippedDetail.sendMessage(message);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.hide();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> map=new HashMap<>();
                map.put("shipingId",shippingId);
                return map;
            }
        };

        // 500000 ms is the initial timeout, used with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(500000, com.android.volley.DefaultRetryPolicy.DEFAULT_MAX_RETRIES,com.android.volley.DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = CommonUtility.getRequestQueue(AssignedOrderInfoActivity.this);
        requestQueue.add(request);
    }

    /**
     * Posts the order id, the new status index and the user id as dealerId to the delivery-status
     * endpoint. The reply goes to _handlerDeliveryStatus.
     */
    private void serviceMatchesDeliveryStatus(final String shippingId, final String status,final String userId) {

        progressDialog.setMessage("Changing Status....");
        progressDialog.show();

        StringRequest request = new StringRequest(Request.Method.POST, WebServiceConstants.URL + WebServiceConstants.DELIVERYSTATUS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.hide();

                        Message message = new Message();
                        message.obj = response;
                        _handlerDeliveryStatus.sendMessage(message);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.hide();
                // On a network error the spinner goes back to the saved index. The listener sees a
                // match there, so no second request is sent.
                deliveryStatusSpinner.setSelection(deliveryStatus);
                Toast.makeText(AssignedOrderInfoActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("shipingId", shippingId);
                map.put("status", status);
                map.put("dealerId",userId);
                return map;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(500000, com.android.volley.DefaultRetryPolicy.DEFAULT_MAX_RETRIES,com.android.volley.DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestQueue requestQueue = CommonUtility.getRequestQueue(this);
        requestQueue.add(request);
    }

    /**
     * Runs on the main thread's looper, so it can update views. Status 1 fills orderBean from
     * shipdetail, builds a new item list from result, then calls setData. Any missing key throws
     * JSONException, which is only logged, and the screen stays unfilled.
     */
    private Handler _handlerAssignOrderShippedDetail=new Handler()
    {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            String response=message.obj.toString();

            if(response != null)
            {
                try {
                    JSONObject object=new JSONObject(response);
                    String status=object.getString("status");
                    String msg=object.getString("message");

                    if (status != null && (status.equalsIgnoreCase("1"))) {

                        JSONObject jsonObject=object.getJSONObject("shipdetail");

                        orderBean.setCustomer_Name(jsonObject.getString("name"));
                        orderBean.setState(jsonObject.getString("state"));
                        orderBean.setCity(jsonObject.getString("city"));
                        orderBean.setEmailid(jsonObject.getString("emailid"));
                        orderBean.setMobile(jsonObject.getString("mobile"));
                        orderBean.setAddress(jsonObject.getString("address"));
                        orderBean.setPincode(jsonObject.getString("pincode"));
                        orderBean.setChangedtatus(jsonObject.getString("changestatus"));

                        JSONArray jsonArray=object.getJSONArray("result");
                        infoList=new ArrayList<>();

                        for (int i=0; i<jsonArray.length();i++)
                        {

                            // A new bean for each row, so every entry in infoList is a separate
                            // object even though currentInfo is a field.
                            currentInfo=new AssignedOrderInfoBean();

                            JSONObject jsonObject1=jsonArray.getJSONObject(i);
                            currentInfo.setId(jsonObject1.getString("id"));
                            currentInfo.setProductname(jsonObject1.getString("name"));
                            currentInfo.setShippedId(jsonObject1.getString("shipping_id"));
                            currentInfo.setSize(jsonObject1.getString("size"));
                            currentInfo.setQuantity(jsonObject1.getString("quantity"));
                            currentInfo.setTotal_amount(jsonObject1.getString("total_amount"));
                            currentInfo.setGst_amt(jsonObject1.getString("gst_amt"));
                            currentInfo.setGst_tax(jsonObject1.getString("gst_tax"));

                            infoList.add(currentInfo);

                        }
                        // The list is stored on orderBean because setData takes the adapter's data
                        // from the bean.
                        orderBean.setAssignedOrderInfosList(infoList);
                        setData(orderBean);

                    }
                    else if (status.equalsIgnoreCase("0")) {
                        // Status 0 shows a toast and leaves the screen empty. Any other status is
                        // ignored.
                        MDToast.makeText(AssignedOrderInfoActivity.this, "No More Data Available", MDToast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    Log.d("JSONEXEPTION ", "handleMessage: " + e);
                }
            }
        }
    };
    /**
     * Applies the server's answer to a status change sent from the spinner listener.
     */
    private Handler _handlerDeliveryStatus=new Handler()
    {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            String response=message.obj.toString();
            if(response != null)
            {
                try {
                    JSONObject object=new JSONObject(response);
                    String status=object.getString("status");
                    String msg=object.getString("message");

                    if(status.equalsIgnoreCase("1"))
                    {
                        // On success the spinner's current position becomes the saved status, so
                        // picking that same position again sends nothing.
                        deliveryStatus=deliveryStatusSpinner.getSelectedItemPosition();
                        changeStatusView.setText("Your delivery status has changed.");
                        Toast.makeText(AssignedOrderInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                    else if(status.equalsIgnoreCase("0"))
                    {
                        // On a refused change the spinner goes back to the last saved status.
                        // Because that matches deliveryStatus, the listener does not send it
                        // again.
                        deliveryStatusSpinner.setSelection(deliveryStatus);
                        changeStatusView.setText("Error in changed status.");
                        Toast.makeText(AssignedOrderInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    Log.d("JSONEXEPTION ", "handleMessage: " + e);
                }
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the dialog window that the earlier hide calls kept around, before the activity
        // goes away.
        progressDialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The list screen reloads under request code 1 when this screen closes, without checking
        // this result code.
        setResult(RESULT_FIRST_USER);
        finish();
    }
}
