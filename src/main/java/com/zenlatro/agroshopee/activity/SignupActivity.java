/*
 * Collects sign-up details, checks them on the device, and posts them with device data to the
 * signup web service, then sends the new user to OTP entry. A click on the signup button runs
 * isValid, which copies the field text, the Firebase token and the Android ID into instance
 * fields. serviceMatches then builds a Volley form POST whose getParams reads those same fields,
 * so validation must run first. The response passes through _handler on the main thread; a status
 * of "1" stores the returned user id and closes this screen and earlier ones.
 */
package com.zenlatro.agroshopee.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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
import com.google.firebase.iid.FirebaseInstanceId;
import com.valdesekamdem.library.mdtoast.MDToast;
import com.zenlatro.agroshopee.R;
import com.zenlatro.agroshopee.services.WebServiceConstants;
import com.zenlatro.agroshopee.util.CommonUtility;
import com.zenlatro.agroshopee.util.Constants;
import com.zenlatro.agroshopee.util.NetworkAvailablity;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SignupActivity extends AppCompatActivity implements View.OnClickListener {
    private Typeface custom_font_bold;
    private Typeface custom_font_light;
    TextView signinText;
    Button signupButton;
    EditText usernameField, passwordField, fullNameField, mobileField;
    EditText emailField, referralCodeField;
    ProgressDialog progressDialog;
    /**
     * isValid fills these and getParams reads them later; deviceVersion and deviceType never
     * change and go out with every request.
     */
    String userName = "", password = "", mobileNumber = "", fcmToken = "",
            deviceVersion = "1", deviceType = "android", deviceId = "";
    String referralCode = "", emailAddress = "";
    String fullName;
    private Toolbar tb;

    /**
     * The lookaheads require at least one digit, one uppercase letter, one of @#$%^&+=!, no
     * whitespace anywhere, and four or more characters in total. For example, "Ab1@" matches,
     * while "ab1@" fails because it has no uppercase letter.
     */
    public static boolean isValidPassword(final String password) {
        Pattern pattern;
        Matcher matcher;
        final String PASSWORD_PATTERN = "^(?=.*[0-9])(?=.*[A-Z])(?=.*[@#$%^&+=!])(?=\\S+$).{4,}$";
        pattern = Pattern.compile(PASSWORD_PATTERN);
        matcher = pattern.matcher(password);
        return matcher.matches();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before setContentView adds content, so these two
        // calls stay at the top.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        // On API 21 and up the app draws the status bar in the primary colour; the translucent
        // flag is cleared so that setStatusBarColor takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        tb = findViewById(R.id.toolbar);
        setSupportActionBar(tb);
        // getSupportActionBar returns the toolbar only after setSupportActionBar, so these calls
        // must come after it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // init attaches this activity as the click listener for the signup button and the sign-in
        // link, so clicks reach onClick only after it has run.
        init();
        permisssion();
    }

    /**
     * Initialize the component
     */
    private void init() {

        progressDialog = new ProgressDialog(this);
        signinText = findViewById(R.id.tv_signin);
        usernameField = findViewById(R.id.et_name);
        fullNameField = findViewById(R.id.et_fullname);
        passwordField = findViewById(R.id.et_password);
        mobileField = findViewById(R.id.et_mobile);
        emailField = findViewById(R.id.et_email);
        referralCodeField = findViewById(R.id.et_referalcode);
        progressDialog = new ProgressDialog(this);
        signupButton = findViewById(R.id.button_signup);
        signupButton.setOnClickListener(this);
        signinText.setOnClickListener(this);
    }

    /**
     * Permission dynamically
     */
    private void permisssion() {

        // READ_SMS is requested under request code 1 only when it is not yet granted; on a device
        // that has already granted it, no prompt appears.
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(SignupActivity.this,
                    Manifest.permission.READ_SMS)) {


                ActivityCompat.requestPermissions(SignupActivity.this,
                        new String[]{Manifest.permission.READ_SMS}, 1);


            } else {
                ActivityCompat.requestPermissions(SignupActivity.this,
                        new String[]{Manifest.permission.READ_SMS},
                        1);
            }
        }

    }

    /**
     * Handle back button click
     *
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow arrives as android.R.id.home and is treated as a back press; every
        // other item falls through to the framework.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_signup:
                // Validation runs first and also fills the request fields. The network is checked
                // only if it passes, so an offline tap shows a toast and sends nothing.
                if (isValid()) {
                    if (NetworkAvailablity.checkNetworkStatus(SignupActivity.this)) {
                        serviceMatches();
                    } else {
                        MDToast.makeText(SignupActivity.this, "No internet connection.", MDToast.LENGTH_SHORT, MDToast.TYPE_INFO).show();
                    }
                }
                break;
            case R.id.tv_signin:
                // Going to the login screen finishes this activity so it is not left on the back
                // stack.
                startActivity(new Intent(SignupActivity.this, LoginFirstScreen.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                finish();
                break;

        }
    }

    /**
     * Validation validate the edit text
     *
     * @return
     */
    private boolean isValid() {
        // Each call reads every input again, plus the current FCM token and Android ID, into
        // fields; getParams later sends whatever the last check stored.
        fullName = fullNameField.getText().toString();
        userName = usernameField.getText().toString();
        password = passwordField.getText().toString();
        mobileNumber = mobileField.getText().toString();
        emailAddress = emailField.getText().toString();
        referralCode = referralCodeField.getText().toString();
        fcmToken = FirebaseInstanceId.getInstance().getToken();
        deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Checks stop at the first failure, which sets an error on that one field and returns
        // false. The user therefore sees one problem at a time, in this order: full name, user
        // name, email, password, mobile.
        if (fullName.length() == 0 || fullName == null || fullName.equalsIgnoreCase("")) {
            fullNameField.setError("Please enter full name");
            return false;

        } else if (validateLetters(fullName)) {
            // validateLetters is true for a name made only of letters, so "Abc" is rejected here.
            // "Abc Def" passes on because its space falls outside the pattern's character class.
            fullNameField.setError("Please enter full name with space.");
            return false;
        } else if (userName.length() == 0 || userName == null || userName.equalsIgnoreCase("")) {
            usernameField.setError("Please enter user name");
            return false;
        } else if (userName.contains(" ")) {
            // Any space in the user name is rejected; other whitespace, such as a tab, is not
            // checked here.
            usernameField.setError("Please enter user name without space");
            return false;
        } else if (!emailField.getText().toString().equals("") && !isValidEmail(emailAddress)) {
            // Email is optional: an empty field skips the pattern check and is sent as an empty
            // string.
            emailField.setError("Please enter valid email id");
            return false;
        } else if (password.length() == 0 || password == null || password.equalsIgnoreCase("")) {
            passwordField.setError("Please enter password");
            return false;
        } else if (password.length() < 6) {
            // Only length is checked here, so any six or more characters pass, for example
            // "abcdef".
            passwordField.setError("Please enter 6 digit password");
            return false;
        } else if (mobileNumber.length() == 0 || mobileNumber == null || mobileNumber.equalsIgnoreCase("")) {
            mobileField.setError("Please enter mobile number");
            return false;
        } else if (mobileNumber.length() < 10) {
            // Only a minimum of ten characters is enforced: "98765" fails here, and longer strings
            // are not checked further.
            mobileField.setError("Please enter valid mobile number");
            return false;
        }


        return true;
    }

    /**
     * SignUp api to signup new user
     */
    private void serviceMatches() {

        // The message is set before show so it appears at once; the dialog stays up until one of
        // the two listeners dismisses it.
        progressDialog.setMessage("Please wait..");
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST,
                WebServiceConstants.URL + WebServiceConstants.SIGNUP, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                Message msg = new Message();
                msg.obj = response;
                // The raw body is not parsed here but handed to _handler as msg.obj, and
                // handleMessage parses it on the main thread.
                _handler.sendMessage(msg);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the dialog closes and the user is told the sign up did not go through.
                progressDialog.dismiss();
                MDToast.makeText(SignupActivity.this, "Something went wrong!", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
            }

        }) {
            // Volley calls getParams when it builds the form-encoded body, after serviceMatches
            // has returned, so every field read here must already hold the value set by isValid.
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> MyData = new HashMap<>();
                MyData.put("fullname", fullName);
                MyData.put("username", userName);
                MyData.put("mobileno", mobileNumber);
                MyData.put("password", password);
                MyData.put("referral_code", referralCode);
                MyData.put("email", emailAddress);
                // A null token, as happens before Firebase has issued one, is sent as an empty
                // string.
                MyData.put("gcmid", fcmToken == null ? "" : fcmToken);
                MyData.put("devicetype", deviceType);
                MyData.put("deviceversion", deviceVersion);
                MyData.put("device_id", deviceId);
                return MyData;
            }
        };
        // Each attempt may wait 500000 ms (500 s) for a reply, and one retry follows a timeout.
        // The 1.0 multiplier keeps the second attempt at 500 s too, so a silent server can keep
        // the dialog up for about 1000 s.
        request.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));

        RequestQueue requestQueue = CommonUtility.getRequestQueue(
                getApplicationContext());
        requestQueue.add(request);


    }

    /**
     * handle the response
     */
    @SuppressLint("HandlerLeak")
    private Handler _handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj holds the response string that onResponse put there.
            String strResponse = msg.obj.toString();
            Log.e("Sign Up response ", strResponse);

            if (strResponse != null) {
                try {
                    JSONObject object = new JSONObject(strResponse);
                    // Both "status" and "message" must be present. A missing key throws
                    // JSONException, which is only logged; the dialog has already closed and the
                    // user gets no message.
                    String status = object.getString("status");
                    String msg_user = object.getString("message");
                    // Status "1" means success: the user id is saved under "userid" in app-wide
                    // storage and also passed to OtpActivity as the "userId" extra.
                    if (status.equalsIgnoreCase("1")) {
                        String userId = object.getString("userid");
                        CommonUtility.setGlobalString(SignupActivity.this, "userid", userId);
                        MDToast.makeText(SignupActivity.this, msg_user, MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS).show();

                        Intent i = new Intent(SignupActivity.this, OtpActivity.class);
                        i.putExtra("userId", userId);
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                        // The login screen, reached through its static activity field, is closed
                        // along with this one. When Constants.MoveTo is "detail", the product
                        // details screen is closed too, so leaving OTP entry does not return to
                        // them.
                        LoginActivity.activity.finish();
                        if (Constants.MoveTo.equalsIgnoreCase("detail"))
                            ProductDetailsActivity.activity.finish();
                        finish();

                    } else {
                        // Any other status shows the server's message as an error and leaves the
                        // form filled in for another try.
                        MDToast.makeText(SignupActivity.this, msg_user, MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();

                    }

                } catch (JSONException e) {
                    Log.d("JSONEXEPTION ", "handleMessage: " + e);
                }
            }


        }
    };

    /**
     * validate email pattern
     *
     * @param email
     * @return
     */
    public boolean isValidEmail(String email) {
        // The local part allows letters, digits, underscore and hyphen in dot-separated pieces.
        // The domain allows letters and digits in dot-separated labels and must end in a dot
        // followed by two or more letters, so a domain with no dot fails.
        final String EMAIL_ADDRESS_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern emailAddressPattern = Pattern.compile(EMAIL_ADDRESS_PATTERN);
        return emailAddressPattern.matcher(email).matches();
    }

    /**
     * Validate full name
     *
     * @param input
     * @return
     */
    public static boolean validateLetters(String input) {
        // With both anchors, find succeeds only when the whole input matches, so the result is
        // true for text made only of letters (in either case) and false once a space or digit
        // appears.
        String regex = "^[a-zA-Z\\\\s]*$";
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(input);
        return matcher.find();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here stops a dialog that is still showing, for example while a request is in
        // flight, from leaking the destroyed activity's window.
        progressDialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
