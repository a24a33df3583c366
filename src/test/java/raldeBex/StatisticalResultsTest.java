/*
 * Builds sessions shaped like Warning's, where each trial is a cue entry followed by a stimulus
 * entry, and checks StatisticalResults against values worked out by hand. The checked values are
 * means, sample standard deviations, precision percentages, histogram counts and a time series.
 * trial() appends both entries and numbers the pair from the current count, and correct() is the
 * usual case with the right key and CORRECT accuracy. histCount sums the bar heights of a
 * histogram's first series to get how many reaction times it holds.
 */
package raldeBex;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.event.KeyEvent;

import org.jfree.chart.JFreeChart;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.statistics.StatisticalCategoryDataset;
import org.jfree.data.xy.XYDataset;
import org.junit.Test;

/** Las estadisticas y los datos de las graficas, sobre sesiones como las que construye Warning. */
public class StatisticalResultsTest
{
	private static final int SPACE = KeyEvent.VK_SPACE;
	private static final int[] SOAS = {200, 400, 1000};
	private static final String[] SOA_NAMES = {"200 ms", "400 ms", "1000 ms"};
	private static final StimulusType[] GO = {StimulusType.GO};
	private static final String[] GO_NAMES = {"Estímulo"};
	private final ExperimentalSession session = new ExperimentalSession(100);

	/* Un ensayo como los de Warning: el aviso y el estimulo */
	private void trial(StimulusType stm, Color color, int res, AccuracyType acc, long soa, long rt)
	{
		// Two entries per trial, so with 4 entries already stored the new pair gets number 3.
		int tN = session.getTrialsCount() / 2 + 1;
		session.addTrial(new Trial(1, tN, StimulusType.CUE, 0f, 0f, 2000, 0, 100));
		session.addTrial(new Trial(1, tN, stm, color, SPACE, res, acc, 0f, 0f, soa, 0, rt));
	}

	private void correct(StimulusType stm, Color color, long soa, long rt)
	{
		trial(stm, color, SPACE, AccuracyType.CORRECT, soa, rt);
	}

	@Test
	public void summariesByColour()
	{
		correct(StimulusType.GO, Color.BLACK, 200, 300);
		correct(StimulusType.GO, Color.BLACK, 200, 500);
		correct(StimulusType.GO, Color.BLACK, 200, 100);
		trial(StimulusType.GO, Color.BLACK, KeyEvent.VK_B, AccuracyType.ERRONEOUS, 200, 400);
		// These red trials are added alone, without cue entries; the 2500 ms response falls
		// outside the default 200..2000 ms window.
		session.addTrial(new Trial(9, Color.RED, SPACE, SPACE, 600));
		session.addTrial(new Trial(10, Color.RED, SPACE, SPACE, 800));
		session.addTrial(new Trial(11, Color.RED, SPACE, SPACE, 2500));
		Color[] colors = {Color.BLACK, Color.RED};
		String[] names = {"Negro", "Rojo"};
		StatisticalResults results = new StatisticalResults(session);

		// Black keeps only 300 and 500, because 100 is below the window and the 400 ms response is
		// erroneous; the mean is 400 and the sample deviation is sqrt((100²+100²)/1) =
		// sqrt(20000).
		assertEquals(400, results.meanValue(Color.BLACK), 1e-9);
		assertEquals(Math.sqrt(20000), results.stdValue(Color.BLACK), 1e-9);
		StatisticalCategoryDataset rt = (StatisticalCategoryDataset)
				results.rtColorsChart("TR", "Color", "ms", colors, names).getCategoryPlot().getDataset();
		// Red keeps 600 and 800, since 2500 is outside the window, giving a mean of 700 and the
		// same spread as black.
		assertEquals(700, rt.getMeanValue("Rojo", "Rojo").doubleValue(), 1e-9);
		assertEquals(Math.sqrt(20000), rt.getStdDevValue("Rojo", "Rojo").doubleValue(), 1e-9);
		StatisticalCategoryDataset rtStm = (StatisticalCategoryDataset)
				results.rtStimulusChart("TR", "Color", "ms", colors, names).getCategoryPlot().getDataset();
		assertEquals(400, rtStm.getMeanValue("Negro", "Negro").doubleValue(), 1e-9);
		assertEquals(2, histCount(results.colorHistChart(Color.BLACK, "Negro", "ms", "n", 10)), 0);
		assertEquals(2, histCount(results.histChartColor(Color.RED, "Rojo", "ms", "n")), 0);
		CategoryDataset means = results.barChartRt(colors, names, "TR", "Color", "ms").getCategoryPlot().getDataset();
		assertEquals(400, means.getValue("Negro", "").doubleValue(), 1e-9);
		assertEquals(700, means.getValue("Rojo", "").doubleValue(), 1e-9);
		CategoryDataset precision = results.barChartPrecision(new Color[] {Color.BLACK}, new String[] {"Negro"},
				"Precisión", "Color", "%").getCategoryPlot().getDataset();
		// Two of the four black trials are correct inside the window, giving 50 %.
		assertEquals(50, precision.getValue("Negro", "").doubleValue(), 1e-9);
	}

	@Test
	public void summariesByStimulusType()
	{
		correct(StimulusType.GO, Color.BLACK, 200, 300);
		correct(StimulusType.GO, Color.BLACK, 400, 500);
		correct(StimulusType.INCOMPATIBLE, Color.BLACK, 200, 700);
		trial(StimulusType.INCOMPATIBLE, Color.BLACK, KeyEvent.VK_B, AccuracyType.ERRONEOUS, 200, 600);
		StimulusType[] types = {StimulusType.GO, StimulusType.INCOMPATIBLE, StimulusType.CUE};
		String[] names = {"Go", "Incompatible", "Aviso"};
		StatisticalResults results = new StatisticalResults(session);

		StatisticalCategoryDataset rt = (StatisticalCategoryDataset) results.rtStimulusChart("TR", "Estímulo", "ms",
				new StimulusType[] {StimulusType.GO, StimulusType.INCOMPATIBLE}, names).getCategoryPlot().getDataset();
		// GO gives (300+500)/2 = 400, and INCOMPATIBLE keeps only 700 because its 600 ms response
		// is erroneous.
		assertEquals(400, rt.getMeanValue("Go", "Go").doubleValue(), 1e-9);
		assertEquals(700, rt.getMeanValue("Incompatible", "Incompatible").doubleValue(), 1e-9);
		assertEquals(2, histCount(results.histChartStm(StimulusType.GO, "Go", "ms", "n")), 0);
		CategoryDataset precision = results.barChartPrecision(types, names, "Precisión", "Estímulo", "%")
				.getCategoryPlot().getDataset();
		// GO is correct 2 of 2 times, INCOMPATIBLE 1 of 2 times, and the cue entries count as 0.
		assertEquals(100, precision.getValue("Go", "").doubleValue(), 1e-9);
		assertEquals(50, precision.getValue("Incompatible", "").doubleValue(), 1e-9);
		assertEquals(0, precision.getValue("Aviso", "").doubleValue(), 1e-9);
	}

	@Test
	public void windowAndErrorsLeftOutOfMeansAndHistograms()
	{
		correct(StimulusType.GO, Color.BLACK, 200, 250);
		correct(StimulusType.GO, Color.BLACK, 200, 1000);
		correct(StimulusType.GO, Color.BLACK, 200, 249);
		correct(StimulusType.GO, Color.BLACK, 200, 1001);
		trial(StimulusType.GO, Color.BLACK, KeyEvent.VK_B, AccuracyType.ERRONEOUS, 200, 500);
		// The window is 250..1000, so 250 and 1000 are kept while 249 and 1001 are dropped; the
		// mean (250+1000)/2 = 625 shows that both ends are inclusive.
		StatisticalResults results = new StatisticalResults(session, 250, 1000);

		assertEquals(625, results.meanValue(Color.BLACK), 1e-9);
		JFreeChart hist = results.histChartSoa(200, "h", "ms", "n");
		// Seven bins span the window, and the two kept values land in the first bin and the last
		// bin.
		assertEquals(7, hist.getXYPlot().getDataset().getItemCount(0));
		assertEquals(2, histCount(hist), 0);
		assertEquals(1, hist.getXYPlot().getDataset().getYValue(0, 0), 0);
		assertEquals(1, hist.getXYPlot().getDataset().getYValue(0, 6), 0);
	}

	@Test
	public void precisionCountsCorrectTrialsInsideWindow()
	{
		correct(StimulusType.GO, Color.BLACK, 200, 300);
		correct(StimulusType.GO, Color.BLACK, 200, 150);
		trial(StimulusType.GO, Color.BLACK, KeyEvent.VK_B, AccuracyType.ERRONEOUS, 200, 300);
		trial(StimulusType.GO, Color.BLACK, SPACE, AccuracyType.INCORRECT, 200, 300);
		StatisticalResults results = new StatisticalResults(session);

		CategoryDataset precision = results.barChartPrecision(SOAS, GO, SOA_NAMES, GO_NAMES, "Precisión", "SOA", "%")
				.getCategoryPlot().getDataset();
		// One of four trials counts: 150 is below the window, the B response is erroneous, and the
		// INCORRECT trial does not count.
		assertEquals(25, precision.getValue("Estímulo", "200 ms").doubleValue(), 1e-9);
	}

	@Test
	public void splitBySoaKeepsGoTrialsOnly()
	{
		correct(StimulusType.GO, Color.BLACK, 200, 300);
		correct(StimulusType.GO, Color.BLACK, 400, 500);
		// Calling correct() with CUE as the stimulus yields two CUE entries, which the split by
		// SOA leaves out.
		correct(StimulusType.CUE, Color.BLACK, 200, 900);
		StatisticalResults results = new StatisticalResults(session);

		CategoryDataset means = results.barChartRt(SOAS, GO, SOA_NAMES, GO_NAMES, "TR", "SOA", "ms")
				.getCategoryPlot().getDataset();
		assertEquals(300, means.getValue("Estímulo", "200 ms").doubleValue(), 1e-9);
		assertEquals(500, means.getValue("Estímulo", "400 ms").doubleValue(), 1e-9);
		CategoryDataset precision = results.barChartPrecision(SOAS, new StimulusType[] {StimulusType.CUE},
				SOA_NAMES, new String[] {"Aviso"}, "Precisión", "SOA", "%").getCategoryPlot().getDataset();
		// With no CUE trials counted in the split, the percentage is NaN.
		assertEquals(Double.NaN, precision.getValue("Aviso", "200 ms").doubleValue(), 0);
		// Only the GO trial at 200 ms lands in the histogram; the CUE one at the same SOA is
		// excluded.
		assertEquals(1, histCount(results.histChartSoa(200, "h", "ms", "n")), 0);
	}

	@Test
	public void timeSeriesKeepsGoTrialsWithTheirNumbers()
	{
		correct(StimulusType.GO, Color.BLACK, 200, 300);
		trial(StimulusType.GO, Color.BLACK, KeyEvent.VK_B, AccuracyType.ERRONEOUS, 400, 2500);
		correct(StimulusType.GO, Color.BLACK, 1000, 350);
		StatisticalResults results = new StatisticalResults(session);

		XYDataset series = results.timeSeriesChart("TR por ensayo", "Ensayos", "ms").getXYPlot().getDataset();
		// Every GO stimulus is plotted, the erroneous 2500 ms one included, with x set to its
		// trial number from 1 to 3.
		assertEquals(3, series.getItemCount(0));
		for (int i = 0; i < 3; i++) {
			assertEquals(i + 1, series.getXValue(0, i), 0);
		}
		assertEquals(2500, series.getYValue(0, 1), 0);
	}

	private static double histCount(JFreeChart chart)
	{
		// Histograms here hold a single series, index 0.
		XYDataset hist = chart.getXYPlot().getDataset();
		double count = 0;
		for (int i = 0; i < hist.getItemCount(0); i++) {
			count += hist.getYValue(0, i);
		}
		return count;
	}
}
