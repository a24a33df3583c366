/*
 * Draws experiment screens full-screen and records the last key pressed in this window. Each
 * drawing method paints into the off-screen frame image with the current colour and font, and when
 * show is true, showFrame copies that image into shown under a lock and paints the glass-pane
 * component at once. The event thread repaints from the same image. A key dispatcher writes
 * volatile fields that callers poll after resetKeyboard, and closeScreen removes the dispatcher
 * and leaves full-screen mode.
 */
package presentation;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/** Ventana a pantalla completa que dibuja las pantallas del experimento y lee el teclado. */
public class FullScreen extends JFrame implements ActionListener
{
	private final Color backgroundColor = Color.WHITE;
	private Color foregroundColor = Color.BLACK;
	private Font fontType = new Font("SansSerif", Font.PLAIN, 24);
	/**
	 * Screen dots per inch divided by 2.54; for example, 96 dpi gives about 37.8 pixels per
	 * centimetre.
	 */
	private final float pixelsPerCm = Toolkit.getDefaultToolkit().getScreenResolution() / 2.54f;

	/* Pantalla en construccion y pantalla mostrada */
	private final Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
	/**
	 * Calls made with show false accumulate here, so several shapes appear together at the next
	 * call with show true.
	 */
	private final BufferedImage frame = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
	private final BufferedImage shown = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
	private final JComponent screen = new JComponent()
	{
		protected void paintComponent(Graphics g)
		{
			// Shares the lock with the copy in showFrame, so a repaint never reads a half-copied
			// image.
			synchronized (shown) {
				g.drawImage(shown, 0, 0, null);
			}
		}
	};

	/* Estado del teclado, escrito por el hilo de eventos y leido en bucles de espera */
	private volatile boolean keyPressing;
	private volatile boolean keyPressed;
	private volatile int keyCode;
	private volatile char keyChar;

	public FullScreen()
	{
		super();
		setUndecorated(true);
		setBackground(backgroundColor);
		getContentPane().setBackground(backgroundColor);
		setGlassPane(screen);
		getRootPane().registerKeyboardAction(this, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(keyboard);
		// Full-screen mode is entered before the key state is cleared.
		GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().setFullScreenWindow(this);
		resetKeyboard();
	}

	/** ESC: cierra la ventana y termina el programa. */
	public void actionPerformed(ActionEvent e)
	{
		closeScreen();
		System.exit(0);
	}

	/* Lee las teclas que llegan a esta ventana, tenga el foco el componente que lo tenga */
	private final KeyEventDispatcher keyboard = new KeyEventDispatcher()
	{
		public boolean dispatchKeyEvent(KeyEvent e)
		{
			// Filters out events whose root window is not this one; returning false keeps normal
			// dispatch going, so the ESC binding still fires.
			if (SwingUtilities.getRoot(e.getComponent()) == FullScreen.this) {
				if (e.getID() == KeyEvent.KEY_PRESSED) {
					keyCode = e.getKeyCode();
					keyChar = e.getKeyChar();
					keyPressing = true;
				} else if (e.getID() == KeyEvent.KEY_RELEASED && keyPressing) {
					keyPressed = true;
				}
			}
			return false;
		}
	};

	/** Muestra los componentes de la ventana en lugar de la pantalla dibujada. */
	public void setVisible(boolean b)
	{
		// Hides the drawn screen so the content pane shows; the next shown frame makes it visible
		// again.
		screen.setVisible(false);
		super.setVisible(b);
	}

	public void hideCursor()
	{
		BufferedImage empty = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		setCursor(Toolkit.getDefaultToolkit().createCustomCursor(empty, new Point(0, 0), "vacio"));
	}

	public void resetKeyboard()
	{
		keyPressing = false;
		keyPressed = false;
		keyCode = KeyEvent.VK_UNDEFINED;
		keyChar = KeyEvent.CHAR_UNDEFINED;
	}

	public boolean isAKeyPressing()
	{
		return keyPressing;
	}

	public boolean isAKeyPressed()
	{
		return keyPressed;
	}

	public int getKeyCode()
	{
		return keyCode;
	}

	public char getChar()
	{
		return keyChar;
	}

	public void setForegroundColor(Color color)
	{
		foregroundColor = color;
	}

	public void setFontType(Font font)
	{
		fontType = font;
	}

	public long diffTime(long start)
	{
		// Whole milliseconds since a System.nanoTime value, truncated; for example, 2,999,999 ns
		// gives 2.
		return (System.nanoTime() - start) / 1000000;
	}

	private Graphics2D frameGraphics()
	{
		Graphics2D g = frame.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setColor(foregroundColor);
		g.setFont(fontType);
		return g;
	}

	/* Pasa la pantalla construida a la ventana si show es cierto */
	private void showFrame(Graphics2D g, boolean show)
	{
		g.dispose();
		if (!show) {
			return;
		}
		Graphics copy = shown.getGraphics();
		synchronized (shown) {
			copy.drawImage(frame, 0, 0, null);
		}
		copy.dispose();
		screen.setVisible(true);
		// Paints synchronously instead of calling repaint, so the image is on screen before the
		// method returns; getGraphics is null while the component is not displayable.
		Graphics sg = screen.getGraphics();
		if (sg != null) {
			screen.paint(sg);
			sg.dispose();
		}
		// Flushes the toolkit's drawing queue so the frame appears without delay.
		Toolkit.getDefaultToolkit().sync();
	}

	public void blankScreen(boolean show)
	{
		Graphics2D g = frameGraphics();
		g.setColor(backgroundColor);
		g.fillRect(0, 0, size.width, size.height);
		showFrame(g, show);
	}

	public void displayText(int x, int y, String text, boolean show)
	{
		Graphics2D g = frameGraphics();
		// Pixel coordinates from the top-left corner, with y as the text baseline, unlike the
		// centimetre version.
		g.drawString(text, x, y);
		showFrame(g, show);
	}

	public void displayText(String text, boolean show)
	{
		// Point (0, 0) in centimetres is the screen centre.
		displayText(0.f, 0.f, text, show);
	}

	public void displayText(float x, float y, String text, boolean show)
	{
		Graphics2D g = frameGraphics();
		FontMetrics fm = g.getFontMetrics();
		// Centres the text by shifting left by half its width and moving the baseline down by half
		// of ascent minus descent.
		g.drawString(text, toPixelX(x) - fm.stringWidth(text) / 2,
				toPixelY(y) + (fm.getAscent() - fm.getDescent()) / 2);
		showFrame(g, show);
	}

	public void displayRect(float x, float y, float width, float height, boolean show)
	{
		Graphics2D g = frameGraphics();
		int w = Math.round(width * pixelsPerCm);
		int h = Math.round(height * pixelsPerCm);
		// For example, a 2 cm width at 37.8 px/cm rounds to 76 px, so the left edge sits 38 px
		// left of the centre.
		g.fillRect(toPixelX(x) - w / 2, toPixelY(y) - h / 2, w, h);
		showFrame(g, show);
	}

	public void displayImage(BufferedImage image, boolean show)
	{
		Graphics2D g = frameGraphics();
		g.drawImage(image, toPixelX(0.f) - image.getWidth() / 2, toPixelY(0.f) - image.getHeight() / 2, null);
		showFrame(g, show);
	}

	public void closeScreen()
	{
		KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(keyboard);
		// Full-screen mode is released before dispose frees the window.
		getGraphicsConfiguration().getDevice().setFullScreenWindow(null);
		dispose();
	}

	private int toPixelX(float cm)
	{
		return size.width / 2 + Math.round(cm * pixelsPerCm);
	}

	private int toPixelY(float cm)
	{
		// Subtracts because screen y grows downward; for example, with a height of 1080, 1 cm up
		// at 37.8 px/cm maps to 540 − 38 = 502.
		return size.height / 2 - Math.round(cm * pixelsPerCm);
	}
}
