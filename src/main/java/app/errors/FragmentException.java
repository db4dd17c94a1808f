/*
 * Unchecked exception that carries the fragment it concerns, passing it to Checks.requireNonNull
 * before storing it.
 */
package app.errors;

import fragment.BaseFragment;

import checks.Checks;

public final class FragmentException extends RuntimeException {

    public final BaseFragment fragment;

    public FragmentException(final BaseFragment frag, final String msg) {
        super(msg);

        Checks.requireNonNull(frag, "fragment");
        fragment = frag;
    }
}
