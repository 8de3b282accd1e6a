/*
 * Collects multipart file parts in a list. addFile appends a CharsetFilePart that uses the
 * fallback charset, while createPart only builds a part with a caller-chosen charset and adds
 * nothing.
 */
package frame.http2;

import cn.pelderix.meetoftuhao.TextResolver;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * 多部件表单中的文件部件集合
 */
public class MultipartForm {
	private ArrayList<org.apache.commons.httpclient.methods.multipart.Part> parts = new ArrayList<org.apache.commons.httpclient.methods.multipart.Part>();

	/**
	 * A FileNotFoundException from the part constructor is thrown before anything is appended, so
	 * a failed call leaves the list unchanged.
	 */
	public void addFile(String name, File file) throws FileNotFoundException {
		CharsetFilePart part = new CharsetFilePart(name, file, TextResolver.a(""));
		parts.add(part);
	}

	/**
	 * 获取已添加的文件部件
	 */
	public List<org.apache.commons.httpclient.methods.multipart.Part> getParts() {
		// Returns the backing list itself, so callers can alter the stored parts.
		return this.parts;
	}

	/**
	 * 创建一个带字符集的文件部件
	 */
	public static org.apache.commons.httpclient.methods.multipart.Part createPart(String partName, File file, String charset) throws FileNotFoundException {
		return new CharsetFilePart(partName, file, charset);
	}

}
