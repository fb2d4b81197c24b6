/*
 * In-app browser that loads the "url" extra, shows the "title" extra in its header and exposes a
 * JavaScript bridge named hsWanAndroid. Before the first load and on each link navigation,
 * synCookies writes the current user's uid and token as Secure cookies, but only for https URLs
 * whose host is COOKIE_DOMAIN or one of its subdomains. Through the bridge, pages can open further
 * instances, close this one, read the app id and version, change the header title or jump to the
 * bag and wallet screens. onDestroy clears all WebView cookies and the cache.
 */
package com.telrotia.hssdk.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.util.ResourceUtil;

import java.util.Locale;

public class HSWebActivity extends FragmentActivity {
    private static final String COOKIE_DOMAIN = "game-sdk.example";
    private WebView webView;
    private TextView title;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Shared launcher, used by other screens and by the bridge's load().
     */
    public static void start(Context context, String title, String url) {
        context.startActivity(new Intent(context, HSWebActivity.class).putExtra("title", title).putExtra("url", url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(getApplicationContext(), "act_web"));

        findViewById(ResourceUtil.getId(getApplicationContext(), "iv_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = findViewById(ResourceUtil.getId(getApplicationContext(), "title"));
        title.setText(getIntent().getStringExtra("title"));

        webView = findViewById(ResourceUtil.getId(getApplicationContext(), "web_view"));
        WebSettings wSet = webView.getSettings();
        wSet.setAllowFileAccess(true);
        wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        wSet.setSupportZoom(true);//支持缩放

        wSet.setBuiltInZoomControls(true);//启动内置缩放装置
        wSet.setUseWideViewPort(true);
        wSet.setSupportMultipleWindows(false);
        wSet.setAppCacheEnabled(true);//是否使用缓存
        wSet.setDomStorageEnabled(true);//开启本地DOM存储

        wSet.setJavaScriptEnabled(true);
        wSet.setAllowContentAccess(true);

        wSet.setAllowFileAccess(true);
        wSet.setGeolocationEnabled(true);

        // Long.MAX_VALUE sets no practical cap on the app cache. The cache, database and
        // geolocation directories come from getDir with MODE_PRIVATE, so they sit in app-private
        // storage.
        wSet.setAppCacheMaxSize(Long.MAX_VALUE);
        wSet.setAppCachePath(getDir("appcache", Context.MODE_PRIVATE).getPath());
        wSet.setDatabasePath(getDir("databases", Context.MODE_PRIVATE).getPath());
        wSet.setGeolocationDatabasePath(getDir("geolocation", Context.MODE_PRIVATE).getPath());
        // Exposes JsInterface to page scripts as window.hsWanAndroid. Only its methods annotated
        // with @JavascriptInterface can be called.
        webView.addJavascriptInterface(new JsInterface(), "hsWanAndroid");
        wSet.setPluginState(WebSettings.PluginState.ON_DEMAND);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21, http subresources are blocked on https pages; older versions keep the
            // platform default.
            wSet.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Cookies are refreshed for the target URL before the WebView follows it.
                // Returning super's result (false) lets the WebView load the URL itself.
                synCookies(url);
                return super.shouldOverrideUrlLoading(webView, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
        });
        // Cookies have to be in place before loadUrl so that the very first request already
        // carries uid and token.
        synCookies(getIntent().getStringExtra("url"));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    public void synCookies(String url) {
        // URLs that don't match return before any cookie work, so uid and token are never written
        // for other hosts or for plain http.
        if (!isCookieHost(url)) {
            return;
        }
        // CookieSyncManager flushes cookies on old API levels. From API 21 it is deprecated and
        // CookieManager persists cookies on its own.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        HSUserInfo currentUser = HSUserInfo.getCurrentUser();
        // Each cookie is scoped to the given URL and marked Secure, so the WebView sends it only
        // over https.
        cookieManager.setCookie(url, "uid=" + currentUser.getUid() + "; Secure");
        cookieManager.setCookie(url, "token=" + currentUser.getToken() + "; Secure");
        CookieSyncManager.getInstance().sync();
    }

    private static boolean isCookieHost(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (host == null || !"https".equalsIgnoreCase(uri.getScheme())) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        // Accepts an exact match or a real subdomain, after lower-casing the host. For example,
        // "pay." + COOKIE_DOMAIN passes, while "x" + COOKIE_DOMAIN fails because the suffix check
        // includes the leading dot.
        return host.equals(COOKIE_DOMAIN) || host.endsWith("." + COOKIE_DOMAIN);
    }

    class JsInterface {
        @JavascriptInterface
        public void load(String url) {
            // Opens a new screen on top with an empty title, which the page can then set through
            // setTitles.
            HSWebActivity.start(HSWebActivity.this, "", url);
        }

        @JavascriptInterface
        public void finish() {
            HSWebActivity.this.finish();
        }

        @JavascriptInterface
        public String appId() {
            return HSSDK.getAppid();
        }

        @JavascriptInterface
        public int getVersion() {
            // Expects HSSDK.getVer() to be a plain integer string; for example, "12" returns 12.
            return Integer.parseInt(HSSDK.getVer());
        }

        @JavascriptInterface
        public void setTitles(final String title){
            // Bridge calls arrive on a WebView background thread, so the TextView update is posted
            // to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HSWebActivity.this.title.setText(title);
                }
            });
        }

        @JavascriptInterface
        public void goToBag() {
            startActivity(new Intent(HSWebActivity.this, BagActivity.class));
        }

        @JavascriptInterface
        public void gotowallet() {
            startActivity(new Intent(HSWebActivity.this, WalletAct.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every cookie in the app's WebView store, not only those for COOKIE_DOMAIN, so
        // uid and token do not outlive this screen.
        clearCookies();
        webView.clearCache(true);
        webView.destroy();
    }

    private void clearCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        // From API 21, removeAllCookies works asynchronously and reports through the callback;
        // older devices use the synchronous removeAllCookie.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean value) {
                    // a callback which is executed when the cookies have been removed
                }
            });
        } else {
            cookieManager.removeAllCookie();
        }
    }
}
