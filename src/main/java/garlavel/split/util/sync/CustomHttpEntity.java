package garlavel.split.util.sync;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * Wraps a response entity so that writing it out reports the bytes written so far to a
 * WriteListener, which drives the download progress.
 */
public class CustomHttpEntity extends HttpEntityWrapper {

	private WriteListener writeListener;

	public CustomHttpEntity(final HttpEntity wrappedEntity) {
		super(wrappedEntity);
	}

	/**
	 * @param writeListener told the running byte count after every write; may be null
	 */
	public void setWriteListener(final WriteListener writeListener) {
		this.writeListener = writeListener;
	}

	/* (non-Javadoc)
	 * @see org.apache.http.entity.HttpEntityWrapper#writeTo(java.io.OutputStream)
	 */
	@Override
	public void writeTo(final OutputStream outstream) throws IOException {
		super.writeTo(new CountingOutputStream(outstream));
	}

	/**
	 * Passes every write through and reports the total written after it.
	 */
	private class CountingOutputStream extends FilterOutputStream {

		private long bytesWritten = 0;

		CountingOutputStream(final OutputStream out) {
			super(out);
		}

		@Override
		public void write(final int b) throws IOException {
			out.write(b);
			registerWrite(1);
		}

		@Override
		public void write(final byte[] b, final int off, final int len) throws IOException {
			out.write(b, off, len);
			registerWrite(len);
		}

		private void registerWrite(final int count) {
			bytesWritten += count;
			if (writeListener != null) {
				writeListener.registerWrite(bytesWritten);
			}
		}
	}

}
