/*
 * Shows either news or events in a list, chosen by the "result" argument. onCreateView runs init,
 * which sets Type from that argument, resets the shared static list and sets up the RecyclerView.
 * It then calls serviceNews when a network is available and attaches the row click listener.
 * serviceNews posts to getNews or getEvents and passes the body to _handler, which appends parsed
 * NewsModel items to list and installs a NewsListAdapter. Tapping a row opens DetailNewsActivity
 * with the type and the row position.
 */
package com.zenlatro.agroshopee.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.zenlatro.agroshopee.activity.DetailNewsActivity;
import com.zenlatro.agroshopee.adapter.NewsListAdapter;
import com.zenlatro.agroshopee.model.NewsModel;
import com.zenlatro.agroshopee.util.NetworkAvailablity;
import com.zenlatro.agroshopee.services.WebServiceConstants;
import com.zenlatro.agroshopee.util.RecyclerOnClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class NewsFragment extends Fragment {

    public NewsFragment() {
        // Required empty public constructor
    }

    RecyclerView recyclerView;
    AVLoadingIndicatorView loader;
    /**
     * Public and static, so the parsed items outlive this instance and are shared by every
     * NewsFragment; init gives it a new empty list before each load.
     */
    public static ArrayList<NewsModel> list;
    NewsModel news;
    NewsListAdapter adapter;
    /**
     * Static, so its value is shared by all instances; while it is true, row taps show a wait
     * toast instead of opening the detail screen.
     */
    static boolean isLoading;
    /**
     * Holds "Events" or "News" as spelled in the arguments, and stays empty for any other value.
     */
    String Type = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_news, container, false);
        init(view);
        if (NetworkAvailablity.checkNetworkStatus(getActivity())) {
            serviceNews();
        } else {
            MDToast.makeText(getActivity(), "No Internet connection.", MDToast.LENGTH_LONG, MDToast.TYPE_ERROR).show();
        }

        recycleClick();
        return view;
    }

    private void init(View view) {

        // The fragment must be created with arguments containing a "result" string. Matching
        // ignores case, but Type keeps the argument's own spelling.
        if (getArguments().getString("result").equalsIgnoreCase("Events")) {
            Type = getArguments().getString("result");
        } else if (getArguments().getString("result").equalsIgnoreCase("News")) {
            Type = getArguments().getString("result");
        }
        // Assigning a new list means a recreated fragment starts empty instead of appending to the
        // previous load.
        list = new ArrayList<>();
        loader = (AVLoadingIndicatorView) view.findViewById(R.id.avi_loader);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerviewnews);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

    }


    private void recycleClick() {
        // Long presses do nothing; a normal tap is blocked only while isLoading is set.
        recyclerView.addOnItemTouchListener(new RecyclerOnClickListener(getActivity(), recyclerView, new RecyclerOnClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (isLoading) {
                    MDToast.makeText(getActivity(), "Please wait news  loading..", MDToast.LENGTH_SHORT, MDToast.TYPE_INFO).show();
                } else {
                    Intent intent = new Intent(getActivity(), DetailNewsActivity.class);
                    // The detail screen receives the same type, the fixed identity "home" and the
                    // tapped row's position.
                    intent.putExtra("result", Type);
                    intent.putExtra("identity", "home");
                    intent.putExtra("position", position);
                    startActivity(intent);
                }

            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }

    @SuppressLint("HandlerLeak")
    private Handler _handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Drops the response if the fragment is no longer attached, because the toasts and the
            // adapter need the activity.
            if (getActivity() == null) return;
            String response = msg.obj.toString();
            if (!response.equalsIgnoreCase("null")) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String statusMsg = jsonObject.getString("message");
                    // Success requires message to equal "Successfull", ignoring case; any other
                    // message is shown as an error toast. Every branch hides the loader, including
                    // a malformed body and the literal "null" body.
                    if (statusMsg.equalsIgnoreCase("Successfull")) {
                        JSONArray newsArray = jsonObject.getJSONArray("result");
                        for (int i = 0; i < newsArray.length(); i++) {
                            news = new NewsModel();
                            JSONObject newsObj = newsArray.getJSONObject(i);
                            news.setImage(newsObj.getString("image"));
                            news.setTitle(newsObj.getString("title"));
                            news.setDesc(newsObj.getString("desc"));
                            news.setE_date(newsObj.getString("e_date"));
                            news.setE_time(newsObj.getString("e_time"));
                            // For events, the location field is stored through setCreated_at. For
                            // news the location key is never read, so its absence causes no
                            // exception.
                            if (Type.equalsIgnoreCase("Events")) {
                                news.setCreated_at(newsObj.getString("location"));
                            }

                            news.setStatus(newsObj.getString("status"));
                            list.add(news);
                        }
                        loader.hide();
                        // The RecyclerView is made visible only on this success path.
                        recyclerView.setVisibility(View.VISIBLE);
                        adapter = new NewsListAdapter(getActivity(), list, getContext(), Type);
                        recyclerView.setAdapter(adapter);
                    } else {
                        loader.hide();
                        MDToast.makeText(getActivity(), statusMsg, MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                    }
                } catch (JSONException ex) {
                    loader.hide();

                    // Items parsed before the failure remain in list, but no adapter is set for
                    // them here.
                    Log.d("JSONEXEPTION ", "handleMessage: " + ex.toString());
                }
            } else {
                loader.hide();
                MDToast.makeText(getActivity(), "NO data found", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
            }
        }
    };


    /**
     * Any Type other than "News", including the empty one, loads events. The request sends no form
     * fields and uses a 200000 ms initial timeout with Volley's default retries and backoff. An
     * error only hides the loader, with no toast.
     */
    private void serviceNews() {
        loader.show();
        String URL = "";

        if (Type.equalsIgnoreCase("News")) {
            URL = WebServiceConstants.URL + "getNews";
        } else {
            URL = WebServiceConstants.URL + "getEvents";
        }
        StringRequest request = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Message message = new Message();
                message.obj = response;
                _handler.sendMessage(message);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loader.hide();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(200000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        CommonUtility.getRequestQueue(getActivity()).add(request);

    }
}
