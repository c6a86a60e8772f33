/*
 * Helpers shared by the Robolectric tests. serve starts an HTTP server, and url reads its port
 * back. waitFor lets work that background threads posted to the main looper run, and headerRow
 * checks grid layout before a test taps inside the header. The server answers on its own thread,
 * so handlers keep replying while the test thread is blocked in waitFor.
 */
package com.brisadex.colorflash.screen;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

/** A small HTTP server on this machine's loopback, a wait that runs the main looper, and a laid-out grid's header row. */
final class TestSupport {
    static HttpServer serve(HttpHandler handler) throws IOException {
        // Port 0 lets the system pick a free port, which url reads back. Binding to loopback keeps
        // the server off other interfaces, and a backlog of 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The root context receives every path, so the handler decides what each one returns.
        server.createContext("/", handler);
        // No executor is set, so requests are handled on the thread that start creates.
        server.start();
        return server;
    }

    static HttpServer serve(byte[] body) throws IOException {
        // Answers every path with the same body.
        return serve(exchange -> reply(exchange, body));
    }

    static void reply(HttpExchange exchange, byte[] body) throws IOException {
        // The length is sent up front. A zero-length body would be sent as 0, which this API
        // treats as chunked; the reply still ends when the stream closes.
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String url(HttpServer server, String path) {
        // Built from the port the server was given.
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Polls up to 500 times with 20 ms sleeps, about 10 s, and fails after that. Each round first
     * runs the main looper's pending tasks, because Robolectric runs work posted there only when
     * the looper is idled. A condition that is already true therefore returns after one idle,
     * without sleeping.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in 10 s");
    }

    /** The laid-out grid's header row, checked to have a height and to sit above the first item. */
    static View headerRow(GridView grid) {
        // getChildAt(numColumns) is the first item after the header row, so the check needs at
        // least one item laid out below the header, or it throws on null.
        View row = grid.getChildAt(0);
        assertTrue(row.getHeight() > 0 && grid.getChildAt(grid.getNumColumns()).getTop() >= row.getBottom());
        return row;
    }
}
