/*
 * Loads the signed-in user's favourites from the "favoriteList" endpoint and shows them in a
 * two-column grid. onCreateView sets up the views and, when online, posts the user id. The reply
 * is passed as a Message to _handler, which parses it into ProductDetailBean items, saves the
 * server count under "wishlist" and sets a new WishListAdapter. The loader shown before the
 * request is hidden on every outcome: network error, the string "null", a non-success status, a
 * JSON error, or success.
 */
package com.zenlatro.agroshopee.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valdesekamdem.library.mdtoast.MDToast;
import com.wang.avi.AVLoadingIndicatorView;
import com.zenlatro.agroshopee.R;
import com.zenlatro.agroshopee.adapter.WishListAdapter;
import com.zenlatro.agroshopee.model.ProductDetailBean;
import com.zenlatro.agroshopee.services.WebServiceConstants;
import com.zenlatro.agroshopee.util.CommonUtility;
import com.zenlatro.agroshopee.util.NetworkAvailablity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WishlistFragment extends Fragment {


    View rootView;
    RecyclerView favoritesRecyclerView;
    AVLoadingIndicatorView loader;
    WishListAdapter adapter;
    /**
     * Only _handler fills this list. init replaces it, so each new view starts with an empty list.
     */
    ArrayList<ProductDetailBean> wishlistItems;
    /**
     * This field is reassigned for each parsed entry, and after the loop it holds only the last
     * item.
     */
    ProductDetailBean product;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_wishlist, container, false);
        init(rootView);
        // When offline, no request is sent and the loader is never shown, so only the error toast
        // appears.
        if (NetworkAvailablity.checkNetworkStatus(getActivity())) {
            serviceGetwishlist();
        } else {
            MDToast.makeText(getActivity(), "No internet connection.", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    private void init(View view) {
        wishlistItems = new ArrayList<>();

        loader = (AVLoadingIndicatorView) view.findViewById(R.id.avi_loader);
        favoritesRecyclerView = (RecyclerView) view.findViewById(R.id.recycleview_favorites);
        // Tells RecyclerView that changes to its items do not change its own size.
        favoritesRecyclerView.setHasFixedSize(true);
        favoritesRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

    }

    private void serviceGetwishlist() {
        loader.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebServiceConstants.URL + "favoriteList",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // The raw response is wrapped in a Message and handed to _handler rather
                        // than parsed here.
                        Message msg = new Message();
                        msg.obj = response;
                        _handler.sendMessage(msg);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the loader is hidden without any message, and the grid stays
                // empty.
                loader.hide();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userid", CommonUtility.getGlobalString(getActivity(), "userid"));
                return params;
            }
        };
        // Sets a 200000 ms initial timeout, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        CommonUtility.getRequestQueue(getActivity()).add(stringRequest);
    }


    /**
     * Parses the favourites reply that serviceGetwishlist forwards as msg.obj, and updates the
     * grid and the stored count.
     */
    private Handler _handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops the reply if the fragment is no longer attached, because the steps below need
            // a host activity and context.
            if (getActivity() == null) return;
            String responseStr = msg.obj.toString();
            Log.e("Whislist Response", responseStr);
            // A literal "null" body, compared without regard to case, is treated as having no
            // favourites.
            if (!responseStr.equalsIgnoreCase("null")) {
                try {
                    JSONObject jsonObject = new JSONObject(responseStr);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");

                    // Success needs both status "1" and message "Successful", compared without
                    // regard to case. Otherwise the server's own message is shown as the error.
                    if (status.equalsIgnoreCase("1") && message.equalsIgnoreCase("Successful")) {

                        // The count comes from the server as given. It is not worked out from the
                        // length of the array.
                        int count = jsonObject.getInt("count");

                        JSONArray favoritesArray = jsonObject.getJSONArray("fevoritesData");

                        for (int i = 0; i < favoritesArray.length(); i++) {
                            JSONObject faoritesObj = favoritesArray.getJSONObject(i);

                            product = new ProductDetailBean();

                            // Every key is required. A missing one throws JSONException, which is
                            // only logged and hides the loader, so no items are shown.
                            product.setPro_id(faoritesObj.getString("pid"));
                            product.setCat_id(faoritesObj.getString("cat_id"));
                            product.setSub_cat_id(faoritesObj.getString("sub_cat_id"));
                            product.setName(faoritesObj.getString("name"));
                            product.setFeatured_product(faoritesObj.getString("featured_product"));
                            product.setDescription(faoritesObj.getString("description"));
                            product.setSize(faoritesObj.getString("size"));
                            product.setCdate(faoritesObj.getString("cdate"));
                            product.setStatus(faoritesObj.getString("status"));
                            product.setImage(faoritesObj.getString("image"));
                            product.setPrice(faoritesObj.getString("price"));
                            product.setDis_price(faoritesObj.getString("dis_price"));
                            product.setDealer_price(faoritesObj.getString("dealer_price"));
                            product.setStock(faoritesObj.getString("stock"));

                            wishlistItems.add(product);
                        }
                        // The count is stored as text, so a count of 3 is saved as "3".
                        CommonUtility.setGlobalString(getContext(), "wishlist", "" + count);

                        favoritesRecyclerView.setVisibility(View.VISIBLE);
                        loader.hide();
                        // Each successful reply builds a fresh adapter over the whole list.
                        adapter = new WishListAdapter(wishlistItems, getActivity());
                        favoritesRecyclerView.setAdapter(adapter);
                    } else {
                        loader.hide();
                        MDToast.makeText(getActivity(), message, MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                    }
                } catch (JSONException e) {
                    loader.hide();
                    Log.d("JSONEXEPTION ", "handleMessage: " + e.toString());
                }
            } else {
                loader.hide();
                MDToast.makeText(getActivity(), "NO data found", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
            }
        }
    };
}
