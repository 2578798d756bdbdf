/*
 * Builds a multipart/form-data request body and streams it into an HttpURLConnection. Fields live
 * in two parallel lists where index i of each list forms one part, so both must always grow
 * together; addFormField is the only method that adds to them. writeTo frames each part with the
 * per-instance UUID boundary and ends with a closing delimiter.
 */
package app.network;

import android.text.TextUtils;

import app.util2.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MultipartRequest implements BrokerInfo {
    private static final byte[] DASHES = {'-', '-'};
    private static final byte[] CRLF = {'\r', '\n'};
    private static final byte[] FORM_DATA_HEADER = "Content-Disposition: form-data; name=\""
            .getBytes();
    private static final byte[] FILENAME_HEADER = "; filename=\"".getBytes();
    private static final byte[] OCTET_STREAM_HEADER = "Content-Type: application/octet-stream"
            .getBytes();
    /**
     * Names and values share indexes; a value may be a String, byte[] or File, and each type gets
     * different part headers.
     */
    private final List<String> fieldNames = new ArrayList<>();
    private final List<Object> fieldValues = new ArrayList<>();
    private final String boundary = UUID.randomUUID().toString();

    @Override
    public void writeTo(HttpURLConnection connection) throws IOException {
        // The header is set even when there are no fields, but a body is written only when at
        // least one field exists.
        connection.addRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        if (!fieldNames.isEmpty()) {
            // A chunk length of 0 asks HttpURLConnection for its default chunk size, so no total
            // Content-Length has to be known before streaming.
            connection.setChunkedStreamingMode(0);
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            byte[] boundaryBytes = boundary.getBytes();
            int fieldCount = fieldNames.size();
            for (int i = 0; i < fieldCount; i++) {
                String fieldName = fieldNames.get(i);
                Object fieldValue = fieldValues.get(i);
                // For field a=1 this part is --<boundary> CRLF, Content-Disposition: form-data;
                // name="a" CRLF CRLF, then 1, then the CRLF written after the branch.
                out.write(DASHES);
                out.write(boundaryBytes);
                out.write(CRLF);
                if (fieldValue instanceof String) {
                    out.write(FORM_DATA_HEADER);
                    out.write(fieldName.getBytes());
                    out.write('"');
                    out.write(CRLF);
                    out.write(CRLF);
                    String fieldValueStr = (String) fieldValue;
                    out.write(fieldValueStr.getBytes());
                } else if (fieldValue instanceof byte[]) {
                    byte[] nameBytes = fieldName.getBytes();
                    out.write(FORM_DATA_HEADER);
                    out.write(nameBytes);
                    out.write('"');
                    out.write(FILENAME_HEADER);
                    out.write(nameBytes);
                    out.write('"');
                    out.write(CRLF);
                    out.write(OCTET_STREAM_HEADER);
                    out.write(CRLF);
                    out.write(CRLF);
                    byte[] fileBytes = (byte[]) fieldValue;
                    out.write(fileBytes);
                } else if (fieldValue instanceof File) {
                    byte[] nameBytes = fieldName.getBytes();
                    File file = (File) fieldValue;
                    // An empty encoded file name falls back to the field name as the filename.
                    String fileName = DoubleUtils.encode(file.getName());
                    byte[] fileBytes =
                            TextUtils.isEmpty(fileName) ? nameBytes : fileName.getBytes();
                    out.write(FORM_DATA_HEADER);
                    out.write(nameBytes);
                    out.write('"');
                    out.write(FILENAME_HEADER);
                    out.write(fileBytes);
                    out.write('"');
                    out.write(CRLF);
                    out.write(OCTET_STREAM_HEADER);
                    out.write(CRLF);
                    out.write(CRLF);
                    FileInputStream fileInputStream = null;
                    // The file stream is closed even if the copy fails; the exception still
                    // propagates out of writeTo.
                    try {
                        fileInputStream = new FileInputStream(file);
                        IoUtils.copy(fileInputStream, out);
                    } finally {
                        IoUtils.closeQuietly(fileInputStream);
                    }
                }
                out.write(CRLF);
            }
            // The closing delimiter is --<boundary>-- followed by CRLF; flushing and closing the
            // stream finishes the request body.
            out.write(DASHES);
            out.write(boundaryBytes);
            out.write(DASHES);
            out.write(CRLF);
            out.flush();
            out.close();
        }
    }

    /**
     * Skips the field when key or value is null or empty, so no empty part is ever added; returns
     * this for chaining.
     */
    public MultipartRequest addFormField(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            fieldNames.add(DoubleUtils.encode(key));
            fieldValues.add(value);
        }
        return this;
    }
}
