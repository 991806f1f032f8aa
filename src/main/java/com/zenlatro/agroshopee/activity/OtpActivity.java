/*
 * Verifies a one-time code for the stored user and, on success, caches the returned profile and
 * moves on to the next screen. The code can arrive in two ways. It can be typed in and sent with
 * the verify button, or it can come as a local broadcast with action "otp" while the screen is
 * resumed, which fills the input and submits at once. Both paths call serviceMatches, which posts
 * the code and the "userid" value through Volley and passes the raw reply to _handlerVerifyOtp for
 * parsing, caching and navigation. The resend link opens a dialog that posts a mobile number, and
 * _handlerResendOtp reports the reply.
 */
package com.zenlatro.agroshopee.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valdesekamdem.library.mdtoast.MDToast;
import com.zenlatro.agroshopee.R;
import com.zenlatro.agroshopee.services.WebServiceConstants;
import com.zenlatro.agroshopee.util.CommonUtility;
import com.zenlatro.agroshopee.util.Constants;
import com.zenlatro.agroshopee.util.NetworkAvailablity;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class OtpActivity extends AppCompatActivity implements View.OnClickListener {
    Button verifyButton, cancelButton, submitButton;
    EditText otpInput, mobileInput;
    TextView resendOtpText;
    /**
     * otp and userId hold the values last submitted. serverUserId, userType and the fields on the
     * next line are overwritten from the "data" object of a successful verification.
     */
    String otp="", userId="",serverUserId="", userType="";
    /**
     * This status field is shadowed by the handler's local status variable, which is why the
     * handler writes it as OtpActivity.this.status.
     */
    String username="",password="",phone="",address="",status="",verify="";
    AlertDialog dialog;
    AlertDialog.Builder dialogBuilder;
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        init();
    }

    @Override
    protected void onResume() {
        // Registering here and unregistering in onPause keep the pair balanced, so an auto-filled
        // code is acted on only while this screen is in the foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("otp"));
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    private void init() {
        // progressDialog is shared by the verify and resend requests, so it must exist before
        // either can be started from a click or the receiver.
        progressDialog=new ProgressDialog(this);
        verifyButton=(Button)findViewById(R.id.btn_otp_varification);
        otpInput=(EditText)findViewById(R.id.et_otp);
        resendOtpText=(TextView)findViewById(R.id.tv_resendOTP);
        verifyButton.setOnClickListener(this);
        resendOtpText.setOnClickListener(this);
    }

    /**
     * The parameters are final because the anonymous request reads them later in getParams, when
     * Volley builds the form body with the fields "otp" and "userid".
     */
    private void serviceMatches(final String otp, final String userId) {
        progressDialog.setMessage("Loading.....");
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,WebServiceConstants.URL+WebServiceConstants.OTPCONFIRMATION,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        // Only the raw string is forwarded here. Parsing, caching and screen
                        // changes all happen in _handlerVerifyOtp.
                        Message msg = new Message();
                        msg.obj = response;
                        _handlerVerifyOtp.sendMessage(msg);
                        }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
                // On a network or server error the user stays on this screen with the input intact
                // and can press verify again.
                MDToast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                }
        }) {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("otp", otp);
                params.put("userid", userId);
                return params;
            }
        };
        // The arguments are a 500000 ms initial timeout, one retry and a backoff multiplier of
        // 1.0. Volley adds timeout times multiplier before the retry, so the second attempt may
        // wait up to 1,000,000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        // The request goes into the queue held by CommonUtility rather than a queue owned by this
        // activity.
        CommonUtility.getRequestQueue(getApplicationContext()).add(stringRequest);

    }
    private Handler _handlerVerifyOtp = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String response = msg.obj.toString();
            if (response!=null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // Status "1" means verified. Status "0" shows the server's message and keeps
                    // the user here. Any other value does nothing visible, and the progress dialog
                    // has already been dismissed.
                    if (status.equalsIgnoreCase("1")) {
                        // Every listed key under "data" must be present, because getString throws
                        // on a missing key. The throw jumps to the catch after earlier fields are
                        // already assigned or stored, so a partial profile can remain.
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        username=jsonObject1.getString("username");
                        password=jsonObject1.getString("password");
                        phone=jsonObject1.getString("phone");
                        serverUserId=jsonObject1.getString("id");
                        OtpActivity.this.status=jsonObject1.getString("status");
                        verify=jsonObject1.getString("verify");
                        address=jsonObject1.getString("address");
                        userType=jsonObject1.getString("user_type");

                        // These keys are shared through CommonUtility's global store. For example,
                        // PaymentModeActivity reads "userid", "phone" and "user_type" from it.
                        CommonUtility.setGlobalString(OtpActivity.this, "username", jsonObject1.getString("username"));
                        CommonUtility.setGlobalString(OtpActivity.this, "phone", jsonObject1.getString("phone"));
                        CommonUtility.setGlobalString(OtpActivity.this, "userid", jsonObject1.getString("id"));
                        CommonUtility.setGlobalString(OtpActivity.this, "status", jsonObject1.getString("status"));
                        CommonUtility.setGlobalString(OtpActivity.this, "verify", jsonObject1.getString("verify"));
                        CommonUtility.setGlobalString(OtpActivity.this, "address", jsonObject1.getString("address"));
                        CommonUtility.setGlobalString(OtpActivity.this, "email", jsonObject1.getString("email"));
                        CommonUtility.setGlobalString(OtpActivity.this, "city", jsonObject1.getString("city"));
                        CommonUtility.setGlobalString(OtpActivity.this, "state", jsonObject1.getString("state"));
                        CommonUtility.setGlobalString(OtpActivity.this,"zip_code",jsonObject1.getString("zip_code"));
                        CommonUtility.setGlobalString(OtpActivity.this,"image",jsonObject1.getString("image"));
                        CommonUtility.setGlobalString(OtpActivity.this,"user_type",jsonObject1.getString("user_type"));

                        // Constants.MoveTo is compared ignoring case. "detail" returns to product
                        // details without a toast, and any other value shows the message and opens
                        // the main screen. In both cases finish() removes this screen from the
                        // back stack.
                        if (Constants.MoveTo.equalsIgnoreCase("detail")){
                            startActivity(new Intent(OtpActivity.this,ProductDetailsActivity.class));
                            finish();
                        }else{
                            MDToast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(OtpActivity.this,MainActivity.class));
                            finish();
                        }
                    } else if (status.equalsIgnoreCase("0")) {
                        MDToast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged, so the user sees no message.
                    Log.d("JSONEXEPTION ", "handleMessage: ");
                }
            }

        }
    };
    public boolean isValidEmail(String email)
    {
        String Regex = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(Regex);
        return pattern.matcher(email).matches();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.btn_otp_varification:
                {
                    // The input is read as typed, without trimming. A code made only of spaces
                    // therefore passes the empty check below.
                    otp = otpInput.getText().toString();
                    // The user id is not held in a field between screens. It is read from the
                    // global store each time, so it reflects whatever was stored under "userid"
                    // last.
                    userId=CommonUtility.getGlobalString(OtpActivity.this,"userid");
                if (NetworkAvailablity.checkNetworkStatus(this)) {
                    if(!otp.isEmpty()) {
                        serviceMatches(otp,userId);
                    }else {
                        MDToast.makeText(getApplicationContext(), "Please Enter Otp", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    MDToast.makeText(this, "No internet connection...", Toast.LENGTH_SHORT).show();
                }
            }
                    break;
            case R.id.tv_resendOTP:
            {
                resendOtpDialog();
            }
            break;
    }
    }

    /**
     * A new dialog is built on every tap, and cancelButton, submitButton and mobileInput are
     * rebound to that dialog's views each time.
     */
    public void resendOtpDialog() {
        dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.alert_resend_otp, null);
        cancelButton = (Button) dialogView.findViewById(R.id.btn_dialog_cancle);
        submitButton=(Button)dialogView.findViewById(R.id.btn_dialog_submit);
        mobileInput=(EditText)dialogView.findViewById(R.id.et_dialog_mobilenumber);
        dialogBuilder.setView(dialogView);
        dialog = dialogBuilder.create();
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is sent exactly as typed, including an empty string. The dialog
                // closes right away, and the progress dialog covers the wait.
                String mobileNo=mobileInput.getText().toString();
                serviceResendOtp(mobileNo);
                dialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void serviceResendOtp(final String mobileNo) {
        progressDialog.setMessage("Loading.....");
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebServiceConstants.URL + WebServiceConstants.RESENDOTP,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        Message msg=new Message();
                        msg.obj=response;
                        _handlerResendOtp.sendMessage(msg);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
                MDToast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobileno", mobileNo);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        CommonUtility.getRequestQueue(getApplicationContext()).add(stringRequest);
    }

    /**
     * Status "1" shows the fixed text "You are Verified" instead of the server's message. Status
     * "0" shows the server's message, and other values show nothing.
     */
    private Handler _handlerResendOtp = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String response = msg.obj.toString();
            if (response!=null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equalsIgnoreCase("1")) {
                        MDToast.makeText(OtpActivity.this, "You are Verified", Toast.LENGTH_SHORT).show();
                        } else if (status.equalsIgnoreCase("0")) {
                        MDToast.makeText(OtpActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                } catch (JSONException e) {
                    Log.d("JSONEXEPTION ", "handleMessage: ");
                }
            }
        }
    };

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registered in onResume passes only the action "otp", so this check
            // matches every intent delivered here.
            if (intent.getAction().equalsIgnoreCase("otp")) {
                // The whole "message" extra is treated as the code. Unlike the button path, no
                // network check or empty check runs before submitting.
                final String message = intent.getStringExtra("message");
                otpInput.setText(message);
                // The code is read back from the field so the value sent matches what is shown. A
                // null extra displays as empty and is sent as "".
                otp = otpInput.getText().toString();
                userId = CommonUtility.getGlobalString(OtpActivity.this, "userid");
                serviceMatches(otp, userId);
            }
        }
    };
}
