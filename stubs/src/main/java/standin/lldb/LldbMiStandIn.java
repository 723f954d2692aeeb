/*
 * Stand-in for lldb-mi, the LLDB machine-interface driver the IDE starts through tools/llvm/scripts/StartLldb.sh
 * (no lldb-mi can be had here: Debian has no package of it). It speaks GDB/MI on stdin/stdout, as lldb-mi does, and
 * does the work with Debian's gdb (`gdb --interpreter=mi`):
 * - MI commands (a line "<token>-..."), pass on to gdb unchanged; -thread-info gets every frame of each thread, as
 *   lldb-mi gives it; a stop at a watchpoint is told as reason "watchpoint-hit" with its number in "bkptno".
 * - LLDB command lines (any other line) are turned into gdb's equivalents and answered the way lldb-mi passes LLDB
 *   text through: one console record whose text keeps its line ends escaped ("\n" as backslash and n), then ^done.
 *   breakpoint set --file F --line N | --name/-n SYM [-s MODULE, not used: gdb names no module] | --func-regex/-r PAT
 *   [--condition/-c 'C'] [--one-shot true], break set ..., tbreak LOCATION, rbreak PAT [--one-shot true],
 *   breakpoint/watchpoint delete N, watch set variable/watch s v -w read|write|read_write VAR, frame variable
 *   [--show-global] [NAME ...] (VAR and NAME: of the frame's scope, else lldb's error), thread select N,
 *   frame select N, attach PID / process attach --pid PID, platform select NAME,
 *   platform connect unix-abstract-connect://[SERIAL]/PATH (as lldb reaches a device: through the adb server of
 *   ANDROID_ADB_SERVER_PORT, else 5037, to the device socket PATH, then the GDB remote handshake with the platform
 *   server there, lldb-server; lldb's error when none answers; the attach itself stays gdb's, on this machine),
 *   settings ... (auto-confirm only means something to gdb), type ... (no gdb equivalent), exit/quit; any other line
 *   goes to gdb's command line.
 * Start: java -cp target/classes standin.lldb.LldbMiStandIn [GDB]  (GDB: else $STANDIN_GDB, else "gdb")
 */
package standin.lldb;

import org.eclipse.cdt.dsf.mi.service.command.output.MIList;
import org.eclipse.cdt.dsf.mi.service.command.output.MIParser;
import org.eclipse.cdt.dsf.mi.service.command.output.MIResult;
import org.eclipse.cdt.dsf.mi.service.command.output.MIResultRecord;
import org.eclipse.cdt.dsf.mi.service.command.output.MITuple;
import org.eclipse.cdt.dsf.mi.service.command.output.MIValue;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LldbMiStandIn {
    /** Tokens of the commands this stand-in sends gdb for itself start here; their replies are not passed on. */
    private static final int OWN_TOKENS = 1_000_000_000;
    /** gdb wants variable object names that begin with a letter, lldb-mi takes any: ours are this plus theirs. */
    private static final String VAR_PREFIX = "v";
    private static final Pattern LINE = Pattern.compile("^(\\d*)(.*)$");
    private static final Pattern RESULT = Pattern.compile("^(\\d+)\\^.*");
    /** gdb command "standin-frame-variable [--show-global] [NAME ...]": the frame's variables (those NAMEs alone, found
     * in the frame's blocks or its file's statics and globals, as lldb finds them) as lldb's frame variable
     * --show-declaration prints them, "FILE:LINE: (TYPE) NAME = VALUE", one entry a paragraph; lldb's error for a NAME
     * not found there. */
    private static final String FRAME_VARIABLE_PY = String.join("\n",
        "import gdb, re",
        "class StandinFrameVariable(gdb.Command):",
        "    def __init__(self):",
        "        super(StandinFrameVariable, self).__init__('standin-frame-variable', gdb.COMMAND_DATA)",
        "    def invoke(self, arg, from_tty):",
        "        frame = gdb.selected_frame()",
        "        block = frame.block()",
        "        blocks = []",
        "        while block is not None and not block.is_static and not block.is_global:",
        "            blocks.append(block)",
        "            if block.function is not None:",
        "                break",
        "            block = block.superblock",
        "        names = [re.match(r'[*&]*(\\w*)', word).group(1) for word in arg.split() if word[0] != '-']",
        "        if ('--show-global' in arg or names) and frame.find_sal().symtab is not None:",
        "            blocks.append(frame.find_sal().symtab.static_block())",
        "            blocks.append(frame.find_sal().symtab.global_block())",
        "        seen = set()",
        "        entries = []",
        "        for b in blocks:",
        "            for sym in b:",
        "                if not (sym.is_variable or sym.is_argument) or sym.name in seen:",
        "                    continue",
        "                if names and sym.name not in names:",
        "                    continue",
        "                seen.add(sym.name)",
        "                try:",
        "                    value = str(sym.value(frame)).replace('\\n', ' ')",
        "                except gdb.error as e:",
        "                    value = '<error: %s>' % e",
        "                where = sym.symtab.filename if sym.symtab is not None else '??'",
        "                entries.append('%s:%d: (%s) %s = %s' % (where, sym.line, sym.type, sym.name, value))",
        "        for name in names:",
        "            if name not in seen:",
        "                entries.append(\"error: no variable named '%s' found in this frame\" % name)",
        "        gdb.write('\\n\\n'.join(entries) + '\\n')",
        "StandinFrameVariable()",
        "");

    private final Process gdb;
    private final Writer toGdb;
    private final PrintStream out;
    private final MIParser parser = new MIParser();
    private final AtomicInteger nextToken = new AtomicInteger(OWN_TOKENS);
    private final Map<Integer, OwnCommand> waiting = new ConcurrentHashMap<>();
    /** Replies still due for MI commands passed on; console text is taken for our own commands only after them. */
    private final AtomicInteger passedOn = new AtomicInteger();
    private volatile OwnCommand current;
    /** Set by the reply to one of our own commands: the prompt right after it is not passed on. */
    private volatile boolean dropPrompt;
    /** Set by an attach: LLDB's attach command tells the stop in its text, so gdb's stop record is not passed on. */
    private volatile boolean dropStop;
    private String platform = "host";
    /** The connection to the platform server, kept open while this runs. */
    private Socket platformConnection;

    private LldbMiStandIn(String gdbProgram, PrintStream out) throws IOException, InterruptedException {
        this.out = out;
        gdb = new ProcessBuilder(gdbProgram, "--interpreter=mi2", "-q", "-nx")
            .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        toGdb = new OutputStreamWriter(gdb.getOutputStream(), StandardCharsets.UTF_8);
        Thread reader = new Thread(this::readGdb, "gdb-output");
        reader.setDaemon(true);
        reader.start();
        File script = File.createTempFile("standin-lldb", ".py");
        script.deleteOnExit();
        Files.write(script.toPath(), FRAME_VARIABLE_PY.getBytes(StandardCharsets.UTF_8));
        run("-gdb-set mi-async on");
        run("-gdb-set pagination off");
        run("-gdb-set width 0");
        run("-interpreter-exec console \"source " + escape(script.getPath()) + "\"");
    }

    public static void main(String[] args) throws Exception {
        String gdbProgram = args.length > 0 ? args[0]
            : System.getenv("STANDIN_GDB") != null ? System.getenv("STANDIN_GDB") : "gdb";
        PrintStream out = new PrintStream(System.out, true, "UTF-8");
        LldbMiStandIn standIn = new LldbMiStandIn(gdbProgram, out);
        synchronized (out) {
            out.println("(gdb)");
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (!standIn.handle(line)) {
                break;
            }
        }
        standIn.gdb.destroy();
        System.exit(0);
    }

    /** Handles one input line; false once the session is to end. */
    private boolean handle(String line) throws IOException, InterruptedException {
        Matcher m = LINE.matcher(line.trim());
        m.matches();
        String token = m.group(1);
        String command = m.group(2).trim();
        if (command.isEmpty()) {
            return true;
        }
        if (command.startsWith("-")) {
            if (command.startsWith("-thread-info")) {
                threadInfo(token, command);
            } else if (command.startsWith("-var-list-children")) {
                listChildren(token, varNamed(command));
            } else if (command.startsWith("-var-")) {
                OwnCommand result = run(varNamed(command));
                emit(token + (result.record == null ? "^error" : result.record.toString().replaceFirst("^\\d*", ""))
                    .replaceAll("name=\"" + VAR_PREFIX, "name=\"") + "\n(gdb)");
            } else {
                passOn(token, command);
            }
            return !command.startsWith("-gdb-exit");
        }
        List<String> words = words(command);
        String verb = words.get(0);
        if (verb.equals("exit") || verb.equals("quit")) {
            reply(token, "exit", "");
            return false;
        }
        lldbCommand(token, command, words);
        return true;
    }

    private void lldbCommand(String token, String command, List<String> words)
        throws IOException, InterruptedException {
        String verb = words.get(0);
        String second = words.size() > 1 ? words.get(1) : "";
        if ((verb.equals("breakpoint") || verb.equals("break") || verb.equals("br") || verb.equals("b"))
            && (second.equals("set") || second.equals("s"))) {
            breakpointSet(token, words.subList(2, words.size()), false);
        } else if (verb.equals("tbreak")) {
            breakpointSet(token, Arrays.asList("--location", join(words.subList(1, words.size()))), true);
        } else if (verb.equals("rbreak")) {
            List<String> options = new ArrayList<>(words.subList(1, words.size()));
            options.add(0, "--func-regex");
            breakpointSet(token, options, false);
        } else if ((verb.equals("breakpoint") || verb.equals("watchpoint") || verb.equals("watch")
            || verb.equals("break")) && (second.equals("delete") || second.equals("del"))) {
            OwnCommand result = run("-break-delete " + join(words.subList(2, words.size())));
            reply(token, "done", result.error == null ? "" : "error: " + result.error + "\n");
        } else if ((verb.equals("watch") || verb.equals("watchpoint")) && (second.equals("set") || second.equals("s"))) {
            watchSet(token, words.subList(2, words.size()));
        } else if (verb.equals("frame") && second.equals("variable") || verb.equals("fr") && second.equals("v")) {
            OwnCommand result = run("-interpreter-exec console \"standin-frame-variable "
                + (words.contains("--show-global") || words.contains("-g") ? "--show-global " : "")
                + escape(join(words.subList(2, words.size()))) + "\"");
            reply(token, "done", result.error == null ? result.text() : "error: " + result.error + "\n");
        } else if (verb.equals("frame") && second.equals("select") && words.size() > 2) {
            OwnCommand result = run("-stack-select-frame " + words.get(2));
            reply(token, "done", result.error == null ? "" : "error: " + result.error + "\n");
        } else if (verb.equals("thread") && second.equals("select") && words.size() > 2) {
            OwnCommand result = run("-thread-select " + words.get(2));
            reply(token, "done", result.error == null ? "" : "error: " + result.error + "\n");
        } else if (verb.equals("attach") || verb.equals("process") && second.equals("attach")) {
            String pid = words.get(words.size() - 1);
            dropStop = true;
            OwnCommand result = run("-target-attach " + pid);
            dropStop &= result.error == null;
            reply(token, "done", result.error == null ? "Process " + pid + " stopped\n"
                : "error: attach failed: " + result.error + "\n");
        } else if (verb.equals("platform") && second.equals("select") && words.size() > 2) {
            platform = words.get(2);
            reply(token, "done", "  Platform: " + platform + "\n    Connected: no\n");
        } else if (verb.equals("platform") && second.equals("connect") && words.size() > 2) {
            reply(token, "done", platformConnect(words.get(2)));
        } else if (verb.equals("settings")) {
            if (words.size() > 3 && words.get(2).equals("auto-confirm")) {
                run("-gdb-set confirm " + (words.get(3).equals("true") ? "off" : "on"));
            }
            reply(token, "done", "");
        } else if (verb.equals("type")) {
            reply(token, "done", "");
        } else {
            OwnCommand result = run("-interpreter-exec console \"" + escape(command) + "\"");
            String error = result.error;
            if (error != null && error.startsWith("Undefined command: \"")) {
                error = "'" + error.substring(20, error.indexOf('"', 20)) + "' is not a valid command.";
            }
            reply(token, "done", result.text() + (error == null ? "" : "error: " + error + "\n"));
        }
    }

    /** platform connect URL: the platform's status once its server answers the handshake, else lldb's error. */
    private String platformConnect(String url) {
        Matcher address = Pattern.compile("unix-abstract-connect://\\[([^\\]]+)\\](/.+)").matcher(url);
        if (!address.matches()) {
            return "error: invalid connect URL: " + url + "\n";
        }
        Socket socket = new Socket();
        boolean reached = false;
        try {
            String port = System.getenv("ANDROID_ADB_SERVER_PORT");
            socket.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                port == null || port.isEmpty() ? 5037 : Integer.parseInt(port)), 5000);
            socket.setSoTimeout(5000);
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            adb(in, out, "host:transport:" + address.group(1));
            reached = true;
            adb(in, out, "localabstract:" + address.group(2));
            out.write(("$qHostInfo#" + LldbServerStandIn.checksum("qHostInfo")).getBytes(StandardCharsets.US_ASCII));
            out.flush();
            if (in.read() != '+' || in.read() != '$') {
                throw new IOException("no reply");
            }
            StringBuilder hostInfo = new StringBuilder();
            for (int c = in.read(); c != '#'; c = in.read()) {
                if (c < 0) {
                    throw new IOException("no reply");
                }
                hostInfo.append((char) c);
            }
            in.readFully(new byte[2]);
            out.write('+');
            out.flush();
            Matcher triple = Pattern.compile("triple:([0-9a-f]*);").matcher(hostInfo);
            close(platformConnection);
            platformConnection = socket;
            return "  Platform: " + platform + "\n    Triple: " + (triple.find() ? unhex(triple.group(1)) : "")
                + "\n    Connected: yes\n";
        } catch (IOException | RuntimeException e) {
            close(socket);
            return "error: " + (reached ? "failed to get reply to handshake packet" : e.getMessage()) + "\n";
        }
    }

    /** An adb host request: OKAY, else FAIL and its message (thrown). */
    private static void adb(DataInputStream in, OutputStream out, String request) throws IOException {
        byte[] bytes = request.getBytes(StandardCharsets.UTF_8);
        out.write(String.format(Locale.ENGLISH, "%04x", bytes.length).getBytes(StandardCharsets.US_ASCII));
        out.write(bytes);
        out.flush();
        byte[] status = new byte[4];
        in.readFully(status);
        if (!new String(status, StandardCharsets.US_ASCII).equals("OKAY")) {
            in.readFully(status);
            byte[] message = new byte[Integer.parseInt(new String(status, StandardCharsets.US_ASCII), 16)];
            in.readFully(message);
            throw new IOException(new String(message, StandardCharsets.UTF_8));
        }
    }

    private static String unhex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(bytes, StandardCharsets.US_ASCII);
    }

    private static void close(Socket socket) {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            // closed already
        }
    }

    /** breakpoint set: --file/-f, --line/-l, --name/-n, --func-regex/-r, --shlib/-s, --condition/-c, --one-shot/-o,
     * and this stand-in's --location (tbreak's). */
    private void breakpointSet(String token, List<String> options, boolean temporary)
        throws IOException, InterruptedException {
        String file = null;
        String line = null;
        String name = null;
        String regex = null;
        String condition = null;
        String location = null;
        for (int i = 0; i + 1 < options.size(); i += 2) {
            String option = options.get(i);
            String value = options.get(i + 1);
            if (option.equals("--file") || option.equals("-f")) {
                file = value;
            } else if (option.equals("--line") || option.equals("-l")) {
                line = value;
            } else if (option.equals("--name") || option.equals("-n")) {
                name = value;
            } else if (option.equals("--func-regex") || option.equals("-r")) {
                regex = value;
            } else if (option.equals("--condition") || option.equals("-c")) {
                condition = value;
            } else if (option.equals("--one-shot") || option.equals("-o")) {
                temporary |= value.equals("true");
            } else if (option.equals("--location")) {
                location = value;
            }
        }
        String flags = (temporary ? "-t " : "") + (condition == null ? "" : "-c \"" + escape(condition) + "\" ");
        if (regex != null) {
            List<String> functions = functions(regex);
            if (functions.isEmpty()) {
                reply(token, "done", "Breakpoint 0: no locations (pending).\n");
                return;
            }
            String first = null;
            for (String function : functions) {
                OwnCommand result = run("-break-insert " + flags + "\"" + escape(function) + "\"");
                if (first == null && result.record != null && result.record.getField("bkpt") instanceof MITuple) {
                    first = ((MITuple) result.record.getField("bkpt")).getField("number").toString();
                }
            }
            reply(token, "done", "Breakpoint " + first + ": " + functions.size() + " locations.\n");
            return;
        }
        if (location == null) {
            location = name != null ? name : file + ":" + line;
        }
        OwnCommand result = run("-break-insert -f " + flags + location);
        MIValue bkpt = result.record == null ? null : result.record.getField("bkpt");
        if (!(bkpt instanceof MITuple)) {
            reply(token, "done", "error: " + (result.error == null ? "no breakpoint made" : result.error) + "\n");
            return;
        }
        reply(token, "done", describeBreakpoint((MITuple) bkpt));
    }

    /** The text lldb prints for a new breakpoint. */
    private static String describeBreakpoint(MITuple bkpt) {
        String number = bkpt.getField("number").toString();
        if (bkpt.getField("pending") != null || bkpt.getField("addr") != null
            && bkpt.getField("addr").toString().startsWith("<PENDING>")) {
            return "Breakpoint " + number + ": no locations (pending).\n"
                + "WARNING:  Unable to resolve breakpoint to any actual locations.\n";
        }
        MIValue file = bkpt.getField("file");
        MIValue line = bkpt.getField("line");
        MIValue function = bkpt.getField("func");
        MIValue address = bkpt.getField("addr");
        return "Breakpoint " + number + ": where = " + (function == null ? "??" : function)
            + (file == null ? "" : " at " + file + ":" + line)
            + ", address = " + (address == null ? "??" : address) + "\n";
    }

    /** The names of the functions whose names match the regular expression. */
    private List<String> functions(String regex) throws IOException, InterruptedException {
        List<String> names = new ArrayList<>();
        OwnCommand result = run("-symbol-info-functions --name \"" + escape(regex) + "\"");
        MIValue symbols = result.record == null ? null : result.record.getField("symbols");
        if (!(symbols instanceof MITuple)) {
            return names;
        }
        MIValue debug = ((MITuple) symbols).getField("debug");
        if (debug instanceof MIList) {
            for (MIValue file : ((MIList) debug).getMIValues()) {
                MIValue list = ((MITuple) file).getField("symbols");
                for (MIValue symbol : ((MIList) list).getMIValues()) {
                    names.add(((MITuple) symbol).getField("name").toString());
                }
            }
        }
        MIValue plain = ((MITuple) symbols).getField("nondebug");
        if (plain instanceof MIList) {
            for (MIValue symbol : ((MIList) plain).getMIValues()) {
                names.add(((MITuple) symbol).getField("name").toString());
            }
        }
        return names;
    }

    /** watch set variable [-w read|write|read_write] VAR. */
    private void watchSet(String token, List<String> options) throws IOException, InterruptedException {
        String kind = "write";
        String variable = null;
        for (int i = 0; i < options.size(); i++) {
            String option = options.get(i);
            if ((option.equals("-w") || option.equals("--watch")) && i + 1 < options.size()) {
                kind = options.get(++i);
            } else if (!option.equals("v") && !option.equals("variable")) {
                variable = option;
            }
        }
        if (variable == null) {
            reply(token, "done", "error: no variable to watch\n");
            return;
        }
        if (!kind.equals("read") && !kind.equals("write") && !kind.equals("read_write")) {
            reply(token, "done", "error: invalid enumeration value '" + kind
                + "', valid values are: \"read\", \"write\", \"read_write\"\n");
            return;
        }
        // as lldb, only a variable of the frame's scope: gdb would take any symbol of that name
        OwnCommand scope = run("-interpreter-exec console \"standin-frame-variable " + escape(variable) + "\"");
        if (scope.text().startsWith("error: ")) {
            reply(token, "done", scope.text());
            return;
        }
        String flag = kind.equals("read") ? "-r " : kind.equals("read_write") ? "-a " : "";
        OwnCommand result = run("-break-watch " + flag + variable);
        MIValue watchpoint = null;
        if (result.record != null) {
            for (String field : new String[] {"wpt", "hw-rwpt", "hw-awpt"}) {
                watchpoint = watchpoint != null ? watchpoint : result.record.getField(field);
            }
        }
        if (!(watchpoint instanceof MITuple)) {
            reply(token, "done", "error: " + (result.error == null ? "no watchpoint made" : result.error) + "\n");
            return;
        }
        OwnCommand address = run("-data-evaluate-expression \"&(" + escape(variable) + ")\"");
        OwnCommand size = run("-data-evaluate-expression \"sizeof(" + escape(variable) + ")\"");
        String type = kind.equals("read") ? "r" : kind.equals("read_write") ? "rw" : "w";
        reply(token, "done", "Watchpoint created: Watchpoint " + ((MITuple) watchpoint).getField("number")
            + ": addr = " + value(address) + " size = " + value(size) + " state = enabled type = " + type + "\n"
            + "    watchpoint spec = '" + variable + "'\n");
    }

    private static String value(OwnCommand result) {
        MIValue value = result.record == null ? null : result.record.getField("value");
        return value == null ? "??" : value.toString().replaceAll(" <.*>$", "").replaceAll("^\\(.*\\) ", "");
    }

    /** -thread-info with all the frames of each thread, as repeated "frame" results of its tuple. */
    private void threadInfo(String token, String command) throws IOException, InterruptedException {
        OwnCommand result = run(command);
        if (result.record == null || !(result.record.getField("threads") instanceof MIList)) {
            emit(token + "^" + (result.record == null ? "error" : result.record.toString().replaceFirst("^\\d*\\^", ""))
                + "\n(gdb)");
            return;
        }
        StringBuilder threads = new StringBuilder();
        for (MIValue thread : ((MIList) result.record.getField("threads")).getMIValues()) {
            MITuple tuple = (MITuple) thread;
            List<String> fields = new ArrayList<>();
            for (MIResult field : tuple.getMIResults()) {
                if (!field.getVariable().equals("frame")) {
                    fields.add(field.toString());
                }
            }
            OwnCommand frames = run("-stack-list-frames --thread " + tuple.getField("id"));
            MIValue stack = frames.record == null ? null : frames.record.getField("stack");
            if (stack instanceof MIList) {
                for (MIResult frame : ((MIList) stack).getMIResults()) {
                    fields.add("frame=" + withLocation((MITuple) frame.getMIValue()));
                }
            }
            threads.append(threads.length() == 0 ? "" : ",").append('{').append(String.join(",", fields)).append('}');
        }
        MIValue currentThread = result.record.getField("current-thread-id");
        emit(token + "^done,threads=[" + threads + "]"
            + (currentThread == null ? "" : ",current-thread-id=\"" + escape(currentThread.toString()) + "\"") + "\n(gdb)");
    }

    /** -var-list-children with the members of a C++ class listed directly, as lldb-mi lists them: gdb puts them
     * under "public", "private" and "protected" children. */
    private void listChildren(String token, String command) throws IOException, InterruptedException {
        OwnCommand result = run(command);
        if (result.record == null || !"done".equals(result.record.getResultClass())) {
            emit(token + (result.record == null ? "^error" : result.record.toString().replaceFirst("^\\d*", ""))
                + "\n(gdb)");
            return;
        }
        String values = command.contains("--all-values") || command.contains(" 1 ") ? "--all-values " : "";
        List<String> children = new ArrayList<>();
        addChildren(result.record.getField("children"), values, children);
        emit(token + "^done,numchild=\"" + children.size() + "\",children=[" + String.join(",", children)
            + "],has_more=\"0\"\n(gdb)");
    }

    private void addChildren(MIValue list, String values, List<String> children)
        throws IOException, InterruptedException {
        if (!(list instanceof MIList)) {
            return;
        }
        for (MIResult child : ((MIList) list).getMIResults()) {
            MITuple tuple = (MITuple) child.getMIValue();
            MIValue exp = tuple.getField("exp");
            if (exp != null && Arrays.asList("public", "private", "protected").contains(exp.toString())) {
                OwnCommand members = run("-var-list-children " + values + tuple.getField("name"));
                addChildren(members.record == null ? null : members.record.getField("children"), values, children);
            } else if (tuple.getField("value") == null) {
                String text = tuple.toString();
                children.add("child=" + text.substring(0, text.length() - 1).replaceAll("name=\"" + VAR_PREFIX, "name=\"")
                    + ",value=\"\"}");
            } else {
                children.add("child=" + tuple.toString().replaceAll("name=\"" + VAR_PREFIX, "name=\""));
            }
        }
    }

    /** A -var-... command with the variable object's name (its first word that is no option) as gdb knows it. */
    static String varNamed(String command) {
        List<String> words = new ArrayList<>(Arrays.asList(command.split("\\s+")));
        for (int i = 1; i < words.size(); i++) {
            String word = words.get(i);
            boolean printValues = command.startsWith("-var-list-children") && word.matches("[012]") && i + 1 < words.size();
            if (!word.startsWith("-") && !printValues) {
                if (!word.equals("*")) {
                    words.set(i, VAR_PREFIX + word);
                }
                break;
            }
        }
        return String.join(" ", words);
    }

    /** A frame tuple that names file, fullname and line, "??"/0 when gdb knows none, as lldb-mi gives them. */
    private static String withLocation(MITuple frame) {
        StringBuilder text = new StringBuilder(frame.toString());
        text.setLength(text.length() - 1);
        for (String field : new String[] {"func", "file", "fullname", "line"}) {
            if (frame.getField(field) == null) {
                text.append(",").append(field).append("=\"").append(field.equals("line") ? "0" : "??").append('"');
            }
        }
        return text.append('}').toString();
    }

    private void passOn(String token, String command) throws IOException {
        if (!token.isEmpty()) {
            passedOn.incrementAndGet();
        }
        synchronized (toGdb) {
            toGdb.write(token + command + "\n");
            toGdb.flush();
        }
    }

    /** Sends gdb a command of this stand-in's own and waits for its reply. */
    private OwnCommand run(String command) throws IOException, InterruptedException {
        int token = nextToken.incrementAndGet();
        OwnCommand own = new OwnCommand();
        waiting.put(token, own);
        current = own;
        synchronized (toGdb) {
            toGdb.write(token + command + "\n");
            toGdb.flush();
        }
        own.done.await(30, TimeUnit.SECONDS);
        current = null;
        return own;
    }

    /** Reads gdb's output: replies to our own commands go to their waiters, the rest is passed on. */
    private void readGdb() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(gdb.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                Matcher result = RESULT.matcher(line);
                if (result.matches() && Long.parseLong(result.group(1)) > OWN_TOKENS) {
                    OwnCommand own = waiting.remove(Integer.parseInt(result.group(1)));
                    dropPrompt = true;
                    if (own != null) {
                        own.record = parser.parseMIResultRecord(line);
                        if ("error".equals(own.record.getResultClass()) && own.record.getField("msg") != null) {
                            own.error = own.record.getField("msg").toString();
                        }
                        own.done.countDown();
                    }
                    continue;
                }
                boolean promptOfOwn = dropPrompt;
                dropPrompt = false;
                if (line.startsWith("(gdb)") && promptOfOwn) {
                    continue;
                }
                OwnCommand own = current;
                if (own != null && passedOn.get() <= 0 && (line.startsWith("~") || line.startsWith("&"))) {
                    if (line.startsWith("~")) {
                        own.text.append(parser.parseMIOOBRecord(line).toString());
                    }
                    continue;
                }
                if (line.startsWith("&") || line.startsWith("=breakpoint-")) {
                    // gdb's echo of command lines and breakpoint notices: lldb-mi sends neither
                    continue;
                }
                if (result.matches()) {
                    passedOn.decrementAndGet();
                }
                if (line.startsWith("*stopped") && dropStop) {
                    dropStop = false;
                } else if (line.startsWith("*stopped")) {
                    // lldb-mi ends a stop with a prompt, as it ends a reply
                    emit(watchpointStop(line) + "\n(gdb)");
                } else {
                    emit(line);
                }
            }
        } catch (IOException e) {
            // gdb ended
        }
        synchronized (out) {
            out.flush();
        }
    }

    /** gdb's stop at a watchpoint told as lldb-mi tells it: reason "watchpoint-hit", number in bkptno. */
    private static String watchpointStop(String line) {
        Matcher number = Pattern.compile("(?:wpt|hw-rwpt|hw-awpt)=\\{number=\"(\\d+)\"").matcher(line);
        if (!number.find()) {
            return line;
        }
        return line.replaceFirst("reason=\"(?:read-|access-)?watchpoint-trigger\"",
            "reason=\"watchpoint-hit\",bkptno=\"" + number.group(1) + "\"");
    }

    private void reply(String token, String resultClass, String consoleText) {
        synchronized (out) {
            // lldb-mi passes LLDB's text through with its escapes escaped once more, its errors in the log stream
            int error = consoleText.startsWith("error: ") ? 0 : consoleText.indexOf("\nerror: ") + 1;
            error = error == 0 && !consoleText.startsWith("error: ") ? consoleText.length() : error;
            if (error > 0) {
                out.println("~\"" + escape(escape(consoleText.substring(0, error))) + "\"");
            }
            if (error < consoleText.length()) {
                out.println("&\"" + escape(escape(consoleText.substring(error))) + "\"");
            }
            out.println(token + "^" + resultClass);
            out.println("(gdb)");
        }
    }

    private void emit(String line) {
        synchronized (out) {
            out.println(line);
        }
    }

    /** The words of a command line; '...' and "..." hold spaces. */
    static List<String> words(String command) {
        List<String> words = new ArrayList<>();
        Matcher m = Pattern.compile("'([^']*)'|\"((?:[^\"\\\\]|\\\\.)*)\"|(\\S+)").matcher(command);
        while (m.find()) {
            words.add(m.group(1) != null ? m.group(1) : m.group(2) != null ? m.group(2) : m.group(3));
        }
        return words;
    }

    private static String join(List<String> words) {
        return String.join(" ", words);
    }

    /** The text as the inside of a C string. */
    static String escape(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /** A command of this stand-in's own: its result record, its error message and the console text it printed. */
    private static final class OwnCommand {
        final CountDownLatch done = new CountDownLatch(1);
        final StringBuilder text = new StringBuilder();
        volatile MIResultRecord record;
        volatile String error;

        String text() {
            return text.toString();
        }
    }
}
