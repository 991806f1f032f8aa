/*
 * Shows the blog page in a WebView: onCreateView inflates the layout, finds the WebView and starts
 * loading a fixed address before returning the view.
 */
package com.zenlatro.agroshopee.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zenlatro.agroshopee.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class BlogFragment extends Fragment {


    WebView webView;
    public BlogFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_blog, container, false);
        webView=(WebView)view.findViewById(R.id.webView);
        // Loading starts as soon as the view is created, using the WebView's default settings.
        webView.loadUrl("http://farmstore.example/blogs/");
        return  view;
    }

}
