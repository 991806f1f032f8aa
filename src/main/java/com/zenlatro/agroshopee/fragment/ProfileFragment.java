/*
 * Shows the signed-in user's profile from values stored through CommonUtility and offers edit and
 * logout. init finds the views, sets this fragment as the click listener for both buttons, fills
 * the text views from stored keys and loads the avatar with Picasso. It runs from onCreateView and
 * again from every onResume, so the screen is refilled from storage whenever it returns. Edit
 * starts UpdateProfile with request code 1, and onActivityResult rereads storage when it returns
 * RESULT_OK. Logout asks for confirmation, clears storage and restarts at LoginFirstScreen.
 */
package com.zenlatro.agroshopee.fragment;

import android.app.Activity;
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

import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;
import com.zenlatro.agroshopee.R;
import com.zenlatro.agroshopee.activity.LoginFirstScreen;
import com.zenlatro.agroshopee.activity.UpdateProfile;
import com.zenlatro.agroshopee.services.WebServiceConstants;
import com.zenlatro.agroshopee.util.CommonUtility;
import com.zenlatro.agroshopee.util.Constants;

/**
 * A simple {@link Fragment} subclass.
 */
public class ProfileFragment extends Fragment implements View.OnClickListener {
    View rootView;
    TextView nameView, addressView, contactView, creditCardView, emailView, pincodeView, cityView, stateView, userNameView;
    Button editProfileButton, logoutButton;
    CircularImageView profileImage;
    /**
     * Cached copies of the stored values; username, address and phone are also passed to the edit
     * screen.
     */
    String username = "", fullName = "", address = "", phone = "", email = "", city = "", state = "", zipCode = "";
    String maskedPassword = "";
    String userId = "";

    public ProfileFragment() {
        // Required empty public constructor

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        // init reads rootView, so it must follow the inflate.
        init();
        return rootView;
    }

    private void init() {
        logoutButton = (Button) rootView.findViewById(R.id.btn_logout);
        editProfileButton = (Button) rootView.findViewById(R.id.btn_editprofile);
        profileImage = (CircularImageView) rootView.findViewById(R.id.civ_editprofile);
        nameView = (TextView) rootView.findViewById(R.id.tv_username);
        addressView = (TextView) rootView.findViewById(R.id.tv_address);
        contactView = (TextView) rootView.findViewById(R.id.tv_contact);
        creditCardView = (TextView) rootView.findViewById(R.id.tv_creditcard_number);
        userNameView = (TextView) rootView.findViewById(R.id.tv_user);
        emailView = (TextView) rootView.findViewById(R.id.tv_email);

        cityView = (TextView) rootView.findViewById(R.id.tv_cite);
        stateView = (TextView) rootView.findViewById(R.id.tv_state);
        pincodeView = (TextView) rootView.findViewById(R.id.tv_pincode);

        // Both buttons route to onClick, which tells them apart by view id.
        editProfileButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);

        // Each value is read by key from shared storage; the keys must match those that the login
        // and update screens write.
        username = CommonUtility.getGlobalString(getActivity(), "username");
        fullName = CommonUtility.getGlobalString(getActivity(), "name");
        address = CommonUtility.getGlobalString(getActivity(), "address");
        phone = CommonUtility.getGlobalString(getActivity(), "phone");
        email = CommonUtility.getGlobalString(getActivity(), "email");
        city = CommonUtility.getGlobalString(getActivity(), "city");
        state = CommonUtility.getGlobalString(getActivity(), "state");
        zipCode = CommonUtility.getGlobalString(getActivity(), "zip_code");
        maskedPassword = "***********";
        addressView.setText(address);
        nameView.setText(fullName);
        contactView.setText(phone);
        userNameView.setText(username);
        emailView.setText(email);
        cityView.setText(city);
        stateView.setText(state);
        pincodeView.setText(zipCode);

        // The image key holds a name appended to USERIMAGEURL; ic_profile is shown while loading
        // and if loading fails.
        Picasso.with(getContext()).load(WebServiceConstants.USERIMAGEURL + CommonUtility.getGlobalString(getActivity(), "image")).placeholder(R.drawable.ic_profile).error(R.drawable.ic_profile).into(profileImage);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_editprofile:
                Intent editIntent = new Intent(getActivity(), UpdateProfile.class);
                editIntent.putExtra("user", username);
                editIntent.putExtra("address", address);
                editIntent.putExtra("contact", phone);
                // Request code 1 ties the result to the check in onActivityResult; the slide
                // transition is then applied to the hosting activity.
                startActivityForResult(editIntent, 1);
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            case R.id.btn_logout:
                askForLogout();
                break;
            default:
                break;
        }
    }

    /**
     * setCancelable(false) means the back key or an outside tap cannot dismiss the dialog; only
     * Yes or No closes it.
     */
    public void askForLogout() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Click yes to Logout!");
        builder.setCancelable(false);
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Storage is cleared before the login screen starts, so that screen finds
                        // no stored user; the userid read afterwards reflects the cleared storage.
                        CommonUtility.clear(getActivity());
                        Constants.LOGOUT = "logout";
                        userId = CommonUtility.getGlobalString(getActivity(), "userid");
                        Intent i = new Intent(getActivity(), LoginFirstScreen.class);
                        // NEW_TASK combined with CLEAR_TASK finishes every activity in the current
                        // task and makes LoginFirstScreen its root, so the back key cannot return
                        // to the profile.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);

                    }
                });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * after updating profile data after clicking on update profile button
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK refreshes the views; a cancelled edit leaves them
        // unchanged. fullName is not reread here, so nameView keeps the value loaded by init, and
        // the avatar falls back to nullimage rather than ic_profile.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            username = CommonUtility.getGlobalString(getActivity(), "username");
            address = CommonUtility.getGlobalString(getActivity(), "address");
            phone = CommonUtility.getGlobalString(getActivity(), "phone");
            email = CommonUtility.getGlobalString(getActivity(), "email");
            city = CommonUtility.getGlobalString(getActivity(), "city");
            state = CommonUtility.getGlobalString(getActivity(), "state");
            zipCode = CommonUtility.getGlobalString(getActivity(), "zip_code");

            maskedPassword = "***********";

            addressView.setText(address);
            nameView.setText(fullName);
            contactView.setText(phone);
            userNameView.setText(username);
            emailView.setText(email);
            cityView.setText(city);
            stateView.setText(state);
            pincodeView.setText(zipCode);

            Picasso.with(getContext()).load(WebServiceConstants.USERIMAGEURL + CommonUtility.getGlobalString(getActivity(), "image")).placeholder(R.drawable.nullimage).error(R.drawable.nullimage).into(profileImage);
        }
    }

    /**
     * Calls init on every resume, so the views are filled twice on first display. Returning from
     * UpdateProfile refills them again after onActivityResult, this time with ic_profile as the
     * placeholder.
     */
    @Override
    public void onResume() {
        super.onResume();
        init();
    }
}
