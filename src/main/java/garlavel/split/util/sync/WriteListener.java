/*
 * Callback told how much has been written so far.
 */
package garlavel.split.util.sync;

public interface WriteListener {

	public void registerWrite(long bytesWritten);
	
}
