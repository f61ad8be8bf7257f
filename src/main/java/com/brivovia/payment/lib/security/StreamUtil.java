package com.brivovia.payment.lib.security;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class StreamUtil {
	/**
	 * The default buffer size to use.
	 */
	private static final int DEFAULT_BUFFER_SIZE = 1024 * 8;

	/**
	 * Output data from an {@link java.io.InputStream} to an {@link java.io.OutputStream}
	 * using default buffer.
	 * 
	 * @param in  the input stream
	 * @param out the output stream
	 * @throws IOException
	 */
	public static void io(InputStream in, OutputStream out) throws IOException {
		io(in, out, -1);
	}
	
	/**
	 * Output data from an {@link java.io.InputStream} to an {@link java.io.OutputStream}.
	 * 
	 * @param in         the input stream
	 * @param out        the output stream
	 * @param bufferSize the buffer size to use
	 * @throws IOException
	 */
	public static void io(InputStream in, OutputStream out, int bufferSize) throws IOException {
		// -1 selects the default 8192 bytes; any other value is used as given, and zero or a
		// negative size other than -1 fails or never advances.
		bufferSize = (bufferSize == -1) ? DEFAULT_BUFFER_SIZE : bufferSize;
		
		byte[] buffer = new byte[bufferSize];
		int count;
		
		// read returns -1 only at end of stream, so a zero-byte read keeps looping. Neither stream
		// is closed or flushed here.
		while ((count = in.read(buffer)) >= 0) {
			out.write(buffer, 0, count);
		}
	}
	
	/**
	 * Output data from an {@link java.io.Reader} to an {@link java.io.Writer}
	 * using default buffer.
	 * 
	 * @param in  the input {@code Reader}
	 * @param out the output {@code Writer}
	 * @throws IOException
	 */
	public static void io(Reader in, Writer out) throws IOException {
		io(in, out, -1);
	}
	
	/**
	 * Output data from an {@link java.io.Reader} to an {@link java.io.Writer}.
	 * 
	 * @param in         the input {@code Reader}
	 * @param out        the output {@code Writer}
	 * @param bufferSize the buffer size to use
	 * @throws IOException
	 */
	public static void io(Reader in, Writer out, int bufferSize) throws IOException {
		// -1 selects 4096 chars, half the byte default, since each char is two bytes.
		bufferSize = (bufferSize == -1) ? (DEFAULT_BUFFER_SIZE >> 1) : bufferSize;
		
		char[] buffer = new char[bufferSize];
		int count;
		
		// Copies until end of input; closing and flushing stay with the caller.
		while ((count = in.read(buffer)) >= 0) {
			out.write(buffer, 0, count);
		}
	}
	
	/**
	 * Closes the stream, ignoring null and any IOException.
	 */
	public static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static OutputStream synchronizedOutputStream(OutputStream out) {
		return new SynchronizedOutputStream(out);
	}
	
	public static OutputStream synchronizedOutputStream(OutputStream out, Object lock) {
		return new SynchronizedOutputStream(out, lock);
	}
	
	/**
	 * A synchronized OutputStream implementation.
	 */
	private static class SynchronizedOutputStream extends OutputStream {
		private OutputStream out;
		private Object lock;
		
		/**
		 * With no explicit lock the wrapped stream itself is the monitor, so other code
		 * synchronizing on that stream is serialized with these writes.
		 */
		SynchronizedOutputStream(OutputStream out) {
			this(out, out);
		}
		
		SynchronizedOutputStream(OutputStream out, Object lock) {
			this.out  = out;
			this.lock = lock;
		}
		
		public void write(int b) throws IOException {
			// Every call takes the same lock, so whole writes from different threads never
			// interleave within a single call.
			synchronized (lock) {
				out.write(b);
			}
		}
		
		public void write(byte[] b) throws IOException {
			synchronized (lock) {
				out.write(b);
			}
		}
		
		public void write(byte[] b, int off, int len) throws IOException {
			synchronized (lock) {
				out.write(b, off, len);
			}
		}
		
		public void flush() throws IOException {
			synchronized (lock) {
				out.flush();
			}
		}
		
		public void close() throws IOException {
			synchronized (lock) {
				out.close();
			}
		}
	}
	
	/**
	 * Retrieves the contents of the specified {@link InputStream} as a string
	 * using the platform's default charset.
	 * 
	 * @param in the {@code InputStream} whose contents are to be returned
	 * @return a string representation of the specified stream's contents
	 * @throws IOException
	 */
	public static String readText(InputStream in) throws IOException {
		return readText(in, null, -1);
	}
	
	/**
	 * Retrieves the contents of the specified {@link InputStream} as a string
	 * using the given charset.
	 * 
	 * @param in     the {@code InputStream} whose contents are to be returned
	 * @param locale charset name, or {@code null} for the default charset
	 * @return a string representation of the specified stream's contents
	 * @throws IOException
	 */
	public static String readText(InputStream in, String locale)
			throws IOException {
		return readText(in, locale, -1);
	}
	
	/**
	 * Retrieves the contents of the specified {@link InputStream} as a string
	 * using the given charset.
	 * 
	 * @param in         the {@code InputStream} whose contents are to be returned
	 * @param locale     charset name, or {@code null} for the default charset
	 * @param bufferSize the buffer size to use
	 * @return a string representation of the specified stream's contents
	 * @throws IOException
	 */
	public static String readText(InputStream in, String locale, int bufferSize)
			throws IOException {
		// A null charset name means the platform default charset; an unknown name throws
		// UnsupportedEncodingException.
		Reader reader = (locale == null)
				? new InputStreamReader(in)
				: new InputStreamReader(in, locale);
		
		return readText(reader, bufferSize);
	}
	
	/**
	 * Retrieves the contents of the specified {@link Reader} as a string.
	 * 
	 * @param in the {@code Reader} whose contents are to be returned
	 * @return a string representation of the reader's contents
	 * @throws IOException
	 */
	public static String readText(Reader in) throws IOException {
		return readText(in, -1);
	}
	
	/**
	 * Retrieves the contents of the specified {@link Reader} as a string.
	 * 
	 * @param in         the {@code Reader} whose contents are to be returned
	 * @param bufferSize the buffer size to use
	 * @return a string representation of the reader's contents
	 * @throws IOException
	 */
	public static String readText(Reader in, int bufferSize) throws IOException {
		// Reads everything into memory; the reader is not closed.
		StringWriter out = new StringWriter();
		io(in, out, bufferSize);
		return out.toString();
	}
}
