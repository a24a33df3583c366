/*
 * Computes reaction-time and accuracy summaries of an experimental session and turns them into
 * JFreeChart datasets and charts. The getTrials methods gather trials that match a stimulus,
 * colour or SOA into new sessions, and splitSession applies them to arrays of keys. The series
 * methods pull reaction times of correct trials within [minRT, maxRT], and the dataset methods
 * turn those into means, standard deviations, precision percentages and histogram bins that the
 * chart methods wrap. Three minimum fields are shared state: dataset builders lower them and the
 * matching chart methods read them afterwards for axis lower bounds, so each chart builds its
 * dataset before adjusting its axis.
 */
package raldeBex;

import java.awt.Color;
import java.util.Vector;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.StatisticalLineAndShapeRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.statistics.DefaultStatisticalCategoryDataset;
import org.jfree.data.statistics.HistogramDataset;
import org.jfree.data.statistics.HistogramType;
import org.jfree.data.statistics.StatisticalCategoryDataset;
import org.jfree.data.statistics.Statistics;
import org.jfree.data.xy.IntervalXYDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class StatisticalResults {

    /**
     * Session read by the colour series, the stimulus and SOA splits and every chart method;
     * methods that take a session parameter read that session instead.
     */
    private ExperimentalSession experimentResults;
    /**
     * Inclusive reaction-time bounds: a correct trial enters a filtered series only when minRT <=
     * rt <= maxRT, and the histograms use the same pair as their fixed range.
     */
    private int minRT = 200;
    private int maxRT = 2000;
    /**
     * Lowest precision added by any precisionDefCatDset call on this instance; Double.MAX_VALUE
     * means none yet. Nothing resets it, so it keeps the lowest value across all earlier precision
     * datasets.
     */
    private double minPrecision = Double.MAX_VALUE;
    /**
     * Lowest mean added by meanDefCatDset; barChartRt reads it and then sets it back to
     * Double.MAX_VALUE.
     */
    private double minMeanRt = Double.MAX_VALUE;
    /**
     * Lowest reaction time met by getTimeSeries(), read by timeSeriesChart for its lower axis
     * bound.
     */
    private double minTimeSeriesRt = Double.MAX_VALUE;

    /**
     * Keeps the default bounds of 200 and 2000.
     */
    public StatisticalResults(ExperimentalSession experiment) {
        experimentResults = experiment;
    }

    public StatisticalResults(ExperimentalSession experiment, int mnRT, int mxRT) {
        experimentResults = experiment;
        minRT = mnRT;
        maxRT = mxRT;
    }

    public int getMinRT() {
        return minRT;
    }

    /**
     * A new bound affects only series and histograms built afterwards; datasets already returned
     * keep their values.
     */
    public void setMinRT(int rt) {
        minRT = rt;
    }

    public int getMaxRT() {
        return maxRT;

    }

    public void setMaxRT(int rt) {
        maxRT = rt;
    }

    /**
     * Returns pairs of trial number and reaction time for all go trials of
     * the session, also recording the shortest reaction time seen.
     */
    public float[][] getTimeSeries() {
        int trials = experimentResults.getTrialsCount();
        // Starts at -1 so that it always holds the index of the last filled row, being incremented
        // before each write.
        int validTrials = -1;
        // Sized for every trial because the number of go trials is known only after the loop.
        float[][] result = new float[trials][2];
        for (int i = 0; i < trials; i++) {
            Trial currentTrial = experimentResults.getTrial(i);
            // Keeps every go trial, errors and out-of-range reaction times included, unlike the
            // filtered series below.
            if (currentTrial.getStimulus().getGoNoGo()) {
                validTrials++;
                result[validTrials][0] = currentTrial.getTrialNumber();
                result[validTrials][1] = currentTrial.getReactionTime();
                // Side effect that timeSeriesChart depends on: the fastest go reaction time is
                // stored for the axis bound.
                if (result[validTrials][1] < minTimeSeriesRt) {
                    minTimeSeriesRt = result[validTrials][1];
                }

            }
        }

        // Turns the last index into a count: with go trials at indexes 0, 2 and 3, validTrials
        // ends at 2, becomes 3, and three rows are copied; a session without go trials gives 0 and
        // an empty array.
        validTrials++;
        float[][] returnedResults = new float[validTrials][2];
        // Copies references to the row arrays, so the returned rows are the same arrays that were
        // filled above.
        System.arraycopy(result, 0, returnedResults, 0, validTrials);

        return returnedResults;
    }

    /**
     * Returns reaction times collected during the given session as the time
     * series. Errors and all RTs shorter than minRT specified in the {@link
     * StatisticalResults} constructor and longer than maxRT are omitted
     *
     * @return a time series.
     */
    public Number[] getTimeSeries(ExperimentalSession sess) {
        int nerOfTrials = sess.getTrialsCount();
        Vector result = new Vector(nerOfTrials);
        for (int i = 0; i < nerOfTrials; i++) {
            Trial oneTrial = sess.getTrial(i);
            long rt = oneTrial.getReactionTime();
            // A trial counts as correct here when its response equals the expected response; with
            // the defaults an rt of 200 or 2000 is kept and 2001 is dropped.
            if ((oneTrial.getExpectedResponse() == oneTrial.getResponse()) && (rt >= minRT) && (rt <= maxRT)) {
                // Boxed so the result can be passed as Number[] to the JFreeChart Statistics
                // helpers.
                result.addElement(new Long(rt));
            }
        }
        result.trimToSize();
        // The array length equals the number of kept trials, so an empty session gives an empty
        // array.
        Number[] arrayResult = new Number[result.size()];
        result.copyInto(arrayResult);
        return arrayResult;
    }

    /**
     * Returns reaction times for the Stimulus color given as the time series.
     * reaction time is omitted when it was an error or when it is
     * below
     * minRT specified in the {@link StatisticalResults} constructor or longer than
     * maxRT.
     *
     * @param stmColor color of the stimulus for which reaction times are
     *                 collected.
     * @return a time series.
     */
    public Number[] getTimeSeries(Color stmColor) {
        int nerOfTrials = experimentResults.getTrialsCount();
        Vector result = new Vector(nerOfTrials);
        for (int i = 0; i < nerOfTrials; i++) {
            Trial oneTrial = experimentResults.getTrial(i);
            long rt = oneTrial.getReactionTime();
            Color colorin = oneTrial.getStmColor();
            // Same filter as the session version, with the trial's stimulus colour added as a
            // further condition.
            if ((colorin == stmColor) && (oneTrial.getExpectedResponse() == oneTrial.getResponse()) && (rt >= minRT) && (rt <= maxRT)) {
                result.addElement(new Long(rt));

            }
        }
        result.trimToSize();
        Number[] arrayResult = new Number[result.size()];
        result.copyInto(arrayResult);
        return arrayResult;
    }

    /**
     * Returns reaction times collected during the given session as the time
     * series. Errors and all RTs shorter than minRT specified in the {@link
     * StatisticalResults} constructor and longer than maxRT are omitted
     *
     * @return a time series.
     */
    public Number[] getRtSeries(ExperimentalSession sess) {
        // Applies exactly the same filter as getTimeSeries(ExperimentalSession), so both return
        // the same values for a session.
        int nerOfTrials = sess.getTrialsCount();
        Vector result = new Vector(nerOfTrials);
        for (int i = 0; i < nerOfTrials; i++) {
            Trial oneTrial = sess.getTrial(i);
            long rt = oneTrial.getReactionTime();
            if ((oneTrial.getExpectedResponse() == oneTrial.getResponse()) && (rt >= minRT) && (rt <= maxRT)) {
                result.addElement(new Long(rt));
            }
        }
        result.trimToSize();
        Number[] arrayResult = new Number[result.size()];
        result.copyInto(arrayResult);
        return arrayResult;
    }

    /**
     * Adds each trial whose stimulus is the same object as stm to a new session; the source
     * session is only read.
     */
    public ExperimentalSession getTrials(ExperimentalSession sess, StimulusType stm) {
        ExperimentalSession result = new ExperimentalSession(sess.getTrialsCount());
        int items = sess.getTrialsCount();
        for (int i = 0; i < items; i++) {
            Trial oneTrial = sess.getTrial(i);
            if (oneTrial.getStimulus() == stm) {
                result.addTrial(oneTrial);
            }
        }
        return result;
    }

    /**
     * Adds each trial whose stimulus colour matches col to a new session, in the original trial
     * order.
     */
    public ExperimentalSession getTrials(ExperimentalSession sess, Color col) {
        ExperimentalSession result = new ExperimentalSession(sess.getTrialsCount());
        int items = sess.getTrialsCount();
        for (int i = 0; i < items; i++) {
            Trial oneTrial = sess.getTrial(i);
            if (oneTrial.getStmColor() == col) {
                result.addTrial(oneTrial);
            }
        }
        return result;
    }

    /**
     * Keeps only go trials with exactly this SOA; splitSession passes its int categories here,
     * widened to long.
     */
    public ExperimentalSession getTrials(ExperimentalSession sess, long soa) {
        ExperimentalSession result = new ExperimentalSession(100);
        int items = sess.getTrialsCount();
        for (int i = 0; i < items; i++) {
            Trial oneTrial = sess.getTrial(i);
            if ((oneTrial.getSoa() == soa) && oneTrial.getStimulus().getGoNoGo()) {
                result.addTrial(oneTrial);
            }
        }
        return result;
    }

    /**
     * Returns mean of the reaction times given as the time series. Reaction
     * time is
     * omitted when it was an error or when it is below minRT
     * specified in the {@link StatisticalResults} constructor or longer than
     * maxRT. Returns mean of reaction times for trials with the stimulus color
     * given as a parameter.
     *
     * @param stmColor color of stimuli for which mean of reaction time is
     *                 calculated.
     * @return mean.
     */
    public double meanValue(Color stmColor) {
        // Mean of the filtered reaction times of trials with this colour.
        return Statistics.calculateMean(getTimeSeries(stmColor));
    }

    /**
     * Mean of the filtered reaction times of the given session.
     */
    public double meanValue(ExperimentalSession sess) {
        return Statistics.calculateMean(getTimeSeries(sess));
    }

    /**
     * Returns the percentage of correct trials with reaction times within
     * minRT and maxRT.
     */
    public double calculatePrecision(ExperimentalSession sess) {
        // Measures correctness with getAccuracy rather than the response comparison used by the
        // series methods.
        int nerOfTrials = sess.getTrialsCount();
        double result = 0;
        for (int i = 0; i < nerOfTrials; i++) {
            Trial oneTrial = sess.getTrial(i);
            long rt = oneTrial.getReactionTime();
            if (oneTrial.getAccuracy() == AccuracyType.CORRECT && (rt >= minRT) && (rt <= maxRT)) {
                result++;
            }
        }
        // Division in double: 30 counted of 40 trials gives 75.0, and an empty session gives 0.0 /
        // 0, which is NaN.
        return (result / nerOfTrials) * 100;
    }

    /**
     * Returns standard deviation of the reaction times given as the time
     * series. Reaction time is
     * omitted when it was an error or when it is below minRT
     * specified in the {@link StatisticalResults} constructor or longer than
     * maxRT. Returns standard deviation of reaction times for trials with the
     * stimulus color given as a parameter.
     *
     * @param stmColor color of stimuli for which standard deviation is
     *                 calculated.
     * @return standard deviation.
     */
    public double stdValue(Color stmColor) {
        // Standard deviation of the same filtered series that meanValue(Color) averages.
        return Statistics.getStdDev(getTimeSeries(stmColor));
    }

    public double stdValue(ExperimentalSession sess) {
        return Statistics.getStdDev(getTimeSeries(sess));
    }

    /**
     * Each go trial becomes one point (trial number, reaction time); building it also updates
     * minTimeSeriesRt.
     */
    public XYDataset createRtDataset(String title) {
        XYSeries series = new XYSeries(title);
        float[][] rtSeries = getTimeSeries();
        int top = rtSeries.length;
        for (int i = 0; i < top; i++) {
            series.add(rtSeries[i][0], rtSeries[i][1]);
        }
        XYSeriesCollection dset = new XYSeriesCollection(series);
        return dset;
    }

    public JFreeChart timeSeriesChart(String title, String xLabel, String yLabel) {
        // Must run before minTimeSeriesRt is read below, since this call is what sets it.
        XYDataset ds = createRtDataset(title);
        JFreeChart chart = ChartFactory.createXYLineChart(title, xLabel, yLabel, ds,
                PlotOrientation.VERTICAL, false, true, false);

        XYPlot pltXY = chart.getXYPlot();
        ValueAxis x = pltXY.getDomainAxis();
        // Integer tick units keep the labels to whole trial numbers and whole reaction times.
        x.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        ValueAxis y = pltXY.getRangeAxis();
        y.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

        // Leaves a margin of 100 below the fastest reaction time, e.g. 350 gives a lower bound of
        // 250; when the result is not positive the axis keeps its automatic bound.
        double minY = minTimeSeriesRt - 100;
        if (minY > 0) {
            y.setLowerBound(minY);
        }

        // The cast holds because createXYLineChart installs an XYLineAndShapeRenderer; the
        // settings draw an unfilled marker at every point.
        XYLineAndShapeRenderer rendererXY = (XYLineAndShapeRenderer) pltXY.getRenderer();
        rendererXY.setBaseShapesVisible(true);
        rendererXY.setShapesFilled(false);

        return chart;
    }

    /**
     * Each colour becomes its own row and its own column, both keyed by its name at the same
     * index, so colNames needs at least as many entries as cols.
     */
    public StatisticalCategoryDataset createStDataset(Color[] cols, String[] colNames) {
        DefaultStatisticalCategoryDataset result = new DefaultStatisticalCategoryDataset();
        for (int i = 0; i < cols.length; i++) {
            double meanCol = meanValue(cols[i]);
            double stdDevCol = stdValue(cols[i]);
            result.add(meanCol, stdDevCol, colNames[i], colNames[i]);
        }
        return result;
    }

    /**
     * Splits the stored session by stimulus, then takes the mean and standard deviation of each
     * part's filtered reaction times.
     */
    public StatisticalCategoryDataset createStDataset(StimulusType[] stm, String[] seriesNames) {
        DefaultStatisticalCategoryDataset result = new DefaultStatisticalCategoryDataset();
        ExperimentalSession[] arrStm = splitSession(experimentResults, stm);
        for (int i = 0; i < arrStm.length; i++) {
            double meanStm = meanValue(arrStm[i]);
            double stdDevStm = stdValue(arrStm[i]);
            result.add(meanStm, stdDevStm, seriesNames[i], seriesNames[i]);
        }
        return result;
    }

    /**
     * StatisticalLineAndShapeRenderer draws each mean with its standard deviation; the final false
     * leaves the chart without a legend.
     */
    public JFreeChart rtColorsChart(String title, String xLabel, String yLabel, Color[] colors, String[] colorNames) {
        StatisticalCategoryDataset stDs = createStDataset(colors, colorNames);
        StatisticalLineAndShapeRenderer renderer = new StatisticalLineAndShapeRenderer();
        CategoryAxis xAxis = new CategoryAxis(xLabel);
        // Removes any per-category tooltip text from the x axis.
        xAxis.clearCategoryLabelToolTips();
        ValueAxis yAxis = new NumberAxis(yLabel);
        CategoryPlot plot = new CategoryPlot(stDs, xAxis, yAxis, renderer);
        JFreeChart chart = new JFreeChart(title, null, plot, false);
        return chart;
    }

    /**
     * Same chart layout as rtColorsChart, with categories split by stimulus type.
     */
    public JFreeChart rtStimulusChart(String title, String xLabel, String yLabel, StimulusType[] stimuli, String[] stmNames) {
        StatisticalCategoryDataset stDs = createStDataset(stimuli, stmNames);
        StatisticalLineAndShapeRenderer renderer = new StatisticalLineAndShapeRenderer();
        CategoryAxis xAxis = new CategoryAxis(xLabel);
        xAxis.clearCategoryLabelToolTips();
        ValueAxis yAxis = new NumberAxis(yLabel);
        CategoryPlot plot = new CategoryPlot(stDs, xAxis, yAxis, renderer);
        JFreeChart chart = new JFreeChart(title, null, plot, false);
        return chart;
    }

    /**
     * Builds the same chart as rtColorsChart for the same arguments.
     */
    public JFreeChart rtStimulusChart(String title, String xLabel, String yLabel, Color[] colors, String[] colorNames) {
        StatisticalCategoryDataset stDs = createStDataset(colors, colorNames);
        StatisticalLineAndShapeRenderer renderer = new StatisticalLineAndShapeRenderer();
        CategoryAxis xAxis = new CategoryAxis(xLabel);
        xAxis.clearCategoryLabelToolTips();
        ValueAxis yAxis = new NumberAxis(yLabel);
        CategoryPlot plot = new CategoryPlot(stDs, xAxis, yAxis, renderer);
        JFreeChart chart = new JFreeChart(title, null, plot, false);
        return chart;
    }

    public IntervalXYDataset createHistDataset(Color col, String nameSeries, int nerIntervals) {

        HistogramDataset dataset = new HistogramDataset();
        // FREQUENCY makes each bar's height the count of reaction times in its bin.
        dataset.setType(HistogramType.FREQUENCY);

        Number[] tsColor = getTimeSeries(col);
        int lengthTsColor = getTimeSeries(col).length;
        double[] seriesColor = new double[lengthTsColor];

        for (int i = 0; i < lengthTsColor; i++) {
            seriesColor[i] = tsColor[i].doubleValue();
        }

        int minRt = getMinRT();
        int maxRt = getMaxRT();

        // Integer bin count: with the defaults and nerIntervals 10, (2000 - 200) / 100 gives 18
        // bins of width 100; nerIntervals 7 gives 1800 / 70, truncated to 25; nerIntervals 0
        // throws ArithmeticException.
        int nerCategories = (maxRt - minRt) / (nerIntervals * 10);

        // The bin range is the same [minRT, maxRT] used to filter the series, so every kept value
        // falls inside it.
        dataset.addSeries(nameSeries, seriesColor, nerCategories, minRt, maxRt);
        return dataset;
    }

    /**
     * Histogram of the filtered reaction times of any session, such as the parts made by the
     * getTrials methods.
     */
    public IntervalXYDataset histDataset(ExperimentalSession sess, String nameSeries) {

        HistogramDataset dataset = new HistogramDataset();
        dataset.setType(HistogramType.FREQUENCY);

        Number[] timeSeries = getTimeSeries(sess);
        double[] seriesStm = new double[timeSeries.length];

        for (int i = 0; i < timeSeries.length; i++) {
            seriesStm[i] = timeSeries[i].doubleValue();
        }

        int minRt = getMinRT();
        int maxRt = getMaxRT();

        // One bin per 100 units of range: the defaults give 1800 / 100, which is 18 bins.
        int nerIntervals = Math.round((maxRT - minRT) / 100);
        dataset.addSeries(nameSeries, seriesStm, nerIntervals, minRt, maxRt);
        return dataset;
    }

    public JFreeChart colorHistChart(Color col, String title, String xLabel, String yLabel, int nerIntervals) {
        IntervalXYDataset hsDs = createHistDataset(col, title, nerIntervals);
        // Histogram with no legend, tooltips or URLs.
        JFreeChart chart = ChartFactory.createHistogram(title, xLabel, yLabel, hsDs, PlotOrientation.VERTICAL,
                false, false, false);
        XYPlot plt = chart.getXYPlot();
        ValueAxis yAxis = plt.getRangeAxis();
        // Integer ticks suit the counts, which are always whole numbers under FREQUENCY.
        yAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        return chart;
    }

    public JFreeChart histChart(ExperimentalSession sess, String title, String xLabel, String yLabel) {
        IntervalXYDataset hsDs = histDataset(sess, title);
        JFreeChart chart = ChartFactory.createHistogram(title, xLabel, yLabel, hsDs, PlotOrientation.VERTICAL,
                false, false, false);
        XYPlot plt = chart.getXYPlot();
        ValueAxis yAxis = plt.getRangeAxis();
        yAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        return chart;
    }

    /**
     * Only go trials with this SOA reach the histogram, because getTrials(long) also checks the go
     * flag.
     */
    public JFreeChart histChartSoa(long soa, String title, String xLabel, String yLabel) {
        ExperimentalSession sessSoa = getTrials(experimentResults, soa);
        return histChart(sessSoa, title, xLabel, yLabel);
    }

    /**
     * Histogram of the filtered reaction times of the trials whose stimulus is stm.
     */
    public JFreeChart histChartStm(StimulusType stm, String title, String xLabel, String yLabel) {
        ExperimentalSession sessStm = getTrials(experimentResults, stm);
        return histChart(sessStm, title, xLabel, yLabel);
    }

    /**
     * Histogram of the filtered reaction times of the trials with colour col.
     */
    public JFreeChart histChartColor(Color col, String title, String xLabel, String yLabel) {
        ExperimentalSession sessColor = getTrials(experimentResults, col);
        return histChart(sessColor, title, xLabel, yLabel);
    }

    /**
     * Two-level split: the stored session is first cut by SOA category (go trials only), then each
     * part is cut by stimulus; the result is indexed [category][series].
     */
    private ExperimentalSession[][] splitSession(int[] categories,
                                                 StimulusType[] series) {
        int lCat = categories.length;
        int lSer = series.length;
        ExperimentalSession[] trialCat = new ExperimentalSession[lCat];
        ExperimentalSession[][] trialSeries = new ExperimentalSession[lCat][lSer];

        for (int forCat = 0; forCat < lCat; forCat++) {
            trialCat[forCat] = getTrials(experimentResults, categories[forCat]);
        }
        for (int i = 0; i < lCat; i++) {
            for (int j = 0; j < lSer; j++) {
                trialSeries[i][j] = getTrials(trialCat[i], series[j]);
            }
        }
        return trialSeries;
    }

    /**
     * One session per stimulus, in the order of series.
     */
    private ExperimentalSession[] splitSession(ExperimentalSession sess, StimulusType[] series) {
        int lSer = series.length;
        ExperimentalSession[] trialSeries = new ExperimentalSession[lSer];
        for (int i = 0; i < lSer; i++) {
            trialSeries[i] = getTrials(sess, series[i]);
        }
        return trialSeries;
    }

    /**
     * One session per colour, in the order of series.
     */
    private ExperimentalSession[] splitSession(ExperimentalSession sess, Color[] series) {
        int lSer = series.length;
        ExperimentalSession[] trialSeries = new ExperimentalSession[lSer];
        for (int i = 0; i < lSer; i++) {
            trialSeries[i] = getTrials(sess, series[i]);
        }
        return trialSeries;
    }

    /**
     * Each series becomes a row named by serNames at the same index, all under one empty-string
     * column, and each precision can lower minPrecision.
     */
    public DefaultCategoryDataset precisionDefCatDset(StimulusType[] series, String[] serNames) {
        int lSer = series.length;
        DefaultCategoryDataset dset = new DefaultCategoryDataset();
        ExperimentalSession[] trialSeries = splitSession(experimentResults, series);
        for (int i = 0; i < lSer; i++) {
            double precision = calculatePrecision(trialSeries[i]);
            dset.addValue(precision, serNames[i], "");
            if (precision < minPrecision) {
                minPrecision = precision;
            }
        }
        return dset;
    }

    /**
     * Same as the stimulus version with one session per colour.
     */
    public DefaultCategoryDataset precisionDefCatDset(Color[] series, String[] serNames) {
        int lSer = series.length;
        DefaultCategoryDataset dset = new DefaultCategoryDataset();
        ExperimentalSession[] trialSeries = splitSession(experimentResults, series);
        for (int i = 0; i < lSer; i++) {
            double precision = calculatePrecision(trialSeries[i]);
            dset.addValue(precision, serNames[i], "");
            if (precision < minPrecision) {
                minPrecision = precision;
            }
        }
        return dset;
    }

    /**
     * Rows are keyed by serNames[j] and columns by catNames[i], so serNames must cover series and
     * catNames must cover categories.
     */
    public DefaultCategoryDataset precisionDefCatDset(int[] categories,
                                                      StimulusType[] series, String[] serNames, String[] catNames) {
        int lCat = categories.length;
        int lSer = series.length;
        DefaultCategoryDataset dset = new DefaultCategoryDataset();

        ExperimentalSession[][] trialSeries = splitSession(categories, series);
        for (int i = 0; i < lCat; i++) {
            for (int j = 0; j < lSer; j++) {
                double precision = calculatePrecision(trialSeries[i][j]);
                dset.addValue(precision, serNames[j], catNames[i]);
                if (precision < minPrecision) {
                    minPrecision = precision;
                }
            }
        }
        return dset;
    }

    /**
     * Each cell is the mean of the filtered reaction times of one category and series pair, and
     * each mean can lower minMeanRt for barChartRt.
     */
    public DefaultCategoryDataset meanDefCatDset(int[] categories, StimulusType[] series,
                                                 String[] serNames, String[] catNames) {
        int lCat = categories.length;
        int lSer = series.length;
        DefaultCategoryDataset dset = new DefaultCategoryDataset();
        ExperimentalSession[][] trialSeries = splitSession(categories, series);

        for (int i = 0; i < lCat; i++) {
            for (int j = 0; j < lSer; j++) {
                double meanVal = Statistics.calculateMean(getTimeSeries(trialSeries[i][j]));
                dset.addValue(meanVal, serNames[j], catNames[i]);
                if (meanVal < minMeanRt) {
                    minMeanRt = meanVal;
                }
            }
        }
        return dset;
    }

    /**
     * Each colour becomes a row named by catNames at the same index, under one empty-string
     * column.
     */
    public DefaultCategoryDataset meanDefCatDset(Color[] categories, String[] catNames) {
        int lCat = categories.length;
        DefaultCategoryDataset dset = new DefaultCategoryDataset();
        ExperimentalSession[] trialSeries = splitSession(experimentResults, categories);

        for (int i = 0; i < lCat; i++) {
            double meanVal = Statistics.calculateMean(getTimeSeries(trialSeries[i]));
            dset.addValue(meanVal, catNames[i], "");
            if (meanVal < minMeanRt) {
                minMeanRt = meanVal;
            }
        }
        return dset;
    }

    public JFreeChart barChartPrecision(int[] categories, StimulusType[] series,
                                        String[] catNames, String[] serNames, String title, String xTitle,
                                        String yTitle) {
        boolean withLegends = true;
        // The dataset is built first because it lowers minPrecision, which is read below.
        DefaultCategoryDataset dset = precisionDefCatDset(categories, series, serNames, catNames);
        // A legend is shown only when there is more than one series.
        if (series.length == 1) {
            withLegends = false;
        }
        JFreeChart chart = ChartFactory.createBarChart(title, xTitle, yTitle, dset,
                PlotOrientation.VERTICAL, withLegends, false, false);
        CategoryPlot plot = chart.getCategoryPlot();
        NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

        // Skipped when no precision has been recorded, so the axis keeps its automatic bound.
        if (minPrecision < Double.MAX_VALUE) {
            // Margin of 10 below the lowest precision, e.g. 72.5 gives 62.5; a result that is not
            // positive leaves the bound automatic.
            double newMin = minPrecision - 10;
            if (newMin > 0) {
                rangeAxis.setLowerBound(newMin);
            }
        }

        // Precision never exceeds 100, so 110 leaves headroom above the tallest possible bar.
        rangeAxis.setUpperBound(110);

        // The cast holds because createBarChart installs a BarRenderer; bars are drawn without
        // outlines.
        BarRenderer renderer = (BarRenderer) plot.getRenderer();
        renderer.setDrawBarOutline(false);
        return chart;
    }

    public JFreeChart barChartPrecision(StimulusType[] series, String[] serNames,
                                        String title, String xTitle, String yTitle) {
        boolean withLegends = true;
        // Builds the dataset first, since its call lowers minPrecision before the axis reads it.
        DefaultCategoryDataset dset = precisionDefCatDset(series, serNames);
        if (series.length == 1) {
            withLegends = false;
        }
        JFreeChart chart = ChartFactory.createBarChart(title, xTitle, yTitle, dset,
                PlotOrientation.VERTICAL, withLegends, false, false);
        CategoryPlot plot = chart.getCategoryPlot();
        NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

        if (minPrecision < Double.MAX_VALUE) {
            double newMin = minPrecision - 10;
            if (newMin > 0) {
                rangeAxis.setLowerBound(newMin);
            }
        }

        rangeAxis.setUpperBound(110);

        BarRenderer renderer = (BarRenderer) plot.getRenderer();
        renderer.setDrawBarOutline(false);
        return chart;
    }

    public JFreeChart barChartPrecision(Color[] series, String[] serNames,
                                        String title, String xTitle, String yTitle) {
        // Builds the dataset first, since its call lowers minPrecision before the axis reads it.
        DefaultCategoryDataset dset = precisionDefCatDset(series, serNames);
        boolean withLegends = true;
        if (series.length == 1) {
            withLegends = false;
        }
        JFreeChart chart = ChartFactory.createBarChart(title, xTitle, yTitle, dset,
                PlotOrientation.VERTICAL, withLegends, false, false);
        CategoryPlot plot = chart.getCategoryPlot();
        NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

        if (minPrecision < Double.MAX_VALUE) {
            double newMin = minPrecision - 10;
            if (newMin > 0) {
                rangeAxis.setLowerBound(newMin);
            }
        }

        rangeAxis.setUpperBound(110);

        BarRenderer renderer = (BarRenderer) plot.getRenderer();
        renderer.setDrawBarOutline(false);
        return chart;
    }

    public JFreeChart barChartRt(int[] categories, StimulusType[] series,
                                 String[] catNames, String[] serNames, String title, String xTitle,
                                 String yTitle) {
        boolean withLegends = true;
        // Builds the dataset first, since its call sets minMeanRt before the axis reads it.
        DefaultCategoryDataset dset = meanDefCatDset(categories, series, serNames, catNames);
        if (series.length == 1) {
            withLegends = false;
        }
        JFreeChart chart = ChartFactory.createBarChart(title, xTitle, yTitle, dset,
                PlotOrientation.VERTICAL, withLegends, false, false);
        CategoryPlot plot = chart.getCategoryPlot();
        NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();

        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

        if (minMeanRt < Double.MAX_VALUE) {
            // Margin of 100 below the lowest mean, e.g. 420 gives 320; a result that is not
            // positive leaves the bound automatic.
            double newMin = minMeanRt - 100;
            if (newMin > 0) {
                rangeAxis.setLowerBound(newMin);
            }
            // Reset so that the next reaction-time chart takes its bound only from its own
            // dataset.
            minMeanRt = Double.MAX_VALUE;
        }

        BarRenderer renderer = (BarRenderer) plot.getRenderer();
        renderer.setDrawBarOutline(false);

        return chart;
    }

    public JFreeChart barChartRt(Color[] categories, String[] catNames,
                                 String title, String xTitle, String yTitle) {
        // Builds the dataset first so minMeanRt holds its lowest mean; this chart always shows a
        // legend.
        DefaultCategoryDataset dset = meanDefCatDset(categories, catNames);
        JFreeChart chart = ChartFactory.createBarChart(title, xTitle, yTitle, dset,
                PlotOrientation.VERTICAL, true, false, false);
        CategoryPlot plot = chart.getCategoryPlot();
        NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

        if (minMeanRt < Double.MAX_VALUE) {
            double newMin = minMeanRt - 100;
            if (newMin > 0) {
                rangeAxis.setLowerBound(newMin);
            }

            // Reset after use so that later reaction-time charts are not bounded by these means.
            minMeanRt = Double.MAX_VALUE;
        }

        BarRenderer renderer = (BarRenderer) plot.getRenderer();
        renderer.setDrawBarOutline(false);

        return chart;
    }
}
