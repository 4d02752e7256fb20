// Stand-in for the Insider SDK's com.useinsider.insider.InsiderEvent (the Insider SDK is served
// by no registry). Plain: build() sends nothing, because Insider's servers are an outside service.
package com.useinsider.insider;

public class InsiderEvent {
    private final String name;

    InsiderEvent(String name) {
        this.name = name;
    }

    public InsiderEvent addParameterWithString(String key, String value) {
        return this;
    }

    public InsiderEvent addParameterWithInt(String key, int value) {
        return this;
    }

    public InsiderEvent addParameterWithBoolean(String key, boolean value) {
        return this;
    }

    public void build() {
    }
}
