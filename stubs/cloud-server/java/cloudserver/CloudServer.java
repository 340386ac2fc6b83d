// A stand-in for the alarm cloud, for the tests and the start command: a small in-memory server on
// 127.0.0.1 that answers the app's REST routes (/api/v2/..., the caregiver /SMART-TRACK/...) and its
// socket.io websocket (/ws/socket.io/) from a state seeded by cloudserver-seed.json. It replaces the
// vendor's cloud server, which commands real alarm panels and is not rebuilt here.
package cloudserver;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiConsumer;

/**
 * Start with {@link #start()} (address from the system property {@code cloud.address},
 * "127.0.0.1:PORT"). The running server is kept in the JVM's system properties, so a second
 * start() returns it even from another class loader (Robolectric gives each sandbox its own); its
 * state is plain java.util maps and lists for the same reason.
 */
public final class CloudServer {
    private static final String REGISTRY_KEY = "cloudserver.running";

    private final Map<String, Object> entry;

    private CloudServer(Map<String, Object> entry) {
        this.entry = entry;
    }

    /** Starts the server at cloud.address (idempotent within a JVM) and returns a handle to it. */
    public static CloudServer start() {
        Properties registry = System.getProperties();
        synchronized (registry) {
            Object running = registry.get(REGISTRY_KEY);
            if (running instanceof Map) {
                @SuppressWarnings("unchecked")
                Map<String, Object> entry = (Map<String, Object>) running;
                return new CloudServer(entry);
            }
            String address = System.getProperty("cloud.address", "127.0.0.1:0");
            Instance instance = new Instance(address);
            registry.put(REGISTRY_KEY, instance.entry);
            return new CloudServer(instance.entry);
        }
    }

    /** Stops the running server, if any. */
    public static void stop() {
        Properties registry = System.getProperties();
        synchronized (registry) {
            Object running = registry.remove(REGISTRY_KEY);
            if (running instanceof Map) {
                ((Runnable) ((Map<?, ?>) running).get("stop")).run();
            }
        }
    }

    /** The in-memory model of the running server (started if needed); lock it while reading. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> state() {
        return (Map<String, Object>) start().entry.get("state");
    }

    /** Puts the running server's state back to the seed: accounts, panels, and no sessions. */
    public static void reset() {
        ((Runnable) start().entry.get("reset")).run();
    }

    /** "HOST:PORT" the running server listens on. */
    public static String address() {
        return (String) start().entry.get("address");
    }

    /**
     * Sends a websocket message {"refreshed_type": type, "data": data} to the app sessions of the
     * panel with this MAC, as the server does when the panel's state changes.
     */
    @SuppressWarnings("unchecked")
    public static void push(String panelMac, String refreshedType, Map<String, Object> data) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("refreshed_type", refreshedType);
        message.put("data", data == null ? new LinkedHashMap<>() : data);
        ((BiConsumer<String, Map<String, Object>>) start().entry.get("push")).accept(panelMac, message);
    }

    public static void main(String[] args) throws InterruptedException {
        if (args.length > 0) System.setProperty("cloud.address", args[0]);
        start();
        System.out.println("cloud stand-in listening on " + address()
                + " (base_url http://" + address() + "/api/v2/)");
        Thread.currentThread().join();
    }

    /** One running server: its socket, threads, state and websocket sessions. */
    static final class Instance {
        final Map<String, Object> entry = new LinkedHashMap<>();
        final ServerSocket serverSocket;
        final ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cloudserver");
            t.setDaemon(true);
            return t;
        });
        final State state;
        final Routes routes;
        final SocketIo socketIo;
        volatile boolean running = true;

        Instance(String address) {
            int colon = address.lastIndexOf(':');
            String host = colon < 0 ? "127.0.0.1" : address.substring(0, colon);
            int port = colon < 0 ? 0 : Integer.parseInt(address.substring(colon + 1));
            try {
                serverSocket = new ServerSocket();
                serverSocket.setReuseAddress(true);
                serverSocket.bind(new InetSocketAddress(InetAddress.getByName(host), port), 50);
            } catch (IOException e) {
                throw new IllegalStateException("cloud stand-in cannot listen on " + address, e);
            }
            String bound = host + ":" + serverSocket.getLocalPort();
            state = State.load(bound);
            socketIo = new SocketIo(state);
            routes = new Routes(state, socketIo);
            entry.put("address", bound);
            entry.put("state", state.root);
            entry.put("stop", (Runnable) this::shutdown);
            entry.put("push", (BiConsumer<String, Map<String, Object>>) socketIo::emitToPanel);
            entry.put("reset", (Runnable) () -> {
                synchronized (state.root) {
                    state.reset();
                }
            });
            Thread acceptor = new Thread(this::acceptLoop, "cloudserver-accept");
            acceptor.setDaemon(true);
            acceptor.start();
        }

        private void acceptLoop() {
            while (running) {
                try {
                    Socket socket = serverSocket.accept();
                    pool.execute(() -> new Http.Connection(socket, routes, socketIo).serve());
                } catch (IOException e) {
                    if (running) Log.w("accept failed: " + e);
                }
            }
        }

        private void shutdown() {
            running = false;
            try {
                serverSocket.close();
            } catch (IOException ignored) {
            }
            socketIo.closeAll();
            pool.shutdownNow();
        }
    }

    /** The stand-in's log: one line per request on stderr, so a missing route is visible. */
    static final class Log {
        static void i(String line) {
            System.err.println("[cloud] " + line);
        }

        static void w(String line) {
            System.err.println("[cloud] WARN " + line);
        }
    }
}
