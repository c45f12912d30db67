// Stands in for AgentWeb's DefaultWebClient (com.just.agentweb): loads web links in the WebView, hands other schemes to apps, shows the error view.
package com.just.agentweb;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.net.URISyntaxException;

public class DefaultWebClient extends android.webkit.WebViewClient {

    /**
     * Only DERECT exists here; AgentWeb's enum also has ASK and DISALLOW, so this client never
     * asks the user before opening another app and never refuses to.
     */
    public enum OpenOtherPageWays {
        /** A link another app handles is opened in that app at once. */
        DERECT
    }

    private final AgentWeb agentWeb;
    private final WebViewClient delegate;
    private final OpenOtherPageWays ways;
    private final boolean interceptUnknownUrl;

    DefaultWebClient(AgentWeb agentWeb, WebViewClient delegate, OpenOtherPageWays ways, boolean interceptUnknownUrl) {
        this.agentWeb = agentWeb;
        this.delegate = delegate;
        this.ways = ways;
        this.interceptUnknownUrl = interceptUnknownUrl;
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (delegate != null && delegate.shouldOverrideUrlLoading(view, url)) {
            return true;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        Intent intent;
        try {
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            return interceptUnknownUrl;
        }
        boolean handled = !agentWeb.getActivity().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
        if (handled && ways == OpenOtherPageWays.DERECT) {
            try {
                agentWeb.getActivity().startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                return interceptUnknownUrl;
            }
        }
        return handled || interceptUnknownUrl;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (delegate != null) {
            delegate.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (delegate != null) {
            delegate.onPageFinished(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            agentWeb.onMainFrameError();
        }
        if (delegate != null) {
            delegate.onReceivedError(view, request, error);
        }
    }
}
