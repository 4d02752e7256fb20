// Stand-in for the Gemius SDK's com.gemius.sdk.stream.EventAdData, the type of Player.adEvent's
// last argument (the Gemius SDK is served by no registry).
package com.gemius.sdk.stream;

public class EventAdData {
}
