package unnamed;

/**
 * Base of {@link FragmentHostCallback}: something that can host fragments.
 */
public abstract class FragmentHost {
}
