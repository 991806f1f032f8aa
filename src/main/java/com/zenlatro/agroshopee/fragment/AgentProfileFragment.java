/*
 * Shows the profile values stored for the current user, opens a customer list and offers a logout
 * confirmation. onCreateView inflates the layout and calls init, which binds the views, reads
 * stored strings through CommonUtility.getGlobalString into fields, copies them into the text
 * views and loads the profile picture with Glide. onClick starts AgentCustomerActivity for the
 * customers button. askForLogout is public; its Yes handler reads the stored user id, calls
 * CommonUtility.clear, sets Constants.LOGOUT, calls DbUtils.delete with that id and restarts at
 * LoginFirstScreen in a new task.
 */
package com.zenlatro.agroshopee.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.zenlatro.agroshopee.R;
import com.zenlatro.agroshopee.activity.AgentCustomerActivity;
import com.zenlatro.agroshopee.activity.LoginFirstScreen;
import com.zenlatro.agroshopee.db.DbUtils;
import com.zenlatro.agroshopee.services.WebServiceConstants;
import com.zenlatro.agroshopee.util.CommonUtility;
import com.zenlatro.agroshopee.util.Constants;

/**
 * A simple {@link Fragment} subclass.
 */
public class AgentProfileFragment extends Fragment implements View.OnClickListener {


    View rootView;
    TextView usernameText, addressText, contactText, creditCardText, userText, emailText, cityText, stateText, pincodeText;
    Button customersButton;
    CircularImageView profileImage;
    /**
     * Initialized to empty strings so each holds a non-null value before init or the logout dialog
     * assigns it.
     */
    String username = "", fullName = "", address = "", phone = "", email = "", city = "", state = "", zipCode = "", maskedPassword = "", userId = "";
    String usertype="";
    public AgentProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_agent_profile, container, false);
        init();
        return rootView;
    }


    /**
     * Runs on every onCreateView, so the views show the values stored at the moment the view is
     * built, not later changes.
     */
    private void init() {


        customersButton = (Button) rootView.findViewById(R.id.btn_customers);
        profileImage = (CircularImageView) rootView.findViewById(R.id.civ_editprofile);
        usernameText = (TextView) rootView.findViewById(R.id.tv_username);
        addressText = (TextView) rootView.findViewById(R.id.tv_address);
        contactText = (TextView) rootView.findViewById(R.id.tv_contact);
        creditCardText = (TextView) rootView.findViewById(R.id.tv_creditcard_number);
        userText = (TextView) rootView.findViewById(R.id.tv_user);
        emailText = (TextView) rootView.findViewById(R.id.tv_email);
        cityText = (TextView) rootView.findViewById(R.id.tv_cite);
        stateText = (TextView) rootView.findViewById(R.id.tv_state);
        pincodeText = (TextView) rootView.findViewById(R.id.tv_pincode);

        customersButton.setOnClickListener(this);


        username = CommonUtility.getGlobalString(getActivity(), "username");
        address = CommonUtility.getGlobalString(getActivity(), "address");
        phone = CommonUtility.getGlobalString(getActivity(), "phone");
        email = CommonUtility.getGlobalString(getActivity(), "email");
        city = CommonUtility.getGlobalString(getActivity(), "city");
        state = CommonUtility.getGlobalString(getActivity(), "state");
        zipCode = CommonUtility.getGlobalString(getActivity(), "zip_code");


        maskedPassword = "***********";

        addressText.setText(address);
        usernameText.setText(username);
        contactText.setText(phone);
        userText.setText(username);
        emailText.setText(email);
        cityText.setText(city);
        stateText.setText(state);
        pincodeText.setText(zipCode);

        // The image URL is USERIMAGEURL followed by the stored "image" value; Glide shows
        // ic_profile while loading and again if the load fails.
        Glide.with(getContext())
                .load(WebServiceConstants.USERIMAGEURL + (CommonUtility.getGlobalString(getActivity(), "image")))
                .placeholder(R.drawable.ic_profile)
                .error(R.drawable.ic_profile)
                .into(profileImage);
    }

    @Override
    public void onClick(View v) {
        // Only the customers button is registered with this listener in init, so any other id
        // falls through and nothing happens.
        if (v.getId() == R.id.btn_customers) {

            Intent customersIntent = new Intent(getActivity(), AgentCustomerActivity.class);
            startActivity(customersIntent);
            // Must follow startActivity so the fade animations apply to this transition.
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    public void askForLogout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Not cancelable, so Back or a tap outside won't dismiss it; only Yes or No closes it.
        builder.setMessage("Click yes to Logout!")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The id is read before CommonUtility.clear runs and kept in the field for
                        // the DbUtils.delete call below, so this order must stay.
                        userId = CommonUtility.getGlobalString(getActivity(),
                                "userid");
                       CommonUtility.clear(getActivity());
                        // Sets the shared static Constants.LOGOUT flag, which is visible to any
                        // code after this screen is gone.
                        Constants.LOGOUT = "logout";

                        DbUtils.delete(getActivity(), userId);

                        Intent intent = new Intent(getActivity(), LoginFirstScreen.class);
                        // NEW_TASK together with CLEAR_TASK clears the current task, so the login
                        // screen starts a fresh stack and Back cannot return here.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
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

}
