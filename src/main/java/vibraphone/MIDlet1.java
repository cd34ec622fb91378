/*
 * Creates one Main canvas, shows it whenever the MIDlet starts, and lets quitApp end the MIDlet
 * through the static instance the constructor records.
 */
package vibraphone;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MIDlet1 extends MIDlet {

	static MIDlet1 instance;
	Main displayable = new Main();

	public MIDlet1() {
		instance = this;
	}

	public void startApp() {
		Display.getDisplay(this).setCurrent(displayable);
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}

	public static void quitApp() {
		instance.destroyApp(true);
		instance.notifyDestroyed();
		instance = null;
	}
}
