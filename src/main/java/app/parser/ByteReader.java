/*
 * Pairs a byte check, accepts, with read, which turns accepted bytes into an h0_2.
 */
package app.parser;

import androidx.appcompat.app.h0_2;

import app.decoder.DecodeException;

import java.io.IOException;

public interface ByteReader {
    boolean accepts(final byte[] data);
    
    h0_2 read(final byte[] data) throws IOException, DecodeException;
}
