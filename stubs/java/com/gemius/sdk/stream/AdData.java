// Stand-in for the Gemius SDK's com.gemius.sdk.stream.AdData (the Gemius SDK is served by no
// registry).
package com.gemius.sdk.stream;

public class AdData {
}
