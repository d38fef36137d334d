// Stand-in for the WeChat sport ticket service (a web server that can't be had here): a small HTTP
// server on this machine, at the address of the setting R.string.wechat_sport_url, answering the
// app's GET ?macAddress=...&productId=... with the device's QR ticket as JSON.
package com.example.wechatsport;

import android.content.Context;
import android.net.Uri;

import com.beltedex.watchassistant.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * Each device (product id and a 12-digit hex address) is registered on its first request and keeps
 * the ticket issued then; any other address is refused with ret_code "-1".
 */
public final class TicketServer {
    private static HttpServer server;
    private static final Map<String, String> tickets = new HashMap<>();

    private TicketServer() {
    }

    public static synchronized void start(Context context) throws IOException {
        Uri url = Uri.parse(context.getString(R.string.wechat_sport_url));
        server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext(url.getPath(), new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String query = exchange.getRequestURI().getQuery();
                byte[] body = answer(Uri.parse("?" + query)).getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static synchronized String answer(Uri request) {
        String mac = request.getQueryParameter("macAddress");
        String product = request.getQueryParameter("productId");
        if (mac == null || !mac.matches("[0-9A-Fa-f]{12}") || product == null || product.isEmpty()) {
            return "{\"resp_msg\":{\"ret_code\":\"-1\",\"error_info\":\"invalid device\"}}";
        }
        String device = product + "/" + mac.toUpperCase();
        String ticket = tickets.get(device);
        if (ticket == null) {
            ticket = "wxsport:" + device + "/" + (tickets.size() + 1);
            tickets.put(device, ticket);
        }
        return "{\"resp_msg\":{\"ret_code\":\"0\",\"error_info\":\"ok\"},\"qrticket\":\"" + ticket + "\"}";
    }
}
