/*
 * Checks the Gson-style JSON pieces of the unnamed package: the date adapter, the null-safe
 * wrapper and TypeToken. write and read run an adapter against an in-memory JsonWriter or
 * JsonReader, so each assertion sees the exact JSON text produced or the value parsed from a
 * literal.
 */
package unnamed;

import static org.junit.Assert.*;

import com.google.gson.internal.$Gson$Types;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonTest {
    static String write(TypeAdapter a, Object v) throws Exception {
        StringWriter s = new StringWriter();
        a.write(new JsonWriter(s), v);
        return s.toString();
    }

    static Object read(TypeAdapter a, String json) throws Exception {
        return a.read(new JsonReader(new StringReader(json)));
    }

    /**
     * The adapter writes dates in the locale format for the given styles, and on reading it also
     * accepts an ISO 8601 string for the same instant. Text it cannot parse fails with an
     * AppException carrying that text, and null round-trips as JSON null. Timestamp is accepted as
     * a target type; java.sql.Time is refused when the adapter is constructed.
     */
    @Test public void dateWrittenAndReadBack() throws Exception {
        DefaultDateTypeAdapter a = new DefaultDateTypeAdapter(Date.class, DateFormat.DEFAULT, DateFormat.DEFAULT);
        Date d = new Date(1700000000000L);
        String json = write(a, d);
        assertTrue(json, json.contains("2023"));
        assertEquals(d, read(a, json));
        assertEquals("null", write(a, null));
        assertNull(read(a, "null"));
        assertEquals(d, read(a, "\"2023-11-14T22:13:20Z\""));
        AppException e = assertThrows(AppException.class, () -> read(a, "\"no date\""));
        assertEquals("no date", e.getMessage());
        Object ts = read(new DefaultDateTypeAdapter(Timestamp.class, 2, 2), json);
        assertEquals(new Timestamp(d.getTime()), ts);
        assertThrows(IllegalArgumentException.class, () -> new DefaultDateTypeAdapter(java.sql.Time.class, 2, 2));
    }

    @Test public void nullSafeKeepsNullFromDelegate() throws Exception {
        // This delegate fails on null in both directions, through v.toString() and nextString on a
        // null token. The assertions below therefore show that the wrapper handles null itself and
        // passes other values through.
        TypeAdapter strict = new TypeAdapter() {
            public Object read(JsonReader in) throws java.io.IOException { return in.nextString(); }
            public void write(JsonWriter out, Object v) throws java.io.IOException { out.value(v.toString()); }
        };
        NullSafeTypeAdapter a = new NullSafeTypeAdapter(strict);
        assertEquals("null", write(a, null));
        assertNull(read(a, "null"));
        assertEquals("\"x\"", write(a, "x"));
        assertEquals("x", read(a, "\"x\""));
    }

    /**
     * An anonymous subclass captures its type argument. A token built from an equivalent
     * ParameterizedType must be equal and share its hash, while a different argument must not be
     * equal.
     */
    @Test public void typeToken() {
        TypeToken<List<String>> t = new TypeToken<List<String>>() {};
        assertEquals(List.class, t.rawType);
        assertEquals("java.util.List<java.lang.String>", t.toString());
        TypeToken<?> u = new TypeToken<>($Gson$Types.newParameterizedTypeWithOwner(null, List.class, String.class));
        assertEquals(t, u);
        assertEquals(t.hashCode(), u.hashCode());
        assertNotEquals(t, new TypeToken<List<Integer>>() {});
        // A raw anonymous subclass has no type argument to capture and fails at construction.
        RuntimeException e = assertThrows(RuntimeException.class, () -> new TypeToken() {});
        assertEquals("Missing type parameter.", e.getMessage());
    }
}
