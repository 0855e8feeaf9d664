/*
 * Keeps one WebSocket client and at most one listener per host URI string, and relays each client
 * callback to the main thread through mHandler so listeners run there. connect and destroy do
 * their work in an IO coroutine. send writes straight to an open socket; otherwise it queues the
 * message and calls connect, and onOpen passes the queue back through send. The three maps are
 * shared state guarded by the WebSocketUtil class monitor. Callers go through the lazily created
 * instance.
 */
package com.alrolix.websocket

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message

import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.utils.NetworkUtils

import java.net.URI

import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLParameters
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSocket

import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake

class WebSocketUtil {
    // Messages per host waiting to be sent once that host's connection opens
    private val pendingMsgs = LinkedHashMap<String, MutableList<String>>()
    /**
     * Client per host, reused by connect and dropped only by removeSocket.
     */
    private val sockets = LinkedHashMap<String, WebSocketClient>()
    /**
     * Read by mHandler when each event is delivered; a host with no entry has its events dropped.
     */
    private val listeners = LinkedHashMap<String, AlrolixSocketListener>()

    @OptIn(DelicateCoroutinesApi::class)
    fun connect(host: String, listener: AlrolixSocketListener? = null) {
        // Runs on the IO dispatcher, so connect returns before the client exists, and any
        // exception is printed rather than thrown to the caller.
        GlobalScope.launch(Dispatchers.IO) {
            synchronized(WebSocketUtil::class.java) {
                try {
                    var client = sockets[host]
                    if (client == null) {
                        // Each callback captures host, so mHandler can route the event to
                        // whichever listener is registered for that host when it arrives.
                        client = object : WebSocketClient(URI(host)) {
                            override fun onOpen(handshakedata: ServerHandshake?) {
                                val message = mHandler.obtainMessage()
                                message.what = MSG_OPEN
                                val bundle = Bundle()
                                bundle.putString("host", host)
                                message.data = bundle
                                message.sendToTarget()
                                // The queue is taken out under the lock and sent outside it. Each
                                // message goes back through send, which writes it if the socket
                                // reports open and queues it again if not.
                                val pending = synchronized(WebSocketUtil::class.java) { pendingMsgs.remove(host) }
                                pending?.forEach { this@WebSocketUtil.send(host, it) }
                            }

                            override fun onMessage(message: String?) {
                                val m = mHandler.obtainMessage()
                                m.what = MSG_MESSAGE_TEXT
                                val bundle = Bundle()
                                bundle.putString("host", host)
                                bundle.putString("text", message ?: "")
                                m.data = bundle
                                m.sendToTarget()
                            }

                            override fun onError(ex: Exception?) {
                                val m = mHandler.obtainMessage()
                                m.what = MSG_FAILURE
                                val bundle = Bundle()
                                bundle.putString("host", host)
                                // The exception travels as a Serializable; mHandler drops it
                                // unless it reads back as an Exception, so a null ex never reaches
                                // the listener.
                                bundle.putSerializable("exception", ex)
                                m.data = bundle
                                m.sendToTarget()
                            }

                            // Endpoint identification from the library is only applied on API 26+;
                            // below it the host name is checked here, before the handshake sends the token
                            @TargetApi(26)
                            override fun onSetSSLParameters(sslParameters: SSLParameters?) {
                                if (Build.VERSION.SDK_INT >= 26) {
                                    super.onSetSSLParameters(sslParameters)
                                } else {
                                    val sslSocket = socket
                                    if (sslSocket is SSLSocket && !HttpsURLConnection.getDefaultHostnameVerifier().verify(uri.host, sslSocket.session)) {
                                        throw SSLPeerUnverifiedException("Hostname ${uri.host} not verified")
                                    }
                                }
                            }

                            override fun onClose(code: Int, reason: String?, remote: Boolean) {
                                val m = mHandler.obtainMessage()
                                m.what = MSG_CLOSED
                                val bundle = Bundle()
                                bundle.putInt("code", code)
                                bundle.putString("host", host)
                                m.data = bundle
                                m.sendToTarget()
                            }
                        }
                    }
                    // Maps a newly built client; a reused one is already stored under host.
                    if (!sockets.containsValue(client)) {
                        sockets[host] = client
                    }
                    // A null listener keeps any earlier listener for the host, so connect calls
                    // from send and reconnect keep the original one.
                    if (listener != null) {
                        listeners[host] = listener
                    }
                    // A closed client is restarted with reconnect(), a client that is neither open
                    // nor closed is started with connect(), and an open client is left as is.
                    if (client.isClosed) {
                        client.reconnect()
                    } else if (!client.isOpen) {
                        client.connect()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    @OptIn(DelicateCoroutinesApi::class)
    fun destroy(host: String) {
        GlobalScope.launch(Dispatchers.IO) {
            synchronized(WebSocketUtil::class.java) {
                try {
                    // Both entries go inside one locked block, and mHandler needs the same lock to
                    // read listeners. So the close event from this socket finds no listener and is
                    // dropped.
                    if (sockets.containsKey(host)) {
                        removeSocket(host)
                        listeners.remove(host)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Runs on the caller's thread. It drops the old client so connect builds a fresh one, and
     * connects only when the network is available. The listener entry stays, so it keeps receiving
     * events.
     */
    fun reconnect(host: String) {
        synchronized(Companion) {
            try {
                removeSocket(host)
                if (NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
                    connect(host)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /** Drops the host's socket and closes it unless it is closed or closing already. */
    private fun removeSocket(host: String) = synchronized(WebSocketUtil::class.java) {
        // Removed before closing, so a concurrent connect cannot pick up the client that is
        // shutting down. 1000 is the WebSocket normal-closure code.
        sockets.remove(host)?.run {
            if (!isClosed && !isClosing) {
                close(1000, "")
            }
        }
    }

    fun send(host: String, msg: String) {
        try {
            // Checked and queued under one lock, so onOpen cannot drain the queue in between
            val socket = synchronized(WebSocketUtil::class.java) {
                // Only an open socket is returned. A missing, still-connecting or closed one
                // leaves socket null and the message queued.
                sockets[host]?.takeIf { it.isOpen }.also {
                    if (it == null) pendingMsgs.getOrPut(host) { mutableListOf() }.add(msg)
                }
            }
            if (socket != null) {
                socket.send(msg)
            } else {
                // connect builds or restarts the client, and the queued message is sent from its
                // onOpen.
                connect(host)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * One shared instance; SYNCHRONIZED mode makes sure it is built only once across threads.
         */
        val instance: WebSocketUtil by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            WebSocketUtil()
        }

        /**
         * The what codes mHandler uses to tell the four callback kinds apart.
         */
        private const val MSG_OPEN = 0
        private const val MSG_MESSAGE_TEXT = 1
        private const val MSG_FAILURE = 2
        private const val MSG_CLOSED = 3
    }

    /**
     * Bound to the main looper, so listener methods run on the main thread whichever socket thread
     * raised the event.
     */
    private val mHandler = @SuppressLint("HandlerLeak") object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val host = msg.data.getString("host")
            // Looked up at delivery time, so events already posted go to a listener that replaced
            // the old one through connect(host, listener).
            val listener = synchronized(WebSocketUtil::class.java) { listeners[host] }
            when (msg.what) {
                MSG_OPEN -> {
                    listener?.onOpen()
                }
                MSG_MESSAGE_TEXT -> {
                    val text = msg.data.getString("text")
                    if (text != null) {
                        listener?.onMessage(text)
                    }
                }
                MSG_FAILURE -> {
                    val exception = msg.data.getSerializable("exception")
                    val ex = if (exception is Exception) exception else null
                    if (ex != null) {
                        listener?.onFailure(ex)
                    }
                }
                MSG_CLOSED -> {
                    // onClose always stores code, so the default of 0 applies only to a message
                    // without one.
                    val code = msg.data.getInt("code", 0)
                    listener?.onClosed(code)
                }
            }
        }
    }
}
