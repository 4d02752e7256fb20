// Stand-in for the Insider SDK's com.useinsider.insider.Insider (the Insider SDK is served by no
// registry). Plain: events and user attributes go nowhere, because Insider's servers are an
// outside service, and its push messages are not shown.
package com.useinsider.insider;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

public enum Insider {
    Instance;

    private final InsiderUser currentUser = new InsiderUser();

    public InsiderEvent tagEvent(String name) {
        return new InsiderEvent(name);
    }

    public InsiderUser getCurrentUser() {
        return currentUser;
    }

    public void handleFCMNotification(Context context, RemoteMessage remoteMessage) {
    }
}
