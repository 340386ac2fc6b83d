/*
 * Holds one channel's number and push switch value as plain ints, and lists of these are passed to
 * the native push-state setter.
 */
package com.sytator.entity;

/**
 * 通道推送状态 (channel 实体类)
 */
public class ChannelInfo {

    private int channelNum;
    private int pushSwitch;

    public ChannelInfo(int channelNum, int pushSwitch) {
        this.channelNum = channelNum;
        this.pushSwitch = pushSwitch;
    }

    /**
     * The no-argument constructor leaves both fields at 0 until the setters are called.
     */
    public ChannelInfo() {
    }

    public int getChannelNum() {
        return channelNum;
    }

    public int getPushSwitch() {
        return pushSwitch;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public void setPushSwitch(int pushSwitch) {
        this.pushSwitch = pushSwitch;
    }
}
