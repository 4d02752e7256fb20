// Stand-in for the Gemius SDK's com.gemius.sdk.stream.EventProgramData, the type of
// Player.programEvent's last argument (the Gemius SDK is served by no registry).
package com.gemius.sdk.stream;

public class EventProgramData {
}
