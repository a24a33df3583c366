/*
 * Confirms that ExperimentalSession rejects out-of-range indices and null trials with
 * IllegalArgumentException and keeps its contents unchanged.
 */
package raldeBex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

/** Los caminos de error de ExperimentalSession. */
public class ExperimentalSessionTest
{
	@Test
	public void rejectsIndexOutOfRangeAndNullTrials()
	{
		// With a single trial only index 0 is valid, so both -1 and 1 fall outside the range.
		ExperimentalSession session = new ExperimentalSession(new Trial(1, StimulusType.GO, 32, 32));
		assertThrows(IllegalArgumentException.class, () -> session.getTrial(-1));
		assertThrows(IllegalArgumentException.class, () -> session.getTrial(1));
		assertThrows(IllegalArgumentException.class, () -> session.removeTrial(1));
		assertThrows(IllegalArgumentException.class, () -> session.addTrial(null));
		assertThrows(IllegalArgumentException.class, () -> session.removeTrial(null));
		// The rejected calls must leave the count at one.
		assertEquals(1, session.getTrialsCount());
	}
}
