/*
 * Tests the command-line parser through one helper that parses the given words against the full
 * option table from CliArgs. The tests check that short and long names reach the same option and
 * that repeated options keep all their values. They check that unknown options, an option in a
 * value's place and a trailing option without a value each raise ParseException. They also check
 * that a compiler path after the options starts compiler mode, and which parameter type the parsed
 * line yields.
 */
package com.huawei.codemars.cli.cmdline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.codemars.cli.CmdParameters;
import com.huawei.codemars.cli.IdeParameters;
import com.huawei.codemars.exception.CodeMarsException;

import java.io.IOException;

import org.junit.Test;

/**
 * The option parsing rules of the command-line parser.
 */
public class DefaultParserTest {
    /**
     * Each call uses a new DefaultParser and a new option table, so tests share no parser objects.
     */
    private static CommandLine parse(String... args) throws ParseException {
        return new DefaultParser().parse(new CliArgs().getOptions(), args);
    }

    @Test
    public void shortAndLongNamesReachTheSameOption() throws ParseException {
        // The words typed are -java, -s and -o, but the lookups use j, source and output, so each
        // typed name and lookup name must resolve to one option; -c is not given and must read as
        // absent.
        CommandLine line = parse("-java", "-s", "a,b", "-o", "out.xml");
        assertTrue(line.hasOption("j"));
        assertEquals("a,b", line.getOptionValue("source"));
        assertEquals("out.xml", line.getOptionValue("output"));
        assertFalse(line.hasOption("c"));
    }

    @Test
    public void optionsDeclaredWithALeadingHyphenAreFoundByTheirLongName() throws ParseException {
        // autoZip is typed with one hyphen and ideVersion with two; both must be found by the bare
        // long name.
        CommandLine line = parse("-autoZip", "false", "--ideVersion", "2.0");
        assertEquals("false", line.getOptionValue("autoZip"));
        assertEquals("2.0", line.getOptionValue("ideVersion"));
    }

    @Test
    public void repeatedOptionKeepsEveryValueFirstWins() throws ParseException {
        // Both values are kept in the order given, and getOptionValue returns the first, A, not
        // the last.
        CommandLine line = parse("-checker", "A", "-checker", "B");
        assertArrayEquals(new String[] {"A", "B"}, line.getOptionValues("checker"));
        assertEquals("A", line.getOptionValue("checker"));
    }

    @Test(expected = ParseException.class)
    public void unknownOptionIsRejected() throws ParseException {
        // -j is valid, but -bogus is in no option table, so parsing must fail rather than skip it.
        parse("-j", "-bogus");
    }

    @Test(expected = ParseException.class)
    public void optionValueMayNotBeAnotherOption() throws ParseException {
        // -output needs a value, and the next word -j looks like an option, so it is not taken as
        // the value and parsing fails.
        parse("-output", "-j");
    }

    @Test(expected = ParseException.class)
    public void missingValueAtTheEndIsRejected() throws ParseException {
        // -output is the last word and has nothing after it to take as its value.
        parse("-j", "-output");
    }

    @Test
    public void compilerNameStartsCompilerMode() throws ParseException {
        // The words before the path are parsed as options; from /usr/bin/javac on, the name is the
        // last path part javac, the command is the full path, and -d, out and A.java stay compiler
        // arguments even though -d starts with a hyphen.
        CommandLine line = parse("-output", "r.xml", "/usr/bin/javac", "-d", "out", "A.java");
        assertTrue(line.hasCompiler());
        assertEquals("javac", line.getCompilerName());
        assertEquals("/usr/bin/javac", line.getCompilerCommand());
        assertArrayEquals(new String[] {"-d", "out", "A.java"}, line.getCompilerArgs());
    }

    @Test
    public void projectOptionSelectsIdeParameters() throws ParseException, IOException, InterruptedException,
        CodeMarsException {
        // With -prj the parameters come out as IdeParameters; with -c and no project they come out
        // as CmdParameters.
        assertTrue(parse("-prj", "p", "-output", "o").getParameters() instanceof IdeParameters);
        assertTrue(parse("-c", "-output", "o").getParameters() instanceof CmdParameters);
    }
}
