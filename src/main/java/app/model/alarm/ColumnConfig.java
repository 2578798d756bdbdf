package app.model.alarm;

import app.alarm.AlarmRecord;
import app.alarm.AlarmSettings;

import java.util.List;
import java.util.Map;

/**
 * Holds one column's alarm configuration as plain references: each setter stores the given list or
 * map itself, not a copy, so later changes by the caller show through the getters.
 */
public class ColumnConfig {
    /**
     * Starts at -1, so a new instance is not default until mode is set to 0.
     */
    public int mode = -1;
    private List<AlarmSettings> sections;
    private List<AlarmRecord> items;
    private Map<String, Boolean> flags;
    private List<List<AlarmRecord>> rows;

    public boolean isDefault() {
        return mode == 0;
    }

    public AlarmSettings getFirstSection() {
        // Null for a missing or empty list.
        return sections != null && sections.size() > 0 ? sections.get(0) : null;
    }

    public void setSections(List<AlarmSettings> sections) {
        this.sections = sections;
    }

    public List<AlarmSettings> getSections() {
        return sections;
    }

    public void setItems(List<AlarmRecord> items) {
        this.items = items;
    }

    public List<AlarmRecord> getItems() {
        return items;
    }

    public void setFlags(Map<String, Boolean> flags) {
        this.flags = flags;
    }

    public Map<String, Boolean> getFlags() {
        return flags;
    }

    public void setRows(List<List<AlarmRecord>> rows) {
        this.rows = rows;
    }

    public List<List<AlarmRecord>> getRows() {
        return rows;
    }
}
