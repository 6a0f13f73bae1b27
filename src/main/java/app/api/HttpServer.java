/*
 * Runs a Netty HTTP server on the given port. start2 creates boss and worker loop groups, binds,
 * and then blocks the calling thread until the server channel closes, shutting both groups down on
 * exit or failure. onComplete returns the port whatever the mode.
 */
package app.api;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;

import java.net.InetSocketAddress;

public final class HttpServer {
    public final int port, mode;

    public HttpServer(int port, int mode) {
        this.mode = mode;
        this.port = port;
    }

    /**
     * No branch of the switch changes anything, so the result is port for every mode.
     */
    public int onComplete() {
        switch (mode) {
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
        }
        return port;
    }

    public void start2() throws InterruptedException {
        // Four event-loop threads are used for accepting connections and four for serving them.
        EventLoopGroup bossGroup = new NioEventLoopGroup(4);
        EventLoopGroup workerGroup = new NioEventLoopGroup(4);
        try {
            ServerBootstrap bootstrap = new ServerBootstrap();
            bootstrap.group(bossGroup, workerGroup)
                .channel(NioServerSocketChannel.class)
                .option(ChannelOption.SO_BACKLOG, 1024 * 1024)
                .childOption(ChannelOption.SO_RCVBUF, 1024 * 1024)
                .localAddress(new InetSocketAddress(port))
                .childHandler(new HttpServerInitializer())
                .childOption(ChannelOption.SO_KEEPALIVE, true);
            // If binding fails, for example because the port is in use, the exception propagates
            // and the finally block still shuts both groups down.
            ChannelFuture channelFuture = bootstrap.bind().sync();
            // This call returns only after the server channel has closed.
            channelFuture.channel().closeFuture().sync();
        } finally {
            workerGroup.shutdownGracefully();
            bossGroup.shutdownGracefully();
        }
    }
}
