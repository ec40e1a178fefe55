/*
 * Takes a reflected Field in its constructor but stores no state.
 */
package unnamed;

import java.lang.reflect.Field;

public final class FieldWrapper {
    public FieldWrapper(Field field) {}
}
