/*
 * Static facade that forwards each call to the MessageClient or ColumnLoader singleton for the
 * given Context, passing tag and the other arguments through unchanged. Only notifyTypeReload acts
 * directly, by notifying observers of the reload URI from ChangeUris. Query methods hand their
 * ResultCallback on, so results arrive later through onResult with a DataBundle rather than as
 * return values. No method checks its arguments or keeps state here.
 */
package app.provider;

import android.content.Context;
import android.net.Uri;

import message.ColumnLoader;
import message.MessageClient;
import messagemodel.MessageInfo;
import messagemodel.MessageType;

import java.util.ArrayList;
import java.util.List;

public class DataCenter {
    /**
     * Runs MessageClient.queryTotalCount for tag; cb is passed straight to it.
     */
    public static void registerCallback(Context ctx, String tag, ResultCallback cb) {
        MessageClient.getInstance(ctx).queryTotalCount(ctx, tag, cb);
    }

    /**
     * Calls deletePrivateChat without a tag, so the call is not scoped to one.
     */
    public static void clearItems(Context ctx) {
        MessageClient.getInstance(ctx).deletePrivateChat(ctx);
    }

    public static void removeItem(Context ctx, String tag) {
        MessageClient.getInstance(ctx).clearAllCount(ctx, tag);
    }

    /**
     * Forwards action and value unchanged to clearTypeCount.
     */
    public static void addItem(Context ctx, String tag, int action, String value) {
        MessageClient.getInstance(ctx).clearTypeCount(ctx, tag, action, value);
    }

    public static void updateItem(Context ctx, String tag, int action, String value) {
        MessageClient.getInstance(ctx).clearTypeMessage(ctx, tag, action, value);
    }

    public static void saveItems(Context ctx, String tag, ArrayList<MessageInfo> list) {
        MessageClient.getInstance(ctx).insertMessages(ctx, tag, list);
    }

    public static void loadItems(Context ctx, String tag, MessageType info) {
        MessageClient.getInstance(ctx).insertType(ctx, tag, info);
    }

    public static void loadItemsPage(Context ctx, String tag, MessageType info) {
        MessageClient.getInstance(ctx).insertTypeInfo(ctx, tag, info);
    }

    public static void replaceItems(Context ctx, String tag, List<MessageType> list) {
        MessageClient.getInstance(ctx).insertTypeList(ctx, tag, list);
    }

    /**
     * Forwards to minusTypeCount with the same arguments.
     */
    public static void removeItemAt(Context ctx, String tag, int action, String value) {
        MessageClient.getInstance(ctx).minusTypeCount(ctx, tag, action, value);
    }

    public static void notifyTypeReload(Context ctx) {
        Uri uri = ChangeUris.getTypeReloadUri(ctx);
        // A null observer argument means every observer registered on uri is notified.
        ctx.getContentResolver().notifyChange(uri, null);
    }

    public static void fetchRemotePaged(Context ctx, String tag, int action, String value, int start, int size, ResultCallback cb) {
        MessageClient.getInstance(ctx).queryMessageList(ctx, tag, action, value, start, size, cb);
    }

    public static void fetchRemote(Context ctx, String tag, int action, String value, ResultCallback cb) {
        MessageClient.getInstance(ctx).queryTypeName(ctx, tag, action, value, cb);
    }

    /**
     * The only method routed to ColumnLoader instead of MessageClient.
     */
    public static void fetchRemoteByName(Context ctx, String tag, String value, ResultCallback cb) {
        ColumnLoader.getInstance(ctx).fetchColumns(ctx, tag, value, cb);
    }

    public static void queryRemote(Context ctx, String tag, ResultCallback cb) {
        MessageClient.getInstance(ctx).queryTypeList(ctx, tag, cb);
    }
}
