/*
 * Builds and sends one HTTP request and returns the response body as text. Builder fills the
 * fields of a single HttpRequest. execute then builds the URL, opens a connection, applies
 * headers, content type and timeouts, writes a POST body chosen by content type, and reads the
 * reply. GET sends form fields as a query string, while POST sends them as a urlencoded body or as
 * multipart parts alongside files. Each attempt opens and disconnects its own connection, and any
 * IOException is retried until retryCount attempts are used.
 */
package com.zaltenex.ghost.network.http;

import android.text.TextUtils;

import com.lorlanex.android.highavailable.connection.HAHttpUrlConnection;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HttpRequest {
    /**
     * Each setter changes the one HttpRequest created with the builder, and build returns that
     * same instance, so calls made after build still change it.
     */
    public static class Builder {
        private HttpRequest request = new HttpRequest();
        /**
         * The value is a file path, and the file is opened only when a multipart POST body is
         * written.
         */
        public Builder addFile(String key,String value){
          request.files.put(key,value);
            return this;
        }
        public Builder setUrl(String url) {
            request.url = url;
            return this;
        }

        public Builder setMethod(String method) {
            request.method = method;
            return this;
        }

        /**
         * Form fields become the GET query, the urlencoded POST body or multipart text parts,
         * depending on the method and content type.
         */
        public Builder addParam(String key, String value) {
            request.formFields.put(key, value);
            return this;
        }

        public Builder setContentType(ContentType contentType) {
            request.contentType = contentType;
            return this;
        }

        public Builder setBody(byte[] body) {
            request.body = body;
            return this;
        }

        public HttpRequest build() {
            return request;
        }
    }

    /**
     * The same boundary appears in the multipart Content-Type header and in every part delimiter,
     * so both must stay identical.
     */
    private static final String BOUNDARY = "----MyFormBoundarySMFEtUYQG6r5B920";

    private Map<String, String> formFields = new HashMap<>();
    private Map<String, String> files = new HashMap<>();
    private String url;
    private String method = "GET";

    private Map<String, String> headers = new HashMap<>();// HTTP 请求头
    private ContentType contentType;// 内容类型
    private int connectTimeout = 5000;// 5s
    private int readTimeout = 5000;// 5s

    /**
     * Selects HAHttpUrlConnection instead of a plain URL connection in execute.
     */
    private boolean useHighAvailable = true;

    private byte[] body;

    /**
     * Total attempts, not extra retries: with 2, execute tries once and retries once before
     * throwing.
     */
    private int retryCount = 2;

    /**
     * Only GET gets a query appended: fields a=1 and b=2 turn url u into u?a=1&b=2, and no fields
     * leave u unchanged.
     */
    private String buildUrl() throws IOException {
        String result = url;
        String method = this.method;
        if (method.equalsIgnoreCase("GET")) {
            String query = buildQueryString();
            if (!TextUtils.isEmpty(query)) {
                result = result + "?" + query;
            }
        }
        return result;
    }

    private void configureConnection(HttpURLConnection connection) throws IOException {
        // 添加请求头
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        // Set after the custom headers, so a recognised content type replaces any Content-Type
        // header, and a null contentType leaves the headers as given.
        if (this.contentType == ContentType.application_json) {
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        } else if (this.contentType == ContentType.application_x_www_form_urlencoded) {
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        } else if (this.contentType == ContentType.multipart_form_data) {
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        }

        connection.setReadTimeout(readTimeout);
        connection.setConnectTimeout(connectTimeout);

        // setRequestMethod throws ProtocolException, an IOException, for a method the connection
        // rejects. Output is enabled only for POST, which is the only method writeBody writes for.
        connection.setRequestMethod(method);
        connection.setDoInput(true);
        String requestMethod = connection.getRequestMethod();
        if (requestMethod.equalsIgnoreCase("POST")) {
            connection.setDoOutput(true);
        }
    }

    public String execute() throws IOException {
        // The URL is built once, so every attempt reuses it.
        String url = buildUrl();
        int i = retryCount;
        while (true) {
            i--;
            HttpURLConnection connection = null;
            try {
                if (useHighAvailable) {
                    connection = new HAHttpUrlConnection(url);
                } else {
                    URL requestUrl = new URL(url);
                    connection = (HttpURLConnection) requestUrl.openConnection();
                }
                configureConnection(connection);

                writeBody(connection);


                // readResponse reads the whole body before the finally block disconnects. A
                // non-200 status throws, so it is retried like a network failure.
                return readResponse(connection);
            } catch (IOException exception) {
                // Trace with retryCount 2: the first failure leaves i at 1 and loops, and the
                // second leaves i at 0 and rethrows that exception.
                if (i <= 0) {
                    throw exception;
                }
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }

    private void writeBody(URLConnection connection) throws IOException {
        // JSON sends body unchanged and writes nothing when it is null. Urlencoded sends the query
        // string, which is already URL-encoded ASCII, and writes nothing when there are no fields.
        if (method.equalsIgnoreCase("POST") && (contentType == ContentType.application_json || contentType == ContentType.application_x_www_form_urlencoded)) {
            byte[] data = null;
            if (contentType == ContentType.application_json) {
                data = body;
            } else if (contentType == ContentType.application_x_www_form_urlencoded) {
                String query = buildQueryString();
                if (!TextUtils.isEmpty(query)) {
                    data = query.getBytes();
                }
            }
            if (data != null) {
                OutputStream outputStream = null;
                try {
                    outputStream = connection.getOutputStream();
                    outputStream.write(data);
                } finally {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                }
            }
        }

        // Multipart writes one part per field with its name and value. It then writes one part per
        // file with its name, a Content-Type taken from the extension, and the raw file bytes, and
        // each part ends in CRLF.
        if (method.equalsIgnoreCase("POST") && this.contentType == ContentType.multipart_form_data) {
            OutputStream outputStream = null;
            byte[] keyvalue, fileprefix, endbuffer;
            try {
                outputStream = connection.getOutputStream();
                StringBuilder keyBuffer = new StringBuilder();
                for (Map.Entry<String, String> item : formFields.entrySet()) {
                    keyBuffer.append("--");
                    keyBuffer.append(BOUNDARY);
                    keyBuffer.append("\r\n");
                    keyBuffer.append("Content-Disposition: form-data; name=\"");
                    keyBuffer.append(item.getKey());

                    keyBuffer.append("\"");
                    keyBuffer.append("\r\n");
                    keyBuffer.append("\r\n");
                    keyBuffer.append(item.getValue());

                    keyBuffer.append("\r\n");

                }
                String keyString = keyBuffer.toString();
                keyvalue = null;
                // With no fields, nothing is written before the file parts.
                if (!TextUtils.isEmpty(keyString)) {
                    keyvalue = keyString.getBytes();
                    outputStream.write(keyvalue);
                }
                for (Map.Entry<String, String> item : files.entrySet()) {
                    String fileParam = item.getKey();
                    String filePath = item.getValue();
                    String[] fileProperty = parseFileInfo(filePath);
                    String fileName = fileProperty[0];
                    String fileType = fileProperty[1];
                    fileprefix = ("--" + BOUNDARY + "\r\n" +
                            "Content-Disposition: form-data; " +
                            "name=\"" + fileParam + "\"; filename=\"" + fileName + "\"" + "\r\n" +
                            "Content-Type:" + fileType + "\r\n\r\n").getBytes();
                    outputStream.write(fileprefix);

                    // A missing file throws FileNotFoundException, which ends this attempt so that
                    // execute may retry the whole request.
                    FileInputStream is = null;
                    try {
                        is = new FileInputStream(filePath);
                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = is.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, len);
                        }
                        outputStream.write("\r\n".getBytes());
                    } finally {
                        if (is != null) {
                            is.close();
                        }
                    }
                }
                // The closing delimiter adds two trailing dashes to the boundary.
                endbuffer = ("--" + BOUNDARY + "--").getBytes();
                outputStream.write(endbuffer);
            } finally {
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        }

    }

    private String buildQueryString() throws IOException {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : formFields.entrySet()) {
            // Fields a=1 and b=2 give "a=1&b=2", in map order. Keys and values are URL-encoded in
            // UTF-8.
            if (builder.length() > 0) {
                builder.append("&");
            }
            builder.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            builder.append("=");
            // A null value is written as the text null.
            builder.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        return builder.toString();
    }

    private String readResponse(HttpURLConnection connection) throws IOException {
        int responseCode = connection.getResponseCode();
        // Any status other than 200, including other 2xx codes, is treated as a failure.
        if (responseCode != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP error code: " + responseCode);
        }
        InputStream in = null;
        StringBuilder response = new StringBuilder();
        try {
            in = connection.getInputStream();
            // Decodes with the platform default charset, appending 1024-char chunks until the
            // stream ends.
            InputStreamReader reader = new InputStreamReader(in);
            char[] buffer = new char[1024];
            for (int size = 0; (size = reader.read(buffer)) != -1; ) {
                response.append(buffer, 0, size);
            }
            return response.toString();
        } finally {
            if (in != null) {
                in.close();
            }
        }

    }

    /**
     * Returns {name, extension}, each empty when not found: /sdcard/b.png gives b.png and png,
     * while /x.txt gives an empty name because its slash is at index 0.
     */
    private String[] parseFileInfo(String filePath) {
        String[] result = {"", ""}; //默认文件名与文件类型
        int start = filePath.lastIndexOf("/");
        if (start > 0) {
            result[0] = filePath.substring(start + 1);
        }
        int end = filePath.lastIndexOf(".");
        if (end > 0) {
            result[1] = filePath.substring(end + 1);
        }
        return result;
    }
}
