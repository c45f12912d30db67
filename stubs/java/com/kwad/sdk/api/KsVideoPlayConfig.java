// Stands in for the Kuaishou ad SDK's KsVideoPlayConfig (com.kwad.sdk.api): play options for a reward video (none used).
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
}
