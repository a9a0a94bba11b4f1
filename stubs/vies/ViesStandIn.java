/*
 * Stand-in for the EU's VIES VAT number service, which can't be reached here: a small HTTP server
 * on 127.0.0.1 that answers ValidatorVAT's query from a registry of valid VAT numbers given on its
 * command line. The program reaches it through the JVM's http.proxyHost and http.proxyPort.
 */
package vies;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class ViesStandIn {

    /**
     * Arguments: the port, then each valid VAT number as its country code followed by the number,
     * for example PL1234563218.
     */
    public static void main(String[] args) throws IOException {
        final Set registry = new HashSet(Arrays.asList(args).subList(1, args.length));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/taxation_customs/vies/viesquer.do", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String query = exchange.getRequestURI().getQuery();
                String answer = registry.contains(parameter(query, "ms") + parameter(query, "vat"))
                    ? "Yes, valid VAT number" : "No, invalid VAT number";
                byte[] page = ("<html><body>" + answer + "</body></html>").getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
                exchange.sendResponseHeaders(200, page.length);
                exchange.getResponseBody().write(page);
                exchange.close();
            }
        });
        server.start();
        System.out.println("VIES stand-in on 127.0.0.1:" + server.getAddress().getPort());
    }

    private static String parameter(String query, String name) {
        String[] pairs = query == null ? new String[0] : query.split("&");
        for (int i = 0; i < pairs.length; i++) {
            if (pairs[i].startsWith(name + "=")) {
                return pairs[i].substring(name.length() + 1);
            }
        }
        return null;
    }

}
