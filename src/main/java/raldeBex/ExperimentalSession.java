/*
 * Keeps the ordered, growable list of Trial objects for one experimental session. A session starts
 * empty, with one trial, or with a capacity hint. Adding and removing reject null, and index
 * access is range-checked.
 */
package raldeBex;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Classe que representa uma sessão de montagem de experimento psicológico.
 */

public class ExperimentalSession implements Serializable {

	private static final long serialVersionUID = 7982817513118277449L;

	/* Estrutura de dados principal. */
	private List trialList;
	
	public ExperimentalSession() {
		// A null argument can only match the Trial constructor, since an int cannot be null, so
		// this builds an empty session.
		this(null);
	}

	public ExperimentalSession(Trial oneTrial) {
		trialList = new ArrayList();
		if (oneTrial != null)
			trialList.add(oneTrial);
	}

	public ExperimentalSession(int initCapacity) {
		trialList = new ArrayList(initCapacity);
	}

	public Trial getTrial(int trialIndex) {
		// With 3 trials, only indexes 0 to 2 pass; index 3 throws IllegalArgumentException here.
		if ((trialIndex < 0) || (trialIndex >= getTrialsCount())) {
			throw new IllegalArgumentException("Index outside valid range.");
		} else {
			return (Trial) trialList.get(trialIndex);
		}
	}

	public int getTrialsCount() {
		return trialList.size();
	}

	public void addTrial(Trial oneTrial) {
		if (oneTrial == null)
			throw new IllegalArgumentException("Cannot add null trial.");
		trialList.add(oneTrial);
	}

  	/**
  	 * The hash follows the list contents, so it changes whenever trials are added or removed.
  	 */
  	public int hashCode() {
		return ((trialList != null) ? trialList.hashCode() : 0);
	}

    public void removeAll() {
     	trialList.clear();
    }
    
    public void removeTrial(Trial oneTrial) {
		if (oneTrial == null)
			throw new IllegalArgumentException("Cannot remove null trial.");
		// Removes only the first equal trial; a trial not in the list is silently ignored.
		if(trialList.contains(oneTrial))
			trialList.remove(oneTrial);
    }

    public void removeTrial(int trialIndex) {
		if ((trialIndex < 0) || (trialIndex >= getTrialsCount())) {
			throw new IllegalArgumentException("Index outside valid range.");
		} else {
			// An int argument selects remove(int), deleting by position and shifting later trials
			// down one index.
			trialList.remove(trialIndex);
		}
    }
}
