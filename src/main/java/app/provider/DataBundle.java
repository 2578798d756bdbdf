/*
 * Public, mutable result holder that ResultCallback.onResult delivers: a name, a position and two
 * lists.
 */
package app.provider;

import messagemodel.MessageInfo;
import messagemodel.MessageType;

import java.util.List;

public final class DataBundle {
    public String name;
    public int position;
    public List<MessageInfo> items;
    public List<MessageType> extras;
}
