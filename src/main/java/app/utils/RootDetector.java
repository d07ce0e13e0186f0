/*
 * Judges whether the device is rooted by running three checks in order and stopping at the first
 * hit: a decoded marker in the build tags, the existence of any of ten decoded file paths, and
 * whether a shell command prints anything. The command runs through execCommand, which collects
 * the process's standard output line by line.
 */
package app.utils;

import android.os.Build;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import strings.StringDecoder;

public class RootDetector {
    public static boolean isRooted() {
        //检查系统的构建标签
        String tags = Build.TAGS;
        if (tags != null && tags.contains(StringDecoder.decode(new byte[]{}, ""))) {
            return true;
        }
        //任一文件存在即视为已root
        String[] paths = { StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") ,
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")};
        try {
            for (String path : paths) {
                // An exception on one path is caught outside the loop, so the remaining paths are
                // skipped and the command check still runs.
                if (new File(path).exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //执行命令，有输出即视为已root
        ArrayList<String> arr = execCommand(new String[]{StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, "")});
        // A command that cannot start yields null and one that prints nothing yields an empty
        // list; both count as not rooted.
        return arr != null && arr.size() > 0;
    }

    /**
     * 执行命令，返回输出的各行；命令无法启动时返回null
     */
    private static ArrayList<String> execCommand(String[] command) {
        ArrayList<String> arrayList = new ArrayList<String>();
        Process process;
        try {
            // Returns null when exec fails, so callers can tell a failed start from a command with
            // no output.
            process = Runtime.getRuntime().exec(command);
        } catch (Exception e) {
            return null;
        }
        new BufferedWriter(new OutputStreamWriter(process.getOutputStream()));
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                process.getInputStream()));
        try {
            String line;
            // Reads until end of stream, which blocks until the process closes its output. destroy
            // in the finally block then ends the process even after a read error, and the lines
            // read so far are returned.
            while ((line = bufferedReader.readLine()) != null) {
                arrayList.add(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            process.destroy();
        }
        return arrayList;
    }
}
