/*
 * Speaks a minimal FTP dialogue on a loopback port the system picks, over the path-to-bytes map
 * given to the constructor, which this class only reads. An accept thread hands each control
 * connection to its own session thread. That thread keeps the connection's working folder, USER
 * name and open passive socket as local state. LIST and RETR work only after PASV: the reply
 * advertises a fresh one-connection listener, the data goes over the one connection it accepts,
 * and the listener is then closed, so each transfer needs its own PASV. stop closes the listening
 * socket, which ends the accept loop.
 */
package app.netdisk;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A small FTP server on 127.0.0.1 for tests: one user, passive mode, USER PASS SYST TYPE CWD PWD PASV
 * LIST RETR QUIT over an in-memory tree (path -> bytes; a folder maps to null).
 */
final class FtpStandIn {
    private final Map<String, byte[]> files;
    private final ServerSocket server;

    FtpStandIn(Map<String, byte[]> files) throws Exception {
        this.files = files;
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            // accept throws once stop closes the socket, and the catch then returns, ending the
            // loop; the daemon flag keeps this thread from holding the JVM open.
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> session(socket)).start();
                } catch (Exception e) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    int port() {
        return server.getLocalPort();
    }

    void stop() throws Exception {
        server.close();
    }

    /**
     * Joins a relative path onto cwd, collapses runs of slashes, and drops a trailing slash except
     * on the root. For example, cwd "/" with "movies" gives "//movies", then "/movies";
     * "//movies/film.mp4" gives "/movies/film.mp4"; "/" stays "/".
     */
    private String resolve(String cwd, String path) {
        String full = (path.startsWith("/") ? path : cwd + "/" + path).replaceAll("/+", "/");
        return full.length() > 1 ? full.replaceAll("/$", "") : full;
    }

    private void session(Socket socket) {
        try (Socket control = socket;
             BufferedReader in = new BufferedReader(new InputStreamReader(control.getInputStream(), StandardCharsets.UTF_8));
             Writer out = new OutputStreamWriter(control.getOutputStream(), StandardCharsets.UTF_8)) {
            String cwd = "/";
            String user = null;
            ServerSocket passive = null;
            reply(out, "220 ready");
            for (String line; (line = in.readLine()) != null; ) {
                // The command is the first space-separated word, uppercased; the argument is
                // everything after the first space, or "" when there is none, so names containing
                // spaces survive.
                String command = line.split(" ", 2)[0].toUpperCase();
                String argument = line.contains(" ") ? line.substring(line.indexOf(' ') + 1) : "";
                if (command.equals("USER")) {
                    user = argument;
                    reply(out, "331 password please");
                } else if (command.equals("PASS")) {
                    // Only the exact pair demo and secret logs in; the 530 text is the one
                    // FtpBrowseTest expects the app to show.
                    reply(out, "demo".equals(user) && "secret".equals(argument) ? "230 logged in" : "530 Login incorrect.");
                } else if (command.equals("SYST")) {
                    reply(out, "215 UNIX Type: L8");
                } else if (command.equals("TYPE")) {
                    reply(out, "200 type set");
                } else if (command.equals("PWD")) {
                    reply(out, "257 \"" + cwd + "\"");
                } else if (command.equals("CWD")) {
                    String target = resolve(cwd, argument);
                    // The root counts as a folder even though the map has no "/" key; a file path
                    // or an unknown path answers 550 and leaves cwd unchanged.
                    boolean folder = target.equals("/") || (files.containsKey(target) && files.get(target) == null);
                    if (folder) cwd = target;
                    reply(out, folder ? "250 ok" : "550 no such folder");
                } else if (command.equals("PASV")) {
                    passive = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
                    // The port goes out as two bytes, high then low: port 50000 is sent as 195,80,
                    // since 195 * 256 + 80 = 50000.
                    reply(out, "227 Entering Passive Mode (127,0,0,1," + (passive.getLocalPort() >> 8) + "," + (passive.getLocalPort() & 255) + ")");
                } else if ((command.equals("LIST") || command.equals("RETR")) && passive != null) {
                    byte[] data;
                    if (command.equals("LIST")) {
                        StringBuilder list = new StringBuilder();
                        // With cwd "/movies" the prefix is "/movies/", so "/movies/film.mp4"
                        // yields "film.mp4" and the key "/movies" itself is skipped. At the root,
                        // "/movies/film.mp4" yields a name with a slash and is skipped, leaving
                        // only direct children.
                        String prefix = cwd.equals("/") ? "/" : cwd + "/";
                        for (Map.Entry<String, byte[]> entry : files.entrySet()) {
                            // Math.min keeps substring in range for keys shorter than the prefix;
                            // those keys are then rejected by the startsWith test.
                            String name = entry.getKey().substring(Math.min(prefix.length(), entry.getKey().length()));
                            if (!entry.getKey().startsWith(prefix) || name.isEmpty() || name.contains("/")) continue;
                            // Each line follows the Unix ls long format, with folders shown as
                            // size 0; the map's own iteration order sets the listing order.
                            list.append(entry.getValue() == null ? "drwxr-xr-x" : "-rw-r--r--").append(" 1 demo demo ")
                                    .append(entry.getValue() == null ? 0 : entry.getValue().length)
                                    .append(" Dec 01 10:00 ").append(name).append("\r\n");
                        }
                        data = list.toString().getBytes(StandardCharsets.UTF_8);
                    } else {
                        // A folder maps to null, so RETR on a folder gets the same 550 as a
                        // missing file.
                        data = files.get(resolve(cwd, argument));
                    }
                    // LIST data is never null, so an empty folder still gets a 150 reply and an
                    // empty transfer.
                    if (data == null) {
                        reply(out, "550 no such file");
                    } else {
                        reply(out, "150 sending");
                        // The 150 reply goes out before accept so the client knows to connect.
                        // Closing the transfer socket marks the end of the data, and only then is
                        // 226 sent.
                        try (Socket transfer = passive.accept(); OutputStream stream = transfer.getOutputStream()) {
                            stream.write(data);
                        }
                        reply(out, "226 done");
                    }
                    // The listener is closed on both the 550 path and the 226 path.
                    passive.close();
                    passive = null;
                } else if (command.equals("QUIT")) {
                    reply(out, "221 bye");
                    return;
                } else {
                    reply(out, "502 not implemented");
                }
            }
        } catch (Exception e) {
            // the client went away
        }
    }

    private static void reply(Writer out, String line) throws Exception {
        // Each reply ends in CRLF and is flushed at once, because the client waits for the line
        // before sending its next command.
        out.write(line + "\r\n");
        out.flush();
    }
}
