/*
 * Stand-in for Siemens' vibrator device API, which no registry serves. It does not drive a device:
 * each call prints one line to standard output, so a person running the emulator sees what the
 * phone's vibrator would do.
 */
package com.siemens.mp.game;

public class Vibrator {

	public static void startVibrator() {
		System.out.println("Vibrator: on");
	}

	public static void stopVibrator() {
		System.out.println("Vibrator: off");
	}

	public static void triggerVibrator(int duration) {
		System.out.println("Vibrator: pulse " + duration + " ms");
	}
}
