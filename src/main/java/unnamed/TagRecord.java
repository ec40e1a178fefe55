package unnamed;

/**
 * One named mark with the time it was made, in milliseconds.
 */
public class TagRecord {
    public final String name;
    public final long time;

    public TagRecord(String name, long time) {
        this.name = name;
        this.time = time;
    }
}
