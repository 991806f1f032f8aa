package com.zenlatro.agroshopee.fragment;

import android.support.v4.app.Fragment;


import com.zenlatro.agroshopee.model.CartItemBean;

import java.util.ArrayList;

public class FragmentCart extends Fragment {
    public static void getPriceDetail(ArrayList<CartItemBean> cartItems) {
    }
}
