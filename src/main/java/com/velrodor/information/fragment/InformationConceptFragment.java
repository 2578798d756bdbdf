/*
 * Shows a theme's concept page in a web view that is built once and kept in rootView, so returning
 * to the tab reuses the loaded page instead of loading it again.
 */
package com.velrodor.information.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.velrodor.R;
import com.velrodor.fragment.BaseFragment;
import com.velrodor.fragment.util.StockUtils;

/**
 * Concept tab of a theme's detail: the theme's concept page (theme number from the screen's
 * "THEME_NO" extra) in a web view.
 */
public class InformationConceptFragment extends BaseFragment {
    private static final String CONCEPT_URL = "http://data.example/uprest/theme/concept?no=";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.information_concept_layout, container, false);
            WebView webView = StockUtils.initWebView((WebView) rootView.findViewById(R.id.stock_webview));
            // A theme number of "12" loads CONCEPT_URL followed by "12"; without the extra,
            // nothing is loaded and the web view stays empty.
            String themeNo = getActivity().getIntent().getStringExtra("THEME_NO");
            if (themeNo != null) {
                webView.loadUrl(CONCEPT_URL + themeNo);
            }
        } else {
            // A cached view may still sit in its former container, and a view can have only one
            // parent, so it is detached before it is returned to be added again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }
}
