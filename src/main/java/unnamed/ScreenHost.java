/*
 * Holds a fragment host callback and forwards a state-not-saved notice to its fragment manager.
 */
package unnamed;

public class ScreenHost {
    public final FragmentHostCallback<?> host;

    public ScreenHost(FragmentHostCallback<?> host) {
        this.host = host;
    }
    
    public void notifyFragmentManager() {
        this.host.fragmentManager.noteStateNotSaved();
    }
}
