/*
 * Performs the last network step of a call. It writes the request headers and optional body
 * through the exchange's codec, then reads the response headers and attaches a streaming body. A
 * write failure already recorded on the exchange is held back so that a response the server sent
 * can still be read. If that read also fails, the write failure is thrown with the read failure
 * attached to it.
 */
package unnamed;

import java.io.IOException;
import java.net.ProtocolException;

public final class CallServerInterceptor implements Interceptor {
    /**
     * When true, a 101 response gets an empty body instead of a stream over the connection.
     */
    public final boolean forWebSocket;

    public CallServerInterceptor(boolean forWebSocket2) {
        this.forWebSocket = forWebSocket2;
    }

    @Override
    public final Response intercept(RealInterceptorChain realChain) {
        try {
            Response.Builder responseBuilder = null;
            boolean z;
            Exchange exchange = realChain.exchange;
            RealCall call = exchange.call;
            ExchangeCodec codec = exchange.codec;
            RealConnection connection = exchange.connection;
            Request request = realChain.request;
            GlobalLocks requestBody = request.body;
            // Taken before the headers are written, so the sent time covers the whole request
            // write.
            long sentRequestMillis = System.currentTimeMillis();
            IOException throwFailure = null;
            try {
                try {
                    codec.writeRequestHeaders(request);
                } catch (IOException e) {
                    NoneEventListener listener = EventListener.NONE;
                    exchange.trackFailure(e);
                    throw e;
                }
                // Methods that cannot carry a body, and requests without one, mark the request
                // side done right after the headers.
                if (!BitmapUtil.permitsRequestBody(request.method) || requestBody == null) {
                    call.messageDone(exchange, true, false, null);
                } else {
                    // With Expect: 100-continue the headers are flushed and the response headers
                    // read early. A null builder leads on to writing the body. A non-null builder
                    // is kept as the answer, and the body is never sent.
                    if ("100-continue".equalsIgnoreCase(request.headers.get("Expect"))) {
                        try {
                            codec.flushRequest();
                        } catch (IOException e) {
                            NoneEventListener listener = EventListener.NONE;
                            exchange.trackFailure(e);
                            throw e;
                        }
                        responseBuilder = exchange.readResponseHeaders(true);
                    }
                    if (responseBuilder == null) {
                        // The body is written through a RequestBodySink that is given the declared
                        // length, and closing the buffered sink ends the write.
                        long contentLength = requestBody.contentLength();
                        Closeable2 requestBodyOut = codec.createRequestBody(request, contentLength);
                        Exchange.RequestBodySink sink = exchange.new RequestBodySink(requestBodyOut, contentLength);
                        RealBufferedSink bufferedRequestBody = new RealBufferedSink(sink);
                        requestBody.writeTo(bufferedRequestBody);
                        bufferedRequestBody.close();
                    } else {
                        // Because the body is skipped, the request is marked done. A connection
                        // without HTTP/2 is left with an unfinished request, so it takes no new
                        // exchanges.
                        call.messageDone(exchange, true, false, null);
                        if (connection.http2Connection == null) {
                            z = false;
                        } else {
                            z = true;
                        }
                        if (!z) {
                            codec.connection().noNewExchanges();
                        }
                    }
                }
                try {
                    codec.finishRequest();
                } catch (IOException e) {
                    NoneEventListener listener = EventListener.NONE;
                    exchange.trackFailure(e);
                    throw e;
                }
            } catch (IOException e) {
                // A shut-down connection, or an error the exchange has not recorded as a failure,
                // is rethrown at once. Only recorded failures fall through to the response read.
                if (e instanceof ConnectionShutdownException) {
                    throw e;
                }
                if (!exchange.hasFailure) {
                    throw e;
                }
                throwFailure = e;
            }
            try {
                if (responseBuilder == null) {
                    responseBuilder = exchange.readResponseHeaders(false);
                }
                responseBuilder.request = request;
                responseBuilder.handshake = connection.handshake;
                responseBuilder.sentRequestAtMillis = sentRequestMillis;
                responseBuilder.receivedResponseAtMillis = System.currentTimeMillis();
                Response response = responseBuilder.build();
                int code = response.code;
                // Codes 100 and 102 to 199 are interim replies, so the headers are read once more,
                // and only one interim reply is skipped. Code 101 is kept because it is a final
                // upgrade response.
                if (code == 100 || 102 <= code && code < 200) {
                    responseBuilder = exchange.readResponseHeaders(false);
                    responseBuilder.request = request;
                    responseBuilder.handshake = connection.handshake;
                    responseBuilder.sentRequestAtMillis = sentRequestMillis;
                    responseBuilder.receivedResponseAtMillis = System.currentTimeMillis();
                    response = responseBuilder.build();
                    code = response.code;
                }
                // A WebSocket upgrade gets an empty body, so the connection's stream is not
                // wrapped as a response body.
                if (this.forWebSocket && code == 101) {
                    Response.Builder builder = new Response.Builder(response);
                    builder.body = EmptyBytes.EMPTY_RESPONSE;
                    response = builder.build();
                } else {
                    Response.Builder builder = new Response.Builder(response);
                    CountedResponseBody body;
                    try {
                        // The body keeps the Content-Type and the codec's reported length, and it
                        // reads through a ResponseBodySource tied to the exchange.
                        String contentType = Response.header(response, "Content-Type");
                        long bodyContentLength = codec.reportedContentLength(response);
                        ByteSource bufferedResponseBody = codec.openResponseBodySource(response);
                        Exchange.ResponseBodySource source = exchange.new ResponseBodySource(bufferedResponseBody, bodyContentLength);
                        body = new CountedResponseBody(contentType, bodyContentLength, new RealBufferedSource(source));
                    } catch (IOException e) {
                        NoneEventListener listener = EventListener.NONE;
                        exchange.trackFailure(e);
                        throw e;
                    }
                    builder.body = body;
                    response = builder.build();
                }
                // Connection: close on either the request or the response stops the connection
                // from being reused.
                if ("close".equalsIgnoreCase(response.request.headers.get("Connection")) || "close".equalsIgnoreCase(Response.header(response, "Connection"))) {
                    codec.connection().noNewExchanges();
                }
                // 204 and 205 must carry no content, and a null body counts as -1 and passes. For
                // example, a 204 reporting length 12 fails with "HTTP 204 had non-zero
                // Content-Length: 12".
                if (code == 204 || code == 205) {
                    HttpResponseBase responseBody = response.body;
                    if ((responseBody != null ? responseBody.contentLength() : -1L) > 0L) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("HTTP ");
                        sb.append(code);
                        sb.append(" had non-zero Content-Length: ");
                        HttpResponseBase responseBody2 = response.body;
                        sb.append(responseBody2 != null ? Long.valueOf(responseBody2.contentLength()) : null);
                        throw new ProtocolException(sb.toString());
                    }
                }
                return response;
            } catch (IOException e) {
                // A held-back write failure takes precedence and carries this read failure as
                // suppressed.
                if (throwFailure != null) {
                    ThrowableUtils.addSuppressed(throwFailure, e);
                    throw throwFailure;
                }
                throw e;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
