/*
 * Shows a single URL in a WebView under a toolbar whose back button closes the current activity
 * and whose title follows the page title. onCreate reads the URL from the arguments. onCreateView
 * inflates the layout, wires the back button, configures the WebView and loads the URL. JavaScript
 * is on and a "platform" object is exposed to the page, while caching and DOM storage are off.
 */
package com.calroren.more.module.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.calroren.core.utils.MyWebViewClient;
import com.calroren.core.utils.UActivityManager;
import com.calroren.more.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.concurrent.TimeUnit;

public class WebFragment extends Fragment {
    private WebView webview;
    private TextView titleTV;
    private static final String TITLE_STRING     = "title";
    private static final String URL_STRING       = "url_string";
    private String url_string;

    /**
     * The framework recreates fragments through a public no-argument constructor, so arguments
     * travel in the Bundle from newInstance.
     */
    public WebFragment() {
    }

    public static WebFragment newInstance(String url_string,String title) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString(URL_STRING,url_string);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, url_string stays null and that is what gets loaded.
        if (getArguments() != null) {
            url_string = getArguments().getString(URL_STRING);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web, container, false);
        initView(view);
        return view;
    }

    private void initView(View view){
        // Repeat taps within one second are dropped, and the subscription ends at ON_DESTROY.
        RxView.clicks(view.findViewById(R.id.more_toolbar_back)).throttleFirst(1,TimeUnit.SECONDS)
                .as(bindAutoDispose())
                .subscribe(o ->
                        UActivityManager.getInstance().getCurrentActivity().finish()
                );

        titleTV   =  view.findViewById(R.id.more_toolbar_title);
        initWebView(view);
    }

    private void initWebView(View view) {
        webview = view.findViewById(R.id.more_web_webView);
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        // LOAD_NO_CACHE always fetches from the network and ignores cached copies.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(false);

        webview.addJavascriptInterface(new JsCallInterface(), "platform");
        webview.setWebViewClient(new MyWebViewClient());
        webview.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if(!TextUtils.isEmpty(title) && !view.getUrl().contains(title))
                    titleTV.setText(title);
            }
        });

        webview.loadUrl(url_string);
    }


    public class JsCallInterface {

        @JavascriptInterface
        public void copyToClipboard(String text) {

        }
    }

    public interface IJsAlertListener {
        void onJsAlert(String message, JsResult result);
    }

    /**
     * Subscriptions bound with this converter are disposed when the fragment reaches ON_DESTROY.
     */
    public <X> AutoDisposeConverter<X> bindAutoDispose() {
        return AutoDispose.autoDisposable(
                AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

}
