/*
 * Runs a warning-signal reaction-time demo of 30 blocks of 3 trials. Each trial shows a brief
 * background flash, then, after one of three SOAs, a black square to be answered with the space
 * bar. Each block shuffles the inherited index list so every SOA appears once per block. Each
 * trial adds two Trial entries, the warning and the target, to the shared session. Afterwards main
 * queues the chart screen on the Swing event thread and waits for Enter to close.
 */
package demos;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;

import raldeBex.AccuracyType;
import raldeBex.StatisticalResults;
import raldeBex.StimulusType;
import raldeBex.Trial;

public class Warning extends NewBaseDemo
{
	private static final String TITLE = "ALERTA";
	
	private static int EXPECTED_RESPONSE = KeyEvent.VK_SPACE;


	private final String  MSG_CORRECT = " ms";
	private final String  MSG_ERRONEOUS = "Error";
	
	private float squareSide = 1.f;
	
	private final Color[] colors = {Color.BLACK};
	
	/**
	 * SOA choices in milliseconds; their count sets TRIALS_PER_BLOCK, and soaNames must stay
	 * index-aligned with them for the charts.
	 */
	private static final int[] arrSoa = {200, 400, 1000};
	private final String[] soaNames = {"200 ms", "400 ms", "1000 ms"};
	
	private final StimulusType[] arrStm = {StimulusType.GO};
	private final String[] stmNames = {"Estímulo"};
	
	private static final int NER_OF_BLOCKS = 30;
	/**
	 * With three SOAs and 30 blocks a run has 90 trials, the count shown on the welcome screen.
	 */
	private static final int TRIALS_PER_BLOCK = arrSoa.length;
	
	/**
	 * Base delay before the warning, to which execute adds random jitter. LENGTH_WARNING is how
	 * long the flash lasts.
	 */
	private static final long SOA_WARNING = 2000;
	private static final long LENGTH_WARNING = 100;
	
	private static final String[] INSTRUCTIONS = {"Pulse la barra espaciadora cuando vea un cuadrado negro"};
	
	public Warning(String title)
	{
		super(title, NER_OF_BLOCKS, TRIALS_PER_BLOCK);
		msgCorrect = MSG_CORRECT;
		msgErroneous = MSG_ERRONEOUS;
	}
	
	public void execute()
	{
		StimulusType stmType;
		StimulusType cueType = StimulusType.CUE;
		Color currentColor;
		int res = 0;
		AccuracyType accRes;
		long tOnsetWarning;
		long tOnsetTarget;
		long reactionTime;
		Trial newWarning;
		Trial newTrial;
		int bNer;
		int tNer;
		
		/* INITIALIZE PARAMETERS */
		stmType = arrStm[0];
		currentColor = colors[0];
		
		try {
			/* Set foreground color */
			setForegroundColor(currentColor);
			
			//************* START EXPERIMENT ***************
			long tStart = System.nanoTime();

			//************* START BLOCKS ***************
			int bNumber;
			for (bNumber=0; bNumber<NER_OF_BLOCKS; bNumber++)
			{	
				// Reshuffles indices 0-2 at the start of each block, and index % 3 maps them
				// one-to-one onto arrSoa. The order [2, 0, 1] gives SOAs of 1000, 200 and 400.
				Collections.shuffle(shuffled);
				int tNumber;
				for (tNumber=0; tNumber<TRIALS_PER_BLOCK; tNumber++)
				{
					Integer elem = (Integer)shuffled.get(tNumber);
					int index = elem.intValue();
					int indexSoa = index%arrSoa.length;
					int soa = arrSoa[indexSoa];
					
					//**************** ESTIMULO ********************
					/* Fixation point */
					blankScreen(false);
					// After fixation, the wait before the warning is 2000 ms plus a truncated
					// nextDouble()*2000, so between 2000 and 3999 ms.
					displayImage(fixationPoint, true);
					
					/* Delay until warning */
					Thread.sleep(SOA_WARNING + (int)(2000*generator.nextDouble()));
					
					/* Cambiar color fondo */
					blankScreen(true);
					// Warning onset is taken right after the flash is drawn, relative to tStart
					// from the start of execute.
					tOnsetWarning = diffTime(tStart);
					
					/* Warning length */
					Thread.sleep(LENGTH_WARNING);
					
					// Fixation returns after the 100 ms flash, and the SOA sleep starts from here,
					// so the SOA counts from the end of the flash.
					blankScreen(false);
					displayImage(fixationPoint, true);
					
					/* Waits for the SOA */
					Thread.sleep(soa);
					
					/* Estimulo */
					blankScreen(false);
					displayImage(fixationPoint, false);
					displayRect(CENTER, CENTER, squareSide, squareSide, true);
					
					/* TR */
					reactionTime = System.nanoTime();
					// Two timestamps are kept. tOnsetTarget is relative to tStart for the log,
					// while the nanoTime taken just before is the base that diffTime turns into
					// the reaction time.
					tOnsetTarget = diffTime(tStart);
					// Clears keyboard state and busy-waits for a press after the target is drawn,
					// so the reaction time spans the whole wait.
					resetKeyboard();
					while (!isAKeyPressing()){}
					res = getKeyCode();
					/* TR */
					reactionTime = diffTime(reactionTime);
					
					/* Feedback */
					String resultMsg;
					// Only the space key counts as correct and shows the reaction time with the ms
					// suffix. Any other key shows the error text and is recorded as ERRONEOUS.
					if (res==EXPECTED_RESPONSE) 
					{
						accRes= AccuracyType.CORRECT;
						resultMsg = reactionTime + MSG_CORRECT;
					}
					else
					{
						accRes= AccuracyType.ERRONEOUS;
						resultMsg = MSG_ERRONEOUS;
					}
					
					/* Show feedback */
					blankScreen(false);
					displayImage(fixationPoint, false);
					displayRect(CENTER, CENTER, squareSide, squareSide, false);
					// The square stays under the feedback text, which is drawn 2 units off centre
					// on the second coordinate. The feedback is held for feedbackLength, 800 ms by
					// default.
					displayText(CENTER, CENTER-2, resultMsg, true);
					
					/* Feedback length */
					Thread.sleep(feedbackLength);
					
					//************* Register trial *******************
					bNer = bNumber + 1;
					// Trial numbers run on across blocks: block index 2 and trial index 1 give
					// bNer 3 and tNer 1 + 1 + 2*3 = 8.
					tNer = tNumber + 1 + bNumber*TRIALS_PER_BLOCK;
					/* Register warning */
					newWarning = new Trial(bNer, 
							tNer, 
							cueType, 
							CENTER,
							CENTER,
							SOA_WARNING, 
							tOnsetWarning, 
							LENGTH_WARNING);
					// The warning is logged as a CUE trial before the target, so a full run holds
					// 180 entries.
					experiment.addTrial(newWarning);
					/* Register target*/
					newTrial = new Trial(bNer, 
							tNer, 
							stmType, 
							currentColor, 
							EXPECTED_RESPONSE, 
							res, 
							accRes, 
							CENTER, 
							CENTER, 
							soa, 
							tOnsetTarget, 
							reactionTime);
					experiment.addTrial(newTrial);
				} // end trials
			} // end blocks
		}  catch (InterruptedException e) {
			// The catch sits outside both loops, so an interrupt ends all remaining trials after
			// printing the trace.
			e.printStackTrace();
		}
	}
	
	private JPanel buildScreenResults()
	{
        StatisticalResults results = new StatisticalResults(experiment);
        String titleRtSoas;
        
        JFreeChart rtChart = results.timeSeriesChart("TR por ensayo", "Ensayos", "TR (ms)");
        titleRtSoas = results.getMinRT() + " ms < TR < " + results.getMaxRT() + " ms";
        JFreeChart rtSoas = results.barChartRt(arrSoa, arrStm, soaNames, stmNames, titleRtSoas, "SOA", "TR(ms)");
        JFreeChart precSoas = results.barChartPrecision(arrSoa, arrStm, soaNames, stmNames, "Ensayos incluídos", "SOA", "Precisión %");
        JFreeChart histSoas1 = results.histChartSoa(arrSoa[0], "SOA " + soaNames[0], "TR (ms)", "Ensayos");
        JFreeChart histSoas2 = results.histChartSoa(arrSoa[1], "SOA " + soaNames[1], "TR (ms)", "Ensayos");
        JFreeChart histSoas3 = results.histChartSoa(arrSoa[2], "SOA " + soaNames[2], "TR (ms)", "Ensayos");
        
        //*************** HACER QUE TENGAN MISMO BOUND *********************
        XYPlot pltSoa1 = histSoas1.getXYPlot();
        // All three histogram y-axes take the largest of their upper bounds so bar heights compare
        // directly; tops of 12, 18 and 9 all become 18.
        ValueAxis y1 = pltSoa1.getRangeAxis();
        double top1 = y1.getUpperBound();
        XYPlot pltSoa2 = histSoas2.getXYPlot();
        ValueAxis y2 = pltSoa2.getRangeAxis();
    	double top2 = y2.getUpperBound();
        XYPlot pltSoa3 = histSoas3.getXYPlot();
        ValueAxis y3 = pltSoa3.getRangeAxis();
        double top3 = y3.getUpperBound();
        double maxY;
        maxY = Math.max(top1, top2);
        maxY = Math.max(maxY, top3);
        y1.setUpperBound(maxY);
        y2.setUpperBound(maxY);
        y3.setUpperBound(maxY);
        
        ChartPanel chartRT = new ChartPanel(rtChart);
        
        ChartPanel chartRtSoas = new ChartPanel(rtSoas);
        
        ChartPanel chartPrecSoas = new ChartPanel(precSoas);
        
        ChartPanel chartHistSoas1 = new ChartPanel(histSoas1);
        ChartPanel chartHistSoas2 = new ChartPanel(histSoas2);
        ChartPanel chartHistSoas3 = new ChartPanel(histSoas3);
	
        // Two rows of three: the RT series and the two per-SOA bar charts on top, and the
        // histograms for 200, 400 and 1000 ms below.
        JPanel panel = new JPanel(new GridLayout(2,3));
		panel.setBorder(BorderFactory.createEmptyBorder(10,20,10,20));
		panel.add(chartRT);
		panel.add(chartRtSoas);
		panel.add(chartPrecSoas);
		panel.add(chartHistSoas1);
		panel.add(chartHistSoas2);
		panel.add(chartHistSoas3);
		return panel;
	}
	
	private void showScreenResults()
	{
		/** Muestra los datos del experimento */
		/* Borrar mensaje resultados en ventana principal */
		blankScreen(false);
		// The progress message stays in the main view while the charts are built. The panels then
		// fill the content pane's north, centre and south regions.
		displayText("Calculando estadísticas...", true);
		/* Titulo */
		JPanel titlePanel = new JPanel();
		
		JLabel logoIconLabel = new JLabel();
		logoIconLabel.setHorizontalAlignment(SwingConstants.CENTER);
		logoIconLabel.setVerticalAlignment(SwingConstants.CENTER);
		logoIconLabel.setVerticalTextPosition(SwingConstants.CENTER);
		logoIconLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		logoIconLabel.setBorder(BorderFactory.createEmptyBorder(20,20,10,20));

		logoIconLabel.setIcon(new ImageIcon(logo));
		logoIconLabel.setFont(bigFont);
		logoIconLabel.setText(TITLE);
		titlePanel.add(logoIconLabel);
		/* Foot */
		JPanel footPanel = new JPanel();
		JLabel footLabel = new JLabel();
		footLabel.setHorizontalAlignment(SwingConstants.CENTER);
		footLabel.setVerticalAlignment(SwingConstants.CENTER);
		footLabel.setVerticalTextPosition(SwingConstants.CENTER);
		footLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		footLabel.setBorder(BorderFactory.createEmptyBorder(10,20,20,20));
		footLabel.setFont(smallFont);
		// The prompt names Enter, the same key waitKeyAndClose waits for.
		footLabel.setText("Pulse Enter para terminar");
		
		footPanel.add(footLabel);
		
		/* Graficas resultados */
		JPanel panel = buildScreenResults();
		getContentPane().add(panel, BorderLayout.CENTER);
		getContentPane().add(titlePanel, BorderLayout.NORTH);
		getContentPane().add(footPanel, BorderLayout.SOUTH);
		setVisible(true);
	}
    
    public static void main(String[] args) {
    	final Warning exp;
    	
    	exp = new Warning(TITLE);
    	exp.welcomeScreen(NER_OF_BLOCKS*TRIALS_PER_BLOCK, INSTRUCTIONS);
    	exp.execute();
    	
    	//View results
        SwingUtilities.invokeLater(new Runnable()
        {
        	public void run()
        	{
        		// Queued on the Swing event thread so the result panels are added there.
        		exp.showScreenResults();
        	}
        });
        	
    	// Runs on the main thread as soon as the results are queued, so the Enter wait and chart
    	// building can overlap.
    	exp.waitKeyAndClose();
    }
}
