/*
 * Shows the signed-in dealer's profile. On view creation it binds the layout's text views, copies
 * each stored login value from CommonUtility into them and loads the stored profile image through
 * Glide. The only interaction is the assigned-orders button, which starts AssignedOrderActivity
 * with a fade. Values are read once per onCreateView, so a value stored while the view exists
 * shows only when the view is rebuilt.
 */
package com.zenlatro.agroshopee.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.zenlatro.agroshopee.R;
import com.zenlatro.agroshopee.activity.AssignedOrderActivity;
import com.zenlatro.agroshopee.services.WebServiceConstants;
import com.zenlatro.agroshopee.util.CommonUtility;

/**
 * Profile of a signed-in dealer, filled from the stored login values. Its button opens the orders
 * assigned to this dealer.
 */
public class DealerProfileFragment extends Fragment implements View.OnClickListener {

    View rootView;
    TextView usernameText, addressText, contactText, userText, emailText, cityText, stateText, pincodeText;
    Button assignedOrdersButton;
    CircularImageView profileImage;
    /**
     * Empty defaults, replaced in init before any text is set.
     */
    String username = "", address = "", phone = "", email = "", city = "", state = "", zipCode = "";

    public DealerProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dealer_profile, container, false);
        // Runs before the view is returned, so every field is filled by the time the view is
        // shown.
        init();
        return rootView;
    }

    private void init() {
        assignedOrdersButton = (Button) rootView.findViewById(R.id.btn_assigned_orders);
        profileImage = (CircularImageView) rootView.findViewById(R.id.civ_editprofile);
        usernameText = (TextView) rootView.findViewById(R.id.tv_username);
        addressText = (TextView) rootView.findViewById(R.id.tv_address);
        contactText = (TextView) rootView.findViewById(R.id.tv_contact);
        userText = (TextView) rootView.findViewById(R.id.tv_user);
        emailText = (TextView) rootView.findViewById(R.id.tv_email);
        cityText = (TextView) rootView.findViewById(R.id.tv_cite);
        stateText = (TextView) rootView.findViewById(R.id.tv_state);
        pincodeText = (TextView) rootView.findViewById(R.id.tv_pincode);

        // This fragment is the listener, and onClick tells buttons apart by view id.
        assignedOrdersButton.setOnClickListener(this);

        // getActivity is usable here because onCreateView runs while the fragment is attached.
        username = CommonUtility.getGlobalString(getActivity(), "username");
        address = CommonUtility.getGlobalString(getActivity(), "address");
        phone = CommonUtility.getGlobalString(getActivity(), "phone");
        email = CommonUtility.getGlobalString(getActivity(), "email");
        city = CommonUtility.getGlobalString(getActivity(), "city");
        state = CommonUtility.getGlobalString(getActivity(), "state");
        zipCode = CommonUtility.getGlobalString(getActivity(), "zip_code");

        addressText.setText(address);
        usernameText.setText(username);
        contactText.setText(phone);
        // The username fills two views, usernameText and userText.
        userText.setText(username);
        emailText.setText(email);
        cityText.setText(city);
        stateText.setText(state);
        pincodeText.setText(zipCode);

        // The URL is USERIMAGEURL followed by the stored "image" value; ic_profile shows while
        // loading and replaces the picture if the load fails.
        Glide.with(getContext())
                .load(WebServiceConstants.USERIMAGEURL + (CommonUtility.getGlobalString(getActivity(), "image")))
                .placeholder(R.drawable.ic_profile)
                .error(R.drawable.ic_profile)
                .into(profileImage);
    }

    /**
     * AssignedOrderActivity needs no extras: it reads the dealer id from the stored "userid".
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_assigned_orders) {
            startActivity(new Intent(getActivity(), AssignedOrderActivity.class));
            // Called straight after startActivity so the fade applies to this transition.
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }
}
