/*
 * Kind 0 matches empty strings, any other kind matches non-empty ones; non-String input fails the
 * cast.
 */
package app.calc;

import java.util.function.Predicate;

public final class StringPredicate implements Predicate {
	public final int kind;
    
	public StringPredicate(int kind) {
		this.kind = kind;
	}
    
	@Override
	public final boolean test(Object s) {
        String in = (String) s;
		switch(kind) {
			case 0:
				return in.isEmpty();
			default:
				return !in.isEmpty();
		}
	}
	
}
