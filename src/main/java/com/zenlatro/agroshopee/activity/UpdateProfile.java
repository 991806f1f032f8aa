/*
 * Lets the user edit and resubmit their profile. The form is filled from the launching intent and
 * from stored login values, then onClick runs isValid, checks the network and calls
 * serviceUpdateProfile. isValid copies the inputs into the String fields. Those fields feed both
 * the POST parameters and, once the server answers, the stored values, so validation must always
 * run before the request. The response is routed through a Handler, which parses the status and
 * either stores the new values and returns RESULT_OK or shows the server message.
 */
package com.zenlatro.agroshopee.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valdesekamdem.library.mdtoast.MDToast;
import com.zenlatro.agroshopee.R;
import com.zenlatro.agroshopee.services.WebServiceConstants;
import com.zenlatro.agroshopee.util.CommonUtility;
import com.zenlatro.agroshopee.util.NetworkAvailablity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the signed-in user's profile. ProfileFragment passes "user", "address" and "contact"; the
 * other fields start from the stored login values. A successful update is stored under the same
 * keys and returned as RESULT_OK.
 */
public class UpdateProfile extends AppCompatActivity implements View.OnClickListener {

    Toolbar toolbar;
    TextView titleView, usernameView;
    EditText nameInput, emailInput, mobileInput, addressInput, cityInput, stateInput, zipCodeInput;
    Button updateButton;
    ProgressDialog progressDialog;
    /**
     * Hold the last validated form values; getParams and the response handler both read them, and
     * only isValid writes them apart from userId.
     */
    String userId = "", name = "", email = "", phone = "", address = "", city = "", state = "", zipCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);
        // setStatusBarColor exists only from API 21. The translucent-status flag is cleared and
        // the bar-background flag added so the colour actually shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.toolbartitle);
        setSupportActionBar(toolbar);
        // Not null here because setSupportActionBar has just installed the toolbar; the page title
        // goes in the custom title view instead.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleView.setText("Update Profile");
        init();
    }

    private void init() {
        progressDialog = new ProgressDialog(this);
        usernameView = (TextView) findViewById(R.id.tv_user);
        nameInput = (EditText) findViewById(R.id.et_name);
        emailInput = (EditText) findViewById(R.id.et_email);
        mobileInput = (EditText) findViewById(R.id.et_mobile);
        addressInput = (EditText) findViewById(R.id.et_address);
        cityInput = (EditText) findViewById(R.id.et_city);
        stateInput = (EditText) findViewById(R.id.et_state);
        zipCodeInput = (EditText) findViewById(R.id.et_zipcode);
        updateButton = (Button) findViewById(R.id.btn_update);
        updateButton.setOnClickListener(this);

        // Read once when the screen opens and sent unchanged as the "userid" parameter.
        userId = CommonUtility.getGlobalString(this, "userid");

        // The user name is only shown; the server does not take it.
        usernameView.setText(getIntent().getStringExtra("user"));
        // Address and mobile come from the intent extras rather than stored values, and phone is
        // later saved under "phone", not "contact".
        addressInput.setText(getIntent().getStringExtra("address"));
        mobileInput.setText(getIntent().getStringExtra("contact"));
        nameInput.setText(CommonUtility.getGlobalString(this, "name"));
        emailInput.setText(CommonUtility.getGlobalString(this, "email"));
        cityInput.setText(CommonUtility.getGlobalString(this, "city"));
        stateInput.setText(CommonUtility.getGlobalString(this, "state"));
        zipCodeInput.setText(CommonUtility.getGlobalString(this, "zip_code"));
    }

    @Override
    public void onClick(View view) {
        // Validation runs before the network check, so the no-connection toast appears only for a
        // form that would otherwise be sent.
        if (view.getId() == R.id.btn_update) {
            if (isValid()) {
                if (NetworkAvailablity.checkNetworkStatus(UpdateProfile.this)) {
                    serviceUpdateProfile();
                } else {
                    MDToast.makeText(UpdateProfile.this, "No internet connection", MDToast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Copies the inputs into fields and stops at the first empty required one. Email may be left
     * empty, as at sign-up.
     */
    private boolean isValid() {
        name = nameInput.getText().toString();
        email = emailInput.getText().toString();
        phone = mobileInput.getText().toString();
        address = addressInput.getText().toString();
        city = cityInput.getText().toString();
        state = stateInput.getText().toString();
        zipCode = zipCodeInput.getText().toString();

        // Checks use raw length without trimming, so a field holding only spaces passes. Order
        // matters: with name filled and mobile empty, only the mobile error is shown and address
        // onward is not checked.
        if (name.length() == 0) {
            nameInput.setError("Please enter full name");
            MDToast.makeText(this, "Please enter full name", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
            return false;
        }
        if (phone.length() == 0) {
            mobileInput.setError("Please enter mobile number");
            MDToast.makeText(this, "Please enter mobile number", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
            return false;
        }
        if (address.length() == 0) {
            addressInput.setError("Please enter address");
            MDToast.makeText(this, "Please enter address", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
            return false;
        }
        if (city.length() == 0) {
            cityInput.setError("Please enter city");
            MDToast.makeText(this, "Please enter city", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
            return false;
        }
        if (state.length() == 0) {
            stateInput.setError("Please enter state");
            MDToast.makeText(this, "Please enter state", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
            return false;
        }
        if (zipCode.length() == 0) {
            zipCodeInput.setError("Please enter zip code");
            MDToast.makeText(this, "Please enter zip code", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
            return false;
        }
        return true;
    }

    /**
     * Posts the form fields as parameters through the shared request queue from CommonUtility. The
     * progress dialog stays up until a success or error callback dismisses it.
     */
    private void serviceUpdateProfile() {
        progressDialog.setMessage("Please wait..");
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, WebServiceConstants.URL + WebServiceConstants.UPDATE_PROFILE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        Message message = new Message();
                        message.obj = response;
                        // The raw response text is handed to _handlerUpdateProfile, where all
                        // parsing and result handling happen.
                        _handlerUpdateProfile.sendMessage(message);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failed request only closes the dialog; no message is shown and the form stays
                // as entered.
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when building the body, so it sends whatever isValid last
                // copied into the fields.
                Map<String, String> map = new HashMap<>();
                map.put("userid", userId);
                map.put("name", name);
                map.put("email", email);
                map.put("phone", phone);
                map.put("address", address);
                map.put("city", city);
                map.put("state", state);
                map.put("zip_code", zipCode);
                return map;
            }
        };
        // Sets an initial timeout of 500000 ms (500 seconds) with Volley's default retry count and
        // backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = CommonUtility.getRequestQueue(UpdateProfile.this);
        requestQueue.add(request);
    }

    @SuppressLint("HandlerLeak")
    private Handler _handlerUpdateProfile = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            String response = message.obj.toString();
            if (response != null) {
                try {
                    JSONObject object = new JSONObject(response);
                    // getString throws JSONException if "status" or "message" is missing. That
                    // lands in the catch below, which only logs and leaves the screen open.
                    String status = object.getString("status");
                    String msg = object.getString("message");

                    // Only a status of "1", in any letter case, counts as success; any other value
                    // shows the server message as an error and keeps the form.
                    if (status.equalsIgnoreCase("1")) {
                        // Same keys as login stores, so ProfileFragment shows the new values.
                        CommonUtility.setGlobalString(UpdateProfile.this, "name", name);
                        CommonUtility.setGlobalString(UpdateProfile.this, "email", email);
                        CommonUtility.setGlobalString(UpdateProfile.this, "phone", phone);
                        CommonUtility.setGlobalString(UpdateProfile.this, "address", address);
                        CommonUtility.setGlobalString(UpdateProfile.this, "city", city);
                        CommonUtility.setGlobalString(UpdateProfile.this, "state", state);
                        CommonUtility.setGlobalString(UpdateProfile.this, "zip_code", zipCode);
                        MDToast.makeText(UpdateProfile.this, msg, MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS).show();
                        // RESULT_OK tells the caller the stored profile changed so it can refresh.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        MDToast.makeText(UpdateProfile.this, msg, MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                    }
                } catch (JSONException e) {
                    Log.d("JSONEXEPTION ", "handleMessage: " + e);
                }
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Routes the toolbar up arrow to the same path as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that may still be showing because a request was in flight, so it is
        // not left attached to the closing window.
        progressDialog.dismiss();
    }
}
