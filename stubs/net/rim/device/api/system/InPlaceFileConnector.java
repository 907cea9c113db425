/*
 * Part of the handset stand-in. MicroEmulator's file connection truncates the file at the offset
 * given to openOutputStream(long), where JSR-75 says the stream overwrites from that offset and
 * appends past the end. This connector hands on every file connection of MicroEmulator and
 * changes that one method only.
 */
package net.rim.device.api.system;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.io.Connection;
import javax.microedition.io.file.FileConnection;

import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.io.ConnectorAdapter;
import org.microemu.microedition.io.ConnectorDelegate;

class InPlaceFileConnector extends ConnectorAdapter {
    private final ConnectorDelegate files;
    private final File folder;

    private InPlaceFileConnector(ConnectorDelegate files, File folder) {
        this.files = files;
        this.folder = folder;
    }

    /** Put in front of the file system registered on the folder. */
    static void register(File folder) {
        ImplFactory.registerGCF("file", new InPlaceFileConnector(ImplFactory.getCGFImplementation("file:///"), folder));
    }

    public Connection open(String name, int mode, boolean timeouts) throws IOException {
        final FileConnection connection = (FileConnection) files.open(name, mode, timeouts);
        return (Connection) Proxy.newProxyInstance(FileConnection.class.getClassLoader(),
                new Class[] {FileConnection.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getName().equals("openOutputStream") && args != null && args.length == 1) {
                            return openAt(new File(folder, connection.getPath() + connection.getName()),
                                    ((Long) args[0]).longValue());
                        }
                        try {
                            return method.invoke(connection, args);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    }
                });
    }

    private static OutputStream openAt(File file, long offset) throws IOException {
        final RandomAccessFile out = new RandomAccessFile(file, "rw");
        out.seek(offset);
        return new OutputStream() {
            public void write(int b) throws IOException {
                out.write(b);
            }

            public void write(byte[] b, int off, int len) throws IOException {
                out.write(b, off, len);
            }

            public void close() throws IOException {
                out.close();
            }
        };
    }
}
