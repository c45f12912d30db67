/*
 * Helpers for a payment WebView. They classify URLs by prefix, extract and store the redirect_url
 * query parameter, compare later URLs with the stored value, and open a URL in another app through
 * an ACTION_VIEW intent.
 */
package h5pay.web;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

public class RedirectHandler {
    public String redirectUrl;

    public static boolean isTenpayUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Lower-casing makes the prefix check case-insensitive, and a null or empty URL never
        // matches.
        return url.toLowerCase().startsWith("https://wx.tenpay.com");
    }

    public final String parseRedirectUrl(String url) {
        try {
            // getQueryParameter throws on opaque URIs such as mailto: ones, and the catch turns
            // that into null.
            return Uri.parse(url).getQueryParameter("redirect_url");
        } catch (Exception e) {
            return null;
        }
    }

    public boolean matchesRedirect(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Compares the whole URL, ignoring case. Before storeRedirect runs, or when it found no
        // parameter, redirectUrl is null and nothing matches.
        return url.equalsIgnoreCase(this.redirectUrl);
    }

    public boolean isWeixinScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.toLowerCase().startsWith("weixin://");
    }

    public boolean storeRedirect(String url) {
        // Returns false whatever it finds, and the stored value may be null.
        this.redirectUrl = parseRedirectUrl(url);
        return false;
    }

    public boolean isInterceptEnabled() {
        return false;
    }

    public boolean openExternal(WebView webView, String url) {
        try {
            // startActivity throws when no app handles the URI, for example a scheme with nothing
            // installed for it, and the catch reports that as false.
            webView.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
