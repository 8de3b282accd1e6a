/*
 * Runs one external command on the calling thread and fills in the task it was given. execute
 * joins the task's program, options and arguments into one command line, copies each
 * standard-output line into the task's output buffer, and takes a result from marked lines through
 * extractValue. It then sets success from the exit status and returns the same task.
 */
package cn.pelderix.meetoftuhao.utils.shell;

import cn.pelderix.meetoftuhao.TextResolver;

import frame.prefs.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Shell执行器
 *	@note 执行线程为当前线程，请自行处理线程
 * 
 */
public class ShellExecutor {
	private static final String logTag=TextResolver.resolve("");
	/** 
	 * 执行外部命令 
	 * @note 执行线程为当前线程，请自行处理线程
	 * @param task  要执行的命令任务
	 * @return 写入了输出和执行结果的同一任务
	 */
	public static  CommandTask execute(CommandTask task){
		Process p = null;
		BufferedReader reader = null;
		// Runtime.exec(String) splits this string on whitespace, so an argument containing spaces
		// reaches the program as several arguments.
		String command=TextResolver.resolve("")+task.getProgram()+TextResolver.resolve("")+task.getOptions()+ " "+task.getArguments();
		try {
			p = Runtime.getRuntime().exec(command);
			if(p==null)
			{
				Logger.error(logTag,TextResolver.resolve(""));
				appendLine(task.getOutput(),TextResolver.resolve(""));
				task.setResult(null);
				task.setSuccess(false);
				// 进程未启动时不输出最终的结果日志
				return task;
			}else{
				reader=new BufferedReader(new InputStreamReader(p.getInputStream()));
				String line=null;
				// Blocks until the process closes standard output. Each line with a non-null
				// extractValue overwrites the result, so the last marked line wins.
				while((line=reader.readLine())!=null)
				{
					Logger.info(logTag, line);
					appendLine(task.getOutput(),line);
					String result=extractValue(line);
					if(result!=null){
						task.setResult(result);
					  } 
			        }
				int status = p.waitFor();
				
		        // Exit status 0 marks success and keeps the extracted result; any other status
		        // clears it.
		        if (status == 0) {
		            Logger.info(logTag, TextResolver.resolve("")+command);
		            appendLine(task.getOutput(),TextResolver.resolve("")+command);
		            task.setSuccess(true);
		        }else{
		        	Logger.error(logTag,TextResolver.resolve(""));
		        	appendLine(task.getOutput(),TextResolver.resolve(""));
		        	task.setResult(null);
		        	task.setSuccess(false);
		        }
		        Logger.info(logTag, TextResolver.resolve(""));
		        appendLine(task.getOutput(),TextResolver.resolve(""));
			}
		} catch (IOException e) {
			Logger.error(logTag,String.valueOf(e));
		} catch (InterruptedException e) {
			Logger.error(logTag,String.valueOf(e));
		}finally{
			Logger.info(logTag, TextResolver.resolve(""));
			if(p!=null)
				p.destroy();
			if(reader!=null)
				try {
					reader.close();
				} catch (IOException e1) {
					Logger.error(logTag,String.valueOf(e1));
				}
		}
		Logger.info(logTag, task.getOutput().toString());
		return task;
	}
	
	private static void appendLine(StringBuffer sb,String string){
		if(sb!=null){
			sb.append(string+"\n");
		}
	}
	
	/**
	 * Returns the text after the first occurrence of the marker in the last matching piece, or
	 * null when no piece contains the marker.
	 */
	private static String extractValue(String line)
	{
		String[] results=line.split("\n");
		String value=null;
		for (String string : results) {
			if(string.contains(TextResolver.resolve("")))
			{
				value=string.substring(string.indexOf(TextResolver.resolve(""))+TextResolver.resolve("").length());
				Logger.info(logTag, value);
			}
		}
		return value;
	}
}
