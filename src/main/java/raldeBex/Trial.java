/*
 * Holds the record of a single experiment trial: block and trial numbers, stimulus type and color,
 * expected and pressed keys, accuracy, stimulus position and timing values. Each constructor fills
 * a different subset of fields, and the rest keep their initial defaults: stimulus COMPATIBLE,
 * both keys -1, numbers 0, and color and accuracy null. Callers can complete a record later
 * through the setters.
 */
package raldeBex;

import java.awt.Color;

/** Classe que representa uma tentativa em um experimento.
 */

public class Trial {
        
	/**
	 * Stays 0 unless setBlockNumber or one of the constructors that take a block number assigns
	 * it.
	 */
	private int blockNumber;
        
	private int trialNumber;
	
	/* Estímulo */
	private StimulusType stimulus = StimulusType.COMPATIBLE;
	
	/* Cor do estímulo. */
	private Color stmColor;
	
	/* Tecla correta para o estímulo apresentado. */
	private int expectedResponse = -1;
	
	/* Tecla que foi pressionada. */
	private int response = -1;
	
	/* acurácia da resposta */
	private AccuracyType accuracy;
	
	/* Distância horizontal do foco. */
	private float locX = 0f;
        
	/* Distância vertical do foco. */
	private float locY = 0f;
        
        /* Stimulus onset asynchrony */
	private long soa = 0;
        
        /* Tempo onde ocorreu o estímulo */
	private long onset = 0;
	
	/* Tempo que o estímulo ficou ativo. */
	private long timeOn = 0; 
	
	/* Tempo de reação. */
	private long reactionTime = 0;

	/**
	 * Leaves reactionTime at 0, the color null and the block number 0.
	 */
	public Trial(int tN, StimulusType stm, int expectedRes, int res) {
		trialNumber = tN;
		stimulus = stm;
		expectedResponse = expectedRes;
		response = res;
	}
	
	public Trial(int tN, StimulusType stm, int expectedRes, int res, long rT) {
		trialNumber = tN;
		stimulus = stm;
		expectedResponse = expectedRes;
		response = res;
		reactionTime = rT;
	}
	
	/**
	 * Takes a color instead of a stimulus type, so stimulus keeps its COMPATIBLE default.
	 */
	public Trial(int tN, java.awt.Color stmCol, int expectedRes, int res, long rT) {
		trialNumber = tN;
		stmColor = stmCol;
		expectedResponse = expectedRes;
		response = res;
		reactionTime = rT;
	}
	
	public Trial(int tN, StimulusType stm, int expectedRes, float x, float y, int res, long rT) {
		trialNumber = tN;
		stimulus = stm;
		expectedResponse = expectedRes;
		locX = x;
		locY = y;
		response = res;
		reactionTime = rT;
	}
        
	public Trial(int tN, StimulusType stm,java.awt.Color col, int expectedRes, float x, float y, long tOn, int res, long rT) {
		trialNumber = tN;
		stimulus = stm;
		stmColor = col;
		expectedResponse = expectedRes;
		locX = x;
		locY = y;
		timeOn = tOn;
		response = res;
		reactionTime = rT;
	}
	
	/**
	 * Sets only position and timing. expectedResponse and response stay -1, color and accuracy
	 * stay null, and reactionTime stays 0.
	 */
	public Trial(int bN, int tN, StimulusType stm, float x, float y, long soas, long ons, long tOn) {
                blockNumber = bN;
		trialNumber = tN;
		stimulus = stm;
		locX = x;
		locY = y;
		soa = soas;
		onset = ons;
		timeOn = tOn;
	}
	
	/**
	 * The only constructor that sets accuracy. reactionTime is also assigned from tOn, so
	 * getTimeOn() and getReactionTime() return the same value until one of their setters changes
	 * it.
	 */
	public Trial(int bN, int tN, StimulusType stm, java.awt.Color stmCol, int eRes, int res, AccuracyType acc, float x, float y, long soas, long ons, long tOn) {
		blockNumber = bN;
		trialNumber = tN;
		stimulus = stm;
		stmColor = stmCol;
		expectedResponse = eRes;
		response = res;
		accuracy = acc;
		locX = x;
		locY = y;
		soa = soas;
		onset = ons;
		timeOn = tOn;
		reactionTime = tOn;	
	}
	
	public int getBlockNumber(){
		return blockNumber;
	}
	public void setBlockNumber(int bNumber) {
                blockNumber = bNumber;
	}
        
	public int getTrialNumber(){
		return trialNumber;
	}
	public void setTrialNumber(int tNumber) {
		trialNumber = tNumber;
	}
	
	public StimulusType getStimulus() {
		return stimulus;
	}
	
	public java.awt.Color getStmColor() {
		return stmColor;
	}
	
	public void setStmColor(java.awt.Color col) {
		stmColor = col;
	}
	
	public int getExpectedResponse() {
		return expectedResponse;
	}
	
	public void setExpectedResponse(int eRes) {
		expectedResponse = eRes;
	}
	
	/**
	 * Returns -1 when no pressed key was given at construction or through setResponse.
	 */
	public int getResponse() {
		return response;
	}
	
	public void setResponse(int res) {
		response = res;
	}

	/**
	 * Returns null unless the full constructor or setAccuracy supplied a value.
	 */
	public AccuracyType getAccuracy() {
		return accuracy;
	}

	public void setAccuracy(AccuracyType acc) {
		accuracy = acc;
	}

	public float getX() {
		return locX;
	}
	
	public void setX(float x) {
		locX = x;
	}
	
	public float getY() {
		return locY;
	}
	
	public void setY(float y) {
		locY = y;
	}
        
	public long getSoa() {
		return soa;
	}
	
	public void setSoa(long tSoa) {
		soa = tSoa;
	}
        
	public long getOnset() {
		return onset;
	}
	
	public void setOnset(long tOnset) {
		onset = tOnset;
	}

	public long getTimeOn() {
		return timeOn;
	}
	
	public void setTimeOn(long tOn) {
		timeOn = tOn;
	}

	public long getReactionTime() {
		return reactionTime;
	}
	
	public void setReactionTime(long rT) {
		reactionTime = rT;
	}
	
}
