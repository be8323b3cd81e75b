package brarotro.com.realtimestream.bean;

/**
 * A terminal as handed to the app; wraps the TermBase parsed from the term list.
 */
public class Term {
    TermBase term;

    public Term(TermBase term) {
        this.term = term;
    }

    /**
     * The id of the wrapped TermBase. This throws if the Term was built with null.
     */
    public int getId() {
        return term.getmID();
    }
}
