/*
 * Exposes a SeekableStream through the pdf RandomAccessChildProvider interface, wrapping stream
 * failures in IOException. Writability is decided once from whether the stream is a
 * WritableFileStream; a read-only provider rejects writes, builds children and independent input
 * streams from duplicates, and never deletes on close. A writable provider creates each child as a
 * new file next to the source, named with a process-wide counter, and opens independent readers by
 * reopening the source path. Children are providers themselves and can delete their own file.
 */
package garrarel.pdf.splitter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import ji.io.FileStream;
import ji.io.FileUtil;
import ji.io.SeekableStream;
import ji.io.StreamFactory;
import ji.io.WritableFileStream;

import pdf.io.RandomAccessChild;
import pdf.io.RandomAccessChildProvider;
import pdf.io.RandomAccessFileInputStream;

import startji.util.PathUtil;

/**
 * Provides random access to a SeekableStream and a means to create child
 * random access files. The source may be read-only; in that case writing
 * and deleting children throw UnsupportedOperationException, and children
 * are duplicates of the source.
 */
public class SplitRandomAccessProvider
	implements
		RandomAccessChildProvider
{
	private final String path;
	protected final SeekableStream source;
	private final boolean deleteOnClose;
	/**
	 * Each provider has its own lock; children and independent readers get fresh ones.
	 */
	private Lock writeLock = new ReentrantLock();
	private final boolean readOnly;
	/**
	 * 
	 * @param source
	 *            the underlying stream
	 * @param path
	 *            path (or name) to the source
	 */
	public SplitRandomAccessProvider(SeekableStream source, String path)
		{
		this(source, path, false);
	}
	public SplitRandomAccessProvider(SeekableStream source, String path, boolean deleteOnClose)
		{
		this.source = source;
		this.path = path;
		readOnly = !( source instanceof WritableFileStream );
		if (!readOnly)
			{
			this.deleteOnClose = deleteOnClose;
		}
		else
			{
			// we can't delete a read-only file
			this.deleteOnClose = false;
		}
	}
	
	public void close() throws IOException
		{
		try
			{
			if (source != null)
				{
				source.close();
				source.dispose();
			}
			if (deleteOnClose)
				{
				// The cast holds because deleteOnClose can be true only when the source is a
				// WritableFileStream.
				WritableFileStream stream = (WritableFileStream) source;
				FileUtil.deleteFile(stream.getPath(), path);
			}
		}
		catch (Exception e)
			{
			throw new IOException(e);
		}
	}
	public void write(int b) throws IOException
		{
		// The check sits outside the try, so the unchecked UnsupportedOperationException reaches
		// the caller unwrapped; the array write does the same.
		if (readOnly)
			{
			throw new UnsupportedOperationException();
		}
		try
			{
			WritableFileStream out = (WritableFileStream) source;
			out.writeByte(b);
		}
		catch (Exception e)
			{
			throw new IOException(e);
		}
	}
	public long getFilePointer() throws IOException
		{
		try
			{
			return source.getFilePointer();
		}
		catch (Exception e)
			{
			throw new IOException(e);
		}
	}
	public long length() throws IOException
		{
		try
			{
			return source.length();
		}
		catch (Exception e)
			{
			throw new IOException(e);
		}
	}
	public int read() throws IOException
		{
		try
			{
			return source.read();
		}
		catch (Exception e)
			{
			throw new IOException(e);
		}
	}
	public int read(byte[] b, int off, int len) throws IOException
		{
		try
			{
			return source.read(b, off, len);
		}
		catch (Exception e)
			{
			throw new IOException(e);
		}
	}
	public void seek(long pos) throws IOException
		{
		try
			{
			source.seek(pos);
		}
		catch (Exception e)
			{
			throw new IOException(e);
		}
	}
	public void write(byte[] b, int off, int len) throws IOException
		{
		if (readOnly)
			{
			throw new UnsupportedOperationException();
		}
		try
			{
			WritableFileStream out = (WritableFileStream) source;
			out.writeBytes(b, off, len);
		}
		catch (Exception e)
			{
			throw new IOException(e);
		}
	}
	public RandomAccessChild createChild() throws IOException
		{
		// A read-only child reads through a duplicate of the source and keeps the parent's path
		// name.
		if (readOnly)
			return new Child(source.duplicate(), path);
		try
			{
			WritableFileStream out = (WritableFileStream) source;
			String fullPath = out.getPath();
			File file = new File(fullPath);
			// The child file sits beside the source, always joined with a backslash, drops the
			// first two characters of its name and keeps its extension: abdoc.pdf with id 3 gives
			// doc.pdf.child.3.pdf. A name shorter than two characters ends up as an IOException.
			String childPath =
				file.getParent()
					+ '\\'
					+ file.getName().substring(2)
					+ ".child."
					+ nextChildId()
					+ '.'
					+ PathUtil.getExtension(fullPath);
			FileStream impl = StreamFactory.getInstance().openStream(childPath, true, false, 0, path);
			return new Child(impl, path);
		}
		catch (IOException ex)
			{
			throw ex;
		}
		catch (Exception e)
			{
			throw new IOException(e);
		}
	}
	private static long nextChildId = 0;
	/**
	 * Shared by every provider in the JVM; after Long.MAX_VALUE is handed out the counter restarts
	 * at 0.
	 */
	private static synchronized long nextChildId()
		{
		long value = nextChildId++;
		if (value == Long.MAX_VALUE)
			{
			nextChildId = 0;
		}
		return value;
	}
	public Lock getWriteLock() throws IOException
		{
		return writeLock;
	}
	/**
	 * The reader gets its own stream: a duplicate when read-only, or the source path reopened
	 * through the factory when writable.
	 */
	public InputStream createIndependentInputStream(
		long offset,
		long maxLength)
		throws IOException
		{
		try
			{
			SeekableStream stream;
			if (readOnly)
				stream = source.duplicate();
			else
				{
				WritableFileStream out = (WritableFileStream) source;
				String fullPath = out.getPath();
				stream = StreamFactory.getInstance().openStream(fullPath, false, false, 0, path);			
			}
			// The two-argument constructor sets deleteOnClose to false, so closing the reader
			// never deletes the file.
			SplitRandomAccessProvider provider = new SplitRandomAccessProvider(stream, path);
			return new RandomAccessFileInputStream(provider, offset, maxLength)
				{
				public void close() throws IOException
					{
					closeRAF();
				}
			};
		}
		catch (Exception e)
			{
			// IOExceptions pass through as they are; anything else is wrapped.
			if (e instanceof IOException)
				throw (IOException) e;
			throw new IOException(e);
		}
	}
	private class Child
		extends
		SplitRandomAccessProvider
		implements
			RandomAccessChild
		{
		public Child(SeekableStream stream, String path)
			{
			super(stream, path);
		}
		public void delete() throws IOException
			{
			// readOnly and path here are the enclosing provider's fields, since private fields are
			// not inherited; a child of a read-only provider therefore always refuses delete.
			if (readOnly)
				{
				throw new UnsupportedOperationException();
			}
			try
				{
				WritableFileStream out = (WritableFileStream) super.source;
				// The path is read before closing, and the stream is disposed only after the file
				// is deleted.
				String fullPath = out.getPath();
				
				super.source.close();
				FileUtil.deleteFile(fullPath, path);
				super.source.dispose();
			}
			catch (IOException ex)
				{
				throw ex;
			}
			catch (Exception e)
				{
				throw new IOException(e);
			}
		}
	}
}
