/*
 * Supplies the SocketImpl for each new java.net socket: a fresh platform implementation, wrapped
 * in HookedSocketImpl when hooking is on and initSocket has succeeded. initSocket must run first.
 * It picks the platform class and makes SocketImpl's protected fd, address, port and localport
 * fields reachable. The wrapper reports each operation to its own SocketReporterImpl, then runs
 * the same-named method on the platform implementation by reflection. After that it copies those
 * four fields back, because Socket reads them from the impl it holds.
 */
package com.ximalaya.ting.android.xmnetmonitor.socket;

import com.ximalaya.ting.android.xmutil.Logger;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketImpl;
import java.net.SocketImplFactory;

/**
 * Socket implementation factory installed by {@link SocketHook}. Each socket gets the platform's own
 * implementation; while hooking is on, that implementation is wrapped so every operation and the
 * bytes read and written are told to a {@link SocketReporterImpl}. The platform implementation's
 * protected methods are reached by reflection ({@link SocketHookUtils#findMethod}).
 */
public class SocketHookFactory implements SocketImplFactory {

    private static final String TAG = "SocketHookFactory";

    /**
     * Read on every socket creation. Changing it affects only sockets created afterwards, since a
     * wrapper, once made, keeps reporting.
     */
    private static volatile boolean sHook;
    /**
     * True only when a platform constructor and all four fields were found.
     */
    private static volatile boolean sHookSuccess;
    private static Constructor<?> sImplConstructor;

    /**
     * Handles on SocketImpl's own protected fields, used in syncFields to read the delegate's
     * values.
     */
    private static Field sFdField;
    private static Field sAddressField;
    private static Field sPortField;
    private static Field sLocalPortField;

    /**
     * Finds the platform socket implementation (SocksSocketImpl or PlainSocketImpl) and SocketImpl's
     * fields. Success is reported by {@link #isHookSuccess()}.
     */
    public static synchronized void initSocket() {
        // After a success there is nothing to redo; after a failure, a later call tries again.
        if (sHookSuccess) {
            return;
        }
        // Tried in this order, and the first class whose no-arg constructor yields a SocketImpl is
        // kept. A class that is missing or cannot be built is only logged.
        String[] candidates = {"java.net.SocksSocketImpl", "java.net.PlainSocketImpl"};
        for (String name : candidates) {
            try {
                Constructor<?> constructor = Class.forName(name).getDeclaredConstructor();
                constructor.setAccessible(true);
                // Building one instance here checks that the constructor really works before every
                // socket relies on it.
                if (constructor.newInstance() instanceof SocketImpl) {
                    sImplConstructor = constructor;
                    break;
                }
            } catch (Throwable e) {
                Logger.i(TAG, "no socket impl " + name + ": " + e);
            }
        }
        try {
            sFdField = field("fd");
            sAddressField = field("address");
            sPortField = field("port");
            sLocalPortField = field("localport");
            // The field lookup can succeed even when no constructor was found, so success needs
            // both.
            sHookSuccess = sImplConstructor != null;
        } catch (Throwable e) {
            Logger.i(TAG, "SocketImpl fields not found: " + e);
            sHookSuccess = false;
        }
    }

    private static Field field(String name) throws NoSuchFieldException {
        Field field = SocketImpl.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    public static void setHook(boolean hook) {
        sHook = hook;
    }

    public static boolean isHookSuccess() {
        return sHookSuccess;
    }

    @Override
    public SocketImpl createSocketImpl() {
        // Created even when hooking is off, because the unhooked socket uses this implementation
        // directly and the wrapper needs it to delegate to.
        SocketImpl platformImpl = newPlatformImpl();
        if (platformImpl == null) {
            // Without a platform implementation there is nothing to delegate to.
            throw new IllegalStateException("no platform SocketImpl");
        }
        // Hooking is off or init failed, so the socket gets the bare platform implementation and
        // nothing is reported.
        if (!sHook || !sHookSuccess) {
            return platformImpl;
        }
        // Each socket gets its own reporter, so figures from different sockets are not mixed.
        return new HookedSocketImpl(platformImpl, new SocketReporterImpl());
    }

    private static SocketImpl newPlatformImpl() {
        try {
            return sImplConstructor != null ? (SocketImpl) sImplConstructor.newInstance() : null;
        } catch (Exception e) {
            Logger.i(TAG, "create socket impl failed: " + e);
            return null;
        }
    }

    /** Delegates to the platform implementation and reports each call. */
    private static final class HookedSocketImpl extends SocketImpl {
        private final SocketImpl delegate;
        private final SocketReporter reporter;
        /**
         * Each stream is made once and then reused, so all of the socket's I/O passes through the
         * same reporting stream.
         */
        private InputStream inputStream;
        private OutputStream outputStream;

        HookedSocketImpl(SocketImpl delegate, SocketReporter reporter) {
            this.delegate = delegate;
            this.reporter = reporter;
        }

        /**
         * Looks up the method by name and parameter types on the delegate's runtime class and
         * invokes it. The delegate's exception is unwrapped: an IOException, RuntimeException or
         * Error is rethrown as it is. Any other cause becomes a SocketException carrying its text,
         * and so does an access failure. This way callers see only the exception types the
         * SocketImpl signatures allow.
         */
        private Object call(String name, Class<?>[] types, Object... args) throws IOException {
            Method method = SocketHookUtils.findMethod(delegate.getClass(), name, types);
            // If the platform class lacks the method, the operation fails as a SocketException
            // instead of being silently skipped.
            if (method == null) {
                throw new SocketException("SocketImpl method not found: " + name);
            }
            try {
                return method.invoke(delegate, args);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof IOException) {
                    throw (IOException) cause;
                }
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new SocketException(String.valueOf(cause));
            } catch (IllegalAccessException e) {
                throw new SocketException(e.toString());
            } finally {
                // Runs even when the call throws, so a descriptor or address the delegate set
                // before failing is still mirrored.
                syncFields();
            }
        }

        /** Copies the delegate's descriptor, addresses and ports, which Socket reads from this impl. */
        private void syncFields() {
            // For example, after connect the delegate holds the remote address and port. Without
            // this copy, the SocketImpl getters Socket uses would read the wrapper's unset fields.
            try {
                fd = (FileDescriptor) sFdField.get(delegate);
                address = (InetAddress) sAddressField.get(delegate);
                port = sPortField.getInt(delegate);
                localport = sLocalPortField.getInt(delegate);
            } catch (Exception e) {
                // A failed read only logs and leaves the remaining fields as they were, so the
                // socket operation itself does not fail.
                Logger.i(TAG, "sync fields failed: " + e);
            }
        }

        @Override
        protected void create(boolean stream) throws IOException {
            // The reporter is told before the delegate runs, so an attempt is reported even if it
            // then throws.
            reporter.create(stream);
            call("create", new Class<?>[]{boolean.class}, stream);
        }

        @Override
        protected void connect(String host, int port) throws IOException {
            reporter.connect(host, port);
            call("connect", new Class<?>[]{String.class, int.class}, host, port);
        }

        @Override
        protected void connect(InetAddress address, int port) throws IOException {
            reporter.connect(address, port);
            call("connect", new Class<?>[]{InetAddress.class, int.class}, address, port);
        }

        @Override
        protected void connect(SocketAddress address, int timeout) throws IOException {
            reporter.connect(address, timeout);
            call("connect", new Class<?>[]{SocketAddress.class, int.class}, address, timeout);
        }

        @Override
        protected void bind(InetAddress host, int port) throws IOException {
            // A null host is passed on to the delegate but not reported.
            if (host != null) {
                reporter.bind(host, port);
            }
            call("bind", new Class<?>[]{InetAddress.class, int.class}, host, port);
        }

        @Override
        protected void listen(int backlog) throws IOException {
            reporter.listen(backlog);
            call("listen", new Class<?>[]{int.class}, backlog);
        }

        @Override
        protected void accept(SocketImpl s) throws IOException {
            if (s != null) {
                reporter.accept(s);
            }
            // The platform accept has to fill a platform implementation, so a wrapped target is
            // unwrapped first. Afterwards its fields are copied up, so the accepted Socket sees
            // its descriptor, address and ports.
            SocketImpl target = s instanceof HookedSocketImpl ? ((HookedSocketImpl) s).delegate : s;
            call("accept", new Class<?>[]{SocketImpl.class}, target);
            if (s instanceof HookedSocketImpl) {
                ((HookedSocketImpl) s).syncFields();
            }
        }

        @Override
        protected synchronized InputStream getInputStream() throws IOException {
            if (inputStream == null) {
                // Created on the first request under the lock; later calls get the same reporting
                // wrapper.
                InputStream in = (InputStream) call("getInputStream", new Class<?>[0]);
                inputStream = new SocketInputStream(in, reporter);
            }
            return inputStream;
        }

        @Override
        protected synchronized OutputStream getOutputStream() throws IOException {
            if (outputStream == null) {
                OutputStream out = (OutputStream) call("getOutputStream", new Class<?>[0]);
                outputStream = new SocketOutputStream(out, reporter);
            }
            return outputStream;
        }

        @Override
        protected int available() throws IOException {
            // Reported after the call, because the reporter receives the count the delegate
            // returned.
            int result = (Integer) call("available", new Class<?>[0]);
            reporter.available(result);
            return result;
        }

        @Override
        protected void close() throws IOException {
            reporter.close();
            call("close", new Class<?>[0]);
        }

        @Override
        protected void shutdownInput() throws IOException {
            reporter.shutdownInput();
            call("shutdownInput", new Class<?>[0]);
        }

        @Override
        protected void shutdownOutput() throws IOException {
            reporter.shutdownOutput();
            call("shutdownOutput", new Class<?>[0]);
        }

        @Override
        protected void sendUrgentData(int data) throws IOException {
            reporter.sendUrgentData(data);
            call("sendUrgentData", new Class<?>[]{int.class}, data);
        }

        @Override
        protected boolean supportsUrgentData() {
            try {
                // The signature allows no IOException, so a failed lookup or invocation reads as
                // no support. A RuntimeException from the delegate still propagates.
                return (Boolean) call("supportsUrgentData", new Class<?>[0]);
            } catch (IOException e) {
                return false;
            }
        }

        @Override
        public void setOption(int optID, Object value) throws SocketException {
            // A null value is forwarded but not reported. Any IOException from the call is
            // narrowed to a SocketException to fit the signature.
            if (value != null) {
                reporter.setOption(optID, value);
            }
            try {
                call("setOption", new Class<?>[]{int.class, Object.class}, optID, value);
            } catch (SocketException e) {
                throw e;
            } catch (IOException e) {
                throw new SocketException(e.toString());
            }
        }

        @Override
        public Object getOption(int optID) throws SocketException {
            Object option;
            try {
                option = call("getOption", new Class<?>[]{int.class}, optID);
            } catch (SocketException e) {
                throw e;
            } catch (IOException e) {
                throw new SocketException(e.toString());
            }
            // Only a non-null result is reported, and only after the delegate has answered.
            if (option != null) {
                reporter.getOption(optID, option);
            }
            return option;
        }

        @Override
        public String toString() {
            // Shows the delegate, so logs name the platform implementation in use.
            return "HookedSocketImpl[" + delegate + "]";
        }
    }
}
