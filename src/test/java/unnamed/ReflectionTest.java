/*
 * Checks the reflection helpers of the unnamed package: the three InstanceCreator kinds,
 * ReflectionAccessor, the field and method lookups in AndroidUtils, and the primitive-to-wrapper
 * map. The public intArg, objArg and method members are what the creators invoke. Each bumps the
 * static calls counter and returns a StringBuilder naming what it received, so a test can tell
 * which method ran and whether any ran at all.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.AbstractList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReflectionTest {
    /**
     * Reset to 0 before the refusal checks. It must still be 0 afterwards, showing that the
     * creators reject the type before invoking their method.
     */
    static int calls;

    public static Object intArg(Class<?> c, int n) { calls++; return new StringBuilder("i" + n); }
    public static Object objArg(Class<?> c, Class<?> o) { calls++; return new StringBuilder(o.getSimpleName()); }
    public Object method(Class<?> c) { calls++; return new StringBuilder("m"); }

    /**
     * hidden is private in A, so finding it through B means searching the superclass's declared
     * methods.
     */
    static class A { private String hidden() { return "a"; } }
    static class B extends A {}

    @Test public void creatorsCallTheirMethodAndRefuseAbstractTypes() throws Exception {
        Class<?> me = ReflectionTest.class;
        // IntArgInstantiator passes its fixed 7 as the int argument, and ObjectInstantiator passes
        // Object.class as the second Class. MethodInstanceCreator invokes an instance method on
        // the receiver it was given.
        InstanceCreator[] creators = {
            new IntArgInstantiator(me.getMethod("intArg", Class.class, int.class), 7),
            new ObjectInstantiator(me.getMethod("objArg", Class.class, Class.class)),
            new MethodInstanceCreator(me.getMethod("method", Class.class), this)};
        String made = "";
        for (InstanceCreator c : creators) made += c.newInstance(StringBuilder.class) + ",";
        assertEquals("i7,Object,m,", made);
        calls = 0;
        for (InstanceCreator c : creators) {
            // Interfaces are refused with a message starting "Interface", and abstract classes
            // with one starting "Abstract class".
            Exception e = assertThrows(UnsupportedOperationException.class, () -> c.newInstance(Runnable.class));
            assertTrue(e.getMessage().startsWith("Interface"));
            e = assertThrows(UnsupportedOperationException.class, () -> c.newInstance(AbstractList.class));
            assertTrue(e.getMessage().startsWith("Abstract class"));
        }
        assertEquals(0, calls);
    }

    @Test public void accessorOpensPrivateMembersAndReportsRefusal() throws Exception {
        // The modern accessor is chosen here. It opens the private static instance field of
        // OfficePathManager, but String.value, inside the JDK's own module, cannot be opened and
        // fails with an AppException.
        assertTrue(ReflectionAccessor.INSTANCE instanceof ModernReflectionAccessor);
        Field f = OfficePathManager.class.getDeclaredField("instance");
        assertFalse(f.canAccess(null));
        ReflectionAccessor.INSTANCE.makeAccessible(f);
        assertTrue(f.canAccess(null));
        Field value = String.class.getDeclaredField("value");
        AppException e = assertThrows(AppException.class, () -> ReflectionAccessor.INSTANCE.makeAccessible(value));
        assertTrue(e.getMessage().startsWith("Failed making"));
    }

    @Test public void findFieldAndFindMethod() throws Exception {
        // findField returns the field already made accessible, or null when the name is absent.
        assertTrue(AndroidUtils.findField(OfficePathManager.class, "instance").canAccess(null));
        assertNull(AndroidUtils.findField(OfficePathManager.class, "none"));
        // findMethod also searches superclasses, finding A's private hidden and Object's hashCode
        // from B, and returns null for an unknown name.
        assertEquals(A.class, AndroidUtils.findMethod(B.class, "hidden", new Class[0]).getDeclaringClass());
        assertEquals(Object.class, AndroidUtils.findMethod(B.class, "hashCode", new Class[0]).getDeclaringClass());
        assertNull(AndroidUtils.findMethod(B.class, "none", new Class[0]));
    }

    @Test public void primitiveWrappers() {
        // Nine entries, the eight primitive types plus void; the map rejects modification.
        assertEquals(9, PrimitiveWrappers.PRIMITIVE_TO_WRAPPER.size());
        assertEquals(Integer.class, PrimitiveWrappers.PRIMITIVE_TO_WRAPPER.get(int.class));
        assertEquals(Void.class, PrimitiveWrappers.PRIMITIVE_TO_WRAPPER.get(void.class));
        assertThrows(UnsupportedOperationException.class, () -> PrimitiveWrappers.PRIMITIVE_TO_WRAPPER.put(Object.class, Object.class));
    }
}
