/*
 * Works out the payable amount from the stored cart of the signed-in user, shows it, and calls the
 * gateway once during creation; the button calls the same pay method again. pay alone decides the
 * outcome: true ends the screen with RESULT_OK so the caller can go on, and false leaves a status
 * message on screen. Up uses the default Back, which finishes without setting a result, so the
 * caller sees it as canceled.
 */
package com.zenlatro.agroshopee.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.valdesekamdem.library.mdtoast.MDToast;
import com.zenlatro.agroshopee.R;
import com.zenlatro.agroshopee.db.DbUtils;
import com.zenlatro.agroshopee.fragment.FragmentCart;
import com.zenlatro.agroshopee.util.CommonUtility;

import payment.gateway.PaymentGateway;

/**
 * Pays the cart's amount through the online payment gateway as soon as it opens, and shows the
 * answer. PaymentModeActivity starts it without extras, so the amount is worked out from the
 * user's cart the way the cart screen shows it. A completed payment finishes with RESULT_OK; an
 * uncompleted one stays here with a message and a button to try again.
 */
public class OnlinePaymentActivity extends AppCompatActivity implements View.OnClickListener {

    Toolbar toolbar;
    TextView toolbarTitle, amountText, paymentStatusText;
    Button payButton;
    /**
     * Holds the string FragmentCart returns and is passed unchanged to the gateway on every
     * attempt.
     */
    String amountPayable = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_payment);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbartitle);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle.setText("Online payment");

        amountText = (TextView) findViewById(R.id.tv_amount);
        paymentStatusText = (TextView) findViewById(R.id.tv_payment_status);
        payButton = (Button) findViewById(R.id.btn_pay);
        payButton.setOnClickListener(this);

        // Computed from the local cart under the "userid" global string rather than passed in, so
        // it reflects the cart as it is when this screen opens.
        amountPayable = FragmentCart.amountPayable(DbUtils.getCartItems(this, CommonUtility.getGlobalString(this, "userid")));
        // The rupee sign is added only for display; amountPayable itself holds just the figure.
        amountText.setText("₹ " + amountPayable);
        // Payment starts at once in onCreate, without waiting for a tap.
        pay();
    }

    private void pay() {
        // Only true counts as success. After false the button stays usable, and each press runs
        // pay again with the same amount.
        if (PaymentGateway.pay(amountPayable)) {
            MDToast.makeText(this, "Payment successful", MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS).show();
            // RESULT_OK before finish tells the starting screen the payment went through; every
            // other exit leaves the default canceled result.
            setResult(RESULT_OK);
            finish();
        } else {
            paymentStatusText.setText("Payment not completed");
            MDToast.makeText(this, "Payment not completed", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pay:
                // Retries with the same amount; the screen stays open until a payment succeeds or
                // the user leaves.
                pay();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Goes to the default Back behaviour, since this class does not override
            // onBackPressed.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
