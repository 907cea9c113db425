package com.dradavex.bbpersvehtracker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Starts the program as the README does, on a device folder of its own, and types console
 * commands into it.
 */
public class Handset {
    public final File folder;
    public String contacts;

    public Handset() throws IOException {
        folder = Files.createTempDirectory("device").toFile();
        new File(folder, "store").mkdir();
        new File(folder, "SDCard").mkdir();
    }

    /** Runs the program once with these commands; returns what the console printed. */
    public String run(String... commands) throws Exception {
        List<String> cmd = new ArrayList<>();
        cmd.add(System.getProperty("java.home") + "/bin/java");
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.add("-Ddevice.fs=" + folder);
        if (contacts != null) {
            File file = new File(folder, "contacts.txt");
            Files.write(file.toPath(), contacts.getBytes(StandardCharsets.UTF_8));
            cmd.add("-Ddevice.contacts=" + file);
        }
        cmd.add(BbPersonalVehicleTracker.class.getName());
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        try (OutputStream in = p.getOutputStream()) {
            in.write((String.join("\n", commands) + "\n").getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream from = p.getInputStream()) {
            from.transferTo(out);
        }
        if (!p.waitFor(60, TimeUnit.SECONDS)) {
            p.destroyForcibly();
        }
        return out.toString("UTF-8");
    }

    /** The first start: the store on store/, the license accepted for good. */
    public String install(String... commands) throws Exception {
        List<String> all = new ArrayList<>(List.of("choose 1 " + root("store"), "ok", "check 2", "check 3", "close"));
        all.addAll(List.of(commands));
        return run(all.toArray(new String[0]));
    }

    /** The index of a root in the storage dialog, which lists the folders in the file system's order. */
    public int root(String name) {
        int index = 0;
        for (File f : folder.listFiles()) {
            if (f.getName().equals(name)) {
                return index;
            }
            index += f.isDirectory() ? 1 : 0;
        }
        throw new IllegalArgumentException(name);
    }

    public File file(String name) {
        return new File(folder, "store/BlackBerry/bbpersvehtracker/" + name);
    }

    public String read(String name) throws IOException {
        return new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.ISO_8859_1);
    }
}
