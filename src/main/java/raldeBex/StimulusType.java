package raldeBex;

/**
 * Classe auxiliar que representa um tipo de estímulo em um experimento.
 */
public final class StimulusType { // Não pode ser estendida.
	
    private String id;
    private final int ord;
    private boolean goNogo;
    private StimulusType prev, next;
        
    private static int upperBound = 0;
    private static StimulusType first = null, last = null;

    private StimulusType(String anID, boolean goValue) {
            this.id = anID;
            this.goNogo = goValue;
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
            private StimulusType curr = StimulusType.first;

            public boolean hasMoreElements() {
                    if (curr != null)
                            return true;
                    else
                            return false;
            }

            public Object nextElement() {
                StimulusType c = curr;
                curr = curr.next();
                return c;
            }
        };
    }
	
    public String toString() {
        return id;
    }
    
    /** Pega o tipo de resposta para um estímulo.
     * @return Se o estímulo exige resposta.
     */
    public boolean getGoNoGo() {
        return goNogo;
    }
    
    /** Altera o tipo de resposta para um estímulo.
     * @param goValue Valor a ser atribuído.
     */    
    public void setGoNoGo(boolean goValue) {
        this.goNogo = goValue;
    }

    public static int size() {
        return upperBound;
    }

    public static StimulusType first() {
        return first;
    }

    public static StimulusType last() {
        return last;
	}
        
    public StimulusType prev() {
        return prev;
    }

    public StimulusType next() {
        return next;
    }

	
    /** Estímulo compatível. */
    public final static StimulusType COMPATIBLE = new StimulusType("Compatible",true);
    /** Estímulo incompatível. */
    public final static StimulusType INCOMPATIBLE = new StimulusType("Incompatible",true);
    /** Cue. */
    public final static StimulusType CUE = new StimulusType("Cue",false);
    /** Estímulo válido. */
    public final static StimulusType VALID = new StimulusType("Valido",true);
    /** Estímulo inválido. */
    public final static StimulusType NOT_VALID = new StimulusType("Inválido",true);    
    /** Estímulo para o tipo Go/NoGo. */
    public final static StimulusType GO = new StimulusType("Estímulo",true); 
    /** Não responder para este estímulo do tipo Go/NoGo. */
    public final static StimulusType NOGO = new StimulusType("No responder",false);
}
