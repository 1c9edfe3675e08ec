package com.velviria.lamandys.liba_datapick.enums;

/**
 * The kinds of tracking log, with the name each log carries as "log_type".
 */
public enum LogType {
    TRACK("track"),
    INFO("info"),
    INFOUPDATE("infoUpdate"),
    INFOLINK("infoLink");

    private final String logType;

    LogType(String logType) {
        this.logType = logType;
    }

    public String getLogType() {
        return logType;
    }

    public boolean isTrack() {
        return this == TRACK;
    }

    public boolean isInfo() {
        return this == INFO;
    }

    public boolean isInfo_update() {
        return this == INFOUPDATE;
    }

    public boolean isInfo_link() {
        return this == INFOLINK;
    }
}
