/*
 * Value holder for one external command run. The program and options come from resolved text plus
 * count and timeout, the caller supplies the arguments and an output buffer, and the runner stores
 * the result text and success flag through the setters.
 */
package cn.pelderix.meetoftuhao.utils.shell;

import cn.pelderix.meetoftuhao.TextResolver;

/**
 * 一条外部命令：检测主机是否可达
 */
public class CommandTask {
    private final String arguments;
    private final int count;
    private final int timeout;
    private final StringBuffer output;
    private String result;
    private boolean success;

    public CommandTask(String arguments, int count, int timeout, StringBuffer output) {
        this.arguments = arguments;
        this.count = count;
        this.timeout = timeout;
        this.output = output;
    }

    public String getProgram() {
        return TextResolver.resolve("");
    }

    public String getOptions() {
        // Concatenates resolved text, count, resolved text and timeout in that order; count 3 and
        // timeout 5 put "3" and "5" at those positions.
        return TextResolver.resolve("") + count + TextResolver.resolve("") + timeout;
    }

    public String getArguments() {
        return arguments;
    }

    public StringBuffer getOutput() {
        // Returns the same StringBuffer passed to the constructor, so output appended by the
        // runner is visible to whoever holds that buffer.
        return output;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
