package unnamed;

import androidx.activity.OnBackPressedDispatcher;

/**
 * A {@link LifecycleOwner} that provides an {@link OnBackPressedDispatcher}.
 */
public interface ComponentHost extends LifecycleOwner {
    /**
     * Returns the {@link OnBackPressedDispatcher} of this host.
     *
     * @return The {@link OnBackPressedDispatcher} for this host.
     */
    public OnBackPressedDispatcher getOnBackPressedDispatcher();

}
