/*
 * Each test runs against a freshly launched MIDlet. startMIDlet swaps System.out for a capturing
 * stream, starts the host, waits until Main is current and forces one finished paint. stopPlaying
 * stops any playback and restores the stream. Between the two, tests drive Main only through
 * keyPressed. They then check its fields, the colours read back by pixel and cell, and the
 * vibrator lines, which may arrive later and so are awaited through waitFor.
 */
package vibraphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.impl.Rectangle;

/**
 * Starts vibraphone.MIDlet1 in MicroEmulator's headless host and works the Main canvas it shows
 * with the key codes that Main reads. The host paints the canvas into its own display image,
 * which the tests read back; the vibrator's calls are read from what the stand-in prints, each
 * with the position that was playing when it printed.
 */
public class MainTest {

	/**
	 * Colours are 0xRRGGBB without alpha, matching what pixel returns after masking.
	 */
	static final int DARK_RED = 0xa00000, RED = 0xff0000, DARK_GREEN = 0x00a000, GREEN = 0x00ff00,
			BLUE = 0x0000c4, GREY = 0xc4c4c4;
	/**
	 * Non-digit key codes, sent through keyPressed just like the digit characters.
	 */
	static final int PLAY = -1, EXIT = -4;

	/**
	 * Synchronized because the capturing println may add lines while the test thread waits on or
	 * copies the list.
	 */
	final List<String> vibrator = Collections.synchronizedList(new ArrayList<String>());
	PrintStream out;
	MIDlet midlet;
	Main main;

	@Before
	public void startMIDlet() throws Exception {
		out = System.out;
		// Only println(String) is overridden, which is the overload the stub's string
		// concatenations reach; the stream wraps the saved original with autoflush so output still
		// shows.
		System.setOut(new PrintStream(out, true) {
			public void println(String line) {
				if (line.startsWith("Vibrator: "))
					vibrator.add(line.substring(10) + " @" + main.pp);
				super.println(line);
			}
		});
		// Remembering the previous MIDlet keeps the wait below from accepting one left over from
		// an earlier test in the same JVM.
		MIDlet before = MIDletBridge.getCurrentMIDlet();
		org.microemu.app.Headless.main(new String[] { "--appclassloader", "system", "vibraphone.MIDlet1" });
		waitFor(() -> MIDletBridge.getCurrentMIDlet() != before && MIDletBridge.getCurrentMIDlet() instanceof MIDlet1
				&& Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() instanceof Main);
		midlet = MIDletBridge.getCurrentMIDlet();
		main = (Main) Display.getDisplay(midlet).getCurrent();
		// Once the first paint is under way, one more repaint waits for it to end.
		waitFor(() -> !main.ph);
		main.repaint();
		// serviceRepaints blocks until the requested paint has run, so the pixel reads that follow
		// see a finished frame.
		main.serviceRepaints();
	}

	@After
	public void stopPlaying() {
		// A test that leaves playback running is stopped by the same PLAY toggle the tests use,
		// before the saved System.out returns.
		if (main.pl)
			main.keyPressed(PLAY);
		System.setOut(out);
	}

	/** Presses each digit key of the string in turn. */
	void keys(String digits) {
		for (char key : digits.toCharArray())
			main.keyPressed(key);
	}

	void press(int code, int times) {
		for (int n = 0; n < times; n++)
			main.keyPressed(code);
	}

	/** The colour at (x, y) of the canvas, as the host last painted it. */
	int pixel(int x, int y) {
		// The display image covers the whole device screen; the paintable rectangle gives the
		// canvas offset added to x and y.
		J2SEDeviceDisplay display = (J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay();
		Rectangle r = display.getDisplayPaintable();
		int[] rgb = new int[1];
		display.getDisplayImage().getRGB(rgb, 0, 1, r.x + x, r.y + y, 1, 1);
		// Masking drops the alpha byte so results compare equal to the colour constants.
		return rgb[0] & 0xffffff;
	}

	/** The colour of the n-th visible cell of the strip, n from 0. */
	int cell(int n) {
		// Cells are 8 pixels apart from x 12 on row 45, so cell 8 is read at x 76.
		return pixel(12 + n * 8, 45);
	}

	void waitFor(Callable<Boolean> condition) throws Exception {
		// The condition is checked before each 20 ms sleep, so a true condition returns at once;
		// after 20 s the assertion fails with "timed out".
		for (long end = System.currentTimeMillis() + 20000; !condition.call(); Thread.sleep(20))
			assertTrue("timed out", System.currentTimeMillis() < end);
	}

	/** Waits until the vibrator has printed at least n lines and returns the first n. */
	List<String> vibratorLines(int n) throws Exception {
		waitFor(() -> vibrator.size() >= n);
		synchronized (vibrator) {
			// The copy is taken under the list's lock so later additions neither change nor
			// invalidate the returned list.
			return new ArrayList<String>(vibrator.subList(0, n));
		}
	}

	String lastVibratorLine() {
		synchronized (vibrator) {
			return vibrator.get(vibrator.size() - 1);
		}
	}

	@Test
	public void startShowsTheScreen() {
		assertEquals(BLUE, pixel(90, 6));
		for (int n = 0; n < 8; n++)
			assertEquals(DARK_RED, cell(n));
		assertEquals(GREY, cell(8));
	}

	@Test
	public void key5TogglesThePositionUnderTheCursor() {
		// "6" moves off the first position, so "5" toggles Music[2], which the strip shows in cell
		// 1.
		keys("65");
		assertTrue(main.Music[2]);
		assertEquals(RED, cell(1));
		assertEquals(DARK_RED, cell(0));
		keys("5");
		assertFalse(main.Music[2]);
		assertEquals(DARK_RED, cell(1));
	}

	@Test
	public void keys4And6MoveTheCursorAndScrollTheWindow() {
		press('9', 4);
		press('6', 20);
		// Four presses of 9 make 12 positions; twenty presses of 6 stop at the last one, leaving
		// mi at 3 and ms at 9 so Music[12] shows in cell 9.
		assertEquals(3, main.mi);
		assertEquals(9, main.ms);
		keys("5");
		assertEquals(RED, cell(9));
		assertTrue(main.Music[12]);
		press('4', 9);
		assertEquals(3, main.mi);
		assertEquals(0, main.ms);
		press('4', 20);
		assertEquals(1, main.mi);
		assertEquals(0, main.ms);
	}

	@Test
	public void keys1And3ChangeTheTempoWithinItsBounds() {
		// Tempo moves in steps of 25: 300 becomes 275, two presses of 3 give 325, twelve presses
		// of 1 reach the lower bound 25, and 25 + 199 × 25 reaches the upper bound 5000.
		keys("1");
		assertEquals(275, main.tmp);
		press('3', 2);
		assertEquals(325, main.tmp);
		press('1', 12);
		assertEquals(25, main.tmp);
		keys("1");
		assertEquals(25, main.tmp);
		press('3', 199);
		assertEquals(5000, main.tmp);
		keys("3");
		assertEquals(5000, main.tmp);
	}

	@Test
	public void keys7And9ChangeTheNumberOfPositions() {
		keys("9");
		assertEquals(9, main.mc);
		assertEquals(DARK_RED, cell(8));
		press('6', 8);
		keys("57");
		assertEquals(8, main.mc);
		assertEquals(7, main.ms);
		assertEquals(GREY, cell(8));
		keys("9");
		// After "57" cleared position 9 out of the count, raising the count again brings it back
		// inactive rather than with its earlier value.
		assertFalse(main.Music[9]);
		assertEquals(DARK_RED, cell(8));
		press('9', 3);
		press('6', 10);
		keys("7");
		assertEquals(3, main.mi);
		assertEquals(8, main.ms);
		press('4', 8);
		press('7', 9);
		assertEquals(2, main.mc);
		assertEquals(2, main.mi);
		assertEquals(0, main.ms);
		press('7', 5);
		assertEquals(1, main.mc);
		assertEquals(1, main.mi);
		// Six hundred presses stop at 500, the upper bound on positions, just as the presses of 7
		// above stop at 1.
		press('9', 600);
		assertEquals(500, main.mc);
	}

	@Test
	public void key8SwitchesPulseAndContinuousMode() {
		keys("58");
		assertFalse(main.imp);
		assertEquals(GREEN, cell(0));
		assertEquals(DARK_GREEN, cell(1));
		keys("8");
		assertTrue(main.imp);
		assertEquals(RED, cell(0));
		assertEquals(DARK_RED, cell(1));
	}

	@Test
	public void playLoopsThePatternAndStops() throws Exception {
		// Four positions, 1, 3 and 4 active, at 50 ms.
		keys("7777566565");
		// Ten presses of 1 bring the tempo from 300 to 50.
		press('1', 10);
		main.keyPressed(PLAY);
		assertEquals(Arrays.asList("pulse 50 ms @1", "pulse 50 ms @3", "pulse 50 ms @4", "pulse 50 ms @1"),
				vibratorLines(4));
		// While playing, keys 5, 3, 7 and 8 are expected to change nothing: the asserts below find
		// the same pattern, tempo, count and mode.
		keys("5378");
		assertTrue(main.Music[4]);
		assertEquals(50, main.tmp);
		assertEquals(4, main.mc);
		assertTrue(main.imp);
		main.keyPressed(PLAY);
		assertEquals("off @" + main.pp, lastVibratorLine());

		keys("8");
		vibrator.clear();
		main.keyPressed(PLAY);
		// Continuous mode: on at the first active position of a run, off at the first inactive one.
		assertEquals(Arrays.asList("on @1", "off @2", "on @3", "off @2", "on @3"), vibratorLines(5));
		main.keyPressed(PLAY);
		int stopped = vibrator.size();
		// Three hundred ms without new lines shows the loop itself stopped, not only the vibrator.
		Thread.sleep(300);
		assertEquals(stopped, vibrator.size());
		assertEquals("off @" + main.pp, lastVibratorLine());
	}

	@Test
	public void playAfterStopInContinuousModeStartsTheVibratorAgain() throws Exception {
		// Seven presses of 7 leave one position, 5 activates it and 8 selects continuous mode, so
		// the PLAY after the stop must print "on" again.
		keys("777777758");
		main.keyPressed(PLAY);
		assertEquals("on @1", vibratorLines(1).get(0));
		main.keyPressed(PLAY);
		main.keyPressed(PLAY);
		assertEquals(Arrays.asList("on @1", "off @1", "on @1"), vibratorLines(3));
	}

	@Test
	public void exitStopsTheVibratorAndEndsTheMIDlet() throws Exception {
		// Only an "off" line and the MIDlet leaving MIDletBridge are checked.
		main.keyPressed(EXIT);
		assertEquals("off @1", lastVibratorLine());
		waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet);
	}
}
