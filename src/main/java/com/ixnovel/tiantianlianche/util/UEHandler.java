/*
 * Turns a thread's uncaught exception into a text report holding the thread's name, id and state
 * plus its stack trace, writes that report to the Android error log, then kills the app's own
 * process.
 */
package com.ixnovel.tiantianlianche.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

public class UEHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "===UEHandler===";

	private static final int FREE_SIZE = 1048576; // 1M

	private File fileErrorLog;

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		ByteArrayOutputStream baos = null;
		PrintStream ps = null;
		String errorLog = null;
		try {
			baos = new ByteArrayOutputStream();
			ps = new PrintStream(baos);
			// Writing the trace through a PrintStream into an in-memory buffer captures it as
			// bytes instead of printing it.
			ex.printStackTrace(ps);
			byte[] data = baos.toByteArray();
			errorLog = new String(data);

		} catch (Exception e) {
			Log.e(TAG, e.toString());
		} finally {
			try {
				if (ps != null) {
					ps.close();
				}
				if (baos != null) {
					baos.close();
				}

			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
		}
		long threadId = thread.getId();
		StringBuffer buffer = new StringBuffer();
		buffer.append(
				"Thread.getName()=" + thread.getName() + " id=" + threadId + " state=" + thread.getState());
		// If capturing the trace failed, errorLog is still null, and string concatenation appends
		// the text null.
		buffer.append("\n" + errorLog);
		buffer.append("Error[\n" + errorLog + "]");
		write2ErrorLog(buffer.toString());
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	private void write2ErrorLog(String errorLog) {
		Log.e(TAG, "write2ErrorLog: " + errorLog);
	}

}
