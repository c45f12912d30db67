// Stands in for AgentWeb's AbsAgentWebSettings (com.just.agentweb): the WebView settings a web page with a JS bridge needs.
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class AbsAgentWebSettings {

    /**
     * Gives a plain instance here, whereas in AgentWeb this class is abstract and getInstance
     * returns its default subclass.
     */
    public static AbsAgentWebSettings getInstance() {
        return new AbsAgentWebSettings();
    }

    public AbsAgentWebSettings toSetting(WebView webView) {
        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setJavaScriptCanOpenWindowsAutomatically(true);
        s.setDomStorageEnabled(true);
        s.setDatabaseEnabled(true);
        s.setAllowFileAccess(true);
        s.setLoadWithOverviewMode(true);
        s.setUseWideViewPort(true);
        s.setSupportZoom(false);
        s.setTextZoom(100);
        s.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        s.setCacheMode(WebSettings.LOAD_DEFAULT);
        s.setDefaultTextEncodingName("utf-8");
        return this;
    }
}
