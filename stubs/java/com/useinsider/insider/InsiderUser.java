// Stand-in for the Insider SDK's com.useinsider.insider.InsiderUser (the Insider SDK is served by
// no registry). Plain: attributes go nowhere, because Insider's servers are an outside service.
package com.useinsider.insider;

public class InsiderUser {
    InsiderUser() {
    }

    public InsiderUser setCustomAttributeWithString(String key, String value) {
        return this;
    }

    public InsiderUser setCustomAttributeWithBoolean(String key, boolean value) {
        return this;
    }
}
