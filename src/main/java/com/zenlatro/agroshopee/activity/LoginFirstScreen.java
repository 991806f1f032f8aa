/*
 * Offers agent, customer and dealer sign-in buttons, each of which opens LoginActivity with the
 * same slide-in animation. init binds the buttons and registers this activity as their single
 * click listener, and onClick routes by view id.
 */
package com.zenlatro.agroshopee.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.zenlatro.agroshopee.R;

public class LoginFirstScreen extends AppCompatActivity implements View.OnClickListener {
    Button dealerLoginButton, customerLoginButton, agentLoginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_first_screen);
        init();

    }

    /**
     * Must run after setContentView so findViewById finds the buttons in
     * activity_login_first_screen.
     */
    private void init() {
        dealerLoginButton = (Button) findViewById(R.id.button_dealer_login);
        customerLoginButton = (Button) findViewById(R.id.button_customer_login);
        agentLoginButton = (Button) findViewById(R.id.button_agent_login);
        dealerLoginButton.setOnClickListener(this);
        customerLoginButton.setOnClickListener(this);
        agentLoginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // No extras are put on the Intent, so LoginActivity opens the same way whichever button is
        // tapped.
        switch (view.getId()) {
            case R.id.button_agent_login:
                startActivity(new Intent(LoginFirstScreen.this, LoginActivity.class));
                // Called right after startActivity so the custom animation replaces the default
                // transition.
                overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                break;
            case R.id.button_customer_login:
                startActivity(new Intent(LoginFirstScreen.this, LoginActivity.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                break;
            case R.id.button_dealer_login:
                startActivity(new Intent(LoginFirstScreen.this, LoginActivity.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                break;
        }
    }
}
