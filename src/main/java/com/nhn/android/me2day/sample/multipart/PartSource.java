package com.nhn.android.me2day.sample.multipart;

import java.io.IOException;
import java.io.InputStream;

/**
 * multipart source로 되질 수 있는 조건을 명시한다.
 */
public interface PartSource {

    /**
     * Gets the length of the source.
     *
     * @return the content length
     */
    public long getLength();

    /**
     * Gets the name of the source.
     *
     * @return the file name
     */
    public String getFileName();

    /**
     * Creates a new input stream for reading the source.
     *
     * @return an input stream of the source
     * @throws IOException if the stream cannot be created
     */
    public InputStream createInputStream() throws IOException;

}
