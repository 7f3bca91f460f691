/*
 * Starts an interactive sh or su process and writes the command, then exit, to its standard input.
 * It reads standard output to the end, then error output, then waits for the exit code. Streams
 * are closed and the process destroyed in finally on every path, success or failure.
 */
package com.ximalaya.ting.android.xmriskdatacollector.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;

/**
 * Runs a shell command and collects its output.
 */
public final class ShellUtils {

    private ShellUtils() {
    }

    /** Result of a command: exit code, standard output and error output (lines joined with '\n'). */
    public static class CommandResult {
        public int result;
        public String successMsg;
        public String errorMsg;

        public CommandResult(int result, String successMsg, String errorMsg) {
            this.result = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }

    /**
     * Runs the command in "sh" (or "su" when isRoot). On failure the result code is -1 and the
     * messages are null.
     */
    public static CommandResult execCmd(String command, boolean isRoot) {
        if (command == null) {
            return new CommandResult(-1, null, null);
        }
        Process process = null;
        DataOutputStream os = null;
        BufferedReader successReader = null;
        BufferedReader errorReader = null;
        try {
            process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            os = new DataOutputStream(process.getOutputStream());
            os.write(command.getBytes("UTF-8"));
            os.writeBytes("\n");
            // The trailing exit ends the shell after the command. Its output then reaches end of
            // stream and readAll can return; without it readLine would keep waiting for more
            // input.
            os.writeBytes("exit\n");
            os.flush();
            successReader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
            errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream(), "UTF-8"));
            // Standard output is read completely before error output, so how the two were
            // interleaved is not kept.
            String successMsg = readAll(successReader);
            String errorMsg = readAll(errorReader);
            // waitFor runs only after both streams reach end of stream. An interruption lands in
            // the catch and yields -1.
            int result = process.waitFor();
            return new CommandResult(result, successMsg, errorMsg);
        } catch (Exception e) {
            return new CommandResult(-1, null, null);
        } finally {
            CloseUtils.close(os, successReader, errorReader);
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * Joins lines with '\n' and drops the final line terminator, so "a\nb\n" becomes "a\nb" and no
     * output gives "".
     */
    private static String readAll(BufferedReader reader) throws java.io.IOException {
        StringBuilder builder = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            if (builder.length() > 0) {
                builder.append('\n');
            }
            builder.append(line);
        }
        return builder.toString();
    }
}
