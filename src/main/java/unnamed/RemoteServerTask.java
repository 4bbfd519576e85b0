package unnamed;

import java.net.ServerSocket;
import java.net.Socket;

/**
 * Accept loop of one of the server's sockets: mode 0 the HTTP socket, 1 the WebSocket socket.
 * Each connection goes to a ClientHandler of the same mode on the server's executor. The loop ends
 * quietly once stop() closes the socket.
 */
public final class RemoteServerTask implements Runnable {
    public final HttpServer server;
    public final int mode;

    public RemoteServerTask(HttpServer server, int mode) {
        this.server = server;
        this.mode = mode;
    }

    @Override
    public void run() {
        ServerSocket serverSocket = mode == 0 ? server.httpSocket : server.dataSocket;
        while (server.started.get() && !serverSocket.isClosed()) {
            Socket socket;
            try {
                socket = serverSocket.accept();
            } catch (Throwable closed) {
                return;
            }
            try {
                server.executor.execute(new ClientHandler(server, socket, mode));
            } catch (Throwable stopped) {
                // The executor is shut down: the server was stopped meanwhile
                HttpServer.closeQuietly(socket);
                return;
            }
        }
    }
}
