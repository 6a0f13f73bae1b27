package app.io;

/** The sink that StreamWriterCallback writes a value to. */
public interface OutputSink {
}
