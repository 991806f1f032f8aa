/*
 * Collects the old, new and confirmed passwords and checks them locally in isValid. Only if they
 * pass and the device is online does it post the stored user id with the old and new passwords.
 * isValid saves the texts in fields because getParams reads them later, when Volley builds the
 * request body. A ProgressDialog covers the request. The JSON answer goes through a Handler, which
 * shows the server's message and closes the screen on status "1".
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
 * Changes the signed-in user's password. The old password is checked by the server; the new one
 * must pass the sign-up length rule and match its confirmation.
 */
public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener {

    Toolbar toolbar;
    TextView titleView;
    EditText oldPasswordInput, newPasswordInput, confirmPasswordInput;
    Button changeButton;
    ProgressDialog progressDialog;
    /**
     * isValid fills these from the inputs and getParams reads them, so isValid must run before
     * every request.
     */
    String userId = "", oldPassword = "", newPassword = "", confirmPassword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.toolbartitle);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleView.setText("Change Password");
        init();
    }

    private void init() {
        progressDialog = new ProgressDialog(this);
        oldPasswordInput = (EditText) findViewById(R.id.et_old_password);
        newPasswordInput = (EditText) findViewById(R.id.et_new_password);
        confirmPasswordInput = (EditText) findViewById(R.id.et_confirm_password);
        changeButton = (Button) findViewById(R.id.btn_change_password);
        // The activity itself is the listener; onClick checks the view id, so only this button
        // triggers anything.
        changeButton.setOnClickListener(this);
        // Read once here and sent as the userid field.
        userId = CommonUtility.getGlobalString(this, "userid");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_change_password) {
            // Validation runs before the network check, so input errors show up even when offline.
            if (isValid()) {
                if (NetworkAvailablity.checkNetworkStatus(ChangePasswordActivity.this)) {
                    serviceChangePassword();
                } else {
                    MDToast.makeText(ChangePasswordActivity.this, "No internet connection", MDToast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Stops at the first failing check. The new password needs at least 6 characters, as at
     * sign-up.
     */
    private boolean isValid() {
        // The texts are taken as typed, without trimming: spaces count toward the length and must
        // match exactly.
        oldPassword = oldPasswordInput.getText().toString();
        newPassword = newPasswordInput.getText().toString();
        confirmPassword = confirmPasswordInput.getText().toString();

        if (oldPassword.length() == 0) {
            oldPasswordInput.setError("Please enter old password");
            MDToast.makeText(this, "Please enter old password", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
            return false;
        }
        if (newPassword.length() == 0) {
            newPasswordInput.setError("Please enter new password");
            MDToast.makeText(this, "Please enter new password", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
            return false;
        }
        // Example: "12345" passes the empty check but fails here with length 5, while "123456"
        // passes.
        if (newPassword.length() < 6) {
            newPasswordInput.setError("Please enter 6 digit password");
            MDToast.makeText(this, "Please enter 6 digit password", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
            return false;
        }
        if (confirmPassword.length() == 0) {
            confirmPasswordInput.setError("Please confirm new password");
            MDToast.makeText(this, "Please confirm new password", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
            return false;
        }
        // Compared with case counted and after the length check, so a too-short new password is
        // reported before any mismatch.
        if (!confirmPassword.equals(newPassword)) {
            confirmPasswordInput.setError("Passwords do not match");
            MDToast.makeText(this, "Passwords do not match", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
            return false;
        }
        return true;
    }

    private void serviceChangePassword() {
        // Shown before the request is queued; both listeners dismiss it.
        progressDialog.setMessage("Please wait..");
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, WebServiceConstants.URL + WebServiceConstants.CHANGE_PASSWORD,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        Message message = new Message();
                        message.obj = response;
                        // The handler parses the answer after this callback returns.
                        _handlerChangePassword.sendMessage(message);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
                // Network-level failures get only a generic message. The dialog is already gone
                // and the inputs are kept, so the user can press the button again.
                MDToast.makeText(ChangePasswordActivity.this, "Something went wrong!", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Built when Volley asks for the body, from the fields set by the last isValid.
                // The confirmation is never sent.
                Map<String, String> map = new HashMap<>();
                map.put("userid", userId);
                map.put("old_password", oldPassword);
                map.put("new_password", newPassword);
                return map;
            }
        };
        // Initial timeout of 500000 ms (about 8 minutes), with Volley's default retries and
        // backoff.
        request.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = CommonUtility.getRequestQueue(ChangePasswordActivity.this);
        requestQueue.add(request);
    }

    /**
     * Status "1" shows the server's message as a success and closes the screen. Any other status
     * shows the message as an error and keeps the typed fields for another try.
     */
    @SuppressLint("HandlerLeak")
    private Handler _handlerChangePassword = new Handler() {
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
                        MDToast.makeText(ChangePasswordActivity.this, msg, MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS).show();
                        finish();
                    } else {
                        // e.g. "Old password is incorrect"
                        MDToast.makeText(ChangePasswordActivity.this, msg, MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                    }
                } catch (JSONException e) {
                    // A malformed answer is only logged; the user sees no message and stays on the
                    // form.
                    Log.d("JSONEXEPTION ", "handleMessage: " + e);
                }
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is handled the same way as the system Back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so that a dialog still showing when the activity is destroyed is not left
        // attached to its window.
        progressDialog.dismiss();
    }
}
