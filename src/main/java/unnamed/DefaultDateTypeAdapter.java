/*
 * Converts JSON strings to and from Date, Timestamp or java.sql.Date values, using DateFormat
 * instances built from the given date and time styles. Reading tries each format in order, then
 * falls back to ISO 8601, and converts the parsed Date to the requested type. Writing always uses
 * the first format, the US-locale one. Every use of the shared formats is synchronized on the
 * list.
 */
package unnamed;

import com.google.gson.internal.bind.util.ISO8601Utils;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class DefaultDateTypeAdapter extends TypeAdapter {
    public final Class<? extends Date> dateType;

    /**
     * Order matters here: read takes the first format that parses, and write and toString use
     * index 0.
     */
    public final List<DateFormat> formats = new ArrayList();

    public DefaultDateTypeAdapter(Class<? extends Date> dateType, int dateStyle, int timeStyle) {
        validateDateType(dateType);
        this.dateType = dateType;
        // US format first, then the default locale if it differs.
        formats.add(DateFormat.getDateTimeInstance(dateStyle, timeStyle, Locale.US));
        if (!Locale.getDefault().equals(Locale.US)) {
            formats.add(DateFormat.getDateTimeInstance(dateStyle, timeStyle));
        }
        // A further format comes from AndroidUtils on SDK 9 and later, so the list holds one to
        // three entries.
        if (AndroidVersion.sdkInt >= 9) {
            formats.add(AndroidUtils.createDateTimeFormat(dateStyle, timeStyle));
        }
    }
    @Override public Object read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        String dateStr = in.nextString();
        Date date = null;
        boolean parsed = false;
        // DateFormat instances keep mutable parse state, so concurrent reads and writes share this
        // one lock.
        synchronized (formats) {
            for (DateFormat format : formats) {
                try {
                    date = format.parse(dateStr);
                    parsed = true;
                    break;
                } catch (ParseException e) {
                    // try the next format
                }
            }
            if (!parsed) {
                try {
                    // Reached only when every format failed; a failure here wraps the original
                    // text in AppException.
                    date = ISO8601Utils.parse(dateStr, new ParsePosition(0));
                } catch (ParseException e) {
                    throw new AppException(dateStr, e);
                }
            }
        }
        // The constructor's check limits dateType to these three classes, so the AssertionError
        // branch is not reached; both subclasses are rebuilt from the millisecond value.
        if (dateType == Date.class) {
            return date;
        } else if (dateType == Timestamp.class) {
            return new Timestamp(date.getTime());
        } else if (dateType == java.sql.Date.class) {
            return new java.sql.Date(date.getTime());
        } else {
            throw new AssertionError();
        }
    }

    @Override public void write(JsonWriter out, Object value) throws IOException {
        Date date = (Date)value;
        if (date == null) {
            out.nullValue();
            return;
        }
        synchronized (formats) {
            out.value(formats.get(0).format(date));
        }
    }

    /**
     * Compares by identity, so only Date, java.sql.Date and Timestamp pass and any other subclass
     * of Date is rejected.
     */
    public static Class<? extends Date> validateDateType(Class<? extends Date> dateType) {
        if (dateType != Date.class && dateType != java.sql.Date.class && dateType != Timestamp.class)
            throw new IllegalArgumentException("Date type must be one of " + Date.class + ", "
                    + Timestamp.class + ", or " + java.sql.Date.class + " but was " + dateType);
        return dateType;
    }

    @Override public String toString() {
        DateFormat defaultFormat = formats.get(0);
        return defaultFormat instanceof SimpleDateFormat
                ? new StringBuilder("DefaultDateTypeAdapter(").append(((SimpleDateFormat)defaultFormat).toPattern()).append(')').toString()
                : new StringBuilder("DefaultDateTypeAdapter(").append(defaultFormat.getClass().getSimpleName()).append(')').toString();
    }
}
