/*
 * Captures a full generic type: the type is canonicalized once, its raw class and hash are cached,
 * and equality uses Gson's structural type comparison.
 */
package unnamed;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

public class TypeToken<T> {
    public final Class<? super T> rawType;
    public final Type type;
    public final int hash;

    public TypeToken() {
        // This form needs an anonymous subclass such as new TypeToken<List<String>>() {}. A direct
        // instantiation has a Class superclass and throws.
        Type type = getClass().getGenericSuperclass();
        if (type instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        this.type = $Gson$Types.canonicalize(((ParameterizedType)type).getActualTypeArguments()[0]);
        this.rawType = (Class)$Gson$Types.getRawType(this.type);
        // The hash is cached from the canonical type. Tokens equal under $Gson$Types.equals must
        // therefore canonicalize to types with equal hash codes.
        this.hash = this.type.hashCode();
    }

    public TypeToken(Type type) {
        // Null is rejected up front. Here the caller supplies the type, so no subclass is needed.
        Objects.requireNonNull(type);
        this.type = $Gson$Types.canonicalize(type);
        this.rawType = (Class)$Gson$Types.getRawType(this.type);
        this.hash = this.type.hashCode();
    }

    public final boolean equals(Object other) {
        return (other instanceof TypeToken && $Gson$Types.equals(this.type, ((TypeToken)other).type));
    }
    
    public final int hashCode() {
        return this.hash;
    }
    
    public final String toString() {
        return $Gson$Types.typeToString(this.type);
    }
}
