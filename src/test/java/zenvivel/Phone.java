package zenvivel;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator's headless host, with record stores in memory, and drives
 * it as its user does. The MIDlet's classes come from MicroEmulator's loader, so its own methods
 * and fields are reached by reflection.
 */
final class Phone {

	final MIDlet midlet;

	Phone() throws Exception {
		Headless.main(new String[] { "--rms", "memory", "zenvivel.CepMuvakkitT" });
		midlet = MIDletBridge.getCurrentMIDlet();
		waitFor(new Condition() {
			public boolean holds() {
				return current() != null;
			}
		}, 5000);
	}

	interface Condition {
		boolean holds();
	}

	static boolean waitFor(final Condition condition, final long millis) throws InterruptedException {
		final long end = System.currentTimeMillis() + millis;
		while (!condition.holds() && System.currentTimeMillis() < end)
			Thread.sleep(50);
		return condition.holds();
	}

	Displayable current() {
		return Display.getDisplay(midlet).getCurrent();
	}

	/** Waits until the host has handled what the MIDlet asked of the display so far. */
	void settle() throws InterruptedException {
		if (!running())
			return;
		final boolean[] done = { false };
		Display.getDisplay(midlet).callSerially(new Runnable() {
			public void run() {
				synchronized (done) {
					done[0] = true;
					done.notifyAll();
				}
			}
		});
		synchronized (done) {
			if (!done[0])
				done.wait(5000);
		}
	}

	boolean running() {
		return MIDletBridge.getCurrentMIDlet() == midlet;
	}

	/** Calls a public method of the MIDlet, or of a screen or object it handed out. */
	Object call(final Object target, final String name, final Object... args) throws Exception {
		for (Method method : target.getClass().getMethods())
			if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
				try {
					return method.invoke(target, args);
				} catch (InvocationTargetException e) {
					throw (Exception) e.getCause();
				}
			}
		throw new NoSuchMethodException(name);
	}

	Object call(final String name, final Object... args) throws Exception {
		return call(midlet, name, args);
	}

	/** Reads a field of the MIDlet or of an object of its classes. */
	static Object field(final Object target, final String name) throws Exception {
		Class type = target.getClass();
		while (true) {
			try {
				final Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(target);
			} catch (NoSuchFieldException e) {
				type = type.getSuperclass();
				if (type == null)
					throw e;
			}
		}
	}

	Object field(final String name) throws Exception {
		return field(midlet, name);
	}

	/** Gives the command that the getter returns to the screen, as a key press would. */
	void command(final String getter, final Displayable screen) throws Exception {
		try {
			call("commandAction", call(getter), screen);
		} finally {
			settle();
		}
	}

	String message(final String key) throws Exception {
		return (String) midlet.getClass().getClassLoader().loadClass("unnamed.Messages")
				.getMethod("getString", String.class).invoke(null, key);
	}

	/** Chooses a menu entry by its label, as the select key on the settings list does. */
	void choose(final String key) throws Exception {
		final List menu = (List) call("getSecenekler");
		if (current() != menu) {
			call(midlet, "switchDisplayable", null, menu);
			settle();
		}
		select(menu, message(key));
		call("commandAction", List.SELECT_COMMAND, menu);
		settle();
	}

	static void select(final Choice choice, final String label) {
		for (int i = 0; i < choice.size(); i++)
			if (choice.getString(i).equals(label)) {
				choice.setSelectedIndex(i, true);
				return;
			}
		throw new IllegalArgumentException(label);
	}

	/** Paints a canvas into an image and counts the pixels that are not black. */
	static int paint(final Displayable canvas) throws Exception {
		final Image image = Image.createImage(240, 320);
		canvas.getClass().getMethod("paint", Graphics.class).invoke(canvas, image.getGraphics());
		final int[] pixels = new int[240 * 320];
		image.getRGB(pixels, 0, 240, 0, 0, 240, 320);
		int lit = 0;
		for (int i = 0; i < pixels.length; i++)
			if ((pixels[i] & 0xffffff) != 0)
				lit++;
		return lit;
	}

	/** The six times of the last calculation, imsak to yatsi. */
	double[] times() throws Exception {
		final String[] names = { "fajrTime", "sunriseTime", "dhuhrTime", "asrTime", "maghribTime", "ishaTime" };
		final double[] times = new double[6];
		for (int i = 0; i < 6; i++)
			times[i] = ((Double) field(names[i])).doubleValue();
		return times;
	}

	void exit() throws Exception {
		if (running())
			call("exitMIDlet");
	}
}
