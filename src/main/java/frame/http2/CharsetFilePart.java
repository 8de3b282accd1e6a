/*
 * Builds a commons-httpclient file part with the charset the caller gives, or a TextResolver
 * fallback when none is given, and keeps that value on the instance so getCharSet reports it.
 */
package frame.http2;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.TextResolver;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * MultipartForm 添加文件时使用的带字符集的文件部件
 */
public class CharsetFilePart extends org.apache.commons.httpclient.methods.multipart.FilePart {
    String charset = TextResolver.a("");
    public CharsetFilePart(String name, File file, String charset) throws FileNotFoundException {
        super(name, file);
        // TextUtils.isEmpty covers both null and empty, so either one falls back before the value
        // is stored and applied.
        if (TextUtils.isEmpty(charset)) {
            charset = TextResolver.a("");
        }
        this.charset = charset;
        setCharSet(charset);
    }

    @Override
    public String getCharSet() {
        return charset;
    }
}
