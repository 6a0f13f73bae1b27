/*
 * Builds the pipeline for each connection. The codec turns bytes into HTTP messages, and the
 * aggregator joins them into one FullHttpRequest for HttpRequestHandler. The handler must
 * therefore come after the aggregator.
 */
package app.api;

import io.netty.channel.ChannelInitializer;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.stream.ChunkedWriteHandler;

public final class HttpServerInitializer extends ChannelInitializer<SocketChannel> {
    @Override
    public void initChannel(SocketChannel ch) {
        ch.pipeline().addLast(new HttpServerCodec());
        ch.pipeline().addLast(new ChunkedWriteHandler());
        // 增加文件上传的大小限制，例如 2GB
        ch.pipeline().addLast(new HttpObjectAggregator(Integer.MAX_VALUE));
        ch.pipeline().addLast(new HttpRequestHandler());
    }
}
