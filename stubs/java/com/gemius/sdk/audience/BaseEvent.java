// Stand-in for the Gemius SDK's com.gemius.sdk.audience.BaseEvent (the Gemius SDK is served by no
// registry). It only keeps the event's fields.
package com.gemius.sdk.audience;

public abstract class BaseEvent {
    public enum EventType {
        FULL_PAGEVIEW
    }

    private String scriptIdentifier;
    private EventType eventType;

    public String getScriptIdentifier() {
        return scriptIdentifier;
    }

    public void setScriptIdentifier(String scriptIdentifier) {
        this.scriptIdentifier = scriptIdentifier;
    }

    public EventType getEventType() {
        return eventType;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }
}
