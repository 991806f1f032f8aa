/*
 * Signs a user in by mobile number and password, and also offers a forgot-password dialog and a
 * link to registration. A login tap first runs isValid, which copies the inputs, the Firebase
 * token and the device ID into fields. serviceLogin then posts those fields with Volley and
 * forwards the raw reply to _handlerLogin, which parses the JSON, saves the profile through
 * CommonUtility.setGlobalString and picks the next screen. The forgot-password path runs the same
 * way through forgotPassDialog, serviceForgotPassword and _handlerForgotPassword. Both requests
 * share one ProgressDialog, shown before sending and dismissed on success or error.
 */
package com.zenlatro.agroshopee.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.iid.FirebaseInstanceId;
import com.valdesekamdem.library.mdtoast.MDToast;
import com.zenlatro.agroshopee.R;
import com.zenlatro.agroshopee.services.WebServiceConstants;
import com.zenlatro.agroshopee.util.CommonUtility;
import com.zenlatro.agroshopee.util.Constants;
import com.zenlatro.agroshopee.util.NetworkAvailablity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    Button loginButton, registerButton;
    TextView forgotPasswordText;
    ProgressDialog progressDialog;
    EditText emailInput, dialogUserIdInput, passwordInput;
    /**
     * Rebuilt on every forgotPassDialog call, so these always point at the most recently opened
     * dialog.
     */
    AlertDialog.Builder dialogBuilder;
    AlertDialog dialog;
    Button dialogCancelButton, dialogSubmitButton;
    /**
     * Set in init and read by the forgot-password response listener to reach the input method
     * service and the focused view.
     */
    public static Activity activity;
    /**
     * Written only when a login answers with status "0"; the same id is also stored under
     * "userid".
     */
    String unverifiedUserId = "";
    /**
     * These four fields are written by isValid and read later by getParams in serviceLogin, so
     * isValid must run before each login request.
     */
    String mobileNo = "";
    String gcmToken="";
    String deviceId="";
    private String user_pass="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // The status bar colour can only be set from Lollipop on; the translucent flag is cleared
        // and the bar-background flag added so the colour takes effect.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        init();

    }

    /**
     * Must run after setContentView, otherwise findViewById finds no views and the listener calls
     * fail.
     */
    private void init() {
        activity=this;
        progressDialog = new ProgressDialog(this);
        registerButton = (Button) findViewById(R.id.btn_register_now);
        forgotPasswordText = (TextView) findViewById(R.id.tv_forgot_password);
        emailInput = (EditText) findViewById(R.id.et_email);
        passwordInput = (EditText) findViewById(R.id.et_userpass);
        loginButton = (Button) findViewById(R.id.button_login);
        loginButton.setOnClickListener(this);
        forgotPasswordText.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    /**
     * Posts the login form to WebServiceConstants.URL plus LOGIN, relying on isValid having just
     * filled mobileNo, user_pass, gcmToken and deviceId.
     */
    private void serviceLogin() {
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        StringRequest request = new StringRequest(com.android.volley.Request.Method.POST, WebServiceConstants.URL + WebServiceConstants.LOGIN, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();

                // The reply is wrapped in a Message and queued to _handlerLogin, so parsing runs
                // in a later pass of the main looper rather than inside the listener.
                Message message = new Message();
                message.obj = response;
                _handlerLogin.sendMessage(message);

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On any Volley error, timeout included, the spinner closes and a generic toast
                // appears; the inputs are kept so the user can tap login again.
                progressDialog.dismiss();
                MDToast.makeText(LoginActivity.this, "Something went wrong!", MDToast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Built when Volley encodes the body, so it sends whatever the fields hold at that
                // moment; a null token is sent as an empty string.
                Map<String, String> params = new HashMap<String, String>();

                params.put("mobileno", mobileNo);
                params.put("password", user_pass);
                params.put("gcm", gcmToken == null ? "" : gcmToken);
                params.put("device_id", deviceId);
                return params;
            }
        };
        // Timeout of 500000 ms with at most one retry.
        request.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        // The queue is obtained from CommonUtility rather than created for each call.
        RequestQueue requestQueue = CommonUtility.getRequestQueue(getApplicationContext());
        requestQueue.add(request);
    }

    /**
     * Sends only the number typed in the dialog; the reply is handed to _handlerForgotPassword.
     */
    private void serviceForgotPassword(final String mobileNumber) {
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        StringRequest requestForgot = new StringRequest(com.android.volley.Request.Method.POST, WebServiceConstants.URL + WebServiceConstants.FORGOTPASSWORD, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

                // No view may hold focus once the dialog is gone, so the keyboard is hidden only
                // when getCurrentFocus returns a view.
                if (activity.getCurrentFocus() != null)
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
                Message message = new Message();
                message.obj = response;
                _handlerForgotPassword.sendMessage(message);
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                MDToast.makeText(LoginActivity.this, "Something went wrong!", MDToast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("mobileno", mobileNumber);
                return params;
            }
        };
        requestForgot.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        RequestQueue requestQueue = CommonUtility.getRequestQueue(getApplicationContext());
        requestQueue.add(requestForgot);
    }

    @SuppressLint("HandlerLeak")
    private Handler _handlerForgotPassword = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String jsonData = msg.obj.toString();
            Log.e("FORGOT RES", jsonData);
            if (jsonData != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");

                    if (status.equalsIgnoreCase("1")) {
                        MDToast.makeText(LoginActivity.this, message, MDToast.LENGTH_SHORT).show();
                    } else {
                        MDToast.makeText(LoginActivity.this, message, MDToast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Log.d("JSONEXEPTION ", "handleMessage: ");
                }
            }
        }
    };

    /**
     * Each call inflates a fresh layout and creates a new dialog, so the listeners below always
     * act on the dialog shown by this call.
     */
    public void forgotPassDialog() {
        dialogBuilder = new AlertDialog.Builder(this);
        final View alertDailogView = getLayoutInflater().inflate(R.layout.dialog_forgotpass, null);
        dialogCancelButton = (Button) alertDailogView.findViewById(R.id.btn_dialog_cancle);
        dialogSubmitButton = (Button) alertDailogView.findViewById(R.id.btn_dialog_submit);
        dialogUserIdInput = (EditText) alertDailogView.findViewById(R.id.et_dialog_userid);
        dialogBuilder.setView(alertDailogView);
        dialog = dialogBuilder.create();
        dialogSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mobileNumber = dialogUserIdInput.getText().toString();
                // With no network a toast appears and the dialog stays open for another try; it is
                // dismissed only after the request is queued.
                if (NetworkAvailablity.checkNetworkStatus(LoginActivity.this)) {
                    if (mobileNumber != null) {
                        serviceForgotPassword(mobileNumber);
                        dialog.dismiss();
                    }
                } else {
                    MDToast.makeText(LoginActivity.this, "No internet connection...", MDToast.LENGTH_SHORT).show();
                }
            }
        });
        dialogCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
        overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
    }

    @SuppressLint("HardwareIds")
    public boolean isValid() {
        mobileNo = emailInput.getText().toString();
        user_pass = passwordInput.getText().toString();
        gcmToken= FirebaseInstanceId.getInstance().getToken();
        deviceId= Settings.Secure.getString(getApplicationContext().getContentResolver(),Settings.Secure.ANDROID_ID);

        if (mobileNo.length()==0||mobileNo==null||mobileNo.equalsIgnoreCase("")){
        emailInput.setError("Field cannot be empty");
            return false;
        }else if (user_pass.length()==0||user_pass==null||user_pass.equalsIgnoreCase("")){
            passwordInput.setError("Please enter password");
            return false;
        }else if (user_pass.length()<6){
            passwordInput.setError("please enter valid password");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        // All three ids handled here were registered in init.
        switch (view.getId()) {
            case R.id.button_login:
                // Validation runs first, so an invalid form neither checks the network nor sends a
                // request.
                if (isValid()) {
                    boolean isNetAvailable = NetworkAvailablity.checkNetworkStatus(LoginActivity.this);
                    if (isNetAvailable) {
                        serviceLogin();
                    } else {
                        MDToast.makeText(LoginActivity.this, "No internet connection.", MDToast.LENGTH_SHORT,MDToast.TYPE_INFO).show();
                    }
                }
                break;
            case R.id.tv_forgot_password:
                forgotPassDialog();
                break;
            case R.id.btn_register_now:
                // SignupActivity is started without finishing this one, so Back returns to the
                // login form.
                startActivity(new Intent(LoginActivity.this, SignupActivity.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler _handlerLogin = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String jsonData = msg.obj.toString();
            // The response carries the user's password, so only its size is logged
            Log.e("Login Response", "length: " + jsonData.length());
            if (jsonData != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equalsIgnoreCase("1")) {
                        JSONObject loginResponse = jsonObject.getJSONObject("data");
                        // wishlist_count comes from the top-level object, not from data.
                        CommonUtility.setGlobalString(LoginActivity.this, "wishlist", jsonObject.getString("wishlist_count"));
                        CommonUtility.setGlobalString(LoginActivity.this, "user_type", loginResponse.getString("user_type"));
                        CommonUtility.setGlobalString(LoginActivity.this, "referral_code", loginResponse.getString("referral_code"));
                        CommonUtility.setGlobalString(LoginActivity.this, "name", loginResponse.getString("name"));
                        CommonUtility.setGlobalString(LoginActivity.this, "username", loginResponse.getString("username"));
                        CommonUtility.setGlobalString(LoginActivity.this, "phone", loginResponse.getString("phone"));
                        CommonUtility.setGlobalString(LoginActivity.this, "userid", loginResponse.getString("id"));
                        CommonUtility.setGlobalString(LoginActivity.this, "status", loginResponse.getString("status"));
                        CommonUtility.setGlobalString(LoginActivity.this, "verify", loginResponse.getString("verify"));
                        CommonUtility.setGlobalString(LoginActivity.this, "address", loginResponse.getString("address"));
                        CommonUtility.setGlobalString(LoginActivity.this, "email", loginResponse.getString("email"));
                        CommonUtility.setGlobalString(LoginActivity.this, "city", loginResponse.getString("city"));
                        CommonUtility.setGlobalString(LoginActivity.this, "state", loginResponse.getString("state"));
                        CommonUtility.setGlobalString(LoginActivity.this, "zip_code", loginResponse.getString("zip_code"));
                        CommonUtility.setGlobalString(LoginActivity.this, "image", loginResponse.getString("image"));
                        // A caller waiting for a result resumes with RESULT_OK instead of being
                        // replaced by MainActivity.
                        if (Constants.MoveTo.equalsIgnoreCase("detail")){
                            setResult(RESULT_OK);
                            finish();
                        }else {
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                            finish();
                        }
                    } else if (status.equalsIgnoreCase("0")) {
                        Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                        // Status "0" still needs a data object with an id; without one the
                        // JSONException below stops the move to OtpActivity.
                        JSONObject loginResponse = jsonObject.getJSONObject("data");
                        unverifiedUserId = loginResponse.getString("id");
                        CommonUtility.setGlobalString(LoginActivity.this, "userid", unverifiedUserId);
                        MDToast.makeText(getApplicationContext(), message, 3).show();
                        startActivity(new Intent(LoginActivity.this, OtpActivity.class));
                        overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                        finish();
                    } else if (status.equalsIgnoreCase("2")) {
                        MDToast.makeText(getApplicationContext(), message, 3).show();
                    }
                } catch (JSONException e) {
                    Log.d("JSONEXEPTION ", "handleMessage: "+e);
                }
            }
        }
    };
}
