/*
 * Fetches the category list from the server when the view is created and shows it in a
 * RecyclerView. init sets up the list, checks connectivity and, if online, serviceMatches posts a
 * request with no parameters while a loading indicator shows. The success callback hides the
 * indicator and passes the raw response through _handler, whose handleMessage parses each category
 * and its subcategories into NewCategoryModel objects and installs a new NewCategoryListAdapter.
 * Parsing happens only in handleMessage, so any change to the response format belongs there.
 */
package com.zenlatro.agroshopee.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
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
import com.zenlatro.agroshopee.util.CommonUtility;
import com.zenlatro.agroshopee.R;
import com.zenlatro.agroshopee.adapter.NewCategoryListAdapter;
import com.zenlatro.agroshopee.model.NewCategoryModel;
import com.zenlatro.agroshopee.services.WebServiceConstants;
import com.zenlatro.agroshopee.util.NetworkAvailablity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */

public class CategoryFragment extends Fragment {

    View rootView;
    RecyclerView categoryList;
    ArrayList<NewCategoryModel> categories;
    /**
     * Reassigned for each category while parsing, so after a response it refers to the last
     * category's list.
     */
    ArrayList<NewCategoryModel.SubCategory> subCategories;
    AVLoadingIndicatorView loadingIndicator;
    NewCategoryListAdapter adapter;

    public CategoryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
//     Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_category, container, false);
        init();
        return rootView;
    }

    private void init() {
        categoryList = (RecyclerView) rootView.findViewById(R.id.rcyView_Category);
        loadingIndicator = (AVLoadingIndicatorView) rootView.findViewById(R.id.lodder_forrecyview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Tells RecyclerView that item changes don't alter its own size, letting it skip a
        // re-measure on adapter updates.
        categoryList.setHasFixedSize(true);
        categoryList.setLayoutManager(layoutManager);
        // Offline, only a toast appears and no request is made, so the list stays empty until the
        // view is created again.
        if (NetworkAvailablity.checkNetworkStatus(getContext())) {
            serviceMatches();
        } else {
            MDToast.makeText(getContext(), "No internet connection...", 3).show();
        }
    }

    private void serviceMatches() {
        loadingIndicator.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                WebServiceConstants.URL + WebServiceConstants.CATEGORYLIST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Hides the loader, then hands the raw response to _handler as msg.obj instead of
                // parsing it here.
                loadingIndicator.setVisibility(View.GONE);
                Message message = new Message();
                message.obj = response;
                _handler.sendMessage(message);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failure only hides the loader; no message is shown and the list stays as it was.
                loadingIndicator.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // No parameters are sent; the endpoint is called with an empty form.
                Map<String, String> map = new HashMap<>();
                return map;
            }
        };
        // 500000 ms timeout and one retry whose timeout doubles to 1000000 ms with backoff 1.0.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000,
                1,
                1.0f));
        CommonUtility.getRequestQueue(getContext()).add(stringRequest);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment;
     * messages are handled in order on that thread.
     */
    private Handler _handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Skips parsing once the fragment has no activity, since the adapter is built with it.
            if (getActivity() == null) return;
            String response = msg.obj.toString();
            if (response != null) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String statusRes = jsonObject.getString("status");
                    String messageRes = jsonObject.getString("message");
                    // "1" rebuilds the whole list, "0" shows the server's message, and any other
                    // status does nothing.
                    if (statusRes.equalsIgnoreCase("1")) {
                        categories = new ArrayList<>();
                        JSONArray categoryListArray = jsonObject.getJSONArray("categorylist");
                        for (int i = 0; i < categoryListArray.length(); i++) {
                            // A fresh list per category, so each model keeps only its own
                            // subcategories.
                            subCategories = new ArrayList<>();
                            JSONObject category = categoryListArray.getJSONObject(i);
                            // The model is built with the still-empty list, which is filled below
                            // and set again at the end of the loop.
                            NewCategoryModel newCategoryModel = new NewCategoryModel(category.getString("name"), subCategories);
                            newCategoryModel.setId(category.getString("id"));
                            newCategoryModel.setName(category.getString("name"));
                            newCategoryModel.setDescription(category.getString("description"));
                            // Stores a full image URL by prefixing IMAGEURI to the server's value.
                            newCategoryModel.setImage(WebServiceConstants.IMAGEURI + category.getString("image"));
                            newCategoryModel.setCdate(category.getString("cdate"));
                            JSONArray subCategoryArray = category.getJSONArray("subcategory");
                            for (int j = 0; j < subCategoryArray.length(); j++) {
                                NewCategoryModel.SubCategory sub = new NewCategoryModel.SubCategory();
                                JSONObject subCategotyObject = subCategoryArray.getJSONObject(j);
                                sub.setId(subCategotyObject.getString("id"));
                                sub.setCatid(subCategotyObject.getString("cat_id"));
                                sub.setName(subCategotyObject.getString("name"));
                                sub.setCdate(subCategotyObject.getString("cdate"));
                                subCategories.add(sub);
                            }
                            newCategoryModel.setSubcategory(subCategories);
                            categories.add(newCategoryModel);
                        }
                        // A new adapter replaces any earlier one on every successful response.
                        adapter = new NewCategoryListAdapter(getActivity(), categories);
                        categoryList.setAdapter(adapter);
                    } else if (statusRes.equalsIgnoreCase("0")) {
                        MDToast.makeText(getContext(), messageRes, 3).show();
                    }
                } catch (Exception e) {
                    // A missing key or wrong type in any entry lands here; the adapter is not
                    // replaced, so the previous list stays on screen and only a log line records
                    // it.
                    Log.d("JSONEXEPTION ", "handleMessage: ");
                }
            }
        }
    };


}
