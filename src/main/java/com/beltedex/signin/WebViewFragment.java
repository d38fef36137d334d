/*
 * Builds a page from its arguments. It inflates the layout, titles the toolbar, colours the app
 * bar, then loads one of two URLs chosen by the phone's language. All of this runs in
 * onCreateView, so the page loads again each time the view is recreated.
 */
package com.beltedex.signin;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.beltedex.common.base.BaseFragment;
import com.beltedex.watchassistant.R;

import java.util.Locale;

/**
 * Shows the web page its arguments name: "china_web" on a phone set to Chinese, "world_web"
 * otherwise, titled "web_name". The toolbar's back arrow pops it.
 */
public class WebViewFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_web_view, container, false);
        Bundle args = getArguments();
        // Arguments must be set before the fragment is shown; args is read here without a null
        // check.
        setupToolbar((Toolbar) view.findViewById(R.id.toolbar), args.getString("web_name"), baseActivity, true);
        applyThemeColor(baseActivity, view.findViewById(R.id.appbar));
        // Compares language codes only, so every Chinese locale, of any country or script, gets
        // the Chinese page.
        boolean chinese = Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage());
        WebView webView = (WebView) view.findViewById(R.id.web_view);
        // Links open in this view, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(args.getString(chinese ? "china_web" : "world_web"));
        return view;
    }
}
