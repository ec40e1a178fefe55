/*
 * Base contract for converting one value type to and from a JSON token stream.
 */
package unnamed;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public abstract class TypeAdapter<T> {
    
    public abstract T read(JsonReader in) throws IOException;
    
    public abstract void write(JsonWriter out, T value) throws IOException;
}
