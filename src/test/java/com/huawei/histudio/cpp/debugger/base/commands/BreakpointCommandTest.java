/*
 * Checks the command text that the line, symbolic, exception and regex breakpoint insertions
 * build. The breakpoints are dynamic proxies that answer only the file, line, condition and
 * properties getters, which shows that building the text needs nothing else from a breakpoint.
 */
package com.huawei.histudio.cpp.debugger.base.commands;

import static org.junit.Assert.assertEquals;

import com.huawei.histudio.cpp.debugger.breakpoint.CppSymbolicBreakpointProperties;
import com.intellij.xdebugger.XExpression;
import com.intellij.xdebugger.breakpoints.XBreakpoint;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;
import com.intellij.xdebugger.impl.breakpoints.XExpressionImpl;
import org.junit.Test;

import java.lang.reflect.Proxy;

/** The LLDB command lines built for the breakpoint kinds. */
public class BreakpointCommandTest {
    /**
     * Any other method called on the proxy throws UnsupportedOperationException carrying its name,
     * so the test fails and names the call. A null condition or null properties is returned
     * exactly as given.
     */
    @SuppressWarnings("unchecked")
    private static <T> T breakpoint(Class<T> type, String file, int line, XExpression condition, Object properties) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "getShortFilePath":
                    return file;
                case "getLine":
                    return line;
                case "getConditionExpression":
                    return condition;
                case "getProperties":
                    return properties;
                default:
                    throw new UnsupportedOperationException(method.getName());
            }
        });
    }

    @Test
    public void lineBreakpointNamesFileAndOneBasedLineAndQuotesItsCondition() {
        XLineBreakpoint plain = breakpoint(XLineBreakpoint.class, "main.cpp", 4, null, null);
        assertEquals("breakpoint set --file main.cpp --line 5", new LineBreakpointInsertion(plain).getCommandText());
        XLineBreakpoint conditional =
            breakpoint(XLineBreakpoint.class, "main.cpp", 11, XExpressionImpl.fromText("i > 1"), null);
        assertEquals("breakpoint set --file main.cpp --line 12 --condition 'i > 1'",
            new LineBreakpointInsertion(conditional).getCommandText());
        XLineBreakpoint literal =
            breakpoint(XLineBreakpoint.class, "main.cpp", 11, XExpressionImpl.fromText("c == 'a'"), null);
        // A condition that contains a single quote, c == 'a', is wrapped in double quotes instead
        // of single ones.
        assertEquals("breakpoint set --file main.cpp --line 12 --condition \"c == 'a'\"",
            new LineBreakpointInsertion(literal).getCommandText());
    }

    @Test
    public void symbolicBreakpointAddsModuleAndConditionOnlyWhenGiven() {
        CppSymbolicBreakpointProperties properties = new CppSymbolicBreakpointProperties();
        properties.setSymbolName("scale");
        XBreakpoint byName = breakpoint(XBreakpoint.class, null, 0, null, properties);
        // With no module and no condition set, the command carries only -n and the symbol name.
        assertEquals("breakpoint set -n scale", new SymbolicBreakpointInsertion(byName).getCommandText());

        properties.setModuleName("libapp.so");
        XBreakpoint full = breakpoint(XBreakpoint.class, null, 0, XExpressionImpl.fromText("value == 3"), properties);
        assertEquals("breakpoint set -n scale -s libapp.so -c 'value == 3'",
            new SymbolicBreakpointInsertion(full).getCommandText());

        // The same properties object backs full, so emptying the symbol name changes what full
        // builds; an empty name yields the text "Command is Invalid" and no command.
        properties.setSymbolName("");
        assertEquals("Command is Invalid", new SymbolicBreakpointInsertion(full).getCommandText());
    }

    @Test
    public void exceptionAndRegexBreakpointsNameTheirFunctions() {
        // The first constructor argument is null here, and only the kind string, throw or catch,
        // picks which runtime function the command names.
        assertEquals("break set -n __cxa_throw", new ExceptionBreakpointInsertion(null, "throw").getCommandText());
        assertEquals("break set -n __cxa_begin_catch", new ExceptionBreakpointInsertion(null, "catch").getCommandText());
        assertEquals("rbreak ^Java_.*_add$ --one-shot true",
            new RegexFunctionBreakpointInsertion("^Java_.*_add$").getCommandText());
    }
}
