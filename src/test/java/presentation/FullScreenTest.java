/*
 * Checks FullScreen's key state with real key events from a Robot. The constructor opens one blank
 * full-screen window for each test, and close() shuts it. key() presses or releases a single key
 * and waits until the events are handled, so each assertion sees the updated state.
 */
package presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Robot;
import java.awt.event.KeyEvent;

import org.junit.After;
import org.junit.Test;

/** Las reglas del teclado de FullScreen, con teclas reales en la pantalla de Xvfb. */
public class FullScreenTest
{
	private final FullScreen screen = new FullScreen();
	private final Robot robot;

	public FullScreenTest() throws Exception
	{
		robot = new Robot();
		// The screen is shown before any typing so that the Robot's key events reach it.
		screen.blankScreen(true);
		robot.waitForIdle();
	}

	@After
	public void close()
	{
		screen.closeScreen();
	}

	@Test
	public void pressingThenPressedUntilReset()
	{
		// While A is held, isAKeyPressing is true; isAKeyPressed turns true only when the key is
		// released.
		key(KeyEvent.VK_A, true);
		assertTrue(screen.isAKeyPressing());
		assertFalse(screen.isAKeyPressed());
		key(KeyEvent.VK_A, false);
		assertTrue(screen.isAKeyPressed());
		key(KeyEvent.VK_B, true);
		assertTrue(screen.isAKeyPressed());
		// The reset clears both flags, even though B is still physically held.
		screen.resetKeyboard();
		assertFalse(screen.isAKeyPressing());
		assertFalse(screen.isAKeyPressed());
		/* Soltar una tecla pulsada antes del reset no cuenta */
		key(KeyEvent.VK_B, false);
		assertFalse(screen.isAKeyPressed());
	}

	@Test
	public void keyCodeAndCharacterOfLastKey()
	{
		key(KeyEvent.VK_A, true);
		key(KeyEvent.VK_A, false);
		assertEquals(KeyEvent.VK_A, screen.getKeyCode());
		assertEquals('a', screen.getChar());
		key(KeyEvent.VK_ENTER, true);
		key(KeyEvent.VK_ENTER, false);
		assertEquals(KeyEvent.VK_ENTER, screen.getKeyCode());
		// Enter's character is its key code cast to char, which is newline (10).
		assertEquals((char) KeyEvent.VK_ENTER, screen.getChar());
	}

	private void key(int code, boolean press)
	{
		if (press) {
			robot.keyPress(code);
		} else {
			robot.keyRelease(code);
		}
		// Waits until the event has been handled, so the next assertion reads the updated state.
		robot.waitForIdle();
	}
}
