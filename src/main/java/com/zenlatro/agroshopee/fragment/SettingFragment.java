/*
 * Shows the settings screen, where a single onClick routes each row by view id to open a screen,
 * share or rate the app, log out, toggle notifications or download the agreement form. The
 * notification preference is kept in the global string "notification" ("1" means on), is mirrored
 * in the switch, and is sent to the server through updateNotification. For the agreement form,
 * getAgreementFormUrl fetches JSON, joins its base "url" with the result's "agreement_form" path
 * and passes the link to file_download, which queues it with DownloadManager. Both network calls
 * share pDialog, which init creates, so init must run before either call can start.
 */
package com.zenlatro.agroshopee.fragment;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zenlatro.agroshopee.R;
import com.zenlatro.agroshopee.activity.AboutDeveloper;
import com.zenlatro.agroshopee.activity.ChangePasswordActivity;
import com.zenlatro.agroshopee.activity.ContactUsActivity;
import com.zenlatro.agroshopee.activity.LoginFirstScreen;
import com.zenlatro.agroshopee.activity.PrivacyPolicyActivity;
import com.zenlatro.agroshopee.services.WebServiceConstants;
import com.zenlatro.agroshopee.util.CommonUtility;
import com.zenlatro.agroshopee.util.Constants;
import com.zenlatro.agroshopee.util.NetworkAvailablity;
import com.zenlatro.agroshopee.util.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each row registers this fragment as its click listener, so every row tap lands in onClick below.
 */
public class SettingFragment extends Fragment implements View.OnClickListener {

    View rootView;
    LinearLayout logoutLayout;
    LinearLayout aboutUsLayout;
    LinearLayout changePasswordLayout;
    LinearLayout agreementFormLayout;
    LinearLayout notificationLayout;
    /**
     * Set in onAttach. It is used for the permission check and for the toast in the notification
     * error callback.
     */
    Context context;
    Switch notificationSwitch;
    LinearLayout contactUsLayout, aboutDeveloperLayout, termsLayout, returnPolicyLayout, privacyPolicyLayout, shareAppLayout, rateUsLayout;
    /**
     * This dialog is shared by updateNotification and getAgreementFormUrl and cannot be cancelled,
     * so the user waits until a callback hides it.
     */
    private ProgressDialog pDialog;

    /**
     * Both storage permissions must already be granted before the agreement form download starts.
     * onClick only checks them and never asks for them.
     */
    String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        // init runs first because it creates pDialog, wires the row listeners and restores the
        // switch from the saved preference.
        init(rootView);
        bindData();
        return rootView;
    }

    private void init(View view) {

        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);

        notificationSwitch = (Switch) view.findViewById(R.id.switchbtn);

        contactUsLayout = (LinearLayout) view.findViewById(R.id.lnr_contactus);
        notificationLayout = (LinearLayout) view.findViewById(R.id.ll_notification);
        aboutDeveloperLayout = (LinearLayout) view.findViewById(R.id.lnr_aboutdeveloper);
        shareAppLayout = (LinearLayout) view.findViewById(R.id.lnr_shareapp);
        rateUsLayout = (LinearLayout) view.findViewById(R.id.lnr_rateus);
        logoutLayout = (LinearLayout) view.findViewById(R.id.lnr_logout);
        changePasswordLayout = (LinearLayout) view.findViewById(R.id.lnr_changePassword);
        aboutUsLayout = (LinearLayout) view.findViewById(R.id.lnr_aboutus);
        privacyPolicyLayout = (LinearLayout) view.findViewById(R.id.lnr_privacypolicy);
        returnPolicyLayout = (LinearLayout) view.findViewById(R.id.lnr_return_policy);
        termsLayout = (LinearLayout) view.findViewById(R.id.lnr_terms);
        agreementFormLayout = (LinearLayout) view.findViewById(R.id.lnr_agreement_form);


        // Every row shares one listener, this fragment, so onClick must have a case for each of
        // these ids or a tap on that row does nothing.
        aboutUsLayout.setOnClickListener(this);
        privacyPolicyLayout.setOnClickListener(this);
        returnPolicyLayout.setOnClickListener(this);
        termsLayout.setOnClickListener(this);
        agreementFormLayout.setOnClickListener(this);
        contactUsLayout.setOnClickListener(this);
        notificationLayout.setOnClickListener(this);
        aboutDeveloperLayout.setOnClickListener(this);
        shareAppLayout.setOnClickListener(this);
        rateUsLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        changePasswordLayout.setOnClickListener(this);


        // Only a stored value of "1" shows the switch as on, and any other value, including an
        // empty one, shows it as off. The switch is set before the listener is attached below, so
        // restoring its state here sends no request.
        if (CommonUtility.getGlobalString(getActivity(), "notification").equalsIgnoreCase("1")) {
            notificationSwitch.setChecked(true);
        } else {
            notificationSwitch.setChecked(false);
        }

        // This listener runs for taps on the switch itself, and also when the notification row
        // handler in onClick changes the switch with setChecked.
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The request is sent before the preference is saved locally, and the local value
                // is saved whatever the request's outcome.
                if (isChecked) {
                    updateNotification("1");
                    CommonUtility.setGlobalString(getActivity(), "notification", "1");
                } else {
                    updateNotification("0");
                    CommonUtility.setGlobalString(getActivity(), "notification", "0");
                }
            }
        });

    }


    /**
     * Yes clears stored data through CommonUtility.clear, marks Constants.LOGOUT and opens
     * LoginFirstScreen. No only closes the dialog, and the dialog cannot be dismissed any other
     * way.
     */
    public void askForLogout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Click yes to Logout!")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        CommonUtility.clear(getActivity());
                        Constants.LOGOUT = "logout";
                        String userId = CommonUtility.getGlobalString(getActivity(), "userid");
                        Intent intent = new Intent(getActivity(), LoginFirstScreen.class);
                        // Together these three flags start the login screen in a fresh task and
                        // drop the existing back stack, so Back cannot return to the settings
                        // screen.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Builds a store-listing link from this app's package name and offers it through a text/plain
     * share chooser. On API 23 and later the chooser is titled with the app name and a slide
     * animation runs; older versions use the title "choose" and show any exception as a toast.
     */
    private void shareApp() {
        String packageName = getContext().getPackageName();
        try {
            String urltext = "https://play.google.com/store/apps/details?id=" + packageName;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Agro shopee");
                shareIntent.putExtra(Intent.EXTRA_TEXT, urltext);
                startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.app_name)));
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

            } else {
                try {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Agro shopee");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, urltext);
                    startActivity(Intent.createChooser(sendIntent, "choose"));
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "" + e, Toast.LENGTH_SHORT).show();
                }
            }

        } catch (Exception ex) {
        }
    }


    @Override
    public void onClick(View view) {

        // Each branch is chosen by the id of the tapped row, and ids without a case are ignored.
        switch (view.getId()) {

            case R.id.ll_notification:
                // An empty "userid" means nobody is signed in, so the row opens the login screen
                // instead of changing the setting.
                if (CommonUtility.getGlobalString(getActivity(), "userid").equalsIgnoreCase("")) {
                    Intent intent = new Intent(getActivity(), LoginFirstScreen.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                } else {
                    // The value is flipped only when a network is available. A stored "1" becomes
                    // "0", and any other value becomes "1". Each change is posted, saved and shown
                    // on the switch.
                    if (NetworkAvailablity.checkNetworkStatus(getActivity())) {
                        String notification = CommonUtility.getGlobalString(getActivity(), "notification");
                        if (notification.equalsIgnoreCase("1")) {
                            updateNotification("0");
                            CommonUtility.setGlobalString(getActivity(), "notification", "0");
                            notificationSwitch.setChecked(false);
                        } else {
                            updateNotification("1");
                            CommonUtility.setGlobalString(getActivity(), "notification", "1");
                            notificationSwitch.setChecked(true);
                        }
                    } else {
                        Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.lnr_contactus:
                Intent contactintent = new Intent(getActivity(), ContactUsActivity.class);
                startActivity(contactintent);
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                break;

            case R.id.lnr_aboutdeveloper:
                Intent aboutdeveloper = new Intent(getActivity(), AboutDeveloper.class);
                startActivity(aboutdeveloper);
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                break;

            case R.id.lnr_shareapp:
                shareApp();
                break;

            case R.id.lnr_rateus:
                // The market: scheme is tried first. If no app can handle it,
                // ActivityNotFoundException falls back to the https store page, which a browser
                // can open.
                String packageName = getContext().getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
                break;

            case R.id.lnr_logout:
                askForLogout();
                break;

            case R.id.lnr_changePassword:
                startActivity(new Intent(getContext(), ChangePasswordActivity.class));
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;

            // The four text rows all open PrivacyPolicyActivity. The "key" extra selects which
            // WebServiceConstants entry to load, and the "name" extra carries the screen title.
            case R.id.lnr_privacypolicy:
                Intent privacyIntent = new Intent(getContext(), PrivacyPolicyActivity.class);
                privacyIntent.putExtra("key", WebServiceConstants.PRIVACY_POLICY);
                privacyIntent.putExtra("name", "Privacy Policy");
                startActivity(privacyIntent);
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;

            case R.id.lnr_terms:
                Intent termsIntent = new Intent(getContext(), PrivacyPolicyActivity.class);
                termsIntent.putExtra("key", WebServiceConstants.TERMS_CONDITION);
                termsIntent.putExtra("name", "Terms & Condition");
                startActivity(termsIntent);
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;

            case R.id.lnr_aboutus:
                Intent aboutusIntent = new Intent(getContext(), PrivacyPolicyActivity.class);
                aboutusIntent.putExtra("key", WebServiceConstants.ABOUT_US);
                aboutusIntent.putExtra("name", "About US");
                startActivity(aboutusIntent);
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;

            case R.id.lnr_return_policy:
                Intent returnIntent = new Intent(getContext(), PrivacyPolicyActivity.class);
                returnIntent.putExtra("key", WebServiceConstants.RETURN_POLICY);
                returnIntent.putExtra("name", "Return Policy");
                startActivity(returnIntent);
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            case R.id.lnr_agreement_form:
                // The download starts only when Utils.hasPermissions reports both storage
                // permissions as granted. Otherwise the user is told to grant them in settings.
                if (Utils.hasPermissions(context, permissions)) {
                    getAgreementFormUrl();
                } else {
                    Toast.makeText(context, "Please grant permissions from settings", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    /**
     * Posts "userid" and status "1" or "0" to the notification endpoint. The reply is only logged;
     * a failed request is told to the user, but the local setting is not rolled back.
     */
    void updateNotification(final String status) {
        // Each of the two callbacks hides the dialog again.
        pDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebServiceConstants.URL + WebServiceConstants.WRITE_NOTIFICATION,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.hide();
                        Log.e("NOTIFICATIN RES", "" + response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.hide();
                        Toast.makeText(context, "Something went wrong!", Toast.LENGTH_SHORT).show();
                        Log.e("Product ERROR", "" + error);
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The user id is read at send time from the global store, so it reflects the
                // current login.
                params.put("userid", CommonUtility.getGlobalString(getActivity(), "userid"));
                params.put("status", status);
                return params;
            }
        };
        // Sets a 500000 ms initial timeout, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        CommonUtility.getRequestQueue(getContext()).add(stringRequest);
    }

    private void bindData() {
    }

    private void getAgreementFormUrl() {
        pDialog.show();
        // A GET to the "AgreementForm" endpoint, sent with no parameters.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, WebServiceConstants.URL + "AgreementForm",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.hide();

                        Log.e("Agreement Form", response + "");

                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            // This matches only when "status" is the JSON string "1". A numeric 1
                            // parses as an Integer and fails equals, and then nothing is
                            // downloaded.
                            if (jsonObject.get("status").equals("1")) {
                                pDialog.dismiss();

                                // Rebuilds the "result" object from its string form, which gives
                                // an object with the same fields.
                                JSONObject resObj = new JSONObject(String.valueOf(jsonObject.getJSONObject("result")));
                                Log.d("Agreement Url", String.valueOf(resObj.get("agreement_form")));

                                String baseUrl = jsonObject.getString("url");
                                String agreementPath = resObj.getString("agreement_form");

                               // The two parts are joined with no separator. For example, "base/"
                               // + "form.pdf" gives "base/form.pdf", so one of the two parts must
                               // supply the slash.
                               file_download(baseUrl + agreementPath);

                            }
                        } catch (JSONException e) {
                            // A malformed reply is only printed, and the user sees no message.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.hide();
                        Log.e("Agreement Form Error", error + "");
                    }
                }) {
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        CommonUtility.getRequestQueue(getContext()).add(stringRequest);
    }

    public void file_download(String url) {
        // Makes sure an AgroShopee folder exists in external storage before queueing the download.
        File direct = new File(Environment.getExternalStorageDirectory() + "/AgroShopee");

        if (!direct.exists()) {
            direct.mkdirs();
        }

        DownloadManager mgr = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);

        Uri downloadUri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(
                downloadUri);

        // The download may use Wi-Fi or mobile data but not roaming. The file is saved as
        // agreement.pdf in the public "/Agro Shopee" folder, and the system notification stays
        // visible after it finishes.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false).setTitle("Agreement Form")
                .setDescription("Agro Shopee Agreement Form")
                .setDestinationInExternalPublicDir("/Agro Shopee", "agreement"+".pdf")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // enqueue hands the download to the system service, which continues it even if the
        // fragment goes away. The returned id is not kept.
        mgr.enqueue(request);

    }
}
