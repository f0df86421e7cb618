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
 * Shows the provider's website from Global.website_url in a WebView.
 */
public class FragmentVisitCapeCodHealthcare extends Fragment {
    View view;
    WebView webview;

    public FragmentVisitCapeCodHealthcare() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_visit_cape_cod_healthcare, container, false);
        webview = (WebView) view.findViewById(R.id.webview);
        // Pages and their redirects stay in this WebView instead of opening a browser.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(Global.website_url);
        return view;
    }
}
