/*
 * Wraps a multipart request body so that the bytes written while it is sent are counted and
 * reported. writeRequest puts a counting stream between the superclass's writer and the real
 * output. Every write reports the running byte total to the callback given at construction.
 */
package frame.http;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.params.HttpMethodParams;

/**
 * 带上传进度回调的多部件请求体
 */
public class UploadEntity extends MultipartRequestEntity {

	public interface ProgressCallback {
		void onProgress(long progress);
	}

	private final ProgressCallback callback;

	public UploadEntity(Part[] parts, HttpMethodParams params, ProgressCallback callback) {
		super(parts, params);
		this.callback = callback;
	}

	@Override
	public void writeRequest(OutputStream out) throws IOException {
		// Both write overloads go straight to the wrapped stream. Overriding the array form stops
		// FilterOutputStream from splitting it into single-byte writes. The count is cumulative,
		// so two writes of 4096 bytes report 4096 and then 8192.
		super.writeRequest(new FilterOutputStream(out) {
			long written = 0;

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				out.write(b, off, len);
				written += len;
				callback.onProgress(written);
			}

			@Override
			public void write(int b) throws IOException {
				out.write(b);
				written++;
				callback.onProgress(written);
			}
		});
	}
}
