// Stand-in for the Gemius SDK's com.gemius.sdk.stream.Player (the Gemius SDK is served by no
// registry). It reports nothing: the Gemius hit collector is an outside service.
package com.gemius.sdk.stream;

import android.content.Context;

public class Player {
    public enum EventType {
        PLAY, PAUSE, COMPLETE
    }

    private final String playerID;
    private final String hitCollectorHost;
    private final String gemiusID;
    private final PlayerData playerData;
    private Context context;

    public Player(String playerID, String hitCollectorHost, String gemiusID, PlayerData playerData) {
        this.playerID = playerID;
        this.hitCollectorHost = hitCollectorHost;
        this.gemiusID = gemiusID;
        this.playerData = playerData;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void newProgram(String programID, ProgramData data) {
    }

    public void newAd(String adID, AdData data) {
    }

    public void programEvent(String programID, Integer offset, EventType type, EventProgramData data) {
    }

    public void adEvent(String programID, String adID, Integer offset, EventType type, EventAdData data) {
    }
}
