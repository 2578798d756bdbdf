/*
 * Builds a MessageType from a Uri's type and subType query parameters. It returns null for a null
 * Uri, or for a type that is missing or not an integer.
 */
package app.common;

import android.net.Uri;
import android.text.TextUtils;

import messagemodel.MessageType;

public final class MessageUriParser {
    public static MessageType parse(Uri uri) {
        if (uri == null) return null;
        try {
            MessageType messageType = new MessageType();
            messageType.type = Integer.parseInt(uri.getQueryParameter("type"));
            messageType.subType = uri.getQueryParameter("subType");
            // A missing or empty subType becomes "0".
            if (TextUtils.isEmpty(messageType.subType)) {
                messageType.subType = "0";
            }
            return messageType;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
