/*
 * Loads one type of gallery picture from the server and shows the pictures in a two-column grid.
 * onCreateView sets up the grid over an empty list, posts the request if the network is up and
 * wires taps. The reply is parsed in _handler, which refills the list and notifies the adapter.
 * The list the adapter shows is also the static list returned by freshList, so a tapped position
 * indexes into the list GalleryDetailActivty reads. Subclasses change only type() and freshList().
 */
package com.zenlatro.agroshopee.fragment.gallery;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.zenlatro.agroshopee.util.CommonUtility;
import com.zenlatro.agroshopee.R;
import com.zenlatro.agroshopee.activity.GalleryDetailActivty;
import com.zenlatro.agroshopee.adapter.GalleryAdapter;
import com.zenlatro.agroshopee.model.GallaryModel;
import com.zenlatro.agroshopee.services.WebServiceConstants;
import com.zenlatro.agroshopee.util.NetworkAvailablity;
import com.zenlatro.agroshopee.util.RecyclerOnClickListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Grid of the award pictures from the server. Tapping one opens GalleryDetailActivty, which pages
 * through galleryList. ExhibitionFragment does the same for its own type and list.
 */
public class AwardFragment extends Fragment {

    /**
     * Static so GalleryDetailActivty can read it (iden "Award"). Rebuilt on every view creation.
     */
    public static ArrayList<GallaryModel> galleryList;
    /**
     * The same object as the static list freshList returns; it is cleared and refilled on each
     * successful reply.
     */
    ArrayList<GallaryModel> list;
    RecyclerView recyclerView;
    AVLoadingIndicatorView loader;
    GalleryAdapter adapter;

    public AwardFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery_grid, container, false);
        init(view);
        // With no network the grid stays empty and only a toast is shown; taps are still wired.
        if (NetworkAvailablity.checkNetworkStatus(getActivity())) {
            serviceGallery();
        } else {
            MDToast.makeText(getActivity(), "No internet connection", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
        }
        recyclerClick();
        return view;
    }

    /**
     * Used both as the "type" POST parameter and as the "iden" extra for the detail screen.
     */
    protected String type() {
        return "Award";
    }

    /**
     * Assigns a new list to the static field and returns it; ExhibitionFragment overrides this to
     * fill its own static field instead.
     */
    protected ArrayList<GallaryModel> freshList() {
        return galleryList = new ArrayList<>();
    }

    private void init(View view) {
        // Must come first, because the adapter below is built over this list.
        list = freshList();
        loader = (AVLoadingIndicatorView) view.findViewById(R.id.avi_loader);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_gallery);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new GalleryAdapter(getActivity(), list, getContext());
        recyclerView.setAdapter(adapter);
    }

    private void recyclerClick() {
        recyclerView.addOnItemTouchListener(new RecyclerOnClickListener(getActivity(), recyclerView, new RecyclerOnClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), GalleryDetailActivty.class);
                // position is the grid index, which matches the index in the static list because
                // both share one object.
                intent.putExtra("position", position);
                intent.putExtra("iden", type());
                startActivity(intent);
            }

            // Long presses are ignored.
            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }

    private void serviceGallery() {
        // Shown until the reply or the error arrives; both paths hide it.
        loader.show();
        StringRequest request = new StringRequest(Request.Method.POST, WebServiceConstants.URL + WebServiceConstants.GALLERY, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The raw body travels to _handler as message.obj, and all parsing happens there.
                Message message = new Message();
                message.obj = response;
                _handler.sendMessage(message);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network or server error only the loader is hidden; the grid keeps whatever
                // it showed.
                loader.hide();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("type", type());
                return params;
            }
        };
        // A 200000 ms initial timeout, with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        CommonUtility.getRequestQueue(getActivity()).add(request);
    }

    @SuppressLint("HandlerLeak")
    private Handler _handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loader.hide();
            String response = msg.obj.toString();
            // A body of literally "null", in any case, means no data.
            if (!response.equalsIgnoreCase("null")) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws JSONException if "status" or "message" is missing, so such
                    // a reply is only logged.
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // Only status "1" replaces the list; any other status shows the server's
                    // message and leaves the grid unchanged.
                    if (status.equalsIgnoreCase("1")) {
                        // Cleared before parsing so that a repeated reply does not duplicate
                        // pictures.
                        list.clear();
                        JSONArray dataArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject imageObject = dataArray.getJSONObject(i);
                            GallaryModel gallaryModel = new GallaryModel();
                            gallaryModel.setTitle(imageObject.getString("title"));
                            // A file name; GalleryAdapter puts IMAGEURI in front of it.
                            gallaryModel.setImage(imageObject.getString("image"));
                            list.add(gallaryModel);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        MDToast.makeText(getActivity(), message, MDToast.LENGTH_SHORT, MDToast.TYPE_INFO).show();
                    }
                } catch (JSONException e) {
                    Log.d("JSONEXEPTION ", "handleMessage: " + e.toString());
                }
            } else {
                MDToast.makeText(getActivity(), "NO data found", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
            }
        }
    };

}
