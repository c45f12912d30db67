// Stands in for AgentWeb's chrome client (com.just.agentweb): moves the progress line and asks the PermissionInterceptor before a page gets a permission.
package com.just.agentweb;

import android.Manifest;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class DefaultChromeClient extends WebChromeClient {
    private final AgentWeb agentWeb;
    private final PermissionInterceptor interceptor;

    DefaultChromeClient(AgentWeb agentWeb, PermissionInterceptor interceptor) {
        this.agentWeb = agentWeb;
        this.interceptor = interceptor;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        agentWeb.onProgress(newProgress);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Unless the interceptor refuses, this stub grants location at once, without first
        // checking or requesting the app's own Android location permission as AgentWeb's client
        // does.
        boolean refused = interceptor != null
                && interceptor.intercept(origin, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, "Location");
        callback.invoke(origin, !refused, false);
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        if (interceptor != null && interceptor.intercept(request.getOrigin().toString(), request.getResources(), "WebPermission")) {
            request.deny();
        } else {
            request.grant(request.getResources());
        }
    }
}
