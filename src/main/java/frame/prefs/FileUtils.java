/*
 * Static file helpers: turning a Uri into a filesystem path, reading a stream into one string,
 * emptying a folder and copying one file to another. getPathFromUri picks its lookup by the Uri's
 * scheme and, on API 19 and later, by whether the Uri is a document Uri. The other helpers work on
 * plain streams and File objects.
 */
package frame.prefs;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import cn.pelderix.meetoftuhao.TextResolver;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class FileUtils {
	/**
	 * The root of external storage with a resolved suffix appended, fixed when the class loads.
	 */
	public static String sdcardPath = Environment.getExternalStorageDirectory()+TextResolver.resolve(  "");
	
	/**
	 * 从Uri获取文件路径
	 */
	public static String getPathFromUri(final Context context, final Uri uri) throws IllegalArgumentException{
		String path = null;
		File sdcard = new File(""+Environment.getExternalStorageDirectory());
		// A null uri, or a scheme that matches neither branch, leaves path null.
		if(uri != null){
				
			if(uri.getScheme().toString().compareTo(TextResolver.resolve(  "")) == 0){
				// Before API 19 the Uri is queried directly and the path is read from a named
				// column.
				if(Build.VERSION.SDK_INT < 19){
			        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);             
					if (cursor != null && cursor.moveToFirst()){
			            int column_index = cursor.getColumnIndexOrThrow(TextResolver.resolve(  ""));        
			            path = (cursor.getString(column_index));
			            // When the storage root starts with a given prefix that the returned path
			            // lacks, that prefix is added so the path has the same form as the storage
			            // root.
			            if(sdcard.getAbsolutePath().startsWith(TextResolver.resolve(  "")) && !path.startsWith(TextResolver.resolve(  ""))){
			            	path = TextResolver.resolve(  "") + path;
			            }
						cursor.close();
			        }
			    }else if(DocumentsContract.isDocumentUri(context, uri)){
			    	String wholeID = DocumentsContract.getDocumentId(uri);          
			    	String id = wholeID.split(TextResolver.resolve(  ""))[1];          
			    	String[] column = { TextResolver.resolve(  "")};          
			    	String sel = TextResolver.resolve(  "");          
			        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, sel, new String[]{ id }, null);         
			        int columnIndex = cursor.getColumnIndex(column[0]);           
			        if (cursor.moveToFirst()) {
			        	path = cursor.getString(columnIndex);         
			        }        
			        cursor.close();

			    }else{
			        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);             
					if (cursor != null && cursor.moveToFirst()){
			            int column_index = cursor.getColumnIndexOrThrow(TextResolver.resolve(  ""));        
			            path = (cursor.getString(column_index));
			            if(sdcard.getAbsolutePath().startsWith(TextResolver.resolve(  "")) && !path.startsWith(TextResolver.resolve(  ""))){
			            	path = TextResolver.resolve(  "") + path;
			            }
						cursor.close();
			        }
			        
			    }
			}else if(uri.getScheme().compareTo(TextResolver.resolve(  "")) == 0){
				// Here the path is the Uri's text with a prefix removed, not a value queried from
				// a resolver.
				path = uri.toString().replace(TextResolver.resolve(  ""), "");
	            if(sdcard.getAbsolutePath().startsWith(TextResolver.resolve(  "")) && !path.startsWith(TextResolver.resolve(  ""))){
	            	path = TextResolver.resolve(  "") + path;
	            }
			}
		}
		return path;
	}


	public static String  readStream(InputStream in) {
		StringBuffer bs = new StringBuffer();
	    Scanner scan = new Scanner(in);
	    while (scan.hasNextLine()) {
	       // Line separators are dropped, so the lines a and b come back as ab.
	       bs.append(""+scan.nextLine());
	    }
	    return bs.toString();
	}
    
	
	/**
	 * 删除文件夹中的文件
	 * @param path 文件夹路径
	 */
	public static void  deleteDir(String path){
		// Only direct children are deleted. A non-empty subdirectory survives, and then the folder
		// itself cannot be deleted either.
		File dir = new File(path);
		if(dir.exists() && dir.isDirectory()){
			File[] flies = dir.listFiles();
			for(File file : flies){
				file.delete();
			}
			dir.delete();
		}
	}
	
	/**
	 * 文件复制
	 */
	public static void copyFile(File source, File dist) throws IOException {
		// Copies in 5 KB chunks and replaces any existing content of dist. An IOException
		// propagates after the streams in finally are closed.
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try {
			in = new BufferedInputStream(new FileInputStream(source));
			out = new BufferedOutputStream(new FileOutputStream(dist));

			byte[] buffer = new byte[1024 * 5];
			int len = 0;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
		} finally {
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
		}
	}
}
