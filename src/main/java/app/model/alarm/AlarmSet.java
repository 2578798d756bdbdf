/*
 * Groups alarm entries under one key: ids and messages are parallel lists appended together, so
 * entry i pairs ids[i] with messages[i], while valuesById holds sub-values by id apart from those
 * entries.
 */
package app.model.alarm;

import com.velrodor.taf.protocol.HQSys.HSubAlarmValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlarmSet {

    public String key;
    public int index;
    public Map<Integer, HSubAlarmValue> valuesById;
    private final List<Integer> ids = new ArrayList<>(1);
    private final List<String> messages = new ArrayList<>(1);

    public AlarmSet(String key) {
        this.key = key;
        valuesById = new HashMap<>(6);
    }

    public AlarmSet(String key, int id, String message) {
        this.key = key;
        valuesById = new HashMap<>(6);
        // A null message leaves the set with zero entries, so getFirstId then gives 0 and
        // getFirstMessage gives null.
        if (message != null) {
            addEntry(id, message);
        }
    }

    public void addEntry(int id, String message) {
        ids.add(id);
        messages.add(message);
    }

    public void putValue(int id, HSubAlarmValue subValue) {
        valuesById.put(id, subValue);
    }

    public String getFirstMessage() {
        return getMessage(0);
    }

    /**
     * An index at or past size gives null here, or 0 in getId; entryIndex must not be negative.
     */
    public String getMessage(int entryIndex) {
        return entryIndex < size() ? messages.get(entryIndex) : null;
    }

    public int getFirstId() {
        return getId(0);
    }

    public int getId(int entryIndex) {
        return entryIndex < size() ? ids.get(entryIndex) : 0;
    }

    public int size() {
        return messages.size();
    }

}
