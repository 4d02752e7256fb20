// Stand-in for the Gemius SDK's com.gemius.sdk.audience.AudienceEvent (the Gemius SDK is served by
// no registry). sendEvent sends nothing: the Gemius hit collector is an outside service.
package com.gemius.sdk.audience;

import android.content.Context;

public class AudienceEvent extends BaseEvent {
    public AudienceEvent(Context context) {
    }

    public void sendEvent() {
    }
}
