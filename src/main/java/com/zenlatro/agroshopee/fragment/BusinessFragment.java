/*
 * Collects a business enquiry from form fields and posts it to the server's businessWithus
 * endpoint. A submit click first checks connectivity, then isValid copies every input into string
 * fields and checks them in order, and only if all pass does serviceBusiness queue a form-encoded
 * POST built from those fields. A progress dialog covers the request; on a status of "1" the form
 * is cleared and the server's message shown as success, otherwise that message is shown as an
 * error.
 */
package com.zenlatro.agroshopee.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valdesekamdem.library.mdtoast.MDToast;
import com.zenlatro.agroshopee.util.CommonUtility;
import com.zenlatro.agroshopee.R;
import com.zenlatro.agroshopee.util.NetworkAvailablity;
import com.zenlatro.agroshopee.services.WebServiceConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class BusinessFragment extends Fragment implements View.OnClickListener {

    View rootView;
    EditText nameInput, emailInput, mobileInput, addressInput, cityInput, stateInput, firmNameInput, gstNoInput;
    Button submitButton;
    RelativeLayout mainLayout;
    ProgressDialog progressDialog;
    /**
     * Written by isValid on each submit and read later by getParams, so they must be filled before
     * the request is queued.
     */
    String proprietorName, mobile, email, firmAddress, city, state, firmName, gstNo;

    public BusinessFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_business, container, false);
        init(rootView);
        // listner uses submitButton, which init assigns, so init must run first.
        listner();
        return rootView;
    }

    private void listner() {
        submitButton.setOnClickListener(this);
    }

    private void init(View view) {

        // Created once per view and reused by each request; both request callbacks dismiss it.
        progressDialog = new ProgressDialog(getActivity());
        mainLayout = (RelativeLayout) view.findViewById(R.id.rel_main);
        nameInput = (EditText) view.findViewById(R.id.et_name);
        gstNoInput = (EditText) view.findViewById(R.id.et_gstno);
        emailInput = (EditText) view.findViewById(R.id.et_email);
        mobileInput = (EditText) view.findViewById(R.id.et_mobile);
        addressInput = (EditText) view.findViewById(R.id.et_address);
        cityInput = (EditText) view.findViewById(R.id.et_city);
        stateInput = (EditText) view.findViewById(R.id.et_state);
        firmNameInput = (EditText) view.findViewById(R.id.et_firmname);
        submitButton = (Button) view.findViewById(R.id.btn_submit);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_submit:

                // Offline submits show only the connection toast; validation and the request are
                // both skipped.
                if (NetworkAvailablity.checkNetworkStatus(getActivity())) {

                    if (isValid()) {
                        serviceBusiness();
                    }
                } else {
                    MDToast.makeText(getActivity(), "No Internet connection", 3).show();
                }


                break;

        }

    }

    private void serviceBusiness() {

        progressDialog.setMessage("Please wait..");
        // Shown before queueing; the success and error callbacks each dismiss it, even when the
        // fragment is already detached.
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                WebServiceConstants.URL + "businessWithus", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                // The response can arrive after the fragment is detached; with no activity the
                // field updates and toasts are skipped.
                if (getActivity() == null) return;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String statusRes = jsonObject.getString("status");
                    String messageRes = jsonObject.getString("message");

                    // Status is compared as text; any value other than "1" shows the server's
                    // message as an error. A response lacking status or message goes to the catch
                    // and shows nothing.
                    if (statusRes.equalsIgnoreCase("1")) {

                        // Clears all eight inputs so the next enquiry starts from an empty form;
                        // the copied string fields keep their values.
                        nameInput.setText("");
                        emailInput.setText("");
                        mobileInput.setText("");
                        addressInput.setText("");
                        cityInput.setText("");
                        stateInput.setText("");
                        firmNameInput.setText("");
                        gstNoInput.setText("");


                        MDToast.makeText(getActivity(), messageRes, MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS).show();

                    } else {
                        MDToast.makeText(getActivity(), messageRes, MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                    }
                } catch (JSONException e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                if (getActivity() == null) return;
                MDToast.makeText(getActivity(), "Something went wrong!", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("proprietor", proprietorName);
                map.put("contact", mobile);
                map.put("email", email);
                map.put("gst-no", gstNo);
                map.put("state", state);
                map.put("city", city);
                map.put("firm-name", firmName);
                // The city value is sent for city, tehsil and district alike; the form has no
                // separate inputs for the latter two.
                map.put("tehsil", city);
                map.put("district", city);
                map.put("firm-address", firmAddress);


                return map;
            }
        };

        // Timeout 500000 ms, one retry, backoff 1.0: the retry's timeout grows by 500000 × 1.0 to
        // 1000000 ms, so a stalled request can keep the dialog up for 1500000 ms in total.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000,
                1,
                1.0f));
        // Queued on the shared queue from CommonUtility.getRequestQueue; the request runs
        // asynchronously and onClick returns at once.
        CommonUtility.getRequestQueue(getActivity()).add(stringRequest);
    }

    /**
     * Copies all inputs into the string fields, then checks them in a fixed order and stops at the
     * first failure, marking that input with setError and showing an error toast.
     */
    private boolean isValid() {

        proprietorName = nameInput.getText().toString();
        mobile = mobileInput.getText().toString();
        email = emailInput.getText().toString();
        firmAddress = addressInput.getText().toString();
        city = cityInput.getText().toString();
        state = stateInput.getText().toString();
        firmName = firmNameInput.getText().toString();
        gstNo = gstNoInput.getText().toString();

        if (proprietorName.length() == 0 || proprietorName == null || proprietorName.equalsIgnoreCase("")) {
            nameInput.setError("Please enter  name");
            MDToast.makeText(getActivity(), "Please enter  name", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
            return false;
        }
        // Any space fails, so a two-word name is rejected even though it passed the empty check.
        if (proprietorName.contains(" ")) {
            nameInput.setError("Please enter user name without space");
            MDToast.makeText(getActivity(), "Please enter  user name without space", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
            return false;
        }
        // Email is checked before mobile, so with both wrong only the email error appears.
        if (!isValidEmail(email)) {
            emailInput.setError("Please enter valid email id");
            MDToast.makeText(getActivity(), "Please enter  valid email id", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
            return false;
        }
        if (mobile.length() == 0 || mobile == null || mobile.equalsIgnoreCase("")) {
            mobileInput.setError("Please enter mobile number");
            MDToast.makeText(getActivity(), "Please enter  mobile no", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
            return false;
        }
        // Only length is tested here: a 9-character entry fails, any entry of 10 or more
        // characters passes.
        if (mobile.length() < 10) {
            mobileInput.setError("Please enter valid mobile number");
            MDToast.makeText(getActivity(), "Please valid mobile no.", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
            return false;
        }
        if (firmName.length() == 0 || firmName == null || firmName.equalsIgnoreCase("")) {
            firmNameInput.setError("Please enter firmname.");
            MDToast.makeText(getActivity(), "Please enter  firmname", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
            return false;
        }
        if (firmAddress.length() == 0 || firmAddress == null || firmAddress.equalsIgnoreCase("")) {
            addressInput.setError("Please enter Address");
            MDToast.makeText(getActivity(), "Please enter  adress", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
            return false;
        }
        if (city.length() == 0 || city == null || city.equalsIgnoreCase("")) {
            cityInput.setError("Please enter city.");
            MDToast.makeText(getActivity(), "Please enter  city", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
            return false;
        }
        if (state.length() == 0 || state == null || state.equalsIgnoreCase("")) {
            stateInput.setError("Please enter state.");
            MDToast.makeText(getActivity(), "Please enter  state", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
            return false;
        }

        return true;
    }

    public boolean isValidEmail(String email) {
        String regex = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        // The pattern is compiled again on every call.
        Pattern pattern = Pattern.compile(regex);
        Matcher m = pattern.matcher(email);
        return m.matches();
    }

}
