/*
 * Canvas for a vibration sequencer: a loop of up to 500 on/off positions is edited with number
 * keys while stopped and played back by a Timer task. The task advances the play position every
 * tmp milliseconds and drives the vibrator either as one pulse per active position or as
 * continuous vibration held across consecutive active positions. The screen shows a window of ten
 * positions starting at mi, with a cursor offset ms from 0 to 9, so the edited position is mi+ms.
 * Key handling updates state and sets the tm or bar flag, and paint redraws only those flagged
 * regions.
 */
package vibraphone;

import com.siemens.mp.game.Vibrator;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Main extends Canvas implements CommandListener {

	Image vib;
	/**
	 * imp selects pulse mode, vibr records whether continuous vibration is currently on, pl is
	 * true while playing, ph marks the first paint, and tm and bar flag the tempo row and the
	 * position bar for redrawing.
	 */
	boolean imp = true, vibr = false, pl = false, ph = true, tm = true, bar = true;
	/**
	 * mc is the number of positions, pp the current play position, and tmp the step period in
	 * milliseconds, kept from 25 to 5000 in steps of 25.
	 */
	int mc = 8, ms = 0, mi = 1, i, pp = 1, tmp = 300;
	// Позиции нумеруются с 1 до 500 включительно
	boolean[] Music = new boolean[501];

	Timer t;
	TimTask tt;

	static class TimTask extends TimerTask {
		private final Main main;

		TimTask(Main main) {
			this.main = main;
		}

		public void run() {
			// The position advances before it is read, so playback started with pp=0 sounds
			// position 1 first and wraps back to 1 after mc.
			main.pp++;
			if (main.pp > main.mc)
				main.pp = 1;

			if ((main.Music[main.pp] & main.imp) == true)
				Vibrator.triggerVibrator(main.tmp);

			// In continuous mode the vibrator is started only on an off-to-on change and stopped
			// when the position is off or pulse mode is set.
			if ((main.Music[main.pp] & !main.imp) == true) {
				if (main.vibr == false) {
					main.vibr = true;
					Vibrator.startVibrator();
				}
			} else {
				if (main.vibr == true) {
					main.vibr = false;
					Vibrator.stopVibrator();
				}
			}

		}
	}

	public Main() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		setCommandListener(this);
	}

	public void commandAction(Command command, Displayable displayable) {
	}

	public void keyPressed(int keyCode) {
		if (keyCode == -4) {
			Vibrator.stopVibrator();
			MIDlet1.quitApp();}
		if (keyCode == -1) {
			pl = !pl;
			if (pl) {
				pp = 0;
				// A fresh Timer is created for each start because a cancelled Timer cannot take
				// new tasks; the first step runs after one period.
				t = new Timer();
				tt = new TimTask(this);
				t.schedule(tt, tmp, tmp);
			} else {
				t.cancel();
				tt.cancel();
				// Stopping here keeps continuous mode from leaving the vibrator running, and the
				// next play starts it again at the first active position.
				vibr = false;
				Vibrator.stopVibrator();
			}
			repaint();
			serviceRepaints();
		}

		// Недоступно при проигрывании
		if (pl == false) {
			if (keyCode == KEY_NUM8) {
				imp = !imp;
				bar = true;
				repaint();
				serviceRepaints();
			}
			if (keyCode == KEY_NUM1) {
				tmp -= 25;
				if (tmp < 25)
					tmp = 25;
				tm = true;
				repaint();
				serviceRepaints();
			}
			if (keyCode == KEY_NUM3) {
				tmp += 25;
				if (tmp > 5000)
					tmp = 5000;
				tm = true;
				repaint();
				serviceRepaints();
			}
			if (keyCode == KEY_NUM6) {
				// The cursor moves within the window until offset 9, after which the window
				// scrolls instead: at mi=1, ms=9 the window becomes 2 to 11. Requiring mi+ms<mc
				// keeps the cursor within the positions.
				if (ms < 9) {
					if ((mi + ms) < mc) {
						ms++;
						bar = true;
						repaint();
						serviceRepaints();
					}
				} else {
					if ((mi + ms) < mc) {
						mi++;
						tm = true;
						bar = true;
						repaint();
						serviceRepaints();
					}
				}
			}
			if (keyCode == KEY_NUM4) {
				if (ms > 0) {
					ms--;
					bar = true;
					repaint();
					serviceRepaints();
				} else {
					if ((mi + ms) > 1) {
						mi--;
						tm = true;
						bar = true;
						repaint();
						serviceRepaints();
					}
				}
			}
			if (keyCode == KEY_NUM5) {
				Music[mi + ms] = !Music[mi + ms];
				bar = true;
				repaint();
				serviceRepaints();
			}
			if (keyCode == KEY_NUM7) {
				if (mc > 1) {
					mc--;
					// When shrinking leaves the cursor past the last position, it steps back one
					// place, scrolling the window if the offset is already 0.
					if ((mi + ms) > mc) {
						if (ms > 0)
							ms--;
						else
							mi--;
					}
					bar = true;
					repaint();
					serviceRepaints();
				}
			}
			if (keyCode == KEY_NUM9) {
				if (mc < 500) {
					bar = true;
					mc++;
					// The newly added slot is cleared because it may still hold a value from
					// before an earlier shrink.
					Music[mc] = false;
					repaint();
					serviceRepaints();
				}
			}
		}
	}

	protected void paint(Graphics g) {
		if (ph == true) {
			ph = false;
			try {
				vib = Image.createImage("/vibraphone/vibra.png");
			} catch (IOException e) {
			}
			// On the first paint the pattern is cleared and the window frame with its icon is
			// drawn once.
			for (i = 1; i <= mc; i++)Music[i] = false;
			Common.DrWinExt(g, "ВибраФон", 0, 0, 100, 79, vib);
		}

		if (pl == false)
			Common.DrSoftKeys(g, "Играть", true, "Выход", true);
		else
			Common.DrSoftKeys(g, "Стоп", true, "Выход", true);

		if (tm) {
			g.setColor(196, 196, 196);
			g.fillRect(2, 19, 95, 20);
			Common.DrLabelExt(g, "Темп:" + Integer.toString(tmp), 50, 20,
					Graphics.HCENTER | Graphics.TOP, 0, 0, 0, true);
			Common.DrLabelExt(g, Integer.toString(mi), 14, 29,
					Graphics.HCENTER | Graphics.TOP, 0, 0, 0, true);
			// The right-hand label is always mi+9, the tenth slot of the window.
			Common.DrLabelExt(g, Integer.toString(mi + 9), 84, 29,
					Graphics.HCENTER | Graphics.TOP, 0, 0, 0, true);
			tm = false;
		}

		if (bar == true) {
			bar = false;
			g.setColor(196, 196, 196);
			g.fillRect(2, 39, 95, 25);

			i = mi;
			// Up to ten cells are drawn 8 pixels apart, stopping at mc: bright for an active
			// position and dark otherwise, red in pulse mode and green in continuous mode.
			while ((i < (mi + 10)) & (i <= mc)) {
				if (imp) {
					if (Music[i])
						g.setColor(0xff0000);
					else
						g.setColor(0xa00000);

				} else {
					if (Music[i])
						g.setColor(0x00ff00);
					else
						g.setColor(0x00a000);
				}
				g.fillRect(10 + (i - mi) * 8, 40, 6, 10);

				i++;
			}
			g.setColor(128, 128, 255);
			g.drawRect(9 + ms * 8, 39, 7, 11);
			Common.DrLabelExt(g, "Позиций:" + Integer.toString(mc), 50, 53,
					Graphics.HCENTER | Graphics.TOP, 0, 0, 0, true);
		}
	}

}
