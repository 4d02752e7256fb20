// Stand-in for the Gemius SDK's com.gemius.sdk.stream.ProgramData (the Gemius SDK is served by no
// registry). It only keeps the program's fields.
package com.gemius.sdk.stream;

public class ProgramData {
    public enum ProgramType {
        AUDIO, VIDEO
    }

    private String name;
    private Integer duration;
    private String typology;
    private ProgramType programType;

    public void setName(String name) {
        this.name = name;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setTypology(String typology) {
        this.typology = typology;
    }

    public void setProgramType(ProgramType programType) {
        this.programType = programType;
    }
}
