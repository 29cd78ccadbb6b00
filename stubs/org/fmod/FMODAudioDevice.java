/*
 * Stand-in for FMOD's Java audio device, which feeds the native FMOD engine (not served by any
 * registry here, and the engine itself is native). It only records whether it runs.
 */
package org.fmod;

public class FMODAudioDevice {
    public int starts;
    public int stops;

    public synchronized void start() {
        starts++;
    }

    public synchronized void stop() {
        stops++;
    }

    public synchronized boolean isRunning() {
        return starts > stops;
    }
}
