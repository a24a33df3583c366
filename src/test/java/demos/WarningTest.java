/*
 * Drives the Warning experiment on the real screen with a Robot: it types real keys and reads the
 * screen back by counting dark pixels in fixed regions, which is how each test tells the welcome,
 * trial, results and closing screens apart. Blocking calls such as welcomeScreen, execute and
 * waitKeyAndClose run on their own threads, so the test thread stays free to poll the screen and
 * type. The exp field holds the window under test, and close() shuts it after each test. The Esc
 * test instead launches the program in a separate JVM, because Esc is expected to end the whole
 * process.
 */
package demos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.junit.After;
import org.junit.Test;

import raldeBex.AccuracyType;
import raldeBex.StimulusType;
import raldeBex.Trial;

/** Los trabajos de Warning, con NewBaseDemo y FullScreen, en la pantalla de Xvfb. */
public class WarningTest
{
	private static final String[] INSTRUCTIONS = {"Pulse la barra espaciadora cuando vea un cuadrado negro"};
	private final Robot robot;
	/**
	 * Full screen size; the window under test is expected to cover exactly this rectangle.
	 */
	private final Rectangle screenArea = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
	/**
	 * Top strip, 100 pixels high, that showsTitle samples to decide whether a title is drawn.
	 */
	private final Rectangle titleArea = new Rectangle(0, 0, screenArea.width, 100);
	/**
	 * A 200x120 box just below the centre where feedback to a response is expected; on a 1024x768
	 * screen it spans x 412..612 and y 424..544.
	 */
	private final Rectangle feedbackArea = new Rectangle(screenArea.width / 2 - 100, screenArea.height / 2 + 40, 200, 120);
	/**
	 * Stays null in the Esc test, which never builds a window in this JVM.
	 */
	private Warning exp;

	public WarningTest() throws Exception
	{
		robot = new Robot();
	}

	@After
	public void close()
	{
		// Null when the test created no window, so there is nothing to close.
		if (exp != null) {
			exp.closeScreen();
		}
	}

	@Test(timeout = 20000)
	public void startShowsWelcomeAndAnyKeyStarts() throws Exception
	{
		exp = new Warning("ALERTA");
		// welcomeScreen blocks until a key is pressed, so it runs on its own thread and the test
		// reads progress from whether that thread is still alive.
		Thread welcome = new Thread(() -> exp.welcomeScreen(90, INSTRUCTIONS));
		welcome.start();
		waitUntil(this::showsTitle);
		assertEquals(screenArea, exp.getBounds());
		assertTrue(exp.isUndecorated());
		assertEquals(Cursor.CUSTOM_CURSOR, exp.getCursor().getType());
		assertTrue(welcome.isAlive());
		// Any key, here A, must end the welcome screen; the bounded join lets the assertion fail
		// quickly instead of hanging until the timeout.
		type(KeyEvent.VK_A);
		welcome.join(2000);
		assertFalse(welcome.isAlive());
	}

	@Test(timeout = 40000)
	public void trialsRecordCueAndTargetWithResponse() throws Exception
	{
		exp = new Warning("ALERTA");
		// execute does not return on its own here; the test interrupts it once four entries are
		// recorded.
		Thread trials = new Thread(exp::execute);
		trials.start();
		respondToSquare(KeyEvent.VK_SPACE);
		// Feedback must appear before the second square is awaited, so the two responses land in
		// separate trials.
		waitUntil(() -> darkPixels(feedbackArea) > 0);
		respondToSquare(KeyEvent.VK_B);
		// Each trial stores a cue entry followed by a stimulus entry, so four entries hold two
		// responses.
		waitUntil(() -> exp.experiment.getTrialsCount() == 4);
		trials.interrupt();
		trials.join();

		// Even indices hold cues and odd indices hold stimuli: index 1 is the first response and
		// index 3 is the second.
		Trial cue = exp.experiment.getTrial(0);
		assertEquals(StimulusType.CUE, cue.getStimulus());
		assertEquals(2000, cue.getSoa());
		assertEquals(100, cue.getTimeOn());
		Trial correct = exp.experiment.getTrial(1);
		assertEquals(StimulusType.GO, correct.getStimulus());
		assertEquals(KeyEvent.VK_SPACE, correct.getResponse());
		assertEquals(AccuracyType.CORRECT, correct.getAccuracy());
		assertTrue(correct.getReactionTime() > 0);
		assertTrue(correct.getOnset() > cue.getOnset());
		Trial wrong = exp.experiment.getTrial(3);
		assertEquals(2, wrong.getTrialNumber());
		assertEquals(KeyEvent.VK_B, wrong.getResponse());
		assertEquals(AccuracyType.ERRONEOUS, wrong.getAccuracy());
		assertNotEquals(correct.getSoa(), wrong.getSoa());
	}

	@Test(timeout = 30000)
	public void resultsShowTitleSixChartsAndFoot() throws Exception
	{
		showResults();
		BorderLayout layout = (BorderLayout) exp.getContentPane().getLayout();
		JLabel title = (JLabel) ((JPanel) layout.getLayoutComponent(BorderLayout.NORTH)).getComponent(0);
		assertEquals("ALERTA", title.getText());
		JPanel charts = (JPanel) layout.getLayoutComponent(BorderLayout.CENTER);
		assertEquals(6, charts.getComponentCount());
		// The second chart's title carries the reaction-time window used for the statistics.
		assertEquals("200 ms < TR < 2000 ms", ((ChartPanel) charts.getComponent(1)).getChart().getTitle().getText());
		// Charts 3 to 5 must share one upper bound on the value axis so that their heights compare
		// directly.
		double top = ((ChartPanel) charts.getComponent(3)).getChart().getXYPlot().getRangeAxis().getUpperBound();
		for (int i = 4; i < 6; i++) {
			assertEquals(top, ((ChartPanel) charts.getComponent(i)).getChart().getXYPlot().getRangeAxis().getUpperBound(), 0);
		}
		JLabel foot = (JLabel) ((JPanel) layout.getLayoutComponent(BorderLayout.SOUTH)).getComponent(0);
		assertEquals("Pulse Enter para terminar", foot.getText());
		assertFalse(exp.getGlassPane().isVisible());
	}

	@Test(timeout = 40000)
	public void finishWaitsForEnterThenVisitAndClose() throws Exception
	{
		showResults();
		Thread finish = new Thread(exp::waitKeyAndClose);
		finish.start();
		// A key other than Enter must leave the results on screen and the thread still waiting.
		type(KeyEvent.VK_X);
		Thread.sleep(500);
		assertTrue(finish.isAlive());
		assertTrue(showsTitle());
		type(KeyEvent.VK_ENTER);
		// After Enter the title strip clears while the window stays displayable, and a dark band
		// across the middle must show before the window closes.
		waitUntil(() -> darkPixels(titleArea) == 0);
		assertTrue(exp.isDisplayable());
		assertTrue(darkPixels(new Rectangle(0, screenArea.height / 2 - 30, screenArea.width, 60)) > 0);
		finish.join(4000);
		assertFalse(exp.isDisplayable());
	}

	@Test(timeout = 60000)
	public void escQuitsFromWelcomeAndTrials() throws Exception
	{
		// startProgram returns only once the child's title is visible, so the Esc press reaches
		// its window.
		Process atWelcome = startProgram();
		Process inTrials = null;
		try {
			type(KeyEvent.VK_ESCAPE);
			assertTrue(atWelcome.waitFor(5, TimeUnit.SECONDS));
			inTrials = startProgram();
			// A leaves the welcome screen, and the one-second wait puts the child inside the
			// trials before Esc.
			type(KeyEvent.VK_A);
			Thread.sleep(1000);
			type(KeyEvent.VK_ESCAPE);
			assertTrue(inTrials.waitFor(5, TimeUnit.SECONDS));
		} finally {
			// The finally block kills any child still running after a failed assertion.
			atWelcome.destroyForcibly();
			if (inTrials != null) {
				inTrials.destroyForcibly();
			}
		}
	}

	private Process startProgram() throws Exception
	{
		// Uses the same java binary and class path as the test JVM, so the child runs the same
		// classes.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "demos.Warning")
				.inheritIO().start();
		waitUntil(this::showsTitle);
		return p;
	}

	private void showResults() throws Exception
	{
		exp = new Warning("ALERTA");
		// Six pairs, with SOA cycling through 200, 400 and 1000 and reaction time rising by 20
		// from 300; t = 4 gives SOA 400 and a reaction time of 380.
		int[] soas = {200, 400, 1000};
		for (int t = 0; t < 6; t++) {
			exp.experiment.addTrial(new Trial(1, t + 1, StimulusType.CUE, 0f, 0f, 2000, 1000 * t, 100));
			exp.experiment.addTrial(new Trial(1, t + 1, StimulusType.GO, Color.BLACK, KeyEvent.VK_SPACE,
					KeyEvent.VK_SPACE, AccuracyType.CORRECT, 0f, 0f, soas[t % 3], 1000 * t + 500, 300 + 20 * t));
		}
		// showScreenResults is private, so it is reached by reflection and run on the event
		// thread; invokeAndWait returns only after it finishes.
		Method show = Warning.class.getDeclaredMethod("showScreenResults");
		show.setAccessible(true);
		SwingUtilities.invokeAndWait(() -> {
			try {
				show.invoke(exp);
			} catch (Exception e) {
				// Wraps the checked reflection exceptions, which the Runnable cannot throw.
				throw new IllegalStateException(e);
			}
		});
		waitUntil(this::showsTitle);
	}

	private void respondToSquare(int key) throws Exception
	{
		// A square counts as shown when the corner pixel is white, the feedback box holds no dark
		// pixels and the centre pixel is black.
		waitUntil(() -> Color.WHITE.equals(robot.getPixelColor(0, 0)) && darkPixels(feedbackArea) == 0
				&& Color.BLACK.equals(robot.getPixelColor(screenArea.width / 2, screenArea.height / 2)));
		// A short pause so the key press follows the square's appearance.
		Thread.sleep(50);
		type(key);
	}

	private void type(int key)
	{
		robot.keyPress(key);
		robot.keyRelease(key);
		// waitForIdle lets both key events be processed before the caller checks the screen.
		robot.waitForIdle();
	}

	/* Oscuro en parte: con la ventana cerrada la pantalla de Xvfb es toda negra */
	private boolean showsTitle()
	{
		int dark = darkPixels(titleArea);
		// On a 1024-pixel-wide screen the limit is 1024*100/2 = 51200 dark pixels.
		return dark > 0 && dark < titleArea.width * titleArea.height / 2;
	}

	private int darkPixels(Rectangle area)
	{
		BufferedImage shot = robot.createScreenCapture(area);
		int dark = 0;
		for (int x = 0; x < shot.getWidth(); x++) {
			for (int y = 0; y < shot.getHeight(); y++) {
				// The low byte of the ARGB value is the blue channel; a value under 100 counts as
				// dark, so black text counts and a white background does not.
				if ((shot.getRGB(x, y) & 0xff) < 100) {
					dark++;
				}
			}
		}
		return dark;
	}

	private static void waitUntil(BooleanSupplier condition) throws InterruptedException
	{
		// Polls every 20 ms with no limit of its own; only the test timeout ends a wait that never
		// succeeds.
		while (!condition.getAsBoolean()) {
			Thread.sleep(20);
		}
	}
}
