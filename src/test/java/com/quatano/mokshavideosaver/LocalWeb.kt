/*
 * Runs two MockWebServers behind the JVM's http and https proxy settings, so URL connections the
 * app opens reach them instead of the network. An https request first arrives at the tunnel server
 * as CONNECT. The server upgrades that socket to TLS using a certificate made in the companion,
 * and the client trusts that certificate through the default SSL socket factory. Both servers log
 * every request except CONNECT into requests and reply with the answer lambda. Create LocalWeb
 * before the code under test makes requests, and close it afterwards, usually with use. idleUntil
 * pumps Robolectric's main looper while the servers and other background threads keep working.
 */
package com.quatano.mokshavideosaver

import android.os.Looper
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.io.Closeable
import java.util.Collections
import javax.net.ssl.HttpsURLConnection

/**
 * Test helper: local servers standing in for the sites and the download API, reached through the
 * JVM's proxy settings. Plain http goes through one; https is tunnelled through the other, whose
 * certificate the tests trust. Every request is recorded and answered by [answer].
 */
class LocalWeb(private val answer: (RecordedRequest) -> MockResponse) : Closeable {
    /**
     * Synchronized because the dispatchers add requests on server threads while tests read the
     * list on the test thread.
     */
    val requests: MutableList<RecordedRequest> = Collections.synchronizedList(ArrayList())
    private val plain = MockWebServer()
    private val tunnel = MockWebServer()

    init {
        plain.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = record(request)
        }
        tunnel.dispatcher = object : Dispatcher() {
            // CONNECT is answered with an upgrade to TLS and is never recorded, so requests holds
            // only the tunnelled requests that follow it.
            override fun dispatch(request: RecordedRequest) =
                if (request.method == "CONNECT") MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END)
                else record(request)

            // The tunnelling loop reads peek's socket policy before each exchange to decide when
            // to switch to TLS; returning the upgrade policy makes it switch right after the
            // CONNECT reply.
            override fun peek() = MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END)
        }
        // The second argument marks this server as a tunnel proxy, so it expects plain CONNECT
        // requests before the TLS handshake.
        tunnel.useHttps(serverCertificates.sslSocketFactory(), true)
        plain.start()
        tunnel.start()
        // The default proxy selector reads these properties, so every http and https URL is routed
        // here; answers can still tell sites apart by the Host header.
        System.setProperty("http.proxyHost", plain.hostName)
        System.setProperty("http.proxyPort", plain.port.toString())
        System.setProperty("https.proxyHost", tunnel.hostName)
        System.setProperty("https.proxyPort", tunnel.port.toString())
        // Without this, handshakes with the tunnel would fail, because its self-made certificate
        // is not otherwise trusted.
        HttpsURLConnection.setDefaultSSLSocketFactory(clientCertificates.sslSocketFactory())
    }

    private fun record(request: RecordedRequest): MockResponse {
        requests.add(request)
        return answer(request)
    }

    override fun close() {
        listOf("http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort").forEach { System.clearProperty(it) }
        plain.shutdown()
        tunnel.shutdown()
    }

    companion object {
        /**
         * Each listed host is a subject alternative name, so hostname checks pass for https URLs
         * to these hosts only.
         */
        private val certificate = HeldCertificate.Builder().apply {
            listOf("media-lookup.example", "www.instagram.com", "pin.it", "www.pinterest.com", "www.facebook.com", "sharechat.com")
                .forEach { addSubjectAlternativeName(it) }
        }.build()
        private val serverCertificates = HandshakeCertificates.Builder().heldCertificate(certificate).build()
        private val clientCertificates =
            HandshakeCertificates.Builder().addTrustedCertificate(certificate.certificate).build()
    }
}

fun page(body: String) = MockResponse().setHeader("Content-Type", "text/html").setBody(body)

fun json(body: String) = MockResponse().setHeader("Content-Type", "application/json").setBody(body)

/** Idles the main looper until [done] holds, while background work (fetches, tasks) goes on. */
fun idleUntil(done: () -> Boolean) {
    // Ten-second deadline.
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        // Runs the main-thread tasks that are due, then checks; the 20 ms sleep gives background
        // threads time to post more work. With done always true, this drains the looper once.
        shadowOf(Looper.getMainLooper()).idle()
        if (done() || System.currentTimeMillis() > end) break
        Thread.sleep(20)
    }
    assertTrue("condition not reached in time", done())
}
