/*
 * Defines a fixed set of answer-accuracy values as a typesafe enumeration. Each constant gets a
 * sequential ordinal and is appended to a doubly linked list in declaration order, which
 * elements(), first(), last(), prev() and next() walk.
 */
package raldeBex;

/**
 * Classe auxiliar que indica o tipo de acerto das respostas em um experimento.
 */
public final class AccuracyType { // Não pode ser estendida.
	
	private String id;
	public final int ord;
        private AccuracyType prev, next;
        /**
         * These must stay declared above the constants. Static initializers run in text order, so
         * if they came after the constants, their = 0 and = null would reset the counter and list
         * ends that the constructors had already set.
         */
        private static int upperBound = 0;
        private static AccuracyType first = null, last = null;
        
	/**
	 * Appends the new value at the tail of the list. ord follows creation order, so INCORRECT is
	 * 0, CORRECT is 1 and ERRONEOUS is 2, and size() returns 3.
	 */
	private AccuracyType(String anID) {
            this.id = anID;
            this.ord = upperBound++;
            
            if (first == null)
                first = this;
            if (last != null) {
                this.prev = last;
                last.next = this;
            }
            last = this;
	}

	public static java.util.Enumeration elements() {
            return new java.util.Enumeration() {
                // Starts at the head and follows the next links, so values come out in ord order.
                private AccuracyType curr = AccuracyType.first;

                public boolean hasMoreElements() {
                    if (curr != null)
                        return true;
                    else
                        return false;
                }

                public Object nextElement() {
                    AccuracyType c = curr;
                    curr = curr.next();
                    return c;
                }
            };
	}
	
	public int intValue() {
		return ord;
	}
	
	public String toString() {
		return id;
	}

	public static int size() {
            return upperBound;
	}

	public static AccuracyType first() {
            return first;
	}

	public static AccuracyType last() {
            return last;
	}
        
        public AccuracyType prev() {
            return prev;
        }

	public AccuracyType next() {
            return next;
	}


	
	/** Resposta errada. */
	public final static AccuracyType INCORRECT = new AccuracyType("Incorrect");
	/** Resposta certa. */
	public final static AccuracyType CORRECT = new AccuracyType("Correct");
        /** Resposta não reconhecida. */
	public final static AccuracyType ERRONEOUS = new AccuracyType("Erroneous");
	
}
