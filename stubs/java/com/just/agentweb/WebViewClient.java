// Stands in for AgentWeb's WebViewClient (com.just.agentweb): the caller's page-event hooks, called by AgentWeb's own client.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
