package unnamed;

/**
 * The fragment manager of one {@link FragmentHostCallback}. It tracks whether its state has been
 * saved, after which fragment transactions would be lost.
 */
public final class FragmentManagerImpl {

    /**
     * True once the host has saved the state, until noteStateNotSaved() notes it is no longer
     * saved.
     */
    public boolean stateSaved;

    /**
     * Notes that the state is not saved (any more), so fragments can be changed again. The host
     * calls it through {@link ScreenHost#notifyFragmentManager()} when it comes back to the front.
     */
    public void noteStateNotSaved() {
        stateSaved = false;
    }
}
