/*
 * Wraps a response body so that every read from its stream reports progress to a listener. Calling
 * source() once builds a forwarding source over the wrapped body's stream and buffers it. Each
 * read through that source adds the bytes to a running total. It then passes that total, the
 * body's declared length and an end-of-stream flag to the listener.
 */
package com.lorlanex.android.tiku.net.download;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 带有下载进度返回的ResponseBody
 */
public class ProgressResponseBody extends ResponseBody {


    private ResponseBody responseBody;
    private ProgressChangeListener listener;
    private BufferedSource bufferedSource;


    public ProgressResponseBody(ResponseBody responseBody,
                                ProgressChangeListener listener) {
        this.responseBody = responseBody;
        this.listener = listener;
    }


    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }


    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }


    @Override
    public BufferedSource source() {
        // Built only once, so repeated source() calls share one stream and one running total.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(createProgressSource(responseBody.source()));
        }
        return bufferedSource;
    }


    private Source createProgressSource(Source source) {
        return new ForwardingSource(source) {
            long totalBytesRead = 0;
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                // At end of stream super.read returns -1; adding 0 keeps the total, and the flag
                // is true. Example: reads of 8192, 8192, then -1 report 8192, 16384 and then 16384
                // with done set.
                long bytesRead = super.read(sink, byteCount);
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                // contentLength() comes from the wrapped body, and OkHttp gives -1 when the length
                // is unknown.
                listener.onProgressChange(totalBytesRead, contentLength(), bytesRead == -1);
                return bytesRead;
            }
        };
    }
}
