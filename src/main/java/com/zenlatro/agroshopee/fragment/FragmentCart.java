/*
 * Shows the current user's cart. init reads the rows for the stored "userid" from DbUtils, hands
 * the list to CartListAdapter and fills the price summary. The summary views are static, so
 * getPriceDetail works without a fragment instance, but only after onCreateView has set them;
 * before that they are null. Item total, GST and amount payable are recomputed from the row
 * strings on each call. Checkout passes the formatted amount payable to AddressActivity.
 */
package com.zenlatro.agroshopee.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlatro.agroshopee.R;
import com.zenlatro.agroshopee.activity.AddressActivity;
import com.zenlatro.agroshopee.adapter.CartListAdapter;
import com.zenlatro.agroshopee.db.DbUtils;
import com.zenlatro.agroshopee.model.CartItemBean;
import com.zenlatro.agroshopee.util.CommonUtility;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * The signed-in user's cart from the local database, with the price summary and the checkout
 * button. CartListAdapter changes rows in place and calls getPriceDetail to refresh the summary.
 */
public class FragmentCart extends Fragment implements View.OnClickListener {

    View rootView;
    RecyclerView cartRecyclerView;
    CartListAdapter adapter;
    ArrayList<CartItemBean> cartItems;
    /**
     * Static so the static getPriceDetail can reach them.
     */
    static TextView itemTotalText, gstText, amountPayableText, emptyCartText;
    static LinearLayout priceDetailLayout;
    Button checkoutButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cart, container, false);
        init(rootView);
        return rootView;
    }

    private void init(View view) {
        // Assigning the static views on every view creation points getPriceDetail at the newest
        // layout.
        emptyCartText = (TextView) view.findViewById(R.id.tv_empty_cart);
        itemTotalText = (TextView) view.findViewById(R.id.tv_item_total);
        gstText = (TextView) view.findViewById(R.id.tv_gst);
        amountPayableText = (TextView) view.findViewById(R.id.tv_amount_payable);
        priceDetailLayout = (LinearLayout) view.findViewById(R.id.lnr_price_detail);
        checkoutButton = (Button) view.findViewById(R.id.btn_checkout);
        checkoutButton.setOnClickListener(this);

        cartRecyclerView = (RecyclerView) view.findViewById(R.id.rv_cart);
        cartRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        cartItems = DbUtils.getCartItems(getActivity(), CommonUtility.getGlobalString(getActivity(), "userid"));
        adapter = new CartListAdapter(getActivity(), cartItems);
        cartRecyclerView.setAdapter(adapter);
        getPriceDetail(cartItems);
    }

    /**
     * Shows item total, GST and amount payable for the rows. An empty list shows the empty-cart
     * text instead of the summary.
     */
    public static void getPriceDetail(ArrayList<CartItemBean> cartItems) {
        // Shows up to three decimals, drops trailing zeros and uses no grouping: 12.75 shows as
        // "12.75" and 295.0 as "295".
        NumberFormat formatter = new DecimalFormat("##.###");
        itemTotalText.setText("₹ " + itemTotal(cartItems));
        gstText.setText("₹ " + formatter.format(gstTotal(cartItems)));
        amountPayableText.setText("₹ " + amountPayable(cartItems));

        // The totals are set even for an empty list (all "0"), but the summary is then hidden.
        if (cartItems.size() == 0) {
            emptyCartText.setVisibility(View.VISIBLE);
            priceDetailLayout.setVisibility(View.GONE);
        } else {
            emptyCartText.setVisibility(View.GONE);
            priceDetailLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sum of the row totals (unit price times quantity, kept up to date by CartListAdapter).
     */
    static int itemTotal(ArrayList<CartItemBean> cartItems) {
        int itemTotal = 0;
        for (CartItemBean item : cartItems) {
            // Row totals must be whole-number strings; Integer.parseInt throws
            // NumberFormatException on text such as "12.5" or an empty value.
            itemTotal += Integer.parseInt(item.getCOLUMN_TOTAL_PRICE());
        }
        return itemTotal;
    }

    /**
     * Each row's GST, computed as CartListAdapter shows it on the row.
     */
    static double gstTotal(ArrayList<CartItemBean> cartItems) {
        double gstTotal = 0;
        for (CartItemBean item : cartItems) {
            // The product is computed in integer arithmetic and only the division is done in
            // double, so fractions survive: a total of 255 at 5 percent gives 1275 / 100.0 =
            // 12.75.
            gstTotal += (Integer.parseInt(item.getCOLUMN_TOTAL_PRICE()) * Integer.parseInt(item.getCOLUMN_GST_PER())) / 100.0;
        }
        return gstTotal;
    }

    /**
     * Item total plus GST, as shown and as handed on at checkout.
     */
    public static String amountPayable(ArrayList<CartItemBean> cartItems) {
        // Example: rows of 250 at 18 percent and 255 at 5 percent give an item total of 505 and
        // GST of 45.0 + 12.75 = 57.75, so the result is "562.75".
        return new DecimalFormat("##.###").format(itemTotal(cartItems) + gstTotal(cartItems));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_checkout:
                Intent intent = new Intent(getActivity(), AddressActivity.class);
                // Recomputed from cartItems at tap time and passed as the formatted string rather
                // than as a number.
                intent.putExtra("amount_payable", amountPayable(cartItems));
                startActivity(intent);
                // The slide animations apply to the activity just started.
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
        }
    }
}
