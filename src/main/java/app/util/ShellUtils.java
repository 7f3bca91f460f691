/*
 * Runs a command string in a fresh sh or su process by writing it to the process's standard input,
 * reads standard output to its end, then waits for the exit code and destroys the process. Any
 * exception on the way is logged and reported as exit code -1 with null output, the same result as
 * a null command.
 */
package app.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;

/**
 * Runs a shell command and returns its exit code and output.
 */
public final class ShellUtils {

    private ShellUtils() {
    }

    /** exitCode -1 means the command could not be run; output is the trimmed standard output. */
    public static class ShellResult {
        public final int exitCode;
        public final String output;

        public ShellResult(int exitCode, String output) {
            this.exitCode = exitCode;
            this.output = output;
        }
    }

    public static ShellResult execShell(String command, boolean isRoot) {
        if (command == null) {
            return new ShellResult(-1, null);
        }
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            os.write(command.getBytes("UTF-8"));
            // The added exit line makes the shell quit after the command, so its output reaches
            // its end and the read loop can finish.
            os.writeBytes("\nexit\n");
            os.flush();
            os.close();
            StringBuilder builder = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Lines are rejoined with single newlines: for the lines "a" and "b" the
                    // output is "a\nb".
                    if (builder.length() > 0) {
                        builder.append('\n');
                    }
                    builder.append(line);
                }
            } finally {
                reader.close();
            }
            int exitCode = process.waitFor();
            return new ShellResult(exitCode, builder.toString().trim());
        } catch (Exception e) {
            Logger2.logError("ShellUtils", e.getMessage());
            return new ShellResult(-1, null);
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
