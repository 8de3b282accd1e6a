/*
 * Receives progress as an int; its unit and range are set by whoever reports it.
 */
package frame.http;

public interface ProgressListener {
    void onProgress(int progress);
}
