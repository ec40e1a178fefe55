package unnamed;

import java.util.List;

/**
 * The marks set as a view's tag.
 */
public class TagRecordList {
    public final List<TagRecord> records;

    public TagRecordList(List<TagRecord> records) {
        this.records = records;
    }
}
