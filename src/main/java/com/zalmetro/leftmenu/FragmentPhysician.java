package com.zalmetro.leftmenu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalmetro.R;
import com.zalmetro.Service.Global;

/**
 * Shows the provider's find-a-physician page from Global.physician_url in a WebView.
 */
public class FragmentPhysician extends Fragment {
    View view;
    WebView webview;

    public FragmentPhysician() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_physician, container, false);
        webview = (WebView) view.findViewById(R.id.webview);
        // Pages and their redirects stay in this WebView instead of opening a browser.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(Global.physician_url);
        return view;
    }
}
