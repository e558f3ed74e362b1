/*
 * Stand-in for Nokia's com.nokia.mid.ui.DeviceControl (Nokia UI API, served by no registry):
 * the emulated phone has no back light or vibration motor, so these calls do nothing.
 */
package com.nokia.mid.ui;

public class DeviceControl {

    public static void setLights(int num, int level) {
    }

    public static void startVibra(int freq, long duration) {
    }

    public static void stopVibra() {
    }
}
