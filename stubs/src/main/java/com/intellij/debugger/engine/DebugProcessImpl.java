/*
 * Stand-in for the IntelliJ Platform class com.intellij.debugger.engine.DebugProcessImpl (not in Debian's 183
 * jars): the Java debugger's connection to a virtual machine through JDI (the JDK's jdk.jdi), attached over a
 * socket to a JDWP address; it tells its listeners when it detaches.
 */
package com.intellij.debugger.engine;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.RemoteConnection;
import com.intellij.xdebugger.XDebugProcess;
import com.sun.jdi.Bootstrap;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.connect.AttachingConnector;
import com.sun.jdi.connect.Connector;
import com.sun.jdi.connect.IllegalConnectorArgumentsException;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * attach takes the last dt_socket attaching connector and fails on connections that don't use
 * sockets. Listeners hear of attach and detach only from attach and stop. Unlike the platform,
 * which also reports a detach when the virtual machine disconnects by itself, nothing here reads
 * JDI events, and stop always passes closedByUser as true.
 */
public class DebugProcessImpl implements DebugProcess {
    private final List<DebugProcessListener> listeners = new CopyOnWriteArrayList<>();
    private volatile RemoteConnection connection;
    private volatile VirtualMachine virtualMachine;
    private volatile boolean detached;
    private volatile boolean detaching;
    private volatile XDebugProcess xDebugProcess;

    /** Attaches to the virtual machine at the connection's socket address. */
    public void attach(RemoteConnection connection) throws ExecutionException {
        this.connection = connection;
        AttachingConnector connector = null;
        for (AttachingConnector candidate : Bootstrap.virtualMachineManager().attachingConnectors()) {
            if ("dt_socket".equals(candidate.transport().name())) {
                connector = candidate;
            }
        }
        if (connector == null || !connection.isUseSockets()) {
            throw new ExecutionException("no JDI socket connector for " + connection.getAddress());
        }
        Map<String, Connector.Argument> arguments = connector.defaultArguments();
        arguments.get("hostname").setValue(connection.getHostName());
        arguments.get("port").setValue(connection.getAddress());
        try {
            virtualMachine = connector.attach(arguments);
        } catch (IOException | IllegalConnectorArgumentsException e) {
            throw new ExecutionException("Can't attach to " + connection.getHostName() + ":" + connection.getAddress()
                + ": " + e.getMessage(), e);
        }
        for (DebugProcessListener listener : listeners) {
            listener.processAttached(this);
        }
    }

    public RemoteConnection getConnection() {
        return connection;
    }

    public VirtualMachine getVirtualMachine() {
        return virtualMachine;
    }

    public XDebugProcess getXdebugProcess() {
        return xDebugProcess;
    }

    public void setXDebugProcess(XDebugProcess process) {
        xDebugProcess = process;
    }

    @Override
    public void addDebugProcessListener(DebugProcessListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeDebugProcessListener(DebugProcessListener listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean isDetached() {
        return detached;
    }

    @Override
    public boolean isDetaching() {
        return detaching;
    }

    /** Detaches from the virtual machine (ends it when forced). */
    @Override
    public void stop(boolean forceTerminate) {
        synchronized (this) {
            if (detached || detaching) {
                return;
            }
            detaching = true;
        }
        VirtualMachine machine = virtualMachine;
        if (machine != null) {
            try {
                if (forceTerminate) {
                    machine.exit(1);
                } else {
                    machine.dispose();
                }
            } catch (RuntimeException ignored) {
                // the virtual machine is gone already
            }
        }
        detached = true;
        detaching = false;
        for (DebugProcessListener listener : listeners) {
            listener.processDetached(this, true);
        }
    }
}
