/*
 * Hosts a web page plus a second page reached from a toolbar button, and lets the page's
 * JavaScript open a share dialog. onCreate reads the arguments from newInstance. initWebView
 * appends the user id and a version parameter to both URLs, then loads the main one. The right
 * button and the back button switch between the pages: opening the second page hides the right
 * button, and back with the button hidden reloads the main page instead of closing the activity.
 * The title text follows the page being shown.
 */
package com.calroren.more.module.web;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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

import com.calroren.core.dialog.ShareWebDialog;
import com.calroren.core.utils.MyWebViewClient;
import com.calroren.core.utils.UActivityManager;
import com.calroren.more.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.concurrent.TimeUnit;

public class ActivityWebFragment extends Fragment {
    private WebView webview;
    private TextView titleTV,rightBtn;
    private static final String TITLE_STRING     = "title";
    private static final String TITLE_RIGHT      = "title_right";
    private static final String URL_STRING       = "url_string";
    private static final String URL_RIGHT        = "url_right";
    private static final String USER_ID          = "user_id";
    /**
     * The defaults apply when the fragment has no arguments, and userId falls back to "0" when it
     * is missing or empty.
     */
    private String title = "",url_string = "",rightTitle = "",rightUrl = "",userId = "0";

    public static ActivityWebFragment newInstance(String url_string,String title,String rightUrl,String rightTitle,String userId) {
        ActivityWebFragment fragment = new ActivityWebFragment();
        Bundle args = new Bundle();
        args.putString(URL_STRING,url_string);
        args.putString(TITLE_STRING,title);
        args.putString(URL_RIGHT,rightUrl);
        args.putString(TITLE_RIGHT,rightTitle);
        args.putString(USER_ID,userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API 21 and above, this makes WebViews draw the whole document rather than only the
        // visible part. It has to be called before any WebView is created, which is why it runs in
        // onCreate.
        if(Build.VERSION.SDK_INT>=21){
            WebView.enableSlowWholeDocumentDraw();
        }

        if (getArguments() != null) {
            url_string  = getArguments().getString(URL_STRING);
            title       = getArguments().getString(TITLE_STRING);
            rightTitle  = getArguments().getString(TITLE_RIGHT);
            rightUrl    = getArguments().getString(URL_RIGHT);
            userId      = getArguments().getString(USER_ID);
            if(TextUtils.isEmpty(userId)){
                userId  = "0";
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_web, container, false);
        initView(view);
        return view;
    }

    private void initView(View view){
        // The right button's visibility records which page is shown. Visible means the main page,
        // so back closes the activity. Hidden means the second page, so back reopens the main URL,
        // restores its title and shows the button again.
        RxView.clicks(view.findViewById(R.id.more_toolbar_back)).throttleFirst(1,TimeUnit.SECONDS)
                .as(bindAutoDispose())
                .subscribe(o -> {
                    if(rightBtn.getVisibility() == View.VISIBLE){
                        UActivityManager.getInstance().getCurrentActivity().finish();
                    }else{
                        open(url_string);
                        titleTV.setText(title);
                        rightBtn.setVisibility(View.VISIBLE);
                    }
                });


        titleTV   =  view.findViewById(R.id.more_toolbar_title);
        rightBtn  =  view.findViewById(R.id.more_toolbar_right);
        initWebView(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start and sets the main page's title.
        titleTV.setText(title);
    }

    private void initWebView(View view) {
        webview = view.findViewById(R.id.more_web_webView);
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(false);

        // The page can call platform.showShareImage(w, h) through this object.
        webview.addJavascriptInterface(new JsCallInterface(), "platform");
        webview.setWebViewClient(new SimpleWVClient());
        // Alerts are confirmed at once, so the page's script resumes and no dialog appears.
        webview.setWebChromeClient(new SimpleWCClient((message, result) -> result.confirm()));

        // A URL without a query gets "?", one with a query gets "&". For example, "a" with user 7
        // becomes "a?userId=7&version=1.2.8", and "a?p=1" becomes "a?p=1&userId=7&version=1.2.8".
        if(url_string.contains("?")){
            url_string += "&userId=" + userId;
        }else{
            url_string += "?userId=" + userId;
        }
        // A query string already exists after the userId step, so "&" is the right separator. The
        // version parameter is skipped if "version" appears anywhere in the URL.
        if(!url_string.contains("version"))
            url_string += "&version=1.2.8";



        if(rightUrl.contains("?")){
            rightUrl += "&userId=" + userId;
        }else{
            rightUrl += "?userId=" + userId;
        }
        if(!rightUrl.contains("version"))
            rightUrl += "&version=1.2.8";

        open(url_string);

        // Hiding the button here is what tells the back handler that the second page is showing.
        rightBtn.setOnClickListener(v -> {
            open(rightUrl);
            rightBtn.setVisibility(View.GONE);
            titleTV.setText(rightTitle);
        });
    }

    private void open(String url) {
        Log.e("Arvid","open ： " + url);
        webview.loadUrl(url);
    }

    public class JsCallInterface {
        @JavascriptInterface
        public void showShareImage(float w, float h) {
            Log.e("Arvid","showShareImage ： w " + w + " h :" + h);
            titleTV.post(() -> ShareWebDialog.showPayDialog(getActivity(),userId,w/h));
        }
    }

    /**
     * Returning true from onJsAlert tells the WebView the alert was handled, so it shows no
     * default dialog. The JsResult still has to be confirmed or cancelled, or the page's script
     * stays blocked.
     */
    public class SimpleWCClient extends WebChromeClient{
        private static final String TAG = "SimpleWCClient";
        private IJsAlertListener listener;

        public SimpleWCClient(IJsAlertListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            if (listener != null){
                listener.onJsAlert(message, result);
            } else {
                result.confirm();
            }
            return true;
        }
    }

    public interface IJsAlertListener {
        void onJsAlert(String message, JsResult result);
    }

    public class SimpleWVClient extends MyWebViewClient {
        private static final String TAG = "SimpleWVClient";
        private boolean mIsRedirect;

        SimpleWVClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            mIsRedirect = true;
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mIsRedirect = false;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }


        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

    }

    /**
     * Subscriptions bound with this converter are disposed when the fragment reaches ON_DESTROY.
     */
    public <X> AutoDisposeConverter<X> bindAutoDispose() {
        return AutoDispose.autoDisposable(
                AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }
}
