/*
 * Stand-in for the Xiaomi game SDK (a sign-in service that can't be had here): the exit answer.
 */
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
