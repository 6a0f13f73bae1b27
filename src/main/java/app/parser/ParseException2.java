/*
 * IOException subclass with message, message-and-cause and cause constructors.
 */
package app.parser;

import app.callback2.ChannelNameCursorFactory;
import app.common.ExceptionMapper;

import java.io.IOException;

public class ParseException2 extends IOException
{
    public static final ExceptionMapper Wrapper;
    
    public ParseException2(final String s) {
        super(s);
    }
    
    public ParseException2(final String s, final Throwable t) {
        super(s, t);
    }
    
    public ParseException2(final Throwable t) {
        super(t);
    }
    
    static {
        // Built once at class load as a ChannelNameCursorFactory with argument 0 and shared
        // through Wrapper.
        Wrapper = new ChannelNameCursorFactory(0);
    }
}
