// Stand-in for the Gemius SDK's com.gemius.sdk.stream.PlayerData (the Gemius SDK is served by no
// registry).
package com.gemius.sdk.stream;

public class PlayerData {
}
