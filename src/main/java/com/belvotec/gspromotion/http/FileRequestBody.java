/*
 * Streams a file as an OkHttp request body in 2048-byte chunks and reports progress to a listener
 * on the main thread. writeTo copies the file into the sink and posts the running byte count after
 * each chunk. It then posts onFinish on success, or posts onError and rethrows on failure. Every
 * callback goes through a main-looper Handler, so listener methods run on the UI thread after each
 * post, not inline with the write.
 */
package com.belvotec.gspromotion.http;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class FileRequestBody extends RequestBody {
	private final static int DEFAULT_BUFFER_SIZE = 2048;
	private File mFile;
	private UploadCallbacks mListener;

	public FileRequestBody(File file, UploadCallbacks listener) {
		mFile = file;
		mListener = listener;
	}

	@Override
	public MediaType contentType() {
		// The media type is fixed and does not depend on the file's contents.
		return MediaType.parse("multipart/form-data");
	}

	@Override
	public void writeTo(BufferedSink sink) throws IOException {
		long fileLength = mFile.length();
		byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
		FileInputStream inputStream = new FileInputStream(mFile);
		long uploadedBytes = 0;

		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new ProgressUpdater(uploadedBytes));
		// A failure while reading or writing posts onError instead of onFinish and fails the
		// request; the input stream is closed either way.
		try {
			int read;
			while ((read = inputStream.read(buffer)) != -1) {
				uploadedBytes += read;
				sink.write(buffer, 0, read);
				// Each post carries the running total at that moment; a 5000-byte file yields
				// updates of 0, 2048, 4096 and 5000.
				handler.post(new ProgressUpdater(uploadedBytes));
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					mListener.onFinish();
				}
			});
		} catch (Exception ex) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					mListener.onError();
				}
			});
			throw ex;
		} finally {
			inputStream.close();
		}
	}

	/**
	 * Copies the count when posted, because uploadedBytes keeps growing while queued runnables
	 * wait for the main thread.
	 */
	private class ProgressUpdater implements Runnable {
		private long mUploaded;

		public ProgressUpdater(long uploaded) {
			mUploaded = uploaded;
		}

		@Override
		public void run() {
			mListener.onUploadedUpdate(mUploaded);
		}
	}

	public interface UploadCallbacks {
		void onUploadedUpdate(long uploadedBytes);
		void onFinish();
		void onError();
	}
}
