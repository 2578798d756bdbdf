/*
 * Holds a page of RemarkItem entries together with a total count supplied separately.
 */
package app.account2;

import java.util.ArrayList;
import java.util.List;

public class RemarkList {
    public List<RemarkItem> remarks = new ArrayList();
    public int total;

    public RemarkList(int total) {
        this.total = total;
    }
}
