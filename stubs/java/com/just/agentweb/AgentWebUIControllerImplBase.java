// Stands in for AgentWeb's AgentWebUIControllerImplBase (com.just.agentweb): the UI controller callers extend; its defaults are the WebView's own.
package com.just.agentweb;

public class AgentWebUIControllerImplBase {
}
