package com.dradavex.bbpersvehtracker;

import com.dradavex.bbpersvehtracker.bo.DataCollection;
import com.dradavex.bbpersvehtracker.bo.Expense;
import com.dradavex.bbpersvehtracker.bo.ExpenseData;
import com.dradavex.bbpersvehtracker.bo.Trip;
import com.dradavex.bbpersvehtracker.bo.TripData;
import com.dradavex.bbpersvehtracker.bo.Vehicle;
import com.dradavex.bbpersvehtracker.bo.VehicleData;
import com.dradavex.bbpersvehtracker.persistence.DAOFactoryImpl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.rim.device.api.system.Application;

/**
 * Starts the program as the README does, on a device folder of its own, and types console
 * commands into it. The test's own JVM reads the stored data back through the program's data
 * classes: its file system holds every handset's folder as a root.
 */
public class Handset {
    private static final File ALL;

    static {
        try {
            ALL = Files.createTempDirectory("handsets").toFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("device.fs", ALL.getPath());
        new Application();
    }

    public final File folder;
    public String contacts;

    public Handset() throws IOException {
        folder = Files.createTempDirectory(ALL.toPath(), "h").toFile();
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
            File file = new File(ALL, folder.getName() + ".contacts");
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

    /** The first start: the store on store/, the license accepted for good; then the commands. */
    public String install(String... commands) throws Exception {
        List<String> all = new ArrayList<>(Arrays.asList("choose 1 " + root("store"), "ok", "check 2", "check 3", "close"));
        all.addAll(Arrays.asList(commands));
        return run(all.toArray(new String[0]));
    }

    /** install with one vehicle, Car, in it; then the commands. */
    public String installWithCar(String... commands) throws Exception {
        List<String> all = new ArrayList<>(Arrays.asList("menu Add Vehicle", "set 1 Car", "menu Save"));
        all.addAll(Arrays.asList(commands));
        return install(all.toArray(new String[0]));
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
        return new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.UTF_8);
    }

    /** Points the program's data classes, in this JVM, at this handset's store. */
    public void open() {
        DAOFactoryImpl.initialize(folder.getName() + "/store/");
    }

    public List<Trip> trips() {
        open();
        TripData trips = new TripData();
        trips.readAll();
        return list(trips);
    }

    public List<Expense> expenses() {
        open();
        ExpenseData expenses = new ExpenseData();
        expenses.read();
        return list(expenses);
    }

    public List<Vehicle> vehicles() {
        open();
        VehicleData vehicles = new VehicleData();
        vehicles.read();
        return list(vehicles);
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> list(DataCollection data) {
        return (List<T>) (List<?>) Arrays.asList(data.toArray());
    }
}
