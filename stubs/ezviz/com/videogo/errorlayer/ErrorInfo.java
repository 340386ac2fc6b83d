// Stand-in for com.videogo.errorlayer.ErrorInfo of the EZVIZ Open SDK (vendor SDK, not served here):
// the error a player reports with its "play failed" message.
package com.videogo.errorlayer;

public class ErrorInfo {
    public int errorCode;
    public String moduleCode;
    public String description;

    public ErrorInfo(int errorCode, String moduleCode, String description) {
        this.errorCode = errorCode;
        this.moduleCode = moduleCode;
        this.description = description;
    }

    @Override
    public String toString() {
        return "ErrorInfo{errorCode=" + errorCode + ", moduleCode=" + moduleCode + ", description=" + description + "}";
    }
}
