/*
 * Drives one socket channel through a pipeline of handler contexts linked between fixed head and
 * tail contexts. connect runs on the event loop. It rejects a second attempt while one is pending,
 * applies options and runs the initializer. It then asks the outbound handler nearest tail to
 * connect, and either completes at once or parks the future and schedules a timeout. disconnect
 * calls finishConnect and settles that parked future. Inbound events go to the first inbound
 * handler after head, while writes and close requests start from tail.
 */
package com.netease.nimlib.socket.connect;

import android.os.SystemClock;
import android.util.SparseArray;

import com.netease.nimlib.net.socket.channel.ChannelHandler;
import com.netease.nimlib.net.socket.channel.EventLoop;
import com.netease.nimlib.net.socket.channel.FansListPresenter;
import com.netease.nimlib.net.socket.util.ChannelUtil;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;

public final class SocketConnector {
    private SubscribeListContract channel;
    private HeadContext head;
    private TailContext tail;
    /**
     * Non-null only while a connect is waiting to finish; it blocks new connect calls until
     * completePending or disconnect clears it.
     */
    private SocketFuture connectFuture;
    /**
     * Only one timeout is kept; a new connect cancels the old one, and disconnect and onClosed
     * cancel and clear it.
     */
    private TimeoutTask timeoutTask;
    private EventLoop executor;

    public SocketConnector(SubscribeListContract channel, EventLoop executor) {
        this.channel = channel;
        this.executor = executor;
        this.head = new HeadContext(this);
        this.tail = new TailContext(this);
        // An empty pipeline links head straight to tail, so every added handler sits between the
        // two.
        this.head.next = this.tail;
        this.tail.prev = this.head;
    }

    public final SubscribeListContract getChannel() {
        return this.channel;
    }

    /**
     * Inserts just before tail, keeping handlers in the order added: adding A then B gives head,
     * A, B, tail.
     */
    public final void addHandler(ChannelHandler handler) {
        HandlerContext hCtx = new DefaultHandlerContext(this, handler);
        handler.setContext(hCtx);
        hCtx.next = this.tail;
        hCtx.prev = this.tail.prev;
        this.tail.prev.next = hCtx;
        this.tail.prev = hCtx;
    }

    /**
     * The work is queued on the executor, so the returned future is completed later: there at
     * once, by disconnect() for a pending connect, or with a failure.
     */
    public final SocketFuture connect(final String host, final int port, final SparseArray<Object> conf, final ConnectInitializer callback, final long timeout) {
        final SocketFuture future = new SocketFuture(this.channel);
        this.executor.execute(new Runnable() {
            @Override
            public final void run() {
                // Marks the future failed and returns, so none of the later steps run for this
                // call.
                if (SocketConnector.this.connectFuture != null) {
                    future.setFailure(new ConnectStateException("Already in connection progress"));
                    return;
                }
                try {
                    // If options or the initializer throw, the channel is closed and the error
                    // goes to the future.
                    SocketConnector.this.channel.applyOptions(conf);
                    callback.initialize(SocketConnector.this);
                } catch (Throwable t) {
                    SocketConnector.this.channel.close();
                    future.setFailure(t);
                    return;
                }
                InetSocketAddress address = new InetSocketAddress(host, port);
                HandlerContext ctx = SocketConnector.this.tail.prevOutboundContext();
                if (ctx != null) {
                    try {
                        FansListPresenter handler = (FansListPresenter) ctx.handler();
                        // True is treated as already connected; false leaves the future pending
                        // until disconnect() settles it.
                        if (handler.connect(address)) {
                            SocketConnector.this.enableReadInterest();
                            future.setSuccess();
                        } else {
                            SocketConnector.this.connectFuture = future;
                            if (SocketConnector.this.timeoutTask != null) {
                                SocketConnector.this.timeoutTask.cancel();
                            }
                            // The deadline is an elapsedRealtime value, so a timeout of 3000 at
                            // 10000 ms gives 13000.
                            SocketConnector.this.timeoutTask = new ConnectTimeoutTask(SocketConnector.this, SystemClock.elapsedRealtime() + timeout);
                            SocketConnector.this.executor.schedule(SocketConnector.this.timeoutTask);
                        }
                    } catch (Exception e) {
                        future.setFailure(e);
                    }
                }
            }
        });
        return future;
    }

    private void enableReadInterest() {
        try {
            SelectionKey key = this.channel.selectionKey();
            if (key.isValid()) {
                int ops = key.interestOps();
                // 1 is SelectionKey.OP_READ
                if ((ops & 1) == 0) {
                    // ORing keeps the other interest bits: ops 8 becomes 9.
                    key.interestOps(1 | ops);
                }
            }
        } catch (final Exception e) {
            // The error is passed to the pipeline in a later executor task, while the channel is
            // closed immediately.
            this.executor.execute(new Runnable() {
                @Override
                public final void run() {
                    SocketConnector.this.head.fireExceptionCaught(e);
                }
            });
            this.channel.close();
        }
    }

    /**
     * A finishConnect that returns without throwing succeeds the pending future and enables
     * reading if the socket is connected. A finishConnect that throws fails it. Either way, the
     * finally block drops the timeout and the pending future.
     */
    public final void disconnect() {
        try {
            this.channel.socket().finishConnect();
            completePending(null);
            if (this.channel.socket().isConnected()) {
                enableReadInterest();
            }
        } catch (Throwable t) {
            completePending(t);
        } finally {
            if (this.timeoutTask != null) {
                this.timeoutTask.cancel();
                this.timeoutTask = null;
            }
            this.connectFuture = null;
        }
    }

    public final void ping() {
        if (this.executor.inEventLoop()) {
            // On the loop thread the close runs directly; otherwise it is queued, and in both
            // cases the new future is not returned.
            this.tail.outboundHandler().close(new SocketFuture(this.channel));
        } else {
            ChannelUtil.safeExecute(this.executor, new Runnable() {
                @Override
                public final void run() {
                    SocketConnector.this.tail.outboundHandler().close(new SocketFuture(SocketConnector.this.channel));
                }
            });
        }
    }

    public final void fireError(Throwable t) {
        this.head.fireExceptionCaught(t);
    }

    /**
     * Always queued, even from the loop thread, so the caller gets the future before the write is
     * attempted.
     */
    public final SocketFuture write(Object msg) {
        SocketFuture future = new SocketFuture(this.channel);
        ChannelUtil.safeExecute(this.executor, new WriteTask(this.tail, msg, future));
        return future;
    }

    public final EventLoop getExecutor() {
        return this.executor;
    }

    final void onRead(ByteBuffer buf) {
        // Only the first inbound handler after head is called here, the same for reads, connects
        // and closes.
        HandlerContext ctx = this.head.nextInboundContext();
        if (ctx != null) {
            ((com.netease.nimlib.net.socket.channel.InboundHandler) ctx.handler()).onRead(buf);
        }
    }

    final void onConnected() {
        HandlerContext ctx = this.head.nextInboundContext();
        if (ctx != null) {
            ((com.netease.nimlib.net.socket.channel.InboundHandler) ctx.handler()).channelActive();
        }
    }

    final void onClosed() {
        HandlerContext ctx = this.head.nextInboundContext();
        if (ctx != null) {
            ((com.netease.nimlib.net.socket.channel.InboundHandler) ctx.handler()).channelInactive();
        }
        if (this.timeoutTask != null) {
            this.timeoutTask.cancel();
            this.timeoutTask = null;
        }
    }

    /**
     * The future is taken and cleared before it is completed, so a repeated call finds null and
     * does nothing; a null t means success.
     */
    final void completePending(Throwable t) {
        SocketFuture future = this.connectFuture;
        this.connectFuture = null;
        if (future == null) {
            return;
        }
        if (t != null) {
            future.setFailure(t);
        } else {
            future.setSuccess();
        }
    }

    /**
     * Carries one write onto the executor from the given context; the finally block nulls its
     * fields after the single run so the message is not retained.
     */
    private final class WriteTask implements Runnable {
        private HandlerContext context;
        private Object msg;
        private SocketFuture future;

        public WriteTask(HandlerContext handlerCtx, Object msg, SocketFuture future) {
            this.context = handlerCtx;
            this.msg = msg;
            this.future = future;
        }

        @Override
        public final void run() {
            try {
                HandlerContext ctx = this.context;
                Object msg = this.msg;
                SocketFuture future = this.future;
                // Writes only on a connected socket; otherwise the future fails with a
                // not-connected error.
                if (SocketConnector.this.channel.socket().isConnected()) {
                    FansListPresenter handler = ctx.outboundHandler();
                    if (handler != null) {
                        handler.write(msg, future);
                        return;
                    }
                    return;
                }
                future.setFailure(ChannelUtil.notConnectedException(SocketConnector.this.channel));
            } finally {
                this.context = null;
                this.msg = null;
                this.future = null;
            }
        }
    }
}
