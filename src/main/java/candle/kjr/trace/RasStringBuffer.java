package candle.kjr.trace;

import com.objectspace.jgl.Queue;

/**
 * A pooled string buffer for building trace text: get one with make(),
 * give it back with release().
 */
public class RasStringBuffer
{
    // a buffer pool to reduce new(s)
    static Queue bufferPool = new Queue();

    /**
     * setLength(0) does not shrink the buffer, so a pooled buffer keeps any capacity it grew
     * beyond 80.
     */
    private StringBuffer _buffer = new StringBuffer(80);

    /**
     * Gets an empty buffer from the pool, or a new one when the pool is empty.
     */
    public static RasStringBuffer make()
    {
        synchronized (bufferPool)
        {
            // A null from pop is taken to mean the pool is empty.
            RasStringBuffer buffer = (RasStringBuffer) bufferPool.pop();
            return buffer != null ? buffer : new RasStringBuffer();
        }
    }

    /**
     * Empties a buffer and returns it to the pool.
     */
    public static void release(RasStringBuffer buffer)
    {
        // Cleared before pooling so make always hands out an empty buffer. The caller must not use
        // the buffer after release, and releasing it twice pools it twice.
        buffer._buffer.setLength(0);
        synchronized (bufferPool)
        {
            bufferPool.push(buffer);
        }
    }

    /** Appends the text of a string, number or character. */
    public RasStringBuffer append(Object value)
    {
        _buffer.append(value);
        return this;
    }

    public String toString()
    {
        return _buffer.toString();
    }
}
