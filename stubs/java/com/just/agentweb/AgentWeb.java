// Stands in for AgentWeb (com.just.agentweb): a WebView put into a parent by a builder, with a progress line, an error view, JS calls and JS interfaces.
package com.just.agentweb;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

public class AgentWeb {

    /**
     * Only STRICT_CHECK exists in this stub, whereas AgentWeb's enum also has DEFAULT_CHECK, its
     * default. An unset type stays null here, and then addJavaObject checks nothing.
     */
    public enum SecurityType {
        /** A JS interface object must offer at least one @JavascriptInterface method. */
        STRICT_CHECK
    }

    private final Activity activity;
    private final WebView webView;
    private final FrameLayout frame;
    private final View indicatorView;
    private final SecurityType securityType;
    private final AbsAgentWebSettings settings;
    private View errorView;
    private final JsAccessEntrace jsAccessEntrace = new JsAccessEntrace();
    private final JsInterfaceHolder jsInterfaceHolder = new JsInterfaceHolder();
    private final IUrlLoader urlLoader = new IUrlLoader();
    private final WebCreator webCreator = new WebCreator();
    private final WebLifeCycle webLifeCycle = new WebLifeCycle();

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    private AgentWeb(AgentBuilder b) {
        activity = b.activity;
        securityType = b.securityType;
        settings = b.settings;
        webView = new WebView(activity);
        frame = new FrameLayout(activity);
        frame.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (b.indicatorHeightDp > 0) {
            indicatorView = new View(activity);
            indicatorView.setBackgroundColor(b.indicatorColor == -1 ? Color.parseColor("#1aad19") : b.indicatorColor);
            int height = (int) (b.indicatorHeightDp * activity.getResources().getDisplayMetrics().density + 0.5f);
            frame.addView(indicatorView, new FrameLayout.LayoutParams(0, height));
            indicatorView.setVisibility(View.GONE);
        } else {
            indicatorView = null;
        }
        if (b.errorLayout != 0) {
            errorView = LayoutInflater.from(activity).inflate(b.errorLayout, frame, false);
            frame.addView(errorView);
            errorView.setVisibility(View.GONE);
            View reload = b.errorClickId == -1 ? errorView : errorView.findViewById(b.errorClickId);
            if (reload != null) {
                reload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        errorView.setVisibility(View.GONE);
                        webView.reload();
                    }
                });
            }
        }
        webView.setWebViewClient(new DefaultWebClient(this, b.webViewClient, b.openOtherPageWays, b.interceptUnknownUrl));
        webView.setWebChromeClient(new DefaultChromeClient(this, b.permissionInterceptor));
        if (b.parent != null) {
            if (b.layoutParams != null) {
                b.parent.addView(frame, b.index, b.layoutParams);
            } else {
                b.parent.addView(frame, b.index);
            }
        }
    }

    public JsAccessEntrace getJsAccessEntrace() {
        return jsAccessEntrace;
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return jsInterfaceHolder;
    }

    public IUrlLoader getUrlLoader() {
        return urlLoader;
    }

    public WebCreator getWebCreator() {
        return webCreator;
    }

    public WebLifeCycle getWebLifeCycle() {
        return webLifeCycle;
    }

    Activity getActivity() {
        return activity;
    }

    void onProgress(int progress) {
        if (indicatorView == null) {
            return;
        }
        ViewGroup.LayoutParams lp = indicatorView.getLayoutParams();
        lp.width = frame.getWidth() * progress / 100;
        indicatorView.setLayoutParams(lp);
        indicatorView.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
    }

    void onMainFrameError() {
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
            errorView.bringToFront();
        }
    }

    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    /** Calls JavaScript functions of the loaded page. */
    public class JsAccessEntrace {

        /** Calls method(params...) on the page, each parameter passed as a JS string. */
        public void quickCallJs(String method, String... params) {
            StringBuilder js = new StringBuilder("javascript:").append(method).append('(');
            if (params != null) {
                for (int i = 0; i < params.length; i++) {
                    if (i > 0) {
                        js.append(',');
                    }
                    String p = params[i] == null ? "" : params[i];
                    js.append('\'').append(p.replace("\\", "\\\\").replace("'", "\\'")).append('\'');
                }
            }
            js.append(')');
            final String script = js.toString();
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript(script, null);
                }
            });
        }
    }

    /** Adds Java objects the page can call. */
    public class JsInterfaceHolder {

        public JsInterfaceHolder addJavaObject(String name, Object object) {
            if (securityType == SecurityType.STRICT_CHECK && !hasJsMethod(object)) {
                throw new IllegalArgumentException(object.getClass().getName() + " offers no @JavascriptInterface method");
            }
            webView.addJavascriptInterface(object, name);
            return this;
        }

        private boolean hasJsMethod(Object object) {
            for (Method m : object.getClass().getMethods()) {
                if (m.isAnnotationPresent(JavascriptInterface.class)) {
                    return true;
                }
            }
            return false;
        }
    }

    public class IUrlLoader {

        public void loadUrl(final String url) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (errorView != null) {
                        errorView.setVisibility(View.GONE);
                    }
                    webView.loadUrl(url);
                }
            });
        }
    }

    public class WebCreator {

        public WebView getWebView() {
            return webView;
        }
    }

    public class WebLifeCycle {

        public void onResume() {
            webView.onResume();
            webView.resumeTimers();
        }

        public void onPause() {
            webView.onPause();
            webView.pauseTimers();
        }

        public void onDestroy() {
            webView.stopLoading();
            ViewGroup parent = (ViewGroup) frame.getParent();
            if (parent != null) {
                parent.removeView(frame);
            }
            frame.removeAllViews();
            webView.destroy();
        }
    }

    /** Builds an AgentWeb; each setter returns the builder. */
    public static class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private int index = -1;
        private ViewGroup.LayoutParams layoutParams;
        private int indicatorColor = -1;
        private int indicatorHeightDp;
        private AbsAgentWebSettings settings;
        private AgentWebUIControllerImplBase uiController;
        private WebViewClient webViewClient;
        private int errorLayout;
        private int errorClickId = -1;
        private SecurityType securityType;
        private boolean interceptUnknownUrl;
        private PermissionInterceptor permissionInterceptor;
        private DefaultWebClient.OpenOtherPageWays openOtherPageWays;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, int index, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.index = index;
            this.layoutParams = layoutParams;
            return this;
        }

        /** A progress line at the top; color -1 takes the default colour. */
        public AgentBuilder useDefaultIndicator(int color, int heightDp) {
            this.indicatorColor = color;
            this.indicatorHeightDp = heightDp;
            return this;
        }

        public AgentBuilder setAgentWebWebSettings(AbsAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        /**
         * This stub only stores the controller and never uses it, whereas AgentWeb routes the
         * page's dialogs and messages through it.
         */
        public AgentBuilder setAgentWebUIController(AgentWebUIControllerImplBase uiController) {
            this.uiController = uiController;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        /** The view shown when the page fails to load; a click on clickId (-1: anywhere) reloads. */
        public AgentBuilder setMainFrameErrorView(int layoutRes, int clickId) {
            this.errorLayout = layoutRes;
            this.errorClickId = clickId;
            return this;
        }

        public AgentBuilder setSecurityType(SecurityType securityType) {
            this.securityType = securityType;
            return this;
        }

        /** Links with a scheme no app handles are swallowed instead of loaded. */
        public AgentBuilder interceptUnkownUrl() {
            this.interceptUnknownUrl = true;
            return this;
        }

        public AgentBuilder setPermissionInterceptor(PermissionInterceptor permissionInterceptor) {
            this.permissionInterceptor = permissionInterceptor;
            return this;
        }

        public AgentBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            this.openOtherPageWays = ways;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }

    /** A created AgentWeb before its first page. */
    public static class PreAgentWeb {
        private final AgentWeb agentWeb;
        private boolean ready;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        /** Applies the web settings. */
        public PreAgentWeb ready() {
            if (!ready) {
                AbsAgentWebSettings s = agentWeb.settings != null ? agentWeb.settings : AbsAgentWebSettings.getInstance();
                s.toSetting(agentWeb.webView);
                ready = true;
            }
            return this;
        }

        /** Loads url and hands back the AgentWeb. */
        public AgentWeb go(String url) {
            ready();
            if (url != null && url.length() > 0) {
                agentWeb.getUrlLoader().loadUrl(url);
            }
            return agentWeb;
        }
    }
}
