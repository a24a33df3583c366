/*
 * Abstract full-screen base for timed reaction demos. The constructors create the session record
 * and the random generator, and load the fixation and logo images; the three-argument constructor
 * also fills the trial-order list and hides the cursor. A subclass calls welcomeScreen, runs its
 * trials on these shared fields, and ends with waitKeyAndClose.
 */
package demos;

import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import presentation.FullScreen;

import raldeBex.ExperimentalSession;

public abstract class NewBaseDemo extends FullScreen implements ActionListener   
{
	protected String title;
	protected ExperimentalSession experiment;
	protected String msgCorrect;
	protected String msgIncorrect;
	protected String msgErroneous;
	
	protected int feedbackLength = 800;
	/**
	 * Shared zero coordinate that subclasses pass for both axes when placing stimuli and feedback.
	 */
	protected final float CENTER = 0.f;
	
	protected Random generator;
	
	protected final String imgPath = "";
	protected final String FILE_FIX_STR = imgPath + "letterFixPoint2.gif";
	protected final File FILE_FIX = new File(FILE_FIX_STR);
	protected final String FILE_LOGO_STR = imgPath + "pecuboFondoNegro.gif";
	protected final File FILE_LOGO = new File(FILE_LOGO_STR);
	protected final URL fixationPointUrl;
	protected final URL logoUrl;
	protected BufferedImage fixationPoint;
	protected BufferedImage logo;

	protected Font bigFont = new Font("SansSerif", Font.BOLD, 36);
	protected Font smallFont = new Font("SansSerif", Font.PLAIN, 24);
	
	protected int nerOfBlocks;
	protected int trialsPerBlock;
	/**
	 * Raw list of Integer trial indices 0..trialsPerBlock-1, filled by setShuffled and reordered
	 * by subclasses before each block.
	 */
	protected ArrayList shuffled = new ArrayList();
	
	protected char closeKey = KeyEvent.VK_ENTER;
	
	public NewBaseDemo()
	{
		super();
		URL fixPoint = null;
		URL anagrama = null;
		resetKeyboard();
		experiment = new ExperimentalSession(100);
		generator = new Random();
		// Both images load as class-path resources relative to this class. On an IOException the
		// URL fields stay null and only a message is printed, so the image fields may be left
		// unset.
		try {
			 fixPoint = NewBaseDemo.class.getResource(FILE_FIX_STR);
			 fixationPoint = ImageIO.read(fixPoint);
			 anagrama = NewBaseDemo.class.getResource(FILE_LOGO_STR);
			 logo = ImageIO.read(anagrama);
		} catch (IOException e) {
			fixPoint = null;
			anagrama = null; 
			System.err.println("No se puede fichero de " +
			"imagen");
		}
		finally
		{
			// Assigned in finally because the final URL fields must be set exactly once on every
			// path through the try.
			fixationPointUrl = fixPoint;
			logoUrl = anagrama;
		}
	}
	
	public NewBaseDemo(String title, int blocksNer, int trialsBlock)
	{
		super();
		URL fixPoint = null;
		URL anagrama = null;
		this.title = title;
		experiment = new ExperimentalSession(100);
		generator = new Random();
		nerOfBlocks = blocksNer;
		trialsPerBlock = trialsBlock;
		resetKeyboard();
		try {
			 fixPoint = NewBaseDemo.class.getResource(FILE_FIX_STR);
			 fixationPoint = ImageIO.read(fixPoint);
			 anagrama = NewBaseDemo.class.getResource(FILE_LOGO_STR);
			 logo = ImageIO.read(anagrama);
		} catch (IOException e) {
			fixPoint = null;
			anagrama = null; 
			System.err.println("No se puede fichero de " +
			"imagen");
		}
		finally
		{
			fixationPointUrl = fixPoint;
			logoUrl = anagrama;
		}
		// Builds one index per trial in a block; the no-argument constructor skips this and leaves
		// the list empty.
		setShuffled(trialsBlock);
		hideCursor();
	}
	
	protected void setShuffled(int numElems)
	{
		int aux;
		// Appends without clearing, so a second call adds another run of indices; numElems 3
		// yields [0, 1, 2].
		for (aux=0; aux<numElems; aux++)
		{
			shuffled.add(new Integer(aux));
		}
	}
	
	public void welcomeScreen(int nerTrials, String[] instructions)
	{
		// Lines go down from y 80: the title, the trial count 60 below it, then each instruction
		// and the exit hint 30 apart. With one instruction they land at 80, 140, 170 and 200.
		int posX = 100;
		int posY = 80;
		int incr = 30;
		blankScreen(false);
		setFontType(bigFont);
		displayText(posX, posY, title, false);
		posY += 2*incr;
		setFontType(smallFont);
		displayText(posX, posY, nerTrials + " ensayos", false);
		for (int i=0; i<instructions.length; i++) {
			posY += incr;
			displayText(posX, posY, instructions[i], false);
		}
		posY += incr;
		displayText(posX, posY, "ESC para salir", false);
		setFontType(bigFont);
		displayText("Pulse una tecla para empezar", true);
		// Keyboard state is reset before the busy-wait, which spins until isAKeyPressed reports a
		// key.
		resetKeyboard();
		while (!isAKeyPressed()) {}
	}
	
	protected void waitKeyAndClose()
	{
		int res;
		// Reads the key state once before the loop. The loop then keeps calling getChar until a
		// press is reported and the character equals closeKey (Enter by default).
		isAKeyPressed();
		res = getChar();
		while (!isAKeyPressed()||(res != closeKey))
		{
			res = getChar();
		}
		blankScreen(false);
		displayText("Visite www.demo-lab.example", true);
		// The farewell text stays up for 2000 ms before closeScreen. An interrupt only prints its
		// trace, and the screen still closes.
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		closeScreen();
	}
	
	/**
	 * Builds a centred label around the logo image, so logo must have loaded in the constructor.
	 */
	protected JLabel logoIcon()
	{
		JLabel logoIconLabel = new JLabel();
		logoIconLabel.setHorizontalAlignment(SwingConstants.CENTER);
		logoIconLabel.setVerticalAlignment(SwingConstants.CENTER);
		logoIconLabel.setVerticalTextPosition(SwingConstants.CENTER);
		logoIconLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		logoIconLabel.setBorder(BorderFactory.createEmptyBorder(20,20,10,20));

		 logoIconLabel.setIcon(new ImageIcon(logo));
		return logoIconLabel;
	}
}
