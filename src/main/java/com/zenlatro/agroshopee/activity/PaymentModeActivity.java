/*
 * Runs the final checkout step: the user picks cash on delivery or online payment and, for cash,
 * submits the order here. init loads the logged-in user's cart from the local database once and
 * shows the cash option only when AddressActivity.CODSTATUS is true. Choosing online starts
 * OnlinePaymentActivity and closes this screen, while choosing cash sets paymentMode to "COD" and
 * waits for checkout. On checkout the cart becomes a JSON array, address details come from the
 * launching intent's extras, and serviceMatchesFinalOrder posts everything; _handlerFinalOrder
 * clears the cart and opens the main screen when the server returns status "1".
 */
package com.zenlatro.agroshopee.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valdesekamdem.library.mdtoast.MDToast;
import com.zenlatro.agroshopee.R;
import com.zenlatro.agroshopee.db.DbUtils;
import com.zenlatro.agroshopee.model.CartItemBean;
import com.zenlatro.agroshopee.services.WebServiceConstants;
import com.zenlatro.agroshopee.util.CommonUtility;
import com.zenlatro.agroshopee.util.Constants;
import com.zenlatro.agroshopee.util.NetworkAvailablity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentModeActivity extends AppCompatActivity implements View.OnClickListener {
    ProgressDialog progressDialog;
    Button checkoutButton;
    Toolbar toolbar;
    RadioGroup paymentModeGroup;
    RadioButton cashButton, onlineButton;
    Bundle intentExtras;
    /**
     * The cart is loaded once in init, so items changed elsewhere after this screen opens are not
     * seen at checkout.
     */
    ArrayList<CartItemBean> cartItems;
    String city = "", state = "", zipCode = "", address = "", mobileNo = "", userId = "";
    /**
     * paymentMode stays "" until a radio option is picked, which is what onClick tests. promoCode
     * is always sent as "not available" from this screen.
     */
    String fullName = "", paymentMode = "", promoCode = "not available", amountPayable = "", loggedUserId = "";
    /**
     * productJson is rebuilt on each checkout click and read later, when Volley calls getParams.
     */
    JSONArray productJson;
    String userType = "";
    public  static boolean  zipCodeStatus;
    TextView codAvailabilityText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_mode);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Enabling the home arrow routes its taps to onOptionsItemSelected, which treats them as
        // back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        init();
    }

    private void init() {
        checkoutButton = (Button) findViewById(R.id.btn_checkOut);
        paymentModeGroup = (RadioGroup) findViewById(R.id.radioBtn_PaymentMode);
        onlineButton = (RadioButton) findViewById(R.id.radioBtn_onlinePayment);
        cashButton = (RadioButton) findViewById(R.id.radioBtn_cash);
        progressDialog = new ProgressDialog(this);
        codAvailabilityText=(TextView)findViewById(R.id.tv_cod_availability);

        checkoutButton.setOnClickListener(this);
        getCodStatus();
        setupPaymentModeListener();
        // The user id must be read before the cart query on the following lines, because the cart
        // is filtered by it.
        loggedUserId = CommonUtility.getGlobalString(PaymentModeActivity.this, "userid");
        userType = CommonUtility.getGlobalString(PaymentModeActivity.this, "user_type");
        cartItems = DbUtils.getCartItems(PaymentModeActivity.this, loggedUserId);

    }

    /**
     * The flag is read once during init, so a change to it while this screen is open is not
     * reflected.
     */
    private void getCodStatus() {

        if (AddressActivity.CODSTATUS){
            cashButton.setVisibility(View.VISIBLE);
        }else{
            cashButton.setVisibility(View.GONE);

        }
    }

    void setupPaymentModeListener() {
        paymentModeGroup.setOnCheckedChangeListener
                (new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                        switch (checkedId) {
                            case R.id.radioBtn_cash:
                                // "COD" is the only value this screen actually submits to the
                                // order endpoint.
                                paymentMode = "COD";
                                cashButton.setChecked(true);
                                onlineButton.setChecked(false);
                                break;
                            case R.id.radioBtn_onlinePayment:
                                paymentMode = "Online";
                                // The second assignment wins, so paymentMode becomes
                                // "TransactionId". This screen then finishes, and the online flow
                                // continues in OnlinePaymentActivity.
                                paymentMode = "TransactionId";
                                cashButton.setChecked(false);

                                Intent intent = new Intent(PaymentModeActivity.this, OnlinePaymentActivity.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                finish();
                                onlineButton.setChecked(true);

                                break;
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_checkOut: {
                // The cart is built first, then getIntentData refreshes the address fields. Both
                // branches below apply the same checks, so an empty cart is still submitted, as
                // productJson "[]", once a mode is chosen.
                productJson = buildProductJson();
                getIntentData();
                if (productJson.length() == 0) {
                    if (paymentMode.equalsIgnoreCase("")) {
                        MDToast.makeText(this, "Please select payment mode", Toast.LENGTH_SHORT).show();
                    } else {
                        if (NetworkAvailablity.checkNetworkStatus(this)) {
                            serviceMatchesFinalOrder();
                        } else {
                            MDToast.makeText(this, "No internet connection...", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    if (paymentMode.equalsIgnoreCase("")) {
                        MDToast.makeText(this, "Please select payment mode", Toast.LENGTH_SHORT).show();
                    } else {
                        if (NetworkAvailablity.checkNetworkStatus(this)) {
                            serviceMatchesFinalOrder();
                        } else {
                            MDToast.makeText(this, "No internet connection...", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
            break;
        }
    }


    /**
     * Builds one JSON object per cart item, in cart order, with keys named after the bean getters;
     * two cart items give an array of two objects. COLUMN_DEALER_PRICE carries the discount price
     * value. A JSONException drops only that item's object from the array.
     */
    JSONArray buildProductJson() {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < cartItems.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("COLUMN_CATEGORY_ID", cartItems.get(i).getCOLUMN_CATEGORY_ID());
                jsonObject.put("COLUMN_DISCOUNT_PRICE", cartItems.get(i).getCOLUMN_DISCOUNT_PRICE());
                jsonObject.put("COLUMN_GST_PER", cartItems.get(i).getCOLUMN_GST_PER());
                jsonObject.put("COLUMN_ID", cartItems.get(i).getCOLUMN_ID());
                jsonObject.put("COLUMN_IMAGE_URL", cartItems.get(i).getCOLUMN_IMAGE_URL());
                jsonObject.put("COLUMN_PRICE", cartItems.get(i).getCOLUMN_PRICE());
                jsonObject.put("COLUMN_PRODUCT_ID", cartItems.get(i).getCOLUMN_PRODUCT_ID());
                jsonObject.put("COLUMN_PRODUCT_NAME", cartItems.get(i).getCOLUMN_PRODUCT_NAME());
                jsonObject.put("COLUMN_QUANTITY", cartItems.get(i).getCOLUMN_QUANTITY());
                jsonObject.put("COLUMN_SIZE", cartItems.get(i).getCOLUMN_SIZE());
                jsonObject.put("COLUMN_SUBCATEGORY_ID", cartItems.get(i).getCOLUMN_SUBCATEGORY_ID());
                jsonObject.put("COLUMN_TIME_MILISECOND", cartItems.get(i).getCOLUMN_TIME_MILISECOND());
                jsonObject.put("COLUMN_TOTAL_PRICE", cartItems.get(i).getCOLUMN_TOTAL_PRICE());
                jsonObject.put("COLUMN_USERID", cartItems.get(i).getCOLUMN_USERID());
                jsonObject.put("COLUMN_DEALER_PRICE", cartItems.get(i).getCOLUMN_DISCOUNT_PRICE());

                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray;
    }

    /**
     * The launching intent must carry extras with the keys city, zipcode, state, address, fullname
     * and amount_payable. Without extras, getExtras() returns null and the first getString call
     * throws.
     */
    private void getIntentData() {
        mobileNo = CommonUtility.getGlobalString(PaymentModeActivity.this, "phone");
        userId = CommonUtility.getGlobalString(PaymentModeActivity.this, "userid");
        intentExtras = getIntent().getExtras();
        city = intentExtras.getString("city");
        zipCode = intentExtras.getString("zipcode");
        state = intentExtras.getString("state");
        address = intentExtras.getString("address");
        fullName = intentExtras.getString("fullname");
        amountPayable = intentExtras.getString("amount_payable");
    }

    private void serviceMatchesFinalOrder() {
        progressDialog.setMessage("Sending...");
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebServiceConstants.URL + WebServiceConstants.SENDORDER,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        Message msg = new Message();
                        msg.obj = response;
                        _handlerFinalOrder.sendMessage(msg);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
                MDToast.makeText(PaymentModeActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
            }
        }) {
            // Volley calls this when it builds the body, so phone, user id and address values are
            // read again at send time. fullName and paymentMode are taken from the fields as set
            // before the request.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                mobileNo = CommonUtility.getGlobalString(PaymentModeActivity.this, "phone");
                userId = CommonUtility.getGlobalString(PaymentModeActivity.this, "userid");
                intentExtras = getIntent().getExtras();
                city = intentExtras.getString("city");
                zipCode = intentExtras.getString("zipcode");
                state = intentExtras.getString("state");
                address = intentExtras.getString("address");
                amountPayable = intentExtras.getString("amount_payable");
                params.put("userid", userId);
                params.put("mobileno", mobileNo);
                params.put("zipcode", zipCode);
                params.put("address", address);
                params.put("city", city);
                params.put("state", state);
                params.put("paymentmode", paymentMode);
                // pay_date and txn_id are always sent empty from this screen.
                params.put("pay_date", "");
                params.put("txn_id", "");
                params.put("promocode", promoCode);
                params.put("productJson", productJson.toString());
                params.put("full_name", fullName);
                return params;
            }
        };
        // One retry with multiplier 1.0, so Volley's second attempt may wait up to 1,000,000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        CommonUtility.getRequestQueue(getApplicationContext()).add(stringRequest);
    }

    @SuppressLint("HandlerLeak")
    private Handler _handlerFinalOrder = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String response = msg.obj.toString();
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // Only status "1" clears the local cart for userId and moves to the main
                    // screen, with Constants.MOVETO set to "myorder". This activity is not
                    // finished there. Statuses "0", "2" and "3" only show the server's message,
                    // and any other value shows nothing.
                    if (status.equalsIgnoreCase("1")) {
                        DbUtils.delete(PaymentModeActivity.this, userId);
                        Constants.MOVETO = "myorder";
                        startActivity(new Intent(PaymentModeActivity.this, MainActivity.class));
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        MDToast.makeText(PaymentModeActivity.this, message, Toast.LENGTH_SHORT).show();
                    } else if (status.equalsIgnoreCase("0")) {
                        MDToast.makeText(PaymentModeActivity.this, message, Toast.LENGTH_SHORT).show();
                    } else if (status.equalsIgnoreCase("2")) {
                        MDToast.makeText(PaymentModeActivity.this, message, Toast.LENGTH_SHORT).show();
                    } else if (status.equalsIgnoreCase("3")) {
                        MDToast.makeText(PaymentModeActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("JSONEXEPTION ", "handleMessage: ");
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
}
