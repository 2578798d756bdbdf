package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Stand-in for xUtils 2 HTTP: the query-string and body parameters of a request, turned into an
 * OkHttp URL and body by HttpUtils.send. The body is the entity given by setBodyEntity, else a
 * multipart form when a file is added, else a url-encoded form.
 */
public class RequestParams {
    private final List<String[]> queryParams = new ArrayList<String[]>();
    private final List<String[]> bodyParams = new ArrayList<String[]>();
    private final List<Object[]> fileParams = new ArrayList<Object[]>();
    private HttpEntity bodyEntity;
    private String contentType;

    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, File file) {
        fileParams.add(new Object[]{name, file});
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /** The URL with the query-string parameters added (used by HttpUtils). */
    public HttpUrl buildUrl(HttpUrl url) {
        HttpUrl.Builder builder = url.newBuilder();
        for (String[] param : queryParams) {
            builder.addQueryParameter(param[0], param[1]);
        }
        return builder.build();
    }

    /** The request body (used by HttpUtils). */
    public RequestBody buildBody() throws IOException {
        if (bodyEntity != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bodyEntity.writeTo(out);
            String type = contentType;
            if (type == null && bodyEntity.getContentType() != null) {
                type = bodyEntity.getContentType().getValue();
            }
            return RequestBody.create(type == null ? null : MediaType.parse(type), out.toByteArray());
        }
        if (!fileParams.isEmpty()) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (String[] param : bodyParams) {
                builder.addFormDataPart(param[0], param[1] == null ? "" : param[1]);
            }
            for (Object[] param : fileParams) {
                File file = (File) param[1];
                builder.addFormDataPart((String) param[0], file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
            return builder.build();
        }
        FormBody.Builder builder = new FormBody.Builder();
        for (String[] param : bodyParams) {
            builder.add(param[0], param[1] == null ? "" : param[1]);
        }
        return builder.build();
    }
}
