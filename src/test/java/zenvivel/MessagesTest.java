/*
 * Checks the message lookup in two ways. In a running MIDlet, a locale that has no bundle of its
 * own gets the base-bundle texts. The property parser, reached by reflection, must read lines by
 * the properties-file rules.
 */
package zenvivel;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Hashtable;

import org.microemu.app.util.MIDletSystemProperties;
import org.junit.Test;

import unnamed.Messages;

public class MessagesTest {

	@Test
	public void aLocaleWithoutItsBundleFallsBackToTheBaseBundle() throws Exception {
		// Set before the phone starts, so the MIDlet runs with a tr-TR locale; it is cleared in
		// finally so that later tests use the default locale.
		MIDletSystemProperties.setProperty("microedition.locale", "tr-TR");
		try {
			final Phone phone = new Phone();
			assertEquals("Menu", phone.message("MENU"));
			phone.exit();
		} finally {
			MIDletSystemProperties.clearProperty("microedition.locale");
		}
	}

	@Test
	public void propertyLinesFollowThePropertiesRules() throws Exception {
		final Field messages = Messages.class.getDeclaredField("messages");
		messages.setAccessible(true);
		// An empty table, so that only the lines parsed below are present; it is cleared again at
		// the end.
		messages.set(null, new Hashtable());
		final Method parse = Messages.class.getDeclaredMethod("parseProperties", InputStream.class);
		parse.setAccessible(true);
		// Covers comments, a leading blank, the =, : and blank separators, a continued line,
		// escapes, an escaped colon in a key, a key without a value, a doubled backslash, and a
		// repeated key whose last value wins.
		final String text = "# comment\r\n! comment\n  A=one\nB : two\nC three\nD=con\\\n    tinued\n"
				+ "E=\\u0041\\tx\nF\\:G=colon\nH\nI=lit\\\\\nJ=a{0}b\nK=first\nK=second";
		parse.invoke(null, new ByteArrayInputStream(text.getBytes("ISO-8859-1")));
		assertEquals("one", Messages.getString("A"));
		assertEquals("two", Messages.getString("B"));
		assertEquals("three", Messages.getString("C"));
		assertEquals("continued", Messages.getString("D"));
		assertEquals("A\tx", Messages.getString("E"));
		assertEquals("colon", Messages.getString("F:G"));
		assertEquals("", Messages.getString("H"));
		assertEquals("lit\\", Messages.getString("I"));
		// A {0} in a value comes back as ???, the same text the unknown key below gets.
		assertEquals("a???b", Messages.getString("J"));
		assertEquals("second", Messages.getString("K"));
		assertEquals("???", Messages.getString("# comment"));
		messages.set(null, null);
	}
}
