/*
 * Collects a delivery address before payment and passes it to PaymentModeActivity. On creation it
 * fills name, phone and zip from values stored through CommonUtility, then POSTs for the state
 * list; each Volley response is posted to a Handler that parses the JSON and fills a spinner whose
 * position 0 is a placeholder. Picking a state stores its name and requests that state's cities,
 * which arrive the same way; picking a city stores its name, shows whether cash on delivery is
 * offered and sets the static CODSTATUS. The pay button reads the fields, validates them in order
 * and starts the payment screen with the values and the amount received in the launching intent.
 */
package com.zenlatro.agroshopee.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.valdesekamdem.library.mdtoast.MDToast;
import com.zenlatro.agroshopee.R;
import com.zenlatro.agroshopee.adapter.StateAndCityAdapter;
import com.zenlatro.agroshopee.model.StateAndCityBean;
import com.zenlatro.agroshopee.services.WebServiceConstants;
import com.zenlatro.agroshopee.util.CommonUtility;
import com.zenlatro.agroshopee.util.NetworkAvailablity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Log tag for place autocomplete results.
     */
    private static final String TAG ="PLACE" ;
    /**
     * Written only by the city listener: false for a city whose cod value is "0", true for "1",
     * unchanged for anything else; being static, it keeps the last city's value across instances
     * of this activity.
     */
    public static boolean CODSTATUS=true;

        public static String zipStatus="";
        Spinner stateSpinner, citySpinner;
        TextView codStatusText;
        EditText mobileInput, zipCodeInput, addressInput, nameInput;
        Button payButton;

        Toolbar toolbar;
        /**
         * onActivityResult treats a result as a place pick only when its request code equals this
         * value.
         */
        int placeRequestCode=1;

        ProgressDialog progressDialog;
        /**
         * Position 0 of each list is a placeholder, so list indexes match spinner positions;
         * stateList stays null until the first successful state response, while cityList is
         * created once and then cleared and refilled.
         */
        ArrayList<StateAndCityBean> stateList, cityList;
        /**
         * city and state are set only by the spinner listeners; readInputs fills zipCode, address,
         * fullName, phone and userId.
         */
        String city="",state="",zipCode="",address="",phone="",userId="",amountPayable="",fullName="";
        String cachedUserId="";
        /**
         * adapter and bean are shared scratch fields that both response handlers overwrite.
         */
        StateAndCityAdapter adapter;
        StateAndCityBean bean;
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_address);
            // setStatusBarColor exists only from API 21; background drawing for system bars must
            // be on and translucency off for the colour to show.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                // clear FLAG_TRANSLUCENT_STATUS flag:
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
            }
            // initViews must run first because prefillUserData writes into the views it looks up,
            // and it overwrites the empty text initViews puts in the mobile field.
            initViews();
            prefillUserData();
            cachedUserId=CommonUtility.getGlobalString(this,"userid");
        }

        void initViews() {

            // setSupportActionBar must come before getSupportActionBar, which otherwise has no
            // toolbar to return.
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            // Created here because the city handler clears this list in place instead of replacing
            // it.
            cityList=new ArrayList<>();
            citySpinner=(Spinner)findViewById(R.id.spn_city);
            stateSpinner=(Spinner)findViewById(R.id.spn_state);

            citySpinner.setPrompt("Select City");

            mobileInput=(EditText)findViewById(R.id.et_mobile);
            zipCodeInput=(EditText)findViewById(R.id.et_zipcode);
            codStatusText=(TextView)findViewById(R.id.tv_codStatus);
            addressInput=(EditText)findViewById(R.id.et_fulladdress);
            nameInput=(EditText)findViewById(R.id.et_fullname);
            payButton=(Button)findViewById(R.id.btn_paynow);
            progressDialog = new ProgressDialog(this);

            // Read again in readInputs, so values changed in the store after creation are picked
            // up at submit time.
            phone= CommonUtility.getGlobalString(this,"phone");
            userId=CommonUtility.getGlobalString(this,"userid");

            mobileInput.setText("");
            payButton.setOnClickListener(this);
            // The activity itself handles state selections; the city spinner gets its own listener
            // in setupCityListener.
            stateSpinner.setOnItemSelectedListener(this);

            // Without a network the state request is never sent, the state spinner stays empty and
            // isValid stops at the state check.
            if (!NetworkAvailablity.checkNetworkStatus(getApplicationContext())) {
                MDToast.makeText(AddressActivity.this, "No internet connection", MDToast.LENGTH_SHORT).show();
            } else {
                serviceState();
            }

            setupCityListener();
        }

        /**
         * The address field is not prefilled; it is typed in or set from a place pick.
         */
        void prefillUserData(){
            nameInput.setText(CommonUtility.getGlobalString(this,"name"));
            mobileInput.setText(CommonUtility.getGlobalString(this,"phone"));
            zipCodeInput.setText(CommonUtility.getGlobalString(this,"zip_code"));
        }

        /**
         * Only text fields and stored values are read here; city and state already hold whatever
         * the spinner listeners last set.
         */
        void readInputs(){
            phone= CommonUtility.getGlobalString(this,"phone");
            userId=CommonUtility.getGlobalString(this,"userid");
            zipCode=zipCodeInput.getText().toString();
            address=addressInput.getText().toString();
            fullName=nameInput.getText().toString();
        }

        /**
         * Checks name, state, city, zip and address in that order and stops at the first failure,
         * with a toast for the first three and a field error for the last two. Text is not
         * trimmed, so any non-empty entry counts as filled. Example: a name is entered but the
         * state spinner is still on position 0, so "Please select state" is shown and the city is
         * never checked.
         */
        private boolean isValid(){

            readInputs();

            if (fullName.length()==0||fullName==null||fullName.equalsIgnoreCase("")){
                MDToast.makeText(this,"Please enter full name", MDToast.LENGTH_SHORT).show();
                return false;
            }
            else if (stateSpinner.getSelectedItemPosition()==0||state.length()==0||state==null||state.equalsIgnoreCase("Select State")){
                MDToast.makeText(this,"Please select state", MDToast.LENGTH_SHORT).show();
                return false;
            }
            else if (citySpinner.getSelectedItemPosition()==0||city.length()==0||city==null||city.equalsIgnoreCase("Select City")){
                MDToast.makeText(this,"Please select city", MDToast.LENGTH_SHORT).show();
                return false;
            }
            else if (zipCode.length()==0||zipCode==null||zipCode.equalsIgnoreCase("")){
                zipCodeInput.setError("Please enter zipcode");
                return false;
            }

            else if (address.length()==0||address==null||address.equalsIgnoreCase("")){
                addressInput.setError("Please enter full address");
                return false;
            }
            else {
                return true;
            }
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()){

                // The amount is taken from the launching intent before validation on every click.
                case R.id.btn_paynow:
                    amountPayable=getIntentData();
                    
                    if(isValid()){
                        // Every value is passed as a String through putSerializable; the phone
                        // number is not included, and this activity stays on the back stack.
                        Intent intent=new Intent(AddressActivity.this,PaymentModeActivity.class);
                        Bundle bundle=new Bundle();

                        bundle.putSerializable("fullname",fullName);
                        bundle.putSerializable("city",city);
                        bundle.putSerializable("zipcode",zipCode);
                        bundle.putSerializable("state",state);
                        bundle.putSerializable("address",address);
                        bundle.putSerializable("amount_payable",amountPayable);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

                    }


                    break;
            }
        }

        /**
         * Returns null when the launching intent has no "amount_payable" extra, and that null is
         * forwarded as is.
         */
        private String getIntentData() {
            amountPayable = getIntent().getStringExtra("amount_payable");
            return amountPayable;
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {

            int id = item.getItemId();

            // The up arrow enabled in initViews behaves like the back button.
            if (id == android.R.id.home) {
                onBackPressed();
                return true;
            }

            return super.onOptionsItemSelected(item);
        }

        /**
         * Only results with placeRequestCode are handled: success replaces the address text with
         * the place's address, an error result logs its status message, and any other result code
         * is ignored.
         */
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == placeRequestCode) {
                if (resultCode == RESULT_OK) {
                    Place place = PlaceAutocomplete.getPlace(this, data);
                    Log.i(TAG, "Place: " + place.getAddress());
                    addressInput.setText(place.getAddress());

                } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                    Status status = PlaceAutocomplete.getStatus(this, data);
                    Log.i(TAG, status.getStatusMessage());

                }
            }
        }

        /**
         * Parses a city list response on the thread that created the activity; status "1" rebuilds
         * the list with a placeholder at 0, status "0" shows the server message, and any other
         * status does nothing. A missing key throws JSONException, which is logged and leaves the
         * spinner unchanged.
         */
        @SuppressLint("HandlerLeak")
        private Handler _handlerCity = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // msg.obj holds the raw response body set in serviceCity.
                String response = msg.obj.toString();
                if (response != null) {
                    try {
                        JSONObject responseObject = new JSONObject(response);
                        String status = responseObject.getString("status");
                        String message = responseObject.getString("message");
                        if (status.equalsIgnoreCase("1")) {
                            JSONArray array = responseObject.getJSONArray("result");
                            // Cleared in place so the city listener, which indexes this same list,
                            // always sees the entries that match the adapter.
                            cityList.clear();
                            bean = new StateAndCityBean();
                            bean.setCityId("0");
                            bean.setName("Select City");
                            // A cod of "-1" matches neither branch of the city listener, though
                            // that listener skips position 0 anyway.
                            bean.setCodStatus("-1");
                            cityList.add(bean);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                bean = new StateAndCityBean();
                                bean.setCityId(object.getString("id"));
                                bean.setStateId(object.getString("state_id"));
                                // The city listener compares this value against "0" and "1" to
                                // show COD availability.
                                bean.setCodStatus(object.getString("cod"));
                                bean.setName(object.getString("city_name"));
                                cityList.add(bean);
                            }
                            adapter = new StateAndCityAdapter(AddressActivity.this, cityList);
                            citySpinner.setAdapter(adapter);
                        } else if (status.equalsIgnoreCase("0")) {
                            MDToast.makeText(AddressActivity.this, message, MDToast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        Log.d("JSONEXEPTION ", "handleMessage: " + e);
                    }
                }
            }
        };
        /**
         * Same flow as the city handler, but a new stateList is built on each success, with a
         * placeholder whose stateId is "0".
         */
        @SuppressLint("HandlerLeak")
        private Handler _handlerState= new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String response = msg.obj.toString();
                if (response != null) {
                    try {
                        JSONObject responseObject = new JSONObject(response);
                        String status=responseObject.getString("status");
                        String message=responseObject.getString("message");
                        if (status.equalsIgnoreCase("1")){
                            stateList=new ArrayList<>();
                            JSONArray array=responseObject.getJSONArray("result");
                            bean=new StateAndCityBean();
                            bean.setStateId("0");
                            bean.setName("Select State");
                            stateList.add(bean);
                            for (int i=0;i<array.length();i++){
                                JSONObject object=array.getJSONObject(i);
                                bean=new StateAndCityBean();
                                bean.setStateId(object.getString("id"));
                                bean.setName(object.getString("name"));
                                bean.setCountryId(object.getString("country_id"));
                                stateList.add(bean);
                            }
                            // The adapter is built from stateList, so onItemSelected can index
                            // stateList by spinner position.
                            adapter=new StateAndCityAdapter(AddressActivity.this,stateList);
                            stateSpinner.setAdapter(adapter);
                        }
                        else if (status.equalsIgnoreCase("0")){
                            MDToast.makeText(AddressActivity.this,message, MDToast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        Log.d("JSONEXEPTION ", "handleMessage: " + e);
                    }
                }
            }
        };

        /**
         * Shows a progress dialog, POSTs stateId as a form field and posts the raw response to
         * _handlerCity; on a Volley error it only closes the dialog, so the previous city list
         * stays.
         */
        private void serviceCity(final String stateId) {
            progressDialog.setMessage("Loading....");
            progressDialog.show();
            StringRequest request = new StringRequest(Request.Method.POST, WebServiceConstants.URL + WebServiceConstants.CITYLIST, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    progressDialog.dismiss();
                    Message msg = new Message();
                    msg.obj = response;
                    _handlerCity.sendMessage(msg);

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("stateId", stateId);
                    return params;
                }
            };

            // Each attempt waits up to 500000 ms (500 s); with a backoff multiplier of 1 Volley
            // adds the full current timeout on each retry, so a second attempt waits up to 1000 s.
            // Volley's default retry count is used.
            request.setRetryPolicy(new DefaultRetryPolicy(
                    500000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    1));
            // The queue comes from CommonUtility, not from a new queue per request.
            RequestQueue requestQueue = CommonUtility.getRequestQueue(this);
            requestQueue.add(request);
        }

        /**
         * Same request flow as serviceCity, but for the state list and with results sent to
         * _handlerState.
         */
        private void serviceState() {
            progressDialog.setMessage("Loading....");
            progressDialog.show();
            StringRequest request = new StringRequest(Request.Method.POST, WebServiceConstants.URL + WebServiceConstants.STATELIST, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    progressDialog.dismiss();
                    Message msg = new Message();
                    msg.obj = response;
                    _handlerState.sendMessage(msg);

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // The state list request sends no form fields.
                    Map<String, String> params = new HashMap<>();

                    return params;
                }
            };

            request.setRetryPolicy(new DefaultRetryPolicy(
                    500000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    1));
            RequestQueue requestQueue = CommonUtility.getRequestQueue(this);
            requestQueue.add(request);
        }
        /**
         * Handles state selections only. Every selection, including the placeholder at 0,
         * overwrites state and sends a city request; for the placeholder the stateId sent is "0".
         */
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
            String id = stateList.get(position).getStateId();
            state=stateList.get(position).getName();
            serviceCity(id);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }

        /**
         * Selections at position 0 are ignored, so the placeholder changes neither city nor
         * CODSTATUS. For a real city, cod "0" shows the "not available" note and sets CODSTATUS to
         * false, and cod "1" shows the "available" note in blue and sets it to true.
         */
        private void setupCityListener() {
            citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long selectedId) {

                    if (i>0){
                        String codStatus=cityList.get(i).getCodStatus();
                        city=cityList.get(i).getName();

                        if (codStatus.equalsIgnoreCase("0")){
                            codStatusText.setVisibility(View.VISIBLE);
                            codStatusText.setText("Note:COD is not available in this city");
                            CODSTATUS=false;
                        }

                         else if (codStatus.equalsIgnoreCase("1")){
                            codStatusText.setVisibility(View.VISIBLE);
                            codStatusText.setText("Note:COD is  available in this city");
                            codStatusText.setTextColor(Color.parseColor("#00B0FF"));

                            CODSTATUS=true;
                        }
                      }

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            // Closes a progress dialog that may still be showing for a pending request, so it does
            // not outlive the activity's window.
            progressDialog.dismiss();
        }
    }
