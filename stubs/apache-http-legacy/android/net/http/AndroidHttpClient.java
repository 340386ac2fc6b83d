// Stand-in for android.net.http.AndroidHttpClient, a class of the platform's optional
// org.apache.http.legacy library (no Maven artifact). The Apache HttpClient classes themselves come
// from the served org.apache.httpcomponents:httpclient; this wraps its DefaultHttpClient with the
// user agent, timeouts and no-redirect setting that newInstance() gives, for the callers that build
// Volley stacks with it (OwnHttpClientStack).
package android.net.http;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;

@SuppressWarnings("deprecation")
public final class AndroidHttpClient implements HttpClient {
    private static final int SOCKET_OPERATION_TIMEOUT = 60 * 1000;

    private final HttpClient delegate;

    private AndroidHttpClient(HttpClient delegate) {
        this.delegate = delegate;
    }

    /** A client that sends this user agent, times out after 60 s and does not follow redirects. */
    public static AndroidHttpClient newInstance(String userAgent) {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setStaleCheckingEnabled(params, false);
        HttpConnectionParams.setConnectionTimeout(params, SOCKET_OPERATION_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, SOCKET_OPERATION_TIMEOUT);
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        HttpClientParams.setRedirecting(params, false);
        HttpProtocolParams.setUserAgent(params, userAgent);
        // Unlike the platform AndroidHttpClient, whose requests throw a RuntimeException when sent
        // from the main looper's thread, this plain DefaultHttpClient adds no such request check,
        // so calls from the main thread go through here.
        return new AndroidHttpClient(new DefaultHttpClient(new PoolingClientConnectionManager(), params));
    }

    /** Releases the connections. */
    public void close() {
        delegate.getConnectionManager().shutdown();
    }

    @Override public HttpParams getParams() { return delegate.getParams(); }
    @Override public ClientConnectionManager getConnectionManager() { return delegate.getConnectionManager(); }
    @Override public HttpResponse execute(HttpUriRequest request) throws IOException { return delegate.execute(request); }
    @Override public HttpResponse execute(HttpUriRequest request, HttpContext context) throws IOException { return delegate.execute(request, context); }
    @Override public HttpResponse execute(HttpHost target, HttpRequest request) throws IOException { return delegate.execute(target, request); }
    @Override public HttpResponse execute(HttpHost target, HttpRequest request, HttpContext context) throws IOException { return delegate.execute(target, request, context); }
    @Override public <T> T execute(HttpUriRequest request, ResponseHandler<? extends T> responseHandler) throws IOException, ClientProtocolException { return delegate.execute(request, responseHandler); }
    @Override public <T> T execute(HttpUriRequest request, ResponseHandler<? extends T> responseHandler, HttpContext context) throws IOException, ClientProtocolException { return delegate.execute(request, responseHandler, context); }
    @Override public <T> T execute(HttpHost target, HttpRequest request, ResponseHandler<? extends T> responseHandler) throws IOException, ClientProtocolException { return delegate.execute(target, request, responseHandler); }
    @Override public <T> T execute(HttpHost target, HttpRequest request, ResponseHandler<? extends T> responseHandler, HttpContext context) throws IOException, ClientProtocolException { return delegate.execute(target, request, responseHandler, context); }
}
