/*
 * Checks that RequestsHelper.call throws IOException when an HttpServer on a free local port
 * answers 502, both with no body and with a body that is not JSON.
 */
package com.renteto.liquid.network;

import static org.junit.Assert.assertThrows;

import com.renteto.liquid.LiquidTestBase;
import com.renteto.liquid.network.responses.JsonLiquidEmpty;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class RequestsHelperTest extends LiquidTestBase {

    @Test
    public void errorStatusWithoutErrorBodyFails() throws Exception {
        // A gateway answering 502 with no body, or with a page that is not JSON
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // /page answers with an HTML body, and every other path with an empty one. For the empty
        // case, a length of -1 tells HttpServer to send no body at all.
        server.createContext("/", ex -> {
            byte[] out = ex.getRequestURI().getPath().equals("/page")
                    ? "<html>Bad gateway</html>".getBytes(StandardCharsets.UTF_8) : new byte[0];
            ex.sendResponseHeaders(502, out.length == 0 ? -1 : out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        try {
            RequestsHelper helper = new RequestsHelper(
                    "http://localhost:" + server.getAddress().getPort(), "salt", false);
            // Both paths must fail with IOException, whatever the body holds.
            for (String path : new String[]{"/empty", "/page"}) {
                assertThrows(IOException.class,
                        () -> helper.call(RequestBuilder.newPost(path), JsonLiquidEmpty.class, true));
            }
        } finally {
            // The server is stopped in finally so its port is freed even when an assertion fails.
            server.stop(0);
        }
    }

}
