/*
 * Keeps tip flags in an in-memory tree that is built once from the red_tips table, and answers
 * whether a tip or any of its descendants is switched on. The single instance is created lazily
 * with double-checked locking. Its constructor loads every row and hangs each one under its
 * parent, below an id-less root. Setting a status updates the in-memory node, writes the status to
 * the table, then sends a local "update_active_status" broadcast.
 */
package tips.data;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import format.AppContextProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class RedTipsManager {

    /**
     * The root has a null nodeId and serves only as a container; rows with an empty p_id become
     * its direct children.
     */
    private TipNode rootNode = new TipNode();
    private LocalBroadcastManager broadcastManager;
    private RedTipsDbHelper dbHelper;

    private RedTipsManager(Context context) {
        Application application = AppContextProvider.getApplication(context);
        broadcastManager = LocalBroadcastManager.getInstance(application);
        dbHelper = new RedTipsDbHelper(application);
        // The tree reflects the table only as read here; later changes reach it only through
        // setNodeActive.
        loadNodesFromDb();
    }

    /**
     * Volatile so a thread that reads a non-null instance also sees its fully constructed fields.
     */
    private volatile static RedTipsManager instance;
    public static RedTipsManager getInstance(Context context) {
        if (instance == null) {
            synchronized (RedTipsManager.class) {
                if (instance == null) {
                    // Only the context from the first call is used; later calls ignore their
                    // argument.
                    instance = new RedTipsManager(context);
                }
            }
        }
        return instance;
    }

    private void loadNodesFromDb() {
        Cursor cursor = null;
        String[] columns = new String[]{"node_id", "p_id", "status", "number"};
        try {
            cursor = dbHelper.getReadableDatabase().query(
                    "red_tips",
                    columns,
                    null, null, null, null, null, null
            );
            // With an empty table the root gets no children, so lookups of any non-null id find
            // nothing.
            if (cursor != null && cursor.moveToFirst()) {
                List<TipNode> pLessNodes = new ArrayList<>();
                do {
                    TipNode tipNode = new TipNode();
                    tipNode.nodeId = cursor.getString(0);
                    tipNode.parentId = cursor.getString(1);
                    tipNode.enabled = cursor.getInt(2) == 1;
                    tipNode.number = cursor.getInt(3);
                    // A null or empty p_id marks a top-level tip.
                    if (TextUtils.isEmpty(tipNode.parentId)) {
                        rootNode.addChild(tipNode);
                        continue;
                    }
                    TipNode pTipNode = rootNode.findNode(tipNode.parentId);
                    if (pTipNode != null) {
                        pTipNode.addChild(tipNode);
                        continue;
                    }
                    // The query has no ordering, so a child can be read before its parent; such
                    // rows wait here.
                    pLessNodes.add(tipNode);
                } while (cursor.moveToNext());
                // Keep attaching until no pending node finds its parent
                while (attachPendingNodes(pLessNodes)) {
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * Makes one pass over the waiting nodes, attaching each one whose parent is now in the tree,
     * and returns true if any was attached. For example, if rows arrive as "010101", "0101", "01",
     * the first pass attaches "0101", the second attaches "010101", and the third attaches nothing
     * and ends the loop. Nodes whose parent never appears stay unattached.
     */
    private boolean attachPendingNodes(List<TipNode> pendingNodes) {
        boolean attached = false;
        Iterator<TipNode> tipNodeIterator = pendingNodes.iterator();
        while (tipNodeIterator.hasNext()) {
            TipNode node = tipNodeIterator.next();
            TipNode pTipNode = rootNode.findNode(node.parentId);
            if (pTipNode != null) {
                pTipNode.addChild(node);
                tipNodeIterator.remove();
                attached = true;
            }
        }
        return attached;
    }

    public boolean isNodeActive(String nodeId) {
        TipNode node = rootNode.findNode(nodeId);
        // An unknown id gives a null node and therefore false.
        return node != null && node.isActive();
    }

    /**
     * The in-memory flag changes first, and the table update runs even if the id is not in the
     * tree, in which case it matches zero rows.
     */
    public void setNodeActive(String nodeId, boolean active) {
        TipNode node = rootNode.findNode(nodeId);
        if (node != null) {
            node.enabled = active;
        }
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("status", active ? 1 : 0);
            db.update(
                    "red_tips", contentValues, "node_id = ?", new String[]{nodeId}
            );
            // The intent carries no extras, so receivers must call isNodeActive to read the new
            // state.
            broadcastManager.sendBroadcast(new Intent("update_active_status"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
